/*
 * Runs one listening question in which the player identifies where a change happens and, from
 * grade 2 up, what kind of change it is. A question number is chosen, and its tempo, beat and
 * answers come either from a bundled database (questions 1–3) or from a download on a background
 * thread. Voice-over clips and a metronome-timed playback lead to one two-button question and,
 * from grade 2, a second four-button question. checkAnswer turns the answer flags into a 0–50 star
 * score, which computeStarScore then reduces for slow answers and repeats; showDeductReason and
 * saveResult store, upload and show that score. Timed steps are chained by posting
 * PlaybackStepTask and PlaybackFollowUpTask objects with numeric codes to the two handlers, and
 * much state lives in static fields here and in ExamConstants that survive the restarts this
 * activity performs on itself.
 */
package com.alrerio.abrsm8.change;

import app.ui.AssetLoader;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.download.QuestionDownloadTask;
import app.download.UploadPlayRecordTask;
import app.download.UploadTask;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.feature.Feature;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import app.analytics.AnalyticsTracker;
import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.RhythmTrack;
import audio.WaveAnalyzer;
import app.base.ScaledActivity;
import display.WindowUtils;
import app.data.AppStorage;
import fonts.FontLoader;
import app.local.LocalDataHelper;
import app.audio.paths.DebugLog;
import app.ui2.CallbackHandler;
import app.playback.PlaybackFollowUpTask;
import app.playback.PlaybackStepTask;
import session.SessionState;
import app.settings.ExamConstants;

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

/**
 * The activity is itself the listener for its media players: onPrepared starts a player once it is
 * ready, and onCompletion runs when a clip ends.
 */
