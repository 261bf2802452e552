/*
 * Runs a two-step sign-up screen: a name section with first and last name, then an account section
 * with email, password, confirmation and a role choice. onCreate must run first, because it binds
 * the static inputs and the other views that every other method dereferences. The activity is the
 * focus listener for all five inputs, so leaving a field validates it and swaps its icons. It
 * records the results in shared flags such as emailValid, passwordValid and confirmValid.
 * tempNameNext and gotoName switch between the two sections. doReg re-checks the account fields,
 * maps the chosen role to a flag string and hands everything to submitRegistration, which posts
 * delayed work on uiHandler that onDestroy cancels.
 */
package com.alrerio.abrsm8.login;

import app.analytics.AnalyticsTracker;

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
import android.view.ViewTreeObserver;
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
import app.dispatch.TaskRunner;
import app.dispatch2.PasswordToggleListener;
import app.dispatch2.RegisterEditorActionListener;
import app.dispatch2.RegisterLayoutListener;
import app.feature.steps.ScreenStepTask;
import app.handler.DispatchHandler;
import app.layout.LayoutListener;
import app.settings.ExamConstants;
import display.WindowUtils;
import app.worker.DispatchRunnable;

/**
 * Implements the focus listener for the five inputs and both media player callbacks itself, so
 * playSound and onFocusChange route back into this instance.
 */
