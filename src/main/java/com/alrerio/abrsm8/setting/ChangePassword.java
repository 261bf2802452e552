/*
 * Lets the user change their password by entering the current password, a new one and a
 * confirmation, then sends them to a background ModifyInfoTask. onCreate sizes every view from the
 * inherited scale values, wires the focus listener and the eye toggles, leaves the save button
 * disabled and queues a DispatchRunnable. saveChangePassword runs from the layout's click binding.
 * It reads the three fields, checks them in a fixed order and either shows the first failing
 * message in errorMsg or starts the task. While the task runs, touches are blocked and backEnabled
 * is false, so onBackPressed does nothing; onDestroy cancels any task that was started.
 */
package com.alrerio.abrsm8.setting;

import app.ui.AssetLoader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.ScaledActivity;
import app.download.ModifyInfoTask;
import app.listeners.ChangePasswordListener;
import app.settings.ExamConstants;
import app.ui.ImeActionHandler;
import display.WindowUtils;
import app.worker.DispatchRunnable;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

public class ChangePassword extends ScaledActivity implements View.OnFocusChangeListener {

    /**
     * Snapshots of the three fields' text, refreshed in saveChangePassword and on every focus
     * change, so they are only as current as the last of those calls.
     */
    public String oldPassword, newPassword, confirmPassword;
    public TextView changePwTitle, oldPwTitle, newPwTitle, confirmPwTitle, errorMsg;
    public EditText oldPwEdit, newPwEdit, confirmPwEdit;
    public ImageButton recentToggle, newPwToggle, confirmPwToggle;
    /**
     * Padding in design units around each eye icon; it is multiplied by scale for setPadding and
     * also feeds the toggle layout, where with 20 the computed values become 90 - 20 = 70 and 60 +
     * 2 * 20 = 100.
     */
    public final int togglePadding = 20;
    /**
     * True while the matching field shows plain text; each starts false to match masked input and
     * flips on every click of its toggle.
     */
    public boolean recentVisible = false;
    public boolean newVisible = false;
    public boolean confirmVisible = false;
    /**
     * Cleared when the password request starts, so the back key stops leaving the screen while it
     * runs.
     */
    public boolean backEnabled = true;
    public Button saveButton;
    /**
     * Kept so onDestroy can cancel it; it stays null until a submission passes every check.
     */
    public ModifyInfoTask passwordTask;
    public ProgressBar progressBar;
    public String draft;

    // Bottom menu items //
    public BottomNavigationView mBottomMenu;
    public MenuItem fullJourneyItem;
    public MenuItem bySectionItem;
    public MenuItem recordItem;
    public MenuItem shopItem;
    public MenuItem profileItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Applied before the layout is inflated and before any getString call below, so all those
        // lookups run after it.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_change_password);

        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        // When hasHeteromorphicScreen reports an irregular screen, the window leaves fullscreen
        // mode and is forced out of it.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Support display cutout on Android P and above //
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The attributes are read, changed by WindowUtils and written back, because edits to
            // the returned object take effect only through setAttributes.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        // Bottom Menu //
        mBottomMenu = findViewById(R.id.bottom_menu);
        // A null tint list keeps the menu icons' own colours instead of the default tint.
        mBottomMenu.setItemIconTintList(null);

        fullJourneyItem = mBottomMenu.getMenu().findItem(R.id.m1);
        bySectionItem = mBottomMenu.getMenu().findItem(R.id.m2);
        recordItem = mBottomMenu.getMenu().findItem(R.id.m3);
        shopItem = mBottomMenu.getMenu().findItem(R.id.m4);
        profileItem = mBottomMenu.getMenu().findItem(R.id.m5);

        fullJourneyItem.setTitle(getString(R.string.full_journey));
        bySectionItem.setTitle(getString(R.string.by_section));
        recordItem.setTitle(getString(R.string.record));
        shopItem.setTitle(getString(R.string.shop));
        profileItem.setTitle(getString(R.string.profile));

