/*
 * Builds the course-selection screen for the grade stored in ExamConstants, then routes the user
 * to the next screen once a level is chosen. On a fresh creation, onCreate reads which of three
 * products are owned from a local SQLite table into static ExamConstants flags. It then finds
 * every view and lets setupLayout size, label and unlock them from those flags and the grade. A
 * level tap stores the level, gathers the missing runtime permissions and either opens the
 * question list or runs a two-popup permission flow that ends in onRequestPermissionsResult. The
 * bottom menu, a pending redirect code and the lock overlays all lead away from this screen, and
 * each of these paths finishes this activity.
 */
package com.alrerio.abrsm8.fullJourney;

import display.WindowUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.section.SelectSection;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.store.Store;

import app.handler.IndexedClickListener;

import session.SessionState;

import fonts.FontLoader;

import java.util.ArrayList;
import java.util.Date;

import app.base.ScaledActivity;

import app.analytics.AnalyticsTracker;

import app.data.AppStorage;


import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import app.settings.ExamConstants;

/**
 * The activity is its own touch listener so that the three lock overlays can open the store;
 * onTouch ignores every other view.
 */
public class FullJourney extends ScaledActivity implements View.OnTouchListener {
    /**
     * Set in onCreate and passed to the event logged by openStore.
     */
    public AnalyticsTracker analytics;

    /**
     * Copy of the checkFirstTime value read in recordSelectedLevel; popup01Ok clears it and writes
     * "false" back to the database.
     */
    public boolean firstTime;
    /**
     * Raw results of ContextCompat.checkSelfPermission, compared against
     * PackageManager.PERMISSION_GRANTED.
     */
    public int storagePermission, recordAudioPermission;
    /**
     * Permission names still missing, rebuilt on each level tap; popup01Ok requests exactly this
     * list, so it depends on recordSelectedLevel having run first.
     */
    public ArrayList listPermissionsNeeded;
    /**
     * Container for both permission popups; body 01 explains the request before it is made, body
     * 02 appears after a denial, and the code shows at most one body at a time.
     */
    public RelativeLayout permissionPopup;
    public RelativeLayout permissionPopupBody01;
    public ImageView popupBg01;
    public TextView popup01Title;
    public TextView popup01Msg01;
    public Button popup01LaterBtn;
    public Button popup01OkBtn;
    public RelativeLayout permissionPopupBody02;
    public ImageView popupBg02;
    public TextView popup02Title;
    public TextView popup02Msg01;
    public TextView popup02Msg02;
    public Button popup02LaterBtn;
    public Button popup02OkBtn;

    /**
     * Five tabs; m1 is this screen and the other four each leave it.
     */
    public BottomNavigationView bottomMenu;
    public MenuItem menuFullJourney;
    public MenuItem menuBySection;
    public MenuItem menuRecord;
    public MenuItem menuShop;
    public MenuItem menuProfile;

    /**
     * The view fields below are all found in onCreate and laid out in setupLayout.
     */
    public ImageView waveBg, bkLogo;
    public Button gradeButton;
    public TextView fullJourneyTitle;
    public TableLayout buttonTable;
    public RelativeLayout subscriptionParent;
    public ImageView countdownTimerBg, countdownTimerIcon;
    public TextView countdownTimerText;
    public RelativeLayout trailParent, beginnerParent, intermediateParent, advanceParent;
    public ImageButton trialButton, beginnerButton, intermediateButton, advanceButton;
    public TextView trialQuesNo, trialText;
    public TextView beginnerQuesNo, beginnerText, intermediateQuesNo, intermediateText, advanceQuesNo, advanceText;
    public ImageView beginnerLock, intermediateLock, advanceLock;
    public TextView journeyDescription;
    public TableRow journeyStepRow;
    public ImageView section1Img, section2Img, section3Img, section4Img, section5Img, section6Img;
    public ImageView journeyStepImg1, journeyStepImg2, journeyStepImg3, journeyStepImg4, journeyStepImg5;
    public TextView section1Text, section2Text, section3Text, section4Text, section5Text, section6Text;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // only set up when not restored from a saved state
        if(savedInstanceState == null) {
            // Everything below, including setContentView, runs only on a fresh
            // creation, never when restoring from a saved state.

            applyLocale(ExamConstants.sectionNumber);

            setContentView(R.layout.activity_full_journey);
            System.out.println("!!! activity_full_journey onCreate");
            System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(FullJourney.this));
            // OPPO screen setting
            if (hasHeteromorphicScreen(FullJourney.this)) {
                // When the inherited screen-shape check is true, the fullscreen flag is dropped
                // and the not-fullscreen flag forced, so the window keeps the status bar area.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

            // window attributes on API 28 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Window attributes are edited on a copy and written back with setAttributes;
                // changing the copy alone has no effect on the window.
                WindowManager.LayoutParams windowManager = getWindow().getAttributes();
                WindowUtils.applyCutoutMode(windowManager);
                getWindow().setAttributes(windowManager);
            }

            // Both static flags are reset on every fresh creation of this screen.
            ExamConstants.isDebugMode = true;
            ExamConstants.isTutorialShown = false;

