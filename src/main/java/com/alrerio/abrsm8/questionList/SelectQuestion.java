/*
 * Builds the question-list screen for one section. On creation it reads which books are owned from
 * the local database into ExamConstants flags, sets ClapDetector audio thresholds by grade, and
 * resets per-test counters. It then lays out the header, the bottom menu and a vertical pager of
 * level pages, whose starting page follows the license type. onAttachedToWindow slides the header
 * down and the pager up. A tap on a question button goes through enterQuestion, which either opens
 * the Store when that question's book flag is off, or records the choice in ExamConstants and
 * starts the activity matching the section key and grade; most branches read that shared static
 * state, so it must be set before this activity starts.
 */
package com.alrerio.abrsm8.questionList;

import app.ui.AssetLoader;

import app.audio.paths.ActivityCallbacks;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG6;
import com.alrerio.abrsm8.cadence.CadenceG7;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.change.Change;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.clap.ClapG45;
import com.alrerio.abrsm8.clap.ClapG67;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.feature.Feature;
import com.alrerio.abrsm8.feature.FeatureG45;
import com.alrerio.abrsm8.feature.FeatureG67;
import com.alrerio.abrsm8.feature.FeatureG8;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.modulation.Modulation;
import com.alrerio.abrsm8.note.Note;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.section.SelectLevel;
import com.alrerio.abrsm8.sing.SingG45;
import com.alrerio.abrsm8.sing.SingG678;
import com.alrerio.abrsm8.store.Store;


import java.util.ArrayList;

import app.base.ScaledActivity;

import audio.ClapDetector;

import app.settings.ExamConstants;

import app.analytics.AnalyticsTracker;

import app.levels.LevelFragment;
import levels.LevelPageListener;
import levels.LevelPagerAdapter;

import app.data.AppStorage;

import display.WindowUtils;

public class SelectQuestion extends ScaledActivity{

    public RelativeLayout topParent, innerTop;
    /**
     * Computed once when the instance is constructed, from Device_Width; for example, a width of
     * 1080 gives (int)473.9 = 473. It is used as the level background height, as the header's
     * starting offset above the screen, and as the distance the header later slides down.
     */
    public final int innerTopHeight = (int)(0.4388 * Device_Width);
    public ImageView topBlueBg, levelBg, backIcon, courseIcon;
    public Button backButton;
    public TextView levelText;
    public VerticalViewPager viewPager;
    public BottomNavigationView bottomNavigation;
    public AnalyticsTracker tracker;

    /**
     * Unscaled padding around each arrow image; it enlarges the arrow buttons' box (see the layout
     * arithmetic in onCreate) and is scaled to pixels for setPadding.
     */
    public final int buttonPadding = 30;
    public ImageButton previousLevelButton, nextLevelButton;
    /**
     * Set false in onCreate only for the trial license, alongside hiding the previous-level arrow.
     */
    public boolean leftArrowEnabled = true;
    public int currentPosition;

    /**
     * Fetched from the bottom menu so their titles can be set from string resources at runtime.
     */
    public MenuItem menuFullJourney, menuBySection, menuRecord, menuShop, menuProfile;

    /**
     * Only cleared in onDestroy, and only when something has assigned it.
     */
    public Handler handler;

