/*
 * Runs one deferred action chosen by the step index, casting the target to the holder type that
 * case expects and acting on it. Index 0 writes a queue of strings into shared preferences. Index
 * 1 logs a slow intent and completes its pending request. The other indexes drive timed audio and
 * animation sequences on three cadence screens, mostly by posting the next task onto one of the
 * screen's handlers. Some cases pass themselves as the target of a new step, so a later case
 * reaches the screen through one or two nested targets, and the index and target type must match.
 */
package app.data;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

import com.alrerio.abrsm8.R;
import app.cadence.tasks.CadenceStep;
import app.cadence.tasks.CadenceStepTask;
import app.cadence.tasks.CadenceStepTask2;
import app.cadence.tasks.CadenceUiStep;
import app.dispatch.PrefsWriteJob;
import audio.ClapDetector;
import audio.WaveAnalyzer;
import com.alrerio.abrsm8.cadence.CadenceG6;
import com.alrerio.abrsm8.cadence.CadenceG7;
import com.alrerio.abrsm8.cadence.CadenceG8;
import app.feature.steps.SequenceUtil;

import java.io.PrintStream;
import java.util.ArrayDeque;

// Runnable that performs one of several delayed steps, selected by the step index.
public final class DelayedStep implements Runnable {
    /**
     * Chooses the switch case in run; any value outside 0 to 28, negatives included, falls to the
     * default case.
     */
    public final int step;
    /**
     * Cast to a different type in each case, so a mismatched target raises ClassCastException only
     * when run executes, not when the step is built.
     */
    public final Object target;

