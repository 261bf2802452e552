/*
 * Drives the closing sequence of a Note exercise as a chain of numbered steps on the activity's
 * uiHandler. Each run performs the work for its step, and most steps post a new instance with a
 * later step number, for example 0→7, 17→18→19→20..23 and 26→27→28→29. Steps 0, 1, 3, 4 and 5
 * start looping playback of a recorded wave and, 200 ms later, hand over to
 * Note.scheduleNextPhase. Steps 18 and 19 choose spoken feedback from Note.journeyScore and
 * Note.errorSummary, which NoteScoreTask step 4 fills in. Step 28 uploads and stores the score,
 * lights the stars and plays a result animation and clip before the final step runs. All shared
 * state lives in static fields of Note and ExamConstants.
 */
package app.note.task;

import app.ui.AssetLoader;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.download.UploadPlayRecordTask;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.note.Note;

import audio.ClapDetector;
import audio.WaveAnalyzer;

import app.feature.steps.SequenceUtil;

import app.data.AppStorage;

import app.base.ScaledActivity;

import app.settings.ExamConstants;


import app.local.LocalDataHelper;

/**
 * Holds the activity and a step number; any step without its own case, such as 29, runs the
 * default branch.
 */
public final class NotePlaybackTask implements Runnable {
	public final int step;
	public final Note note;

	public NotePlaybackTask(Note activity, int step) {
		this.step = step;
		this.note = activity;
	}

