/*
 * Shows the profile settings screen: a bottom navigation bar with the profile tab checked, and
 * four tappable rows for changing the name, changing the password, switching account and deleting
 * the account. onCreate inflates the layout, sizes each view with the layout helpers inherited
 * from ScaledActivity, and registers this activity as the touch listener of the four row
 * backgrounds. onTouch then routes each completed tap. Leaving the screen by row tap, back key or
 * returnSetting starts the target activity with no transition and finishes this one.
 * resetAndSignOut wipes the login database and the shared ExamConstants fields before opening
 * SignIn, and onResume calls it whenever ExamConstants.isSubscribed is true.
 */
package com.alrerio.abrsm8.setting;

import app.ui.AssetLoader;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.login.SignIn;

import app.base.ScaledActivity;
import app.data.AppStorage;
import app.listeners.DeleteAccountClickListener;
import app.listeners.EditProfileNavListener;
import app.settings.ExamConstants;

import display.WindowUtils;

import session.SessionState;

public class EditProfile extends ScaledActivity implements View.OnTouchListener {
    /**
     * Assigned in onCreate; setMenuEnabled reads it, so it must not be called before onCreate has
     * run.
     */
    public BottomNavigationView bottomMenu;
    public MenuItem fullJourneyItem;
    public MenuItem bySectionItem;

    public MenuItem recordItem;
    public MenuItem shopItem;
    public MenuItem profileItem;
    public TextView profileTitle;
    public ImageView changeNameBg;
    public TextView changeNameTitle;
    public ImageView changeNameNext;
    public ImageView changePwBg;
    public TextView changePwTitle;
    public ImageView changePwNext;
    public ImageView changeAcBg;
    public TextView changeAcTitle;
    public ImageView changeAcNext;
    public ImageView deleteAcBg;
    public TextView deleteAcTitle;
    public ImageView deleteAcNext;
    /**
     * When true, onTouch ignores every touch. The field is a boxed Boolean, so setting it to null
     * would make the unboxing in onTouch throw.
     */
    public Boolean touchDisabled = Boolean.FALSE;
    public ProgressBar progressBar;
    /**
     * Only cancelled here, in onDestroy, and only when non-null.
     */
    public CountDownTimer countDownTimer;