    public DelayedStep(int step, Object target) {
        this.step = step;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0: {
                PrefsWriteJob job = (PrefsWriteJob) target;
                // Holding the deque's monitor keeps code that also synchronizes on it from
                // changing the queue during the loop, so the stored string is one consistent
                // snapshot.
                synchronized ((ArrayDeque) job.pending) {
                    SharedPreferences.Editor editor = ((SharedPreferences) job.prefs).edit();
                    String key = (String) job.key;
                    StringBuilder buffer = new StringBuilder();
                    for (String item : (ArrayDeque<String>) job.pending) {
                        // Every item, the last included, is followed by the separator: items a and
                        // b with separator comma give "a,b,", and an empty queue stores an empty
                        // string.
                        buffer.append(item).append((String) job.separator);
                    }
                    // commit writes synchronously while the lock is still held, so the saved value
                    // matches the snapshot just built.
                    editor.putString(key, buffer.toString()).commit();
                }
                break;
            }
            case 1: {
                BindRequest step = (BindRequest) target;
                String action = step.intent.getAction();
                // String.valueOf turns a null action into "null", the same text append writes, so
                // the length used for the capacity hint stays accurate.
                int length = String.valueOf(action).length();
                // 61 is the combined length of the two fixed message parts, 41 and 20 characters,
                // so the builder is sized for the whole message in one allocation.
                Log.w("FirebaseMessaging", new StringBuilder(length + 61).append("Service took too long to process intent: ")
                        .append(action).append(" App may get closed.").toString());
                // The request is completed with a null result right after the warning.
                step.completion.complete(null);
                break;
            }
            case 2: {
                CadenceStepTask parent = (CadenceStepTask) target;
                CadenceG6 a = parent.cadence;
                a.showWrongAnswerAnimation();
                a.playAudio("partCAnswer1b.mp3");
                // The cue's length sets the wait: for a 1,500 ms cue, CadenceStepTask index 8, not
                // DelayedStep 8, runs 1,700 ms later on the main handler.
                int playbackDuration = a.mediaPlayer.getDuration();
                a.voiceDelay = 200;
                a.mainHandler.postDelayed(new CadenceStepTask(parent.cadence, 8), 200 + playbackDuration);
                break;
            }
            case 3: {
                CadenceG6 a = ((CadenceStepTask) target).cadence;
                a.updateNavigationButtons();
                break;
            }
            case 4: {
                CadenceG6 a = ((CadenceStepTask) target).cadence;
                a.showScoreDeduction();
                break;
            }
            // Steps 5 and 6 do the same thing; only the index that schedules them differs.
            case 5:
                ((CadenceStepTask) target).cadence.submitScore();
                break;
            case 6:
                ((CadenceStepTask) target).cadence.submitScore();
                break;
            case 7:
                CadenceG6.updateWaitTimeLock(((CadenceStepTask) target).cadence);
                break;
            case 8: {
                // Set on the static field before any sound starts, so code reading it during this
                // playback sees mode 1.
                CadenceG6.questionMode = 1;
                CadenceG6 a = ((CadenceStepTask) target).cadence;
                a.instructionText.setText(a.getString(R.string.play_music_first_time));
                a.playMusicAnimation.playAnimation();
                a.questionPage.saveSamples();
                System.out.println("!!! Playing song ... 1st time");
                // Resets the shared static detector flags for a fresh listening pass: mode 1,
                // detection off, no clap recorded yet.
                ClapDetector.mode = 1;
                ClapDetector.detectionOn = 0;
                ClapDetector.clapDetected = 0;
                // Stream type 3 is AudioManager.STREAM_MUSIC; the two volumes here are read only
                // to be logged.
                AudioManager audio = (AudioManager) a.getSystemService("audio");
                float currentVolume = audio.getStreamVolume(3);
                float maxVolume = audio.getStreamMaxVolume(3);
                PrintStream out = System.out;
                out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(currentVolume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), out);
                // When playAudioLogged returns true the player is paused first; either way it is
                // then resumed with looping turned off.
                if (a.voicePlayer.playAudioLogged(a, WaveAnalyzer.getPlayWavePath())) {
                    a.voicePlayer.pausePlayer();
                }
                ClapDetector voicePlayer = a.voicePlayer;
                voicePlayer.looping = false;
                voicePlayer.resumePlayer();
                // Two follow-ups keyed to the clip length, both CadenceStepTask indexes: 27 on the
                // timer handler at the clip's end, 28 on the main handler 500 ms later, so a 4,000
                // ms clip fires them at 4,000 and 4,500 ms.
                a.timerHandler.postDelayed(new CadenceStepTask(a, 27), a.questionPage.getDurationMillis());
                a.mainHandler.postDelayed(new CadenceStepTask(a, 28), a.questionPage.getDurationMillis() + 500);
                break;
            }
            case 9: {
                CadenceG7 a = ((CadenceStep) target).activity;
                System.out.println("!!! playChordAgain");
                // Fixed 1,300 ms window for the repeated chord; CadenceStep 11 is posted to wait
                // exactly that long.
                a.playbackDuration = 1300;
                a.chordSoundPlayerB.getChordPlayer().start();
                a.playMusicAnim.resumeAnimation();
                a.mainHandler.postDelayed(new CadenceStep(a, 11), a.playbackDuration);
                break;
            }
            case 10: {
                // The target is the step 11 instance that posted this one, and that step's own
                // target is the CadenceStep holding the screen.
                CadenceStep parent = (CadenceStep) ((DelayedStep) target).target;
                CadenceG7 a = parent.activity;
                a.playMusicAnim.playAnimation();
                a.playerPartB.saveSamples();
                System.out.println("!!! Playing song 2... 1st time");
                ClapDetector.mode = 1;
                ClapDetector.detectionOn = 0;
                ClapDetector.clapDetected = 0;
                AudioManager audio = (AudioManager) a.getSystemService("audio");
                float currentVolume = audio.getStreamVolume(3);
                float maxVolume = audio.getStreamMaxVolume(3);
                PrintStream out = System.out;
                out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(currentVolume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), out);
                if (a.audioHelper.playAudioLogged(a, WaveAnalyzer.getPlayWavePath())) {
                    a.audioHelper.pausePlayer();
                }
                ClapDetector audioHelper = a.audioHelper;
                audioHelper.looping = false;
                audioHelper.resumePlayer();
                // CadenceStep 5 goes to the secondary handler at the end of part B, and
                // CadenceStep 6 to the main handler 500 ms after it.
                a.secondaryHandler.postDelayed(new CadenceStep(parent.activity, 5), a.playerPartB.getDurationMillis());
                a.mainHandler.postDelayed(new CadenceStep(parent.activity, 6), a.playerPartB.getDurationMillis() + 500);
                break;
            }
            case 11: {
                CadenceStep parent = (CadenceStep) target;
                CadenceG7 a = parent.activity;
                a.instructionText.setText(a.getString(R.string.play_music_last2chord));
                parent.activity.playAudioAsset("partD8Question11c.mp3");
                // The wait is the spoken prompt's duration, so step 10 starts the recording only
                // after the prompt.
                parent.activity.playbackDuration =
                        parent.activity.mediaPlayer.getDuration();
                parent.activity.mainHandler.postDelayed(
                        new DelayedStep(10, this), parent.activity.playbackDuration);
                break;
            }
            case 12:
                CadenceG7.playAnswerA2Feedback(((CadenceStep) target).activity);
                break;
            case 13: {
                CadenceG7 a = ((CadenceStep) target).activity;
                a.showWrongAnswerAnim();
                a.playAudioAsset("partCAnswer1b.mp3");
                // The delay below reads playbackDuration after setPlaybackDuration(0) has run,
                // then adds 200 ms.
                a.setPlaybackDuration(0);
                a.stepDelay = 200;
                a.mainHandler.postDelayed(new CadenceStep(a, 14), a.playbackDuration + 200);
                break;
            }
            case 14:
                // Here and in steps 17 to 19 the target is a CadenceUiStep, not a CadenceStep.
                CadenceG7.updateTimeLockCountdown(((CadenceUiStep) target).activity);
                break;
            case 15: {
                CadenceG7 a = ((CadenceStep) target).activity;
                a.playerPartB.saveSamples();
                a.listenAgainAnim.resumeAnimation();
                AudioManager audio = (AudioManager) a.getSystemService("audio");
                audio.getStreamVolume(3);
                audio.getStreamMaxVolume(3);
                if (a.audioHelper.playAudioLogged(a, WaveAnalyzer.getPlayWavePath())) {
                    a.audioHelper.pausePlayer();
                }
                ClapDetector audioHelper = a.audioHelper;
                audioHelper.looping = false;
                audioHelper.resumePlayer();
                // Only one follow-up here, CadenceStep 29 at the clip's end, and unlike the other
                // playback cases the static clap detector flags are left unchanged.
                a.mainHandler.postDelayed(new CadenceStep(a, 29), a.playerPartB.getDurationMillis());
                break;
            }
            case 16: {
                CadenceG7 a = ((CadenceStep) target).activity;
                a.evaluateDeductScore();
                break;
            }
            case 17:
                ((CadenceUiStep) target).activity.saveSectionResult();
                break;
            case 18:
                ((CadenceUiStep) target).activity.saveSectionResult();
                break;
            case 19: {
                CadenceG7 a = ((CadenceUiStep) target).activity;
                a.instructionText.setText(a.getString(R.string.play_music_first_time));
                a.playMusicAnim.playAnimation();
                a.playerPartA.saveSamples();
                System.out.println("!!! Playing song ... 1st time");
                ClapDetector.mode = 1;
                ClapDetector.detectionOn = 0;
                ClapDetector.clapDetected = 0;
                AudioManager audio = (AudioManager) a.getSystemService("audio");
                float currentVolume = audio.getStreamVolume(3);
                float maxVolume = audio.getStreamMaxVolume(3);
                PrintStream out = System.out;
                out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(currentVolume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), out);
                if (a.audioHelper.playAudioLogged(a, WaveAnalyzer.getPlayWavePath())) {
                    a.audioHelper.pausePlayer();
                }
                ClapDetector audioHelper = a.audioHelper;
                audioHelper.looping = false;
                audioHelper.resumePlayer();
                // CadenceUiStep 12 goes to the secondary handler at the end of part A, and
                // CadenceUiStep 13 to the main handler 500 ms later.
                a.secondaryHandler.postDelayed(new CadenceUiStep(a, 12), a.playerPartA.getDurationMillis());
                a.mainHandler.postDelayed(new CadenceUiStep(a, 13), a.playerPartA.getDurationMillis() + 500);
                break;
            }
            case 20: {
                DelayedStep inner = (DelayedStep) target;
                // Two levels of nesting: the target is step 21, whose target is step 22, whose
                // target is the CadenceStepTask2 holding the screen.
                CadenceG8 a = ((CadenceStepTask2) ((DelayedStep) inner.target).target).cadence;
                // Uses resumeAnimation, whereas cases 8, 10, 19 and 27 call playAnimation.
                a.playMusicAnim.resumeAnimation();
                a.questionActivity3.saveSamples();
                System.out.println("!!! Playing song 2... 1st time");
                ClapDetector.mode = 1;
                ClapDetector.detectionOn = 0;
                ClapDetector.clapDetected = 0;
                AudioManager audio = (AudioManager) a.getSystemService("audio");
                float currentVolume = audio.getStreamVolume(3);
                float maxVolume = audio.getStreamMaxVolume(3);
                PrintStream out = System.out;
                out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(currentVolume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), out);
                if (a.musicPlayer.playAudioLogged(a, WaveAnalyzer.getPlayWavePath())) {
                    a.musicPlayer.pausePlayer();
                }
                ClapDetector musicPlayer = a.musicPlayer;
                musicPlayer.looping = false;
                musicPlayer.resumePlayer();
                // CadenceStepTask2 7 fires at the clip's end on the delay handler and
                // CadenceStepTask2 8 500 ms later on the main handler.
                a.delayHandler.postDelayed(new CadenceStepTask2(a, 7), a.questionActivity3.getDurationMillis());
                a.mainHandler.postDelayed(new CadenceStepTask2(a, 8), a.questionActivity3.getDurationMillis() + 500);
                break;
            }
            case 21: {
                DelayedStep inner = (DelayedStep) target;
                CadenceG8 a = ((CadenceStepTask2) inner.target).cadence;
                a.instructionText.setText(a.getString(R.string.play_chord_1by1_01));
                ((CadenceStepTask2) inner.target).cadence.playAudioFile("partD8Question23a.mp3");
                ((CadenceStepTask2) inner.target).cadence.setPlaybackWait(0, 500);
                ((CadenceStepTask2) inner.target).cadence.mainHandler.postDelayed(new DelayedStep(
                        20, this), ((CadenceStepTask2) inner.target).cadence.playbackWait + ((CadenceStepTask2) inner.target).cadence.nextDelay);
                break;
            }
            case 22: {
                // Start of the 22, 21, 20 chain; each step passes itself as the next target, so
                // step 20 can walk back to this CadenceStepTask2.
                CadenceStepTask2 inner = (CadenceStepTask2) target;
                inner.cadence.playAudioFile("partD8Question22b.mp3");
                inner.cadence.setPlaybackWait(0, 500);
                inner.cadence.mainHandler.postDelayed(new DelayedStep(
                        21, this), inner.cadence.playbackWait + inner.cadence.nextDelay);
                break;
            }
            case 23: {
                CadenceG8 a = ((CadenceStepTask2) target).cadence;
                // Steps 23, 24 and 25 all call askOrScoreQuestion; only the index that schedules
                // them differs.
                a.askOrScoreQuestion();
                break;
            }
            case 24: {
                CadenceG8 a = ((CadenceStepTask2) target).cadence;
                a.askOrScoreQuestion();
                break;
            }
            case 25: {
                CadenceG8 a = ((CadenceStepTask2) target).cadence;
                a.askOrScoreQuestion();
                break;
            }
            case 26: {
                CadenceG8 a = ((CadenceStepTask2) target).cadence;
                System.out.println("!!! playChordAgain");
                a.playbackWait = 1300;
                a.activityA.getChordPlayer().start();
                a.playMusicAnim.resumeAnimation();
                // This schedules CadenceStepTask2 index 24, not DelayedStep 24; the two sets of
                // indexes are separate.
                a.mainHandler.postDelayed(new CadenceStepTask2(a, 24), a.playbackWait);
                break;
            }
            case 27: {
                // The target is the step 28 that posted this one, and its target is the
                // CadenceStepTask2.
                CadenceStepTask2 inner = (CadenceStepTask2) ((DelayedStep) target).target;
                CadenceG8 a = inner.cadence;
                a.playMusicAnim.playAnimation();
                a.questionActivity2.saveSamples();
                System.out.println("!!! Playing song 2... 1st time");
                ClapDetector.mode = 1;
                ClapDetector.detectionOn = 0;
                ClapDetector.clapDetected = 0;
                AudioManager audio = (AudioManager) a.getSystemService("audio");
                float currentVolume = audio.getStreamVolume(3);
                float maxVolume = audio.getStreamMaxVolume(3);
                PrintStream out = System.out;
                out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(currentVolume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), out);
                if (a.musicPlayer.playAudioLogged(a, WaveAnalyzer.getPlayWavePath())) {
                    a.musicPlayer.pausePlayer();
                }
                ClapDetector musicPlayer = a.musicPlayer;
                musicPlayer.looping = false;
                musicPlayer.resumePlayer();
                a.delayHandler.postDelayed(new CadenceStepTask2(inner.cadence, 5), inner.cadence.questionActivity2.getDurationMillis());
                a.mainHandler.postDelayed(new CadenceStepTask2(inner.cadence, 6), inner.cadence.questionActivity2.getDurationMillis() + 500);
                break;
            }
            case 28: {
                CadenceStepTask2 inner = (CadenceStepTask2) target;
                CadenceG8 a = inner.cadence;
                a.instructionText.setText(a.getString(R.string.play_music_last3chord));
                inner.cadence.playAudioFile("partD8Question21c.mp3");
                // The delay for step 27 reads playbackWait only after setPlaybackWait has run with
                // the question status and 0.
                inner.cadence.setPlaybackWait(inner.cadence.questionStatus, 0);
                inner.cadence.mainHandler.postDelayed(new DelayedStep(
                        27, this), inner.cadence.playbackWait);
                break;
            }
            default:
                // Reached by any index not matched above, and expects a CadenceStepTask2 target.
                CadenceG8.playSecondMcAnswer(((CadenceStepTask2) target).cadence);
                break;
        }
    }
}
