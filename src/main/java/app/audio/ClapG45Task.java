/*
 * Sequences the second playback, the spoken score feedback and the result screens of the ClapG45
 * flow as numbered steps on clapG45.handler. Each step posts a fresh task or a StepDispatcher
 * after the length of the clip or recording it has just started. Step 10 replays the saved part
 * once and waits for its end through step 21. Step 13 sorts the static star score into one of
 * three voice clips, all of which converge on promptPressScreen. The static fields
 * currentPartData, answerStars and perfectFlags must be set before the steps that read them run.
 */
package app.audio;

import app.audio.paths.DebugLog;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.ClapG45;

import audio.WaveAnalyzer;

import app.cadence.tasks.StepDispatcher;
import app.feature.steps.SequenceUtil;

/**
 * Runs one numbered step of the ClapG45 flow. Steps 0–9 all call remindOriginalSpeedWithOverlay, and any step
 * above 28 shows showResult2.
 */
public final class ClapG45Task implements Runnable {

    public final ClapG45 clapG45;
    public final int step;

    public ClapG45Task(ClapG45 clapG45, int step) {
        this.clapG45 = clapG45;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 1:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 2:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 3:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 4:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 5:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 6:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 7:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 8:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }
            case 9:  { ClapG45.remindOriginalSpeedWithOverlay(clapG45); break; }

            case 10: {
                clapG45.attemptCount = 3;
                clapG45.musicAnimation.playAnimation();
                clapG45.instruction.setText(clapG45.getString(R.string.clap_music_second_time));
                ClapG45.currentPartData.saveSamples();
                // The music-stream volume is read only for the log lines; this step does not
                // change the volume.
                AudioManager audio = (AudioManager) clapG45.getSystemService(Context.AUDIO_SERVICE);
                float currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), System.out);
                // If playAudioLogged returns true, the player is paused. In both cases looping is
                // then turned off and the player is resumed, so the recording is not repeated.
                if (clapG45.audioRecorder.playAudioLogged(clapG45, WaveAnalyzer.getPlayWavePath())) {
                    clapG45.audioRecorder.pausePlayer();
                }
                clapG45.audioRecorder.looping = false;
                clapG45.audioRecorder.resumePlayer();
                // The wait before step 21 is the saved part's length, so a 4000 ms part posts step
                // 21 after 4000 ms, when the single play-through should be over.
                clapG45.delayMillis = ClapG45.currentPartData.getDurationMillis();
                clapG45.handler.postDelayed(new ClapG45Task(clapG45, 21), clapG45.delayMillis);
                break;
            }

            case 11: { clapG45.announceOverall(); break; }
            case 12: { clapG45.announceOverall(); break; }

            case 13: {
                // A first perfect flag of 1 skips the spoken grade and goes straight to the screen
                // prompt.
                if (ClapG45.perfectFlags[0] == 1) {
                    clapG45.promptPressScreen();
                    break;
                }
                // The bands use strict comparisons: above 40 plays 15a1, above 20 up to 40 plays
                // 15a2, and 20 or less plays 15a3. For example, exactly 40 plays 15a2 and posts
                // step 15.
                boolean highScore = ClapG45.answerStars > 40;
                if (highScore) {
                    System.out.println("!!! ** Voice **: performance is good and please keep this");
                    clapG45.playAudio("partAAnswer15a1.mp3");
                    clapG45.handler.postDelayed(new ClapG45Task(clapG45, 14), clapG45.mediaPlayer.getDuration() + 200);
                } else {
                    boolean midScore = ClapG45.answerStars > 20;
                    if (midScore) {
                        System.out.println("!!! ** Voice **: be careful about the minor errors. You can do better and the score will be improved");
                        clapG45.playAudio("partAAnswer15a2.mp3");
                        clapG45.handler.postDelayed(new ClapG45Task(clapG45, 15), clapG45.mediaPlayer.getDuration() + 200);
                    } else {
                        System.out.println("!!! ** Voice **: there is a large space for you to improve. You can practise more and make it!");
                        clapG45.playAudio("partAAnswer15a3.mp3");
                        clapG45.handler.postDelayed(new ClapG45Task(clapG45, 16), clapG45.mediaPlayer.getDuration() + 200);
                    }
                }
                break;
            }

            // Steps 14 to 16 differ only in which clip came before them.
            case 14: { clapG45.promptPressScreen(); break; }
            case 15: { clapG45.promptPressScreen(); break; }
            case 16: { clapG45.promptPressScreen(); break; }

            case 17: {
                System.out.println("!!! Wait for full screen button hitting");
                clapG45.actionButton.setVisibility(View.VISIBLE);
                break;
            }

            case 18: {
                clapG45.attemptCount = 9;
                // Posted with zero delay, so step 19 runs as a later handler message after this
                // one returns.
                clapG45.handler.postDelayed(new ClapG45Task(clapG45, 19), 0L);
                break;
            }

            case 19: {
                // A score of 0 is not logged, but the deduction reasons are shown in every case.
                if (ClapG45.answerStars != 0) {
                    DebugLog.printValue("!!! Question tempScore: ", ClapG45.answerStars, System.out);
                }
                clapG45.showDeductScoreReason();
                break;
            }

            // Steps 20, 22, 27 and 28 all play the same time-check clip. They differ only in the
            // number passed to StepDispatcher (20, 21, 22 and 23), each posted after the clip's
            // length plus 500 ms.
            case 20: {
                clapG45.playAudio("partCTimeCheck1.mp3");
                clapG45.handler.postDelayed(new StepDispatcher(this, 20), clapG45.mediaPlayer.getDuration() + 500);
                break;
            }

            case 21: {
                // Reached after step 10's playback time. Pauses the music animation started there
                // and waits 500 ms before dispatching 19.
                clapG45.musicAnimation.pauseAnimation();
                clapG45.handler.postDelayed(new StepDispatcher(this, 19), 500);
                break;
            }

            case 22: {
                clapG45.playAudio("partCTimeCheck1.mp3");
                clapG45.handler.postDelayed(new StepDispatcher(this, 21), clapG45.mediaPlayer.getDuration() + 500);
                break;
            }

            case 23: { clapG45.showClapResult(); break; }
            case 24: { clapG45.showClapResult(); break; }
            case 25: { clapG45.showClapResult(); break; }

            case 26: { clapG45.showClapResult(); break; }

            case 27: {
                clapG45.playAudio("partCTimeCheck1.mp3");
                clapG45.handler.postDelayed(new StepDispatcher(this, 22), clapG45.mediaPlayer.getDuration() + 500);
                break;
            }

            case 28: {
                clapG45.playAudio("partCTimeCheck1.mp3");
                clapG45.handler.postDelayed(new StepDispatcher(this, 23), clapG45.mediaPlayer.getDuration() + 500);
                break;
            }

            default: { clapG45.showResult2(); break; }
        }
    }
}
