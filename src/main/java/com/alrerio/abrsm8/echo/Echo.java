/*
 * Runs a sing-back exercise on one Android screen: three short tunes are loaded and played one at
 * a time, the user's singing of each is recorded, the recordings are compared note by note with
 * the tunes, and spoken feedback then walks through the results while tune notes and sung notes
 * are drawn on a staff. Control moves as Runnables posted to the one handler; the step classes
 * call back into the public methods here, and each method posts the next step after a fixed delay
 * or after the length of the clip it just started. Most results live in static arrays indexed by
 * song 0 to 2. analyzeSong fills them from the sung-note tables, and the feedback methods then
 * read them, so the analysis must finish before the feedback begins. Drawn views are tracked in
 * two lists (tunes, markings) or in 180 view-and-flag slots, and the removal methods use that
 * bookkeeping to find what to take off the staff.
 */
package com.alrerio.abrsm8.echo;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.change.Change;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.sing.SingG678;
import com.alrerio.abrsm8.store.Store;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import app.analytics.AnalyticsTracker;
import app.audio.CueStep;
import app.base.ScaledActivity;
import app.download.QuestionDownloadTask;
import app.echo.EchoFeedbackTask;
import app.echo.EchoPromptTask;
import app.echo.EchoStepRunner;
import app.echo.EchoTask;
import app.echo.EchoTask2;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.ui2.CallbackHandler;
import audio.AudioBuffer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.RhythmTrack;
import audio.WaveAnalyzer;

/**
 * Echo exercise (part B for grades 1 to 3). Three short tunes are played one after the other;
 * after each the user sings it back while it is recorded. The three recordings are then analysed
 * (EchoTask2 step 28 and analyzeSong), the result is uploaded and a spoken review walks through
 * each song, drawing the tune and the sung notes on the staff. The steps run as Runnables posted
 * to handler: EchoTask2, EchoTask, EchoStepRunner, EchoPromptTask, EchoFeedbackTask,
 * EchoPlaybackTask and CueStep, each calling back into the methods below.
 */
public class Echo extends ScaledActivity implements MediaPlayer.OnCompletionListener {
    /**
     * Every step is posted here, so removing its callbacks stops the whole exercise.
     */
    public final Handler handler = new Handler();

    /**
     * The question rows that QuestionDownloadTask stores (4 fields a row) are the song data that
     * PlaybackActivity.loadEchoA to loadEchoC read: one table under two names.
     */
    public static final String[] sectionARows = new String[400];
    /**
     * Each section array holds 400 strings, which at four fields a row is room for 100 rows per
     * section.
     */
    public static final String[] sectionBRows = new String[400];
    public static final String[] sectionCRows = new String[400];
    /**
     * These are final references to the very same array objects as the section rows, so a write
     * through either name is seen under the other.
     */
    public static final String[] songDataA = sectionARows;
    public static final String[] songDataB = sectionBRows;
    public static final String[] songDataC = sectionCRows;

    /**
     * The buffers each recording fills are the ones step 28 analyses, so each pair is one buffer
     * under two names.
     */
    public static final AudioBuffer[] songBuffers0 = new AudioBuffer[1];
    /**
     * Each holder is a one-element array, so the buffer inside can be replaced while the final
     * field, and every alias of it, keeps pointing at the same holder.
     */
    public static final AudioBuffer[] songBuffers1 = new AudioBuffer[1];
    public static final AudioBuffer[] songBuffers2 = new AudioBuffer[1];
    /**
     * Holds the same one-element AudioBuffer array object as songBuffers0, as the next two do for
     * songBuffers1 and songBuffers2; no number is stored under these names.
     */
    public static final AudioBuffer[] RECORDING_DURATION_MS = songBuffers0;
    public static final AudioBuffer[] RECORDING_DURATION_MS_2 = songBuffers1;
    public static final AudioBuffer[] RECORDING_DURATION_MS_3 = songBuffers2;

    /**
     * The part B answer clips are shared with the grade 6 to 8 singing screen; index 192 + n is
     * "n semitones".
     */
    public static final String[] voiceClips = SingG678.audioFileNames;

    /** The staff that notes and markings are drawn on (the screen's root layout). */
    public static RelativeLayout staffLayout;

    /** Tune notes drawn by drawScore, drawScore2 and drawScore3, removed by fadeOutNoteImages. */
    private final ArrayList<View> tuneViews = new ArrayList<>();
    /** Markings drawn for the staged notes, removed by removeFlaggedViews. */
    private final ArrayList<View> markViews = new ArrayList<>();
    /** The cursor and overlay pictures of the review. */
    private ImageView cursorImage;
    /**
     * advanceAnimation sets the overlay, and removeOverlayView sets it back to null, so null means
     * no overlay is on the staff; cursorImage follows the same rule through hideCursor.
     */
    private ImageView overlayImage;
    /** Milliseconds of singing allowed per song and the time the current recording began. */
    private static final int RECORD_SECONDS = 15;
    /**
     * monitorRecording multiplies RECORD_SECONDS by 1000 and compares the result with elapsed
     * milliseconds, so a recording stops 15 000 ms after recordStart unless the recorder reports
     * expiry first. recordStart is set only on a poll that finds recordingTicks negative.
     */
    private long recordStart;
    /** When this screen opened; the full journey's running total (seconds) is ExamConstants.startTimeMillis. */
    private long startTimeMillis;
    /** Set by onPause, so that onResume tells a return from the background from the first resume. */
    private boolean paused;
    /**
     * Kept so that buyOtherGrade can switch tabs; selecting an item goes to the CallbackHandler
     * set in onCreate.
     */
    private BottomNavigationView bottomNav;
    /**
     * The start page, which startExercise hides when it shows the play page.
     */
    private RelativeLayout startPart;
    private TextView sectionText;
    /**
     * The buttons of the result popup, wired in onCreate to restartQuestion and loadNextQuestion.
     */
    private View tryAgainButton;
    private View nextQuesButton;

