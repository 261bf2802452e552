/*
 * Lets the user edit a first and last name and send them as a profile change. onCreate prefills
 * both fields from ExamConstants and attaches this activity as their focus listener. Focus changes
 * keep firstName and lastName current and swap hints, while updateSaveButton enables saving only
 * when both are non-empty. saveChangeName hides the keyboard, blocks touches and back navigation,
 * and starts a ModifyInfoTask, which is kept in saveTask so onDestroy can cancel it. A delayed
 * DispatchRunnable is also scheduled 200 ms after creation.
 */
package com.alrerio.abrsm8.setting;

import app.ui.AssetLoader;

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
import android.widget.TextView;

import app.download.ModifyInfoTask;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import app.ui.ImeActionHandler;

import app.base.ScaledActivity;

import app.settings.ExamConstants;

import app.worker.DispatchRunnable;

import app.listeners.ChangeNameListener;

import display.WindowUtils;

public class ChangeName extends ScaledActivity implements View.OnFocusChangeListener {

    /**
     * Both flags start true and are recomputed only by updateSaveButton.
     */
    public boolean firstNameValid = true;
    public boolean lastNameValid = true;

    /**
     * Becomes false once a save starts, and while it is false onBackPressed does nothing.
     */
    public boolean canGoBack = true;

    public EditText firstNameField, lastNameField;
    public TextView titleText, firstNameTitle, lastNameTitle, errorMsg;

    /**
     * Last text read from the fields; saveChangeName sends these, so they must be refreshed by
     * onFocusChange or updateSaveButton before a save.
     */
    public String firstName, lastName;

    public Button saveButton;
    public ProgressBar progressBar;
    public String statusText;

    public BottomNavigationView bottomMenu;
    public MenuItem menuFullJourney, menuBySection, menuRecord, menuShop, menuProfile;

    /**
     * Null until the first save, and kept so onDestroy can cancel a request still running.
     */
    public ModifyInfoTask saveTask;

    /**
     * Static helper that takes the activity as a parameter. It rereads both fields into firstName
     * and lastName and enables Save only when neither is empty. isEmpty does not trim, so a field
     * holding "  " counts as valid.
     */
    public static void updateSaveButton(ChangeName object) {

        // Get First Name
        object.firstName = object.firstNameField.getText().toString();
        if (object.firstName.isEmpty())
            object.firstNameValid = false;
        else
            object.firstNameValid = true;
        // End Get First Name

        // Get Last Name
        object.lastName = object.lastNameField.getText().toString();
        if (object.lastName.isEmpty())
            object.lastNameValid = false;
        else
            object.lastNameValid = true;
        // End Get Last Name

        if (object.firstNameValid && object.lastNameValid)
            object.saveButton.setEnabled(true);
        else
            object.saveButton.setEnabled(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        applyLocale(ExamConstants.sectionNumber);

        setContentView(R.layout.activity_change_name);
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        // When a cutout is reported, fullscreen is cleared and forced off so the layout starts
        // below the status bar.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        }
        /* Set the screen to extend to the non-colored cutout area available for the Android version */
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            // Only on API 28 (P) and up; the copied attributes take effect only once written back
            // through setAttributes.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(params);
            getWindow().setAttributes(params);

        }
        /* End Setting */

        // Bottom Menu
        bottomMenu = (BottomNavigationView) findViewById(R.id.bottom_menu);
        // A null tint list keeps the icons' own colours.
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

        AssetLoader.setMenuItemChecked(bottomMenu, R.id.m5, true);

        // Unlike About, the navigation callback here is a ChangeNameListener built on this
        // activity, and the same listener type is handed to the save task.
        bottomMenu.setOnNavigationItemSelectedListener(new ChangeNameListener(this));
        // Bottom Menu

        ChangeName.this.getTheme().applyStyle(R.style.settingEditText, true);

        // Banner Setting
        ImageView banner = (ImageView) findViewById(R.id.name_banner);
        banner.getLayoutParams().height = (int) (149.76 * scale);
        // End Banner Setting

        // Title Setting
        titleText = findViewById(R.id.name_title);
        titleText.setText(getString(R.string.change_name_title));
        setTextFrameSize(titleText, 54, 0, 0, 0);
        // End Title Setting

        // Back Button Setting
        ImageView back_icon = (ImageView) findViewById(R.id.name_back_icon);
        setImageViewPosition(back_icon, 0, 40, 65, 65);

        Button back_button = (Button) findViewById(R.id.name_back_button);
        setButtonRelativeLayout(back_button, 0, 0, 120, 120);
        // End Back Button Setting

        // First Name Setting
        firstNameTitle = findViewById(R.id.first_name_title);
        firstNameTitle.setText(getString(R.string.firstname_input));
        configureTextMargins(firstNameTitle, 42, 25, 0, 0, 910);

        firstNameField = (EditText) findViewById(R.id.edit_first_name);
        setEditTextLayout (firstNameField);
        firstNameField.setText(ExamConstants.teacherName);
        // Focus changes on either field are handled by onFocusChange below.
        firstNameField.setOnFocusChangeListener(this);
        // End First Name Setting

        // Last Name Setting
        lastNameTitle = findViewById(R.id.last_name_title);
        lastNameTitle.setText(getString(R.string.lastname_input));
        configureTextMargins(lastNameTitle, 42, 25, 0, 0, 910);

        lastNameField = (EditText) findViewById(R.id.edit_last_name);
        setEditTextLayout (lastNameField);
        lastNameField.setText(ExamConstants.languageCode);
        lastNameField.setOnFocusChangeListener(this);
        // Only the last-name field gets an editor action handler, so the keyboard action is
        // handled on the second field.
        lastNameField.setOnEditorActionListener(new ImeActionHandler(this, 3));
        // End Last Name Setting

        errorMsg = findViewById(R.id.error_msg);
        // The error line is cleared whenever a field gains focus or a save starts.
        configureTextMargins(errorMsg, 37, 70,0 ,0, 0);

        // Save Button Setting
        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setText(getString(R.string.save_button));
        setButtonLinearLayout(saveButton, 900, 125, 47, 0, 30);
        applyRoundButtonBackground(this,saveButton);
        // End Save Button Setting

        progressBar = findViewById(R.id.progressBar);

        // A no-argument Handler binds to the looper of the calling thread, which in onCreate is
        // the main thread, so the runnable runs on the UI thread 200 ms later.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new DispatchRunnable(15, this, mHandler), 200);

    }

