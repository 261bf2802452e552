/*
 * Robolectric tests of SplashScreen, each with the stub server running, Firebase initialised once,
 * and every media source reported to MediaPlayer as 500 ms long. launch builds the screen from a
 * plain MAIN intent, or from a VIEW intent whose link carries an s value. The tests check the
 * "default" notification channel and the 2 s wait before FirstPageActivity, and that each s value
 * sets ExamConstants.totalScore. They also follow one store link from screen to screen until it
 * reaches Store.
 */
package com.alrerio.abrsm8.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alrerio.abrsm8.store.Store;
import com.google.firebase.FirebaseApp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.data.AppStorage;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import stubserver.StubServer;

/** The launcher screen, its 2 s wait, the notification channel and the app link's s value. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // MediaInfo(500, 0) gives any source a 500 ms duration with no preparing delay, so sounds
        // the screen plays can load without an error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static Activity launch(String s) {
        // A null s gives the launcher intent with no link; otherwise s is appended as the query
        // value of the link.
        Intent intent = s == null ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse("https://examapp.example/?s=" + s));
        return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
    }

    @Test
    public void opensFirstPageAfterTwoSecondsWithTheNotificationChannel() {
        Activity splash = launch(null);
        NotificationManager notifications = splash.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("default"));
        // After 1900 ms nothing may have started; the next 200 ms take the clock to 2100 ms, past
        // the 2 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstPageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Each s value of a link, an unknown one and none at all map to the home screen's route. */
    @Test
    public void linkValuesMapToRoutes() {
        String[] values = {"full", "section", "record", "store", "setting", "other"};
        // Paired by index with values: full 1, section 2, record 3, store 4, setting 5, and the
        // unknown "other" 0.
        int[] routes = {1, 2, 3, 4, 5, 0};
        for (int i = 0; i < values.length; i++) {
            launch(values[i]);
            // The s value is the assertion message, so a failure names the link value that mapped
            // wrongly.
            assertEquals(values[i], routes[i], ExamConstants.totalScore);
        }
        // A launch without a link must set 0, not keep the 5 left by "setting" or the 0 left by
        // "other".
        launch(null);
        assertEquals(0, ExamConstants.totalScore);
    }

    /**
     * A link with s=store, for a signed-in user with the voice packs and onboarding done: the app's
     * own path (first page, auto-login, home screen) ends in the store.
     */
    @Test
    public void storeLinkReachesTheStore() throws Exception {
        // As in a new process, with no earlier auto-login still marked as running.
        LocalDataHelper.isRunning = false;
        String email = "store" + System.nanoTime() + "@example.com";
        // The account is first registered with the stub server through login.php with type "new",
        // so that the app's auto-login can find it.
        HttpURLConnection register = (HttpURLConnection) new URL(
                "https://server.example/server0/production/Android/ABRSMV2/login.php").openConnection();
        register.setDoOutput(true);
        register.getOutputStream().write(("{\"type\":\"new\",\"loginEmail\":\"" + email
                + "\",\"pwd\":\"secret1\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, register.getResponseCode());
        FirstPageActivityTest.signIn(email);
        // Full-length voice packs; FirstPageActivityTest shows that one byte short still leads to
        // the language screen.
        FirstPageActivityTest.pack("VO.zip", 255940272);
        FirstPageActivityTest.pack("VO_ENG.zip", 52648495);
        AppStorage onboarding = new AppStorage(7, RuntimeEnvironment.getApplication(), "OnBoardingScreen.sqlite");
        onboarding.openDatabase();
        // Onboarding is marked done so the first page does not route to OnBoardingScreen.
        onboarding.updateColumn("OnBoarding", "On_Boarding", "true");
        onboarding.close();

        Activity screen = launch("store");
        String path = "";
        // At most four hops; each next screen is built from the intent actually started, so that
        // intent's extras carry on.
        for (int shown = 0; shown < 4 && !(screen instanceof Store); shown++) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                // Real sleeps let background work run while idleFor moves the main looper clock,
                // giving up to 10 s per screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(screen).getNextStartedActivity();
            }
            assertNotNull("nothing follows " + screen.getClass().getSimpleName(), next);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            path += " " + screen.getClass().getSimpleName();
        }
        // The splash itself is not listed, so the path starts at FirstPageActivity and ends at
        // Store.
        assertEquals(" FirstPageActivity FullJourney Store", path);
        assertEquals(0, ExamConstants.totalScore);
    }
}