    /**
     * Shared state of the exercise, read and written by the step classes.
     */
    public AnalyticsTracker mFirebaseAnalytics;
    public Button backButton;
    /**
     * Starts out hidden; a click hides it again and jumps straight to step 25.
     */
    public Button fullButton;
    /**
     * Its click runs startExercise; loadQuestion enables it once all three tunes are built and
     * disables it when building fails or a download is pending.
     */
    public Button sectionButton;
    /**
     * Records the singing and plays recordings back. It is created once in onCreate and stopped in
     * releaseResources, and its recordingExpired flag can end a recording early in
     * monitorRecording.
     */
    public ClapDetector audioHelper;
    /**
     * Accidental views of song 2 in slots 160 to 179; like the other slot views below, attachSlot
     * fills them and detachSlot takes them off the staff.
     */
    public ImageView accidental0;
    public ImageView accidental1;
    public ImageView accidental10;
    public ImageView accidental11;
    public ImageView accidental12;
    public ImageView accidental13;
    public ImageView accidental14;
    public ImageView accidental15;
    public ImageView accidental16;
    public ImageView accidental17;
    public ImageView accidental18;
    public ImageView accidental19;
    public ImageView accidental2;
    public ImageView accidental3;
    public ImageView accidental4;
    public ImageView accidental5;
    public ImageView accidental6;
    public ImageView accidental7;
    public ImageView accidental8;
    public ImageView accidental9;
    /**
     * Accidental views of song 1, slots 100 to 119.
     */
    public ImageView accidentalImage0;
    public ImageView accidentalImage1;
    public ImageView accidentalImage10;
    public ImageView accidentalImage11;
    public ImageView accidentalImage12;
    public ImageView accidentalImage13;
    public ImageView accidentalImage14;
    public ImageView accidentalImage15;
    public ImageView accidentalImage16;
    public ImageView accidentalImage17;
    public ImageView accidentalImage18;
    public ImageView accidentalImage19;
    public ImageView accidentalImage2;
    public ImageView accidentalImage3;
    public ImageView accidentalImage4;
    public ImageView accidentalImage5;
    public ImageView accidentalImage6;
    public ImageView accidentalImage7;
    public ImageView accidentalImage8;
    public ImageView accidentalImage9;
    /**
     * Accidental views of song 0, slots 40 to 59.
     */
    public ImageView accidentalSlot0;
    public ImageView accidentalSlot1;
    public ImageView accidentalSlot10;
    public ImageView accidentalSlot11;
    public ImageView accidentalSlot12;
    public ImageView accidentalSlot13;
    public ImageView accidentalSlot14;
    public ImageView accidentalSlot15;
    public ImageView accidentalSlot16;
    public ImageView accidentalSlot17;
    public ImageView accidentalSlot18;
    public ImageView accidentalSlot19;
    public ImageView accidentalSlot2;
    public ImageView accidentalSlot3;
    public ImageView accidentalSlot4;
    public ImageView accidentalSlot5;
    public ImageView accidentalSlot6;
    public ImageView accidentalSlot7;
    public ImageView accidentalSlot8;
    public ImageView accidentalSlot9;
    /**
     * attachSlot stores slot 136, one of song 2's note heads, in this field; in the same way
     * hintImageB holds slot 126 and hintImageC holds slot 98.
     */
    public ImageView flatVisible2;
    public ImageView hintImageB;
    public ImageView hintImageC;
    /**
     * Ledger-line views: names without a trailing 2 hold song 1's slots 80 to 95 and song 2's
     * slots 156 to 159; names ending in 2 hold song 2's slots 140 to 155 and song 1's slots 96, 97
     * and 99.
     */
    public ImageView ledgerLine0;
    public ImageView ledgerLine02;
    public ImageView ledgerLine1;
    public ImageView ledgerLine10;
    public ImageView ledgerLine102;
    public ImageView ledgerLine11;
    public ImageView ledgerLine110;
    public ImageView ledgerLine112;
    public ImageView ledgerLine12;
    public ImageView ledgerLine122;
    public ImageView ledgerLine13;
    public ImageView ledgerLine132;
    public ImageView ledgerLine14;
    public ImageView ledgerLine142;
    public ImageView ledgerLine15;
    public ImageView ledgerLine152;
    public ImageView ledgerLine16;
    public ImageView ledgerLine162;
    public ImageView ledgerLine17;
    public ImageView ledgerLine172;
    public ImageView ledgerLine18;
    public ImageView ledgerLine19;
    public ImageView ledgerLine192;
    public ImageView ledgerLine2;
    public ImageView ledgerLine22;
    public ImageView ledgerLine3;
    public ImageView ledgerLine32;
    public ImageView ledgerLine4;
    public ImageView ledgerLine42;
    public ImageView ledgerLine5;
    public ImageView ledgerLine6;
    public ImageView ledgerLine62;
    public ImageView ledgerLine7;
    public ImageView ledgerLine72;
    public ImageView ledgerLine8;
    public ImageView ledgerLine82;
    public ImageView ledgerLine9;
    public ImageView ledgerLine92;
    /**
     * Ledger-line views of song 0, slots 20 to 39.
     */
    public ImageView ledgerLineSlot0;
    public ImageView ledgerLineSlot1;
    public ImageView ledgerLineSlot10;
    public ImageView ledgerLineSlot11;
    public ImageView ledgerLineSlot12;
    public ImageView ledgerLineSlot13;
    public ImageView ledgerLineSlot14;
    public ImageView ledgerLineSlot15;
    public ImageView ledgerLineSlot16;
    public ImageView ledgerLineSlot17;
    public ImageView ledgerLineSlot18;
    public ImageView ledgerLineSlot19;
    public ImageView ledgerLineSlot2;
    public ImageView ledgerLineSlot3;
    public ImageView ledgerLineSlot4;
    public ImageView ledgerLineSlot5;
    public ImageView ledgerLineSlot6;
    public ImageView ledgerLineSlot7;
    public ImageView ledgerLineSlot8;
    public ImageView ledgerLineSlot9;
    /**
     * Holds the view of slot 145, one of song 2's ledger lines, as attachSlot stores it.
     */
    public ImageView micImage;
    public ImageView nextQuesIcon;
    /**
     * Note heads of song 1 sit in slots 60 to 79 under the plain names. The names ending in 2,
     * together with hintImageB and flatVisible2, hold song 2's heads in slots 120 to 139.
     */
    public ImageView noteHead0;
    public ImageView noteHead02;
    public ImageView noteHead1;
    public ImageView noteHead10;
    public ImageView noteHead102;
    public ImageView noteHead11;
    public ImageView noteHead110;
    public ImageView noteHead112;
    public ImageView noteHead12;
    public ImageView noteHead122;
    public ImageView noteHead13;
    public ImageView noteHead132;
    public ImageView noteHead14;
    public ImageView noteHead142;
    public ImageView noteHead15;
    public ImageView noteHead152;
    public ImageView noteHead16;
    public ImageView noteHead17;
    public ImageView noteHead172;
    public ImageView noteHead18;
    public ImageView noteHead182;
    public ImageView noteHead19;
    public ImageView noteHead192;
    public ImageView noteHead2;
    public ImageView noteHead22;
    public ImageView noteHead3;
    public ImageView noteHead32;
    public ImageView noteHead4;
    public ImageView noteHead42;
    public ImageView noteHead5;
    public ImageView noteHead52;
    public ImageView noteHead6;
    public ImageView noteHead7;
    public ImageView noteHead72;
    public ImageView noteHead8;
    public ImageView noteHead82;
    public ImageView noteHead9;
    public ImageView noteHead92;
    /**
     * Note-head views of song 0, slots 0 to 19.
     */
    public ImageView noteHeadSlot0;
    public ImageView noteHeadSlot1;
    public ImageView noteHeadSlot10;
    public ImageView noteHeadSlot11;
    public ImageView noteHeadSlot12;
    public ImageView noteHeadSlot13;
    public ImageView noteHeadSlot14;
    public ImageView noteHeadSlot15;
    public ImageView noteHeadSlot16;
    public ImageView noteHeadSlot17;
    public ImageView noteHeadSlot18;
    public ImageView noteHeadSlot19;
    public ImageView noteHeadSlot2;
    public ImageView noteHeadSlot3;
    public ImageView noteHeadSlot4;
    public ImageView noteHeadSlot5;
    public ImageView noteHeadSlot6;
    public ImageView noteHeadSlot7;
    public ImageView noteHeadSlot8;
    public ImageView noteHeadSlot9;
    /**
     * onCreate replaces this 500-element array with the five small star views of the layout, in
     * order.
     */
    public ImageView[] smallStarImages = new ImageView[500];
    /**
     * animationView is the result star, and animationView2 is the playing animation, whose
     * animation monitorRecording clears when a recording stops.
     */
    public LottieAnimationView animationView;
    public LottieAnimationView animationView2;
    /**
     * Separate players let a question clip, a spoken clip and the result sound overlap. playSound
     * uses mediaPlayer, playVoiceClip uses player and playResultSound uses playerThree, and each
     * player is released before it is replaced.
     */
    public MediaPlayer mediaPlayer;
    public MediaPlayer player;
    public MediaPlayer playerThree;
    /**
     * The three tunes, built by loadQuestion and reached through song(). Because they are static,
     * they stay set after the screen closes until the next loadQuestion replaces them.
     */
    public static PlaybackActivity activityOne;
    public static PlaybackActivity activityThree;
    public static PlaybackActivity activityTwo;
    /**
     * These popups are switched by the step classes and the close handlers; while popupLayout is
     * visible, onResume does not reopen the screen.
     */
    public RelativeLayout allDoneLayout;
    public RelativeLayout buyMoreLayout;
    public RelativeLayout haveScore;
    public RelativeLayout notSingParent;
    public RelativeLayout playMain1;
    public RelativeLayout playMain2;
    public RelativeLayout popupLayout;
    public RelativeLayout timeLockLayer;
    /**
     * Both are built from the first tune's tempo and beat unit and differ only in their last
     * constructor argument, 0 or 1.
     */
    public static RhythmTrack activityFour;
    public static RhythmTrack countCue;
    public TableRow endButtonRow;
    public TextView hintText;
    public TextView nextQuesBtnText;
    public TextView sectionDescription;
    public TextView statusText;
    /**
     * Becomes true when a clip starts without error and false when any player reports completion;
     * steps are timed by clip lengths, not by this flag.
     */
    public boolean playing;
    public static float[] songFreqs0 = new float[500];
    public static float[] songFreqs1 = new float[500];
    public static float[] songFreqs2 = new float[500];
    /**
     * In analyzeSong, the number of extra sung notes of song s. It is raised before each write, so
     * extraNoteTargets, extraStepOffsets and toneOffsets fill from index 1.
     */
    public static int[] absoluteFreqErrors = new int[500];
    /**
     * Drawn flags, 1 while the paired slot view is on the staff. attachSlot sets them, and
     * detachSlot clears them and removes a view only when its flag is 1.
     */
    public int accidentalDrawn0;
    public int accidentalDrawn02;
    public int accidentalDrawn03;
    public int accidentalDrawn1;
    public int accidentalDrawn10;
    public int accidentalDrawn102;
    public int accidentalDrawn103;
    public int accidentalDrawn11;
    public int accidentalDrawn110;
    public int accidentalDrawn111;
    public int accidentalDrawn112;
    public int accidentalDrawn113;
    public int accidentalDrawn12;
    public int accidentalDrawn122;
    public int accidentalDrawn123;
    public int accidentalDrawn13;
    public int accidentalDrawn132;
    public int accidentalDrawn133;
    public int accidentalDrawn14;
    public int accidentalDrawn142;
    public int accidentalDrawn143;
    public int accidentalDrawn15;
    public int accidentalDrawn152;
    public int accidentalDrawn153;
    public int accidentalDrawn16;
    public int accidentalDrawn162;
    public int accidentalDrawn163;
    public int accidentalDrawn17;
    public int accidentalDrawn172;
    public int accidentalDrawn173;
    public int accidentalDrawn18;
    public int accidentalDrawn182;
    public int accidentalDrawn183;
    public int accidentalDrawn19;
    public int accidentalDrawn192;
    public int accidentalDrawn193;
    public int accidentalDrawn2;
    public int accidentalDrawn22;
    public int accidentalDrawn23;
    public int accidentalDrawn3;
    public int accidentalDrawn32;
    public int accidentalDrawn33;
    public int accidentalDrawn4;
    public int accidentalDrawn42;
    public int accidentalDrawn43;
    public int accidentalDrawn5;
    public int accidentalDrawn52;
    public int accidentalDrawn53;
    public int accidentalDrawn6;
    public int accidentalDrawn62;
    public int accidentalDrawn63;
    public int accidentalDrawn7;
    public int accidentalDrawn72;
    public int accidentalDrawn73;
    public int accidentalDrawn8;
    public int accidentalDrawn82;
    public int accidentalDrawn83;
    public int accidentalDrawn9;
    public int accidentalDrawn92;
    public int accidentalDrawn93;
    public static int accidentalSpacing;
    /**
     * markStaged resets entry k to 0 each time it draws marking k.
     */
    public static int[] animStep = new int[500];
    public int animStep2;
    /**
     * The left edge of the notes: noteX adds 40 and then 50 per note index to it.
     */
    public static int barStartX;
    public static int[] baseOffsets = new int[500];
    /**
     * The per-song count of notes whose onset is more than half a beat off; analyzeSong keeps it
     * equal to speedDeviations.
     */
    public static int[] beatErrors = new int[500];
    /**
     * Fields of the play record, which analyzeSong fills per song from the key offset, the speed
     * and the first matched note.
     */
    public static int[] bestMatchActualSpeed = new int[500];
    public static int[] bestMatchFirstNoteFreqAdjustment = new int[500];
    public static int[] bestMatchFirstNoteLocation = new int[500];
    public static int[] bestMatchFreqAdjustment = new int[500];
    public static int[] bestMatchGraphicsScaleAdjustment = new int[500];
    public static int[] bestMatchReferencePoint = new int[500];
    public static int[] bestMatchReferencePointFreqAdjustment = new int[500];
    public static int[] bestMatchScaleAdjustment = new int[500];
    public static int[] bestMatchSpeed = new int[500];
    public static int[] bestMatchStartTimeDifference = new int[500];
    public int checkStep;
    /**
     * For song s, entries from index 1 list slightly early or late notes: columnTimes holds the
     * note number counted from 1, and columnErrors holds 1 for late or -1 for early.
     */
    public static int[][] columnErrors = new int[4][500];
    public static int[][] columnTimes = new int[4][500];
    public static int[] convertedFreqs = new int[500];
    public static int[] criticalFailures = new int[500];
    /**
     * The song being played or given feedback on. playSong, showOriginalSong, playVoicePrompt and
     * speakSlidingEnding keep it equal to songIndex.
     */
    public static int currentColumn;
    /**
     * Set to the question number once its tunes are built.
     */
    public static int currentIndex;
    public int currentIndex2;
    /**
     * drawSung sets this to 1 once a song's sung notes are on the staff.
     */
    public static int drawComplete;
    public static int[] drawKinds = new int[500];
    public static int drawLimit;
    public static int[] drawPitches = new int[500];
    /**
     * Staging of markings: markStaged draws entry k only when drawVisible[k] is 1, over note
     * drawPositions[k] (counted from 1), or over rightOffsets[k] if drawPositions[k] is not
     * positive. removeFlaggedViews clears all three arrays.
     */
    public static int[] drawPositions = new int[500];
    public static int[] drawVisible = new int[500];
    /**
     * Upload fields of the first matched note, set by analyzeSong. errorStartTimeDifference is its
     * onset in samples; errorFirstNoteAdjustment is the size and errorFirstNoteAdjustmentType the
     * sign of its error in cents.
     */
    public static int[] errorFirstNoteAdjustment = new int[500];
    public static int[] errorFirstNoteAdjustmentType = new int[500];
    public static int[] errorReferencePointFreqAdjustment = new int[500];
    public static int[] errorSpeed = new int[500];
    public static int[] errorStartTimeDifference = new int[500];
    public static int[] extraNoteCounts = new int[500];
    public static int[][] extraNoteTargets = new int[4][500];
    public static int[][] extraStepOffsets = new int[4][500];
    public static int fadeStep;
    /**
     * A non-zero entry sends reviewSungNotes to the general comment instead of the detailed
     * feedback; loadQuestion clears entries 0 to 2.
     */
    public static int[] feedbackTypes = new int[500];
    public int frameDelay;
    /**
     * For song s, entries from index 1 hold the note number (counted from 1) of each wrong or
     * semitone-off note; pitchTargets holds the semitones that note must move to be right.
     */
    public static int[][] freqTargets = new int[4][500];
    /**
     * The per-song count of wrong or semitone-off notes, which is also the index of the last entry
     * written to freqTargets and pitchTargets.
     */
    public static int[] frequencyDeviations = new int[500];
    public static int impressionCutoff;
    public static int[] impressionScores = new int[500];
    /**
     * One 0-or-1 flag per song, which analyzeSong derives from the matching counts for the play
     * record.
     */
    public static int[] indAbsoluteErrorFreqFound = new int[500];
    public static int[] indAbsoluteErrorTimeFound = new int[500];
    public static int[] indExtraNoteFound = new int[500];
    public static int[] indMissedNoteFound = new int[500];
    public static int[] indSeriousErrorFreqFound = new int[500];
    public static int[] indSeriousErrorTimeFound = new int[500];
    public static int[] indSlidingNoteFound = new int[500];
    public static int[] indSlightErrorFreqFound = new int[500];
    public static int[] indSlightErrorTimeFound = new int[500];
    public int introStep;
    /**
     * A per-song score that goodSongs and playVoiceCue compare with issueThreshold; loadQuestion
     * clears entries 0 to 2.
     */
    public static int[] issueCounts = new int[500];
    public static int issueThreshold;
    /**
     * Picks the spoken overall verdict and the score clip. When ExamConstants.isDebugMode is set,
     * loadNextQuestion passes it on in ExamConstants.screenHeight; loadQuestion resets it to 0.
     */
    public static int journeyScore;
    /**
     * Per-song speed as a percentage of the tune's speed (100 divided by the ratio of sung time to
     * tune time), set by analyzeSong; a value above 100 means the notes came faster than the tune.
     */
    public static int[] keyScales = new int[500];
    /**
     * Indexed by question number, not by song; loadQuestion stores the first tune's quizParamA
     * here.
     */
    public static int[] keySignatures = new int[500];
    /**
     * Ledger-line drawn flags; attachSlot lists which slot each flag belongs to.
     */
    public int ledgerDrawn0;
    public int ledgerDrawn02;
    public int ledgerDrawn1;
    public int ledgerDrawn10;
    public int ledgerDrawn102;
    public int ledgerDrawn11;
    public int ledgerDrawn110;
    public int ledgerDrawn112;
    public int ledgerDrawn12;
    public int ledgerDrawn122;
    public int ledgerDrawn13;
    public int ledgerDrawn132;
    public int ledgerDrawn14;
    public int ledgerDrawn142;
    public int ledgerDrawn15;
    public int ledgerDrawn152;
    public int ledgerDrawn16;
    public int ledgerDrawn162;
    public int ledgerDrawn17;
    public int ledgerDrawn172;
    public int ledgerDrawn18;
    public int ledgerDrawn182;
    public int ledgerDrawn19;
    public int ledgerDrawn192;
    public int ledgerDrawn2;
    public int ledgerDrawn22;
    public int ledgerDrawn3;
    public int ledgerDrawn32;
    public int ledgerDrawn4;
    public int ledgerDrawn42;
    public int ledgerDrawn5;
    public int ledgerDrawn52;
    public int ledgerDrawn6;
    public int ledgerDrawn62;
    public int ledgerDrawn7;
    public int ledgerDrawn72;
    public int ledgerDrawn8;
    public int ledgerDrawn82;
    public int ledgerDrawn9;
    public int ledgerDrawn92;
    public int ledgerLineDrawn0;
    public int ledgerLineDrawn1;
    public int ledgerLineDrawn10;
    public int ledgerLineDrawn11;
    public int ledgerLineDrawn12;
    public int ledgerLineDrawn13;
    public int ledgerLineDrawn14;
    public int ledgerLineDrawn15;
    public int ledgerLineDrawn16;
    public int ledgerLineDrawn17;
    public int ledgerLineDrawn18;
    public int ledgerLineDrawn19;
    public int ledgerLineDrawn2;
    public int ledgerLineDrawn3;
    public int ledgerLineDrawn4;
    public int ledgerLineDrawn5;
    public int ledgerLineDrawn6;
    public int ledgerLineDrawn7;
    public int ledgerLineDrawn8;
    public int ledgerLineDrawn9;
    public static int[] leftOffsets = new int[500];
    /**
     * The number of sung notes per song. analyzeSong compares that many notes, and drawSung draws
     * at most 20 of them.
     */
    public static int[] lineLimits = new int[500];
    public static int[] longCriticalErrorFound = new int[500];
    public static int[] longMissedNoteFound = new int[500];
    public static int loudFrames;
    public static int[] markingState = new int[500];
    public static int medianValue;
    public static int minIndex;
    /**
     * Tune notes of song s that the singing skipped, including those still left when the sung
     * notes ran out.
     */
    public static int[] missedNoteCounts = new int[500];
    public static int noteCount;
    /**
     * Notes per tune: loadQuestion sets these from noteNames, and analyzeSong then overwrites them
     * from pitches.
     */
    public static int[] noteCounts = new int[500];
    /**
     * Key offset per song in semitones (sung minus tune), clamped by analyzeSong to -10 to 10; a
     * non-zero value makes showFeedback report the key first.
     */
    public static int[] noteDeviations = new int[500];
    public int noteDrawn0;
    public int noteDrawn1;
    public int noteDrawn10;
    public int noteDrawn11;
    public int noteDrawn12;
    public int noteDrawn13;
    public int noteDrawn14;
    public int noteDrawn15;
    public int noteDrawn16;
    public int noteDrawn17;
    public int noteDrawn18;
    public int noteDrawn19;
    public int noteDrawn2;
    public int noteDrawn3;
    public int noteDrawn4;
    public int noteDrawn5;
    public int noteDrawn6;
    public int noteDrawn7;
    public int noteDrawn8;
    public int noteDrawn9;
    /**
     * analyzeSong reads entry j of song s as the onset of sung note j in samples at 44 100 per
     * second and compares differences between onsets with the tune's beat positions.
     */
    public static int[][] noteDurations = new int[4][500];
    /**
     * The frequency of sung note j in hundredths of a hertz; analyzeSong divides it by 100 before
     * comparing, and a 0 entry counts as in tune.
     */
    public static int[][] noteFrequencies = new int[4][500];
    public int noteHeadDrawn0;
    public int noteHeadDrawn02;
    public int noteHeadDrawn1;
    public int noteHeadDrawn10;
    public int noteHeadDrawn102;
    public int noteHeadDrawn11;
    public int noteHeadDrawn112;
    public int noteHeadDrawn12;
    public int noteHeadDrawn122;
    public int noteHeadDrawn13;
    public int noteHeadDrawn132;
    public int noteHeadDrawn133;
    public int noteHeadDrawn14;
    public int noteHeadDrawn142;
    public int noteHeadDrawn15;
    public int noteHeadDrawn152;
    public int noteHeadDrawn16;
    public int noteHeadDrawn162;
    public int noteHeadDrawn17;
    public int noteHeadDrawn172;
    public int noteHeadDrawn18;
    public int noteHeadDrawn182;
    public int noteHeadDrawn19;
    public int noteHeadDrawn192;
    public int noteHeadDrawn2;
    public int noteHeadDrawn22;
    public int noteHeadDrawn3;
    public int noteHeadDrawn32;
    public int noteHeadDrawn4;
    public int noteHeadDrawn42;
    public int noteHeadDrawn5;
    public int noteHeadDrawn52;
    public int noteHeadDrawn6;
    public int noteHeadDrawn62;
    public int noteHeadDrawn7;
    public int noteHeadDrawn72;
    public int noteHeadDrawn8;
    public int noteHeadDrawn82;
    public int noteHeadDrawn9;
    public int noteHeadDrawn92;
    /**
     * Sung note j of song s as a semitone number, on the numbering the tunes use, where 57 is 440
     * Hz.
     */
    public static int[][] notePitches = new int[4][500];
    public static int[][] noteScoreDetails = new int[4][500];
    public static int[][] noteStarts = new int[4][500];
    public static int[] overallCriticalFailure = new int[500];
    /**
     * The percentage of tune notes matched in each song.
     */
    public static int[] overallImpressionScore = new int[500];
    public int overlayShown;
    public static int peakCount;
    /**
     * 1 when a song had no missed, extra or wrong notes, no note more than half a beat off and no
     * speed error.
     */
    public static int[] perfectAnswer = new int[500];
    public static int[][] pitchTargets = new int[4][500];
    public int playDelay;
    public int playTimeMin;
    /**
     * The question being played, read from ExamConstants.maxScore in onCreate; questions above 3
     * are downloaded, and questions up to 3 are read from the question pack.
     */
    public static int questionNo;
    public int recordingState;
    /**
     * Entry [s][1] holds the third of song s (1 to 3) with the most pitch and missed-note errors,
     * or 0 when none stands out.
     */
    public static int[][] regionErrors = new int[4][500];
    public static int[] rightOffsets = new int[500];
    public static int sampleCount;
    public static int scanPos;
    public static int scoreSheetShown;
    /**
     * Tune lengths as the download leaves them; loadQuestion copies them into songLengthA to
     * songLengthC before building the tunes.
     */
    public static int sectionACount;
    public static int sectionBCount;
    public static int sectionCCount;
    /**
     * 0 or 1; it picks which of the two overlay pictures advanceAnimation shows.
     */
    public int sideIndex;
    public static int silenceCount;
    /**
     * Minus the key offset of each song; the same value is sent as
     * bestMatchGraphicsScaleAdjustment.
     */
    public static int[] sliceTargets = new int[500];
    /**
     * Matched notes that are more than 25 and at most 50 cents off; any non-zero count picks clip
     * 66 in reportMinorFrequencyIssue.
     */
    public static int[] slightDeviations = new int[500];
    public static int[] songAux0 = new int[500];
    public static int[] songAux1 = new int[500];
    public static int[] songAux2 = new int[500];
    public static int songCount0;
    public static int songCount1;
    public static int songCount2;
    /**
     * The song being played or given feedback on, 0 to 2; it indexes the per-song arrays and the
     * recording paths in playUserRecording.
     */
    public static int songIndex;
    public static int songLengthA;
    public static int songLengthB;
    public static int songLengthC;
    public static int[] songMaxValues0 = new int[500];
    public static int[] songMaxValues1 = new int[500];
    public static int[] songMaxValues2 = new int[500];
    public static int[] songPowers0 = new int[500];
    public static int[] songPowers1 = new int[500];
    public static int[] songPowers2 = new int[500];
    public static int[] songTimes0 = new int[500];
    public static int[] songTimes1 = new int[500];
    public static int[] songTimes2 = new int[500];
    /**
     * The per-song count of notes more than half a beat off; stepOffsets lists their note numbers
     * from index 1.
     */
    public static int[] speedDeviations = new int[500];
    /**
     * 1 when a song's keyScales value falls outside speedLowerBound to speedUpperBound; the value
     * picks the speed comment.
     */
    public static int[] speedErrors = new int[500];
    public static int speedLowerBound;
    public static int speedUpperBound;
    /**
     * The count of notes between a quarter and half a beat off; their note numbers and directions
     * fill columnTimes and columnErrors from index 1.
     */
    public static int[] startTimeFlags = new int[500];
    public static int[][] stepOffsets = new int[4][500];
    /**
     * The first tune's tempo, copied by loadQuestion.
     */
    public static int tempoValue;
    public static int[] timingDeviations = new int[500];
    public static int[][] toneOffsets = new int[4][500];
    /**
     * Tail bounds set by analyzeSong. totalMissedNoteStart is the first tune note (counted from 1)
     * left unsung when the sung notes ran out, and totalExtraNoteStart is the first leftover sung
     * note, each 0 when there is none; the End fields hold the tune and sung note counts.
     */
    public static int[] totalExtraNoteEnd = new int[500];
    public static int[] totalExtraNoteStart = new int[500];
    public static int[] totalMissedNoteEnd = new int[500];
    public static int[] totalMissedNoteStart = new int[500];
    /**
     * The number of tune notes matched in each song.
     */
    public static int[] userPerformance = new int[500];
    /**
     * The poll counter of the running recording. A negative value tells monitorRecording to
     * restart the recording clock on its next poll, and monitorRecording sets -1 after each stop.
     */
    public static long recordingTicks;

