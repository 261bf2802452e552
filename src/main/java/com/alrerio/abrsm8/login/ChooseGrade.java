/*
 * Lets the user pick a grade from eight radio buttons and, when the content archive is not yet on
 * storage, downloads it before moving on. onCreate sizes every view from the shared scale factors,
 * checks the archive, preselects the stored grade and starts a GradeUiUpdater on a main-thread
 * Handler. gradeClicked either calls startDownloadZip or saves the grade and opens
 * FirstPageActivity. During a download, updateDownloadProgress is re-posted through GradeUiUpdater
 * and branches on the static downloadState: 1 while running, 2 when finished, -1 on failure. Much
 * of the state it reads and writes lives in static ExamConstants fields shared with other screens.
 */
package com.alrerio.abrsm8.login;

import app.analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.dispatch2.GradeUiUpdater;
import app.download.DownloadConstants;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.feature.steps.SequenceUtil;
import display.WindowUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ToggleButtonGroupTableLayout;
import com.white.progressview.CircleProgressView;

import app.purchase.DialogDismissListener;

import java.io.File;

/**
 * Registers itself on each MediaPlayer it creates: onPrepared starts playback and onCompletion
 * releases the player, so a sound needs no other cleanup.
 */
public class ChooseGrade extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public TextView askGradeTitle;
    public ToggleButtonGroupTableLayout toggleTable;
    public RadioButton gradeButton1;
    public RadioButton gradeButton2;
    public RadioButton gradeButton3;
    public RadioButton gradeButton4;
    public RadioButton gradeButton5;
    public RadioButton gradeButton6;
    public RadioButton gradeButton7;
    public RadioButton gradeButton8;
    public Button okButton;
    /**
     * Set only by checkZipFileExists, in step with ExamConstants.isLoggedIn.
     */
    public boolean voExists = false;
    public ProgressBar progressBar;
    /**
     * Static, so it outlives this instance. onCreate sets it from one of three ExamConstants flags
     * chosen by partNumber; updateDownloadProgress reads it when a download finishes.
     */
    public static boolean zipExists;
    public RelativeLayout popupDisplay;
    public ImageView downloadPopup;
    public TextView popupTitle;
    public TextView popupBottomMsg;
    public RelativeLayout popupDisplayError;
    public ImageView downloadPopupError;
    public TextView popupTitleError;
    public TextView popupBottomErrorMsg;
    public Button tryAgainButton;
    /**
     * True only when neither zipExists nor isLoggedIn holds. It selects the larger free-space
     * requirement and the "0" task argument in startDownloadZip.
     */
    public boolean needsDownload = false;
    public CircleProgressView downloadProgress;
    /**
     * Values read here: 1 means a download is running, 2 finished, -1 failed, 9 means the finished
     * state is being handled. scheduleZipCheck stops reposting at 9.
     */
    public static int downloadState;

    /**
     * Free bytes needed before a download may start: 400,000,000 for the first download,
     * 100,000,000 otherwise.
     */
    public double requiredBytes = 0;
    public double availableSdBytes;
    public Handler handler;
    public GradeUiUpdater pollRunnable;
    public LottieAnimationView networkAnim;

    public ConnectivityManager connectivityManager;
    /**
     * Filled from the active network's capabilities on each monitoring tick; used only in the log
     * line.
     */
    public int downlinkKbps = 0, uplinkKbps = 0;
    public String selectedGradeText;
    public int selectedGrade;
    public RelativeLayout downloadPopupParent;
    public MediaPlayer mediaPlayer;

    /**
     * Whole seconds since the epoch at which the current fast or slow run began; 0 means no run is
     * being timed.
     */
    public double slowSince = 0, fastSince = 0;
    /**
     * Once true, every later slow tick shows the warning at once instead of waiting five seconds.
     * Only closeDownload resets it.
     */
    public boolean slowWarned = false;

    @Override
    public final void onBackPressed() {
        // Disabling this will disable the user to use the back key hard button
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the layout is inflated and before the getString calls below run.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_first_download_vo);

        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(ChooseGrade.this));
        // When this reports true, the window leaves fullscreen.
        if (hasHeteromorphicScreen(ChooseGrade.this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Display cutout attributes exist only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        /****************** Tracker start *****************/
        // Obtain the shared Tracker instance.
        AnalyticsTracker mAnalyticsTracker = AnalyticsTracker.getInstance(this);
        logContentView(mAnalyticsTracker, "Aurabook_ABRSM_6", "InitialSettingChooseGrade", "Initial Setting page", getPlanName(), getFbUserType(), 0);
        /****************** Tracker end *******************/

        // Adjust size
        ImageView waveBg = (ImageView)findViewById(R.id.wave_bg);
        // Height follows screen width; for example, a Device_Width of 1080 gives (int)758.9 = 758
        // px.
        waveBg.getLayoutParams().height =(int)(Device_Width * 0.7027);

        askGradeTitle = (TextView)findViewById(R.id.ask_grade_title);
        askGradeTitle.setText(getString(R.string.grade_panel_title));
        // Pixel sizes are design values multiplied by scale; with scale 0.5, 54 becomes 27 px.
        askGradeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        askGradeTitle.setY((int)(scale * 260));

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        /****************** Pop-up download Vocal *****************/
        popupDisplay = (RelativeLayout)findViewById(R.id.popup_display);
        downloadPopup = (ImageView)findViewById(R.id.download_popup);
        downloadPopup.getLayoutParams().width = (int)(scale * 970);
        downloadPopup.getLayoutParams().height = (int)(scale * 825);
        popupTitle = (TextView)findViewById(R.id.popup_title);
        popupTitle.setText(getString(R.string.downloading));
        setTextFrameSize(popupTitle, 55, 85, 0, 0);
        popupBottomMsg = (TextView)findViewById(R.id.popup_bottom_msg);
        popupBottomMsg.setText(getString(R.string.waiting));
        setTextFrameSize(popupBottomMsg, 45, 640, 0, 0);
        downloadProgress = findViewById(R.id.download_progressbar);
        // The same flag adds the "_tablet" suffix to the network animation file names.
        downloadProgress.setTextSize(ExamConstants.isCountdownDone ? 32 : 22);
        downloadProgress.setTextColor(getResources().getColor(R.color.progress_circle_text));
        downloadProgress.setReachBarColor(getResources().getColor(R.color.progress_circle));
        downloadProgress.setProgress(0);
        downloadPopupParent = (RelativeLayout)findViewById(R.id.download_popup_parent);

        popupDisplayError = (RelativeLayout)findViewById(R.id.popup_display_error);
        downloadPopupError = (ImageView)findViewById(R.id.download_popup_error);
        downloadPopupError.getLayoutParams().width = (int)(scale * 970);
        downloadPopupError.getLayoutParams().height = (int)(scale * 825);
        popupTitleError = (TextView)findViewById(R.id.popup_title_error);
        popupTitleError.setText(getString(R.string.error_title));
        setTextFrameSize(popupTitleError, 78, 50, 0, 0);
        setImageViewSquare((ImageView) findViewById(R.id.download_error_img));
        popupBottomErrorMsg = (TextView)findViewById(R.id.popup_bottom_error_msg);
        popupBottomErrorMsg.setText(getString(R.string.download_error_msg));
        setTextFrameSize(popupBottomErrorMsg, 48, 520, 0, 0);
        setImageButtonLayout((ImageButton)findViewById(R.id.download_error_close), 45, 0, 48, 0, 72, 72);
        tryAgainButton = (Button)findViewById(R.id.try_again_btn);
        tryAgainButton.setText(getString(R.string.redownload_try));
        setButtonPosition(tryAgainButton, 48, 635, 0, 745, 126);

        // The progress popup starts visible but inside a hidden parent. The parent is shown only
        // when startDownloadZip runs, and the error popup replaces the progress popup only on
        // failure.
        popupDisplay.setVisibility(View.VISIBLE);
        popupDisplayError.setVisibility(View.GONE);
        downloadPopupParent.setVisibility(View.GONE);

        // Modify toggleTable width
        toggleTable = (ToggleButtonGroupTableLayout)findViewById(R.id.toggle_table);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)toggleTable.getLayoutParams();
        layoutParams.topMargin = (int)(scale * 0);
        layoutParams.width = (int)(scale * 800);
        toggleTable.setLayoutParams(layoutParams);

        // Resize grade buttons
        gradeButton1 = (RadioButton)findViewById(R.id.g1);
        // Each grade button gets the same scaled size and margins.
        resizeGradeButton(gradeButton1);
        gradeButton2 = (RadioButton)findViewById(R.id.g2);
        resizeGradeButton(gradeButton2);
        gradeButton3 = (RadioButton)findViewById(R.id.g3);
        resizeGradeButton(gradeButton3);
        gradeButton4 = (RadioButton)findViewById(R.id.g4);
        resizeGradeButton(gradeButton4);
        gradeButton5 = (RadioButton)findViewById(R.id.g5);
        resizeGradeButton(gradeButton5);
        gradeButton6 = (RadioButton)findViewById(R.id.g6);
        resizeGradeButton(gradeButton6);
        gradeButton7 = (RadioButton)findViewById(R.id.g7);
        resizeGradeButton(gradeButton7);
        gradeButton8 = (RadioButton)findViewById(R.id.g8);
        resizeGradeButton(gradeButton8);

        // Modify OK button width and height
        okButton = (Button)findViewById(R.id.ok_btn);
        okButton.getLayoutParams().width = (int)(scale * 780);
        okButton.getLayoutParams().height = (int)(scale * 125);
        okButton.setText(getString(R.string.ok_button));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 45);
        LinearLayout.LayoutParams layoutParamsOk = (LinearLayout.LayoutParams)okButton.getLayoutParams();
        layoutParamsOk.setMargins(0, (int)(scaleY * 230), 0, 0);
        okButton.setLayoutParams(layoutParamsOk);

        // Must run before the needsDownload test, because it sets ExamConstants.isLoggedIn, which
        // that test reads.
        checkZipFileExists();
        int part = ExamConstants.partNumber;
        // partNumber 1 reads isOnline, 2 reads isRunning, and any other value reads isSubmitted.
        zipExists = part == 1 ? ExamConstants.isOnline : (part == 2 ? ExamConstants.isRunning : ExamConstants.isSubmitted);

        // A download counts as a first download only when both flags are false.
        if (!zipExists && !ExamConstants.isLoggedIn) {
            needsDownload = true;
        }

        System.out.println("!!! zipExists: " + zipExists);

        // performClick runs each button's click handling as if it had been tapped. A stored grade
        // outside 1–8 leaves no button selected.
        int grade = ExamConstants.gradeLevel;
        if (grade == 1) {
            SequenceUtil.setButtonDrawable(this, R.drawable.ic_grade_select, gradeButton1);
            gradeButton1.performClick();
        } else if (grade == 2) {
            SequenceUtil.setButtonDrawable(this, R.drawable.ic_grade_select, gradeButton2);
            gradeButton2.performClick();
        } else if (grade == 3) {
            SequenceUtil.setButtonDrawable(this, R.drawable.ic_grade_select, gradeButton3);
            gradeButton3.performClick();
        } else if (grade == 4) {
            SequenceUtil.setButtonDrawable(this, R.drawable.ic_grade_select, gradeButton4);
            gradeButton4.performClick();
        } else if (grade == 5) {
            SequenceUtil.setButtonDrawable(this, R.drawable.ic_grade_select, gradeButton5);
            gradeButton5.performClick();
        } else if (grade == 6) {
            SequenceUtil.setButtonDrawable(this, R.drawable.ic_grade_select, gradeButton6);
            gradeButton6.performClick();
        } else if (grade == 7) {
            SequenceUtil.setButtonDrawable(this, R.drawable.ic_grade_select, gradeButton7);
            gradeButton7.performClick();
        } else if (grade == 8) {
            SequenceUtil.setButtonDrawable(this, R.drawable.ic_grade_select, gradeButton8);
            gradeButton8.performClick();
        }


        // The Handler is bound to the main thread, so every GradeUiUpdater posted on it runs
        // there. onDestroy removes all of them.
        handler = new Handler();
        pollRunnable = new GradeUiUpdater(this, 0);
        handler.postDelayed(pollRunnable, 0);

        // updateDownloadProgress dereferences this manager on every tick while downloadState is 1.
        if (getApplicationContext() != null)
            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        networkAnim = (LottieAnimationView)findViewById(R.id.network_unstable_anim);
        // Converts the message's Y back to design units by dividing by scaleY, then adds a scaled
        // gap. For example, Y 640 with scaleY 0.5 and scale 0.5 gives 1280 + 22.5 + 30, which
        // truncates to 1332.
        int textTopLoc = (int)(popupBottomMsg.getY() / scaleY + 45 * scale + 30);
        setLottieLayout(networkAnim, textTopLoc, 0, 0);
    }

    /**
     * Static because it uses only the static scale. Each button becomes 300×180 design units with
     * a 10-unit margin on every side.
     */
    public static void resizeGradeButton(RadioButton button) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 75);
        TableRow.LayoutParams layoutParams = (TableRow.LayoutParams)button.getLayoutParams();
        layoutParams.width = (int)(scale * 300);
        layoutParams.height = (int)(scale * 180);
        int margin = (int)(scale * 10);
        layoutParams.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(layoutParams);
    }

    /**
     * The archive counts as present only when VO.zip exists under currentAudioUrl and its length
     * equals the fixed byte count exactly. Any other size is treated like a missing file. It
     * updates voExists and isLoggedIn but leaves zipExists alone.
     */
    public final void checkZipFileExists() {
        String filePath = String.format("%s/VO.zip", ExamConstants.currentAudioUrl);
        System.out.println("!!! checkFileExist path: " + filePath);
        File destinationFile = new File(filePath);

        if (destinationFile.exists()) {
            System.out.println("!!! checkFileExist TRUE");

            if (destinationFile.length() == 255940272L) {
                System.out.println("!!! common VO Do exist");
                try {
                    voExists = true;
                    ExamConstants.isLoggedIn = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("!!! checkFileSize FALSE");
                System.out.println("!!! common VO zip Not exist");
                voExists = false;
                ExamConstants.isLoggedIn = false;
            }
        } else {
            System.out.println("!!! common VO zip Not exist");
            voExists = false;
            ExamConstants.isLoggedIn = false;
        }
    }

    /**
     * Reposts updater code 4 every 100 ms until downloadState reaches 9.
     */
    public final void scheduleZipCheck() {
        if (downloadState != 9) {
            handler.postDelayed(new GradeUiUpdater(this, 4), 100);
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }

    /**
     * Removing every pending callback keeps posted updaters from running after destruction. The
     * shared counters, the speed timers and the animation flag are reset so the next visit starts
     * clean.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ExamConstants.queueSize = 0;
        fastSince = 0; slowSince = 0;
        ExamConstants.isMetronomeOn = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * The grade is stored as text in the BookGrade table's Grade column and mirrored into
     * ExamConstants.gradeLevel and currentLabel. For example, grade 5 stores "5" and a limit of
     * 600; grades 1–3 get 420.
     */
    public final void saveGradeAndEnter() {
        String current;

        ExamConstants.gradeLevel = selectedGrade;
        current = String.valueOf(ExamConstants.gradeLevel);
        ExamConstants.currentLabel = current;
        // Opened and closed around this single update.
        AppStorage osDB = new AppStorage(7, this, "LoginDB_8in1.sqlite");
        osDB.openDatabase();
        osDB.updateColumn("BookGrade", "Grade", current);
        osDB.close();
        int threshold = ExamConstants.gradeLevel <= 3 ? 420 : 600;
        ExamConstants.secondaryLimit = threshold;
        // Each language helper is called right after the assignment just above it: lessonNumber is
        // copied into partNumber, then variantNumber into sectionNumber.
        ExamConstants.partNumber = ExamConstants.lessonNumber;
        LocalDataHelper.updateLanguageCode(this);
        ExamConstants.sectionNumber = ExamConstants.variantNumber;
        LocalDataHelper.updateTextLanguageCode(this);

        // Opens the next screen with no transition and finishes this one, so it is not left on the
        // back stack.
        Intent intent = new Intent(getApplicationContext(), FirstPageActivity.class);
       startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Runs only when the animation is hidden, so calls made on every tick do not restart it. The
     * file name is the base, plus "_tablet" when isCountdownDone is set, plus "_tc" for section 2
     * or "_sc" for section 3. Section 1 and any other value get no suffix. For example, section 3
     * with the countdown done loads network_unstable_tablet_sc.json.
     */
    public final void playNetworkUnstableAnim() {
        if (networkAnim.getVisibility() != View.VISIBLE) {
            networkAnim.setVisibility(View.VISIBLE);
            String fileName;
            String tciphone = ExamConstants.isCountdownDone ? "_tablet" : "";

            switch (ExamConstants.sectionNumber) {
                case 2: // TC
                    fileName = "json_animation/network_unstable" + tciphone + "_tc.json";
                    networkAnim.setAnimation(fileName);
                    break;
                case 3:
                    fileName = "json_animation/network_unstable" + tciphone + "_sc.json";
                    networkAnim.setAnimation(fileName);
                    break;
                case 1:
                default:
                    fileName = "json_animation/network_unstable" + tciphone + ".json";
                    networkAnim.setAnimation(fileName);
                    break;
            }
            networkAnim.playAnimation(); // play
        }
    }

    public final void startDownloadZip() {
        popupDisplay.setVisibility(View.VISIBLE);
        popupDisplayError.setVisibility(View.GONE);
        downloadPopupParent.setVisibility(View.VISIBLE);
        // Free space is measured on the app's external files directory.
        File fullFilePath = getExternalFilesDir(null);
        StatFs stats = new StatFs(fullFilePath.getPath());
        // Both factors are widened to double before multiplying, so the product cannot overflow
        // int.
        availableSdBytes = (double) stats.getAvailableBlocks() * (double) stats.getBlockSize();
        System.out.println("!!! sdAvailSize: " + availableSdBytes);

        // 1st download
        if (needsDownload) {
            System.out.println("!!! startDownloadZip, case 1");
            requiredBytes = 400000000;
        } // 2nd download
        else {
            System.out.println("!!! startDownloadZip, case 2");
            requiredBytes = 100000000;
        }

        // When space is short, only an alert is shown and downloadState is left unchanged. For
        // example, 250,000,000 free bytes fails a first download but passes a later one.
        if (availableSdBytes < requiredBytes) {
            AlertDialog aleret = new AlertDialog.Builder(this).create();
            aleret.setMessage(getString(R.string.download_memory_error_msg));
            // Set the Button
            aleret.setButton("OK", new DialogDismissListener(1));
            aleret.show();
        } else {
            // Setting state 1 first lets the immediate call below run a monitoring tick.
            downloadState = 1;
            updateDownloadProgress();
            System.out.println("!!! GlobalVar.LoginEmail: " + ExamConstants.selectedStyle);
            System.out.println("!!! GlobalVar.Password: ****");
            System.out.println("!!! GlobalVar.LanguageCode: " + ExamConstants.partNumber);
            DownloadConstants downloadASyncTask = new DownloadConstants();
            // 1st download
            if (needsDownload) {
                // The thread-pool executor runs the task alongside other AsyncTasks rather than
                // behind them. The third argument is "0" for the first download and the lesson
                // number otherwise.
                downloadASyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ExamConstants.selectedStyle, ExamConstants.schoolName, "0"});
            }
            // 2nd download
            else {
                downloadASyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{ExamConstants.selectedStyle, ExamConstants.schoolName, String.valueOf(ExamConstants.lessonNumber)});
            }
            // Starts the periodic updater chain with code 1 after 1 ms.
            handler.postDelayed(new GradeUiUpdater(this, 1), 1);
        }
    }

    public final void updateDownloadProgress() {
        if (downloadState == 1) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // getActiveNetwork requires API 23. When capabilities are null, the two speed fields
            // keep their previous values.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                downlinkKbps = capabilities.getLinkDownstreamBandwidthKbps();
                uplinkKbps = capabilities.getLinkUpstreamBandwidthKbps();
                System.out.println(
                        "!!! Network Info: " + activeNetwork.getTypeName() + ", Speed: Down:" + downlinkKbps + "kbps, Up: "
                                + uplinkKbps + "kbps");
            }

            // isMetronomeOn forces the warning. Otherwise a playbackSpeedIndex of 500 or more
            // counts as fast, and anything lower counts as slow.
            if (ExamConstants.isMetronomeOn || ExamConstants.playbackSpeedIndex >= 500) {
                if (ExamConstants.isMetronomeOn) {
                    playNetworkUnstableAnim();
                    // Setting slowWarned makes the next slow tick warn immediately.
                    slowSince = 0;
                    slowWarned = true;
                } else {
                    slowSince = 0;
                    // Each fast tick clears the slow timer. Only the first fast tick records the
                    // start time.
                    if (fastSince <= 0) {
                        fastSince = Math.floor(System.currentTimeMillis() / 1000);
                    }

                    // Fast for more than 2 seconds? Remove signal
                    if (Math.floor(System.currentTimeMillis() / 1000) - fastSince > 2) {
                        // For example, a fast run starting at second 100 hides the animation on
                        // the first tick at second 103 or later.
                        networkAnim.setVisibility(View.INVISIBLE);
                        networkAnim.clearAnimation();
                    }
                }
            } else {
                // A slow tick clears the fast timer. With slowSince at 100, the warning first
                // shows at second 106, unless slowWarned is already set.
                fastSince = 0;
                if (slowSince <= 0) {
                    slowSince = Math.floor(System.currentTimeMillis() / 1000);
                }

                // Was slow for more than 5 seconds? Signal warning
                if (slowWarned || Math.floor(System.currentTimeMillis() / 1000) - slowSince > 5) {
                    System.out.println("!!! Too Slow !!!!!!!!!!!!!!!!!!!!");
                    playNetworkUnstableAnim();
                    slowSince = 0;
                    slowWarned = true;
                }
            }

            handler.sendEmptyMessageDelayed(1, 1);
            // Schedules the next tick through updater code 2 after 100 ms.
            handler.postDelayed(new GradeUiUpdater(this, 2), 100);
        } else if (downloadState == 2) {
            System.out.println("!!! updateDownloadProgress: done");
            // Touch is blocked while the finish is handled and restored at the end of this branch
            // on both paths.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Setting 9 before anything else stops scheduleZipCheck from reposting.
            downloadState = 9;
            checkZipFileExists();
            System.out.println("!!! zipExists 01: " + zipExists);
            // Branches on the static zipExists as it stands at this point.
            if (!zipExists) {
                // Runs a monitoring tick, then starts a second download with the lesson number as
                // its third argument, followed by updater code 3.
                downloadState = 1;
                updateDownloadProgress();

                // The language pack's percentage starts again from 0 (queueSize held the common pack's).
                ExamConstants.queueSize = 0;
                DownloadConstants downloadASyncTask = new DownloadConstants();
                downloadASyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{ExamConstants.selectedStyle, ExamConstants.schoolName, String.valueOf(ExamConstants.lessonNumber)});
                handler.postDelayed(new GradeUiUpdater(this, 3), 1);
            } else if (zipExists) {
                // Plays the success sound, then leaves via saveGradeAndEnter, which finishes the
                // activity.
                mediaPlayer = MediaPlayer.create(this, R.raw.action_good);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.start();
                saveGradeAndEnter();
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else if (downloadState == -1) {
            System.out.println("!!! updateDownloadProgress: fail");
            // Plays the error sound, swaps the progress popup for the error popup and resets the
            // ring to 0.
            mediaPlayer = MediaPlayer.create(this, R.raw.action_error);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
            popupDisplay.setVisibility(View.GONE);
            popupDisplayError.setVisibility(View.VISIBLE);
            downloadProgress.setProgress(0);
        }
    }

    /**
     * Hides the whole popup and restores its default inner state, so the next download opens on
     * the progress view. It also clears the animation, both timers, slowWarned and the
     * forced-warning flag.
     */
    public void closeDownload(View view) {
        popupDisplay.setVisibility(View.VISIBLE);
        popupDisplayError.setVisibility(View.GONE);
        downloadPopupParent.setVisibility(View.GONE);
        networkAnim.setVisibility(View.INVISIBLE);
        networkAnim.clearAnimation();
        ExamConstants.queueSize = 0;
        fastSince = 0; slowSince = 0;
        slowWarned = false;
        ExamConstants.isMetronomeOn = false;
    }

    /**
     * Sets isMetronomeOn after startDownloadZip, so later monitoring ticks keep the warning
     * visible until closeDownload or onDestroy clears the flag.
     */
    public void retryDownload(View view) {
        startDownloadZip();
        ExamConstants.isMetronomeOn = true;
        playNetworkUnstableAnim();
    }

    /**
     * The action depends on the OK button's current text. When it equals the grade_download
     * string, a download starts. Otherwise the grade is saved at once, with the spinner shown and
     * touch blocked around saveGradeAndEnter.
     */
    public void gradeClicked(View view) {
        selectedGradeText = okButton.getText().toString();
        System.out.println("!!! gradeSelectedAction: " + selectedGradeText);
        System.out.println("!!! gradeSelectedGrade: " + selectedGrade);

        if (selectedGradeText.equals(getString(R.string.grade_download))) {
            startDownloadZip();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            saveGradeAndEnter();
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
