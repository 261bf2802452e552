package com.alrerio.abrsm8.feature;

import helpers.StringHelpers;

import app.ui.AssetLoader;

import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.TypedValue;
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

import audio.ClapDetector;

import app.settings.ExamConstants;

import app.feature.steps.DynamicAnswerStepTask;
import app.feature.steps.FeatureG45Sequence;
import android.content.Intent;
import app.audio.paths.DebugLog;
import app.feature.steps.AnswerStepRunnable;
import app.feature.steps.AnswerStepTask;
import app.feature.steps.FeatureG45Step5;
import app.feature.steps.FeatureG45Step6;
import app.feature.steps.FeatureStep;
import app.feature.steps.StyleAnswerStep;
import android.graphics.Color;
import com.alrerio.abrsm8.R;
import java.util.Random;
import app.feature.steps.ButtonRevealStep;
import app.feature.steps.FeatureG45Step;
import app.download.QuestionDownloadTask;
import app.local.LocalDataHelper;
import app.data.AppStorage;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import app.download.UploadPlayRecordTask;
import app.download.UploadTask;
import session.SessionState;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import android.graphics.Typeface;
import fonts.FontLoader;
import androidx.core.content.ContextCompat;
import android.view.animation.TranslateAnimation;
import app.feature.steps.FeatureG45Step2;
import app.feature.steps.FeatureG45Step3;
import app.feature.steps.FeatureG45StepRunnable;
import app.feature.steps.FeatureG45StepRunner;
import app.feature.steps.FeatureG45Step4;
import app.feature.steps.G45AnimationStep;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import audio.AudioRecorder;
import app.ui2.CallbackHandler;
import display.WindowUtils;
import android.view.MotionEvent;
import android.media.AudioManager;
import com.alrerio.abrsm8.clap.ClapG45;
import app.analytics.AnalyticsTracker;
import java.lang.reflect.Array;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

/**
 * The activity is its own listener for media player preparation, completion and touch events.
 * Steps are chained by posting runnables to handler rather than by blocking.
 *
 * Question screen: picks the next question number, loads questions 1 to 3 from the local database
 * and later ones by download, then animates the answer buttons on wrong answers.
 *
 * Quiz screen for one question. It tracks repeat counts and answer times, and builds the answer
 * buttons for parts 6 and 7. It deducts stars from the result and hands it to SessionState and the
 * upload tasks. The static questionNo and answerResultStar are shared across instances.
 *
 * Activity that runs the prompt, answer and scoring flow of this feature, with steps scheduled
 * through handler.
 *
 * Activity for the feature section screen. It sizes and places every view in design units
 * multiplied by the inherited scale factor, and also listens for media player prepare and
 * completion events and for touches.
 *
 * Activity for this feature screen. It is its own MediaPlayer prepared and completion listener and
 * its own touch listener.
 *
 * Nine-button picker screen. In character mode (questionId 36) up to four picks go into
 * charAnswers; in every other mode up to three picks go into styleAnswers. Buttons 1 to 3 use the
 * left arrays, 4 to 6 the mid arrays and 7 to 9 the right arrays, at index 0, 1 and 2 in that
 * order.
 *
 * Activity for this feature's listening questions. It is the prepared, completion and touch
 * listener for everything it sets up, so every player it creates reports back here.
 */