    /* ---------------------------------------------
    *  LIFECYCLE
    * --------------------------------------------- */

    /**
     * Looks up the views, fills the note tables and loads the question picked in SelectQuestion
     * (ExamConstants.maxScore). The exercise itself starts from the start button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo);

        bottomNav = findViewById(R.id.bottom_menu);
        // With the tint cleared, the menu icons show their own colours.
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(18, this));

        // staffLayout is static, so each new screen overwrites it here, and every put, removeView
        // and detachSlot call works on this root view.
        staffLayout = findViewById(R.id.root);
        startPart = findViewById(R.id.startPart);
        sectionText = findViewById(R.id.section_text);
        sectionDescription = findViewById(R.id.section_description);
        sectionButton = findViewById(R.id.section_start_button);
        backButton = findViewById(R.id.back_button);
        playMain1 = findViewById(R.id.play_main_1);
        playMain2 = findViewById(R.id.play_main_2);
        statusText = findViewById(R.id.instruction);
        notSingParent = findViewById(R.id.not_sing_parent);
        popupLayout = findViewById(R.id.result_parent);
        endButtonRow = findViewById(R.id.end_button_row);
        tryAgainButton = findViewById(R.id.try_again_btn);
        nextQuesButton = findViewById(R.id.next_ques_btn);
        nextQuesIcon = findViewById(R.id.next_ques_icon);
        nextQuesBtnText = findViewById(R.id.next_ques_btn_text);
        haveScore = findViewById(R.id.have_score);
        animationView = findViewById(R.id.result_star);
        hintText = findViewById(R.id.result_score_text);
        timeLockLayer = findViewById(R.id.time_lock_parent);
        buyMoreLayout = findViewById(R.id.buy_more_parent);
        allDoneLayout = findViewById(R.id.all_done_popup_box);
        animationView2 = findViewById(R.id.play_music_anim);
        fullButton = findViewById(R.id.fullBtn);
        fullButton.setVisibility(View.GONE);
        // The 500-slot array is swapped for exactly the five star views of the layout, in order 01
        // to 05.
        smallStarImages = new ImageView[] {findViewById(R.id.star_01_small), findViewById(R.id.star_02_small),
                findViewById(R.id.star_03_small), findViewById(R.id.star_04_small), findViewById(R.id.star_05_small)};

        sectionText.setText(getString(R.string.echo_section));
        sectionDescription.setText(getString(R.string.echo_description_01));
        // The time lock's words and picture, in the text language.
        ScaledActivity.setTimeLockWords(this);
        mFirebaseAnalytics = AnalyticsTracker.getInstance(this);
        audioHelper = new ClapDetector();
        // A tap does nothing useful until loadQuestion has built the tunes and enabled this
        // button.
        sectionButton.setOnClickListener(v -> startExercise());
        fullButton.setOnClickListener(v -> {
            // The full-screen button ends the review: step 25 goes on to the stars and the upload.
            fullButton.setVisibility(View.GONE);
            // The step is posted rather than called, so step 25 runs after this click has
            // returned, on the same handler as every other step.
            handler.postDelayed(new EchoStepRunner(this, 25), 0);
        });
        tryAgainButton.setOnClickListener(v -> restartQuestion());
        nextQuesButton.setOnClickListener(v -> loadNextQuestion());

        // A score this high or higher counts as a well sung song; at most three staged notes are
        // marked at once; a tempo between 80% and 120% of the tune's is accepted.
        issueThreshold = 30;
        drawLimit = 3;
        speedLowerBound = 80;
        speedUpperBound = 120;
        frameDelay = 40;
        accidentalSpacing = 12;

        // The question number arrives in ExamConstants.maxScore; outside debug mode,
        // loadNextQuestion writes questionNo + 1 there before it opens the next Echo.
        questionNo = ExamConstants.maxScore;
        ExamConstants.lastPlayedIndex = questionNo;
        currentIndex2 = ExamConstants.totalQuestions;
        // scoreSheetShown is static, so a 1 left by an earlier screen would stop drawScoreSheet
        // from drawing the staff on this new layout.
        scoreSheetShown = 0;
        // The start of this screen's timer, used by computePlayTime and by the seconds
        // loadNextQuestion adds up.
        startTimeMillis = System.currentTimeMillis();
        // For questions 1 to 3 this builds the tunes synchronously, so they exist before onCreate
        // returns.
        loadQuestion();
    }

    /**
     * Stops every player, the recorder and all pending steps before the screen is left.
     */
    public void releaseResources() {
        // Pending steps are dropped first, so none of them runs against a player released below.
        handler.removeCallbacksAndMessages(null);
        // A released MediaPlayer frees its native resources and cannot be played again.
        for (MediaPlayer p : new MediaPlayer[] {player, mediaPlayer, playerThree}) {
            if (p != null) {
                p.release();
            }
        }
        // With the fields set to null, clipGap falls back to the bare 200 ms, and openClip does
        // not release these players a second time.
        player = null;
        mediaPlayer = null;
        playerThree = null;
        if (audioHelper != null) {
            audioHelper.stopRecording();
            audioHelper.stopPlayer();
        }
    }

    @Override
    public void onDestroy() {
        // Sound and pending steps stop before the activity goes.
        releaseResources();
        super.onDestroy();
    }