        // Marks the item titled with R.string.profile as checked.
        AssetLoader.setMenuItemChecked(mBottomMenu, R.id.m5, true);

        mBottomMenu.setOnNavigationItemSelectedListener(new ChangePasswordListener(this));

        getTheme().applyStyle(R.style.settingEditText, true);

        // top banner //
        ImageView changePwBanner = findViewById(R.id.change_pw_banner);
        LayoutParams changePwBannerLayout = changePwBanner.getLayoutParams();
        // Banner height is 149.76 design units times scale; with scale 2.0 that gives (int) 299.52
        // = 299 px.
        changePwBannerLayout.height = (int)(149.76 * scale);

        // top title text //
        changePwTitle = findViewById(R.id.change_pw_title);
        changePwTitle.setText(getString(R.string.change_pw_title));
        ScaledActivity.setTextFrameSize(changePwTitle, 54, 0, 0, 0);

       // back button //
        ImageView changePwBackIc = findViewById(R.id.change_pw_back_icon);
        ScaledActivity.setImageViewPosition(changePwBackIc, 0, 40, 65, 65);

        Button changePwBack = findViewById(R.id.change_pw_back_button);
        ScaledActivity.setButtonRelativeLayout(changePwBack, 0, 0, 120, 120);

        // Recent password title //
        oldPwTitle = findViewById(R.id.old_pw_title);
        oldPwTitle.setText(getString(R.string.recent_pw));
        ScaledActivity.configureTextMargins(oldPwTitle, 42, 25, 0, 0, 910);

        // Edit text old_password //
        oldPwEdit = findViewById(R.id.edit_old_pw);
        oldPwEdit.setHint(getString(R.string.recent_pw));
        ScaledActivity.setEditTextLayout(oldPwEdit);
        oldPwEdit.setHintTextColor(Color.BLACK);
        oldPwEdit.setOnFocusChangeListener(this);

        // Toggle show hide recent //
        recentToggle = findViewById(R.id.recent_toggle);
        ScaledActivity.setImageButtonLayout(recentToggle, 0, 0, 90 - togglePadding, 0, 60 + 2 * togglePadding, 60 + 2 * togglePadding);
        // The padding is scaled like the sizes; with scale 1.5, 20 * 1.5 = 30 px on each side.
        recentToggle.setPadding((int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale));

        // New password title //
        newPwTitle = findViewById(R.id.new_pw_title);
        newPwTitle.setText(getString(R.string.new_pw));
        ScaledActivity.configureTextMargins(newPwTitle, 42, 25, 0, 0, 910);

        // Edit text new_password //
        newPwEdit = findViewById(R.id.edit_new_pw);
        newPwEdit.setHint(getString(R.string.new_pw));
        ScaledActivity.setEditTextLayout(newPwEdit);
        newPwEdit.setHintTextColor(Color.BLACK);
        newPwEdit.setOnFocusChangeListener(this);

        // Toggle show hide new //
        newPwToggle = findViewById(R.id.new_pw_toggle);
        ScaledActivity.setImageButtonLayout(newPwToggle, 0, 0, 90 - togglePadding, 0, 60 + 2 * togglePadding, 60 + 2 * togglePadding);
        newPwToggle.setPadding((int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale));

        // Confirm password title //
        confirmPwTitle = findViewById(R.id.confirm_pw_title);
        confirmPwTitle.setText(getString(R.string.confirm_pw));
        ScaledActivity.configureTextMargins(confirmPwTitle, 42, 25, 0, 0, 910);

        // Edit text confirm_password //
        confirmPwEdit = findViewById(R.id.edit_confirm_pw);
        confirmPwEdit.setHint(getString(R.string.confirm_pw));
        ScaledActivity.setEditTextLayout(confirmPwEdit);
        confirmPwEdit.setHintTextColor(Color.BLACK);
        confirmPwEdit.setOnFocusChangeListener(this);
        // Only the confirm field gets an editor action handler, so the keyboard's action key is
        // handled on the last field; the 4 is passed to ImeActionHandler unchanged.
        confirmPwEdit.setOnEditorActionListener(new ImeActionHandler(this, 4));

