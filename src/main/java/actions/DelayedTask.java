package actions;

import android.view.View;

import app.dispatch2.RunnableTask;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.modulation.Modulation;

/**
 * Steps of Modulation around the question: the start button (4), the spoken introduction (5), the
 * key chord after the prompt (6, RunnableTask 9, which posts step 7), the music (7), the time-lock
 * countdown started on a worker thread (3), and the end after the score (0 to 2).
 */
public final class DelayedTask implements Runnable {
    public final int step;
    public final Modulation modulation;

    public DelayedTask(Modulation activity, int step) {
        this.step = step;
        this.modulation = activity;
    }

    @Override
    public final void run() {
        final Modulation a = modulation;
        switch (step) {
            case 0:
            case 1:
                // After the time-check warning, or 3 s after a deduction told without voice.
                a.showAnswerResult();
                return;
            case 2:
                // The result sound has ended: the score text and the end buttons, with the
                // closing clip when voice is on. When the free or bought questions are used up,
                // the all-done popup comes instead of the next question.
                a.resultScoreText.setVisibility(View.VISIBLE);
                a.endButtonRow.setVisibility(View.VISIBLE);
                if (ExamConstants.appVersion.equals("1")) {
                    a.playAudioFile(Modulation.currentScore == 50 ? "partAAnswer16.mp3" : "partAAnswer16a.mp3");
                }
                int next = ExamConstants.maxScore + 1;
                if ((!ExamConstants.isStarted && next > 3 && !ExamConstants.isInitialized) || (ExamConstants.isInitialized && next > 18)
                        || (!ExamConstants.isFinished && next > 18) || (!ExamConstants.isCorrectionMode && next > 33)) {
                    a.allDonePopupBox.setVisibility(View.VISIBLE);
                }
                return;
            case 3:
                // Started on a worker thread by checkTimelock; the countdown runs on the handler.
                a.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Modulation.tickWaitTimeLock(a);
                    }
                });
                return;
            case 4:
                a.sectionStartButton.setEnabled(true);
                a.sectionStartButton.setClickable(true);
                return;
            case 5:
                // The introduction goes on, for grade 8, unless the section was started meanwhile.
                if (!a.sectionStarted && ExamConstants.gradeLevel == 8) {
                    a.playAudioFile("partD9Question13.mp3");
                }
                return;
            case 6:
                // The prompt has been read: the key chord sounds, then step 7 plays the music.
                new RunnableTask(9, this).run();
                return;
            default:
                // Step 7: the music plays.
                a.playSecondSong();
                return;
        }
    }
}