    /**
     * Back from a pause with no result on screen: the question opens again, so that its start
     * counts the playing time again, as Feature's onResume does.
     */
    @Override
    public void onResume() {
        // The screen reopens only after a pause and only when no result popup is up; with the
        // popup showing, the user keeps the result and its buttons.
        if (paused && popupLayout.getVisibility() == View.GONE) {
            releaseResources();
            // The new Echo runs onCreate again and reads ExamConstants.maxScore once more, so the
            // same question loads from its start.
            startActivity(new Intent(this, Echo.class));
            // A zero transition keeps the restart from showing as a screen change.
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }

    /** The screen leaves the foreground: the seconds played count, as Feature's onPause counts them. */
    @Override
    public void onPause() {
        super.onPause();
        // Playing time is counted on every pause, whatever onResume does afterwards.
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        paused = true;
    }

    /**
     * Every voice clip reports here; only the playing flag follows it, the steps are timed by
     * the clip durations.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // All three players report here, so playing drops to false as soon as any of their clips
        // ends.
        playing = false;
    }

    /* ---------------------------------------------
    *  QUESTION
    * --------------------------------------------- */

    /**
     * Gets the three tunes of the question: questions above 3 are downloaded into sectionARows
     * to sectionCRows, the first three come from the question pack. Each tune is then built into
     * a PlaybackActivity, together with the count-in and the starting chord.
     */
    private void loadQuestion() {
        // These counters are static and outlive the screen, so the previous question's values are
        // cleared before the new tunes load.
        songIndex = 0;
        currentColumn = 0;
        journeyScore = 0;
        introStep = 0;
        // Only the first three entries are used, one per song.
        for (int i = 0; i < 3; i++) {
            feedbackTypes[i] = 0;
            issueCounts[i] = 0;
        }
        // The tunes are built on the main thread: at once from the question pack, or once the
        // download of a question above 3, which runs on a thread of its own, has come.
        Runnable build = () -> {
            try {
                if (questionNo > 3) {
                    // The counts arrive under the download's names; PlaybackActivity reads these.
                    songLengthA = sectionACount;
                    songLengthB = sectionBCount;
                    songLengthC = sectionCCount;
                    // One PlaybackActivity per song, numbered 0 to 2 like the song index used
                    // everywhere else.
                    activityOne = new PlaybackActivity(0, this, "PartB");
                    activityTwo = new PlaybackActivity(1, this, "PartB");
                    activityThree = new PlaybackActivity(2, this, "PartB");
                } else {
                    // If currentLabel were "G1" and the question 2, this gives the database
                    // "ABRSMG1B.sql" and the tables "ABRSMG1B0020" to "ABRSMG1B0022". The "B00"
                    // prefix gives one digit for the question, and this branch sees only question
                    // numbers up to 3.
                    String dbName = "ABRSM" + ExamConstants.currentLabel + "B.sql";
                    String table = "ABRSM" + ExamConstants.currentLabel + "B00" + questionNo;
                    activityOne = new PlaybackActivity(this, dbName, table + "0");
                    activityTwo = new PlaybackActivity(this, dbName, table + "1");
                    activityThree = new PlaybackActivity(this, dbName, table + "2");
                }
                // tempoValue, the count-in track and the cue track all use the first tune's tempo,
                // for all three songs.
                tempoValue = activityOne.tempo;
                // Two rhythm tracks with the same tempo and beat unit, told apart by the last
                // argument.
                activityFour = new RhythmTrack(activityOne.tempo, activityOne.beatUnit, 0);
                countCue = new RhythmTrack(activityOne.tempo, activityOne.beatUnit, 1);
                // These counts come from noteNames; analyzeSong later overwrites them with the
                // lengths of pitches.
                noteCounts[0] = activityOne.noteNames.length;
                noteCounts[1] = activityTwo.noteNames.length;
                noteCounts[2] = activityThree.noteNames.length;
                keySignatures[questionNo] = activityOne.quizParamA;
                currentIndex = questionNo;
                // Start is enabled only after all three tunes and both tracks are built; an
                // exception on the way skips this and lands in the catch.
                sectionButton.setEnabled(true);
            } catch (Exception e) {
                System.out.println("!!! Echo loadQuestion: " + e);
                statusText.setText(getString(R.string.echo_description_01));
                // The failure is only printed; the start page stays up with Start disabled.
                sectionButton.setEnabled(false);
            }
        };
        if (questionNo > 3) {
            ExamConstants.examGrade = 2;
            // Start waits for the tunes.
            sectionButton.setEnabled(false);
            new Thread(() -> {
                // Runs on a worker thread. Any result other than 1, including null, leads to
                // exactly one more try.
                Integer result = new QuestionDownloadTask().downloadQuestion();
                if (result == null || result != 1) {
                    result = new QuestionDownloadTask().downloadQuestion();
                }
                // A screen left while it downloads builds nothing over the question opened after it.
                if (result != null && result == 1 && !isFinishing()) {
                    // The handler was created with the activity on the main thread, so the build,
                    // which touches views, runs there. If both tries fail, nothing is posted and
                    // Start stays disabled.
                    handler.post(build);
                }
            }).start();
        } else {
            // Questions 1 to 3 are built at once, on the calling thread.
            build.run();
        }
    }

    /**
     * Start button: swaps the start page for the play page and plays the starting chord (EchoTask 10), which leads
     * through the spoken question and the starting note to the first tune.
     */
    private void startExercise() {
        // Free play is limited: while the time lock is on, the lock popup is shown instead.
        if (LocalDataHelper.isTimeLocked(this)) {
            timeLockLayer.setVisibility(View.VISIBLE);
            // Step 5 then either keeps the lock popup ticking through offerTimeLockBuy or starts
            // the question through offerTimeLockLater.
            handler.postDelayed(new EchoFeedbackTask(this, 5), 0);
            return;
        }
        // Start is made unclickable, so a second tap cannot queue a second run of steps.
        sectionButton.setClickable(false);
        startPart.setVisibility(View.GONE);
        findViewById(R.id.play_parent).setVisibility(View.VISIBLE);
        playMain1.setVisibility(View.VISIBLE);
        playMain2.setVisibility(View.GONE);
        popupLayout.setVisibility(View.GONE);
        statusText.setText(getString(R.string.echo_startnote));
        // The staff is drawn before anything plays; drawScoreSheet returns at once if the staff is
        // already up.
        drawScoreSheet();
        // The starting chord step begins half a second after the page switch.
        handler.postDelayed(new EchoTask(this, 10), 500);
    }

    /**
     * Try again: the same question from the start.
     */
    private void restartQuestion() {
        // Players and queued steps go first, so nothing from the old run draws or speaks over the
        // new one.
        releaseResources();
        removeFlaggedViews();
        // This also removes the staff and resets scoreSheetShown, so startExercise draws a fresh
        // staff.
        fadeOutNoteImages();
        // All 180 user-note slots of the three songs are emptied; detachSlot does nothing for
        // slots that are not drawn.
        for (int k = 0; k < 180; k++) {
            detachSlot(k);
        }
        // loadQuestion resets the counters and rebuilds the tunes. For questions above 3 the build
        // arrives later from the download thread, while startExercise runs straight away.
        loadQuestion();
        startExercise();
    }

    /**
     * Opens the next question, or the question list when the last one was played; in the full
     * journey, part C (Change), with this part's score kept as part B's.
     */
    public void loadNextQuestion() {
        releaseResources();
        // When ExamConstants.isDebugMode is set, the score goes on in ExamConstants.screenHeight
        // and this screen's whole seconds are added to ExamConstants.startTimeMillis; 95 400 ms
        // adds 95.
        if (ExamConstants.isDebugMode) {
            ExamConstants.screenHeight = journeyScore;
            ExamConstants.startTimeMillis += (System.currentTimeMillis() - startTimeMillis) / 1000L;
        } else ExamConstants.maxScore = questionNo + 1;
        // Change opens in debug mode, the question list opens after question 48 or higher, and
        // otherwise a new Echo opens: after question 47, maxScore becomes 48 and Echo plays
        // question 48.
        Intent intent = new Intent(this, ExamConstants.isDebugMode ? Change.class : questionNo >= 48 ? SelectQuestion.class : Echo.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * After the review of a question that is not part of the full journey.
     */
    public void showNextQuestion() {
        // The result popup and its button row appear; the buttons call restartQuestion and
        // loadNextQuestion.
        popupLayout.setVisibility(View.VISIBLE);
        endButtonRow.setVisibility(View.VISIBLE);
    }

    /**
     * By-section mode: shows the result with its buttons (EchoTask2 step 3).
     */
    public static void showTutorialPrompt(Echo echo) {
        echo.showNextQuestion();
    }

    /**
     * Minutes played so far in this screen, sent with the play record.
     */
    public void computePlayTime() {
        // Integer division rounds down: 150 000 ms gives 2 minutes, and anything under 60 000 ms
        // gives 0.
        playTimeMin = (int) ((System.currentTimeMillis() - startTimeMillis) / 60000L);
    }

    /* ---------------------------------------------
    *  SOUND
    * --------------------------------------------- */

    /**
     * Opens one clip of the voice pack into a new player that is prepared and started; the caller
     * reads its duration to time the next step.
     */
    private MediaPlayer openClip(MediaPlayer old, String path) {
        // The old player is released before it is replaced, so no player is left running without a
        // reference.
        if (old != null) {
            old.release();
        }
        MediaPlayer p = new MediaPlayer();
        // The music stream is used, so the media volume controls these clips.
        p.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // The clip is read at the given path from the asset source held in
            // ExamConstants.interstitialAd.
            AssetFileDescriptor afd = ExamConstants.interstitialAd.getAssetFileDescriptor(path);
            p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare is synchronous, so the duration is known when the caller reads it right
            // after this method returns.
            p.prepare();
            p.start();
            // The descriptor belongs to this method, which closes it once setDataSource and
            // prepare have used it.
            afd.close();
            // playing turns true only when every step above has succeeded.
            playing = true;
        } catch (Exception e) {
            // On failure the message is printed and the unstarted player is still returned, so the
            // field is replaced either way.
            System.out.println("!!! MediaPlayer Exception: " + e + ", fileLink: " + path);
        }
        // Every clip opened here reports its end to onCompletion.
        p.setOnCompletionListener(this);
        return p;
    }

    /** A spoken clip of the review, on player. */
    public void playVoiceClip(String name) {
        // Each call releases and replaces the previous spoken clip, so two clips never play at
        // once on this player.
        player = openClip(player, ExamConstants.voiceRootPath + name);
    }

    /** Same player as playVoiceClip: the review clips of the prompt and feedback steps. */
    public void playClip(String name) {
        playVoiceClip(name);
    }

    /** A question clip, on mediaPlayer. */
    public void playSound(String name) {
        // This player is separate from player, so a question clip does not cut off a spoken clip.
        mediaPlayer = openClip(mediaPlayer, ExamConstants.voiceRootPath + name);
    }

    /** The star result sound, on playerThree. */
    public void playResultSound(int rawId) {
        if (playerThree != null) {
            playerThree.release();
        }
        // MediaPlayer.create returns a prepared player, or null when the resource cannot be
        // opened; the null case is skipped.
        playerThree = MediaPlayer.create(this, rawId);
        if (playerThree != null) {
            playerThree.setOnCompletionListener(this);
            playerThree.start();
        }
    }

    /** Duration of the clip on player plus the 200 ms gap the steps leave between clips. */
    private int clipGap() {
        // An 1800 ms clip gives 2000 ms; with no player, the gap alone gives 200 ms.
        return (player == null ? 0 : player.getDuration()) + 200;
    }

    /** Plays review clip n and posts next once it has finished. */
    private void speak(int n, Runnable next) {
        playVoiceClip(voiceClips[n]);
        // The next step is timed from the clip's length when it starts, not from onCompletion; a
        // clip that failed to open still posts next.
        handler.postDelayed(next, clipGap());
    }

    /* ---------------------------------------------
    *  TUNES AND RECORDINGS
    * --------------------------------------------- */

    /** The tune of song s. */
    private static PlaybackActivity song(int s) {
        // Any s other than 0 or 1 gives the third tune.
        return s == 0 ? activityOne : (s == 1 ? activityTwo : activityThree);
    }

    /**
     * Plays tune s and, once it has ended, starts the recording through EchoTask2 step 4, 13 or
     * 20 (CueStep 13, 14 or 15).
     */
    private void playSong(int s, int recordStep) {
        // songIndex and currentColumn both move to s, which the recording and feedback steps then
        // read.
        songIndex = s;
        currentColumn = s;
        statusText.setText(getString(R.string.echo_description_01));
        // The tune plays on its own thread, so the handler keeps running while it sounds.
        song(s).createPlaybackThread().start();
        // The recording step is posted half a second after the tune's own length: a 7500 ms tune
        // posts it after 8000 ms.
        handler.postDelayed(new EchoTask2(this, recordStep), song(s).getDurationMillis() + 500);
    }

    /** Step 24, after the count-in: the first tune. */
    public void playSongOne() {
        playSong(0, 4);
    }

    public void playSongTwo() {
        playSong(1, 13);
    }

    public void playSongThree() {
        playSong(2, 20);
    }

    /**
     * Polls recording s every 100 ms (the poll step) until the singing time is up or the
     * recorder expired, then stops it and posts the step that follows.
     */
    private void monitorRecording(int pollStep, int doneStep) {
        // A negative counter marks the first poll of a recording, so the clock starts here rather
        // than when the recorder began.
        if (recordingTicks < 0) {
            recordingTicks = 0;
            recordStart = System.currentTimeMillis();
        }
        recordingTicks++;
        // Either the recorder's own expiry or 15 000 ms since recordStart ends the recording; at
        // 100 ms per poll that is about 150 polls.
        boolean expired = audioHelper.recordingExpired
                || System.currentTimeMillis() - recordStart >= RECORD_SECONDS * 1000L;
        if (!expired) {
            handler.postDelayed(new EchoTask2(this, pollStep), 100);
            return;
        }
        // Stopping the recorder, resetting the state and clearing the animation all happen before
        // the done step, so the next stage starts with the recorder idle.
        audioHelper.stopRecording();
        recordingState = 0;
        // -1 makes the next recording restart its clock on its first poll.
        recordingTicks = -1L;
        animationView2.clearAnimation();
        handler.postDelayed(new EchoTask2(this, doneStep), 300);
    }

    public void monitorRecordingPart1() {
        // Song 0 polls through step 9 and finishes with step 11; songs 1 and 2 use steps 17 and
        // 18, and 25 and 26.
        monitorRecording(9, 11);
    }

    public void monitorRecordingPart2() {
        monitorRecording(17, 18);
    }

    public void monitorRecordingPart3() {
        monitorRecording(25, 26);
    }

    /** After recording 1: the second tune. */
    public static void continuePart1(Echo echo) {
        echo.handler.postDelayed(new EchoTask2(echo, 12), 500);
    }

    /** After recording 2: the third tune. */
    public static void continuePart2(Echo echo) {
        echo.handler.postDelayed(new EchoTask2(echo, 19), 500);
    }

    /** After recording 3: the analysis (step 27 runs step 28 on its own thread). */
    public static void continuePart3(Echo echo) {
        // The instruction is cleared while the three recordings are analysed.
        echo.statusText.setText("");
        echo.handler.postDelayed(new EchoTask2(echo, 27), 500);
    }

    /** CueStep 16: the spoken part goes on once a recording has been handled. */
    public static void proceedAfterRecording(Echo echo) {
        // speakSlidingEnding clears every pending step, so this call ends whatever chain led here.
        echo.speakSlidingEnding();
    }

    /**
     * Step 12: the singing prompt of the first tune, then the count-in (CueStep 12).
     */
    public void startSingingPrompt() {
        statusText.setText(getString(R.string.sing_playcount));
        // CueStep wraps runner step 12 with cue 12 and is posted without delay.
        handler.postDelayed(new CueStep(new EchoStepRunner(this, 12), 12), 0);
    }

    /**
     * Review of song songIndex: plays back what the user sang (EchoPromptTask 15 to 17), then
     * draws it (EchoPromptTask 18).
     */
    public void playUserRecording() {
        // songIndex indexes this array, so it must be 0 to 2 here.
        String[] paths = {WaveAnalyzer.getRecWavePath(), WaveAnalyzer.getRecWave1Path(), WaveAnalyzer.getRecWave2Path()};
        audioHelper.looping = false;
        audioHelper.playAudio(this, paths[songIndex]);
        // The length is 0 when no player started. MediaPlayer reports -1 when it knows no
        // duration, and the max below turns that into 0.
        int length = audioHelper.player != null ? audioHelper.player.getDuration() : 0;
        // The drawing step comes half a second after the recording has played back.
        handler.postDelayed(new EchoPromptTask(this, 18), Math.max(length, 0) + 500);
    }

    /**
     * Review of song songIndex: shows the review page and plays and draws the tune
     * (EchoPromptTask 14).
     */
    public void showOriginalSong() {
        playMain1.setVisibility(View.GONE);
        playMain2.setVisibility(View.VISIBLE);
        // The previous song's markings are cleared before this tune is played and drawn.
        currentColumn = songIndex;
        removeFlaggedViews();
        handler.postDelayed(new EchoPromptTask(this, 14), 500);
    }

    /* ---------------------------------------------
    *  TIME LOCK
    * --------------------------------------------- */

    /**
     * The lock popup stays up with the waiting time left, and EchoFeedbackTask step 5 ticks it
     * again in one second, as Feature's refreshTimeLockCountdown does.
     */
    public static void offerTimeLockBuy(Echo echo) {
        echo.timeLockLayer.setVisibility(View.VISIBLE);
        ScaledActivity.showWaitLeft(echo);
        // Reposting each second keeps the countdown running until step 5 starts the question
        // through offerTimeLockLater, or releaseResources clears the handler.
        echo.handler.postDelayed(new EchoFeedbackTask(echo, 5), 1000L);
    }

    /**
     * The wait is over (EchoFeedbackTask step 5): the question starts, as Start would have
     * started it.
     */
    public static void offerTimeLockLater(Echo echo) {
        // startExercise checks the lock again, so if the lock is still on it shows the popup
        // instead.
        echo.startExercise();
    }

    /* ---------------------------------------------
    *  BUTTONS (the layout's onClick)
    * --------------------------------------------- */

    /**
     * Back, on the start page and while playing: the question list. The seconds played so far
     * count against the free playing time, as Feature's returnMenu counts them.
     */
    public void returnMenu(View view) {
        // Playing time is counted before the screen is left.
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        releaseResources();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /** The time lock's Later (the layout's onClick): the question list. */
    public void timelockLater(View view) {
        returnMenu(view);
    }

    /** The time lock's Buy: the store opens, as the buy-more popup's does. */
    public void timelockBuy(View view) {
        buyMoreBuy(view);
    }

    /** The buy-more popup's Buy: the store opens. */
    public void buyMoreBuy(View view) {
        releaseResources();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        buyMoreLayout.setVisibility(View.GONE);
    }

    public void allDoneClose(View view) {
        allDoneLayout.setVisibility(View.GONE);
    }

    /** The all-done popup's other-grade button: the profile tab. */
    public void buyOtherGrade(View view) {
        // isAudioEnabled is set before the tab changes.
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    /* ---------------------------------------------
    *  STAFF DRAWING
    * --------------------------------------------- */

    /** Design y of the bottom staff line and the half-step between line and space. */
    private static final int STAFF_BOTTOM = 560, STEP_Y = 10;
    /** Diatonic step within the octave and whether a sharp is needed, per semitone. */
    private static final int[] STEP_OF = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};
    /**
     * Indexed by pitch % 12 from C: C#, D#, F#, G# and A# take a sharp, and STEP_OF puts each on
     * the same line or space as the note below it.
     */
    private static final boolean[] SHARP_OF = {false, true, false, true, false, false, true, false, true, false, true, false};

    /** Design y of a pitch (57 = A above middle C, as the pitch tables count) on the treble staff. */
    private static int pitchY(int pitch) {
        // E above middle C (52) sits on the bottom line.
        int steps = (pitch / 12) * 7 + STEP_OF[pitch % 12] - ((52 / 12) * 7 + STEP_OF[52 % 12]);
        // Pitch 60 is 35 steps and 52 is 30, so 5 steps up gives y 510. Pitch 48 is 2 steps down,
        // giving y 580, and a sharp pitch such as 61 gets the same y as 60.
        return STAFF_BOTTOM - steps * STEP_Y;
    }

    /** Design x of note i of a tune. */
    private static int noteX(int i) {
        // Note 0 sits at barStartX + 40 and note 19, the last one drawn, at barStartX + 990.
        return barStartX + 40 + i * 50;
    }

    /** Adds a picture to the staff at design (x, y). */
    private ImageView put(int drawable, int x, int y) {
        // Coordinates are design units for createOnTopImage. The view goes on top of the staff and
        // is returned so the caller can track it for removal.
        ImageView v = ScaledActivity.createOnTopImage(getApplicationContext(), drawable, x, y);
        staffLayout.addView(v);
        return v;
    }

    /**
     * Draws the five staff lines and the clef once per question.
     */
    public void drawScoreSheet() {
        // The flag keeps lines and clef from being stacked twice; fadeOutNoteImages clears it
        // along with the views.
        if (scoreSheetShown == 1) {
            return;
        }
        scoreSheetShown = 1;
        // The lines sit at y 560, 540, 520, 500 and 480, two half-steps apart, with the spaces
        // between them.
        for (int line = 0; line < 5; line++) {
            tuneViews.add(put(R.drawable.scoreline, 386, STAFF_BOTTOM - line * 2 * STEP_Y));
        }
        // The clef is placed at y 530, between the second and third lines.
        tuneViews.add(put(R.drawable.treble, 60, STAFF_BOTTOM - 3 * STEP_Y));
    }

    /** Draws the notes of tune s on the staff. */
    private void drawTune(int s) {
        // The staff is redrawn first if needed, since a tune may be drawn after fadeOutNoteImages
        // has removed it.
        drawScoreSheet();
        PlaybackActivity tune = song(s);
        // At most 20 notes fit, since noteX reaches barStartX + 990 at the twentieth.
        for (int i = 0; i < tune.pitches.length && i < 20; i++) {
            int y = pitchY(tune.pitches[i]);
            tuneViews.add(put(R.drawable.note410, noteX(i), y));
            if (SHARP_OF[tune.pitches[i] % 12]) {
                tuneViews.add(put(R.drawable.signsharp1, noteX(i) - 22, y));
            }
            // A ledger line is drawn only for y above 570 or below 470. D at 570 and G at 470 sit
            // next to the staff and need none, while middle C at 580 and the A at 460 get one.
            if (y > STAFF_BOTTOM + STEP_Y || y < STAFF_BOTTOM - 9 * STEP_Y) {
                tuneViews.add(put(R.drawable.noteline2, noteX(i), y));
            }
        }
    }

    public void drawScore() {
        drawTune(0);
    }

    public void drawScore2() {
        drawTune(1);
    }

    public void drawScore3() {
        drawTune(2);
    }

    /** Removes the drawn tunes and the staff (EchoTask2 step 2). */
    public void fadeOutNoteImages() {
        // The staff lines and clef are in this list too, so the staff is removed with the notes.
        for (View v : tuneViews) {
            staffLayout.removeView(v);
        }
        tuneViews.clear();
        scoreSheetShown = 0;
    }

    /**
     * Draws the notes sung for song s into its 60 slots, moved by adjust semitones (the key
     * difference found by analyzeSong, so a song sung in another key is shown in the tune's key).
     */
    private void drawSung(int s, int adjust) {
        // The song's old views go first: attachSlot overwrites the slot field, so a view left on
        // the staff would lose its only reference.
        removeSung(s);
        // Both the sung count and the 20 slots per kind bound the loop.
        for (int i = 0; i < lineLimits[s] && i < 20; i++) {
            int pitch = notePitches[s][i] + adjust;
            // Negative pitches are skipped, because % on a negative int gives a negative index
            // into STEP_OF and SHARP_OF.
            if (pitch < 0) {
                continue;
            }
            int y = pitchY(pitch);
            // For note i of song s, the head goes in slot s*60+i, the ledger line in s*60+20+i and
            // the sharp in s*60+40+i; note 3 of song 1 uses 63, 83 and 103.
            attachSlot(s * 60 + i, put(R.drawable.usersingingnote410, noteX(i), y));
            if (y > STAFF_BOTTOM + STEP_Y || y < STAFF_BOTTOM - 9 * STEP_Y) {
                attachSlot(s * 60 + 20 + i, put(R.drawable.usersingingnoteline1, noteX(i), y));
            }
            if (SHARP_OF[pitch % 12]) {
                attachSlot(s * 60 + 40 + i, put(R.drawable.usersingingsharp1, noteX(i) - 22, y));
            }
        }
        drawComplete = 1;
    }

    /** Removes the sung notes of song s. */
    private void removeSung(int s) {
        // Covers slots s*60 to s*60+59; detachSlot passes over the ones not drawn.
        for (int k = s * 60; k < s * 60 + 60; k++) {
            detachSlot(k);
        }
    }

    public void drawNotes(int adjust) {
        drawSung(0, adjust);
    }

    public void drawNotes2(int adjust) {
        drawSung(1, adjust);
    }

    public void drawNotes3(int adjust) {
        drawSung(2, adjust);
    }

    /** Song 1 moved to the adjusted key (EchoTask MOVE_USER_SCORES). */
    public void drawScore(int adjust) {
        // Unlike drawScore(), which draws tune 0, this overload draws the sung notes of song 1.
        drawSung(1, adjust);
    }

    /** Song 2 moved to the adjusted key. */
    public void drawThirdScore(int adjust) {
        drawSung(2, adjust);
    }

    public void clearScoreViews() {
        // Removes song 0's sung notes; removeTrailSprites and hideOverlayImages do the same for
        // songs 1 and 2.
        removeSung(0);
    }

    public void removeTrailSprites() {
        removeSung(1);
    }

    public void hideOverlayImages() {
        removeSung(2);
    }

    /**
     * Marks staged note k: a marking over the note at the position drawPositions (or, for the
     * timing steps, rightOffsets) holds, when drawVisible says so.
     */
    private void markStaged(int k, int drawable) {
        if (drawVisible[k] != 1) {
            return;
        }
        // drawPositions[k] = 3 puts the mark over note index 2; when both values are 0 or less,
        // the mark goes over note 0.
        int position = drawPositions[k] > 0 ? drawPositions[k] : rightOffsets[k];
        // The mark sits at y 440, twelve half-steps above the bottom line and so above the staff.
        ImageView v = put(drawable, noteX(Math.max(position - 1, 0)), STAFF_BOTTOM - 12 * STEP_Y);
        markViews.add(v);
        animStep[k] = 0;
        markingState[k] = 0;
    }

    public void showFirstNote() {
        // showFirstNote, drawFirstNote and drawFirstNoteMark all mark staged entry 0 with the same
        // picture.
        markStaged(0, R.drawable.marking11);
    }

    public void drawFirstNote() {
        markStaged(0, R.drawable.marking11);
    }

    public void drawFirstNoteMark() {
        markStaged(0, R.drawable.marking11);
    }

    public void drawFirstPartMarkings() {
        // drawFirstPartMarkings and drawPartMarkings both mark staged entry 1.
        markStaged(1, R.drawable.marking12);
    }

    public void drawPartMarkings() {
        markStaged(1, R.drawable.marking12);
    }

    public void drawSecondPartMarkings() {
        markStaged(2, R.drawable.marking13);
    }

    /** Removes every marking and clears the staging arrays. */
    public void removeFlaggedViews() {
        for (View v : markViews) {
            staffLayout.removeView(v);
        }
        markViews.clear();
        // All 500 entries are cleared, so a staged mark from an earlier song cannot be drawn
        // later.
        for (int k = 0; k < drawVisible.length; k++) {
            drawVisible[k] = 0;
            drawPositions[k] = 0;
            rightOffsets[k] = 0;
        }
    }

    /** Removes the overlay picture of the review. */
    public void removeOverlayView() {
        if (overlayImage != null) {
            staffLayout.removeView(overlayImage);
            overlayImage = null;
        }
        overlayShown = 0;
    }

    /** Removes the playing cursor. */
    public void hideCursor() {
        if (cursorImage != null) {
            staffLayout.removeView(cursorImage);
            cursorImage = null;
        }
    }

    /**
     * Shows the overlay of the current side (sideIndex) while a reminder is spoken.
     */
    public void advanceAnimation() {
        // Removing first keeps at most one overlay on the staff.
        removeOverlayView();
        // The overlay sits at y 420, above the markings.
        overlayImage = put(sideIndex == 0 ? R.drawable.markingspeed1 : R.drawable.markingspeed2, 386, STAFF_BOTTOM - 14 * STEP_Y);
        overlayShown = 1;
        animStep2 = 0;
    }

    /* ---------------------------------------------
    *  SPOKEN REVIEW
    * --------------------------------------------- */

    /** Number of songs whose stars reach issueThreshold. */
    private static int goodSongs() {
        int n = 0;
        for (int s = 0; s < 3; s++) {
            // Scores of 35, 10 and 30 with issueThreshold 30 give 2.
            if (issueCounts[s] >= issueThreshold) {
                n++;
            }
        }
        return n;
    }

    /**
     * After the overall comment: the review of each song starts with the first one.
     */
    public void playVoicePrompt() {
        songIndex = 0;
        currentColumn = 0;
        handler.postDelayed(new EchoPromptTask(this, 12), 200);
    }

    /**
     * Names the first well sung song; with two good songs "and" the second follows
     * (EchoPromptTask 7), with one "was sung in a better way" (EchoPromptTask 6).
     */
    public void playVoiceCue() {
        int first = 0;
        // The search stops at 2 without testing the third song, so the clip is 5, 6 or 7. Scores
        // of 10, 40 and 50 give first = 1 and clip 6, then EchoPromptTask 7, since two songs are
        // good.
        while (first < 2 && issueCounts[first] < issueThreshold) {
            first++;
        }
        speak(5 + first, new EchoPromptTask(this, goodSongs() >= 2 ? 7 : 6));
    }

    /**
     * After the sung notes were drawn: a song that could not be followed gets the general
     * comment (EchoPromptTask 28), any other the detailed feedback.
     */
    public void reviewSungNotes() {
        // A non-zero type means the song gets the general comment, not the note-by-note comments.
        if (feedbackTypes[songIndex] != 0) {
            handler.postDelayed(new EchoPromptTask(this, 28), 200);
        } else {
            handler.postDelayed(new EchoPromptTask(this, 20), 200);
        }
    }

    /**
     * Detailed feedback of one song: a song sung in another key is told so first (EchoTask 4),
     * otherwise its notes are compared in the tune's key (EchoTask 11).
     */
    public void showFeedback() {
        // Any key offset, even one semitone, is reported before the notes are compared.
        if (noteDeviations[songIndex] != 0) {
            handler.postDelayed(new EchoTask(this, 4), 200);
        } else {
            handler.postDelayed(new EchoTask(this, 11), 200);
        }
    }

    /** The song was sung too messily to comment on each note. */
    public void showMessySingingFeedback() {
        speak(14, new EchoFeedbackTask(this, 22));
    }

    /** Keep the quality of this song. */
    public void showKeepQualityFeedback() {
        speak(15, new EchoFeedbackTask(this, 22));
    }

    /** The whole song was sung higher or lower than the tune; the amount follows (EchoTask 7). */
    public void reportPitchDirection() {
        // noteDeviations is sung minus tune, so a positive offset plays clip 44 and a negative one
        // plays clip 45.
        speak(noteDeviations[songIndex] > 0 ? 44 : 45, new EchoTask(this, 7));
    }

    /** Missed notes get the reminder to sing every note (EchoTask 12); otherwise on to pitch. */
    public void reportMissedNotes() {
        // A single missed note is enough to trigger the reminder.
        if (missedNoteCounts[songIndex] > 0) {
            speak(57, new EchoTask(this, 12));
        } else {
            handler.postDelayed(new EchoTask(this, 13), 200);
        }
    }

    /** The pitch verdict of the song (EchoTask 14). */
    public void reportFrequencyAccuracy() {
        handler.postDelayed(new EchoTask(this, 14), 0);
    }

    /** The slightly sharp or flat notes, then the extra notes (EchoTask 15). */
    public void reportMinorFrequencyIssue() {
        // slightDeviations is a count, so clip 67 plays only when it is 0.
        speak(slightDeviations[songIndex] > 0 ? 66 : 67, new EchoTask(this, 15));
    }

    /** How far the wrong notes were, then the extra notes (EchoTask 15). */
    public void reportMinorFrequencyDetail() {
        speak(70, new EchoTask(this, 15));
    }

    /** Extra notes in the middle (EchoTask 28). */
    public void reportExtraNote() {
        handler.postDelayed(new EchoTask(this, 28), 0);
    }

    /** Sing carefully; then the beats of the song (EchoStepRunner 3). */
    public void warnCarefulPerformance() {
        // Markings are cleared before the caution clip.
        removeFlaggedViews();
        speak(84, new EchoStepRunner(this, 3));
    }

    /**
     * The first note is judged by its start: sung clearly late or early is told, then the
     * missed notes follow.
     */
    public void checkStartTime() {
        // errorStartTimeDifference holds the first matched sung note's onset in samples; 2 * 2646
        // = 5292 samples is 0.12 s at 44 100 per second.
        if (Math.abs(errorStartTimeDifference[songIndex]) > 2 * 2646) {
            playVoiceClip(voiceClips[48]);
            // The start comment's length plus 200 ms passes before the missed notes are reported.
            handler.postDelayed(this::reportMissedNotes, clipGap());
        } else {
            reportMissedNotes();
        }
    }

    /** The starting-note comment, then the start time (EchoFeedbackTask 13). */
    public void playStartFeedback() {
        speak(47, new EchoFeedbackTask(this, 13));
    }

    /** The speed comment, then the reminder to keep the speed (EchoTask 2). */
    public void playSpeedFeedback() {
        speak(92, new EchoTask(this, 2));
    }

    /** Goes on with the question from the singing beat (EchoStepRunner 1). */
    public void playContinuation() {
        handler.postDelayed(new EchoStepRunner(this, 1), 200);
    }

    /** Sing in the beat of the tune; then the starting note (EchoStepRunner 2). */
    public void speakSingingBeat() {
        speak(96, new EchoStepRunner(this, 2));
    }

    /** Beats checked: a wrong speed is told (step 10), otherwise on to sliding (step 14). */
    public void speakSpeedConclusion() {
        if (speedErrors[songIndex] != 0) {
            // keyScales above 100 means the sung notes took less time than the tune, which picks
            // clip 90, and otherwise clip 91. A sung span of 80% of the tune's gives 125, which is
            // out of range.
            speak(keyScales[songIndex] > 100 ? 90 : 91, new EchoStepRunner(this, 10));
        } else {
            handler.postDelayed(new EchoStepRunner(this, 14), 200);
        }
    }

    /** Be careful with these beats; then the speed (step 9). */
    public void speakBeCareful() {
        speak(89, new EchoStepRunner(this, 9));
    }

    /** Keep the tempo of the tune; then sliding (step 14). */
    public void speakKeepTempo() {
        speak(93, new EchoStepRunner(this, 14));
    }

    /** Sliding notes are told; either way the song's review ends (EchoFeedbackTask 22). */
    public void speakAvoidSliding() {
        if (indSlidingNoteFound[songIndex] > 0) {
            speak(97, new EchoFeedbackTask(this, 22));
        } else {
            handler.postDelayed(new EchoFeedbackTask(this, 22), 200);
        }
    }

    /**
     * End of one song's review: the next song is reviewed (EchoPromptTask 12), and after the
     * third the overall comment follows (EchoStepRunner 16).
     */
    public void speakSlidingEnding() {
        // Several feedback chains end here; dropping what is still queued makes sure a song's
        // review moves on only once.
        handler.removeCallbacksAndMessages(null);
        // The finished song's markings and overlay go before the next song is drawn.
        removeFlaggedViews();
        removeOverlayView();
        // songIndex runs 0, 1, 2; after song 2 the overall comment follows instead.
        if (songIndex < 2) {
            songIndex++;
            currentColumn = songIndex;
            handler.postDelayed(new EchoPromptTask(this, 12), 500);
        } else {
            handler.postDelayed(new EchoStepRunner(this, 16), 500);
        }
    }

    /** The overall comment by the stars won; then the score (step 17). */
    public void speakOverall() {
        hideCursor();
        // A score of 45 plays clip 23, 35 plays clip 24 and 15 plays clip 25.
        speak(journeyScore >= 40 ? 23 : (journeyScore >= 20 ? 24 : 25), new EchoStepRunner(this, 17));
    }

    /** The score is announced; then press to continue (step 18). */
    public void speakScoreFeedback() {
        // Clip 26 plus the tens of the score, capped at 30: a score of 35 plays clip 29, and 57
        // plays clip 30.
        speak(26 + Math.min(journeyScore / 10, 4), new EchoStepRunner(this, 18));
    }

    /** Press the button to see the result; the button appears (step 21). */
    public void speakPressToContinue() {
        speak(192, new EchoStepRunner(this, 21));
    }

    /** Step 26: the stars and the upload (step 28). */
    public void waitThenAdvanceStar() {
        // Half a second passes before the stars and upload step.
        handler.postDelayed(new EchoStepRunner(this, 28), 500);
    }

    /* ---------------------------------------------
    *  ANALYSIS
    * --------------------------------------------- */

    /**
     * Compares the notes sung for each of the three songs (notePitches, noteFrequencies and
     * noteDurations, filled by EchoTask2 step 28) with the notes of its tune, and fills the
     * per-song results that step 28 turns into stars and the review speaks about: key offset,
     * missed, extra and wrong notes, timing errors, speed, sliding, and the upload fields.
     */
    public static void analyzeSong() {
        // Each song is analysed on its own, and no count carries from one song to the next.
        for (int s = 0; s < 3; s++) {
            PlaybackActivity tune = song(s);
            // n is the number of tune notes and m the number of sung notes; a null tune counts as
            // 0 notes.
            int n = tune == null ? 0 : tune.pitches.length;
            int m = lineLimits[s];
            noteCounts[s] = n;
            // The per-song results are static and keep the last run's values, so each one is reset
            // before counting.
            missedNoteCounts[s] = 0;
            absoluteFreqErrors[s] = 0;
            extraNoteCounts[s] = 0;
            frequencyDeviations[s] = 0;
            slightDeviations[s] = 0;
            speedDeviations[s] = 0;
            beatErrors[s] = 0;
            startTimeFlags[s] = 0;
            criticalFailures[s] = 0;
            indSlidingNoteFound[s] = 0;
            regionErrors[s][1] = 0;

            // Key offset: the median difference of the notes taken in order.
            int pairs = Math.min(n, m);
            int[] diffs = new int[pairs];
            for (int i = 0; i < pairs; i++) {
                diffs[i] = notePitches[s][i] - tune.pitches[i];
            }
            java.util.Arrays.sort(diffs);
            // The middle of the sorted differences: 2, 2, 3, -5, 2 sorts to -5, 2, 2, 2, 3 and
            // gives 2; with an even count, the upper of the two middle values is taken.
            int offset = pairs > 0 ? diffs[pairs / 2] : 0;
            // Only the stored value is clamped; matching below uses the unclamped offset, so 14 is
            // stored as 10 but matched as 14.
            noteDeviations[s] = Math.max(-10, Math.min(10, offset));
            sliceTargets[s] = -noteDeviations[s];

            // Notes taken in order: a note within a semitone of the target (after the key
            // offset) is a match; otherwise a note that fits the next target marks a missed
            // note, one whose next note fits marks an extra note, anything else a wrong note.
            int i = 0;
            // i walks the tune and j the sung notes. Every pass advances at least one of them, so
            // the loop ends within n + m passes.
            int j = 0;
            int matched = 0;
            int firstUser = -1;
            int firstTarget = -1;
            int lastUser = 0;
            int lastTarget = 0;
            int[] regionCount = new int[4];
            // -1 marks a tune note that no sung note was matched to.
            int[] matchUser = new int[n];
            java.util.Arrays.fill(matchUser, -1);
            while (i < n && j < m) {
                // d is the sung pitch, moved into the tune's key, minus the target: tune 60,
                // offset 2 and sung 63 give d = 1.
                int d = notePitches[s][j] - offset - tune.pitches[i];
                if (Math.abs(d) <= 1) {
                    matchUser[i] = j;
                    // A note one semitone off is still matched but also counted as a pitch error,
                    // and pitchTargets = -d says which way it must move.
                    if (Math.abs(d) == 1) {
                        frequencyDeviations[s]++;
                        // The count is raised before the write, so entries start at index 1.
                        freqTargets[s][frequencyDeviations[s]] = i + 1;
                        pitchTargets[s][frequencyDeviations[s]] = -d;
                        // The third of the song, from 1 to 3: with n = 9, notes 0 to 2 go to 1,
                        // notes 3 to 5 to 2 and notes 6 to 8 to 3.
                        regionCount[1 + 3 * i / Math.max(n, 1)]++;
                    }
                    i++;
                    j++;
                } else if (i + 1 < n && Math.abs(notePitches[s][j] - offset - tune.pitches[i + 1]) <= 1) {
                    // A missed note: the sung note fits the following tune note, so tune note i
                    // was skipped. Tune 60 62 64 sung as 62 64 misses the 60.
                    missedNoteCounts[s]++;
                    regionCount[1 + 3 * i / n]++;
                    i++;
                } else if (j + 1 < m && Math.abs(notePitches[s][j + 1] - offset - tune.pitches[i]) <= 1) {
                    // An extra note: the following sung note fits the current target, so only j
                    // moves on.
                    absoluteFreqErrors[s]++;
                    extraNoteCounts[s]++;
                    // extraNoteTargets and extraStepOffsets both take the tune note (counted from
                    // 1) that the extra note came before.
                    extraNoteTargets[s][absoluteFreqErrors[s]] = i + 1;
                    extraStepOffsets[s][absoluteFreqErrors[s]] = i + 1;
                    toneOffsets[s][absoluteFreqErrors[s]] = 1;
                    j++;
                } else {
                    // Neither neighbour fits, so this is a wrong note; it is counted like a
                    // semitone error, and both sides move on.
                    frequencyDeviations[s]++;
                    freqTargets[s][frequencyDeviations[s]] = i + 1;
                    pitchTargets[s][frequencyDeviations[s]] = -d;
                    regionCount[1 + 3 * i / n]++;
                    i++;
                    j++;
                }
            }
            // When the sung notes ran out first, the tune notes from i onward were not sung: with
            // n = 8 and i = 6, two more are missed, starting at note 7.
            totalMissedNoteStart[s] = i < n ? i + 1 : 0;
            missedNoteCounts[s] += n - i;
            totalMissedNoteEnd[s] = n;
            // In the same way, sung notes left over after the tune ended count as extra notes.
            totalExtraNoteStart[s] = j < m ? j + 1 : 0;
            absoluteFreqErrors[s] += m - j;
            // The tail was added only to absoluteFreqErrors, so extraNoteCounts is set equal to it
            // afterwards.
            extraNoteCounts[s] = absoluteFreqErrors[s];
            totalExtraNoteEnd[s] = m;

            // Pitch accuracy of the matched notes in cents (a quarter to half a semitone off
            // is slight), and the span of the matched notes for the speed.
            int firstCents = 0;
            // Only matched tune notes count here, taken in tune order, so the first and last
            // matched notes bound the span used for speed.
            for (int k = 0; k < n; k++) {
                if (matchUser[k] < 0) {
                    continue;
                }
                matched++;
                int u = matchUser[k];
                // The equal-tempered frequency of the target in the sung key: pitch 57 with offset
                // 0 is 440 Hz, and pitch 60 is about 523.25 Hz.
                double reference = 440.0 * Math.pow(2.0, (tune.pitches[k] + offset - 57) / 12.0);
                // Cents between the sung and target frequencies, truncated toward 0: 45000 (450
                // Hz) against 440 Hz gives about 38.9, stored as 38, which counts as slight.
                int cents = noteFrequencies[s][u] > 0
                        ? (int) (1200.0 * Math.log(noteFrequencies[s][u] / 100.0 / reference) / Math.log(2.0)) : 0;
                if (firstUser < 0) {
                    firstUser = u;
                    firstTarget = k;
                    firstCents = cents;
                }
                if (Math.abs(cents) > 25 && Math.abs(cents) <= 50) {
                    slightDeviations[s]++;
                }
                lastUser = u;
                lastTarget = k;
            }
            userPerformance[s] = matched;
            // Fewer than 40% of tune notes matched is a critical failure: 3 of 10 gives 30 < 40,
            // but 4 of 10 gives 40, which is not less.
            criticalFailures[s] = matched * 10 < n * 4 ? 1 : 0;
            // The loop runs once when criticalFailures is 1 and not at all when it is 0, storing
            // the unmatched count at index 1.
            for (int k = 1; k <= criticalFailures[s]; k++) {
                noteScoreDetails[s][k] = n - matched;
            }

            // Speed: how long the matched notes took against the tune (100 = the tune's speed);
            // the tune's timestamps are hundredths of a beat, 441 * secondsPerBeat samples each.
            double ratio = 1.0;
            // This needs two matched notes whose tune timestamps differ; otherwise the ratio stays
            // 1 and the speed counts as exact.
            if (firstUser >= 0 && lastTarget > firstTarget && tune.timestamps[lastTarget] > tune.timestamps[firstTarget]) {
                // Sung span in samples over tune span in samples: timestamps 0 to 400 at 0.5 s a
                // beat is 88 200 samples, and singing that span in 110 250 samples gives a ratio
                // of 1.25.
                ratio = (double) (noteDurations[s][lastUser] - noteDurations[s][firstUser])
                        / ((tune.timestamps[lastTarget] - tune.timestamps[firstTarget]) * tune.secondsPerBeat * 441.0);
            }
            // keyScales is 100 / ratio: a ratio of 1.25 gives 80, inside the 80 to 120 band. A
            // ratio of 0 or less gives 0, which is outside it.
            keyScales[s] = ratio > 0 ? (int) (100.0 / ratio) : 0;
            speedErrors[s] = keyScales[s] < speedLowerBound || keyScales[s] > speedUpperBound ? 1 : 0;
            timingDeviations[s] = speedErrors[s];

            // Timing of each matched note at the speed sung: half a beat off is serious, a
            // quarter slight (late > 0).
            double beat = 44100.0 * 60.0 / Math.max(tune.tempo, 1) * ratio;
            // beat is the samples per beat at the sung speed: tempo 120 and ratio 1 give 22 050.
            for (int k = 0; k < n && firstUser >= 0; k++) {
                // The first matched note is the reference point, so its own error would be 0 and
                // it is skipped.
                if (matchUser[k] < 0 || k == firstTarget) {
                    continue;
                }
                // Where note k should start, measured from the first matched note and scaled to
                // the sung speed.
                double expected = (tune.timestamps[k] - tune.timestamps[firstTarget]) * tune.secondsPerBeat * 441.0 * ratio;
                double error = noteDurations[s][matchUser[k]] - noteDurations[s][firstUser] - expected;
                // With a 22 050-sample beat, 12 000 samples off is serious (over 11 025), and 6
                // 000 is slight (over 5 512.5).
                if (Math.abs(error) > beat / 2) {
                    speedDeviations[s]++;
                    beatErrors[s]++;
                    stepOffsets[s][speedDeviations[s]] = k + 1;
                } else if (Math.abs(error) > beat / 4) {
                    startTimeFlags[s]++;
                    columnTimes[s][startTimeFlags[s]] = k + 1;
                    columnErrors[s][startTimeFlags[s]] = error > 0 ? 1 : -1;
                }
            }

            // Sliding: two notes a semitone apart with less than a fifth of a beat between.
            for (int k = 0; k + 1 < m; k++) {
                // Neighbouring sung notes are checked whether or not they were matched; with a 22
                // 050-sample beat, the gap must be under 4 410 samples, 0.1 s.
                if (Math.abs(notePitches[s][k + 1] - notePitches[s][k]) == 1
                        && noteDurations[s][k + 1] - noteDurations[s][k] < beat / 5) {
                    indSlidingNoteFound[s]++;
                }
            }

            // The third of the song with most errors, when one stands out.
            int worst = 0;
            // regionCount[0] stays 0 and is the starting point. A third needs more than one error
            // and strictly more than the best so far, so ties keep the earlier third: counts 0, 2,
            // 2, 1 give 1.
            for (int r = 1; r <= 3; r++) {
                if (regionCount[r] > 1 && regionCount[r] > regionCount[worst]) {
                    worst = r;
                }
            }
            regionErrors[s][1] = worst;

            // The results as the play record sends them.
            int firstOnset = firstUser >= 0 ? noteDurations[s][firstUser] : 0;
            bestMatchScaleAdjustment[s] = offset;
            bestMatchGraphicsScaleAdjustment[s] = sliceTargets[s];
            bestMatchFreqAdjustment[s] = firstCents;
            bestMatchSpeed[s] = keyScales[s];
            // The tempo at the sung speed: 120 at a keyScales value of 80 gives 96.
            bestMatchActualSpeed[s] = tune.tempo * keyScales[s] / 100;
            bestMatchStartTimeDifference[s] = firstOnset;
            bestMatchReferencePoint[s] = firstTarget;
            bestMatchReferencePointFreqAdjustment[s] = firstCents;
            bestMatchFirstNoteLocation[s] = firstUser;
            bestMatchFirstNoteFreqAdjustment[s] = firstCents;
            errorSpeed[s] = speedErrors[s];
            errorStartTimeDifference[s] = firstOnset;
            errorFirstNoteAdjustment[s] = Math.abs(firstCents);
            errorFirstNoteAdjustmentType[s] = Integer.signum(firstCents);
            errorReferencePointFreqAdjustment[s] = firstCents;
            // The ind flags turn each count into 0 or 1 for the play record.
            indMissedNoteFound[s] = missedNoteCounts[s] > 0 ? 1 : 0;
            indExtraNoteFound[s] = absoluteFreqErrors[s] > 0 ? 1 : 0;
            indSeriousErrorFreqFound[s] = frequencyDeviations[s] > 0 ? 1 : 0;
            indSlightErrorFreqFound[s] = slightDeviations[s] > 0 ? 1 : 0;
            indSeriousErrorTimeFound[s] = speedDeviations[s] > 0 ? 1 : 0;
            indSlightErrorTimeFound[s] = startTimeFlags[s] > 0 ? 1 : 0;
            indAbsoluteErrorFreqFound[s] = noteDeviations[s] != 0 ? 1 : 0;
            indAbsoluteErrorTimeFound[s] = speedErrors[s];
            // Three or more missed notes set this flag, whether or not they are next to each
            // other.
            longMissedNoteFound[s] = missedNoteCounts[s] >= 3 ? 1 : 0;
            longCriticalErrorFound[s] = criticalFailures[s];
            overallCriticalFailure[s] = criticalFailures[s];
            // The percentage matched, rounded down: 7 of 10 gives 70, and an empty tune gives 0.
            overallImpressionScore[s] = n > 0 ? 100 * matched / n : 0;
            // 1 only when all five error counts add up to zero.
            perfectAnswer[s] = missedNoteCounts[s] + absoluteFreqErrors[s] + frequencyDeviations[s]
                    + speedDeviations[s] + speedErrors[s] == 0 ? 1 : 0;
        }
    }

    /**
     * Puts a drawn view into user-note slot k and marks it drawn. The 180 slots are three songs of
     * 60: note heads 0-19, ledger lines 20-39 and accidentals 40-59 of each song, under the field
     * and flag names that EchoStepRunner clears them by.
     */
    private void attachSlot(int k, ImageView view) {
        // A k outside 0 to 179 matches no case and is ignored. The field and flag a case uses must
        // match the pair detachSlot uses for the same k, so both switches change together.
        switch (k) {
            case 0: noteHeadSlot0 = view; noteHeadDrawn02 = 1; return;
            case 1: noteHeadSlot1 = view; noteHeadDrawn13 = 1; return;
            case 2: noteHeadSlot2 = view; noteHeadDrawn22 = 1; return;
            case 3: noteHeadSlot3 = view; noteHeadDrawn32 = 1; return;
            case 4: noteHeadSlot4 = view; noteHeadDrawn42 = 1; return;
            case 5: noteHeadSlot5 = view; noteHeadDrawn52 = 1; return;
            case 6: noteHeadSlot6 = view; noteHeadDrawn62 = 1; return;
            case 7: noteHeadSlot7 = view; noteHeadDrawn72 = 1; return;
            case 8: noteHeadSlot8 = view; noteHeadDrawn82 = 1; return;
            case 9: noteHeadSlot9 = view; noteHeadDrawn92 = 1; return;
            case 10: noteHeadSlot10 = view; noteHeadDrawn102 = 1; return;
            case 11: noteHeadSlot11 = view; noteHeadDrawn112 = 1; return;
            case 12: noteHeadSlot12 = view; noteHeadDrawn122 = 1; return;
            case 13: noteHeadSlot13 = view; noteHeadDrawn133 = 1; return;
            case 14: noteHeadSlot14 = view; noteHeadDrawn142 = 1; return;
            case 15: noteHeadSlot15 = view; noteHeadDrawn152 = 1; return;
            case 16: noteHeadSlot16 = view; noteHeadDrawn162 = 1; return;
            case 17: noteHeadSlot17 = view; noteHeadDrawn172 = 1; return;
            case 18: noteHeadSlot18 = view; noteHeadDrawn182 = 1; return;
            case 19: noteHeadSlot19 = view; noteHeadDrawn192 = 1; return;
            case 20: ledgerLineSlot0 = view; ledgerLineDrawn0 = 1; return;
            case 21: ledgerLineSlot1 = view; ledgerLineDrawn1 = 1; return;
            case 22: ledgerLineSlot2 = view; ledgerLineDrawn2 = 1; return;
            case 23: ledgerLineSlot3 = view; ledgerLineDrawn3 = 1; return;
            case 24: ledgerLineSlot4 = view; ledgerLineDrawn4 = 1; return;
            case 25: ledgerLineSlot5 = view; ledgerLineDrawn5 = 1; return;
            case 26: ledgerLineSlot6 = view; ledgerLineDrawn6 = 1; return;
            case 27: ledgerLineSlot7 = view; ledgerLineDrawn7 = 1; return;
            case 28: ledgerLineSlot8 = view; ledgerLineDrawn8 = 1; return;
            case 29: ledgerLineSlot9 = view; ledgerLineDrawn9 = 1; return;
            case 30: ledgerLineSlot10 = view; ledgerLineDrawn10 = 1; return;
            case 31: ledgerLineSlot11 = view; ledgerLineDrawn11 = 1; return;
            case 32: ledgerLineSlot12 = view; ledgerLineDrawn12 = 1; return;
            case 33: ledgerLineSlot13 = view; ledgerLineDrawn13 = 1; return;
            case 34: ledgerLineSlot14 = view; ledgerLineDrawn14 = 1; return;
            case 35: ledgerLineSlot15 = view; ledgerLineDrawn15 = 1; return;
            case 36: ledgerLineSlot16 = view; ledgerLineDrawn16 = 1; return;
            case 37: ledgerLineSlot17 = view; ledgerLineDrawn17 = 1; return;
            case 38: ledgerLineSlot18 = view; ledgerLineDrawn18 = 1; return;
            case 39: ledgerLineSlot19 = view; ledgerLineDrawn19 = 1; return;
            case 40: accidentalSlot0 = view; accidentalDrawn02 = 1; return;
            case 41: accidentalSlot1 = view; accidentalDrawn110 = 1; return;
            case 42: accidentalSlot2 = view; accidentalDrawn22 = 1; return;
            case 43: accidentalSlot3 = view; accidentalDrawn32 = 1; return;
            case 44: accidentalSlot4 = view; accidentalDrawn43 = 1; return;
            case 45: accidentalSlot5 = view; accidentalDrawn53 = 1; return;
            case 46: accidentalSlot6 = view; accidentalDrawn63 = 1; return;
            case 47: accidentalSlot7 = view; accidentalDrawn73 = 1; return;
            case 48: accidentalSlot8 = view; accidentalDrawn83 = 1; return;
            case 49: accidentalSlot9 = view; accidentalDrawn93 = 1; return;
            case 50: accidentalSlot10 = view; accidentalDrawn103 = 1; return;
            case 51: accidentalSlot11 = view; accidentalDrawn113 = 1; return;
            case 52: accidentalSlot12 = view; accidentalDrawn123 = 1; return;
            case 53: accidentalSlot13 = view; accidentalDrawn133 = 1; return;
            case 54: accidentalSlot14 = view; accidentalDrawn143 = 1; return;
            case 55: accidentalSlot15 = view; accidentalDrawn153 = 1; return;
            case 56: accidentalSlot16 = view; accidentalDrawn163 = 1; return;
            case 57: accidentalSlot17 = view; accidentalDrawn173 = 1; return;
            case 58: accidentalSlot18 = view; accidentalDrawn183 = 1; return;
            case 59: accidentalSlot19 = view; accidentalDrawn193 = 1; return;
            case 60: noteHead0 = view; noteDrawn0 = 1; return;
            case 61: noteHead1 = view; noteDrawn1 = 1; return;
            case 62: noteHead2 = view; noteDrawn2 = 1; return;
            case 63: noteHead3 = view; noteDrawn3 = 1; return;
            case 64: noteHead4 = view; noteDrawn4 = 1; return;
            case 65: noteHead5 = view; noteDrawn5 = 1; return;
            case 66: noteHead6 = view; noteDrawn6 = 1; return;
            case 67: noteHead7 = view; noteDrawn7 = 1; return;
            case 68: noteHead8 = view; noteDrawn8 = 1; return;
            case 69: noteHead9 = view; noteDrawn9 = 1; return;
            case 70: noteHead10 = view; noteDrawn10 = 1; return;
            case 71: noteHead11 = view; noteDrawn11 = 1; return;
            case 72: noteHead12 = view; noteDrawn12 = 1; return;
            case 73: noteHead13 = view; noteDrawn13 = 1; return;
            case 74: noteHead14 = view; noteDrawn14 = 1; return;
            case 75: noteHead15 = view; noteDrawn15 = 1; return;
            case 76: noteHead16 = view; noteDrawn16 = 1; return;
            case 77: noteHead17 = view; noteDrawn17 = 1; return;
            case 78: noteHead18 = view; noteDrawn18 = 1; return;
            case 79: noteHead19 = view; noteDrawn19 = 1; return;
            case 80: ledgerLine0 = view; ledgerDrawn02 = 1; return;
            case 81: ledgerLine1 = view; ledgerDrawn110 = 1; return;
            case 82: ledgerLine2 = view; ledgerDrawn22 = 1; return;
            case 83: ledgerLine3 = view; ledgerDrawn32 = 1; return;
            case 84: ledgerLine4 = view; ledgerDrawn42 = 1; return;
            case 85: ledgerLine5 = view; ledgerDrawn52 = 1; return;
            case 86: ledgerLine6 = view; ledgerDrawn62 = 1; return;
            case 87: ledgerLine7 = view; ledgerDrawn72 = 1; return;
            case 88: ledgerLine8 = view; ledgerDrawn82 = 1; return;
            case 89: ledgerLine9 = view; ledgerDrawn92 = 1; return;
            case 90: ledgerLine10 = view; ledgerDrawn102 = 1; return;
            case 91: ledgerLine11 = view; ledgerDrawn112 = 1; return;
            case 92: ledgerLine12 = view; ledgerDrawn122 = 1; return;
            case 93: ledgerLine13 = view; ledgerDrawn132 = 1; return;
            case 94: ledgerLine14 = view; ledgerDrawn142 = 1; return;
            case 95: ledgerLine15 = view; ledgerDrawn152 = 1; return;
            case 96: ledgerLine162 = view; ledgerDrawn162 = 1; return;
            case 97: ledgerLine172 = view; ledgerDrawn172 = 1; return;
            // Slot 98 is held in hintImageC with the flag ledgerDrawn182, and detachSlot removes
            // that same field.
            case 98: hintImageC = view; ledgerDrawn182 = 1; return;
            case 99: ledgerLine192 = view; ledgerDrawn19 = 1; return;
            case 100: accidentalImage0 = view; accidentalDrawn03 = 1; return;
            case 101: accidentalImage1 = view; accidentalDrawn111 = 1; return;
            case 102: accidentalImage2 = view; accidentalDrawn23 = 1; return;
            case 103: accidentalImage3 = view; accidentalDrawn33 = 1; return;
            case 104: accidentalImage4 = view; accidentalDrawn4 = 1; return;
            case 105: accidentalImage5 = view; accidentalDrawn5 = 1; return;
            case 106: accidentalImage6 = view; accidentalDrawn6 = 1; return;
            case 107: accidentalImage7 = view; accidentalDrawn7 = 1; return;
            case 108: accidentalImage8 = view; accidentalDrawn8 = 1; return;
            case 109: accidentalImage9 = view; accidentalDrawn9 = 1; return;
            case 110: accidentalImage10 = view; accidentalDrawn10 = 1; return;
            case 111: accidentalImage11 = view; accidentalDrawn11 = 1; return;
            case 112: accidentalImage12 = view; accidentalDrawn12 = 1; return;
            case 113: accidentalImage13 = view; accidentalDrawn13 = 1; return;
            case 114: accidentalImage14 = view; accidentalDrawn14 = 1; return;
            case 115: accidentalImage15 = view; accidentalDrawn15 = 1; return;
            case 116: accidentalImage16 = view; accidentalDrawn16 = 1; return;
            case 117: accidentalImage17 = view; accidentalDrawn17 = 1; return;
            case 118: accidentalImage18 = view; accidentalDrawn18 = 1; return;
            case 119: accidentalImage19 = view; accidentalDrawn19 = 1; return;
            case 120: noteHead02 = view; noteHeadDrawn0 = 1; return;
            case 121: noteHead110 = view; noteHeadDrawn1 = 1; return;
            case 122: noteHead22 = view; noteHeadDrawn2 = 1; return;
            case 123: noteHead32 = view; noteHeadDrawn3 = 1; return;
            case 124: noteHead42 = view; noteHeadDrawn4 = 1; return;
            case 125: noteHead52 = view; noteHeadDrawn5 = 1; return;
            // Slot 126 is held in hintImageB; slot 136 below is held in flatVisible2 and slot 145
            // in micImage, each removed by detachSlot under the same name.
            case 126: hintImageB = view; noteHeadDrawn6 = 1; return;
            case 127: noteHead72 = view; noteHeadDrawn7 = 1; return;
            case 128: noteHead82 = view; noteHeadDrawn8 = 1; return;
            case 129: noteHead92 = view; noteHeadDrawn9 = 1; return;
            case 130: noteHead102 = view; noteHeadDrawn10 = 1; return;
            case 131: noteHead112 = view; noteHeadDrawn11 = 1; return;
            case 132: noteHead122 = view; noteHeadDrawn12 = 1; return;
            case 133: noteHead132 = view; noteHeadDrawn132 = 1; return;
            case 134: noteHead142 = view; noteHeadDrawn14 = 1; return;
            case 135: noteHead152 = view; noteHeadDrawn15 = 1; return;
            case 136: flatVisible2 = view; noteHeadDrawn16 = 1; return;
            case 137: noteHead172 = view; noteHeadDrawn17 = 1; return;
            case 138: noteHead182 = view; noteHeadDrawn18 = 1; return;
            case 139: noteHead192 = view; noteHeadDrawn19 = 1; return;
            case 140: ledgerLine02 = view; ledgerDrawn0 = 1; return;
            case 141: ledgerLine110 = view; ledgerDrawn1 = 1; return;
            case 142: ledgerLine22 = view; ledgerDrawn2 = 1; return;
            case 143: ledgerLine32 = view; ledgerDrawn3 = 1; return;
            case 144: ledgerLine42 = view; ledgerDrawn4 = 1; return;
            case 145: micImage = view; ledgerDrawn5 = 1; return;
            case 146: ledgerLine62 = view; ledgerDrawn6 = 1; return;
            case 147: ledgerLine72 = view; ledgerDrawn7 = 1; return;
            case 148: ledgerLine82 = view; ledgerDrawn8 = 1; return;
            case 149: ledgerLine92 = view; ledgerDrawn9 = 1; return;
            case 150: ledgerLine102 = view; ledgerDrawn10 = 1; return;
            case 151: ledgerLine112 = view; ledgerDrawn11 = 1; return;
            case 152: ledgerLine122 = view; ledgerDrawn12 = 1; return;
            case 153: ledgerLine132 = view; ledgerDrawn13 = 1; return;
            case 154: ledgerLine142 = view; ledgerDrawn14 = 1; return;
            case 155: ledgerLine152 = view; ledgerDrawn15 = 1; return;
            case 156: ledgerLine16 = view; ledgerDrawn16 = 1; return;
            case 157: ledgerLine17 = view; ledgerDrawn17 = 1; return;
            case 158: ledgerLine18 = view; ledgerDrawn18 = 1; return;
            case 159: ledgerLine19 = view; ledgerDrawn192 = 1; return;
            case 160: accidental0 = view; accidentalDrawn0 = 1; return;
            case 161: accidental1 = view; accidentalDrawn1 = 1; return;
            case 162: accidental2 = view; accidentalDrawn2 = 1; return;
            case 163: accidental3 = view; accidentalDrawn3 = 1; return;
            case 164: accidental4 = view; accidentalDrawn42 = 1; return;
            case 165: accidental5 = view; accidentalDrawn52 = 1; return;
            case 166: accidental6 = view; accidentalDrawn62 = 1; return;
            case 167: accidental7 = view; accidentalDrawn72 = 1; return;
            case 168: accidental8 = view; accidentalDrawn82 = 1; return;
            case 169: accidental9 = view; accidentalDrawn92 = 1; return;
            case 170: accidental10 = view; accidentalDrawn102 = 1; return;
            case 171: accidental11 = view; accidentalDrawn112 = 1; return;
            case 172: accidental12 = view; accidentalDrawn122 = 1; return;
            case 173: accidental13 = view; accidentalDrawn132 = 1; return;
            case 174: accidental14 = view; accidentalDrawn142 = 1; return;
            case 175: accidental15 = view; accidentalDrawn152 = 1; return;
            case 176: accidental16 = view; accidentalDrawn162 = 1; return;
            case 177: accidental17 = view; accidentalDrawn172 = 1; return;
            case 178: accidental18 = view; accidentalDrawn182 = 1; return;
            case 179: accidental19 = view; accidentalDrawn192 = 1; return;
        }
    }

    /**
     * Removes the view in user-note slot k from the staff when its flag says it is drawn, and
     * clears the flag, as EchoStepRunner does for the same pairs.
     */
    private void detachSlot(int k) {
        // The flag is cleared before removeView, and a slot whose flag is 0 is skipped, so calling
        // this for all 180 slots does nothing for slots that are not drawn.
        switch (k) {
            // Song 0's note heads, slots 0 to 19.
            case 0: if (noteHeadDrawn02 == 1) { noteHeadDrawn02 = 0; staffLayout.removeView(noteHeadSlot0); } return;
            case 1: if (noteHeadDrawn13 == 1) { noteHeadDrawn13 = 0; staffLayout.removeView(noteHeadSlot1); } return;
            case 2: if (noteHeadDrawn22 == 1) { noteHeadDrawn22 = 0; staffLayout.removeView(noteHeadSlot2); } return;
            case 3: if (noteHeadDrawn32 == 1) { noteHeadDrawn32 = 0; staffLayout.removeView(noteHeadSlot3); } return;
            case 4: if (noteHeadDrawn42 == 1) { noteHeadDrawn42 = 0; staffLayout.removeView(noteHeadSlot4); } return;
            case 5: if (noteHeadDrawn52 == 1) { noteHeadDrawn52 = 0; staffLayout.removeView(noteHeadSlot5); } return;
            case 6: if (noteHeadDrawn62 == 1) { noteHeadDrawn62 = 0; staffLayout.removeView(noteHeadSlot6); } return;
            case 7: if (noteHeadDrawn72 == 1) { noteHeadDrawn72 = 0; staffLayout.removeView(noteHeadSlot7); } return;
            case 8: if (noteHeadDrawn82 == 1) { noteHeadDrawn82 = 0; staffLayout.removeView(noteHeadSlot8); } return;
            case 9: if (noteHeadDrawn92 == 1) { noteHeadDrawn92 = 0; staffLayout.removeView(noteHeadSlot9); } return;
            case 10: if (noteHeadDrawn102 == 1) { noteHeadDrawn102 = 0; staffLayout.removeView(noteHeadSlot10); } return;
            case 11: if (noteHeadDrawn112 == 1) { noteHeadDrawn112 = 0; staffLayout.removeView(noteHeadSlot11); } return;
            case 12: if (noteHeadDrawn122 == 1) { noteHeadDrawn122 = 0; staffLayout.removeView(noteHeadSlot12); } return;
            case 13: if (noteHeadDrawn133 == 1) { noteHeadDrawn133 = 0; staffLayout.removeView(noteHeadSlot13); } return;
            case 14: if (noteHeadDrawn142 == 1) { noteHeadDrawn142 = 0; staffLayout.removeView(noteHeadSlot14); } return;
            case 15: if (noteHeadDrawn152 == 1) { noteHeadDrawn152 = 0; staffLayout.removeView(noteHeadSlot15); } return;
            case 16: if (noteHeadDrawn162 == 1) { noteHeadDrawn162 = 0; staffLayout.removeView(noteHeadSlot16); } return;
            case 17: if (noteHeadDrawn172 == 1) { noteHeadDrawn172 = 0; staffLayout.removeView(noteHeadSlot17); } return;
            case 18: if (noteHeadDrawn182 == 1) { noteHeadDrawn182 = 0; staffLayout.removeView(noteHeadSlot18); } return;
            case 19: if (noteHeadDrawn192 == 1) { noteHeadDrawn192 = 0; staffLayout.removeView(noteHeadSlot19); } return;
            case 20: if (ledgerLineDrawn0 == 1) { ledgerLineDrawn0 = 0; staffLayout.removeView(ledgerLineSlot0); } return;
            case 21: if (ledgerLineDrawn1 == 1) { ledgerLineDrawn1 = 0; staffLayout.removeView(ledgerLineSlot1); } return;
            case 22: if (ledgerLineDrawn2 == 1) { ledgerLineDrawn2 = 0; staffLayout.removeView(ledgerLineSlot2); } return;
            case 23: if (ledgerLineDrawn3 == 1) { ledgerLineDrawn3 = 0; staffLayout.removeView(ledgerLineSlot3); } return;
            case 24: if (ledgerLineDrawn4 == 1) { ledgerLineDrawn4 = 0; staffLayout.removeView(ledgerLineSlot4); } return;
            case 25: if (ledgerLineDrawn5 == 1) { ledgerLineDrawn5 = 0; staffLayout.removeView(ledgerLineSlot5); } return;
            case 26: if (ledgerLineDrawn6 == 1) { ledgerLineDrawn6 = 0; staffLayout.removeView(ledgerLineSlot6); } return;
            case 27: if (ledgerLineDrawn7 == 1) { ledgerLineDrawn7 = 0; staffLayout.removeView(ledgerLineSlot7); } return;
            case 28: if (ledgerLineDrawn8 == 1) { ledgerLineDrawn8 = 0; staffLayout.removeView(ledgerLineSlot8); } return;
            case 29: if (ledgerLineDrawn9 == 1) { ledgerLineDrawn9 = 0; staffLayout.removeView(ledgerLineSlot9); } return;
            case 30: if (ledgerLineDrawn10 == 1) { ledgerLineDrawn10 = 0; staffLayout.removeView(ledgerLineSlot10); } return;
            case 31: if (ledgerLineDrawn11 == 1) { ledgerLineDrawn11 = 0; staffLayout.removeView(ledgerLineSlot11); } return;
            case 32: if (ledgerLineDrawn12 == 1) { ledgerLineDrawn12 = 0; staffLayout.removeView(ledgerLineSlot12); } return;
            case 33: if (ledgerLineDrawn13 == 1) { ledgerLineDrawn13 = 0; staffLayout.removeView(ledgerLineSlot13); } return;
            case 34: if (ledgerLineDrawn14 == 1) { ledgerLineDrawn14 = 0; staffLayout.removeView(ledgerLineSlot14); } return;
            case 35: if (ledgerLineDrawn15 == 1) { ledgerLineDrawn15 = 0; staffLayout.removeView(ledgerLineSlot15); } return;
            case 36: if (ledgerLineDrawn16 == 1) { ledgerLineDrawn16 = 0; staffLayout.removeView(ledgerLineSlot16); } return;
            case 37: if (ledgerLineDrawn17 == 1) { ledgerLineDrawn17 = 0; staffLayout.removeView(ledgerLineSlot17); } return;
            case 38: if (ledgerLineDrawn18 == 1) { ledgerLineDrawn18 = 0; staffLayout.removeView(ledgerLineSlot18); } return;
            case 39: if (ledgerLineDrawn19 == 1) { ledgerLineDrawn19 = 0; staffLayout.removeView(ledgerLineSlot19); } return;
            case 40: if (accidentalDrawn02 == 1) { accidentalDrawn02 = 0; staffLayout.removeView(accidentalSlot0); } return;
            case 41: if (accidentalDrawn110 == 1) { accidentalDrawn110 = 0; staffLayout.removeView(accidentalSlot1); } return;
            case 42: if (accidentalDrawn22 == 1) { accidentalDrawn22 = 0; staffLayout.removeView(accidentalSlot2); } return;
            case 43: if (accidentalDrawn32 == 1) { accidentalDrawn32 = 0; staffLayout.removeView(accidentalSlot3); } return;
            case 44: if (accidentalDrawn43 == 1) { accidentalDrawn43 = 0; staffLayout.removeView(accidentalSlot4); } return;
            case 45: if (accidentalDrawn53 == 1) { accidentalDrawn53 = 0; staffLayout.removeView(accidentalSlot5); } return;
            case 46: if (accidentalDrawn63 == 1) { accidentalDrawn63 = 0; staffLayout.removeView(accidentalSlot6); } return;
            case 47: if (accidentalDrawn73 == 1) { accidentalDrawn73 = 0; staffLayout.removeView(accidentalSlot7); } return;
            case 48: if (accidentalDrawn83 == 1) { accidentalDrawn83 = 0; staffLayout.removeView(accidentalSlot8); } return;
            case 49: if (accidentalDrawn93 == 1) { accidentalDrawn93 = 0; staffLayout.removeView(accidentalSlot9); } return;
            case 50: if (accidentalDrawn103 == 1) { accidentalDrawn103 = 0; staffLayout.removeView(accidentalSlot10); } return;
            case 51: if (accidentalDrawn113 == 1) { accidentalDrawn113 = 0; staffLayout.removeView(accidentalSlot11); } return;
            case 52: if (accidentalDrawn123 == 1) { accidentalDrawn123 = 0; staffLayout.removeView(accidentalSlot12); } return;
            case 53: if (accidentalDrawn133 == 1) { accidentalDrawn133 = 0; staffLayout.removeView(accidentalSlot13); } return;
            case 54: if (accidentalDrawn143 == 1) { accidentalDrawn143 = 0; staffLayout.removeView(accidentalSlot14); } return;
            case 55: if (accidentalDrawn153 == 1) { accidentalDrawn153 = 0; staffLayout.removeView(accidentalSlot15); } return;
            case 56: if (accidentalDrawn163 == 1) { accidentalDrawn163 = 0; staffLayout.removeView(accidentalSlot16); } return;
            case 57: if (accidentalDrawn173 == 1) { accidentalDrawn173 = 0; staffLayout.removeView(accidentalSlot17); } return;
            case 58: if (accidentalDrawn183 == 1) { accidentalDrawn183 = 0; staffLayout.removeView(accidentalSlot18); } return;
            case 59: if (accidentalDrawn193 == 1) { accidentalDrawn193 = 0; staffLayout.removeView(accidentalSlot19); } return;
            // Song 1's note heads, slots 60 to 79.
            case 60: if (noteDrawn0 == 1) { noteDrawn0 = 0; staffLayout.removeView(noteHead0); } return;
            case 61: if (noteDrawn1 == 1) { noteDrawn1 = 0; staffLayout.removeView(noteHead1); } return;
            case 62: if (noteDrawn2 == 1) { noteDrawn2 = 0; staffLayout.removeView(noteHead2); } return;
            case 63: if (noteDrawn3 == 1) { noteDrawn3 = 0; staffLayout.removeView(noteHead3); } return;
            case 64: if (noteDrawn4 == 1) { noteDrawn4 = 0; staffLayout.removeView(noteHead4); } return;
            case 65: if (noteDrawn5 == 1) { noteDrawn5 = 0; staffLayout.removeView(noteHead5); } return;
            case 66: if (noteDrawn6 == 1) { noteDrawn6 = 0; staffLayout.removeView(noteHead6); } return;
            case 67: if (noteDrawn7 == 1) { noteDrawn7 = 0; staffLayout.removeView(noteHead7); } return;
            case 68: if (noteDrawn8 == 1) { noteDrawn8 = 0; staffLayout.removeView(noteHead8); } return;
            case 69: if (noteDrawn9 == 1) { noteDrawn9 = 0; staffLayout.removeView(noteHead9); } return;
            case 70: if (noteDrawn10 == 1) { noteDrawn10 = 0; staffLayout.removeView(noteHead10); } return;
            case 71: if (noteDrawn11 == 1) { noteDrawn11 = 0; staffLayout.removeView(noteHead11); } return;
            case 72: if (noteDrawn12 == 1) { noteDrawn12 = 0; staffLayout.removeView(noteHead12); } return;
            case 73: if (noteDrawn13 == 1) { noteDrawn13 = 0; staffLayout.removeView(noteHead13); } return;
            case 74: if (noteDrawn14 == 1) { noteDrawn14 = 0; staffLayout.removeView(noteHead14); } return;
            case 75: if (noteDrawn15 == 1) { noteDrawn15 = 0; staffLayout.removeView(noteHead15); } return;
            case 76: if (noteDrawn16 == 1) { noteDrawn16 = 0; staffLayout.removeView(noteHead16); } return;
            case 77: if (noteDrawn17 == 1) { noteDrawn17 = 0; staffLayout.removeView(noteHead17); } return;
            case 78: if (noteDrawn18 == 1) { noteDrawn18 = 0; staffLayout.removeView(noteHead18); } return;
            case 79: if (noteDrawn19 == 1) { noteDrawn19 = 0; staffLayout.removeView(noteHead19); } return;
            case 80: if (ledgerDrawn02 == 1) { ledgerDrawn02 = 0; staffLayout.removeView(ledgerLine0); } return;
            case 81: if (ledgerDrawn110 == 1) { ledgerDrawn110 = 0; staffLayout.removeView(ledgerLine1); } return;
            case 82: if (ledgerDrawn22 == 1) { ledgerDrawn22 = 0; staffLayout.removeView(ledgerLine2); } return;
            case 83: if (ledgerDrawn32 == 1) { ledgerDrawn32 = 0; staffLayout.removeView(ledgerLine3); } return;
            case 84: if (ledgerDrawn42 == 1) { ledgerDrawn42 = 0; staffLayout.removeView(ledgerLine4); } return;
            case 85: if (ledgerDrawn52 == 1) { ledgerDrawn52 = 0; staffLayout.removeView(ledgerLine5); } return;
            case 86: if (ledgerDrawn62 == 1) { ledgerDrawn62 = 0; staffLayout.removeView(ledgerLine6); } return;
            case 87: if (ledgerDrawn72 == 1) { ledgerDrawn72 = 0; staffLayout.removeView(ledgerLine7); } return;
            case 88: if (ledgerDrawn82 == 1) { ledgerDrawn82 = 0; staffLayout.removeView(ledgerLine8); } return;
            case 89: if (ledgerDrawn92 == 1) { ledgerDrawn92 = 0; staffLayout.removeView(ledgerLine9); } return;
            case 90: if (ledgerDrawn102 == 1) { ledgerDrawn102 = 0; staffLayout.removeView(ledgerLine10); } return;
            case 91: if (ledgerDrawn112 == 1) { ledgerDrawn112 = 0; staffLayout.removeView(ledgerLine11); } return;
            case 92: if (ledgerDrawn122 == 1) { ledgerDrawn122 = 0; staffLayout.removeView(ledgerLine12); } return;
            case 93: if (ledgerDrawn132 == 1) { ledgerDrawn132 = 0; staffLayout.removeView(ledgerLine13); } return;
            case 94: if (ledgerDrawn142 == 1) { ledgerDrawn142 = 0; staffLayout.removeView(ledgerLine14); } return;
            case 95: if (ledgerDrawn152 == 1) { ledgerDrawn152 = 0; staffLayout.removeView(ledgerLine15); } return;
            case 96: if (ledgerDrawn162 == 1) { ledgerDrawn162 = 0; staffLayout.removeView(ledgerLine162); } return;
            case 97: if (ledgerDrawn172 == 1) { ledgerDrawn172 = 0; staffLayout.removeView(ledgerLine172); } return;
            case 98: if (ledgerDrawn182 == 1) { ledgerDrawn182 = 0; staffLayout.removeView(hintImageC); } return;
            case 99: if (ledgerDrawn19 == 1) { ledgerDrawn19 = 0; staffLayout.removeView(ledgerLine192); } return;
            case 100: if (accidentalDrawn03 == 1) { accidentalDrawn03 = 0; staffLayout.removeView(accidentalImage0); } return;
            case 101: if (accidentalDrawn111 == 1) { accidentalDrawn111 = 0; staffLayout.removeView(accidentalImage1); } return;
            case 102: if (accidentalDrawn23 == 1) { accidentalDrawn23 = 0; staffLayout.removeView(accidentalImage2); } return;
            case 103: if (accidentalDrawn33 == 1) { accidentalDrawn33 = 0; staffLayout.removeView(accidentalImage3); } return;
            case 104: if (accidentalDrawn4 == 1) { accidentalDrawn4 = 0; staffLayout.removeView(accidentalImage4); } return;
            case 105: if (accidentalDrawn5 == 1) { accidentalDrawn5 = 0; staffLayout.removeView(accidentalImage5); } return;
            case 106: if (accidentalDrawn6 == 1) { accidentalDrawn6 = 0; staffLayout.removeView(accidentalImage6); } return;
            case 107: if (accidentalDrawn7 == 1) { accidentalDrawn7 = 0; staffLayout.removeView(accidentalImage7); } return;
            case 108: if (accidentalDrawn8 == 1) { accidentalDrawn8 = 0; staffLayout.removeView(accidentalImage8); } return;
            case 109: if (accidentalDrawn9 == 1) { accidentalDrawn9 = 0; staffLayout.removeView(accidentalImage9); } return;
            case 110: if (accidentalDrawn10 == 1) { accidentalDrawn10 = 0; staffLayout.removeView(accidentalImage10); } return;
            case 111: if (accidentalDrawn11 == 1) { accidentalDrawn11 = 0; staffLayout.removeView(accidentalImage11); } return;
            case 112: if (accidentalDrawn12 == 1) { accidentalDrawn12 = 0; staffLayout.removeView(accidentalImage12); } return;
            case 113: if (accidentalDrawn13 == 1) { accidentalDrawn13 = 0; staffLayout.removeView(accidentalImage13); } return;
            case 114: if (accidentalDrawn14 == 1) { accidentalDrawn14 = 0; staffLayout.removeView(accidentalImage14); } return;
            case 115: if (accidentalDrawn15 == 1) { accidentalDrawn15 = 0; staffLayout.removeView(accidentalImage15); } return;
            case 116: if (accidentalDrawn16 == 1) { accidentalDrawn16 = 0; staffLayout.removeView(accidentalImage16); } return;
            case 117: if (accidentalDrawn17 == 1) { accidentalDrawn17 = 0; staffLayout.removeView(accidentalImage17); } return;
            case 118: if (accidentalDrawn18 == 1) { accidentalDrawn18 = 0; staffLayout.removeView(accidentalImage18); } return;
            case 119: if (accidentalDrawn19 == 1) { accidentalDrawn19 = 0; staffLayout.removeView(accidentalImage19); } return;
            // Song 2's note heads, slots 120 to 139.
            case 120: if (noteHeadDrawn0 == 1) { noteHeadDrawn0 = 0; staffLayout.removeView(noteHead02); } return;
            case 121: if (noteHeadDrawn1 == 1) { noteHeadDrawn1 = 0; staffLayout.removeView(noteHead110); } return;
            case 122: if (noteHeadDrawn2 == 1) { noteHeadDrawn2 = 0; staffLayout.removeView(noteHead22); } return;
            case 123: if (noteHeadDrawn3 == 1) { noteHeadDrawn3 = 0; staffLayout.removeView(noteHead32); } return;
            case 124: if (noteHeadDrawn4 == 1) { noteHeadDrawn4 = 0; staffLayout.removeView(noteHead42); } return;
            case 125: if (noteHeadDrawn5 == 1) { noteHeadDrawn5 = 0; staffLayout.removeView(noteHead52); } return;
            case 126: if (noteHeadDrawn6 == 1) { noteHeadDrawn6 = 0; staffLayout.removeView(hintImageB); } return;
            case 127: if (noteHeadDrawn7 == 1) { noteHeadDrawn7 = 0; staffLayout.removeView(noteHead72); } return;
            case 128: if (noteHeadDrawn8 == 1) { noteHeadDrawn8 = 0; staffLayout.removeView(noteHead82); } return;
            case 129: if (noteHeadDrawn9 == 1) { noteHeadDrawn9 = 0; staffLayout.removeView(noteHead92); } return;
            case 130: if (noteHeadDrawn10 == 1) { noteHeadDrawn10 = 0; staffLayout.removeView(noteHead102); } return;
            case 131: if (noteHeadDrawn11 == 1) { noteHeadDrawn11 = 0; staffLayout.removeView(noteHead112); } return;
            case 132: if (noteHeadDrawn12 == 1) { noteHeadDrawn12 = 0; staffLayout.removeView(noteHead122); } return;
            case 133: if (noteHeadDrawn132 == 1) { noteHeadDrawn132 = 0; staffLayout.removeView(noteHead132); } return;
            case 134: if (noteHeadDrawn14 == 1) { noteHeadDrawn14 = 0; staffLayout.removeView(noteHead142); } return;
            case 135: if (noteHeadDrawn15 == 1) { noteHeadDrawn15 = 0; staffLayout.removeView(noteHead152); } return;
            case 136: if (noteHeadDrawn16 == 1) { noteHeadDrawn16 = 0; staffLayout.removeView(flatVisible2); } return;
            case 137: if (noteHeadDrawn17 == 1) { noteHeadDrawn17 = 0; staffLayout.removeView(noteHead172); } return;
            case 138: if (noteHeadDrawn18 == 1) { noteHeadDrawn18 = 0; staffLayout.removeView(noteHead182); } return;
            case 139: if (noteHeadDrawn19 == 1) { noteHeadDrawn19 = 0; staffLayout.removeView(noteHead192); } return;
            case 140: if (ledgerDrawn0 == 1) { ledgerDrawn0 = 0; staffLayout.removeView(ledgerLine02); } return;
            case 141: if (ledgerDrawn1 == 1) { ledgerDrawn1 = 0; staffLayout.removeView(ledgerLine110); } return;
            case 142: if (ledgerDrawn2 == 1) { ledgerDrawn2 = 0; staffLayout.removeView(ledgerLine22); } return;
            case 143: if (ledgerDrawn3 == 1) { ledgerDrawn3 = 0; staffLayout.removeView(ledgerLine32); } return;
            case 144: if (ledgerDrawn4 == 1) { ledgerDrawn4 = 0; staffLayout.removeView(ledgerLine42); } return;
            case 145: if (ledgerDrawn5 == 1) { ledgerDrawn5 = 0; staffLayout.removeView(micImage); } return;
            case 146: if (ledgerDrawn6 == 1) { ledgerDrawn6 = 0; staffLayout.removeView(ledgerLine62); } return;
            case 147: if (ledgerDrawn7 == 1) { ledgerDrawn7 = 0; staffLayout.removeView(ledgerLine72); } return;
            case 148: if (ledgerDrawn8 == 1) { ledgerDrawn8 = 0; staffLayout.removeView(ledgerLine82); } return;
            case 149: if (ledgerDrawn9 == 1) { ledgerDrawn9 = 0; staffLayout.removeView(ledgerLine92); } return;
            case 150: if (ledgerDrawn10 == 1) { ledgerDrawn10 = 0; staffLayout.removeView(ledgerLine102); } return;
            case 151: if (ledgerDrawn11 == 1) { ledgerDrawn11 = 0; staffLayout.removeView(ledgerLine112); } return;
            case 152: if (ledgerDrawn12 == 1) { ledgerDrawn12 = 0; staffLayout.removeView(ledgerLine122); } return;
            case 153: if (ledgerDrawn13 == 1) { ledgerDrawn13 = 0; staffLayout.removeView(ledgerLine132); } return;
            case 154: if (ledgerDrawn14 == 1) { ledgerDrawn14 = 0; staffLayout.removeView(ledgerLine142); } return;
            case 155: if (ledgerDrawn15 == 1) { ledgerDrawn15 = 0; staffLayout.removeView(ledgerLine152); } return;
            case 156: if (ledgerDrawn16 == 1) { ledgerDrawn16 = 0; staffLayout.removeView(ledgerLine16); } return;
            case 157: if (ledgerDrawn17 == 1) { ledgerDrawn17 = 0; staffLayout.removeView(ledgerLine17); } return;
            case 158: if (ledgerDrawn18 == 1) { ledgerDrawn18 = 0; staffLayout.removeView(ledgerLine18); } return;
            case 159: if (ledgerDrawn192 == 1) { ledgerDrawn192 = 0; staffLayout.removeView(ledgerLine19); } return;
            case 160: if (accidentalDrawn0 == 1) { accidentalDrawn0 = 0; staffLayout.removeView(accidental0); } return;
            case 161: if (accidentalDrawn1 == 1) { accidentalDrawn1 = 0; staffLayout.removeView(accidental1); } return;
            case 162: if (accidentalDrawn2 == 1) { accidentalDrawn2 = 0; staffLayout.removeView(accidental2); } return;
            case 163: if (accidentalDrawn3 == 1) { accidentalDrawn3 = 0; staffLayout.removeView(accidental3); } return;
            case 164: if (accidentalDrawn42 == 1) { accidentalDrawn42 = 0; staffLayout.removeView(accidental4); } return;
            case 165: if (accidentalDrawn52 == 1) { accidentalDrawn52 = 0; staffLayout.removeView(accidental5); } return;
            case 166: if (accidentalDrawn62 == 1) { accidentalDrawn62 = 0; staffLayout.removeView(accidental6); } return;
            case 167: if (accidentalDrawn72 == 1) { accidentalDrawn72 = 0; staffLayout.removeView(accidental7); } return;
            case 168: if (accidentalDrawn82 == 1) { accidentalDrawn82 = 0; staffLayout.removeView(accidental8); } return;
            case 169: if (accidentalDrawn92 == 1) { accidentalDrawn92 = 0; staffLayout.removeView(accidental9); } return;
            case 170: if (accidentalDrawn102 == 1) { accidentalDrawn102 = 0; staffLayout.removeView(accidental10); } return;
            case 171: if (accidentalDrawn112 == 1) { accidentalDrawn112 = 0; staffLayout.removeView(accidental11); } return;
            case 172: if (accidentalDrawn122 == 1) { accidentalDrawn122 = 0; staffLayout.removeView(accidental12); } return;
            case 173: if (accidentalDrawn132 == 1) { accidentalDrawn132 = 0; staffLayout.removeView(accidental13); } return;
            case 174: if (accidentalDrawn142 == 1) { accidentalDrawn142 = 0; staffLayout.removeView(accidental14); } return;
            case 175: if (accidentalDrawn152 == 1) { accidentalDrawn152 = 0; staffLayout.removeView(accidental15); } return;
            case 176: if (accidentalDrawn162 == 1) { accidentalDrawn162 = 0; staffLayout.removeView(accidental16); } return;
            case 177: if (accidentalDrawn172 == 1) { accidentalDrawn172 = 0; staffLayout.removeView(accidental17); } return;
            case 178: if (accidentalDrawn182 == 1) { accidentalDrawn182 = 0; staffLayout.removeView(accidental18); } return;
            case 179: if (accidentalDrawn192 == 1) { accidentalDrawn192 = 0; staffLayout.removeView(accidental19); } return;
        }
    }
}
