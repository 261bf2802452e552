package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import audio.ClapDetector;
import android.content.Intent;
import app.settings.ExamConstants;
import app.feature.steps.FeatureG8Sequence;
import app.feature.steps.FeatureG8Step3;
import app.feature.steps.FeatureG8Step5;
import app.feature.steps.FeatureG8StructureStep;
import app.feature.steps.StructureAnswerStep;
import app.feature.steps.StructureAnswerStep2;
import app.feature.steps.TextureAnswerStep;
import app.feature.steps.TimedStepG8;
import android.text.SpannableString;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.graphics.Color;
import android.util.Log;
import app.data.AppStorage;
import app.base.ScaledActivity;
import app.feature.steps.FeatureG8Step7;
import app.feature.steps.FeatureG8Step8;
import app.feature.steps.Feature8Sequencer;
import app.feature.steps.AnswerFollowRunnable;
import com.alrerio.abrsm8.R;
import app.local.LocalDataHelper;
import app.feature.steps.CharacterSequenceStep;
import app.feature.steps.FeatureG8PlayRunner;
import app.feature.steps.FeatureG8Step;
import app.feature.steps.FeatureG8Step2;
import app.feature.steps.FeatureG8Step4;
import app.feature.steps.FeatureG8StepRunnable;
import app.feature.steps.G8AnimationStep;
import app.feature.steps.StepRunnable;
import app.feature.steps.TextureStep;
import java.util.Random;
import app.audio.paths.DebugLog;
import android.view.ViewGroup;
import android.view.ViewParent;
import app.feature.steps.AnswerButtonTask;
import app.feature.steps.AnimationStepG8;
import app.feature.steps.StructureStepRunnerG8;
import java.io.PrintStream;
import app.feature.steps.FeatureG8Sequence2;
import app.feature.steps.AnswerResultRunnable;
import java.util.concurrent.TimeUnit;
import app.download.UploadFullPlayRecordTask;
import app.feature.steps.FeatureG8Step6;
import app.feature.steps.FeatureG8StepRunner;
import app.feature.steps.FeatureStepTask;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.sing.SingG678;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import app.analytics.AnalyticsTracker;
import app.ui2.CallbackHandler;
import display.WindowUtils;
import android.view.MotionEvent;
import android.graphics.Typeface;
import android.util.TypedValue;
import androidx.core.content.ContextCompat;
import fonts.FontLoader;
import app.download.QuestionDownloadTask;
import app.download.UploadPlayRecordTask;
import app.download.UploadTask;
import app.feature.steps.CharacterAnswerStep;
import app.feature.steps.CharacterAnswerStep2;
import session.SessionState;
import android.media.AudioManager;
import com.facebook.c0_2;
import com.alrerio.abrsm8.store.Store;
import app.ui.AssetLoader;

/**
 * Grade 8 Part D feature exercises. Declares the audio file tables, the score and
 * state arrays, and the view, player, animator and timing fields of the screen.
 *
 * Activity that runs a question flow driven by audio. Each step plays a clip and then posts the
 * next step on handler once the clip's duration has passed. It also listens for media preparation,
 * media completion and touch events.
 *
 * Static helpers take the activity as g and drive its panels, audio and timed steps. questionStage
 * and attemptCount are static, so every instance shares them.
 *
 * Shows feedback after a wrong answer.
 *
 * Sorting exercise screen. The static completion flags outlive a single instance of the activity
 * within the process, so the home screen reflects progress made earlier.
 *
 * Drives the answer buttons. It slides them off or across the screen, fills their text from
 * ExamConstants and chains each next step through handler. It also listens for MediaPlayer
 * prepared and completion events and for touches.
 *
 * Activity for one question. It plays clips through two players and moves between stages by
 * posting step runners on its handler, keyed by currentAnswerCode and currentPartIndex.
 *
 * Screen for one feature-listening question set. It receives media player prepare and completion
 * callbacks and touch events directly, so this activity must stay registered as the listener for
 * any player or view that uses them.
 *
 * This activity runs one feature section. It plays instruction and question clips, offers four
 * composer choices in random order, turns the score into 0 to 50 stars, and records the result in
 * SessionState.
 *
 * Answer handler for a multi-part question flow; the answer arrays below carry choices from one
 * part into the branching of later parts.
 */
public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        View.OnTouchListener {
    /**
     * Static, so one value is shared by all instances and survives this activity being recreated
     * while the process lives. It starts again at 0 in a new process.
     */
    public static int savedCount1;
    public static int savedCount2;
    public static int savedCount3;
    public static int savedCount4;
    public static int savedCount5;
    public static int savedCount6;
    public static int savedCount7;
    public static int savedCount8;
    public static int savedCount9;
    public static int savedCount10;
    public static int savedCount11;
    /**
     * Static like the savedCount fields: shared by all instances, kept while the process lives,
     * and 0 in a new process.
     */
    public static int savedState1;
    public static int savedState2;
    public static int savedState3;
    /**
     * final fixes only the array reference. The three slots stay writable, and because the field
     * is static, every instance of this activity shares the same slots. All slots start at 0.
     */
    public static final int[] RECENT_PICKS_1 = new int[3];
    public static final int[] RECENT_PICKS_2 = new int[3];
    public static final int[] RECENT_PICKS_3 = new int[3];
    public static final int[] RECENT_PICKS_4 = new int[3];
    public static final int[] RECENT_PICKS_5 = new int[3];
    public static final int[] RECENT_PICKS_6 = new int[3];
    public static final int[] RECENT_PICKS_7 = new int[3];
    public static final int[] RECENT_PICKS_8 = new int[3];
    public static final int[] RECENT_PICKS_9 = new int[3];
    public static final int[] RECENT_PICKS_10 = new int[3];
    public static final int[] RECENT_PICKS_11 = new int[3];
    public static final int[] RECENT_PICKS_12 = new int[3];
    /**
     * Unlike the other RECENT_PICKS arrays, this one has four slots, so valid indices run from 0
     * to 3.
     */
    public static final int[] RECENT_PICKS_OF_FOUR = new int[4];
    public static final int[] RECENT_PICKS_13 = new int[3];
    public static final int[] RECENT_PICKS_14 = new int[3];
    public static final int[] RECENT_PICKS_15 = new int[3];
    public static final int[] RECENT_PICKS_16 = new int[3];
    public static final int[] RECENT_PICKS_17 = new int[3];
    public static final int[] RECENT_PICKS_18 = new int[3];
    public static final int[] RECENT_PICKS_19 = new int[3];
    public static final int[] RECENT_PICKS_20 = new int[3];
    public static final int[] RECENT_PICKS_21 = new int[3];
    /**
     * 120 slots with valid indices 0 to 119, all 0 until written. Static, so the order is shared
     * across instances.
     */
    public static final int[] answerHistory = new int[120];
    // Music clips played as the questions' extracts
    public static final String[] a8dTrackFiles = {"A8D001.mp3", "A8D002.mp3", "A8D003.mp3", "A8D004.mp3", "A8D005.mp3",
            "A8D006.mp3", "A8D007.mp3", "A8D008.mp3", "A8D009.mp3", "A8D010.mp3", "A8D011.mp3", "A8D012.mp3",
            "A8D013.mp3", "A8D014.mp3", "A8D015.mp3", "A8D016.mp3", "A8D017.mp3", "A8D018.mp3", "A8D019.mp3",
            "A8D020.mp3", "A8D021.mp3", "A8D022.mp3", "A8D023.mp3", "A8D024.mp3", "A8D025.mp3", "A8D026.mp3",
            "A8D027.mp3", "A8D028.mp3", "A8D029.mp3", "A8D030.mp3", "A8D031.mp3", "A8D032.mp3", "A8D033.mp3",
            "A8D034.mp3", "A8D035.mp3", "A8D036.mp3", "A8D037.mp3", "A8D038.mp3", "A8D039.mp3", "A8D040.mp3",
            "A8D041.mp3", "A8D042.mp3", "A8D043.mp3", "A8D044.mp3", "A8D045.mp3", "A8D046.mp3", "A8D047.mp3",
            "A8D048.mp3"};
    /**
     * The 31 entries are not in name order. partDNewQuestion00b8, 00b9 and 00c1 come last, after
     * store_swipe.mp3, at indices 28 to 30. Index 21 is the only .wav. Inserting an entry anywhere
     * but the end changes the file at every later index.
     */
    public static final String[] partNewQuestionFiles = {"partDNewQuestion00.mp3", "partDNewQuestion00a.mp3", "partDNewQuestion00b2.mp3",
            "partDNewQuestion00b3.mp3", "partDNewQuestion00b4.mp3", "partDNewQuestion00b5.mp3",
            "partDNewQuestion00b6.mp3", "partDNewQuestion00b7.mp3", "partDNewQuestion00c.mp3", "feature2.mp3",
            "feature3.mp3", "feature4.mp3", "feature5.mp3", "feature6.mp3", "feature7.mp3", "feature8.mp3",
            "feature9.mp3", "partD2AnswerFinal2.mp3", "partD2AnswerFinal1.mp3", "partAAnswer16.mp3",
            "partAAnswer16a.mp3", "music_playnote.wav", "partCRepeat1.mp3", "partCRepeat2.mp3", "partCRepeat3.mp3",
            "partCTimeCheck0.mp3", "partCTimeCheck1 .mp3", "store_swipe.mp3", "partDNewQuestion00b8.mp3",
            "partDNewQuestion00b9.mp3", "partDNewQuestion00c1.mp3"};
    /**
     * Indices 0 and 1 are the two question clips, and answer clips start at index 2. The 41
     * entries give valid indices 0 to 40.
     */
    public static final String[] partD2AudioFiles = {"partD2Question1.mp3", "partD2Question2.mp3", "partD2Answer11.mp3",
            "partD2Answer12.mp3", "partD2Answer13.mp3", "partD2AnswerB1.mp3", "partD2AnswerA2.mp3",
            "partD2Answer21.mp3", "partD2Answer23.mp3", "partD2Answer31.mp3", "partD2Answer32.mp3",
            "partD2Answer33.mp3", "partD2Answer41.mp3", "partD2Answer45.mp3", "partD2AnswerA1.mp3",
            "partD2Answer51.mp3", "partD2Answer52.mp3", "partD2Answer54.mp3", "partD2Answer56.mp3",
            "partD2Answer61.mp3", "partD2Answer71.mp3", "partD2Answer76.mp3", "partD2Answer81.mp3",
            "partD2Answer82.mp3", "partD2Answer86.mp3", "partD2Answer91.mp3", "partD2Answer93.mp3",
            "partD2Answer95.mp3", "partD2Answer96.mp3", "partD2Answer101.mp3", "partD2Answer111.mp3",
            "partD2Answer117.mp3", "partD2Answer121.mp3", "partD2Answer122.mp3", "partD2Answer127.mp3",
            "partD2Answer131.mp3", "partD2Answer133.mp3", "partD2Answer137.mp3", "partD2Answer138.mp3",
            "partD2Answer141.mp3", "partD2Answer143.mp3"};
    /**
     * Besides the D3 clips, this table ends with partD3Question3.mp3 at index 43 and the seven
     * partD10 clips at indices 44 to 50, for 51 entries in all.
     */
    public static final String[] partD3AudioFiles = {"partD3Question1.mp3", "partD3Question2.mp3", "partD3Answer01.mp3",
            "partD3Answer02.mp3", "partD3Answer03.mp3", "partD3Answera1.mp3", "partD3Answera2.mp3",
            "partD3Answera3.mp3", "partD3Answera4.mp3", "partD3Answer04.mp3", "partD3Answer11.mp3",
            "partD3Answer12.mp3", "partD3Answerc1.mp3", "partD3Answerb3.mp3", "partD3Answerb4.mp3",
            "partD3Answerb5.mp3", "partD3Answer21.mp3", "partD3Answer22.mp3", "partD3Answerb1.mp3",
            "partD3Answerb2.mp3", "partD3Answer31.mp3", "partD3Answerc2.mp3", "partD3Answer32.mp3",
            "partD3Answer41.mp3", "partD3Answer51.mp3", "partD3Answer52.mp3", "partD3Answer53.mp3",
            "partD3Answer54.mp3", "partD3Answer55.mp3", "partD3Answer61.mp3", "partD3Answer62.mp3",
            "partD3Answer63.mp3", "partD3Answer71.mp3", "partD3Answer81.mp3", "partD3Answer82.mp3",
            "partD3Answer83.mp3", "partD3Answer84.mp3", "partD3Answer85.mp3", "partD3Answer91.mp3",
            "partD3Answer92.mp3", "partD3Answer93.mp3", "partD3Answer94.mp3", "partD3Answer95.mp3",
            "partD3Question3.mp3", "partD10Question1.mp3", "partD10Answer1.mp3", "partD10Answer2a.mp3",
            "partD10Answer2b.mp3", "partD10Answer3a.mp3", "partD10Answer3b.mp3", "partD10Answer3c.mp3"};
    /**
     * Indices 0 to 2 are texture1.mp3 to texture3.mp3 and index 3 is partD6Question1.mp3.
     * partD6Answer136.mp3 sits last, at index 57, out of number order, so inserting a clip before
     * it moves it.
     */
    public static final String[] partD6AudioFiles = {"texture1.mp3", "texture2.mp3", "texture3.mp3", "partD6Question1.mp3",
            "partD6Question2a.mp3", "partD6Question2b.mp3", "partD6Question3a.mp3", "partD6Question3b.mp3",
            "partD6Question3c.mp3", "partD6Question3d.mp3", "partD6Answer11.mp3", "partD6Answer21.mp3",
            "partD6Answer22.mp3", "partD6Answer31.mp3", "partD6Answer32.mp3", "partD6Answer41.mp3",
            "partD6Answer51.mp3", "partD6Answer52.mp3", "partD6Answer61.mp3", "partD6Answer62.mp3",
            "partD6Answer63.mp3", "partD6Answer64.mp3", "partD6Answer65.mp3", "partD6Answer66.mp3",
            "partD6Answer71.mp3", "partD6Answer72.mp3", "partD6Answer73.mp3", "partD6Answer81.mp3",
            "partD6Answer91.mp3", "partD6Answer94.mp3", "partD6Answer95.mp3", "partD6Answer101.mp3",
            "partD6Answer102.mp3", "partD6Answer103.mp3", "partD6Answer104.mp3", "partD6Answer111.mp3",
            "partD6Answer112.mp3", "partD6Answer113.mp3", "partD6Answer114.mp3", "partD6Answer121.mp3",
            "partD6Answer131.mp3", "partD6Answer132.mp3", "partD6Answer133.mp3", "partD6Answer134.mp3",
            "partD6Answer135.mp3", "partD6Answer141.mp3", "partD6Answer142.mp3", "partD6AnswerA1.mp3",
            "partD6AnswerA2.mp3", "partD6AnswerA3.mp3", "partD6AnswerA41.mp3", "partD6AnswerA42.mp3",
            "partD6AnswerB1.mp3", "partD6AnswerB2.mp3", "partD6AnswerB3.mp3", "partD6AnswerB4.mp3",
            "partD6AnswerB5.mp3", "partD6Answer136.mp3"};
    /**
     * Indices 0 to 6 are question clips (partD7Question...), and answer clips start at index 7.
     */
    public static final String[] partD7AudioFiles = {"partD7Question1.mp3", "partD7Question1a.mp3", "partD7Question2a.mp3",
            "partD7Question3a1.mp3", "partD7Question3a2.mp3", "partD7Question3b1.mp3", "partD7Question3b2.mp3",
            "partD7Answer11.mp3", "partD7Answer12.mp3", "partD7Answer13.mp3", "partD7Answer14.mp3",
            "partD7Answer15.mp3", "partD7Answer16.mp3", "partD7Answer21.mp3", "partD7Answer22.mp3",
            "partD7Answer31.mp3", "partD7Answer41.mp3", "partD7Answer51.mp3", "partD7Answer61.mp3",
            "partD7Answer62.mp3", "partD7Answer63.mp3", "partD7Answer71.mp3", "partD7Answer72.mp3",
            "partD7Answer81.mp3", "partD7Answer82.mp3", "partD7Answer83.mp3", "partD7Answer91.mp3",
            "partD7Answer92.mp3", "partD7Answer101.mp3", "partD7Answer102.mp3", "partD7Answer103.mp3",
            "partD7Answer111.mp3", "partD7Answer112.mp3", "partD7Answer121.mp3", "partD7Answer131.mp3",
            "partD7Answer132.mp3", "partD7Answer141.mp3", "partD7Answer142.mp3", "partD7Answer151.mp3",
            "partD7Answer152.mp3", "partD7Answer161.mp3", "partD7Answer171.mp3", "partD7Answer172.mp3",
            "partD7Answer173.mp3", "partD7Answer181.mp3", "partD7Answer182.mp3", "partD7Answer183.mp3",
            "partD7Answer191.mp3", "partD7Answer192.mp3", "partD7Answer193.mp3", "partD7Answer201.mp3",
            "partD7Answer202.mp3", "partD7Answer211.mp3", "partD7Answer212.mp3", "partD7Answer213.mp3",
            "partD7Answer214.mp3", "partD7Answer221.mp3", "partD7Answer222.mp3", "partD7Answer223.mp3",
            "partD7Answer231.mp3", "partD7Answer241.mp3", "partD7Answer242.mp3", "partD7Answer243.mp3",
            "partD7Answer251.mp3", "partD7Answer252.mp3", "partD7Answer253.mp3", "partD7Answer254.mp3",
            "partD7Answer255.mp3", "partD7Answer261.mp3", "partD7Answer262.mp3", "partD7Answer263.mp3",
            "partD7Answer264.mp3", "partD7Answer265.mp3", "partD7AnswerC1.mp3", "partD7AnswerC2.mp3",
            "partD7AnswerC3.mp3", "partD7AnswerD1.mp3", "partD7AnswerD2.mp3", "partD7AnswerD3.mp3",
            "partD7AnswerE1.mp3", "partD7AnswerE2.mp3", "partD7AnswerE3.mp3", "partD7AnswerE4.mp3",
            "partD7AnswerE5.mp3", "partD7AnswerF11.mp3", "partD7AnswerF12.mp3", "partD7AnswerF13.mp3",
            "partD7AnswerF21.mp3", "partD7AnswerF22.mp3", "partD7AnswerF23.mp3", "partD7AnswerF31.mp3",
            "partD7AnswerF32.mp3", "partD7AnswerF41.mp3", "partD7AnswerF42.mp3", "partD7AnswerG1.mp3",
            "partD7AnswerG2.mp3"};
    /**
     * Entry 0 is the string "0", not a clip name, so reason clips start at index 1. Past index 9
     * the number in the name no longer matches the index: index 10 is creason1010.mp3, index 14 is
     * creason1014.mp3 and index 35 is creason1035.mp3. The table has 36 entries, so real clip
     * indices run from 1 to 35.
     */
    public static final String[] creasonAudioFiles = {"0", "creason1.mp3", "creason2.mp3", "creason3.mp3", "creason4.mp3",
            "creason5.mp3", "creason6.mp3", "creason7.mp3", "creason8.mp3", "creason9.mp3", "creason1010.mp3",
            "creason11.mp3", "creason12.mp3", "creason13.mp3", "creason1014.mp3", "creason1015.mp3", "creason16.mp3",
            "creason17.mp3", "creason18.mp3", "creason19.mp3", "creason20.mp3", "creason21.mp3", "creason22.mp3",
            "creason1023.mp3", "creason1024.mp3", "creason1025.mp3", "creason1026.mp3", "creason1027.mp3",
            "creason1028.mp3", "creason1029.mp3", "creason1030.mp3", "creason1031.mp3", "creason1032.mp3",
            "creason1033.mp3", "creason1034.mp3", "creason1035.mp3"};
    public BottomNavigationView bottomNavigation;
    public TextView timerText;
    public LottieAnimationView celebrationLottie;
    public int d6Index;
    public MenuItem navItem1;
    public TextView timerLabel;
    public TextView celebrationText;
    public int d7Index;
    public MenuItem navItem2;
    public Button optionButton5;
    public RelativeLayout levelLayout;
    public RelativeLayout premiumLayout;
    public int d10Index;
    public MenuItem navItem3;
    public Drawable optionBackground;
    public TextView levelTitleText;
    public ImageView premiumImage;
    public int textureIndex;
    public MenuItem navItem4;
    public TextView optionsHintText;
    public TextView levelText1;
    public TextView premiumTitleText;
    public MenuItem navItem5;
    public RelativeLayout choiceLayout;
    public TextView levelText2;
    public TextView premiumMessageText;
    public int playedClipCount1;
    public long startTimeMillis;
    public TextView choiceTitleText;
    public TextView levelText3;
    public TextView premiumPriceText;
    public long endTimeMillis;
    public TextView levelText4;
    public Button premiumBuyButton;
    public int timerSeconds;
    public RelativeLayout levelButtonLayout;
    public RelativeLayout timeLockLayout;
    public int playedClipCount2;
    public boolean timerRunning;
    public Button levelButton1;
    public ImageView timeLockImage;
    public RelativeLayout headerLayout;
    public Button levelButton2;
    public TextView timeLockTitleText;
    public int playedClipCount3;
    public ImageView headerLogo;
    public Button levelButton3;
    public TextView timeLockMessageText;
    public int playedClipCount4;
    public ImageView headerIcon;
    public Button levelButton4;
    public TextView timeLockRemainingText;
    public RelativeLayout introLayout;
    public RelativeLayout reasonLayout;
    public RelativeLayout menuLayout;
    public TextView timeLockNoteText;
    public ImageView introImage;
    public TextView reasonTitleText;
    public Button menuButton1;
    public ImageView timeLockIcon;
    public TextView introText;
    public Button reasonButton1;
    public Button menuButton2;
    public Button timeLockOkButton;
    public int currentScore;
    public Button introStartButton;
    public Button reasonButton2;
    public Button menuButton3;
    public Button timeLockBuyButton;
    public int bestScore;
    public ImageView questionImage;
    public Button reasonButton3;
    public Button menuButton4;
    public RelativeLayout confirmLayout;
    public ImageView questionIcon;
    public Button reasonButton4;
    public Button menuButton5;
    public ImageView confirmImage;
    public int bonusScore;
    public TextView questionText;
    public Button reasonButton5;
    public Button menuButton6;
    public TextView confirmTitleText;
    public int penaltyScore;
    public ImageView questionBadge;
    public Button reasonButton6;
    public Button menuButton7;
    public TextView confirmMessageText;
    public Button playButton;
    public Button reasonButton7;
    public Drawable normalButtonDrawable;
    public ImageView confirmIcon;
    public int questionNumber;
    public RelativeLayout progressLayout;
    public Button reasonButton8;
    public Drawable selectedButtonDrawable;
    public Button confirmYesButton;
    public ImageView progressImage;
    public Button reasonButton9;
    public Drawable disabledButtonDrawable;
    public Button confirmNoButton;
    /**
     * After release(), a MediaPlayer cannot be reused; calling start(), stop() or seekTo() on it
     * throws IllegalStateException. start() before the player is prepared throws the same
     * exception.
     */
    public MediaPlayer questionPlayer;
    public TextView progressText;
    public Button reasonButton10;
    public RelativeLayout answerButtonLayout;
    public RelativeLayout doneLayout;
    public MediaPlayer answerPlayer;
    public Button answerButton1;
    public ImageView doneImage;
    public MediaPlayer effectPlayer;
    public Button answerButton2;
    public TextView doneText;
    public TextView scoreText;
    public boolean questionAnswered;
    public Button answerButton3;
    public ImageView doneBadge;
    public Button scoreButton;
    public boolean answerChecked;
    public Button answerButton4;
    public Button doneRetryButton;
    public RelativeLayout answerLayout;
    public boolean isReplaying;
    /**
     * null until assigned. Its length is not fixed here, so any index range comes from the array
     * assigned later.
     *
     * Rebuilt by resetAnswerLayout: four buttons in character mode, three in style mode.
     */
    public Button[] answerButtons;
    public Button doneNextButton;
    public ImageView answerImage;
    public boolean isMuted;
    public int correctAnswer;
    public RelativeLayout feedbackLayout;
    public boolean isLastQuestion;
    public int selectedAnswer;
    public ImageView feedbackImage;
    public boolean reasonShown;
    public int answerCount;
    public ImageView arrowImage;
    public TextView feedbackText;
    public boolean choiceShown;
    public ImageView starIcon;
    public boolean optionsShown;
    public LottieAnimationView starAnimation;
    public TextView starCountText;
    public boolean resultShown;
    public LottieAnimationView clapAnimation;
    public int answerTableIndex;
    public Button continueButton;
    public RelativeLayout summaryLayout;
    public ObjectAnimator pulseAnimator;
    public LottieAnimationView loadingAnimation;
    public ImageView resultImage;
    public TextView summaryText;
    public ObjectAnimator fadeAnimator;
    public LottieAnimationView confettiAnimation;
    public int rowIndex;
    public RelativeLayout resultLayout;
    public Button summaryButton1;
    public ObjectAnimator slideAnimator;
    public int columnIndex;
    public TextView resultText;
    public Button summaryButton2;
    public RelativeLayout hintLayout;
    public Button summaryButton3;
    public RelativeLayout popupLayout;
    public ImageView hintImage;
    public Button summaryButton4;
    public ImageView popupImage;
    public Button summaryButton5;
    public TextView popupText;
    public int matrixValue;
    /**
     * An AssetFileDescriptor keeps an open file descriptor until close() is called on it.
     */
    public AssetFileDescriptor afd;
    public Button summaryButton6;
    public RelativeLayout tableLayout;
    public int audioIndex;
    public Button summaryButton7;
    public RelativeLayout tableContainer;
    public long playStartTime;
    public long playEndTime;
    public long pausedTime;
    public ImageView backIcon;
    public RelativeLayout optionsLayout;
    public TextView titleText;
    public TextView optionsTitleText;
    public ImageButton helpButton;
    public ImageView helpIcon;
    public int d2Index;
    public AnalyticsTracker analyticsTracker;
    public RelativeLayout timerLayout;
    public TextView helpText;
    public int d3Index;
    /**
     * The length is fixed at 5, giving indices 0 to 4. Each slot is null until a view is stored in
     * it.
     *
     * Five slots filled from star_01_small to star_05_small in onCreate, in the same order as
     * bigStarViews. Index i in both arrays refers to the same position.
     */
    public final ImageView[] choiceIcons = new ImageView[5];
    public int displayDelay = 110;
    /**
     * Like choiceIcons, this holds five slots that stay null until assigned.
     *
     * Five slots filled from star_01 to star_05 in onCreate. They stay null if onCreate finishes
     * early.
     */
    public final ImageView[] bigStarViews = new ImageView[5];
    /**
     * Stays null until a detector is created, so callers have to handle null before first use.
     *
     * Stays null unless onCreate passes the isDownloading check. Code that reads it must allow for
     * null after an early finish.
     */
    public ClapDetector clapDetector = null;
    public int animationDuration = 500;
    public boolean audioPrepared = false;
    // Scheduling handler
    /**
     * Handler() with no Looper argument binds to the Looper of the thread that runs this field
     * initializer. An Activity is constructed on the main thread, so runnables posted here run on
     * the UI thread and may touch the views declared in this class.
     *
     * Created during construction on the main thread, so the Runnables posted to it run on that
     * thread and can touch the views.
     *
     * A Handler built with no arguments uses the looper of the thread that creates the activity,
     * so the posted steps run on that thread.
     *
     * A Handler built without a Looper binds to the thread that constructs the activity, so the
     * posted steps run on the UI thread and may touch views.
     *
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     *
     * mcRepeatMusic replaces this handler, so code that posts work should read the field each time
     * rather than keep an older reference.
     *
     * Created with no Looper argument, so posted steps run on the thread that built the activity.
     * releaseMedia drops every pending one.
     *
     * The Handler is created on the thread building the activity, so every posted step runs on the
     * UI thread.
     */
    public Handler handler = new Handler();
    public int reasonIndex = 0;
    /**
     * Two slots, the size View.getLocationOnScreen and View.getLocationInWindow fill (x first,
     * then y). As a field, the same array can be refilled on each call.
     */
    public final int[] locationBuffer = new int[2];
    /**
     * Both totals start at 0 for each new instance, unlike the static counters above.
     */
    public long totalUsedPlayTime = 0L;
    public long maxPlayTime = 0L;
    public boolean timeLimitReached = false;
    /**
     * Per-instance counters that start at 0 whenever the activity is created again.
     */
    public int correctCount = 0;
    public int wrongCount = 0;
    public int playCount = 0;
    public int animationDelay = 2250;
    // Fixed per-instance values, assigned once in the constructor
    public final int presetValue1;
    public final int presetValue2;
    public final int presetValue3;
    public final int presetValue4;
    public final int presetValue5;
    public final int presetValue6;
    public final int presetValue7;
    public final int presetValue8;
    public final int presetValue9;
    public final int presetValue10;
    public final int presetValue11;
    public final int presetValue12;
    public final int presetValue13;
    public final int presetValue14;
    public final int presetValue15;
    public final int presetValue16;
    public final int presetValue17;
    public final int presetValue18;
    public final int presetValue19;
    public final int presetValue20;
    public final int presetValue21;
    public final int presetValue22;
    public final int presetValue23;
    public final int presetValue24;
    public final int presetValue25;
    public final int presetValue26;
    public final int presetValue27;
    public final int presetValue28;
    public final int presetValue29;
    public final int presetValue30;
    public final int presetValue31;
    public final int presetValue32;
    public final int presetValue33;
    public final int presetValue34;
    public final int presetValue35;
    public int totalQuestions;
    public boolean isFirstPlay;
    public boolean isRepeat;
    public boolean isTimeCheck;
    public boolean isFinished;
    /**
     * Like the presetValue fields, these final arrays must be assigned exactly once on every
     * constructor path, or the class does not compile. final fixes only the reference, so the
     * array contents can still change.
     */
    public final int[] answerTable1;
    public final int[] answerTable2;
    public final int[] answerTable3;
    public final int[] answerTable4;
    public final int[] answerTable5;
    public final int[] answerTable6;
    public final int[] answerTable7;
    public final int[] answerTable8;
    public final int[] answerTable9;
    public final int[][] answerMatrix;
    public int matrixRow;
    public int matrixColumn;
    public final int[] reasonTable1;
    public final int[] reasonTable2;
    public final int[] reasonTable3;
    public final int[] reasonTable4;
    /**
     * final applies to the outer array only. Its rows and their elements can still be replaced.
     */
    public final int[][] reasonMatrix;
    public int reasonMatrixIndex;
    public final int[] reasonTable5;
    public final int[] playedClips1;
    public final int[] playedClips2;
    public final int[] playedClips3;
    public final int[] playedClips4;
    public final int[] playedClips5;
    public final int[] playedClips6;
    public final int[] playedClips7;
    public final int[] scoreHistory;
    public final int[] bestScoreHistory;
    public int scoreIndex;
    /**
     * Defaults to false, like the other boolean fields without an initializer.
     */
    public boolean playersReleased;

    public TextView captionText, mcCorrectText, counterText;

    public ImageView iconImage, characterImage;

    public Button answerButton6;

    public Button actionButton1, actionButton2, actionButton3, actionButton4;

    public Button extraButton1, extraButton2, extraButton3, extraButton4;

    public MenuItem menuItem;


    public LottieAnimationView animationView;

    public boolean stateFlag1, stateFlag2, stateFlag3, stateFlag4, stateFlag5, stateFlag6, stateFlag7;

    public int questionIndex, reasonCode, reasonCategory, playStage;
    /**
     * 36 routes the character buttons to the character flags and four-slot answerMarks. Any other
     * value routes them to the style flags and three-slot choiceSlotIds.
     */
    public int currentAnswerCode = 0;

    // Wait times passed to prepareWaitTime
    public final int stepWaitTime1 = 3000;
    public final int stepWaitTime2 = 1500;
    public final int hintDelay = 1500;
    public final int choiceCount = 1000;
    public final int feedbackDelay = 2000;
    public final int stepWaitTime6 = 2000;
    public final int finishDelay = 3000;
    public final int stepWaitTime8 = 2000;
    public final int stepWaitTime9 = 3000;
    public final int announceDelay = 3500;
    public final int stepWaitTime11 = 1500;
    public final int bonusDelay = 1500;
    public final int blinkDelay = 1000;
    public final int answerSlot = 2000;
    public final int stepWaitTime15 = 2000;
    public final int stepWaitTime16 = 3000;
    public final int stepWaitTime17 = 4000;
    public final int stepWaitTime18 = 5000;
    public final int stepWaitTime19 = 4000;
    public final int stepWaitTime20 = 4000;
    public final int stepWaitTime21 = 2000;
    public final int stepWaitTime22 = 5000;
    public final int stepWaitTime23 = 3000;
    public final int stepWaitTime24 = 2000;
    public final int stepWaitTime25 = 3000;
    public final int deductScore = 2000;
    public final int stepWaitTime27 = 6000;
    public final int stepWaitTime28 = 3000;
    public final int stepWaitTime29 = 3000;
    public final int stepWaitTime30 = 4000;
    public final int stepWaitTime31 = 5000;
    public final int stepWaitTime32 = 3000;
    public final int stepWaitTime33 = 4000;
    public final int stepWaitTime34 = 5000;
    public final int stepWaitTime35 = 3000;

    /**
     * Number of style buttons filled; must not exceed 3.
     */
    public int currentPlayer = 0;
    public boolean stepFlag1 = false;
    public boolean stepFlag2 = false;
    public boolean stepFlag3 = false;
    public boolean stepFlag4 = false;

    public final int[] optionColors = new int[4];
    public final int[] buttonSlots = new int[2];
    public final int[] primaryColors = new int[5];
    public final int[] accentColors = new int[3];
    public final int[] highlightColors = new int[5];
    public final int[] colorSlots;
    /**
     * Must have at least four entries. 0 marks a free slot.
     */
    public final int[] answerMarks = new int[4];
    /**
     * answerStates is written at indices 0–4 and answerStateArray at 0, 1 and 4, so both need at
     * least five slots.
     */
    public final int[] answerSlotValues = new int[9];
    /**
     * Fixed length; indexes into it must stay below 3.
     */
    public final int[] characterOrder = new int[3];
    /**
     * Four pairs of two values each.
     */
    public final int[][] characterPairs = new int[4][2];
    public int currentIndex2 = 0;
    /**
     * Number of character buttons filled; must not exceed 4.
     */
    public int answerLimit = 500;
    public final int[] answerStates = new int[5];
    public final int[] answerSlots = new int[6];
    /**
     * Must have at least three entries. 0 marks a free slot.
     */
    public final int[] choiceSlotIds = new int[3];
    public final int[] pathPoints = new int[9];
    public final int[][] pathMatrix = new int[3][2];
    public int ans2Moved = 0;
    /**
     * Indexed by questionIndex in startReasonPlayback and startSkipPlayback, which limits
     * questionIndex to 0–2 there.
     */
    public final int[] reasonCodes = new int[3];
    public final int[] pairSlots = new int[2];
    public final int[] groupValues = new int[5];
    public final int[] groupStates = new int[5];
    public final int[] noteSlots = new int[10];
    /**
     * Indices 0, 1, 2, 3, 5, 6 and 7 are read, so the layouts for parts above 8 need a length of
     * at least 8.
     */
    public final int[] keySlots = new int[8];
    /**
     * Indices 0 to 6 are read, so the length must be at least 7. Index 4 uses -1 for "no answer"
     * in sub-parts 25 and 26.
     *
     * Only indices 2, 3, 5 and 6 are written here, so the array needs at least seven entries. -1
     * marks a free slot.
     */
    public final int[] answerStateArray = new int[8]; // -1 = 未选
    public final int[] pathOrder = new int[10];
    // 答题数组
    public final int[] answerCorrectArray = new int[4]; // 每大题重复次数
    public final int[] answerTimeArray = new int[4]; // 每大题用时（毫秒）
    public int touchCount = 0;
    public boolean completeFlag = false;

    /**
     * Each queue helper starts a clip, calls prepareWaitTime, and then schedules the next step
     * after audioDuration milliseconds. audioDuration is read after both calls have run, so the
     * delay follows whatever value they leave. Several helpers share a clip index (75 here and in
     * queueRetryPrompt) and differ only in the step object and the number passed to it.
     */
    public static void queueHintPrompt(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[75]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Sequence(feature02, 10), feature02.audioDuration);
    }

    public static void queueRetryPrompt(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[75]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Sequence(feature02, 26), feature02.audioDuration);
    }

    public static void queueCorrectFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[85]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new TimedStepG8(feature02, 6), feature02.audioDuration);
    }

    public static void queueWrongFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[37]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new TimedStepG8(feature02, 8), feature02.audioDuration);
    }

    public static void queueHintFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[85]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new TimedStepG8(feature02, 21), feature02.audioDuration);
    }

    public static void queueStarFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[39]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new TimedStepG8(feature02, 23), feature02.audioDuration);
    }

    public static void queueEncourageFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new StructureAnswerStep(feature02, 24), feature02.audioDuration);
    }

    public static void queueNextFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new StructureAnswerStep2(feature02, 15), feature02.audioDuration);
    }

    public static void queueRepeatFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8StructureStep(feature02, 22), feature02.audioDuration);
    }

    public static void queueScoreReveal(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[54]);
        // Unlike most helpers here, this one passes a non-zero first wait value: stepWaitTime33,
        // which is 4000.
        feature02.prepareWaitTime(feature02.stepWaitTime33, 0);
        feature02.handler.postDelayed(new FeatureG8Step3(feature02, 3), feature02.audioDuration);
    }

    public static void queueTipReveal(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[80]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Step3(feature02, 17), feature02.audioDuration);
    }

    public static void advanceAfterSend(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Step3(feature02, 25), feature02.audioDuration);
    }

    public static void selectAnswer(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[80]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Step5(feature02, 15), feature02.audioDuration);
    }

    public static void proceedAfterRetry(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Step5(feature02, 21), feature02.audioDuration);
    }

    /**
     * mode 1 selects topicNames; any other value selects questionLabels. id must be a valid index
     * into the chosen array. In section 1 only the text size is chosen here and the button's text
     * is not set. Other sections set the text as a sized spannable. Lines are split on CRLF, LF or
     * CR.
     */
    public static void applyButtonText(int id, int mode, Button button) {
        String[] strArr;
        String[] strArr2;
        if (ExamConstants.sectionNumber == 1) {
            if (mode == 1) {
                strArr2 = ExamConstants.topicNames[id].split("\\r\\n|\\n|\\r");
                System.out.println("!!! textStr: " + ExamConstants.topicNames[id] + ", id: " + id);
            } else {
                strArr2 = ExamConstants.questionLabels[id].split("\\r\\n|\\n|\\r");
                System.out.println("!!! textStr: " + ExamConstants.questionLabels[id] + ", id: " + id);
            }
            for (int i = 0; i < strArr2.length; i++) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are pixels multiplied by
                // BaseActivity.scale. The size is reset to 39 on each pass, so a reused button
                // returns to full size for short text. Example: "Major\nDiminished seventh" has a
                // second line of 17 characters, which is more than 10, so the size becomes 30 ×
                // scale and the method returns there. A line of exactly 10 characters keeps 39 ×
                // scale. An empty string splits to one empty line and keeps 39 × scale.
                button.setTextSize(0, 39.0f * ScaledActivity.scale);
                if (strArr2[i].length() > 10) {
                    System.out.println("!!! drop to 10sp");
                    button.setTextSize(0, 30.0f * ScaledActivity.scale);
                    return;
                }
            }
            return;
        }
        if (mode == 1) {
            strArr = ExamConstants.topicNames;
        } else {
            strArr = ExamConstants.questionLabels;
        }
        button.setText(ScaledActivity.createSizedSpannable(strArr[id], 42, 24));
    }

    /**
     * The index-2 clip plays only when correctAnswerIndex equals answerStates[0]; otherwise the
     * index-3 clip plays. Both start at 0, so if neither has been set the index-2 clip plays.
     */
    public static void queueAnswerCheck(FeatureG8 featureG8) {
        String str;
        if (featureG8.correctAnswerIndex == featureG8.answerStates[0]) {
            str = partD3AudioFiles[2];
        } else {
            str = partD3AudioFiles[3];
        }
        featureG8.playQuestionAudio(str);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new FeatureG8StepRunnable(featureG8, 10), (long) featureG8.audioDuration);
    }

    public static void queueDelayedStart(FeatureG8 featureG8) {
        // No audio is played; the step runs 100 ms later on the handler's thread.
        featureG8.handler.postDelayed(new TextureAnswerStep(featureG8, 26), 100);
    }

    public static void queueScoreAnnounce(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[9]);
        featureG8.prepareWaitTime(featureG8.announceDelay, 0);
        featureG8.handler.postDelayed(new FeatureG8StepRunnable(featureG8, 23), (long) featureG8.audioDuration);
    }

    /**
     * If a time lock is active (initialised, and the current time is before this grade's loop
     * start time), only the lock screen is shown. gradeLevel is used 1-based here, so it must lie
     * between 1 and loopStartTimes.length.
     */
    public static void resumeOrRestart(FeatureG8 featureG8) {
        if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            featureG8.startTimeLock();
            return;
        }
        // When isStarted is set, the maxScore check is skipped and the flow continues to
        // proceedToNextStep.
        if (ExamConstants.isStarted) {
            System.out.print("!!! perm buy book");
        } else if (ExamConstants.maxScore > 3) {
            // maxScore is reset to 1 before relaunching, so the new instance does not hit this
            // restart branch again on the same check.
            ExamConstants.maxScore = 1;
            featureG8.startActivity(new Intent(featureG8, FeatureG8.class));
            // Passing 0, 0 turns off the transition animation, so the restart shows no visible
            // switch. finish() then removes the old instance, leaving a single copy.
            featureG8.overridePendingTransition(0, 0);
            featureG8.finish();
            return;
        }
        featureG8.proceedToNextStep();
    }

    /**
     * reasonCodes has three entries, so questionIndex must be 0–2. playStage 1 marks this path.
     * startSkipPlayback does the same code lookup but sets playStage 6.
     */
    public static void startReasonPlayback(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[11]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.reasonCode = featureG8.reasonCodes[featureG8.questionIndex];
        featureG8.playStage = 1;
        featureG8.handler.postDelayed(new FeatureG8Step6(featureG8, 0), (long) featureG8.audioDuration);
    }

    /**
     * Maps reasonCode to an audio file name and a reasonCategory. The codes are grouped by
     * hundreds (101–113, 201–208, 301–310, 401–414). Each group has its own nested switch, reached
     * through the default branch of the one before it. A code outside every group matches no case:
     * str stays as initialised and reasonCategory keeps whatever value an earlier call left. A new
     * code therefore needs both a file name and a category.
     */
    public static void selectReasonAudio(FeatureG8 featureG8) {
        String str = "";
        switch (featureG8.reasonCode) {
            case 101:
                str = "sreason101.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 102:
                str = "sreason102.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 103:
                str = "sreason103.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 104:
                str = "sreason104.mp3";
                featureG8.reasonCategory = 1;
                break;
            case 105:
                str = "sreason105.mp3";
                featureG8.reasonCategory = 3;
                break;
            case 106:
                str = "sreason106.mp3";
                featureG8.reasonCategory = 3;
                break;
            case 107:
                str = "sreason107.mp3";
                featureG8.reasonCategory = 3;
                break;
            case 108:
                str = "sreason108.mp3";
                featureG8.reasonCategory = 1;
                break;
            case 109:
                str = "sreason109.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 110:
                str = "sreason110.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 111:
                str = "sreason111.mp3";
                featureG8.reasonCategory = 1;
                break;
            // Some codes map to names with an extra digit, for example 112 → "sreason1112.mp3".
            // The string is passed on exactly as written, so changing it changes which file is
            // requested.
            case 112:
                str = "sreason1112.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 113:
                str = "sreason1113.mp3";
                featureG8.reasonCategory = 0;
                break;
            default:
                switch (featureG8.reasonCode) {
                    case 201:
                        str = "sreason201.mp3";
                        featureG8.reasonCategory = 3;
                        break;
                    case 202:
                        str = "sreason202.mp3";
                        featureG8.reasonCategory = 2;
                        break;
                    case 203:
                        str = "sreason203.mp3";
                        featureG8.reasonCategory = 3;
                        break;
                    case 204:
                        str = "sreason204.mp3";
                        featureG8.reasonCategory = 2;
                        break;
                    case 205:
                        str = "sreason205.mp3";
                        featureG8.reasonCategory = 1;
                        break;
                    case 206:
                        str = "sreason206.mp3";
                        featureG8.reasonCategory = 2;
                        break;
                    case 207:
                        str = "sreason207.mp3";
                        featureG8.reasonCategory = 3;
                        break;
                    case 208:
                        str = "sreason208.mp3";
                        featureG8.reasonCategory = 1;
                        break;
                    default:
                        switch (featureG8.reasonCode) {
                            case 301:
                                str = "sreason301.mp3";
                                featureG8.reasonCategory = 1;
                                break;
                            case 302:
                                str = "sreason302.mp3";
                                featureG8.reasonCategory = 1;
                                break;
                            case 303:
                                str = "sreason303.mp3";
                                featureG8.reasonCategory = 3;
                                break;
                            case 304:
                                str = "sreason304.mp3";
                                featureG8.reasonCategory = 1;
                                break;
                            case 305:
                                str = "sreason305.mp3";
                                featureG8.reasonCategory = 4;
                                break;
                            case 306:
                                str = "sreason306.mp3";
                                featureG8.reasonCategory = 3;
                                break;
                            case 307:
                                str = "sreason307.mp3";
                                featureG8.reasonCategory = 4;
                                break;
                            case 308:
                                str = "sreason308.mp3";
                                featureG8.reasonCategory = 4;
                                break;
                            case 309:
                                str = "sreason1309.mp3";
                                featureG8.reasonCategory = 1;
                                break;
                            case 310:
                                str = "sreason1310.mp3";
                                featureG8.reasonCategory = 4;
                                break;
                            default:
                                switch (featureG8.reasonCode) {
                                    case 401:
                                        str = "sreason401.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 402:
                                        str = "sreason1402.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 403:
                                        str = "sreason403.mp3";
                                        featureG8.reasonCategory = 5;
                                        break;
                                    case 404:
                                        str = "sreason404.mp3";
                                        featureG8.reasonCategory = 5;
                                        break;
                                    case 405:
                                        str = "sreason405.mp3";
                                        featureG8.reasonCategory = 3;
                                        break;
                                    case 406:
                                        str = "sreason406.mp3";
                                        featureG8.reasonCategory = 1;
                                        break;
                                    case 407:
                                        str = "sreason407.mp3";
                                        featureG8.reasonCategory = 1;
                                        break;
                                    case 408:
                                        str = "sreason408.mp3";
                                        featureG8.reasonCategory = 1;
                                        break;
                                    case 409:
                                        str = "sreason409.mp3";
                                        featureG8.reasonCategory = 1;
                                        break;
                                    case 410:
                                        str = "sreason410.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 411:
                                        str = "sreason1411.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 412:
                                        str = "sreason1412.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 413:
                                        str = "sreason1413.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 414:
                                        str = "sreason1414.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                }
                        }
                }
        }
        // Playback and the follow-up step run for every code, including one that matched no case.
        featureG8.playQuestionAudio(str);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new FeatureG8StepRunnable(featureG8, 24), (long) featureG8.audioDuration);
    }

    /**
     * Formats ExamConstants.pageStart, taken as a count of seconds, as HH:MM:SS in the time-lock
     * message, then posts the next step one second later. Each field is capped (hours at 99,
     * minutes and seconds at 59) and zero-padded, so each field shows at most two digits. Example:
     * 3725 gives hours 3725 / 3600 = 1 → "01" and seconds 3725 % 60 = 5 → "05".
     */
    public static void updateLockCountdown(FeatureG8 featureG8) {
        String str;
        String str2;
        String str3;
        DebugLog.printValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, System.out);
        int i = ExamConstants.pageStart;
        int i2 = i / 3600;
        int i3 = DebugLog.remainderDiv(i2, 3600, i, 60);
        int i4 = i % 60;
        // Hours above 99 would need three digits, so the field is pinned at "99".
        if (i2 > 99) {
            str = "99";
        } else if (i2 >= 10) {
            str = AssetLoader.concatIntString(i2, "");
        } else {
            str = DebugLog.prefixInt("0", i2);
        }
        if (i3 > 59) {
            str2 = "59";
        } else if (i3 >= 10) {
            str2 = AssetLoader.concatIntString(i3, "");
        } else {
            str2 = DebugLog.prefixInt("0", i3);
        }
        if (i4 > 59) {
            str3 = "59";
        } else if (i4 >= 10) {
            str3 = AssetLoader.concatIntString(i4, "");
        } else {
            str3 = DebugLog.prefixInt("0", i4);
        }
        String str5 = str + ":" + str2 + ":" + str3;
        ((TextView) featureG8.findViewById(com.alrerio.abrsm8.R.id.timelock_msg02)).setText(str5);
        // pageStart is re-read on every call, so each tick shows whatever value it holds at that
        // moment.
        featureG8.handler.postDelayed(new TimedStepG8(featureG8, 28), 1000L);
    }

    public static void startSkipPlayback(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[22]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.reasonCode = featureG8.reasonCodes[featureG8.questionIndex];
        // Same lookup as startReasonPlayback. Only the clip, playStage and the step number differ.
        featureG8.playStage = 6;
        featureG8.handler.postDelayed(new FeatureG8Step6(featureG8, 27), (long) featureG8.audioDuration);
    }

    public static void queueLockMessage(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[26]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new FeatureStepTask(featureG8, 21), (long) featureG8.audioDuration);
    }

    public static void queueFinishPrompt(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[30]);
        featureG8.prepareWaitTime(featureG8.finishDelay, 0);
        featureG8.handler.postDelayed(new FeatureG8StepRunner(featureG8, 6), (long) featureG8.audioDuration);
    }

    /**
     * Shows str in hintText and switches to the confirm view. The big answer button is framed,
     * styled and shown, doneButton is disabled, and the intro, bottom and second answer layouts
     * are hidden.
     */
    public static void showUnlockMessage(FeatureG8 featureG8, String str) {
        featureG8.hintText.setText(str);
        ScaledActivity.setButtonRelativeLayout(featureG8.bigAnswerButton, 1107, 111, 420, 144);
        ScaledActivity.applyButtonStateBackground(featureG8, featureG8.bigAnswerButton);
        featureG8.bigAnswerButton.setTextSize(0, ScaledActivity.scale * 48.0f);
        featureG8.bigAnswerButton.setVisibility(View.VISIBLE);
        featureG8.doneButton.setEnabled(false);
        featureG8.introPanel.setVisibility(View.GONE);
        featureG8.answerLayout3.setVisibility(View.VISIBLE);
        featureG8.bottomLayout.setVisibility(View.GONE);
        featureG8.confirmLayer.setVisibility(View.VISIBLE);
        featureG8.answerLayout2.setVisibility(View.GONE);
    }

    public static void queueSummaryPrompt(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[35]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new FeatureG8StepRunner(featureG8, 29), (long) featureG8.audioDuration);
    }

    public static void queueEndPrompt(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[41]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new TextureAnswerStep(featureG8, 20), (long) featureG8.audioDuration);
    }

    /**
     * Lays out the answer buttons for i options. With i ≤ 3, buttons 1–2 are placed, plus button 3
     * only when string3 is non-null. With i == 4, buttons 1–4 are placed. With larger i, all six
     * are placed in a column whose positions depend on the section. The texts of all six buttons
     * are set first, whatever i is.
     */
    public static void layoutOptionButtons(FeatureG8 featureG8, int i, String string1, String string2, String string3, String string4, String string5, String string6) {
        featureG8.answerButton1.setText(string1);
        featureG8.answerButton2.setText(string2);
        featureG8.answerButton3.setText(string3);
        featureG8.answerButton4.setText(string4);
        featureG8.answerButton5.setText(string5);
        featureG8.answerButton6.setText(string6);
        if (i <= 3) {
            ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton1, 54, 315, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton2, 54, 534, 0, 702, 156);
            if (string3 != null) {
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton3, 54, 753, 0, 702, 156);
                featureG8.answerButton3.setVisibility(View.VISIBLE);
            } else {
                featureG8.answerButton3.setVisibility(View.GONE);
            }
            featureG8.answerButton4.setVisibility(View.GONE);
        } else if (i == 4) {
            ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton1, 54, 267, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton2, 54, 477, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton3, 54, 690, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton4, 54, 900, 0, 702, 156);
            featureG8.answerButton3.setVisibility(View.VISIBLE);
            featureG8.answerButton4.setVisibility(View.VISIBLE);
        } else {
            // This branch places buttons but sets no visibility. The block below makes buttons 3–6
            // visible when i > 4.
            if (ExamConstants.sectionNumber == 1) {
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton1, 36, 171, 0, 972, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton2, 36, 333, 0, 972, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton3, 36, 495, 0, 972, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton4, 36, 657, 0, 972, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton5, 36, 819, 0, 972, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton6, 36, 981, 0, 972, 132);
            } else {
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton1, 42, 159, 0, 768, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton2, 42, 318, 0, 768, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton3, 42, 474, 0, 768, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton4, 42, 633, 0, 768, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton5, 42, 789, 0, 768, 132);
                ScaledActivity.setButtonLayoutTextSize(featureG8.answerButton6, 42, 948, 0, 768, 132);
            }
        }
        // The second pass chooses the label margin, the bigAnswerButton frame and the text size
        // from the same i. Keep its thresholds (3 and 4) in step with the block above.
        if (i <= 4) {
            if (i <= 3) {
                ScaledActivity.setRelativeTextLayout(featureG8.answerLabelText, 54, 102, 0, 0, 0);
                ScaledActivity.setButtonRelativeLayout(featureG8.bigAnswerButton, 1107, 180, 702, 144);
            } else {
                ScaledActivity.setRelativeTextLayout(featureG8.answerLabelText, 54, 80, 0, 0, 0);
                ScaledActivity.setButtonRelativeLayout(featureG8.bigAnswerButton, 1152, 180, 702, 144);
            }
            featureG8.answerButton5.setVisibility(View.GONE);
            featureG8.answerButton6.setVisibility(View.GONE);
            featureG8.bigAnswerButton.setTextSize(0, ScaledActivity.scale * 54.0f);
        } else {
            ScaledActivity.setRelativeTextLayout(featureG8.answerLabelText, 54, 54, 0, 0, 0);
            featureG8.answerButton3.setVisibility(View.VISIBLE);
            featureG8.answerButton4.setVisibility(View.VISIBLE);
            featureG8.answerButton5.setVisibility(View.VISIBLE);
            featureG8.answerButton6.setVisibility(View.VISIBLE);
            if (ExamConstants.sectionNumber == 1) {
                ScaledActivity.setButtonRelativeLayout(featureG8.bigAnswerButton, 1140, 54, 972, 132);
            } else {
                ScaledActivity.setButtonRelativeLayout(featureG8.bigAnswerButton, 1140, 159, 768, 132);
            }
            featureG8.bigAnswerButton.setTextSize(0, ScaledActivity.scale * 48.0f);
        }
        // styleButton runs after the frame and text size have been set, in every case.
        ScaledActivity.applyButtonStateBackground(featureG8, featureG8.bigAnswerButton);
    }

	public static int questionStage;
	// Working variables
	// Feature G Variables ----------------------------------------------------Start
	public static int attemptCount;
	public RelativeLayout usedAnswerHolder, questionPanel, altAnswerPanel, wrongAnswerPanel, typeThreePanel, questionLayout;
	public Button choiceButton1, choiceButton2, choiceButton3, choiceButton4, choiceButton5, choiceButton6,
	firstSlideButton, secondSlideButton, extraButton, optionButton1, optionButton2, optionButton3, optionButton4,
	submitButton, typeThreeSubmitButton;
	public TextView wrongMessageText, typeThreeQuestionText;
	public ImageView mainImage;
	public LottieAnimationView answerAnimation;
	public MediaPlayer mediaPlayer;

	public int audioDuration;
	public long answerEndTime;
	/**
	 * Default extra delay in ms. The D8 question 4 prompt sets it to 0.
	 */
	public int extraDelay = 500;
	public long lastTapTime = 0L;
	public boolean hasTapped = false;
	public int stepIndex = 0;
	public final int sessionMode;

	// Maps a group and item number to a three-digit answer code (0 when unknown).
	public static int encodeQuestionCode(int group, int item) {
		int code = 0;
		if (group == 1) {
			switch (item) {
			case 1: code = 101; break;
			case 2: code = 102; break;
			case 3: code = 103; break;
			default: break;
			}
		} else if (group == 2) {
			switch (item) {
			case 1: code = 201; break;
			case 2: code = 202; break;
			case 3: code = 203; break;
			case 4: code = 204; break;
			case 5: code = 205; break;
			default: break;
			}
		} else if (group == 3) {
			switch (item) {
			case 1: code = 301; break;
			case 2: code = 302; break;
			case 3: code = 303; break;
			case 4: code = 304; break;
			case 5: code = 305; break;
			case 6: code = 306; break;
			default: break;
			}
		}
		return code;
	}

	public static void showPrompt(FeatureG8 g, String text) {
		g.questionText.setText(text);
		// Switching to the choice question hides the intro panel and the alternative answer panel.
		g.submitButton.setVisibility(View.VISIBLE);
		g.introPanel.setVisibility(View.GONE);
		g.questionLayout.setVisibility(View.VISIBLE);
		g.bottomLayout.setVisibility(View.VISIBLE);
		g.altAnswerPanel.setVisibility(View.GONE);
	}

	public static void showTextureAnswer6(FeatureG8 g) {
		System.out.println("!!! textureAnswer6");
		// The texture audio array needs at least 19 entries. Step 8 is posted after audioDuration
		// as it stands after prepareWaitTime.
		g.playQuestionAudio(partD6AudioFiles[18]);
		g.prepareWaitTime(0, 0);
		g.handler.postDelayed(new FeatureG8Step8(g, 8), g.audioDuration);
	}

	public static void showTextureAnswer7(FeatureG8 g) {
		System.out.println("!!! textureAnswer7");
		// The texture audio array needs at least 25 entries here.
		g.playQuestionAudio(partD6AudioFiles[24]);
		g.prepareWaitTime(0, 0);
		g.handler.postDelayed(new FeatureG8Step8(g, 18), g.audioDuration);
	}

	/**
	 * The panels are reset only on the first attempt at stage 1, which then continues with panel
	 * step 13. Every other case goes straight to step 14. Both are posted after 500 ms.
	 */
	public static void animateAnswerSlide(FeatureG8 g) {
		Handler handler;
		StepRunnable next;
		if (questionStage == 1 && attemptCount == 0) {
			g.resetAnswerState();
			g.firstSlideButton.clearAnimation();
			g.secondSlideButton.clearAnimation();
			g.wrongAnswerPanel.clearAnimation();
			g.questionPanel.clearAnimation();
			// Move the wrong-answer panel off screen and put the question panel back in place.
			Animation hideWrong = new TranslateAnimation(0.0F, ScaledActivity.Device_Width, 0.0F, 0.0F);
			hideWrong.setDuration(0L);
			hideWrong.setFillAfter(true);
			g.wrongAnswerPanel.startAnimation(hideWrong);
			Animation showQuestion = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
			showQuestion.setDuration(0L);
			showQuestion.setFillAfter(true);
			g.questionPanel.startAnimation(showQuestion);
			g.questionPanel.bringToFront();
			g.wrongAnswerPanel.clearAnimation();
			g.questionPanel.clearAnimation();
			handler = g.handler;
			next = new StepRunnable(g, 13);
		} else {
			handler = g.handler;
			next = new StepRunnable(g, 14);
		}
		handler.postDelayed(next, 500L);
	}

	// Lays out the choice buttons and the submit button for the given number of choices.
	public static void layoutAnswerButtons(FeatureG8 g, int count, SpannableString first, SpannableString second,
			SpannableString third, SpannableString fourth) {
		g.choiceButton1.setText(first);
		g.choiceButton2.setText(second);
		g.choiceButton3.setText(third);
		g.choiceButton4.setText(fourth);
		// Only four labels are passed in, so buttons 5 and 6 always get empty text.
		g.choiceButton5.setText(null);
		g.choiceButton6.setText(null);
		// With three or fewer choices, the three-button layout is used even for a count of 0 or 1,
		// and button 3 is still made visible.
		if (count <= 3) {
			ScaledActivity.setButtonLayoutTextSize(g.choiceButton1, 0, 315, 0, 702, 156);
			ScaledActivity.setButtonLayoutTextSize(g.choiceButton2, 0, 534, 0, 702, 156);
			ScaledActivity.setButtonLayoutTextSize(g.choiceButton3, 0, 753, 0, 702, 156);
			g.choiceButton3.setVisibility(View.VISIBLE);
			g.choiceButton4.setVisibility(View.GONE);
		} else if (count == 4) {
			ScaledActivity.setButtonLayoutTextSize(g.choiceButton1, 0, 267, 0, 702, 156);
			ScaledActivity.setButtonLayoutTextSize(g.choiceButton2, 0, 477, 0, 702, 156);
			ScaledActivity.setButtonLayoutTextSize(g.choiceButton3, 0, 690, 0, 702, 156);
			ScaledActivity.setButtonLayoutTextSize(g.choiceButton4, 0, 900, 0, 702, 156);
			g.choiceButton3.setVisibility(View.VISIBLE);
			g.choiceButton4.setVisibility(View.VISIBLE);
		} else {
			int width;
			Button lastButton;
			int top;
			if (ExamConstants.sectionNumber == 1) {
				ScaledActivity.setButtonLayoutTextSize(g.choiceButton1, 0, 171, 0, 972, 132);
				ScaledActivity.setButtonLayoutTextSize(g.choiceButton2, 0, 333, 0, 972, 132);
				ScaledActivity.setButtonLayoutTextSize(g.choiceButton3, 0, 495, 0, 972, 132);
				Button fourthButton = g.choiceButton4;
				width = 972;
				ScaledActivity.setButtonLayoutTextSize(fourthButton, 0, 657, 0, 972, 132);
				ScaledActivity.setButtonLayoutTextSize(g.choiceButton5, 0, 819, 0, 972, 132);
				lastButton = g.choiceButton6;
				top = 981;
			} else {
				ScaledActivity.setButtonLayoutTextSize(g.choiceButton1, 0, 159, 0, 768, 132);
				Button secondButton = g.choiceButton2;
				width = 768;
				ScaledActivity.setButtonLayoutTextSize(secondButton, 0, 318, 0, 768, 132);
				ScaledActivity.setButtonLayoutTextSize(g.choiceButton3, 0, 474, 0, 768, 132);
				ScaledActivity.setButtonLayoutTextSize(g.choiceButton4, 0, 633, 0, 768, 132);
				ScaledActivity.setButtonLayoutTextSize(g.choiceButton5, 0, 789, 0, 768, 132);
				lastButton = g.choiceButton6;
				top = 948;
			}
			ScaledActivity.setButtonLayoutTextSize(lastButton, 0, top, 0, width, 132);
		}
		TextView sizedView;
		float textSize;
		if (count <= 4) {
			TextView questionView = g.questionText;
			Button button;
			int top;
			if (count <= 3) {
				ScaledActivity.setRelativeTextLayout(questionView, 54, 102, 0, 0, 0);
				button = g.submitButton;
				top = 1107;
			} else {
				ScaledActivity.setRelativeTextLayout(questionView, 54, 57, 0, 0, 0);
				button = g.submitButton;
				top = 1152;
			}
			ScaledActivity.setButtonRelativeLayout(button, top, 180, 702, 144);
			g.choiceButton5.setVisibility(View.GONE);
			g.choiceButton6.setVisibility(View.GONE);
			sizedView = g.submitButton;
			textSize = 54.0F;
		} else {
			ScaledActivity.setRelativeTextLayout(g.questionText, 54, 54, 0, 0, 0);
			g.choiceButton3.setVisibility(View.VISIBLE);
			g.choiceButton4.setVisibility(View.VISIBLE);
			g.choiceButton5.setVisibility(View.VISIBLE);
			g.choiceButton6.setVisibility(View.VISIBLE);
			Button button;
			int left;
			int width;
			if (ExamConstants.sectionNumber == 1) {
				button = g.submitButton;
				left = 54;
				width = 972;
			} else {
				button = g.submitButton;
				left = 159;
				width = 768;
			}
			ScaledActivity.setButtonRelativeLayout(button, 1140, left, width, 132);
			sizedView = g.submitButton;
			textSize = 48.0F;
		}
		// unit 0 is pixels
		sizedView.setTextSize(0, ScaledActivity.scale * textSize);
		ScaledActivity.applyThreeStateBackground(g, g.submitButton);
	}

	public static void slideInAnswers(FeatureG8 g) {
		// The panel starts one screen width to the right and reaches its place after 900 ms.
		// Fill-after keeps it at the end position.
		Animation animation = new TranslateAnimation(ScaledActivity.Device_Width, 0.0F, 0.0F, 0.0F);
		animation.setDuration(900L);
		animation.setFillAfter(true);
		g.questionPanel.startAnimation(animation);
		g.questionPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * File names do not always follow the code, so they cannot be built from it: code 27 maps to
	 * character1027.mp3 while 28 maps to character28.mp3. Unknown codes return an empty string.
	 */
	public static String getCharacterAudio(int code) {
		switch (code) {
		case 1: return "character1.mp3";
		case 2: return "character2.mp3";
		case 3: return "character3.mp3";
		case 4: return "character4.mp3";
		case 5: return "character5.mp3";
		case 6: return "character6.mp3";
		case 7: return "character7.mp3";
		case 8: return "character8.mp3";
		case 9: return "character9.mp3";
		case 10: return "character10.mp3";
		case 11: return "character11.mp3";
		case 12: return "character12.mp3";
		case 13: return "character13.mp3";
		case 14: return "character14.mp3";
		case 15: return "character15.mp3";
		case 16: return "character16.mp3";
		case 17: return "character17.mp3";
		case 18: return "character18.mp3";
		case 19: return "character19.mp3";
		case 20: return "character20.mp3";
		case 21: return "character21.mp3";
		case 22: return "character22.mp3";
		case 23: return "character23.mp3";
		case 24: return "character24.mp3";
		case 25: return "character25.mp3";
		case 26: return "character26.mp3";
		case 27: return "character1027.mp3";
		case 28: return "character28.mp3";
		case 29: return "character1029.mp3";
		case 30: return "character1030.mp3";
		case 31: return "character1031.mp3";
		case 32: return "character1032.mp3";
		case 33: return "character1033.mp3";
		case 34: return "character1034.mp3";
		case 101: return "character101.mp3";
		case 102: return "character102.mp3";
		case 103: return "character1103.mp3";
		case 104: return "character1104.mp3";
		case 105: return "character1105.mp3";
		case 106: return "character106.mp3";
		case 107: return "character107.mp3";
		case 108: return "character108.mp3";
		case 109: return "character109.mp3";
		case 110: return "character110.mp3";
		case 111: return "character1111.mp3";
		case 112: return "character112.mp3";
		case 113: return "character113.mp3";
		case 114: return "character1114.mp3";
		case 115: return "character1115.mp3";
		case 116: return "character1116.mp3";
		case 117: return "character1117.mp3";
		case 118: return "character1118.mp3";
		case 119: return "character1119.mp3";
		case 120: return "character1120.mp3";
		case 121: return "character1121.mp3";
		case 122: return "character1122.mp3";
		case 123: return "character1123.mp3";
		case 124: return "character1124.mp3";
		case 125: return "character1125.mp3";
		case 126: return "character1126.mp3";
		case 127: return "character1127.mp3";
		case 128: return "character1128.mp3";
		case 129: return "character1129.mp3";
		case 130: return "character1130.mp3";
		case 131: return "character1131.mp3";
		case 132: return "character1132.mp3";
		case 133: return "character1133.mp3";
		case 134: return "character1134.mp3";
		case 135: return "character1135.mp3";
		default: return "";
		}
	}

	// Hides the chosen answer's button and moves the other one into the holder for used answers.
	public static void moveButtonToHolder(FeatureG8 g, Button hiddenButton, Button movedButton) {
		hiddenButton.setVisibility(View.GONE);
		// The button must leave its current parent before it is added to the holder, because
		// Android rejects adding a view that still has a parent.
		g.wrongAnswerPanel.removeView(movedButton);
		g.usedAnswerHolder.addView(movedButton);
	}

	// Puts used answer buttons back into the question panel and shows their partners again.
	public static void animateAnswer2In(FeatureG8 g, Button movedButton, Button shownButton, Button secondMovedButton,
			Button secondShownButton) {
		g.wrongAnswerPanel.clearAnimation();
		g.questionPanel.clearAnimation();
		// These zero-length animations with fill-after move the wrong-answer panel right by a
		// screen width and put the question panel at its resting place.
		Animation hideWrong = new TranslateAnimation(0.0F, ScaledActivity.Device_Width, 0.0F, 0.0F);
		hideWrong.setDuration(0L);
		hideWrong.setFillAfter(true);
		g.wrongAnswerPanel.startAnimation(hideWrong);
		Animation showQuestion = new TranslateAnimation(-ScaledActivity.Device_Width, 0.0F, 0.0F, 0.0F);
		showQuestion.setDuration(0L);
		showQuestion.setFillAfter(true);
		g.questionPanel.startAnimation(showQuestion);
		// Each used button is detached from the holder before it goes back into the question
		// panel, since a view can have only one parent.
		g.usedAnswerHolder.removeView(movedButton);
		g.questionPanel.addView(movedButton);
		shownButton.setVisibility(View.VISIBLE);
		// The second pair is optional and is restored only when both of its buttons are non-null.
		if (secondMovedButton != null && secondShownButton != null) {
			g.usedAnswerHolder.removeView(secondMovedButton);
			g.questionPanel.addView(secondMovedButton);
			secondShownButton.setVisibility(View.VISIBLE);
		}
		g.wrongAnswerPanel.clearAnimation();
		g.questionPanel.clearAnimation();
	}

	public static void askQuestionType03(FeatureG8 g, String text) {
		System.out.println("!!! askQuestionType03");
		g.typeThreeQuestionText.setText(text);
		// The shared submit button is resized and shown here, while the type-three submit button
		// starts disabled.
		ScaledActivity.setButtonRelativeLayout(g.submitButton, 1128, 159, 378, 132);
		ScaledActivity.applyThreeStateBackground(g, g.submitButton);
		g.submitButton.setTextSize(0, ScaledActivity.scale * 45.0F);
		g.submitButton.setVisibility(View.VISIBLE);
		g.typeThreeSubmitButton.setEnabled(false);
		g.introPanel.setVisibility(View.GONE);
		g.questionLayout.setVisibility(View.VISIBLE);
		g.bottomLayout.setVisibility(View.GONE);
		g.altAnswerPanel.setVisibility(View.GONE);
		g.typeThreePanel.setVisibility(View.VISIBLE);
	}

	public static void playPartD8Question4(FeatureG8 g) {
		g.playQuestionAudio("partD8Question4.mp3");
		// The delay comes straight from the player's duration instead of prepareWaitTime, and
		// extraDelay is cleared before step 12 is posted.
		int duration = g.audioDuration = g.mediaPlayer.getDuration();
		g.extraDelay = 0;
		g.handler.postDelayed(new FeatureG8Step8(g, 12), duration);
	}

	public static void showWrongAnswer(int offsetY, Button button, FeatureG8 g) {
		// Earlier animations are cleared so the slide starts from its own start point and not from
		// a filled position.
		g.wrongAnswerPanel.clearAnimation();
		g.questionPanel.clearAnimation();
		System.out.println("!!! wrongAnswerAnimation");
		g.wrongMessageText.setText(g.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
		Animation slideIn = new TranslateAnimation(ScaledActivity.Device_Width, 0.0F, 0.0F, 0.0F);
		slideIn.setDuration(1000L);
		slideIn.setFillAfter(true);
		g.wrongAnswerPanel.startAnimation(slideIn);
		// The wrong-answer panel is raised so it draws over the question panel it slides across.
		g.wrongAnswerPanel.bringToFront();
		g.wrongAnswerPanel.setVisibility(View.VISIBLE);
		// A null button skips its slide. Otherwise the button moves one screen width to the left
		// while keeping the vertical offset offsetY.
		if (button != null) {
			float offset = offsetY;
			Animation slideOut = new TranslateAnimation(0.0F, -ScaledActivity.Device_Width, offset, offset);
			slideOut.setDuration(900L);
			slideOut.setFillAfter(true);
			button.startAnimation(slideOut);
		}
	}

	public static void scheduleNextStep(FeatureG8 g) {
		// The next step runs 500 ms later on the activity's handler.
		g.handler.postDelayed(new CharacterSequenceStep(g, 21), 500L);
	}

	public static void showStructureAnswer3j(FeatureG8 g) {
		System.out.println("!!! structureAnswer3j");
		// The structure audio array needs at least 76 entries. The same prompt opens several later
		// steps.
		g.playQuestionAudio(partD7AudioFiles[75]);
		g.prepareWaitTime(0, 0);
		g.handler.postDelayed(new AnswerResultRunnable(g, 11), g.audioDuration);
	}

	public static void showStructureAnswer(FeatureG8 g) {
		g.playQuestionAudio(partD7AudioFiles[75]);
		g.prepareWaitTime(0, 0);
		g.handler.postDelayed(new AnswerResultRunnable(g, 20), g.audioDuration);
	}

	// Returns the label for an answer code, or an empty string for unknown codes.
	public static String getAnswerText(int code) {
		String[] labels = ExamConstants.challengeTexts;
		switch (code) {
		case 101: return labels[0];
		case 102: return labels[1];
		case 103: return labels[2];
		case 104: return labels[3];
		case 105: return labels[4];
		case 106: return labels[5];
		case 201: return labels[6];
		case 202: return labels[7];
		case 203: return labels[8];
		case 204: return labels[9];
		case 301: return labels[10];
		case 302: return labels[11];
		case 303: return labels[12];
		case 304: return labels[13];
		case 305: return labels[14];
		case 306: return labels[15];
		case 307: return labels[16];
		case 401: return labels[17];
		case 402: return labels[18];
		case 403: return labels[19];
		case 404: return labels[20];
		case 405: return labels[21];
		case 406: return labels[22];
		case 407: return labels[23];
		case 408: return labels[24];
		default: return "";
		}
	}

	public static void showStructureAnswer1(FeatureG8 g) {
		g.playQuestionAudio(partD7AudioFiles[75]);
		g.prepareWaitTime(0, 0);
		g.handler.postDelayed(new AnswerFollowRunnable(g, 12), g.audioDuration);
	}

	/**
	 * As with the character audio, some codes map to a name with an extra leading 1, so 112 gives
	 * style1112.mp3. Unknown codes return an empty string.
	 */
	public static String getStyleAudio(int code) {
		switch (code) {
		case 101: return "style101.mp3";
		case 102: return "style102.mp3";
		case 103: return "style103.mp3";
		case 104: return "style104.mp3";
		case 105: return "style105.mp3";
		case 106: return "style106.mp3";
		case 107: return "style107.mp3";
		case 108: return "style108.mp3";
		case 109: return "style109.mp3";
		case 110: return "style110.mp3";
		case 111: return "style111.mp3";
		case 112: return "style1112.mp3";
		case 113: return "style1113.mp3";
		case 201: return "style201.mp3";
		case 202: return "style202.mp3";
		case 203: return "style203.mp3";
		case 204: return "style204.mp3";
		case 205: return "style205.mp3";
		case 206: return "style206.mp3";
		case 207: return "style1207.mp3";
		case 208: return "style208.mp3";
		case 301: return "style301.mp3";
		case 302: return "style302.mp3";
		case 303: return "style303.mp3";
		case 304: return "style304.mp3";
		case 305: return "style305.mp3";
		case 306: return "style306.mp3";
		case 307: return "style307.mp3";
		case 308: return "style308.mp3";
		case 309: return "style1309.mp3";
		case 310: return "style1310.mp3";
		case 401: return "style401.mp3";
		case 402: return "style1402.mp3";
		case 403: return "style403.mp3";
		case 404: return "style404.mp3";
		case 405: return "style405.mp3";
		case 406: return "style406.mp3";
		case 407: return "style407.mp3";
		case 408: return "style408.mp3";
		case 409: return "style409.mp3";
		case 410: return "style410.mp3";
		case 411: return "style1411.mp3";
		case 412: return "style1412.mp3";
		case 413: return "style1413.mp3";
		case 414: return "style1414.mp3";
		default: return "";
		}
	}

	public static void showStructureAnswer4(FeatureG8 g) {
		g.playQuestionAudio(partD7AudioFiles[75]);
		g.prepareWaitTime(0, 0);
		g.handler.postDelayed(new AnswerFollowRunnable(g, 25), g.audioDuration);
	}

	public static void showStructureAnswer5(FeatureG8 g) {
		g.playQuestionAudio(partD7AudioFiles[75]);
		g.prepareWaitTime(0, 0);
		g.handler.postDelayed(new Feature8Sequencer(g, 8), g.audioDuration);
	}

	public static void showStructureAnswer6(FeatureG8 g) {
		g.playQuestionAudio(partD7AudioFiles[75]);
		g.prepareWaitTime(0, 0);
		g.handler.postDelayed(new Feature8Sequencer(g, 22), g.audioDuration);
	}

    // Completion flags of the home screen options
    /**
     * These are static, so the values are shared by every instance of this activity in the process
     * and persist until reset explicitly.
     *
     * These static fields are shared by every instance and keep their values for as long as the
     * process lives.
     */
    public static int characterProgressFlag;
    public static int option2Done;
    public static int option3Done;
    public static int option4Done;
    public static int section1Done;
    public static int section2Done;
    public static int section3Done;
    public static int section4Done;
    public static int gradeIndex;
    /**
     * The reference is final, but the contents are rewritten each round.
     */
    public static final int[] spareRowAnswers = new int[3];
    public static final int[] topRowAnswers = new int[3];
    public static final int[] bottomRowAnswers = new int[3];
    /**
     * Mirrors bottomRowAnswers when options are generated and is cleared along with it, keeping a
     * second copy of the generated bottom row.
     */
    public static final int[] bottomRowAnswersCopy = new int[3];
    public TextView headerText;
    public int correctAnswerIndex;
    public TextView footerText;
    public RelativeLayout hintPanel;
    public RelativeLayout overlayLayout;
    public ImageView previewImage;
    public TextView subtitleText;
    public int expectedAnswerCode;
    public Button nextButton;
    public RelativeLayout bottomPanel;
    public int progressSectionCode;
    public MediaPlayer mainPlayer;
    public TextView descriptionText;
    public boolean inputLocked;
    public LottieAnimationView hintAnimation;
    public int charIndex;
    public int matchCount;
    public RelativeLayout deductPanel;
    public RelativeLayout resultPanel;
    public ImageView noteImage;
    public AnalyticsTracker tracker;
    public RelativeLayout answerPanel;
    public boolean allCorrect = false;
    public static int totalScore = 0;
    /**
     * Waits the step classes pass to prepareWaitTime. They apply only while errorMessage is not "1";
     * with voice-over on, the clip length is used instead.
     */
    public final int answerDelay = 3000;
    public final int answerPause = 2000;
    public final int answerPromptDelay = 3000;
    public final int answerWaitOffset = 3000;
    public final int answerWaitTime = 3000;
    public final int characterAnswerWaitOffset = 3000;
    public final int characterWaitOffset = 3000;
    public final int characterWaitTime = 3000;
    public final int choiceNameDelay = 2000;
    public final int choicePause = 2000;
    public final int choicePromptDelay = 3000;
    public final int choiceTiming = 3000;
    public final int clipPause = 2000;
    public final int closingPause = 3000;
    public final int closingWaitTime = 3000;
    public final int conditionWaitTime = 3000;
    public final int correctWait = 3000;
    public final int correctWaitTime = 3000;
    public final int finalWaitTime = 3000;
    public final int firstClipDelay = 3000;
    public final int followUpWaitTime = 3000;
    public final int idA3 = 3000;
    public final int idB3 = 3000;
    public final int idC3 = 3000;
    public final int idD3 = 3000;
    public final int idM3b = 3000;
    public final int idN3 = 3000;
    public final int idO3b = 3000;
    public final int idP3b = 3000;
    public final int idQ3b = 3000;
    public final int idR3b = 3000;
    public final int idS3b = 3000;
    public final int idT3b = 3000;
    public final int idW3 = 3000;
    public final int lastListenPause = 3000;
    public final int lastPromptPause = 3000;
    public final int listenPause = 3000;
    public final int listenWait = 3000;
    public final int modelAnswerWait = 3000;
    public final int modelDelay = 3000;
    public final int promptDelay = 3000;
    public final int promptPause = 3000;
    public final int promptWaitOffset = 3000;
    public final int promptWaitTime = 3000;
    public final int questionDelay = 3000;
    public final int reasonWaitOffset = 3000;
    public final int repeatWait = 3000;
    public final int repeatWaitTime = 3000;
    public final int revealPromptDelay = 3000;
    public final int secondClipDelay = 3000;
    public final int selectWaitTime = 3000;
    public final int selectedAnswerDelay = 3000;
    public final int selectedAnswerWait = 3000;
    public final int shortWaitTime = 1500;
    public final int structureDelay = 3000;
    public final int structureEndWaitTime = 3000;
    public final int structurePromptDelay = 3000;
    public final int structureWaitTime = 3000;
    public final int styleQuestionWaitOffset = 3000;
    public final int styleResultWaitOffset = 3000;
    public final int styleWaitTime = 3000;
    public final int waitOffset = 3000;
    public final int wrongStyleWaitOffset = 3000;
    public final int wrongWait = 3000;
    public final int outroDelay = 2000;
    // Delays posted as they are, after an answer animation or before the model answer.
    public final int answerAnimationDelay = 1000;
    public final int modelAnswerDelay = 2000;
    public final int outAnimationDelay = 1000;
    public final int idR3 = 2000;
    // Gaps added to audioDuration before the next step.
    public final int audioPadding = 500;
    public final int audioPause = 500;
    public final int clipGap = 500;
    public final int indexP4 = 500;
    // Waits that replace audioDuration when no clip is played.
    public final int celebrationDuration = 3000;
    public final int defaultDelay = 3000;
    public final int longWaitTime = 5000;
    public final int stepDelay = 2000;
    public final int resumeDelay = 2000;
    /**
     * State the step classes keep between steps: which answer slot was played or spoken, which
     * variant of a sequence runs, and the style code picked for the reason clips.
     */
    public int alternateEnding, conditionSlot, playedSlot, spokenSlot, stateS4, selectedSlot;
    public int selectionCount, selectedStyleCode, reasonStage, structureMode;
    public int structureClipPlayed, structurePlayedFlag, structureSkipFlag, skipStructureClip;
    // Flags that stop a sequence from going on; nothing sets them yet, so every sequence runs on.
    public boolean isStopped, stopRequested, stopped, skipVoice, voiceCancelled, isAnswering;
    public boolean flagA4, flagX3, flagY3, flagZ3;
    /**
     * Style ids of the style question, one per question index, read by the style prompts.
     */
    public final int[] styleSequence = new int[4];
    public final int introDelayMs;
    public final int stepDelayMs;
    public final int shortDelayMs;
    public final int longDelayMs;
    public final int resultDelayMs;
    public final int maxRounds;
    public final int passScore;
    public final int[] correctCharacters;
    public final int[][] characterOrder2;
    public final int[][] sortedStyleResults;
    public final int[] leftoverStyles;
    public final int[] styleBaseValues;

    /**
     * Each call replaces effectPlayer and registers this activity for its prepared and completion
     * callbacks.
     */
    public final void loadResultSound(int id) {
        this.effectPlayer = MediaPlayer.create(this, id);
        this.effectPlayer.setOnPreparedListener(this);
        this.effectPlayer.setOnCompletionListener(this);
        this.effectPlayer.start();
    }

    public final void playAnswer9Prompt() {
        System.out.println("!!! textureAnswer9");
        this.playQuestionAudio(partD6AudioFiles[28]);
        this.prepareWaitTime(0, 0);
        this.handler.postDelayed(new TextureStep(this, 2), (long)this.audioDuration);
    }

    public final void showResultScreen() {
        // The star count is sent as totalScore / 10 with integer division, so 30 reports 3.
        logLevelAchieved(this.tracker, "Aurabook_ABRSM_10", "Full Journey", "Exercise result page - Full journey", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(FeatureG8.gradeIndex), this.totalScore/10, ExamConstants.gradeLevel);

        this.deductPanel.setVisibility(View.GONE);
        this.hintPanel.setVisibility(View.GONE);
        this.questionPanel.setVisibility(View.GONE);
        ExamConstants.isTestActive = false;
        ExamConstants.isResultShown = false;
        this.saveSectionScore(ExamConstants.maxScore, this.totalScore);

        // Scores up to 10 pick star1 when positive and star0 otherwise. Above 10, only exactly 20,
        // 30, 40 or 50 change the star animation and footer text.
        if (this.totalScore <= 10) {
            if (this.totalScore > 0) {
                this.starAnimation.setAnimation("json_animation/star1.json");
                this.footerText.setText(this.getString(R.string.have_score_01));
            } else {
                this.starAnimation.setAnimation("json_animation/star0.json");
                this.footerText.setText(this.getString(R.string.have_score_01));
            }
        } else if (this.totalScore == 20) {
            this.starAnimation.setAnimation("json_animation/star2.json");
            this.footerText.setText(this.getString(R.string.have_score_02));
        } else if (this.totalScore == 30) {
            this.starAnimation.setAnimation("json_animation/star3.json");
            this.footerText.setText(this.getString(R.string.have_score_03));
        } else if (this.totalScore == 40) {
            this.starAnimation.setAnimation("json_animation/star4.json");
            this.footerText.setText(this.getString(R.string.have_score_04));
        } else if (this.totalScore == 50) {
            this.starAnimation.setAnimation("json_animation/star5.json");
            this.footerText.setText(this.getString(R.string.have_score_05));
        }

        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        this.resultPanel.setVisibility(View.VISIBLE);
        this.starAnimation.playAnimation();
        // A result sound is loaded only for 10 to 50 in steps of ten, and the next step waits for
        // its duration. Below 10 the next step runs at once.
        if (this.totalScore >= 10) {
            if (this.totalScore == 10) {
                this.loadResultSound(R.raw.result_1star);
            } else if (this.totalScore == 20) {
                this.loadResultSound(R.raw.result_2star);
            } else if (this.totalScore == 30) {
                this.loadResultSound(R.raw.result_3star);
            } else if (this.totalScore == 40) {
                this.loadResultSound(R.raw.result_4star);
            } else if (this.totalScore == 50) {
                this.loadResultSound(R.raw.result_5star);
            }

            this.animationDelay = this.effectPlayer.getDuration();
        } else {
            this.animationDelay = 0;
        }

        this.handler.postDelayed(new G8AnimationStep(this, 15), (long)this.animationDelay);
    }

    public final void generateAnswerOptions(int index, int possibilityInt) {
        int i;
        // All ten slots are cleared so that marks from the previous round cannot block new draws.
        for (i = 0; i < 10; ++i) {
            this.noteSlots[i] = 0;
        }

        int[] options = new int[6];
        i = mapChoiceCode(index, possibilityInt);
        // noteSlots marks which of the ten code positions are taken. This marks the answer's
        // position as taken, using selectedChoice as it stands at this point.
        this.noteSlots[this.selectedChoice] = 1;
        Random random = new Random();
        // One of the six positions, chosen at random, holds the answer code i; the other five get
        // distinct distractors.
        int always = random.nextInt(6);
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;

        // i does not change inside this loop, so it only records whether the answer itself is 201,
        // 202 or 203 before any distractors are drawn.
        for(int j = 0; j < 6; ++j) {
            if (j != always) {
                options[j] = 0;
            } else {
                options[j] = i;
            }

            if (i == 201) {
                flag1 = true;
            } else if (i == 202) {
                flag2 = true;
            } else if (i == 203) {
                flag3 = true;
            }
        }

        int choice = 0;

        for(int j = 0; j < 6; ++j) {
            if (j != always) {
                boolean staticDrop;
                // redraw while the pick repeats the answer, reuses a slot or clashes with a code already chosen
                do {
                    // Each draw overwrites selectedChoice with the drawn code's position from 0 to
                    // 9. After this method, selectedChoice therefore holds the last distractor's
                    // position.
                    int ranNum = random.nextInt(10);
                    switch(ranNum) {
                        case 0:
                            choice = 101;
                            this.selectedChoice = 0;
                            break;
                        case 1:
                            choice = 102;
                            this.selectedChoice = 1;
                            break;
                        case 2:
                            choice = 201;
                            this.selectedChoice = 2;
                            break;
                        case 3:
                            choice = 202;
                            this.selectedChoice = 3;
                            break;
                        case 4:
                            choice = 203;
                            this.selectedChoice = 4;
                            break;
                        case 5:
                            choice = 204;
                            this.selectedChoice = 5;
                            break;
                        case 6:
                            choice = 205;
                            this.selectedChoice = 6;
                            break;
                        case 7:
                            choice = 301;
                            this.selectedChoice = 7;
                            break;
                        case 8:
                            choice = 302;
                            this.selectedChoice = 8;
                            break;
                        case 9:
                            choice = 303;
                            this.selectedChoice = 9;
                    }

                    // 203 never appears together with 201 or 202 among the six codes. Even in the
                    // tightest case at least seven codes stay eligible, so five distinct
                    // distractors can always be found.
                    staticDrop = choice == 203 && (flag1 || flag2) || (choice == 201 || choice == 202) && flag3;
                } while(choice == i || this.noteSlots[this.selectedChoice] == 1 || staticDrop);

                if (choice == 201) {
                    flag1 = true;
                } else if (choice == 202) {
                    flag2 = true;
                } else if (choice == 203) {
                    flag3 = true;
                }

                this.noteSlots[this.selectedChoice] = 1;
                options[j] = choice;
            }
        }

        // Positions 0 to 2 fill the top row and positions 3 to 5 fill the bottom row, which is
        // also written to bottomRowAnswersCopy.
        FeatureG8.topRowAnswers[0] = options[0];
        FeatureG8.topRowAnswers[1] = options[1];
        FeatureG8.topRowAnswers[2] = options[2];
        FeatureG8.bottomRowAnswers[0] = options[3];
        FeatureG8.bottomRowAnswersCopy[0] = options[3];
        FeatureG8.bottomRowAnswers[1] = options[4];
        FeatureG8.bottomRowAnswersCopy[1] = options[4];
        FeatureG8.bottomRowAnswers[2] = options[5];
        FeatureG8.bottomRowAnswersCopy[2] = options[5];
    }

    public final void showHintPanel() {
        this.headerText.setVisibility(View.VISIBLE);
        this.answerPanel.setVisibility(View.VISIBLE);
        this.correctAnim.playAnimation();
    }

    public final void startSectionOne() {
        this.currentAnswerCode = 38;

        // answerStates has five entries reset to -1, while the three row arrays cover only indices
        // 0 to 2.
        for(int i = 0; i < 5; ++i) {
            this.answerStates[i] = -1;
            if (i < 3) {
                FeatureG8.topRowAnswers[i] = 0;
                FeatureG8.bottomRowAnswers[i] = 0;
                FeatureG8.bottomRowAnswersCopy[i] = 0;
            }
        }

        this.playQuestionAudio(partD6AudioFiles[3]);
        // Read after playQuestionAudio so the duration refers to whatever player that call leaves
        // in mainPlayer.
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentPartIndex = 1;
        this.handler.postDelayed(new FeatureG8Step(this, 27), 200L);
    }

    public final void playDeductionPrompt(int index) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
        switch (index) {
            case 1:
                // errorMessage must not be null. Outside a first launch, the repeat prompt is
                // always played after prepareDeductionPrompt. On a first launch it plays only when
                // Math.random() exceeds 0.7, about 30% of the time, and without
                // prepareDeductionPrompt. Otherwise the delayed action starts directly.
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.prepareDeductionPrompt();
                    this.playQuestionAudio("partCRepeat1.mp3");
                    this.handler.postDelayed(new CharacterSequenceStep(this, 22), (long)this.mainPlayer.getDuration());
                } else if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        this.playQuestionAudio("partCRepeat1.mp3");
                        this.handler.postDelayed(new CharacterSequenceStep(this, 23), (long)this.mainPlayer.getDuration());
                    } else {
                        this.startDelayedAction();
                    }
                } else if (!ExamConstants.errorMessage.equals("1")) {
                    this.startDelayedAction();
                }
                break;
            case 2:
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.prepareDeductionPrompt();
                    this.playQuestionAudio("partCRepeat1.mp3");
                    // Cases 2 and 3 wait an extra 500 ms after the clip before the next step.
                    this.handler.postDelayed(new CharacterSequenceStep(this, 24), (long)(this.mainPlayer.getDuration() + 500));
                } else if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        this.playQuestionAudio("partCRepeat1.mp3");
                        this.handler.postDelayed(new CharacterSequenceStep(this, 26), (long)(this.mainPlayer.getDuration() + 500));
                    } else {
                        this.startDelayedAction();
                    }
                } else if (!ExamConstants.errorMessage.equals("1")) {
                    this.startDelayedAction();
                }
                break;
            case 3:
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.prepareDeductionPrompt();
                    this.playQuestionAudio("partCTimeCheck0.mp3");
                    this.handler.postDelayed(new CharacterSequenceStep(this, 27), (long)(this.mainPlayer.getDuration() + 500));
                } else if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        this.playQuestionAudio("partCTimeCheck0.mp3");
                        this.handler.postDelayed(new CharacterSequenceStep(this, 28), (long)(this.mainPlayer.getDuration() + 500));
                    } else {
                        this.startDelayedAction();
                    }
                } else if (!ExamConstants.errorMessage.equals("1")) {
                    this.startDelayedAction();
                }
                break;
            case 4:
                // Case 4 skips any prompt. An index outside 1 to 4 does nothing.
                System.out.println("!!! playDeductScoreVO, case 4");
                this.startDelayedAction();
        }

    }

    public final void startSectionTwo() {
        this.currentAnswerCode = 381;
        this.playQuestionAudio(partD6AudioFiles[4]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentPartIndex = 2;
        this.handler.postDelayed(new FeatureG8Step2(this, 8), 200L);
    }

    public final void showDescription() {
        this.descriptionText.setText(this.getString(R.string.feature_g8_description_01));
        this.handler.postDelayed(new G8AnimationStep(this, 19), 200L);
        // Narration and its follow-up step run only on the full journey; the description text and
        // animation step run either way.
        if (this.fullJourneyFlag) {
            this.playQuestionAudio("partD8Question1.mp3");
            this.handler.postDelayed(new FeatureG8PlayRunner(this, 0), (long)this.mainPlayer.getDuration());
        }

    }

    public final void startSectionThree() {
        this.playQuestionAudio(partD6AudioFiles[5]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.delayMs = 400;
        // Options are generated before the step that shows them is scheduled. That step fires 400
        // ms after the prompt's duration.
        this.generateAnswerOptions(this.choiceSet[1], this.choiceSet[2]);
        this.currentAnswerCode = 382;
        this.currentPartIndex = 3;
        this.handler.postDelayed(new FeatureG8Step2(this, 19), 200L);
        this.handler.postDelayed(new FeatureG8Step4(this, 1), (long)(this.audioDuration + this.delayMs));
    }

    /**
     * Handles only the first section whose option flag is 1 and whose done flag is still 0. It
     * sets the done flag at once, so the next call moves on to the following section. When no
     * section is pending, the score is settled instead.
     */
    public final void evaluateAnswers() {
        if (characterProgressFlag == 1 && section1Done == 0) {
            section1Done = 1;
            this.progressSectionCode = 6;
            int[][] arrayMatrixMisc = new int[4][2];
            this.answerLimit = 0;

            int score;
            int i;
            for(score = 0; score < 4; ++score) {
                arrayMatrixMisc[score][0] = -1;
                arrayMatrixMisc[score][1] = 0;
                this.characterOrder2[score][0] = -1;
                this.characterOrder2[score][1] = 0;
            }

            int correctCount = 0;
            // For each of the four marks, a match on correctCharacters or on one of the first
            // three baseValues plus 100 counts as full and stops the scan. A colorSlots match is
            // recorded as partial.
            for(score = 0; score < 4; ++score) {
                for(i = 0; i < 5; ++i) {
                    if (this.answerMarks[score] == this.correctCharacters[i]) {
                        arrayMatrixMisc[score][0] = this.answerMarks[score];
                        arrayMatrixMisc[score][1] = 1;
                        ++correctCount;
                        break;
                    }

                    // a partial match keeps looking for a full one
                    if (this.answerMarks[score] == this.colorSlots[i]) {
                        arrayMatrixMisc[score][0] = this.answerMarks[score];
                        arrayMatrixMisc[score][1] = 0;
                        continue;
                    }

                    // secondChoicePool is read only at indices 0 to 2, each offset by 100; a value
                    // of 5 is matched by a mark of 105.
                    if (i < 3 && this.answerMarks[score] == this.secondChoicePool[i] + 100) {
                        arrayMatrixMisc[score][0] = this.answerMarks[score];
                        arrayMatrixMisc[score][1] = 1;
                        ++correctCount;
                        break;
                    }
                }
            }

            // Full matches are copied first and partial matches after, each in answer order; marks
            // with no match (-1) are dropped. For example, full, none, partial, full gives rows
            // for marks 0, 3 and then 2, with answerLimit 3.
            for(score = 0; score < 4; ++score) {
                if (arrayMatrixMisc[score][1] == 1) {
                    this.characterOrder2[this.answerLimit][0] = arrayMatrixMisc[score][0];
                    this.characterOrder2[this.answerLimit][1] = arrayMatrixMisc[score][1];
                    ++this.answerLimit;
                }
            }

            for(score = 0; score < 4; ++score) {
                if (arrayMatrixMisc[score][1] == 0 && arrayMatrixMisc[score][0] != -1) {
                    this.characterOrder2[this.answerLimit][0] = arrayMatrixMisc[score][0];
                    this.characterOrder2[this.answerLimit][1] = arrayMatrixMisc[score][1];
                    ++this.answerLimit;
                }
            }

            int[] arrayTemp = new int[9];

            for(i = 0; i < 9; ++i) {
                arrayTemp[i] = this.answerSlotValues[i];
            }

            this.charIndex = 0;
            int x;
            int y;
            // With fewer than three full matches, up to three answerSlotValues that appear in
            // neither colorSlots nor answerMarks are collected into characterOrder, in slot order.
            if (correctCount < 3) {
                for(x = 0; x < 9; ++x) {
                    for(y = 0; y < 5; ++y) {
                        if (arrayTemp[x] == this.colorSlots[y]) {
                            arrayTemp[x] = -1;
                        }
                    }

                    for(y = 0; y < 4; ++y) {
                        if (arrayTemp[x] == this.answerMarks[y]) {
                            arrayTemp[x] = -1;
                        }
                    }
                }

                for(x = 0; x < 9; ++x) {
                    if (this.charIndex >= 3) {
                        break;
                    }

                    if (arrayTemp[x] != -1) {
                        this.characterOrder[this.charIndex] = arrayTemp[x];
                        ++this.charIndex;
                    }
                }
            }

            // charIndex served only as the fill count for characterOrder, so it goes back to 0
            // here.
            this.charIndex = 0;
            this.matchCount = 0;
            this.resetWrongAnswerAnimation();
            this.hintPanel.setVisibility(View.GONE);
            this.playQuestionAudio(partNewQuestionFiles[13]);
            this.prepareWaitTime(500, 0);
            // Full matches are stored before partial ones, so the last index flagged 1 tells how
            // many full matches there are. For example, two full and one partial give answerLimit
            // 3 with [1][1] set, which scores 20. An answerLimit of 0 adds no score at all.
            if (this.answerLimit == 1) {
                if (this.characterOrder2[0][1] == 1) {
                    this.addSectionScore(10);
                } else {
                    this.addSectionScore(0);
                }
            } else if (this.answerLimit == 2) {
                if (this.characterOrder2[1][1] == 1) {
                    this.addSectionScore(20);
                } else if (this.characterOrder2[0][1] == 1) {
                    this.addSectionScore(10);
                } else {
                    this.addSectionScore(0);
                }
            } else if (this.answerLimit == 3) {
                if (this.characterOrder2[2][1] == 1) {
                    this.addSectionScore(30);
                } else if (this.characterOrder2[1][1] == 1) {
                    this.addSectionScore(20);
                } else if (this.characterOrder2[0][1] == 1) {
                    this.addSectionScore(10);
                } else {
                    this.addSectionScore(0);
                }
            } else if (this.answerLimit == 4) {
                // With four entries the score caps at 30: four full matches give 30, three give
                // 20, two give 20 and one gives 10.
                if (this.characterOrder2[3][1] == 1) {
                    this.addSectionScore(30);
                } else if (this.characterOrder2[2][1] == 1) {
                    this.addSectionScore(20);
                } else if (this.characterOrder2[1][1] == 1) {
                    this.addSectionScore(20);
                } else if (this.characterOrder2[0][1] == 1) {
                    this.addSectionScore(10);
                } else {
                    this.addSectionScore(0);
                }
            }

            this.handler.postDelayed(new AnswerFollowRunnable(this, 6), (long)this.audioDuration);

            for(score = 0; score < 4; ++score) {
                x = this.answerMarks[score];
                System.out.println("!!! ansSelected CHARACTER: " + x);
            }
        } else if (option2Done == 1 && section2Done == 0) {
            section2Done = 1;
            this.progressSectionCode = 7;
            System.out.println("!!! Enter Style Answer");
            int[][] arrayMatrixMisc = new int[3][2];
            this.currentPlayer = 0;
            int[][] arrayDoubleTemp = new int[3][2];
            // The three target codes put attemptSlots[0] in the hundreds and add
            // attemptSlots[1..3]; for example, {2, 5, 7, 9} gives 205, 207 and 209.
            arrayDoubleTemp[0][0] = this.attemptSlots[0] * 100 + this.attemptSlots[1];
            arrayDoubleTemp[1][0] = this.attemptSlots[0] * 100 + this.attemptSlots[2];
            arrayDoubleTemp[2][0] = this.attemptSlots[0] * 100 + this.attemptSlots[3];
            arrayDoubleTemp[0][1] = 0;
            arrayDoubleTemp[1][1] = 0;
            arrayDoubleTemp[2][1] = 0;

            for(int i = 0; i < 3; ++i) {
                arrayMatrixMisc[i][0] = -1;
                arrayMatrixMisc[i][1] = 0;
                this.sortedStyleResults[i][0] = -1;
                this.sortedStyleResults[i][1] = 0;
            }

            // Each of the three choices is checked against every j. A target match flags the
            // choice full and marks that target used, while an answerSlots match flags it partial.
            // The last matching j decides the flag. Only indices 0 to 5 of answerSlots are read.
            for(int i = 0; i < 3; ++i) {
                for(int j = 0; j < 6; ++j) {
                    if (j < 3 && this.choiceSlotIds[i] == arrayDoubleTemp[j][0]) {
                        arrayMatrixMisc[i][0] = this.choiceSlotIds[i];
                        arrayMatrixMisc[i][1] = 1;
                        arrayDoubleTemp[j][1] = 1;
                    } else if (j < 3 && this.choiceSlotIds[i] == this.answerSlots[j]) {
                        arrayMatrixMisc[i][0] = this.choiceSlotIds[i];
                        arrayMatrixMisc[i][1] = 0;
                    } else if (j >= 3 && this.choiceSlotIds[i] == this.answerSlots[j]) {
                        arrayMatrixMisc[i][0] = this.choiceSlotIds[i];
                        arrayMatrixMisc[i][1] = 0;
                    }
                }
            }

            this.answerCount = 0;
            this.questionIndex = 0;

            // Targets that no choice hit go to leftoverStyles. answerCount is only the fill count
            // here and is reset to 0 afterwards.
            for(int i = 0; i < 3; ++i) {
                if (arrayDoubleTemp[i][1] == 0) {
                    this.leftoverStyles[this.answerCount] = arrayDoubleTemp[i][0];
                    ++this.answerCount;
                }
            }

            this.answerCount = 0;

            // Full results are stored ahead of partial ones, so sortedStyleResults[2][1] is 1 only
            // when all three choices are full matches and currentPlayer is 3.
            for(int i = 0; i < 3; ++i) {
                if (arrayMatrixMisc[i][1] == 1) {
                    this.sortedStyleResults[this.currentPlayer][0] = arrayMatrixMisc[i][0];
                    this.sortedStyleResults[this.currentPlayer][1] = arrayMatrixMisc[i][1];
                    ++this.currentPlayer;
                }
            }

            for(int i = 0; i < 3; ++i) {
                if (arrayMatrixMisc[i][1] == 0 && arrayMatrixMisc[i][0] != -1) {
                    this.sortedStyleResults[this.currentPlayer][0] = arrayMatrixMisc[i][0];
                    this.sortedStyleResults[this.currentPlayer][1] = arrayMatrixMisc[i][1];
                    ++this.currentPlayer;
                }
            }

            this.playQuestionAudio(partNewQuestionFiles[14]);
            this.prepareWaitTime(0, 0);
            // Grades below 6 get neither feedback nor the all-correct path here. Grade 6 needs
            // correctAnswerIndex to equal attemptSlots[0] plus three full matches. Grade 7 and up
            // also need attemptSlots[0] * 100 + styleBaseValues[0] to equal expectedAnswerCode.
            if (ExamConstants.gradeLevel < 7) {
                if (ExamConstants.gradeLevel == 6) {
                    if (this.correctAnswerIndex != this.attemptSlots[0] || this.currentPlayer != 3 || this.sortedStyleResults[2][1] != 1) {
                        this.showAnswerFeedback(7, 0);
                    } else {
                        System.out.println("!!! handle all correct here");
                        this.allCorrect = true;
                        this.headerText.setText(this.getString(R.string.feature_section_07));
                        this.showHintPanel();
                    }
                }
            } else if (this.correctAnswerIndex != this.attemptSlots[0] || this.currentPlayer != 3 || this.attemptSlots[0] * 100 + this.styleBaseValues[0] != this.expectedAnswerCode || this.sortedStyleResults[2][1] != 1) {
                this.showAnswerFeedback(7, 0);
            } else {
                System.out.println("!!! handle all correct here");
                this.allCorrect = true;
                this.headerText.setText(this.getString(R.string.feature_section_07));
                this.showHintPanel();
            }

            this.handler.postDelayed(new FeatureG8StepRunnable(this, 9), (long)this.audioDuration);
        } else if (option3Done == 1 && section3Done == 0) {
            section3Done = 1;
            this.progressSectionCode = 8;
            this.playQuestionAudio(partNewQuestionFiles[15]);
            this.prepareWaitTime(0, 0);
            this.handler.postDelayed(new TextureAnswerStep(this, 27), (long)this.audioDuration);
        } else if (option4Done == 1 && section4Done == 0) {
            section4Done = 1;
            this.progressSectionCode = 9;
            this.playQuestionAudio(partNewQuestionFiles[16]);
            this.prepareWaitTime(0, 0);
            this.handler.postDelayed(new StepRunnable(this, 15), (long)this.audioDuration);
        } else {
            this.settleScore();
        }

    }

    /**
     * Static, so every instance of this activity shares this one array. showAnswerFeedback never
     * reads it.
     */
    public static final int[] choiceSet = new int[5];
    public TextView answerText2;
    public TextView answerText3;
    public TextView answerText4;
    public RelativeLayout answerTrack;
    public Button actionButtonA;
    public Button actionButtonB;
    public Button actionButtonC;
    public int layoutMode;
    public Button actionButtonD;
    public RelativeLayout extraLayer;
    public Button altChoiceButton1;
    public Button altChoiceButton2;
    public Button altChoiceButton3;
    public int phase;
    public Button altChoiceButton4;
    public TextView hintText;
    public Drawable wrongIcon;
    public Button allDoneButton;
    public Button replayButton;
    public Button exitButton;
    public LottieAnimationView lottieView;
    public ImageView tryAgainIcon;
    public TextView answerPromptText;
    public RelativeLayout ans1Panel;
    public long timestamp = 0L;
    public int featureGKey_NextQuestion = 0;
    public int delayMillis = 2250;
    /**
     * These blank finals have no initializer, so each constructor must assign every one of them
     * exactly once or the class will not compile.
     */
    public final int partLimit;
    public final int subPartLimit;
    /**
     * Only index 0 is read. In part 7 it is shown as the attempt and forms the hundreds of
     * tempResult.
     */
    public final int[] attemptSlots;
    /**
     * Only index 0 is read. It forms the units of tempResult in part 7 at grade 7 and above.
     */
    public final int[] baseValues;
    /**
     * Indices 1 to 4 are read, so the length must be at least 5. Indices 1 and 3 are compared with
     * type selections (code 381), and each pair 1/2 and 3/4 is passed to mapChoiceCode.
     */
    public final int[] textureAnswers;
    /**
     * Indices 1 and 3 are shown with code 381 and indices 2 and 4 with code 382. Index 0 is never
     * read here, but the length must be at least 5.
     */
    public final int[] textureSelections;

    /**
     * Lays out the answer feedback for the given part and sub-part.
     */
    public final void showAnswerFeedback(int partIdx, int subPartIdx) {
        // This method changes views throughout, so it must run on the UI thread, where Android
        // requires view changes to happen. It dispatches on partIdx: up to 7, above 8, and exactly
        // 8.
        System.out.println("!!! answer_setQusetionAnimation, partIdx: " + partIdx + ", subPartIdx: " + subPartIdx);
        // Parts below 7 get only this shared two-button layout and return at the check below.
        // answerPanel and answerTrack are never made visible for them.
        if (partIdx <= 7) {
            setRelativeTextLayout(titleText, 57, 87, 0, 0, 0);
            setRelativeTextLayout(mcWrongText02, 48, 198, 0, 0, 0);
            mcWrongText02.setText(getString(R.string.wrong_ans_msg11));
            setRelativeTextLayout(answerText2, 48, 336, 0, 0, 0);
            answerText2.setVisibility(View.VISIBLE);
            setButtonLayoutTextSize(actionButtonA, 51, 447, 0, 684, 156);
            setButtonLayoutTextSize(altChoiceButton1, 51, 447, 0, 684, 156);
            applyRedBackground(this, actionButtonA, 105);
            applyOrangeBackground(this, altChoiceButton1, 105);
            actionButtonA.setCompoundDrawables(wrongIcon, null, null, null);
            // Padding is scaled from design units. With scale 1.5 this gives 90 left and 127
            // right, because the int cast drops the .5.
            actionButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            altChoiceButton1.setCompoundDrawables(modelAnswerIcon, null, null, null);
            altChoiceButton1.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            answerText3.setVisibility(View.GONE);
            answerText4.setVisibility(View.GONE);
            actionButtonB.setVisibility(View.GONE);
            actionButtonC.setVisibility(View.GONE);
            altChoiceButton2.setVisibility(View.GONE);
            altChoiceButton3.setVisibility(View.GONE);
            // This early return also skips the answerTrack.setVisibility call at the end of the
            // method.
            if (partIdx != 7) {
                return;
            }
            titleText.setText(getString(R.string.feature_section_07));
            answerText2.setText(getString(R.string.feature_g45_period_grey_text));
            answerText2.setVisibility(View.VISIBLE);
            // Both buttons use format 6, so the correct index and the first attempt can be
            // compared as plain ints below.
            setAnswerText(6, correctAnswerIndex, actionButtonA);
            setAnswerText(6, attemptSlots[0], altChoiceButton1);
            // On a mismatch actionButtonA is laid out by layoutAns3Button. On a match it is moved
            // into its panel together with altChoiceButton1.
            if (correctAnswerIndex != attemptSlots[0]) {
                layoutAns3Button(actionButtonA);
            } else {
                moveButtonToPanel(actionButtonA, altChoiceButton1);
            }

            if (ExamConstants.gradeLevel >= 7) {
                answerText3.setText(getString(R.string.feature_g67_composer_grey_text));
                setRelativeTextLayout(answerText3, 48, 789, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                // Packs the two values as hundreds and units. For example, attemptSlots[0] = 3 and
                // baseValues[0] = 12 give 312.
                int tempResult = attemptSlots[0] * 100 + baseValues[0];
                setButtonLayoutTextSize(actionButtonB, 51, 915, 0, 684, 156);
                applyRedBackground(this, actionButtonB, 105);
                actionButtonB.setText(ScaledActivity.createSizedSpannable(getAnswerText(expectedAnswerCode), 48, 36));
                actionButtonB.setVisibility(View.VISIBLE);
                setButtonLayoutTextSize(altChoiceButton2, 51, 915, 0, 684, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setText(ScaledActivity.createSizedSpannable(getAnswerText(tempResult), 48, 36));
                altChoiceButton2.setVisibility(View.VISIBLE);
                // tempResult is compared with expectedAnswerCode in this same packed form.
                if (expectedAnswerCode != tempResult) {
                    layoutAns3Button(actionButtonB);
                    // ViewGroup.addView throws if the view still has a parent, so the removal from
                    // answerTrack must come first.
                    answerTrack.removeView(actionButtonB);
                    answerPanel.addView(actionButtonB);
                    // INVISIBLE rather than GONE, so the slot keeps its space in the layout.
                    altChoiceButton2.setVisibility(View.INVISIBLE);
                } else {
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                }
            }
            // Only part 7 reaches this point.
            showQuestionLayout(View.GONE);
            answerPanel.setVisibility(View.VISIBLE);
        } else if (partIdx != 8) {
            setRelativeTextLayout(titleText, 57, 78, 0, 0, 0);
            titleText.setText(getString(R.string.feature_section_09));
            setRelativeTextLayout(mcWrongText02, 48, 186, 0, 0, 0);
            mcWrongText02.setText(getString(R.string.wrong_ans_msg13));
            setRelativeTextLayout(answerText2, 48, 309, 0, 0, 0);
            answerText2.setVisibility(View.VISIBLE);
            setButtonLayoutTextSize(actionButtonA, 51, 405, 0, 972, 156);
            setButtonLayoutTextSize(altChoiceButton1, 51, 405, 0, 972, 156);
            actionButtonD.setVisibility(View.GONE);
            altChoiceButton4.setVisibility(View.GONE);

            // 101 and 102 lie outside every range test below, so moving these two cases would not
            // change which branch runs.
            if (subPartIdx == 101) {
                System.out.println("!!! 1a - all correct");
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                moveButtonToPanel(actionButtonA, altChoiceButton1);
                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                answerText3.setText(getString(R.string.feature_g67_structure_answer_02_grey));
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                setAnswerText(3921, answerStateArray[1], actionButtonB);
                moveButtonToPanel(actionButtonB, altChoiceButton2);
                // Both answers are moved into their panels, so no correction is shown and
                // ans1Panel is hidden.
                ans1Panel.setVisibility(View.GONE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 102) {
                System.out.println("!!! 1b - 1s correct, 1r wrong");
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                moveButtonToPanel(actionButtonA, altChoiceButton1);

                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                answerText3.setText(getString(R.string.feature_g67_structure_answer_02_grey));
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                setAnswerText(3921, answerStateArray[1], actionButtonB);
                // Only the second answer is marked wrong. altChoiceButton2 then shows keySlots[1]
                // beside it.
                layoutAns3Button(actionButtonB);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(3921, keySlots[1], altChoiceButton2);
                actionButtonB.setVisibility(View.VISIBLE);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 2) {
                System.out.println("!!! 2 - wrong section, all wrong");
                mcWrongText02.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                // INVISIBLE keeps actionButtonB's space while only the first answer and its
                // correction are shown.
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_02_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(3921, keySlots[1], altChoiceButton2);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 3) {
                System.out.println("!!! 3 - wrong section, total 2 reason");
                mcWrongText02.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_03_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                // Option codes are built as encodeQuestionCode(3, key). The comparisons with
                // answerStateArray in sub-parts 6 to 13 use the same form.
                setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                setButtonLayoutTextSize(altChoiceButton3, 51, 906, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton3, 105);
                altChoiceButton3.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton3.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                altChoiceButton2.setVisibility(View.VISIBLE);
                altChoiceButton3.setVisibility(View.VISIBLE);
                // Unlike sub-parts 2, 4, 14 and 15, this case leaves the question layout visible.
                showQuestionLayout(View.VISIBLE);
            } else if (subPartIdx == 4) {
                System.out.println("!!! 4 - wrong section, total 1 reason");
                mcWrongText02.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_03_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx <= 13) {
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                moveButtonToPanel(actionButtonA, altChoiceButton1);
                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                answerText3.setText(getString(R.string.feature_g67_structure_answer_03_grey));
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                altChoiceButton2.setVisibility(View.VISIBLE);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setButtonLayoutTextSize(actionButtonC, 51, 906, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton3, 51, 906, 0, 972, 156);
                altChoiceButton3.setVisibility(View.VISIBLE);
                applyOrangeBackground(this, altChoiceButton3, 105);
                altChoiceButton3.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton3.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

                // Both extra answers are correct, so both move into their panels and ans1Panel is
                // hidden.
                if (subPartIdx == 5) {
                    System.out.println("!!! 5 - 2s correct, 2r correct");
                    setAnswerText(393, encodeQuestionCode(3, keySlots[2]), actionButtonB);
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                    setAnswerText(393, encodeQuestionCode(3, keySlots[3]), actionButtonC);
                    moveButtonToPanel(actionButtonC, altChoiceButton3);
                    ans1Panel.setVisibility(View.GONE);
                    showResultPanels();
                } else if (subPartIdx == 6 || subPartIdx == 7) {
                    System.out.println(subPartIdx == 6 ? "!!! 6 - 2s correct, 1r correct 1r wrong"
                            : "!!! 7 - 2s correct, 2r wrong");
                    // 1 means the answer matched the keySlots[2] code, 2 the keySlots[3] code, and
                    // 0 neither. Either key counts as correct in either slot.
                    int bQuestion;
                    int sQuestion;
                    if (answerStateArray[2] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        moveButtonToPanel(actionButtonB, altChoiceButton2);
                        altChoiceButton2.setVisibility(View.GONE);
                        bQuestion = 1;
                    } else if (answerStateArray[2] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        moveButtonToPanel(actionButtonB, altChoiceButton2);
                        bQuestion = 2;
                    } else {
                        applyRedBackground(this, actionButtonB, 105);
                        actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns3Button(actionButtonB);
                        bQuestion = 0;
                    }
                    if (answerStateArray[3] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        moveButtonToPanel(actionButtonC, altChoiceButton3);
                        sQuestion = 1;
                    } else if (answerStateArray[3] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        moveButtonToPanel(actionButtonC, altChoiceButton3);
                        sQuestion = 2;
                    } else {
                        applyRedBackground(this, actionButtonC, 105);
                        actionButtonC.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonC.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        layoutAns3Button(actionButtonC);
                        sQuestion = 0;
                    }

                    // Only keys not already matched are revealed. If both answers are wrong, both
                    // keys are shown. If one matched, the other key goes into the wrong answer's
                    // alternative. If both matched, no alternative text is set.
                    if (bQuestion == 0 && sQuestion == 0) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                    } else if (bQuestion == 0 && sQuestion == 1) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton2);
                    } else if (bQuestion == 0 && sQuestion == 2) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                    } else if (bQuestion == 1 && sQuestion == 0) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                    } else if (bQuestion == 2 && sQuestion == 0) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton3);
                    }
                    showResultPanels();
                } else if (subPartIdx == 8 || subPartIdx == 9) {
                    System.out.println(subPartIdx == 8 ? "!!! 8 - 2s correct, 1r correct missing 2nd r"
                            : "!!! 9 - 2s correct, 1r wrong missing 2nd r");
                    int bQuestion;
                    if (answerStateArray[2] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        moveButtonToPanel(actionButtonB, altChoiceButton2);
                        altChoiceButton2.setVisibility(View.GONE);
                        bQuestion = 1;
                    } else if (answerStateArray[2] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        moveButtonToPanel(actionButtonB, altChoiceButton2);
                        bQuestion = 2;
                    } else {
                        applyRedBackground(this, actionButtonB, 105);
                        actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns3Button(actionButtonB);
                        bQuestion = 0;
                    }

                    // Only one extra answer exists here, so actionButtonC is removed from the
                    // layout.
                    actionButtonB.setVisibility(View.VISIBLE);
                    actionButtonC.setVisibility(View.GONE);
                    // The same reveal rule with a single answer. If it matched one key,
                    // altChoiceButton3 shows the other key. If it matched neither, both keys are
                    // written.
                    if (bQuestion == 0) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                    } else if (bQuestion == 1) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                    } else if (bQuestion == 2) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton3);
                    }
                    showResultPanels();
                } else if (subPartIdx == 10 || subPartIdx == 11) {
                    System.out.println(subPartIdx == 10
                            ? "!!! 10 - 2s correct, 1r correct selected extract 2nd r, total 1 reason"
                            : "!!! 11 - 2s correct, 2r wrong, total 1 reason");
                    // Either key counts as correct, but a correct answer here stays in place via
                    // layoutAns2CharacterButton rather than moving into a panel.
                    if (answerStateArray[2] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns2CharacterButton(actionButtonB);
                    } else if (answerStateArray[2] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns2CharacterButton(actionButtonB);
                    } else {
                        applyRedBackground(this, actionButtonB, 105);
                        actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns3Button(actionButtonB);
                    }

                    if (answerStateArray[3] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        layoutAns2CharacterButton(actionButtonC);
                    } else if (answerStateArray[3] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        layoutAns2CharacterButton(actionButtonC);
                    } else {
                        applyRedBackground(this, actionButtonC, 105);
                        actionButtonC.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonC.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        layoutAns3Button(actionButtonC);
                    }
                    // The correction always shows keySlots[2] and drops the third slot, whatever
                    // was answered.
                    setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                    altChoiceButton3.setVisibility(View.GONE);
                    showResultPanels();
                } else if (subPartIdx == 12) {
                    System.out.println("!!! 12 - 2s correct, 1r correct");
                    // Shows the expected key itself, not the stored answerStateArray[2].
                    setAnswerText(393, encodeQuestionCode(3, keySlots[2]), actionButtonB);
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                    ans1Panel.setVisibility(View.GONE);
                    showQuestionLayout(View.GONE);
                } else if (subPartIdx == 13) {
                    System.out.println("!!! 13 - 2s correct, 1r wrong, total 1 reason");
                    setAnswerText(393, answerStateArray[2], actionButtonB);
                    layoutAns2CharacterButton(actionButtonB);
                    applyRedBackground(this, actionButtonB, 105);
                    actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                    actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                    setAnswerText(393, answerStateArray[2], actionButtonB);
                    layoutAns3Button(actionButtonB);
                    setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                    showQuestionLayout(View.GONE);
                }
            } else if (subPartIdx == 14) {
                // 14 and 15 produce the same layout; only the log line differs.
                System.out.println("!!! 14 - wrong section -> answer display (2r)");
                mcWrongText02.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_04_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                // Fixed value 1 with code 3920. This is the same value sub-parts 16 to 26 show
                // when phase is not 0.
                setAnswerText(3920, 1, altChoiceButton2);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 15) {
                System.out.println("!!! 15 - wrong section -> answer display (1r)");
                mcWrongText02.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_04_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(3920, 1, altChoiceButton2);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 141 || subPartIdx == 151) {
                mcWrongText02.setText(getString(R.string.wrong_ans_msg14));
                if (subPartIdx == 141) {
                    System.out.println("!!! 141 - 141 part2");
                } else {
                    System.out.println("!!! 151 - 151 part2");
                }
                answerText2.setText(getString(R.string.feature_g67_structure_answer_09_grey));
                answerText3.setVisibility(View.GONE);
                setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton1);
                // Only 141 shows a second key. For 151 the second slot is removed.
                if (subPartIdx == 141) {
                    setButtonLayoutTextSize(altChoiceButton2, 51, 600, 0, 972, 156);
                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                    altChoiceButton2.setVisibility(View.VISIBLE);
                } else {
                    altChoiceButton2.setVisibility(View.GONE);
                }
            } else if (subPartIdx <= 24) {
                switch (subPartIdx) {
                    case 16:
                        System.out.println("!!! 16 - 3s correct, similar/different section correct, 2r correct, total 2 reason");
                        break;
                    case 17:
                        System.out.println("!!! 17 - 3s correct, similar/different section correct, 1r correct 1r wrong, total 2 reason");
                        break;
                    case 18:
                        System.out.println("!!! 18 - 3s correct, similar/different section correct, 2r incorrect (difference)");
                        break;
                    case 19:
                        System.out.println("!!! 19 - 3s correct, similar/different section correct, 1r correct missing 2nd r, total 2 reason");
                        break;
                    case 20:
                        System.out.println("!!! 20 - 3s correct, similar/different section correct, 1r wrong missing 2nd r, total 2 reason");
                        break;
                    case 21:
                        System.out.println("!!! 21 - 3s correct, similar/different section correct, 1r correct 1r wrong, total 1 reason");
                        break;
                    case 22:
                        System.out.println("!!! 22 - 3s correct, similar/different section correct, 2r wrong, total 1 reason");
                        break;
                    case 23:
                        System.out.println("!!! 23 - 3s correct, similar/different section correct, 1r correct, total 1 reason");
                        break;
                    case 24:
                        System.out.println("!!! 24 - 3s correct, similar/different section correct, 1r wrong, total 1 reason");
                        break;
                    default:
                        break;
                }
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns2CharacterButton(actionButtonA);
                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                layoutAns2CharacterButton(actionButtonB);
                // phase picks the value shown in actionButtonB: 2 when phase is 0, 1 otherwise.
                // Sub-parts 25 and 26 use the same pair.
                if (phase == 0) {
                    answerText3.setText(getString(R.string.feature_g67_structure_answer_05_grey));
                    setAnswerText(3920, 2, actionButtonB);
                } else {
                    answerText3.setText(getString(R.string.feature_g67_structure_answer_04_grey));
                    setAnswerText(3920, 1, actionButtonB);
                }
                ans1Panel.setVisibility(View.GONE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx >= 161 && subPartIdx <= 241) {
                if (phase == 0) {
                    answerText2.setText(getString(R.string.feature_g67_structure_answer_07_grey));
                } else {
                    answerText2.setText(getString(R.string.feature_g67_structure_answer_08_grey));
                }

                answerText3.setVisibility(View.GONE);
                // Laid out at 405 and 600, closer together than the 405/711 positions used by the
                // other sub-parts.
                setButtonLayoutTextSize(actionButtonA, 51, 405, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton1, 51, 405, 0, 972, 156);
                setButtonLayoutTextSize(actionButtonB, 51, 600, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton2, 51, 600, 0, 972, 156);
                // Same encoding as bQuestion: 1 for the keySlots[5] code, 2 for keySlots[6], 0 for
                // neither. -1 matches no row of the reveal table below, so nothing is revealed.
                int tempKey1 = 0;
                int tempKey2 = 0;
                if (subPartIdx == 161) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[5]), actionButtonA);
                    moveButtonToPanel(actionButtonA, altChoiceButton1);

                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), actionButtonB);
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                } else {
                    if (subPartIdx == 171 || subPartIdx == 181 || subPartIdx == 191 || subPartIdx == 201) {
                        if (answerStateArray[5] == encodeQuestionCode(3, keySlots[5])) {
                            setAnswerText(393, answerStateArray[5], actionButtonA);
                            moveButtonToPanel(actionButtonA, altChoiceButton1);
                            // A correct first answer hides its alternative slot.
                            altChoiceButton1.setVisibility(View.GONE);
                            tempKey1 = 1;
                        } else if (answerStateArray[5] == encodeQuestionCode(3, keySlots[6])) {
                            setAnswerText(393, answerStateArray[5], actionButtonA);
                            moveButtonToPanel(actionButtonA, altChoiceButton1);
                            altChoiceButton1.setVisibility(View.GONE);
                            tempKey1 = 2;
                        } else {
                            applyRedBackground(this, actionButtonA, 105);
                            actionButtonA.setCompoundDrawables(wrongIcon, null, null, null);
                            actionButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                            setAnswerText(393, answerStateArray[5], actionButtonA);
                            layoutAns3Button(actionButtonA);
                        }

                        if (answerStateArray[6] == encodeQuestionCode(3, keySlots[5])) {
                            setAnswerText(393, answerStateArray[6], actionButtonB);
                            moveButtonToPanel(actionButtonB, altChoiceButton2);
                            tempKey2 = 1;
                        } else if (answerStateArray[6] == encodeQuestionCode(3, keySlots[6])) {
                            setAnswerText(393, answerStateArray[6], actionButtonB);
                            moveButtonToPanel(actionButtonB, altChoiceButton2);
                            tempKey2 = 2;
                        } else {
                            applyRedBackground(this, actionButtonB, 105);
                            actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                            actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                            setAnswerText(393, answerStateArray[6], actionButtonB);
                            layoutAns3Button(actionButtonB);
                        }
                    } else if (subPartIdx == 211) {
                        // With phase 0, whichever stored answer matched a key goes into
                        // actionButtonA and the other into actionButtonB, which is always shown as
                        // wrong. If neither matched, both texts are left unchanged.
                        if (phase == 0) {
                            if (answerStateArray[5] == encodeQuestionCode(3, keySlots[5]) || answerStateArray[5] == encodeQuestionCode(3, keySlots[6])) {
                                setAnswerText(393, answerStateArray[5], actionButtonA);
                                setAnswerText(393, answerStateArray[6], actionButtonB);
                            } else if (answerStateArray[6] == encodeQuestionCode(3, keySlots[5]) || answerStateArray[6] == encodeQuestionCode(3, keySlots[6])) {
                                setAnswerText(393, answerStateArray[6], actionButtonA);
                                setAnswerText(393, answerStateArray[5], actionButtonB);
                            }
                            tempKey1 = 0;
                            tempKey2 = 0;
                        } else {
                            // Otherwise the match is against encodeQuestionCode(2, keySlots[7]).
                            // That code is shown in actionButtonA in place of the stored answer.
                            if (answerStateArray[5] == encodeQuestionCode(2, keySlots[7])) {
                                setAnswerText(393, encodeQuestionCode(2, keySlots[7]), actionButtonA);
                                setAnswerText(393, answerStateArray[6], actionButtonB);
                            } else if (answerStateArray[6] == encodeQuestionCode(2, keySlots[7])) {
                                setAnswerText(393, encodeQuestionCode(2, keySlots[7]), actionButtonA);
                                setAnswerText(393, answerStateArray[5], actionButtonB);
                            }
                            // -1 skips the reveal below; both alternative slots are hidden anyway.
                            tempKey1 = -1;
                            tempKey2 = -1;
                        }
                        moveButtonToPanel(actionButtonA, altChoiceButton1);

                        applyRedBackground(this, actionButtonB, 105);
                        actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        layoutAns3Button(actionButtonB);

                        altChoiceButton1.setVisibility(View.GONE);
                        altChoiceButton2.setVisibility(View.GONE);
                    } else if (subPartIdx == 221 || subPartIdx == 241) {
                        setAnswerText(393, answerStateArray[5], actionButtonA);
                        applyRedBackground(this, actionButtonA, 105);
                        actionButtonA.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        layoutAns3Button(actionButtonA);

                        if (subPartIdx == 221) {
                            setAnswerText(393, answerStateArray[6], actionButtonB);
                            applyRedBackground(this, actionButtonB, 105);
                            actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                            actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                            layoutAns3Button(actionButtonB);
                        } else {
                            actionButtonB.setVisibility(View.GONE);
                        }

                        // With phase 0 the 0 values write both keys to the alternatives, but
                        // altChoiceButton2 is hidden below, so only keySlots[5] is seen.
                        if (phase == 0) {
                            answerText2.setText(getString(R.string.feature_g67_structure_answer_07_grey));
                            tempKey1 = 0;
                            tempKey2 = 0;
                        } else {
                            answerText2.setText(getString(R.string.feature_g67_structure_answer_08_grey));
                            setAnswerText(393, encodeQuestionCode(2, keySlots[7]), altChoiceButton1);
                            tempKey1 = -1;
                            tempKey2 = -1;
                        }
                        altChoiceButton2.setVisibility(View.GONE);
                    } else {
                        if (subPartIdx == 231) {
                            setAnswerText(393, answerStateArray[5], actionButtonA);
                            moveButtonToPanel(actionButtonA, altChoiceButton1);
                            if (phase == 0) {
                                answerText2.setText(getString(R.string.feature_g67_structure_answer_07_grey));
                            } else {
                                answerText2.setText(getString(R.string.feature_g67_structure_answer_08_grey));
                            }
                            actionButtonB.setVisibility(View.GONE);
                            altChoiceButton2.setVisibility(View.GONE);
                        }
                        tempKey1 = 0;
                        tempKey2 = 0;
                    }
                }

                // This runs after the per-case code and overrides it. The second answer is hidden
                // and tempKey2 is reset, so the reveal depends only on the first answer.
                if (subPartIdx == 191 || subPartIdx == 201) {
                    actionButtonB.setVisibility(View.GONE);
                    tempKey2 = 0;
                }

                // Reveal table. Any pair not listed, including both matched or -1, leaves the
                // alternative texts unchanged.
                if (tempKey1 == 0 && tempKey2 == 0) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton1);
                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                } else if (tempKey1 == 0 && tempKey2 == 1) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton1);
                } else if (tempKey1 == 0 && tempKey2 == 2) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton1);
                } else if (tempKey1 == 1 && tempKey2 == 0) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                } else if (tempKey1 == 2 && tempKey2 == 0) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton2);
                }
                showQuestionLayout(View.GONE);
            } else if (subPartIdx > 26) {
                if (subPartIdx >= 251 && subPartIdx <= 261) {
                    mcWrongText02.setText(getString(R.string.wrong_ans_msg14));
                    if (phase == 0) {
                        answerText2.setText(getString(R.string.feature_g67_structure_answer_07_grey));
                        setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton1);
                        // Only 261 shows a second key; 251 and the values between hide the second
                        // slot.
                        if (subPartIdx != 261) {
                            altChoiceButton2.setVisibility(View.GONE);
                        } else {
                            setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                        }
                    } else {
                        answerText2.setText(getString(R.string.feature_g67_structure_answer_08_grey));
                        setAnswerText(393, encodeQuestionCode(2, keySlots[7]), altChoiceButton1);
                        if (subPartIdx != 261) {
                            altChoiceButton2.setVisibility(View.GONE);
                        } else {
                            setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                        }
                    }
                    altChoiceButton1.setVisibility(View.VISIBLE);
                    actionButtonA.setVisibility(View.GONE);
                    answerText3.setVisibility(View.GONE);
                    setButtonLayoutTextSize(altChoiceButton2, 51, 600, 0, 972, 156);
                }
            } else {
                System.out.println(subPartIdx == 25
                        ? "!!! 25 - 3s correct, similar/different section wrong, 1r wrong, total 1 reason"
                        : "!!! 3s correct, similar/different section wrong, \u2014 show correct reason directly, total 2 reason");
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                moveButtonToPanel(actionButtonA, altChoiceButton1);
                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                if (phase == 0) {
                    answerText3.setText(getString(R.string.feature_g67_structure_answer_05_grey));
                    setAnswerText(3920, 2, actionButtonB);
                } else {
                    answerText3.setText(getString(R.string.feature_g67_structure_answer_04_grey));
                    setAnswerText(3920, 1, actionButtonB);
                }
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                // The stored answerStateArray[4] replaces the phase value set just above. The
                // phase value then only reappears in altChoiceButton2 when the answer differs.
                setAnswerText(3920, answerStateArray[4], actionButtonB);
                applyRedBackground(this, actionButtonB, 105);
                actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                layoutAns3Button(actionButtonB);
                // -1 in answerStateArray[4] means no answer and skips the correction. Any other
                // value that is not the phase's expected one (2 when phase is 0, 1 otherwise) gets
                // the expected value in altChoiceButton2.
                if (phase == 0 && answerStateArray[4] != -1) {
                    System.out.println("!!! Different");
                    if (answerStateArray[4] != 2) {
                        System.out.println("!!! Wrong");
                        setAnswerText(3920, 2, altChoiceButton2);
                    }
                } else if (answerStateArray[4] != -1) {
                    System.out.println("!!! Similar");
                    if (answerStateArray[4] != 1) {
                        System.out.println("!!! Wrong");
                        setAnswerText(3920, 1, altChoiceButton2);
                    }
                }
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            }
            // Shown for every partIdx above 8, including sub-part values that matched no case.
            answerPanel.setVisibility(View.VISIBLE);
        } else {
            // partIdx is exactly 8 here.
            setRelativeTextLayout(titleText, 57, 87, 0, 0, 0);
            titleText.setText(getString(R.string.feature_section_08));
            setRelativeTextLayout(mcWrongText02, 48, 198, 0, 0, 0);
            mcWrongText02.setText(getString(R.string.wrong_ans_msg13));
            // All four pairs are reset before any case below lays them out.
            resetButtonPair(actionButtonA, altChoiceButton1);
            resetButtonPair(actionButtonB, altChoiceButton2);
            resetButtonPair(actionButtonC, altChoiceButton3);
            resetButtonPair(actionButtonD, altChoiceButton4);
            // Sub-parts up to 4, including 0, 1 and negative values, use the single
            // type-and-reason layout at the end.
            if (subPartIdx > 4) {
                if (subPartIdx <= 7) {
                    // 5 to 7 show two selected pairs, but both are graded only against the first
                    // expected pair.
                    System.out.println(subPartIdx == 5 ? "!!! 5 - selected 2 type, all wrong, \u2014 show correct 1t1r"
                            : subPartIdx == 6 ? "!!! 6 - selected 2 type, 1t1r correct, 2t2r wrong, \u2014 show correct 1t1r"
                            : "!!! 7 - selected 2 type, 1t correct, 1r2t2r wrong, \u2014 show correct 1t1r");
                    setRelativeTextLayout(answerText2, 48, 282, 0, 0, 0);
                    answerText2.setText(getString(R.string.feature_g67_texture_answer_02_grey));
                    // addView throws if the view still has a parent. answerText2 here, and
                    // answerText3 below, must still be children of answerPanel when this runs.
                    answerPanel.removeView(answerText2);
                    answerTrack.addView(answerText2);
                    answerText2.setVisibility(View.VISIBLE);
                    setButtonLayoutTextSize(actionButtonA, 51, 375, 0, 972, 156);
                    setButtonLayoutTextSize(actionButtonC, 51, 738, 0, 972, 156);
                    // When languageMode is 1, the reason buttons (code 382) get 32 instead of 48.
                    // The type buttons keep 51.
                    if (ExamConstants.sectionNumber == 1) {
                        setButtonLayoutTextSize(actionButtonB, 32, 552, 0, 972, 156);
                        setButtonLayoutTextSize(actionButtonD, 32, 915, 0, 972, 156);
                    } else {
                        setButtonLayoutTextSize(actionButtonB, 48, 552, 0, 972, 156);
                        setButtonLayoutTextSize(actionButtonD, 48, 915, 0, 972, 156);
                    }
                    answerText3.setText(getString(R.string.feature_g67_texture_answer_01_grey));
                    setRelativeTextLayout(answerText3, 48, 654, 0, 0, 0);
                    answerPanel.removeView(answerText3);
                    extraLayer.addView(answerText3);
                    answerText3.setVisibility(View.VISIBLE);
                    setButtonLayoutTextSize(altChoiceButton1, 51, 393, 0, 972, 156);
                    if (ExamConstants.sectionNumber == 1) {
                        setButtonLayoutTextSize(altChoiceButton2, 32, 750, 0, 972, 156);
                    } else {
                        setButtonLayoutTextSize(altChoiceButton2, 48, 750, 0, 972, 156);
                    }
                    setAnswerText(381, textureSelections[1], actionButtonA);
                    setAnswerText(382, textureSelections[2], actionButtonB);
                    setAnswerText(381, textureSelections[3], actionButtonC);
                    setAnswerText(382, textureSelections[4], actionButtonD);
                    setAnswerText(381, textureAnswers[1], altChoiceButton1);
                    // Expected reason code for the first type, derived by mapChoiceCode from
                    // textureAnswers[1] and [2].
                    int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                    setAnswerText(382, expectedCode, altChoiceButton2);
                    // Sub-part 5 marks all four selections wrong. Otherwise layoutMode picks the
                    // graded pair: A/B when it is 1, C/D otherwise. The other pair is always
                    // marked wrong.
                    if (subPartIdx == 5) {
                        layoutAns3Button(actionButtonA);
                        layoutAns3Button(actionButtonB);
                        layoutAns3Button(actionButtonC);
                        layoutAns3Button(actionButtonD);
                    } else if (layoutMode != 1) {
                        if (textureSelections[3] == textureAnswers[1]) {
                            layoutAns2CharacterButton(actionButtonC);
                        } else {
                            layoutAns3Button(actionButtonC);
                        }
                        if (textureSelections[4] == expectedCode) {
                            layoutAns2CharacterButton(actionButtonD);
                        } else {
                            layoutAns3Button(actionButtonD);
                        }
                        layoutAns3Button(actionButtonA);
                        layoutAns3Button(actionButtonB);
                    } else {
                        if (textureSelections[1] == textureAnswers[1]) {
                            layoutAns2CharacterButton(actionButtonA);
                        } else {
                            layoutAns3Button(actionButtonA);
                        }
                        if (textureSelections[2] == expectedCode) {
                            layoutAns2CharacterButton(actionButtonB);
                        } else {
                            layoutAns3Button(actionButtonB);
                        }
                        layoutAns3Button(actionButtonC);
                        layoutAns3Button(actionButtonD);
                    }
                    showResultPanels();
                    // This layout shows only one correction pair.
                    altChoiceButton3.setVisibility(View.GONE);
                    altChoiceButton4.setVisibility(View.GONE);
                } else {
                    // 8 to 11 share one layout, in which each type and each reason is graded
                    // separately and gets its correction only when wrong.
                    if (subPartIdx <= 11) {
                        System.out.println(subPartIdx == 9 ? "!!! 9 - 1t1r2t correct, 2r wrong"
                                : subPartIdx == 10 ? "!!! 10 - 1t2t correct, 1r2r wrong" : "!!! 11 - 1t correct, 1r2t2r wrong");
                        setRelativeTextLayout(answerText2, 48, 282, 0, 0, 0);
                        answerText2.setText(getString(R.string.feature_g67_texture_answer_02_grey));
                        answerText2.setVisibility(View.VISIBLE);
                        answerText3.setVisibility(View.GONE);
                        setButtonLayoutTextSize(actionButtonA, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(actionButtonC, 51, 738, 0, 972, 156);
                        if (ExamConstants.sectionNumber == 1) {
                            setButtonLayoutTextSize(actionButtonB, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(actionButtonD, 32, 915, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(actionButtonB, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(actionButtonD, 48, 915, 0, 972, 156);
                        }
                        // Moves A and C from answerTrack into answerPanel. The same parent rule
                        // for addView applies.
                        answerTrack.removeView(actionButtonA);
                        answerPanel.addView(actionButtonA);
                        answerTrack.removeView(actionButtonC);
                        answerPanel.addView(actionButtonC);
                        setButtonLayoutTextSize(altChoiceButton1, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(altChoiceButton3, 51, 738, 0, 972, 156);
                        if (ExamConstants.sectionNumber == 1) {
                            setButtonLayoutTextSize(altChoiceButton2, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 32, 915, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(altChoiceButton2, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 48, 915, 0, 972, 156);
                        }
                        actionButtonD.setVisibility(View.VISIBLE);
                        altChoiceButton4.setVisibility(View.VISIBLE);
                        setAnswerText(381, textureSelections[1], actionButtonA);
                        if (textureSelections[1] == textureAnswers[1]) {
                            layoutAns2CharacterButton(actionButtonA);
                            altChoiceButton1.setVisibility(View.INVISIBLE);
                        } else {
                            layoutAns3Button(actionButtonA);
                            setAnswerText(381, textureAnswers[1], altChoiceButton1);
                        }
                        setAnswerText(381, textureSelections[3], actionButtonC);
                        if (textureSelections[3] == textureAnswers[3]) {
                            layoutAns2CharacterButton(actionButtonC);
                            altChoiceButton3.setVisibility(View.INVISIBLE);
                        } else {
                            layoutAns3Button(actionButtonC);
                            setAnswerText(381, textureAnswers[3], altChoiceButton3);
                        }
                        int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                        int expectedCode2 = mapChoiceCode(textureAnswers[3], textureAnswers[4]);
                        setAnswerText(382, textureSelections[2], actionButtonB);
                        // A reason counts as correct only when its type is also correct. A
                        // matching reason under a wrong type still gets the expected code shown.
                        if (textureSelections[2] == expectedCode && textureSelections[1] == textureAnswers[1]) {
                            layoutAns2CharacterButton(actionButtonB);
                            altChoiceButton2.setVisibility(View.INVISIBLE);
                        } else {
                            layoutAns3Button(actionButtonB);
                            setAnswerText(382, expectedCode, altChoiceButton2);
                        }
                        setAnswerText(382, textureSelections[4], actionButtonD);
                        if (textureSelections[4] == expectedCode2 && textureSelections[3] == textureAnswers[3]) {
                            layoutAns2CharacterButton(actionButtonD);
                            altChoiceButton4.setVisibility(View.INVISIBLE);
                        } else {
                            layoutAns3Button(actionButtonD);
                            setAnswerText(382, expectedCode2, altChoiceButton4);
                        }
                        showResultPanels();
                        // answerTrack is hidden and the method returns here, so the
                        // answerTrack.setVisibility(VISIBLE) at the end is skipped for 8 to 11.
                        answerTrack.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // 12 marks every selection wrong and shows all four expected values.
                    if (subPartIdx == 12) {
                        System.out.println("!!! 12 - 1t1r2t2r, all wrong");
                        setRelativeTextLayout(answerText2, 48, 282, 0, 0, 0);
                        answerText2.setText(getString(R.string.feature_g67_texture_answer_02_grey));
                        answerText2.setVisibility(View.VISIBLE);
                        answerText3.setVisibility(View.GONE);
                        setButtonLayoutTextSize(actionButtonA, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(actionButtonC, 51, 738, 0, 972, 156);
                        setButtonLayoutTextSize(altChoiceButton1, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(altChoiceButton3, 51, 738, 0, 972, 156);
                        if (ExamConstants.sectionNumber == 1) {
                            setButtonLayoutTextSize(actionButtonB, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(actionButtonD, 32, 915, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton2, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 32, 915, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(actionButtonB, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(actionButtonD, 48, 915, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton2, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 48, 915, 0, 972, 156);
                        }
                        actionButtonD.setVisibility(View.VISIBLE);
                        altChoiceButton4.setVisibility(View.VISIBLE);
                        setAnswerText(381, textureSelections[1], actionButtonA);
                        layoutAns3Button(actionButtonA);
                        setAnswerText(381, textureAnswers[1], altChoiceButton1);
                        setAnswerText(381, textureSelections[3], actionButtonC);
                        layoutAns3Button(actionButtonC);
                        setAnswerText(381, textureAnswers[3], altChoiceButton3);
                        int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                        int expectedCode2 = mapChoiceCode(textureAnswers[3], textureAnswers[4]);
                        setAnswerText(382, textureSelections[2], actionButtonB);
                        layoutAns3Button(actionButtonB);
                        setAnswerText(382, expectedCode, altChoiceButton2);
                        setAnswerText(382, textureSelections[4], actionButtonD);
                        layoutAns3Button(actionButtonD);
                        setAnswerText(382, expectedCode2, altChoiceButton4);
                    } else {
                        System.out.println(subPartIdx == 13 ? "!!! 13 - selected 1 type, 1t1r correct, missing 2t2r"
                                : "!!! 14 - selected 1 type, 1t1r wrong, missing 2t2r");
                        answerText3.setText(getString(R.string.feature_g67_texture_answer_01_grey));
                        setRelativeTextLayout(answerText3, 48, 654, 0, 0, 0);
                        answerText3.setVisibility(View.VISIBLE);
                        answerPanel.removeView(answerText3);
                        // answerText3 goes to answerTrack and answerText2 to extraLayer, the
                        // reverse of sub-parts 5 to 7. Both must still be children of answerPanel.
                        answerTrack.addView(answerText3);
                        setButtonLayoutTextSize(actionButtonA, 51, 393, 0, 972, 156);
                        if (ExamConstants.sectionNumber == 1) {
                            setButtonLayoutTextSize(actionButtonB, 32, 750, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(actionButtonB, 48, 750, 0, 972, 156);
                        }
                        actionButtonC.setVisibility(View.INVISIBLE);
                        actionButtonD.setVisibility(View.INVISIBLE);
                        setRelativeTextLayout(answerText2, 48, 282, 0, 0, 0);
                        answerText2.setText(getString(R.string.feature_g67_texture_answer_02_grey));
                        answerText2.setVisibility(View.VISIBLE);
                        answerPanel.removeView(answerText2);
                        extraLayer.addView(answerText2);
                        setButtonLayoutTextSize(altChoiceButton1, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(altChoiceButton3, 51, 738, 0, 972, 156);
                        if (ExamConstants.sectionNumber == 1) {
                            setButtonLayoutTextSize(altChoiceButton2, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 32, 915, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(altChoiceButton2, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 48, 915, 0, 972, 156);
                        }
                        altChoiceButton3.setVisibility(View.VISIBLE);
                        altChoiceButton4.setVisibility(View.VISIBLE);
                        int selectedType = textureSelections[1];
                        int firstType = textureAnswers[1];
                        // The single selected type counts as correct if it equals either expected
                        // type. The alternative for the type it matched is highlighted.
                        if (selectedType != firstType && selectedType != textureAnswers[3]) {
                            layoutAns3Button(actionButtonA);
                        } else {
                            layoutAns2CharacterButton(selectedType == firstType ? altChoiceButton1 : altChoiceButton3);
                            layoutAns2CharacterButton(actionButtonA);
                        }
                        setAnswerText(381, textureSelections[1], actionButtonA);
                        setAnswerText(381, textureAnswers[1], altChoiceButton1);
                        setAnswerText(381, textureAnswers[3], altChoiceButton3);
                        int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                        int expectedCode2 = mapChoiceCode(textureAnswers[3], textureAnswers[4]);
                        int selectedReason = textureSelections[2];
                        // The reason is checked against the expected code of whichever expected
                        // type the selection equals.
                        if (selectedReason == expectedCode && textureSelections[1] == textureAnswers[1]
                                || selectedReason == expectedCode2 && textureSelections[1] == textureAnswers[3]) {
                            int firstAnswer = textureAnswers[1];
                            if (firstAnswer != textureAnswers[3] || selectedReason != expectedCode2) {
                                layoutAns2CharacterButton(selectedReason == expectedCode && textureSelections[1] == firstAnswer
                                        ? altChoiceButton2 : altChoiceButton4);
                                layoutAns2CharacterButton(actionButtonB);
                            } else {
                                layoutAns3Button(actionButtonB);
                            }
                        } else {
                            layoutAns3Button(actionButtonB);
                        }
                        setAnswerText(382, textureSelections[2], actionButtonB);
                        setAnswerText(382, expectedCode, altChoiceButton2);
                        setAnswerText(382, expectedCode2, altChoiceButton4);
                        // 14 hides the second expected pair but keeps its space.
                        if (subPartIdx == 14) {
                            altChoiceButton3.setVisibility(View.INVISIBLE);
                            altChoiceButton4.setVisibility(View.INVISIBLE);
                        }
                    }
                    showResultPanels();
                }
            } else {
                // One type and one reason. Each is moved into its panel when correct and laid out
                // by layoutAns3Button otherwise.
                System.out.println(subPartIdx == 2 ? "!!! 2 - 1t correct, 1r wrong, total 1"
                        : subPartIdx == 3 ? "!!! 3 - 1t wrong, 1r correct, total 1" : "!!! 4 - 1t1r, all wrong, total 1");
                answerText2.setVisibility(View.GONE);
                answerText3.setText(getString(R.string.feature_g67_texture_answer_01_grey));
                setRelativeTextLayout(answerText3, 48, 654, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                setButtonLayoutTextSize(actionButtonA, 51, 393, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton1, 51, 393, 0, 972, 156);
                if (ExamConstants.sectionNumber == 1) {
                    setButtonLayoutTextSize(actionButtonB, 32, 750, 0, 972, 156);
                    setButtonLayoutTextSize(altChoiceButton2, 32, 750, 0, 972, 156);
                } else {
                    setButtonLayoutTextSize(actionButtonB, 48, 750, 0, 972, 156);
                    setButtonLayoutTextSize(altChoiceButton2, 48, 750, 0, 972, 156);
                }
                if (textureSelections[1] == textureAnswers[1]) {
                    moveButtonToPanel(actionButtonA, altChoiceButton1);
                } else {
                    layoutAns3Button(actionButtonA);
                }
                setAnswerText(381, textureSelections[1], actionButtonA);
                setAnswerText(381, textureAnswers[1], altChoiceButton1);
                int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                if (textureSelections[2] == expectedCode) {
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                } else {
                    layoutAns3Button(actionButtonB);
                }
                setAnswerText(382, textureSelections[2], actionButtonB);
                setAnswerText(382, expectedCode, altChoiceButton2);
                showQuestionLayout(View.GONE);
                answerPanel.setVisibility(View.VISIBLE);
            }
        }
        // Reached for part 7, every part above 8, and part 8 except sub-parts 8 to 11.
        answerTrack.setVisibility(View.VISIBLE);
    }

    /**
     * Number of completed parts; it picks the home text, enables option5Button and decides whether
     * audio plays.
     *
     * Static counter, raised once per call of checkPartReady that finds partNotCompleteFlag at
     * zero. It is never reset in this class.
     */
    public static int partDCompletedCount;

    // Home screen option buttons
    public Button option3Button;
    public Button option4Button;
    public Button option5Button;
    public RelativeLayout bottomLayout;
    public RelativeLayout confirmLayer;
    public Button panelButton1;
    public Button panelButton2;
    public RelativeLayout popupPanel;
    public Button controlButton1;
    public ImageView popupBackground;
    public Button controlButton2;
    public TextView popupTitleText;
    public Button controlButton3;
    public TextView popupBodyText;
    public Drawable characterDrawable;
    public Button popupCloseButton;
    public RelativeLayout characterPanel;
    public RelativeLayout animationLayer;
    public Button ans1Button;
    public Button ans2Button;
    public TextView animationText;
    public Button ans3Button;
    public Button ans4Button;
    public int answerOffset;
    public int ans2Offset;
    public ObjectAnimator ans1Animator;
    public ObjectAnimator ans2Animator;
    public RelativeLayout introPanel;
    public Button answerButtonOne;
    public Button answerButtonTwo;
    public Button bigAnswerButton;
    public RelativeLayout answerLayout3;
    public Button answerButtonThree;
    public Button answerButtonFour;
    public Button answerButtonFive;
    public Button answerButtonSix;
    public RelativeLayout contentRootLayout;
    public TextView instructionText2;
    public Button option1Button;
    public Button option2Button;
    /**
     * While true, schedulePrompt posts its delayed step.
     *
     * Set by every committed ACTION_UP. While true, onTouch ignores all touches on the answer
     * buttons.
     */
    public boolean answerLocked = false;
    // =============== Answer positions ===============
    /**
     * 0 until the first answer button has shifted this round, then 1.
     */
    public int ans1Moved = 0;
    public final int[][] styleOrder;

    /**
     * The follow-up step is posted only while answerLocked is true, 300 ms later, on the
     * activity's handler.
     */
    public final void schedulePrompt() {
        if (answerLocked) {
            handler.postDelayed(new TextureAnswerStep(this, 28), 300L);
        }
    }

    public final void showHomeScreen() {
        // Hide the intro panel and show the home panel
        introPanel.setVisibility(View.GONE);
        answerLayout3.setVisibility(View.VISIBLE);
        bigAnswerButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        confirmLayer.setVisibility(View.GONE);
        answerLayout2.setVisibility(View.GONE);

        // Home screen text depends on how many parts are done
        if (partDCompletedCount == 0) {
            instructionText2.setText(getString(R.string.feature_g8_home_instruction_01));
            option5Button.setEnabled(false);
        } else {
            option5Button.setEnabled(true);
            if (partDCompletedCount <= 3) {
                instructionText2.setText(getString(R.string.feature_g8_home_instruction_02));
            } else {
                instructionText2.setText("");
            }
        }

        // update button layout
        if (characterProgressFlag == 1) {
            option1Button.setCompoundDrawables(homeDoneIcon, null, null, null);
            // Padding scales with the screen and is truncated to int. With scale 1.5 this gives 90
            // on the left and 127 on the right.
            option1Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            option1Button.setEnabled(false);
        }
        if (option2Done == 1) {
            option2Button.setCompoundDrawables(homeDoneIcon, null, null, null);
            option2Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            option2Button.setEnabled(false);
        }
        if (option3Done == 1) {
            option3Button.setCompoundDrawables(homeDoneIcon, null, null, null);
            option3Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            option3Button.setEnabled(false);
        }
        if (option4Done == 1) {
            option4Button.setCompoundDrawables(homeDoneIcon, null, null, null);
            option4Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            option4Button.setEnabled(false);
        }

        if (partDCompletedCount <= 3) {
            playQuestionAudio("partD8Question2.mp3");
        }
        // The root is made visible only after every child has been set, so the old state is never
        // shown.
        contentRootLayout.setVisibility(View.VISIBLE);
    }

    public final void restoreSortPanels() {
        overlayLayout.setVisibility(View.GONE);
        answerPanel.setVisibility(View.INVISIBLE);
        extraLayer.setVisibility(View.INVISIBLE);

        // Move the choice buttons from the answer panel back to their own layers
        ViewParent parent = actionButtonA.getParent();
        ViewGroup group = answerPanel;
        // Only buttons currently inside answerPanel are moved. A view can have only one parent, so
        // each is removed before addView, which would otherwise throw IllegalStateException.
        if (parent == group) {
            group.removeView(actionButtonA);
            answerTrack.addView(actionButtonA);
        }
        parent = altChoiceButton1.getParent();
        if (parent == group) {
            group.removeView(altChoiceButton1);
            extraLayer.addView(altChoiceButton1);
        }
        parent = actionButtonB.getParent();
        if (parent == group) {
            group.removeView(actionButtonB);
            answerTrack.addView(actionButtonB);
        }
        parent = altChoiceButton2.getParent();
        if (parent == group) {
            group.removeView(altChoiceButton2);
            extraLayer.addView(altChoiceButton2);
        }
        parent = actionButtonC.getParent();
        if (parent == group) {
            group.removeView(actionButtonC);
            answerTrack.addView(actionButtonC);
        }
        parent = altChoiceButton3.getParent();
        if (parent == group) {
            group.removeView(altChoiceButton3);
            extraLayer.addView(altChoiceButton3);
        }
        parent = actionButtonD.getParent();
        if (parent == group) {
            group.removeView(actionButtonD);
            answerTrack.addView(actionButtonD);
        }
        parent = altChoiceButton4.getParent();
        if (parent == group) {
            group.removeView(altChoiceButton4);
            extraLayer.addView(altChoiceButton4);
        }

        // Bring the answer texts back into the answer panel
        if (answerText2.getParent() == answerTrack) {
            answerTrack.removeView(answerText2);
            answerPanel.addView(answerText2);
        }
        if (answerText2.getParent() == extraLayer) {
            extraLayer.removeView(answerText2);
            answerPanel.addView(answerText2);
        }
        if (answerText3.getParent() == extraLayer) {
            extraLayer.removeView(answerText3);
            answerPanel.addView(answerText3);
        }
        if (answerText3.getParent() == answerTrack) {
            answerTrack.removeView(answerText3);
            answerPanel.addView(answerText3);
        }

        actionButtonA.setVisibility(View.VISIBLE);
        actionButtonB.setVisibility(View.VISIBLE);
        actionButtonC.setVisibility(View.VISIBLE);
        // Only three choice pairs are shown after a restore; the fourth pair is hidden.
        actionButtonD.setVisibility(View.GONE);
        altChoiceButton1.setVisibility(View.VISIBLE);
        altChoiceButton2.setVisibility(View.VISIBLE);
        altChoiceButton3.setVisibility(View.VISIBLE);
        altChoiceButton4.setVisibility(View.GONE);
        answerText3.setVisibility(View.VISIBLE);
        resetChoiceButton(altChoiceButton1);
        resetChoiceButton(altChoiceButton2);
        resetChoiceButton(altChoiceButton3);
        resetChoiceButton(altChoiceButton4);
    }

    public final void attachTouchListeners() {
        // All these buttons route their touches to this activity's onTouch.
        characterButtonOne.setOnTouchListener(this);
        characterButtonTwo.setOnTouchListener(this);
        characterButtonThree.setOnTouchListener(this);
        characterButtonFour.setOnTouchListener(this);
        characterButtonFive.setOnTouchListener(this);
        characterButtonSix.setOnTouchListener(this);
        characterButtonSeven.setOnTouchListener(this);
        characterButtonEight.setOnTouchListener(this);
        characterButtonNine.setOnTouchListener(this);
        answerButtonOne.setOnTouchListener(this);
        answerButtonTwo.setOnTouchListener(this);
        answerButtonThree.setOnTouchListener(this);
        answerButtonFour.setOnTouchListener(this);
        answerButtonFive.setOnTouchListener(this);
        answerButtonSix.setOnTouchListener(this);
    }

    public final void resetWrongAnswerAnimation() {
        System.out.println("!!! resetWrongAnswerAnimation");
        // clearAnimation stops only view animations. ObjectAnimator instances started elsewhere
        // keep running.
        extraLayer.clearAnimation();
        answerTrack.clearAnimation();

        extraLayer.setVisibility(View.INVISIBLE);
        // answerTrack is raised in z-order before being hidden, so it draws above extraLayer when
        // shown again.
        answerTrack.bringToFront();
        answerTrack.setVisibility(View.INVISIBLE);
        answerPanel.setVisibility(View.VISIBLE);
    }

    public final void animateAnswer1In(int startX, int endX) {
        System.out.println("!!! buttonAns1In");

        // Moves the first button between startX and endX in 100 ms; the values are in pixels.
        ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{startX, endX});
        ans1Animator.setDuration(100);
        ans1Animator.start();
    }

    public final void animateAnswer1OutCharacter() {
        System.out.println("!!! buttonAns1Out_character");

        mcWrongText02.setText(getString(R.string.wrong_ans_msg14));
        this.ans1Moved = 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ans1Button.getLayoutParams();
        // toX moves the button's left edge to the right edge of the screen. With deviceWidth 1080
        // and leftMargin 411, toX is 669.
        int toX = Device_Width - params.leftMargin;
        // This offset brings the button's left edge to 264 * scale, or 120 * scale when
        // answerLimit is 3 or less. These match the first-column positions passed to
        // setButtonLayoutTextSize in resetAnswerLayout. For example, scale 1 with leftMargin 555
        // gives -(555 - 264) = -291. It is stored for the task below; the slide itself uses toX.
        int translationDistance = -(params.leftMargin - (int) (264 * scale));
        if (answerLimit <= 3) {
            translationDistance = -(params.leftMargin - (int) (120 * scale));
        }
        answerOffset = translationDistance;
        ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{0f, toX});
        ans1Animator.setDuration(100);
        ans1Animator.start();
        // The task is posted at 150 ms, after the 100 ms slide-out has finished. Its last argument
        // is 0 here and 3 in the style variant.
        handler.postDelayed(new AnswerButtonTask(this, toX, 0), 150);
    }

    public final void setupTwoButtonsLeft(Button a, Button b) {
        // a is marked wrong with a red background and wrongIcon; b gets an orange background. Both
        // need drawables with bounds already set.
        ScaledActivity.applyRedBackground(this, a, 105f);
        a.setCompoundDrawables(wrongIcon, null, null, null);
        a.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        ScaledActivity.applyOrangeBackground(this, b, 105f);
        b.setCompoundDrawables(modelAnswerIcon, null, null, null);
        b.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
    }

    public final void animateAnswer1OutStyle() {
        System.out.println("!!! buttonAns1Out_style");
        mcWrongText02.setText(getString(R.string.wrong_ans_msg14));
        this.ans1Moved = 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ans1Button.getLayoutParams();
        int toX = Device_Width - params.leftMargin;
        int translationDistance = -(params.leftMargin - (int) (120 * scale));
        answerOffset = translationDistance;
        ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{0f, toX});
        ans1Animator.setDuration(100);
        ans1Animator.start();
        // Same as the character variant, but always uses 120 * scale and tags the follow-up task
        // with 3.
        handler.postDelayed(new AnswerButtonTask(this, toX, 3), 150);
    }

    public final void setCharacterButtonText(Button targetButton, int character) {
        String[] characters = ExamConstants.topicNames;
        String text;
        // Codes 1–26 and 28 select the entry at code minus one, 27 and 29–34 jump to entries
        // 56–62, and 101–135 select entries between 28 and 88, so the index is not a plain
        // function of the code. attemptCount is set to the same index that is shown. An unlisted
        // code returns early, so neither the text nor attemptCount changes.
        switch (character) {
            case 1:
                attemptCount = 0;
                text = characters[0];
                break;
            case 2:
                attemptCount = 1;
                text = characters[1];
                break;
            case 3:
                attemptCount = 2;
                text = characters[2];
                break;
            case 4:
                attemptCount = 3;
                text = characters[3];
                break;
            case 5:
                attemptCount = 4;
                text = characters[4];
                break;
            case 6:
                attemptCount = 5;
                text = characters[5];
                break;
            case 7:
                attemptCount = 6;
                text = characters[6];
                break;
            case 8:
                attemptCount = 7;
                text = characters[7];
                break;
            case 9:
                attemptCount = 8;
                text = characters[8];
                break;
            case 10:
                attemptCount = 9;
                text = characters[9];
                break;
            case 11:
                attemptCount = 10;
                text = characters[10];
                break;
            case 12:
                attemptCount = 11;
                text = characters[11];
                break;
            case 13:
                attemptCount = 12;
                text = characters[12];
                break;
            case 14:
                attemptCount = 13;
                text = characters[13];
                break;
            case 15:
                attemptCount = 14;
                text = characters[14];
                break;
            case 16:
                attemptCount = 15;
                text = characters[15];
                break;
            case 17:
                attemptCount = 16;
                text = characters[16];
                break;
            case 18:
                attemptCount = 17;
                text = characters[17];
                break;
            case 19:
                attemptCount = 18;
                text = characters[18];
                break;
            case 20:
                attemptCount = 19;
                text = characters[19];
                break;
            case 21:
                attemptCount = 20;
                text = characters[20];
                break;
            case 22:
                attemptCount = 21;
                text = characters[21];
                break;
            case 23:
                attemptCount = 22;
                text = characters[22];
                break;
            case 24:
                attemptCount = 23;
                text = characters[23];
                break;
            case 25:
                attemptCount = 24;
                text = characters[24];
                break;
            case 26:
                attemptCount = 25;
                text = characters[25];
                break;
            case 27:
                attemptCount = 56;
                text = characters[56];
                break;
            case 28:
                attemptCount = 27;
                text = characters[27];
                break;
            case 29:
                attemptCount = 57;
                text = characters[57];
                break;
            case 30:
                attemptCount = 58;
                text = characters[58];
                break;
            case 31:
                attemptCount = 59;
                text = characters[59];
                break;
            case 32:
                attemptCount = 60;
                text = characters[60];
                break;
            case 33:
                attemptCount = 61;
                text = characters[61];
                break;
            case 34:
                attemptCount = 62;
                text = characters[62];
                break;
            case 101:
                attemptCount = 28;
                text = characters[28];
                break;
            case 102:
                attemptCount = 29;
                text = characters[29];
                break;
            case 103:
                attemptCount = 63;
                text = characters[63];
                break;
            case 104:
                attemptCount = 64;
                text = characters[64];
                break;
            case 105:
                attemptCount = 65;
                text = characters[65];
                break;
            case 106:
                attemptCount = 33;
                text = characters[33];
                break;
            case 107:
                attemptCount = 34;
                text = characters[34];
                break;
            case 108:
                attemptCount = 35;
                text = characters[35];
                break;
            case 109:
                attemptCount = 36;
                text = characters[36];
                break;
            case 110:
                attemptCount = 37;
                text = characters[37];
                break;
            case 111:
                attemptCount = 66;
                text = characters[66];
                break;
            case 112:
                attemptCount = 39;
                text = characters[39];
                break;
            case 113:
                attemptCount = 40;
                text = characters[40];
                break;
            case 114:
                attemptCount = 67;
                text = characters[67];
                break;
            case 115:
                attemptCount = 68;
                text = characters[68];
                break;
            case 116:
                attemptCount = 69;
                text = characters[69];
                break;
            case 117:
                attemptCount = 70;
                text = characters[70];
                break;
            case 118:
                attemptCount = 71;
                text = characters[71];
                break;
            case 119:
                attemptCount = 72;
                text = characters[72];
                break;
            case 120:
                attemptCount = 73;
                text = characters[73];
                break;
            case 121:
                attemptCount = 74;
                text = characters[74];
                break;
            case 122:
                attemptCount = 75;
                text = characters[75];
                break;
            case 123:
                attemptCount = 76;
                text = characters[76];
                break;
            case 124:
                attemptCount = 77;
                text = characters[77];
                break;
            case 125:
                attemptCount = 78;
                text = characters[78];
                break;
            case 126:
                attemptCount = 79;
                text = characters[79];
                break;
            case 127:
                attemptCount = 80;
                text = characters[80];
                break;
            case 128:
                attemptCount = 81;
                text = characters[81];
                break;
            case 129:
                attemptCount = 82;
                text = characters[82];
                break;
            case 130:
                attemptCount = 83;
                text = characters[83];
                break;
            case 131:
                attemptCount = 84;
                text = characters[84];
                break;
            case 132:
                attemptCount = 85;
                text = characters[85];
                break;
            case 133:
                attemptCount = 86;
                text = characters[86];
                break;
            case 134:
                attemptCount = 87;
                text = characters[87];
                break;
            case 135:
                attemptCount = 88;
                text = characters[88];
                break;
            default:
                return;
        }
        targetButton.setText(text);
    }

    public final void animateAnswer2InCharacter(int highlightIndex, int startX, int endX) {
        System.out.println("!!! buttonAns2In_character");
        // ans1Moved makes the first button shift at most once per round; resetAnswerLayout clears
        // it. Here the shift to 120 * scale only happens when answerLimit is 3 or less. The style
        // variant always shifts.
        if (ans1Moved == 0) {
            ans1Moved = 1;
            if (answerLimit <= 3) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ans1Button.getLayoutParams();
                int translationDistance = -(params.leftMargin - (int) (120 * scale));
                ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{0f, translationDistance});
                ans1Animator.setDuration(100);
                ans1Animator.start();
            }

        }
        if (highlightIndex == 1) {
            ans2Offset = (int) (669 * scale);
            int offset = ans2Offset;
            // The keyframes move the button out by 669 * scale, hold it there, and bring it back
            // over 200 ms. At the 100 ms point the step below fires while the button still sits at
            // the offset, since the default ease is symmetric about the midpoint.
            ans2Animator = ObjectAnimator.ofFloat(ans2Button, "translationX", new float[]{0f, offset, offset, 0f});
            ans2Animator.setDuration(200);
            ans2Animator.start();
            handler.postDelayed(new AnimationStepG8(this, 8), 100);
        } else {
            ans2Animator = ObjectAnimator.ofFloat(ans2Button, "translationX", new float[]{(float) startX, (float) endX});
            ans2Animator.setDuration(100);
            ans2Animator.start();
        }
    }

    public final void resetAnswerLayout(int characterCount, int styleCount) {
        this.ans1Moved = 0;
        this.ans2Moved = 0;
        // Any count of 3 or less other than 1 or 2, including 0, takes the three-button layout.
        // Only counts above 3 make ans4Button visible again.
        if (characterCount <= 3) {
            if (characterCount == 1) {
                System.out.println("!!! _sortCharacterStyleCount == 1");
                ScaledActivity.setButtonLayoutTextSize(ans1Button, 39, 474, 411, 261, 261);
                ans2Button.setVisibility(View.INVISIBLE);
                ans3Button.setVisibility(View.INVISIBLE);
            } else if (characterCount != 2) {
                System.out.println("!!! _sortCharacterStyleCount == 3");
                ScaledActivity.setButtonLayoutTextSize(ans1Button, 39, 474, 120, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans2Button, 39, 474, 411, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans3Button, 39, 474, 702, 261, 261);
            } else {
                System.out.println("!!! _sortCharacterStyleCount == 2");
                ScaledActivity.setButtonLayoutTextSize(ans1Button, 39, 474, 264, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans2Button, 39, 474, 555, 261, 261);
                ans3Button.setVisibility(View.INVISIBLE);
            }
            ans4Button.setVisibility(View.INVISIBLE);
        } else {
            System.out.println("!!! _sortCharacterStyleCount == 4");
            ScaledActivity.setButtonLayoutTextSize(ans1Button, 39, 372, 264, 261, 261);
            ScaledActivity.setButtonLayoutTextSize(ans2Button, 39, 372, 555, 261, 261);
            ScaledActivity.setButtonDefaultLayout(ans3Button, 372, 291, 264);
            ScaledActivity.setButtonDefaultLayout(ans4Button, 372, 291, 555);
            ans4Button.setVisibility(View.VISIBLE);
        }
        System.out.println("!!! button9AnswerReset");
        // Title and message are laid out the same way whatever the count.
        ScaledActivity.setRelativeTextLayout(titleText, 57, 78, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(mcWrongText02, 48, 186, 0, 0, 0);
        titleText.setText(getString(styleCount == 6 ? R.string.feature_section_06 : R.string.feature_section_07));
        mcWrongText02.setText(getString(R.string.wrong_ans_msg13));
        answerText2.setVisibility(View.GONE);
        answerText3.setVisibility(View.GONE);
        answerText4.setVisibility(View.GONE);
        answerTrack.setVisibility(View.GONE);
        extraLayer.setVisibility(View.GONE);
        answerPanel.setVisibility(View.VISIBLE);
        // styleCount 6 fills the buttons from characterOrder2. Any other value fills at most three
        // buttons from styleOrder. The same test chooses the title string.
        if (styleCount == 6) {
            this.answerButtons = new Button[]{ans1Button, ans2Button, ans3Button, ans4Button};
            // answerLimit must not exceed 4 here, or answerButtons[x] throws
            // ArrayIndexOutOfBoundsException. currentPlayer in the other branch must not exceed 3.
            for (int x = 0; x < answerLimit; x++) {
                DebugLog.printValue("!!! x (char): ", x, System.out);
                ScaledActivity.applyRoundedButtonBackground(this, this.answerButtons[x], 51f);
                // setCharacterButtonText must run before applyButtonText, because it sets the
                // attemptCount read on the next line. If the code is unlisted, the previous
                // button's attemptCount is passed on unchanged.
                setCharacterButtonText(this.answerButtons[x], this.characterOrder2[x][0]);
                Button button = this.answerButtons[x];
                applyButtonText(this.attemptCount, 1, button);
            }
        } else {
            this.answerButtons = new Button[]{ans1Button, ans2Button, ans3Button};
            for (int x2 = 0; x2 < this.currentPlayer; x2++) {
                DebugLog.printValue("!!! x (style): ", x2, System.out);
                ScaledActivity.applyRoundedButtonBackground(this, this.answerButtons[x2], 51f);
                setStyleText(this.answerButtons[x2], this.styleOrder[x2][0]);
                Button button2 = this.answerButtons[x2];
                applyButtonText(this.attemptCount, 2, button2);
            }
        }
        characterPanel.setVisibility(View.VISIBLE);
    }

    public final void animateAnswer2InStyle(int highlightIndex, int startX, int endX) {
        System.out.println("!!! buttonAns2In_style");
        if (ans1Moved == 0) {
            ans1Moved = 1;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ans1Button.getLayoutParams();
            int offSet = -(params.leftMargin - (int) (120 * scale));
            ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{0f, offSet});
            ans1Animator.setDuration(100);
            ans1Animator.start();
        }
        if (highlightIndex == 1) {
            ans2Offset = (int) (669 * scale);
            int offSet = ans2Offset;
            ans2Animator = ObjectAnimator.ofFloat(ans2Button, "translationX", new float[]{0f, offSet, offSet, 0f});
            ans2Animator.setDuration(200);
            ans2Animator.start();
            handler.postDelayed(new StructureStepRunnerG8(this, 23), 100);
        } else {
            ans2Animator = ObjectAnimator.ofFloat(ans2Button, "translationX", new float[]{(float) startX, (float) endX});
            ans2Animator.setDuration(100);
            ans2Animator.start();
        }
    }

    public final void moveButtonToPanel(Button source, Button disable) {
        ScaledActivity.applySolidBackground(this, source, 105f);
        source.setCompoundDrawables(this.characterDrawable, null, null, null);
        source.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
        source.setVisibility(View.VISIBLE);
        // removeView does nothing if source is not a child of answerTrack. addView then throws if
        // source still has another parent.
        this.answerTrack.removeView(source);
        answerPanel.addView(source);
        // The paired button is hidden rather than removed, so it keeps its place in its layout.
        disable.setVisibility(View.INVISIBLE);
    }

    public ImageView buyMoreBackground;
    public TextView allDoneMsg01;
    public RelativeLayout stylePanel;
    public ImageView allDoneImage;
    public ImageView allDoneBadge;
    public Button optionButton;
    public Button allDoneCloseButton;
    public RelativeLayout rootLayout;
    public int ans3Offset;
    public ObjectAnimator ans3Animator;
    public int ans3State = 0;
    public final int[] leftoverB;

    public final void slideAns2OutCharacter() {
        System.out.println("!!! buttonAns2Out_character");
        TextView textView = this.mcWrongText02;
        textView.setText(getString(R.string.wrong_ans_msg14));
        this.ans2Moved = 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans2Button.getLayoutParams();
        // Translating by deviceWidth minus the left margin puts the button's left edge at the
        // screen's right edge, so the button slides fully off-screen. For example, deviceWidth
        // 1080 and leftMargin 600 give 480 px.
        int distance = Device_Width - params.leftMargin;
        float targetX;
        if (this.answerLimit <= 3) {
            targetX = 411.0F;
        } else {
            targetX = 555.0F;
        }

        // ans2Offset is the translation that would place the button at the target x (411 or 555,
        // scaled). It is stored apart from the off-screen slide distance. For example, with scale
        // 2 and leftMargin 300, it is -(300 - 822) = 522.
        this.ans2Offset = -(params.leftMargin - (int)(scale * targetX));
        this.ans2Animator = ObjectAnimator.ofFloat(this.ans2Button, "translationX", new float[]{0.0F, (float)distance});
        this.ans2Animator.setDuration(100L);
        this.ans2Animator.start();
        // The 150 ms delay outlasts the 100 ms animation, so the task runs after the button has
        // left the screen.
        this.handler.postDelayed(new AnswerButtonTask(this, distance, 1), 150);
    }

    public final void layoutAns2CharacterButton(Button button) {
        applySolidBackground(this, button, 105.0F);
        // setCompoundDrawables draws with the drawable's own bounds, so characterDrawable must
        // have its bounds set beforehand or it will not show.
        button.setCompoundDrawables(this.characterDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
        float factor = scale;
        // Left and right padding are 60 and 85 scaled, so 120 and 170 px at scale 2. This leaves
        // room for the icon on the left.
        button.setPadding((int)(60.0F * factor), 0, (int)(85.0F * factor), 0);
        button.setVisibility(0);
    }

    public final void slideAns2OutStyle() {
        System.out.println("!!! buttonAns2Out_style");
        TextView textView = this.mcWrongText02;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        this.ans2Moved = 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans2Button.getLayoutParams();
        int distance = Device_Width - params.leftMargin;
        this.ans2Offset = -(params.leftMargin - (int)(scale * 411.0F));
        this.ans2Animator = ObjectAnimator.ofFloat(this.ans2Button, "translationX", new float[]{0.0F, (float)distance});
        this.ans2Animator.setDuration(100L);
        this.ans2Animator.start();
        Runnable task = new AnswerButtonTask(this, distance, 4);
        this.handler.postDelayed(task, 150L);
    }

    public final void layoutAns2StyleButton(Button button) {
        applyOrangeBackground(this, button, 105.0F);
        button.setCompoundDrawables(this.modelAnswerIcon, (Drawable)null, (Drawable)null, (Drawable)null);
        float factor = scale;
        button.setPadding((int)(60.0F * factor), 0, (int)(85.0F * factor), 0);
        button.setVisibility(0);
    }

    public final void showAns2Character() {
        System.out.println("!!! buttonAns2Show_character");
        TextView textView = this.mcWrongText02;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        this.ans2Moved = 1;
        setButtonLayoutTextSize(this.ans2Button, 39, 474, 411, 261, 261);
        applyOrangeBackground(this.getApplicationContext(), this.ans2Button, 51.0F);
        Button button = this.ans2Button;
        // characterOrder is read at charIndex, which is advanced only after use, so each call
        // takes the next entry. charIndex must stay below characterOrder.length. attemptCount is
        // read only after setCharacterButtonText has run.
        int value = this.characterOrder[this.charIndex];
        this.setCharacterButtonText(button, value);
        button = this.ans2Button;
        value = this.attemptCount;
        this.applyButtonText(value, 1, button);
        this.charIndex++;
        Runnable task = new FeatureG8Sequence2(this, 17);
        this.handler.postDelayed(task, 50L);
    }

    /**
     * Structure ids map to consecutive indices of ExamConstants.instructionTexts: 101 to 103 go to
     * 0 to 2, 201 to 205 to 3 to 7, and 301 to 306 to 8 to 13. The index is also written to
     * attemptCount. An unknown id returns without touching the button or attemptCount.
     */
    public final void setStructureText(Button button, int structureIdx) {
        String[] texts = ExamConstants.instructionTexts;
        PrintStream out = System.out;
        StringBuilder builder = new StringBuilder();
        out.println(builder.append("!!! structureIdx: ").append(structureIdx).toString());
        String text;
        switch(structureIdx) {
            case 101:
                this.attemptCount = 0;
                text = texts[0];
                break;
            case 102:
                this.attemptCount = 1;
                text = texts[1];
                break;
            case 103:
                this.attemptCount = 2;
                text = texts[2];
                break;
            case 201:
                this.attemptCount = 3;
                text = texts[3];
                break;
            case 202:
                this.attemptCount = 4;
                text = texts[4];
                break;
            case 203:
                this.attemptCount = 5;
                text = texts[5];
                break;
            case 204:
                this.attemptCount = 6;
                text = texts[6];
                break;
            case 205:
                this.attemptCount = 7;
                text = texts[7];
                break;
            case 301:
                this.attemptCount = 8;
                text = texts[8];
                break;
            case 302:
                this.attemptCount = 9;
                text = texts[9];
                break;
            case 303:
                this.attemptCount = 10;
                text = texts[10];
                break;
            case 304:
                this.attemptCount = 11;
                text = texts[11];
                break;
            case 305:
                this.attemptCount = 12;
                text = texts[12];
                break;
            case 306:
                this.attemptCount = 13;
                text = texts[13];
                break;
            default:
                return;
        }
        button.setText(text);
    }

    public final void showAns2Style() {
        System.out.println("!!! buttonAns2Show_style");
        TextView textView = this.mcWrongText02;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        this.ans2Moved = 1;
        setButtonLayoutTextSize(this.ans2Button, 39, 474, 411, 261, 261);
        applyOrangeBackground(this.getApplicationContext(), this.ans2Button, 51.0F);
        Button button = this.ans2Button;
        int[] order = this.leftoverB;
        int index = this.answerCount;
        // setStyleText writes attemptCount, so it must run before attemptCount is read below.
        // Reordering these lines would pass the previous answer's index to applyButtonText.
        // answerCount must be below leftoverB.length, and it is advanced only after use.
        this.setStyleText(button, order[index]);
        int selected = this.attemptCount;
        this.applyButtonText(selected, 2, this.ans2Button);
        this.answerCount++;
        Runnable task = new StructureStepRunnerG8(this, 2);
        this.handler.postDelayed(task, 50L);
    }

    /**
     * Maps a style id to an index in ExamConstants.questionLabels and writes that index to
     * attemptCount before setting the text. The mapping is not contiguous: 112 and 113 go to 40
     * and 41, 207 to 42 rather than 17, 309 and 310 to 43 and 44, 402 to 45, and 411 to 414 to 46
     * to 49. Indices 17, 27, 29, 38 and 39 are never chosen. An unknown id returns early and
     * leaves both the button text and attemptCount unchanged.
     */
    public final void setStyleText(Button button, int styleIdx) {
        String[] textArray = ExamConstants.questionLabels;
        String textToSet;
        switch (styleIdx) {
            case 101:
                attemptCount = 0;
                textToSet = textArray[0];
                break;
            case 102:
                attemptCount = 1;
                textToSet = textArray[1];
                break;
            case 103:
                attemptCount = 2;
                textToSet = textArray[2];
                break;
            case 104:
                attemptCount = 3;
                textToSet = textArray[3];
                break;
            case 105:
                attemptCount = 4;
                textToSet = textArray[4];
                break;
            case 106:
                attemptCount = 5;
                textToSet = textArray[5];
                break;
            case 107:
                attemptCount = 6;
                textToSet = textArray[6];
                break;
            case 108:
                attemptCount = 7;
                textToSet = textArray[7];
                break;
            case 109:
                attemptCount = 8;
                textToSet = textArray[8];
                break;
            case 110:
                attemptCount = 9;
                textToSet = textArray[9];
                break;
            case 111:
                attemptCount = 10;
                textToSet = textArray[10];
                break;
            case 112:
                attemptCount = 40;
                textToSet = textArray[40];
                break;
            case 113:
                attemptCount = 41;
                textToSet = textArray[41];
                break;
            case 201:
                attemptCount = 11;
                textToSet = textArray[11];
                break;
            case 202:
                attemptCount = 12;
                textToSet = textArray[12];
                break;
            case 203:
                attemptCount = 13;
                textToSet = textArray[13];
                break;
            case 204:
                attemptCount = 14;
                textToSet = textArray[14];
                break;
            case 205:
                attemptCount = 15;
                textToSet = textArray[15];
                break;
            case 206:
                attemptCount = 16;
                textToSet = textArray[16];
                break;
            case 207:
                attemptCount = 42;
                textToSet = textArray[42];
                break;
            case 208:
                attemptCount = 18;
                textToSet = textArray[18];
                break;
            case 301:
                attemptCount = 19;
                textToSet = textArray[19];
                break;
            case 302:
                attemptCount = 20;
                textToSet = textArray[20];
                break;
            case 303:
                attemptCount = 21;
                textToSet = textArray[21];
                break;
            case 304:
                attemptCount = 22;
                textToSet = textArray[22];
                break;
            case 305:
                attemptCount = 23;
                textToSet = textArray[23];
                break;
            case 306:
                attemptCount = 24;
                textToSet = textArray[24];
                break;
            case 307:
                attemptCount = 25;
                textToSet = textArray[25];
                break;
            case 308:
                attemptCount = 26;
                textToSet = textArray[26];
                break;
            case 309:
                attemptCount = 43;
                textToSet = textArray[43];
                break;
            case 310:
                attemptCount = 44;
                textToSet = textArray[44];
                break;
            case 401:
                attemptCount = 28;
                textToSet = textArray[28];
                break;
            case 402:
                attemptCount = 45;
                textToSet = textArray[45];
                break;
            case 403:
                attemptCount = 30;
                textToSet = textArray[30];
                break;
            case 404:
                attemptCount = 31;
                textToSet = textArray[31];
                break;
            case 405:
                attemptCount = 32;
                textToSet = textArray[32];
                break;
            case 406:
                attemptCount = 33;
                textToSet = textArray[33];
                break;
            case 407:
                attemptCount = 34;
                textToSet = textArray[34];
                break;
            case 408:
                attemptCount = 35;
                textToSet = textArray[35];
                break;
            case 409:
                attemptCount = 36;
                textToSet = textArray[36];
                break;
            case 410:
                attemptCount = 37;
                textToSet = textArray[37];
                break;
            case 411:
                attemptCount = 46;
                textToSet = textArray[46];
                break;
            case 412:
                attemptCount = 47;
                textToSet = textArray[47];
                break;
            case 413:
                attemptCount = 48;
                textToSet = textArray[48];
                break;
            case 414:
                attemptCount = 49;
                textToSet = textArray[49];
                break;
            default:
                return;
        }
        button.setText(textToSet);
    }


    public final void animateAnsTransitionA(int mode, int fromX, int toX) {
        float factor;
        int offset;
        // With three or fewer answers, ans1 moves to x = 120 × scale and ans2 to x = 411 × scale.
        // The moved flags limit each move to once. The slideAns2Out methods also set ans2Moved, so
        // an ans2 that has slid off-screen is not moved again here.
        if (this.answerLimit <= 3) {
            if (this.ans1Moved == 0) {
                this.ans1Moved = 1;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans1Button.getLayoutParams();
                factor = scale;
                // This offset is the translation that brings the left edge to the target. For
                // example, with scale 1.5 and leftMargin 100, the target is 180 and the offset is
                // -(100 - 180) = 80.
                offset = -(params.leftMargin - (int)(120.0F * factor));
                this.ans1Animator = ObjectAnimator.ofFloat(this.ans1Button, "translationX", new float[]{0.0F, (float)offset});
                this.ans1Animator.setDuration(100L);
                this.ans1Animator.start();
            }

            if (this.ans2Moved == 0) {
                this.ans2Moved = 1;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans2Button.getLayoutParams();
                factor = scale;
                offset = -(params.leftMargin - (int)(411.0F * factor));
                this.ans2Animator = ObjectAnimator.ofFloat(this.ans2Button, "translationX", new float[]{0.0F, (float)offset});
                this.ans2Animator.setDuration(100L);
                this.ans2Animator.start();
            }
        }

        // In mode 1, ans3 moves out to 378 scaled pixels, holds, and returns within 200 ms. The
        // follow-up step is posted at 100 ms, while the button is still away from its start. For
        // example, at scale 2 the offset is 756 px. ans3Offset is updated only in this branch.
        if (mode == 1) {
            factor = scale;
            offset = (int)(378.0F * factor);
            this.ans3Offset = offset;
            this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{0.0F, (float)offset, (float)offset, 0.0F});
            this.ans3Animator.setDuration(200L);
            this.ans3Animator.start();
            StepRunnable task = new StepRunnable(this, 11);
            this.handler.postDelayed(task, 100L);
        } else {
            this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{(float)fromX, (float)toX});
            this.ans3Animator.setDuration(100L);
            this.ans3Animator.start();
        }
    }

    /**
     * Returns the hint text at attemptCount, so attemptCount must already be a valid index into
     * ExamConstants.hintTexts. Ids 101 and 102 map to 0 and 1, 201 to 205 map to 2 to 6, and 301
     * to 303 map to 7 to 9. Any other id reuses the value last written by this method or by
     * another text setter in this class.
     */
    public final String getTextureName(int textureIdx) {
        String[] textures = ExamConstants.hintTexts;
        // Unknown ids keep the current selection
        switch(textureIdx) {
            case 101:
                this.attemptCount = 0;
                break;
            case 102:
                this.attemptCount = 1;
                break;
            case 201:
                this.attemptCount = 2;
                break;
            case 202:
                this.attemptCount = 3;
                break;
            case 203:
                this.attemptCount = 4;
                break;
            case 204:
                this.attemptCount = 5;
                break;
            case 205:
                this.attemptCount = 6;
                break;
            case 301:
                this.attemptCount = 7;
                break;
            case 302:
                this.attemptCount = 8;
                break;
            case 303:
                this.attemptCount = 9;
                break;
            default:
                break;
        }

        PrintStream out = System.out;
        StringBuilder builder = new StringBuilder("!!! setTextureChoice: ");
        String name = textures[this.attemptCount];
        out.println(builder.append(name).toString());
        return textures[this.attemptCount];
    }

    public final void animateAnsTransitionB(int mode, int fromX, int toX) {
        float factor;
        int offset;
        if (this.answerLimit <= 3) {
            if (this.ans1Moved == 0) {
                this.ans1Moved = 1;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans1Button.getLayoutParams();
                factor = scale;
                offset = -(params.leftMargin - (int)(120.0F * factor));
                this.ans1Animator = ObjectAnimator.ofFloat(this.ans1Button, "translationX", new float[]{0.0F, (float)offset});
                this.ans1Animator.setDuration(100L);
                this.ans1Animator.start();
            }

            if (this.ans2Moved == 0) {
                this.ans2Moved = 1;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans2Button.getLayoutParams();
                factor = scale;
                offset = -(params.leftMargin - (int)(411.0F * factor));
                this.ans2Animator = ObjectAnimator.ofFloat(this.ans2Button, "translationX", new float[]{0.0F, (float)offset});
                this.ans2Animator.setDuration(100L);
                this.ans2Animator.start();
            }
        }

        // Same bounce as animateAnsTransitionA. Only the follow-up step posted at 100 ms differs.
        if (mode == 1) {
            factor = scale;
            offset = (int)(378.0F * factor);
            this.ans3Offset = offset;
            this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{0.0F, (float)offset, (float)offset, 0.0F});
            this.ans3Animator.setDuration(200L);
            this.ans3Animator.start();
            AnswerResultRunnable task = new AnswerResultRunnable(this, 25);
            this.handler.postDelayed(task, 100L);
        } else {
            this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{(float)fromX, (float)toX});
            this.ans3Animator.setDuration(100L);
            this.ans3Animator.start();
        }
    }

    /**
     * Raw visibility values are used: 0 is VISIBLE, 4 INVISIBLE, 8 GONE. extraLayer is made
     * INVISIBLE rather than GONE, so it keeps its space in the layout. Only altChoiceButton3 takes
     * the caller's visibility.
     */
    public final void showQuestionLayout(int visibility) {
        this.answerText4.setVisibility(8);
        this.actionButtonC.setVisibility(8);
        this.altChoiceButton3.setVisibility(visibility);
        this.actionButtonD.setVisibility(8);
        this.altChoiceButton4.setVisibility(8);
        this.ans1Panel.setVisibility(8);
        this.extraLayer.setVisibility(4);
        this.answerPanel.setVisibility(0);
    }

    public final void slideAns3OutCharacter() {
        System.out.println("!!! buttonAns3Out_character");
        TextView textView = this.mcWrongText02;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans3Button.getLayoutParams();
        int distance = Device_Width - params.leftMargin;
        float targetX;
        // The target x is 702 for three or fewer answers and 264 otherwise, before scaling. Unlike
        // the ans2 slide methods, this sets no moved flag for ans3.
        if (this.answerLimit <= 3) {
            targetX = 702.0F;
        } else {
            targetX = 264.0F;
        }

        this.ans3Offset = -(params.leftMargin - (int)(scale * targetX));
        this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{0.0F, (float)distance});
        this.ans3Animator.setDuration(100L);
        this.ans3Animator.start();
        Runnable task = new AnswerButtonTask(this, distance, 2);
        this.handler.postDelayed(task, 150L);
    }

    /**
     * Unlike showQuestionLayout, this leaves the action and alternative buttons as they are.
     */
    public final void showResultPanels() {
        this.answerText4.setVisibility(8);
        this.ans1Panel.setVisibility(8);
        this.answerPanel.setVisibility(0);
        this.extraLayer.setVisibility(4);
    }

    public final void slideAns3OutStyle() {
        System.out.println("!!! buttonAns3Out_style");
        TextView textView = this.mcWrongText02;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans3Button.getLayoutParams();
        int distance = Device_Width - params.leftMargin;
        this.ans3Offset = -(params.leftMargin - (int)(scale * 702.0F));
        this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{0.0F, (float)distance});
        this.ans3Animator.setDuration(100L);
        this.ans3Animator.start();
        Runnable task = new AnswerButtonTask(this, distance, 5);
        this.handler.postDelayed(task, 150L);
    }

    public final void layoutAns3Button(Button button) {
        applyRedBackground(this, button, 105.0F);
        button.setCompoundDrawables(this.wrongIcon, (Drawable)null, (Drawable)null, (Drawable)null);
        float factor = scale;
        button.setPadding((int)(60.0F * factor), 0, (int)(85.0F * factor), 0);
        button.setVisibility(0);
    }

    public final void showAns3Character() {
        System.out.println("!!! buttonAns3Show_character");
        TextView textView = this.mcWrongText02;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        setButtonLayoutTextSize(this.ans3Button, 39, 474, 702, 261, 261);
        applyOrangeBackground(this.getApplicationContext(), this.ans3Button, 51.0F);
        Button button = this.ans3Button;
        // Same ordering as showAns2Character: take the next characterOrder entry, read
        // attemptCount afterwards, then advance charIndex.
        int value = this.characterOrder[this.charIndex];
        this.setCharacterButtonText(button, value);
        button = this.ans3Button;
        value = this.attemptCount;
        this.applyButtonText(value, 1, button);
        this.charIndex++;
        Runnable task = new AnimationStepG8(this, 19);
        this.handler.postDelayed(task, 50L);
    }

    /**
     * Dispatches on type. Type 6 picks one of four strings, 381 and 3921 pick one of three, 393
     * delegates to setStructureText, 382 to getTextureName, and 3920 shows the number itself. Any
     * other type leaves the button unchanged. A value outside the listed ones falls to the last
     * string, so 0 or a negative value shows the c or d string.
     */
    public final void setAnswerText(int type, int value, Button btn) {
        String text;
        if (type != 6) {
            if (type == 393) {
                setStructureText(btn, value);
                return;
            }
            if (type == 381) {
                if (value == 1) {
                    text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans01a);
                } else if (value == 2) {
                    text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans01b);
                } else {
                    text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans01c);
                }
                // Only type 381 goes through createSizedSpannable with 48 and 36. The other types
                // set plain text.
                CharSequence sized = createSizedSpannable(text, 48, 36);
                btn.setText(sized);
                return;
            }
            if (type == 382) {
                text = getTextureName(value);
                btn.setText(text);
                return;
            }
            if (type == 3920) {
                text = Integer.toString(value);
                btn.setText(text);
                return;
            }
            if (type != 3921) {
                return;
            }
            if (value == 1) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans02a);
            } else if (value == 2) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans02b);
            } else {
                text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans02c);
            }
        } else {
            if (value == 1) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g45_ans09a);
            } else if (value == 2) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g45_ans09b);
            } else if (value == 3) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g45_ans09c);
            } else {
                text = getString(com.alrerio.abrsm8.R.string.feature_g45_ans09d);
            }
        }
        btn.setText(text);
    }

    public final void showAns3Style() {
        System.out.println("!!! buttonAns3Show_style");
        TextView textView = this.mcWrongText02;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        setButtonLayoutTextSize(this.ans3Button, 39, 474, 702, 261, 261);
        applyOrangeBackground(this.getApplicationContext(), this.ans3Button, 51.0F);
        Button button = this.ans3Button;
        int[] order = this.leftoverB;
        int index = this.answerCount;
        // As in showAns2Style, setStyleText must run before attemptCount is read, and answerCount
        // must stay within leftoverB.
        this.setStyleText(button, order[index]);
        int selected = this.attemptCount;
        this.applyButtonText(selected, 2, this.ans3Button);
        this.answerCount++;
        Runnable task = new AnswerResultRunnable(this, 4);
        this.handler.postDelayed(task, 50L);
    }

    public static int partDRemainingCount;
    public static int clipIndexD;
    public static final int[] answerScoresI = new int[3];
    public static final int[] answerScoresU = new int[3];
    public static final int[] answerScoresV = new int[3];
    public static final int[] answerScoresW = new int[3];
    public static final int[] answerScoresX = new int[3];
    public static final int[] answerScoresY = new int[3];
    public static final int[] answerScoresZ = new int[3];
    public Button structureButton;
    public RelativeLayout promptPanel;
    public TextView answerTooFewWarn;
    public long journeyStartTime;
    public long elapsedMillis;
    public int currentIndex;
    public TextView promptMessageText;
    public ImageView buyMoreContentImage;
    public ImageView allDoneBackground;
    public boolean sectionFlag;
    public boolean isPlaying;
    public LottieAnimationView listenAgainAnim;
    public LottieAnimationView persistentSpeakerAnim;
    public ObjectAnimator animatorIntroListen;
    public LottieAnimationView stepIcon;
    public TextView answerFeedbackText;
    public TextView deductScoreText;
    public long answerStartTime;
    public TableRow answerRow;
    public Button characterButton;
    public ImageView answerImageView;
    public Button styleButton;

    // part d timer define
    public int delayMs = 500;

    public final int presetValue;
    public final int presetLimit;
    public final int[] usedSlots;

    public final void scaleButton(Button btn) {
        // The base size in dp is passed to applyRedBackground.
        float baseDp = 51.0F;
        applyRedBackground(this, btn, baseDp);
    }

    // ----------------------  logic funciton  -------------------------

    public void homeClickSection(View v) {
        // The section content is hidden on every path, including the warning path.
        contentRootLayout.setVisibility(View.GONE);

        if (v == characterButton) {
            characterProgressFlag = 1;
            System.out.println("!!! characterProgressFlag = " + characterProgressFlag);
            progressSectionCode = 6;
            buildRandomChoices();
        } else if (v == styleButton) {
            option2Done = 1;
            System.out.println("!!! styleProgressFlag = " + option2Done);
            progressSectionCode = 7;
            shuffleChoices();
        } else if (v == textureButton) {
            option3Done = 1;
            System.out.println("!!! textureProgressFlag = " + option3Done);
            progressSectionCode = 8;
            startSectionOne();
        } else if (v == structureButton) {
            option4Done = 1;
            System.out.println("!!! structureProgressFlag = " + option4Done);
            progressSectionCode = 9;
            startPromptOne();
        } else if (partDCompletedCount < 3) {
            partNotCompleteFlag = 1;
            partDRemainingCount = 4 - partDCompletedCount;

            answerTooFewWarn.setVisibility(View.VISIBLE);
            playQuestionAudio("partD8Question3.mp3");
            audioDuration = mediaPlayer.getDuration();
            delayMs = 0;
            // The next step is timed to the length of the warning clip, so it runs once the clip
            // has finished.
            handler.postDelayed(new FeatureG8Step7(this, 20), audioDuration);
        } else {
            evaluateAnswers();
        }
    }

    // ===== 第一大题 =====
    public final void startPromptOne() {
        correctAnswerCount = 0;
        phase = 0;

        // All eight answer states are reset to -1, meaning unselected. Only the first three
        // entries of U to Z are cleared. answerScoresI is left unchanged.
        for (int i = 0; i < 8; i++) {
            answerStateArray[i] = -1;
            if (i < 3) {
                answerScoresU[i] = 0;
                answerScoresV[i] = 0;
                answerScoresW[i] = 0;
                answerScoresX[i] = 0;
                answerScoresY[i] = 0;
                answerScoresZ[i] = 0;
            }
        }

        String questionSec = partD7AudioFiles[0];
        playQuestionAudio(questionSec);

        audioDuration = mediaPlayer.getDuration();

        // 设置答题参数
        currentAnswerCode = 392;
        currentPartIndex = 1;

        handler.postDelayed(new FeatureG8Step6(this, 29), 200);
    }

    // ===== 随机排列结构题的六个答案 =====
    public final void shuffleStructureAnswers() {
        // Six distinct answer codes are drawn in random order. The loop stops once the last slot
        // is nonzero, which works because every code in both sets is nonzero. A zero code would
        // make the loop spin forever.
        int[] tempAnsFigure = new int[6];
        int[] ansFigureAll = new int[6];

        // The code set depends on currentPartIndex, so callers must assign it before calling this
        // method. startPromptThree sets it to 3, which selects the 301–306 set.
        if (currentPartIndex == 7) {
            ansFigureAll[0] = 201;
            ansFigureAll[1] = 202;
            ansFigureAll[2] = 203;
            ansFigureAll[3] = 204;
            ansFigureAll[4] = 205;
            ansFigureAll[5] = 306;
        } else {
            ansFigureAll[0] = 301;
            ansFigureAll[1] = 302;
            ansFigureAll[2] = 303;
            ansFigureAll[3] = 304;
            ansFigureAll[4] = 305;
            ansFigureAll[5] = 306;
        }

        // usedSlots has to be cleared on every call. Otherwise slots marked by an earlier shuffle
        // would never be picked again, and the loop below could not fill all six.
        for(int b = 0; b < 6; b++) {
            tempAnsFigure[b] = 0;
            usedSlots[b] = 0;
        }

        java.util.Random ansRandom = new java.util.Random();
        int countItemIndex = 0;
        int ansPath;

        // pick unused slots at random until all six are filled
        do {
            int idx = ansRandom.nextInt(6);
            if(usedSlots[idx] == 0) {
                ansPath = ansFigureAll[idx];
                tempAnsFigure[countItemIndex] = ansPath;
                usedSlots[idx] = 1;
                countItemIndex++;
            }

        } while(tempAnsFigure[5] == 0);

        // The first three shuffled codes go to U, and the last three go to both V and W. For
        // example, a shuffle of 304,301,306,302,305,303 gives U = 304,301,306 and V = W =
        // 302,305,303.
        answerScoresU[0] = tempAnsFigure[0];
        answerScoresU[1] = tempAnsFigure[1];
        answerScoresU[2] = tempAnsFigure[2];

        answerScoresV[0] = tempAnsFigure[3];
        answerScoresW[0] = tempAnsFigure[3];

        answerScoresV[1] = tempAnsFigure[4];
        answerScoresW[1] = tempAnsFigure[4];

        answerScoresV[2] = tempAnsFigure[5];
        answerScoresW[2] = tempAnsFigure[5];

        for (int i = 0; i < 6; i++) {
            String txt = "!!! Structure tempAnsList[" + i + "]: ";
            System.out.println(txt + tempAnsFigure[i]);
        }

        for (int s = 0; s < 3; s++) {
            answerScoresY[s] = 0;
            answerScoresX[s] = 0;
            answerScoresZ[s] = 0;

        }

        // Buttons one to three show the V codes, which are the last three drawn. Buttons four to
        // six show the U codes.
        setStructureText(answerButtonOne, answerScoresV[0]);
        setStructureText(answerButtonTwo, answerScoresV[1]);
        setStructureText(answerButtonThree, answerScoresV[2]);

        setStructureText(answerButtonFour, answerScoresU[0]);
        setStructureText(answerButtonFive, answerScoresU[1]);
        setStructureText(answerButtonSix, answerScoresU[2]);

        attachTouchListener(answerButtonOne);
        attachTouchListener(answerButtonTwo);
        attachTouchListener(answerButtonThree);

        attachTouchListener(answerButtonFour);
        attachTouchListener(answerButtonFive);
        attachTouchListener(answerButtonSix);

    }

    public final void addSectionScore(int sectionResult) {
        int ansScore = sectionResult;
        // Only a full result of 30 counts as all correct. onCharacterAnswerEnd reads allCorrect
        // later to decide whether to finish or move on.
        if (ansScore == 30) {
            System.out.println("!!! handle all correct here");
            allCorrect = true;
            headerText.setText(getString(R.string.feature_section_06));
            showHintPanel();
        } else {
            allCorrect = false;
            resetAnswerLayout(answerLimit, 6);
        }

        // 分数累计：30 → 20，20 → 10
        if (ansScore == 30) {
            ansScore = 20;
        } else if (ansScore == 20) {
            ansScore = 10;
        }
        answerResultStar = clipIndexD += ansScore;
    }

    public final void onCharacterAnswerEnd() {
        System.out.println("!!! characterAnswerEnd2");

        // When all answers are correct, the answer panels are hidden before scoring. Otherwise the
        // next step is posted after 100 ms.
        if (allCorrect) {
            ans1Panel.setVisibility(View.GONE);
            answerPanel.setVisibility(View.GONE);
            evaluateAnswers();

        } else {
            handler.postDelayed(new FeatureG8StepRunnable(this, 8), 100);
        }
    }

    // ===== 第二大题 =====

    public final void startPromptTwo() {

        String questionSec = partD7AudioFiles[1];
        playQuestionAudio(questionSec);

        audioDuration = mediaPlayer.getDuration();

        // 设置答题参数
        currentAnswerCode = 392;
        currentPartIndex = 2;

        handler.postDelayed(new FeatureStepTask(this, 10), 200);
    }

    // ===== 第三大题 =====
    public final void startPromptThree() {

        String questionSec = partD7AudioFiles[2];
        playQuestionAudio(questionSec);

        audioDuration = mediaPlayer.getDuration();

        // 设置答题参数
        currentAnswerCode = 393;
        // 在第三大题之前，调用乱序
        currentPartIndex = 3;
        // This call depends on currentPartIndex being set on the line above.
        shuffleStructureAnswers();

        handler.postDelayed(new FeatureStepTask(this, 22), 200);
    }

    // ===== 第四大题 =====
    public final void startPromptFour() {

        String questionSec = partD7AudioFiles[3];
        playQuestionAudio(questionSec);

        audioDuration = mediaPlayer.getDuration();

        // 设置答题参数
        currentAnswerCode = 391;
        currentPartIndex = 4;

        handler.postDelayed(new FeatureG8StepRunner(this, 3), 200);
    }

    public final void playPartD2Prompt() {
        // Code 36 sends the time for this prompt to slot 0 of answerTimeArray.
        currentAnswerCode = 36;
        handler.postDelayed(new CharacterAnswerStep(this, 21), 200);
        playQuestionAudio(partD2AudioFiles[0]);
        audioDuration = mediaPlayer.getDuration();
        // The callback fires when the prompt clip ends, because the delay is the duration the
        // player reports.
        handler.postDelayed(new CharacterAnswerStep2(this, 2), audioDuration);
    }

    // ===== 答题计时 =====
    public final void calculateAnswerTime() {

        System.out.println("!!! ============ calculateAnswerTime ============");

        answerEndTime = System.currentTimeMillis();

        System.out.println("!!! longMcEndTime: " + answerEndTime);

        // 按答题代码累计到对应大题
        switch (currentAnswerCode) {
            // Time is added to one question's slot, chosen by currentAnswerCode. Code 36 goes to
            // slot 0, 370–372 to slot 1, 38/381/382 to slot 2, and 391–393 to slot 3. Any other
            // code records nothing. Each slot accumulates across calls.
            case 36 :
                answerTimeArray[0] = (int)(answerEndTime - answerStartTime + answerTimeArray[0]);
                System.out.println("!!! answerTime[0]: " + answerTimeArray[0]);
                System.out.println("!!! repeated[0]: " + answerCorrectArray[0]);
                break;
            case 38:
            case 381:
            case 382:
                answerTimeArray[2] = (int)(answerEndTime - answerStartTime + answerTimeArray[2]);
                System.out.println("!!! answerTime[2]: " + answerTimeArray[2]);
                System.out.println("!!! repeated[2]: " + answerCorrectArray[2]);
                break;
            case 391:
            case 392:
            case 393:
                answerTimeArray[3] = (int)(answerEndTime - answerStartTime + answerTimeArray[3]);
                System.out.println("!!! answerTime[3]: " + answerTimeArray[3]);
                System.out.println("!!! repeated[3]: " + answerCorrectArray[3]);
                break;

            case 370:
            case 371:
            case 372:
                answerTimeArray[1] = (int)(answerEndTime - answerStartTime + answerTimeArray[1]);
                System.out.println("!!! answerTime[1]: " + answerTimeArray[1]);
                System.out.println("!!! repeated[1]: " + answerCorrectArray[1]);

                break;
        }
    }

    // ===== Music life method =====

    public final void calculatePlayTime() {
        // 记录Part D结束时间
        long endTime = System.currentTimeMillis();
        elapsedMillis = endTime - journeyStartTime;
        // From this point elapsedMillis holds whole seconds, because the sub-second part is
        // dropped. showDeductScoreReason adds this seconds value to journeyPlayTimeLong.
        elapsedMillis = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);

        System.out.println("!!! FeatureG8 playTime sec: " + elapsedMillis);

        double playTimeDouble = elapsedMillis / (double)60;
        System.out.println("!!! FeatureG8 playTime min: " + playTimeDouble);

        // round up to whole minutes
        int playTimeInt = (int) playTimeDouble;
        if (playTimeDouble > playTimeInt) {
            currentIndex = (int) (playTimeDouble + 1.0);
        } else {
            currentIndex = playTimeInt;
        }

        System.out.println("!!! final play time (min): " + currentIndex);
    }

    public final void showDeductScoreReason() {
        System.out.println("!!! showDeductScoreReason 00");

        // Outside the tutorial, this method does nothing unless debug mode is on.
        if (ExamConstants.isTutorialShown) {

            System.out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + totalUsedPlayTime + ", playTimeThresholdMin: " + maxPlayTime);
            // hide ui
            answerPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);

            if (answerResultStar > 0) {
                // repeatedTotal is the sum of the four per-question repeat counts.
                int repeatedTotal = answerCorrectArray[0] + answerCorrectArray[1] + answerCorrectArray[2] + answerCorrectArray[3];

                // Stars of 50 or more choose a prompt that matches the reason: 1 for repeats plus
                // overtime, 2 for repeats only, and 3 for overtime only. Lower stars always use
                // prompt 4.
                if (repeatedTotal > 0 && totalUsedPlayTime > maxPlayTime) {
                    System.out.println("!!! showDeductScoreReason 02");
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    deductPanel.setVisibility(View.VISIBLE);

                    if (answerResultStar >= 50) {
                        playDeductionPrompt(1);
                    } else {
                        playDeductionPrompt(4);
                    }
                    return;
                }
                if (repeatedTotal > 0 && totalUsedPlayTime < maxPlayTime) {
                    System.out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductPanel.setVisibility(View.VISIBLE);

                    if (answerResultStar >= 50) {
                        playDeductionPrompt(2);
                    } else {
                        playDeductionPrompt(4);
                    }
                    return;
                }
                if (repeatedTotal <= 0 && totalUsedPlayTime > maxPlayTime) {
                    System.out.println("!!! showDeductScoreReason 04");
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductPanel.setVisibility(View.VISIBLE);

                    if (answerResultStar >= 50) {
                        playDeductionPrompt(3);
                    } else {
                        playDeductionPrompt(4);
                    }
                    return;
                }
                // showResult5 is reached in only two cases: when there are no repeats and the time
                // is strictly below the threshold, or when answerResultStar is 0. A time exactly
                // equal to maxPlayTime returns here without showing anything.
                if (repeatedTotal > 0 || totalUsedPlayTime >= maxPlayTime) {
                    return;
                }
                System.out.println("!!! showDeductScoreReason 05");
            } else {
                System.out.println("!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: " + answerResultStar);
            }
            showResult5();

            return;
        }

        if (!ExamConstants.isDebugMode) {
            return;
        }

        if (totalUsedPlayTime > maxPlayTime) {
            ExamConstants.isTestActive = true;
        }
        if (answerCorrectArray[0] + answerCorrectArray[1] + answerCorrectArray[2] + answerCorrectArray[3] > 0) {
            ExamConstants.isResultShown = true;
        }

        System.out.println("!!! FeatureG8, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.isTestActive);
        System.out.println("!!! FeatureG8, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.isResultShown);

        // This must run before the total is updated, because it sets elapsedMillis to this
        // session's seconds.
        calculatePlayTime();

        System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
        // journeyPlayTimeLong therefore accumulates seconds, which is why it is divided by 60
        // below.
        ExamConstants.startTimeMillis += elapsedMillis;
        System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);
        ExamConstants.correctCount = answerResultStar;

        System.out.println("!!! GlobalVar.partAjourneyScore: " + ExamConstants.screenWidth);
        System.out.println("!!! GlobalVar.partCjourneyScore: " + ExamConstants.scorePoints);
        System.out.println("!!! GlobalVar.partBjourneyScore: " + ExamConstants.screenHeight);
        System.out.println("!!! GlobalVar.partFjourneyScore: " + ExamConstants.streakCount);
        System.out.println("!!! GlobalVar.partDjourneyScore: " + ExamConstants.correctCount);

        ExamConstants.volumeLevel = answerResultStar;

        System.out.println("!!! GlobalVar.partAjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.hintCount);
        System.out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);
        System.out.println("!!! GlobalVar.partBjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.timeLimit);
        System.out.println("!!! GlobalVar.partFjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.fontSize);
        System.out.println("!!! GlobalVar.partDjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.volumeLevel);

        // This is the integer mean of the five part scores. For example, 40,30,20,50,30 sum to
        // 170, and 170/5 = 34.
        ans3State = (ExamConstants.screenWidth + ExamConstants.screenHeight + ExamConstants.scorePoints + ExamConstants.streakCount + ExamConstants.correctCount) / 5;

        System.out.println("!!! journeyFinalScore: " + ans3State);

        double playTimeDouble = ExamConstants.startTimeMillis / 60d;
        System.out.println("!!! FeatureG8 playTime min: " + playTimeDouble);

        // round up to whole minutes
        int playTimeInt = (int) playTimeDouble;
        if (playTimeDouble > playTimeInt) {
            currentIndex = (int) (playTimeDouble + 1.0);
        } else {
            currentIndex = playTimeInt;
        }

        System.out.println("!!! FeatureG8 playTime min final: " + currentIndex);

        String playTimeMin = Integer.toString(currentIndex);

        // normalize to standard point
        if (ans3State < 5) {
            ans3State = 0;
        } else if (ans3State <= 14) {
            ans3State = 10;
        } else if (ans3State <= 24) {
            ans3State = 20;
        } else if (ans3State <= 34) {
            ans3State = 30;
        } else if (ans3State <= 44) {
            ans3State = 40;
        } else {
            ans3State = 50;
        }
        totalScore = ans3State; // the journey's total, which showResultScreen shows and a deduction lowers

        // Each part is uploaded with its own score. All five uploads carry the same whole-journey
        // minutes.
        UploadFullPlayRecordTask uploadFullPlayRecordTaskD = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskD.execute("D", "Feature", Integer.toString(ExamConstants.correctCount), playTimeMin, "2");

        UploadFullPlayRecordTask uploadFullPlayRecordTaskA = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskA.execute("A", "Sing", Integer.toString(ExamConstants.screenWidth), playTimeMin, "2");

        UploadFullPlayRecordTask uploadFullPlayRecordTaskB = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskB.execute("B", "Score", Integer.toString(ExamConstants.screenHeight), playTimeMin, "2");

        UploadFullPlayRecordTask uploadFullPlayRecordTaskC = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskC.execute("C", "Cadence", Integer.toString(ExamConstants.scorePoints), playTimeMin, "2");

        UploadFullPlayRecordTask uploadFullPlayRecordTaskF = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskF.execute("F", "Modulation", Integer.toString(ExamConstants.streakCount), playTimeMin, "2");

        showResult5();
    }

    /**
     * These arrays are static, so their values outlive one activity instance. A new FeatureG8
     * started from nextQuestion sees whatever the previous one left until it clears them.
     */
    public static final int[] answerScoresE = new int[3];
    public static final int[] answerScoresF = new int[3];
    public static final int[] answerScoresG = new int[3];
    public static final int[] answerScoresH = new int[3];
    public static final int[] answerScoresJ = new int[3];
    public static final int[] answerScoresN = new int[3];
    public static final int[] answerScoresO = new int[3];
    public static final int[] answerScoresP = new int[3];
    public RelativeLayout blueRectangle;
    public TextView answerLabelText;
    public Button confirmButton;
    public ImageView backgroundImage;
    public int structureAnswerCount;
    public int nextState;
    public MediaPlayer secondaryPlayer;
    public ObjectAnimator highlightAnimator;
    public TextView instructionText;
    public ImageButton closeButton;
    public final int firstPreset;
    public final int secondPreset;
    public final int[] firstChoicePool;
    public final int[] secondChoicePool;
    public final int[] thirdChoicePool;
    public final int[] choiceMarks;

    public void nextQuestion(View view) {
        Intent intent;
        // Both buttons are disabled first so a second tap cannot start another transition while
        // this one is under way.
        this.closeButton.setClickable(false);
        this.tryAgainButton.setClickable(false);
        // For example, question 3 with tier one locked and no trial gives nextScore 4, which is
        // over 3, so the user goes back to the question list.
        int nextScore = ExamConstants.maxScore + 1;
        // A trial stops past 18 whatever is unlocked. Without a trial, the limits are 3, then 18,
        // then 33, depending on which tier is unlocked.
        if (!ExamConstants.isStarted && nextScore > 3 && !ExamConstants.isInitialized
                || ExamConstants.isInitialized && nextScore > 18
                || !ExamConstants.isFinished && nextScore > 18
                || !ExamConstants.isCorrectionMode && nextScore > 33) {
            releaseMedia();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        // Questions run up to 48. Past that, the user always returns to the question list.
        if (nextScore <= 48) {
            // Clamp so a zero or negative score never yields a question number below 1.
            if (nextScore <= 0) {
                nextScore = 1;
            }
            ExamConstants.maxScore = nextScore;
            System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
            // Feature mode reopens this same activity for the next question. Otherwise the timing
            // and counters are zeroed before singing starts.
            if (ExamConstants.isTutorialShown) {
                intent = new Intent(this, FeatureG8.class);
            } else {
                ExamConstants.startTimeMillis = 0L;
                ExamConstants.correctCount = 0;
                ExamConstants.screenWidth = 0;
                ExamConstants.screenHeight = 0;
                ExamConstants.wrongCount = 0;
                intent = new Intent(this, SingG678.class);
            }
        } else {
            // Media is released here and on the tier path only. Going on to another question does
            // not release it in this method.
            releaseMedia();
            intent = new Intent(this, SelectQuestion.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * With code 391 and part 6, mcRepeatMusic resolves to state 96.
     */
    public final void startSixthStage() {
        playQuestionAudio(partD7AudioFiles[5]);
        // This reads duration from mainPlayer, so playQuestionAudio must have set up mainPlayer
        // before this line.
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentAnswerCode = 391;
        this.currentPartIndex = 6;
        this.handler.postDelayed(new FeatureG8StepRunner(this, 25), 200L);
    }

    /**
     * With code 393 and part 7, a repeat clears answerStateArray[5] and [6] and resolves to state
     * 97.
     */
    public final void startSeventhStage() {
        playQuestionAudio(partD7AudioFiles[4]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentAnswerCode = 393;
        this.currentPartIndex = 7;
        this.phase = 1;
        // The marking (StepRunnable 15) reads this phase as structureMode.
        this.structureMode = this.phase;
        shuffleStructureAnswers();
        this.handler.postDelayed(new FeatureG8StepRunner(this, 14), 200L);
    }

    public final void buildRandomChoices() {
        int i;
        Random random = new Random();
        // enabledChoices first picks how the nine slots split. It is then reused inside the loop
        // to choose a pool.
        int enabledChoices = random.nextInt(2);
        int[] selectedDList = new int[3];
        int[] selectedEList = new int[2];
        int[] selectedGList = new int[5];

        characterAnswerCount = 0;
        int i2 = 0;
        for (i = 0; i < 4; i++) {
            answerMarks[i] = 0;
            if (i < 3) {
                answerScoresH[i] = 0;
                answerScoresI[i] = 0;
                answerScoresJ[i] = 0;
            }
        }
        for (i = 0; i < 9; i++) {
            this.answerSlotValues[i] = 0;
        }
        // Nine slots: two or three from the first pool, one or two from the second, the rest from the third
        int countForListB=3;
        int countForListC=1;
        // Both splits total nine, 3+1+5 or 2+2+5. The selected lists are sized 3, 2 and 5 to match
        // the largest count each pool can reach.
        if (enabledChoices == 0) {
            countForListB=2;
            countForListC=2;
        }
        int countForListD=5;
        int countForListE=0;
        int countForListF=0;
        int countForListG=0;
        boolean containsType=false;

            // Ends when all three counts reach zero. The i2 check stops writes past the ninth
            // slot.
            while(countForListB!=0 ||  countForListC!=0 || countForListD !=0) {
                if (i2 >= 9) break;
                // A draw that lands on an exhausted pool fills nothing and simply goes round
                // again.
                enabledChoices = random.nextInt(3);
            if (enabledChoices == 0 && countForListB>0) {
                // Draw until a value not yet taken from this pool comes up
                do {
                    // Indexes 0 to 4 are drawn, so this pool needs at least five entries. The
                    // do-while only ends when an unused value comes up, so three distinct values
                    // must be among them.
                    int enabledChoices3= random.nextInt(5);
                   containsType= false;
                    for(int j=0; j<countForListE; j++){
                        if (selectedDList[j] == firstChoicePool[enabledChoices3]){
                            containsType=true;
                        }
                    }
                    if(!containsType){
                        this.answerSlotValues[i2] = firstChoicePool[enabledChoices3];
                        selectedDList[countForListE]= firstChoicePool[enabledChoices3];
                        countForListE++;
                        countForListB--;
                        i2++;
                    }
                } while (containsType);
                continue;
            }else  if (enabledChoices == 1 && countForListC>0) {
                do {
                    // Drawn from indexes 0 to 2, which must hold at least two distinct values for
                    // the do-while to end.
                    int enabledChoices3= random.nextInt(3);
                    containsType= false;
                    for(int j=0; j<countForListF; j++){
                        if (selectedEList[j] == secondChoicePool[enabledChoices3]){
                            containsType=true;
                        }
                    }
                    if(!containsType){
                        // The slot stores the value plus 100, while selectedEList keeps the raw
                        // value for the duplicate check. For example, a pool value of 7 shows as
                        // 107.
                        this.answerSlotValues[i2] = secondChoicePool[enabledChoices3]+100;
                        selectedEList[countForListF]= secondChoicePool[enabledChoices3];
                        countForListF++;
                        countForListC--;
                        i2++;
                    }
                } while (containsType);
                continue;
            }else  if (enabledChoices == 2 && countForListD>0) {
                do {
                    // Drawn from indexes 0 to 4. All five must be distinct, because five are taken
                    // without repeats.
                    int enabledChoices3= random.nextInt(5);
                    containsType= false;
                    for(int j=0; j<countForListG; j++){
                        if (selectedGList[j] == thirdChoicePool[enabledChoices3]){
                            containsType=true;
                        }
                    }
                    if(!containsType){
                        this.answerSlotValues[i2] = thirdChoicePool[enabledChoices3];
                        selectedGList[countForListG]= thirdChoicePool[enabledChoices3];
                        countForListG++;
                        countForListD--;
                        i2++;
                    }
                } while (containsType);
                continue;
            }
        }

        // Slots 0 to 2 go to F for the left buttons, 3 to 5 to E for the middle, and 6 to 8 to G
        // for the right. Because the pool is picked at random per draw, any pool's values can land
        // in any column.
        for (i = 0; i < 9; i++) {
            if (i < 3) {
                FeatureG8.answerScoresF[i] = this.answerSlotValues[i];
            } else  if (i >= 3 && i < 6) {
                FeatureG8.answerScoresE[i-3] = this.answerSlotValues[i];
            } else {
                FeatureG8.answerScoresG[i-6] = this.answerSlotValues[i];
            }

        }


        setCharacterButtonText(characterButtonOne, answerScoresF[0]);
        applyButtonText(this.attemptCount, 1, characterButtonOne);
        System.out.println("!!! check choice index, characterLeftDisplay[0]:" + FeatureG8.answerScoresF[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterButtonTwo, answerScoresF[1]);
        applyButtonText(this.attemptCount, 1, characterButtonTwo);
        System.out.println("!!! check choice index, characterLeftDisplay[1]:" + FeatureG8.answerScoresF[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterButtonThree, answerScoresF[2]);
        applyButtonText(this.attemptCount, 1, characterButtonThree);
        System.out.println("!!! check choice index, characterLeftDisplay[2]:" + FeatureG8.answerScoresF[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterButtonFour, answerScoresE[0]);
        applyButtonText(this.attemptCount, 1, characterButtonFour);
        System.out.println("!!! check choice index, characterMidDisplay[0]:" + FeatureG8.answerScoresE[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterButtonFive, answerScoresE[1]);
        applyButtonText(this.attemptCount, 1, characterButtonFive);
        System.out.println("!!! check choice index, characterMidDisplay[1]:" + FeatureG8.answerScoresE[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterButtonSix, answerScoresE[2]);
        applyButtonText(this.attemptCount, 1, characterButtonSix);
        System.out.println("!!! check choice index, characterMidDisplay[2]:" + FeatureG8.answerScoresE[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);


        setCharacterButtonText(characterButtonSeven, answerScoresG[0]);
        applyButtonText(this.attemptCount, 1, characterButtonSeven);
        System.out.println("!!! check choice index, characterRightDisplay[0]:" + answerScoresG[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterButtonEight, answerScoresG[1]);
        applyButtonText(this.attemptCount, 1, characterButtonEight);
        System.out.println("!!! check choice index, characterRightDisplay[1]:" + answerScoresG[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterButtonNine, answerScoresG[2]);
        applyButtonText(this.attemptCount, 1, characterButtonNine);
        System.out.println("!!! check choice index, characterRightDisplay[2]:" + answerScoresG[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        // Button state is reset only after all nine texts are set, and before the intro prompt
        // plays.
        resetButtonState(characterButtonOne);
        resetButtonState(characterButtonTwo);
        resetButtonState(characterButtonThree);
        resetButtonState(characterButtonFour);
        resetButtonState(characterButtonFive);
        resetButtonState(characterButtonSix);
        resetButtonState(characterButtonSeven);
        resetButtonState(characterButtonEight);
        resetButtonState(characterButtonNine);

        playIntroPrompt();
    }

    public void mcRepeatMusic(View view) {
        // Pick the state to replay from the current answer code
        switch (currentAnswerCode) {
            case 33:
                this.nextState = 3;
                break;
            case 34:
                this.nextState = 4;
                break;
            case 35:
                this.nextState = 5;
                break;
            case 36:
                this.nextState = 6;
                // Replaying this stage also clears the character answers and button states, so the
                // user starts the grid again.
                characterAnswerCount = 0;
                for (int i = 0; i < 4; i++) {
                    answerMarks[i] = 0;
                }
                for (int i = 0; i < 3; i++) {
                    answerScoresH[i] = 0;
                    answerScoresI[i] = 0;
                    answerScoresJ[i] = 0;
                }
                resetButtonState(characterButtonOne);
                resetButtonState(characterButtonTwo);
                resetButtonState(characterButtonThree);
                resetButtonState(characterButtonFour);
                resetButtonState(characterButtonFive);
                resetButtonState(characterButtonSix);
                resetButtonState(characterButtonSeven);
                resetButtonState(characterButtonEight);
                resetButtonState(characterButtonNine);
                break;
            case 3210:
                this.nextState = 210;
                break;
            case 3211:
                this.nextState = 211;
                break;
            case 3220:
                this.nextState = 220;
                break;
            case 3221:
                this.nextState = 221;
                break;
            case 3230:
                this.nextState = 230;
                break;
            case 3231:
                this.nextState = 231;
                break;
            case 3240:
                this.nextState = 240;
                break;
            case 3241:
                this.nextState = 241;
                break;
            case 3242:
                this.nextState = 242;
                break;
            case 3250:
                this.nextState = 250;
                break;
            case 3251:
                this.nextState = 251;
                break;
            case 3252:
                this.nextState = 252;
                break;
            case 3260:
                this.nextState = 260;
                break;
            case 3261:
                this.nextState = 261;
                break;
            case 3262:
                this.nextState = 262;
                break;
            case 3270:
                this.nextState = 270;
                break;
            case 3271:
                this.nextState = 271;
                break;
            case 3272:
                this.nextState = 272;
                break;
            case 370:
                this.nextState = 70;
                break;
            case 371:
                this.nextState = 71;
                // Replaying this stage clears the choice marks, the N, O and P scores and the
                // character buttons.
                this.choiceAnswerCount = 0;
                for (int i = 0; i < 3; i++) {
                    choiceMarks[i] = 0;
                }
                answerScoresN[0] = 0;
                answerScoresO[0] = 0;
                answerScoresP[0] = 0;

                answerScoresN[1] = 0;
                answerScoresO[1] = 0;
                answerScoresP[1] = 0;

                answerScoresN[2] = 0;
                answerScoresO[2] = 0;
                answerScoresP[2] = 0;
                resetButtonState(characterButtonOne);
                resetButtonState(characterButtonTwo);
                resetButtonState(characterButtonThree);
                resetButtonState(characterButtonFour);
                resetButtonState(characterButtonFive);
                resetButtonState(characterButtonSix);
                resetButtonState(characterButtonSeven);
                resetButtonState(characterButtonEight);
                resetButtonState(characterButtonNine);
                break;
            case 372:
                this.nextState = 72;
                break;
            case 38:
                this.nextState = 80;
                break;
            case 381:
                if (this.currentPartIndex == 2) {
                    this.nextState = 81;
                } else {
                    this.nextState = 83;
                }
                break;
            case 382:
                // When the part is neither 3 nor 5, nextState keeps its previous value.
                if (this.currentPartIndex == 3) {
                    this.nextState = 82;
                } else if (this.currentPartIndex == 5) {
                    this.nextState = 84;
                }
                break;
            case 391:
                if (this.currentPartIndex == 4) {
                    this.nextState = 94;
                } else {
                    this.nextState = 96;
                }
                break;
            case 392:
                if (this.currentPartIndex == 1) {
                    this.nextState = 91;
                } else {
                    this.nextState = 92;
                }
                break;
            case 393:
                // Each part clears its own pair of answerStateArray entries. Parts 5 and 7 share
                // entries 5 and 6. Any other part leaves nextState unchanged but still clears the
                // structure answers below.
                if (this.currentPartIndex == 3) {
                    answerStateArray[2] = -1;
                    answerStateArray[3] = -1;
                    this.nextState = 93;
                } else if (this.currentPartIndex == 5) {
                    answerStateArray[5] = -1;
                    answerStateArray[6] = -1;
                    this.nextState = 95;
                } else if (this.currentPartIndex == 7) {
                    answerStateArray[5] = -1;
                    answerStateArray[6] = -1;
                    this.nextState = 97;
                }
                for (int i = 0; i < 3; i++) {
                    answerScoresX[i] = 0;
                    answerScoresY[i] = 0;
                    answerScoresZ[i] = 0;
                }
                this.correctAnswerCount = 0;
                clearAnswerButton(answerButtonOne);
                clearAnswerButton(answerButtonTwo);
                clearAnswerButton(answerButtonThree);
                clearAnswerButton(answerButtonFour);
                clearAnswerButton(answerButtonFive);
                clearAnswerButton(answerButtonSix);
                break;
        }
        calculateAnswerTime();
        this.instructionText.setText("");
        this.introPanel.setVisibility(View.VISIBLE);
        this.answerPanel.setVisibility(View.GONE);

        // The main clip is stopped so it does not play over the repeat clip on secondaryPlayer.
        if (this.mainPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            this.mainPlayer.stop();
        }
        // Dropping every pending callback keeps a step scheduled by the earlier playback from
        // firing during the repeat.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = new Handler();
        this.animationView.resumeAnimation();
        // clipIndexB is used one-based here, so it must be at least 1.
        playSecondaryAudio(a8dTrackFiles[clipIndexB - 1]);
        this.audioDuration = this.secondaryPlayer.getDuration();
        // getDuration is in milliseconds, so step 20 runs once the repeat clip has had time to
        // finish.
        this.handler.postDelayed(new FeatureG8Step2(this, 20), (long) this.audioDuration);
    }

    /**
     * Static, so the value is shared by every instance and survives this activity being recreated.
     * It is written again on each onCreate that gets past the isDownloading check.
     */
    public static int clipIndexB;
    /**
     * Static like clipIndexB, and the same question number, under the name the texture review's
     * steps read in their clip names (ABRSM8D<n>a1.mp3); onCreate sets both.
     */
    public static int clipIndex;
    public BottomNavigationView bottomMenu;
    public Button questionHomeButton03;
    public TextView mcCorrectTitle;
    public LottieAnimationView resultStarAnim;
    public MenuItem fullJourneyItem;
    public Button questionHomeButton04;
    public TextView resultScoreText;
    public MenuItem bySectionItem;
    public Button questionHomeDoneButton;
    public RelativeLayout mcDisplayWrong;
    public RelativeLayout internetWarning;
    public TextView mcWrongText01;
    public ImageView internetPopupBg;
    public MenuItem shopItem;
    public TextView mcWrongText02;
    public TextView internetPopupTitle;
    public MenuItem profileItem;
    public RelativeLayout questionType01;
    public TextView mcWrongText03;
    public TextView internetPopupMsg01;
    public TextView questionType01Question;
    public TextView mcWrongText04;
    public TextView internetPopupMsg02;
    public Button questionType01Answer01;
    public TextView mcWrongText05;
    public Button internetPopupConfirmButton;
    public Button questionType01Answer02;
    public RelativeLayout timeLockParent;
    /**
     * True only when ExamConstants.errorMessage is exactly "1". Any other value, including "1"
     * with extra spaces, leaves it false.
     */
    public boolean fullJourneyFlag;
    public Button questionType01Answer03;
    public ImageView timeLockPopupBg;
    public RelativeLayout startPart;
    public Button questionType01Answer04;
    public TextView timeLockMsg01;
    public ImageView waveBg;
    public Button questionType01Answer05;
    public TextView timeLockMsg02;
    public ImageView bkLogo;
    public Button questionType01Answer06;
    public TextView timeLockMsg03;
    public RelativeLayout freeTab;
    public RelativeLayout questionType02;
    public TextView timeLockMsg04;
    public ImageView tabBg;
    public TextView questionType02Question;
    public ImageView timeLockContentImage;
    public TextView tabText;
    public Button timeLockLaterButton;
    public Button instructionBackButton;
    public ImageView instructionBackIcon;
    public RelativeLayout buyMoreParent;
    public ImageView sectionStartLogo;
    public Button showResultButton;
    public ImageView buyMorePopupBg;
    public TextView sectionText;
    public Button listenAgainButton;
    public TextView buyMoreMsg01;
    public ImageView voiceOnImage;
    public Button nextSectionButton;
    public TextView buyMoreMsg02;
    public Button voiceOnButton;
    public RelativeLayout questionDetail;
    public Button buyMoreCloseButton;
    public ImageView questionDetailBg;
    public Button buyMoreButton;
    public TextView questionNoText;
    public Button doneButton;
    public RelativeLayout allDonePopupBox;
    public ImageView allDonePopupBg;
    public TextView sectionDescription;
    public ImageView allDoneContentImage;
    public Button sectionStartButton;
    public RelativeLayout playParent;
    public ImageView fullJourneyProgress;
    public RelativeLayout questionDetailSmall;
    public ImageView questionDetailBgSmall;
    public ImageView playingMusic;
    public TextView questionNoTextSmall;
    public ImageView playingMusic2;
    public TextView sectionTopSmall;
    public Button backButton;
    public RelativeLayout questionType03;
    public LottieAnimationView correctAnim;
    public TextView questionType03Question;
    public LottieAnimationView structurePlayAnim;
    public RelativeLayout playMain1;
    public Button repeatButton;
    public RelativeLayout playMain2;
    public RelativeLayout deductScorePage;
    public ImageView main2WaveBg;
    public ImageView deductScoreStar;
    public AssetFileDescriptor assetDescriptor;
    public RelativeLayout listenAgainParent;
    public Button doneButton2;
    public RelativeLayout resultParent;
    public TableRow endButtonRow;
    public ImageButton tryAgainButton;
    public RelativeLayout questionHomePage;
    public TextView tryAgainButtonText;
    public TextView questionHomeTitle;
    public ImageButton nextQuestionButton;
    public Button questionHomeButton01;
    public ImageView nextQuestionIcon;
    public Button questionHomeButton02;
    public RelativeLayout mcDisplayCorrect;
    public TextView nextQuestionButtonText;

    /**
     * Sets up the window and bottom menu, and then builds the screen only when
     * ExamConstants.isDownloading is set. Several ExamConstants fields are overwritten here, so
     * other screens reading them will see this activity's values.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any resources resolved while the layout is inflated
        // already see its effect. The same sectionNumber also picks the label arrays further down.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_feature_g8);

        System.out.println("!!! FeatureG8 onCreate");
        System.out.println("!!! hasNotchOPPO: " + ScaledActivity.hasHeteromorphicScreen(this));
        // On screens this check reports, the fullscreen flag is swapped for
        // FLAG_FORCE_NOT_FULLSCREEN. The content is then laid out below the status bar rather than
        // under it.
        if (ScaledActivity.hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // The display cutout attribute exists only from API 28. The attributes object is written
        // back with setAttributes because changes to it have no effect on the window until then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }
        ScaledActivity.setTimeLimit();

        bottomMenu = findViewById(R.id.bottom_menu);
        // A null tint list makes the menu icons draw in their own colours instead of being
        // recoloured by the selection state.
        bottomMenu.setItemIconTintList(null);
        fullJourneyItem = bottomMenu.getMenu().findItem(R.id.m1);
        bySectionItem = bottomMenu.getMenu().findItem(R.id.m2);
        menuItem = bottomMenu.getMenu().findItem(R.id.m3);
        shopItem = bottomMenu.getMenu().findItem(R.id.m4);
        profileItem = bottomMenu.getMenu().findItem(R.id.m5);
        // Titles are set in code from string resources after the locale has been applied, so they
        // follow the chosen language rather than whatever the menu resource declares.
        fullJourneyItem.setTitle(getString(R.string.full_journey));
        bySectionItem.setTitle(getString(R.string.by_section));
        menuItem.setTitle(getString(R.string.record));
        shopItem.setTitle(getString(R.string.shop));
        profileItem.setTitle(getString(R.string.profile));
        // When tutorial and debug flags are both false, no item is explicitly checked here. The
        // menu keeps whatever state it already had.
        if (ExamConstants.isTutorialShown)
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m2, true);
        else if (ExamConstants.isDebugMode)
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m1, true);
        bottomMenu.setOnNavigationItemSelectedListener(new CallbackHandler(22, this));

        // Everything below, including every view field, is set up only on this path. Otherwise the
        // activity finishes at once and its fields keep their defaults.
        if (ExamConstants.isDownloading) {
            System.out.println("!!! onCreate");

            clapDetector = new ClapDetector();
            clipIndex = 0;
            // totalScore is static so the step classes can add to it; a new run starts it at 0.
            totalScore = 0;

            RelativeLayout rootLayout = findViewById(R.id.root);
            // Chained assignment, so clipIndexB, clipIndex and ExamConstants.lastPlayedIndex take the
            // value of ExamConstants.maxScore. This must run before toGradeLabel(clipIndexB) is
            // used for logging below.
            ExamConstants.lastPlayedIndex = clipIndexB = clipIndex = ExamConstants.maxScore;
            System.out.println("!!! questionNo 00: " + clipIndexB);
            ExamConstants.isSoundEnabled = false;

            // Section 1 selects the English labels and section 2 the Traditional ones. Any other
            // value, including 0 or a number above 2, falls through to the Simplified labels.
            if (ExamConstants.sectionNumber == 1) {
                ExamConstants.topicNames = ExamConstants.featureLabelsEnglish;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsEnglish;
            } else if (ExamConstants.sectionNumber == 2) {
                ExamConstants.topicNames = ExamConstants.featureLabelsTraditional;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsTraditional;
            } else {
                ExamConstants.topicNames = ExamConstants.featureLabelsSimplified;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsSimplified;
            }

            // ExamConstants.errorMessage must be non-null here, because calling equals on a null
            // reference throws.
            fullJourneyFlag = ExamConstants.errorMessage.equals("1");

            // A fresh array replaces the shared static on every setup. Index i holds
            // feature_composer_(i+1), so index 0 is feature_composer_01 and index 24 is
            // feature_composer_25. Adding a string means growing the array size as well. getString
            // and getResources().getString return the same text.
            ExamConstants.challengeTexts = new String[25];

            ExamConstants.challengeTexts[0] = getString(R.string.feature_composer_01);
            ExamConstants.challengeTexts[1] = getString(R.string.feature_composer_02);
            ExamConstants.challengeTexts[2] = getResources().getString(R.string.feature_composer_03);
            ExamConstants.challengeTexts[3] = getResources().getString(R.string.feature_composer_04);
            ExamConstants.challengeTexts[4] = getResources().getString(R.string.feature_composer_05);
            ExamConstants.challengeTexts[5] = getResources().getString(R.string.feature_composer_06);
            ExamConstants.challengeTexts[6] = getResources().getString(R.string.feature_composer_07);
            ExamConstants.challengeTexts[7] = getResources().getString(R.string.feature_composer_08);
            ExamConstants.challengeTexts[8] = getResources().getString(R.string.feature_composer_09);
            ExamConstants.challengeTexts[9] = getResources().getString(R.string.feature_composer_10);
            ExamConstants.challengeTexts[10] = getResources().getString(R.string.feature_composer_11);
            ExamConstants.challengeTexts[11] = getResources().getString(R.string.feature_composer_12);
            ExamConstants.challengeTexts[12] = getResources().getString(R.string.feature_composer_13);
            ExamConstants.challengeTexts[13] = getResources().getString(R.string.feature_composer_14);
            ExamConstants.challengeTexts[14] = getResources().getString(R.string.feature_composer_15);
            ExamConstants.challengeTexts[15] = getResources().getString(R.string.feature_composer_16);
            ExamConstants.challengeTexts[16] = getString(R.string.feature_composer_17);
            ExamConstants.challengeTexts[17] = getString(R.string.feature_composer_18);
            ExamConstants.challengeTexts[18] = getResources().getString(R.string.feature_composer_19);
            ExamConstants.challengeTexts[19] = getResources().getString(R.string.feature_composer_20);
            ExamConstants.challengeTexts[20] = getString(R.string.feature_composer_21);
            ExamConstants.challengeTexts[21] = getString(R.string.feature_composer_22);
            ExamConstants.challengeTexts[22] = getResources().getString(R.string.feature_composer_23);
            ExamConstants.challengeTexts[23] = getResources().getString(R.string.feature_composer_24);
            ExamConstants.challengeTexts[24] = getResources().getString(R.string.feature_composer_25);

            // Ten entries, with index i holding feature_texture_choice_(i+1). The array size must
            // match the number of assignments, or the extra slots stay null.
            ExamConstants.hintTexts = new String[10];
            ExamConstants.hintTexts[0] = getResources().getString(R.string.feature_texture_choice_01);
            ExamConstants.hintTexts[1] = getResources().getString(R.string.feature_texture_choice_02);
            ExamConstants.hintTexts[2] = getResources().getString(R.string.feature_texture_choice_03);
            ExamConstants.hintTexts[3] = getResources().getString(R.string.feature_texture_choice_04);
            ExamConstants.hintTexts[4] = getResources().getString(R.string.feature_texture_choice_05);
            ExamConstants.hintTexts[5] = getResources().getString(R.string.feature_texture_choice_06);
            ExamConstants.hintTexts[6] = getResources().getString(R.string.feature_texture_choice_07);
            ExamConstants.hintTexts[7] = getResources().getString(R.string.feature_texture_choice_08);
            ExamConstants.hintTexts[8] = getResources().getString(R.string.feature_texture_choice_09);
            ExamConstants.hintTexts[9] = getResources().getString(R.string.feature_texture_choice_10);

            // Fourteen entries, with index i holding feature_structure_choice_(i+1). As with the
            // other arrays, the size and the assignments must change together.
            ExamConstants.instructionTexts = new String[14];
            ExamConstants.instructionTexts[0] = getResources().getString(R.string.feature_structure_choice_01);
            ExamConstants.instructionTexts[1] = getResources().getString(R.string.feature_structure_choice_02);
            ExamConstants.instructionTexts[2] = getResources().getString(R.string.feature_structure_choice_03);
            ExamConstants.instructionTexts[3] = getResources().getString(R.string.feature_structure_choice_04);
            ExamConstants.instructionTexts[4] = getResources().getString(R.string.feature_structure_choice_05);
            ExamConstants.instructionTexts[5] = getResources().getString(R.string.feature_structure_choice_06);
            ExamConstants.instructionTexts[6] = getResources().getString(R.string.feature_structure_choice_07);
            ExamConstants.instructionTexts[7] = getResources().getString(R.string.feature_structure_choice_08);
            ExamConstants.instructionTexts[8] = getResources().getString(R.string.feature_structure_choice_09);
            ExamConstants.instructionTexts[9] = getResources().getString(R.string.feature_structure_choice_10);
            ExamConstants.instructionTexts[10] = getResources().getString(R.string.feature_structure_choice_11);
            ExamConstants.instructionTexts[11] = getResources().getString(R.string.feature_structure_choice_12);
            ExamConstants.instructionTexts[12] = getResources().getString(R.string.feature_structure_choice_13);
            ExamConstants.instructionTexts[13] = getResources().getString(R.string.feature_structure_choice_14);

            tracker = AnalyticsTracker.getInstance(this);
            // The start event is logged only when the tutorial flag is set, which is the same case
            // in which the By Section menu item was checked above. It uses the clipIndexB set
            // earlier in this method.
            if (ExamConstants.isTutorialShown)
                logStartTrial(ExamConstants.gradeLevel, tracker, "Aurabook_ABRSM_14", "By Section", "Feature", getPlanName(), getFbUserType(), ScaledActivity.toGradeLabel(clipIndexB));

            startPart = findViewById(R.id.startPart);
            RelativeLayout sectionTop = findViewById(R.id.section_top);
            contentImage = findViewById(R.id.wave_bg);
            backgroundImage = findViewById(R.id.bk_logo);
            freeTab = findViewById(R.id.free_tab);
            freeBadgeImage = findViewById(R.id.tab_bg);
            freeCourseText = findViewById(R.id.tab_text);
            cornerButton = findViewById(R.id.back_button_instruction_page);
            freeTabIcon = findViewById(R.id.back_icon_instruction_page);
            sectionImage = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            gradeIcon = voiceOverImage = findViewById(R.id.vo_on_img);
            gradeButton = voiceOverButton = findViewById(R.id.vo_on_btn);
            headerLayout = findViewById(R.id.ques_detail);
            questionDetailBg = findViewById(R.id.ques_detail_bg);
            questionNoText = findViewById(R.id.ques_no_text);
            // Order matters: star_01 goes to index 0 and star_05 to index 4. Code indexing this
            // array by position relies on that order.
            bigStarViews[0] = findViewById(R.id.star_01);
            bigStarViews[1] = findViewById(R.id.star_02);
            bigStarViews[2] = findViewById(R.id.star_03);
            bigStarViews[3] = findViewById(R.id.star_04);
            bigStarViews[4] = findViewById(R.id.star_05);
            descriptionText = findViewById(R.id.section_description);
            sectionStartButton = findViewById(R.id.section_start_button);
            bottomBarLayout = loadingLayout = findViewById(R.id.play_parent);
            choiceIcon = findViewById(R.id.full_journey_progress);
            choicePanel = findViewById(R.id.ques_detail_small);
            questionDetailBgSmall = findViewById(R.id.ques_detail_bg_small);
            questionNoTextSmall = findViewById(R.id.ques_no_text_small);
            // Filled in the same order as bigStarViews, so both arrays can be indexed with the
            // same number.
            choiceIcons[0] = findViewById(R.id.star_01_small);
            choiceIcons[1] = findViewById(R.id.star_02_small);
            choiceIcons[2] = findViewById(R.id.star_03_small);
            choiceIcons[3] = findViewById(R.id.star_04_small);
            choiceIcons[4] = findViewById(R.id.star_05_small);
            firstPlayFlagText = findViewById(R.id.section_top_small);
            backButton = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);
            introPanel = findViewById(R.id.play_main_1);
            instructionText = findViewById(R.id.instruction);
            questionLayout = answerLayout3 = overlayLayout = findViewById(R.id.play_main_2);
            answerIcon = findViewById(R.id.main2_wave_bg);
            contentRootLayout = featureSelectLayout = findViewById(R.id.question_home_page);
            instructionText2 = findViewById(R.id.question_home_title);
            option1Button = characterButton = findViewById(R.id.question_home_button01);
            option2Button = styleButton = findViewById(R.id.question_home_button02);
            option3Button = textureButton = findViewById(R.id.question_home_button03);
            option4Button = structureButton = findViewById(R.id.question_home_button04);
            option5Button = featureDoneButton = findViewById(R.id.question_home_done_button);
            answerTooFewWarn = findViewById(R.id.answer_too_few_warn);
            bottomLayout = answerPanel = usedAnswerHolder = findViewById(R.id.qType01);
            altAnswerPanel = confirmLayer = findViewById(R.id.qType02);
            typeThreePanel = answerLayout2 = answerLayout = findViewById(R.id.qType03);
            questionText = answerLabelText = findViewById(R.id.qType01Q01);
            answerButton1 = findViewById(R.id.qType01A01);
            answerButton2 = findViewById(R.id.qType01A02);
            answerButton3 = findViewById(R.id.qType01A03);
            answerButton4 = findViewById(R.id.qType01A04);
            answerButton5 = findViewById(R.id.qType01A05);
            answerButton6 = findViewById(R.id.qType01A06);
            hintText = optionLabelText = findViewById(R.id.qType02Q01);
            optionButtonLeft1 = characterButtonOne = choiceButton1 = findViewById(R.id.qType02A01);
            optionButtonCenter1 = characterButtonTwo = choiceButton2 = findViewById(R.id.qType02A02);
            optionButtonRight1 = characterButtonThree = choiceButton3 = findViewById(R.id.qType02A03);
            optionButtonLeft2 = characterButtonFour = choiceButton4 = findViewById(R.id.qType02A04);
            optionButtonCenter2 = characterButtonFive = choiceButton5 = findViewById(R.id.qType02A05);
            optionButtonRight2 = characterButtonSix = choiceButton6 = findViewById(R.id.qType02A06);
            optionButtonLeft3 = characterButtonSeven = choiceButton7 = findViewById(R.id.qType02A07);
            optionButtonCenter3 = characterButtonEight = choiceButton8 = findViewById(R.id.qType02A08);
            optionButtonRight3 = characterButtonNine = choiceButton9 = findViewById(R.id.qType02A09);
            bigAnswerButton = doneButton = findViewById(R.id.done_button);
            typeThreeQuestionText = choiceLabelText = findViewById(R.id.qType03Q01);
            answerButtonOne = findViewById(R.id.qType03A01);
            answerButtonTwo = findViewById(R.id.qType03A02);
            answerButtonThree = findViewById(R.id.qType03A03);
            answerButtonFour = findViewById(R.id.qType03A04);
            answerButtonFive = findViewById(R.id.qType03A05);
            answerButtonSix = findViewById(R.id.qType03A06);
            typeThreeSubmitButton = choiceDoneButton = doneButton2 = findViewById(R.id.done_button_2);
            submitButton = repeatButton = findViewById(R.id.repeat_button);
            hintPanel = findViewById(R.id.mc_display_correct);
            headerText = answerText2 = findViewById(R.id.mc_correct_title);
            answerText3 = findViewById(R.id.mc_correct_text);
            mcDisplayWrong = findViewById(R.id.mc_display_wrong);
            wrongAnsText = titleText = findViewById(R.id.mc_display_wrong_text01);
            wrongMessageText = answerText4 = mcWrongText02 = findViewById(R.id.mc_display_wrong_text02);
            answerPromptText = findViewById(R.id.mc_display_wrong_text03);
            answerAgainText = findViewById(R.id.mc_display_wrong_text04);
            answerText4b = findViewById(R.id.mc_display_wrong_text05);
            questionPanel = answerTrack = findViewById(R.id.mc_player_answer);
            actionButtonA = findViewById(R.id.ans01Play01);
            actionButtonB = findViewById(R.id.ans01Play02);
            actionButtonC = findViewById(R.id.ans01Play03);
            actionButtonD = findViewById(R.id.ans01Play04);
            wrongAnswerPanel = extraLayer = findViewById(R.id.mc_correct_answer);
            altChoiceButton1 = findViewById(R.id.ans01Corr01);
            altChoiceButton2 = findViewById(R.id.ans01Corr02);
            altChoiceButton3 = findViewById(R.id.ans01Corr03);
            altChoiceButton4 = findViewById(R.id.ans01Corr04);
            answerDetailPanel = characterPanel = ans1Panel = findViewById(R.id.mc_9button_answer);
            ans1Button = findViewById(R.id.ans01_9button);
            ans2Button = findViewById(R.id.ans02_9button);
            ans3Button = findViewById(R.id.ans03_9button);
            ans4Button = findViewById(R.id.ans04_9button);
            endButton = showResultButton = findViewById(R.id.show_result_btn);
            endAltButton = listenAgainButton = findViewById(R.id.listen_again_btn);
            nextSectionButton = findViewById(R.id.next_section_btn);
            deductPanel = feedbackPanel = findViewById(R.id.deduct_score_page);
            feedbackImage = findViewById(R.id.deduct_score_star);
            deductScoreText = findViewById(R.id.deduct_score_text);
            popupPanel = listenAgainLayout = findViewById(R.id.listen_again_parent);
            resultParent = statusLayout = findViewById(R.id.result_parent);
            navigationRow = findViewById(R.id.end_button_row);
            tryAgainButton = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainText = findViewById(R.id.try_again_btn_text);
            nextQuesButton = findViewById(R.id.next_ques_btn);
            // nextQuestion disables the button under this name.
            closeButton = nextQuesButton;
            nextQuesIcon = nextQuestionIcon = findViewById(R.id.next_ques_icon);
            nextQuesText = nextQuestionButtonText = findViewById(R.id.next_ques_btn_text);
            resultPanel = findViewById(R.id.have_score);
            starAnimation = findViewById(R.id.result_star);
            footerText = findViewById(R.id.result_score_text);
            internetWarning = findViewById(R.id.internet_warning);
            internetImage = findViewById(R.id.internet_popup_bg);
            internetTitle = findViewById(R.id.internet_popup_title);
            internetMsg1 = findViewById(R.id.internet_popup_msg_01);
            internetMsg2 = findViewById(R.id.internet_popup_msg_02);
            internetOkButton = findViewById(R.id.internet_popup_confirm_btn);
            timeLockParent = findViewById(R.id.time_lock_parent);
            timelockBackground = findViewById(R.id.time_lock_popup_bg);
            timelockMsg1 = findViewById(R.id.timelock_msg01);
            timelockMsg2 = findViewById(R.id.timelock_msg02);
            timelockMsg3 = findViewById(R.id.timelock_msg03);
            timelockMsg4 = findViewById(R.id.timelock_msg04);
            timeLockContentImage = findViewById(R.id.timelock_content_img);
            laterButton = findViewById(R.id.timelock_later_btn);
            timelockBuyButton = findViewById(R.id.timelock_buy_btn);
            buyMoreParent = findViewById(R.id.buy_more_parent);
            buyMoreBackground = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg01 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg02 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImage = findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = findViewById(R.id.buy_more_close_btn);
            buyMoreBuyButton = findViewById(R.id.buy_more_btn);
            allDonePopupBox = findViewById(R.id.all_done_popup_box);
            // The "all done" popup views are looked up inside their own box
            allDoneImage = allDonePopupBox.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMsg01 = allDonePopupBox.findViewById(R.id.all_ques_done_msg01);
            allDoneBadge = allDonePopupBox.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseButton = allDonePopupBox.findViewById(R.id.all_ques_done_close_btn);
            allDoneButton = allDonePopupBox.findViewById(R.id.all_ques_done_btn);
            // allDoneClose and buyMoreClose hide the two popups under these names.
            allDoneLayout = allDonePopupBox;
            answerPanel2 = buyMoreParent;
            celebrationImage1 = findViewById(R.id.playing_music);
            celebrationImage2 = findViewById(R.id.playing_music_2);
            animationView = waveAnimation = lottieView = findViewById(R.id.play_music_anim);
            listenAgainAnim = findViewById(R.id.listen_again_anim);
            answerLottie = correctAnim = findViewById(R.id.correct_anim);
            structurePlayAnim = findViewById(R.id.structure_play_section_animation);
            starButton = findViewById(R.id.star_btn);
            celebrationLottie = findViewById(R.id.mc_correct_anim);
            fullScreenLottie2 = findViewById(R.id.full_screen_anim);

            // Runs last, after every view field has been looked up. Moving it earlier would leave
            // the later fields still null when it runs.
            layoutContentPosition();
        } else {
            // Without the isDownloading flag the screen closes immediately. clapDetector, tracker
            // and all view fields stay null, and the static label arrays keep their previous
            // contents.
            finish();
        }
    }

    /**
     * Static, so the value is shared by every instance and outlives the activity within the
     * process. checkPartReady branches on whether it is zero.
     */
    public static int partNotCompleteFlag; // 0 = completed
    // Answer values and selection flags of the character buttons, one array per column of three
    public static final int[] characterValues2 = answerScoresE;
    /**
     * The arrays ending in 1 serve buttons One to Three, those ending in 2 serve Four to Six, and
     * those ending in 3 serve Seven to Nine. The array references are final, but their static
     * contents are shared by all instances.
     */
    public static final int[] characterValues1 = answerScoresF;
    public static final int[] characterValues3 = answerScoresG;
    // The selection flags are cleared for each new set of buttons, and by a replay, as H to J
    // (the styles' as N to P, the states' as X and Y).
    public static final int[] characterSelected2 = answerScoresI;
    /**
     * A flag holds 1 when the button is selected. Taps test it against 0, while the move-out
     * repaint tests it against 1, so only 0 and 1 keep the two in step.
     */
    public static final int[] characterSelected1 = answerScoresH;
    public static final int[] characterSelected3 = answerScoresJ;
    // Same buttons when the answer code is not 36
    public static final int[] styleValues2 = new int[3];
    /**
     * The value a button writes into choiceSlotIds when selected under a code other than 36. The
     * column mapping matches the character arrays.
     */
    public static final int[] styleValues1 = new int[3];
    public static final int[] styleValues3 = new int[3];
    public static final int[] styleSelected2 = answerScoresO;
    public static final int[] styleSelected1 = answerScoresN;
    public static final int[] styleSelected3 = answerScoresP;
    // Answer values and selection flags of the six state answer buttons
    public static final int[] stateValues2 = answerScoresU;
    /**
     * stateValues1 serves answerButtonOne to Three and stateValues2 serves Four to Six: the codes
     * shuffleStructureAnswers shows on them (V and U). Index 0 is the top button of each group.
     */
    public static final int[] stateValues1 = answerScoresV;
    public static final int[] stateSelected2 = answerScoresY;
    public static final int[] stateSelected1 = answerScoresX;
    public Button controlButton;
    public RelativeLayout contentLayout;
    public ImageView headerImage;
    /**
     * Part 3 and parts 5 and 7 select different slot pairs of answerStateArray for the state
     * buttons.
     */
    public int currentPartIndex;
    public TextView statusText;
    public Button characterButtonOne;
    /**
     * Number of filled state slots for the current part, from 0 to 2.
     */
    public int correctAnswerCount;
    public Button characterButtonTwo;
    public Button characterButtonThree;
    public Button characterButtonFour;
    public Button characterButtonFive;
    public Button characterButtonSix;
    public Button characterButtonSeven;
    public Button characterButtonEight;
    public Button characterButtonNine;
    // Set when a touch moves out of the matching button, so that its ACTION_UP is ignored
    public boolean movedOutOne;
    public boolean movedOutTwo;
    public boolean movedOutThree;
    public boolean movedOutFour;
    public boolean movedOutFive;
    public boolean movedOutSix;
    public boolean movedOutSeven;
    public boolean movedOutEight;
    public LottieAnimationView feedbackAnimation;
    public boolean movedOutNine;
    /**
     * Number of character marks taken under code 36, from 0 to 4.
     */
    public int characterAnswerCount;
    public TextView infoText;
    /**
     * Number of choices taken under other codes, from 0 to 3.
     */
    public int choiceAnswerCount;
    /**
     * Reused by every MOVE hit test and overwritten each time. Nothing else should read it.
     */
    public final int[] windowLocation = new int[2];
    public final int startOffset;
    public final int endOffset;
    public boolean touchedInCode36;
    public boolean touchedInCode371;
    public final int[] lookupValues;
    /**
     * Must have at least five entries, since lookupValue always scans indices 0 to 4.
     */
    public final int[] lookupKeys;

    /**
     * Handles touches on the answer buttons.
     *
     * <p>An ACTION_UP toggles the selection of the touched button and updates its image
     * state. A move outside the button bounds, or any other action, sets a guard flag
     * ({@code movedOutOne} etc.) that makes the following ACTION_UP be ignored, cancelling the touch.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // ===== Current question type =====
        if (currentAnswerCode == 36) {
            // Both flags are set on every event, including locked, refused and cancelled ones.
            // Nothing in this method clears them.
            touchedInCode36 = true;
        }
        if (currentAnswerCode == 371) {
            touchedInCode371 = true;
        }
        // Runs for every event, MOVE included, and before the lock check, so touching any button
        // stops audio that is playing even while answers are locked. After reset() the player is
        // idle and has to be set up again before it can play. mainPlayer must be non-null whenever
        // a touch arrives.
        if (mainPlayer.isPlaying()) {
            mainPlayer.reset();
        }

        // Every committed ACTION_UP sets answerLocked. While it stays true, each touch on any of
        // these buttons is swallowed with no change to selections or images.
        if (answerLocked == false) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_UP");
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_MOVE");
            } else {
                System.out.println("!!! event.getAction(): " + event.getAction());
            }

        if (view == characterButtonOne) {
            System.out.println("!!! ================ Character qType02A01 ================");
            // This is the only commit path. If the finger left the button during the gesture,
            // movedOutOne is true and the ACTION_UP falls through to the final else, which
            // repaints the button from its stored flag instead of toggling it.
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutOne == false) {
                answerLocked = true;
                // The answer code decides which state a character button edits. Code 36 uses
                // characterSelected and the four slots of answerMarks. Any other code uses
                // styleSelected and the three slots of choiceSlotIds. A button can therefore be
                // selected under one code and unselected under the other.
                if (currentAnswerCode == 36) {
                    // Deselect. The slot is found by value, so the first slot holding this
                    // button's value is cleared. The image is released only when such a slot is
                    // found, but the flag and the count drop either way.
                    if (characterSelected1[0] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues1[0]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonOne);
                                break;
                            }
                        }
                        characterSelected1[0] = 0;
                        characterAnswerCount--;
                        // The done button stays enabled while at least one mark remains and is
                        // disabled only when the count returns to zero.
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues1[0];
                                characterSelected1[0] = 1;
                                selectButton(characterButtonOne);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        // For example, with answerMarks {5, 0, 0, 0} and a count of 1, tapping a
                        // button whose value is 7 fills index 1, giving {5, 7, 0, 0} and a count
                        // of 2.
                        characterAnswerCount++;
                    } else {
                        // With four marks already taken, the tap only undoes the pressed look from
                        // ACTION_DOWN. A mark has to be released before another can be added.
                        releaseButton(characterButtonOne);
                    }
                } else {
                    // Same toggle for every code other than 36, using choiceSlotIds and
                    // choiceAnswerCount with a cap of three. The same doneButton is shared by both
                    // modes.
                    if (styleSelected1[0] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues1[0]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonOne);
                                break;
                            }
                        }
                        styleSelected1[0] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues1[0];
                                styleSelected1[0] = 1;
                                selectButton(characterButtonOne);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonOne);
                    }
                }
                // Called after every committed tap, whether the button was selected, released or
                // refused because the slots were full.
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Clearing the guard here starts each gesture fresh. Without this, a gesture that
                // once slid off the button would block every later tap on it.
                movedOutOne = false;
                pressButton(characterButtonOne);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Hit test. windowLocation is overwritten on each MOVE. Its x is relative to the
                // window while getRawX() is relative to the screen, so the horizontal test lines
                // up only when the window starts at the screen's left edge.
                characterButtonOne.getLocationInWindow(windowLocation);
                // The same column offset is added to both left and x, so it drops out of the
                // comparison. With scale 1.5 both sides gain 180, and x < left holds exactly when
                // getRawX() is below the window-left of the button.
                float left = windowLocation[0] + (120 * ScaledActivity.scale);
                // The right edge comes from the layout params width, not the measured width. The
                // test therefore relies on that width being set as a pixel size.
                float right = left + characterButtonOne.getLayoutParams().width;
                float top = characterButtonOne.getTop();
                float bottom = characterButtonOne.getBottom();
                float x = event.getRawX() + (120 * ScaledActivity.scale);
                // getY() is relative to the button, so adding top maps it into the parent's frame.
                // For example, with top 300, bottom 400 and getY() 120, y is 420, which is past
                // bottom, so the touch counts as outside. A negative getY() puts y above top.
                float y = event.getY() + top;
                // Any one of the four tests is enough to mark the touch as outside. The trailing
                // == true binds to the last test only and leaves its result unchanged.
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutOne = true;
                    // Repaints from the stored flag, so a selected button keeps its selected look
                    // when the finger leaves, and an unselected one loses its pressed look.
                    if (currentAnswerCode == 36) {
                        if (characterSelected1[0] == 1) {
                            selectButton(characterButtonOne);
                        } else {
                            releaseButton(characterButtonOne);
                        }
                    } else {
                        if (styleSelected1[0] == 1) {
                            selectButton(characterButtonOne);
                        } else {
                            releaseButton(characterButtonOne);
                        }
                    }
                    return true;
                } else {
                    // Sliding back inside clears the guard, so the ACTION_UP still commits if the
                    // finger returns before lifting.
                    movedOutOne = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                // Catches ACTION_CANCEL, pointer down and up events, and any ACTION_UP that
                // arrives while movedOutOne is set. The guard stays set until the next
                // ACTION_DOWN.
                System.out.println("!!! outside touch area 2");
                movedOutOne = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[0] == 1) {
                        selectButton(characterButtonOne);
                    } else {
                        releaseButton(characterButtonOne);
                    }
                } else {
                    if (styleSelected1[0] == 1) {
                        selectButton(characterButtonOne);
                    } else {
                        releaseButton(characterButtonOne);
                    }
                }
                return true;
            }
        } else if (view == characterButtonTwo) {
            System.out.println("!!! ================ Character qType02A02 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutTwo == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[1] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues1[1]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonTwo);
                                break;
                            }
                        }
                        characterSelected1[1] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues1[1];
                                characterSelected1[1] = 1;
                                selectButton(characterButtonTwo);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        characterAnswerCount++;
                    } else {
                        releaseButton(characterButtonTwo);
                    }
                } else {
                    if (styleSelected1[1] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues1[1]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonTwo);
                                break;
                            }
                        }
                        styleSelected1[1] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues1[1];
                                styleSelected1[1] = 1;
                                selectButton(characterButtonTwo);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonTwo);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutTwo = false;
                pressButton(characterButtonTwo);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonTwo.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (120 * ScaledActivity.scale);
                float right = left + characterButtonTwo.getLayoutParams().width;
                float top = characterButtonTwo.getTop();
                float bottom = characterButtonTwo.getBottom();
                float x = event.getRawX() + (120 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutTwo = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected1[1] == 1) {
                            selectButton(characterButtonTwo);
                        } else {
                            releaseButton(characterButtonTwo);
                        }
                    } else {
                        if (styleSelected1[1] == 1) {
                            selectButton(characterButtonTwo);
                        } else {
                            releaseButton(characterButtonTwo);
                        }
                    }
                    return true;
                } else {
                    movedOutTwo = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutTwo = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[1] == 1) {
                        selectButton(characterButtonTwo);
                    } else {
                        releaseButton(characterButtonTwo);
                    }
                } else {
                    if (styleSelected1[1] == 1) {
                        selectButton(characterButtonTwo);
                    } else {
                        releaseButton(characterButtonTwo);
                    }
                }
                return true;
            }
        } else if (view == characterButtonThree) {
            System.out.println("!!! ================ Character qType02A03 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutThree == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[2] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues1[2]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonThree);
                                break;
                            }
                        }
                        characterSelected1[2] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues1[2];
                                characterSelected1[2] = 1;
                                selectButton(characterButtonThree);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        characterAnswerCount++;
                    } else {
                        releaseButton(characterButtonThree);
                    }
                } else {
                    if (styleSelected1[2] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues1[2]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonThree);
                                break;
                            }
                        }
                        styleSelected1[2] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues1[2];
                                styleSelected1[2] = 1;
                                selectButton(characterButtonThree);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonThree);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutThree = false;
                pressButton(characterButtonThree);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonThree.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (120 * ScaledActivity.scale);
                float right = left + characterButtonThree.getLayoutParams().width;
                float top = characterButtonThree.getTop();
                float bottom = characterButtonThree.getBottom();
                float x = event.getRawX() + (120 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutThree = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected1[2] == 1) {
                            selectButton(characterButtonThree);
                        } else {
                            releaseButton(characterButtonThree);
                        }
                    } else {
                        if (styleSelected1[2] == 1) {
                            selectButton(characterButtonThree);
                        } else {
                            releaseButton(characterButtonThree);
                        }
                    }
                    return true;
                } else {
                    movedOutThree = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutThree = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[2] == 1) {
                        selectButton(characterButtonThree);
                    } else {
                        releaseButton(characterButtonThree);
                    }
                } else {
                    if (styleSelected1[2] == 1) {
                        selectButton(characterButtonThree);
                    } else {
                        releaseButton(characterButtonThree);
                    }
                }
                return true;
            }
        } else if (view == characterButtonFour) {
            System.out.println("!!! ================ Character qType02A04 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutFour == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[0] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues2[0]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonFour);
                                break;
                            }
                        }
                        characterSelected2[0] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues2[0];
                                characterSelected2[0] = 1;
                                selectButton(characterButtonFour);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        characterAnswerCount++;
                    } else {
                        releaseButton(characterButtonFour);
                    }
                } else {
                    if (styleSelected2[0] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues2[0]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonFour);
                                break;
                            }
                        }
                        styleSelected2[0] = 0;
                        choiceAnswerCount--;
                        // Logged after the decrement, so the printed count is the new one.
                        DebugLog.printValue(new StringBuilder("!!! Style Ans Count: "), choiceAnswerCount,
                                System.out);
                        if (choiceAnswerCount == 0) {
                            System.out.println("!!! changeBtnDoneDisable 00");
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues2[0];
                                styleSelected2[0] = 1;
                                selectButton(characterButtonFour);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonFour);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutFour = false;
                pressButton(characterButtonFour);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonFour.getLocationInWindow(windowLocation);
                // The second column uses offset 411 on both sides of the test, so the column
                // position does not change the outcome.
                float left = windowLocation[0] + (411 * ScaledActivity.scale);
                float right = left + characterButtonFour.getLayoutParams().width;
                float top = characterButtonFour.getTop();
                float bottom = characterButtonFour.getBottom();
                float x = event.getRawX() + (411 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutFour = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected2[0] == 1) {
                            selectButton(characterButtonFour);
                        } else {
                            releaseButton(characterButtonFour);
                        }
                    } else {
                        if (styleSelected2[0] == 1) {
                            selectButton(characterButtonFour);
                        } else {
                            releaseButton(characterButtonFour);
                        }
                    }
                    return true;
                } else {
                    movedOutFour = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutFour = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[0] == 1) {
                        selectButton(characterButtonFour);
                    } else {
                        releaseButton(characterButtonFour);
                    }
                } else {
                    if (styleSelected2[0] == 1) {
                        selectButton(characterButtonFour);
                    } else {
                        releaseButton(characterButtonFour);
                    }
                }
                return true;
            }
        } else if (view == characterButtonFive) {
            System.out.println("!!! ================ Character qType02A05 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutFive == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[1] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues2[1]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonFive);
                                break;
                            }
                        }
                        characterSelected2[1] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues2[1];
                                characterSelected2[1] = 1;
                                selectButton(characterButtonFive);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        characterAnswerCount++;
                    } else {
                        releaseButton(characterButtonFive);
                    }
                } else {
                    if (styleSelected2[1] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues2[1]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonFive);
                                break;
                            }
                        }
                        styleSelected2[1] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues2[1];
                                styleSelected2[1] = 1;
                                selectButton(characterButtonFive);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonFive);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutFive = false;
                pressButton(characterButtonFive);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonFive.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (411 * ScaledActivity.scale);
                float right = left + characterButtonFive.getLayoutParams().width;
                float top = characterButtonFive.getTop();
                float bottom = characterButtonFive.getBottom();
                float x = event.getRawX() + (411 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutFive = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected2[1] == 1) {
                            selectButton(characterButtonFive);
                        } else {
                            releaseButton(characterButtonFive);
                        }
                    } else {
                        if (styleSelected2[1] == 1) {
                            selectButton(characterButtonFive);
                        } else {
                            releaseButton(characterButtonFive);
                        }
                    }
                    return true;
                } else {
                    movedOutFive = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutFive = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[1] == 1) {
                        selectButton(characterButtonFive);
                    } else {
                        releaseButton(characterButtonFive);
                    }
                } else {
                    if (styleSelected2[1] == 1) {
                        selectButton(characterButtonFive);
                    } else {
                        releaseButton(characterButtonFive);
                    }
                }
                return true;
            }
        } else if (view == characterButtonSix) {
            System.out.println("!!! ================ Character qType02A06 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutSix == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[2] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues2[2]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonSix);
                                break;
                            }
                        }
                        characterSelected2[2] = 0;
                        characterAnswerCount--;
                        // Logged after the decrement, so the printed count is the new one.
                        DebugLog.printValue(new StringBuilder("!!! Character Ans Count: "), characterAnswerCount,
                                System.out);
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                        System.out.println("Character Button4 4");
                    } else {
                        // The nested if behaves like the else-if form used by the other buttons,
                        // with the same cap of four.
                        if (characterAnswerCount < 4) {
                            for (int i = 0; i < 4; i++) {
                                if (answerMarks[i] == 0) {
                                    answerMarks[i] = characterValues2[2];
                                    characterSelected2[2] = 1;
                                    selectButton(characterButtonSix);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            releaseButton(characterButtonSix);
                        }
                        System.out.println("!!!! Character Button4 5");
                    }
                } else {
                    if (styleSelected2[2] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues2[2]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonSix);
                                break;
                            }
                        }
                        styleSelected2[2] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues2[2];
                                styleSelected2[2] = 1;
                                selectButton(characterButtonSix);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonSix);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutSix = false;
                pressButton(characterButtonSix);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonSix.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (411 * ScaledActivity.scale);
                float right = left + characterButtonSix.getLayoutParams().width;
                float top = characterButtonSix.getTop();
                float bottom = characterButtonSix.getBottom();
                float x = event.getRawX() + (411 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutSix = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected2[2] == 1) {
                            selectButton(characterButtonSix);
                        } else {
                            releaseButton(characterButtonSix);
                        }
                    } else {
                        if (styleSelected2[2] == 1) {
                            selectButton(characterButtonSix);
                        } else {
                            releaseButton(characterButtonSix);
                        }
                    }
                    return true;
                } else {
                    movedOutSix = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutSix = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[2] == 1) {
                        selectButton(characterButtonSix);
                    } else {
                        releaseButton(characterButtonSix);
                    }
                } else {
                    if (styleSelected2[2] == 1) {
                        selectButton(characterButtonSix);
                    } else {
                        releaseButton(characterButtonSix);
                    }
                }
                return true;
            }
        } else if (view == characterButtonSeven) {
            System.out.println("!!! ================ Character qType02A07 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutSeven == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[0] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues3[0]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonSeven);
                                break;
                            }
                        }
                        characterSelected3[0] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                        System.out.println("!!!! Character Button4");
                    } else {
                        if (characterAnswerCount < 4) {
                            for (int i = 0; i < 4; i++) {
                                if (answerMarks[i] == 0) {
                                    answerMarks[i] = characterValues3[0];
                                    characterSelected3[0] = 1;
                                    selectButton(characterButtonSeven);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            releaseButton(characterButtonSeven);
                        }
                        System.out.println("!!!! Character Button4 5");
                    }
                } else {
                    if (styleSelected3[0] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues3[0]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonSeven);
                                break;
                            }
                        }
                        styleSelected3[0] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues3[0];
                                styleSelected3[0] = 1;
                                selectButton(characterButtonSeven);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonSeven);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutSeven = false;
                pressButton(characterButtonSeven);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonSeven.getLocationInWindow(windowLocation);
                // The third column uses offset 702, which cancels in the same way as 120 and 411.
                float left = windowLocation[0] + (702 * ScaledActivity.scale);
                float right = left + characterButtonSeven.getLayoutParams().width;
                float top = characterButtonSeven.getTop();
                float bottom = characterButtonSeven.getBottom();
                float x = event.getRawX() + (702 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutSeven = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected3[0] == 1) {
                            selectButton(characterButtonSeven);
                        } else {
                            releaseButton(characterButtonSeven);
                        }
                    } else {
                        if (styleSelected3[0] == 1) {
                            selectButton(characterButtonSeven);
                        } else {
                            releaseButton(characterButtonSeven);
                        }
                    }
                    return true;
                } else {
                    movedOutSeven = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutSeven = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[0] == 1) {
                        selectButton(characterButtonSeven);
                    } else {
                        releaseButton(characterButtonSeven);
                    }
                } else {
                    if (styleSelected3[0] == 1) {
                        selectButton(characterButtonSeven);
                    } else {
                        releaseButton(characterButtonSeven);
                    }
                }
                return true;
            }
        } else if (view == characterButtonEight) {
            System.out.println("!!! ================ Character qType02A08 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutEight == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[1] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues3[1]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonEight);
                                break;
                            }
                        }
                        characterSelected3[1] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                        System.out.println("!!!! Character Button4");
                    } else {
                        if (characterAnswerCount < 4) {
                            for (int i = 0; i < 4; i++) {
                                if (answerMarks[i] == 0) {
                                    answerMarks[i] = characterValues3[1];
                                    characterSelected3[1] = 1;
                                    selectButton(characterButtonEight);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            releaseButton(characterButtonEight);
                        }
                        System.out.println("!!!! Character Button4 5");
                    }
                } else {
                    if (styleSelected3[1] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues3[1]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonEight);
                                break;
                            }
                        }
                        styleSelected3[1] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues3[1];
                                styleSelected3[1] = 1;
                                selectButton(characterButtonEight);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonEight);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutEight = false;
                pressButton(characterButtonEight);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonEight.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (702 * ScaledActivity.scale);
                float right = left + characterButtonEight.getLayoutParams().width;
                float top = characterButtonEight.getTop();
                float bottom = characterButtonEight.getBottom();
                float x = event.getRawX() + (702 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutEight = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected3[1] == 1) {
                            selectButton(characterButtonEight);
                        } else {
                            releaseButton(characterButtonEight);
                        }
                    } else {
                        if (styleSelected3[1] == 1) {
                            selectButton(characterButtonEight);
                        } else {
                            releaseButton(characterButtonEight);
                        }
                    }
                    return true;
                } else {
                    movedOutEight = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutEight = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[1] == 1) {
                        selectButton(characterButtonEight);
                    } else {
                        releaseButton(characterButtonEight);
                    }
                } else {
                    if (styleSelected3[1] == 1) {
                        selectButton(characterButtonEight);
                    } else {
                        releaseButton(characterButtonEight);
                    }
                }
                return true;
            }
        } else if (view == characterButtonNine) {
            System.out.println("!!! ================ Character qType02A09 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutNine == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[2] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues3[2]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonNine);
                                break;
                            }
                        }
                        characterSelected3[2] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                        System.out.println("!!!! Character Button4");
                    } else {
                        if (characterAnswerCount < 4) {
                            for (int i = 0; i < 4; i++) {
                                if (answerMarks[i] == 0) {
                                    answerMarks[i] = characterValues3[2];
                                    characterSelected3[2] = 1;
                                    selectButton(characterButtonNine);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            releaseButton(characterButtonNine);
                        }
                        System.out.println("!!!! Character Button4 5");
                    }
                } else {
                    if (styleSelected3[2] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues3[2]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonNine);
                                break;
                            }
                        }
                        styleSelected3[2] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues3[2];
                                styleSelected3[2] = 1;
                                selectButton(characterButtonNine);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonNine);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutNine = false;
                pressButton(characterButtonNine);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonNine.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (702 * ScaledActivity.scale);
                float right = left + characterButtonNine.getLayoutParams().width;
                float top = characterButtonNine.getTop();
                float bottom = characterButtonNine.getBottom();
                float x = event.getRawX() + (702 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutNine = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected3[2] == 1) {
                            selectButton(characterButtonNine);
                        } else {
                            releaseButton(characterButtonNine);
                        }
                    } else {
                        if (styleSelected3[2] == 1) {
                            selectButton(characterButtonNine);
                        } else {
                            releaseButton(characterButtonNine);
                        }
                    }
                    return true;
                } else {
                    movedOutNine = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutNine = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[2] == 1) {
                        selectButton(characterButtonNine);
                    } else {
                        releaseButton(characterButtonNine);
                    }
                } else {
                    if (styleSelected3[2] == 1) {
                        selectButton(characterButtonNine);
                    } else {
                        releaseButton(characterButtonNine);
                    }
                }
                return true;
            }
        } else if (view == answerButtonOne) {
            System.out.println(AssetLoader.printAndNewBuilder(System.out,
                    "!!! ================ 3, qType03A01 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            // movedOutOne is also the guard for characterButtonOne. Each ACTION_DOWN clears it, so
            // a gesture on one button resets the guard for its partner.
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutOne == false) {
                answerLocked = true;
                // Part 3 keeps its picks in answerStateArray slots 2 and 3. Parts 5 and 7 use
                // slots 5 and 6. For any other part index the ACTION_UP still locks and schedules
                // the prompt but changes no selection.
                if (currentPartIndex == 3) {
                    if (stateSelected1[0] == 0) {
                        // At most two state picks. correctAnswerCount counts filled slots for
                        // whichever part is current and gates both slot pairs.
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                // Here -1 marks a free slot, unlike 0 in answerMarks and
                                // choiceSlotIds. For example, slots {-1, -1} at indices 2 and 3
                                // become {v, -1} on the first pick, with a count of 1, and {v, w}
                                // on the second, with a count of 2.
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[0];
                                    stateSelected1[0] = 1;
                                    selectStateButton(answerButtonOne);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            // The count rises after the loop whether or not a free slot was found.
                            correctAnswerCount++;
                        } else {
                            // Two picks already made, so the tap only restores the unselected
                            // image.
                            releaseStateButton(answerButtonOne);
                        }
                    } else {
                        // Deselect searches only the current part's two slots. If the value is not
                        // there, the flag and count still drop but the image is not released.
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues1[0]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonOne);
                                break;
                            }
                        }
                        stateSelected1[0] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            // doneButton2 is disabled only when no state pick remains.
                            doneButton2.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected1[0] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[0];
                                    stateSelected1[0] = 1;
                                    selectStateButton(answerButtonOne);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonOne);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues1[0]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonOne);
                                break;
                            }
                        }
                        stateSelected1[0] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutOne = false;
                pressStateButton(answerButtonOne);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonOne.getLocationInWindow(windowLocation);
                // One offset, 156, serves all six state buttons. Because it is added to both left
                // and x, it drops out of the test the same way as on the character buttons.
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonOne.getLayoutParams().width;
                float top = answerButtonOne.getTop();
                float bottom = answerButtonOne.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutOne = true;
                    // State buttons repaint from stateSelected alone. Unlike the character
                    // buttons, the answer code plays no part.
                    if (stateSelected1[0] == 1) {
                        selectStateButton(answerButtonOne);
                    } else {
                        releaseStateButton(answerButtonOne);
                    }
                    return true;
                } else {
                    movedOutOne = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                // Same cancel rule as on the character buttons. The guard holds until the next
                // ACTION_DOWN on this button or on characterButtonOne.
                movedOutOne = true;
                if (stateSelected1[0] == 1) {
                    selectStateButton(answerButtonOne);
                } else {
                    releaseStateButton(answerButtonOne);
                }
                return true;
            }
        } else if (view == answerButtonTwo) {
            System.out.println(AssetLoader.printAndNewBuilder(System.out,
                    "!!! ================ 3, qType03A02 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutTwo == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected1[1] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[1];
                                    stateSelected1[1] = 1;
                                    selectStateButton(answerButtonTwo);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonTwo);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues1[1]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonTwo);
                                break;
                            }
                        }
                        stateSelected1[1] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected1[1] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[1];
                                    stateSelected1[1] = 1;
                                    selectStateButton(answerButtonTwo);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonTwo);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues1[1]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonTwo);
                                break;
                            }
                        }
                        stateSelected1[1] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutTwo = false;
                pressStateButton(answerButtonTwo);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonTwo.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonTwo.getLayoutParams().width;
                float top = answerButtonTwo.getTop();
                float bottom = answerButtonTwo.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutTwo = true;
                    if (stateSelected1[1] == 1) {
                        selectStateButton(answerButtonTwo);
                    } else {
                        releaseStateButton(answerButtonTwo);
                    }
                    return true;
                } else {
                    movedOutTwo = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutTwo = true;
                if (stateSelected1[1] == 1) {
                    selectStateButton(answerButtonTwo);
                } else {
                    releaseStateButton(answerButtonTwo);
                }
                return true;
            }
        } else if (view == answerButtonThree) {
            System.out.println(AssetLoader.printAndNewBuilder(System.out,
                    "!!! ================ 3, qType03A03 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutThree == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected1[2] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[2];
                                    stateSelected1[2] = 1;
                                    selectStateButton(answerButtonThree);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonThree);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues1[2]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonThree);
                                break;
                            }
                        }
                        stateSelected1[2] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected1[2] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[2];
                                    stateSelected1[2] = 1;
                                    selectStateButton(answerButtonThree);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonThree);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues1[2]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonThree);
                                break;
                            }
                        }
                        stateSelected1[2] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutThree = false;
                pressStateButton(answerButtonThree);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonThree.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonThree.getLayoutParams().width;
                float top = answerButtonThree.getTop();
                float bottom = answerButtonThree.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutThree = true;
                    if (stateSelected1[2] == 1) {
                        selectStateButton(answerButtonThree);
                    } else {
                        releaseStateButton(answerButtonThree);
                    }
                    return true;
                } else {
                    movedOutThree = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutThree = true;
                if (stateSelected1[2] == 1) {
                    selectStateButton(answerButtonThree);
                } else {
                    releaseStateButton(answerButtonThree);
                }
                return true;
            }
        } else if (view == answerButtonFour) {
            System.out.println(AssetLoader.printAndNewBuilder(System.out,
                    "!!! ================ 3, qType03A04 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutFour == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected2[0] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[0];
                                    stateSelected2[0] = 1;
                                    selectStateButton(answerButtonFour);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonFour);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues2[0]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonFour);
                                break;
                            }
                        }
                        stateSelected2[0] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected2[0] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[0];
                                    stateSelected2[0] = 1;
                                    selectStateButton(answerButtonFour);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonFour);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues2[0]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonFour);
                                break;
                            }
                        }
                        stateSelected2[0] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutFour = false;
                pressStateButton(answerButtonFour);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonFour.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonFour.getLayoutParams().width;
                float top = answerButtonFour.getTop();
                float bottom = answerButtonFour.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutFour = true;
                    if (stateSelected2[0] == 1) {
                        selectStateButton(answerButtonFour);
                    } else {
                        releaseStateButton(answerButtonFour);
                    }
                    return true;
                } else {
                    movedOutFour = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutFour = true;
                if (stateSelected2[0] == 1) {
                    selectStateButton(answerButtonFour);
                } else {
                    releaseStateButton(answerButtonFour);
                }
                return true;
            }
        } else if (view == answerButtonFive) {
            System.out.println(AssetLoader.printAndNewBuilder(System.out,
                    "!!! ================ 3, qType03A05 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutFive == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected2[1] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[1];
                                    stateSelected2[1] = 1;
                                    selectStateButton(answerButtonFive);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonFive);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues2[1]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonFive);
                                break;
                            }
                        }
                        stateSelected2[1] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected2[1] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[1];
                                    stateSelected2[1] = 1;
                                    selectStateButton(answerButtonFive);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonFive);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues2[1]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonFive);
                                break;
                            }
                        }
                        stateSelected2[1] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutFive = false;
                pressStateButton(answerButtonFive);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonFive.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonFive.getLayoutParams().width;
                float top = answerButtonFive.getTop();
                float bottom = answerButtonFive.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutFive = true;
                    if (stateSelected2[1] == 1) {
                        selectStateButton(answerButtonFive);
                    } else {
                        releaseStateButton(answerButtonFive);
                    }
                    return true;
                } else {
                    movedOutFive = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutFive = true;
                if (stateSelected2[1] == 1) {
                    selectStateButton(answerButtonFive);
                } else {
                    releaseStateButton(answerButtonFive);
                }
                return true;
            }
        } else if (view == answerButtonSix) {
            System.out.println(AssetLoader.printAndNewBuilder(System.out,
                    "!!! ================ 3, qType03A06 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutSix == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected2[2] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[2];
                                    stateSelected2[2] = 1;
                                    selectStateButton(answerButtonSix);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonSix);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues2[2]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonSix);
                                break;
                            }
                        }
                        stateSelected2[2] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected2[2] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[2];
                                    stateSelected2[2] = 1;
                                    selectStateButton(answerButtonSix);
                                    doneButton2.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonSix);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues2[2]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonSix);
                                break;
                            }
                        }
                        stateSelected2[2] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            doneButton2.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutSix = false;
                pressStateButton(answerButtonSix);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonSix.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonSix.getLayoutParams().width;
                float top = answerButtonSix.getTop();
                float bottom = answerButtonSix.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutSix = true;
                    if (stateSelected2[2] == 1) {
                        selectStateButton(answerButtonSix);
                    } else {
                        releaseStateButton(answerButtonSix);
                    }
                    return true;
                } else {
                    movedOutSix = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutSix = true;
                if (stateSelected2[2] == 1) {
                    selectStateButton(answerButtonSix);
                } else {
                    releaseStateButton(answerButtonSix);
                }
                return true;
            }
        } // end view check
        } // end answerLocked check
        // Reached only while answerLocked is true, or when the view is none of the fifteen
        // buttons, because every other path returns inside its own branch. Returning true consumes
        // the event, so the button's own click and pressed-state handling never runs and its image
        // is set only by this method.
        return true;
    }

    /**
     * Maps a key to the value at the same position in lookupValues. For example, with keys {10,
     * 20, 30, 40, 50} and values {1, 2, 3, 4, 5}, 30 gives 3. A key that is not found, such as 99,
     * gives 1, the value at index 0.
     */
    public final int lookupValue(int colorValue) {
        // Starting at 0 makes a missing key fall back to lookupValues[0], indistinguishable from a
        // match at the first position.
        int index = 0;
        // Only the first five keys are searched, and the first match wins when keys repeat.
        for (int i = 0; i < 5; i++) {
            if (colorValue == lookupKeys[i]) {
                index = i;
                break;
            }
        }
        return lookupValues[index];
    }

    /**
     * Sets up the practice question for part 5 and starts its answer step 200 ms later.
     */
    public final void startPractice() {
        playQuestionAudio(partD7AudioFiles[6]);
        // Read straight after the audio call, so the value is only valid if the player is prepared
        // by the time that call returns.
        audioDuration = mainPlayer.getDuration();
        // 393 is not 36, so during this question the character buttons toggle the style flags and
        // choiceSlotIds with a cap of three.
        currentAnswerCode = 393;
        // Part 5 makes the state buttons store their picks in answerStateArray slots 5 and 6.
        currentPartIndex = 5;
        shuffleStructureAnswers();
        // The step runs on handler after 200 ms and is dropped if releaseMedia runs first.
        handler.postDelayed(new TextureAnswerStep(this, 6), 200L);
    }

    /**
     * Stops all pending work and frees both players and the clap detector.
     */
    public final void releaseMedia() {
        // Done first, so no step posted earlier can run after the players below are released.
        handler.removeCallbacksAndMessages(null);
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.release();
        }
        // Guarded by the null check and nulled afterwards, so a second call skips stopPlayer.
        if (clapDetector != null) {
            clapDetector.stopPlayer();
            clapDetector = null;
        }
    }

    /**
     * Depending on the static flag, either posts step 17 after 100 ms or advances at once.
     */
    public final void checkPartReady() {
        if (partNotCompleteFlag == 0) {
            System.out.println("!!! partNotCompleteFlag == 0");
            // Shared by every instance, so the total counts ready calls from all instances in the
            // process.
            partDCompletedCount++;
            // Step 17 runs after 100 ms unless releaseMedia clears the handler first.
            handler.postDelayed(new TextureAnswerStep(this, 17), 100L);
        } else {
            System.out.println("!!! partNotCompleteFlag != 0");
            // Unlike the other branch, this advances immediately without going through the
            // handler.
            advancePart();
        }
    }

    // --- Data & State ---
    /**
     * Being static, this array is shared by every instance of the activity and outlives any single
     * one within the process.
     */
    public static final int[] answerResult = new int[3];

    // --- Layout & UI Components ---
    public Button textureButton;
    public LottieAnimationView progressLottie;
    public Button featureDoneButton;
    public RelativeLayout internetPopup;
    public Drawable homeDoneIcon;
    public TextView wrongAnsText;
    public ImageView internetImage;
    public TextView internetTitle;
    public TextView internetMsg1;
    public TextView answerAgainText;
    public TextView internetMsg2;
    public TextView answerText4b;
    public Button internetOkButton;
    public RelativeLayout timelockPopup;
    public ImageView timelockBackground;
    public TextView timelockMsg1;
    public ImageView contentImage;
    public Button answerButton5;
    public TextView timelockMsg2;
    public TextView timelockMsg3;
    public TextView timelockMsg4;
    public ImageView freeBadgeImage;
    public TextView optionLabelText;
    public TextView freeCourseText;
    public Button optionButtonLeft1;
    public Button laterButton;
    public Button cornerButton;
    public Button optionButtonCenter1;
    public Button timelockBuyButton;
    public ImageView freeTabIcon;
    public Button optionButtonRight1;
    public RelativeLayout buyMorePopup;
    public ImageView sectionImage;
    public Button optionButtonLeft2;
    public Button starButton;
    public Button optionButtonCenter2;
    public ImageView gradeIcon;
    public Button optionButtonRight2;
    public Button gradeButton;
    public Button optionButtonLeft3;
    public Button optionButtonCenter3;
    public Drawable correctIcon;
    public Button optionButtonRight3;
    public Drawable modelAnswerIcon;
    public Button buyMoreBuyButton;
    public RelativeLayout allDonePopup;
    public RelativeLayout loadingLayout;
    public ImageView choiceIcon;
    public RelativeLayout choicePanel;
    public ImageView celebrationImage1;
    public ImageView celebrationImage2;
    public LottieAnimationView fullScreenLottie1;
    public TextView firstPlayFlagText;
    public LottieAnimationView fullScreenLottie2;
    public TextView choiceLabelText;
    public LottieAnimationView answerLottie;
    public RelativeLayout feedbackPanel;
    public ImageView answerIcon;
    public Button choiceDoneButton;
    public RelativeLayout progressPanel;
    public TableRow navigationRow;
    public RelativeLayout featureSelectLayout;
    public TextView tryAgainText;
    public ImageButton nextQuesButton;
    public ImageView nextQuesIcon;
    public TextView nextQuesText;
    /**
     * Both star arrays must hold five non-null views before layoutContentPosition runs, because
     * its loops index 0 to 4.
     */
    public final ImageView[] starImages = bigStarViews;
    /**
     * This is the star row's starting X. layoutContentPosition overwrites it twice, and it ends as
     * 68 or 79.
     */
    public int pointerlocation01 = 110;
    public final ImageView[] starImages2 = choiceIcons;
    public long lastClickTime = 0L;
    public final int[] getAnswerValues;

    /**
     * Sizes and places every view by scale, sets texts and fonts, and hides all popups and panels.
     * It reads several ExamConstants fields, so those and every view field must be set before it
     * runs.
     */
    public final void layoutContentPosition() {
        System.out.println("!!! contentPosition");

        // Loaded once and reused for every text view and button below.
        Typeface customTypeface = FontLoader.loadTypeface(this);

        // 1149 is the base height for the Y fractions used below.
        contentImage.getLayoutParams().height = (int) (1149 * scale);

        setImageWidth(backgroundImage, 0.4);
        setImageFrameMargins(backgroundImage, 0, 75);

        setButtonRelativeLayout(cornerButton, 0, 0, 120, 150);

        setImageViewPosition(freeTabIcon, 51, 40, 65, 65);

        if (ExamConstants.isTutorialShown) {
            choiceIcon.setVisibility(View.GONE);
            // These Y fractions are taken of 1149, the same base as contentImage's height. For
            // example, 0.25 puts the image at 287.25 * scale.
            AssetLoader.setViewYScaled(scale, 1149, 0.25f, sectionImage);
            AssetLoader.setTextYScaled(scale, 1149, 0.65f, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149, 0.8f, headerLayout);
            AssetLoader.setViewYLinear(scale, 19, 1149 * scale * 0.8f, gradeIcon);
            // This must use the same fraction as headerLayout above so the button tracks the
            // header. At scale 1 it is 1149 * 0.8 - 3 = 916.2 px.
            gradeButton.setY(1149 * scale * 0.8f + (-3 * scale));
        } else {
            // When neither the tutorial nor debug mode applies, none of these views is moved.
            // sectionImage, sectionText, headerLayout, gradeIcon and gradeButton keep their
            // layout-file positions, and choiceIcon keeps its current visibility.
            if (ExamConstants.isDebugMode) {
                choiceIcon.setImageResource(R.drawable.ic_g8_5);
                setImageViewMargins(choiceIcon, 195, 0, 888, 150);
                choiceIcon.setVisibility(View.VISIBLE);
                AssetLoader.setViewYScaled(scale, 1149, 0.34f, sectionImage);
                AssetLoader.setTextYScaled(scale, 1149, 0.71f, sectionText);
                AssetLoader.setLayoutYScaled(scale, 1149, 0.84f, headerLayout);
                AssetLoader.setViewYLinear(scale, 19, 1149 * scale * 0.84f, gradeIcon);
                gradeButton.setY(1149 * scale * 0.84f + (-3 * scale));
            }
        }

        setImageViewRelativeMargins(sectionImage, 0, 0, 0, 0, 420, 420);

        // This uses a base of 1248, not 1149. At scale 1 the tab sits at 56.16 px.
        AssetLoader.setLayoutYScaled(scale, 1248, 0.045f, freeTab);
        setImageViewRelativeMargins(freeBadgeImage, 0, 0, 0, 0, 252, 90);

        // COMPLEX_UNIT_PX takes the size as raw pixels. The size scales with the layout factor
        // only, not with the user's font-size setting.
        freeCourseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale);
        freeCourseText.setTypeface(customTypeface);
        freeCourseText.setText(getString(R.string.free_course));

        // This uses the same threshold of 3 as the question-number offset below. Above it the free
        // tab becomes invisible but still takes up its space.
        if (ExamConstants.maxScore > 3) {
            freeTab.setVisibility(View.INVISIBLE);
        }

        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 84 * scale);
        sectionText.setTypeface(customTypeface);
        sectionText.setText(getString(R.string.feature_section));

        setImageViewRelativeMargins(gradeIcon, 0, 0, 0, 0, 60, 51);
        gradeIcon.setX(216 * scale);

        setButtonRelativeLayout(gradeButton, 0, 0, 96, 96);
        gradeButton.setX(819 * scale);
        gradeButton.setVisibility(View.GONE);

        // equals is called on examGrade, so examGrade must be non-null here. For any grade other
        // than "1", the icon is swapped for the button. The button was hidden just above, so for
        // grade "1" it stays hidden.
        if (!ExamConstants.errorMessage.equals("1")) {
            gradeIcon.setVisibility(View.GONE);
            gradeButton.setVisibility(View.VISIBLE);
        }

        setImageViewRelativeMargins(questionDetailBg, 0, 0, 0, 0, 477, 90);

        // Question numbers above 3 are shown 3 lower, so 15 is shown as 12 and 2 stays 2. The same
        // text feeds both questionNoText and questionNoTextSmall.
        int quesNo = ExamConstants.maxScore;

        if (quesNo > 3) {
            quesNo -= 3;
        }

        String quesText = String.valueOf(quesNo);
        questionNoText.setText(quesText);

        questionNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        questionNoText.setTypeface(customTypeface);
        // Two-digit numbers need a smaller X so the wider text stays inside the badge. The star
        // row then starts further right, at 120 instead of 110.
        if (quesNo >= 10) {
            questionNoText.setX(30 * scale);
            pointerlocation01 = 120;
        } else {
            questionNoText.setX(45 * scale);
            pointerlocation01 = 110;
        }

        if (ExamConstants.isTutorialShown) {
            // clipIndexB is used as a 1-based index into both tables. A value of 0 reads index -1
            // and throws ArrayIndexOutOfBoundsException. In this branch the stored value is not
            // rounded, so 37 still lights three stars below.
            ExamConstants.totalQuestions = ExamConstants.wrongFlags[clipIndexB - 1];
        } else {
            // Round the score down to a multiple of ten (one star per ten)
            int scoreValue = ExamConstants.rowHeights[clipIndexB - 1];
            // The cascade rounds to the nearest ten, with halves going up, and caps at 50. For
            // example, 4 becomes 0, 5 and 14 become 10, 27 becomes 30, and anything above 44
            // becomes 50. Negative values land in the first branch and become 0.
            if (scoreValue < 5) {
                scoreValue = 0;
            } else if (scoreValue <= 14) {
                scoreValue = 10;
            } else if (scoreValue <= 24) {
                scoreValue = 20;
            } else if (scoreValue <= 34) {
                scoreValue = 30;
            } else if (scoreValue <= 44) {
                scoreValue = 40;
            } else {
                scoreValue = 50;
            }
            ExamConstants.totalQuestions = scoreValue;
        }

        //Start stars
        for (int i = 0; i < 5; ++i) {
            // Stars are 67 apart, starting at pointerlocation01. With a two-digit question number
            // the row starts at 120, so the stars sit at 120, 187, 254, 321 and 388. With one
            // digit it starts at 110, so they sit at 110 to 378.
            int starX = i * 67 + pointerlocation01;
            DebugLog.printValue("!!! starX: ", starX, System.out);
            setImageViewRelativeMargins(starImages[i], 0, starX, 0, 0, 48, 51);
            starImages[i].setY(2.5f * scale);
            // Integer division turns the score into a count of lit stars. For example, 30 / 10 is
            // 3, so stars 0 to 2 get the "on" background, and 50 or more lights all five. Stars at
            // or past the count are left untouched, so they keep whatever background they already
            // had.
            if (i < ExamConstants.totalQuestions / 10) {
                starImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }
        //End stars for the score

        descriptionText.setText(getString(R.string.downloading_ques));
        if (ExamConstants.isTimerRunning) {
            setRelativeTextLayout(descriptionText, 48, 120, 0, 0, 0);
        } else {
            setRelativeTextLayout(descriptionText, 48, 60, 0, 0, 0);
        }

        setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
        applyThreeStateBackground(this, sectionStartButton);
        sectionStartButton.setText(getString(R.string.section_start));

        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        sectionStartButton.setTypeface(customTypeface);

        // The start button leaves this method disabled and not clickable. Nothing here turns it
        // back on.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        setLayoutSizeMargins(choicePanel);
        setImageViewRelativeMargins(questionDetailBgSmall, 0, 0, 0, 0, 300, 66);

        questionNoTextSmall.setText(quesText);
        questionNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * scale);
        questionNoTextSmall.setTypeface(customTypeface);
        if (quesNo >= 10) {
            questionNoTextSmall.setX(20 * scale);
            // pointerlocation01 is reused as the start of the small star row. After this method it
            // holds 68 or 79, not the 110 or 120 the big row used.
            pointerlocation01 = 79;
        } else {
            questionNoTextSmall.setX(27 * scale);
            pointerlocation01 = 68;
        }

        //Start stars
        for (int i = 0; i < 5; ++i) {
            // Small stars are 43 apart. With one digit they sit at 68, 111, 154, 197 and 240.
            int starX = pointerlocation01 + i * 43;
            DebugLog.printValue("!!! starX: ", starX, System.out);
            setImageViewRelativeMargins(starImages2[i], 0, starX, 0, 0, 33, 33);
            starImages2[i].setY(17 * scale);
            if (i < ExamConstants.totalQuestions / 10) {
                starImages2[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }
        //End stars

        firstPlayFlagText.setText(getString(R.string.feature_section));
        setRelativeTextLayout(firstPlayFlagText, 60, 0, 0, 0, 0);

        setButtonRelativeLayout(backButton, 0, 0, 168, 168);
        setImageViewPosition(backIcon, 0, 40, 65, 65);

        instructionText.setText(getString(R.string.play_music_once));
        instructionText.setTypeface(customTypeface);
        setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);

        introPanel.setVisibility(View.VISIBLE);

        answerIcon.getLayoutParams().height = (int) (225 * scale);

        setRelativeTextLayout(instructionText2, 54, 57, 0, 0, 0);

        // --- feature selection buttons ---
        setButtonLayoutTextSize(characterButton, 54, 267, 0, 702, 156);
        characterButton.setText(createSizedSpannable(getString(R.string.feature_select_character), 48, 36));
        applyButtonStateBackground(this, characterButton);

        setButtonLayoutTextSize(styleButton, 54, 477, 0, 702, 156);
        styleButton.setText(createSizedSpannable(getString(R.string.feature_select_style), 48, 36));
        applyButtonStateBackground(this, styleButton);

        setButtonLayoutTextSize(textureButton, 54, 690, 0, 702, 156);
        textureButton.setText(createSizedSpannable(getString(R.string.feature_select_texture), 48, 36));
        applyButtonStateBackground(this, textureButton);

        setButtonLayoutTextSize(structureButton, 54, 900, 0, 702, 156);
        structureButton.setText(createSizedSpannable(getString(R.string.feature_select_structure), 48, 36));
        applyButtonStateBackground(this, structureButton);

        setButtonLayoutTextSize(featureDoneButton, 54, 1152, 0, 702, 156);
        featureDoneButton.setText(getString(R.string.done_button));

        featureSelectLayout.setVisibility(View.GONE);

        homeDoneIcon = ContextCompat.getDrawable(this, R.drawable.ic_feature_g8_home_done);
        // setCompoundDrawables draws a drawable at its current bounds. Without setBounds the icon
        // would have zero size, so every drawable used that way is given bounds first.
        homeDoneIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        setRelativeTextLayout(answerTooFewWarn, 60, 0, 0, 0, 0);

        answerTooFewWarn.setText(getString(R.string.feature_g8_answer_too_few_warn));
        answerTooFewWarn.setTypeface(customTypeface);
        answerTooFewWarn.setVisibility(View.GONE);

        setRelativeTextLayout(answerLabelText, 54, 102, 0, 0, 0);
        setButtonLayoutTextSize(answerButton1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(answerButton2, 54, 534, 0, 702, 156);
        setButtonLayoutTextSize(answerButton3, 54, 753, 0, 702, 156);
        // answerButton3 to answerButton6 all get the same position, 753, so they occupy the same
        // spot.
        setButtonLayoutTextSize(answerButton4, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton5, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton6, 54, 753, 0, 702, 156);

        applyStateStrokeBackground(this, answerButton1, 105f);
        applyStateStrokeBackground(this, answerButton2, 105f);
        applyStateStrokeBackground(this, answerButton3, 105f);
        applyStateStrokeBackground(this, answerButton4, 105f);
        applyStateStrokeBackground(this, answerButton5, 105f);
        applyStateStrokeBackground(this, answerButton6, 105f);

        setRelativeTextLayout(optionLabelText, 48, 60, 0, 0, 0);
        // Left and right buttons use mirrored offsets of -291 and 291. The rows at 120, 411 and
        // 702 are also 291 apart, so the nine option buttons form an evenly spaced 3 by 3 grid.
        setButtonDefaultLayout(optionButtonLeft1, 474, -291, 120);
        setButtonDefaultLayout(optionButtonLeft2, 474, -291, 411);
        setButtonDefaultLayout(optionButtonLeft3, 474, -291, 702);

        setButtonLayoutTextSize(optionButtonCenter1, 39, 474, 120, 261, 261);
        setButtonLayoutTextSize(optionButtonCenter2, 39, 474, 411, 261, 261);
        setButtonLayoutTextSize(optionButtonCenter3, 39, 474, 702, 261, 261);

        setButtonDefaultLayout(optionButtonRight1, 474, 291, 120);
        setButtonDefaultLayout(optionButtonRight2, 474, 291, 411);
        setButtonDefaultLayout(optionButtonRight3, 474, 291, 702);

        applyStateStrokeBackground(this, optionButtonLeft1, 51f);
        applyStateStrokeBackground(this, optionButtonCenter1, 51f);
        applyStateStrokeBackground(this, optionButtonRight1, 51f);
        applyStateStrokeBackground(this, optionButtonLeft2, 51f);
        applyStateStrokeBackground(this, optionButtonCenter2, 51f);
        applyStateStrokeBackground(this, optionButtonRight2, 51f);
        applyStateStrokeBackground(this, optionButtonLeft3, 51f);
        applyStateStrokeBackground(this, optionButtonCenter3, 51f);
        applyStateStrokeBackground(this, optionButtonRight3, 51f);

        setButtonRelativeLayout(doneButton, 1107, 552, 420, 144);
        applyThreeStateBackground(this, doneButton);

        doneButton.setText(getString(R.string.done_button));
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
        doneButton.setTypeface(customTypeface);

        setRelativeTextLayout(choiceLabelText, 45, 51, 0, 0, 0);  // answer label

        // Rows step alternately by 159 and 156 (159, 318, 474, 633, 789, 948), which averages
        // about 157.8 per row.
        setButtonLayoutTextSize(answerButtonOne, 45, 159, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonTwo, 45, 318, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonThree, 45, 474, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonFour, 45, 633, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonFive, 45, 789, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonSix, 45, 948, 156, 768, 132);

        setButtonRelativeLayout(choiceDoneButton, 1128, 549, 378, 132);
        applyThreeStateBackground(this, choiceDoneButton);

        choiceDoneButton.setText(getString(R.string.done_button));
        choiceDoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * scale);
        choiceDoneButton.setTypeface(customTypeface);

        setButtonRelativeLayout(showResultButton, 1107, 213, 702, 144);  // show answer
        applyLargeStateBackground(this, showResultButton);

        showResultButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        showResultButton.setTypeface(customTypeface);
        showResultButton.setVisibility(View.GONE);

        answerPanel.setVisibility(View.GONE);
        confirmLayer.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);

        setRelativeTextLayout(answerText2, 60, 198, 0, 0, 0);
        setLottieMargins(celebrationLottie, 414, 0, 0, 174, 174);
        setRelativeTextLayout(answerText3, 85, 87, 0, 0, 0);

        hintPanel.setVisibility(View.GONE);

        // These bounds must be set before the drawables are handed to setCompoundDrawables further
        // down.
        Drawable starIcon = ContextCompat.getDrawable(this, R.drawable.ic_star_big_on);
        starIcon.setBounds(0, 0, (int) (48 * scale), (int) (51 * scale));
        Drawable listenAgainIcon = ContextCompat.getDrawable(this, R.drawable.ic_listen_again_blue);
        listenAgainIcon.setBounds(0, 0, (int) (78 * scale), (int) (78 * scale));
        Drawable nextArrowIcon = ContextCompat.getDrawable(this, R.drawable.ic_nextques_icon);
        nextArrowIcon.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));
        wrongIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_wrong);
        wrongIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));
        correctIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_correct);
        correctIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));
        modelAnswerIcon = ContextCompat.getDrawable(this, R.drawable.ic_model_ans);
        modelAnswerIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        wrongAnsText.setText(getString(R.string.wrong_ans_msg01));
        setRelativeTextLayout(wrongAnsText, 57, 78, 0, 0, 0);

        setRelativeTextLayout(answerText4, 48, 186, 0, 0, 0);
        setRelativeTextLayout(answerPromptText, 48, 300, 0, 0, 0);
        setRelativeTextLayout(answerAgainText, 48, 561, 0, 0, 0);
        setRelativeTextLayout(answerText4b, 48, 822, 0, 0, 0);

        setButtonLayoutTextSize(actionButtonA, 51, 384, 0, 684, 156);
        setButtonLayoutTextSize(actionButtonB, 51, 648, 0, 684, 156);
        setButtonLayoutTextSize(actionButtonC, 51, 906, 0, 684, 156);

        // The alternate choice buttons take exactly the same positions as actionButtonA to
        // actionButtonC, so each pair overlaps.
        setButtonLayoutTextSize(altChoiceButton1, 51, 384, 0, 684, 156);
        setButtonLayoutTextSize(altChoiceButton2, 51, 648, 0, 684, 156);
        setButtonLayoutTextSize(altChoiceButton3, 51, 906, 0, 684, 156);

        applySolidBackground(this, actionButtonA, 105f);
        applySolidBackground(this, actionButtonB, 105f);
        applySolidBackground(this, actionButtonC, 105f);
        applyOrangeBackground(this, altChoiceButton1, 105f);
        applyOrangeBackground(this, altChoiceButton2, 105f);
        applyOrangeBackground(this, altChoiceButton3, 105f);

        // The left padding of 60 and right padding of 85 keep the 75-pixel icon and the centred
        // text from overlapping.
        actionButtonA.setCompoundDrawables(correctIcon, null, null, null);
        actionButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        actionButtonB.setCompoundDrawables(correctIcon, null, null, null);
        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        actionButtonC.setCompoundDrawables(correctIcon, null, null, null);
        actionButtonC.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        altChoiceButton1.setCompoundDrawables(modelAnswerIcon, null, null, null);
        altChoiceButton1.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
        altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        altChoiceButton3.setCompoundDrawables(modelAnswerIcon, null, null, null);
        altChoiceButton3.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        // Only three buttons of each kind are laid out. The fourth of each is hidden and never
        // sized here.
        actionButtonD.setVisibility(View.GONE);
        altChoiceButton4.setVisibility(View.GONE);

        setLottieMargins(answerLottie, 1101, 0, 0, 600, 210);
        answerLottie.setVisibility(View.GONE);

        starButton.setCompoundDrawables(starIcon, null, null, null);
        setButtonLayoutTextSize(starButton, 45, 1110, 549, 450, 120);
        applyThreeStateBackground(this, starButton);

        starButton.setPadding((int) (60 * scale), 0, (int) (50 * scale), 0);

        listenAgainButton.setCompoundDrawables(listenAgainIcon, null, null, null);
        setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
        applyLargeStateBackground(this, listenAgainButton);
        listenAgainButton.setPadding((int) (45 * scale), 0, (int) (45 * scale), 0);

        // The arrow goes in the right-hand slot, so it follows the text. The larger right padding
        // of 90 leaves room for it.
        nextSectionButton.setCompoundDrawables(null, null, nextArrowIcon, null);
        setButtonRelativeLayout(nextSectionButton, 1035, 0, 594, 144);
        applyThreeStateBackground(this, nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);

        nextSectionButton.setPadding((int) (60 * scale), 0, (int) (90 * scale), 0);

        // These buttons are placed and styled first, then hidden, so showing them later needs no
        // further layout.
        starButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);

        characterPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);

        setImageViewRelativeMargins(feedbackImage, 921, 0, 102, 0, 240, 258);
        setRelativeTextLayout(deductScoreText, 54, 495, 0, 0, 0);
        feedbackPanel.setVisibility(View.GONE);
        popupPanel.setVisibility(View.GONE);

        // --- try again / next question row ---
        setRowLayout(navigationRow);
        setImageButtonLayout(tryAgainButton, 0, 18, 18, 0, 456, 144);
        applyLargeStateBackground(this, tryAgainButton);
        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(getString(R.string.try_again));
        setImageButtonLayout(nextQuesButton, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this, nextQuesButton);
        nextQuesText.setText(getString(R.string.nextques));
        // Section 1 uses different text offsets and a different next-question icon position from
        // every other section number.
        if (ExamConstants.sectionNumber == 1) {
            setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 145, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        } else {
            setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 120, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }

        setLottieMargins(starAnimation, 258, 0, 0, 900, 150);
        setRelativeTextLayout(footerText, 66, 495, 0, 0, 0);
        resultParent.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        navigationRow.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        // --- internet popup ---
        internetTitle.setText(getString(R.string.internet_popup_title));
        internetMsg1.setText(getString(R.string.internet_msg_01));
        internetMsg2.setText(getString(R.string.internet_msg_02));
        internetOkButton.setText(getString(R.string.internet_ok_btn));
        setImageViewRelativeMargins(internetImage, 0, 0, 0, 0, 888, 1194);
        setTextFrameSize(internetTitle, 78, 57, 0.0, 0.0);
        setTextFrameSize(internetMsg1, 45, 522, 0.0, 0.0);
        setTextFrameSize(internetMsg2, 36, 735, 0.0, 0.0);
        setButtonPosition(internetOkButton, 54, 984, 0, 504, 144);
        applyThreeStateBackground(this, internetOkButton);
        internetWarning.setVisibility(View.GONE);

        // --- time lock content image by grade and language ---
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_tc);
            } else {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_sc);
            }
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            } else {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            }
        } else {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            } else {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            }
        }

        // --- time lock popup ---
        timelockMsg1.setText(getString(R.string.timelock_msg_01));
        timelockMsg2.setText(getString(R.string.timelock_msg_02));
        timelockMsg3.setText(getString(R.string.timelock_msg_03));
        timelockMsg4.setText(getString(R.string.timelock_msg_04));
        laterButton.setText(getString(R.string.popup_later_btn));
        timelockBuyButton.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(timelockBackground, 0, 0, 0, 0, 978, 1338);
        setLinearTextLayout(timelockMsg1, 72, 57, 0);
        setLinearTextLayout(timelockMsg2, 150, 0, 0);
        setLinearTextLayout(timelockMsg3, 48, 30, 0);
        setLinearTextLayout(timelockMsg4, 54, 30, 15);
        setImageLinearMargins(timeLockContentImage, 0, 840, 330);
        setButtonPosition(laterButton, 54, 1119, 78, 393, 144);
        applyLargeStateBackground(this, laterButton);
        setButtonPosition(timelockBuyButton, 54, 1119, 513, 393, 144);
        applyThreeStateBackground(this, timelockBuyButton);
        timeLockParent.setVisibility(View.GONE);

        // --- buy more popup ---
        buyMoreMsg01.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg02.setText(getString(R.string.buy_more_msg_02));
        buyMoreBuyButton.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(buyMoreBackground, 0, 0, 0, 0, 978, 1230);
        setLinearTextLayout(buyMoreMsg01, 63, 99, 0);
        setLinearTextLayout(buyMoreMsg02, 48, 45, 60);
        // This uses the same size and margins as timeLockContentImage, so both popups show their
        // shared image identically.
        setImageLinearMargins(buyMoreContentImage, 0, 840, 330);
        setButtonPosition(buyMoreBuyButton, 54, 1005, 0, 750, 144);
        applyThreeStateBackground(this, buyMoreBuyButton);
        // The buy-more close button uses the same placement as allDoneCloseButton.
        setButtonPosition(buyMoreCloseButton, 0, 54, 855, 78, 78);

        buyMoreParent.setVisibility(View.GONE);

        // --- all done popup ---
        setImageViewRelativeMargins(allDoneImage, 0, 0, 0, 0, 978, 972);
        allDoneMsg01.setText(getString(R.string.all_ques_done_msg_01));
        configureRelativeText(allDoneMsg01, 60, 111, 0, 0, 0.0);
        setImageViewMargins(allDoneBadge, 333, 0, 342, 330);

        allDoneButton.setText(getString(R.string.all_bought_other_grade));
        setButtonPosition(allDoneButton, 54, 759, 0, 582, 144);
        applyThreeStateBackground(this, allDoneButton);
        setButtonPosition(allDoneCloseButton, 0, 54, 855, 78, 78);

        allDonePopupBox.setVisibility(View.GONE);

        setImageViewRelativeMargins(celebrationImage1, 0, 0, 0, 0, 942, 942);
        setImageViewRelativeMargins(celebrationImage2, 0, 0, 0, 0, 942, 942);

        setLottieLayout(waveAnimation, 0, 1080, 1920);
        setLottieLayout(fullScreenLottie2, 0, 1080, 1920);

        // This runs last, so listeners are attached only after every view above has been sized and
        // its visibility set.
        attachTouchListeners();
    }

    public static int sectionNumber;
    public static int answerResultStarBeforeRepeatedOverTime;
    /**
     * This is static, so the running score outlives this activity instance. styleAnswer8a adds to
     * it, and settleScore turns it into stars.
     */
    public static int answerResultStar;
    public static final int[] answerScores = new int[3];
    public static final int[] composerList = new int[4];
    public RelativeLayout answerDetailPanel;
    public Button endButton;
    public Button endAltButton;
    public TableRow answerTableRow;
    public TextView quesNoText;
    public boolean isPrepared;
    public RelativeLayout bottomBarLayout;
    public boolean sectionStarted = false;
    public long lastPlayTime;
    public Button secondaryButton;
    public ImageView statusImage;
    public ImageView badgeImage;
    public Button answerButton;
    public final int introDelay;
    public final int choiceDelay;
    public final int playbackDelay;
    public final int resultDelay;
    public MenuItem extraMenuItem;
    public MenuItem optionMenuItem;
    public MenuItem mainMenuItem;

    public void startSection(View view) {
        // The button is disabled first so a second tap cannot start the section twice. A
        // still-playing instruction clip is reset so it does not overlap the track.
        this.sectionStartButton.setEnabled(false);
        this.sectionStartButton.setClickable(false);
        this.sectionStarted = true;
        if (this.mainPlayer != null && this.mainPlayer.isPlaying()) {
            System.out.println("!!! stop instruction will press start");
            this.mainPlayer.reset();
        }
        this.introPanel.setVisibility(View.GONE);
        this.bottomBarLayout.setVisibility(View.VISIBLE);
        // The section starts only when selectedCount is 0. In that case the track for the 1-based
        // clipIndexB plays, and step 10 runs when it ends. Any other count goes to the home
        // screen.
        if (ExamConstants.selectedCount == 0) {
            this.instructionText.setText(getString(R.string.play_music_once));
            this.animationView.playAnimation();
            playSecondaryAudio(a8dTrackFiles[clipIndexB - 1]);
            this.audioDuration = this.secondaryPlayer.getDuration();
            this.handler.postDelayed(new CharacterAnswerStep(this, 10), (long) this.audioDuration);
        } else {
            System.out.println("!!! temp stop playSong()");
            showHomeScreen();
        }
    }

    public final void playIntro() {
        // currentAnswerCode tracks the stage: 370 here, 371 in startPlayback and 372 in
        // prepareComposerOrder.
        this.currentAnswerCode = 370;
        playQuestionAudio(partD3AudioFiles[0]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.handler.postDelayed(new CharacterAnswerStep2(this, 13), 200L);
    }

    public final void startPlayback() {
        this.bottomLayout.setVisibility(View.GONE);
        this.currentAnswerCode = 371;
        // Step 5 fires 200 ms into the clip, and step 16 fires when the clip ends.
        this.handler.postDelayed(new FeatureG8Step(this, 5), 200L);
        playQuestionAudio(partD3AudioFiles[1]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.handler.postDelayed(new FeatureG8Step(this, 16), (long) this.audioDuration);
    }

    public final void prepareComposerOrder() {

        currentAnswerCode = 372;

        // -1 marks an empty slot for the shuffle below. It must be reset here because composerList
        // is static and still holds the previous round's codes. Without the reset the shuffle
        // would never find a free slot.
        for (int z = 0; z < 4; z++) {
            composerList[z] = -1;
        }

        int[] composerCodes = new int[4];
        int num;

        // For example, a baseValues[0] of 3 with an attemptSlots[0] of 2 gives 203, which falls in
        // slot 2's range of 201 to 204.
        num = baseValues[0] + attemptSlots[0] * 100;

        Random random = new Random();
        // The slot whose number equals attemptSlots[0] receives the answer. The other slots draw a
        // random code from their own hundred: 101–106, 201–204, 301–307 and 401–408. When
        // attemptSlots[0] is outside 1 to 4, all four slots are random.
        if (attemptSlots[0] == 1) {
            composerCodes[0] = num;
        } else {
            composerCodes[0] = random.nextInt(6) + 101;
        }
        if (attemptSlots[0] == 2) {
            composerCodes[1] = num;
        } else {
            composerCodes[1] = random.nextInt(4) + 201;
        }
        if (attemptSlots[0] == 3) {
            composerCodes[2] = num;
        } else {
            composerCodes[2] = random.nextInt(7) + 301;
        }
        if (attemptSlots[0] == 4) {
            composerCodes[3] = num;
        } else {
            composerCodes[3] = random.nextInt(8) + 401;
        }

        // 204 and 307 are never offered together: redraw the one that is not the answer
        if (composerCodes[1] == 204) {
            // Each pass ends the loop with probability 3/4 when slot 2 is redrawn and 6/7 when
            // slot 3 is redrawn. When the answer is 307, attemptSlots[0] is 3, so slot 2 is
            // redrawn and the answer stays.
            if (composerCodes[2] == 307) {
                boolean same = true;
                do {

                    if (attemptSlots[0] == 2) {
                        composerCodes[2] = random.nextInt(7) + 301;
                        if (composerCodes[2] != 307) {
                            same = false;
                        }
                    } else {
                        composerCodes[1] = random.nextInt(4) + 201;
                        if (composerCodes[1] != 204) {
                            same = false;
                        }
                    }

                } while (same == true);
            }
        }


        int s = 0;

        do {

            // This places the four codes, in draw order, into random empty slots and retries when
            // a slot is taken. As a result, composerList ends as a random permutation of
            // composerCodes.
            int r = random.nextInt(4);

            if (composerList[r] == -1) {
                composerList[r] = composerCodes[s];
                s++;
            }

        } while (s < 4);

        for (int Y = 0; Y < 4; Y++) {
            System.out.println("!!! Composer List " + composerList[Y] + ":" + Y + "1");
        }

        playQuestionAudio(partD3AudioFiles[44]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.handler.postDelayed(new CharacterAnswerStep2(this, 24), 200L);

    }


    public void tryAgain(View view) {

        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);

        Intent intent;
        // With isTutorialShown set, the same section restarts as a new FeatureG8. Otherwise the
        // ExamConstants counters are cleared and the flow moves to SingG678. Static fields such as
        // answerResultStar are not cleared here and carry into the new instance.
        if (ExamConstants.isTutorialShown) {
            intent = new Intent(this, FeatureG8.class);
        } else {
            ExamConstants.startTimeMillis = 0L;
            ExamConstants.screenWidth = 0;
            ExamConstants.screenHeight = 0;
            ExamConstants.scorePoints = 0;
            ExamConstants.correctCount = 0;
            intent = new Intent(this, SingG678.class);
        }

        startActivity(intent);
        // Zero animations make the swap look like an in-place reset. finish() keeps the old
        // instance off the back stack.
        overridePendingTransition(0, 0);
        finish();

    }

    public final void startDelayedAction() {
        this.handler.postDelayed(new CharacterSequenceStep(this, 29), 3000L);
    }

    public final void styleAnswer8a(int toScore) {

        System.out.println("!!! styleAnswer8a START, answerResultStar: " + answerResultStar);

        // From 10 up the styles' points count 10 less unless the period and the composer are both
        // right. For example, 30 adds 30 with both right and 20 otherwise; 7 adds 7.
        boolean add10 = false;

        // This is the same answer code that prepareComposerOrder builds: baseValues[0] plus 100
        // per attemptSlots[0].
        int timeAndAnswer = baseValues[0] + attemptSlots[0] * 100;

        if (correctAnswerIndex == attemptSlots[0]) {
            if (timeAndAnswer != expectedAnswerCode) {
                if (toScore >= 10) {
                    add10 = true;
                }
            }
        } else {
            if (timeAndAnswer != expectedAnswerCode) {
                if (toScore >= 10) {
                    add10 = true;
                }
            } else {

                if (toScore >= 10) {
                    add10 = true;
                }

            }
        }

        if (add10 == true) {
            FeatureG8.answerResultStar = FeatureG8.answerResultStar + (toScore - 10);
        } else {
            FeatureG8.answerResultStar = FeatureG8.answerResultStar + toScore;
        }

        System.out.println("!!! styleAnswer8a END, answerResultStar: " + answerResultStar);

    }

    public final void settleScore() {

        System.out.println("!!! answerResultStar BEFORE scoreCheck: " + answerResultStar);

        this.maxPlayTime = (long) ExamConstants.longSongDurations[0];
        int wrongFlag = ExamConstants.wrongFlags[clipIndexB - 1];

        // This maps the raw total onto the star scale in steps of 10, where five stars is 50. For
        // example, 80 becomes 40, anything from 5 to 34 becomes 10, and anything below 5 becomes
        // 0. Everything after this, including showResult5, expects one of 0, 10, 20, 30, 40 or 50.
        if (answerResultStar >= 95) {
            answerResultStar = 50;
        } else if (answerResultStar >= 75) {
            answerResultStar = 40;
        } else if (answerResultStar >= 55) {
            answerResultStar = 30;
        } else if (answerResultStar >= 35) {
            answerResultStar = 20;
        } else if (answerResultStar >= 15) {
            answerResultStar = 10;
        } else if (answerResultStar >= 5) {
            answerResultStar = 10;
        } else {
            answerResultStar = 0;
        }

        // This is kept before the correctness and time penalties below, so the unpenalised star
        // value stays available.
        FeatureG8.answerResultStarBeforeRepeatedOverTime = answerResultStar;

        // Marks in answerCorrectArray cost stars: three or more take 20 off, and one or two take
        // 10 off, never going below 10. These branches also lift a score of 0 to 10. For example,
        // 0 with one mark ends as 10, and 40 with three marks ends as 20.
        if (answerCorrectArray[0] + answerCorrectArray[1] + answerCorrectArray[2] + answerCorrectArray[3] >= 3) {
            if (FeatureG8.answerResultStar > 20) {
                FeatureG8.answerResultStar = FeatureG8.answerResultStar - 20;
            } else {
                FeatureG8.answerResultStar = 10;
            }
        } else if (answerCorrectArray[0] + answerCorrectArray[1] + answerCorrectArray[2] + answerCorrectArray[3] >= 1) {
            if (FeatureG8.answerResultStar > 10) {
                FeatureG8.answerResultStar = FeatureG8.answerResultStar - 10;
            } else {
                FeatureG8.answerResultStar = 10;
            }
        }


        // lastTapTime works as an allowance. It is subtracted only when the total exceeds it, so
        // the subtraction cannot make the total negative. For example, 9000 against an allowance
        // of 2000 leaves 7000.
        totalUsedPlayTime = answerTimeArray[0] + answerTimeArray[1] + answerTimeArray[2] + answerTimeArray[3];
        System.out.println("!!! mcQuestionTolerance: " + lastTapTime);
        if (totalUsedPlayTime > lastTapTime) {
            System.out.println("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: " + totalUsedPlayTime);
            totalUsedPlayTime = totalUsedPlayTime - lastTapTime;
        }
        System.out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + totalUsedPlayTime);
        System.out.println("!!! totalUsedPlayTime: " + totalUsedPlayTime);
        System.out.println("!!! answerTime[0]: " + answerTimeArray[0] + ", answerTime[1]: " + answerTimeArray[1] + ", answerTime[2]: " + answerTimeArray[2] + ", answerTime[3]: " + answerTimeArray[3]);


        // Going over the limit from ExamConstants.longDuration[0] costs another 10, with the same
        // floor of 10.
        if (totalUsedPlayTime > (long) this.maxPlayTime) {
            if (FeatureG8.answerResultStar > 10) {
                FeatureG8.answerResultStar = FeatureG8.answerResultStar - 10;
            } else {
                FeatureG8.answerResultStar = 10;
            }
        }
        System.out.println("!!! answerResultStarBeforeRepeatedOverTime: " + answerResultStarBeforeRepeatedOverTime);
        System.out.println("!!! answerResultStar: " + FeatureG8.answerResultStar);

        // The play record is uploaded only when isTutorialShown is set, so its last argument is
        // always "1" here. calculatePlayTime runs before the upload.
        if (ExamConstants.isTutorialShown) {
            this.calculatePlayTime();
            new UploadPlayRecordTask(FeatureG8.this).execute("D", "Feature", Integer.toString(FeatureG8.answerResultStar), Integer.toString(this.currentIndex), ExamConstants.isTutorialShown ? "1" : "2");
        } else {
            System.out.println("!!! GlobalVar.fullJourney, scoreCheck");
        }

        // Only the first column of each row of characterOrder2 and answerMatrix is copied.
        SessionState.k = 4;
        SessionState.l = FeatureG8.sectionNumber;

        SessionState.G = this.characterOrder2[0][0];
        SessionState.H = this.characterOrder2[1][0];
        SessionState.I = this.characterOrder2[2][0];
        SessionState.J = this.characterOrder2[3][0];

        SessionState.O = correctAnswerIndex;

        SessionState.P = answerMatrix[0][0];
        SessionState.Q = answerMatrix[1][0];
        SessionState.R = answerMatrix[2][0];

        SessionState.S = expectedAnswerCode;

        SessionState.W = answerStates[0];
        SessionState.X = answerStates[1];
        SessionState.Y = answerStates[2];
        SessionState.Z = answerStates[3];
        SessionState.a0 = answerStates[4];

        SessionState.b0 = answerStateArray[0];
        SessionState.c0 = answerStateArray[1];
        SessionState.d0 = answerStateArray[2];
        SessionState.e0 = answerStateArray[3];
        SessionState.f0 = answerStateArray[4];
        SessionState.g0 = answerStateArray[5];
        SessionState.h0 = answerStateArray[6];
        SessionState.i0 = answerStateArray[7];

        SessionState.k0 = answerCorrectArray[0];
        SessionState.l0 = answerCorrectArray[1];
        SessionState.m0 = answerCorrectArray[2];
        SessionState.n0 = answerCorrectArray[3];

        SessionState.o0 = answerTimeArray[0];
        SessionState.p0 = answerTimeArray[1];
        SessionState.q0 = answerTimeArray[2];
        SessionState.r0 = answerTimeArray[3];

        SessionState.s0 = FeatureG8.answerResultStar;

        SessionState.t0 = SessionState.i();

        // Exceptions thrown while starting the upload are dropped, so the end-of-section UI below
        // still appears.
        try {
            new UploadTask(7).execute(new Void[0]);
        } catch (Exception e) {
        }

        System.out.println("!!! featureEnd");

        // With ans1Panel open, the section ends by itself through the end button's click handler.
        // Otherwise the end buttons are shown for the user to press.
        if (this.ans1Panel.getVisibility() == View.VISIBLE) {
            this.ans1Panel.setVisibility(View.GONE);
            this.endButton.performClick();
        } else {
            this.endButton.setVisibility(View.VISIBLE);
            this.endAltButton.setVisibility(View.VISIBLE);
        }
    }

    public final void showResult5() {
        int cnt;
        if (ExamConstants.isTutorialShown) {
            ScaledActivity.logLevelAchieved(tracker, "Aurabook_ABRSM_15", "By Section", "Feature", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(sectionNumber), FeatureG8.answerResultStar / 10, ExamConstants.gradeLevel);
            this.deductPanel.setVisibility(View.GONE);
            this.answerPanel.setVisibility(View.GONE);
            this.answerDetailPanel.setVisibility(View.GONE);
            saveSectionScore(ExamConstants.maxScore, FeatureG8.answerResultStar);
            System.out.println("!!! answerResultStar 01: " + (FeatureG8.answerResultStar / 10));
            // After settleScore the value is a multiple of 10 between 0 and 50, so these branches
            // cover every case. 0 and 10 share the same footer text.
            if (FeatureG8.answerResultStar <= 10) {
                if (FeatureG8.answerResultStar > 0) {
                    this.starAnimation.setAnimation("json_animation/star1.json");
                    this.footerText.setText(getString(R.string.have_score_01));
                } else {
                    this.starAnimation.setAnimation("json_animation/star0.json");
                    this.footerText.setText(getString(R.string.have_score_01));
                }
            } else if (FeatureG8.answerResultStar == 20) {
                this.starAnimation.setAnimation("json_animation/star2.json");
                this.footerText.setText(getString(R.string.have_score_02));
            } else if (FeatureG8.answerResultStar == 30) {
                this.starAnimation.setAnimation("json_animation/star3.json");
                this.footerText.setText(getString(R.string.have_score_03));
            } else if (FeatureG8.answerResultStar == 40) {
                this.starAnimation.setAnimation("json_animation/star4.json");
                this.footerText.setText(getString(R.string.have_score_04));
            } else if (FeatureG8.answerResultStar == 50) {
                this.starAnimation.setAnimation("json_animation/star5.json");
                this.footerText.setText(getString(R.string.have_score_05));
            }
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            this.resultParent.setVisibility(View.VISIBLE);
            this.starAnimation.playAnimation();
            // The next step waits for the result sound to finish. With no star there is no sound,
            // and the step runs at once.
            if (FeatureG8.answerResultStar >= 10) {
                if (FeatureG8.answerResultStar == 10) {
                    loadResultSound(R.raw.result_1star);
                } else if (FeatureG8.answerResultStar == 20) {
                    loadResultSound(R.raw.result_2star);
                } else if (FeatureG8.answerResultStar == 30) {
                    loadResultSound(R.raw.result_3star);
                } else if (FeatureG8.answerResultStar == 40) {
                    loadResultSound(R.raw.result_4star);
                } else if (FeatureG8.answerResultStar == 50) {
                    loadResultSound(R.raw.result_5star);
                }
                this.animationDelay = this.effectPlayer.getDuration();
            } else {
                this.animationDelay = 0;
            }
            this.handler.postDelayed(new G8AnimationStep(this, 0), (long) this.animationDelay);
        } else if (ExamConstants.isDebugMode) {
            int close = 0;

            close = ExamConstants.hintCount + ExamConstants.timeLimit + ExamConstants.pageIndex + ExamConstants.volumeLevel + ExamConstants.fontSize;

            // The two flags together pick the message. Both set gives deduct_score_01 (cnt 1),
            // only isResultShown gives deduct_score_02 (cnt 2), and only isTestActive gives
            // deduct_score_03 (cnt 3).
            if (ExamConstants.isTestActive || ExamConstants.isResultShown) {
                System.out.println("!!! showDeductScoreReason 07");
                this.answerPanel.setVisibility(View.GONE);
                this.answerDetailPanel.setVisibility(View.GONE);
                if (!ExamConstants.isTestActive || ExamConstants.isResultShown) {
                    if (ExamConstants.isTestActive || !ExamConstants.isResultShown) {
                        this.deductScoreText.setText(getString(R.string.deduct_score_01));
                        cnt = 1;
                    } else {
                        this.deductScoreText.setText(getString(R.string.deduct_score_02));
                        cnt = 2;
                    }
                } else {
                    this.deductScoreText.setText(getString(R.string.deduct_score_03));
                    cnt = 3;
                }
                deductPanel.setVisibility(View.VISIBLE);
                // close is the sum of five ExamConstants values, and it picks the follow-up. At
                // 200 or more a spoken follow-up plays. From 1 to 199 the flow moves on after 3 s.
                // At 0 or less the result shows at once.
                if (close >= 200) {
                    System.out.println("!!! journeyScoreBeforeRepeatedOverTime >= 0: " + close);
                    System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);

                    switch (cnt) {
                        case 1:
                            // Each case follows the same pattern. With errorMessage "1" after the
                            // first launch, the deduction is applied and the clip plays to its
                            // end. On the first launch the clip plays only about 3 times in 10,
                            // and no deduction is made. In all other cases the next step comes
                            // after 3 s. Cases 2 and 3 wait an extra 500 ms after the clip.
                            if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                                applyDeduction();
                                playQuestionAudio("partCRepeat1.mp3");
                                this.handler.postDelayed(new G8AnimationStep(this, 2), (long) this.mainPlayer.getDuration());
                            } else if (ExamConstants.errorMessage.equals("1")) {
                                if (Math.random() > 0.7) {
                                    playQuestionAudio("partCRepeat1.mp3");
                                    this.handler.postDelayed(new G8AnimationStep(this, 3), (long) this.mainPlayer.getDuration());
                                } else {
                                    this.handler.postDelayed(new G8AnimationStep(this, 4), 3000L);
                                }
                            } else {
                                this.handler.postDelayed(new G8AnimationStep(this, 5), 3000L);
                            }
                            break;
                        case 2:
                            if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                                applyDeduction();
                                playQuestionAudio("partCRepeat1.mp3");
                                this.handler.postDelayed(new G8AnimationStep(this, 7), (long) this.mainPlayer.getDuration() + 500);
                            } else if (ExamConstants.errorMessage.equals("1")) {
                                if (Math.random() > 0.7) {
                                    playQuestionAudio("partCRepeat1.mp3");
                                    this.handler.postDelayed(new G8AnimationStep(this, 8), (long) this.mainPlayer.getDuration() + 500);
                                } else {
                                    this.handler.postDelayed(new G8AnimationStep(this, 9), 3000L);
                                }
                            } else {
                                this.handler.postDelayed(new G8AnimationStep(this, 10), 3000L);
                            }
                            break;
                        case 3:
                            if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                                applyDeduction();
                                playQuestionAudio("partCTimeCheck0.mp3");
                                this.handler.postDelayed(new G8AnimationStep(this, 11), (long) this.mainPlayer.getDuration() + 500);
                            } else if (ExamConstants.errorMessage.equals("1")) {
                                if (Math.random() > 0.7) {
                                    playQuestionAudio("partCTimeCheck0.mp3");
                                    this.handler.postDelayed(new G8AnimationStep(this, 12), (long) this.mainPlayer.getDuration() + 500);
                                } else {
                                    this.handler.postDelayed(new G8AnimationStep(this, 13), 3000L);
                                }
                            } else {
                                this.handler.postDelayed(new G8AnimationStep(this, 14), 3000L);
                            }
                            break;
                    }
                } else if (close > 0) {
                    System.out.println("!!! journeyScoreBeforeRepeatedOverTime > 0: " + close);
                    this.handler.postDelayed(new G8AnimationStep(this, 1), 3000L);
                } else {
                    System.out.println("!!! journeyScoreBeforeRepeatedOverTime <= 0: " + close);
                    showResultScreen();
                }
            } else {
                showResultScreen();
            }
        }
    }

    public Button choiceButton7, choiceButton8, choiceButton9;
    public TextView internetMessageTwo, hintText2, scoringLabel;
    public RelativeLayout answerLayout2, answerPanel2, allDoneLayout, listenAgainLayout, statusLayout;
    public LottieAnimationView waveAnimation;
    public int  selectedChoice;
    public int delayTime = 500;
    public int progressCount = 0;
    public boolean activeFlag;
    public boolean wasPaused, passedCode36, passedCode371;
    public final int[] answerOrder;
    public static final int[] answerScoresK = styleValues2;
    public static final int[] answerScoresL = styleValues1;
    public static final int[] answerScoresM = styleValues3;
    public final int   delayErrorUploading;
    public final int   delayAllDone;
    public final int   delayPartComplete;
    public final int   delayAfterBonusMessage;
    public final int   delayScorePopping;
    public final int   delayButtonBlinks;

    // Feature G Variables ----------------------------------------------------End

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) { mediaPlayer.release(); }
    }

    /**
     * wasPaused tells onResume to relaunch a fresh instance. Media is released so no clip keeps
     * playing in the background.
     */
    @Override
    public final void onPause() {
        super.onPause();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        wasPaused = true;
        releaseMedia();
    }

    @Override
    public final void onPrepared(MediaPlayer mp) { mp.start(); }

    /**
     * Returns level * 100 + choice and sets selectedChoice to a flat index across levels: level 1
     * gives 0-1, level 2 gives 2-6, level 3 gives 7-9. For example, (2, 3) gives code 203 and
     * selectedChoice 4. Any other level or choice returns 0 and leaves selectedChoice as it was.
     */
    public final int mapChoiceCode(int level, int choice) {
        int code = 0;
        switch (level) {
            case 1:
                switch (choice) {
                    case 1: selectedChoice = 0; code = 101; break;
                    case 2: selectedChoice = 1; code = 102; break;
                }
                break;

            case 2:
                switch (choice) {
                    case 1: selectedChoice = 2; code = 201; break;
                    case 2: selectedChoice = 3; code = 202; break;
                    case 3: selectedChoice = 4; code = 203; break;
                    case 4: selectedChoice = 5; code = 204; break;
                    case 5: selectedChoice = 6; code = 205; break;
                }
                break;

            case 3:
                switch (choice) {
                    case 1: selectedChoice = 7; code = 301; break;
                    case 2: selectedChoice = 8; code = 302; break;
                    case 3: selectedChoice = 9; code = 303; break;
                }
                break;
        }
        return code;
    }

    /**
     * maxScore is set before the relaunch so the new instance reads it.
     */
    public void popupConfirm(View view) {
        ExamConstants.maxScore = 1;
        startActivity(new Intent(FeatureG8.this, FeatureG8.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void nextSection(View view) { System.out.println("!!! nextSection"); }


    /**
     * clipIndexB is 1-based. The follow-up runnable fires once the clip's duration has passed.
     */
    public void listenAgain(View view) {
        System.out.println("!!! listenAgain");
        answerPanel.setVisibility(View.GONE);
        listenAgainLayout.setVisibility(View.VISIBLE);
        listenAgainAnim.playAnimation();
        delayTime = 500;
        playSecondaryAudio(a8dTrackFiles[clipIndexB - 1]);
        audioDuration = secondaryPlayer.getDuration();
        handler.postDelayed(new AnimationStepG8(FeatureG8.this, 20), audioDuration);
    }

    /**
     * The result is saved before the answer views are hidden.
     */
    public void mcDone(View view) {
        calculateAnswerTime();
        saveAnswerResult();
        bigAnswerButton.setVisibility(View.GONE);
        confirmLayer.setVisibility(View.GONE);
        answerLayout2.setVisibility(View.GONE);
        if (currentAnswerCode == 36) { passedCode36 = true; }
        if (currentAnswerCode == 371) { passedCode371 = true; }
        if (currentAnswerCode == 393)
        {
            if ( mainPlayer.isPlaying() )
            {
                mainPlayer.reset();
            }
        }
        // This branch skips the part-complete count.
        if (currentAnswerCode == 393) { checkPartReady(); }
        else if (partNotCompleteFlag == 0) {
            System.out.println("!!! partNotCompleteFlag == 0");
            partDCompletedCount++;
            // Completion is posted 100 ms later rather than run inline.
            handler.postDelayed(new FeatureG8Step7(FeatureG8.this, 9), 100);
        }
        else {
            System.out.println("!!! partNotCompleteFlag != 0");
            handleIncompletePart();
        }
    }

    /**
     * delayTime always becomes stopHandlerTime. With errorMessage "1", the wait is the main clip's
     * length plus an extraDelay of 500. Otherwise the caller's tempErrorTime is the wait and
     * extraDelay is 0.
     */
    public final void prepareWaitTime(int tempErrorTime, int stopHandlerTime) {

        if (ExamConstants.errorMessage.equals("1")) {
            audioDuration = mainPlayer.getDuration();
            delayTime = stopHandlerTime;
            tempErrorTime = 500;
        }
        else {
            audioDuration = tempErrorTime;
            delayTime = stopHandlerTime;
            tempErrorTime = 0;
        }
        extraDelay = tempErrorTime;
    }

    /**
     * When errorMessage is not "1", audioDuration is 0, so anything posted with it runs at once.
     */
    public final void startTempWave() {
        System.out.println("!!! getTempWaveTime2");
        if (ExamConstants.errorMessage.equals("1")) {
            audioDuration = secondaryPlayer.getDuration();
            waveAnimation.setVisibility(View.VISIBLE);
            waveAnimation.playAnimation();
        } else audioDuration = 0;
    }

    public final void playAnswerAudio() {
        System.out.println("!!! textureAnswer11");
        playQuestionAudio(partD6AudioFiles[35]);
        // With (0, 0) and errorMessage not "1", the runnable below is posted with no delay.
        prepareWaitTime(0,0);
        handler.postDelayed(new FeatureG8Sequence2( FeatureG8.this, 6), audioDuration);
    }

    public final void showTitle(String text) {
        ScaledActivity.setRelativeTextLayout( answerText3,48, 615, 0, 0, 0);
        answerText3.setVisibility(View.VISIBLE);
        answerText3.setText( text );
        // A View can have only one parent, so it must leave answerPanel before addView, which
        // otherwise throws.
        answerPanel.removeView(answerText3);
        extraLayer.addView(answerText3);
    }


    /**
     * The previous player is released first so only one main player is held at a time.
     */
    public final void playQuestionAudio(String name) {
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        mediaPlayer = mainPlayer = new MediaPlayer();
        mainPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        assetDescriptor = null;
        c0_2 instanceId;
        String prefix;
        // Part 2 and part 3 pick their own voice path. Any other part number uses the English
        // path.
        if (ExamConstants.partNumber == 2) {
            instanceId = ExamConstants.rewardedAd;
            prefix = ExamConstants.voiceCanadaPath;
        } else if (ExamConstants.partNumber == 3) {
            instanceId = ExamConstants.nativeAd;
            prefix = ExamConstants.voiceMandarinPath;
        } else {
            instanceId = ExamConstants.bannerAd;
            prefix = ExamConstants.voiceEnglishPath;
        }

        assetDescriptor = AssetLoader.openAssetFromParts(new StringBuilder(), prefix, name, instanceId);
        try {
            System.out.println("!!! MediaPlayer : " + name);
            mainPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            mainPlayer.prepare();
            // The clip is prepared either way but only starts playing when errorMessage is "1".
            if (ExamConstants.errorMessage.equals("1")) { mainPlayer.start(); }
            assetDescriptor.close();
        } catch (Exception e) {
            // A failed load is only logged. The listener below is still attached.
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ", " + name);
        }
        mainPlayer.setOnCompletionListener(this);
    }

    /**
     * Same pattern as playQuestionAudio, but this clip always starts and always uses the root
     * voice path.
     */
    public final void playSecondaryAudio(String name) {

        if (secondaryPlayer != null) {
            secondaryPlayer.release();
        }
        secondaryPlayer = new MediaPlayer();
        secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        c0_2 instanceId = ExamConstants.interstitialAd;
        AssetFileDescriptor descriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, name, instanceId);

        try {
            System.out.println("!!! MediaPlayer2 : " + name);
            secondaryPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            secondaryPlayer.prepare();
            secondaryPlayer.start();
            descriptor.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer2 Exception: " + e.toString() + ", " + name);
        }

        secondaryPlayer.setOnCompletionListener(this);
    }


    public void allDoneClose(View view) { allDoneLayout.setVisibility(View.GONE); }

    public void buyMoreClose(View view) { answerPanel2.setVisibility(View.GONE); }


    /**
     * Players are released before leaving for the store, since this activity finishes.
     */
    public void buyMoreBuy(View view) {
        releaseMedia();
        startActivity(new Intent(FeatureG8.this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomMenu.setSelectedItemId(R.id.m5);
    }


    /**
     * After a pause, and only while statusLayout is hidden, the activity replaces itself with a
     * new instance without animation. Instance state resets; static fields carry over.
     */
    @Override
    public final void onResume() {
        if ( (wasPaused) && (statusLayout.getVisibility() ==  View.GONE ) )
        {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            startActivity(new Intent(FeatureG8.this, FeatureG8.class));
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }


    /**
     * The follow-up runs 500 ms after every start, including after each self-relaunch.
     */
    @Override
    public final void onStart() {
        super.onStart();
        handler.postDelayed(new AnswerFollowRunnable( FeatureG8.this, 7), 500);
    }

    /**
     * The play-time count stops before the question list opens.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! FeatureG8, onDestroy");
        if (effectPlayer != null) {
            effectPlayer.release();
            effectPlayer = null;
        }
    }



    /**
     * Builds nine choices: three correct codes from attemptSlots and six distractors, shuffled
     * together. Static score arrays outlive the restarts this activity does of itself, so they are
     * cleared here.
     */
    public final void shuffleChoices() {

        choiceAnswerCount = 0;
        for (int i = 0; i < 3; i++) {
            this.choiceSlotIds[i] = 0;
            FeatureG8.answerScoresN[i] = 0;
            FeatureG8.answerScoresO[i] = 0;
            FeatureG8.answerScoresP[i] = 0;
        }
        // The duplicate check below scans all nine entries, so codes left from an earlier call
        // would block a correct code and the mixing loop would never end.
        for (int i = 0; i < 9; i++) { this.answerOrder[i] = 0; }
        // The three correct codes share the group of attemptSlots[0]
        int groupBase = this.attemptSlots[0] * 100;
        // For example, attemptSlots {2, 1, 3, 5} gives 201, 203 and 205. attemptSlots needs at
        // least four entries.
        int attemptB1 = groupBase + this.attemptSlots[1];
        int attemptB2 = groupBase + this.attemptSlots[2];
        int attemptB3 = groupBase + this.attemptSlots[3];
        int baseValue = this.baseValues[0];
        // Codes of one pair (102/204, 106/203, 406/110, 104/411, 109/413) never appear together
        boolean hasConstraint1 = (attemptB1 == 102) || (attemptB1 == 204) || (attemptB2 == 102) || (attemptB2 == 204) || (attemptB3 == 102) || (attemptB3 == 204);
        boolean hasConstraint2 = (attemptB1 == 106) || (attemptB1 == 203) || (attemptB2 == 106) || (attemptB2 == 203) || (attemptB3 == 106) || (attemptB3 == 203);
        boolean hasConstraint3 = (attemptB1 == 406) || (attemptB1 == 110) || (attemptB2 == 406) || (attemptB2 == 110) || (attemptB3 == 406) || (attemptB3 == 110);
        boolean hasConstraint4 = (attemptB1 == 104) || (attemptB1 == 411) || (attemptB2 == 104) || (attemptB2 == 411) || (attemptB3 == 104) || (attemptB3 == 411);
        boolean hasConstraint5 = (attemptB1 == 109) || (attemptB1 == 413) || (attemptB2 == 109) || (attemptB2 == 413) || (attemptB3 == 109) || (attemptB3 == 413);
        Random random = new Random();
        int counterG = 0;
        boolean hasConflict;
        // Six distractors from groups 1-4: 101-113, 201-208, 301-310, 401-414
        while (counterG < 6) {
            int groupTag = random.nextInt(4) + 1;
            // The range matches each group's size. For example, group 3 with nextInt(10) = 4 gives
            // c = 5, so the code is 305.
            int c = random.nextInt(groupTag == 1 ? 13 : (groupTag == 2 ? 8 : (groupTag == 3 ? 10 : (groupTag == 4 ? 14 : 0)))) + 1;
            int c1 = groupTag * 100;
            c1 += c;
            // A distractor may never equal a correct code.
            if (c1 == attemptB1 || c1 == attemptB2 || c1 == attemptB3)
            {
                continue;
            }
            hasConflict = false;
            if ((hasConstraint1 == true) && ((c1 == 102) || (c1 == 204)))
            {
                hasConflict = true;
            }
            if ((hasConstraint2 == true) && ((c1 == 106) || (c1 == 203)))
            {
                hasConflict = true;
            }
            if ((hasConstraint3 == true) && ((c1 == 406) || (c1 == 110)))
            {
                hasConflict = true;
            }
            if ((hasConstraint4 == true) && ((c1 == 104) || (c1 == 411)))
            {
                hasConflict = true;
            }
            if ((hasConstraint5 == true) && ((c1 == 109) || (c1 == 413)))
            {
                hasConflict = true;
            }
            if (!hasConflict)
            {
                // This scans all six slots, so a code is never stored twice.
                for (int checkIndex = 0; checkIndex < 6; checkIndex++) {
                    if (c1 == this.answerSlots[checkIndex]) {
                        hasConflict = true;
                    }
                }
            }
            if (hasConflict) {
                continue;
            }
                this.answerSlots[counterG] = c1;

                // Marking the pair as used keeps its partner code out of later picks.
                if ( (c1 == 102) || (c1 == 204) ) { hasConstraint1 = true; }
                if ( (c1 == 106) || (c1 == 203) ) { hasConstraint2 = true; }
                if ((c1 == 406) || (c1 == 110)) { hasConstraint3 = true; }
                if ((c1 == 104) || (c1 == 411)) { hasConstraint4 = true; }
                if ((c1 == 109) || (c1 == 413)) { hasConstraint5 = true; }
                counterG++;
        }


        // Mix the three correct codes randomly among the six distractors
        int indexU5 = 0, attemptIdx = 0, slotSelector = 0;
            // Each position flips a coin between a correct code (while fewer than three are
            // placed) and the next distractor. Once all six distractors are used, only correct
            // codes can fill the rest, so the total is always 3 + 6 = 9. The three correct codes
            // must differ, or the third can never be placed.
            do {
                boolean choseAttempt = random.nextInt(2) == 0 && (attemptIdx < 3);
                if ((choseAttempt == true) || (slotSelector == 6)) {
                    int attemptIndex = random.nextInt(3) + 1;
                    int newValue = attemptIndex == 1 ? attemptB1 : attemptIndex == 2 ? attemptB2 : attemptIndex == 3 ? attemptB3 : 0;
                    boolean isDuplicate = false;
                    for (int g = 0; g < 9; g++) {
                        if (newValue == this.answerOrder[g]) {
                            isDuplicate = true;
                        }
                    }
                    if (!isDuplicate) {
                        this.answerOrder[indexU5] = newValue;
                        attemptIdx++;
                    } else {
                        // In a do-while, continue jumps to the condition without advancing
                        // indexU5, so the same position is drawn again.
                        continue;
                    }
                } else {
                    this.answerOrder[indexU5] = this.answerSlots[slotSelector];
                    slotSelector++;
                }
                indexU5++;
            }
            while (indexU5 < 9);
            // Positions 0-2 fill buttons 1-3, positions 3-5 fill buttons 4-6, and positions 6-8
            // fill buttons 7-9.
            for (int x = 0; x < 9; x++) {

                if (x < 3)
                    answerScoresL[x] = answerOrder[x];
                else if (x < 6)
                    answerScoresK[x - 3] = answerOrder[x];
                else
                    answerScoresM[x - 6] = answerOrder[x];
            }
            setStyleText(choiceButton1, answerScoresL[0]);
            applyButtonText(attemptCount, 2, choiceButton1);
            setStyleText(choiceButton2, answerScoresL[1]);
            applyButtonText(attemptCount, 2, choiceButton2);
            setStyleText(choiceButton3, answerScoresL[2]);
            applyButtonText(attemptCount, 2, choiceButton3);
            setStyleText(choiceButton4, answerScoresK[0]);
            applyButtonText(attemptCount, 2, choiceButton4);
            setStyleText(choiceButton5, answerScoresK[1]);
            applyButtonText(attemptCount, 2, choiceButton5);
            setStyleText(choiceButton6, answerScoresK[2]);
            applyButtonText(attemptCount, 2, choiceButton6);
            setStyleText(choiceButton7, answerScoresM[0]);
            applyButtonText(attemptCount, 2, choiceButton7);
            setStyleText(choiceButton8, answerScoresM[1]);
            applyButtonText(attemptCount, 2, choiceButton8);
            setStyleText(choiceButton9, answerScoresM[2]);
            applyButtonText(attemptCount, 2, choiceButton9);
            setupChoiceButton(choiceButton1);
            setupChoiceButton(choiceButton2);
            setupChoiceButton(choiceButton3);
            setupChoiceButton(choiceButton4);
            setupChoiceButton(choiceButton5);
            setupChoiceButton(choiceButton6);
            setupChoiceButton(choiceButton7);
            setupChoiceButton(choiceButton8);
            setupChoiceButton(choiceButton9);
            playIntro();
    }

    /**
     * Static and shared by every instance, so values persist across activity instances; the
     * lengths match the buttons that read them (4 for code 372; 3 each for code 382 buttons 1–3
     * and 4–6).
     */
    public static final int[] answerScoresQ = composerList;
    public static final int[] answerScoresR = topRowAnswers;
    public static final int[] answerScoresS = bottomRowAnswers;
    public ImageView voiceOverImage;
    public Button voiceOverButton;
    public LottieAnimationView feedbackLottie;
    public int currentCheckStep = 0;
    public final int promptFourRes;
    public final int seventhStageRes;
    public final int sixthStageRes;
    public final int practiceRes;
    public final int partReadyRes;
    public final int composerOrderRes;
    public final int playbackRes;
    public final int sectionTwoRes;
    public final int sectionThreeRes;
    public final int alternateSectionTwoRes;
    public final int alternateSectionThreeRes;
    public final int sectionFourRes;
    public final int sectionFiveRes;
    public final int finishSectionRes;
    public boolean visitedPartThree;
    public boolean visitedPartFive;

    // 按当前题目代码和小节记录所选答案，再进入下一步
    public void qType1AnsClicked(View view) {
        calculateAnswerTime();
        stopPromptPlayback();
        bigAnswerButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        // Both visit flags are set before the clicked view is checked, so any button marks the
        // part as visited.
        if (currentAnswerCode == 382 && currentPartIndex == 3) {
            visitedPartThree = true;
        }

        if (currentAnswerCode == 382 && currentPartIndex == 5) {
            visitedPartFive = true;
        }

        // Drops callbacks queued before the click so a pending timed step cannot run after the
        // answer has moved the flow on.
        handler.removeCallbacksAndMessages(null);
        handler = new Handler();

        // Dispatch is by view identity, then by question code, then by part; any combination not
        // listed returns without recording.
        if (view == answerButton1) {
            if (currentAnswerCode == 38) {
                // answerStates[0] == 1 (button 1 here) later selects the main path in parts 2 and
                // 3; any other value takes the alternate path.
                answerStates[0] = 1;
                startSectionTwo();
                return;
            } else if (currentAnswerCode == 370) {
                // Stores a 1-based choice, so button 1 gives 1 and button 4 gives 4.
                correctAnswerIndex = 1;
                // Grade 6 goes straight to playback; every other grade first sets up the
                // composer-order step.
                if (ExamConstants.gradeLevel == 6)
                    startPlayback();
                else
                    prepareComposerOrder();
                return;
            } else if (currentAnswerCode == 372) {
                // Button n maps to answerScoresQ[n-1], so button 3 stores answerScoresQ[2].
                expectedAnswerCode = answerScoresQ[0];
                startPlayback();
                return;
            } else if (currentAnswerCode == 381) {
                // Only parts 2 and 4 record anything for code 381; other parts leave the state
                // unchanged.
                if (currentPartIndex == 2) {
                    answerStates[1] = 1;
                    if (answerStates[0] == 1) {
                        startSectionThree();
                        return;
                    } else {
                        startAlternateSectionThree();
                        return;
                    }
                } else if (currentPartIndex == 4) {
                    answerStates[3] = 1;
                    startSectionFive();
                    return;
                }
                return;
            } else if (currentAnswerCode == 382) {
                // For code 382 the stored value is the same on both paths; only the alternate path
                // (first answer not 1) moves to section four. The main path, and every part 5
                // answer, break out to finishSection at the end.
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresR[0];
                    } else {
                        answerStates[2] = answerScoresR[0];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresR[0];
                } else {
                    // Parts other than 3 and 5 return here and never reach finishSection.
                    return;
                }
            } else if (currentAnswerCode == 392) {
                if (currentPartIndex == 1) {
                    answerStateArray[0] = 1;
                    startPromptTwo();
                    return;
                } else {
                    answerStateArray[1] = 1;
                    checkPartReady();
                    return;
                }
            } else if (currentAnswerCode == 391) {
                // Both parts store the same choice in slot 4; only the next step differs.
                if (currentPartIndex == 4) {
                    answerStateArray[4] = 1;
                    startSeventhStage();
                    return;
                } else {
                    answerStateArray[4] = 1;
                    startPractice();
                    return;
                }
            } else {
                return;
            }
        } else if (view == answerButton2) {
            if (currentAnswerCode == 38) {
                answerStates[0] = 2;
                startAlternateSectionTwo();
                return;
            } else if (currentAnswerCode == 370) {
                correctAnswerIndex = 2;
                if (ExamConstants.gradeLevel == 6)
                    startPlayback();
                else
                    prepareComposerOrder();
                return;
            } else if (currentAnswerCode == 372) {
                expectedAnswerCode = answerScoresQ[1];
                startPlayback();
                return;
            } else if (currentAnswerCode == 381) {
                if (currentPartIndex == 2) {
                    answerStates[1] = 2;
                    if (answerStates[0] == 1) {
                        startSectionThree();
                        return;
                    } else {
                        startAlternateSectionThree();
                        return;
                    }
                } else if (currentPartIndex == 4) {
                    answerStates[3] = 2;
                    startSectionFive();
                    return;
                }
                return;
            } else if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresR[1];
                    } else {
                        answerStates[2] = answerScoresR[1];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresR[1];
                } else {
                    return;
                }
            } else if (currentAnswerCode == 392) {
                if (currentPartIndex == 1) {
                    answerStateArray[0] = 2;
                    startPromptThree();
                    return;
                } else {
                    answerStateArray[1] = 2;
                    checkPartReady();
                    return;
                }
            } else if (currentAnswerCode == 391) {
                if (currentPartIndex == 4) {
                    answerStateArray[4] = 2;
                    startSeventhStage();
                    return;
                } else {
                    answerStateArray[4] = 2;
                    startPractice();
                    return;
                }
            } else {
                return;
            }
        } else if (view == answerButton3) {
            if (currentAnswerCode == 370) {
                correctAnswerIndex = 3;
                if (ExamConstants.gradeLevel == 6)
                    startPlayback();
                else
                    prepareComposerOrder();
                return;
            } else if (currentAnswerCode == 372) {
                expectedAnswerCode = answerScoresQ[2];
                startPlayback();
                return;
            } else if (currentAnswerCode == 381) {
                if (currentPartIndex == 2) {
                    answerStates[1] = 3;
                    if (answerStates[0] == 1) {
                        startSectionThree();
                        return;
                    } else {
                        startAlternateSectionThree();
                        return;
                    }
                } else if (currentPartIndex == 4) {
                    answerStates[3] = 3;
                    startSectionFive();
                    return;
                }
                return;
            } else if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresR[2];
                    } else {
                        answerStates[2] = answerScoresR[2];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresR[2];
                } else {
                    return;
                }
            } else if (currentAnswerCode == 392) {
                if (currentPartIndex == 1) {
                    answerStateArray[0] = 3;
                    // nextInt(2) yields 0 or 1 with equal chance, so about half of these answers
                    // see prompt four and half the sixth stage.
                    int nextStep = new Random().nextInt(2);
                    if (nextStep == 0)
                        startPromptFour();
                    else
                        startSixthStage();
                    return;
                } else {
                    answerStateArray[1] = 3;
                    checkPartReady();
                    return;
                }
            } else {
                return;
            }
        } else if (view == answerButton4) {
            if (currentAnswerCode == 370) {
                correctAnswerIndex = 4;
                // The condition is the reverse of the other buttons, but the routing is the same:
                // grade 6 plays back, others prepare the composer order.
                if (ExamConstants.gradeLevel != 6)
                    prepareComposerOrder();
                else
                    startPlayback();
                return;
            } else if (currentAnswerCode == 372) {
                expectedAnswerCode = answerScoresQ[3];
                startPlayback();
                return;
            } else if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        // Buttons 4, 5 and any other view use answerScoresS[0..2]; buttons 1–3 use
                        // answerScoresR.
                        answerStates[2] = answerScoresS[0];
                    } else {
                        answerStates[2] = answerScoresS[0];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresS[0];
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (view == answerButton5) {
            if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresS[1];
                    } else {
                        answerStates[2] = answerScoresS[1];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresS[1];
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // Reached for any view that is not one of the five answer buttons.
            if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresS[2];
                    } else {
                        answerStates[2] = answerScoresS[2];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresS[2];
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // Reached only by code 382 in part 5, or in part 3 when the first answer was 1.
        finishSection();
    }

    public void returnMenu(View view) {
        // Stops the playing-time count before leaving, so time spent in the menu is not added.
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        // A transition of 0, 0 switches screens with no animation; finish() removes this screen so
        // Back does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }

    public void sectionVOon(View view) {
        // Records the flag before loading the voice-over, then swaps the button for the image so
        // it cannot be pressed again.
        LocalDataHelper.setLoginFlag(this, "Feature");
        LocalDataHelper.loadVO(this);
        voiceOverImage.setVisibility(View.VISIBLE);
        voiceOverButton.setVisibility(View.GONE);
    }

    public void showResult(View view) {
        System.out.println("!!! showResultlistenAgain");
        showDeductScoreReason();
    }

    public void timelockBuy(View view) {
        // Logs the wishlist event while the current plan and grade still apply, then releases
        // media before leaving for the store.
        ScaledActivity.logAddToWishlist(tracker, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        releaseMedia();
        Intent intent = new Intent(this, Store.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        // Media is released before the new screen starts so playback does not continue after this
        // one finishes.
        releaseMedia();
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Assigns the final fields that have no initializer. The presets repeat the step wait times
     * in the same order, and the array lengths cover the highest index read from each array.
     */
    public FeatureG8() {
        presetValue1 = 3000;
        presetValue2 = 1500;
        presetValue3 = 1500;
        presetValue4 = 1000;
        presetValue5 = 2000;
        presetValue6 = 2000;
        presetValue7 = 3000;
        presetValue8 = 2000;
        presetValue9 = 3000;
        presetValue10 = 3500;
        presetValue11 = 1500;
        presetValue12 = 1500;
        presetValue13 = 1000;
        presetValue14 = 2000;
        presetValue15 = 2000;
        presetValue16 = 3000;
        presetValue17 = 4000;
        presetValue18 = 5000;
        presetValue19 = 4000;
        presetValue20 = 4000;
        presetValue21 = 2000;
        presetValue22 = 5000;
        presetValue23 = 3000;
        presetValue24 = 2000;
        presetValue25 = 3000;
        presetValue26 = 2000;
        presetValue27 = 6000;
        presetValue28 = 3000;
        presetValue29 = 3000;
        presetValue30 = 4000;
        presetValue31 = 5000;
        presetValue32 = 3000;
        presetValue33 = 4000;
        presetValue34 = 5000;
        presetValue35 = 3000;
        answerTable1 = new int[4];
        answerTable2 = new int[2];
        answerTable3 = new int[5];
        answerTable4 = new int[3];
        answerTable5 = new int[5];
        answerTable6 = new int[5];
        answerTable7 = new int[4];
        answerTable8 = new int[9];
        answerTable9 = new int[3];
        answerMatrix = new int[4][2];
        reasonTable1 = new int[4];
        reasonTable2 = new int[6];
        reasonTable3 = new int[3];
        reasonTable4 = new int[9];
        reasonMatrix = new int[3][2];
        reasonTable5 = new int[3];
        playedClips1 = new int[2];
        playedClips2 = new int[5];
        playedClips3 = new int[5];
        playedClips4 = new int[10];
        playedClips5 = new int[8];
        playedClips6 = new int[8];
        playedClips7 = new int[10];
        // One slot per part, like answerCorrectArray and answerTimeArray.
        scoreHistory = new int[4];
        bestScoreHistory = new int[4];
        sessionMode = 0;
        introDelayMs = 1500;
        stepDelayMs = 500;
        shortDelayMs = 1500;
        longDelayMs = 2000;
        resultDelayMs = 2250;
        maxRounds = 3;
        // 30 is the full result of a section, see addSectionScore.
        passScore = 30;
        characterOrder2 = new int[4][2];
        // The style answers as the marking sorts them, right ones first: the review's steps and
        // the upload read them as answerMatrix.
        sortedStyleResults = answerMatrix;
        // The styles a style answer missed (at most three); the review's steps read one slot past
        // the last of them, so there are four.
        leftoverStyles = new int[4];
        // The style part's period answer, read under both names.
        baseValues = styleBaseValues = new int[2];
        // Parts run to 9 and sub-parts to 26 in showAnswerFeedback.
        partLimit = 9;
        subPartLimit = 26;
        attemptSlots = new int[4];
        // The texture answers are the ones generateAnswerOptions draws the reasons around.
        textureAnswers = choiceSet;
        // The texture part's picks: one or two textures, then each type and reason.
        textureSelections = answerStates;
        // The style review names the style answers as the marking sorted them, right ones first.
        styleOrder = sortedStyleResults;
        // The review names and plays the styles missed under this name, by answerCount and
        // questionIndex.
        leftoverB = leftoverStyles;
        presetValue = 0;
        presetLimit = 35;
        usedSlots = new int[10];
        firstPreset = presetValue1;
        secondPreset = presetValue2;
        // buildRandomChoices draws indices 0 to 4, 0 to 2 and 0 to 4 from these pools.
        // The character part's pools are its answers: the first and second hold the right
        // characters (the second shown as code + 100), the third the near misses, which are
        // also the keys lookupValue finds each near miss's reason by.
        correctCharacters = firstChoicePool = new int[5];
        secondChoicePool = new int[3];
        colorSlots = thirdChoicePool = lookupKeys = new int[5];
        // The style picks, which a repeat of the style question clears under this name.
        choiceMarks = choiceSlotIds;
        startOffset = 0;
        endOffset = 0;
        // lookupValue searches the first five keys.
        lookupValues = new int[5];
        getAnswerValues = new int[5];
        introDelay = 200;
        choiceDelay = 400;
        playbackDelay = 200;
        resultDelay = 2250;
        // shuffleChoices fills nine entries.
        answerOrder = new int[9];
        delayErrorUploading = 3000;
        delayAllDone = 3000;
        delayPartComplete = 100;
        delayAfterBonusMessage = bonusDelay;
        delayScorePopping = deductScore;
        delayButtonBlinks = blinkDelay;
        // Index of the clip each section or stage opens with.
        promptFourRes = 3;
        seventhStageRes = 4;
        sixthStageRes = 5;
        practiceRes = 6;
        partReadyRes = 0;
        composerOrderRes = 0;
        playbackRes = 1;
        sectionTwoRes = 4;
        sectionThreeRes = 5;
        alternateSectionTwoRes = 6;
        alternateSectionThreeRes = 7;
        sectionFourRes = 8;
        sectionFiveRes = 9;
        finishSectionRes = 0;
    }

    /**
     * Button looks used by onTouch. A selected button is filled, a released one outlined, and a
     * press only fills the button while another pick is still allowed (four in question type 36,
     * three otherwise; two for the state buttons).
     */
    public final void selectButton(Button button) {
        applySolidBackground(this, button, 51);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.white_color)));
    }

    public final void releaseButton(Button button) {
        applyStrokeBackground(this, button, 51);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.secondary_text_color)));
    }

    public final void pressButton(Button button) {
        if ((currentAnswerCode == 36) ? (characterAnswerCount < 4) : (choiceAnswerCount < 3)) {
            selectButton(button);
        }
    }

    public final void selectStateButton(Button button) {
        applySolidBackground(this, button, 105);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.white_color)));
    }

    public final void releaseStateButton(Button button) {
        applyStrokeBackground(this, button, 105);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.secondary_text_color)));
    }

    public final void pressStateButton(Button button) {
        if (correctAnswerCount < 2) {
            selectStateButton(button);
        }
    }

    // A new set of texts starts with every button released.
    public final void resetButtonState(Button button) {
        releaseButton(button);
    }

    public final void setupChoiceButton(Button button) {
        releaseButton(button);
    }

    public final void clearAnswerButton(Button button) {
        releaseStateButton(button);
    }

    // The answer pairs go back to the plain orange look before the feedback colours them.
    public final void resetChoiceButton(Button button) {
        applyOrangeBackground(this, button, 105);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.white_color)));
    }

    public final void resetButtonPair(Button playerButton, Button correctButton) {
        resetChoiceButton(playerButton);
        resetChoiceButton(correctButton);
    }

    public final void attachTouchListener(Button button) {
        button.setOnTouchListener(this);
    }

    /**
     * Shows or hides the layer the correct answers are laid out on.
     */
    public final void setOverlayVisibility(int visibility) {
        extraLayer.setVisibility(visibility);
    }

    /**
     * Slides the correct-answer layers in from the right while the answer panel leaves to the
     * left. Codes 2, 8 and 9 show msg14, and every other code msg12.
     */
    public final void playWrongAnswerAnimation(int code) {
        resetWrongAnswerAnimation();
        System.out.println("!!! wrongAnswerAnimation");
        if (code == 2 || code == 8 || code == 9) {
            mcWrongText02.setText(getString(R.string.wrong_ans_msg14));
        } else {
            mcWrongText02.setText(getString(R.string.wrong_ans_msg12));
        }
        Animation slideIn = new TranslateAnimation(ScaledActivity.Device_Width, 0.0f, 0.0f, 0.0f);
        slideIn.setDuration(1000L);
        slideIn.setFillAfter(true);
        answerTrack.setVisibility(View.VISIBLE);
        extraLayer.setVisibility(View.VISIBLE);
        answerTrack.startAnimation(slideIn);
        extraLayer.startAnimation(slideIn);
        Animation slideOut = new TranslateAnimation(0.0f, -ScaledActivity.Device_Width, 0.0f, 0.0f);
        slideOut.setDuration(900L);
        slideOut.setFillAfter(true);
        answerPanel.startAnimation(slideOut);
    }

    /**
     * The sections of the texture question. The first answer picks the main path (sections two
     * and three) or the alternate one (alternate two and three, then four and five). Codes 381
     * take a texture type and 382 a reason, as in startSectionTwo and startSectionThree.
     */
    public final void startAlternateSectionTwo() {
        this.currentAnswerCode = 381;
        this.playQuestionAudio(partD6AudioFiles[alternateSectionTwoRes]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentPartIndex = 2;
        this.handler.postDelayed(new FeatureG8Step2(this, 8), introDelay);
    }

    public final void startAlternateSectionThree() {
        this.playQuestionAudio(partD6AudioFiles[alternateSectionThreeRes]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.delayMs = choiceDelay;
        this.generateAnswerOptions(this.choiceSet[1], this.choiceSet[2]);
        this.currentAnswerCode = 382;
        this.currentPartIndex = 3;
        this.handler.postDelayed(new FeatureG8Step2(this, 19), introDelay);
        this.handler.postDelayed(new FeatureG8Step4(this, 1), (long) (this.audioDuration + this.delayMs));
    }

    public final void startSectionFour() {
        this.currentAnswerCode = 381;
        this.playQuestionAudio(partD6AudioFiles[sectionFourRes]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentPartIndex = 4;
        this.handler.postDelayed(new FeatureG8Step2(this, 8), introDelay);
    }

    public final void startSectionFive() {
        this.playQuestionAudio(partD6AudioFiles[sectionFiveRes]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.delayMs = choiceDelay;
        this.generateAnswerOptions(this.choiceSet[3], this.choiceSet[4]);
        this.currentAnswerCode = 382;
        this.currentPartIndex = 5;
        this.handler.postDelayed(new FeatureG8Step2(this, 19), introDelay);
        this.handler.postDelayed(new FeatureG8Step4(this, 1), (long) (this.audioDuration + this.delayMs));
    }

    // The last texture answer is in: the part counts as done, as the structure part's last
    // answer does; its answers are played back and marked when the section is scored.
    public final void finishSection() {
        checkPartReady();
    }

    /**
     * Stops the prompt still playing when an answer button is clicked.
     */
    public final void stopPromptPlayback() {
        if (mainPlayer != null && mainPlayer.isPlaying()) {
            mainPlayer.stop();
        }
    }

    // The nine buttons are ready: the first prompt of the question plays.
    public final void playIntroPrompt() {
        playPartD2Prompt();
    }

    // Plays the correct-answer animation for a fully correct structure answer.
    public final void playCorrectEffect() {
        correctAnim.setVisibility(View.VISIBLE);
        correctAnim.playAnimation();
    }

    public final void startTimeLock() {
        timeLockParent.setVisibility(View.VISIBLE);
        updateLockCountdown(this);
    }

    /**
     * While time locked the upsell panel is shown; otherwise the home screen of the question.
     */
    public final void proceedToNextStep() {
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            timeLockParent.setVisibility(View.VISIBLE);
            logAddPaymentInfo(tracker, "Aurabook_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);
        } else {
            loadQuestion();
        }
    }

    /**
     * Downloads the question into answerHistory (Part D of the grade, as FeatureG67 loads its
     * own), lays the rows into the arrays the parts read and lets the start button play it. A
     * failed download shows the internet warning.
     */
    public final void loadQuestion() {
        // The play time runs from here, download included, as in FeatureG67.
        journeyStartTime = System.currentTimeMillis();
        java.util.Arrays.fill(answerHistory, -1);
        ExamConstants.examGrade = 4;
        // The download runs on its own thread, so a slow server does not hold the screen; what
        // follows it runs on the main thread once it is done.
        new Thread(() -> {
            int networkResult = new QuestionDownloadTask().downloadQuestion();
            handler.post(() -> {
                // A screen left while it downloads builds nothing over the question opened after it.
                if (isFinishing()) {
                    return;
                }
                if (networkResult != 1) {
                    internetWarning.setVisibility(View.VISIBLE);
                    return;
                }
                // The part flags and the score are static and the next question reopens this screen: a
                // new question starts with none of its parts done or scored.
                characterProgressFlag = option2Done = option3Done = option4Done = partDCompletedCount = 0;
                section1Done = section2Done = section3Done = section4Done = clipIndexD = answerResultStar = 0;
                // Slot 0 is the question number; slots 4 to 16 hold the character part's pools,
                // the right characters first and the near misses last.
                System.arraycopy(answerHistory, 4, firstChoicePool, 0, 5);
                System.arraycopy(answerHistory, 9, secondChoicePool, 0, 3);
                System.arraycopy(answerHistory, 12, thirdChoicePool, 0, 5);
                // Slots 17 to 21: the style part's period, its three styles and the composer; slots 22
                // to 26: the texture part's count of textures and their types and reasons.
                System.arraycopy(answerHistory, 17, attemptSlots, 0, 4);
                baseValues[0] = answerHistory[21];
                System.arraycopy(answerHistory, 22, textureAnswers, 0, 5);
                // Slots 27 to 31: beside each near miss, the right character whose reason is played.
                System.arraycopy(answerHistory, 27, lookupValues, 0, 5);
                // Slots 40 to 47: the structure part's answers (its type, then the answers of each type).
                System.arraycopy(answerHistory, 40, keySlots, 0, 8);
                sectionStartButton.setEnabled(true);
                sectionStartButton.setClickable(true);
            });
        }).start();
    }

    // Clears what the last answer left before the panels are laid out again.
    public final void resetAnswerState() {
        this.answerLocked = false;
        this.correctAnswerCount = 0;
        this.characterAnswerCount = 0;
        this.choiceAnswerCount = 0;
    }

    /**
     * Each answer adds 5000 ms of tolerance in section 1 and 4000 ms in the others; settleScore
     * takes it off the used play time.
     */
    public final void saveAnswerResult() {
        this.lastTapTime = this.lastTapTime + (ExamConstants.sectionNumber == 1 ? 5000L : 4000L);
        System.out.println("!!! mcQuestionTolerance: " + this.lastTapTime);
    }

    // After "Please choose more answers." (partNotCompleteFlag set) a part answered through
    // checkPartReady or mcDone counts as it does otherwise, and the home page shows again.
    public final void advancePart() {
        partDCompletedCount++;
        showHomeScreen();
    }

    public final void handleIncompletePart() {
        advancePart();
    }

    // Each repeat of the question costs ten points.
    public final void applyDeduction() {
        totalScore = Math.max(0, totalScore - 10);
    }

    public final void prepareDeductionPrompt() {
        applyDeduction();
    }

    public static void prepareNextPart(FeatureG8 g) {
        g.resetAnswerState();
        g.resetWrongAnswerAnimation();
    }

    /**
     * Saves the section score when it beats the stored best, lights one small star per 10
     * points and records the question as the last one played.
     */
    public final void saveSectionScore(int questionNo, int score) {
        Log.i("update", questionNo + " " + score);
        AppStorage dbHelper = new AppStorage(7, this, "LoginDB_8in1.sqlite");
        dbHelper.openDatabase();
        if (score > ExamConstants.wrongFlags[clipIndexB - 1]) {
            dbHelper.updateQuestionScore(questionNo, "QScore", "PartD", score + "");
            LocalDataHelper.getLocalScoreByGrade(this);
            ExamConstants.totalQuestions = ExamConstants.wrongFlags[clipIndexB - 1];
            for (int i = 0; i < 5; i++) {
                if (i < score / 10) {
                    this.choiceIcons[i].setBackground(this.getResources().getDrawable(R.drawable.ic_star_small_on));
                }
            }
        }
        dbHelper.updateColumn("QCounter", "PartD", "" + questionNo);
        dbHelper.close();
    }

    // A step sequence has played its last clip: the next pending section starts, or the score
    // is settled.
    public static void advanceStep(FeatureG8 g) {
        g.evaluateAnswers();
    }
}
