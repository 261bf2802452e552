/*
 * Runs the profile and settings screen. onCreate scales every view by scale, fills the header from
 * ExamConstants, sets the voice-over and recorder switches from stored values, and hides every
 * popup. Taps on the five navigation rows go through onTouch, which either opens the grade sheet
 * or finishes into another screen. disableTouchListeners and enableTouchListeners keep the rows
 * and grade button from reacting while a sheet is open or a screen change has started. The sheets
 * answer through onGradeSelected and onUserTypeSelected, which write the choice and refresh the
 * owned-book flags in ExamConstants. The two switch popups write their state through
 * LocalDataHelper, and the switches are then redrawn from what was stored.
 */
package com.alrerio.abrsm8.setting;

import app.ui.AssetLoader;

import fonts.FontLoader;

import display.WindowUtils;

import app.analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.audio.paths.DebugLog;
import app.listeners.ActivityCallback;
import app.listeners.GradeSelectSheet;
import app.listeners.GradeSheetListener;
import app.listeners.PopupCheckListener;
import app.listeners.SettingCallbacks;
import app.listeners.SettingSwitchListener;
import app.listeners.UserTypeSheet;
import app.download.ModifyInfoTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.white.progressview.CircleProgressView;

public class Setting extends ScaledActivity implements
        GradeSheetListener,
        ActivityCallback,
        View.OnTouchListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * Static, so the icon is reachable through the class as well as the instance; onCreate picks
     * its background from ExamConstants.selectedVersion and userTypeClicked disables it while the
     * user type sheet is open.
     */
    public static ImageButton userIconButton;
    /**
     * Static like userIconButton; the row it backs opens the grade sheet on release, and its touch
     * listener is dropped and restored together with the other four rows.
     */
    public static ImageView changePwBg;
    public ImageView changeLangBg, teacherBg, contactBg, aboutBg;
    public TextView changePwTitle, changeLangTitle, teacherTitle, contactTitle, aboutTitle, voiceTitle, recorderTitle;
    public Button editButton;
    public ImageView changePwNext, changeLangNext, teacherNext, contactNext, aboutNext;
    public TextView settingTitle, userNameText, userEmailText;
    public UserTypeSheet userTypeSheet;
    public String savedName, savedEmail;
    public Switch voiceSwitch, recorderSwitch;
    public AnalyticsTracker account;
    public String screenTitle, screenName;
    /** The user type picked in the sheet, sent to the server and kept once it answers. */
    public String selectedUserType;
    public BottomNavigationView bottomMenu;
    public MenuItem fullJourneyMenuItem, bySectionMenuItem, recordMenuItem, shopMenuItem, profileMenuItem;
    public Button gradeButton;
    public RelativeLayout downloadPopupParent, popupDisplay, popupDisplayError;
    public ImageView downloadPopup, downloadPopupError;
    public CircleProgressView downloadProgressBar;
    public final Handler handler = new Handler();
    public ProgressBar progressBar;
    public RelativeLayout voPopupBox, recorderPopupBox;
    public ImageView voPopup, voOffIcon, recorderPopup;
    public TextView voPopupTitle, voPopupMsg, recorderPopupMsg, recorderPopupTitle;
    public Button voPopupLaterButton, voPopupOkButton, recorderPopupLaterButton, recorderPopupOkButton;
    public CheckBox voNotShowAgainBox, recorderNotShowAgainBox;
    /**
     * Stage of the voice-over off popup, either 1 or 2. voPopupOk moves it from 1 to 2 and puts it
     * back to 1 after confirming; voPopupCancel and recorderPopupCancel also reset it to 1.
     */
    public int voPopupStep = 1;
    /**
     * When true, confirming voice-over off also writes "-1" into the Popup column of the VOsetting
     * table in LoginDB_8in1.sqlite; it starts false.
     */
    public boolean voPopupLogEnabled = false;
    /**
     * Set true in onCreate just before the first refreshVoSwitch, which clears it only when
     * voice-over reads as on, so it stays true when the screen opens with voice-over off.
     */
    public boolean voSwitchSyncing = false;
    /**
     * When true, recorderPopupOk also writes "-1" into the Popup column of the RecorderEnhancement
     * table in RecorderEnhancement.sqlite; it starts false.
     */
    public boolean recorderPopupLogEnabled = false;
    /**
     * Set true in onCreate before the first refreshRecorderSwitch, which clears it only when the
     * switch comes out off, so it stays true when enhancement is on.
     */
    public boolean recorderSwitchSyncing = false;
    /**
     * Passed as the last argument of setImageViewMargins for each of the seven row backgrounds, so
     * all rows share it; onCreate lowers it from 150 to 130 when ExamConstants.isCountdownDone is
     * true, before any row is laid out.
     */
    public int backgroundHeight = 150;

    /**
     * Disables the grade button and removes the touch listener from the five navigation rows, so a
     * second tap cannot start another sheet or screen. The voice-over and recorder switches are
     * not affected.
     */
    public final void disableTouchListeners() {
        gradeButton.setEnabled(false);
        changePwBg.setOnTouchListener(null);
        changeLangBg.setOnTouchListener(null);
        teacherBg.setOnTouchListener(null);
        contactBg.setOnTouchListener(null);
        aboutBg.setOnTouchListener(null);
    }

    /**
     * Makes this activity the touch listener of the five rows again and re-enables the grade
     * button. It runs at the end of onCreate, after a grade is chosen, and whenever the window
     * regains focus.
     */
    public final void enableTouchListeners()
    {
        gradeButton.setEnabled(true);
        changePwBg.setOnTouchListener(this);
        changeLangBg.setOnTouchListener(this);
        teacherBg.setOnTouchListener(this);
        contactBg.setOnTouchListener(this);
        aboutBg.setOnTouchListener(this);
    }

    /**
     * Because super is not called, the system back press is consumed and the activity stays open;
     * leaving goes through the rows or the bottom menu.
     */
    @Override
    public final void onBackPressed() {
        // Disable back button
    }

    /**
     * Opens EditProfile with no transition, then finishes this instance instead of leaving it
     * underneath.
     */
    public void editProfile(View v)
    {
        Intent intent = new Intent(getApplicationContext(), EditProfile.class);
        startActivity(intent);
        overridePendingTransition(0, 0);  // No animation
        finish();
    }

    /**
     * Sets three ExamConstants flags from the book rows for the current grade label. book1 sets
     * isStarted, book2 sets isFinished and book3 sets isCorrectionMode, each true only when Owned
     * is "yes". Any exception ends the pass without a message, and flags already set keep their
     * values.
     */
    public final void fetchBookList() {

        System.out.println("!!! Setting, fetchBookList");

        try {
            // Same database file and version as onGradeSelected uses, so a grade written there is
            // read back through this helper.
            final AppStorage tabDB = new AppStorage(7, Setting.this, "LoginDB_8in1.sqlite");
            tabDB.openDatabase();

            // Rows for ExamConstants.currentLabel; count bounds the loop and moveToNext advances
            // one row per pass.
            Cursor c = tabDB.queryBookList(ExamConstants.currentLabel);
            int count = c.getCount();
            System.out.println("!!! Store, fetchBookList: " + count);

            String bookTitle, isOwned;
            for(int i=0; i<count; i++) {
                bookTitle = c.getString(c.getColumnIndex("BookTitle"));
                isOwned = c.getString(c.getColumnIndex("Owned"));
                // Titles and Owned are compared ignoring case. For example, a row "Book2" with
                // "YES" sets isFinished to true, while a title other than book1 to book3 changes
                // nothing, and a flag with no matching row keeps its previous value.
                if(bookTitle.equalsIgnoreCase("book1")) {
                    if(isOwned.equalsIgnoreCase("yes")) {
                        ExamConstants.isStarted = true;
                    }
                    else {
                        ExamConstants.isStarted = false;
                    }
                }
                else if(bookTitle.equalsIgnoreCase("book2")) {
                    if(isOwned.equalsIgnoreCase("yes")) {
                        ExamConstants.isFinished = true;
                    }
                    else {
                        ExamConstants.isFinished = false;
                    }
                }
                else if(bookTitle.equalsIgnoreCase("book3")) {
                    if(isOwned.equalsIgnoreCase("yes")) {
                        ExamConstants.isCorrectionMode = true;
                    }
                    else {
                        ExamConstants.isCorrectionMode = false;
                    }
                }
                c.moveToNext();
            }
            c.close();
            tabDB.close();
        }
        catch (Exception e) {
        }
    }

    /**
     * Logs a view event with the current plan, user type and grade, blocks row touches, and shows
     * the grade bottom sheet. The choice comes back through onGradeSelected.
     */
    public final void showGradeSheet() {

        logContentView(
                account,
                "Aurabook_ABRSM_22a",
                "Setting",
                "Setting page - View",
                getPlanName(),
                getFbUserType(),
                ExamConstants.gradeLevel);

        // Touches stay off until enableTouchListeners runs again, from onGradeSelected or from
        // onWindowFocusChanged once the sheet is gone.
        disableTouchListeners();

        final GradeSelectSheet gradeSheet = new GradeSelectSheet();
        gradeSheet.show(getSupportFragmentManager(), "gradeBottomSheet");

        // On screens where hasHeteromorphicScreen is true, the sheet uses the non-full-screen
        // bottom sheet theme, which matches the window flags onCreate sets for those screens.
        if (hasHeteromorphicScreen(this)) {
            gradeSheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogThemeNotFullScreen);
        }
    }

    /**
     * Calls LocalDataHelper.loadRecorderEnhancement, then checks the switch only when
     * ExamConstants.bonusScore is above 0; 0 or a negative value turns it off and clears
     * recorderSwitchSyncing.
     */
    public final void refreshRecorderSwitch()
    {
        //get recorder enhancement status
        LocalDataHelper.loadRecorderEnhancement(Setting.this);

        if(ExamConstants.bonusScore > 0)
        {
            recorderSwitch.setChecked(true);
        }
        else
        {
            if(recorderSwitchSyncing)
            {
                recorderSwitchSyncing = false;
            }
            recorderSwitch.setChecked(false);
        }
    }

    /**
     * Calls LocalDataHelper.loadVO, then checks the switch only when all five ExamConstants values
     * equal "1". A single other value, for example appVersion "-1", leaves it off and keeps
     * voSwitchSyncing as it was.
     */
    public final void refreshVoSwitch()
    {
        LocalDataHelper.loadVO(this);

        // VO ON state is defined as all five feature flags equal to "1".
        if (ExamConstants.resultPrefix.equals("1")
                && ExamConstants.videoUrl.equals("1")
                && ExamConstants.errorMessage.equals("1")
                && ExamConstants.deviceId.equals("1")
                && ExamConstants.appVersion.equals("1"))
        {
            if (voSwitchSyncing)
            {
                voSwitchSyncing = false;
            }

            voiceSwitch.setChecked(true);
        }
        else
        {
            voiceSwitch.setChecked(false);
        }

    }

    /**
     * Builds the whole screen, and the order matters. Locale and window setup come before the
     * layout, global state is reset, every view is sized by scale, switches get their first state
     * before their listeners, and all popups are hidden before an optional grade sheet opens.
     */
    @SuppressLint({"DefaultLocale", "ClickableViewAccessibility", "NonConstantResourceId"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before setContentView and before any getString call in this method.
        applyLocale(ExamConstants.sectionNumber);

        setContentView(R.layout.activity_setting);

        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        if (hasHeteromorphicScreen(this)) {

            // 如果是刘海屏，清除全屏模式
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // From API 28, getAttributes returns the window's current parameters; setAttributes hands
        // them back so the cutout change made by WindowUtils takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        // These globals are reset each time the screen is created, whatever the previous screen
        // left in them.
        ExamConstants.isDebugMode = false;
        ExamConstants.isTutorialShown = false;

        LocalDataHelper.isRunning = false;

        // Refreshes the owned-book flags before the layout is built, using the grade label already
        // in ExamConstants.currentLabel.
        fetchBookList();

        account = AnalyticsTracker.getInstance(this);
        logContentView(
                account,
                "Aurabook_ABRSM_21",
                "MelodiaAccount",
                "Melodia Account page",
                getPlanName(),
                getFbUserType(),
                ExamConstants.gradeLevel);

        ImageView profileBg = findViewById(R.id.profile_bg);
        // Sizes are fixed values multiplied by scale and truncated by the int cast; with scale 0.5
        // the ruler below gets (int) 74.88, which is 74 px.
        profileBg.getLayoutParams().height = (int)(652.8000000000001 * scale);

        ImageView heightRuler = findViewById(R.id.height_ruler);
        heightRuler.getLayoutParams().height = (int)(149.76 * scale);

        settingTitle = findViewById(R.id.setting_title);
        setTextFrameSize(settingTitle, 60, 0, 0, 0);
        String tempStr = getString(R.string.setting_title);
        settingTitle.setText(tempStr);

        Typeface font = FontLoader.loadTypeface(this);
        settingTitle.setTypeface(font);

        editButton = findViewById(R.id.edit_button);
        editButton.getLayoutParams().width = (int)(150f * scale);
        editButton.getLayoutParams().height = (int)(150f * scale);

        ImageView editIcon = findViewById(R.id.edit_icon);
        editIcon.getLayoutParams().width = (int)(60f * scale);
        editIcon.getLayoutParams().height = (int)(60f * scale);
        editIcon.setX((int)(-40 * scale));
        editIcon.setY((int)(0.0 * scaleY));

        userIconButton = findViewById(R.id.user_icon);
        userIconButton.getLayoutParams().width = (int)(222f * scale);
        userIconButton.getLayoutParams().height = (int)(222f * scale);
        RelativeLayout.LayoutParams userIconParams = (RelativeLayout.LayoutParams) userIconButton.getLayoutParams();
        userIconParams.topMargin = (int)(145 * scale);
        userIconParams.leftMargin = (int)(0 * scale);
        userIconButton.setLayoutParams(userIconParams);

        // The icon follows ExamConstants.selectedVersion: "1" shows the student drawable, "2" the
        // teacher drawable, and any other value the parent drawable.
        if(ExamConstants.selectedVersion.equals("1")) {
            userIconButton.setBackground(getResources().getDrawable(R.drawable.ic_profile_student));
        }
        else if (ExamConstants.selectedVersion.equals("2")) {
            userIconButton.setBackground(getResources().getDrawable(R.drawable.ic_profile_teacher));
        }
        else {
            userIconButton.setBackground(getResources().getDrawable(R.drawable.ic_profile_parent));
        }

        gradeButton = findViewById(R.id.grade_btn);
        // The grade label sits between two strings; with currentLabel "4" the text is grade_text,
        // then "4", then grade_text_2. onGradeSelected rebuilds it the same way.
        tempStr = getString(R.string.grade_text) + ExamConstants.currentLabel + getString(R.string.grade_text_2);
        gradeButton.setText(tempStr);
        setButtonPosition(gradeButton, 35, 400, 0, 180, 75);
        // Gives the button a rounded white outline with a transparent fill; with scale 2 the
        // corner radius is 30 px and the stroke is 6 px.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(15f*scale);
        gradientDrawable.setStroke((int)(3f*scale), getResources().getColor(R.color.white_color));
        gradientDrawable.setColor(getResources().getColor(android.R.color.transparent));
        gradeButton.setBackground(gradientDrawable);

        userNameText = findViewById(R.id.user_name);
        userNameText.setText(ExamConstants.userName);
        setTextFrameSize(userNameText, 60, 480, 0, 0);

        userEmailText = findViewById(R.id.user_email);
        // The line under the user name shows ExamConstants.selectedStyle, the same value
        // onUserTypeSelected sends as the task's second argument.
        userEmailText.setText(ExamConstants.selectedStyle);
        setTextFrameSize(userEmailText, 40, 565, 0, 0);
        // Must come before the row backgrounds below read backgroundHeight, or the rows would keep
        // 150.
        if(ExamConstants.isCountdownDone) backgroundHeight = 130;

        ImageView voBg = findViewById(R.id.voice_over_bg);
        setImageViewMargins(voBg, 0, 0, 0, backgroundHeight);

        ImageView voIcon = findViewById(R.id.vo_icon);
        setImageViewMargins(voIcon, 0, 75, 72, 72);

        voiceTitle = findViewById(R.id.voice_title);
        tempStr = getString(R.string.setting_vo);
        voiceTitle.setText(tempStr);
        setTextFrameSize(voiceTitle, 44, 0, 718, 0);

        voiceSwitch = findViewById(R.id.voice_switch);
        voiceSwitch.setX((int)(-110f * scale));
        // Set before the first refresh so refreshVoSwitch can clear it when voice-over is on.
        voSwitchSyncing = true;
        refreshVoSwitch();

        // Attached only after refreshVoSwitch has set the initial state, so that setChecked call
        // reaches no listener. The 0 here and the 1 given to the recorder switch are the only
        // difference between the two listeners.
        voiceSwitch.setOnCheckedChangeListener(new SettingSwitchListener(this, 0));

        // This row is titled with R.string.setting_grade, and onTouch opens the grade sheet from
        // it.
        changePwBg = findViewById(R.id.change_pw_bg);
        setImageViewMargins(changePwBg, 0, 0, 0, backgroundHeight);

        ImageView changePwIcon = findViewById(R.id.change_pw_icon);
        setImageViewMargins(changePwIcon, 0, 75, 72, 72);

        changePwTitle = findViewById(R.id.change_pw_title);
        tempStr = getString(R.string.setting_grade);
        changePwTitle.setText(tempStr);
        setTextFrameSize(changePwTitle, 44, 0, 718, 0);

        changePwNext = findViewById(R.id.change_pw_next);
        setImageViewRelativeMargins(changePwNext, 0, 0, 0, 0, 72, 72);
        // Each arrow is moved left by 90*scale after its margins are set; the two switches are
        // moved by 110*scale instead.
        changePwNext.setX((int)(-90f * scale));

        changeLangBg = findViewById(R.id.change_lang_bg);
        setImageViewMargins(changeLangBg, 0, 0, 0, backgroundHeight);

        ImageView changeLangIcon = findViewById(R.id.change_lang_icon);
        setImageViewMargins(changeLangIcon, 0, 75, 72, 72);

        changeLangTitle = findViewById(R.id.change_lang_title);
        tempStr = getString(R.string.change_lang_title);
        changeLangTitle.setText(tempStr);
        setTextFrameSize(changeLangTitle, 44, 0, 718, 0);

        changeLangNext = findViewById(R.id.change_lang_next);
        setImageViewRelativeMargins(changeLangNext, 0, 0, 0, 0, 72, 72);
        changeLangNext.setX((int)(-90f * scale));

        teacherBg = findViewById(R.id.teacher_bg);
        setImageViewMargins(teacherBg, 0, 0, 0, backgroundHeight);

        ImageView teacherIcon = findViewById(R.id.teacher_icon);
        setImageViewMargins(teacherIcon, 0, 75, 72, 72);

        teacherTitle = findViewById(R.id.teacher_title);
        tempStr = getString(R.string.setting_teachermail);
        teacherTitle.setText(tempStr);
        setTextFrameSize(teacherTitle, 44, 0, 718, 0);

        teacherNext = findViewById(R.id.teacher_next);
        setImageViewRelativeMargins(teacherNext, 0, 0, 0, 0, 72, 72);
        teacherNext.setX((int)(-90f * scale));

        contactBg = findViewById(R.id.contact_bg);
        setImageViewMargins(contactBg, 0, 0, 0, backgroundHeight);

        ImageView contactIcon = findViewById(R.id.contact_icon);
        setImageViewMargins(contactIcon, 0, 75, 72, 72);

        contactTitle = findViewById(R.id.contact_title);
        tempStr = getString(R.string.setting_contact);
        contactTitle.setText(tempStr);
        setTextFrameSize(contactTitle, 44, 0, 718, 0);

        contactNext = findViewById(R.id.contact_next);
        setImageViewRelativeMargins(contactNext, 0, 0, 0, 0, 72, 72);
        contactNext.setX((int)(-90f * scale));

        aboutBg = findViewById(R.id.about_bg);
        setImageViewMargins(aboutBg, 0, 0, 0, backgroundHeight);

        ImageView aboutIcon = findViewById(R.id.about_icon);
        setImageViewMargins(aboutIcon, 0, 75, 72, 72);

        aboutTitle = findViewById(R.id.about_title);
        tempStr = getString(R.string.setting_about);
        aboutTitle.setText(tempStr);
        setTextFrameSize(aboutTitle, 44, 0, 718, 0);

        aboutNext = findViewById(R.id.about_next);
        setImageViewRelativeMargins(aboutNext, 0, 0, 0, 0, 72, 72);
        aboutNext.setX((int)(-90f * scale));

        ImageView recorderBg = findViewById(R.id.recorder_enhance_bg);
        setImageViewMargins(recorderBg, 0, 0, 0, backgroundHeight);

        ImageView recorderIcon = findViewById(R.id.recorder_icon);
        setImageViewMargins(recorderIcon, 0, 75, 72, 72);

        recorderTitle = findViewById(R.id.recorder_title);
        tempStr = getString(R.string.setting_recorder);
        recorderTitle.setText(tempStr);
        setTextFrameSize(recorderTitle, 44, 0, 718, 0);

        recorderSwitch = findViewById(R.id.recorder_switch);
        recorderSwitch.setX((int) (-110f * scale));
        recorderSwitchSyncing = true;
        refreshRecorderSwitch();

        recorderSwitch.setOnCheckedChangeListener(new SettingSwitchListener(this, 1));

        // Rows become tappable only after every row view has been found and sized.
        enableTouchListeners();

        downloadPopupParent = findViewById(R.id.download_popup_parent);

        popupDisplay = findViewById(R.id.popup_display);
        downloadPopup = findViewById(R.id.download_popup);
        // The download popup and its error variant are both 970 by 825 times scale.
        downloadPopup.getLayoutParams().width = (int) (970f * scale);
        downloadPopup.getLayoutParams().height = (int) (825f * scale);
        TextView downloadPopupTitle = findViewById(R.id.popup_title);
        setTextFrameSize(downloadPopupTitle, 55, 85, 0, 0);
        TextView downloadPopUpBottomMsg = findViewById(R.id.popup_bottom_msg);
        setTextFrameSize(downloadPopUpBottomMsg, 45, 670, 0, 0);

        downloadProgressBar = findViewById(R.id.download_progressbar);
        downloadProgressBar.setTextSize(22);
        downloadProgressBar.setTextColor(getResources().getColor(R.color.progress_circle_text));
        downloadProgressBar.setReachBarColor(getResources().getColor(R.color.progress_circle));
        downloadProgressBar.setProgress(0);

        popupDisplayError = findViewById(R.id.popup_display_error);
        downloadPopupError = findViewById(R.id.download_popup_error);
        downloadPopupError.getLayoutParams().width = (int) (970f * scale);
        downloadPopupError.getLayoutParams().height = (int) (825f * scale);
        TextView downloadErrorTitle = findViewById(R.id.popup_title_error);
        setTextFrameSize(downloadErrorTitle, 78, 50, 0, 0);
        ImageView downloadErrorImg = findViewById(R.id.download_error_img);
        setImageViewSquare(downloadErrorImg);
        TextView downloadErrorMsg = findViewById(R.id.popup_bottom_error_msg);
        setTextFrameSize(downloadErrorMsg, 48, 520, 0, 0);
        ImageButton downloadErrorClose = findViewById(R.id.download_error_close);
        setImageButtonLayout(downloadErrorClose, 45, 0, 48, 0, 72, 72);
        Button tryAgainBtn = findViewById(R.id.try_again_btn);
        setButtonPosition(tryAgainBtn, 48, 635, 0, 745, 126);

        // VO off confirmation popup, shown in two steps.
        voPopupBox = findViewById(R.id.vo_popup_box);
        voPopup = voPopupBox.findViewById(R.id.vo_popup);
        voOffIcon = voPopupBox.findViewById(R.id.vo_off_icon);
        voPopupTitle = voPopupBox.findViewById(R.id.vo_popup_title);
        voPopupMsg = voPopupBox.findViewById(R.id.vo_popup_msg);
        voPopupLaterButton = voPopupBox.findViewById(R.id.vo_popup_later_btn);
        voPopupOkButton = voPopupBox.findViewById(R.id.vo_popup_ok_btn);
        voNotShowAgainBox = voPopupBox.findViewById(R.id.not_show_again_box);

        setImageViewRelativeMargins(voPopup, 0, 0, 0, 0, 978, 1116);
        setImageViewMargins(voOffIcon, 309, 0, 303, 213);
        setTextFrameSize(voPopupTitle, 72, 75, 0, 0);
        setTextFrameSize(voPopupMsg, 48, 612, 0, 0);
        setButtonPosition(voPopupLaterButton, 54, 810, 114, 360, 144);
        setButtonPosition(voPopupOkButton, 54, 810, 504, 360, 144);
        applyLargeStateBackground(this, voPopupLaterButton);
        applyThreeStateBackground(this, voPopupOkButton);
        // setCompoundDrawables uses the drawable's own bounds, so a square of 75*scale is set
        // first; with scale 1 the checkbox image is 75 px.
        Drawable vo_notShowAgain_checkbox = getDrawable(R.drawable.vo_checkbox_not_show_again);
        int vo_checkboxSize = (int) (75f * scale);
        vo_notShowAgain_checkbox.setBounds(0, 0, vo_checkboxSize, vo_checkboxSize);
        voNotShowAgainBox.setCompoundDrawables(vo_notShowAgain_checkbox, null, null, null);
        voNotShowAgainBox.setCompoundDrawablePadding((int) (30f * scale));
        RelativeLayout.LayoutParams vo_notShowAgainBoxPara =
                (RelativeLayout.LayoutParams) voNotShowAgainBox.getLayoutParams();
        // With scale 1 the top margin is (int)(656*1.5*1), which is 984 px; the recorder checkbox
        // uses 536 instead, which gives 804 px.
        vo_notShowAgainBoxPara.topMargin = (int) (656 * 1.5f * scale);
        voNotShowAgainBox.setLayoutParams(vo_notShowAgainBoxPara);
        voNotShowAgainBox.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, 30 * 1.5f * scale);
        // Hidden until voPopupOk reaches stage 2; both popup handlers hide it again when they
        // reset.
        voNotShowAgainBox.setVisibility(View.GONE);
        // 0 marks the voice-over checkbox; the recorder checkbox gets 1.
        voNotShowAgainBox.setOnClickListener(new PopupCheckListener(this, 0));

        // Recorder enhancement confirmation popup.
        recorderPopupBox = findViewById(R.id.recorder_popup_box);
        recorderPopup = recorderPopupBox.findViewById(R.id.recorder_popup);
        recorderPopupTitle = recorderPopupBox.findViewById(R.id.recorder_popup_title);
        recorderPopupMsg = recorderPopupBox.findViewById(R.id.recorder_popup_msg);
        recorderPopupLaterButton = recorderPopupBox.findViewById(R.id.recorder_popup_later_btn);
        recorderPopupOkButton = recorderPopupBox.findViewById(R.id.recorder_popup_ok_btn);
        recorderNotShowAgainBox = recorderPopupBox.findViewById(R.id.recorder_not_show_again_box);

        setImageViewRelativeMargins(recorderPopup, 0, 0, 0, 0, 978, 946);
        setTextFrameSize(recorderPopupTitle, 72, 75, 0, 0);
        setTextFrameSize(recorderPopupMsg, 48, 182, 900, 458);
        setButtonPosition(recorderPopupLaterButton, 54, 640, 114, 360, 144);
        setButtonPosition(recorderPopupOkButton, 54, 640, 504, 360, 144);
        applyLargeStateBackground(this, recorderPopupLaterButton);
        applyThreeStateBackground(this, recorderPopupOkButton);

        Drawable recorder_notShowAgain_checkbox = getDrawable(R.drawable.vo_checkbox_not_show_again);
        int recorder_checkboxSize = (int) (75f * scale);
        recorder_notShowAgain_checkbox.setBounds(0, 0, recorder_checkboxSize, recorder_checkboxSize);
        recorderNotShowAgainBox.setCompoundDrawables(recorder_notShowAgain_checkbox, null, null, null);
        recorderNotShowAgainBox.setCompoundDrawablePadding((int) (30f * scale));
        RelativeLayout.LayoutParams recorder_notShowAgainBoxPara =
                (RelativeLayout.LayoutParams) recorderNotShowAgainBox.getLayoutParams();
        recorder_notShowAgainBoxPara.topMargin = (int) (536 * 1.5f * scale);
        recorderNotShowAgainBox.setLayoutParams(recorder_notShowAgainBoxPara);
        recorderNotShowAgainBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * 1.5f * scale);
        // Unlike the voice-over checkbox, this one is never hidden, so it shows whenever the
        // recorder popup shows.
        recorderNotShowAgainBox.setOnClickListener(new PopupCheckListener(this, 1));

        // Start state: every popup is hidden, and inside the download parent the normal panel is
        // visible and the error panel gone, which is the same state closeDownload and
        // retryDownload restore.
        popupDisplay.setVisibility(View.VISIBLE);
        popupDisplayError.setVisibility(View.GONE);
        downloadPopupParent.setVisibility(View.GONE);
        voPopupBox.setVisibility(View.GONE);
        recorderPopupBox.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // A one-time request. The flag is cleared before the grade sheet opens, so creating the
        // screen again does not open it a second time.
        if (ExamConstants.isAudioEnabled) {

            ExamConstants.isAudioEnabled = false;

            showGradeSheet();
        }

        bottomMenu = findViewById(R.id.bottom_menu);
        // A null tint list keeps each menu icon in its own colours.
        bottomMenu.setItemIconTintList(null);

        fullJourneyMenuItem = bottomMenu.getMenu().findItem(R.id.m1);
        bySectionMenuItem = bottomMenu.getMenu().findItem(R.id.m2);
        recordMenuItem = bottomMenu.getMenu().findItem(R.id.m3);
        shopMenuItem = bottomMenu.getMenu().findItem(R.id.m4);
        profileMenuItem = bottomMenu.getMenu().findItem(R.id.m5);

        fullJourneyMenuItem.setTitle(getString(R.string.full_journey));
        bySectionMenuItem.setTitle(getString(R.string.by_section));
        recordMenuItem.setTitle(getString(R.string.record));
        shopMenuItem.setTitle(getString(R.string.shop));
        profileMenuItem.setTitle(getString(R.string.profile));
        // Marks the profile item m5 as selected, since this screen belongs to it; SettingCallbacks
        // handles item taps.
        AssetLoader.setMenuItemChecked(bottomMenu, R.id.m5, true);

        bottomMenu.setOnNavigationItemSelectedListener(new SettingCallbacks(this));
    }

    /**
     * Disables the user icon so it cannot open a second sheet, then shows UserTypeSheet, whose
     * choice arrives in onUserTypeSelected. The icon is not re-enabled in this method.
     */
    public void userTypeClicked(View v) {
        userIconButton.setEnabled(false);

        userTypeSheet = new UserTypeSheet();
        userTypeSheet.show(getSupportFragmentManager(), "userTypeBottomSheet");

        if(hasHeteromorphicScreen(this)) {
            userTypeSheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogThemeNotFullScreen);
        }
    }

    /**
     * The user type sheet's OK: sends the type to the server with touches blocked; SettingCallbacks
     * takes the answer, changes the icon and closes the sheet.
     */
    @Override
    public final void onUserTypeSelected(String userType) {
        selectedUserType = userType;
        // FLAG_NOT_TOUCHABLE stops the window from receiving touch events; this method does not
        // clear it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Runs on the thread pool instead of the serial AsyncTask executor. The arguments are the
        // action name, selectedStyle, schoolName and the chosen type, in that order.
        new ModifyInfoTask(this, new SettingCallbacks(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "userTypeModify", ExamConstants.selectedStyle, ExamConstants.schoolName, userType);
    }

    /**
     * The grade sheet's OK: the grade becomes the current one, as ChooseGrade stores it, and the
     * books owned for it and the grade button follow.
     */
    @Override
    public final void onGradeSelected(int grade) {
        // Grade 3, for example, gives gradeLevel 3 and currentLabel "3". The label must be set
        // before the database write, fetchBookList and the button text below, because all of them
        // read it.
        ExamConstants.gradeLevel = grade;
        ExamConstants.currentLabel = String.valueOf(grade);
        AppStorage gradeDB = new AppStorage(7, this, "LoginDB_8in1.sqlite");
        gradeDB.openDatabase();
        // Stores the label in the Grade column of BookGrade in the same database fetchBookList
        // reads.
        gradeDB.updateColumn("BookGrade", "Grade", ExamConstants.currentLabel);
        gradeDB.close();
        // Runs with the new gradeLevel already in ExamConstants.
        setTimeLimit();
        fetchBookList();
        gradeButton.setText(getString(R.string.grade_text) + ExamConstants.currentLabel + getString(R.string.grade_text_2));
        enableTouchListeners();
    }

    /**
     * Button handler for the grade panel; the sheet and its touch blocking come from
     * showGradeSheet.
     */
    public void selectGradePanel(View v) {

        showGradeSheet();
    }

    @Override
    public final void onPause() {
        super.onPause();

        System.out.println("!!! Setting, onPause");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! Setting, onDestroy");

        // A null token removes every pending callback and message on handler, so none runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A sheet takes focus from this window, so focus returning means it has closed; the rows
        // and grade button are then restored.
        if(hasFocus) {
            System.out.println("!!! onWindowFocusChanged, setOnTouchListener");

            enableTouchListeners();
        }
    }

    /**
     * Hides the download popup and puts its normal and error panels back to their start state.
     */
    public void closeDownload(View v)
    {
        popupDisplay.setVisibility(View.VISIBLE);
        popupDisplayError.setVisibility(View.GONE);
        downloadPopupParent.setVisibility(View.GONE);
    }

    /**
     * Resets the popup as closeDownload does, then opens the grade sheet again.
     */
    public void retryDownload(View v)
    {
        popupDisplay.setVisibility(View.VISIBLE);
        popupDisplayError.setVisibility(View.GONE);
        downloadPopupParent.setVisibility(View.GONE);

        showGradeSheet();
    }

    // Recorder popup handlers.

    public void recorderPopupOk(View v) {
        // 啟用錄音增強功能
        LocalDataHelper.updateRecorderStatus(this, "1");

        // Only when the popup's checkbox handling has set recorderPopupLogEnabled does the Popup
        // column get "-1".
        if (recorderPopupLogEnabled) {
            AppStorage tabDB = new AppStorage(7, Setting.this, "RecorderEnhancement.sqlite");
            tabDB.openDatabase();
            tabDB.updateColumn("RecorderEnhancement", "Popup", "-1");
            tabDB.close();
        }

        // The switch is redrawn from the reloaded value, not set directly, so it stays on only if
        // bonusScore comes back above 0.
        refreshRecorderSwitch();
        DebugLog.printValue(new StringBuilder("!!! Button Click, GlobalVar.recorderEnhancementState: "),
                ExamConstants.bonusScore, System.out);

        // 關閉彈窗
        recorderPopupBox.setVisibility(View.GONE);
    }

    /**
     * Turns the switch back off; because its listener is attached, this change is delivered to
     * SettingSwitchListener before the popup closes.
     */
    public void recorderPopupCancel(View v) {
        recorderSwitch.setChecked(false);
        voPopupStep = 1;
        recorderPopupBox.setVisibility(View.GONE);
    }

    // VO popup handlers.

    public void voPopupOk(View v) {

        // Stage 1 only changes the icon and message and shows the checkbox; stage 2 applies the
        // change. Two taps on OK are therefore needed to turn voice-over off.
        if (voPopupStep == 1) {
            // Move on to the second confirmation step.
            voPopupStep += 1;
            voOffIcon.setImageResource(R.drawable.ic_vo_off_02);
            // The stage 2 icon uses 297 in place of 303 for that margin; the resets below and in
            // voPopupCancel put 303 back.
            setImageViewMargins(voOffIcon, 309, 0, 297, 213);
            voPopupMsg.setText(getString(R.string.vo_off_popup_msg02));
            voNotShowAgainBox.setVisibility(View.VISIBLE);
        } else if (voPopupStep == 2) {
            // Confirm VO off: update state, store the popup choice, close popup, reset the popup UI.
            LocalDataHelper.updateFeatureColumns(this, "-1");

            if (voPopupLogEnabled) {
                AppStorage tabDB = new AppStorage(7, Setting.this, "LoginDB_8in1.sqlite");
                tabDB.openDatabase();
                tabDB.updateColumn("VOsetting", "Popup", "-1");
                tabDB.close();
            }

            refreshVoSwitch();
            voPopupBox.setVisibility(View.GONE);

            // Resets the popup to stage 1 with its first icon, message and hidden checkbox, so the
            // next opening starts over.
            voPopupStep = 1;
            voOffIcon.setImageResource(R.drawable.ic_vo_off_01);
            setImageViewMargins(voOffIcon, 309, 0, 303, 213);
            voPopupMsg.setText(getString(R.string.vo_off_popup_msg01));
            voNotShowAgainBox.setVisibility(View.GONE);
        }

    }

    /**
     * Turns the switch back on, which reaches its listener, and resets the popup to stage 1. It
     * also unchecks the checkbox, which the stage 2 confirmation does not do.
     */
    public void voPopupCancel(View v) {
        voiceSwitch.setChecked(true);
        voPopupStep = 1;
        voPopupBox.setVisibility(View.GONE);
        voOffIcon.setImageResource(R.drawable.ic_vo_off_01);
        setImageViewMargins(voOffIcon, 309, 0, 303, 213);
        voPopupMsg.setText(getString(R.string.vo_off_popup_msg01));
        voNotShowAgainBox.setVisibility(View.GONE);
        voNotShowAgainBox.setChecked(false);
    }

    /**
     * Handles only the five navigation rows: a press does nothing visible, and the release blocks
     * further touches, then either opens the grade sheet or starts another screen and finishes
     * this one.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if(v == changePwBg) {
            // Returning true for ACTION_DOWN keeps the gesture coming to this listener; otherwise
            // a non-clickable ImageView would not deliver the later ACTION_UP.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                return true;
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {

                // Listeners are dropped before navigating, so a quick second tap cannot start a
                // second sheet or screen.
                disableTouchListeners();

                showGradeSheet();

                return true;
            }

            // Move, cancel and other actions on the row are not consumed.
            return false;
        }
        else if(v == changeLangBg) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                return true;
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {

                disableTouchListeners();

                Intent intent = new Intent(getApplicationContext(), ChangeLanguage.class);
                startActivity(intent);
                overridePendingTransition(0, 0);  // No animation
                finish();

                return true;
            }

            return false;
        }
        else if(v == teacherBg) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                return true;
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {

                disableTouchListeners();

                Intent intent = new Intent(getApplicationContext(), TeacherEmail.class);
                startActivity(intent);
                overridePendingTransition(0, 0);  // No animation
                finish();

                return true;
            }

            return false;
        }
        else if(v == aboutBg) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                return true;
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {

                disableTouchListeners();

                Intent intent = new Intent(getApplicationContext(), About.class);
                startActivity(intent);
                overridePendingTransition(0, 0);  // No animation
                finish();

                return true;
            }

            return false;
        }
        else if(v == contactBg) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                return true;
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {

                disableTouchListeners();

                Intent intent = new Intent(getApplicationContext(), ContactUs.class);
                startActivity(intent);
                overridePendingTransition(0, 0);  // No animation
                finish();

                return true;
            }

            return false;
        }

        // Any view other than the five rows is not handled here.
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as the player reports it is prepared.
        mp.start();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The player is released only when isPlaying reports true at completion; otherwise it is
        // left as it is.
        if(mp.isPlaying()) {
            mp.release();
        }
    }
}
