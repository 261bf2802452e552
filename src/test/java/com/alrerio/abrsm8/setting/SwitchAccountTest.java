package com.alrerio.abrsm8.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ServerCalls;

import app.settings.ExamConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14, switch account: signing in with another account from the settings makes it the current one. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
    @Before
    public void signedIn() throws Exception {
        ServerCalls.start();
        String first = ServerCalls.register("firstpw12");
        ServerCalls.signedIn(first, "firstpw12");
    }

    @Test
    public void switchesToTheOtherAccount() throws Exception {
        String other = ServerCalls.register("otherpw34");
        SwitchLogin screen = Robolectric.buildActivity(SwitchLogin.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_input_field)).setText(other);
        ((EditText) screen.findViewById(R.id.pw_input_field)).setText("otherpw34");
        screen.findViewById(R.id.doneBtn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(ServerCalls.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(Setting.class.getName(), next[0].getComponent().getClassName());
        assertEquals(other, ExamConstants.selectedStyle);
        assertEquals("otherpw34", ExamConstants.schoolName);
    }
}