            System.out.println("!!! FullJourney, fetchBookList");
            // If anything in this block throws, the exception is swallowed and the three ownership
            // flags keep whatever values they already held, because they are static fields.
            try {
                // Create a instance of AppStorage
                AppStorage fetchDb = new AppStorage(7, this, "LoginDB_8in1.sqlite");

                // open database
                fetchDb.openDatabase();

                // apply query
                Cursor searchResults = fetchDb.queryBookList(ExamConstants.currentLabel);
                // number of books
                int bookNumber = searchResults.getCount();
                // Each pass reads the cursor's current row and moves it forward at the end, so the
                // loop visits exactly bookNumber rows.
                System.out.println("!!! FullJourney, fetchBookList: " + bookNumber);

                String bookTitle;
                String listedLanguage;
                for(int i = 0; i < bookNumber; i++) {
                    // read values
                    bookTitle = searchResults.getString(searchResults.getColumnIndex("BookTitle"));
                    // The "Owned" column is compared with "yes" ignoring case, so "Yes" or "YES"
                    // mean owned and any other text means not owned.
                    listedLanguage = searchResults.getString(searchResults.getColumnIndex("Owned"));

                    // Each known title sets one flag: book1 sets isStarted, book2 sets isFinished,
                    // book3 sets isCorrectionMode; for example a row ("Book2", "yes") sets
                    // isFinished to true. Other titles are skipped, and a repeated title lets its
                    // last row win.
                    if(bookTitle.equalsIgnoreCase("book1"))
                    {
                        if(listedLanguage.equalsIgnoreCase("yes"))
                        {
                            ExamConstants.isStarted = true;
                        }
                        else
                        {
                            ExamConstants.isStarted = false;
                        }
                    }
                    else if(bookTitle.equalsIgnoreCase("book2")) {
                        if (listedLanguage.equalsIgnoreCase("yes")) {
                            ExamConstants.isFinished = true;
                        } else {
                            ExamConstants.isFinished = false;
                        }
                    }
                    else if(bookTitle.equalsIgnoreCase("book3")) {
                        if (listedLanguage.equalsIgnoreCase("yes")) {
                            ExamConstants.isCorrectionMode = true;
                        } else {
                            ExamConstants.isCorrectionMode = false;
                        }
                    }

                    // to next book title
                    searchResults.moveToNext();
                }
                // The cursor is closed before the database that produced it.
                searchResults.close();

                // close database
                fetchDb.close();
            } catch (Exception e) {

            }
            // Log customize product event
            analytics = AnalyticsTracker.getInstance(FullJourney.this);
            // Logs that the full-journey menu was viewed, with the plan name, user type and grade
            // level.
            logCustomizeProduct(analytics, "Tunelab_ABRSM_8", "Full Journey", "Exercise Menu - Full Journey", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);

