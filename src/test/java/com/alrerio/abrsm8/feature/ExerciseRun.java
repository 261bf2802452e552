package com.alrerio.abrsm8.feature;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.google.android.gms.internal.play_billing.h0_2;

import app.settings.ExamConstants;
import stubserver.StubServer;

/**
 * What the exercise tests share: the server stand-in, a fresh account signed in as the sign-in
 * screen leaves it, the state SelectQuestion sets before it starts an exercise, and the plays the
 * server keeps.
 */
public final class ExerciseRun {
    private ExerciseRun() {}

    /** Starts the server, Firebase, known sounds, and signs a fresh account in; returns its e-mail. */
    public static String signIn() throws Exception {
        StubServer.start();
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        String email = "ex" + System.nanoTime() + "@test.example";
        String param = "type=new&loginEmail=" + URLEncoder.encode(email, "UTF-8") + "&pwd=pw1234";
        post("https://server.example/server0/production/Android/ABRSMV2/login.php", param).readAllBytes();
        ExamConstants.selectedStyle = email;
        ExamConstants.schoolName = "pw1234";
        // The English voice pack from the server, as the language screen downloads it and the first
        // page opens it (fetched once, copied into each test's files directory).
        File pack = new File("target/exercise-packs/VO_ENG.zip");
        if (!pack.exists()) {
            pack.getParentFile().mkdirs();
            try (InputStream in = post("https://service.example/server0/production/Android/AppV2/getFile.php",
                    "loginEmail=" + URLEncoder.encode(email, "UTF-8") + "&pwd=pw1234&lang=1")) {
                Files.copy(in, pack.toPath());
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        Files.copy(pack.toPath(), new File(context.getFilesDir(), h0_2.PACKS[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
        ExamConstants.bannerAd = h0_2.v(context, 1);
        return email;
    }

    static InputStream post(String url, String param) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(param.getBytes("UTF-8"));
        }
        return conn.getInputStream();
    }

    /** The state SelectQuestion leaves for question number no of section apiKey at a grade. */
    public static void select(String apiKey, int grade, int no) {
        ExamConstants.apiKey = apiKey;
        ExamConstants.gradeLevel = grade;
        ExamConstants.currentLabel = Integer.toString(grade);
        ExamConstants.isTutorialShown = true;
        ExamConstants.maxScore = no;
        // As FirstPageActivity and the stored settings leave them: app started, voice-over off.
        ExamConstants.isDownloading = true;
        ExamConstants.errorMessage = "0";
    }

    /** Idles the main looper in short steps, with real time for background tasks, until done holds. */
    public static boolean idleUntil(BooleanSupplier done, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The plays the server keeps for an account. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> plays(String email) {
        try {
            Field accounts = StubServer.class.getDeclaredField("accounts");
            accounts.setAccessible(true);
            Object account = ((Map<String, Object>) accounts.get(null)).get(email.toLowerCase());
            Field plays = account.getClass().getDeclaredField("plays");
            plays.setAccessible(true);
            return (List<Map<String, String>>) plays.get(account);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
