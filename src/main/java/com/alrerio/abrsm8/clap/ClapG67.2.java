package com.alrerio.abrsm8.clap;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;

import app.settings.ExamConstants;

import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.WaveAnalyzer;

import feedback.AudioPlayer;
import app.audio.ClapFeedbackTask3;
import app.audio.ClapStep2;
import app.audio.ClapGameStart;

import app.feature.steps.SequenceUtil;

/**
 * This screen runs the clap exercise as a chain of steps. Each step plays a clip and posts the
 * next step on handler after the clip's duration plus a short gap. Static fields carry state
 * shared with the step tasks and persist across instances.
 */
public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    public static int maxMissedNotes;
    public static int sectionCount;
    public static int analysisReady;
    public static int volumeOk;
    public static int answerBeat;
    public static int answerBeatAlt;
    public static int recordingExpired;
    public static int answerBeats;
    public static int answerBeatsCopy;
    public static int answerBeatsMax;
    public static int resultStars;
    public static int speedRemindMode;
    public static int positionIndex;
    public static boolean introFlag;
    public static PlaybackActivity currentQuestionTask;
    public static final int[] noteCounts;
    public static final int[] noteTimesArray;
    public static final int[] noteStates;
    public static final int[] speedErrorCount;
    public static final int[][] noteMissFlags;
    public static final int[] missCounts;
    public static final int[] individualMissedCount;
    public static final int[][] answerOffsets;
    public static final int[] slightErrorCount;
    public static final int[][] noteMissed;
    public static final int[] missedFlags;
    public static final int[] frequencyOffsets;
    public static final int[] missedStatus;
    public static final int[] missedPositions;
    public static final int[] missedFlagsB;
    public static final String[] introFileNames;
    public ImageView bonusImage;
    public Button feedbackButton;
    public RelativeLayout contentLayout;
    public LottieAnimationView musicAnimation;
    public LottieAnimationView starAnimation;
    public int speedLevel;
    public TextView hintText;
    public Button replayButton;
    public RelativeLayout introLayout;
    public Button cantHearAgainBtn;
    public Button cantHearResultBtn;
    public Button skipButton;
    public int musicPlayCount;
    public ImageView resultImage;
    public TextView scoreText;
    public RelativeLayout feedbackLayout;
    public LottieAnimationView correctAnim;
    public TextView feedbackTextB;
    public RelativeLayout scorePanel;
    public ImageView clapIcon;
    public TextView feedbackTextC;
    public TextView newStarText;
    public TextView buyMoreMessageText;
    public Button buyMoreBtn;
    public int extraOverlayShown;
    public ImageView feedbackImage;
    public ImageView barIcon;
    public int clapIndex;
    public MediaPlayer mediaPlayer;
    public RelativeLayout clapProgressPanel;
    public TextView titleText;
    public TextView countdownText;
    public RelativeLayout answerLayoutA;
    public TextView titleTextB;
    public Button answerFiveButton;
    public ImageView clapIconB;
    public Button nextQuesBtn;
    public RelativeLayout answerLayoutD;
    public boolean deductScoreShown = false;
    public ClapDetector audioRecorder = null;
    public boolean firstQuestionFlag = true;
    public int currentIndex = -1;
    public int phaseState = 0;
    public int phase0ReplayCount = 0;
    /**
     * This Handler binds to the looper of the thread that constructs the activity, so every posted
     * step runs on that thread.
     */
    public final Handler handler = new Handler();
    public int delayMillis2 = 0;
    public int delayMs = 0;

    public static void onRecordingEnd(ClapG67 activity) {
        System.out.println("!!! Recorded 0. End of Recording. ");
        activity.audioRecorder.finishRecording();
        activity.phaseState = 0;
        activity.musicAnimation.g();
        activity.musicAnimation.setVisibility(View.INVISIBLE);
        activity.titleText.setText(activity.getString(R.string.sing_analyse));
        // Either no start within the window or a low volume counts as a failed take. It scores
        // zero stars and offers the retry layout, continuing with step 5 instead of step 6.
        if (recordingExpired == 1 || volumeOk == 0) {
            System.out.println(
                    recordingExpired == 1
                            ? "!!! Singing is not started within " + 5 + " secs, expired"
                            : "!!! Singing is started within " + 5 + " secs but volume too low, expired");
            resultStars = 0;
            activity.clapProgressPanel.setVisibility(View.GONE);
            activity.answerFiveButton.setVisibility(View.GONE);
            activity.answerLayoutA.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            System.out.println("!!! ** Voice ** You have sung in too low volume. How about try again?");
            if (ExamConstants.resultPrefix.equals("1")) {
                if (!ExamConstants.isTutorialShown) {
                    if (ExamConstants.isDebugMode) {
                        if (activity.deductScoreShown) {
                            activity.hintText.setVisibility(View.INVISIBLE);
                            activity.cantHearAgainBtn.setVisibility(View.GONE);
                            activity.cantHearResultBtn.setVisibility(View.GONE);
                            activity.playSound("partB5QuestionRepeat1.mp3");
                            // The retry clip's length plus 500 ms delays step 5 until the prompt
                            // has finished.
                            activity.delayMillis2 = (activity.mediaPlayer.getDuration() + 500);
                        } else {
                            activity.hintText.setVisibility(View.VISIBLE);
                            activity.playSound("partB5QuestionRepeat.mp3");
                            activity.delayMillis2 = 0;
                        }
                    }
                } else {
                    activity.playSound("partB5QuestionRepeat.mp3");
                    activity.delayMillis2 = 0;
                }
            } else {
                activity.delayMillis2 = 3000;
            }
            activity.handler.postDelayed(new ClapStep2(activity, 5), activity.delayMillis2);
        } else {
            System.out.println("!!! Singing is started within " + 5 + " secs and volume is ok. Go ahead");
            // This step follows a successful take and is posted with a 1 ms delay, so it runs
            // after the current message returns.
            activity.handler.postDelayed(new ClapStep2(activity, 6), 1);
        }
    }

    /*********** FeedBack (A) *************/
    public static void announceClapping(ClapG67 activity) {
        activity.answerLayoutD.setVisibility(View.GONE);
        activity.playSound("partAAnswer00e.mp3");
        // Durations are read right after playSound, so they belong to the clip just started.
        // Reordering these two calls would time the next step from the previous clip.
        activity.delayMillis2 = activity.mediaPlayer.getDuration();
        activity.delayMs = 200;
        System.out.println("!!! ** Voice **: About the clapping");
        // With more than one section, step 17 waits for the clip while step 21 is queued at once;
        // a single section goes only to step 18.
        if (sectionCount > 1) {
            activity.handler.postDelayed(new ClapStep2(activity, 17), activity.delayMillis2 + activity.delayMs);
            // analysisReady is cleared before step 21 is posted, so the 200 ms poll in
            // waitForCoreAnalysis cannot see a value left over from an earlier pass.
            analysisReady = 0;
            activity.handler.postDelayed(new ClapStep2(activity, 21), 0);
        } else {
            activity.handler.postDelayed(new ClapStep2(activity, 18), activity.delayMillis2 + activity.delayMs);
        }

    }

    /**
     * Re-checked every 200 ms: step 19 runs once analysisReady is 1, and step 20 runs otherwise.
     */
    public static void waitForCoreAnalysis(ClapG67 activity) {
        if (analysisReady == 1) {
            activity.handler.postDelayed(new ClapStep2(activity, 19), 200);
        } else {
            activity.handler.postDelayed(new ClapStep2(activity, 20), 200);
            System.out.println("!!! Waiting for core analysis to complete");
        }

    }

    public static void reportMissedNotes(ClapG67 activity) {
        activity.removeOverlayViews();
        // The missed total is individualMissedCount[0] plus noteMissFlags[0][1..missCounts[0]];
        // index 0 of the flag row is never added. Example: 1 plus flags {_,1,0} with missCounts[0]
        // of 2 gives 2, which picks the plural clip.
        int numofIndex = individualMissedCount[0];

        if (missCounts[0] > 0) {
            for (int k = 1; k < missCounts[0] + 1; ++k) {
                numofIndex += noteMissFlags[0][k];
            }
        }
        if (numofIndex == 0) {
            System.out.println("!!! No Missed note. Nothing to say. Go to check timing accuracy directly");
            activity.playTimingComment();
        } else {
            if (numofIndex > 1) {
                System.out.println("!!! ** Voice ** I cannot hear these notes.");
                activity.playSound("partBAnswer041.mp3");
            } else {
                System.out.println("!!! ** Voice ** I cannot hear this note.");
                activity.playSound("partBAnswer042.mp3");
            }
            int waitTime = activity.mediaPlayer.getDuration();
            int numIndex = 0;
            for (int j = 0; j < noteCounts[0]; ++j) {
                // A value of -1 in noteMissed marks a note that was not heard; the loop walks the
                // first noteCounts[0] notes of row 0.
                if (noteMissed[0][j] == -1) {
                    // At most maxMissedNotes entries are recorded, so the missed* and
                    // frequencyOffsets arrays need at least that many slots. Only the first three
                    // get an on-screen marking from the switch.
                    if (numIndex < maxMissedNotes) {
                        AudioPlayer.logNoteDetail("!!! Hello Song 0 Missed Note at ", j, " Drawing", System.out);
                        missedFlags[numIndex] = 1;
                        frequencyOffsets[numIndex] = noteTimesArray[0];
                        missedStatus[numIndex] = 0; // Missed Note
                        missedPositions[numIndex] = j;
                        missedFlagsB[numIndex] = 1;
                        switch (numIndex) {
                            case 0:
                                activity.placeMarkingOne();
                                break;
                            case 1:
                                activity.placeMarkingTwo();
                                break;
                            case 2:
                                activity.placeMarkingThree();
                                break;
                        }
                        ++numIndex;
                    }
                }
            }
            activity.handler.postDelayed(new ClapGameStart(activity, 15), waitTime + 200);
        }

    }

    public static void reportSpeedError(ClapG67 activity) {
        activity.removeOverlayViews();
        // Zero means no speed error, so the conclusion comment plays without any delay.
        if (speedErrorCount[0] == 0) {
            System.out.println("!!! No speed error. No need to say. Go to conclusion Directly");
            activity.playConclusionComment();
        } else {
            System.out.println("!!! Speed Error found. Go to check what error.");
            activity.removeOverlayViews();
            int a = 2;
            int b = 5;
            // Codes of magnitude 2 or 5 get no extra overlay. Every other nonzero code schedules
            // step 0 of the overlay one second later, while its clip plays.
            if (Math.abs(speedErrorCount[0]) != a && Math.abs(speedErrorCount[0]) != b) {
                speedRemindMode = 0;
                positionIndex = 1;
                activity.extraOverlayShown = 1;
                activity.handler.postDelayed(new ClapGameStart(activity, 0), 1000);
            }
            // The sign of speedErrorCount[0] gives the direction: positive means faster, negative
            // means slower. 1 and anything above 5 share the plain "faster" clip, and -1 and
            // anything below -5 share the "slower" clip. Example: 7 plays partB5Answer02l1 and
            // continues with step 1.
            if (speedErrorCount[0] == 1 || speedErrorCount[0] > b) {
                System.out.println("!!! ** Voice ** Mm.. you have clapped faster than required.");
                activity.playSound("partB5Answer02l1.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 1), i + 200);
            } else if (speedErrorCount[0] == -1 || speedErrorCount[0] < -b) {
                System.out.println("!!! ** Voice ** Mm.. you have clapped lower than required.");
                activity.playSound("partB5Answer02l2.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 2), i + 200);
            } else if (speedErrorCount[0] == 2) {
                System.out.println(
                        "!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too fast at the ending part");
                activity.playSound("partB5Answer02l3.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 3), i + 200);
            } else if (speedErrorCount[0] == -2) {
                System.out.println(
                        "!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too slow at the ending part");
                activity.playSound("partB5Answer02l4.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 4), i + 200);
            } else if (speedErrorCount[0] == 3) {
                System.out.println(
                        "!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap faster towards the end");
                activity.playSound("partB5Answer02l5.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 5), i + 200);
            } else if (speedErrorCount[0] == -3) {
                System.out.println(
                        "!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap slower towards the end");
                activity.playSound("partB5Answer02l6.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 7), i + 200);
            } else if (speedErrorCount[0] == 4) {
                System.out.println(
                        "!!! ** Voice ** Mm.. The starting speed is too fast and the clapping speed at the end is too slow.");
                activity.playSound("partB5Answer02l7.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 8), i + 200);
            } else if (speedErrorCount[0] == -4) {
                System.out.println(
                        "!!! ** Voice ** Mm.. The starting speed is too slow and the clapping speed at the end is too fast.");
                activity.playSound("partB5Answer02l8.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 9), i + 200);
            } else if (speedErrorCount[0] == b) {
                System.out.println(
                        "!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap faster at the end.");
                activity.playSound("partB5Answer02l9.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 10), i + 200);
            } else if (speedErrorCount[0] == -b) {
                System.out.println(
                        "!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap slower at the end.");
                activity.playSound("partB5Answer02l10.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 11), i + 200);
            }
        }

    }

    public static void remindSpeed(ClapG67 activity) {
        activity.removeExtraOverlayView();
        int b = 5;
        // A magnitude-5 code means the overall speed was right, so only the short "be careful"
        // clip plays and no overlay is raised.
        if (Math.abs(speedErrorCount[0]) != b) {
            speedRemindMode = 1;
            positionIndex = 0;
            activity.extraOverlayShown = 1;
            activity.handler.postDelayed(new ClapGameStart(activity, 12), 1000);
            System.out.println(
                    "!!! ** Voice ** Please be reminded to use the speed of the original music to clap the whole piece");
            activity.playSound("partB5Answer02m1.mp3");
            int i = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapGameStart(activity, 13), i + 200);
        } else {
            System.out.println("!!! ** Voice ** Please be careful");
            activity.playSound("partB5Answer02m2.mp3");
            int i = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapGameStart(activity, 14), i + 200);
        }

    }

    public static void reportMinorProblems(ClapG67 activity) {
        int l = slightErrorCount[0];
        if (l > 1) {
            System.out.println("!!! ** Voice ** There are minor problems with these clappings");
            int k;
            // Marks are capped at maxMissedNotes, and only indices 0 to 2 place a marking.
            if (l > maxMissedNotes) {
                k = maxMissedNotes;
            } else {
                k = l;
            }

            int i = 0;
            while (i < k) {
                missedFlags[i] = 1;
                frequencyOffsets[i] = noteTimesArray[0];
                missedStatus[i] = 1; // Incorrect Note
                // answerOffsets rows are read from index 1, so entry i of the marks takes
                // answerOffsets[0][i + 1].
                missedPositions[i] = answerOffsets[0][i + 1];
                missedFlagsB[i] = 1;
                switch (i) {
                    case 0:
                        activity.placeMarkingOne();
                        break;
                    case 1:
                        activity.placeMarkingTwo();
                        break;
                    case 2:
                        activity.placeMarkingThree();
                        break;
                }
                ++i;
            }
            activity.playSound("partB5Answer05f1.mp3");
            int q = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapFeedbackTask3(activity, 0), q + 200);
        } else {
            // Any count of 1 or less lands here and marks only the single entry at
            // answerOffsets[0][1].
            System.out.println("!!! ** Voice ** There is a minor problem with this clapping");
            missedFlags[0] = 1;
            frequencyOffsets[0] = noteTimesArray[0];
            missedStatus[0] = 1;
            missedPositions[0] = answerOffsets[0][1];
            missedFlagsB[0] = 1;
            activity.placeMarkingOne();
            activity.playSound("partB5Answer05f2.mp3");
            int q = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapFeedbackTask3(activity, 1), q + 200);
        }

    }

    public static void announceMinorTiming(ClapG67 activity) {
        activity.removeOverlayViews();
        // The "on the other hand" linking clip plays only when minor timing errors exist;
        // otherwise the flow moves on immediately to the extra-note comment.
        if (slightErrorCount[0] > 0) {
            System.out.println("!!! ** Voice ** On the other hand");
            activity.playSound("partBAnswer05e.mp3");
            activity.delayMillis2 = activity.mediaPlayer.getDuration(); // conjection sound
            activity.delayMs = 200;
            activity.handler.postDelayed(new ClapGameStart(activity, 27), activity.delayMillis2 + activity.delayMs);
        } else {
            System.out.println(
                    "!!! Only have serious timing accuracy issue. No minor issue. So no need to have conjunction and go to next checking directly (B)");
            activity.playExtraNoteComment();
        }

    }

    public static void warnPerformanceRisk(ClapG67 activity) {
        System.out
                .println("!!! ** Voice ** Please be careful about this as it will degrade your performance");
        activity.playSound("partBAnswer06e.mp3");
        activity.delayMillis2 = activity.mediaPlayer.getDuration(); // conjection sound
        activity.delayMs = 200;
        activity.handler.postDelayed(new ClapFeedbackTask3(activity, 5), activity.delayMillis2 + activity.delayMs);
    }

    public static void remindSpeedWithStep(ClapG67 activity) {
        activity.removeExtraOverlayView();
        int b = 5;
        // This works like remindSpeed, except the marking step is advanced at once rather than
        // posted one second later, and the flow continues with ClapFeedbackTask3 steps 18 or 19.
        if (Math.abs(speedErrorCount[0]) != b) {
            speedRemindMode = 1;
            positionIndex = 0;
            activity.extraOverlayShown = 1;
            activity.advanceMarkingStep();
            System.out.println(
                    "!!! ** Voice ** Please be reminded to use the speed of the original music to clap the whole piece");
            activity.playSound("partB5Answer02m1.mp3");
            int i = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapFeedbackTask3(activity, 18), i + 200);
        } else {
            System.out.println("!!! ** Voice ** Please be careful");
            activity.playSound("partB5Answer02m2.mp3");
            int i = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapFeedbackTask3(activity, 19), i + 200);
        }

    }

    public final void playIntroduction() {
        handler.postDelayed(new ClapGameStart(this, 17), 200);
        introFlag = false;
        // An answerBeat of 6 is rewritten to 3/4 below, so a later call finds 3 and takes the else
        // branch. Because these fields are static, that rewrite outlasts this activity instance.
        // Example: grade 7 with answerBeat 6 gives answerBeats 6 and answerBeatsMax 8; any other
        // grade gives 3 and 4.
        if (answerBeat == 6) {
            if (ExamConstants.gradeLevel != 7) {
                answerBeats = 3;
                answerBeatsCopy = 3;
                answerBeatsMax = 4;
            } else {
                answerBeats = 6;
                answerBeatsCopy = 6;
                answerBeatsMax = 8;
            }
            answerBeat = 3;
            answerBeatAlt = 4;
        } else {
            answerBeats = answerBeat;
            answerBeatsCopy = answerBeat;
            answerBeatsMax = answerBeatAlt;
        }
        System.out.println("!!! answertime_beat: " + answerBeats);
        System.out.println("!!! -----------------------");
        System.out.println("!!! Play Introduction Grade ");
        System.out.println("!!! partDPlayIntro1");

        delayMs = 500;
        // The intro clip comes from introFileNames[0] when isTutorialShown is set; otherwise
        // partB1Question1.mp3 plays.
        playSound(ExamConstants.isTutorialShown
                ? introFileNames[0]
                : "partB1Question1.mp3");
        delayMillis2 = mediaPlayer.getDuration();
        handler.postDelayed(new ClapGameStart(this, 28), delayMillis2 + delayMs);
    }

    public final void startMusicPlayback() {
        // After more than three plays the animation is reloaded from its asset and restarted.
        if (musicPlayCount > 3) {
            musicAnimation.clearAnimation();
            musicAnimation.setAnimation("json_animation/playMusic.json");
            musicAnimation.setVisibility(View.VISIBLE);
            musicAnimation.h();
        } else {
            musicAnimation.i();
        }
        titleText.setText(getString(R.string.clap_music_first_time));
        currentQuestionTask.saveSamples();
        AudioManager audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The stream volume is only read and logged here; desiredVolume is passed to the log call
        // and the method never sets the volume.
        float originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        System.out.println("!!! Current volume = " + originalVolume + " Max volume = " + maxVolume);
        float desiredVolume = 0.05F;
        SequenceUtil.printRatio(originalVolume, maxVolume, desiredVolume,
                new StringBuilder("!!! Final Volume = "), System.out);
        // When playAudioLogged returns true the player is paused first. Looping is turned off
        // before resuming, so the wave plays a single time.
        if (audioRecorder.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            audioRecorder.pausePlayer();
        }
        audioRecorder.looping = false;
        audioRecorder.resumePlayer();
        // The next step waits for the full length of the question audio, not for the player's
        // completion callback.
        delayMillis2 = currentQuestionTask.totalDurationMs();
        handler.postDelayed(new ClapFeedbackTask3(this, 21), delayMillis2);
    }

}
