package com.alrerio.abrsm8.feature;

import app.ui.AssetLoader;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.ClapG67;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;
import com.facebook.c0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.download.QuestionDownloadTask;
import app.download.UploadPlayRecordTask;
import app.download.UploadTask;
import steps.Feature67NextStep;
import app.feature.steps.AnswerAnimStep;
import app.feature.steps.AnswerPlaybackStep;
import app.feature.steps.AnswerStep;
import app.feature.steps.AnswerStepRunnerG67;
import app.feature.steps.AudioStepG67;
import app.feature.steps.AudioStepTask;
import app.feature.steps.ButtonStepG67;
import app.feature.steps.CharacterAnswerStep3;
import app.feature.steps.DynamicAnswerStep;
import app.feature.steps.DynamicBoxStep;
import app.feature.steps.Feature67Sequencer;
import app.feature.steps.FeatureG67Sequence;
import app.feature.steps.FeatureG67Step;
import app.feature.steps.FeatureG67Step2;
import app.feature.steps.FeatureG67Step3;
import app.feature.steps.FeatureG67Step4;
import app.feature.steps.FeatureG67StepRunnable;
import app.feature.steps.FeatureG67StepRunner;
import app.feature.steps.FeatureG67StepRunner2;
import steps.StepRunnerG67W;
import app.feature.steps.ImageAnswerTask;
import app.feature.steps.PartCPlaybackStep;
import app.feature.steps.QuestionStepTask;
import app.feature.steps.StepRunner;
import app.feature.steps.StructureStep;
import app.feature.steps.StructureStepTask;
import app.feature.steps.StructureStepTask2;
import app.feature.steps.StyleAnswerStepTask;
import app.feature.steps.TextureSequenceStep;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.ui2.CallbackHandler;
import display.WindowUtils;
import audio.ClapDetector;
import fonts.FontLoader;
import helper.ParseHelper;
import app.audio.paths.DebugLog;
import session.SessionState;
import steps.StepRunnerG67X;
import androidx.core.content.ContextCompat;

import java.io.PrintStream;
import java.util.Random;

// Static counters, lookup tables of audio file names, and the view and state fields used by the feature screens.
/**
 * Runs a question sequence by chaining numbered steps on the handler. Most helpers below play one
 * voice cue, apply timing, then post the next step.
 *
 * Activity that runs one exam question as a chain of timed steps. Each static step method plays a
 * voice clip, applies timing, then posts a step object built from this activity and a numeric id
 * onto handler. The step methods are static and take the activity as a parameter.
 *
 * Exam screen whose steps chain through the shared handler: each step plays a voice line or moves
 * views, then posts the next numbered step. The static helpers take the activity explicitly and
 * touch its public view fields directly.
 *
 * This activity handles the feature section screen. It also receives touch events and media-player
 * prepared and completion callbacks.
 *
 * Question screen that moves answer buttons between the prompt, dynamic and answer-box layouts. It
 * chains voice clips and animations through delayed steps posted on handler.
 *
 * Activity that reviews a candidate's answers section by section. It is also registered as a
 * MediaPlayer prepared and completion listener and as a touch listener.
 *
 * Activity for the Feature section questions. Its setup reads and writes shared static state in
 * ExamConstants, and with isDownloading false it closes itself straight after creation.
 *
 * This screen holds two kinds of answer tiles. The first is a grid of nine choice buttons in three
 * rows of three, which fill character slots in answer state 36 (up to four picks) or style slots
 * in any other state (up to three picks). The second is six match buttons in two rows, which fill
 * two match slots picked by questionStatus. A single onTouch handles all fifteen buttons.
 *
 * Quiz activity run as a state machine over answerState and partIndex. Each answer click records a
 * choice and starts the next step, and timed steps are posted through handler.
 */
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

    /**
     * These arrays are static, so they are shared by every instance of the activity and
     * overwritten on each new board.
     */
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
     * This buffer is static and shared by every instance. Of its 120 slots, the reads here go no
     * higher than 55.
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
    public int currentIndex = 0;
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
    //Ans Buttons
    public Button choiceButton1;
    public Button partButton2;
    public Button buyMoreButton;
    public int elapsedSeconds;
    public long endTime = 0L;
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
    public boolean isFinished = false;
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

    //Basic Widgets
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
    public int pageCode;
    public ImageView resultImage;
    public Button doneButton;
    public ImageView allDoneImage;
    public int partStage;
    public TextView resultText;
    public TextView allDoneTitle;
    public Button closeButton;
    public RelativeLayout buyMoreLayout;
    public TextView feedbackText;
    public Button sendButton;
    public RelativeLayout buyMorePanel;
    public Button continueButton;
    /**
     * startTime, playEndTime and playTime are longs, kept apart from the int fields
     * playDurationMs and durationMs2.
     */
    public TableRow endButtonRow;
    public ImageView checkmarkImage;
    public long playEndTime;
    public ImageButton backImageButton;
    public RelativeLayout confirmLayout;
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
    /**
     * Default delay before the result step. showResult overwrites it with the star sound length,
     * or 0.
     */
    public int durationMs2 = 2250;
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
    public ImageView overlayImage;
    public Button answerButtonE;
    public Button answerButtonF;
    public Button answerButtonG;
    public Button answerButtonH;
    public Button answerButtonI;
    public Button answerButtonJ;
    public Button answerButtonK;
    public int levelCode;
    public Drawable correctAnswerIcon2;
    public RelativeLayout bottomLayout;
    public Button pickButton1;
    public ImageView characterImage;
    public Button pickButton2;
    public Button pickButton3;
    public Button pickButton4;
    public Button[] buttonGroup;
    public TextView choicesQuestionText;
    public TextView commentText;
    public Button footerButton;
    public RelativeLayout extraLayout;

    /**
     * All five entries must be assigned before layoutContentScreen runs, because both star loops
     * dereference every index from 0 to 4.
     */
    public final ImageView[] starImages = new ImageView[5]; // 最多5颗星
    /**
     * imageOffset is reused for two layouts. It first holds the big-star start (110 or 120) and is
     * then overwritten with the small-star start (68 or 79). After layoutContentScreen it always
     * holds the small-star value.
     */
    public int imageOffset = 110;
    public final ImageView[] smallStarImages = new ImageView[5]; // 添加小星星数组
    public ClapDetector clapDetector = null;
    public int delayMs = 500;
    public boolean started = false;
    /**
     * A Handler built without a Looper binds to the constructing thread, which for an activity is
     * the main thread. Every step posted here therefore runs there, in posting order.
     */
    public Handler handler = new Handler();
    public final int[] buttonLocation = new int[2];
    /**
     * This becomes true on the first accepted release, and after that onTouch ignores every event.
     */
    public boolean answerPending = false;
    public int answerOneGiven = 0;
    public int answerTwoGiven = 0;
    public boolean allCorrect = false;
    public boolean busy = false;
    public final int effectStageA;
    public final int finishDelayMs;
    public final int limitE;
    public final int limitH;
    public final int effectStageB;
    public final int timingOffset;
    public final int limitA;
    public final int limitI;
    public final int effectStageC;
    public final int leftMargin;
    public final int effectStageG;
    public final int maxHeight;
    public final int fadeDelayMs;
    public final int timingHigh;
    public final int topMargin;
    public final int timingBase;
    public final int cellHeight;
    public final int stagePause;
    public final int limitC;
    public final int effectStageD;
    public final int limitD;
    public final int revealPause;
    public final int columnSpacing;
    public final int marginTop;
    public final int paddingX;
    public final int effectStageI;
    public final int closingDelay;
    public final int celebrationPause;
    public final int choiceTiming;
    public final int columnSpacing2;
    public final int reasonTiming;
    public final int modelAnswerTiming;
    public final int cueDelay33;
    public final int firstAnswerLimit;
    public final int limitE2;
    public int stageIndex;
    public boolean flagS3;
    public boolean flagT3;
    public boolean flagU3;
    public boolean flagV3;
    public boolean flagW3;
    public boolean flagX3;
    public boolean flagY3;
    public final int[] correctAnswers;
    public final int[] answerTrail;
    public final int[] answerKeys;
    public final int[] dealtTiles;
    public final int[] answerTiles;
    public final int[] choiceOrder3;
    public final int[] choiceOrder2;
    public final int[] characterSlots;
    public final int[] choiceOrder5;
    public final int[] answerArray;
    public final int[][] patternGrid;
    public int sequenceIndex;
    public int stepDelayMs;
    public final int[] correctStyles;
    public final int[] randomTiles;
    public final int[] styleSlots;
    public final int[] boardTiles;
    public final int[][] choiceGrid;
    public int patternIndex;
    public final int[] missedStyles;
    public final int[] composerOptions;
    public final int[] answerPair;
    public final int[] answerLog;
    public final int[] usedChoices;
    public final int[] structureAnswers;
    public final int[] finalSlots;
    public final int[] usedSlots;
    public final int[] repeatCounts;
    public final int[] answerTimes;
    public int answerCount;
    public boolean finished;
    // Timings, flags and state that only the step classes read and write; the timings are set
    // in the constructor with the values of the delays they stand beside.
    public final int answerOffset;
    public final int firstOffset;
    public final int secondOffset;
    public final int dimBackground;
    public final int offsetJ;
    public final int offsetK;
    public final int dimOffset;
    public final int dimOverlay;
    public final int tailHeight;
    public final int[] choiceFlags;
    public int answerFlag;
    public int matchFlag;
    public int pendingFlag;
    public int structureShown;
    public int currentIndex2;
    public int currentPart;
    public int selectedStructure;
    public int textureMatchPart;
    public int voState;
    public int structureVariant;
    public int introVoiceIndex;
    public boolean introPlayed261;
    public boolean introPlayed262;
    public boolean skipVoice271;
    public boolean skipVoice272;
    public boolean skipVoiceDefault;
    public boolean playbackStopped;
    public boolean stopRequested;
    public boolean voiceCancelled;
    public boolean voiceSkipped;

    /**
     * The array lengths are fixed here, and any index outside them throws
     * ArrayIndexOutOfBoundsException. correctAnswers has four slots, and the helpers below read
     * slots 1 and 2.
     */
    public FeatureG67() {
        effectStageA = 2700;
        finishDelayMs = 2500;
        limitE = 3200;
        limitH = 3000;
        effectStageB = 1500;
        timingOffset = 1500;
        limitA = 1000;
        limitI = 2000;
        effectStageC = 2000;
        leftMargin = 3000;
        effectStageG = 2000;
        maxHeight = 3000;
        limitB = 3000;
        fadeDelayMs = 3500;
        cellWidth = 3500;
        timingHigh = 1500;
        topMargin = 1500;
        timingBase = 1000;
        cellHeight = 2000;
        stagePause = 2000;
        limitC = 3000;
        effectStageH = 3000;
        effectStageD = 4000;
        rightMargin = 4000;
        limitD = 5000;
        marginLeft = 5000;
        waitDelayMs = 5000;
        revealPause = 4000;
        columnSpacing = 4000;
        marginTop = 5000;
        paddingX = 3000;
        bottomMargin = 3000;
        effectStageI = 2000;
        closingDelay = 3000;
        celebrationPause = 6000;
        choiceTiming = 3000;
        columnSpacing2 = 4000;
        reasonTiming = 5000;
        modelAnswerTiming = 3000;
        cueDelay33 = 4000;
        firstAnswerLimit = 5000;
        limitE2 = 3000;
        stageIndex = 0;
        flagS3 = false;
        flagT3 = false;
        flagU3 = false;
        flagV3 = false;
        flagW3 = false;
        flagX3 = false;
        flagY3 = false;
        correctAnswers = new int[4];
        answerTrail = new int[3];
        answerKeys = new int[2];
        dealtTiles = new int[5];
        answerTiles = new int[3];
        choiceOrder3 = new int[5];
        choiceOrder2 = new int[5];
        characterSlots = new int[4];
        choiceOrder5 = new int[9];
        answerArray = new int[3];
        patternGrid = new int[4][2];
        sequenceIndex = 0;
        stepDelayMs = 500;
        correctStyles = new int[4];
        randomTiles = new int[6];
        styleSlots = new int[3];
        boardTiles = new int[9];
        choiceGrid = new int[3][2];
        patternIndex = 0;
        missedStyles = new int[3];
        composerOptions = new int[2];
        answerPair = new int[5];
        answerLog = new int[5];
        usedChoices = new int[10];
        structureAnswers = new int[8];
        finalSlots = new int[8];
        usedSlots = new int[10];
        repeatCounts = new int[2];
        answerTimes = new int[2];
        answerCount = 0;
        finished = false;
        answerArrayV = correctStyles;
        answerGroups = correctStyles;
        availableTypes = new int[2];
        characterAnswers = new int[4];
        characterChoices = new int[4];
        styleAnswers = new int[3];
        styleChoices = missedStyles;
        textureAnswers = new int[5];
        slotAnswers = finalSlots;
        matchSlots = finalSlots;
        answerOffset = 3000;
        firstOffset = 3000;
        secondOffset = 3000;
        dimBackground = 3000;
        offsetJ = 3000;
        offsetK = 3000;
        dimOffset = 3000;
        dimOverlay = 3000;
        tailHeight = 3000;
        choiceFlags = new int[2];
    }

    // Slides the wrong-answer panel in from the right and, if given, slides the button out to the left.
    public static void wrongAnswerAnimation(int offsetY, Button button, FeatureG67 activity) {
        // Clearing first drops any transform an earlier slide left holding on these panels, so the
        // new slide starts from a clean state.
        activity.answerLayout2.clearAnimation();
        activity.animatedLayout.clearAnimation();
        System.out.println("!!! wrongAnswerAnimation");
        activity.feedbackText.setText(activity.getString(R.string.wrong_ans_msg14));
        // The panel starts one full screen width to the right and ends at its laid-out position.
        // Fill-after keeps it there once the one-second slide ends.
        Animation slideIn = new TranslateAnimation(ScaledActivity.Device_Width, 0.0F, 0.0F, 0.0F);
        slideIn.setDuration(1000L);
        slideIn.setFillAfter(true);
        activity.answerLayout2.startAnimation(slideIn);
        // The panel is raised above its siblings before it is shown, so it covers the answer area
        // instead of sliding beneath it.
        activity.answerLayout2.bringToFront();
        activity.answerLayout2.setVisibility(View.VISIBLE);
        if (button != null) {
            float y = offsetY;
            // The vertical start and end are both offsetY, so the button moves only sideways and
            // stays shifted by that amount the whole time. At 900 ms it finishes before the 1000
            // ms panel slide.
            Animation slideOut = new TranslateAnimation(0.0F, -ScaledActivity.Device_Width, y, y);
            slideOut.setDuration(900L);
            slideOut.setFillAfter(true);
            button.startAnimation(slideOut);
        }
    }

    /**
     * Only codes 1–34 and 101–135 have a file. Any other code, such as 0 or 35–100, yields an
     * empty string, which callers must handle.
     */
    public static String getCharacterAudioFile(int character) {
        String file;
        // Several names do not follow their code: 27 gives "character1027.mp3" and 103 gives
        // "character1103.mp3". The file name cannot be built from the number, so any new code
        // needs its own case.
        switch (character) {
            case 1:
                file = "character1.mp3";
                break;
            case 2:
                file = "character2.mp3";
                break;
            case 3:
                file = "character3.mp3";
                break;
            case 4:
                file = "character4.mp3";
                break;
            case 5:
                file = "character5.mp3";
                break;
            case 6:
                file = "character6.mp3";
                break;
            case 7:
                file = "character7.mp3";
                break;
            case 8:
                file = "character8.mp3";
                break;
            case 9:
                file = "character9.mp3";
                break;
            case 10:
                file = "character10.mp3";
                break;
            case 11:
                file = "character11.mp3";
                break;
            case 12:
                file = "character12.mp3";
                break;
            case 13:
                file = "character13.mp3";
                break;
            case 14:
                file = "character14.mp3";
                break;
            case 15:
                file = "character15.mp3";
                break;
            case 16:
                file = "character16.mp3";
                break;
            case 17:
                file = "character17.mp3";
                break;
            case 18:
                file = "character18.mp3";
                break;
            case 19:
                file = "character19.mp3";
                break;
            case 20:
                file = "character20.mp3";
                break;
            case 21:
                file = "character21.mp3";
                break;
            case 22:
                file = "character22.mp3";
                break;
            case 23:
                file = "character23.mp3";
                break;
            case 24:
                file = "character24.mp3";
                break;
            case 25:
                file = "character25.mp3";
                break;
            case 26:
                file = "character26.mp3";
                break;
            case 27:
                file = "character1027.mp3";
                break;
            case 28:
                file = "character28.mp3";
                break;
            case 29:
                file = "character1029.mp3";
                break;
            case 30:
                file = "character1030.mp3";
                break;
            case 31:
                file = "character1031.mp3";
                break;
            case 32:
                file = "character1032.mp3";
                break;
            case 33:
                file = "character1033.mp3";
                break;
            case 34:
                file = "character1034.mp3";
                break;
            case 101:
                file = "character101.mp3";
                break;
            case 102:
                file = "character102.mp3";
                break;
            case 103:
                file = "character1103.mp3";
                break;
            case 104:
                file = "character1104.mp3";
                break;
            case 105:
                file = "character1105.mp3";
                break;
            case 106:
                file = "character106.mp3";
                break;
            case 107:
                file = "character107.mp3";
                break;
            case 108:
                file = "character108.mp3";
                break;
            case 109:
                file = "character109.mp3";
                break;
            case 110:
                file = "character110.mp3";
                break;
            case 111:
                file = "character1111.mp3";
                break;
            case 112:
                file = "character112.mp3";
                break;
            case 113:
                file = "character113.mp3";
                break;
            case 114:
                file = "character1114.mp3";
                break;
            case 115:
                file = "character1115.mp3";
                break;
            case 116:
                file = "character1116.mp3";
                break;
            case 117:
                file = "character1117.mp3";
                break;
            case 118:
                file = "character1118.mp3";
                break;
            case 119:
                file = "character1119.mp3";
                break;
            case 120:
                file = "character1120.mp3";
                break;
            case 121:
                file = "character1121.mp3";
                break;
            case 122:
                file = "character1122.mp3";
                break;
            case 123:
                file = "character1123.mp3";
                break;
            case 124:
                file = "character1124.mp3";
                break;
            case 125:
                file = "character1125.mp3";
                break;
            case 126:
                file = "character1126.mp3";
                break;
            case 127:
                file = "character1127.mp3";
                break;
            case 128:
                file = "character1128.mp3";
                break;
            case 129:
                file = "character1129.mp3";
                break;
            case 130:
                file = "character1130.mp3";
                break;
            case 131:
                file = "character1131.mp3";
                break;
            case 132:
                file = "character1132.mp3";
                break;
            case 133:
                file = "character1133.mp3";
                break;
            case 134:
                file = "character1134.mp3";
                break;
            case 135:
                file = "character1135.mp3";
                break;
            default:
                file = "";
                break;
        }
        return file;
    }

    public static void afterWrongAnswer(FeatureG67 activity) {
        // After the first answer (answerMode 0), the voice is stopped and every slide is cleared,
        // including the wrong-answer panel, before step 27. After the second, step 28 follows and
        // leaves the panel and voice as they are. Both branches wait 500 ms.
        if (activity.answerMode == 0) {
            activity.stopVoice();
            activity.resetLayoutAnimations();
            activity.answerLayout2.clearAnimation();
            activity.animatedLayout.clearAnimation();
            activity.handler.postDelayed(new PartCPlaybackStep(activity, 27), 500L);
        } else {
            activity.handler.postDelayed(new PartCPlaybackStep(activity, 28), 500L);
        }
    }

    public static void structureAnswer3j(FeatureG67 activity) {
        System.out.println("!!! structureAnswer3j");
        activity.playVoice(partD7Files[75]);
        activity.applyTiming(0, 0);
        // durationMs2 is read only after applyTiming has returned, so the posted step waits for
        // whatever delay that call leaves. Keep applyTiming ahead of postDelayed here and in every
        // helper of this shape.
        activity.handler.postDelayed(new AudioStepTask(activity, 17), activity.durationMs2);
    }

    public static void cue75ThenAudioTask27(FeatureG67 activity) {
        activity.playVoice(partD7Files[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AudioStepTask(activity, 27), activity.durationMs2);
    }

    public static void askQuestionType02(FeatureG67 activity, String question) {
        activity.choicesQuestionText.setText(question);
        ScaledActivity.setButtonRelativeLayout(activity.hintButton, 1107, 111, 420, 144);
        ScaledActivity.applyLargeStateBackground(activity, activity.hintButton);
        activity.hintButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 48.0F);
        activity.hintButton.setVisibility(View.VISIBLE);
        // The submit button is shown (mcDone hid it after an earlier question) and disabled each
        // time this question is shown.
        activity.doneButton.setVisibility(View.VISIBLE);
        activity.doneButton.setEnabled(false);
        // Exactly one of the three question layouts ends up visible. The start layout is hidden
        // and the question layout is shown.
        activity.panelLayout.setVisibility(View.GONE);
        activity.confirmLayout.setVisibility(View.VISIBLE);
        activity.answerLayout3.setVisibility(View.GONE);
        activity.answerLayout.setVisibility(View.VISIBLE);
        activity.feedbackLayout.setVisibility(View.GONE);
    }

    public static void cue75ThenAnswerStep19(FeatureG67 activity) {
        activity.playVoice(partD7Files[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AnswerStep(activity, 19), activity.durationMs2);
    }

    public static void cue75ThenSequence2(FeatureG67 activity) {
        activity.playVoice(partD7Files[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new FeatureG67Sequence(activity, 2), activity.durationMs2);
    }

    // Lays out up to six choice buttons; the layout depends on the number of choices and the layout mode.
    public static void showChoices(FeatureG67 activity, int choiceCount, CharSequence first, CharSequence second,
            CharSequence third, CharSequence fourth) {
        activity.choiceButton1.setText(first);
        activity.choiceButton2.setText(second);
        activity.choiceButton3.setText(third);
        activity.choiceButton4.setText(fourth);
        activity.choiceButton5.setText(null);
        activity.choiceButton6.setText(null);
        // Any count of three or less, including zero or a negative value, gets the three-row
        // layout, with rows 219 apart (315, 534, 753). The fourth button is hidden even though its
        // text was set above.
        if (choiceCount <= 3) {
            ScaledActivity.setButtonLayoutTextSize(activity.choiceButton1, 0, 315, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(activity.choiceButton2, 0, 534, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(activity.choiceButton3, 0, 753, 0, 702, 156);
            activity.choiceButton3.setVisibility(View.VISIBLE);
            activity.choiceButton4.setVisibility(View.GONE);
        } else if (choiceCount == 4) {
            ScaledActivity.setButtonLayoutTextSize(activity.choiceButton1, 0, 267, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(activity.choiceButton2, 0, 477, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(activity.choiceButton3, 0, 690, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(activity.choiceButton4, 0, 900, 0, 702, 156);
            activity.choiceButton3.setVisibility(View.VISIBLE);
            activity.choiceButton4.setVisibility(View.VISIBLE);
        } else {
            int width;
            int lastTop;
            if (ExamConstants.sectionNumber == 1) {
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton1, 0, 171, 0, 972, 132);
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton2, 0, 333, 0, 972, 132);
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton3, 0, 495, 0, 972, 132);
                width = 972;
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton4, 0, 657, 0, 972, 132);
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton5, 0, 819, 0, 972, 132);
                lastTop = 981;
            } else {
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton1, 0, 159, 0, 768, 132);
                width = 768;
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton2, 0, 318, 0, 768, 132);
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton3, 0, 474, 0, 768, 132);
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton4, 0, 633, 0, 768, 132);
                ScaledActivity.setButtonLayoutTextSize(activity.choiceButton5, 0, 789, 0, 768, 132);
                lastTop = 948;
            }
            ScaledActivity.setButtonLayoutTextSize(activity.choiceButton6, 0, lastTop, 0, width, 132);
        }
        float textSize;
        // The action button position depends on the count: left 1107 for up to three choices, 1152
        // for four, and 1140 above that. Its top is 180 for up to four, otherwise 54 in layout
        // mode 1 and 159 in other modes.
        if (choiceCount <= 4) {
            int left;
            if (choiceCount <= 3) {
                ScaledActivity.setRelativeTextLayout(activity.choicesQuestionText, 54, 102, 0, 0, 0);
                left = 1107;
            } else {
                ScaledActivity.setRelativeTextLayout(activity.choicesQuestionText, 54, 80, 0, 0, 0);
                left = 1152;
            }
            ScaledActivity.setButtonRelativeLayout(activity.hintButton, left, 180, 702, 144);
            activity.choiceButton5.setVisibility(View.GONE);
            activity.choiceButton6.setVisibility(View.GONE);
            textSize = 54.0F;
        } else {
            ScaledActivity.setRelativeTextLayout(activity.choicesQuestionText, 54, 54, 0, 0, 0);
            activity.choiceButton3.setVisibility(View.VISIBLE);
            activity.choiceButton4.setVisibility(View.VISIBLE);
            activity.choiceButton5.setVisibility(View.VISIBLE);
            activity.choiceButton6.setVisibility(View.VISIBLE);
            int top;
            int width;
            if (ExamConstants.sectionNumber == 1) {
                top = 54;
                width = 972;
            } else {
                top = 159;
                width = 768;
            }
            ScaledActivity.setButtonRelativeLayout(activity.hintButton, 1140, top, width, 132);
            textSize = 48.0F;
        }
        // The size is in raw pixels scaled by textScale. For example, a textScale of 0.75 gives
        // 40.5 px for 54 and 36 px for 48.
        activity.hintButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * textSize);
        ScaledActivity.applyLargeStateBackground(activity, activity.hintButton);
    }

    public static void cue75ThenSequence15(FeatureG67 activity) {
        activity.playVoice(partD7Files[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new FeatureG67Sequence(activity, 15), activity.durationMs2);
    }

    public static void cue75ThenSequence29(FeatureG67 activity) {
        activity.playVoice(partD7Files[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new FeatureG67Sequence(activity, 29), activity.durationMs2);
    }

    public static void cue75ThenVoiceStep17(FeatureG67 activity) {
        activity.playVoice(partD7Files[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStep(activity, 17), activity.durationMs2);
    }

    public static void cue75ThenPlayback3(FeatureG67 activity) {
        activity.playVoice(partD7Files[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AudioStepG67(activity, 3), activity.durationMs2);
    }

    public static void cue85ThenPlayback13(FeatureG67 activity) {
        activity.playVoice(partD7Files[85]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AudioStepG67(activity, 13), activity.durationMs2);
    }

    public static void cue37ThenPlayback15(FeatureG67 activity) {
        activity.playVoice(partD7Files[37]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AudioStepG67(activity, 15), activity.durationMs2);
    }

    // Maps a group (1-3) and an item within it to a question code such as 101 or 204; 0 if out of range.
    public static int questionCode(int group, int item) {
        int code = 0;
        // Group 1 accepts items 1–3, group 2 accepts 1–5, and group 3 accepts 1–6. So (3, 6) gives
        // 306, but (2, 6) gives 0.
        if (group == 1) {
            if (item >= 1 && item <= 3) {
                code = 100 + item;
            }
        } else if (group == 2) {
            if (item >= 1 && item <= 5) {
                code = 200 + item;
            }
        } else if (group == 3) {
            if (item >= 1 && item <= 6) {
                code = 300 + item;
            }
        }
        return code;
    }

    public static void askQuestionType03(FeatureG67 activity, String question) {
        System.out.println("!!! askQuestionType03");
        activity.bottomHintText.setText(question);
        ScaledActivity.setButtonRelativeLayout(activity.hintButton, 1128, 159, 378, 132);
        ScaledActivity.applyLargeStateBackground(activity, activity.hintButton);
        activity.hintButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 45.0F);
        activity.hintButton.setVisibility(View.VISIBLE);
        // The submit button is disabled each time this question is shown.
        activity.matchDoneButton.setEnabled(false);
        // Only the type-three layout is left visible among the question layouts.
        activity.panelLayout.setVisibility(View.GONE);
        activity.confirmLayout.setVisibility(View.VISIBLE);
        activity.answerLayout3.setVisibility(View.GONE);
        activity.answerLayout.setVisibility(View.GONE);
        activity.feedbackLayout.setVisibility(View.VISIBLE);
    }

    public static void cue85ThenPlayback28(FeatureG67 activity) {
        activity.playVoice(partD7Files[85]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AudioStepG67(activity, 28), activity.durationMs2);
    }

    public static void cue83ThenStructure21(FeatureG67 activity) {
        activity.playVoice(partD7Files[83]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStep(activity, 21), activity.durationMs2);
    }

    public static void cue83ThenStructureRunner9(FeatureG67 activity) {
        activity.playVoice(partD7Files[83]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StepRunnerG67X(activity, 9), activity.durationMs2);
    }

    public static void cue83ThenStructureRunner28(FeatureG67 activity) {
        activity.playVoice(partD7Files[83]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StepRunnerG67X(activity, 28), activity.durationMs2);
    }

    public static void cue54ThenStructureTask9(FeatureG67 activity) {
        activity.playVoice(partD7Files[54]);
        // Unlike the other cue helpers, this one passes a non-zero first value to applyTiming:
        // cueDelay33, which the constructor sets to 4000.
        activity.applyTiming(activity.cueDelay33, 0);
        activity.handler.postDelayed(new DynamicAnswerStep(activity, 9), activity.durationMs2);
    }

    // Plays the question voice matching the second question item, then continues the sequence.
    public static void playSecondItemQuestion(FeatureG67 activity) {
        String[] voices = partD4Files;
        // In part 1, only items 1, 2 and 4 have a voice. Any other item plays nothing, yet the
        // timing and the next step are still scheduled. Every other part always uses voice 25.
        if (ExamConstants.partNumber == 1) {
            int item = activity.correctAnswers[1];
            if (item == 1) {
                activity.playVoice(voices[29]);
            } else if (item == 2) {
                activity.playVoice(voices[30]);
            } else if (item == 4) {
                activity.playVoice(voices[32]);
            }
        } else {
            activity.playVoice(voices[25]);
        }
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StepRunnerG67X(activity, 21), activity.durationMs2);
    }

    public static void cue80ThenStructureTask23(FeatureG67 activity) {
        activity.playVoice(partD7Files[80]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStepTask(activity, 23), activity.durationMs2);
    }

    // Plays the question voice matching the third question item, then continues the sequence.
    public static void playThirdItemQuestion(FeatureG67 activity) {
        String[] voices = partD4Files;
        // In part 1, only items 5, 6 and 11 have a voice. Any other item plays nothing, but step
        // 24 is still posted. Every other part always uses voice 26.
        if (ExamConstants.partNumber == 1) {
            int item = activity.correctAnswers[2];
            if (item == 5) {
                activity.playVoice(voices[33]);
            } else if (item == 6) {
                activity.playVoice(voices[34]);
            } else if (item == 11) {
                activity.playVoice(voices[37]);
            }
        } else {
            activity.playVoice(voices[26]);
        }
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new DynamicAnswerStep(activity, 24), activity.durationMs2);
    }

    public static void question11ThenAudioTask10(FeatureG67 activity) {
        activity.playVoice(partD4Files[11]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AudioStepTask(activity, 10), activity.durationMs2);
    }
    public ImageView imageView;
    public ImageView coverView;
    public boolean answered;
    public boolean paused;
    public boolean muted;
    public int counter;
    public Button choiceButtonI;
    public RelativeLayout feedbackLayout;
    public long startTime2;
    public long elapsedTime;
    public int answerOneGivenCount = 0;
    public int answerTwoGivenCount = 0;
    /**
     * Read with a one-step offset: entries 1 to 3 are compared with answerTrail entries 0 to 2.
     */
    /**
     * Entry 0 is both the expected answer for part 7 and the hundreds part of the composer code.
     */
    public final int[] answerArrayV;

    public static void showHintThree(FeatureG67 feature) {
        // In part 1, a value in correctAnswers[3] other than 5, 6 or 11 plays no voice. Timing and
        // the next step still go ahead, so the chain does not stall. Outside part 1 the same clip
        // plays whatever the answer. correctAnswers needs at least 4 entries.
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[3] == 5) {
                feature.playVoice(partD4Files[33]);
            } else if (feature.correctAnswers[3] == 6) {
                feature.playVoice(partD4Files[34]);
            } else if (feature.correctAnswers[3] == 11) {
                feature.playVoice(partD4Files[37]);
            }
        } else {
            feature.playVoice(partD4Files[28]);
        }
        // The delay is read only after playVoice and applyTiming have run. The next step waits for
        // whatever durationMs2 holds after those two calls, not the value it held before them.
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 9), feature.durationMs2);
    }

    public static void showPromptA(FeatureG67 feature) {
        feature.playVoice(partD7Files[80]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new Feature67Sequencer(feature, 21), feature.durationMs2);
    }

    /**
     * Same branching as showHintFive and showHintEight, except that value 3 plays partD4Files[30]
     * here and partD4Files[31] there. The step posted afterwards also differs.
     */
    public static void showHintOne(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[1] == 1) {
                feature.playVoice(partD4Files[29]);
            } else if (feature.correctAnswers[1] == 3) {
                feature.playVoice(partD4Files[30]);
            } else if (feature.correctAnswers[1] == 4) {
                feature.playVoice(partD4Files[32]);
            }
        } else {
            feature.playVoice(partD4Files[25]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new DynamicBoxStep(feature, 9), feature.durationMs2);
    }

    public static void showPromptB(FeatureG67 feature) {
        feature.playVoice(partD7Files[83]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new Feature67Sequencer(feature, 27), feature.durationMs2);
    }

    /**
     * showHintTwo and showHintNine pick the same clips from correctAnswers[2] and differ only in
     * the step id they post (1 and 25). showHintSix reads the same slot but tests 5, 6 and 11.
     */
    public static void showHintTwo(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[2] == 7) {
                feature.playVoice(partD4Files[35]);
            } else if (feature.correctAnswers[2] == 8) {
                feature.playVoice(partD4Files[36]);
            } else if (feature.correctAnswers[2] == 11) {
                feature.playVoice(partD4Files[37]);
            }
        } else {
            feature.playVoice(partD4Files[26]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 1), feature.durationMs2);
    }

    public static void onAnswerEnd(FeatureG67 feature) {
        System.out.println("!!! dynamicAnswerEnd");
        // answerMode 0 runs both finish handlers, one then two, and never reaches featureEnd.
        // Any other mode goes straight to featureEnd.
        if (feature.answerMode == 0) {
            feature.onAnswerOneFinished();
            feature.onAnswerTwoFinished();
            return;
        }
        feature.featureEnd();
    }

    /**
     * This reads correctAnswers[3] like showHintThree, but it tests the values 1, 3 and 4 instead
     * of 5, 6 and 11.
     */
    public static void showHintFour(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[3] == 1) {
                feature.playVoice(partD4Files[29]);
            } else if (feature.correctAnswers[3] == 3) {
                feature.playVoice(partD4Files[31]);
            } else if (feature.correctAnswers[3] == 4) {
                feature.playVoice(partD4Files[32]);
            }
        } else {
            feature.playVoice(partD4Files[28]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 5), feature.durationMs2);
    }

    public static void showIntroPrompt(FeatureG67 feature) {
        feature.playVoice(partD4Files[11]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new FeatureG67Sequence(feature, 17), feature.durationMs2);
    }

    // Maps a style id to its label text; unknown ids give an empty string.
    public static String getBookLabel(int styleId) {
        // The ids fall in four blocks that map onto consecutive label slots: 101–106 to 0–5,
        // 201–204 to 6–9, 301–307 to 10–16 and 401–408 to 17–24. For example, 302 gives
        // labels[11]. challengeTexts therefore needs at least 25 entries. The switch nested in
        // each default acts as one flat switch.
        String[] labels = ExamConstants.challengeTexts;
        switch (styleId) {
            case 101:
                return labels[0];
            case 102:
                return labels[1];
            case 103:
                return labels[2];
            case 104:
                return labels[3];
            case 105:
                return labels[4];
            case 106:
                return labels[5];
            default:
                switch (styleId) {
                    case 201:
                        return labels[6];
                    case 202:
                        return labels[7];
                    case 203:
                        return labels[8];
                    case 204:
                        return labels[9];
                    default:
                        switch (styleId) {
                            case 301:
                                return labels[10];
                            case 302:
                                return labels[11];
                            case 303:
                                return labels[12];
                            case 304:
                                return labels[13];
                            case 305:
                                return labels[14];
                            case 306:
                                return labels[15];
                            case 307:
                                return labels[16];
                            default:
                                switch (styleId) {
                                    case 401:
                                        return labels[17];
                                    case 402:
                                        return labels[18];
                                    case 403:
                                        return labels[19];
                                    case 404:
                                        return labels[20];
                                    case 405:
                                        return labels[21];
                                    case 406:
                                        return labels[22];
                                    case 407:
                                        return labels[23];
                                    case 408:
                                        return labels[24];
                                    default:
                                        return "";
                                }
                        }
                }
        }
    }

    public static void showHintFive(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[1] == 1) {
                feature.playVoice(partD4Files[29]);
            } else if (feature.correctAnswers[1] == 3) {
                feature.playVoice(partD4Files[31]);
            } else if (feature.correctAnswers[1] == 4) {
                feature.playVoice(partD4Files[32]);
            }
        } else {
            feature.playVoice(partD4Files[25]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 10), feature.durationMs2);
    }

    public static void showIntroTwo(FeatureG67 feature) {
        feature.playVoice(partD4Files[14]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AudioStepG67(feature, 23), feature.durationMs2);
    }

    public static void showHintSix(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[2] == 5) {
                feature.playVoice(partD4Files[33]);
            } else if (feature.correctAnswers[2] == 6) {
                feature.playVoice(partD4Files[34]);
            } else if (feature.correctAnswers[2] == 11) {
                feature.playVoice(partD4Files[37]);
            }
        } else {
            feature.playVoice(partD4Files[26]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 13), feature.durationMs2);
    }

    /**
     * The voice choice matches showHintTen, which posts id 29 where this method posts 17.
     */
    public static void showHintSeven(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[3] == 7) {
                feature.playVoice(partD4Files[35]);
            } else if (feature.correctAnswers[3] == 8) {
                feature.playVoice(partD4Files[36]);
            } else if (feature.correctAnswers[3] == 11) {
                feature.playVoice(partD4Files[37]);
            }
        } else {
            feature.playVoice(partD4Files[28]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 17), feature.durationMs2);
    }

    public static void showHintEight(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[1] == 1) {
                feature.playVoice(partD4Files[29]);
            } else if (feature.correctAnswers[1] == 3) {
                feature.playVoice(partD4Files[31]);
            } else if (feature.correctAnswers[1] == 4) {
                feature.playVoice(partD4Files[32]);
            }
        } else {
            feature.playVoice(partD4Files[25]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 22), feature.durationMs2);
    }

    // Maps a style id to the audio file that plays it; unknown ids give an empty string.
    public static String getStyleAudioFile(int styleId) {
        // This covers more ids than getBookLabel (101–113, 201–208, 301–310, 401–414), so an id
        // such as 110 has audio but an empty label. File names cannot be built from the id: 112
        // gives "style1112.mp3" and 402 gives "style1402.mp3". Entries have to be edited one by
        // one.
        switch (styleId) {
            case 101:
                return "style101.mp3";
            case 102:
                return "style102.mp3";
            case 103:
                return "style103.mp3";
            case 104:
                return "style104.mp3";
            case 105:
                return "style105.mp3";
            case 106:
                return "style106.mp3";
            case 107:
                return "style107.mp3";
            case 108:
                return "style108.mp3";
            case 109:
                return "style109.mp3";
            case 110:
                return "style110.mp3";
            case 111:
                return "style111.mp3";
            case 112:
                return "style1112.mp3";
            case 113:
                return "style1113.mp3";
            default:
                switch (styleId) {
                    case 201:
                        return "style201.mp3";
                    case 202:
                        return "style202.mp3";
                    case 203:
                        return "style203.mp3";
                    case 204:
                        return "style204.mp3";
                    case 205:
                        return "style205.mp3";
                    case 206:
                        return "style206.mp3";
                    case 207:
                        return "style1207.mp3";
                    case 208:
                        return "style208.mp3";
                    default:
                        switch (styleId) {
                            case 301:
                                return "style301.mp3";
                            case 302:
                                return "style302.mp3";
                            case 303:
                                return "style303.mp3";
                            case 304:
                                return "style304.mp3";
                            case 305:
                                return "style305.mp3";
                            case 306:
                                return "style306.mp3";
                            case 307:
                                return "style307.mp3";
                            case 308:
                                return "style308.mp3";
                            case 309:
                                return "style1309.mp3";
                            case 310:
                                return "style1310.mp3";
                            default:
                                switch (styleId) {
                                    case 401:
                                        return "style401.mp3";
                                    case 402:
                                        return "style1402.mp3";
                                    case 403:
                                        return "style403.mp3";
                                    case 404:
                                        return "style404.mp3";
                                    case 405:
                                        return "style405.mp3";
                                    case 406:
                                        return "style406.mp3";
                                    case 407:
                                        return "style407.mp3";
                                    case 408:
                                        return "style408.mp3";
                                    case 409:
                                        return "style409.mp3";
                                    case 410:
                                        return "style410.mp3";
                                    case 411:
                                        return "style1411.mp3";
                                    case 412:
                                        return "style1412.mp3";
                                    case 413:
                                        return "style1413.mp3";
                                    case 414:
                                        return "style1414.mp3";
                                    default:
                                        return "";
                                }
                        }
                }
        }
    }

    public static void showHintNine(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[2] == 7) {
                feature.playVoice(partD4Files[35]);
            } else if (feature.correctAnswers[2] == 8) {
                feature.playVoice(partD4Files[36]);
            } else if (feature.correctAnswers[2] == 11) {
                feature.playVoice(partD4Files[37]);
            }
        } else {
            feature.playVoice(partD4Files[26]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 25), feature.durationMs2);
    }

    public static void showHintTen(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[3] == 7) {
                feature.playVoice(partD4Files[35]);
            } else if (feature.correctAnswers[3] == 8) {
                feature.playVoice(partD4Files[36]);
            } else if (feature.correctAnswers[3] == 11) {
                feature.playVoice(partD4Files[37]);
            }
        } else {
            feature.playVoice(partD4Files[28]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 29), feature.durationMs2);
    }

    public static void playChoiceFeedback(FeatureG67 activity) {
        // When answerKind equals answerArrayV[0], partD4Files[2] plays. Any other value plays
        // partD4Files[3]. answerArrayV must have at least one entry.
        activity.playVoice(activity.answerKind == activity.answerArrayV[0] ? partD4Files[2] : partD4Files[3]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AnswerAnimStep(activity, 10), activity.durationMs2);
    }

    public static void scheduleNextStep(FeatureG67 feature) {
        Handler handler;
        Runnable callback;
        // answerMode 0 posts step 25 and any other mode posts 26.
        if (feature.answerMode == 0) {
            handler = feature.handler;
            callback = new FeatureG67Step3(feature, 25);
        } else {
            handler = feature.handler;
            callback = new FeatureG67Step3(feature, 26);
        }
        // This uses a fixed 100 ms instead of durationMs2 because no clip is started in this
        // method.
        handler.postDelayed(callback, 100);
    }

    public static void playIntroAudio(FeatureG67 activity) {
        activity.playVoice(partD4Files[9]);
        // Unlike most steps, this passes limitD as the first timing argument instead of 0.
        activity.applyTiming(activity.limitD, 0);
        activity.handler.postDelayed(new AnswerAnimStep(activity, 23), activity.durationMs2);
    }

    public static void startPracticeRound(FeatureG67 activity) {
        activity.playVoice(partD4Files[11]);
        activity.applyTiming(0, 0);
        // reasonId and phase are set before the post, so the step that runs later sees them.
        // selectedIndex must be a valid index into correctStyles. This round uses phase 1 and
        // startSecondRound uses phase 6.
        activity.reasonId = activity.missedStyles[activity.selectedIndex];
        activity.phase = 1;
        activity.handler.postDelayed(new StyleAnswerStepTask(activity, 0), activity.durationMs2);
    }

    public static void playReasonAudio(FeatureG67 feature) {
        String path;
        // Each known reasonId sets both reasonType (0 to 6) and the clip. For example, 305 gives
        // type 4 and "sreason305.mp3", and 309 gives type 1 and "sreason1309.mp3". reasonType
        // stays in the field for later steps to read. As in getStyleAudioFile, the file names
        // cannot be derived from the id.
        switch (feature.reasonId) {
            case 101:
                feature.reasonType = 0;
                path = "sreason101.mp3";
                break;
            case 102:
                feature.reasonType = 0;
                path = "sreason102.mp3";
                break;
            case 103:
                feature.reasonType = 0;
                path = "sreason103.mp3";
                break;
            case 104:
                feature.reasonType = 1;
                path = "sreason104.mp3";
                break;
            case 105:
                feature.reasonType = 3;
                path = "sreason105.mp3";
                break;
            case 106:
                feature.reasonType = 3;
                path = "sreason106.mp3";
                break;
            case 107:
                feature.reasonType = 3;
                path = "sreason107.mp3";
                break;
            case 108:
                feature.reasonType = 1;
                path = "sreason108.mp3";
                break;
            case 109:
                feature.reasonType = 0;
                path = "sreason109.mp3";
                break;
            case 110:
                feature.reasonType = 0;
                path = "sreason110.mp3";
                break;
            case 111:
                feature.reasonType = 1;
                path = "sreason111.mp3";
                break;
            case 112:
                feature.reasonType = 0;
                path = "sreason1112.mp3";
                break;
            case 113:
                feature.reasonType = 0;
                path = "sreason1113.mp3";
                break;
            default:
                switch (feature.reasonId) {
                    case 201:
                        feature.reasonType = 3;
                        path = "sreason201.mp3";
                        break;
                    case 202:
                        feature.reasonType = 2;
                        path = "sreason202.mp3";
                        break;
                    case 203:
                        feature.reasonType = 3;
                        path = "sreason203.mp3";
                        break;
                    case 204:
                        feature.reasonType = 2;
                        path = "sreason204.mp3";
                        break;
                    case 205:
                        feature.reasonType = 1;
                        path = "sreason205.mp3";
                        break;
                    case 206:
                        feature.reasonType = 2;
                        path = "sreason206.mp3";
                        break;
                    case 207:
                        feature.reasonType = 3;
                        path = "sreason207.mp3";
                        break;
                    case 208:
                        feature.reasonType = 1;
                        path = "sreason208.mp3";
                        break;
                    default:
                        switch (feature.reasonId) {
                            case 301:
                                feature.reasonType = 1;
                                path = "sreason301.mp3";
                                break;
                            case 302:
                                feature.reasonType = 1;
                                path = "sreason302.mp3";
                                break;
                            case 303:
                                feature.reasonType = 3;
                                path = "sreason303.mp3";
                                break;
                            case 304:
                                feature.reasonType = 1;
                                path = "sreason304.mp3";
                                break;
                            case 305:
                                feature.reasonType = 4;
                                path = "sreason305.mp3";
                                break;
                            case 306:
                                feature.reasonType = 3;
                                path = "sreason306.mp3";
                                break;
                            case 307:
                                feature.reasonType = 4;
                                path = "sreason307.mp3";
                                break;
                            case 308:
                                feature.reasonType = 4;
                                path = "sreason308.mp3";
                                break;
                            case 309:
                                feature.reasonType = 1;
                                path = "sreason1309.mp3";
                                break;
                            case 310:
                                feature.reasonType = 4;
                                path = "sreason1310.mp3";
                                break;
                            default:
                                switch (feature.reasonId) {
                                    case 401:
                                        feature.reasonType = 6;
                                        path = "sreason401.mp3";
                                        break;
                                    case 402:
                                        feature.reasonType = 6;
                                        path = "sreason1402.mp3";
                                        break;
                                    case 403:
                                        feature.reasonType = 5;
                                        path = "sreason403.mp3";
                                        break;
                                    case 404:
                                        feature.reasonType = 5;
                                        path = "sreason404.mp3";
                                        break;
                                    case 405:
                                        feature.reasonType = 3;
                                        path = "sreason405.mp3";
                                        break;
                                    case 406:
                                        feature.reasonType = 1;
                                        path = "sreason406.mp3";
                                        break;
                                    case 407:
                                        feature.reasonType = 1;
                                        path = "sreason407.mp3";
                                        break;
                                    case 408:
                                        feature.reasonType = 1;
                                        path = "sreason408.mp3";
                                        break;
                                    case 409:
                                        feature.reasonType = 1;
                                        path = "sreason409.mp3";
                                        break;
                                    case 410:
                                        feature.reasonType = 6;
                                        path = "sreason410.mp3";
                                        break;
                                    case 411:
                                        feature.reasonType = 6;
                                        path = "sreason1411.mp3";
                                        break;
                                    case 412:
                                        feature.reasonType = 6;
                                        path = "sreason1412.mp3";
                                        break;
                                    case 413:
                                        feature.reasonType = 6;
                                        path = "sreason1413.mp3";
                                        break;
                                    case 414:
                                        feature.reasonType = 6;
                                        path = "sreason1414.mp3";
                                        break;
                                    default:
                                        // An unknown id leaves reasonType at its previous value
                                        // and passes an empty path to playVoice. Timing and the
                                        // next step still follow.
                                        path = "";
                                        break;
                                }
                        }
                }
        }
        // An empty path still reaches playVoice here, as does every clip chosen above.
        feature.playVoice(path);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerAnimStep(feature, 24), feature.durationMs2);
    }

    public static void startSecondRound(FeatureG67 activity) {
        activity.playVoice(partD4Files[22]);
        activity.applyTiming(0, 0);
        // Same order as startPracticeRound: reasonId and phase must be in place before the posted
        // step runs.
        activity.reasonId = activity.missedStyles[activity.selectedIndex];
        activity.phase = 6;
        activity.handler.postDelayed(new StyleAnswerStepTask(activity, 27), activity.durationMs2);
    }

    public static void showFinalPrompt(FeatureG67 feature) {
        feature.playVoice(partD4Files[26]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new FeatureG67Step(feature, 20), feature.durationMs2);
    }

    public static void resumeOrRestart(FeatureG67 activity) {
        // The locked path runs when setup has not happened or the clock has reached this grade's
        // loop start time. initializeParameters runs only when neither holds. Because || short-circuits,
        // loopStartTimes is indexed only when isInitialized is true. gradeLevel must then be at
        // least 1 and within the array: gradeLevel 2 reads loopStartTimes[1].
        if (!ExamConstants.isInitialized || System.currentTimeMillis() >= ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            // When isStarted is set, the message is printed and control still falls through to
            // checkTimeLock.
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                // maxScore is static, so setting it to 1 before relaunching keeps the next pass in
                // the same process out of this branch. That holds until something raises it above
                // 3 again.
                ExamConstants.maxScore = 1;
                activity.startActivity(new Intent(activity, FeatureG67.class));
                // Zero enter and exit animations, so the activity replaces itself with no visible
                // transition.
                activity.overridePendingTransition(0, 0);
                activity.finish();
                // Returning here skips checkTimeLock for this instance. The new instance makes its
                // own decision when it reaches this method.
                return;
            }
            activity.checkTimeLock();
            return;
        }
        activity.initializeParameters();
    }

    public static void playWrongAnswer(FeatureG67 feature) {
        feature.playVoice(partD4Files[30]);
        // This passes limitC as the first timing argument, where playCorrectAnswer passes 0.
        feature.applyTiming(feature.limitC, 0);
        feature.handler.postDelayed(new FeatureG67Step2(feature, 5), feature.durationMs2);
    }

    public static void playCorrectAnswer(FeatureG67 feature) {
        feature.playVoice(partD4Files[35]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new FeatureG67Step2(feature, 28), feature.durationMs2);
    }

   public Button answerButton3;
   public Button answerButton4;
   public Button answerButton5;
   public MenuItem menuItem;
   public Button answerButton6;
   public RelativeLayout answerLayout2;
   public Button bottomMidButton;
   public Button secondaryButton;
   public ImageView headerImage;
   public TextView correctText;
   public RelativeLayout answerLayout3;
   public TextView floatingText;
   public TextView instructionLabel;
   public Button answerButton1;
   public Button answerButton2;
   public RelativeLayout animatedLayout;
   public final int limitB;
   public final int marginLeft;

   // Shows the remaining lock time as hh:mm:ss and schedules the next tick in one second.
   public static void tickWaitTimeLock(FeatureG67 activity) {
      activity.getClass();
      System.out.println("!!! waitTimeLockHandler: " + ExamConstants.pageStart);
      // The value is only read, never decremented here, so the display advances only as far as
      // other code updates ExamConstants.pageStart. For example, 3725 s shows "01:02:05".
      int waitTime = ExamConstants.pageStart;
      String hStr = "";
      int hh = waitTime / 3600;
      // Hours above 99 are shown as "99" so the field stays two digits. Minutes below still use
      // the real hour count, so 360000 s shows "99:00:00".
      if (hh > 99) {
         hStr = "99";
      } else if (hh < 10) {
         hStr = "0" + hh;
      } else {
         hStr = hh + hStr;
      }

      String mStr = "";
      // Minutes come from the unclamped hours, which keeps them in 0..59 for non-negative input.
      int mm = (waitTime - hh * 3600) / 60;
      if (mm > 59) {
         mStr = "59";
      } else if (mm < 10) {
         mStr = "0" + mm;
      } else {
         mStr = mm + mStr;
      }

      String sStr = "";
      int ss = waitTime % 60;
      if (ss > 59) {
         sStr = "59";
      } else if (ss < 10) {
         sStr = "0" + ss;
      } else {
         sStr = ss + sStr;
      }

      TextView textView = (TextView)activity.findViewById(com.alrerio.abrsm8.R.id.timelock_msg02);
      textView.setText(hStr + ":" + mStr + ":" + sStr);
      activity.handler.postDelayed(new StructureStepTask(activity, 14), 1000L);
   }

   public static void showIdleState(FeatureG67 activity) {
      // The delay reads durationMs2 only after playVoice and applyTiming have run, so that order
      // must be kept.
      String voiceLine = partD3Files[41];
      activity.playVoice(voiceLine);
      activity.applyTiming(0, 0);
      activity.handler.postDelayed(new FeatureG67Step3(activity, 19), (long)activity.durationMs2);
   }

   public static void showTextureAnswerSix(FeatureG67 activity) {
      activity.getClass();
      System.out.println("!!! textureAnswer6");
      String voiceLine = partD6Files[18];
      activity.playVoice(voiceLine);
      activity.applyTiming(0, 0);
      activity.handler.postDelayed(new FeatureG67StepRunnable(activity, 9), (long)activity.durationMs2);
   }

   public static void showTextureAnswerSeven(FeatureG67 activity) {
      activity.getClass();
      System.out.println("!!! textureAnswer7");
      String voiceLine = partD6Files[24];
      activity.playVoice(voiceLine);
      activity.applyTiming(0, 0);
      activity.handler.postDelayed(new FeatureG67StepRunnable(activity, 19), (long)activity.durationMs2);
   }

   public static void advanceAfterDelay(FeatureG67 activity) {
      // Mode 0 clears leftover slide animations before step 17. Any other mode goes straight to
      // step 18 with animations left as they are.
      if (activity.answerMode == 0) {
         activity.stopVoice();
         activity.resetLayoutAnimations();
         activity.answerLayout2.clearAnimation();
         activity.animatedLayout.clearAnimation();
         activity.handler.postDelayed(new StepRunner(activity, 17), 500L);
      } else {
         activity.handler.postDelayed(new StepRunner(activity, 18), 500L);
      }
   }

   // A texture answer has played its last clip (ScreenStepTask 0 to 3): the chain ends as the
   // other texture chains do.
   public static void advanceStep(FeatureG67 activity) {
      advanceAfterDelay(activity);
   }

   public static void slideInRightPanel(FeatureG67 activity) {
      activity.getClass();
      // Starts one screen width to the right and slides to its laid-out position over 900 ms.
      // Fill-after holds the end position.
      Animation animation = new TranslateAnimation((float)Device_Width, 0.0F, 0.0F, 0.0F);
      animation.setDuration(900L);
      animation.setFillAfter(true);
      activity.animatedLayout.startAnimation(animation);
      activity.animatedLayout.setVisibility(0);
   }

   public static void layoutAnswerButtons(
      FeatureG67 activity, int count, CharSequence text1, CharSequence text2, CharSequence text3, CharSequence text4, CharSequence text5, CharSequence text6
   ) {
      // All six texts are set even when some buttons end up hidden. For three or fewer, text3 may
      // be null; that hides button 3.
      activity.answerButton1.setText(text1);
      activity.answerButton2.setText(text2);
      activity.answerButton3.setText(text3);
      activity.answerButton4.setText(text4);
      activity.answerButton5.setText(text5);
      activity.answerButton6.setText(text6);
      // Three or fewer answers use one tall row spacing. Exactly four use a tighter one. Five or
      // more use a smaller size, in one of two grids picked by ExamConstants.sectionNumber.
      if (count <= 3) {
         setButtonLayoutTextSize(activity.answerButton1, 54, 315, 0, 702, 156);
         setButtonLayoutTextSize(activity.answerButton2, 54, 534, 0, 702, 156);
         if (text3 != null) {
            setButtonLayoutTextSize(activity.answerButton3, 54, 753, 0, 702, 156);
            activity.answerButton3.setVisibility(0);
         } else {
            activity.answerButton3.setVisibility(8);
         }

         // Buttons 5 and 6 are hidden in the block below, which must run after this one.
         activity.answerButton4.setVisibility(8);
      } else if (count == 4) {
         setButtonLayoutTextSize(activity.answerButton1, 54, 267, 0, 702, 156);
         setButtonLayoutTextSize(activity.answerButton2, 54, 477, 0, 702, 156);
         setButtonLayoutTextSize(activity.answerButton3, 54, 690, 0, 702, 156);
         setButtonLayoutTextSize(activity.answerButton4, 54, 900, 0, 702, 156);
         activity.answerButton3.setVisibility(0);
         activity.answerButton4.setVisibility(0);
      } else if (ExamConstants.sectionNumber == 1) {
         setButtonLayoutTextSize(activity.answerButton1, 36, 171, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton2, 36, 333, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton3, 36, 495, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton4, 36, 657, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton5, 36, 819, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton6, 36, 981, 0, 972, 132);
      } else {
         setButtonLayoutTextSize(activity.answerButton1, 42, 159, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton2, 42, 318, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton3, 42, 474, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton4, 42, 633, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton5, 42, 789, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton6, 42, 948, 0, 768, 132);
      }

      // This second pass sets visibility for buttons 5 and 6 and places the hint button to fit the
      // row layout chosen above. 8 is View.GONE and 0 is View.VISIBLE.
      if (count <= 4) {
         if (count <= 3) {
            setRelativeTextLayout(activity.instructionLabel, 54, 102, 0, 0, 0);
            setButtonRelativeLayout(activity.hintButton, 1107, 180, 702, 144);
         } else {
            setRelativeTextLayout(activity.instructionLabel, 54, 80, 0, 0, 0);
            setButtonRelativeLayout(activity.hintButton, 1152, 180, 702, 144);
         }

         activity.answerButton5.setVisibility(8);
         activity.answerButton6.setVisibility(8);
         // Hint text size is multiplied by scale like the other sizes: 54 units for up to four
         // answers, 48 for more.
         activity.hintButton.setTextSize(0, 54.0F * scale);
      } else {
         setRelativeTextLayout(activity.instructionLabel, 54, 54, 0, 0, 0);
         activity.answerButton3.setVisibility(0);
         activity.answerButton4.setVisibility(0);
         activity.answerButton5.setVisibility(0);
         activity.answerButton6.setVisibility(0);
         if (ExamConstants.sectionNumber == 1) {
            setButtonRelativeLayout(activity.hintButton, 1140, 54, 972, 132);
         } else {
            setButtonRelativeLayout(activity.hintButton, 1140, 159, 768, 132);
         }

         activity.hintButton.setTextSize(0, 48.0F * scale);
      }

      applyLargeStateBackground(activity, activity.hintButton);
   }

   public static void showQuestionText(FeatureG67 activity, String text) {
      activity.instructionLabel.setText(text);
      activity.hintButton.setVisibility(0);
      activity.panelLayout.setVisibility(8);
      activity.confirmLayout.setVisibility(0);
      activity.answerLayout3.setVisibility(0);
      activity.answerLayout.setVisibility(8);
   }

   public static void moveButtonToHolder(FeatureG67 activity, Button hiddenButton, Button movedButton) {
      activity.getClass();
      hiddenButton.setVisibility(8);
      // A view that still has a parent cannot be added to another one. It must be removed from
      // answerLayout2 before promptLayout takes it.
      activity.answerLayout2.removeView(movedButton);
      activity.promptLayout.addView(movedButton);
   }

   public static void setAnswerButtonText(int index, int source, Button button) {
      // In section 1 this only sizes the button and never sets its text. The caller must set the
      // text separately. Other sections set the text as a sized spannable.
      if (ExamConstants.sectionNumber == 1) {
         String[] strings;
         if (source == 1) {
            // "\r\n" is tried first, so a CRLF counts as one line break rather than yielding an
            // extra empty line.
            strings = ExamConstants.topicNames[index].split("\\r\\n|\\n|\\r");
            System.out.println("!!! textStr: " + ExamConstants.topicNames[index] + ", id: " + index);
         } else {
            strings = ExamConstants.questionLabels[index].split("\\r\\n|\\n|\\r");
            System.out.println("!!! textStr: " + ExamConstants.questionLabels[index] + ", id: " + index);
         }

         // Any line longer than 10 characters switches the button to the smaller text size.
         for (int i = 0; i < strings.length; i++) {
            // The size is reset to 39 on every line. The method returns at the first long line, so
            // it ends at 30 only if some line exceeds 10 characters. For example, "ma non troppo"
            // has 13 characters, which gives 30.
            button.setTextSize(0, 39.0F * scale);
            if (strings[i].length() > 10) {
               System.out.println("!!! drop to 10sp");
               button.setTextSize(0, 30.0F * scale);
               return;
            }
         }
      } else {
         String textStr;
         if (source == 1) {
            textStr = ExamConstants.topicNames[index];
         } else {
            textStr = ExamConstants.questionLabels[index];
         }

         button.setText(createSizedSpannable(textStr, 42, 24));
      }
   }

   public static void swapPanels(FeatureG67 activity, Button movedButton, Button shownButton, Button movedButton2, Button shownButton2) {
      // Clears any earlier fill-after offsets so the zero-length translations below start from the
      // layouts' own positions.
      activity.answerLayout2.clearAnimation();
      activity.animatedLayout.clearAnimation();
      Animation animation = new TranslateAnimation(0.0F, (float)Device_Width, 0.0F, 0.0F);
      animation.setDuration(0L);
      animation.setFillAfter(true);
      activity.answerLayout2.startAnimation(animation);
      animation = new TranslateAnimation((float)(-Device_Width), 0.0F, 0.0F, 0.0F);
      animation.setDuration(0L);
      animation.setFillAfter(true);
      activity.animatedLayout.startAnimation(animation);
      // Each moved button must leave its layout (promptLayout, or animatedLayout where it starts)
      // before animatedLayout can add it. The second pair is moved only when both of its buttons
      // are non-null.
      ((ViewGroup) movedButton.getParent()).removeView(movedButton);
      activity.animatedLayout.addView(movedButton);
      shownButton.setVisibility(0);
      if (movedButton2 != null && shownButton2 != null) {
         ((ViewGroup) movedButton2.getParent()).removeView(movedButton2);
         activity.animatedLayout.addView(movedButton2);
         shownButton2.setVisibility(0);
      }

      // Clearing again drops the fill-after offsets just applied, so both layouts end at their
      // laid-out positions.
      activity.answerLayout2.clearAnimation();
      activity.animatedLayout.clearAnimation();
   }

   // Maps a topic id to its slot in the topic name table and shows that name; unknown ids are ignored.
   public final void setButtonFromIndex(Button button, int topicId) {
      // The table is not contiguous. Ids 1–26 map to slots 0–25, 27 to 56, 28 to 27, and 29–34 to
      // 56+(id−27). Ids 101–135 map to a mix of slots 28–40 and 63–88. The table must therefore
      // hold at least 89 names.
      String[] names = ExamConstants.topicNames;
      String text;
      switch (topicId) {
         case 1:
            // currentIndex is always set to the same slot whose name is shown, so later code can
            // read it back as the displayed topic.
            this.currentIndex = 0;
            text = names[0];
            break;
         case 2:
            this.currentIndex = 1;
            text = names[1];
            break;
         case 3:
            this.currentIndex = 2;
            text = names[2];
            break;
         case 4:
            this.currentIndex = 3;
            text = names[3];
            break;
         case 5:
            this.currentIndex = 4;
            text = names[4];
            break;
         case 6:
            this.currentIndex = 5;
            text = names[5];
            break;
         case 7:
            this.currentIndex = 6;
            text = names[6];
            break;
         case 8:
            this.currentIndex = 7;
            text = names[7];
            break;
         case 9:
            this.currentIndex = 8;
            text = names[8];
            break;
         case 10:
            this.currentIndex = 9;
            text = names[9];
            break;
         case 11:
            this.currentIndex = 10;
            text = names[10];
            break;
         case 12:
            this.currentIndex = 11;
            text = names[11];
            break;
         case 13:
            this.currentIndex = 12;
            text = names[12];
            break;
         case 14:
            this.currentIndex = 13;
            text = names[13];
            break;
         case 15:
            this.currentIndex = 14;
            text = names[14];
            break;
         case 16:
            this.currentIndex = 15;
            text = names[15];
            break;
         case 17:
            this.currentIndex = 16;
            text = names[16];
            break;
         case 18:
            this.currentIndex = 17;
            text = names[17];
            break;
         case 19:
            this.currentIndex = 18;
            text = names[18];
            break;
         case 20:
            this.currentIndex = 19;
            text = names[19];
            break;
         case 21:
            this.currentIndex = 20;
            text = names[20];
            break;
         case 22:
            this.currentIndex = 21;
            text = names[21];
            break;
         case 23:
            this.currentIndex = 22;
            text = names[22];
            break;
         case 24:
            this.currentIndex = 23;
            text = names[23];
            break;
         case 25:
            this.currentIndex = 24;
            text = names[24];
            break;
         case 26:
            this.currentIndex = 25;
            text = names[25];
            break;
         case 27:
            this.currentIndex = 56;
            text = names[56];
            break;
         case 28:
            this.currentIndex = 27;
            text = names[27];
            break;
         case 29:
            this.currentIndex = 57;
            text = names[57];
            break;
         case 30:
            this.currentIndex = 58;
            text = names[58];
            break;
         case 31:
            this.currentIndex = 59;
            text = names[59];
            break;
         case 32:
            this.currentIndex = 60;
            text = names[60];
            break;
         case 33:
            this.currentIndex = 61;
            text = names[61];
            break;
         case 34:
            this.currentIndex = 62;
            text = names[62];
            break;
         default:
            switch (topicId) {
               case 101:
                  this.currentIndex = 28;
                  text = names[28];
                  break;
               case 102:
                  this.currentIndex = 29;
                  text = names[29];
                  break;
               case 103:
                  this.currentIndex = 63;
                  text = names[63];
                  break;
               case 104:
                  this.currentIndex = 64;
                  text = names[64];
                  break;
               case 105:
                  this.currentIndex = 65;
                  text = names[65];
                  break;
               case 106:
                  this.currentIndex = 33;
                  text = names[33];
                  break;
               case 107:
                  this.currentIndex = 34;
                  text = names[34];
                  break;
               case 108:
                  this.currentIndex = 35;
                  text = names[35];
                  break;
               case 109:
                  this.currentIndex = 36;
                  text = names[36];
                  break;
               case 110:
                  this.currentIndex = 37;
                  text = names[37];
                  break;
               case 111:
                  this.currentIndex = 66;
                  text = names[66];
                  break;
               case 112:
                  this.currentIndex = 39;
                  text = names[39];
                  break;
               case 113:
                  this.currentIndex = 40;
                  text = names[40];
                  break;
               case 114:
                  this.currentIndex = 67;
                  text = names[67];
                  break;
               case 115:
                  this.currentIndex = 68;
                  text = names[68];
                  break;
               case 116:
                  this.currentIndex = 69;
                  text = names[69];
                  break;
               case 117:
                  this.currentIndex = 70;
                  text = names[70];
                  break;
               case 118:
                  this.currentIndex = 71;
                  text = names[71];
                  break;
               case 119:
                  this.currentIndex = 72;
                  text = names[72];
                  break;
               case 120:
                  this.currentIndex = 73;
                  text = names[73];
                  break;
               case 121:
                  this.currentIndex = 74;
                  text = names[74];
                  break;
               case 122:
                  this.currentIndex = 75;
                  text = names[75];
                  break;
               case 123:
                  this.currentIndex = 76;
                  text = names[76];
                  break;
               case 124:
                  this.currentIndex = 77;
                  text = names[77];
                  break;
               case 125:
                  this.currentIndex = 78;
                  text = names[78];
                  break;
               case 126:
                  this.currentIndex = 79;
                  text = names[79];
                  break;
               case 127:
                  this.currentIndex = 80;
                  text = names[80];
                  break;
               case 128:
                  this.currentIndex = 81;
                  text = names[81];
                  break;
               case 129:
                  this.currentIndex = 82;
                  text = names[82];
                  break;
               case 130:
                  this.currentIndex = 83;
                  text = names[83];
                  break;
               case 131:
                  this.currentIndex = 84;
                  text = names[84];
                  break;
               case 132:
                  this.currentIndex = 85;
                  text = names[85];
                  break;
               case 133:
                  this.currentIndex = 86;
                  text = names[86];
                  break;
               case 134:
                  this.currentIndex = 87;
                  text = names[87];
                  break;
               case 135:
                  this.currentIndex = 88;
                  text = names[88];
                  break;
               // An id outside 1–34 and 101–135 returns before any assignment. currentIndex and
               // the button text keep their previous values.
               default:
                  return;
            }
            break;
      }

      button.setText(text);
   }
    public RelativeLayout boardLayout;
    public Button answerImageOne;
    public Button answerImageTwo;
    public Button answerButton;
    public Button nineButtonOption4;
    public Button[] answerButtons;
    public Button answerImageButtonOther;
    /**
     * The number of placed character answers, from 0 to 4. At 0 the done button is disabled.
     */
    public int characterAnswerCount;
    /**
     * Created in onCreate only when ExamConstants.isDownloading is true; stays null otherwise.
     */
    public ClapDetector audioHelper = null;
    public final int effectStageH;
    public final int cellWidth;
    /**
     * characterSlots uses indexes 0 to 3 and styleSlots uses 0 to 2, both with 0 as empty.
     * matchSlots uses 2 and 3 or 5 and 6 with -1 as empty, so it needs at least seven entries.
     */

    /**
     * Fills the nine choice slots with a random mix of entries from dealtTiles, answerTiles
     * (offset by 100) and choiceOrder3, without repeats inside each group, then shows them
     * on the nine choice buttons.
     */
    public final void setupRound() {
        final Random rng = new Random();
        final int roll = rng.nextInt(2);

        int state1;
        int state2;

        int[] usedOne = new int[3];
        int[] usedTwo = new int[2];
        int[] usedThree = new int[5];

        characterAnswerCount = 0;
        // characterSlots is cleared for four entries, while the three per-answer arrays are
        // cleared only for indices 0-2.
        for (int i = 0; i < 4; i++) {
            characterSlots[i] = 0;
            if (i < 3) {
                answerActiveA[i] = 0;
                answerFlagsA[i] = 0;
                answerFlagsB[i] = 0;
            }
        }

        // Old codes are cleared so no slot from a previous round survives.
        for (int i = 0; i < 9; i++) {
            choiceOrder5[i] = 0;
        }

        // Either branch makes the three group counts add up to 9 (2+2+5 or 3+1+5), so the loop
        // below always fills exactly the nine slots and the used arrays (sizes 3, 2 and 5) never
        // overflow.
        if (roll == 0) {
            state1 = 2;
            state2 = 2;
        } else {
            state1 = 3;
            state2 = 1;
        }
        int state3 = 5;

        int slot = 0;
        int countTwo = 0;
        int countOne = 0;
        int countThree = 0;

        // A pick whose group is already used up just falls through, and the loop draws again, so
        // slots are never skipped. The slot < 9 test matches the group total, which is also 9.
        while (!(state1 == 0 && state2 == 0 && state3 == 0) && slot < 9) {
            int pick = rng.nextInt(3);

            if (pick == 0 && state1 > 0) {
                int fill;
                // Draw again until a value not yet used in this group comes up
                do {
                    int i = rng.nextInt(5);
                    fill = 0;
                    for (int k = 0; k < countOne; k++) {
                        if (usedOne[k] == dealtTiles[i]) fill = 1;
                    }
                    if (fill == 0) {
                        int tile = dealtTiles[i];
                        choiceOrder5[slot] = tile;
                        usedOne[countOne] = tile;
                        countOne++;
                        state1--;
                        slot++;
                        fill = 2;
                    }
                } while (fill < 2);
                continue;
            }

            if (pick == 1 && state2 > 0) {
                int fill;
                do {
                    int i = rng.nextInt(3);
                    fill = 0;
                    for (int k = 0; k < countTwo; k++) {
                        if (usedTwo[k] == answerTiles[i]) fill = 1;
                    }
                    if (fill == 0) {
                        int tile = answerTiles[i];
                        // The +100 marks group-two codes in choiceOrder5, but usedTwo keeps the
                        // raw tile, and duplicates are checked against that.
                        choiceOrder5[slot] = tile + 100;
                        usedTwo[countTwo] = tile;
                        countTwo++;
                        state2--;
                        slot++;
                        fill = 2;
                    }
                } while (fill < 2);
                continue;
            }

            if (pick == 2 && state3 > 0) {
                int fill;
                do {
                    int i = rng.nextInt(5);
                    fill = 0;
                    for (int k = 0; k < countThree; k++) {
                        if (usedThree[k] == choiceOrder3[i]) fill = 1;
                    }
                    if (fill == 0) {
                        int tile = choiceOrder3[i];
                        choiceOrder5[slot] = tile;
                        usedThree[countThree] = tile;
                        countThree++;
                        state3--;
                        slot++;
                        fill = 2;
                    }
                } while (fill < 2);
            }
        }

        // Slots 0-2 go to the top row (answerCodesA), 3-5 to the middle (answerBuffer) and 6-8 to
        // the bottom (answerCodesB). These arrays are static, so every instance shares them and
        // each round overwrites them.
        for (int i = 0; i < 9; i++) {
            if (i < 3) {
                answerCodesA[i] = choiceOrder5[i];
            } else if (i < 6) {
                answerBuffer[i - 3] = choiceOrder5[i];
            } else {
                answerCodesB[i - 6] = choiceOrder5[i];
            }
        }

        PrintStream out = System.out;

        setButtonFromIndex(choiceButton1, answerCodesA[0]);
        setAnswerButtonText(currentIndex, 1, choiceButton1);
        out.println("!!! check choice index, characterLeftDisplay[0]:" + answerCodesA[0]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton2, answerCodesA[1]);
        setAnswerButtonText(currentIndex, 1, choiceButton2);
        out.println("!!! check choice index, characterLeftDisplay[1]:" + answerCodesA[1]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton3, answerCodesA[2]);
        setAnswerButtonText(currentIndex, 1, choiceButton3);
        out.println("!!! check choice index, characterLeftDisplay[2]:" + answerCodesA[2]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton4, answerBuffer[0]);
        setAnswerButtonText(currentIndex, 1, choiceButton4);
        out.println("!!! check choice index, characterMidDisplay[0]:" + answerBuffer[0]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton5, answerBuffer[1]);
        setAnswerButtonText(currentIndex, 1, choiceButton5);
        out.println("!!! check choice index, characterMidDisplay[1]:" + answerBuffer[1]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton6, answerBuffer[2]);
        setAnswerButtonText(currentIndex, 1, choiceButton6);
        out.println("!!! check choice index, characterMidDisplay[2]:" + answerBuffer[2]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(bottomLeftButton, answerCodesB[0]);
        setAnswerButtonText(currentIndex, 1, bottomLeftButton);
        out.println("!!! check choice index, characterRightDisplay[0]:" + answerCodesB[0]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(bottomMidButton, answerCodesB[1]);
        setAnswerButtonText(currentIndex, 1, bottomMidButton);
        out.println("!!! check choice index, characterRightDisplay[1]:" + answerCodesB[1]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(bottomRightButton, answerCodesB[2]);
        setAnswerButtonText(currentIndex, 1, bottomRightButton);
        out.println("!!! check choice index, characterRightDisplay[2]:" + answerCodesB[2]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        // All nine buttons are filled before any is deactivated, and startIntro comes last.
        deactivateButton(choiceButton1);
        deactivateButton(choiceButton2);
        deactivateButton(choiceButton3);
        deactivateButton(choiceButton4);
        deactivateButton(choiceButton5);
        deactivateButton(choiceButton6);
        deactivateButton(bottomLeftButton);
        deactivateButton(bottomMidButton);
        deactivateButton(bottomRightButton);

        startIntro();
    }

    /**
     * Lays out one to four sort buttons and fills them from patternGrid when answerMode is 6,
     * otherwise from choiceGrid.
     */
    public final void showSortLayout(int characterAnswerCount, int answerMode) {
        PrintStream out;
        // Both given counters restart for each sort layout.
        answerOneGiven = 0;
        answerTwoGiven = 0;
        // Layout follows the parameter, not sortCharacterCount or resolvedCount. Any value up to
        // 3 other than 1 or 2, including 0, gets the three-button row. Above 3 gives the
        // two-by-two grid.
        if (characterAnswerCount <= 3) {
            if (characterAnswerCount == 1) {
                System.out.println("!!! _sortCharacterStyleCount == 1");
                ScaledActivity.setButtonLayoutTextSize(answerImageOne, 39, 474, 411, 261, 261);
                answerImageTwo.setVisibility(View.INVISIBLE);
                answerButton.setVisibility(View.INVISIBLE);
            } else if (characterAnswerCount != 2) {
                System.out.println("!!! _sortCharacterStyleCount == 3");
                // The third argument steps by 291 across the row (120, 411, 702); 411 is also the
                // single-button value, and the pair uses 264 and 555.
                ScaledActivity.setButtonLayoutTextSize(answerImageOne, 39, 474, 120, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(answerImageTwo, 39, 474, 411, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(answerButton, 39, 474, 702, 261, 261);
            } else {
                System.out.println("!!! _sortCharacterStyleCount == 2");
                ScaledActivity.setButtonLayoutTextSize(answerImageOne, 39, 474, 264, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(answerImageTwo, 39, 474, 555, 261, 261);
                answerButton.setVisibility(View.INVISIBLE);
            }
            nineButtonOption4.setVisibility(View.INVISIBLE);
        } else {
            System.out.println("!!! _sortCharacterStyleCount == 4");
            ScaledActivity.setButtonLayoutTextSize(answerImageOne, 39, 372, 264, 261, 261);
            ScaledActivity.setButtonLayoutTextSize(answerImageTwo, 39, 372, 555, 261, 261);
            ScaledActivity.setButtonDefaultLayout(answerButton, 372, 291, 264);
            ScaledActivity.setButtonDefaultLayout(nineButtonOption4, 372, 291, 555);
            nineButtonOption4.setVisibility(View.VISIBLE);
        }
        System.out.println("!!! button9AnswerReset");
        ScaledActivity.setRelativeTextLayout(headerText, 57, 78, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(feedbackText, 48, 186, 0, 0, 0);
        TextView textView = headerText;
        // Mode 6 selects the character sort, with section 06 text and patternGrid; every other
        // mode uses section 07 and choiceGrid.
        String feature_section_06 = getString(answerMode == 6 ? com.alrerio.abrsm8.R.string.feature_section_06
                : com.alrerio.abrsm8.R.string.feature_section_07);
        TextView textView2 = feedbackText;
        String wrong_ans_msg13 = getString(com.alrerio.abrsm8.R.string.wrong_ans_msg13);
        textView.setText(feature_section_06);
        textView2.setText(wrong_ans_msg13);

        answerLabel.setVisibility(View.GONE);
        floatingText.setVisibility(View.GONE);
        commentText.setVisibility(View.GONE);
        animatedLayout.setVisibility(View.GONE);
        answerLayout2.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        int i = 0;
        if (answerMode == 6) {
            answerButtons = new Button[4];
            answerButtons[0] = answerImageOne;
            answerButtons[1] = answerImageTwo;
            answerButtons[2] = answerButton;
            answerButtons[3] = nineButtonOption4;
            out = System.out;
            // sortCharacterCount must be at most 4 here, and resolvedCount at most 3 below, to
            // stay inside answerButtons. patternGrid or choiceGrid needs that many rows.
            // Buttons past the count keep whatever they showed before.
            while (i < sortCharacterCount) {
                out.println("!!! x (char): " + i);
                ScaledActivity.applyRoundedButtonBackground(this, answerButtons[i], 51.0f);
                int buttonIndex = patternGrid[i][0];
                Button targetButton = answerButtons[i];
                setButtonFromIndex(targetButton, buttonIndex);
                // The second argument of setAnswerButtonText is 1 for character entries and 2 for
                // style entries.
                setAnswerButtonText(currentIndex, 1, targetButton);
                i += 1;
            }
        } else {
            answerButtons = new Button[3];
            answerButtons[0] = answerImageOne;
            answerButtons[1] = answerImageTwo;
            answerButtons[2] = answerButton;
            out = System.out;
            while (i < resolvedCount) {
                out.println("!!! x (style): " + i);
                ScaledActivity.applyRoundedButtonBackground(this, answerButtons[i], 51.0f);
                int switchKey = choiceGrid[i][0];
                Button targetButton = answerButtons[i];
                setAnswerText(targetButton, switchKey);
                setAnswerButtonText(currentIndex, 2, targetButton);
                i += 1;
            }
        }
        boardLayout.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the first position of targetId in choiceOrder3 and returns the choiceOrder2 entry
     * at that position; falls back to position 0 when there is no match.
     */
    public final int lookupChoiceIndex(int targetId) {
        int foundSlot = 0;
        // The first match wins. A miss also returns choiceOrder2[0], so the caller can't tell it
        // apart from a match at position 0.
        for (int i = 0; i < 5; i++) {
            if (targetId == this.choiceOrder3[i]) {
                foundSlot = i;
                break;
            }
        }
        return this.choiceOrder2[foundSlot];
    }

    /** Styles newSlot with correctAnswerIcon, moves it into promptLayout and hides replacedButton. */
    public final void moveButtonToBoard(Button newSlot, Button replacedButton) {
        ScaledActivity.applySolidBackground(this, newSlot, 105.0f);
        newSlot.setCompoundDrawables(this.correctAnswerIcon, null, null, null);
        float f = ScaledActivity.scale;
        // The left and right padding scale with the screen. For example, a scale of 1.5 gives 90
        // and 127, since 127.5 is truncated.
        newSlot.setPadding((int) (60.0f * f), 0, (int) (f * 85.0f), 0);
        newSlot.setVisibility(View.VISIBLE);
        // newSlot must either sit in animatedLayout or have no parent. addView on a view that
        // still has another parent throws IllegalStateException.
        animatedLayout.removeView(newSlot);
        promptLayout.addView(newSlot);
        replacedButton.setVisibility(View.INVISIBLE);
    }

    /** Continues with the next step depending on answerMode. */
    public final void refreshChoices() {
        // Only mode 0 goes on to the second question; every other mode ends the first answer.
        if (this.answerMode == 0) {
            startSecondQuestion();
        } else {
            onAnswerOneFinished();
        }
    }

    /** Shows a button with the solid background and correctAnswerIcon. */
    public final void styleButton(Button btn) {
        ScaledActivity.applySolidBackground(this, btn, 105.0f);
        btn.setCompoundDrawables(this.correctAnswerIcon, null, null, null);
        float f = ScaledActivity.scale;
        btn.setPadding((int) (60.0f * f), 0, (int) (f * 85.0f), 0);
        btn.setVisibility(View.VISIBLE);
    }

    /** Shows a button with the orange background and correctAnswerIcon2. */
    public final void styleAltButton(Button btn) {
        ScaledActivity.applyOrangeBackground(this, btn, 105.0f);
        btn.setCompoundDrawables(this.correctAnswerIcon2, null, null, null);
        float f = ScaledActivity.scale;
        btn.setPadding((int) (60.0f * f), 0, (int) (f * 85.0f), 0);
        btn.setVisibility(View.VISIBLE);
    }

    /** Cleans up players, the audio helper and handler callbacks. */
    public final void releaseResources() {
        // Pending callbacks go first, so that none runs against a player released just below. The
        // player fields keep their references afterwards, while audioHelper is set to null so a
        // second call skips it.
        this.handler.removeCallbacksAndMessages(null);
        MediaPlayer mediaPlayer = this.mainPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mediaPlayer2 = this.effectPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        ClapDetector clapDetector = this.audioHelper;
        if (clapDetector != null) {
            clapDetector.stopPlayer();
            this.audioHelper = null;
        }
    }

    /**
     * questionStatus and every code and flag array are static. They are shared by all instances of
     * this screen and live as long as the process, and the touch handler reads and writes them in
     * place.
     */
    public static int questionNo;
    public ImageView topImage, instructionBackIcon;
    public Button lockedSectionButton;
    public Button starScoreButton;

    /**
     * This lays out every panel of the feature screen. Sizes and positions are given in design
     * units that the helpers scale, and each popup and answer panel ends up hidden.
     */
    public final void layoutContentScreen() {
        int gradeLevel;
        int scoreCount;
        int ansCheckPoint;

        // This prints straight to standard output on every layout pass, as does the star position
        // trace below.
        System.out.println("!!! contentPosition");

        Typeface typeface = FontLoader.loadTypeface(this);

        imageView.getLayoutParams().height = (int) (1149 * scale);

        setImageWidth(topImage, 0.4);
        setImageFrameMargins(topImage, 0, 75);
        setButtonRelativeLayout(backButtonInstruction, 0, 0, 120, 150);

        setImageViewPosition(instructionBackIcon, 51, 40, 65, 65);

        // Only the tutorial and debug branches set these Y positions. If neither flag is set, the
        // section image, text, root layout, checkmark and lock keep their existing Y, and
        // fullJourneyProgress keeps its existing visibility.
        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);
            // Y positions are fractions of the 1149-unit image height. At scale 1.0, sectionImage
            // lands at 287.25 here and at 390.66 in the debug branch.
            sectionImage.setY(scale * 1149 * 0.25f);
            sectionText.setY(scale * 1149 * 0.65f);
            rootLayout.setY(scale * 1149 * 0.8f);
            // The checkmark sits 19 units below rootLayout's Y, and the lock button 3 units above
            // it. Keep these offsets in step with rootLayout's fraction in both branches.
            checkmarkImage.setY(scale * 19 + scale * 1149 * 0.8f);
            lockedSectionButton.setY(scale * -3 + 1149 * scale * 0.8f);
        } else if (ExamConstants.isDebugMode) {
            // Only grade 6 gets the ic_g6_4 image and the 888 margin. Every other grade, including
            // grades below 6, uses ic_g7_5 and 906.
            if (ExamConstants.gradeLevel == 6) {
                fullJourneyProgress.setImageResource(R.drawable.ic_g6_4);
                setImageViewMargins(fullJourneyProgress, 195, 0, 888, 150);
            } else {
                fullJourneyProgress.setImageResource(R.drawable.ic_g7_5);
                setImageViewMargins(fullJourneyProgress, 195, 0, 906, 150);
            }
            fullJourneyProgress.setVisibility(View.VISIBLE);
            sectionImage.setY(scale * 1149 * 0.34f);
            sectionText.setY(scale * 1149 * 0.71f);
            rootLayout.setY(scale * 1149 * 0.84f);
            checkmarkImage.setY(scale * 19 + scale * 1149 * 0.84f);
            lockedSectionButton.setY(scale * -3 + 1149 * scale * 0.84f);
        } // end if (ExamConstants.isTutorialShown)

        setImageViewRelativeMargins(sectionImage, 0, 0, 0, 0, 420, 420);
        freeCourseLayout.setY(scale * 1248 * 0.045f);
        setImageViewRelativeMargins(freeCourseBadge, 0, 0, 0, 0, 252, 90);

        freeCourseTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 42);
        freeCourseTitle.setTypeface(typeface);
        freeCourseTitle.setText(getString(R.string.free_course));

        // Scores above 3 hide the free course badge.
        if (ExamConstants.maxScore > 3) {
            freeCourseLayout.setVisibility(View.INVISIBLE);
        } // end if (ExamConstants.maxScore > 3) {

        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 84);
        sectionText.setTypeface(typeface);
        sectionText.setText(getString(R.string.feature_section));

        setImageViewRelativeMargins(checkmarkImage, 0, 0, 0, 0, 60, 51);
        checkmarkImage.setX(216 * scale);

        setButtonRelativeLayout(lockedSectionButton, 0, 0, 96, 96);
        lockedSectionButton.setX(819 * scale);
        lockedSectionButton.setVisibility(View.GONE);

        // The lock is hidden by default and shown, with the checkmark hidden, for any value other
        // than "1". errorMessage must be non-null here, because equals is called on it.
        if (!ExamConstants.errorMessage.equals("1")) {
            checkmarkImage.setVisibility(View.GONE);
            lockedSectionButton.setVisibility(View.VISIBLE);
        }

        setImageViewRelativeMargins(quesDetailBg, 0, 0, 0, 0, 477, 90);

        // The displayed number drops 3 from maxScore only when it exceeds 3. So 5 shows as 2,
        // while 1 to 3 show unchanged. This matches the free course badge being hidden for the
        // same values above 3.
        scoreCount = ExamConstants.maxScore;
        if (scoreCount > 3) scoreCount = scoreCount - 3;

        quesNoText.setText(String.valueOf(scoreCount));
        quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        quesNoText.setTypeface(typeface);

        // A two-digit number shifts left by 15 units, and the big stars start 10 units further
        // right to leave room for it.
        if (scoreCount >= 10) {
            quesNoText.setX(30 * scale);
            imageOffset = 120;
        } else {
            quesNoText.setX(45 * scale);
            imageOffset = 110;
        } // end if (scoreCount >= 10) {

        // 设置题目的总数
        if (ExamConstants.isTutorialShown) {
            // In tutorial mode the star total is read straight from sectionWrongFlags without
            // rounding. questionNo is 1-based here, so it must be at least 1 and no larger than
            // the length of both sectionWrongFlags and rowHeights, or the lookup throws.
            ansCheckPoint = ExamConstants.wrongFlags[questionNo - 1];
        } else {
            // Outside tutorial mode, rowHeights is bucketed into tens. For example, 4 gives 0, 5
            // to 14 give 10, 17 gives 20, and 45 or more gives 50. Negative values fall into the 0
            // bucket.
            gradeLevel = ExamConstants.rowHeights[questionNo - 1];
            if (gradeLevel < 5) {
                ansCheckPoint = 0;
            } else if (gradeLevel <= 14) {
                ansCheckPoint = 10;
            } else if (gradeLevel <= 24) {
                ansCheckPoint = 20;
            } else if (gradeLevel <= 34) {
                ansCheckPoint = 30;
            } else if (gradeLevel <= 44) {
                ansCheckPoint = 40;
            } else {
                ansCheckPoint = 50;
            } // end if (gradeLevel < 5) {
        }
        // This overwrites the shared totalQuestions on every layout pass. Both star loops light
        // totalQuestions / 10 stars, so 27 lights 2 stars and anything of 50 or more lights all 5,
        // since the loops stop at index 4.
        ExamConstants.totalQuestions = ansCheckPoint; // 题目的总数

        // 设置主星星位置
        for (int i = 0; i < 5; i++) {
            // Big stars step 67 units apart. With imageOffset 110 they sit at 110, 177, 244, 311
            // and 378.
            int xPos = imageOffset + (67 * i);

            System.out.println("!!! starX: " + xPos);
            setImageViewRelativeMargins(starImages[i], 0, xPos, 0, 0, 48, 51);
            starImages[i].setY(2.5f * scale);

            // Only stars below the count get the "on" background. Stars at or above it keep
            // whatever background they already had, so a second pass with a lower total leaves
            // earlier lit stars unchanged.
            if (i < ExamConstants.totalQuestions / 10) {
                starImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        } // end for (int i = 0; i < 5; i++) {

        // ✅ 设置提示文本
        promptText.setText(getString(R.string.downloading_ques));
        if (ExamConstants.isTimerRunning) setRelativeTextLayout(promptText, 48, 120, 0, 0, 0);
        else setRelativeTextLayout(promptText, 48, 60, 0, 0, 0);

        // ✅ 设置 section start 按钮
        setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
        applyThreeStateBackground(this, sectionStartButton);
        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        sectionStartButton.setTypeface(typeface);
        // The start button is both disabled and non-clickable after layout. Nothing in this method
        // turns it back on.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        // ✅ 设置小布局大小和位置
        setLayoutSizeMargins(quesDetailSmallLayout);

        // ✅ 设置头像图片大小和位置
        setImageViewRelativeMargins(avatarImage, 0, 0, 0, 0, 300, 66);

        // ✅ 设置题号文本
        quesNoTextSmall.setText(String.valueOf(scoreCount));
        quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 39);
        quesNoTextSmall.setTypeface(typeface);

        if (scoreCount >= 10) {
            quesNoTextSmall.setX(20 * scale);
            imageOffset = 79;
        } else {
            quesNoTextSmall.setX(27 * scale);
            imageOffset = 68;
        } // end if (scoreCount >= 10) {

        // ✅ 设置小星星位置
        for (int i = 0; i < 5; i++) {
            // Small stars step 43 units apart. With imageOffset 68 they sit at 68, 111, 154, 197
            // and 240.
            int xPos = imageOffset + (43 * i);

            System.out.println("!!! starX: " + xPos);
            setImageViewRelativeMargins(smallStarImages[i], 0, xPos, 0, 0, 33, 33);
            smallStarImages[i].setY(17 * scale);

            if (i < ExamConstants.totalQuestions / 10) smallStarImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
        } // end for (int i = 0; i < 5; i++) {

        sectionSubtitleText.setText(getString(R.string.feature_section));
        setRelativeTextLayout(sectionSubtitleText, 60, 0, 0, 0, 0);

        setButtonRelativeLayout(backButton3, 0, 0, 168, 168);

        setImageViewPosition(backIcon, 0, 40, 65, 65);

        hintText2.setText(getString(R.string.play_music_once));
        hintText2.setTypeface(typeface);
        setRelativeTextLayout(hintText2, 54, 100, 0, 0, 0);

        panelLayout.setVisibility(View.VISIBLE);

        main2WaveBg.getLayoutParams().height = (int) (225 * scale);
        setRelativeTextLayout(instructionLabel, 54, 102, 0, 0, 0);

        setButtonLayoutTextSize(answerButton1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(answerButton2, 54, 534, 0, 702, 156);
        setButtonLayoutTextSize(answerButton3, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton4, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton5, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton6, 54, 753, 0, 702, 156);

        applyStateStrokeBackground(this, answerButton1, 105);
        applyStateStrokeBackground(this, answerButton2, 105);
        applyStateStrokeBackground(this, answerButton3, 105);
        applyStateStrokeBackground(this, answerButton4, 105);
        applyStateStrokeBackground(this, answerButton5, 105);
        applyStateStrokeBackground(this, answerButton6, 105);

        setRelativeTextLayout(freeCourseSubtext, 48, 60, 0, 0, 0);
        // This forms a three-by-three grid. The outer columns use offsets of -291 and 291, the
        // middle column uses 261-unit square buttons, and rows step by 291 units: 120, 411 and
        // 702.
        setButtonDefaultLayout(choiceButton1, 474, -291, 120);
        setButtonDefaultLayout(choiceButton4, 474, -291, 411);
        setButtonDefaultLayout(bottomLeftButton, 474, -291, 702);

        setButtonLayoutTextSize(choiceButton2, 39, 474, 120, 261, 261);
        setButtonLayoutTextSize(choiceButton5, 39, 474, 411, 261, 261);
        setButtonLayoutTextSize(bottomMidButton, 39, 474, 702, 261, 261);

        setButtonDefaultLayout(choiceButton3, 474, 291, 120);
        setButtonDefaultLayout(choiceButton6, 474, 291, 411);
        setButtonDefaultLayout(bottomRightButton, 474, 291, 702);

        applyStateStrokeBackground(this, choiceButton1, 51);
        applyStateStrokeBackground(this, choiceButton2, 51);
        applyStateStrokeBackground(this, choiceButton3, 51);
        applyStateStrokeBackground(this, choiceButton4, 51);
        applyStateStrokeBackground(this, choiceButton5, 51);
        applyStateStrokeBackground(this, choiceButton6, 51);
        applyStateStrokeBackground(this, bottomLeftButton, 51);
        applyStateStrokeBackground(this, bottomMidButton, 51);
        applyStateStrokeBackground(this, bottomRightButton, 51);

        setButtonRelativeLayout(doneButton, 1107, 552, 420, 144);
        applyThreeStateBackground(this, doneButton);
        doneButton.setText(getString(R.string.done_button));
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 48);
        doneButton.setTypeface(typeface);

        setRelativeTextLayout(bottomHintText, 45, 51, 0, 0, 0);

        // 设置所有底部按钮
        setButtonLayoutTextSize(matchButton1, 45, 159, 156, 768, 132);
        setButtonLayoutTextSize(matchButton2, 45, 318, 156, 768, 132);
        setButtonLayoutTextSize(matchButton3, 45, 474, 156, 768, 132);
        setButtonLayoutTextSize(matchButton4, 45, 633, 156, 768, 132);
        setButtonLayoutTextSize(matchButton5, 45, 789, 156, 768, 132);
        setButtonLayoutTextSize(matchButton6, 45, 948, 156, 768, 132);

        setButtonRelativeLayout(nextSectionDoneButton, 1128, 549, 378, 132);
        applyThreeStateBackground(this, nextSectionDoneButton);
        nextSectionDoneButton.setText(getString(R.string.done_button));
        nextSectionDoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 45);
        nextSectionDoneButton.setTypeface(typeface);

        setButtonRelativeLayout(hintButton, 1107, 213, 702, 144);
        applyLargeStateBackground(this, hintButton);
        hintButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        hintButton.setTypeface(typeface);

        answerLayout3.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.GONE);

        setRelativeTextLayout(titleText, 60, 198, 0, 0, 0);
        setLottieMargins(animationView2, 414, 0, 0, 174, 174);
        setRelativeTextLayout(correctText, 85, 87, 0, 0, 0);

        answerPanel.setVisibility(View.GONE);

        int w;
        int h;

        // 所有图像的设置
        Drawable star = ContextCompat.getDrawable(this, R.drawable.ic_star_big_on);
        // setCompoundDrawables draws a drawable at its current bounds. Each icon must therefore
        // get its bounds before it is attached, or it is drawn at zero size.
        w = (int) (48 * scale);
        h = (int) (51 * scale);
        star.setBounds(0, 0, w, h);

        Drawable listenAgain = ContextCompat.getDrawable(this, R.drawable.ic_listen_again_blue);
        int lw = (int) (78 * scale);
        int lh = (int) (78 * scale);
        listenAgain.setBounds(0, 0, lw, lh);

        Drawable nextIcon = ContextCompat.getDrawable(this, R.drawable.ic_nextques_icon);
        w = (int) (54 * scale);
        h = (int) (66 * scale);
        nextIcon.setBounds(0, 0, w, h);

        // The wrong-answer icon is sized and kept in a field but not attached to any button here.
        // Only the two correct-answer icons are attached below.
        wrongAnswerIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_wrong);
        w = (int) (75 * scale);
        h = (int) (75 * scale);
        wrongAnswerIcon.setBounds(0, 0, w, h);

        correctAnswerIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_correct);
        w = (int) (75 * scale);
        h = (int) (75 * scale);
        correctAnswerIcon.setBounds(0, 0, w, h);

        correctAnswerIcon2 = ContextCompat.getDrawable(this, R.drawable.ic_model_ans);
        w = (int) (75 * scale);
        h = (int) (75 * scale);
        correctAnswerIcon2.setBounds(0, 0, w, h);

        headerText.setText(getString(R.string.wrong_ans_msg01));
        setRelativeTextLayout(headerText, 57, 78, 0, 0, 0);

        setRelativeTextLayout(feedbackText, 48, 186, 0, 0, 0);
        setRelativeTextLayout(answerLabel, 48, 300, 0, 0, 0);
        setRelativeTextLayout(floatingText, 48, 561, 0, 0, 0);
        setRelativeTextLayout(commentText, 48, 822, 0, 0, 0);

        setButtonLayoutTextSize(answerButtonA, 51, 384, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonB, 51, 648, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonC, 51, 906, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonE, 51, 384, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonF, 51, 648, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonG, 51, 906, 0, 684, 156);

        applySolidBackground(this, answerButtonA, 105);
        applySolidBackground(this, answerButtonB, 105);
        applySolidBackground(this, answerButtonC, 105);
        applyOrangeBackground(this, answerButtonE, 105);
        applyOrangeBackground(this, answerButtonF, 105);
        applyOrangeBackground(this, answerButtonG, 105);

        // 按键图标
        answerButtonA.setCompoundDrawables(correctAnswerIcon, null, null, null);
        answerButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonB.setCompoundDrawables(correctAnswerIcon, null, null, null);
        answerButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonC.setCompoundDrawables(correctAnswerIcon, null, null, null);
        answerButtonC.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonE.setCompoundDrawables(correctAnswerIcon2, null, null, null);
        answerButtonE.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
        answerButtonF.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonG.setCompoundDrawables(correctAnswerIcon2, null, null, null);
        answerButtonG.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonD.setVisibility(View.GONE);
        answerButtonH.setVisibility(View.GONE);

        setLottieMargins(lottieCelebrate, 1101, 0, 0, 600, 210);
        lottieCelebrate.setVisibility(View.GONE);

        starScoreButton.setCompoundDrawables(star, null, null, null);
        setButtonLayoutTextSize(starScoreButton, 45, 1110, 549, 450, 120);
        applyThreeStateBackground(this, starScoreButton);
        starScoreButton.setPadding((int) (60 * scale), 0, (int) (50 * scale), 0);

        listenAgainButton.setCompoundDrawables(listenAgain, null, null, null);
        setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
        applyLargeStateBackground(this, listenAgainButton);
        listenAgainButton.setPadding((int) (45 * scale), 0, (int) (45 * scale), 0);

        nextSectionButton.setCompoundDrawables(null, null, nextIcon, null);
        setButtonRelativeLayout(nextSectionButton, 1110, 0, 594, 144);
        applyThreeStateBackground(this, nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        nextSectionButton.setPadding((int) (60 * scale), 0, (int) (90 * scale), 0);

        // 全部都隐藏按键
        starScoreButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);

        boardLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);

        setImageViewRelativeMargins(deductScoreStar, 921, 0, 102, 0, 240, 258);
        setRelativeTextLayout(celebrateMsgText, 54, 495, 0, 0, 0);

        answerPanelOne.setVisibility(View.GONE);

        resultLayout.setVisibility(View.GONE);

        setRowLayout(endButtonRow);

        setImageButtonLayout(backButton4, 0, 18, 18, 0, 456, 144);
        applyLargeStateBackground(this, backButton4);

        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(getString(R.string.try_again));

        setImageButtonLayout(nextQuesButton, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this, nextQuesButton);
        nextQuesText.setText(getString(R.string.nextques));

        // Section 1 uses different text offsets and icon margin on the result row than every other
        // section number.
        if (ExamConstants.sectionNumber == 1) {
            setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 145, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        } else {
            setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 120, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }

        setLottieMargins(lottieResultAnim, 258, 0, 0, 900, 150);
        setRelativeTextLayout(messageText2, 66, 495, 0, 0, 0);

        answerPanelThree.setVisibility(View.GONE);
        messageText2.setVisibility(View.GONE);
        endButtonRow.setVisibility(View.GONE);

        confirmLayout.setVisibility(View.GONE);

        downloadLayout.setVisibility(View.GONE);

        internetPopupTitle.setText(getString(R.string.internet_popup_title));
        internetPopupMsg1.setText(getString(R.string.internet_msg_01));
        internetPopupMsg2.setText(getString(R.string.internet_msg_02));
        internetPopupConfirmButton.setText(getString(R.string.internet_ok_btn));
        setImageViewRelativeMargins(internetPopupBg, 0, 0, 0, 0, 888, 1194);

        setTextFrameSize(internetPopupTitle, 78, 57, 0.0, 0.0);
        setTextFrameSize(internetPopupMsg1, 45, 522, 0.0, 0.0);
        setTextFrameSize(internetPopupMsg2, 36, 735, 0.0, 0.0);

        setButtonPosition(internetPopupConfirmButton, 54, 984, 0, 504.0, 144.0);
        applyThreeStateBackground(this, internetPopupConfirmButton);

        internetWarningLayout.setVisibility(View.GONE);

        // set popup images based on grade level
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
            } else {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
            } // end if (ExamConstants.sectionNumber == 1) {
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            } else {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            } // end if (ExamConstants.sectionNumber == 1) {
        } else {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            } else {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            } // end if (ExamConstants.sectionNumber == 1) {
        } // end if (ExamConstants.gradeLevel <= 5) {

        // set popup text messages
        timeLockMsg1.setText(getString(R.string.timelock_msg_01));
        timeLockMsg2.setText(getString(R.string.timelock_msg_02));
        timeLockMsg3.setText(getString(R.string.timelock_msg_03));
        timeLockMsg4.setText(getString(R.string.timelock_msg_04));
        timeLockLaterButton.setText(getString(R.string.popup_later_btn));
        timeLockBuyButton.setText(getString(R.string.timelockbuy_btn));
        setImageViewRelativeMargins(characterImageView, 0, 0, 0, 0, 978, 1338);

        setLinearTextLayout(timeLockMsg1, 72, 57, 0);
        setLinearTextLayout(timeLockMsg2, 150, 0, 0);
        setLinearTextLayout(timeLockMsg3, 48, 30, 0);
        setLinearTextLayout(timeLockMsg4, 54, 30, 15);
        setImageLinearMargins(timeLockContentImg, 0, 840, 330);

        setButtonPosition(timeLockLaterButton, 54, 1119, 78, 393.0, 144.0);
        applyLargeStateBackground(this, timeLockLaterButton);

        setButtonPosition(timeLockBuyButton, 54, 1119, 513, 393.0, 144.0);
        applyThreeStateBackground(this, timeLockBuyButton);

        extraLayout.setVisibility(View.GONE);

        // ✅ Set text content
        buyMoreMsg1.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg2.setText(getString(R.string.buy_more_msg_02));
        buyMoreButton.setText(getString(R.string.timelockbuy_btn));

        // ✅ Set image size
        setImageViewRelativeMargins(buyMoreImage, 0, 0, 0, 0, 978, 1230);

        // ✅ Set text layout sizes and positions
        setLinearTextLayout(buyMoreMsg1, 63, 99, 0);
        setLinearTextLayout(buyMoreMsg2, 48, 45, 60);

        setImageLinearMargins(buyMoreContentImg, 0, 840, 330);

        // ✅ Set buy button
        setButtonPosition(buyMoreButton, 54, 1005, 0, 750.0, 144.0);
        applyThreeStateBackground(this, buyMoreButton);

        setButtonPosition(buyMoreCloseButton, 0, 54, 855, 78.0, 78.0);

        buyMorePanel.setVisibility(View.GONE);

        // ✅ Set all done image and title
        setImageViewRelativeMargins(allDoneImage, 0, 0, 0, 0, 978, 972);
        allDoneMsg1.setText(getString(R.string.all_ques_done_msg_01));

        configureRelativeText(allDoneMsg1, 60, 111, 0, 0, 0.0);

        setImageViewMargins(allDoneBadgeImage, 333, 0, 342, 330);

        // ✅ Button text and layout
        allBoughtOtherButton.setText(getString(R.string.all_bought_other_grade));
        setButtonPosition(allBoughtOtherButton, 54, 759, 0, 582.0, 144.0);
        applyThreeStateBackground(this, allBoughtOtherButton);

        setButtonPosition(allDoneCloseButton, 0, 54, 855, 78.0, 78.0);

        allDoneLayout.setVisibility(View.GONE);

        // ✅ Apply image margins/sizes
        setImageViewRelativeMargins(leftImage, 0, 0, 0, 0, 942, 942);
        setImageViewRelativeMargins(coverView, 0, 0, 0, 0, 942, 942);

        // The Lottie views are sized to the full 1080 by 1920 design canvas.
        setLottieLayout(animationView, 0, 1080, 1920);
        setLottieLayout(characterAnim, 0, 1080, 1920);

        // Listeners are attached last, after every view has been sized and hidden, so no handler
        // can run against a half-laid-out screen.
        setButtonListeners();

    } // end layoutContentScreen()
    /**
     * These static fields and arrays outlive a single activity instance. beginPartOne and
     * shuffleAnswers reset the answer arrays.
     */
    public Button retryButton;
    public RelativeLayout scoreLayout;
    public ImageView scoreStarImage;
    public TextView scoreText;
    public TextView scoreMessageText;
    public Button menuButton;
    public Button replayButton;
    public RelativeLayout deductLayout;
    public ImageView deductImage;
    public ImageView closeImage;
    public Button confirmButton;
    public Button cancelButton;
    public ImageView hintImage;
    public LottieAnimationView lottieView;
    public RelativeLayout answerPanelOne;
    public Button playButton;
    public int idx = 0;
    public int answerDelayMs = 2250;

    /**
     * Plays the question voice and the animation that matches the first correct answer.
     */
    public final void beginAnswerStep() {
        final String text71 = partD4Files[12];
        playVoice(text71);
        applyTiming(0, 0);

        // Values 1 to 7 each select the matching animation. Any other value skips the animation,
        // but the answer step is still posted.
        final int imgId = correctAnswers[0];
        if (imgId == 1) {
            setQuestionAnimation(2, 1);
        } else if (imgId == 2) {
            setQuestionAnimation(2, 2);
        } else if (imgId == 3) {
            setQuestionAnimation(2, 3);
        } else if (imgId == 4) {
            setQuestionAnimation(2, 4);
        } else if (imgId == 5) {
            setQuestionAnimation(2, 5);
        } else if (imgId == 6) {
            setQuestionAnimation(2, 6);
        } else if (imgId == 7) {
            setQuestionAnimation(2, 7);
        }

        // durationMs2 is not read from the player in this method. The delay is whatever the field
        // holds when this line runs, such as the length stored by an earlier intro or follow-up
        // call.
        handler.postDelayed(new AnswerStep(this, 18), durationMs2);
    }

    // An unknown choice keeps the previous idx.
    public final String setTextureChoice(int choice) {
        String[] aaaStr = ExamConstants.hintTexts;
        if (choice == 101) {
            idx = 0;
        } else if (choice == 102) {
            idx = 1;
        } else if (choice == 201) {
            idx = 2;
        } else if (choice == 202) {
            idx = 3;
        } else if (choice == 203) {
            idx = 4;
        } else if (choice == 204) {
            idx = 5;
        } else if (choice == 205) {
            idx = 6;
        } else if (choice == 301) {
            idx = 7;
        } else if (choice == 302) {
            idx = 8;
        } else if (choice == 303) {
            idx = 9;
        }

        // idx is shared with setAnswerText and setStructureText. After an unknown choice, this
        // reads hintTexts at whatever index any of them set last.
        System.out.println("!!! setTextureChoice: " + aaaStr[idx]);
        return aaaStr[idx];
    }

    public final void setAnswerText(Button button, int choice) {
        String[] aaaStr = ExamConstants.questionLabels;

        switch (choice) {
            case 101:
                idx = 0;
                break;
            case 102:
                idx = 1;
                break;
            case 103:
                idx = 2;
                break;

            case 104:
                idx = 3;
                break;
            case 105:
                idx = 4;
                break;
            case 106:
                idx = 5;
                break;

            case 107:
                idx = 6;
                break;
            case 108:
                idx = 7;
                break;
            case 109:
                idx = 8;
                break;

            case 110:
                idx = 9;
                break;
            case 111:
                idx = 10;
                break;
            case 112:
                // questionLabels is not read in order. 112 and 113 map to 40 and 41, and slots 17,
                // 27, 29, 38 and 39 are never chosen here, so the array needs at least 50 entries.
                idx = 40;
                break;
            case 113:
                idx = 41;
                break;

            case 201:
                idx = 11;
                break;
            case 202:
                idx = 12;
                break;
            case 203:
                idx = 13;
                break;
            case 204:
                idx = 14;
                break;
            case 205:
                idx = 15;
                break;
            case 206:
                idx = 16;
                break;
            case 207:
                idx = 42;
                break;
            case 208:
                idx = 18;
                break;

            case 301:
                idx = 19;
                break;
            case 302:
                idx = 20;
                break;
            case 303:
                idx = 21;
                break;
            case 304:
                idx = 22;
                break;
            case 305:
                idx = 23;
                break;
            case 306:
                idx = 24;
                break;
            case 307:
                idx = 25;
                break;
            case 308:
                idx = 26;
                break;
            case 309:
                idx = 43;
                break;
            case 310:
                idx = 44;
                break;

            case 401:
                idx = 28;
                break;
            case 402:
                idx = 45;
                break;
            case 403:
                idx = 30;
                break;
            case 404:
                idx = 31;
                break;
            case 405:
                idx = 32;
                break;
            case 406:
                idx = 33;
                break;
            case 407:
                idx = 34;
                break;
            case 408:
                idx = 35;
                break;
            case 409:
                idx = 36;
                break;
            case 410:
                idx = 37;
                break;

            case 411:
                idx = 46;
                break;
            case 412:
                idx = 47;
                break;
            case 413:
                idx = 48;
                break;
            case 414:
                idx = 49;
                break;

            default:
                // An unknown choice returns before setText, so both the button text and idx stay
                // as they were.
                return;
        }

        // setAnswerButtonText sizes the label from the index the last text was set from.
        currentIndex = idx;
        button.setText(aaaStr[idx]);
    }


    public final void startDelayedBox() {
        handler.postDelayed(new DynamicBoxStep(this, 5), 3000L);
    }


    /**
     * The parameter idx shadows the field idx. Only the 382 and 393 branches change the field,
     * through setTextureChoice and setStructureText. Any choiceType not listed here leaves the
     * button text unchanged.
     */
    public final void setChoiceText(int choiceType, int idx, Button button) {
        String str;

        if (choiceType == 3) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans06a);
            } else {
                str = getString(R.string.feature_g45_ans06b);
            }
        } else if (choiceType == 4) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans07a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g45_ans07b);
            } else {
                str = getString(R.string.feature_g45_ans07c);
            }
        } else if (choiceType == 5) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans08a);
            } else {
                str = getString(R.string.feature_g45_ans08b);
            }
        } else if (choiceType == 6) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans09a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g45_ans09b);
            } else if (idx == 3) {
                str = getString(R.string.feature_g45_ans09c);
            } else {
                str = getString(R.string.feature_g45_ans09d);
            }
        } else if (choiceType == 381) {
            if (idx == 1) {
                str = getString(R.string.feature_g67_ans01a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g67_ans01b);
            } else {
                str = getString(R.string.feature_g67_ans01c);
            }

            CharSequence outSthA = createSizedSpannable(str, 48, 36);
            button.setText(outSthA);
            return;
        } else if (choiceType == 3920) {
            // Shows the number itself; for example, idx 4 sets the text "4".
            str = Integer.toString(idx);
            button.setText(str);
            return;
        } else if (choiceType == 382) {
            str = setTextureChoice(idx);
            button.setText(str);
            return;
        } else if (choiceType == 3921) {
            if (idx == 1) {
                str = getString(R.string.feature_g67_ans02a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g67_ans02b);
            } else {
                str = getString(R.string.feature_g67_ans02c);
            }
        } else if (choiceType == 393) {
            setStructureText(button, idx);
            return;
        } else if (choiceType == 21) {
            // Types 21 and 22 count choices from 0, while 24 expects 5 or 6 and 25 expects 7 or 8.
            // In every type an unmatched idx falls through to the last string.
            if (idx == 0) {
                str = getString(R.string.feature_g45_ans01a);
            } else {
                str = getString(R.string.feature_g45_ans01b);
            }
        } else if (choiceType == 22) {
            if (idx == 0) {
                str = getString(R.string.feature_g45_ans02a);
            } else if (idx == 1) {
                str = getString(R.string.feature_g45_ans02b);
            } else {
                str = getString(R.string.feature_g45_ans02c);
            }
        } else if (choiceType == 23) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans03a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g45_ans03b);
            } else if (idx == 3) {
                str = getString(R.string.feature_g45_ans03c);
            } else {
                str = getString(R.string.feature_g45_ans03d);
            }
        } else if (choiceType == 24) {
            if (idx == 5) {
                str = getString(R.string.feature_g45_ans04a);
            } else if (idx == 6) {
                str = getString(R.string.feature_g45_ans04b);
            } else {
                str = getString(R.string.feature_g45_ans04c);
            }
        } else if (choiceType == 25) {
            if (idx == 7) {
                str = getString(R.string.feature_g45_ans05a);
            } else if (idx == 8) {
                str = getString(R.string.feature_g45_ans05b);
            } else {
                str = getString(R.string.feature_g45_ans05c);
            }
        } else {
            return;
        }

        button.setText(str);
    }

    public final void setStructureText(Button btn, int choice) {
        String[] aaaStr = ExamConstants.instructionTexts;
        System.out.println("!!! structureIdx: " + choice);

        switch (choice) {
            case 101:
                idx = 0;
                break;
            case 102:
                idx = 1;
                break;
            case 103:
                idx = 2;
                break;

            case 201:
                idx = 3;
                break;
            case 202:
                idx = 4;
                break;
            case 203:
                idx = 5;
                break;
            case 204:
                idx = 6;
                break;
            case 205:
                idx = 7;
                break;

            case 301:
                idx = 8;
                break;
            case 302:
                idx = 9;
                break;
            case 303:
                idx = 10;
                break;
            case 304:
                idx = 11;
                break;
            case 305:
                idx = 12;
                break;
            case 306:
                idx = 13;
                break;

            default:
                return;
        }

        // Codes map to a contiguous 0 to 13, so instructionTexts needs at least 14 entries; for
        // example, 203 gives 5.
        btn.setText(aaaStr[idx]);
    }

    public final void showScoreDeductionReason() {
        System.out.println("!!! showDeductScoreReason 00");

        if (ExamConstants.isTutorialShown) {
            System.out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + totalUsedPlayTime + ", playTimeThresholdMin: " + elapsedTime);

            promptLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);

            // A positive score is judged by repeats (repeatCounts[0] + repeatCounts[1]) and by
            // totalUsedPlayTime against elapsedTime. Each of the three reasons shows its message and
            // returns without calling showResult. A score of 50 or more picks prompt 1, 2 or 3 by
            // reason; below 50 it is always prompt 4.
            if (lastStarScore > 0) {
                int repeatCount = repeatCounts[0] + repeatCounts[1];
                if (repeatCount > 0 && totalUsedPlayTime > elapsedTime) {
                    System.out.println("!!! showDeductScoreReason 02");

                    celebrateMsgText.setText(getString(R.string.deduct_score_01));
                    answerPanelOne.setVisibility(View.VISIBLE);

                    if (lastStarScore >= 50) {
                        playPromptForState(1);
                    } else {
                        playPromptForState(4);
                    }
                    return;
                } else if (repeatCount > 0 && totalUsedPlayTime < elapsedTime) {
                    System.out.println("!!! showDeductScoreReason 03");

                    celebrateMsgText.setText(getString(R.string.deduct_score_02));
                    answerPanelOne.setVisibility(View.VISIBLE);

                    if (lastStarScore >= 50) {
                        playPromptForState(2);
                    } else {
                        playPromptForState(4);
                    }
                    return;
                } else if (repeatCount <= 0 && totalUsedPlayTime > elapsedTime) {
                    System.out.println("!!! showDeductScoreReason 04");

                    celebrateMsgText.setText(getString(R.string.deduct_score_03));
                    answerPanelOne.setVisibility(View.VISIBLE);

                    if (lastStarScore >= 50) {
                        playPromptForState(3);
                    } else {
                        playPromptForState(4);
                    }
                    return;
                } else if (repeatCount <= 0 && totalUsedPlayTime < elapsedTime) {
                    System.out.println("!!! showDeductScoreReason 05");
                } else {
                    // Reached when totalUsedPlayTime equals elapsedTime. It returns with both layouts
                    // already hidden and neither a reason nor a result shown.
                    return;
                }
            } else {
                System.out.println("!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: " + lastStarScore);
            }
        } else if (ExamConstants.isDebugMode) {
            // This method only ever sets these global flags to true, never back to false, so a
            // true value from an earlier call stays.
            if (totalUsedPlayTime > elapsedTime) {
                ExamConstants.isTestActive = true;
            }
            if (repeatCounts[0] + repeatCounts[1] > 0) {
                ExamConstants.isResultShown = true;
            }

            System.out.println("!!! FeatureG67, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.isTestActive);
            System.out.println("!!! FeatureG67, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.isResultShown);

            promptLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        } else {
            // Without the tutorial flag or debug mode, nothing is hidden and no result is shown.
            return;
        }

        showResult();
    }

    public final void styleAnswerButton(Button b) {
        applyRedBackground(this, b, 105);
        // setCompoundDrawables uses the drawable's existing bounds, so wrongAnswerIcon must
        // already have had setBounds called, or the icon will not appear.
        b.setCompoundDrawables(wrongAnswerIcon, null, null, null);
        // Padding follows the screen scale and is truncated to int. With scale 1.5 the left inset
        // is 90 px and the right is 127 px (127.5 rounded down).
        b.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
        b.setVisibility(View.VISIBLE);
    }

    // Moves the second and third boxes back to the prompt layout and hides their answers.
    public final void dynamicButtonAnswer1Out() {
        // A view that has a parent cannot be added to another layout, so each move removes it
        // first. The getParent checks make repeated calls harmless.
        if (answerButtonF.getParent() == answerLayout2) {
            answerLayout2.removeView(answerButtonF);
            promptLayout.addView(answerButtonF);
        }
        if (answerButtonG.getParent() == answerLayout2) {
            answerLayout2.removeView(answerButtonG);
            promptLayout.addView(answerButtonG);
        }
        answerButtonB.setVisibility(View.INVISIBLE);
        answerButtonC.setVisibility(View.INVISIBLE);
        showWrongAnswerPanel(2);
    }

    /**
     * The arguments are View visibility constants for the question text, the third box and the
     * third answer. The fourth box and answer are always set to GONE here.
     */
    public final void showAnswerLayout(int questionVisibility, int box3Visibility, int answer3Visibility) {
        questionText.setVisibility(questionVisibility);
        answerButtonG.setVisibility(box3Visibility);
        answerButtonC.setVisibility(answer3Visibility);
        answerButtonH.setVisibility(View.GONE);
        answerButtonD.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        animatedLayout.setVisibility(View.INVISIBLE);
        promptLayout.setVisibility(View.VISIBLE);
    }

    // A wrong first answer goes back to the prompt layout; the second box is brought in.
    public final void dynamicButtonAnswer2Out() {
        // correctAnswers is offset by one against answerTrail: answerTrail[0] is checked
        // against correctAnswers[1], because correctAnswers[0] picks the question group in
        // startStepForCorrectAnswer and beginAnswerStep.
        if (correctAnswers[1] != answerTrail[0]) {
            animatedLayout.removeView(answerButtonA);
            promptLayout.addView(answerButtonA);
            answerButtonE.setVisibility(View.INVISIBLE);
        }
        if (answerButtonG.getParent() == answerLayout2) {
            answerLayout2.removeView(answerButtonG);
            promptLayout.addView(answerButtonG);
        }
        if (answerButtonF.getParent() == promptLayout) {
            promptLayout.removeView(answerButtonF);
            answerLayout2.addView(answerButtonF);
        }
        // Only a first answer still in animatedLayout is hidden. One moved back to promptLayout
        // keeps its current visibility.
        if (answerButtonA.getParent() == animatedLayout) {
            answerButtonA.setVisibility(View.INVISIBLE);
        }
        answerButtonB.setVisibility(View.VISIBLE);
        answerButtonC.setVisibility(View.INVISIBLE);
        showWrongAnswerPanel(2);
    }

    public final void showPromptOnly() {
        questionText.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        animatedLayout.setVisibility(View.INVISIBLE);
    }

    // Wrong answers go back to the prompt layout; the third box is brought in.
    public final void dynamicButtonAnswer3Out() {
        System.out.println("!!! dynamicButtonAnswer3Out");
        // Same offset as in dynamicButtonAnswer2Out: correctAnswers[1] pairs with answerTrail[0]
        // and correctAnswers[2] with answerTrail[1]. The parent checks keep a second call from
        // re-adding a button that has already moved.
        if (correctAnswers[1] != answerTrail[0]) {
            if (answerButtonA.getParent() == animatedLayout) {
                animatedLayout.removeView(answerButtonA);
                promptLayout.addView(answerButtonA);
                answerButtonE.setVisibility(View.INVISIBLE);
            }
        }
        if (correctAnswers[2] != answerTrail[1]) {
            if (answerButtonB.getParent() == animatedLayout) {
                animatedLayout.removeView(answerButtonB);
                promptLayout.addView(answerButtonB);
                answerButtonF.setVisibility(View.INVISIBLE);
            }
        }
        if (answerButtonG.getParent() == promptLayout) {
            promptLayout.removeView(answerButtonG);
            answerLayout2.addView(answerButtonG);
        }
        if (answerButtonA.getParent() == animatedLayout) {
            answerButtonA.setVisibility(View.INVISIBLE);
        }
        if (answerButtonB.getParent() == animatedLayout) {
            answerButtonB.setVisibility(View.INVISIBLE);
        }
        answerButtonC.setVisibility(View.VISIBLE);
        showWrongAnswerPanel(2);
    }

    public final void startStepForCorrectAnswer() {
        switch (correctAnswers[0]) {
            case 1:
                playIntroGroupOne();
                break;
            case 2:
                playIntroGroupTwo();
                break;
            case 3:
                beginSectionOne();
                break;
            case 4:
                playStepGroupOne();
                break;
            case 5:
                playStepGroupTwo();
                break;
            case 6:
                playStepGroupThree();
                break;
            case 7:
                playStepGroupFour();
                break;
            // A correctAnswers[0] outside 1 to 7 starts no step.
            default:
                break;
        }
    }

    public final void playIntroGroupOne() {
        answerState = 3210;
        // A new round starts with all three chosen answers cleared to 0.
        answerTrail[0] = 0;
        answerTrail[1] = 0;
        answerTrail[2] = 0;
        playVoice(partD4Files[0]);
        // The duration is read right after playVoice, so it belongs to this clip. The next step is
        // posted 200 ms later, whatever the clip length.
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new QuestionStepTask(this, 15), 200L);
    }

    public final void playFollowUpGroupOne() {
        answerState = 3211;
        playVoice(partD4Files[1]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new QuestionStepTask(this, 26), 200L);
    }

    public final void playIntroGroupTwo() {
        answerState = 3220;
        answerTrail[0] = 0;
        answerTrail[1] = 0;
        answerTrail[2] = 0;
        playVoice(partD4Files[0]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new AnswerStepRunnerG67(this, 7), 200L);
    }

    public final void beginSummaryStep() {
        playVoice(partD4Files[16]);
        applyTiming(0, 0);
        // As in beginAnswerStep, the delay uses the durationMs2 value current at this point.
        handler.postDelayed(new StepRunner(this, 19), durationMs2);
    }

    public final void playFollowUpGroupTwo() {
        answerState = 3221;
        playVoice(partD4Files[2]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new AnswerStepRunnerG67(this, 18), 200L);
    }
    public static final int[] pickedFlags = new int[3];
    public BottomNavigationView bottomNavigationView;
    public int unmatchedCount;
    public MenuItem menuHome;
    public int styleMissCount;
    public MenuItem menuLeaderboard;
    public MenuItem menuExit;
    public int composerCorrect;
    public Button listenAgainButton;
    public TextView timerText;
    public ImageView resultImage2;
    public Button minusButton;
    public int attempts;
    public Button plusButton;
    public ImageView leftImage2;
    public ImageView scoreImage;
    public ObjectAnimator answerTwoAnimator;
    public RelativeLayout water0;
    public RelativeLayout answerScreen;
    public RelativeLayout answerPanelThree;
    public TextView messageText2;
    public boolean journeyFinished = false;
    /**
     * The value 36 selects the character rows, and every other value selects the style rows. Only
     * 36 and 371 are also recorded as touched.
     */
    public int answerState;
    public boolean introPlayed;
    public boolean questionPlayed;
    public boolean answerPlayed;
    public boolean hintShown;
    public boolean resultShown;
    public boolean replayTapped;
    public boolean nextTapped;
    public int resolvedCount;

    /** Shuffles the six answer values and spreads them over the two answer groups and buttons. */
    public final void shuffleAnswers() {
        int[] shuffled = new int[6];
        int[] values = new int[6];
        // Part 7 uses the 20x value set with 306 as its sixth value. The other parts use 301..306.
        if (partIndex == 7) {
            values[0] = 201;
            values[1] = 202;
            values[2] = 203;
            values[3] = 204;
            values[4] = 205;
            values[5] = 306;
        } else {
            values[0] = 301;
            values[1] = 302;
            values[2] = 303;
            values[3] = 304;
            values[4] = 305;
            values[5] = 306;
        }
        for (int i = 0; i < 6; i++) {
            // usedSlots must be cleared on every call, or slots used by an earlier shuffle could
            // never be picked again.
            shuffled[i] = 0;
            usedSlots[i] = 0;
        }
        Random random = new Random();
        int filled = 0;
        // Rejection sampling: draws slot indexes until all six values are placed, and each index
        // is used once because usedSlots marks it. The loop ends only when shuffled[5] is set, so
        // it relies on every value being non-zero and on usedSlots starting cleared.
        do {
            int pick = random.nextInt(6);
            if (usedSlots[pick] == 0) {
                shuffled[filled] = values[pick];
                usedSlots[pick] = 1;
                filled++;
            }
        } while (shuffled[5] == 0);
        // The first three shuffled values feed buttons 4..6. The last three feed buttons 1..3 and
        // are also kept in answerSnapshot.
        groupOneAnswers[0] = shuffled[0];
        groupOneAnswers[1] = shuffled[1];
        groupOneAnswers[2] = shuffled[2];
        groupTwoAnswers[0] = shuffled[3];
        answerSnapshot[0] = shuffled[3];
        groupTwoAnswers[1] = shuffled[4];
        answerSnapshot[1] = shuffled[4];
        groupTwoAnswers[2] = shuffled[5];
        answerSnapshot[2] = shuffled[5];
        for (int i = 0; i < 6; i++) {
            System.out.println("!!! Structure tempAnsList[" + i + "]: " + shuffled[i]);
        }
        // Match and pick flags are cleared so no state from the previous shuffle carries over to
        // the new buttons.
        for (int i = 0; i < 3; i++) {
            matchFlagsB[i] = 0;
            matchFlagsA[i] = 0;
            pickedFlags[i] = 0;
        }
        setAnswerText(matchButton1, groupTwoAnswers[0]);
        setAnswerText(matchButton2, groupTwoAnswers[1]);
        setAnswerText(matchButton3, groupTwoAnswers[2]);
        setAnswerText(matchButton4, groupOneAnswers[0]);
        setAnswerText(matchButton5, groupOneAnswers[1]);
        setAnswerText(matchButton6, groupOneAnswers[2]);
        setButtonOff(matchButton1);
        setButtonOff(matchButton2);
        setButtonOff(matchButton3);
        setButtonOff(matchButton4);
        setButtonOff(matchButton5);
        setButtonOff(matchButton6);
        questionStatus = partIndex;
    }

    public final void beginSectionOne() {
        answerState = 3230;
        answerTrail[0] = 0;
        answerTrail[1] = 0;
        answerTrail[2] = 0;
        playVoice(partD4Files[1]);
        // Reads the duration after playVoice, so it belongs to the clip just started. Later steps
        // use it as their delay.
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new AnswerStepRunnerG67(this, 29), 200L);
    }

    public final void beginPartOne() {
        attempts = 0;
        partStage = 0;
        // finalSlots must hold at least 8 entries. The 3-entry static arrays are cleared in the
        // same pass.
        for (int i = 0; i < 8; i++) {
            finalSlots[i] = -1;
            if (i < 3) {
                groupOneAnswers[i] = 0;
                groupTwoAnswers[i] = 0;
                answerSnapshot[i] = 0;
                matchFlagsA[i] = 0;
                matchFlagsB[i] = 0;
                pickedFlags[i] = 0;
            }
        }
        playVoice(partD4Files[0]);
        durationMs2 = mainPlayer.getDuration();
        answerState = 392;
        partIndex = 1;
        handler.postDelayed(new FeatureG67Step4(this, 19), 200L);
    }

    public final void beginIntroTwo() {
        answerState = 3231;
        playVoice(partD4Files[2]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new StepRunnerG67W(this, 11), 200L);
    }

    public final void beginPartTwo() {
        playVoice(partD4Files[1]);
        durationMs2 = mainPlayer.getDuration();
        answerState = 392;
        partIndex = 2;
        handler.postDelayed(new FeatureG67StepRunner2(this, 0), 200L);
    }

    public final void playStepGroupOne() {
        // Page codes 241 and 242 keep the current answer trail. Any other page starts a fresh
        // trail.
        if (pageCode != 241 && pageCode != 242) {
            answerTrail[0] = 0;
            answerTrail[1] = 0;
            answerTrail[2] = 0;
        }
        playVoice(partD4Files[3]);
        durationMs2 = mainPlayer.getDuration();
        // This runner fires when the voice clip ends. The page-specific runner below starts after
        // 200 ms.
        handler.postDelayed(new StepRunnerG67W(this, 22), durationMs2);
        if (pageCode == 241) {
            answerState = 3241;
            handler.postDelayed(new CharacterAnswerStep3(this, 14), 200L);
        } else if (pageCode == 242) {
            answerState = 3242;
            handler.postDelayed(new CharacterAnswerStep3(this, 25), 200L);
        } else {
            answerState = 3240;
            handler.postDelayed(new CharacterAnswerStep3(this, 3), 200L);
        }
    }

    public final void beginPartThree() {
        playVoice(partD4Files[2]);
        durationMs2 = mainPlayer.getDuration();
        answerState = 393;
        partIndex = 3;
        // shuffleAnswers runs after partIndex is set, because it chooses the value set from
        // partIndex.
        shuffleAnswers();
        handler.postDelayed(new FeatureG67StepRunner2(this, 11), 200L);
    }

    public final void playStepGroupTwo() {
        // Page codes 251 and 252 keep the answer trail. Other pages clear it.
        if (pageCode != 251 && pageCode != 252) {
            answerTrail[0] = 0;
            answerTrail[1] = 0;
            answerTrail[2] = 0;
        }
        playVoice(partD4Files[3]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new app.feature.steps.UploadTask(this, 6), durationMs2);
        if (pageCode == 251) {
            answerState = 3251;
            handler.postDelayed(new app.feature.steps.UploadTask(this, 28), 200L);
        } else if (pageCode == 252) {
            answerState = 3252;
            handler.postDelayed(new Feature67NextStep(this, 9), 200L);
        } else {
            answerState = 3250;
            handler.postDelayed(new app.feature.steps.UploadTask(this, 17), 200L);
        }
    }

    public final void beginPartFour() {
        playVoice(partD4Files[3]);
        durationMs2 = mainPlayer.getDuration();
        answerState = 391;
        partIndex = 4;
        handler.postDelayed(new FeatureG67StepRunner2(this, 22), 200L);
    }

    public final void playStepGroupThree() {
        // Page codes 261 and 262 keep the answer trail. Other pages clear it.
        if (pageCode != 261 && pageCode != 262) {
            answerTrail[0] = 0;
            answerTrail[1] = 0;
            answerTrail[2] = 0;
        }
        playVoice(partD4Files[7]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new Feature67NextStep(this, 20), durationMs2);
        if (pageCode == 261) {
            answerState = 3261;
            handler.postDelayed(new AnswerPlaybackStep(this, 13), 200L);
        } else if (pageCode == 262) {
            answerState = 3262;
            handler.postDelayed(new AnswerPlaybackStep(this, 24), 200L);
        } else {
            answerState = 3260;
            handler.postDelayed(new AnswerPlaybackStep(this, 2), 200L);
        }
    }

    public final void beginPartSeven() {
        playVoice(partD4Files[4]);
        durationMs2 = mainPlayer.getDuration();
        answerState = 393;
        partIndex = 7;
        // Part 7 sets partStage to 1 before shuffleAnswers, which picks the part-7 value set from
        // partIndex.
        partStage = 1;
        shuffleAnswers();
        handler.postDelayed(new StepRunner(this, 4), 200L);
    }

    public final void playStepGroupFour() {
        // Page codes 271 and 272 keep the answer trail. Other pages clear it.
        if (pageCode != 271 && pageCode != 272) {
            answerTrail[0] = 0;
            answerTrail[1] = 0;
            answerTrail[2] = 0;
        }
        playVoice(partD4Files[7]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new AnswerAnimStep(this, 5), durationMs2);
        if (pageCode == 271) {
            answerState = 3271;
            handler.postDelayed(new AnswerAnimStep(this, 27), 200L);
        } else if (pageCode == 272) {
            answerState = 3272;
            handler.postDelayed(new StyleAnswerStepTask(this, 8), 200L);
        } else {
            answerState = 3270;
            handler.postDelayed(new AnswerAnimStep(this, 16), 200L);
        }
    }

    public final void beginPartSix() {
        playVoice(partD4Files[5]);
        durationMs2 = mainPlayer.getDuration();
        answerState = 391;
        partIndex = 6;
        handler.postDelayed(new StepRunner(this, 15), 200L);
    }

    /**
     * By section: saves the score, shows the result screen and plays the star sound.
     * Full journey: adds the play time and score to the journey totals and moves on to the clap part.
     */
    public final void showResult() {
        if (ExamConstants.isTutorialShown) {
            ScaledActivity.logLevelAchieved(analytics, "Aurabook_ABRSM_15", "By Section",
                    "Feature", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(),
                    ScaledActivity.toGradeLabel(questionNo),
                    starScore / 10, ExamConstants.gradeLevel);
            water0.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            answerScreen.setVisibility(View.GONE);

            int score10 = ExamConstants.maxScore;
            int newScore = starScore;
            Log.i("update", score10 + " " + newScore);
            AppStorage db = new AppStorage(7, this, "LoginDB_8in1.sqlite");
            // The database is opened for the score updates and closed again once the counter is
            // written.
            db.openDatabase();

            int[] partDScores = ExamConstants.wrongFlags;
            // The score is saved only when it beats the stored best for this section. questionNo
            // runs 1..9, so the index runs 0..8.
            if (newScore > partDScores[questionNo - 1]) {
                if (ExamConstants.isTutorialShown) {
                    db.updateQuestionScore(score10, "QScore", "PartD", newScore + "");
                    LocalDataHelper.getLocalScoreByGrade(this);
                    ExamConstants.totalQuestions = partDScores[questionNo - 1];
                    System.out.println("!!! GlobalVar.PartD_Score[questionNo-1]: "
                            + partDScores[questionNo - 1]);
                    System.out.println("!!! newScore: " + newScore);
                }
                // Refresh small-star display for this freshly-saved result.
                for (int k = 0; k < 5; k++) {
                    // Lights one small star per 10 points, for example 30 lights stars 0..2. Stars
                    // already lit are never turned off here.
                    if (k < newScore / 10) {
                        smallStarImages[k].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
            // The counter column is written whether or not the best score improved.
            db.updateColumn("QCounter", "PartD", "" + score10);
            db.close();

            System.out.println("!!! answerResultStar 01: " + (starScore / 10));

            // Lottie thresholds compare the raw score (0/10/20/30/40/50).
            // A raw score of 0 or below shows star0. 1..10 shows star1. Values that are not exact
            // multiples of 10 above 10 set no new animation or message.
            if (starScore <= 10) {
                if (starScore > 0) {
                    lottieResultAnim.setAnimation("json_animation/star1.json");
                } else {
                    lottieResultAnim.setAnimation("json_animation/star0.json");
                }
                messageText2.setText(getString(R.string.have_score_01));
            } else if (starScore == 20) {
                lottieResultAnim.setAnimation("json_animation/star2.json");
                messageText2.setText(getString(R.string.have_score_02));
            } else if (starScore == 30) {
                lottieResultAnim.setAnimation("json_animation/star3.json");
                messageText2.setText(getString(R.string.have_score_03));
            } else if (starScore == 40) {
                lottieResultAnim.setAnimation("json_animation/star4.json");
                messageText2.setText(getString(R.string.have_score_04));
            } else if (starScore == 50) {
                lottieResultAnim.setAnimation("json_animation/star5.json");
                messageText2.setText(getString(R.string.have_score_05));
            }
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            answerPanelThree.setVisibility(View.VISIBLE);
            lottieResultAnim.playAnimation();
            int selectedAnswerIndex = starScore;

            // Only exact multiples of 10 prepare a star sound. Below 10 the next step is posted
            // with no delay.
            if (selectedAnswerIndex >= 10) {
                // Stars (10 = 1 star, 20 = 2 stars, ..., 50 = 5 stars)
                if (selectedAnswerIndex == 10) {
                    prepareResourceSound(R.raw.result_1star);
                } else if (selectedAnswerIndex == 20) {
                    prepareResourceSound(R.raw.result_2star);
                } else if (selectedAnswerIndex == 30) {
                    prepareResourceSound(R.raw.result_3star);
                } else if (selectedAnswerIndex == 40) {
                    prepareResourceSound(R.raw.result_4star);
                } else if (selectedAnswerIndex == 50) {
                    prepareResourceSound(R.raw.result_5star);
                }
                durationMs2 = resourcePlayer.getDuration();
            } else {
                durationMs2 = 0;
            }
            // The next step waits until the star sound has played, so the sound and the result
            // screen don't overlap.
            handler.postDelayed(new DynamicBoxStep(this, 6), durationMs2);
        } else if (ExamConstants.isDebugMode) {
            promptLayout.setVisibility(View.GONE);
            answerScreen.setVisibility(View.GONE);
            calculatePlayTime();
            System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
            System.out.println("!!! playTimeLong: " + playTime);
            ExamConstants.startTimeMillis += playTime;
            System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);
            journeyFinished = true;
            ExamConstants.correctCount = starScore;
            System.out.println("!!! GlobalVar.partDjourneyScore: " + ExamConstants.correctCount);
            ExamConstants.volumeLevel = lastStarScore;
            System.out.println("!!! GlobalVar.partDjourneyScoreBeforeRepeatedOverTime: "
                    + ExamConstants.volumeLevel);
            startActivity(new Intent(this, ClapG67.class));
            // Passing 0, 0 switches to the clap activity with no transition animation. finish then
            // removes this screen from the back stack.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public final void beginPartFive() {
        playVoice(partD4Files[6]);
        durationMs2 = mainPlayer.getDuration();
        answerState = 393;
        partIndex = 5;
        shuffleAnswers();
        handler.postDelayed(new StepRunner(this, 26), 200L);
    }

    /**
     * Called when a section is over: scores the answers and sends the record, then closes an open
     * answer panel and moves on, or shows the buttons that lead on.
     */
    public final void featureEnd() {
        // Audio is stopped first so no voice keeps playing over the next section or the buttons.
        stopVoice();
        scoreAnswerResult();
        if (!ExamConstants.isDebugMode) {
            System.out.println("!!! featureEnd, by section");
            // In by-section mode, an open answer panel is closed and the done button is clicked in
            // code. The early return keeps the lead-on buttons hidden in that case.
            if (answerPanel.getVisibility() == View.VISIBLE) {
                answerPanel.setVisibility(View.GONE);
                starScoreButton.performClick();
                return;
            }
            starScoreButton.setVisibility(View.VISIBLE);
            listenAgainButton.setVisibility(View.VISIBLE);
        } else {
            System.out.println("!!! featureEnd, full journey");
            // In full-journey mode, an open answer panel is closed and the next section starts at
            // once.
            if (answerPanel.getVisibility() == View.VISIBLE) {
                answerPanel.setVisibility(View.GONE);
                showScoreDeductionReason();
                return;
            }
            nextSectionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the three selected styles against the expected ones; correct picks are
     * sorted to the front of {@link #choiceGrid}.
     */
    public final void checkStyleAnswer() {
        System.out.println("!!! Enter Style Answer");
        // Each row holds a picked code and a flag, where 1 means it matched an expected answer. -1
        // means the pick matched no option.
        int[][] selections = new int[3][2];
        resolvedCount = 0;
        // Expected answers are coded as style kind * 100 + style.
        int[][] expected = new int[3][2];
        // Example: correctStyles {3, 4, 1, 6} gives expected codes 304, 301 and 306.
        int base = correctStyles[0] * 100;
        expected[0][0] = correctStyles[1] + base;
        expected[1][0] = correctStyles[2] + base;
        expected[2][0] = correctStyles[3] + base;
        expected[0][1] = 0;
        expected[1][1] = 0;
        expected[2][1] = 0;
        for (int i = 0; i < 3; i++) {
            selections[i][0] = -1;
            selections[i][1] = 0;
            choiceGrid[i][0] = -1;
            choiceGrid[i][1] = 0;
        }
        // Each pick is checked against all six options. When several k match, the last match sets
        // the flag. A pick that matches nothing keeps -1 and is left out of choiceGrid.
        for (int s = 0; s < 3; s++) {
            for (int k = 0; k < 6; k++) {
                int picked = styleSlots[s];
                if (k < 3) {
                    if (picked == expected[k][0]) {
                        selections[s][0] = picked;
                        selections[s][1] = 1;
                        expected[k][1] = 1;
                    } else if (picked == randomTiles[k]) {
                        selections[s][0] = picked;
                        selections[s][1] = 0;
                    }
                } else if (picked == randomTiles[k]) {
                    selections[s][0] = picked;
                    selections[s][1] = 0;
                }
            }
        }
        // After this loop, missedStyles holds the expected codes that no pick matched, in expected
        // order.
        unmatchedCount = 0;
        styleMissCount = 0;
        for (int k = 0; k < 3; k++) {
            if (expected[k][1] == 0) {
                missedStyles[unmatchedCount] = expected[k][0];
                unmatchedCount++;
            }
        }
        unmatchedCount = 0;
        for (int i = 0; i < 3; i++) {
            if (selections[i][1] == 1) {
                choiceGrid[resolvedCount][0] = selections[i][0];
                choiceGrid[resolvedCount][1] = 1;
                resolvedCount++;
            }
        }
        for (int i = 0; i < 3; i++) {
            if (selections[i][1] == 0 && selections[i][0] != -1) {
                choiceGrid[resolvedCount][0] = selections[i][0];
                choiceGrid[resolvedCount][1] = 0;
                resolvedCount++;
            }
        }
        for (int i = 0; i < 3; i++) {
            System.out.println("!!! ansSelected STYLE: " + styleSlots[i]);
        }
        // The answer steps and slides read the number of picks shown as attempts.
        attempts = resolvedCount;
        playVoice(partD4Files[14]);
        applyTiming(0, 0);
        int grade = ExamConstants.gradeLevel;
        // Only grades 6 and 7 get a verdict here. On other grades neither showResultViews nor
        // showSortLayout is called.
        if (grade == 7 || grade == 6) {
            // Correct picks are sorted first, so a correct third entry with resolvedCount 3 means
            // all three picks were correct. For example, correct, wrong, correct sorts to correct,
            // correct, wrong and fails.
            boolean matched = answerKind == correctStyles[0] && resolvedCount == 3
                    && choiceGrid[2][1] == 1;
            if (grade == 7) {
                // Grade 7 also checks the composer answer.
                matched = matched && correctStyles[0] * 100 + composerOptions[0] == composerCorrect;
            }
            if (matched) {
                System.out.println("!!! handle all correct here");
                allCorrect = true;
                titleText.setText(getString(R.string.feature_section_07));
                showResultViews();
            } else {
                showSortLayout(resolvedCount, 7);
            }
        }
        handler.postDelayed(new AnswerAnimStep(this, 9), durationMs2);
    }

    public final String getSectionTitle(int q) {
        switch (q) {
            case 2: return getString(R.string.feature_section_02);
            case 3: return getString(R.string.feature_section_03);
            case 4: return getString(R.string.feature_section_04);
            case 5: return getString(R.string.feature_section_05);
            case 6: return getString(R.string.feature_section_06);
            case 7: return getString(R.string.feature_section_07);
            case 8: return getString(R.string.feature_section_08);
            case 9: return getString(R.string.feature_section_09);
            // Section 1 and any unknown number fall back to the section 9 title.
            default: return getString(R.string.feature_section_09);
        }
    }

    /** Adds the points to the score; a wrong kind (or composer on Grade 7) costs 10 of them. */
    public final void recordStyleAnswer(int answerValue) {
        System.out.println("!!! styleAnswer8a START, " + "answerResultStar: " + (starScore));
        int newScore = 0;
        if (ExamConstants.gradeLevel == 6) {
            // Values under 10 are never reduced. Grade 6 takes 10 off only when the kind is wrong.
            // For example, 20 plus 10 with a wrong kind stays at 20.
            if (answerKind == correctStyles[0] || answerValue < 10) {
                newScore = starScore + answerValue;
            } else {
                newScore = starScore + answerValue - 10;
            }
        } else {
            // On grades other than 6, a value of 10 or more loses 10 when the kind is wrong or the
            // composer code differs from composerCorrect. For example, kind 3 with option 5 gives
            // 305.
            int cmp = correctStyles[0] * 100 + composerOptions[0];
            if (answerKind == correctStyles[0]) {
                if (cmp == composerCorrect || answerValue < 10) {
                    newScore = starScore + answerValue;
                } else {
                    newScore = starScore + answerValue - 10;
                }
            } else {
                if (cmp == composerCorrect) {
                    if (answerValue < 10) newScore = starScore + answerValue;
                    else newScore = starScore + answerValue - 10;
                } else {
                    if (answerValue < 10) newScore = starScore + answerValue;
                    else newScore = starScore + answerValue - 10;
                }
            }
        }
        starScore = newScore;
        System.out.println("!!! styleAnswer8a END, " + "answerResultStar: " + (starScore));
    }
    public final int[] answerGroups;
    public int stageProgress = 0;

    public final void playTempWave() {
        System.out.println("!!! getTempWaveTime2");
        if (ExamConstants.errorMessage.equals("1")) {
            durationMs2 = effectPlayer.getDuration();
            lottieCelebrate.setVisibility(View.VISIBLE);
            lottieCelebrate.playAnimation();
            return;
        }
        durationMs2 = 0;
    }

    public final void playIntro() {
        answerState = 370;
        playVoice(partD3Files[0]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new FeatureG67Step2(this, 14), 200L);
    }

    /** Stops the voice clip that is playing, so it does not run on over the next step. */
    public final void stopVoice() {
        if (mainPlayer != null && mainPlayer.isPlaying()) {
            mainPlayer.stop();
        }
    }

    /** Shows or hides the wrong-answer panel that the answer buttons are swapped into. */
    public final void setOverlayVisibility(int visibility) {
        answerLayout2.setVisibility(visibility);
    }

    public final void applyTiming(int value, int delay) {
        // In this mode the passed value is ignored and the main clip's length is used.
        if (ExamConstants.errorMessage.equals("1")) {
            durationMs2 = mainPlayer.getDuration();
            delayMs = delay;
            stageProgress = 500;
            return;
        }
        durationMs2 = value;
        delayMs = delay;
        stageProgress = 0;
    }

    public final void addTolerance() {
        if (ExamConstants.sectionNumber == 1) {
            // Each call adds to mcQuestionTolerance, so repeated calls accumulate.
            mcQuestionTolerance += 5000L;
        } else {
            mcQuestionTolerance += 4000L;
        }
        PrintStream printStream = System.out;
        printStream.println("!!! mcQuestionTolerance: " + mcQuestionTolerance);
    }

    public final void finishStage() {
        answerLayout.setVisibility(View.GONE);
        answerState = 371;
        handler.postDelayed(new FeatureG67Step3(this, 6), 200L);
        playVoice(partD3Files[1]);
        durationMs2 = mainPlayer.getDuration();
        // Step 17 waits for the clip's length, after step 6 at 200 ms.
        handler.postDelayed(new FeatureG67Step3(this, 17), durationMs2);
    }

    public final void shuffleComposers() {
        answerState = 372;
        // choiceIds is static and shared, so it is reset first; no code is ever -1, so -1 marks an
        // empty slot for the placement loop.
        for (int i = 0; i < 4; i++) {
            choiceIds[i] = -1;
        }
        int[] shuffled = new int[4];
        // Encodes the correct answer as group * 100 + option; group 3 with option 5 gives 305,
        // which falls in that group's slot range.
        int tag = (answerGroups[0] * 100) + composerOptions[0];
        Random random = new Random();
        // Slot i holds a code from group i+1 (101-106, 201-204, 301-307, 401-408); only the answer
        // group's slot gets the tag, the others get a random decoy.
        if (answerGroups[0] != 1) {
            shuffled[0] = random.nextInt(6) + 101;
        } else {
            shuffled[0] = tag;
        }
        if (answerGroups[0] != 2) {
            shuffled[1] = random.nextInt(4) + 201;
        } else {
            shuffled[1] = tag;
        }
        if (answerGroups[0] != 3) {
            shuffled[2] = random.nextInt(7) + 301;
        } else {
            shuffled[2] = tag;
        }
        if (answerGroups[0] != 4) {
            shuffled[3] = random.nextInt(8) + 401;
        } else {
            shuffled[3] = tag;
        }
        // Options 204 and 307 must not be offered together; re-roll the one that is not the answer
        if (shuffled[1] == 204 && shuffled[2] == 307) {
            boolean changed = true;
            // When the correct answer is itself 204 or 307, only the other slot is re-rolled, so
            // the answer is never replaced; each pass ends once the re-rolled slot leaves the
            // clashing value.
            while (changed) {
                if (answerGroups[0] == 2) {
                    shuffled[2] = random.nextInt(7) + 301;
                    if (shuffled[2] != 307) {
                        changed = false;
                    }
                } else {
                    shuffled[1] = random.nextInt(4) + 201;
                    if (shuffled[1] != 204) {
                        changed = false;
                    }
                }
            }
        }
        int index = 0;
        // Draws random slots until all four codes sit in distinct empty slots; it always ends, but
        // the number of draws is unbounded.
        while (true) {
            int slot = random.nextInt(4);
            if (choiceIds[slot] == -1) {
                choiceIds[slot] = shuffled[index];
                index++;
                if (index >= 4) {
                    break;
                }
            }
        }
        for (int i3 = 0; i3 < 4; i3++) {
            String name = choiceIds[i3] + ":" + i3 + "1";
            System.out.println("!!! Composer List " + name);
        }
        playVoice(partD3Files[44]);
        durationMs2 = mainPlayer.getDuration();
        handler.postDelayed(new FeatureG67Step2(this, 25), 200L);
    }
    /**
     * 0 selects option 2 and the _07 text. Any other value selects option 1 and the _08 text.
     */
    public int sectionSimilarity;
    public int slotB;
    public int sectionFiveSelected;
    public int sectionFiveCorrect;
    public int sectionThreeSelected;
    public int sectionThreeCorrect;
    public ImageButton backButton4;
    public TextView internetPopupMsg1;
    public final int rightMargin;
    public final int bottomMargin;
    /**
     * Only entry 1 is read here, as the expected tempo.
     */
    /**
     * Entries 1 to 4 are used: types at 1 and 3, raw reasons at 2 and 4. Entry 0 is not read here.
     */
    /**
     * Same layout as answerPair, but the reasons at 2 and 4 are already converted.
     */
    /**
     * Entries 0 and 1 hold the first two picks, and 2 and 3 the first-screen reasons. Entry 4
     * holds the similar/different pick, -1 when there is none. Entries 5 and 6 hold the
     * second-section reasons.
     */

    /**
     * Builds the answer review for one part. partIdx picks the section: 2, 3, 4, 5 and 7 are
     * handled by name, 8 has its own review, and any other value above 7 gets the structure
     * review. subPartIdx is the case code worked out by the caller from the candidate's answers. A
     * fully correct answer hands over to showResultViews. Otherwise the chosen and correct answers
     * are laid out and the fields passed to showAnswerLayout are hidden or shown. Views are
     * touched throughout, so this must run on the main thread.
     */
    public final void setQuestionAnimation(int partIdx, int subPartIdx) {
        System.out.println("!!! answer_setQusetionAnimation, partIdx: " + partIdx + ", subPartIdx: " + subPartIdx);
        // Each labelled block is left early to run only the closing steps that follow it.
        hideFields:
        {
            // Breaking this block jumps straight to showResultViews. Because the label sits inside
            // hideFields, a correct answer never runs the closing all-GONE showAnswerLayout
            // call.
            allCorrect:
            {
                // Part 2 is handled entirely inside this block and always returns or breaks out,
                // so none of the code after it runs for this part.
                if (partIdx == 2) {
                    animatedLayout.setVisibility(View.VISIBLE);
                    titleText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_02));
                    ScaledActivity.setRelativeTextLayout(headerText, 57, 78, 0, 0, 0);
                    headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_02));
                    ScaledActivity.setRelativeTextLayout(feedbackText, 48, 186, 0, 0, 0);
                    feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg13));
                    ScaledActivity.setRelativeTextLayout(answerLabel, 48, 300, 0, 0, 0);
                    answerLabel.setVisibility(View.VISIBLE);
                    ScaledActivity.setRelativeTextLayout(floatingText, 48, 561, 0, 0, 0);
                    ScaledActivity.setRelativeTextLayout(commentText, 48, 822, 0, 0, 0);
                    // A with E, B with F and C with G receive identical layout values. Each chosen
                    // answer and its correct counterpart therefore sit in the same slot.
                    ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, 384, 0, 684, 156);
                    ScaledActivity.setButtonLayoutTextSize(answerButtonB, 51, 648, 0, 684, 156);
                    ScaledActivity.setButtonLayoutTextSize(answerButtonC, 51, 906, 0, 684, 156);
                    ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 384, 0, 684, 156);
                    ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 648, 0, 684, 156);
                    ScaledActivity.setButtonLayoutTextSize(answerButtonG, 51, 906, 0, 684, 156);
                    // answerTrail is compared with correctAnswers shifted by one: trail[0] with
                    // expected[1], trail[1] with expected[2], and for sub-parts 4 to 7 trail[2]
                    // with expected[3]. correctAnswers must hold at least four entries and
                    // answerTrail three.
                    int[] trail = answerTrail;
                    int[] expected = correctAnswers;
                    switch (subPartIdx) {
                        case 1:
                            if (expected[1] == trail[0] && expected[2] == trail[1]) {
                                // An all-correct exit skips the answer writes below, but the
                                // positions already set stay in place.
                                break allCorrect;
                            }

                            this.setChoiceText(21, trail[0], answerButtonA);
                            this.setChoiceText(21, expected[1], answerButtonE);
                            this.setChoiceText(22, trail[1], answerButtonB);
                            this.setChoiceText(22, expected[2], answerButtonF);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_01_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_02_grey));
                            // A wrong pick is marked on A. A right pick goes to moveButtonToBoard
                            // together with E.
                            if (expected[1] != trail[0]) {
                                this.styleAnswerButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.styleAnswerButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            // Logging only. It reports whether answerLayout2 is visible and which
                            // layout holds E, before and after the fields are hidden.
                            System.out.println(answerLayout2.getVisibility() != View.GONE && answerLayout2.getVisibility() != View.INVISIBLE ? "!!! correctAnsParent CAN see 01" : "!!! correctAnsParent NOT see 01");
                            if (answerButtonE.getParent() == promptLayout) {
                                System.out.println("!!! wrongAnsParent 01");
                            } else if (answerButtonE.getParent() == answerLayout2) {
                                System.out.println("!!! correctAnsParent 01");
                            }
                            this.showAnswerLayout(View.GONE, View.GONE, View.GONE);
                            System.out.println(answerLayout2.getVisibility() != View.GONE && answerLayout2.getVisibility() != View.INVISIBLE ? "!!! correctAnsParent CAN see 02" : "!!! correctAnsParent NOT see 02");
                            if (answerButtonE.getParent() == promptLayout) {
                                System.out.println("!!! wrongAnsParent 02");
                            } else if (answerButtonE.getParent() == answerLayout2) {
                                System.out.println("!!! correctAnsParent 02");
                            }
                            // Returning after the all-GONE call ends the same way as break
                            // hideFields does for sub-parts 2 and 3.
                            return;
                        case 2:
                            if (expected[1] == trail[0] && expected[2] == trail[1]) {
                                break allCorrect;
                            }

                            this.setChoiceText(21, trail[0], answerButtonA);
                            this.setChoiceText(21, expected[1], answerButtonE);
                            this.setChoiceText(22, trail[1], answerButtonB);
                            this.setChoiceText(22, expected[2], answerButtonF);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_01_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_03_grey));
                            if (expected[1] != trail[0]) {
                                this.styleAnswerButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.styleAnswerButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            break hideFields;
                        case 3:
                            if (expected[1] == trail[0] && expected[2] == trail[1]) {
                                break allCorrect;
                            }

                            this.setChoiceText(22, trail[0], answerButtonA);
                            this.setChoiceText(22, expected[1], answerButtonE);
                            this.setChoiceText(22, trail[1], answerButtonB);
                            this.setChoiceText(22, expected[2], answerButtonF);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_02_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_03_grey));
                            if (expected[1] != trail[0]) {
                                this.styleAnswerButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.styleAnswerButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            break hideFields;
                        case 4:
                            if (expected[1] == trail[0] && expected[2] == trail[1] && expected[3] == trail[2]) {
                                break allCorrect;
                            }

                            this.setChoiceText(23, trail[0], answerButtonA);
                            this.setChoiceText(23, expected[1], answerButtonE);
                            this.setChoiceText(24, trail[1], answerButtonB);
                            this.setChoiceText(24, expected[2], answerButtonF);
                            this.setChoiceText(24, trail[2], answerButtonC);
                            this.setChoiceText(24, expected[3], answerButtonG);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04a_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04b_grey));
                            commentText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04c_grey));
                            if (expected[1] != trail[0]) {
                                this.styleAnswerButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.styleAnswerButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            if (expected[3] != trail[2]) {
                                this.styleAnswerButton(answerButtonC);
                            } else {
                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                            }
                            // A plain break leaves the switch, so sub-parts 4 to 7 reach the call
                            // that makes all three fields VISIBLE. commentText is filled only in
                            // these sub-parts.
                            break;
                        case 5:
                            if (expected[1] == trail[0] && expected[2] == trail[1] && expected[3] == trail[2]) {
                                break allCorrect;
                            }

                            this.setChoiceText(23, trail[0], answerButtonA);
                            this.setChoiceText(23, expected[1], answerButtonE);
                            this.setChoiceText(25, trail[1], answerButtonB);
                            this.setChoiceText(25, expected[2], answerButtonF);
                            this.setChoiceText(23, trail[2], answerButtonC);
                            this.setChoiceText(23, expected[3], answerButtonG);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04a_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04b_grey));
                            commentText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04c_grey));
                            if (expected[1] != trail[0]) {
                                this.styleAnswerButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.styleAnswerButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            if (expected[3] != trail[2]) {
                                this.styleAnswerButton(answerButtonC);
                            } else {
                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                            }
                            break;
                        case 6:
                            if (expected[1] == trail[0] && expected[2] == trail[1] && expected[3] == trail[2]) {
                                break allCorrect;
                            }

                            this.setChoiceText(23, trail[0], answerButtonA);
                            this.setChoiceText(23, expected[1], answerButtonE);
                            this.setChoiceText(24, trail[1], answerButtonB);
                            this.setChoiceText(24, expected[2], answerButtonF);
                            this.setChoiceText(25, trail[2], answerButtonC);
                            this.setChoiceText(25, expected[3], answerButtonG);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04a_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04b_grey));
                            commentText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04c_grey));
                            if (expected[1] != trail[0]) {
                                this.styleAnswerButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.styleAnswerButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            if (expected[3] != trail[2]) {
                                this.styleAnswerButton(answerButtonC);
                            } else {
                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                            }
                            break;
                        case 7:
                            if (expected[1] == trail[0] && expected[2] == trail[1] && expected[3] == trail[2]) {
                                break allCorrect;
                            }

                            this.setChoiceText(23, trail[0], answerButtonA);
                            this.setChoiceText(23, expected[1], answerButtonE);
                            this.setChoiceText(25, trail[1], answerButtonB);
                            this.setChoiceText(25, expected[2], answerButtonF);
                            this.setChoiceText(25, trail[2], answerButtonC);
                            this.setChoiceText(25, expected[3], answerButtonG);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04a_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04b_grey));
                            commentText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04c_grey));
                            if (expected[1] != trail[0]) {
                                this.styleAnswerButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.styleAnswerButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            if (expected[3] != trail[2]) {
                                this.styleAnswerButton(answerButtonC);
                            } else {
                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                            }
                            break;
                        default:
                            // Unknown sub-parts return with the part 2 layout and texts set, but
                            // with no answers and no visibility call.
                            return;
                    }

                    this.showAnswerLayout(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                    return;
                }

                showAnswerBoard:
                {
                    showPrompt:
                    {
                        // Parts up to 7, except 2 which is handled above, share this one-answer
                        // layout. Any value other than 3, 4, 5 or 7 returns after the layout is
                        // applied, with no answer filled in and no visibility change.
                        if (partIdx <= 7) {
                            ScaledActivity.setRelativeTextLayout(headerText, 57, 87, 0, 0, 0);
                            ScaledActivity.setRelativeTextLayout(feedbackText, 48, 198, 0, 0, 0);
                            feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg11));
                            ScaledActivity.setRelativeTextLayout(answerLabel, 48, 336, 0, 0, 0);
                            answerLabel.setVisibility(View.VISIBLE);
                            ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, 447, 0, 684, 156);
                            ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 447, 0, 684, 156);
                            ScaledActivity.applyRedBackground(this, answerButtonA, 105.0F);
                            ScaledActivity.applyOrangeBackground(this, answerButtonE, 105.0F);
                            answerButtonA.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                            // Padding is scaled and truncated by the cast. With scale 1.5 the left
                            // padding is 90 and the right is 127, since 127.5 is cut down.
                            answerButtonA.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                            answerButtonE.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                            answerButtonE.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                            floatingText.setVisibility(View.GONE);
                            commentText.setVisibility(View.GONE);
                            answerButtonB.setVisibility(View.GONE);
                            answerButtonC.setVisibility(View.GONE);
                            answerButtonF.setVisibility(View.GONE);
                            answerButtonG.setVisibility(View.GONE);
                            // answerLabel is cleared for parts 3 and 5, which show no grey
                            // heading.
                            if (partIdx == 3) {
                                answerLabel.setText("");
                                if (sectionThreeSelected == sectionThreeCorrect) {
                                    titleText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_03));
                                    break allCorrect;
                                }

                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_03));
                                this.setChoiceText(3, sectionThreeCorrect, answerButtonA);
                                this.setChoiceText(3, sectionThreeSelected, answerButtonE);
                            } else if (partIdx == 4) {
                                // subPartIdx 1 selects the first tempo text, and every other value
                                // selects the second.
                                answerLabel.setText(this.getString(subPartIdx == 1 ? com.alrerio.abrsm8.R.string.feature_g45_tempo_answer_01_grey_text : com.alrerio.abrsm8.R.string.feature_g45_tempo_answer_02_grey_text));
                                // Only answerKeys[1] is read as the expected tempo. It is
                                // compared with slotB.
                                if (answerKeys[1] == slotB) {
                                    System.out.println("!!! tempo correct");
                                    titleText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_04));
                                    break allCorrect;
                                }

                                System.out.println("!!! tempo wrong");
                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_04));
                                this.setChoiceText(4, slotB, answerButtonA);
                                this.setChoiceText(4, answerKeys[1], answerButtonE);
                            } else if (partIdx == 5) {
                                answerLabel.setText("");
                                if (sectionFiveSelected == sectionFiveCorrect) {
                                    titleText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_05));
                                    break allCorrect;
                                }

                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_05));
                                this.setChoiceText(5, sectionFiveCorrect, answerButtonA);
                                this.setChoiceText(5, sectionFiveSelected, answerButtonE);
                            } else {
                                if (partIdx != 7) {
                                    return;
                                }

                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_07));
                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_period_grey_text));
                                answerLabel.setVisibility(View.VISIBLE);
                                this.setChoiceText(6, answerKind, answerButtonA);
                                this.setChoiceText(6, answerArrayV[0], answerButtonE);
                                if (answerKind != answerArrayV[0]) {
                                    this.styleAnswerButton(answerButtonA);
                                } else {
                                    this.moveButtonToBoard(answerButtonA, answerButtonE);
                                }

                                // The composer row is added only for grade 7. Other grades keep B
                                // and F GONE from the reset above.
                                if (ExamConstants.examGrade == 7) {
                                    floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_composer_grey_text));
                                    ScaledActivity.setRelativeTextLayout(floatingText, 48, 789, 0, 0, 0);
                                    floatingText.setVisibility(View.VISIBLE);
                                    int composerOption = composerOptions[0];
                                    // Composer codes pack the period answer into the hundreds.
                                    // With answerArrayV[0] = 3 and composerOptions[0] = 2 the code
                                    // is 302, and composerCorrect is compared with that. The
                                    // packing is one-to-one only while composerOption stays within
                                    // 0 to 99.
                                    int expectedComposer = answerArrayV[0] * 100 + composerOption;
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonB, 51, 915, 0, 684, 156);
                                    ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                    answerButtonB.setText(ScaledActivity.createSizedSpannable(getBookLabel(composerCorrect), 48, 36));
                                    answerButtonB.setVisibility(View.VISIBLE);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 915, 0, 684, 156);
                                    ScaledActivity.applyOrangeBackground(this, answerButtonF, 105.0F);
                                    answerButtonF.setText(ScaledActivity.createSizedSpannable(getBookLabel(expectedComposer), 48, 36));
                                    answerButtonF.setVisibility(View.VISIBLE);
                                    if (composerCorrect != expectedComposer) {
                                        this.styleAnswerButton(answerButtonB);
                                        // A wrong composer pick moves B from animatedLayout to
                                        // promptLayout and hides F. B is removed from its old
                                        // parent first, because addView throws for a view that
                                        // still has one.
                                        animatedLayout.removeView(answerButtonB);
                                        promptLayout.addView(answerButtonB);
                                        answerButtonF.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                    }
                                }

                                this.showAnswerLayout(View.GONE, View.GONE, View.GONE);
                                // Part 7 always leaves here, right or wrong, so promptLayout and
                                // animatedLayout end VISIBLE. This part never calls
                                // showResultViews.
                                break showPrompt;
                            }

                            // Wrong answers for parts 3, 4 and 5 meet here and leave through
                            // hideFields.
                            this.styleAnswerButton(answerButtonA);
                            break hideFields;
                        }

                        resetFields:
                        {
                            // Any part above 7 other than 8 gets this structure review. subPartIdx
                            // selects the case, and the three-digit codes are handled separately
                            // from the one- and two-digit ones.
                            if (partIdx != 8) {
                                ScaledActivity.setRelativeTextLayout(headerText, 57, 78, 0, 0, 0);
                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_09));
                                ScaledActivity.setRelativeTextLayout(feedbackText, 48, 186, 0, 0, 0);
                                feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg13));
                                ScaledActivity.setRelativeTextLayout(answerLabel, 48, 309, 0, 0, 0);
                                answerLabel.setVisibility(View.VISIBLE);
                                ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, 405, 0, 972, 156);
                                ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 405, 0, 972, 156);
                                answerButtonD.setVisibility(View.GONE);
                                answerButtonH.setVisibility(View.GONE);
                                int[] selected = finalSlots;
                                // break pairSecond runs the shared step that moves B onto F. break
                                // hidePanel skips that step but still hides answerPanel. Both then
                                // hide the three fields and break showPrompt.
                                hidePanel:
                                {
                                    pairSecond:
                                    {
                                        // 101 is the only code that falls through to the
                                        // all-correct tail below. Every other code leaves through
                                        // one of the labelled breaks.
                                        if (subPartIdx != 101) {
                                            int[] expected = structureAnswers;
                                            if (subPartIdx == 102) {
                                                System.out.println("!!! 1b - 1s correct, 1r wrong");
                                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                this.setChoiceText(3920, selected[0], answerButtonA);
                                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                ScaledActivity.setRelativeTextLayout(floatingText, 48, 615, 0, 0, 0);
                                                floatingText.setVisibility(View.VISIBLE);
                                                floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_02_grey));
                                                ScaledActivity.setButtonLayoutTextSize(answerButtonB, 51, 711, 0, 972, 156);
                                                this.setChoiceText(3921, selected[1], answerButtonB);
                                                this.styleAnswerButton(answerButtonB);
                                                ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 711, 0, 972, 156);
                                                ScaledActivity.applyOrangeBackground(this, answerButtonF, 105.0F);
                                                answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                this.setChoiceText(3921, expected[1], answerButtonF);
                                                answerButtonB.setVisibility(View.VISIBLE);
                                            } else if (subPartIdx == 2) {
                                                System.out.println("!!! 2 - wrong section, all wrong");
                                                feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg15));
                                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                this.setChoiceText(3920, selected[0], answerButtonA);
                                                this.styleAnswerButton(answerButtonA);
                                                answerButtonB.setVisibility(View.INVISIBLE);
                                                this.showFloatingText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_02_grey));
                                                this.setChoiceText(3920, expected[0], answerButtonE);
                                                ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 711, 0, 972, 156);
                                                ScaledActivity.applyOrangeBackground(this, answerButtonF, 105.0F);
                                                answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                this.setChoiceText(3921, expected[1], answerButtonF);
                                            } else {
                                                if (subPartIdx == 3) {
                                                    System.out.println("!!! 3 - wrong section, total 2 reason");
                                                    feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg15));
                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                    this.setChoiceText(3920, selected[0], answerButtonA);
                                                    this.styleAnswerButton(answerButtonA);
                                                    answerButtonB.setVisibility(View.INVISIBLE);
                                                    this.showFloatingText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_03_grey));
                                                    this.setChoiceText(3920, expected[0], answerButtonE);
                                                    ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 711, 0, 972, 156);
                                                    ScaledActivity.applyOrangeBackground(this, answerButtonF, 105.0F);
                                                    answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                    answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                    this.setChoiceText(393, questionCode(3, expected[2]), answerButtonF);
                                                    ScaledActivity.setButtonLayoutTextSize(answerButtonG, 51, 906, 0, 972, 156);
                                                    ScaledActivity.applyOrangeBackground(this, answerButtonG, 105.0F);
                                                    answerButtonG.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                    answerButtonG.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                    this.setChoiceText(393, questionCode(3, expected[3]), answerButtonG);
                                                    answerButtonF.setVisibility(View.VISIBLE);
                                                    answerButtonG.setVisibility(View.VISIBLE);
                                                    // Sub-part 3 keeps the third field visible. It sets
                                                    // visibility itself and breaks showPrompt, which
                                                    // skips the closing all-GONE call.
                                                    this.showAnswerLayout(View.GONE, View.GONE, View.VISIBLE);
                                                    break showPrompt;
                                                }

                                                if (subPartIdx == 4) {
                                                    System.out.println("!!! 4 - wrong section, total 1 reason");
                                                    feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg15));
                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                    this.setChoiceText(3920, selected[0], answerButtonA);
                                                    this.styleAnswerButton(answerButtonA);
                                                    answerButtonB.setVisibility(View.INVISIBLE);
                                                    this.showFloatingText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_03_grey));
                                                    this.setChoiceText(3920, expected[0], answerButtonE);
                                                    ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 711, 0, 972, 156);
                                                    ScaledActivity.applyOrangeBackground(this, answerButtonF, 105.0F);
                                                    answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                    answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                    this.setChoiceText(393, questionCode(3, expected[2]), answerButtonF);
                                                } else {
                                                    // Codes up to 13 other than 2, 3, 4 and 102 land
                                                    // here, including 1, 0 and negative values. Only 5
                                                    // to 13 fill the reason buttons. After
                                                    // reasonButtons, showPromptOnly runs and
                                                    // showPrompt is left.
                                                    if (subPartIdx <= 13) {
                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                        this.setChoiceText(3920, selected[0], answerButtonA);
                                                        this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                        ScaledActivity.setRelativeTextLayout(floatingText, 48, 615, 0, 0, 0);
                                                        floatingText.setVisibility(View.VISIBLE);
                                                        floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_03_grey));
                                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 51, 711, 0, 972, 156);
                                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 711, 0, 972, 156);
                                                        answerButtonF.setVisibility(View.VISIBLE);
                                                        ScaledActivity.applyOrangeBackground(this, answerButtonF, 105.0F);
                                                        answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                        answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                        ScaledActivity.setButtonLayoutTextSize(answerButtonC, 51, 906, 0, 972, 156);
                                                        ScaledActivity.setButtonLayoutTextSize(answerButtonG, 51, 906, 0, 972, 156);
                                                        answerButtonG.setVisibility(View.VISIBLE);
                                                        ScaledActivity.applyOrangeBackground(this, answerButtonG, 105.0F);
                                                        answerButtonG.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                        answerButtonG.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                        // Breaking reasonButtons skips only the hiddenView
                                                        // step. Through that step, sub-part 5 hides
                                                        // answerPanel and sub-parts 10 and 11 hide G.
                                                        reasonButtons:
                                                        {
                                                            View hiddenView;
                                                            if (subPartIdx == 5) {
                                                                System.out.println("!!! 5 - 2s correct, 2r correct");
                                                                this.setChoiceText(393, questionCode(3, expected[2]), answerButtonB);
                                                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                this.setChoiceText(393, questionCode(3, expected[3]), answerButtonC);
                                                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                                                                hiddenView = this.answerPanel;
                                                            } else {
                                                                if (subPartIdx == 6 || subPartIdx == 7) {
                                                                    System.out.println(subPartIdx == 6
                                                                            ? "!!! 6 - 2s correct, 1r correct 1r wrong"
                                                                            : "!!! 7 - 2s correct, 2r wrong");
                                                                    int firstMatch;
                                                                    // Each pick is checked against the first expected
                                                                    // reason before the second, so when both expected
                                                                    // reasons share a code the match is recorded as 1.
                                                                    // The two picks may match the expected reasons in
                                                                    // either order.
                                                                    if (selected[2] == questionCode(3, expected[2])) {
                                                                        this.setChoiceText(393, selected[2], answerButtonB);
                                                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                        // A match on the first expected reason also hides F.
                                                                        // A match on the second leaves F in place.
                                                                        answerButtonF.setVisibility(View.GONE);
                                                                        firstMatch = 1;
                                                                    } else if (selected[2] == questionCode(3, expected[3])) {
                                                                        this.setChoiceText(393, selected[2], answerButtonB);
                                                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                        firstMatch = 2;
                                                                    } else {
                                                                        ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                                                        answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                        answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                        this.setChoiceText(393, selected[2], answerButtonB);
                                                                        this.styleAnswerButton(answerButtonB);
                                                                        firstMatch = 0;
                                                                    }

                                                                    int secondMatch;
                                                                    if (selected[3] == questionCode(3, expected[2])) {
                                                                        this.setChoiceText(393, selected[3], answerButtonC);
                                                                        this.moveButtonToBoard(answerButtonC, answerButtonG);
                                                                        secondMatch = 1;
                                                                    } else if (selected[3] == questionCode(3, expected[3])) {
                                                                        this.setChoiceText(393, selected[3], answerButtonC);
                                                                        this.moveButtonToBoard(answerButtonC, answerButtonG);
                                                                        secondMatch = 2;
                                                                    } else {
                                                                        ScaledActivity.applyRedBackground(this, answerButtonC, 105.0F);
                                                                        answerButtonC.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                        answerButtonC.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                        this.setChoiceText(393, selected[3], answerButtonC);
                                                                        this.styleAnswerButton(answerButtonC);
                                                                        secondMatch = 0;
                                                                    }

                                                                    // Picks matching neither expected reason, (0,0),
                                                                    // show both reasons on F and G. A single match shows
                                                                    // the other reason on the free button.
                                                                    Button target;
                                                                    int reason;
                                                                    if (firstMatch == 0 && secondMatch == 0) {
                                                                        this.setChoiceText(393, questionCode(3, expected[2]), answerButtonF);
                                                                        target = answerButtonG;
                                                                        reason = expected[3];
                                                                    } else if (firstMatch == 0 && secondMatch == 1) {
                                                                        target = answerButtonF;
                                                                        reason = expected[3];
                                                                    } else if (firstMatch == 0 && secondMatch == 2) {
                                                                        target = answerButtonF;
                                                                        reason = expected[2];
                                                                    } else if (firstMatch == 1 && secondMatch == 0) {
                                                                        target = answerButtonG;
                                                                        reason = expected[3];
                                                                    } else {
                                                                        // Reached when both picks matched, including when
                                                                        // both matched the same reason. No further correct
                                                                        // button is written.
                                                                        if (firstMatch != 2 || secondMatch != 0) {
                                                                            break reasonButtons;
                                                                        }
                                                                        target = answerButtonG;
                                                                        reason = expected[2];
                                                                    }
                                                                    this.setChoiceText(393, questionCode(3, reason), target);
                                                                    break reasonButtons;
                                                                }

                                                                if (subPartIdx == 8 || subPartIdx == 9) {
                                                                    System.out.println(subPartIdx == 8
                                                                            ? "!!! 8 - 2s correct, 1r correct missing 2nd r"
                                                                            : "!!! 9 - 2s correct, 1r wrong missing 2nd r");
                                                                    int firstMatch;
                                                                    if (selected[2] == questionCode(3, expected[2])) {
                                                                        this.setChoiceText(393, selected[2], answerButtonB);
                                                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                        answerButtonF.setVisibility(View.GONE);
                                                                        firstMatch = 1;
                                                                    } else if (selected[2] == questionCode(3, expected[3])) {
                                                                        this.setChoiceText(393, selected[2], answerButtonB);
                                                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                        firstMatch = 2;
                                                                    } else {
                                                                        ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                                                        answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                        answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                        this.setChoiceText(393, selected[2], answerButtonB);
                                                                        this.styleAnswerButton(answerButtonB);
                                                                        firstMatch = 0;
                                                                    }
                                                                    answerButtonB.setVisibility(View.VISIBLE);
                                                                    answerButtonC.setVisibility(View.GONE);
                                                                    Button target;
                                                                    int reason;
                                                                    // Sub-parts 8 and 9 have one pick, so G always shows
                                                                    // the expected reason that pick did not match. With
                                                                    // no match, F also shows the first reason.
                                                                    if (firstMatch == 0) {
                                                                        this.setChoiceText(393, questionCode(3, expected[2]), answerButtonF);
                                                                        target = answerButtonG;
                                                                        reason = expected[3];
                                                                    } else if (firstMatch == 1) {
                                                                        target = answerButtonG;
                                                                        reason = expected[3];
                                                                    } else {
                                                                        if (firstMatch != 2) {
                                                                            break reasonButtons;
                                                                        }
                                                                        target = answerButtonG;
                                                                        reason = expected[2];
                                                                    }
                                                                    this.setChoiceText(393, questionCode(3, reason), target);
                                                                    break reasonButtons;
                                                                }

                                                                if (subPartIdx != 10 && subPartIdx != 11) {
                                                                    if (subPartIdx == 12) {
                                                                        System.out.println("!!! 12 - 2s correct, 1r correct");
                                                                        this.setChoiceText(393, questionCode(3, expected[2]), answerButtonB);
                                                                        // Sub-part 12 leaves through pairSecond. It reuses
                                                                        // the all-correct tail that moves B onto F and hides
                                                                        // answerPanel, and showPromptOnly is not called.
                                                                        break pairSecond;
                                                                    }

                                                                    if (subPartIdx == 13) {
                                                                        System.out.println("!!! 13 - 2s correct, 1r wrong, total 1 reason");
                                                                        this.setChoiceText(393, selected[2], answerButtonB);
                                                                        this.styleButton(answerButtonB);
                                                                        ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                                                        answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                        answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                        this.setChoiceText(393, selected[2], answerButtonB);
                                                                        this.styleAnswerButton(answerButtonB);
                                                                        this.setChoiceText(393, questionCode(3, expected[2]), answerButtonF);
                                                                        // Sub-part 13 leaves through resetFields, so the
                                                                        // closing all-GONE call runs and showPromptOnly is
                                                                        // skipped.
                                                                        break resetFields;
                                                                    }

                                                                    // Any other code up to 13 ends here. A is already
                                                                    // placed on the board and no reason buttons are
                                                                    // filled.
                                                                    break showPrompt;
                                                                }

                                                                System.out.println(subPartIdx == 10
                                                                        ? "!!! 10 - 2s correct, 1r correct selected extract 2nd r, total 1 reason"
                                                                        : "!!! 11 - 2s correct, 2r wrong, total 1 reason");
                                                                // For 10 and 11 a pick counts if it equals either
                                                                // expected reason. Only F receives a correct value,
                                                                // because G is hidden below.
                                                                if (selected[2] == questionCode(3, expected[2])) {
                                                                    this.setChoiceText(393, selected[2], answerButtonB);
                                                                    this.styleButton(answerButtonB);
                                                                } else if (selected[2] == questionCode(3, expected[3])) {
                                                                    this.setChoiceText(393, selected[2], answerButtonB);
                                                                    this.styleButton(answerButtonB);
                                                                } else {
                                                                    ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                                                    answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.setChoiceText(393, selected[2], answerButtonB);
                                                                    this.styleAnswerButton(answerButtonB);
                                                                }

                                                                if (selected[3] == questionCode(3, expected[2])) {
                                                                    this.setChoiceText(393, selected[3], answerButtonC);
                                                                    this.styleButton(answerButtonC);
                                                                } else if (selected[3] == questionCode(3, expected[3])) {
                                                                    this.setChoiceText(393, selected[3], answerButtonC);
                                                                    this.styleButton(answerButtonC);
                                                                } else {
                                                                    ScaledActivity.applyRedBackground(this, answerButtonC, 105.0F);
                                                                    answerButtonC.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonC.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.setChoiceText(393, selected[3], answerButtonC);
                                                                    this.styleAnswerButton(answerButtonC);
                                                                }

                                                                this.setChoiceText(393, questionCode(3, expected[2]), answerButtonF);
                                                                hiddenView = answerButtonG;
                                                            }
                                                            hiddenView.setVisibility(View.GONE);
                                                        }
                                                        this.showPromptOnly();
                                                        break showPrompt;
                                                    }

                                                    if (subPartIdx <= 15) {
                                                        System.out.println(subPartIdx == 14
                                                                ? "!!! 14 - wrong section -> answer display (2r)"
                                                                : "!!! 15 - wrong section -> answer display (1r)");
                                                        feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg15));
                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                        this.setChoiceText(3920, selected[0], answerButtonA);
                                                        this.styleAnswerButton(answerButtonA);
                                                        answerButtonB.setVisibility(View.INVISIBLE);
                                                        this.showFloatingText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_04_grey));
                                                        this.setChoiceText(3920, expected[0], answerButtonE);
                                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 711, 0, 972, 156);
                                                        ScaledActivity.applyOrangeBackground(this, answerButtonF, 105.0F);
                                                        answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                        answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                        this.setChoiceText(3920, 1, answerButtonF);
                                                    } else {
                                                        // 141 and 151 switch to the second-section text and
                                                        // drop floatingText. 141 shows two expected reasons,
                                                        // expected[5] on E and expected[6] on F. 151 shows
                                                        // only E.
                                                        if (subPartIdx == 141 || subPartIdx == 151) {
                                                            feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
                                                            System.out.println(subPartIdx == 141 ? "!!! 141 - 141 part2"
                                                                    : "!!! 151 - 151 part2");
                                                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_09_grey));
                                                            floatingText.setVisibility(View.GONE);
                                                            this.setChoiceText(393, questionCode(3, expected[5]), answerButtonE);
                                                            if (subPartIdx == 141) {
                                                                ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 600, 0, 972, 156);
                                                                this.setChoiceText(393, questionCode(3, expected[6]), answerButtonF);
                                                                answerButtonF.setVisibility(View.VISIBLE);
                                                                break showPrompt;
                                                            }
                                                            answerButtonF.setVisibility(View.GONE);
                                                            break showPrompt;
                                                        }

                                                        // Codes 16 to 24 differ only in what they log. All
                                                        // show the section pick and the similar/different
                                                        // row, then leave through hidePanel, so B is not
                                                        // moved onto F.
                                                        if (subPartIdx <= 24) {
                                                            if (subPartIdx == 16) {
                                                                System.out.println("!!! 16 - 3s correct, similar/different section correct, 2r correct, total 2 reason");
                                                            } else if (subPartIdx == 17) {
                                                                System.out.println("!!! 17 - 3s correct, similar/different section correct, 1r correct 1r wrong, total 2 reason");
                                                            } else if (subPartIdx == 18) {
                                                                System.out.println("!!! 18 - 3s correct, similar/different section correct, 2r incorrect (difference)");
                                                            } else if (subPartIdx == 19) {
                                                                System.out.println("!!! 19 - 3s correct, similar/different section correct, 1r correct missing 2nd r, total 2 reason");
                                                            } else if (subPartIdx == 20) {
                                                                System.out.println("!!! 20 - 3s correct, similar/different section correct, 1r wrong missing 2nd r, total 2 reason");
                                                            } else if (subPartIdx == 21) {
                                                                System.out.println("!!! 21 - 3s correct, similar/different section correct, 1r correct 1r wrong, total 1 reason");
                                                            } else if (subPartIdx == 22) {
                                                                System.out.println("!!! 22 - 3s correct, similar/different section correct, 2r wrong, total 1 reason");
                                                            } else if (subPartIdx == 23) {
                                                                System.out.println("!!! 23 - 3s correct, similar/different section correct, 1r correct, total 1 reason");
                                                            } else if (subPartIdx == 24) {
                                                                System.out.println("!!! 24 - 3s correct, similar/different section correct, 1r wrong, total 1 reason");
                                                            }
                                                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                            this.setChoiceText(3920, selected[0], answerButtonA);
                                                            this.styleButton(answerButtonA);
                                                            ScaledActivity.setRelativeTextLayout(floatingText, 48, 615, 0, 0, 0);
                                                            floatingText.setVisibility(View.VISIBLE);
                                                            ScaledActivity.setButtonLayoutTextSize(answerButtonB, 51, 711, 0, 972, 156);
                                                            this.styleButton(answerButtonB);
                                                            // sectionSimilarity 0 pairs with option 2 and any
                                                            // other value with option 1. The same pairing is
                                                            // used in every later similar/different branch.
                                                            if (sectionSimilarity == 0) {
                                                                floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_05_grey));
                                                                this.setChoiceText(3920, 2, answerButtonB);
                                                                break hidePanel;
                                                            }
                                                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_04_grey));
                                                            this.setChoiceText(3920, 1, answerButtonB);
                                                            break hidePanel;
                                                        }

                                                        // Every code from 161 to 241 enters here, not only
                                                        // the ones listed. Unlisted codes take the final
                                                        // else with both matches at 0, so E and F show
                                                        // expected[5] and expected[6].
                                                        if (subPartIdx >= 161 && subPartIdx <= 241) {
                                                            if (sectionSimilarity == 0) {
                                                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_07_grey));
                                                            } else {
                                                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_08_grey));
                                                            }
                                                            floatingText.setVisibility(View.GONE);
                                                            ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, 405, 0, 972, 156);
                                                            ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 405, 0, 972, 156);
                                                            ScaledActivity.setButtonLayoutTextSize(answerButtonB, 51, 600, 0, 972, 156);
                                                            ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 600, 0, 972, 156);
                                                            int secondMatch;
                                                            int firstMatch;
                                                            if (subPartIdx == 161) {
                                                                this.setChoiceText(393, questionCode(3, expected[5]), answerButtonA);
                                                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                this.setChoiceText(393, questionCode(3, expected[6]), answerButtonB);
                                                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                secondMatch = 0;
                                                                firstMatch = 0;
                                                            } else if (subPartIdx == 171 || subPartIdx == 181 || subPartIdx == 191 || subPartIdx == 201) {
                                                                if (selected[5] == questionCode(3, expected[5])) {
                                                                    this.setChoiceText(393, selected[5], answerButtonA);
                                                                    this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                    answerButtonE.setVisibility(View.GONE);
                                                                    firstMatch = 1;
                                                                } else if (selected[5] == questionCode(3, expected[6])) {
                                                                    this.setChoiceText(393, selected[5], answerButtonA);
                                                                    this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                    answerButtonE.setVisibility(View.GONE);
                                                                    firstMatch = 2;
                                                                } else {
                                                                    ScaledActivity.applyRedBackground(this, answerButtonA, 105.0F);
                                                                    answerButtonA.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonA.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.setChoiceText(393, selected[5], answerButtonA);
                                                                    this.styleAnswerButton(answerButtonA);
                                                                    firstMatch = 0;
                                                                }

                                                                if (selected[6] == questionCode(3, expected[5])) {
                                                                    this.setChoiceText(393, selected[6], answerButtonB);
                                                                    this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                    secondMatch = 1;
                                                                } else if (selected[6] == questionCode(3, expected[6])) {
                                                                    this.setChoiceText(393, selected[6], answerButtonB);
                                                                    this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                    secondMatch = 2;
                                                                } else {
                                                                    ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                                                    answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.setChoiceText(393, selected[6], answerButtonB);
                                                                    this.styleAnswerButton(answerButtonB);
                                                                    secondMatch = 0;
                                                                }
                                                            } else if (subPartIdx == 211) {
                                                                // With sectionSimilarity 0, A must show the pick
                                                                // that matches. If only the second pick matches, the
                                                                // two are swapped. If neither matches, A and B keep
                                                                // the values they had before.
                                                                if (sectionSimilarity == 0) {
                                                                    if (selected[5] != questionCode(3, expected[5]) && selected[5] != questionCode(3, expected[6])) {
                                                                        if (selected[6] == questionCode(3, expected[5])
                                                                                || selected[6] == questionCode(3, expected[6])) {
                                                                            this.setChoiceText(393, selected[6], answerButtonA);
                                                                            this.setChoiceText(393, selected[5], answerButtonB);
                                                                        }
                                                                    } else {
                                                                        this.setChoiceText(393, selected[5], answerButtonA);
                                                                        this.setChoiceText(393, selected[6], answerButtonB);
                                                                    }
                                                                    secondMatch = 0;
                                                                    firstMatch = 0;
                                                                } else {
                                                                    // With a nonzero sectionSimilarity the one accepted
                                                                    // answer is questionCode(2, expected[7]), and it
                                                                    // may be either pick. Setting both matches to -1
                                                                    // makes the table below write nothing.
                                                                    if (selected[5] == questionCode(2, expected[7])) {
                                                                        this.setChoiceText(393, questionCode(2, expected[7]), answerButtonA);
                                                                        this.setChoiceText(393, selected[6], answerButtonB);
                                                                    } else if (selected[6] == questionCode(2, expected[7])) {
                                                                        this.setChoiceText(393, questionCode(2, expected[7]), answerButtonA);
                                                                        this.setChoiceText(393, selected[5], answerButtonB);
                                                                    }
                                                                    secondMatch = -1;
                                                                    firstMatch = -1;
                                                                }
                                                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                                                answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                this.styleAnswerButton(answerButtonB);
                                                                // Sub-part 211 hides both correction buttons, so
                                                                // only A, placed as right, and B, marked wrong,
                                                                // remain.
                                                                answerButtonE.setVisibility(View.GONE);
                                                                answerButtonF.setVisibility(View.GONE);
                                                            } else if (subPartIdx == 221 || subPartIdx == 241) {
                                                                this.setChoiceText(393, selected[5], answerButtonA);
                                                                ScaledActivity.applyRedBackground(this, answerButtonA, 105.0F);
                                                                answerButtonA.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                answerButtonA.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                this.styleAnswerButton(answerButtonA);
                                                                if (subPartIdx == 221) {
                                                                    this.setChoiceText(393, selected[6], answerButtonB);
                                                                    ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                                                    answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.styleAnswerButton(answerButtonB);
                                                                } else {
                                                                    // Sub-part 241 has a single pick, so B is hidden.
                                                                    // For both 221 and 241, F is hidden below.
                                                                    answerButtonB.setVisibility(View.GONE);
                                                                }
                                                                if (sectionSimilarity == 0) {
                                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_07_grey));
                                                                    firstMatch = 0;
                                                                    secondMatch = 0;
                                                                } else {
                                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_08_grey));
                                                                    this.setChoiceText(393, questionCode(2, expected[7]), answerButtonE);
                                                                    // -1 stops the table below from writing another
                                                                    // reason. E already holds the similarity answer.
                                                                    firstMatch = -1;
                                                                    secondMatch = -1;
                                                                }
                                                                answerButtonF.setVisibility(View.GONE);
                                                            } else {
                                                                if (subPartIdx == 231) {
                                                                    this.setChoiceText(393, selected[5], answerButtonA);
                                                                    this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                    if (sectionSimilarity == 0) {
                                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_07_grey));
                                                                    } else {
                                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_08_grey));
                                                                    }
                                                                    answerButtonB.setVisibility(View.GONE);
                                                                    answerButtonF.setVisibility(View.GONE);
                                                                }
                                                                secondMatch = 0;
                                                                firstMatch = 0;
                                                            }
                                                            // 191 and 201 judge only the first pick. B is hidden
                                                            // and secondMatch is forced to 0, so the table
                                                            // treats the second reason as still outstanding.
                                                            if (subPartIdx == 191 || subPartIdx == 201) {
                                                                answerButtonB.setVisibility(View.GONE);
                                                                secondMatch = 0;
                                                            }
                                                            Button target;
                                                            int reason;
                                                            // Same table as on the first screen, moved to E and
                                                            // F with expected[5] and expected[6].
                                                            if (firstMatch == 0 && secondMatch == 0) {
                                                                this.setChoiceText(393, questionCode(3, expected[5]), answerButtonE);
                                                                target = answerButtonF;
                                                                reason = expected[6];
                                                            } else if (firstMatch == 0 && secondMatch == 1) {
                                                                target = answerButtonE;
                                                                reason = expected[6];
                                                            } else if (firstMatch == 0 && secondMatch == 2) {
                                                                target = answerButtonE;
                                                                reason = expected[5];
                                                            } else if (firstMatch == 1 && secondMatch == 0) {
                                                                target = answerButtonF;
                                                                reason = expected[6];
                                                            } else {
                                                                if (firstMatch != 2 || secondMatch != 0) {
                                                                    break resetFields;
                                                                }
                                                                target = answerButtonF;
                                                                reason = expected[5];
                                                            }
                                                            this.setChoiceText(393, questionCode(3, reason), target);
                                                            break resetFields;
                                                        }

                                                        // Values above 26 not caught earlier end here. Only
                                                        // 251 to 261 rewrite the screen, and 261 is the only
                                                        // one that also shows expected[6] on F.
                                                        if (subPartIdx > 26) {
                                                            if (subPartIdx >= 251 && subPartIdx <= 261) {
                                                                feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
                                                                if (sectionSimilarity == 0) {
                                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_07_grey));
                                                                    this.setChoiceText(393, questionCode(3, expected[5]), answerButtonE);
                                                                    if (subPartIdx != 261) {
                                                                        answerButtonF.setVisibility(View.GONE);
                                                                    } else {
                                                                        this.setChoiceText(393, questionCode(3, expected[6]), answerButtonF);
                                                                    }
                                                                } else {
                                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_08_grey));
                                                                    this.setChoiceText(393, questionCode(2, expected[7]), answerButtonE);
                                                                    if (subPartIdx != 261) {
                                                                        answerButtonF.setVisibility(View.GONE);
                                                                    } else {
                                                                        this.setChoiceText(393, questionCode(3, expected[6]), answerButtonF);
                                                                    }
                                                                }
                                                                answerButtonE.setVisibility(View.VISIBLE);
                                                                answerButtonA.setVisibility(View.GONE);
                                                                floatingText.setVisibility(View.GONE);
                                                                ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 600, 0, 972, 156);
                                                            }
                                                            break showPrompt;
                                                        }

                                                        // Only 25 and 26 reach this code.
                                                        System.out.println(subPartIdx == 25
                                                                ? "!!! 25 - 3s correct, similar/different section wrong, 1r wrong, total 1 reason"
                                                                : "!!! 3s correct, similar/different section wrong, \u2014 show correct reason directly, total 2 reason");
                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                        this.setChoiceText(3920, selected[0], answerButtonA);
                                                        this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                        ScaledActivity.setRelativeTextLayout(floatingText, 48, 615, 0, 0, 0);
                                                        floatingText.setVisibility(View.VISIBLE);
                                                        if (sectionSimilarity == 0) {
                                                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_05_grey));
                                                            this.setChoiceText(3920, 2, answerButtonB);
                                                        } else {
                                                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_04_grey));
                                                            this.setChoiceText(3920, 1, answerButtonB);
                                                        }
                                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 51, 711, 0, 972, 156);
                                                        this.setChoiceText(3920, selected[4], answerButtonB);
                                                        ScaledActivity.applyRedBackground(this, answerButtonB, 105.0F);
                                                        answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                        answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                        this.styleAnswerButton(answerButtonB);
                                                        // A selected[4] of -1 means there was no
                                                        // similar/different pick, and F is given no value. A
                                                        // pick equal to the expected option also leaves F
                                                        // unchanged.
                                                        if (sectionSimilarity == 0 && selected[4] != -1) {
                                                            System.out.println("!!! Different");
                                                            if (selected[4] != 2) {
                                                                System.out.println("!!! Wrong");
                                                                this.setChoiceText(3920, 2, answerButtonF);
                                                            }
                                                        } else if (selected[4] != -1) {
                                                            System.out.println("!!! Similar");
                                                            if (selected[4] != 1) {
                                                                System.out.println("!!! Wrong");
                                                                this.setChoiceText(3920, 1, answerButtonF);
                                                            }
                                                        }
                                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 51, 711, 0, 972, 156);
                                                        ScaledActivity.applyOrangeBackground(this, answerButtonF, 105.0F);
                                                        answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                        answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                    }
                                                }
                                            }
                                            // Shared tail for 102, 2, 4, 14, 15, 25 and 26. F is
                                            // shown, and break resetFields lets the closing
                                            // all-GONE call run.
                                            answerButtonF.setVisibility(View.VISIBLE);
                                            break resetFields;
                                        }

                                        System.out.println("!!! 1a - all correct");
                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                        this.setChoiceText(3920, selected[0], answerButtonA);
                                        this.moveButtonToBoard(answerButtonA, answerButtonE);
                                        ScaledActivity.setRelativeTextLayout(floatingText, 48, 615, 0, 0, 0);
                                        floatingText.setVisibility(View.VISIBLE);
                                        floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_02_grey));
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 51, 711, 0, 972, 156);
                                        this.setChoiceText(3921, selected[1], answerButtonB);
                                    }
                                    this.moveButtonToBoard(answerButtonB, answerButtonF);
                                }
                                // Every pairSecond and hidePanel exit hides answerPanel before the
                                // fields are hidden.
                                this.answerPanel.setVisibility(View.GONE);
                                this.showAnswerLayout(View.GONE, View.GONE, View.GONE);
                                break showPrompt;
                            }

                            ScaledActivity.setRelativeTextLayout(headerText, 57, 87, 0, 0, 0);
                            headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_08));
                            ScaledActivity.setRelativeTextLayout(feedbackText, 48, 198, 0, 0, 0);
                            feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg13));
                            // Chosen and correct buttons are paired as A with E, B with F, C with
                            // G and D with H. The review keeps this pairing throughout.
                            this.styleOptionButtons(answerButtonA, answerButtonE);
                            this.styleOptionButtons(answerButtonB, answerButtonF);
                            this.styleOptionButtons(answerButtonC, answerButtonG);
                            this.styleOptionButtons(answerButtonD, answerButtonH);
                            int[] expected = answerPair;
                            int[] chosen = answerLog;
                            // Texture sub-parts fall into five bands: 4 and below, 5 to 7, 8 to
                            // 11, 12, and 13 upward. Every value lands in one of them.
                            if (subPartIdx > 4) {
                                if (subPartIdx <= 7) {
                                    System.out.println(subPartIdx == 5 ? "!!! 5 - selected 2 type, all wrong, \u2014 show correct 1t1r"
                                            : subPartIdx == 6
                                            ? "!!! 6 - selected 2 type, 1t1r correct, 2t2r wrong, \u2014 show correct 1t1r"
                                            : "!!! 7 - selected 2 type, 1t correct, 1r2t2r wrong, \u2014 show correct 1t1r");
                                    ScaledActivity.setRelativeTextLayout(answerLabel, 48, 282, 0, 0, 0);
                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_02_grey));
                                    // The move persists after the method returns. Any later call
                                    // that removes answerLabel from promptLayout again must find
                                    // it there, or the following addView throws.
                                    promptLayout.removeView(answerLabel);
                                    animatedLayout.addView(answerLabel);
                                    answerLabel.setVisibility(View.VISIBLE);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonC, 51, 738, 0, 972, 156);
                                    // textureLayout 1 changes only the second layout value of the
                                    // reason buttons, 32 instead of 48. Type buttons always use
                                    // 51.
                                    if (ExamConstants.sectionNumber == 1) {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonD, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonD, 48, 915, 0, 972, 156);
                                    }

                                    floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_01_grey));
                                    ScaledActivity.setRelativeTextLayout(floatingText, 48, 654, 0, 0, 0);
                                    // floatingText is moved into answerLayout2. As with
                                    // answerLabel, it has to be a child of promptLayout at this
                                    // point, or addView throws.
                                    promptLayout.removeView(floatingText);
                                    answerLayout2.addView(floatingText);
                                    floatingText.setVisibility(View.VISIBLE);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 393, 0, 972, 156);
                                    if (ExamConstants.sectionNumber == 1) {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 32, 750, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 48, 750, 0, 972, 156);
                                    }

                                    this.setChoiceText(381, chosen[1], answerButtonA);
                                    this.setChoiceText(382, chosen[2], answerButtonB);
                                    this.setChoiceText(381, chosen[3], answerButtonC);
                                    this.setChoiceText(382, chosen[4], answerButtonD);
                                    this.setChoiceText(381, expected[1], answerButtonE);
                                    // Expected reasons in answerPair are stored raw and pass
                                    // through convertTextureAnswerA together with their type.
                                    // Chosen reasons in answerLog are compared without conversion,
                                    // so they must already be in the converted form.
                                    int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                                    this.setChoiceText(382, firstReason, answerButtonF);
                                    if (subPartIdx == 5) {
                                        this.styleAnswerButton(answerButtonA);
                                        this.styleAnswerButton(answerButtonB);
                                        this.styleAnswerButton(answerButtonC);
                                        this.styleAnswerButton(answerButtonD);
                                    } else if (layoutMode != 1) {
                                        if (chosen[3] == expected[1]) {
                                            this.styleButton(answerButtonC);
                                        } else {
                                            this.styleAnswerButton(answerButtonC);
                                        }

                                        if (chosen[4] == firstReason) {
                                            this.styleButton(answerButtonD);
                                        } else {
                                            this.styleAnswerButton(answerButtonD);
                                        }

                                        this.styleAnswerButton(answerButtonA);
                                        this.styleAnswerButton(answerButtonB);
                                    } else {
                                        if (chosen[1] == expected[1]) {
                                            this.styleButton(answerButtonA);
                                        } else {
                                            this.styleAnswerButton(answerButtonA);
                                        }

                                        if (chosen[2] == firstReason) {
                                            this.styleButton(answerButtonB);
                                        } else {
                                            this.styleAnswerButton(answerButtonB);
                                        }

                                        this.styleAnswerButton(answerButtonC);
                                        this.styleAnswerButton(answerButtonD);
                                    }

                                    this.showPromptOnly();
                                    answerButtonG.setVisibility(View.GONE);
                                    answerButtonH.setVisibility(View.GONE);
                                    // Skips the all-GONE showAnswerLayout call and the
                                    // promptLayout step. Only animatedLayout is made VISIBLE.
                                    break showAnswerBoard;
                                }

                                if (subPartIdx <= 11) {
                                    System.out.println(subPartIdx == 9 ? "!!! 9 - 1t1r2t correct, 2r wrong"
                                            : subPartIdx == 10 ? "!!! 10 - 1t2t correct, 1r2r wrong"
                                            : "!!! 11 - 1t correct, 1r2t2r wrong");
                                    ScaledActivity.setRelativeTextLayout(answerLabel, 48, 282, 0, 0, 0);
                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_02_grey));
                                    answerLabel.setVisibility(View.VISIBLE);
                                    floatingText.setVisibility(View.GONE);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonC, 51, 738, 0, 972, 156);
                                    if (ExamConstants.sectionNumber == 1) {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonD, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonD, 48, 915, 0, 972, 156);
                                    }

                                    // A and C leave animatedLayout before it is made INVISIBLE, so
                                    // the chosen types are still drawn from promptLayout.
                                    // removeView must come before addView, because
                                    // ViewGroup.addView throws IllegalStateException for a child
                                    // that still has a parent.
                                    animatedLayout.removeView(answerButtonA);
                                    promptLayout.addView(answerButtonA);
                                    animatedLayout.removeView(answerButtonC);
                                    promptLayout.addView(answerButtonC);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonG, 51, 738, 0, 972, 156);
                                    if (ExamConstants.sectionNumber == 1) {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonH, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonH, 48, 915, 0, 972, 156);
                                    }

                                    answerButtonD.setVisibility(View.VISIBLE);
                                    answerButtonH.setVisibility(View.VISIBLE);
                                    this.setChoiceText(381, chosen[1], answerButtonA);
                                    // A right type hides the correction button E, so only wrong
                                    // picks show a correct value beside them.
                                    if (chosen[1] == expected[1]) {
                                        this.styleButton(answerButtonA);
                                        answerButtonE.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.styleAnswerButton(answerButtonA);
                                        this.setChoiceText(381, expected[1], answerButtonE);
                                    }

                                    this.setChoiceText(381, chosen[3], answerButtonC);
                                    if (chosen[3] == expected[3]) {
                                        this.styleButton(answerButtonC);
                                        answerButtonG.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.styleAnswerButton(answerButtonC);
                                        this.setChoiceText(381, expected[3], answerButtonG);
                                    }

                                    int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                                    int secondReason = this.convertTextureAnswerA(expected[3], expected[4]);
                                    this.setChoiceText(382, chosen[2], answerButtonB);
                                    // A reason counts only when its own type is also right.
                                    // chosen[2] equal to firstReason is still marked wrong if
                                    // chosen[1] differs from expected[1]. On a right pick the
                                    // correction button F is hidden.
                                    if (chosen[2] == firstReason && chosen[1] == expected[1]) {
                                        this.styleButton(answerButtonB);
                                        answerButtonF.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.styleAnswerButton(answerButtonB);
                                        this.setChoiceText(382, firstReason, answerButtonF);
                                    }

                                    this.setChoiceText(382, chosen[4], answerButtonD);
                                    if (chosen[4] == secondReason && chosen[3] == expected[3]) {
                                        this.styleButton(answerButtonD);
                                        answerButtonH.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.styleAnswerButton(answerButtonD);
                                        this.setChoiceText(382, secondReason, answerButtonH);
                                    }

                                    this.showPromptOnly();
                                    // Returns directly, so none of the closing visibility steps
                                    // run. animatedLayout stays INVISIBLE, and an invisible parent
                                    // hides all of its children. Only views held in other layouts,
                                    // such as A and C moved above, stay on screen.
                                    animatedLayout.setVisibility(View.INVISIBLE);
                                    return;
                                }

                                if (subPartIdx == 12) {
                                    System.out.println("!!! 12 - 1t1r2t2r, all wrong");
                                    ScaledActivity.setRelativeTextLayout(answerLabel, 48, 282, 0, 0, 0);
                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_02_grey));
                                    answerLabel.setVisibility(View.VISIBLE);
                                    floatingText.setVisibility(View.GONE);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonC, 51, 738, 0, 972, 156);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonG, 51, 738, 0, 972, 156);
                                    if (ExamConstants.sectionNumber == 1) {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonD, 32, 915, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonH, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonD, 48, 915, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonH, 48, 915, 0, 972, 156);
                                    }

                                    answerButtonD.setVisibility(View.VISIBLE);
                                    answerButtonH.setVisibility(View.VISIBLE);
                                    this.setChoiceText(381, chosen[1], answerButtonA);
                                    this.styleAnswerButton(answerButtonA);
                                    this.setChoiceText(381, expected[1], answerButtonE);
                                    this.setChoiceText(381, chosen[3], answerButtonC);
                                    this.styleAnswerButton(answerButtonC);
                                    this.setChoiceText(381, expected[3], answerButtonG);
                                    int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                                    int secondReason = this.convertTextureAnswerA(expected[3], expected[4]);
                                    this.setChoiceText(382, chosen[2], answerButtonB);
                                    this.styleAnswerButton(answerButtonB);
                                    this.setChoiceText(382, firstReason, answerButtonF);
                                    this.setChoiceText(382, chosen[4], answerButtonD);
                                    this.styleAnswerButton(answerButtonD);
                                    this.setChoiceText(382, secondReason, answerButtonH);
                                } else {
                                    // Sub-part 13 places the type and the reason at 375 and 738.
                                    // Every higher value uses 393 and 750, but only exactly 14
                                    // hides G and H afterwards.
                                    int typeTop;
                                    int reasonTop;
                                    if (subPartIdx == 13) {
                                        System.out.println("!!! 13 - selected 1 type, 1t1r correct, missing 2t2r");
                                        typeTop = 375;
                                        reasonTop = 738;
                                    } else {
                                        System.out.println("!!! 14 - selected 1 type, 1t1r wrong, missing 2t2r");
                                        reasonTop = 750;
                                        typeTop = 393;
                                    }

                                    floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_01_grey));
                                    ScaledActivity.setRelativeTextLayout(floatingText, 48, 654, 0, 0, 0);
                                    floatingText.setVisibility(View.VISIBLE);
                                    // floatingText goes to animatedLayout here, whereas sub-parts
                                    // 5 to 7 move it to answerLayout2. Its parent after this call
                                    // depends on which texture case ran last.
                                    promptLayout.removeView(floatingText);
                                    animatedLayout.addView(floatingText);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, typeTop, 0, 972, 156);
                                    if (ExamConstants.sectionNumber == 1) {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 32, reasonTop, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonB, 48, reasonTop, 0, 972, 156);
                                    }

                                    answerButtonC.setVisibility(View.INVISIBLE);
                                    answerButtonD.setVisibility(View.INVISIBLE);
                                    ScaledActivity.setRelativeTextLayout(answerLabel, 48, 282, 0, 0, 0);
                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_02_grey));
                                    answerLabel.setVisibility(View.VISIBLE);
                                    // answerLabel goes to answerLayout2 here, whereas sub-parts 5
                                    // to 7 move it to animatedLayout. The same remove-then-add
                                    // order is required.
                                    promptLayout.removeView(answerLabel);
                                    answerLayout2.addView(answerLabel);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayoutTextSize(answerButtonG, 51, 738, 0, 972, 156);
                                    if (ExamConstants.sectionNumber == 1) {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonH, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonF, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayoutTextSize(answerButtonH, 48, 915, 0, 972, 156);
                                    }

                                    answerButtonG.setVisibility(View.VISIBLE);
                                    answerButtonH.setVisibility(View.VISIBLE);
                                    int chosenType = chosen[1];
                                    int firstType = expected[1];
                                    // The single chosen type is accepted if it equals either
                                    // expected type, in either order. When both expected types are
                                    // equal, E is the button styled.
                                    if (chosenType != firstType && chosenType != expected[3]) {
                                        this.styleAnswerButton(answerButtonA);
                                    } else {
                                        this.styleButton(chosenType == firstType ? answerButtonE : answerButtonG);
                                        this.styleButton(answerButtonA);
                                    }

                                    this.setChoiceText(381, chosen[1], answerButtonA);
                                    this.setChoiceText(381, expected[1], answerButtonE);
                                    this.setChoiceText(381, expected[3], answerButtonG);
                                    int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                                    int secondReason = this.convertTextureAnswerA(expected[3], expected[4]);
                                    int chosenReason = chosen[2];
                                    // A chosen reason must belong to the type it was picked with:
                                    // firstReason only together with expected[1], and secondReason
                                    // only together with expected[3]. If both expected types are
                                    // equal and the reason equals secondReason, the inner test
                                    // marks B wrong even though this test passed.
                                    if (chosenReason == firstReason && chosen[1] == expected[1] || chosenReason == secondReason && chosen[1] == expected[3]) {
                                        int expectedFirstType = expected[1];
                                        if (expectedFirstType != expected[3] || chosenReason != secondReason) {
                                            // F is styled for a match on the first expected pair,
                                            // and H otherwise.
                                            this.styleButton(chosenReason == firstReason && chosen[1] == expectedFirstType ? answerButtonF : answerButtonH);
                                            this.styleButton(answerButtonB);
                                        } else {
                                            this.styleAnswerButton(answerButtonB);
                                        }
                                    } else {
                                        this.styleAnswerButton(answerButtonB);
                                    }

                                    this.setChoiceText(382, chosen[2], answerButtonB);
                                    this.setChoiceText(382, firstReason, answerButtonF);
                                    this.setChoiceText(382, secondReason, answerButtonH);
                                    if (subPartIdx == 14) {
                                        answerButtonG.setVisibility(View.INVISIBLE);
                                        answerButtonH.setVisibility(View.INVISIBLE);
                                    }
                                }

                                this.showPromptOnly();
                                // Same exit as sub-parts 5 to 7.
                                break showAnswerBoard;
                            }

                            System.out.println(subPartIdx == 2 ? "!!! 2 - 1t correct, 1r wrong, total 1"
                                    : subPartIdx == 3 ? "!!! 3 - 1t wrong, 1r correct, total 1"
                                    : "!!! 4 - 1t1r, all wrong, total 1");
                            answerLabel.setVisibility(View.GONE);
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_01_grey));
                            ScaledActivity.setRelativeTextLayout(floatingText, 48, 654, 0, 0, 0);
                            floatingText.setVisibility(View.VISIBLE);
                            ScaledActivity.setButtonLayoutTextSize(answerButtonA, 51, 393, 0, 972, 156);
                            ScaledActivity.setButtonLayoutTextSize(answerButtonE, 51, 393, 0, 972, 156);
                            if (ExamConstants.sectionNumber == 1) {
                                ScaledActivity.setButtonLayoutTextSize(answerButtonB, 32, 750, 0, 972, 156);
                                ScaledActivity.setButtonLayoutTextSize(answerButtonF, 32, 750, 0, 972, 156);
                            } else {
                                ScaledActivity.setButtonLayoutTextSize(answerButtonB, 48, 750, 0, 972, 156);
                                ScaledActivity.setButtonLayoutTextSize(answerButtonF, 48, 750, 0, 972, 156);
                            }

                            // Here type and reason are judged independently, unlike the two-type
                            // cases, where a reason also needs its type to be right.
                            if (chosen[1] == expected[1]) {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            } else {
                                this.styleAnswerButton(answerButtonA);
                            }

                            this.setChoiceText(381, chosen[1], answerButtonA);
                            this.setChoiceText(381, expected[1], answerButtonE);
                            int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                            if (chosen[2] == firstReason) {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            } else {
                                this.styleAnswerButton(answerButtonB);
                            }

                            this.setChoiceText(382, chosen[2], answerButtonB);
                            this.setChoiceText(382, firstReason, answerButtonF);
                        }

                        // Runs after break resetFields, or when the part 8 code falls through. Any
                        // branch that must keep a field visible breaks showPrompt so this all-GONE
                        // call is skipped.
                        this.showAnswerLayout(View.GONE, View.GONE, View.GONE);
                    }

                    // Reached after break showPrompt and after the normal end of showPrompt.
                    // Texture sub-parts 5 to 7 and 12 upward break showAnswerBoard instead and
                    // leave promptLayout's visibility untouched.
                    promptLayout.setVisibility(View.VISIBLE);
                }

                // Every exit from showAnswerBoard or the blocks inside it passes here, so
                // animatedLayout ends VISIBLE. Texture sub-parts 8 to 11 are the only reviews
                // below that return earlier, and they leave it INVISIBLE.
                animatedLayout.setVisibility(View.VISIBLE);
                return;
            }

            // Reached only through break allCorrect, which every fully correct branch uses. The
            // layout values already written stay as they are, and showResultViews takes over.
            this.showResultViews();
            return;
        }

        // Reached only through break hideFields. Every field passed to showAnswerLayout is
        // hidden and nothing is made visible. Wrong answers for parts 3, 4 and 5, part 2 sub-parts
        // 2 and 3, and nothing else end here.
        this.showAnswerLayout(View.GONE, View.GONE, View.GONE);
    }
    public int buttonIndex;
    public int slotA;
    public ImageView deductScoreStar;
    public int slotC;
    public AssetFileDescriptor afd;
    public boolean roundFlag;

    /**
     * Replays one voice clip on mainPlayer. Releasing the old player first means only one voice
     * clip sounds at a time. Effects use effectPlayer, so they can overlap a voice.
     */
    public final void playVoice(String fileName) {
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        mainPlayer = new MediaPlayer();
        mainPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        afd = null;
        // The voice set decides which asset source and folder the clip is read from.
        int voiceSet = ExamConstants.partNumber;
        c0_2 source;
        StringBuilder builder;
        String basePath;
        if (voiceSet == 2) {
            source = ExamConstants.rewardedAd;
            builder = new StringBuilder();
            basePath = ExamConstants.voiceCanadaPath;
        } else if (voiceSet == 3) {
            source = ExamConstants.nativeAd;
            builder = new StringBuilder();
            basePath = ExamConstants.voiceMandarinPath;
        } else {
            source = ExamConstants.bannerAd;
            builder = new StringBuilder();
            basePath = ExamConstants.voiceEnglishPath;
        }
        afd = AssetLoader.openAssetFromParts(builder, basePath, fileName, source);
        try {
            System.out.println("!!! MediaPlayer : " + fileName);
            mainPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mainPlayer.prepare();
            // The clip is always prepared, but it only starts when errorMessage equals "1".
            // Otherwise it stays silent, yet its duration can still be read by callers that
            // schedule the next step.
            if (ExamConstants.errorMessage.equals("1")) {
                mainPlayer.start();
            }
            afd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ", " + fileName);
        }
        // The completion listener is attached even when loading threw, so the activity also gets
        // callbacks for this player.
        mainPlayer.setOnCompletionListener(this);
    }

    /**
     * Builds a new nine-tile board of three correct tiles and six distractors in random order,
     * fills the nine answer buttons, and then starts the intro. The three answer notes in
     * answerArrayV[1..3] must differ; see the placement loop below.
     */
    public final void setupTileBoard() {
        stageProgress = 0;
        for (int index = 0; index < 3; index++) {
            styleSlots[index] = 0;
            answerGroup7[index] = 0;
            answerGroup8[index] = 0;
            answerGroup9[index] = 0;
        }
        // Clears the nine board slots before a new board is dealt.
        for (int index = 0; index < 9; index++) {
            boardTiles[index] = 0;
        }

        // A tile code is suit * 100 + note. For example, answerArrayV = {2, 3, 5, 8} gives the
        // correct tiles 203, 205 and 208, all in the same suit.
        int state1 = answerArrayV[0];
        int note1 = answerArrayV[1];
        int lookup1 = state1 * 100;
        int lookup2 = note1 + lookup1;

        int note2 = answerArrayV[2];
        int lookup3 = note2 + lookup1;

        int note3 = answerArrayV[3];
        int lookup4 = note3 + lookup1;

        int groupSel = dealtTiles[0];

        boolean flagA = false;
        boolean flagB = false;
        boolean flagC = false;
        boolean flagD = false;
        boolean flagE = false;
        // Each flag marks a pair of tiles of which only one may appear on the board.

        if (lookup2 == 102 || lookup2 == 204 || lookup3 == 102 || lookup3 == 204 || lookup4 == 102 || lookup4 == 204) {
            flagA = true;
        }

        if (lookup2 == 106 || lookup2 == 203 || lookup3 == 106 || lookup3 == 203 || lookup4 == 106 || lookup4 == 203) {
            flagB = true;
        }

        if (lookup2 == 406 || lookup2 == 110 || lookup3 == 406 || lookup3 == 110 || lookup4 == 406 || lookup4 == 110) {
            flagC = true;
        }

        if (lookup2 == 104 || lookup2 == 411 || lookup3 == 104 || lookup3 == 411 || lookup4 == 104 || lookup4 == 411) {
            flagD = true;
        }

        if (lookup2 == 109 || lookup2 == 413 || lookup3 == 109 || lookup3 == 413 || lookup4 == 109 || lookup4 == 413) {
            flagE = true;
        }

        Random rng = new Random();
        int index = 0;

        // Rejection sampling: a rejected draw repeats without moving index, so the loop runs until
        // six distractors are accepted.
        while (index < 6) {
            // The suit is 1..4, and each suit has its own note count (13, 8, 10, 14). So suit 3
            // yields 301..310, and suit 4 yields 401..414.
            int suit = rng.nextInt(4) + 1;
            int value;
            int range;
            if (suit == 1) {
                range = 13;
            } else if (suit == 2) {
                range = 8;
            } else if (suit == 3) {
                range = 10;
            } else if (suit == 4) {
                range = 14;
            } else {
                range = 0;
            }

            value = (rng.nextInt(range) + 1) + (suit * 100);
            // Draws six distractor tiles that differ from the correct answers.

            if (value == lookup2 || value == lookup3 || value == lookup4) {
                continue;
            }

            boolean skip = false;

            if (flagA && (value == 102 || value == 204)) {
                skip = true;
            }

            if (flagB && (value == 106 || value == 203)) {
                skip = true;
            }

            if (flagC && (value == 406 || value == 110)) {
                skip = true;
            }

            if (flagD && (value == 104 || value == 411)) {
                skip = true;
            }

            if (flagE && (value == 109 || value == 413)) {
                skip = true;
            }

            if (skip) {
                continue;
            }

            // This compares against all six slots of randomTiles, not only those filled so far in
            // this call.
            for (int i = 0; i < 6; i++) {
                if (value == randomTiles[i]) {
                    skip = true;
                }
            }

            if (skip) {
                continue;
            }
            // The duplicate checks above prevent repeated tiles.

            randomTiles[index] = value;

            // Once a tile from a linked pair is accepted, its flag is set so the partner is
            // rejected for the rest of this draw.
            if (value == 102 || value == 204) {
                flagA = true;
            }

            if (value == 106 || value == 203) {
                flagB = true;
            }

            if (value == 406 || value == 110) {
                flagC = true;
            }

            if (value == 104 || value == 411) {
                flagD = true;
            }

            if (value == 109 || value == 413) {
                flagE = true;
            }

            index++;
        }

        int correctCount = 0;
        index = 0;
        int deckIndex = 0;

        while (index < 9) {
            boolean placeRandom;

            // && binds tighter than ||. A correct tile is tried on a coin flip while fewer than
            // three are placed, and it is forced once all six distractors are used.
            placeRandom = rng.nextInt(2) == 0 && correctCount < 3 || deckIndex == 6;

            if (placeRandom) {
                int answerSlot = rng.nextInt(3) + 1;
                int candidate = 0;

                // answerSlot is always 1..3, so candidate is never left at 0 and cannot match an
                // empty board slot.
                if (answerSlot == 1) {
                    candidate = lookup2;
                } else if (answerSlot == 2) {
                    candidate = lookup3;
                } else if (answerSlot == 3) {
                    candidate = lookup4;
                }

                boolean duplicate = false;
                for (int i = 0; i < 9; i++) {
                    if (candidate == boardTiles[i]) {
                        duplicate = true;
                    }
                }

                // A duplicate retries without advancing index. When the deck is used up, this
                // branch must keep drawing until a not-yet-placed answer turns up. With fewer than
                // three distinct answers it would never finish.
                if (!duplicate) {
                    boardTiles[index] = candidate;
                    correctCount++;
                    index++;
                }
            } else {
                // deckIndex reaches at most 6 here, because at 6 the branch above is forced. index
                // always equals correctCount + deckIndex.
                boardTiles[index] = randomTiles[deckIndex];
                deckIndex++;
                index++;
            }
        }

        // The shuffled nine-tile board is copied out into the three visible rows.
        for (int i = 0; i < 9; i++) {
            if (i < 3) {
                rowOneTiles[i] = boardTiles[i];
            } else if (i < 6) {
                rowTwoTiles[i - 3] = boardTiles[i];
            } else {
                rowThreeTiles[i - 6] = boardTiles[i];
            }
        }

        setAnswerText(choiceButton1, rowOneTiles[0]);
        setAnswerButtonText(currentIndex, 2, choiceButton1);
        setAnswerText(choiceButton2, rowOneTiles[1]);
        setAnswerButtonText(currentIndex, 2, choiceButton2);
        setAnswerText(choiceButton3, rowOneTiles[2]);
        setAnswerButtonText(currentIndex, 2, choiceButton3);

        setAnswerText(choiceButton4, rowTwoTiles[0]);
        setAnswerButtonText(currentIndex, 2, choiceButton4);
        setAnswerText(choiceButton5, rowTwoTiles[1]);
        setAnswerButtonText(currentIndex, 2, choiceButton5);
        setAnswerText(choiceButton6, rowTwoTiles[2]);
        setAnswerButtonText(currentIndex, 2, choiceButton6);

        setAnswerText(bottomLeftButton, rowThreeTiles[0]);
        setAnswerButtonText(currentIndex, 2, bottomLeftButton);
        setAnswerText(bottomMidButton, rowThreeTiles[1]);
        setAnswerButtonText(currentIndex, 2, bottomMidButton);
        setAnswerText(bottomRightButton, rowThreeTiles[2]);
        setAnswerButtonText(currentIndex, 2, bottomRightButton);

        // All nine tiles are set up and then passed to deactivateButton before playIntro runs.
        deactivateButton(choiceButton1);
        deactivateButton(choiceButton2);
        deactivateButton(choiceButton3);
        deactivateButton(choiceButton4);
        deactivateButton(choiceButton5);
        deactivateButton(choiceButton6);
        deactivateButton(bottomLeftButton);
        deactivateButton(bottomMidButton);
        deactivateButton(bottomRightButton);

        playIntro();
    }

    /**
     * The activity is the touch listener for all fifteen buttons, so onTouch has to tell them
     * apart by view.
     */
    public final void setButtonListeners() {
        choiceButton1.setOnTouchListener(this);
        choiceButton2.setOnTouchListener(this);
        choiceButton3.setOnTouchListener(this);
        choiceButton4.setOnTouchListener(this);
        choiceButton5.setOnTouchListener(this);
        choiceButton6.setOnTouchListener(this);
        bottomLeftButton.setOnTouchListener(this);
        bottomMidButton.setOnTouchListener(this);
        bottomRightButton.setOnTouchListener(this);

        matchButton1.setOnTouchListener(this);
        matchButton2.setOnTouchListener(this);
        matchButton3.setOnTouchListener(this);
        matchButton4.setOnTouchListener(this);
        matchButton5.setOnTouchListener(this);
        matchButton6.setOnTouchListener(this);
    }

    /**
     * This mirrors playVoice but always starts the clip, regardless of errorMessage. It reads from
     * voiceRootPath.
     */
    public final void playEffect(String fileName) {
        if (effectPlayer != null) {
            effectPlayer.release();
        }
        effectPlayer = new MediaPlayer();
        effectPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        c0_2 vo2;
        vo2 = ExamConstants.interstitialAd;
        AssetFileDescriptor effectAfd = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, fileName, vo2);
        try {
            System.out.println("!!! MediaPlayer2 : " + fileName);
            effectPlayer.setDataSource(effectAfd.getFileDescriptor(), effectAfd.getStartOffset(), effectAfd.getLength());
            effectPlayer.prepare();
            effectPlayer.start();
            effectAfd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer2 Exception: " + e.toString() + ", " + fileName);
        }
        effectPlayer.setOnCompletionListener(this);
    }

    public final void buttonAns1In(int x0, int x1) {
        System.out.println("!!! buttonAns1In");
        animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", x0, x1);
        animator.setDuration(100);
        animator.start();
    }

    public final void prepareResourceSound(int item) {
        resourcePlayer = MediaPlayer.create(this, item);
        resourcePlayer.setOnPreparedListener(this);
        resourcePlayer.setOnCompletionListener(this);
        resourcePlayer.start();
    }

    /**
     * The view is removed from promptLayout before being added to answerLayout2, because addView
     * throws if the view still has a parent.
     */
    public final void showFloatingText(String text) {
        setRelativeTextLayout(floatingText, 48, 615, 0, 0, 0);
        floatingText.setVisibility(View.VISIBLE);
        floatingText.setText(text);
        promptLayout.removeView(floatingText);
        answerLayout2.addView(floatingText);
    }

    /**
     * Slides answer image one off the right edge and stores in buttonIndex the offset that later
     * brings it to a scaled x position.
     */
    public final void buttonAns1Out_Character() {
        System.out.println("!!! buttonAns1Out_character");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerOneGiven = 1;

        RelativeLayout.LayoutParams animParams;
        animParams = (RelativeLayout.LayoutParams) answerImageOne.getLayoutParams();

        // For example, with deviceWidth 1920 and leftMargin 300, the image moves 1620 px, which is
        // exactly to the screen edge.
        int distance = Device_Width - animParams.leftMargin;
        float x;
        if (attempts <= 3) {
            x = 120.0F;
        } else {
            x = (float) 264.0F;
        }
        // The target x is 120 for the first three attempts and 264 after that. With scale 1.5 and
        // leftMargin 300, the offset is 180 - 300 = -120.
        buttonIndex = -(animParams.leftMargin - (int) (scale * x));
        animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0F, (float) (distance));
        animator.setDuration(100);
        animator.start();

        // The 150 ms delay outlasts the 100 ms slide, so step 2 starts after the image has left
        // the screen.
        handler.postDelayed(new ButtonStepG67(FeatureG67.this, distance, 2), 150);
    }

    /**
     * Runs the follow-up for answer one at most once. firstAnswerState flips before dispatch, so a
     * re-entry from the dispatched step does nothing. A kind other than 2, 6, 7, 8 or 9 still uses
     * up the guard.
     */
    public final void onAnswerOneFinished() {
        if (firstAnswerState == 0) {
            firstAnswerState = 1;
            answerMode = 0;
            switch (firstQuestionType) {
                case 2: {
                    beginAnswerStep();
                    break;
                }
                case 6: {
                    showCharacterAnswerUi();
                    break;
                }
                case 7: {
                    checkStyleAnswer();
                    break;
                }
                case 8: {
                    playOutroClip();
                    break;
                }
                case 9: {
                    beginSummaryStep();
                    break;
                }
            }
        }
    }

    /**
     * Maps a texture and mode to the code texture * 100 + mode, and numbers the valid pairs 0..9
     * in lastChoiceIndex. For example, texture 2 with mode 3 gives 203 and index 4.
     */
    public final int convertTextureAnswerA(int texture, int mode) {
        System.out.println("!!! textureAnsConvertA, texture: " + texture + ", reason: " + mode);
        int value = 0;
        if (texture == 1) {
            if (mode == 1) {
                lastChoiceIndex = 0;
                value = 101;
            } else if (mode == 2) {
                lastChoiceIndex = 1;
                value = 102;
            }
        } else if (texture == 2) {
            if (mode == 1) {
                lastChoiceIndex = 2;
                value = 201;
            } else if (mode == 2) {
                lastChoiceIndex = 3;
                value = 202;
            } else if (mode == 3) {
                lastChoiceIndex = 4;
                value = 203;
            } else if (mode == 4) {
                lastChoiceIndex = 5;
                value = 204;
            } else if (mode == 5) {
                lastChoiceIndex = 6;
                value = 205;
            }
        } else if (texture == 3) {
            if (mode == 1) {
                lastChoiceIndex = 7;
                value = 301;
            } else if (mode == 2) {
                lastChoiceIndex = 8;
                value = 302;
            } else if (mode == 3) {
                lastChoiceIndex = 9;
                value = 303;
            }
        }
        // Any other texture or mode returns 0 and leaves lastChoiceIndex unchanged.
        return value;
    }

    /**
     * This is the same as buttonAns1Out_Character except that the target x is always 120 and the
     * follow-up step is 5.
     */
    public final void buttonAns1Out_Style() {
        System.out.println("!!! buttonAns1Out_style");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerOneGiven = 1;

        RelativeLayout.LayoutParams animParams;
        animParams = (RelativeLayout.LayoutParams) answerImageOne.getLayoutParams();

        int distance = Device_Width - animParams.leftMargin;
        buttonIndex = -(animParams.leftMargin - (int) (scale * 120.0F));
        animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0F, (float) (distance));
        animator.setDuration(100);
        animator.start();

        handler.postDelayed(new ButtonStepG67(FeatureG67.this, distance, 5), 150);
    }

    /**
     * This is the answer-two twin of onAnswerOneFinished. answerCounter is its run-once guard, and
     * answerMode 1 marks the second answer.
     */
    public final void onAnswerTwoFinished() {
        if (answerCounter == 0) {
            answerCounter = 1;
            answerMode = 1;
            // The second reveal starts from the layout the first one may have rearranged.
            resetResultLayout();
            switch (secondQuestionType) {
                case 2: {
                    beginAnswerStep();
                    break;
                }
                case 6: {
                    showCharacterAnswerUi();
                    break;
                }
                case 7: {
                    checkStyleAnswer();
                    break;
                }
                case 8: {
                    playOutroClip();
                    break;
                }
                case 9: {
                    beginSummaryStep();
                    break;
                }
            }
        }
    }

    public final void playOutroClip() {
        playVoice(partD4Files[15]);
        applyTiming(0, 0);
        // The next step waits durationMs2 as it stands after applyTiming returns.
        handler.postDelayed(new FeatureG67Step3(this, 27), durationMs2);
    }

    /**
     * If answer one was not yet given, it is marked as given. Image one slides to scaled x 120
     * only during the first three attempts.
     */
    public final void buttonAns2In_Character(int clickMode, int x0, int x1) {
        System.out.println("!!! buttonAns2In_character");
        if (answerOneGiven == 0) {
            answerOneGiven = 1;
            if (attempts <= 3) {
                int offset = -(((RelativeLayout.LayoutParams) answerImageOne.getLayoutParams()).leftMargin - (int) (scale * 120.0F));
                animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0F, (float) (offset));
                animator.setDuration(100);
                animator.start();
            }
        }
        if (clickMode == 1) {
            counter = (int) (scale * 669.0F);
            // The four keyframes are spread over 200 ms, about 67 ms per segment: out to counter,
            // hold, and back. With scale 1.5, counter is 1003.
            answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0F, (float) counter, (float) counter, 0.0F);
            answerTwoAnimator.setDuration(200);
            answerTwoAnimator.start();
            // At 100 ms the image sits in the hold at its far point, and that is when step 4 runs.
            handler.postDelayed(new QuestionStepTask(FeatureG67.this, 4), 100);
        } else {
            answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", (float) x0, (float) x1);
            answerTwoAnimator.setDuration(100);
            answerTwoAnimator.start();
        }
    }

    public final void showResultViews() {
        titleText.setVisibility(View.VISIBLE);
        answerPanel.setVisibility(View.VISIBLE);
        animationView2.playAnimation();
    }

    public final void playTextureAnswerEleven() {
        System.out.println("!!! textureAnswer11");
        playVoice(partD6Files[35]);
        applyTiming(0, 0);
        handler.postDelayed(new FeatureG67Step4(this, 7), durationMs2);
    }

    /**
     * This is the same as buttonAns2In_Character except that image one slides whatever the attempt
     * count, and the mid-hold step is 9.
     */
    public final void buttonAns2In_Style(int clickMode, int x0, int x1) {
        System.out.println("!!! buttonAns2In_style");
        if (answerOneGiven == 0) {
            answerOneGiven = 1;
            int offset = -(((RelativeLayout.LayoutParams) answerImageOne.getLayoutParams()).leftMargin - (int) (scale * 120.0F));
            animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0F, (float) (offset));
            animator.setDuration(100);
            animator.start();
        }
        if (clickMode == 1) {
            counter = (int) (scale * 669.0F);
            answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0F, (float) counter, (float) counter, 0.0F);
            answerTwoAnimator.setDuration(200);
            answerTwoAnimator.start();
            handler.postDelayed(new QuestionStepTask(FeatureG67.this, 9), 100);
        } else {
            answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", (float) x0, (float) x1);
            answerTwoAnimator.setDuration(100);
            answerTwoAnimator.start();
        }
    }

    /**
     * Cases 1 to 3 play a reminder clip only when errorMessage equals "1". Without isFirstLaunch
     * the clip always plays and the first play is marked. With it, the clip plays at random. Every
     * path that skips the clip advances the stage straight away.
     */
    public final void playPromptForState(int whichCase) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
        switch (whichCase) {
            case 1: {
                boolean booleanFlag = ExamConstants.errorMessage.equals("1");
                if (booleanFlag && !ExamConstants.isFirstLaunch) {
                    markFirstPlayed();

                    String demoVideo = "partCRepeat1.mp3";
                    playVoice(demoVideo);

                    // Case 1 waits exactly the clip length. Cases 2 and 3 add 500 ms after the
                    // clip.
                    handler.postDelayed(new PartCPlaybackStep(this, 29), mainPlayer.getDuration());
                } else if (booleanFlag && ExamConstants.isFirstLaunch) {
                    double rand = Math.random();
                    // 30% to play, or else not play
                    if (rand > 0.7) {
                        String demoVideo = "partCRepeat1.mp3";
                        playVoice(demoVideo);

                        handler.postDelayed(new DynamicBoxStep(this, 0), mainPlayer.getDuration());
                    } else {
                        startDelayedBox();
                    }
                } else if (!booleanFlag) {
                    startDelayedBox();
                }

                break;
            }
            case 2: {
                boolean booleanFlag = ExamConstants.errorMessage.equals("1");
                if (booleanFlag && !ExamConstants.isFirstLaunch) {
                    markFirstPlayed();

                    String demoVideo = "partCRepeat1.mp3";
                    playVoice(demoVideo);

                    handler.postDelayed(new DynamicBoxStep(this, 1), 500 + mainPlayer.getDuration());
                } else if (booleanFlag && ExamConstants.isFirstLaunch) {
                    double rand = Math.random();
                    // 30% to play, or else not play
                    if (rand > 0.7) {
                        String demoVideo = "partCRepeat1.mp3";
                        playVoice(demoVideo);

                        handler.postDelayed(new DynamicBoxStep(this, 2), 500 + mainPlayer.getDuration());
                    } else {
                        startDelayedBox();
                    }
                } else if (!booleanFlag) {
                    startDelayedBox();
                }
                break;
            }
            case 3: {
                boolean booleanFlag = ExamConstants.errorMessage.equals("1");
                if (booleanFlag && !ExamConstants.isFirstLaunch) {
                    markFirstPlayed();

                    String demoVideo = "partCTimeCheck0.mp3";
                    playVoice(demoVideo);

                    handler.postDelayed(new DynamicBoxStep(this, 3), 500 + mainPlayer.getDuration());
                } else if (booleanFlag && ExamConstants.isFirstLaunch) {
                    double rand = Math.random();
                    // 30% to play, or else not play
                    if (rand > 0.7) {
                        String demoVideo = "partCTimeCheck0.mp3";
                        playVoice(demoVideo);

                        handler.postDelayed(new DynamicBoxStep(this, 4), 500 + mainPlayer.getDuration());
                    } else {
                        startDelayedBox();
                    }
                } else if (!booleanFlag) {
                    startDelayedBox();
                }
                break;
            }
            // Case 4 never plays audio. Any unlisted case does nothing.
            case 4: {
                System.out.println("!!! playDeductScoreVO, case 4");
                startDelayedBox();
                break;
            }
        }
    }

    public final void playTextureAnswerNine() {
        System.out.println("!!! textureAnswer9");
        playVoice(partD6Files[28]);
        applyTiming(0, 0);
        handler.postDelayed(new FeatureG67StepRunner(this, 3), durationMs2);
    }

    /**
     * This is the answer-two counterpart of buttonAns1Out_Character. The target x is 411 for the
     * first three attempts and 555 after that. The offset goes into counter, and the follow-up
     * step is 3.
     */
    public final void buttonAns2Out_Character() {
        System.out.println("!!! buttonAns2Out_character");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerTwoGiven = 1;

        RelativeLayout.LayoutParams animParams;
        animParams = (RelativeLayout.LayoutParams) answerImageTwo.getLayoutParams();

        int distance = Device_Width - animParams.leftMargin;
        float x;
        if (attempts <= 3) {
            x = 411.0F;
        } else {
            x = 555.0F;
        }
        counter = -(animParams.leftMargin - (int) (scale * x));
        answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0F, (float) (distance));
        answerTwoAnimator.setDuration(100);
        answerTwoAnimator.start();

        handler.postDelayed(new ButtonStepG67(FeatureG67.this, distance, 3), 150);
    }


    /**
     * These static arrays are shared by every instance of the activity and keep their contents
     * until code resets them.
     */
    public static int questionNumber;
    public MenuItem menuBySection;
    public int styleAnswerIndex;
    public boolean voiceGuideEnabled;
    public Button optionButton5;
    public Button optionButton6;
    public Button optionButton7;
    public Button optionButton8;
    public Button optionButton9;
    public int firstQuestionType;
    public int secondQuestionType;
    public int repeatStep;
    public int selectionCount;
    public int answerTwoOffset;
    public int questionPart;
    public int styleCount;
    public ImageView backgroundImage;
    public TableRow ansButtonRow;
    public long lastClickTime;
    public RelativeLayout playingLayout;
    public TextView statusText;
    public int characterIndex;
    public int extraDelay = 500;
    public int answerSlot = 0;
    public boolean musicPaused = false;
    public boolean repeatedFirst;
    public boolean repeatedSecond;
    public boolean repeatedThird;
    public boolean characterDone;
    public boolean styleDone;
    public final int[] availableTypes;
    public final int[] characterAnswers;
    public final int[] characterChoices;
    public final int[] styleAnswers;
    public final int[] styleChoices;
    public final int[] textureAnswers;
    public final int[] slotAnswers;

    // Picks two different question types for the round and shows their description
    public final void chooseQuestionTypes() {
        int grade = ExamConstants.gradeLevel;
        if (grade == 6) {
            // Grade 6 opens with type 8 or 9. The second type is drawn from 2, 6, 7, 8 or 9 until
            // it differs.
            secondQuestionType = firstQuestionType = new Random().nextInt(2) + 8;
            while (secondQuestionType == firstQuestionType) {
                switch (new Random().nextInt(5) + 1) {
                    case 1:
                        secondQuestionType = 2;
                        break;
                    case 2:
                        secondQuestionType = 6;
                        break;
                    case 3:
                        secondQuestionType = 7;
                        break;
                    case 4:
                        secondQuestionType = 8;
                        break;
                    case 5:
                        secondQuestionType = 9;
                        break;
                }
            }
        } else if (grade == 7) {
            // Grade 7 draws both types from 6, 7, 8 and 9. For any other grade, neither type is
            // changed here and both keep the values they already hold.
            switch (new Random().nextInt(4) + 2) {
                case 2:
                    firstQuestionType = 6;
                    break;
                case 3:
                    firstQuestionType = 7;
                    break;
                case 4:
                    firstQuestionType = 8;
                    break;
                case 5:
                    firstQuestionType = 9;
                    break;
            }
            // Seeding the second type with the first forces at least one draw, so the loop always
            // leaves the two types different.
            secondQuestionType = firstQuestionType;
            while (secondQuestionType == firstQuestionType) {
                switch (new Random().nextInt(4) + 2) {
                    case 2:
                        secondQuestionType = 6;
                        break;
                    case 3:
                        secondQuestionType = 7;
                        break;
                    case 4:
                        secondQuestionType = 8;
                        break;
                    case 5:
                        secondQuestionType = 9;
                        break;
                }
            }
        }
        // When availableTypes[0] is 0, grade 6 swaps type 2 for 7. Type 7 can never equal the
        // grade 6 first type, which is 8 or 9, so the two stay distinct.
        if (ExamConstants.gradeLevel == 6 && secondQuestionType == 2 && availableTypes[0] == 0) {
            secondQuestionType = 7;
        }
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! qtype: "), firstQuestionType, out);
        String firstName = getSectionTitle(firstQuestionType);
        String secondName = getSectionTitle(secondQuestionType);
        String description = getString(com.alrerio.abrsm8.R.string.feature_g4to7_description_01a) + firstName
                + getString(com.alrerio.abrsm8.R.string.feature_g4to7_description_01b) + secondName
                + getString(com.alrerio.abrsm8.R.string.feature_g4to7_description_01c);
        promptText.setText(description);
        handler.postDelayed(new DynamicAnswerStep(this, 25), 200L);
        if (voiceGuideEnabled) {
            playVoice(partD4Files[0]);
            // The guide step is timed by the intro voice's duration in milliseconds, so it fires
            // once the voice has finished.
            handler.postDelayed(new DynamicBoxStep(this, 11), mainPlayer.getDuration());
        }
    }

    // Puts the correct code at a random slot and fills the others with distinct codes;
    // 203 never appears together with 201 or 202
    public final void buildTextureChoices(int first, int second) {
        // usedChoices is indexed by pick 0..9, so it needs at least ten entries. Clearing it means
        // only this call's picks and lastChoiceIndex are excluded.
        int[] used = usedChoices;
        for (int i = 0; i < 10; i++) {
            used[i] = 0;
        }
        int[] choices = new int[6];
        int answer = questionCode(first, second);
        // The index held in lastChoiceIndex on entry is marked taken, so that code is not offered
        // as a distractor this time. Each accepted pick below overwrites lastChoiceIndex. The
        // retry loop breaks right after an accept, so it ends holding the last distractor placed,
        // which the next call then excludes.
        used[lastChoiceIndex] = 1;
        Random random = new Random();
        int answerPos = random.nextInt(6);
        int has201 = 0;
        int has202 = 0;
        int has203 = 0;
        // Every slot but answerPos starts at 0. The answer's 201/202/203 flag is set before any
        // distractor is drawn, so the clash rule also applies against the answer.
        for (int i = 0; i < 6; i++) {
            if (i != answerPos) {
                choices[i] = 0;
            } else {
                choices[i] = answer;
            }
            if (answer == 201) {
                has201 = 1;
            } else if (answer == 202) {
                has202 = 1;
            } else if (answer == 203) {
                has203 = 1;
            }
        }
        for (int i = 0; i < 6; i++) {
            if (i != answerPos) {
                // Redraws until a code is found that is not the answer, not already used and not
                // clashing. At least five acceptable codes always remain. With answer 203, the
                // codes 201, 202 and 203 and one more index are excluded, which still leaves six.
                while (true) {
                    int pick = random.nextInt(10);
                    DebugLog.printValue("!!! textureAnsConvertB, answer: ", pick, System.out);
                    int code;
                    switch (pick) {
                        case 0:
                            lastChoiceIndex = 0;
                            code = 101;
                            break;
                        case 1:
                            lastChoiceIndex = 1;
                            code = 102;
                            break;
                        case 2:
                            lastChoiceIndex = 2;
                            code = 201;
                            break;
                        case 3:
                            lastChoiceIndex = 3;
                            code = 202;
                            break;
                        case 4:
                            lastChoiceIndex = 4;
                            code = 203;
                            break;
                        case 5:
                            lastChoiceIndex = 5;
                            code = 204;
                            break;
                        case 6:
                            lastChoiceIndex = 6;
                            code = 205;
                            break;
                        case 7:
                            lastChoiceIndex = 7;
                            code = 301;
                            break;
                        case 8:
                            lastChoiceIndex = 8;
                            code = 302;
                            break;
                        case 9:
                            lastChoiceIndex = 9;
                            code = 303;
                            break;
                        default:
                            code = 0;
                            break;
                    }
                    if (code != answer) {
                        // A 203 is never shown beside a 201 or 202, whichever came first, and that
                        // includes the answer itself.
                        boolean clash = code == 203 && (has201 == 1 || has202 == 1)
                                || (code == 201 || code == 202) && has203 == 1;
                        int index = lastChoiceIndex;
                        if (used[index] != 1 && !clash) {
                            if (code == 201) {
                                has201 = 1;
                            } else if (code == 202) {
                                has202 = 1;
                            } else if (code == 203) {
                                has203 = 1;
                            }
                            used[index] = 1;
                            choices[i] = code;
                            break;
                        }
                    }
                }
            }
        }
        // Slots 0..2 fill answerRow1 and slots 3..5 fill both answerRow2 and answerRow3. With
        // answerPos 4, the answer lands in answerRow2[1] and answerRow3[1].
        answerRow1[0] = choices[0];
        answerRow1[1] = choices[1];
        answerRow1[2] = choices[2];
        answerRow2[0] = choices[3];
        answerRow3[0] = choices[3];
        answerRow2[1] = choices[4];
        answerRow3[1] = choices[4];
        answerRow2[2] = choices[5];
        answerRow3[2] = choices[5];
    }

    public final void slideAnswerTwoOut() {
        System.out.println("!!! buttonAns2Out_style");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerTwoGiven = 1;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerImageTwo.getLayoutParams();
        int width = ScaledActivity.Device_Width;
        int leftMargin = layoutParams.leftMargin;
        // Translating by screen width minus the left margin puts the button's left edge at the
        // right edge of the screen, out of view.
        int distance = width - leftMargin;
        // Records the translation that would instead bring the button to 411 scaled units from the
        // left. Scale 2 and leftMargin 1000 give 822 - 1000 = -178.
        answerTwoOffset = -(leftMargin - (int) (ScaledActivity.scale * 411.0f));
        this.answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0f, distance);
        this.answerTwoAnimator.setDuration(100);
        this.answerTwoAnimator.start();
        // Posted at 150 ms, after the 100 ms slide has finished.
        handler.postDelayed(new ButtonStepG67(this, distance, 6), 150);
    }

    /**
     * answerMode 0 marks the first question; mcDone reads it to choose between the second
     * question and finishing. An unknown type starts nothing.
     */
    public final void startFirstQuestion() {
        answerMode = 0;
        switch (firstQuestionType) {
            case 2:
                startStepForCorrectAnswer();
                break;
            case 6:
                setupRound();
                break;
            case 7:
                setupTileBoard();
                break;
            case 8:
                startQuestionType8();
                break;
            case 9:
                beginPartOne();
                break;
            default:
                break;
        }
    }

    public final void startQuestionType8() {
        answerState = 38;
        // textureAnswers needs at least five entries; the three answer rows hold three each.
        for (int i = 0; i < 5; i++) {
            textureAnswers[i] = -1;
            if (i < 3) {
                answerRow1[i] = 0;
                answerRow2[i] = 0;
                answerRow3[i] = 0;
            }
        }
        playVoice(partD6Files[3]);
        durationMs2 = mainPlayer.getDuration();
        // stepIndex and answerState together decide what a repeat replays; state 38 maps to step
        // 80.
        partIndex = 1;
        handler.postDelayed(new FeatureG67Step3(this, 28), 200);
    }

    public final void showAnswerTwoCharacter() {
        System.out.println("!!! buttonAns2Show_character");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerTwoGiven = 1;
        ScaledActivity.setButtonLayoutTextSize(answerImageTwo, 39, 474, 411, 261, 261);
        ScaledActivity.applyOrangeBackground(getApplicationContext(), answerImageTwo, 51.0f);
        setButtonFromIndex(answerImageTwo, characterChoices[characterIndex]);
        Button button = answerImageTwo;
        setAnswerButtonText(currentIndex, 1, button);
        // characterIndex advances after each use, so characterChoices must hold an entry for every
        // showing.
        characterIndex++;
        handler.postDelayed(new QuestionStepTask(this, 3), 50);
    }

    public final void startSecondQuestion() {
        answerMode = 1;
        switch (secondQuestionType) {
            case 2:
                startStepForCorrectAnswer();
                break;
            case 6:
                setupRound();
                break;
            case 7:
                setupTileBoard();
                break;
            case 8:
                startQuestionType8();
                break;
            case 9:
                beginPartOne();
                break;
            default:
                break;
        }
    }

    public final void playTextureStep2() {
        answerState = 381;
        playVoice(partD6Files[4]);
        durationMs2 = mainPlayer.getDuration();
        partIndex = 2;
        handler.postDelayed(new TextureSequenceStep(this, 9), 200);
    }

    public final void showAnswerTwoStyle() {
        System.out.println("!!! buttonAns2Show_style");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerTwoGiven = 1;
        ScaledActivity.setButtonLayoutTextSize(answerImageTwo, 39, 474, 411, 261, 261);
        ScaledActivity.applyOrangeBackground(getApplicationContext(), answerImageTwo, 51.0f);
        setAnswerText(answerImageTwo, styleChoices[styleAnswerIndex]);
        Button button = answerImageTwo;
        setAnswerButtonText(currentIndex, 2, button);
        // styleAnswerIndex advances after each use, so styleChoices must hold an entry for every
        // showing.
        styleAnswerIndex++;
        handler.postDelayed(new QuestionStepTask(this, 8), 50);
    }

    //Style highlighting============================================
    public final void highlightButtonIfAllowed(Button b) {

        // In the character step a button lights only while fewer than four answers are given; in
        // every other state, only while roundCounter is below 3. Past those limits the button
        // keeps its current look.
        if (answerState == 36) {
            if (characterAnswerCount < 4) {
                ScaledActivity.applySolidBackground(this, b, 51.0f);
                b.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
            }
        } else if (roundCounter < 3) {
            ScaledActivity.applySolidBackground(this, b, 51.0f);
            b.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
        }

    }

    public final void playTextureStep3() {
        playVoice(partD6Files[5]);
        durationMs2 = mainPlayer.getDuration();
        // extraDelay is a field, so the 400 set here stays in effect for any later use.
        extraDelay = 400;
        int[] params = answerPair;
        buildTextureChoices(params[1], params[2]);
        answerState = 382;
        partIndex = 3;
        handler.postDelayed(new TextureSequenceStep(this, 20), 200);
        // Posted for when the voice ends plus extraDelay.
        handler.postDelayed(new FeatureG67StepRunnable(this, 1), durationMs2 + extraDelay);
    }

    public void mcDone(View view) {
        stopVoice();
        calculateAnswerTime();
        resetResultLayout();
        doneButton.setVisibility(8);
        answerLayout.setVisibility(8);
        confirmLayout.setVisibility(8);
        // Only states 36 and 371 mark their question done. State 393 also resets a voice that is
        // still playing.
        int state = answerState;
        if (state == 36) {
            characterDone = true;
        }
        if (state == 371) {
            styleDone = true;
        }
        if (state == 393 && mainPlayer.isPlaying()) {
            mainPlayer.reset();
        }
        // In every state, the first part moves on to the second question and the second part ends
        // the section.
        if (answerState == 393) {
            if (answerMode == 0) {
                startSecondQuestion();
            } else {
                onAnswerOneFinished();
            }
        } else if (answerMode == 0) {
            startSecondQuestion();
        } else {
            onAnswerOneFinished();
        }
    }

    public void mcRepeatMusic(View view) {
        // Map the current state to the step that replays it and clear that step's answers
        switch (answerState) {
            case 3210:
                repeatStep = 210;
                break;
            case 3211:
                repeatStep = 211;
                break;
            case 3220:
                repeatStep = 220;
                break;
            case 3221:
                repeatStep = 221;
                break;
            case 3230:
                repeatStep = 230;
                break;
            case 3231:
                repeatStep = 231;
                break;
            case 3240:
                repeatStep = 240;
                break;
            case 3241:
                repeatStep = 241;
                break;
            case 3242:
                repeatStep = 242;
                break;
            case 3250:
                repeatStep = 250;
                break;
            case 3251:
                repeatStep = 251;
                break;
            case 3252:
                repeatStep = 252;
                break;
            case 3260:
                repeatStep = 260;
                break;
            case 3261:
                repeatStep = 261;
                break;
            case 3262:
                repeatStep = 262;
                break;
            case 3270:
                repeatStep = 270;
                break;
            case 3271:
                repeatStep = 271;
                break;
            case 3272:
                repeatStep = 272;
                break;
            case 33:
                repeatStep = 3;
                break;
            case 34:
                repeatStep = 4;
                break;
            case 35:
                repeatStep = 5;
                break;
            case 36:
                repeatStep = 6;
                // Replaying the character step discards the picks so far and turns all nine
                // options off, so highlighting counts again from zero.
                characterAnswerCount = 0;
                for (int i = 0; i < 4; i++) {
                    characterAnswers[i] = 0;
                }
                for (int i = 0; i < 3; i++) {
                    answerActiveA[i] = 0;
                    answerFlagsA[i] = 0;
                    answerFlagsB[i] = 0;
                }
                deactivateButton(optionButton1);
                deactivateButton(optionButton2);
                deactivateButton(optionButton3);
                deactivateButton(optionButton4);
                deactivateButton(optionButton5);
                deactivateButton(optionButton6);
                deactivateButton(optionButton7);
                deactivateButton(optionButton8);
                deactivateButton(optionButton9);
                break;
            case 370:
                repeatStep = 70;
                break;
            case 371:
                repeatStep = 71;
                // The style replay likewise resets roundCounter, the style answers and all nine
                // options.
                roundCounter = 0;
                for (int i = 0; i < 3; i++) {
                    styleAnswers[i] = 0;
                }
                for (int i = 0; i < 3; i++) {
                    answerGroup7[i] = 0;
                    answerGroup8[i] = 0;
                    answerGroup9[i] = 0;
                }
                deactivateButton(optionButton1);
                deactivateButton(optionButton2);
                deactivateButton(optionButton3);
                deactivateButton(optionButton4);
                deactivateButton(optionButton5);
                deactivateButton(optionButton6);
                deactivateButton(optionButton7);
                deactivateButton(optionButton8);
                deactivateButton(optionButton9);
                break;
            case 372:
                repeatStep = 72;
                break;
            case 38:
                repeatStep = 80;
                break;
            case 381:
                // In state 381, stepIndex 2 replays step 81 and any other index replays step 83.
                repeatStep = partIndex == 2 ? 81 : 83;
                break;
            case 382:
                // For state 382 with a stepIndex other than 3 or 5, repeatStep keeps its previous
                // value.
                if (partIndex == 3) {
                    repeatStep = 82;
                } else if (partIndex == 5) {
                    repeatStep = 84;
                }
                break;
            case 392:
                repeatStep = partIndex == 1 ? 91 : 92;
                break;
            case 393: {
                int[] slots = slotAnswers;
                // Each replay clears the slot pair belonging to that step. stepIndex 5 and 7 both
                // clear slots 5 and 6, so slotAnswers needs at least seven entries.
                if (partIndex == 3) {
                    slots[2] = -1;
                    slots[3] = -1;
                    repeatStep = 93;
                } else if (partIndex == 5) {
                    slots[5] = -1;
                    slots[6] = -1;
                    repeatStep = 95;
                } else if (partIndex == 7) {
                    slots[5] = -1;
                    slots[6] = -1;
                    repeatStep = 97;
                }
                for (int i = 0; i < 3; i++) {
                    matchFlagsA[i] = 0;
                    matchFlagsB[i] = 0;
                    pickedFlags3[i] = 0;
                }
                matchAnswerCount = 0;
                deactivateButton(matchButton1);
                deactivateButton(matchButton2);
                deactivateButton(matchButton3);
                deactivateButton(matchButton4);
                deactivateButton(matchButton5);
                deactivateButton(matchButton6);
                break;
            }
            case 391:
                repeatStep = partIndex == 4 ? 94 : 96;
                break;
            default:
                break;
        }
        // The step that the replay's end (Feature67NextStep 21) and the replayed steps read.
        pageCode = repeatStep;
        int state = answerState;
        // For the 3240..3272 states, the last digit picks which replay flag is set: 0 the first, 1
        // the second, 2 the third. Nothing in this method clears them.
        if (state != 3240 && state != 3250 && state != 3260 && state != 3270) {
            if (state != 3241 && state != 3251 && state != 3261 && state != 3271) {
                if (state == 3242 || state == 3252 || state == 3262 || state == 3272) {
                    repeatedThird = true;
                }
            } else {
                repeatedSecond = true;
            }
        } else {
            repeatedFirst = true;
        }
        stopVoice();
        statusText.setText("");
        panelLayout.setVisibility(0);
        confirmLayout.setVisibility(8);
        if (mainPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            mainPlayer.stop();
        }
        // Drops every step still pending on the old handler, so nothing scheduled for the
        // interrupted play fires during the replay. The fresh handler takes all later posts.
        handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        animationView.resumeAnimation();
        // questionNumber counts from 1, so it must be at least 1 here. Any grade other than 6 uses
        // the grade 7 list.
        playEffect(ExamConstants.gradeLevel == 6 ? abrsm6Files[questionNumber - 1] : abrsm7Files[questionNumber - 1]);
        int duration = durationMs2 = effectPlayer.getDuration();
        // The next step is posted for after the full length of the music.
        handler.postDelayed(new StepRunnerG67W(this, 0), duration);
    }

    //Animations
    public final void slideStripIn(int i, int i2, int i3) {
        // Up to the third attempt, each answer image is slid once to its fixed spot, 120 or 411
        // scaled units from the left, and the given flags stop a second slide. With scale 1.5 and
        // leftMargin 300, translationX is 180 - 300 = -120.
        if (attempts <= 3) {
            if (answerOneGiven == 0) {
                answerOneGiven = 1;
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerImageOne.getLayoutParams();
                int i4 = -(layoutParams.leftMargin - (int) (ScaledActivity.scale * 120.0f));
                this.animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0f, i4);
                this.animator.setDuration(100);
                this.animator.start();
            }
            if (answerTwoGiven == 0) {
                answerTwoGiven = 1;
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) answerImageTwo.getLayoutParams();
                int i5 = -(layoutParams2.leftMargin - (int) (ScaledActivity.scale * 411.0f));
                this.answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0f, i5);
                this.answerTwoAnimator.setDuration(100);
                this.answerTwoAnimator.start();
            }
        }
        // With i == 1, the answer button swings out by 378 scaled units and back over 200 ms. The
        // next step is posted at 100 ms, while it holds at the far point.
        if (i == 1) {
            this.hasPurchase = (int) (ScaledActivity.scale * 378.0f);
            this.fadeAnimator = ObjectAnimator.ofFloat(answerButton, "translationX", 0.0f, hasPurchase, hasPurchase, 0.0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
            handler.postDelayed(new QuestionStepTask(this, 6), 100);
            return;
        }
        // Any other i moves the button from i2 to i3 over 100 ms, with no follow-up step.
        this.fadeAnimator = ObjectAnimator.ofFloat(answerButton, "translationX", i2, i3);
        fadeAnimator.setDuration(100);
        fadeAnimator.start();
    }

    /**
     * A stroke background with the secondary text colour is the off look; activateButton gives the
     * solid, white-text on look.
     */
    public final void deactivateButton(Button b) {
        System.out.println("!!! set off " + b.getText());
        ScaledActivity.applyStrokeBackground(this, b, 51.0f);
        b.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.secondary_text_color)));
    }

    public final void playTextureStep2Again() {
        playVoice(partD6Files[6]);
        durationMs2 = mainPlayer.getDuration();
        partIndex = 2;
        answerState = 381;
        handler.postDelayed(new FeatureG67StepRunnable(this, 13), 200);
    }

    /**
     * Same moves as slideStripIn; only the follow-up step posted for i == 1 differs.
     */
    public final void slideStripOut(int i, int i2, int i3) {
        if (attempts <= 3) {
            if (answerOneGiven == 0) {
                answerOneGiven = 1;
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerImageOne.getLayoutParams();
                int i4 = -(layoutParams.leftMargin - (int) (ScaledActivity.scale * 120.0f));
                this.animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0f, i4);
                this.animator.setDuration(100);
                this.animator.start();
            }
            if (answerTwoGiven == 0) {
                answerTwoGiven = 1;
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) answerImageTwo.getLayoutParams();
                int i5 = -(layoutParams2.leftMargin - (int) (ScaledActivity.scale * 411.0f));
                this.answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0f, i5);
                this.answerTwoAnimator.setDuration(100);
                this.answerTwoAnimator.start();
            }
        }
        if (i == 1) {
            this.hasPurchase = (int) (ScaledActivity.scale * 378.0f);
            this.fadeAnimator = ObjectAnimator.ofFloat(answerButton, "translationX", 0.0f, hasPurchase, hasPurchase, 0.0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
            handler.postDelayed(new QuestionStepTask(this, 11), 100);
            return;
        }
        this.fadeAnimator = ObjectAnimator.ofFloat(answerButton, "translationX", i2, i3);
        fadeAnimator.setDuration(100);
        fadeAnimator.start();
    }

    public final void activateButton(Button b) {
        System.out.println("!!! set on " + b.getText());
        ScaledActivity.applySolidBackground(this, b, 51.0f);
        b.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
    }

    //Style highlighting end==================================

    public final void playTextureStep3Again() {
        playVoice(partD6Files[7]);
        durationMs2 = mainPlayer.getDuration();
        int[] params = answerPair;
        // Rebuilding gives a fresh set of distractors and excludes the last distractor of the
        // previous build.
        buildTextureChoices(params[1], params[2]);
        answerState = 382;
        partIndex = 3;
        handler.postDelayed(new FeatureG67StepRunnable(this, 24), 200);
        // Fires 200 ms after the voice ends.
        handler.postDelayed(new FeatureG67StepRunner(this, 5), durationMs2 + 200);
    }
    /**
     * Static; reset to 0 in onCreate.
     */
    public static int answerResultStarNo;
    public ImageView timeLockPopupBg;
    public MenuItem menuFullJourney;
    public TextView timeLockMsg1;
    public TextView timeLockMsg2;
    public TextView timeLockMsg3;
    public MenuItem menuItemTwo;
    public TextView timeLockMsg4;
    public MenuItem menuItemThree;
    public ImageView timeLockContentImg;
    public Button timeLockLaterButton;
    public Button timeLockBuyButton;
    public ImageView tabBg;
    public RelativeLayout allDoneLayout;
    public ImageView allDonePopupBg;
    public ImageView backIconInstruction;
    public ImageView sectionImage;
    public Button allDoneCloseButton;
    public Button questionPlayAudioImage;
    public LottieAnimationView listenAgainAnim;
    public TextView sectionDescriptionText;
    public LottieAnimationView structureSectionAnim;
    public Button sectionStartButton;
    public RelativeLayout quesDetailSmallLayout;
    public TextView quesNoTextSmall;
    public Button backButton3;
    public TextView questionPrompt;
    public RelativeLayout internetWarningLayout;
    public ImageView internetPopupBg;
    public TextView internetPopupTitle;
    public TextView internetPopupMsg2;
    public Button internetPopupConfirmButton;
    public AnalyticsTracker analytics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept ahead of setContentView and of every getString call below, since those resolve
        // resources against the configuration in effect when they run.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_feature_g67);
        System.out.println("!!! FeatureG67 onCreate");
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));

        // On screens where hasHeteromorphicScreen is true, the fullscreen flag is swapped for
        // FLAG_FORCE_NOT_FULLSCREEN, so the window does not draw over the status bar area.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Display cutout modes exist only from API 28, hence the version check. Changes to the
        // LayoutParams take effect only once they are passed back through setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(layoutParams);
            getWindow().setAttributes(layoutParams);
        }
        setTimeLimit();

        // bottom_menu and the items m1 to m5 must exist in activity_feature_g67, as setTitle is
        // called on each lookup result without a check.
        bottomNav = findViewById(R.id.bottom_menu);
        // A null tint list lets the menu icons keep their own drawable colours instead of a single
        // tint.
        bottomNav.setItemIconTintList(null);
        menuFullJourney = bottomNav.getMenu().findItem(R.id.m1);
        menuBySection = bottomNav.getMenu().findItem(R.id.m2);
        menuItem = bottomNav.getMenu().findItem(R.id.m3);
        menuItemTwo = bottomNav.getMenu().findItem(R.id.m4);
        menuItemThree = bottomNav.getMenu().findItem(R.id.m5);

        // Titles are read from string resources at runtime, so they follow the locale applied
        // above.
        menuFullJourney.setTitle(getString(R.string.full_journey));
        menuBySection.setTitle(getString(R.string.by_section));
        menuItem.setTitle(getString(R.string.record));
        menuItemTwo.setTitle(getString(R.string.shop));
        menuItemThree.setTitle(getString(R.string.profile));

        // isTutorialShown takes precedence over isDebugMode. When neither is set, this code checks
        // no item.
        if (ExamConstants.isTutorialShown) {
            AssetLoader.setMenuItemChecked(bottomNav, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            AssetLoader.setMenuItemChecked(bottomNav, R.id.m1, true);
        }
        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(21, this));

        // All question setup depends on ExamConstants.isDownloading. When it is false the activity
        // finishes at once. By then only the window flags and the bottom menu have been set up,
        // none of the view fields below are bound, and audioHelper stays null.
        if (ExamConstants.isDownloading) {
            System.out.println("!!! onCreate");
            audioHelper = new ClapDetector();
            // questionNo and answerResultStarNo are static and outlive any one instance. So the
            // star count is reset to 0 on each creation and the question number is reloaded from
            // maxScore.
            answerResultStarNo = 0;
            starScore = 0;
            RelativeLayout rootView = findViewById(R.id.root);

            // lastPlayedIndex is given the same value, so both hold the same index once onCreate
            // returns.
            questionNo = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = questionNo;
            System.out.println("!!! questionNo 00: " + questionNo);
            ExamConstants.isSoundEnabled = false;
            // sectionNumber picks the label set. 1 gives English, 2 gives Traditional, and every
            // other value, including 0 or out-of-range numbers, falls through to Simplified. The
            // same number is passed to applyLocale at the top of onCreate.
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
            // ExamConstants.errorMessage must be non-null here, because equals is called on it.
            // Only the exact string "1" enables the feature; any other value disables it.
            if (ExamConstants.errorMessage.equals("1")) {
                featureEnabled = true;
            } else {
                featureEnabled = false;
            }

            // Each array is created at exactly the number of strings assigned to it: 25 here, then
            // 10 and 14. Adding a string means raising the size as well, or the new index throws
            // ArrayIndexOutOfBoundsException. New arrays are built on every creation, so the texts
            // follow the locale applied above.
            ExamConstants.challengeTexts = new String[25];
            ExamConstants.challengeTexts[0] = getString(R.string.feature_composer_01);
            ExamConstants.challengeTexts[1] = getString(R.string.feature_composer_02);
            ExamConstants.challengeTexts[2] = getString(R.string.feature_composer_03);
            ExamConstants.challengeTexts[3] = getString(R.string.feature_composer_04);
            ExamConstants.challengeTexts[4] = getString(R.string.feature_composer_05);
            ExamConstants.challengeTexts[5] = getString(R.string.feature_composer_06);
            ExamConstants.challengeTexts[6] = getString(R.string.feature_composer_07);
            ExamConstants.challengeTexts[7] = getString(R.string.feature_composer_08);
            ExamConstants.challengeTexts[8] = getString(R.string.feature_composer_09);
            ExamConstants.challengeTexts[9] = getString(R.string.feature_composer_10);
            ExamConstants.challengeTexts[10] = getString(R.string.feature_composer_11);
            ExamConstants.challengeTexts[11] = getString(R.string.feature_composer_12);
            ExamConstants.challengeTexts[12] = getString(R.string.feature_composer_13);
            ExamConstants.challengeTexts[13] = getString(R.string.feature_composer_14);
            ExamConstants.challengeTexts[14] = getString(R.string.feature_composer_15);
            ExamConstants.challengeTexts[15] = getString(R.string.feature_composer_16);
            ExamConstants.challengeTexts[16] = getString(R.string.feature_composer_17);
            ExamConstants.challengeTexts[17] = getString(R.string.feature_composer_18);
            ExamConstants.challengeTexts[18] = getString(R.string.feature_composer_19);
            ExamConstants.challengeTexts[19] = getString(R.string.feature_composer_20);
            ExamConstants.challengeTexts[20] = getString(R.string.feature_composer_21);
            ExamConstants.challengeTexts[21] = getString(R.string.feature_composer_22);
            ExamConstants.challengeTexts[22] = getString(R.string.feature_composer_23);
            ExamConstants.challengeTexts[23] = getString(R.string.feature_composer_24);
            ExamConstants.challengeTexts[24] = getString(R.string.feature_composer_25);

            ExamConstants.hintTexts = new String[10];
            ExamConstants.hintTexts[0] = getString(R.string.feature_texture_choice_01);
            ExamConstants.hintTexts[1] = getString(R.string.feature_texture_choice_02);
            ExamConstants.hintTexts[2] = getString(R.string.feature_texture_choice_03);
            ExamConstants.hintTexts[3] = getString(R.string.feature_texture_choice_04);
            ExamConstants.hintTexts[4] = getString(R.string.feature_texture_choice_05);
            ExamConstants.hintTexts[5] = getString(R.string.feature_texture_choice_06);
            ExamConstants.hintTexts[6] = getString(R.string.feature_texture_choice_07);
            ExamConstants.hintTexts[7] = getString(R.string.feature_texture_choice_08);
            ExamConstants.hintTexts[8] = getString(R.string.feature_texture_choice_09);
            ExamConstants.hintTexts[9] = getString(R.string.feature_texture_choice_10);

            ExamConstants.instructionTexts = new String[14];
            ExamConstants.instructionTexts[0] = getString(R.string.feature_structure_choice_01);
            ExamConstants.instructionTexts[1] = getString(R.string.feature_structure_choice_02);
            ExamConstants.instructionTexts[2] = getString(R.string.feature_structure_choice_03);
            ExamConstants.instructionTexts[3] = getString(R.string.feature_structure_choice_04);
            ExamConstants.instructionTexts[4] = getString(R.string.feature_structure_choice_05);
            ExamConstants.instructionTexts[5] = getString(R.string.feature_structure_choice_06);
            ExamConstants.instructionTexts[6] = getString(R.string.feature_structure_choice_07);
            ExamConstants.instructionTexts[7] = getString(R.string.feature_structure_choice_08);
            ExamConstants.instructionTexts[8] = getString(R.string.feature_structure_choice_09);
            ExamConstants.instructionTexts[9] = getString(R.string.feature_structure_choice_10);
            ExamConstants.instructionTexts[10] = getString(R.string.feature_structure_choice_11);
            ExamConstants.instructionTexts[11] = getString(R.string.feature_structure_choice_12);
            ExamConstants.instructionTexts[12] = getString(R.string.feature_structure_choice_13);
            ExamConstants.instructionTexts[13] = getString(R.string.feature_structure_choice_14);

            analytics = AnalyticsTracker.getInstance(this);
            // The trial start is logged only on the tutorial-shown path, the same one that checks
            // the "By Section" item (m2) above. The analytics itself is fetched either way.
            if (ExamConstants.isTutorialShown) {
                String planTitle = getPlanName();
                String fbUserType = getFbUserType();
                String questionNumberName = toGradeLabel(questionNo);
                logStartTrial(ExamConstants.gradeLevel, analytics, "Examplebook_ABRSM_14", "By Section", "Feature", planTitle, fbUserType, questionNumberName);
            }

            introLayout = findViewById(R.id.startPart);
            RelativeLayout sectionTop = findViewById(R.id.section_top);
            imageView = findViewById(R.id.wave_bg);
            topImage = findViewById(R.id.bk_logo);
            freeCourseLayout = findViewById(R.id.free_tab);
            tabBg = findViewById(R.id.tab_bg);
            freeCourseTitle = findViewById(R.id.tab_text);
            backButtonInstruction = findViewById(R.id.back_button_instruction_page);
            backIconInstruction = findViewById(R.id.back_icon_instruction_page);
            sectionImage = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            checkmarkImage = findViewById(R.id.vo_on_img);
            questionPlayAudioImage = findViewById(R.id.vo_on_btn);

            rootLayout = findViewById(R.id.ques_detail);
            quesDetailBg = findViewById(R.id.ques_detail_bg);
            quesNoText = findViewById(R.id.ques_no_text);

            // Slots 0 to 4 hold star_01 to star_05 in order; both star arrays are fixed at length
            // 5.
            starImages[0] = findViewById(R.id.star_01);
            starImages[1] = findViewById(R.id.star_02);
            starImages[2] = findViewById(R.id.star_03);
            starImages[3] = findViewById(R.id.star_04);
            starImages[4] = findViewById(R.id.star_05);
            sectionDescriptionText = findViewById(R.id.section_description);
            sectionStartButton = findViewById(R.id.section_start_button);
            downloadLayout = findViewById(R.id.play_parent);
            fullJourneyProgress = findViewById(R.id.full_journey_progress);
            quesDetailSmallLayout = findViewById(R.id.ques_detail_small);
            avatarImage = findViewById(R.id.ques_detail_bg_small);
            quesNoTextSmall = findViewById(R.id.ques_no_text_small);
            smallStarImages[0] = findViewById(R.id.star_01_small);
            smallStarImages[1] = findViewById(R.id.star_02_small);
            smallStarImages[2] = findViewById(R.id.star_03_small);
            smallStarImages[3] = findViewById(R.id.star_04_small);
            smallStarImages[4] = findViewById(R.id.star_05_small);
            sectionSubtitleText = findViewById(R.id.section_top_small);
            backButton3 = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);
            panelLayout = findViewById(R.id.play_main_1);
            questionPrompt = findViewById(R.id.instruction);
            confirmLayout = findViewById(R.id.play_main_2);
            main2WaveBg = findViewById(R.id.main2_wave_bg);
            answerLayout3 = findViewById(R.id.qType01);
            answerLayout = findViewById(R.id.qType02);
            feedbackLayout = findViewById(R.id.qType03);
            instructionLabel = findViewById(R.id.qType01Q01);
            answerButton1 = findViewById(R.id.qType01A01);
            answerButton2 = findViewById(R.id.qType01A02);
            answerButton3 = findViewById(R.id.qType01A03);
            answerButton4 = findViewById(R.id.qType01A04);
            answerButton5 = findViewById(R.id.qType01A05);
            answerButton6 = findViewById(R.id.qType01A06);
            choicesQuestionText = findViewById(R.id.qType02Q01);
            choiceButton1 = findViewById(R.id.qType02A01);
            choiceButton2 = findViewById(R.id.qType02A02);
            choiceButton3 = findViewById(R.id.qType02A03);
            choiceButton4 = findViewById(R.id.qType02A04);
            choiceButton5 = findViewById(R.id.qType02A05);
            choiceButton6 = findViewById(R.id.qType02A06);
            bottomLeftButton = findViewById(R.id.qType02A07);
            bottomMidButton = findViewById(R.id.qType02A08);
            bottomRightButton = findViewById(R.id.qType02A09);
            // mcRepeatMusic turns the nine board buttons off under these names.
            optionButton1 = choiceButton1;
            optionButton2 = choiceButton2;
            optionButton3 = choiceButton3;
            optionButton4 = choiceButton4;
            optionButton5 = choiceButton5;
            optionButton6 = choiceButton6;
            optionButton7 = bottomLeftButton;
            optionButton8 = bottomMidButton;
            optionButton9 = bottomRightButton;
            doneButton = findViewById(R.id.done_button);
            bottomHintText = findViewById(R.id.qType03Q01);
            matchButton1 = findViewById(R.id.qType03A01);
            matchButton2 = findViewById(R.id.qType03A02);
            matchButton3 = findViewById(R.id.qType03A03);
            matchButton4 = findViewById(R.id.qType03A04);
            matchButton5 = findViewById(R.id.qType03A05);
            matchButton6 = findViewById(R.id.qType03A06);
            matchDoneButton = findViewById(R.id.done_button_2);
            hintButton = findViewById(R.id.repeat_button);

            answerPanel = findViewById(R.id.mc_display_correct);
            titleText = findViewById(R.id.mc_correct_title);
            correctText = findViewById(R.id.mc_correct_text);
            promptLayout = findViewById(R.id.mc_display_wrong);
            headerText = findViewById(R.id.mc_display_wrong_text01);
            feedbackText = findViewById(R.id.mc_display_wrong_text02);
            answerLabel = findViewById(R.id.mc_display_wrong_text03);
            floatingText = findViewById(R.id.mc_display_wrong_text04);
            commentText = findViewById(R.id.mc_display_wrong_text05);
            animatedLayout = findViewById(R.id.mc_player_answer);
            answerButtonA = findViewById(R.id.ans01Play01);
            answerButtonB = findViewById(R.id.ans01Play02);
            answerButtonC = findViewById(R.id.ans01Play03);
            answerButtonD = findViewById(R.id.ans01Play04);
            answerLayout2 = findViewById(R.id.mc_correct_answer);
            answerButtonE = findViewById(R.id.ans01Corr01);
            answerButtonF = findViewById(R.id.ans01Corr02);
            answerButtonG = findViewById(R.id.ans01Corr03);
            answerButtonH = findViewById(R.id.ans01Corr04);
            boardLayout = findViewById(R.id.mc_9button_answer);
            answerImageOne = findViewById(R.id.ans01_9button);
            answerImageTwo = findViewById(R.id.ans02_9button);
            answerButton = findViewById(R.id.ans03_9button);
            nineButtonOption4 = findViewById(R.id.ans04_9button);
            starScoreButton = findViewById(R.id.show_result_btn);
            listenAgainButton = findViewById(R.id.listen_again_btn);
            nextSectionButton = findViewById(R.id.next_section_btn);
            answerPanelOne = findViewById(R.id.deduct_score_page);
            deductScoreStar = findViewById(R.id.deduct_score_star);
            celebrateMsgText = findViewById(R.id.deduct_score_text);
            resultLayout = findViewById(R.id.listen_again_parent);
            answerPanelThree = findViewById(R.id.result_parent);
            endButtonRow = findViewById(R.id.end_button_row);
            backButton4 = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainText = findViewById(R.id.try_again_btn_text);
            nextQuesButton = findViewById(R.id.next_ques_btn);
            nextQuesIcon = findViewById(R.id.next_ques_icon);
            nextQuesText = findViewById(R.id.next_ques_btn_text);
            RelativeLayout resultsLayout = findViewById(R.id.have_score);
            lottieResultAnim = findViewById(R.id.result_star);
            messageText2 = findViewById(R.id.result_score_text);

            internetWarningLayout = findViewById(R.id.internet_warning);
            internetPopupBg = findViewById(R.id.internet_popup_bg);
            internetPopupTitle = findViewById(R.id.internet_popup_title);
            internetPopupMsg1 = findViewById(R.id.internet_popup_msg_01);
            internetPopupMsg2 = findViewById(R.id.internet_popup_msg_02);
            internetPopupConfirmButton = findViewById(R.id.internet_popup_confirm_btn);
            extraLayout = findViewById(R.id.time_lock_parent);
            timeLockPopupBg = findViewById(R.id.time_lock_popup_bg);
            timeLockMsg1 = findViewById(R.id.timelock_msg01);
            timeLockMsg2 = findViewById(R.id.timelock_msg02);
            timeLockMsg3 = findViewById(R.id.timelock_msg03);
            timeLockMsg4 = findViewById(R.id.timelock_msg04);
            timeLockContentImg = findViewById(R.id.timelock_content_img);
            timeLockLaterButton = findViewById(R.id.timelock_later_btn);
            timeLockBuyButton = findViewById(R.id.timelock_buy_btn);
            buyMorePanel = findViewById(R.id.buy_more_parent);
            buyMoreImage = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg1 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg2 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImg = findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = findViewById(R.id.buy_more_close_btn);
            buyMoreButton = findViewById(R.id.buy_more_btn);
            allDoneLayout = findViewById(R.id.all_done_popup_box);
            // These five views are looked up inside all_done_popup_box rather than the whole
            // window, so only views under that box can match. The box itself must exist in the
            // layout, or these calls fail.
            allDonePopupBg = allDoneLayout.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMsg1 = allDoneLayout.findViewById(R.id.all_ques_done_msg01);
            allDoneImage = allDoneLayout.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseButton = allDoneLayout.findViewById(R.id.all_ques_done_close_btn);
            allBoughtOtherButton = allDoneLayout.findViewById(R.id.all_ques_done_btn);
            leftImage = findViewById(R.id.playing_music);
            coverView = findViewById(R.id.playing_music_2);
            animationView = findViewById(R.id.play_music_anim);
            listenAgainAnim = findViewById(R.id.listen_again_anim);
            animationView2 = findViewById(R.id.correct_anim);
            structureSectionAnim = findViewById(R.id.structure_play_section_animation);
            // The same views under the names the layout, question and result code read them by.
            freeCourseBadge = findViewById(R.id.tab_bg);
            instructionBackIcon = findViewById(R.id.back_icon_instruction_page);
            lockedSectionButton = findViewById(R.id.vo_on_btn);
            promptText = findViewById(R.id.section_description);
            hintText2 = findViewById(R.id.instruction);
            statusText = findViewById(R.id.instruction);
            characterAnim = findViewById(R.id.listen_again_anim);
            lottieCelebrate = findViewById(R.id.structure_play_section_animation);
            allDoneImage = allDoneLayout.findViewById(R.id.all_ques_done_popup_bg);
            allDoneBadgeImage = allDoneLayout.findViewById(R.id.all_ques_done_content_img);
            nextSectionDoneButton = findViewById(R.id.done_button_2);
            characterImageView = findViewById(R.id.time_lock_popup_bg);
            freeCourseSubtext = findViewById(R.id.qType02Q01);
            questionText = findViewById(R.id.mc_display_wrong_text05);
            hintLayout = findViewById(R.id.mc_9button_answer);
            choiceLayout = findViewById(R.id.mc_9button_answer);
            water0 = findViewById(R.id.deduct_score_page);
            answerScreen = findViewById(R.id.play_parent);
            // Called only after every view field above has been assigned.
            layoutContentScreen();
        } else {
            finish();
        }
    }
    /**
     * Each row array has three entries, one per button. Row 1 belongs to choiceButton1 to
     * choiceButton3, row 2 to choiceButton4 to choiceButton6, and row 3 to the bottom left, middle
     * and right buttons. A code is what goes into a slot, and a flag is 1 while that tile is
     * placed and 0 otherwise.
     */
    public static final int[] characterCodesRow2 = answerBuffer;
    public static final int[] characterCodesRow1 = answerCodesA;
    public static final int[] characterCodesRow3 = answerCodesB;
    public static final int[] characterFlagsRow2 = answerFlagsA;
    public static final int[] characterFlagsRow1 = answerActiveA;
    public static final int[] characterFlagsRow3 = answerFlagsB;
    /**
     * These are the style counterparts of the character arrays, in the same row and column order,
     * used whenever answerState is not 36.
     */
    public static final int[] styleCodesRow2 = rowTwoTiles;
    public static final int[] styleCodesRow1 = rowOneTiles;
    public static final int[] styleCodesRow3 = rowThreeTiles;
    public static final int[] styleFlagsRow2 = answerGroup8;
    public static final int[] styleFlagsRow1 = answerGroup7;
    public static final int[] styleFlagsRow3 = answerGroup9;
    /**
     * The match arrays have only rows 1 and 2, indexed like matchButton1 to matchButton3 and
     * matchButton4 to matchButton6.
     */
    public static final int[] matchCodesRow2 = groupOneAnswers;
    public static final int[] matchCodesRow1 = groupTwoAnswers;
    public static final int[] matchFlagsRow2 = matchFlagsB;
    public static final int[] matchFlagsRow1 = matchFlagsA;
    public int questionStatus;
    /**
     * A lock is true after the finger slides off its button, and a release is ignored while it is
     * set. An ACTION_DOWN or a move back inside clears it.
     */
    public boolean touchLocked1;
    public boolean touchLocked2;
    /**
     * The number of placed match answers, from 0 to 2. At 0 the match done button is disabled.
     */
    public int matchAnswerCount;
    public boolean touchLocked3;
    public boolean touchLocked4;
    public boolean touchLocked5;
    public boolean touchLocked6;
    public boolean touchLocked7;
    public boolean touchLocked8;
    public boolean touchLocked9;
    public Button matchButton1;
    public Button matchButton2;
    public Button matchButton3;
    public Button matchButton4;
    public Button matchButton5;
    public Button matchButton6;
    public Button matchDoneButton;
    /**
     * The number of placed style answers, from 0 to 3, which shares the done button with the
     * character count.
     */
    public int styleAnswerCount;
    public boolean touchedInState36;
    public boolean touchedInState371;
    public final int[] matchSlots;

    /**
     * A press highlights the button, and a drag off it sets its lock. A release on an unlocked
     * button toggles that tile into or out of the active slots and then calls postPendingAnswerStep.
     * Every event is consumed.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // These two flags record that a touch arrived at all in answer state 36 or 371. They are
        // set before the gate below, so they turn true even for touches that are otherwise
        // ignored. This method never sets them back to false.
        if (answerState == 36) {
            touchedInState36 = true;
        }
        if (answerState == 371) {
            touchedInState371 = true;
        }
        // Any touch, in any phase and even while input is gated, stops current playback by
        // resetting the player. After reset the player is back in its idle state and has to be set
        // up and prepared again before it can play.
        if (mainPlayer.isPlaying()) {
            mainPlayer.reset();
        }
        // Once an accepted release sets answerPending, every later event skips all of this
        // handling and is still consumed by the final return true. Nothing in this method clears
        // the flag, so input stays closed until other code resets it. The playback reset and the
        // state 36 and 371 touch flags above still run for those gated events.
        if (!answerPending) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_UP");
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_MOVE");
            } else {
                System.out.println("!!! event.getAction(): " + event.getAction());
            }

            if (v == choiceButton1) {
                System.out.println("!!! ================ Character qType02A01 ================");
                // A release toggles this tile only if the finger did not leave the button after
                // the last press, which keeps the lock clear. answerPending is set first, so every
                // later event is blocked even if this release changes nothing.
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked1) {
                    answerPending = true;
                    if (answerState == 36) {
                        // Answer state 36 puts the character rows in play with four slots, and
                        // every other state uses the style rows with three slots. A nonzero flag
                        // means this tile is already placed, so the tap removes it.
                        if (characterFlagsRow1[0] != 0) {
                            // The slot is found by code, so the first slot holding the same code
                            // is cleared. Two tiles sharing a code would empty each other's slot.
                            // Because 0 marks a free slot, a tile whose code is 0 could not be
                            // told apart from an empty one.
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow1[0]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton1);
                                    break;
                                }
                            }
                            // The flag and the count drop even when no slot held the code. Slots
                            // and count stay in step only while every placed code sits in exactly
                            // one slot.
                            characterFlagsRow1[0] = 0;
                            // The done button goes off only when the last character answer is
                            // removed. While at least one remains it stays enabled.
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            // The first free slot takes the code. Suppose all four slots are 0 and
                            // two tiles with codes 7 and 9 are tapped. The slots become 7, 9, 0, 0
                            // with count 2. Removing 7 leaves 0, 9, 0, 0 with count 1, and the
                            // next pick refills index 0.
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow1[0];
                                    characterFlagsRow1[0] = 1;
                                    activateButton(choiceButton1);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            // The count rises after the loop whether or not a free slot was found.
                            // A count below 4 therefore has to mean a zero slot exists. If not,
                            // the count grows while the flag stays 0 and the tile is not
                            // activated.
                            characterAnswerCount++;
                        } else {
                            // The limit is reached, so the tap leaves the answers as they are and
                            // only clears the highlight set on ACTION_DOWN.
                            deactivateButton(choiceButton1);
                        }
                    } else if (styleFlagsRow1[0] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow1[0]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton1);
                                break;
                            }
                        }
                        styleFlagsRow1[0] = 0;
                        // The done button is disabled only when the style count reaches zero.
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow1[0];
                                styleFlagsRow1[0] = 1;
                                activateButton(choiceButton1);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton1);
                    }
                    // This runs after every accepted release, including one that changed nothing
                    // because the limit was reached.
                    postPendingAnswerStep();
                    return true;
                }
                // A new press clears any lock left by an earlier drag-out, so each gesture starts
                // unlocked. The press look comes from highlightButtonIfAllowed, whereas the match
                // buttons call setButtonOn instead.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked1 = false;
                    highlightButtonIfAllowed(choiceButton1);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // buttonLocation is one shared scratch array, overwritten by every move check.
                    // It holds window x at index 0 and window y at index 1, and only index 0 is
                    // used.
                    choiceButton1.getLocationInWindow(buttonLocation);
                    // The first row uses 120 times scale, the second row 411 and the third row
                    // 702. Because the offset is added on both sides of the comparison it does not
                    // change the result.
                    float offset = ScaledActivity.scale * 120.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton1.getTop();
                    float left = buttonLocation[0] + offset;
                    // The right edge comes from the layout params width, so the button needs a
                    // fixed pixel width. MATCH_PARENT (-1) or WRAP_CONTENT (-2) would put right
                    // below left, and every move would count as outside.
                    float right = choiceButton1.getLayoutParams().width + left;
                    // The same offset is added to the touch x and to the left edge, so it cancels
                    // out and the test is really 0 <= rawX - windowX <= width. With scale 1.0 the
                    // offset is 120. A button at window x 300 and width 200 gives left 420 and
                    // right 620, and a touch at raw x 350 gives x 470, which is inside. Raw x is a
                    // screen coordinate while getLocationInWindow is relative to the window, so
                    // the two agree only when the window starts at the left edge of the screen.
                    // Vertically, y minus getTop() is just event.getY(), so the row test is 0 <=
                    // getY() <= height in the button's own coordinates.
                    if (!(y < choiceButton1.getTop()) && !(y > choiceButton1.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked1 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    // Dragging off the button sets the lock, so the coming ACTION_UP no longer
                    // toggles the answer. The look is restored from the selection flag, which
                    // undoes the press highlight. Moving back inside clears the lock again, so a
                    // drag that ends over the button still counts.
                    touchLocked1 = true;
                    // The restored look follows the flag of whichever answer set is active: 1
                    // means placed and activated, anything else means deactivated.
                    if (answerState == 36) {
                        if (characterFlagsRow1[0] == 1) {
                            activateButton(choiceButton1);
                            return true;
                        }
                        deactivateButton(choiceButton1);
                        return true;
                    }
                    if (styleFlagsRow1[0] == 1) {
                        activateButton(choiceButton1);
                        return true;
                    }
                    deactivateButton(choiceButton1);
                    return true;
                }
                // Every other action ends here. That includes ACTION_CANCEL and an ACTION_UP that
                // arrives while the lock is set. It locks the button and restores the look from
                // the stored flag, without changing any answer.
                System.out.println("!!! outside touch area 2");
                touchLocked1 = true;
                if (answerState == 36) {
                    if (characterFlagsRow1[0] == 1) {
                        activateButton(choiceButton1);
                        return true;
                    }
                    deactivateButton(choiceButton1);
                    return true;
                }
                if (styleFlagsRow1[0] == 1) {
                    activateButton(choiceButton1);
                    return true;
                }
                deactivateButton(choiceButton1);
                return true;
            }
            // Column 1 of row one: this button uses index 1 of the row-one arrays and
            // touchLocked2, and otherwise behaves like choiceButton1.
            if (v == choiceButton2) {
                System.out.println("!!! ================ Character qType02A02 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked2) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow1[1] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow1[1]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton2);
                                    break;
                                }
                            }
                            characterFlagsRow1[1] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow1[1];
                                    characterFlagsRow1[1] = 1;
                                    activateButton(choiceButton2);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            deactivateButton(choiceButton2);
                        }
                    } else if (styleFlagsRow1[1] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow1[1]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton2);
                                break;
                            }
                        }
                        styleFlagsRow1[1] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow1[1];
                                styleFlagsRow1[1] = 1;
                                activateButton(choiceButton2);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton2);
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked2 = false;
                    highlightButtonIfAllowed(choiceButton2);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton2.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 120.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton2.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton2.getLayoutParams().width + left;
                    if (!(y < choiceButton2.getTop()) && !(y > choiceButton2.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked2 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked2 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow1[1] == 1) {
                            activateButton(choiceButton2);
                            return true;
                        }
                        deactivateButton(choiceButton2);
                        return true;
                    }
                    if (styleFlagsRow1[1] == 1) {
                        activateButton(choiceButton2);
                        return true;
                    }
                    deactivateButton(choiceButton2);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked2 = true;
                if (answerState == 36) {
                    if (characterFlagsRow1[1] == 1) {
                        activateButton(choiceButton2);
                        return true;
                    }
                    deactivateButton(choiceButton2);
                    return true;
                }
                if (styleFlagsRow1[1] == 1) {
                    activateButton(choiceButton2);
                    return true;
                }
                deactivateButton(choiceButton2);
                return true;
            }
            // Column 2 of row one: this button uses index 2 of the row-one arrays and
            // touchLocked3.
            if (v == choiceButton3) {
                System.out.println("!!! ================ Character qType02A03 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked3) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow1[2] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow1[2]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton3);
                                    break;
                                }
                            }
                            characterFlagsRow1[2] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow1[2];
                                    characterFlagsRow1[2] = 1;
                                    activateButton(choiceButton3);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            deactivateButton(choiceButton3);
                        }
                    } else if (styleFlagsRow1[2] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow1[2]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton3);
                                break;
                            }
                        }
                        styleFlagsRow1[2] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow1[2];
                                styleFlagsRow1[2] = 1;
                                activateButton(choiceButton3);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton3);
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked3 = false;
                    highlightButtonIfAllowed(choiceButton3);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton3.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 120.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton3.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton3.getLayoutParams().width + left;
                    if (!(y < choiceButton3.getTop()) && !(y > choiceButton3.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked3 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked3 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow1[2] == 1) {
                            activateButton(choiceButton3);
                            return true;
                        }
                        deactivateButton(choiceButton3);
                        return true;
                    }
                    if (styleFlagsRow1[2] == 1) {
                        activateButton(choiceButton3);
                        return true;
                    }
                    deactivateButton(choiceButton3);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked3 = true;
                if (answerState == 36) {
                    if (characterFlagsRow1[2] == 1) {
                        activateButton(choiceButton3);
                        return true;
                    }
                    deactivateButton(choiceButton3);
                    return true;
                }
                if (styleFlagsRow1[2] == 1) {
                    activateButton(choiceButton3);
                    return true;
                }
                deactivateButton(choiceButton3);
                return true;
            }
            // Column 0 of row two: this button uses index 0 of the row-two arrays, touchLocked4
            // and a move offset of 411.
            if (v == choiceButton4) {
                System.out.println("!!! ================ Character qType02A04 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked4) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[0] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow2[0]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton4);
                                    break;
                                }
                            }
                            characterFlagsRow2[0] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow2[0];
                                    characterFlagsRow2[0] = 1;
                                    activateButton(choiceButton4);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            deactivateButton(choiceButton4);
                        }
                    } else if (styleFlagsRow2[0] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow2[0]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton4);
                                break;
                            }
                        }
                        styleFlagsRow2[0] = 0;
                        // Here the decrement is written apart from the zero check so the new count
                        // can be logged between them. The outcome matches the other buttons.
                        styleAnswerCount--;
                        DebugLog.printValue(new StringBuilder("!!! Style Ans Count: "), styleAnswerCount, System.out);
                        if (styleAnswerCount == 0) {
                            System.out.println("!!! changeBtnDoneDisable 00");
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow2[0];
                                styleFlagsRow2[0] = 1;
                                activateButton(choiceButton4);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton4);
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked4 = false;
                    highlightButtonIfAllowed(choiceButton4);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton4.getLocationInWindow(buttonLocation);
                    // With scale 1.0 a window x of 300 gives left 711 and a raw x of 350 gives x
                    // 761. This is again inside for any width of at least 50, since the offset
                    // cancels.
                    float offset = ScaledActivity.scale * 411.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton4.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton4.getLayoutParams().width + left;
                    if (!(y < choiceButton4.getTop()) && !(y > choiceButton4.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked4 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked4 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[0] == 1) {
                            activateButton(choiceButton4);
                            return true;
                        }
                        deactivateButton(choiceButton4);
                        return true;
                    }
                    if (styleFlagsRow2[0] == 1) {
                        activateButton(choiceButton4);
                        return true;
                    }
                    deactivateButton(choiceButton4);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked4 = true;
                if (answerState == 36) {
                    if (characterFlagsRow2[0] == 1) {
                        activateButton(choiceButton4);
                        return true;
                    }
                    deactivateButton(choiceButton4);
                    return true;
                }
                if (styleFlagsRow2[0] == 1) {
                    activateButton(choiceButton4);
                    return true;
                }
                deactivateButton(choiceButton4);
                return true;
            }
            // Column 1 of row two: this button uses index 1 of the row-two arrays and
            // touchLocked5.
            if (v == choiceButton5) {
                System.out.println("!!! ================ Character qType02A05 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked5) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[1] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow2[1]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton5);
                                    break;
                                }
                            }
                            characterFlagsRow2[1] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow2[1];
                                    characterFlagsRow2[1] = 1;
                                    activateButton(choiceButton5);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            deactivateButton(choiceButton5);
                        }
                    } else if (styleFlagsRow2[1] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow2[1]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton5);
                                break;
                            }
                        }
                        styleFlagsRow2[1] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow2[1];
                                styleFlagsRow2[1] = 1;
                                activateButton(choiceButton5);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton5);
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked5 = false;
                    highlightButtonIfAllowed(choiceButton5);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton5.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 411.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton5.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton5.getLayoutParams().width + left;
                    if (!(y < choiceButton5.getTop()) && !(y > choiceButton5.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked5 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked5 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[1] == 1) {
                            activateButton(choiceButton5);
                            return true;
                        }
                        deactivateButton(choiceButton5);
                        return true;
                    }
                    if (styleFlagsRow2[1] == 1) {
                        activateButton(choiceButton5);
                        return true;
                    }
                    deactivateButton(choiceButton5);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked5 = true;
                if (answerState == 36) {
                    if (characterFlagsRow2[1] == 1) {
                        activateButton(choiceButton5);
                        return true;
                    }
                    deactivateButton(choiceButton5);
                    return true;
                }
                if (styleFlagsRow2[1] == 1) {
                    activateButton(choiceButton5);
                    return true;
                }
                deactivateButton(choiceButton5);
                return true;
            }
            // Column 2 of row two: this button uses index 2 of the row-two arrays and
            // touchLocked6.
            if (v == choiceButton6) {
                System.out.println("!!! ================ Character qType02A06 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked6) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[2] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow2[2]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton6);
                                    break;
                                }
                            }
                            characterFlagsRow2[2] = 0;
                            // The count is lowered and logged before the zero check, which gives
                            // the same result as the combined form used elsewhere.
                            characterAnswerCount--;
                            DebugLog.printValue(new StringBuilder("!!! Character Ans Count: "), characterAnswerCount, System.out);
                            if (characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                            System.out.println("Character Button4 4");
                        } else {
                            if (characterAnswerCount < 4) {
                                for (int slot = 0; slot < 4; slot++) {
                                    if (characterSlots[slot] == 0) {
                                        characterSlots[slot] = characterCodesRow2[2];
                                        characterFlagsRow2[2] = 1;
                                        activateButton(choiceButton6);
                                        doneButton.setEnabled(true);
                                        break;
                                    }
                                }
                                characterAnswerCount++;
                            } else {
                                deactivateButton(choiceButton6);
                            }
                            System.out.println("!!!! Character Button4 5");
                        }
                    } else if (styleFlagsRow2[2] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow2[2]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton6);
                                break;
                            }
                        }
                        styleFlagsRow2[2] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow2[2];
                                styleFlagsRow2[2] = 1;
                                activateButton(choiceButton6);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton6);
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked6 = false;
                    highlightButtonIfAllowed(choiceButton6);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton6.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 411.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton6.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton6.getLayoutParams().width + left;
                    if (!(y < choiceButton6.getTop()) && !(y > choiceButton6.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked6 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked6 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[2] == 1) {
                            activateButton(choiceButton6);
                            return true;
                        }
                        deactivateButton(choiceButton6);
                        return true;
                    }
                    if (styleFlagsRow2[2] == 1) {
                        activateButton(choiceButton6);
                        return true;
                    }
                    deactivateButton(choiceButton6);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked6 = true;
                if (answerState == 36) {
                    if (characterFlagsRow2[2] == 1) {
                        activateButton(choiceButton6);
                        return true;
                    }
                    deactivateButton(choiceButton6);
                    return true;
                }
                if (styleFlagsRow2[2] == 1) {
                    activateButton(choiceButton6);
                    return true;
                }
                deactivateButton(choiceButton6);
                return true;
            }
            // Column 0 of row three: this button uses index 0 of the row-three arrays,
            // touchLocked7 and a move offset of 702.
            if (v == bottomLeftButton) {
                System.out.println("!!! ================ Character qType02A07 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked7) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[0] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow3[0]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(bottomLeftButton);
                                    break;
                                }
                            }
                            characterFlagsRow3[0] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                            System.out.println("!!!! Character Button4");
                        } else {
                            if (characterAnswerCount < 4) {
                                for (int slot = 0; slot < 4; slot++) {
                                    if (characterSlots[slot] == 0) {
                                        characterSlots[slot] = characterCodesRow3[0];
                                        characterFlagsRow3[0] = 1;
                                        activateButton(bottomLeftButton);
                                        doneButton.setEnabled(true);
                                        break;
                                    }
                                }
                                characterAnswerCount++;
                            } else {
                                deactivateButton(bottomLeftButton);
                            }
                            System.out.println("!!!! Character Button4 5");
                        }
                    } else if (styleFlagsRow3[0] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow3[0]) {
                                styleSlots[slot] = 0;
                                deactivateButton(bottomLeftButton);
                                break;
                            }
                        }
                        styleFlagsRow3[0] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow3[0];
                                styleFlagsRow3[0] = 1;
                                activateButton(bottomLeftButton);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(bottomLeftButton);
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked7 = false;
                    highlightButtonIfAllowed(bottomLeftButton);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    bottomLeftButton.getLocationInWindow(buttonLocation);
                    // With scale 2.0 the offset is 1404 on both sides. A window x of 100 with a
                    // raw x of 150 still tests as 50 pixels in.
                    float offset = ScaledActivity.scale * 702.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + bottomLeftButton.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = bottomLeftButton.getLayoutParams().width + left;
                    if (!(y < bottomLeftButton.getTop()) && !(y > bottomLeftButton.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked7 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked7 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[0] == 1) {
                            activateButton(bottomLeftButton);
                            return true;
                        }
                        deactivateButton(bottomLeftButton);
                        return true;
                    }
                    if (styleFlagsRow3[0] == 1) {
                        activateButton(bottomLeftButton);
                        return true;
                    }
                    deactivateButton(bottomLeftButton);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked7 = true;
                if (answerState == 36) {
                    if (characterFlagsRow3[0] == 1) {
                        activateButton(bottomLeftButton);
                        return true;
                    }
                    deactivateButton(bottomLeftButton);
                    return true;
                }
                if (styleFlagsRow3[0] == 1) {
                    activateButton(bottomLeftButton);
                    return true;
                }
                deactivateButton(bottomLeftButton);
                return true;
            }
            // Column 1 of row three: this button uses index 1 of the row-three arrays and
            // touchLocked8.
            if (v == bottomMidButton) {
                System.out.println("!!! ================ Character qType02A08 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked8) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[1] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow3[1]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(bottomMidButton);
                                    break;
                                }
                            }
                            characterFlagsRow3[1] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                            System.out.println("!!!! Character Button4");
                        } else {
                            if (characterAnswerCount < 4) {
                                for (int slot = 0; slot < 4; slot++) {
                                    if (characterSlots[slot] == 0) {
                                        characterSlots[slot] = characterCodesRow3[1];
                                        characterFlagsRow3[1] = 1;
                                        activateButton(bottomMidButton);
                                        doneButton.setEnabled(true);
                                        break;
                                    }
                                }
                                characterAnswerCount++;
                            } else {
                                deactivateButton(bottomMidButton);
                            }
                            System.out.println("!!!! Character Button4 5");
                        }
                    } else if (styleFlagsRow3[1] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow3[1]) {
                                styleSlots[slot] = 0;
                                deactivateButton(bottomMidButton);
                                break;
                            }
                        }
                        styleFlagsRow3[1] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow3[1];
                                styleFlagsRow3[1] = 1;
                                activateButton(bottomMidButton);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(bottomMidButton);
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked8 = false;
                    highlightButtonIfAllowed(bottomMidButton);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    bottomMidButton.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 702.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + bottomMidButton.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = bottomMidButton.getLayoutParams().width + left;
                    if (!(y < bottomMidButton.getTop()) && !(y > bottomMidButton.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked8 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked8 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[1] == 1) {
                            activateButton(bottomMidButton);
                            return true;
                        }
                        deactivateButton(bottomMidButton);
                        return true;
                    }
                    if (styleFlagsRow3[1] == 1) {
                        activateButton(bottomMidButton);
                        return true;
                    }
                    deactivateButton(bottomMidButton);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked8 = true;
                if (answerState == 36) {
                    if (characterFlagsRow3[1] == 1) {
                        activateButton(bottomMidButton);
                        return true;
                    }
                    deactivateButton(bottomMidButton);
                    return true;
                }
                if (styleFlagsRow3[1] == 1) {
                    activateButton(bottomMidButton);
                    return true;
                }
                deactivateButton(bottomMidButton);
                return true;
            }
            // Column 2 of row three: this button uses index 2 of the row-three arrays and
            // touchLocked9, the last lock with no match partner.
            if (v == bottomRightButton) {
                System.out.println("!!! ================ Character qType02A09 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked9) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[2] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow3[2]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(bottomRightButton);
                                    break;
                                }
                            }
                            characterFlagsRow3[2] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                            System.out.println("!!!! Character Button4");
                        } else {
                            if (characterAnswerCount < 4) {
                                for (int slot = 0; slot < 4; slot++) {
                                    if (characterSlots[slot] == 0) {
                                        characterSlots[slot] = characterCodesRow3[2];
                                        characterFlagsRow3[2] = 1;
                                        activateButton(bottomRightButton);
                                        doneButton.setEnabled(true);
                                        break;
                                    }
                                }
                                characterAnswerCount++;
                            } else {
                                deactivateButton(bottomRightButton);
                            }
                            System.out.println("!!!! Character Button4 5");
                        }
                    } else if (styleFlagsRow3[2] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow3[2]) {
                                styleSlots[slot] = 0;
                                deactivateButton(bottomRightButton);
                                break;
                            }
                        }
                        styleFlagsRow3[2] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow3[2];
                                styleFlagsRow3[2] = 1;
                                activateButton(bottomRightButton);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(bottomRightButton);
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked9 = false;
                    highlightButtonIfAllowed(bottomRightButton);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    bottomRightButton.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 702.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + bottomRightButton.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = bottomRightButton.getLayoutParams().width + left;
                    if (!(y < bottomRightButton.getTop()) && !(y > bottomRightButton.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked9 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked9 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[2] == 1) {
                            activateButton(bottomRightButton);
                            return true;
                        }
                        deactivateButton(bottomRightButton);
                        return true;
                    }
                    if (styleFlagsRow3[2] == 1) {
                        activateButton(bottomRightButton);
                        return true;
                    }
                    deactivateButton(bottomRightButton);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked9 = true;
                if (answerState == 36) {
                    if (characterFlagsRow3[2] == 1) {
                        activateButton(bottomRightButton);
                        return true;
                    }
                    deactivateButton(bottomRightButton);
                    return true;
                }
                if (styleFlagsRow3[2] == 1) {
                    activateButton(bottomRightButton);
                    return true;
                }
                deactivateButton(bottomRightButton);
                return true;
            }
            // The match buttons keep their own codes, flags, slots and count, and they have only
            // two rows. They share touchLocked1 to touchLocked6 with choiceButton1 to
            // choiceButton6. A drag-out on one button therefore also blocks a release on its
            // partner, until the next ACTION_DOWN on either of them clears the lock.
            if (v == matchButton1) {
                System.out.println(AssetLoader.printAndNewBuilder(System.out, "!!! ================ 3, qType03A01 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked1) {
                    answerPending = true;
                    // questionStatus is static and is read once into status. Status 3 works on
                    // matchSlots 2 and 3, and status 5 or 7 works on matchSlots 5 and 6. Any other
                    // status changes no answer, yet it still sets answerPending above and calls
                    // postPendingAnswerStep below.
                    int status = questionStatus;
                    // Two labelled blocks steer the outcome. break slotFound means a free slot
                    // took the code, and control falls into the select code after the inner block.
                    // break handled skips that code and goes straight to postPendingAnswerStep.
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow1[0] == 0) {
                                    // At most two match answers are kept per status. Here -1 marks
                                    // a free match slot, unlike the 0 used by the character and
                                    // style slots.
                                    if (matchAnswerCount < 2) {
                                        // The first free slot takes the code. With status 3 and
                                        // both slots at -1, tapping matchButton1 fills slot 2 and
                                        // tapping matchButton4 then fills slot 3, bringing the
                                        // count to 2. A third tile only has its style reset.
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow1[0];
                                                matchFlagsRow1[0] = 1;
                                                break slotFound;
                                            }
                                        }
                                        // This is reached only when the count is below 2 but
                                        // neither slot holds -1. The count still rises while the
                                        // flag stays 0 and no select style is applied.
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    // The limit is reached, so nothing is placed and only the
                                    // press look is reset.
                                    setButtonOff(matchButton1);
                                    break handled;
                                }
                                // The flag is set, so the tap removes the answer: the first slot
                                // holding the same code goes back to -1.
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow1[0]) {
                                        matchSlots[slot] = -1;
                                        setButtonOff(matchButton1);
                                        break;
                                    }
                                }
                                // The flag and count drop even when no slot matched the code. They
                                // stay consistent only while each placed code sits in one slot.
                                matchFlagsRow1[0] = 0;
                                // matchDoneButton goes off only when the last match answer is
                                // removed.
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            // Statuses 5 and 7 share slots 5 and 6. Each status keeps only its own
                            // pair, but the count and the flags are the same for all of them.
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            // For statuses 5 and 7 the rules are those of status 3, applied to
                            // slots 5 and 6.
                            if (matchFlagsRow1[0] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow1[0];
                                            matchFlagsRow1[0] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                setButtonOff(matchButton1);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow1[0]) {
                                    matchSlots[slot] = -1;
                                    setButtonOff(matchButton1);
                                    break;
                                }
                            }
                            matchFlagsRow1[0] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        setButtonSelected(matchButton1);
                        // Only a real placement enables the done button and counts. The increment
                        // sits here rather than in the loop, so each successful placement counts
                        // once.
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    postPendingAnswerStep();
                    return true;
                }
                // A press clears the shared lock and shows the plain press highlight.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked1 = false;
                    setButtonOn(matchButton1);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton1.getLocationInWindow(buttonLocation);
                    // Both match rows use 156 times scale. Scale 1.5 gives 234 on both sides,
                    // which cancels exactly as in the choice rows.
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton1.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton1.getLayoutParams().width + left;
                    if (!(y < matchButton1.getTop()) && !(y > matchButton1.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked1 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked1 = true;
                    // The look follows matchFlagsRow1[0]: 1 keeps the select style, and anything
                    // else resets it.
                    if (matchFlagsRow1[0] == 1) {
                        setButtonSelected(matchButton1);
                        return true;
                    }
                    setButtonOff(matchButton1);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked1 = true;
                if (matchFlagsRow1[0] == 1) {
                    setButtonSelected(matchButton1);
                    return true;
                }
                setButtonOff(matchButton1);
                return true;
            }
            // matchButton2 is index 1 of the first match row and shares touchLocked2 with
            // choiceButton2.
            if (v == matchButton2) {
                System.out.println(AssetLoader.printAndNewBuilder(System.out, "!!! ================ 3, qType03A02 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked2) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow1[1] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow1[1];
                                                matchFlagsRow1[1] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    setButtonOff(matchButton2);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow1[1]) {
                                        matchSlots[slot] = -1;
                                        setButtonOff(matchButton2);
                                        break;
                                    }
                                }
                                matchFlagsRow1[1] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow1[1] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow1[1];
                                            matchFlagsRow1[1] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                setButtonOff(matchButton2);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow1[1]) {
                                    matchSlots[slot] = -1;
                                    setButtonOff(matchButton2);
                                    break;
                                }
                            }
                            matchFlagsRow1[1] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        setButtonSelected(matchButton2);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked2 = false;
                    setButtonOn(matchButton2);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton2.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton2.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton2.getLayoutParams().width + left;
                    if (!(y < matchButton2.getTop()) && !(y > matchButton2.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked2 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked2 = true;
                    if (matchFlagsRow1[1] == 1) {
                        setButtonSelected(matchButton2);
                        return true;
                    }
                    setButtonOff(matchButton2);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked2 = true;
                if (matchFlagsRow1[1] == 1) {
                    setButtonSelected(matchButton2);
                    return true;
                }
                setButtonOff(matchButton2);
                return true;
            }
            // matchButton3 is index 2 of the first match row and shares touchLocked3 with
            // choiceButton3.
            if (v == matchButton3) {
                System.out.println(AssetLoader.printAndNewBuilder(System.out, "!!! ================ 3, qType03A03 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked3) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow1[2] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow1[2];
                                                matchFlagsRow1[2] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    setButtonOff(matchButton3);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow1[2]) {
                                        matchSlots[slot] = -1;
                                        setButtonOff(matchButton3);
                                        break;
                                    }
                                }
                                matchFlagsRow1[2] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow1[2] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow1[2];
                                            matchFlagsRow1[2] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                setButtonOff(matchButton3);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow1[2]) {
                                    matchSlots[slot] = -1;
                                    setButtonOff(matchButton3);
                                    break;
                                }
                            }
                            matchFlagsRow1[2] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        setButtonSelected(matchButton3);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked3 = false;
                    setButtonOn(matchButton3);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton3.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton3.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton3.getLayoutParams().width + left;
                    if (!(y < matchButton3.getTop()) && !(y > matchButton3.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked3 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked3 = true;
                    if (matchFlagsRow1[2] == 1) {
                        setButtonSelected(matchButton3);
                        return true;
                    }
                    setButtonOff(matchButton3);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked3 = true;
                if (matchFlagsRow1[2] == 1) {
                    setButtonSelected(matchButton3);
                    return true;
                }
                setButtonOff(matchButton3);
                return true;
            }
            // matchButton4 is index 0 of the second match row and shares touchLocked4 with
            // choiceButton4.
            if (v == matchButton4) {
                System.out.println(AssetLoader.printAndNewBuilder(System.out, "!!! ================ 3, qType03A04 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked4) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow2[0] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow2[0];
                                                matchFlagsRow2[0] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    setButtonOff(matchButton4);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow2[0]) {
                                        matchSlots[slot] = -1;
                                        setButtonOff(matchButton4);
                                        break;
                                    }
                                }
                                matchFlagsRow2[0] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow2[0] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow2[0];
                                            matchFlagsRow2[0] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                setButtonOff(matchButton4);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow2[0]) {
                                    matchSlots[slot] = -1;
                                    setButtonOff(matchButton4);
                                    break;
                                }
                            }
                            matchFlagsRow2[0] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        setButtonSelected(matchButton4);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked4 = false;
                    setButtonOn(matchButton4);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton4.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton4.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton4.getLayoutParams().width + left;
                    if (!(y < matchButton4.getTop()) && !(y > matchButton4.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked4 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked4 = true;
                    if (matchFlagsRow2[0] == 1) {
                        setButtonSelected(matchButton4);
                        return true;
                    }
                    setButtonOff(matchButton4);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked4 = true;
                if (matchFlagsRow2[0] == 1) {
                    setButtonSelected(matchButton4);
                    return true;
                }
                setButtonOff(matchButton4);
                return true;
            }
            // matchButton5 is index 1 of the second match row and shares touchLocked5 with
            // choiceButton5.
            if (v == matchButton5) {
                System.out.println(AssetLoader.printAndNewBuilder(System.out, "!!! ================ 3, qType03A05 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked5) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow2[1] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow2[1];
                                                matchFlagsRow2[1] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    setButtonOff(matchButton5);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow2[1]) {
                                        matchSlots[slot] = -1;
                                        setButtonOff(matchButton5);
                                        break;
                                    }
                                }
                                matchFlagsRow2[1] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow2[1] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow2[1];
                                            matchFlagsRow2[1] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                setButtonOff(matchButton5);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow2[1]) {
                                    matchSlots[slot] = -1;
                                    setButtonOff(matchButton5);
                                    break;
                                }
                            }
                            matchFlagsRow2[1] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        setButtonSelected(matchButton5);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked5 = false;
                    setButtonOn(matchButton5);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton5.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton5.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton5.getLayoutParams().width + left;
                    if (!(y < matchButton5.getTop()) && !(y > matchButton5.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked5 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked5 = true;
                    if (matchFlagsRow2[1] == 1) {
                        setButtonSelected(matchButton5);
                        return true;
                    }
                    setButtonOff(matchButton5);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked5 = true;
                if (matchFlagsRow2[1] == 1) {
                    setButtonSelected(matchButton5);
                    return true;
                }
                setButtonOff(matchButton5);
                return true;
            }
            // matchButton6 is index 2 of the second match row and shares touchLocked6 with
            // choiceButton6.
            if (v == matchButton6) {
                System.out.println(AssetLoader.printAndNewBuilder(System.out, "!!! ================ 3, qType03A06 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked6) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow2[2] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow2[2];
                                                matchFlagsRow2[2] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    setButtonOff(matchButton6);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow2[2]) {
                                        matchSlots[slot] = -1;
                                        setButtonOff(matchButton6);
                                        break;
                                    }
                                }
                                matchFlagsRow2[2] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow2[2] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow2[2];
                                            matchFlagsRow2[2] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                setButtonOff(matchButton6);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow2[2]) {
                                    matchSlots[slot] = -1;
                                    setButtonOff(matchButton6);
                                    break;
                                }
                            }
                            matchFlagsRow2[2] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        setButtonSelected(matchButton6);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    postPendingAnswerStep();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked6 = false;
                    setButtonOn(matchButton6);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton6.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton6.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton6.getLayoutParams().width + left;
                    if (!(y < matchButton6.getTop()) && !(y > matchButton6.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked6 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked6 = true;
                    if (matchFlagsRow2[2] == 1) {
                        setButtonSelected(matchButton6);
                        return true;
                    }
                    setButtonOff(matchButton6);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked6 = true;
                if (matchFlagsRow2[2] == 1) {
                    setButtonSelected(matchButton6);
                    return true;
                }
                // This branch has no return of its own and falls through to the final return true.
                setButtonOff(matchButton6);
            }
        }
        // Every path returns true, so each event is consumed. That holds for gated input and for a
        // view that is none of these buttons, and because the event is consumed, the view's own
        // click handling never runs.
        return true;
    }
    public int answerIndex3;
    public boolean firstStepAnswered;
    public boolean secondStepAnswered;
    public boolean thirdStepAnswered;
    public boolean repeatPromptDone;
    public boolean finalPromptDone;
    public boolean round382Part3Answered;
    public boolean round382Part5Answered;

    /**
     * Slides the answer button right over 100 ms, then hands over to ButtonStepG67 150 ms later,
     * after the slide has ended. distance is screenWidth minus the left margin, so the translation
     * brings the button's left edge to the screen's right edge when its parent starts at x 0.
     */
    public final void slideAns3OutCharacter() {
        System.out.println("!!! buttonAns3Out_character");
        this.feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.answerButton.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int distance = ScaledActivity.Device_Width - leftMargin;
        // The target x depends on attempts: 702 for up to three attempts, 264 after that. It
        // is scaled by widthScale and taken relative to the current margin. For example,
        // widthScale 1.5 and leftMargin 300 give hasPurchase = (int) 1053.0 - 300 = 753. The
        // product is truncated before the subtraction.
        float targetX = this.attempts <= 3 ? 702.0F : 264.0F;
        this.hasPurchase = -(leftMargin - (int) (ScaledActivity.scaleX * targetX));
        this.fadeAnimator = ObjectAnimator.ofFloat(this.answerButton, "translationX", 0.0F, distance);
        this.fadeAnimator.setDuration(100L);
        this.fadeAnimator.start();
        this.handler.postDelayed(new ButtonStepG67(this, distance, 4), 150L);
    }

    /**
     * The button is styled only while attempts is below 2. From the second attempt on, the call
     * leaves it unchanged.
     */
    public final void setButtonOn(Button button) {
        if (this.attempts < 2) {
            ScaledActivity.applySolidBackground(this, button, 105.0F);
            // The colour resource is read as text and parsed. It must resolve to a string
            // Color.parseColor accepts, or the call throws IllegalArgumentException.
            button.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
        }
    }

    /**
     * Opens part 4 of state 381. The next click in state 381 goes to the partIndex 4 branch, which
     * records answerLog[3] and continues to startDelayedPlayback.
     */
    public final void startPlayback() {
        this.playVoice(partD4Files[8]);
        // Read after playVoice so it is the duration of the clip just started.
        this.durationMs2 = this.mainPlayer.getDuration();
        this.answerState = 381;
        this.partIndex = 4;
        this.handler.postDelayed(new FeatureG67StepRunner(this, 16), 200L);
    }

    /**
     * Same slide as the character variant, but always toward 702, and it ends with step code 7.
     */
    public final void slideAns3OutStyle() {
        System.out.println("!!! buttonAns3Out_style");
        this.feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.answerButton.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int distance = ScaledActivity.Device_Width - leftMargin;
        this.hasPurchase = -(leftMargin - (int) (ScaledActivity.scaleX * 702.0F));
        this.fadeAnimator = ObjectAnimator.ofFloat(this.answerButton, "translationX", 0.0F, distance);
        this.fadeAnimator.setDuration(100L);
        this.fadeAnimator.start();
        this.handler.postDelayed(new ButtonStepG67(this, distance, 7), 150L);
    }

    public final void setButtonOff(Button button) {
        System.out.println("!!! set off 3 " + button.getText());
        ScaledActivity.applyStrokeBackground(this, button, 105.0F);
        button.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.secondary_text_color)));
    }

    /**
     * Last part of the round: it shows the answer pair and sets state 382 at part 5, where any
     * answer ends the round through refreshChoices.
     */
    public final void startDelayedPlayback() {
        this.playVoice(partD4Files[9]);
        this.durationMs2 = this.mainPlayer.getDuration();
        // delayMs stays 200 for the rest of the activity, replacing the initial 500.
        this.delayMs = 200;
        int first;
        int second;
        // answerPair[0] selects the pair shown: a value of 2 picks entries 3 and 4, any other
        // value picks entries 1 and 2.
        if (this.answerPair[0] == 2) {
            first = this.answerPair[3];
            second = this.answerPair[4];
        } else {
            first = this.answerPair[1];
            second = this.answerPair[2];
        }
        this.buildTextureChoices(first, second);
        this.answerState = 382;
        this.partIndex = 5;
        this.handler.postDelayed(new FeatureG67StepRunner(this, 27), 200L);
        // Fires delayMs after the prompt ends, so a 3000 ms clip schedules it at 3200 ms. If
        // getDuration reports -1, it fires after 199 ms.
        this.handler.postDelayed(new FeatureG67Step4(this, 8), this.durationMs2 + this.delayMs);
    }

    /**
     * Shared click handler for every answer button. It stops the voice, hides the hint and the
     * third layout, records step flags and cancels pending steps, then dispatches on the clicked
     * view and answerState. Unknown states return with only those side effects done.
     */
    public void qType1AnsClicked(View v) {
        this.stopVoice();
        this.calculateAnswerTime();
        this.addTolerance();
        this.hintButton.setVisibility(View.GONE);
        this.answerLayout3.setVisibility(View.GONE);
        // The state is read once, before any branch changes it, so the flags below describe the
        // step that was on screen when the button was pressed. They do not describe the step the
        // switch advances to.
        int state = this.answerState;
        if (state == 382 && this.partIndex == 3) {
            this.round382Part3Answered = true;
        }
        if (state == 382 && this.partIndex == 5) {
            this.round382Part5Answered = true;
        }
        // Remember which step of the three-step questions has been answered, so its voice prompt is not repeated
        if (state == 3240 || state == 3250 || state == 3260 || state == 3270) {
            this.firstStepAnswered = true;
        } else if (state == 3241 || state == 3251 || state == 3261 || state == 3271) {
            this.secondStepAnswered = true;
        } else if (state == 3242 || state == 3252 || state == 3262 || state == 3272) {
            this.thirdStepAnswered = true;
        }
        // Drops every runnable still pending from the previous prompt before anything new is
        // scheduled, so a late step cannot act on the state this click sets. The new Handler binds
        // to the looper of the thread handling the click.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = new Handler();
        // Buttons 1 to 3 handle every state. Button 4 answers only in states 370, 372 and 382, and
        // button 5 and any other view only in 382.
        if (v == this.answerButton1) {
            switch (this.answerState) {
                case 33:
                    this.sectionThreeCorrect = 1;
                    this.refreshChoices();
                    return;
                case 34:
                    this.slotB = 1;
                    this.refreshChoices();
                    return;
                case 35:
                    this.sectionFiveCorrect = 1;
                    this.refreshChoices();
                    return;
                case 38:
                    this.answerLog[0] = 1;
                    this.playTextureStep2();
                    return;
                case 370:
                    this.answerKind = 1;
                    // At grade level 6 the composer shuffle is skipped, and the stage ends as soon
                    // as the kind is chosen.
                    if (ExamConstants.gradeLevel == 6) {
                        this.finishStage();
                        return;
                    }
                    this.shuffleComposers();
                    return;
                case 372:
                    // Button n stores choiceIds[n-1], so the four entries must be filled before
                    // state 372 is reached.
                    this.composerCorrect = choiceIds[0];
                    this.finishStage();
                    return;
                case 381:
                    // At part 2 the round variant that follows depends on answerLog[0], the choice
                    // made in state 38. A value of 1 picks playTextureStep3, anything else picks
                    // playTextureStep3Again.
                    if (this.partIndex == 2) {
                        this.answerLog[1] = 1;
                        if (this.answerLog[0] == 1) {
                            this.playTextureStep3();
                            return;
                        }
                        this.playTextureStep3Again();
                        return;
                    }
                    if (this.partIndex == 4) {
                        this.answerLog[3] = 1;
                        this.startDelayedPlayback();
                        return;
                    }
                    // In state 381 a click at any part other than 2 or 4 is ignored.
                    return;
                case 382:
                    // At part 3 the follow-up depends on the choice made in state 38. Choice 1
                    // breaks out to refreshChoices. Any other choice goes to startPlayback,
                    // which asks part 4 of state 381 before coming back here at part 5.
                    if (this.partIndex == 3) {
                        if (this.answerLog[0] == 1) {
                            // answerRow1 covers buttons 1 to 3 and answerRow2 covers buttons 4
                            // onward. Any change to the number of choice buttons must keep these
                            // indexes in step.
                            this.answerLog[2] = answerRow1[0];
                            // This is a break rather than a return, so it leaves the switch and
                            // refreshChoices at the end runs.
                            break;
                        }
                        this.answerLog[2] = answerRow1[0];
                        this.startPlayback();
                        return;
                    }
                    if (this.partIndex == 5) {
                        this.answerLog[4] = answerRow1[0];
                        break;
                    }
                    return;
                case 391:
                    if (this.partIndex == 4) {
                        // Both branches store the same slot. Part 4 leads on to part five, and any
                        // other part leads to part seven.
                        this.finalSlots[4] = 1;
                        this.beginPartFive();
                        return;
                    }
                    this.finalSlots[4] = 1;
                    this.beginPartSeven();
                    return;
                case 392:
                    // At part 1 the button picks the next part: button 1 goes to part two, button
                    // 2 to part three, and button 3 to part four or six. At any later part the
                    // choice goes to finalSlots[1]. The second question then starts when
                    // answerMode is 0; otherwise answer one finishes.
                    if (this.partIndex == 1) {
                        this.finalSlots[0] = 1;
                        this.beginPartTwo();
                        return;
                    }
                    this.finalSlots[1] = 1;
                    if (this.answerMode == 0) {
                        this.startSecondQuestion();
                        return;
                    }
                    this.onAnswerOneFinished();
                    return;
                case 3210:
                    // In 3210, 3220 and 3230, answerTrail[0] stores the button number minus one
                    // (0, 1, 2). State 3220 has no case for button 3, so a click on it there only
                    // clears pending steps and hides the hint.
                    this.answerTrail[0] = 0;
                    this.playFollowUpGroupOne();
                    return;
                case 3211:
                case 3221:
                case 3231:
                    // These three states share one handler: answerTrail[1] gets 0, 1 or 2 for
                    // buttons 1 to 3.
                    this.answerTrail[1] = 0;
                    this.refreshChoices();
                    return;
                case 3220:
                    this.answerTrail[0] = 0;
                    this.playFollowUpGroupTwo();
                    return;
                case 3230:
                    this.answerTrail[0] = 0;
                    this.beginIntroTwo();
                    return;
                case 3240:
                    // Each step of a three-step question stores a code in answerTrail at the
                    // step's index, moves answerState to the next step and posts that step's
                    // runner. The codes differ per question family and per button, so they cannot
                    // be derived from the button number.
                    this.answerTrail[0] = 1;
                    this.answerState = 3241;
                    // The runner is posted before playVoice, so its 200 ms delay counts from the
                    // click, not from the start of the prompt.
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 14), 200L);
                    // The next step's prompt plays only until that step has been answered once.
                    // After that, reaching it again stays silent.
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        // getDuration is read after playVoice so it belongs to the clip just
                        // started. When the prompt is skipped, durationMs2 keeps its previous
                        // value.
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3241:
                    this.answerTrail[1] = 5;
                    this.answerState = 3242;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 25), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3242:
                    this.answerTrail[2] = 5;
                    // The last step of each family ends with refreshChoices and no further state
                    // change.
                    this.refreshChoices();
                    return;
                case 3250:
                    this.answerTrail[0] = 1;
                    this.answerState = 3251;
                    this.handler.postDelayed(new app.feature.steps.UploadTask(this, 28), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3251:
                    this.answerTrail[1] = 7;
                    this.answerState = 3252;
                    this.handler.postDelayed(new Feature67NextStep(this, 9), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3252:
                    this.answerTrail[2] = 1;
                    this.refreshChoices();
                    return;
                case 3260:
                    this.answerTrail[0] = 1;
                    this.answerState = 3261;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 13), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3261:
                    this.answerTrail[1] = 5;
                    this.answerState = 3262;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 24), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3262:
                    this.answerTrail[2] = 7;
                    this.refreshChoices();
                    return;
                case 3270:
                    this.answerTrail[0] = 1;
                    this.answerState = 3271;
                    this.handler.postDelayed(new AnswerAnimStep(this, 27), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3271:
                    this.answerTrail[1] = 7;
                    this.answerState = 3272;
                    this.handler.postDelayed(new StyleAnswerStepTask(this, 8), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3272:
                    this.answerTrail[2] = 7;
                    this.refreshChoices();
                    return;
                default:
                    return;
            }
        } else if (v == this.answerButton2) {
            switch (this.answerState) {
                case 33:
                    this.sectionThreeCorrect = 2;
                    this.refreshChoices();
                    return;
                case 34:
                    this.slotB = 2;
                    this.refreshChoices();
                    return;
                case 35:
                    this.sectionFiveCorrect = 2;
                    this.refreshChoices();
                    return;
                case 38:
                    this.answerLog[0] = 2;
                    this.playTextureStep2Again();
                    return;
                case 370:
                    this.answerKind = 2;
                    if (ExamConstants.gradeLevel == 6) {
                        this.finishStage();
                        return;
                    }
                    this.shuffleComposers();
                    return;
                case 372:
                    this.composerCorrect = choiceIds[1];
                    this.finishStage();
                    return;
                case 381:
                    if (this.partIndex == 2) {
                        this.answerLog[1] = 2;
                        if (this.answerLog[0] == 1) {
                            this.playTextureStep3();
                            return;
                        }
                        this.playTextureStep3Again();
                        return;
                    }
                    if (this.partIndex == 4) {
                        this.answerLog[3] = 2;
                        this.startDelayedPlayback();
                        return;
                    }
                    return;
                case 382:
                    if (this.partIndex == 3) {
                        if (this.answerLog[0] == 1) {
                            this.answerLog[2] = answerRow1[1];
                            break;
                        }
                        this.answerLog[2] = answerRow1[1];
                        this.startPlayback();
                        return;
                    }
                    if (this.partIndex == 5) {
                        this.answerLog[4] = answerRow1[1];
                        break;
                    }
                    return;
                case 391:
                    if (this.partIndex == 4) {
                        this.finalSlots[4] = 2;
                        this.beginPartFive();
                        return;
                    }
                    this.finalSlots[4] = 2;
                    this.beginPartSeven();
                    return;
                case 392:
                    if (this.partIndex == 1) {
                        this.finalSlots[0] = 2;
                        this.beginPartThree();
                        return;
                    }
                    this.finalSlots[1] = 2;
                    if (this.answerMode == 0) {
                        this.startSecondQuestion();
                        return;
                    }
                    this.onAnswerOneFinished();
                    return;
                case 3210:
                    this.answerTrail[0] = 1;
                    this.playFollowUpGroupOne();
                    return;
                case 3211:
                case 3221:
                case 3231:
                    this.answerTrail[1] = 1;
                    this.refreshChoices();
                    return;
                case 3220:
                    this.answerTrail[0] = 1;
                    this.playFollowUpGroupTwo();
                    return;
                case 3230:
                    this.answerTrail[0] = 1;
                    this.beginIntroTwo();
                    return;
                case 3240:
                    this.answerTrail[0] = 2;
                    this.answerState = 3241;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 14), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3241:
                    this.answerTrail[1] = 6;
                    this.answerState = 3242;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 25), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3242:
                    this.answerTrail[2] = 6;
                    this.refreshChoices();
                    return;
                case 3250:
                    this.answerTrail[0] = 3;
                    this.answerState = 3251;
                    this.handler.postDelayed(new app.feature.steps.UploadTask(this, 28), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3251:
                    this.answerTrail[1] = 8;
                    this.answerState = 3252;
                    this.handler.postDelayed(new Feature67NextStep(this, 9), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3252:
                    this.answerTrail[2] = 3;
                    this.refreshChoices();
                    return;
                case 3260:
                    this.answerTrail[0] = 3;
                    this.answerState = 3261;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 13), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3261:
                    this.answerTrail[1] = 6;
                    this.answerState = 3262;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 24), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3262:
                    this.answerTrail[2] = 8;
                    this.refreshChoices();
                    return;
                case 3270:
                    this.answerTrail[0] = 3;
                    this.answerState = 3271;
                    this.handler.postDelayed(new AnswerAnimStep(this, 27), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3271:
                    this.answerTrail[1] = 8;
                    this.answerState = 3272;
                    this.handler.postDelayed(new StyleAnswerStepTask(this, 8), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3272:
                    this.answerTrail[2] = 8;
                    this.refreshChoices();
                    return;
                default:
                    return;
            }
        } else if (v == this.answerButton3) {
            switch (this.answerState) {
                case 34:
                    this.slotB = 3;
                    this.refreshChoices();
                    return;
                case 370:
                    this.answerKind = 3;
                    if (ExamConstants.gradeLevel == 6) {
                        this.finishStage();
                        return;
                    }
                    this.shuffleComposers();
                    return;
                case 372:
                    this.composerCorrect = choiceIds[2];
                    this.finishStage();
                    return;
                case 381:
                    if (this.partIndex == 2) {
                        this.answerLog[1] = 3;
                        if (this.answerLog[0] == 1) {
                            this.playTextureStep3();
                            return;
                        }
                        this.playTextureStep3Again();
                        return;
                    }
                    if (this.partIndex == 4) {
                        this.answerLog[3] = 3;
                        this.startDelayedPlayback();
                        return;
                    }
                    return;
                case 382:
                    if (this.partIndex == 3) {
                        if (this.answerLog[0] == 1) {
                            this.answerLog[2] = answerRow1[2];
                            break;
                        }
                        this.answerLog[2] = answerRow1[2];
                        this.startPlayback();
                        return;
                    }
                    if (this.partIndex == 5) {
                        this.answerLog[4] = answerRow1[2];
                        break;
                    }
                    return;
                case 392:
                    if (this.partIndex == 1) {
                        this.finalSlots[0] = 3;
                        // A fresh Random per click makes the choice between part four and part six
                        // a coin toss, independent of earlier picks.
                        if (new Random().nextInt(2) == 0) {
                            this.beginPartFour();
                            return;
                        }
                        this.beginPartSix();
                        return;
                    }
                    this.finalSlots[1] = 3;
                    if (this.answerMode == 0) {
                        this.startSecondQuestion();
                        return;
                    }
                    this.onAnswerOneFinished();
                    return;
                case 3211:
                case 3221:
                case 3231:
                    this.answerTrail[1] = 2;
                    this.refreshChoices();
                    return;
                case 3230:
                    this.answerTrail[0] = 2;
                    this.beginIntroTwo();
                    return;
                case 3240:
                    this.answerTrail[0] = 4;
                    this.answerState = 3241;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 14), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3241:
                    this.answerTrail[1] = 11;
                    this.answerState = 3242;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 25), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3242:
                    this.answerTrail[2] = 11;
                    this.refreshChoices();
                    return;
                case 3250:
                    this.answerTrail[0] = 4;
                    this.answerState = 3251;
                    this.handler.postDelayed(new app.feature.steps.UploadTask(this, 28), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3251:
                    this.answerTrail[1] = 11;
                    this.answerState = 3252;
                    this.handler.postDelayed(new Feature67NextStep(this, 9), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3252:
                    this.answerTrail[2] = 4;
                    this.refreshChoices();
                    return;
                case 3260:
                    this.answerTrail[0] = 4;
                    this.answerState = 3261;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 13), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3261:
                    this.answerTrail[1] = 11;
                    this.answerState = 3262;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 24), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3262:
                    this.answerTrail[2] = 11;
                    this.refreshChoices();
                    return;
                case 3270:
                    this.answerTrail[0] = 4;
                    this.answerState = 3271;
                    this.handler.postDelayed(new AnswerAnimStep(this, 27), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(partD4Files[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3271:
                    this.answerTrail[1] = 11;
                    this.answerState = 3272;
                    this.handler.postDelayed(new StyleAnswerStepTask(this, 8), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(partD4Files[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3272:
                    this.answerTrail[2] = 11;
                    this.refreshChoices();
                    return;
                default:
                    return;
            }
        } else if (v == this.answerButton4) {
            state = this.answerState;
            if (state == 370) {
                this.answerKind = 4;
                if (ExamConstants.gradeLevel == 6) {
                    this.finishStage();
                    return;
                }
                this.shuffleComposers();
                return;
            }
            if (state == 372) {
                this.composerCorrect = choiceIds[3];
                this.finishStage();
                return;
            }
            // Apart from 370 and 372, this button answers only in state 382, where it uses
            // answerRow2[0].
            if (state != 382) {
                return;
            }
            if (this.partIndex == 3) {
                // The test is inverted compared with buttons 1 to 3, with the same outcome: a
                // first answer other than 1 goes to startPlayback, and a first answer of 1 falls
                // through to refreshChoices.
                if (this.answerLog[0] != 1) {
                    this.answerLog[2] = answerRow2[0];
                    this.startPlayback();
                    return;
                }
                this.answerLog[2] = answerRow2[0];
            } else {
                if (this.partIndex != 5) {
                    return;
                }
                this.answerLog[4] = answerRow2[0];
            }
        } else if (v == this.answerButton5) {
            if (this.answerState != 382) {
                return;
            }
            if (this.partIndex == 3) {
                if (this.answerLog[0] != 1) {
                    this.answerLog[2] = answerRow2[1];
                    this.startPlayback();
                    return;
                }
                this.answerLog[2] = answerRow2[1];
            } else {
                if (this.partIndex != 5) {
                    return;
                }
                this.answerLog[4] = answerRow2[1];
            }
        } else {
            // Any other view lands here and is taken as the sixth choice, answerRow2[2]. It acts
            // only in state 382.
            if (this.answerState != 382) {
                return;
            }
            if (this.partIndex == 3) {
                if (this.answerLog[0] != 1) {
                    this.answerLog[2] = answerRow2[2];
                    this.startPlayback();
                    return;
                }
                this.answerLog[2] = answerRow2[2];
            } else {
                if (this.partIndex != 5) {
                    return;
                }
                this.answerLog[4] = answerRow2[2];
            }
        }
        // Reached only by a break out of the switches, or by the last three button branches
        // running to the end. That happens only in state 382, at part 3 when answerLog[0] is 1, or
        // at part 5. Every other path returns before this line.
        this.refreshChoices();
    }


    /**
     * Static, so the value survives the relaunch after a repeated download failure.
     */
    public static int currentQuestionIndex;

    public BottomNavigationView bottomNavigation;

    public TextView hintText2;

    public boolean started2 = false;







    public int stageProgressJ;

    public int stageProgressK;

    public int firstWarningFlag;

    public final void showAnswer3Character() {
        System.out.println("!!! buttonAns3Show_character");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        ScaledActivity.setButtonLayoutTextSize(choiceButton3, 39, 474, 702, 261, 261);
        ScaledActivity.applyOrangeBackground(getApplicationContext(), choiceButton3, 51.0F);
        // characterIndex advances after each reveal, so characterAnswers needs one entry per
        // reveal. Indexing past its end throws ArrayIndexOutOfBoundsException.
        setButtonFromIndex(choiceButton3, characterAnswers[characterIndex]);
        Button button = choiceButton3;
        setAnswerButtonText(currentIndex, 1, button);
        characterIndex++;
        handler.postDelayed(new QuestionStepTask(this, 5), 50L);
    }

    public final void setButtonSelected(Button button) {
        System.out.println("!!! set on 3 " + button.getText());
        ScaledActivity.applySolidBackground(this, button, 105.0F);
        // Color.parseColor throws IllegalArgumentException if the resource string is not a
        // recognised colour format.
        button.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
    }

    public final void playAnswerMode() {
        // Only mode 0 takes the first path; any other value plays the second mode.
        if (answerMode == 0) {
            startPlayback();
        } else {
            startDelayedPlayback();
        }
    }

    public final void showAnswer3Style() {
        System.out.println("!!! buttonAns3Show_style");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        ScaledActivity.setButtonLayoutTextSize(choiceButton3, 39, 474, 702, 261, 261);
        ScaledActivity.applyOrangeBackground(getApplicationContext(), choiceButton3, 51.0F);
        // styleAnswerIndex advances after each reveal, so missedStyles needs one entry per
        // reveal.
        setAnswerText(choiceButton3, missedStyles[styleAnswerIndex]);
        Button button = choiceButton3;
        setAnswerButtonText(currentIndex, 2, button);
        styleAnswerIndex++;
        handler.postDelayed(new QuestionStepTask(this, 10), 50L);
    }

    /**
     * Picks the next question and loads its answers: questions above 3 are downloaded,
     * the others are read from the bundled database.
     */
    public final void initializeParameters() {
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: "),
                ExamConstants.lastPlayedIndex, " / GlobalVar.GuestMode: 0", out);
        if (ExamConstants.lastPlayedIndex == -1) {
            // Advance to the next question, wrapping to 1 outside the range 1..48.
            int previousIndex = currentQuestionIndex;
            // Question 48 becomes 49 here. The search below treats 49 as past the last question
            // and restarts from 1. A value of 0 or below becomes 1.
            if ((previousIndex > 0) && (previousIndex <= 48)) {
                currentQuestionIndex = previousIndex + 1;
            } else {
                currentQuestionIndex = 1;
            }

            DebugLog.printValue(new StringBuilder("!!! questionNo 01: "), currentQuestionIndex, out);

            // When the download warning has already been shown, a question of 3 or below is kept
            // as advanced, with no search; those questions are read from the bundled database.
            if (!((firstWarningFlag == 1) && (currentQuestionIndex <= 3))) {
                // Highest question allowed by each unlock level.
                int[] limits = {3, 18, 33, 48};
                int repeatCandidate = currentQuestionIndex;
                int check = 0;
                int wrapped = 0;

                // Search for the next unanswered question that is unlocked.
                while (check == 0) {
                    if ((currentQuestionIndex == repeatCandidate) && (wrapped == 1)) {
                        // Once the scan has come back round to the start question, a start the
                        // current flags keep locked falls back to 1, so a locked question is never
                        // returned.
                        if (repeatCandidate > limits[3]
                                || !ExamConstants.isCorrectionMode && repeatCandidate > limits[2]
                                || !ExamConstants.isFinished && repeatCandidate > limits[1]
                                || !ExamConstants.isStarted && repeatCandidate > limits[0]) {
                            repeatCandidate = 1;
                        }

                        check = 1;
                    }

                    if (check == 0) {
                        // A question is unlocked when it is at most 48, and each higher band needs
                        // its own flag: above 3 needs FreeMode, above 18 needs TrialMode, above 33
                        // needs GuestMode. With only FreeMode set, questions 1..18 are eligible;
                        // question 40 needs all three flags.
                        if (repeatCandidate <= limits[3]
                                && (ExamConstants.isCorrectionMode || repeatCandidate <= limits[2])
                                && (ExamConstants.isFinished || repeatCandidate <= limits[1])
                                && (ExamConstants.isStarted || repeatCandidate <= limits[0])) {
                            // GlobalAnsStatus is zero-based, so question 1 is slot 0. A value of
                            // -1 marks an unanswered question, which ends the search.
                            if (ExamConstants.wrongFlags[repeatCandidate - 1] == -1) {
                                check = 1;
                                continue;
                            }
                            repeatCandidate = repeatCandidate + 1;
                            continue;
                        }
                        // Past the last unlocked question the scan restarts at 1, and wrapped
                        // marks the second pass so the loop stops on reaching the start question
                        // again.
                        // A start further past the range is never reached: passing the range a
                        // second time stops the scan at 1.
                        if (wrapped == 1) {
                            check = 1;
                        }
                        repeatCandidate = 1;
                        wrapped = 1;
                    }
                }

                currentQuestionIndex = repeatCandidate;
            }
        } else {
            // An explicit question number is used once. It is reset to -1 so the next call
            // advances normally.
            currentQuestionIndex = ExamConstants.lastPlayedIndex;
            ExamConstants.lastPlayedIndex = -1;
        }

        // Repeat replays the music of the question under questionNumber.
        questionNumber = currentQuestionIndex;

        // The start time is taken before any download, so elapsed time includes download and
        // retries.
        startTime = System.currentTimeMillis();

        if (currentQuestionIndex > 3) {
            // Download the question, retrying up to six times in total.
            System.out.println("!!! Start Download Question");
            // Every slot is set to -1 before downloading so no value from an earlier question is
            // left in the shared buffer.
            for (int i = 0; i < downloadBuffer.length; i++) {
                downloadBuffer[i] = -1;
            }
            ExamConstants.examGrade = 4;

            // The tries wait on their tasks on their own thread, so a slow server does not hold
            // the screen; what follows a download runs back on the main thread.
            new Thread(() -> {
                int networkResult = -1;
                String logContext = "downloadQuestion";
                try {
                    // get() blocks this thread until the task finishes. An exception leaves
                    // networkResult at -1, and any result other than 1 counts as a failure.
                    networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                } catch (Exception ignored) {
                }

                if (networkResult != 1) {
                    networkResult = -1;
                    // Each retry runs the same task again; the log text only labels the attempt. There
                    // are at most six attempts, run one after another.
                    Log.i(logContext, "networkRetry 2nd server 1");
                    try {
                        networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    } catch (Exception ignored) {
                    }

                    if (networkResult != 1) {
                        networkResult = -1;
                        Log.i(logContext, "networkRetry 2nd server 2");
                        try {
                            networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        } catch (Exception ignored) {
                        }

                        if (networkResult != 1) {
                            networkResult = -1;
                            Log.i(logContext, "networkRetry 2nd server 3");
                            try {
                                networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                            } catch (Exception ignored) {
                            }

                            if (networkResult != 1) {
                                networkResult = -1;
                                Log.i(logContext, "networkRetry main server 1");
                                try {
                                    networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                } catch (Exception ignored) {
                                }

                                if (networkResult != 1) {
                                    networkResult = -1;
                                    Log.i(logContext, "networkRetry main server 2");
                                    try {
                                        networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                    } catch (Exception ignored) {
                                    }

                                    if (networkResult != 1) {
                                        Log.i(logContext, "networkRetry main server 3");
                                    }
                                }
                            }
                        }
                    }
                }

                int downloaded = networkResult;
                handler.post(() -> {
                    // A screen left while it downloads builds nothing over the question opened
                    // after it.
                    if (isFinishing()) {
                        return;
                    }
                    if (downloaded == 1) {
                        // Slots 4..31 map to the same fields for every grade.
                        correctAnswers[0] = downloadBuffer[4];
                        correctAnswers[1] = downloadBuffer[5];
                        correctAnswers[2] = downloadBuffer[6];
                        correctAnswers[3] = downloadBuffer[7];
                        sectionThreeSelected = downloadBuffer[8];
                        answerKeys[0] = downloadBuffer[9];
                        answerKeys[1] = downloadBuffer[10];
                        sectionFiveSelected = downloadBuffer[11];
                        dealtTiles[0] = downloadBuffer[12];
                        dealtTiles[1] = downloadBuffer[13];
                        dealtTiles[2] = downloadBuffer[14];
                        dealtTiles[3] = downloadBuffer[15];
                        dealtTiles[4] = downloadBuffer[16];
                        answerTiles[0] = downloadBuffer[17];
                        answerTiles[1] = downloadBuffer[18];
                        answerTiles[2] = downloadBuffer[19];
                        choiceOrder3[0] = downloadBuffer[20];
                        choiceOrder2[0] = downloadBuffer[21];
                        choiceOrder3[1] = downloadBuffer[22];
                        choiceOrder2[1] = downloadBuffer[23];
                        choiceOrder3[2] = downloadBuffer[24];
                        choiceOrder2[2] = downloadBuffer[25];
                        choiceOrder3[3] = downloadBuffer[26];
                        choiceOrder2[3] = downloadBuffer[27];
                        choiceOrder3[4] = downloadBuffer[28];
                        choiceOrder2[4] = downloadBuffer[29];
                        availableTypes[0] = downloadBuffer[30];
                        availableTypes[1] = downloadBuffer[31];

                        // Grade 6 uses a different buffer layout. Grade 6 takes answerPair from 36-38 and
                        // 40-41, and structureAnswers from 44-51. Other grades take composerOptions from
                        // 36-37, answerPair from 40-42 and 44-45, and structureAnswers from 48-55. Slots
                        // 39 and 43 are never read.
                        if (ExamConstants.gradeLevel == 6) {
                            correctStyles[0] = downloadBuffer[32];
                            correctStyles[1] = downloadBuffer[33];
                            correctStyles[2] = downloadBuffer[34];
                            correctStyles[3] = downloadBuffer[35];
                            answerPair[0] = downloadBuffer[36];
                            answerPair[1] = downloadBuffer[37];
                            answerPair[2] = downloadBuffer[38];
                            answerPair[3] = downloadBuffer[40];
                            answerPair[4] = downloadBuffer[41];
                            structureAnswers[0] = downloadBuffer[44];
                            structureAnswers[1] = downloadBuffer[45];
                            structureAnswers[2] = downloadBuffer[46];
                            structureAnswers[3] = downloadBuffer[47];
                            structureAnswers[4] = downloadBuffer[48];
                            structureAnswers[5] = downloadBuffer[49];
                            structureAnswers[6] = downloadBuffer[50];
                            structureAnswers[7] = downloadBuffer[51];
                        } else {
                            correctStyles[0] = downloadBuffer[32];
                            correctStyles[1] = downloadBuffer[33];
                            correctStyles[2] = downloadBuffer[34];
                            correctStyles[3] = downloadBuffer[35];
                            composerOptions[0] = downloadBuffer[36];
                            composerOptions[1] = downloadBuffer[37];
                            answerPair[0] = downloadBuffer[40];
                            answerPair[1] = downloadBuffer[41];
                            answerPair[2] = downloadBuffer[42];
                            answerPair[3] = downloadBuffer[44];
                            answerPair[4] = downloadBuffer[45];
                            structureAnswers[0] = downloadBuffer[48];
                            structureAnswers[1] = downloadBuffer[49];
                            structureAnswers[2] = downloadBuffer[50];
                            structureAnswers[3] = downloadBuffer[51];
                            structureAnswers[4] = downloadBuffer[52];
                            structureAnswers[5] = downloadBuffer[53];
                            structureAnswers[6] = downloadBuffer[54];
                            structureAnswers[7] = downloadBuffer[55];
                        }

                        out.println(DebugLog.printAndStart(new StringBuilder("!!! textureAnswer[0]: "), answerPair[0], out,
                                "!!! structureAnswer[0]: ").append(structureAnswers[0]).toString());
                        chooseQuestionTypes();
                    } else {
                        System.out.println("!!! Download Question Failed");
                        // The first failure in this instance shows the warning and sets the flag. A later
                        // failure sets maxScore to 1 and relaunches this activity with no transition,
                        // finishing the current one. The new instance starts with firstWarningFlag at 0,
                        // while the static currentQuestionIndex keeps its value.
                        if (firstWarningFlag == 0) {
                            System.out.println("!!! firstWarningFlag == 0");
                            internetWarningLayout.setVisibility(View.VISIBLE);
                            firstWarningFlag = 1;
                        } else {
                            ExamConstants.maxScore = 1;
                            Intent internetRetry = new Intent(FeatureG67.this, FeatureG67.class);
                            startActivity(internetRetry);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                });
            }).start();
            // Downloaded questions return here, so they never reach the database read below.
            return;
        }

        String dbName = DebugLog.concat(new StringBuilder("ABRSM"), ExamConstants.gradeLevel, "D.sql");
        AppStorage dbHelper = new AppStorage(7, FeatureG67.this, dbName);
        dbHelper.openDatabase();

        String tableName;
        // Numbers are zero-padded to three digits: question 3 reads table "ABRSM" + ExamID +
        // "D003", and question 12 reads "D012".
        if (currentQuestionIndex < 10) {
            tableName = (("ABRSM") + (ExamConstants.gradeLevel) + ("D00") + (currentQuestionIndex));
        } else {
            tableName = (("ABRSM") + (ExamConstants.gradeLevel) + ("D0") + (currentQuestionIndex));
        }

        Cursor cursor = dbHelper.queryAll(tableName);
        startManagingCursor(cursor);
        // A new cursor sits before the first row, so this step moves it onto row one.
        cursor.moveToNext();
        // The row after the choices holds the style answers, which the download lays into
        // correctStyles (slots 32 to 35); the reads below name them answerArray.
        final int[] answerArray = correctStyles;

        if (ExamConstants.gradeLevel == 6) {
            // Values are taken in the fixed column order timestamp, note, duration, volume, four
            // per row. The order of these reads must match the table's row layout.
            correctAnswers[0] = DebugLog.readInt(cursor, "timestamp");
            correctAnswers[1] = DebugLog.readInt(cursor, "note");
            correctAnswers[2] = DebugLog.readInt(cursor, "duration");
            // Line breaks are stripped from the last column because Integer.parseInt rejects them
            // and would throw.
            correctAnswers[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            sectionThreeSelected = AssetLoader.readIntColumn(cursor, "timestamp");
            answerKeys[0] = DebugLog.readInt(cursor, "note");
            answerKeys[1] = DebugLog.readInt(cursor, "duration");
            sectionFiveSelected = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            dealtTiles[0] = AssetLoader.readIntColumn(cursor, "timestamp");
            dealtTiles[1] = DebugLog.readInt(cursor, "note");
            dealtTiles[2] = DebugLog.readInt(cursor, "duration");
            dealtTiles[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            dealtTiles[4] = AssetLoader.readIntColumn(cursor, "timestamp");
            answerTiles[0] = DebugLog.readInt(cursor, "note");
            answerTiles[1] = DebugLog.readInt(cursor, "duration");
            answerTiles[2] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[0] = AssetLoader.readIntColumn(cursor, "timestamp");
            choiceOrder2[0] = DebugLog.readInt(cursor, "note");
            choiceOrder3[1] = DebugLog.readInt(cursor, "duration");
            choiceOrder2[1] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[2] = AssetLoader.readIntColumn(cursor, "timestamp");
            choiceOrder2[2] = DebugLog.readInt(cursor, "note");
            choiceOrder3[3] = DebugLog.readInt(cursor, "duration");
            choiceOrder2[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[4] = AssetLoader.readIntColumn(cursor, "timestamp");
            choiceOrder2[4] = DebugLog.readInt(cursor, "note");
            // Slots 30 and 31, as the download lays them.
            availableTypes[0] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            availableTypes[1] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerArray[0] = DebugLog.readInt(cursor, "timestamp");
            answerArray[1] = DebugLog.readInt(cursor, "note");
            answerArray[2] = DebugLog.readInt(cursor, "duration");
            answerArray[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            answerPair[0] = AssetLoader.readIntColumn(cursor, "timestamp");
            answerPair[1] = DebugLog.readInt(cursor, "note");
            answerPair[2] = DebugLog.readInt(cursor, "duration");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerPair[3] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("timestamp")));
            answerPair[4] = DebugLog.readInt(cursor, "note");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            structureAnswers[0] = DebugLog.readInt(cursor, "timestamp");
            structureAnswers[1] = DebugLog.readInt(cursor, "note");
            structureAnswers[2] = DebugLog.readInt(cursor, "duration");
            structureAnswers[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            structureAnswers[4] = AssetLoader.readIntColumn(cursor, "timestamp");
            structureAnswers[5] = DebugLog.readInt(cursor, "note");
            structureAnswers[6] = DebugLog.readInt(cursor, "duration");
            structureAnswers[7] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
        } else {
            correctAnswers[0] = DebugLog.readInt(cursor, "timestamp");
            correctAnswers[1] = DebugLog.readInt(cursor, "note");
            correctAnswers[2] = DebugLog.readInt(cursor, "duration");
            correctAnswers[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            sectionThreeSelected = AssetLoader.readIntColumn(cursor, "timestamp");
            answerKeys[0] = DebugLog.readInt(cursor, "note");
            answerKeys[1] = DebugLog.readInt(cursor, "duration");
            sectionFiveSelected = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            dealtTiles[0] = AssetLoader.readIntColumn(cursor, "timestamp");
            dealtTiles[1] = DebugLog.readInt(cursor, "note");
            dealtTiles[2] = DebugLog.readInt(cursor, "duration");
            dealtTiles[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            dealtTiles[4] = AssetLoader.readIntColumn(cursor, "timestamp");
            answerTiles[0] = DebugLog.readInt(cursor, "note");
            answerTiles[1] = DebugLog.readInt(cursor, "duration");
            answerTiles[2] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[0] = AssetLoader.readIntColumn(cursor, "timestamp");
            choiceOrder2[0] = DebugLog.readInt(cursor, "note");
            choiceOrder3[1] = DebugLog.readInt(cursor, "duration");
            choiceOrder2[1] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[2] = AssetLoader.readIntColumn(cursor, "timestamp");
            choiceOrder2[2] = DebugLog.readInt(cursor, "note");
            choiceOrder3[3] = DebugLog.readInt(cursor, "duration");
            choiceOrder2[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[4] = AssetLoader.readIntColumn(cursor, "timestamp");
            choiceOrder2[4] = DebugLog.readInt(cursor, "note");
            availableTypes[0] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            availableTypes[1] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerArray[0] = DebugLog.readInt(cursor, "timestamp");
            answerArray[1] = DebugLog.readInt(cursor, "note");
            answerArray[2] = DebugLog.readInt(cursor, "duration");
            answerArray[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            composerOptions[0] = AssetLoader.readIntColumn(cursor, "timestamp");
            composerOptions[1] = DebugLog.readInt(cursor, "note");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerPair[0] = DebugLog.readInt(cursor, "timestamp");
            answerPair[1] = DebugLog.readInt(cursor, "note");
            answerPair[2] = DebugLog.readInt(cursor, "duration");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerPair[3] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("timestamp")));
            answerPair[4] = DebugLog.readInt(cursor, "note");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            structureAnswers[0] = DebugLog.readInt(cursor, "timestamp");
            structureAnswers[1] = DebugLog.readInt(cursor, "note");
            structureAnswers[2] = DebugLog.readInt(cursor, "duration");
            structureAnswers[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            structureAnswers[4] = AssetLoader.readIntColumn(cursor, "timestamp");
            structureAnswers[5] = DebugLog.readInt(cursor, "note");
            structureAnswers[6] = DebugLog.readInt(cursor, "duration");
            structureAnswers[7] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
        }

        // The cursor is unregistered from the activity before it is closed, so the activity does
        // not act on a closed cursor later.
        stopManagingCursor(cursor);
        cursor.close();
        dbHelper.close();

        out.println(DebugLog.printAndStart(DebugLog.printAndStart(DebugLog.printAndStart(
                DebugLog.printAndStart(new StringBuilder("!!! textureAnswer[0]: "), answerPair[0], out,
                        "!!! structureAnswer[0]: "), structureAnswers[0], out, "!!! structureAnswer[1]: "),
                structureAnswers[1], out, "!!! structureAnswer[2]: "), structureAnswers[2], out,
                "!!! structureAnswer[3]: ").append(structureAnswers[3]).toString());
        chooseQuestionTypes();
    }

    public final void resetLayoutAnimations() {
        // Running animations are cleared first so they do not override the fixed positions set
        // below.
        answerButtonA.clearAnimation();
        answerButtonB.clearAnimation();
        answerLayout2.clearAnimation();
        animatedLayout.clearAnimation();

        // A zero-duration animation with fillAfter shifts answerLayout2 right by deviceWidth at
        // once and holds it there. View animations move only the drawing, not the layout position.
        TranslateAnimation slideOff = new TranslateAnimation(0.0F, Device_Width, 0.0F, 0.0F);
        slideOff.setDuration(0L);
        slideOff.setFillAfter(true);
        answerLayout2.startAnimation(slideOff);

        // An identity translation removes any offset left on animatedLayout by an earlier
        // animation.
        TranslateAnimation reset = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        reset.setDuration(0L);
        reset.setFillAfter(true);
        animatedLayout.startAnimation(reset);
        animatedLayout.bringToFront();
    }

    /**
     * Hides the intro and either plays the question prompt first or starts the question directly.
     */
    public void startSection(View view) {
        // The button is disabled at once so a second tap cannot start the section twice.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);
        started2 = true;

        if ((mainPlayer != null) && mainPlayer.isPlaying()) {
            System.out.println("!!! stop instruction will press start");
            // reset() stops the instruction and returns the player to its idle state; it must be
            // prepared again before it can play.
            mainPlayer.reset();
        }

        introLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        if (ExamConstants.introPlayed == 0) {
            hintText2.setText((CharSequence) getString(com.alrerio.abrsm8.R.string.play_music_once));
            animationView.playAnimation();

            // The prompt arrays are zero-based: question 1 uses element 0.
            String promptName = (ExamConstants.gradeLevel == 6) ? abrsm6Files[currentQuestionIndex - 1] : abrsm7Files[currentQuestionIndex - 1];
            playEffect(promptName);

            // The delay equals the prompt's length, so step 7 runs when the prompt ends. This
            // relies on effectPlayer holding the prompt once playEffect returns.
            durationMs2 = effectPlayer.getDuration();
            handler.postDelayed(new QuestionStepTask(FeatureG67.this, 7), (long) (durationMs2));
        } else {
            System.out.println("!!! temp stop playSong()");
            startFirstQuestion();
        }
    }

    public final void applyButtonStyle(Button btn) {
        ScaledActivity.applyRedBackground(FeatureG67.this, btn, 51.0F);
    }

    /**
     * Shows the time-lock upsell if the time lock is active, else loads the next question.
     */
    public final void checkTimeLock() {
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            extraLayout.setVisibility(View.VISIBLE);
            ScaledActivity.logAddPaymentInfo(analytics, "Melodia_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
            // While the time lock is active, initializeParameters is not called from here, so no
            // question is loaded.
            new Thread(new StructureStepTask2(FeatureG67.this, 5)).start();
        } else {
            initializeParameters();
        }
    }

    /**
     * Records that the voice-over has been played once.
     */
    public final void markFirstPlayed() {
        PrintStream out = System.out;
        out.println("!!! updateVOfirstPlay");
        // The in-memory flag is set first, then stored as the string "true".
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));

        DebugLog.printValue(new StringBuilder("!!! updateVOfirstPlay, VOfirstPlay: "), ExamConstants.isFirstLaunch, out);
    }
   public static int lastStarScore;
   public static int starScore;
   /**
    * Static, so every instance of this activity shares the same three entries.
    */
   public static final int[] sharedAnswerBuffer = new int[3];
   public MenuItem primaryMenuItem;
   public MenuItem secondaryMenuItem;
   public long playTime;
   public int playTimeMinutes;
   public boolean stateFlag;
   public ImageView freeCourseIcon;
   public long mcEndTime;
   public long timeLimit;
   public int tapCount;
   /**
    * Milliseconds of answer time not counted against timeLimit in scoreAnswerResult.
    */
   public long mcQuestionTolerance = 0L;
   public long totalUsedPlayTime = 0L;
   public final int waitDelayMs;
   public int sortCharacterCount;

   /**
    * Adds the time since startTime2 to the slot for the current mode, 0 for mode 0 and 1
    * otherwise. Repeated calls accumulate, and the int cast holds up to about 24.8 days of
    * milliseconds.
    */
   public final void calculateAnswerTime() {
      System.out.println("!!! ============ 2, calculateAnswerTime ============");
      this.mcEndTime = System.currentTimeMillis();
      System.out.println("!!! longMcEndTime: " + this.mcEndTime);
      if (answerMode == 0) {
         answerTimes[0] = (int) (this.mcEndTime - startTime2 + answerTimes[0]);
         System.out.println("!!! answerTime[0]: " + answerTimes[0]);
         System.out.println("!!! repeated[0]: " + repeatCounts[0]);
      } else {
         answerTimes[1] = (int) (this.mcEndTime - startTime2 + answerTimes[1]);
         System.out.println("!!! answerTime[1]: " + answerTimes[1]);
         System.out.println("!!! repeated[1]: " + repeatCounts[1]);
      }
   }

   public final void postPendingAnswerStep() {
      // Runs only while an answer is pending, after a 300 ms delay on the UI handler.
      if (answerPending) {
         handler.postDelayed(new AnswerStep(this, 7), 300L);
      }
   }

   /**
    * Codes 2, 8, 9, and 7 outside grade 6 show msg14; every other code shows msg12.
    */
   public final void showWrongAnswerPanel(int dx) {
      // Clears any earlier slide first, so a repeat call starts from the rest positions.
      resetWrongAnswerAnimation();
      System.out.println("!!! wrongAnswerAnimation");
      if (dx == 2) {
         feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
      } else if (dx == 7) {
         if (ExamConstants.gradeLevel == 6) {
            feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg12));
         } else {
            feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
         }
      } else if (dx == 8) {
         feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
      } else if (dx == 9) {
         feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
      } else {
         feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg12));
      }
      // answerLayout2 slides in from the right edge over one second while animatedLayout slides
      // off to the left. Fill-after keeps both at their end positions until cleared.
      android.view.animation.Animation anim = new android.view.animation.TranslateAnimation(
         ScaledActivity.Device_Width, 0.0f, 0.0f, 0.0f);
      anim.setDuration(1000L);
      anim.setFillAfter(true);
      answerLayout2.startAnimation(anim);
      answerLayout2.bringToFront();
      answerLayout2.setVisibility(android.view.View.VISIBLE);
      android.view.animation.Animation anim2 = new android.view.animation.TranslateAnimation(
         0.0f, -ScaledActivity.Device_Width, 0.0f, 0.0f);
      anim2.setDuration(900L);
      anim2.setFillAfter(true);
      animatedLayout.startAnimation(anim2);
   }

   /**
    * Seconds are truncated, then minutes are rounded up. For example 125000 ms gives 125 s, 2.08
    * min, and a result of 3; 120 s gives exactly 2; under one second gives 0.
    */
   public final void calculatePlayTime() {
      long endTimeVal = System.currentTimeMillis();
      playTime = endTimeVal - startTime;
      playTime = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(playTime);
      java.io.PrintStream ps = System.out;
      StringBuilder sb = new StringBuilder("!!! FeatureG67 playTime sec: ");
      sb.append(playTime);
      ps.println(sb.toString());
      double minutes = playTime / 60.0;
      ps.println("!!! FeatureG67 playTime min: " + minutes);
      int playTimeMinInt = (int) minutes;
      if (minutes > playTimeMinInt) {
         ++playTimeMinInt;
      }
      playTimeMinutes = playTimeMinInt;
      ps = System.out;
      sb = new StringBuilder("!!! final play time (min): ");
      sb.append(playTimeMinInt);
      ps.println(sb.toString());
   }

   /**
    * A view can have only one parent, so each move removes the view from promptLayout before
    * adding it elsewhere. Buttons A to D belong in animatedLayout and E to H in answerLayout2.
    */
   public final void resetResultLayout() {
      answerPanel.setVisibility(android.view.View.GONE);
      promptLayout.setVisibility(android.view.View.INVISIBLE);
      answerLayout2.setVisibility(android.view.View.INVISIBLE);

      // Move the answer buttons from the prompt layout back to their answer layouts
      if (answerButtonA.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonA);
         animatedLayout.addView(answerButtonA);
      }
      if (answerButtonE.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonE);
         answerLayout2.addView(answerButtonE);
      }
      if (answerButtonB.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonB);
         animatedLayout.addView(answerButtonB);
      }
      if (answerButtonF.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonF);
         answerLayout2.addView(answerButtonF);
      }
      if (answerButtonC.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonC);
         animatedLayout.addView(answerButtonC);
      }
      if (answerButtonG.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonG);
         answerLayout2.addView(answerButtonG);
      }
      if (answerButtonD.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonD);
         animatedLayout.addView(answerButtonD);
      }
      if (answerButtonH.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonH);
         answerLayout2.addView(answerButtonH);
      }

      // Move the labels back into the prompt layout
      if (answerLabel.getParent() == animatedLayout) {
         animatedLayout.removeView(answerLabel);
         promptLayout.addView(answerLabel);
      }
      if (answerLabel.getParent() == answerLayout2) {
         answerLayout2.removeView(answerLabel);
         promptLayout.addView(answerLabel);
      }
      if (floatingText.getParent() == answerLayout2) {
         answerLayout2.removeView(floatingText);
         promptLayout.addView(floatingText);
      }
      if (floatingText.getParent() == animatedLayout) {
         animatedLayout.removeView(floatingText);
         promptLayout.addView(floatingText);
      }

      // Show all except D, H
      answerButtonA.setVisibility(android.view.View.VISIBLE);
      answerButtonB.setVisibility(android.view.View.VISIBLE);
      answerButtonC.setVisibility(android.view.View.VISIBLE);
      answerButtonD.setVisibility(android.view.View.GONE);
      answerButtonE.setVisibility(android.view.View.VISIBLE);
      answerButtonF.setVisibility(android.view.View.VISIBLE);
      answerButtonG.setVisibility(android.view.View.VISIBLE);
      answerButtonH.setVisibility(android.view.View.GONE);

      floatingText.setVisibility(android.view.View.VISIBLE);
      styleAltButton(answerButtonE);
      styleAltButton(answerButtonF);
      styleAltButton(answerButtonG);
      styleAltButton(answerButtonH);
   }

   public final void showCharacterAnswerUi() {
      int i = 0;
      int j = 0;
      int correctCount = 0;

      int[][] sorted = new int[4][2];
      sortCharacterCount = 0;

      for (int i6 = 0; i6 < 4; ++i6) {
         sorted[i6][0] = -1;
         sorted[i6][1] = 0;
         patternGrid[i6][0] = -1;
         patternGrid[i6][1] = 0;
      }

      // Find answers; 1 marks a correctly placed character
      for (i = 0; i < 4; ++i) {
         for (j = 0; j < 5; ++j) {
            if (characterSlots[i] == dealtTiles[j]) {
               sorted[i][0] = characterSlots[i];
               sorted[i][1] = 1;
               ++correctCount;
               break;
            } else if (characterSlots[i] == choiceOrder3[j]) {
               sorted[i][0] = characterSlots[i];
               sorted[i][1] = 0;
            } else if ((j < 3) && (characterSlots[i] == answerTiles[j] + 100)) {
               sorted[i][0] = characterSlots[i];
               sorted[i][1] = 1;
               ++correctCount;
               break;
            }
         }
      }

      // Sort
      for (i = 0; i < 4; ++i) {
         if (sorted[i][1] == 1) {
            patternGrid[sortCharacterCount][0] = sorted[i][0];
            patternGrid[sortCharacterCount][1] = sorted[i][1];
            ++sortCharacterCount;
         }
      }
      for (i = 0; i < 4; ++i) {
         if ((sorted[i][1] == 0) && (sorted[i][0] != -1)) {
            patternGrid[sortCharacterCount][0] = sorted[i][0];
            patternGrid[sortCharacterCount][1] = sorted[i][1];
            ++sortCharacterCount;
         }
      }

      // With fewer than three correct, up to three entries of choiceOrder5 that are neither
      // offered nor placed go into answerArray. If fewer remain, its later entries keep earlier
      // values.
      if (correctCount < 3) {
         int[] tempChoice = new int[9];
         for (i = 0; i < 9; ++i) {
            tempChoice[i] = choiceOrder5[i];
         }
         answerIndex3 = 0;

         for (i = 0; i < 9; ++i) {
            for (j = 0; j < 5; ++j) {
               if (tempChoice[i] == choiceOrder3[j]) {
                  tempChoice[i] = -1;
               }
            }
            for (j = 0; j < 4; ++j) {
               if (tempChoice[i] == characterSlots[j]) {
                  tempChoice[i] = -1;
               }
            }
         }

         for (i = 0; i < 9; ++i) {
            if (answerIndex3 >= 3) break;
            if (tempChoice[i] != -1) {
               answerArray[answerIndex3] = tempChoice[i];
               ++answerIndex3;
            }
         }
      }
      // Reset after the fill so later readers start at the first entry of answerArray.
      answerIndex3 = 0;
      loopCount = 0;

      resetWrongAnswerAnimation();
      promptLayout.setVisibility(android.view.View.GONE);
      playVoice(partD2Files[13]);
      applyTiming(500, 0);
      System.out.println("!!! characterAnswerShowUI, sortCharacterCount: " + sortCharacterCount);
      // The answer steps and slides read the number of picks shown as attempts.
      attempts = sortCharacterCount;

      // Because correct entries are sorted first, a 1 at row k means k+1 are correct. Three
      // correct give 30 with three matches but only 20 with four. A count of 0 calls nothing,
      // adding no stars and showing no result.
      switch (sortCharacterCount) {
         case 1:
            if (patternGrid[0][1] == 1) {
               handleCharacterResult(10);
            } else {
               handleCharacterResult(0);
            }
            break;
         case 2:
            if (patternGrid[1][1] == 1) {
               handleCharacterResult(20);
            } else if (patternGrid[0][1] == 1) {
               handleCharacterResult(10);
            } else {
               handleCharacterResult(0);
            }
            break;
         case 3:
            if (patternGrid[2][1] == 1) {
               handleCharacterResult(30);
            } else if (patternGrid[1][1] == 1) {
               handleCharacterResult(20);
            } else if (patternGrid[0][1] == 1) {
               handleCharacterResult(10);
            } else {
               handleCharacterResult(0);
            }
            break;
         case 4:
            if (patternGrid[3][1] == 1) {
               handleCharacterResult(30);
            } else if ((patternGrid[2][1] == 1) || (patternGrid[1][1] == 1)) {
               handleCharacterResult(20);
            } else if (patternGrid[0][1] == 1) {
               handleCharacterResult(10);
            } else {
               handleCharacterResult(0);
            }
            break;
      }

      // Runs after durationMs2 whatever result was shown above.
      handler.postDelayed(new QuestionStepTask(this, 12), durationMs2);

      for (i = 0; i < 4; ++i) {
         System.out.println("!!! ansSelected CHARACTER: " + characterSlots[i]);
      }
   }

   /**
    * Clearing the animations drops the fill-after offsets left by showWrongAnswerPanel.
    * animatedLayout is raised again because that method raised answerLayout2 above it.
    */
   public final void resetWrongAnswerAnimation() {
      System.out.println("!!! resetWrongAnswerAnimation");
      this.answerLayout2.clearAnimation();
      this.animatedLayout.clearAnimation();
      this.answerLayout2.setVisibility(android.view.View.INVISIBLE);
      this.animatedLayout.bringToFront();
      this.animatedLayout.setVisibility(android.view.View.INVISIBLE);
      this.promptLayout.setVisibility(android.view.View.VISIBLE);
   }

   public final void handleCharacterResult(int starGain) {
      if (starGain == 30) {
         System.out.println("!!! handle all correct here");
         allCorrect = true;
         this.titleText.setText(getString(com.alrerio.abrsm8.R.string.feature_section_06));
         showResultViews();
      } else {
         System.out.println("!!! characterAnswer4a, wrong answer here");
         allCorrect = false;
         showSortLayout(sortCharacterCount, 6);
      }

      // Answer mode 0 lowers the award one step: 30 becomes 20 and 20 becomes 10; 10 and 0 stay.
      if (answerMode == 0) {
         if (starGain == 30) {
            starGain = 20;
         } else if (starGain == 20) {
            starGain = 10;
         }
      }

      // starScore is static, so it keeps growing across questions until scoreAnswerResult snaps
      // it.
      starScore += starGain;
   }

   public final void scoreAnswerResult() {
      System.out.println("!!! answerResultStar BEFORE scoreCheck: " + starScore);
      timeLimit = ExamConstants.finalDurations[0];
      // showScoreDeductionReason weighs the play time against the same limit.
      elapsedTime = timeLimit;
      // currentQuestionIndex is one-based here; a value of 0 would index wrongFlags at -1 and
      // throw.
      int wrongFlag = ExamConstants.wrongFlags[(currentQuestionIndex - 1)];
      // Snaps the raw total to a multiple of ten, rounding up only from 45: 47 becomes 50, 44
      // becomes 40, 9 becomes 0.
      if (starScore >= 50) {
         starScore = 50;
      } else if (starScore >= 45) {
         starScore = 50;
      } else if (starScore >= 40) {
         starScore = 40;
      } else if (starScore >= 30) {
         starScore = 30;
      } else if (starScore >= 20) {
         starScore = 20;
      } else if (starScore >= 10) {
         starScore = 10;
      } else {
         starScore = 0;
      }
      // Holds the snapped score before the repeat and overtime deductions below.
      lastStarScore = starScore;

      // Repeats from both answer modes count together. Three or more cost 20 stars and one or two
      // cost 10, but never below 10. So 30 with three repeats gives 10, and 0 with one repeat is
      // raised to 10.
      if(repeatCounts[0] + repeatCounts[1] >= 3) {
         System.out.println("!!! repeat 3 times or more");
         if(starScore > 20) {
            starScore -= 20;
         } else {
            starScore = 10;
         }
      } else if(repeatCounts[0] + repeatCounts[1] >= 1) {
         System.out.println("!!! repeat 1 or 2 time");
         if(starScore > 10) {
            starScore -= 10;
         } else {
            starScore = 10;
         }
      }

      this.totalUsedPlayTime = this.answerTimes[0] + this.answerTimes[1];
      System.out.println("!!! mcQuestionTolerance: " + this.mcQuestionTolerance);
      // The tolerance is subtracted only when the total exceeds it; a smaller total is kept as it
      // is, not set to zero.
      if(this.totalUsedPlayTime > this.mcQuestionTolerance) {
         System.out.println("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: " + this.totalUsedPlayTime);
         this.totalUsedPlayTime = this.totalUsedPlayTime - this.mcQuestionTolerance;
      }

      System.out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + this.totalUsedPlayTime);
      System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
      System.out.println(
              "!!! answerTime[0]: " + answerTimes[0] + ", answerTime[1]: " + answerTimes[1]);
      // Overtime costs 10 stars with the same floor of 10.
      if(this.totalUsedPlayTime > timeLimit) {
         System.out.println("!!! answer overtime");
         if(starScore > 10) {
            starScore -= 10;
         } else {
            starScore = 10;
         }
      }

      System.out.println("!!! answerResultStarBeforeRepeatedOverTime: " + lastStarScore);
      System.out.println("!!! answerResultStar: " + starScore);
      if(ExamConstants.isTutorialShown) {
         // Must run before the strings are built, since it fills playTimeMinutes.
         calculatePlayTime();
         String starScoreStr = Integer.toString(starScore);
         String playTimeStr = Integer.toString(this.playTimeMinutes);
         String fullJourneyStr = "1";
         if(!ExamConstants.isTutorialShown) {
            fullJourneyStr = "2";
         }

         UploadPlayRecordTask task = (UploadPlayRecordTask)new UploadPlayRecordTask(this)
            .execute(new String[]{"D", "Feature", starScoreStr, playTimeStr, fullJourneyStr});
      } else {
         System.out.println("!!! GlobalVar.fullJourney, scoreCheck");
      }

      int answerValue1, answerValue2, answerValue3, answerValue4;
      int answerValue5, answerValue6, answerValue7, answerValue8;
      // Each answer kind records up to eight values; unused slots and kinds outside 2 to 9 are
      // sent as zeros.
      switch(this.firstQuestionType) {
         case 2:
            answerValue1 = this.answerTrail[0];
            answerValue2 = this.answerTrail[1];
            answerValue3 = this.answerTrail[2];
            answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 3:
            answerValue1 = this.sectionThreeCorrect;
            answerValue2 = answerValue3 = answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 4:
            answerValue1 = this.slotB;
            answerValue2 = answerValue3 = answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 5:
            answerValue1 = this.sectionFiveCorrect;
            answerValue2 = answerValue3 = answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 6:
            answerValue1 = this.patternGrid[0][0];
            answerValue2 = this.patternGrid[1][0];
            answerValue3 = this.patternGrid[2][0];
            answerValue4 = this.patternGrid[3][0];
            answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 7:
            answerValue1 = this.answerKind;
            answerValue2 = this.choiceGrid[0][0];
            answerValue3 = this.choiceGrid[1][0];
            answerValue4 = this.choiceGrid[2][0];
            answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 8:
            answerValue1 = this.answerLog[0];
            answerValue2 = this.answerLog[1];
            answerValue3 = this.answerLog[2];
            answerValue4 = this.answerLog[3];
            answerValue5 = this.answerLog[4];
            answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 9:
            answerValue1 = this.finalSlots[0];
            answerValue2 = this.finalSlots[1];
            answerValue3 = this.finalSlots[2];
            answerValue4 = this.finalSlots[3];
            answerValue5 = this.finalSlots[4];
            answerValue6 = this.finalSlots[5];
            answerValue7 = this.finalSlots[6];
            answerValue8 = this.finalSlots[7];
            break;
         default:
            answerValue1 = answerValue2 = answerValue3 = answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
      }

      int pendingValue1, pendingValue2, pendingValue3, pendingValue4;
      int pendingValue5, pendingValue6, pendingValue7, pendingValue8;
      // Only steps 2, 6, 7, 8 and 9 carry values here; every other step, including 3 to 5, sends
      // zeros.
      switch(this.secondQuestionType) {
         case 2:
            pendingValue1 = this.answerTrail[0];
            pendingValue2 = this.answerTrail[1];
            pendingValue3 = this.answerTrail[2];
            pendingValue4 = pendingValue5 = pendingValue6 = pendingValue7 = pendingValue8 = 0;
            break;
         case 6:
            pendingValue1 = this.patternGrid[0][0];
            pendingValue2 = this.patternGrid[1][0];
            pendingValue3 = this.patternGrid[2][0];
            pendingValue4 = this.patternGrid[3][0];
            pendingValue5 = pendingValue6 = pendingValue7 = pendingValue8 = 0;
            break;
         case 7:
            pendingValue1 = this.answerKind;
            pendingValue2 = this.choiceGrid[0][0];
            pendingValue3 = this.choiceGrid[1][0];
            pendingValue4 = this.choiceGrid[2][0];
            pendingValue5 = pendingValue6 = pendingValue7 = pendingValue8 = 0;
            break;
         case 8:
            pendingValue1 = this.answerLog[0];
            pendingValue2 = this.answerLog[1];
            pendingValue3 = this.answerLog[2];
            pendingValue4 = this.answerLog[3];
            pendingValue5 = this.answerLog[4];
            pendingValue6 = pendingValue7 = pendingValue8 = 0;
            break;
         case 9:
            pendingValue1 = this.finalSlots[0];
            pendingValue2 = this.finalSlots[1];
            pendingValue3 = this.finalSlots[2];
            pendingValue4 = this.finalSlots[3];
            pendingValue5 = this.finalSlots[4];
            pendingValue6 = this.finalSlots[5];
            pendingValue7 = this.finalSlots[6];
            pendingValue8 = this.finalSlots[7];
            break;
         default:
            pendingValue1 = pendingValue2 = pendingValue3 = pendingValue4 = pendingValue5 = pendingValue6 = pendingValue7 = pendingValue8 = 0;
      }

      SessionState.currentPart = 4;
      SessionState.questionNumber = currentQuestionIndex;
      SessionState.questionType = this.firstQuestionType;
      SessionState.questionType1 = this.secondQuestionType;
      SessionState.answer1a = answerValue1;
      SessionState.answer1b = answerValue2;
      SessionState.answer1c = answerValue3;
      SessionState.answer1d = answerValue4;
      SessionState.answer1e = answerValue5;
      SessionState.answer1f = answerValue6;
      SessionState.answer1g = answerValue7;
      SessionState.answer1h = answerValue8;
      SessionState.answer2a = pendingValue1;
      SessionState.answer2b = pendingValue2;
      SessionState.answer2c = pendingValue3;
      SessionState.answer2d = pendingValue4;
      SessionState.answer2e = pendingValue5;
      SessionState.answer2f = pendingValue6;
      SessionState.answer2g = pendingValue7;
      SessionState.answer2h = pendingValue8;
      SessionState.repeat0 = this.repeatCounts[0];
      SessionState.repeat1 = this.repeatCounts[1];
      SessionState.answerTime0 = this.answerTimes[0];
      SessionState.answerTime1 = this.answerTimes[1];
      SessionState.score = starScore;
      SessionState.time = SessionState.currentTimestamp();

      try {
         new UploadTask(6).execute(new Void[0]);
      } catch (Exception e) {
         // upload failures are ignored
      }
   }
   public boolean wasPaused;
   public int currentPos;

   @Override
   public final void onStart() {
      super.onStart();
      // The first step starts 500 ms after the activity becomes visible.
      handler.postDelayed(
              new FeatureG67StepRunner2(this, 23),
              500L);
   }

   public final void onCharacterAnswerEnd() {
      System.out.println("!!! characterAnswerEnd2");

      // In mode 0, an all-correct answer closes the question at once. Otherwise step 7 runs after
      // a 1.5 second pause, and other modes go on to step 8 after 100 ms.
      if (answerMode == 0) {
         if (allCorrect) {
            answerPanel.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            onAnswerTwoFinished();
         }
         else {
            handler.postDelayed(
               new AnswerAnimStep(this, 7),
                  1500);
         }
      } else {
         handler.postDelayed(
               new AnswerAnimStep(this, 8),
               100);
      }
   }

   public void tryAgain(View listenLaterButton) {
      System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);

      // maxScore is left as it is, so the same question reloads without a transition.
      startActivity(new Intent(this, FeatureG67.class));
      overridePendingTransition(0, 0);
      finish();
   }
   public void listenAgain(View showAgainButton) {
      System.out.println("!!! listenAgain");

      promptLayout.setVisibility(View.GONE);
      resultLayout.setVisibility(View.VISIBLE);

      characterAnim.playAnimation();

      delayMs = 500;
      // questionNo starts at 1, so question 1 plays array entry 0.
      playEffect(ExamConstants.gradeLevel == 6 ? abrsm6Files[(questionNo - 1)] : abrsm7Files[(questionNo - 1)]);

      // The next step runs when the clip ends, so it uses the clip length read just after playback
      // is set up.
      durationMs2 = effectPlayer.getDuration();
      handler.postDelayed(
            new FeatureG67StepRunnable(this, 2),
            durationMs2);

   }

   public void showResult(View showResultButton) {
      System.out.println("!!! showResultlistenAgain");

      showScoreDeductionReason();
   }

   public void nextSection(View nextButton) {
      System.out.println("!!! nextSection");

      showScoreDeductionReason();
   }

   @Override
   public final void onPrepared(MediaPlayer mainPlayer) {
      mainPlayer.start();
   }

   @Override
   public final void onCompletion(MediaPlayer mp) {
      if (mp.isPlaying()) {
         mp.release();
      }
   }

   @Override
   public final void onResume() {
      // onPause releases the players, so the activity relaunches itself unless answerPanelThree is
      // showing.
      if (wasPaused && answerPanelThree.getVisibility() == View.GONE ) {
         System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);

         startActivity(new Intent(this, FeatureG67.class));
         overridePendingTransition(0, 0);
         finish();
      }
      super.onResume();
   }

   @Override
   public final void onPause() {
      super.onPause();

      // While busy, play time keeps being counted across the pause.
      if (!busy) LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

      // onResume reads this flag to tell a return from the background apart from the first start.
      wasPaused = true;
      releaseResources();
   }
   @Override
   public final void onDestroy() {
      super.onDestroy();
      System.out.println("!!! FeatureG67, onDestroy");
      if (resourcePlayer != null) {
         resourcePlayer.release();
         resourcePlayer = null;
      }
   }

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
      ScaledActivity.updateLevelLabel();

      LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

      startActivity(new Intent(this, SelectQuestion.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void timelockLater(View laterButton) {
      releaseResources();
      startActivity(new Intent(this, SelectQuestion.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void timelockBuy(View buyButton) {
      ScaledActivity.logAddToWishlist(this.analytics, "Tunewise_ABRSM_17b", "Time Lock","Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
      releaseResources();
      startActivity(new Intent(this, Store.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void returnMenu(View menuButton) {
      ScaledActivity.updateLevelLabel();

      LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

      startActivity(new Intent(this, SelectQuestion.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void nextQuestion(View nextQuesButton) {
      // Both buttons stay disabled until this activity finishes, so a second tap cannot start a
      // second activity.
      this.nextQuesButton.setClickable(false);
      this.backButton4.setClickable(false);
      // The maximum number reached plus one is the question to open next, so with maxScore 3 the
      // next question is 4.
      int quesNo = ExamConstants.maxScore + 1;
      Intent intent;

      // Past the unlocked range or past the last question: back to the question list
      if (!ExamConstants.isStarted && quesNo > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && quesNo > 18 || !ExamConstants.isFinished && quesNo > 18 || !ExamConstants.isCorrectionMode && quesNo > 33) {
         releaseResources();
         intent = new Intent(this, SelectQuestion.class);
      } else if (quesNo > 48) {
         releaseResources();
         intent = new Intent(this, SelectQuestion.class);
      } else {
         // Math.max keeps the stored number at 1 or more.
         ExamConstants.maxScore = Math.max(quesNo, 1);
         System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
         intent = new Intent(this, FeatureG67.class);
      }

      startActivity(intent);
      overridePendingTransition(0, 0);
      finish();
   }

   public void popupConfirm(View confirm) {
      // The stored position goes back to the first question before relaunching.
      ExamConstants.maxScore = 1;
      startActivity(new Intent(this, FeatureG67.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void sectionVOon(View unblockButton) {
      LocalDataHelper.setLoginFlag(this, "Feature");
      LocalDataHelper.loadVO(this);

      checkmarkImage.setVisibility(View.VISIBLE);
      lockedSectionButton.setVisibility(View.GONE);
   }

   public void buyOtherGrade(View planButton) {
      ExamConstants.isAudioEnabled = true;

      bottomNav.setSelectedItemId(R.id.m5);
   }

   public void allDoneClose(View close) {
      allDoneLayout.setVisibility(View.GONE);
   }

   public void buyMoreBuy(View gotItbutton) {
      releaseResources();
      startActivity(new Intent(this, Store.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void buyMoreClose(View close) {
      buyMorePanel.setVisibility(View.GONE);
   }

   public final void startIntro() {
      answerState = 36;
      handler.postDelayed(
            new FeatureG67Step(this, 22),
            200L);
      playVoice(partDFiles[0]);

      // The duration is read right after playVoice, so the step runs when the intro voice ends.
      durationMs2 = mainPlayer.getDuration();
      handler.postDelayed(
            new FeatureG67Step2(this, 3),
            durationMs2);
   }

   public final void styleOptionButtons(Button wrongButton, Button correctButton) {
      // setCompoundDrawables draws using each drawable's own bounds, so both icons need their
      // bounds set first.
      applyRedBackground(this, wrongButton, 105.0f);
      wrongButton.setCompoundDrawables(this.wrongAnswerIcon, null, null, null);
      // Padding follows the screen scale, so a scale of 2.0 gives 120 px on the left and 170 px on
      // the right.
      wrongButton.setPadding((int)(scale * 60.0f), 0, (int)(scale * 85.0f), 0);

      applyOrangeBackground(this, correctButton, 105.0f);
      correctButton.setCompoundDrawables(this.correctAnswerIcon2, null, null, null);
      correctButton.setPadding((int)(scale * 60.0f), 0, (int)(scale * 85.0f), 0);
  }
}
