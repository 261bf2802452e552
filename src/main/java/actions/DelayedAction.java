package actions;

import android.view.View;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.modulation.Modulation;

/**
 * Steps of Modulation's question and answer flow, each posted on the activity's handlers once the
 * clip or animation before it has ended. The flow runs as in the cadence screens: the music plays
 * (0 stops its animation, 1 shows the question), the answer is explained (5 and 3 after a right
 * answer, 6 and 8 to 16 after a wrong one) and the score and its deductions follow.
 */
public final class DelayedAction implements Runnable {
    public final int step;
    public final Modulation modulation;

    public DelayedAction(Modulation activity, int step) {
        this.step = step;
        this.modulation = activity;
    }

    @Override
    public final void run() {
        final Modulation a = modulation;
        switch (step) {
            case 0:
                // The music has ended.
                a.playMusicAnim.cancelAnimation();
                return;
            case 1:
                // 500 ms after the music: the question, timed from now.
                a.questionStartTime = System.currentTimeMillis();
                a.checkAnswers();
                return;
            case 2:
                // The replay asked for by "listen again" has ended; the deductions follow after
                // half a second.
                a.listenAgainAnim.cancelAnimation();
                a.mHandler.postDelayed(new DelayedAction(a, 3), a.delayTimeShort);
                return;
            case 3:
            case 5:
                // After a right answer (its clip, or the animation without voice).
                a.mcCorrectLayout.setVisibility(View.GONE);
                a.showDeductScoreReason();
                return;
            case 4:
            case 16:
                // After a wrong answer and its explanation: the result and listen-again buttons.
                Modulation.updateSectionButtons(a);
                return;
            case 6:
            case 8:
                // A wrong answer: the right one slides in and is explained, clip by clip.
                Modulation.playD9AnswerStep(a);
                return;
            case 7:
                // 500 ms after onStart: the question, unless the result is already up.
                if (a.resultLayout.getVisibility() == View.GONE) {
                    if (ExamConstants.isTutorialShown) {
                        Modulation.continueAfterAccessCheck(a);
                    } else if (ExamConstants.isDebugMode) {
                        a.loadNextQuestion();
                    }
                }
                return;
            case 9:
                Modulation.playD9AnswerStepThree(a);
                return;
            case 13:
                Modulation.playD9AnswerStepA(a);
                return;
            case 23:
                // One second of the time lock has passed. The lock ends when a book unlocks the
                // exam or no wait is left; otherwise the countdown shows one second less.
                if (ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode || ExamConstants.pageStart <= 0) {
                    a.timeLockLayout.setVisibility(View.GONE);
                    Modulation.continueAfterAccessCheck(a);
                    return;
                }
                ExamConstants.pageStart--;
                Modulation.tickWaitTimeLock(a);
                return;
            case 25:
            case 26:
                // After the "repeated" warning: the time check, then the result.
                a.playAudioFile("partCTimeCheck1.mp3");
                a.mHandler.postDelayed(new DelayedAction(a, 27), a.mediaPlayer.getDuration() + 500);
                return;
            default:
                // 27 to 29: the deduction has been told; the result follows.
                a.showAnswerResult();
                return;
        }
    }
}
