package com.alrerio.abrsm8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.settings.ExamConstants;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.facebook.c0_2;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * What the exercise tests share: the server stand-in and Firebase started, every sound known to
 * the media player, a fresh account registered on the server and signed in as LocalDataHelper
 * signs in, and the section chosen as SelectQuestion chooses it.
 */
public final class ExerciseRun {
    public static String email, pwd;

    /** Starts the host's parts and signs a new user in for the given section and grade. */
    public static void signIn(String apiKey, int grade) throws Exception {
        // Other test runs on this machine may hold the ports for a while.
        for (int i = 0; ; i++) {
            try {
                StubServer.start();
                break;
            } catch (java.net.BindException e) {
                StubServer.stop();
                if (i == 120) throw e;
                Thread.sleep(1000);
            }
        }
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        email = "ex" + System.nanoTime() + "@test.example";
        pwd = "secret1";
        post("login.php", "type=new&loginEmail=" + URLEncoder.encode(email, "UTF-8") + "&pwd=" + pwd
                + "&firstName=A&lastName=B&userType=1&grade=" + grade);
        ExamConstants.selectedStyle = email;
        ExamConstants.schoolName = pwd;
        ExamConstants.gradeLevel = grade;
        ExamConstants.currentLabel = String.valueOf(grade);
        ExamConstants.apiKey = apiKey;
        ExamConstants.isTutorialShown = true;
        ExamConstants.isDebugMode = false;
        // Question 4 (button 3), as SelectQuestion opens it to a user who holds the first book:
        // its data comes from the server; questions 1-3 read the bundled question pack.
        ExamConstants.isStarted = true;
        ExamConstants.maxScore = 4;
        // What FirstPageActivity and LocalDataHelper.loadVO set on the way in (voice-overs off).
        ExamConstants.isDownloading = true;
        ExamConstants.resultPrefix = ExamConstants.videoUrl = ExamConstants.errorMessage = "0";
        ExamConstants.deviceId = ExamConstants.appVersion = ExamConstants.buildTag = "0";
        // The voice packs as FirstPageActivity opens them once downloaded: a zip of every sound name.
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packs.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            byte[] sound = new byte[64];
            for (String name : Files.readAllLines(Paths.get("stubs/server/sound-names.txt"))) {
                if (name.startsWith("#") || name.isEmpty()) continue;
                for (String folder : new String[]{"VO/", "VO_ENG/"}) {
                    ZipEntry e = new ZipEntry(folder + name);
                    e.setMethod(ZipEntry.STORED);
                    e.setSize(sound.length);
                    CRC32 crc = new CRC32();
                    crc.update(sound);
                    e.setCrc(crc.getValue());
                    zip.putNextEntry(e);
                    zip.write(sound);
                }
            }
        }
        ExamConstants.interstitialAd = ExamConstants.bannerAd = new c0_2(pack.getPath());
    }

    /** The user's play records as the server keeps them (RecordFetchTask's getRecord.php). */
    public static String records() throws Exception {
        return post("getRecord.php", "loginEmail=" + URLEncoder.encode(email, "UTF-8") + "&pwd=" + pwd
                + "&date=" + LocalDate.now());
    }

    static String post(String script, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.examapp.example/server0/production/Android/" + script).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Idles the main looper in steps of 100 ms until done holds, for at most the given seconds. */
    public static boolean until(BooleanSupplier done, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }

    /** The screen's visible texts, for messages. */
    public static String texts(Activity screen) {
        StringBuilder out = new StringBuilder();
        texts(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    /** Whether the view and all its parents show. */
    public static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
