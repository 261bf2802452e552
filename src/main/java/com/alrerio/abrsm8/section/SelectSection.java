/*
 * Lays out a grade-dependent list of up to six tappable exercise rows, each with an "on" and an
 * "off" Lottie animation, and handles touches on them, the choice of exercise and the runtime
 * permissions needed before moving on to SelectLevel. onCreate reads book ownership from a local
 * database into static ExamConstants flags, builds the bottom menu and scales every view from
 * design units. onTouch plays a row's "on" animation, hands the rest of the sequence to an
 * AnimationStepListener and tracks whether the finger stayed inside the row.
 * applySectionAndCheckPermissions turns a choice number into ExamConstants.apiKey and collects
 * missing permissions, then either opens SelectLevel or asks for them. It asks through the
 * first-launch popup, whose Ok button makes the request with code 1, or directly;
 * onRequestPermissionsResult then opens SelectLevel or shows the second popup, which can open the
 * app's system settings page.
 */
package com.alrerio.abrsm8.section;

import app.ui.AssetLoader;

import app.audio.paths.ActivityCallbacks;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import fonts.FontLoader;


import java.util.ArrayList;

import app.base.ScaledActivity;

import app.settings.ExamConstants;

import app.analytics.AnalyticsTracker;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import display.WindowUtils;

import x5.AnimationStepListener;
import x5.DelayedRunnable;
import x5.ScrollClickListener;

import app.data.AppStorage;

public class SelectSection extends ScaledActivity implements View.OnTouchListener {

    /**
     * The two Later/Ok pairs belong to permissionPopupBody01 and permissionPopupBody02 and are
     * wired by name to the popup01/popup02 methods below; gradeButton shows the grade label built
     * in onCreate.
     */
    public Button gradeButton, popup01LaterButton, popup01OkButton, popup02LaterButton, popup02OkButton;
    /**
     * Set to true on ACTION_MOVE when the computed touch point falls outside the touched row and
     * to false when it is back inside. Only ACTION_MOVE writes it, so a gesture with no move event
     * keeps the value left by the previous gesture.
     */
    public boolean touchLeftRow = false;
    /**
     * Set to true on ACTION_UP when touchLeftRow is false, and cleared again whenever a move
     * leaves the row.
     */
    public boolean tapConfirmed = false;
    /**
     * Within this class it is only ever assigned false, on a move that leaves a row.
     */
    public boolean cancelledTap = false;
    public boolean dismissFlag = false;
    public boolean pendingFlag;
    public ImageView bkLogo, waveBg, popupBg01, popupBg02;
    /**
     * The "on" animations start visible for every row; each row's "off" view starts gone and is
     * given a listener in onCreate.
     */
    public LottieAnimationView section01AnimOn, section02AnimOn, section03AnimOn, section04AnimOn,
            section05AnimOn, section06AnimOn, scrollUpAnim, scrollDownAnim;
    public LottieAnimationView section01AnimOff, section02AnimOff, section03AnimOff, section04AnimOff,
            section05AnimOff, section06AnimOff;
    /**
     * permissionPopup is the shared overlay; body 01 is the first-launch explanation and body 02
     * the after-denial message, and the code never shows both at once.
     */
    public RelativeLayout permissionPopup, permissionPopupBody01, permissionPopupBody02;
    public TableRow section01Row, section02Row, section03Row, section04Row, section05Row, section06Row, touchedRow;
    public TextView section01Text, section02Text, section03Text, section04Text, section05Text,
            section06Text, popup01Title, popup01Msg01, popup02Title, popup02Msg01, popup02Msg02;
    /**
     * Created on the main thread, so the DelayedRunnable tasks posted in onCreate run on the UI
     * thread; onDestroy drops whatever is still queued.
     */
    public final Handler handler = new Handler();
    /**
     * Raw list of permission name strings, rebuilt on every call to
     * applySectionAndCheckPermissions. popup01Ok reads it, so that method must have run first or
     * the field is still null.
     */
    public ArrayList permissionsNeeded;
    public ScrollView sectionScroll;
    /**
     * selectedSectionIndex is written on ACTION_DOWN in reverse row order for the first four rows:
     * row 1 gives 4, row 2 gives 3, row 3 gives 2, row 4 gives 1, while rows 5 and 6 give 5 and 6.
     */
    public int selectedSectionIndex, pendingCount, pendingIndex;
    /**
     * Hold the raw results of ContextCompat.checkSelfPermission, PackageManager.PERMISSION_GRANTED
     * or PERMISSION_DENIED, from the latest check.
     */
    public int storagePermission, recordPermission;
    /**
     * Mirrors the checkFirstTime column of FirstLogin.sqlite as read by
     * applySectionAndCheckPermissions; popup01Ok clears both the field and the stored value.
     */
    public boolean firstTime;
    /**
     * Reused buffer that getLocationOnScreen fills on each ACTION_MOVE, so no array is allocated
     * per move event.
     */
    public final int[] location = new int[2];
    public MenuItem menuFullJourney, menuBySection, menuRecord, menuShop, menuProfile;
    public BottomNavigationView bottomMenu;

