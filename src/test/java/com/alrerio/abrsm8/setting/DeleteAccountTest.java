/*
 * Runs the delete-account flow on EditProfile against the server. Before the test, a new account
 * is registered with a known password and signed in. The test then taps the delete row, answers
 * the first prompt, and checks that the account still signs in. It answers the second prompt and
 * waits for SignIn to start. The tap and confirm helpers hold the touch and dialog steps, and
 * confirm answers whichever dialog is newest, so its second call presses the second prompt's
 * button.
 */
package com.alrerio.abrsm8.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ServerCalls;
import com.alrerio.abrsm8.login.SignIn;

import java.time.Duration;

import app.settings.ExamConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Delete account and sign out: after both confirmations the server forgets the account and the app signs out. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    String email;

    @Before
    public void signedIn() throws Exception {
        ServerCalls.start();
        email = ServerCalls.register("deleteme1");
        ServerCalls.signedIn(email, "deleteme1");
    }

    @Test
    public void deletedAccountCannotSignIn() throws Exception {
        EditProfile screen = Robolectric.buildActivity(EditProfile.class).setup().get();
        tap(screen.findViewById(R.id.delete_ac_bg));
        // The first prompt asks; the account stays until the second is answered too.
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().endsWith("?"));
        confirm();
        // Running four seconds of delayed main-looper work here means the sign-in check below
        // passes because the account really survived, not because nothing has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ServerCalls.signsIn(email, "deleteme1"));
        confirm();
        // getNextStartedActivity removes the intent it returns, so the first one found is kept in
        // this array for the lambda to fill and the asserts to read.
        Intent[] next = new Intent[1];
        assertTrue(ServerCalls.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(SignIn.class.getName(), next[0].getComponent().getClassName());
        // The emptied ExamConstants.selectedStyle shows the app cleared its signed-in state, not
        // only that it switched screens.
        assertEquals("", ExamConstants.selectedStyle);
        assertFalse(ServerCalls.signsIn(email, "deleteme1"));
    }

    /**
     * The down and up events go through dispatchTouchEvent, a path that performClick skips. Both
     * share one time and sit at (1,1), inside the view's bounds.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Idling the main looper after the click lets the work the button posts run before the caller
     * asserts.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