public class FeatureG45
        extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    /**
     * These counters and arrays are static, so they belong to the class rather than to one
     * activity. Their values outlive an activity instance and are shared by every instance in the
     * process.
     */
    public static int sharedCount1;
    public static int sharedCount2;
    public static int sharedCount3;
    /**
     * Each array reference is final, but the three slots can still be written. Code that replaces
     * the array object will not compile; code that writes into it changes it for every reader.
     */
    public static final int[] sharedTriple1 = new int[3];
    public static final int[] sharedTriple2 = new int[3];
    public static final int[] sharedTriple3 = new int[3];
    public static final int[] sharedTriple4 = new int[3];
    public static final int[] sharedTriple5 = new int[3];
    public static final int[] sharedTriple6 = new int[3];
    public static final int[] sharedTriple7 = new int[3];
    public static final int[] sharedTriple8 = new int[3];
    public static final int[] sharedTriple9 = new int[3];
    public static final int[] sharedTriple10 = new int[3];
    public static final int[] sharedTriple11 = new int[3];
    public static final int[] sharedTriple12 = new int[3];
    public static final int[] sharedTable = new int[120];
    /**
     * Index i holds ABRSM4C(i + 1).mp3 for i from 0 to 47. For example, index 0 is ABRSM4C1.mp3
     * and index 47 is ABRSM4C48.mp3.
     */
    public static final String abrsm4ClipFiles[] = new String[]{"ABRSM4C1.mp3",
            "ABRSM4C2.mp3", "ABRSM4C3.mp3", "ABRSM4C4.mp3", "ABRSM4C5.mp3",
            "ABRSM4C6.mp3", "ABRSM4C7.mp3", "ABRSM4C8.mp3", "ABRSM4C9.mp3",
            "ABRSM4C10.mp3", "ABRSM4C11.mp3", "ABRSM4C12.mp3", "ABRSM4C13.mp3",
            "ABRSM4C14.mp3", "ABRSM4C15.mp3", "ABRSM4C16.mp3", "ABRSM4C17.mp3",
            "ABRSM4C18.mp3", "ABRSM4C19.mp3", "ABRSM4C20.mp3", "ABRSM4C21.mp3",
            "ABRSM4C22.mp3", "ABRSM4C23.mp3", "ABRSM4C24.mp3", "ABRSM4C25.mp3",
            "ABRSM4C26.mp3", "ABRSM4C27.mp3", "ABRSM4C28.mp3", "ABRSM4C29.mp3",
            "ABRSM4C30.mp3", "ABRSM4C31.mp3", "ABRSM4C32.mp3", "ABRSM4C33.mp3",
            "ABRSM4C34.mp3", "ABRSM4C35.mp3", "ABRSM4C36.mp3", "ABRSM4C37.mp3",
            "ABRSM4C38.mp3", "ABRSM4C39.mp3", "ABRSM4C40.mp3", "ABRSM4C41.mp3",
            "ABRSM4C42.mp3", "ABRSM4C43.mp3", "ABRSM4C44.mp3", "ABRSM4C45.mp3",
            "ABRSM4C46.mp3", "ABRSM4C47.mp3", "ABRSM4C48.mp3"};
    /**
     * Same layout as abrsm4ClipFiles: index i holds ABRSM5C(i + 1).mp3 across 48 entries.
     */
    public static final String abrsm5ClipFiles[] = new String[]{"ABRSM5C1.mp3",
            "ABRSM5C2.mp3", "ABRSM5C3.mp3", "ABRSM5C4.mp3", "ABRSM5C5.mp3",
            "ABRSM5C6.mp3", "ABRSM5C7.mp3", "ABRSM5C8.mp3", "ABRSM5C9.mp3",
            "ABRSM5C10.mp3", "ABRSM5C11.mp3", "ABRSM5C12.mp3", "ABRSM5C13.mp3",
            "ABRSM5C14.mp3", "ABRSM5C15.mp3", "ABRSM5C16.mp3", "ABRSM5C17.mp3",
            "ABRSM5C18.mp3", "ABRSM5C19.mp3", "ABRSM5C20.mp3", "ABRSM5C21.mp3",
            "ABRSM5C22.mp3", "ABRSM5C23.mp3", "ABRSM5C24.mp3", "ABRSM5C25.mp3",
            "ABRSM5C26.mp3", "ABRSM5C27.mp3", "ABRSM5C28.mp3", "ABRSM5C29.mp3",
            "ABRSM5C30.mp3", "ABRSM5C31.mp3", "ABRSM5C32.mp3", "ABRSM5C33.mp3",
            "ABRSM5C34.mp3", "ABRSM5C35.mp3", "ABRSM5C36.mp3", "ABRSM5C37.mp3",
            "ABRSM5C38.mp3", "ABRSM5C39.mp3", "ABRSM5C40.mp3", "ABRSM5C41.mp3",
            "ABRSM5C42.mp3", "ABRSM5C43.mp3", "ABRSM5C44.mp3", "ABRSM5C45.mp3",
            "ABRSM5C46.mp3", "ABRSM5C47.mp3", "ABRSM5C48.mp3"};
    public static final String partDQuestionFiles[] = new String[]{
            "partDNewQuestion00.mp3", "partDNewQuestion00a.mp3",
            "partDNewQuestion00b2.mp3", "partDNewQuestion00b3.mp3",
            "partDNewQuestion00b4.mp3", "partDNewQuestion00b5.mp3",
            "partDNewQuestion00b6.mp3", "partDNewQuestion00b7.mp3",
            "partDNewQuestion00c.mp3", "feature2.mp3", "feature3.mp3",
            "feature4.mp3", "feature5.mp3", "feature6.mp3", "feature7.mp3",
            "feature8.mp3", "feature9.mp3", "partD2AnswerFinal2.mp3",
            "partD2AnswerFinal1.mp3", "partAAnswer16.mp3", "partAAnswer16a.mp3",
            "music_playnote.wav", "partCRepeat1.mp3", "partCRepeat2.mp3",
            "partCRepeat3.mp3", "partCTimeCheck0.mp3", "partCTimeCheck1 .mp3",
            "store_swipe.mp3", "partDNewQuestion00c1.mp3"};
    /**
     * Entries are looked up by fixed position: the playSegment methods read indices 25, 26, 28 and
     * 29 to 37. Inserting, removing or reordering any earlier entry silently changes which clip
     * those answers play. The array holds 38 entries, indices 0 to 37.
     */
    public static final String partD4ClipFiles[] = new String[]{
            "partD4Question1.mp3", "partD4Question2.mp3", "partD4Question3.mp3",
            "partD4Question4.mp3", "partD4Question41.mp3",
            "partD4Question42.mp3", "partD4Question43.mp3",
            "partD4Question5.mp3", "partD4Answer001.mp3",
            "partD4Answer002.mp3", "partD4Answer003.mp3",
            "partD4Answer011.mp3", "partD4Answer0110.mp3",
            "partD4Answer0111.mp3", "partD4Answer012.mp3",
            "partD4Answer0120.mp3", "partD4Answer0121.mp3",
            "partD4Answer0122.mp3", "partD4Answer013.mp3",
            "partD4Answer021.mp3", "partD4Answer101.mp3",
            "partD4Answer102.mp3", "partD4Answer103.mp3",
            "partD4Answer104.mp3", "partD4Answer111.mp3",
            "partD4Answer112.mp3", "partD4Answer113.mp3",
            "partD4Answer114.mp3", "partD4Answer115.mp3", "dynamics1.mp3",
            "dynamics2.mp3", "dynamics3.mp3", "dynamics4.mp3",
            "dynamics5.mp3", "dynamics6.mp3", "dynamics7.mp3",
            "dynamics8.mp3", "dynamics11.mp3"};
    public static final String audioFileNames[] = new String[]{
            "partD5Question1.mp3", "partD5Answer01.mp3", "partD5Answer02.mp3",
            "partD5Answer11.mp3", "partD5Answer110.mp3", "partD5Answer111.mp3"};
    /**
     * The shared answer clips partD5Answer01.mp3 and partD5Answer02.mp3 sit at indices 2 and 3
     * here. In audioFileNames and partD5Question3Files they sit at indices 1 and 2, so the three
     * arrays cannot be indexed the same way.
     */
    public static final String partD5Question2Files[] = new String[]{
            "partD5Question21.mp3", "partD5Question22.mp3",
            "partD5Answer01.mp3", "partD5Answer02.mp3", "partD5Answer21.mp3",
            "partD5Answer22.mp3", "partD5Answer211.mp3", "partD5Answer212.mp3",
            "partD5Answer213.mp3"};
    public static final String partD5Question3Files[] = new String[]{
            "partD5Question3.mp3", "partD5Answer01.mp3", "partD5Answer02.mp3",
            "partD5Answer31.mp3", "partD5Answer311.mp3", "partD5Answer312.mp3"};
    public static final String partD2ClipFiles[] = new String[]{
            "partD2Question1.mp3", "partD2Question2.mp3", "partD2Answer11.mp3",
            "partD2Answer12.mp3", "partD2Answer13.mp3", "partD2AnswerB1.mp3",
            "partD2AnswerA2.mp3", "partD2Answer21.mp3", "partD2Answer23.mp3",
            "partD2Answer31.mp3", "partD2Answer32.mp3", "partD2Answer33.mp3",
            "partD2Answer41.mp3", "partD2Answer45.mp3", "partD2AnswerA1.mp3",
            "partD2Answer51.mp3", "partD2Answer52.mp3", "partD2Answer54.mp3",
            "partD2Answer56.mp3", "partD2Answer61.mp3", "partD2Answer71.mp3",
            "partD2Answer76.mp3", "partD2Answer81.mp3", "partD2Answer82.mp3",
            "partD2Answer86.mp3", "partD2Answer91.mp3", "partD2Answer93.mp3",
            "partD2Answer95.mp3", "partD2Answer96.mp3", "partD2Answer101.mp3",
            "partD2Answer111.mp3", "partD2Answer117.mp3", "partD2Answer121.mp3",
            "partD2Answer122.mp3", "partD2Answer127.mp3", "partD2Answer131.mp3",
            "partD2Answer133.mp3", "partD2Answer137.mp3", "partD2Answer138.mp3",
            "partD2Answer141.mp3", "partD2Answer143.mp3"};
    public static final String partD3ClipFiles[] = new String[]{
            "partD3Question1.mp3", "partD3Question2.mp3", "partD3Answer01.mp3",
            "partD3Answer02.mp3", "partD3Answer03.mp3", "partD3Answera1.mp3",
            "partD3Answera2.mp3", "partD3Answera3.mp3", "partD3Answera4.mp3",
            "partD3Answer04.mp3", "partD3Answer11.mp3", "partD3Answer12.mp3",
            "partD3Answerc1.mp3", "partD3Answerb3.mp3", "partD3Answerb4.mp3",
            "partD3Answerb5.mp3", "partD3Answer21.mp3", "partD3Answer22.mp3",
            "partD3Answerb1.mp3", "partD3Answerb2.mp3", "partD3Answer31.mp3",
            "partD3Answerc2.mp3", "partD3Answer32.mp3", "partD3Answer41.mp3",
            "partD3Answer51.mp3", "partD3Answer52.mp3", "partD3Answer53.mp3",
            "partD3Answer54.mp3", "partD3Answer55.mp3", "partD3Answer61.mp3",
            "partD3Answer62.mp3", "partD3Answer63.mp3", "partD3Answer71.mp3",
            "partD3Answer81.mp3", "partD3Answer82.mp3", "partD3Answer83.mp3",
            "partD3Answer84.mp3", "partD3Answer85.mp3", "partD3Answer91.mp3",
            "partD3Answer92.mp3", "partD3Answer93.mp3", "partD3Answer94.mp3",
            "partD3Answer95.mp3", "partD3Question3.mp3"};
    /**
     * Index 0 holds "0", not a file name. This keeps creasonN.mp3 at index N for N from 1 to 28,
     * so callers index by N without subtracting one.
     */
    public static final String creasonClipFiles[] = new String[]{"0",
            "creason1.mp3", "creason2.mp3", "creason3.mp3", "creason4.mp3",
            "creason5.mp3", "creason6.mp3", "creason7.mp3", "creason8.mp3",
            "creason9.mp3", "creason10.mp3", "creason11.mp3", "creason12.mp3",
            "creason13.mp3", "creason14.mp3", "creason15.mp3", "creason16.mp3",
            "creason17.mp3", "creason18.mp3", "creason19.mp3", "creason20.mp3",
            "creason21.mp3", "creason22.mp3", "creason23.mp3", "creason24.mp3",
            "creason25.mp3", "creason26.mp3", "creason27.mp3", "creason28.mp3"};
    public Button button1;
    public Drawable drawable1;
    public ImageView image1;
    public int value1;
    public MenuItem menuItem1;
    public Button button2;
    public Drawable drawable2;
    public Button button3;
    public int value2;
    public MenuItem menuItem2;
    public Button button4;
    public Drawable drawable3;
    public Button button5;
    public int value3;
    public MenuItem menuItem3;
    public RelativeLayout layout1;
    public RelativeLayout layout2;
    public RelativeLayout layout3;
    public int value4;
    public MenuItem menuItem4;
    public TextView text1;
    public Button button6;
    public ImageView image2;
    public MenuItem menuItem5;
    public Button button7;
    public Button button8;
    public TextView text2;
    public long time1;
    public Button button9;
    public Button button10;
    public ImageView image3;
    public long time2;
    public Button button11;
    public Button button12;
    public Button button13;
    public int value5;
    public Button button14;
    public Button[] answerButtons;
    public Button button15;
    public boolean flag1;
    public Button button16;
    public int value6;
    public RelativeLayout layout4;
    public Button button17;
    public int value7;
    public ImageView image4;
    public int value8;
    public ImageView image5;
    public Button button18;
    public int value9;
    public ImageView image6;
    public ImageView image7;
    public Button button19;
    public LottieAnimationView animation1;
    public int value10;
    public RelativeLayout layout5;
    public Button button20;
    public LottieAnimationView animation2;
    public int value11;
    public ImageView image8;
    public Button button21;
    public LottieAnimationView animation3;
    public TextView text3;
    public ObjectAnimator animator1;
    public Button button22;
    public ObjectAnimator animator2;
    public ImageView image9;
    public boolean flag2;
    public ObjectAnimator animator3;
    public int value12;
    public ImageView image10;
    public boolean flag3;
    public Button button23;
    public TextView text4;
    public boolean flag4;
    public RelativeLayout layout6;
    public ImageView image11;
    public boolean flag5;
    public ImageView image12;
    public Button button24;
    public boolean flag6;
    public TextView text5;
    public RelativeLayout layout7;
    public boolean flag7;
    public RelativeLayout layout8;
    public ImageView image13;
    public boolean flag8;
    public RelativeLayout layout9;
    public TextView text6;
    public boolean flag9;
    public boolean flag10;
    public ImageButton imageButton1;
    public int value13;
    public long time3;
    public ImageView image14;
    public int value14;
    public TextView text7;
    public long time4;
    public TextView text8;
    public int value15;
    public Button button25;
    public long time5;
    public ImageButton imageButton2;
    public int value16;
    public RelativeLayout layout10;
    public ImageView image15;
    public int value17;
    public ImageView image16;
    public TextView text9;
    public int value18;
    public RelativeLayout layout11;
    public LottieAnimationView animation4;
    public int value19;
    public ImageView image17;
    public RelativeLayout layout12;
    public TextView text10;
    public TextView text11;
    public TextView text12;
    public RelativeLayout layout13;
    public TextView text13;
    public ImageView image18;
    public TextView text14;
    public RelativeLayout layout14;
    public TextView text15;
    public MediaPlayer player1;
    public Button button26;
    public TextView text16;
    public TextView text17;
    public MediaPlayer player2;
    public ImageView image19;
    public TextView text18;
    public TextView text19;
    public MediaPlayer player3;
    public RelativeLayout layout15;
    public TextView text20;
    public Button button27;
    public TextView text21;
    public TextView text22;
    public RelativeLayout layout16;
    public int value20;
    public RelativeLayout layout17;
    public TextView text23;
    public ImageView image20;
    public int value21;
    public ImageView image21;
    public RelativeLayout layout18;
    public TextView text24;
    public int value22;
    public Button button28;
    public TextView text25;
    public AssetFileDescriptor assetDescriptor;
    public Button button29;
    public TextView text26;
    public int delayMillis;
    public Button button30;
    public TextView text27;
    public RelativeLayout layout19;
    public ImageView image22;
    public Button button31;
    public Button button32;
    public Button button33;
    public Button button34;
    public Button button35;
    public RelativeLayout layout20;
    public RelativeLayout layout21;
    public Button button36;
    public ImageView image23;
    public TextView text28;
    public Button button37;
    public TextView text29;
    public AnalyticsTracker analytics;
    public Button button38;
    public Button button39;
    public TextView text30;
    public int value23;
    /**
     * Both star arrays have a fixed five slots. The references are final, so the slots are filled
     * in place rather than by replacing the array.
     */
    public final ImageView[] bigStarsArray = new ImageView[5];
    public int value24 = 110;
    public final ImageView[] imageArray = new ImageView[5];
    public ClapDetector clapDetector = null;
    public int value25 = 500;
    public final int durationMs;
    public boolean flag11;
    public final Handler handler;
    public int value26;
    public final int[] array1;
    public long time6;
    public long time7;
    public boolean flag12;
    public int value27;
    public int value28;
    public boolean flag13;
    public int value29;
    public boolean flag14;
    public final int delay1;
    public final int delay2;
    public final int delay3;
    public final int delay4;
    public final int delay5;
    public final int delay6;
    public final int delay7;
    public final int delay8;
    public final int delay9;
    public final int delay10;
    public final int delay11;
    public final int delay12;
    public final int delay13;
    public final int delay14;
    public final int delay15;
    public final int delay16;
    public final int delay17;
    public final int delay18;
    public final int delay19;
    public final int delay20;
    public final int delay21;
    public final int delay22;
    public final int delay23;
    public int value30;
    public boolean flag15;
    public boolean flag16;
    public boolean flag17;
    public boolean flag18;
    public boolean flag19;
    /**
     * Slots 1 to 3 hold the second to fourth answers read by the playSegment methods. Slot 0 is
     * not read in this file.
     */
    /**
     * Waits the step classes pass to initVoiceDelay. They apply only while errorMessage is not
     * "1"; with voice-over on, the clip length is used instead.
     */
    public final int answerDelay = 3000;
    public final int answerVoiceDelay = 3000;
    public final int articulationExplainDelay = 3000;
    public final int articulationResultDelay = 3000;
    public final int bufferCountA3b = 3000;
    public final int bufferCountB3b = 3000;
    public final int bufferCountC3b = 3000;
    public final int bufferCountD3b = 3000;
    public final int bufferCountG3 = 3000;
    public final int bufferCountH3 = 3000;
    public final int bufferCountJ3 = 3000;
    public final int bufferCountK3b = 3000;
    public final int bufferCountL3 = 3000;
    public final int bufferCountM3b = 3000;
    public final int characterDelay = 3000;
    public final int finalCounter = 3000;
    public final int firstPause = 3000;
    public final int lastCharacterDelay = 3000;
    public final int lastDynamicClipDelay = 3000;
    public final int maxCountB = 3000;
    public final int modelAnswerDelay = 3000;
    public final int modelVoiceDelay = 3000;
    public final int secondPause = 3000;
    public final int styleVoiceDelay = 3000;
    public final int tempoExplainDelay = 3000;
    public final int tempoResultDelay = 3000;
    public final int tonalityExplainDelay = 3000;
    public final int tonalityResultDelay = 3000;
    public final int counterQ2 = 3000;
    // Delays posted as they are, after a slide or before the next cue.
    public final int answerOutDelay = 150;
    public final int endAnswerDelay = 1000;
    public final int endDelay = 1000;
    public final int bufferCountE3 = 2000;
    public final int bufferCountF3 = 1000;
    // Gaps added to delayMillis before the next step.
    public final int bufferCountQ3 = 500;
    public final int clipGap = 500;
    public final int extraDelay = 500;
    /**
     * State the step classes keep between steps: the part code, the picks and expected answers of
     * the dynamics, tempo, tonality and articulation questions, and the clip indices in use.
     */
    public int bufferCountA4, bufferCountC4, bufferCountD4, bufferCountE4, bufferCountN3, bufferCountP3b;
    public int characterStyleIndex, choiceIndex, choiceOrderX3, currentChoice, dynamicPartCode, questionClipIndex;
    public int reasonChoice, reasonStage, reasonStep, secondAnswerState, thirdAnswerState, selectedAnswer, styleClipIndex;
    // Flags that stop a sequence from going on; nothing sets them yet, so every sequence runs on.
    public boolean bufferCountT3, defaultVoiceCancelled, isFinishedV3, part251VoiceCancelled, part252VoiceCancelled;
    public boolean skipPart6bVoice, skipPart6cVoice, skipPart6dVoice, stopped;
    // Orders in which the style choices and their reasons are played back.
    public final int[] choiceOrder;
    public final int[] choiceOrderY3;
    public final int[] userAnswers; // {timestamp, note, duration, volume}

    public final int[] array2;
    public final int[] array3;
    public final int[] array4;
    public final int[] array5;
    public final int[] array6;
    public final int[] array7;
    public final int[] array8;
    public final int[] array9;
    public final int[] array10;
    public final int[][] grid1;
    public int value31;
    public int value32;
    public final int[] array11;
    public final int[] array12;
    public final int[] array13;
    public final int[] array14;
    public final int[][] grid2;
    public int value33;
    public final int[] array15;
    public final int[] array16;
    public final int[] array17;
    public int value34;
    public boolean flag20;

    /**
     * Java requires every final instance field to be assigned exactly once before the constructor
     * finishes. A new final field must be set here or at its declaration.
     */
    public FeatureG45() {
        durationMs = 1500;
        flag11 = false;
        // The no-argument Handler binds to the looper of the thread that builds the activity,
        // which for an activity is the main thread. Every step posted through it therefore runs on
        // the main thread.
        handler = new Handler();
        value26 = 0;
        array1 = new int[2];
        time6 = 0L;
        time7 = 0L;
        flag12 = false;
        value27 = 0;
        value28 = 0;
        flag13 = false;
        value29 = 2250;
        flag14 = false;
        delay1 = 2700;
        delay2 = 2500;
        delay3 = 3200;
        delay4 = 2700;
        delay5 = 2500;
        delay6 = 2700;
        delay7 = 2500;
        delay8 = 2700;
        delay9 = 2500;
        delay10 = 3000;
        delay11 = 1500;
        delay12 = 1500;
        delay13 = 1000;
        delay14 = 2000;
        delay15 = 2000;
        delay16 = 3000;
        delay17 = 2500;
        delay18 = 2500;
        delay19 = 1500;
        delay20 = 1500;
        delay21 = 1000;
        delay22 = 2000;
        delay23 = 2000;
        value30 = 0;
        flag15 = false;
        flag16 = false;
        flag17 = false;
        flag18 = false;
        flag19 = false;
        userAnswers = new int[4];
        array2 = new int[3];
        array3 = new int[2];
        array4 = new int[5];
        array5 = new int[3];
        array6 = new int[5];
        array7 = new int[5];
        array8 = new int[4];
        array9 = new int[9];
        array10 = new int[3];
        grid1 = new int[4][2];
        value31 = 0;
        value32 = 500;
        array11 = new int[4];
        array12 = new int[6];
        array13 = new int[3];
        array14 = new int[9];
        grid2 = new int[3][2];
        value33 = 0;
        array15 = new int[3];
        array16 = new int[2];
        array17 = new int[2];
        value34 = 0;
        flag20 = false;
        // Finals declared by the other pieces. The presets repeat the first delays above, the
        // fixed counts are the last question of each unlocked set, and each array is as long as
        // the highest index its readers use.
        voiceGap = 500;
        shortDelay = 1500;
        endVoiceDelay = 2000;
        counterLimit = 3;
        presetValue = 0;
        fixedCount = 0;
        firstPreset = delay1;
        secondPreset = delay2;
        thirdPreset = delay3;
        fourthPreset = delay4;
        fifthPreset = delay5;
        sixthPreset = delay6;
        seventhPreset = delay7;
        bufferCountI3 = 0;
        counterX2 = 0;
        counterY2 = 0;
        counterZ2 = 0;
        bufferCount = 0;
        targetCount = 0;
        itemCount = 0;
        questionLimit = 48;
        repeatLimit = 3;
        layoutOffset = 0;
        fixedCountFirst = 3;
        fixedCountSecond = 18;
        fixedCountThird = 33;
        fixedCountFourth = 48;
        wrongChoices = new int[9];
        choiceTimes = new int[4];
        displayedChoices = new int[9];
        fourthRowValues = new int[5];
        fifthRowValues = new int[3];
        noteVolumeValues = new int[5];
        timeDurationValues = new int[5];
        characterStyleCodes = new int[9];
        bonusAnswers = new int[4];
        styleCodes = new int[9];
        sortedAnswers = new int[4][2];
        candidateNotes = new int[9];
        charAnswers = new int[4];
        // The character question's pools and picks are the question's rows 4 to 8 and the
        // nine shown choices, read under the names the scoring and the shuffle use.
        answerGrid = sortedAnswers;
        styleGrid = new int[3][2];
        repeatCounts = new int[2];
        answerTimes = new int[2];
        correctCharacters = fourthRowValues;
        alternateCharacters = fifthRowValues;
        partialCharacters = timeDurationValues;
        selectedCharacters = charAnswers;
        characterPool = candidateNotes;
        // The fitting characters the review finds missed are the ones its reveal shows and plays.
        extraCharacters = characterStyleCodes;
        repeatCount = repeatCounts;
        answerTime = new int[4];
        choiceFlags = new int[2];
        choiceCountsE3 = fourthRowValues;
        choiceCountsF3 = fifthRowValues;
        choiceCountsH3 = timeDurationValues;
        choiceCountsG3 = noteVolumeValues;
        touchLocation = new int[2];
        styleAnswers = new int[3];
        // Repeat clears the style picks that the nine buttons keep.
        choiceAnswers = styleAnswers;
        answerSteps = new int[3];
        // The dynamics review compares the steps answered with the question's second row.
        dynamicsAnswers = userAnswers;
        dynamicsSelected = answerSteps;
        tempoAnswers = choiceFlags;
        periodAnswers = bonusAnswers;
        // evaluateAnswers tests six option slots against three picks, one result row per pick.
        styleOptions = wrongChoices;
        styleSelected = styleAnswers;
        // Its sorted rows are the style review's and the record's styleGrid.
        styleResults = styleGrid;
        // The review's steps play, explain and show the missed styles under these names.
        missedStyles = choiceOrder = choiceOrderY3 = styleIds = styleCodes;
        choiceFlagsValues = choiceFlags;
    }

    // In section 1 the label only gets its text size, smaller when a line is longer than 10 characters;
    // otherwise the label text is set as a sized spannable.
    public static void setButtonLabel(int index, int flag, Button button) {
        if (ExamConstants.sectionNumber == 1) {
            String[] lines;
            // A flag of 1 picks topicNames and any other value picks questionLabels. The index is
            // not checked here, so it must be within the chosen array or an
            // ArrayIndexOutOfBoundsException is thrown. A null entry throws from split.
            if (flag == 1) {
                // The regex tries \r\n before \r and \n, so a CRLF break splits once instead of
                // leaving an empty line between. A label made only of line breaks splits to an
                // empty array; the loop then never runs and the text size is left unchanged. An
                // empty label gives one empty line and the larger size.
                lines = ExamConstants.topicNames[index]
                        .split("\\r\\n|\\n|\\r");
                System.out.println("!!! textStr: " + ExamConstants.topicNames[index] + ", id: " + index);
            } else {
                lines = ExamConstants.questionLabels[index]
                        .split("\\r\\n|\\n|\\r");
                System.out.println("!!! textStr: " + ExamConstants.questionLabels[index] + ", id: " + index);
            }

            for (int i = 0; i < lines.length; i++) {
                // The size is reset to the larger value for every line before that line is
                // checked. The method returns at the first line longer than 10 characters, so a
                // later short line cannot undo the smaller size. A line of exactly 10 characters
                // keeps the larger size; 11 characters drops it. With scale 2.0 that means 78 px
                // normally and 60 px for a long line.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScaledActivity.scale * 39.0F);
                if (lines[i].length() > 10) {
                    System.out.println("!!! drop to 10sp");
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ScaledActivity.scale * 30.0F);
                    return;
                }
            }
            return;
        }
        // Outside section 1, the text is replaced and the same flag rule chooses between
        // topicNames and questionLabels.
        button.setText(ScaledActivity.createSizedSpannable(flag == 1 ? ExamConstants.topicNames[index] : ExamConstants.questionLabels[index], 42, 24));
    }

    // Plays the clip for the second answer, then schedules the next step.
    public static void continueAfterAnswer1(FeatureG45 activity) {
        String fileName;
        if (ExamConstants.partNumber == 1) {
            int answer = activity.userAnswers[1];
            // In part 1, answer N picks partD4ClipFiles[28 + N], which is dynamicsN.mp3. For
            // example, answer 4 gives index 32, dynamics4.mp3. Answer 2 and any value not listed
            // here play no clip, but the next step is still scheduled below.
            if (answer == 1) {
                fileName = partD4ClipFiles[29];
                activity.playVoiceClip(fileName);
            } else if (answer == 3) {
                fileName = partD4ClipFiles[31];
                activity.playVoiceClip(fileName);
            } else if (answer == 4) {
                fileName = partD4ClipFiles[32];
                activity.playVoiceClip(fileName);
            }
        } else {
            // Outside part 1 the answer is not read, and the same clip always plays: index 25,
            // partD4Answer112.mp3.
            fileName = partD4ClipFiles[25];
            activity.playVoiceClip(fileName);
        }
        // This runs on every path, including when no clip was chosen, so the sequence always moves
        // on. delayMillis is read when postDelayed is called, so it holds whatever
        // initVoiceDelay(0) left in it. Swapping these two lines would post with the previous
        // value.
        activity.initVoiceDelay(0);
        activity.handler.postDelayed(new FeatureG45Sequence(activity, 10), activity.delayMillis);
    }

    // Plays the clip for the third answer, then schedules the next step.
    public static void continueAfterAnswer2(FeatureG45 activity) {
        String fileName;
        if (ExamConstants.partNumber == 1) {
            int answer = activity.userAnswers[2];
            // Answers 5 and 6 follow the same 28 + N rule (indices 33 and 34). Answer 11 maps to
            // index 37, dynamics11.mp3, not 28 + 11 = 39, which would be past the end of the
            // 38-entry array.
            if (answer == 5) {
                fileName = partD4ClipFiles[33];
                activity.playVoiceClip(fileName);
            } else if (answer == 6) {
                fileName = partD4ClipFiles[34];
                activity.playVoiceClip(fileName);
            } else if (answer == 11) {
                fileName = partD4ClipFiles[37];
                activity.playVoiceClip(fileName);
            }
        } else {
            // Outside part 1 this is always index 26, partD4Answer113.mp3, whatever the third
            // answer was.
            fileName = partD4ClipFiles[26];
            activity.playVoiceClip(fileName);
        }
        activity.initVoiceDelay(0);
        activity.handler.postDelayed(new FeatureG45Sequence(activity, 13), activity.delayMillis);
    }

    // Plays the clip for the fourth answer, then schedules the next step.
    public static void finishAnswer3Review(FeatureG45 activity) {
        String fileName;
        if (ExamConstants.partNumber == 1) {
            int answer = activity.userAnswers[3];
            // Answers 7 and 8 map to indices 35 and 36 (dynamics7.mp3, dynamics8.mp3). Answer 11
            // shares index 37 with continueAfterAnswer2, and any other value plays nothing.
            if (answer == 7) {
                fileName = partD4ClipFiles[35];
                activity.playVoiceClip(fileName);
            } else if (answer == 8) {
                fileName = partD4ClipFiles[36];
                activity.playVoiceClip(fileName);
            } else if (answer == 11) {
                fileName = partD4ClipFiles[37];
                activity.playVoiceClip(fileName);
            }
        } else {
            // Outside part 1 this is always index 28, partD4Answer115.mp3. Index 27,
            // partD4Answer114.mp3, is not used by any of the three playSegment methods.
            fileName = partD4ClipFiles[28];
            activity.playVoiceClip(fileName);
        }
        activity.initVoiceDelay(0);
        // After the fourth answer, control passes to DynamicAnswerStepTask rather than to another
        // FeatureG45Sequence step.
        activity.handler.postDelayed(new DynamicAnswerStepTask(activity, 0), activity.delayMillis);
    }

    public TextView questionText;
    public Button proceedButton;
    public Button allQuesDoneCloseButton;

    public int answerLevel, answerCount;
    public int currentStyleId, reasonCategory, stylePhase;
    public boolean isPaused, isResumed, isStopped;

    public long answerStartTime, answerEndTime, pauseStartTime, elapsedTime;

    public final int voiceGap, shortDelay, endVoiceDelay;
    public final int[] styleIds;

    /**
     * Ids 1 to 28 and 101 to 128 map to character<id>.mp3. Any other id logs and returns "".
     */
    public static String characterSoundFile(int id) {
        String result;
        DebugLog.printValue("!!! character id: ", id, System.out);
        switch (id) {
            case 1: result = "character1.mp3"; break;
            case 2: result = "character2.mp3"; break;
            case 3: result = "character3.mp3"; break;
            case 4: result = "character4.mp3"; break;
            case 5: result = "character5.mp3"; break;
            case 6: result = "character6.mp3"; break;
            case 7: result = "character7.mp3"; break;
            case 8: result = "character8.mp3"; break;
            case 9: result = "character9.mp3"; break;
            case 10: result = "character10.mp3"; break;
            case 11: result = "character11.mp3"; break;
            case 12: result = "character12.mp3"; break;
            case 13: result = "character13.mp3"; break;
            case 14: result = "character14.mp3"; break;
            case 15: result = "character15.mp3"; break;
            case 16: result = "character16.mp3"; break;
            case 17: result = "character17.mp3"; break;
            case 18: result = "character18.mp3"; break;
            case 19: result = "character19.mp3"; break;
            case 20: result = "character20.mp3"; break;
            case 21: result = "character21.mp3"; break;
            case 22: result = "character22.mp3"; break;
            case 23: result = "character23.mp3"; break;
            case 24: result = "character24.mp3"; break;
            case 25: result = "character25.mp3"; break;
            case 26: result = "character26.mp3"; break;
            case 27: result = "character27.mp3"; break;
            case 28: result = "character28.mp3"; break;
            case 101: result = "character101.mp3"; break;
            case 102: result = "character102.mp3"; break;
            case 103: result = "character103.mp3"; break;
            case 104: result = "character104.mp3"; break;
            case 105: result = "character105.mp3"; break;
            case 106: result = "character106.mp3"; break;
            case 107: result = "character107.mp3"; break;
            case 108: result = "character108.mp3"; break;
            case 109: result = "character109.mp3"; break;
            case 110: result = "character110.mp3"; break;
            case 111: result = "character111.mp3"; break;
            case 112: result = "character112.mp3"; break;
            case 113: result = "character113.mp3"; break;
            case 114: result = "character114.mp3"; break;
            case 115: result = "character115.mp3"; break;
            case 116: result = "character116.mp3"; break;
            case 117: result = "character117.mp3"; break;
            case 118: result = "character118.mp3"; break;
            case 119: result = "character119.mp3"; break;
            case 120: result = "character120.mp3"; break;
            case 121: result = "character121.mp3"; break;
            case 122: result = "character122.mp3"; break;
            case 123: result = "character123.mp3"; break;
            case 124: result = "character124.mp3"; break;
            case 125: result = "character125.mp3"; break;
            case 126: result = "character126.mp3"; break;
            case 127: result = "character127.mp3"; break;
            case 128: result = "character128.mp3"; break;
            default: result = ""; break;
        }
        return result;
    }

    /**
     * Valid ids are 101 to 111, 201 to 208, 301 to 309 and 401 to 412, grouped by hundreds. Any
     * other id returns "".
     */
    public static String styleSoundFile(int id) {
        String result;
        switch (id) {
            case 101: result = "style101.mp3"; break;
            case 102: result = "style102.mp3"; break;
            case 103: result = "style103.mp3"; break;
            case 104: result = "style104.mp3"; break;
            case 105: result = "style105.mp3"; break;
            case 106: result = "style106.mp3"; break;
            case 107: result = "style107.mp3"; break;
            case 108: result = "style108.mp3"; break;
            case 109: result = "style109.mp3"; break;
            case 110: result = "style110.mp3"; break;
            case 111: result = "style111.mp3"; break;
            case 201: result = "style201.mp3"; break;
            case 202: result = "style202.mp3"; break;
            case 203: result = "style203.mp3"; break;
            case 204: result = "style204.mp3"; break;
            case 205: result = "style205.mp3"; break;
            case 206: result = "style206.mp3"; break;
            case 207: result = "style207.mp3"; break;
            case 208: result = "style208.mp3"; break;
            case 301: result = "style301.mp3"; break;
            case 302: result = "style302.mp3"; break;
            case 303: result = "style303.mp3"; break;
            case 304: result = "style304.mp3"; break;
            case 305: result = "style305.mp3"; break;
            case 306: result = "style306.mp3"; break;
            case 307: result = "style307.mp3"; break;
            case 308: result = "style308.mp3"; break;
            case 309: result = "style309.mp3"; break;
            case 401: result = "style401.mp3"; break;
            case 402: result = "style402.mp3"; break;
            case 403: result = "style403.mp3"; break;
            case 404: result = "style404.mp3"; break;
            case 405: result = "style405.mp3"; break;
            case 406: result = "style406.mp3"; break;
            case 407: result = "style407.mp3"; break;
            case 408: result = "style408.mp3"; break;
            case 409: result = "style409.mp3"; break;
            case 410: result = "style410.mp3"; break;
            case 411: result = "style411.mp3"; break;
            case 412: result = "style412.mp3"; break;
            default: result = ""; break;
        }
        return result;
    }

    /**
     * Reads userAnswers[1]. In part 1, only answers 1, 3 and 4 have a clip; any other value plays
     * nothing, but step 4 is still scheduled. In other parts, clip 25 plays whatever the answer.
     */
    public static void playSection1Answer(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[1];
            if (answer == 1) { str = partD4ClipFiles[29]; featureG45.playVoiceClip(str); }
            else if (answer == 3) { str = partD4ClipFiles[31]; featureG45.playVoiceClip(str); }
            else if (answer == 4) { str = partD4ClipFiles[32]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[25]; featureG45.playVoiceClip(str);
        }
        // postDelayed reads delayMillis at the moment it is called, after initVoiceDelay has run.
        // Keep this order here and in every playback helper below.
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new DynamicAnswerStepTask(featureG45, 4), featureG45.delayMillis);
    }

    /**
     * Reads userAnswers[2]. Part 1 maps answers 7, 8 and 11 to clips 35 to 37; other parts always
     * play clip 26. Unmatched answers play nothing and still schedule step 7.
     */
    public static void playSection2Answer(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[2];
            if (answer == 7) { str = partD4ClipFiles[35]; featureG45.playVoiceClip(str); }
            else if (answer == 8) { str = partD4ClipFiles[36]; featureG45.playVoiceClip(str); }
            else if (answer == 11) { str = partD4ClipFiles[37]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[26]; featureG45.playVoiceClip(str);
        }
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new DynamicAnswerStepTask(featureG45, 7), featureG45.delayMillis);
    }

    /**
     * Same answer-to-clip table as section 2, but it reads userAnswers[3], falls back to clip 28
     * and continues with step 12.
     */
    public static void playSection3Answer(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[3];
            if (answer == 7) { str = partD4ClipFiles[35]; featureG45.playVoiceClip(str); }
            else if (answer == 8) { str = partD4ClipFiles[36]; featureG45.playVoiceClip(str); }
            else if (answer == 11) { str = partD4ClipFiles[37]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[28]; featureG45.playVoiceClip(str);
        }
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new DynamicAnswerStepTask(featureG45, 12), featureG45.delayMillis);
    }

    /**
     * Decides whether to stay on the question, restart the activity or check the time lock. The
     * checks run in order and the first match wins.
     */
    public static void resumeOrRestart(FeatureG45 featureG45) {
        // gradeLevel is used 1-based, so it must be between 1 and loopStartTimes.length. Zero or a
        // larger value throws here.
        if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            featureG45.repeatQuestion();
            return;
        }
        // When isStarted is set, the method only logs and then falls through to checkTimeLock. The
        // maxScore branch is skipped.
        if (ExamConstants.isStarted) {
            System.out.print("!!! perm buy book");
        } else if (ExamConstants.maxScore > 3) {
            // Setting maxScore to 1 before the restart keeps the new instance from taking this
            // branch again right away.
            ExamConstants.maxScore = 1;
            featureG45.startActivity(new Intent(featureG45, FeatureG45.class));
            // Passing 0, 0 removes the transition animation, so the relaunch of the same screen is
            // not visible.
            featureG45.overridePendingTransition(0, 0);
            featureG45.finish();
            // Returns so that checkTimeLock is not run on the instance that is finishing.
            return;
        }
        featureG45.checkTimeLock();
    }

    /**
     * Shows pageStart, taken as a count of seconds, as h:m:s. Example: 3725 gives hours 1 and
     * seconds 5. pageStart is only read here, never changed.
     */
    public static void updateWaitTimer(FeatureG45 featureG45) {
        DebugLog.printValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, System.out);
        int total = ExamConstants.pageStart;
        int hours = total / 3600;
        int minutes = DebugLog.remainderDiv(hours, 3600, total, 60);
        int seconds = total % 60;
        // Each field is clamped: hours above 99 show "99", and minutes or seconds above 59 show
        // "59". Values under 10 go through DebugLog.repeatString.
        String h = hours > 99 ? "99" : hours < 10 ? DebugLog.prefixInt("0", hours) : AssetLoader.concatIntString(hours, "");
        String m = minutes > 59 ? "59" : minutes < 10 ? DebugLog.prefixInt("0", minutes) : AssetLoader.concatIntString(minutes, "");
        String s = seconds > 59 ? "59" : seconds < 10 ? DebugLog.prefixInt("0", seconds) : AssetLoader.concatIntString(seconds, "");
        ((TextView) featureG45.findViewById(com.alrerio.abrsm8.R.id.timelock_msg02)).setText(h + ":" + m + ":" + s);
        // Schedules step 6 one second later. The text only changes if pageStart has changed by the
        // next call.
        featureG45.handler.postDelayed(new AnswerStepTask(featureG45, 6), 1000L);
    }

    /**
     * The result is submitted before any branch, so it is sent whichever buttons end up shown.
     */
    public static void onFeatureEnd(FeatureG45 featureG45) {
        featureG45.submitAnswerResult();
        if (ExamConstants.isDebugMode) {
            System.out.println("!!! featureEnd, full journey");
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. The same codes are used throughout
            // this class.
            featureG45.proceedButton.setVisibility(8);
            featureG45.listenAgainButton.setVisibility(8);
            // A visible bottomPanel decides the path in both modes. It is hidden first, and then
            // either the deduction reason or the next step follows.
            if (featureG45.bottomPanel.getVisibility() == 0) {
                featureG45.bottomPanel.setVisibility(8);
                featureG45.showDeductScoreReason();
                return;
            } else {
                featureG45.nextSectionButton.setVisibility(0);
                return;
            }
        }
        System.out.println("!!! featureEnd, by section");
        if (featureG45.bottomPanel.getVisibility() == 0) {
            featureG45.bottomPanel.setVisibility(8);
            if (ExamConstants.isTutorialShown) {
                // performClick runs proceedButton's click listener at once, so the tutorial case
                // skips the deduction reason.
                featureG45.proceedButton.performClick();
            } else {
                featureG45.showDeductScoreReason();
            }
        } else {
            featureG45.proceedButton.setVisibility(0);
            featureG45.listenAgainButton.setVisibility(0);
        }
    }

    public static void onStyleAnswerEnd(FeatureG45 featureG45) {
        System.out.println("!!! styleAnswerEnd Called!");
        // Fixed 100 ms gap before step 10, not tied to voice length.
        featureG45.handler.postDelayed(new FeatureG45Step6(featureG45, 10), 100L);
    }

    /**
     * label goes on answerButton1, and text1 to text3 on buttons 2 to 4. With count 3 or less,
     * button 4 is always hidden, and button 3 is hidden too when text2 is null.
     */
    public static void layoutAnswerChoices(FeatureG45 featureG45, int count, String label, String text1, String text2, String text3) {
        featureG45.answerButton12.setText(label);
        featureG45.answerButton2.setText(text1);
        featureG45.answerButton3.setText(text2);
        featureG45.answerButton4.setText(text3);
        // Three-choice layout: rows 219 apart (315, 534, 753). The four-choice layout packs rows
        // about 210 apart from 267, and raises the question and lowers the continue button.
        if (count <= 3) {
            ScaledActivity.setRelativeTextLayout(featureG45.questionText, 54, 102, 0, 0, 0);
            ScaledActivity.setButtonLayoutTextSize(featureG45.answerButton12, 54, 315, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(featureG45.answerButton2, 54, 534, 0, 702, 156);
            if (text2 != null) {
                ScaledActivity.setButtonLayoutTextSize(featureG45.answerButton3, 54, 753, 0, 702, 156);
                featureG45.answerButton3.setVisibility(0);
            } else {
                featureG45.answerButton3.setVisibility(8);
            }
            featureG45.answerButton4.setVisibility(8);
            ScaledActivity.setButtonRelativeLayout(featureG45.continueButton, 1107, 180, 702, 144);
        } else {
            ScaledActivity.setRelativeTextLayout(featureG45.questionText, 54, 80, 0, 0, 0);
            ScaledActivity.setButtonLayoutTextSize(featureG45.answerButton12, 54, 267, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(featureG45.answerButton2, 54, 477, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(featureG45.answerButton3, 54, 690, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(featureG45.answerButton4, 54, 900, 0, 702, 156);
            featureG45.answerButton3.setVisibility(0);
            featureG45.answerButton4.setVisibility(0);
            ScaledActivity.setButtonRelativeLayout(featureG45.continueButton, 1152, 180, 702, 144);
        }
    }

    /**
     * styleIndex must be a valid index into styleIds. stylePhase 1 marks this path, and
     * startDynamicPlayback uses 6.
     */
    public static void startQuestionPlayback(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD3ClipFiles[11]);
        featureG45.initVoiceDelay(0);
        featureG45.currentStyleId = featureG45.styleIds[featureG45.styleIndex];
        featureG45.stylePhase = 1;
        // The review's steps hold the style and its phase as bufferCountC4 and bufferCountE4.
        featureG45.bufferCountC4 = featureG45.currentStyleId;
        featureG45.bufferCountE4 = featureG45.stylePhase;
        featureG45.handler.postDelayed(new FeatureStep(featureG45, 14), featureG45.delayMillis);
    }

    /**
     * Plays the spoken reason for currentStyleId and sets reasonCategory (0 to 6) before step 9
     * runs. The nested switches split the ids by hundreds; the ids match styleSoundFile.
     */
    public static void playReasonSound(FeatureG45 featureG45) {
        String str;
        // The step before it leaves the style to explain in bufferCountC4.
        featureG45.currentStyleId = featureG45.bufferCountC4;
        switch (featureG45.currentStyleId) {
            case 101: str = "sreason101.mp3"; featureG45.reasonCategory = 0; break;
            case 102: str = "sreason102.mp3"; featureG45.reasonCategory = 0; break;
            case 103: str = "sreason103.mp3"; featureG45.reasonCategory = 0; break;
            case 104: str = "sreason104.mp3"; featureG45.reasonCategory = 1; break;
            case 105: str = "sreason105.mp3"; featureG45.reasonCategory = 3; break;
            case 106: str = "sreason106.mp3"; featureG45.reasonCategory = 3; break;
            case 107: str = "sreason107.mp3"; featureG45.reasonCategory = 3; break;
            case 108: str = "sreason108.mp3"; featureG45.reasonCategory = 1; break;
            case 109: str = "sreason109.mp3"; featureG45.reasonCategory = 0; break;
            case 110: str = "sreason110.mp3"; featureG45.reasonCategory = 0; break;
            case 111: str = "sreason111.mp3"; featureG45.reasonCategory = 1; break;
            default:
                switch (featureG45.currentStyleId) {
                    case 201: str = "sreason201.mp3"; featureG45.reasonCategory = 3; break;
                    case 202: str = "sreason202.mp3"; featureG45.reasonCategory = 2; break;
                    case 203: str = "sreason203.mp3"; featureG45.reasonCategory = 3; break;
                    case 204: str = "sreason204.mp3"; featureG45.reasonCategory = 2; break;
                    case 205: str = "sreason205.mp3"; featureG45.reasonCategory = 1; break;
                    case 206: str = "sreason206.mp3"; featureG45.reasonCategory = 2; break;
                    case 207: str = "sreason207.mp3"; featureG45.reasonCategory = 3; break;
                    case 208: str = "sreason208.mp3"; featureG45.reasonCategory = 1; break;
                    default:
                        switch (featureG45.currentStyleId) {
                            case 301: str = "sreason301.mp3"; featureG45.reasonCategory = 1; break;
                            case 302: str = "sreason302.mp3"; featureG45.reasonCategory = 1; break;
                            case 303: str = "sreason303.mp3"; featureG45.reasonCategory = 3; break;
                            case 304: str = "sreason304.mp3"; featureG45.reasonCategory = 1; break;
                            case 305: str = "sreason305.mp3"; featureG45.reasonCategory = 4; break;
                            case 306: str = "sreason306.mp3"; featureG45.reasonCategory = 3; break;
                            case 307: str = "sreason307.mp3"; featureG45.reasonCategory = 4; break;
                            case 308: str = "sreason308.mp3"; featureG45.reasonCategory = 4; break;
                            case 309: str = "sreason309.mp3"; featureG45.reasonCategory = 3; break;
                            default:
                                switch (featureG45.currentStyleId) {
                                    case 401: str = "sreason401.mp3"; featureG45.reasonCategory = 6; break;
                                    case 402: str = "sreason402.mp3"; featureG45.reasonCategory = 5; break;
                                    case 403: str = "sreason403.mp3"; featureG45.reasonCategory = 5; break;
                                    case 404: str = "sreason404.mp3"; featureG45.reasonCategory = 5; break;
                                    case 405: str = "sreason405.mp3"; featureG45.reasonCategory = 3; break;
                                    case 406: str = "sreason406.mp3"; featureG45.reasonCategory = 1; break;
                                    case 407: str = "sreason407.mp3"; featureG45.reasonCategory = 1; break;
                                    case 408: str = "sreason408.mp3"; featureG45.reasonCategory = 1; break;
                                    case 409: str = "sreason409.mp3"; featureG45.reasonCategory = 1; break;
                                    case 410: str = "sreason410.mp3"; featureG45.reasonCategory = 6; break;
                                    case 411: str = "sreason411.mp3"; featureG45.reasonCategory = 6; break;
                                    case 412: str = "sreason412.mp3"; featureG45.reasonCategory = 5; break;
                                    // An unknown id plays "" and leaves reasonCategory at its
                                    // previous value.
                                    default: str = ""; break;
                                }
                        }
                }
        }
        featureG45.playVoiceClip(str);
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new FeatureStep(featureG45, 9), featureG45.delayMillis);
    }

    public static void showPrompt(FeatureG45 featureG45, String promptText) {
        featureG45.questionText.setText(promptText);
        ScaledActivity.applyThreeStateBackground(featureG45, featureG45.continueButton);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 54 base pixels times the screen
        // scale.
        featureG45.continueButton.setTextSize(0, ScaledActivity.scale * 54.0f);
        featureG45.continueButton.setVisibility(0);
        featureG45.mainPanel.setVisibility(8);
        featureG45.answerPanel2.setVisibility(0);
        featureG45.answerLayout.setVisibility(0);
        featureG45.dynamicPanel.setVisibility(8);
    }

    public static void startDynamicPlayback(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD3ClipFiles[22]);
        featureG45.initVoiceDelay(0);
        featureG45.currentStyleId = featureG45.styleIds[featureG45.styleIndex];
        featureG45.stylePhase = 6;
        featureG45.bufferCountC4 = featureG45.currentStyleId;
        featureG45.bufferCountE4 = featureG45.stylePhase;
        featureG45.handler.postDelayed(new StyleAnswerStep(featureG45, 12), featureG45.delayMillis);
    }

    public static void playOutroSound(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD3ClipFiles[30]);
        // The only outro clip that waits endVoiceDelay instead of 0 before step 19.
        featureG45.initVoiceDelay(featureG45.endVoiceDelay);
        featureG45.handler.postDelayed(new AnswerStepRunnable(featureG45, 19), featureG45.delayMillis);
    }

    public static void playClosingSound(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD3ClipFiles[35]);
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new FeatureG45Step5(featureG45, 12), featureG45.delayMillis);
    }

    /**
     * Unlike showPrompt, this moves continueButton, uses a 48-pixel base size and disables
     * doneButton. answerLayout is hidden here, while showPrompt shows it.
     */
    public static void showDynamicPrompt(FeatureG45 featureG45, String promptText) {
        featureG45.dynamicPromptText.setText(promptText);
        ScaledActivity.setButtonRelativeLayout(featureG45.continueButton, 1107, 111, 420, 144);
        ScaledActivity.applyThreeStateBackground(featureG45, featureG45.continueButton);
        featureG45.continueButton.setTextSize(0, ScaledActivity.scale * 48.0f);
        featureG45.continueButton.setVisibility(0);
        featureG45.doneButton.setEnabled(false);
        featureG45.mainPanel.setVisibility(8);
        featureG45.answerPanel2.setVisibility(0);
        featureG45.answerLayout.setVisibility(8);
        featureG45.dynamicPanel.setVisibility(0);
    }

    public static void playStartSound(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD4ClipFiles[11]);
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new FeatureG45Step6(featureG45, 24), featureG45.delayMillis);
    }

    public static void onDynamicAnswerEnd(FeatureG45 featureG45) {
        System.out.println("!!! dynamicAnswerEnd");
        // Buttons are rearranged before evaluation, so evaluateAnswers sees the final layout.
        featureG45.rearrangeButtons();
        featureG45.evaluateAnswers();
    }

    public static void playHintSound(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD4ClipFiles[14]);
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new AnswerStepTask(featureG45, 8), featureG45.delayMillis);
    }

    /**
     * Unlike playSection1Answer, the hint maps answers 1, 2 and 4 (clips 29, 30, 32). Change one
     * table without the other only on purpose.
     */
    public static void playSection1Hint(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[1];
            if (answer == 1) { str = partD4ClipFiles[29]; featureG45.playVoiceClip(str); }
            else if (answer == 2) { str = partD4ClipFiles[30]; featureG45.playVoiceClip(str); }
            else if (answer == 4) { str = partD4ClipFiles[32]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[25]; featureG45.playVoiceClip(str);
        }
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new AnswerStepTask(featureG45, 15), featureG45.delayMillis);
    }

    /**
     * Part 1 maps answers 5, 6 and 11 to clips 33, 34 and 37; other parts play clip 26. The 11
     * entry matches playSection2Answer.
     */
    public static void announceSecondAnswer(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[2];
            if (answer == 5) { str = partD4ClipFiles[33]; featureG45.playVoiceClip(str); }
            else if (answer == 6) { str = partD4ClipFiles[34]; featureG45.playVoiceClip(str); }
            else if (answer == 11) { str = partD4ClipFiles[37]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[26]; featureG45.playVoiceClip(str);
        }
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new AnswerStepTask(featureG45, 19), featureG45.delayMillis);
    }

    public static final int[] midChoices = new int[3];
    public static final int[] leftChoices = new int[3];
    public static final int[] rightChoices = new int[3];
    public Drawable buttonDrawable, iconDrawable, answerIcon;
    public LottieAnimationView lottieAnimation;
    public int bufferIndex, layoutLevel, roundCount, secondButtonOffset, answerState, extraRoundCount;
    public final int counterLimit;
    public final int[] wrongChoices, choiceTimes, displayedChoices;
    public static final int[] leftCounts = new int[3];
    public static final int[] midCounts = new int[3];
    public static final int[] articulationErrors = new int[3];

    /**
     * In part 1 the clip depends on the answer in userAnswers[3], and a value with no matching
     * branch plays nothing. The next step is still posted either way.
     */
    public static void announceRightChoiceOne(FeatureG45 feature){
        if(ExamConstants.partNumber == 1){
            if (feature.userAnswers[3] == 5){
                feature.playVoiceClip(partD4ClipFiles[33]);
            } else if (feature.userAnswers[3] == 6){
                feature.playVoiceClip(partD4ClipFiles[34]);
            }else if (feature.userAnswers[3] == 11){
                feature.playVoiceClip(partD4ClipFiles[37]);
            }
        }else {
            feature.playVoiceClip(partD4ClipFiles[28]);
        }
        // delayMillis is read only after initVoiceDelay(0) runs, so the posted step waits on
        // whatever that call leaves there.
        feature.initVoiceDelay(0);
        feature.handler.postDelayed(new AnswerStepTask(feature,23), feature.delayMillis);
    }

    /**
     * This checks userAnswers[1] in part 1 and then continues the answer steps at 28.
     */
    public static void announceMidChoice(FeatureG45 feature){
        if(ExamConstants.partNumber == 1){
            if (feature.userAnswers[1] == 1){
                feature.playVoiceClip(partD4ClipFiles[29]);
            } else if (feature.userAnswers[1] == 3){
                feature.playVoiceClip(partD4ClipFiles[31]);
            }else if (feature.userAnswers[1] == 4){
                feature.playVoiceClip(partD4ClipFiles[32]);
            }
        }else {
            feature.playVoiceClip(partD4ClipFiles[25]);
        }
        feature.initVoiceDelay(0);
        feature.handler.postDelayed(new AnswerStepTask(feature,28), feature.delayMillis);
    }

    /**
     * This checks userAnswers[2] in part 1 and hands off to sequence step 1.
     */
    public static void announceLeftChoice(FeatureG45 feature){
        if(ExamConstants.partNumber == 1){
            if (feature.userAnswers[2] == 7){
                feature.playVoiceClip(partD4ClipFiles[35]);
            }else if (feature.userAnswers[2] == 8){
                feature.playVoiceClip(partD4ClipFiles[36]);
            }else if (feature.userAnswers[2] == 11){
                feature.playVoiceClip(partD4ClipFiles[37]);
            }
        } else {
            feature.playVoiceClip(partD4ClipFiles[26]);
        }
        feature.initVoiceDelay(0);
        feature.handler.postDelayed(new FeatureG45Sequence(feature,1), feature.delayMillis);
    }

    /**
     * This checks userAnswers[3] like announceRightChoiceOne, but with other values and clips, and
     * then hands off to sequence step 5.
     */
    public static void continueAfterAnswer3(FeatureG45 feature){
        if(ExamConstants.partNumber == 1){
            if (feature.userAnswers[3] == 1){
                feature.playVoiceClip(partD4ClipFiles[29]);
            } else if (feature.userAnswers[3] == 3){
                feature.playVoiceClip(partD4ClipFiles[31]);
            }else if (feature.userAnswers[3] == 4){
                feature.playVoiceClip(partD4ClipFiles[32]);
            }
        } else {
            feature.playVoiceClip(partD4ClipFiles[28]);
        }
        feature.initVoiceDelay(0);
        feature.handler.postDelayed(new FeatureG45Sequence(feature,5), feature.delayMillis);
    }

    /**
     * This slides answerButton1 off the right edge and stores in answerState the offset that later
     * puts it at the padded position.
     */
    public final void showFirstWrongCharacterAnswer() {
        System.out.println("!!! buttonAns1Out_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button1Moved = 1;
        int answerButton1_currentX = ((RelativeLayout.LayoutParams) answerButton1.getLayoutParams()).leftMargin;
        // Translating by deviceWidth minus the left margin moves the left edge of the button
        // exactly to the screen edge.
        int answerButton1_targetX = Device_Width - answerButton1_currentX;
        int answerButton1_padding = ((layoutLevel <= 3) ? 120 : 264);
        // This is the offset that puts the left edge at scale * padding. For example, a margin of
        // 300, scale 2 and padding 120 give -(300 - 240) = -60.
        answerState = -(answerButton1_currentX - ((int) (scale * (answerButton1_padding))));
        fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, answerButton1_targetX);
        fadeInAnimator.setDuration(100);
        fadeInAnimator.start();
        // The step is posted at 150 ms, so it runs after the 100 ms slide has finished.
        handler.postDelayed(new ButtonRevealStep(this, answerButton1_targetX,1), 150);
    }

    public final void setupNextRound() {
        answerLayout.setVisibility(View.GONE);
        attemptCount = 1;

        if (answerMode == 6){
            shuffleChoices();
        } else if (answerMode == 7) {
            roundCount = 0;
            for (int i = 0; i < 3; i++) {
                choiceTimes[i] = 0;
                leftCounts[i] = 0;
                midCounts[i] = 0;
                articulationErrors[i] = 0;
            }

            for (int i = 0; i < 9; i++) {
                displayedChoices[i] = 0;
            }
            int randomStyle, randomStyleNo, answer1, answer2, answer3, bothd0_1correct,
                    checkLeftNotWrong, checkMidNotWrong, examWrong;

            randomStyle = bonusAnswers[0];
            randomStyleNo = bonusAnswers[1];
            // Each code is style * 100 + number, and all three correct answers share the style in
            // bonusAnswers[0]. For example, bonusAnswers {2, 4, 1, 7} gives 204, 201 and 207.
            answer1 = randomStyleNo + (100 * randomStyle);
            randomStyleNo = bonusAnswers[2];
            answer2 = randomStyleNo + (100 * randomStyle);
            randomStyleNo = bonusAnswers[3];
            answer3 = randomStyleNo + (100 * randomStyle);

            bothd0_1correct = 0;
            checkMidNotWrong = 0;
            checkLeftNotWrong = 0;
            examWrong = 0;

            // at most one value of each pair (102/204, 106/203, 406/110, 309/201) may be shown
            if ((answer1 == 102) || (answer1 == 204) || (answer2 == 102) || (answer2 == 204) || (answer3 == 102) || (answer3 == 204)) {
                bothd0_1correct = 1;
            }
            if ((answer1 == 106) || (answer1 == 203) || (answer2 == 106) || (answer2 == 203) || (answer3 == 106) || (answer3 == 203)) {
                checkMidNotWrong = 1;
            }

            if ((answer1 == 406) || (answer1 == 110) || (answer2 == 406) || (answer2 == 110) || (answer3 == 406) || (answer3 == 110)) {
                checkLeftNotWrong = 1;
            }

            if ((answer1 == 309) || (answer1 == 201) || (answer2 == 309) || (answer2 == 201) || (answer3 == 309) || (answer3 == 201)) {
                examWrong = 1;
            }

            Random rng = new Random();

            //generate 6 wrong answers
            for (int i = 0; i < 6; i++) {
                // Styles run from 1 to 4, and each style has its own number range: 1-11, 1-8, 1-9
                // and 1-12.
                randomStyle = rng.nextInt(4) + 1;

                if (randomStyle == 1) {
                    randomStyleNo = rng.nextInt(11) + 1;
                } else if (randomStyle == 2) {
                    randomStyleNo = rng.nextInt(8) + 1;
                } else if (randomStyle == 3) {
                    randomStyleNo = rng.nextInt(9) + 1;
                } else if (randomStyle == 4) {
                    randomStyleNo = rng.nextInt(12) + 1;
                } else {
                    randomStyleNo = 0;
                }

                int candidate = (randomStyle * 100) + randomStyleNo;

                if ((candidate != answer1) && (candidate != answer2) && (candidate != answer3)) {//check if equal to correct ans
                    int z = 0;

                    if ((bothd0_1correct == 1) && ((candidate == 102) || (candidate == 204))) {
                        z = 1;
                    }
                    if ((checkMidNotWrong == 1) && ((candidate == 106) || (candidate == 203))) {
                        z = 1;
                    }
                    if ((checkLeftNotWrong == 1) && ((candidate == 406) || (candidate == 110))) {
                        z = 1;
                    }
                    if ((examWrong == 1) && ((candidate == 309) || (candidate == 201))) {
                        z = 1;
                    }
                    // The duplicate check runs over all six slots of wrongChoices, not only the
                    // ones filled in this round.
                    if (z == 0) {
                        for (int j = 0; j < 6; j++) {
                            if (candidate == wrongChoices[j]) {
                                z = 1;
                            }
                        }
                    }

                    if (z == 0) {
                        wrongChoices[i] = candidate;

                        // An accepted candidate also sets its pair's flag, so later draws cannot
                        // bring in the other member of that pair.
                        if ((candidate == 102) || (candidate == 204)
                                || (bothd0_1correct == 1)) {
                            bothd0_1correct = 1;
                        }
                        if ((candidate == 106) || (candidate == 203)
                                || (checkMidNotWrong == 1)) {
                            checkMidNotWrong = 1;
                        }
                        if ((candidate == 406) || (candidate == 110)
                                || (checkLeftNotWrong == 1)) {
                            checkLeftNotWrong = 1;
                        }
                        if ((candidate == 309) || (candidate == 201)
                                || (examWrong == 1)) {
                            examWrong = 1;
                        }

                        System.out.println("!!! random wrong answer: " + candidate);

                    } else {
                        i--;
                    }
                } else {
                    i--;
                }
            }

            int x = 0;//for counting no. of correct ans generated
            int y = 0;//for counting no. of wrong ans generated
            // This fills the nine shown slots with the three correct codes and the six wrong ones
            // in random order. x never goes past 3 and y never past 6. Once y reaches 6, every
            // remaining slot must take a correct answer.
            for (int i = 0; i < 9; i++) {
                randomStyle = rng.nextInt(2);

                if (((randomStyle == 0) && (x < 3)) || (y == 6)) {
                    randomStyle = rng.nextInt(3) + 1;

                    if (randomStyle == 1) {
                        randomStyleNo = answer1;
                    } else if (randomStyle == 2) {
                        randomStyleNo = answer2;
                    } else if (randomStyle == 3) {
                        randomStyleNo = answer3;
                    } else {
                        randomStyleNo = 0;
                    }

                    // examWrong is reused from here on as an "already shown" flag, so it no longer
                    // holds the pair state.
                    examWrong = 0;//temp use as is equal

                    // displayedChoices was zeroed above, and every code is at least 101, so empty
                    // slots never match. A correct code that is already shown is redrawn through
                    // i--.
                    for (int j : displayedChoices) {
                        if (randomStyleNo == j) {
                            examWrong = 1;
                        }
                    }

                    if (examWrong == 0) {
                        displayedChoices[i] = randomStyleNo;
                        x++;
                    } else {
                        i--;
                    }
                } else {
                    displayedChoices[i] = wrongChoices[y];
                    y++;
                }
            }

            // Slots 0-2 go to the left column, 3-5 to the middle and 6-8 to the right. These
            // arrays are static, so their contents outlive this activity instance.
            for (int k = 0; k < 9; ++k) {
                if (k < 3) {
                    leftChoices[k] = displayedChoices[k];
                } else if (k < 6) {
                    midChoices[k - 3] = displayedChoices[k];
                } else {
                    rightChoices[k - 6] = displayedChoices[k];
                }
            }

            // The button order sets the columns: choiceButton1-3 are left, answerButton42/5/6 are
            // middle and answerButton7/8/9 are right.
            setStyleButtonText(choiceButton1, leftChoices[0]);
            setButtonLabel(availableChoiceId, 2, choiceButton1);
            System.out.println("!!! check choice index, styleLeftDisplay[0]:" + leftChoices[0] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(choiceButton2, leftChoices[1]);
            setButtonLabel(availableChoiceId, 2, choiceButton2);
            System.out.println("!!! check choice index, styleLeftDisplay[1]:" + leftChoices[1] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(choiceButton3, leftChoices[2]);
            setButtonLabel(availableChoiceId, 2, choiceButton3);
            System.out.println("!!! check choice index, styleLeftDisplay[2]:" + leftChoices[2] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton42, midChoices[0]);
            setButtonLabel(availableChoiceId, 2, answerButton42);
            System.out.println("!!! check choice index, styleMidDisplay[0]:" + midChoices[0] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);

            setStyleButtonText(answerButton5, midChoices[1]);
            setButtonLabel(availableChoiceId, 2, answerButton5);
            System.out.println("!!! check choice index, styleMidDisplay[1]:" + midChoices[1] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton6, midChoices[2]);
            setButtonLabel(availableChoiceId, 2, answerButton6);
            System.out.println("!!! check choice index, styleMidDisplay[2]:" + midChoices[2] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton7, rightChoices[0]);
            setButtonLabel(availableChoiceId, 2, answerButton7);

            System.out.println("!!! check choice index, styleRightDisplay[0]:" + rightChoices[0] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton8, rightChoices[1]);
            setButtonLabel(availableChoiceId, 2, answerButton8);
            System.out.println("!!! check choice index, styleRightDisplay[1]:" + rightChoices[1] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton9, rightChoices[2]);
            setButtonLabel(availableChoiceId, 2, answerButton9);
            System.out.println("!!! check choice index, styleRightDisplay[2]:" + rightChoices[2] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);


            // All nine choices start in the off style before the intro phase begins.
            setButtonOff(choiceButton1);
            setButtonOff(choiceButton2);
            setButtonOff(choiceButton3);
            setButtonOff(answerButton42);
            setButtonOff(answerButton5);
            setButtonOff(answerButton6);
            setButtonOff(answerButton7);
            setButtonOff(answerButton8);
            setButtonOff(answerButton9);

            startIntroPhase();//after shuffle

        }
    }

    /**
     * This is the same as the character version, but the padding is always 120 and the step passed
     * on is 4.
     */
    public final void showFirstWrongStyleAnswer() {
        System.out.println("!!! buttonAns1Out_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button1Moved = 1;
        int answerButton1_currentX = ((RelativeLayout.LayoutParams) answerButton1.getLayoutParams()).leftMargin;
        int answerButton1_targetX = Device_Width - answerButton1_currentX;
        answerState = -(answerButton1_currentX - ((int) (scale * (120))));
        fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, answerButton1_targetX);
        fadeInAnimator.setDuration(100);
        fadeInAnimator.start();
        handler.postDelayed(new ButtonRevealStep(this, answerButton1_targetX,4), 150);
    }

    public final void enableChoiceButton(Button button){
        // Question type 36 counts against extraRoundCount (up to 3) and other types against
        // roundCount (up to 2). Past the limit the button keeps its current style.
        if (((questionType == 36) ? (extraRoundCount < 4) : (roundCount < 3))) {
            applySolidBackground(this, button, 51);
            button.setTextColor(Color.parseColor(getResources().getString(R.color.white_color)));
        }
    }

    /**
     * The first call moves answerButton1 into place just once. When layoutLevel is above 3, the
     * flag is set but the button is not moved.
     */
    public final void onSecondAnswerCharacter(int state, int targetX1, int targetX2) {
        System.out.println("!!! buttonAns2In_character");
        if (button1Moved == 0) {
            button1Moved = 1;
            if (layoutLevel <= 3) {
                int answerButton1_currentX = ((RelativeLayout.LayoutParams) answerButton1.getLayoutParams()).leftMargin;
                int answerButton1_targetX = -(answerButton1_currentX - ((int) (scale * (120))));
                fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, answerButton1_targetX);
                fadeInAnimator.setDuration(100);
                fadeInAnimator.start();
            }
        }

        if (state == 1) {
            secondButtonOffset = ((int) (scale * (669)));
            // The keyframes 0, offset, offset, 0 spread over 200 ms slide the button out, hold it
            // there and bring it back. The step posted at 100 ms fires partway through.
            fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, secondButtonOffset, secondButtonOffset, 0);
            fadeOutAnimator.setDuration(200);
            fadeOutAnimator.start();
            handler.postDelayed(new DynamicAnswerStepTask(this,28), 100);
        } else {
            // When state is not 1, the caller supplies both ends of the slide.
            fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", targetX1, targetX2);
            fadeOutAnimator.setDuration(100);
            fadeOutAnimator.start();
        }
    }

    public final void setButtonOff(Button button){
        System.out.println("!!! set off " + button.getText());
        applyStrokeBackground(this, button, 51);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.secondary_text_color)));
    }

    /**
     * This is the same as onSecondAnswerCharacter, but answerButton1 moves for every layoutLevel
     * and the next step is FeatureG45Step 3.
     */
    public final void onSecondAnswerStyle(int state, int targetX1, int targetX2) {
        System.out.println("!!! buttonAns2In_style");
        if (button1Moved == 0) {
            button1Moved = 1;
            int answerButton1_currentX = ((RelativeLayout.LayoutParams) answerButton1.getLayoutParams()).leftMargin;
            int answerButton1_targetX = -(answerButton1_currentX - ((int) (scale * (120))));
            fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, answerButton1_targetX);
            fadeInAnimator.setDuration(100);
            fadeInAnimator.start();
        }

        if (state == 1) {
            secondButtonOffset = ((int) (scale * (669)));
            fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, secondButtonOffset, secondButtonOffset, 0);
            fadeOutAnimator.setDuration(200);
            fadeOutAnimator.start();
            handler.postDelayed(new FeatureG45Step(this,3), 100);
        } else {
            fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", targetX1, targetX2);
            fadeOutAnimator.setDuration(100);
            fadeOutAnimator.start();
        }
    }

    /**
     * This applies the same styling as enableChoiceButton, but without the round limit.
     */
    public final void setButtonOn(Button button){
        System.out.println("!!! set on " + button.getText());
        applySolidBackground(this, button, 51);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.white_color)));//white
    }

    /**
     * This slides ans02NineButton off the right edge and keeps in secondButtonOffset the offset to
     * its padded position: 411 for layoutLevel up to 3, otherwise 555.
     */
    public final void showSecondWrongAnswer() {
        System.out.println("!!! buttonAns2Out_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button2Moved = 1;
        int ans02NineButton_currentX = ((RelativeLayout.LayoutParams) ans02NineButton.getLayoutParams()).leftMargin;
        int ans02NineButton_targetX = Device_Width - ans02NineButton_currentX;
        int ans02NineButton_padding = ((layoutLevel <= 3) ? 411 : 555);
        secondButtonOffset = -(ans02NineButton_currentX - ((int) (scale * (ans02NineButton_padding))));
        fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, ans02NineButton_targetX);
        fadeOutAnimator.setDuration(100);
        fadeOutAnimator.start();
        handler.postDelayed(new ButtonRevealStep(this, ans02NineButton_targetX,2), 150);
    }

    public static final int[] questionData = new int[120];
    public BottomNavigationView bottomNav;
    public int thirdRowVolume;
    public int thirdRowTimestamp;
    public Button answerButton1;
    public ImageView backgroundImage2;
    public Button choiceButton1;
    public Button ans02NineButton;
    public long startTime;
    public Button choiceButton2;
    public Button ans03NineButton;
    public ImageView answerImage1;
    public Button choiceButton3;
    public Button ans04NineButton;
    public Button answerButton5;
    public int answer2Offset;
    public ImageView answerImage2;
    public int errorOffset;//Error Animation Offset
    public ImageView backgroundImage;
    public int characterIndex;
    public Button doneButton;
    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    public ObjectAnimator fadeOutAnimator2;
    public int styleIndex;
    public RelativeLayout bottomPanel;
    public RelativeLayout internetWarning;
    public TextView promptText2;
    public ImageView allDoneBackground;
    public RelativeLayout answerContainer;
    public TextView hintText3;
    public int questionType;
    public RelativeLayout answerContainer2;
    public Button ans01Play01Button;
    public Button ans01Play02Button;
    public Button ans01Play03Button;
    public RelativeLayout overlayLayout;
    public Button ans01Corr01Button;
    public Button ans01Corr02Button;
    public Button ans01Corr03Button;
    public TextView buyMoreMsg01;
    public int availableChoiceId;
    public int button1Moved;
    public int button2Moved;
    public final int presetValue;
    public final int[] fourthRowValues;
    public final int[] fifthRowValues;
    public final int[] noteVolumeValues;
    public final int[] timeDurationValues;
    public final int[] characterStyleCodes;
    public int attemptCount;
    public final int[] bonusAnswers;
    public final int[] styleCodes;
    public int firstWarningFlag;

    public final void repeatQuestion() {
        System.out.println("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: " + ExamConstants.lastPlayedIndex + " / GlobalVar.GuestMode: 0");

        int templateNo = ExamConstants.lastPlayedIndex;
        if (templateNo == -1) {
            // Numbers 1 to 48 advance by one, so 48 becomes 49, which the search below treats as
            // out of range and wraps to 1. Zero, negative or larger values restart at 1.
            if (questionNo > 0 && questionNo <= 48) {
                questionNo++;
            } else {
                questionNo = 1;
            }

            System.out.println("!!! questionNo 01: " + questionNo);
            // Once the offline warning has been shown, questions 1 to 3 keep their plain
            // sequential order without the unplayed search. Those three are read from the local
            // database, not downloaded.
            if (firstWarningFlag != 1 || questionNo > 3) {
                // Jump to the next question not yet played within the unlocked range, wrapping around once
                int[] limits = new int[]{3, 18, 33, 48};
                int no = questionNo;
                boolean found = false;
                boolean wrapped = false;
                while (!found) {
                    // After one wrap, reaching the start number again ends the search and keeps
                    // that number, or 1 if it lies past the unlocked range. This is how the loop
                    // ends when every question it checks has been played; a start further past the
                    // range is never met, and a second pass past the range ends it at 1 instead.
                    if (questionNo == no && wrapped) {
                        if (no > limits[3]
                                || !ExamConstants.isCorrectionMode && no > limits[2]
                                || !ExamConstants.isFinished && no > limits[1]
                                || !ExamConstants.isStarted && no > limits[0]) {
                            no = 1;
                        }
                        found = true;
                    }
                    if (!found) {
                        if (no <= limits[3]
                                && (ExamConstants.isCorrectionMode || no <= limits[2])
                                && (ExamConstants.isFinished || no <= limits[1])
                                && (ExamConstants.isStarted || no <= limits[0])) {
                            if (ExamConstants.correctFlags[no - 1] == -1) {
                                found = true;
                            } else {
                                no++;
                            }
                        } else {
                            if (wrapped) {
                                found = true;
                            }
                            no = 1;
                            wrapped = true;
                        }
                    }
                }
                questionNo = no;
            }
        } else {
            // A stored index replays that question once. Clearing it sends the next call back to
            // normal advancing.
            questionNo = templateNo;
            ExamConstants.lastPlayedIndex = -1;
        }

        startTime = System.currentTimeMillis();
        playStartTime = startTime;

        int typeCount = (ExamConstants.gradeLevel == 4) ? 4 : 5;
        // Grade 4 draws nextInt(4) + 2, giving 2 to 5. Other grades draw nextInt(5) + 2, giving 2
        // to 6.
        questionType = new Random().nextInt(typeCount) + 2;
        System.out.println("!!! qtype: " + questionType);

        if (questionNo > 3) {
            System.out.println("!!! Start Download Question");

            int i1 = 0;
            // Reset to -1 before downloading so a slot the download leaves unset reads -1 rather
            // than the previous question's value.
            while (i1 < questionData.length) {
                questionData[i1] = -1;
                i1++;
            }

            ExamConstants.examGrade = 3;
            // The tries wait on their tasks on their own thread, so a slow server does not hold the
            // screen; what follows the download runs back on the main thread.
            new Thread(() -> {
                int result = -1;
                try {
                    // get() blocks the calling thread until the task finishes. Any exception leaves
                    // result at -1 and counts as a failed attempt. Only a result of exactly 1 is
                    // success, and there are up to six attempts in total.
                    result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                } catch (Exception e) {
                }
                if (result != 1) {
                    Log.i("downloadQuestion", "networkRetry 2nd server 1");
                    result = -1;
                    try {
                        result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    } catch (Exception e) {
                    }
                    if (result != 1) {
                        Log.i("downloadQuestion", "networkRetry 2nd server 2");
                        result = -1;
                        try {
                            result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        } catch (Exception e) {
                        }
                        if (result != 1) {
                            Log.i("downloadQuestion", "networkRetry 2nd server 3");
                            result = -1;
                            try {
                                result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                            } catch (Exception e) {
                            }
                            if (result != 1) {
                                Log.i("downloadQuestion", "networkRetry main server 1");
                                result = -1;
                                try {
                                    result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                } catch (Exception e) {
                                }
                                if (result != 1) {
                                    Log.i("downloadQuestion", "networkRetry main server 2");
                                    result = -1;
                                    try {
                                        result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                    } catch (Exception e) {
                                    }
                                    if (result != 1) {
                                        Log.i("downloadQuestion", "networkRetry main server 3");
                                    }
                                }
                            }
                        }
                    }
                }
                int downloaded = result;
                handler.post(() -> {
                    // A screen left while it downloads builds nothing over the question opened after it.
                    if (isFinishing()) {
                        return;
                    }
                    // Downloaded data holds four ints per row, row r at indices 4*(r-1) to 4*(r-1)+3,
                    // matching the rows of the local tables: row 2 is 4..7, row 8 is 28..31 and row 9 is
                    // 32..35. Indices 30 and 31 are skipped, like the eighth-row duration and volume that
                    // the database path discards.
                    if (downloaded == 1) {
                        userAnswers[0] = questionData[4];
                        userAnswers[1] = questionData[5];
                        userAnswers[2] = questionData[6];
                        userAnswers[3] = questionData[7];
                        thirdRowTimestamp = questionData[8];
                        choiceFlags[0] = questionData[9];
                        choiceFlags[1] = questionData[10];
                        thirdRowVolume = questionData[11];
                        fourthRowValues[0] = questionData[12];
                        fourthRowValues[1] = questionData[13];
                        fourthRowValues[2] = questionData[14];
                        fourthRowValues[3] = questionData[15];
                        fourthRowValues[4] = questionData[16];
                        fifthRowValues[0] = questionData[17];
                        fifthRowValues[1] = questionData[18];
                        fifthRowValues[2] = questionData[19];
                        timeDurationValues[0] = questionData[20];
                        noteVolumeValues[0] = questionData[21];
                        timeDurationValues[1] = questionData[22];
                        noteVolumeValues[1] = questionData[23];
                        timeDurationValues[2] = questionData[24];
                        noteVolumeValues[2] = questionData[25];
                        timeDurationValues[3] = questionData[26];
                        noteVolumeValues[3] = questionData[27];
                        timeDurationValues[4] = questionData[28];
                        noteVolumeValues[4] = questionData[29];
                        if (ExamConstants.gradeLevel != 4) {//Nineth Row
                            bonusAnswers[0] = questionData[32];
                            bonusAnswers[1] = questionData[33];
                            bonusAnswers[2] = questionData[34];
                            bonusAnswers[3] = questionData[35];
                        }
                        // Called only after every answer field is filled. A failed download never reaches
                        // it.
                        generateMultipleChoice();
                        return;
                    }

                    System.out.println("!!! Download Question Failed");

                    //If No Internet
                    if (firstWarningFlag == 0) {
                        System.out.println("!!! firstWarningFlag == 0");
                        internetWarning.setVisibility(RelativeLayout.VISIBLE);
                        firstWarningFlag = 1;
                        return;
                    }
                    ExamConstants.maxScore = 1;
                    startActivity(new Intent(this, FeatureG45.class));
                    overridePendingTransition(0, 0);
                    finish();
                });
            }).start();
            return;
        }

        String dbName = "ABRSM" + ExamConstants.currentLabel + "C.sql";
        System.out.println("!!! Read Database: " + dbName);
        AppStorage appStorage = new AppStorage(7, this, dbName);
        appStorage.openDatabase();

        // Tables use a three-digit number: question 3 reads table ...C003 and question 12 reads
        // ...C012.
        String table = "ABRSM" + ExamConstants.currentLabel + ((questionNo < 10) ? "C00" : "C0") + questionNo;
        System.out.println("!!! Table: " + table);
        Cursor cursor1 = appStorage.queryAll(table);

        // Second Row
        cursor1.moveToNext();
        userAnswers[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        userAnswers[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        userAnswers[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        // Volume has CR and LF stripped before parsing because parseInt throws
        // NumberFormatException on them. The other columns are parsed as they are.
        userAnswers[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! Second Row:" + userAnswers[0] + userAnswers[1] + userAnswers[2] + userAnswers[3]);

        // Third Row
        cursor1.moveToNext();
        thirdRowTimestamp = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        choiceFlags[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        choiceFlags[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        thirdRowVolume = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 3rd Row:" + thirdRowTimestamp + choiceFlags[0] + choiceFlags[1] + thirdRowVolume);

        // Fourth Row
        cursor1.moveToNext();
        fourthRowValues[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        fourthRowValues[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        fourthRowValues[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        fourthRowValues[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 4th Row:" + fourthRowValues[0] + fourthRowValues[1] + fourthRowValues[2] + fourthRowValues[3]);

        // Fifth Row
        cursor1.moveToNext();
        fourthRowValues[4] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        fifthRowValues[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        fifthRowValues[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        fifthRowValues[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 5th Row:" + fourthRowValues[4] + fifthRowValues[0] + fifthRowValues[1] + fifthRowValues[2]);

        // Sixth Row
        cursor1.moveToNext();
        timeDurationValues[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        noteVolumeValues[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        timeDurationValues[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        noteVolumeValues[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 6th Row:" + timeDurationValues[0] + noteVolumeValues[0] + timeDurationValues[1] + noteVolumeValues[1]);

        // Seventh Row
        cursor1.moveToNext();
        timeDurationValues[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        noteVolumeValues[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        timeDurationValues[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        noteVolumeValues[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 7th Row:" + timeDurationValues[2] + noteVolumeValues[2] + timeDurationValues[3] + noteVolumeValues[3]);

        // Eighth Row
        cursor1.moveToNext();
        timeDurationValues[4] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        noteVolumeValues[4] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        // These results are discarded, but a non-numeric value here still throws.
        Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));
        System.out.println("!!! 8th Row:" + timeDurationValues[4] + noteVolumeValues[4] + "00");

        if (ExamConstants.gradeLevel != 4) {
            //Nineth Row
            cursor1.moveToNext();
            bonusAnswers[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
            bonusAnswers[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
            bonusAnswers[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
            bonusAnswers[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            System.out.println("!!! 9th Row:" + bonusAnswers[0] + bonusAnswers[1] + bonusAnswers[2] + bonusAnswers[3]);
        }

        // The cursor is closed before the database it reads from.
        cursor1.close();
        appStorage.close();

        generateMultipleChoice();
    }

    public final void animateAnswer2Out() {
        System.out.println("!!! buttonAns2Out_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button2Moved = 1;

        //Slide the second answer button off screen to the right
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ans02NineButton.getLayoutParams();
        int marginLeft = layout.leftMargin;
        // With deviceWidth 1080 and leftMargin 400 the shift is 680 px, which puts the button's
        // left edge at the right screen edge.
        int translationL = Device_Width - marginLeft;
        // This is the shift that would place the button at 411 design units: scale 2 and
        // leftMargin 500 give 822 - 500 = 322.
        answer2Offset = -(marginLeft - ((int) (scale * 411)));

        fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, translationL);
        fadeOutAnimator.setDuration(100);
        fadeOutAnimator.start();

        // Posted at 150 ms so it runs after the 100 ms slide has finished.
        handler.postDelayed(new ButtonRevealStep(FeatureG45.this, translationL, 5), 150);
    }

    public final void checkTimeLock() {
        // While time locked, the upsell panel is shown and no question is loaded.
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            timeLockLayout.setVisibility(RelativeLayout.VISIBLE);
            logAddPaymentInfo(analytics, "Tunecraft_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);

            new Thread(new AnswerStepTask(FeatureG45.this, 16)).start();

        } else {
            //Replay the question
            repeatQuestion();
        }
    }

    public final void showAnswer2Character() {
        System.out.println("!!! buttonAns2Show_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button2Moved = 1;

        setButtonLayoutTextSize(ans02NineButton, 39, 474, 411, 261, 261);
        applyOrangeBackground(getApplicationContext(), ans02NineButton, 51);

        // characterIndex advances on each call and must stay below characterStyleCodes.length, or
        // this lookup throws.
        int input1 = characterStyleCodes[characterIndex];
        setCharacterButtonText(ans02NineButton, input1);
        setButtonLabel(availableChoiceId, 1, ans02NineButton);

        characterIndex++;
        handler.postDelayed(new DynamicAnswerStepTask(FeatureG45.this, 27), 50);
    }

    public final void postPendingCallback() {
        if (answered) {
            // Nothing is posted until an answer has been given.
            handler.postDelayed(new FeatureG45Step6(FeatureG45.this, 21), 300);
        }
    }

    public final void showAnswer2Style() {
        System.out.println("!!! buttonAns2Show_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button2Moved = 1;

        setButtonLayoutTextSize(ans02NineButton, 39, 474, 411, 261, 261);
        applyOrangeBackground(getApplicationContext(), ans02NineButton, 51);
        // styleIndex advances on each call and must stay below styleCodes.length, or this lookup
        // throws.
        setStyleButtonText(ans02NineButton, styleCodes[styleIndex]);
        setButtonLabel(availableChoiceId, 2, ans02NineButton);
        styleIndex++;
        handler.postDelayed(new FeatureG45Step(FeatureG45.this, 2), 50);
    }

    public final void rearrangeButtons() {
        //Hide everything first

        bottomPanel.setVisibility(RelativeLayout.GONE);
        answerContainer.setVisibility(RelativeLayout.INVISIBLE);
        overlayLayout.setVisibility(RelativeLayout.INVISIBLE);

        //Move the play and correction buttons out of the answer container
        if (ans01Play01Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Play01Button);
            answerContainer2.addView(ans01Play01Button);
        } else if (ans01Corr01Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Corr01Button);
            overlayLayout.addView(ans01Corr01Button);
        }

        if (ans01Play02Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Play02Button);
            answerContainer2.addView(ans01Play02Button);
        } else if (ans01Corr02Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Corr02Button);
            overlayLayout.addView(ans01Corr02Button);
        }

        if (ans01Play03Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Play03Button);
            answerContainer2.addView(ans01Play03Button);
        } else if (ans01Corr03Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Corr03Button);
            overlayLayout.addView(ans01Corr03Button);
        }

        ans01Play01Button.setVisibility(View.VISIBLE);
        ans01Play02Button.setVisibility(View.VISIBLE);
        ans01Play03Button.setVisibility(View.VISIBLE);

        ans01Corr01Button.setVisibility(View.VISIBLE);
        ans01Corr02Button.setVisibility(View.VISIBLE);
        ans01Corr03Button.setVisibility(View.VISIBLE);
    }

    public final void animateWrongAnswer(int arg1, int translationStart, int translationEnd) {
        // Buttons slide aside only for the first three attempts. Later calls animate only the
        // third button.
        if (attemptCount <= 3) {
            //Move the other buttons away
            if (button1Moved == 0) {
                button1Moved = 1;

                //Slide the first answer button to its left position
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) answerButton1.getLayoutParams();
                int marginLeft = layout.leftMargin;
                // This shift puts the left edge at 120 design units: scale 1.5 and leftMargin 300
                // give 180 - 300 = -120.
                int translationL = -(marginLeft - ((int) (scale * 120)));

                fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, translationL);
                fadeInAnimator.setDuration(100);
                fadeInAnimator.start();
            }

            if (button2Moved == 0) {
                button2Moved = 1;

                //Slide the second answer button to its position
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ans02NineButton.getLayoutParams();
                int marginLeft = layout.leftMargin;
                int translationL = -(marginLeft - ((int) (scale * 411)));

                fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, translationL);
                fadeOutAnimator.setDuration(100);
                fadeOutAnimator.start();
            }

        }

        if (arg1 == 1) {
            // Shake with four keyframes over 200 ms: out to errorOffset, hold, then back, about 67
            // ms per segment. The follow-up step is posted at 100 ms, while the hold is running.
            errorOffset = (int) (378 * scale);
            fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX",
                    0, errorOffset, errorOffset, 0);
            fadeOutAnimator2.setDuration(200);
            fadeOutAnimator2.start();
            handler.postDelayed(new FeatureG45Step(FeatureG45.this, 1), 100);
        } else {
            // Without the shake, the third button moves from translationStart to translationEnd in
            // 100 ms.
            fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX",
                    translationStart, translationEnd);
            fadeOutAnimator2.setDuration(100);
            fadeOutAnimator2.start();
        }
    }

    public final void resetWrongAnswerAnimation() {
        System.out.println("!!! resetWrongAnswerAnimation");
        //Reset All Choice
        overlayLayout.clearAnimation();
        answerContainer2.clearAnimation();
        overlayLayout.setVisibility(RelativeLayout.INVISIBLE);
        // Brought to front before hiding so it draws above its siblings when it is shown again.
        answerContainer2.bringToFront();
        answerContainer2.setVisibility(RelativeLayout.INVISIBLE);
        answerContainer.setVisibility(RelativeLayout.VISIBLE);
    }

    public final void animateWrongAnswerAlt(int arg1, int translationStart, int translationEnd) {
        // Same as animateWrongAnswer, except the follow-up step posted after the shake is 5 rather
        // than 1.
        if (attemptCount <= 3) {
            //Move the other buttons away
            if (button1Moved == 0) {
                button1Moved = 1;

                //Slide the first answer button to its left position
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) answerButton1.getLayoutParams();
                int marginLeft = layout.leftMargin;
                int translationL = -(marginLeft - ((int) (scale * 120)));

                fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, translationL);
                fadeInAnimator.setDuration(100);
                fadeInAnimator.start();
            }

            if (button2Moved == 0) {
                button2Moved = 1;

                //Slide the second answer button to its position
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ans02NineButton.getLayoutParams();
                int marginLeft = layout.leftMargin;
                int translationL = -(marginLeft - ((int) (scale * 411)));

                fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, translationL);
                fadeOutAnimator.setDuration(100);
                fadeOutAnimator.start();
            }

        }

        if (arg1 == 1) {
            errorOffset = (int) (378 * scale);
            fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX", 0, errorOffset, errorOffset, 0);
            fadeOutAnimator2.setDuration(200);
            fadeOutAnimator2.start();
            handler.postDelayed(new FeatureG45Step(FeatureG45.this, 5), 100);
        } else {
            fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX", translationStart, translationEnd);

            fadeOutAnimator2.setDuration(100);
            fadeOutAnimator2.start();
        }
    }

    public int answer35;
    public MenuItem fullJourneyMenuItem;
    public RelativeLayout answerPanel;
    public int answer33;
    public long endTimeMs;
    public int sectionIndex;
    public boolean prepared;
    public int slideOffset;
    public ImageView rightWrong;
    public int returnOffset;
    public ImageView notationPicture;
    public LottieAnimationView lottieView1;
    public LottieAnimationView lottieView2;
    public ImageView screenHeart;
    public LottieAnimationView lottieView3;
    public TextView titleText;
    public Button checkButton;
    public ImageView levelIcon;
    public int answerPart370;
    public Button nextButton;
    public int answerMode;
    public ImageView backIcon;
    public int currentScore;
    public TextView completionText;
    public int answer34;
    public int animationDuration = 500;
    public long mcQuestionTolerance;
    public long totalUsedPlayTime;
    public boolean autoAdvance;
    public int timesForWrong;
    public boolean answerChecked;
    public final int fixedCount;
    public final int[][] answerGrid;
    public int characterChoiceCount;
    public final int[][] styleGrid;
    public int styleChoiceCount;
    public final int[] repeatCounts;
    public final int[] answerTimes;

    /**
     * Applies the repeat penalty and then the overtime penalty to answerResultStar, so both can
     * stack. It then records the answers and timings in SessionState and starts the uploads.
     * Example: 50 stars with one repeat and overtime gives 50 - 10 - 10 = 30.
     */
    public final void submitAnswerResult() {
        playTimeThresholdMin = ExamConstants.finalDurations[0];
        // questionNo is used as a 1-based index here, so it must be at least 1 and no larger than
        // correctFlags.length.
        int questionFlag = ExamConstants.correctFlags[questionNo - 1];
        // The score before any deduction is kept here, because the lines below overwrite
        // answerResultStar.
        answerResultStarBeforeRepeatedOverTime = currentPartIndex;
        // Deduct stars for repeated plays
        if (repeatCounts[0] + repeatCounts[1] >= 3) {
            System.out.println("!!! repeat 3 times or more");
            // Three or more repeats in total cost 20 stars. A score of 20 or less becomes exactly
            // 10, so a lower score is raised to 10. For example, 40 becomes 20 and 15 becomes 10.
            if (currentPartIndex <= 20) {
                currentPartIndex = 10;
            } else {
                currentPartIndex = currentPartIndex - 20;
            }
        } else if (repeatCounts[0] + repeatCounts[1] >= 1) {
            System.out.println("!!! repeat 1 or 2 time");
            // One or two repeats cost 10 stars. A score of 10 or less is set to 10.
            if (currentPartIndex <= 10) {
                currentPartIndex = 10;
            } else {
                currentPartIndex = currentPartIndex - 10;
            }
        }

        // Both entries are in milliseconds, as accumulated by calculateAnswerTime.
        totalUsedPlayTime = answerTimes[0] + answerTimes[1];

        System.out.println("!!! mcQuestionTolerance: " + mcQuestionTolerance);
        // The tolerance is removed only when the total exceeds it. A smaller total is kept as it
        // is, not set to zero. With a tolerance of 3000, 9000 becomes 6000 and 2000 stays 2000.
        if (totalUsedPlayTime > mcQuestionTolerance) {
            System.out.println("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: " + totalUsedPlayTime);
            totalUsedPlayTime = totalUsedPlayTime - mcQuestionTolerance;
        }
        System.out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + totalUsedPlayTime);
        System.out.println("!!! totalUsedPlayTime: " + totalUsedPlayTime);
        System.out.println("!!! answerTime[0]: " + answerTimes[0] + ", answerTime[1]: " + answerTimes[1]);

        // Deduct stars when the answer took longer than allowed
        if (totalUsedPlayTime > playTimeThresholdMin) {
            System.out.println("!!! answer overtime");
            // Overtime costs 10 stars. A score of 10 or less becomes 10.
            if (currentPartIndex > 10) {
                currentPartIndex = currentPartIndex - 10;
            } else {
                currentPartIndex = 10;
            }
        }

        System.out.println("!!! answerResultStarBeforeRepeatedOverTime: " + answerResultStarBeforeRepeatedOverTime);
        System.out.println("!!! answerResultStar: " + currentPartIndex);

        // The play record is uploaded only when this flag is set. Otherwise the result goes only
        // through SessionState and UploadTask below.
        if (ExamConstants.isTutorialShown) {
            calculatePlayTime();

            // This runs inside the isTutorialShown branch, so the last argument is always "1"
            // here.
            new UploadPlayRecordTask(FeatureG45.this).execute("C", "Feature",
                    Integer.toString(currentPartIndex),
                    Integer.toString(sectionIndex),
                    ExamConstants.isTutorialShown ? "1" : "2");
        } else {
            System.out.println("!!! GlobalVar.fullJourney, scoreCheck");
        }

        int questionAnswer1;
        int questionAnswer2;
        int questionAnswer3;
        int questionAnswer4;

        // Which answers are recorded depends on questionType. Type 2 takes three steps, types 3 to
        // 5 take a single value, and type 6 takes the first column of answerGrid. Any other type
        // records zeros.
        switch (questionType) {
            case 2:
                questionAnswer1 = answerSteps[0];
                questionAnswer2 = answerSteps[1];
                questionAnswer3 = answerSteps[2];
                questionAnswer4 = 0;
                break;
            case 3:
                questionAnswer1 = answer33;
                questionAnswer2 = 0;
                questionAnswer3 = 0;
                questionAnswer4 = 0;
                break;
            case 4:
                questionAnswer1 = answer34;
                questionAnswer2 = 0;
                questionAnswer3 = 0;
                questionAnswer4 = 0;
                break;
            case 5:
                questionAnswer1 = answer35;
                questionAnswer2 = 0;
                questionAnswer3 = 0;
                questionAnswer4 = 0;
                break;
            case 6:
                // This needs answerGrid to have at least four rows.
                questionAnswer1 = answerGrid[0][0];
                questionAnswer2 = answerGrid[1][0];
                questionAnswer3 = answerGrid[2][0];
                questionAnswer4 = answerGrid[3][0];
                break;
            default:
                questionAnswer1 = 0;
                questionAnswer2 = 0;
                questionAnswer3 = 0;
                questionAnswer4 = 0;
                break;
        }

        int modeAnswer1;
        int modeAnswer2;
        int modeAnswer3;
        int modeAnswer4;
        // Mode 6 records the same answerGrid column as question type 6. Mode 7 records
        // answerPart370 followed by the first column of styleGrid rows 0 to 2.
        switch (answerMode) {
            case 6:
                modeAnswer1 = answerGrid[0][0];
                modeAnswer2 = answerGrid[1][0];
                modeAnswer3 = answerGrid[2][0];
                modeAnswer4 = answerGrid[3][0];
                break;
            case 7:
                modeAnswer1 = answerPart370;
                modeAnswer2 = styleGrid[0][0];
                modeAnswer3 = styleGrid[1][0];
                modeAnswer4 = styleGrid[2][0];
                break;
            default:
                modeAnswer1 = 0;
                modeAnswer2 = 0;
                modeAnswer3 = 0;
                modeAnswer4 = 0;
                break;
        }

        // Every SessionState field for this answer is assigned before buildSummary runs, so the
        // summary is built after they are all set.
        SessionState.featureType = 3;
        SessionState.questionNo = questionNo;
        SessionState.questionType = questionType;
        SessionState.answerMode = answerMode;
        SessionState.questionAnswer1 = questionAnswer1;
        SessionState.questionAnswer2 = questionAnswer2;
        SessionState.questionAnswer3 = questionAnswer3;
        SessionState.questionAnswer4 = questionAnswer4;
        SessionState.modeAnswer1 = modeAnswer1;
        SessionState.modeAnswer2 = modeAnswer2;
        SessionState.modeAnswer3 = modeAnswer3;
        SessionState.modeAnswer4 = modeAnswer4;
        SessionState.repeatCount1 = repeatCounts[0];
        SessionState.repeatCount2 = repeatCounts[1];
        SessionState.answerTime0 = answerTimes[0];
        SessionState.answerTime1 = answerTimes[1];
        SessionState.answerResultStar = currentPartIndex;
        SessionState.summary = SessionState.buildSummary();
        // Any exception from creating or starting the upload is ignored, so this method does not
        // fail because of it.
        try {
            new UploadTask(5).execute();
        } catch (Exception e) {}
    }

    /**
     * Slides the third button off to the right after a wrong answer. It also stores in
     * returnOffset how far that button sits from its designed slot.
     */
    public final void showWrongAnswerOutCharacter() {
        System.out.println("!!! buttonAns3Out_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ans03NineButton.getLayoutParams();

        // Translating by deviceWidth minus the left margin puts the button's left edge at the
        // screen's right edge. That moves it fully out of view.
        int slideDistance = Device_Width - layoutParams.leftMargin;
        if (characterChoiceCount <= 3) {
            // 702 and 264 are the third button's designed left positions in the three-choice and
            // four-choice layouts of setupAnswerLayout. The result is negated below, so
            // returnOffset = slot - leftMargin. With scale 1 and a margin of 702, it is 0.
            returnOffset = layoutParams.leftMargin - (int) (702 * scale);
        } else {
            returnOffset = layoutParams.leftMargin - (int) (264 * scale);
        }
        returnOffset = -returnOffset;

        fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX", new float[] { 0.0F, slideDistance });
        fadeOutAnimator2.setDuration(100).start();

        // This is posted at 150 ms, after the 100 ms slide has finished.
        handler.postDelayed(new ButtonRevealStep(FeatureG45.this, slideDistance, 3), 150);
    }

    /**
     * This is the style counterpart of showWrongAnswerOutCharacter. It always uses the
     * three-choice slot at 702, because style questions have at most three buttons.
     */
    public final void showWrongAnswerOutStyle() {
        System.out.println("!!! buttonAns3Out_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ans03NineButton.getLayoutParams();

        int slideDistance = Device_Width - layoutParams.leftMargin;
        returnOffset = layoutParams.leftMargin - (int) (702 * scale);
        returnOffset = -returnOffset;

        fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX", new float[] { 0.0F, slideDistance });
        fadeOutAnimator2.setDuration(100).start();

        handler.postDelayed(new ButtonRevealStep(FeatureG45.this, slideDistance, 6), 150);
    }

    /**
     * Maps a character code to an index into ExamConstants.topicNames, then sets that label and
     * availableChoiceId.
     */
    public final void setCharacterButtonText(Button button, int characterStyleCode) {
        String label = "";
        String[] characters = ExamConstants.topicNames;
        int id = 0;
        // Codes 1 to 28 map to indexes 0 to 27. Codes 101 to 128 map to indexes 28 to 55, which is
        // code minus 73. topicNames needs at least 56 entries.
        switch (characterStyleCode) {
            case 1:
                id = 0;
                label = characters[0];
                break;
            case 2:
                id = 1;
                label = characters[1];
                break;
            case 3:
                id = 2;
                label = characters[2];
                break;
            case 4:
                id = 3;
                label = characters[3];
                break;
            case 5:
                id = 4;
                label = characters[4];
                break;
            case 6:
                id = 5;
                label = characters[5];
                break;
            case 7:
                id = 6;
                label = characters[6];
                break;
            case 8:
                id = 7;
                label = characters[7];
                break;
            case 9:
                id = 8;
                label = characters[8];
                break;

            case 10:
                id = 9;
                label = characters[9];
                break;
            case 11:
                id = 10;
                label = characters[10];
                break;
            case 12:
                id = 11;
                label = characters[11];
                break;
            case 13:
                id = 12;
                label = characters[12];
                break;
            case 14:
                id = 13;
                label = characters[13];
                break;
            case 15:
                id = 14;
                label = characters[14];
                break;
            case 16:
                id = 15;
                label = characters[15];
                break;
            case 17:
                id = 16;
                label = characters[16];
                break;
            case 18:
                id = 17;
                label = characters[17];
                break;
            case 19:
                id = 18;
                label = characters[18];
                break;
            case 20:
                id = 19;
                label = characters[19];
                break;
            case 21:
                id = 20;
                label = characters[20];
                break;
            case 22:
                id = 21;
                label = characters[21];
                break;
            case 23:
                id = 22;
                label = characters[22];
                break;
            case 24:
                id = 23;
                label = characters[23];
                break;
            case 25:
                id = 24;
                label = characters[24];
                break;
            case 26:
                id = 25;
                label = characters[25];
                break;
            case 27:
                id = 26;
                label = characters[26];
                break;
            case 28:
                id = 27;
                label = characters[27];
                break;
            case 101:
                id = 28;
                label = characters[28];
                break;
            case 102:
                id = 29;
                label = characters[29];
                break;
            case 103:
                id = 30;
                label = characters[30];
                break;
            case 104:
                id = 31;
                label = characters[31];
                break;
            case 105:
                id = 32;
                label = characters[32];
                break;
            case 106:
                id = 33;
                label = characters[33];
                break;
            case 107:
                id = 34;
                label = characters[34];
                break;
            case 108:
                id = 35;
                label = characters[35];
                break;
            case 109:
                id = 36;
                label = characters[36];
                break;
            case 110:
                id = 37;
                label = characters[37];
                break;
            case 111:
                id = 38;
                label = characters[38];
                break;
            case 112:
                id = 39;
                label = characters[39];
                break;
            case 113:
                id = 40;
                label = characters[40];
                break;
            case 114:
                id = 41;
                label = characters[41];
                break;
            case 115:
                id = 42;
                label = characters[42];
                break;
            case 116:
                id = 43;
                label = characters[43];
                break;
            case 117:
                id = 44;
                label = characters[44];
                break;
            case 118:
                id = 45;
                label = characters[45];
                break;
            case 119:
                id = 46;
                label = characters[46];
                break;
            case 120:
                id = 47;
                label = characters[47];
                break;
            case 121:
                id = 48;
                label = characters[48];
                break;
            case 122:
                id = 49;
                label = characters[49];
                break;
            case 123:
                id = 50;
                label = characters[50];
                break;
            case 124:
                id = 51;
                label = characters[51];
                break;
            case 125:
                id = 52;
                label = characters[52];
                break;
            case 126:
                id = 53;
                label = characters[53];
                break;
            case 127:
                id = 54;
                label = characters[54];
                break;
            case 128:
                id = 55;
                label = characters[55];
                break;
            default:
                // Unknown code: leave the button unchanged
                return;
        }
        // availableChoiceId changes only for a known code. After an unknown code, a caller reading
        // it gets the value from the previous call.
        availableChoiceId = id;
        button.setText(label);
    }

    /**
     * Puts the third button back in its three-choice slot and shows the next character code on it
     * in orange. It then schedules step 0.
     */
    public final void showAnswerCharacter() {
        System.out.println("!!! buttonAns3Show_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        ScaledActivity.setButtonLayoutTextSize(ans03NineButton,39, 474, 702, 261, 261);
        ScaledActivity.applyOrangeBackground(getApplicationContext(), ans03NineButton, 51.0f);
        // characterIndex is not bounds-checked, so it must stay below characterStyleCodes.length.
        setCharacterButtonText(ans03NineButton, characterStyleCodes[characterIndex]);
        // This must follow setCharacterButtonText, which sets availableChoiceId.
        setButtonLabel(availableChoiceId, 1, ans03NineButton);
        characterIndex++;
        handler.postDelayed(new FeatureG45Step(FeatureG45.this, 0), 50);
    }

    /**
     * Lays out the answer buttons for styleCount choices and fills them for part 6, which is
     * characters, or any other part, which is styles.
     */
    public final void setupAnswerLayout(int styleCount, int part) {
        // The moved flags are cleared each time the layout is rebuilt.
        button1Moved = 0;
        button2Moved = 0;


        // Set each answer button individually

        if (styleCount <= 3) {
            // One choice is centred at 411. Two choices sit at 264 and 555. Three choices sit at
            // 120, 411 and 702. Buttons that are not used are hidden.
            if (styleCount == 1) {
                System.out.println("!!! _sortCharacterStyleCount == 1");

                ScaledActivity.setButtonLayoutTextSize(answerButton1,39, 474, 411, 261, 261);
                ans02NineButton.setVisibility(View.INVISIBLE);
                ans03NineButton.setVisibility(View.INVISIBLE);
            } else if(styleCount == 2) {
                System.out.println("!!! _sortCharacterStyleCount == 2");
                ScaledActivity.setButtonLayoutTextSize(answerButton1,39, 474, 264, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans02NineButton,39, 474, 555, 261, 261);
                ans03NineButton.setVisibility(View.INVISIBLE);
            } else {
                System.out.println("!!! _sortCharacterStyleCount == 3");
                ScaledActivity.setButtonLayoutTextSize(answerButton1,39, 474, 120, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans02NineButton,39, 474, 411, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans03NineButton,39, 474, 702, 261, 261);

            }
            ans04NineButton.setVisibility(View.INVISIBLE);

        } else {
            // Any count above 3 uses the two-row layout with all four buttons.
            System.out.println("!!! _sortCharacterStyleCount == 4");
            ScaledActivity.setButtonLayoutTextSize(answerButton1,39, 372, 264, 261, 261);
            ScaledActivity.setButtonLayoutTextSize(ans02NineButton,39, 372, 555, 261, 261);
            ScaledActivity.setButtonDefaultLayout(ans03NineButton, 372, 291, 264);
            ScaledActivity.setButtonDefaultLayout(ans04NineButton, 372, 291, 555);
            ans04NineButton.setVisibility(View.VISIBLE);
        }


        // Reset fonts and visibility
        System.out.println("!!! button9AnswerReset");
        ScaledActivity.setRelativeTextLayout(hintText2,57, 78, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(hintText3,48, 186, 0, 0, 0);

        // Part 6 shows the section 06 title and every other part shows section 07.
        String text = getString(part == 6 ? R.string.feature_section_06 : R.string.feature_section_07);

        hintText2.setText(text);
        hintText3.setText(getString(R.string.wrong_ans_msg13));

        answerText1.setVisibility(View.GONE);
        answerText2.setVisibility(View.GONE);
        answerText3.setVisibility(View.GONE);
        answerContainer2.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        answerContainer.setVisibility(View.VISIBLE);

        // Setup layout arrays and configure buttons
        if (part == 6) {
            // The array is rebuilt on every call, so its length follows the current part: 4 for
            // characters and 3 for styles.
            answerButtons = new Button[4];
            answerButtons[0] = answerButton1;
            answerButtons[1] = ans02NineButton;
            answerButtons[2] = ans03NineButton;
            answerButtons[3] = ans04NineButton;

            // Set background and text for character buttons
            for (int x = 0; x < characterChoiceCount; x++) {
                System.out.println("!!! x (char): " + x);
                ScaledActivity.applyRoundedButtonBackground(this, answerButtons[x], 51.0f);
                // setButtonLabel reads availableChoiceId, so it has to come after the text setter
                // on the same button. The 1 passed here marks a character button and the 2 below
                // marks a style button.
                setCharacterButtonText(answerButtons[x], answerGrid[x][0]);
                setButtonLabel(availableChoiceId, 1, answerButtons[x]);
            }
        } else {
            answerButtons = new Button[3];
            answerButtons[0] = answerButton1;
            answerButtons[1] = ans02NineButton;
            answerButtons[2] = ans03NineButton;

            // Set background and text for style buttons
            for (int x = 0; x < styleChoiceCount; x++) {
                System.out.println("!!! x (style): " + x);
                ScaledActivity.applyRoundedButtonBackground(this, answerButtons[x], 51.0f);
                setStyleButtonText(answerButtons[x], styleGrid[x][0]);
                setButtonLabel(availableChoiceId, 2, answerButtons[x]);
            }
        }

        answerPanel.setVisibility(View.VISIBLE);
        answerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * This is the style counterpart of showAnswerCharacter. styleIndex must stay below
     * styleCodes.length, and step 4 is scheduled after 50 ms.
     */
    public final void showAnswerStyle() {
        System.out.println("!!! buttonAns3Show_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        ScaledActivity.setButtonLayoutTextSize(ans03NineButton,39, 474, 702, 261, 261);// Set the layout for the button
        ScaledActivity.applyOrangeBackground(getApplicationContext(), ans03NineButton, 51.0f);// Set button background color
        // Set the button text from the next style code
        setStyleButtonText(ans03NineButton, styleCodes[styleIndex]);
        setButtonLabel(availableChoiceId, 2, ans03NineButton);
        styleIndex++;
        handler.postDelayed(new FeatureG45Step(FeatureG45.this, 4), 50);
    }

    /**
     * Restyles the button with the drawable on its left, moves it from answerContainer2 into
     * answerContainer, and hides targetButton.
     */
    public final void moveButtonToAnswerLayout(Button button, Button targetButton) {
        ScaledActivity.applySolidBackground(this, button, 105.0f);
        button.setCompoundDrawables(buttonDrawable, null, null, null);
        int padding = (int) (60 * scale);
        int padding2 = (int) (scale * 85);
        // The left padding is 60 and the right padding is 85, both scaled. The left side leaves
        // room for the compound drawable.
        button.setPadding(padding, 0, padding2, 0);

        // An Android View can have only one parent. Adding it to answerContainer without removing
        // it first would throw IllegalStateException.
        answerContainer2.removeView(button);

        answerContainer.addView(button);

        targetButton.setVisibility(View.INVISIBLE);
    }

    public final void resizeAnswerButton(Button button) {
        ScaledActivity.applyRedBackground(this, button, 51.0f);  // Set button background color
    }

    /**
     * Maps a style code to an index into ExamConstants.questionLabels, then sets that label and
     * availableChoiceId. The initial value of style is never used, because unknown codes return
     * early.
     */
    public final void setStyleButtonText(Button button, int styleCode) {
        String buttonText = "";
        int style = 1;
        String[] questionLabels = ExamConstants.questionLabels;

        // Codes 101 to 111 map to 0 to 10, 201 to 208 map to 11 to 18, 301 to 309 map to 19 to 27,
        // and 401 to 412 map to 28 to 39.
        switch (styleCode) {
            case 101:
                style = 0;
                buttonText = questionLabels[0];
                break;
            case 102:
                style = 1;
                buttonText = questionLabels[1];
                break;
            case 103:
                style = 2;
                buttonText = questionLabels[2];
                break;
            case 104:
                style = 3;
                buttonText = questionLabels[3];
                break;
            case 105:
                style = 4;
                buttonText = questionLabels[4];
                break;
            case 106:
                style = 5;
                buttonText = questionLabels[5];
                break;
            case 107:
                style = 6;
                buttonText = questionLabels[6];
                break;
            case 108:
                style = 7;
                buttonText = questionLabels[7];
                break;
            case 109:
                style = 8;
                buttonText = questionLabels[8];
                break;
            case 110:
                style = 9;
                buttonText = questionLabels[9];
                break;

            case 111:
                style = 10;
                buttonText = questionLabels[10];
                break;
            case 201:
                style = 11;
                buttonText = questionLabels[11];
                break;
            case 202:
                style = 12;
                buttonText = questionLabels[12];
                break;
            case 203:
                style = 13;
                buttonText = questionLabels[13];
                break;
            case 204:
                style = 14;
                buttonText = questionLabels[14];
                break;
            case 205:
                style = 15;
                buttonText = questionLabels[15];
                break;
            case 206:
                style = 16;
                buttonText = questionLabels[16];
                break;
            case 207:
                style = 17;
                buttonText = questionLabels[17];
                break;
            case 208:
                style = 18;
                buttonText = questionLabels[18];
                break;
            case 301:
                style = 19;
                buttonText = questionLabels[19];
                break;
            case 302:
                style = 20;
                buttonText = questionLabels[20];
                break;
            case 303:
                style = 21;
                buttonText = questionLabels[21];
                break;
            case 304:
                style = 22;
                buttonText = questionLabels[22];
                break;
            case 305:
                style = 23;
                buttonText = questionLabels[23];
                break;
            case 306:
                style = 24;
                buttonText = questionLabels[24];
                break;
            case 307:
                style = 25;
                buttonText = questionLabels[25];
                break;
            case 308:
                style = 26;
                buttonText = questionLabels[26];
                break;
            case 309:
                style = 27;
                buttonText = questionLabels[27];
                break;
            case 401:
                style = 28;
                buttonText = questionLabels[28];
                break;
            case 402:
                style = 29;
                buttonText = questionLabels[29];
                break;
            case 403:
                style = 30;
                buttonText = questionLabels[30];
                break;
            case 404:
                style = 31;
                buttonText = questionLabels[31];
                break;
            case 405:
                style = 32;
                buttonText = questionLabels[32];
                break;
            case 406:
                style = 33;
                buttonText = questionLabels[33];
                break;
            case 407:
                style = 34;
                buttonText = questionLabels[34];
                break;
            case 408:
                style = 35;
                buttonText = questionLabels[35];
                break;
            case 409:
                style = 36;
                buttonText = questionLabels[36];
                break;
            case 410:
                style = 37;
                buttonText = questionLabels[37];
                break;
            case 411:
                style = 38;
                buttonText = questionLabels[38];
                break;
            case 412:
                style = 39;
                buttonText = questionLabels[39];
                break;
            // 413 and 414 map to 48 and 49, so indexes 40 to 47 are never used. questionLabels
            // needs at least 50 entries.
            case 413:
                style = 48;
                buttonText = questionLabels[48];
                break;
            case 414:
                style = 49;
                buttonText = questionLabels[49];
                break;
            default:
                // Unknown code: leave the button unchanged
                return;
        }
                // As in setCharacterButtonText, an unknown code leaves availableChoiceId at its
                // previous value.
                availableChoiceId = style;
                button.setText(buttonText);
    }

    /**
     * Adds the time since answerStartTime to answerTimes[0], so repeated calls accumulate.
     * answerStartTime must be set before each call.
     */
    public final void calculateAnswerTime() {
        System.out.println("!!! ============ calculateAnswerTime ============");
        System.out.println("!!! longMcStartTime: " + answerStartTime);
        answerEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime: " + answerEndTime);
        // Example: start 1000, end 4500 and a stored 2000 give 5500 ms. The sum is narrowed to
        // int.
        answerTimes[0] = (int) (answerEndTime - answerStartTime + answerTimes[0]);//Unit:ms
        System.out.println("!!! answerTime[0]: " + answerTimes[0]);
    }

    /**
     * Only the three answer-3 views take the given visibility. The bottom panel is always GONE,
     * the overlay is always INVISIBLE and answerContainer is always VISIBLE, whatever the
     * argument.
     */
    public final void setBottomVisibility(int visibility) {
        answerText3.setVisibility(visibility);
        ans01Play03Button.setVisibility(visibility);
        ans01Corr03Button.setVisibility(visibility);
        bottomPanel.setVisibility(View.GONE);
        answerContainer.setVisibility(View.VISIBLE);
        overlayLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Static, so this value outlives this activity instance and is shared by all instances.
     */
    public static int answerResultStarBeforeRepeatedOverTime;
    /**
     * Static, so the running score is carried across instances and only grows through awardScore
     * and addScore here.
     */
    public long playStartTime;
    public long playTimeSeconds;
    public int playTimeMinutes;
    public Button optionButton;
    public LottieAnimationView animationView;
    public int answerIndex;
    public ObjectAnimator blinkAnimator;
    public ObjectAnimator fadeAnimator;
    public Button continueButton;
    public RelativeLayout deductPanel;
    public TextView deductScoreText;
    public RelativeLayout scoreLayout;
    public long mcStartTime;
    public long mcEndTime;
    public int currentAnswerPart;
    public long playTimeThresholdMin;
    public TextView hintText;
    public TextView promptText;
    public TextView counterText;
    public TextView instructionText;
    public TextView messageText;
    public RelativeLayout instructionLayout;
    public RelativeLayout introLayout;
    public ImageView companionImage;
    public boolean allCorrect;
    public final int firstPreset;
    public final int secondPreset;
    public final int thirdPreset;
    public final int fourthPreset;
    public final int fifthPreset;
    public final int sixthPreset;
    public final int seventhPreset;
    public final int[] correctCharacters;
    public final int[] alternateCharacters;
    public final int[] partialCharacters;
    public final int[] selectedCharacters;
    public final int[] characterPool;
    public final int[] extraCharacters;
    public final int[][] sortedAnswers;
    public int sortedAnswerCount;
    public final int[] repeatCount;
    public final int[] answerTime;

    public final void showAnswerButton(Button button) {
        ScaledActivity.applySolidBackground(this, button, 105.0F);
        button.setCompoundDrawables(answerIcon, null, null, null);
        float scale = ScaledActivity.scale;
        button.setPadding((int) (60.0F * scale), 0, (int) (scale * 85.0F), 0);
        button.setVisibility(View.VISIBLE);
    }

    public final void calculatePlayTime() {
        // playTimeSeconds briefly holds milliseconds before the next line converts it.
        long elapsed = playTimeSeconds = System.currentTimeMillis() - playStartTime;
        playTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsed);
        endTimeMs = playTimeSeconds;
        PrintStream out = System.out;
        out.println("!!! FeatureG45 playTime sec: " + playTimeSeconds);
        double minutes = playTimeSeconds / 60.0;
        out.println("!!! FeatureG45 playTime min: " + minutes);
        // round up to whole minutes
        int wholeMinutes = (int) minutes;
        // Any leftover fraction counts as a full minute, e.g. 61 s is about 1.02 min and gives 2,
        // while 120 s gives exactly 2. 0 s gives 0.
        if (minutes > wholeMinutes) {
            playTimeMinutes = (int) (minutes + 1.0);
        } else {
            playTimeMinutes = wholeMinutes;
        }
        out.println("!!! final play time (min): " + playTimeMinutes);
        sectionIndex = playTimeMinutes;
    }

    public final void setAnswerButtonText(int part, int charID, Button button) {
        final int resId;
        switch (part) {
            case 3: resId = (charID == 1) ? R.string.feature_g45_ans06a : R.string.feature_g45_ans06b; break;
            case 4: resId = (charID == 1) ? R.string.feature_g45_ans07a : (charID == 2) ? R.string.feature_g45_ans07b : R.string.feature_g45_ans07c; break;
            case 5: resId = (charID == 1) ? R.string.feature_g45_ans08a : R.string.feature_g45_ans08b; break;
            case 6: resId = (charID == 1) ? R.string.feature_g45_ans09a : (charID == 2) ? R.string.feature_g45_ans09b : (charID == 3) ? R.string.feature_g45_ans09c : R.string.feature_g45_ans09d; break;
            case 21: resId = (charID == 0) ? R.string.feature_g45_ans01a : R.string.feature_g45_ans01b; break;
            case 22: resId = (charID == 0) ? R.string.feature_g45_ans02a : (charID == 1 ) ? R.string.feature_g45_ans02b : R.string.feature_g45_ans02c; break;
            case 23: resId = (charID == 1) ? R.string.feature_g45_ans03a : (charID == 2) ? R.string.feature_g45_ans03b : (charID == 3) ? R.string.feature_g45_ans03c : R.string.feature_g45_ans03d; break;
            case 24: resId = (charID == 5) ? R.string.feature_g45_ans04a : (charID == 6) ? R.string.feature_g45_ans04b : R.string.feature_g45_ans04c; break;
            case 25: resId = (charID == 7) ? R.string.feature_g45_ans05a : (charID == 8) ? R.string.feature_g45_ans05b : R.string.feature_g45_ans05c; break;
            // Any other part leaves the button text unchanged. In every case the last resource is
            // the fallback for any charID not listed.
            default: return;
        }
        button.setText(getString(resId));
    }

    public final void evaluateCharacterAnswers() {

        // each row holds {character, 1 if it counts as correct, else 0}
        int tempAns[][] = new int[4][2];
        sortedAnswerCount = 0;

        for (int i=0; i<4; ++i) {
            tempAns[i][0] = -1;
            tempAns[i][1] = 0;
            sortedAnswers[i][0] = -1;
            sortedAnswers[i][1] = 0;
        }

        int matchedCount = 0;
        for (int i=0; i<4; ++i) {
            for (int j=0; j<5; ++j) {
                final int selected = selectedCharacters[i];

                if (selected == correctCharacters[j]) {
                    tempAns[i][0] = selected;
                    tempAns[i][1] = 1;
                    // Duplicate selections are each counted, so the same correct character picked
                    // twice adds 2.
                    ++matchedCount;
                    break;
                }
                // A partial match is recorded but the scan goes on, so a later correct or
                // alternate match in the same row overwrites it as correct. A selection matching
                // nothing stays -1 and is left out of sortedAnswers.
                if (selected == partialCharacters[j]) {
                    // partial match, keep looking for a full one
                    tempAns[i][0] = selected;
                    tempAns[i][1] = 0;
                    continue;
                }
                // Alternates are checked only in the first three slots and are compared with an
                // offset of 100 added.
                if ((j<3) && (selected == (alternateCharacters[j] + 100))) {
                    tempAns[i][0] = selected;
                    tempAns[i][1] = 1;
                    ++matchedCount;
                    break;
                }
            }
        }

        // correct answers first, then the partial ones
        for (int i=0; i<4; ++i) {
            if (tempAns[i][1] == 1) {
                sortedAnswers[sortedAnswerCount][0] = tempAns[i][0];
                sortedAnswers[sortedAnswerCount++][1] = tempAns[i][1];
            }
        }
        for (int i=0; i<4; ++i) {
            if (tempAns[i][1] == 0 && (tempAns[i][0] != -1)) {
                sortedAnswers[sortedAnswerCount][0] = tempAns[i][0];
                sortedAnswers[sortedAnswerCount++][1] = tempAns[i][1];
            }
        }

        final int char5[] = new int[9];
        // characterPool must hold at least 9 entries, or arraycopy throws.
        System.arraycopy(characterPool, 0, char5, 0, 9);

        characterIndex = 0;
        // extraCharacters is refilled only when fewer than three selections matched. If fewer than
        // three candidates remain, the later entries keep their earlier values.
        if (matchedCount < 3) {
            // pick up to three characters that were neither offered nor selected
            for (int i=0; i<9; ++i) {
                for (int j=0; j<5; ++j) {
                    if (char5[i] == partialCharacters[j]) {
                        char5[i] = -1;
                    }
                }
                for (int j = 0; j < 4; ++j) {
                    if (char5[i] == selectedCharacters[j]) {
                        char5[i] = -1;
                    }
                }
            }

            for (int i=0; i<9; ++i) {
                if (characterIndex < 3) {
                    if (char5[i] != -1) {
                        extraCharacters[characterIndex++] = char5[i];
                    }
                }
                else {
                    break;
                }
            }

        }

        characterIndex = 0;
        answerIndex = 0;

        resetWrongAnswerAnimation();
        answerContainer.setVisibility(View.GONE);

        // The result step is posted after delayMillis, which gives this clip time to play first.
        playVoiceClip(partDQuestionFiles[13]);
        initVoiceDelay(0);

        // Because correct rows are sorted first, sortedAnswers[k][1] == 1 means at least k + 1
        // selections were correct. With four rows, three correct gives [1,1,1,0] and scores 20;
        // only four correct scores 30. With no recorded selection no case matches, so awardScore
        // is not called and totalScore and allCorrect keep their earlier values.
        switch (sortedAnswerCount) {
            case 1: {
                if (sortedAnswers[0][1] == 1) {
                    awardScore(10);
                }
                else {
                    awardScore(0);
                }

                break;
            }

            case 2: {
                if (sortedAnswers[1][1] == 1) {
                    awardScore(20);
                }
                else if (sortedAnswers[0][1] == 1) {
                    awardScore(10);
                }
                else {
                    awardScore(0);
                }

                break;
            }

            case 3: {
                if (sortedAnswers[2][1] == 1) {
                    awardScore(30);
                }
                else if (sortedAnswers[1][1] == 1) {
                    awardScore(20);
                }
                else if (sortedAnswers[0][1] == 1) {
                    awardScore(10);
                }
                else {
                    awardScore(0);
                }

                break;
            }

            case 4: {
                if (sortedAnswers[3][1] == 1) {
                    awardScore(30);
                }
                else if (sortedAnswers[2][1] == 1 || sortedAnswers[1][1] == 1) {
                    awardScore(20);
                }
                else if (sortedAnswers[0][1] == 1) {
                    awardScore(10);
                }
                else {
                    awardScore(0);
                }

                break;
            }
        }

        handler.postDelayed(new FeatureG45Step(this, 7), delayMillis);

        for (int i=0; i<4; ++i) System.out.println("!!! ansSelected CHARACTER: " + selectedCharacters[i]);
    }

    public final void showDeductScoreReason() {
        PrintStream out = System.out;
        out.println("!!! showDeductScoreReason 00");
        String message;
        if (ExamConstants.isTutorialShown) {
            out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + totalUsedPlayTime
                    + ", playTimeThresholdMin: " + playTimeThresholdMin);
            answerContainer.setVisibility(View.GONE);
            // Answer and score views are hidden before any deduction reason is chosen.
            scoreLayout.setVisibility(View.GONE);
            if (answerResultStarBeforeRepeatedOverTime > 0) {
                final int repeats = repeatCount[0] + repeatCount[1];
                // When totalUsedPlayTime equals playTimeThresholdMin and repeats > 0, none of the
                // three branches apply and the check below returns without proceedToResult. With
                // no repeats, equality also returns there. Only strictly below the threshold with
                // no repeats proceeds.
                if (repeats > 0 && totalUsedPlayTime > playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 02");
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    // After the panel is shown the method returns without proceedToResult. Results
                    // of 50 or more show 1, 2 or 3 stars according to the reason; lower results
                    // always show 4.
                    deductPanel.setVisibility(View.VISIBLE);
                    if (answerResultStarBeforeRepeatedOverTime >= 50) {
                        showDeductStars(1);
                        return;
                    }
                    showDeductStars(4);
                    return;
                }
                if (repeats > 0 && totalUsedPlayTime < playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductPanel.setVisibility(View.VISIBLE);
                    if (answerResultStarBeforeRepeatedOverTime >= 50) {
                        showDeductStars(2);
                        return;
                    }
                    showDeductStars(4);
                    return;
                }
                if (repeats <= 0 && totalUsedPlayTime > playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 04");
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductPanel.setVisibility(View.VISIBLE);
                    if (answerResultStarBeforeRepeatedOverTime >= 50) {
                        showDeductStars(3);
                        return;
                    }
                    showDeductStars(4);
                    return;
                }
                if (repeats > 0 || totalUsedPlayTime >= playTimeThresholdMin) {
                    return;
                }
                message = "!!! showDeductScoreReason 05";
            } else {
                message = "!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: "
                        + answerResultStarBeforeRepeatedOverTime;
            }
        } else {
            // Outside both modes this returns without proceeding to the result.
            if (!ExamConstants.isDebugMode) {
                return;
            }
            if (totalUsedPlayTime > playTimeThresholdMin) {
                // These flags are only ever set here, never cleared.
                ExamConstants.isTestActive = true;
            }
            if (repeatCount[0] + repeatCount[1] > 0) {
                ExamConstants.isResultShown = true;
            }
            out.println("!!! FeatureG45, GlobalVar.fullJourneyAnswerTimeTooLong 01: "
                    + ExamConstants.isTestActive);
            message = "!!! FeatureG45, GlobalVar.fullJourneyRepeatedTooMany 02: "
                    + ExamConstants.isResultShown;
        }
        out.println(message);
        showAnswerResult();
    }

    public final void awardScore(int score) {
        if (score == 30) {
            System.out.println("!!! handle all correct here");
            allCorrect = true;
            hintText.setText(getString(R.string.feature_section_06));
            // allCorrect and the all-correct display follow the unreduced score, so attempt 0
            // still shows all correct while adding only 20.
            showAllCorrect();
        } else {
            allCorrect = false;
            showAnswerFeedback(sortedAnswerCount, 6);
        }
        // on attempt 0 the two top scores are lowered by one step
        if (attemptCount == 0) {
            if (score == 30) {
                score = 20;
            } else if (score == 20) {
                score = 10;
            }
        }
        currentPartIndex = score + currentPartIndex;
    }

    public final void addScore(int score) {
        // A score of 10 or more loses 10 unless this is the bonus part, e.g. 20 adds 10 and 10
        // adds 0.
        if (currentAnswerPart == bonusAnswers[0] || score < 10) {
            currentPartIndex += score;
        } else {
            currentPartIndex = currentPartIndex + score - 10;
        }
    }

    public final void endCharacterAnswer() {
        System.out.println("!!! characterAnswerEnd2");

        FeatureStep next;
        int delay;
        // On attempt 0 an all-correct round ends the exercise here, as the style review ends (the
        // result is submitted). Otherwise step 1
        // runs after 1.5 s, and later attempts go to step 2 after 100 ms.
        if (attemptCount == 0) {
            if (allCorrect) {
                bottomPanel.setVisibility(View.GONE);
                answerContainer.setVisibility(View.GONE);
                onFeatureEnd(this);
                return;
            }
            next = new FeatureStep(this, 1);
            delay = 1500;
        }
        else {
            next = new FeatureStep(this, 2);
            delay = 100;
        }
        handler.postDelayed(next, delay);
    }

    public final void startIntroPhase() {
        questionId = 370;
        playVoiceClip(partD3ClipFiles[0]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step6(this, 8), 200L);
    }

    public final void startFirstPhase() {
        questionId = 36;
        // Step 16 runs 200 ms in, while the prompt clip is playing. Step 27 runs after delayMillis.
        handler.postDelayed(new FeatureG45Step5(this, 16), 200L);
        playVoiceClip(partD2ClipFiles[0]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step5(this, 27), delayMillis);
    }

    public final void startSecondPhase() {
        introLayout.setVisibility(View.GONE);
        questionId = 371;
        // The period picked, under the names the review's steps and the score read it by.
        selectedAnswer = periodSelected = currentAnswerPart = answerPart370;
        handler.postDelayed(new FeatureG45Step6(this, 19), 200L);
        playVoiceClip(partD3ClipFiles[1]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step6(this, 20), delayMillis);
    }

    //options menu
    public MenuItem menuItem;

    // choiceFlags[0] selects which question clip plays first
    public final int[] choiceFlags;
    // pool of normal note values
    public final int[] choiceCountsE3;
    // pool of flatted note values (stored with an offset of 100)
    public final int[] choiceCountsF3;
    // pool of values for the third group
    public final int[] choiceCountsH3;
    // values mapped from the third group's pool by index
    public final int[] choiceCountsG3;
    // the nine picked values, in the order they were drawn
    public final int[] candidateNotes;
    /**
     * These arrays are static, so every instance of this activity shares them. shuffleChoices
     * clears them on each run.
     *
     * These arrays are static, so their values are shared by every instance and persist after the
     * activity ends. Each holds three slots and is cleared only when the 36 or 371 round is
     * replayed.
     */
    public static final int[] leftSlotCounts = new int[3];
    public static final int[] midSlotCounts = new int[3];
    public static final int[] articulationTallies = new int[3];
    public final int bufferCountI3;
    public int bufferCountK3;
    public final int counterX2;
    public final int counterY2;
    public final int counterZ2;
    public Button answerButton42;
    public Button answerButton6;
    public Button answerButton7;
    public Button answerButton8;
    public Button answerButton9;

    public ImageView labelImage;

    //buttons text, flatted notes are stored as 100 + the note value
    public static final int[] characterLeftDisplay = new int[3];
    public static final int[] characterMidDisplay = new int[3];
    public static final int[] characterRightDisplay = new int[3];

    public TextView instructionText2;
    public TextView counterText2;

    public TableRow choiceRow;

    public ImageButton tryAgainButton;
    public Button buyButton2;

    public RelativeLayout resultPanel;
    public MediaPlayer introPlayer;

    public MediaPlayer answerPlayer;

    //auto generate combinations of questions
    public final void shuffleChoices() {
        // values already picked in each group, to avoid repeats
        int[] choiceNumber = new int[3];
        // The sizes match the largest quota of each group: three normal, two flatted and five
        // third-group values.
        int[] choiceGroup3 = new int[2];
        int[] choiceGroup5 = new int[5];
        Random random = new Random();
        // The result is 0 or 1, and both cases are handled below, so answer1 and answer2 are
        // always set before the loop.
        int randomLevel = random.nextInt(2);
        int questionLevel = 0;

        // define and initialize array in case of reset screen
        this.bufferCountK3 = 0;
        // charAnswers is cleared through index 3, so it must hold at least four entries. The three
        // slot arrays are cleared only up to index 2.
        for (int i = 0; i < 4; i++) {
            charAnswers[i] = 0;
            if (i < 3) {
                leftSlotCounts[i] = 0;
                midSlotCounts[i] = 0;
                articulationTallies[i] = 0;
            }
        }
        for (int i = 0; i < 9; i++) {
            candidateNotes[i] = 0;
        }
        int answer1 = 0;
        int answer2 = 0;
        int answer3 = 0;
        int randomIndex = 0;
        int normalCount = 0;
        int flatCount = 0;
        int group5Count = 0;
        boolean duplicate;
        if (randomLevel == 0) {
            answer1 = 2;//two normal notes
            answer2 = 2;//two flatted notes
        }
        else if (randomLevel == 1) {
            answer1 = 3;//three normal notes
            answer2 = 1;//one flatted note
        }
        answer3 = 5;//five notes from the third group

        // Both levels add up to nine picks (2+2+5 or 3+1+5), so the counts reach zero exactly when
        // questionLevel reaches 9. The second guard keeps candidateNotes, which holds nine
        // entries, from being indexed past its end.
        while ((answer1 != 0 || answer2 != 0 || answer3 != 0) && (questionLevel < 9)) {

            // A group is drawn with equal odds on each pass. If that group's quota is already used
            // up, the pass picks nothing and the loop tries again. As a result, the nine values
            // end up interleaved across the groups in random order.
            int sta1 = random.nextInt(3);
            if (sta1 == 0 && answer1 > 0) {
                duplicate = true;
                // This draws up to three distinct values from five entries, so choiceCountsE3
                // needs at least three different values.
                while (duplicate) {
                    randomIndex = random.nextInt(5);
                    duplicate = false;
                    for (int j = 0; j < normalCount; j++) {
                        if (choiceNumber[j] == choiceCountsE3[randomIndex]) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                candidateNotes[questionLevel] = choiceCountsE3[randomIndex];
                choiceNumber[normalCount] = choiceCountsE3[randomIndex];
                normalCount++;
                answer1--;
                questionLevel++;
            }
            else if (sta1 == 1 && answer2 > 0) {
                duplicate = true;
                // This draws up to two distinct values from three entries, so choiceCountsF3 needs
                // at least two different values.
                while (duplicate) {
                    randomIndex = random.nextInt(3);
                    duplicate = false;
                    for (int j = 0; j < flatCount; j++) {
                        if (choiceGroup3[j] == choiceCountsF3[randomIndex]) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                // For example, a flatted value of 4 is stored as 104.
                candidateNotes[questionLevel] = choiceCountsF3[randomIndex] + 100;
                // The raw value is kept here, not the value plus 100. This way the duplicate check
                // compares like with like.
                choiceGroup3[flatCount] = choiceCountsF3[randomIndex];
                flatCount++;
                answer2--;
                questionLevel++;
            }
            else if (sta1 == 2 && answer3 > 0) {
                duplicate = true;
                // This draws five distinct values from a pool of five, so choiceCountsH3 must hold
                // five different values. Otherwise the duplicate check can never accept the fifth
                // pick.
                while (duplicate) {
                    randomIndex = random.nextInt(5);
                    duplicate = false;
                    for (int j = 0; j < group5Count; j++) {
                        if (choiceGroup5[j] == choiceCountsH3[randomIndex]) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                candidateNotes[questionLevel] = choiceCountsH3[randomIndex];
                choiceGroup5[group5Count] = choiceCountsH3[randomIndex];
                group5Count++;
                answer3--;
                questionLevel++;
            }
        }

        // assign arrays to their corresponding choice buttons
        for(int i=0;i<9;i++){
            if(i<3){
                characterLeftDisplay[i] = candidateNotes[i];
            }
            else if(i<6 ){
                characterMidDisplay[i-3] = candidateNotes[i];
            }
            else{
                characterRightDisplay[i-6] = candidateNotes[i];
            }
        }

        setCharacterButtonText(this.choiceButton1, characterLeftDisplay[0]);
        setButtonLabel(this.availableChoiceId, 1, this.choiceButton1);
        System.out.println("!!! check choice index, characterLeftDisplay[0]:" + characterLeftDisplay[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.choiceButton2, characterLeftDisplay[1]);
        setButtonLabel(this.availableChoiceId, 1, this.choiceButton2);
        System.out.println("!!! check choice index, characterLeftDisplay[1]:" + characterLeftDisplay[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.choiceButton3, characterLeftDisplay[2]);
        setButtonLabel(this.availableChoiceId, 1, this.choiceButton3);
        System.out.println("!!! check choice index, characterLeftDisplay[2]:" + characterLeftDisplay[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton42, characterMidDisplay[0]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton42);
        System.out.println("!!! check choice index, characterMidDisplay[0]:" + characterMidDisplay[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton5, characterMidDisplay[1]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton5);
        System.out.println("!!! check choice index, characterMidDisplay[1]:" + characterMidDisplay[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton6, characterMidDisplay[2]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton6);
        System.out.println("!!! check choice index, characterMidDisplay[2]:" + characterMidDisplay[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton7, characterRightDisplay[0]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton7);
        System.out.println("!!! check choice index, characterRightDisplay[0]:" + characterRightDisplay[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton8, characterRightDisplay[1]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton8);
        System.out.println("!!! check choice index, characterRightDisplay[1]:" + characterRightDisplay[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton9, characterRightDisplay[2]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton9);
        System.out.println("!!! check choice index, characterRightDisplay[2]:" + characterRightDisplay[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setButtonOff(this.choiceButton1);
        setButtonOff(this.choiceButton2);
        setButtonOff(this.choiceButton3);
        setButtonOff(this.answerButton42);
        setButtonOff(this.answerButton5);
        setButtonOff(this.answerButton6);
        setButtonOff(this.answerButton7);
        setButtonOff(this.answerButton8);
        setButtonOff(this.answerButton9);
        startFirstPhase();
    }

    public final void playQuestionAudio() {
        // Step 34 is recorded and answer34 is cleared before the clip starts.
        questionId = 34;
        answer34=0;
        // the first choice flag picks which question clip plays
        playVoiceClip(choiceFlags[0] == 1 ? partD5Question2Files[0] : partD5Question2Files[1]);
        initVoiceDelay(0);
        // The step runs 200 ms later on the handler. releasePlayers removes it if the screen is
        // released first.
        handler.postDelayed(new AnswerStepRunnable(this, 24), 200L);
    }

    // returns the value paired with the given third-group value, or the first one if it is not found
    public final int mapChoiceValue(int raw) {
        // Because hit starts at 0, a value that is not found returns the same result as a match at
        // index 0. choiceCountsH3 and choiceCountsG3 are read as parallel arrays of at least five
        // entries. If a value appears more than once, the first match wins.
        int hit = 0;
        for (int i = 0; i < 5; i++) {
            if (raw == choiceCountsH3[i]) {
                hit = i;
                break;
            }
        }
        return choiceCountsG3[hit];
    }


    /**
     * Plays the third question's clip and schedules the next step.
     */
    public final void playIntroAudio() {
        // Step 35 is recorded and answer35 is cleared before the clip starts.
        questionId = 35;
        answer35=0;
        playVoiceClip(partD5Question3Files[0]);

        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step5(this, 5), 200L);
    }

    //Release pending callbacks, both players and the helper
    public final void releasePlayers() {
        // Passing null removes every queued runnable and message, so none of the delayed steps
        // posted above run after the players are released.
        handler.removeCallbacksAndMessages(null);
        if (introPlayer != null) {
            introPlayer.release();
        }
        if (answerPlayer != null) {
            answerPlayer.release();
        }
        // Only the helper is set to null here, so a second call skips it. The two players keep
        // their references.
        if (mediaHelper != null) {
            mediaHelper.release();
            mediaHelper = null;
        }
    }

    //Store that the voice-over has been played once
    public final void markFirstPlayDone() {
        System.out.println("!!! updateVOfirstPlay");
        // The static flag is set to true before the stored value is written. The value is stored
        // as the string "true".
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: " + ExamConstants.isFirstLaunch);
    }

    public Button answerButton2;
    public Drawable wrongAnswerIcon;
    public ImageView buyMoreContentImage;
    public Button answerButton3;
    public Drawable correctAnswerIcon;
    public Button buyMoreCloseButton;
    public Button answerButton4;
    public Drawable modelAnswerIcon;
    public Button buyMoreButton;
    public RelativeLayout resultButtonsLayout;
    public TextView allDoneMessage;
    public ImageView allDoneImage;
    public Button allDoneCloseButton;
    public Button otherGradeButton;
    public ImageView squareImage1;
    public ImageView contentBackground;
    public ImageView squareImage2;
    public LottieAnimationView backgroundAnimation1;
    public RelativeLayout freeCourseLayout;
    public LottieAnimationView backgroundAnimation2;
    public LottieAnimationView feedbackAnimation;
    public ImageView featureImage;
    public Button actionButton;
    public TextView sectionTitle;
    public RelativeLayout resultLayout;
    public ImageView headerIcon;
    public ImageView resultImage;
    public Button headerButton;
    public TextView resultText;
    public RelativeLayout starLayout;
    public RelativeLayout actionLayout;
    public ImageView starPanelBackground;
    public RelativeLayout waitingLayout;
    public TextView levelText;
    public TableRow answerActionRow;
    public TextView downloadingText;
    public TextView tryAgainLabel;
    public Button sectionStartButton;
    public ImageButton nextQuestionButton;
    public RelativeLayout downloadLayout;
    public ImageView nextQuestionIcon;
    public ImageView overlayImage;
    public TextView nextQuestionLabel;
    public RelativeLayout smallStarLayout;
    public LottieAnimationView waitingAnimation;
    public ImageView smallStarPanelBackground;
    public RelativeLayout feedbackLayout;
    public TextView waitingText;
    public TextView smallLevelText;
    public TextView feedbackTitle;
    public RelativeLayout internetPopupLayout;
    public ImageView internetPopupBackground;
    public TextView sectionLabel;
    public RelativeLayout wrongAnswerLayout;
    public TextView internetTitle;
    public Button panelBackButton;
    public TextView wrongAnswerTitle;
    public ImageView panelBackIcon;
    public TextView wrongAnswerText1;
    public RelativeLayout questionLayout;
    public TextView wrongAnswerText2;
    public Button internetOkButton;
    public TextView playMusicText;
    public TextView wrongAnswerText3;
    public RelativeLayout timelockPopupLayout;
    public RelativeLayout extraLayout;
    public TextView wrongAnswerText4;
    public ImageView bannerImage;
    public Button timelockLaterButton;
    public Button timelockBuyButton;
    public RelativeLayout answerChoicesLayout;
    public Button starButton;
    public ImageView buyMorePopupBackground;
    public TextView questionTitle;
    public TextView buyMoreMessage1;
    public TextView buyMoreMessage2;
    /**
     * Both star arrays are dereferenced in the star loops, so all five slots must hold views
     * before setupContentViews runs.
     *
     * Index 0 to 4 maps to star_01 to star_05 (and the _small ids for smallStars). The slots stay
     * null unless the setup branch in onCreate runs.
     */
    public final ImageView[] bigStars = new ImageView[5];
    /**
     * Left margin of the first star. setupContentViews overwrites it twice: 110 or 120 for the big
     * row, then 68 or 79 for the small row. After the method it holds the small-row value.
     */
    public int starOffsetX = 110;
    public final ImageView[] smallStars = new ImageView[5];
    public final int bufferCount;
    public int totalQuestions;

    /**
     * Lays out every view, hides the popups and result panels, and sets the star score. The views
     * must already be bound. Listeners are attached only at the end, after every view is sized and
     * hidden.
     */
    public final void setupContentViews() {
        System.out.println("!!! contentPosition");
        Typeface roboto = FontLoader.loadTypeface(this);

        contentBackground.getLayoutParams().height = (int) (1149 * scale);
        setImageWidth(headerImage,0.4);
        setImageFrameMargins(headerImage,0,75);

        setButtonRelativeLayout(backButton,0,0,120,150);
        setImageViewPosition(backIcon,51,40,65,65);

        if (ExamConstants.isTutorialShown) {

            overlayImage.setVisibility(View.GONE);

            // Positions are fractions of a 1149-unit content height. For example, 0.80 gives 919.2
            // units, which is multiplied by scale.
            AssetLoader.setViewYScaled(scale,1149,(float) (0.25), featureImage);
            AssetLoader.setTextYScaled(scale,1149,(float) (0.65), sectionTitle);
            AssetLoader.setLayoutYScaled(scale,1149,(float) (0.80), starLayout);
            // The header icon and header button follow the star layout's y. The button sits 3
            // units above it.
            AssetLoader.setViewYLinear(scale,19,scale * 1149 * (float) 0.80, headerIcon);
            headerButton.setY(scale * -3 + scale * 1149 * (float) 0.80);

        } else {

            // When the tutorial is not shown and debug mode is off, none of these views is moved
            // or changed, and the overlay keeps its layout visibility.
            if (ExamConstants.isDebugMode){

                overlayImage.setImageResource(R.drawable.ic_g4_5_3);
                setImageViewMargins(overlayImage,195,0,786,150);
                overlayImage.setVisibility(View.VISIBLE);

                AssetLoader.setViewYScaled(scale,1149,(float) (0.34), featureImage);
                AssetLoader.setTextYScaled(scale,1149,(float) (0.71), sectionTitle);
                AssetLoader.setLayoutYScaled(scale,1149,(float) (0.84), starLayout);
                AssetLoader.setViewYLinear(scale,19,scale * 1149 * (float) 0.84, headerIcon);
                headerButton.setY(scale * -3 + scale * 1149 * (float) 0.84);

            }

        }

        setImageViewRelativeMargins(featureImage,0,0,0,0,420,420);

        AssetLoader.setLayoutYScaled(scale,1248,(float) (0.045), freeCourseLayout);

        setImageViewRelativeMargins(freeCourseBadge,0,0,0,0,252,90);

        freeCourseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 42);
        freeCourseText.setTypeface(roboto);
        freeCourseText.setText(getString(R.string.free_course));
        // Above 3, the free course badge stays laid out but is hidden; INVISIBLE still takes up
        // its space.
        if (ExamConstants.maxScore > 3) {
            freeCourseLayout.setVisibility(View.INVISIBLE);
        }

        sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 84);
        sectionTitle.setTypeface(roboto);
        sectionTitle.setText(getString(R.string.feature_section));

        setImageViewRelativeMargins(headerIcon,0,0,0,0,60,51);
        headerIcon.setX((float) (scale * 216));
        setButtonRelativeLayout(headerButton,0,0,96,96);
        headerButton.setX((float) (scale * 819));
        headerButton.setVisibility(View.GONE);

        // errorMessage must not be null, because equals is called on it. Only the value "1" keeps
        // the icon and leaves the button hidden.
        if (!ExamConstants.errorMessage.equals("1")) {
            headerIcon.setVisibility(View.GONE);
            headerButton.setVisibility(View.VISIBLE);
        }

        setImageViewRelativeMargins(starPanelBackground,0,0,0,0,477,90);
        // Values above 3 are shown minus 3: 5 shows 2, 4 shows 1, and 3 or less shows unchanged.
        int coinRes = ExamConstants.maxScore;
        if (coinRes > 3) {
            coinRes = coinRes - 3;
        }
        String getCoins = String.valueOf(coinRes);
        levelText.setText(getCoins);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        levelText.setTypeface(roboto);
        // A two-digit count moves the text left and pushes the big stars 10 units right to make
        // room.
        if (coinRes >= 10) {
            levelText.setX(30 * scale);
            starOffsetX = 120;
        } else {
            levelText.setX((float) (scale * 45));
            starOffsetX = 110;
        }

        // Star score in steps of ten: the stored value, or the raw mark rounded into a bucket
        int questionResultMarks;
        if (ExamConstants.isTutorialShown) {
            questionResultMarks = ExamConstants.correctFlags[questionNo - 1];
        } else {
            questionResultMarks = ExamConstants.rowHeights[questionNo - 1];
            // Rounds the raw mark into tens. For example, 4 gives 0, 5 and 14 give 10, 15 gives
            // 20, and 45 or more gives 50. Any negative value gives 0.
            if (questionResultMarks < 5) {
                questionResultMarks = 0;
            } else if (questionResultMarks <= 14)
                questionResultMarks = 10;
            else if (questionResultMarks <= 24)
                questionResultMarks = 20;
            else if (questionResultMarks <= 34)
                questionResultMarks = 30;
            else if (questionResultMarks <= 44)
                questionResultMarks = 40;
            else
                questionResultMarks = 50;
        }

        // The star loops below read this static value, not the instance field totalQuestions, so
        // it must be set before them.
        ExamConstants.totalQuestions = questionResultMarks;


        for (int x = 0; x < 5; x++){
            // With a one-digit count the big stars sit at 110, 177, 244, 311 and 378 units, which
            // is 67 apart.
            int spc = (67*x) + starOffsetX;
            DebugLog.printValue("!!! starX: ",spc,System.out);
            ImageView _ib = bigStars[x];
            setImageViewRelativeMargins(_ib,0,spc,0,0,48,51);
            _ib.setY(scale * 2.5f);
            // The number of lit stars is the score divided by ten: 30 lights 3 and 50 lights all
            // 5. Only the on background is set here; unlit stars keep whatever the layout gave
            // them.
            if (x < (ExamConstants.totalQuestions / 10)){
                _ib.setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }


        downloadingText.setText(getString(R.string.downloading_ques));
        // While the timer runs, the downloading text sits 120 units down instead of 60.
        if (ExamConstants.isTimerRunning) {
            setRelativeTextLayout(downloadingText,48,120,0,0,0);
        } else {
            setRelativeTextLayout(downloadingText,48,60,0,0,0);
        }

        setButtonRelativeLayout(sectionStartButton,64,0,576,138);
        applyThreeStateBackground(this,sectionStartButton);
        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 54);
        sectionStartButton.setTypeface(roboto);
        // The start button begins disabled and unclickable; nothing in this method turns it back
        // on.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        setLayoutSizeMargins(smallStarLayout);
        setImageViewRelativeMargins(smallStarPanelBackground,0,0,0,0,300,66);
        smallLevelText.setText(getCoins);
        smallLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 39);
        smallLevelText.setTypeface(roboto);
        if (coinRes >= 10) {
            smallLevelText.setX(20 * scale);
            starOffsetX = 79;
        } else {
            smallLevelText.setX((float) (27 * scale));
            starOffsetX = 68;
        }

        for (int x = 0; x < 5; x++){
            // Small stars are 43 units apart. With a one-digit count they sit at 68, 111, 154, 197
            // and 240.
            int spc = starOffsetX + (43*x);
            DebugLog.printValue("!!! starX: ",spc,System.out);
            ImageView _ib = smallStars[x];
            setImageViewRelativeMargins(_ib,0,spc,0,0,33,33);
            _ib.setY((float) (scale * 17));
            if (x < (ExamConstants.totalQuestions / 10)){
                _ib.setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        sectionLabel.setText(getString(R.string.feature_section));
        setRelativeTextLayout(sectionLabel,60,0,0,0,0);
        setButtonRelativeLayout(panelBackButton,0,0,168,168);
        setImageViewPosition(panelBackIcon,0,40,65,65);

        playMusicText.setText(getString(R.string.play_music_once));
        playMusicText.setTypeface(roboto);
        setRelativeTextLayout(playMusicText,54,100,0,0,0);

        questionLayout.setVisibility(View.VISIBLE);

        bannerImage.getLayoutParams().height = (int) (225 * scale);

        setRelativeTextLayout(questionTitle,54,102,0,0,0);

        setButtonLayoutTextSize(answerButton12,54,315,0,702,156);
        setButtonLayoutTextSize(answerButton2,54,534,0,702,156);
        setButtonLayoutTextSize(answerButton3,54,753,0,702,156);
        setButtonLayoutTextSize(answerButton4,54,753,0,702,156);

        applyStateStrokeBackground(this,answerButton12,105);
        applyStateStrokeBackground(this,answerButton2,105);
        applyStateStrokeBackground(this,answerButton3,105);
        applyStateStrokeBackground(this,answerButton4,105);

        setRelativeTextLayout(dynamicPromptText,48,60,0,0,0);

        // 3 x 3 grid of choices: left column, middle column, right column
        setButtonDefaultLayout(choiceButton1,474,-291,120);
        setButtonDefaultLayout(answerButton42,474,-291,411);
        setButtonDefaultLayout(answerButton7,474,-291,702);

        // Grid rows start at 120, 411 and 702, so they are 291 apart: each button is 261 units
        // tall, plus a 30-unit gap. The side columns sit 291 units left and right of the middle
        // one.
        setButtonLayoutTextSize(choiceButton2,39,474,120,261,261);
        setButtonLayoutTextSize(answerButton5,39,474,411,261,261);
        setButtonLayoutTextSize(answerButton8,39,474,702,261,261);

        setButtonDefaultLayout(choiceButton3,474,291,120);
        setButtonDefaultLayout(answerButton6,474,291,411);
        setButtonDefaultLayout(answerButton9,474,291,702);

        applyStateStrokeBackground(this,choiceButton1,51);
        applyStateStrokeBackground(this,choiceButton2,51);
        applyStateStrokeBackground(this,choiceButton3,51);
        applyStateStrokeBackground(this,answerButton42,51);
        applyStateStrokeBackground(this,answerButton5,51);
        applyStateStrokeBackground(this,answerButton6,51);
        applyStateStrokeBackground(this,answerButton7,51);
        applyStateStrokeBackground(this,answerButton8,51);
        applyStateStrokeBackground(this,answerButton9,51);

        setButtonRelativeLayout(doneButton,1107,552,420,144);
        applyThreeStateBackground(this,doneButton);
        doneButton.setText(getString(R.string.done_button));
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 48);
        doneButton.setTypeface(roboto);

        setButtonRelativeLayout(actionButton,1107,213,702,144);
        applyLargeStateBackground(this,actionButton);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 54);
        actionButton.setTypeface(roboto);

        answerChoicesLayout.setVisibility(View.GONE);
        dynamicPanel.setVisibility(View.GONE);

        setRelativeTextLayout(feedbackTitle,60,198,0,0,0);

        setLottieMargins(feedbackAnimation,414,0,0,174,174);

        setRelativeTextLayout(correctText,85,87,0,0,0);

        feedbackLayout.setVisibility(View.GONE);

        Drawable starDrawable = ContextCompat.getDrawable(this,R.drawable.ic_star_big_on);
        // setCompoundDrawables draws with the drawable's own bounds, not its intrinsic size. Every
        // drawable passed to it here gets explicit scaled bounds first, or it would draw at zero
        // size.
        starDrawable.setBounds(0,0,(int) (48 * scale),(int) (51 * scale));

        Drawable listenAgainDrawable = ContextCompat.getDrawable(this, R.drawable.ic_listen_again_blue);
        int _size = (int) (78 * scale);
        listenAgainDrawable.setBounds(0, 0, _size, _size);

        Drawable nextQuesDrawable = ContextCompat.getDrawable(this, R.drawable.ic_nextques_icon);
        nextQuesDrawable.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));

        // The answer icons are kept in fields with 75-unit bounds already set. These assignments
        // must come before the answer buttons below, which read correctAnswerIcon and
        // modelAnswerIcon.
        Drawable _drawable = wrongAnswerIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_wrong);
        _drawable.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        _drawable = correctAnswerIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_correct);
        _drawable.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        _drawable = modelAnswerIcon = ContextCompat.getDrawable(this, R.drawable.ic_model_ans);
        _drawable.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        wrongAnswerTitle.setText(getString(R.string.wrong_ans_msg01));
        setRelativeTextLayout(wrongAnswerTitle,57,78,0,0,0);
        setRelativeTextLayout(wrongAnswerText1,48,186,0,0,0);
        setRelativeTextLayout(wrongAnswerText2,48,300,0,0,0);
        setRelativeTextLayout(wrongAnswerText3,48,561,0,0,0);
        setRelativeTextLayout(wrongAnswerText4,48,822,0,0,0);


        // The play buttons sit at 384, 648 and 906 units, 264 apart. The matching model-answer
        // buttons use the same three positions, so each pair overlaps.
        Button _ap0 = ans01Play01Button;
        setButtonLayoutTextSize(_ap0,51,384,0,684,156);
        applySolidBackground(this,_ap0,105);
        // The icon is on the left. The 60-unit left padding and 85-unit right padding keep the
        // text clear of it.
        _ap0.setCompoundDrawables(correctAnswerIcon, null, null, null);
        _ap0.setPadding((int) (60 * scale),0, (int) (85 * scale),0);


        Button _ap1 = ans01Play02Button;
        setButtonLayoutTextSize(_ap1,51,648,0,684,156);
        applySolidBackground(this,_ap1,105);
        _ap1.setCompoundDrawables(correctAnswerIcon, null, null, null);
        _ap1.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        Button _ap2 = ans01Play03Button;
        setButtonLayoutTextSize(_ap2,51,906,0,684,156);
        applySolidBackground(this,_ap2,105);
        _ap2.setCompoundDrawables(correctAnswerIcon, null, null, null);
        _ap2.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        Button _ap3 = ans01Corr01Button;
        setButtonLayoutTextSize(_ap3,51,384,0,684,156);
        applyOrangeBackground(this,_ap3,105);
        _ap3.setCompoundDrawables(modelAnswerIcon, null, null, null);
        _ap3.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        Button _ap4 = ans01Corr02Button;
        setButtonLayoutTextSize(_ap4,51,648,0,684,156);
        applyOrangeBackground(this,_ap4,105);
        _ap4.setCompoundDrawables(modelAnswerIcon, null, null, null);
        _ap4.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        Button _ap5 = ans01Corr03Button;
        setButtonLayoutTextSize(_ap5,51,906,0,684,156);
        applyOrangeBackground(this,_ap5,105);
        _ap5.setCompoundDrawables(modelAnswerIcon, null, null, null);
        _ap5.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        // The star uses the big-star bounds of 48 by 51 units set above.
        starButton.setCompoundDrawables(starDrawable, null, null, null);
        setButtonLayoutTextSize(starButton,45,1110,549,450,120);
        applyThreeStateBackground(this,starButton);
        starButton.setPadding((int) (scale * 60),0, (int) (scale * 50),0);

        listenAgainButton.setCompoundDrawables(listenAgainDrawable, null, null, null);
        setButtonLayoutTextSize(listenAgainButton,45,1110,84,450,120);
        applyLargeStateBackground(this,listenAgainButton);
        // The listen-again padding is the same on both sides: 45 units.
        _size = (int) (45 * scale);
        listenAgainButton.setPadding(_size,0,_size,0);

        // This drawable is placed on the right side, unlike the other buttons, which carry theirs
        // on the left.
        nextSectionButton.setCompoundDrawables(null, null, nextQuesDrawable, null);
        setButtonRelativeLayout(nextSectionButton,1110,0,594,144);
        applyThreeStateBackground(this,nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 54);
        nextSectionButton.setPadding((int) (60 * scale),0, (int) (90 * scale),0);

        starButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);
        resultButtonsLayout.setVisibility(View.GONE);
        wrongAnswerLayout.setVisibility(View.GONE);

        // These panels are sized now but start hidden. All of them, including waiting, extra and
        // download, are GONE when this method returns.
        setImageViewRelativeMargins(resultImage,921,0,102,0,240,258);
        setRelativeTextLayout(resultText,54,495,0,0,0);
        resultLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);

        setRowLayout(answerActionRow);
        setImageButtonLayout(tryAgainButton,0,18,18,0,456,144);
        applyLargeStateBackground(this,tryAgainButton);
        setImageViewRelativeMargins(tryAgainIcon,0,75,0,0,54,66);
        tryAgainLabel.setText(getString(R.string.try_again));
        setImageButtonLayout(nextQuestionButton,0,18,18,0,456,144);
        applyThreeStateBackground(this,nextQuestionButton);
        nextQuestionLabel.setText(getString(R.string.nextques));

        // Section 1 uses its own label and icon offsets; every other section number shares the
        // second set.
        if (ExamConstants.sectionNumber == 1){
            setRelativeTextLayout(tryAgainLabel,54,0,30,0,0);
            setRelativeTextLayout(nextQuestionLabel,54,0,145,0,0);
            setImageViewRelativeMargins(nextQuestionIcon,0,294,0,0,54,66);
        } else {
            setRelativeTextLayout(tryAgainLabel,54,0,45,0,0);
            setRelativeTextLayout(nextQuestionLabel,54,0,120,0,0);
            setImageViewRelativeMargins(nextQuestionIcon,0,321,0,0,54,66);
        }

        setLottieMargins(waitingAnimation,258,0,0,900,150);
        setRelativeTextLayout(waitingText,66,495,0,0,0);

        waitingLayout.setVisibility(View.GONE);
        waitingText.setVisibility(View.GONE);
        answerActionRow.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);

        // network lost message
        internetTitle.setText(getString(R.string.internet_popup_title));
        internetMsgText1.setText(getString(R.string.internet_msg_01));
        scoreText.setText(getString(R.string.internet_msg_02));
        internetOkButton.setText(getString(R.string.internet_ok_btn));
        setImageViewRelativeMargins(internetPopupBackground,0,0,0,0,888,1194);
        setTextFrameSize(internetTitle,78,57,0.0,0.0);
        setTextFrameSize(internetMsgText1,45,522,0.0,0.0);
        setTextFrameSize(scoreText,36,735,0.0,0.0);
        setButtonPosition(internetOkButton,54,984,0,504.0,144.0);
        applyThreeStateBackground(this,internetOkButton);
        internetPopupLayout.setVisibility(View.GONE);

        // timelock content image by grade and language variant
        int contentImage;
        // Grades 5 and below, grade 7, and all other grades each use their own image set. Within a
        // set, section 1, section 2 and any other section pick the plain, _tc or _sc drawable.
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) {
                contentImage = R.drawable.ic_timelock_content_img;
            } else if (ExamConstants.sectionNumber == 2) {
                contentImage = R.drawable.ic_timelock_content_img_tc;
            } else {
                contentImage = R.drawable.ic_timelock_content_img_sc;
            }
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) {
                contentImage = R.drawable.ic_timelock_content_img_270;
            } else if (ExamConstants.sectionNumber == 2) {
                contentImage = R.drawable.ic_timelock_content_img_270_tc;
            } else {
                contentImage = R.drawable.ic_timelock_content_img_270_sc;
            }
        } else {
            if (ExamConstants.sectionNumber == 1) {
                contentImage = R.drawable.ic_timelock_content_img_225;
            } else if (ExamConstants.sectionNumber == 2) {
                contentImage = R.drawable.ic_timelock_content_img_225_tc;
            } else {
                contentImage = R.drawable.ic_timelock_content_img_225_sc;
            }
        }
        timeLockContentImage.setImageResource(contentImage);
        // The timelock popup and the buy-more popup always show the same content image.
        buyMoreContentImage.setImageResource(contentImage);

        // timelock popup
        hintText4.setText(getString(R.string.timelock_msg_01));
        timelockMsg2Text.setText(getString(R.string.timelock_msg_02));
        counterText2.setText(getString(R.string.timelock_msg_03));
        instructionText2.setText(getString(R.string.timelock_msg_04));
        timelockLaterButton.setText(getString(R.string.popup_later_btn));
        timelockBuyButton.setText(getString(R.string.timelockbuy_btn));
        setImageViewRelativeMargins(timeLockBackground,0,0,0,0,978,1338);
        setLinearTextLayout(hintText4,72,57,0);
        setLinearTextLayout(timelockMsg2Text,150,0,0);
        setLinearTextLayout(counterText2,48,30,0);
        setLinearTextLayout(instructionText2,54,30,15);
        setImageLinearMargins(timeLockContentImage,0,840,330);
        setButtonPosition(timelockLaterButton,54,1119,78,393.0,144.0);
        applyLargeStateBackground(this,timelockLaterButton);
        setButtonPosition(timelockBuyButton,54,1119,513,393.0,144.0);
        applyThreeStateBackground(this,timelockBuyButton);
        timelockPopupLayout.setVisibility(View.GONE);

        // buy more popup
        buyMoreMessage1.setText(getString(R.string.buy_more_msg_01));
        buyMoreMessage2.setText(getString(R.string.buy_more_msg_02));
        buyMoreButton.setText(getString(R.string.timelockbuy_btn));
        setImageViewRelativeMargins(buyMorePopupBackground,0,0,0,0,978,1230);
        setLinearTextLayout(buyMoreMessage1,63,99,0);
        setLinearTextLayout(buyMoreMessage2,48,45,60);
        setImageLinearMargins(buyMoreContentImage,0,840,330);
        setButtonPosition(buyMoreButton,54,1005,0,750.0,144.0);
        applyThreeStateBackground(this,buyMoreButton);
        // The close buttons are 78-unit squares near the top right corner, at 54 down and 855
        // across.
        setButtonPosition(buyMoreCloseButton,0,54,855,78.0,78.0);
        buyMoreLayout.setVisibility(View.GONE);

        // all questions done popup
        setImageViewRelativeMargins(allDoneBackground,0,0,0,0,978,972);
        allDoneMessage.setText(getString(R.string.all_ques_done_msg_01));
        configureRelativeText(allDoneMessage,60,111,0,0,0.0);
        setImageViewMargins(allDoneImage,333,0,342,330);
        otherGradeButton.setText(getString(R.string.all_bought_other_grade));
        setButtonPosition(otherGradeButton,54,759,0,582.0,144.0);
        applyThreeStateBackground(this,otherGradeButton);
        setButtonPosition(allDoneCloseButton,0,54,855,78.0,78.0);
        allDoneLayout.setVisibility(View.GONE);

        setImageViewRelativeMargins(squareImage1,0,0,0,0,942,942);
        setImageViewRelativeMargins(squareImage2,0,0,0,0,942,942);
        // Both background animations fill the full 1080 by 1920 design frame.
        setLottieLayout(backgroundAnimation1,0,1080,1920);
        setLottieLayout(backgroundAnimation2,0,1080,1920);

        // Listeners are attached last, after every view is sized and hidden.
        setChoiceListeners();
    }

    public ImageView answerImage;
    public Button extraButton;
    public Button secondaryButton;
    public int charAnswerCount;
    public LottieAnimationView musicAnimation;
    public int choiceAnswerCount;
    public ImageButton nextQuesButton;
    public ImageView iconImage;
    public int repeatCode;
    public TextView instruction2;
    public TextView scoreText;
    public ImageView titleImage;
    public final int targetCount;
    public boolean firstStepDone;
    public boolean secondStepDone;
    public boolean thirdStepDone;
    public boolean lastStageDone;
    public final int[] choiceAnswers;

    /**
     * The wrong-answer overlay slides in from the right edge while the answer row slides off to
     * the left. Option 2 uses one message, and any other value uses the other.
     */
    public final void showWrongAnswerAnimation(int option) {
        resetWrongAnswerAnimation();
        System.out.println("!!! wrongAnswerAnimation");
        if (option == 2) {
            hintText3.setText(getString(R.string.wrong_ans_msg14));
        } else {
            hintText3.setText(getString(R.string.wrong_ans_msg12));
        }

        // The overlay takes 1000 ms, and fillAfter keeps it at its end position instead of
        // snapping back.
        TranslateAnimation translateAnimation = new TranslateAnimation(Device_Width, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        this.overlayLayout.startAnimation(translateAnimation);
        // The overlay is raised above its siblings before it is shown, so it is drawn on top of
        // the answer views. Visibility 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
        this.overlayLayout.bringToFront();
        this.overlayLayout.setVisibility(0);

        // At 900 ms, the answer row finishes leaving 100 ms before the overlay settles.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, -Device_Width, 0, 0);
        translateAnimation2.setDuration(900);
        translateAnimation2.setFillAfter(true);
        this.answerContainer2.startAnimation(translateAnimation2);
    }

    /**
     * The follow-up check always runs a fixed 3000 ms after this call.
     */
    public final void scheduleDelayedCheck() {
        handler.postDelayed(new FeatureG45Step6(this, 17), 3000L);
    }

    public final void dynamicButtonAnswer1Out() {
        // Play buttons go back to answerContainer only if they still sit in answerContainer2, so
        // calling this twice does not move them twice.
        if (ans01Play02Button.getParent() == answerContainer2) {
            this.answerContainer2.removeView(ans01Play02Button);
            this.answerContainer.addView(ans01Play02Button);
        }

        if (ans01Play03Button.getParent() == answerContainer2) {
            this.answerContainer2.removeView(ans01Play03Button);
            this.answerContainer.addView(ans01Play03Button);
        }

        ans01Corr02Button.setVisibility(4);
        ans01Corr03Button.setVisibility(4);
        showWrongAnswerAnimation(2);
    }

    public final void dynamicButtonAnswer2Out() {
        // userAnswers runs one index ahead of answerSteps. userAnswers[1] is checked against
        // answerSteps[0], and userAnswers[2] against answerSteps[1].
        if (userAnswers[1] != answerSteps[0]) {
            overlayLayout.removeView(ans01Corr01Button);
            this.answerContainer.addView(ans01Corr01Button);
            ans01Play01Button.setVisibility(4);
        }

        if (ans01Play03Button.getParent() == answerContainer2) {
            this.answerContainer2.removeView(ans01Play03Button);
            this.answerContainer.addView(ans01Play03Button);
        }

        // A View can have only one parent, so it is removed from one container before it is added
        // to the other. Each move is guarded by a parent check, which makes a repeated call leave
        // the layout unchanged.
        if (ans01Play02Button.getParent() == answerContainer) {
            this.answerContainer.removeView(ans01Play02Button);
            this.answerContainer2.addView(ans01Play02Button);
        }

        if (ans01Corr01Button.getParent() == overlayLayout) {
            ans01Corr01Button.setVisibility(4);
        }

        ans01Corr02Button.setVisibility(0);
        ans01Corr03Button.setVisibility(4);
        showWrongAnswerAnimation(2);
    }

    /**
     * The same pattern as the step 2 version, one step further on. Wrong answers from steps 1 and
     * 2 have their correct buttons returned, and only the step 3 correct button is shown.
     */
    public final void dynamicButtonAnswer3Out() {
        System.out.println("!!! dynamicButtonAnswer3Out");
        if (userAnswers[1] != answerSteps[0]) {
            if (ans01Corr01Button.getParent() == overlayLayout) {
                this.overlayLayout.removeView(ans01Corr01Button);
                this.answerContainer.addView(ans01Corr01Button);
                ans01Play01Button.setVisibility(4);
            }
        }

        // The second step's correct button is moved back only while it is still in the overlay.
        if (userAnswers[2] != answerSteps[1]) {
            if (ans01Corr02Button.getParent() == overlayLayout) {
                this.overlayLayout.removeView(ans01Corr02Button);
                this.answerContainer.addView(ans01Corr02Button);
                ans01Play02Button.setVisibility(4);
            }
        }

        if (ans01Play03Button.getParent() == answerContainer) {
            this.answerContainer.removeView(ans01Play03Button);
            this.answerContainer2.addView(ans01Play03Button);
        }

        if (ans01Corr01Button.getParent() == overlayLayout) {
            ans01Corr01Button.setVisibility(4);
        }

        if (ans01Corr02Button.getParent() == overlayLayout) {
            ans01Corr02Button.setVisibility(4);
        }

        ans01Corr03Button.setVisibility(0);
        showWrongAnswerAnimation(2);
    }

    /**
     * Sequences 210, 220 and 230 start a round and clear answerSteps. Sequences 211, 221 and 231
     * continue it and keep earlier answers.
     */
    public final void startSequence210() {
        questionId = 3210;
        answerSteps[0] = 0;
        answerSteps[1] = 0;
        answerSteps[2] = 0;
        playVoiceClip(partD4ClipFiles[0]);
        initVoiceDelay(0);
        // The step is posted 200 ms after the voice clip starts.
        handler.postDelayed(new FeatureG45Step2(this, 9), 200L);
    }

    public final void startSequence211() {
        questionId = 3211;
        playVoiceClip(partD4ClipFiles[1]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step2(this, 20), 200L);
    }

    public final void startSequence220() {
        questionId = 3220;
        answerSteps[0] = 0;
        answerSteps[1] = 0;
        answerSteps[2] = 0;
        playVoiceClip(partD4ClipFiles[0]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step3(this, 1), 200L);
    }

    public final void startSequence221() {
        questionId = 3221;
        playVoiceClip(partD4ClipFiles[2]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step3(this, 12), 200L);
    }

    public final void startSequence230() {
        questionId = 3230;
        answerSteps[0] = 0;
        answerSteps[1] = 0;
        answerSteps[2] = 0;
        playVoiceClip(partD4ClipFiles[1]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step3(this, 24), 200L);
    }

    public final void startSequence231() {
        questionId = 3231;
        playVoiceClip(partD4ClipFiles[2]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45StepRunnable(this, 5), 200L);
    }

    public final void startSequence240() {
        // answerSteps is cleared only on a fresh start. When replaying step 241 or 242, the
        // answers from earlier steps are kept.
        if (repeatCode != 241) {
            if (repeatCode != 242) {
                answerSteps[0] = 0;
                answerSteps[1] = 0;
                answerSteps[2] = 0;
            }
        }

        playVoiceClip(partD4ClipFiles[3]);
        initVoiceDelay(0);
        // This step runs after delayMillis as it stands after initVoiceDelay(0). The step-specific
        // runnable below fires after a fixed 200 ms.
        handler.postDelayed(new FeatureG45StepRunnable(this, 16), delayMillis);
        // repeatCode chooses which step restarts. The matching 324x code is stored so that
        // mcRepeatMusic can map it back on the next replay.
        if (repeatCode == 241) {
            questionId = 3241;
            handler.postDelayed(new G45AnimationStep(this, 8), 200L);
        } else if (repeatCode == 242) {
            questionId = 3242;
            handler.postDelayed(new G45AnimationStep(this, 19), 200L);
        } else {
            questionId = 3240;
            handler.postDelayed(new FeatureG45StepRunnable(this, 27), 200L);
        }
    }

    /**
     * Works like startSequence240, keyed on 251 and 252.
     */
    public final void startSequence250() {
        if (repeatCode != 251) {
            if (repeatCode != 252) {
                answerSteps[0] = 0;
                answerSteps[1] = 0;
                answerSteps[2] = 0;
            }
        }

        playVoiceClip(partD4ClipFiles[3]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45StepRunner(this, 0), delayMillis);
        if (repeatCode == 251) {
            questionId = 3251;
            handler.postDelayed(new FeatureG45StepRunner(this, 22), 200L);
        } else if (repeatCode == 252) {
            questionId = 3252;
            handler.postDelayed(new FeatureG45Step4(this, 3), 200L);
        } else {
            questionId = 3250;
            handler.postDelayed(new FeatureG45StepRunner(this, 11), 200L);
        }
    }

    /**
     * The continue button and the dynamic panel are hidden as GONE, so they take up no layout
     * space until they are shown again.
     */
    public void mcDone(View view) {
        calculateAnswerTime();
        addTolerance();
        continueButton.setVisibility(8);
        dynamicPanel.setVisibility(8);

        // These are the same codes that clear their answers in mcRepeatMusic. Here they mark the
        // stage as finished instead.
        if (questionId == 36) {
            stageFourDone = true;
        }

        if (questionId == 371) {
            lastStageDone = true;
        }

        // When attemptCount is 0 the next round is set up directly. Otherwise the count is reset
        // first and feedback is given according to questionType.
        if (attemptCount == 0) {
            for (int index = 0; index < 4; index++) {
                // This loop reads four entries, so charAnswers must hold at least four.
                System.out.println("!!! ansSelected CHARACTER 00: " + charAnswers[index]);
            }

            setupNextRound();
        } else {
            attemptCount = 0;

            switch (questionType) {
                case 2:
                    playVoiceClip(partDQuestionFiles[12]);
                    initVoiceDelay(0);

                    // Only answers 1 to 7 show feedback. Any other value shows none, but the step
                    // below is still posted.
                    switch (userAnswers[0]) {
                        case 1:
                            showAnswerFeedback(2, 1);
                            break;
                        case 2:
                            showAnswerFeedback(2, 2);
                            break;
                        case 3:
                            showAnswerFeedback(2, 3);
                            break;
                        case 4:
                            showAnswerFeedback(2, 4);
                            break;
                        case 5:
                            showAnswerFeedback(2, 5);
                            break;
                        case 6:
                            showAnswerFeedback(2, 6);
                            break;
                        case 7:
                            showAnswerFeedback(2, 7);
                            break;
                    }

                    handler.postDelayed(new FeatureG45Step6(this, 22), delayMillis);
                    break;
                case 3:
                    System.out.println("!!! articulationAnswerSelected: " + answer33);
                    playVoiceClip(partDQuestionFiles[9]);
                    initVoiceDelay(0);
                    showAnswerFeedback(3, 0);
                    handler.postDelayed(new DynamicAnswerStepTask(this, 14), delayMillis);
                    break;
                case 4:
                    System.out.println("!!! tempoAnswerSelected: " + answer34);
                    playVoiceClip(partDQuestionFiles[10]);
                    initVoiceDelay(0);
                    showAnswerFeedback(4, choiceFlags[0]);
                    handler.postDelayed(new DynamicAnswerStepTask(this, 18), delayMillis);
                    break;
                case 5:
                    System.out.println("!!! tonalityAnswerSelected: " + answer35);
                    playVoiceClip(partDQuestionFiles[11]);
                    initVoiceDelay(0);
                    showAnswerFeedback(5, 0);
                    handler.postDelayed(new DynamicAnswerStepTask(this, 23), delayMillis);
                    break;
                case 6:
                    // Question type 6 (the characters, then the style question) goes straight to the
                    // review of the answers (evaluateAnswers) with no voice clip and
                    // no delay. A questionType not listed here only resets attemptCount.
                    evaluateAnswers();
                    break;
            }
        }
    }

    public void mcRepeatMusic(View view) {
        // Map the current sequence code to the code used when the sequence is replayed
        switch (questionId) {
            case 3210:
                repeatCode = 210;
                break;
            case 3211:
                repeatCode = 211;
                break;
            case 3220:
                repeatCode = 220;
                break;
            case 3221:
                repeatCode = 221;
                break;
            case 3230:
                repeatCode = 230;
                break;
            case 3231:
                repeatCode = 231;
                break;
            case 3240:
                repeatCode = 240;
                break;
            case 3241:
                repeatCode = 241;
                break;
            case 3242:
                repeatCode = 242;
                break;
            case 3250:
                repeatCode = 250;
                break;
            case 3251:
                repeatCode = 251;
                break;
            case 3252:
                repeatCode = 252;
                break;
            case 3260:
                repeatCode = 260;
                break;
            case 3261:
                repeatCode = 261;
                break;
            case 3262:
                repeatCode = 262;
                break;
            case 3270:
                repeatCode = 270;
                break;
            case 3271:
                repeatCode = 271;
                break;
            case 3272:
                repeatCode = 272;
                break;
            default:
                // Only codes 36 and 371 fall through to the button reset below. Codes 33, 34, 35
                // and 370 break first, and any other unlisted code changes nothing here.
                if (questionId == 33) {
                    repeatCode = 3;
                    break;
                } else if (questionId == 34) {
                    repeatCode = 4;
                    break;
                } else if (questionId == 35) {
                    repeatCode = 5;
                    break;
                } else if (questionId == 36) {
                    repeatCode = 6;
                    charAnswerCount = 0;
                    // The buttons count the picks as characterAnswerCount.
                    characterAnswerCount = charAnswerCount;

                    for (int index = 0; index < 4; index++) {
                        charAnswers[index] = 0;
                    }

                    for (int index = 0; index < 3; index++) {
                        leftSlotCounts[index] = 0;
                        midSlotCounts[index] = 0;
                        articulationTallies[index] = 0;
                    }
                } else if (questionId == 370) {
                    repeatCode = 70;
                    break;
                } else if (questionId == 371) {
                    repeatCode = 71;
                    choiceAnswerCount = 0;
                    styleAnswerCount = choiceAnswerCount;

                    for (int index = 0; index < 3; index++) {
                        choiceAnswers[index] = 0;
                    }

                    for (int index = 0; index < 3; index++) {
                        leftCounts[index] = 0;
                        midCounts[index] = 0;
                        articulationErrors[index] = 0;
                    }
                } else {
                    break;
                }

                // Answer buttons are reset only when a multi-choice round restarts
                setButtonOff(choiceButton1);
                setButtonOff(choiceButton2);
                setButtonOff(choiceButton3);
                setButtonOff(answerButton42);
                setButtonOff(answerButton5);
                setButtonOff(answerButton6);
                setButtonOff(answerButton7);
                setButtonOff(answerButton8);
                setButtonOff(answerButton9);
                break;
        }

        // The replay restarts the part by this code, which its steps read as bufferCountP3b.
        bufferCountP3b = repeatCode;

        // The last digit of a 324x to 327x code marks which of three steps was playing: 0 is the
        // first, 1 the second and 2 the third. Codes 321x to 323x set no flag.
        switch (questionId) {
            case 3240:
            case 3250:
            case 3260:
            case 3270:
                firstStepDone = true;
                break;
            case 3241:
            case 3251:
            case 3261:
            case 3271:
                secondStepDone = true;
                break;
            case 3242:
            case 3252:
            case 3262:
            case 3272:
                thirdStepDone = true;
        }

        // Codes 26, 370 and 371 use calculateAnswerTime2, and every other code uses
        // calculateAnswerTime.
        if (questionId == 26 || questionId == 370 || questionId == 371) {
            calculateAnswerTime();
        } else {
            calculateAnswerTime();
        }

        instructionText.setText("");
        mainPanel.setVisibility(0);
        answerPanel2.setVisibility(8);

        // The intro player is stopped so it does not play over the replayed music. It is not
        // released or set to null here.
        if (introPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            introPlayer.stop();
        }

        musicAnimation.resumeAnimation();

        if (ExamConstants.gradeLevel == 4) {
            // questionNo is 1-based. Question 1 picks clip index 0, and a questionNo of 0 would
            // index out of bounds.
            playAsset(abrsm4ClipFiles[questionNo - 1]);
        } else {
            playAsset(abrsm5ClipFiles[questionNo - 1]);
        }

        // The replay waits exactly as long as the answer clip lasts, so the follow-up step starts
        // when playback ends. For example, a 4200 ms clip posts the step 4200 ms later.
        delayMillis = answerPlayer.getDuration();
        System.out.println("!!! mPlayer2 tempWaveTime: " + delayMillis);

        handler.postDelayed(new FeatureG45Step3(this, 13), delayMillis);
    }

    /**
     * Works like startSequence240 with voice clip 7, keyed on 261 and 262.
     */
    public final void startSequence260() {
        if (repeatCode != 261) {
            if (repeatCode != 262) {
                answerSteps[0] = 0;
                answerSteps[1] = 0;
                answerSteps[2] = 0;
            }
        }

        playVoiceClip(partD4ClipFiles[7]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step4(this, 15), delayMillis);
        if (repeatCode == 261) {
            questionId = 3261;
            handler.postDelayed(new FeatureStep(this, 7), 200L);
        } else if (repeatCode == 262) {
            questionId = 3262;
            handler.postDelayed(new FeatureStep(this, 18), 200L);
        } else {
            questionId = 3260;
            handler.postDelayed(new FeatureG45Step4(this, 26), 200L);
        }
    }

    /**
     * Works like startSequence260, keyed on 271 and 272.
     */
    public final void startSequence270() {
        if (repeatCode != 271) {
            if (repeatCode != 272) {
                answerSteps[0] = 0;
                answerSteps[1] = 0;
                answerSteps[2] = 0;
            }
        }

        playVoiceClip(partD4ClipFiles[7]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureStep(this, 29), delayMillis);
        if (repeatCode == 271) {
            questionId = 3271;
            handler.postDelayed(new StyleAnswerStep(this, 21), 200L);
        } else if (repeatCode == 272) {
            questionId = 3272;
            handler.postDelayed(new AnswerStepRunnable(this, 2), 200L);
        } else {
            questionId = 3270;
            handler.postDelayed(new StyleAnswerStep(this, 10), 200L);
        }
    }

    //Part C (currentCScore)
    //當前題數
    /**
     * Static, so these outlive any one activity instance and are shared with every other reader of
     * FeatureG45. onCreate resets both on each creation: currentPartIndex to 0 and questionNo to
     * ExamConstants.maxScore.
     *
     * One-based question index shared by all instances. It is read as correctFlags[questionNo - 1]
     * and rowHeights[questionNo - 1], so it must be at least 1 before setupContentViews runs, or
     * the array access throws.
     *
     * This is static, so the score outlives this activity instance. The result screen handles
     * values in tens, one star per 10, from 0 to 50.
     *
     * This field is static, so the question number is shared by every instance. It is read as
     * 1-based.
     */
    public static int questionNo = 0, currentPartIndex = 0;
    public MenuItem bySectionMenuItem;
    public MenuItem recordMenuItem;
    public MenuItem shopMenuItem;
    public MenuItem profileMenuItem;
    public ImageView headerImage, freeCourseBadge, instructionBackIcon, sectionStartLogo, voiceOnImage,
            countBadge, decorImage, countBadgeSmall, arrowView, deductScoreStar, tryAgainIcon, nextQuesIcon,
            timeLockBackground, timeLockContentImage, buyMoreBackground, allDoneIcon, setButtonLabel;
    public TextView freeCourseText, sectionText, questionNoText, descriptionText, questionNoTextSmall, sectionTopSmallText,
            qType1QuestionText, dynamicPromptText, correctText, hintText2, answerText1, answerText2, answerText3, feedbackText;
    public TextView internetMsgText1, hintText4, timelockMsg2Text, buyMoreMsg02, allDoneText;
    public Button backButton, arrowButton, backButton2, answerButton12, repeatButton,
            showResultButton, listenAgainButton,
            nextSectionButton, internetConfirmButton, timeLockBuyButton, allQuesDoneButton;
    public RelativeLayout headerLayout, playParent, contentLayout, mainPanel, answerPanel2,
            answerLayout, dynamicPanel, correctDisplayLayout, timeLockLayout, buyMoreLayout;
    public LottieAnimationView resultStarAnimation, playMusicAnimation, listenAgainAnimation, correctAnimation;
    /**
     * Stays null until the setup branch in onCreate creates it. It is never created when the
     * activity finishes straight away.
     */
    public AudioRecorder mediaHelper = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept ahead of setContentView and the getString calls below, which are the first steps
        // here to read resources.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_feature_g45);

        // ===== For OPPO device, to cover the notch of screen =====
        System.out.println("!!! FeatureG45 onCreate");
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));

        // On a heteromorphic screen the window leaves fullscreen so content starts below the
        // status bar area. FORCE_NOT_FULLSCREEN also keeps a theme from switching fullscreen back
        // on.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // ===== For Android, to cover the notch of screen =====
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Cutout attributes exist only from API 28 (P). getAttributes hands out the window's
            // parameters, and the change applies only after they are passed back through
            // setAttributes.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        // No view has been looked up yet at this point, so every view field is still null here.
        setTimeLimit();

        bottomNav = findViewById(R.id.bottom_menu);
        // A null tint list shows the menu icons in their own colours instead of one tint colour.
        bottomNav.setItemIconTintList(null);

        // Get MenuItems
        fullJourneyMenuItem = bottomNav.getMenu().findItem(R.id.m1);
        bySectionMenuItem = bottomNav.getMenu().findItem(R.id.m2);
        recordMenuItem = bottomNav.getMenu().findItem(R.id.m3);
        shopMenuItem = bottomNav.getMenu().findItem(R.id.m4);
        profileMenuItem = bottomNav.getMenu().findItem(R.id.m5);

        fullJourneyMenuItem.setTitle(getString(R.string.full_journey));
        bySectionMenuItem.setTitle(getString(R.string.by_section));
        recordMenuItem.setTitle(getString(R.string.record));
        shopMenuItem.setTitle(getString(R.string.shop));
        profileMenuItem.setTitle(getString(R.string.profile));

        // The tutorial flag takes precedence and checks "By Section". Without it, debug mode
        // checks "Full Journey". With neither set, the menu keeps its default checked item.
        if(ExamConstants.isTutorialShown){
            AssetLoader.setMenuItemChecked(bottomNav,R.id.m2,true);
        }else if(ExamConstants.isDebugMode){
            AssetLoader.setMenuItemChecked(bottomNav,R.id.m1,true);
        }

        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(20,this));

        // The views are bound, mediaHelper is created and the statics are reset only in this
        // branch. Otherwise the layout is inflated but every view field stays null and the
        // activity finishes at once.
        if (ExamConstants.isDownloading) {
            System.out.println("!!! onCreate" );
            mediaHelper = new AudioRecorder();
            currentPartIndex = 0;
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.root);
            // questionNo is seeded from maxScore and then mirrored into lastPlayedIndex, so both
            // hold the same value at start.
            questionNo = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = questionNo;
            System.out.println("!!! questionNo 00: "+ questionNo);
            // Sound starts off each time this screen is set up.
            ExamConstants.isSoundEnabled = false;

            // The same sectionNumber chooses the locale above. 1 gives the English labels and 2
            // the Traditional ones. Any other value, including 0 or a number out of range, falls
            // through to Simplified.
            if(ExamConstants.sectionNumber == 1) {
                ExamConstants.topicNames = ExamConstants.featureLabelsEnglish;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsEnglish;
            }else if(ExamConstants.sectionNumber == 2) {
                ExamConstants.topicNames = ExamConstants.featureLabelsTraditional;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsTraditional;
            }else {
                ExamConstants.topicNames = ExamConstants.featureLabelsSimplified;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsSimplified;
            }

            // errorMessage must not be null here, or equals throws before any view is bound. Only
            // the exact string "1" turns autoAdvance on; every other value, including "", turns it
            // off.
            if(ExamConstants.errorMessage.equals("1")){
                autoAdvance =  true;
            }else{
                autoAdvance =  false;
            }

            // The tracker is fetched on every setup, but the start-trial event is logged only when
            // isTutorialShown is set.
            analytics = AnalyticsTracker.getInstance(this);
            if(ExamConstants.isTutorialShown){
                String currentPlan = getPlanName();
                String currentUserType = getFbUserType();
                // This must come after questionNo is assigned above. Otherwise the label would use
                // the value left over from a previous instance.
                String gradeLevel = toGradeLabel(questionNo);
                logStartTrial(ExamConstants.gradeLevel, analytics,
                        "Examplepub_ABRSM_14", "By Section","Feature",
                        currentPlan, currentUserType, gradeLevel);
            }

            introLayout = (RelativeLayout) findViewById(R.id.startPart);
            RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.section_top);
            contentBackground = (ImageView) findViewById(R.id.wave_bg);
            headerImage = (ImageView) findViewById(R.id.bk_logo);
            freeCourseLayout = (RelativeLayout) findViewById(R.id.free_tab);
            freeCourseBadge = (ImageView) findViewById(R.id.tab_bg);
            freeCourseText = (TextView) findViewById(R.id.tab_text);
            backButton = (Button) findViewById(R.id.back_button_instruction_page);
            backIcon = (ImageView) findViewById(R.id.back_icon_instruction_page);
            featureImage = (ImageView) findViewById(R.id.section_start_logo);
            sectionTitle = (TextView) findViewById(R.id.section_text);
            headerIcon = voiceOnImage = (ImageView) findViewById(R.id.vo_on_img);
            headerButton = arrowButton = (Button) findViewById(R.id.vo_on_btn);
            starLayout = (RelativeLayout) findViewById(R.id.ques_detail);
            starPanelBackground = (ImageView) findViewById(R.id.ques_detail_bg);
            levelText = (TextView) findViewById(R.id.ques_no_text);
            this.bigStars[0] = (ImageView) findViewById(R.id.star_01);
            this.bigStars[1] = (ImageView) findViewById(R.id.star_02);
            this.bigStars[2] = (ImageView) findViewById(R.id.star_03);
            this.bigStars[3] = (ImageView) findViewById(R.id.star_04);
            this.bigStars[4] = (ImageView) findViewById(R.id.star_05);
            downloadingText = descriptionText = (TextView) findViewById(R.id.section_description);
            sectionStartButton = (Button) findViewById(R.id.section_start_button);
            downloadLayout = (RelativeLayout) findViewById(R.id.play_parent);
            overlayImage = (ImageView) findViewById(R.id.full_journey_progress);
            smallStarLayout = (RelativeLayout) findViewById(R.id.ques_detail_small);
            smallStarPanelBackground = (ImageView) findViewById(R.id.ques_detail_bg_small);
            smallLevelText = (TextView) findViewById(R.id.ques_no_text_small);
            this.smallStars[0] = (ImageView) findViewById(R.id.star_01_small);
            this.smallStars[1] = (ImageView) findViewById(R.id.star_02_small);
            this.smallStars[2] = (ImageView) findViewById(R.id.star_03_small);
            this.smallStars[3] = (ImageView) findViewById(R.id.star_04_small);
            this.smallStars[4] = (ImageView) findViewById(R.id.star_05_small);
            sectionLabel = (TextView) findViewById(R.id.section_top_small);
            panelBackButton = (Button) findViewById(R.id.back_button);
            panelBackIcon = (ImageView) findViewById(R.id.back_icon);
            mainPanel = (RelativeLayout) findViewById(R.id.play_main_1);
            playMusicText = instructionText = (TextView) findViewById(R.id.instruction);
            extraLayout = answerPanel2 = (RelativeLayout) findViewById(R.id.play_main_2);
            bannerImage = (ImageView) findViewById(R.id.main2_wave_bg);
            answerChoicesLayout = answerLayout = (RelativeLayout) findViewById(R.id.qType01);
            dynamicPanel = (RelativeLayout) findViewById(R.id.qType02);
            questionTitle = questionText = (TextView) findViewById(R.id.qType01Q01);
            answerButton12 = (Button) findViewById(R.id.qType01A01);
            answerButton2 = (Button) findViewById(R.id.qType01A02);
            answerButton3 = (Button) findViewById(R.id.qType01A03);
            answerButton4 = (Button) findViewById(R.id.qType01A04);
            dynamicPromptText = (TextView) findViewById(R.id.qType02Q01);
            choiceButton1 = (Button) findViewById(R.id.qType02A01);
            choiceButton2 = (Button) findViewById(R.id.qType02A02);
            choiceButton3 = (Button) findViewById(R.id.qType02A03);
            answerButton42 = (Button) findViewById(R.id.qType02A04);
            answerButton5 = (Button) findViewById(R.id.qType02A05);
            answerButton6 = (Button) findViewById(R.id.qType02A06);
            answerButton7 = (Button) findViewById(R.id.qType02A07);
            answerButton8 = (Button) findViewById(R.id.qType02A08);
            answerButton9 = (Button) findViewById(R.id.qType02A09);
            doneButton = (Button) findViewById(R.id.done_button);
            actionButton = continueButton = (Button) findViewById(R.id.repeat_button);
            feedbackLayout = bottomPanel = (RelativeLayout) findViewById(R.id.mc_display_correct);
            feedbackTitle = hintText = (TextView) findViewById(R.id.mc_correct_title);
            this.correctText = (TextView) findViewById(R.id.mc_correct_text);
            wrongAnswerLayout = answerContainer = (RelativeLayout) findViewById(R.id.mc_display_wrong);
            wrongAnswerTitle = hintText2 = (TextView) findViewById(R.id.mc_display_wrong_text01);
            wrongAnswerText1 = hintText3 = (TextView) findViewById(R.id.mc_display_wrong_text02);
            wrongAnswerText2 = answerText1 = (TextView) findViewById(R.id.mc_display_wrong_text03);
            wrongAnswerText3 = answerText2 = (TextView) findViewById(R.id.mc_display_wrong_text04);
            wrongAnswerText4 = answerText3 = (TextView) findViewById(R.id.mc_display_wrong_text05);
            answerContainer2 = (RelativeLayout) findViewById(R.id.mc_player_answer);
            // The style review shows the period picked in this row of played answers.
            periodLayout = answerContainer2;
            ans01Play01Button = (Button) findViewById(R.id.ans01Play01);
            ans01Play02Button = (Button) findViewById(R.id.ans01Play02);
            this.ans01Play03Button = (Button) findViewById(R.id.ans01Play03);
            overlayLayout = (RelativeLayout) findViewById(R.id.mc_correct_answer);
            ans01Corr01Button = (Button) findViewById(R.id.ans01Corr01);
            ans01Corr02Button = (Button) findViewById(R.id.ans01Corr02);
            ans01Corr03Button = (Button) findViewById(R.id.ans01Corr03);
            resultButtonsLayout = answerPanel = (RelativeLayout) findViewById(R.id.mc_9button_answer);
            answerButton1 = (Button) findViewById(R.id.ans01_9button);
            ans02NineButton = (Button) findViewById(R.id.ans02_9button);
            ans03NineButton = (Button) findViewById(R.id.ans03_9button);
            ans04NineButton = (Button) findViewById(R.id.ans04_9button);
            starButton = proceedButton = (Button) findViewById(R.id.show_result_btn);
            listenAgainButton = (Button) findViewById(R.id.listen_again_btn);
            nextSectionButton = (Button) findViewById(R.id.next_section_btn);
            resultLayout = deductPanel = (RelativeLayout) findViewById(R.id.deduct_score_page);
            resultImage = (ImageView) findViewById(R.id.deduct_score_star);
            resultText = deductScoreText = (TextView) findViewById(R.id.deduct_score_text);
            actionLayout = questionLayout = (RelativeLayout) findViewById(R.id.listen_again_parent);
            waitingLayout = resultPanel = (RelativeLayout) findViewById(R.id.result_parent);
            answerActionRow = choiceRow = (TableRow) findViewById(R.id.end_button_row);
            tryAgainButton = (ImageButton) findViewById(R.id.try_again_btn);
            tryAgainIcon = (ImageView) findViewById(R.id.try_again_icon);
            tryAgainLabel = (TextView) findViewById(R.id.try_again_btn_text);
            nextQuestionButton = nextQuesButton = (ImageButton) findViewById(R.id.next_ques_btn);
            nextQuestionIcon = nextQuesIcon = (ImageView) findViewById(R.id.next_ques_icon);
            nextQuestionLabel = feedbackText = (TextView) findViewById(R.id.next_ques_btn_text);
            scoreLayout = (RelativeLayout) findViewById(R.id.have_score);
            waitingAnimation = starAnimation = (LottieAnimationView) findViewById(R.id.result_star);
            waitingText = completionText = (TextView) findViewById(R.id.result_score_text);
            internetPopupLayout = internetWarning = (RelativeLayout) findViewById(R.id.internet_warning);
            internetPopupBackground = (ImageView) findViewById(R.id.internet_popup_bg);
            internetTitle = (TextView) findViewById(R.id.internet_popup_title);
            internetMsgText1 = (TextView) findViewById(R.id.internet_popup_msg_01);
            scoreText = (TextView) findViewById(R.id.internet_popup_msg_02);
            internetOkButton = (Button) findViewById(R.id.internet_popup_confirm_btn);
            timelockPopupLayout = timeLockLayout = (RelativeLayout) findViewById(R.id.time_lock_parent);
            timeLockBackground = (ImageView) findViewById(R.id.time_lock_popup_bg);
            hintText4 = (TextView) findViewById(R.id.timelock_msg01);
            timelockMsg2Text = (TextView) findViewById(R.id.timelock_msg02);
            counterText2 = (TextView) findViewById(R.id.timelock_msg03);
            this.instructionText2 = (TextView) findViewById(R.id.timelock_msg04);
            timeLockContentImage = (ImageView) findViewById(R.id.timelock_content_img);
            timelockLaterButton = (Button) findViewById(R.id.timelock_later_btn);
            timelockBuyButton = (Button) findViewById(R.id.timelock_buy_btn);
            buyMoreLayout = (RelativeLayout) findViewById(R.id.buy_more_parent);
            buyMorePopupBackground = (ImageView) findViewById(R.id.buy_more_popup_bg);
            buyMoreMessage1 = (TextView) findViewById(R.id.buy_more_msg01);
            buyMoreMessage2 = (TextView) findViewById(R.id.buy_more_msg02);
            buyMoreContentImage = (ImageView) findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = (Button) findViewById(R.id.buy_more_close_btn);
            buyMoreButton = (Button) findViewById(R.id.buy_more_btn);
            allDoneLayout = (RelativeLayout)findViewById(R.id.all_done_popup_box);
            // These children are looked up inside allDoneLayout, not the whole window.
            // all_done_popup_box must exist in the layout, or this line throws.
            allDoneBackground = (ImageView)allDoneLayout.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMessage= (TextView) allDoneLayout.findViewById(R.id.all_ques_done_msg01);
            allDoneImage = (ImageView)allDoneLayout.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseButton = (Button) allDoneLayout.findViewById(R.id.all_ques_done_close_btn);
            otherGradeButton = (Button) allDoneLayout.findViewById(R.id.all_ques_done_btn);
            squareImage1 = (ImageView) findViewById(R.id.playing_music);
            squareImage2 = (ImageView) findViewById(R.id.playing_music_2);
            backgroundAnimation1 = musicAnimation = playMusicAnimation = (LottieAnimationView) findViewById(R.id.play_music_anim);
            backgroundAnimation2 = listenAnimation = (LottieAnimationView) findViewById(R.id.listen_again_anim);
            feedbackAnimation = hintAnimation = (LottieAnimationView) findViewById(R.id.correct_anim);
            // Called last, once every field above has been bound.
            setupContentViews();
        }else {
            // Nothing is bound on this path, so mediaHelper and all view fields are still null
            // when the activity closes.
            finish();
        }
    }


	/**
	 * Values a character-mode button writes into charAnswers, indexed by the button's place in its
	 * column. They must be nonzero, because 0 marks a free slot in charAnswers. These arrays are
	 * static, so every instance of this activity shares them and they keep their values between
	 * instances.
	 */
	public static final int[] charLeftRemap = characterLeftDisplay;
	public static final int[] charMidRemap = characterMidDisplay;
	public static final int[] charRightRemap = characterRightDisplay;

	/**
	 * Values a style-mode button writes into styleAnswers, one per button in the column. They must
	 * be nonzero for the same reason as the char remaps, and they are also static and shared.
	 */
	public static final int[] musLeftRemap = leftChoices;
	public static final int[] musMidRemap = midChoices;
	public static final int[] musRightRemap = rightChoices;

	/**
	 * Character-mode selection flags per button: 1 means selected and 0 means not. Each flag must
	 * match whether that button's remap value sits in charAnswers, because deselecting relies on
	 * the flag and the restore code paints the button from it.
	 */
	public static final int[] leftBtStateCount = leftSlotCounts;
	public static final int[] midBtStateCount = midSlotCounts;
	public static final int[] rightBtStateCount = articulationTallies;

	/**
	 * Style-mode selection flags per button, with the same 0 and 1 rule, kept in step with
	 * styleAnswers.
	 */
	public static final int[] leftItemStateCount = leftCounts;
	public static final int[] midItemStateCount = midCounts;
	public static final int[] rightItemStateCount = articulationErrors;

	public boolean stageFourDone, isFinished;
	public ImageView imageView;

	/**
	 * Number of charAnswers slots in use, from 0 to 4. The select branch blocks a fifth pick, and
	 * a deselect at 0 turns doneButton off.
	 */
	public int characterAnswerCount;

	/**
	 * Set on the first accepted tap. After that the whole handler body is skipped, so one touch
	 * sequence changes at most one selection until this is cleared.
	 */
	public boolean answered;
	public RelativeLayout allDoneLayout;

	/**
	 * Number of styleAnswers slots in use, from 0 to 3.
	 */
	public int styleAnswerCount;
	/**
	 * Per-button flag set when a gesture leaves the button or ends in an action other than DOWN,
	 * UP or MOVE. An ACTION_DOWN clears it, and an UP counts as a tap only while it is false.
	 */
	public boolean outsideTouch1;
	public boolean outsideTouch2;
	public boolean outsideTouch3;

	public boolean outsideTouch4;
	public boolean outsideTouch5;
	public boolean outsideTouch6;
	public boolean outsideTouch7;
	public boolean outsideTouch8;
	public boolean outsideTouch9;

	/**
	 * Output buffer for getLocationInWindow, which writes x at index 0 and y at index 1, so it
	 * needs at least two elements.
	 */
	public final int[] touchLocation;

	public final int itemCount;

	/**
	 * Style-mode answer slots, read for indices 0 to 2. A 0 means the slot is free.
	 */
	public final int[] styleAnswers;

	/**
	 * Character-mode answer slots, read for indices 0 to 3. A 0 means the slot is free, and a
	 * cleared slot may sit between filled ones.
	 */
	public final int[] charAnswers;

	/**
	 * Handles every touch on the nine buttons. It always returns true, so this listener consumes
	 * the gesture: it gets the whole DOWN, MOVE and UP sequence, and the buttons' own click
	 * handling does not run.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// These flags are set on any event for these ids, even one that ends up ignored because
		// answered is already true.
		if (questionId == 36) stageFourDone = true;
		if (questionId == 371) isFinished = true;
		// This runs before the answered check, so any touch on a wired button releases the intro
		// player, even after an answer.
		if(introPlayer != null) {
			introPlayer.release();
			introPlayer = null;
		}

		// Once answered is true, the body is skipped and only the return runs.
		if (!answered) {
			String buff;
			// This builds a log line only; nothing below reads buff.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				buff = "!!! event.getAction(): MotionEvent.ACTION_UP";
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				buff = "!!! event.getAction(): MotionEvent.ACTION_DOWN";
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				buff = "!!! event.getAction(): MotionEvent.ACTION_MOVE";
			} else {
				buff = "!!! event.getAction(): " + event.getAction();
			}

			System.out.println(buff);

			// Left column, index 0. Each of the other eight blocks has the same shape with its own
			// flag, index and arrays.
			if (v == choiceButton1) {

				System.out.println("!!! ================ Character qType02A01 ================");

				// An UP counts as a tap only if no MOVE since the DOWN was judged outside the
				// button. A finger that drifts off and back on still counts, because each MOVE
				// resets the flag.
				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch1)) {
					// This is set before any capacity check, so even an UP refused because the
					// slots are full uses up the answer.
					answered = true;
					// The mode test uses == 36 here and != 36 below, so the two branches cover
					// every id.
					if (questionId == 36) {

						// The flag and the slots change together: the first matching slot is
						// cleared, the flag drops to 0, and the count goes down by one.
						if (leftBtStateCount[0] != 0) { // deselect item

							// Only the first slot holding this value is cleared. Select never adds
							// a value whose flag is already 1, so a second copy cannot come from
							// this handler.
							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charLeftRemap[0]) {
									charAnswers[i] = 0;
									setButtonOff(choiceButton1);
									break;
								}
							}

							leftBtStateCount[0] = 0;
							characterAnswerCount--;

							// doneButton stays on while at least one pick remains.
							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item

							// With 4 picks already made, the else branch refuses the tap and
							// leaves the slots, flag and count unchanged.
							if (characterAnswerCount < 4) { // empty item

								// The pick goes into the lowest free slot. Example: slots {5, 0,
								// 7, 0} become {5, v, 7, 0}. The count goes up by one no matter
								// which slot was filled.
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charLeftRemap[0];
										leftBtStateCount[0] = 1;
										setButtonOn(choiceButton1);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								// At capacity the button is shown as unselected again, undoing any
								// pressed look from the DOWN.
								setButtonOff(choiceButton1);
							}

						}

					} else if (questionId != 36) {

						// Style mode follows the same rules with styleAnswers, the mus remaps, the
						// Item flags and a cap of 3.
						if (leftItemStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musLeftRemap[0]) {
									styleAnswers[i] = 0;
									setButtonOff(choiceButton1);
									break;
								}
							}

							leftItemStateCount[0] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item

							// With 3 picks already made, the tap is refused and only the button
							// look is reset.
							if (styleAnswerCount < 3) { // empty item
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musLeftRemap[0];
										leftItemStateCount[0] = 1;
										setButtonOn(choiceButton1);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(choiceButton1);
							}

						}

					}

					// This runs once for every accepted UP, in either mode and whether or not the
					// tap changed a selection.
					postPendingCallback();

				} else {

					// A new gesture starts inside, so the outside flag is cleared here before any
					// MOVE can set it.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch1 = false;
						enableChoiceButton(choiceButton1);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// Hit test against the button's bounds. It runs on every MOVE, so the last
						// MOVE before UP decides whether the UP counts as a tap.
						choiceButton1.getLocationInWindow(touchLocation);
						// The column offset (scale * 120 here) is added to both sides of the
						// horizontal test, so it cancels out. Example: with scale 2, rawX 500 and
						// window x 450, the test compares 740 with 690, which gives the same
						// result as comparing 500 with 450. Despite the names, areaY and areaX
						// hold horizontal values.
						float areaY = scale * 120 + event.getRawX();
						// getY is relative to the button, so adding getTop and comparing with
						// getTop and getBottom reduces to 0 <= getY <= height. Example: with top
						// 100 and bottom 180, a getY of 90 gives 190, which is outside.
						float areaY2 = event.getY() + choiceButton1.getTop();
						float areaX = scale * 120 + touchLocation[0];
						float areaX2 = scale * 120 + touchLocation[0] + choiceButton1.getLayoutParams().width;

						// The horizontal span is the layout-params width. A negative width setting
						// such as MATCH_PARENT would make the span empty.
						if (areaY2 < choiceButton1.getTop() || areaY2 > choiceButton1.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch1 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (leftBtStateCount[0] == 1) {
									setButtonOn(choiceButton1);
								} else {
									setButtonOff(choiceButton1);
								}
							} else if (questionId != 36) {
								if (leftItemStateCount[0] == 1) {
									setButtonOn(choiceButton1);
								} else {
									setButtonOff(choiceButton1);
								}
							}

						} else {
							// Coming back inside clears the flag, so a later UP here still counts.
							outsideTouch1 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						// Any other action lands here, including an UP after leaving the button or
						// a cancel. The button is marked outside and repainted from its stored
						// flag, and no answer changes.
						outsideTouch1 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (leftBtStateCount[0] == 1) {
								setButtonOn(choiceButton1);
							} else {
								setButtonOff(choiceButton1);
							}
						} else if (questionId != 36) {
							if (leftItemStateCount[0] == 1) {
								setButtonOn(choiceButton1);
							} else {
								setButtonOff(choiceButton1);
							}
						}
					}

				}

			} else if (v == choiceButton2) {

				// Left column, index 1. The rules are the same as for choiceButton1.
				System.out.println("!!! ================ Character qType02A02 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch2)) {
					answered = true;

					if (questionId == 36) {

						if (leftBtStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charLeftRemap[1]) {
									charAnswers[i] = 0;
									setButtonOff(choiceButton2);
									break;
								}
							}

							leftBtStateCount[1] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charLeftRemap[1];
										leftBtStateCount[1] = 1;
										setButtonOn(choiceButton2);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(choiceButton2);
							}

						}

					} else if (questionId != 36) {

						if (leftItemStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musLeftRemap[1]) {
									styleAnswers[i] = 0;
									setButtonOff(choiceButton2);
									break;
								}
							}

							leftItemStateCount[1] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musLeftRemap[1];
										leftItemStateCount[1] = 1;
										setButtonOn(choiceButton2);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(choiceButton2);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch2 = false;
						enableChoiceButton(choiceButton2);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						choiceButton2.getLocationInWindow(touchLocation);
						float areaY = scale * 120 + event.getRawX();
						float areaY2 = event.getY() + choiceButton2.getTop();
						float areaX = scale * 120 + touchLocation[0];
						float areaX2 = scale * 120 + touchLocation[0] + choiceButton2.getLayoutParams().width;

						if (areaY2 < choiceButton2.getTop() || areaY2 > choiceButton2.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch2 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (leftBtStateCount[1] == 1) {
									setButtonOn(choiceButton2);
								} else {
									setButtonOff(choiceButton2);
								}
							} else if (questionId != 36) {
								if (leftItemStateCount[1] == 1) {
									setButtonOn(choiceButton2);
								} else {
									setButtonOff(choiceButton2);
								}
							}

						} else {
							outsideTouch2 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch2 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (leftBtStateCount[1] == 1) {
								setButtonOn(choiceButton2);
							} else {
								setButtonOff(choiceButton2);
							}
						} else if (questionId != 36) {
							if (leftItemStateCount[1] == 1) {
								setButtonOn(choiceButton2);
							} else {
								setButtonOff(choiceButton2);
							}
						}

					}

				}

			} else if (v == choiceButton3) {


				// Left column, index 2.
				System.out.println("!!! ================ Character qType02A03 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch3)) {
					answered = true;

					if (questionId == 36) {

						if (leftBtStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charLeftRemap[2]) {
									charAnswers[i] = 0;
									setButtonOff(choiceButton3);
									break;
								}
							}

							leftBtStateCount[2] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charLeftRemap[2];
										leftBtStateCount[2] = 1;
										setButtonOn(choiceButton3);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(choiceButton3);
							}

						}

					} else if (questionId != 36) {

						if (leftItemStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musLeftRemap[2]) {
									styleAnswers[i] = 0;
									setButtonOff(choiceButton3);
									break;
								}
							}

							leftItemStateCount[2] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musLeftRemap[2];
										leftItemStateCount[2] = 1;
										setButtonOn(choiceButton3);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(choiceButton3);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch3 = false;
						enableChoiceButton(choiceButton3);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						choiceButton3.getLocationInWindow(touchLocation);
						float areaY = scale * 120 + event.getRawX();
						float areaY2 = event.getY() + choiceButton3.getTop();
						float areaX = scale * 120 + touchLocation[0];
						float areaX2 = scale * 120 + touchLocation[0] + choiceButton3.getLayoutParams().width;

						if (areaY2 < choiceButton3.getTop() || areaY2 > choiceButton3.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch3 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (leftBtStateCount[2] == 1) {
									setButtonOn(choiceButton3);
								} else {
									setButtonOff(choiceButton3);
								}
							} else if (questionId != 36) {
								if (leftItemStateCount[2] == 1) {
									setButtonOn(choiceButton3);
								} else {
									setButtonOff(choiceButton3);
								}
							}

						} else {
							outsideTouch3 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch3 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (leftBtStateCount[2] == 1) {
								setButtonOn(choiceButton3);
							} else {
								setButtonOff(choiceButton3);
							}
						} else if (questionId != 36) {
							if (leftItemStateCount[2] == 1) {
								setButtonOn(choiceButton3);
							} else {
								setButtonOff(choiceButton3);
							}
						}

					}

				}

			} else if (v == answerButton42) {


				// Mid column, index 0. These three buttons use charMidRemap, musMidRemap and the
				// mid flags.
				System.out.println("!!! ================ Character qType02A04 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch4)) {
					answered = true;

					if (questionId == 36) {

						if (midBtStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charMidRemap[0]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton42);
									break;
								}
							}

							midBtStateCount[0] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charMidRemap[0];
										midBtStateCount[0] = 1;
										setButtonOn(answerButton42);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton42);
							}

						}

					} else if (questionId != 36) {

						if (midItemStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musMidRemap[0]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton42);
									break;
								}
							}

							midItemStateCount[0] = 0;
							styleAnswerCount--;

							System.out.println("!!! Style Ans Count: " + styleAnswerCount);

							if (styleAnswerCount == 0) {
								System.out.println("!!! changeBtnDoneDisable 00");
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musMidRemap[0];
										midItemStateCount[0] = 1;
										setButtonOn(answerButton42);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton42);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch4 = false;
						enableChoiceButton(answerButton42);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton42.getLocationInWindow(touchLocation);
						// The mid column adds scale * 411 instead of 120. It still cancels on both
						// sides of the test.
						float areaY = scale * 411 + event.getRawX();
						float areaY2 = event.getY() + answerButton42.getTop();
						float areaX = scale * 411 + touchLocation[0];
						float areaX2 = scale * 411 + touchLocation[0] + answerButton42.getLayoutParams().width;

						if (areaY2 < answerButton42.getTop() || areaY2 > answerButton42.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch4 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (midBtStateCount[0] == 1) {
									setButtonOn(answerButton42);
								} else {
									setButtonOff(answerButton42);
								}
							} else if (questionId != 36) {
								if (midItemStateCount[0] == 1) {
									setButtonOn(answerButton42);
								} else {
									setButtonOff(answerButton42);
								}
							}

						} else {
							outsideTouch4 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch4 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (midBtStateCount[0] == 1) {
								setButtonOn(answerButton42);
							} else {
								setButtonOff(answerButton42);
							}
						} else if (questionId != 36) {
							if (midItemStateCount[0] == 1) {
								setButtonOn(answerButton42);
							} else {
								setButtonOff(answerButton42);
							}
						}

					}

				}

			} else if (v == answerButton5) {


				System.out.println("!!! ================ Character qType02A05 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch5)) {
					answered = true;

					if (questionId == 36) {

						if (midBtStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charMidRemap[1]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton5);
									break;
								}
							}

							midBtStateCount[1] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charMidRemap[1];
										midBtStateCount[1] = 1;
										setButtonOn(answerButton5);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton5);
							}

						}

					} else if (questionId != 36) {

						if (midItemStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musMidRemap[1]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton5);
									break;
								}
							}

							midItemStateCount[1] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musMidRemap[1];
										midItemStateCount[1] = 1;
										setButtonOn(answerButton5);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton5);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch5 = false;
						enableChoiceButton(answerButton5);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton5.getLocationInWindow(touchLocation);
						float areaY = scale * 411 + event.getRawX();
						float areaY2 = event.getY() + answerButton5.getTop();
						float areaX = scale * 411 + touchLocation[0];
						float areaX2 = scale * 411 + touchLocation[0] + answerButton5.getLayoutParams().width;

						if (areaY2 < answerButton5.getTop() || areaY2 > answerButton5.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch5 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (midBtStateCount[1] == 1) {
									setButtonOn(answerButton5);
								} else {
									setButtonOff(answerButton5);
								}
							} else if (questionId != 36) {
								if (midItemStateCount[1] == 1) {
									setButtonOn(answerButton5);
								} else {
									setButtonOff(answerButton5);
								}
							}

						} else {
							outsideTouch5 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch5 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (midBtStateCount[1] == 1) {
								setButtonOn(answerButton5);
							} else {
								setButtonOff(answerButton5);
							}
						} else if (questionId != 36) {
							if (midItemStateCount[1] == 1) {
								setButtonOn(answerButton5);
							} else {
								setButtonOff(answerButton5);
							}
						}

					}

				}

			} else if (v == answerButton6) {


				System.out.println("!!! ================ Character qType02A06 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch6)) {
					answered = true;

					if (questionId == 36) {

						if (midBtStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charMidRemap[2]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton6);
									break;
								}
							}

							midBtStateCount[2] = 0;
							characterAnswerCount--;

							System.out.println("!!! Character Ans Count: " + characterAnswerCount);

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

							System.out.println("Character Button4 4");

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charMidRemap[2];
										midBtStateCount[2] = 1;
										setButtonOn(answerButton6);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton6);
							}

							System.out.println("!!!! Character Button4 5");

						}

					} else if (questionId != 36) {

						if (midItemStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musMidRemap[2]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton6);
									break;
								}
							}

							midItemStateCount[2] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musMidRemap[2];
										midItemStateCount[2] = 1;
										setButtonOn(answerButton6);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton6);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch6 = false;
						enableChoiceButton(answerButton6);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton6.getLocationInWindow(touchLocation);
						float areaY = scale * 411 + event.getRawX();
						float areaY2 = event.getY() + answerButton6.getTop();
						float areaX = scale * 411 + touchLocation[0];
						float areaX2 = scale * 411 + touchLocation[0] + answerButton6.getLayoutParams().width;

						if (areaY2 < answerButton6.getTop() || areaY2 > answerButton6.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch6 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (midBtStateCount[2] == 1) {
									setButtonOn(answerButton6);
								} else {
									setButtonOff(answerButton6);
								}
							} else if (questionId != 36) {
								if (midItemStateCount[2] == 1) {
									setButtonOn(answerButton6);
								} else {
									setButtonOff(answerButton6);
								}
							}

						} else {
							outsideTouch6 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch6 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (midBtStateCount[2] == 1) {
								setButtonOn(answerButton6);
							} else {
								setButtonOff(answerButton6);
							}
						} else if (questionId != 36) {
							if (midItemStateCount[2] == 1) {
								setButtonOn(answerButton6);
							} else {
								setButtonOff(answerButton6);
							}
						}

					}

				}

			} else if (v == answerButton7) {


				// Right column, index 0. These three buttons use charRightRemap, musRightRemap and
				// the right flags.
				System.out.println("!!! ================ Character qType02A07 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch7)) {
					answered = true;

					if (questionId == 36) {

						if (rightBtStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charRightRemap[0]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton7);
									break;
								}
							}

							rightBtStateCount[0] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

							System.out.println("!!!! Character Button4");

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charRightRemap[0];
										rightBtStateCount[0] = 1;
										setButtonOn(answerButton7);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton7);
							}

							System.out.println("!!!! Character Button4 5");

						}

					} else if (questionId != 36) {

						if (rightItemStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musRightRemap[0]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton7);
									break;
								}
							}

							rightItemStateCount[0] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musRightRemap[0];
										rightItemStateCount[0] = 1;
										setButtonOn(answerButton7);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton7);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch7 = false;
						enableChoiceButton(answerButton7);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton7.getLocationInWindow(touchLocation);
						// The right column adds scale * 702, and this offset cancels the same way.
						float areaY = scale * 702 + event.getRawX();
						float areaY2 = event.getY() + answerButton7.getTop();
						float areaX = scale * 702 + touchLocation[0];
						float areaX2 = scale * 702 + touchLocation[0] + answerButton7.getLayoutParams().width;

						if (areaY2 < answerButton7.getTop() || areaY2 > answerButton7.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch7 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (rightBtStateCount[0] == 1) {
									setButtonOn(answerButton7);
								} else {
									setButtonOff(answerButton7);
								}
							} else if (questionId != 36) {
								if (rightItemStateCount[0] == 1) {
									setButtonOn(answerButton7);
								} else {
									setButtonOff(answerButton7);
								}
							}

						} else {
							outsideTouch7 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch7 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (rightBtStateCount[0] == 1) {
								setButtonOn(answerButton7);
							} else {
								setButtonOff(answerButton7);
							}
						} else if (questionId != 36) {
							if (rightItemStateCount[0] == 1) {
								setButtonOn(answerButton7);
							} else {
								setButtonOff(answerButton7);
							}
						}

					}

				}

			} else if (v == answerButton8) {


				System.out.println("!!! ================ Character qType02A08 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch8)) {
					answered = true;

					if (questionId == 36) {

						if (rightBtStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charRightRemap[1]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton8);
									break;
								}
							}

							rightBtStateCount[1] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

							System.out.println("!!!! Character Button4");

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charRightRemap[1];
										rightBtStateCount[1] = 1;
										setButtonOn(answerButton8);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton8);
							}

							System.out.println("!!!! Character Button4 5");

						}

					} else if (questionId != 36) {

						if (rightItemStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musRightRemap[1]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton8);
									break;
								}
							}

							rightItemStateCount[1] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musRightRemap[1];
										rightItemStateCount[1] = 1;
										setButtonOn(answerButton8);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton8);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch8 = false;
						enableChoiceButton(answerButton8);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton8.getLocationInWindow(touchLocation);
						float areaY = scale * 702 + event.getRawX();
						float areaY2 = event.getY() + answerButton8.getTop();
						float areaX = scale * 702 + touchLocation[0];
						float areaX2 = scale * 702 + touchLocation[0] + answerButton8.getLayoutParams().width;

						if (areaY2 < answerButton8.getTop() || areaY2 > answerButton8.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch8 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (rightBtStateCount[1] == 1) {
									setButtonOn(answerButton8);
								} else {
									setButtonOff(answerButton8);
								}
							} else if (questionId != 36) {
								if (rightItemStateCount[1] == 1) {
									setButtonOn(answerButton8);
								} else {
									setButtonOff(answerButton8);
								}
							}

						} else {
							outsideTouch8 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch8 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (rightBtStateCount[1] == 1) {
								setButtonOn(answerButton8);
							} else {
								setButtonOff(answerButton8);
							}
						} else if (questionId != 36) {
							if (rightItemStateCount[1] == 1) {
								setButtonOn(answerButton8);
							} else {
								setButtonOff(answerButton8);
							}
						}

					}

				}

			} else if (v == answerButton9) {


				System.out.println("!!! ================ Character qType02A09 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch9)) {
					answered = true;

					if (questionId == 36) {

						if (rightBtStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charRightRemap[2]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton9);
									break;
								}
							}

							rightBtStateCount[2] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

							System.out.println("!!!! Character Button4");

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charRightRemap[2];
										rightBtStateCount[2] = 1;
										setButtonOn(answerButton9);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton9);
							}

							System.out.println("!!!! Character Button4 5");

						}

					} else if (questionId != 36) {

						if (rightItemStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musRightRemap[2]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton9);
									break;
								}
							}

							rightItemStateCount[2] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musRightRemap[2];
										rightItemStateCount[2] = 1;
										setButtonOn(answerButton9);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton9);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch9 = false;
						enableChoiceButton(answerButton9);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton9.getLocationInWindow(touchLocation);
						float areaY = scale * 702 + event.getRawX();
						float areaY2 = event.getY() + answerButton9.getTop();
						float areaX = scale * 702 + touchLocation[0];
						float areaX2 = scale * 702 + touchLocation[0] + answerButton9.getLayoutParams().width;

						if (areaY2 < answerButton9.getTop() || areaY2 > answerButton9.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch9 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (rightBtStateCount[2] == 1) {
									setButtonOn(answerButton9);
								} else {
									setButtonOff(answerButton9);
								}
							} else if (questionId != 36) {
								if (rightItemStateCount[2] == 1) {
									setButtonOn(answerButton9);
								} else {
									setButtonOff(answerButton9);
								}
							}

						} else {
							outsideTouch9 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch9 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (rightBtStateCount[2] == 1) {
								setButtonOn(answerButton9);
							} else {
								setButtonOff(answerButton9);
							}
						} else if (questionId != 36) {
							if (rightItemStateCount[2] == 1) {
								setButtonOn(answerButton9);
							} else {
								setButtonOff(answerButton9);
							}
						}

					}

				}

			}

		}

		// True is returned even when answered skipped the body, so ignored touches are consumed
		// too.
		return true;
	}

    public TextView questionLabel;
    public Button replayButton;
    public LottieAnimationView starAnimation;
    public TextView internetMessageText;

    /**
     * Five slots match the highest score of 50. showAnswerResult lights slot j when j is below the
     * score divided by 10. They are the small star row of the header (smallStars).
     */
    public final ImageView[] ansD04Ans = smallStars;         //星星數量
    public MenuItem secondMenuItem;
    public MenuItem thirdMenuItem;

    public MediaPlayer clipPlayer;
    public boolean journeyCompleted;

    /**
     * Holds one entry per sub-step, in slots 0 to 2, filled as each sub-step is answered.
     */
    public final int[] answerSteps;

    public int voiceDelayPadding;
    public int bufferTotal;
    // current step of the exercise
    public int questionId;

    public final void playVoiceClip(String soundName) {
        // The previous player is released before a new one is made. Only one voice prompt is held
        // at a time, and a prompt still playing is cut off by the next.
        if ( introPlayer != null ) {
            introPlayer.release();
        }
        introPlayer = new MediaPlayer();
        introPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        assetDescriptor = null;

        // partNumber picks the voice folder. Values 2 and 3 each have their own path and final
        // argument. Every other value falls back to the English path.
        if (ExamConstants.partNumber == 2) {
            assetDescriptor = AssetLoader.openAssetFromParts(
                    new StringBuilder(), ExamConstants.voiceCanadaPath, soundName, ExamConstants.rewardedAd);
        } else if (ExamConstants.partNumber == 3) {
            assetDescriptor = AssetLoader.openAssetFromParts(
                    new StringBuilder(), ExamConstants.voiceMandarinPath, soundName, ExamConstants.nativeAd);
        } else {
            assetDescriptor = AssetLoader.openAssetFromParts(
                    new StringBuilder(), ExamConstants.voiceEnglishPath, soundName, ExamConstants.bannerAd);
        }

        try {
            introPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            introPlayer.prepare();
            // The clip is always prepared but started only when errorMessage is "1". With any
            // other value it stays silent, and initVoiceDelay then ignores its length.
            if ( ExamConstants.errorMessage.equals("1") ) {
                introPlayer.start();
            }

            assetDescriptor.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: "+e.toString()+", "+soundName);
        }
        // This is set after the try block, so the listener is attached even when loading failed.
        introPlayer.setOnCompletionListener(this);

    }

    /**
     * With voice on (errorMessage "1"), delayMillis becomes the prepared clip's length and
     * voiceDelayPadding becomes 500. With voice off, the given delay is used and the padding is 0.
     * animationDuration is set to 0 either way. Call this only after playVoiceClip has created
     * introPlayer.
     */
    public final void initVoiceDelay(int delayMs){
        if ( ExamConstants.errorMessage.equals("1") ) {
            delayMillis = introPlayer.getDuration();
            animationDuration = 0;
            voiceDelayPadding = 500;
        } else {
            delayMillis = delayMs;
            animationDuration = 0;
            voiceDelayPadding = 0;
        }
    }

    /**
     * isTutorialShown is checked first and wins over isDebugMode. If neither is set, this method
     * does nothing.
     */
    public final void showAnswerResult() {
        if ( ExamConstants.isTutorialShown ) {
            ScaledActivity.logLevelAchieved(this.analytics, "Samplebook_ABRSM_15", "By Section",
                "Feature", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionNo), currentPartIndex / 10, ExamConstants.gradeLevel);
    
            deductPanel.setVisibility(View.GONE);
            answerContainer.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);

            // The QCounter column is written with maxScore whatever the score was. Only the QScore
            // column depends on beating the saved score.
            int qCounter = ExamConstants.maxScore;
            int scorePC = currentPartIndex;

            Log.i("update", qCounter+" "+scorePC);
            //不管得分多少，一定要更新 Database
            AppStorage loginDataBaseAdapter = new AppStorage(7, this, "LoginDB_8in1.sqlite");   //指定資料庫
            loginDataBaseAdapter.openDatabase();                                                      //Open DB

            int[] partCScores = ExamConstants.correctFlags;
            //Only update score when current score GT saved local score
            if ( scorePC > partCScores[questionNo - 1] ) {
                if ( ExamConstants.isTutorialShown ) {
                    loginDataBaseAdapter.updateQuestionScore(qCounter, "QScore", "PartC", AssetLoader.concatIntString(scorePC, ""));    //Update logged in user table
                    LocalDataHelper.getLocalScoreByGrade(this);                                                                     //Update ExamConstants values

                    ExamConstants.totalQuestions = partCScores[questionNo - 1];
                    System.out.println("!!! GlobalVar.PartC_Score[questionNo-1]: " + partCScores[questionNo - 1]);
                    System.out.println("!!! newScore: " + scorePC);
                }

                //把背景變成獲得的圖案
                for (int j = 0; j < 5; j++) {
                    // Stars are lit from the score in tens. A score of 30 lights slots 0 to 2, and
                    // 50 lights all five. A remainder below 10 adds no star. Slots above the score
                    // are left as they were, not switched off.
                    if (j < (scorePC / 10)) {
                        ansD04Ans[j].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
            //回寫 Database
            loginDataBaseAdapter.updateColumn("QCounter", "PartC", ""+qCounter);
            loginDataBaseAdapter.close2();

            System.out.println("!!! answerResultStar 01: " + (currentPartIndex / 10));
            // Any score up to 10 gets the one-star text, with the zero-star animation only at 0 or
            // below. Higher scores must be exactly 20, 30, 40 or 50. Anything else, such as 25 or
            // 60, sets no new animation or text.
            if ( currentPartIndex <= 10 ) {
                if ( currentPartIndex > 0 ) {
                    starAnimation.setAnimation("json_animation/star1.json");
                } else {
                    starAnimation.setAnimation("json_animation/star0.json");
                }
                completionText.setText(getString(R.string.have_score_01));
            } else if ( currentPartIndex == 20 ) {
                starAnimation.setAnimation("json_animation/star2.json");
                completionText.setText(getString(R.string.have_score_02));
            } else if ( currentPartIndex == 30 ) {
                starAnimation.setAnimation("json_animation/star3.json");
                completionText.setText(getString(R.string.have_score_03));
            } else if ( currentPartIndex == 40 ) {
                starAnimation.setAnimation("json_animation/star4.json");
                completionText.setText(getString(R.string.have_score_04));
            } else if ( currentPartIndex == 50 ) {
                starAnimation.setAnimation("json_animation/star5.json");
                completionText.setText(getString(R.string.have_score_05));
            }

            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            resultPanel.setVisibility(View.VISIBLE);
            starAnimation.playAnimation();

            //音頻 and 動畫
            if (currentPartIndex >= 10 ) {
                if ( currentPartIndex == 10 ) {
                    playResourceClip(R.raw.result_1star);                  //Call 音頻文件
                } else if ( currentPartIndex == 20 ) {
                    playResourceClip(R.raw.result_2star);
                } else if ( currentPartIndex == 30 ) {
                    playResourceClip(R.raw.result_3star);
                } else if ( currentPartIndex == 40 ) {
                    playResourceClip(R.raw.result_4star);
                } else if ( currentPartIndex == 50 ) {
                    playResourceClip(R.raw.result_5star);
                }

                answerLevel = clipPlayer.getDuration();
            } else {
                answerLevel = 0;
            }
            // Continue once the result clip has finished
            handler.postDelayed(new FeatureG45Step6(FeatureG45.this, 18), answerLevel);
        } else if ( ExamConstants.isDebugMode ) {
            answerContainer.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);

            calculatePlayTime();
            System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
            System.out.println("!!! playTimeLong: " + endTimeMs);
            // The total uses +=, so play time accumulates across screens. calculatePlayTime must
            // run first to set endTimeMs, the seconds since the question was loaded.
            ExamConstants.startTimeMillis += endTimeMs;
            System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);

            journeyCompleted = true;
            ExamConstants.scorePoints = currentPartIndex;
            System.out.println("!!! GlobalVar.partCjourneyScore: " + ExamConstants.scorePoints);
            ExamConstants.pageIndex = FeatureG45.answerResultStarBeforeRepeatedOverTime;
            System.out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);

            Intent intent = new Intent(FeatureG45.this, ClapG45.class);
            startActivity(intent);
            // Passing 0, 0 turns off the transition animation. finish() removes this screen from
            // the back stack, so Back does not return to it.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Only sections 2 to 7 have their own title. Any other number, including 1, gets the section
     * 06 title.
     */
    public final String getSectionTitle(int sectionNum) {
        switch (sectionNum) {
            case 2:
                return getString(R.string.feature_section_02);
            case 3:
                return getString(R.string.feature_section_03);
            case 4:
                return getString(R.string.feature_section_04);
            case 5:
                return getString(R.string.feature_section_05);
            case 6:
                return getString(R.string.feature_section_06);
            case 7:
                return getString(R.string.feature_section_07);
            default:
                return getString(R.string.feature_section_06);
        }
    }

    // Stores the chosen answer for the current question step and moves on
    public void qType1AnsClicked(View view) {
        //Calculate answer time
        if ( questionId != 370 ) {
            calculateAnswerTime();
        } else {
            calculateAnswerTime();
        }

        addTolerance();

        // These are hidden on every press, even when the current step has no case for the pressed
        // button. In that case nothing is stored and no next step is started.
        continueButton.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);

        // The done flags are set here, before the switch, from the step being answered. The cases
        // below test them to decide whether the next sub-step's voice prompt still needs playing,
        // so moving this block after the switch would change which prompts play.
        if (( questionId == 3240 )||( questionId == 3250 )||( questionId == 3260 )||( questionId == 3270 )) {
            firstStepDone = true;
        } else if (( questionId == 3241 )||( questionId == 3251 )||( questionId == 3261 )||( questionId == 3271 )) {
            secondStepDone = true;
        } else if (( questionId == 3242 )||( questionId == 3252 )||( questionId == 3262 )||( questionId == 3272 )) {
            thirdStepDone = true;
        }

        if ( view == answerButton12 ) {
            System.out.println("!!! qType1AnsClicked, qType01A01");
            switch ( questionId ) {
                case 3210:
                    // For the 321x to 323x steps, the stored value is the button position counted
                    // from 0, so button 1 stores 0 and button 3 stores 2. Steps 3210 and 3220
                    // accept only the first two buttons.
                    answerSteps[0] = 0;
                    startSequence211();
                    break;
                case 3211:
                case 3221:
                case 3231:
                    answerSteps[1] = 0;
                    setupNextRound();
                    break;
                case 3220:
                    answerSteps[0] = 0;
                    startSequence221();
                    break;
                case 3230:
                    answerSteps[0] = 0;
                    startSequence231();
                    break;
                // Steps 33 to 35 store the button number counted from 1. Only step 34 accepts a
                // third button.
                case 33:
                    answer33 = 1;
                    setupNextRound();
                    break;
                case 34:
                    answer34 = 1;
                    setupNextRound();
                    break;
                case 35:
                    answer35 = 1;
                    setupNextRound();
                    break;

                // In the x24x to x27x steps, the stored values are codes, not button positions,
                // and they differ per step. For step 3240, buttons 1 to 3 store 1, 2 and 4; for
                // step 3241, they store 5, 6 and 11. Code that reads answerSteps must use these
                // same codes.
                case 3240:
                    answerSteps[0] = 1;
                    questionId = 3241;
                    // The next step's runnable runs 200 ms after the press, while the voice prompt
                    // below starts straight away.
                    handler.postDelayed(new G45AnimationStep(this, 8), 200);

                    System.out.println("!!! dynamicQuestionPart4c_playVO");
                    // secondStepDone is set only when a x241 step is answered. Clip 5 therefore
                    // plays the first time the second sub-step comes up and is skipped on later
                    // passes once the flag is set. The same holds for thirdStepDone and clip 6.
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        // This must follow playVoiceClip, because with voice on initVoiceDelay
                        // reads the duration of the player just prepared there.
                        initVoiceDelay(0);
                    }
                    break;
                case 3241:
                    answerSteps[1] = 5;
                    questionId = 3242;
                    handler.postDelayed(new G45AnimationStep(this, 19), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3242:
                    answerSteps[2] = 5;
                    setupNextRound();
                    break;
                case 3250:
                    answerSteps[0] = 1;
                    System.out.println("!!! dynamicQuestionPart5c");
                    questionId = 3251;
                    handler.postDelayed(new FeatureG45StepRunner(this, 22), 200);

                    System.out.println("!!! dynamicQuestionPart5c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3251:
                    answerSteps[1] = 7;
                    questionId = 3252;
                    handler.postDelayed(new FeatureG45Step4(this, 3), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3252:
                    answerSteps[2] = 1;
                    setupNextRound();
                    break;
                case 3260:
                    answerSteps[0] = 1;
                    questionId = 3261;
                    handler.postDelayed(new FeatureStep(this, 7), 200);

                    System.out.println("!!! dynamicQuestionPart6c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3261:
                    answerSteps[1] = 5;
                    questionId = 3262;
                    handler.postDelayed(new FeatureStep(this, 18), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3262:
                    answerSteps[2] = 7;
                    setupNextRound();
                    break;
                case 3270:
                    answerSteps[0] = 1;
                    questionId = 3271;
                    handler.postDelayed(new StyleAnswerStep(this, 21), 200);

                    System.out.println("!!! dynamicQuestionPart7c_playVO");
                    if ( !secondStepDone ) {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3271:
                    answerSteps[1] = 7;
                    questionId = 3272;
                    handler.postDelayed(new AnswerStepRunnable(this, 2), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3272:
                    answerSteps[2] = 7;
                    setupNextRound();
                    break;
                case 370:
                    answerPart370 = 1;
                    startSecondPhase();
                    break;
            }
        } else if ( view == answerButton2 ) {
            System.out.println("!!! qType1AnsClicked, qType01A02");
            switch ( questionId ) {
                case 3210:
                    answerSteps[0] = 1;
                    startSequence211();
                    break;
                case 3211:
                case 3221:
                case 3231:
                    answerSteps[1] = 1;
                    setupNextRound();
                    break;
                case 3220:
                    answerSteps[0] = 1;
                    startSequence221();
                    break;
                case 3230:
                    answerSteps[0] = 1;
                    startSequence231();
                    break;
                case 33:
                    answer33 = 2;
                    setupNextRound();
                    break;
                case 34:
                    answer34 = 2;
                    setupNextRound();
                    break;
                case 35:
                    answer35 = 2;
                    setupNextRound();
                    break;

                case 3240:
                    answerSteps[0] = 2;
                    questionId = 3241;
                    handler.postDelayed(new G45AnimationStep(this, 8), 200);

                    System.out.println("!!! dynamicQuestionPart4c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3241:
                    answerSteps[1] = 6;
                    questionId = 3242;
                    handler.postDelayed(new G45AnimationStep(this, 19), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3242:
                    answerSteps[2] = 6;
                    setupNextRound();
                    break;
                case 3250:
                    answerSteps[0] = 3;
                    System.out.println("!!! dynamicQuestionPart5c");
                    questionId = 3251;
                    handler.postDelayed(new FeatureG45StepRunner(this, 22), 200);

                    System.out.println("!!! dynamicQuestionPart5c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3251:
                    answerSteps[1] = 8;
                    questionId = 3252;
                    handler.postDelayed(new FeatureG45Step4(this, 3), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3252:
                    answerSteps[2] = 3;
                    setupNextRound();
                    break;
                case 3260:
                    answerSteps[0] = 3;
                    questionId = 3261;
                    handler.postDelayed(new FeatureStep(this, 7), 200);

                    System.out.println("!!! dynamicQuestionPart6c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3261:
                    answerSteps[1] = 6;
                    questionId = 3262;
                    handler.postDelayed(new FeatureStep(this, 18), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3262:
                    answerSteps[2] = 8;
                    setupNextRound();
                    break;
                case 3270:
                    answerSteps[0] = 3;
                    questionId = 3271;
                    handler.postDelayed(new StyleAnswerStep(this, 21), 200);

                    System.out.println("!!! dynamicQuestionPart7c_playVO");
                    if ( !secondStepDone ) {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3271:
                    answerSteps[1] = 8;
                    questionId = 3272;
                    handler.postDelayed(new AnswerStepRunnable(this, 2), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3272:
                    answerSteps[2] = 8;
                    setupNextRound();
                    break;
                case 370:
                    answerPart370 = 2;
                    startSecondPhase();
                    break;
            }

        } else if ( view == answerButton3 ) {
            System.out.println("!!! qType1AnsClicked, qType01A03");
            switch ( questionId ) {
                case 3211:
                case 3221:
                case 3231:
                    answerSteps[1] = 2;
                    setupNextRound();
                    break;
                case 3230:
                    answerSteps[0] = 2;
                    startSequence231();
                    break;
                case 34:
                    answer34 = 3;
                    setupNextRound();
                    break;

                case 3240:
                    answerSteps[0] = 4;
                    questionId = 3241;
                    handler.postDelayed(new G45AnimationStep(this, 8), 200);

                    System.out.println("!!! dynamicQuestionPart4c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3241:
                    answerSteps[1] = 11;
                    questionId = 3242;
                    handler.postDelayed(new G45AnimationStep(this, 19), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3242:
                    answerSteps[2] = 11;
                    setupNextRound();
                    break;
                case 3250:
                    answerSteps[0] = 4;
                    System.out.println("!!! dynamicQuestionPart5c");
                    questionId = 3251;
                    handler.postDelayed(new FeatureG45StepRunner(this, 22), 200);

                    System.out.println("!!! dynamicQuestionPart5c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3251:
                    answerSteps[1] = 11;
                    questionId = 3252;
                    handler.postDelayed(new FeatureG45Step4(this, 3), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3252:
                    answerSteps[2] = 4;
                    setupNextRound();
                    break;
                case 3260:
                    answerSteps[0] = 4;
                    questionId = 3261;
                    handler.postDelayed(new FeatureStep(this, 7), 200);

                    System.out.println("!!! dynamicQuestionPart6c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3261:
                    answerSteps[1] = 11;
                    questionId = 3262;
                    handler.postDelayed(new FeatureStep(this, 18), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3262:
                    answerSteps[2] = 11;
                    setupNextRound();
                    break;
                case 3270:
                    answerSteps[0] = 4;
                    questionId = 3271;
                    handler.postDelayed(new StyleAnswerStep(this, 21), 200);

                    System.out.println("!!! dynamicQuestionPart7c_playVO");
                    if ( !secondStepDone ) {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3271:
                    answerSteps[1] = 11;
                    questionId = 3272;
                    handler.postDelayed(new AnswerStepRunnable(this, 2), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3272:
                    answerSteps[2] = 11;
                    setupNextRound();
                    break;
                case 370:
                    answerPart370 = 3;
                    startSecondPhase();
                    break;
            }
        } else {
            System.out.println("!!! qType1AnsClicked, qType01A04");
            if ( questionId == 370 ) {
                answerPart370 = 4;
                startSecondPhase();
            }
        }
    }

      public int section5Answer;
      public int section5Selected;
      public int section3Answer;
      public int section3Selected;
      public LottieAnimationView playingAnimation;
      public int missedStyleCount;
      public int styleReviewIndex;
      public int periodSelected;
      public int submitState;
      public TextView subtitleText;
      public RelativeLayout periodLayout;
      public ImageView statusImage;
      public Button retryButton;
      public TextView timerText;
      public int tempoSelected;
      public boolean isAnswering;
      public boolean readyForNext;
      public final int questionLimit;
      public final int repeatLimit;
      public final int layoutOffset;
      public final int[] dynamicsAnswers;
      public final int[] dynamicsSelected;
      public final int[] tempoAnswers;
      public final int[] periodAnswers;
      public final int[] styleOptions;
      public final int[] styleSelected;
      public final int[][] styleResults;
      public int styleResultCount;
      public final int[] missedStyles;
      public int playIndex;

      public void startSection(View view) {
            // The button is disabled before any audio work so a second tap cannot start the
            // section twice.
            sectionStartButton.setEnabled(false);
            sectionStartButton.setClickable(false);
            isAnswering = true;
            MediaPlayer introPlayer = this.introPlayer;
            // An instruction clip that is still playing is reset so it does not sound over the
            // question clip.
            if (introPlayer != null && introPlayer.isPlaying()) {
                  System.out.println("!!! stop instruction will press start");
                  this.introPlayer.reset();
            }
            introLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);
            // With no selections counted, the clip plays first. Otherwise the question is
            // dispatched at once without audio.
            if(ExamConstants.selectedCount==0) {
                  instructionText.setText(getString(R.string.play_music_once));
                  playMusicAnimation.playAnimation();

                  // questionNo is 1-based, so question 1 reads index 0. Grade 4 uses its own list,
                  // and every other grade level uses the grade 5 list.
                  playAsset(ExamConstants.gradeLevel == 4
                          ? FeatureG45.abrsm4ClipFiles[questionNo - 1]
                          : FeatureG45.abrsm5ClipFiles[questionNo - 1]);
                  // playAsset prepares synchronously, so the duration is known here. Step 28 is
                  // scheduled that many milliseconds later; a 12000 ms clip schedules it 12 s out.
                  int i = delayMillis = answerPlayer.getDuration();
                  handler.postDelayed(new FeatureG45Step(this, 28), i);
            }else {
                  System.out.println("!!! temp stop playSong()");
                  dispatchQuestion();
            }
      }

      /**
       * Plays an asset clip through answerPlayer, replacing any previous player. The clip is
       * prepared synchronously and started at once. On failure the error is only printed and the
       * new player stays unprepared.
       */
      public final void playAsset(String str) {
            MediaPlayer answerPlayer = this.answerPlayer;
            // The old player is released first so only one asset player holds native resources at
            // a time.
            if (answerPlayer != null) answerPlayer.release();
            this.answerPlayer = new MediaPlayer();
            this.answerPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor openfd = AssetLoader.openAssetFromParts(
                    new StringBuilder(), ExamConstants.voiceRootPath, str, ExamConstants.interstitialAd);
            try {
                  this.answerPlayer.setDataSource(openfd.getFileDescriptor(), openfd.getStartOffset(), openfd.getLength());
                  this.answerPlayer.prepare();
                  this.answerPlayer.start();
                  openfd.close();
            } catch (Exception e) {
                  System.out.println("!!! MediaPlayer2 Exception: " + e.toString() + ", " + str);
            }
            this.answerPlayer.setOnCompletionListener(this);
      }

      /**
       * MediaPlayer.create returns an already prepared player, or null if the resource cannot be
       * opened. This method starts playback itself.
       */
      public final void playResourceClip(int i) {
            clipPlayer = MediaPlayer.create(this, i);
            clipPlayer.setOnPreparedListener(this);
            clipPlayer.setOnCompletionListener(this);
            clipPlayer.start();
      }

      /**
       * Each call adds 5000 in section 1 and 4000 in every other section, so the tolerance grows
       * with every call. For example, three calls in section 2 add 12000.
       */
      public final void addTolerance() {
            this.mcQuestionTolerance = this.mcQuestionTolerance + (ExamConstants.sectionNumber == 1 ? 5000L : 4000L);
            PrintStream printStream = System.out;
            DebugLog.printValue(new StringBuilder("!!! mcQuestionTolerance: "), this.mcQuestionTolerance, printStream);
      }

      public final void evaluateAnswers() {
            submitState = 1;
            int answerMode = this.answerMode;
            // Only modes 6 and 7 do more work; any other mode only sets submitState.
            if (answerMode == 6) {
                  evaluateCharacterAnswers();
            } else if (answerMode == 7) {
                  resetAnswerInput();
                  answerPanel.setVisibility(View.GONE);
                  int[] dimensions = {3, 2};
                  Class type = int.class;
                  // Each row holds a chosen style and whether it matched an expected one
                  int[][] selections = (int[][]) Array.newInstance(type, dimensions);
                  styleResultCount = 0;
                  // Each row holds an expected style code and whether it was found
                  int[][] expectedStyles = (int[][]) Array.newInstance(type, 3, 2);
                  int[] periodAnswers = this.periodAnswers;
                  // Expected style codes pack the period into the hundreds. With periodAnswers =
                  // {2, 3, 5, 7} the codes are 203, 205 and 207, so styleSelected must hold values
                  // in the same packed form to match.
                  int periodBase = periodAnswers[0] * 100;
                  int[] expected0 = expectedStyles[0];
                  expected0[0] = periodAnswers[1] + periodBase;
                  int[] expected1 = expectedStyles[1];
                  expected1[0] = periodAnswers[2] + periodBase;
                  int[] expected2 = expectedStyles[2];
                  expected2[0] = periodAnswers[3] + periodBase;
                  expected0[1] = 0;
                  expected1[1] = 0;
                  expected2[1] = 0;

                  int[][] styleResults = this.styleResults;
                  // Both tables are reset on every submit, and -1 marks an empty row. styleResults
                  // is a field and would otherwise keep rows from the previous submit.
                  for (int row = 0; row < 3; row++) {
                        int[] selection = selections[row];
                        selection[0] = -1;
                        selection[1] = 0;
                        int[] result = styleResults[row];
                        result[0] = -1;
                        result[1] = 0;
                  }

                  int[] styleSelected = this.styleSelected;
                  for (int choice = 0; choice < 3; choice++) {
                        // Slots 0 to 2 are tested against the expected codes before styleOptions.
                        // Slots 3 to 5 are tested only against styleOptions. A choice that matches
                        // nothing keeps -1 and is left out of styleResults.
                        for (int slot = 0; slot < 6; slot++) {
                              int[] styleOptions = this.styleOptions;
                              int picked = styleSelected[choice];
                              if (slot < 3) {
                                    int[] expected = expectedStyles[slot];
                                    // A hit also flags the expected row, and that flag only ever
                                    // goes from 0 to 1. Several choices hitting the same code
                                    // still leave it counted once as found.
                                    if (picked == expected[0]) {
                                          int[] selection = selections[choice];
                                          selection[0] = picked;
                                          selection[1] = 1;
                                          expected[1] = 1;
                                    } else if (picked == styleOptions[slot]) {
                                          int[] selection = selections[choice];
                                          selection[0] = picked;
                                          selection[1] = 0;
                                    }
                              } else if (picked == styleOptions[slot]) {
                                    int[] selection = selections[choice];
                                    selection[0] = picked;
                                    selection[1] = 0;
                              }
                        }
                  }

                  missedStyleCount = 0;
                  styleReviewIndex = 0;
                  // Expected codes that no choice hit are copied into missedStyles in slot order,
                  // so there are at most three entries.
                  for (int slot = 0; slot < 3; slot++) {
                        int[] expected = expectedStyles[slot];
                        if (expected[1] == 0) {
                              int count = missedStyleCount;
                              missedStyles[count] = expected[0];
                              missedStyleCount = count + 1;
                        }
                  }
                  missedStyleCount = 0;

                  // Matched selections first, then the other chosen styles
                  for (int choice = 0; choice < 3; choice++) {
                        int[] selection = selections[choice];
                        int matched = selection[1];
                        if (matched == 1) {
                              int index = styleResultCount;
                              int[] result = styleResults[index];
                              result[0] = selection[0];
                              result[1] = matched;
                              styleResultCount = index + 1;
                        }
                  }
                  // Unmatched choices still at -1 picked nothing recognised and are skipped. This
                  // means styleResultCount can end below 3, which fails the full-marks test.
                  for (int choice = 0; choice < 3; choice++) {
                        int[] selection = selections[choice];
                        int matched = selection[1];
                        if (matched == 0) {
                              int picked = selection[0];
                              if (picked != -1) {
                                    int index = styleResultCount;
                                    int[] result = styleResults[index];
                                    result[0] = picked;
                                    result[1] = matched;
                                    styleResultCount = index + 1;
                              }
                        }
                  }

                  // The review's steps and its answer layout count the sorted rows as these.
                  choiceOrderX3 = styleChoiceCount = styleResultCount;
                  // The loop advances only through the index that printAndAdvance returns, so that
                  // helper must return a larger index or this loop never ends.
                  for (int i = 0; i < 3; ) {
                        PrintStream out = System.out;
                        i = StringHelpers.printAndNext(new StringBuilder("!!! ansSelected STYLE: "), styleSelected[i], out, i, 1);
                  }
                  playVoiceClip(FeatureG45.partD3ClipFiles[14]);
                  initVoiceDelay(0);
                  // Matched rows are copied into styleResults before unmatched ones, so a matched
                  // third row means all three rows matched. With a count of 3 and the period
                  // check, this is the full-marks test.
                  if (periodSelected == periodAnswers[0] && styleResultCount == 3 && styleResults[2][1] == 1) {
                        System.out.println("!!! handle all correct here");
                        allCorrect = true;
                        hintText.setText(getString(R.string.feature_section_07));
                        showAllCorrect();
                  } else {
                        showAnswerFeedback(7, 0);
                  }
                  // The follow-up step waits delayMillis, which holds whatever was last stored
                  // there, such as the clip duration taken in startSection.
                  handler.postDelayed(new FeatureStep(this, 3), delayMillis);
            }
      }

      /**
       * Shows the review for one section. When every compared answer matches, it returns early
       * through handleCorrectAnswer and sets no review labels.
       */
      public final void showAnswerFeedback(int section, int variant) {
            PrintStream out = System.out;
            out.println("!!! answer_setQusetionAnimation");
            if (section == 2) {
                  this.hintText.setText(getString(R.string.feature_section_02));
                  ScaledActivity.setRelativeTextLayout(hintText2, 57, 78, 0, 0, 0);
                  hintText2.setText(getString(R.string.feature_section_02));
                  ScaledActivity.setRelativeTextLayout(hintText3, 48, 186, 0, 0, 0);
                  hintText3.setText(getString(R.string.wrong_ans_msg13));
                  ScaledActivity.setRelativeTextLayout(answerText1, 48, 300, 0, 0, 0);
                  ScaledActivity.setRelativeTextLayout(answerText2, 48, 561, 0, 0, 0);
                  ScaledActivity.setRelativeTextLayout(answerText3, 48, 822, 0, 0, 0);
                  int[] selected = this.dynamicsSelected;
                  int[] answers = this.dynamicsAnswers;
                  // answers[0] is not compared here; answers[k] is checked against selected[k-1].
                  // Variants 1 to 3 review two rows and fall through to hide the bottom bar.
                  // Variants 4 to 7 review three rows, show the bar and return. Any other variant
                  // returns with the screen unchanged.
                  switch (variant) {
                        case 1:
                              if (answers[1] == selected[0] && answers[2] == selected[1]) {
                                    showAllCorrect();
                                    return;
                              }
                              setAnswerButtonText(21, selected[0], ans01Play01Button);
                              setAnswerButtonText(21, answers[1], ans01Corr01Button);
                              setAnswerButtonText(22, selected[1], ans01Play02Button);
                              setAnswerButtonText(22, answers[2], ans01Corr02Button);
                              answerText1.setText(getString(R.string.feature_g45_dynamic_answer_01_grey));
                              answerText2.setText(getString(R.string.feature_g45_dynamic_answer_02_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(ans01Play01Button);
                              } else {
                                    markCorrect(ans01Play01Button, ans01Corr01Button);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(ans01Play02Button);
                              } else {
                                    markCorrect(ans01Play02Button, ans01Corr02Button);
                              }
                              break;
                        case 2:
                              if (answers[1] == selected[0] && answers[2] == selected[1]) {
                                    showAllCorrect();
                                    return;
                              }
                              setAnswerButtonText(21, selected[0], ans01Play01Button);
                              setAnswerButtonText(21, answers[1], ans01Corr01Button);
                              setAnswerButtonText(22, selected[1], ans01Play02Button);
                              setAnswerButtonText(22, answers[2], ans01Corr02Button);
                              answerText1.setText(getString(R.string.feature_g45_dynamic_answer_01_grey));
                              answerText2.setText(getString(R.string.feature_g45_dynamic_answer_03_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(ans01Play01Button);
                              } else {
                                    markCorrect(ans01Play01Button, ans01Corr01Button);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(ans01Play02Button);
                              } else {
                                    markCorrect(ans01Play02Button, ans01Corr02Button);
                              }
                              break;
                        case 3:
                              if (answers[1] == selected[0] && answers[2] == selected[1]) {
                                    showAllCorrect();
                                    return;
                              }
                              // Variant 3 passes 22 for both rows, where variants 1 and 2 pass 21
                              // for the first row and 22 for the second.
                              setAnswerButtonText(22, selected[0], ans01Play01Button);
                              setAnswerButtonText(22, answers[1], ans01Corr01Button);
                              setAnswerButtonText(22, selected[1], ans01Play02Button);
                              setAnswerButtonText(22, answers[2], ans01Corr02Button);
                              answerText1.setText(getString(R.string.feature_g45_dynamic_answer_02_grey));
                              answerText2.setText(getString(R.string.feature_g45_dynamic_answer_03_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(ans01Play01Button);
                              } else {
                                    markCorrect(ans01Play01Button, ans01Corr01Button);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(ans01Play02Button);
                              } else {
                                    markCorrect(ans01Play02Button, ans01Corr02Button);
                              }
                              break;
                        case 4:
                              // Variants 4 to 7 also compare the third row, so all three rows must
                              // match for the early return.
                              if (answers[1] == selected[0] && answers[2] == selected[1] && answers[3] == selected[2]) {
                                    showAllCorrect();
                                    return;
                              }
                              setAnswerButtonText(23, selected[0], ans01Play01Button);
                              setAnswerButtonText(23, answers[1], ans01Corr01Button);
                              setAnswerButtonText(24, selected[1], ans01Play02Button);
                              setAnswerButtonText(24, answers[2], ans01Corr02Button);
                              setAnswerButtonText(24, selected[2], ans01Play03Button);
                              setAnswerButtonText(24, answers[3], ans01Corr03Button);
                              answerText1.setText(getString(R.string.feature_g45_dynamic_answer_04a_grey));
                              answerText2.setText(getString(R.string.feature_g45_dynamic_answer_04b_grey));
                              answerText3.setText(getString(R.string.feature_g45_dynamic_answer_04c_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(ans01Play01Button);
                              } else {
                                    markCorrect(ans01Play01Button, ans01Corr01Button);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(ans01Play02Button);
                              } else {
                                    markCorrect(ans01Play02Button, ans01Corr02Button);
                              }
                              if (answers[3] != selected[2]) {
                                    markWrong(ans01Play03Button);
                              } else {
                                    markCorrect(ans01Play03Button, ans01Corr03Button);
                              }
                              setBottomVisibility(View.VISIBLE);
                              return;
                        case 5:
                              if (answers[1] == selected[0] && answers[2] == selected[1] && answers[3] == selected[2]) {
                                    showAllCorrect();
                                    return;
                              }
                              setAnswerButtonText(23, selected[0], ans01Play01Button);
                              setAnswerButtonText(23, answers[1], ans01Corr01Button);
                              setAnswerButtonText(25, selected[1], ans01Play02Button);
                              setAnswerButtonText(25, answers[2], ans01Corr02Button);
                              setAnswerButtonText(23, selected[2], ans01Play03Button);
                              setAnswerButtonText(23, answers[3], ans01Corr03Button);
                              answerText1.setText(getString(R.string.feature_g45_dynamic_answer_04a_grey));
                              answerText2.setText(getString(R.string.feature_g45_dynamic_answer_04b_grey));
                              answerText3.setText(getString(R.string.feature_g45_dynamic_answer_04c_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(ans01Play01Button);
                              } else {
                                    markCorrect(ans01Play01Button, ans01Corr01Button);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(ans01Play02Button);
                              } else {
                                    markCorrect(ans01Play02Button, ans01Corr02Button);
                              }
                              if (answers[3] != selected[2]) {
                                    markWrong(ans01Play03Button);
                              } else {
                                    markCorrect(ans01Play03Button, ans01Corr03Button);
                              }
                              setBottomVisibility(View.VISIBLE);
                              return;
                        case 6:
                              if (answers[1] == selected[0] && answers[2] == selected[1] && answers[3] == selected[2]) {
                                    showAllCorrect();
                                    return;
                              }
                              setAnswerButtonText(23, selected[0], ans01Play01Button);
                              setAnswerButtonText(23, answers[1], ans01Corr01Button);
                              setAnswerButtonText(24, selected[1], ans01Play02Button);
                              setAnswerButtonText(24, answers[2], ans01Corr02Button);
                              setAnswerButtonText(25, selected[2], ans01Play03Button);
                              setAnswerButtonText(25, answers[3], ans01Corr03Button);
                              answerText1.setText(getString(R.string.feature_g45_dynamic_answer_04a_grey));
                              answerText2.setText(getString(R.string.feature_g45_dynamic_answer_04b_grey));
                              answerText3.setText(getString(R.string.feature_g45_dynamic_answer_04c_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(ans01Play01Button);
                              } else {
                                    markCorrect(ans01Play01Button, ans01Corr01Button);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(ans01Play02Button);
                              } else {
                                    markCorrect(ans01Play02Button, ans01Corr02Button);
                              }
                              if (answers[3] != selected[2]) {
                                    markWrong(ans01Play03Button);
                              } else {
                                    markCorrect(ans01Play03Button, ans01Corr03Button);
                              }
                              setBottomVisibility(View.VISIBLE);
                              return;
                        case 7:
                              if (answers[1] == selected[0] && answers[2] == selected[1] && answers[3] == selected[2]) {
                                    showAllCorrect();
                                    return;
                              }
                              setAnswerButtonText(23, selected[0], ans01Play01Button);
                              setAnswerButtonText(23, answers[1], ans01Corr01Button);
                              setAnswerButtonText(25, selected[1], ans01Play02Button);
                              setAnswerButtonText(25, answers[2], ans01Corr02Button);
                              setAnswerButtonText(25, selected[2], ans01Play03Button);
                              setAnswerButtonText(25, answers[3], ans01Corr03Button);
                              answerText1.setText(getString(R.string.feature_g45_dynamic_answer_04a_grey));
                              answerText2.setText(getString(R.string.feature_g45_dynamic_answer_04b_grey));
                              answerText3.setText(getString(R.string.feature_g45_dynamic_answer_04c_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(ans01Play01Button);
                              } else {
                                    markCorrect(ans01Play01Button, ans01Corr01Button);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(ans01Play02Button);
                              } else {
                                    markCorrect(ans01Play02Button, ans01Corr02Button);
                              }
                              if (answers[3] != selected[2]) {
                                    markWrong(ans01Play03Button);
                              } else {
                                    markCorrect(ans01Play03Button, ans01Corr03Button);
                              }
                              setBottomVisibility(View.VISIBLE);
                              return;
                        default:
                              return;
                  }
            } else {
                  // Single answer layout: one "your answer" button beside one correct answer button
                  ScaledActivity.setRelativeTextLayout(hintText2, 57, 87, 0, 0, 0);
                  ScaledActivity.setRelativeTextLayout(hintText3, 48, 198, 0, 0, 0);
                  hintText3.setText(getString(R.string.wrong_ans_msg11));
                  ScaledActivity.setRelativeTextLayout(answerText1, 48, 336, 0, 0, 0);
                  ScaledActivity.setButtonLayoutTextSize(ans01Play01Button, 51, 447, 0, 684, 156);
                  ScaledActivity.setButtonLayoutTextSize(ans01Corr01Button, 51, 447, 0, 684, 156);
                  ScaledActivity.applyRedBackground(this, ans01Play01Button, 105.0F);
                  ScaledActivity.applyOrangeBackground(this, ans01Corr01Button, 105.0F);
                  ans01Play01Button.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                  // Padding follows the screen scale. At scale 1.5 the left padding is 90 and the
                  // right is 127, because the int cast drops the .5.
                  ans01Play01Button.setPadding((int) (ScaledActivity.scale * 60.0F), 0, (int) (ScaledActivity.scale * 85.0F), 0);
                  ans01Corr01Button.setCompoundDrawables(correctAnswerIcon, null, null, null);
                  ans01Corr01Button.setPadding((int) (60.0F * ScaledActivity.scale), 0, (int) (ScaledActivity.scale * 85.0F), 0);
                  answerText2.setVisibility(View.GONE);
                  answerText3.setVisibility(View.GONE);
                  ans01Play02Button.setVisibility(View.GONE);
                  ans01Play03Button.setVisibility(View.GONE);
                  ans01Corr02Button.setVisibility(View.GONE);
                  ans01Corr03Button.setVisibility(View.GONE);
                  // Sections 3, 4 and 5 mark only the wrong button, because a match has already
                  // returned through handleCorrectAnswer.
                  if (section == 3) {
                        // Sections 3 and 5 clear the hint, since it may hold text from an earlier
                        // review.
                        answerText1.setText("");
                        if (thirdRowTimestamp == answer33) {
                              hintText.setText(getString(R.string.feature_section_03));
                              showAllCorrect();
                              return;
                        }
                        hintText2.setText(getString(R.string.feature_section_03));
                        setAnswerButtonText(3, answer33, ans01Play01Button);
                        setAnswerButtonText(3, thirdRowTimestamp, ans01Corr01Button);
                        markWrong(ans01Play01Button);
                  } else if (section == 4) {
                        // Variant 1 uses the first tempo hint and any other variant uses the
                        // second. The tempo answer is read from tempoAnswers[1], not index 0.
                        answerText1.setText(getString(variant == 1 ? R.string.feature_g45_tempo_answer_01_grey_text
                                : R.string.feature_g45_tempo_answer_02_grey_text));
                        if (tempoAnswers[1] == answer34) {
                              out.println("!!! tempo correct");
                              hintText.setText(getString(R.string.feature_section_04));
                              showAllCorrect();
                              return;
                        }
                        out.println("!!! tempo wrong");
                        hintText2.setText(getString(R.string.feature_section_04));
                        setAnswerButtonText(4, answer34, ans01Play01Button);
                        setAnswerButtonText(4, tempoAnswers[1], ans01Corr01Button);
                        markWrong(ans01Play01Button);
                  } else if (section == 5) {
                        answerText1.setText("");
                        if (thirdRowVolume == answer35) {
                              hintText.setText(getString(R.string.feature_section_05));
                              showAllCorrect();
                              return;
                        }
                        hintText2.setText(getString(R.string.feature_section_05));
                        setAnswerButtonText(5, answer35, ans01Play01Button);
                        setAnswerButtonText(5, thirdRowVolume, ans01Corr01Button);
                        markWrong(ans01Play01Button);
                  } else {
                        // Section 7 marks each button right or wrong and shows the answer panel.
                        // Other sections reaching this branch only get the single-answer layout.
                        // Both cases return before the final setBottomVisibility call.
                        if (section == 7) {
                              hintText2.setText(getString(R.string.feature_section_07));
                              answerText1.setText(getString(R.string.feature_g45_period_grey_text));
                              answerText1.setVisibility(View.VISIBLE);
                              setAnswerButtonText(6, periodSelected, ans01Play01Button);
                              setAnswerButtonText(6, periodAnswers[0], ans01Corr01Button);
                              if (periodSelected != periodAnswers[0]) {
                                    markWrong(ans01Play01Button);
                              } else {
                                    markCorrect(ans01Play01Button, ans01Corr01Button);
                              }
                              setBottomVisibility(View.GONE);
                              answerPanel.setVisibility(View.VISIBLE);
                              periodLayout.setVisibility(View.VISIBLE);
                        }
                        return;
                  }
            }
            // Reached by sections 3, 4 and 5 after a wrong answer, and by section 2 variants 1 to
            // 3.
            setBottomVisibility(View.GONE);
      }

    public LottieAnimationView listenAnimation;
    public LottieAnimationView hintAnimation;
    public RelativeLayout overlayPanel;
    public ImageView questionImage;
    public TextView secondCounterText;
    public TextView thirdCounterText;
    public ImageView reviewImage;
    public boolean keepTimerRunning;
    public final int fixedCountFirst;
    public final int fixedCountSecond;
    public final int fixedCountThird;
    public final int fixedCountFourth;
    public final int[] choiceFlagsValues;
    public boolean wasPaused;

    public final void showAllCorrect() {
        hintText.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        hintAnimation.playAnimation();
    }

    /**
     * Every new type 3 question restarts at step 33 with answer33 cleared.
     */
    public final void startQuestion() {
        questionId = 33;
        answer33 = 0;
        playVoiceClip(FeatureG45.audioFileNames[0]);
        initVoiceDelay(0);
        // The 200 ms delay lets the voice clip start before the next step runs.
        handler.postDelayed(new AnswerStepRunnable(this, 13), 200L);
    }

    public final void showDeductStars(int n) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
        switch (n) {
            // Cases use arrow labels and never fall through. If a case block ends without
            // returning, flow continues to scheduleDelayedCheck() after the switch.
            case 1 -> {
                // When errorMessage is "1" and isFirstLaunch is false, the flag is set and the
                // repeat clip plays. The next step waits for that clip's duration.
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    markFirstPlayDone();
                    playVoiceClip("partCRepeat1.mp3");
                    handler.postDelayed(new FeatureG45Step6(this, 11), introPlayer.getDuration());
                    return;
                }
                if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    // This branch plays the clip only about 30% of the time. In the other cases it
                    // falls through to scheduleDelayedCheck().
                    if (Math.random() > 0.7) {
                        playVoiceClip("partCRepeat1.mp3");
                        handler.postDelayed(new FeatureG45Step6(this, 12), introPlayer.getDuration());
                        return;
                    }
                } else if (ExamConstants.errorMessage.equals("1")) {
                    return;
                }
            }
            case 2 -> {
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    markFirstPlayDone();
                    playVoiceClip("partCRepeat1.mp3");
                    // Cases 2 and 3 wait an extra 500 ms beyond the clip length. Case 1 waits for
                    // the clip length only.
                    handler.postDelayed(new FeatureG45Step6(this, 13), introPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playVoiceClip("partCRepeat1.mp3");
                        handler.postDelayed(new FeatureG45Step6(this, 14), introPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.errorMessage.equals("1")) {
                    return;
                }
            }
            case 3 -> {
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    markFirstPlayDone();
                    playVoiceClip("partCTimeCheck0.mp3");
                    handler.postDelayed(new FeatureG45Step6(this, 15), introPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playVoiceClip("partCTimeCheck0.mp3");
                        handler.postDelayed(new FeatureG45Step6(this, 16), introPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.errorMessage.equals("1")) {
                    return;
                }
            }
            case 4 -> System.out.println("!!! playDeductScoreVO, case 4");
            // Any n outside 1 to 4 returns without scheduling the delayed check.
            default -> {
                return;
            }
        }
        scheduleDelayedCheck();
    }

    public final void setChoiceListeners() {
        choiceButton1.setOnTouchListener(this);
        choiceButton2.setOnTouchListener(this);
        choiceButton3.setOnTouchListener(this);
        answerButton42.setOnTouchListener(this);
        answerButton5.setOnTouchListener(this);
        answerButton6.setOnTouchListener(this);
        answerButton7.setOnTouchListener(this);
        answerButton8.setOnTouchListener(this);
        answerButton9.setOnTouchListener(this);
    }

    public final void generateMultipleChoice() {
        System.out.println("!!! generateMC");
        // Grade 4 uses answer mode 6 and every other grade uses 7. Both are turned into titles for
        // the description text below.
        answerMode = (ExamConstants.gradeLevel == 4) ? 6 : 7;

        // When the current question type has nothing left, move to the first type that still has questions
        if ((userAnswers[0] == 0 && questionType == 2)
                || (thirdRowTimestamp == 0 && questionType == 3)
                || (choiceFlagsValues[0] == 0 && questionType == 4)
                || (thirdRowVolume == 0 && questionType == 5)) {
            // Type 6 has no count checked here, so it stays as type 6 rather than being moved.
            if (questionType != 6) {
                // Types are tried in order 2 to 5 and the first one with questions left wins.
                // Setting i to -1 makes the next ++i give 0, which ends the loop.
                for (int i = 2; i != 0; ++i) {
                    if ((i == 2 && userAnswers[0] != 0) || (i == 3 && thirdRowTimestamp != 0) || (i == 4 && choiceFlagsValues[0] != 0) || (i == 5 && thirdRowVolume != 0)) {
                        questionType = i;
                        i = -1;
                    }
                }
            } else {
                questionType = 6;
            }
        }

        String questionTypeName = getSectionTitle(questionType);
        String answerModeName = getSectionTitle(answerMode);
        // The description is built from three string resources, with the question-type title and
        // the answer-mode title placed between them.
        String descriptionMsg = getString(R.string.feature_g4to7_description_01a) + questionTypeName + getString(R.string.feature_g4to7_description_01b) + answerModeName + getString(R.string.feature_g4to7_description_01c);
        descriptionText.setText(descriptionMsg);

        handler.postDelayed(new FeatureG45Sequence(this, 7), 200L);
        // With autoAdvance on, the first question clip plays. The follow-up step is delayed by
        // introPlayer's duration.
        if (autoAdvance) {
            playVoiceClip(partDQuestionFiles[0]);
            handler.postDelayed(new FeatureG45Sequence(this, 17), introPlayer.getDuration());
        }
    }

    public final void animateAnswerButton(int n, int n2) {
        System.out.println("!!! buttonAns1In");
        // Each call replaces the previous animator, which slides answerButton1 along X from n to
        // n2 over 100 ms.
        fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", n, n2);
        fadeInAnimator.setDuration(100L);
        fadeInAnimator.start();
    }

    /**
     * The attempt counter resets for every new question.
     */
    public final void dispatchQuestion() {
        attemptCount = 0;
        switch (questionType) {
            case 2 -> {
                System.out.println("!!! dynamicQuestion");
                // For type 2, userAnswers[0] selects one of seven sequences. Any other value
                // starts nothing.
                switch (userAnswers[0]) {
                    case 1 -> startSequence210();
                    case 2 -> startSequence220();
                    case 3 -> startSequence230();
                    case 4 -> startSequence240();
                    case 5 -> startSequence250();
                    case 6 -> startSequence260();
                    case 7 -> startSequence270();
                }
            }
            case 3 -> startQuestion();
            case 4 -> playQuestionAudio();
            case 5 -> playIntroAudio();
            case 6 -> shuffleChoices();
        }
    }

    public void allDoneClose(View view) {
        allDoneLayout.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View view) {
        // The players are released before leaving for the store, since onPause runs only after the
        // new activity starts.
        this.releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        buyMoreLayout.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    public void listenAgain(View view) {
        System.out.println("!!! listenAgain");
        answerContainer.setVisibility(View.GONE);
        questionLayout.setVisibility(View.VISIBLE);
        listenAnimation.playAnimation();
        animationDuration = 500;
        // questionNo is 1-based, so question 1 reads index 0. The grade picks the clip list.
        String fileName = (ExamConstants.gradeLevel == 4) ? abrsm4ClipFiles[questionNo - 1] : abrsm5ClipFiles[questionNo - 1];
        playAsset(fileName);
        // The next step is delayed by answerPlayer's duration, so it runs once that clip has had
        // time to play.
        delayMillis = answerPlayer.getDuration();
        handler.postDelayed(new FeatureG45Step6(this, 25), delayMillis);
    }

    public void nextQuestion(View view) {
        // Both buttons are disabled first so a second tap can't start another activity before
        // finish() runs.
        nextQuesButton.setClickable(false);
        tryAgainButton.setClickable(false);
        int nextQuesNo = ExamConstants.maxScore + 1;
        Intent intent;
        // Leave for the question list once the next question is beyond what is unlocked
        if (!ExamConstants.isFinished && nextQuesNo > 3 && !ExamConstants.isInitialized
                || ExamConstants.isInitialized && nextQuesNo > 18
                || !ExamConstants.isCorrectionMode && nextQuesNo > 18
                || !ExamConstants.isCorrectionMode && nextQuesNo > 33) {
            this.releasePlayers();
            intent = new Intent(this, SelectQuestion.class);
        } else if (nextQuesNo <= 48) {
            // A maxScore below 0 would give a question number of 0 or less, so it is clamped to 1.
            if (nextQuesNo <= 0) {
                ExamConstants.maxScore = 1;
            } else {
                ExamConstants.maxScore = nextQuesNo;
            }
            System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
            intent = new Intent(this, FeatureG45.class);
        } else {
            this.releasePlayers();
            intent = new Intent(this, SelectQuestion.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void nextSection(View view) {
        System.out.println("!!! nextSection");
        showDeductScoreReason();
    }

    @Override
    public final void onBackPressed() {
        // The question list is always started explicitly, so leaving returns there and not to
        // whatever activity lies below.
        super.onBackPressed();
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        this.startActivity(new Intent(this, SelectQuestion.class));
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.release();
        } else if (mediaPlayer == clipPlayer) {
            mediaPlayer.release();
            clipPlayer = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! FeatureG45, onDestroy");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // When keepTimerRunning is set, the playing-time count continues through the pause.
        if (!keepTimerRunning) {
            LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        }
        // onResume reads this flag to decide whether to restart the question.
        wasPaused = true;
        releasePlayers();
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Playback begins only after asynchronous preparation has finished.
        mediaPlayer.start();
    }

    @Override
    public final void onResume() {
        // When the activity returns from a pause while no result is showing, it is relaunched
        // fresh, because onPause released the players. super.onResume() must still run, or Android
        // throws.
        if (wasPaused && resultPanel.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            this.startActivity(new Intent(this, FeatureG45.class));
            this.overridePendingTransition(0, 0);
            this.finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        handler.postDelayed(new AnswerStepTask(this, 26), 500L);
    }

    public void popupConfirm(View view) {
        // maxScore holds the current question number (nextQuestion adds 1 to it), so setting it to
        // 1 starts again from the first question.
        ExamConstants.maxScore = 1;
        startActivity(new Intent(this, FeatureG45.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void returnMenu(View view) {
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        this.startActivity(new Intent(this, SelectQuestion.class));
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public void sectionVOon(View view) {
        LocalDataHelper.setLoginFlag(this, "Feature");
        LocalDataHelper.loadVO(this);
        voiceOnImage.setVisibility(View.VISIBLE);
        arrowButton.setVisibility(View.GONE);
    }

    public void showResult(View view) {
        System.out.println("!!! showResultlistenAgain");
        showDeductScoreReason();
    }

    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(analytics, "Examplesoft_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        this.releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        this.releasePlayers();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View view) {
        // Relaunching this activity reloads the same question, because maxScore is left unchanged.
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        startActivity(new Intent(this, FeatureG45.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Answer review: a wrong pick is shown in red, and a right pick in orange with the separate
     * correct-answer button hidden, since the pick already shows it.
     */
    public final void markWrong(Button yourAnswer) {
        applyRedBackground(this, yourAnswer, 105);
    }

    public final void markCorrect(Button yourAnswer, Button correctAnswer) {
        applyOrangeBackground(this, yourAnswer, 105);
        correctAnswer.setVisibility(View.INVISIBLE);
    }

    // Style answers are taken again from the start: no pick is locked in.
    public final void resetAnswerInput() {
        answered = false;
        answerPanel.clearAnimation();
    }

    // The dynamics review is over: it ends as the review's other paths end, with the character
    // question's scoring.
    public static void finishAnswerReview(FeatureG45 activity) {
        onDynamicAnswerEnd(activity);
    }

    // The listening animation was cancelled; it leaves the screen.
    public final void displayClapCueMarker() {
        playMusicAnimation.setVisibility(View.GONE);
    }
}