    /**
     * Runs on the UI thread: opens the database, clears the login and random-part tables, resets
     * the shared session fields, then replaces this screen with SignIn.
     */
    public final void resetAndSignOut() {
        // 执行登出操作（清空数据库）
        AppStorage db = new AppStorage(7, EditProfile.this, "LoginDB_8in1.sqlite");
        db.openDatabase();
        // Clearing comes before the insert, so after these two calls the Login table holds only
        // the new row: eight empty fields followed by "1".
        db.clearTable("Login");
        db.insertLogin("", "", "", "", "", "", "", "", "1");
        db.clearTable("randomPartA");
        db.clearTable("randomPartB");
        db.clearTable("randomPartC");
        db.clearTable("randomPartD");
        // Closed only after every clear and insert above has run.
        db.close();
        // 清空全局变量
        ExamConstants.selectedStyle = "";
        ExamConstants.teacherName = "";
        ExamConstants.languageCode = "";
        ExamConstants.userName = "";
        ExamConstants.schoolName = "";
        ExamConstants.accessCode = "";
        ExamConstants.studentName = "";
        ExamConstants.voiceFolder = "";
        ExamConstants.selectedVersion = "";
        ExamConstants.retryCount = 0;
        ExamConstants.isSubscribed = Boolean.FALSE;
        ExamConstants.isVoiceMode = true;
        // finish() after startActivity keeps this screen off the back stack, so Back from SignIn
        // cannot return to it.
        Intent intent = new Intent(EditProfile.this, SignIn.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Enables or disables every item of the bottom menu. The menu size is read on each pass, so
     * the loop is a no-op on an empty menu.
     */
    public static void setMenuEnabled(EditProfile activity, Boolean enable) {
        for (int i = 0; i < activity.bottomMenu.getMenu().size(); i++) {
            activity.bottomMenu.getMenu().getItem(i).setEnabled(enable);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_edit_profile);

        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        // 全面屏顶部适配
        if (hasHeteromorphicScreen(EditProfile.this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // API 28 is where display cutout handling was added. The helper edits the attributes copy,
        // and setAttributes is needed for those edits to take effect.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        bottomMenu = findViewById(R.id.bottom_menu);
        // A null tint list makes the menu icons draw in their own colours instead of a single tint
        // colour.
        bottomMenu.setItemIconTintList(null);

        fullJourneyItem = bottomMenu.getMenu().findItem(R.id.m1);
        bySectionItem = bottomMenu.getMenu().findItem(R.id.m2);
        recordItem = bottomMenu.getMenu().findItem(R.id.m3);
        shopItem = bottomMenu.getMenu().findItem(R.id.m4);
        profileItem = bottomMenu.getMenu().findItem(R.id.m5);

        fullJourneyItem.setTitle(getString(R.string.full_journey));
        bySectionItem.setTitle(getString(R.string.by_section));
        recordItem.setTitle(getString(R.string.record));
        shopItem.setTitle(getString(R.string.shop));
        profileItem.setTitle(getString(R.string.profile));

        // Marks m5, the profile tab, as the current tab.
        AssetLoader.setMenuItemChecked(bottomMenu, R.id.m5, true);

        bottomMenu.setOnNavigationItemSelectedListener(new EditProfileNavListener(this));

        getTheme().applyStyle(R.style.settingEditText, true);
        ImageView profileBanner = findViewById(R.id.profile_banner);
        // Height scales with ScaledActivity.scale and is truncated to int. For example, scale 2.0
        // gives 149.76 × 2.0 = 299.52, so 299.
        profileBanner.getLayoutParams().height = (int) (149.76 * ScaledActivity.scale);
        profileTitle = findViewById(R.id.profile_title);
        profileTitle.setText(getString(R.string.profile_title));
        setTextFrameSize(profileTitle, 54, 0, 0, 0);
        ImageView profileTitleIcon = findViewById(R.id.profile_back_icon);
        setImageViewPosition(profileTitleIcon, 0, 40, 65, 65);
        Button profileBackButton = findViewById(R.id.profile_back_button);
        setButtonRelativeLayout(profileBackButton, 0, 0, 120, 120);
        changeNameBg = findViewById(R.id.change_name_bg);
        setImageViewPosition(changeNameBg, 0, 0, 0, 150);
        ImageView changeNameIcon = findViewById(R.id.change_name_icon);
        setImageViewPosition(changeNameIcon, 0, 75, 72, 72);
        changeNameTitle = findViewById(R.id.change_name_title);
        changeNameTitle.setText(getString(R.string.change_name_title));
        setTextFrameSize(changeNameTitle, 44, 0, 718, 0);
        changeNameNext = findViewById(R.id.change_name_next);
        setImageViewRelativeMargins(changeNameNext, 0, 0, 0, 0, 72, 72);
        // Shifts the arrow left by 90 scaled units. At scale 1.5 that is -135.
        changeNameNext.setX((int) (-90 * ScaledActivity.scale));
        // Only the row backgrounds get the listener, so a tap must land on a background to be
        // routed by onTouch.
        changeNameBg.setOnTouchListener(this);
        changePwBg = findViewById(R.id.change_pw_bg);
        setImageViewPosition(changePwBg, 0, 0, 0, 150);
        ImageView changePwIcon = findViewById(R.id.change_pw_icon);
        setImageViewPosition(changePwIcon, 0, 75, 72, 72);
        changePwTitle = findViewById(R.id.change_pw_title);
        changePwTitle.setText(getString(R.string.change_pw_title));
        setTextFrameSize(changePwTitle, 44, 0, 718, 0);
        changePwNext = findViewById(R.id.change_pw_next);
        setImageViewRelativeMargins(changePwNext, 0, 0, 0, 0, 72, 72);
        changePwNext.setX((int) (-90 * ScaledActivity.scale));
        changePwBg.setOnTouchListener(this);
        changeAcBg = findViewById(R.id.change_ac_bg);
        setImageViewPosition(changeAcBg, 0, 0, 0, 150);
        ImageView changeAcIcon = findViewById(R.id.change_ac_icon);
        setImageViewPosition(changeAcIcon, 0, 75, 72, 72);
        changeAcTitle = findViewById(R.id.change_ac_title);
        changeAcTitle.setText(getString(R.string.setting_switch_ac));
        setTextFrameSize(changeAcTitle, 44, 0, 718, 0);
        changeAcNext = findViewById(R.id.change_ac_next);
        setImageViewRelativeMargins(changeAcNext, 0, 0, 0, 0, 72, 72);
        changeAcNext.setX((int) (-90 * ScaledActivity.scale));
        changeAcBg.setOnTouchListener(this);
        deleteAcBg = findViewById(R.id.delete_ac_bg);
        setImageViewPosition(deleteAcBg, 0, 0, 0, 150);
        ImageView deleteAcIcon = findViewById(R.id.delete_ac_icon);
        setImageViewPosition(deleteAcIcon, 0, 75, 72, 72);
        deleteAcTitle = findViewById(R.id.delete_ac_title);
        deleteAcTitle.setText(getString(R.string.setting_delete_ac));
        setTextFrameSize(deleteAcTitle, 44, 0, 718, 0);
        deleteAcNext = findViewById(R.id.delete_ac_next);
        setImageViewRelativeMargins(deleteAcNext, 0, 0, 0, 0, 72, 72);
        deleteAcNext.setX((int) (-90 * ScaledActivity.scale));
        deleteAcBg.setOnTouchListener(this);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * The View argument is unused. It behaves like onBackPressed and returns to Setting.
     */
    public void returnSetting(View view) {
        Intent intent = new Intent(getApplicationContext(), Setting.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning false here also leaves ACTION_DOWN unconsumed, so no later events of that
        // gesture reach this listener.
        if(touchDisabled) {
            return false;
        }
        if (view == changeNameBg) {
            // Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP to this
            // listener. Without it, the navigation below would never run.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent intent = new Intent(getApplicationContext(), ChangeName.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                return true;
            }
        } else if (view == changePwBg) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent intent = new Intent(getApplicationContext(), ChangePassword.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                return true;
            }
        } else if (view == changeAcBg) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent intent = new Intent(getApplicationContext(), SwitchLogin.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                return true;
            }
        } else if (view == deleteAcBg) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The delete row only opens a confirmation alert. It does not finish the screen;
                // DeleteAccountClickListener receives this activity and 0.
                SessionState.alertShow("", getString(R.string.delete_ac_confirm), EditProfile.this, new DeleteAccountClickListener(EditProfile.this, 0));
                return true;
            }
        }
        // Other views and any other action, such as ACTION_MOVE or ACTION_CANCEL, are left
        // unconsumed.
        return false;
    }

    @Override
    public final void onBackPressed() {
        // Back always opens Setting and finishes this screen, whatever activity came before it.
        Intent intent = new Intent(getApplicationContext(), Setting.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 资源释放
        if (countDownTimer != null) {
            // Cancelling stops any pending ticks or finish callback from running after the
            // activity is gone.
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, including the first after onCreate. While isSubscribed is true,
        // the screen signs out and closes immediately.
        if (ExamConstants.isSubscribed) {
            resetAndSignOut();
        }
    }
}
