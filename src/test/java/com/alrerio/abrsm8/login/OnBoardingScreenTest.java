package com.alrerio.abrsm8.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AppStorage;
import app.settings.ExamConstants;
import stubserver.StubServer;

/** Job 2: the onboarding pager's three pages and the last page's start button. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingScreenTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lastPageStartsSignInAndMarksOnboardingDone() {
        ExamConstants.isVoiceMode = false;
        OnBoardingScreen screen = Robolectric.buildActivity(OnBoardingScreen.class).setup().get();
        assertEquals(3, screen.viewPager.getAdapter().getCount());
        screen.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.viewPager.getCurrentItem());
        screen.findViewById(com.alrerio.abrsm8.R.id.start_button).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
        AppStorage storage = new AppStorage(7, screen, "OnBoardingScreen.sqlite");
        storage.openDatabase();
        Cursor cursor = ((SQLiteDatabase) storage.third).query("OnBoarding", new String[] {"On_Boarding"},
                null, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("true", cursor.getString(0));
        cursor.close();
        storage.close();
    }
}
