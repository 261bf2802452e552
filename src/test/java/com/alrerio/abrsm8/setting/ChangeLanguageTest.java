package com.alrerio.abrsm8.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.download.FileDownloader;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * In the settings, ChangeLanguage picks a voice-over and FileDownloader fetches its pack
 * from the server stand-in, with the progress ring and the refused-login error.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {
    public static String email, pwd = "secret1";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        email = "packs" + System.nanoTime() + "@example.com";
        register(email, pwd);
        ExamConstants.selectedStyle = email;
        ExamConstants.schoolName = pwd;
        ExamConstants.currentAudioUrl = app.getFilesDir().toString();
        ExamConstants.sectionNumber = 1;
        ExamConstants.partNumber = 3;
        ExamConstants.queueSize = 0;
        ExamConstants.isOnline = false;
        FileDownloader.progress = 0;
        // The common pack is in place (a sparse file of its exact size), so only a language pack
        // of ~52 MB is fetched.
        try (RandomAccessFile vo = new RandomAccessFile(new File(ExamConstants.currentAudioUrl, "VO.zip"), "rw")) {
            vo.setLength(255940272L);
        }
        new File(ExamConstants.currentAudioUrl, "VO_ENG.zip").delete();
    }

    /** Makes an account at the server stand-in, as the register screen would. */
    public static void register(String email, String pwd) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.examapp.example/server0/production/Android/login.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("type=new&loginEmail=" + URLEncoder.encode(email, "UTF-8") + "&pwd=" + pwd).getBytes("UTF-8"));
        }
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("\"flag\":1"));
    }

    /** Free space for the download folder, which StatFs reports as none unless told. */
    public static void freeSpace(Activity screen) {
        ShadowStatFs.registerStats(screen.getExternalFilesDir(null), 1000000, 1000000, 1000000);
    }

    /** Idles the main looper, with the downloads running on their own threads, until done holds (30 s at most). */
    public static void idleUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void englishVoicePackDownloadsAndIsUsed() throws Exception {
        ChangeLanguage screen = Robolectric.buildActivity(ChangeLanguage.class).setup().get();
        freeSpace(screen);
        // The choices show once the current voice-over is tapped; no download popup before.
        assertFalse(screen.findViewById(R.id.select_vo_btn02).isShown() || screen.findViewById(R.id.popup_title).isShown());
        // With Mandarin current the list reads Mandarin | Cantonese... : the second button is English.
        screen.findViewById(R.id.current_vo_button).performClick();
        screen.findViewById(R.id.select_vo_btn02).performClick();
        screen.findViewById(R.id.ok_Btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.download_popup_parent).getVisibility());
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the download ends", next);
        assertEquals(Setting.class.getName(), next.getComponent().getClassName());
        assertEquals(100, FileDownloader.progress);
        assertEquals(52648495L, new File(ExamConstants.currentAudioUrl, "VO_ENG.zip").length());
        // The app now takes English as its voice-over and counts the pack as present.
        assertEquals(1, ExamConstants.partNumber);
        assertTrue(ExamConstants.isOnline);
    }

    @Test
    public void refusedLoginShowsTheDownloadError() throws Exception {
        ExamConstants.schoolName = "wrong";
        ChangeLanguage screen = Robolectric.buildActivity(ChangeLanguage.class).setup().get();
        freeSpace(screen);
        screen.findViewById(R.id.current_vo_button).performClick();
        screen.findViewById(R.id.select_vo_btn02).performClick();
        screen.findViewById(R.id.ok_Btn).performClick();
        idleUntil(() -> screen.findViewById(R.id.popup_display_error).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.popup_display_error).getVisibility());
        assertEquals(screen.getString(R.string.download_error_msg),
                ((TextView) screen.findViewById(R.id.popup_bottom_error_msg)).getText().toString());
        assertEquals(3, ExamConstants.partNumber);
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
    }
}
