/*
 * Runs a sign-in screen. onCreate sizes and styles the views from ScaledActivity.scale and sets
 * left and right compound icons on the email and password fields. Those icons, the backgrounds and
 * the hints then change as focus moves in onFocusChange and as doLogin validates the input. When
 * both fields pass, startLoginRequest posts a TaskRunner holding the credentials and the three
 * action buttons to mainHandler. A failed check plays a sound through a single reused MediaPlayer
 * instead. onDestroy empties the handler queues, cancels loginTask and clears the static field
 * references that this instance owns.
 */
package com.alrerio.abrsm8.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;
import app.dispatch.TaskRunner;
import app.download.LoginTask;
import app.handler.DispatchHandler;
import app.listeners.LogoLayoutListener;
import app.settings.ExamConstants;
import app.ui.ImeActionHandler;
import app.ui.PasswordTouchListener;
import display.WindowUtils;

/**
 * Registered as the focus listener for both input fields, and as the prepared and completion
 * listener for each player that playSound creates.
 */
public class SwitchLogin extends ScaledActivity implements View.OnFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public ImageButton closeButton;
    public ImageView waveBg, logo;
    /**
     * Static, so these hold whichever fields the most recent onCreate assigned, until that
     * activity is destroyed.
     */
    public static EditText emailInputField, passwordInputField;
    public TextView emailError, passwordError, warningText, bottomMessage;
    public Button loginButton, registerButton, forgotPasswordButton;

    /**
     * Holds the messages and the delayed TaskRunner that startLoginRequest posts. onDestroy
     * removes everything queued here, so a login runnable still waiting out its 200 ms delay does
     * not run after the activity is destroyed.
     */
    public final DispatchHandler mainHandler = new DispatchHandler(8, this);
    /**
     * onDestroy clears this queue only when the field is non-null.
     */
    public Handler uiHandler;

    public RelativeLayout welcomeDialog;

    /**
     * When non-null at destroy time, this is cancelled with interruption allowed.
     */
    public LoginTask loginTask;

    /**
     * Holds at most one player at a time. playSound releases the previous player before replacing
     * it, and onCompletion nulls the field once that same player finishes.
     */
    public MediaPlayer mediaPlayer;
    public ProgressBar progressBar;
    public String emailText, passwordText;
    /**
     * Read by onFocusChange to choose between the eye-on and eye-off icons for the password field.
     */
    public boolean passwordVisible = false;
    public boolean passwordFocused = false;
    public boolean emailValid = false;
    public boolean passwordValid = false;
    public boolean messageSent = false;

    /**
     * When false, onBackPressed does nothing and does not call super, so the back key is ignored.
     */
    public boolean returnToProfile = true;

    /**
     * One-shot flag. doLogin sets it when the email is rejected, and the next time the email field
     * gains focus it is cleared and the soft keyboard is forced open. Focus on the password field
     * also clears it without showing the keyboard.
     */
    public boolean showKeyboardOnFocus = false;

    public float offsetX = 0f, offsetY = 0f;

    public String[] inputValues;
    public Button[] actionButtons;

    /**
     * setCompoundDrawables draws each drawable at its current bounds, so the bounds are set first.
     * This shows the email error icon on the left and the generic error icon on the right, with
     * padding on both sides.
     */
    public void showEmailErrorIcons() {
        Drawable email_logo = getDrawable(R.drawable.ic_email_error);
        Drawable error_icon = getDrawable(R.drawable.ic_error);

        // The icon is a 54-unit square scaled by scale, with 30 units of side padding. For
        // example, scale 2.0 gives a 108 px icon and 60 px padding.
        email_logo.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));
        error_icon.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));

        emailInputField.setCompoundDrawables(email_logo, null, error_icon, null);
        emailInputField.setPadding((int) (30 * ScaledActivity.scale), 0, (int) (30 * ScaledActivity.scale), 0);
    }

    /**
     * Only a left icon is set here, so the right padding drops to 0 and no space is left for a
     * missing right icon.
     */
    public void showEmailOffIcon() {
        Drawable email_logo = getDrawable(R.drawable.ic_email_off);

        email_logo.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));

        emailInputField.setCompoundDrawables(email_logo, null, null, null);
        emailInputField.setPadding((int) (30 * ScaledActivity.scale), 0, 0, 0);
    }

    /**
     * While the password is in error, the error icon takes the right slot in place of the eye
     * toggle icon.
     */
    public void showPasswordErrorIcons() {
        Drawable email_logo = getDrawable(R.drawable.ic_pw_error);
        Drawable error_icon = getDrawable(R.drawable.ic_error);

        email_logo.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));
        error_icon.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));

        passwordInputField.setCompoundDrawables(email_logo, null, error_icon, null);

        passwordInputField.setPadding((int) (30 * ScaledActivity.scale), 0, (int) (30 * ScaledActivity.scale), 0);
    }

    /**
     * Sets the unfocused, hidden-password pair: the off lock icon on the left and the eye-off icon
     * on the right. onCreate uses it for the initial state.
     */
    public void showPasswordOffIcon() {
        Drawable email_logo = getDrawable(R.drawable.ic_pw_off);
        Drawable error_icon = getDrawable(R.drawable.ic_eye_off);

        email_logo.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));
        error_icon.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));

        passwordInputField.setCompoundDrawables(email_logo, null, error_icon, null);
        passwordInputField.setPadding((int) (30 * ScaledActivity.scale), 0, (int) (30 * ScaledActivity.scale), 0);
    }

    /**
     * Sets the focused pair for a visible password: the on lock icon with the eye-on icon.
     */
    public void showPasswordOnIcon() {
        Drawable email_logo = getDrawable(R.drawable.ic_pw_on);
        Drawable error_icon = getDrawable(R.drawable.ic_eye_on);

        email_logo.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));
        error_icon.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));

        passwordInputField.setCompoundDrawables(email_logo, null, error_icon, null);
        passwordInputField.setPadding((int) (30 * ScaledActivity.scale), 0, (int) (30 * ScaledActivity.scale), 0);
    }

    /**
     * Sets the focused pair for a hidden password: the on lock icon with the eye-off icon.
     */
    public void showPasswordMixedIcons() {
        Drawable email_logo = getDrawable(R.drawable.ic_pw_on);
        Drawable error_icon = getDrawable(R.drawable.ic_eye_off);

        email_logo.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));
        error_icon.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));

        passwordInputField.setCompoundDrawables(email_logo, null, error_icon, null);
        passwordInputField.setPadding((int) (30 * ScaledActivity.scale), 0, (int) (30 * ScaledActivity.scale), 0);
    }

    /**
     * Releasing the old player before creating the new one keeps only one player alive. If a sound
     * is still playing when this is called again, it stops and the new sound starts.
     */
    public void playSound(int resourceID) {
        if(mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(SwitchLogin.this, resourceID);
        mediaPlayer.setOnPreparedListener(SwitchLogin.this);
        mediaPlayer.setOnCompletionListener(SwitchLogin.this);
        mediaPlayer.start();
    }

    /**
     * Clears ExamConstants.isLocked before anything else. When messageSent is false, it queues
     * what = 4 on mainHandler with a 1 ms delay. It then posts the TaskRunner, which carries the
     * inputs and the buttons, after 200 ms, so message 4 is handled first.
     */
    public void startLoginRequest(String[] inputValues, Button[] actionButtons) {
        ExamConstants.isLocked = false;

        if(!messageSent) {
            mainHandler.sendEmptyMessageDelayed(4, 1);
            messageSent = false;
        }
        mainHandler.postDelayed(
            new TaskRunner(SwitchLogin.this, inputValues, actionButtons, 19, 0),
            200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // applyLocale runs before setContentView and before every getString call below.
        applyLocale(ExamConstants.sectionNumber);

        setContentView(R.layout.activity_sign_in);

        System.out.println("!!! hasNotchOPPO: " + ScaledActivity.hasHeteromorphicScreen(SwitchLogin.this));
        // On a heteromorphic screen, the fullscreen flag is swapped for FLAG_FORCE_NOT_FULLSCREEN,
        // which keeps the status bar shown.
        if(ScaledActivity.hasHeteromorphicScreen(SwitchLogin.this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Display-cutout window attributes exist only from API 28. The attributes are copied out,
        // changed by WindowUtils, and written back with setAttributes, which is what applies the
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        /////////////////////
        welcomeDialog = (RelativeLayout) findViewById(R.id.welcome_dialog);
        // Starts hidden. removeWelcomeDialog hides it again and also sets the mute flag.
        welcomeDialog.setVisibility(View.GONE);

        closeButton = findViewById(R.id.setting_close_btn);
        closeButton.setVisibility(View.VISIBLE);
        ScaledActivity.setImageButtonLayout(closeButton, 45, 0, 60, 0, 55, 55);

        /////////////////////
        waveBg = findViewById(R.id.wave_bg);
        System.out.println("!!! Device_Width/Device_Height: " + (ScaledActivity.Device_Width / ScaledActivity.Device_Height));
        System.out.println("!!! scaleX: " + ScaledActivity.scaleX);
        System.out.println("!!! scaleY: " + ScaledActivity.scaleY);
        // The fractional height is truncated to whole pixels. For example, scale 1.5 gives
        // 1131.84, which becomes 1131 px.
        waveBg.getLayoutParams().height = (int) (754.5600000000001 * ScaledActivity.scale);
        // The pre-draw listener gets index 0 here and index 1 for the logo, so each of the two
        // views is registered under its own index.
        waveBg.getViewTreeObserver().addOnPreDrawListener(new LogoLayoutListener(SwitchLogin.this, 0));

        /////////////////////
        FrameLayout productLogo = (FrameLayout) findViewById(R.id.product_logo);
        productLogo.setVisibility(View.GONE);

        /////////////////////
        logo = findViewById(R.id.logo);
        ScaledActivity.setImageWidth(logo, 0.67);
        logo.getViewTreeObserver().addOnPreDrawListener(new LogoLayoutListener(SwitchLogin.this, 1));

        /////////////////////
        emailInputField = (EditText) findViewById(R.id.email_input_field);
        emailInputField.setHint(getString(R.string.email_input));
        emailInputField.setOnFocusChangeListener(this);
        // Starts in the unfocused text style. onFocusChange switches it to the focused style on
        // focus gain.
        setInputTextOff(emailInputField);

        emailError = (TextView) findViewById(R.id.email_error);

        /////////////////////
        passwordInputField = (EditText) findViewById(R.id.pw_input_field);
        passwordInputField.setHint(getString(R.string.password_input));
        ScaledActivity.setEditTextStyle(passwordInputField, 830.0, 20, 40);

        // Matches the unfocused state. The password starts hidden, so the eye-off icon is shown.
        showPasswordOffIcon();
        setInputTextOff(passwordInputField);

        passwordInputField.setOnFocusChangeListener(this);
        passwordInputField.setOnTouchListener(new PasswordTouchListener(3, SwitchLogin.this));
        passwordInputField.setOnEditorActionListener(new ImeActionHandler(SwitchLogin.this, 5));

        forgotPasswordButton = (Button) findViewById(R.id.pwFindBtn);
        passwordError = (TextView) findViewById(R.id.pw_error);

        /////////////////////
        loginButton = (Button) findViewById(R.id.doneBtn);
        registerButton = (Button) findViewById(R.id.bkToRegBtn);
        warningText  = (TextView) findViewById(R.id.warning);
        bottomMessage = (TextView) findViewById(R.id.login_bottom_msg);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Starts hidden and is not shown by any code in this activity.
        progressBar.setVisibility(View.GONE);

        /////////////////////
        ScaledActivity.configureLinearText(emailError, 32, 0, 720.0);
        ScaledActivity.configureLinearText(passwordError, 32, 0, 720.0);
        ScaledActivity.configureLinearText(warningText, 32, 27, 858.0);
        ScaledActivity.setRelativeTextLayout(bottomMessage, 30, 0, 0, 0, 24);

        /////////////////////
        forgotPasswordButton.setText(getString(R.string.password_forget));
        ScaledActivity.setButtonLinearLayout(forgotPasswordButton, 0, 75, 37, 150, 0);

        // Passing null removes the button's default state-driven elevation animation.
        loginButton.setStateListAnimator(null);
        loginButton.setText(getString(R.string.login));
        ScaledActivity.setButtonLinearLayout(loginButton, 575, 125, 47, 0, 90);
        ScaledActivity.applyRoundButtonBackground(SwitchLogin.this, loginButton);

        String regStr = getString(R.string.newuser);
        SpannableString regBtnText = new SpannableString(regStr);

        // The two colours split the string at a different index per section. For section 1,
        // characters 0 to 8 are grey, character 9 gets no span, and characters 10 to the end use
        // the button colour. For any other section, characters 0 to 3 are grey and the rest of the
        // string is coloured.
        if(ExamConstants.sectionNumber == 1) {
            regBtnText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.grey_5_color)),
                    0, 9, 0);
            regBtnText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.beginningTransBtnColor)),
                    10, regBtnText.length(), 0);
        } else {
            regBtnText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.grey_5_color)),
                    0, 4, 0);
            regBtnText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.beginningTransBtnColor)),
                    4, regBtnText.length(), 0);
        }

        registerButton.setText(regBtnText, TextView.BufferType.SPANNABLE);
        ScaledActivity.setButtonLinearLayout(registerButton, 0, 75, 37, 0, 42);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both texts are refreshed on every focus change, whichever field fired it, so emailText
        // and passwordText always hold the latest input.
        emailText = emailInputField.getText().toString();
        passwordText = passwordInputField.getText().toString();

        if (v == emailInputField) {
            if (hasFocus) {
                // Gaining focus clears any earlier error text and hides the hint. The hint comes
                // back on blur only when the field is still empty.
                emailError.setText("");

                emailInputField.setHint(null);

                //set logo
                Drawable email_logo = getDrawable(R.drawable.ic_email_on);

                email_logo.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));
                emailInputField.setCompoundDrawables(email_logo, null, null, null);
                emailInputField.setPadding((int) (30 * ScaledActivity.scale), 0, 0, 0);

                emailInputField.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(emailInputField);

                // The forced keyboard is shown only for the focus gain that follows a rejected
                // email, because the flag is cleared right here.
                if(showKeyboardOnFocus) {
                    showKeyboardOnFocus = false;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

            } else {
                if (emailText.isEmpty()) {
                    emailInputField.setHint(getString(R.string.email_input));
                    emailInputField.setHintTextColor(this.getResources().getColor(R.color.inputTextHintColorOff));
                }

                //set logo
                showEmailOffIcon();

                emailInputField.setBackgroundResource(R.drawable.edit_text_round_off);
            }
        }

        if (v == passwordInputField) {
            if (hasFocus) {
                passwordError.setText("");
                passwordFocused = true;

                passwordInputField.setHint(null);

                //set logo
                if(passwordVisible) {
                    System.out.println("!!! Password Toggle 01 ON ~");
                    showPasswordOnIcon();
                } else {
                    System.out.println("!!! Password Toggle 01 OFF ~");
                    showPasswordMixedIcons();
                }

                passwordInputField.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(passwordInputField);

                // Focus on the password field cancels any pending keyboard request left by the
                // email check.
                showKeyboardOnFocus = false;

            } else {
                passwordFocused = false;

                if (passwordText.isEmpty()) {
                    passwordInputField.setHint(getString(R.string.password_input));
                    passwordInputField.setHintTextColor(this.getResources().getColor(R.color.inputTextHintColorOff));
                }

                //set logo
                showPasswordOffIcon();

                passwordInputField.setBackgroundResource(R.drawable.edit_text_round_off);

                // showPasswordOffIcon has just set the eye-off icon. For a visible password, it is
                // replaced with the off lock icon plus the eye-on icon, so the eye still shows the
                // visibility state while the field is unfocused.
                if(passwordVisible) {
                    System.out.println("!!! Password Toggle 02 ON ~");
                    Drawable email_logo = getDrawable(R.drawable.ic_pw_off);
                    Drawable error_icon = getDrawable(R.drawable.ic_eye_on);

                    email_logo.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));
                    error_icon.setBounds(0, 0, (int) (54.0F * ScaledActivity.scale), (int) (54.0F * ScaledActivity.scale));

                    passwordInputField.setCompoundDrawables(email_logo, null, error_icon, null);
                    passwordInputField.setPadding((int) (30 * ScaledActivity.scale), 0, (int) (30 * ScaledActivity.scale), 0);
                } else {
                    System.out.println("!!! Password Toggle 02 OFF ~");
                    showPasswordOffIcon();
                }

            }
        }
    }

    public void backToSetting(View view) {
        onBackPressed();
    }

    /**
     * Focus is cleared first, and that runs the blur branch of onFocusChange, which restores the
     * normal background and icons. The error styling below comes after, so it overwrites them. In
     * the reverse order, the blur handler would replace the error background.
     */
    public void doLogin(View view) {
        emailInputField.clearFocus();
        passwordInputField.clearFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInputField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInputField.getWindowToken(), 0);

        String inputEmailString, inputPasswordString;
        inputEmailString = emailInputField.getText().toString();
        inputPasswordString = passwordInputField.getText().toString();

        // Clears any earlier warning so that a stale message does not stay next to the new result.
        warningText.setText("");

        //check if inputEmail is empty
        if (inputEmailString.isEmpty()) {
            emailError.setText(getString(R.string.email_error_1));

            emailInputField.setBackgroundResource(R.drawable.error_text_input);
            emailInputField.setHintTextColor(Color.RED);

            showEmailErrorIcons();
            // Arms the one-shot keyboard request, so tapping the email field again opens the
            // keyboard.
            showKeyboardOnFocus = true;

            emailValid = false;
        } else {
            if (!isValidEmail(inputEmailString)) {
                emailError.setText(getString(R.string.email_error_2));
                emailInputField.setBackgroundResource(R.drawable.error_text_input);
                emailInputField.setHintTextColor(Color.RED);

                showEmailErrorIcons();
                showKeyboardOnFocus = true;

                emailValid = false;
            } else {
                // For a valid email, the off icon is set again, replacing any error icons left
                // from an earlier failed attempt.
                emailValid = true;

                //set logo
                showEmailOffIcon();
            }
        }

        //check if inputPassword is empty
        if (inputPasswordString.isEmpty()) {
            passwordError.setText(getString(R.string.password_error_1));

            passwordInputField.setBackgroundResource(R.drawable.error_text_input);
            passwordInputField.setHintTextColor(Color.RED);

            showPasswordErrorIcons();
            passwordValid = false;
        } else {
            // A non-empty password counts as valid. Its icons stay as the blur from clearFocus
            // left them.
            passwordValid = true;
        }

        // The request starts only when both checks passed in this same call. Fresh arrays are
        // built each time, in the order email, password and login, register, forgot-password.
        if (emailValid && passwordValid) {
            startLoginRequest(new String[]{inputEmailString, inputPasswordString},
                    new Button[]{loginButton, registerButton, forgotPasswordButton});
        } else {

            // Any failed check plays the error sound through playSound, which releases any
            // previous player.
            playSound(R.raw.action_error);
        }
    }

    /**
     * Opens the password reset screen with no transition animation. finish removes this screen, so
     * the back key from there does not return here.
     */
    public void gotoFindPw(View view) {
        Intent intent = new Intent(getApplicationContext(), SwitchPwReset.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Same pattern as gotoFindPw: the register screen opens with no animation and this activity
     * finishes.
     */
    public void gotoRegPage(View view) {
        Intent intent = new Intent(getApplicationContext(), SwitchRegister.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Clearing focus first runs the blur styling for both fields. The keyboard is then hidden
     * using the decor view's window token, so it closes whichever field had focus.
     */
    public void hideKeyboard(View view) {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            emailInputField.clearFocus();
            passwordInputField.clearFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Returns to the profile editing screen and finishes this one. When returnToProfile is false,
     * nothing happens.
     */
    @Override
    public void onBackPressed() {
        if(returnToProfile) {
            Intent intent = new Intent(getApplicationContext(), EditProfile.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets ExamConstants.isMuted to true before hiding the dialog.
     */
    public void removeWelcomeDialog(View view) {
        ExamConstants.isMuted = true;
        welcomeDialog.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Each finished player is released. The field is nulled only when it still refers to this
     * player, so a player that playSound has already put in its place is not lost.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        if(mp == mediaPlayer) {
            mediaPlayer = null;
        }
    }

    /**
     * The static input fields are nulled only when their context is this activity. A newer
     * instance may already have replaced them with its own views, and those must stay in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(emailInputField != null && emailInputField.getContext() == this) {
            emailInputField = null;
        }
        if(passwordInputField != null && passwordInputField.getContext() == this) {
            passwordInputField = null;
        }

        //handler
        mainHandler.removeCallbacksAndMessages(null);

        if(uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        //async task
        if(loginTask != null) {
            // Passing true allows the running task to be interrupted. The printed value shows
            // whether the cancel request took effect.
            loginTask.cancel(true);
            System.out.println("!!! asyncTask: " + loginTask.isCancelled());
        }

        System.out.println("!!! Switch Login onDestroy");
    }
}
