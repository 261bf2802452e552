package com.alrerio.abrsm8;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Looper;

import app.settings.ExamConstants;

import com.google.android.gms.internal.play_billing.h0_2;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * What the exercise tests share: the server stand-in, a fresh signed-in user of a grade, the
 * common voice pack downloaded from the server and opened as FirstPageActivity opens it, and the
 * server's record of the user's plays.
 */
public final class ExerciseSession {
    public static final String PWD = "pw123456";
    public String email;

    public ExerciseSession(int grade, String apiKey, int question) throws Exception {
        StubServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(ctx).isEmpty()) FirebaseApp.initializeApp(ctx);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        email = "ex" + System.nanoTime() + "@example.com";
        post("https://server.example/server0/production/Android/ABRSMV2/login.php", "loginEmail=" + email + "&pwd=" + PWD
                + "&firstName=A&lastName=B&accessCode=&teacherEmail=&userType=Student&android_ID=x&type=new");
        // The pack once per run, kept in target/, linked into the app's files directory.
        File pack = new File("target/stub-server/VO.zip");
        if (!pack.exists()) {
            HttpURLConnection c = open("https://service.example/server0/production/Android/AppV2/getFile.php",
                    "loginEmail=" + email + "&pwd=" + PWD + "&lang=0");
            try (InputStream in = c.getInputStream()) {
                Files.copy(in, pack.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        File link = new File(ctx.getFilesDir(), "VO.zip");
        link.delete();
        Files.createSymbolicLink(link.toPath(), pack.getAbsoluteFile().toPath());
        ExamConstants.interstitialAd = h0_2.v(ctx, 0);
        // What SignIn, ChooseGrade and SelectSection set before SelectQuestion starts the exercise.
        ExamConstants.selectedStyle = email;
        ExamConstants.schoolName = PWD;
        ExamConstants.gradeLevel = grade;
        ExamConstants.currentLabel = Integer.toString(grade);
        ExamConstants.apiKey = apiKey;
        ExamConstants.isTutorialShown = true;
        ExamConstants.isDebugMode = false;
        ExamConstants.maxScore = question;
        // The voice settings of the grade, as the first page's start-up reads them.
        app.local.LocalDataHelper.loadVO(ctx);
    }

    static HttpURLConnection open(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (PrintWriter out = new PrintWriter(c.getOutputStream())) {
            out.print(body);
        }
        return c;
    }

    public static String post(String url, String body) throws Exception {
        try (Scanner in = new Scanner(open(url, body).getInputStream()).useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    /** The plays the server keeps for this user (RecordFetchTask's view of them). */
    public String records() {
        try {
            return post("https://api-host.example/server0/production/Android/ABRSMV2/getRecord.php",
                "loginEmail=" + email + "&pwd=" + PWD + "&date=" + java.time.LocalDate.now());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper 0.1 s at a time, with real time for AsyncTasks, until done (at most limit s). */
    public static boolean idleUntil(int limit, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < limit * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }

    /**
     * The microphone: mono samples (played on both channels) become the recorder's input, and
     * the recorder's own position listener is fired once per period, as AudioRecord would.
     */
    public static void feed(audio.AudioRecorder recorder, short[] mono) {
        short[] stereo = new short[mono.length * 2];
        for (int i = 0; i < mono.length; i++) stereo[2 * i] = stereo[2 * i + 1] = mono[i];
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.max(0, Math.min(size, stereo.length - at[0]));
                System.arraycopy(stereo, at[0], data, offset, n);
                at[0] += n;
                return n;
            }
        });
        AudioRecord.OnRecordPositionUpdateListener listener =
                ReflectionHelpers.getField(recorder.audioRecord, "mPositionListener");
        while (at[0] < stereo.length) listener.onPeriodicNotification(recorder.audioRecord);
    }

    /** Claps (short noise bursts, the first beat of each bar louder) on the given sample times. */
    public static short[] claps(int length, int beatsPerBar, int... times) {
        short[] mono = new short[length];
        java.util.Random noise = new java.util.Random(1);
        for (int k = 0; k < times.length; k++) {
            int level = k % beatsPerBar == 0 ? 30000 : 17000;
            for (int j = 0; j < 1500 && times[k] + j < length; j++)
                mono[times[k] + j] = (short) ((noise.nextFloat() * 2 - 1) * level * (1500 - j) / 1500);
        }
        return mono;
    }

    /**
     * The tune sung: each note a voice-like tone at its pitch (A4 = 57 = 440 Hz) for most of its
     * length, with the overtones a voice has (the app's pitch search reads a bare sine an octave high).
     */
    public static short[] sing(audio.PlaybackActivity tune, double seconds) {
        short[] mono = new short[(int) (seconds * 44100)];
        double beat = tune.secondsPerBeat * 44100;
        for (int i = 0; i < tune.pitches.length; i++) {
            double f = 440 * Math.pow(2, (tune.pitches[i] - 57) / 12.0);
            int from = (int) (tune.timestamps[i] / 100.0 * beat), to = from + (int) (tune.durations[i] / 100.0 * beat * 0.85);
            for (int j = from; j < to && j < mono.length; j++) {
                double t = 2 * Math.PI * f * (j - from) / 44100;
                mono[j] = (short) (8000 * Math.sin(t) + 3000 * Math.sin(2 * t) + 1500 * Math.sin(3 * t));
            }
        }
        return mono;
    }

    /** The English voice pack (the singing screens speak from it), downloaded once and opened as FirstPageActivity opens it. */
    public void englishVoice() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File pack = new File("target/stub-server/VO_ENG.zip");
        if (!pack.exists()) {
            HttpURLConnection c = open("https://service.example/server0/production/Android/AppV2/getFile.php",
                    "loginEmail=" + email + "&pwd=" + PWD + "&lang=1");
            try (InputStream in = c.getInputStream()) {
                Files.copy(in, pack.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        File link = new File(ctx.getFilesDir(), "VO_ENG.zip");
        link.delete();
        Files.createSymbolicLink(link.toPath(), pack.getAbsoluteFile().toPath());
        ExamConstants.bannerAd = h0_2.v(ctx, 1);
    }

    /**
     * As feed, one period at a time with the screen's clock moved on by the period's length between
     * them, for screens that watch the level while they record; stops when the recorder does.
     */
    public static void feedLive(audio.AudioRecorder recorder, short[] mono) {
        for (int at = 0; at < mono.length && recorder.state == 3; at += recorder.framePeriod) {
            feed(recorder, java.util.Arrays.copyOfRange(mono, at, Math.min(mono.length, at + recorder.framePeriod)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(recorder.framePeriod * 1000L / 44100));
        }
    }
}
