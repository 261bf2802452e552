/*
 * Scores a sung Note attempt and runs the steps that follow from it, all posted on the activity's
 * uiHandler. Step 4 sorts each note's error level from Note.noteErrors into Note.errorSummary,
 * picks a voice clip from the score and from the counts of level-2 and level-3 errors, and
 * schedules markings for the notes at fault through SequenceUtil and NoteMarkingTask. Most other
 * steps delegate to static Note methods for recording, pointer movement, drawing markings,
 * checking sliding notes and the lock state. Steps 3 and 5 poll Note.pointerDone every 200 ms and
 * remove the note slot once it reaches 1.
 */
package app.note.task;

import android.os.Handler;
import android.view.View;

import com.alrerio.abrsm8.note.Note;

import app.dispatch2.RunnableTask;

import app.feature.steps.SequenceUtil;

import app.settings.ExamConstants;

import app.base.ScaledActivity;

public final class NoteScoreTask implements Runnable {
	public final int step;
	public final Note note;

	public NoteScoreTask(Note activity, int step) {
		this.step = step;
		this.note = activity;
	}

	@Override
	public final void run() {
		final Note act = note;

		switch (step) {
			case 0:
				Note.startRecording(act);
				break;
			case 1:
				Note.movePointer(act);
				break;
			case 2:
				Note.movePointer(act);
				break;
			case 3:
				// Steps 3 and 5 both request step 5 again after 200 ms until pointerDone is 1,
				// with no limit on the number of retries.
				if (Note.pointerDone == 1) {
					Note.rootLayout.removeView(act.noteSlot);
				} else {
					SequenceUtil.postNoteDelayedAlt(act, 5, ((Handler)(act).uiHandler), 200);
				}
				break;
			case 4: { // checkNote
				act.instructionText2.setVisibility(View.INVISIBLE);
				ScaledActivity.setButtonRelativeLayout(act.clapSkipButton, 40, 830, 200, 90);
				// The skip button is first laid out at a fixed position, then setY moves its top
				// to the icon's bottom edge. For example, an icon at y 600 with height 120 gives
				// 720.
				float skipYpos = act.iconImage.getY() + act.iconImage.getLayoutParams().height;
				System.out.println("!!! skipYpos: " + skipYpos);
				act.clapSkipButton.setY(skipYpos);
				act.clapSkipButton.setVisibility(View.VISIBLE);

				int l = 0;
				int n = 0;
				int m = 0;
				int j = 0;
				// Integer division gives the number of notes: a gradeLevel of 8 gives 6, and 0 to
				// 4 give 5. The arrays one, two and markingStep hold 6 entries.
				int tempNoteNum = ExamConstants.gradeLevel/5+5;
				// positions of notes with error level 2 (one) and level 3 (two)
				int[] one = new int[6];
				int[] two = new int[6];
				for(j=0;j<6;j++) {
					Note.markingStep[j] = 0;
				}
				j = 0;
				// j counts error-free notes, l counts level-1 notes, and n and m count level-2 and
				// level-3 notes while recording their positions in one and two. Any other
				// magnitude is not counted.
				for(int k=0;k<tempNoteNum;k++) {
					if (Note.noteErrors[k] == 0) {
						j++;
					} else if(Math.abs(Note.noteErrors[k]) == 1) {
						l++;
					} else if(Math.abs(Note.noteErrors[k]) == 2) {
						one[n++] = k;
					} else if(Math.abs(Note.noteErrors[k]) == 3) {
						two[m++] = k;
					}
				}
				Note.errorSummary[0] = j;
				Note.errorSummary[1] = l;
				Note.errorSummary[2] = n;
				Note.errorSummary[3] = m;

				final Handler uiHandler0 = act.uiHandler;

				// The cases are tried in order: 50 first regardless of the counts; then no level-2
				// or level-3 notes; then exactly one level-2 note; then two or three level-2
				// notes; then exactly one level-3 note. Anything else, such as a mix of levels,
				// four or more level-2 notes, or two or more level-3 notes, falls to the last
				// clip.
				if (Note.journeyScore == 50) {
					act.playSound("partB6Answer11.mp3");
					// Steps 13, 14 and 15 all check sliding notes once the clip has finished plus
					// 200 ms.
					uiHandler0.postDelayed(new NoteScoreTask(act, 13), (act.answerPlayer.getDuration()) + 200);
					System.out.println("!!! ** Voice ** Wow. All notes are absolutely correct. Perfect. Please keep this quality.");
				} else if (n==0 && m==0) {
					act.playSound("partB6Answer12.mp3");
					uiHandler0.postDelayed(new NoteScoreTask(act, 14), (act.answerPlayer.getDuration()) + 200);
					System.out.println("!!! ** Voice ** Great. All notes are correct.");
				} else if (n==1 && m==0) {
					act.playSound("partB6Answer13.mp3");
					uiHandler0.postDelayed(new NoteScoreTask(act, 15), (act.answerPlayer.getDuration()) + 200);
					System.out.println("!!! ** Voice ** Good. I just hear a minor issue in this note. All other notes are correct");

					// Note positions 0 to 4 map to steps 16 to 20. Every marking and step 23,
					// which plays the error message, is posted at the same 2000 ms.
					if (one[0] == 0) {
						SequenceUtil.postNoteDelayedAlt(act, 16, uiHandler0, 2000);
					} else if (one[0] == 1){
						SequenceUtil.postNoteDelayedAlt(act, 17, uiHandler0, 2000);
					} else if (one[0] == 2){
						SequenceUtil.postNoteDelayedAlt(act, 18, uiHandler0, 2000);
					} else if (one[0] == 3){
						SequenceUtil.postNoteDelayedAlt(act, 19, uiHandler0, 2000);
					} else if (one[0] == 4){
						SequenceUtil.postNoteDelayedAlt(act, 20, uiHandler0, 2000);
					} else if (one[0] == 5){
						// Position 5 maps to step 22, because step 21 posts a RunnableTask rather
						// than a marking.
						SequenceUtil.postNoteDelayedAlt(act, 22, uiHandler0, 2000);
					}
					SequenceUtil.postNoteDelayedAlt(act, 23, uiHandler0, 2000);
				} else if (n<4 && m==0) {
					act.playSound("partB6Answer14.mp3");
					uiHandler0.postDelayed(new NoteScoreTask(act, 24), (act.answerPlayer.getDuration()) + 200);
					System.out.println("!!! ** Voice ** Quite Good. I just hear minor issues in these note. All other notes are correct");
					// One marking is posted for each level-2 note. Position 5 uses NoteMarkingTask
					// step 0 instead of a step here, and NoteMarkingTask step 1 follows at the
					// same 2000 ms.
					for(int a=0;a<n;a++) {
						if (one[a] == 0) {
							SequenceUtil.postNoteDelayedAlt(act, 25, uiHandler0, 2000);
						} else if (one[a] == 1) {
							SequenceUtil.postNoteDelayedAlt(act, 26, uiHandler0, 2000);
						} else if (one[a] == 2) {
							SequenceUtil.postNoteDelayedAlt(act, 27, uiHandler0, 2000);
						} else if (one[a] == 3) {
							SequenceUtil.postNoteDelayedAlt(act, 28, uiHandler0, 2000);
						} else if (one[a] == 4) {
							SequenceUtil.postNoteDelayedAlt(act, 29, uiHandler0, 2000);
						} else if (one[a] == 5) {
							uiHandler0.postDelayed(new NoteMarkingTask(act, 0), 2000);
						}
					}
					uiHandler0.postDelayed(new NoteMarkingTask(act, 1), 2000);
				} else if (n==0 && m==1) {
					act.playSound("partB6Answer15.mp3");
					// The single level-3 case waits the clip length plus 700 ms, and its markings
					// wait 4500 ms rather than 2000.
					uiHandler0.postDelayed(new NoteMarkingTask(act, 3), (act.answerPlayer.getDuration()) + 700);
					System.out.println("!!! ** Voice ** Quite Good. Most of the notes are correct. However, the pitch of this note is deviated from requirement a lot. Please be careful. ");
					if (two[0] == 0) {
						uiHandler0.postDelayed(new NoteMarkingTask(act, 4), 4500);
					} else if (two[0] == 1){
						uiHandler0.postDelayed(new NoteMarkingTask(act, 5), 4500);
					} else if (two[0] == 2){
						uiHandler0.postDelayed(new NoteMarkingTask(act, 6), 4500);
					} else if (two[0] == 3){
						uiHandler0.postDelayed(new NoteMarkingTask(act, 7), 4500);
					} else if (two[0] == 4){
						uiHandler0.postDelayed(new NoteMarkingTask(act, 8), 4500);
					} else if (two[0] == 5){
						uiHandler0.postDelayed(new NoteMarkingTask(act, 9), 4500);
					}
					uiHandler0.postDelayed(new NoteMarkingTask(act, 10), 4500);
				} else {
					act.playSound("partB6Answer16.mp3");
					uiHandler0.postDelayed(new NoteMarkingTask(act, 11), (act.answerPlayer.getDuration()) + 200);
					System.out.println("!!! ** Voice ** Mm.. I hear some issues in your singing.");
				}
				break;
			}
			case 5:
				if (Note.pointerDone == 1) {
					Note.rootLayout.removeView(act.noteSlot);
				} else {
					SequenceUtil.postNoteDelayedAlt(act, 5, ((Handler)(act).uiHandler), 200);
				}
				break;
			case 6:
				Note.drawMarking0(act);
				break;
			case 7:
				Note.drawMarking1(act);
				break;
			case 8:
				Note.drawMarking2(act);
				break;
			case 9:
				Note.drawMarking3(act);
				break;
			case 10:
				// When any of the three flags is set, the lock is cleared at once. Otherwise
				// pageStart is counted down by one per run, with the text refreshed, and the lock
				// is cleared only when it is already 0. For example, a pageStart of 2 becomes 1
				// and only updates the text.
				if (ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode) {
					act.timeLockLayout.setVisibility(View.GONE);
					Note.checkLockState(act);
				} else {
					if (ExamConstants.pageStart > 0) {
						ExamConstants.pageStart--;
						Note.updateTimeLockText(act);
					} else {
						act.timeLockLayout.setVisibility(View.GONE);
						Note.checkLockState(act);
					}
				}

				break;
			case 11:
				Note.drawMarking4(act);
				break;
			case 12:
				Note.drawMarking5(act);
				break;
			case 13:
				Note.checkSlidingNotes(act);
				break;
			case 14:
				Note.checkSlidingNotes(act);
				break;
			case 15:
				Note.checkSlidingNotes(act);
				break;
			case 16:
				Note.drawMarking0(act);
				System.out.println("!!! a0");
				break;
			case 17:
				Note.drawMarking1(act);
				System.out.println("!!! a1");
				break;
			case 18:
				Note.drawMarking2(act);
				System.out.println("!!! a2");
				break;
			case 19:
				Note.drawMarking3(act);
				System.out.println("!!! a3");
				break;
			case 20:
				Note.drawMarking4(act);
				System.out.println("!!! a4");
				break;
			case 21: {
				// Step 21 draws no marking: it hands this task to RunnableTask with code 11 at
				// delay 0.
				act.uiHandler.postDelayed(new RunnableTask(11, this), 0);
				break;
			}
			case 22:
				Note.drawMarking5(act);
				System.out.println("!!! a5");
				break;
			case 23:
				Note.playErrorMessage(act);
				break;
			case 24:
				Note.checkSlidingNotes(act);
				break;
			case 25:
				Note.drawMarking0(act);
				System.out.println("!!! b0");
				break;
			case 26:
				Note.drawMarking1(act);
				System.out.println("!!! b1");
				break;
			case 27:
				Note.drawMarking2(act);
				System.out.println("!!! b2");
				break;
			case 28:
				Note.drawMarking3(act);
				System.out.println("!!! b3");
				break;
			// Step 29, which step 4 posts for note position 4 with level-2 errors, lands here
			// along with any other unmatched step.
			default:
				Note.drawMarking4(act);
				System.out.println("!!! b4");
				break;
		}
	}
}
