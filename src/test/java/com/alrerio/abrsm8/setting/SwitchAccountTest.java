/*
 * Tests the account switch screen, SwitchLogin, against the server from ServerCalls, with one
 * account signed in before each test and a second registered inside the test. Each test types the
 * second account's email and a password and taps done, then waits on the server's reply: the right
 * password must start Setting and leave the new email in ExamConstants.selectedStyle and its
 * password in ExamConstants.schoolName, while a wrong one must show the login failure text and
 * start nothing. The wrong-password test then checks the register and password-reset links.
 */
package com.alrerio.abrsm8.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ServerCalls;

import app.settings.ExamConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switch account: signing in with another account from the settings makes it the current one. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
    /**
     * Email of the account signed in by signedIn, expected to stay current when a switch fails.
     */
    String first;

    @Before
    public void signedIn() throws Exception {
        ServerCalls.start();
        first = ServerCalls.register("firstpw12");
        ServerCalls.signedIn(first, "firstpw12");
    }

    @Test
    public void switchesToTheOtherAccount() throws Exception {
        // The second account exists on the server but is not signed in; only SwitchLogin should
        // make it current.
        String other = ServerCalls.register("otherpw34");
        SwitchLogin screen = Robolectric.buildActivity(SwitchLogin.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_input_field)).setText(other);
        ((EditText) screen.findViewById(R.id.pw_input_field)).setText("otherpw34");
        screen.findViewById(R.id.doneBtn).performClick();
        Intent[] next = new Intent[1];
        // Polls until an intent is started; the array carries it out of the lambda.
        assertTrue(ServerCalls.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(Setting.class.getName(), next[0].getComponent().getClassName());
        assertEquals(other, ExamConstants.selectedStyle);
        assertEquals("otherpw34", ExamConstants.schoolName);
    }

    /** A wrong password is refused on the page, the current account stays, and its links open register and reset. */
    @Test
    public void wrongPasswordKeepsTheAccount() throws Exception {
        String other = ServerCalls.register("otherpw34");
        SwitchLogin screen = Robolectric.buildActivity(SwitchLogin.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_input_field)).setText(other);
        ((EditText) screen.findViewById(R.id.pw_input_field)).setText("wrongpw99");
        screen.findViewById(R.id.doneBtn).performClick();
        TextView error = screen.findViewById(R.id.pw_error);
        // The error text appears only after the server answers, so its length is polled instead of
        // read once.
        assertTrue(ServerCalls.await(() -> error.getText().length() > 0));
        assertEquals(screen.getString(R.string.login_fail_error_1), error.getText().toString());
        // No started activity means the screen stayed where it was.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(first, ExamConstants.selectedStyle);

        // getNextStartedActivity removes the intent it returns, so each link is checked right
        // after its own click.
        screen.findViewById(R.id.bkToRegBtn).performClick();
        assertEquals(SwitchRegister.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.pwFindBtn).performClick();
        assertEquals(SwitchPwReset.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
