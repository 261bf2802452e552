package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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

import app.base.ScaledActivity;

// Static counters, lookup tables of audio file names, and the view and state fields used by the feature screens.
public class FeatureG67 extends ScaledActivity implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        View.OnTouchListener {

    /**
     * Being static, these counters are shared by every instance and keep their values when the
     * activity is recreated. They start at 0 only when the class is first loaded in a process.
     */
    public static int tallyA;
    public static int tallyB;
    public static int tallyC;

    /**
     * Making these arrays final fixes only the array references. Their elements stay writable and
     * are shared by every instance, so a value written on one screen is still there when the next
     * one reads it. Most hold three slots, so valid indices are 0 to 2.
     */
    public static final int[] answerBuffer = new int[3];
    public static final int[] answerCodesA = new int[3];
    public static final int[] answerCodesB = new int[3];
    public static final int[] answerActiveA = new int[3];
    public static final int[] answerFlagsA = new int[3];
    public static final int[] answerFlagsB = new int[3];
    public static final int[] rowTwoTiles = new int[3];
    public static final int[] rowOneTiles = new int[3];
    public static final int[] rowThreeTiles = new int[3];
    public static final int[] answerGroup7 = new int[3];
    public static final int[] answerGroup8 = new int[3];
    public static final int[] answerGroup9 = new int[3];
    /**
     * This array has four slots (indices 0 to 3), unlike the three-slot arrays around it. Loops
     * sized for those arrays will not reach index 3 here.
     */
    public static final int[] choiceIds = new int[4];
    public static final int[] answerRow1 = new int[3];
    public static final int[] answerRow2 = new int[3];
    public static final int[] answerRow3 = new int[3];
    public static final int[] groupOneAnswers = new int[3];
    public static final int[] groupTwoAnswers = new int[3];
    public static final int[] answerSnapshot = new int[3];
    public static final int[] matchFlagsA = new int[3];
    public static final int[] matchFlagsB = new int[3];
    public static final int[] pickedFlags3 = new int[3];
    /**
     * This array has 120 slots, indices 0 to 119.
     */
    public static final int[] downloadBuffer = new int[120];

    /**
     * There are 48 names, and index i holds the name ending in D(i+1). For example, index 0 is
     * ABRSM6D1.mp3 and index 47 is ABRSM6D48.mp3.
     */
    public static final String[] abrsm6Files = {
         "ABRSM6D1.mp3","ABRSM6D2.mp3","ABRSM6D3.mp3","ABRSM6D4.mp3","ABRSM6D5.mp3","ABRSM6D6.mp3","ABRSM6D7.mp3","ABRSM6D8.mp3","ABRSM6D9.mp3","ABRSM6D10.mp3","ABRSM6D11.mp3","ABRSM6D12.mp3","ABRSM6D13.mp3","ABRSM6D14.mp3","ABRSM6D15.mp3","ABRSM6D16.mp3","ABRSM6D17.mp3","ABRSM6D18.mp3","ABRSM6D19.mp3","ABRSM6D20.mp3","ABRSM6D21.mp3","ABRSM6D22.mp3","ABRSM6D23.mp3","ABRSM6D24.mp3","ABRSM6D25.mp3","ABRSM6D26.mp3","ABRSM6D27.mp3","ABRSM6D28.mp3","ABRSM6D29.mp3","ABRSM6D30.mp3","ABRSM6D31.mp3","ABRSM6D32.mp3","ABRSM6D33.mp3","ABRSM6D34.mp3","ABRSM6D35.mp3","ABRSM6D36.mp3","ABRSM6D37.mp3","ABRSM6D38.mp3","ABRSM6D39.mp3","ABRSM6D40.mp3","ABRSM6D41.mp3","ABRSM6D42.mp3","ABRSM6D43.mp3","ABRSM6D44.mp3","ABRSM6D45.mp3","ABRSM6D46.mp3","ABRSM6D47.mp3","ABRSM6D48.mp3"
    };

