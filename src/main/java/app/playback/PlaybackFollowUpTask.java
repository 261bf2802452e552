/*
 * Runs one step of a timed audio and screen sequence on a Change activity, with the step chosen by
 * the index given at construction. Steps are posted to activity.handler with delays, and several
 * of them post the next step themselves. For example, step 10 posts step 11, and step 11 posts the
 * default branch, each timed by clip length plus activity.delayMs. Steps read and write shared
 * state on the activity (delayMs, audioDuration, answerSubmitted) and static flags in
 * ExamConstants, so what a step does depends on what earlier steps and other code set.
 */
package app.playback;

import android.media.AudioManager;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.change.Change;

import app.base.ScaledActivity;
import app.cadence.tasks.StepDispatcher;

import app.settings.ExamConstants;

import audio.WaveAnalyzer;

public final class PlaybackFollowUpTask implements Runnable {
    /**
     * Selects the branch of run(); any value not matched by a case, such as 12, takes the default
     * branch.
     */
    public final int index;
    public final Change activity;

    public PlaybackFollowUpTask(Change activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.index;
        Change activity = this.activity;
        switch (i) {
            case 0:
                activity.saveResult();
                break;

            case 1:
                // Starts the animation and chord playback, then hands off to PlaybackStepTask step
                // 0 after a fixed 1800 ms.
                activity.playMusicAnim.playAnimation();
                activity.questionLoader.getChordPlayer().start();
                activity.handler.postDelayed(new PlaybackStepTask(activity, 0), 1800);
                break;

            case 2:
                activity.saveResult();
                break;

            case 3:
                activity.saveResult();
                break;

            case 4:
                activity.resultScoreText.setVisibility(View.VISIBLE);
                activity.endButtonRow.setVisibility(View.VISIBLE);

                if (ExamConstants.videoUrl.equals("1")) {
                    activity.playAudio("partAAnswer16.mp3");
                }

                // The stored count is shifted by one before the limits below are compared; for
                // example a stored 18 gives 19, which passes the "> 18" tests but not "> 33".
                int maxScore = ExamConstants.maxScore + 1;

                // This branch is tested first, so when any of these limit tests holds the buy-more
                // panel is shown even if the value also exceeds 48.
                if ((!ExamConstants.isStarted && maxScore > 3 && !ExamConstants.isInitialized)
                        || (ExamConstants.isInitialized && maxScore > 18) || (!ExamConstants.isFinished && maxScore > 18)
                        || (!ExamConstants.isCorrectionMode && maxScore > 33)) {
                    activity.buyMoreParent.setVisibility(View.VISIBLE);
                    activity.nextQuesBtnText.setText(activity.getString(R.string.main_menu_btn));
                    activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

                    // Section 1 places the relabelled button text and icon with smaller offsets
                    // (135 and 50) than other sections (215 and 100); the same pair repeats in the
                    // all-done branch.
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    }
                } else if (maxScore > 48) {
                    activity.allDonePopupBox.setVisibility(View.VISIBLE);
                    activity.nextQuesBtnText.setText(activity.getString(R.string.main_menu_btn));
                    activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    }
                }

                break;

            case 5:
                activity.listenAgainAnim.pauseAnimation();
                break;

            case 6:
                activity.delayMs = 500;
                activity.listenMusicAgainTxt.setText(activity.getString(R.string.play_music_second_time_01));
                activity.questionDbAlt.saveSamples();

                AudioManager audioManager = (AudioManager) activity.getSystemService("audio");

                float currVolume = audioManager.getStreamVolume(3);
                float maxVolume = audioManager.getStreamMaxVolume(3);

                // The pause and animation run only when playAudioLogged returns true; the looping
                // reset and resume below run either way.
                if (activity.audioPlayer.playAudioLogged(activity, WaveAnalyzer.getPlayWavePath())) {
                    activity.audioPlayer.pausePlayer();
                    activity.listenAgainAnim.playAnimation();
                }

                activity.audioPlayer.looping = false;
                activity.audioPlayer.resumePlayer();
                int duration = activity.questionDbAlt.getDurationMillis();

                // Waits the sample duration plus 500 ms before the follow-up dispatch, so it
                // starts after playback has had time to end.
                activity.handler.postDelayed(new StepDispatcher(this, 12), duration + 500);
                break;

            case 7:
                // Any of these flags being set, or a counter already at zero or below, ends the
                // time lock; otherwise the counter drops by one (pageStart 3 becomes 2) and the
                // lock display is refreshed.
                if (ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode
                        || ExamConstants.pageStart <= 0) {
                    activity.timelockParent.setVisibility(View.GONE);
                    Change.resumeOrRestart(activity);
                } else {
                    ExamConstants.pageStart = ExamConstants.pageStart - 1;
                    Change.updateTimeLock(activity);
                }

                break;

            case 8:
                activity.handler.postDelayed(new StepDispatcher(this, 13), 0L);
                break;

            case 9:
                activity.sectionStartBtn.setEnabled(true);
                activity.sectionStartBtn.setClickable(true);
                break;

            case 10:
                // Steps 10, 11 and the default branch each check answerSubmitted first, so
                // submitting an answer stops the chain at the next step to run.
                if (!activity.answerSubmitted) {
                    activity.playAudio(Change.audioFiles[2]);
                    // Waits for the length of the clip just started plus delayMs, so step 11
                    // begins after it finishes.
                    activity.handler.postDelayed(new PlaybackFollowUpTask(activity, 11),
                            activity.player.getDuration() + activity.delayMs);
                }

                break;

            case 11:
                if (!activity.answerSubmitted) {
                    if (ExamConstants.partNumber == 1) {
                        // Grade 1 plays clip 3 and every other grade plays clip 46; the default
                        // branch picks the same way.
                        int index = (ExamConstants.gradeLevel == 1) ? 3 : 46;
                        activity.playAudio(Change.audioFiles[index]);
                    } else {
                        activity.playAudio(Change.audioFiles[45]);
                        // The clip length is also stored in activity.audioDuration for other steps
                        // to read; step 12 has no case here, so it runs the default branch.
                        duration = activity.audioDuration = activity.player.getDuration();
                        activity.handler.postDelayed(new PlaybackFollowUpTask(activity, 12), duration + activity.delayMs);
                    }
                }

                break;

            default:
                if (!activity.answerSubmitted) {
                    int index = (ExamConstants.gradeLevel == 1) ? 3 : 46;
                    activity.playAudio(Change.audioFiles[index]);
                }

                break;
        }
    }
}
