/*
 * Runs a two-page sign-up screen: a name page for first and last names, then an account page with
 * email, password, password confirmation and a role choice. onCreate sizes every view from the
 * inherited scale factors and registers this activity as the focus listener of all five inputs, so
 * onFocusChange re-reads every field and restyles or checks the one whose focus changed.
 * tempNameNext moves to the account page only when both names are non-empty, and gotoName clears
 * the account page and returns to the name page. doReg checks everything again, turns the checked
 * role into a code and, only when email, password and confirmation all pass, hands the values to
 * advanceWithFields, which schedules work on messageHandler. Failed checks play an error sound
 * through a new MediaPlayer each time.
 */
package com.alrerio.abrsm8.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ShadowContainer;

import app.base.ScaledActivity;
import display.WindowUtils;
import app.dispatch.TaskRunner;
import app.listeners.PasswordToggleListener;
import app.listeners.RegisterEditorActionListener;
import app.listeners.RegisterLayoutListener;
import app.handler.DispatchHandler;
import app.settings.ExamConstants;
import app.dispatch2.RunnableTask;
import app.layout.LayoutListener;
import app.worker.DispatchRunnable;

/**
 * The activity implements all three listener interfaces itself, so onCreate registers this as the
 * focus listener of each input and playSound registers it on each new player.
 */
