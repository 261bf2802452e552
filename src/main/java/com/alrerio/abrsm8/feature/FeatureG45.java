package com.alrerio.abrsm8.feature;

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

import analytics.AnalyticsTracker;

import app.feature.steps.DynamicAnswerStepTask;
import app.feature.steps.FeatureG45Sequence;

/**
 * The activity is its own listener for media player preparation, completion and touch events.
 * Steps are chained by posting runnables to handler rather than by blocking.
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
    public BottomNavigationView navigation;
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
    public TableRow tableRow;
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
    public final int[] userAnswers;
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
    public static void playSegmentOne(FeatureG45 activity) {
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
    public static void playSegmentTwo(FeatureG45 activity) {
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
    public static void playSegmentThree(FeatureG45 activity) {
        String fileName;
        if (ExamConstants.partNumber == 1) {
            int answer = activity.userAnswers[3];
            // Answers 7 and 8 map to indices 35 and 36 (dynamics7.mp3, dynamics8.mp3). Answer 11
            // shares index 37 with playSegmentTwo, and any other value plays nothing.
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

}
