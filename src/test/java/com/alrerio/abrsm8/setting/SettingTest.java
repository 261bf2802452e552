/*
 * Drives the settings screen under Robolectric against the local server that ServerCalls starts,
 * with a freshly registered account signed in before each test. Each test builds its own Setting
 * activity, acts on its views, then checks the intent that was started, a value that a newly built
 * Setting shows, or what the server returns for the account. Screen changes are read through next,
 * which polls the shadow activity until an intent has been started rather than reading it once.
 */
package com.alrerio.abrsm8.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ServerCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings page: it shows the account, and its rows open the profile, about and contact pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Email returned by register for this test's account, compared with the screen and sent back
     * to the server as the login.
     */
    String email;

    @Before
    public void signedIn() throws Exception {
        ServerCalls.start();
        // The same password goes to register, signedIn and later getInfoV2, so the three must stay
        // in step.
        email = ServerCalls.register("setting12");
        ServerCalls.signedIn(email, "setting12");
    }

    @Test
    public void showsTheAccountAndOpensItsPages() throws Exception {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals("Ann Lee", ((TextView) setting.findViewById(R.id.user_name)).getText().toString());
        assertEquals(email, ((TextView) setting.findViewById(R.id.user_email)).getText().toString());

        setting.findViewById(R.id.edit_button).performClick();
        assertEquals(EditProfile.class.getName(), next(setting).getComponent().getClassName());

        // The about and contact rows are checked alike: each must open a page whose own back
        // button starts Setting again.
        for (int row : new int[]{R.id.about_bg, R.id.contact_bg}) {
            // A new Setting for each row, so that next reads the intent started by this row's tap.
            setting = Robolectric.buildActivity(Setting.class).setup().get();
            DeleteAccountTest.tap(setting.findViewById(row));
            Intent page = next(setting);
            // The page is built from the class named in the intent, and the intent is passed in so
            // the page starts as it would from Setting.
            Activity shown = (Activity) Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup().get();
            shown.findViewById(row == R.id.about_bg ? R.id.about_back_button : R.id.contact_us_back_button).performClick();
            assertEquals(Setting.class.getName(), next(shown).getComponent().getClassName());
        }
    }

    /** The voice-over switch is kept per grade: off and on again, as a newly opened page shows it. */
    @Test
    public void voiceSwitchIsKept() throws Exception {
        for (boolean on : new boolean[]{false, true}) {
            Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
            setting.voiceSwitch.setChecked(on);
            // A second, newly built Setting must read back the state set on the first, so the
            // value has to be stored, not only held by the view.
            assertEquals(on, Robolectric.buildActivity(Setting.class).setup().get().voiceSwitch.isChecked());
        }
    }

    /** The user icon opens the user-type sheet; the choice made there is what the server keeps, and Setting closes cleanly after. */
    @Test
    public void userTypeSheetTakesAChoiceTheServerKeeps() throws Exception {
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Setting setting = controller.get();
        setting.findViewById(R.id.user_icon).performClick();
        // Runs pending main-thread work so the sheet is attached before its radio button is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.who_teacher), setting.userTypeSheet.teacherRadio.getText().toString());
        setting.userTypeSheet.teacherRadio.performClick();
        setting.userTypeSheet.okButton.performClick();
        // Waits until the sheet is no longer added; only then is the server read, so the stored
        // type reflects the OK click.
        assertTrue(ServerCalls.await(() -> !setting.userTypeSheet.isAdded()));
        // Choosing the teacher option is expected to leave userType "2" on the server.
        assertEquals("2", ServerCalls.post("AppV2/getInfoV2.php", "loginEmail", email, "pwd", "setting12").getString("userType"));
        controller.pause().stop().destroy();
    }

    static Intent next(Activity screen) throws Exception {
        // A one-element array because the lambda can capture only effectively final locals but
        // must hand the intent back.
        Intent[] next = new Intent[1];
        ServerCalls.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }
}
