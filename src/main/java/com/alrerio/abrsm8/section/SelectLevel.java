/*
 * Shows the level picker in the by-section flow, with trial, beginner, intermediate and advance
 * rows. onCreate repeats the window setup and book-ownership read used by the other screens, then
 * lays out each row with scaled margins and starts the three paid rows disabled behind lock
 * images. The ownership flags, and for beginner also a countdown before the grade's loop start
 * time, unlock those rows. Tapping a row stores a level string in ExamConstants.licenseType and
 * opens SelectQuestion. Touching a visible lock opens Store, and back opens SelectSection; each of
 * these finishes this screen.
 */
package com.alrerio.abrsm8.section;

import app.ui.AssetLoader;

import fonts.FontLoader;

import app.audio.paths.ActivityCallbacks;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;


import app.base.ScaledActivity;

import app.settings.ExamConstants;

import app.analytics.AnalyticsTracker;

import app.data.AppStorage;


import display.WindowUtils;

public class SelectLevel extends ScaledActivity implements View.OnTouchListener{

    public ImageView waveBg;
    public ImageView bkLogo;
    public ImageView levelBackIcon, beginnerLock, intermediateLock, advanceLock;

    public Button levelBackButton, gradeButton;
    public RelativeLayout trialParent, beginnerParent, intermediateParent, advanceParent, subscriptionParent;
    public ImageButton trialButton, beginnerButton, intermediateButton, advanceButton;

    public TextView trialQuesNo, trialText;
    public TextView beginnerQuesNo, beginnerText;
    public TextView intermediateQuesNo, intermediateText;
    public TextView advanceQuesNo, advanceText;

    public ScrollView buttonParent;

    public ImageView countdownTimerBg;
    public ImageView countdownTimerIcon;
    public TextView countdownTimerText;

    public MenuItem menuFullJourney, menuBySection, menuShop, menuProfile, menuRecord;
    public BottomNavigationView bottomMenu ;