    public SelectQuestion() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated after the locale has been
        // applied.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_select_question);

        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        // When the helper reports a non-rectangular screen, the fullscreen flag is replaced with
        // force-not-fullscreen so the status bar stays shown.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // On API 28 and above the attributes are taken out, adjusted for the display cutout and
        // written back; changes to the returned object only take effect through setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(layoutParams);
            getWindow().setAttributes(layoutParams);
        }

        System.out.println("!!! SelectQuestion, fetchBookList");
        // Everything in this block is best effort: any exception is swallowed, and flags not yet
        // reached keep the values they had before this activity.
        try{

            AppStorage db = new AppStorage(7, this, "LoginDB_8in1.sqlite");
            db.openDatabase();

            // Each row gives a book title and whether it is owned. book1, book2 and book3 drive
            // isStarted, isFinished and isCorrectionMode, which enterQuestion later uses to gate
            // question ranges 3–17, 18–32 and 33–47. Owned is compared case-insensitively to
            // "yes", any other value sets the flag false, and rows with other titles are ignored.
            Cursor cursor = db.queryBookList(ExamConstants.currentLabel);
            int rowNum = cursor.getCount();
            System.out.println("!!! SelectQuestion, fetchBookList: " + rowNum);
            for (int i = 0; i < rowNum; i++) {

                String book = cursor.getString(cursor.getColumnIndex("BookTitle"));
                String owned = cursor.getString(cursor.getColumnIndex("Owned"));
                if (book.equalsIgnoreCase("book1")) {
                    if (owned.equalsIgnoreCase("yes")) {
                        ExamConstants.isStarted = true;
                    } else {
                        ExamConstants.isStarted = false;
                    }
                } else if (book.equalsIgnoreCase("book2")) {
                    if (owned.equalsIgnoreCase("yes")) {
                        ExamConstants.isFinished = true;
                    } else {
                        ExamConstants.isFinished = false;
                    }
                } else if (book.equalsIgnoreCase("book3")) {
                    if (owned.equalsIgnoreCase("yes")) {
                        ExamConstants.isCorrectionMode = true;
                    } else {
                        ExamConstants.isCorrectionMode = false;
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        }catch (Exception e){

        }

        System.out.println("!!! setAudioPara");
        // Audio settings follow grade bands: up to 3, 4–5, 6–7, then 8 and above. Only the 4–5
        // band sets sensitivity, only 6–7 sets scaleFactor and clapPowerThreshold, and the top
        // band leaves clapVolumeThreshold as it was.
        if (ExamConstants.gradeLevel <= 3) {

            ClapDetector.singVolumeThreshold = 500;
            ClapDetector.clapVolumeThreshold = 100;

            ClapDetector.thresholdScale = 1.0;
            ClapDetector.playbackVolume = 1.0f;
        }else if (ExamConstants.gradeLevel <= 5) {

            ClapDetector.singVolumeThreshold = 500;
            ClapDetector.clapVolumeThreshold = 100;

            ClapDetector.thresholdScale = 1.0;
            ClapDetector.sensitivity = 0.5;
            ClapDetector.playbackVolume = 1.0f;
        }else if (ExamConstants.gradeLevel <= 7) {

            ClapDetector.singVolumeThreshold = 500;
            ClapDetector.clapVolumeThreshold = 100;

            ClapDetector.thresholdScale = 1.0;
            ClapDetector.scaleFactor = 0.5;
            ClapDetector.playbackVolume = 1.0f;
            int basePower = 4410000;
            // 4410000 × 0.5 = 2205000 after the int cast; changing scaleFactor above changes this
            // threshold in proportion.
            ClapDetector.clapPowerThreshold = (int)(basePower * ClapDetector.scaleFactor);
        }else{
            ClapDetector.singVolumeThreshold = 500;

            ClapDetector.thresholdScale = 1.0;
            ClapDetector.playbackVolume = 1.0f;
        }

        // Start time, screen size values, score and correct count are zeroed and both test flags
        // cleared, so a question launched from this screen starts fresh.
        ExamConstants.startTimeMillis = 0;

        ExamConstants.screenWidth = 0;
        ExamConstants.screenHeight = 0;

        ExamConstants.scorePoints = 0;
        ExamConstants.correctCount = 0;

        ExamConstants.isTestActive = false;
        ExamConstants.isResultShown = false;

        if (ExamConstants.teacherName.contains("#FMoff")) {
            ExamConstants.selectedCount = 1;
        } else {
            ExamConstants.selectedCount = 0;
        }

        // Obtained once here and reused by enterQuestion for the Store events.
        tracker = AnalyticsTracker.getInstance(this);

        // Logged only when isTutorialShown is set, carrying the current apiKey and grade.
        if(ExamConstants.isTutorialShown) {
            logCustomizeProduct(tracker, "Aurabook_ABRSM_13", "By Section", ExamConstants.apiKey, getPlanName(), getFbUserType(), ExamConstants.gradeLevel);
        }

        bottomNavigation = findViewById(R.id.bottom_menu);
        // A null tint list makes the menu draw each icon in its own colors instead of a single
        // tint.
        bottomNavigation.setItemIconTintList(null);
        menuFullJourney = bottomNavigation.getMenu().findItem(R.id.m1);
        menuBySection = bottomNavigation.getMenu().findItem(R.id.m2);
        menuRecord = bottomNavigation.getMenu().findItem(R.id.m3);
        menuShop = bottomNavigation.getMenu().findItem(R.id.m4);
        menuProfile = bottomNavigation.getMenu().findItem(R.id.m5);

        menuFullJourney.setTitle(getString(R.string.full_journey));
        menuBySection.setTitle(getString(R.string.by_section));
        menuRecord.setTitle(getString(R.string.record));
        menuShop.setTitle(getString(R.string.shop));
        menuProfile.setTitle(getString(R.string.profile));

        // Debug mode checks the first item and takes precedence; otherwise the second item is
        // checked only when isTutorialShown is set, and with neither flag the menu keeps its
        // default selection.
        if(ExamConstants.isDebugMode){
            AssetLoader.setMenuItemChecked(bottomNavigation, R.id.m1, true);
        }else{
            if (ExamConstants.isTutorialShown) {
                AssetLoader.setMenuItemChecked(bottomNavigation, R.id.m2, true);
            }
        }

        bottomNavigation.setOnNavigationItemSelectedListener(new ActivityCallbacks(0, this));

        topParent = findViewById(R.id.top_parent);
        innerTop = findViewById(R.id.inner_top);

        topBlueBg = findViewById(R.id.top_blue_bg);
        levelBg = findViewById(R.id.level_bg);

        levelText = findViewById(R.id.level_text);
        backButton = findViewById(R.id.back_button);
        backIcon = findViewById(R.id.back_icon);
        courseIcon = findViewById(R.id.course_icon);

        previousLevelButton = findViewById(R.id.previous_level_button);
        nextLevelButton = findViewById(R.id.next_level_button);

        viewPager = findViewById(R.id.view_pager);

        // The blue band is 0.3888 of the width, which is 0.05 of the width shorter than levelBg's
        // innerTopHeight of 0.4388.
        int topBlueHouse = (int)(0.3888 * Device_Width);
        topBlueBg.getLayoutParams().height = topBlueHouse;

        levelBg.getLayoutParams().height = innerTopHeight;

        setTextFrameSize(levelText, 54, 280, 0D, 0D);

        int LeftMargin = 0;
        int BottomMargin = 0;
        setButtonRelativeLayout(backButton, LeftMargin, BottomMargin, 120, 150);

        int transitionMargin = 40;
        setImageViewPosition(backIcon, 51, transitionMargin, 65, 65);

        setImageViewPosition(courseIcon, 185, 80, 246, 246);

        // The header starts hidden above by its own height; onAttachedToWindow translates it down
        // by the same amount, and fill-after keeps it in place.
        topParent.setY(-innerTopHeight);

        int halfWidth = 60;
        int halfHeight = 40;
        // With halfWidth 60, halfHeight 40 and buttonPadding 30, the arguments work out to 30, 0,
        // 0, 30, 120 and 100. The padding set next, 30 × scale pixels, insets the arrow image on
        // every side.
        setImageButtonLayout(previousLevelButton, halfWidth - buttonPadding, 0, 0, halfWidth - buttonPadding, halfWidth + buttonPadding * 2, halfHeight + buttonPadding * 2);
        int buttonPadding1 = (int)(scale * buttonPadding);
        previousLevelButton.setPadding(buttonPadding1, buttonPadding1, buttonPadding1, buttonPadding1);

        setImageButtonLayout(nextLevelButton, halfWidth - buttonPadding, 0, 0, halfWidth - buttonPadding, halfWidth + buttonPadding * 2, halfHeight + buttonPadding * 2);
        int buttonPadding2 = (int)(buttonPadding * scale);
        nextLevelButton.setPadding(buttonPadding2, buttonPadding2, buttonPadding2, buttonPadding2);

        // Pages hold fragments 3, 1, 2 and 0 in that order, so the pager index and the
        // LevelFragment argument differ; the license branch below selects by pager index 0–3. The
        // adapter receives the list by direct field assignment before setAdapter.
        ArrayList<LevelFragment> pages = new ArrayList<>();
        pages.add(new LevelFragment(3));
        pages.add(new LevelFragment(1));
        pages.add(new LevelFragment(2));
        pages.add(new LevelFragment(0));

        LevelPagerAdapter adapter = new LevelPagerAdapter(getSupportFragmentManager());
        adapter.pages = pages;
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new LevelPageListener(this, 0));

        // The license picks background, title and starting page: trail goes to page 0, beginner to
        // 1, intermediate to 2 and advance to 3. The first and last cases hide the arrow that
        // would move past the end. Any other value leaves the pager on its default item and the
        // visuals as laid out.
        if (ExamConstants.licenseType.equals("trail")) {
            levelBg.setBackground(getResources().getDrawable(R.drawable.ic_bg_free_trial_queslist));

            levelText.setText(getString(R.string.free_course));
            viewPager.setCurrentItem(0);
            leftArrowEnabled = false;
            previousLevelButton.setVisibility(View.INVISIBLE);

        } else if (ExamConstants.licenseType.equals("beginner")) {
            levelBg.setBackground(getResources().getDrawable(R.drawable.ic_bg_beginner_queslist));

            levelText.setText(getString(R.string.beginner_course));
            viewPager.setCurrentItem(1);

        } else if (ExamConstants.licenseType.equals("intermediate")) {
            levelBg.setBackground(getResources().getDrawable(R.drawable.ic_bg_intermediate_queslist));

            levelText.setText(getString(R.string.intermediate_course));
            viewPager.setCurrentItem(2);

        } else if (ExamConstants.licenseType.equals("advance")) {
            levelBg.setBackground(getResources().getDrawable(R.drawable.ic_bg_advance_queslist));

            levelText.setText(getString(R.string.advance_course));
            nextLevelButton.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(3);
        }

        // The course icon gets the bordered image for the current section key, and an unmatched
        // key leaves it unchanged. Without isTutorialShown, debug mode removes the icon from the
        // layout entirely.
        if(ExamConstants.isTutorialShown){
            if(ExamConstants.apiKey.equals("Clap")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_clap_btn_border));

            }else if(ExamConstants.apiKey.equals("Feature")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_feature_btn_border));

            }else if(ExamConstants.apiKey.equals("Change")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_change_btn_border));

            }else if(ExamConstants.apiKey.equals("Modulation")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_modulation_btn_border));

            }else if(ExamConstants.apiKey.equals("Echo")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_echo_btn_border));

            }else if(ExamConstants.apiKey.equals("Sing")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_sing_btn_border));

            }else if(ExamConstants.apiKey.equals("Note")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_note_btn_border));

            }else if(ExamConstants.apiKey.equals("Score")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_score_btn_border));

            }else if(ExamConstants.apiKey.equals("Cadence")){
                courseIcon.setBackground(getResources().getDrawable(R.drawable.ic_section_cadence_btn_border));

            }
        }else{
            if (ExamConstants.isDebugMode) {
                courseIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back press follows the same route as the back button; when neither isTutorialShown nor
        // isDebugMode is set, nothing happens and the activity stays open.
        returnSectionLevel(null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending posts are dropped so no callback runs against a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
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

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Animations start when the window is attached. The header moves down by innerTopHeight
        // over 500 ms, cancelling the offset applied in onCreate.
        TranslateAnimation animTop = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, innerTopHeight);
        animTop.setDuration(500);
        animTop.setFillAfter(true);

        topParent.startAnimation(animTop);

        // The arrow fade begins after the header's 500 ms slide and lasts 500 ms. Only arrows left
        // visible by onCreate's license branch are animated: just the next arrow for trail, just
        // the previous arrow for advance.
        AlphaAnimation animBotton = new AlphaAnimation(0,1);
        animBotton.setDuration(500);
        animBotton.setStartOffset(500);
        animBotton.setFillAfter(true);

        if (ExamConstants.licenseType.equals("trail")) {
            nextLevelButton.startAnimation(animBotton);

        } else if (ExamConstants.licenseType.equals("advance")) {
            previousLevelButton.startAnimation(animBotton);

        } else {
            previousLevelButton.startAnimation(animBotton);
            nextLevelButton.startAnimation(animBotton);
        }

        // The pager starts 1400 × scaleY below its place and rises over 700 ms, overlapping the
        // header and arrow animations.
        TranslateAnimation animPager = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 1400 * scaleY, Animation.ABSOLUTE, 0f);
        animPager.setDuration(700);
        animPager.setFillAfter(true);

        viewPager.startAnimation(animPager);
    }

    public void upClick(View view) {
        System.out.println("!!! upClick");
        // ViewPager clamps the index to the existing pages, so up on the first page or down on the
        // last page stays put.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    public void downClick(View view) {
        System.out.println("!!! downClick");
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * isTutorialShown takes precedence over isDebugMode. This activity finishes, with the
     * transition animation disabled, only when a target was chosen.
     */
    public void returnSectionLevel(View view) {
        System.out.println("!!! returnSectionLevel");
        Intent SectionLevel = null;
        if(ExamConstants.isTutorialShown) {
            SectionLevel = new Intent(SelectQuestion.this, SelectLevel.class);
        }else if(ExamConstants.isDebugMode){
            SectionLevel = new Intent(SelectQuestion.this, FullJourney.class);
        }
        if(SectionLevel !=null){
            startActivity(SectionLevel);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public void enterQuestion(View view) {
        // The tapped button is identified by reference among the 48 slots of
        // ExamConstants.answerButtons; a view not found leaves -1, and the tap is ignored.
        int buttIndex = -1;
        for(int i=0; i<48; i++){
            System.out.println("!!! SelectQuestion, enterQuestion 00: " + i);
            if(view == ExamConstants.answerButtons[i]){
                buttIndex = i;
                break;
            }
        }
        // Questions 0–2 are never gated. Because && binds tighter than ||, each range is tested on
        // its own: 3–17 need isStarted or isInitialized, 18–32 need isFinished, and 33–47 need
        // isCorrectionMode. For example, index 20 with isFinished false opens the Store and closes
        // this screen.
        if(buttIndex != -1) {
            System.out.println("!!! SelectQuestion, enterQuestion: " + buttIndex);
            System.out.println("!!! SelectQuestion, GlobalVar.temp_book1: " + ExamConstants.isInitialized);

            // questions of a book that is not owned lead to the store
            if (buttIndex >= 3 && buttIndex <= 17 && !ExamConstants.isStarted && !ExamConstants.isInitialized
                    || buttIndex >= 18 && buttIndex <= 32 && !ExamConstants.isFinished
                    || buttIndex >= 33 && buttIndex <= 47 && !ExamConstants.isCorrectionMode) {
                System.out.println("!!! storeClick");
                System.out.println("!!! storeClick");
                // The wishlist event is logged before leaving and the payment-info event after
                // finish(); both fire once per gated tap.
                logAddToWishlist(tracker, "Aurabook_ABRSM_16b", "Upsell", "Upsell page - Order", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);

                Intent Store = new Intent(this, Store.class);

                startActivity(Store);
                overridePendingTransition(0, 0);
                finish();

                logAddPaymentInfo(tracker, "Aurabook_ABRSM_16a", "Upsell", "Upsell page - View", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);

            } else {

                // Set to the chosen button as a 1-based number, so button 0 gives 1 and button 47
                // gives 48.
                ExamConstants.maxScore = buttIndex + 1;
                // With isTutorialShown, totalQuestions is copied from one of several per-question
                // arrays at buttIndex. Which array is used depends on the grade band and on the
                // position of apiKey in that band's tag list; a key matching no tag leaves
                // totalQuestions as it was.
                if (ExamConstants.isTutorialShown) {
                    if (ExamConstants.gradeLevel <= 3) {

                        if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[0])) {
                            ExamConstants.totalQuestions = ExamConstants.questionWeights[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[1])) {
                            ExamConstants.totalQuestions = ExamConstants.difficultyLevels[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[2])) {
                            ExamConstants.totalQuestions = ExamConstants.correctFlags[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.basicListenTags[3])) {
                            ExamConstants.totalQuestions = ExamConstants.wrongFlags[buttIndex];
                        }
                    } else if (ExamConstants.gradeLevel <= 5) {

                        if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[0])) {
                            ExamConstants.totalQuestions = ExamConstants.questionWeights[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[1])) {
                            ExamConstants.totalQuestions = ExamConstants.difficultyLevels[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[2])) {
                            ExamConstants.totalQuestions = ExamConstants.correctFlags[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.sightReadTags[3])) {
                            ExamConstants.totalQuestions = ExamConstants.wrongFlags[buttIndex];
                        }
                    } else if (ExamConstants.gradeLevel == 6) {

                        if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[0])) {
                            ExamConstants.totalQuestions = ExamConstants.questionWeights[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[1])) {
                            ExamConstants.totalQuestions = ExamConstants.difficultyLevels[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[2])) {
                            ExamConstants.totalQuestions = ExamConstants.correctFlags[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[3])) {
                            ExamConstants.totalQuestions = ExamConstants.wrongFlags[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade5[4])) {
                            ExamConstants.totalQuestions = ExamConstants.skipFlags[buttIndex];
                        }
                    } else if (ExamConstants.gradeLevel == 7) {

                        if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[0])) {
                            ExamConstants.totalQuestions = ExamConstants.questionWeights[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[1])) {
                            ExamConstants.totalQuestions = ExamConstants.difficultyLevels[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[2])) {
                            ExamConstants.totalQuestions = ExamConstants.correctFlags[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[3])) {
                            ExamConstants.totalQuestions = ExamConstants.starRatings[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[4])) {
                            ExamConstants.totalQuestions = ExamConstants.wrongFlags[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade6[5])) {
                            ExamConstants.totalQuestions = ExamConstants.skipFlags[buttIndex];
                        }
                    } else {

                        // For grades above 7, tag 1 maps to correctFlags and tag 2 to
                        // difficultyLevels, the reverse of the lower bands, and starRatings sits
                        // at tag 3 as in grade 7.
                        if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[0])) {
                            ExamConstants.totalQuestions = ExamConstants.questionWeights[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[1])) {
                            ExamConstants.totalQuestions = ExamConstants.correctFlags[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[2])) {
                            ExamConstants.totalQuestions = ExamConstants.difficultyLevels[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[3])) {
                            ExamConstants.totalQuestions = ExamConstants.starRatings[buttIndex];
                        } else if (ExamConstants.apiKey.equals(ExamConstants.pieceTagsGrade4[4])) {
                            ExamConstants.totalQuestions = ExamConstants.wrongFlags[buttIndex];
                        }
                    }
                } else {
                    if (ExamConstants.isDebugMode) {
                        // Debug mode without isTutorialShown buckets rowHeights[buttIndex] into
                        // 0–5: below 5 gives 0, up to 14 gives 1, up to 24 gives 2, up to 34 gives
                        // 3, up to 44 gives 4, and anything higher gives 5. For example, 30 gives
                        // 3.
                        if (ExamConstants.rowHeights[buttIndex] < 5) {
                            ExamConstants.totalQuestions = 0;
                        } else if (ExamConstants.rowHeights[buttIndex] <= 14) {
                            ExamConstants.totalQuestions = 1;
                        } else if (ExamConstants.rowHeights[buttIndex] <= 24) {
                            ExamConstants.totalQuestions = 2;
                        } else if (ExamConstants.rowHeights[buttIndex] <= 34) {
                            ExamConstants.totalQuestions = 3;
                        } else if (ExamConstants.rowHeights[buttIndex] <= 44) {
                            ExamConstants.totalQuestions = 4;
                        } else {
                            ExamConstants.totalQuestions = 5;
                        }
                    }
                }

                // The destination is chosen by apiKey first, then by grade where a section has
                // variants; an unknown key leaves the intent null, and the user stays on this
                // screen.
                if (ExamConstants.isTutorialShown) {
                    Intent TestClap = null;
                    if (ExamConstants.apiKey.equals("Clap")) {
                        if (ExamConstants.gradeLevel <= 3) {

                            TestClap = new Intent(this, Clap.class);
                        } else if (ExamConstants.gradeLevel <= 5) {

                            TestClap = new Intent(this, ClapG45.class);
                        } else {

                            TestClap = new Intent(this, ClapG67.class);
                        }
                    } else if (ExamConstants.apiKey.equals("Feature")) {
                        if (ExamConstants.gradeLevel <= 3) {

                            TestClap = new Intent(this, Feature.class);
                        } else if (ExamConstants.gradeLevel <= 5) {

                            TestClap = new Intent(this, FeatureG45.class);
                        } else if (ExamConstants.gradeLevel <= 7) {

                            TestClap = new Intent(this, FeatureG67.class);
                        } else {

                            TestClap = new Intent(this, FeatureG8.class);
                        }
                    } else if (ExamConstants.apiKey.equals("Change")) {

                        TestClap = new Intent(this, Change.class);
                    } else if (ExamConstants.apiKey.equals("Modulation")) {

                        TestClap = new Intent(this, Modulation.class);
                    } else if (ExamConstants.apiKey.equals("Echo")) {

                        TestClap = new Intent(this, Echo.class);
                    } else if (ExamConstants.apiKey.equals("Sing")) {

                        // SingG45 serves every grade at or below 5, including the lowest band.
                        if (ExamConstants.gradeLevel <= 5) {

                            TestClap = new Intent(this, SingG45.class);
                        } else {

                            TestClap = new Intent(this, SingG678.class);
                        }
                    } else if (ExamConstants.apiKey.equals("Note")) {

                        TestClap = new Intent(this, Note.class);
                    } else if (ExamConstants.apiKey.equals("Score")) {

                        TestClap = new Intent(this, Score.class);
                    } else if (ExamConstants.apiKey.equals("Cadence")) {
                        // Any grade other than 6 or 7 goes to CadenceG8.
                        if (ExamConstants.gradeLevel == 6) {

                            TestClap = new Intent(this, CadenceG6.class);
                        } else if (ExamConstants.gradeLevel == 7) {

                            TestClap = new Intent(this, CadenceG7.class);
                        } else {

                            TestClap = new Intent(this, CadenceG8.class);
                        }
                    }

                    if (TestClap != null) {
                        startActivity(TestClap);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                } else {
                    // Without isTutorialShown, only debug mode launches a question, choosing by
                    // grade alone regardless of apiKey: up to 3 opens Clap, up to 5 opens SingG45,
                    // and anything higher opens SingG678.
                    if (ExamConstants.isDebugMode) {
                        Intent TestSing = null;
                        if (ExamConstants.gradeLevel <= 3) {

                            TestSing = new Intent(this, Clap.class);
                        } else if (ExamConstants.gradeLevel <= 5) {

                            TestSing = new Intent(this, SingG45.class);
                        } else {

                            TestSing = new Intent(this, SingG678.class);
                        }
                        if (TestSing != null) {
                            startActivity(TestSing);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                }
            }
        }
    }
}
