package app.cadence.tasks;

import android.media.AudioManager;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG8;

import java.io.PrintStream;

import audio.ClapDetector;
import audio.WaveAnalyzer;
import app.data.DelayedStep;
import steps.RandomDelayedStep;
import app.settings.ExamConstants;
import app.feature.steps.SequenceUtil;

public final class CadenceStepTask2 implements Runnable {
    public final int step;
    public final CadenceG8 cadence;

    public CadenceStepTask2(CadenceG8 cadence, int step) {
        this.step = step;
        this.cadence = cadence;
    }

    @Override
    public final void run() {
        int selectedCorrectAnswer;
        String fileName;
        // Each step value selects one stage of the cadence exercise.
        switch (this.step) {
            case 0: {
                this.cadence.instructionText.setText(this.cadence.getString(R.string.play_music_second_time));
                this.cadence.playMusicAnim.playAnimation();
                this.cadence.questionActivity1.saveSamples();
                PrintStream printStream = System.out;
                printStream.println("!!! Playing song ... 2nd time");
                ClapDetector.mode = '\u0001';
                ClapDetector.detectionOn = '\0';
                ClapDetector.clapDetected = '\0';
                AudioManager audioManager = (AudioManager) this.cadence.getSystemService("audio");
                float volume = (float) audioManager.getStreamVolume(3);
                float maxVolume = (float) audioManager.getStreamMaxVolume(3);
                printStream.println("!!! Current volume = " + volume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(volume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), printStream);
                if (this.cadence.musicPlayer.playAudioLogged(this.cadence, WaveAnalyzer.getPlayWavePath())) {
                    this.cadence.musicPlayer.pausePlayer();
                }
                ClapDetector clapDetector = this.cadence.musicPlayer;
                clapDetector.looping = false;
                clapDetector.resumePlayer();
                this.cadence.delayHandler.postDelayed(new CadenceStepTask2(this.cadence, 1), this.cadence.questionActivity1.getDurationMillis());
                this.cadence.mainHandler.postDelayed(new CadenceStepTask2(this.cadence, 2), this.cadence.questionActivity1.getDurationMillis() + 500);
                return;
            }
            case 1: {
                this.cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 2: {
                cadence.currentQuestion = 0;
                cadence.askQuestion();
                return;
            }
            case 3: {
                this.cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 4: {
                this.cadence.nextDelay = 500;
                this.cadence.askQuestion();
                return;
            }
            case 5: {
                this.cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 6: {
                cadence.instructionText.setText(cadence.getString(R.string.play_chord_1by1_00));
                cadence.playAudioFile("partD8Question22a.mp3");
                cadence.setPlaybackWait(cadence.chordIndex1, 500);
                cadence.mainHandler.postDelayed(new DelayedStep(22, this), cadence.playbackWait + cadence.nextDelay);
                return;
            }
            case 7: {
                cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 8: {
                this.cadence.playAudioFile("partD8QuestionA1.mp3");
                this.cadence.playbackWait = this.cadence.mediaPlayer.getDuration();
                this.cadence.mainHandler.postDelayed(new DelayedStep(23, this), 0L);
                return;
            }
            case 9: {
                this.cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 10: {
                if (cadence.resultParent.getVisibility() != 8) break;
                if (ExamConstants.isTutorialShown) {
                    CadenceG8.routeAfterUnlockCheck(cadence);
                    return;
                }
                if (!ExamConstants.isDebugMode) break;
                cadence.loadQuestion();
                return;
            }
            case 11: {
                this.cadence.playAudioFile("partD8QuestionA1.mp3");
                this.cadence.askOrScoreQuestion();
                return;
            }
            case 12: {
                this.cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 13: {
                this.cadence.playAudioFile("partD8QuestionA1.mp3");
                this.cadence.playbackWait = this.cadence.mediaPlayer.getDuration();
                this.cadence.mainHandler.postDelayed(new DelayedStep(24, this), 0L);
                return;
            }
            case 14: {
                this.cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 15: {
                this.cadence.playAudioFile("partD8QuestionA1.mp3");
                this.cadence.askOrScoreQuestion();
                return;
            }
            case 16: {
                this.cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 17: {
                this.cadence.playAudioFile("partD8QuestionA1.mp3");
                this.cadence.playbackWait = this.cadence.mediaPlayer.getDuration();
                this.cadence.mainHandler.postDelayed(new DelayedStep(25, this), 0L);
                return;
            }
            case 18: {
                this.cadence.playMusicAnim.pauseAnimation();
                return;
            }
            case 19: {
                this.cadence.playAudioFile("partD8QuestionA1.mp3");
                this.cadence.askOrScoreQuestion();
                return;
            }
            case 20: {
                this.cadence.askOrScoreQuestion();
                return;
            }
            case 21: {
                cadence.instructionText.setText(cadence.getString(R.string.sing_keychord_again));
                cadence.playAudioFile("partD8Question21b.mp3");
                cadence.setPlaybackWait(cadence.chordIndex2, 0);
                cadence.mainHandler.postDelayed(new DelayedStep(26, this), cadence.playbackWait + 500);
                return;
            }
            case 22: {
                this.cadence.playMusicAnim.resumeAnimation();
                this.cadence.questionActivity4.saveSamples();
                PrintStream printStream = System.out;
                printStream.println("!!! Playing chord 2... 1st time");
                ClapDetector.mode = '\u0001';
                ClapDetector.detectionOn = '\0';
                ClapDetector.clapDetected = '\0';
                AudioManager audioManager = (AudioManager) this.cadence.getSystemService("audio");
                float volume = (float) audioManager.getStreamVolume(3);
                float maxVolume = (float) audioManager.getStreamMaxVolume(3);
                printStream.println("!!! Current volume = " + volume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(volume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), printStream);
                if (this.cadence.musicPlayer.playAudioLogged(this.cadence, WaveAnalyzer.getPlayWavePath())) {
                    this.cadence.musicPlayer.pausePlayer();
                }
                ClapDetector clapDetector = this.cadence.musicPlayer;
                clapDetector.looping = false;
                clapDetector.resumePlayer();
                this.cadence.delayHandler.postDelayed(new CadenceStepTask2(this.cadence, 12), this.cadence.questionActivity4.getDurationMillis());
                this.cadence.mainHandler.postDelayed(new CadenceStepTask2(this.cadence, 13), this.cadence.questionActivity4.getDurationMillis() + 500);
                return;
            }
            case 23: {
                this.cadence.playMusicAnim.resumeAnimation();
                this.cadence.questionActivity5.saveSamples();
                PrintStream printStream = System.out;
                printStream.println("!!! Playing chord 2... 1st time");
                ClapDetector.mode = '\u0001';
                ClapDetector.detectionOn = '\0';
                ClapDetector.clapDetected = '\0';
                AudioManager audioManager = (AudioManager) this.cadence.getSystemService("audio");
                float volume = (float) audioManager.getStreamVolume(3);
                float maxVolume = (float) audioManager.getStreamMaxVolume(3);
                printStream.println("!!! Current volume = " + volume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(volume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), printStream);
                if (this.cadence.musicPlayer.playAudioLogged(this.cadence, WaveAnalyzer.getPlayWavePath())) {
                    this.cadence.musicPlayer.pausePlayer();
                }
                ClapDetector clapDetector = this.cadence.musicPlayer;
                clapDetector.looping = false;
                clapDetector.resumePlayer();
                this.cadence.delayHandler.postDelayed(new CadenceStepTask2(this.cadence, 16), this.cadence.questionActivity5.getDurationMillis());
                this.cadence.mainHandler.postDelayed(new CadenceStepTask2(this.cadence, 17), this.cadence.questionActivity5.getDurationMillis() + 500);
                return;
            }
            case 24: {
                this.cadence.playMusicAnim.pauseAnimation();
                this.cadence.mainHandler.postDelayed(new DelayedStep(28, this), 500L);
                return;
            }
            case 25: {
                this.cadence.playAudioFile("partCAnswer0.mp3");
                this.cadence.setPlaybackWait(0, 200);
                this.cadence.mainHandler.postDelayed(new DelayedStep(29, this), this.cadence.playbackWait + this.cadence.nextDelay);
                return;
            }
            case 26: {
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode && ExamConstants.pageStart > 0) {
                    ExamConstants.pageStart = ExamConstants.pageStart - 1;
                    CadenceG8.updateTimeLockMessage(this.cadence);
                    return;
                }
                this.cadence.timeLockParent.setVisibility(8);
                CadenceG8.routeAfterUnlockCheck(cadence);
                return;
            }
            case 27: {
                this.cadence.playAudioFile("partCAnswer2.mp3");
                this.cadence.setPlaybackWait(this.cadence.answerIndexC, 200);
                this.cadence.mainHandler.postDelayed(new StepDispatcher(this, 1), this.cadence.playbackWait + this.cadence.nextDelay);
                return;
            }
            case 28: {
                selectedCorrectAnswer = cadence.correctAnswers[0];
                if (selectedCorrectAnswer != 0) {
                    if (selectedCorrectAnswer != 1) {
                        if (selectedCorrectAnswer != 2) {
                            if (selectedCorrectAnswer == 3) {
                                cadence.playAudioFile("partC1Answer0b3.mp3");
                            }
                        } else {
                            cadence.playAudioFile("partC1Answer0b2.mp3");
                        }
                    } else {
                        cadence.playAudioFile("partC1Answer0b1.mp3");
                    }
                } else {
                    cadence.playAudioFile("partC1Answer0b0.mp3");
                }
                cadence.setPlaybackWait(0, 200);
                cadence.mainHandler.postDelayed(new CadenceStepTask2(cadence, 29), cadence.playbackWait + 200L);
                return;
            }
            default: {
                // Random choice between the two recorded variants of each answer
                selectedCorrectAnswer = Math.random() > 0.5 ? 1 : 0;
                int gotoScores = Math.random() > 0.5 ? 1 : 0;
                int selectedCorrectAnswer1 = cadence.correctAnswers[0];
                if (selectedCorrectAnswer1 != 0) {
                    if (selectedCorrectAnswer1 != 1) {
                        if (selectedCorrectAnswer1 != 2) {
                            if (selectedCorrectAnswer1 == 3) {
                                fileName = selectedCorrectAnswer != 0 ? "partC1Answer0c31.mp3" : "partC1Answer0c30.mp3"; cadence.playAudioFile(fileName);
                            }
                        } else {
                            fileName = selectedCorrectAnswer != 0 ? "partC1Answer0c21.mp3" : "partC1Answer0c20.mp3"; cadence.playAudioFile(fileName);
                        }
                    } else {
                        fileName = selectedCorrectAnswer != 0 ? "partC1Answer0c11.mp3" : "partC1Answer0c10.mp3"; cadence.playAudioFile(fileName);
                    }
                } else {
                    fileName = selectedCorrectAnswer != 0 ? "partC1Answer0c01.mp3" : "partC1Answer0c00.mp3"; cadence.playAudioFile(fileName);
                }
                cadence.setPlaybackWait(0, 200);
                cadence.mainHandler.postDelayed(new RandomDelayedStep(gotoScores, 5, cadence), cadence.playbackWait + 100L);
                return;
            }
        }
    }
}