    public void hideKeyboard(View v) {
        // The decor view's window token is what the input method manager needs, so both the window
        // and its decor view are checked first.
        if (getWindow() != null) {
            if (getWindow().getDecorView() != null) {
                // Clearing focus fires onFocusChange for the focused field, which refreshes
                // firstName and lastName and restores empty-field hints before the keyboard is
                // hidden.
                firstNameField.clearFocus();
                lastNameField.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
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

    @Override
    public final void onBackPressed() {
        // While a save is in progress, the back key is ignored, so the request cannot be abandoned
        // by navigating away.
        if (canGoBack) {
            Intent intent = new Intent(getApplicationContext(), EditProfile.class);

            startActivity(intent);
            overridePendingTransition(0,0);
            finish();
        }
    }

    @Override
    public final void onFocusChange(View source, boolean hasFocus) {
        // Both names are reread on every focus change, whichever field triggered it, so the stored
        // values follow the latest edits.
        firstName = firstNameField.getText().toString();
        lastName = lastNameField.getText().toString();

        if (source == firstNameField) {
            if (hasFocus) {
                errorMsg.setText("");
                // On gaining focus the hint is removed and the cursor moves to the end of the
                // existing text; on losing focus the hint returns only if the field is empty.
                firstNameField.setHint(null);
                firstNameField.setSelection(firstNameField.getText().length());
            }

            else {
                if (firstName.isEmpty())
                    firstNameField.setHint(getString(R.string.firstname_input));
            }
        }

        if (source == lastNameField) {
            if (hasFocus) {
                errorMsg.setText("");
                lastNameField.setHint(null);
                lastNameField.setSelection(lastNameField.getText().length());
            }

            else {
                if (lastName.isEmpty())
                    lastNameField.setHint(getString(R.string.lastname_input));
            }
        }
    }

    public void returnSetting(View v) {
        // Returns to EditProfile rather than Setting, the same target as onBackPressed, but
        // without the canGoBack check.
        Intent intent = new Intent(getApplicationContext(), EditProfile.class);

        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public final void onDestroy() {
        if (saveTask != null) {
            // cancel(true) may interrupt the background work, and a cancelled AsyncTask reports
            // through onCancelled instead of onPostExecute, so no result reaches this destroyed
            // activity.
            saveTask.cancel(true);
            System.out.println("!!! asyncTask: " + saveTask.isCancelled());
        }
        System.out.println("!!! Teacher email onDestroy");
        System.out.println("!!! ChangeName onDestroy");
        super.onDestroy();
    }

    public void saveChangeName(View v) {
        // Hiding the keyboard clears focus first, which updates firstName and lastName just before
        // they are sent.
        hideKeyboard(v);

        errorMsg.setText(null);
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches, and together with canGoBack
        // false this blocks further input while the request runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        canGoBack = false;
        // Save Edit Profile
        System.out.println("!!! Setup Page change fn: " + firstName);
        System.out.println("!!! Setup Page change ln: " + lastName);

        // Runs on the shared thread pool rather than the default serial executor. The parameters
        // are the literal "name", ExamConstants.selectedStyle, ExamConstants.schoolName and then
        // the two names, in that order.
        saveTask = (ModifyInfoTask) new ModifyInfoTask(ChangeName.this, new ChangeNameListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "name", ExamConstants.selectedStyle, ExamConstants.schoolName, firstName, lastName);

    }
}