    /**
     * This follows the same layout as abrsm6Files: 48 names, with index i holding
     * ABRSM7D(i+1).mp3.
     */
    public static final String[] abrsm7Files = {
             "ABRSM7D1.mp3","ABRSM7D2.mp3","ABRSM7D3.mp3","ABRSM7D4.mp3","ABRSM7D5.mp3","ABRSM7D6.mp3","ABRSM7D7.mp3","ABRSM7D8.mp3","ABRSM7D9.mp3","ABRSM7D10.mp3","ABRSM7D11.mp3","ABRSM7D12.mp3","ABRSM7D13.mp3","ABRSM7D14.mp3","ABRSM7D15.mp3","ABRSM7D16.mp3","ABRSM7D17.mp3","ABRSM7D18.mp3","ABRSM7D19.mp3","ABRSM7D20.mp3","ABRSM7D21.mp3","ABRSM7D22.mp3","ABRSM7D23.mp3","ABRSM7D24.mp3","ABRSM7D25.mp3","ABRSM7D26.mp3","ABRSM7D27.mp3","ABRSM7D28.mp3","ABRSM7D29.mp3","ABRSM7D30.mp3","ABRSM7D31.mp3","ABRSM7D32.mp3","ABRSM7D33.mp3","ABRSM7D34.mp3","ABRSM7D35.mp3","ABRSM7D36.mp3","ABRSM7D37.mp3","ABRSM7D38.mp3","ABRSM7D39.mp3","ABRSM7D40.mp3","ABRSM7D41.mp3","ABRSM7D42.mp3","ABRSM7D43.mp3","ABRSM7D44.mp3","ABRSM7D45.mp3","ABRSM7D46.mp3","ABRSM7D47.mp3","ABRSM7D48.mp3"
     };

    /**
     * This is a mixed list of 31 names, valid indices 0 to 30. Index 21 is the only .wav entry.
     * partDNewQuestion00b8, 00b9 and 00c1 sit at 28 to 30, after the unrelated entries, not next
     * to 00b7 and 00c. Inserting a name in the middle would shift every later index.
     */
    public static final String[] partDFiles = {
             "partDNewQuestion00.mp3","partDNewQuestion00a.mp3","partDNewQuestion00b2.mp3","partDNewQuestion00b3.mp3",
             "partDNewQuestion00b4.mp3","partDNewQuestion00b5.mp3","partDNewQuestion00b6.mp3","partDNewQuestion00b7.mp3",
             "partDNewQuestion00c.mp3","feature2.mp3","feature3.mp3","feature4.mp3",
             "feature5.mp3","feature6.mp3","feature7.mp3","feature8.mp3",
             "feature9.mp3","partD2AnswerFinal2.mp3","partD2AnswerFinal1.mp3","partAAnswer16.mp3",
             "partAAnswer16a.mp3", "music_playnote.wav","partCRepeat1.mp3","partCRepeat2.mp3",
             "partCRepeat3.mp3","partCTimeCheck0.mp3","partCTimeCheck1 .mp3","store_swipe.mp3",
             "partDNewQuestion00b8.mp3","partDNewQuestion00b9.mp3","partDNewQuestion00c1.mp3"
     };

