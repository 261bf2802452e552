package app.note.task;

import com.alrerio.abrsm8.note.Note;

/**
 * Timed step of the note playback. Step 2 moves the pointer along the notes while the recording
 * plays: one move per run, posted again every 100 ms until Note.pointerDone is 1, which
 * NoteScoreTask's step 5 waits for.
 */
public final class NoteTimedTask implements Runnable {
	public final int step;
	public final Note note;

	public NoteTimedTask(Note activity, int step) {
		this.step = step;
		this.note = activity;
	}

	@Override
	public final void run() {
		final Note act = note;

		switch (step) {
			default:
				if (Note.pointerDone != 1) {
					Note.movePointer(act);
					act.uiHandler.postDelayed(this, 100);
				}
				break;
		}
	}
}