public class Register extends ScaledActivity implements View.OnFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
    /**
     * Static, so every new Register overwrites them in onCreate; every method below reads them
     * without null checks and so relies on onCreate having run.
     */
    public static EditText firstNameInput;
    public static EditText lastNameInput;
    public static EditText emailInput;
    public static EditText passwordInput;
    public static EditText confirmPasswordInput;

    public String[] pendingStrings;
    public Button[] pendingButtons;
    
    public float scaleFactor;
    public LinearLayout nameSection, acScroll;
    public ImageView waveBackground, backButtonIcon, acWaveBackground, acTopLogo, acBoxBackground, acBackButtonIcon;
    public Button nameBackButton, nextButton, acBackButton, doneButton;

    /**
     * The five error views show one message per field; each is emptied when its field gains focus
     * and filled by the blur checks in onFocusChange or by doReg and tempNameNext.
     */
    public TextView helloText, firstNameError, lastNameError, emailError, passwordError, confirmPasswordError, askWhoText, warningText, acTitle;

    /**
     * firstName through confirmPassword are text snapshots refreshed at the start of every
     * onFocusChange; tempNameNext also sets the names, which doReg then submits, and gotoName
     * nulls the three account strings. selectedRole holds the checked radio button's label from
     * doReg.
     */
    public String firstName, lastName, email, password, confirmPassword, selectedRole;
    /**
     * The three Valid flags are written both by the blur checks and by doReg, and doReg submits
     * only when all three are true. passwordVisible and confirmVisible pick eye-on or eye-off
     * icons. keyboardRequested is consumed once by the email focus branch. allowBackNavigation
     * gates onBackPressed.
     */
    public boolean emailChecked = false, passwordChecked = false, confirmChecked = false, emailValid = false, passwordValid = false, confirmValid = false, confirmFocused = false, passwordFocused = false, passwordVisible = false, confirmVisible = false, registerPending = false, allowBackNavigation = true, keyboardRequested = false;
    
    public RelativeLayout acTop, acTopSecond;
    public int spareCounter = 0;
    public ShadowContainer acBoxParent;
    
    public RadioButton parentRadio, teacherRadio, studentRadio;
    public RadioGroup whoGroup;
    
    public ProgressBar progressBar;
    
    /**
     * Carries message 4 from submitRegistration plus the delayed TaskRunner and ScreenStepTask;
     * onDestroy removes everything still queued on it.
     */
    public final DispatchHandler uiHandler = new DispatchHandler(5, this);
    
    /**
     * Holds only the player started by the latest playSound call; it is nulled when that player
     * completes.
     */
    public MediaPlayer soundPlayer;
    /**
     * Any callbacks still queued on it are dropped in onDestroy when it is non-null.
     */
    public Handler pendingHandler;
    /**
     * Obtained in onCreate and used to log a screen view each time a section is entered.
     */
    public AnalyticsTracker tracker;

    /* -- 點擊後自動出現 Email 的設定 -- */
    public final void showEmailErrorState()
    {
        // Email icon on the left and error icon on the right, both squares of 54 times scale
        // pixels; at scale 0.5 each is 27 px after the int cast.
        Drawable emailErrorDrawable = getDrawable(R.drawable.ic_email_error);
        Drawable iconErrorDrawable = getDrawable(R.drawable.ic_error);
        
        // setCompoundDrawables draws each drawable at the bounds it already has, so the size must
        // be set here first; a drawable without bounds would not show at its intended size.
        emailErrorDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        iconErrorDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        
        // 設定 error 後的 icon
        emailInput.setCompoundDrawables(emailErrorDrawable, null, iconErrorDrawable, null);
        
        // 設定 icon 可見
        emailInput.setPadding((int)(30 * scale), 0, (int)(30 * scale),0);
    }
    
    /**
     * Drops the right-hand drawable and sets the right padding back to 0; used on email blur, in
     * gotoName and in onCreate to give the unfocused look.
     */
    public final void resetEmailIcon()
    {
        Drawable emailOffDrawable = getDrawable(R.drawable.ic_email_off);
        emailOffDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        
        // 設定 icon 初始狀態
        emailInput.setCompoundDrawables(emailOffDrawable, null, null, null);
        
        // Right padding is 0 here, against 30 times scale wherever a right-hand icon is shown.
        emailInput.setPadding((int)(30 * scale), 0, 0,0);
    }
    
    /**
     * Shared by both password inputs; the blur checks in onFocusChange call it when a length,
     * character or match rule fails.
     */
    public final void showPasswordErrorIcons(EditText inputField)
    {
        Drawable pwErrorDrawable = getDrawable(R.drawable.ic_pw_error);
        Drawable iconErrorDrawable = getDrawable(R.drawable.ic_error);
        
        pwErrorDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        iconErrorDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        
        // 設定 error 後的 icon
        inputField.setCompoundDrawables(pwErrorDrawable, null, iconErrorDrawable, null);
        
        // 設定 icon 可見
        inputField.setPadding((int)(30 * scale), 0, (int)(30 * scale),0);
    }
    
    /**
     * Unfocused left icon with an eye-on right icon; the blur branch uses it when the field's
     * visibility flag is true.
     */
    public final void setPasswordIconsEyeOn(EditText inputField)
    {
        Drawable pwOffDrawable = getDrawable(R.drawable.ic_pw_off);
        Drawable iconOnDrawable = getDrawable(R.drawable.ic_eye_on);
        
        pwOffDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        iconOnDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        
        // 設定 eye on icon
        inputField.setCompoundDrawables(pwOffDrawable, null, iconOnDrawable, null);
        
        // 設定 icon 可見
        inputField.setPadding((int)(30 * scale), 0, (int)(30 * scale),0);
    }
    
    /**
     * Unfocused left icon with eye-off; the blur branch uses it when text is masked, and onCreate
     * and gotoName use it as the reset state.
     */
    public final void setPasswordIconsEyeOff(EditText inputField)
    {
        Drawable pwOffDrawable = getDrawable(R.drawable.ic_pw_off);
        Drawable iconOffDrawable = getDrawable(R.drawable.ic_eye_off);
        
        pwOffDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        iconOffDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        
        // 設定 eye off icon
        inputField.setCompoundDrawables(pwOffDrawable, null, iconOffDrawable, null);
        
        // 設定 icon 可見
        inputField.setPadding((int)(30 * scale), 0, (int)(30 * scale),0);
    }
    
    /**
     * Focused left icon (pw_on) with eye-on, chosen on focus gain when the field's visibility flag
     * is true.
     */
    public final void setPasswordFocusIconsShown(EditText inputField)
    {
        Drawable pwOnDrawable = getDrawable(R.drawable.ic_pw_on);
        Drawable iconOnDrawable = getDrawable(R.drawable.ic_eye_on);
        
        pwOnDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        iconOnDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        
        // 設定 eye on icon
        inputField.setCompoundDrawables(pwOnDrawable, null, iconOnDrawable, null);
        
        // 設定 icon 可見
        inputField.setPadding((int)(30 * scale), 0, (int)(30 * scale),0);
    }
    
    /**
     * Focused left icon with eye-off, chosen on focus gain when the field's text is masked.
     */
    public final void setPasswordFocusIconsHidden(EditText inputField)
    {
        Drawable pwOnDrawable = getDrawable(R.drawable.ic_pw_on);
        Drawable iconOffDrawable = getDrawable(R.drawable.ic_eye_off);
        
        pwOnDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        iconOffDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        
        // 設定 eye off icon
        inputField.setCompoundDrawables(pwOnDrawable, null, iconOffDrawable, null);
        
        // 設定 icon 可見
        inputField.setPadding((int)(30 * scale), 0, (int)(30 * scale),0);
    }
    
    /**
     * Tick icon on the right, set only by a blur check that passes.
     */
    public final void setPasswordValidIcons(EditText inputField)
    {
        Drawable pwOffDrawable = getDrawable(R.drawable.ic_pw_off);
        Drawable tickDrawable = getDrawable(R.drawable.ic_tick);
        
        pwOffDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        tickDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
        
        // 設定 tick icon
        inputField.setCompoundDrawables(pwOffDrawable, null, tickDrawable, null);
        
        // 設定 icon 可見
        inputField.setPadding((int)(30 * scale), 0, (int)(30 * scale),0);
    }
    /* -- 點擊後自動出現 Email 的設定 ~ -- */

    public final void playSound(int soundId) {
        // Each call releases the previous player, creates a new one and overwrites soundPlayer.
        // create returns an already prepared player, so playback starts here.
        if (soundPlayer != null) {
            // Releasing first means at most one player started here is alive at a time; a sound
            // still playing is cut off by the next call.
            soundPlayer.release();
        }
        soundPlayer = MediaPlayer.create(this, soundId);
        soundPlayer.setOnPreparedListener(this);
        soundPlayer.setOnCompletionListener(this);
        soundPlayer.start();
    }

    /**
     * Starts any player that reports it is prepared.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Releases the finished player, then clears the field only if it still points at this
        // player, so a newer player from a later playSound is kept.
        mediaPlayer.release();
        if (mediaPlayer == soundPlayer) {
            soundPlayer = null;
        }
    }

    @Override
    public final void onBackPressed() {
        if (allowBackNavigation)
        {
            if (nameSection.getVisibility() == View.VISIBLE)
                nameBackButton.performClick();

            if (acTop.getVisibility() == View.VISIBLE)
                acBackButton.performClick();
        }
    }

    /**
     * Clearing focus on the five inputs makes onFocusChange run its blur handling, including
     * validation and error sounds, for the field that had focus before the keyboard is hidden.
     */
    public void hideKeyboard(View view)
    {
        // The decor view supplies the window token used to hide the keyboard, so the method skips
        // all work when there is no window or decor view.
        if (getWindow() != null && getWindow().getDecorView()!= null) {
            // clear focus from all input fields
            firstNameInput.clearFocus();
            lastNameInput.clearFocus();
            emailInput.clearFocus();
            passwordInput.clearFocus();
            confirmPasswordInput.clearFocus();
            
            final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Final check behind the done action. Clearing focus first runs the blur checks of the focused
     * field; the email, password and confirmation rules are then applied again here on the current
     * text.
     */
    public void doReg(View view)
    {
        emailInput.clearFocus();
        passwordInput.clearFocus();
        confirmPasswordInput.clearFocus();
        
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
        
        // Both password fields are masked again and their flags reset, so the next focus gain
        // picks the eye-off icons.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordVisible = false;
        confirmPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        confirmVisible = false;
        
        String emailString = emailInput.getText().toString();
        String pwString = passwordInput.getText().toString();
        String confirmPwString = confirmPasswordInput.getText().toString();
        // The names come from the snapshots taken by onFocusChange or tempNameNext, because the
        // name inputs sit in the hidden section by now.
        String firstNameString = firstName;
        String lastNameString = lastName;

        System.out.println("!!! checkPwCharValidation: " + isValidPassword(pwString));

        // Check email:
        if (emailString.isEmpty() || !isValidEmail(emailString))
        {
            // Empty text is tested before isValidEmail, so an empty field gets the same
            // email_error_2 message as a malformed one, and an error sound plays.
            emailError.setText(getString(R.string.email_error_2));
            emailInput.setBackgroundResource(R.drawable.error_text_input);
            emailInput.setHintTextColor(Color.RED);
            emailValid = false;
            playSound(R.raw.action_error);
        }
        else
        {
            emailValid = true;
        }

        //Check password: < 8 charcters
        if (!pwString.isEmpty() && pwString.length() >= 8)
        {
          if (!isValidPassword(pwString))
          {
            passwordError.setText(getString(R.string.register_error_4));
            passwordInput.setBackgroundResource(R.drawable.error_text_input);
            passwordInput.setHintTextColor(Color.RED);
            passwordValid = false;
          }
          else
          {
            passwordValid = true;
          }
        }
        else
        {
          passwordError.setText(getString(R.string.register_error_2));
          passwordInput.setBackgroundResource(R.drawable.error_text_input);
          passwordInput.setHintTextColor(Color.RED);
          passwordValid = false;
          playSound(R.raw.action_error);
        }

        // Check confirm password matches password
        if (!confirmPwString.isEmpty() && confirmPwString.equals(pwString))
        {
          confirmValid = true;
        }
        else
        {
          confirmPasswordError.setText(getString(R.string.register_error_3));
          confirmPasswordInput.setBackgroundResource(R.drawable.error_text_input);
          confirmPasswordInput.setHintTextColor(Color.RED);
          confirmValid = false;
          playSound(R.raw.action_error);
        }

        // Get value from the RadioGroup
        int selectedId = whoGroup.getCheckedRadioButtonId();
        
        // find the radiobutton by returned id
        RadioButton radioButton = (RadioButton) findViewById(selectedId);
        // The role is read from the button's visible label, so it depends on the same localized
        // strings used to label the buttons.
        selectedRole = radioButton.getText().toString();
        System.out.println("!!!radioButton.getText(): " + selectedRole);

        // -- 判斷若是 teacher, 則 FLAG_ROLE = "2", 若是 student, 則 FLAG_ROLE = 1, 若是 parent, 則 FLAG_ROLE = 3
        String FLAG_ROLE = "1";

        // Compares the label with the localized role strings: student or any unmatched label keeps
        // "1", teacher gives "2", parent gives "3". For example, choosing the teacher button
        // yields FLAG_ROLE "2".
        if (!selectedRole.equals(getString(R.string.who_student)))
        {
          if (selectedRole.equals(getString(R.string.who_teacher)))
          {
            FLAG_ROLE = "2";

          } else if (selectedRole.equals(getString(R.string.who_parent)))
          {
            FLAG_ROLE = "3";
          }
        }

        // Only the three account flags gate submission; the names were checked earlier by
        // tempNameNext. When any flag is false, the error states set above stay on screen and
        // nothing is sent.
        if (emailValid && passwordValid && confirmValid)
        {
            Button[] buttons = {acBackButton, doneButton};
            // Array order is email, password, first name, last name, two empty strings and the
            // role flag at index 6; the back and done buttons go along with it.
            submitRegistration(new String[]{emailString, pwString, firstNameString, lastNameString, "", "", FLAG_ROLE}, buttons);
        }
    }
    
    @SuppressWarnings("unused")
    public final void submitRegistration(String[] userData, Button[] uiButtons)
    {
        int currentAttempts = ExamConstants.retryCount;
        ExamConstants.isLocked = false;
        
        if (!registerPending)
        {
            uiHandler.sendEmptyMessageDelayed(4, 1);
            registerPending = false;
        }
        
        uiHandler.postDelayed(new TaskRunner(this, userData, uiButtons, 17, 0), 200);
    }
    
    /**
     * Opens SignIn with no transition animation and finishes this activity, so Back from SignIn
     * does not return here.
     */
    public void gotoSignIn(View view)
    {
        System.out.println("!!! Register call SignIn.class");
        
        Intent intent = new Intent(getApplicationContext(), SignIn.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
    firstName = firstNameInput.getText().toString();
    lastName = lastNameInput.getText().toString();
    email = emailInput.getText().toString();
    password = passwordInput.getText().toString();
    confirmPassword = confirmPasswordInput.getText().toString();


    // Focus gain clears the error and hint and shows the focused background; on loss the hint
    // comes back only when the field is empty.
    if (v == firstNameInput)
    {
        if (hasFocus)
        {
            firstNameError.setText("");
            firstNameInput.setHint(null);
            firstNameInput.setBackgroundResource(R.drawable.edit_text_round);
            setInputTextOn(firstNameInput);
        } else {
            if (firstName.isEmpty()) {
                firstNameInput.setHint(getString(R.string.firstname_input));
                firstNameInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
            }

            firstNameInput.setBackgroundResource(R.drawable.edit_text_round_off);
        }
    }
    
    if (v == lastNameInput)
    {
        if (hasFocus)
        {
            lastNameError.setText("");
            lastNameInput.setHint(null);
            lastNameInput.setBackgroundResource(R.drawable.edit_text_round);
            setInputTextOn(lastNameInput);
        }
        else
        {
            if (lastName.isEmpty())
            {
                lastNameInput.setHint(getString(R.string.lastname_input));
                lastNameInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
            }

            lastNameInput.setBackgroundResource(R.drawable.edit_text_round_off);
        }
    }
    
    // Focus gain swaps in the focused email icon and drops the right icon and right padding.
    if (v == emailInput)
    {
        if (hasFocus)
        {
            emailError.setText("");
            emailInput.setHint(null);
            
            Drawable emailDrawable = getDrawable(R.drawable.ic_email_on);
                
            emailDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
            emailInput.setCompoundDrawables(emailDrawable, null, null, null);
            emailInput.setPadding((int)(30 * scale), 0, 0,0);

            emailInput.setBackgroundResource(R.drawable.edit_text_round);
            setInputTextOn(emailInput);
            
            // 顯示 keyboard for email
            if(keyboardRequested)
            {
                keyboardRequested = false;

                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
            
        }
        else
        {
            // On focus loss, three outcomes follow: empty text shows no error, malformed text
            // shows the error state with a sound, and a well-formed address starts the loading
            // icon and a follow-up step.
            resetEmailIcon();
            emailInput.setHint(getString(R.string.email_input));
            emailInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
            
            {
                emailInput.setBackgroundResource(R.drawable.edit_text_round_off);

                // For example, "a@b" gets whatever isValidEmail decides; if it returns false, the
                // field turns red, emailValid becomes false and the error sound plays.
                if (!email.isEmpty() && !isValidEmail(email)) {
                emailError.setText(getString(R.string.email_error_2));
                emailInput.setBackgroundResource(R.drawable.error_text_input);
                emailInput.setHintTextColor(Color.RED);
                showEmailErrorState();
                emailValid = false;
                emailChecked = false;
                playSound(R.raw.action_error);
                } else {
                    if (!email.isEmpty() && isValidEmail(email))
                    {
                        warningText.setText("");
                        emailChecked = false;

                        Drawable emailOffDrawable = getDrawable(R.drawable.ic_email_off);
                        Drawable loadDrawable = getDrawable(R.drawable.rotate_load_ani);
                        
                        emailOffDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
                        loadDrawable.setBounds(0, 0, (int)(54 * scale), (int)(54 * scale));
                        
                        // 設定 loading icon
                        emailInput.setCompoundDrawables(emailOffDrawable, null, loadDrawable, null);
                        
                        // 設定 icon 可見
                        emailInput.setPadding((int)(30 * scale), 0, (int)(30 * scale),0);
                        
                        // Index 2 of getCompoundDrawables is the right drawable, the one just set;
                        // the cast needs rotate_load_ani to implement Animatable, and the call
                        // starts it unless it is already running, in which case it stops it.
                        Animatable loadingImageAnimation = (Animatable) emailInput.getCompoundDrawables()[2];
                        if (!loadingImageAnimation.isRunning())
                            loadingImageAnimation.start();
                        else
                            loadingImageAnimation.stop();
                        
                        if(!registerPending)
                        {
                            registerPending = false;
                        }
                        
                        // The ScreenStepTask with code 28 runs on uiHandler after 200 ms and is
                        // what follows up on the loading state.
                        uiHandler.postDelayed(new ScreenStepTask(28, this), 200);
                    }
                }

            
            }
        }
    }
    
    // passwordFocused tracks focus; on focus gain the icon set depends on passwordVisible, so a
    // field that is showing its text keeps the eye-on icon.
    if (v == passwordInput)
    {
        if (hasFocus)
        {
            passwordError.setText("");
            passwordFocused = true;
            
            passwordInput.setHint(null);
            
            // 設定 eye icon
            if (passwordVisible)
            {
                System.out.println("!!! Password Toggle 01 ON ~");
                setPasswordFocusIconsShown(passwordInput);
            } else {
                System.out.println("!!! Password Toggle 01 OFF ~");
                setPasswordFocusIconsHidden(passwordInput);
            }
            
            passwordInput.setBackgroundResource(R.drawable.edit_text_round);
            setInputTextOn(passwordInput);
            
            keyboardRequested = false;
        }
        else
        {
            passwordFocused = false;
            
            // The hint returns only when the field is empty; the icons reflect the visibility flag
            // set by the touch toggle.
            if (password.isEmpty())
            {
                passwordInput.setHint(getString(R.string.password_input));
                passwordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
            }

            setPasswordIconsEyeOff(passwordInput);
            passwordInput.setBackgroundResource(R.drawable.edit_text_round_off);

            // 設定 eye icon
            if (passwordVisible)
            {
                System.out.println("!!! Password Toggle 02 ON ~");
                setPasswordIconsEyeOn(passwordInput);
            } else {
                System.out.println("!!! Password Toggle 02 OFF ~");
                setPasswordIconsEyeOff(passwordInput);
            }
            
            // Check password: length, then allowed characters
            if (password.length() > 0 && password.length() < 8)
            {
                passwordError.setText(getString(R.string.register_error_2));
                passwordInput.setBackgroundResource(R.drawable.error_text_input);
                passwordInput.setHintTextColor(Color.RED);
                showPasswordErrorIcons(passwordInput);
                passwordValid = false;
                playSound(R.raw.action_error);
            }
            else if (password.length() >= 8 && !isValidPassword(password))
            {
                passwordError.setText(getString(R.string.register_error_4));
                passwordInput.setBackgroundResource(R.drawable.error_text_input);
                passwordInput.setHintTextColor(Color.RED);
                showPasswordErrorIcons(passwordInput);
                passwordValid = false;
                passwordChecked = false;
                playSound(R.raw.action_error);
            }
            else if (password.length() >= 8 && isValidPassword(password)){
                setPasswordValidIcons(passwordInput);

                passwordChecked = true;
                // The done button's poll reads the password's check as passwordValid.
                passwordValid = true;
            }
        }
    }
    
    // Focus handling mirrors the password field but uses confirmVisible and confirmFocused.
    if (v == confirmPasswordInput)
    {
        if (hasFocus)
        {
            confirmPasswordError.setText("");
            confirmFocused = true;

            confirmPasswordInput.setHint(null);
            
            // 設定 eye icon
            if (confirmVisible)
            {
                System.out.println("!!! Password Toggle 03 ON ~");
                setPasswordFocusIconsShown(confirmPasswordInput);
            } else {
                System.out.println("!!! Password Toggle 03 OFF ~");
                setPasswordFocusIconsHidden(confirmPasswordInput);
            }
            
            confirmPasswordError.setText("");
            confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_round);
            setInputTextOn(confirmPasswordInput);
            
            keyboardRequested = false;
        }
        else
        {
            confirmFocused = false;
            
            if (confirmPassword.isEmpty())
            {
                confirmPasswordInput.setHint(getString(R.string.password_confirm_input));
                confirmPasswordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
            }

            setPasswordIconsEyeOff(confirmPasswordInput);
            confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_round_off);

            // 設定 eye icon
            if (confirmVisible)
            {
                System.out.println("!!! Password Toggle 04 ON ~");
                setPasswordIconsEyeOn(confirmPasswordInput);
            } else {
                System.out.println("!!! Password Toggle 04 OFF ~");
                setPasswordIconsEyeOff(confirmPasswordInput);
            }
            
            // Check confirm password matches password
            if (confirmPassword.length() > 0 && !confirmPassword.equals(password))
            {
                String warningMessage = "!!! pw warn 02";
                System.out.println(warningMessage);
                confirmPasswordError.setText(getString(R.string.register_error_3));
                confirmPasswordInput.setBackgroundResource(R.drawable.error_text_input);
                confirmPasswordInput.setHintTextColor(Color.RED);
                showPasswordErrorIcons(confirmPasswordInput);
                confirmValid = false;
                confirmChecked = false;
                playSound(R.raw.action_error);
            }
            else if (confirmPassword.length() >= 8 && confirmPassword.equals(password))
            {
                setPasswordValidIcons(confirmPasswordInput);

                confirmChecked = true;
                confirmValid = true;
            }
        }
    }
}
    
    /**
     * Returns to the name section and wipes the account section. Clearing focus first lets the
     * blur checks run on the old text; everything below then overwrites whatever error states they
     * set.
     */
    public void gotoName(View view)
    {
        emailInput.clearFocus();
        passwordInput.clearFocus();
        confirmPasswordInput.clearFocus();
        
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
        
        emailChecked = false;
        passwordChecked = false;
        confirmChecked = false;
        // The done button starts disabled again each time the account section is left.
        doneButton.setEnabled(false);
        
        warningText.setText("");
        
        emailError.setText("");
        emailInput.setBackgroundResource(R.drawable.edit_text_round);
        emailInput.setHint(getString(R.string.email_input));
        emailInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
        // Each field is emptied and ends on the unfocused background and default icons; the
        // earlier edit_text_round background is replaced two lines later.
        emailInput.getText().clear();
        emailInput.setBackgroundResource(R.drawable.edit_text_round_off);
        resetEmailIcon();
        
        passwordError.setText("");
        passwordInput.setBackgroundResource(R.drawable.edit_text_round);
        passwordInput.setHint(getString(R.string.password_input));
        passwordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
        passwordInput.getText().clear();
        passwordInput.setBackgroundResource(R.drawable.edit_text_round_off);
        setPasswordIconsEyeOff(passwordInput);
        
        confirmPasswordError.setText("");
        confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_round);
        confirmPasswordInput.setHint(getString(R.string.password_confirm_input));
        confirmPasswordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
        confirmPasswordInput.getText().clear();
        confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_round_off);
        setPasswordIconsEyeOff(confirmPasswordInput);

        // Restores the default role so doReg finds a checked button next time.
        whoGroup.check(studentRadio.getId());
        
        // These snapshots are read again by the next onFocusChange; doReg reads the inputs
        // directly, not these fields.
        email = null;
        password = null;
        confirmPassword = null;
        
        passwordFocused = false;
        passwordVisible = false;
        confirmFocused = false;
        confirmVisible = false;
        
        nameSection.setVisibility(View.VISIBLE);
        acTop.setVisibility(View.GONE);
        acTopSecond.setVisibility(View.GONE);
        acScroll.setVisibility(View.GONE);
        
        // Logs the name screen again, the same view recorded in onCreate.
        ScaledActivity.logContentViewSimple(tracker, "Aurabook_ABRSM_4", "Create Account Insert Name", "Create Account - Insert Name");
    }