        // Toggle show hide confirm //
        confirmPwToggle = findViewById(R.id.confirm_pw_toggle);
        ScaledActivity.setImageButtonLayout(confirmPwToggle, 0, 0, 90 - togglePadding, 0, 60 + 2 * togglePadding, 60 + 2 * togglePadding);
        confirmPwToggle.setPadding((int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale));

        // Error message //
        errorMsg = findViewById(R.id.error_msg);
        ScaledActivity.configureTextMargins(errorMsg, 37, 70, 0, 0, 0);

        // Save button //
        saveButton = findViewById(R.id.save_button);
        ScaledActivity.setButtonLinearLayout(saveButton, 900, 125, 47, 0, 30);
        ScaledActivity.applyRoundButtonBackground(this, saveButton);
        // Starts disabled, and no code in this class turns it back on.
        saveButton.setEnabled(false);

        // ProgressBar //
        progressBar = findViewById(R.id.progressBar);

        // The Handler is created on the main thread, so it posts to the main looper. A zero delay
        // still defers the runnable until after onCreate returns and the views above are set up.
        // The 16 is handed over unchanged.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new DispatchRunnable(16, this, mHandler), 0);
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
    public final void onDestroy() {

        if (passwordTask != null) {
            // With true as the interrupt flag, a request started by saveChangePassword is asked to
            // stop when the screen is destroyed.
            passwordTask.cancel(true);
            System.out.println("!!! asyncTask: " + passwordTask.isCancelled());
        }
        System.out.println("!!! Change Password onDestroy");
        super.onDestroy();
    }

    /********** Callback registered via the XML layout file for click **********/

