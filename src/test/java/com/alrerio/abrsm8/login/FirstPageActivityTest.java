package com.alrerio.abrsm8.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.AppStorage;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.R;
import stubserver.StubServer;

/** The first page routes by login, downloaded voice packs and onboarding state. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // As in a new process: no auto-login of an earlier test has finished.
        LocalDataHelper.isRunning = false;
    }

    /** Starts the first page and waits (10 s at most) for the screen it opens; no thread may crash. */
    static String nextScreen() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ActivityController<FirstPageActivity> controller = Robolectric.buildActivity(FirstPageActivity.class).setup();
        Activity page = controller.get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }
        controller.destroy();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Writes a Login row, as a sign-in does. */
    static void signIn(String email) {
        AppStorage storage = new AppStorage(7, RuntimeEnvironment.getApplication(), "LoginDB_8in1.sqlite");
        storage.openDatabase();
        storage.clearTable("Login");
        storage.insertLogin(email, "First", "Last", "First Last", "secret1", "", "", "", "1");
        storage.close();
    }

    static void pack(String name, long size) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), name), "rw")) {
            file.setLength(size);
        }
    }

    /** The app sends its own version, which passes a server asking for version 1; About shows it. */
    @Test
    public void freshInstallOpensOnboarding() throws Exception {
        System.setProperty("stub.minVersion", "1");
        try {
            assertEquals(OnBoardingScreen.class.getName(), nextScreen());
        } finally {
            System.clearProperty("stub.minVersion");
        }
        Activity about = Robolectric.buildActivity(com.alrerio.abrsm8.setting.About.class).setup().get();
        assertEquals("Ver. 1.0", ((android.widget.TextView) about.findViewById(R.id.about_btm_text_2)).getText().toString());
    }

    /** Signed in, the common pack or the language's pack missing (or cut short) leads to the language screen. */
    @Test
    public void missingVoicePackOpensChooseLanguage() throws Exception {
        signIn("first" + System.nanoTime() + "@example.com");
        assertEquals(ChooseLanguage_Login.class.getName(), nextScreen());
        pack("VO.zip", 255940272);
        pack("VO_ENG.zip", 52648495 - 1);
        assertEquals(ChooseLanguage_Login.class.getName(), nextScreen());
        assertTrue(ExamConstants.isLoggedIn);
        assertFalse(ExamConstants.isOnline);
    }

    /** The old login database is copied once: an account signed in after that copy stays at the next launch. */
    @Test
    public void theOldLoginDatabaseIsCopiedOnce() throws Exception {
        File old = RuntimeEnvironment.getApplication().getDatabasePath("LoginDB.sqlite");
        old.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("LoginDB_8in1.sqlite")) {
            Files.copy(in, old.toPath());
        }
        assertEquals(OnBoardingScreen.class.getName(), nextScreen());
        String email = "first" + System.nanoTime() + "@example.com";
        signIn(email);
        assertEquals(ChooseLanguage_Login.class.getName(), nextScreen());
        assertEquals(email, ExamConstants.selectedStyle);
    }

    /** The server's update check asks for a newer version: the launch stays blocked behind the popup. */
    @Test
    public void requiredUpdateBlocksTheLaunch() throws Exception {
        System.setProperty("stub.minVersion", "1000000");
        try {
            ActivityController<FirstPageActivity> controller = Robolectric.buildActivity(FirstPageActivity.class).setup();
            FirstPageActivity page = controller.get();
            for (int i = 0; i < 100 && page.check_states != 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View popup = page.findViewById(R.id.forceUpdatePopup);
            assertEquals(View.VISIBLE, popup.getVisibility());
            assertEquals(null, shadowOf(page).getNextStartedActivity());
            // Its button leads to the store's page of the app.
            ((android.view.ViewGroup) popup).getChildAt(0).performClick();
            assertEquals("com.android.vending", shadowOf(page).getNextStartedActivity().getPackage());
        } finally {
            System.clearProperty("stub.minVersion");
        }
    }
}
