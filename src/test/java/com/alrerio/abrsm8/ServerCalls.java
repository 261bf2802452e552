package com.alrerio.abrsm8;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.google.firebase.FirebaseApp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.base.ScaledActivity;
import app.base.SoundPlayer;
import app.local.LocalDataHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * What the job tests share: the server stand-in started, FirebaseApp initialised as the manifest's
 * provider would, sounds known to the media player, a fresh account registered and signed in, the
 * server asked as the app asks it, and the main looper run until a screen shows what is awaited.
 */
public final class ServerCalls {
    static final String BASE = "https://server.example/server0/production/Android/";

    public static void start() throws Exception {
        // A task a previous test left running would write its account into the globals.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 200 && tasks.getActiveCount() > 0; i++) Thread.sleep(50);
        StubServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Posts form fields (name, value, ...) to a script and returns the first row of its answer. */
    public static JSONObject post(String script, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2)
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE + script).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        JSONArray rows = new JSONArray(answer);
        return rows.length() == 0 ? new JSONObject() : rows.getJSONObject(0);
    }

    /** Registers a fresh account with the server and returns its e-mail. */
    public static String register(String pwd) throws Exception {
        String email = "user" + System.nanoTime() + "@mail.example";
        post("ABRSMV2/login.php", "type", "new", "loginEmail", email, "pwd", pwd, "firstName", "Ann", "lastName", "Lee");
        return email;
    }

    /**
     * The state a sign-in leaves for the screens after it: the screen size and the sound pool that
     * the first page sets up, and the account's fields kept by LocalDataHelper.
     */
    public static void signedIn(String email, String pwd) {
        SoundPlayer.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        ScaledActivity.Device_Width = screen.widthPixels;
        ScaledActivity.setScreenParams(screen.heightPixels);
        LocalDataHelper.setGlobalVar(email, "Ann", "Lee", pwd, "", "", "", "5");
    }

    /** True when the server lets this e-mail and password sign in (LoginTask's flag 2). */
    public static boolean signsIn(String email, String pwd) throws Exception {
        return post("ABRSMV2/loginV2.php", "type", "login", "loginEmail", email, "pwd", pwd).optInt("flag") == 2;
    }

    /**
     * Lets the main looper's clock run on in 50 ms steps, with short real sleeps for the
     * AsyncTasks' threads, until done holds (10 s at most); true once it held.
     */
    public static boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
