package com.alrerio.abrsm8;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Looper;

import app.settings.ExamConstants;

import com.facebook.c0_2;
import com.google.android.gms.internal.play_billing.h0_2;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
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
        // The common and English packs, opened as FirstPageActivity opens them.
        for (int lang = 0; lang < 2; lang++) pack(lang);
        ExamConstants.interstitialAd = h0_2.v(ctx, 0);
        ExamConstants.bannerAd = h0_2.v(ctx, 1);
        // What SignIn, ChooseGrade and SelectSection set before SelectQuestion starts the exercise.
        ExamConstants.selectedStyle = email;
        ExamConstants.schoolName = PWD;
        ExamConstants.gradeLevel = grade;
        ExamConstants.currentLabel = Integer.toString(grade);
        ExamConstants.apiKey = apiKey;
        ExamConstants.isTutorialShown = true;
        ExamConstants.isDebugMode = false;
        ExamConstants.maxScore = question;
        // What FirstPageActivity sets on the way in (app started; a user holding the first book,
        // as its book list says: questions past 3 open).
        ExamConstants.isDownloading = true;
        ExamConstants.isStarted = true;
        // No wait of the free-play time lock left, and no count of the free playing time running.
        ExamConstants.pageStart = 0;
        ExamConstants.isHintShown = false;
        // The voice settings of the grade, as the first page's start-up reads them.
        app.local.LocalDataHelper.loadVO(ctx);
    }

    /**
     * Voice pack lang (0 common, 1 English, 2 Cantonese, 3 Mandarin), fetched once per run into
     * target/ and linked into the app's files directory, opened as FirstPageActivity opens it.
     */
    public c0_2 pack(int lang) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File pack = new File("target/stub-server/" + h0_2.PACKS[lang]);
        if (!pack.exists()) {
            HttpURLConnection c = open("https://service.example/server0/production/Android/AppV2/getFile.php",
                    "loginEmail=" + email + "&pwd=" + PWD + "&lang=" + lang);
            try (InputStream in = c.getInputStream()) {
                Files.copy(in, pack.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        File link = new File(ctx.getFilesDir(), h0_2.PACKS[lang]);
        link.delete();
        Files.createSymbolicLink(link.toPath(), pack.getAbsoluteFile().toPath());
        return h0_2.v(ctx, lang);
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

    /** The screen shows the score's words, and the server keeps one play of the part, with its stars. */
    public void assertScored(android.app.Activity screen, int words, String part, int no, int stars) throws InterruptedException {
        org.junit.Assert.assertEquals(screen.getString(words), ((android.widget.TextView) screen.findViewById(R.id.result_score_text)).getText().toString());
        org.junit.Assert.assertTrue("one play kept", idleUntil(10, () -> records().split("\"part\":\"" + part + "\"", -1).length == 2
                && records().contains("\"part\":\"" + part + "\",\"no\":\"" + no + "\",\"resultStars\":\"" + stars + "\"")));
    }

    /** Presses the screen's button and names the screen that it opens. */
    public static String opens(android.app.Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The time lock shows its words, its Later and Buy, and the wait left as given. */
    public static void assertTimeLock(android.app.Activity screen, String left) {
        org.junit.Assert.assertTrue(screen.findViewById(R.id.time_lock_parent).isShown());
        int[][] words = {{R.id.timelock_msg02, 0}, {R.id.timelock_msg01, R.string.timelock_msg_01}, {R.id.timelock_msg03, R.string.timelock_msg_03},
                {R.id.timelock_msg04, R.string.timelock_msg_04}, {R.id.timelock_later_btn, R.string.popup_later_btn}, {R.id.timelock_buy_btn, R.string.timelockbuy_btn}};
        for (int[] w : words) {
            org.junit.Assert.assertEquals(w[1] == 0 ? left : screen.getString(w[1]), ((android.widget.TextView) screen.findViewById(w[0])).getText().toString());
        }
    }

    /**
     * Moves the start of the free playing time's count (LocalDataHelper.isTimeLocked) the given
     * seconds back, as if the question had been played that long.
     */
    public static void playFor(int seconds) {
        ExamConstants.lastSyncDate = new java.util.Date(ExamConstants.lastSyncDate.getTime() - seconds * 1000L);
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
     * The tune sung: each note a voice at its pitch (A4 = 57 = 440 Hz) for most of its length,
     * note i off by semitones[i] if given (NaN leaves it out).
     * A voice has overtones; a pure sine is read an octave high by WaveAnalyzer's pitch search.
     */
    public static short[] sing(audio.PlaybackActivity tune, double seconds, double... semitones) {
        short[] mono = new short[(int) (seconds * 44100)];
        double beat = tune.secondsPerBeat * 44100;
        for (int i = 0; i < tune.pitches.length; i++) {
            double f = 440 * Math.pow(2, (tune.pitches[i] + (i < semitones.length ? semitones[i] : 0) - 57) / 12.0);
            int from = (int) (tune.timestamps[i] / 100.0 * beat), to = from + (int) (tune.durations[i] / 100.0 * beat * 0.85);
            for (int j = from; j < to && j < mono.length; j++)
                mono[j] = voice(f, j - from);
        }
        return mono;
    }

    /** The microphone in real time: one period of samples at a time, the looper idled for its length after each. */
    public static void feedLive(audio.AudioRecorder recorder, short[] mono) {
        for (int at = 0; at < mono.length && recorder.state == 3; at += recorder.framePeriod) {
            feed(recorder, java.util.Arrays.copyOfRange(mono, at, at + recorder.framePeriod));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(recorder.framePeriod * 1000L / 44100));
        }
    }

    /** The tune clapped: a clap on each note's onset from half a second in, then four seconds of silence. */
    public static short[] claps(audio.PlaybackActivity tune) {
        int beat = (int) (tune.secondsPerBeat * 44100);
        int[] times = new int[tune.timestamps.length];
        for (int k = 0; k < times.length; k++) times[k] = 22050 + tune.timestamps[k] * beat / 100;
        return claps(times[times.length - 1] + 4 * 44100, times.length, times);
    }

    /** Sample n of a sung note of f Hz: the fundamental and its octave overtone at half strength. */
    static short voice(double f, int n) {
        double phase = 2 * Math.PI * f * n / 44100;
        return (short) (9000 * (Math.sin(phase) + Math.sin(2 * phase) / 2));
    }

    /** One note (numbered as in sing) held for the given seconds. */
    public static short[] hold(double pitch, double seconds) {
        short[] mono = new short[(int) (seconds * 44100)];
        for (int j = 0; j < mono.length; j++) mono[j] = voice(440 * Math.pow(2, (pitch - 57) / 12.0), j);
        return mono;
    }

    /** Where a free player stands once the playing time is used up (LocalDataHelper.stopCountingPlayingTime). */
    public static void usedUp() {
        ExamConstants.pageEnd = 0;
        ExamConstants.pageStart = ExamConstants.primaryLimit;
        ExamConstants.isExamSubmitted = false;
    }

    /** The wall-clock time (as LocalDataHelper reads it) the given seconds ago. */
    public static java.util.Date secondsAgo(int seconds) {
        return new java.util.Date(java.util.Calendar.getInstance().getTimeInMillis() - seconds * 1000L);
    }

    /** The time left as the lock shows it. */
    public static String countdown(int left) {
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60);
    }

    /**
     * A slow network while open runs: the stand-in server gives way to one that takes each
     * connection on ports 80 and 443 and answers none till open has come back (a request held
     * 5 s ends the wait; later ones are closed at once), then serves again. Returns whether open
     * came back with no request held that long, as when the screen downloads on another thread.
     */
    public static boolean opensWhileServerWaits(Runnable open) throws Exception {
        StubServer.stop();
        CountDownLatch back = new CountDownLatch(1);
        AtomicBoolean held = new AtomicBoolean();
        ServerSocket[] ports = new ServerSocket[2];
        try {
            for (int i = 0; i < 2; i++) {
                ServerSocket port = ports[i] = new ServerSocket();
                port.setReuseAddress(true);
                port.bind(new InetSocketAddress("127.0.0.1", i == 0 ? 80 : 443));
                new Thread(() -> {
                    try {
                        while (true) {
                            Socket c = port.accept();
                            if (!back.await(5, TimeUnit.SECONDS)) held.set(true);
                            back.countDown();
                            c.close();
                        }
                    } catch (Exception closed) {
                        // the port is closed: the test goes on
                    }
                }).start();
            }
            open.run();
            back.countDown();
            Thread.sleep(500);
        } finally {
            for (ServerSocket port : ports) if (port != null) port.close();
            StubServer.start();
        }
        return !held.get();
    }
}