public class SwitchRegister extends ScaledActivity implements View.OnFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * The five inputs are static, so each new instance's onCreate overwrites them and they refer
     * to the views of the most recently created screen.
     */
    public static EditText emailInput;
    public static EditText passwordInput;
    public static EditText confirmPasswordInput;
    public static EditText firstNameInput;
    public static EditText lastNameInput;
    /**
     * Holds the player from the latest playSound call; each call replaces the reference, and every
     * finished player releases itself in onCompletion.
     */
    public MediaPlayer player;
    public int counter;
    public Button nextButton, doneButton, nameBackButton, acBackButton;
    public RelativeLayout acTop, acTop2;
    public LinearLayout acScroll, nameSection;
    public ImageView waveBg, acWaveBg, acTopLogo, acBgBox, backButtonIcon, acBackButtonIcon;
    public TextView warningText, emailError, passwordError, confirmPasswordError, firstNameError, lastNameError, helloText, createAcTitle, askWhoText;
    public RadioGroup roleRadioGroup;
    public ProgressBar progressBar;
    public RadioButton teacherRadio, studentRadio, parentRadio;
    public Button[] actionButtons;
    /**
     * Snapshots of field text: onFocusChange refreshes all five on every focus event, tempNameNext
     * sets the two names, and gotoName sets email and both passwords to null. role holds the
     * checked button's label, set in doReg.
     */
    public String firstName, lastName, email, password, confirmPassword, role;
    public String[] nameArray;
    public ShadowContainer acBoxParent;
    public float pageScale;
    public Handler handler;
    /**
     * Receives the delayed message and tasks from advanceWithFields and the email check; onDestroy
     * removes everything still pending on it.
     */
    public final DispatchHandler messageHandler = new DispatchHandler(10, this);
    /**
     * These three gate doReg: advanceWithFields is called only when all are true. doReg recomputes
     * each from the current text, so values left by focus-loss checks do not decide the submit.
     */
    public boolean emailValid = false;
    public boolean passwordValid = false;
    public boolean confirmValid = false;
    /**
     * Set true on focus loss only for a password that passes both checks or for a matching
     * confirmation of eight or more characters; emailFormOk is set false in both email branches.
     * gotoName clears all three.
     */
    public boolean emailFormOk = false;
    public boolean passwordFormOk = false;
    public boolean confirmFormOk = false;
    /**
     * Focus and unmasked state of the two password fields; onFocusChange picks the eye icon from
     * the *Visible flags, and doReg and gotoName reset them to false.
     */
    public boolean passwordFocused = false;
    public boolean passwordVisible = false;
    public boolean confirmFocused = false;
    public boolean confirmVisible = false;
    /**
     * Read by advanceWithFields to decide whether message 4 is sent.
     */
    public boolean requestPending = false;
    /**
     * While false, onBackPressed does nothing.
     */
    public boolean backPressEnabled = true;
    /**
     * When set, the next time emailInput gains focus the soft keyboard is forced open once and the
     * flag is cleared; focusing either password field also clears it.
     */
    public boolean keyboardTogglePending = false;

    /**
     * Marks the email field invalid: email-error icon on the left, error icon on the right, each
     * 54 × scale pixels square (scale 1.5 gives 81), with 30 × scale padding on both sides so the
     * text clears both icons.
     */
    public final void showEmailErrorIcons() {
        Drawable emailIcon = getDrawable(R.drawable.ic_email_error);
        Drawable errorIcon = getDrawable(R.drawable.ic_error);
        int iconSize = (int) (54 * scale);
        emailIcon.setBounds(0, 0, iconSize, iconSize);
        int errorIconSize = (int) (54 * scale);
        errorIcon.setBounds(0, 0, errorIconSize, errorIconSize);
        emailInput.setCompoundDrawables(emailIcon, null, errorIcon, null);
        int paddingStart = (int) (30 * scale);
        int paddingEnd = (int) (30 * scale);
        emailInput.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    /**
     * Resting email look with only a left icon, so the end padding is zero. Used on focus loss, at
     * creation and on reset.
     */
    public final void showEmailOffIcon() {
        Drawable emailIcon = getDrawable(R.drawable.ic_email_off);
        int iconSize = (int) (54 * scale);
        emailIcon.setBounds(0, 0, iconSize, iconSize);
        emailInput.setCompoundDrawables(emailIcon, null, null, null);
        int paddingStart = (int) (30 * scale);
        emailInput.setPadding(paddingStart, 0, 0, 0);
    }

    /**
     * Same layout as showEmailErrorIcons but applied to the field passed in, so one method serves
     * both passwordInput and confirmPasswordInput.
     */
    public final void showPasswordErrorIcons(EditText pwField) {
        Drawable pwIcon = getDrawable(R.drawable.ic_pw_error);
        Drawable errorIcon = getDrawable(R.drawable.ic_error);
        int iconSize = (int) (54 * scale);
        pwIcon.setBounds(0, 0, iconSize, iconSize);
        int errorIconSize = (int) (54 * scale);
        errorIcon.setBounds(0, 0, errorIconSize, errorIconSize);
        pwField.setCompoundDrawables(pwIcon, null, errorIcon, null);
        int paddingStart = (int) (30 * scale);
        int paddingEnd = (int) (30 * scale);
        pwField.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    /**
     * This and the next three methods differ only in the left icon (pw_off for an unfocused field,
     * pw_on for a focused one) and the right eye icon (on or off); onFocusChange chooses among
     * them from the field's focus and its *Visible flag.
     */
    public final void showPasswordOffEyeOn(EditText pwField) {
        Drawable pwIcon = getDrawable(R.drawable.ic_pw_off);
        Drawable eyeIcon = getDrawable(R.drawable.ic_eye_on);
        int iconSize = (int) (54 * scale);
        pwIcon.setBounds(0, 0, iconSize, iconSize);
        int eyeIconSize = (int) (54 * scale);
        eyeIcon.setBounds(0, 0, eyeIconSize, eyeIconSize);
        pwField.setCompoundDrawables(pwIcon, null, eyeIcon, null);
        int paddingStart = (int) (30 * scale);
        int paddingEnd = (int) (30 * scale);
        pwField.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    public final void showPasswordOffEyeOff(EditText pwField) {
        Drawable pwIcon = getDrawable(R.drawable.ic_pw_off);
        Drawable eyeOffIcon = getDrawable(R.drawable.ic_eye_off);
        int iconSize = (int) (54 * scale);
        pwIcon.setBounds(0, 0, iconSize, iconSize);
        int eyeOffIconSize = (int) (54 * scale);
        eyeOffIcon.setBounds(0, 0, eyeOffIconSize, eyeOffIconSize);
        pwField.setCompoundDrawables(pwIcon, null, eyeOffIcon, null);
        int paddingStart = (int) (30 * scale);
        int paddingEnd = (int) (30 * scale);
        pwField.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    public final void showPasswordOnEyeOn(EditText pwField) {
        Drawable pwIcon = getDrawable(R.drawable.ic_pw_on);
        Drawable eyeIcon = getDrawable(R.drawable.ic_eye_on);
        int iconSize = (int) (54 * scale);
        pwIcon.setBounds(0, 0, iconSize, iconSize);
        int eyeIconSize = (int) (54 * scale);
        eyeIcon.setBounds(0, 0, eyeIconSize, eyeIconSize);
        pwField.setCompoundDrawables(pwIcon, null, eyeIcon, null);
        int paddingStart = (int) (30 * scale);
        int paddingEnd = (int) (30 * scale);
        pwField.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    public final void showPasswordOnEyeOff(EditText pwField) {
        Drawable pwIcon = getDrawable(R.drawable.ic_pw_on);
        Drawable eyeOffIcon = getDrawable(R.drawable.ic_eye_off);
        int iconSize = (int) (54 * scale);
        pwIcon.setBounds(0, 0, iconSize, iconSize);
        int eyeOffIconSize = (int) (54 * scale);
        eyeOffIcon.setBounds(0, 0, eyeOffIconSize, eyeOffIconSize);
        pwField.setCompoundDrawables(pwIcon, null, eyeOffIcon, null);
        int paddingStart = (int) (30 * scale);
        int paddingEnd = (int) (30 * scale);
        pwField.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    /**
     * Passed look: unfocused password icon with a tick on the right. Shown on focus loss when the
     * password passes both checks or the confirmation matches with eight or more characters.
     */
    public final void showPasswordValidTick(EditText pwField) {
        Drawable pwIcon = getDrawable(R.drawable.ic_pw_off);
        Drawable tickIcon = getDrawable(R.drawable.ic_tick);
        int iconSize = (int) (54 * scale);
        pwIcon.setBounds(0, 0, iconSize, iconSize);
        int tickIconSize = (int) (54 * scale);
        tickIcon.setBounds(0, 0, tickIconSize, tickIconSize);
        pwField.setCompoundDrawables(pwIcon, null, tickIcon, null);
        int paddingStart = (int) (30 * scale);
        int paddingEnd = (int) (30 * scale);
        pwField.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    /**
     * MediaPlayer.create returns an already prepared player, so start is called right away and
     * onCompletion later releases it. Overlapping calls each get their own player; only the latest
     * stays in player.
     */
    public final void playSound(int soundResId) {
        player = MediaPlayer.create(this, soundResId);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.start();
    }

    /**
     * Called from doReg once all three checks pass, with fields ordered email, password, first
     * name, last name, two empty strings, role code, and buttons ordered back button then done
     * button.
     */
    public final void advanceWithFields(String[] fields, Button[] buttons) {
        int countdown = ExamConstants.retryCount;
        // Clears the shared lock in ExamConstants before any request work is scheduled.
        ExamConstants.isLocked = false;
        if (!requestPending) {
            // Message 4 goes out after 1 ms, but only while no request is marked pending.
            messageHandler.sendEmptyMessageDelayed(4, 1);
            requestPending = false;
        }
        // TaskRunner gets the fields and buttons with code 21 and runs 200 ms later on
        // messageHandler, so onDestroy drops it if the screen closes first.
        messageHandler.postDelayed(new TaskRunner(this, fields, buttons, 21, 0), 200);
    }

    /**
     * Handles focus changes for all five inputs. For each view, gaining focus clears its error
     * text and hint and switches to the active background; losing focus restores hint, background
     * and icons and, for email and the two passwords, runs that field's checks.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // All five values are re-read on every event, so the confirmation check below compares
        // against the current password text, not a value kept from an older focus change.
        firstName = firstNameInput.getText().toString();
        lastName = lastNameInput.getText().toString();
        email = emailInput.getText().toString();
        password = passwordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        // The five tests are separate ifs, but view is a single input, so at most one block runs
        // per event.
        if (view == firstNameInput) {
            if (hasFocus) {
                firstNameError.setText("");
                firstNameInput.setHint(null);
                firstNameInput.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(firstNameInput);
            } else {
                // The hint comes back only when the field is empty; typed text keeps it hidden.
                if (firstName.isEmpty()) {
                    firstNameInput.setHint(getString(R.string.firstname_input));
                    firstNameInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                }
                firstNameInput.setBackgroundResource(R.drawable.edit_text_round_off);
            }
        }
        if (view == lastNameInput) {
            if (hasFocus) {
                lastNameError.setText("");
                lastNameInput.setHint(null);
                lastNameInput.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(lastNameInput);
            } else {
                if (lastName.isEmpty()) {
                    lastNameInput.setHint(getString(R.string.lastname_input));
                    lastNameInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                }
                lastNameInput.setBackgroundResource(R.drawable.edit_text_round_off);
            }
        }
        if (view == emailInput) {
            if (hasFocus) {
                emailError.setText("");
                emailInput.setHint(null);
                // A focused email field shows the active icon alone, so end padding is set to
                // zero.
                Drawable emailIcon = getDrawable(R.drawable.ic_email_on);
                int iconSize = (int) (54 * scale);
                emailIcon.setBounds(0, 0, iconSize, iconSize);
                emailInput.setCompoundDrawables(emailIcon, null, null, null);
                int paddingStart = (int) (30 * scale);
                emailInput.setPadding(paddingStart, 0, 0, 0);
                emailInput.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(emailInput);
                // Forces the keyboard open once per setting of the flag.
                if (keyboardTogglePending) {
                    keyboardTogglePending = false;
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else {
                // The resting look is applied first; the error and loading branches below then
                // replace icons and background. An empty email stops here with no error and no
                // sound.
                showEmailOffIcon();
                emailInput.setHint(getString(R.string.email_input));
                emailInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                emailInput.setBackgroundResource(R.drawable.edit_text_round_off);
                // Text that fails isValidEmail turns the field red with the email_error_2 text,
                // shows the error icons, clears both email flags and plays the error sound.
                if (!email.isEmpty() && !ScaledActivity.isValidEmail(email)) {
                    emailError.setText(getString(R.string.email_error_2));
                    emailInput.setBackgroundResource(R.drawable.error_text_input);
                    emailInput.setHintTextColor(Color.RED);
                    showEmailErrorIcons();
                    emailValid = false;
                    emailFormOk = false;
                    playSound(R.raw.action_error);
                } else if (!email.isEmpty() && ScaledActivity.isValidEmail(email)) {
                    warningText.setText("");
                    emailFormOk = false;
                    // Show a spinning loader while the address is checked
                    Drawable emailIcon = getDrawable(R.drawable.ic_email_off);
                    Drawable circleLoad = getDrawable(R.drawable.rotate_load_ani);
                    int iconSize = (int) (54 * scale);
                    emailIcon.setBounds(0, 0, iconSize, iconSize);
                    int loadSize = (int) (54 * scale);
                    circleLoad.setBounds(0, 0, loadSize, loadSize);
                    emailInput.setCompoundDrawables(emailIcon, null, circleLoad, null);
                    int paddingStart = (int) (30 * scale);
                    int paddingEnd = (int) (30 * scale);
                    emailInput.setPadding(paddingStart, 0, paddingEnd, 0);
                    // Index 2 of getCompoundDrawables is the right-hand drawable, the loader just
                    // set; the cast needs rotate_load_ani to be an Animatable drawable, otherwise
                    // a ClassCastException is thrown.
                    Animatable drawable = (Animatable) emailInput.getCompoundDrawables()[2];
                    // A loader that is already running is stopped rather than restarted.
                    if (!drawable.isRunning()) {
                        drawable.start();
                    } else {
                        drawable.stop();
                    }
                    if (!requestPending) requestPending = false;
                    messageHandler.postDelayed(new RunnableTask(20, this), 200);
                }
            }
        }
        if (view == passwordInput) {
            if (hasFocus) {
                passwordError.setText("");
                passwordFocused = true;
                passwordInput.setHint(null);
                // A focused password field gets the pw_on icon with an eye that matches
                // passwordVisible.
                if (passwordVisible) {
                    System.out.println("!!! Password Toggle 01 ON ~");
                    showPasswordOnEyeOn(passwordInput);
                } else {
                    System.out.println("!!! Password Toggle 01 OFF ~");
                    showPasswordOnEyeOff(passwordInput);
                }
                passwordInput.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(passwordInput);
                // Focusing a password field cancels a keyboard toggle that was waiting for the
                // email field.
                keyboardTogglePending = false;
            } else {
                passwordFocused = false;
                if (password.isEmpty()) {
                    passwordInput.setHint(getString(R.string.password_input));
                    passwordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                }
                // The off/off look is set first and then replaced by the eye matching
                // passwordVisible; the checks below can replace the icons again with error or tick
                // icons, so the last step that runs decides what is shown.
                showPasswordOffEyeOff(passwordInput);
                passwordInput.setBackgroundResource(R.drawable.edit_text_round_off);
                if (passwordVisible) {
                    System.out.println("!!! Password Toggle 02 ON ~");
                    showPasswordOffEyeOn(passwordInput);
                } else {
                    System.out.println("!!! Password Toggle 02 OFF ~");
                    showPasswordOffEyeOff(passwordInput);
                }
                // Length is tested before isValidPassword: a 5-character value gets
                // register_error_2, an 8-character value that fails isValidPassword gets
                // register_error_4, and one that passes gets the tick. An empty field takes no
                // branch and leaves both flags as they were.
                if (password.length() > 0 && password.length() < 8) {
                    passwordError.setText(getString(R.string.register_error_2));
                    passwordInput.setBackgroundResource(R.drawable.error_text_input);
                    passwordInput.setHintTextColor(Color.RED);
                    showPasswordErrorIcons(passwordInput);
                    passwordValid = false;
                    playSound(R.raw.action_error);
                } else if (password.length() >= 8 && !ScaledActivity.isValidPassword(password)) {
                    passwordError.setText(getString(R.string.register_error_4));
                    passwordInput.setBackgroundResource(R.drawable.error_text_input);
                    passwordInput.setHintTextColor(Color.RED);
                    showPasswordErrorIcons(passwordInput);
                    passwordValid = false;
                    passwordFormOk = false;
                    playSound(R.raw.action_error);
                } else if (password.length() >= 8 && ScaledActivity.isValidPassword(password)) {
                    showPasswordValidTick(passwordInput);
                    passwordFormOk = true;
                    // The done button's poll reads the password's check as passwordValid.
                    passwordValid = true;
                }
            }
        }
        if (view == confirmPasswordInput) {
            if (hasFocus) {
                confirmPasswordError.setText("");
                confirmFocused = true;
                confirmPasswordInput.setHint(null);
                // A focused confirmation field mirrors the password field, choosing the eye from
                // confirmVisible.
                if (confirmVisible) {
                    System.out.println("!!! Password Toggle 03 ON ~");
                    showPasswordOnEyeOn(confirmPasswordInput);
                } else {
                    System.out.println("!!! Password Toggle 03 OFF ~");
                    showPasswordOnEyeOff(confirmPasswordInput);
                }
                confirmPasswordError.setText("");
                confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(confirmPasswordInput);
                keyboardTogglePending = false;
            } else {
                confirmFocused = false;
                if (confirmPassword.isEmpty()) {
                    confirmPasswordInput.setHint(getString(R.string.password_confirm_input));
                    confirmPasswordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                }
                showPasswordOffEyeOff(confirmPasswordInput);
                confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_round_off);
                if (confirmVisible) {
                    System.out.println("!!! Password Toggle 04 ON ~");
                    showPasswordOffEyeOn(confirmPasswordInput);
                } else {
                    System.out.println("!!! Password Toggle 04 OFF ~");
                    showPasswordOffEyeOff(confirmPasswordInput);
                }
                // A mismatch is checked first at any non-empty length, so "abc" against "abcdefgh"
                // shows register_error_3. A tick needs a match of eight or more characters; a
                // match shorter than that takes neither branch and leaves confirmValid and
                // confirmFormOk unchanged.
                if (confirmPassword.length() > 0 && !confirmPassword.equals(password)) {
                    System.out.println("!!! pw warn 02");
                    confirmPasswordError.setText(getString(R.string.register_error_3));
                    confirmPasswordInput.setBackgroundResource(R.drawable.error_text_input);
                    confirmPasswordInput.setHintTextColor(Color.RED);
                    showPasswordErrorIcons(confirmPasswordInput);
                    confirmValid = false;
                    confirmFormOk = false;
                    playSound(R.raw.action_error);
                } else if (confirmPassword.length() >= 8 && confirmPassword.equals(password)) {
                    showPasswordValidTick(confirmPasswordInput);
                    confirmFormOk = true;
                    confirmValid = true;
                }
            }
        }
    }

    /**
     * Submit handler of the account page. It drops focus and the keyboard from the three inputs,
     * masks both passwords again, then checks all three from the current text and marks each
     * failing field red with its error text.
     */
    public void doReg(View view) {
        emailInput.clearFocus();
        passwordInput.clearFocus();
        confirmPasswordInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
        // Resetting the masking and both visibility flags means any later focus change shows
        // eye-off icons.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordVisible = false;
        confirmPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        confirmVisible = false;
        String emailVal = emailInput.getText().toString();
        String pwVal = passwordInput.getText().toString();
        String pwConfirmVal = confirmPasswordInput.getText().toString();
        // The names come from the fields last set by tempNameNext or onFocusChange, not from the
        // name inputs directly.
        String firstNameVal = firstName;
        String lastNameVal = lastName;
        // pwValid is only printed; the decision uses the isValidPassword call below.
        boolean pwValid = isValidPassword(pwVal);
        System.out.println("!!! checkPwCharValidation: " + pwValid);
        // An empty or malformed email fails; this path sets error text, background and hint colour
        // but leaves the email icons as they are.
        if (emailVal.isEmpty() || !ScaledActivity.isValidEmail(emailVal)) {
            emailError.setText(getString(R.string.email_error_2));
            emailInput.setBackgroundResource(R.drawable.error_text_input);
            emailInput.setHintTextColor(Color.RED);
            emailValid = false;
        } else {
            emailValid = true;
        }
        // Same order as on focus loss: under eight characters, including empty, gives
        // register_error_2; otherwise isValidPassword decides between register_error_4 and
        // passing.
        if (!pwVal.isEmpty() && pwVal.length() >= 8) {
            if (ScaledActivity.isValidPassword(pwVal)) {
                passwordValid = true;
            } else {
                passwordError.setText(getString(R.string.register_error_4));
                passwordInput.setBackgroundResource(R.drawable.error_text_input);
                passwordInput.setHintTextColor(Color.RED);
                passwordValid = false;
            }
        } else {
            passwordError.setText(getString(R.string.register_error_2));
            passwordInput.setBackgroundResource(R.drawable.error_text_input);
            passwordInput.setHintTextColor(Color.RED);
            passwordValid = false;
        }
        // An empty confirmation fails even when the password is empty too.
        if (!pwConfirmVal.isEmpty() && pwConfirmVal.equals(pwVal)) {
            confirmValid = true;
        } else {
            confirmPasswordError.setText(getString(R.string.register_error_3));
            confirmPasswordInput.setBackgroundResource(R.drawable.error_text_input);
            confirmPasswordInput.setHintTextColor(Color.RED);
            confirmValid = false;
        }
        // Role code sent with the registration: 1 student, 2 teacher, 3 parent
        String answer;
        // getCheckedRadioButtonId returns -1 when nothing is checked, so this line needs a checked
        // button; onCreate and gotoName both check the student button to provide one.
        RadioButton radioButton = findViewById(roleRadioGroup.getCheckedRadioButtonId());
        role = radioButton.getText().toString();
        System.out.println("!!!radioButton.getText(): " + role);
        // Matching is on the checked button itself, so localized labels do not matter. Any other
        // button falls back to "1".
        if (radioButton == studentRadio) {
            answer = "1";
        } else if (radioButton == teacherRadio) {
            answer = "2";
        } else if (radioButton == parentRadio) {
            answer = "3";
        } else {
            answer = "1";
        }
        // Nothing is sent unless all three pass; otherwise the page stays on screen showing its
        // error texts.
        if (emailValid && passwordValid && confirmValid) {
            advanceWithFields(new String[]{emailVal, pwVal, firstNameVal, lastNameVal, "", "", answer}, new Button[]{acBackButton, doneButton});
        }
    }

    /**
     * Back handler of the account page: clears its three inputs, error texts, flags and icons,
     * selects the student role again, disables doneButton and shows the name page. The text in the
     * name inputs is kept.
     */
    public void gotoName(View view) {
        emailInput.clearFocus();
        passwordInput.clearFocus();
        confirmPasswordInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
        emailFormOk = false;
        passwordFormOk = false;
        confirmFormOk = false;
        doneButton.setEnabled(false);
        warningText.setText("");
        emailError.setText("");
        // Each field is set to edit_text_round and then to edit_text_round_off, so the off
        // background is what remains.
        emailInput.setBackgroundResource(R.drawable.edit_text_round);
        emailInput.setHint(getString(R.string.email_input));
        emailInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
        emailInput.getText().clear();
        emailInput.setBackgroundResource(R.drawable.edit_text_round_off);
        showEmailOffIcon();
        passwordError.setText("");
        passwordInput.setBackgroundResource(R.drawable.edit_text_round);
        passwordInput.setHint(getString(R.string.password_input));
        passwordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
        passwordInput.getText().clear();
        passwordInput.setBackgroundResource(R.drawable.edit_text_round_off);
        showPasswordOffEyeOff(passwordInput);
        confirmPasswordError.setText("");
        confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_round);
        confirmPasswordInput.setHint(getString(R.string.password_confirm_input));
        confirmPasswordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
        confirmPasswordInput.getText().clear();
        confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_round_off);
        showPasswordOffEyeOff(confirmPasswordInput);
        // Restores the same default role as onCreate, so doReg finds a checked button after the
        // user comes back.
        roleRadioGroup.check(studentRadio.getId());
        password = null;
        confirmPassword = null;
        email = null;
        passwordFocused = false;
        passwordVisible = false;
        confirmFocused = false;
        confirmVisible = false;
        nameSection.setVisibility(View.VISIBLE);
        acTop.setVisibility(View.GONE);
        acTop2.setVisibility(View.GONE);
        acScroll.setVisibility(View.GONE);
    }

    /**
     * Opens SwitchLogin with no transition animation and finishes this activity, so Back from the
     * sign-in screen does not return here.
     */
    public void gotoSignIn(View view) {
        Intent intent = new Intent(getApplicationContext(), SwitchLogin.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Clears focus from all five inputs and hides the keyboard with the decor view's window token;
     * when the window or decor view is null nothing happens.
     */
    public void hideKeyboard(View view) {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            firstNameInput.clearFocus();
            lastNameInput.clearFocus();
            emailInput.clearFocus();
            passwordInput.clearFocus();
            confirmPasswordInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Builds the screen: locale and layout first, then window flags, then each view is looked up,
     * sized from scale, scaleX or scaleY and wired to its listeners. At the end only the name page
     * is visible; the account page parts stay hidden until tempNameNext.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated and before any getString call below.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_register);
        System.out.println("!!! hasNotchOPPO: " + ScaledActivity.hasHeteromorphicScreen(this));
        // On screens for which hasHeteromorphicScreen reports true, the fullscreen flag is swapped
        // for FLAG_FORCE_NOT_FULLSCREEN.
        if (ScaledActivity.hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Display cutout settings exist only from API 28, hence the version check; the attributes
        // are written back after WindowUtils changes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        waveBg = findViewById(R.id.wave_bg);
        ViewGroup.LayoutParams params = waveBg.getLayoutParams();
        // Height is 3772.8 × 0.2 × scale, that is 754.56 × scale; at scale 1.0 that gives 754
        // pixels after truncation. The params object is changed in place before the first layout
        // pass, so no setLayoutParams call follows.
        params.height = (int) (3772.8 * 0.2 * scale);
        // RegisterLayoutListener is attached with index 0 on this wave and index 1 on acWaveBg.
        waveBg.getViewTreeObserver().addOnPreDrawListener(new RegisterLayoutListener(this, 0));
        RelativeLayout nameTop = findViewById(R.id.name_top);
        nameBackButton = findViewById(R.id.name_back_btn);
        params = nameBackButton.getLayoutParams();
        params.width = (int) (200 * scale);
        params.height = (int) (200 * scale);
        backButtonIcon = findViewById(R.id.back_btn_icon);
        params = backButtonIcon.getLayoutParams();
        params.width = (int) (65 * scale);
        params.height = (int) (65 * scale);
        // The 65 × scale icon is placed at fixed scaled offsets inside the 200 × scale back button
        // area.
        backButtonIcon.setX((int) (42 * scale));
        backButtonIcon.setY((int) (67 * scale));
        helloText = findViewById(R.id.hello_1);
        configureFrameText(helloText, 1.0);
        helloText.setText(createTitleSpannable(getString(R.string.register_title)));
        nameSection = findViewById(R.id.name_section);
        firstNameInput = findViewById(R.id.firstName_input_field);
        firstNameInput.setHint(getString(R.string.firstname_input));
        setEditTextStyle(firstNameInput, 830.0, 0, 60);
        firstNameInput.setOnFocusChangeListener(this);
        setInputTextOff(firstNameInput);
        firstNameError = findViewById(R.id.first_name_error);
        configureLinearText(firstNameError, 32, 0, 720.0);
        lastNameInput = findViewById(R.id.lastName_input_field);
        lastNameInput.setHint(getString(R.string.lastname_input));
        setEditTextStyle(lastNameInput, 830.0, 20, 60);
        lastNameInput.setOnFocusChangeListener(this);
        // Editor actions on the last name go to listener index 0; the password and confirmation
        // fields use 1 and 2.
        lastNameInput.setOnEditorActionListener(new RegisterEditorActionListener(this, 0));
        setInputTextOff(lastNameInput);
        lastNameError = findViewById(R.id.last_name_error);
        configureLinearText(lastNameError, 32, 0, 720.0);
        nextButton = findViewById(R.id.nextBtn);
        nextButton.setText(getString(R.string.next_button));
        setButtonLinearLayout(nextButton, 280, 130, 47, 130, 50);
        ScaledActivity.applyRoundButtonBackground(this, nextButton);
        Drawable arrowIcon = getDrawable(R.drawable.ic_reg_next_arrow);
        int arrowSize = (int) (45 * scale);
        arrowIcon.setBounds(0, 0, arrowSize, arrowSize);
        nextButton.setCompoundDrawables(null, null, arrowIcon, null);
        // End padding of 55 × scale and a compound drawable padding of -50 × scale pull the 45 ×
        // scale arrow back toward the label.
        nextButton.setPadding(0, 0, (int) (55 * scale), 0);
        nextButton.setCompoundDrawablePadding((int) (-50 * scale));
        acTop = findViewById(R.id.ac_top);
        acTop2 = findViewById(R.id.ac_top2);
        acWaveBg = findViewById(R.id.ac_wave_bg);
        ScaledActivity.setImageWidth(acWaveBg, 1.0);
        params = acWaveBg.getLayoutParams();
        params.height = (int) (3772.8 * 0.2 * scale);
        acWaveBg.getViewTreeObserver().addOnPreDrawListener(new RegisterLayoutListener(this, 1));
        acBackButton = findViewById(R.id.ac_back_btn);
        params = acBackButton.getLayoutParams();
        params.width = (int) (70 * scale);
        params.height = (int) (70 * scale);
        // acBackButton is given nameBackButton's LayoutParams object, so the 40-unit margins here
        // and the 200 × scale size set just below are applied through that one object; the earlier
        // 70 × scale size went to acBackButton's own params, which this replaces.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameBackButton.getLayoutParams();
        layoutParams.topMargin = (int) (40 * scaleY);
        layoutParams.leftMargin = (int) (40 * scaleX);
        acBackButton.setLayoutParams(layoutParams);
        acBackButton = findViewById(R.id.ac_back_btn);
        params = acBackButton.getLayoutParams();
        params.width = (int) (200 * scale);
        params.height = (int) (200 * scale);
        acBackButtonIcon = findViewById(R.id.ac_back_btn_icon);
        params = acBackButtonIcon.getLayoutParams();
        params.width = (int) (65 * scale);
        params.height = (int) (65 * scale);
        acBackButtonIcon.setX((int) (42 * scale));
        acBackButtonIcon.setY((int) (67 * scale));
        acTopLogo = findViewById(R.id.ac_top_logo);
        ScaledActivity.setImageWidth(acTopLogo, 0.4);
        ScaledActivity.setImageFrameMargins(acTopLogo, 0, 80);

        acBoxParent = findViewById(R.id.ac_box_parent);
        layoutParams = (RelativeLayout.LayoutParams) acBoxParent.getLayoutParams();
        layoutParams.topMargin = (int) (170 * scaleY);
        acBoxParent.setLayoutParams(layoutParams);
        acBgBox = findViewById(R.id.ac_bg_box);
        params = acBgBox.getLayoutParams();
        // Widths use scaleX and heights scaleY, so these boxes can stretch unevenly when the
        // screen's aspect differs from the design size.
        params.width = (int) (970 * scaleX);
        params.height = (int) (1450 * scaleY);
        acScroll = findViewById(R.id.ac_scroll);
        params = acScroll.getLayoutParams();
        params.width = (int) (960 * scaleX);
        params.height = (int) (1440 * scaleY);
        layoutParams = (RelativeLayout.LayoutParams) acScroll.getLayoutParams();
        layoutParams.topMargin = (int) (195 * scaleY);
        acScroll.setLayoutParams(layoutParams);
        createAcTitle = findViewById(R.id.create_ac_title);
        createAcTitle.setText(getString(R.string.register_ac_title_title));
        configureLinearText(createAcTitle, 51, 60, 0.0);
        emailInput = findViewById(R.id.email_input_field);
        emailInput.setHint(getString(R.string.email_input));
        setEditTextStyle(emailInput, 840.0, 42, 40);
        emailInput.setOnFocusChangeListener(this);
        setInputTextOff(emailInput);
        emailError = findViewById(R.id.email_error);
        configureLinearText(emailError, 32, 0, 720.0);
        confirmPasswordInput = findViewById(R.id.pwConfirm_input_field);
        passwordInput = findViewById(R.id.pw_input_field);
        passwordInput.setHint(getString(R.string.password_input));
        setEditTextStyle(passwordInput, 840.0, 30, 40);
        passwordInput.setOnFocusChangeListener(this);
        setInputTextOff(passwordInput);
        // Touches on each password field go to PasswordToggleListener with index 0 for the
        // password and 1 for the confirmation.
        passwordInput.setOnTouchListener(new PasswordToggleListener(this, 0));
        passwordInput.setOnEditorActionListener(new RegisterEditorActionListener(this, 1));
        passwordError = findViewById(R.id.pw_error);
        configureLinearText(passwordError, 32, 0, 720.0);
        confirmPasswordInput.setHint(getString(R.string.password_confirm_input));
        setEditTextStyle(confirmPasswordInput, 840.0, 30, 40);
        confirmPasswordInput.setOnFocusChangeListener(this);
        setInputTextOff(confirmPasswordInput);
        confirmPasswordInput.setOnTouchListener(new PasswordToggleListener(this, 1));
        confirmPasswordInput.setOnEditorActionListener(new RegisterEditorActionListener(this, 2));
        confirmPasswordError = findViewById(R.id.pwConfirm_error);
        configureLinearText(confirmPasswordError, 32, 0, 720.0);
        // All three inputs start with their resting icons, matching the unfocused state.
        showEmailOffIcon();
        showPasswordOffEyeOff(passwordInput);
        showPasswordOffEyeOff(confirmPasswordInput);
        askWhoText = findViewById(R.id.ask_who);
        askWhoText.setText(getString(R.string.ac_ask_who_0));
        configureLinearText(askWhoText, 50, 12, 0.0);
        roleRadioGroup = findViewById(R.id.radioGroup);
        teacherRadio = findViewById(R.id.radio_teacher);
        studentRadio = findViewById(R.id.radio_stud);
        parentRadio = findViewById(R.id.radio_parent);
        int teacherID = teacherRadio.getId();
        int studentID = studentRadio.getId();
        int parentID = parentRadio.getId();
        // Student is the default role; gotoName restores it.
        roleRadioGroup.check(studentRadio.getId());
        setRadioGroupLayout(roleRadioGroup, 36);
        Drawable teacher = getDrawable(R.drawable.ic_teacher);
        // Each role icon is 162 × scale pixels square and is drawn above its label.
        int teacherIconSize = (int) (162 * scale);
        teacher.setBounds(0, 0, teacherIconSize, teacherIconSize);
        Drawable student = getDrawable(R.drawable.ic_student);
        int studentIconSize = (int) (162 * scale);
        student.setBounds(0, 0, studentIconSize, studentIconSize);
        Drawable parent = getDrawable(R.drawable.ic_parent);
        int parentIconSize = (int) (162 * scale);
        parent.setBounds(0, 0, parentIconSize, parentIconSize);
        setRadioButtonLayout(teacherRadio);
        teacherRadio.setText(getString(R.string.who_teacher));
        teacherRadio.setCompoundDrawables(null, teacher, null, null);
        int paddingTop = (int) (15 * scale);
        int paddingBottom = (int) (30 * scale);
        teacherRadio.setPadding(0, paddingTop, 0, paddingBottom);
        teacherRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        setRadioButtonLayout(studentRadio);
        studentRadio.setText(getString(R.string.who_student));
        studentRadio.setCompoundDrawables(null, student, null, null);
        paddingTop = (int) (15 * scale);
        paddingBottom = (int) (30 * scale);
        studentRadio.setPadding(0, paddingTop, 0, paddingBottom);
        studentRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        setRadioButtonLayout(parentRadio);
        parentRadio.setText(getString(R.string.who_parent));
        parentRadio.setCompoundDrawables(null, parent, null, null);
        paddingTop = (int) (15 * scale);
        paddingBottom = (int) (30 * scale);
        parentRadio.setPadding(0, paddingTop, 0, paddingBottom);
        parentRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        doneButton = findViewById(R.id.doneBtn);
        doneButton.setText(getString(R.string.register_button));
        setButtonLinearLayout(doneButton, 840, 125, 47, 0, 30);
        ScaledActivity.applyRoundButtonBackground(this, doneButton);
        // doneButton starts disabled, and gotoName disables it again.
        doneButton.setEnabled(false);
        warningText = findViewById(R.id.warning);
        configureLinearText(warningText, 32, 21, 0.0);
        // The account page is hidden at start; tempNameNext shows it.
        acTop.setVisibility(View.GONE);
        acTop2.setVisibility(View.GONE);
        acScroll.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // Removing the state list animators stops the default press elevation animation on both
        // buttons.
        nextButton.setStateListAnimator(null);
        doneButton.setStateListAnimator(null);
        Handler womenWearCloseHandler = new Handler();
        // A DispatchRunnable with code 17 runs 200 ms after creation on a separate Handler, which
        // it also receives.
        womenWearCloseHandler.postDelayed(new DispatchRunnable(17, this, womenWearCloseHandler), 200);
        RelativeLayout rootLayout = findViewById(R.id.root);
        View rootView = rootLayout.getRootView();
        LayoutListener layoutListener = new LayoutListener(5, this);
        // LayoutListener index 5 is called on every global layout of the root view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Back is forwarded to the back button of whichever page is visible instead of closing the
     * activity. Both tests run, so if both pages were visible both buttons would be clicked.
     */
    @Override
    public final void onBackPressed() {
        if (backPressEnabled) {
            if (nameSection.getVisibility() == View.VISIBLE) {
                nameBackButton.performClick();
            }
            if (acTop.getVisibility() == View.VISIBLE) {
                acBackButton.performClick();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Removing all pending messages and callbacks keeps delayed tasks from running against a
     * destroyed activity; handler is cleared only when it has been set.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts a player once it reports prepared; playSound already starts its player directly.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    /**
     * Each player releases itself when its sound ends, so playSound does not need to track older
     * players.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }

    /**
     * Next button of the name page: hides the keyboard, reads both names and marks each empty one
     * red. Only when both are non-empty does the account page replace the name page; otherwise the
     * error sound plays. For example, a filled first name with an empty last name shows
     * last_name_error and stays on the name page. Whitespace counts as text, since isEmpty does
     * not trim.
     */
    public void tempNameNext(View view) {
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(firstNameInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(lastNameInput.getWindowToken(), 0);
        firstName = firstNameInput.getText().toString();
        lastName = lastNameInput.getText().toString();
        if (firstName.isEmpty()) {
            firstNameError.setText(getString(R.string.first_name_error));
            firstNameInput.setBackgroundResource(R.drawable.error_text_input);
            firstNameInput.setHintTextColor(Color.RED);
        }
        if (lastName.isEmpty()) {
            lastNameError.setText(getString(R.string.last_name_error));
            lastNameInput.setBackgroundResource(R.drawable.error_text_input);
            lastNameInput.setHintTextColor(Color.RED);
        }
        if (!firstName.isEmpty() && !lastName.isEmpty()) {
            nameSection.setVisibility(View.GONE);
            acTop.setVisibility(View.VISIBLE);
            acTop2.setVisibility(View.VISIBLE);
            acScroll.setVisibility(View.VISIBLE);
        } else {
            playSound(R.raw.action_error);
        }
    }
}