public class Change extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
    // Timer delays
    public final int questionDelayMs = 500;
    /**
     * Unlike questionDelayMs and timelockDelayMs, which are passed to setPlayDelay as fallback
     * durations, this and the neighbouring popup delays are plain millisecond constants. Of them,
     * only correctPopupDelayMs and wrongPopupDelayMs are read in the methods here.
     */
    public final int mcDelayMs = 1500;
    public final int correctDelayMs = 500;
    public final int correctPopupDelayMs = 1500;
    public final int wrongPopupDelayMs = 2500;

    public final int lockDelayMs = 1000;
    /**
     * Fallback clip length for playTypeAnswer. With the voice-over off, setPlayDelay uses this
     * 1000 ms instead of the clip's own duration.
     */
    public final int timelockDelayMs = 1000;

    /**
     * Correct answer to the first question, taken from questionDbAlt.quizParamA. It is 0 or 1 and
     * matches the button order, so it also indexes qType01Answers and picks audioFiles[28] or [29]
     * in playPosAnswer.
     */
    public int posOfChange;
    /**
     * Correct answer to the second question, taken from quizParamB. Its range is 0–3 to match the
     * four type buttons and qType02Answers; playTypeAnswer maps it to audioFiles[30..33].
     */
    public int typeOfChange;
    /**
     * Taken from quizParamC. It is read as 1–4 in playNoteAnswer, which maps it to
     * audioFiles[24..27]; any other value selects no clip there.
     */
    public int noteNum;
    /**
     * Button the player chose in the first question (0 or 1). showWrongPopup uses it as an index
     * into qType01Answers, and computeStarScore copies it into SessionState.
     */
    public int answerIndex;
    /**
     * Button chosen in the second question (0–3), used as an index into qType02Answers. Only grade
     * 2 and above set it.
     */
    public int answerIndex2;
    /**
     * Whether the first answer matched posOfChange. Together with typeCorrectFlag it drives
     * checkAnswer's score and answerTypeCode's state.
     */
    public boolean correctFlag = false;
    public boolean typeCorrectFlag = false;

    /**
     * Static, so it stays set after this instance finishes. loadQuestion rebuilds it from the
     * question's tempo and beat unit before playSing starts its timer.
     */
    public static RhythmTrack metronome;

    /**
     * Tempo and beat unit copied from the main question row in loadQuestion; they are only passed
     * on to RhythmTrack.
     */
    public static int speed;
    public static int timeBeat;
    public static int partCounter;
    public static int lastScoreFlag;
    /**
     * player holds the one current voice-over clip, and playAudio replaces it on each call.
     * resultPlayer plays the star-count sound on the result screen. onDestroy releases both.
     */
    public MediaPlayer player,resultPlayer;
    /**
     * Extra gap in ms added after audioDuration before the next posted step. Several methods
     * overwrite it (0, 100, 200, 500, 1500), so it must be set right before each post that reads
     * it.
     */
    public int delayMs = 500;

    /**
     * Created in onCreate and used by listenAgain to replay the recorded wave. stopAll stops it
     * and sets it to null.
     */
    public ClapDetector audioPlayer = null;
    public AssetFileDescriptor audioFd;

    public final Handler handler = new Handler();
    public final Handler secondHandler = new Handler();
    public PlaybackActivity questionDb;
    public PlaybackActivity questionDbAlt;
    public ChordPlayer questionLoader;
    /**
     * Snapshot taken in onCreate of whether ExamConstants.videoUrl equals "1". Only startQuestion
     * reads this field; the other voice-over checks test ExamConstants.videoUrl directly.
     */
    public boolean voOn;
    /**
     * Chosen at random as 1 or 2 on each load. It selects which variant row supplies the answers
     * for local questions and is reported in SessionState.
     */
    public static int qType;
    /**
     * Current question number, 1 to 48 after loadQuestion. It is used as questionNo - 1 to index
     * ExamConstants score and weight arrays, so it must not be 0 when those are read.
     */
    public static int questionNo ;

    /**
     * Length in ms of the clip last loaded by playAudio, read right after preparation so that the
     * next step can be posted to follow the clip.
     */
    public int audioDuration;
    /**
     * When true, startQuestion skips the opening voice-over. startSection, a repeat at grade 2 and
     * above, and the second answer set it; playAnswerPrompt clears it again for grade 2 and above.
     */
    public boolean answerSubmitted = false;
    /**
     * Grace time in ms: addMcTolerance adds 3000 on each answer click, and computeStarScore
     * subtracts the total from totalPlayTime before comparing it with the thresholds.
     */
    public long mcTolerance = 0;
    /**
     * Set by loadQuestion; computePlayTime measures elapsed time from this moment.
     */
    public long startTime;
    public long mcStartTime;
    public long mcEndTime;
    /**
     * Total answering time in ms: the sum of mcDurationLast and mcDurationLast2 collected by the
     * two answer handlers.
     */
    public long totalPlayTime = 0;
    /**
     * Despite the name, computePlayTime stores whole seconds here after converting from
     * milliseconds.
     */
    public long playTimeSec;
    /**
     * Elapsed play time rounded up to whole minutes by computePlayTime, then uploaded by
     * showDeductReason.
     */
    public int playTimeMin;
    /**
     * Grade-based thresholds that computeStarScore fills from ExamConstants (index 0 for grade 1,
     * index 1 otherwise). They are compared directly with totalPlayTime, which is in milliseconds.
     */
    public long playThresholdMin;
    public long maxThreshold;
    /**
     * Number of times mcRepeatMusic replayed the music. One or two repeats cost 10 stars and three
     * or more cost 20.
     */
    public int repeatCount = 0;
    /**
     * Time in ms spent on the first question (mcDurationLast) and on the second (mcDurationLast2),
     * from mcStartTime to the click.
     */
    public long mcDurationLast = 0;
    public long mcDurationLast2 = 0;
    /**
     * Score before the time and repeat deductions. showDeductReason reads it to decide whether a
     * deduction voice-over plays (only at 50) and whether to skip the deduction page (at 0).
     */
    public static int starsBeforeRepeat;
    /**
     * Static score in stars times ten, kept to multiples of 10 between 0 and 50. onCreate resets
     * it to 50 because the static value outlives each instance.
     */
    public static int stars = 50;
    /**
     * Status slots, all reset to "-1" before every download of a question.
     */
    public final static String[] questionStatus = new String[400];
    public boolean returnedFromFeature = false;

    public static final String[] questionNames = new String[400];

    /**
     * Clips are looked up by position, and several names repeat (partCAnswer1.mp3 at 14 and 18,
     * partCAnswer1b.mp3 at 17, 21 and 23). Removing or reordering entries would therefore shift
     * the indexes used by the play methods.
     */
    public static final String[] audioFiles = {"pageflip.mp3", "partCQuestion0.mp3", "partCQuestion0a.mp3",
            "partCQuestion0c.mp3", "partCQuestion1.mp3", "partCQuestion2.mp3", "partCQuestion31.mp3",
            "partCQuestion32.mp3", "partCQuestion33.mp3", "partCQuestion34.mp3", "partCQuestion4.mp3",
            "partCQuestion5.mp3", "partCQuestion5a.mp3", "partCAnswer0.mp3", "partCAnswer1.mp3", "partCAnswer1a1a.mp3",
            "partCAnswer1a1b.mp3", "partCAnswer1b.mp3", "partCAnswer1.mp3", "partCAnswer1a2a.mp3",
            "partCAnswer1a2b.mp3", "partCAnswer1b.mp3", "partCAnswer2.mp3", "partCAnswer1b.mp3", "partCAnswer0b0.mp3",
            "partCAnswer0b1.mp3", "partCAnswer0b2.mp3", "partCAnswer0b3.mp3", "partCAnswer0a0.mp3",
            "partCAnswer0a1.mp3", "partCAnswer0c0.mp3", "partCAnswer0c1.mp3", "partCAnswer0c2.mp3",
            "partCAnswer0c3.mp3", "partDAnswer02.mp3", "partDAnswer02a.mp3", "partDAnswer02b.mp3", "partAAnswer16a.mp3",
            "partAAnswer16.mp3", "partCRepeat1.mp3", "partCRepeat2.mp3", "partCTimeCheck0.mp3", "partCTimeCheck1.mp3",
            "partCRepeat3.mp3", "music_playnote.mp3", "partCQuestion0b.mp3", "partCQuestion0d.mp3"};

    public AnalyticsTracker analytics;


    /**
     * Leaves for the question list. It stops the play-time counter here because onPause skips that
     * step once returnedFromFeature is set.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        Intent myIntent = new Intent(Change.this, SelectQuestion.class);
        Change.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Releases both players. Pending handler steps have already been cleared by stopAll in
     * onPause, which always runs before onDestroy.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! Change, onDestroy");
        if (player != null) {
            player.release();
            player = null;
        }
        if (resultPlayer != null) {
            resultPlayer.release();
            resultPlayer = null;
        }
    }

    /**
     * After saveResult's debug-mode path has set returnedFromFeature and opened Feature, the
     * play-time counter is left running. In every case the pending steps and audio are stopped,
     * and the activity is marked paused so that onResume can rebuild it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if(!returnedFromFeature) {
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        }
        paused = true;
        stopAll();
    }

    public boolean paused = false;
    /**
     * Because stopAll in onPause dropped the chained steps, a resumed question cannot continue.
     * Unless the result panel is on screen, the activity restarts itself with the same
     * ExamConstants.maxScore. On the first resume after onCreate, paused is still false, so
     * nothing happens.
     */
    @Override
    public final void onResume() {
        if(paused) {
            if(resultParent.getVisibility() == View.GONE) {
                System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
                Intent myIntent = new Intent(Change.this, Change.class);
                Change.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        }
        super.onResume();

    }

    /**
     * Kicks off the step chain with code 10 half a second after each start.
     */
    @Override
    public final void onStart() {
        super.onStart();
        handler.postDelayed(new PlaybackStepTask(this, 10), 500);
    }

    /**
     * Only resultPlayer registers this listener.
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Resets and releases the player only when it still reports playing. Otherwise the player is
     * kept until playAudio or onDestroy releases it.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (mp.isPlaying()) {
            mp.reset();
            mp.release();
        }
    }

    /**
     * Builds the screen, but only while ExamConstants.isDownloading is set; otherwise the activity
     * finishes at once. Every view field is looked up here before setupLayout runs, because
     * setupLayout and later steps use them without null checks.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_change_start);
        PrintStream out = System.out;
        out.println(AssetLoader.printAndNewBuilder(out, "!!! Change onCreate", "!!! hasNotchOPPO: ")
                .append(ScaledActivity.hasNotch(this)).toString());
        // On devices with a notch, full-screen mode is swapped for non-full-screen mode, so that
        // content is laid out below the cutout.
        if (ScaledActivity.hasNotch(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Display cutout attributes exist only from Android P (API 28), so the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(attributes);
            getWindow().setAttributes(attributes);
        }
        ScaledActivity.updateLevelLabel();
        bottomMenu = (BottomNavigationView) findViewById(R.id.bottom_menu);
        bottomMenu.setItemIconTintList(null);
        journeyMenuItem = bottomMenu.getMenu().findItem(R.id.m1);
        bySectionMenuItem = bottomMenu.getMenu().findItem(R.id.m2);
        recordMenuItem = bottomMenu.getMenu().findItem(R.id.m3);
        shopMenuItem = bottomMenu.getMenu().findItem(R.id.m4);
        profileMenuItem = bottomMenu.getMenu().findItem(R.id.m5);
        journeyMenuItem.setTitle(getString(R.string.full_journey));
        bySectionMenuItem.setTitle(getString(R.string.by_section));
        recordMenuItem.setTitle(getString(R.string.record));
        shopMenuItem.setTitle(getString(R.string.shop));
        profileMenuItem.setTitle(getString(R.string.profile));
        // Tutorial mode highlights the second tab and debug mode the first; in neither mode is a
        // tab checked here.
        if (ExamConstants.isTutorialShown) {
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m1, true);
        }
        // Tab taps are routed to CallbackHandler with code 14.
        bottomMenu.setOnNavigationItemSelectedListener(new CallbackHandler(14, this));
        if (ExamConstants.isDownloading) {
            out.println("!!! onCreate");
            audioPlayer = new ClapDetector();
            // stars is static, so it is reset here to avoid starting a new attempt with the
            // previous question's score.
            stars = 50;
            RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root);
            // lastPlayedIndex takes the requested question number so that loadQuestion plays
            // exactly this question once and then resets it to -1.
            questionNo = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = questionNo;
            DebugLog.printValue(new StringBuilder("!!! questionNo 00: "), questionNo, out);
            ExamConstants.isSoundEnabled = false;
            if (ExamConstants.videoUrl.equals("1")) {
                voOn = true;
            } else {
                voOn = false;
            }
            // The order of the answer strings matches the button order in qType1AnsClicked and
            // qType2AnsClicked. That is what lets posOfChange, typeOfChange and the answer indexes
            // be used directly as array indexes.
            qType01Answers = new String[2];
            qType01Answers[0] = getString(R.string.change_qType01_ans01);
            qType01Answers[1] = getString(R.string.change_qType01_ans02);
            qType02Answers = new String[4];
            qType02Answers[0] = getString(R.string.change_qType02_ans01);
            qType02Answers[1] = getString(R.string.change_qType02_ans02);
            qType02Answers[2] = getString(R.string.change_qType02_ans03);
            qType02Answers[3] = getString(R.string.change_qType02_ans04);
            analytics = AnalyticsTracker.getInstance(this);
            // An analytics start event is logged only in tutorial mode.
            if (ExamConstants.isTutorialShown) {
                String planName = ScaledActivity.getPlanName();
                String userType = ScaledActivity.getFbUserType();
                String gradeLabel = ScaledActivity.toGradeLabel(questionNo);
                ScaledActivity.logStartTrial(ExamConstants.gradeLevel, analytics, "Aurabook_ABRSM_14", "By Section", "Change",
                        planName, userType, gradeLabel);
            }
            startPart = (RelativeLayout) findViewById(R.id.startPart);
            RelativeLayout sectionTop = (RelativeLayout) findViewById(R.id.section_top);
            waveBg = (ImageView) findViewById(R.id.wave_bg);
            bkLogo = (ImageView) findViewById(R.id.bk_logo);
            freeTab = (RelativeLayout) findViewById(R.id.free_tab);
            tabBg = (ImageView) findViewById(R.id.tab_bg);
            tabText = (TextView) findViewById(R.id.tab_text);
            backButtonInstruction = (Button) findViewById(R.id.back_button_instruction_page);
            backIconInstruction = (ImageView) findViewById(R.id.back_icon_instruction_page);
            sectionStartLogo = (ImageView) findViewById(R.id.section_start_logo);
            sectionText = (TextView) findViewById(R.id.section_text);
            voOnImg = (ImageView) findViewById(R.id.vo_on_img);
            voOnBtn = (Button) findViewById(R.id.vo_on_btn);
            quesDetail = (RelativeLayout) findViewById(R.id.ques_detail);
            quesDetailBg = (ImageView) findViewById(R.id.ques_detail_bg);
            quesNoText = (TextView) findViewById(R.id.ques_no_text);
            stars2[0] = (ImageView) findViewById(R.id.star_01);
            stars2[1] = (ImageView) findViewById(R.id.star_02);
            stars2[2] = (ImageView) findViewById(R.id.star_03);
            stars2[3] = (ImageView) findViewById(R.id.star_04);
            stars2[4] = (ImageView) findViewById(R.id.star_05);
            sectionDescription = (TextView) findViewById(R.id.section_description);
            sectionStartBtn = (Button) findViewById(R.id.section_start_button);
            playParent = (RelativeLayout) findViewById(R.id.play_parent);
            fullJourneyProgress = (ImageView) findViewById(R.id.full_journey_progress);
            quesDetailSmall = (RelativeLayout) findViewById(R.id.ques_detail_small);
            quesDetailBgSmall = (ImageView) findViewById(R.id.ques_detail_bg_small);
            quesNoTextSmall = (TextView) findViewById(R.id.ques_no_text_small);
            smallStars[0] = (ImageView) findViewById(R.id.star_01_small);
            smallStars[1] = (ImageView) findViewById(R.id.star_02_small);
            smallStars[2] = (ImageView) findViewById(R.id.star_03_small);
            smallStars[3] = (ImageView) findViewById(R.id.star_04_small);
            smallStars[4] = (ImageView) findViewById(R.id.star_05_small);
            sectionTopSmall = (TextView) findViewById(R.id.section_top_small);
            backButton = (Button) findViewById(R.id.back_button);
            backIcon = (ImageView) findViewById(R.id.back_icon);
            playMain1 = (RelativeLayout) findViewById(R.id.play_main_1);
            playMusicAnim = (LottieAnimationView) findViewById(R.id.play_music_anim);
            playingMusic = (ImageView) findViewById(R.id.playing_music);
            instruction = (TextView) findViewById(R.id.instruction);
            playMain2 = (RelativeLayout) findViewById(R.id.play_main_2);
            main2WaveBg = (ImageView) findViewById(R.id.main2_wave_bg);
            qType01Layout = (RelativeLayout) findViewById(R.id.qType01);
            qType01Question = (TextView) findViewById(R.id.qType01Q01);
            qType01Ans01Btn = (Button) findViewById(R.id.qType01A01);
            qType01Ans02Btn = (Button) findViewById(R.id.qType01A02);
            qType02Layout = (RelativeLayout) findViewById(R.id.qType02);
            qType02Question = (TextView) findViewById(R.id.qType02Q01);
            qType02Ans01Btn = (Button) findViewById(R.id.qType02A01);
            qType02Ans02Btn = (Button) findViewById(R.id.qType02A02);
            qType02Ans03Btn = (Button) findViewById(R.id.qType02A03);
            qType02Ans04Btn = (Button) findViewById(R.id.qType02A04);
            repeatBtn = (Button) findViewById(R.id.repeat_button);
            mcDisplayCorrect = (RelativeLayout) findViewById(R.id.mc_display_correct);
            mcCorrectText = (TextView) findViewById(R.id.mc_correct_text);
            mcDisplayWrong = (RelativeLayout) findViewById(R.id.mc_display_wrong);
            mcDisplayWrongText01 = (TextView) findViewById(R.id.mc_display_wrong_text01);
            mcDisplayWrongText02 = (TextView) findViewById(R.id.mc_display_wrong_text02);
            mcPlayerAnswer = (RelativeLayout) findViewById(R.id.mc_player_answer);
            ans01Play01Btn = (Button) findViewById(R.id.ans01Play01);
            ans01Play02Btn = (Button) findViewById(R.id.ans01Play02);
            mcCorrectAnswer = (RelativeLayout) findViewById(R.id.mc_correct_answer);
            ans01Corr01Btn = (Button) findViewById(R.id.ans01Corr01);
            ans01Corr02Btn = (Button) findViewById(R.id.ans01Corr02);
            showResultBtn = (Button) findViewById(R.id.show_result_btn);
            listenAgainBtn = (Button) findViewById(R.id.listen_again_btn);
            nextSectionBtn = (Button) findViewById(R.id.next_section_btn);
            deductScorePage = (RelativeLayout) findViewById(R.id.deduct_score_page);
            deductScoreStar = (ImageView) findViewById(R.id.deduct_score_star);
            deductScoreText = (TextView) findViewById(R.id.deduct_score_text);
            listenAgainParent = (RelativeLayout) findViewById(R.id.listen_again_parent);
            listenMusicAgain = (ImageView) findViewById(R.id.listen_music_again);
            listenAgainAnim = (LottieAnimationView) findViewById(R.id.listen_again_anim);
            listenMusicAgainTxt = (TextView) findViewById(R.id.listen_music_again_txt);
            resultParent = (RelativeLayout) findViewById(R.id.result_parent);
            endButtonRow = (TableRow) findViewById(R.id.end_button_row);
            tryAgainBtn = (ImageButton) findViewById(R.id.try_again_btn);
            tryAgainIcon = (ImageView) findViewById(R.id.try_again_icon);
            tryAgainBtnText = (TextView) findViewById(R.id.try_again_btn_text);
            nextQuesBtn = (ImageButton) findViewById(R.id.next_ques_btn);
            nextQuesIcon = (ImageView) findViewById(R.id.next_ques_icon);
            nextQuesBtnText = (TextView) findViewById(R.id.next_ques_btn_text);
            RelativeLayout haveScore = (RelativeLayout) findViewById(R.id.have_score);
            resultStar = (LottieAnimationView) findViewById(R.id.result_star);
            resultScoreText = (TextView) findViewById(R.id.result_score_text);
            internetWarning = (RelativeLayout) findViewById(R.id.internet_warning);
            internetPopupBg = (ImageView) findViewById(R.id.internet_popup_bg);
            internetPopupTitle = (TextView) findViewById(R.id.internet_popup_title);
            internetMsg01 = (TextView) findViewById(R.id.internet_popup_msg_01);
            internetMsg02 = (TextView) findViewById(R.id.internet_popup_msg_02);
            internetConfirmBtn = (Button) findViewById(R.id.internet_popup_confirm_btn);
            timelockParent = (RelativeLayout) findViewById(R.id.time_lock_parent);
            timelockPopupBg = (ImageView) findViewById(R.id.time_lock_popup_bg);
            timelockMsg01 = (TextView) findViewById(R.id.timelock_msg01);
            timelockMsg02 = (TextView) findViewById(R.id.timelock_msg02);
            timelockMsg03 = (TextView) findViewById(R.id.timelock_msg03);
            timelockMsg04 = (TextView) findViewById(R.id.timelock_msg04);
            timelockContentImg = (ImageView) findViewById(R.id.timelock_content_img);
            timelockLaterBtn = (Button) findViewById(R.id.timelock_later_btn);
            timelockBuyBtn = (Button) findViewById(R.id.timelock_buy_btn);
            buyMoreParent = (RelativeLayout) findViewById(R.id.buy_more_parent);
            buyMorePopupBg = (ImageView) findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg01 = (TextView) findViewById(R.id.buy_more_msg01);
            buyMoreMsg02 = (TextView) findViewById(R.id.buy_more_msg02);
            buyMoreContentImg = (ImageView) findViewById(R.id.buy_more_content_img);
            buyMoreCloseBtn = (Button) findViewById(R.id.buy_more_close_btn);
            buyMoreBtn = (Button) findViewById(R.id.buy_more_btn);
            allDonePopupBox = (RelativeLayout) findViewById(R.id.all_done_popup_box);
            // The popup's children are looked up inside allDonePopupBox rather than in the whole
            // layout.
            allDonePopupBg = (ImageView) allDonePopupBox.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMsg01 = (TextView) allDonePopupBox.findViewById(R.id.all_ques_done_msg01);
            allDoneContentImg = (ImageView) allDonePopupBox.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseBtn = (Button) allDonePopupBox.findViewById(R.id.all_ques_done_close_btn);
            allDoneBtn = (Button) allDonePopupBox.findViewById(R.id.all_ques_done_btn);
            correctAnim = (LottieAnimationView) findViewById(R.id.correct_anim);
            // Must come last, because it sizes and hides the views assigned above.
            setupLayout();
        } else {
            finish();
        }
    }

    // Loads the question when the time lock allows it, otherwise restarts or shows the time lock
    public static void resumeOrRestart(Change change) {
        // gradeLevel is 1-based, so loopStartTimes is read at gradeLevel - 1. The question loads
        // directly only while initialized and before that stored time.
        if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            change.loadQuestion();
        } else {
            // When started, the method only logs and falls through to showTimeLock. When not
            // started and past the first three questions, it resets to question 1 and restarts
            // instead. Otherwise showTimeLock decides between the lock popup and loadQuestion.
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                ExamConstants.maxScore = 1;
                change.startActivity(new Intent(change, Change.class));
                change.overridePendingTransition(0, 0);
                change.finish();
                return;
            }
            change.showTimeLock();
        }
    }

    /**
     * With the voice-over on, plays the answer prompt. For grade 2 and above it also clears
     * answerSubmitted and posts step 5 for when the prompt ends. Step 6 is posted after 200 ms in
     * every case, so it runs while the prompt is still playing.
     */
    public static void playAnswerPrompt(Change change) {
        Handler handler = change.handler;
        if (ExamConstants.videoUrl.equals("1")) {
            change.playAudio("partCQuestion5.mp3");
            // playAudio prepares synchronously, so the duration is valid on the next line.
            int duration = change.audioDuration = change.player.getDuration();
            if (ExamConstants.gradeLevel >= 2) {
                change.answerSubmitted = false;
                handler.postDelayed(new PlaybackStepTask(change, 5), duration);
            }
        }
        change.delayMs = 200;
        handler.postDelayed(new PlaybackStepTask(change, 6), 200);
    }

    // Slides the model answer in and the player's answer out
    public static void showWrongAnswer(Change change) {
        // Grade 1 has one question and grade 2 and above have two, so the follow-up message text
        // differs.
        if (ExamConstants.gradeLevel == 1) {
            change.mcDisplayWrongText02.setText(change.getString(R.string.wrong_ans_msg12));
        } else {
            change.mcDisplayWrongText02.setText(change.getString(R.string.wrong_ans_msg14));
        }
        // Slides the model answer in from the right edge over 1000 ms while the player's answer
        // slides out to the left over 900 ms. setFillAfter keeps both panels at their end
        // positions once the animations finish.
        Animation slideIn = new TranslateAnimation(ScaledActivity.Device_Width, 0.0f, 0.0f, 0.0f);
        slideIn.setDuration(1000L);
        slideIn.setFillAfter(true);
        change.mcCorrectAnswer.startAnimation(slideIn);
        // Brought to the front before it is shown, so that it draws over the player's panel during
        // the slide.
        change.mcCorrectAnswer.bringToFront();
        change.mcCorrectAnswer.setVisibility(View.VISIBLE);
        Animation slideOut = new TranslateAnimation(0.0f, -ScaledActivity.Device_Width, 0.0f, 0.0f);
        slideOut.setDuration(900L);
        slideOut.setFillAfter(true);
        change.mcPlayerAnswer.startAnimation(slideOut);
    }

    /**
     * Builds a row key from a fixed prefix, the grade, "C00" for numbers under 10 or "C0"
     * otherwise, and then the number and variant. For example, grade 2, number 3, variant 1 ends
     * in "2C0031", and number 12, variant 0 ends in "2C0120". The number is thus padded to three
     * digits for 1–99.
     */
    public static String questionId(int questionNumber, int variant) {
        String qID = (questionNumber < 10) ? ("ABRSM" + ExamConstants.gradeLevel + "C00") : ("ABRSM" + ExamConstants.gradeLevel + "C0");
        return qID + questionNumber + variant;
    }

    /**
     * 0 until the first failed download. The first failure shows the internet popup and sets it to
     * 1; a second failure restarts at question 1.
     */
    public int warningCount = 0;
    /**
     * Picks the question number, then loads its parameters and calls startQuestion. Questions 1–3
     * load synchronously from the bundled database, and higher numbers are downloaded on a
     * background thread with the rest finished on the main thread.
     */
    public final void loadQuestion() {
        PrintStream out =System.out;

        AssetLoader.appendIntStringPrint(new StringBuilder("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: "),
                ExamConstants.lastPlayedIndex, " / GlobalVar.GuestMode: 0", out);

        // -1 means there is no fixed question to replay, so the next one is searched for;
        // otherwise the stored number is used once and cleared.
        if(ExamConstants.lastPlayedIndex==-1) {
            // Numbers 1–48 advance by one, so 48 becomes 49 and is wrapped by the range check
            // below. 0, negative numbers and anything above 48 start at 1.
            if(questionNo > 0 && questionNo<=48 ) {
                questionNo++;
            } else {
                questionNo = 1;
            }
            DebugLog.printValue(new StringBuilder("!!! questionNo 01: "), questionNo, out);

            // The search is skipped only after one failed download while on a local question
            // (1–3), so the current number is kept.
            if(warningCount != 1 || questionNo > 3) {
                // Highest number reachable under each flag: 3 if not started, 18 if not finished,
                // 33 outside correction mode, and 48 otherwise.
                int[] threshMax = {3, 18, 33, 48};
                int candidateNo = questionNo;
                boolean foundQuestion = false;
                boolean finishedLoop = false;
                // search forward for the next question not yet done, wrapping around once
                while (!foundQuestion) {
                    // Once the search has wrapped and returned to the start number, the search
                    // stops there. A candidate out of range is first reset to 1.
                    if (questionNo == candidateNo && finishedLoop) {
                        if (candidateNo > threshMax[3] || (!ExamConstants.isCorrectionMode && candidateNo > threshMax[2])
                                || (!ExamConstants.isFinished && candidateNo > threshMax[1])
                                || (!ExamConstants.isStarted && candidateNo > threshMax[0])) {
                            candidateNo = 1;
                        }
                        foundQuestion = true;
                    }
                    if (!foundQuestion) {
                        // Trace for the not-started case (limit 3), starting at 2 with no weight
                        // at -1: the loop checks 2 and 3, passes 3, wraps to 1 with finishedLoop
                        // set, checks 1, and stops back at 2. If the weight at index 0 were -1, it
                        // would stop at 1 instead.
                        if (candidateNo > threshMax[3] || (!ExamConstants.isCorrectionMode&& candidateNo > threshMax[2])
                                || (!ExamConstants.isFinished&&candidateNo > threshMax[1])
                                || (!ExamConstants.isStarted&&candidateNo > threshMax[0])) {
                            // A second overflow after wrapping ends the search with candidate 1.
                            // For example, start 5 when not started: 5 is out of range, the loop
                            // wraps to 1, checks 1–3, and 4 overflows again.
                            if (finishedLoop) {
                                foundQuestion = true;
                            }
                            candidateNo = 1;
                            finishedLoop = true;
                        } else if(ExamConstants.questionWeights[candidateNo-1]==-1) {
                            foundQuestion = true;
                        } else {
                            candidateNo++;
                        }
                    }
                }
                questionNo = candidateNo;
            }
        } else {
            questionNo = ExamConstants.lastPlayedIndex;
            ExamConstants.lastPlayedIndex=-1;
        }

        if(ExamConstants.gradeLevel ==1) {
            sectionDescription.setText(getString(R.string.change_description_01));
        } else {
            sectionDescription.setText(getString(R.string.change_description_02));
        }
        //init start time for measure the total play time
        startTime = System.currentTimeMillis();

        // Numbers up to 3 use the database bundled with the app, whose file name is built from the
        // grade.
        if (questionNo <= 3) {
            String dbPath = "ABRSM" + ExamConstants.gradeLevel + "C.sql";
            // Variant 0 supplies the tempo, the beat unit and quizParamA for the ChordPlayer. The
            // variant chosen by qType supplies the answers below.
            questionDb = new PlaybackActivity(this, dbPath, questionId(questionNo, 0));
            questionLoader = new ChordPlayer(questionDb.quizParamA,this,dbPath);
            speed = questionDb.tempo;
            timeBeat = questionDb.beatUnit;
            metronome = new RhythmTrack(speed, timeBeat, 0);
            // Picks variant 1 or 2 with roughly equal odds.
            if(Math.random()>0.5) {
                qType=1;
            } else {
                qType=2;
            }
            questionDbAlt = new PlaybackActivity(this, dbPath, questionId(questionNo, qType));
            posOfChange = questionDbAlt.quizParamA;
            typeOfChange = questionDbAlt.quizParamB;
            noteNum = questionDbAlt.quizParamC;
            startQuestion();

        } else {
            // Using questions downloaded from server
            System.out.println("!!! Start Download Question");
            // All 400 status slots are reset before the new download fills them.
            for(int r=0; r<400; r++) {
                questionStatus[r] = "-1";
            }
            System.out.println("!!! Change, currentSection: " + ExamConstants.apiKey);
            ExamConstants.examGrade = 3;
            if(Math.random()>0.5) {
                qType=1;
            } else {
                qType=2;
            }
            // The tries wait on their tasks off the main thread; what follows a download runs back
            // on the main thread.
            new Thread(() -> {
                int downloaded = -1;
                // get() blocks this background thread until the task finishes. An exception leaves
                // downloaded at -1, which counts as a failure. Up to six attempts are made in
                // turn, each only after the previous one failed.
                try {downloaded = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();}
                catch (Exception ignored) {}
                if(downloaded!=1) {
                    Log.i("downloadQuestion", "networkRetry 2nd server 1");
                    downloaded = -1;
                    try {downloaded = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();}
                    catch (Exception ignored) {}
                    if(downloaded!=1) {
                        Log.i("downloadQuestion", "networkRetry 2nd server 2");
                        downloaded = -1;
                        try {downloaded = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();}
                        catch (Exception ignored) {}
                        if(downloaded!=1) {
                            Log.i("downloadQuestion", "networkRetry 2nd server 3");
                            downloaded = -1;
                            try {downloaded = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();}
                            catch (Exception ignored) {}
                            if(downloaded!=1) {
                                Log.i("downloadQuestion", "networkRetry main server 1");
                                downloaded = -1;
                                try {downloaded = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();}
                                catch (Exception ignored) {}
                                if(downloaded!=1) {
                                    Log.i("downloadQuestion", "networkRetry main server 2");
                                    downloaded = -1;
                                    try {downloaded = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();}
                                    catch (Exception ignored) {}
                                    if(downloaded!=1) {
                                        Log.i("downloadQuestion", "networkRetry main server 3");
                                    }
                                }
                            }
                        }
                    }
                }
                // Copied into a final local so that the lambda posted below can read it.
                int result = downloaded;
                // The outcome is applied on the main thread, because it touches views and starts
                // playback.
                handler.post(() -> {
                    // A screen left while it downloads builds nothing over the question opened after it.
                    if (isFinishing()) {
                        return;
                    }
                    if(result==1) {
                        // Downloaded rows are read by index under the "PartC" key: row 0 is the
                        // main question and row 1 holds the answers. The ChordPlayer still points
                        // at the bundled database file.
                        questionDb = new PlaybackActivity(0, this, "PartC");
                        questionLoader = new ChordPlayer(questionDb.quizParamA,this,"ABRSM" + ExamConstants.gradeLevel + "C.sql");
                        speed = questionDb.tempo;
                        timeBeat = questionDb.beatUnit;
                        metronome = new RhythmTrack(speed, timeBeat, 0);

                        //init alt question, posOfChange, typeOfChange, noteNum
                        questionDbAlt = new PlaybackActivity(1, this, "PartC");
                        posOfChange = questionDbAlt.quizParamA;
                        typeOfChange = questionDbAlt.quizParamB;
                        noteNum = questionDbAlt.quizParamC;
                        startQuestion();
                    }
                    else {
                        System.out.println("!!! Download Question Failed");

                        // First failure: show the internet popup. Any later failure: reset to
                        // question 1 and restart the activity.
                        if(warningCount == 0) {
                            System.out.println("!!! firstWarningFlag == 0");
                            internetWarning.setVisibility(View.VISIBLE);
                            warningCount=1;
                        } else {
                            ExamConstants.maxScore=1;
                            Intent myIntent = new Intent(Change.this, Change.class);
                            Change.this.startActivity(myIntent);
                            overridePendingTransition(0, 0);
                            finish();
                        }

                    }
                });
            }).start();
        }
    }

    /**
     * Posts follow-up step 9 after 200 ms. If the voice-over is on and no answer is pending, it
     * also plays the opening clip and posts step 10 for 500 ms after the clip ends.
     */
    public final void startQuestion()
    {
        System.out.println("!!! qtype: "+qType);
        System.out.println("!!! speed: "+speed);
        System.out.println("!!! time_beat: "+timeBeat);
        System.out.println("!!! posOfChange: "+posOfChange);
        System.out.println("!!! typeOfChange: "+typeOfChange);
        System.out.println("!!! noteNum: "+noteNum);

        handler.postDelayed(new PlaybackFollowUpTask(this,9),200);
        if(voOn && !answerSubmitted) {
            delayMs = 500;
            playAudio(audioFiles[1]); // partCQuestion0.mp3
            audioDuration = player.getDuration();
            handler.postDelayed(new PlaybackFollowUpTask(this,10), audioDuration + delayMs);
        }
    }


    /**
     * Applies time and repeat deductions to stars, stores the attempt in SessionState and starts
     * an upload. Each call subtracts again, so it must run once per answer. Example with
     * hypothetical thresholds of 10000 and 20000: totalPlayTime 20000 minus 6000 tolerance is
     * 14000, which is above the minimum, so 50 becomes 40; one repeat makes it 30.
     */
    public final void computeStarScore()
    {
        int answerResultStar = stars;
        PrintStream out =System.out;
        DebugLog.printValue(
                "!!! answerResultStar BEFORE check play time: ",answerResultStar,out);

        // Overwrites the value checkAnswer just set with the same number, taken before any
        // deduction.
        starsBeforeRepeat = stars;

        AssetLoader.appendLongPrint(
                new StringBuilder("!!! mcQuestionTolerance: "), mcTolerance,out);

        // deduct the details stay time not in playtime
        if (totalPlayTime > mcTolerance) {
            AssetLoader.appendLongPrint(
                    new StringBuilder("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: "),
                    totalPlayTime,out);

            totalPlayTime = totalPlayTime - mcTolerance;
        }
        AssetLoader.appendLongPrint(
                new StringBuilder("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: "), totalPlayTime,out);


        if(ExamConstants.gradeLevel ==1) {
            playThresholdMin=ExamConstants.introDurations[0];
            maxThreshold = ExamConstants.verseDurations[0];
        } else {
            playThresholdMin=ExamConstants.introDurations[1];
            maxThreshold = ExamConstants.verseDurations[1];
        }

        //deduct 20 if total play time is over the maximum threshold, 10 if only over the minimum one
        if(totalPlayTime> playThresholdMin) {
            if(totalPlayTime>maxThreshold) {
                stars -= 20;
                DebugLog.printValue(
                        new StringBuilder("!!! max Waiting>").append(maxThreshold).append(", Grade "),
                        ExamConstants.gradeLevel,out);
            } else {
                stars -= 10;
                DebugLog.printValue(
                        new StringBuilder("!!! min Waiting>").append(playThresholdMin).append(", Grade "),
                        ExamConstants.gradeLevel,out);
            }
        }

        //deduct more if over count 3, and deduct less if over count 1 - 2
        if(repeatCount >=3) {
            out.println("!!! repeated >= 3");
            stars -= 20;
        } else if(repeatCount >0) {
            out.println("!!! repeated 1-2");
            stars -= 10;
        }

        //minimum score = 10 when the answer had scored
        if(answerResultStar>= 10 && stars <= 0 ) {
            stars = 10;
        }

        //result no less than 0
        if(stars <= 0) {
            stars =0;
        }
        DebugLog.printValue(
                new StringBuilder("!!! answerResultStar AFTER check play time: "), stars,out);

        // Everything describing this attempt is copied into SessionState, and UploadTask sends it
        // from there. An exception from starting the task is ignored, so scoring continues without
        // the upload.
        SessionState.currentPart = 3;
        SessionState.questionNumber = questionNo;
        SessionState.questionType = qType;
        SessionState.questionAnswer1 = posOfChange;
        SessionState.questionAnswer2 = typeOfChange;
        SessionState.qNote = noteNum;
        SessionState.answerSelected1 = answerIndex;
        SessionState.answerSelected2 = answerIndex2;
        SessionState.repeat0 = repeatCount;
        SessionState.repeat1 = 0;
        SessionState.answerTime0 = (int) mcDurationLast;
        SessionState.answerTime1 = (int) mcDurationLast2;
        SessionState.score = stars;
        SessionState.time = SessionState.currentTimestamp();
        try {
            new UploadTask(1).execute();
        } catch (Exception ignored) {}
    }

    /**
     * Plays the voice-over for a deduction reason: 1 and 2 use the repeat clip, 3 uses the time
     * clip, and each posts its own step code for when the clip ends. While isFirstLaunch is false,
     * the clip always plays and the flag is then set. After that it plays only when Math.random()
     * exceeds 0.7, about 30% of the time. Case 4 and every skipped clip fall through to
     * scheduleNext, while an unknown type returns without scheduling anything.
     */
    public final void playDeductVo(int type) {
        PrintStream out =System.out;
        AssetLoader.appendBoolPrint(
                new StringBuilder("!!! playDeductScoreVO, VOfirstPlay: "), ExamConstants.isFirstLaunch,out);
        switch(type) {
            case 1:
                if(ExamConstants.videoUrl.equals("1") && !ExamConstants.isFirstLaunch) {
                    // first time: always play the voice-over
                    updateVoFirstPlay();
                    playAudio("partCRepeat1.mp3");
                    handler.postDelayed(new PlaybackStepTask(this, 26), player.getDuration());
                    return;
                }
                if(ExamConstants.videoUrl.equals("1") && ExamConstants.isFirstLaunch && Math.random() > 0.7) {
                    // later: play the voice-over only at random
                    playAudio("partCRepeat1.mp3");
                    handler.postDelayed(new PlaybackStepTask(this, 27), player.getDuration());
                    return;
                }
                break;
            case 2:
                if(ExamConstants.videoUrl.equals("1") && !ExamConstants.isFirstLaunch) {
                    updateVoFirstPlay();
                    playAudio("partCRepeat1.mp3");
                    // Cases 2 and 3 wait an extra 500 ms after the clip; case 1 posts exactly at
                    // the clip's end.
                    handler.postDelayed(new PlaybackStepTask(this, 28), player.getDuration() + 500);
                    return;
                }
                if(ExamConstants.videoUrl.equals("1") && ExamConstants.isFirstLaunch && Math.random() > 0.7) {
                    playAudio("partCRepeat1.mp3");
                    handler.postDelayed(new PlaybackStepTask(this, 29), player.getDuration() + 500);
                    return;
                }
                break;
            case 3:
                if(ExamConstants.videoUrl.equals("1") && !ExamConstants.isFirstLaunch) {
                    updateVoFirstPlay();
                    playAudio("partCTimeCheck0.mp3");
                    handler.postDelayed(new PlaybackFollowUpTask(this,0), player.getDuration() + 500);
                    return;
                }
                if(ExamConstants.videoUrl.equals("1") && ExamConstants.isFirstLaunch && Math.random() > 0.7) {
                    playAudio("partCTimeCheck0.mp3");
                    handler.postDelayed(new PlaybackFollowUpTask(this,2), player.getDuration() + 500);
                    return;
                }
                break;
            case 4:
                out.println("!!! playDeductScoreVO, case 4");
                break;
            default:
                return;
        }
        scheduleNext();
    }

    /**
     * Posts follow-up step 3 three seconds later. playDeductVo uses this whenever no clip was
     * played.
     */
    public final void scheduleNext() {
        handler.postDelayed(new PlaybackFollowUpTask(this,3), 3000);
    }

    /**
     * Starts the metronome's timer thread and posts step 2 for the moment the metronome's total
     * time has elapsed, so the next step follows the end of the playback.
     */
    public final void playSing(){

        Thread player = metronome.getTimer();
        player.start();
        instruction.setText(getString(R.string.sing_playcount));
        long startSingTime = 0;
        if(repeatCount==0) {
            startSingTime = System.currentTimeMillis();
        }
        handler.postDelayed(new PlaybackStepTask(this, 2), metronome.getTotalTime());
    }

    /**
     * Default wait of 2250 ms before the result follow-up. saveResult replaces it with the result
     * sound's length, or with 0 when no star sound plays.
     */
    public int resultDelayMs = 500+1750;
    /**
     * In tutorial mode, saves a better score locally, shows the result panel with its star
     * animation and sound, and then posts follow-up 4. In debug mode, records play time and score
     * in ExamConstants and moves on to Feature. In any other mode, nothing happens.
     */
    public final void saveResult() {
        if(ExamConstants.isTutorialShown) {
            ScaledActivity.logLevelAchieved(analytics, "Aurabook_ABRSM_15", "By Section", "Change", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(),
                    ScaledActivity.toGradeLabel(questionNo), stars / 10, ExamConstants.gradeLevel);


            deductScorePage.setVisibility(View.GONE);
            mcDisplayWrong.setVisibility(View.GONE);
            listenAgainParent.setVisibility(View.GONE);
            // The database row is keyed by ExamConstants.maxScore, while the score arrays are
            // indexed by questionNo - 1.
            int quesNo = ExamConstants.maxScore;
            int newScore = stars;
            PrintStream out =System.out;
            out.println("!!! update" + quesNo + ", " + newScore);
            AppStorage db=new AppStorage(7,this,"LoginDB_8in1.sqlite");
            db.openDatabase();

            // This repeats the outer check, so close() always runs on this path.
            if(ExamConstants.isTutorialShown) {
                // Only a higher score is written. The stars shown in the small header are then lit
                // up to newScore / 10; for example, 30 lights three.
                if(newScore > ExamConstants.correctFlags[questionNo -1]) {
                    db.updateQuestionScore(quesNo, "QScore", "PartC", AssetLoader.concatIntString(newScore, ""));
                    LocalDataHelper.getLocalScoreByGrade(this);
                    // update ui stars
                    ExamConstants.totalQuestions = ExamConstants.correctFlags[questionNo -1];
                    out.println("!!! GlobalVar.PartC_Score[questionNo-1]: "+ExamConstants.correctFlags[questionNo -1]);
                    out.println("!!! newScore: "+newScore);
                    for (int firstQuestionPosition = 0; firstQuestionPosition < 5; firstQuestionPosition++) {
                        if(firstQuestionPosition < newScore / 10) {
                            smallStars[firstQuestionPosition].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                        }
                    }
                }

                db.updateColumn("QCounter", "PartC", "" + quesNo);
                db.close();


            }


            PrintStream out2 =System.out;
            AssetLoader.appendQuotientPrint(stars, 10, new StringBuilder("!!! answerResultStar 01: "), out2);
            // stars is always a multiple of 10 from 0 to 50 here, so this chain covers every
            // value: 0 and 10 share the lowest text but use different animations.
            if (stars <= 10) {
                if (stars > 0) {
                    resultStar.setAnimation("json_animation/star1.json");
                } else {
                    resultStar.setAnimation("json_animation/star0.json");
                }
                resultScoreText.setText(getString(R.string.have_score_01));
            } else if(stars == 20) {
                resultStar.setAnimation("json_animation/star2.json");
                resultScoreText.setText(getString(R.string.have_score_02));
            } else if(stars == 30) {
                resultStar.setAnimation("json_animation/star3.json");
                resultScoreText.setText(getString(R.string.have_score_03));
            } else if(stars == 40) {
                resultStar.setAnimation("json_animation/star4.json");
                resultScoreText.setText(getString(R.string.have_score_04));
            } else if(stars == 50) {
                resultStar.setAnimation("json_animation/star5.json");
                resultScoreText.setText(getString(R.string.have_score_05));
            }


            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            resultParent.setVisibility(View.VISIBLE);

            resultStar.playAnimation();

            // A sound plays only for one star or more, and the result follow-up waits for it to
            // finish. With 0 stars, it is posted at once.
            if(stars >= 10) {
                if(stars == 10) {
                    playResultRaw(R.raw.result_1star);
                } else if (stars == 20) {
                    playResultRaw(R.raw.result_2star);
                } else if (stars == 30) {
                    playResultRaw(R.raw.result_3star);
                } else if (stars == 40) {
                    playResultRaw(R.raw.result_4star);
                } else if (stars == 50) {
                    playResultRaw(R.raw.result_5star);
                }

                // MediaPlayer.create returns a prepared player, so its duration can be read right
                // after playResultRaw.
                resultDelayMs = resultPlayer.getDuration();
            } else {
                resultDelayMs = 0;
            }

            handler.postDelayed(new PlaybackFollowUpTask(this, 4), resultDelayMs);
        } else if(ExamConstants.isDebugMode) {

            // MCQ page close
            mcDisplayWrong.setVisibility(View.GONE);
            listenAgainParent.setVisibility(View.GONE);

            // Play time is computed here because this path skips showDeductReason's own call to
            // computePlayTime.
            computePlayTime();

            PrintStream out =System.out;
            out.println("!!! GlobalVar.journeyPlayTimeLong pre: "+ExamConstants.startTimeMillis);
            AssetLoader.appendLongPrint(
                    new StringBuilder("!!! playTimeLong: "),playTimeSec,out);
            ExamConstants.startTimeMillis += playTimeSec;

            AssetLoader.appendLongPrint(
                    new StringBuilder("!!! GlobalVar.journeyPlayTimeLong: "),ExamConstants.startTimeMillis,out);
            // Set before Feature opens, so that the onPause triggered by finish() leaves the
            // play-time counter running.
            returnedFromFeature = true;
            // record score
            ExamConstants.scorePoints = stars;

            DebugLog.printValue(
                    new StringBuilder("!!! GlobalVar.partCjourneyScore: "), ExamConstants.scorePoints,out);
            // Both the final score and the score before deductions are handed to Feature through
            // ExamConstants.
            ExamConstants.pageIndex = starsBeforeRepeat;
            out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: "+ExamConstants.pageIndex);
            Intent myIntent = new Intent(Change.this, Feature.class);
            Change.this.startActivity(myIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public Button backButton;

    public RelativeLayout startPart;
    public Button backButtonInstruction;
    public ImageView backIconInstruction;

    public RelativeLayout playMain1, playMain2;
    public RelativeLayout qType01Layout;
    public RelativeLayout qType02Layout;
    public RelativeLayout mcCorrectAnswer;

    /**
     * Five big stars on the start page and five small stars in the header. They are filled in
     * onCreate and positioned in setupLayout.
     */
    public final ImageView[] stars2 = new ImageView[5];
    public final ImageView[] smallStars = new ImageView[5];

    public RelativeLayout quesDetail;
    public RelativeLayout quesDetailSmall;
    public ImageView quesDetailBgSmall;
    public ImageView backIcon;
    public TextView quesNoText,sectionDescription,instruction;
    public Button sectionStartBtn;
    public ImageView voOnImg;
    public Button voOnBtn;
    public RelativeLayout deductScorePage;
    public ImageView deductScoreStar;
    public TextView mcCorrectText,mcDisplayWrongText01,mcDisplayWrongText02,
            timelockMsg01, timelockMsg02, timelockMsg03, timelockMsg04,deductScoreText;
    public Button qType01Ans01Btn,qType01Ans02Btn,
            qType02Ans01Btn,qType02Ans02Btn,qType02Ans03Btn,qType02Ans04Btn,
            repeatBtn,timelockLaterBtn, timelockBuyBtn,showResultBtn,listenAgainBtn,nextSectionBtn;
    public String[] qType01Answers, qType02Answers;
    public TextView qType01Question,qType02Question;
    public ImageView waveBg,fullJourneyProgress,listenMusicAgain,
            timelockPopupBg,timelockContentImg,quesDetailBg,bkLogo;
    public TextView quesNoTextSmall,sectionTopSmall;
    public RelativeLayout playParent,mcDisplayCorrect, mcDisplayWrong,mcPlayerAnswer;
    public RelativeLayout timelockParent;
    public RelativeLayout buyMoreParent;
    public ImageView buyMorePopupBg;
    public ImageView buyMoreContentImg;
    public TextView buyMoreMsg01,buyMoreMsg02;
    public Button buyMoreCloseBtn,buyMoreBtn;

    public RelativeLayout allDonePopupBox;
    public ImageView allDonePopupBg,allDoneContentImg;
    public TextView allDoneMsg01;
    public Button allDoneCloseBtn,allDoneBtn;

    public LottieAnimationView correctAnim,resultStar,playMusicAnim,listenAgainAnim;
    public ImageView playingMusic,main2WaveBg;
    public TextView nextQuesBtnText;
    public RelativeLayout listenAgainParent;
    public ImageButton tryAgainBtn,nextQuesBtn;
    public ImageView tryAgainIcon,nextQuesIcon,tabBg;
    public TextView listenMusicAgainTxt,tryAgainBtnText;
    public TableRow endButtonRow;
    public RelativeLayout resultParent,freeTab;
    public RelativeLayout internetWarning;
    public ImageView internetPopupBg,sectionStartLogo;
    public TextView internetPopupTitle,internetMsg01,internetMsg02,sectionText,tabText;
    public Button internetConfirmBtn;
    public Button ans01Play01Btn,ans01Play02Btn,ans01Corr01Btn,ans01Corr02Btn;
    /**
     * Icons are created in setupLayout with explicit bounds. setCompoundDrawables draws only
     * drawables that already have bounds set.
     */
    public Drawable wrongIcon,correctIcon,modelAnsIcon;
    public TextView resultScoreText;
    public BottomNavigationView bottomMenu;
    public MenuItem journeyMenuItem,bySectionMenuItem,recordMenuItem,shopMenuItem,profileMenuItem;

    /**
     * Sizes and places every view from design pixel values multiplied by the inherited scale, sets
     * texts and the typeface, and hides every panel that belongs to a later step. It reads
     * questionNo - 1 from the score arrays, so questionNo must already be at least 1 when onCreate
     * calls it.
     */
    public final void setupLayout() {

        System.out.println("!!! contentPosition");
        Typeface typeface = FontLoader.loadTypeface(this);

        waveBg.getLayoutParams().height = (int) (1149*scale);

        ScaledActivity.setImageWidth(bkLogo,0.4);
        ScaledActivity.setImageFrameMargins(bkLogo, 0,75);

        ScaledActivity.setButtonRelativeLayout(backButtonInstruction,0,0, 120,150);
        ScaledActivity.setImageViewPosition(backIconInstruction,51, 40,65,65);

        // The two modes place the logo, the title, the question panel and the voice-over icon at
        // different fractions of the 1149-pixel header height; debug mode also shows the progress
        // image.
        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);
            AssetLoader.setViewYScaled(scale, 1149, (float) 0.25, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149, (float) 0.65, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149, (float) 0.8, quesDetail);
            AssetLoader.setViewYLinear(scale, 19, scale*1149*(float) 0.8, voOnImg);
            voOnBtn.setY(1149*scale*(float) 0.8 - 3*scale);
        }  else if(ExamConstants.isDebugMode) {
            fullJourneyProgress.setImageResource(R.drawable.ic_g1_3_3);
            ScaledActivity.setImageViewMargins(fullJourneyProgress,195,0,786,150
            );
            fullJourneyProgress.setVisibility(View.VISIBLE);
            AssetLoader.setViewYScaled(scale, 1149, (float) 0.34, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149, (float) 0.71, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149, (float) 0.84, quesDetail);
            AssetLoader.setViewYLinear(scale, 19, scale*1149*(float) 0.84, voOnImg);
            voOnBtn.setY(1149*scale*(float) 0.84 - 3*scale);
        }



        ScaledActivity.setImageViewRelativeMargins(sectionStartLogo,0,0,0,0,420,420);

        AssetLoader.setLayoutYScaled(scale,1248,(float)0.045,freeTab);
        ScaledActivity.setImageViewRelativeMargins(tabBg,0,0,0,0,252,90);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42*scale);
        tabText.setTypeface(typeface);
        tabText.setText(getString(R.string.free_course));

        // The "free" tab is shown only for questions 1–3.
        if(ExamConstants.maxScore > 3) { // not free question
            freeTab.setVisibility(View.INVISIBLE);
        }

        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 84*scale);
        sectionText.setTypeface(typeface);
        sectionText.setText(getString(R.string.change_section));

        ScaledActivity.setImageViewRelativeMargins(voOnImg,0,0,0,0,60,51);
        voOnImg.setX(216*scale);
        ScaledActivity.setButtonRelativeLayout(voOnBtn,0,0,96,96);
        voOnBtn.setX(819*scale);
        // The button for turning the voice-over on is shown only while it is off; with it on, the
        // "on" image shows instead.
        voOnBtn.setVisibility(View.GONE);

        if(!ExamConstants.videoUrl.equals("1")){
            voOnImg.setVisibility(View.GONE);
            voOnBtn.setVisibility(View.VISIBLE);
        }



        // quesNo frame
        ScaledActivity.setImageViewRelativeMargins(quesDetailBg,0,0,0,0,477,90);

        // Numbers above 3 are shown minus 3. For example, question 12 shows "9", so the first
        // three questions and questions 4–6 both display 1–3.
        int quesNoValue2 =  ExamConstants.maxScore;
        if(quesNoValue2>3) {
            quesNoValue2 -= 3;
        }

        String quesNoValue = String.valueOf(quesNoValue2);
        quesNoText.setText(quesNoValue);
        quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*scale);
        quesNoText.setTypeface(typeface);

        // Two-digit numbers need more room, so the text starts at x 30 and the stars at 120;
        // one-digit numbers start at x 45 with the stars at 110. The stars are 67 apart, for
        // example 110, 177, 244, 311, 378.
        int starX = 120;
        if(quesNoValue2>=10) {
            quesNoText.setX(30*scale);
        } else {
            quesNoText.setX(45*scale);
            starX = 110;
        }
        starsOffsetX = starX;
        // set mark score
        int score;
        // Tutorial mode shows the stored best score. Other modes bucket a stored value into stars:
        // below 5 gives 0, 5–14 gives 10, 15–24 gives 20, 25–34 gives 30, 35–44 gives 40, and 45
        // or more gives 50. For example, 27 becomes 30, which lights three stars.
        if(ExamConstants.isTutorialShown) {
            score = ExamConstants.correctFlags[questionNo -1];
        } else {
            int speed = ExamConstants.rowHeights[questionNo -1];
            if(speed <5) {
                score = 0;
            }else if(speed <=14) {
                score = 10;
            } else if (speed <= 24) {
                score = 20;
            } else if (speed <= 34) {
                score = 30;
            } else if (speed <= 44) {
                score = 40;
            } else {
                score = 50;
            }
        }
        // ExamConstants.totalQuestions holds this score, and saveResult later updates it in the
        // same way.
        ExamConstants.totalQuestions = score;
        for(int i=0; i<5; i++) {
            int shiftX = 67*i;
            starX = shiftX + starsOffsetX;

            DebugLog.printValue("!!! starX: ", starX,System.out);
            ScaledActivity.setImageViewRelativeMargins(stars2[i], 0, starX, 0, 0, 48, 51);
            stars2[i].setY(2.5f * scale);
            if(i< ExamConstants.totalQuestions / 10){
                stars2[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }

        // section description
        sectionDescription.setText(getString(R.string.downloading_ques));
        if(ExamConstants.isTimerRunning) {
            ScaledActivity.setRelativeTextLayout(sectionDescription,48, 120,0,0,0);
        }else {
            ScaledActivity.setRelativeTextLayout(sectionDescription,48, 60,0,0,0);
        }


        // start button
        ScaledActivity.setButtonRelativeLayout(sectionStartBtn,64,0,576,138);
        ScaledActivity.applyThreeStateBackground(this,sectionStartBtn);
        sectionStartBtn.setText(getString(R.string.section_start));
        sectionStartBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*scale);
        sectionStartBtn.setTypeface(typeface);
        // The start button starts disabled and cannot be clicked here; the description also reads
        // "downloading".
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);

        // small quesNo detail
        ScaledActivity.setLayoutSizeMargins(quesDetailSmall);

        ScaledActivity.setImageViewRelativeMargins(quesDetailBgSmall,0,0,0,0,300,66);

        quesNoTextSmall.setText(quesNoValue);
        quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39*scale);
        quesNoTextSmall.setTypeface(typeface);

        // The small header uses the same rule at smaller sizes: offset 79 or 68 depending on digit
        // count, with the stars 43 apart.
        if(quesNoValue2>=10) {
            starX = 79;
            quesNoTextSmall.setX(20*scale);
        } else {
            starX = 68;
            quesNoTextSmall.setX(27*scale);
        }
        starsOffsetX = starX;
        for(int i=0; i<5; i++) {
            int shiftX = 43*i;
            starX = starsOffsetX + shiftX;
            DebugLog.printValue("!!! starX: ", starX,System.out);
            ScaledActivity.setImageViewRelativeMargins(smallStars[i], 0, starX, 0, 0, 33, 33);
            smallStars[i].setY(17*scale);
            if(i< ExamConstants.totalQuestions / 10){
                smallStars[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        sectionTopSmall.setText(getString(R.string.change_section));
        ScaledActivity.setRelativeTextLayout(sectionTopSmall,60,0,0,0,0 );

        ScaledActivity.setButtonRelativeLayout(backButton,0,0,168,168);
        ScaledActivity.setImageViewPosition(backIcon,0,40,65,65 );

        ScaledActivity.setLottieLayout(playMusicAnim,0,1080, 1920);
        ScaledActivity.setImageViewRelativeMargins(playingMusic,0,0,0,0,942,942);

        instruction.setTypeface(typeface);
        ScaledActivity.setRelativeTextLayout(instruction,54, 100,0,0,0);

        playMain1.setVisibility(View.VISIBLE);

        main2WaveBg.getLayoutParams().height = (int) (225*scale);

        // qtype01
        ScaledActivity.setRelativeTextLayout(qType01Question,54, 114,0,0,0);
        qType01Ans01Btn.setText(getString(R.string.change_qType01_ans01));
        qType01Ans02Btn.setText(getString(R.string.change_qType01_ans02));

        ScaledActivity.setButtonLayoutTextSize(qType01Ans01Btn,54, 315,0,702,156);
        ScaledActivity.applyStateStrokeBackground(this,qType01Ans01Btn,105);
        ScaledActivity.setButtonLayoutTextSize(qType01Ans02Btn,54, 534,0,702,156);
        ScaledActivity.applyStateStrokeBackground(this,qType01Ans02Btn,105);

        // qtype02
        if(ExamConstants.gradeLevel >=2) {
            qType02Ans01Btn.setText(getString(R.string.change_qType02_ans01));
            qType02Ans02Btn.setText(getString(R.string.change_qType02_ans02));
            qType02Ans03Btn.setText(getString(R.string.change_qType02_ans03));
            qType02Ans04Btn.setText(getString(R.string.change_qType02_ans04));

            ScaledActivity.setRelativeTextLayout(qType02Question,54, 80,0,0,0);

            ScaledActivity.setButtonLayoutTextSize(qType02Ans01Btn,54, 267,0,702,156);
            ScaledActivity.setButtonLayoutTextSize(qType02Ans02Btn,54, 477,0,702,156);
            ScaledActivity.setButtonLayoutTextSize(qType02Ans03Btn,54, 690,0,702,156);
            ScaledActivity.setButtonLayoutTextSize(qType02Ans04Btn,54, 900,0,702,156);

            ScaledActivity.applyStateStrokeBackground(this,qType02Ans01Btn,105);
            ScaledActivity.applyStateStrokeBackground(this,qType02Ans02Btn,105);
            ScaledActivity.applyStateStrokeBackground(this,qType02Ans03Btn,105);
            ScaledActivity.applyStateStrokeBackground(this,qType02Ans04Btn,105);
        }

        ScaledActivity.setButtonRelativeLayout(repeatBtn,1107,0,702,144);
        ScaledActivity.applyLargeStateBackground(this,repeatBtn);
        repeatBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*scale);
        repeatBtn.setTypeface(typeface);

        qType01Layout.setVisibility(View.GONE);
        qType02Layout.setVisibility(View.GONE);
        ScaledActivity.setLottieMargins(correctAnim,414, 0,0,174,174);

        ScaledActivity.setRelativeTextLayout(mcCorrectText,85, 87,0,0,0);
        mcDisplayCorrect.setVisibility(View.GONE);

        // wrong answer content
        ScaledActivity.setRelativeTextLayout(mcDisplayWrongText01,60, 138,0,0,0);
        ScaledActivity.setRelativeTextLayout(mcDisplayWrongText02,48, 270,0,0,0);
        mcDisplayWrongText01.setText(getString(R.string.wrong_ans_msg01));
        if(ExamConstants.gradeLevel==1) {
            mcDisplayWrongText02.setText(getString(R.string.wrong_ans_msg11));
        } else {
            mcDisplayWrongText02.setText(getString(R.string.wrong_ans_msg13));
        }
        // Each icon gets a 75 × 75 design-pixel bound, because the buttons place them with
        // setCompoundDrawables.
        wrongIcon = getDrawable(R.drawable.ic_ans_wrong);
        wrongIcon.setBounds(0, 0,(int) (75 * scale),(int) (75 * scale));

        correctIcon = getDrawable(R.drawable.ic_ans_correct);
        correctIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        modelAnsIcon = getDrawable(R.drawable.ic_model_ans);
        modelAnsIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        ScaledActivity.setButtonLayoutTextSize(ans01Play01Btn, 51, 447, 0, 684, 156);
        ScaledActivity.applyRoundedButtonBackground(this,ans01Play01Btn, 105);



        ans01Play01Btn.setCompoundDrawables( correctIcon, null, null, null);
        ans01Play01Btn.setPadding((int) (60 * scale), 0, (int) ( 60 * scale), 0);
        ScaledActivity.setButtonLayoutTextSize(ans01Corr01Btn, 51, 447, 0, 684, 156);
        ScaledActivity.applyOrangeBackground(this,ans01Corr01Btn, 105);

        ans01Corr01Btn.setCompoundDrawables( modelAnsIcon, null, null, null);
        ans01Corr01Btn.setPadding((int) (60 * scale), 0, (int) (60 * scale), 0);
        if(ExamConstants.gradeLevel>=2) {
            ScaledActivity.setButtonLayoutTextSize(ans01Play02Btn, 51, 654, 0, 684, 156);
            ScaledActivity.applyRoundedButtonBackground(this,ans01Play02Btn, 105);
            ans01Play02Btn.setCompoundDrawables( correctIcon, null, null, null);
            ans01Play02Btn.setPadding((int) (60 * scale), 0, (int) (60 * scale), 0);
            ScaledActivity.setButtonLayoutTextSize(ans01Corr02Btn, 51, 654, 0, 684, 156);
            ScaledActivity.applyOrangeBackground(this, ans01Corr02Btn,105);

            ans01Corr02Btn.setCompoundDrawables( modelAnsIcon, null, null, null);
            ans01Corr02Btn.setPadding((int) (60 * scale), 0, (int) (60 * scale), 0);
        } else {
            // Grade 1 has no second answer, so both its buttons are removed from the layout.
            ans01Play02Btn.setVisibility(View.GONE);
            ans01Corr02Btn.setVisibility(View.GONE);
        }

        Drawable starIcon = getDrawable(R.drawable.ic_star_big_on );
        starIcon.setBounds(0, 0, (int) (48*scale), (int) (51*scale));

        Drawable listenAgainIcon = getDrawable(R.drawable.ic_listen_again_blue);
        listenAgainIcon.setBounds(0, 0, (int) (78*scale), (int) (78*scale));

        Drawable nextSectionIcon = getDrawable(R.drawable.ic_nextques_icon);
        nextSectionIcon.setBounds(0, 0, (int) (54*scale), (int) (66*scale));

        showResultBtn.setCompoundDrawables( starIcon,  null, null, null);
        ScaledActivity.setButtonLayoutTextSize(showResultBtn, 45, 1110, 549, 450, 120);
        ScaledActivity.applyThreeStateBackground(this, showResultBtn);
        showResultBtn.setPadding((int) (60 * scale), 0, (int) (50 * scale), 0);

        listenAgainBtn.setCompoundDrawables( listenAgainIcon, null, null, null);
        ScaledActivity.setButtonLayoutTextSize(listenAgainBtn, 45, 1110, 84, 450, 120);
        ScaledActivity.applyLargeStateBackground(this, listenAgainBtn);
        listenAgainBtn.setPadding((int) (45 * scale), 0, (int) (45 * scale), 0);

        ScaledActivity.setButtonRelativeLayout(nextSectionBtn,1035,0,594,144);
        ScaledActivity.applyThreeStateBackground(this,nextSectionBtn);
        nextSectionBtn.setText(getString(R.string.next_section_btn));
        nextSectionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        nextSectionBtn.setCompoundDrawables( null, null, nextSectionIcon, null);
        nextSectionBtn.setPadding((int) (60 * scale), 0, (int) (90 * scale), 0);

        mcDisplayWrong.setVisibility(View.GONE);

        showResultBtn.setVisibility(View.GONE);
        listenAgainBtn.setVisibility(View.GONE);
        nextSectionBtn.setVisibility(View.GONE);

        ScaledActivity.setImageViewRelativeMargins(deductScoreStar,921,0,102,0,240,258);
        ScaledActivity.setRelativeTextLayout(deductScoreText,54, 495,0,0,0);

        deductScorePage.setVisibility(View.GONE);

        // listen again content
        listenAgainParent.setVisibility(View.GONE);

        ScaledActivity.setImageViewRelativeMargins(listenMusicAgain,0,0,0,0,942,942);
        ScaledActivity.setLottieLayout(listenAgainAnim,0,1080, 1920);

        listenMusicAgainTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);


        // result button
        ScaledActivity.setRowLayout(endButtonRow);
        ScaledActivity.setImageButtonLayout(tryAgainBtn,0,18,18,0,456,144);
        ScaledActivity.applyLargeStateBackground(this,tryAgainBtn);
        ScaledActivity.setImageViewRelativeMargins(tryAgainIcon,0,75,0,0,54,66);
        tryAgainBtnText.setText(getString(R.string.try_again));

        ScaledActivity.setImageButtonLayout(nextQuesBtn,0,18,18,0,456,144);
        ScaledActivity.applyThreeStateBackground(this,nextQuesBtn);
        nextQuesBtnText.setText(getString(R.string.nextques));

        // Section 1 uses different offsets for the button labels and the next icon than the other
        // sections.
        if(ExamConstants.sectionNumber==1) {
            ScaledActivity.setRelativeTextLayout(tryAgainBtnText,54, 0,30,0,0);
            ScaledActivity.setRelativeTextLayout(nextQuesBtnText,54, 0,145,0,0);
            ScaledActivity.setImageViewRelativeMargins(nextQuesIcon,0,294,0,0,54,66);
        } else {
            ScaledActivity.setRelativeTextLayout(tryAgainBtnText,54, 0,45,0,0);
            ScaledActivity.setRelativeTextLayout(nextQuesBtnText,54, 0,120,0,0);
            ScaledActivity.setImageViewRelativeMargins(nextQuesIcon,0,321,0,0,54,66);
        }


        ScaledActivity.setLottieMargins(resultStar,258,0,0,900,150);
        ScaledActivity.setRelativeTextLayout(resultScoreText,66, 495,0,0,0);

        resultParent .setVisibility(View.GONE);

        resultScoreText.setVisibility(View.GONE);
        endButtonRow.setVisibility(View.GONE);
        playMain2.setVisibility(View.GONE);
        playParent.setVisibility(View.GONE);

        internetPopupTitle.setText(getString(R.string.internet_popup_title));
        internetMsg01.setText(getString(R.string.internet_msg_01));
        internetMsg02.setText(getString(R.string.internet_msg_02));
        internetConfirmBtn.setText(getString(R.string.internet_ok_btn));

        ScaledActivity.setImageViewRelativeMargins(internetPopupBg,0,0,0,0,888,1194);

        ScaledActivity.setTextFrameSize(internetPopupTitle,78, 57,0,0);
        ScaledActivity.setTextFrameSize(internetMsg01,45, 522,0,0);
        ScaledActivity.setTextFrameSize(internetMsg02,36, 735,0,0);
        ScaledActivity.setButtonPosition(internetConfirmBtn,54, 984,0,504, 144);
        ScaledActivity.applyThreeStateBackground(this,internetConfirmBtn);
        internetWarning.setVisibility(View.GONE);

        // timelock
        if(ExamConstants.gradeLevel <= 5) {
            if(ExamConstants.sectionNumber ==1) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img);
            } else if(ExamConstants.sectionNumber ==2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
            }
        } else if(ExamConstants.gradeLevel ==7 ) {
            if(ExamConstants.sectionNumber ==1) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
            } else if(ExamConstants.sectionNumber ==2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            }
        } else {
            if(ExamConstants.sectionNumber ==1) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
            } else if(ExamConstants.sectionNumber ==2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            }
        }

        timelockMsg01.setText(getString(R.string.timelock_msg_01));
        timelockMsg02.setText(getString(R.string.timelock_msg_02));
        timelockMsg03.setText(getString(R.string.timelock_msg_03));
        timelockMsg04.setText(getString(R.string.timelock_msg_04));
        timelockLaterBtn.setText(getString(R.string.popup_later_btn));
        timelockBuyBtn.setText(getString(R.string.timelockbuy_btn));

        ScaledActivity.setImageViewRelativeMargins(timelockPopupBg,0,0,0,0,978,1338);
        ScaledActivity.setLinearTextLayout(timelockMsg01,72, 57,0);
        ScaledActivity.setLinearTextLayout(timelockMsg02,150, 0,0);
        ScaledActivity.setLinearTextLayout(timelockMsg03,48, 30,0);
        ScaledActivity.setLinearTextLayout(timelockMsg04,54, 30,15);

        ScaledActivity.setImageLinearMargins(timelockContentImg,0,840,330);

        ScaledActivity.setButtonPosition(timelockLaterBtn,54, 1119,78,393, 144);
        ScaledActivity.applyLargeStateBackground(this,timelockLaterBtn);
        ScaledActivity.setButtonPosition(timelockBuyBtn,54, 1119,513,393, 144);
        ScaledActivity.applyThreeStateBackground(this,timelockBuyBtn);

        timelockParent.setVisibility(View.GONE);



        // buy more
        buyMoreMsg01.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg02.setText(getString(R.string.buy_more_msg_02));
        buyMoreBtn.setText(getString(R.string.timelockbuy_btn));

        ScaledActivity.setImageViewRelativeMargins(buyMorePopupBg,0,0,0,0,978,1230);
        ScaledActivity.setLinearTextLayout(buyMoreMsg01,63, 99,0);
        ScaledActivity.setLinearTextLayout(buyMoreMsg02,48, 45,60);

        ScaledActivity.setImageLinearMargins(buyMoreContentImg,0,840,330);

        ScaledActivity.setButtonPosition(buyMoreBtn,54, 1005,0,750, 144);
        ScaledActivity.applyThreeStateBackground(this,buyMoreBtn);
        ScaledActivity.setButtonPosition(buyMoreCloseBtn,0,54, 855,78,78);

        buyMoreParent.setVisibility(View.GONE);

        // all done popup
        ScaledActivity.setImageViewRelativeMargins(allDonePopupBg,0,0,0,0,978,972);
        allDoneMsg01.setText(getString(R.string.all_ques_done_msg_01));
        ScaledActivity.configureRelativeText(allDoneMsg01,60, 111,0,0,0.0);

        ScaledActivity.setImageViewMargins(allDoneContentImg,333, 0,342,330);
        allDoneBtn.setText(getString(R.string.all_bought_other_grade));

        ScaledActivity.setButtonPosition(allDoneBtn,54, 759,0,582, 144);
        ScaledActivity.applyThreeStateBackground(this,allDoneBtn);
        ScaledActivity.setButtonPosition(allDoneCloseBtn,0,54, 855,78,78);

        allDonePopupBox.setVisibility(View.GONE);

    }

    public int starsOffsetX = 110;
    /**
     * Moves on after the result. Both buttons are disabled first to block a double tap. A next
     * number outside the range the flags allow returns to the list. A number up to 48 is stored
     * and opens this screen again in tutorial mode, or the next section in debug mode. Example:
     * not started and not initialized, with question 3 done: the next number is 4, so the list
     * opens.
     */
    public void nextQuestion(View v)
    {
        nextQuesBtn.setClickable(false);
        tryAgainBtn.setClickable(false);
        int nextQuesNo = ExamConstants.maxScore + 1;
        if(
                (!ExamConstants.isStarted&&nextQuesNo>3&&!ExamConstants.isInitialized)
                        || (ExamConstants.isInitialized&&nextQuesNo>18) ||(!ExamConstants.isFinished&&nextQuesNo>18) || (!ExamConstants.isCorrectionMode&&nextQuesNo>33)) {
            stopAll();
            Intent myIntent = new Intent(Change.this, SelectQuestion.class);
            Change.this.startActivity(myIntent);
            overridePendingTransition(0, 0);
            finish();
        } else if(nextQuesNo<=48) {
            // A current number below 0 would give a next number of 0 or less, so the stored number
            // starts again at 1.
            if(nextQuesNo<=0) {
                ExamConstants.maxScore=1;
            } else {
                ExamConstants.maxScore=nextQuesNo;
            }
            DebugLog.printValue(
                    new StringBuilder("!!! next quesNo: "), ExamConstants.maxScore,System.out);

            Intent myIntent;
            if (ExamConstants.isTutorialShown) {
                myIntent= new Intent(Change.this, Change.class);
            } else if (ExamConstants.isDebugMode) {
                if(ExamConstants.gradeLevel<=5) {
                    myIntent= new Intent(Change.this, Clap.class);
                } else {
                    myIntent= new Intent(Change.this, Feature.class);
                }
            } else {
                // Neither mode set: the method returns with both buttons still disabled.
                return;
            }
            Change.this.startActivity(myIntent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            stopAll();
            Intent myIntent = new Intent(Change.this, SelectQuestion.class);
            Change.this.startActivity(myIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Seconds come from toSeconds, which truncates, and the minutes are rounded up. For example,
     * 125 s is 2.083 min, giving 3; exactly 120 s gives 2.
     */
    public final void computePlayTime() {
        playTimeSec = System.currentTimeMillis() - startTime;
        playTimeSec = TimeUnit.MILLISECONDS.toSeconds(playTimeSec);
        PrintStream out = System.out;
        AssetLoader.appendLongPrint(new StringBuilder("!!! Change playTime sec: "), playTimeSec, out);
        double playTimeMinutes = playTimeSec / 60.0;
        DebugLog.printValue("!!! Change playTime min: ", playTimeMinutes, out);
        // round up to whole minutes
        int wholeMinutes = (int) playTimeMinutes;
        if (playTimeMinutes > wholeMinutes) {
            playTimeMin = (int) (playTimeMinutes + 1.0);
        } else {
            playTimeMin = wholeMinutes;
        }
        DebugLog.printValue(new StringBuilder("!!! final play time (min): "), playTimeMin, out);
    }

    /**
     * Sets the raw score from the flags, applies computeStarScore's deductions and opens the
     * matching popup. Grade 1 is all or nothing (50 or 0). Grade 2 and above give 50 for both
     * answers right, 30 for one right, and 0 for none.
     */
    public final void checkAnswer() {
        if (ExamConstants.gradeLevel == 1) {
            if (!correctFlag) {
                stars = 0;
                starsBeforeRepeat = 0;
                System.out.println("!!! answerResultStar 1b: " + stars);
                computeStarScore();
                showWrongPopup();
            } else {
                stars = 50;
                starsBeforeRepeat = 50;
                System.out.println("!!! answerResultStar 1a: " + stars);
                computeStarScore();
                showCorrectPopup();
            }
        } else {
            if (!correctFlag || !typeCorrectFlag) {
                if (!correctFlag && !typeCorrectFlag) {
                    stars = 0;
                } else {
                    stars = 30;
                }
                starsBeforeRepeat = stars;
                System.out.println("!!! answerResultStar 1d: " + stars);
                computeStarScore();
                showWrongPopup();
            } else {
                stars = 50;
                starsBeforeRepeat = 50;
                System.out.println("!!! answerResultStar 1c: " + stars);
                computeStarScore();
                showCorrectPopup();
            }
        }
        DebugLog.printValue(new StringBuilder("!!! answerResultStar 00: "), stars, System.out);
    }

    /**
     * checkAnswer calls this only when every answer is right, so with the voice-over on, state 0
     * plays the correct-answer clip. With it off, step 9 is posted after the check animation's
     * length plus 1500 ms.
     */
    public final void showCorrectPopup(){
        mcDisplayCorrect.setVisibility(View.VISIBLE);
        correctAnim.playAnimation();

        int state = answerTypeCode();
        if(ExamConstants.videoUrl.equals("1")) {
            switch(state) {
                case 0:
                    playCorrectVo();
                    break;
                case 1:
                    playWrongVo();
                    break;
                case 2:
                    playPartAnswerVo();
                    break;
                case 3:
                    playPartBAnswerVo();
                    break;
            }
        } else {
            long correctStayTime = correctAnim.getDuration() + correctPopupDelayMs;
            handler.postDelayed(new PlaybackStepTask(this, 9), correctStayTime);
        }
    }
    /**
     * In tutorial mode, uploads the play record, then either saves at once or shows a deduction
     * page with its reason. The reason is repeats with slow answers (1), repeats only (2) or slow
     * answers only (3). The page returns without calling saveResult, and a deduction clip plays
     * only when the score before deductions was 50; other scores use playDeductVo(4), which just
     * schedules the next step. In debug mode, records the reasons as flags before saving.
     */
    public final void showDeductReason() {
        PrintStream out = System.out;
        out.println("!!! showDeductScoreReason 00");
        if (ExamConstants.isTutorialShown) {
            out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: "+totalPlayTime+", playTimeThresholdMin: "+playThresholdMin);
            computePlayTime();
            String finalResult = Integer.toString(stars);
            String playTime = Integer.toString(playTimeMin);
            String regMode;
            // Inside the tutorial branch this test is always true, so regMode is always "1" here.
            if (ExamConstants.isTutorialShown) {
                regMode = "1";
            } else {
                regMode = "2";
            }
            UploadPlayRecordTask uploadPlayRecordTask = (UploadPlayRecordTask) new UploadPlayRecordTask(this).execute("C", "Change", finalResult, playTime, regMode);

            mcDisplayWrong.setVisibility(View.GONE);
            listenAgainParent.setVisibility(View.GONE);

            int vo = 0;
            // An answer scoring 0 skips the deduction page and goes straight to saveResult.
            if(starsBeforeRepeat <=0) {
                out.println("!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: "+starsBeforeRepeat);
            }else if(repeatCount >0 &&totalPlayTime>playThresholdMin) {
                out.println("!!! showDeductScoreReason 02");
                vo = 1;
                deductScoreText.setText(getString(R.string.deduct_score_01));
                deductScorePage.setVisibility(View.VISIBLE);
                if(starsBeforeRepeat>=50) {
                    this.playDeductVo(vo);
                } else {
                    this.playDeductVo(4);
                }
                return;
            } else if(repeatCount >0 &&totalPlayTime<playThresholdMin) {
                out.println("!!! showDeductScoreReason 03");
                vo = 2;
                deductScoreText.setText(getString(R.string.deduct_score_02));
                deductScorePage.setVisibility(View.VISIBLE);

                if(starsBeforeRepeat>=50) {
                    this.playDeductVo(vo);
                } else {
                    this.playDeductVo(4);
                }
                return;
            } else if(repeatCount <=0 &&totalPlayTime>playThresholdMin) {
                out.println("!!! showDeductScoreReason 04");
                vo = 3;
                deductScoreText.setText(getString(R.string.deduct_score_03));
                deductScorePage.setVisibility(View.VISIBLE);

                if(starsBeforeRepeat>=50) {
                    this.playDeductVo(vo);
                } else {
                    this.playDeductVo(4);
                }
                return;
            } else if(repeatCount <=0 &&totalPlayTime<playThresholdMin) {
                out.println("!!! showDeductScoreReason 05");
            } else {
                return;
            }
        } else if (ExamConstants.isDebugMode) {
            // Debug mode only records the reasons: slow answers set isTestActive and any repeat
            // sets isResultShown.
            if(totalPlayTime>playThresholdMin) {
                ExamConstants.isTestActive = true;
            }
            if(repeatCount >0) {
                ExamConstants.isResultShown = true;
            }
            AssetLoader.appendBoolPrint(DebugLog.printAndStart(
                    new StringBuilder("!!! Change, GlobalVar.fullJourneyAnswerTimeTooLong 01: "), ExamConstants.isTestActive, out,
                    "!!! Change, GlobalVar.fullJourneyRepeatedTooMany 02: "), ExamConstants.isResultShown, out);
            mcDisplayWrong.setVisibility(View.GONE);
            listenAgainParent.setVisibility(View.GONE);
        }
        saveResult();

    }
    /**
     * Fills the wrong-answer panel with the player's and the model answers and marks wrong ones
     * red, then plays the matching voice-over or waits 2500 ms before step 11. For a half-right
     * answer, the right button moves into mcDisplayWrong, which keeps it visible when
     * showWrongAnswer slides mcPlayerAnswer away, and its model counterpart is hidden.
     */
    public final void showWrongPopup(){
        int wrongPopupStayTime = wrongPopupDelayMs;

        int state = answerTypeCode();

        if(ExamConstants.gradeLevel!=1) {
            ans01Play01Btn.setText(qType01Answers[answerIndex]);
            ans01Corr01Btn.setText(qType01Answers[posOfChange]);
            ans01Play02Btn.setText(qType02Answers[answerIndex2]);
            ans01Corr02Btn.setText(qType02Answers[typeOfChange]);

            switch(state) {
                case 0:
                case 3:
                    ScaledActivity.applyRedBackground(this,ans01Play01Btn,105);
                    ans01Play01Btn.setCompoundDrawables( wrongIcon, null, null, null);
                    ans01Play01Btn.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                    ScaledActivity.applyRedBackground(this,ans01Play02Btn,105);
                    ans01Play02Btn.setCompoundDrawables( wrongIcon, null, null, null);
                    ans01Play02Btn.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                    break;
                case 1:
                    // A view can have only one parent, so it must be removed from mcPlayerAnswer
                    // before addView; otherwise addView throws.
                    mcPlayerAnswer.removeView(ans01Play01Btn);
                    mcDisplayWrong.addView(ans01Play01Btn);
                    ScaledActivity.applyRedBackground(this,ans01Play02Btn,105);
                    ans01Play02Btn.setCompoundDrawables( wrongIcon, null, null, null);
                    ans01Play02Btn.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                    ans01Corr01Btn.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    ScaledActivity.applyRedBackground(this,ans01Play01Btn,105);
                    ans01Play01Btn.setCompoundDrawables( wrongIcon, null, null, null);
                    ans01Play01Btn.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                    mcPlayerAnswer.removeView(ans01Play02Btn);
                    mcDisplayWrong.addView(ans01Play02Btn);
                    ans01Corr02Btn.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            ans01Play01Btn.setText(qType01Answers[answerIndex]);
            ans01Corr01Btn.setText(qType01Answers[posOfChange]);

            ScaledActivity.applyRedBackground(this,ans01Play01Btn,105);
            ans01Play01Btn.setCompoundDrawables( wrongIcon, null, null, null);
            ans01Play01Btn.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
        }
        // The model answer panel stays hidden until showWrongAnswer slides it in.
        mcCorrectAnswer.setVisibility(View.INVISIBLE);
        mcDisplayWrong.setVisibility(View.VISIBLE);

        if(ExamConstants.videoUrl.equals("1")) {
            switch(state) {
                case 0:
                    playCorrectVo();
                    break;
                case 1:
                    playWrongVo();
                    break;
                case 2:
                    playPartAnswerVo();
                    break;
                case 3:
                    playPartBAnswerVo();
                    break;
            }
        } else {
            System.out.println("!!! showWrong(), VO off");
            handler.postDelayed(new PlaybackStepTask(this, 11), wrongPopupStayTime);
        }
    }

    // 0: both right, 1: position right only, 2: type right only, 3: wrong
    public final int answerTypeCode() {
        int state;
        // Grade 1 has only the position question, so the state is either 0 or 3.
        if(ExamConstants.gradeLevel ==1) {
            if(correctFlag) {
                state = 0;
            } else {
                state = 3;
            }
        } else {
            if(correctFlag) {
                if(typeCorrectFlag) {
                    state = 0;
                } else {
                    state = 1;
                }
            } else {
                if(typeCorrectFlag) {
                    state = 2;
                }else {
                    state = 3;
                }
            }
        }
        return state;
    }

    /**
     * Each voice-over method plays one clip, clears delayMs and posts its own step code (12, 13,
     * 17, 21) for the clip's end. Indexes 14 and 18 are the same file but lead to different steps.
     */
    public final void playCorrectVo() {
        playAudio(audioFiles[13]); // partCAnswer0.mp3
        audioDuration = player.getDuration();
        delayMs = 0;
        handler.postDelayed(new PlaybackStepTask(this, 12), audioDuration);
    }
    public final void playWrongVo() {
        playAudio(audioFiles[14]); // partCAnswer1.mp3
        audioDuration = player.getDuration();
        delayMs = 0;
        handler.postDelayed(new PlaybackStepTask(this, 13), audioDuration);
    }
    public final void playPartAnswerVo() {
        playAudio(audioFiles[18]); // partCAnswer1.mp3
        audioDuration = player.getDuration();
        delayMs = 0;
        handler.postDelayed(new PlaybackStepTask(this, 17), audioDuration);
    }
    public final void playPartBAnswerVo() {
        playAudio(audioFiles[22]); // partCAnswer2.mp3
        audioDuration = player.getDuration();
        delayMs = 0;
        handler.postDelayed(new PlaybackStepTask(this, 21), audioDuration);
    }

    /**
     * Replays the music from the answer page, which counts toward the repeat deduction. For grade
     * 2 and above it marks answerSubmitted so that startQuestion skips the opening voice-over. The
     * current clip is stopped rather than released; playAudio releases it on the next call.
     */
    public void mcRepeatMusic(View v)
    {
        repeatCount++;
        instruction.setText("");
        playMain1.setVisibility(View.VISIBLE);
        playMain2.setVisibility(View.GONE);

        if(ExamConstants.gradeLevel >=2) {
            answerSubmitted = true;
        }
        if(player!=null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            player.stop();
        }
        playSing();
    }
    /**
     * Disables the start button against repeat taps, shows the play panel and plays the first
     * prompt. setPlayDelay(500, 500) means the next step comes 500 ms after the clip with the
     * voice-over on, or after 1000 ms with it off.
     */
    public void startSection(View v)
    {
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);
        answerSubmitted = true;
        if(player!=null && player.isPlaying()) player.reset();
        startPart.setVisibility(View.GONE);
        instruction.setText(getString(R.string.sing_keychord));
        playParent.setVisibility(View.VISIBLE);
        playAudio(audioFiles[4]); // partCQuestion1.mp3
        setPlayDelay(questionDelayMs, 500);
        handler.postDelayed(new PlaybackFollowUpTask(this,1), audioDuration + delayMs);
    }
    /**
     * Both the next-section and show-result buttons lead to showDeductReason, which decides
     * whether a deduction page comes before saveResult.
     */
    public void nextSection(View v)
    {
        showDeductReason();
    }
    public void showResult(View v)
    {
        showDeductReason();
    }
    public void returnMenu(View v)
    {
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        Intent myIntent = new Intent(Change.this, SelectQuestion.class);
        Change.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }
    public void sectionVOon(View v)
    {
        LocalDataHelper.setLoginFlag(this, "Change");
        LocalDataHelper.loadVO(this);
        voOnImg.setVisibility(View.VISIBLE);
        voOnBtn.setVisibility(View.GONE);
    }

    /**
     * Confirms the internet warning by restarting at question 1.
     */
    public void popupConfirm(View v)
    {
        ExamConstants.maxScore=1;
        Intent myIntent = new Intent(Change.this, Change.class);
        Change.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void allDoneClose(View v)
    {
        allDonePopupBox.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View v)
    {
        stopAll();
        Intent myIntent = new Intent(Change.this, Store.class);
        Change.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View v)
    {
        buyMoreParent.setVisibility(View.GONE);
    }

    /**
     * Selecting the fifth tab fires the menu listener set in onCreate, so the tap is handled as a
     * tab change.
     */
    public void buyOtherGrade(View v)
    {
        ExamConstants.isAudioEnabled = true;
        bottomMenu.setSelectedItemId(R.id.m5);
    }

    // with VO on the voice-over length is used, otherwise the given default
    public final void setPlayDelay(int defaultDurationMs, int extraDelayMs) {
        audioDuration = ExamConstants.videoUrl.equals("1") ? player.getDuration() : defaultDurationMs;
        delayMs = extraDelayMs;
    }

    /**
     * Releases any previous clip, then opens the named asset from the voice folder for the current
     * language part (2, 3 or any other). prepare() is synchronous, so callers can read
     * getDuration() right away. The clip starts only with the voice-over on, so with it off the
     * clip is loaded and timed but not heard. Any exception is printed and the player stays
     * unstarted.
     */
    public final void playAudio(String s) {
        if(player!=null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            player.release();
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioFd = null;
        if(ExamConstants.partNumber == 2) {
            audioFd = AssetLoader.openAssetFromParts(new StringBuilder(),
                    ExamConstants.voiceCanadaPath, s, ExamConstants.rewardedAd);
        } else if(ExamConstants.partNumber == 3) {
            audioFd = AssetLoader.openAssetFromParts(new StringBuilder(),
                    ExamConstants.voiceMandarinPath, s, ExamConstants.nativeAd);
        } else {
            audioFd = AssetLoader.openAssetFromParts(new StringBuilder(),
                    ExamConstants.voiceEnglishPath, s, ExamConstants.bannerAd);
        }
        try {
            // The descriptor may point into a larger asset, so the offset and length are passed on
            // as well.
            player.setDataSource(audioFd.getFileDescriptor(), audioFd.getStartOffset(),
                    audioFd.getLength());
            player.prepare();
            if(ExamConstants.videoUrl.equals("1")) {player.start();}
            audioFd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + " ");
        }
        player.setOnCompletionListener(this);
    }

    /**
     * MediaPlayer.create returns a player that is already prepared, so start() is called directly
     * here.
     */
    public final void playResultRaw(int i) {
        resultPlayer = MediaPlayer.create(this, i);
        resultPlayer.setOnPreparedListener(this);
        resultPlayer.setOnCompletionListener(this);
        resultPlayer.start();
    }

    /**
     * Marks the first voice-over as played in memory and in local storage. After this,
     * playDeductVo plays its clips only at random.
     */
    public final void updateVoFirstPlay() {
        System.out.println("!!! updateVOfirstPlay");
        ExamConstants.isFirstLaunch=true;
        LocalDataHelper.updateVOfirstPlay(this,Boolean.toString(true));
        PrintStream out =System.out;
        AssetLoader.appendBoolPrint(
                new StringBuilder("!!! updateVOfirstPlay, VOfirstPlay: "),ExamConstants.isFirstLaunch,out);
    }

    /**
     * Adds 3000 ms of grace per answer click: 3000 per attempt at grade 1 and 6000 at grade 2 and
     * above, where there are two clicks.
     */
    public final void addMcTolerance() {
        int questionToleranceTime = 3000;
        int sectionNumber = ExamConstants.sectionNumber;

        mcTolerance = mcTolerance+=questionToleranceTime;

        PrintStream out =System.out;
        AssetLoader.appendLongPrint(
                new StringBuilder("!!! mcQuestionTolerance: "),mcTolerance,out);
    }

    /**
     * Records the first answer. Any view other than the first button counts as the second option.
     * The elapsed time is added to totalPlayTime. Grade 1 then ends the question with step 7.
     * Grade 2 and above restart the timer for the second question, move the repeat button down and
     * show the four type buttons.
     */
    public void qType1AnsClicked(View view)
    {
        if(view == qType01Ans01Btn)
        {
            answerIndex = 0;
            if(posOfChange==0)
            {
                System.out.println("!!! 01 true, qType01A01.getText(): "+ qType01Ans01Btn.getText()+", getString(R.string.change_qType01_ans01): "+getString(R.string.change_qType01_ans01)+", posOfChange: "+posOfChange);
                correctFlag=true;
            }
            else
            {
                System.out.println("!!! 02 false, qType01A01.getText(): "+ qType01Ans01Btn.getText()+", getString(R.string.change_qType01_ans01): "+getString(R.string.change_qType01_ans01)+", posOfChange: "+posOfChange);
                correctFlag=false;
            }
        }
        else
        {
            answerIndex = 1;
            if(posOfChange==1)
            {
                System.out.println("!!! 03 true, qType01A02.getText(): "+ qType01Ans02Btn.getText()+", getString(R.string.change_qType01_ans02): "+getString(R.string.change_qType01_ans02)+", posOfChange: "+posOfChange);
                correctFlag=true;
            }
            else
            {
                System.out.println("!!! 04 false, qType01A02.getText(): "+ qType01Ans02Btn.getText()+", getString(R.string.change_qType01_ans02): "+getString(R.string.change_qType01_ans02)+", posOfChange: "+posOfChange);
                correctFlag=false;
            }
        }

        PrintStream out3 =System.out;
        out3.println("!!! ============ 01 ============");

        addMcTolerance();
        out3.println("!!! mcQuestionTolerance: "+mcTolerance);
        out3.println("!!! longMcStartTime: "+mcStartTime);
        mcEndTime = System.currentTimeMillis();
        AssetLoader.appendLongPrint(
                new StringBuilder("!!! longMcEndTime00: "), mcEndTime,out3);
        mcDurationLast = (mcEndTime - mcStartTime);
        totalPlayTime = (totalPlayTime + mcDurationLast);
        AssetLoader.appendLongPrint(
                new StringBuilder("!!! totalUsedPlayTime: "),totalPlayTime,out3);
        if(ExamConstants.gradeLevel ==1) {
            repeatBtn.setVisibility(View.GONE);
            qType01Layout.setVisibility(View.GONE);
            handler.postDelayed(new PlaybackStepTask(this, 7), 200);

        } else {
            qType01Layout.setVisibility(View.GONE);
            mcStartTime = System.currentTimeMillis();

            qType01Layout.setVisibility(View.GONE);
            ScaledActivity.setButtonRelativeLayout(repeatBtn,1152,0,702,144);
            qType02Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the second answer. Any view not matched above counts as the fourth option. It then
     * hides the repeat button, adds this question's time and posts step 8.
     */
    public void qType2AnsClicked(View view)
    {
        PrintStream out;
        if(view == qType02Ans01Btn)
        {
            answerIndex2 = 0;
            if(typeOfChange==0)
            {
                System.out.println("!!! 01 true, qType02A01.getText(): "+ qType02Ans01Btn.getText()+", getString(R.string.change_qType02_ans01): "+getString(R.string.change_qType02_ans01)+", typeOfChange: "+typeOfChange);
                typeCorrectFlag=true;
            }
            else
            {
                System.out.println("!!! 02 false, qType02A01.getText(): "+ qType02Ans01Btn.getText()+", getString(R.string.change_qType02_ans01): "+getString(R.string.change_qType02_ans01)+", typeOfChange: "+typeOfChange);
                typeCorrectFlag=false;
            }
        }
        else if(view == qType02Ans02Btn)
        {
            answerIndex2 = 1;
            if(typeOfChange==1)
            {
                System.out.println("!!! 03 true, qType02A02.getText(): "+ qType02Ans02Btn.getText()+", getString(R.string.change_qType02_ans02): "+getString(R.string.change_qType02_ans02)+", typeOfChange: "+typeOfChange);
                typeCorrectFlag=true;
            }
            else
            {
                System.out.println("!!! 04 false, qType02A02.getText(): "+ qType02Ans02Btn.getText()+", getString(R.string.change_qType02_ans02): "+getString(R.string.change_qType02_ans02)+", typeOfChange: "+typeOfChange);
                typeCorrectFlag=false;
            }
        }
        else if(view == qType02Ans03Btn)
        {
            answerIndex2 = 2;
            if(typeOfChange==2)
            {
                System.out.println("!!! 05 true, qType02A03.getText(): "+ qType02Ans03Btn.getText()+", getString(R.string.change_qType02_ans03): "+getString(R.string.change_qType02_ans03)+", typeOfChange: "+typeOfChange);
                typeCorrectFlag=true;
            }
            else
            {
                System.out.println("!!! 06 false, qType02A03.getText(): "+ qType02Ans03Btn.getText()+", getString(R.string.change_qType02_ans03): "+getString(R.string.change_qType02_ans03)+", typeOfChange: "+typeOfChange);
                typeCorrectFlag=false;
            }
        }
        else
        {
            answerIndex2 = 3;
            if(typeOfChange==3)
            {
                System.out.println("!!! 07 true, qType02A04.getText(): "+ qType02Ans04Btn.getText()+", getString(R.string.change_qType02_ans04): "+getString(R.string.change_qType02_ans04)+", typeOfChange: "+typeOfChange);
                typeCorrectFlag=true;
            }
            else
            {
                System.out.println("!!! 08 false, qType02A04.getText(): "+ qType02Ans04Btn.getText()+", getString(R.string.change_qType02_ans04): "+getString(R.string.change_qType02_ans04)+", typeOfChange: "+typeOfChange);
                typeCorrectFlag=false;
            }
        }

        repeatBtn.setVisibility(View.GONE);



        answerSubmitted = true;

        out = System.out;
        out.println("!!! ============ 02 ============");

        addMcTolerance();
        out.println("!!! longMcStartTime: "+mcStartTime);
        mcEndTime = System.currentTimeMillis();

        AssetLoader.appendLongPrint(
                new StringBuilder("!!! longMcEndTime00: "), mcEndTime,out);

        mcDurationLast2 = (mcEndTime - mcStartTime);

        totalPlayTime = (totalPlayTime + mcDurationLast2);
        AssetLoader.appendLongPrint(
                new StringBuilder("!!! totalUsedPlayTime: "), totalPlayTime,out);

        qType02Layout.setVisibility(View.GONE);

        handler.postDelayed(new PlaybackStepTask(this, 8), 200);
    }

    /**
     * Cancels every pending step on both handlers, which halts the posted chains. It also closes
     * the question source, resets a playing clip and stops the recording player.
     */
    public final void stopAll() {
        handler.removeCallbacksAndMessages(null);
        secondHandler.removeCallbacksAndMessages(null);
        if(questionDb!=null) {
            questionDb.finish();
            questionDb=null;
        }

        if(player!=null && player.isPlaying()) player.reset();
        if(audioPlayer!=null) {
            audioPlayer.stopPlayer();
            audioPlayer=null;
        }
    }

    /**
     * Restarts with the same ExamConstants.maxScore, which onCreate turns into lastPlayedIndex, so
     * the same question loads again.
     */
    public void tryAgain(View v)
    {
        System.out.println("!!! try again quesNo: "+ ExamConstants.maxScore);
        Intent myIntent = new Intent(Change.this, Change.class);
        Change.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Plays the clip naming the correct type (typeOfChange 0–3 maps to indexes 30–33). It then
     * posts step 25 for 100 ms after the clip, or after 1100 ms with the voice-over off.
     */
    public static void playTypeAnswer(Change change) {
        switch(change.typeOfChange) {
            case 0:
                change.playAudio(audioFiles[30]);
                break;
            case 1:
                change.playAudio(audioFiles[31]);
                break;
            case 2:
                change.playAudio(audioFiles[32]);
                break;
            case 3:
                change.playAudio(audioFiles[33]);
                break;
        }
        change.setPlayDelay(change.timelockDelayMs, 100);
        change.handler.postDelayed(new PlaybackStepTask(change, 25), change.audioDuration + change.delayMs);
    }

    /**
     * Plays the clip for noteNum 1–4 (indexes 24–27), then posts step 23 for 100 ms after the
     * current clip ends.
     */
    public static void playNoteAnswer(Change change) {
        int delayMs = 100;
        switch(change.noteNum) {
            case 1:
                change.playAudio(audioFiles[24]);
                break;
            case 2:
                change.playAudio(audioFiles[25]);
                break;
            case 3:
                change.playAudio(audioFiles[26]);
                break;
            case 4:
                change.playAudio(audioFiles[27]);
                break;
        }
        int duration = change.player.getDuration();
        change.handler.postDelayed(new PlaybackStepTask(change, 23), duration + delayMs);
    }

    /**
     * Plays the position clip for posOfChange 0 or 1 (indexes 28–29), then posts step 24 for 100
     * ms after it.
     */
    public static void playPosAnswer(Change change) {
        switch(change.posOfChange) {
            case 0:
                change.playAudio(audioFiles[28]);
                break;
            case 1:
                change.playAudio(audioFiles[29]);
                break;
        }
        int delayMs = 100;
        int duration = change.player.getDuration();
        change.handler.postDelayed(new PlaybackStepTask(change, 24), duration + delayMs);
    }

    /**
     * Leaves the time-lock popup for the question list, cancelling pending steps first.
     */
    public void timelockLater(View v)
    {
        stopAll();
        Intent myIntent3 = new Intent(Change.this, SelectQuestion.class);
        Change.this.startActivity(myIntent3);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * When the local lock is active, shows the lock popup, logs the view and starts follow-up 8 on
     * a new thread; otherwise it loads the question at once.
     */
    public final void showTimeLock() {
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            timelockParent.setVisibility(View.VISIBLE);
            ScaledActivity.logAddPaymentInfo(analytics, "Aurabook_ABRSM_17a", "Time Lock", "Upsell page - time lock - View",
                    ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
            new Thread(new PlaybackFollowUpTask(this, 8)).start();
        } else {
            loadQuestion();
        }
    }

    // Shows the remaining lock time as hh:mm:ss and refreshes every second
    public static void updateTimeLock(Change change) {
        PrintStream out =System.out;
        DebugLog.printValue(
                new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart,out);
        // pageStart is read as seconds left. For example, 3725 gives 1 h, then (3725 − 3600) / 60
        // = 2 min, and 3725 % 60 = 5 s, shown as "01:02:05". Hours above 99 are shown as 99, and
        // single digits are padded with 0.
        int remaining = ExamConstants.pageStart;
        int hours = remaining / 3600;
        int minutes = (remaining-3600*hours) / 60;
        int seconds = remaining%60;

        String nowTime = (hours > 99 ? "99" : hours >= 10 ? AssetLoader.concatIntString(hours, "") : "0" + hours) + ":"
                + (minutes > 59 ? "59" : minutes >= 10 ? AssetLoader.concatIntString(minutes, "") : "0" + minutes) + ":"
                + (seconds <= 59 ? seconds >= 10 ? AssetLoader.concatIntString(seconds, "") : "0" + seconds : "59");
        TextView timelockMsg02  = (TextView) change.findViewById(R.id.timelock_msg02);
        timelockMsg02.setText(nowTime);

        // Re-posts follow-up 7 each second, so the countdown runs until stopAll clears the
        // handler.
        change.handler.postDelayed(new PlaybackFollowUpTask(change,7), 1000);
    }

    /**
     * Logs the purchase tap, stops everything and opens the store.
     */
    public void timelockBuy(View v)
    {
        ScaledActivity.logAddToWishlist(analytics,"Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order",
                ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(),
                ExamConstants.gradeLevel);
        stopAll();

        Intent myIntent2 = new Intent(Change.this, Store.class);
        Change.this.startActivity(myIntent2);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Replays the player's own recording with an animation. Step 5 is posted on secondHandler for
     * when the recording ends, and step 6 is posted on handler 1500 ms later; stopAll clears both
     * handlers.
     */
    public void listenAgain(View v)
    {
        mcDisplayWrong.setVisibility(View.GONE);
        listenAgainParent.setVisibility(View.VISIBLE);
        delayMs = 1500;

        // The samples are saved before the wave file is played back, because playback reads that
        // file.
        questionDb.saveSamples();
        AudioManager am= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The pause and animation happen only when playAudioLogged returns true; resumePlayer is
        // then called in every case.
        if (audioPlayer.playAudioLogged(this,WaveAnalyzer.getPlayWavePath())) {
            audioPlayer.pausePlayer();
            listenAgainAnim.playAnimation();
        }
        audioPlayer.looping=false;

        audioPlayer.resumePlayer();
        secondHandler.postDelayed(new PlaybackFollowUpTask(this,5),questionDbAlt.getDurationMillis());
        handler.postDelayed(new PlaybackFollowUpTask(this,6),  questionDbAlt.getDurationMillis() + delayMs);

    }
}
