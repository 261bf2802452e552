package com.alrerio.abrsm8.sing;

import helpers.StringHelpers;

import app.ui.AssetLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioTrack;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.store.Store;
import com.facebook.c0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.analytics.AnalyticsTracker;
import app.audio.AudioPlayer;
import app.audio.paths.DebugLog;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.download.QuestionDownloadTask;
import app.feature.steps.SequenceUtil;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.sing.feedback.FollowUpStep;
import app.sing.feedback.SingStepRunnable;
import app.sing.feedback.VoiceFeedbackTask2;
import app.sing.feedback.VoiceHintTask;
import app.sing.feedback.VoiceStep;
import audio.AudioBuffer;
import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.RhythmTrack;
import audio.SoundSequence;
import audio.WaveAnalyzer;
import app.audio.Calc;
import app.audio.paths.ActivityCallbacks;
import display.WindowUtils;
import fonts.FontLoader;
import pitch.PitchMath;
import util.StringUtil;

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

/**
 * Activity that serves as the prepared and completion listener for its MediaPlayer instances. All
 * registered players report through the same two callbacks, so the MediaPlayer argument is the
 * only way to tell which player fired.
 */
public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Every static field below belongs to the class, not to an instance. Each one lasts until the
     * process dies, so it carries its last value into any later or recreated instance of this
     * activity. It is also visible to any other class, because each field is public.
     */
    public static int sharedValue1;
    public static int sharedValue2;
    public static int sharedValue3;
    public static int sharedValue4;
    public static int sharedValue5;
    public static int sharedValue6;
    public static int sharedValue7;
    public static int sharedValue8;
    public static int sharedValue9;
    public static int sharedValue10;
    public static int sharedValue11;
    public static int sharedValue12;
    public static int sharedValue13;
    public static int sharedValue14;
    public static int sharedValue15;
    public static int sharedValue16;
    public static int sharedValue17;
    public static int sharedValue18;
    public static int sharedValue19;
    public static int sharedValue20;
    public static int sharedValue21;
    public static int sharedValue22;
    public static int sharedValue23;
    public static int sharedValue24;
    public static int sharedValue25;
    public static int sharedValue26;
    public static int sharedValue27;
    public static int sharedValue28;
    public static int sharedValue29;
    public static int sharedValue30;
    public static int sharedValue31;
    public static int sharedValue32;
    public static int sharedValue33;
    public static int sharedValue34;
    public static int sharedValue35;
    public static int sharedValue36;
    public static int sharedValue37;
    public static int sharedValue38;
    public static int sharedValue39;
    public static int sharedValue40;
    public static int sharedValue41;
    public static int sharedValue42;
    public static int sharedValue43;
    public static int sharedValue44;
    public static int sharedValue45;
    public static int sharedValue46;
    public static int sharedValue47;
    public static int sharedValue48;
    public static int sharedValue49;
    public static int sharedValue50;
    public static int sharedValue51;
    public static int sharedValue52;
    public static int sharedValue53;
    public static int sharedValue54;
    public static int sharedValue55;
    public static int sharedValue56;
    public static long lastPlayTime;
    public static int sharedValue57;
    public static int sharedValue58;
    public static int sharedValue59;
    public static int sharedValue60;
    public static int sharedValue61;
    public static int sharedValue62;
    public static int sharedValue63;
    public static int sharedValue64;
    public static int sharedValue65;
    public static int sharedValue66;
    public static int sharedValue67;
    public static int sharedValue68;
    public static int sharedValue69;
    public static int sharedValue70;
    public static int sharedValue71;
    public static int sharedValue72;
    public static int sharedValue73;
    public static int sharedValue74;
    public static int sharedValue75;
    public static int sharedValue76;
    public static int sharedValue77;
    public static int sharedValue78;
    public static int sharedValue79;
    public static int sharedValue80;
    public static int sharedValue81;
    public static int sharedValue82;
    public static int sharedValue83;
    public static int sharedValue84;
    public static int sharedValue85;
    public static int sharedValue86;
    public static int sharedValue87;
    public static int sharedValue88;
    public static int sharedValue89;
    public static int sharedValue90;
    public static int sharedValue91;
    public static int sharedValue92;
    public static int sharedValue93;
    public static int sharedValue94;
    public static int sharedValue95;
    public static int sharedValue96;
    public static int sharedValue97;
    public static int sharedValue98;
    public static int sharedValue99;
    public static int sharedValue100;
    public static int sharedValue101;
    public static int sharedValue102;
    public static int sharedValue103;
    public static int sharedValue104;
    public static int sharedValue105;
    public static int sharedValue106;
    public static int sharedValue107;
    public static int sharedValue108;
    public static int sharedValue109;
    public static int sharedValue110;
    public static int sharedValue111;
    public static int sharedValue112;
    public static int sharedValue113;
    public static boolean sharedFlag;
    public static int sharedValue114;
    public static int sharedValue115;
    public static int sharedValue116;
    public static int sharedValue117;
    public static int sharedValue118;
    public static int sharedValue119;
    public static RelativeLayout rootLayout;
    public static int sharedValue120;
    public static int sharedValue121;
    public static int sharedValue122;
    public static SoundSequence soundSequence;
    public static int sharedValue123;
    public static int sharedValue124;
    public static int sharedValue125;
    public static RhythmTrack rhythmTrack;
    public static int sharedValue126;
    public static int sharedValue127;
    public static int sharedValue128;
    public static ChordPlayer chordPlayer;
    public static int sharedValue129;
    public static int sharedValue130;
    public static int sharedValue131;
    public static int sharedValue132;
    public static PlaybackActivity sectionPlayer;
    public static int sharedValue133;
    public static int sharedValue134;
    public static int sharedValue135;
    public static int sharedValue136;
    public static int sharedValue137;
    public static int sharedValue138;
    public static int sharedValue139;
    public static int sharedValue140;
    public static int sharedValue141;
    public static int sharedValue142;
    public static int sharedValue143;
    public static int sharedValue144;
    public static int sharedValue145;
    public static int sharedValue146;
    public static int sharedValue147;
    /**
     * This is a one-slot array, so code that cannot reassign a local variable, such as an
     * anonymous class or lambda, can still swap the buffer. Only index 0 is valid.
     */
    public static final AudioBuffer[] rightMargin = new AudioBuffer[1];
    /**
     * These four tables share a fixed capacity of 500. Valid indexes run from 0 to 499, and
     * writing past that throws ArrayIndexOutOfBoundsException instead of growing the table.
     * `final` fixes only the array reference. Its elements stay writable from anywhere.
     */
    public static final int[] baseOffset = new int[500];
    public static final float[] chordTable = new float[500];
    public static final int[] powerValues = new int[500];
    public static final int[] segmentStarts = new int[500];
    /**
     * This one-element array is a mutable int that inner classes and lambdas can update. Read and
     * write only index 0.
     */
    public static final int[] maxWaveValues = new int[1];
    /**
     * Java requires each of these blank final fields to be assigned exactly once while the class
     * initializes. After that the references cannot change, but the arrays they point to can still
     * be modified.
     */
    public static final int[][] noteGrid1;
    public static final int[][] noteGrid2;
    public static final int[][] noteGrid3;
    public static final int[] lookupTable1;
    public static final int[][] noteGrid4;
    public static final int[][] noteGrid5;
    public static final int[][] noteGrid6;
    public static final int[] lookupTable2;
    public static final int[] lookupTable3;
    public static final int[] lookupTable4;
    public static final int[] lookupTable5;
    public static final int[] lookupTable6;
    public static final int[] lookupTable7;
    public static final int[] lookupTable8;
    public static final int[] lookupTable9;
    public static final int[] lookupTable10;
    public static final int[] lookupTable11;
    public static final int[] lookupTable12;
    public static final int[] lookupTable13;
    public static final int[] lookupTable14;
    public static final int[] lookupTable15;
    public static final int[] lookupTable16;
    public static final int[] lookupTable17;
    public static final int[] lookupTable18;
    public static final int[] lookupTable19;
    public static final int[] lookupTable20;
    public static final int[] lookupTable21;
    public static final int[] lookupTable22;
    public static final int[] lookupTable23;
    public static final int[] lookupTable24;
    public static final int[][] noteGrid7;
    public static final int[][] noteGrid8;
    public static final int[] lookupTable25;
    public static final int[][] noteGrid9;
    public static final int[] lookupTable26;
    public static final int[][] noteGrid10;
    public static final int[][] noteGrid11;
    public static final int[][] noteGrid12;
    public static final int[][] noteGrid13;
    public static final int[] lookupTable27;
    public static final int[][] noteGrid14;
    public static final int[][] noteGrid15;
    public static final int[][] noteGrid16;
    public static final int[][] noteGrid17;
    public static final int[] lookupTable28;
    public static final int[] lookupTable29;
    public static final int[][] noteGrid18;
    public static final int[][] noteGrid19;
    public static final int[] lookupTable30;
    public static final int[][] noteGrid20;
    public static final int[][] noteGrid21;
    public static final int[][] noteGrid22;
    public static final int[][] noteGrid23;
    public static final int[] lookupTable31;
    public static final int[][] noteGrid24;
    public static final int[][] noteGrid25;
    public static final int[][] noteGrid26;
    public static final int[][] noteGrid27;
    public static final int[] lookupTable32;
    public static final int[][] noteGrid28;
    public static final int[][] noteGrid29;
    public static final int[] lookupTable33;
    public static final int[][] noteGrid30;
    public static final int[][] noteGrid31;
    public static final int[] lookupTable34;
    public static final int[] lookupTable35;
    public static final int[][] noteGrid32;
    public static final int[][] noteGrid33;
    public static final int[][] noteGrid34;
    public static final int[] lookupTable36;
    public static final int[] lookupTable37;
    public static final int[][] noteGrid35;
    public static final int[][] noteGrid36;
    public static final int[][] noteGrid37;
    public static final int[][] noteGrid38;
    public static final int[][] noteGrid39;
    public static final int[][] noteGrid40;
    public static final int[][] noteGrid41;
    public static final int[][] noteGrid42;
    public static final int[][] noteGrid43;
    public static final int[] lookupTable38;
    public static final int[] lookupTable39;
    public static final int[] lookupTable40;
    public static final int[] lookupTable41;
    public static final int[] lookupTable42;
    public static final int[] lookupTable43;
    public static final int[] lookupTable44;
    public static final int[] lookupTable45;
    public static final int[] lookupTable46;
    public static final int[] lookupTable47;
    /**
     * This is a three-level array. Each level is a separate array object, so inner lengths can
     * differ, and each index must be bounds-checked against the array it actually selects.
     */
    public static final int[][][] noteGridSet;
    public static final int[] lookupTable48;
    public static final int[] lookupTable49;
    public static final int[] lookupTable50;
    public static final int[] lookupTable51;
    public static final int[] lookupTable52;
    public static final int[] lookupTable53;
    public static final int[] lookupTable54;
    public static final int[] lookupTable55;
    public static final int[] lookupTable56;
    public static final int[] lookupTable57;
    public static final int[][] noteGrid44;
    public static final int[][] noteGrid45;
    public static final int[][] noteGrid46;
    public static final int[][] noteGrid47;
    public static final int[][] noteGrid48;
    public static final int[] lookupTable58;
    public static final int[] lookupTable59;
    public static final int[] lookupTable60;
    public static final int[] lookupTable61;
    public static final int[] lookupTable62;
    public static final int[] lookupTable63;
    public static final int[] lookupTable64;
    public static final int[] lookupTable65;
    public static final int[] lookupTable66;
    public static final int[] lookupTable67;
    public static final int[] lookupTable68;
    public static final String[] labelTexts;
    public static final String[] messageTexts;
    public TextView sectionText;
    public ImageView noteHead1;
    public ImageView ledgerLine1;
    public ImageView noteShape1;
    public MenuItem menuItemBySection;
    public ImageButton backImageButton;
    public ImageView noteHead2;
    public ImageView ledgerLine2;
    public ImageView noteHead3;
    public ImageView ledgerLine3;
    public TextView sectionTextView;
    public ImageView noteHead4;
    public ImageView ledgerLine4;
    public MenuItem menuItemShop;
    public RelativeLayout introLayout;
    public ImageView noteHead5;
    public ImageView ledgerLine5;
    public MenuItem menuItemProfile;
    public LottieAnimationView loadingAnimation;
    public ImageView noteHead6;
    public int ledgerExtraOffset;
    public ImageView ledgerLine6;
    public TextView statusText;
    public ImageView noteHead7;
    public ImageView ledgerLine7;
    public RelativeLayout downloadLayout;
    public ImageView noteHead8;
    public int fadeDurationF;
    public ImageView ledgerLine8;
    public ImageView headerImage;
    public ImageView noteHead9;
    public ImageView ledgerLine9;
    public RelativeLayout freeTabLayout;
    public TextView labelB;
    public ImageView noteHead10;
    public ImageView accidental1;
    public ImageView ledgerLine10;
    public ImageView noteImage10;
    public TextView labelD;
    public ImageView noteHead11;
    public ImageView accidental2;
    public ImageView ledgerLine11;
    public TextView footerText;
    public ImageView noteHead12;
    public ImageView accidental3;
    public ImageView ledgerLine12;
    public int noteShown34;
    public RelativeLayout haveScoreLayout;
    public Button playButton;
    public ImageView noteHead13;
    public ImageView accidental4;
    public ImageView ledgerLine13;
    public RelativeLayout resultLayout;
    public ImageView noteHead14;
    public ImageView accidental5;
    public ImageView ledgerLine14;
    public TextView label2;
    public ImageView noteHead15;
    public ImageView accidental6;
    public ImageView ledgerLine15;
    public TextView label3;
    public ImageView noteHead16;
    public ImageView accidental7;
    public ImageView ledgerLine16;
    public TextView sectionTextView2;
    public ImageView noteHead17;
    public ImageView accidental8;
    public ImageView ledgerLine17;
    public TextView howToLabel;
    public ImageView noteHead18;
    public ImageView accidental9;
    public TextView howToRecord;
    public TextView buyMoreMsg01;
    public ImageView noteHead19;
    public ImageView accidental10;
    public ImageView noteHead20;
    public ImageView accidental11;
    public RelativeLayout loadingLayout;
    public Button againButton;
    public ImageView noteHead21;
    public ImageView accidental12;
    public ImageView speakerIcon;
    public ImageView noteHead22;
    public ImageView accidental13;
    public TextView buyMoreMsg02;
    public RelativeLayout buyMoreLayout;
    public ImageView noteHead23;
    public ImageView accidental14;
    public ImageView completedImage;
    public ImageView noteHead24;
    public ImageView accidental15;
    public TextView introText;
    public ImageView noteHead25;
    public ImageView accidental16;
    public int noteShown81;
    public int noteShown82;
    public TextView timeLockMsg01;
    public ImageView noteHead26;
    public ImageView accidental17;
    public int noteShown83;
    public ImageView noteImage27;
    public int noteShown84;
    public int noteShown85;
    public Button sectionStartBtn;
    public ImageView tryAgainIcon;
    public ImageView accidental18;
    public ImageView ledgerLine18;
    public int noteShown86;
    public ImageView noteShape2;
    public int noteShown87;
    public int noteShown88;
    public RelativeLayout feedbackPanel;
    public ImageView accidental19;
    public ImageView ledgerLine19;
    public int noteShown89;
    public ImageView noteShape3;
    public int noteShown90;
    public int noteShown91;
    public Button nextQuesImageButton2;
    public ImageView accidental20;
    public ImageView ledgerLine20;
    public int noteShown92;
    public ImageView noteShape4;
    public int noteShown93;
    public int noteShown94;
    public RelativeLayout quesDetailLayout;
    public RelativeLayout timeLockParentLayout;
    public ImageView accidental21;
    public ImageView ledgerLine21;
    public int noteShown95;
    public ImageView noteShape5;
    public int noteShown96;
    public ImageView markingImage;
    public ImageView instructionIcon;
    public ImageView bottomImage;
    public ImageView accidental22;
    public ImageView ledgerLine22;
    public int noteShown97;
    public ImageView noteShape6;
    public int noteShown98;
    public ImageView starSilhouetteImage;
    public TextView timeLockMsg02;
    public TextView timeLockMsg03;
    public ImageView accidental23;
    public ImageView ledgerLine23;
    public int noteShown99;
    public ImageView noteShape7;
    public int noteShown100;
    public ImageView noteColor1;
    public ImageView musicCoverImage;
    public ImageView accidental24;
    public ImageView ledgerLine24;
    public int noteShown101;
    public ImageView noteShape8;
    public int noteShown102;
    public ImageView noteColor2;
    public TextView timeLockMsg04;
    public Button buttonA;
    public ImageView accidental25;
    public ImageView ledgerLine25;
    public int noteShown103;
    public ImageView noteShape9;
    public int noteShown104;
    public int noteShown105;
    public Button buttonB;
    public Button buttonF;
    public ImageView accidental26;
    public ImageView ledgerLine26;
    public int noteShown106;
    public ImageView noteShape10;
    public int noteShown107;
    public ImageView accidental27;
    public ImageView ledgerLine27;
    public int noteShown108;
    public ImageView noteShape11;
    public int noteShown109;
    public RelativeLayout allDoneLayout;
    public ImageView answerImage;
    public ImageView accidental28;
    public ImageView ledgerLine28;
    public int noteShown110;
    public ImageView noteShape12;
    public int noteShown111;
    public TextView downloadingText;
    public LottieAnimationView successAnimation;
    public ImageView accidental29;
    public ImageView ledgerLine29;
    public int noteShown112;
    public ImageView noteShape13;
    public int noteShown113;
    /**
     * These are three independent players that all report to this activity's listener callbacks.
     * Each needs its own release once it is no longer used.
     */
    public MediaPlayer mediaPlayer;
    public RelativeLayout bottomLayout;
    public ImageView ledgerLine30;
    public int noteShown114;
    public ImageView noteShape14;
    public int noteShown115;
    public MediaPlayer lessonPlayer;
    public ImageView labelImage;
    public Button sectionOkButton;
    public TextView sectionNumberSmall;
    public ImageView ledgerLine31;
    public int noteShown116;
    public ImageView noteShape15;
    public int noteShown117;
    public MediaPlayer endPlayer;
    public RelativeLayout layoutD;
    public String feedback;
    public ImageView ledgerLine32;
    public int noteShown118;
    public ImageView noteShape16;
    public int noteShown119;
    public RelativeLayout layoutE;
    public int beatOffsetY;
    public ImageView ledgerLine33;
    public int noteShown120;
    public ImageView noteShape17;
    public int noteShown121;
    public TextView questionTitle;
    public Button chNextButtonA;
    public ImageView ledgerLine34;
    public int noteShown122;
    public ImageView noteShape18;
    public int noteShown123;
    public TextView questionTitleSmall;
    public ImageView ledgerLine35;
    public int noteShown124;
    public ImageView noteShape19;
    public int noteShown125;
    public Button chNextButtonB;
    public int noteSpacing1;
    public ImageView ledgerLine36;
    public int noteShown126;
    public ImageView noteShape20;
    public int noteShown127;
    public Button backButton;
    public ImageView ledgerLine37;
    public int noteShown128;
    public ImageView noteShape21;
    public int noteShown129;
    public Drawable backgroundDrawable;
    public int screenWidth2;
    public ImageView ledgerLine38;
    public int noteShown130;
    public ImageView noteShape22;
    public int noteShown131;
    public RelativeLayout retryLayout;
    public int timeValue;
    public ImageView ledgerLine39;
    public int noteShown132;
    public ImageView noteShape23;
    public int noteShown133;
    public TableRow starsRow;
    public ImageView noteHead27;
    public int currentNoteIndex;
    public ImageView ledgerLine40;
    public int noteShown134;
    public ImageView noteShape24;
    public int noteShown135;
    public Button backButton2;
    public ImageView noteHead28;
    public ImageView ledgerLine41;
    public int noteShown136;
    public ImageView noteShape25;
    public int noteShown137;
    public ImageButton playImageButton;
    public ImageView noteHead29;
    public int displayWidth;
    public ImageView ledgerLine42;
    public int noteShown138;
    public ImageView noteShape26;
    public int noteShown139;
    public AnalyticsTracker analyticsTracker;
    public ImageView keyTable;
    public ImageView noteHead30;
    public int displayHeight;
    public ImageView ledgerLine43;
    public int noteShown140;
    public ImageView noteShape27;
    public int noteShown141;
    /**
     * Both star arrays hold five slots, indexed 0 to 4, and they start out filled with null until
     * views are assigned.
     */
    public final ImageView[] starImages = new ImageView[5];
    public int starOffset = 110;
    public final ImageView[] smallStarImages = new ImageView[5];
    public int feedbackDelay = 2250;
    public boolean journeyDone = false;
    public boolean repeatFlagB = false;
    /**
     * This stays null until something assigns a detector, so any use before that point must check
     * for null.
     */
    public ClapDetector recorder = null;
    /**
     * This starts out true. Only code that explicitly sets it to false changes that default.
     */
    public boolean autoAdvance = true;
    public int recordCounterB = 0;
    public int firstWarningFlagB = 0;
    public int answerState0 = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this activity, and
     * it throws if that thread has none. Anything posted here runs on that thread. Queued
     * callbacks stay queued after the activity finishes unless they are removed.
     */
    public final Handler uiHandler = new Handler();
    /**
     * This starts false. Until code sets it, the activity behaves as though it has never been
     * paused.
     */
    public boolean wasPausedB = false;

    /*
     * Sing-exercise screen. Nearly all scoring state lives in the static arrays below, so it is shared
     * by every instance and survives the restart in checkLockAndProceed. Only the per-screen views and
     * counters are instance fields.
     */
    public static int recordExpired;
    public static int expiredFlag;

    /**
     * Every per-note buffer holds 500 entries. Any index of 500 or more throws
     * ArrayIndexOutOfBoundsException, so note and path counts must stay below 500. The arrays are
     * final, but their contents are freely overwritten.
     */
    public static final int[][] pitchRows = new int[1][500];
    public static final int[][] amplitudeTable = new int[1][500];
    public static final int[][] pitchTrackC = new int[1][500];
    public static final int[] noteCounts = new int[1];
    public static final int[][] pitchTrackD = new int[1][500];
    public static final int[][] accentTable = new int[1][500];
    public static final int[][] noteIndexes = new int[1][500];
    public static final int[] noteCount = new int[1];
    public static final int[] mappedScore = new int[3];
    public static final int[] indexTable = new int[3];
    public static final int[] noteTimesC = new int[3];
    public static final int[] noteTimesD = new int[3];
    public static final int[] firstNoteOffset = new int[3];
    public static final int[] firstMatchedNote = new int[3];
    public static final int[] bestRefLocation = new int[3];
    public static final int[] noteTotals = noteCounts;
    public static final int[] matchedTotals = new int[3];
    public static final int[] missedTotals = new int[3];
    public static final int[] extraTotals = new int[3];
    public static final int[] pitchScores = new int[3];
    public static final int[] rhythmScores = new int[3];
    public static final int[] tempoScores = new int[3];
    public static final int[] startOffsets = new int[3];
    public static final int[] endOffsets = new int[3];
    public static final int[] refNoteCounts = new int[3];
    public static final int[] userNoteCounts = new int[3];
    public static final int[] pitchErrors = new int[3];
    public static final int[] rhythmErrors = new int[3];
    public static final int[] timingErrors = new int[3];
    public static final int[] scoreTotals = new int[3];
    public static final int[][] refPitches = new int[3][500];
    public static final int[][] refDurations = new int[3][500];
    public static final int[] refLengths = new int[3];
    public static final int[][] refOnsets = new int[3][500];
    public static final int[] userLengths = new int[3];
    public static final int[][] userPitches = new int[3][500];
    public static final int[][] userDurations = new int[3][500];
    public static final int[][] userOnsets = new int[3][500];
    public static final int[][] userOffsets = new int[3][500];
    public static final int[] matchCounts = new int[3];
    public static final int[][] matchRef = new int[3][500];
    public static final int[][] matchUser = new int[3][500];
    public static final int[][] matchPitchDiff = new int[3][500];
    public static final int[][] matchTimeDiff = new int[3][500];
    public static final int[] pathLengths = new int[3];
    public static final int[] rhythmLengths = new int[3];
    public static final int[][] rhythmRef = new int[3][500];
    public static final int[][] rhythmUser = new int[3][500];
    public static final int[] segmentCounts = new int[3];
    public static final int[][] segmentEnds = new int[3][500];
    public static final int[][] segmentPitches = new int[3][500];
    public static final int[][] segmentLevels = new int[3][500];
    public static final int[] mergedCounts = new int[3];
    public static final int[][] mergedStarts = new int[3][500];
    public static final int[][] mergedEnds = new int[3][500];
    public static final int[][] mergedPitches = new int[3][500];
    public static final int[][] mergedLevels = new int[3][500];
    public static final int[] cleanCounts = new int[3];
    public static final int[][] cleanPitches = new int[3][500];
    public static final int[][] cleanDurations = new int[3][500];
    public static final int[] smoothCounts = new int[3];
    public static final int[][] smoothPitches = new int[3][500];
    public static final int[][] smoothDurations = new int[3][500];
    public static final int[] intervalCounts = new int[3];
    public static final int[] stepCounts = new int[3];
    public static final int[][] intervalRef = new int[3][500];
    public static final int[][] intervalUser = new int[3][500];
    public static final int[][] intervalDiff = new int[3][500];
    public static final int[] markCounts = new int[3];
    public static final int[] flagCounts = new int[3];
    public static final int[][] markStarts = new int[3][500];
    public static final int[][] markEnds = new int[3][500];
    public static final int[][] noteIndexesC = new int[3][500];
    public static final int[][] noteTimesC2 = new int[3][500];
    public static final int[][] noteIndexesE = new int[3][500];
    public static final int[][] noteIndexesE2 = new int[3][500];
    public static final int[][] markTypes = new int[3][500];
    public static final int[][] keySigOffsets = new int[2][6];
    public static final int[] drawFlags = new int[3];
    public static final int[] drawType = new int[3];
    public static final int[] drawPosition = new int[3];
    public static final int[] firstRecordOnset = new int[3];
    public static final int[] drawOffset = new int[3];
    public static final int[] drawWidth = new int[3];
    public static final int[] drawHeight = new int[3];
    public static final int[] noteFreqTable = new int[84];
    public static final int[] beatCounts = new int[25];
    public static final int[][][] accidentalMap = new int[2][6][2];
    public static final int[] correctNotes = new int[3];
    public static final int[] sortedUserFreq = new int[500];
    public static final int[] pitchSamples = new int[500];
    public static final int[] pitchSamplesB = new int[500];
    public static final int[] pitchSamplesC = new int[500];
    public static final int[] pitchSamplesD = new int[500];
    public static final int[] pitchSamplesE = new int[500];
    public static final int[] sortedRefFreq = new int[500];
    public static final int[] noteNumeratorTable = new int[7];
    public static final int[] colSteps = new int[7];
    /**
     * These five 500 x 500 int tables take 4 bytes x 250,000 = 1,000,000 bytes each, so about 5
     * MB. That memory is allocated once when the class loads and is held for the life of the
     * process.
     */
    public static final int[][] dpCost = new int[500][500];
    public static final int[][] dpPrevRow = new int[500][500];
    public static final int[][] dpPrevCol = new int[500][500];
    public static final int[][] dpVisited = new int[500][500];
    public static final int[][] dpCount = new int[500][500];
    public static final int[] pathUser = new int[500];
    public static final int[] pathRecord = new int[500];
    public static final int[] pathRow = new int[500];
    public static final int[] pathCol = new int[500];
    public static final int[] errorCounts = new int[4];
    public static final int[] bestErrorCounts = new int[4];
    public static final int[] idTable = new int[500];
    public static final int[] flagsA = new int[3];
    public static final int[] bestSpeedCounts = new int[3];
    public static final int[] indexesA = new int[500];
    public static final int[] runFlags = new int[5];

    /**
     * Both name tables start with 400 null slots until something fills them.
     */
    public static final String[] audioNamesA = new String[400];

    public static final String[] audioNamesB = new String[400];

    public static final String[] audioFileNames = new String[] {
            "partBAnswer001.mp3",
            "partBAnswer002.mp3",
            "partBAnswer003.mp3",
            "partBAnswer004.mp3",
            "partBAnswer005.mp3",

            "partBAnswer00a1.mp3",
            "partBAnswer00a2.mp3",
            "partBAnswer00a3.mp3",
            "partBAnswer00b.mp3",
            "partBAnswer00d.mp3",
            "partBAnswer00d1.mp3",
            "partBAnswer01a1.mp3",
            "partBAnswer01a2.mp3",
            "partBAnswer01a3.mp3",
            "partBAnswer01d.mp3",

            "partBAnswer01g1.mp3",
            "partBAnswer01g2.mp3",
            "partBAnswer01g3.mp3",
            "partBAnswer01g4.mp3",
            "partBAnswer01h1.mp3",
            "partBAnswer01h2.mp3",

            "partBAnswer01h3.mp3",
            "partBAnswer01i.mp3",
            "partBAnswer021.mp3",
            "partBAnswer022.mp3",
            "partBAnswer023.mp3",

            "partBAnswer024.mp3",
            "partBAnswer025.mp3",
            "partBAnswer026.mp3",
            "partBAnswer0271.mp3",
            "partBAnswer0272.mp3",
            "partBAnswer0281.mp3",
            "partBAnswer0282.mp3",

            "partBAnswer029.mp3",
            "partBAnswer02a1.mp3",
            "partBAnswer02a2.mp3",

            "partBAnswer02b.mp3",
            "partBAnswer02c.mp3",
            "partBAnswer02h.mp3",
            "partBAnswer02i.mp3",
            "partBAnswer02j.mp3",

            "partBAnswer02k.mp3",
            "partBAnswer02l1.mp3",
            "partBAnswer02l2.mp3",
            "partBAnswer031.mp3",
            "partBAnswer032.mp3",

            "partBAnswer033.mp3",
            "partBAnswer03a.mp3",
            "partBAnswer03b1.mp3",
            "partBAnswer03b2.mp3",
            "partBAnswer03d.mp3",

            "partBAnswer03e1.mp3",
            "partBAnswer03e2.mp3",
            "partBAnswer03g.mp3",
            "partBAnswer03h1.mp3",
            "partBAnswer03h2.mp3",

            "partBAnswer03j.mp3",
            "partBAnswer041.mp3",
            "partBAnswer042.mp3",
            "partBAnswer04a.mp3",
            "partBAnswer051.mp3",

            "partBAnswer052.mp3",
            "partBAnswer05a1.mp3",
            "partBAnswer05a2.mp3",
            "partBAnswer05a3.mp3",
            "partBAnswer05b1.mp3",

            "partBAnswer05b2.mp3",
            "partBAnswer05c1.mp3",
            "partBAnswer05d1.mp3",
            "partBAnswer05d2.mp3",
            "partBAnswer05e.mp3",

            "partBAnswer05f1.mp3",
            "partBAnswer05f2.mp3",
            "partBAnswer05g1.mp3",
            "partBAnswer05g2.mp3",
            "partBAnswer05g3.mp3",

            "partBAnswer05i.mp3",

            "partBAnswer06.mp3",
            "partBAnswer06a.mp3",
            "partBAnswer06b.mp3",
            "partBAnswer06c1.mp3",

            "partBAnswer06c2.mp3",
            "partBAnswer06d1.mp3",
            "partBAnswer06d2.mp3",
            "partBAnswer06e.mp3",

            "partBAnswer07.mp3",

            "partBAnswer07a1.mp3",
            "partBAnswer07a2.mp3",
            "partBAnswer07a3.mp3",
            "partBAnswer07a4.mp3",

            "partBAnswer07b1.mp3",
            "partBAnswer07b2.mp3",
            "partBAnswer07c.mp3",

            "partBAnswer08.mp3",

            "partBAnswer081.mp3",
            "partBAnswer082.mp3",
            "partBAnswer08a.mp3",
            "partBAnswer09.mp3",

            "partBAnswer091.mp3",
            "partBAnswer092.mp3",
            "partBAnswer09a.mp3",

            "partB1Answer01a.mp3",
            "partB1Answer01ac.mp3",
            "partB1Answer021.mp3",
            "partB1Answer091.mp3",
            "partB1Answer092.mp3",

            "partB1WrongLine0.mp3",
            "partB1WrongLine1.mp3",

            "partB2Aswer01a.mp3",

            "partB5Answer01a.mp3",
            "partB5Answer01d.mp3",
            "partB5Answer01g1.mp3",
            "partB5Answer01g2.mp3",
            "partB5Answer01g3.mp3",
            "partB5Answer01g4.mp3",

            "partB5Answer021.mp3",
            "partB5Answer025.mp3",
            "partB5Answer026.mp3",
            "partB5Answer0271.mp3",
            "partB5Answer0272.mp3",
            "partB5Answer029.mp3",
            "partB5Answer02c.mp3",
            "partB5Answer02h.mp3",
            "partB5Answer02i.mp3",

            "partB5Answer02l1.mp3",
            "partB5Answer02l10.mp3",
            "partB5Answer02l2.mp3",
            "partB5Answer02l3.mp3",
            "partB5Answer02l4.mp3",

            "partB5Answer02l5.mp3",
            "partB5Answer02l6.mp3",
            "partB5Answer02l7.mp3",
            "partB5Answer02l8.mp3",
            "partB5Answer02l9.mp3",

            "partB5Answer02m1.mp3",
            "partB5Answer02m2.mp3",
            "partB5Answer04a.mp3",

            "partB5Answer051.mp3",
            "partB5Answer05a1.mp3",
            "partB5Answer05b1.mp3",

            "partB5Answer05d1.mp3",
            "partB5Answer05f1.mp3",
            "partB5Answer05f2.mp3",
            "partB5Answer06.mp3",
            "partB5Answer06d1.mp3",
            "partB5Answer06d2.mp3",
            "partB5Answer081.mp3",
            "partB6Answer11.mp3",

            "partB6Answer12.mp3",
            "partB6Answer13.mp3",
            "partB6Answer14.mp3",
            "partB6Answer15.mp3",
            "partB6Answer16.mp3",
            "partB6Answer1a1.mp3",

            "partB6Answer1a2.mp3",
            "partB6Answer1b1.mp3",
            "partB6Answer1b2.mp3",
            "partB6Answer1c1.mp3",
            "partB6Answer1c2.mp3",

            "partB6Answer1d.mp3",
            "partB6Answer1e1.mp3",
            "partB6Answer1e2.mp3",
            "partB6Answer2.mp3",
            "partB6Answer2a1.mp3",
            "partB6Answer2a2.mp3",

            "partB6Answer2a3.mp3",
            "partB6Answer2a4.mp3",
            "partB6Answer2a5.mp3",
            "partB6Answer2a6.mp3",
            "partB6Answer3.mp3",
            "partB7Answer01a.mp3",

            "partBPreAnswer.mp3",

            "partBQuestion0.mp3",
            "partBQuestion2.mp3",
            "partBQuestionRepeat.mp3",

            "partB1Question0.mp3",
            "partB1Question0a0.mp3",
            "partB1Question0a1.mp3",
            "partB1Question0b0.mp3",
            "partB1Question0b1.mp3",
            "partB1Question1.mp3",
            "partB1Question2.mp3",

            "partB2Question0.mp3",
            "partB2Question1.mp3",
            "partB2Question2.mp3",

            "partB5Question0.mp3",
            "partB5QuestionRepeat.mp3",

            "partB6Question0.mp3",
            "partB6Question0a.mp3",
            "partB6Question2.mp3",
            "partB6QuestionRepeat.mp3",

            "partB7Question0.mp3",

            "partAAnswer00f.mp3",
            "semitone1.mp3",
            "semitone2.mp3",
            "semitone3.mp3",
            "semitone4.mp3",

            "semitone5.mp3",
            "semitone6.mp3",
            "semitone7.mp3",
            "semitone8.mp3",
            "semitone9.mp3",

            "semitone10.mp3",
            "partAAnswer15.mp3",
            "partAAnswer15a1.mp3",
            "partAAnswer15a2.mp3",
            "partAAnswer15a3.mp3",

            "partCQuestion1.mp3",
            "partCQuestion31.mp3",
            "partCQuestion32.mp3",
            "partCQuestion33.mp3",
            "partCQuestion34.mp3",

            "errorWriting.mp3",
            "partAAnswer16.mp3",
            "partAAnswer16a.mp3"

    };

    static {
        // work buffers that are allocated but never kept
        int[][] spareTrack = new int[1][500];
        int[][] spareTakeTracks = new int[3][500];
        int[][] spareTakeTracks2 = new int[3][500];
    }
    public ImageView iconA;
    public int pageIndex;
    public TextView internetPopupTitle;
    public LottieAnimationView animationView;
    public Button buttonD;
    public Drawable drawableA;

    public boolean repeatFlag = false;

    /**
     * Static helper that takes the activity explicitly so posted steps can call it.
     */
    public static void checkLockAndProceed(SingG678 activity) {
        // gradeLevel is 1-based. A value of 0 or one past the table throws before any branch runs.
        // Only while the current time is still before the stored start time does the flow move to
        // the next question.
        if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            activity.loadNextQuestion();
        } else {
            // This branch only logs. It does not return, so checkTimeLock still runs after it.
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                // reset the counter and restart this screen
                ExamConstants.maxScore = 1;
                // Relaunches this same screen with the transition animation disabled. finish()
                // then drops the current instance so copies do not pile up on the back stack. The
                // return skips checkTimeLock for the instance being closed.
                Intent localIntent = new Intent(activity, SingG678.class);
                activity.startActivity(localIntent);
                activity.overridePendingTransition(0, 0);
                activity.finish();
                return;
            }
            activity.checkTimeLock();
        }
    }

    /**
     * Draws the remaining lock time as HH:MM:SS and schedules the next redraw. It never changes
     * pageStart; it only displays the current value.
     */
    public static void updateWaitTimeLock(SingG678 activity) {

        String s01, s02, s03;
        int hours, minutes, seconds;
        PrintStream out = System.out;
        StringHelpers.printLine(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, out);

        int remaining = ExamConstants.pageStart;
        // Integer division drops the fraction. For example, 3725 seconds gives 1 hour here and
        // 3725 % 60 = 5 seconds below.
        hours   = remaining / 3600;
        // minutes left over after the whole hours
        minutes = StringHelpers.remainderDiv(hours, 3600, remaining, 60);
        seconds = remaining % 60;

        // Caps the display at two digits for the hour field. Any value of 360,000 seconds or more
        // shows as 99.
        if (hours > 99) {
            s01 = "99";
        } else {
            // Values under 10 are padded with a leading zero so each field is always two
            // characters wide, for example 5 becomes "05".
            if (hours >= 10) {
                s01 = StringUtil.concatIntString(hours, "");
            } else {
                s01 = StringHelpers.padWith("0", hours);
            }
        }

        if (minutes > 59) {
            s02 = "59";
        } else {
            if (minutes >= 10) {
                s02 = StringUtil.concatIntString(minutes, "");
            } else {
                s02 = StringHelpers.padWith("0", minutes);
            }
        }

        if (seconds > 59) {
            s03 = "59";
        } else {
            if (seconds >= 10) {
                s03 = StringUtil.concatIntString(seconds, "");
            } else {
                s03 = StringHelpers.padWith("0", seconds);
            }
        }

        ((TextView) activity.findViewById(R.id.timelock_msg02)).setText(s01 + ":" + s02 + ":" + s03);

        // Queues step 5 one second later on the UI handler, so the countdown text refreshes once
        // per second for as long as that step keeps coming back here.
        activity.uiHandler.postDelayed(new FollowUpStep(activity, 5), 1000L);

    }

    /**
     * Called when a take ends. It stops the recorder first, then either hands off to analysis or
     * asks the singer to try again.
     */
    public static void handleRecordingEnd(SingG678 activity) {

        PrintStream out = System.out;
        out.println("!!! Recorded 0. End of Recording. ");
        // The recorder is finished before any checks, so the take is closed even when it is
        // rejected below.
        activity.recorder.finishRecording();

        // Resets the counter so the next take starts counting from zero.
        activity.recordCounter = 0;
        activity.animationView.cancelAnimation();
        activity.animationView.setVisibility(View.INVISIBLE);
        activity.instructionText.setText(activity.getString(R.string.sing_analyse));

        // Analysis runs only when the take did not expire (recordExpired is not 1) and singing was
        // detected (singStateFlag is nonzero). Both are static and are set outside this method.
        if ((recordExpired != 1) && (singStateFlag != 0)) {
            out.println("!!! Singing is started within 5 secs and volume is ok. Go ahead");
            activity.animationView.cancelAnimation();
            activity.animationView.setVisibility(View.INVISIBLE);

            // Step 20 runs on the same handler after this method returns, not inline. That lets
            // the "analyse" text and the hidden animation be drawn before that step starts.
            activity.uiHandler.postDelayed(new SingStepRunnable(activity, 20), 1);
        } else {
            if (recordExpired == 1) {
                out.println("!!! Singing is not started within 5 secs, expired");
            } else {
                out.println("!!! Singing is started within 5 secs but volume too low, expired");
            }
            // Cleared so the next take starts without the expired state.
            expiredFlag = 0;

            // Swaps the recording panel for the feedback panel in both failure cases.
            activity.layoutD.setVisibility(View.GONE);
            activity.layoutE.setVisibility(View.VISIBLE);
            activity.feedbackPanel.setVisibility(View.VISIBLE);

            out.println("!!! ** Voice ** You have sung in too low volume. How about try again?");
            // With the tutorial shown, the repeat prompt and both buttons always appear. If
            // neither isTutorialShown nor isDebugMode is set, only the panels switch: no sound
            // plays and no button is shown.
            if (ExamConstants.isTutorialShown) {
                activity.playPrimarySound("partBQuestionRepeat.mp3");
                activity.buttonD.setVisibility(View.VISIBLE);
                activity.againButton.setVisibility(View.VISIBLE);
            } else {
                if (ExamConstants.isDebugMode) {
                    // repeatFlag decides between the first retry prompt and turning buttonF into
                    // the next-section button.
                    if (!activity.repeatFlag) {
                        activity.playPrimarySound("partBQuestionRepeat.mp3");
                        activity.labelD.setVisibility(View.VISIBLE);
                        activity.buttonD.setVisibility(View.VISIBLE);
                    } else {
                        // second attempt: turn the button into "next section"
                        activity.playPrimarySound("partBQuestionRepeat1.mp3");
                        // Bounds must be set before setCompoundDrawables, because that call uses
                        // the drawable's current bounds. The 54 x 66 size is scaled the same way
                        // as the rest of the layout.
                        activity.drawableA.setBounds(0, 0, (int) (54 * ScaledActivity.scale), (int) (66 * ScaledActivity.scale));
                        ScaledActivity.setButtonRelativeLayout(activity.buttonF, 1035, 243, 594, 144);
                        ScaledActivity.applyThreeStateBackground(activity, activity.buttonF);
                        activity.buttonF.setText(activity.getString(R.string.next_section_btn));
                        // The size is given in raw pixels, so scale is applied only once here
                        // rather than again through sp density.
                        activity.buttonF.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (54 * ScaledActivity.scale));
                        activity.buttonF.setCompoundDrawables(null, null, activity.drawableA, null);
                        activity.buttonF.setPadding((int) (60 * ScaledActivity.scale), 0, (int) (90 * ScaledActivity.scale), 0);

                        activity.labelD.setVisibility(View.INVISIBLE);
                        activity.buttonD.setVisibility(View.GONE);
                    }

                    // Shown in both branches inside debug mode, whatever repeatFlag is.
                    activity.buttonF.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Static state and the routine that aligns the user's sung notes with the
    // reference notes and reports pitch and timing errors.
    public static int slidingRegulator;
    public static int pathCost;
    public static int criticalFound;
    public static int recordStepCost;
    public static int traceRow;
    public static int minRunLength;
    public static int userStepCost;
    public static int traceCol;
    public static int shortNotePenalty;
    public static int beginPenalty;
    public static int outlierPenalty;
    public static int endPenalty;
    public static int shortNotePercent;
    public static int speedRatio;
    public static int freqWeight;
    public static int speedPenalty;
    public static int timeWeight;
    public static int bpm;
    public static int bestScore;
    public static int bestPathLength;
    public static int maxSpeedRatio;
    public static int minSpeedRatio;
    public static int lowPowerDivisor;
    public static long bestTimingCost;
    public static int bestTempo;
    public static long timingCost;
    public static int bestPitchCost;
    public static int bestPitchShift;
    public static int pitchShiftCost;
    public static int runScanIndex;
    public static int runScanEnd;
    public static int runScanStop;
    public static int sortMinIndex;
    public static int runType;
    public static int userMedian;
    public static int prevUserFreq;
    public static int recordMedian;
    public static int nextUserFreq;
    public static int foundPrevFlag;
    public static int startTimeOffset;
    public static int foundNextFlag;
    public static int userAverage;
    public static int neighbourOffset;
    public static int recordAverage;
    public static int prevUserTime;
    public static int scaleAdjust;
    public static int nextUserTime;
    public static int medianPower;
    public static int improvedFlag;
    public static int bestRefIndex;
    public static int compareOffset;
    public static int compareFound;
    public static int tempoSearchRange;
    public static int userFreqDiff;
    public static int tempoSearchStep;
    public static int startOptionCount;
    public static int recordFreqDiff;
    public static int speedTolerance;
    public static int dpDoneFlag;
    public static int userTimeDiff;
    public static int pitchSearchRange;
    public static int recordTimeDiff;
    public static int pitchSearchStep;
    public static int absErrorCount;
    public static int freqRoundThreshold;
    public static int scaleRoundThreshold;
    public static int speedImproved;
    public static int startTolerancePercent;
    public static int bestSpeed;
    public static int allowedStartDiff;
    public static int minCost;
    public static int allowedFreqDev;
    public static int bestRowIndex;
    public static int bigFreqDev;
    public static int bestColIndex;
    public static int runScanPosition;
    public static int recordTimeLevel;
    public static int runStart;
    public static int bigTimeDev;
    public static int recordFreqStep;
    public static int runLength;
    public static int extraFreqThreshold;
    public static int userTimeLevel;
    public static int runScanDone;
    public static int slidingPercent;
    public static int userFreqStep;
    public static int runExtendDone;
    /**
     * Indexed [0][note]; times are in samples, printed as seconds by dividing by 44100.
     */
    public static final int[][] userNoteTimes;
    public static final int[][] userNoteFreqs;
    public static final int[][] userNotePowers;
    public static final int[] userNoteCount;
    /**
     * Beats are scaled by 100; the indexes point into noteFreqTable.
     */
    public static final int[][] recordNoteBeats;
    public static final int[][] recordNoteIndexes;
    public static final int[] recordNoteCount;
    public static final int[] scaleAdjustment;
    public static final int[] baseScaleOffset;
    public static final int[] averagePitchShift;
    public static final int[] firstNoteFreqOffset;
    public static final int[] firstMatchedUserNote;
    public static final int[] bestRefUserNote;
    public static final int[] refFreqAdjust;
    public static final int[] startTimeDiff;
    public static final int[] actualTempo;
    public static final int[] actualSpeed;
    public static final int[] firstNoteSemitoneShift;
    public static final int[] firstNoteErrorLevel;
    public static final int[] refSemitoneShift;
    public static final int[] startTimeStatus;
    public static final int[] speedStatus;
    public static final int[] extraNotesAtStart;
    public static final int[] extraNotesAtEnd;
    public static final int[] missedNotesAtStart;
    public static final int[] missedNotesAtEnd;
    public static final int[][] longMissedStarts;
    public static final int[][] longMissedLengths;
    public static final int[] longMissedCount;
    public static final int[][] missedNotePositions;
    public static final int[] missedNoteCount;
    public static final int[][] slightFreqErrorPositions;
    public static final int[][] slightFreqErrorSigns;
    public static final int[][] slightFreqErrorIntervals;
    public static final int[][] slightFreqErrorStartNotes;
    public static final int[] slightFreqErrorCount;
    public static final int[][] seriousFreqErrorPositions;
    public static final int[][] seriousFreqErrorSigns;
    public static final int[][] seriousFreqErrorIntervals;
    public static final int[][] seriousFreqErrorStartNotes;
    public static final int[] seriousFreqErrorCount;
    public static final int[] reservedErrorCount;
    public static final int[][] absTimeErrorPositions;
    public static final int[][] absTimeErrorSigns;
    public static final int[] absTimeErrorCount;
    public static final int[][] slightTimeErrorPositions;
    public static final int[][] slightTimeErrorSigns;
    public static final int[][] slightTimeErrorIntervals;
    public static final int[][] slightTimeErrorStartNotes;
    public static final int[] slightTimeErrorCount;
    public static final int[][] seriousTimeErrorPositions;
    public static final int[][] seriousTimeErrorSigns;
    public static final int[][] seriousTimeErrorIntervals;
    public static final int[][] seriousTimeErrorStartNotes;
    public static final int[] seriousTimeErrorCount;
    public static final int[][] slidingNotePositions;
    public static final int[][] slidingNoteLengths;
    public static final int[] slidingNoteCount;
    public static final int[][] extraNotePositions;
    public static final int[][] extraNoteLengths;
    public static final int[] extraNoteCount;
    public static final int[] criticalErrorCount;
    public static final int[][] criticalErrorStarts;
    public static final int[][] criticalErrorLengths;
    public static final int[][] criticalErrorRegions;
    /**
     * In both maps, -1 marks an unmatched note.
     */
    public static final int[][] recordToUser;
    public static final int[][] recordNoteStatus;
    public static final int[][] userToRecord;
    public static final int[][] userNoteStatus;
    public static final int[][] userTimeStatus;
    public static final int[][] userTimeDeviation;
    public static final int[][] userFreqDeviation;
    public static final int[] expectedLeadIn;
    public static final int[] sortedUserFreqs;
    public static final int[] sortedRecordFreqs;
    public static final int[] sortedPowers;
    public static final int[] recordTimes;
    public static final int[] recordFreqs;
    public static final int[] userTimes;
    public static final int[] userFreqs;
    public static final int[] startRecordOffsets;
    public static final int[] startUserOffsets;
    public static final int[] tracedRecord;
    public static final int[] tracedUser;
    public static final int[] refCheckStatus;
    public static final int[] speedCounts;
    public static final int[] speedTimes;
    public ImageView buyMoreContentImg;
    public ImageView headView;
    public ImageView barline1;
    public ImageView ledgerLine0;
    public int pendingCount;

    /**
     * Aligns the user's detected notes with the reference notes and fills the result arrays at
     * index 0. User times are in samples at 44100 per second, and reference beats are scaled by
     * 100. bpm must be positive and both note counts at least one. All working state is static, so
     * only one call may run at a time.
     */
    public static void matchSinging() {
        System.out.println("!!! ------------Begin----------------");
        // Scales with beat length. Worked: at 60 bpm it is (int)(44100*0.5/416.5) = 52 and at 120
        // bpm it is 26. A pitch mismatch therefore weighs less against the fixed timeWeight of 200
        // at faster tempos.
        freqWeight = (int) (60.0 / bpm * 44100.0 * 0.5 / 416.5);
        timeWeight = 200;
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordFreqs[i] = noteFreqTable[recordNoteIndexes[0][i]];
            // recordNoteBeats hold beats times 100. Worked: 250 (2.5 beats) at 120 bpm gives
            // 0.5*2.5*44100 = 55125 samples.
            recordTimes[i] = (int) (60.0 / bpm * (recordNoteBeats[0][i] / 100.0 * 44100.0));
        }
        for (int i = 0; i < userNoteCount[0]; i++) {
            // Log scale of 10000 units per octave, so one semitone is 10000/12 ≈ 833.3 units, the
            // divisor used in the messages below. noteFreqTable must use the same scale, since
            // reference pitches are read from it directly. A zero input gives log(0) = -Infinity,
            // which casts to Integer.MIN_VALUE.
            userFreqs[i] = (int) (Math.log(userNoteFreqs[0][i] / 100.0) * 10000.0 / Math.log(2.0) - 40312.0);
            System.out.println("!!! Original Freq = " + userNoteFreqs[0][i] + ", Log Freq = " + userFreqs[i]);
            userTimes[i] = userNoteTimes[0][i];
        }
        userAverage = 0;
        for (int i = 0; i < userNoteCount[0]; i++) {
            userAverage += userFreqs[i];
        }
        // Divides in double, so a zero count would give NaN, which casts to 0.
        userAverage = (int) (userAverage * 1.0 / (userNoteCount[0] * 1.0));
        recordAverage = 0;
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordAverage += recordFreqs[i];
        }
        recordAverage = (int) (recordAverage * 1.0 / (recordNoteCount[0] * 1.0));

        // order the user frequencies to find the median
        for (int i = 0; i < userNoteCount[0]; i++) {
            sortedUserFreqs[i] = userFreqs[i];
        }
        for (int i = 0; i < userNoteCount[0] - 1; i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < userNoteCount[0]; j++) {
                if (sortedUserFreqs[sortMinIndex] > sortedUserFreqs[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedUserFreqs[i];
            sortedUserFreqs[i] = sortedUserFreqs[sortMinIndex];
            sortedUserFreqs[sortMinIndex] = temp;
        }
        // For an even count this picks the upper of the two middle values.
        userMedian = sortedUserFreqs[userNoteCount[0] / 2];
        for (int i = 0; i < recordNoteCount[0]; i++) {
            sortedRecordFreqs[i] = recordFreqs[i];
        }
        for (int i = 0; i < Math.max(0, recordNoteCount[0] - 1); i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < recordNoteCount[0]; j++) {
                if (sortedRecordFreqs[sortMinIndex] > sortedRecordFreqs[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedRecordFreqs[i];
            sortedRecordFreqs[i] = sortedRecordFreqs[sortMinIndex];
            sortedRecordFreqs[sortMinIndex] = temp;
        }
        recordMedian = sortedRecordFreqs[recordNoteCount[0] / 2];
        System.out.println("!!! User Average = " + userAverage + ", User Median = " + userMedian
                + ", Record Average = " + recordAverage + ", Record Median = " + recordMedian);
        // Snaps the user into the reference octave in whole-octave steps. The thresholds sit at
        // half an octave and one and a half octaves. Worked: a median 12000 below the reference
        // average gets +10000, and one 16000 below gets +20000. No shift beyond two octaves is
        // made.
        if (recordAverage - 15000 > userMedian) {
            scaleAdjust = 20000;
        } else if (recordAverage - 5000 > userMedian) {
            scaleAdjust = 10000;
        } else if (recordAverage + 5000 > userMedian) {
            scaleAdjust = 0;
        } else if (recordAverage + 15000 > userMedian) {
            scaleAdjust = -10000;
        } else {
            scaleAdjust = -20000;
        }
        System.out.println("!!! User Singing Adjustment Factor = " + scaleAdjust);
        baseScaleOffset[0] = 0;
        for (int i = 0; i < userNoteCount[0]; i++) {
            // The alignment below compares pitch steps between consecutive notes, and a uniform
            // shift leaves those unchanged. This shift matters for the median comparison, the
            // pitch-shift search and the absolute note-border checks further down.
            userFreqs[i] += scaleAdjust;
        }
        System.out.println("!!! Song User Singing0");
        System.out.println("!!! Total Noumber of Note: " + userNoteCount[0]);
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! tempUserSinging_Time[" + i + "]=" + (userTimes[i] / 44100.0) + "s, " + userTimes[i]
                    + " - tempUserSinging_Freq [" + i + "]=" + userFreqs[i] + " (Freq Adjusted, Time not Adjusted)");
        }
        System.out.println("!!!  ");
        System.out.println("!!! Total Noumber of Note: " + recordNoteCount[0]);
        for (int i = 0; i < recordNoteCount[0]; i++) {
            System.out.println("!!! tempRecordSinging_Time[" + i + "]=" + (recordTimes[i] / 44100.0) + "s, "
                    + recordTimes[i] + " - tempRecordSinging_Freq[" + i + "]=" + recordFreqs[i]
                    + " (Freq not Adjusted, Time not Adjusted");
        }
        System.out.println("!!!  ");
        System.out.println("!!! Time Weight Factor = " + timeWeight);
        System.out.println("!!! Freq Weight Factor = " + freqWeight);
        System.out.println("!!!  ");
        // Starts at ten times the unreached cost 99999999. An unreached end cell plus its
        // penalties can therefore still be chosen when nothing is reachable, giving a one-node
        // path at that cell.
        bestScore = 999999999;
        // Each option is a pair of offsets into the reference and user notes. Offset minus one
        // sets where an alignment may start, skipping that many notes of each at a begin cost. The
        // same offsets are the step sizes tried in the inner loop. Offsets 1,1 mean start at the
        // first notes and step one note at a time.
        for (int option = 0; option < ratioCount; option++) {
            beginPenalty = (startRecordOffsets[option] - 1) * recordStepCost
                    + (startUserOffsets[option] - 1) * userStepCost;
            // initialise the dynamic programming tables
            for (int row = 0; row < recordNoteCount[0]; row++) {
                for (int col = 0; col < userNoteCount[0]; col++) {
                    dpCost[row][col] = 99999999;
                    dpPrevRow[row][col] = -1;
                    dpPrevCol[row][col] = -1;
                    dpCount[row][col] = 0;
                    dpVisited[row][col] = 0;
                }
            }
            // Math.max keeps a zero offset from indexing -1.
            int startRow = Math.max(0, startRecordOffsets[option] - 1);
            int startCol = Math.max(0, startUserOffsets[option] - 1);
            dpCost[startRow][startCol] = 0;
            dpCount[startRow][startCol] = 0;
            dpDoneFlag = 0;
            while (dpDoneFlag == 0) {
                // pick the cheapest unvisited node
                minCost = 100000000;
                for (int row = 0; row < Math.max(0, recordNoteCount[0] - 1); row++) {
                    for (int col = 0; col < userNoteCount[0] - 1; col++) {
                        if (dpCost[row][col] < minCost && dpVisited[row][col] == 0) {
                            minCost = dpCost[row][col];
                            bestRowIndex = row;
                            bestColIndex = col;
                        }
                    }
                }
                // 99999999 marks an unreached cell. minCost starts just above it, so an unreached
                // cell can be picked, and then this test stops the loop because nothing more can
                // be relaxed.
                if (minCost >= 99999999) {
                    dpDoneFlag = 1;
                    continue;
                }
                dpVisited[bestRowIndex][bestColIndex] = 1;
                // Every option's offsets are tried as a step, and a step past the last reference
                // or user note is dropped.
                for (int step = 0; step < ratioCount; step++) {
                    int nextRow = bestRowIndex + startRecordOffsets[step];
                    if (nextRow >= recordNoteCount[0]) {
                        continue;
                    }
                    int nextCol = bestColIndex + startUserOffsets[step];
                    if (nextCol >= userNoteCount[0]) {
                        continue;
                    }
                    recordFreqStep = recordFreqs[nextRow] - recordFreqs[bestRowIndex];
                    userFreqStep = userFreqs[nextCol] - userFreqs[bestColIndex];
                    // Away from the first row and column, timing is compared as a ratio to the
                    // previous interval on the best path into this cell. The ratio is taken as a
                    // log2 truncated toward zero, so only doublings count. Worked: intervals of
                    // 22050 then 44100 samples give log2(2) = 1, while 22050 then 33075 give
                    // log2(1.5) ≈ 0.58, which truncates to 0.
                    if (bestRowIndex > 0 && bestColIndex > 0) {
                        int prevRecordTime = recordTimes[dpPrevRow[bestRowIndex][bestColIndex]];
                        recordTimeLevel = (int) (Math.log((recordTimes[nextRow] - recordTimes[bestRowIndex]) * 1.0
                                / ((recordTimes[bestRowIndex] - prevRecordTime) * 1.0)) / Math.log(2.0));
                        int prevUserNoteTime = userTimes[dpPrevCol[bestRowIndex][bestColIndex]];
                        userTimeLevel = (int) (Math.log((userTimes[nextCol] - userTimes[bestColIndex]) * 1.0
                                / ((userTimes[bestColIndex] - prevUserNoteTime) * 1.0)) / Math.log(2.0));
                    } else {
                        // In the first row or column there is no earlier step, so raw interval
                        // lengths in hundreds of samples are compared instead.
                        recordTimeLevel = (recordTimes[nextRow] - recordTimes[bestRowIndex]) / 100;
                        userTimeLevel = (userTimes[nextCol] - userTimes[bestColIndex]) / 100;
                    }
                    // Worked: the reference rises 833 units and the user rises 1666 at 60 bpm, so
                    // the pitch term alone is 833*52 = 43316, before the timing and skip costs.
                    pathCost = Math.abs(recordFreqStep - userFreqStep) * freqWeight
                            + Math.abs(recordTimeLevel - userTimeLevel) * timeWeight
                            + (startRecordOffsets[step] - 1) * recordStepCost
                            + (startUserOffsets[step] - 1) * userStepCost;
                    // penalty for a too short user note
                    if (userTimes[nextCol] - userTimes[bestColIndex] < shortNotePercent * 1.0 * 26460.0 / (bpm * 1.0)) {
                        System.out.println("!!! Short Penalty " + shortNotePenalty + ", at (" + bestRowIndex + ","
                                + bestColIndex + ")");
                        pathCost += shortNotePenalty;
                    }
                    // penalty for a too short note at the end of an alignment
                    if (bestColIndex + startUserOffsets[step] < userNoteCount[0] - 1
                            && bestRowIndex + startRecordOffsets[step] == Math.max(0, recordNoteCount[0] - 1)) {
                        double gap = userTimes[nextCol + 1] - userTimes[nextCol];
                        if (gap < shortNotePercent * 1.0 * 26460.0 / (bpm * 1.0)) {
                            System.out.println("!!! Boundary Short note Penalty " + shortNotePenalty + ", at ("
                                    + bestRowIndex + "," + bestColIndex + ") with next node (" + nextRow + ","
                                    + nextCol + ")");
                            pathCost += shortNotePenalty;
                        }
                    }
                    // Strict comparison, so on equal cost the first relaxation found is kept.
                    if (pathCost + dpCost[bestRowIndex][bestColIndex] < dpCost[nextRow][nextCol]) {
                        if (nextRow <= 2 && nextCol <= 2) {
                            System.out.println("!!! New Lower Score Found for (" + nextRow + "," + nextCol
                                    + "). Previous Node (" + bestRowIndex + ", " + bestColIndex + ")");
                        }
                        dpCost[nextRow][nextCol] = pathCost + dpCost[bestRowIndex][bestColIndex];
                        dpPrevRow[nextRow][nextCol] = bestRowIndex;
                        dpPrevCol[nextRow][nextCol] = bestColIndex;
                        // dpCount counts steps from the start cell, so a path holds dpCount+1
                        // notes.
                        dpCount[nextRow][nextCol] = dpCount[bestRowIndex][bestColIndex] + 1;
                    }
                }
            }
            // alignments ending at the last user note
            int lastCol = Math.max(userNoteCount[0] - 1, 0);
            for (int row = 0; row < recordNoteCount[0]; row++) {
                traceRow = row;
                traceCol = userNoteCount[0] - 1;
                endPenalty = (Math.max(0, recordNoteCount[0] - 1) - traceRow) * recordStepCost;
                double recordSpan = (recordNoteBeats[0][traceRow] - recordNoteBeats[0][startRow]) * 44100.0 * 60.0 / bpm;
                // An end cell in the start column divides by a zero user span. In double that
                // gives infinity, which casts to Integer.MAX_VALUE, or NaN, which casts to 0, when
                // the reference span is zero as well. Ratios outside minSpeedRatio..maxSpeedRatio
                // add outlierPenalty.
                speedRatio = (int) (recordSpan / (userNoteTimes[0][traceCol] - userNoteTimes[0][startCol]));
                speedPenalty = 0;
                if (speedRatio > maxSpeedRatio || speedRatio < minSpeedRatio) {
                    speedPenalty = outlierPenalty;
                }
                System.out.println("!!! Start(" + (startRecordOffsets[option] - 1) + ", "
                        + (startUserOffsets[option] - 1) + ") End(" + row + ", " + (userNoteCount[0] - 1)
                        + ") B.Penalty=" + beginPenalty + " E.Penalty=" + endPenalty + " S.Penalty=" + speedPenalty
                        + " Path Score=" + dpCost[row][lastCol] + ", Total Score="
                        + (dpCost[row][lastCol] + beginPenalty + endPenalty + speedPenalty) + ", PreviousN="
                        + dpCount[row][lastCol]);
                if (dpCost[row][lastCol] + beginPenalty + endPenalty + speedPenalty < bestScore) {
                    bestScore = dpCost[row][lastCol] + beginPenalty + endPenalty + speedPenalty;
                    bestPathLength = dpCount[row][lastCol] + 1;
                    // Walks the predecessor links back from the end cell. The dpPrev tables still
                    // belong to the current start option, so the trace has to happen here, before
                    // the next option rebuilds them.
                    for (int k = 0; k < dpCount[row][lastCol] + 1; k++) {
                        tracedRecord[k] = traceRow;
                        tracedUser[k] = traceCol;
                        int prevRow = dpPrevRow[traceRow][traceCol];
                        int prevCol = dpPrevCol[traceRow][traceCol];
                        traceRow = prevRow;
                        traceCol = prevCol;
                    }
                }
            }
            // alignments ending at the last record note
            int lastRow = Math.max(0, recordNoteCount[0] - 1);
            for (int col = 0; col < userNoteCount[0]; col++) {
                traceRow = lastRow;
                traceCol = col;
                endPenalty = (userNoteCount[0] - 1 - col) * userStepCost;
                double recordSpan = (recordNoteBeats[0][traceRow] - recordNoteBeats[0][startRow]) * 44100.0 * 60.0
                        / bpm;
                speedRatio = (int) (recordSpan / (userNoteTimes[0][traceCol] - userNoteTimes[0][startCol]));
                System.out.println("!!! Speed Ratio:" + speedRatio);
                speedPenalty = 0;
                if (speedRatio > maxSpeedRatio || speedRatio < minSpeedRatio) {
                    speedPenalty = outlierPenalty;
                }
                System.out.println("!!! Start(" + (startRecordOffsets[option] - 1) + ", "
                        + (startUserOffsets[option] - 1) + ") End(" + lastRow + ", " + col + ") B.Penalty="
                        + beginPenalty + " E.Penalty=" + endPenalty + " S.Penalty=" + speedPenalty + " Path Score="
                        + dpCost[lastRow][col] + ", Total Score="
                        + (dpCost[lastRow][col] + beginPenalty + endPenalty + speedPenalty) + ", PreviousN="
                        + dpCount[lastRow][col]);
                if (dpCost[lastRow][col] + beginPenalty + endPenalty + speedPenalty < bestScore) {
                    bestScore = dpCost[lastRow][col] + beginPenalty + endPenalty + speedPenalty;
                    bestPathLength = dpCount[lastRow][col] + 1;
                    for (int k = 0; k < dpCount[lastRow][col] + 1; k++) {
                        tracedRecord[k] = traceRow;
                        tracedUser[k] = traceCol;
                        int prevRow = dpPrevRow[traceRow][traceCol];
                        int prevCol = dpPrevCol[traceRow][traceCol];
                        traceRow = prevRow;
                        traceCol = prevCol;
                    }
                }
            }
        }
        // the traced path runs backwards, so reverse it
        for (int k = 0; k < bestPathLength; k++) {
            pathRecord[k] = tracedRecord[bestPathLength - 1 - k];
            pathUser[k] = tracedUser[bestPathLength - 1 - k];
        }
        System.out.println("!!! Final Selection: From (" + pathRecord[0] + ", " + pathUser[0] + ") to ("
                + pathRecord[bestPathLength - 1] + ", " + pathUser[bestPathLength - 1] + ") with Score " + bestScore);
        System.out.println("!!! With the following path");
        for (int k = 0; k < bestPathLength; k++) {
            System.out.println("!!! Node " + k + ": (" + pathRecord[k] + ", " + pathUser[k] + ")");
        }
        mappedScore[0] = bestScore;
        scaleAdjustment[0] = scaleAdjust;
        // The second octave snap uses only the user notes on the chosen path, so unmatched notes
        // no longer pull the median.
        userAverage = 0;
        for (int k = 0; k < bestPathLength; k++) {
            userAverage += userFreqs[pathUser[k]];
        }
        userAverage = (int) (userAverage * 1.0 / (bestPathLength * 1.0));
        recordAverage = 0;
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordAverage += recordFreqs[i];
        }
        recordAverage = (int) (recordAverage * 1.0 / (recordNoteCount[0] * 1.0));
        for (int k = 0; k < bestPathLength; k++) {
            sortedUserFreqs[k] = userFreqs[pathUser[k]];
        }
        for (int i = 0; i < bestPathLength - 1; i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < bestPathLength; j++) {
                if (sortedUserFreqs[sortMinIndex] > sortedUserFreqs[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedUserFreqs[i];
            sortedUserFreqs[i] = sortedUserFreqs[sortMinIndex];
            sortedUserFreqs[sortMinIndex] = temp;
        }
        userMedian = sortedUserFreqs[bestPathLength / 2];
        for (int i = 0; i < recordNoteCount[0]; i++) {
            sortedRecordFreqs[i] = recordFreqs[i];
        }
        for (int i = 0; i < Math.max(0, recordNoteCount[0] - 1); i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < recordNoteCount[0]; j++) {
                if (sortedRecordFreqs[sortMinIndex] > sortedRecordFreqs[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedRecordFreqs[i];
            sortedRecordFreqs[i] = sortedRecordFreqs[sortMinIndex];
            sortedRecordFreqs[sortMinIndex] = temp;
        }
        recordMedian = sortedRecordFreqs[recordNoteCount[0] / 2];
        System.out.println("!!! After Mapping with shortest path,");
        System.out.println("!!! User Average  = " + userAverage + ", User Median = " + userMedian
                + ", Record Average =  " + recordAverage + ", Record Median = " + recordMedian);
        if (recordAverage - 15000 > userMedian) {
            scaleAdjust = 20000;
        } else if (recordAverage - 5000 > userMedian) {
            scaleAdjust = 10000;
        } else if (recordAverage + 5000 > userMedian) {
            scaleAdjust = 0;
        } else if (recordAverage + 15000 > userMedian) {
            scaleAdjust = -10000;
        } else {
            scaleAdjust = -20000;
        }
        System.out.println("!!! After Mapping with shortest path,");
        System.out.println("!!! User Singing Adjustment Factor = " + (scaleAdjustment[0] + scaleAdjust));
        mappedScore[0] = bestScore;
        // scaleAdjustment accumulates both snaps, and userFreqs are shifted again so they now
        // carry the total. Worked: +10000 and then 0 gives 10000.
        scaleAdjustment[0] += scaleAdjust;
        for (int i = 0; i < userNoteCount[0]; i++) {
            userFreqs[i] += scaleAdjust;
        }
        // Measured at the nominal bpm. The later tempo searches rescale reference times but keep
        // this offset, so all timings stay aligned at the first matched pair.
        startTimeOffset = userTimes[pathUser[0]] - recordTimes[pathRecord[0]];
        startTimeDiff[0] = startTimeOffset;
        System.out.println("!!! Song 0: Score=" + mappedScore[0] + ", ScaleAdjust=" + scaleAdjustment[0]
                + ", StartTimeDiff=" + startTimeDiff[0]);
        // Resets only the first 500 entries, so both maps need at least 500 entries and note
        // counts above 500 would keep stale values. An entry left at -1 marks an unmatched note.
        for (int i = 0; i < 500; i++) {
            userToRecord[0][i] = -1;
            recordToUser[0][i] = -1;
        }
        for (int k = 0; k < bestPathLength; k++) {
            userToRecord[0][pathUser[k]] = pathRecord[k];
            recordToUser[0][pathRecord[k]] = pathUser[k];
        }
        System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (a)");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! userSinging   " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i]);
        }
        System.out.println("!!! Record Singing Mapping, -1 means Missed (a)");
        for (int i = 0; i < recordNoteCount[0]; i++) {
            System.out.println("!!! recordSinging " + i + ": " + recordToUser[0][i] + " " + recordNoteStatus[0][i]);
        }
        // Counts the notes before the first matched pair and after the last one. Worked: a path
        // from (2,0) to (9,11) with 10 reference and 14 user notes gives 2 missed at the start, 0
        // extra at the start, 0 missed at the end and 2 extra at the end.
        missedNotesAtStart[0] = pathRecord[0];
        extraNotesAtStart[0] = pathUser[0];
        missedNotesAtEnd[0] = recordNoteCount[0] - (pathRecord[bestPathLength - 1] + 1);
        extraNotesAtEnd[0] = userNoteCount[0] - (pathUser[bestPathLength - 1] + 1);

        // coarse search for the tempo that best fits the matched note times
        bestTimingCost = 99999999;
        // The coarse pass covers bpm-tempoSearchRange up to, but excluding, bpm+tempoSearchRange
        // in steps of tempoSearchStep. The lower end must stay positive, or 60/tempo turns
        // infinite or negative. Strict < keeps the lowest of tied tempos.
        for (int tempo = bpm - tempoSearchRange; tempo < bpm + tempoSearchRange; tempo += tempoSearchStep) {
            timingCost = 0;
            for (int i = 0; i < recordNoteCount[0]; i++) {
                recordTimes[i] = (int) (60.0 / tempo * (recordNoteBeats[0][i] / 100.0 * 44100.0));
            }
            for (int k = 0; k < bestPathLength; k++) {
                // Distances are in hundreds of samples, squared and summed in long, so the far
                // tempos of the search cannot wrap round to a low cost.
                int diff = Math.abs(recordTimes[pathRecord[k]] - (userTimes[pathUser[k]] - startTimeOffset)) / 100;
                timingCost = (long) diff * diff + timingCost;
            }
            if (timingCost < bestTimingCost) {
                bestTimingCost = timingCost;
                bestTempo = tempo;
            }
        }
        // fine search around the best tempo
        for (int tempo = bestTempo - tempoSearchStep; tempo < tempoSearchStep + bestTempo; tempo++) {
            timingCost = 0;
            for (int i = 0; i < recordNoteCount[0]; i++) {
                recordTimes[i] = (int) (60.0 / tempo * (recordNoteBeats[0][i] / 100.0 * 44100.0));
            }
            for (int k = 0; k < bestPathLength; k++) {
                int diff = Math.abs(recordTimes[pathRecord[k]] - (userTimes[pathUser[k]] - startTimeOffset)) / 100;
                timingCost = (long) diff * diff + timingCost;
            }
            if (timingCost < bestTimingCost) {
                bestTimingCost = timingCost;
                bestTempo = tempo;
            }
        }
        actualTempo[0] = bestTempo;
        // Needed because the search loops leave recordTimes at the last tempo tried, not the best
        // one.
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordTimes[i] = (int) (60.0 / actualTempo[0] * (recordNoteBeats[0][i] / 100.0 * 44100.0));
        }
        // search for the pitch shift that best fits the matched notes
        bestPitchCost = 99999999;
        // The shift is added to the user pitch, from -pitchSearchRange up to but excluding
        // +pitchSearchRange. A positive result means the user sang lower, and 833 units is about
        // one semitone. Gaps are divided by 10 before squaring.
        for (int shift = 0 - pitchSearchRange; shift < pitchSearchRange; shift += pitchSearchStep) {
            pitchShiftCost = 0;
            for (int k = 0; k < bestPathLength; k++) {
                int diff = Math.abs(recordFreqs[pathRecord[k]] - (userFreqs[pathUser[k]] + shift)) / 10;
                pitchShiftCost = diff * diff + pitchShiftCost;
            }
            if (pitchShiftCost < bestPitchCost) {
                bestPitchCost = pitchShiftCost;
                bestPitchShift = shift;
            }
        }
        averagePitchShift[0] = bestPitchShift;
        if (bestPitchShift == 0) {
            System.out.println("!!! User singing scale is exactly the same as the required scale");
        } else if (bestPitchShift < 0) {
            System.out.println("!!! User Singing is " + (averagePitchShift[0] * -1.0 / 833.3333333333334)
                    + " semitone higher than the required");
        } else {
            System.out.println("!!! User Singing is " + (averagePitchShift[0] * 1.0 / 833.3333333333334)
                    + " semitone lower than the required");
        }
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordNoteStatus[0][i] = 0;
        }
        System.out.println("!!! Checking extra note, whether individual, continous, extra or sliding notes");
        for (int i = 0; i < userNoteCount[0]; i++) {
            userTimeStatus[0][i] = 0;
            userNoteStatus[0][i] = 0;
            userTimeDeviation[0][i] = 0;
            userFreqDeviation[0][i] = 0;
        }
        // One beat in samples, since 2.646E06 = 44100*60. Worked: at 120 bpm a beat is 22050
        // samples, so slidingPercent 30 gives a slidingRegulator of 6615.
        double beatSamples = 2.646E06 / bpm;
        slidingRegulator = (int) (slidingPercent * 1.0 / 100.0 * beatSamples);
        // Leading unmatched notes within slidingRegulator of the next note get 4, the others 5.
        // i+1 stays in range because the loop ends before the first matched user note.
        for (int i = 0; i < extraNotesAtStart[0]; i++) {
            if (userTimes[i + 1] - userTimes[i] < slidingRegulator) {
                userNoteStatus[0][i] = 4;
            } else {
                userNoteStatus[0][i] = 5;
            }
        }
        for (int i = userNoteCount[0] - extraNotesAtEnd[0]; i < userNoteCount[0]; i++) {
            userNoteStatus[0][i] = 4;
        }
        System.out.println("!!! Main Loop for checking sliding or note by checking frequency before and after");
        // On unmatched notes, 2 is later counted as a sliding note and 0 as an extra note, while 4
        // and 5 are never counted. The loop starts just past the first matched note.
        for (int i = extraNotesAtStart[0] + 1; i < userNoteCount[0] - extraNotesAtEnd[0]; i++) {
            if (userToRecord[0][i] != -1) {
                continue;
            }
            foundPrevFlag = 0;
            neighbourOffset = 1;
            // This loop always ends, because the first path note is matched and lies before i.
            // Likewise the next-neighbour search ends at the last path note, which lies after any
            // unmatched i in this range.
            while (foundPrevFlag == 0) {
                int prev = i - neighbourOffset;
                if (userToRecord[0][prev] != -1) {
                    foundPrevFlag = 1;
                    prevUserFreq = userFreqs[prev];
                    prevUserTime = userTimes[prev];
                    System.out.println("!!! Hello! Extra note is found at note " + i + "! Nearest Previous = "
                            + (i - neighbourOffset) + " with Freq " + prevUserFreq);
                } else {
                    neighbourOffset++;
                }
            }
            foundNextFlag = 0;
            neighbourOffset = 1;
            while (foundNextFlag == 0) {
                int next = i + neighbourOffset;
                if (userToRecord[0][next] != -1) {
                    foundNextFlag = 1;
                    nextUserFreq = userFreqs[next];
                    nextUserTime = userTimes[next];
                    System.out.println("!!! Hello! Extra note is found at note " + i + "! Nearest Previous = "
                            + (i + neighbourOffset) + " with Freq " + nextUserFreq);
                } else {
                    neighbourOffset++;
                }
            }
            int time = userTimes[i];
            // A note at least slidingRegulator away from both matched neighbours gets 2 if its
            // pitch lies between theirs. It gets 0 if it is at least extraFreqThreshold from both,
            // and otherwise 2. A note too close in time to either neighbour gets 4.
            if (nextUserTime - time >= slidingRegulator && time - prevUserTime >= slidingRegulator) {
                int freq = userFreqs[i];
                if (prevUserFreq > freq && freq > nextUserFreq || prevUserFreq < freq && freq < nextUserFreq) {
                    userNoteStatus[0][i] = 2;
                } else if (Math.abs(freq - nextUserFreq) >= extraFreqThreshold
                        && Math.abs(userFreqs[i] - prevUserFreq) >= extraFreqThreshold) {
                    userNoteStatus[0][i] = 0;
                } else {
                    userNoteStatus[0][i] = 2;
                }
            } else {
                userNoteStatus[0][i] = 4;
            }
        }
        System.out.println("!!! Main Loop for checking low energy extra for all notes, no matter in the path or not");
        for (int i = 0; i < userNoteCount[0]; i++) {
            sortedPowers[i] = userNotePowers[0][i];
        }
        for (int i = 0; i < userNoteCount[0] - 1; i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < userNoteCount[0]; j++) {
                if (sortedPowers[sortMinIndex] > sortedPowers[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedPowers[i];
            sortedPowers[i] = sortedPowers[sortMinIndex];
            sortedPowers[sortMinIndex] = temp;
        }
        medianPower = sortedPowers[userNoteCount[0] / 2];
        System.out.println("!!! Median Power=" + medianPower);
        for (int i = 0; i < userNoteCount[0]; i++) {
            if (userToRecord[0][i] == -1) {
                int status = userNoteStatus[0][i];
                if (status == 0 || status > 4) {
                    // Integer division, so lowPowerDivisor must not be zero. Only unmatched notes
                    // at status 0 or 5 are demoted to 4, and sliding notes at 2 are kept.
                    if (userNotePowers[0][i] < medianPower / lowPowerDivisor) {
                        userNoteStatus[0][i] = 4;
                        System.out.println("!!! Low Power Extra note is found at note " + i + ". Note Energy = "
                                + userNotePowers[0][i]);
                    }
                }
            }
        }
        System.out.println("!!! After Check Extra/Sliding Note");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! User Note " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i] + " "
                    + userTimeStatus[0][i]);
        }
        System.out.println("!!! Main Loop for checking continous sliding or note");
        slidingNoteCount[0] = 0;
        extraNoteCount[0] = 0;
        // Groups consecutive unmatched notes. A run needs two adjacent notes both at status 0 and
        // then grows over the following unmatched notes. A run of just that pair keeps type 3 and
        // counts as sliding. Any further status-0 note in it makes it type 1, counted as extra.
        // Growth always stops at a matched note, since the last path note is matched.
        runScanIndex = extraNotesAtStart[0] + 1;
        while (runScanIndex < userNoteCount[0] - extraNotesAtEnd[0]) {
            int start = runScanIndex;
            if (userToRecord[0][start] == -1 && userToRecord[0][start + 1] == -1
                    && userNoteStatus[0][start] == 0 && userNoteStatus[0][start + 1] == 0) {
                runType = 3;
                runScanEnd = start + 1;
                runScanStop = 0;
                while (runScanEnd < userNoteCount[0] - 1 && runScanStop == 0) {
                    int next = runScanEnd + 1;
                    if (userToRecord[0][next] == -1) {
                        if (userNoteStatus[0][next] == 0) {
                            runType = 1;
                        }
                        runScanEnd = next;
                    } else {
                        runScanStop = 1;
                    }
                }
                for (int j = runScanIndex; j < runScanEnd + 1; j++) {
                    userNoteStatus[0][j] = runType;
                }
                if (runType == 3) {
                    slidingNoteCount[0]++;
                    // These lists are 1-based: the count is raised before storing, so slot 0 is
                    // not written. The same holds for every error list below.
                    slidingNotePositions[0][slidingNoteCount[0]] = runScanIndex;
                    slidingNoteLengths[0][slidingNoteCount[0]] = runScanEnd - runScanIndex + 1;
                } else {
                    extraNoteCount[0]++;
                    extraNotePositions[0][extraNoteCount[0]] = runScanIndex;
                    extraNoteLengths[0][extraNoteCount[0]] = runScanEnd - runScanIndex + 1;
                }
                runScanIndex = runScanEnd + 1;
                continue;
            }
            runScanIndex = start + 1;
        }
        // Counts the remaining single unmatched notes. Notes already in a run now hold 1 or 3 and
        // are skipped, so nothing is counted twice.
        for (int i = extraNotesAtStart[0] + 1; i < userNoteCount[0] - extraNotesAtEnd[0]; i++) {
            if (userToRecord[0][i] == -1) {
                int status = userNoteStatus[0][i];
                if (status == 2) {
                    slidingNoteCount[0]++;
                    slidingNotePositions[0][slidingNoteCount[0]] = i;
                    slidingNoteLengths[0][slidingNoteCount[0]] = 1;
                } else if (status == 0) {
                    extraNoteCount[0]++;
                    extraNotePositions[0][extraNoteCount[0]] = i;
                    extraNoteLengths[0][extraNoteCount[0]] = 1;
                }
            }
        }
        System.out.println("!!! After Check Long Extra/Sliding Note");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! User Note " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i] + " "
                    + userTimeStatus[0][i]);
        }
        // check the relative freq and time of the matched pairs
        double beatSeconds = 60.0 / actualTempo[0];
        // Half a beat and one beat in samples at the fitted tempo. Worked: at 120 bpm these are
        // 11025 and 22050.
        allowedTimeDev = (int) (beatSeconds * 22050.0);
        bigTimeDev = (int) (beatSeconds * 44100.0);
        System.out.println("!!! Check Relative frequency and time of matched pair");
        System.out.println("!!! Allowed Freq Deviation = " + allowedFreqDev);
        System.out.println("!!! Allowed Time Deviation = " + allowedTimeDev);
        slightFreqErrorCount[0] = 0;
        seriousFreqErrorCount[0] = 0;
        slightTimeErrorCount[0] = 0;
        seriousTimeErrorCount[0] = 0;
        reservedErrorCount[0] = 0;
        absTimeErrorCount[0] = 0;
        // Slot 0 is otherwise unused, since list entries start at 1.
        seriousFreqErrorIntervals[0][0] = -1;
        slightFreqErrorIntervals[0][0] = -1;
        // bestErrorCounts[0] starts at -1, so the first reference point always wins.
        bestRefIndex = 0;
        bestErrorCounts[0] = -1;
        bestErrorCounts[1] = 999;
        bestErrorCounts[2] = 999;
        bestErrorCounts[3] = 999;
        // try every matched pair as reference point and keep the one with fewest errors
        for (int ref = 0; ref < bestPathLength; ref++) {
            errorCounts[0] = 0;
            errorCounts[1] = 0;
            errorCounts[2] = 0;
            errorCounts[3] = 0;
            // refCheckStatus is indexed by user note. Setting the reference to 0 guarantees that
            // each compare search below stops, at the latest at the reference itself.
            refCheckStatus[pathUser[ref]] = 0;
            for (int back = 1; back < ref + 1; back++) {
                compareFound = 0;
                compareOffset = 1;
                // Looks toward the reference for the nearest node judged good (status 0). Only
                // nodes already judged in this pass lie in between, so values left from earlier
                // reference points are never read.
                while (compareFound == 0) {
                    if (refCheckStatus[pathUser[ref - back + compareOffset]] == 0) {
                        compareFound = 1;
                    } else {
                        compareOffset++;
                    }
                }
                int node = ref - back;
                int other = node + compareOffset;
                recordFreqDiff = recordFreqs[pathRecord[node]] - recordFreqs[pathRecord[other]];
                userFreqDiff = userFreqs[pathUser[node]] - userFreqs[pathUser[other]];
                System.out.println("!!! Refer Point " + ref + " (Before): Node " + node + " (" + pathRecord[node] + ", "
                        + pathUser[node] + ") compared to Node " + (node + compareOffset) + " ("
                        + pathRecord[compareOffset + node] + " " + pathUser[compareOffset + node]
                        + ") - Record Freq Diff " + recordFreqDiff + ": User Freq Diff " + userFreqDiff
                        + ": Deviation " + Math.abs(recordFreqDiff - userFreqDiff));
                // Classes a node by how far the user's pitch step differs from the reference step:
                // below allowedFreqDev it is good, below bigFreqDev slight, otherwise serious.
                // Counts go to [0] good, [1] slight and [2] serious.
                if (Math.abs(recordFreqDiff - userFreqDiff) < allowedFreqDev) {
                    refCheckStatus[pathUser[node]] = 0;
                    errorCounts[0]++;
                } else if (Math.abs(recordFreqDiff - userFreqDiff) < bigFreqDev) {
                    errorCounts[1]++;
                    if (recordFreqDiff > userFreqDiff) {
                        refCheckStatus[pathUser[node]] = -1;
                    } else {
                        refCheckStatus[pathUser[node]] = 1;
                    }
                } else {
                    errorCounts[2]++;
                    if (recordFreqDiff > userFreqDiff) {
                        refCheckStatus[pathUser[node]] = -2;
                    } else {
                        refCheckStatus[pathUser[node]] = 2;
                    }
                }
            }
            for (int fwd = 1; fwd < bestPathLength - ref; fwd++) {
                compareFound = 0;
                compareOffset = 1;
                while (compareFound == 0) {
                    if (refCheckStatus[pathUser[ref + fwd - compareOffset]] == 0) {
                        compareFound = 1;
                    } else {
                        compareOffset++;
                    }
                }
                int node = ref + fwd;
                int other = node - compareOffset;
                recordFreqDiff = recordFreqs[pathRecord[node]] - recordFreqs[pathRecord[other]];
                userFreqDiff = userFreqs[pathUser[node]] - userFreqs[pathUser[other]];
                System.out.println("!!! Refer Point " + ref + " (After ): Node " + node + " (" + pathRecord[node] + ", "
                        + pathUser[node] + ") compared to Node " + (node - compareOffset) + " ("
                        + pathRecord[node - compareOffset] + " " + pathUser[node - compareOffset]
                        + ") - Record Freq Diff " + recordFreqDiff + ": User Freq Diff " + userFreqDiff
                        + ": Deviation  " + Math.abs(recordFreqDiff - userFreqDiff));
                if (Math.abs(recordFreqDiff - userFreqDiff) < allowedFreqDev) {
                    refCheckStatus[pathUser[node]] = 0;
                    errorCounts[0]++;
                } else if (Math.abs(recordFreqDiff - userFreqDiff) < bigFreqDev) {
                    errorCounts[1]++;
                    if (recordFreqDiff > userFreqDiff) {
                        refCheckStatus[pathUser[node]] = -1;
                    } else {
                        refCheckStatus[pathUser[node]] = 1;
                    }
                } else {
                    errorCounts[2]++;
                    if (recordFreqDiff > userFreqDiff) {
                        refCheckStatus[pathUser[node]] = -2;
                    } else {
                        refCheckStatus[pathUser[node]] = 2;
                    }
                }
            }
            // [3] is the reference pair's own absolute pitch gap in allowedFreqDev units, so
            // allowedFreqDev must be nonzero.
            errorCounts[3] = Math.abs(recordFreqs[pathRecord[ref]] - userFreqs[pathUser[ref]]) / allowedFreqDev;
            System.out.println("!!! Diff =" + (recordFreqs[pathRecord[ref]] - userFreqs[pathUser[ref]]));
            improvedFlag = 0;
            // Ranking: most good steps, then fewest serious, then fewest slight, then the smallest
            // own gap, and last the point closest to the middle of the path.
            if (errorCounts[0] > bestErrorCounts[0]) {
                improvedFlag = 1;
            } else if (errorCounts[0] == bestErrorCounts[0] && errorCounts[2] < bestErrorCounts[2]) {
                improvedFlag = 1;
            } else if (errorCounts[0] == bestErrorCounts[0] && errorCounts[2] == bestErrorCounts[2]
                    && errorCounts[1] < bestErrorCounts[1]
                    || errorCounts[0] == bestErrorCounts[0] && errorCounts[2] == bestErrorCounts[2]
                    && errorCounts[1] == bestErrorCounts[1] && errorCounts[3] < bestErrorCounts[3]
                    || errorCounts[0] == bestErrorCounts[0] && errorCounts[2] == bestErrorCounts[2]
                    && errorCounts[1] == bestErrorCounts[1] && errorCounts[3] == bestErrorCounts[3]
                    && Math.abs(ref - bestPathLength / 2) < Math.abs(bestRefIndex - bestPathLength / 2)) {
                improvedFlag = 1;
            }
            System.out.println("!!! Current Checking Reference Point " + ref);
            System.out.println("!!! No Error: " + errorCounts[0] + " (Best " + bestErrorCounts[0] + ")");
            System.out.println("!!! T1 Error: " + errorCounts[1] + " (Best " + bestErrorCounts[1] + ")");
            System.out.println("!!! T2 Error: " + errorCounts[2] + " (Best " + bestErrorCounts[2] + ")");
            System.out.println("!!! NoteMove: " + errorCounts[3] + " (Best " + bestErrorCounts[3] + ")");
            System.out.println("!!! Distance: " + (ref - bestPathLength / 2) + " (Best "
                    + (bestRefIndex - bestPathLength / 2) + ")");
            if (improvedFlag == 1) {
                bestRefIndex = ref;
                for (int k = 0; k < 4; k++) {
                    bestErrorCounts[k] = errorCounts[k];
                }
            }
        }
        bestRefUserNote[0] = pathUser[bestRefIndex];
        System.out.println("!!! Song 0: Best Reference Point: " + bestRefIndex);
        // Added to every user pitch in the absolute checks below, so the reference pair itself
        // matches exactly.
        refFreqAdjust[0] = recordFreqs[pathRecord[bestRefIndex]] - userFreqs[pathUser[bestRefIndex]];
        System.out.println("!!! Song 0: Best Reference Point Freq Adjustment: " + refFreqAdjust[0]);
        // Matched notes still hold 0 from the reset above, because the earlier passes only wrote
        // to unmatched notes. Setting the reference to 0 makes each compare search below stop at
        // it.
        userNoteStatus[0][pathUser[bestRefIndex]] = 0;
        userFreqDeviation[0][pathUser[bestRefIndex]] = 0;
        userTimeStatus[0][pathUser[bestRefIndex]] = 0;
        userTimeDeviation[0][pathUser[bestRefIndex]] = 0;

        // check the positions before the reference point
        for (int back = 1; back < bestRefIndex + 1; back++) {
            compareFound = 0;
            compareOffset = 1;
            while (compareFound == 0) {
                // Each node is compared with the nearest good node between it and the reference,
                // using the statuses written in this pass.
                if (userNoteStatus[0][pathUser[bestRefIndex - back + compareOffset]] == 0) {
                    compareFound = 1;
                } else {
                    compareOffset++;
                }
            }
            int node = bestRefIndex - back;
            int other = compareOffset + node;
            recordFreqDiff = recordFreqs[pathRecord[node]] - recordFreqs[pathRecord[other]];
            userFreqDiff = userFreqs[pathUser[node]] - userFreqs[pathUser[other]];
            System.out.println("!!! Before: Node " + (bestRefIndex - back) + " (" + pathRecord[node] + ", "
                    + pathUser[node] + ") compared to Node " + (node + compareOffset) + " ("
                    + pathRecord[node + compareOffset] + " " + pathUser[node + compareOffset]
                    + ") - Record Freq Diff " + recordFreqDiff + ": User Freq Diff " + userFreqDiff + " :Deviation "
                    + Math.abs(recordFreqDiff - userFreqDiff));
            userFreqDeviation[0][pathUser[node]] = userFreqDiff - recordFreqDiff;
            // Within allowedFreqDev the note is still a slight error (±1) if any note border is
            // crossed, and the same holds under bigFreqDev. At or above bigFreqDev, no border
            // crossed leaves the status as it was, one border gives a slight error and more give a
            // serious one (±2).
            if (Math.abs(recordFreqDiff - userFreqDiff) < allowedFreqDev) {
                // count the semitone borders lying between the required and the sung pitch
                absErrorCount = 0;
                // Needs noteFreqTable entries 0 to 83. A count of 0 means the adjusted sung pitch
                // rounds to the same table note as the reference.
                for (int n = 0; n < 83; n++) {
                    int recordFreq = recordFreqs[pathRecord[node]];
                    int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                    int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                    if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                        absErrorCount++;
                    }
                }
                if (absErrorCount > 0) {
                    slightFreqErrorCount[0]++;
                    slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                    System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                    slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                    slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                    // +1 when the reference step is larger than the user's step, reported as
                    // singing lower; -1 is reported as higher.
                    if (recordFreqDiff > userFreqDiff) {
                        userNoteStatus[0][pathUser[node]] = 1;
                        slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                    } else {
                        userNoteStatus[0][pathUser[node]] = -1;
                        slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                    }
                } else {
                    userNoteStatus[0][pathUser[node]] = 0;
                }
            } else {
                int deviation = Math.abs(recordFreqDiff - userFreqDiff);
                absErrorCount = 0;
                if (deviation < bigFreqDev) {
                    for (int n = 0; n < 83; n++) {
                        int recordFreq = recordFreqs[pathRecord[node]];
                        int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                        int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                        if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                            absErrorCount++;
                        }
                    }
                    if (absErrorCount > 0) {
                        slightFreqErrorCount[0]++;
                        slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                        slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                        slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                        }
                    } else {
                        System.out.println("!!! Special Case. Found Slight error but no absolute frequency error. So consider as good note (Before)");
                        userNoteStatus[0][pathUser[node]] = 0;
                    }
                } else {
                    for (int n = 0; n < 83; n++) {
                        int recordFreq = recordFreqs[pathRecord[node]];
                        int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                        int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                        if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                            absErrorCount++;
                        }
                    }
                    // The status is left untouched here, and for a matched note it is still 0.
                    if (absErrorCount == 0) {
                        System.out.println("!!! It is not an error. Absolute Correct");
                    } else if (absErrorCount == 1) {
                        System.out.println("!!! (Before) It is a absolute slight frequency error only, even though it is a relative serious error. Mark as slight error instead");
                        slightFreqErrorCount[0]++;
                        slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Slight Freq Error User Location (Special): " + pathUser[node]);
                        slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                        slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                        }
                    } else {
                        seriousFreqErrorCount[0]++;
                        seriousFreqErrorPositions[0][seriousFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Serious Freq Error User Location: " + pathUser[node]);
                        seriousFreqErrorIntervals[0][seriousFreqErrorCount[0]] = recordFreqDiff;
                        seriousFreqErrorStartNotes[0][seriousFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 2;
                            seriousFreqErrorSigns[0][seriousFreqErrorCount[0]] = 2;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -2;
                            seriousFreqErrorSigns[0][seriousFreqErrorCount[0]] = -2;
                        }
                    }
                }
            }
            // time difference before the reference point
            recordTimeDiff = recordTimes[pathRecord[node]] - recordTimes[pathRecord[other]];
            userTimeDiff = userTimes[pathUser[node]] - userTimes[pathUser[other]];
            System.out.println("!!! Before: Node " + (bestRefIndex - back) + " (" + pathRecord[node] + ", "
                    + pathUser[node] + ") compared to Node " + (node + compareOffset) + " ("
                    + pathRecord[node + compareOffset] + " " + pathUser[node + compareOffset]
                    + ") - Record Time Diff " + recordTimeDiff + ": User Time Diff " + userTimeDiff);
            userTimeDeviation[0][pathUser[node]] = userTimeDiff - recordTimeDiff;
            // Same scheme for time. A relative gap under allowedTimeDev is fine unless the note's
            // own time is off by more than allowedTimeDev (±3). Under bigTimeDev the note is a
            // slight error (±1), otherwise serious (±2). Negative signs mean the reference
            // interval or time is larger, reported as earlier.
            if (Math.abs(recordTimeDiff - userTimeDiff) < allowedTimeDev) {
                if (Math.abs(recordTimes[pathRecord[node]] - userTimes[pathUser[node]]) > allowedTimeDev) {
                    absTimeErrorCount[0]++;
                    absTimeErrorPositions[0][absTimeErrorCount[0]] = pathUser[node];
                    System.out.println("!!! Locked Absolute Time Error User Location: " + pathUser[node]);
                    if (recordTimes[pathRecord[node]] > userTimes[pathUser[node]]) {
                        userTimeStatus[0][pathUser[node]] = -3;
                        absTimeErrorSigns[0][absTimeErrorCount[0]] = -3;
                    } else {
                        userTimeStatus[0][pathUser[node]] = 3;
                        absTimeErrorSigns[0][absTimeErrorCount[0]] = 3;
                    }
                } else {
                    userTimeStatus[0][pathUser[node]] = 0;
                }
            } else if (Math.abs(recordTimeDiff - userTimeDiff) < bigTimeDev) {
                slightTimeErrorCount[0]++;
                slightTimeErrorPositions[0][slightTimeErrorCount[0]] = pathUser[node];
                slightTimeErrorIntervals[0][slightTimeErrorCount[0]] = recordTimeDiff;
                slightTimeErrorStartNotes[0][slightTimeErrorCount[0]] = recordTimes[pathUser[node]];
                if (recordTimeDiff > userTimeDiff) {
                    userTimeStatus[0][pathUser[node]] = -1;
                    slightTimeErrorSigns[0][slightTimeErrorCount[0]] = -1;
                } else {
                    userTimeStatus[0][pathUser[node]] = 1;
                    slightTimeErrorSigns[0][slightTimeErrorCount[0]] = 1;
                }
            } else {
                seriousTimeErrorCount[0]++;
                seriousTimeErrorPositions[0][seriousTimeErrorCount[0]] = pathUser[node];
                seriousTimeErrorIntervals[0][seriousTimeErrorCount[0]] = recordTimeDiff;
                seriousTimeErrorStartNotes[0][seriousTimeErrorCount[0]] = recordTimes[pathUser[node]];
                if (recordTimeDiff > userTimeDiff) {
                    userTimeStatus[0][pathUser[node]] = -2;
                    seriousTimeErrorSigns[0][seriousTimeErrorCount[0]] = -2;
                } else {
                    userTimeStatus[0][pathUser[node]] = 2;
                    seriousTimeErrorSigns[0][seriousTimeErrorCount[0]] = 2;
                }
            }
        }

        // check the positions after the reference point
        for (int fwd = 1; fwd < bestPathLength - bestRefIndex; fwd++) {
            compareFound = 0;
            compareOffset = 1;
            while (compareFound == 0) {
                if (userNoteStatus[0][pathUser[bestRefIndex + fwd - compareOffset]] == 0) {
                    compareFound = 1;
                } else {
                    compareOffset++;
                }
            }
            int node = bestRefIndex + fwd;
            int other = node - compareOffset;
            recordFreqDiff = recordFreqs[pathRecord[node]] - recordFreqs[pathRecord[other]];
            userFreqDiff = userFreqs[pathUser[node]] - userFreqs[pathUser[other]];
            System.out.println("!!! After: Node " + (bestRefIndex + fwd) + " (" + pathRecord[node] + ", "
                    + pathUser[node] + ") compared to Node " + (node - compareOffset) + " ("
                    + pathRecord[node - compareOffset] + " " + pathUser[node - compareOffset]
                    + ") - Record Freq Diff " + recordFreqDiff + ": User Freq Diff " + userFreqDiff + ": Deviation "
                    + Math.abs(recordFreqDiff - userFreqDiff));
            userFreqDeviation[0][pathUser[node]] = userFreqDiff - recordFreqDiff;
            System.out.println("!!! Diff of Diff (1st) = " + Math.abs(recordFreqDiff - userFreqDiff));
            System.out.println("!!! Allowed =" + allowedFreqDev);
            if (Math.abs(recordFreqDiff - userFreqDiff) < allowedFreqDev) {
                absErrorCount = 0;
                for (int n = 0; n < 83; n++) {
                    int recordFreq = recordFreqs[pathRecord[node]];
                    int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                    int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                    if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                        absErrorCount++;
                    }
                }
                if (absErrorCount > 0) {
                    slightFreqErrorCount[0]++;
                    slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                    System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                    slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                    slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                    if (recordFreqDiff > userFreqDiff) {
                        userNoteStatus[0][pathUser[node]] = 1;
                        slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                    } else {
                        userNoteStatus[0][pathUser[node]] = -1;
                        slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                    }
                } else {
                    userNoteStatus[0][pathUser[node]] = 0;
                }
            } else {
                System.out.println("!!! Diff of Diff (2nd) = " + Math.abs(recordFreqDiff - userFreqDiff));
                System.out.println("!!! Allowed =" + bigFreqDev);
                if (Math.abs(recordFreqDiff - userFreqDiff) < bigFreqDev) {
                    System.out.println("!!! Absolute Difference="
                            + Math.abs(recordFreqs[pathRecord[node]] - (userFreqs[pathUser[node]] + refFreqAdjust[0])));
                    System.out.println("!!! Allowed=" + allowedFreqDev);
                    absErrorCount = 0;
                    for (int n = 0; n < 83; n++) {
                        int recordFreq = recordFreqs[pathRecord[node]];
                        int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                        int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                        if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                            absErrorCount++;
                        }
                    }
                    if (absErrorCount > 0) {
                        slightFreqErrorCount[0]++;
                        slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                        slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                        slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                        }
                    } else {
                        System.out.println("!!! Special Case. Found Slight error but no absolute frequency error. So consider as good note (After)");
                        userNoteStatus[0][pathUser[node]] = 0;
                    }
                } else {
                    absErrorCount = 0;
                    for (int n = 0; n < 83; n++) {
                        int recordFreq = recordFreqs[pathRecord[node]];
                        int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                        int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                        if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                            absErrorCount++;
                        }
                    }
                    if (absErrorCount == 0) {
                        System.out.println("!!! It is not an error. Absolute Correct");
                    } else if (absErrorCount == 1) {
                        System.out.println("!!! (After) It is a absolute slight frequency error only, even though it is a relative serious error. Mark as slight error instead");
                        slightFreqErrorCount[0]++;
                        slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                        slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                        slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                        }
                    } else {
                        seriousFreqErrorCount[0]++;
                        seriousFreqErrorPositions[0][seriousFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Serious Freq Error User Location: " + pathUser[node]);
                        seriousFreqErrorIntervals[0][seriousFreqErrorCount[0]] = recordFreqDiff;
                        seriousFreqErrorStartNotes[0][seriousFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 2;
                            seriousFreqErrorSigns[0][seriousFreqErrorCount[0]] = 2;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -2;
                            seriousFreqErrorSigns[0][seriousFreqErrorCount[0]] = -2;
                        }
                    }
                }
            }
            // time difference after the reference point
            recordTimeDiff = recordTimes[pathRecord[node]] - recordTimes[pathRecord[other]];
            userTimeDiff = userTimes[pathUser[node]] - userTimes[pathUser[other]];
            System.out.println("!!! After: Node " + (bestRefIndex + fwd) + " (" + pathRecord[node] + ", "
                    + pathUser[node] + ") compared to Node " + (node - compareOffset) + " ("
                    + pathRecord[node - compareOffset] + " " + pathUser[node - compareOffset]
                    + ") - Record Time Diff " + recordTimeDiff + ": User Time Diff " + userTimeDiff);
            userTimeDeviation[0][pathUser[node]] = userTimeDiff - recordTimeDiff;
            if (Math.abs(recordTimeDiff - userTimeDiff) < allowedTimeDev) {
                if (Math.abs(recordTimes[pathRecord[node]] - userTimes[pathUser[node]]) > allowedTimeDev) {
                    absTimeErrorCount[0]++;
                    absTimeErrorPositions[0][absTimeErrorCount[0]] = pathUser[node];
                    System.out.println("!!! Locked Absolute Time Error User Location: " + pathUser[node]);
                    if (recordTimes[pathRecord[node]] > userTimes[pathUser[node]]) {
                        userTimeStatus[0][pathUser[node]] = -3;
                        absTimeErrorSigns[0][absTimeErrorCount[0]] = -3;
                    } else {
                        userTimeStatus[0][pathUser[node]] = 3;
                        absTimeErrorSigns[0][absTimeErrorCount[0]] = 3;
                    }
                } else {
                    userTimeStatus[0][pathUser[node]] = 0;
                }
            } else if (Math.abs(recordTimeDiff - userTimeDiff) < bigTimeDev) {
                slightTimeErrorCount[0]++;
                slightTimeErrorPositions[0][slightTimeErrorCount[0]] = pathUser[node];
                slightTimeErrorIntervals[0][slightTimeErrorCount[0]] = recordTimeDiff;
                slightTimeErrorStartNotes[0][slightTimeErrorCount[0]] = recordTimes[pathUser[node]];
                if (recordTimeDiff > userTimeDiff) {
                    userTimeStatus[0][pathUser[node]] = -1;
                    slightTimeErrorSigns[0][slightTimeErrorCount[0]] = -1;
                } else {
                    userTimeStatus[0][pathUser[node]] = 1;
                    slightTimeErrorSigns[0][slightTimeErrorCount[0]] = 1;
                }
            } else {
                seriousTimeErrorCount[0]++;
                seriousTimeErrorPositions[0][seriousTimeErrorCount[0]] = pathUser[node];
                seriousTimeErrorIntervals[0][seriousTimeErrorCount[0]] = recordTimeDiff;
                seriousTimeErrorStartNotes[0][seriousTimeErrorCount[0]] = recordTimes[pathUser[node]];
                if (recordTimeDiff > userTimeDiff) {
                    userTimeStatus[0][pathUser[node]] = -2;
                    seriousTimeErrorSigns[0][seriousTimeErrorCount[0]] = -2;
                } else {
                    userTimeStatus[0][pathUser[node]] = 2;
                    seriousTimeErrorSigns[0][seriousTimeErrorCount[0]] = 2;
                }
            }
        }
        System.out.println("!!! After Check mapped Freq Time");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! User Note " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i] + " "
                    + userTimeStatus[0][i] + ": " + userFreqDeviation[0][i] + " " + userTimeDeviation[0][i]);
        }
        // The reference-point shift is applied to the first note only when it is below
        // scaleRoundThreshold; larger shifts are reported on their own through refSemitoneShift.
        if (Math.abs(refFreqAdjust[0]) < Math.abs(scaleRoundThreshold)) {
            firstNoteFreqOffset[0] = recordFreqs[pathRecord[0]] - (userFreqs[pathUser[0]] + refFreqAdjust[0]);
        } else {
            firstNoteFreqOffset[0] = recordFreqs[pathRecord[0]] - userFreqs[pathUser[0]];
        }
        firstMatchedUserNote[0] = pathUser[0];
        // round the shifts to whole steps of 832
        if (Math.abs(refFreqAdjust[0]) < Math.abs(scaleRoundThreshold)) {
            refSemitoneShift[0] = 0;
        } else {
            // Rounds to the nearest whole step of 832 units, half away from zero, by way of
            // hundredths. Worked: 1300 gives 156 hundredths and so 2; -1300 gives -2; 1200 gives
            // 144 and so 1. A zero value never reaches the division, as 0 % 100 is 0.
            refSemitoneShift[0] = refFreqAdjust[0] * 100 / 832;
            if (Math.abs(refSemitoneShift[0] % 100) > 49) {
                refSemitoneShift[0] = refSemitoneShift[0] / Math.abs(refSemitoneShift[0]) + refSemitoneShift[0] / 100;
            } else {
                refSemitoneShift[0] /= 100;
            }
        }
        if (Math.abs(firstNoteFreqOffset[0]) < Math.abs(freqRoundThreshold)) {
            firstNoteSemitoneShift[0] = 0;
        } else {
            // Same half-away-from-zero rounding for the first note.
            firstNoteSemitoneShift[0] = firstNoteFreqOffset[0] * 100 / 832;
            if (Math.abs(firstNoteSemitoneShift[0] % 100) > 49) {
                firstNoteSemitoneShift[0] = firstNoteSemitoneShift[0] / Math.abs(firstNoteSemitoneShift[0])
                        + firstNoteSemitoneShift[0] / 100;
            } else {
                firstNoteSemitoneShift[0] /= 100;
            }
        }
        firstNoteErrorLevel[0] = 0;
        if (firstNoteSemitoneShift[0] != 0) {
            // Level 1 below bigFreqDev and 2 above; the level stays 0 when the offset rounds to no
            // step.
            if (Math.abs(firstNoteFreqOffset[0]) < Math.abs(bigFreqDev)) {
                firstNoteErrorLevel[0] = 1;
            } else {
                firstNoteErrorLevel[0] = 2;
            }
        }
        // startTolerancePercent percent of a beat in samples. Worked: 20 at 120 bpm gives 4410.
        allowedStartDiff = (int) (startTolerancePercent / 100.0 * 2.646E06 / bpm);
        System.out.println("!!! Start Time Allowed Diff =" + allowedStartDiff);
        System.out.println("!!! Best Matched Start Time =" + startTimeDiff[0]);
        System.out.println("!!! Slience Time Should Be  =" + expectedLeadIn[0]);
        System.out.println("!!! First Detected Note     =" + userNoteTimes[0][0]);
        // Judged on the first detected user note, matched or not, against expectedLeadIn.
        if (Math.abs(userNoteTimes[0][0] - expectedLeadIn[0]) < Math.abs(allowedStartDiff)) {
            startTimeStatus[0] = 0;
        } else if (userNoteTimes[0][0] - expectedLeadIn[0] > 0) {
            startTimeStatus[0] = 1;
        } else {
            startTimeStatus[0] = -1;
        }
        System.out.println("!!! *** Checking Actual Speed Cource Check ***");
        bestSpeed = 0;
        bestSpeedCounts[0] = -1;
        bestSpeedCounts[1] = 999;
        bestSpeedCounts[2] = 999;
        // A second tempo fit that counts matched notes near their reference times instead of
        // summing squared distances. It writes speedTimes, leaving recordTimes at actualTempo.
        for (int tempo = bpm - tempoSearchRange; tempo < bpm + tempoSearchRange; tempo += tempoSearchStep) {
            speedCounts[0] = 0;
            speedCounts[1] = 0;
            speedCounts[2] = 0;
            for (int i = 0; i < recordNoteCount[0]; i++) {
                speedTimes[i] = (int) (60.0 / tempo * (recordNoteBeats[0][i] / 100.0 * 44100.0));
            }
            for (int i = 0; i < recordNoteCount[0]; i++) {
                int user = recordToUser[0][i];
                if (user != -1) {
                    int distance = Math.abs(userNoteTimes[0][user] - startTimeOffset - speedTimes[i]);
                    double tempoValue = tempo;
                    // Quarter and half a beat at the tried tempo: 661500 = 44100*60/4 and 1.323E06
                    // = 44100*60/2. Worked: at 120 bpm these are 5512 and 11025 samples.
                    if (distance < (int) (661500.0 / tempoValue)) {
                        speedCounts[0]++;
                    } else if (distance < (int) (1.323E06 / tempoValue)) {
                        speedCounts[1]++;
                    } else {
                        speedCounts[2]++;
                    }
                }
            }
            speedImproved = 0;
            // Ranking: most notes within a quarter beat, then fewest beyond half a beat, then
            // fewest in between, then the tempo closest to bpm. bestSpeedCounts[0] starts at -1,
            // so the first tempo always wins.
            if (speedCounts[0] > bestSpeedCounts[0]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] < bestSpeedCounts[2]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] == bestSpeedCounts[2]
                    && speedCounts[1] < bestSpeedCounts[1]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] == bestSpeedCounts[2]
                    && speedCounts[1] == bestSpeedCounts[1] && Math.abs(tempo - bpm) < Math.abs(bestSpeed - bpm)) {
                speedImproved = 1;
            }
            if (speedImproved == 1) {
                System.out.println("!!! New Speed Found: " + tempo);
                bestSpeed = tempo;
                bestSpeedCounts[0] = speedCounts[0];
                bestSpeedCounts[1] = speedCounts[1];
                bestSpeedCounts[2] = speedCounts[2];
            }
            System.out.println("!!! Speed: " + tempo + ", " + speedCounts[0] + ", " + speedCounts[1] + ", "
                    + speedCounts[2] + ", " + (tempo - bpm));
        }
        System.out.println("!!! *** Checking Actual Speed Fine Check ***");
        // Fine pass over every tempo within one coarse step of the coarse winner.
        for (int tempo = bestSpeed - tempoSearchStep; tempo < tempoSearchStep + bestSpeed; tempo++) {
            speedCounts[0] = 0;
            speedCounts[1] = 0;
            speedCounts[2] = 0;
            for (int i = 0; i < recordNoteCount[0]; i++) {
                speedTimes[i] = (int) (60.0 / tempo * (recordNoteBeats[0][i] / 100.0 * 44100.0));
            }
            for (int i = 0; i < recordNoteCount[0]; i++) {
                int user = recordToUser[0][i];
                if (user != -1) {
                    int distance = Math.abs(userNoteTimes[0][user] - startTimeOffset - speedTimes[i]);
                    double tempoValue = tempo;
                    if (distance < (int) (661500.0 / tempoValue)) {
                        speedCounts[0]++;
                    } else if (distance < (int) (1.323E06 / tempoValue)) {
                        speedCounts[1]++;
                    } else {
                        speedCounts[2]++;
                    }
                }
            }
            speedImproved = 0;
            if (speedCounts[0] > bestSpeedCounts[0]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] < bestSpeedCounts[2]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] == bestSpeedCounts[2]
                    && speedCounts[1] < bestSpeedCounts[1]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] == bestSpeedCounts[2]
                    && speedCounts[1] == bestSpeedCounts[1] && Math.abs(tempo - bpm) < Math.abs(bestSpeed - bpm)) {
                speedImproved = 1;
            }
            if (speedImproved == 1) {
                System.out.println("!!! New Speed Found: " + tempo);
                bestSpeed = tempo;
                bestSpeedCounts[0] = speedCounts[0];
                bestSpeedCounts[1] = speedCounts[1];
                bestSpeedCounts[2] = speedCounts[2];
            }
            System.out.println("!!! Speed: " + tempo + ", " + speedCounts[0] + ", " + speedCounts[1] + ", "
                    + speedCounts[2] + ", " + (tempo - bpm));
        }
        actualSpeed[0] = bestSpeed;
        System.out.println("!!! Actual Speed=" + actualSpeed[0]);
        // Within speedTolerance of bpm counts as on speed; otherwise the status is +1 above bpm
        // and -1 below.
        if (Math.abs(actualSpeed[0] - bpm) < speedTolerance) {
            speedStatus[0] = 0;
        } else if (actualSpeed[0] - bpm > 0) {
            speedStatus[0] = 1;
        } else {
            speedStatus[0] = -1;
        }
        missedNoteCount[0] = 0;
        longMissedCount[0] = 0;
        // Rebuilt below from the final statuses, since notes folded into a critical run get status
        // 4 and drop out of the count.
        seriousFreqErrorCount[0] = 0;
        criticalErrorCount[0] = 0;
        runScanPosition = 0;
        runStart = 0;
        runLength = 0;
        runScanDone = 0;
        // 40 percent of the reference notes, rounded with +0.6 and capped at 4. Worked: 5 notes
        // give 2, 2 notes give 1, and 10 or more give 4. With no reference notes it is 0, and
        // runFlags[0] is always 0, so no run is found.
        minRunLength = (int) (recordNoteCount[0] * 0.4 + 0.6);
        if (minRunLength > 4) {
            minRunLength = 4;
        }
        System.out.println("!!! Critical Min Length=" + minRunLength + " RecordingSinging_Number=" + recordNoteCount[0]);
        // find runs of missed or seriously wrong record notes
        while (runScanDone == 0) {
            // Flag k (k = 1..4) means the first k reference notes from runScanPosition are all
            // missed or seriously wrong. Only the flag at minRunLength decides. Deeper look-ahead
            // can read past the last reference note, where the map still holds -1 from the reset.
            runFlags[0] = 0;
            int user = recordToUser[0][runScanPosition];
            if (user == -1 || Math.abs(userNoteStatus[0][user]) == 2) {
                runFlags[1] = 1;
                user = recordToUser[0][runScanPosition + 1];
                if (user == -1 || Math.abs(userNoteStatus[0][user]) == 2) {
                    runFlags[2] = 1;
                    user = recordToUser[0][runScanPosition + 2];
                    if (user == -1 || Math.abs(userNoteStatus[0][user]) == 2) {
                        runFlags[3] = 1;
                        user = recordToUser[0][runScanPosition + 3];
                        if (user == -1 || Math.abs(userNoteStatus[0][user]) == 2) {
                            runFlags[4] = 1;
                        } else {
                            runFlags[4] = 0;
                        }
                    } else {
                        runFlags[3] = 0;
                        runFlags[4] = 0;
                    }
                } else {
                    runFlags[2] = 0;
                    runFlags[3] = 0;
                    runFlags[4] = 0;
                }
            } else {
                runFlags[1] = 0;
                runFlags[2] = 0;
                runFlags[3] = 0;
                runFlags[4] = 0;
            }
            if (runFlags[minRunLength] == 1) {
                runStart = runScanPosition;
                runLength = minRunLength;
                // Extends the run over the following missed or serious notes, up to the end of the
                // reference.
                runScanPosition = runStart + minRunLength;
                if (runScanPosition < recordNoteCount[0]) {
                    runExtendDone = 0;
                    while (runExtendDone == 0) {
                        int next = recordToUser[0][runScanPosition];
                        if (next != -1 && Math.abs(userNoteStatus[0][next]) != 2) {
                            runExtendDone = 1;
                            continue;
                        }
                        runLength++;
                        if (++runScanPosition >= recordNoteCount[0]) {
                            runExtendDone = 1;
                        }
                    }
                }
                // a run holding a wrongly sung note is critical, otherwise it is missed notes only
                criticalFound = 0;
                for (int k = runStart; k < runStart + runLength; k++) {
                    int mapped = recordToUser[0][k];
                    if (mapped != -1 && Math.abs(userNoteStatus[0][mapped]) == 2) {
                        criticalFound = 1;
                    }
                }
                if (criticalFound == 1) {
                    criticalErrorCount[0]++;
                    criticalErrorStarts[0][criticalErrorCount[0]] = runStart;
                    criticalErrorLengths[0][criticalErrorCount[0]] = runLength;
                    for (int k = runStart; k < runStart + runLength; k++) {
                        // Status 4 on both sides keeps these notes out of the individual missed
                        // and serious counts below.
                        recordNoteStatus[0][k] = 4;
                        int mapped = recordToUser[0][k];
                        if (mapped != -1) {
                            userNoteStatus[0][mapped] = 4;
                        }
                    }
                } else {
                    longMissedCount[0]++;
                    longMissedStarts[0][longMissedCount[0]] = runStart;
                    longMissedLengths[0][longMissedCount[0]] = runLength;
                    for (int k = runStart; k < runStart + runLength; k++) {
                        // Status 1 keeps these notes out of the individual missed count.
                        recordNoteStatus[0][k] = 1;
                    }
                }
            }
            // After a run, this increment skips the note that ended it, which is matched and not
            // serious, so it cannot start a run. The end bound keeps every position checked for a
            // run start inside the reference notes.
            if (++runScanPosition >= recordNoteCount[0] - (minRunLength - 1)) {
                runScanDone = 1;
            }
        }
        // Only the first critical run gets a region. A run over 60 percent of the piece gets 0,
        // one starting within the first edge gets 1, one ending within the last edge gets 3, and
        // any other gets 2. Worked: 10 notes give an edge of 3, so a run at 5 of length 3 ends at
        // 7 ≥ 7 and gets 3.
        if (criticalErrorCount[0] > 0) {
            int length = criticalErrorLengths[0][1];
            int count = recordNoteCount[0];
            double countValue = count;
            if ((int) (length * 100.0 / countValue) > 60) {
                criticalErrorRegions[0][1] = 0;
            } else {
                int start = criticalErrorStarts[0][1];
                int edge = (int) (countValue * 0.3 + 0.6);
                if (start < edge) {
                    criticalErrorRegions[0][1] = 1;
                } else if (start + length - 1 >= count - edge) {
                    criticalErrorRegions[0][1] = 3;
                } else {
                    criticalErrorRegions[0][1] = 2;
                }
            }
        }
        System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (b)");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! userSinging   " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i]);
        }
        System.out.println("!!! Record Singing Mapping, -1 means Missed (b)");
        for (int i = 0; i < recordNoteCount[0]; i++) {
            System.out.println("!!! recordSinging " + i + ": " + recordToUser[0][i] + " " + recordNoteStatus[0][i]);
        }
        // Only unmatched notes outside any run count as individual misses.
        for (int i = 0; i < recordNoteCount[0]; i++) {
            if (recordToUser[0][i] == -1 && recordNoteStatus[0][i] == 0) {
                missedNoteCount[0]++;
                missedNotePositions[0][missedNoteCount[0]] = i;
            }
        }
        for (int i = 0; i < userNoteCount[0]; i++) {
            if (userToRecord[0][i] != -1 && Math.abs(userNoteStatus[0][i]) == 2) {
                seriousFreqErrorCount[0]++;
                seriousFreqErrorPositions[0][seriousFreqErrorCount[0]] = i;
            }
        }
        System.out.println("!!! Number of singing note detected = " + userNoteCount[0] + ".");
        System.out.println("!!! Mapped Score = " + mappedScore[0]);
        System.out.println("!!! Allowed Start Time Deviation = " + allowedStartDiff);
        System.out.println("!!! Actual Start Time Deviation = " + startTimeDiff[0]);
        if (firstNoteFreqOffset[0] == 0) {
            System.out.println("!!! First note of User Singing is exactly the same as the required scale");
        } else if (firstNoteFreqOffset[0] < 0) {
            System.out.println("!!! First note of User Singing is " + (firstNoteFreqOffset[0] * -1.0 / 833.3333333333334)
                    + " semitone higher than the required");
        } else {
            System.out.println("!!! First note of User Singing is " + (firstNoteFreqOffset[0] * 1.0 / 833.3333333333334)
                    + " semitone lower than the required");
        }
        if (averagePitchShift[0] == 0) {
            System.out.println("!!! User singing scale (average) is exactly the same as the required scale");
        } else if (averagePitchShift[0] < 0) {
            System.out.println("!!! User singing (average) is " + (averagePitchShift[0] * -1.0 / 833.3333333333334)
                    + " semitone higher than the required");
        } else {
            System.out.println("!!! User singing (average) is " + (averagePitchShift[0] * 1.0 / 833.3333333333334)
                    + " semitone lower than the required");
        }
        if (refFreqAdjust[0] == 0) {
            System.out.println("!!! User singing scale (with reference point) is exactly the same as the required scale");
        } else if (refFreqAdjust[0] < 0) {
            System.out.println("!!! User singing (with reference point) is "
                    + (refFreqAdjust[0] * -1.0 / 833.3333333333334) + " semitone higher than the required");
        } else {
            System.out.println("!!! User singing (with reference point) is "
                    + (refFreqAdjust[0] * 1.0 / 833.3333333333334) + " semitone lower than the required");
        }
        System.out.println("!!! Original Speed=" + bpm + ". Actual User Singing Speed=" + actualTempo[0]);
        if (missedNotesAtStart[0] == 0) {
            System.out.println("!!! No missed note at the start");
        } else {
            System.out.println("!!! There are " + missedNotesAtStart[0] + " missed note at the start");
        }
        if (extraNotesAtStart[0] == 0) {
            System.out.println("!!! No extra note at the start");
        } else {
            System.out.println("!!! There are " + extraNotesAtStart[0] + " extra note at the start");
        }
        if (missedNotesAtEnd[0] == 0) {
            System.out.println("!!! No missed note at the end");
        } else {
            System.out.println("!!! There are " + missedNotesAtEnd[0] + " missed note at the end");
        }
        if (extraNotesAtEnd[0] == 0) {
            System.out.println("!!! No extra note at the end");
        } else {
            System.out.println("!!! There are " + extraNotesAtEnd[0] + " extra note at the end");
        }
        if (missedNoteCount[0] == 0) {
            System.out.println("!!! No Individual Missed Note Found");
        } else {
            System.out.println(missedNoteCount[0] + " Individual Missed Note Found");
            for (int i = 1; i < missedNoteCount[0] + 1; i++) {
                System.out.println("!!! Ind Missed Note Found " + i + " at record singing " + missedNotePositions[0][i]);
            }
        }
        if (longMissedCount[0] == 0) {
            System.out.println("!!! No long missed note found");
        } else {
            System.out.println(longMissedCount[0] + " long missed note found");
            for (int i = 1; i < longMissedCount[0] + 1; i++) {
                System.out.println("!!! Long missed note found " + i + " at record singing " + longMissedStarts[0][i]
                        + " with length " + longMissedLengths[0][i]);
            }
        }
        if (criticalErrorCount[0] == 0) {
            System.out.println("!!! No long critical error found");
        } else {
            System.out.println(criticalErrorCount[0] + "long critical error found");
            for (int i = 1; i < criticalErrorCount[0] + 1; i++) {
                System.out.println("!!! Long critical error found " + i + " at record singing "
                        + criticalErrorStarts[0][i] + " with length " + criticalErrorLengths[0][i] + ". Region="
                        + criticalErrorRegions[0][i]);
            }
        }
        if (slightFreqErrorCount[0] == 0) {
            System.out.println("!!! No slight frequency error");
        } else {
            System.out.println(slightFreqErrorCount[0] + " slight frequency error found");
            for (int i = 1; i < slightFreqErrorCount[0] + 1; i++) {
                if (slightFreqErrorSigns[0][i] < 0) {
                    System.out.println("!!! Slight frequency error found " + i + " at user singing "
                            + slightFreqErrorPositions[0][i]
                            + ". User has sang slightly higher than required (Original interval is "
                            + slightFreqErrorIntervals[0][i] + " w/ starting note " + slightFreqErrorStartNotes[0][i] + ")");
                } else {
                    System.out.println("!!! Slight frequency error found " + i + " at user singing "
                            + slightFreqErrorPositions[0][i]
                            + ". User has sang slightly lower than required (Original interval is "
                            + slightFreqErrorIntervals[0][i] + " w/ starting note " + slightFreqErrorStartNotes[0][i] + ")");
                }
            }
        }
        if (seriousFreqErrorCount[0] == 0) {
            System.out.println("!!! No serious frequency error");
        } else {
            System.out.println(seriousFreqErrorCount[0] + " serious frequency error found");
            for (int i = 1; i < seriousFreqErrorCount[0] + 1; i++) {
                if (seriousFreqErrorSigns[0][i] < 0) {
                    System.out.println("!!! Serious frequency error found " + i + " at user singing "
                            + seriousFreqErrorPositions[0][i]
                            + ". User has sang seriously higher than required (Original interval is "
                            + seriousFreqErrorIntervals[0][i] + " w/ starting note " + seriousFreqErrorStartNotes[0][i] + ")");
                } else {
                    System.out.println("!!! Serious frequency error found " + i + " at user singing "
                            + seriousFreqErrorPositions[0][i]
                            + ". User has sang seriously lower than required (Original interval is "
                            + seriousFreqErrorIntervals[0][i] + " w/ starting note " + seriousFreqErrorStartNotes[0][i] + ")");
                }
            }
        }
        if (slidingNoteCount[0] == 0) {
            System.out.println("!!! No sliding note found");
        } else {
            System.out.println(slidingNoteCount[0] + " sliding note found");
            for (int i = 1; i < slidingNoteCount[0] + 1; i++) {
                System.out.println("!!! Sliding note found " + i + " at user singing " + slidingNotePositions[0][i]
                        + ". User has sang sliding note with length = " + slidingNoteLengths[0][i]);
            }
        }
        if (extraNoteCount[0] == 0) {
            System.out.println("!!! No extra note found");
        } else {
            System.out.println(extraNoteCount[0] + " extra note found");
            for (int i = 1; i < extraNoteCount[0] + 1; i++) {
                System.out.println("!!! Extra note found " + i + " at user singing " + extraNotePositions[0][i]
                        + ". User has sang extra note with length = " + extraNoteLengths[0][i]);
            }
        }
        if (slightTimeErrorCount[0] == 0) {
            System.out.println("!!! No slight time error");
        } else {
            System.out.println(slightTimeErrorCount[0] + " slight time error found");
            for (int i = 1; i < slightTimeErrorCount[0] + 1; i++) {
                if (slightTimeErrorSigns[0][i] > 0) {
                    System.out.println("!!! Slight time error found " + i + " at user singing "
                            + slightTimeErrorPositions[0][i]
                            + ". User has sang slightly later than required (Original inveral is "
                            + slightTimeErrorIntervals[0][i] + " w/ starting note " + slightTimeErrorStartNotes[0][i] + ")");
                } else {
                    System.out.println("!!! Slight time error found " + i + " at user singing "
                            + slightTimeErrorPositions[0][i]
                            + ". User has sang slightly earlier than required (Original inveral is "
                            + slightTimeErrorIntervals[0][i] + " w/ starting note " + slightTimeErrorStartNotes[0][i] + ")");
                }
            }
        }
        if (seriousTimeErrorCount[0] == 0) {
            System.out.println("!!! No serious time error");
        } else {
            System.out.println(seriousTimeErrorCount[0] + " serious time error found");
            for (int i = 1; i < seriousTimeErrorCount[0] + 1; i++) {
                if (seriousTimeErrorSigns[0][i] > 0) {
                    System.out.println("!!! Serious time error found " + i + " at user singing "
                            + seriousTimeErrorPositions[0][i]
                            + ". User has sang seriously later than required (Original interval is "
                            + seriousTimeErrorIntervals[0][i] + " w/ starting note " + seriousTimeErrorStartNotes[0][i] + ")");
                } else {
                    System.out.println("!!! Serious time error found " + i + " at user singing "
                            + seriousTimeErrorPositions[0][i]
                            + ". User has sang seriously earlier than required (Original interval is "
                            + seriousTimeErrorIntervals[0][i] + " w/ starting note " + seriousTimeErrorStartNotes[0][i] + ")");
                }
            }
        }
        if (absTimeErrorCount[0] == 0) {
            System.out.println("!!! No absolute time error");
        } else {
            System.out.println(absTimeErrorCount[0] + " absolute time error found");
            for (int i = 1; i < absTimeErrorCount[0] + 1; i++) {
                if (absTimeErrorSigns[0][i] > 0) {
                    System.out.println("!!! Absolute time error found " + i + " at user singing "
                            + absTimeErrorPositions[0][i] + ". User has sang absolutly later than required");
                } else {
                    System.out.println("!!! Absolute time error found " + i + " at user singing "
                            + absTimeErrorPositions[0][i] + ". User has sang absolutly earlier than required");
                }
            }
        }
        System.out.println("!!! ---------------End---------------------");
    }

    /*
     * Activity that runs a singing exercise as a chain of timed steps: each method does its work and
     * then posts a numbered runnable on uiHandler, so nothing blocks the UI thread. Most state is
     * static and so is shared by every instance of this activity.
     */
    /**
     * These counters are never reset in the shown methods, so they must be zeroed before
     * pollVolumeLevel starts a new run.
     */
    public static int quietCount = 0, loudCount = 0;
    public int clipDuration = 0, delayMs = 200, baseLine = 0;
    public static boolean feedbackShowing = false;
    public static int singStateFlag = 0, recordState = 0;
    public static long elapsedTicks = 0;
    public static int currentStep = 0, scoreViewShown = 0;
    public ImageView headerImage2, footerImage, hintIcon3, hintIcon4, feedbackIcon1, staffLineBelow2, leftArrow, resultIcon, rightArrow, pageBgIcon, micIconA, micIconB, micIcon, hintIcon, playIcon, leftMarkingView, noteIcon4, iconB, markingImageB, staffLine3Below2, backgroundImage2, rightBarline3;
    public static int leftMargin = 0, staffTop = 0, staffGap = 0, lineGap = 0;
    public MenuItem menuItem, menuItem2;
    public ImageView markingImageD, iconC, iconD, labelIcon1, noteIcon1;

    public Button buttonC, skipButton;
    public TextView instructionText, allDoneText;

    /**
     * Odd positions map to themselves; even positions map to position + 5, wrapping past 24, e.g.
     * 18 gives 23, 20 gives 1 and 24 gives 5. Anything outside 1..24 gives 0.
     */
    public static int mapNoteValue(int position) {
        switch (position) {
            case 1:
                return 1;
            case 2:
                return 7;
            case 3:
                return 3;
            case 4:
                return 9;
            case 5:
                return 5;
            case 6:
                return 11;
            case 7:
                return 7;
            case 8:
                return 13;
            case 9:
                return 9;
            case 10:
                return 15;
            case 11:
                return 11;
            case 12:
                return 17;
            case 13:
                return 13;
            case 14:
                return 19;
            case 15:
                return 15;
            case 16:
                return 21;
            case 17:
                return 17;
            case 18:
                return 23;
            case 19:
                return 19;
            case 20:
                return 1;
            case 21:
                return 21;
            case 22:
                return 3;
            case 23:
                return 23;
            case 24:
                return 5;
            default:
                return 0;
        }
    }

    public final void startVoicePrompt() {
        skipButton.setVisibility(View.GONE);
        removeWarningIcon4();
        System.out.println("!!! ** Voice ** Please press the screen to continue la ");
        playPrimarySound(audioFileNames[97]);
        // The duration is read straight after playback starts, so the next step waits for the
        // whole clip plus delayMs (200 ms) before it runs.
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 25), clipDuration + delayMs);
    }

    /**
     * Step 1 builds three five-line staves and advances to step 2. Steps 2 to 4 re-centre every
     * view at x 386 and advance by one. From step 5 on, nothing runs and no further step is
     * posted, so the chain ends there.
     */
    public final void layoutScoreViews() {
        int topY = staffTop;
        int leftX = leftMargin;
        // The staff rows take their y from leftMargin, spaced staffGap apart. Each row's lines sit
        // lineGap apart, from -2 to +2 around that y.
        int middleY = leftMargin + staffGap, secondRow = leftMargin + staffGap * 2;

        if(currentStep == 1) {
            headerImage2 = createOnTopImage(getApplicationContext(), R.drawable.scoresheet, 386, topY);
            scoreLayout.addView(headerImage2);

            footerImage = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX - lineGap * 2);
            scoreLayout.addView(footerImage);

            hintIcon3 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX - lineGap);
            scoreLayout.addView(hintIcon3);

            hintIcon4 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX);
            scoreLayout.addView(hintIcon4);

            feedbackIcon1 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX + lineGap);
            scoreLayout.addView(feedbackIcon1);

            staffLineBelow2 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX + lineGap * 2);
            scoreLayout.addView(staffLineBelow2);

            // The barlines at 47 and 725 are 386 minus and plus 339, the same offsets that
            // centerImageViewX keeps when the score is moved.
            leftArrow = createOnTopImage(getApplicationContext(), R.drawable.barline1, 47, leftX);
            scoreLayout.addView(leftArrow);

            resultIcon = createOnTopImage(getApplicationContext(), R.drawable.barline1, 725, leftX);
            scoreLayout.addView(resultIcon);

            rightArrow = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY - lineGap * 2);
            scoreLayout.addView(rightArrow);

            pageBgIcon = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY - lineGap);
            scoreLayout.addView(pageBgIcon);

            micIconA = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY);
            scoreLayout.addView(micIconA);

            micIconB = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY + lineGap);
            scoreLayout.addView(micIconB);

            micIcon = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY + lineGap * 2);
            scoreLayout.addView(micIcon);

            hintIcon = createOnTopImage(getApplicationContext(), R.drawable.barline1, 47, middleY);
            scoreLayout.addView(hintIcon);

            playIcon = createOnTopImage(getApplicationContext(), R.drawable.barline1, 725, middleY);
            scoreLayout.addView(playIcon);

            leftMarkingView = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow - lineGap * 2);
            scoreLayout.addView(leftMarkingView);

            noteIcon4 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow - lineGap);
            scoreLayout.addView(noteIcon4);

            iconB = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow);
            scoreLayout.addView(iconB);

            markingImageB = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow + lineGap);
            scoreLayout.addView(markingImageB);

            staffLine3Below2 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow + lineGap * 2);
            scoreLayout.addView(staffLine3Below2);

            backgroundImage2 = createOnTopImage(getApplicationContext(), R.drawable.barline1, 47, secondRow);
            scoreLayout.addView(backgroundImage2);

            rightBarline3 = createOnTopImage(getApplicationContext(), R.drawable.barline1, 725, secondRow);
            scoreLayout.addView(rightBarline3);

            // removeScoreViews only detaches the views while this flag is 1.
            scoreViewShown = 1;
            currentStep++;
            // 10 milli seconds
            uiHandler.postDelayed(new VoiceStep(this, 2), 10);
        } else {
            int centerX = 0;
            // shift the score views for this step
            if (currentStep > 1 && currentStep < 5) {
                switch (currentStep) {
                    case 2:
                        centerX = 386;
                        break;

                    case 3:
                        centerX = 386;
                        break;

                    case 4:
                        centerX = 386;
                        break;

                    case 5:
                        centerX = 386;
                        break;

                    case 6:
                        centerX = 386;
                        break;

                     default :
                         break;
                }
                centerImageViewX(headerImage2, centerX);
                centerImageViewX(footerImage, centerX);
                centerImageViewX(hintIcon3, centerX);
                centerImageViewX(hintIcon4, centerX);
                centerImageViewX(feedbackIcon1, centerX);
                centerImageViewX(staffLineBelow2, centerX);
                centerImageViewX(leftArrow, centerX - 339);
                centerImageViewX(resultIcon, centerX + 339);
                centerImageViewX(rightArrow, centerX);
                centerImageViewX(pageBgIcon, centerX);
                centerImageViewX(micIconA, centerX);
                centerImageViewX(micIconB, centerX);
                centerImageViewX(micIcon, centerX);
                centerImageViewX(hintIcon, centerX - 339);
                centerImageViewX(playIcon, centerX + 339);
                centerImageViewX(leftMarkingView, centerX);
                centerImageViewX(noteIcon4, centerX);
                centerImageViewX(iconB, centerX);
                centerImageViewX(markingImageB, centerX);
                centerImageViewX(staffLine3Below2, centerX);
                centerImageViewX(backgroundImage2, centerX - 339);
                centerImageViewX(rightBarline3, centerX + 339);

                currentStep++;
                uiHandler.postDelayed(new VoiceStep(this, 13), 10);
            }
        }
    }

    public final void playIntroduction() {
        // Runs 200 ms into the introduction clip, while it is still playing. Step 1 follows once
        // the clip has ended.
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 21), 200);
        // Clears the feedback state left over from a previous attempt before the introduction
        // starts.
        baseLine = 0;
        feedbackShowing = false;
        System.out.println("!!! -----------------------");
        System.out.println("!!! Play Introduction Grade ");

        playPrimarySound(audioFileNames[175]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new SingStepRunnable(this, 1), clipDuration + delayMs);
    }

    public final void playSongFirstTime() {
        animationView.playAnimation();
        instructionText.setText(getString(R.string.play_music_first_time));

        int durationMs;
        // Total song length in milliseconds
        durationMs = (int)((downloadTask.barCount * downloadTask.beatsPerBar + 1) * downloadTask.secondsPerBeat * 1000.0);

        // The WAV file has to be written before its path is handed to the recorder for playback.
        downloadTask.writeWav();

        System.out.println("!!! Playing song 1st time ... Length="+ durationMs);
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (recorder.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            recorder.pausePlayer();
        }
        // Looping is switched off before resuming so the song plays only once. Step 11 is then
        // timed from the computed length, not from the player.
        recorder.looping = false;
        recorder.resumePlayer();
        uiHandler.postDelayed(new SingStepRunnable(this, 11), durationMs);
    }

    // Polls the recorder's volume state and schedules the next step
    public final void pollVolumeLevel() {
        elapsedTicks++;

        // If it takes too long, stop and move to next step here.
        if ( elapsedTicks > 80 ) {
            // Past 80 ticks this takes priority over every other branch, including an ongoing
            // recording.
            uiHandler.postDelayed(new SingStepRunnable(this, 15), 1);
        }
        else if (elapsedTicks < 25 || recordState == 1) {
            // Once volume level is determined, singStateFlag = 1
            if (ClapDetector.volumeFlag == 1 && singStateFlag == 0) {
                // The volume flag is only latched once recording has started, and only the first
                // time, because singStateFlag is never cleared here.
                if (recordState == 1) {
                    singStateFlag = 1;
                    System.out.println("!!! Volume passes threshold.");
                }
            }

            // Adding hysteresis to prevent signal noise.
            if ( ClapDetector.clapDetected == 0 ) {
                quietCount++;
                loudCount = 0;
            } else {
                quietCount = 0;
                loudCount++;
            }

            if ( recordState == 0) {
                // The exact match fires once per quiet run: the third consecutive quiet reading
                // starts the recording.
                if (quietCount == 3) {
                    System.out.println("!!! Recording Started!");
                    recordState = 1;
                }
                uiHandler.postDelayed(new SingStepRunnable(this, 16), 200);
            } else {
                // Five consecutive detections end the recording early. Otherwise polling continues
                // every 200 ms until the tick cap.
                if ( loudCount == 5 ) {
                    System.out.println("!!! Recording Stopped!");
                    uiHandler.postDelayed(new SingStepRunnable(this, 17), 1);
                } else {
                    uiHandler.postDelayed(new SingStepRunnable(this, 18), 200);
                }
            }
        } else {
            // Recording has not started in time, mark it as expired
            recordExpired = 1;
            System.out.println("!!! Recording Expired!");
            uiHandler.postDelayed(new SingStepRunnable(this, 19), 1);
        }
    }

    /**
     * Each call moves the score one step back and posts itself again. Once currentStep reaches 0,
     * the views are detached.
     */
    public final void removeScoreViews() {
        int centerX;

        if (currentStep > 0) {
            // shift the score views for this step
            switch (currentStep) {
                case 1:
                    centerX = 770;
                    break;

                case 2:
                    centerX = 578;
                    break;

                case 3:
                    centerX = 450;
                    break;

                case 4:
                case 6:
                    centerX = 386;
                    break;

                case 5:
                    centerX = 354;
                    break;

                default:
                    centerX = 0;
                    break;
            }

            centerImageViewX(headerImage2, centerX);
            centerImageViewX(footerImage, centerX);
            centerImageViewX(hintIcon3, centerX);
            centerImageViewX(hintIcon4, centerX);
            centerImageViewX(feedbackIcon1, centerX);
            centerImageViewX(staffLineBelow2, centerX);
            centerImageViewX(leftArrow, centerX - 339);
            centerImageViewX(resultIcon, centerX + 339);
            centerImageViewX(rightArrow, centerX);
            centerImageViewX(pageBgIcon, centerX);
            centerImageViewX(micIconA, centerX);
            centerImageViewX(micIconB, centerX);
            centerImageViewX(micIcon, centerX);
            centerImageViewX(hintIcon, centerX - 339);
            centerImageViewX(playIcon, centerX + 339);
            centerImageViewX(leftMarkingView, centerX);
            centerImageViewX(noteIcon4, centerX);
            centerImageViewX(iconB, centerX);
            centerImageViewX(markingImageB, centerX);
            centerImageViewX(staffLine3Below2, centerX);
            centerImageViewX(backgroundImage2, centerX - 339);
            centerImageViewX(rightBarline3, centerX + 339);
            // VoiceStep 24 calls back every 10 ms until currentStep has counted down to 0.
            currentStep--;
            // 10 milli seconds
            uiHandler.postDelayed(new VoiceStep(this, 24), 10);
        } else {
            System.out.println("!!! Prepare to remove score view "+ scoreViewShown);
            // The flag guard makes a repeat call at step 0 do nothing, and it is cleared once the
            // views are removed.
            if (scoreViewShown == 1) {
                System.out.println("!!! Remove score view now. ");
                scoreLayout.removeView(headerImage2);
                scoreLayout.removeView(footerImage);
                scoreLayout.removeView(hintIcon3);
                scoreLayout.removeView(hintIcon4);
                scoreLayout.removeView(feedbackIcon1);
                scoreLayout.removeView(staffLineBelow2);
                scoreLayout.removeView(leftArrow);
                scoreLayout.removeView(resultIcon);
                scoreLayout.removeView(rightArrow);
                scoreLayout.removeView(pageBgIcon);
                scoreLayout.removeView(micIconA);
                scoreLayout.removeView(micIconB);
                scoreLayout.removeView(micIcon);
                scoreLayout.removeView(hintIcon);
                scoreLayout.removeView(playIcon);
                scoreLayout.removeView(leftMarkingView);
                scoreLayout.removeView(noteIcon4);
                scoreLayout.removeView(iconB);
                scoreLayout.removeView(markingImageB);
                scoreLayout.removeView(staffLine3Below2);
                scoreLayout.removeView(backgroundImage2);
                scoreLayout.removeView(rightBarline3);
                scoreViewShown = 0;
            }
        }
    }


	public static int chordCode;
	public static int beatUnit;
	public static int restBeat;
	public static int beatCount;
	public static int clefIndex;
	public static SoundSequence downloadTask;
	public static ChordPlayer playbackTrack;
	public static RhythmTrack answerState;
	public static final int[] drawActive;
	public RelativeLayout internetPopupLayout;
	public ImageView currentMarking;
	public ImageView currentSpeedMarking;
	public int sectionMode;
	public int ledgerLine7Shown;
	public int keySig2Shown;
	public int feedbackDelayBase = 2250;
	public int lastNoteIndex2 = -1;
	public int firstWarningFlag = 0;

	/**
	 * Picks the next question number, then either builds playback for questions 1 to 3 from the
	 * local database or downloads a question. A pending ExamConstants.lastPlayedIndex takes
	 * priority over the search.
	 */
	public final void loadNextQuestion() {
		int lastPlayedIndex = ExamConstants.lastPlayedIndex;
		if (lastPlayedIndex == -1) {
			// Only a current number in 1..48 advances. 48 becomes 49, which the search below then
			// wraps to 1. Zero or a negative number restarts at 1.
			if (questionNo > 0 && questionNo <= 48) {
				questionNo++;
			} else {
				questionNo = 1;
			}

			// After the first download warning, a number of 3 or less is taken as is without
			// searching for an unanswered one.
			if (firstWarningFlag == 1 && questionNo <= 3) {
				// do nothing
			} else {
				boolean loop2 = false;
				boolean continueSearch = false;
				int startQuestion = questionNo;

				// Search forward (wrapping once) for the next unanswered question in an unlocked section
				while (!loop2) {
					if (questionNo == startQuestion && continueSearch) {
						// The search wrapped back to where it started without finding an
						// unanswered question. The start is kept only if it is still in range,
						// otherwise 1.
						if (startQuestion > 48
								|| (!ExamConstants.isCorrectionMode
								&& startQuestion > 33)
								|| (!ExamConstants.isFinished
								&& startQuestion > 18)
								|| (!ExamConstants.isStarted
								&& startQuestion > 3)) {
							questionNo = 1;
						} else {
							questionNo = startQuestion;
						}
						loop2 = true;
					}
					if (!loop2) {
						// A number is out of range above 48, above 33 unless in correction mode,
						// above 18 unless finished, or above 3 unless started. Reaching that limit
						// wraps to 1 once.
						if (questionNo > 48
								|| (!ExamConstants.isCorrectionMode
								&& questionNo > 33)
								|| (!ExamConstants.isFinished
								&& questionNo > 18)
								|| (!ExamConstants.isStarted
								&& questionNo > 3)) {
							questionNo = 1;
							continueSearch = true;
						} else {
							// -1 in questionWeights marks an unanswered question. The array is
							// 0-based, so questionNo must stay within 1..48 here.
							if (ExamConstants.questionWeights[questionNo - 1] != -1) {
								questionNo++;
							} else {
								loop2 = true;
							}
						}
					}
				}
			}
		} else {
			questionNo = lastPlayedIndex;
			// Reset so the override applies to one load only.
			ExamConstants.lastPlayedIndex = -1;
		}

		startTime = System.currentTimeMillis();
		if (autoAdvance) {
			autoAdvance = false;
		}

		System.out.println("!!! check questionNo: " + questionNo);
		// Questions 1 to 3 are read from a local database. Anything higher goes to the download
		// branch.
		if (questionNo <= 3) {
			String level = "ABRSM" + ExamConstants.currentLabel;
			String dbPath = level + "A.sql";
			System.out.println("!!! New Question : " + questionNo);
			// These players are static and outlive an activity instance, so the previous ones are
			// finished before new ones replace them.
			if (firstActivity != null) {
				firstActivity.finish();
				firstActivity = null;
			}
			if (downloadTask != null) {
				downloadTask.finish();
				downloadTask = null;
			}
			if (playbackTrack != null) {
				playbackTrack.finish();
				playbackTrack = null;
			}
			if (answerState != null) {
				answerState.finish();
				answerState = null;
			}
			String code = "ABRSM" + ExamConstants.currentLabel + "A";
			// Pads the number to three digits. Question 2 with clefIndex 1 gives "...A" + "00" +
			// "2" + "1". In this branch questionNo is below 10, so the pad is always "00".
			if (questionNo < 10) {
				code = code + "00";
			} else {
				code = code + "0";
			}

			code = code + questionNo + clefIndex;
			firstActivity = new PlaybackActivity(this, dbPath, code);

			String questionPrefix = "ABRSM" + ExamConstants.currentLabel + "A";
			if (questionNo < 10) {
				questionPrefix = questionPrefix + "00";
			} else {
				questionPrefix = questionPrefix + "0";
			}
			String finalQuestionID = questionPrefix + questionNo;

			// The same question ID with suffix "0" and "1" selects the two parts of the sequence.
			String examID = finalQuestionID + "0";
			String targetID = finalQuestionID + "1";
			SoundSequence task = new SoundSequence();
			task.samplePath = "ZipResourceFile";
			AppStorage source = new AppStorage(6, this, dbPath);
			task.source = source;
			task.source.reopenDatabase();
			// Both parts start with two header rows, so the row counts exclude them. Every later
			// array holds both parts back to back: the first part at 0..tempo-1, the second at
			// tempo+i.
			task.tempo = task.source.countRows(examID) - 2;
			task.bufferSize = task.source.countRows(targetID) - 2;
			Cursor cursor0 = task.source.queryAll(examID);
			task.startManagingCursor(cursor0);
			task.beatOffsets = new int[task.tempo + task.bufferSize];
			task.beatCounts = new int[task.tempo + task.bufferSize];
			task.sampleNames = new String[task.tempo + task.bufferSize];
			task.sampleVariants = new int[task.tempo + task.bufferSize];
			task.sampleVolumes = new int[task.tempo + task.bufferSize];
			task.sampleCount = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("timestamp")));
			task.beatsPerBar = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("note")));
			task.barCount = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("volume")));
			// Example: 120 in the first header row gives 0.5 seconds per beat. A zero gives
			// Infinity, not an exception, because the division is in double.
			task.secondsPerBeat = 60.0 / task.sampleCount;
			cursor0.moveToNext();
			// The second header row is only parsed. A non-numeric value still throws
			// NumberFormatException here.
			Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("timestamp")));
			Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("note")));
			Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("duration")));
			cursor0.moveToNext();
			for (int i = 0; i < task.tempo; ++i) {
				task.beatOffsets[i] = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("timestamp")));
				task.sampleNames[i] = cursor0.getString(cursor0.getColumnIndex("note"));
				task.sampleVariants[i] = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("duration")));
				task.sampleVolumes[i] = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("volume")));
				cursor0.moveToNext();
			}

			cursor0.close();
			Cursor cursor1 = task.source.queryAll(targetID);
			task.startManagingCursor(cursor1);
			// Skips the two header rows of the second part.
			cursor1.moveToNext();
			cursor1.moveToNext();

			for (int i = 0; i < task.bufferSize; ++i) {
				task.beatOffsets[task.tempo + i] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
				task.sampleNames[task.tempo + i] = cursor1.getString(cursor1.getColumnIndex("note"));
				task.sampleVariants[task.tempo + i] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
				task.sampleVolumes[task.tempo + i] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")));
				cursor1.moveToNext();
			}

			cursor1.close();
			task.source.close2();

			// Map note names to MIDI note numbers
			for (int i = 0; i < task.sampleNames.length; ++i) {
				if (task.sampleNames[i].equals("C3")) {
					task.beatCounts[i] = 36;
				} else if (task.sampleNames[i].equals("CS3")) {
					task.beatCounts[i] = 37;
				} else if (task.sampleNames[i].equals("D3")) {
					task.beatCounts[i] = 38;
				} else if (task.sampleNames[i].equals("DS3")) {
					task.beatCounts[i] = 39;
				} else if (task.sampleNames[i].equals("E3")) {
					task.beatCounts[i] = 40;
				} else if (task.sampleNames[i].equals("F3")) {
					task.beatCounts[i] = 41;
				} else if (task.sampleNames[i].equals("FS3")) {
					task.beatCounts[i] = 42;
				} else if (task.sampleNames[i].equals("G3")) {
					task.beatCounts[i] = 43;
				} else if (task.sampleNames[i].equals("GS3")) {
					task.beatCounts[i] = 44;
				} else if (task.sampleNames[i].equals("A3")) {
					task.beatCounts[i] = 45;
				} else if (task.sampleNames[i].equals("AS3")) {
					task.beatCounts[i] = 46;
				} else if (task.sampleNames[i].equals("B3")) {
					task.beatCounts[i] = 47;
				} else if (task.sampleNames[i].equals("C4")) {
					task.beatCounts[i] = 48;
				} else if (task.sampleNames[i].equals("CS4")) {
					task.beatCounts[i] = 49;
				} else if (task.sampleNames[i].equals("D4")) {
					task.beatCounts[i] = 50;
				} else if (task.sampleNames[i].equals("DS4")) {
					task.beatCounts[i] = 51;
				} else if (task.sampleNames[i].equals("E4")) {
					task.beatCounts[i] = 52;
				} else if (task.sampleNames[i].equals("F4")) {
					task.beatCounts[i] = 53;
				} else if (task.sampleNames[i].equals("FS4")) {
					task.beatCounts[i] = 54;
				} else if (task.sampleNames[i].equals("G4")) {
					task.beatCounts[i] = 55;
				} else if (task.sampleNames[i].equals("GS4")) {
					task.beatCounts[i] = 56;
				} else if (task.sampleNames[i].equals("A4")) {
					task.beatCounts[i] = 57;
				} else if (task.sampleNames[i].equals("AS4")) {
					task.beatCounts[i] = 58;
				} else if (task.sampleNames[i].equals("B4")) {
					task.beatCounts[i] = 59;
				} else if (task.sampleNames[i].equals("C5")) {
					task.beatCounts[i] = 60;
				} else if (task.sampleNames[i].equals("CS5")) {
					task.beatCounts[i] = 61;
				} else if (task.sampleNames[i].equals("D5")) {
					task.beatCounts[i] = 62;
				} else if (task.sampleNames[i].equals("DS5")) {
					task.beatCounts[i] = 63;
				} else if (task.sampleNames[i].equals("E5")) {
					task.beatCounts[i] = 64;
				} else if (task.sampleNames[i].equals("F5")) {
					task.beatCounts[i] = 65;
				} else if (task.sampleNames[i].equals("FS5")) {
					task.beatCounts[i] = 66;
				} else if (task.sampleNames[i].equals("G5")) {
					task.beatCounts[i] = 67;
				} else if (task.sampleNames[i].equals("GS5")) {
					task.beatCounts[i] = 68;
				} else if (task.sampleNames[i].equals("A5")) {
					task.beatCounts[i] = 69;
				} else if (task.sampleNames[i].equals("AS5")) {
					task.beatCounts[i] = 70;
				} else if (task.sampleNames[i].equals("B5")) {
					task.beatCounts[i] = 71;
				} else if (task.sampleNames[i].equals("C6")) {
					task.beatCounts[i] = 72;
				}
			}

			task.samples = task.buildMix(task.tempo + task.bufferSize);
			String errTag = task.samplePath;
			Log.d(errTag, "Get first note");
			// Requires at least one note in the sequence, or index 0 is out of bounds.
			PlaybackActivity.readWavScaled(ExamConstants.voiceRootPath + task.sampleNames[0] + "_100.wav", 100.0F);
			AudioTrack.getMinBufferSize(44100, 12, 2);

			downloadTask = task;
			int pitch = firstActivity.quizParamA;
			// Built from the raw quizParamA; chordCode is converted by mapNoteValue only
			// afterwards.
			playbackTrack = new ChordPlayer(pitch, this, dbPath);
			noteCount[0] = firstActivity.noteNames.length;
			tempo = bpm = firstActivity.tempo;
			System.out.println("!!! Speed=" + bpm);
			barsPerLine = beatsPerBar = beatUnit = firstActivity.beatUnit;
			restBeat = firstActivity.barCount;
			chordCode = firstActivity.quizParamA;
			lastNoteDuration = beatCount = firstActivity.lastDuration;

			System.out.println("!!! recordSinging_Number=" + noteCount[0]);
			System.out.println("!!! chord=" + chordCode);
			keyIndex = chordCode = mapNoteValue(chordCode);
			System.out.println("!!! Converted chord=" + chordCode);

			// noteCount[0] must not exceed the length of row 0 in accentTable and noteIndexes.
			for (int i = 0; i < noteCount[0]; ++i) {
				accentTable[0][i] = firstActivity.timestamps[i];
				noteIndexes[0][i] = firstActivity.pitches[i];
				System.out.println("!!! recordSinging_Time[0][" + i + "]="
						+ accentTable[0][i] + " recordSinging_FreqTable[0][" + i + "]=" + noteIndexes[0][i]);
			}

			answerState = new RhythmTrack(bpm, beatUnit, 0);
			playIntroduction();
		} else {
			System.out.println("!!! Start Download Question");

			// Clears every audio name to "-1" before a new question is fetched.
			for (int i = 0; i < audioNamesA.length; ++i) {
				audioNamesA[i] = "-1";
			}

			ExamConstants.examGrade = 1;
			// The tries wait on their tasks off the main thread; what follows a download runs back
			// on the main thread.
			new Thread(() -> {
				int result = -1;

				// get() blocks the calling thread until the task ends. Any exception leaves result at
				// -1 and counts as a failed attempt. There are up to six attempts, and only a result
				// of 1 is success.
				try {
					result = new QuestionDownloadTask()
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
							.get();
				} catch (Exception ignored) {
				}

				if (result != 1) {
					String tag = "downloadQuestion";
					String message = "upper part networkRetry 2nd server 1";
					Log.i(tag, message);
					result = -1;

					try {
						result = new QuestionDownloadTask()
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
								.get();
					} catch (Exception ignored) {
					}

					if (result != 1) {
						tag = "downloadQuestion";
						message = "upper part networkRetry 2nd server 2";
						Log.i(tag, message);
						result = -1;

						try {
							result = new QuestionDownloadTask()
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
									.get();
						} catch (Exception ignored) {
						}

						if (result != 1) {
							tag = "downloadQuestion";
							message = "upper part networkRetry 2nd server 3";
							Log.i(tag, message);
							result = -1;

							try {
								result = new QuestionDownloadTask()
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
										.get();
							} catch (Exception ignored) {
							}

							if (result != 1) {
								tag = "downloadQuestion";
								message = "upper part networkRetry main server 1";
								Log.i(tag, message);
								result = -1;

								try {
									result = new QuestionDownloadTask()
											.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
											.get();
								} catch (Exception ignored) {
								}

								if (result != 1) {
									tag = "downloadQuestion";
									message = "upper part networkRetry main server 2";
									Log.i(tag, message);
									result = -1;

									try {
										result = new QuestionDownloadTask()
												.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
												.get();
									} catch (Exception ignored) {
									}

									if (result != 1) {
										tag = "downloadQuestion";
										message = "upper part networkRetry main server 3";
										Log.i(tag, message);
									}
								}
							}
						}
					}
				}

				int downloaded = result;
				uiHandler.post(() -> {
					// A screen left while it downloads builds nothing over the question opened after it.
					if (isFinishing()) {
						return;
					}
					// The first failure only shows the internet popup. A later failure sets maxScore to 1
					// and restarts this activity without a transition animation.
					if (downloaded == 1) {
						startNewQuestion();
					} else {
						System.out.println("!!! Download Question Failed");
						if (firstWarningFlag == 0) {
							System.out.println("!!! firstWarningFlag == 0");
							internetPopupLayout.setVisibility(View.VISIBLE);
							firstWarningFlag = 1;
						} else {
							ExamConstants.maxScore = 1;
							Object intent2;
							if (ExamConstants.isTutorialShown) {
								intent2 = new Intent(this, SingG678.class);
							} else {
								intent2 = new Intent(this, SingG678.class);
							}

							startActivity((Intent) intent2);
							overridePendingTransition(0, 0);
							finish();
						}
					}
				});
			}).start();
		}
	}

	/**
	 * When time-locked, shows the upsell layout, logs the view and runs the feedback task off the
	 * UI thread. No question is loaded in that case.
	 */
	public final void checkTimeLock() {
		if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
			timeLockParentLayout.setVisibility(View.VISIBLE);
			logAddPaymentInfo(analyticsTracker, "Acmeapp_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);
			VoiceFeedbackTask2 task = new VoiceFeedbackTask2(this, 10);
			new Thread(task).start();
		} else {
			loadNextQuestion();
		}
	}

	/**
	 * drawActive records which marking views are attached. Clearing a flag first means each view
	 * is removed at most once.
	 */
	public final void removeWarningIcons() {
		if (drawActive[0] == 1) {
			drawActive[0] = 0;
			scoreLayout.removeView(firstMarkingView);
		}
		if (drawActive[1] == 1) {
			drawActive[1] = 0;
			scoreLayout.removeView(secondMarkingView);
		}
		if (drawActive[2] == 1) {
			drawActive[2] = 0;
			scoreLayout.removeView(currentMarking);
		}
	}

	/**
	 * sectionMode 1 means the speed marking is attached. The same guard keeps removal to once.
	 */
	public final void removeWarningIcon4() {
		if (sectionMode == 1) {
			sectionMode = 0;
			scoreLayout.removeView(currentSpeedMarking);
		}
	}

    /*
     * Activity that lays out a score on scoreLayout from the static layout values and note tables.
     * Each drawn view has a matching int flag that is set to 1 when the view is placed.
     */
    public static int tempo;
    public static int beatsPerBar;
    public static int barCount;
    public static int lastNoteDuration;
    public static int staffTopY;
    public static int staffEndX;
    public static int clefType;
    public static int stepHeight;
    public static int staffSpacing;
    public static int secondStaff;
    public static int clefX;
    public static int keySigX;
    public static int keySigSpacing;
    public static int timeSigX;
    public static int timeSigOffsetY;
    public static int tempoNoteX;
    public static int tempoNoteY;
    public static int tempoTextOffsetY;
    public static int tempoTextOffsetX;
    public static int barlinePadding;
    public static int measurePadding;
    public static int noteOffsetY;
    public static int ledgerOffsetX;
    public static int ledgerOffsetY;
    public static int restOffsetY;
    public static int accidentalOffsetX;
    public static int accidentalOffsetY;
    public static int measureStartX;
    /**
     * Times are in hundredths of a beat, so one bar spans beatsPerBar * 100. Only row 0 of
     * noteTimes, notePitches and noteCounts is read by drawScore.
     */
    public static final int[][] noteTimes;
    public static final int[][] notePitches;
    public static final int[][] pitchSteps;
    public static final int[] keyCodes;
    public BottomNavigationView bottomNavigation;
    public int keySigBottomShown4;
    public ImageView accidentalSign3;
    public int ledgerShown15;
    public int keySigBottomShown5;
    public ImageView accidentalSign4;
    public int ledgerShown16;
    public int keySigBottomShown6;
    public ImageView accidentalSign5;
    public int ledgerShown17;
    public int timeSigTopShown;
    public ImageView accidentalSign6;
    public int ledgerShown18;
    public int timeSigBottomShown;
    public ImageView accidentalSign7;
    public int ledgerShown19;
    public int barlineTopShown;
    public ImageView accidentalSign8;
    public int accidentalShown0;
    public int barlineBottomShown;
    public ImageView accidentalSign9;
    public int accidentalShown1;
    public int tempoNoteShown;
    public ImageView accidentalSign10;
    public int accidentalShown2;
    public ImageView accidentalSign11;
    public int accidentalShown3;
    public ImageView note0;
    public ImageView accidentalSign12;
    public int accidentalShown4;
    public ImageView note1;
    public ImageView accidentalSign13;
    public int accidentalShown5;
    public ImageView note2;
    public ImageView accidentalSign14;
    public int accidentalShown6;
    public ImageView note3;
    public ImageView accidentalSign15;
    public int accidentalShown7;
    public ImageView note4;
    public ImageView accidentalSign16;
    public int accidentalShown8;
    public ImageView note5;
    public ImageView accidentalSign17;
    public int accidentalShown9;
    public ImageView note6;
    public ImageView accidentalSign18;
    public int accidentalShown10;
    public ImageView note7;
    public ImageView accidentalSign19;
    public int accidentalShown11;
    public ImageView leftImage;
    public ImageView note8;
    public int noteShown0;
    public int accidentalShown12;
    public ImageView clefTop;
    public ImageView note9;
    public int accidentalShown13;
    public ImageView rightImage;
    public ImageView clefBottom;
    public ImageView note10;
    public int accidentalShown14;
    public ImageView keySigTop1;
    public ImageView note11;
    public int accidentalShown15;
    public ImageView keySigTop2;
    public ImageView note12;
    public int accidentalShown16;
    public ImageView keySigTop3;
    public ImageView note13;
    public int accidentalShown17;
    public ImageView keySigTop4;
    public ImageView note14;
    public int accidentalShown18;
    public ImageView keySigTop5;
    public ImageView note15;
    public int accidentalShown19;
    public ImageView keySigTop6;
    public ImageView note16;
    public ImageView keySigBottom1;
    public ImageView note17;
    public ImageView keySigBottom2;
    public ImageView note18;
    public ImageView keySigBottom3;
    public ImageView note19;
    public ImageView keySigBottom4;
    public ImageView keySigBottom5;
    public ImageView keySigBottom6;
    public ImageView timeSigTop;
    public ImageView timeSigBottom;
    public ImageView barlineTop;
    public ImageView barlineBottom;
    public ImageView tempoNote;
    public int ledgerShown0;
    public TextView tempoText;
    public int ledgerShown1;
    public int ledgerShown2;
    public String tempoLabel;
    public int ledgerShown3;
    public int clefTopShown;
    public int ledgerShown4;
    public int clefBottomShown;
    public int ledgerShown5;
    public int keySigTopShown1;
    public int ledgerShown6;
    public int keySigTopShown2;
    public int ledgerShown7;
    public int keySigTopShown3;
    public int ledgerShown8;
    public int keySigTopShown4;
    public int ledgerShown9;
    public int keySigTopShown5;
    public int ledgerShown10;
    public int keySigTopShown6;
    public int ledgerShown11;
    public int keySigBottomShown1;
    public ImageView accidentalSign0;
    public int ledgerShown12;
    public int keySigBottomShown2;
    public ImageView accidentalSign1;
    public int ledgerShown13;
    public int keySigBottomShown3;
    public ImageView accidentalSign2;
    public int ledgerShown14;
    /**
     * Used as a divisor in drawScore, so it must be non-zero before that runs or the division
     * throws ArithmeticException.
     */
    public int noteSplitPitch = 0;

    /**
     * Draws clefs, key and time signatures, the tempo mark, the notes with their ledger lines
     * and accidentals, and a closing rest when the notes do not fill the bars.
     */
    public final void drawScore() {
        Context context = getApplicationContext();
        int staffTop = staffTopY;
        int staffGap = staffSpacing;
        // The melody's notes: their count is the song's (noteCount), not the take's.
        int[] noteCounts = noteCount;
        int clefLeft = clefX;
        // The 45 shift that other x values get at draw time is already added here, so the
        // key-signature calls below use keySigLeft as it is.
        int keySigLeft = keySigX + 45;
        int keySigStep = keySigSpacing;
        int[] keySigY = new int[6];
        // The units digit of a key code is the number of key-signature signs, and the time
        // signature moves right by one keySigStep per sign. For example, 3 signs with a step of 20
        // and timeSigX 100 give 160.
        int timeSigLeft = keyCodes[keyIndex] % 10 * keySigStep + timeSigX;
        int timeSigDy = timeSigOffsetY;
        int tempoLeft = tempoNoteX;
        int tempoTop = tempoNoteY;
        int tempoTextLeft = tempoTextOffsetX + tempoLeft;
        int tempoTextTop = tempoTextOffsetY + tempoTop;
        int[] measureStart = new int[2];
        int ledgerDx = ledgerOffsetX;
        int accidentalDx = accidentalOffsetX;
        // Indexed by pitch, with 84 = 7 octaves of 12, so pitches must stay below 84. Values are 0
        // for no sign, 1 for sharp, -1 for flat and 2 for natural, matching the glyph choice
        // further down.
        int[] pitchAccidentals = new int[84];
        for (int n = 0; n < 6; n++) {
            // Always reads six offsets, so every keySigOffsets row needs at least six entries,
            // even for keys with fewer signs.
            keySigY[n] = keySigOffsets[keyCodes[keyIndex] / 10][n];
        }
        // Any key code above 0 nudges the time signature and tempo mark 2 px to the right.
        if (keyCodes[keyIndex] > 0) {
            timeSigLeft += 2;
            tempoLeft += 2;
            tempoTextLeft += 2;
        }
        int firstStart = scoreStartX;
        int staffEnd = staffEndX;
        // The barline sits midway between the first measure start and the staff end. For example,
        // a start of 100 and an end of 900 give 500 + 45 = 545.
        int barlineX = (staffEnd - firstStart) / 2 + firstStart + 45;
        measureStart[0] = firstStart + measurePadding + barlinePadding;
        measureStart[1] = AudioPlayer.computeStart(staffEnd, firstStart, 2, firstStart, measurePadding, barlinePadding);
        // beatsPerBar is a divisor here and must not be zero.
        int beatWidth = AudioPlayer.computeSpan(staffEnd, firstStart, 2, barlinePadding, measurePadding) / beatsPerBar;

        int keyCode = keyCodes[keyIndex];
        // A tens digit above 0 selects the flat glyph; otherwise sharps are drawn.
        int keySigRes = keyCode / 10 > 0 ? R.drawable.signflat1 : R.drawable.signsharp1;

        clefTop = createOnTopImage(context, clefType == 0 ? R.drawable.treble : R.drawable.bass1, clefLeft + 45, staffTop);
        clefTopShown = 1;
        scoreLayout.addView(clefTop);

        // key signature on the upper staff
        if (keyCode % 10 > 0) {
            keySigTop1 = createOnTopImage(context, keySigRes, keySigLeft, staffTop + keySigY[0]);
            keySigTopShown1 = 1;
            scoreLayout.addView(keySigTop1);
        }
        if (keyCode % 10 > 1) {
            keySigTop2 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep, staffTop + keySigY[1]);
            keySigTopShown2 = 1;
            scoreLayout.addView(keySigTop2);
        }
        if (keyCode % 10 > 2) {
            keySigTop3 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 2, staffTop + keySigY[2]);
            keySigTopShown3 = 1;
            scoreLayout.addView(keySigTop3);
        }
        if (keyCode % 10 > 3) {
            keySigTop4 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 3, staffTop + keySigY[3]);
            keySigTopShown4 = 1;
            scoreLayout.addView(keySigTop4);
        }
        if (keyCode % 10 > 4) {
            keySigTop5 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 4, staffTop + keySigY[4]);
            keySigTopShown5 = 1;
            scoreLayout.addView(keySigTop5);
        }
        if (keyCode % 10 > 5) {
            keySigTop6 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 5, staffTop + keySigY[5]);
            keySigTopShown6 = 1;
            scoreLayout.addView(keySigTop6);
        }

        // time signature
        if (beatsPerBar == 2) {
            timeSigTop = createOnTopImage(context, R.drawable.beat2, 45 + timeSigLeft, staffTop - timeSigDy);
        } else if (beatsPerBar == 3) {
            timeSigTop = createOnTopImage(context, R.drawable.beat3, 45 + timeSigLeft, staffTop - timeSigDy);
        } else if (beatsPerBar == 4) {
            timeSigTop = createOnTopImage(context, R.drawable.beat4, 45 + timeSigLeft, staffTop - timeSigDy);
        } else if (beatsPerBar == 6) {
            // 6/8: the top digit the app has for a count over 4 (ClapG67 draws the same), over the 8 below.
            timeSigTop = createOnTopImage(context, R.drawable.beat6, 45 + timeSigLeft, staffTop - timeSigDy);
        }
        // The app has no top digit for 5 or for 7 and more beats: such a bar is drawn without one.
        if (timeSigTop != null) {
            timeSigTopShown = 1;
            scoreLayout.addView(timeSigTop);
        }
        // The lower digit is beat4 for up to 4 beats and beat8 from 5 beats on. The tempo note
        // below follows the same split.
        timeSigBottom = createOnTopImage(context, beatsPerBar < 5 ? R.drawable.beat4 : R.drawable.beat8,
                timeSigLeft + 45, timeSigDy + staffTop);
        timeSigBottomShown = 1;
        scoreLayout.addView(timeSigBottom);

        barlineTop = createOnTopImage(context, R.drawable.barline, barlineX, staffTop);
        barlineTopShown = 1;
        scoreLayout.addView(barlineTop);

        // second staff
        if (showSecondStaff == 1) {
            int lowerTop = staffTop + staffGap;
            clefBottom = createOnTopImage(context, clefType == 0 ? R.drawable.treble : R.drawable.bass1, clefLeft + 45, lowerTop);
            clefBottomShown = 1;
            scoreLayout.addView(clefBottom);
            if (keyCode % 10 > 0) {
                keySigBottom1 = createOnTopImage(context, keySigRes, keySigLeft, lowerTop + keySigY[0]);
                keySigBottomShown1 = 1;
                scoreLayout.addView(keySigBottom1);
            }
            if (keyCode % 10 > 1) {
                keySigBottom2 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep, lowerTop + keySigY[1]);
                keySigBottomShown2 = 1;
                scoreLayout.addView(keySigBottom2);
            }
            if (keyCode % 10 > 2) {
                keySigBottom3 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 2, lowerTop + keySigY[2]);
                keySigBottomShown3 = 1;
                scoreLayout.addView(keySigBottom3);
            }
            if (keyCode % 10 > 3) {
                keySigBottom4 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 3, lowerTop + keySigY[3]);
                keySigBottomShown4 = 1;
                scoreLayout.addView(keySigBottom4);
            }
            if (keyCode % 10 > 4) {
                keySigBottom5 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 4, lowerTop + keySigY[4]);
                keySigBottomShown5 = 1;
                scoreLayout.addView(keySigBottom5);
            }
            if (keyCode % 10 > 5) {
                keySigBottom6 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 5, lowerTop + keySigY[5]);
                keySigBottomShown6 = 1;
                scoreLayout.addView(keySigBottom6);
            }
            barlineBottom = createOnTopImage(context, R.drawable.barline, barlineX, lowerTop);
            barlineBottomShown = 1;
            scoreLayout.addView(barlineBottom);
        }

        // tempo mark
        tempoNote = createOnTopImage(context, beatsPerBar < 5 ? R.drawable.speednote42 : R.drawable.speednote82,
                45 + tempoLeft, staffTop + tempoTop);
        scoreLayout.addView(tempoNote);
        tempoNoteShown = 1;
        tempoLabel = "= " + tempo;
        // The text x adds 10 to the tempo text offset rather than the 45 used for the images.
        tempoText = createScaledTextView(tempoTextLeft + 10, staffTop + tempoTextTop, 0, context, tempoLabel);
        scoreLayout.addView(tempoText);

        for (int i = 0; i < noteCounts[0]; i++) {
            // a new bar resets the accidentals to the key signature
            if (noteTimes[0][i] % (beatsPerBar * 100) == 0) {
                for (int step = 0; step < 12; step++) {
                    pitchAccidentals[step] = 0;
                }
                int code = keyCodes[keyIndex];
                // The indices 1, 3, 6, 8 and 10 of the first octave all take the same value, which
                // is derived from the key code.
                pitchAccidentals[1] = AudioPlayer.accidentalSign(code, 10, 2, 1, -1);
                pitchAccidentals[3] = AudioPlayer.accidentalSign(code, 10, 2, 1, -1);
                pitchAccidentals[6] = AudioPlayer.accidentalSign(code, 10, 2, 1, -1);
                pitchAccidentals[8] = AudioPlayer.accidentalSign(code, 10, 2, 1, -1);
                pitchAccidentals[10] = AudioPlayer.accidentalSign(code, 10, 2, 1, -1);
                // Each key sign names a pair in keyAccidentals. The first index needs no sign (0)
                // and the second is marked natural (2). A later pair wins if two pairs share an
                // index.
                for (int k = 0; k < keyCodes[keyIndex] % 10; k++) {
                    pitchAccidentals[keyAccidentals[keyCodes[keyIndex] / 10][k][0]] = 0;
                    pitchAccidentals[keyAccidentals[keyCodes[keyIndex] / 10][k][1]] = 2;
                }
                // Octaves 1 to 6 are filled from the first-octave values via
                // SequenceUtil.scaleOffset. This is why only indices 0 to 11 are set above.
                for (int octave = 1; octave < 7; octave++) {
                    for (int step = 0; step < 12; step++) {
                        pitchAccidentals[octave * 12 + step] = pitchAccidentals[SequenceUtil.scaleOffset(octave, 1, 12, step)];
                    }
                }
            }

            int pitch = notePitches[0][i];
            int[] steps = pitchSteps[keyCodes[keyIndex] / 10];
            // Each staff step is half a stepHeight, with integer division truncating toward zero.
            // For example, step 3 with stepHeight 20 gives 30 + noteOffsetY, and step 1 with
            // stepHeight 15 gives 7.
            int noteY = steps[pitch] * stepHeight / 2 + noteOffsetY;
            int ledgerY = ledgerOffsetY;
            int accidentalDy = accidentalOffsetY;
            int time = noteTimes[0][i];
            int beats = beatsPerBar;
            // Bars 3 and 4 start at beats * 200 and are drawn one staffGap lower. The ledger y
            // moves with them.
            if (time >= beats * 200) {
                noteY += staffGap;
                ledgerY += staffGap;
            }
            int noteX;
            // Two bars fit per staff line. Bars 1 and 3 start at measureStart[0], and bars 2 and 4
            // start at measureStart[1]. For example, with 3 beats and a beatWidth of 60, a note at
            // time 250 lands at 150 + measureStart[0].
            if (time < beats * 100) {
                noteX = time * beatWidth / 100 + measureStart[0];
            } else if (time < beats * 200) {
                noteX = AudioPlayer.computeScaled(beats, 100, time, beatWidth, 100) + measureStart[1];
            } else if (time >= beats * 300) {
                // The fourth bar subtracts two bars' time so that it lines up under the second.
                noteX = AudioPlayer.computeScaled(beats, 100, time - beats * 200, beatWidth, 100) + measureStart[1];
            } else {
                noteX = AudioPlayer.computeScaled(beats, 200, time, beatWidth, 100) + measureStart[0];
            }

            // Only the first 20 notes get views (slots 0 to 19). The accidental bookkeeping after
            // this block still runs for every note.
            if (i < 20) {
                // Duration is the gap to the next onset, so a silence between notes lengthens the
                // glyph. For example, onsets 0 and 150 give 150. The last note uses
                // lastNoteDuration instead.
                int duration = i != noteCounts[0] - 1 ? noteTimes[0][i + 1] - time : lastNoteDuration;

                // ledger line for notes outside the staff
                if (clefType == 0 ? steps[pitch] > 5 : steps[pitch] < -5) {
                    ImageView ledger = createOnTopImage(context, R.drawable.noteline2, 45 + noteX + ledgerDx, staffTop + ledgerY);
                    switch (i) {
                        case 0: ledgerLine0 = ledger; ledgerShown0 = 1; break;
                        case 1: ledgerLine1 = ledger; ledgerShown1 = 1; break;
                        case 2: ledgerLine2 = ledger; ledgerShown2 = 1; break;
                        case 3: ledgerLine3 = ledger; ledgerShown3 = 1; break;
                        case 4: ledgerLine4 = ledger; ledgerShown4 = 1; break;
                        case 5: ledgerLine5 = ledger; ledgerShown5 = 1; break;
                        case 6: ledgerLine6 = ledger; ledgerShown6 = 1; break;
                        case 7: ledgerLine7 = ledger; ledgerShown7 = 1; break;
                        case 8: ledgerLine8 = ledger; ledgerShown8 = 1; break;
                        case 9: ledgerLine9 = ledger; ledgerShown9 = 1; break;
                        case 10: ledgerLine10 = ledger; ledgerShown10 = 1; break;
                        case 11: ledgerLine11 = ledger; ledgerShown11 = 1; break;
                        case 12: ledgerLine12 = ledger; ledgerShown12 = 1; break;
                        case 13: ledgerLine13 = ledger; ledgerShown13 = 1; break;
                        case 14: ledgerLine14 = ledger; ledgerShown14 = 1; break;
                        case 15: ledgerLine15 = ledger; ledgerShown15 = 1; break;
                        case 16: ledgerLine16 = ledger; ledgerShown16 = 1; break;
                        case 17: ledgerLine17 = ledger; ledgerShown17 = 1; break;
                        case 18: ledgerLine18 = ledger; ledgerShown18 = 1; break;
                        default: ledgerLine19 = ledger; ledgerShown19 = 1; break;
                    }
                    scoreLayout.addView(ledger);
                }

                // note glyph by duration
                boolean inSplitRange = pitch / noteSplitPitch == 1;
                int noteRes = 0;
                // Only these eight durations have glyphs. They are in the same
                // hundredths-of-a-beat units, so 100 is one beat.
                // Any other gap (a rest after the note) takes the one whose band holds it, as
                // drawNotes bands the sung notes (285 and up 300, 185 and up 200, and so on to
                // under 40 25), and 400 and up takes 400.
                duration = duration >= 400 ? 400 : duration >= 285 ? 300 : duration >= 185 ? 200 : duration >= 135 ? 150
                        : duration >= 85 ? 100 : duration >= 65 ? 75 : duration >= 40 ? 50 : 25;
                switch (duration) {
                    case 25: noteRes = inSplitRange ? R.drawable.note1611 : R.drawable.note1610; break;
                    case 50: noteRes = inSplitRange ? R.drawable.note811 : R.drawable.note810; break;
                    case 75: noteRes = inSplitRange ? R.drawable.note611 : R.drawable.note610; break;
                    case 100: noteRes = inSplitRange ? R.drawable.note411 : R.drawable.note410; break;
                    case 150: noteRes = inSplitRange ? R.drawable.note311 : R.drawable.note310; break;
                    case 200: noteRes = inSplitRange ? R.drawable.note211 : R.drawable.note210; break;
                    case 300: noteRes = inSplitRange ? R.drawable.note111 : R.drawable.note110; break;
                    case 400: noteRes = inSplitRange ? R.drawable.note011 : R.drawable.note010; break;
                    default: break;
                }
                ImageView noteImage = noteRes != 0 ? createOnTopImage(context, noteRes, 45 + noteX, staffTop + noteY) : null;
                ImageView noteView;
                switch (i) {
                    case 0: if (noteImage != null) note0 = noteImage; noteShown0 = 1; noteView = note0; break;
                    case 1: if (noteImage != null) note1 = noteImage; noteShown1 = 1; noteView = note1; break;
                    case 2: if (noteImage != null) note2 = noteImage; noteShown2 = 1; noteView = note2; break;
                    case 3: if (noteImage != null) note3 = noteImage; noteShown3 = 1; noteView = note3; break;
                    case 4: if (noteImage != null) note4 = noteImage; noteShown4 = 1; noteView = note4; break;
                    case 5: if (noteImage != null) note5 = noteImage; noteShown5 = 1; noteView = note5; break;
                    case 6: if (noteImage != null) note6 = noteImage; noteShown6 = 1; noteView = note6; break;
                    case 7: if (noteImage != null) note7 = noteImage; noteShown7 = 1; noteView = note7; break;
                    case 8: if (noteImage != null) note8 = noteImage; noteShown8 = 1; noteView = note8; break;
                    case 9: if (noteImage != null) note9 = noteImage; noteShown9 = 1; noteView = note9; break;
                    case 10: if (noteImage != null) note10 = noteImage; noteShown10 = 1; noteView = note10; break;
                    case 11: if (noteImage != null) note11 = noteImage; noteShown11 = 1; noteView = note11; break;
                    case 12: if (noteImage != null) note12 = noteImage; noteShown12 = 1; noteView = note12; break;
                    case 13: if (noteImage != null) note13 = noteImage; noteShown13 = 1; noteView = note13; break;
                    case 14: if (noteImage != null) note14 = noteImage; noteShown14 = 1; noteView = note14; break;
                    case 15: if (noteImage != null) note15 = noteImage; noteShown15 = 1; noteView = note15; break;
                    case 16: if (noteImage != null) note16 = noteImage; noteShown16 = 1; noteView = note16; break;
                    case 17: if (noteImage != null) note17 = noteImage; noteShown17 = 1; noteView = note17; break;
                    case 18: if (noteImage != null) note18 = noteImage; noteShown18 = 1; noteView = note18; break;
                    default: if (noteImage != null) note19 = noteImage; noteShown19 = 1; noteView = note19; break;
                }
                scoreLayout.addView(noteView);

                // accidental in front of the note
                int accidental = pitchAccidentals[pitch];
                // Any value other than 1, -1 or 2 draws no sign, but the slot's flag is still set.
                if (accidental != 0) {
                    int signRes = accidental == 1 ? R.drawable.signsharp1
                            : accidental == -1 ? R.drawable.signflat1
                            : accidental == 2 ? R.drawable.signnatural1 : 0;
                    ImageView sign = signRes != 0
                            ? createOnTopImage(context, signRes, 45 + noteX + accidentalDx, staffTop + noteY + accidentalDy)
                            : null;
                    switch (i) {
                        case 0: if (sign != null) accidentalSign0 = sign; accidentalShown0 = 1; break;
                        case 1: if (sign != null) accidentalSign1 = sign; accidentalShown1 = 1; break;
                        case 2: if (sign != null) accidentalSign2 = sign; accidentalShown2 = 1; break;
                        case 3: if (sign != null) accidentalSign3 = sign; accidentalShown3 = 1; break;
                        case 4: if (sign != null) accidentalSign4 = sign; accidentalShown4 = 1; break;
                        case 5: if (sign != null) accidentalSign5 = sign; accidentalShown5 = 1; break;
                        case 6: if (sign != null) accidentalSign6 = sign; accidentalShown6 = 1; break;
                        case 7: if (sign != null) accidentalSign7 = sign; accidentalShown7 = 1; break;
                        case 8: if (sign != null) accidentalSign8 = sign; accidentalShown8 = 1; break;
                        case 9: if (sign != null) accidentalSign9 = sign; accidentalShown9 = 1; break;
                        case 10: if (sign != null) accidentalSign10 = sign; accidentalShown10 = 1; break;
                        case 11: if (sign != null) accidentalSign11 = sign; accidentalShown11 = 1; break;
                        case 12: if (sign != null) accidentalSign12 = sign; accidentalShown12 = 1; break;
                        case 13: if (sign != null) accidentalSign13 = sign; accidentalShown13 = 1; break;
                        case 14: if (sign != null) accidentalSign14 = sign; accidentalShown14 = 1; break;
                        case 15: if (sign != null) accidentalSign15 = sign; accidentalShown15 = 1; break;
                        case 16: if (sign != null) accidentalSign16 = sign; accidentalShown16 = 1; break;
                        case 17: if (sign != null) accidentalSign17 = sign; accidentalShown17 = 1; break;
                        case 18: if (sign != null) accidentalSign18 = sign; accidentalShown18 = 1; break;
                        default: if (sign != null) accidentalSign19 = sign; accidentalShown19 = 1; break;
                    }
                    if (sign != null) {
                        scoreLayout.addView(sign);
                    }
                }
            }

            // an accidental stays in force for the rest of the bar in every octave
            int current = pitchAccidentals[notePitches[0][i]];
            // A sharp clears the sign for the same pitch class in all seven octaves and marks the
            // pitch class one below as natural. For example, pitch 49 sets indices 1, 13 and so on
            // up to 73 to 0, and indices 0, 12 and so on up to 72 to 2.
            if (current == 1) {
                for (int octave = 0; octave < 7; octave++) {
                    int notePitch = notePitches[0][i];
                    int offset = octave * 12;
                    pitchAccidentals[notePitch % 12 + offset] = 0;
                    pitchAccidentals[(notePitch - 1) % 12 + offset] = 2;
                }
            } else if (current == -1) {
                for (int octave = 0; octave < 7; octave++) {
                    int notePitch = notePitches[0][i];
                    int offset = octave * 12;
                    pitchAccidentals[notePitch % 12 + offset] = 0;
                    pitchAccidentals[(notePitch + 1) % 12 + offset] = 2;
                }
            } else if (current == 2) {
                // With a tens digit of 0 the neighbour above (pitch + 1) gets the key's shift
                // value, and with a tens digit of 1 the neighbour below (pitch - 1) does. Later
                // notes of that neighbouring class then show their sign again.
                for (int octave = 0; octave < 7; octave++) {
                    int notePitch = notePitches[0][i];
                    int offset = octave * 12;
                    pitchAccidentals[notePitch % 12 + offset] = 0;
                    int code = keyCodes[keyIndex];
                    pitchAccidentals[((code / 10 * 2 - 1) * -1 + notePitch) % 12 + offset] =
                            AudioPlayer.accidentalSign(code, 10, 2, 1, -1);
                }
            }
        }

        // closing rest when the notes end before the last bar does
        int noteEnd = noteTimes[0][Math.max(0, noteCounts[0] - 1)] + lastNoteDuration;
        int beats = beatsPerBar;
        int bars = barCount;
        // The full piece spans beats * 100 * bars. For example, 4 beats and 2 bars give 800.
        if (noteEnd < beats * 100 * bars) {
            // For example, with 4 beats and 2 bars, a last note at 700 lasting 50 leaves 50.
            int remaining = beats * 100 * bars - (noteTimes[0][Math.max(0, noteCounts[0] - 1)] + lastNoteDuration);
            int restDy = restOffsetY;
            // Rests are drawn only for a gap of exactly 50, 100 or 200. Any other gap leaves the
            // bar unfilled.
            if (remaining == 50) {
                // With 2 or 4 bars the last bar starts at measureStart[1], and otherwise at
                // measureStart[0].
                int restStart = barCount != 4 && barCount != 2 ? measureStart[0] : measureStart[1];
                int restX = beatWidth / 2 + SequenceUtil.scaleOffset(beatsPerBar, 1, beatWidth, restStart);
                // Integer division puts 1 or 2 bars on the upper staff and 3 or 4 bars one
                // staffGap lower. The rest uses the ledgerLine19 slot and its flag.
                ledgerLine19 = createOnTopImage(context, R.drawable.rest81, 45 + restX,
                        (barCount - 1) / 2 * staffGap + staffTop + restDy);
                ledgerShown19 = 1;
                scoreLayout.addView(ledgerLine19);
            }
            if (remaining == 100) {
                int restStart = barCount != 4 && barCount != 2 ? measureStart[0] : measureStart[1];
                int restX = SequenceUtil.scaleOffset(beatsPerBar, 1, beatWidth, restStart);
                ledgerLine19 = createOnTopImage(context, R.drawable.rest41, 45 + restX,
                        (barCount - 1) / 2 * staffGap + staffTop + restDy);
                ledgerShown19 = 1;
                scoreLayout.addView(ledgerLine19);
            }
            if (remaining == 200) {
                int restStart = barCount != 4 && barCount != 2 ? measureStart[0] : measureStart[1];
                int restX = beatWidth / 3 + SequenceUtil.scaleOffset(beatsPerBar, 2, beatWidth, restStart);
                ledgerLine19 = createOnTopImage(context, R.drawable.rest21, 45 + restX,
                        (barCount - 1) / 2 * staffGap + staffTop + restDy);
                ledgerShown19 = 1;
                scoreLayout.addView(ledgerLine19);
            }
        }
    }

    /*
     * Activity that animates pitch markings over a two-column score. Layout sizes and note data are
     * static, so every instance reads and writes the same values.
     */
    public static int barsPerLine;
    public static int screenWidth;
    public static int lineSpacing;
    public static int secondRowOffset;
    public static int signatureWidth;
    public static int headerWidth;
    public static int staffOffset;
    public static int noteSpacing;
    public static int markYOffset;
    public static int markXOffset;
    public static int beatOffset;
    public static final int[] pitchBase;
    public static final int[] startTimes;
    public static final int[] timeScale;
    public static final int[] auxValues;
    public static final int[] firstNoteIndex;
    public static final int[] lastRowOffset;
    public static final int[] chordSizes;
    public ImageView pauseIcon;
    public ImageView extraImage;
    public ImageView noteIcon;
    public RelativeLayout containerLayout;
    public ImageView firstMarkingView;
    public ImageView secondMarkingView;
    public int playState;
    public int stepIndex = 0;

    // Draws the next frame of the first voice's marking animation and schedules the following frame.
    public final void placeFirstMarkings() {
        int top = staffTopY;
        int rowShift = secondRowOffset;
        int[] rowStarts = new int[2];
        int noteSpacing = SingG678.noteSpacing;
        int markYOffset = SingG678.markYOffset;
        int markXOffset = SingG678.markXOffset;
        int beatOffset = SingG678.beatOffset;
        int pitchOffset = accentLevels[0];
        int mode = drawType[0];
        int noteIndex = drawPosition[0];
        int chordSize = chordSizes[0];
        // Chord sizes outside 1..3 fall back to a single note, so the chord code below only ever
        // sees 1, 2 or 3.
        if (chordSize > 3 || chordSize < 1) {
            chordSize = 1;
        }
        if (chordSize > 3) {
            chordSize = 3;
        }
        int[] markingSteps = SingG678.drawFlags;
        // The clip starts only on the first frame, so it plays once per animation and not every 50
        // ms.
        if (markingSteps[0] == 1) {
            playSecondarySound(audioFileNames[212]);
        }
        // Frames 1 to 5 draw an image. When the counter reaches 6 nothing more is drawn or
        // scheduled, so the chain ends.
        if (markingSteps[0] < 6) {
            int leftMargin = scoreStartX;
            // The usable width is split into two columns. For example, screenWidth 1000 and
            // leftMargin 40 give halfWidth 480.
            int halfWidth = (screenWidth - leftMargin) / 2;
            int headerWidth = SingG678.headerWidth;
            int signatureWidth = SingG678.signatureWidth;
            // Notes in the first and third row segments are measured from the left column's start,
            // just past the margin, header and signature.
            int firstRowStart = rowStarts[0] = leftMargin + headerWidth + signatureWidth;
            int secondRowStart = rowStarts[1] = AudioPlayer.rowStart(halfWidth, leftMargin, headerWidth, signatureWidth);
            int barCount = barsPerLine;
            // With halfWidth 480, signature 20, header 60 and 4 bars, barWidth = (480-20-60)/4 =
            // 100. barsPerLine must not be 0, or the division throws.
            int barWidth = (halfWidth - signatureWidth - headerWidth) / barCount;
            int[][] pitches = amplitudeTable;
            double logPitch = Calc.logScale(2.0, Math.log(pitches[0][noteIndex] / 100.0), 10000.0, 40312.1873);
            double offset = pitchOffset;
            int lastRowEnd = barCount * barWidth + secondRowStart;
            int wrapped = PitchMath.wrap((int) (logPitch + offset), 10000, 416, 832);
            int pitchStep = AudioPlayer.toSteps((int) Calc.logScaleShifted(2.0, Math.log(pitches[0][noteIndex] / 100.0), 10000.0, 40312.1873, offset), 10000, 12, wrapped);
            int[] levels = beatCounts;
            int[][] staffYTable = SingG678.beatTable;
            int y;
            int x;
            if (mode == 0) {
                int[][] positions = accentTable;
                int[][] pitchIndexes = noteIndexes;
                if (chordSize == 1) {
                    // The level divided by 10 picks the staff table row, so level 37 uses row 3.
                    // Each table unit is half a lineSpacing: 5 * 20 / 2 = 50.
                    y = staffYTable[levels[chordCode] / 10][pitchIndexes[0][noteIndex]] * lineSpacing / 2 + staffOffset + markYOffset;
                    int position = positions[0][noteIndex];
                    int bars = barsPerLine;
                    // Positions count 100 units per bar. One row holds bars*100 units, and the
                    // score spans four row segments, up to bars*400.
                    int twoRows = bars * 200;
                    // The third and fourth segments sit one rowShift lower than the first two.
                    if (position >= twoRows) {
                        y += rowShift;
                    }
                    int oneRow = bars * 100;
                    int dx;
                    int rowStart;
                    // Segment order: left column, right column, then left and right again on the
                    // lower line. For example, 4 bars, barWidth 50, position 250 gives dx =
                    // 250*50/100 = 125 from the left start.
                    if (position < oneRow) {
                        dx = position * barWidth / 100;
                        rowStart = rowStarts[0];
                        x = dx + rowStart + markXOffset;
                    } else if (position < twoRows) {
                        dx = SequenceUtil.scaleRatio(position, oneRow, barWidth, 100);
                        rowStart = rowStarts[1];
                        x = dx + rowStart + markXOffset;
                    } else {
                        int threeRows = bars * 300;
                        if (position < threeRows) {
                            dx = SequenceUtil.scaleRatio(position, twoRows, barWidth, 100);
                            rowStart = rowStarts[0];
                            x = dx + rowStart + markXOffset;
                        } else if (position >= bars * 400) {
                            x = 0;
                        } else {
                            dx = SequenceUtil.scaleRatio(position, threeRows, barWidth, 100);
                            rowStart = rowStarts[1];
                            x = dx + rowStart + markXOffset;
                        }
                    }
                } else {
                    int sum = 0;
                    for (int k = 0; k < chordSize; k++) {
                        sum = PitchMath.mix(staffYTable[levels[chordCode] / 10][pitchIndexes[0][noteIndex]], 17, 2, sum);
                    }
                    y = sum / chordSize + staffOffset + markYOffset;
                    int[] rowPositions = positions[0];
                    int position = rowPositions[noteIndex];
                    int bars = barsPerLine;
                    int twoRows = bars * 200;
                    if (position >= twoRows) {
                        y += rowShift;
                    }
                    // A chord covers notes noteIndex to noteIndex+chordSize-1. The note after the
                    // chord must also exist in positions[0], because it is read here.
                    int lastIndex = noteIndex + chordSize;
                    // The row is chosen from the chord's first note and the note after it, while x
                    // is the midpoint of the first and last chord notes. For example, noteIndex 4
                    // and chordSize 3 choose the row from positions 4 and 7 and take x from 4 and
                    // 6.
                    int middle = (rowPositions[lastIndex] + position) / 2;
                    int oneRow = bars * 100;
                    int noteX;
                    if (middle < oneRow) {
                        noteX = (position + rowPositions[lastIndex - 1]) / 2 * barWidth / 100 + rowStarts[0];
                    } else {
                        int dx;
                        int rowStart;
                        if (middle < twoRows) {
                            dx = ((position + rowPositions[lastIndex - 1]) / 2 - oneRow) * barWidth / 100;
                            rowStart = rowStarts[1];
                            noteX = dx + rowStart;
                        } else if (middle < bars * 300) {
                            noteX = ((position + rowPositions[lastIndex - 1]) / 2 - twoRows) * barWidth / 100 + rowStarts[0];
                        } else {
                            dx = ((position + rowPositions[lastIndex - 1]) / 2 - twoRows - oneRow) * barWidth / 100;
                            rowStart = rowStarts[1];
                            noteX = dx + rowStart;
                        }
                    }
                    x = noteX + markXOffset;
                }
            } else {
                y = staffYTable[levels[chordCode] / 10][PitchMath.mix(pitchBase[0], 12, 10000, pitchStep)] * lineSpacing / 2 + staffOffset + markYOffset;
                // The difference times timeScale is multiplied as int before the conversion to
                // double, so that product must fit in an int. A difference of 52920 with timeScale
                // 1 gives elapsed 2.0.
                double elapsed = (pitchRows[0][noteIndex] - startTimes[0]) * timeScale[0] * 1.0 / 26460.0;
                // The row and the vertical shift are chosen from time, which includes beatOffset.
                // The horizontal offset uses step, which does not.
                int time = (int) (beatOffset + elapsed);
                int bars = barsPerLine;
                int twoRows = bars * 200;
                if (time >= twoRows) {
                    y += rowShift;
                }
                int step = (int) elapsed;
                // Because of truncation toward zero, step is negative only when elapsed is -1 or
                // less. Such notes are placed left of the first row, one noteSpacing each. For
                // example, firstNoteIndex 5 and noteIndex 3 put the mark 3 spacings before
                // firstRowStart.
                if (step < 0) {
                    x = firstRowStart - (firstNoteIndex[0] - noteIndex + 1) * noteSpacing + markXOffset;
                } else {
                    int oneRow = bars * 100;
                    int dx;
                    int rowStart;
                    if (time < oneRow) {
                        dx = step * barWidth / 100;
                        rowStart = rowStarts[0];
                        x = dx + rowStart + markXOffset;
                    } else if (time < twoRows) {
                        dx = SequenceUtil.scaleRatio(step, oneRow, barWidth, 100);
                        rowStart = rowStarts[1];
                        x = dx + rowStart + markXOffset;
                    } else {
                        int threeRows = bars * 300;
                        if (time < threeRows) {
                            dx = SequenceUtil.scaleRatio(step, twoRows, barWidth, 100);
                            rowStart = rowStarts[0];
                            x = dx + rowStart + markXOffset;
                        } else if (time >= bars * 400) {
                            // Past the fourth segment, notes are placed back from the right end of
                            // the right column, one noteSpacing per note still counted after this
                            // one.
                            x = lastRowEnd - (noteCounts[0] - noteIndex - lastRowOffset[0]) * noteSpacing + markXOffset;
                        } else {
                            dx = SequenceUtil.scaleRatio(step, threeRows, barWidth, 100);
                            rowStart = rowStarts[1];
                            x = dx + rowStart + markXOffset;
                        }
                    }
                }
            }
            // From frame 2 on, the previous frame's image is removed first, so only one marking
            // per voice is on screen. Frame 1 has nothing to remove. A counter of 0 or below adds
            // no image but still removes and advances.
            if (markingSteps[0] != 1) {
                scoreLayout.removeView(firstMarkingView);
            }
            int stage = markingSteps[0];
            Context applicationContext;
            int viewX;
            int viewY;
            int drawable;
            ImageView view;
            // Frames 1 to 5 show marking11 to marking15 in turn, all at the same point: 45 px
            // right of x, and staffTop below y.
            if (stage == 1) {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking11;
                view = ScaledActivity.createOnTopImage(applicationContext, drawable, viewX, viewY);
                firstMarkingView = view;
                scoreLayout.addView(view);
            } else if (stage == 2) {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking12;
                view = ScaledActivity.createOnTopImage(applicationContext, drawable, viewX, viewY);
                firstMarkingView = view;
                scoreLayout.addView(view);
            } else if (stage != 3) {
                Context context;
                int markX;
                int markY;
                int markDrawable;
                if (stage == 4) {
                    context = getApplicationContext();
                    markX = x + 45;
                    markY = top + y;
                    markDrawable = com.alrerio.abrsm8.R.drawable.marking14;
                    view = ScaledActivity.createOnTopImage(context, markDrawable, markX, markY);
                    firstMarkingView = view;
                    scoreLayout.addView(view);
                } else if (stage == 5) {
                    context = getApplicationContext();
                    markX = x + 45;
                    markY = top + y;
                    markDrawable = com.alrerio.abrsm8.R.drawable.marking15;
                    view = ScaledActivity.createOnTopImage(context, markDrawable, markX, markY);
                    firstMarkingView = view;
                    scoreLayout.addView(view);
                }
            } else {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking13;
                view = ScaledActivity.createOnTopImage(applicationContext, drawable, viewX, viewY);
                firstMarkingView = view;
                scoreLayout.addView(view);
            }
            // The counter is advanced before the next frame is posted, so the next run draws the
            // following image. Five frames 50 ms apart last about 250 ms.
            markingSteps[0]++;
            uiHandler.postDelayed(new SingStepRunnable(this, 10), 50L);
        }
    }

    // Draws the next frame of the second voice's marking animation and schedules the following frame.
    public final void placeSecondMarkings() {
        int top = staffTopY;
        int rowShift = secondRowOffset;
        int[] rowStarts = new int[2];
        int noteSpacing = SingG678.noteSpacing;
        int markYOffset = SingG678.markYOffset;
        int markXOffset = SingG678.markXOffset;
        int beatOffset = SingG678.beatOffset;
        // Only the per-voice settings (offset, mode, note index, chord size and frame counter) are
        // read at index 1. The note, time and pitch arrays below are still read from row 0.
        int pitchOffset = accentLevels[1];
        int mode = drawType[1];
        int noteIndex = drawPosition[1];
        int chordSize = chordSizes[1];
        if (chordSize > 3 || chordSize < 1) {
            chordSize = 1;
        }
        if (chordSize > 3) {
            chordSize = 3;
        }
        int[] markingSteps = SingG678.drawFlags;
        // Unlike the first voice, no clip is played on this voice's first frame.
        if (markingSteps[1] < 6) {
            int leftMargin = scoreStartX;
            int halfWidth = (screenWidth - leftMargin) / 2;
            int headerWidth = SingG678.headerWidth;
            int signatureWidth = SingG678.signatureWidth;
            int firstRowStart = leftMargin + headerWidth + signatureWidth;
            // Starts at 0 because the single-note branch below assigns nothing for positions at or
            // past four rows. Such a note is drawn at x = 0 plus the fixed 45 px.
            int x = 0;
            rowStarts[0] = firstRowStart;
            int secondRowStart = rowStarts[1] = AudioPlayer.rowStart(halfWidth, leftMargin, headerWidth, signatureWidth);
            int barCount = barsPerLine;
            int barWidth = (halfWidth - signatureWidth - headerWidth) / barCount;
            int[][] pitches = amplitudeTable;
            int basePitch = pitches[0][noteIndex];
            int lastRowEnd = barCount * barWidth + secondRowStart;
            double logPitch = Calc.logScale(2.0, Math.log(basePitch / 100.0), 10000.0, 40312.1873);
            double offset = pitchOffset;
            int wrapped = PitchMath.wrap((int) (logPitch + offset), 10000, 416, 832);
            int pitchStep = AudioPlayer.toSteps((int) Calc.logScaleShifted(2.0, Math.log(pitches[0][noteIndex] / 100.0), 10000.0, 40312.1873, offset), 10000, 12, wrapped);
            int[] levels = beatCounts;
            int[][] staffYTable = SingG678.beatTable;
            int y;
            if (mode == 0) {
                int[][] positions = accentTable;
                int[][] pitchIndexes = noteIndexes;
                if (chordSize == 1) {
                    y = staffYTable[levels[chordCode] / 10][pitchIndexes[0][noteIndex]] * lineSpacing / 2 + staffOffset + markYOffset;
                    int position = positions[0][noteIndex];
                    int bars = barsPerLine;
                    int twoRows = bars * 200;
                    if (position >= twoRows) {
                        y += rowShift;
                    }
                    int oneRow = bars * 100;
                    int firstDx;
                    int firstStart;
                    int noteX;
                    if (position >= oneRow) {
                        int secondDx;
                        int secondStart;
                        if (position < twoRows) {
                            secondDx = SequenceUtil.scaleRatio(position, oneRow, barWidth, 100);
                            secondStart = rowStarts[1];
                            noteX = secondDx + secondStart;
                            x = noteX + markXOffset;
                        } else {
                            int threeRows = bars * 300;
                            if (position < threeRows) {
                                firstDx = SequenceUtil.scaleRatio(position, twoRows, barWidth, 100);
                                firstStart = rowStarts[0];
                                noteX = firstDx + firstStart;
                                x = noteX + markXOffset;
                            } else if (position < bars * 400) {
                                secondDx = SequenceUtil.scaleRatio(position, threeRows, barWidth, 100);
                                secondStart = rowStarts[1];
                                noteX = secondDx + secondStart;
                                x = noteX + markXOffset;
                            }
                        }
                    } else {
                        firstDx = position * barWidth / 100;
                        firstStart = rowStarts[0];
                        noteX = firstDx + firstStart;
                        x = noteX + markXOffset;
                    }
                } else {
                    int sum = 0;
                    for (int k = 0; k < chordSize; k++) {
                        sum = PitchMath.mix(staffYTable[levels[chordCode] / 10][pitchIndexes[0][noteIndex]], 17, 2, sum);
                    }
                    y = sum / chordSize + staffOffset + markYOffset;
                    int[] rowPositions = positions[0];
                    int position = rowPositions[noteIndex];
                    int bars = barsPerLine;
                    int twoRows = bars * 200;
                    if (position >= twoRows) {
                        y += rowShift;
                    }
                    int lastIndex = noteIndex + chordSize;
                    int middle = (rowPositions[lastIndex] + position) / 2;
                    int oneRow = bars * 100;
                    int dx;
                    int rowStart;
                    if (middle < oneRow) {
                        dx = (position + rowPositions[lastIndex - 1]) / 2 * barWidth / 100;
                        rowStart = rowStarts[0];
                        x = dx + rowStart + markXOffset;
                    } else if (middle < twoRows) {
                        dx = ((position + rowPositions[lastIndex - 1]) / 2 - oneRow) * barWidth / 100;
                        rowStart = rowStarts[1];
                        x = dx + rowStart + markXOffset;
                    } else if (middle >= bars * 300) {
                        x = ((position + rowPositions[lastIndex - 1]) / 2 - twoRows - oneRow) * barWidth / 100 + rowStarts[1] + markXOffset;
                    } else {
                        dx = ((position + rowPositions[lastIndex - 1]) / 2 - twoRows) * barWidth / 100;
                        rowStart = rowStarts[0];
                        x = dx + rowStart + markXOffset;
                    }
                }
            } else {
                // The staff row here comes from the pitch step, not from the note's stored pitch
                // index as in the position-based mode.
                y = staffYTable[levels[chordCode] / 10][PitchMath.mix(pitchBase[0], 12, 10000, pitchStep)] * lineSpacing / 2 + staffOffset + markYOffset;
                double elapsed = (pitchRows[0][noteIndex] - startTimes[0]) * timeScale[0] * 1.0 / 26460.0;
                int time = (int) (beatOffset + elapsed);
                int bars = barsPerLine;
                int twoRows = bars * 200;
                if (time >= twoRows) {
                    y += rowShift;
                }
                int step = (int) elapsed;
                if (step < 0) {
                    x = firstRowStart - (firstNoteIndex[0] - noteIndex + 1) * noteSpacing + markXOffset;
                } else {
                    int oneRow = bars * 100;
                    int firstDx;
                    int firstStart;
                    int noteX;
                    if (time >= oneRow) {
                        int secondDx;
                        int secondStart;
                        if (time < twoRows) {
                            secondDx = SequenceUtil.scaleRatio(step, oneRow, barWidth, 100);
                            secondStart = rowStarts[1];
                            noteX = secondDx + secondStart;
                        } else {
                            int threeRows = bars * 300;
                            if (time < threeRows) {
                                firstDx = SequenceUtil.scaleRatio(step, twoRows, barWidth, 100);
                                firstStart = rowStarts[0];
                                noteX = firstDx + firstStart;
                            } else if (time >= bars * 400) {
                                noteX = lastRowEnd - (noteCounts[0] - noteIndex - lastRowOffset[0]) * noteSpacing;
                            } else {
                                secondDx = SequenceUtil.scaleRatio(step, threeRows, barWidth, 100);
                                secondStart = rowStarts[1];
                                noteX = secondDx + secondStart;
                            }
                        }
                    } else {
                        firstDx = step * barWidth / 100;
                        firstStart = rowStarts[0];
                        noteX = firstDx + firstStart;
                    }
                    x = noteX + markXOffset;
                }
            }
            // As for the first voice, each frame after the first replaces this voice's image
            // instead of adding a second one.
            if (markingSteps[1] != 1) {
                scoreLayout.removeView(secondMarkingView);
            }
            int stage = markingSteps[1];
            Context applicationContext;
            int viewX;
            int viewY;
            int drawable;
            ImageView view;
            if (stage == 1) {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking11;
                view = ScaledActivity.createOnTopImage(applicationContext, drawable, viewX, viewY);
                secondMarkingView = view;
                scoreLayout.addView(view);
            } else if (stage == 2) {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking12;
                view = ScaledActivity.createOnTopImage(applicationContext, drawable, viewX, viewY);
                secondMarkingView = view;
                scoreLayout.addView(view);
            } else if (stage != 3) {
                Context context;
                int markX;
                int markY;
                int markDrawable;
                if (stage == 4) {
                    context = getApplicationContext();
                    markX = x + 45;
                    markY = top + y;
                    markDrawable = com.alrerio.abrsm8.R.drawable.marking14;
                    view = ScaledActivity.createOnTopImage(context, markDrawable, markX, markY);
                    secondMarkingView = view;
                    scoreLayout.addView(view);
                } else if (stage == 5) {
                    context = getApplicationContext();
                    markX = x + 45;
                    markY = top + y;
                    markDrawable = com.alrerio.abrsm8.R.drawable.marking15;
                    view = ScaledActivity.createOnTopImage(context, markDrawable, markX, markY);
                    secondMarkingView = view;
                    scoreLayout.addView(view);
                }
            } else {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking13;
                view = ScaledActivity.createOnTopImage(applicationContext, drawable, viewX, viewY);
                secondMarkingView = view;
                scoreLayout.addView(view);
            }
            markingSteps[1]++;
            uiHandler.postDelayed(new SingStepRunnable(this, 21), 50L);
        }
    }

    /*
     * Activity that animates two kinds of marking over the score: a note marking drawn in five frames
     * and a speed marking drawn in five frames after a delay. Both animations keep their progress in
     * static counters, so a new instance starts where the last one left off.
     */

	public static int speedCheckMode;
	public static int beatCheckMode;
	public static int baseX;
	public static int rightPadding;
	public static int leftPadding;
	public static int baseX2;
	public static int barStartX;
	public static int adjustNb;
	public static int adjustRb;
	public static int adjustSb;
	public static int adjustTb;
	public static int adjustUb;
	public static int adjustVb;
	public static final int[] keyOffsets;
	public static final int[] baseNotes;
	public static final int[] lastNoteIndex;
	public static final int[] columnOffsets;
	public static final int[] accentLevels;
	public static final int[] scoreCountE;
	public ImageView previewImage;

	public final void showMarkings() {

		int value4 = leftMargin;
		int value5 = staffGap;

		int[] offsets = new int[2];

		int value6 = accentLevels[2];
		int value7 = drawType[2];
		int todoPosition = drawPosition[2];
		int todoCount = scoreCountE[2];

		// Any count outside 1..3 falls back to 1, not to the nearest bound. The count is the
		// number of notes the marking spans.
		if(todoCount > 3 || todoCount < 1){
			todoCount = 1;
		}
		if(todoCount > 3){
			todoCount = 3;
		}

		// Frame counter. Each call draws frame drawFlags[2] and reposts itself after 50 ms, until
		// the counter reaches 6. Frame 0 only advances the counter.
		if(drawFlags[2] < 6) {

			int playAmount = (screenWidth - adjustUb)/2;
			int firstStart = adjustUb + leftPadding + rightPadding;
			int xAmount = 0;
			offsets[0] = firstStart;
			int secondStart = offsets[1] = AudioPlayer.rowStart(playAmount, adjustUb, leftPadding, rightPadding);
			// Pixels per beat on one row. Note positions are in hundredths of a beat, so x =
			// position * valueX14 / 100.
			int valueX14 = (playAmount - rightPadding - leftPadding) / beatUnit;
			int todoPitch = amplitudeTable[0][todoPosition];
			// Right end of the second row. It is used to place notes past four rows' worth of
			// beats.
			int lastX = beatUnit * valueX14 + secondStart;

			double pitchValue = AudioPlayer.computeLogValue(2.0, Math.log(todoPitch / 100.0), 10000.0, 40312.1873);
			double accent = value6;
			int pitch = AudioPlayer.computeBin((int) (pitchValue + accent), 10000, 416, 832);
			int pitchStep = AudioPlayer.toSteps((int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(amplitudeTable[0][todoPosition] / 100.0), 10000.0, 40312.1873, accent), 10000, 12, pitch);

			int baseValue;

			if( value7 == 0){

				if(todoCount == 1){

					// Positions are banded in steps of 100 * beatUnit. The bands alternate first
					// row, second row, first row, second row. From 200 * beatUnit on, the marking
					// drops by staffGap. Example: beatUnit 4 and position 950 gives band 2, the
					// first row lowered, with x from 150.
					baseValue = beatTable[beatCounts[chordCode] / 10][noteIndexes[0][todoPosition]]*lineGap/2 + baseX2 + adjustRb;

					int todoPitch3 = accentTable[0][todoPosition];
					int bound200 = beatUnit * 200;

					if(todoPitch3 >= bound200){
						baseValue += value5;
					}

					int bound100 = beatUnit * 100;

					if(todoPitch3 >= bound100){
						if(todoPitch3 < bound200){
							xAmount = SequenceUtil.scaleRatio(todoPitch3, bound100, valueX14, 100) + offsets[1] + adjustSb;
						}
						else {
							int bound300 = beatUnit * 300;
							if(todoPitch3 < bound300){
								xAmount = SequenceUtil.scaleRatio(todoPitch3, bound200, valueX14, 100) + offsets[0] + adjustSb;
							}
							else if(todoPitch3 < beatUnit * 400){
								xAmount = SequenceUtil.scaleRatio(todoPitch3, bound300, valueX14, 100) + offsets[1] + adjustSb;
							}
						}
					}
					else {
						// A position at or past 400 * beatUnit matches no band, so xAmount stays
						// 0.
						xAmount = todoPitch3*valueX14/100 + offsets[0] + adjustSb;
					}

				}
				else {

					int averageX = 0;

					for(int todoIndex = 0; todoIndex < todoCount; todoIndex++) {
						averageX = AudioPlayer.combineValues(beatTable[beatCounts[chordCode] / 10][noteIndexes[0][todoPosition]], 17, 2, averageX);
					}

					baseValue = averageX/todoCount + baseX2 + adjustRb;

					int[] accentRow = accentTable[0];
					int left = accentRow[todoPosition];
					int bound200 = beatUnit * 200;

					if(left >= bound200){
						baseValue += value5;
					}

					int rightIndex = todoPosition + todoCount;
					// midpoint between the first note and the note after the group
					int middlePoint = (accentRow[rightIndex] + left)/2;
					int bound100 = beatUnit * 100;

					if(middlePoint < bound100){
						// The band comes from the midpoint with the following note, but x is the
						// average of the group's first and last note.
						xAmount = (left + accentRow[rightIndex - 1])/2*valueX14/100 + offsets[0] + adjustSb;
					}
					else if(middlePoint < bound200){
						xAmount = ((left + accentRow[rightIndex - 1])/2 - bound100)*valueX14/100 + offsets[1] + adjustSb;
					}
					else if(middlePoint < beatUnit * 300){
						xAmount = ((left + accentRow[rightIndex - 1])/2 - bound200)*valueX14/100 + offsets[0] + adjustSb;
					}
					else {
						xAmount = ((left + accentRow[rightIndex - 1])/2 - bound200 - bound100)*valueX14/100 + offsets[1] + adjustSb;
					}
				}
			}
			else {

				baseValue = beatTable[beatCounts[chordCode] / 10][AudioPlayer.combineValues(keyOffsets[0], 12, 10000, pitchStep)]*lineGap/2 + baseX2 + adjustRb;

				double pitchGap = (noteStartTimes[0][todoPosition] - baseNotes[0]) * actualSpeed[0] * 1.0 / 26460.0;
				// adjustVb only affects the band choice. The x offsets use pitchGap2 without it.
				int todoPitch2 = (int) (adjustVb + pitchGap);
				int bound200 = beatUnit * 200;

				if(todoPitch2 >= bound200){
					baseValue += value5;
				}

				int pitchGap2 = (int) pitchGap;

				if(pitchGap2 < 0){
					// note starts before the recorded range: place it left of the staff
					xAmount = firstStart - (lastNoteIndex[0] - todoPosition + 1) * noteSpacing + adjustSb;
				}
				else {
					int bound100 = beatUnit * 100;
					if(todoPitch2 < bound100){
						xAmount = pitchGap2*valueX14/100 + offsets[0] + adjustSb;
					}
					else {
						int position;
						if(todoPitch2 < bound200){
							position = SequenceUtil.scaleRatio(pitchGap2, bound100, valueX14, 100) + offsets[1];
						}
						else {
							int bound300 = beatUnit * 300;
							if(todoPitch2 < bound300){
								position = SequenceUtil.scaleRatio(pitchGap2, bound200, valueX14, 100) + offsets[0];
							}
							else if(todoPitch2 >= beatUnit * 400){
								// Past four rows, the note is placed back from the right end by
								// its distance, in notes, from the end of the sequence.
								position = lastX - (noteTotals[0] - todoPosition - columnOffsets[0]) * noteSpacing;
							}
							else {
								position = SequenceUtil.scaleRatio(pitchGap2, bound300, valueX14, 100) + offsets[1];
							}
						}
						xAmount = position + adjustSb;
					}
				}
			}

			// Every frame except the first replaces the previous image, so only one marking is on
			// screen at a time.
			if(drawFlags[2] != 1){
				scoreLayout.removeView(currentMarking);
			}
			if(drawFlags[2] == 1){
				// The 45 px shift is applied to every marking, both note and speed.
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking11, 45 + xAmount, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}
			else if(drawFlags[2] == 2){
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking12, 45 + xAmount, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}
			else if(drawFlags[2] == 3){
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking13, 45 + xAmount, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}
			else if(drawFlags[2] == 4){
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking14, xAmount + 45, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}
			else if(drawFlags[2] == 5){
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking15, xAmount + 45, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}

			// The counter goes up even on frame 0, where nothing is drawn, so frames 1..5 follow
			// at 50 ms steps.
			drawFlags[2] ++;
			uiHandler.postDelayed(new VoiceHintTask(this, 2), 50L);
		}

	}


	public final void showSpeedMarkings() {

		int value4 = leftMargin;

		// beatCheckMode picks one of these two starts, so it must be 0 or 1.
		int[] offsets2= {  baseX,   barStartX};

		// Step 0 only waits 1500 ms and advances. It draws nothing.
		if (speedCheckMode == 0) {

			uiHandler.postDelayed(new VoiceHintTask(this, 12), 1500L);
			speedCheckMode++;
		}
		else {
			if (speedCheckMode == 1) {
				// The sound plays once, together with the first frame.
				playSecondarySound(audioFileNames[212]);
			}
			// At 6 or more, nothing is drawn or reposted, and the animation ends.
			if(speedCheckMode < 6) {

				if(speedCheckMode != 1){
					scoreLayout.removeView(currentSpeedMarking);
				}
				if(speedCheckMode == 1){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed1, offsets2[beatCheckMode]+ 45 + adjustTb, value4 + adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				else if(speedCheckMode == 2){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed2,  offsets2[beatCheckMode]+ 45 + adjustTb, value4 +  adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				else if(speedCheckMode == 3){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed3,  offsets2[beatCheckMode]+ 45 + adjustTb, value4 +  adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				else if(speedCheckMode == 4){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed4,  offsets2[beatCheckMode]+ 45 + adjustTb, value4 +  adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				else if(speedCheckMode == 5){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed5,  offsets2[beatCheckMode]+ 45 + adjustTb, value4 +  adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				speedCheckMode ++;
				uiHandler.postDelayed(new VoiceHintTask(this, 21), 50L);
			}
		}
	}

    /*
     * Activity that draws the user's sung notes over a score. It is also the listener type for
     * MediaPlayer prepared and completion events.
     */
    /**
     * These layout values are static, so every instance of the activity shares them, and they keep
     * their values after an instance is gone.
     */
    public static int keyIndex;
    public static int userNotesDrawn;
    public static int rowHeight;
    public static int meterWidth;
    public static int keyWidth;
    public static int staffBaseY;
    public static int ledgerLineY;
    public static int secondLedgerLineY;
    public static int speedIconX;
    public static int speedIconY;
    public static int speedTextOffsetY;
    public static int speedTextOffsetX;
    public static int clefWidth;
    public static int timeOffset;
    /**
     * Score tables are indexed [track][note], or [track] alone. drawNotes reads only track 0.
     */
    public static final int[][] noteStartTimes;
    public static final int[] transposeSteps;
    public static final int[] firstNoteTimes;
    public static final int[] tempoScales;
    public static final int[] tempoValues;
    public static final int[] leadInNoteCounts;
    public static final int[] tailNoteCounts;
    public static final int[][] noteFlags;
    public static final int[][] noteStates;
    public static final int[][] staffPositions;
    /**
     * Each code holds a table row in its tens (for keyAccidentals and staffPositions) and an
     * accidental count in its units.
     */
    public static final int[] keySignatures;
    /**
     * Each entry is a pair: an accidentals index to clear and an index to mark natural.
     */
    public static final int[][][] keyAccidentals;
    public BottomNavigationView bottomNavigationView;
    public MenuItem sectionMenuItem;
    public ImageView headerImageView;
    public ImageView footerImageView;
    public ImageView titleImageView;
    public ImageView staffImageView;
    public ImageView clefImageView;
    public ImageView markerImageView;
    public RelativeLayout contentLayout;
    public int displayState;
    public int displayMode;
    public ImageView speedIcon;
    public TextView speedText;
    public String speedLabel;
    public int speedLabelShown;

    /**
     * There are twenty fixed slots per kind of view. The note in slot n uses the fields numbered
     * n.
     */
    public ImageView userNote0;
    public ImageView userNote1;
    public ImageView userNote2;
    public ImageView userNote3;
    public ImageView userNote4;
    public ImageView userNote5;
    public ImageView userNote6;
    public ImageView userNote7;
    public ImageView userNote8;
    public ImageView userNote9;
    public ImageView userNote10;
    public ImageView userNote11;
    public ImageView userNote12;
    public ImageView userNote13;
    public ImageView userNote14;
    public ImageView userNote15;
    public ImageView userNote16;
    public ImageView userNote17;
    public ImageView userNote18;
    public ImageView userNote19;

    /**
     * Set to 1 once the matching view has been added to scoreLayout.
     */
    public int userNoteShown0;
    public int userNoteShown1;
    public int userNoteShown2;
    public int userNoteShown3;
    public int userNoteShown4;
    public int userNoteShown5;
    public int userNoteShown6;
    public int userNoteShown7;
    public int userNoteShown8;
    public int userNoteShown9;
    public int userNoteShown10;
    public int userNoteShown11;
    public int userNoteShown12;
    public int userNoteShown13;
    public int userNoteShown14;
    public int userNoteShown15;
    public int userNoteShown16;
    public int userNoteShown17;
    public int userNoteShown18;
    public int userNoteShown19;

    public ImageView userLedgerLine0;
    public ImageView userLedgerLine1;
    public ImageView userLedgerLine2;
    public ImageView userLedgerLine3;
    public ImageView userLedgerLine4;
    public ImageView userLedgerLine5;
    public ImageView userLedgerLine6;
    public ImageView userLedgerLine7;
    public ImageView userLedgerLine8;
    public ImageView userLedgerLine9;
    public ImageView userLedgerLine10;
    public ImageView userLedgerLine11;
    public ImageView userLedgerLine12;
    public ImageView userLedgerLine13;
    public ImageView userLedgerLine14;
    public ImageView userLedgerLine15;
    public ImageView userLedgerLine16;
    public ImageView userLedgerLine17;
    public ImageView userLedgerLine18;
    public ImageView userLedgerLine19;

    public int userLedgerLineShown0;
    public int userLedgerLineShown1;
    public int userLedgerLineShown2;
    public int userLedgerLineShown3;
    public int userLedgerLineShown4;
    public int userLedgerLineShown5;
    public int userLedgerLineShown6;
    public int userLedgerLineShown7;
    public int userLedgerLineShown8;
    public int userLedgerLineShown9;
    public int userLedgerLineShown10;
    public int userLedgerLineShown11;
    public int userLedgerLineShown12;
    public int userLedgerLineShown13;
    public int userLedgerLineShown14;
    public int userLedgerLineShown15;
    public int userLedgerLineShown16;
    public int userLedgerLineShown17;
    public int userLedgerLineShown18;
    public int userLedgerLineShown19;

    public ImageView userSecondLedgerLine0;
    public ImageView userSecondLedgerLine1;
    public ImageView userSecondLedgerLine2;
    public ImageView userSecondLedgerLine3;
    public ImageView userSecondLedgerLine4;
    public ImageView userSecondLedgerLine5;
    public ImageView userSecondLedgerLine6;
    public ImageView userSecondLedgerLine7;
    public ImageView userSecondLedgerLine8;
    public ImageView userSecondLedgerLine9;
    public ImageView userSecondLedgerLine10;
    public ImageView userSecondLedgerLine11;
    public ImageView userSecondLedgerLine12;
    public ImageView userSecondLedgerLine13;
    public ImageView userSecondLedgerLine14;
    public ImageView userSecondLedgerLine15;
    public ImageView userSecondLedgerLine16;
    public ImageView userSecondLedgerLine17;
    public ImageView userSecondLedgerLine18;
    public ImageView userSecondLedgerLine19;

    public int userSecondLedgerLineShown0;
    public int userSecondLedgerLineShown1;
    public int userSecondLedgerLineShown2;
    public int userSecondLedgerLineShown3;
    public int userSecondLedgerLineShown4;
    public int userSecondLedgerLineShown5;
    public int userSecondLedgerLineShown6;
    public int userSecondLedgerLineShown7;
    public int userSecondLedgerLineShown8;
    public int userSecondLedgerLineShown9;
    public int userSecondLedgerLineShown10;
    public int userSecondLedgerLineShown11;
    public int userSecondLedgerLineShown12;
    public int userSecondLedgerLineShown13;
    public int userSecondLedgerLineShown14;
    public int userSecondLedgerLineShown15;
    public int userSecondLedgerLineShown16;
    public int userSecondLedgerLineShown17;
    public int userSecondLedgerLineShown18;
    public int userSecondLedgerLineShown19;

    public ImageView userAccidental0;
    public ImageView userAccidental1;
    public ImageView userAccidental2;
    public ImageView userAccidental3;
    public ImageView userAccidental4;
    public ImageView userAccidental5;
    public ImageView userAccidental6;
    public ImageView userAccidental7;
    public ImageView userAccidental8;
    public ImageView userAccidental9;
    public ImageView userAccidental10;
    public ImageView userAccidental11;
    public ImageView userAccidental12;
    public ImageView userAccidental13;
    public ImageView userAccidental14;
    public ImageView userAccidental15;
    public ImageView userAccidental16;
    public ImageView userAccidental17;
    public ImageView userAccidental18;
    public ImageView userAccidental19;

    public int userAccidentalShown0;
    public int userAccidentalShown1;
    public int userAccidentalShown2;
    public int userAccidentalShown3;
    public int userAccidentalShown4;
    public int userAccidentalShown5;
    public int userAccidentalShown6;
    public int userAccidentalShown7;
    public int userAccidentalShown8;
    public int userAccidentalShown9;
    public int userAccidentalShown10;
    public int userAccidentalShown11;
    public int userAccidentalShown12;
    public int userAccidentalShown13;
    public int userAccidentalShown14;
    public int userAccidentalShown15;
    public int userAccidentalShown16;
    public int userAccidentalShown17;
    public int userAccidentalShown18;
    public int userAccidentalShown19;

    public int staffIndexSpan = 0;

    // Draws the sung notes on the score: note heads sized by duration, ledger lines and accidentals.
    public final void drawNotes(int pitchShift) {
        // Views are only added to scoreLayout, never removed. A second call adds another set, and
        // the fields then point to the newer views only. beatsPerBar must be nonzero, as it
        // divides the widths.
        int staffTop = staffTopY;
        int rowOffset = rowHeight;
        int iconX = speedIconX;
        int iconY = speedIconY;
        int textX = speedTextOffsetX + iconX;
        int textY = speedTextOffsetY + iconY;
        int ledgerX = ledgerOffsetX;
        int accidentalX = accidentalOffsetX;
        int accidentalY = accidentalOffsetY;
        int spacing = noteSpacing;
        int offset = timeOffset;
        // 84 entries are 7 octaves of 12 steps. Each value is 0 for none, 1 for sharp, -1 for flat
        // or 2 for natural.
        int[] accidentals = new int[84];
        // Left edges of the two halves of a row. Each half holds one bar.
        int[] staffStarts = new int[2];
        int clef = scoreStartX;
        int halfWidth = (screenWidth - clef) / 2;
        // The left half starts after the clef, key and meter. For example, 80 + 60 + 40 = 180.
        staffStarts[0] = clef + keyWidth + meterWidth;
        staffStarts[1] = AssetLoader.sumFour(halfWidth, clef, keyWidth, meterWidth);
        // This is the width of one beat, as x uses time * barWidth / 100. For example, screenWidth
        // 1080 and clefWidth 80 give halfWidth 500. With keyWidth 60 and meterWidth 40, 4 beats
        // give (500 - 100) / 4 = 100 px per beat.
        int barWidth = (halfWidth - meterWidth - keyWidth) / beatsPerBar;
        int firstNoteX = staffStarts[0];
        // Right end of the second half, the point that tail notes are packed back from.
        int lastNoteEnd = beatsPerBar * barWidth + staffStarts[1];
        int iconDrawable;
        // Up to 4 beats per bar use one tempo icon; 5 or more use the other.
        if (beatsPerBar < 5) {
            iconDrawable = R.drawable.speeduser42;
        } else {
            iconDrawable = R.drawable.speeduser82;
        }
        // The 45-pixel shift matches the one applied to every note x below.
        ImageView view = speedIcon = ScaledActivity.createOnTopImage(getApplicationContext(), iconDrawable, iconX + 45,
                iconY + staffTop);
        scoreLayout.addView(view);
        speedLabelShown = 1;
        // The label shows the first tempo value only.
        speedLabel = "= " + tempoValues[0];
        (speedText = ScaledActivity.createScaledTextView(textX + 10, textY + staffTop, 1, getApplicationContext(), speedLabel))
                .setTextColor(Color.argb(255, 28, 116, 206));
        scoreLayout.addView(speedText);
        int index = 0;
        int newBar = 0;
        int slot = 0;
        int noteDuration = 0;
        // When noteCounts[0] is 0, only the tempo icon and label are drawn.
        while (index < noteCounts[0]) {
            // The first note always opens a bar, so accidentals is filled before it is read.
            if (index == 0) {
                newBar = 1;
            }
            if (index > 0) {
                int[] starts = noteStartTimes[0];
                int current = starts[index];
                int first = firstNoteTimes[0];
                int scale = tempoScales[0];
                int barLength = beatsPerBar * 100;
                // Positions are in hundredths of a beat, so one bar is beatsPerBar * 100 units. A
                // new bar starts when the integer bar number changes from the previous note to
                // this one. For example, with 4 beats, a note at 850 is in bar 2 and one at 780 is
                // in bar 1. The int cast truncates toward zero, so a lead-in position from -399 to
                // -1 still counts as bar 0.
                if ((int) ((current - first) * scale * 1.0 / 26460.0 + offset) / barLength
                        > (int) ((starts[index - 1] - first) * scale * 1.0 / 26460.0) / barLength) {
                    DebugLog.printValue("!!! New Bar found! i=", index, System.out);
                    newBar = 1;
                }
            }
            if (newBar == 1) {
                // Reset the accidentals to the key signature at the start of each bar.
                for (int k = 0; k < 12; k++) {
                    accidentals[k] = 0;
                }
                int key = keySignatures[keyIndex];
                // Entries 1, 3, 6, 8 and 10 all get the same value from PitchMath.keySign.
                accidentals[1] = PitchMath.keySign(key, 10, 2, 1, -1);
                accidentals[3] = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                accidentals[6] = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                accidentals[8] = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                accidentals[10] = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                // The key signature code holds a table row in its tens and an accidental count in
                // its units. For example, 23 selects row 2 of keyAccidentals and staffPositions
                // and applies 3 pairs.
                for (int k = 0; k < keySignatures[keyIndex] % 10; k++) {
                    int[][][] positions = keyAccidentals;
                    // In each pair, the first index is cleared and the second index is marked
                    // natural (2).
                    accidentals[positions[keySignatures[keyIndex] / 10][k][0]] = 0;
                    accidentals[positions[keySignatures[keyIndex] / 10][k][1]] = 2;
                }
                // Octaves 1 to 6 are filled from entries chosen by LayoutMath.octaveIndex.
                for (int octave = 1; octave < 7; octave++) {
                    for (int note = 0; note < 12; note++) {
                        accidentals[octave * 12 + note] = accidentals[AudioPlayer.mirrorIndex(octave, 1, 12, note)];
                    }
                }
                newBar = 0;
            }
            int[][] pitches = amplitudeTable;
            // Pitches are divided by 100 before taking the logarithm. A pitch of 0 gives negative
            // infinity, and the int cast below turns that into Integer.MIN_VALUE.
            double pitchUnits = Calc.logScale(2.0, Math.log(pitches[0][index] / 100.0), 10000.0, 40312.1873);
            double shift = pitchShift;
            // pitchShift is added in the same units as Calc.logScale before rounding, so
            // the shift moves both the octave and the note index.
            int octaveBase = PitchMath.wrap((int) (pitchUnits + shift), 10000, 416, 832);
            int noteIndex = AudioPlayer.toSteps((int) Calc.logScaleShifted(2.0,
                    Math.log(pitches[0][index] / 100.0), 10000.0, 40312.1873, shift), 10000, 12, octaveBase);
            // A note is skipped only when its flag is -1 and its state is 2 or more. Either
            // condition alone still lets it be drawn.
            int flag = noteFlags[0][index];
            // Rests are not drawn.
            if (flag != -1 || noteStates[0][index] < 2) {
                if (flag == -1 && index >= leadInNoteCounts[0]) {
                    int noteCount = noteCounts[0];
                    int tailCount = tailNoteCounts[0];
                }
                // Duration of the note, cut at the next bar line.
                if (index != noteCounts[0] - 1) {
                    int next = index + 1;
                    int found = 0;
                    // This loop looks for the next note that is not a rest. found stays 0 while
                    // searching, becomes 1 when a note is found, and becomes -1 when none is left.
                    while (found == 0) {
                        int nextFlag = noteFlags[0][index];
                        if (nextFlag == -1 && noteStates[0][index] >= 2) {
                            next++;
                            if (next > noteCounts[0] - 1) {
                                found = -1;
                            }
                            continue;
                        }
                        int[] starts = noteStartTimes[0];
                        int nextStart = starts[next];
                        int first = firstNoteTimes[0];
                        int scale = tempoScales[0];
                        double offsetTime = offset;
                        // nextPos includes the offset, matching the bar line tests below.
                        int nextPos = (int) ((nextStart - first) * scale * 1.0 / 26460.0 + offsetTime);
                        int bar = beatsPerBar;
                        double currentTime = (starts[index] - first) * scale * 1.0 / 26460.0;
                        // Bar lines are at bar * 100, 200 and 300 units and are checked from the
                        // latest back. A note that starts before a bar line, while the next note
                        // starts after it, is cut at the line. For example, with 4 beats, no
                        // offset, this note at 350 and the next at 450, the duration is 400 - 350
                        // = 50.
                        if (nextPos > bar * 300 && (int) (currentTime + offsetTime) < bar * 300) {
                            noteDuration = bar * 300 - (int) currentTime;
                        } else if (nextPos > bar * 200 && (int) (currentTime + offsetTime) < bar * 200) {
                            noteDuration = bar * 200 - (int) currentTime;
                        } else if (nextPos > bar * 100 && (int) (currentTime + offsetTime) < bar * 100) {
                            noteDuration = bar * 100 - (int) currentTime;
                        } else {
                            // With no bar line in between, the duration is the gap to the next
                            // note in beat hundredths.
                            noteDuration = (int) ((nextStart - starts[index]) * scale * 1.0 / 26460.0);
                        }
                        found = 1;
                    }
                    // When no drawable note follows, the duration runs to the next bar line, as
                    // for the last note.
                    if (found == -1) {
                        // Same end-of-bar rule as for the last note: it runs to the bar line,
                        // capped at one beat (100).
                        double noteTime = (noteStartTimes[0][index] - firstNoteTimes[0]) * tempoScales[0] * 1.0 / 26460.0;
                        int notePos = (int) (offset + noteTime);
                        int bar = beatsPerBar;
                        if (notePos > bar * 300) {
                            noteDuration = bar * 400 - (int) noteTime;
                            if (noteDuration > 100) {
                                System.out.println("!!! Hello 1 End note");
                                noteDuration = 100;
                            } else {
                                System.out.println("!!! Hello 2 End note");
                            }
                        } else if (notePos > bar * 200) {
                            noteDuration = bar * 300 - (int) noteTime;
                            if (noteDuration > 100) {
                                noteDuration = 100;
                            }
                        } else if (notePos > bar * 100) {
                            noteDuration = bar * 200 - (int) noteTime;
                            if (noteDuration > 100) {
                                noteDuration = 100;
                            }
                        } else {
                            noteDuration = bar * 100 - (int) noteTime;
                            if (noteDuration > 100) {
                                noteDuration = 100;
                            }
                        }
                    }
                } else {
                    // The last note lasts until the next bar line, capped at 100 units, which is
                    // one beat. For example, with 4 beats and noteTime 1450, the bar ends at 1600,
                    // giving 150, which is capped to 100.
                    double noteTime = (noteStartTimes[0][index] - firstNoteTimes[0]) * tempoScales[0] * 1.0 / 26460.0;
                    int notePos = (int) (offset + noteTime);
                    int bar = beatsPerBar;
                    if (notePos > bar * 300) {
                        noteDuration = bar * 400 - (int) noteTime;
                        if (noteDuration > 100) {
                            noteDuration = 100;
                        }
                    } else if (notePos > bar * 200) {
                        noteDuration = bar * 300 - (int) noteTime;
                        if (noteDuration > 100) {
                            noteDuration = 100;
                        }
                    } else if (notePos > bar * 100) {
                        noteDuration = bar * 200 - (int) noteTime;
                        if (noteDuration > 100) {
                            noteDuration = 100;
                        }
                    } else {
                        noteDuration = bar * 100 - (int) noteTime;
                        if (noteDuration > 100) {
                            noteDuration = 100;
                        }
                    }
                }
                // staffPositions uses the same key row as keyAccidentals.
                int[] keyRow = staffPositions[keySignatures[keyIndex] / 10];
                int staffIdx = PitchMath.mix(transposeSteps[0], 12, 10000, noteIndex);
                int staffPos = keyRow[staffIdx];
                // Each staff step is half a line spacing. For example, lineSpacing 20 and staffPos
                // -3 give staffBaseY - 30.
                int noteY = lineSpacing * staffPos / 2 + staffBaseY;
                // Ledger line y is fixed for each row, not taken from the note's y.
                int ledgerY = ledgerLineY;
                int secondLedgerY = secondLedgerLineY;
                int noteStart = noteStartTimes[0][index];
                int first = firstNoteTimes[0];
                int scale = tempoScales[0];
                double noteTime = (noteStart - first) * scale * 1.0 / 26460.0;
                int notePos = (int) (offset + noteTime);
                int bar = beatsPerBar;
                // The second pair of bars is drawn on the lower row.
                if (notePos >= bar * 200) {
                    // All three y values move together, so the ledger lines stay on the same row
                    // as the note.
                    noteY += rowOffset;
                    ledgerY += rowOffset;
                    secondLedgerY += rowOffset;
                }
                // timeInt leaves out timeOffset, while notePos includes it. The offset therefore
                // only decides which bar a note falls in, not its x within that bar.
                int timeInt = (int) noteTime;
                int noteX;
                // Lead-in notes before the first note time are placed to the left of the first
                // beat, one spacing apart. For example, with 2 lead-in notes, index 0 sits 3
                // spacings left and index 1 sits 2.
                if (timeInt < 0) {
                    noteX = firstNoteX - (leadInNoteCounts[0] - index + 1) * spacing;
                } else if (notePos < bar * 100) {
                    // First bar. For example, with 100 px per beat, time 250 lands 250 px right of
                    // staffStarts[0].
                    noteX = timeInt * barWidth / 100 + staffStarts[0];
                } else if (notePos < bar * 200) {
                    // Second bar, placed from staffStarts[1]. LayoutMath.barOffset is given the
                    // one-bar length, bar * 100.
                    noteX = AudioPlayer.computeOffset(timeInt, bar * 100, barWidth, 100) + staffStarts[1];
                } else if (notePos < bar * 300) {
                    // Third bar, drawn on the lower row. bar * 5292000 equals bar * 200 * 26460:
                    // two bars in raw time units. Shifting the start back by that amount lets the
                    // third bar reuse the left-half mapping from staffStarts[0].
                    noteX = (int) PitchMath.toTimeUnits(
                            PitchMath.shiftTime(scale, 1.0, bar * 5292000 * 1.0, noteStart) - first, scale, 1.0, 26460.0)
                            * barWidth / 100 + staffStarts[0];
                } else if (notePos < bar * 400) {
                    // Fourth bar: the same two-bar shift as the third, then placed from
                    // staffStarts[1].
                    noteX = AudioPlayer.computeOffset((int) PitchMath.toTimeUnits(
                            PitchMath.shiftTime(scale, 1.0, bar * 5292000 * 1.0, noteStart) - first, scale, 1.0, 26460.0),
                            bar * 100, barWidth, 100) + staffStarts[1];
                } else {
                    // Notes past four bars are packed leftward from lastNoteEnd. For example, with
                    // 30 notes, 3 tail notes and index 25, the note sits 2 spacings left of
                    // lastNoteEnd.
                    noteX = lastNoteEnd - (noteCounts[0] - index - tailNoteCounts[0]) * spacing;
                }
                // Note head image by duration.
                int secondHalfNoteDrawable;
                int firstHalfNoteDrawable;
                // Thresholds are in hundredths of a beat. For example, 300 picks the first head,
                // 150 falls in the 135 band, 50 in the 40 band, and anything under 40 gets the
                // last head.
                if (noteDuration >= 285) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote111;
                    firstHalfNoteDrawable = R.drawable.usersingingnote110;
                } else if (noteDuration >= 185) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote211;
                    firstHalfNoteDrawable = R.drawable.usersingingnote210;
                } else if (noteDuration >= 135) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote311;
                    firstHalfNoteDrawable = R.drawable.usersingingnote310;
                } else if (noteDuration >= 85) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote411;
                    firstHalfNoteDrawable = R.drawable.usersingingnote410;
                } else if (noteDuration >= 65) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote611;
                    firstHalfNoteDrawable = R.drawable.usersingingnote610;
                } else if (noteDuration >= 40) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote811;
                    firstHalfNoteDrawable = R.drawable.usersingingnote810;
                } else {
                    secondHalfNoteDrawable = R.drawable.usersingingnote1611;
                    firstHalfNoteDrawable = R.drawable.usersingingnote1610;
                }
                // Ledger lines, note and accidental share the 45-pixel shift. Ledger lines and
                // accidentals add their own offsets to it.
                int ledgerLeft = 45 + noteX + ledgerX;
                int noteLeft = 45 + noteX;
                int accidentalLeft = 45 + noteX + accidentalX;
                // Each of the twenty slots has its own fields. slot counts drawn notes only. From
                // the 21st drawn note on, no slot matches, so nothing is drawn, but the accidental
                // tracking below still runs.
                if (slot == 0) {
                    if (clefType == 0) {
                        // Past 5 steps one ledger line is drawn; past 7 a second one is added.
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine0 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown0 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine0 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown0 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        // The other clef mirrors this with negative positions, below -5 and below
                        // -7.
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine0 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown0 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine0 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown0 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    // The note head variant whose drawable name ends in 11 is used only when
                    // staffIdx / staffIndexSpan is exactly 1. Quotients of 0 and 2 or more both
                    // pick the variant ending in 10.
                    userNote0 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown0 = 1;
                    scoreLayout.addView(userNote0);
                    // The accidental is read from the staffIdx entry. 1 draws a sharp, -1 a flat,
                    // 2 a natural. Any other nonzero value draws nothing but still sets the shown
                    // flag.
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view2 = userAccidental0 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view2);
                        }
                        if (accidental == -1) {
                            ImageView view2 = userAccidental0 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view2);
                        }
                        if (accidental == 2) {
                            ImageView view2 = userAccidental0 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view2);
                        }
                        userAccidentalShown0 = 1;
                    }
                }
                // Same as slot 0, using the slot-1 fields.
                if (slot == 1) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine1 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown1 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine1 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown1 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine1 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown1 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine1 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown1 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote1 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown1 = 1;
                    scoreLayout.addView(userNote1);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental1 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental1 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental1 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown1 = 1;
                    }
                }
                if (slot == 2) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine2 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown2 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine2 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown2 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine2 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown2 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine2 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown2 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote2 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown2 = 1;
                    scoreLayout.addView(userNote2);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental2 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental2 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental2 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown2 = 1;
                    }
                }
                if (slot == 3) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine3 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown3 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine3 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown3 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine3 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown3 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine3 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown3 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote3 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown3 = 1;
                    scoreLayout.addView(userNote3);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental3 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental3 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental3 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown3 = 1;
                    }
                }
                if (slot == 4) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine4 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown4 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine4 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown4 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine4 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown4 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine4 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown4 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote4 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown4 = 1;
                    scoreLayout.addView(userNote4);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental4 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental4 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental4 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown4 = 1;
                    }
                }
                if (slot == 5) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine5 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown5 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine5 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown5 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine5 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown5 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine5 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown5 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote5 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown5 = 1;
                    scoreLayout.addView(userNote5);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental5 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental5 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental5 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown5 = 1;
                    }
                }
                if (slot == 6) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine6 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown6 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine6 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown6 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine6 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown6 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine6 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown6 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote6 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown6 = 1;
                    scoreLayout.addView(userNote6);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental6 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental6 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental6 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown6 = 1;
                    }
                }
                if (slot == 7) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine7 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown7 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine7 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown7 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine7 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown7 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine7 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown7 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote7 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown7 = 1;
                    scoreLayout.addView(userNote7);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental7 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental7 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental7 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown7 = 1;
                    }
                }
                if (slot == 8) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine8 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown8 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine8 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown8 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine8 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown8 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine8 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown8 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote8 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown8 = 1;
                    scoreLayout.addView(userNote8);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental8 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental8 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental8 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown8 = 1;
                    }
                }
                if (slot == 9) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine9 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown9 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine9 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown9 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine9 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown9 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine9 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown9 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote9 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown9 = 1;
                    scoreLayout.addView(userNote9);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental9 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental9 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental9 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown9 = 1;
                    }
                }
                if (slot == 10) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine10 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown10 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine10 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown10 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine10 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown10 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine10 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown10 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote10 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown10 = 1;
                    scoreLayout.addView(userNote10);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental10 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental10 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental10 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown10 = 1;
                    }
                }
                if (slot == 11) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine11 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown11 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine11 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown11 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine11 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown11 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine11 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown11 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote11 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown11 = 1;
                    scoreLayout.addView(userNote11);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental11 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental11 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental11 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown11 = 1;
                    }
                }
                if (slot == 12) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine12 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown12 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine12 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown12 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine12 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown12 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine12 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown12 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote12 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown12 = 1;
                    scoreLayout.addView(userNote12);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental12 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental12 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental12 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown12 = 1;
                    }
                }
                if (slot == 13) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine13 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown13 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine13 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown13 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine13 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown13 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine13 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown13 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote13 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown13 = 1;
                    scoreLayout.addView(userNote13);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental13 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental13 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental13 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown13 = 1;
                    }
                }
                if (slot == 14) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine14 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown14 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine14 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown14 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine14 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown14 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine14 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown14 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote14 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown14 = 1;
                    scoreLayout.addView(userNote14);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental14 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental14 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental14 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown14 = 1;
                    }
                }
                if (slot == 15) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine15 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown15 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine15 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown15 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine15 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown15 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine15 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown15 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote15 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown15 = 1;
                    scoreLayout.addView(userNote15);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental15 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental15 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental15 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown15 = 1;
                    }
                }
                if (slot == 16) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine16 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown16 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine16 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown16 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine16 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown16 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine16 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown16 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote16 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown16 = 1;
                    scoreLayout.addView(userNote16);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental16 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental16 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental16 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown16 = 1;
                    }
                }
                if (slot == 17) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine17 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown17 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine17 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown17 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine17 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown17 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine17 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown17 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote17 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown17 = 1;
                    scoreLayout.addView(userNote17);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental17 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental17 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental17 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown17 = 1;
                    }
                }
                if (slot == 18) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine18 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown18 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine18 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown18 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine18 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown18 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine18 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown18 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote18 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown18 = 1;
                    scoreLayout.addView(userNote18);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental18 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental18 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental18 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown18 = 1;
                    }
                }
                if (slot == 19) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine19 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown19 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine19 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown19 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine19 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown19 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine19 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown19 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote19 = ScaledActivity.createOnTopImage(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown19 = 1;
                    scoreLayout.addView(userNote19);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental19 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental19 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental19 = ScaledActivity.createOnTopImage(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown19 = 1;
                    }
                }
                // This is reached only for drawn notes, so rests take no slot.
                slot = slot + 1;
                // An accidental holds for the rest of the bar in every octave.
                int noteAccidental = accidentals[noteIndex];
                // A sharp written once in the bar is not redrawn. Its own entry is cleared in all
                // seven octaves, and the entry one step below gets a natural (2). For example,
                // noteIndex 37 clears entries 1, 13, ..., 73 and marks 0, 12, ..., 72 as natural.
                if (noteAccidental == 1) {
                    for (int octave = 0; octave < 7; octave++) {
                        int octaveStart = octave * 12;
                        accidentals[noteIndex % 12 + octaveStart] = 0;
                        accidentals[(noteIndex - 1) % 12 + octaveStart] = 2;
                    }
                } else if (noteAccidental == -1) {
                    // A flat works the same way. Its own entry is cleared, and the neighbour
                    // chosen by PitchMath.wrapIndex is marked natural in every octave.
                    for (int octave = 0; octave < 7; octave++) {
                        int octaveStart = octave * 12;
                        accidentals[noteIndex % 12 + octaveStart] = 0;
                        accidentals[PitchMath.wrapIndex(noteIndex, 1, 12, octaveStart)] = 2;
                    }
                } else if (noteAccidental == 2) {
                    // After a natural, the key's sign is written back at the index from
                    // PitchMath.wrapIndex, so the key accidental shows again later in the bar.
                    for (int octave = 0; octave < 7; octave++) {
                        int octaveStart = octave * 12;
                        accidentals[noteIndex % 12 + octaveStart] = 0;
                        // This gives the same value in every octave. It depends only on the key.
                        int sign = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                        accidentals[PitchMath.wrapIndex(sign, noteIndex, 12, octaveStart)] = sign;
                    }
                }
            }
            // Rests also advance index.
            index++;
        }
        // This is set even when no note was drawn.
        playbackPending = 1;
    }


    /**
     * startTime is in milliseconds. journeyPlayTime holds milliseconds until reportPlayTime
     * converts it to seconds.
     */
    public long startTime, journeyPlayTime;
    /**
     * Set to 1 while the recorder has a recording open, and releaseResources finishes that
     * recording only in that case.
     */
    public int recordCounter = 0;

    /**
     * Show flags for removeNoteViews, each 1 while its view is in scoreLayout. noteShown34 does
     * not exist and centerOffset stands in its place. elapsedTime is not a flag: reportPlayTime
     * writes the play minutes to it.
     */
    public int noteShown1, noteShown2, noteShown3, noteShown4, noteShown5, noteShown6, noteShown7,
            noteShown8, noteShown9, noteShown10, noteShown11, noteShown12, noteShown13, noteShown14, noteShown15, noteShown16,
            noteShown17, noteShown18, noteShown19, noteShown20, noteShown21, noteShown22, noteShown23, noteShown24, noteShown25,
            noteShown26, noteShown27, noteShown28, noteShown29, noteShown30, noteShown31, noteShown32, noteShown33,
            noteShown35, noteShown36, noteShown37, noteShown38, noteShown39, noteShown40, noteShown41, noteShown42, noteShown43,
            noteShown44, noteShown45, noteShown46, noteShown47, noteShown48, noteShown49, noteShown50, noteShown51,
            noteShown52, noteShown53, noteShown54, noteShown55, noteShown56, noteShown57, noteShown58, noteShown59,
            noteShown60, noteShown61, noteShown62, noteShown63, noteShown64, noteShown65, noteShown66, noteShown67, noteShown68,
            noteShown69, noteShown70, noteShown71, noteShown72, noteShown73, noteShown74, noteShown75, noteShown76, noteShown77,
            noteShown78, noteShown79, noteShown80, footerShown, elapsedTime, centerOffset;

    /**
     * These are static, so they are shared by every instance and kept after this activity ends.
     * releaseResources finishes and clears them.
     */
    public static PlaybackActivity firstActivity;

    /**
     * This is static and shared. removeNoteViews takes views out of it, so it must be set before
     * any show flag becomes 1.
     */
    public static RelativeLayout scoreLayout;

    /**
     * These views are removed by removeNoteViews. helpIcon, closeIcon and extraImageThree occupy
     * the slots numbered 10, 27 and 62.
     */
    public ImageView closeIcon,
            clefImage, extraImageThree, extraImageOne, extraImageTwo, helpIcon,
            noteImage1, noteImage2, noteImage3, noteImage4, noteImage5, noteImage6,
            noteImage7, noteImage8, noteImage9, noteImage11, noteImage12,
            noteImage13, noteImage14, noteImage15, noteImage16, noteImage17, noteImage18, noteImage19,
            noteImage20, noteImage21, noteImage22, noteImage23, noteImage24, noteImage25, noteImage26,
            noteImage28, noteImage29, noteImage30, noteImage31, noteImage32, noteImage33,
            noteImage34, noteImage35, noteImage36, noteImage37, noteImage38, noteImage39, noteImage40, noteImage41,
            noteImage42, noteImage43, noteImage44, noteImage45, noteImage46, noteImage47, noteImage48, noteImage49,
            noteImage50, noteImage51, noteImage52, noteImage53, noteImage54, noteImage55, noteImage56, noteImage57, noteImage58,
            noteImage59, noteImage60, noteImage61, noteImage63, noteImage64, noteImage65, noteImage66,
            noteImage67, noteImage68, noteImage69, noteImage70, noteImage71, noteImage72, noteImage73, noteImage74, noteImage75,
            noteImage76, noteImage77, noteImage78, noteImage79, noteImage80;

    public TextView footerText2, extraText;

    // stops pending callbacks, closes the linked activities and frees the players and the recorder
    public final void releaseResources() {
        // Pending runnables and messages are dropped first, so none of them runs against the
        // players or recorder released below.
        uiHandler.removeCallbacksAndMessages(null);

        // These four are static and outlive this instance. Each is finished and nulled so that a
        // later call skips it.
        if (firstActivity != null) {
            firstActivity.finish();
            firstActivity = null;
        }

        if (downloadTask != null) {
            downloadTask.finish();
            downloadTask = null;
        }

        if (playbackTrack != null) {
            playbackTrack.finish();
            playbackTrack = null;
        }

        if (answerState != null) {
            answerState.finish();
            answerState = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (lessonPlayer != null) {
            lessonPlayer.release();
        }

        if (endPlayer != null) {
            endPlayer.release();
        }

        // The recorder is dropped after stopping, so a repeated call skips this block.
        if (recorder != null) {
            // A counter of 1 means a recording is still open. It is finished and the counter reset
            // before the player is stopped; stopping alone leaves it unfinished.
            if (recordCounter == 1) {
                recorder.finishRecording();
                recordCounter = 0;
            }
            recorder.stopPlayer();
            recorder = null;
        }
    }

    /**
     * startTime must be a System.currentTimeMillis() timestamp taken when play began. The result
     * lands in elapsedTime as whole minutes.
     */
    public final void reportPlayTime() {
        // time since startTime, rounded up to whole minutes
        journeyPlayTime = System.currentTimeMillis() - startTime;

        // toSeconds truncates before the minute maths, so 120999 ms becomes 120 s and reports 2
        // minutes, not 3. From here on journeyPlayTime holds seconds, not milliseconds.
        journeyPlayTime = TimeUnit.MILLISECONDS.toSeconds(journeyPlayTime);
        AssetLoader.appendLongPrint(new StringBuilder("!!! SingG678 playTime sec: "), journeyPlayTime, System.out);
        // Dividing by 60.0 keeps the fraction: 150 s gives 2.5 min, where integer division would
        // give 2.
        double journeyPlayTimeD = (journeyPlayTime / 60.0);
        AssetLoader.printStringDouble("!!! SingG678 playTime min: ", journeyPlayTimeD, System.out);

        elapsedTime = (int) journeyPlayTimeD;
        // The int cast truncates, so any leftover fraction adds one minute. For 150 s, 2.5 becomes
        // 3.5 and is cast to 3. For 120 s, 2.0 equals the cast 2 and stays 2. For 0 s the result
        // is 0.
        if (journeyPlayTimeD > elapsedTime) {
            journeyPlayTimeD += 1;
            elapsedTime = (int) journeyPlayTimeD;
        }
        DebugLog.printValue(new StringBuilder("!!! final play time (min): "), elapsedTime, System.out);
    }

    /**
     * A flag value of 1 marks its view as added to scoreLayout, and any other value is treated as
     * absent. Each flag is cleared before its view is removed, so a second call removes nothing.
     * scoreLayout must be non-null while any flag is 1, or removeView throws a
     * NullPointerException.
     */
    public final void removeNoteViews() {
        // to ensure any old views are gone

        if (noteShown1 == 1) {
            noteShown1 = 0;
            scoreLayout.removeView(noteImage1);
        }

        if (noteShown2 == 1) {
            noteShown2 = 0;
            scoreLayout.removeView(noteImage2);
        }

        if (noteShown3 == 1) {
            noteShown3 = 0;
            scoreLayout.removeView(noteImage3);
        }

        if (noteShown4 == 1) {
            noteShown4 = 0;
            scoreLayout.removeView(noteImage4);
        }

        if (noteShown5 == 1) {
            noteShown5 = 0;
            scoreLayout.removeView(noteImage5);
        }

        if (noteShown6 == 1) {
            noteShown6 = 0;
            scoreLayout.removeView(noteImage6);
        }

        if (noteShown7 == 1) {
            noteShown7 = 0;
            scoreLayout.removeView(noteImage7);
        }

        if (noteShown8 == 1) {
            noteShown8 = 0;
            scoreLayout.removeView(noteImage8);
        }

        if (noteShown9 == 1) {
            noteShown9 = 0;
            scoreLayout.removeView(noteImage9);
        }

        // noteShown10 guards helpIcon, not a numbered image. There is no noteImage10.
        if (noteShown10 == 1) {
            noteShown10 = 0;
            scoreLayout.removeView(helpIcon);
        }

        if (noteShown11 == 1) {
            noteShown11 = 0;
            scoreLayout.removeView(noteImage11);
        }

        if (noteShown12 == 1) {
            noteShown12 = 0;
            scoreLayout.removeView(noteImage12);
        }

        if (noteShown13 == 1) {
            noteShown13 = 0;
            scoreLayout.removeView(noteImage13);
        }

        if (noteShown14 == 1) {
            noteShown14 = 0;
            scoreLayout.removeView(noteImage14);
        }

        if (noteShown15 == 1) {
            noteShown15 = 0;
            scoreLayout.removeView(noteImage15);
        }

        if (noteShown16 == 1) {
            noteShown16 = 0;
            scoreLayout.removeView(noteImage16);
        }

        if (noteShown17 == 1) {
            noteShown17 = 0;
            scoreLayout.removeView(noteImage17);
        }

        if (noteShown18 == 1) {
            noteShown18 = 0;
            scoreLayout.removeView(noteImage18);
        }

        if (noteShown19 == 1) {
            noteShown19 = 0;
            scoreLayout.removeView(noteImage19);
        }

        if (noteShown20 == 1) {
            noteShown20 = 0;
            scoreLayout.removeView(noteImage20);
        }

        if (noteShown21 == 1) {
            noteShown21 = 0;
            scoreLayout.removeView(noteImage21);
        }

        if (noteShown22 == 1) {
            noteShown22 = 0;
            scoreLayout.removeView(noteImage22);
        }

        if (noteShown23 == 1) {
            noteShown23 = 0;
            scoreLayout.removeView(noteImage23);
        }

        if (noteShown24 == 1) {
            noteShown24 = 0;
            scoreLayout.removeView(noteImage24);
        }

        if (noteShown25 == 1) {
            noteShown25 = 0;
            scoreLayout.removeView(noteImage25);
        }

        if (noteShown26 == 1) {
            noteShown26 = 0;
            scoreLayout.removeView(noteImage26);
        }

        // noteShown27 guards closeIcon. There is no noteImage27.
        if (noteShown27 == 1) {
            noteShown27 = 0;
            scoreLayout.removeView(closeIcon);
        }

        if (noteShown28 == 1) {
            noteShown28 = 0;
            scoreLayout.removeView(noteImage28);
        }

        if (noteShown29 == 1) {
            noteShown29 = 0;
            scoreLayout.removeView(noteImage29);
        }

        if (noteShown30 == 1) {
            noteShown30 = 0;
            scoreLayout.removeView(noteImage30);
        }

        if (noteShown31 == 1) {
            noteShown31 = 0;
            scoreLayout.removeView(noteImage31);
        }

        if (noteShown32 == 1) {
            noteShown32 = 0;
            scoreLayout.removeView(noteImage32);
        }

        if (noteShown33 == 1) {
            noteShown33 = 0;
            scoreLayout.removeView(noteImage33);
        }

        // noteImage34 has no noteShown34 flag. centerOffset is its flag, so set centerOffset to 1
        // whenever noteImage34 is added, or it is never removed here.
        if (centerOffset == 1) {
            centerOffset = 0;
            scoreLayout.removeView(noteImage34);
        }

        if (noteShown35 == 1) {
            noteShown35 = 0;
            scoreLayout.removeView(noteImage35);
        }

        if (noteShown36 == 1) {
            noteShown36 = 0;
            scoreLayout.removeView(noteImage36);
        }

        if (noteShown37 == 1) {
            noteShown37 = 0;
            scoreLayout.removeView(noteImage37);
        }

        if (noteShown38 == 1) {
            noteShown38 = 0;
            scoreLayout.removeView(noteImage38);
        }

        if (noteShown39 == 1) {
            noteShown39 = 0;
            scoreLayout.removeView(noteImage39);
        }

        if (noteShown40 == 1) {
            noteShown40 = 0;
            scoreLayout.removeView(noteImage40);
        }

        if (noteShown41 == 1) {
            noteShown41 = 0;
            scoreLayout.removeView(noteImage41);
        }

        if (noteShown42 == 1) {
            noteShown42 = 0;
            scoreLayout.removeView(noteImage42);
        }

        if (noteShown43 == 1) {
            noteShown43 = 0;
            scoreLayout.removeView(noteImage43);
        }

        if (noteShown44 == 1) {
            noteShown44 = 0;
            scoreLayout.removeView(noteImage44);
        }

        if (noteShown45 == 1) {
            noteShown45 = 0;
            scoreLayout.removeView(noteImage45);
        }

        if (noteShown46 == 1) {
            noteShown46 = 0;
            scoreLayout.removeView(noteImage46);
        }

        if (noteShown47 == 1) {
            noteShown47 = 0;
            scoreLayout.removeView(noteImage47);
        }

        if (noteShown48 == 1) {
            noteShown48 = 0;
            scoreLayout.removeView(noteImage48);
        }

        if (noteShown49 == 1) {
            noteShown49 = 0;
            scoreLayout.removeView(noteImage49);
        }

        if (noteShown50 == 1) {
            noteShown50 = 0;
            scoreLayout.removeView(noteImage50);
        }

        if (noteShown51 == 1) {
            noteShown51 = 0;
            scoreLayout.removeView(noteImage51);
        }

        if (noteShown52 == 1) {
            noteShown52 = 0;
            scoreLayout.removeView(noteImage52);
        }

        if (noteShown53 == 1) {
            noteShown53 = 0;
            scoreLayout.removeView(noteImage53);
        }

        if (noteShown54 == 1) {
            noteShown54 = 0;
            scoreLayout.removeView(noteImage54);
        }

        if (noteShown55 == 1) {
            noteShown55 = 0;
            scoreLayout.removeView(noteImage55);
        }

        if (noteShown56 == 1) {
            noteShown56 = 0;
            scoreLayout.removeView(noteImage56);
        }

        if (noteShown57 == 1) {
            noteShown57 = 0;
            scoreLayout.removeView(noteImage57);
        }

        if (noteShown58 == 1) {
            noteShown58 = 0;
            scoreLayout.removeView(noteImage58);
        }

        if (noteShown59 == 1) {
            noteShown59 = 0;
            scoreLayout.removeView(noteImage59);
        }

        if (noteShown60 == 1) {
            noteShown60 = 0;
            scoreLayout.removeView(noteImage60);
        }

        if (noteShown61 == 1) {
            noteShown61 = 0;
            scoreLayout.removeView(noteImage61);
        }

        // noteShown62 guards extraImageThree. There is no noteImage62.
        if (noteShown62 == 1) {
            noteShown62 = 0;
            scoreLayout.removeView(extraImageThree);
        }

        if (noteShown63 == 1) {
            noteShown63 = 0;
            scoreLayout.removeView(noteImage63);
        }

        if (noteShown64 == 1) {
            noteShown64 = 0;
            scoreLayout.removeView(noteImage64);
        }

        if (noteShown65 == 1) {
            noteShown65 = 0;
            scoreLayout.removeView(noteImage65);
        }

        if (noteShown66 == 1) {
            noteShown66 = 0;
            scoreLayout.removeView(noteImage66);
        }

        if (noteShown67 == 1) {
            noteShown67 = 0;
            scoreLayout.removeView(noteImage67);
        }

        if (noteShown68 == 1) {
            noteShown68 = 0;
            scoreLayout.removeView(noteImage68);
        }

        if (noteShown69 == 1) {
            noteShown69 = 0;
            scoreLayout.removeView(noteImage69);
        }

        if (noteShown70 == 1) {
            noteShown70 = 0;
            scoreLayout.removeView(noteImage70);
        }

        if (noteShown71 == 1) {
            noteShown71 = 0;
            scoreLayout.removeView(noteImage71);
        }

        if (noteShown72 == 1) {
            noteShown72 = 0;
            scoreLayout.removeView(noteImage72);
        }

        if (noteShown73 == 1) {
            noteShown73 = 0;
            scoreLayout.removeView(noteImage73);
        }

        if (noteShown74 == 1) {
            noteShown74 = 0;
            scoreLayout.removeView(noteImage74);
        }

        if (noteShown75 == 1) {
            noteShown75 = 0;
            scoreLayout.removeView(noteImage75);
        }

        if (noteShown76 == 1) {
            noteShown76 = 0;
            scoreLayout.removeView(noteImage76);
        }

        if (noteShown77 == 1) {
            noteShown77 = 0;
            scoreLayout.removeView(noteImage77);
        }

        if (noteShown78 == 1) {
            noteShown78 = 0;
            scoreLayout.removeView(noteImage78);
        }

        if (noteShown79 == 1) {
            noteShown79 = 0;
            scoreLayout.removeView(noteImage79);
        }

        if (noteShown80 == 1) {
            noteShown80 = 0;
            scoreLayout.removeView(noteImage80);
        }

        // One flag covers two views, clefImage and footerText2, so both must be added together and
        // are always removed together.
        if (footerShown == 1) {
            footerShown = 0;
            scoreLayout.removeView(clefImage);
            scoreLayout.removeView(footerText2);
        }

    }

    /*
     * Lays out the sing-section screen. Direct size and position calls multiply design numbers by
     * scale, so 48 design units become 96 pixels at a scale of 2.
     */

    /**
     * Static, so it is shared by every instance. It is read as a 1-based index.
     */
    public static int questionNo;
    public TextView tryAgainText;
    public ImageButton nextQuesImageButton;
    public ImageView nextQuesIcon;
    public TextView nextQuesBtnText;
    public ImageView internetPopupBackground;
    public TextView internetMsgFirst;
    public ImageView backgroundImage;
    public TextView internetMsgSecond;
    public Button internetOkButton;
    public ImageView freeCourseBadge;
    public TextView freeCourseText;
    public ImageView timeLockBackground;
    public Button topBackButton;
    public ImageView backIconInstruction;
    public ImageView sectionStartImage;
    public ImageView timeLockContentImg;
    public ImageView sectionNumberBackground;
    public ImageView buyMoreBackground;
    public ImageView sectionNumberBadge;
    public ImageView allDoneImage;
    public ImageView boughtBadge;
    public TextView sectionTitleSmall;
    public Button allDoneSmallButton;
    public Button allBoughtOtherGradeButton;
    public ImageView hintImage;
    public ImageView hintImageTwo;
    public ImageView playIcon2;
    public LottieAnimationView clapAnimation;
    public RelativeLayout overlayLayout;
    public TextView missTextFirst;
    public ImageView markerImage;
    public int keySig6Shown;
    public ImageView markerImageTwo;
    public ImageButton tryAgainImageButton;
    /**
     * This is only a starting value: layoutContent sets it twice, first for the big stars and then
     * for the small ones.
     */
    public int starOffsetX = 110;

    /**
     * Sets size, text, typeface and visibility of every view on the screen. Every view field and
     * every element of both star arrays must already be set, or this throws NullPointerException.
     * The method also writes ExamConstants.totalQuestions and starOffsetX.
     */
    public final void layoutContent() {
        System.out.println("!!! contentPosition");

        Typeface tf = FontLoader.loadTypeface(this);

        headerImage.getLayoutParams().height = (int)(1149 * ScaledActivity.scale);
        setImageWidth(backgroundImage, 0.4);
        setImageFrameMargins(backgroundImage, 0, 75);

        setButtonRelativeLayout(topBackButton, 0, 0, 120, 150);
        setImageViewPosition(backIconInstruction, 51, 40, 65, 65);

        // h is the design height also given to headerImage above. Each mrgn is a fraction of it.
        // When neither flag is set, contentImage and these four views are not positioned here.
        float h = 1149, mrgn;
        if(ExamConstants.isTutorialShown){
            contentImage.setVisibility(View.GONE);
            mrgn = (float)0.25;
            AssetLoader.setViewYScaled(ScaledActivity.scale, h, mrgn, sectionStartImage);
            mrgn = (float)0.65;
            AssetLoader.setTextYScaled(ScaledActivity.scale, h, mrgn, sectionText);
            mrgn = (float)0.8;
            AssetLoader.setLayoutYScaled(ScaledActivity.scale, h, mrgn, quesDetailLayout);
            // The y passed here is already scaled: at scale 1 with mrgn 0.8 it is 919.2.
            AssetLoader.setViewYLinear(ScaledActivity.scale, 19, h*ScaledActivity.scale*mrgn, markingImageD);
        }else if (ExamConstants.isDebugMode) {
                // Only grades 6 and 7 have their own image; every other grade uses the grade 8
                // image and margins.
                if (ExamConstants.gradeLevel == 6) {
                    contentImage.setImageResource(R.drawable.ic_g6_1);
                    setImageViewMargins(contentImage, 195, 0, 888, 150);
                } else if (ExamConstants.gradeLevel == 7) {
                    contentImage.setImageResource(R.drawable.ic_g7_1);
                    setImageViewMargins(contentImage, 195, 0, 906, 150);
                } else {
                    contentImage.setImageResource(R.drawable.ic_g8_1);
                    setImageViewMargins(contentImage, 195, 0, 888, 150);
                }

                contentImage.setVisibility(View.VISIBLE);
                mrgn = (float)0.34;
                AssetLoader.setViewYScaled(ScaledActivity.scale, h, mrgn, sectionStartImage);
                mrgn = (float)0.71;
                AssetLoader.setTextYScaled(ScaledActivity.scale, h, mrgn, sectionText);
                mrgn = (float)0.84;
                AssetLoader.setLayoutYScaled(ScaledActivity.scale, h, mrgn, quesDetailLayout);
                AssetLoader.setViewYLinear(ScaledActivity.scale, 19, h*ScaledActivity.scale*mrgn, markingImageD);

            }

        sectionStartImage.setImageResource(R.drawable.ic_section_start_sing);
        setImageViewRelativeMargins(sectionStartImage, 0, 0, 0, 0, 420, 420);

        // The free tab is placed against 1248 rather than the 1149 used above.
        AssetLoader.setLayoutYScaled(ScaledActivity.scale, 1248, 0.045f, freeTabLayout);

        setImageViewRelativeMargins(freeCourseBadge, 0, 0, 0, 0, 252, 90);
        freeCourseText.setTextSize(COMPLEX_UNIT_PX, 42 * ScaledActivity.scale);
        freeCourseText.setTypeface(tf);
        freeCourseText.setText(getString(R.string.free_course));

        // The free-course tab stays in the layout but is not shown once maxScore is over 3.
        if(ExamConstants.maxScore > 3){
            freeTabLayout.setVisibility(View.INVISIBLE);
        }

        sectionText.setTextSize(COMPLEX_UNIT_PX, 84 * ScaledActivity.scale);
        sectionText.setTypeface(tf);
        sectionText.setText(getString(R.string.sing_section));

        setImageViewRelativeMargins(markingImageD, 0, 0, 0, 0, 60, 51);
        markingImageD.setX(ScaledActivity.scale * 216);

        setImageViewRelativeMargins(sectionNumberBackground, 0, 0, 0, 0, 477, 90);
        int rowHeight;
        // Scores above 3 have 3 taken off for display, so 5 shows as 2 and 14 shows as 11. The
        // same text goes to labelB and sectionNumberSmall.
        int questionOrder = ExamConstants.maxScore;
        if(questionOrder > 3){
            questionOrder -= 3;
        }
        String questionOrderStr = String.valueOf(questionOrder);
        labelB.setText(questionOrderStr);

        labelB.setTextSize(COMPLEX_UNIT_PX, 54 * ScaledActivity.scale);
        labelB.setTypeface(tf);

        // A two-digit number needs more width. The label moves left and the stars move right so
        // they don't overlap it.
        if (questionOrder >= 10) {
            labelB.setX(ScaledActivity.scale * 30);
            starOffsetX = 120;
        }
        else {
            labelB.setX(ScaledActivity.scale * 45);
            starOffsetX = 110;
        }
        if(ExamConstants.isTutorialShown){
            // questionNo is 1-based here and at the rowHeights lookup. A questionNo of 0 throws
            // ArrayIndexOutOfBoundsException. In this branch the value is taken unbucketed, so the
            // star count below is whatever questionWeights holds divided by ten.
            ExamConstants.totalQuestions = ExamConstants.questionWeights[questionNo - 1];
        }else{
            // rowHeight is mapped to the nearest ten: below 5 gives 0, 5 to 14 gives 10, 15 to 24
            // gives 20, and so on, with 45 and above capped at 50. So 27 becomes 30, which lights
            // three stars below.
            rowHeight = ExamConstants.rowHeights[questionNo - 1];

            // Round the score down to a multiple of ten; each ten is one star
            if (rowHeight < 5) {
                ExamConstants.totalQuestions = 0;
            } else if (rowHeight <= 14) {
                ExamConstants.totalQuestions = 10;
            } else if (rowHeight <= 24) {
                ExamConstants.totalQuestions = 20;
            } else if (rowHeight <= 34) {
                ExamConstants.totalQuestions = 30;
            }else if (rowHeight <= 44) {
                ExamConstants.totalQuestions = 40;
            }else {
                ExamConstants.totalQuestions = 50;
            }
        }

        // Big stars sit 67 design units apart from starOffsetX. With an offset of 110 they land at
        // 110, 177, 244, 311 and 378.
        for (int g = 0; g < 5; g++) {
            int starX = starOffsetX + 67*g;
            System.out.println("!!! starX: " + starX);
            setImageViewRelativeMargins(starImages[g], 0, starX, 0, 0, 48, 51);
            starImages[g].setY(2.5f * ScaledActivity.scale);

            // Integer division turns totalQuestions into a star count: 30 gives 3 and 25 gives 2.
            // Only filled stars get a background set; the others keep the one they already have. A
            // count above 5 still lights all five.
            if(g < (ExamConstants.totalQuestions/10)) {
                starImages[g].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }

        downloadingText.setText(getString(R.string.downloading_ques));
        // While the timer runs, the downloading text sits lower.
        if(ExamConstants.isTimerRunning){
            setRelativeTextLayout(downloadingText, 48, 120,0,0,0);
        }else{
            setRelativeTextLayout(downloadingText, 48, 60,0,0,0);
        }
        setButtonRelativeLayout(sectionStartBtn, 64, 0, 576, 138);
        applyThreeStateBackground(this, sectionStartBtn);

        sectionStartBtn.setText(getString(R.string.section_start));
        sectionStartBtn.setTextSize(COMPLEX_UNIT_PX, 54 * ScaledActivity.scale);
        sectionStartBtn.setTypeface(tf);

        // The start button is left disabled and unclickable when layout ends.
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);

        setLayoutSizeMargins(loadingLayout);

        setImageViewRelativeMargins(sectionNumberBadge, 0, 0, 0, 0, 300, 66);
        sectionNumberSmall.setText(questionOrderStr);
        sectionNumberSmall.setTextSize(COMPLEX_UNIT_PX, 39 * ScaledActivity.scale);
        sectionNumberSmall.setTypeface(tf);

        // starOffsetX is reused for the small stars, so after this method it holds 68 or 79, not
        // the big-star offset.
        if (questionOrder >= 10) {
            sectionNumberSmall.setX(ScaledActivity.scale * 20);
            starOffsetX = 79;
        }
        else {
            sectionNumberSmall.setX(ScaledActivity.scale * 27);
            starOffsetX = 68;
        }
        // Small stars are 43 apart. From 68 they land at 68, 111, 154, 197 and 240.
        for (int g = 0; g < 5; g++) {
            int starX = starOffsetX + g * 43;
            System.out.println("!!! starX: " + starX);
            setImageViewRelativeMargins(smallStarImages[g], 0, starX, 0, 0, 33, 33);
            smallStarImages[g].setY(17 * ScaledActivity.scale);
            if(g < (ExamConstants.totalQuestions/10)) {
                smallStarImages[g].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        setRelativeTextLayout(sectionTitleSmall, 60, 0, 0, 0, 0);
        sectionTitleSmall.setText(getString(R.string.sing_section));



        setButtonRelativeLayout(playButton, 0, 0, 168, 168);
        setImageViewPosition(playIcon2, 0, 40, 65, 65);
        instructionText.setText(getString(R.string.play_music_once));
        instructionText.setTypeface(tf);
        setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);
        layoutD.setVisibility(View.VISIBLE);
        musicCoverImage.getLayoutParams().height = (int) (225 * ScaledActivity.scale);
        setRelativeTextLayout(missTextFirst, 60, 492, 0,0,0);
        setRelativeTextLayout(labelD, 46, 60, 0,0,0);

        missTextFirst.setText(getString(R.string.sing_miss_text_01));
        labelD.setText(getString(R.string.sing_miss_text_02));

        // setCompoundDrawables draws with the drawable's own bounds, so each icon needs setBounds
        // first or it has no size.
        Drawable starImage = getDrawable(R.drawable.ic_star_big_on);
        starImage.setBounds(0, 0, (int) (48 * ScaledActivity.scale), (int) (51 * ScaledActivity.scale));

        Drawable tryAginImage = getDrawable(R.drawable.ic_tryagain_icon);
        tryAginImage.setBounds(0, 0, (int) (54 * ScaledActivity.scale), (int) (66 * ScaledActivity.scale));
        buttonD.setText(getString(R.string.try_again));
        setButtonLayoutTextSize(buttonD, 45, 960, 84, 450, 120);
        buttonD.setCompoundDrawables(tryAginImage, null, null, null);

        applyLargeStateBackground(this, buttonD);
        againButton.setText(getString(R.string.show_result_button));
        againButton.setCompoundDrawables(starImage, null, null, null);
        setButtonLayoutTextSize(againButton, 45, 960, 549, 450, 120);
        applyThreeStateBackground(this, againButton);
        // Section 1 and the other sections get different paddings for the same buttons.
        if(ExamConstants.sectionNumber == 1){
            buttonD.setPadding((int) (65 * ScaledActivity.scale), 0, (int) (55 * ScaledActivity.scale), 0);
            againButton.setPadding((int) (35 * ScaledActivity.scale), 0, (int) (30 * ScaledActivity.scale), 0);
        }else{
            buttonD.setPadding((int) (75 * ScaledActivity.scale), 0, (int) (55 * ScaledActivity.scale), 0);
            againButton.setPadding((int) (70 * ScaledActivity.scale), 0, (int) (50 * ScaledActivity.scale), 0);
        }
        // Both result buttons are sized and styled here but start hidden.
        buttonD.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);

        drawableA = getDrawable(R.drawable.ic_nextques_icon);
        drawableA.setBounds(0, 0, (int) (54 * ScaledActivity.scale), (int) (66 * ScaledActivity.scale));

        setButtonRelativeLayout(buttonF, 960, 549, 450, 120);
        applyThreeStateBackground(this, buttonF);
        buttonF.setText(getString(R.string.next_section_btn));
        buttonF.setTextSize(COMPLEX_UNIT_PX, 45 * ScaledActivity.scale);
        buttonF.setCompoundDrawables(null, null, drawableA, null);
        if(ExamConstants.sectionNumber == 1){
            buttonF.setPadding((int) (30 * ScaledActivity.scale), 0, (int) (45 * ScaledActivity.scale), 0);
        }
        else{
            buttonF.setPadding((int) (35 * ScaledActivity.scale), 0, (int) (70 * ScaledActivity.scale), 0);
        }
        resultLayout.setVisibility(View.GONE);

        setRowLayout(starsRow);
        setImageButtonLayout(tryAgainImageButton, 0, 18, 18, 0, 456, 144);

        applyLargeStateBackground(this, tryAgainImageButton);
        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(getString(R.string.try_again));

        setImageButtonLayout(nextQuesImageButton, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this, nextQuesImageButton);
        nextQuesBtnText.setText(getString(R.string.nextques));
        if(ExamConstants.sectionNumber == 1){
            setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(nextQuesBtnText, 54, 0, 145, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        }else{
            setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(nextQuesBtnText, 54, 0, 120, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }

        setLottieMargins(loadingAnimation, 258, 0, 0, 900, 150);
        setRelativeTextLayout(footerText, 66, 495, 0, 0, 0);



        // Every overlay and popup is laid out and then hidden, so the screen opens with none of
        // them visible.
        layoutE.setVisibility(View.GONE);
        feedbackPanel.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        starsRow.setVisibility(View.GONE);
        buttonF.setVisibility(View.GONE);

        haveScoreLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);

        internetPopupTitle.setText(getString(R.string.internet_popup_title));
        internetMsgFirst.setText(getString(R.string.internet_msg_01));
        internetMsgSecond.setText(getString(R.string.internet_msg_02));
        internetOkButton.setText(getString(R.string.internet_ok_btn));

        setImageViewRelativeMargins(internetPopupBackground, 0, 0, 0, 0, 888, 1194);
        setTextFrameSize(internetPopupTitle, 78, 57,0,0);
        setTextFrameSize(internetMsgFirst, 45, 522,0,0);
        setTextFrameSize(internetMsgSecond, 36, 735,0,0);

        setButtonPosition(internetOkButton, 54, 984, 0, 504, 144);
        applyThreeStateBackground(this, internetOkButton);
        internetPopupLayout.setVisibility(View.GONE);

        // Grades up to 5 use the base images, grade 7 uses the 270 set, and every other grade uses
        // the 225 set. Within each set, section 1, section 2 and any other section pick different
        // images.
        int imgId;
        if(ExamConstants.gradeLevel <= 5){
            if(ExamConstants.sectionNumber == 1) {
                imgId = R.drawable.ic_timelock_content_img;
            }
            else if(ExamConstants.sectionNumber == 2) {
                imgId = R.drawable.ic_timelock_content_img_tc;
            }
            else {
                imgId = R.drawable.ic_timelock_content_img_sc;
            }
        }
        else if(ExamConstants.gradeLevel == 7){
            if(ExamConstants.sectionNumber == 1) {
                imgId = R.drawable.ic_timelock_content_img_270;
            }
            else if(ExamConstants.sectionNumber == 2) {
                imgId = R.drawable.ic_timelock_content_img_270_tc;
            }
            else {
                imgId = R.drawable.ic_timelock_content_img_270_sc;
            }
        }
        else{
            if(ExamConstants.sectionNumber == 1) {
                imgId = R.drawable.ic_timelock_content_img_225;
            }
            else if(ExamConstants.sectionNumber == 2) {
                imgId = R.drawable.ic_timelock_content_img_225_tc;
            }
            else {
                imgId = R.drawable.ic_timelock_content_img_225_sc;
            }
        }

        // The time-lock and buy-more popups always show the same image.
        timeLockContentImg.setImageResource(imgId);
        buyMoreContentImg.setImageResource(imgId);

        timeLockMsg01.setText(getString(R.string.timelock_msg_01));
        timeLockMsg02.setText( getString(R.string.timelock_msg_02));
        timeLockMsg03.setText(getString(R.string.timelock_msg_03));
        timeLockMsg04.setText( getString(R.string.timelock_msg_04));
        buttonA.setText(getString(R.string.popup_later_btn));
        buttonB.setText(getString(R.string.timelockbuy_btn));


        setImageViewRelativeMargins(timeLockBackground, 0, 0, 0, 0, 978, 1338);
        setLinearTextLayout(timeLockMsg01, 72, 57, 0);
        setLinearTextLayout(timeLockMsg02, 150, 0, 0);
        setLinearTextLayout(timeLockMsg03, 48, 30, 0);
        setLinearTextLayout(timeLockMsg04, 54, 30, 15);
        setImageLinearMargins(timeLockContentImg, 0, 840, 330);
        setButtonPosition(buttonA, 54, 1119,78, 393,144);
        applyLargeStateBackground(this, buttonA);

        setButtonPosition(buttonB, 54, 1119,513, 393, 144);
        applyThreeStateBackground(this, buttonB);
        timeLockParentLayout.setVisibility(View.GONE);
        buyMoreMsg01.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg02.setText(getString(R.string.buy_more_msg_02));
        buttonC.setText(getString( R.string.timelockbuy_btn));
        setImageViewRelativeMargins(buyMoreBackground, 0, 0, 0, 0, 978, 1230);
        setLinearTextLayout(buyMoreMsg01, 63, 99, 0);
        setLinearTextLayout(buyMoreMsg02, 48, 45, 60);
        setImageLinearMargins(buyMoreContentImg, 0, 840, 330);

        setButtonPosition(buttonC, 54, 1005,0, 750, 144);
        applyThreeStateBackground(this, buttonC);
        setButtonPosition(backButton2, 0, 54, 855, 78,78);
        buyMoreLayout.setVisibility(View.GONE);
        setImageViewRelativeMargins(allDoneImage, 0, 0, 0, 0, 978, 972);
        allDoneText.setText(getString(R.string.all_ques_done_msg_01));
        configureRelativeText(allDoneText, 60, 111, 0, 0, 0.0);
        setImageViewMargins(boughtBadge, 333, 0, 342, 330);
        allBoughtOtherGradeButton.setText( getString(R.string.all_bought_other_grade));

        setButtonPosition(allBoughtOtherGradeButton, 54, 759,0, 582, 144);
        applyThreeStateBackground(this, allBoughtOtherGradeButton);
        setButtonPosition(allDoneSmallButton, 0, 54, 855, 78,78);
        allDoneLayout.setVisibility(View.GONE);
        setImageViewRelativeMargins(completedImage, 0, 0, 0, 0, 942, 942);


        setLottieLayout(animationView, 0, 1080, 1920);

        // The skip label has " >" added to the string resource.
        skipButton.setText(getString(R.string.clap_skip) + " >" );
        skipButton.setTextSize(COMPLEX_UNIT_PX, 50 * ScaledActivity.scale);
        skipButton.setTypeface(tf);
        skipButton.setVisibility(View.GONE);

    }

    /*
     * Activity for one singing question. It listens for prepare and completion events from its own
     * media players. The static fields are shared by every instance and keep their values from one
     * question to the next.
     */

    /**
     * Used only as partALength - 2, the number of four-field note entries read from audioNamesA.
     * For example, 6 gives 4 entries.
     */
    public static int partALength;
    /**
     * Used only as partBLength - 2, the number of four-field note entries read from audioNamesB.
     */
    public static int partBLength;
    public Button fullScreenButton;
    public ImageView closeHintIcon;
    public ImageView beatMark1;
    public ImageView beatMark2;
    public ImageView barline2;
    public ImageView overlayView79;
    public ImageView overlayView61;
    public ImageView overlayView62;
    public ImageView noteHead0;
    public ImageView accidental0;
    public ImageView keySig1;
    public ImageView keySig2;
    public ImageView keySig3;
    public ImageView keySig5;
    public ImageView keySig6;
    public ImageView keySigStaff2_1;
    public ImageView keySigStaff2_2;
    public ImageView keySigStaff2_3;
    public ImageView keySigStaff2_5;
    public ImageView keySigStaff2_6;
    /**
     * Each flag of this kind is 1 while its view is attached to scoreLayout. fullScreenClick
     * resets it to 0 before removing the view, so the same view is never removed twice.
     */
    public int overlayFlag61;
    public int overlayFlag62;
    public int noteHead0Shown;
    public int noteHead1Shown;
    public int noteHead2Shown;
    public int noteHead3Shown;
    public int noteHead4Shown;
    public int noteHead5Shown;
    public int noteHead6Shown;
    public int noteHead7Shown;
    public int noteHead8Shown;
    public int noteHead9Shown;
    public int noteHead10Shown;
    public int noteHead11Shown;
    public int noteHead12Shown;
    public int noteHead13Shown;
    public int noteHead14Shown;
    public int noteHead15Shown;
    public int noteHead16Shown;
    public int noteHead18Shown;
    public int noteHead19Shown;
    public int ledgerLine0Shown;
    public int ledgerLine1Shown;
    public int ledgerLine2Shown;
    public int ledgerLine3Shown;
    public int ledgerLine4Shown;
    public int ledgerLine5Shown;
    public int ledgerLine6Shown;
    public int ledgerLine8Shown;
    public int ledgerLine9Shown;
    public int ledgerLine10Shown;
    public int ledgerLine11Shown;
    public int ledgerLine12Shown;
    public int ledgerLine13Shown;
    public int ledgerLine14Shown;
    public int ledgerLine15Shown;
    public int ledgerLine16Shown;
    public int ledgerLine17Shown;
    public int ledgerLine18Shown;
    public int ledgerLine19Shown;
    public int accidental0Shown;
    public int accidental1Shown;
    public int accidental2Shown;
    public int accidental3Shown;
    public int accidental4Shown;
    public int accidental5Shown;
    public int accidental6Shown;
    public int accidental7Shown;
    public int accidental8Shown;
    public int accidental9Shown;
    public int accidental10Shown;
    public int accidental11Shown;
    public int accidental12Shown;
    public int accidental13Shown;
    public int accidental14Shown;
    public int accidental15Shown;
    public int accidental16Shown;
    public int accidental17Shown;
    public int accidental18Shown;
    public int accidental19Shown;
    public int keySig1Shown;
    public int keySig3Shown;
    public int keySig4Shown;
    public int keySig5Shown;
    public int keySigStaff2_1Shown;
    public int keySigStaff2_2Shown;
    public int keySigStaff2_3Shown;
    public int keySigStaff2_4Shown;
    public int keySigStaff2_5Shown;
    public int keySigStaff2_6Shown;
    public int beatMark1Shown;
    public int beatMark2Shown;
    public int barline1Shown;
    public int barline2Shown;
    public int overlayFlag79;

    /**
     * Tears down the previous question's shared objects, then builds the playback sequence from
     * audioNamesA and audioNamesB. It copies the recorded timings and pitches and ends by starting
     * the introduction. The string arrays must hold integers wherever Integer.valueOf reads them,
     * or a NumberFormatException ends the method part way through.
     */
    public final void startNewQuestion() {
        // Built as "ABRSM" + currentLabel + "A.sql". It is used only when the ChordPlayer is
        // created below.
        String str = DebugLog.concat(new StringBuilder("ABRSM"), ExamConstants.currentLabel, "A.sql");
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! New Question : "), questionNo, out);
        // These four objects are static and outlive any one question. Each is finished and cleared
        // before its replacement is built, so no two copies run at once.
        if (firstActivity != null) {
            firstActivity.finish();
            firstActivity = null;
        }
        if (downloadTask != null) {
            downloadTask.finish();
            downloadTask = null;
        }
        if (playbackTrack != null) {
            playbackTrack.finish();
            playbackTrack = null;
        }
        if (answerState != null) {
            answerState.finish();
            answerState = null;
        }
        // Must be built before anything below reads its fields: quizParamA, noteNames, tempo,
        // beatUnit, barCount, lastDuration, timestamps and pitches.
        firstActivity = new PlaybackActivity(1, this, "PartA");
        SoundSequence soundSequence = new SoundSequence();
        soundSequence.samplePath = "ZipResourceFile";
        // tempo and bufferSize hold entry counts for parts A and B, not timing values. For
        // example, partALength 6 and partBLength 5 give 4 + 3 = 7 slots in every array below.
        soundSequence.tempo = partALength - 2;
        soundSequence.bufferSize = partBLength - 2;
        int totalLength = soundSequence.tempo + soundSequence.bufferSize;
        soundSequence.beatOffsets = new int[totalLength];
        soundSequence.beatCounts = new int[totalLength];
        soundSequence.sampleNames = new String[totalLength];
        soundSequence.sampleVariants = new int[totalLength];
        soundSequence.sampleVolumes = new int[totalLength];
        int i = 0;
        // Header fields sit at indices 0, 1 and 3. Note entries only begin at index 8.
        soundSequence.sampleCount = Integer.valueOf(audioNamesA[0]);
        soundSequence.beatsPerBar = Integer.valueOf(audioNamesA[1]);
        soundSequence.barCount = Integer.valueOf(audioNamesA[3]);
        // The division is done in doubles, so a header value of 120 gives 0.5 s per beat. A value
        // of 0 gives Infinity instead of an exception.
        soundSequence.secondsPerBeat = 60.0d / soundSequence.sampleCount;
        Integer.valueOf(audioNamesA[4]).intValue();
        Integer.valueOf(audioNamesA[5]).intValue();
        Integer.valueOf(audioNamesA[6]).intValue();
        // Each note entry takes four fields, starting at index 8
        for (int noteIndex = 0; noteIndex < soundSequence.tempo; noteIndex++) {
            // Entry k reads indices 8+4k to 11+4k. For example, k = 2 reads 16 to 19. audioNamesA
            // therefore needs at least 8 + 4*tempo elements.
            soundSequence.beatOffsets[noteIndex] = Integer.valueOf(audioNamesA[8 + (noteIndex * 4)]);
            soundSequence.sampleNames[noteIndex] = audioNamesA[9 + (noteIndex * 4)];
            soundSequence.sampleVariants[noteIndex] = Integer.valueOf(audioNamesA[10 + (noteIndex * 4)]);
            soundSequence.sampleVolumes[noteIndex] = Integer.valueOf(audioNamesA[11 + (noteIndex * 4)]);
        }
        // Part B uses the same layout and is stored after part A, starting at slot tempo.
        // audioNamesB needs at least 8 + 4*bufferSize elements.
        for (int noteIndex = 0; noteIndex < soundSequence.bufferSize; noteIndex++) {
            soundSequence.beatOffsets[soundSequence.tempo + noteIndex] = Integer.valueOf(audioNamesB[8 + (noteIndex * 4)]);
            soundSequence.sampleNames[soundSequence.tempo + noteIndex] = audioNamesB[9 + (noteIndex * 4)];
            soundSequence.sampleVariants[soundSequence.tempo + noteIndex] = Integer.valueOf(audioNamesB[10 + (noteIndex * 4)]);
            soundSequence.sampleVolumes[soundSequence.tempo + noteIndex] = Integer.valueOf(audioNamesB[11 + (noteIndex * 4)]);
            int offset = soundSequence.beatOffsets[soundSequence.tempo + noteIndex];
            String name = soundSequence.sampleNames[soundSequence.tempo + noteIndex];
            int variant = soundSequence.sampleVariants[soundSequence.tempo + noteIndex];
            int volume = soundSequence.sampleVolumes[soundSequence.tempo + noteIndex];
        }
        // Map note names to MIDI note numbers
        while (true) {
            String[] names = soundSequence.sampleNames;
            if (i >= names.length) {
                break;
            }
            if (soundSequence.sampleNames[i].equals("C3")) {
                soundSequence.beatCounts[i] = 36;
            } else if (soundSequence.sampleNames[i].equals("CS3")) {
                soundSequence.beatCounts[i] = 37;
            } else if (soundSequence.sampleNames[i].equals("D3")) {
                soundSequence.beatCounts[i] = 38;
            } else if (soundSequence.sampleNames[i].equals("DS3")) {
                soundSequence.beatCounts[i] = 39;
            } else if (soundSequence.sampleNames[i].equals("E3")) {
                soundSequence.beatCounts[i] = 40;
            } else if (soundSequence.sampleNames[i].equals("F3")) {
                soundSequence.beatCounts[i] = 41;
            } else if (soundSequence.sampleNames[i].equals("FS3")) {
                soundSequence.beatCounts[i] = 42;
            } else if (soundSequence.sampleNames[i].equals("G3")) {
                soundSequence.beatCounts[i] = 43;
            } else if (soundSequence.sampleNames[i].equals("GS3")) {
                soundSequence.beatCounts[i] = 44;
            } else if (soundSequence.sampleNames[i].equals("A3")) {
                soundSequence.beatCounts[i] = 45;
            } else if (soundSequence.sampleNames[i].equals("AS3")) {
                soundSequence.beatCounts[i] = 46;
            } else if (soundSequence.sampleNames[i].equals("B3")) {
                soundSequence.beatCounts[i] = 47;
            } else if (soundSequence.sampleNames[i].equals("C4")) {
                soundSequence.beatCounts[i] = 48;
            } else if (soundSequence.sampleNames[i].equals("CS4")) {
                soundSequence.beatCounts[i] = 49;
            } else if (soundSequence.sampleNames[i].equals("D4")) {
                soundSequence.beatCounts[i] = 50;
            } else if (soundSequence.sampleNames[i].equals("DS4")) {
                soundSequence.beatCounts[i] = 51;
            } else if (soundSequence.sampleNames[i].equals("E4")) {
                soundSequence.beatCounts[i] = 52;
            } else if (soundSequence.sampleNames[i].equals("F4")) {
                soundSequence.beatCounts[i] = 53;
            } else if (soundSequence.sampleNames[i].equals("FS4")) {
                soundSequence.beatCounts[i] = 54;
            } else if (soundSequence.sampleNames[i].equals("G4")) {
                soundSequence.beatCounts[i] = 55;
            } else if (soundSequence.sampleNames[i].equals("GS4")) {
                soundSequence.beatCounts[i] = 56;
            } else if (soundSequence.sampleNames[i].equals("A4")) {
                soundSequence.beatCounts[i] = 57;
            } else if (soundSequence.sampleNames[i].equals("AS4")) {
                soundSequence.beatCounts[i] = 58;
            } else if (soundSequence.sampleNames[i].equals("B4")) {
                soundSequence.beatCounts[i] = 59;
            } else if (soundSequence.sampleNames[i].equals("C5")) {
                soundSequence.beatCounts[i] = 60;
            } else if (soundSequence.sampleNames[i].equals("CS5")) {
                soundSequence.beatCounts[i] = 61;
            } else if (soundSequence.sampleNames[i].equals("D5")) {
                soundSequence.beatCounts[i] = 62;
            } else if (soundSequence.sampleNames[i].equals("DS5")) {
                soundSequence.beatCounts[i] = 63;
            } else if (soundSequence.sampleNames[i].equals("E5")) {
                soundSequence.beatCounts[i] = 64;
            } else if (soundSequence.sampleNames[i].equals("F5")) {
                soundSequence.beatCounts[i] = 65;
            } else if (soundSequence.sampleNames[i].equals("FS5")) {
                soundSequence.beatCounts[i] = 66;
            } else if (soundSequence.sampleNames[i].equals("G5")) {
                soundSequence.beatCounts[i] = 67;
            } else if (soundSequence.sampleNames[i].equals("GS5")) {
                soundSequence.beatCounts[i] = 68;
            } else if (soundSequence.sampleNames[i].equals("A5")) {
                soundSequence.beatCounts[i] = 69;
            } else if (soundSequence.sampleNames[i].equals("AS5")) {
                soundSequence.beatCounts[i] = 70;
            } else if (soundSequence.sampleNames[i].equals("B5")) {
                soundSequence.beatCounts[i] = 71;
            } else if (soundSequence.sampleNames[i].equals("C6")) {
                soundSequence.beatCounts[i] = 72;
            }
            ++i;
        }
        // Covers every slot from both parts, in the same order as the arrays.
        soundSequence.samples = soundSequence.buildMix(soundSequence.tempo + soundSequence.bufferSize);
        Log.d(soundSequence.samplePath, "Get first note");
        // Reads sampleNames[0], so at least one note entry must exist across the two parts.
        // Otherwise this throws ArrayIndexOutOfBoundsException.
        PlaybackActivity.readWavScaled(ExamConstants.voiceRootPath + soundSequence.sampleNames[0] + "_100.wav", 100.0f);
        int minSize = AudioTrack.getMinBufferSize(44100, 12, 2);
        // The sequence is published to the shared field only after it is fully built.
        downloadTask = soundSequence;
        playbackTrack = new ChordPlayer(firstActivity.quizParamA, this, str);
        int[] counts = noteCount;
        // Sets how many recorded notes the loop below copies.
        counts[0] = firstActivity.noteNames.length;
        tempo = bpm = firstActivity.tempo;
        DebugLog.printValue(new StringBuilder("!!! Speed="), bpm, out);
        barsPerLine = beatsPerBar = beatUnit = firstActivity.beatUnit;
        restBeat = firstActivity.barCount;
        chordCode = firstActivity.quizParamA;
        lastNoteDuration = beatCount = firstActivity.lastDuration;
        // The chord value is logged here before mapNoteValue replaces it.
        DebugLog.printValue(DebugLog.printAndStart(new StringBuilder("!!! recordSinging_Number="), counts[0], out, "!!! chord="), chordCode, out);
        keyIndex = chordCode = mapNoteValue(chordCode);
        DebugLog.printValue(new StringBuilder("!!! Converted chord="), chordCode, out);
        int noteIndex = 0;
        while (noteIndex < counts[0]) {
            accentTable[0][noteIndex] = firstActivity.timestamps[noteIndex];
            noteIndexes[0][noteIndex] = firstActivity.pitches[noteIndex];
            PrintStream lineOut = System.out;
            StringBuilder builder = StringHelpers.builderOf("!!! recordSinging_Time[0][", noteIndex, "]=");
            SequenceUtil.appendFields(builder, accentTable[0][noteIndex], " recordSinging_FreqTable[0][", noteIndex, "]=");
            // The loop has no other increment. The value returned here is the only thing that
            // moves noteIndex forward.
            noteIndex = StringHelpers.printAndNext(builder, noteIndexes[0][noteIndex], lineOut, noteIndex, 1);
        }
        // Created only after bpm and beatUnit have been taken from firstActivity.
        answerState = new RhythmTrack(bpm, beatUnit, 0);
        // Runs last, once every shared field for the new question is in place.
        playIntroduction();
    }

    /**
     * Plays one file from the archive chosen by ExamConstants.partNumber. Any earlier primary
     * player is released first, so this method holds at most one player at a time.
     */
    public final void playPrimarySound(String str) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mediaPlayer2 = new MediaPlayer();
        this.mediaPlayer = mediaPlayer2;
        // Stream type 3 is AudioManager.STREAM_MUSIC.
        mediaPlayer2.setAudioStreamType(3);
        int partNumber = ExamConstants.partNumber;
        c0_2 zipFile;
        StringBuilder builder;
        String rootPath;
        // Part 2 and part 3 each have their own archive and root path. Any other partNumber falls
        // back to pAuth and defaultRootPath.
        if (partNumber == 2) {
            zipFile = ExamConstants.rewardedAd;
            builder = new StringBuilder();
            rootPath = ExamConstants.voiceCanadaPath;
        } else if (partNumber == 3) {
            zipFile = ExamConstants.nativeAd;
            builder = new StringBuilder();
            rootPath = ExamConstants.voiceMandarinPath;
        } else {
            zipFile = ExamConstants.bannerAd;
            builder = new StringBuilder();
            rootPath = ExamConstants.voiceEnglishPath;
        }
        AssetFileDescriptor openFd = AssetLoader.openAssetFromParts(builder, rootPath, str, zipFile);
        try {
            mediaPlayer2.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            mediaPlayer2.prepare();
            mediaPlayer2.start();
            openFd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ", fileLink: " + str);
        }
        // Set after the try block, so it is attached whether or not loading succeeded.
        mediaPlayer2.setOnCompletionListener(this);
    }

    /**
     * Plays a file from the rAuth archive under voiceRootPath. It uses lessonPlayer, a separate
     * field from mediaPlayer, so releasing one player never stops the other.
     */
    public final void playSecondarySound(String str) {
        MediaPlayer mediaPlayer = this.lessonPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mediaPlayer2 = new MediaPlayer();
        this.lessonPlayer = mediaPlayer2;
        mediaPlayer2.setAudioStreamType(3);
        c0_2 zipFile = ExamConstants.interstitialAd;
        AssetFileDescriptor openFd = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, str, zipFile);
        try {
            mediaPlayer2.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            mediaPlayer2.prepare();
            mediaPlayer2.start();
            openFd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ", fileLink: " + str);
        }
        mediaPlayer2.setOnCompletionListener(this);
    }

    /**
     * Creates a player for a raw resource id. Both its prepared and completion callbacks come back
     * to this activity.
     */
    public final void playRawResource(int i) {
        MediaPlayer create = MediaPlayer.create(this, i);
        this.endPlayer = create;
        create.setOnPreparedListener(this);
        this.endPlayer.setOnCompletionListener(this);
    }

    /**
     * Clears every score view that its flag marks as attached, sets currentStep to 6, and
     * schedules step 26 after 500 ms.
     */
    public void fullScreenClick(View view) {
        // Clicks are blocked while the button is being hidden and allowed again once it is gone.
        this.fullScreenButton.setClickable(false);
        System.out.println("!!! fullScreenClick");
        this.fullScreenButton.setVisibility(View.GONE);
        this.fullScreenButton.setClickable(true);
        // Runs before the flag checks below.
        removeNoteViews();
        int i = this.noteHead0Shown;
        if (i == 1) {
            this.noteHead0Shown = 0;
            this.scoreLayout.removeView(this.noteHead0);
        }
        if (this.noteHead1Shown == 1) {
            this.noteHead1Shown = 0;
            this.scoreLayout.removeView(this.noteHead1);
        }
        if (this.noteHead2Shown == 1) {
            this.noteHead2Shown = 0;
            this.scoreLayout.removeView(this.noteHead2);
        }
        if (this.noteHead3Shown == 1) {
            this.noteHead3Shown = 0;
            this.scoreLayout.removeView(this.noteHead3);
        }
        if (this.noteHead4Shown == 1) {
            this.noteHead4Shown = 0;
            this.scoreLayout.removeView(this.noteHead4);
        }
        if (this.noteHead5Shown == 1) {
            this.noteHead5Shown = 0;
            this.scoreLayout.removeView(this.noteHead5);
        }
        if (this.noteHead6Shown == 1) {
            this.noteHead6Shown = 0;
            this.scoreLayout.removeView(this.noteHead6);
        }
        if (this.noteHead7Shown == 1) {
            this.noteHead7Shown = 0;
            this.scoreLayout.removeView(this.noteHead7);
        }
        if (this.noteHead8Shown == 1) {
            this.noteHead8Shown = 0;
            this.scoreLayout.removeView(this.noteHead8);
        }
        if (this.noteHead9Shown == 1) {
            this.noteHead9Shown = 0;
            this.scoreLayout.removeView(this.noteHead9);
        }
        if (this.noteHead10Shown == 1) {
            this.noteHead10Shown = 0;
            this.scoreLayout.removeView(this.noteHead10);
        }
        if (this.noteHead11Shown == 1) {
            this.noteHead11Shown = 0;
            this.scoreLayout.removeView(this.noteHead11);
        }
        if (this.noteHead12Shown == 1) {
            this.noteHead12Shown = 0;
            this.scoreLayout.removeView(this.noteHead12);
        }
        if (this.noteHead13Shown == 1) {
            this.noteHead13Shown = 0;
            this.scoreLayout.removeView(this.noteHead13);
        }
        if (this.noteHead14Shown == 1) {
            this.noteHead14Shown = 0;
            this.scoreLayout.removeView(this.noteHead14);
        }
        if (this.noteHead15Shown == 1) {
            this.noteHead15Shown = 0;
            this.scoreLayout.removeView(this.noteHead15);
        }
        if (this.noteHead16Shown == 1) {
            this.noteHead16Shown = 0;
            this.scoreLayout.removeView(this.noteHead16);
        }
        if (this.pendingCount == 1) {
            this.pendingCount = 0;
            this.scoreLayout.removeView(this.noteHead17);
        }
        if (this.noteHead18Shown == 1) {
            this.noteHead18Shown = 0;
            this.scoreLayout.removeView(this.noteHead18);
        }
        if (this.noteHead19Shown == 1) {
            this.noteHead19Shown = 0;
            this.scoreLayout.removeView(this.noteHead19);
        }
        if (this.ledgerLine0Shown == 1) {
            this.ledgerLine0Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine0);
        }
        if (this.ledgerLine1Shown == 1) {
            this.ledgerLine1Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine1);
        }
        if (this.ledgerLine2Shown == 1) {
            this.ledgerLine2Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine2);
        }
        if (this.ledgerLine3Shown == 1) {
            this.ledgerLine3Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine3);
        }
        if (this.ledgerLine4Shown == 1) {
            this.ledgerLine4Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine4);
        }
        if (this.ledgerLine5Shown == 1) {
            this.ledgerLine5Shown = 0;
            this.scoreLayout.removeView(this.bottomImage);
        }
        if (this.ledgerLine6Shown == 1) {
            this.ledgerLine6Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine6);
        }
        if (this.ledgerLine7Shown == 1) {
            this.ledgerLine7Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine7);
        }
        if (this.ledgerLine8Shown == 1) {
            this.ledgerLine8Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine8);
        }
        if (this.ledgerLine9Shown == 1) {
            this.ledgerLine9Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine9);
        }
        if (this.ledgerLine10Shown == 1) {
            this.ledgerLine10Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine10);
        }
        if (this.ledgerLine11Shown == 1) {
            this.ledgerLine11Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine11);
        }
        if (this.ledgerLine12Shown == 1) {
            this.ledgerLine12Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine12);
        }
        if (this.ledgerLine13Shown == 1) {
            this.ledgerLine13Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine13);
        }
        if (this.ledgerLine14Shown == 1) {
            this.ledgerLine14Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine14);
        }
        if (this.ledgerLine15Shown == 1) {
            this.ledgerLine15Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine15);
        }
        if (this.ledgerLine16Shown == 1) {
            this.ledgerLine16Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine16);
        }
        if (this.ledgerLine17Shown == 1) {
            this.ledgerLine17Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine17);
        }
        if (this.ledgerLine18Shown == 1) {
            this.ledgerLine18Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine18);
        }
        if (this.ledgerLine19Shown == 1) {
            this.ledgerLine19Shown = 0;
            this.scoreLayout.removeView(this.hintImageTwo);
        }
        if (this.accidental0Shown == 1) {
            this.accidental0Shown = 0;
            this.scoreLayout.removeView(this.accidental0);
        }
        if (this.accidental1Shown == 1) {
            this.accidental1Shown = 0;
            this.scoreLayout.removeView(this.accidental1);
        }
        if (this.accidental2Shown == 1) {
            this.accidental2Shown = 0;
            this.scoreLayout.removeView(this.accidental2);
        }
        if (this.accidental3Shown == 1) {
            this.accidental3Shown = 0;
            this.scoreLayout.removeView(this.accidental3);
        }
        if (this.accidental4Shown == 1) {
            this.accidental4Shown = 0;
            this.scoreLayout.removeView(this.accidental4);
        }
        if (this.accidental5Shown == 1) {
            this.accidental5Shown = 0;
            this.scoreLayout.removeView(this.accidental5);
        }
        if (this.accidental6Shown == 1) {
            this.accidental6Shown = 0;
            this.scoreLayout.removeView(this.accidental6);
        }
        if (this.accidental7Shown == 1) {
            this.accidental7Shown = 0;
            this.scoreLayout.removeView(this.accidental7);
        }
        if (this.accidental8Shown == 1) {
            this.accidental8Shown = 0;
            this.scoreLayout.removeView(this.accidental8);
        }
        if (this.accidental9Shown == 1) {
            this.accidental9Shown = 0;
            this.scoreLayout.removeView(this.accidental9);
        }
        if (this.accidental10Shown == 1) {
            this.accidental10Shown = 0;
            this.scoreLayout.removeView(this.accidental10);
        }
        if (this.accidental11Shown == 1) {
            this.accidental11Shown = 0;
            this.scoreLayout.removeView(this.accidental11);
        }
        if (this.accidental12Shown == 1) {
            this.accidental12Shown = 0;
            this.scoreLayout.removeView(this.accidental12);
        }
        if (this.accidental13Shown == 1) {
            this.accidental13Shown = 0;
            this.scoreLayout.removeView(this.accidental13);
        }
        if (this.accidental14Shown == 1) {
            this.accidental14Shown = 0;
            this.scoreLayout.removeView(this.accidental14);
        }
        if (this.accidental15Shown == 1) {
            this.accidental15Shown = 0;
            this.scoreLayout.removeView(this.accidental15);
        }
        if (this.accidental16Shown == 1) {
            this.accidental16Shown = 0;
            this.scoreLayout.removeView(this.accidental16);
        }
        if (this.accidental17Shown == 1) {
            this.accidental17Shown = 0;
            this.scoreLayout.removeView(this.accidental17);
        }
        if (this.accidental18Shown == 1) {
            this.accidental18Shown = 0;
            this.scoreLayout.removeView(this.accidental18);
        }
        if (this.accidental19Shown == 1) {
            this.accidental19Shown = 0;
            this.scoreLayout.removeView(this.accidental19);
        }
        if (this.overlayFlag61 == 1) {
            this.overlayFlag61 = 0;
            this.scoreLayout.removeView(this.overlayView61);
        }
        if (this.overlayFlag62 == 1) {
            this.overlayFlag62 = 0;
            this.scoreLayout.removeView(this.overlayView62);
        }
        if (this.keySig1Shown == 1) {
            this.keySig1Shown = 0;
            this.scoreLayout.removeView(this.keySig1);
        }
        if (this.keySig2Shown == 1) {
            this.keySig2Shown = 0;
            this.scoreLayout.removeView(this.keySig2);
        }
        if (this.keySig3Shown == 1) {
            this.keySig3Shown = 0;
            this.scoreLayout.removeView(this.keySig3);
        }
        if (this.keySig4Shown == 1) {
            this.keySig4Shown = 0;
            this.scoreLayout.removeView(this.iconC);
        }
        if (this.keySig5Shown == 1) {
            this.keySig5Shown = 0;
            this.scoreLayout.removeView(this.keySig5);
        }
        if (this.keySig6Shown == 1) {
            this.keySig6Shown = 0;
            this.scoreLayout.removeView(this.keySig6);
        }
        if (this.keySigStaff2_1Shown == 1) {
            this.keySigStaff2_1Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_1);
        }
        if (this.keySigStaff2_2Shown == 1) {
            this.keySigStaff2_2Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_2);
        }
        if (this.keySigStaff2_3Shown == 1) {
            this.keySigStaff2_3Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_3);
        }
        if (this.keySigStaff2_4Shown == 1) {
            this.keySigStaff2_4Shown = 0;
            this.scoreLayout.removeView(this.headView);
        }
        if (this.keySigStaff2_5Shown == 1) {
            this.keySigStaff2_5Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_5);
        }
        if (this.keySigStaff2_6Shown == 1) {
            this.keySigStaff2_6Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_6);
        }
        if (this.beatMark1Shown == 1) {
            this.beatMark1Shown = 0;
            this.scoreLayout.removeView(this.beatMark1);
        }
        if (this.beatMark2Shown == 1) {
            this.beatMark2Shown = 0;
            this.scoreLayout.removeView(this.beatMark2);
        }
        if (this.barline1Shown == 1) {
            this.barline1Shown = 0;
            this.scoreLayout.removeView(this.barline1);
        }
        if (this.barline2Shown == 1) {
            this.barline2Shown = 0;
            this.scoreLayout.removeView(this.barline2);
        }
        // overlayView79 and statusText share one flag and are removed together.
        if (this.overlayFlag79 == 1) {
            this.overlayFlag79 = 0;
            this.scoreLayout.removeView(this.overlayView79);
            this.scoreLayout.removeView(this.statusText);
        }
        removeWarningIcons();
        removeWarningIcon4();
        // Set before the delayed step is posted, so the step sees 6 when it runs.
        currentStep = 6;
        removeScoreViews();
        // Posted on uiHandler, so step 26 starts 500 ms after all views above have been removed.
        this.uiHandler.postDelayed(new VoiceFeedbackTask2(this, 26), 500L);
    }

    /*
     * Feedback screen for the sung piece. It reads the static result counters for song 0 and plays a
     * chain of voice clips, each step posting the next through uiHandler.
     */
    public static int goodNoteThreshold;
    public static int playbackPending;
    public static int journeyScore;
    public static boolean skipRequested;
    public static int maxMarkings;
    public static final int[] noteIndex;
    public static final int[] noteTimesN;
    public static final int[] speedErrors;
    public static final int[] allCorrect;
    public static final int[] feedbackCategory;
    public static final int[][] longMissLen;
    public static final int[] frequencyErrors;
    public static final int[] individualMissCount;
    public static final int[][] minorErrorPositions;
    public static final int[] freqMinorErrors;
    public static final int[] lengthErrors;
    public static final int[] otherErrors;
    public static final int[] extraCount;
    public static final int[] criticalFailure;
    public static final int[][] missedNoteFlags;
    public static final int[][] noteStatus;
    public TextView soundTestText;
    public ImageView extraImageFour;
    public int defaultDelayMs = 2250;
    public boolean journeyFinished = false;

    /**
     * Leaves the sing part: adds this journey's play time to the global total, records the score,
     * and opens the next screen without an animation.
     */
    public final void moveToNextJourney4() {
        PrintStream out = System.out;
        out.println("!!! moveToNextJourney()");
        feedbackPanel.setVisibility(View.GONE);
        reportPlayTime();
        out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
        // This is an accumulation, so calling this twice would count the same play time twice.
        ExamConstants.startTimeMillis += journeyPlayTime;
        out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);
        // The same score is written to both fields, so both start out equal at this point.
        journeyScore = expiredFlag; // the part's stars, as the by-section play uploads them
        ExamConstants.screenWidth = journeyScore;
        out.println("!!! GlobalVar.partAjourneyScore: " + ExamConstants.screenWidth);
        ExamConstants.hintCount = journeyScore;
        out.println("!!! GlobalVar.partAjourneyScoreBeforeRepeatedOverTime: "
                + ExamConstants.hintCount);
        out.println("!!! SingG678, GlobalVar.fullJourneyAnswerTimeTooLong 01: "
                + ExamConstants.isTestActive);
        out.println("!!! SingG678, GlobalVar.fullJourneyRepeatedTooMany 02: "
                + ExamConstants.isResultShown);
        // Set before startActivity so the rest of the class can tell the journey has ended.
        journeyFinished = true;
        // Grades up to 7 go to the score page, grade 8 continues with the cadence part
        startActivity(ExamConstants.gradeLevel <= 7 ? new Intent(this, Score.class) : new Intent(this, CadenceG8.class));
        overridePendingTransition(0, 0);
        // Ends this activity so Back does not return to the feedback screen.
        finish();
    }

    /**
     * Plays back the recorded take once. Setting playbackPending to 0 stops a second call from
     * starting it again. If nothing is pending, hint task 1 is posted instead.
     */
    public final void startRecordedPlayback() {
        if(playbackPending == 1) {
            playbackPending = 0;
            System.out.println("!!! Playing User Singing 0");
            // Reset before playback starts, so continueFeedback keeps waiting until the new playback
            // reports that it is done.
            ClapDetector.playbackDone = 0;
            recorder.looping = true;
            // The result is only logged; hint task 0 is posted whether or not playback started.
            if (recorder.playAudio(this, WaveAnalyzer.getRecWavePath())) {
                System.out.println("!!! Successfully Start Play Wave Recorded Song 1");
            }

            uiHandler.postDelayed(new VoiceHintTask(this, 0), 200L);
        } else {
            uiHandler.postDelayed(new VoiceHintTask(this, 1), 200L);
        }

    }

    /**
     * Chooses the spoken verdict. Critical failures come first, then a fully correct take, then
     * one of six categories. The next step runs 200 ms after the clip ends, e.g. a 3400 ms clip
     * posts its task at 3600 ms.
     */
    public final void continueFeedback() {
        // Wait until the recorded take has been played back
        if(ClapDetector.playbackDone == 0) {
            // Hands off to hint task 3 after one second instead of judging before playback has
            // finished.
            uiHandler.postDelayed(new VoiceHintTask(this, 3), 1000L);
            return;
        }

        ScaledActivity.setButtonRelativeLayout(skipButton, 40, 830, 200, 90);
        float skipY = headerImage2.getY() + headerImage2.getLayoutParams().height;
        PrintStream out = System.out;
        out.println("!!! skipYpos: " + skipY);
        // Overrides the Y set by placeView so the button sits just below the bottom edge of
        // headerImage2.
        skipButton.setY(skipY);
        skipButton.setVisibility(View.VISIBLE);
        skipRequested = false;

        int failure = criticalFailure[0];
        int duration;
        VoiceHintTask nextTask;
        // Codes 1, 2 and 3 each have their own clip; any other positive code uses clip 17 and task
        // 7.
        if(failure > 0) {
            if(failure == 1) {
                // ** Voice **
                out.println("!!! ** Voice ** In this piece, you have sung with too low eneregy and I cannot hear it well");
                playPrimarySound(audioFileNames[15]);
                // Read right after starting the clip, so the delay follows the clip that is now
                // playing.
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 4);
            } else if(failure == 2) {
                // ** Voice **
                out.println("!!! ** Voice ** In this piece, you have sung too few notes and you need to sing the whole piece and I cannot give comment. ");
                playPrimarySound(audioFileNames[16]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 5);
            } else if(failure == 3) {
                // ** Voice **
                out.println("!!! ** Voice ** Mmm.. it seems that although some notes are correct, you are a little bit nervous in singing.");
                playPrimarySound(audioFileNames[18]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 6);
            } else {
                // ** Voice **
                out.println("!!! ** Voice ** Mmm.. it seems that you have not followed the piece to sing and I cannot give comment. ");
                playPrimarySound(audioFileNames[17]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 7);
            }
            uiHandler.postDelayed(nextTask, duration + 200);
            return;
        }

        out.println("!!! No Critical Failure at song 0");
        allCorrect[0] = 0;
        // Unlike the category tests below, this test also needs speedErrors to be zero.
        if(frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0 && freqMinorErrors[0] == 0
                && lengthErrors[0] == 0 && otherErrors[0] == 0 && speedErrors[0] == 0 && noteTimesN[0] == 0) {
            allCorrect[0] = 1;
        }

        if(allCorrect[0] == 1) {
            // ** Voice **
            out.println("!!! ** Voice ** Wow! Very Good. Frequency, Timing, Start Time and Speed are correct!");
            playPrimarySound(audioFileNames[103]);
            duration = mediaPlayer.getDuration();
            nextTask = new VoiceHintTask(this, 13);
        } else {
            // Pick the feedback category from the error counts; speed errors are handled later
            feedbackCategory[0] = 0;
            // The tests run in order and each later one needs the category to still be 0, so the
            // first match wins. Category 1 means only a speed error remains, since the take did
            // not count as fully correct.
            if(frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0 && freqMinorErrors[0] == 0
                    && lengthErrors[0] == 0 && otherErrors[0] == 0 && noteTimesN[0] == 0) {
                feedbackCategory[0] = 1;
            }
            // Reached only when category 1 failed. With every other counter at zero, this means
            // one or two slight frequency errors.
            if(feedbackCategory[0] == 0 && frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0
                    && freqMinorErrors[0] < 3 && lengthErrors[0] == 0 && otherErrors[0] == 0 && noteTimesN[0] == 0) {
                feedbackCategory[0] = 2;
            }
            // Only the key (noteTimesN) is off: the take was sung in another key.
            if(feedbackCategory[0] == 0 && frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0
                    && freqMinorErrors[0] == 0 && lengthErrors[0] == 0 && otherErrors[0] == 0 && noteTimesN[0] != 0) {
                feedbackCategory[0] = 3;
            }
            // Exactly one length error; two or more fall through to category 0.
            if(feedbackCategory[0] == 0 && frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0
                    && freqMinorErrors[0] == 0 && lengthErrors[0] == 1 && otherErrors[0] == 0 && noteTimesN[0] == 0) {
                feedbackCategory[0] = 4;
            }
            // Exactly one extra note; two or more fall through to category 0.
            if(feedbackCategory[0] == 0 && frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 1
                    && freqMinorErrors[0] == 0 && lengthErrors[0] == 0 && otherErrors[0] == 0 && noteTimesN[0] == 0) {
                feedbackCategory[0] = 5;
            }

            int category = feedbackCategory[0];
            if(category == 0) {
                // Strictly greater: a correct-note count equal to goodNoteThreshold gets the "a
                // number of issues" clip.
                if(correctNotes[0] > goodNoteThreshold) {
                    // ** Voice **
                    out.println("!!! ** Voice ** Quite Good. I just hear low number of issues.");
                    playPrimarySound(audioFileNames[26]);
                    duration = mediaPlayer.getDuration();
                    nextTask = new VoiceHintTask(this, 19);
                } else {
                    // ** Voice **
                    out.println("!!! ** Voice ** Mmm.. I hear a number of issues");
                    playPrimarySound(audioFileNames[27]);
                    duration = mediaPlayer.getDuration();
                    nextTask = new VoiceHintTask(this, 20);
                }
            } else if(category == 1) {
                // ** Voice **
                out.println("!!! ** Voice ** Very good. Frequency and Timing both are correct");
                playPrimarySound(audioFileNames[28]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 22);
            } else if(category == 2) {
                // ** Voice **
                if(freqMinorErrors[0] > 1) {
                    out.println("!!! ** Voice ** Quiet Good. Except there are slight frequency deviation in these notes,");
                    playPrimarySound(audioFileNames[29]);
                } else {
                    out.println("!!! ** Voice ** Quiet Good. Except there is slight frequency deviation in this notes,");
                    playPrimarySound(audioFileNames[30]);
                }
                duration = mediaPlayer.getDuration();
                out.println("!!! Slight Found in song 0: " + freqMinorErrors[0]);
                // drawType 1 marks a slight frequency error. Positions in minorErrorPositions
                // start at index 1, so the marking at drawIndex comes from drawIndex + 1.
                for(int drawIndex = 0; drawIndex < freqMinorErrors[0]; ++drawIndex) {
                    drawFlags[drawIndex] = 1;
                    accentLevels[drawIndex] = noteIndex[0];
                    drawType[drawIndex] = 1;
                    drawPosition[drawIndex] = minorErrorPositions[0][drawIndex + 1];
                    drawActive[drawIndex] = 1;

                    switch (drawIndex) {
                        case 0:
                            // The hint tasks for each marking are posted with the same one-second
                            // delay, so they run together, independently of the clip's length.
                            uiHandler.postDelayed(new VoiceHintTask(this, 23), 1000L);
                            break;
                        case 1:
                            uiHandler.postDelayed(new VoiceHintTask(this, 24), 1000L);
                            break;
                        case 2:
                            uiHandler.postDelayed(new VoiceHintTask(this, 25), 1000L);
                            break;
                    }
                }
                nextTask = new VoiceHintTask(this, 26);
            } else if(category == 3) {
                // ** Voice **
                if(noteTimesN[0] < 0) {
                    out.println("!!! ** Voice ** Quite Good. Frequency and timing are correct. But you have sung music with higher....");
                    playPrimarySound(audioFileNames[31]);
                } else {
                    out.println("!!! ** Voice ** Quite Good. Frequency and timing are correct. But you have sung music with lower....");
                    playPrimarySound(audioFileNames[32]);
                }
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 27);
            } else if(category == 4) {
                // ** Voice **
                out.println("!!! ** Voice ** Good. Frequency and timing are almost correct.");
                playPrimarySound(audioFileNames[33]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 28);
            } else {
                if(category != 5) {
                    return;
                }
                // ** Voice **
                out.println("!!! ** Voice ** Good. Frequency and timing are almost correct.");
                playPrimarySound(audioFileNames[33]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 29);
            }
        }
        uiHandler.postDelayed(nextTask, duration + 200);
    }

    public final void giveMessyFeedback() {
        // ** Voice **
        System.out.println("!!! ** Voice ** You have sung in a messy way. Please stay clam and you can sing better la.");
        playPrimarySound(audioFileNames[22]);

        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceHintTask(this, 11), clipDuration + delayMs);
    }

    public final void giveQualityFeedback() {
        // ** Voice **
        System.out.println("!!! ** Voice ** Please remember to keep this quality!");
        playPrimarySound(audioFileNames[36]);

        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceStep(this, 0), clipDuration + delayMs);
    }

    /**
     * With no speed error it goes straight to skipToSliding. Otherwise it draws the speed markings
     * and names the direction: a positive count means faster, a negative one uses clip 43.
     */
    public final void checkSpeedError() {
        // ** Voice **
        removeWarningIcons();
        if(speedErrors[0] == 0) {
            System.out.println("!!! No speed error. No need to say. Go to conclusion Directly");
            skipToSliding();
        } else {
            System.out.println("!!! Speed Error found. Go to check what error.");

            removeWarningIcons();

            // The modes are set before the speed markings are drawn.
            speedCheckMode = 0;

            beatCheckMode = 1;
            sectionMode = 1;

            showSpeedMarkings();

            if(speedErrors[0] > 0) {
                // ** Voice **
                System.out.println("!!! ** Voice ** Mm.. you have sung faster than required.");
                playPrimarySound(audioFileNames[42]);

            } else {
                // ** Voice **
                System.out.println("!!! ** Voice ** Mm.. you have sung lower than required.");
                playPrimarySound(audioFileNames[43]);

            }

            clipDuration = mediaPlayer.getDuration();
            delayMs = 200;
            uiHandler.postDelayed(new VoiceStep(this, 15), clipDuration + delayMs);
        }


    }

    /**
     * A zero length deviation moves on to the missed-note check with no clip. Otherwise the higher
     * or lower clip plays, then VoiceStep 17 runs.
     */
    public final void continueTimingFeedback() {
        // ** Voice **
        if(noteTimesN[0] == 0) {
            checkMissedNotes();
        } else {
            if(noteTimesN[0] < 0) {
                System.out.println("!!! ** Voice ** You have sung the music with higher");
                playPrimarySound(audioFileNames[48]);

            } else {
                System.out.println("!!! ** Voice ** You have sung the music with lower");
                playPrimarySound(audioFileNames[49]);

            }

            clipDuration = mediaPlayer.getDuration();
            delayMs = 200;
            uiHandler.postDelayed(new VoiceStep(this, 17), clipDuration + delayMs);
        }
    }

    /**
     * Total misses are the individual misses plus the length of each long miss. longMissLen is
     * read from index 1 through frequencyErrors[0], so frequencyErrors acts as the count of
     * long-miss entries.
     */
    public final void checkMissedNotes() {
        removeWarningIcons();


        int totalMiss = individualMissCount[0];
        if(frequencyErrors[0] > 0) {
            for(int k = 1; k < (frequencyErrors[0] + 1); ++k) {
                totalMiss = totalMiss + longMissLen[0][k];
            }
        }

        // With nothing missed, no clip plays here and the frequency check runs at once.
        if(totalMiss == 0) {
            System.out.println("!!! No Missed note. Nothing to say. Go to check frequency accuracy directly");
            checkFrequencyAccuracy();
        } else {
            int drawIndex = 0;

            // The plural or singular clip depends on totalMiss. The markings below come from
            // missedNoteFlags instead, so their number can differ from it.
            if(totalMiss > 1) {
                // ** Voice **
                System.out.println("!!! ** Voice ** I cannot hear these notes.");
                playPrimarySound(audioFileNames[57]);

            } else {
                // ** Voice **
                System.out.println("!!! ** Voice ** I cannot hear this note.");
                playPrimarySound(audioFileNames[58]);

            }


            int duration = mediaPlayer.getDuration();

            // Mark at most maxMarkings missed notes on the score
            for(int n = 0; n < noteCount[0]; ++n) {
                // A note is marked when its flag is -1, unless its status is 4. drawType 0 marks a
                // missed note.
                if(missedNoteFlags[0][n] == -1) {
                    if(noteStatus[0][n] != 4) {
                        // Notes found after maxMarkings have been placed are skipped. Only the
                        // first three placements call a placement method.
                        if (drawIndex < maxMarkings) {
                            System.out.println("!!! Hello Song 0 Missed Note at " + n + " Drawing");
                            drawFlags[drawIndex] = 1;
                            accentLevels[drawIndex] = noteIndex[0];
                            drawType[drawIndex] = 0;
                            drawPosition[drawIndex] = n;
                            drawActive[drawIndex] = 1;

                            switch (drawIndex) {
                                case 0:
                                    placeFirstMarkings();
                                    break;
                                case 1:
                                    placeSecondMarkings();
                                    break;
                                case 2:
                                    showMarkings();
                                    break;
                            }
                            ++drawIndex;
                        }
                    }
                }
            }

            // Uses the missed-note clip's duration read above; the delay does not depend on how
            // many markings were placed.
            uiHandler.postDelayed(new VoiceStep(this, 21), duration + 200);
        }
    }

    /**
     * Introduces the frequency-accuracy part and continues with VoiceStep 23 200 ms after the
     * clip.
     */
    public final void checkFrequencyAccuracy() {
        removeWarningIcons();


        // ** Voice **
        System.out.println("!!! ** Voide ** About the frequency accuracy,");
        playPrimarySound(audioFileNames[60]);


        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceStep(this, 23), clipDuration + delayMs);
    }

    /*
     * This screen is a singing exercise. It binds its views and fills the shared scoring and
     * staff-layout tables only when ExamConstants.isDownloading is set, and otherwise closes.
     */

    /* ---------------------------------------------
    *  SCORING AND LAYOUT SETTINGS
    * --------------------------------------------- */
    public static int allowedTimeDev;
    /**
     * These statics are written in onCreate and shared by every instance of this class. Their
     * values persist after the activity is gone and are overwritten the next time it is created.
     */
    public static int rowStepCost;
    public static int colStepCost;
    public static int gapPenalty;
    public static int minNoteLength;
    public static int maxNoteGap;
    public static int noteGapThreshold;
    public static int widthScale;
    public static int heightScale;
    public static int staffLine2Y;
    public static int staffLine1Y;
    public static int staffWidth;
    public static int lineThickness;
    public static int trebleFlag;
    public static int noteStartX;
    public static int noteWidth;
    public static int accidentalWidth;
    public static int barLineWidth;
    public static int noteOffsetX;
    public static int stemLength;
    public static int stemOffsetX;
    public static int stemOffsetY;
    public static int clefShiftUpper;
    public static int clefShiftLower;
    public static int frameLength;
    public static int dotOffsetX;
    public static int minFrames;
    public static int dotOffsetY;
    public static int ratioCount;
    public static int smoothWindow;
    public static int secondNoteOffsetY;
    public static int sampleBlock;
    public static int secondNoteOffsetX;
    public static int minFrequency;
    public static int secondStemLength;
    public static int frequencyFloor;
    public static int secondStemOffsetX;
    public static int secondStemOffsetY;
    public static int freqTolerance;
    public static int secondLedgerOffsetX;
    public static int freqOffset;
    public static int secondLedgerOffsetY;
    public static int lowLimit;
    public static int markerOffsetX;
    public static int highLimit;
    public static int markerOffsetY;
    public static int startOffset;
    public static int markerPadding;
    public static int endOffset;
    public static int maxFrequency;
    public static int timeTolerance;
    /**
     * Each row is 68 wide, so the highest index written, 67, is the last slot.
     */
    public static final int[][] beatTable = new int[2][68];
    /**
     * Both tables hold 84 entries, which is 7 octaves of 12 steps each. The loops below assume
     * exactly that size.
     */
    public static final int[] frequencyTable = new int[84];
    public static final int[] ratioNumerators = new int[7];
    public static final int[] ratioDenominators = new int[7];
    public static final int[] id;

    /* ---------------------------------------------
    *  ANDROID COMPONENTS AND STATE
    * --------------------------------------------- */
    public BottomNavigationView bottomNav;
    public ImageView overlayImage;
    public long lastTimestamp;
    public ImageView wave_bgView;
    public ImageView tab_bgView;
    public ImageView backIcon; //Time Limit Popup - background image
    public ImageView sectionStartLogo;
    public Button timeLockBackBtn;
    public ImageView quesDetailBg;
    public Button timeLockBuyBtn;
    public Button buyMoreBackBtn;
    public ImageView contentImage; //full journey - progress bar image
    public Button buyMoreBackBtn2;

    /* ---------------------------------------------
    *  LIFECYCLE METHODS
    * --------------------------------------------- */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_echo);

        System.out.println("!!! hasNotchOPPO: "+ScaledActivity.hasHeteromorphicScreen(this));

        // On screens this check reports as heteromorphic, the window leaves fullscreen so that
        // content is not laid out under the cutout area.
        if(ScaledActivity.hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Changes to the attributes copy take effect only once they are passed back through
            // setAttributes, which is why the read, modify and write happen together.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        bottomNav = findViewById(R.id.bottom_menu);


        // A null tint list makes the bottom bar draw each menu icon in its own colours instead of
        // a single tint.
        bottomNav.setItemIconTintList(null);

        menuItem = bottomNav.getMenu().findItem(R.id.m1);
        menuItemBySection = bottomNav.getMenu().findItem(R.id.m2);
        menuItem2 = bottomNav.getMenu().findItem(R.id.m3);
        menuItemShop = bottomNav.getMenu().findItem(R.id.m4);
        menuItemProfile = bottomNav.getMenu().findItem(R.id.m5);

        menuItem.setTitle(getString(R.string.full_journey));
        menuItemBySection.setTitle(getString(R.string.by_section));
        menuItem2.setTitle(getString(R.string.record));
        menuItemShop.setTitle(getString(R.string.shop));
        menuItemProfile.setTitle(getString(R.string.profile));

        // When both flags are set, the By Section tab is checked. If neither is set, no tab is
        // checked here.
        if (ExamConstants.isTutorialShown) {
            AssetLoader.setMenuItemChecked(bottomNav, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            AssetLoader.setMenuItemChecked(bottomNav, R.id.m1, true);
        }

        bottomNav.setOnNavigationItemSelectedListener(new ActivityCallbacks(12, this));

        if (ExamConstants.isDownloading) {
            System.out.println("!!! SingG678");

            recorder = new ClapDetector();
            scoreLayout = findViewById(R.id.root);

            // questionNo is also copied into ExamConstants.lastPlayedIndex, so other screens see
            // the question that was opened here.
            questionNo = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = questionNo;
            DebugLog.printValue(new StringBuilder("!!! questionNo 00: "), questionNo, System.out);

            // Sound is switched off in shared state when this screen opens, and that change
            // affects any screen that reads the flag afterwards.
            ExamConstants.isSoundEnabled = false;

            analyticsTracker = AnalyticsTracker.getInstance(this);

            // Trial analytics are sent only in debug or tutorial mode. The two branches differ
            // only in contentId and screenName.
            if (ExamConstants.isDebugMode) {
                String contentId = "Aurabook_ABRSM_9";
                String screenName = "Full Journey";
                String planName = ScaledActivity.getPlanName();
                String fbUsertype = ScaledActivity.getFbUserType();
                String questionId = ScaledActivity.toGradeLabel(questionNo);
                ScaledActivity.logStartTrial(ExamConstants.gradeLevel, analyticsTracker, contentId, screenName, "Sing", planName, fbUsertype, questionId);
            } else if (ExamConstants.isTutorialShown) {
                String contentId = "Aurabook_ABRSM_14";
                String screenName = "By Section";
                String planName = ScaledActivity.getPlanName();
                String fbUsertype = ScaledActivity.getFbUserType();
                String questionId = ScaledActivity.toGradeLabel(questionNo);
                ScaledActivity.logStartTrial(ExamConstants.gradeLevel, analyticsTracker, contentId, screenName, "Sing", planName, fbUsertype, questionId);
            }
            if (ExamConstants.isTutorialShown) {
                // questionNo is treated as 1-based, so a maxScore of 0 would index -1 and throw.
                // If both flags are set, the tutorial table wins here, even though the analytics
                // block above logs the debug ("Full Journey") case first. If neither flag is set,
                // lastNoteIndex2 keeps its previous value.
                lastNoteIndex2 = ExamConstants.questionWeights[(questionNo - 1)];
            } else if (ExamConstants.isDebugMode) {
                lastNoteIndex2 = ExamConstants.rowHeights[(questionNo - 1)];
            }

            DebugLog.printAndStart(new StringBuilder("!!! oldScore: "), lastNoteIndex2, System.out, "!!! Set trebleClefY, base on upper(60) lower(40)");

            // Grade 6 is the only grade that gets clefIndex 0 and a noteStemFlag of 60. Every
            // other grade gets clefIndex 1 and 40, which matches the "upper(60) lower(40)" log
            // line above.
            if (ExamConstants.gradeLevel == 6) {
                clefType = clefIndex = 0;
                noteSplitPitch = staffIndexSpan = 60;
            } else {
                clefType = clefIndex = 1;
                noteSplitPitch = staffIndexSpan = 40;
            }

            // trebleFlag is 1 only for grade 8. It is set independently of clefIndex, so grade 8
            // gets clefIndex 1 together with trebleFlag 1.
            if (ExamConstants.gradeLevel == 8) {
                trebleFlag = 1;
            } else {
                trebleFlag = 0;
            }

            // Both shared flags are cleared so that the new run starts with no active test and no
            // result shown.
            ExamConstants.isTestActive = false;
            ExamConstants.isResultShown = false;

            introLayout = findViewById(R.id.startPart);
            RelativeLayout sectionTopLayout = findViewById(R.id.section_top);
            headerImage = findViewById(R.id.wave_bg);
            backgroundImage = findViewById(R.id.bk_logo);

            freeTabLayout = findViewById(R.id.free_tab);
            freeCourseBadge = findViewById(R.id.tab_bg);
            freeCourseText = findViewById(R.id.tab_text);

            topBackButton = findViewById(R.id.back_button_instruction_page);
            backIconInstruction = findViewById(R.id.back_icon_instruction_page);
            sectionStartImage = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            markingImageD = findViewById(R.id.vo_on_img);
            quesDetailLayout = findViewById(R.id.ques_detail);
            sectionNumberBackground = findViewById(R.id.ques_detail_bg);
            labelB = findViewById(R.id.ques_no_text);

            starImages[0] = findViewById(R.id.star_01);
            starImages[1] = findViewById(R.id.star_02);
            starImages[2] = findViewById(R.id.star_03);
            starImages[3] = findViewById(R.id.star_04);
            starImages[4] = findViewById(R.id.star_05);

            downloadingText = findViewById(R.id.section_description);
            sectionStartBtn = findViewById(R.id.section_start_button);
            downloadLayout = findViewById(R.id.play_parent);
            contentImage = findViewById(R.id.full_journey_progress);

            loadingLayout = findViewById(R.id.ques_detail_small);
            sectionNumberBadge = findViewById(R.id.ques_detail_bg_small);
            sectionNumberSmall = findViewById(R.id.ques_no_text_small);

            smallStarImages[0] = findViewById(R.id.star_01_small);
            smallStarImages[1] = findViewById(R.id.star_02_small);
            smallStarImages[2] = findViewById(R.id.star_03_small);
            smallStarImages[3] = findViewById(R.id.star_04_small);
            smallStarImages[4] = findViewById(R.id.star_05_small);

            sectionTitleSmall = findViewById(R.id.section_top_small);

            playButton = findViewById(R.id.back_button);
            playIcon2 = findViewById(R.id.back_icon);

            layoutD = findViewById(R.id.play_main_1);
            instructionText = findViewById(R.id.instruction);

            layoutE = findViewById(R.id.play_main_2);
            RelativeLayout main2TopLayout = findViewById(R.id.main2_top);
            musicCoverImage = findViewById(R.id.main2_wave_bg);
            resultLayout = findViewById(R.id.deduct_score_page);
            feedbackPanel = findViewById(R.id.not_sing_parent);
            missTextFirst = findViewById(R.id.not_sing_text_01);
            labelD = findViewById(R.id.not_sing_text_02);
            buttonD = findViewById(R.id.cant_hear_again_btn);
            againButton = findViewById(R.id.cant_hear_result_btn);

            bottomLayout = findViewById(R.id.result_parent);
            starsRow = findViewById(R.id.end_button_row);
            buttonF = findViewById(R.id.next_section_btn);
            tryAgainImageButton = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainText = findViewById(R.id.try_again_btn_text);
            nextQuesImageButton = findViewById(R.id.next_ques_btn);
            nextQuesIcon = findViewById(R.id.next_ques_icon);
            nextQuesBtnText = findViewById(R.id.next_ques_btn_text);
            haveScoreLayout = findViewById(R.id.have_score);

            loadingAnimation = findViewById(R.id.result_star);

            footerText = findViewById(R.id.result_score_text);

            // ========== Internet Check related START ==========
            internetPopupLayout = findViewById(R.id.internet_warning);
            internetPopupBackground = findViewById(R.id.internet_popup_bg);
            internetPopupTitle = findViewById(R.id.internet_popup_title);
            internetMsgFirst = findViewById(R.id.internet_popup_msg_01);
            internetMsgSecond = findViewById(R.id.internet_popup_msg_02);
            internetOkButton = findViewById(R.id.internet_popup_confirm_btn);
            // ========== Internet Check related END ==========

            // ========== Time lock related START ==========
            timeLockParentLayout = findViewById(R.id.time_lock_parent);
            timeLockBackground = findViewById(R.id.time_lock_popup_bg);
            timeLockMsg01 = findViewById(R.id.timelock_msg01);
            timeLockMsg02 = findViewById(R.id.timelock_msg02);

            timeLockMsg03 = findViewById(R.id.timelock_msg03);
            timeLockMsg04 = findViewById(R.id.timelock_msg04);

            timeLockContentImg = findViewById(R.id.timelock_content_img);

            buttonA = findViewById(R.id.timelock_later_btn);
            buttonB = findViewById(R.id.timelock_buy_btn);
            // ========== Time lock related END ==========

            // ========== Buy more related START ==========
            buyMoreLayout = findViewById(R.id.buy_more_parent);
            buyMoreBackground = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg01 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg02 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImg = findViewById(R.id.buy_more_content_img);
            backButton2 = findViewById(R.id.buy_more_close_btn);
            buttonC = findViewById(R.id.buy_more_btn);
            // ========== Buy more related END ==========

            // ========== All questions done popup START ==========
            allDoneLayout = findViewById(R.id.all_done_popup_box);
            // These children are looked up inside allDoneLayout rather than the whole window, so
            // the popup's own views are the ones returned.
            allDoneImage = allDoneLayout.findViewById(R.id.all_ques_done_popup_bg);
            allDoneText = allDoneLayout.findViewById(R.id.all_ques_done_msg01);
            boughtBadge = allDoneLayout.findViewById(R.id.all_ques_done_content_img);
            allDoneSmallButton = allDoneLayout.findViewById(R.id.all_ques_done_close_btn);
            allBoughtOtherGradeButton = allDoneLayout.findViewById(R.id.all_ques_done_btn);
            // ========== All questions done popup END ==========

            completedImage = findViewById(R.id.playing_music);
            animationView = findViewById(R.id.play_music_anim);

            skipButton = findViewById(R.id.skip_button);

            layoutContent();

            // lowest octave in hundredths of Hz, doubled for each higher octave
            frequencyTable[0] = 1635;
            frequencyTable[1] = 1732;
            frequencyTable[2] = 1835;
            frequencyTable[3] = 1945;
            frequencyTable[4] = 2060;
            frequencyTable[5] = 2183;
            frequencyTable[6] = 2312;
            frequencyTable[7] = 2450;
            frequencyTable[8] = 2596;
            frequencyTable[9] = 2750;
            frequencyTable[10] = 2914;
            frequencyTable[11] = 3087;
            // The loops start at octave 1 and read from octave 0, so the base row must be filled
            // before they run.
            for (int i = 1; i < 7; i++) {
                for (int j = 0; j < 12; j++) {
                    // Each higher octave doubles the base row. The (int) cast on Math.pow is exact
                    // for 2 through 64, so the results are whole numbers. Example:
                    // frequencyTable[12] = 1635 * 2 = 3270, and frequencyTable[83] = 3087 * 64 =
                    // 197568, which still fits easily in an int.
                    frequencyTable[i * 12 + j] = frequencyTable[j] * (int) Math.pow(2, i);
                }
            }

            noteFreqTable[0] = 0;
            noteFreqTable[1] = 832;
            noteFreqTable[2] = 1665;
            noteFreqTable[3] = 2505;
            noteFreqTable[4] = 3334;
            noteFreqTable[5] = 4170;
            noteFreqTable[6] = 4999;
            noteFreqTable[7] = 5835;
            noteFreqTable[8] = 6670;
            noteFreqTable[9] = 7502;
            noteFreqTable[10] = 8337;
            noteFreqTable[11] = 9169;
            // This uses the same fill order as frequencyTable: the base row first, then octaves 1
            // to 6 derived from it.
            for (int i = 1; i < 7; i++) {
                for (int j = 0; j < 12; j++) {
                    // Each octave adds 10000 to the base row rather than doubling it. Because the
                    // base row ends at 9169, below 10000, the 84 entries rise strictly from start
                    // to end. Example: noteFreqTable[12] = 10000 and noteFreqTable[13] = 832 +
                    // 10000 = 10832.
                    noteFreqTable[i * 12 + j] = noteFreqTable[j] + i * 10000;
                }
            }

            // clefIndex must be assigned before this point. It chooses the keySigOffsets rows
            // here, the beatTable ranges below and the sign of clefShiftUpper and clefShiftLower.
            // Every entry of keySigOffsets is rewritten on each branch, so no value carries over
            // from the other clef.
            if (clefIndex == 0) {
                keySigOffsets[0][0] = -33;
                keySigOffsets[0][1] = -12;
                keySigOffsets[0][2] = -40;
                keySigOffsets[0][3] = -19;
                keySigOffsets[0][4] = 2;
                keySigOffsets[0][5] = -26;

                keySigOffsets[1][0] = -5;
                keySigOffsets[1][1] = -26;
                keySigOffsets[1][2] = 2;
                keySigOffsets[1][3] = -19;
                keySigOffsets[1][4] = 9;
                keySigOffsets[1][5] = -5;
            } else {
                keySigOffsets[0][0] = -22;
                keySigOffsets[0][1] = 3;
                keySigOffsets[0][2] = -30;
                keySigOffsets[0][3] = -5;
                keySigOffsets[0][4] = 11;
                keySigOffsets[0][5] = -13;

                keySigOffsets[1][0] = 12;
                keySigOffsets[1][1] = -13;
                keySigOffsets[1][2] = 20;
                keySigOffsets[1][3] = -5;
                keySigOffsets[1][4] = 29;
                keySigOffsets[1][5] = -5;

            }

            // Index 0 is 0. From index 1 on, entries come in equal pairs: (1,2), (3,4), and so on
            // up to (23,24). Changing one value of a pair without its partner breaks that pattern.
            beatCounts[0] = 0;
            beatCounts[1] = 0;
            beatCounts[2] = 0;

            beatCounts[3] = 15;
            beatCounts[4] = 15;

            beatCounts[5] = 2;
            beatCounts[6] = 2;

            beatCounts[7] = 13;
            beatCounts[8] = 13;

            beatCounts[9] = 4;
            beatCounts[10] = 4;

            beatCounts[11] = 11;
            beatCounts[12] = 11;

            beatCounts[13] = 6;
            beatCounts[14] = 6;

            beatCounts[15] = 1;
            beatCounts[16] = 1;

            beatCounts[17] = 14;
            beatCounts[18] = 14;

            beatCounts[19] = 3;
            beatCounts[20] = 3;

            beatCounts[21] = 12;
            beatCounts[22] = 12;

            beatCounts[23] = 5;
            beatCounts[24] = 5;

            // The map is indexed by clefIndex-style row (0 or 1), then by position 0 to 5, then by
            // a pair of two values. These entries do not depend on clefIndex.
            accidentalMap[0][0][0] = 6;
            accidentalMap[0][0][1] = 5;

            accidentalMap[0][1][0] = 1;
            accidentalMap[0][1][1] = 0;

            accidentalMap[0][2][0] = 8;
            accidentalMap[0][2][1] = 7;

            accidentalMap[0][3][0] = 3;
            accidentalMap[0][3][1] = 2;

            accidentalMap[0][4][0] = 10;
            accidentalMap[0][4][1] = 9;

            accidentalMap[0][5][0] = 4;
            accidentalMap[0][5][1] = 4;

            accidentalMap[1][0][0] = 10;
            accidentalMap[1][0][1] = 11;

            accidentalMap[1][1][0] = 3;
            accidentalMap[1][1][1] = 4;

            accidentalMap[1][2][0] = 8;
            accidentalMap[1][2][1] = 9;

            accidentalMap[1][3][0] = 1;
            accidentalMap[1][3][1] = 2;

            accidentalMap[1][4][0] = 6;
            accidentalMap[1][4][1] = 7;

            if (clefIndex == 0) {

                // Only indexes 41 to 67 are written for clefIndex 0. For clefIndex 1, row 0 is
                // written from 29 and row 1 from 36. The arrays are static, so an unwritten index
                // holds 0 or whatever an earlier creation of this screen with the other clef wrote
                // there.
                beatTable[0][41] = 10;
                beatTable[0][42] = 10;
                beatTable[0][43] = 9;
                beatTable[0][44] = 9;
                beatTable[0][45] = 8;

                beatTable[0][46] = 8;
                beatTable[0][47] = 7;

                beatTable[0][48] = 6;
                beatTable[0][49] = 6;
                beatTable[0][50] = 5;
                beatTable[0][51] = 5;

                beatTable[0][52] = 4;
                beatTable[0][53] = 3;

                beatTable[0][54] = 3;
                beatTable[0][55] = 2;
                beatTable[0][56] = 2;
                beatTable[0][57] = 1;
                beatTable[0][58] = 1;

                beatTable[0][59] = 0;
                beatTable[0][60] = -1;
                beatTable[0][61] = -1;
                beatTable[0][62] = -2;
                beatTable[0][63] = -2;

                beatTable[0][64] = -3;
                beatTable[0][65] = -4;
                beatTable[0][66] = -4;
                beatTable[0][67] = -5;

                beatTable[1][41] = 10;
                beatTable[1][42] = 9;
                beatTable[1][43] = 9;
                beatTable[1][44] = 8;
                beatTable[1][45] = 8;
                beatTable[1][46] = 7;
                beatTable[1][47] = 7;
                beatTable[1][48] = 6;
                beatTable[1][49] = 5;
                beatTable[1][50] = 5;
                beatTable[1][51] = 4;
                beatTable[1][52] = 4;
                beatTable[1][53] = 3;
                beatTable[1][54] = 2;
                beatTable[1][55] = 2;
                beatTable[1][56] = 1;
                beatTable[1][57] = 1;
                beatTable[1][58] = 0;
                beatTable[1][59] = 0;
                beatTable[1][60] = -1;
                beatTable[1][61] = -2;
                beatTable[1][62] = -2;
                beatTable[1][63] = -3;
                beatTable[1][64] = -3;
                beatTable[1][65] = -4;
                beatTable[1][66] = -5;
                beatTable[1][67] = -5;
            } else {

                // Where the two clefs overlap (indexes 41 to 67), every value here is exactly 12
                // lower than the clefIndex 0 value at the same index. Example: beatTable[0][41] is
                // 10 for clefIndex 0 and -2 for clefIndex 1. In both branches the values never
                // rise as the index grows, and each step drops by 0 or 1.
                beatTable[0][29] = 5;
                beatTable[0][30] = 5;
                beatTable[0][31] = 4;
                beatTable[0][32] = 4;
                beatTable[0][33] = 3;
                beatTable[0][34] = 3;
                beatTable[0][35] = 2;

                beatTable[0][36] = 1;
                beatTable[0][37] = 1;
                beatTable[0][38] = 0;
                beatTable[0][39] = 0;
                beatTable[0][40] = -1;

                beatTable[0][41] = -2;
                beatTable[0][42] = -2;
                beatTable[0][43] = -3;
                beatTable[0][44] = -3;
                beatTable[0][45] = -4;
                beatTable[0][46] = -4;
                beatTable[0][47] = -5;

                beatTable[0][48] = -6;
                beatTable[0][49] = -6;
                beatTable[0][50] = -7;
                beatTable[0][51] = -7;
                beatTable[0][52] = -8;

                beatTable[0][53] = -9;
                beatTable[0][54] = -9;
                beatTable[0][55] = -10;
                beatTable[0][56] = -10;
                beatTable[0][57] = -11;
                beatTable[0][58] = -11;
                beatTable[0][59] = -12;

                beatTable[0][60] = -13;
                beatTable[0][61] = -13;
                beatTable[0][62] = -14;
                beatTable[0][63] = -14;
                beatTable[0][64] = -15;

                beatTable[0][65] = -16;
                beatTable[0][66] = -16;
                beatTable[0][67] = -17;

                beatTable[1][36] = 1;

                beatTable[1][37] = 0;
                beatTable[1][38] = 0;
                beatTable[1][39] = -1;
                beatTable[1][40] = -1;

                beatTable[1][41] = -2;
                beatTable[1][42] = -3;
                beatTable[1][43] = -3;
                beatTable[1][44] = -4;
                beatTable[1][45] = -4;
                beatTable[1][46] = -5;
                beatTable[1][47] = -5;
                beatTable[1][48] = -6;
                beatTable[1][49] = -7;

                beatTable[1][50] = -7;
                beatTable[1][51] = -8;
                beatTable[1][52] = -8;
                beatTable[1][53] = -9;
                beatTable[1][54] = -10;

                beatTable[1][55] = -10;
                beatTable[1][56] = -11;
                beatTable[1][57] = -11;
                beatTable[1][58] = -12;
                beatTable[1][59] = -12;
                beatTable[1][60] = -13;

                beatTable[1][61] = -14;
                beatTable[1][62] = -14;
                beatTable[1][63] = -15;
                beatTable[1][64] = -15;
                beatTable[1][65] = -16;

                beatTable[1][66] = -17;
                beatTable[1][67] = -17;
            }

            // The seven pairs are 1/1, 2/1, 1/2, 3/1, 1/3, 4/1 and 1/4. Each whole-number ratio is
            // followed by its reciprocal.
            ratioNumerators[0] = 1;
            ratioDenominators[0] = 1;
            ratioNumerators[1] = 2;
            ratioDenominators[1] = 1;
            ratioNumerators[2] = 1;
            ratioDenominators[2] = 2;
            ratioNumerators[3] = 3;
            ratioDenominators[3] = 1;
            ratioNumerators[4] = 1;
            ratioDenominators[4] = 3;
            ratioNumerators[5] = 4;
            ratioDenominators[5] = 1;
            ratioNumerators[6] = 1;
            ratioDenominators[6] = 4;
            // ratioCount has to stay equal to the length of ratioNumerators and ratioDenominators.
            // A larger value would index past the seven entries.
            ratioCount = 7;

            // The frequency settings are currently ordered minFrequency 400 < frequencyFloor 416 <
            // lowLimit 436 < highLimit 853 < maxFrequency 1250, and extraFreqThreshold equals
            // maxFrequency.
            tempoSearchRange = frameLength = 70;
            tempoSearchStep = minFrames = 10;
            speedTolerance = smoothWindow = 16;
            pitchSearchRange = sampleBlock = 4800;
            pitchSearchStep = minFrequency = 400;
            freqRoundThreshold = frequencyFloor = 416;
            scaleRoundThreshold = extraFreqThreshold = 1250;
            startTolerancePercent = freqTolerance = 100;
            freqOffset = 0;
            allowedFreqDev = lowLimit = 436;
            bigFreqDev = highLimit = 853;
            startOffset = 0;
            endOffset = 0;
            maxFrequency = 1250;
            slidingPercent = timeTolerance = 45;
            allowedTimeDev = 0;
            recordStepCost = 130000;
            userStepCost = 40000;
            outlierPenalty = 40000;
            shortNotePenalty = gapPenalty = 40000;
            shortNotePercent = 25;
            freqWeight = 0;
            timeWeight = 0;
            minSpeedRatio = minNoteLength = 40;
            maxSpeedRatio = maxNoteGap = 150;
            lowPowerDivisor = noteGapThreshold = 50;
            widthScale = 2;
            heightScale = 2;
            secondRowOffset = rowHeight = staffSpacing = staffGap = noteStartX = 155;

            // staff line positions scale with the screen's aspect ratio
            int lineOffset = (int) (ScaledActivity.Device_Height * 287.0 / ScaledActivity.Device_Width);
            staffTop = staffLine2Y = lineOffset + 217;
            staffTopY = leftMargin = staffLine1Y = lineOffset + 62;
            DebugLog.printValue(DebugLog.printAndStart(new StringBuilder("!!! Width = ").append(ScaledActivity.Device_Width).append("Height = "), ScaledActivity.Device_Height, System.out,
                    "!!! Line 1 = "), staffLine1Y, System.out);

            stepHeight = lineSpacing = lineGap = lineThickness = 14;
            screenWidth = staffEndX = staffWidth = 680;
            clefX = noteWidth = 27;
            keySigX = noteSpacing = 62;
            keySigSpacing = accidentalWidth = 12;
            timeSigX = 75;
            timeSigOffsetY = barLineWidth = 14;
            speedTextOffsetX = tempoTextOffsetX = clefWidth = 60;
            speedTextOffsetY = tempoTextOffsetY = noteOffsetY = -85;
            speedIconY = tempoNoteY = noteOffsetX = -10;
            speedIconX = tempoNoteX = stemLength = 50;
            rightPadding = signatureWidth = meterWidth = barlinePadding = stemOffsetX = 15;
            leftPadding = headerWidth = keyWidth = measurePadding = stemOffsetY = 30;
            ledgerOffsetX = -1;
            ledgerOffsetY = -10;
            // The two clefs mirror each other: clefIndex 1 uses the same magnitudes, 42 and 56,
            // with the sign flipped.
            if (clefIndex == 0) {
                ledgerLineY = clefShiftUpper = 42;
                secondLedgerLineY = clefShiftLower = 56;
            } else {
                ledgerLineY = clefShiftUpper = -42;
                secondLedgerLineY = clefShiftLower = -56;
            }
            accidentalOffsetX = -4;
            accidentalOffsetY = -27;
            dotOffsetX = -5;
            dotOffsetY = 160;
            staffBaseY = secondNoteOffsetY = -85;
            secondNoteOffsetX = -10;
            secondStemLength = 50;
            secondStemOffsetX = 20;
            secondStemOffsetY = -20;
            secondLedgerOffsetX = -10;
            secondLedgerOffsetY = 30;
            markerOffsetX = 110;
            positionOffset = adjustVb = beatOffset = timeOffset = markerOffsetY = 25;
            markerPadding = 3;
            // The markings' offsets and their number, as the values above hold them.
            baseX2 = staffOffset = ledgerOffsetX;
            adjustRb = markYOffset = secondStemOffsetY;
            adjustSb = markXOffset = secondLedgerOffsetX;
            adjustWb = maxMarkings = markerPadding;
            // The speed markings' offsets in the same order: the reminder's and the speed
            // error's left edges (60 and 160), their top (-85) and shift right (30).
            baseX = clefWidth;
            barStartX = dotOffsetY;
            adjustNb = staffBaseY;
            adjustTb = secondLedgerOffsetY;

            // Every shown flag is reset to 0 on each creation, so no drawn element is assumed to
            // be visible when the screen opens.
            keySig1Shown = 0;
            keySig2Shown = 0;
            keySig3Shown = 0;
            keySig4Shown = 0;
            keySig5Shown = 0;
            keySig6Shown = 0;
            keySigStaff2_1Shown = 0;
            keySigStaff2_2Shown = 0;
            keySigStaff2_3Shown = 0;
            keySigStaff2_4Shown = 0;
            keySigStaff2_5Shown = 0;
            keySigStaff2_6Shown = 0;
            beatMark1Shown = 0;
            beatMark2Shown = 0;
            barline1Shown = 0;
            barline2Shown = 0;
            overlayFlag79 = 0;
            footerShown = 0;
            noteHead0Shown = 0;
            noteHead1Shown = 0;
            noteHead2Shown = 0;
            noteHead3Shown = 0;
            noteHead4Shown = 0;
            noteHead5Shown = 0;
            noteHead6Shown = 0;
            noteHead7Shown = 0;
            noteHead8Shown = 0;
            noteHead9Shown = 0;
            noteHead10Shown = 0;
            noteHead11Shown = 0;
            noteHead12Shown = 0;
            noteHead13Shown = 0;
            noteHead14Shown = 0;
            noteHead15Shown = 0;
            noteHead16Shown = 0;
            pendingCount = 0;
            noteHead18Shown = 0;
            noteHead19Shown = 0;
            ledgerLine0Shown = 0;
            ledgerLine1Shown = 0;
            ledgerLine2Shown = 0;
            ledgerLine3Shown = 0;
            ledgerLine4Shown = 0;
            ledgerLine5Shown = 0;
            ledgerLine6Shown = 0;
            ledgerLine7Shown = 0;
            ledgerLine8Shown = 0;
            ledgerLine9Shown = 0;
            ledgerLine10Shown = 0;
            ledgerLine11Shown = 0;
            ledgerLine12Shown = 0;
            ledgerLine13Shown = 0;
            ledgerLine14Shown = 0;
            ledgerLine15Shown = 0;
            ledgerLine16Shown = 0;
            ledgerLine17Shown = 0;
            ledgerLine18Shown = 0;
            ledgerLine19Shown = 0;
            accidental0Shown = 0;
            accidental1Shown = 0;
            accidental2Shown = 0;
            accidental3Shown = 0;
            accidental4Shown = 0;
            accidental5Shown = 0;
            accidental6Shown = 0;
            accidental7Shown = 0;
            accidental8Shown = 0;
            accidental9Shown = 0;
            accidental10Shown = 0;
            accidental11Shown = 0;
            accidental12Shown = 0;
            accidental13Shown = 0;
            accidental14Shown = 0;
            accidental15Shown = 0;
            accidental16Shown = 0;
            accidental17Shown = 0;
            accidental18Shown = 0;
            accidental19Shown = 0;
            noteShown1 = 0;
            noteShown2 = 0;
            noteShown3 = 0;
            noteShown4 = 0;
            noteShown5 = 0;
            noteShown6 = 0;
            noteShown7 = 0;
            noteShown8 = 0;
            noteShown9 = 0;
            noteShown10 = 0;
            noteShown11 = 0;
            noteShown12 = 0;
            noteShown13 = 0;
            noteShown14 = 0;
            noteShown15 = 0;
            noteShown16 = 0;
            noteShown17 = 0;
            noteShown18 = 0;
            noteShown19 = 0;
            noteShown20 = 0;
            noteShown21 = 0;
            noteShown22 = 0;
            noteShown23 = 0;
            noteShown24 = 0;
            noteShown25 = 0;
            noteShown26 = 0;
            noteShown27 = 0;
            noteShown28 = 0;
            noteShown29 = 0;
            noteShown30 = 0;
            noteShown31 = 0;
            noteShown32 = 0;
            noteShown33 = 0;
            noteShown34 = 0;
            noteShown35 = 0;
            noteShown36 = 0;
            noteShown37 = 0;
            noteShown38 = 0;
            noteShown39 = 0;
            noteShown40 = 0;
            noteShown41 = 0;
            noteShown42 = 0;
            noteShown43 = 0;
            noteShown44 = 0;
            noteShown45 = 0;
            noteShown46 = 0;
            noteShown47 = 0;
            noteShown48 = 0;
            noteShown49 = 0;
            noteShown50 = 0;
            noteShown51 = 0;
            noteShown52 = 0;
            noteShown53 = 0;
            noteShown54 = 0;
            noteShown55 = 0;
            noteShown56 = 0;
            noteShown57 = 0;
            noteShown58 = 0;
            noteShown59 = 0;
            noteShown60 = 0;
            noteShown61 = 0;
            noteShown62 = 0;
            noteShown63 = 0;
            noteShown64 = 0;
            noteShown65 = 0;
            noteShown66 = 0;
            noteShown67 = 0;
            noteShown68 = 0;
            noteShown69 = 0;
            noteShown70 = 0;
            noteShown71 = 0;
            noteShown72 = 0;
            noteShown73 = 0;
            noteShown74 = 0;
            noteShown75 = 0;
            noteShown76 = 0;
            noteShown77 = 0;
            noteShown78 = 0;
            noteShown79 = 0;
            noteShown80 = 0;
            noteShown81 = 0;
            noteShown82 = 0;

            // The full-screen button is hidden for this exercise. It is gone from the layout and
            // takes no space.
            fullScreenButton = findViewById(R.id.fullBtn);
            fullScreenButton.setVisibility(View.GONE);
        } else {
            // Without isDownloading, the screen closes straight away. No views are bound and none
            // of the static tables or settings are filled on this path.
            finish();
        }
    }

    public static int adjustWb;
    public static final int[][] freqValues;
    public ImageView partiture;
    public ImageView scorebox;
    public RelativeLayout headerLayout;
    public ImageView barline0;
    public RelativeLayout footerLayout;
    public ImageView noteIcon2;
    public ImageView noteIcon3;
    public Button anotherButton;
    public ImageView rightMarkingView;
    public ImageView bottomMarkingA;
    public ImageView bottomMarkingB;
    public ImageView bottomMarkingC;
    public ImageView bottomMarkingD;
    public ImageView bottomMarkingE;
    public int noteStemFlag = 0;
    public boolean wasPaused = false;

    public final void speakSeriousFreqError() {
        removeWarningIcons();
        // With minor errors still to report, a linking clip plays first. Without them, the chain
        // jumps straight to the extra-note check.
        if (freqMinorErrors[0] > 0) {
            System.out.println("!!! ** Voice ** On the other hand");
            playPrimarySound(audioFileNames[70]);
            // This local shadows the clipDuration field, so the field keeps its earlier value
            // here.
            int clipDuration = mediaPlayer.getDuration();
            // Every voice step chains the same way: the next step is posted once the clip just
            // started has run, plus 200 ms. A 3000 ms clip schedules the follow-up at 3200 ms.
            uiHandler.postDelayed(new FollowUpStep(this, 4), clipDuration + 200);
        } else {
            System.out.println("!!! Only have serious frequency accuracy issue. No minor issue. So no need to have conjunction and go to next checking directly (B)");
            checkExtraNote();
        }
    }

    public final void speakMinorFreqErrors() {
        // More than one minor error takes the plural wording (clip 71); exactly one takes the
        // single-note wording (clip 72). Each branch passes a different step id to
        // VoiceFeedbackTask2.
        if (freqMinorErrors[0] > 1) {
            // 多个音符
            System.out.println("!!! ** Voice ** The frequency accuracy of these notes have minor problem. (b)");
            int warnLimit = freqMinorErrors[0];
            // 最多标记 adjustWb 个音准有小问题的音符
            if (freqMinorErrors[0] > adjustWb) warnLimit = adjustWb;
            for (int i = 0; i < warnLimit; i++) {
                drawFlags[i] = 1;
                accentLevels[i] = noteIndex[0];
                drawType[i] = 1;
                // Row 0 of freqValues holds note positions from index 1 on, so marking i reads
                // entry i + 1.
                drawPosition[i] = freqValues[0][i + 1];
                drawActive[i] = 1;
                // Only the first three marks get a placement call; marks from index 3 on have
                // their draw arrays set but no placement call here.
                switch (i) {
                    case 0:
                        placeFirstMarkings();
                        break;
                    case 1:
                        placeSecondMarkings();
                        break;
                    case 2:
                        showMarkings();
                        break;
                }
            }
            playPrimarySound(audioFileNames[71]);
            int clipTime = mediaPlayer.getDuration();
            uiHandler.postDelayed(new VoiceFeedbackTask2(this, 0), clipTime + 200);
        } else if (freqMinorErrors[0] > 0) {
            // 一个音符
            System.out.println("!!! ** Voice ** The frequency accuracy of this note (" + freqValues[0][1] + ") has minor problem. (b)");
            drawFlags[0] = 1;
            accentLevels[0] = noteIndex[0];
            drawType[0] = 1;
            drawPosition[0] = freqValues[0][1];
            drawActive[0] = 1;
            placeFirstMarkings();
            playPrimarySound(audioFileNames[72]);
            int clipTime = mediaPlayer.getDuration();
            uiHandler.postDelayed(new VoiceFeedbackTask2(this, 1), clipTime + 200);
        } else {
            System.out.println("!!! No minor freq error. Only have absolute freq error. (b)");
            checkExtraNote();
        }
    }

    public final void checkExtraNote() {
        // Each feedback step first clears the markings left by the one before.
        removeWarningIcons();
        if (extraCount[0] > 0) {
            System.out.println("!!! ** Voice ** Also, it is important to say a note with correct frequency when you start to sing.");
            playPrimarySound(audioFileNames[77]);
            int clipDuration = mediaPlayer.getDuration();
            uiHandler.postDelayed(new VoiceFeedbackTask2(this, 2), clipDuration + 200);
        } else {
            System.out.println("!!! No extra note. No need to say/ Go to check time accuracy directly");
            checkSingingBeat();
        }
    }

    public final void speakCarefulWarning() {
        System.out.println("!!! ** Voice ** Please be careful about this as it will degrade your performance");
        playPrimarySound(audioFileNames[84]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 5), clipDuration + delayMs);
    }

    public void showResult(View view) {
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 27), 0);
    }

    public void startSection(View view) {
        // Disabled at once, so a second tap cannot start the section twice.
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);
        feedbackShowing = true;
        // A clip still playing is reset before the key-chord clip is started on the same field.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        introLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        instructionText.setText(getString(R.string.sing_keychord));
        playPrimarySound(audioFileNames[207]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new SingStepRunnable(this, 5), clipDuration + 200);
    }

    public final void checkSingingBeat() {
        removeWarningIcons();
        System.out.println("!!! ** Voice ** And, about the singing beat,");
        playPrimarySound(audioFileNames[85]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 6), clipDuration + delayMs);
    }

    public final void speakBeCareful() {
        System.out.println("!!! ** Voice ** Please be careful");
        playPrimarySound(audioFileNames[92]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 13), clipDuration + delayMs);
    }

    public final void checkSpeed() {
        removeWarningIcons();
        if (speedErrors[0] == 0) {
            System.out.println("!!! Speed is correct. No need to say any. Go to conclusion");
            skipToSliding();
        } else {
            // These modes are set before showSpeedMarkings runs. speakFollowMusicSpeed sets the
            // opposite pair.
            speedCheckMode = 0;
            beatCheckMode = 1;
            sectionMode = 1;
            showSpeedMarkings();
            // The sign of speedErrors[0] picks the message: positive plays the faster clip and
            // schedules step 14, negative plays the other clip and schedules step 15. Zero was
            // handled above and skips to the conclusion.
            if (speedErrors[0] > 0) {
                System.out.println("!!! ** Voice ** Last point is, you have sung faster than required.");
                playPrimarySound(audioFileNames[94]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 14), clipDuration + 200);
            } else {
                System.out.println("!!! ** Voice ** Last point is, you have sung lower than required.");
                playPrimarySound(audioFileNames[95]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 15), clipDuration + 200);
            }
        }
    }

    public final void speakFollowMusicSpeed() {
        // Only icon 4 is removed here, unlike the other steps, which clear all warning icons.
        removeWarningIcon4();
        speedCheckMode = 1;
        beatCheckMode = 0;
        sectionMode = 1;
        showSpeedMarkings();
        System.out.println("!!! ** Voice ** Please be reminded to sing in the speed as I play the music");
        playPrimarySound(audioFileNames[96]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 16), clipDuration + delayMs);
    }

    public final void skipToSliding() {
        removeWarningIcon4();
        System.out.println("!!! Not last question. No need to check sliding");
        checkOverallResult();
    }

    public final void checkOverallResult() {
        // A fully correct result skips the "Overall" clip and goes straight on. speakFinalScore
        // then starts the voice prompt instead of a score message.
        if (allCorrect[0] != 1) {
            System.out.println("!!! ** Voice ** Overall");
            playPrimarySound(audioFileNames[203]);
            int clipDuration = mediaPlayer.getDuration();
            uiHandler.postDelayed(new VoiceFeedbackTask2(this, 20), clipDuration + 200);
        } else {
            speakFinalScore();
        }
    }

    public final void speakFinalScore() {
        if (allCorrect[0] == 1) {
            startVoicePrompt();
        } else {
            // Thresholds are strict: above 40 is the top message, 21 to 40 the middle one, and 20
            // or below the last one.
            if (expiredFlag > 40) {
                System.out.println("!!! ** Voice **: performance is good and please keep this");
                playPrimarySound(audioFileNames[204]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 22), clipDuration + 200);
            } else if (expiredFlag > 20) {
                System.out.println("!!! ** Voice **: be careful about the minor errors. You can do better and the score will be improved");
                playPrimarySound(audioFileNames[205]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 23), clipDuration + 200);
            } else {
                System.out.println("!!! ** Voice **: there is a large space for you to improve. You can practise more and make it!");
                playPrimarySound(audioFileNames[206]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 24), clipDuration + 200);
            }
        }
    }

    public void allDoneClose(View v) {
        allDoneLayout.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View v) {
        // Resources are released before leaving for the store, the list, or a fresh copy of this
        // screen.
        releaseResources();
        Intent intent = new Intent(this, Store.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View v) {
        buyMoreLayout.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    public void nextQuestion(View view) {
        tryAgainImageButton.setClickable(false);
        nextQuesImageButton.setClickable(false);
        int idx = 1 + ExamConstants.maxScore;
        // 超出可用题目范围时返回题目列表
        if (!ExamConstants.isStarted && idx > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && idx > 18 || !ExamConstants.isFinished && idx > 18 || !ExamConstants.isCorrectionMode && idx > 33) {
            releaseResources();
            Intent intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            if (idx > 48) {
                releaseResources();
                Intent intent = new Intent(this, SelectQuestion.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else {
                // A zero or negative maxScore would give idx 0 or less; question numbers restart
                // at 1 instead.
                if (idx <= 0) {
                    ExamConstants.maxScore = 1;
                } else {
                    ExamConstants.maxScore = idx;
                }
                System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
                Intent intent2 = new Intent(this, SingG678.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
            }
        }
        // Reached on every branch, so this screen never stays under the next one.
        finish();
    }

    public void nextSection(View view) {
        moveToNextJourney4();
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored while playButton is not clickable.
        if (playButton.isClickable()) {
            super.onBackPressed();
            ScaledActivity.updateLevelLabel();
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            Intent intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) { // 语音播放完成的触发监听方法
        if (mediaPlayer.isPlaying()) {
            System.out.println("!!! Player Released");
            mediaPlayer.release();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Once the journey is finished, playing time is not stopped here.
        if (!journeyFinished) {
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        }
        // wasPaused lets onResume detect the return from this pause.
        wasPaused = true;
        baseLine = 1;
        releaseResources();
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        System.out.println("!!! Playing audio");
        mediaPlayer.start();
    }

    @Override
    public final void onResume() {
        // After a pause, and while bottomLayout is hidden, the activity relaunches itself for the
        // same question number (maxScore).
        if (wasPaused && bottomLayout.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            Intent intent = new Intent(this, SingG678.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
        // Called even after finish(), because Android requires super.onResume on every path.
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The first step starts 500 ms after the activity becomes visible.
        uiHandler.postDelayed(new SingStepRunnable(this, 0), 500);
    }

    public void popupConfirm(View view) {
        // Restarts this screen from question 1.
        ExamConstants.maxScore = 1;
        Intent intent = new Intent(this, SingG678.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void returnMenu(View view) {
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        releaseResources();
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void singAgain(View view) {
        // The player is released before the song replays, and repeatFlag stays true from then on.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (repeatFlag == false) {
            repeatFlag = true;
        }
        animationView.clearAnimation();
        animationView.setAnimation("json_animation/playMusic.json"); // 重置lottie动画
        animationView.setVisibility(View.VISIBLE);
        layoutD.setVisibility(View.VISIBLE);
        layoutE.setVisibility(View.GONE);
        feedbackPanel.setVisibility(View.GONE);
        buttonD.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);
        playSongFirstTime();
    }

    public void skipSingComment(View view) {
        uiHandler.postDelayed(new SingStepRunnable(this, 2), 500);
    }

    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(analyticsTracker, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order",
                ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        releaseResources();
        Intent intent = new Intent(this, Store.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        releaseResources();
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        releaseResources();
        Intent intent = new Intent(this, SingG678.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Read and written by the sing steps (app.sing.feedback) under these names. The arrays are
     * the analysis tables of matchSinging and the marking slots under the names the steps use;
     * the static block below points each at its table.
     */
    public static final int[] pitchCountI;
    public static final int[] pitchCountJ;
    public static final int[][] extraStart;
    public static final int[] longCriticalCount;
    public static final int[][] longCriticalLen;
    public static final int[][] longCriticalRegion;
    public static final int[][] pitchTrackN;
    public static final int[][] pitchTrackO;
    public static final int[][] pitchTrackX;
    public static final int[][] pitchTrackY;
    public static final int[] notesToRedraw;
    public static final String[] voiceFiles;
    /**
     * The impression score, the slight-penalty count and the performance value of song 0.
     */
    public static final int[] pitchCountO;
    public static final int[] missedFlagCount;
    public static final int[] userPerformance;
    public static int upperLower;
    public static int checkIndex;
    public static int singingCount;
    public static int minSingingCount;
    public static int showSecondStaff;
    public static int scoreStartX;
    public static int drawingComplete;
    public static int positionOffset;
    public int resultState;

    /**
     * Allocates the static tables that are declared final without a value. A per-song table has
     * three slots (or one row of 500 notes where only song 0 is read); a note or path buffer has
     * 500 slots, the capacity of the tables allocated where they are declared. Key-indexed tables
     * take the shapes of beatCounts, beatTable and accidentalMap.
     */
    static {
        noteGrid1 = new int[1][500];
        noteGrid2 = new int[1][500];
        noteGrid3 = new int[1][500];
        lookupTable1 = new int[3];
        noteGrid4 = new int[1][500];
        noteGrid5 = new int[1][500];
        noteGrid6 = new int[1][500];
        lookupTable2 = new int[3];
        lookupTable3 = new int[3];
        lookupTable4 = new int[3];
        lookupTable5 = new int[3];
        lookupTable6 = new int[3];
        lookupTable7 = new int[3];
        lookupTable8 = new int[3];
        lookupTable9 = new int[3];
        lookupTable10 = new int[3];
        lookupTable11 = new int[3];
        lookupTable12 = new int[3];
        lookupTable13 = new int[3];
        lookupTable14 = new int[3];
        lookupTable15 = new int[3];
        lookupTable16 = new int[3];
        lookupTable17 = new int[3];
        lookupTable18 = new int[3];
        lookupTable19 = new int[3];
        lookupTable20 = new int[3];
        lookupTable21 = new int[3];
        lookupTable22 = new int[3];
        lookupTable23 = new int[3];
        lookupTable24 = new int[3];
        noteGrid7 = new int[1][500];
        noteGrid8 = new int[1][500];
        lookupTable25 = new int[3];
        noteGrid9 = new int[1][500];
        lookupTable26 = new int[3];
        noteGrid10 = new int[1][500];
        noteGrid11 = new int[1][500];
        noteGrid12 = new int[1][500];
        noteGrid13 = new int[1][500];
        lookupTable27 = new int[3];
        noteGrid14 = new int[1][500];
        noteGrid15 = new int[1][500];
        noteGrid16 = new int[1][500];
        noteGrid17 = new int[1][500];
        lookupTable28 = new int[3];
        lookupTable29 = new int[3];
        noteGrid18 = new int[1][500];
        noteGrid19 = new int[1][500];
        lookupTable30 = new int[3];
        noteGrid20 = new int[1][500];
        noteGrid21 = new int[1][500];
        noteGrid22 = new int[1][500];
        noteGrid23 = new int[1][500];
        lookupTable31 = new int[3];
        noteGrid24 = new int[1][500];
        noteGrid25 = new int[1][500];
        noteGrid26 = new int[1][500];
        noteGrid27 = new int[1][500];
        lookupTable32 = new int[3];
        noteGrid28 = new int[1][500];
        noteGrid29 = new int[1][500];
        lookupTable33 = new int[3];
        noteGrid30 = new int[1][500];
        noteGrid31 = new int[1][500];
        lookupTable34 = new int[3];
        lookupTable35 = new int[3];
        noteGrid32 = new int[1][500];
        noteGrid33 = new int[1][500];
        noteGrid34 = new int[1][500];
        lookupTable36 = new int[3];
        lookupTable37 = new int[3];
        noteGrid35 = new int[1][500];
        noteGrid36 = new int[1][500];
        noteGrid37 = new int[1][500];
        noteGrid38 = new int[1][500];
        noteGrid39 = new int[1][500];
        noteGrid40 = new int[1][500];
        noteGrid41 = new int[1][500];
        noteGrid42 = new int[1][500];
        noteGrid43 = new int[1][500];
        lookupTable38 = new int[3];
        lookupTable39 = new int[3];
        lookupTable40 = new int[3];
        lookupTable41 = new int[3];
        lookupTable42 = new int[3];
        lookupTable43 = new int[3];
        lookupTable44 = new int[3];
        lookupTable45 = new int[3];
        lookupTable46 = new int[3];
        lookupTable47 = new int[3];
        noteGridSet = new int[2][6][2];
        lookupTable48 = new int[3];
        lookupTable49 = new int[3];
        lookupTable50 = new int[3];
        lookupTable51 = new int[3];
        lookupTable52 = new int[3];
        lookupTable53 = new int[3];
        lookupTable54 = new int[3];
        lookupTable55 = new int[3];
        lookupTable56 = new int[3];
        lookupTable57 = new int[3];
        noteGrid44 = new int[1][500];
        noteGrid45 = new int[1][500];
        noteGrid46 = new int[1][500];
        noteGrid47 = new int[1][500];
        noteGrid48 = new int[1][500];
        lookupTable58 = new int[3];
        lookupTable59 = new int[3];
        lookupTable60 = new int[3];
        lookupTable61 = new int[3];
        lookupTable62 = new int[3];
        lookupTable63 = new int[3];
        lookupTable64 = new int[3];
        lookupTable65 = new int[3];
        lookupTable66 = new int[3];
        lookupTable67 = new int[3];
        lookupTable68 = new int[3];
        labelTexts = new String[400];
        messageTexts = new String[400];
        // matchSinging's input under the names the analysis (step 22) and the question's song fill.
        userNoteTimes = pitchRows;
        userNoteFreqs = amplitudeTable;
        userNotePowers = pitchTrackC;
        userNoteCount = noteCounts;
        recordNoteBeats = accentTable;
        recordNoteIndexes = noteIndexes;
        recordNoteCount = noteCount;
        scaleAdjustment = new int[3];
        baseScaleOffset = new int[3];
        averagePitchShift = new int[3];
        firstNoteFreqOffset = new int[3];
        firstMatchedUserNote = new int[3];
        bestRefUserNote = new int[3];
        refFreqAdjust = new int[3];
        startTimeDiff = new int[3];
        actualTempo = new int[3];
        actualSpeed = new int[3];
        firstNoteSemitoneShift = new int[3];
        firstNoteErrorLevel = new int[3];
        refSemitoneShift = new int[3];
        startTimeStatus = new int[3];
        speedStatus = new int[3];
        extraNotesAtStart = new int[3];
        extraNotesAtEnd = new int[3];
        missedNotesAtStart = new int[3];
        missedNotesAtEnd = new int[3];
        longMissedStarts = new int[1][500];
        longMissedLengths = new int[1][500];
        longMissedCount = new int[3];
        missedNotePositions = new int[1][500];
        missedNoteCount = new int[3];
        slightFreqErrorPositions = new int[1][500];
        slightFreqErrorSigns = new int[1][500];
        slightFreqErrorIntervals = new int[1][500];
        slightFreqErrorStartNotes = new int[1][500];
        slightFreqErrorCount = new int[3];
        seriousFreqErrorPositions = new int[1][500];
        seriousFreqErrorSigns = new int[1][500];
        seriousFreqErrorIntervals = new int[1][500];
        seriousFreqErrorStartNotes = new int[1][500];
        seriousFreqErrorCount = new int[3];
        reservedErrorCount = new int[3];
        absTimeErrorPositions = new int[1][500];
        absTimeErrorSigns = new int[1][500];
        absTimeErrorCount = new int[3];
        slightTimeErrorPositions = new int[1][500];
        slightTimeErrorSigns = new int[1][500];
        slightTimeErrorIntervals = new int[1][500];
        slightTimeErrorStartNotes = new int[1][500];
        slightTimeErrorCount = new int[3];
        seriousTimeErrorPositions = new int[1][500];
        seriousTimeErrorSigns = new int[1][500];
        seriousTimeErrorIntervals = new int[1][500];
        seriousTimeErrorStartNotes = new int[1][500];
        seriousTimeErrorCount = new int[3];
        slidingNotePositions = new int[1][500];
        slidingNoteLengths = new int[1][500];
        slidingNoteCount = new int[3];
        extraNotePositions = new int[1][500];
        extraNoteLengths = new int[1][500];
        extraNoteCount = new int[3];
        criticalErrorCount = new int[3];
        criticalErrorStarts = new int[1][500];
        criticalErrorLengths = new int[1][500];
        criticalErrorRegions = new int[1][500];
        recordToUser = new int[1][500];
        recordNoteStatus = new int[1][500];
        userToRecord = new int[1][500];
        userNoteStatus = new int[1][500];
        userTimeStatus = new int[1][500];
        userTimeDeviation = new int[1][500];
        userFreqDeviation = new int[1][500];
        expectedLeadIn = new int[3];
        sortedUserFreqs = new int[500];
        sortedRecordFreqs = new int[500];
        sortedPowers = new int[500];
        recordTimes = new int[500];
        recordFreqs = new int[500];
        userTimes = new int[500];
        userFreqs = new int[500];
        startRecordOffsets = ratioNumerators;
        startUserOffsets = ratioDenominators;
        tracedRecord = new int[500];
        tracedUser = new int[500];
        refCheckStatus = new int[500];
        speedCounts = new int[3];
        speedTimes = new int[500];
        drawActive = new int[3];
        // drawScore's tables: the song, the staff steps by pitch and the key codes of onCreate.
        noteTimes = accentTable;
        notePitches = noteIndexes;
        pitchSteps = beatTable;
        keyCodes = beatCounts;
        pitchBase = scaleAdjustment;
        startTimes = startTimeDiff;
        timeScale = actualSpeed;
        auxValues = new int[3];
        firstNoteIndex = extraNotesAtStart;
        lastRowOffset = extraNotesAtEnd;
        chordSizes = new int[3];
        keyOffsets = scaleAdjustment;
        baseNotes = startTimeDiff;
        lastNoteIndex = extraNotesAtStart;
        columnOffsets = extraNotesAtEnd;
        accentLevels = new int[3];
        scoreCountE = new int[3];
        // drawNotes' tables: the take as step 22 and matchSinging leave it, and the key tables of onCreate.
        noteStartTimes = pitchRows;
        transposeSteps = scaleAdjustment;
        firstNoteTimes = startTimeDiff;
        tempoScales = actualSpeed;
        tempoValues = actualSpeed;
        leadInNoteCounts = extraNotesAtStart;
        tailNoteCounts = extraNotesAtEnd;
        noteFlags = userToRecord;
        noteStates = userNoteStatus;
        staffPositions = beatTable;
        keySignatures = beatCounts;
        keyAccidentals = accidentalMap;
        // The key the take was sung in, as matchSinging finds it at the reference point: the
        // shift that moves the sung notes to the song's (drawn notes and their markings) and
        // the same in whole semitones, negative for a take sung higher.
        noteIndex = refFreqAdjust;
        noteTimesN = refSemitoneShift;
        allCorrect = new int[3];
        feedbackCategory = new int[3];
        otherErrors = new int[3];
        missedNoteFlags = recordToUser;
        noteStatus = recordNoteStatus;
        id = new int[3];
        pitchCountO = new int[3];
        missedFlagCount = new int[3];
        userPerformance = new int[3];
        // One table under two names: the results of matchSinging and the marking slots, under
        // the names the feedback steps and the screen read them by.
        speedErrors = speedStatus;
        longMissLen = longMissedLengths;
        frequencyErrors = longMissedCount;
        individualMissCount = missedNoteCount;
        minorErrorPositions = slightFreqErrorPositions;
        freqMinorErrors = slightFreqErrorCount;
        lengthErrors = seriousFreqErrorCount;
        extraCount = extraNoteCount;
        criticalFailure = feedbackCategory;
        freqValues = slightFreqErrorPositions;
        pitchCountI = slightTimeErrorCount;
        pitchCountJ = seriousTimeErrorCount;
        extraStart = extraNotePositions;
        longCriticalCount = criticalErrorCount;
        longCriticalLen = criticalErrorLengths;
        longCriticalRegion = criticalErrorRegions;
        pitchTrackN = seriousFreqErrorPositions;
        pitchTrackO = seriousFreqErrorSigns;
        pitchTrackX = seriousTimeErrorPositions;
        pitchTrackY = seriousTimeErrorSigns;
        notesToRedraw = accentLevels;
        voiceFiles = audioFileNames;
    }
}