            // Bottom Menu
            bottomMenu = (BottomNavigationView) findViewById(R.id.bottom_menu);
            // A null tint list makes the menu show each icon in its own colours instead of a
            // single tint.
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
            // m1 is marked checked because this screen is that tab.
            bottomMenu.getMenu().findItem(R.id.m1).setChecked(true);
            bottomMenu.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {
                            // Each non-current tab starts its screen with no transition animation
                            // and finishes this activity, so this screen is not left behind on the
                            // back stack.
                            int i = item.getItemId();
                            if(i == R.id.m1)
                            {
                                // Selecting the current tab only confirms the selection; nothing
                                // is reopened.
                                return true;
                            }
                            else if(i == R.id.m2)
                            {
                                startActivity(new Intent(FullJourney.this,SelectSection.class));
                                overridePendingTransition(0,0);
                                finish();
                                return true;
                            }
                            else if(i == R.id.m3)
                            {
                                startActivity(new Intent(FullJourney.this,Record.class));
                                overridePendingTransition(0,0);
                                finish();
                                return true;
                            }
                            else if(i == R.id.m4)
                            {
                                // openStore logs its own event and finishes this activity itself.
                                openStore();
                                return true;
                            }
                            else if(i == R.id.m5)
                            {
                                startActivity(new Intent(FullJourney.this,Setting.class));
                                overridePendingTransition(0,0);
                                finish();
                                return true;
                            }

                            // Returning false for an unknown id leaves that item unselected.
                            return false;
                        }
                    });

            RelativeLayout sectionTop = (RelativeLayout) findViewById(R.id.section_top);
            waveBg = (ImageView) findViewById(R.id.wave_bg);
            bkLogo = (ImageView) findViewById(R.id.bk_logo);
            gradeButton = (Button) findViewById(R.id.grade_btn);
            fullJourneyTitle = (TextView) findViewById(R.id.full_journey_title);
            buttonTable = (TableLayout) findViewById(R.id.button_table);
            trailParent = (RelativeLayout) findViewById(R.id.trail_parent);
            trialButton = (ImageButton) findViewById(R.id.trial_btn);
            trialQuesNo = (TextView) findViewById(R.id.trial_ques_no);
            trialText = (TextView) findViewById(R.id.trial_text);
            beginnerParent = (RelativeLayout) findViewById(R.id.beginner_parent);
            beginnerButton = (ImageButton) findViewById(R.id.beginner_btn);
            beginnerQuesNo = (TextView) findViewById(R.id.beginner_ques_no);
            beginnerText = (TextView) findViewById(R.id.beginner_text);
            beginnerLock = (ImageView) findViewById(R.id.beginner_lock);
            intermediateParent = (RelativeLayout) findViewById(R.id.intermediate_parent);
            intermediateButton = (ImageButton) findViewById(R.id.intermediate_btn);
            intermediateQuesNo = (TextView) findViewById(R.id.intermediate_ques_no);
            intermediateText = (TextView) findViewById(R.id.intermediate_text);
            intermediateLock = (ImageView) findViewById(R.id.intermediate_lock);
            advanceParent = (RelativeLayout) findViewById(R.id.advance_parent);
            advanceButton = (ImageButton) findViewById(R.id.advance_btn);
            advanceQuesNo = (TextView) findViewById(R.id.advance_ques_no);
            advanceText = (TextView) findViewById(R.id.advance_text);
            advanceLock = (ImageView) findViewById(R.id.advance_lock);
            journeyDescription = (TextView) findViewById(R.id.journey_decription);
            journeyStepRow = (TableRow) findViewById(R.id.journey_step_row);
            section1Img = (ImageView) findViewById(R.id.section_1_img);
            section2Img = (ImageView) findViewById(R.id.section_2_img);
            section3Img = (ImageView) findViewById(R.id.section_3_img);
            section4Img = (ImageView) findViewById(R.id.section_4_img);
            section5Img = (ImageView) findViewById(R.id.section_5_img);
            section6Img = (ImageView) findViewById(R.id.section_6_img);
            journeyStepImg1 = (ImageView) findViewById(R.id.journey_step_img_1);
            journeyStepImg2 = (ImageView) findViewById(R.id.journey_step_img_2);
            journeyStepImg3 = (ImageView) findViewById(R.id.journey_step_img_3);
            journeyStepImg4 = (ImageView) findViewById(R.id.journey_step_img_4);
            journeyStepImg5 = (ImageView) findViewById(R.id.journey_step_img_5);
            section1Text = (TextView) findViewById(R.id.section_1_text);
            section2Text = (TextView) findViewById(R.id.section_2_text);
            section3Text = (TextView) findViewById(R.id.section_3_text);
            section4Text = (TextView) findViewById(R.id.section_4_text);
            section5Text = (TextView) findViewById(R.id.section_5_text);
            section6Text = (TextView) findViewById(R.id.section_6_text);

            permissionPopup = (RelativeLayout) findViewById(R.id.permission_popup);
            permissionPopupBody01 = (RelativeLayout) findViewById(R.id.permission_popup_body_01);
            popupBg01 = (ImageView) findViewById(R.id.popup_bg_01);
            popup01Title = (TextView) findViewById(R.id.popup_01_title);
            popup01Msg01 = (TextView) findViewById(R.id.popup_01_msg_01);
            popup01LaterBtn = (Button) findViewById(R.id.popup_01_later_btn);
            popup01OkBtn = (Button) findViewById(R.id.popup_01_ok_btn);
            permissionPopupBody02 = (RelativeLayout) findViewById(R.id.permission_popup_body_02);
            popupBg02 = (ImageView) findViewById(R.id.popup_bg_02);
            popup02Title = (TextView) findViewById(R.id.popup_02_title);
            popup02Msg01 = (TextView) findViewById(R.id.popup_02_msg_01);
            popup02Msg02 = (TextView) findViewById(R.id.popup_02_msg_02);
            popup02LaterBtn = (Button) findViewById(R.id.popup_02_later_btn);
            popup02OkBtn = (Button) findViewById(R.id.popup_02_ok_btn);

            subscriptionParent = (RelativeLayout) findViewById(R.id.subscription_parent);
            countdownTimerBg = (ImageView) findViewById(R.id.countdown_timer_bg);
            countdownTimerIcon = (ImageView) findViewById(R.id.countdown_timer_icon);
            countdownTimerText = (TextView) findViewById(R.id.countdown_timer_text);

            // setupLayout reads every view field found above, so it has to run after all the
            // findViewById calls.
            setupLayout();

            //check for global variables
            if(ExamConstants.totalScore != 0)
            {
                // A nonzero totalScore is a pending redirect whose codes match the menu tabs: 2
                // opens the section list, 3 the record screen, 4 the store and 5 the settings. For
                // example, 3 is reset to 0, the record screen starts and this activity finishes.
                // The reset comes first so a later fresh creation of this screen does not redirect
                // again.
                switch (ExamConstants.totalScore)
                {
                    case 2:
                    {
                        // Clear Total Score
                        ExamConstants.totalScore = 0;

                        // new activity
                        startActivity(new Intent(FullJourney.this,SelectSection.class));
                        overridePendingTransition(0,0);

                        // finish this activity
                        finish();
                    }
                    break;
                    case 3:
                    {
                        // Clear Total Score
                        ExamConstants.totalScore = 0;

                        // new activity
                        startActivity(new Intent(FullJourney.this,Record.class));
                        overridePendingTransition(0,0);

                        // finish this activity
                        finish();
                    }
                    break;
                    case 4:
                    {
                        // Clear Total Score
                        ExamConstants.totalScore = 0;

                        openStore();
                    }
                    break;
                    case 5:
                    {
                        // Clear Total Score
                        ExamConstants.totalScore = 0;

                        // new activity
                        startActivity(new Intent(FullJourney.this,Setting.class));
                        overridePendingTransition(0,0);

                        // finish this activity
                        finish();
                    }
                    break;
                    // Any other nonzero value is only cleared, and the user stays on this screen.
                    default:
                    {
                        // Clear Total Score
                        ExamConstants.totalScore = 0;
                    }
                    break;
                }
            }

            // check if notification is enabled
            if(ExamConstants.isNotificationEnabled) {
                // The value passed depends on sectionNumber: 2 passes userRegion, 3 passes
                // userLanguage, and every other value passes userId.
                SessionState.showNotification(FullJourney.this,
                        ExamConstants.sectionNumber == 2 ? ExamConstants.userRegion
                                : ExamConstants.sectionNumber == 3 ? ExamConstants.userLanguage : ExamConstants.userId);
                // The flag is cleared so the notification is shown only once.
                ExamConstants.isNotificationEnabled = false;
            }

            System.out.println("!!! Recorder Enhancement status: " + ExamConstants.bonusScore);
        }
    }

    /**
     * Back presses are ignored, so this screen is left only through the bottom menu, a level tap,
     * a redirect or the store.
     */
    @Override
    public final void onBackPressed()
    {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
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
     * The view is matched by identity rather than by its tag. Any view other than the trial,
     * beginner and intermediate buttons maps to "advance"; for example intermediateButton gives
     * "intermediate". The "trail" spelling is the value stored in ExamConstants.
     */
    public void levelOnClick(View view){
        // get tag of the view
        String btnTag = "";

        if(view == trialButton) {
            btnTag = "trail";
        }
        else if(view == beginnerButton) {
            btnTag = "beginner";
        }
        else if(view == intermediateButton) {
            btnTag = "intermediate";
        }
        else {
            btnTag = "advance";
        }

        recordSelectedLevel(btnTag);
    }

    /**
     * Stores the chosen level, then opens the question list at once if no permission is missing.
     * Otherwise it shows the explanation popup on a first login or requests the missing
     * permissions directly; onRequestPermissionsResult finishes the flow.
     */
    public final void recordSelectedLevel(String buttonTag) {
        // store selected level
        ExamConstants.licenseType = buttonTag;
        System.out.println("!!! recordSelectedLevel: " + ExamConstants.licenseType);

        final int Build_VERSION = Build.VERSION.SDK_INT;
        listPermissionsNeeded = new ArrayList<>();

        recordAudioPermission = ContextCompat.checkSelfPermission(FullJourney.this, Manifest.permission.RECORD_AUDIO);
        storagePermission = ContextCompat.checkSelfPermission(FullJourney.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so it is checked only there.
        if(Build_VERSION>=31){
            if (ContextCompat.checkSelfPermission(FullJourney.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("!!! bluetoothPermission, to listPermissionsNeeded");
                listPermissionsNeeded.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }
        // RECORD_AUDIO is checked on every API level.
        if (recordAudioPermission != PackageManager.PERMISSION_GRANTED){
            System.out.println("!!! permissionAUDIO, to listPermissionsNeeded");
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        // WRITE_EXTERNAL_STORAGE is requested only below API 33.
        if(Build_VERSION<33){
            if(storagePermission != PackageManager.PERMISSION_GRANTED){
                System.out.println("!!! storagePermission, to listPermissionsNeeded");
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // isRecording holds whether any permission is missing; onRequestPermissionsResult clears
        // it after a full grant.
        if (!listPermissionsNeeded.isEmpty()) {
            ExamConstants.isRecording = true;
            System.out.println("!!! no premission 00");
        } else {
            System.out.println("!!! have premission 00");
            ExamConstants.isRecording = false;
        }
        // Check first login database
        // Create a instance of AppStorage
        AppStorage appStorage = new AppStorage(7, this, "FirstLogin.sqlite");

        // opens the database
        appStorage.openDatabase();

        Cursor searchResults = appStorage.queryFirstLogin();

        // Reads checkFirstTime from the cursor's current row. Only the exact, case-sensitive text
        // "true" counts as a first login.
        String firstLoginContent = searchResults.getString(searchResults
                .getColumnIndex("checkFirstTime"));
        searchResults.close();

        // close database
        appStorage.close();

        // show permission message if first login
        if(firstLoginContent.equals("true")) {
            firstTime = true;
        }
        else {
            firstTime = false;
        }

        // With permissions missing, isPaused is set for the block below. With none missing, the
        // question list opens, this activity finishes and this path does not set isPaused.
        if (ExamConstants.isRecording) {
            ExamConstants.isPaused = true;
        }
        else {
            // go to select question page
            startActivity(new Intent(FullJourney.this, SelectQuestion.class));
            overridePendingTransition(0, 0);

            // finish this activity
            finish();
        }
        // isPaused is consumed and reset right away, so it carries the decision only into this
        // block.
        if (ExamConstants.isPaused) {
            ExamConstants.isPaused = false;
            // A first login shows explanation body 01 and waits for its buttons. A later login
            // requests the permissions at once with request code 1, the only code
            // onRequestPermissionsResult handles.
            if (firstTime) {
                permissionPopup.setVisibility(View.VISIBLE);
                permissionPopupBody01.setVisibility(View.VISIBLE);
                permissionPopupBody02.setVisibility(View.GONE);
            }
            else {
                // toArray fills a String array sized to the list, which requestPermissions takes
                // as its input.
                ActivityCompat.requestPermissions(this, (String[]) listPermissionsNeeded.toArray(new
                        String[listPermissionsNeeded.size()]), 1);
            }
        }
    }

    /**
     * Writes "false" to checkFirstTime so the explanation is not shown again, hides the popup and
     * requests the list built by the last recordSelectedLevel call with request code 1.
     */
    public void popup01Ok(View view) {
        // close first time mode
        firstTime = false;
        // Create a instance of AppStorage
        AppStorage appStorageUpdate = new AppStorage(7,FullJourney.this,"FirstLogin.sqlite");
        appStorageUpdate.openDatabase();
        appStorageUpdate.updateColumn("FirstLogin", "checkFirstTime", "false");
        appStorageUpdate.close();

        permissionPopup.setVisibility(View.GONE);
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);

        System.out.println("!!! listPermissionsNeeded size: " + listPermissionsNeeded.size());
        ActivityCompat.requestPermissions(this, (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
    }

    /**
     * Hides the popup without requesting anything; checkFirstTime stays "true", so the next level
     * tap shows the explanation again.
     */
    public void popup01Later(View view) {
        permissionPopup.setVisibility(View.GONE);
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);
    }

    /**
     * Opens this app's page in the system settings through a "package" URI built from the package
     * name, then hides the popup; this activity stays open underneath.
     */
    public void popup02Ok(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", FullJourney.this.getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

        permissionPopup.setVisibility(View.GONE);
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);
    }

    /**
     * Hides the denial popup; the user stays on this screen with no level opened.
     */
    public void popup02Later(View view) {
        permissionPopup.setVisibility(View.GONE);
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);
    }

    /**
     * Returns true only if no entry differs from PERMISSION_GRANTED. An empty array also gives
     * true, which is why the caller checks the length first.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles only request code 1. A full grant opens the question list and finishes this
     * activity; any denial or an empty result shows popup body 02 instead.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        if (requestCode == 1) {
            System.out.println("!!!");

            System.out.println("!!! permissions length: " + permissions.length);
            System.out.println("!!! grantResults length: " + grantResults.length);

            // An empty result, which Android gives when the request is cancelled, counts as a
            // denial. Every entry is checked.
            if ((grantResults.length > 0) &&
                    allGranted(grantResults)
            ) {
                System.out.println("!!! Permission Granted Successfully. Write working code here");
                // Cleared so the flag no longer reports missing permissions.
                ExamConstants.isRecording = false;

                // go to select question page
                startActivity(new Intent(FullJourney.this, SelectQuestion.class));
                overridePendingTransition(0, 0);

                // finish this activity
                finish();
            } else {
                System.out.println("!!! no premission");

                // Body 02 replaces body 01 inside the same container.
                permissionPopup.setVisibility(View.VISIBLE);
                permissionPopupBody01.setVisibility(View.GONE);
                permissionPopupBody02.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Sizes and positions the views with the inherited scale helpers, fills the section strip for
     * the current grade and unlocks the levels the ownership flags allow. It also styles and hides
     * both permission popups. It reads the view fields, so onCreate must find them before calling
     * it.
     */
    public final void setupLayout() {
        System.out.println("!!! contentPosition");

        // Set Fonts
        Typeface mainFont = FontLoader.loadTypeface(this);

        // Set Content Layout Positions
        waveBg.getLayoutParams().height = (int) (225.0F * scale);

        setImageWidth(bkLogo, 0.4);
        setImageFrameMargins(bkLogo, 0, 56);

        setButtonPosition(gradeButton, 42, -268, 0, 228.0, 90.0);
        // The button text is the two grade strings with the current label between them.
        String gradeBtnText = getString(R.string.grade_text) + ExamConstants.currentLabel + getString(R.string.grade_text_2);
        gradeButton.setText(gradeBtnText);

        RelativeLayout.LayoutParams waveBgParams = (RelativeLayout.LayoutParams) waveBg.getLayoutParams();
        waveBgParams.bottomMargin = (int) (78 * scale);
        waveBg.setLayoutParams(waveBgParams);

        RelativeLayout.LayoutParams buttonTableParams = (RelativeLayout.LayoutParams) buttonTable.getLayoutParams();

        // A running timer moves the title down (offset 108 instead of 36) and pushes the level
        // table down with it (224 instead of 162).
        float titleMargin;
        if(ExamConstants.isTimerRunning == true) {
            setRelativeTextLayout(fullJourneyTitle, 54, 108, 0, 0, 0);
            titleMargin = 224;
        }
        else {
            setRelativeTextLayout(fullJourneyTitle, 54, 36, 0, 0, 0);
            titleMargin = 162;
        }

        // The margin uses the vertical factor scaleY; for example, 162 with a scaleY of 0.5 gives
        // 81 pixels.
        buttonTableParams.topMargin = (int) (titleMargin * scaleY);
        fullJourneyTitle.setText(getString(R.string.full_jouney_select_course));
        fullJourneyTitle.setTypeface(mainFont);

        buttonTable.setLayoutParams(buttonTableParams);

        setLayoutMargins(trailParent, 30, 8, 8);
        setImageButtonLayout(trialButton, 0,0,0,0,474,294);
        setRelativeTextLayout(trialQuesNo, 42, 0,0,20,20);
        setRelativeTextLayout(trialText, 42, 0,70,0,20);

        trialQuesNo.setTypeface(mainFont);
        trialText.setText(getString(R.string.free_course));
        trialText.setTypeface(mainFont);

        setLayoutMargins(beginnerParent, 30, 8, 8);
        setImageButtonLayout(beginnerButton, 0,0,0,0,474,294);
        // The three paid levels start disabled with their locks shown; the ownership checks
        // further down re-enable them.
        beginnerButton.setEnabled(false);
        setRelativeTextLayout(beginnerQuesNo, 42, 0,0,20,20);
        setRelativeTextLayout(beginnerText, 42, 0,70,0,20);
        setImageViewRelativeMargins(beginnerLock, 0,0,0,0,474,294);

        beginnerQuesNo.setTypeface(mainFont);
        beginnerText.setText(getString(R.string.beginner_course));
        beginnerText.setTypeface(mainFont);

        setImageViewMargins(countdownTimerBg, 18,24,246,96);
        setImageViewMargins(countdownTimerIcon, 0,24,27,45);
        configureRelativeText(countdownTimerText, 45, 0, 18, 18, 0);
        // The countdown banner starts hidden and is shown only while the beginner level is in its
        // free window.
        subscriptionParent.setVisibility(View.GONE);

        setLayoutMargins(intermediateParent, 0, 8, 8);
        setImageButtonLayout(intermediateButton, 0,0,0,0,474,294);
        intermediateButton.setEnabled(false);
        setRelativeTextLayout(intermediateQuesNo, 42, 0,0,20,20);
        setRelativeTextLayout(intermediateText, 42, 0,70,0,20);
        setImageViewRelativeMargins(intermediateLock, 0,0,0,0,474,294);

        intermediateQuesNo.setTypeface(mainFont);
        intermediateText.setText(getString(R.string.intermediate_course));
        intermediateText.setTypeface(mainFont);

        setLayoutMargins(advanceParent, 0, 8, 8);
        setImageButtonLayout(advanceButton, 0,0,0,0,474,294);
        advanceButton.setEnabled(false);
        setRelativeTextLayout(advanceQuesNo, 42, 0,0,20,20);
        setRelativeTextLayout(advanceText, 42, 0,70,0,20);
        setImageViewRelativeMargins(advanceLock, 0,0,0,0,474,294);

        advanceQuesNo.setTypeface(mainFont);
        advanceText.setText(getString(R.string.advance_course));
        advanceText.setTypeface(mainFont);

        setRelativeTextLayout(journeyDescription, 48, 825, 0, 0, 0);
        journeyDescription.setTypeface(mainFont);

        RelativeLayout.LayoutParams journeyStepRowParams = (RelativeLayout.LayoutParams) journeyStepRow.getLayoutParams();
        journeyStepRowParams.topMargin = (int) (957 * scaleY);
        journeyStepRow.setLayoutParams(journeyStepRowParams);
        journeyStepRow.setOnClickListener(new IndexedClickListener(6, this));

        journeyDescription.setText(getString(R.string.full_jouney_description_1a));

        // The grade picks how many section icons the strip shows: four for grade 5 and below, five
        // for grade 6, six for grade 7, and five for any higher grade. There is always one step
        // image fewer than sections, since the steps sit between the icons.
        if(ExamConstants.gradeLevel <= 5)
        {
            // Grades 3 and below open with the clapping section, while grades 4 and 5 open with
            // singing and list four different sections in another order.
            if(ExamConstants.gradeLevel <= 3)
            {
                section1Img.setImageResource(R.drawable.ic_clap_full_journey);
                section2Img.setImageResource(R.drawable.ic_echo_full_journey);
                section3Img.setImageResource(R.drawable.ic_change_full_journey);
                section4Img.setImageResource(R.drawable.ic_feature_full_journey);
                section1Text.setText(getString(R.string.clap_rhythm_section));
                section2Text.setText(getString(R.string.echo_section));
                section3Text.setText(getString(R.string.change_section));
                section4Text.setText(getString(R.string.feature_section));

                // A sectionNumber of 1 uses its own horizontal offsets for the labels; every other
                // value shares the second set.
                if(ExamConstants.sectionNumber == 1) {
                    setRelativeTextLayout(section1Text, 42, 1119, 145, 0, 0);
                    setRelativeTextLayout(section2Text, 42, 1119, 380, 0, 0);
                    setRelativeTextLayout(section3Text, 42, 1119, 590, 0, 0);
                    setRelativeTextLayout(section4Text, 42, 1119, 825, 0, 0);
                }
                else {
                    setRelativeTextLayout(section1Text, 42, 1119, 130, 0, 0);
                    setRelativeTextLayout(section2Text, 42, 1119, 380, 0, 0);
                    setRelativeTextLayout(section3Text, 42, 1119, 573, 0, 0);
                    setRelativeTextLayout(section4Text, 42, 1119, 816, 0, 0);
                }
            }
            else
            {
                section1Img.setImageResource(R.drawable.ic_sing_full_journey);
                section2Img.setImageResource(R.drawable.ic_note_full_journey);
                section3Img.setImageResource(R.drawable.ic_feature_full_journey);
                section4Img.setImageResource(R.drawable.ic_clap_full_journey);
                section1Text.setText(getString(R.string.sing_section));
                section2Text.setText(getString(R.string.note_section));
                section3Text.setText(getString(R.string.feature_section));
                section4Text.setText(getString(R.string.clap_rhythm_section));

                if(ExamConstants.sectionNumber == 1) {
                    setRelativeTextLayout(section1Text, 42, 1119, 145, 0, 0);
                    setRelativeTextLayout(section2Text, 42, 1119, 380, 0, 0);
                    setRelativeTextLayout(section3Text, 42, 1119, 573, 0, 0);
                    setRelativeTextLayout(section4Text, 42, 1119, 855, 0, 0);
                }
                else {
                    setRelativeTextLayout(section1Text, 42, 1119, 140, 0, 0);
                    setRelativeTextLayout(section2Text, 42, 1119, 383, 0, 0);
                    setRelativeTextLayout(section3Text, 42, 1119, 580, 0, 0);
                    setRelativeTextLayout(section4Text, 42, 1119, 840, 0, 0);
                }
            }

            // Four icons need three step images, so the fifth and sixth sections and steps 4 and 5
            // are removed with GONE and take up no space.
            setImageTableMargins(section1Img, 0,0,144,144);
            setImageTableMargins(section2Img, 0,0,144,144);
            setImageTableMargins(section3Img, 0,0,144,144);
            setImageTableMargins(section4Img, 0,0,144,144);

            setImageTableMargins(journeyStepImg1, 36, 36, 21, 36);
            setImageTableMargins(journeyStepImg2, 36, 36, 21, 36);
            setImageTableMargins(journeyStepImg3, 36, 36, 21, 36);
            section5Img.setVisibility(View.GONE);
            section6Img.setVisibility(View.GONE);
            journeyStepImg4.setVisibility(View.GONE);
            journeyStepImg5.setVisibility(View.GONE);
            section5Text.setVisibility(View.GONE);
            section6Text.setVisibility(View.GONE);
        }
        else if(ExamConstants.gradeLevel == 6)
        {
            section1Img.setImageResource(R.drawable.ic_sing_full_journey_g68);
            section2Img.setImageResource(R.drawable.ic_score_full_journey_g68);
            section3Img.setImageResource(R.drawable.ic_cadence_full_journey_g68);
            section4Img.setImageResource(R.drawable.ic_feature_full_journey_g68);
            section5Img.setImageResource(R.drawable.ic_clap_full_journey_g68);
            section1Text.setText(getString(R.string.sing_section));
            section2Text.setText(getString(R.string.score_section));
            section3Text.setText(getString(R.string.cadence_section));
            section4Text.setText(getString(R.string.feature_section));
            section5Text.setText(getString(R.string.clap_rhythm_section));

            if(ExamConstants.sectionNumber == 1) {
                setRelativeTextLayout(section1Text, 36, 1090, 95, 0, 0);
                setRelativeTextLayout(section2Text, 36, 1090, 292, 0, 0);
                setRelativeTextLayout(section3Text, 36, 1090, 470, 0, 0);
                setRelativeTextLayout(section4Text, 36, 1090, 685, 0, 0);
                setRelativeTextLayout(section5Text, 36, 1090, 916, 0, 0);
            }
            else {
                setRelativeTextLayout(section1Text, 36, 1090, 90, 0, 0);
                setRelativeTextLayout(section2Text, 36, 1090, 296, 0, 0);
                setRelativeTextLayout(section3Text, 36, 1090, 458, 0, 0);
                setRelativeTextLayout(section4Text, 36, 1090, 680, 0, 0);
                setRelativeTextLayout(section5Text, 36, 1090, 903, 0, 0);
            }

            setImageTableMargins(section1Img, 0,0,115,115);
            setImageTableMargins(section2Img, 0,0,115,115);
            setImageTableMargins(section3Img, 0,0,115,115);
            setImageTableMargins(section4Img, 0,0,115,115);
            setImageTableMargins(section5Img, 0,0,115,115);

            setImageTableMargins(journeyStepImg1, 36, 36, 21, 36);
            setImageTableMargins(journeyStepImg2, 36, 36, 21, 36);
            setImageTableMargins(journeyStepImg3, 36, 36, 21, 36);
            setImageTableMargins(journeyStepImg4, 36, 36, 21, 36);
            section6Img.setVisibility(View.GONE);
            journeyStepImg5.setVisibility(View.GONE);
            section6Text.setVisibility(View.GONE);
        }
        else if(ExamConstants.gradeLevel == 7)
        {
            section1Img.setImageResource(R.drawable.ic_sing_full_journey_g7);
            section2Img.setImageResource(R.drawable.ic_score_full_journey_g7);
            section3Img.setImageResource(R.drawable.ic_cadence_full_journey_g7);
            section4Img.setImageResource(R.drawable.ic_modulation_full_journey_g7);
            section5Img.setImageResource(R.drawable.ic_feature_full_journey_g7);
            section6Img.setImageResource(R.drawable.ic_clap_full_journey_g7);
            section1Text.setText(getString(R.string.sing_section));
            section2Text.setText(getString(R.string.score_section));
            section3Text.setText(getString(R.string.cadence_section));
            section4Text.setText(getString(R.string.modulation_section));
            section5Text.setText(getString(R.string.feature_section));
            section6Text.setText(getString(R.string.clap_rhythm_section));

            if(ExamConstants.sectionNumber == 1) {
                setRelativeTextLayout(section1Text, 33, 1070, 72, 0, 0);
                setRelativeTextLayout(section2Text, 33, 1070, 240, 0, 0);
                setRelativeTextLayout(section3Text, 33, 1070, 390, 0, 0);
                setRelativeTextLayout(section4Text, 33, 1070, 545, 0, 0);
                setRelativeTextLayout(section5Text, 33, 1070, 748, 0, 0);
                setRelativeTextLayout(section6Text, 33, 1070, 945, 0, 0);
            }
            else {
                setRelativeTextLayout(section1Text, 33, 1070, 67, 0, 0);
                setRelativeTextLayout(section2Text, 33, 1070, 244, 0, 0);
                setRelativeTextLayout(section3Text, 33, 1070, 370, 0, 0);
                setRelativeTextLayout(section4Text, 33, 1070, 567, 0, 0);
                setRelativeTextLayout(section5Text, 33, 1070, 745, 0, 0);
                setRelativeTextLayout(section6Text, 33, 1070, 935, 0, 0);
            }

            setImageTableMargins(section1Img, 0,0,96,96);
            setImageTableMargins(section2Img, 0,0,96,96);
            setImageTableMargins(section3Img, 0,0,96,96);
            setImageTableMargins(section4Img, 0,0,96,96);
            setImageTableMargins(section5Img, 0,0,96,96);
            setImageTableMargins(section6Img, 0,0,96,96);

            setImageTableMargins(journeyStepImg1, 30, 30, 21, 36);
            setImageTableMargins(journeyStepImg2, 30, 30, 21, 36);
            setImageTableMargins(journeyStepImg3, 30, 30, 21, 36);
            setImageTableMargins(journeyStepImg4, 30, 30, 21, 36);
            setImageTableMargins(journeyStepImg5, 30, 30, 21, 36);
        }
        else
        {
            section1Img.setImageResource(R.drawable.ic_sing_full_journey_g68);
            section2Img.setImageResource(R.drawable.ic_cadence_full_journey_g68);
            section3Img.setImageResource(R.drawable.ic_score_full_journey_g68);
            section4Img.setImageResource(R.drawable.ic_modulation_full_journey_g68);
            section5Img.setImageResource(R.drawable.ic_feature_full_journey_g68);
            section1Text.setText(getString(R.string.sing_section));
            section2Text.setText(getString(R.string.cadence_section));
            section3Text.setText(getString(R.string.score_section));
            section4Text.setText(getString(R.string.modulation_section));
            section5Text.setText(getString(R.string.feature_section));

            if(ExamConstants.sectionNumber == 1) {
                setRelativeTextLayout(section1Text, 36, 1090, 95, 0, 0);
                setRelativeTextLayout(section2Text, 36, 1090, 267, 0, 0);
                setRelativeTextLayout(section3Text, 36, 1090, 495, 0, 0);
                setRelativeTextLayout(section4Text, 36, 1090, 655, 0, 0);
                setRelativeTextLayout(section5Text, 36, 1090, 888, 0, 0);
            }
            else {
                setRelativeTextLayout(section1Text, 36, 1090, 90, 0, 0);
                setRelativeTextLayout(section2Text, 36, 1090, 248, 0, 0);
                setRelativeTextLayout(section3Text, 36, 1090, 507, 0, 0);
                setRelativeTextLayout(section4Text, 36, 1090, 677, 0, 0);
                setRelativeTextLayout(section5Text, 36, 1090, 888, 0, 0);
            }

            setImageTableMargins(section1Img, 0,0,115,115);
            setImageTableMargins(section2Img, 0,0,115,115);
            setImageTableMargins(section3Img, 0,0,115,115);
            setImageTableMargins(section4Img, 0,0,115,115);
            setImageTableMargins(section5Img, 0,0,115,115);

            setImageTableMargins(journeyStepImg1, 36, 36, 21, 36);
            setImageTableMargins(journeyStepImg2, 36, 36, 21, 36);
            setImageTableMargins(journeyStepImg3, 36, 36, 21, 36);
            setImageTableMargins(journeyStepImg4, 36, 36, 21, 36);
            section6Img.setVisibility(View.GONE);
            journeyStepImg5.setVisibility(View.GONE);
            section6Text.setVisibility(View.GONE);
        }

        // subscription parent
        if(ExamConstants.isStarted) {
            //beginner product is owned
            beginnerButton.setEnabled(true);
            beginnerLock.setVisibility(View.GONE);
            subscriptionParent.setVisibility(View.GONE);
        }
        else {
            //check if beginner is free now
            long currentTime = new Date().getTime();
            long[] examEndDateList = ExamConstants.loopStartTimes;
            // The list is indexed by gradeLevel - 1, so grade 1 reads index 0 and gradeLevel must
            // lie between 1 and the array length.
            long examEndDate = examEndDateList[ExamConstants.gradeLevel-1];
            if(currentTime < examEndDate) {
                // beginner is free
                long countDown = examEndDate - new Date().getTime();

                // check if the exam end date is less than 24 hours
                if (countDown < 86400000) {
                    String countDownStr;
                    // The remaining milliseconds are divided into hours and rounded up; for
                    // example, 5 h 12 min left gives ceil(5.2) = 6, shown as "6" plus the hour
                    // suffix.
                    double tmp = Math.ceil((examEndDateList[ExamConstants.gradeLevel-1] - new Date().getTime()) / 3600000.0);
                    // Capped at 24 so the hour label never shows more than a day.
                    tmp = (tmp > 24) ? 24 : tmp;
                    countDownStr = (int) tmp + getString(R.string.small_countdown_hour);
                    // The banner background is 246 wide unless sectionNumber is 1, which uses 198.
                    if(ExamConstants.sectionNumber != 1) {
                        setImageViewMargins(countdownTimerBg, 18,24,246,96);
                    }
                    else {
                        setImageViewMargins(countdownTimerBg, 18,24,198,96);
                    }
                    countdownTimerText.setText(countDownStr);
                } else {
                    // Days also round up: 3 days 2 hours left gives ceil(3.08) = 4 days, and the
                    // background is always 198 wide here.
                    setImageViewMargins(countdownTimerBg, 18, 24, 198, 96);
                    String countDownStr;
                    double tmp = Math.ceil((examEndDateList[ExamConstants.gradeLevel-1] - new Date().getTime()) / 86400000.0);
                    countDownStr = (int) tmp + getString(R.string.small_countdown_day);
                    countdownTimerText.setText(countDownStr);
                }
                beginnerButton.setEnabled(true);
                beginnerLock.setVisibility(View.GONE);
                subscriptionParent.setVisibility(View.VISIBLE);
            }
        }

        // Only ownership unlocks the intermediate and advance levels; neither has a free window.
        if(ExamConstants.isFinished) {
            //intermediate product is owned
            intermediateButton.setEnabled(true);
            intermediateLock.setVisibility(View.GONE);
        }

        if((ExamConstants.isCorrectionMode)) {
            //advance product is owned
            advanceButton.setEnabled(true);
            advanceLock.setVisibility(View.GONE);
        }

        // Permission Popup
        popup02Title.setTypeface(mainFont);
        popup02Msg01.setTypeface(mainFont);
        popup02Msg02.setTypeface(mainFont);
        popup01LaterBtn.setTypeface(mainFont);
        popup01OkBtn.setTypeface(mainFont);
        popup02LaterBtn.setTypeface(mainFont);
        popup02OkBtn.setTypeface(mainFont);

        // Both popups share one 888 by 1194 background and the same button spots, with Later on
        // the left and OK on the right.
        setImageViewRelativeMargins(popupBg01,0,0,0,0,888,1194);
        setTextFrameSize(popup01Title, 78, 57, 0,0);
        setTextFrameSize(popup01Msg01, 45, 615, 0,0);
        setButtonPosition(popup01LaterBtn, 54, 981, 69, 360.0, 144.0);
        setButtonPosition(popup01OkBtn, 54, 981, 459, 360.0, 144.0);
        applyLargeStateBackground(this, popup01LaterBtn);
        applyThreeStateBackground(this, popup01OkBtn);

        setImageViewRelativeMargins(popupBg02,0,0,0,0,888,1194);
        setTextFrameSize(popup02Title, 78, 57, 0,0);
        setTextFrameSize(popup02Msg01, 45, 579, 0,0);
        setTextFrameSize(popup02Msg02, 36, 792, 0,0);
        setButtonPosition(popup02LaterBtn, 54, 981, 69, 360.0, 144.0);
        setButtonPosition(popup02OkBtn, 54, 981, 459, 360.0, 144.0);
        applyLargeStateBackground(this, popup02LaterBtn);
        applyThreeStateBackground(this, popup02OkBtn);

        // Both popups start hidden; recordSelectedLevel and onRequestPermissionsResult show them.
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);
        permissionPopup.setVisibility(View.GONE);

        // locks open the store while any course is not owned
        if (!(ExamConstants.isStarted & ExamConstants.isFinished) || !ExamConstants.isCorrectionMode) {
            beginnerLock.setOnTouchListener(this);
            intermediateLock.setOnTouchListener(this);
            advanceLock.setOnTouchListener(this);
        }
    }

    /**
     * Only the three lock views react. Other views, and actions other than down and up on a lock,
     * return false and fall through to normal handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(view == beginnerLock
        || view == intermediateLock
        || view == advanceLock) {
            // The down event is consumed so that the same view goes on to receive the up event,
            // which opens the store.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // no action
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // store
                openStore();
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by the shop tab, the redirect code 4 and the lock overlays. It logs a wish-list
     * event, opens the store with no transition and finishes this activity, so returning needs a
     * fresh creation.
     */
    public final void openStore() {
        System.out.println("!!! storeClick");

        // track Add to Wish List event
        logAddToWishlist(analytics, "Tunelab_ABRSM_16b", "Upsell", "Upsell page - Order", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);


        // open store page
        startActivity(new Intent(FullJourney.this, Store.class));
        overridePendingTransition(0, 0);

        // finish this activity
        finish();
    }
}
