/*
 * Runs the sign-in screen. onCreate builds the email and password form, the hidden welcome dialog
 * and the logos, sizing each one by the inherited scale factors. onFocusChange restyles a field
 * whenever it gains or loses focus. doLogin validates both fields, and on success resetAfterLogin
 * schedules work on loginHandler with the credentials and the three form buttons. Two flags are
 * shared between these methods: showKeyboardOnFocus is set by a failed email check and used up on
 * the next email focus, and passwordVisible picks the eye icon. The two navigation methods finish
 * this activity, and onDestroy clears everything still pending on the handlers.
 */
package com.alrerio.abrsm8.login;

import app.ui.AssetLoader;

import fonts.FontLoader;

import display.WindowUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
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

import app.dispatch.TaskRunner;

import app.base.ScaledActivity;

import app.dispatch2.LogoPreDrawListener;

import app.handler.DispatchHandler;

import app.settings.ExamConstants;

import app.ui.ImeActionHandler;
import app.ui.PasswordTouchListener;



import app.analytics.AnalyticsTracker;

@SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
public class SignIn extends ScaledActivity implements View.OnFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        public ImageView logo;
        public ImageView bkLogo;

        // Because this field is static, it refers to the email field of whichever SignIn instance
        // last ran onCreate, and it keeps that reference after the activity is destroyed.
        @SuppressLint({"StaticFieldLeak"}) public static EditText emailInput;

        // Sets the global mute flag before hiding the dialog, so closing the welcome dialog also
        // mutes sound through ExamConstants.isMuted.
        public void removeWelcomeDialog(View view) {
            ExamConstants.isMuted = true;
            welcomeDialog.setVisibility(View.GONE);
        }

        @SuppressLint({"StaticFieldLeak"}) public static EditText passwordInput;
        public TextView emailError;
        public TextView passwordError;
        public TextView warningText;
        public TextView loginBottomMsg;
        public Button pwFindBtn;
        public Button loginBtn;
        public Button registerBtn;
        public ProgressBar progressBar;
        public Handler uiHandler;
        public RelativeLayout welcomeDialog;public ImageView welcomeImg;
        public ImageView waveBg;
        public ImageView waveBtm;
        public ImageView welcomeProductLogo;
        public Button welcomeCloseBtn;
        public TextView welcomeTitle;public MediaPlayer mediaPlayer;

        // Variables for password toggle and form validation
        public boolean passwordVisible = false;
        // Becomes true when the password field gains focus and false when it loses focus. Nothing
        // shown here reads it.
        public boolean passwordFocused = false;
        public boolean emailValid = false;
        public boolean passwordValid = false;

        public String emailText;
        public String passwordText;

        public float touchStartX, touchStartY;

        // Starts false. resetAfterLogin sends the delayed message 4 only while this flag is false.
        public boolean needsReset = false;
        // Set by doLogin when the email is empty or malformed. The next time the email field gains
        // focus, the keyboard is forced open and the flag is cleared.
        public boolean showKeyboardOnFocus = false;

        public String[] credentials;
        public Button[] formButtons;

        // Copied from ExamConstants.retryCount each time resetAfterLogin runs.
        public int loginState = 0;
        // Handler shared by resetAfterLogin, which posts delayed work to it, and onDestroy, which
        // clears that work.
        public final DispatchHandler loginHandler = new DispatchHandler(6, this);

        // Registered on both input fields. It acts only when view is one of the two static fields,
        // so a view that is neither changes nothing except the cached text.
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            // Handle focus changes for the input fields
            emailText = emailInput.getText().toString();
            // Both texts are re-read on every focus event, so emailText and passwordText hold the
            // field contents as of the most recent focus change, not the latest keystroke.
            passwordText = passwordInput.getText().toString();

            if (view == emailInput) {
                if (hasFocus) {
                    emailError.setText("");
                    emailInput.setHint(null);
                    Drawable emailIcon = getDrawable(R.drawable.ic_email_on);
                    // The icon is a square 54 × scale pixels on each side, truncated to an int.
                    // For example, scale 1.5 gives 81 × 81. Bounds must be set because
                    // setCompoundDrawables draws a drawable at the bounds it already has.
                    int size = (int) (54 * scale);
                    emailIcon.setBounds(0, 0, size, size);
                    emailInput.setCompoundDrawables(emailIcon, null, null, null);
                    emailInput.setPadding((int) (30 * scale), 0, 0, 0);
                    emailInput.setBackgroundResource(R.drawable.edit_text_round);
                    setInputTextOn(emailInput);

                    // Show the keyboard again after a validation error
                    if (showKeyboardOnFocus) {
                        // The flag is cleared before the keyboard is forced open, so only the
                        // first email focus after a failed login forces the keyboard.
                        showKeyboardOnFocus = false;
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); // Force keyboard to show
                    }
                } else {
                    // The hint comes back only when the field is empty. A field with text just
                    // switches to the unfocused icon and background.
                    if (emailText.isEmpty()) {
                        emailInput.setHint(getString(R.string.email_input));
                        emailInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                    }
                    // Replaces any error icon that showEmailError left in place with the plain
                    // unfocused icon.
                    resetEmailStyle();
                    emailInput.setBackgroundResource(R.drawable.edit_text_round_off);
                }
            }

            if (view == passwordInput) {
                if (hasFocus) {
                    passwordError.setText("");
                    passwordFocused = true;
                    passwordInput.setHint(null);
                    // Both branches show the focused lock icon. Only the right-hand eye icon
                    // follows passwordVisible.
                    if (passwordVisible) {
                        System.out.println("!!! Password Toggle 01 ON ~");
                        showPasswordVisible();
                    } else {
                        System.out.println("!!! Password Toggle 01 OFF ~");
                        showPasswordHidden();
                    }
                    passwordInput.setBackgroundResource(R.drawable.edit_text_round);
                    setInputTextOn(passwordInput);
                } else {
                    // On blur, the hint and the off background are restored first, then the icons
                    // are chosen by visibility.
                    passwordFocused = false;
                    if (passwordText.isEmpty()) {
                        passwordInput.setHint(getString(R.string.password_input));
                        passwordInput.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
                    }
                    resetPasswordStyle();
                    passwordInput.setBackgroundResource(R.drawable.edit_text_round_off);

                    // When the password is visible, the lock icon turns off but the eye stays on,
                    // so the toggle state can still be seen while the field is unfocused.
                    if (passwordVisible) {
                        System.out.println("!!! Password Toggle 02 ON ~");

                        Drawable originalLeft = getDrawable(R.drawable.ic_pw_off);
                        Drawable originalRight = getDrawable(R.drawable.ic_eye_on);
                        int width = (int) (54 * scale);
                        int height = (int) (54 * scale);
                        originalLeft.setBounds(0, 0, width, height);
                        width = (int) (54 * scale);
                        height = (int) (54 * scale);
                        originalRight.setBounds(0, 0, width, height);
                        passwordInput.setCompoundDrawables(originalLeft, null, originalRight, null);
                        passwordInput.setPadding((int) (30 * scale), 0, (int) (30 * scale), 0);
                    } else {
                        System.out.println("!!! Password Toggle 02 OFF ~");
                        resetPasswordStyle();
                    }
                }
            }
        }

        // Puts the error envelope on the left and an error mark on the right. Right padding is
        // added only here and in the password helpers, because only these set a right-hand icon.
        public final void showEmailError() {
            Drawable originalLeft = getDrawable(R.drawable.ic_email_error);
            Drawable originalRight = getDrawable(R.drawable.ic_error);
            int width = (int) (54 * scale);
            int height = (int) (54 * scale);
            originalLeft.setBounds(0, 0, width, height);
            width = (int) (54 * scale);
            height = (int) (54 * scale);
            originalRight.setBounds(0, 0, width, height);

            emailInput.setCompoundDrawables(originalLeft, null, originalRight, null);
            emailInput.setPadding((int) (30 * scale), 0, (int) (30 * scale), 0);
        }

        // Shows only a left icon with zero right padding, which also removes any error mark on the
        // right.
        public final void resetEmailStyle() {
            Drawable originalLeft = getDrawable(R.drawable.ic_email_off);
            int width = (int) (54 * scale);
            int height = (int) (54 * scale);
            originalLeft.setBounds(0, 0, width, height);
            emailInput.setCompoundDrawables(originalLeft, null, null, null);
            emailInput.setPadding((int) (30 * scale), 0, 0, 0);
        }

        // Error layout for the password field. It swaps both icons and keeps the same 30 × scale
        // side padding as the other password styles.
        public final void showPasswordError() {
            Drawable originalLeft = getDrawable(R.drawable.ic_pw_error);
            Drawable originalRight = getDrawable(R.drawable.ic_error);
            int width = (int) (54 * scale);
            int height = (int) (54 * scale);
            originalLeft.setBounds(0, 0, width, height);
            width = (int) (54 * scale);
            height = (int) (54 * scale);
            originalRight.setBounds(0, 0, width, height);
            passwordInput.setCompoundDrawables(originalLeft, null, originalRight, null);
            passwordInput.setPadding((int) (30 * scale), 0, (int) (30 * scale), 0);
        }

        // Unfocused password style: lock off and eye off. onCreate calls it before the first focus
        // so the icons appear right away.
        public final void resetPasswordStyle() {
            Drawable originalLeft = getDrawable(R.drawable.ic_pw_off);
            Drawable originalRight = getDrawable(R.drawable.ic_eye_off);
            int width = (int) (54 * scale);
            int height = (int) (54 * scale);
            originalLeft.setBounds(0, 0, width, height);
            width = (int) (54 * scale);
            height = (int) (54 * scale);
            originalRight.setBounds(0, 0, width, height);

            passwordInput.setCompoundDrawables(originalLeft, null, originalRight, null);
            passwordInput.setPadding((int) (30 * scale), 0, (int) (30 * scale), 0);
        }

        // Focused style while the password is shown: the lock stays on and the eye is on.
        public final void showPasswordVisible() {
            Drawable originalLeft = getDrawable(R.drawable.ic_pw_on);
            Drawable originalRight = getDrawable(R.drawable.ic_eye_on);
            int width = (int) (54 * scale);
            int height = (int) (54 * scale);
            originalLeft.setBounds(0, 0, width, height);
            width = (int) (54 * scale);
            height = (int) (54 * scale);
            originalRight.setBounds(0, 0, width, height);

            passwordInput.setCompoundDrawables(originalLeft, null, originalRight, null);
            passwordInput.setPadding((int) (30 * scale), 0, (int) (30 * scale), 0);
        }

        // Same as showPasswordVisible except the eye icon is off. onFocusChange chooses between
        // the two using passwordVisible.
        public final void showPasswordHidden() {
            Drawable originalLeft = getDrawable(R.drawable.ic_pw_on);
            Drawable originalRight = getDrawable(R.drawable.ic_eye_off);
            int width = (int) (54 * scale);
            int height = (int) (54 * scale);
            originalLeft.setBounds(0, 0, width, height);
            width = (int) (54 * scale);
            height = (int) (54 * scale);
            originalRight.setBounds(0, 0, width, height);

            passwordInput.setCompoundDrawables(originalLeft, null, originalRight, null);
            passwordInput.setPadding((int) (30 * scale), 0, (int) (30 * scale), 0);
        }

        // Builds the whole screen in a fixed order. The locale is applied, the layout is inflated,
        // window flags are set, and then each view is looked up and sized. The welcome dialog
        // starts hidden.
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The locale is applied before setContentView, so the strings in the inflated layout
            // use the language chosen by ExamConstants.sectionNumber.
            applyLocale(ExamConstants.sectionNumber);
            setContentView(R.layout.activity_sign_in);

            System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));

            // On screens that report a non-rectangular shape, fullscreen is turned off and forced
            // off, so content is not drawn under the cutout.
            if (hasHeteromorphicScreen(this)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

            // Display cutout mode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The window's layout attributes are read, changed by WindowUtils and written
                // back. The change takes effect only on the setAttributes call.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                WindowUtils.applyCutoutMode(lp);
                getWindow().setAttributes(lp);
            }

            logContentViewSimple(AnalyticsTracker.getInstance(this), "Sample_ABRSM_3", "Login Page", "Login Page");

            Typeface myTypeface = FontLoader.loadTypeface(this);

            // Welcome dialog
            welcomeDialog = findViewById(R.id.welcome_dialog);
            welcomeCloseBtn = findViewById(R.id.welcome_close);
            welcomeImg = findViewById(R.id.welcome_img);
            welcomeProductLogo = findViewById(R.id.welcome_product_logo);
            welcomeTitle = findViewById(R.id.welcome_title);
            waveBtm = findViewById(R.id.wave_btm);

            // Company logo
            ImageView companyLogo = findViewById(R.id.company_blue_logo);
            setImageViewRelativeMargins(companyLogo, 15, 0, 15, 0, 306, 60);

            setImageViewRelativeMargins(welcomeImg, 225, 0, 0, 0, 1008, 690);
            setImageViewRelativeMargins(welcomeProductLogo, 225, 0, 0, 0, 540, 75);
            AssetLoader.setViewYScaled(scale, 1008, 0.28f, welcomeProductLogo);
            setTextPosition(welcomeTitle);
            welcomeTitle.setTypeface(myTypeface);
            // The title is placed below the welcome image area. For example, with scale and scaleY
            // both 1 it sits at y = 690 + 225 = 915 pixels.
            welcomeTitle.setY((int) (690 * scale + 225 * scaleY));

            // The height follows the device width. For example, a width of 1080 gives 326 pixels
            // (326.9 truncated).
            waveBtm.getLayoutParams().height = (int) (0.3027 * Device_Width);

            // Looks up the close button again (it was already found above) and then sets its size,
            // text size and offset in scaled pixels. The button is shifted up by 90 × scaleY.
            welcomeCloseBtn = findViewById(R.id.welcome_close);
            welcomeCloseBtn.getLayoutParams().width = (int) (580 * scale);
            welcomeCloseBtn.getLayoutParams().height = (int) (120 * scale);
            welcomeCloseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47 * scale);
            welcomeCloseBtn.setX(0 * scaleX);
            welcomeCloseBtn.setY(-90 * scaleY);
            applyRoundButtonBackground(this, welcomeCloseBtn);

            // The dialog is hidden from the start. removeWelcomeDialog also sets it to GONE.
            welcomeDialog.setVisibility(View.GONE); // Initially hide

            // Wave graphic
            waveBg = findViewById(R.id.wave_bg);
            // A fixed height of 754.56 × scale, for example 754 pixels when scale is 1.
            waveBg.getLayoutParams().height = (int) (scale * 754.5600000000001);
            // The listener runs just before the view is drawn, after the layout above has been
            // measured. logo gets the same listener class with 1 instead of 0.
            waveBg.getViewTreeObserver().addOnPreDrawListener(new LogoPreDrawListener(this, 0));

            // Logos
            bkLogo = findViewById(R.id.bk_logo);
            FrameLayout productLogo = findViewById(R.id.product_logo);
            setImageWidth(bkLogo, 0.35);
            setImageFrameMargins(bkLogo, -20, 20);

            logo = findViewById(R.id.logo);
            setImageWidth(logo, 0.67);
            logo.getViewTreeObserver().addOnPreDrawListener(new LogoPreDrawListener(this, 1));

            ImageButton closeButton = findViewById(R.id.setting_close_btn);
            // The settings close button from the shared layout has no use on this screen, so it is
            // hidden.
            closeButton.setVisibility(View.GONE);

            // ***** email *****
            emailInput = findViewById(R.id.email_input_field);
            emailInput.setHint(getString(R.string.email_input));
            emailInput.setOnFocusChangeListener(this);
            setInputTextOff(emailInput);
            emailError = findViewById(R.id.email_error);
            // ***** end of email *****

            // ***** password *****
            passwordInput = findViewById(R.id.pw_input_field);
            passwordInput.setHint(getString(R.string.password_input));
            setEditTextStyle(passwordInput, 830, 20, 40);
            // The password icons are set before the field first gains focus, so it starts with the
            // lock-off and eye-off icons.
            resetPasswordStyle();
            setInputTextOff(passwordInput);
            passwordInput.setOnFocusChangeListener(this);
            // Touch and editor-action handling for the password field is passed to helper classes,
            // each given this activity and the value 2.
            passwordInput.setOnTouchListener(new PasswordTouchListener(2, this));
            passwordInput.setOnEditorActionListener(new ImeActionHandler(this, 2));
            pwFindBtn = findViewById(R.id.pwFindBtn);
            passwordError = findViewById(R.id.pw_error);
            // ***** end of password *****

            loginBtn = findViewById(R.id.doneBtn);
            registerBtn = findViewById(R.id.bkToRegBtn);

            // ***** warning *****
            warningText = findViewById(R.id.warning);
            // ***** end of warning *****

            // ***** login bottom message *****
            loginBottomMsg = findViewById(R.id.login_bottom_msg);
            // ***** end of login bottom message *****
            progressBar = findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);

            setLinearTextLayout(emailError, 32, 0, 720);
            setLinearTextLayout(passwordError, 32, 0, 720);
            setLinearTextLayout(warningText, 32, 27, 858);
            setRelativeTextLayout(loginBottomMsg, 30, 0, 0, 0, 24);

            pwFindBtn.setText(getString(R.string.password_forget));
            setButtonLinearLayout(pwFindBtn, 0, 75, 37, 150, 0);

            // Removes the button's state-list animator, so pressing it runs no elevation
            // animation.
            loginBtn.setStateListAnimator(null);
            loginBtn.setText(getString(R.string.login));
            setButtonLinearLayout(loginBtn, 575, 125, 47, 0, 90);
            applyRoundButtonBackground(this, loginBtn);

            // We create a SpannableString for registerBtn
            String newuserText = getString(R.string.newuser);
            SpannableString newuserSpan = new SpannableString(newuserText);
            // Check if the current section is the first
            boolean isFirstExam = (ExamConstants.sectionNumber == 1);
            // The leading part is grey, the rest uses the button colour
            if (isFirstExam) {
                // The span indices assume the string is at least 10 characters long, or setSpan
                // throws. Characters 0–8 are grey, character 9 keeps the button's own colour, and
                // 10 to the end use the button colour.
                newuserSpan.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.grey_5_color)),
                        0,
                        9,
                        0
                );
                newuserSpan.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.beginningTransBtnColor)),
                        10,  // Start from the 11th character (index 10)
                        newuserSpan.length(),
                        0
                );
            } else {
                // For other sections, characters 0–3 are grey and 4 to the end use the button
                // colour, with no gap between them.
                newuserSpan.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.grey_5_color)),
                        0,
                        4,
                        0
                );
                newuserSpan.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.beginningTransBtnColor)),
                        4,  // Start from the 5th character (index 4)
                        newuserSpan.length(),
                        0
                );
            }
            // Apply the SpannableString to registerBtn
            registerBtn.setText(newuserSpan, TextView.BufferType.SPANNABLE);
            // Must follow setText, because the layout helper also sets the text size on the same
            // button.
            setButtonLinearLayout(registerBtn, 0, 75, 37, 0, 42);
        }

        // Click target with no body, so the click does nothing.
        public void backToSetting(View view) {
        }

        // Click handler for the login button. It hides the keyboard, checks both fields, and
        // either schedules the login or plays the error sound.
        @SuppressLint("SetTextI18n")
        public void doLogin(View view) {
            // Hide keyboard
            emailInput.clearFocus();
            passwordInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

            String eStr = emailInput.getText().toString();
            String pwStr = passwordInput.getText().toString();

            // Validate form
            warningText.setText("");

            // An empty email gets message 1. A non-empty email that fails isValidEmail gets
            // message 2. Both cases arm the keyboard flag.
            if (eStr.isEmpty()) {
                emailError.setText(getString(R.string.email_error_1));
                emailInput.setBackgroundResource(R.drawable.error_text_input);
                emailInput.setHintTextColor(Color.RED);
                showEmailError();

                showKeyboardOnFocus = true;
                emailValid = false;
            } else {
                // A valid email only resets the icon. Its background stays as the blur handler
                // left it.
                if (isValidEmail(eStr)) {
                    resetEmailStyle();
                    emailValid = true;
                } else {
                    // The email address is not in a valid format
                    emailError.setText(getString(R.string.email_error_2));
                    emailInput.setBackgroundResource(R.drawable.error_text_input);
                    emailInput.setHintTextColor(Color.RED);
                    showEmailError();

                    showKeyboardOnFocus = true;
                    emailValid = false;
                }
            }

            // The password is checked only for emptiness. Any non-empty text counts as valid.
            if (pwStr.isEmpty()) {
                passwordError.setText(getString(R.string.password_error_1));
                passwordInput.setBackgroundResource(R.drawable.error_text_input);
                passwordInput.setHintTextColor(Color.RED);
                showPasswordError();

                passwordValid = false;
            } else {
                passwordValid = true;
            }

            // If all forms are valid
            if (emailValid && passwordValid) {
                String[] emailPassword = new String[]{eStr, pwStr};
                Button[] buttons = new Button[]{loginBtn, registerBtn, pwFindBtn};

                resetAfterLogin(emailPassword, buttons);
            } else {
                // Any failed check plays the error sound once, however many fields failed.
                playSound(R.raw.action_error);
            }
        }

        // Schedules two pieces of work on loginHandler. Message 4 goes out after 1 ms, but only
        // when needsReset is false. A TaskRunner carrying the credentials and buttons runs after
        // 200 ms. Both are cancelled if the activity is destroyed first.
        public final void resetAfterLogin(String[] emailPassword, Button[] buttons) {
            System.out.println("!!! Reset after login");
            // Before the scheduled work runs, loginState is reloaded from ExamConstants.retryCount
            // and the global lock flag is cleared.
            loginState = ExamConstants.retryCount;
            ExamConstants.isLocked = false;
            if (!needsReset) {
                needsReset = false;
                loginHandler.sendEmptyMessageDelayed(4, 1);
            }
            loginHandler.postDelayed(new TaskRunner(this, emailPassword, buttons, 18, 0), 200);
        }

        // Opens the password reset screen with no transition and finishes this activity, so back
        // navigation does not return here.
        public void gotoFindPw(View view) {
            // Navigate to Password Retrieve Page
            Intent intent = new Intent(getApplicationContext(), PwReset.class);
            startActivity(intent);
            overridePendingTransition(0, 0); // Remove animation
            finish();
        }

        // Same pattern as gotoFindPw, going to the register screen instead.
        public void gotoRegPage(View view) {
            // Navigate to Register Page
            Intent intent = new Intent(getApplicationContext(), Register.class);
            startActivity(intent);
            overridePendingTransition(0, 0); // Remove animation
            finish();
        }

        // The keyboard is hidden using the decor view's window token, so it works whichever field
        // had focus. Nothing happens without a window or a decor view.
        public void hideKeyboard(View view) {
            if (getWindow() != null && getWindow().getDecorView() != null) {
                emailInput.clearFocus(); // Clear focus from input fields
                passwordInput.clearFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }

        @Override
        public final void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
        }

        // Disabled back key
        @Override
        public final void onBackPressed() {
        }

        // Play a sound
        public final void playSound(int soundResourceId) {
            // Initialize a new MediaPlayer with the provided sound resource ID
            mediaPlayer = MediaPlayer.create(this, soundResourceId);
            // Each call creates a new player and overwrites mediaPlayer. Earlier players are freed
            // only by their own completion callback.
            mediaPlayer.setOnPreparedListener(this);  // Start playback once prepared
            mediaPlayer.setOnCompletionListener(this); // Handle when playback completes
            mediaPlayer.start(); // The player from create() is already prepared
        }

        @Override
        public final void onPrepared(MediaPlayer mp) {
            // Start playback when the media player is ready
            mp.start();
        }

        // Releases each player when its sound finishes, which is the only place shown that frees
        // players made by playSound.
        @Override
        public final void onCompletion(MediaPlayer mp) {
            // Release the MediaPlayer resources when done
            mp.release();
        }

        // Clears the handlers, so delayed login work cannot run against a destroyed activity.
        @Override
        public final void onDestroy() {
            super.onDestroy();
            System.out.println("!!! SignIn, onDestroy");

            // Passing null removes every callback and message on loginHandler, including the
            // TaskRunner and message 4 from resetAfterLogin.
            loginHandler.removeCallbacksAndMessages(null);

            // Cancel any scheduled tasks from uiHandler
            if (uiHandler != null) // Clear other Handlers safely
            uiHandler.removeCallbacksAndMessages(null); // Removes all pending callbacks and messages
        }

        @Override
        public final void onPause() {
            super.onPause();
            System.out.println("!!! SignIn, onPause");
        }

        @Override
        public final void onResume() {
            super.onResume();
            System.out.println("!!! SignIn, onResume");
        }
    }