	@Override
	public final void run() {
		switch (step) {
			case 0: { // playWaveNote1
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;

				// playbackDone is cleared and looping is set before playAudio, so the recording
				// repeats. The boolean result only controls the log line: the follow-up step is
				// posted whether or not playback started.
				ClapDetector.playbackDone = 0;
				act.recorder.looping = true;
				boolean isPlaying = act.recorder.playAudio(act, WaveAnalyzer.getRecWave1Path());
				if (isPlaying) {
					System.out.println("!!! Successfully Start Play Wave Recorded Note 1");
				}

				// Step 7 runs 200 ms later and only calls Note.scheduleNextPhase, as steps 6 to 12
				// all do.
				act.uiHandler.postDelayed(new NotePlaybackTask(act, 7), 200);
				break;
			}
			case 1: { // playWaveNote2
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;

				ClapDetector.playbackDone = 0;
				act.recorder.looping = true;
				boolean isPlaying = act.recorder.playAudio(act, WaveAnalyzer.getRecWave2Path());
				if (isPlaying) {
					System.out.println("!!! Successfully Start Play Wave Recorded Note 2");
				}

				act.uiHandler.postDelayed(new NotePlaybackTask(act, 8), 200);
				break;
			}
			case 2: {
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;

				// The pointer flag and animation step are reset before either follow-up is queued.
				// NoteTimedTask is posted first at delay 0, so on the same handler it runs before
				// anything posted afterwards at delay 0.
				Note.pointerDone = 0;
				act.animationStep = 0;

				final Handler handler = act.uiHandler;
				handler.postDelayed(new NoteTimedTask(act, 2), 0);

				// Schedule step 3 with no delay
				SequenceUtil.postNoteDelayed(act, 3, handler, 0);
				break;
			}
			case 3: { // playWaveNote3
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;

				ClapDetector.playbackDone = 0;
				act.recorder.looping = true;
				boolean isPlaying = act.recorder.playAudio(act, WaveAnalyzer.getRecWave3Path());
				if (isPlaying) {
					System.out.println("!!! Successfully Start Play Wave Recorded Note 3");
				}
				// Each wave step pairs with its own forwarding step: 3 with 9, 4 with 10 and 5
				// with 11.
				act.uiHandler.postDelayed(new NotePlaybackTask(act, 9), 200);
				break;
			}
			case 4: { // playWaveNote4
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;

				ClapDetector.playbackDone = 0;
				act.recorder.looping = true;
				boolean isPlaying = act.recorder.playAudio(act, WaveAnalyzer.getRecWave4Path());
				if (isPlaying) {
					System.out.println("!!! Successfully Start Play Wave Recorded Note 4");
				}
				act.uiHandler.postDelayed(new NotePlaybackTask(act, 10), 200);
				break;
			}
			case 5: { // playWaveNote5
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;

				ClapDetector.playbackDone = 0;
				act.recorder.looping = true;
				boolean isPlaying = act.recorder.playAudio(act, WaveAnalyzer.getRecWave5Path());
				if (isPlaying) {
					System.out.println("!!! Successfully Start Play Wave Recorded Note 5");
				}
				act.uiHandler.postDelayed(new NotePlaybackTask(act, 11), 200);
				break;
			}
			case 6: {
				final Note act = note;
				// Steps 6 to 12 are identical, so which of them was posted makes no difference to
				// what runs next.
				Note.scheduleNextPhase(act);
				break;
			}
			case 7: {
				final Note act = note;
				Note.scheduleNextPhase(act);
				break;
			}
			case 8: {
				final Note act = note; Note.scheduleNextPhase(act);
				break;
			}
			case 9: {
				final Note act = note; Note.scheduleNextPhase(act);
				break;
			}
			case 10: {
				final Note act = note; Note.scheduleNextPhase(act);
				break;
			}
			case 11: {
				final Note act = note; Note.scheduleNextPhase(act);
				break;
			}
			case 12: {
				final Note act = note; Note.scheduleNextPhase(act);
				break;
			}
			case 13: {
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;
				// Steps 13 and 24 both only blink the pointer and post nothing further.
				act.blinkPointer();
				break;
			}
			case 14: {
				final Note act = note;
				// Steps 14, 15 and 16 all start the next phase from the note in the same way.
				Note.startPhaseFromNote(act);
				break;
			}
			case 15: {
				final Note act = note; Note.startPhaseFromNote(act);
				break;
			}
			case 16: {
				final Note act = note; Note.startPhaseFromNote(act);
				break;
			}
			case 17: {
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;
				// The warning views are removed first; step 18 then follows at delay 0, after the
				// current message finishes.
				act.removeWarningViews();
				act.uiHandler.postDelayed(new NotePlaybackTask(act, 18), 0);
				break;
			}
			case 18: { // showPromptUi
				final Note act = note;
				int delayMillis = 0;
				// A perfect 50 skips the overall clip and keeps a delay of 0. Otherwise the delay
				// is the clip length plus 200 ms, so a 3000 ms clip gives 3200 ms.
				if (!(Note.journeyScore == 50)) {
					System.out.println("!!! ** Voice ** Overall");
					act.playSound("partAAnswer15.mp3");
					int duration = act.answerPlayer.getDuration();
					delayMillis = duration + 200;
				}

				act.uiHandler.postDelayed(new NotePlaybackTask(act, 19), delayMillis);
				break;
			}
			case 19: { // PlayContinueMessage
				final Note act = note;
				final Handler uiHandler2 = act.uiHandler;
				// Score 50 goes straight to step 20 with no clip. A score of 40 or less goes to
				// the improvement clips unless errorSummary[0] + errorSummary[1] equals the note
				// count gradeLevel/5+5, meaning every note had error level 0 or 1. Everything else
				// gets the "good" clip. Example: with gradeLevel 10 there are 7 notes, and counts
				// of 5 and 2 sum to 7, so a score of 30 still plays partAAnswer15a1.
				if (Note.journeyScore == 50) {
					uiHandler2.postDelayed(new NotePlaybackTask(act, 20), 0);
				} else if (Note.journeyScore <= 40 && !(Note.errorSummary[0] + Note.errorSummary[1] == ((ExamConstants.gradeLevel/5) + 5))) {
					// Within the improvement branch, scores 21 to 40 get the minor-errors clip and
					// scores of 20 or less get the practise-more clip.
					if (Note.journeyScore > 20) {
						System.out.println("!!! ** Voice **: be careful about the minor errors. You can do better and the score will be improved");
						act.playSound("partAAnswer15a2.mp3");
						uiHandler2.postDelayed(new NotePlaybackTask(act, 22), (act.answerPlayer.getDuration()) + 200);
					} else {
						System.out.println("!!! ** Voice **: there is a large space for you to improve. You can practise more and make it!");
						act.playSound("partAAnswer15a3.mp3");
						uiHandler2.postDelayed(new NotePlaybackTask(act, 23), (act.answerPlayer.getDuration()) + 200);
					}
				} else {
					System.out.println("!!! ** Voice **: performance is good and please keep this quality");
					act.playSound("partAAnswer15a1.mp3");
					uiHandler2.postDelayed(new NotePlaybackTask(act, 21), (act.answerPlayer.getDuration()) + 200);
				}
				break;
			}
			case 20: {
				// Steps 20 to 23 all show the continue prompt, so the branch in step 19 only
				// changes which clip plays before it.
				final Note act = note; Note.showContinuePrompt(act);
				break;
			}
			case 21: {
				final Note act = note; Note.showContinuePrompt(act);
				break;
			}
			case 22: {
				final Note act = note; Note.showContinuePrompt(act);
				break;
			}
			case 23: {
				final Note act = note; Note.showContinuePrompt(act);
				break;
			}
			case 24: {
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;
				act.blinkPointer();
				break;
			}

			case 25: {
				final boolean savedIntroPlaying = Note.introPlaying;
				final Note act = note;

				System.out.println("!!! Wait for full screen button hitting");

				// Step 25 posts no follow-up: the chain waits here until the full-screen button is
				// used.
				act.fullBtn.setVisibility(View.VISIBLE);
				break;
			}
			case 26: {
					final Note act = note;
					act.uiHandler.postDelayed(new NotePlaybackTask(act, 27), 0);
				break;
			}
			case 27: {
				final Note act = note;

				// Step 27 only logs the score and forwards to step 28.
				int tempScore = Note.journeyScore;
				System.out.println("!!! partBEndingNextQuestion1, answerResultStar: " + Note.journeyScore);
				if (tempScore != 0) {
					System.out.println("!!! tempScore != 0");
				}
				act.uiHandler.postDelayed(new NotePlaybackTask(act, 28), 0);
				break;
			}
			case 28: {
				final Note act = note;
				System.out.println("!!! partBEnd1");

				// When isTutorialShown is false, everything below is skipped and the activity
				// moves straight to the next journey; no upload or score storage happens.
				if (ExamConstants.isTutorialShown) {
					// The star count is journeyScore/10 in integer division, so a score of 30 is
					// reported as 3.
					ScaledActivity.logLevelAchieved(act.analytics, "Aurabook_ABRSM_15", "By Section", "Note", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(Note.questionNo), Note.journeyScore/10, ExamConstants.gradeLevel);

					act.feedbackLayout.setVisibility(View.GONE);
					// computePlayTime is called before playTimeMin is read for the upload.
					act.computePlayTime();
					String s_questionScore = Integer.toString(Note.journeyScore);
					String s_playTimeInt = Integer.toString(act.playTimeMin);
					String s_bySection = "1";
					if (!ExamConstants.isTutorialShown) {
						s_bySection = "2";
					}
					// The upload receives section "B", "Note", the score, the minutes and the
					// bySection flag, all as strings, in that order.
					UploadPlayRecordTask upload = new UploadPlayRecordTask(act);
					upload.execute("B", "Note", s_questionScore, s_playTimeInt, s_bySection);

					Log.i("update", ExamConstants.maxScore + " " + Note.journeyScore);
					int oldScore;
					// The database is reopened before any update and closed with close2 after the
					// comparison, whichever way the comparison goes.
					AppStorage PartScoreData = new AppStorage(6, act, "LoginDB_8in1.sqlite");
					PartScoreData.reopenDatabase();

					oldScore = act.currentIndex;
					System.out.println("!!! oldScore: " + oldScore);
					System.out.println("!!! newScore: " + Note.journeyScore);
					System.out.println("!!! bySection: " + ExamConstants.isTutorialShown);
					// act.currentIndex serves as the previous best score. Only a higher score is
					// written and lights stars, so an equal or lower score leaves the stored value
					// and the star views as they are.
					if (Note.journeyScore > oldScore) {
						PartScoreData.updateScoreByQuestionId("QScore", "PartB", ExamConstants.maxScore, AssetLoader.concatIntString(Note.journeyScore, ""));

						LocalDataHelper.getLocalScoreByGrade(act);
						// questionNo must be at least 1, because it indexes difficultyLevels at
						// questionNo-1.
						ExamConstants.totalQuestions = ExamConstants.difficultyLevels[Note.questionNo-1];
						System.out.println("!!! GlobalVar.PartB_Score[questionNo-1]: " + ExamConstants.difficultyLevels[Note.questionNo-1]);
						System.out.println("!!! newScore: " + Note.journeyScore);

						// Star r is lit when r < journeyScore/10, so a score of 30 lights stars 0,
						// 1 and 2. The loop never turns a star off.
						for (int r = 0; r < 5; r++) {
							if (r < Note.journeyScore/10) {
								System.out.println("!!! Note, ic_star_small_on");
								act.smallStars[r].setBackground(act.getResources().getDrawable(R.drawable.ic_star_small_on));
							}
						}
					}

					PartScoreData.close2();

					System.out.println("!!! partBEnd1, answerResultStar: " + Note.journeyScore/10);
					// Scores of 20, 30, 40 and 50 each have their own animation. Scores from 1 to
					// 10 use star1, and 0 or less uses star0. A score above 10 that is not one of
					// those four values sets no animation and no text.
					if (Note.journeyScore > 10) {
						if (Note.journeyScore == 20) {
							act.animationView.setAnimation("json_animation/star2.json");
							act.congratsText.setText(act.getString(R.string.have_score_02));
						} else if (Note.journeyScore == 30){
							act.animationView.setAnimation("json_animation/star3.json");
							act.congratsText.setText(act.getString(R.string.have_score_03));
						} else if (Note.journeyScore == 40){
							act.animationView.setAnimation("json_animation/star4.json");
							act.congratsText.setText(act.getString(R.string.have_score_04));
						} else if (Note.journeyScore == 50){
							act.animationView.setAnimation("json_animation/star5.json");
							act.congratsText.setText(act.getString(R.string.have_score_05));
						}
					} else {
						if (Note.journeyScore > 0) {
							act.animationView.setAnimation("json_animation/star1.json");
							act.congratsText.setText(act.getString(R.string.have_score_01));
						} else {
							act.animationView.setAnimation("json_animation/star0.json");
							act.congratsText.setText(act.getString(R.string.have_score_01));
						}
					}

					LocalDataHelper.stopCountingPlayingTime(act.getApplicationContext());

					act.questionLayout2.setVisibility(View.VISIBLE);
					// congratsText is hidden while the result animation plays; the default step
					// shows it again.
					act.congratsText.setVisibility(View.GONE);
					act.haveScoreLayout.setVisibility(View.VISIBLE);

					act.animationView.playAnimation();

					// A result clip plays only for exact scores of 10, 20, 30, 40 or 50.
					if (Note.journeyScore >= 10) {
						int resID = 0;
						if (Note.journeyScore == 10) {
							resID = R.raw.result_1star;
							act.playResource(resID);
						} else if (Note.journeyScore == 20) {
							resID = R.raw.result_2star;
							act.playResource(resID);
						} else if (Note.journeyScore == 30) {
							resID = R.raw.result_3star;
							act.playResource(resID);
						} else if (Note.journeyScore == 40) {
							resID = R.raw.result_4star;
							act.playResource(resID);
						} else if (Note.journeyScore == 50) {
							resID = R.raw.result_5star;
							act.playResource(resID);
						}
						// forcedQuestionNo is the delay before step 29: the result clip length, or
						// 0 when the score is under 10 or between the tens (no clip played).
						act.forcedQuestionNo = act.completionPlayer != null ? act.completionPlayer.getDuration() : 0;
					} else {
						act.forcedQuestionNo = 0;
					}
					// Step 29 has no case of its own, so it runs the default branch after the
					// delay.
					act.uiHandler.postDelayed(new NotePlaybackTask(act, 29), act.forcedQuestionNo);
				} else {
					act.moveToNextJourney2();
				}
				break;
			}
			default: {
				final Note act = note;

				// A positive score gets the "try next question" clip and zero gets "don't give
				// up". Both clips play only when resultPrefix equals "1", but congratsText is
				// shown in either case.
				if (Note.journeyScore > 0) {
					System.out.println("!!! ** Voice **: Try Next Question");
					act.congratsText.setVisibility(View.VISIBLE);
					if (ExamConstants.resultPrefix.equals("1")) {
						act.playSound("partAAnswer16.mp3");
					}
				} else {
					System.out.println("!!! ** Voice **: Don't give up. Try Again");
					act.congratsText.setVisibility(View.VISIBLE);
					if (ExamConstants.resultPrefix.equals("1")) {
						act.playSound("partAAnswer16a.mp3");
					}
				}
				act.nextQuesLayout.setVisibility(View.VISIBLE);

				// Because && binds tighter than ||, each threshold is tested with its own flags:
				// above 3 when neither isStarted nor isInitialized is set, above 18 when
				// isInitialized is set or isFinished is not, and above 33 when isCorrectionMode is
				// not set. For example, with maxScore 3 and both of the first flags false,
				// nextQuestion is 4 and the buy-more layout appears. If no test matches, a value
				// above 48 shows all-done; otherwise only nextQuesLayout is shown.
				int nextQuestion = ExamConstants.maxScore + 1;
				if (!ExamConstants.isStarted && nextQuestion > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && nextQuestion > 18 || !ExamConstants.isFinished && nextQuestion > 18 || !ExamConstants.isCorrectionMode && nextQuestion > 33) {
					act.buyMoreLayout.setVisibility(View.VISIBLE);
					act.nextQuesText.setText(act.getString(R.string.main_menu_btn));
					act.nextQuesIconView.setImageResource(R.drawable.ic_buymore_mainmenu);
					// Section 1 uses smaller offsets (135 and 50) than other sections (215 and
					// 100) in both layouts.
					if (ExamConstants.sectionNumber != 1) {
						ScaledActivity.setRelativeTextLayout(act.nextQuesText, 54, 0, 215, 0, 0);
						ScaledActivity.setImageViewRelativeMargins(act.nextQuesIconView, 0, 100, 0, 0, 78, 78);
					} else {
						ScaledActivity.setRelativeTextLayout(act.nextQuesText, 54, 0, 135, 0, 0);
						ScaledActivity.setImageViewRelativeMargins(act.nextQuesIconView, 0, 50, 0, 0, 78, 78);
					}
				} else if (nextQuestion > 48) {
					act.allDoneLayout.setVisibility(View.VISIBLE);
					act.nextQuesText.setText(act.getString(R.string.main_menu_btn));
					act.nextQuesIconView.setImageResource(R.drawable.ic_buymore_mainmenu);
					if (ExamConstants.sectionNumber != 1) {
						ScaledActivity.setRelativeTextLayout(act.nextQuesText, 54, 0, 215, 0, 0);
						ScaledActivity.setImageViewRelativeMargins(act.nextQuesIconView, 0, 100, 0, 0, 78, 78);
					} else {
						ScaledActivity.setRelativeTextLayout(act.nextQuesText, 54, 0, 135, 0, 0);
						ScaledActivity.setImageViewRelativeMargins(act.nextQuesIconView, 0, 50, 0, 0, 78, 78);
					}
				}
				break;
			}
		}
	}
}
