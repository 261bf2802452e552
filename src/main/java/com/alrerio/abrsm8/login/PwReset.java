/*
 * Lets the user ask for a password reset by entering an email address. onCreate sizes every view
 * by the inherited scale factor and puts the email field in its inactive look. onFocusChange swaps
 * the field's icon, background and hint as it gains or loses focus. forgetPw validates the
 * address, and on failure it shows an error state and plays a sound. On success it passes the
 * address and buttons to showTextsAndButtons, which schedules work on uiHandler. errorShown links
 * forgetPw to the next focus gain. onDestroy drops pending handler work and the static field
 * reference.
 */
package com.alrerio.abrsm8.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.ScaledActivity;
import app.coordinator.PreDrawHandler;
import app.dispatch.TaskRunner;
import app.handler.DispatchHandler;
import app.settings.ExamConstants;
import app.ui.ImeActionHandler;
import display.WindowUtils;

import com.alrerio.abrsm8.R;

public class PwReset extends ScaledActivity implements View.OnFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public float scaleFactor;
    public ImageView waveBg, backIcon;
    public TextView resetTitle, resetMsg, emailError, warning;
    /**
     * This field is static and so is shared across instances. onDestroy clears it only when it
     * belongs to this activity, so a newer PwReset's field is left alone.
     */
    public static EditText emailInput;
    public Button backButton, resetButton, okButton;
    public ProgressBar progressBar;
    public String[] messages;
    public Button[] buttons;
    public boolean backEnabled = true;
    /**
     * Set by forgetPw when validation fails. It is cleared on the next focus gain, which also
     * toggles the soft keyboard back.
     */
    public boolean errorShown = false;
    public boolean handlerBusy = false;
    /**
     * Every message and runnable posted to this handler is removed in onDestroy.
     */
    public final DispatchHandler uiHandler = new DispatchHandler(4, this);
    public Handler handler;
    public MediaPlayer mediaPlayer;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_pw_reset);

        System.out.println("!!! hasNotchOPPO: "+ hasHeteromorphicScreen(this));
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