    /**
     * There are 38 names. Question files take indices 0 to 7, answer files take 8 to 28, and
     * dynamics1 to dynamics8 and dynamics11 take 29 to 37.
     */
    public static final String[] partD4Files = {"partD4Question1.mp3","partD4Question2.mp3","partD4Question3.mp3",
        "partD4Question4.mp3","partD4Question41.mp3","partD4Question42.mp3","partD4Question43.mp3",
        "partD4Question5.mp3","partD4Answer001.mp3","partD4Answer002.mp3","partD4Answer003.mp3",
        "partD4Answer011.mp3","partD4Answer0110.mp3","partD4Answer0111.mp3","partD4Answer012.mp3",
        "partD4Answer0120.mp3","partD4Answer0121.mp3","partD4Answer0122.mp3","partD4Answer013.mp3",
        "partD4Answer021.mp3","partD4Answer101.mp3","partD4Answer102.mp3","partD4Answer103.mp3",
        "partD4Answer104.mp3","partD4Answer111.mp3","partD4Answer112.mp3","partD4Answer113.mp3",
        "partD4Answer114.mp3","partD4Answer115.mp3","dynamics1.mp3","dynamics2.mp3",
        "dynamics3.mp3","dynamics4.mp3","dynamics5.mp3","dynamics6.mp3",
        "dynamics7.mp3","dynamics8.mp3","dynamics11.mp3"
    };
    /**
     * The three partD5 lists share part_d5_answer01.mp3 and part_d5_answer02.mp3, but at different
     * positions. They are at 1 and 2 here, 2 and 3 in partD5FilesB, and 1 and 2 in partD5FilesC.
     * An index into one list cannot be reused on another.
     */
    public static final String[] partD5FilesA = {"part_d5_question1.mp3","part_d5_answer01.mp3",
            "part_d5_answer02.mp3","part_d5_answer11.mp3",
            "part_d5_answer110.mp3","part_d5_answer111.mp3"
    };
    /**
     * This list opens with two question files (indices 0 and 1), so its answer files start one
     * position later than in partD5FilesA and partD5FilesC.
     */
    public static final String[] partD5FilesB = {"part_d5_question21.mp3","part_d5_question22.mp3","part_d5_answer01.mp3",
        "part_d5_answer02.mp3","part_d5_answer21.mp3","part_d5_answer22.mp3",
        "part_d5_answer211.mp3","part_d5_answer212.mp3","part_d5_answer213.mp3"
    };
    public static final String[] partD5FilesC = {"part_d5_question3.mp3","part_d5_answer01.mp3",
        "part_d5_answer02.mp3","part_d5_answer31.mp3",
        "part_d5_answer311.mp3","part_d5_answer312.mp3"
    };
    /**
     * Indices 0 and 1 are the two question files, and answers start at index 2. The answer numbers
     * in the names skip values, so a position cannot be worked out from a number in the name.
     */
    public static final String[] partD2Files = {"partD2Question1.mp3","partD2Question2.mp3","partD2Answer11.mp3",
        "partD2Answer12.mp3","partD2Answer13.mp3","partD2AnswerB1.mp3",
        "partD2AnswerA2.mp3","partD2Answer21.mp3","partD2Answer23.mp3",
        "partD2Answer31.mp3","partD2Answer32.mp3","partD2Answer33.mp3",
        "partD2Answer41.mp3","partD2Answer45.mp3","partD2AnswerA1.mp3",
        "partD2Answer51.mp3","partD2Answer52.mp3","partD2Answer54.mp3",
        "partD2Answer56.mp3","partD2Answer61.mp3","partD2Answer71.mp3",
        "partD2Answer76.mp3","partD2Answer81.mp3","partD2Answer82.mp3",
        "partD2Answer86.mp3","partD2Answer91.mp3","partD2Answer93.mp3",
        "partD2Answer95.mp3","partD2Answer96.mp3","partD2Answer101.mp3",
        "partD2Answer111.mp3","partD2Answer117.mp3","partD2Answer121.mp3",
        "partD2Answer122.mp3","partD2Answer127.mp3","partD2Answer131.mp3",
        "partD2Answer133.mp3","partD2Answer137.mp3","partD2Answer138.mp3",
        "partD2Answer141.mp3","partD2Answer143.mp3"
    };
    /**
     * There are 51 names. partD3Question3 sits at index 43, after the answers, and the partD10
     * question and answers fill indices 44 to 50. Entries are identified only by position, so new
     * names belong at the end.
     */
    public static final String[] partD3Files = {"partD3Question1.mp3","partD3Question2.mp3","partD3Answer01.mp3",
        "partD3Answer02.mp3","partD3Answer03.mp3","partD3Answera1.mp3",
        "partD3Answera2.mp3","partD3Answera3.mp3","partD3Answera4.mp3",
        "partD3Answer04.mp3","partD3Answer11.mp3","partD3Answer12.mp3",
        "partD3Answerc1.mp3","partD3Answerb3.mp3","partD3Answerb4.mp3",
        "partD3Answerb5.mp3","partD3Answer21.mp3","partD3Answer22.mp3",
        "partD3Answerb1.mp3","partD3Answerb2.mp3","partD3Answer31.mp3",
        "partD3Answerc2.mp3","partD3Answer32.mp3","partD3Answer41.mp3",
        "partD3Answer51.mp3","partD3Answer52.mp3","partD3Answer53.mp3",
        "partD3Answer54.mp3","partD3Answer55.mp3","partD3Answer61.mp3",
        "partD3Answer62.mp3","partD3Answer63.mp3","partD3Answer71.mp3",
        "partD3Answer81.mp3","partD3Answer82.mp3","partD3Answer83.mp3",
        "partD3Answer84.mp3","partD3Answer85.mp3","partD3Answer91.mp3",
        "partD3Answer92.mp3","partD3Answer93.mp3","partD3Answer94.mp3",
        "partD3Answer95.mp3","partD3Question3.mp3","partD10Question1.mp3",
        "partD10Answer1.mp3","partD10Answer2a.mp3","partD10Answer2b.mp3",
        "partD10Answer3a.mp3","partD10Answer3b.mp3","partD10Answer3c.mp3"
    };
    /**
     * texture1 to texture3 are at indices 0 to 2, question files at 3 to 9, and answers from 10
     * on. partD6Answer136 is last, at index 57, not beside partD6Answer135 at index 44. Moving it
     * there would shift indices 45 to 56.
     */
    public static final String[] partD6Files = {"texture1.mp3","texture2.mp3","texture3.mp3",
            "partD6Question1.mp3","partD6Question2a.mp3","partD6Question2b.mp3",
            "partD6Question3a.mp3","partD6Question3b.mp3","partD6Question3c.mp3","partD6Question3d.mp3",
            "partD6Answer11.mp3","partD6Answer21.mp3","partD6Answer22.mp3",
            "partD6Answer31.mp3","partD6Answer32.mp3","partD6Answer41.mp3",
            "partD6Answer51.mp3","partD6Answer52.mp3","partD6Answer61.mp3",
            "partD6Answer62.mp3","partD6Answer63.mp3","partD6Answer64.mp3",
            "partD6Answer65.mp3","partD6Answer66.mp3","partD6Answer71.mp3",
            "partD6Answer72.mp3","partD6Answer73.mp3","partD6Answer81.mp3",
            "partD6Answer91.mp3","partD6Answer94.mp3","partD6Answer95.mp3",
            "partD6Answer101.mp3","partD6Answer102.mp3","partD6Answer103.mp3",
            "partD6Answer104.mp3","partD6Answer111.mp3","partD6Answer112.mp3",
            "partD6Answer113.mp3","partD6Answer114.mp3","partD6Answer121.mp3",
            "partD6Answer131.mp3","partD6Answer132.mp3","partD6Answer133.mp3",
            "partD6Answer134.mp3","partD6Answer135.mp3","partD6Answer141.mp3",
            "partD6Answer142.mp3","partD6AnswerA1.mp3","partD6AnswerA2.mp3",
            "partD6AnswerA3.mp3","partD6AnswerA41.mp3","partD6AnswerA42.mp3",
            "partD6AnswerB1.mp3","partD6AnswerB2.mp3","partD6AnswerB3.mp3",
            "partD6AnswerB4.mp3","partD6AnswerB5.mp3","partD6Answer136.mp3"
    };
    /**
     * Question files take indices 0 to 6 and answer files start at index 7.
     */
    public static final String[] partD7Files = {"partD7Question1.mp3","partD7Question1a.mp3","partD7Question2a.mp3",
        "partD7Question3a1.mp3","partD7Question3a2.mp3","partD7Question3b1.mp3","partD7Question3b2.mp3",
        "partD7Answer11.mp3","partD7Answer12.mp3","partD7Answer13.mp3","partD7Answer14.mp3",
            "partD7Answer15.mp3","partD7Answer16.mp3","partD7Answer21.mp3","partD7Answer22.mp3",
            "partD7Answer31.mp3","partD7Answer41.mp3","partD7Answer51.mp3","partD7Answer61.mp3",
            "partD7Answer62.mp3","partD7Answer63.mp3","partD7Answer71.mp3","partD7Answer72.mp3",
            "partD7Answer81.mp3","partD7Answer82.mp3","partD7Answer83.mp3","partD7Answer91.mp3",
            "partD7Answer92.mp3","partD7Answer101.mp3","partD7Answer102.mp3","partD7Answer103.mp3",
            "partD7Answer111.mp3","partD7Answer112.mp3","partD7Answer121.mp3","partD7Answer131.mp3",
            "partD7Answer132.mp3","partD7Answer141.mp3","partD7Answer142.mp3","partD7Answer151.mp3",
            "partD7Answer152.mp3","partD7Answer161.mp3","partD7Answer171.mp3","partD7Answer172.mp3",
            "partD7Answer173.mp3","partD7Answer181.mp3","partD7Answer182.mp3","partD7Answer183.mp3",
            "partD7Answer191.mp3","partD7Answer192.mp3","partD7Answer193.mp3","partD7Answer201.mp3",
            "partD7Answer202.mp3","partD7Answer211.mp3","partD7Answer212.mp3","partD7Answer213.mp3",
            "partD7Answer214.mp3","partD7Answer221.mp3","partD7Answer222.mp3","partD7Answer223.mp3",
            "partD7Answer231.mp3","partD7Answer241.mp3","partD7Answer242.mp3","partD7Answer243.mp3",
            "partD7Answer251.mp3","partD7Answer252.mp3","partD7Answer253.mp3","partD7Answer254.mp3",
            "partD7Answer255.mp3","partD7Answer261.mp3","partD7Answer262.mp3","partD7Answer263.mp3",
            "partD7Answer264.mp3","partD7Answer265.mp3","partD7AnswerC1.mp3","partD7AnswerC2.mp3",
            "partD7AnswerC3.mp3","partD7AnswerD1.mp3","partD7AnswerD2.mp3","partD7AnswerD3.mp3",
            "partD7AnswerE1.mp3","partD7AnswerE2.mp3","partD7AnswerE3.mp3","partD7AnswerE4.mp3",
            "partD7AnswerE5.mp3","partD7AnswerF11.mp3","partD7AnswerF12.mp3","partD7AnswerF13.mp3",
            "partD7AnswerF21.mp3","partD7AnswerF22.mp3","partD7AnswerF23.mp3","partD7AnswerF31.mp3",
            "partD7AnswerF32.mp3","partD7AnswerF41.mp3","partD7AnswerF42.mp3","partD7AnswerG1.mp3",
            "partD7AnswerG2.mp3"};
    /**
     * Element 0 is "0" rather than a file name, so the usable entries start at index 1. For
     * indices 1 to 9 the index matches the number in the name, for example index 3 is
     * creason3.mp3. From index 10 some names carry a 10 prefix, such as index 10 being
     * creason1010.mp3 and index 14 being creason1014.mp3. Names must be read from the array, not
     * built from the index.
     */
    public static final String[] creasonFiles = {"0","creason1.mp3","creason2.mp3","creason3.mp3","creason4.mp3",
        "creason5.mp3","creason6.mp3","creason7.mp3","creason8.mp3","creason9.mp3",
        "creason1010.mp3","creason11.mp3","creason12.mp3","creason13.mp3","creason1014.mp3",
        "creason1015.mp3","creason16.mp3","creason17.mp3","creason18.mp3","creason19.mp3",
        "creason20.mp3","creason21.mp3","creason22.mp3","creason1023.mp3",
        "creason1024.mp3","creason1025.mp3","creason1026.mp3","creason1027.mp3",
        "creason1028.mp3","creason1029.mp3","creason1030.mp3","creason1031.mp3",
        "creason1032.mp3","creason1033.mp3","creason1034.mp3","creason1035.mp3"};

