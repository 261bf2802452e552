package com.alrerio.abrsm8.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;

import app.dispatch2.GradeUiUpdater;
import app.download.DownloadConstants;
import app.download.QuestionDownloadTask;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.setting.ChangeLanguageTest;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/**
 * Jobs 7 and 8 at the first start: ChooseLanguage_Login picks the voice-over, ChooseGrade picks
 * the grade and downloads the voice pack with its progress ring, and the grade's questions then
 * come from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseGradeTest {
    String email, pwd = "secret1";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        email = "grade" + System.nanoTime() + "@example.com";
        ChangeLanguageTest.register(email, pwd);
        ExamConstants.selectedStyle = email;
        ExamConstants.schoolName = pwd;
        ExamConstants.currentAudioUrl = app.getFilesDir().toString();
        ExamConstants.sectionNumber = 1;
        ExamConstants.partNumber = 3;
        ExamConstants.gradeLevel = 0;
        ExamConstants.queueSize = 0;
        ExamConstants.isOnline = false;
        DownloadConstants.progressValue = 0;
        new File(ExamConstants.currentAudioUrl, "VO_ENG.zip").delete();
    }

    /** The common pack in place as a sparse file of the given size. */
    void commonPack(long size) throws Exception {
        try (RandomAccessFile vo = new RandomAccessFile(new File(ExamConstants.currentAudioUrl, "VO.zip"), "rw")) {
            vo.setLength(size);
        }
    }

    @Test
    public void languageThenGradeDownloadsThePackAndTheQuestions() throws Exception {
        commonPack(255940272L);
        ChooseLanguage_Login language = Robolectric.buildActivity(ChooseLanguage_Login.class).setup().get();
        language.findViewById(R.id.current_vo_button).performClick();
        language.findViewById(R.id.select_vo_btn02).performClick();
        language.findViewById(R.id.ok_Btn).performClick();
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(ChooseGrade.class.getName(), next.getComponent().getClassName());

        ChooseGrade grade = Robolectric.buildActivity(ChooseGrade.class, next).setup().get();
        ChangeLanguageTest.freeSpace(grade);
        // The grades are numbered and no download popup shows before a download.
        assertEquals("2", ((Button) grade.findViewById(R.id.g2)).getText().toString());
        assertFalse(grade.findViewById(R.id.popup_bottom_error_msg).isShown() || grade.findViewById(R.id.popup_title).isShown());
        grade.findViewById(R.id.g2).performClick();
        ChangeLanguageTest.idleUntil(() -> grade.selectedGrade == 2);
        Button ok = grade.findViewById(R.id.ok_btn);
        assertEquals(grade.getString(R.string.grade_download), ok.getText().toString());
        ok.performClick();
        ChangeLanguageTest.idleUntil(() -> shadowOf(grade).peekNextStartedActivity() != null);

        next = shadowOf(grade).getNextStartedActivity();
        assertNotNull("the download ends", next);
        assertEquals(FirstPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, DownloadConstants.progressValue);
        assertEquals(52648495L, new File(ExamConstants.currentAudioUrl, "VO_ENG.zip").length());
        assertEquals(1, ExamConstants.partNumber);
        assertEquals(2, ExamConstants.gradeLevel);

        // The chosen grade's first question (part A of grades 1 to 3) arrives for the exercise.
        ExamConstants.examGrade = 1;
        Clap.rowCount = 0;
        int result = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        assertEquals(1, result);
        assertTrue(Clap.rowCount > 0);
        assertTrue(Clap.questionRows[0] != null && !Clap.questionRows[0].isEmpty());
    }

    /**
     * A first install downloads the common pack, then the language pack: the ring shows the first
     * as its lower half and the second, counted again from 0, as its upper half, ending at 100. Each
     * pack's end is acted on with its last percentage shown, though it comes after the poll fell due.
     */
    @Test
    public void firstInstallRingRisesThroughBothPacks() throws Exception {
        new File(ExamConstants.currentAudioUrl, "VO.zip").delete();
        ChooseGrade grade = Robolectric.buildActivity(ChooseGrade.class).setup().get();
        ChangeLanguageTest.freeSpace(grade);
        grade.findViewById(R.id.g2).performClick();
        ChangeLanguageTest.idleUntil(() -> grade.selectedGrade == 2);
        grade.findViewById(R.id.ok_btn).performClick();
        clockRunsOnTillTheDownloadEnds("VO.zip", 255940272L);
        // One main-thread task at a time, up to the one that finds the common pack and starts the language pack.
        List<Integer> ring = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 30000; !grade.voExists && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ring.add(grade.downloadProgress.getProgress());
        }
        assertTrue(grade.voExists);
        // The poll that acts on the common pack's end shows it in full, the ring's lower half.
        assertEquals(50, (int) ring.get(ring.size() - 1));
        assertEquals(0, DownloadConstants.progressValue);
        clockRunsOnTillTheDownloadEnds("VO_ENG.zip", 52648495L);
        ChangeLanguageTest.idleUntil(() -> {
            ring.add(grade.downloadProgress.getProgress());
            return shadowOf(grade).peekNextStartedActivity() != null;
        });
        assertEquals(FirstPageActivity.class.getName(), shadowOf(grade).getNextStartedActivity().getComponent().getClassName());
        for (int i = 1; i < ring.size(); i++) assertTrue(ring.get(i) >= ring.get(i - 1));
        assertEquals(100, (int) ring.get(ring.size() - 1));
        // Past the common pack, 60% of the language pack shows as 80.
        DownloadConstants.progressValue = 60;
        new GradeUiUpdater(grade, 2).run();
        assertEquals(80, grade.downloadProgress.getProgress());
    }

    /**
     * Lets the clock run on, past the ring's next poll, while the pack's download runs to its end, as
     * on a device; the main thread's tasks wait.
     */
    static void clockRunsOnTillTheDownloadEnds(String pack, long size) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        File file = new File(ExamConstants.currentAudioUrl, pack);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 30000; (file.length() < size || pool.getActiveCount() > 0) && System.currentTimeMillis() < end; )
            Thread.sleep(20);
    }

    @Test
    public void wrongSizedPackAndNoSpaceAreRefused() throws Exception {
        // A common pack of the wrong size counts as missing, even where the language pack's flag is set.
        commonPack(1000L);
        ExamConstants.partNumber = 1;
        ExamConstants.isOnline = true;
        ChooseGrade grade = Robolectric.buildActivity(ChooseGrade.class).setup().get();
        grade.findViewById(R.id.g3).performClick();
        ChangeLanguageTest.idleUntil(() -> grade.selectedGrade == 3);
        Button ok = grade.findViewById(R.id.ok_btn);
        assertEquals(grade.getString(R.string.grade_download), ok.getText().toString());

        // Without free space for the pack no download starts; the app says so.
        ok.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(grade.getString(R.string.download_memory_error_msg), shadowOf(alert).getMessage().toString());
        assertEquals(0, DownloadConstants.progressValue);
        assertTrue(shadowOf(grade).peekNextStartedActivity() == null);
    }
}