    /**
     * Ok on the first-launch popup. It stores "false" in checkFirstTime first, so later choices
     * skip this popup and go straight to the system request. It then hides every popup layer and
     * asks for all collected permissions in one request.
     */
    public void popup01Ok(View view) {
        firstTime = false;

        AppStorage appStorage = new AppStorage(7, SelectSection.this, "FirstLogin.sqlite");
        appStorage.openDatabase();
        appStorage.updateColumn("FirstLogin", "checkFirstTime", "false");
        appStorage.close();

        permissionPopup.setVisibility(View.GONE);
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);

        System.out.println("!!! listPermissionsNeeded size: " + permissionsNeeded.size());
        // The list is raw, so toArray returns Object[] in its declared type; passing an array of
        // the exact size lets it be filled in place and makes the String[] cast valid.
        String[] array = new String[permissionsNeeded.size()];
        array = (String[]) permissionsNeeded.toArray(array);
        // Request code 1 is the only code onRequestPermissionsResult handles, so the answer lands
        // in its case 1.
        ActivityCompat.requestPermissions(SelectSection.this, array, 1);

    }

    /**
     * Dismisses without asking and without touching the database, so the next choice shows this
     * popup again while checkFirstTime is still "true".
     */
    public void popup01Later(View view) {
        permissionPopup.setVisibility(View.GONE);
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);
    }

    /**
     * Ok on the after-denial popup. It opens the system settings page for this app, where
     * permissions can be granted by hand. The activity is not finished, so returning from settings
     * comes back to this screen.
     */
    public void popup02Ok(View view) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details-settings action needs a "package" URI whose scheme-specific part is this
        // app's package name; the fragment is null.
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        i.setData(uri);
        startActivity(i);

        // The popup is hidden after startActivity, so it is already gone when the user returns.
        permissionPopup.setVisibility(View.GONE);
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);
    }

    public void popup02Later(View view) {
        permissionPopup.setVisibility(View.GONE);
        permissionPopupBody01.setVisibility(View.GONE);
        permissionPopupBody02.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the locale and content view are set, as Activity requires.
        super.onCreate(savedInstanceState);
        {
            applyLocale(ExamConstants.sectionNumber);
            setContentView(R.layout.activity_by_section);

            System.out.println("!!! By Section Start Page onCreate");
            System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
            // When hasHeteromorphicScreen reports true, the window is taken out of fullscreen by
            // clearing FLAG_FULLSCREEN and forcing FLAG_FORCE_NOT_FULLSCREEN.
            if (hasHeteromorphicScreen(this)) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            // The display-cutout layout attributes exist only from API 28. The attributes are
            // copied out, changed by WindowUtils and written back, because edits to that object
            // take effect only through setAttributes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                WindowUtils.applyCutoutMode(layoutParams);
                getWindow().setAttributes(layoutParams);
            }

            // These static flags are reset every time this screen is created, whatever earlier
            // screens left in them.
            ExamConstants.isDebugMode = false;
            ExamConstants.isTutorialShown = true;

            System.out.println("!!! SelectSection, fetchBookList");
            AppStorage appStorage;
            Cursor cursor;
            int totalLoginCount;
            // Each row of the book list for ExamConstants.currentLabel sets one flag from its
            // Owned column. "book1" drives isStarted, "book2" isFinished and "book3"
            // isCorrectionMode, and any other title is ignored. If a title appears twice, the
            // later row wins; a title that never appears leaves its flag as it was.
            try {
                appStorage = new AppStorage(7, SelectSection.this, "LoginDB_8in1.sqlite");
                appStorage.openDatabase();
                cursor = appStorage.queryBookList(ExamConstants.currentLabel);
                totalLoginCount = cursor.getCount();
                System.out.println("!!! Store, fetchBookList: " + totalLoginCount);
                // The loop reads the current row before calling moveToNext and never calls
                // moveToFirst. It therefore relies on queryBookList returning a cursor already
                // placed on the first row; zero rows skips the loop.
                for (int i = 0; i < totalLoginCount; i++) {
                    String object01 = cursor.getString(cursor.getColumnIndex("BookTitle"));
                    String object02 = cursor.getString(cursor.getColumnIndex("Owned"));
                    // Both comparisons ignore case, so "BOOK1" with "YES" also sets isStarted to
                    // true. A null title or owned value throws, and the catch below ends the loop
                    // with the flags read so far.
                    if (object01.equalsIgnoreCase("book1")) {
                        if (object02.equalsIgnoreCase("yes")) {
                            ExamConstants.isStarted = true;
                        } else {
                            ExamConstants.isStarted = false;
                        }
                    }
                    else if (object01.equalsIgnoreCase("book2")) {
                        if (object02.equalsIgnoreCase("yes")) {
                            ExamConstants.isFinished = true;
                        } else {
                            ExamConstants.isFinished = false;
                        }
                    }
                    else if (object01.equalsIgnoreCase("book3")) {
                        if (object02.equalsIgnoreCase("yes")) {
                            ExamConstants.isCorrectionMode = true;
                        } else {
                            ExamConstants.isCorrectionMode = false;
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                appStorage.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            logContentView(AnalyticsTracker.getInstance(this), "Aurabook_ABRSM_11", "By Section",
                    "By Section Choose Exercise", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);

            bottomMenu = findViewById(R.id.bottom_menu);
            // A null tint list makes BottomNavigationView draw each icon in its own colours
            // instead of tinting them.
            bottomMenu.setItemIconTintList(null);
            menuFullJourney = bottomMenu.getMenu().findItem(R.id.m1);
            menuBySection = bottomMenu.getMenu().findItem(R.id.m2);
            menuRecord = bottomMenu.getMenu().findItem(R.id.m3);
            menuShop = bottomMenu.getMenu().findItem(R.id.m4);
            menuProfile = bottomMenu.getMenu().findItem(R.id.m5);
            // The item titles are replaced from string resources at runtime, so they follow the
            // current resource configuration.
            menuFullJourney.setTitle(getString(R.string.full_journey));
            menuBySection.setTitle(getString(R.string.by_section));
            menuRecord.setTitle(getString(R.string.record));
            menuShop.setTitle(getString(R.string.shop));
            menuProfile.setTitle(getString(R.string.profile));
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m2, true);
            // One ActivityCallbacks instance, built with this activity, handles every bottom-menu
            // selection.
            bottomMenu.setOnNavigationItemSelectedListener(new ActivityCallbacks(5, this));

            // Set UI
            RelativeLayout sectionTop = findViewById(R.id.section_top);
            waveBg = findViewById(R.id.wave_bg);
            bkLogo = findViewById(R.id.bk_logo);
            gradeButton = findViewById(R.id.grade_btn);
            sectionScroll = findViewById(R.id.section_scroll);
            section01Row = findViewById(R.id.section_01);
            section01Text = findViewById(R.id.section_01_text);
            section01AnimOn = findViewById(R.id.section_01_anim_on);
            section01AnimOff = findViewById(R.id.section_01_anim_off);
            section02Row = findViewById(R.id.section_02);
            section02Text = findViewById(R.id.section_02_text);
            section02AnimOn = findViewById(R.id.section_02_anim_on);
            section02AnimOff = findViewById(R.id.section_02_anim_off);
            section03Row = findViewById(R.id.section_03);
            section03Text = findViewById(R.id.section_03_text);
            section03AnimOn = findViewById(R.id.section_03_anim_on);
            section03AnimOff = findViewById(R.id.section_03_anim_off);
            section04Row = findViewById(R.id.section_04);
            section04Text = findViewById(R.id.section_04_text);
            section04AnimOn = findViewById(R.id.section_04_anim_on);
            section04AnimOff = findViewById(R.id.section_04_anim_off);
            section05Row = findViewById(R.id.section_05);
            section05Text = findViewById(R.id.section_05_text);
            section05AnimOn = findViewById(R.id.section_05_anim_on);
            section05AnimOff = findViewById(R.id.section_05_anim_off);
            section06Row = findViewById(R.id.section_06);
            section06Text = findViewById(R.id.section_06_text);
            section06AnimOn = findViewById(R.id.section_06_anim_on);
            section06AnimOff = findViewById(R.id.section_06_anim_off);
            scrollDownAnim = findViewById(R.id.remind_scroll_animation_down);
            scrollUpAnim = findViewById(R.id.remind_scroll_animation_up);

            // Each "off" animation gets one listener for the whole life of the activity, tagged 6
            // to 11 in row order; the "on" animations get tags 0 to 5, replaced on each touch in
            // onTouch.
            section01AnimOff.addAnimatorListener(new AnimationStepListener(SelectSection.this, 6));
            section02AnimOff.addAnimatorListener(new AnimationStepListener(SelectSection.this, 7));
            section03AnimOff.addAnimatorListener(new AnimationStepListener(SelectSection.this, 8));
            section04AnimOff.addAnimatorListener(new AnimationStepListener(SelectSection.this, 9));
            section05AnimOff.addAnimatorListener(new AnimationStepListener(SelectSection.this, 10));
            section06AnimOff.addAnimatorListener(new AnimationStepListener(SelectSection.this, 11));
            permissionPopup = findViewById(R.id.permission_popup);
            permissionPopupBody01 = findViewById(R.id.permission_popup_body_01);
            popupBg01 = findViewById(R.id.popup_bg_01);
            popup01Title = findViewById(R.id.popup_01_title);
            popup01Msg01 = findViewById(R.id.popup_01_msg_01);
            popup01LaterButton = findViewById(R.id.popup_01_later_btn);
            popup01OkButton = findViewById(R.id.popup_01_ok_btn);
            permissionPopupBody02 = findViewById(R.id.permission_popup_body_02);
            popupBg02 = findViewById(R.id.popup_bg_02);
            popup02Title = findViewById(R.id.popup_02_title);
            popup02Msg01 = findViewById(R.id.popup_02_msg_01);
            popup02Msg02 = findViewById(R.id.popup_02_msg_02);
            popup02LaterButton = findViewById(R.id.popup_02_later_btn);
            popup02OkButton = findViewById(R.id.popup_02_ok_btn);

            System.out.println("!!! contentPosition");
            // Sizes are given in design units and multiplied by the scale factors from
            // ScaledActivity. For example, at scale 0.5 the wave height is (int) 112.5 = 112
            // pixels, since the cast truncates.
            waveBg.getLayoutParams().height = (int) (225 * scale);
            setImageWidth(bkLogo, .4d);
            setImageFrameMargins(bkLogo, 0, 56);
            setButtonPosition(gradeButton, 42, -268, 0, 228, 90);
            String gradeLine = getString(R.string.grade_text) + ExamConstants.currentLabel + getString(R.string.grade_text_2);
            gradeButton.setText(gradeLine);
            // The cast requires waveBg's parent to be a RelativeLayout, or it throws
            // ClassCastException; the same holds for sectionScroll below.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waveBg.getLayoutParams();
            layoutParams.bottomMargin = (int) (78 * scale);
            waveBg.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) sectionScroll.getLayoutParams();
            // A negative top margin pulls the scroll view up over the wave background; at scaleY
            // 2.0 it becomes -36 pixels.
            layoutParams.topMargin = (int) (-18 * scaleY);
            sectionScroll.setLayoutParams(layoutParams);

            // Set TableRow
            if (ExamConstants.isTimerRunning && ExamConstants.gradeLevel <= 5) {
                configureRowMargins(section01Row, 0, 0);
                configureRowMargins(section02Row, 0, -84 + 150);
                configureRowMargins(section03Row, 0, -84 + 150);
                configureRowMargins(section04Row, 72, -84 + 150);
            }
            else {
                configureRowMargins(section01Row, 0, 0);
                configureRowMargins(section02Row, 0, -117 + 150);
                configureRowMargins(section03Row, 0, -117 + 150);
                configureRowMargins(section04Row, 0, -117 + 150);
                configureRowMargins(section05Row, 27 + 6, -117 + 150);
                configureRowMargins(section06Row, 0, -117 + 150);
            }

            // Each row's on and off animations get identical geometry, so swapping their
            // visibility does not move anything in the row.
            setLottieMargins(section01AnimOn, 0, 0, 0, 285, 285);
            setLottieMargins(section01AnimOff, 0, 0, 0, 285, 285);
            configureTableText(section01Text, 60, 0, 50, 0, 0,0, 0);
            setLottieMargins(section02AnimOn, 0, 0, 0, 285, 285);
            setLottieMargins(section02AnimOff, 0, 0, 0, 285, 285);
            configureTableText(section02Text, 60, 0, 50, 0, 0,0, 0);
            setLottieMargins(section03AnimOn, 0, 0, 0, 285, 285);
            setLottieMargins(section03AnimOff, 0, 0, 0, 285, 285);
            configureTableText(section03Text, 60, 0, 50, 0, 0,0, 0);
            setLottieMargins(section04AnimOn, 0, 0, 0, 285, 285);
            setLottieMargins(section04AnimOff, 0, 0, 0, 285, 285);
            configureTableText(section04Text, 60, 0, 50, 0, 0,0, 0);
            setLottieMargins(section05AnimOn, 0, 0, 0, 285, 285);
            setLottieMargins(section05AnimOff, 0, 0, 0, 285, 285);
            configureTableText(section05Text, 60, 0, 50, 0, 0,0, 0);
            setLottieMargins(section06AnimOn, 0, 0, 0, 285, 285);
            setLottieMargins(section06AnimOff, 0, 0, 0, 285, 285);
            configureTableText(section06Text, 60, 0, 50, 0, 0,0, 0);

            section01AnimOn.setVisibility(View.VISIBLE);
            section01AnimOff.setVisibility(View.GONE);
            section02AnimOn.setVisibility(View.VISIBLE);
            section02AnimOff.setVisibility(View.GONE);
            section03AnimOn.setVisibility(View.VISIBLE);
            section03AnimOff.setVisibility(View.GONE);
            section04AnimOn.setVisibility(View.VISIBLE);
            section04AnimOff.setVisibility(View.GONE);
            section05AnimOn.setVisibility(View.VISIBLE);
            section05AnimOff.setVisibility(View.GONE);
            section06AnimOn.setVisibility(View.VISIBLE);
            section06AnimOff.setVisibility(View.GONE);
            // Grades 1 to 5 use four rows, grade 6 five, grade 7 six and every other value five. A
            // grade of 0, a negative grade or one above 8 falls into the last branch, the same as
            // grade 8.
            if (ExamConstants.gradeLevel >= 1 && ExamConstants.gradeLevel <= 5) {
                // Hide the unused rows
                section05Row.setVisibility(View.GONE);
                section06Row.setVisibility(View.GONE);
                // Grades 1 to 3 show feature, change, echo and clap-time; grades 4 and 5 show
                // clap-rhythm, feature, note and sing. Row 4's touch listener is attached once
                // after this inner if, covering both sub-cases.
                if (ExamConstants.gradeLevel <= 3) {
                    section01AnimOn.setAnimation("json_animation/featureA.json");
                    section01AnimOff.setAnimation("json_animation/featureB.json");
                    section01Text.setText(getString(R.string.feature_section));
                    section01Row.setOnTouchListener(this);
                    section02AnimOn.setAnimation("json_animation/changeA.json");
                    section02AnimOff.setAnimation("json_animation/changeB.json");
                    section02Text.setText(getString(R.string.change_section));
                    section02Row.setOnTouchListener(this);
                    section03AnimOn.setAnimation("json_animation/echoA.json");
                    section03AnimOff.setAnimation("json_animation/echoB.json");
                    section03Text.setText(getString(R.string.echo_section));
                    section03Row.setOnTouchListener(this);
                    section04AnimOn.setAnimation("json_animation/clapA.json");
                    section04AnimOff.setAnimation("json_animation/clapB.json");
                    section04Text.setText(getString(R.string.clap_time_section));

                } else {
                    section01AnimOn.setAnimation("json_animation/clapA.json");
                    section01AnimOff.setAnimation("json_animation/clapB.json");
                    section01Text.setText(getString(R.string.clap_rhythm_section));
                    section01Row.setOnTouchListener(this);
                    section02AnimOn.setAnimation("json_animation/featureA.json");
                    section02AnimOff.setAnimation("json_animation/featureB.json");
                    section02Text.setText(getString(R.string.feature_section));
                    section02Row.setOnTouchListener(this);
                    section03AnimOn.setAnimation("json_animation/noteA.json");
                    section03AnimOff.setAnimation("json_animation/noteB.json");
                    section03Text.setText(getString(R.string.note_section));
                    section03Row.setOnTouchListener(this);
                    section04AnimOn.setAnimation("json_animation/singA.json");
                    section04AnimOff.setAnimation("json_animation/singB.json");
                    section04Text.setText(getString(R.string.sing_section));
                }
                section04Row.setOnTouchListener(this);
            }
            else if (ExamConstants.gradeLevel == 6) {
                section06Row.setVisibility(View.GONE);
                section04AnimOn.setAnimation("json_animation/singA.json");
                section04AnimOff.setAnimation("json_animation/singB.json");
                section04Text.setText(getString(R.string.sing_section));
                section04Row.setOnTouchListener(this);
                section03AnimOn.setAnimation("json_animation/scoreA.json");
                section03AnimOff.setAnimation("json_animation/scoreB.json");
                section03Text.setText(getString(R.string.score_section));
                section03Row.setOnTouchListener(this);
                section02AnimOn.setAnimation("json_animation/cadenceA.json");
                section02AnimOff.setAnimation("json_animation/cadenceB.json");
                section02Text.setText(getString(R.string.cadence_section));
                section02Row.setOnTouchListener(this);
                section01AnimOn.setAnimation("json_animation/featureA.json");
                section01AnimOff.setAnimation("json_animation/featureB.json");
                section01Text.setText(getString(R.string.feature_section));
                section01Row.setOnTouchListener(this);
                section05AnimOn.setAnimation("json_animation/clapA.json");
                section05AnimOff.setAnimation("json_animation/clapB.json");
                section05Text.setText(getString(R.string.clap_rhythm_section));
                section05Row.setOnTouchListener(this);
            }
            else if (ExamConstants.gradeLevel == 7) {
                section04AnimOn.setAnimation("json_animation/singA.json");
                section04AnimOff.setAnimation("json_animation/singB.json");
                section04Text.setText(getString(R.string.sing_section));
                section04Row.setOnTouchListener(this);
                section03AnimOn.setAnimation("json_animation/scoreA.json");
                section03AnimOff.setAnimation("json_animation/scoreB.json");
                section03Text.setText(getString(R.string.score_section));
                section03Row.setOnTouchListener(this);
                section02AnimOn.setAnimation("json_animation/cadenceA.json");
                section02AnimOff.setAnimation("json_animation/cadenceB.json");
                section02Text.setText(getString(R.string.cadence_section));
                section02Row.setOnTouchListener(this);
                section01AnimOn.setAnimation("json_animation/modulationA.json");
                section01AnimOff.setAnimation("json_animation/modulationB.json");
                section01Text.setText(getString(R.string.modulation_section));
                section01Row.setOnTouchListener(this);
                section05AnimOn.setAnimation("json_animation/featureA.json");
                section05AnimOff.setAnimation("json_animation/featureB.json");
                section05Text.setText(getString(R.string.feature_section));
                section05Row.setOnTouchListener(this);
                section06AnimOn.setAnimation("json_animation/clapA.json");
                section06AnimOff.setAnimation("json_animation/clapB.json");
                section06Text.setText(getString(R.string.clap_rhythm_section));
                section06Row.setOnTouchListener(this);

            } else {
                // Hide the unused rows
                section06Row.setVisibility(View.GONE);
                section04AnimOn.setAnimation("json_animation/singA.json");
                section04AnimOff.setAnimation("json_animation/singB.json");
                section04Text.setText(getString(R.string.sing_section));
                section04Row.setOnTouchListener(this);
                section03AnimOn.setAnimation("json_animation/cadenceA.json");
                section03AnimOff.setAnimation("json_animation/cadenceB.json");
                section03Text.setText(getString(R.string.cadence_section));
                section03Row.setOnTouchListener(this);
                section02AnimOn.setAnimation("json_animation/scoreA.json");
                section02AnimOff.setAnimation("json_animation/scoreB.json");
                section02Text.setText(getString(R.string.score_section));
                section02Row.setOnTouchListener(this);
                section01AnimOn.setAnimation("json_animation/modulationA.json");
                section01AnimOff.setAnimation("json_animation/modulationB.json");
                section01Text.setText(getString(R.string.modulation_section));
                section01Row.setOnTouchListener(this);
                section05AnimOn.setAnimation("json_animation/featureA.json");
                section05AnimOff.setAnimation("json_animation/featureB.json");
                section05Text.setText(getString(R.string.feature_section));
                section05Row.setOnTouchListener(this);
            }

            // Scroll Button
            setLottieMargins(scrollDownAnim, 0, 72, 60, 60 + 12, 102 + 72);
            scrollDownAnim.setOnClickListener(new ScrollClickListener(SelectSection.this, 0));
            setLottieMargins(scrollUpAnim, 0, 72, 60, 60 + 12, 102 + 72);
            scrollUpAnim.setOnClickListener(new ScrollClickListener(SelectSection.this, 1));
            // The two delayed tasks run 100 ms and 200 ms after onCreate posts them, in that order
            // on the main thread, unless onDestroy removes them first.
            handler.postDelayed(new DelayedRunnable(SelectSection.this, 0), 100);
            handler.postDelayed(new DelayedRunnable(SelectSection.this, 1), 200);

            // Set Font
            Typeface typeface = FontLoader.loadTypeface(SelectSection.this);
            popup02Title.setTypeface(typeface);
            popup02Msg01.setTypeface(typeface);
            popup02Msg02.setTypeface(typeface);
            popup01LaterButton.setTypeface(typeface);
            popup01OkButton.setTypeface(typeface);
            popup02LaterButton.setTypeface(typeface);
            popup02OkButton.setTypeface(typeface);

            // Pop-Up Permission
            setImageViewRelativeMargins(popupBg01, 0, 0, 0, 0, 888, 1194);
            setTextFrameSize(popup01Title, 78, 57, 0, 0);
            setTextFrameSize(popup01Msg01, 45, 615, 0, 0);
            setButtonPosition(popup01LaterButton, 54, 981, 69, 360, 144);
            setButtonPosition(popup01OkButton, 54, 981, 459, 360, 144);
            // Later and Ok buttons get different background helpers from the base class, applied
            // identically in both popups.
            applyLargeStateBackground(SelectSection.this, popup01LaterButton);
            applyThreeStateBackground(SelectSection.this, popup01OkButton);
            setImageViewRelativeMargins(popupBg02, 0, 0, 0, 0, 888, 1194);
            setTextFrameSize(popup02Title, 78, 57, 0, 0);
            setTextFrameSize(popup02Msg01, 45, 579, 0, 0);
            setTextFrameSize(popup02Msg02, 36, 792, 0, 0);
            setButtonPosition(popup02LaterButton, 54, 981, 69, 360, 144);
            setButtonPosition(popup02OkButton, 54, 981, 459, 360, 144);
            applyLargeStateBackground(SelectSection.this, popup02LaterButton);
            applyThreeStateBackground(SelectSection.this, popup02OkButton);

            // Permission, Hide the popUp at first
            permissionPopupBody01.setVisibility(View.GONE);
            permissionPopupBody02.setVisibility(View.GONE);
            permissionPopup.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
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
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // DelayedRunnable tasks from onCreate.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Stops the parent chain, including sectionScroll, from intercepting this gesture, so a
        // drag that starts on a row does not scroll the list.
        view.getParent().requestDisallowInterceptTouchEvent(true);

        if (view == section01Row) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Rewinding to frame 0 restarts the "on" animation from the beginning even when a
                // previous press left it part-way through.
                section01AnimOn.setProgress(0);
                section01AnimOn.setVisibility(View.VISIBLE);
                section01AnimOff.setVisibility(View.GONE);
                section01AnimOn.playAnimation();
                // Clearing the listeners before adding one keeps a single listener on this view,
                // so repeated presses do not stack listeners that would all fire at the end of the
                // animation.
                section01AnimOn.removeAllAnimatorListeners();
                section01AnimOn.addAnimatorListener(new AnimationStepListener(SelectSection.this, 0));
                selectedSectionIndex = 4;

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                section01Row.getLocationOnScreen(location);
                // The event coordinates are relative to the row, so x is shifted by 108 * scale
                // and y by the row's top before comparing with the row's bounds in its parent. For
                // example, with the row's top at 300 and a bottom of 420, getY() 20 gives y 320,
                // which is inside.
                float x = event.getX() + 108 * scale;
                float y = event.getY() + section01Row.getTop();
                if (x < section01Row.getLeft() || x > section01Row.getRight() || y < section01Row.getTop() || y > section01Row.getBottom()) {
                    cancelledTap = false;
                    tapConfirmed = false;
                    touchLeftRow = true;
                } else {
                    touchLeftRow = false;
                }

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release after the finger was last seen outside the row leaves tapConfirmed
                // false.
                if (!touchLeftRow) tapConfirmed = true;

                return true;
            }
        }
        else if (view == section02Row) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                section02AnimOn.setProgress(0);
                section02AnimOn.setVisibility(View.VISIBLE);
                section02AnimOff.setVisibility(View.GONE);
                section02AnimOn.playAnimation();
                section02AnimOn.removeAllAnimatorListeners();
                // Same sequence as row 1, with listener tag 1 and section index 3.
                section02AnimOn.addAnimatorListener(new AnimationStepListener(SelectSection.this, 1));
                selectedSectionIndex = 3;

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                section02Row.getLocationOnScreen(location);
                float x = event.getX() + 108 * scale;
                float y = event.getY() + section02Row.getTop();
                if (x < section02Row.getLeft() || x > section02Row.getRight() || y < section02Row.getTop() || y > section02Row.getBottom()) {
                    cancelledTap = false;
                    tapConfirmed = false;
                    touchLeftRow = true;
                } else {
                    touchLeftRow = false;
                }

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!touchLeftRow) tapConfirmed = true;

                return true;
            }
        }
        else if (view == section03Row) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                section03AnimOn.setProgress(0);
                section03AnimOn.setVisibility(View.VISIBLE);
                section03AnimOff.setVisibility(View.GONE);
                section03AnimOn.playAnimation();
                section03AnimOn.removeAllAnimatorListeners();
                // Row 3 uses listener tag 2 and section index 2.
                section03AnimOn.addAnimatorListener(new AnimationStepListener(SelectSection.this, 2));
                selectedSectionIndex = 2;

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                section03Row.getLocationOnScreen(location);
                float x = event.getX() + 108 * scale;
                float y = event.getY() + section03Row.getTop();
                if (x < section03Row.getLeft() ||x > section03Row.getRight() || y < section03Row.getTop() || y > section03Row.getBottom()) {
                    cancelledTap = false;
                    tapConfirmed = false;
                    touchLeftRow = true;
                } else {
                    touchLeftRow = false;
                }

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!touchLeftRow) tapConfirmed = true;

                return true;
            }
        }
        else if (view == section04Row) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                section04AnimOn.setProgress(0);
                section04AnimOn.setVisibility(View.VISIBLE);
                section04AnimOff.setVisibility(View.GONE);
                section04AnimOn.playAnimation();
                section04AnimOn.removeAllAnimatorListeners();
                // Row 4 uses listener tag 3 and section index 1.
                section04AnimOn.addAnimatorListener(new AnimationStepListener(SelectSection.this, 3));
                selectedSectionIndex = 1;

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                section04Row.getLocationOnScreen(location);
                float x = event.getX() + 108 * scale;
                float y = event.getY() + section04Row.getTop();
                if (x < section04Row.getLeft() ||x > section04Row.getRight() || y < section04Row.getTop() || y > section04Row.getBottom()) {
                    cancelledTap = false;
                    tapConfirmed = false;
                    touchLeftRow = true;
                } else {
                    touchLeftRow = false;
                }

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!touchLeftRow) tapConfirmed = true;

                return true;
            }
        }
        else if (view == section05Row) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                section05AnimOn.setProgress(0);
                section05AnimOn.setVisibility(View.VISIBLE);
                section05AnimOff.setVisibility(View.GONE);
                section05AnimOn.playAnimation();
                section05AnimOn.removeAllAnimatorListeners();
                // Row 5 breaks the reversed pattern: tag 4 with section index 5.
                section05AnimOn.addAnimatorListener(new AnimationStepListener(SelectSection.this, 4));
                selectedSectionIndex = 5;

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                section05Row.getLocationOnScreen(location);
                float x = event.getX() + 108 * scale;
                float y = event.getY() + section05Row.getTop();
                if (x < section05Row.getLeft() ||x > section05Row.getRight() || y < section05Row.getTop() || y > section05Row.getBottom()) {
                    cancelledTap = false;
                    tapConfirmed = false;
                    touchLeftRow = true;
                } else {
                    touchLeftRow = false;
                }

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!touchLeftRow) tapConfirmed = true;

                return true;
            }
        }
        else if (view == section06Row) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                section06AnimOn.setProgress(0);
                section06AnimOn.setVisibility(View.VISIBLE);
                section06AnimOff.setVisibility(View.GONE);
                section06AnimOn.playAnimation();
                section06AnimOn.removeAllAnimatorListeners();
                // Row 6 uses tag 5 with section index 6.
                section06AnimOn.addAnimatorListener(new AnimationStepListener(SelectSection.this, 5));
                selectedSectionIndex = 6;

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                section06Row.getLocationOnScreen(location);
                float x = event.getX() + 108 * scale;
                float y = event.getY() + section06Row.getTop();
                if (x < section06Row.getLeft() ||x > section06Row.getRight() || y < section06Row.getTop() || y > section06Row.getBottom()) {
                    cancelledTap = false;
                    tapConfirmed = false;
                    touchLeftRow = true;
                } else {
                    touchLeftRow = false;
                }

                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!touchLeftRow) tapConfirmed = true;

                return true;
            }
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1, the code used by both request sites in this class, is handled; any
        // other code is ignored.
        switch (requestCode) {
            case 1: {
                System.out.println("!!!");
                System.out.println("!!! permissions length: " + permissions.length);
                System.out.println("!!! grantResults length: " + grantResults.length);

                // every requested permission has to be granted
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
                }
                if (allGranted) {
                    System.out.println("!!! Permission Granted Successfully. Write working code here");

                    // With everything granted, SelectLevel opens without a transition animation.
                    // finish() removes this screen, so backing out of SelectLevel does not return
                    // here.
                    ExamConstants.isRecording = false;
                    Intent intent = new Intent(SelectSection.this, SelectLevel.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                } else {
                    System.out.println("!!! no premission");

                    // On any denial, the overlay switches to body 02, whose Ok button leads to the
                    // app's settings page.
                    permissionPopup.setVisibility(View.VISIBLE);
                    permissionPopupBody01.setVisibility(View.GONE);
                    permissionPopupBody02.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    // Stores the chosen section, then opens SelectLevel or asks for the missing permissions
    public static void applySectionAndCheckPermissions(SelectSection section, int choice) {
        if (ExamConstants.gradeLevel >= 1 && ExamConstants.gradeLevel <= 3) {
            if (choice == 1)       ExamConstants.apiKey = ExamConstants.basicListenTags[0];
            else if (choice == 2)  ExamConstants.apiKey = ExamConstants.basicListenTags[1];
            else if (choice == 3)  ExamConstants.apiKey = ExamConstants.basicListenTags[2];
            else if (choice == 4)  ExamConstants.apiKey = ExamConstants.basicListenTags[3];
        }
        else if (ExamConstants.gradeLevel <= 5) {
            if (choice == 1)       ExamConstants.apiKey = ExamConstants.sightReadTags[0];
            else if (choice == 2)  ExamConstants.apiKey = ExamConstants.sightReadTags[1];
            else if (choice == 3)  ExamConstants.apiKey = ExamConstants.sightReadTags[2];
            else if (choice == 4)  ExamConstants.apiKey = ExamConstants.sightReadTags[3];
        }
        else if (ExamConstants.gradeLevel == 6) {
            if (choice == 1)       ExamConstants.apiKey = ExamConstants.pieceTagsGrade5[0];
            else if (choice == 2)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade5[1];
            else if (choice == 3)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade5[2];
            else if (choice == 4)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade5[3];
            else if (choice == 5)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade5[4];
        }
        else if (ExamConstants.gradeLevel == 7) {
            if (choice == 1)       ExamConstants.apiKey = ExamConstants.pieceTagsGrade6[0];
            else if (choice == 2)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade6[1];
            else if (choice == 3)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade6[2];
            else if (choice == 4)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade6[3];
            else if (choice == 5)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade6[4];
            else if (choice == 6)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade6[5];
        }
        else if (ExamConstants.gradeLevel == 8) {
            if (choice == 1)       ExamConstants.apiKey = ExamConstants.pieceTagsGrade4[0];
            else if (choice == 2)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade4[1];
            else if (choice == 3)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade4[2];
            else if (choice == 4)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade4[3];
            else if (choice == 5)  ExamConstants.apiKey = ExamConstants.pieceTagsGrade4[4];
        }
        System.out.println("!!! g: " + ExamConstants.gradeLevel + " s: " + ExamConstants.apiKey);

        // Permission
        int sdkLevel = Build.VERSION.SDK_INT;
        AppStorage appStorage;
        Cursor cursor;
        // The list is rebuilt on every call, so popup01Ok always requests the permissions missing
        // at the most recent check. It is filled in a fixed order: Bluetooth, then audio, then
        // storage.
        section.permissionsNeeded = new ArrayList<>();
        section.recordPermission = ContextCompat.checkSelfPermission(section, Manifest.permission.RECORD_AUDIO);
        int bluetoothPermission;
        section.storagePermission = ContextCompat.checkSelfPermission(section, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so it is checked and
        // requested only there.
        if (sdkLevel >= Build.VERSION_CODES.S) {
            bluetoothPermission = ContextCompat.checkSelfPermission(section, Manifest.permission.BLUETOOTH_CONNECT);
            if (bluetoothPermission != PackageManager.PERMISSION_GRANTED) {
                System.out.println("!!! bluetoothPermission, to listPermissionsNeeded");
                section.permissionsNeeded.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }
        // Audio recording is checked on every API level.
        if (section.recordPermission != PackageManager.PERMISSION_GRANTED) {
            System.out.println("!!! permissionAUDIO, to listPermissionsNeeded");
            section.permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        // WRITE_EXTERNAL_STORAGE is checked on all levels, but only added to the list below API
        // 33.
        if (sdkLevel < Build.VERSION_CODES.TIRAMISU) {
            // storage permission is only requested below API 33
            if (section.storagePermission != PackageManager.PERMISSION_GRANTED) {
                System.out.println("!!! storagePermission, to listPermissionsNeeded");
                section.permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        // Here isRecording marks that at least one permission is missing: true when the list is
        // non-empty, false otherwise.
        if (!section.permissionsNeeded.isEmpty()) {
            // No Permission
            ExamConstants.isRecording = true;

            System.out.println("!!! no premission 00");
        } else {
            // Has Permission
            System.out.println("!!! have premission 00");

            ExamConstants.isRecording = false;
        }

        // Check first time launch the app
        appStorage = new AppStorage(7, section, "FirstLogin.sqlite");
        appStorage.openDatabase();
        cursor = appStorage.queryFirstLogin();
        String objectRMS = cursor.getString(cursor.getColumnIndex("checkFirstTime"));
        if (objectRMS.equals("true")) section.firstTime = true;
        else section.firstTime = false;
        cursor.close();
        appStorage.close();

        // Permission, Pass
        if (ExamConstants.isRecording) ExamConstants.isPaused = true;
        else {
            Intent intent = new Intent(section, SelectLevel.class);
            section.startActivity(intent);
            section.overridePendingTransition(0, 0);
            section.finish();
        }

        // Permission, Ask
        if (ExamConstants.isPaused) {
            ExamConstants.isPaused = false;

            // On first launch the explanation popup is shown and the request waits for its Ok
            // button; on later launches the system request is made straight away with code 1.
            if (section.firstTime) {
                section.permissionPopup.setVisibility(View.VISIBLE);
                section.permissionPopupBody01.setVisibility(View.VISIBLE);
                section.permissionPopupBody02.setVisibility(View.GONE);
            } else {
                // Same conversion as in popup01Ok: an exactly sized array makes the cast from the
                // raw list's toArray valid.
                String[] array = new String[section.permissionsNeeded.size()];
                array = (String[]) section.permissionsNeeded.toArray(array);
                ActivityCompat.requestPermissions(section, array, 1);
            }
        }
    }
}