    public void saveChangePassword(View view) {

        // The texts are read before focus is cleared, because clearing focus fires onFocusChange,
        // which reads them again and may restore hints on empty fields.
        oldPassword = oldPwEdit.getText().toString();
        newPassword = newPwEdit.getText().toString();
        confirmPassword = confirmPwEdit.getText().toString();

        // hide the keyboard //
        if (getWindow() != null && getWindow().getDecorView() != null) {
            oldPwEdit.clearFocus();
            newPwEdit.clearFocus();
            confirmPwEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // The previous message is cleared first, so only this attempt's result is shown.
        errorMsg.setText(null);
        boolean newValid = ScaledActivity.isValidPassword(newPassword);
        boolean confirmValid = ScaledActivity.isValidPassword(confirmPassword);

        // Checks run in order and the first failure wins: new or confirm failing isValidPassword,
        // then an empty old password, then a new password shorter than 8, then a mismatch. For
        // example, if both pass isValidPassword but new is 7 characters long, warning_02 is shown.
        if (!newValid || !confirmValid)
            errorMsg.setText(getString(R.string.register_error_4));
        else if (oldPassword.isEmpty())
            errorMsg.setText(getString(R.string.warning_01));
        else if (newPassword.isEmpty() || newPassword.length() < 8)
            errorMsg.setText(getString(R.string.warning_02));
        else if (confirmPassword.isEmpty() || !confirmPassword.equals(newPassword))
            errorMsg.setText(getString(R.string.warning_03));
        else {
            // On success the spinner appears, FLAG_NOT_TOUCHABLE makes the window ignore all
            // touches and back is disabled, all before the task starts, so no second submission
            // can begin.
            progressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            backEnabled = false;
            passwordTask = new ModifyInfoTask(this, new ChangePasswordListener(this));
            // Arguments go in this order: the "password" tag, ExamConstants.selectedStyle, then
            // old and new. The confirmation is not sent because by now it equals the new password.
            passwordTask.execute("password", ExamConstants.selectedStyle, oldPassword, newPassword);
        }

        return;
    }

    public void returnSetting(View view) {

        // Opens EditProfile with no transition animation and finishes this activity, so it leaves
        // the back stack.
        Intent intent = new Intent(getApplicationContext(), EditProfile.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void hideKeyboard(View view) {

        // Same keyboard-closing steps as in saveChangePassword; clearing focus runs onFocusChange,
        // which restores the hint of any empty field.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            oldPwEdit.clearFocus();
            newPwEdit.clearFocus();
            confirmPwEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void recentPwClick(View view) {

        System.out.println("!!! Recent Password Toggle~");

        // A null transformation shows plain text and a new PasswordTransformationMethod masks it
        // again; the icon shows the state after the click.
        if (!recentVisible) {
            recentToggle.setImageResource(R.drawable.ic_eye_on);
            oldPwEdit.setTransformationMethod(null);
            recentVisible = true;
        }
        else {
            recentToggle.setImageResource(R.drawable.ic_eye_off);
            oldPwEdit.setTransformationMethod(new PasswordTransformationMethod());
            recentVisible = false;
        }
        recentToggle.setPadding((int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale));
        // Changing the transformation method can reset the cursor, so it is moved back after the
        // last character.
        oldPwEdit.setSelection(oldPwEdit.getText().length());
    }

    public void newPwClick(View view) {

        System.out.println("!!! New Password Toggle~");

        // Same toggle as recentPwClick, applied to newPwEdit with newVisible as its flag.
        if (!newVisible) {
            newPwToggle.setImageResource(R.drawable.ic_eye_on);
            newPwEdit.setTransformationMethod(null);
            newVisible = true;
        }
        else {
            newPwToggle.setImageResource(R.drawable.ic_eye_off);
            newPwEdit.setTransformationMethod(new PasswordTransformationMethod());
            newVisible = false;
        }
        newPwToggle.setPadding((int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale));
        newPwEdit.setSelection(newPwEdit.getText().length());
    }

    public void confirmPwClick(View view) {

        System.out.println("!!! Confirm Password Toggle~");

        // Same toggle as recentPwClick, applied to confirmPwEdit with confirmVisible as its flag.
        if (!confirmVisible) {
            confirmPwToggle.setImageResource(R.drawable.ic_eye_on);
            confirmPwEdit.setTransformationMethod(null);
            confirmVisible = true;
        }
        else {
            confirmPwToggle.setImageResource(R.drawable.ic_eye_off);
            confirmPwEdit.setTransformationMethod(new PasswordTransformationMethod());
            confirmVisible = false;
        }
        confirmPwToggle.setPadding((int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale), (int)(togglePadding * scale));
        confirmPwEdit.setSelection(confirmPwEdit.getText().length());
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        // All three texts are refreshed on each call, although only the value of the view that
        // changed focus is used.
        oldPassword = oldPwEdit.getText().toString();
        newPassword = newPwEdit.getText().toString();
        confirmPassword = confirmPwEdit.getText().toString();

        // Gaining focus removes the hint and clears any error. Losing focus restores the hint only
        // while the field is still empty, so leaving newPwEdit blank shows R.string.new_pw again.
        if (view == oldPwEdit) {
            if (hasFocus) {
                errorMsg.setText("");
                oldPwEdit.setHint(null);
            }
            else if (oldPassword.isEmpty())
                oldPwEdit.setHint(getString(R.string.recent_pw));
        }

        if (view == newPwEdit) {
            if (hasFocus) {
                errorMsg.setText("");
                newPwEdit.setHint(null);
            }
            else if (newPassword.isEmpty())
                newPwEdit.setHint(getString(R.string.new_pw));
        }

        if (view == confirmPwEdit) {
            if (hasFocus) {
                errorMsg.setText("");
                confirmPwEdit.setHint(null);
            }
            else if (confirmPassword.isEmpty())
                confirmPwEdit.setHint(getString(R.string.confirm_pw));
        }
    }

    @Override
    public final void onBackPressed() {

        // While backEnabled is false the key is ignored and never reaches super; otherwise it
        // navigates like returnSetting.
        if (backEnabled) {
            Intent intent = new Intent(getApplicationContext(), EditProfile.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }
}
