package com.alrerio.abrsm8.sing;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import app.sing.feedback.FollowUpStep;
import app.sing.feedback.SingStepRunnable;
import helpers.StringHelpers;
import text.StringConcat;

import java.io.PrintStream;

import audio.ClapDetector;

/**
 * Sing-exercise screen. Nearly all scoring state lives in the static arrays below, so it is shared
 * by every instance and survives the restart in checkLockAndProceed. Only the per-screen views and
 * counters are instance fields.
 */
public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static int singStateFlag;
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
    public static final int[] noteTotals = new int[3];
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
    public static final int[][] segmentStarts = new int[3][500];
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
    public static final int[][] beatTable = new int[2][68];
    public static final int[] drawFlags = new int[3];
    public static final int[] drawType = new int[3];
    public static final int[] drawPosition = new int[3];
    public static final int[] firstRecordOnset = new int[3];
    public static final int[] drawOffset = new int[3];
    public static final int[] drawWidth = new int[3];
    public static final int[] drawHeight = new int[3];
    public static final int[] noteFreqTable = new int[84];
    public static final int[] frequencyTable = new int[84];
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

    public MenuItem menuItem2;
    public LottieAnimationView loadingAnimation;
    public ImageView headerImage2;
    public ImageView iconA;
    public int pageIndex;
    public RelativeLayout introLayout;
    public TextView internetPopupTitle;
    public RelativeLayout buyMoreLayout;
    public ImageView iconB;
    public ImageView iconC;
    public Button buttonA;
    public Button buttonB;
    public TextView labelB;
    public RelativeLayout freeTabLayout;
    public ImageView micIconA;
    public Button buttonC;
    public RelativeLayout layoutD;
    public TextView instructionText;
    public LottieAnimationView animationView;
    public RelativeLayout layoutE;
    public RelativeLayout feedbackPanel;
    public TextView labelD;
    public Button buttonD;
    public Button againButton;
    public Drawable drawableA;
    public ImageView micIconB;
    public Button buttonF;
    public ImageView footerImage;

    public boolean repeatFlag = false;

    /**
     * Stays null until a recorder is assigned. handleRecordingEnd calls it without a check, so it
     * must be set before a recording can end.
     */
    public ClapDetector recorder = null;

    public int recordCounter = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Everything posted here may therefore touch views.
     */
    public final Handler uiHandler = new Handler();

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
                s01 = StringConcat.concatIntString(hours, "");
            } else {
                s01 = StringHelpers.padWith("0", hours);
            }
        }

        if (minutes > 59) {
            s02 = "59";
        } else {
            if (minutes >= 10) {
                s02 = StringConcat.concatIntString(minutes, "");
            } else {
                s02 = StringHelpers.padWith("0", minutes);
            }
        }

        if (seconds > 59) {
            s03 = "59";
        } else {
            if (seconds >= 10) {
                s03 = StringConcat.concatIntString(seconds, "");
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
        activity.animationView.g();
        activity.animationView.setVisibility(View.INVISIBLE);
        activity.instructionText.setText(activity.getString(R.string.sing_analyse));

        // Analysis runs only when the take did not expire (recordExpired is not 1) and singing was
        // detected (singStateFlag is nonzero). Both are static and are set outside this method.
        if ((recordExpired != 1) && (singStateFlag != 0)) {
            out.println("!!! Singing is started within 5 secs and volume is ok. Go ahead");
            activity.animationView.g();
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

}
