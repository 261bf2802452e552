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

import base.BaseActivity;

import audio.ClapDetector;

import analytics.AnalyticsTracker;

/**
 * Grade 8 Part D feature exercises. Declares the audio file tables, the score and
 * state arrays, and the view, player, animator and timing fields of the screen.
 */
public class FeatureG8 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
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
    public static final int[] QUESTION_ORDER = new int[120];
    // Music clips played as the questions' extracts
    public static final String[] MUSIC_CLIP_FILES = {"A8D001.mp3", "A8D002.mp3", "A8D003.mp3", "A8D004.mp3", "A8D005.mp3",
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
    public static final String[] PROMPT_SOUND_FILES = {"partDNewQuestion00.mp3", "partDNewQuestion00a.mp3", "partDNewQuestion00b2.mp3",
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
    public static final String[] PART_D2_SOUND_FILES = {"partD2Question1.mp3", "partD2Question2.mp3", "partD2Answer11.mp3",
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
    public static final String[] PART_D3_SOUND_FILES = {"partD3Question1.mp3", "partD3Question2.mp3", "partD3Answer01.mp3",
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
    public static final String[] PART_D6_SOUND_FILES = {"texture1.mp3", "texture2.mp3", "texture3.mp3", "partD6Question1.mp3",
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
    public static final String[] PART_D7_SOUND_FILES = {"partD7Question1.mp3", "partD7Question1a.mp3", "partD7Question2a.mp3",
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
    public static final String[] REASON_SOUND_FILES = {"0", "creason1.mp3", "creason2.mp3", "creason3.mp3", "creason4.mp3",
            "creason5.mp3", "creason6.mp3", "creason7.mp3", "creason8.mp3", "creason9.mp3", "creason1010.mp3",
            "creason11.mp3", "creason12.mp3", "creason13.mp3", "creason1014.mp3", "creason1015.mp3", "creason16.mp3",
            "creason17.mp3", "creason18.mp3", "creason19.mp3", "creason20.mp3", "creason21.mp3", "creason22.mp3",
            "creason1023.mp3", "creason1024.mp3", "creason1025.mp3", "creason1026.mp3", "creason1027.mp3",
            "creason1028.mp3", "creason1029.mp3", "creason1030.mp3", "creason1031.mp3", "creason1032.mp3",
            "creason1033.mp3", "creason1034.mp3", "creason1035.mp3"};
    public BottomNavigationView bottomNavigation;
    public Button optionButton3;
    public TextView timerText;
    public LottieAnimationView celebrationLottie;
    public int d6Index;
    public MenuItem navItem1;
    public Button optionButton4;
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
    public Button choiceButton1;
    public TextView levelText4;
    public Button premiumBuyButton;
    public int timerSeconds;
    public Button choiceButton2;
    public RelativeLayout levelButtonLayout;
    public RelativeLayout timeLockLayout;
    public int playedClipCount2;
    public boolean timerRunning;
    public Button choiceButton3;
    public Button levelButton1;
    public ImageView timeLockImage;
    public RelativeLayout headerLayout;
    public Button choiceButton4;
    public Button levelButton2;
    public TextView timeLockTitleText;
    public int playedClipCount3;
    public ImageView headerLogo;
    public Button choiceButton5;
    public Button levelButton3;
    public TextView timeLockMessageText;
    public int playedClipCount4;
    public ImageView headerIcon;
    public Button choiceButton6;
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
    public int totalScore;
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
    public Button closeButton;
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
    public TableRow tableRow;
    public long playEndTime;
    public ImageButton backButton;
    public long pausedTime;
    public ImageView backIcon;
    public RelativeLayout optionsLayout;
    public TextView titleText;
    public TextView optionsTitleText;
    public ImageButton helpButton;
    public Button optionButton1;
    public ImageView helpIcon;
    public int d2Index;
    public AnalyticsTracker analyticsTracker;
    public Button optionButton2;
    public RelativeLayout timerLayout;
    public TextView helpText;
    public int d3Index;
    /**
     * The length is fixed at 5, giving indices 0 to 4. Each slot is null until a view is stored in
     * it.
     */
    public final ImageView[] choiceIcons = new ImageView[5];
    public int displayDelay = 110;
    /**
     * Like choiceIcons, this holds five slots that stay null until assigned.
     */
    public final ImageView[] bigStarViews = new ImageView[5];
    /**
     * Stays null until a detector is created, so callers have to handle null before first use.
     */
    public ClapDetector clapDetector = null;
    public int animationDuration = 500;
    public boolean audioPrepared = false;
    /**
     * Handler() with no Looper argument binds to the Looper of the thread that runs this field
     * initializer. An Activity is constructed on the main thread, so runnables posted here run on
     * the UI thread and may touch the views declared in this class.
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
    public boolean answerLocked = false;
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
}
