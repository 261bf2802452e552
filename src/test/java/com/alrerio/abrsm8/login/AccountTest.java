package com.alrerio.abrsm8.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.setting.SwitchRegister;
import com.google.firebase.FirebaseApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.settings.ExamConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * The account screens as a user meets them, against the server stand-in: register, sign in and
 * password reset, then the field errors and the server's refusals each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String PASSWORD = "Secret123";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // The screens' click sounds: MediaPlayer.create needs a known length for each one.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A fresh install's files folder, as FirstPageActivity sets it (statics outlive the test's app).
        ExamConstants.currentAudioUrl = RuntimeEnvironment.getApplication().getFilesDir().toString();
    }

    /** A fresh address, so the kept store from earlier runs doesn't matter. */
    static String freshEmail() {
        return "user" + System.nanoTime() + "@mail.example";
    }

    /** Idles the main looper, with short sleeps for the tasks' threads, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** Focuses the field, as a tap does, and types into it. */
    static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fills in the two register pages as a user does, field by field, so each field's check runs
     * when it loses focus; then gives the e-mail check its time.
     */
    static Register register(String email, String pw, String confirm) throws InterruptedException {
        return fillRegister(Robolectric.buildActivity(Register.class).setup().get(), email, pw, confirm);
    }

    static <T extends Activity> T fillRegister(T screen, String email, String pw, String confirm) throws InterruptedException {
        type(screen, R.id.firstName_input_field, "Ann");
        type(screen, R.id.lastName_input_field, "Lee");
        screen.findViewById(R.id.nextBtn).performClick();
        type(screen, R.id.email_input_field, email);
        type(screen, R.id.pw_input_field, pw);
        type(screen, R.id.pwConfirm_input_field, confirm);
        // A tap beside the fields; then the e-mail check's turning icon gives way to a tick or error.
        screen.findViewById(R.id.root).performClick();
        EditText emailField = screen.findViewById(R.id.email_input_field);
        waitFor(() -> emailField.getCompoundDrawables()[2] != null && !(emailField.getCompoundDrawables()[2] instanceof Animatable));
        return screen;
    }

    /**
     * Registers a new account through the screens and returns the screen it opens next. The
     * finished screen is then destroyed, as Android does, which ends its pending polls.
     */
    static Intent registerNew(String email) throws InterruptedException {
        ActivityController<Register> controller = Robolectric.buildActivity(Register.class).setup();
        fillRegister(controller.get(), email, PASSWORD, PASSWORD).findViewById(R.id.doneBtn).performClick();
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop().destroy();
        return next;
    }

    static SignIn signIn(String email, String pw) {
        SignIn screen = Robolectric.buildActivity(SignIn.class).setup().get();
        type(screen, R.id.email_input_field, email);
        type(screen, R.id.pw_input_field, pw);
        screen.findViewById(R.id.doneBtn).performClick();
        return screen;
    }

    static PwReset reset(String email) {
        PwReset screen = Robolectric.buildActivity(PwReset.class).setup().get();
        type(screen, R.id.email_input_field, email);
        screen.findViewById(R.id.resetBtn).performClick();
        return screen;
    }

    @Test
    public void newAccountRegistersAndGoesOnToChooseLanguage() throws Exception {
        Intent next = registerNew(freshEmail());
        assertEquals(ChooseLanguage_Login.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredAccountSignsInAndGoesOnToFirstPage() throws Exception {
        String email = freshEmail();
        registerNew(email);
        SignIn screen = signIn(email, PASSWORD);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FirstPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resetForRegisteredEmailShowsTheSentMessage() throws Exception {
        String email = freshEmail();
        registerNew(email);
        PwReset screen = reset(email);
        String sent = screen.getString(R.string.reset_msg_2);
        waitFor(() -> text(screen, R.id.resetMsg).equals(sent));
        assertEquals(sent, text(screen, R.id.resetMsg));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.okBtn).getVisibility());
    }

    /**
     * Both register screens open on the name page alone, and valid fields enable the register
     * button, which a tap does not reach while it is disabled.
     */
    @Test
    public void validFieldsEnableTheRegisterButton() throws Exception {
        for (Class<? extends Activity> type : java.util.List.of(Register.class, SwitchRegister.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertTrue(screen.findViewById(R.id.nextBtn).isShown());
            assertFalse(screen.findViewById(R.id.doneBtn).isShown());
            fillRegister(screen, freshEmail(), PASSWORD, PASSWORD);
            waitFor(() -> screen.findViewById(R.id.doneBtn).isEnabled());
            assertTrue(type.getSimpleName(), screen.findViewById(R.id.doneBtn).isEnabled());
        }
    }

    /** The server's refusals: a wrong password, an unknown address to sign in, an address taken, an unknown address to reset. */
    @Test
    public void serverRefusalsShowTheAppsMessages() throws Exception {
        String email = freshEmail();
        registerNew(email);

        SignIn signIn = signIn(email, "Wrong9999");
        String refused = signIn.getString(R.string.login_fail_error_1);
        waitFor(() -> text(signIn, R.id.pw_error).equals(refused));
        assertEquals(refused, text(signIn, R.id.pw_error));
        assertNull(shadowOf(signIn).getNextStartedActivity());

        SignIn stranger = signIn(freshEmail(), PASSWORD);
        String notRegistered = stranger.getString(R.string.login_fail_error_3);
        waitFor(() -> text(stranger, R.id.warning).equals(notRegistered));
        assertEquals(notRegistered, text(stranger, R.id.warning));
        assertNull(shadowOf(stranger).getNextStartedActivity());

        Register again = register(email, PASSWORD, PASSWORD);
        String taken = again.getString(R.string.register_error_5);
        waitFor(() -> text(again, R.id.email_error).equals(taken));
        assertEquals(taken, text(again, R.id.email_error));
        assertNull(shadowOf(again).getNextStartedActivity());

        PwReset unknown = reset(freshEmail());
        String fail = unknown.getString(R.string.forget_password_fail);
        waitFor(() -> text(unknown, R.id.resetMsg).equals(fail));
        assertEquals(fail, text(unknown, R.id.resetMsg));
    }

    /** Empty or badly formed fields: each screen shows its field error and sends nothing to the server. */
    @Test
    public void badFieldsShowTheFieldErrorsWithoutAServerCall() throws Exception {
        SignIn empty = signIn("", "");
        assertEquals(empty.getString(R.string.email_error_1), text(empty, R.id.email_error));
        assertEquals(empty.getString(R.string.password_error_1), text(empty, R.id.pw_error));
        assertFalse(empty.findViewById(R.id.welcome_close).isShown());
        String bad = freshEmail().replace("@", "");
        SignIn malformed = signIn(bad, PASSWORD);
        assertEquals(malformed.getString(R.string.email_error_2), text(malformed, R.id.email_error));

        Register short_ = register(freshEmail(), "abc", "abd");
        assertEquals(short_.getString(R.string.register_error_2), text(short_, R.id.pw_error));
        assertEquals(short_.getString(R.string.register_error_3), text(short_, R.id.pwConfirm_error));
        // The messages name the rule that failed: 8 characters at least, and only the characters the check takes.
        assertTrue(text(short_, R.id.pw_error).contains("8"));
        Register refusedChars = register(freshEmail(), "Secret 1234", "Secret 1234");
        assertEquals(refusedChars.getString(R.string.register_error_4), text(refusedChars, R.id.pw_error));
        assertTrue(text(refusedChars, R.id.pw_error).contains("!@#$%^&*+=_-"));
        Register badReg = register(bad, PASSWORD, PASSWORD);
        assertEquals(badReg.getString(R.string.email_error_2), text(badReg, R.id.email_error));

        PwReset emptyReset = reset("");
        assertEquals(emptyReset.getString(R.string.email_error_1), text(emptyReset, R.id.email_error));

        // Nothing was sent: a second on, no screen waits on a reply (its touch lock and progress bar).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Activity screen : new Activity[]{empty, malformed, short_, badReg, emptyReset}) {
            assertEquals(0, screen.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE);
            assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        }
    }
}
