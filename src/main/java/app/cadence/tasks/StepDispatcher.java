package app.cadence.tasks;

import android.media.AudioManager;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.change.Change;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.clap.ClapG45;

import java.io.PrintStream;

import audio.ClapDetector;
import audio.WaveAnalyzer;
import app.audio.ClapActionTask;
import app.audio.ClapAnswerTask;
import app.audio.ClapEndTask;
import app.audio.ClapFeedbackTask;
import app.audio.ClapFeedbackTask2;
import app.audio.ClapG45Task;
import app.audio.ClapResultTask;
import app.audio.ClapStepTask;
import app.playback.PlaybackFollowUpTask;
import app.playback.PlaybackStepTask;
import app.feature.steps.SequenceUtil;

public final class StepDispatcher
implements Runnable {
    public final int step;
    public final Runnable target;

    public StepDispatcher(Runnable target, int step) {
        this.step = step;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0: {
                CadenceG8.updateTimeLockMessage(((CadenceStepTask3) this.target).cadence);
                return;
            }
            case 1: {
                CadenceG8 cadence = ((CadenceStepTask2) this.target).cadence;
                cadence.showWrongAnswerAnimation(0);
                cadence.playAudioFile("partCAnswer1b.mp3");
                cadence.setPlaybackWait(0, 200);
                cadence.mainHandler.postDelayed(new CadenceStepTask2(cadence, 28), cadence.playbackWait + cadence.nextDelay);
                return;
            }
            case 2: {
                CadenceG8 cadence = ((CadenceStepTask3) this.target).cadence;
                cadence.questionActivity2.saveSamples();
                cadence.listenAgainAnim.resumeAnimation();
                AudioManager audioManager = (AudioManager) cadence.getSystemService("audio");
                audioManager.getStreamVolume(3);
                audioManager.getStreamMaxVolume(3);
                if (cadence.musicPlayer.playAudioLogged(cadence, WaveAnalyzer.getPlayWavePath())) {
                    cadence.musicPlayer.pausePlayer();
                }
                ClapDetector player = cadence.musicPlayer;
                player.looping = false;
                player.resumePlayer();
                cadence.mainHandler.postDelayed(new CadenceStepTask3(cadence, 20), cadence.questionActivity2.getDurationMillis());
                return;
            }
            case 3: {
                ((CadenceStepTask3) this.target).cadence.showDeductScoreReason();
                return;
            }
            case 4: {
                ((CadenceStepTask3) this.target).cadence.finishSection();
                return;
            }
            case 5: {
                ((CadenceStepTask3) this.target).cadence.finishSection();
                return;
            }
            case 6: {
                CadenceG8 cadence = ((CadencePlayTask) this.target).cadence;
                cadence.instructionText.setText(cadence.getString(R.string.play_music_first_time));
                cadence.playMusicAnim.playAnimation();
                cadence.questionActivity1.saveSamples();
                PrintStream printStream = System.out;
                printStream.println("!!! Playing song ... 1st time");
                ClapDetector.mode = '\u0001';
                ClapDetector.detectionOn = '\0';
                ClapDetector.clapDetected = '\0';
                AudioManager audioManager = (AudioManager) cadence.getSystemService("audio");
                float volume = audioManager.getStreamVolume(3);
                float maxVolume = audioManager.getStreamMaxVolume(3);
                printStream.println("!!! Current volume = " + volume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(volume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), printStream);
                if (cadence.musicPlayer.playAudioLogged(cadence, WaveAnalyzer.getPlayWavePath())) {
                    cadence.musicPlayer.pausePlayer();
                }
                ClapDetector player = cadence.musicPlayer;
                player.looping = false;
                player.resumePlayer();
                cadence.delayHandler.postDelayed(new CadencePlayTask(cadence, 1), cadence.questionActivity1.getDurationMillis());
                cadence.mainHandler.postDelayed(new CadencePlayTask(cadence, 2), cadence.questionActivity1.getDurationMillis() + 500);
                return;
            }
            case 7: {
                PlaybackStepTask task = (PlaybackStepTask) this.target;
                task.activity.playMusicAnim.pauseAnimation();
                task.activity.playSing();
                return;
            }
            case 8: {
                Change change = ((PlaybackStepTask) this.target).activity;
                PrintStream printStream = System.out;
                printStream.println("!!! Playing song ... 2nd time, only feature by section enter this method");
                change.questionDbAlt.saveSamples();
                AudioManager audioManager = (AudioManager) change.getSystemService("audio");
                float volume = audioManager.getStreamVolume(3);
                float maxVolume = audioManager.getStreamMaxVolume(3);
                printStream.println("!!! Current volume = " + volume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(volume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), printStream);
                int delay = change.questionDbAlt.getDurationMillis() + 500;
                if (change.audioPlayer.playAudioLogged(change, WaveAnalyzer.getPlayWavePath())) {
                    change.audioPlayer.pausePlayer();
                    change.playMusicAnim.resumeAnimation();
                    change.instruction.setText(change.getString(R.string.play_music_second_time_01));
                }
                ClapDetector player = change.audioPlayer;
                player.looping = false;
                player.resumePlayer();
                change.handler.postDelayed(new PlaybackStepTask(change, 4), delay);
                return;
            }
            case 9: {
                Change.playTypeAnswer(((PlaybackStepTask) this.target).activity);
                return;
            }
            case 10: {
                ((PlaybackStepTask) this.target).activity.saveResult();
                return;
            }
            case 11: {
                ((PlaybackStepTask) this.target).activity.saveResult();
                return;
            }
            case 12: {
                ((PlaybackFollowUpTask) this.target).activity.showDeductReason();
                return;
            }
            case 13: {
                Change.updateTimeLock(((PlaybackFollowUpTask) this.target).activity);
                return;
            }
            case 14: {
                ((ClapFeedbackTask) this.target).session.runStep();
                return;
            }
            case 15: {
                ((ClapFeedbackTask) this.target).session.runStep();
                return;
            }
            case 16: {
                Clap.advanceClap(((ClapStepTask) this.target).clap);
                return;
            }
            case 17: {
                if (Clap.demoActive) return;
                Clap clap = ((ClapAnswerTask) this.target).clap;
                clap.playAudio("partAQuestion00c.mp3");
                clap.mediaPlayer.getDuration();
                return;
            }
            case 18: {
                Clap clap = ((ClapEndTask) this.target).clap;
                clap.playbackWait = 500;
                Clap.finishClapStep(clap);
                return;
            }
            case 19: {
                ClapG45 clapG45 = ((ClapG45Task) this.target).clapG45;
                clapG45.playAudio("partB2Question2.mp3");
                int delay = clapG45.delayMillis = clapG45.mediaPlayer.getDuration();
                clapG45.handler.postDelayed(new ClapActionTask(clapG45, 2), delay);
                return;
            }
            case 20: {
                ((ClapG45Task) this.target).clapG45.showClapResult();
                return;
            }
            case 21: {
                ((ClapG45Task) this.target).clapG45.showClapResult();
                return;
            }
            case 22: {
                ((ClapG45Task) this.target).clapG45.showResult2();
                return;
            }
            case 23: {
                ((ClapG45Task) this.target).clapG45.showResult2();
                return;
            }
            case 24: {
                ClapG45 clapG45 = ((ClapActionTask) this.target).host;
                clapG45.delayMs2 = 500;
                ClapG45.showPart234Question(clapG45);
                return;
            }
            case 25: {
                ClapG45.updateWaitTimer(((ClapFeedbackTask2) this.target).activity);
                return;
            }
            case 26: {
                if (ClapG45.introDone) return;
                ClapResultTask task = (ClapResultTask) this.target;
                String audioFile = ClapG45.introAudioFiles[29];
                ClapG45 clapG45 = task.activity;
                clapG45.playAudio(audioFile);
                clapG45.delayMillis = clapG45.mediaPlayer.getDuration();
                return;
            }
            case 27: {
                ClapG45 clapG45 = ((ClapResultTask) ((StepDispatcher) this.target).target).activity;
                clapG45.attemptCount = 2;
                clapG45.startClapping();
                return;
            }
            case 28: {
                ClapResultTask task = (ClapResultTask) this.target;
                task.activity.playAudio("partB1Question1.mp3");
                ClapG45 clapG45 = task.activity;
                clapG45.delayMillis = clapG45.mediaPlayer.getDuration();
                // Step 27 reaches the result task through this dispatcher's target
                clapG45.handler.postDelayed(new StepDispatcher(this, 27), clapG45.delayMillis);
                return;
            }
            default: {
                ClapG45 clapG45 = ((ClapResultTask) this.target).activity;
                clapG45.playAudio("partB1Question2.mp3");
                int delay = clapG45.delayMillis = clapG45.mediaPlayer.getDuration();
                clapG45.handler.postDelayed(new ClapG45Task(clapG45, 10), delay);
                return;
            }
        }
    }
}
