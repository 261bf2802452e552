package app.note.task;

import com.alrerio.abrsm8.note.Note;

/**
 * Marking steps of the note feedback that NoteScoreTask queues. Steps 4 to 9 mark the one note
 * sung a lot off pitch at positions 0 to 5; step 0 marks position 5 when several notes are
 * slightly off (NoteScoreTask's steps 25 to 29 mark positions 0 to 4); steps 1 and 10 follow the
 * markings with the error message; steps 3 and 11 follow the feedback clip.
 */
public final class NoteMarkingTask implements Runnable {
	public final int step;
	public final Note note;

	public NoteMarkingTask(Note activity, int step) {
		this.step = step;
		this.note = activity;
	}

	@Override
	public final void run() {
		final Note act = note;

		switch (step) {
			case 0:
				Note.drawMarking5(act);
				System.out.println("!!! b5");
				break;
			case 1:
			case 10:
				Note.playErrorMessage(act);
				break;
			case 4:
				Note.drawMarking0(act);
				System.out.println("!!! c0");
				break;
			case 5:
				Note.drawMarking1(act);
				System.out.println("!!! c1");
				break;
			case 6:
				Note.drawMarking2(act);
				System.out.println("!!! c2");
				break;
			case 7:
				Note.drawMarking3(act);
				System.out.println("!!! c3");
				break;
			case 8:
				Note.drawMarking4(act);
				System.out.println("!!! c4");
				break;
			case 9:
				Note.drawMarking5(act);
				System.out.println("!!! c5");
				break;
			default:
				// Steps 3 and 11 run once the feedback clip has ended.
				Note.checkSlidingNotes(act);
				break;
		}
	}
}
