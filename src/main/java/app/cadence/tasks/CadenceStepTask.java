/*
 * Drives the cadence question screen as a chain of timed steps: each task carries a step code, and
 * run dispatches on it to change views, play clips or submit the score on the shared CadenceG6
 * screen. Most audio steps read the player's duration right after starting a clip, then post the
 * next step on the screen's handlers so it fires once the clip ends plus a short gap. Typical
 * chains are the default step leading to step 0, then steps 1 and 2 after the song; step 8 leading
 * to 9; and step 25 leading to 26. Static flags in ExamConstants and ClapDetector are read and set
 * along the way.
 */
package app.cadence.tasks;

import android.media.AudioManager;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG6;

import audio.ClapDetector;
import audio.WaveAnalyzer;
import app.base.ScaledActivity;
import app.data.DelayedStep;
import app.settings.ExamConstants;
import app.feature.steps.SequenceUtil;
import steps.RandomDelayedStep;

/**
 * A task never changes after it is built; each posted step gets a new instance, so queued steps
 * never share a step code.
 */
public final class CadenceStepTask implements Runnable {
    /**
     * Screen whose views, players and handlers every step reads and changes; it is also handed to
     * the follow-up tasks.
     */
    public final CadenceG6 cadence;
    /**
     * Step code checked in run; values 0 to 27 have their own cases, and any other value plays the
     * opening question clip.
     */
    public final int step;

    public CadenceStepTask(CadenceG6 instance, int step) {
        this.step = step;
        this.cadence = instance;
    }

