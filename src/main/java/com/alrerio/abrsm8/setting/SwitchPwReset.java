/*
 * Runs the password-reset screen. onCreate sizes the views by the inherited scale factor, and the
 * email field swaps its icon, background and hint as focus moves. forgetPw checks the typed
 * address before handing it on. An empty or malformed address sets an error message, red error
 * icons, an error sound and the keyboardPending flag, which makes the next focus gain force the
 * soft keyboard open. A valid address goes to postResetRequest, which sends message 4 to the
 * DispatchHandler and posts a TaskRunner carrying the address and the back and reset buttons 200
 * ms later. onDestroy drops pending handler work, cancels the reset task, releases the sound
 * player and clears the static field.
 */
package com.alrerio.abrsm8.setting;

import display.WindowUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrerio.abrsm8.R;

import app.download.PasswordResetTask;

import app.ui.ImeActionHandler;

import app.dispatch.TaskRunner;

import app.base.ScaledActivity;

import app.settings.ExamConstants;


import app.coordinator.PreDrawHandler;

import app.handler.DispatchHandler;

public class SwitchPwReset extends ScaledActivity implements View.OnFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Used by postResetRequest, and emptied of all callbacks and messages in onDestroy so queued
     * reset work does not run after the screen is gone.
     */
    public final DispatchHandler handler = new DispatchHandler(9, this);
    public TextView warningText, resetTitle, resetMsg, emailError;
    public Button resetButton, okButton, backButton;
    public ProgressBar progressBar;
    public ImageView waveBg, backIcon;
    /**
     * Static, so the reference outlives this activity instance; onDestroy nulls it only while it
     * still points at a view of this instance.
     */
    public static EditText emailInput;
    public MediaPlayer mediaPlayer;
    public float fieldScale;
    public Handler uiHandler;
    public PasswordResetTask passwordResetTask;
    public String[] emails;
    public Button[] buttons;

    public boolean messageSent = false;
    /**
     * While false, onBackPressed ignores the back key.
     */
    public boolean backEnabled = true;
    /**
     * Set by forgetPw on a validation error and consumed by onFocusChange, which then forces the
     * soft keyboard open once.
     */
    public boolean keyboardPending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);  // in ScaledActivity
        setContentView(R.layout.activity_pw_reset);
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        // On screens that hasHeteromorphicScreen reports true for, FLAG_FULLSCREEN is dropped and
        // a non-fullscreen window is forced.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Cut-out mode attributes exist only from API 28, so only there are the attributes copied,
        // adjusted by WindowUtils and written back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        waveBg = findViewById(R.id.wave_bg);
        // Sizes are design units times scale, truncated to int; with scale 0.5 this height becomes
        // 377 px.
        waveBg.getLayoutParams().height = (int) (754.5600000000001 * scale);
        waveBg.getViewTreeObserver().addOnPreDrawListener(new PreDrawHandler(this,2));
        backButton = findViewById(R.id.backBtn);
        backButton.getLayoutParams().width = (int) (200 * scale);
        backButton.getLayoutParams().height = (int) (200 * scale);
        backIcon = findViewById(R.id.back_btn_icon);
        backIcon.getLayoutParams().width = (int) (65 * scale);
        backIcon.getLayoutParams().height = (int) (65 * scale);
        // The icon is offset inside the 200-unit back button; scale 0.5 gives x 21 and y 33.
        backIcon.setX((int) (42 * scale));
        backIcon.setY((int) (67 * scale));

        FrameLayout titleMsgLayout = findViewById(R.id.reset_title_msg);
        resetTitle  = findViewById(R.id.reset_title);
        configureFrameText(resetTitle, 0.75);
        String string1 = getString(R.string.forget_password_title_1);
        CharSequence spans = createTitleSpannable(string1);
        resetTitle.setText(spans);

        resetMsg  = findViewById(R.id.resetMsg);
        emailError = findViewById(R.id.email_error);
        resetButton = findViewById(R.id.resetBtn);
        warningText = findViewById(R.id.warning);

        configureLinearText(resetMsg, 39, 0, 820.0);
        resetMsg.setText(getString(R.string.reset_msg_1));

        emailInput = findViewById(R.id.email_input_field);
        emailInput.setHint(getString(R.string.email_input));
        setEditTextStyle(emailInput, 830.0, 60, 40);
        // Starts the field in its unfocused look; onFocusChange and forgetPw later switch the icon
        // between the on, off and error states.
        setEmailOffIcon();

        emailInput.setOnFocusChangeListener(this);
        emailInput.setOnEditorActionListener(new ImeActionHandler(this,6));
        setInputTextOff(emailInput);
        emailError = findViewById(R.id.email_error);
        configureLinearText(emailError, 32, 0, 720.0);
        resetButton.setText(getString(R.string.reset_button));
        setButtonLinearLayout(resetButton, 575, 125, 47, 0, 70);
        configureLinearText(warningText, 32, 40, 858.0);
        okButton = findViewById(R.id.okBtn);
        okButton.setText(getString(R.string.ok_button));
        setButtonLinearLayout(okButton, 575,125, 47, 0, 70);
        okButton.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Switches the email field between its active look (on icon, rounded background, no hint) and
     * its inactive look. On blur the hint comes back only if the field is still empty, so typed
     * text is not covered.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Read before the branch so the blur case can test whether anything was typed.
        String inputUserPw = emailInput.getText().toString();
        if (v == emailInput) {  // check which has focus
            if (hasFocus) {  // when active
                emailError.setText("");
                emailInput.setHint(null);
                Drawable drawable = getDrawable(R.drawable.ic_email_on);
                int width = (int) (54 * scale); // adjust size
                int height = (int) (54 * scale);
                drawable.setBounds(0, 0, width, height);
                emailInput.setCompoundDrawables(drawable, null, null, null);
                emailInput.setPadding((int) (30 * scale), 0, 0, 0);
                emailInput.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(emailInput);
                // Gaining focus forces the keyboard up only after a failed submit. The flag is
                // cleared first, so later focus changes leave the keyboard to the system.
                if (keyboardPending) {
                    keyboardPending = false;
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else {  // lose focus
                if (inputUserPw.isEmpty()) {
                    emailInput.setHint(getString(R.string.email_input));
                    emailInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                }
                setEmailOffIcon();
                emailInput.setBackgroundResource(R.drawable.edit_text_round_off);
            }
        }
    }

    /**
     * setCompoundDrawables uses the bounds already on the drawable, so they are set to 54 design
     * units square first; the 30-unit left padding keeps the text clear of the icon.
     */
    public final void setEmailOffIcon () {
        Drawable drawable = getDrawable(R.drawable.ic_email_off);
        int width = (int) (54 * scale); // adjust size
        int height = (int) (54 * scale);
        drawable.setBounds(0, 0, width, height);
        emailInput.setCompoundDrawables(drawable, null, null, null);
        emailInput.setPadding((int) (30 * scale), 0, 0, 0);
    }

    /**
     * The error state puts the error email icon on the left and a second error mark on the right,
     * with 30-unit padding on both sides so the text clears both icons.
     */
    public final void showErrorIcons () {
        Drawable drawableLeft = getDrawable(R.drawable.ic_email_error);
        Drawable drawableRight = getDrawable(R.drawable.ic_error);
        int width = (int) (54 * scale); // adjust size
        int height = (int) (54 * scale);
        drawableLeft.setBounds(0, 0, width, height);
        drawableRight.setBounds(0, 0, width, height);
        emailInput.setCompoundDrawables(drawableLeft, null, drawableRight, null);
        emailInput.setPadding((int) (30 * scale), 0, (int) (30 * scale), 0);
    }

    /**
     * Opens SwitchLogin with no transition animation and finishes this screen so it does not stay
     * under the sign-in page.
     */
    public void bkToSignInPage(View view) {
        Intent intent = new Intent(getApplicationContext(), SwitchLogin.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Clears focus first so onFocusChange restores the inactive look, then hides the keyboard
     * using the decor view's window token.
     */
    public void hideKeyboard(View view) {
        if (getWindow() != null && getWindow().getDecorView() != null) { // avoid self crash
            emailInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Checks for empty text first, then checks the format with isValidEmail. Both failures apply
     * the same red error state and differ only in the message: an empty field gets email_error_1,
     * and text that isValidEmail rejects gets email_error_2.
     */
    public void forgetPw(View view) {
        warningText.setText("");
        emailInput.clearFocus(); // Clear focus
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is cleared before validation, so onFocusChange runs its blur branch first and the
        // error styling below then overwrites it.
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);

        emailError.setText(""); // reset text
        emailInput.setBackgroundResource(R.drawable.edit_text_round);
        emailInput.setHintTextColor(getResources().getColor(R.color.inputTextColor));
        String saveEmail = emailInput.getText().toString();
        if (saveEmail.isEmpty()) {
            emailError.setText(getString(R.string.email_error_1));
            emailInput.setBackgroundResource(R.drawable.error_text_input);
            emailInput.setHintTextColor(Color.RED);
            keyboardPending = true;
            showErrorIcons();
            playSound(R.raw.action_error);
        } else if (!isValidEmail(saveEmail)) {
            emailError.setText(getString(R.string.email_error_2));
            emailInput.setBackgroundResource(R.drawable.error_text_input);
            emailInput.setHintTextColor(Color.RED);
            keyboardPending = true;
            showErrorIcons();
            playSound(R.raw.action_error);
        }else {
            emailError.setText("");
            emailInput.setBackgroundResource(R.drawable.edit_text_round_off);
            emailInput.setHintTextColor(getResources().getColor(R.color.inputTextColor));
            setEmailOffIcon();
            // The address and the back and reset buttons are wrapped in one-element and
            // two-element arrays for the request.
            postResetRequest(new String[]{saveEmail}, new Button[]{backButton, resetButton});
        }
    }

    /**
     * Releases any earlier player before creating the new one, so only one player is held at a
     * time.
     */
    public final void playSound(int resId) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, resId);
        mediaPlayer.setOnPreparedListener(this); // create returns a prepared player, so it is started below
        mediaPlayer.setOnCompletionListener(this); // This will handle the completion of the MediaPlayer playback
        mediaPlayer.start();
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.release(); // releaseMediaPlayer once finish playing
    }

    /**
     * Resets ExamConstants.isLocked and sends message 4 after 1 ms, then posts the TaskRunner
     * after 200 ms. On the same handler the message is therefore dispatched before the runner.
     */
    public final void postResetRequest(String[] targetEmails, Button[] targetButtons) {
        ExamConstants.isLocked = false;
        if (!messageSent) {
            handler.sendEmptyMessageDelayed(4, 1);
            messageSent = false;
        }
        handler.postDelayed(new TaskRunner(this, targetEmails, targetButtons, 20, 0), 200);
    }

    @Override
    public final void onBackPressed() {
        // The back key replays a click on the back button, so both ways out share that button's
        // click handling.
        if (!backEnabled) {
        } else {
            backButton.performClick();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Cleans up in this order: pending handler work, the reset task (cancel with interrupt), the
     * sound player, and then the static field. The field is cleared only if its view belongs to
     * this instance, so a newer instance that has already replaced it keeps its field.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (passwordResetTask != null) {
            passwordResetTask.cancel(true);
            System.out.println("!!! asyncTask: " + passwordResetTask.isCancelled());
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (emailInput != null && emailInput.getContext() == this) {
            emailInput = null;
        }
        System.out.println("!!! Switch PwReset onDestroy");
    }

}