    /**
     * Set in onCreate and reused by onTouch to log the lock-tap event.
     */
    public AnalyticsTracker analytics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_by_section_level);
        System.out.println(
                "!!! By Section Start Page onCreate" + "\n" +
                        "!!! hasNotchOPPO: " + hasHeteromorphicScreen(SelectLevel.this));

        if (hasHeteromorphicScreen(SelectLevel.this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }
        // Check Purchased Book
        System.out.println("!!! SelectLevel, fetchBookList");
        // As on the record screen, each matching title row sets its flag from Owned ("yes" gives
        // true, anything else false). An exception skips the rest silently and leaves the
        // remaining flags unchanged.
        try {
            String dbStr = "LoginDB_8in1.sqlite";
            AppStorage storage = new AppStorage(7, SelectLevel.this, dbStr);
            storage.openDatabase();
            Cursor cursor = storage.queryBookList(ExamConstants.currentLabel);
            int count = cursor.getCount();
            System.out.println("!!! Store, fetchBookList: " + count);
            for (int i = 0; i < count; i++) {
                String bookTitle = cursor.getString(cursor.getColumnIndex("BookTitle"));
                String bookOwned = cursor.getString(cursor.getColumnIndex("Owned"));
                if (bookTitle.equalsIgnoreCase("book1")) {
                    if (bookOwned.equalsIgnoreCase("yes")) ExamConstants.isStarted = true;
                    else ExamConstants.isStarted = false;
                } else if (bookTitle.equalsIgnoreCase("book2")) {
                    if (bookOwned.equalsIgnoreCase("yes")) ExamConstants.isFinished = true;
                    else ExamConstants.isFinished = false;
                } else if (bookTitle.equalsIgnoreCase("book3")) {
                    if (bookOwned.equalsIgnoreCase("yes")) ExamConstants.isCorrectionMode = true;
                    else ExamConstants.isCorrectionMode = false;
                }
                cursor.moveToNext();
            }

            cursor.close();
            storage.close();
        } catch (Exception e) {
        }
        // Analytics
        analytics = AnalyticsTracker.getInstance(this);
        logCustomizeProduct(analytics, "Aurabook_ABRSM_12", "By Section", "By Section Choose Subscription", getPlanName(), getFbUserType(),ExamConstants.gradeLevel);
        /* ===== Bottom Bar ===== */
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
        // Marks the second bottom-menu item as the current one for this screen.
        AssetLoader.setMenuItemChecked(bottomMenu, R.id.m2, true);
        bottomMenu.setOnNavigationItemSelectedListener(new ActivityCallbacks(4, SelectLevel.this));

        RelativeLayout layout = findViewById(R.id.section_top);
        waveBg = findViewById(R.id.wave_bg);
        bkLogo = findViewById(R.id.bk_logo);
        levelBackButton = findViewById(R.id.section_level_back_button);
        levelBackIcon = findViewById(R.id.section_level_back_icon);
        gradeButton = findViewById(R.id.grade_btn);

        buttonParent = findViewById(R.id.button_parent);
        trialParent = findViewById(R.id.trail_parent);
        trialButton = findViewById(R.id.trial_btn);
        trialQuesNo = findViewById(R.id.trial_ques_no);
        trialText = findViewById(R.id.trial_text);

        beginnerParent = findViewById(R.id.beginner_parent);
        beginnerButton = findViewById(R.id.beginner_btn);
        beginnerQuesNo = findViewById(R.id.beginner_ques_no);
        beginnerText = findViewById(R.id.beginner_text);
        beginnerLock = findViewById(R.id.beginner_lock);

        intermediateParent = findViewById(R.id.intermediate_parent);
        intermediateButton = findViewById(R.id.intermediate_btn);
        intermediateQuesNo = findViewById(R.id.intermediate_ques_no);
        intermediateText = findViewById(R.id.intermediate_text);
        intermediateLock = findViewById(R.id.intermediate_lock);

        advanceParent = findViewById(R.id.advance_parent);
        advanceButton = findViewById(R.id.advance_btn);
        advanceQuesNo = findViewById(R.id.advance_ques_no);
        advanceText = findViewById(R.id.advance_text);
        advanceLock = findViewById(R.id.advance_lock);

        subscriptionParent = findViewById(R.id.subscription_parent);
        countdownTimerBg = findViewById(R.id.countdown_timer_bg);
        countdownTimerIcon = findViewById(R.id.countdown_timer_icon);
        countdownTimerText = findViewById(R.id.countdown_timer_text);

        // ===== Assign View Position ===== //
        System.out.println("!!! contentPosition");
        waveBg.getLayoutParams().height = (int) (225 * scale);
        setImageWidth(bkLogo, 0.40);
        setImageFrameMargins(bkLogo, 0, 56);

        setButtonRelativeLayout(levelBackButton, 0, 0, 120, 150);
        setImageViewPosition(levelBackIcon, 51, 40, 65, 65);

        setButtonPosition(gradeButton, 42, -190, 0, 228, 90);
        // The label is the current grade label between two localized text fragments.
        String gradeText = getString(R.string.grade_text) + ExamConstants.currentLabel + getString(R.string.grade_text_2);
        gradeButton.setText(gradeText);

        // Fonts
        Typeface bebas = FontLoader.loadTypeface(this);

        // Assign Course
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)buttonParent.getLayoutParams();
        // The list's top offset scales by scaleY, not by the uniform scale used for the header.
        p.topMargin = (int) (33*scaleY);
        buttonParent.setLayoutParams(p);

        // While the timer flag is set, the first three rows get a 45 top margin instead of 30; the
        // advance row always gets 0.
        if (ExamConstants.isTimerRunning) {
            setLayoutMargins(trialParent, 45, 0, 0);
            setLayoutMargins(beginnerParent, 45, 0, 0);
            setLayoutMargins(intermediateParent, 45, 0, 0);
        } else {
            setLayoutMargins(trialParent, 30, 0, 0);
            setLayoutMargins(beginnerParent, 30, 0, 0);
            setLayoutMargins(intermediateParent, 30, 0, 0);
        }
        setLayoutMargins(advanceParent, 0, 0, 0);

        // Trial
        setImageButtonLayout(trialButton, 0, 0, 0, 0, 954, 282);
        setRelativeTextLayout(trialQuesNo, 54, 5, 0, 50, 0);
        setRelativeTextLayout(trialText, 54, 0, 110, 0, 15);
        trialQuesNo.setTypeface(bebas);
        trialText.setText(getString(R.string.free_course));
        trialText.setTypeface(bebas);
        // Beginner
        setImageButtonLayout(beginnerButton, 0, 0, 0, 0, 954, 282);
        // Each paid row starts disabled with its lock image shown; the ownership checks below are
        // the only code that re-enables them.
        beginnerButton.setEnabled(false);
        setRelativeTextLayout(beginnerQuesNo, 54, 5, 0, 50, 0);
        setRelativeTextLayout(beginnerText, 54, 0, 110, 0, 15);
        setImageViewRelativeMargins(beginnerLock, 0, 0, 0, 0, 954, 282);
        beginnerQuesNo.setTypeface(bebas);
        beginnerText.setText(getString(R.string.beginner_course));
        beginnerText.setTypeface(bebas);

        // Countdown Timer
        int timerBgMarginLeft = 198;
        setImageViewMargins(countdownTimerBg, 24, 24, timerBgMarginLeft, 96);
        setImageViewMargins(countdownTimerIcon, 0, 24, 27, 45);
        configureRelativeText(countdownTimerText, 45, 0, 18, 18, 0);
        // The countdown panel is hidden by default and shown only in the countdown branch below.
        subscriptionParent.setVisibility(View.GONE);

        // Intermediate
        setImageButtonLayout(intermediateButton, 0, 0, 0, 0, 954, 282);
        intermediateButton.setEnabled(false);
        setRelativeTextLayout(intermediateQuesNo, 54, 5, 0, 50, 0);
        setRelativeTextLayout(intermediateText, 54, 0, 110, 0, 15);
        setImageViewRelativeMargins(intermediateLock, 0, 0, 0, 0, 954, 282);
        intermediateQuesNo.setTypeface(bebas);
        intermediateText.setText(getString(R.string.intermediate_course));
        intermediateText.setTypeface(bebas);
        // Advance
        setImageButtonLayout(advanceButton, 0, 0, 0, 0, 954, 282);
        advanceButton.setEnabled(false);
        setRelativeTextLayout(advanceQuesNo, 54, 5, 0, 50, 0);
        setRelativeTextLayout(advanceText, 54, 0, 110, 0, 15);
        setImageViewRelativeMargins(advanceLock, 0, 0, 0, 0, 954, 282);
        advanceQuesNo.setTypeface(bebas);
        advanceText.setText(getString(R.string.advance_course));
        advanceText.setTypeface(bebas);

        if (ExamConstants.isStarted) {
            beginnerButton.setEnabled(true);
            beginnerLock.setVisibility(View.GONE);
        } else {
            // An unowned beginner row still unlocks while the current time is before
            // loopStartTimes[gradeLevel - 1]. gradeLevel must be at least 1 and within that
            // array's bounds.
            long currentTime = System.currentTimeMillis();
            if (currentTime < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
                String timerMessage;
                long timeDifference = ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1] - System.currentTimeMillis();
                // Under 24 hours left, the remaining hours are rounded up; for example, 90 minutes
                // gives ceil(1.5) = 2 hours. Since the gap is below 86,400,000 ms the result is at
                // most 24, and the cap keeps it there.
                if (timeDifference < 1000 * 60 * 60 * 24) {
                    int timeInt = (int) Math.ceil((ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1] - System.currentTimeMillis()) / (60 * 60 * 1000.0));
                    timerMessage = timeInt > 24 ? 24 + getString(R.string.small_countdown_hour) : timeInt + getString(R.string.small_countdown_hour);
                    // When sectionNumber (the value passed to applyLocale) is not 1, the hour
                    // label's background gets a left margin of 246 instead of 198.
                    if (ExamConstants.sectionNumber != 1) {
                        timerBgMarginLeft = 246;
                        setImageViewMargins(countdownTimerBg, 24, 24, 246, 96);
                    } else {
                        setImageViewMargins(countdownTimerBg, 24, 24, 198, 96);
                    }
                } else {
                    setImageViewMargins(countdownTimerBg, 24, 24, 198, 96);
                    // For a day or more left, days are rounded up; for example, 36 hours is
                    // 129,600,000 / 86,400,000 = 1.5, which gives 2 days. A gap of exactly 24
                    // hours lands here and shows 1 day.
                    timerMessage = (int) (Math.ceil((ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1] - System.currentTimeMillis()) / 86400000.0))
                            + getString(R.string.small_countdown_day);
                }
                countdownTimerText.setText(timerMessage);
                beginnerButton.setEnabled(true);
                beginnerLock.setVisibility(View.GONE);
                subscriptionParent.setVisibility(View.VISIBLE);
            }
        }
        if (ExamConstants.isFinished) {
            intermediateButton.setEnabled(true);
            intermediateLock.setVisibility(View.GONE);
        }
        if (ExamConstants.isCorrectionMode) {
            advanceButton.setEnabled(true);
            advanceLock.setVisibility(View.GONE);
        }

        // Lock listeners are attached unless all three flags are true. Locks already set to GONE
        // get no touches, so in practice only the still-visible locks respond.
        if (!(ExamConstants.isStarted & ExamConstants.isFinished) || !ExamConstants.isCorrectionMode) {
            beginnerLock.setOnTouchListener(SelectLevel.this);
            intermediateLock.setOnTouchListener(SelectLevel.this);
            advanceLock.setOnTouchListener(SelectLevel.this);
        }
    }

    @Override public final void onPause() {
        super.onPause();
    }

    @Override public final void onResume() {
        super.onResume();
    }

    @Override public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back replaces this screen with SelectSection, with no transition animation.
     */
    @Override public final void onBackPressed() {
        startActivity(new Intent(SelectLevel.this, SelectSection.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void returnSection(View view) {
        startActivity(new Intent(SelectLevel.this, SelectSection.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Any view that is not the trial, beginner or intermediate button maps to "advance". The route
     * strings are stored exactly as written, including "trail".
     */
    public void levelOnClick(View view) {
        String route = null;
        if (view == trialButton) {
            route = "trail";
        } else if (view == beginnerButton) {
            route = "beginner";
        } else if (view == intermediateButton) {
            route = "intermediate";
        } else {
            route = "advance";
        }
        recordSelectedLevel(route);
    }

    /**
     * The level is stored in global state for SelectQuestion to read, and this screen finishes so
     * back from there does not return here.
     */
    public final void recordSelectedLevel(String level) {
        ExamConstants.licenseType = level;
        System.out.println("!!! recordSelectedLevel: " + ExamConstants.licenseType);
        startActivity(new Intent(SelectLevel.this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP reaches this
        // listener. Other actions, and touches on other views, return false.
        if (v == beginnerLock || v == intermediateLock || v == advanceLock) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("!!! storeClick");
                // Analytics
                logAddToWishlist(analytics, "Aurabook_ABRSM_16b", "Upsell", "Upsell page - Order", getPlanName(), getFbUserType(),ExamConstants.gradeLevel);
                Intent intent = new Intent(SelectLevel.this, Store.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
                return true;
            }
        }
        return false;
    }

}
