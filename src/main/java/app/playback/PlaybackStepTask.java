/*
 * Drives the listening-question flow of a Change activity one numbered step at a time, with each
 * run() acting on the index fixed at construction. Steps post later steps to activity.handler,
 * either directly as new PlaybackStepTask instances or through StepDispatcher. The delays come
 * from clip lengths, activity.audioDuration, activity.delayMs and fixed offsets. Steps share
 * mutable state on the activity and static flags in ExamConstants and ClapDetector, so each branch
 * relies on earlier steps having set delays, flags and visible views.
 */
package app.playback;

import app.audio.paths.DebugLog;


import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.change.Change;

import app.cadence.tasks.StepDispatcher;
import app.base.ScaledActivity;

import app.feature.steps.SequenceUtil;
import app.settings.ExamConstants;

import audio.WaveAnalyzer;
import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackTask;

public final class PlaybackStepTask implements Runnable {
    /**
     * Chooses the branch; values above 28 or below 0 reach the default branch, which saves the
     * result just as step 28 does.
     */
    public final int index;
    public final Change activity;

    public PlaybackStepTask(Change activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.index;
        Change activity = this.activity;
        switch (i) {
            case 0:
                // Set up tonic question
                activity.playMusicAnim.pauseAnimation();
                activity.instruction.setText(activity.getString(R.string.play_music_tonic));
                activity.playAudio("partCQuestion2.mp3");
                // The wait below reads activity.audioDuration as it stands after this call, so
                // step 1 starts once that time has passed.
                activity.setPlayDelay(activity.mcDelayMs, 500);
                activity.handler.postDelayed(new PlaybackStepTask(activity, 1), activity.audioDuration);
                break;

            case 1:
                activity.playMusicAnim.playAnimation();
                ChordPlayer playNoteSeq = activity.questionLoader;
                // PlaybackTask runs on its own thread so chord playback does not hold up the
                // thread the handler posts to; the dispatch 1800 ms later does not wait for that
                // thread to finish.
                Thread th = new Thread(new PlaybackTask(playNoteSeq, 1));
                th.start();
                Handler handler = activity.handler;
                StepDispatcher r = new StepDispatcher(this, 7);
                handler.postDelayed(r, 1800);
                break;

            case 2:
                activity.questionDb.saveSamples();
                System.out.println("!!! Playing song ... 1st time");
                String audioTxt = "";
                // The static detector state is reset before playback begins, so a detection left
                // over from an earlier question does not carry over.
                ClapDetector.mode = 1;
                ClapDetector.detectionOn = 0;
                ClapDetector.clapDetected = 0;

                AudioManager audioManager = (AudioManager) activity.getSystemService("audio");
                float currVolume = audioManager.getStreamVolume(3);
                float maxVolume = audioManager.getStreamMaxVolume(3);
                System.out.println("!!! Current volume = " + currVolume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(currVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "),
                        System.out);

                // Sample length plus 500 ms; for example a 4000 ms sample schedules step 3 at 4500
                // ms.
                int duration = activity.questionDb.getDurationMillis() + 500;
                PlaybackStepTask runnablePlaySong3 = new PlaybackStepTask(activity, 3);

                if (activity.audioPlayer.playAudioLogged(activity, WaveAnalyzer.getPlayWavePath())) {
                    activity.audioPlayer.pausePlayer();
                    // The label and animation change only when playAudioLogged returned true.
                    audioTxt = activity.getString(R.string.change_play_music_first_time);
                    activity.playMusicAnim.playAnimation();
                    activity.instruction.setText(audioTxt);
                }

                // Runs whether or not playAudioLogged succeeded, so the player always ends
                // not looping and resumed.
                activity.audioPlayer.looping = false;
                activity.audioPlayer.resumePlayer();

                activity.handler.postDelayed(runnablePlaySong3, duration);
                break;

            case 3:
                activity.playMusicAnim.pauseAnimation();
                // delayMs is set before the wait below is computed, so the dispatch runs at
                // audioDuration plus 500 ms.
                activity.delayMs = 500;
                activity.playAudio("partCQuestion4.mp3");
                activity.setPlayDelay(activity.correctDelayMs, 500);
                activity.handler.postDelayed(new StepDispatcher(this, 8),
                        activity.audioDuration + activity.delayMs);
                break;

            case 4:
                activity.playMusicAnim.pauseAnimation();
                // The start of the answer phase is recorded before either path below runs.
                activity.mcStartTime = System.currentTimeMillis();
                DebugLog.printValue(new StringBuilder("!!! PartCPlaySong2, repeated: "), activity.repeatCount,
                        System.out);

                // Grade 1, or no accumulated play time, goes straight to the answer prompt;
                // otherwise the second play panel replaces the first.
                if (ExamConstants.gradeLevel == 1 || activity.totalPlayTime <= 0L) {
                    Change.playAnswerPrompt(activity);
                } else {
                    activity.playMain1.setVisibility(View.GONE);
                    activity.playMain2.setVisibility(View.VISIBLE);
                }

                break;

            case 5:
                // answerSubmitted works as a one-shot here: a set flag suppresses this prompt once
                // and is then cleared, so the next run of this step plays it.
                if (!activity.answerSubmitted) {
                    activity.playAudio("partCQuestion5a.mp3");
                } else {
                    // Reset the flag
                    activity.answerSubmitted = false;
                }
                break;

            case 6:
                activity.playMain1.setVisibility(View.GONE);
                activity.playMain2.setVisibility(View.VISIBLE);
                ScaledActivity.setButtonRelativeLayout(activity.repeatBtn, 1107, 0, 702, 144);
                activity.qType01Layout.setVisibility(View.VISIBLE);
                break;

            // Steps 7 and 8 do the same work.
            case 7:
                activity.checkAnswer();
                break;

            case 8:
                activity.checkAnswer();
                break;

            case 9:
                activity.mcDisplayCorrect.setVisibility(View.GONE);
                activity.showDeductReason();
                break;

            case 10:
                // Acts only while the result panel is hidden; a shown tutorial takes precedence
                // over debug mode, and with neither flag set nothing happens.
                if (activity.resultParent.getVisibility() == View.GONE) {
                    if (ExamConstants.isTutorialShown) {
                        Change.resumeOrRestart(activity);
                    } else if (ExamConstants.isDebugMode) {
                        activity.loadQuestion();
                    }
                }

                break;

            case 11:
                Change.showWrongAnswer(activity);
                // Waits lockDelayMs after showing the wrong answer before the follow-up dispatch.
                activity.handler.postDelayed(new StepDispatcher(this, 9), activity.lockDelayMs);
                break;

            case 12:
                // Part 1 plays the note answer and other parts play the position answer; steps 16,
                // 20 and 22 make the same choice after showing the wrong answer.
                if (ExamConstants.partNumber == 1) {
                    Change.playNoteAnswer(activity);
                } else {
                    Change.playPosAnswer(activity);
                }

                break;

            case 13:
                // Steps 13, 14 and 15 play clips 15, 16 and 17 back to back. Each stores the clip
                // length in audioDuration, zeroes delayMs and posts the next step after exactly
                // that length, ending at step 16.
                activity.playAudio(Change.audioFiles[15]);
                duration = activity.audioDuration = activity.player.getDuration();
                activity.delayMs = 0;
                activity.handler.postDelayed(new PlaybackStepTask(activity, 14), duration);
                break;

            case 14:
                activity.playAudio(Change.audioFiles[16]);
                duration = activity.audioDuration = activity.player.getDuration();
                activity.delayMs = 0;
                activity.handler.postDelayed(new PlaybackStepTask(activity, 15), duration);
                break;

            case 15:
                activity.playAudio(Change.audioFiles[17]);
                duration = activity.audioDuration = activity.player.getDuration();
                activity.delayMs = 0;
                activity.handler.postDelayed(new PlaybackStepTask(activity, 16), duration);
                break;

            case 16:
                Change.showWrongAnswer(activity);

                if (ExamConstants.partNumber == 1) {
                    Change.playNoteAnswer(activity);
                } else {
                    Change.playPosAnswer(activity);
                }

                break;

            case 17:
                // Same back-to-back pattern as steps 13 to 15, using clips 19, 20 and 21 and
                // ending at step 20.
                activity.playAudio(Change.audioFiles[19]);
                duration = activity.audioDuration = activity.player.getDuration();
                activity.delayMs = 0;
                activity.handler.postDelayed(new PlaybackStepTask(activity, 18), duration);
                break;

            case 18:
                activity.playAudio(Change.audioFiles[20]);
                duration = activity.audioDuration = activity.player.getDuration();
                activity.delayMs = 0;
                activity.handler.postDelayed(new PlaybackStepTask(activity, 19), duration);
                break;

            case 19:
                activity.playAudio(Change.audioFiles[21]);
                duration = activity.audioDuration = activity.player.getDuration();
                activity.delayMs = 0;
                activity.handler.postDelayed(new PlaybackStepTask(activity, 20), duration);
                break;

            case 20:
                Change.showWrongAnswer(activity);

                if (ExamConstants.partNumber == 1) {
                    Change.playNoteAnswer(activity);
                } else {
                    Change.playPosAnswer(activity);
                }

                break;

            case 21:
                // A single clip, 23, followed by step 22 after its length.
                activity.playAudio(Change.audioFiles[23]);
                duration = activity.audioDuration = activity.player.getDuration();
                activity.delayMs = 0;
                activity.handler.postDelayed(new PlaybackStepTask(activity, 22), duration);
                break;

            case 22:
                Change.showWrongAnswer(activity);

                if (ExamConstants.partNumber == 1) {
                    Change.playNoteAnswer(activity);
                } else {
                    Change.playPosAnswer(activity);
                }

                break;

            case 23:
                // Part 1 plays the position answer at step 23 and the type answer at step 24;
                // other parts play the type answer at step 23 and the note answer at step 24.
                if (ExamConstants.partNumber == 1) {
                    Change.playPosAnswer(activity);
                } else {
                    Change.playTypeAnswer(activity);
                }

                break;

            case 24:
                if (ExamConstants.partNumber == 1) {
                    Change.playTypeAnswer(activity);
                } else {
                    Change.playNoteAnswer(activity);
                }

                break;

            case 25:
                // In debug mode a pass clicks the next-section button automatically, and a fail
                // replaces the result and listen-again buttons with it. Outside debug mode a pass
                // shows the deduction reason, and a fail shows the result and listen-again
                // buttons.
                if (ExamConstants.isDebugMode) {
                    if (ExamConstants.gradeLevel == 1) {
                        // Grade 1 passes on correctFlag alone.
                        if (activity.correctFlag) {
                            activity.mcDisplayCorrect.setVisibility(View.GONE);
                            activity.nextSectionBtn.performClick();
                        } else {
                            activity.showResultBtn.setVisibility(View.GONE);
                            activity.listenAgainBtn.setVisibility(View.GONE);
                            activity.nextSectionBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Above grade 1, both correctFlag and typeCorrectFlag must be set to count
                        // as correct.
                        if (activity.correctFlag && activity.typeCorrectFlag) {
                            activity.mcDisplayCorrect.setVisibility(View.GONE);
                            activity.nextSectionBtn.performClick();
                        } else {
                            activity.showResultBtn.setVisibility(View.GONE);
                            activity.listenAgainBtn.setVisibility(View.GONE);
                            activity.nextSectionBtn.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (ExamConstants.gradeLevel == 1) {
                        if (activity.correctFlag) {
                            activity.mcDisplayCorrect.setVisibility(View.GONE);
                            activity.showDeductReason();
                        } else {
                            activity.showResultBtn.setVisibility(View.VISIBLE);
                            activity.listenAgainBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (activity.correctFlag && activity.typeCorrectFlag) {
                            activity.mcDisplayCorrect.setVisibility(View.GONE);
                            activity.showDeductReason();
                        } else {
                            activity.showResultBtn.setVisibility(View.VISIBLE);
                            activity.listenAgainBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;

            case 26: {
                int questionNo = Change.questionNo;
                // Steps 26 and 27 play the same clip and differ only in the dispatch index, 10 or
                // 11, which is posted 500 ms after the clip's length.
                activity.playAudio("partCTimeCheck1.mp3");
                activity.handler.postDelayed(new StepDispatcher(this, 10), activity.player.getDuration() + 500);
                break;
            }

            case 27: {
                int questionNo = Change.questionNo;
                activity.playAudio("partCTimeCheck1.mp3");
                activity.handler.postDelayed(new StepDispatcher(this, 11), activity.player.getDuration() + 500);
                break;
            }

            case 28:
                activity.saveResult();
                break;

            default:
                activity.saveResult();
                break;
        }
    }
}
