/*
 * Checks that profile edits reach the server. Before each test, a fresh account with the password
 * oldpass12 is registered and signed in. A settings screen is then filled and saved, and the test
 * waits until a next screen starts or an error text appears, since the server answers
 * asynchronously. Only after that wait does it read the account back through getInfoV2 or by
 * signing in. Tests that expect a refusal read the screen's error text instead of waiting for a
 * started screen.
 */
package com.alrerio.abrsm8.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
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

/** The profile: a name or password changed in the settings is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChangeTest {
    /**
     * The account registered for the current test; each server check below reads or signs in to
     * this one.
     */
    String email;

    @Before
    public void signedIn() throws Exception {
        ServerCalls.start();
        email = ServerCalls.register("oldpass12");
        ServerCalls.signedIn(email, "oldpass12");
    }

    @Test
    public void nameChangeIsKeptByTheServer() throws Exception {
        ChangeName screen = Robolectric.buildActivity(ChangeName.class).setup().get();
        type(screen.findViewById(R.id.edit_first_name), "Bea");
        type(screen.findViewById(R.id.edit_last_name), "Moss");
        screen.findViewById(R.id.save_button).performClick();
        // A started screen marks the save as answered, so the server is queried only after it has
        // the change.
        assertTrue(ServerCalls.await(() -> shadowOf(screen).getNextStartedActivity() != null));
        // The server keeps the first name on its own, while ExamConstants.userName joins both
        // fields with a space: "Bea" and "Moss" give "Bea Moss".
        assertEquals("Bea", ServerCalls.post("AppV2/getInfoV2.php", "loginEmail", email, "pwd", "oldpass12").getString("firstName"));
        assertEquals("Bea Moss", ExamConstants.userName);
    }

    @Test
    public void newPasswordSignsIn() throws Exception {
        ChangePassword screen = changePassword("oldpass12", "newpass34");
        assertEquals(screen.getString(R.string.save_button), ((Button) screen.findViewById(R.id.save_button)).getText().toString());
        // Both sign-in checks follow the wait, so the old password's refusal reflects the finished
        // change.
        assertTrue(ServerCalls.await(() -> shadowOf(screen).getNextStartedActivity() != null));
        assertTrue(ServerCalls.signsIn(email, "newpass34"));
        assertFalse(ServerCalls.signsIn(email, "oldpass12"));
    }

    /** A wrong current password is refused by the server and shown; the password stays. */
    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        ChangePassword screen = changePassword("wrongpw99", "newpass34");
        TextView error = screen.findViewById(R.id.error_msg);
        // The error text fills in only once the server's refusal arrives, so the test waits for
        // any text before comparing it with the expected string.
        assertTrue(ServerCalls.await(() -> error.getText().length() > 0));
        assertEquals(screen.getString(R.string.modify_info_error_02), error.getText().toString());
        assertTrue(ServerCalls.signsIn(email, "oldpass12"));
        assertFalse(ServerCalls.signsIn(email, "newpass34"));
    }

    /** A teacher e-mail must belong to a registered account; a registered one is kept by the server. */
    @Test
    public void teacherEmailMustBeRegistered() throws Exception {
        TeacherEmail screen = Robolectric.buildActivity(TeacherEmail.class).setup().get();
        TextView error = screen.findViewById(R.id.error_msg);
        // The nanoTime suffix gives an address no account holds, which the server must refuse.
        type(screen.findViewById(R.id.edit_teacher_email), "nobody" + System.nanoTime() + "@mail.example");
        screen.findViewById(R.id.ok_Btn).performClick();
        assertTrue(ServerCalls.await(() -> error.getText().length() > 0));
        assertEquals(screen.getString(R.string.modify_info_error_08), error.getText().toString());

        // A second account is registered to serve as the teacher, since only a registered address
        // is accepted.
        String teacher = ServerCalls.register("teacher12");
        type(screen.findViewById(R.id.edit_teacher_email), teacher);
        screen.findViewById(R.id.ok_Btn).performClick();
        // ExamConstants.studentName taking the teacher address marks the save as done before the
        // server is asked.
        assertTrue(ServerCalls.await(() -> teacher.equals(ExamConstants.studentName)));
        assertEquals(teacher, ServerCalls.post("AppV2/getInfoV2.php", "loginEmail", email, "pwd", "oldpass12").getString("teacherEmail"));
    }

    /** Before any teacher name is known (a new registration leaves none), the screen opens without that row. */
    @Test
    public void teacherEmailOpensWithoutATeacherName() throws Exception {
        ExamConstants.voiceFolder = null;
        TeacherEmail screen = Robolectric.buildActivity(TeacherEmail.class).setup().get();
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.teacher_name_parent).getVisibility());
    }

    /**
     * The confirm field gets the same new password, so only the old password decides whether the
     * server accepts. The screen is returned right after save, before any answer arrives.
     */
    ChangePassword changePassword(String old, String next) {
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(screen.findViewById(R.id.edit_old_pw), old);
        type(screen.findViewById(R.id.edit_new_pw), next);
        type(screen.findViewById(R.id.edit_confirm_pw), next);
        ((Button) screen.findViewById(R.id.save_button)).performClick();
        return screen;
    }

    /** Types into a field as a user does: it takes the focus first. */
    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }
}
