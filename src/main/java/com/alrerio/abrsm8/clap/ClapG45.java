package com.alrerio.abrsm8.clap;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.audio.ClapActionTask;
import app.audio.ClapFeedbackTask2;
import app.audio.ClapG45Task;
import app.audio.ClapResultTask;
import app.audio.LogHelper;
import app.audio.StageRunnable;
import app.base.BaseActivity;
import app.settings.ExamConstants;
import app.text.LogFormat;
import app.ui.MiscUtils;
import app.util.VolumeLog;

import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.WavePaths;

import java.io.PrintStream;

public class ClapG45 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Static fields are shared by all instances and keep their values when the activity is
     * recreated within the same process. The single-element arrays are always read at index 0.
     */
    public static int maxMarkers;
    public static int replayCount;
    public static int analysisState;
    public static int volumeOk;
    public static int recordingExpired;
    public static int answerStars;
    public static int animStep;
    public static int fastTempoFlag;
    public static boolean introDone;
    public static PlaybackActivity currentPartData;
    public static final int[] noteCounts;
    public static final int[] songFrequency;
    public static final int[] segmentCounts;
    public static final int[] speedErrors;
    public static final int[][] missedNoteCounts;
    public static final int[] missedSegmentCount;
    public static final int[] individualMissedCount;
    public static final int[][] noteOffsets;
    public static final int[] lateTimingErrors;
    public static final int[] analysisMode;
    public static final int[][] noteMatches;
    public static final int[] markerFlags;
    public static final int[] frequencies;
    public static final int[] markerStates;
    public static final int[] noteIndices;
    public static final int[] markerVisible;
    public static final String[] introAudioFiles;
    public ImageView feedbackImage;
    public Button actionButton;
    public MenuItem menuItem;
    public RelativeLayout deductLayout;
    public LottieAnimationView musicAnimation;
    public LottieAnimationView correctAnim;
    public int currentIndex;
    public TextView notClapText02;
    public Button skipButton;
    public RelativeLayout topicLayout;
    public Button resultButton;
    public Button cantHearResultBtn;
    public Button continueButton;
    public int attemptCount;
    public ImageView hintView;
    public ImageView resultImage;
    public TextView titleText;
    public RelativeLayout internetWarning;
    public LottieAnimationView resultAnimation;
    public TextView label3Text;
    public RelativeLayout mcWrong;
    public ImageView hintImage;
    public TextView resultScoreText;
    public TextView feedbackText;
    public TextView internetPopupMsg02;
    public Button buyMoreBtn;
    public int overlayFlag;
    public ImageView hintImage2;
    public ImageView maskView;
    public int questionNum;
    public RelativeLayout clapLayout;
    public TextView instruction;
    public TextView buyMoreMsg02;
    public MediaPlayer mediaPlayer;
    public RelativeLayout clapLayout2;
    public TextView countText;
    public Button repeatButton;
    public ImageView internetPopupBg;
    public Button allQuesDoneCloseBtn;
    public RelativeLayout haveScore;
    public boolean deductShown = false;
    public ClapDetector audioRecorder = null;
    public boolean firstQuestionFlag = true;
    public int lastNoteIndex = -1;
    public int recordingState = 0; // 1 = recording; 0 = not recording
    public int bestScore = 0;
    /**
     * The handler is bound to the looper of the thread that creates the activity, so every posted
     * task runs on that thread.
     */
    public final Handler handler = new Handler();
    public int delayMillis = 0;
    public int delayMs2 = 0;

    /* Decides, after the recording ends, whether the clapping can be analysed or has to be repeated */
    public static void onRecordingEnded(ClapG45 activity) {
        PrintStream out = System.out;
        out.println("!!! Recorded 01. End of Recording. ");
        activity.audioRecorder.finishRecording();
        activity.recordingState = 0;
        activity.musicAnimation.g();
        int expired = recordingExpired;
        Handler handler = activity.handler;
        Runnable runnable;
        long delay;
        // Analysis goes ahead only when the recording did not expire and the volume was accepted.
        // Either failure leads to the repeat screen instead.
        if (expired != 1 && volumeOk != 0) {
            out.println("!!! Clapping is started within 5 secs and volume is ok. Go ahead");
            runnable = new ClapFeedbackTask2(activity, 0);
            delay = 1000L;
        } else {
            // Either insufficient play time or insufficient volume
            out.println(expired == 1 ? "!!! Clapping is not started within 5 secs, expired"
                    : "!!! Clapping is started within 5 secs but volume too low, expired");
            // A rejected recording scores no stars.
            answerStars = 0;
            activity.clapLayout.setVisibility(View.GONE);
            activity.repeatButton.setVisibility(View.GONE);
            activity.clapLayout2.setVisibility(View.VISIBLE);
            activity.deductLayout.setVisibility(View.VISIBLE);
            out.println("!!! ** Voice ** You have clapped in too low volume. How about try again?");
            if (ExamConstants.resultPrefix.equals("1")) {
                if (!ExamConstants.isTutorialShown) {
                    if (ExamConstants.isDebugMode) {
                        if (activity.deductShown) {
                            activity.notClapText02.setVisibility(View.INVISIBLE);
                            activity.resultButton.setVisibility(View.GONE);
                            activity.cantHearResultBtn.setVisibility(View.GONE);
                            activity.playAudio("partB5QuestionRepeat1.mp3");
                            // The repeat prompt waits for the clip to finish plus 500 ms. For
                            // example, a 2400 ms clip gives a delay of 2900 ms.
                            activity.delayMillis = activity.mediaPlayer.getDuration() + 500;
                        } else {
                            activity.notClapText02.setVisibility(View.VISIBLE);
                            activity.playAudio("partB5QuestionRepeat.mp3");
                            activity.delayMillis = 0;
                        }
                    }
                } else {
                    activity.playAudio("partB5QuestionRepeat.mp3");
                    activity.delayMillis = 0;
                }
            } else {
                // No prompt is played in this mode, so a fixed 3 s pause stands in for the clip.
                activity.delayMillis = 3000;
            }
            runnable = new ClapActionTask(activity, 28);
            delay = activity.delayMillis;
        }
        handler.postDelayed(runnable, delay);
    }

    public static void playClappingSummary(ClapG45 activity) {
        activity.playAudio("partAAnswer00e.mp3");
        activity.delayMillis = activity.mediaPlayer.getDuration();
        activity.delayMs2 = 200;
        System.out.println("!!! ** Voice **: About the clapping");
        Handler handler = activity.handler;
        // With more than one replay, task 12 is posted with no delay, so it runs on the next pass
        // of the looper, before task 8. analysisState is cleared first, so task 12 never sees a
        // stale value.
        if (replayCount > 1) {
            handler.postDelayed(new ClapFeedbackTask2(activity, 8), activity.delayMillis + activity.delayMs2);
            analysisState = 0;
            handler.postDelayed(new ClapFeedbackTask2(activity, 12), 0L);
        } else {
            // The single-play path records mode 2 before task 9 runs.
            analysisMode[0] = 2;
            handler.postDelayed(new ClapFeedbackTask2(activity, 9), activity.delayMillis + activity.delayMs2);
        }
    }

    public static void waitForAnalysis(ClapG45 activity) {
        Handler handler = activity.handler;
        // The check is repeated through the handler every 200 ms rather than blocking the UI
        // thread.
        if (analysisState == 1) {
            handler.postDelayed(new ClapFeedbackTask2(activity, 10), 200L);
        } else {
            handler.postDelayed(new ClapFeedbackTask2(activity, 11), 200L);
            System.out.println("!!! Waiting for core analysis to complete");
        }
    }

    public static void reportMissedNotes(ClapG45 activity) {
        activity.hideMarkers();
        int missed = individualMissedCount[0];
        if (missedSegmentCount[0] > 0) {
            // Segments are counted from index 1, so missedNoteCounts[0][0] never adds to the
            // total. For example, individualMissedCount[0] = 1 and missedSegmentCount[0] = 2 with
            // counts {x, 2, 3} gives 1 + 2 + 3 = 6 missed notes. The row must hold at least
            // missedSegmentCount[0] + 1 entries.
            for (int segment = 1; segment < missedSegmentCount[0] + 1; segment++) {
                missed += missedNoteCounts[0][segment];
            }
        }
        if (missed == 0) {
            System.out.println("!!! No Missed note. Nothing to say. Go to check timing accuracy directly");
            activity.checkTimingAccuracy();
        } else {
            String audio;
            // Any count above one picks the plural clip and exactly one picks the singular clip.
            if (missed > 1) {
                System.out.println("!!! ** Voice ** I cannot hear these notes.");
                audio = "partBAnswer041.mp3";
            } else {
                System.out.println("!!! ** Voice ** I cannot hear this note.");
                audio = "partBAnswer042.mp3";
            }
            activity.playAudio(audio);
            // The duration is read after playAudio, so the delay follows the clip just started.
            int duration = activity.mediaPlayer.getDuration();
            int marker = 0;
            for (int note = 0; note < noteCounts[0]; note++) {
                // Mark each missed note, up to the number of available markers
                if (noteMatches[0][note] == -1 && marker < maxMarkers) {
                    LogHelper.print("!!! Hello Song 0 Missed Note at ", note, " Drawing", System.out);
                    markerFlags[marker] = 1;
                    frequencies[marker] = songFrequency[0];
                    markerStates[marker] = 0;
                    noteIndices[marker] = note;
                    markerVisible[marker] = 1;
                    if (marker == 0) {
                        activity.drawMarker1();
                    } else if (marker == 1) {
                        activity.drawMarker2();
                    } else if (marker == 2) {
                        activity.drawMarker3();
                    }
                    marker++;
                }
            }
            // The next stage starts 200 ms after the voice clip's length.
            activity.handler.postDelayed(new StageRunnable(activity, 6), duration + 200);
        }
    }

    public static void reportSpeedError(ClapG45 activity) {
        activity.hideMarkers();
        if (speedErrors[0] == 0) {
            System.out.println("!!! No speed error. No need to say. Go to conclusion Directly");
            activity.playConclusion();
        } else {
            PrintStream out = System.out;
            out.println("!!! Speed Error found. Go to check what error.");
            activity.hideMarkers();
            Handler handler = activity.handler;
            // The tempo animation is started only for codes other than plus or minus 2 and plus or
            // minus 5. These codes also leave animStep and fastTempoFlag unchanged.
            if (Math.abs(speedErrors[0]) != 2 && Math.abs(speedErrors[0]) != 5) {
                animStep = 0;
                fastTempoFlag = 1;
                activity.overlayFlag = 1;
                handler.postDelayed(new ClapResultTask(activity, 20), 1000L);
            }
            int error = speedErrors[0];
            int duration;
            Runnable runnable;
            // Positive codes mean faster and negative codes mean slower. Plus or minus 1, or
            // anything beyond plus or minus 5, is treated as a uniform tempo error. Codes 2 to 5
            // describe how the speed changes between the start and the end. Zero has already been
            // handled above.
            if (error == 1 || error > 5) {
                out.println("!!! ** Voice ** Mm.. you have clapped faster than required.");
                activity.playAudio("partB5Answer02l1.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 21);
            } else if (error == -1 || error < -5) {
                out.println("!!! ** Voice ** Mm.. you have clapped lower than required.");
                activity.playAudio("partB5Answer02l2.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 22);
            } else if (error == 2) {
                out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too fast at the ending part");
                activity.playAudio("partB5Answer02l3.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 24);
            } else if (error == -2) {
                out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too slow at the ending part");
                activity.playAudio("partB5Answer02l4.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 25);
            } else if (error == 3) {
                out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap faster towards the end");
                activity.playAudio("partB5Answer02l5.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 26);
            } else if (error == -3) {
                out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap slower towards the end");
                activity.playAudio("partB5Answer02l6.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 27);
            } else if (error == 4) {
                out.println("!!! ** Voice ** Mm.. The starting speed is too fast and the clapping speed at the end is too slow.");
                activity.playAudio("partB5Answer02l7.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 28);
            } else if (error == -4) {
                out.println("!!! ** Voice ** Mm.. The starting speed is too slow and the clapping speed at the end is too fast.");
                activity.playAudio("partB5Answer02l8.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 29);
            } else if (error == 5) {
                out.println("!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap faster at the end.");
                activity.playAudio("partB5Answer02l9.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new StageRunnable(activity, 0);
            } else if (error == -5) {
                out.println("!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap slower at the end.");
                activity.playAudio("partB5Answer02l10.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new StageRunnable(activity, 1);
            } else {
                return;
            }
            handler.postDelayed(runnable, duration + 200);
        }
    }

    public static void remindOriginalSpeed(ClapG45 activity) {
        activity.resetMarkers();
        Handler handler = activity.handler;
        int duration;
        StageRunnable task;
        // Plus or minus 5 means the overall speed was right, so only a short caution is played and
        // no speed overlay is shown.
        if (Math.abs(speedErrors[0]) != 5) {
            animStep = 1;
            fastTempoFlag = 0;
            activity.overlayFlag = 1;
            handler.postDelayed(new StageRunnable(activity, 2), 1000L);
            System.out.println("!!! ** Voice ** Please be reminded to use the speed of the original music to clap the whole piece");
            activity.playAudio("partB5Answer02m1.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new StageRunnable(activity, 3);
        } else {
            System.out.println("!!! ** Voice ** Please be careful");
            activity.playAudio("partB5Answer02m2.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new StageRunnable(activity, 5);
        }
        handler.postDelayed(task, duration + 200);
    }

    public static void reportMinorIssues(ClapG45 activity) {
        Handler handler = activity.handler;
        int duration;
        StageRunnable task;
        if (lateTimingErrors[0] > 1) {
            System.out.println("!!! ** Voice ** There are minor problems with these clappings");
            int markers = lateTimingErrors[0];
            // The number of markers is capped at maxMarkers so the marker arrays are not overrun.
            if (markers > maxMarkers) {
                markers = maxMarkers;
            }
            for (int marker = 0; marker < markers; marker++) {
                markerFlags[marker] = 1;
                frequencies[marker] = songFrequency[0];
                // State 1 is used for minor timing issues, while missed notes are drawn with state
                // 0.
                markerStates[marker] = 1;
                // Offsets are read from index 1 upward, so noteOffsets[0][0] is skipped. For
                // example, with three markers the notes at noteOffsets[0][1], [2] and [3] are
                // marked.
                noteIndices[marker] = noteOffsets[0][marker + 1];
                markerVisible[marker] = 1;
                if (marker == 0) {
                    activity.drawMarker1();
                } else if (marker == 1) {
                    activity.drawMarker2();
                } else if (marker == 2) {
                    activity.drawMarker3();
                }
            }
            activity.playAudio("partB5Answer05f1.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new StageRunnable(activity, 19);
        } else {
            System.out.println("!!! ** Voice ** There is a minor problem with this clapping");
            markerFlags[0] = 1;
            frequencies[0] = songFrequency[0];
            markerStates[0] = 1;
            noteIndices[0] = noteOffsets[0][1];
            markerVisible[0] = 1;
            activity.drawMarker1();
            activity.playAudio("partB5Answer05f2.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new StageRunnable(activity, 20);
        }
        handler.postDelayed(task, duration + 200);
    }

    public static void reportOtherIssues(ClapG45 activity) {
        activity.hideMarkers();
        // The "on the other hand" link is spoken only when minor issues follow. Otherwise the flow
        // skips straight to the next check.
        if (lateTimingErrors[0] > 0) {
            System.out.println("!!! ** Voice ** On the other hand");
            activity.playAudio("partBAnswer05e.mp3");
            int duration = activity.delayMillis = activity.mediaPlayer.getDuration();
            activity.delayMs2 = 200;
            activity.handler.postDelayed(new StageRunnable(activity, 18), duration + 200);
        } else {
            System.out.println("!!! Only have serious timing accuracy issue. No minor issue. So no need to have conjunction and go to next checking directly (B)");
            activity.goToNextCheck();
        }
    }

    public static void warnPerformanceImpact(ClapG45 activity) {
        System.out.println("!!! ** Voice ** Please be careful about this as it will degrade your performance");
        activity.playAudio("partBAnswer06e.mp3");
        int duration = activity.delayMillis = activity.mediaPlayer.getDuration();
        activity.delayMs2 = 200;
        activity.handler.postDelayed(new StageRunnable(activity, 24), duration + 200);
    }

    public static void remindOriginalSpeedWithOverlay(ClapG45 activity) {
        activity.resetMarkers();
        Handler handler = activity.handler;
        int duration;
        ClapG45Task task;
        // This follows the same rule as remindOriginalSpeed, but the overlay is shown at once
        // instead of after 1 s, and ClapG45Task continues the flow.
        if (Math.abs(speedErrors[0]) != 5) {
            animStep = 1;
            fastTempoFlag = 0;
            activity.overlayFlag = 1;
            activity.showSpeedOverlay();
            System.out.println("!!! ** Voice ** Please be reminded to use the speed of the original music to clap the whole piece");
            activity.playAudio("partB5Answer02m1.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new ClapG45Task(activity, 11);
        } else {
            System.out.println("!!! ** Voice ** Please be careful");
            activity.playAudio("partB5Answer02m2.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new ClapG45Task(activity, 12);
        }
        handler.postDelayed(task, duration + 200);
    }

    /* Shows the remaining lock time as hh:mm:ss and refreshes it every second */
    public static void updateWaitTimeLock(ClapG45 activity) {
        PrintStream out = System.out;
        LogFormat.printValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.waitTimeLock, out);
        int totalSeconds = ExamConstants.waitTimeLock;
        // For example, a waitTimeLock of 3725 gives hours 1 and seconds 5, shown as "01:mm:05".
        // Values below 10 get a leading "0", and hours above 99 display as "99", so the text
        // always has two digits per part.
        int hours = totalSeconds / 3600;
        int minutes = LogFormat.quotientOfRemainder(hours, 3600, totalSeconds, 60);
        int seconds = totalSeconds % 60;
        // Minutes above 59 are capped at "59" as well.
        String text = (hours > 99 ? "99" : hours >= 10 ? MiscUtils.concat(hours, "") : LogFormat.prefix("0", hours)) + ":"
                + (minutes > 59 ? "59" : minutes >= 10 ? MiscUtils.concat(minutes, "") : LogFormat.prefix("0", minutes)) + ":"
                + (seconds <= 59 ? seconds >= 10 ? MiscUtils.concat(seconds, "") : LogFormat.prefix("0", seconds) : "59");
        ((TextView) activity.findViewById(R.id.timelock_msg02)).setText(text);
        activity.handler.postDelayed(new ClapResultTask(activity, 12), 1000L);
    }

    public final void playIntroduction() {
        Handler handler = this.handler;
        handler.postDelayed(new ClapResultTask(this, 23), 200L);
        // Each introduction resets the attempt counter and the intro flag before anything else is
        // scheduled.
        attemptCount = 0;
        introDone = false;
        PrintStream out = System.out;
        out.println("-----------------------");
        out.println("!!! Play Introduction Grade ");
        out.println("!!! partDPlayIntro1");
        delayMs2 = 500;
        // Once the tutorial has been shown, the first entry of introAudioFiles is played instead
        // of the default question clip.
        playAudio(ExamConstants.isTutorialShown ? introAudioFiles[0] : "partB1Question1.mp3");
        int duration = delayMillis = mediaPlayer.getDuration();
        // The next stage waits for the clip plus 500 ms, which is set in delayMs2 above.
        handler.postDelayed(new StageRunnable(this, 4), duration + delayMs2);
    }

    public final void startClapping() {
        // From the fifth attempt on, the music animation is reloaded from its JSON file and made
        // visible again.
        if (attemptCount > 3) {
            musicAnimation.clearAnimation();
            musicAnimation.setAnimation("json_animation/playMusic.json");
            musicAnimation.setVisibility(View.VISIBLE);
            musicAnimation.h();
        } else {
            musicAnimation.i();
        }
        instruction.setText(getString(R.string.clap_music_first_time));
        currentPartData.saveSamples();
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        PrintStream out = System.out;
        out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
        VolumeLog.printRounded(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), out);
        // If playAudioLogged succeeds, playback is paused at once. It is then resumed only after
        // looping has been switched off.
        if (audioRecorder.playAudioLogged(this, WavePaths.playWavePath())) {
            audioRecorder.pausePlayer();
        }
        ClapDetector recorder = audioRecorder;
        recorder.looping = false; // the music must not repeat while clapping
        recorder.resumePlayer();
        // Clapping ends after the part's full length. For example, a 12000 ms part posts stage 26
        // at 12000 ms.
        int duration = delayMillis = currentPartData.totalDurationMs();
        handler.postDelayed(new StageRunnable(this, 26), duration);
    }
}