@Override
  public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      applyLocale(ExamConstants.sectionNumber);

        setContentView(R.layout.activity_register);
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        // Keep the status bar visible on notched screens
        if (hasHeteromorphicScreen(this))
        {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // The cutout mode is applied only on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attribs = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(attribs);
            this.getWindow().setAttributes(attribs);
        }

        tracker = AnalyticsTracker.getInstance(this);
        ScaledActivity.logContentViewSimple(tracker, "Aurabook_ABRSM_4", "Create Account Insert Name", "Create Account - Insert Name");

        waveBackground = (ImageView) findViewById(R.id.wave_bg);
        
        // Sizes are design pixels times scale, truncated to int; at scale 1.0 the wave is 754 px
        // high.
        waveBackground.getLayoutParams().height = (int) (754.5600000000001 * scale);
        
        ViewTreeObserver view1 = waveBackground.getViewTreeObserver();
        // Pre-draw listeners with index 0 for the name wave and 1 for the account wave.
        view1.addOnPreDrawListener(new RegisterLayoutListener(this, 0));
        
        // NAME WIDGETS
        RelativeLayout nameTopBox = (RelativeLayout) findViewById(R.id.name_top);
        
        nameBackButton = (Button) findViewById(R.id.name_back_btn);
        
        // The 200 by 200 button is the touch target, while the 65 by 65 icon sits inside it at
        // offset 42, 67, all times scale.
        nameBackButton.getLayoutParams().width = (int) (200 * scale);
        nameBackButton.getLayoutParams().height = (int) (200 * scale);

        backButtonIcon = (ImageView) findViewById(R.id.back_btn_icon);

        backButtonIcon.getLayoutParams().width = (int) (65 * scale);
        backButtonIcon.getLayoutParams().height = (int) (65 * scale);
        backButtonIcon.setX((int) (42 * scale));
        backButtonIcon.setY((int) (67 * scale));
        
        // Hello 1 WIDGETS
        helloText = (TextView) findViewById(R.id.hello_1);
        ScaledActivity.configureFrameText(helloText, 1);
        helloText.setText(ScaledActivity.createTitleSpannable(getString(R.string.register_title)));
        
        nameSection = (LinearLayout) findViewById(R.id.name_section);

        firstNameInput = (EditText) findViewById(R.id.firstName_input_field);
        
        firstNameInput.setHint(getString(R.string.firstname_input));
        
        setEditTextStyle(firstNameInput, 830, 0, 60);
        
        // All five inputs share this activity as focus listener, which is how onFocusChange gets
        // its v argument.
        firstNameInput.setOnFocusChangeListener(this);
        
        setInputTextOff(firstNameInput);
        
        firstNameError = (TextView) findViewById(R.id.first_name_error);

        configureLinearText(firstNameError, 32, 0, 720);
        
        lastNameInput = (EditText) findViewById(R.id.lastName_input_field);

        lastNameInput.setHint(getString(R.string.lastname_input));
        
        setEditTextStyle(lastNameInput, 830, 20, 60);
        
        lastNameInput.setOnFocusChangeListener(this);
        // Editor action listeners with indexes 0, 1 and 2 are attached to last name, password and
        // confirmation; first name and email get none.
        lastNameInput.setOnEditorActionListener(new RegisterEditorActionListener(this, 0));
        setInputTextOff(lastNameInput);
        lastNameError = (TextView) findViewById(R.id.last_name_error);


        configureLinearText(lastNameError, 32, 0, 720);
        nextButton = (Button) findViewById(R.id.nextBtn);

        nextButton.setText(getString(R.string.next_button));
        
        setButtonLinearLayout(nextButton, 280, 130, 47, 130, 50);
        
        applyRoundButtonBackground(this, nextButton);
        
         Drawable nextArrowDrawable = getDrawable(R.drawable.ic_reg_next_arrow);
         nextArrowDrawable.setBounds(0, 0, (int)(45 * scale), (int)(45 * scale));
         
         // Arrow on the right; the right padding plus a negative drawable padding of 50 times
         // scale pull it back toward the text.
         nextButton.setCompoundDrawables(null, null, nextArrowDrawable, null);
         nextButton.setPadding(0, 0, (int) (55 * scale), 0);
         nextButton.setCompoundDrawablePadding((int) (-50 * scale));
        
        /* -- AC_CREATION WIDGET -- */
        acTop = (RelativeLayout) findViewById(R.id.ac_top);
        acTopSecond = (RelativeLayout) findViewById(R.id.ac_top2);
        
        acWaveBackground = (ImageView) findViewById(R.id.ac_wave_bg);
        setImageWidth(acWaveBackground, 1);
        
        acWaveBackground.getLayoutParams().height = (int) (754.5600000000001 * scale);
        
        ViewTreeObserver view2 = acWaveBackground.getViewTreeObserver();
        view2.addOnPreDrawListener(new RegisterLayoutListener(this, 1));
        
        acBackButton = (Button) findViewById(R.id.ac_back_btn);

        acBackButton.getLayoutParams().width = (int) (70 * scale);
        acBackButton.getLayoutParams().height = (int) (70 * scale);

        // lp1 is the name back button's own params object, so these margins apply to it as well,
        // and after setLayoutParams acBackButton shares that same object.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) nameBackButton.getLayoutParams();
        lp1.topMargin = (int) (40 * scaleY);
        lp1.leftMargin = (int) (40 * scaleX);
        
        acBackButton.setLayoutParams(lp1);
        
        acBackButton = (Button) findViewById(R.id.ac_back_btn);

        // Written to the shared params object, so the 200 times scale size replaces the 70 times
        // scale set above.
        acBackButton.getLayoutParams().width = (int) (200 * scale);
        acBackButton.getLayoutParams().height = (int) (200 * scale);

        acBackButtonIcon = (ImageView) findViewById(R.id.ac_back_btn_icon);
        
        acBackButtonIcon.getLayoutParams().width = (int) (65 * scale);
        acBackButtonIcon.getLayoutParams().height = (int) (65 * scale);
        acBackButtonIcon.setX((int) (42 * scale));
        acBackButtonIcon.setY((int) (67 * scale));

        acTopLogo = (ImageView) findViewById(R.id.ac_top_logo);
        
        setImageWidth(acTopLogo, 0.4);
        setImageFrameMargins(acTopLogo, 0, 80);

        acBoxParent = (ShadowContainer) findViewById(R.id.ac_box_parent);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) acBoxParent.getLayoutParams();
        
        // The box wrapper is offset by 170 times scaleY and the scroll area by 195, so the 960 by
        // 1440 content sits inside the 970 by 1450 box; width scales by scaleX and height by
        // scaleY.
        lp2.topMargin = (int) (170 * scaleY);
        acBoxParent.setLayoutParams(lp2);

        acBoxBackground = (ImageView) findViewById(R.id.ac_bg_box);

        acBoxBackground.getLayoutParams().width = (int) (970 * scaleX);
        acBoxBackground.getLayoutParams().height = (int) (1450 * scaleY);
        
        acScroll = (LinearLayout) findViewById(R.id.ac_scroll);
        acScroll.getLayoutParams().width = (int) (960 * scaleX);
        acScroll.getLayoutParams().height = (int) (1440 * scaleY);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) acScroll.getLayoutParams();

        param.topMargin = (int) (195 * scaleY);
        acScroll.setLayoutParams(param);
        
        acTitle = (TextView) findViewById(R.id.create_ac_title);

        acTitle.setText(getString(R.string.register_ac_title_title));
        
        configureLinearText(acTitle, 51, 60, 0);
        
        emailInput = findViewById(R.id.email_input_field);
        
        emailInput.setHint(getString(R.string.email_input));
        
        setEditTextStyle(emailInput, 840, 42, 40);

        emailInput.setOnFocusChangeListener(this);
        setInputTextOff(emailInput);
        emailError = (TextView) findViewById(R.id.email_error);

        configureLinearText(emailError, 32, 0, 720);
        
        confirmPasswordInput = (EditText) findViewById(R.id.pwConfirm_input_field);
        
        passwordInput = (EditText) findViewById(R.id.pw_input_field);
        passwordInput.setHint(getString(R.string.password_input));
        
        setEditTextStyle(passwordInput, 840, 30, 40);
        passwordInput.setOnFocusChangeListener(this);
        setInputTextOff(passwordInput);
        // Touch listeners with indexes 0 and 1 handle the eye toggles on the two password fields,
        // which is what changes passwordVisible and confirmVisible.
        passwordInput.setOnTouchListener(new PasswordToggleListener(this, 0));
        passwordInput.setOnEditorActionListener(new RegisterEditorActionListener(this, 1));
        passwordError = (TextView) findViewById(R.id.pw_error);

        configureLinearText(passwordError, 32, 0, 720);
        
        confirmPasswordInput.setHint(getString(R.string.password_confirm_input));
        
        setEditTextStyle(confirmPasswordInput, 840, 30, 40);
        confirmPasswordInput.setOnFocusChangeListener(this);
        setInputTextOff(confirmPasswordInput);
        confirmPasswordInput.setOnTouchListener(new PasswordToggleListener(this, 1));
        confirmPasswordInput.setOnEditorActionListener(new RegisterEditorActionListener(this, 2));
        confirmPasswordError = (TextView) findViewById(R.id.pwConfirm_error);

        configureLinearText(confirmPasswordError, 32, 0, 720);
        
        // Gives all three account inputs their unfocused icons before the section is first shown.
        resetEmailIcon();
        setPasswordIconsEyeOff(passwordInput);
        setPasswordIconsEyeOff(confirmPasswordInput);
        
        askWhoText = (TextView) findViewById(R.id.ask_who);
        askWhoText.setText(getString(R.string.ac_ask_who_0));

        configureLinearText(askWhoText, 50, 12, 0);
        
        whoGroup = (RadioGroup)findViewById(R.id.radioGroup);
        teacherRadio = (RadioButton) findViewById(R.id.radio_teacher);
        studentRadio = (RadioButton) findViewById(R.id.radio_stud);
        parentRadio = (RadioButton) findViewById(R.id.radio_parent);
        
        int FLAG_TEACHER = teacherRadio.getId();
        int FLAG_STUDENT = studentRadio.getId();
        int FLAG_PARENT = parentRadio.getId();
        
        // Student is checked by default, matching the "1" default in doReg.
        whoGroup.check(FLAG_STUDENT);
        
        setRadioGroupLayout(whoGroup, 36);
        
        // Role icons are 162 times scale squares drawn above each label.
        Drawable teacherIconDrawable = getDrawable(R.drawable.ic_teacher);
        teacherIconDrawable.setBounds(0, 0, (int)(162 * scale), (int)(162 * scale));
        
        Drawable studentIconDrawable = getDrawable(R.drawable.ic_student);
        studentIconDrawable.setBounds(0, 0, (int)(162 * scale), (int)(162 * scale));
        
        Drawable parentIconDrawable = getDrawable(R.drawable.ic_parent);
        parentIconDrawable.setBounds(0, 0, (int)(162 * scale), (int)(162 * scale));
        
        setRadioButtonLayout(teacherRadio);
        teacherRadio.setText(getString(R.string.who_teacher));
        teacherRadio.setCompoundDrawables(null, teacherIconDrawable, null, null);
        teacherRadio.setPadding(0, (int) (15 * scale), 0, (int) (30 * scale));
        teacherRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        
        setRadioButtonLayout(studentRadio);
        studentRadio.setText(getString(R.string.who_student));
        studentRadio.setCompoundDrawables(null, studentIconDrawable, null, null);
        studentRadio.setPadding(0, (int) (15 * scale), 0, (int) (30 * scale));
        studentRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        
        setRadioButtonLayout(parentRadio);
        parentRadio.setText(getString(R.string.who_parent));
        parentRadio.setCompoundDrawables(null, parentIconDrawable, null, null);
        parentRadio.setPadding(0, (int) (15 * scale), 0, (int) (30 * scale));
        parentRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        
        doneButton = (Button) findViewById(R.id.doneBtn);
        doneButton.setText(getString(R.string.register_button));

        setButtonLinearLayout(doneButton, 840, 125, 47, 0, 30);
        
        applyRoundButtonBackground(this, doneButton);
        
        // The done button starts disabled; nothing in onCreate enables it.
        doneButton.setEnabled(false);
        
        warningText = (TextView) findViewById(R.id.warning);
        configureLinearText(warningText, 32, 21, 0);

        // The account section stays hidden until tempNameNext accepts both names.
        acTop.setVisibility(View.GONE);
        acTopSecond.setVisibility(View.GONE);
        acScroll.setVisibility(View.GONE);
        
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        
        /* -- AC_CREATION WIDGET END -- */
        
        nextButton.setStateListAnimator(null);
        doneButton.setStateListAnimator(null);
        
        // A local handler that runs DispatchRunnable with code 13 after 200 ms and is passed to
        // it; it is separate from pendingHandler.
        Handler handler = new Handler();
        
        handler.postDelayed(new DispatchRunnable(13, this, handler), 200);
        
        final RelativeLayout rootLayout = findViewById(R.id.root);
        // The global layout listener on the root view fires on every layout pass, such as when the
        // keyboard changes the visible area.
        rootLayout.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(3, this));
    }

    /**
     * Validates both names at once, so both errors can show together; only isEmpty is tested, so a
     * name of a single space passes.
     */
    public void tempNameNext(View view)
    {
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(firstNameInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(lastNameInput.getWindowToken(), 0);
        
        firstName = firstNameInput.getText().toString();
        lastName = lastNameInput.getText().toString();
        // check lastName or firstName is empty ""
        
        if (firstName.isEmpty())
        {
            firstNameError.setText(getString(R.string.first_name_error));
            firstNameInput.setBackgroundResource(R.drawable.error_text_input);
            firstNameInput.setHintTextColor(Color.RED);
        }
        
        if (lastName.isEmpty())
        {
            lastNameError.setText(getString(R.string.last_name_error));
            lastNameInput.setBackgroundResource(R.drawable.error_text_input);
            lastNameInput.setHintTextColor(Color.RED);
        }
        
        // NEXT RULE = Only if firstName & lastName are non-empty
        if (!firstName.isEmpty() && !lastName.isEmpty())
        {
            nameSection.setVisibility(View.GONE);
            acTop.setVisibility(View.VISIBLE);
            acTopSecond.setVisibility(View.VISIBLE);
            acScroll.setVisibility(View.VISIBLE);
            
            ScaledActivity.logContentViewSimple(tracker, "Aurabook_ABRSM_5", "Create Account Insert Email", "Create Account - Insert Email");
        } else {
            playSound(R.raw.action_error);
        }

    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (pendingHandler != null) pendingHandler.removeCallbacksAndMessages(null);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
       super.onPause();
    }
}
