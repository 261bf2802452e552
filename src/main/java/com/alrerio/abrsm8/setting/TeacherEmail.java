/*
 * Runs the teacher-email settings screen. onCreate labels the bottom menu with the profile item
 * checked and sizes the views by the inherited scale. It shows the teacher-name row only when
 * ExamConstants.voiceFolder holds text, then posts a TeacherEmailRunnable at once. setTeacherEmail
 * hides the keyboard and checks the address with isValidEmail. When the address passes, it shows
 * the spinner, blocks touches and the back key, and runs a ModifyInfoTask on the thread pool with
 * TeacherEmailCallbacks as listener. The back key and returnSetting both open Setting and finish,
 * and onDestroy cancels any running task.
 */
package com.alrerio.abrsm8.setting;

import app.ui.AssetLoader;

import display.WindowUtils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.ModifyInfoTask;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import app.ui.ImeActionHandler;

import app.base.ScaledActivity;

import app.settings.ExamConstants;


import app.listeners.TeacherEmailRunnable;
import app.listeners.TeacherEmailCallbacks;

public class TeacherEmail extends ScaledActivity implements View.OnFocusChangeListener {
    public BottomNavigationView bottomMenu;
    public MenuItem menuFullJourney, menuBySection, menuRecord, menuShop, menuProfile;
    public TextView teacherTitle, teacherEmailTitle, teacherNameTitle, teacherName, errorMsg;
    public EditText emailInput;
    public Button okButton;
    public ModifyInfoTask emailTask;
    public ProgressBar progressBar;
    public String savedName, email;
    /**
     * While false, onBackPressed ignores the back key; setTeacherEmail clears it when a save
     * starts.
     */
    public boolean backEnabled = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);  // in ScaledActivity
        setContentView(R.layout.activity_teacher_email);
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        bottomMenu = findViewById(R.id.bottom_menu);
        bottomMenu.setItemIconTintList(null);
        menuFullJourney = bottomMenu.getMenu().findItem(R.id.m1);
        menuBySection = bottomMenu.getMenu().findItem(R.id.m2);
        menuRecord = bottomMenu.getMenu().findItem(R.id.m3);
        menuShop = bottomMenu.getMenu().findItem(R.id.m4);
        menuProfile = bottomMenu.getMenu().findItem(R.id.m5);
        menuFullJourney.setTitle(getString(R.string.full_journey));
        menuBySection.setTitle(getString(R.string.by_section));
        menuRecord.setTitle(getString(R.string.record));
        menuShop.setTitle(getString(R.string.shop));
        menuProfile.setTitle(getString(R.string.profile));
        AssetLoader.setMenuItemChecked(bottomMenu, R.id.m5, true);  // show the icon is checked on the bottom menu
        // The same TeacherEmailCallbacks type also serves as the ModifyInfoTask listener in
        // setTeacherEmail.
        bottomMenu.setOnNavigationItemSelectedListener(new TeacherEmailCallbacks(this));

        // Passing force true makes the settingEditText values replace matching attributes already
        // in the theme.
        getTheme().applyStyle(R.style.settingEditText, true);

        ImageView banner = findViewById(R.id.teacher_banner);
        // With scale 0.5 the banner is 74 px high.
        banner.getLayoutParams().height = (int) (149.76 * scale);

        teacherTitle = findViewById(R.id.teacher_title);
        teacherTitle.setText(getString(R.string.teacher_title));
        setTextFrameSize(teacherTitle, 54, 0, 0.0, 0.0);

        ImageView teacherBackIcon = findViewById(R.id.teacher_back_icon);
        setImageViewPosition(teacherBackIcon, 0, 40, 65, 65);

        Button teacherBackButton = findViewById(R.id.teacher_back_button);
        setButtonRelativeLayout(teacherBackButton, 0, 0, 120, 120);

        teacherEmailTitle = findViewById(R.id.teacher_email_title);
        teacherEmailTitle.setText(getString(R.string.teacher_title));  // get email title
        configureTextMargins(teacherEmailTitle, 42, 25, 0, 0, 910.0);

        emailInput = findViewById(R.id.edit_teacher_email);
        emailInput.setHint(getString(R.string.teacher_title));  // get hint for the email input
        setEditTextLayout(emailInput);
        // A null or empty value leaves the field blank, so the hint shows.
        String studentName = ExamConstants.studentName;
        if (studentName != null && !studentName.isEmpty()) { // string would not display if string is null
            emailInput.setText(ExamConstants.studentName);
        }
        emailInput.setOnFocusChangeListener(this);
        emailInput.setOnEditorActionListener(new ImeActionHandler(this,7));

        System.out.println("!!! " + (ExamConstants.voiceFolder != null));
        System.out.println("!!! " + (ExamConstants.voiceFolder != null && !ExamConstants.voiceFolder.isEmpty()));
        System.out.println("!!! " + (ExamConstants.voiceFolder != null && !ExamConstants.voiceFolder.equals("")));
        // The teacher-name row appears only when voiceFolder is non-null and non-empty, and it
        // shows that value. Otherwise its parent is set to GONE, so it takes no layout space.
        String voiceFolder = ExamConstants.voiceFolder;
        if (voiceFolder != null && !voiceFolder.isEmpty() && !ExamConstants.voiceFolder.equals("")) {
            teacherNameTitle = findViewById(R.id.teacher_name_title);
            teacherNameTitle.setText(getString(R.string.teacher_name));
            configureTextMargins(teacherNameTitle, 42, 25, 0, 0, 910.0);
            teacherName = findViewById(R.id.teacher_name);
            configureTextMargins(teacherName, 42, 20, 0, 20, 910.0);
            teacherName.setText(ExamConstants.voiceFolder);
        }else {
            RelativeLayout teacherEmailParent = findViewById(R.id.teacher_name_parent);
            teacherEmailParent.setVisibility(View.GONE);
        }
        errorMsg = findViewById(R.id.error_msg);
        configureTextMargins(errorMsg, 37, 70, 0, 0, 0.0);
        okButton = findViewById(R.id.ok_Btn);
        okButton.setText(getString(R.string.save_button));
        setButtonLinearLayout(okButton, 900, 125, 47, 0, 30);
        applyRoundButtonBackground(this, okButton);
        progressBar = findViewById(R.id.progressBar);

        // The Handler is created on the main thread, so it binds to the main looper. The runnable
        // also receives the handler and is posted with zero delay, so it runs after onCreate
        // returns.
        Handler handler = new Handler();
        handler.postDelayed(new TeacherEmailRunnable(this, handler, 0), 0);
    }

    /**
     * Keeps email in step with the field. Gaining focus clears the error and the hint, and losing
     * focus puts the hint back only when the field is empty.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        email = emailInput.getText().toString();
        if (v == emailInput) {  // check which has focus
            if (hasFocus) {  // when active
                errorMsg.setText("");
                emailInput.setHint(null);
            } else {  // lose focus
                if (email.isEmpty()) {
                    emailInput.setHint(getString(R.string.teacher_title));
                }
            }
        }
    }

    /**
     * Opens Setting without animation and finishes, the same path onBackPressed takes when back is
     * enabled.
     */
    public void returnSetting(View view) {
        Intent intent = new Intent(getApplicationContext(), Setting.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Clears focus first so the hint logic in onFocusChange runs, then hides the keyboard with the
     * decor view's token.
     */
    public void hideKeyboard(View view) {
        if (getWindow() != null && getWindow().getDecorView() != null) { // avoid self crash
            emailInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard, then validates. A failure only shows a warning; a success locks the
     * screen and starts the save.
     */
    public void setTeacherEmail(View view) {
        if (getWindow() != null && getWindow().getDecorView() != null) { // avoid self crash
            emailInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // Cleared first, so a warning from an earlier attempt disappears even when this attempt
        // passes.
        errorMsg.setText(null);
        email = emailInput.getText().toString();
        if (!isValidEmail(email)) {
            errorMsg.setText(getString(R.string.teacher_email_empty_warning));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Passing FLAG_NOT_TOUCHABLE as both value and mask stops the window from taking
            // touches while the request runs, and backEnabled false stops the back key.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            backEnabled = false;

            emailTask = new ModifyInfoTask(this, new TeacherEmailCallbacks(this));
            // The arguments are, in order, the request kind "teacherEmail",
            // ExamConstants.selectedStyle, ExamConstants.schoolName and the typed address.
            // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of queueing
            // on the serial executor.
            emailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "teacherEmail", ExamConstants.selectedStyle, ExamConstants.schoolName, email);
        }
    }

    @Override
    public final void onBackPressed() {
        // The back key does nothing while a save is running; otherwise it opens Setting like
        // returnSetting.
        if (!backEnabled) {
        } else {
            Intent intent = new Intent(getApplicationContext(), Setting.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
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
     * cancel(true) interrupts the worker and makes AsyncTask call onCancelled instead of
     * onPostExecute. It runs before super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        if (emailTask != null) {
            emailTask.cancel(true);
            System.out.println("!!! asyncTask: " + emailTask.isCancelled());
        }
        System.out.println("!!! Teacher email onDestroy");
        super.onDestroy();
    }
}