// align in the camera area
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        waveBg = findViewById(R.id.wave_bg);
        ViewGroup.LayoutParams layoutParams = waveBg.getLayoutParams();
        // The height is scaled in place before layout: with scale 1.0 it is 932 × 0.81 = 754.92,
        // cast to 754 px.
        layoutParams.height = (int) (932*0.81*scale);
        ViewTreeObserver vto = waveBg.getViewTreeObserver();
        vto.addOnPreDrawListener(new PreDrawHandler(PwReset.this, 1));

        backButton = findViewById(R.id.backBtn);
        layoutParams = backButton.getLayoutParams();
        // The back button is 200 × 200 in design units, so a scale of 0.5 gives 100 px.
        layoutParams.width = (int) (200 * scale);
        layoutParams.height = (int) (200 * scale);

        backIcon = findViewById(R.id.back_btn_icon);
        backIcon.getLayoutParams().width = (int) (65 * scale);
        backIcon.getLayoutParams().height = (int) (65 * scale);
        backIcon.setX((int) (42 * scale));
        backIcon.setY((int) (67 * scale));

        FrameLayout resetTitle_Msg = findViewById(R.id.reset_title_msg);

        resetTitle = findViewById(R.id.reset_title);
        configureFrameText(resetTitle, 0.75);

        SpannableString resetSpStr1 = createTitleSpannable(getString(R.string.forget_password_title_1));
        resetTitle.setText(resetSpStr1);

        resetMsg = findViewById(R.id.resetMsg);
        emailError = findViewById(R.id.email_error);
        resetButton = findViewById(R.id.resetBtn);
        warning = findViewById(R.id.warning);

        configureLinearText(resetMsg, 39, 0, 820.0);
        resetMsg.setText(getString(R.string.reset_msg_1));

        emailInput = findViewById(R.id.email_input_field);
        String emailInput_str = getString(R.string.email_input);
        emailInput.setHint(emailInput_str);
        setEditTextStyle(emailInput, 830.0, 60, 40);
        // The field starts in its inactive look before the focus and editor listeners are
        // attached.
        showEmailOffIcon();
        emailInput.setOnFocusChangeListener(this);
        emailInput.setOnEditorActionListener(new ImeActionHandler(this,1));
        setInputTextOff(emailInput);

        emailError = findViewById(R.id.email_error);// set location
        configureLinearText(emailError, 32, 0, 720.0);

        String resetButtonTxt = getString(R.string.reset_button);
        resetButton.setText(resetButtonTxt);
        setButtonLinearLayout(resetButton, 575, 125, 47, 0, 70);

        configureLinearText(warning, 32, 40, 858.0);

        okButton = findViewById(R.id.okBtn);
        String okButtonTxt = getString(R.string.ok_button);
        okButton.setText(okButtonTxt);
        setButtonLinearLayout(okButton, 575, 125, 47, 0, 70);
        okButton.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onFocusChange(View view, boolean isActive) {
        // The text is read up front so the blur branch can decide whether to restore the hint.
        String email = emailInput.getText().toString();
        if (view == emailInput) {
            if (isActive) {
                emailError.setText("");
                // The hint is removed while the field has focus and put back on blur only if the
                // field is still empty.
                emailInput.setHint(null);

                Drawable emailDrawableActive = getDrawable(R.drawable.ic_email_on);
                int iconSize = (int) (54 * scale);
                emailDrawableActive.setBounds(0, 0, iconSize, iconSize);
                emailInput.setCompoundDrawables(emailDrawableActive, null, null, null);
                emailInput.setPadding((int) (30 * scale), 0, 0, 0);
                emailInput.setBackgroundResource(R.drawable.edit_text_round);
                setInputTextOn(emailInput);
                if (errorShown) {
                    errorShown = false;
                    // toggle the soft keyboard
                    InputMethodManager inputMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // After a failed submit, forgetPw has hidden the keyboard, so refocusing
                    // toggles it open again with showFlags 2, which is SHOW_FORCED.
                    inputMM.toggleSoftInput(2,0);
                }
            }
            else {
                // A non-empty field keeps its text and gets no hint.
                if (email.isEmpty()) {
                    String emailInput_str = getString(R.string.email_input);
                    emailInput.setHint(emailInput_str);
                    emailInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                }
                showEmailOffIcon();
                emailInput.setBackgroundResource(R.drawable.edit_text_round_off);

            }
        }
    }

    public void bkToSignInPage(View view) {
        System.out.println("!!! PwReset call SignIn.class");
        Intent intent = new Intent(getApplicationContext(), SignIn.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void forgetPw(View view) {
        // Clearing focus triggers onFocusChange(false), which applies the blur look. Because that
        // runs first, the error or valid styling set below is what remains on screen.
        warning.setText("");
        emailInput.clearFocus();

        InputMethodManager inputMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMM.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);

        emailError.setText("");
        emailInput.setBackgroundResource(R.drawable.edit_text_round);
        emailInput.setHintTextColor(getResources().getColor(R.color.inputTextColor));
        boolean validEmail = false;
        String email = emailInput.getText().toString();
        // There are three outcomes: an empty field shows email_error_1, a value that fails
        // isValidEmail shows email_error_2, and any other value counts as valid.
        if (email.isEmpty()) {
            emailError.setText(getString(R.string.email_error_1));
            emailInput.setBackgroundResource(R.drawable.error_text_input);
            emailInput.setHintTextColor(Color.RED);
            showEmailError();

            errorShown = true;
            playSound(R.raw.action_error);
        }
        else {
            if(isValidEmail(email)) {
                validEmail = true;
            }
            else {
                emailError.setText(getString(R.string.email_error_2));
                emailInput.setBackgroundResource(R.drawable.error_text_input);
                emailInput.setHintTextColor(Color.RED);
                showEmailError();

                errorShown = true;
                playSound(R.raw.action_error);
            }
        }

        if (validEmail) {
            emailError.setText("");
            emailInput.setBackgroundResource(R.drawable.edit_text_round_off);
            emailInput.setHintTextColor(getResources().getColor(R.color.inputTextColor));
            showEmailOffIcon();
            // The address and the two buttons are wrapped in arrays, so messages holds one element
            // here.
            showTextsAndButtons(new String[] {email}, new Button[] {backButton, resetButton});
        }
    }

    /**
     * The error look puts icons on both sides and adds right padding. showEmailOffIcon resets the
     * right padding to 0.
     */
    public final void showEmailError() {
        Drawable emailDrawableAlert = getDrawable(R.drawable.ic_email_error);
        Drawable inputAlert = getDrawable(R.drawable.ic_error);
        int iconSize = (int)(54 * scale);
        emailDrawableAlert.setBounds(0, 0, iconSize, iconSize);
        inputAlert.setBounds(0, 0, iconSize, iconSize);
        emailInput.setCompoundDrawables(emailDrawableAlert, null, inputAlert, null);
        emailInput.setPadding((int) (30 * scale), 0, (int) (30 * scale), 0);
    }

    public final void showEmailOffIcon() {
        Drawable emailDrawableOff = getDrawable(R.drawable.ic_email_off);
        int iconSize = (int)(54 * scale);
        emailDrawableOff.setBounds(0, 0, iconSize, iconSize);
        emailInput.setCompoundDrawables(emailDrawableOff, null, null, null);

        emailInput.setPadding((int) (30 * scale), 0, 0, 0);
    }

    public void hideKeyboard(View view) {
        // Focus is cleared and the keyboard hidden only when the window and its decor view exist.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            emailInput.clearFocus();
            InputMethodManager inputMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMM.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public final void onBackPressed() {
        // 如果允许返回系统响应，则模拟点击返回按钮
        if (backEnabled) {
            // Pressing the back key runs the back button's click handler, so it acts like tapping
            // that button. While backEnabled is false, the key does nothing.
            backButton.performClick();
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

    // play the sound immediately
    @Override
    public final void onPrepared(MediaPlayer mp) { mp.start(); }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.release();
        // The field is cleared only when it still refers to this player, since a later playSound
        // call may already have replaced it.
        if (mp == mediaPlayer) mediaPlayer = null;
    }

    public final void playSound(int resId) {
        // Each call creates a new player. Any earlier one is released by onCompletion when it
        // finishes.
        mediaPlayer = MediaPlayer.create(this, resId);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // create returns a prepared player, so onPrepared is not called and playback starts here
        mediaPlayer.start();
    }

    public final void showTextsAndButtons(String[] messages, Button[] buttons) {

        int retryCount = ExamConstants.retryCount;
        // Unlocks the shared ExamConstants.isLocked state before any new UI work is scheduled.
        ExamConstants.isLocked = false;

        if (!handlerBusy) {
            // Message 4 is sent to uiHandler after 1 ms, so it is handled before the task posted
            // below.
            uiHandler.sendEmptyMessageDelayed(4, 1);
            handlerBusy = false;
        }

        // The TaskRunner gets the messages and buttons and runs 200 ms later on the same handler.
        uiHandler.postDelayed(new TaskRunner(this, messages, buttons, 16, 0), 200);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing everything queued (the null token matches all) keeps delayed messages and the
        // TaskRunner from running after this activity is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (emailInput != null && emailInput.getContext() == this) emailInput = null;
    }
}
