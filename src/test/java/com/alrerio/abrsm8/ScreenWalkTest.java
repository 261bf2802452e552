package com.alrerio.abrsm8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.setting.ChangeLanguageTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * A new user's way in on a phone of 360 x 740 dp, by touch from the launcher screen: onboarding,
 * sign-in, voice-over, grade, the full journey and the tabs, a section with its microphone popup,
 * a level and its questions. Each touch lands on the centre of its control through the window, so
 * a control that is 0 px, off the screen or covered by another view fails the walk. Each screen's
 * texts and picture (native graphics) are written to target/screens.
 */
@RunWith(ScreenWalkTest.Runner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    /**
     * The app's own package fonts (fonts.FontLoader) hides the native runtime's fonts folder on the
     * class path; the runner copies the runtime's fonts ahead of it, into test-classes, before
     * Robolectric loads its native graphics.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws Exception {
            super(test);
            Path fonts = new File(test.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath().resolve("fonts");
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fonts/"))) {
                if (!url.getProtocol().equals("jar") || Files.isDirectory(fonts)) continue;
                try (FileSystem jar = FileSystems.newFileSystem(URI.create(url.toString().replaceFirst("!.*", "")), Map.of());
                     Stream<Path> files = Files.list(jar.getPath("fonts"))) {
                    Files.createDirectories(fonts);
                    for (Path font : (Iterable<Path>) files::iterator) Files.copy(font, fonts.resolve(font.getFileName().toString()));
                }
            }
        }
    }

    int shown;
    Map<Activity, ActivityController<?>> open = new java.util.HashMap<>();

    @Test
    public void newUserReachesEachScreenByTouch() throws Exception {
        StubServer.start();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        String email = "walk" + System.nanoTime() + "@example.com";
        ChangeLanguageTest.register(email, "secret1");

        Activity screen = next(start(com.alrerio.abrsm8.login.SplashScreen.class, null), com.alrerio.abrsm8.login.FirstPageActivity.class);
        screen = next(screen, com.alrerio.abrsm8.login.OnBoardingScreen.class);
        tap(screen, ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).view);
        tap(screen, screen.findViewById(R.id.start_button));
        screen = next(screen, com.alrerio.abrsm8.login.SignIn.class);

        type(screen, R.id.email_input_field, email);
        type(screen, R.id.pw_input_field, "secret1");
        tap(screen, screen.findViewById(R.id.doneBtn));
        screen = next(next(screen, com.alrerio.abrsm8.login.FirstPageActivity.class), com.alrerio.abrsm8.login.ChooseLanguage_Login.class);

        tap(screen, screen.findViewById(R.id.current_vo_button));
        tap(screen, screen.findViewById(R.id.select_vo_btn02));
        tap(screen, screen.findViewById(R.id.ok_Btn));
        screen = next(screen, com.alrerio.abrsm8.login.ChooseGrade.class);

        ChangeLanguageTest.freeSpace(screen);
        tap(screen, screen.findViewById(R.id.g1));
        tap(screen, screen.findViewById(R.id.ok_btn));
        screen = next(next(screen, com.alrerio.abrsm8.login.FirstPageActivity.class), com.alrerio.abrsm8.fullJourney.FullJourney.class);
        assertEquals(1, ExamConstants.gradeLevel);

        // The tabs, each from the bar of the screen that the one before opened, on to the sections.
        screen = tab(screen, R.id.m3, com.alrerio.abrsm8.record.Record.class);
        screen = tab(screen, R.id.m4, com.alrerio.abrsm8.store.Store.class);
        screen = tab(screen, R.id.m5, com.alrerio.abrsm8.setting.Setting.class);
        screen = tab(screen, R.id.m2, com.alrerio.abrsm8.section.SelectSection.class);

        // The clap section asks for the microphone in its popup first; the system's dialog grants it.
        com.alrerio.abrsm8.section.SelectSection sections = (com.alrerio.abrsm8.section.SelectSection) screen;
        tap(screen, sections.section04Row);
        tap(screen, screen.findViewById(R.id.popup_01_ok_btn));
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        shadowOf(screen).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        sections.onRequestPermissionsResult(1, asked, new int[asked.length]);
        screen = next(screen, com.alrerio.abrsm8.section.SelectLevel.class);
        tap(screen, screen.findViewById(R.id.trial_btn));
        screen = next(screen, com.alrerio.abrsm8.questionList.SelectQuestion.class);
        tap(screen, ExamConstants.answerButtons[1]);
        screen = next(screen, com.alrerio.abrsm8.clap.Clap.class);
        tap(screen, screen.findViewById(R.id.section_start_button));
        assertTrue(screen.findViewById(R.id.play_parent).isShown());
        StartApp.record(++shown, screen);
    }

    /** Touches the tab of the screen's bottom bar, which opens the given screen. */
    Activity tab(Activity screen, int item, Class<? extends Activity> type) throws Exception {
        tap(screen, ((BottomNavigationView) screen.findViewById(R.id.bottom_menu)).findViewById(item));
        return next(screen, type);
    }

    /** Checks that the view shows whole on the screen, and touches its centre through the window. */
    void tap(Activity screen, View view) throws Exception {
        View root = screen.getWindow().getDecorView();
        String name = view.getId() == View.NO_ID ? view.toString() : screen.getResources().getResourceEntryName(view.getId());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies on the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(screen);
    }

    /**
     * Time passes and frames are drawn, as on a device: scrolls and view animations move on only
     * as the screen is drawn, at the window's drawing time (which only a device's frame sets).
     */
    static void settle(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        for (int frame = 0; frame < 2; frame++) {
            ExerciseSession.idleUntil(1, () -> false);
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the field, which then holds the focus, and types into it. */
    void type(Activity screen, int id, String text) throws Exception {
        EditText field = screen.findViewById(id);
        tap(screen, field);
        assertTrue(field + " takes the touch", field.hasFocus());
        field.setText(text);
    }

    /**
     * Waits for the screen that this one opens (30 s at most) and starts it, recorded once shown; a
     * screen that finished is destroyed, as Android does.
     */
    <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        ChangeLanguageTest.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(from.getClass().getSimpleName() + " opens", type.getName(), intent == null ? null : intent.getComponent().getClassName());
        if (from.isFinishing()) open.remove(from).destroy();
        return start(type, intent);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.put(controller.get(), controller);
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        settle(controller.get());
        StartApp.record(++shown, controller.get());
        return controller.get();
    }
}