    public BottomNavigationView bottomNav;
    public Button answerButtonA;
    public Button sectionButton1;
    public ImageView buyMoreImage;
    public MenuItem navItem1;
    public Button answerButtonB;
    public Button sectionButton2;
    public TextView freeCourseTitle;
    public MenuItem navItem2;
    public Button answerButtonC;
    public Button sectionButton3;
    public TextView freeCourseSubtext;
    public int roundNumber;
    public MenuItem navItem3;
    public Button answerButtonD;
    public Button sectionButton4;
    public TextView sectionSubtitleText;
    public int loopCount;
    public MenuItem navItem4;
    public RelativeLayout answerPanel;
    public RelativeLayout sectionLayout;
    public TextView bottomHintText;
    public int currentIndex;
    public MenuItem navItem5;
    public TextView answerLabel;
    public Button partButton1;
    public ImageView freeCourseBadge;
    public int remainingSeconds;
    /**
     * startTime and endTime are longs, while the elapsed and remaining counts beside them are ints
     * in seconds. Any difference of the two longs must be converted before it is stored in those
     * ints.
     */
    public long startTime;
    public Button choiceButton1;
    public Button partButton2;
    public Button buyMoreButton;
    public int elapsedSeconds;
    public long endTime;
    public Button choiceButton2;
    public Button partButton3;
    public Button buyMoreCloseButton;
    public int studyMinutes;
    public int roundCounter;
    public Button choiceButton3;
    public Button partButton4;
    public RelativeLayout freeCourseLayout;
    public boolean touchLocked;
    public Button choiceButton4;
    public Button partButton5;
    public ImageView allDoneBadgeImage;
    public int studyTimeIndex;
    public RelativeLayout rootLayout;
    public Button choiceButton5;
    public Button partButton6;
    public TextView allDoneMsg1;
    public ImageView backIcon;
    public Button choiceButton6;
    public Button partButton7;
    public TextView allDoneMsg2;
    public ImageView characterImageView;
    public Button choiceButton7;
    public Drawable correctAnswerIcon;
    public ImageView fullJourneyProgress;
    public int scoreValue;
    public int firstAnswerState;
    public RelativeLayout introLayout;
    public Button choiceButton8;
    public Drawable wrongAnswerIcon;
    public Button nextSectionButton;
    public int hintCount;
    public ImageView boardBgImage;
    public Button choiceButton9;
    public Drawable neutralAnswerIcon;
    public Button nextSectionDoneButton;
    public int reasonType;
    public int scoreDeducted;
    public TextView headerText;
    public Button choiceButton10;
    public RelativeLayout choiceLayout;
    public RelativeLayout promptLayout;
    public int reasonId;
    public int totalScore;
    public Button backButton;
    public Button optionButton1;
    public ImageView main2WaveBg;
    public int phase;
    public ImageView leftImage;
    public Button optionButton2;
    public TextView sectionText;
    public ImageView rightImage;
    public boolean isPlaying;
    public Button optionButton3;
    public ImageView buyMoreContentImg;
    public TextView titleText;
    public boolean isPaused;
    public Button optionButton4;
    public Button bottomLeftButton;
    public int maxLines;
    public ImageView contentImage;
    public boolean isStarted;
    /**
     * This array's length and order are not fixed here. Code that indexes it must match however it
     * is filled.
     */
    public Button[] optionButtons;
    public Button bottomRightButton;
    public int layerMode;
    public Button listenButton;
    public boolean isAnswered;
    public int selectedIndex;
    public int firstAnswerKind;
    public RelativeLayout answerLayout;
    public boolean isMuted;
    public int lastChoiceIndex;
    public ImageView imageA;
    public int playDurationMs;
    public ImageView avatarImage;
    public boolean featureEnabled;
    public int answerCounter;
    public ImageView imageB;
    public int durationSeconds;
    public TextView questionText;
    public boolean isReplaying;
    public LottieAnimationView animationView;
    public boolean isFinished;
    public LottieAnimationView animationView2;
    public boolean inputLocked;
    public LottieAnimationView characterAnim;
    public TextView promptText;
    public RelativeLayout hintLayout;
    public ObjectAnimator animator;
    public LottieAnimationView lottieCelebrate;
    /**
     * Three separate MediaPlayer fields allow three sounds to be loaded at once. Each one must be
     * released on its own when it is no longer needed.
     */
    public MediaPlayer mainPlayer;
    public Button backButtonInstruction;
    public TextView hintText;
    public ObjectAnimator answerAnimator;
    public int stateCode;
    public MediaPlayer effectPlayer;
    public RelativeLayout instructionLayout;
    public Button hintButton;
    public ObjectAnimator fadeAnimator;
    public int answerKind;
    public MediaPlayer resourcePlayer;
    public ImageView instructionImage;
    public Button tryAgainButton;
    public Button allBoughtOtherButton;
    public int answerMode;
    public RelativeLayout resultLayout;
    public Button nextButton;
    public RelativeLayout allBoughtLayout;
    public int pageCode;
    public ImageView resultImage;
    public Button doneButton;
    public ImageView allDoneImage;
    public int partStage;
    public TextView resultText;
    public Button laterButton;
    public TextView allDoneTitle;
    public Button closeButton;
    public RelativeLayout buyMoreLayout;
    public TextView feedbackText;
    public Button sendButton;
    public RelativeLayout buyMorePanel;
    public Button continueButton;
    /**
     * playStartTime, playEndTime and playTimeLong are longs, kept apart from the int fields
     * playDurationMs and durationMs.
     */
    public long playStartTime;
    public TableRow endButtonRow;
    public ImageView checkmarkImage;
    public long playEndTime;
    public ImageButton backImageButton;
    public RelativeLayout confirmLayout;
    public long playTimeLong;
    public ImageView quesDetailBg;
    public TextView confirmText;
    public TextView quesNoText;
    public int partIndex;
    public RelativeLayout panelLayout;
    public ImageButton nextQuesButton;
    public ImageView panelImage;
    public ImageView nextQuesIcon;
    public int stepIndex;
    public RelativeLayout timeLayout;
    public TextView nextQuesText;
    public int layoutMode;
    /**
     * An AssetFileDescriptor keeps its underlying file open until it is closed.
     */
    public AssetFileDescriptor soundAsset;
    public TextView timeDisplay;
    public LottieAnimationView lottieResultAnim;
    public int durationMs;
    public TextView timeCaption;
    public TextView celebrateMsgText;
    public RelativeLayout lockedLayout;
    public RelativeLayout celebrateLayout;
    public TextView lockedMsg1;
    public ImageView tryAgainIcon;
    public int hasPurchase;
    public TextView lockedMsg2;
    public TextView tryAgainText;
    public RelativeLayout downloadLayout;
    public TextView lockedMsg3;
    public TextView buyMoreMsg1;
    public TextView downloadText;
    public TextView lockedSubText;
    public TextView buyMoreMsg2;
}