    /**
     * Runs the action for one step and returns; a later step happens only if a case posts it.
     */
    @Override
    public void run() {
        CadenceG6 cadence;
        int i = this.step;
        cadence = this.cadence;
        String soundName;
        String str;
        switch (i) {
            case 0:
                cadence.instructionText.setText(cadence.getString(R.string.play_music_second_time));
                cadence.playMusicAnimation.playAnimation();
                cadence.questionPage.saveSamples();
                System.out.println("!!! Playing song ... 2nd time");
                // Puts the clap detector in mode 1, with detection off and any earlier clap
                // cleared, before the song plays a second time.
                ClapDetector.mode = (char) 1;
                ClapDetector.detectionOn = (char) 0;
                ClapDetector.clapDetected = (char) 0;
                // Stream type 3 is AudioManager.STREAM_MUSIC; the current and maximum volumes are
                // only logged.
                AudioManager audioManager = (AudioManager) cadence.getSystemService("audio");
                float volume = audioManager.getStreamVolume(3);
                float streamMaxVolume = audioManager.getStreamMaxVolume(3);
                System.out.println("!!! Current volume = " + volume + " Max volume = " + streamMaxVolume);
                SequenceUtil.printRatio(volume, streamMaxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), System.out);
                // When the logged play call returns true the player is paused; looping is then
                // turned off and playback resumed, so the song plays through once.
                if (cadence.voicePlayer.playAudioLogged(cadence, WaveAnalyzer.getPlayWavePath())) {
                    cadence.voicePlayer.pausePlayer();
                }
                ClapDetector audioPlayer = cadence.voicePlayer;
                audioPlayer.looping = false;
                audioPlayer.resumePlayer();
                // Both follow-ups use the song duration: with 4000 ms, step 1 stops the animation
                // at 4000 ms on the timer handler and step 2 asks the question at 4500 ms on the
                // main handler.
                cadence.timerHandler.postDelayed(new CadenceStepTask(cadence, 1), cadence.questionPage.getDurationMillis());
                cadence.mainHandler.postDelayed(new CadenceStepTask(cadence, 2), cadence.questionPage.getDurationMillis() + 500);
                return;
            case 1:
                cadence.playMusicAnimation.pauseAnimation();
                return;
            case 2:
                // Clears the per-question answer count and stamps the start time before the
                // question is asked, so timing starts here.
                cadence.questionAnswerCountTemp = 0;
                cadence.questionStartTime = System.currentTimeMillis();
                cadence.askQuestion();
                return;
            case 3:
                cadence.playMusicAnimation.pauseAnimation();
                return;
            case 4:
                cadence.voiceDelay = 500;
                cadence.questionStartTime = System.currentTimeMillis();
                cadence.askQuestion();
                return;
            case 5:
                // Value 8 is View.GONE; steps 5 and 11 do the same thing.
                cadence.mcDisplayCorrectLayout.setVisibility(8);
                cadence.showScoreDeduction();
                return;
            case 6:
                // Acts only while the result panel is hidden; with the panel shown, or with
                // neither flag set, the step does nothing.
                if (cadence.resultParentLayout.getVisibility() == 8) {
                    if (ExamConstants.isTutorialShown) {
                        CadenceG6.startQuestionOrLock(cadence);
                        return;
                    } else if (ExamConstants.isDebugMode) {
                        cadence.loadQuestion();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                cadence.playAudio("partCAnswer2.mp3");
                // The duration is read after playAudio, so it relies on the player holding the
                // clip just started; 200 ms is added before the next action.
                i = cadence.mediaPlayer.getDuration();
                cadence.voiceDelay = 200;
                cadence.mainHandler.postDelayed(new DelayedStep(2, this), i + 200);
                return;
            case 8:
                // Answers 0 to 3 each pick a clip; any other value plays nothing, yet step 9 is
                // still posted using the player's current duration.
                switch (cadence.correctAnswer) {
                    case 0:
                        soundName = "partC1Answer0b0.mp3";
                        cadence.playAudio(soundName);
                        break;
                    case 1:
                        soundName = "partC1Answer0b1.mp3";
                        cadence.playAudio(soundName);
                        break;
                    case 2:
                        soundName = "partC1Answer0b2.mp3";
                        cadence.playAudio(soundName);
                        break;
                    case 3:
                        soundName = "partC1Answer0b3.mp3";
                        cadence.playAudio(soundName);
                        break;
                    default:
                        break;
                }
                i = cadence.mediaPlayer.getDuration();
                cadence.voiceDelay = 200;
                cadence.mainHandler.postDelayed(new CadenceStepTask(cadence, 9), i + 200);
                return;
            case 9:
                // one coin flip picks the answer clip, another is handed to the follow-up step
                int variant;
                if (Math.random() > 0.5d) {
                    variant = 1;
                } else {
                    variant = 0;
                }
                int followUp = 0;
                if (Math.random() > 0.5d) {
                    followUp = 1;
                }
                // Maps answer and variant to a clip; for example, answer 2 with variant 1 plays
                // the c21 clip. Case 3 tests variant != 0 but gives the same pairing as the other
                // cases.
                switch (cadence.correctAnswer) {
                    case 0:
                        if (variant == 0) {
                            str = "partC1Answer0c00.mp3";
                        } else {
                            str = "partC1Answer0c01.mp3";
                        }
                        cadence.playAudio(str);
                        break;
                    case 1:
                        if (variant == 0) {
                            str = "partC1Answer0c10.mp3";
                        } else {
                            str = "partC1Answer0c11.mp3";
                        }
                        cadence.playAudio(str);
                        break;
                    case 2:
                        if (variant == 0) {
                            str = "partC1Answer0c20.mp3";
                        } else {
                            str = "partC1Answer0c21.mp3";
                        }
                        cadence.playAudio(str);
                        break;
                    case 3:
                        if (variant != 0) {
                            str = "partC1Answer0c31.mp3";
                        } else {
                            str = "partC1Answer0c30.mp3";
                        }
                        cadence.playAudio(str);
                        break;
                    default:
                        break;
                }
                i = cadence.mediaPlayer.getDuration();
                cadence.voiceDelay = 200;
                // This gap is 100 ms, not the 200 ms stored in voiceDelay; followUp is passed on
                // together with code 3.
                cadence.mainHandler.postDelayed(new RandomDelayedStep(followUp, 3, cadence), i + 100);
                return;
            case 10:
                cadence.updateNavigationButtons();
                return;
            case 11:
                cadence.mcDisplayCorrectLayout.setVisibility(8);
                cadence.showScoreDeduction();
                return;
            case 12:
                cadence.showWrongAnswerAnimation();
                // The wrong-answer animation gets resultAnswerStarDelay milliseconds before the
                // next action.
                cadence.mainHandler.postDelayed(new DelayedStep(3, this), cadence.resultAnswerStarDelay);
                return;
            case 13:
                cadence.voiceDelay = 500;
                cadence.listenAgainAnimation.pauseAnimation();
                // voiceDelay is set just above, so this wait is always 500 ms.
                cadence.mainHandler.postDelayed(new DelayedStep(4, this), cadence.voiceDelay);
                return;
            case 14:
                cadence.playAudio("partCTimeCheck1.mp3");
                cadence.mainHandler.postDelayed(new DelayedStep(5, this), cadence.mediaPlayer.getDuration() + 500);
                return;
            case 15:
                cadence.playAudio("partCTimeCheck1.mp3");
                // Plays the same clip as step 14, but the follow-up carries code 6 instead of 5.
                cadence.mainHandler.postDelayed(new DelayedStep(6, this), cadence.mediaPlayer.getDuration() + 500);
                return;
            case 16:
                // Steps 16 to 19 and 21 all end in submitScore.
                cadence.submitScore();
                return;
            case 17:
                cadence.submitScore();
                return;
            case 18:
                cadence.submitScore();
                return;
            case 19:
                cadence.submitScore();
                return;
            case 20:
                // Unlocks at once when the exam is started, finished or in correction mode, or
                // when the countdown has reached zero; otherwise pageStart is counted down by one.
                if (ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode || ExamConstants.pageStart <= 0) {
                    cadence.timeLockLayout.setVisibility(8);
                    CadenceG6.startQuestionOrLock(cadence);
                    return;
                }
                // pageStart is at least 1 here, so the new value is at least 0 and the lock
                // display is refreshed; for example, 3 becomes 2. The next run that sees 0
                // unlocks.
                int i2 = ExamConstants.pageStart - 1;
                ExamConstants.pageStart = i2;
                if (i2 >= 0) {
                    CadenceG6.updateWaitTimeLock(cadence);
                    return;
                }
                return;
            case 21:
                cadence.submitScore();
                return;
            case 22:
                // Value 0 is View.VISIBLE; the score text and end buttons appear before any popup
                // is chosen.
                cadence.resultScoreText.setVisibility(0);
                cadence.endButtonRow.setVisibility(0);
                // Only device id "1" hears a closing clip, chosen by whether starScore is exactly
                // 50.
                if (ExamConstants.deviceId.equals("1")) {
                    if (CadenceG6.starScore == 50) {
                        str = "partAAnswer16.mp3";
                    } else {
                        str = "partAAnswer16a.mp3";
                    }
                    cadence.playAudio(str);
                }
                // The limits compare maxScore + 1, so maxScore 3 already passes the "> 3" test;
                // past a locked book's questions the buy-more popup shows, past 48 the all-done one.
                if ((!ExamConstants.isStarted && ExamConstants.maxScore + 1 > 3 && !ExamConstants.isInitialized) || (ExamConstants.isInitialized && ExamConstants.maxScore + 1 > 18) || ((!ExamConstants.isFinished && ExamConstants.maxScore + 1 > 18) || (!ExamConstants.isCorrectionMode && ExamConstants.maxScore + 1 > 33))) {
                    cadence.buyMoreLayout.setVisibility(0);
                    cadence.nextQuestionText.setText(cadence.getString(R.string.main_menu_btn));
                    cadence.nextQuestionIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    // Section 1 uses smaller left offsets (135 and 50) than other sections (215
                    // and 100) for the main-menu label and icon.
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(cadence.nextQuestionText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(cadence.nextQuestionIcon, 0, 50, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(cadence.nextQuestionText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(cadence.nextQuestionIcon, 0, 100, 0, 0, 78, 78);
                    }
                    return;
                }
                // When no buy-more case matches, maxScore 47 gives 48 and returns here, while 48
                // gives 49 and opens the all-done popup.
                if (ExamConstants.maxScore + 1 <= 48) {
                    return;
                }
                cadence.allDonePopupBox.setVisibility(0);
                cadence.nextQuestionText.setText(cadence.getString(R.string.main_menu_btn));
                cadence.nextQuestionIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                if (ExamConstants.sectionNumber == 1) {
                    ScaledActivity.setRelativeTextLayout(cadence.nextQuestionText, 54, 0, 135, 0, 0);
                    ScaledActivity.setImageViewRelativeMargins(cadence.nextQuestionIcon, 0, 50, 0, 0, 78, 78);
                    return;
                }
                ScaledActivity.setRelativeTextLayout(cadence.nextQuestionText, 54, 0, 215, 0, 0);
                ScaledActivity.setImageViewRelativeMargins(cadence.nextQuestionIcon, 0, 100, 0, 0, 78, 78);
                return;
            case 23:
                // Even with zero delay the action is posted, so it runs after the current message
                // instead of inside it.
                cadence.mainHandler.postDelayed(new DelayedStep(7, this), 0);
                return;
            case 24:
                cadence.sectionStartButton.setEnabled(true);
                cadence.sectionStartButton.setClickable(true);
                return;
            case 25:
                System.out.println("!!! Play Actual Chord");
                cadence.questionActivity.getChordPlayer().start();
                cadence.playMusicAnimation.playAnimation();
                System.out.println("!!! Chord Time :1300");
                // The chord gets a fixed 1300 ms before step 26 stops the animation and waits
                // another 500 ms.
                cadence.mainHandler.postDelayed(new CadenceStepTask(cadence, 26), 1300);
                return;
            case 26:
                cadence.playMusicAnimation.pauseAnimation();
                cadence.mainHandler.postDelayed(new DelayedStep(8, this), 500);
                return;
            case 27:
                cadence.playMusicAnimation.pauseAnimation();
                return;
            default:
                // Any step outside 0 to 27 plays the question prompt and then starts step 0; for
                // example, a 3000 ms clip gives 3200 ms.
                cadence.voiceDelay = 200;
                cadence.playAudio("partB1Question2.mp3");
                i = cadence.mediaPlayer.getDuration();
                cadence.mainHandler.postDelayed(new CadenceStepTask(cadence, 0), i + cadence.voiceDelay);
                return;
        }
    }
}
