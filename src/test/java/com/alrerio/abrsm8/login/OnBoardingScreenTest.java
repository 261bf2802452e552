/*
 * Robolectric tests build OnBoardingScreen with the stub server running and the default Firebase
 * app present, and with ExamConstants.isVoiceMode false. One test selects each of the three tabs,
 * collects the subtitle and content texts of the fragments then held by the fragment manager,
 * presses start, and checks that SignIn is opened and that the On_Boarding column of the
 * OnBoarding table reads "true". The other selects tab 1, recreates the activity as a rotation
 * does, and checks that the pager page and both image views return.
 */
package com.alrerio.abrsm8.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AppStorage;
import app.settings.ExamConstants;
import stubserver.StubServer;

/** The onboarding pager's three pages and the last page's start button. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingScreenTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The default FirebaseApp can be initialised only once per process, so the setup
        // initialises it only when no app exists yet.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lastPageStartsSignInAndMarksOnboardingDone() {
        ExamConstants.isVoiceMode = false;
        OnBoardingScreen screen = Robolectric.buildActivity(OnBoardingScreen.class).setup().get();
        assertEquals(3, screen.viewPager.getAdapter().getCount());
        // Each page shows its own title and text.
        Set<String> words = new HashSet<>();
        for (int page = 0; page < 3; page++) {
            screen.tabLayout.getTabAt(page).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment manager can hold pages next to the shown one, so texts of pages off
            // screen may be gathered too; the set drops repeats.
            for (Fragment shown : screen.getSupportFragmentManager().getFragments())
                for (int id : new int[]{com.alrerio.abrsm8.R.id.sub_title, com.alrerio.abrsm8.R.id.content})
                    words.add(((TextView) shown.getView().findViewById(id)).getText().toString());
        }
        // Empty texts are removed so a blank view does not count: three pages with two distinct
        // texts each give the six expected.
        words.remove("");
        assertEquals(6, words.size());
        // The last tab selected was 2, so the pager rests on the final page, where the start
        // button is pressed.
        assertEquals(2, screen.viewPager.getCurrentItem());
        screen.findViewById(com.alrerio.abrsm8.R.id.start_button).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
        AppStorage storage = new AppStorage(7, screen, "OnBoardingScreen.sqlite");
        storage.openDatabase();
        // The database handle kept in the storage's third field is cast to SQLiteDatabase so that
        // the table can be queried directly.
        Cursor cursor = ((SQLiteDatabase) storage.third).query("OnBoarding", new String[] {"On_Boarding"},
                null, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("true", cursor.getString(0));
        cursor.close();
        storage.close();
    }

    @Test
    public void turnedScreenKeepsItsPages() {
        ExamConstants.isVoiceMode = false;
        org.robolectric.android.controller.ActivityController<OnBoardingScreen> controller =
                Robolectric.buildActivity(OnBoardingScreen.class).setup();
        controller.get().tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is made again, as after a rotation: the pager shows the same page.
        OnBoardingScreen screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.viewPager.getCurrentItem());
        // Both onboarding pages come back, each with its own picture.
        Set<Integer> images = new HashSet<>();
        for (Fragment shown : screen.getSupportFragmentManager().getFragments())
            for (int id : new int[]{com.alrerio.abrsm8.R.id.image_01, com.alrerio.abrsm8.R.id.image_02})
                if (shown.getView() != null && shown.getView().findViewById(id) != null) images.add(id);
        assertEquals(2, images.size());
    }
}
