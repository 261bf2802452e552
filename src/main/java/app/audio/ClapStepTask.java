/*
 * Runs the numbered steps of the Clap lesson's tempo, timing, demo, example and review phases.
 * Branching steps pick a voice clip from static comparison results on Clap and post the matching
 * follow-up on clap.handler after the clip's length plus 200 ms. Demo steps instead time their
 * follow-up from Clap.demoTrack. Most other steps hand over directly to a continuation on Clap,
 * while step 18 uses the shared ExamConstants state to decide whether another example is shown.
 */
package app.audio;

import com.alrerio.abrsm8.clap.Clap;

import app.cadence.tasks.StepDispatcher;
import audio.WaveAnalyzer;
import app.settings.ExamConstants;

public final class ClapStepTask implements Runnable {

    public final Clap clap;
    public final int step;

    public ClapStepTask(Clap clap, int step) {
        this.clap = clap;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (step) {

            case 0: {
                // Only a clapped tempo strictly above the target counts as too fast; an equal or
                // lower value plays the too-slow clip. Both clips lead to afterTempoFeedback.
                boolean mistakesFirst = Clap.clappedTempo > Clap.tempo;
                if (mistakesFirst) {
                    System.out.println("!!! ** Voice **: but it seems that you have clapped with a rhythm far faster than required");
                    clap.playAudio("partAAnswer04b2.mp3");
                    clap.handler.postDelayed(new ClapStepTask(clap, 1), clap.mediaPlayer.getDuration() + 200);
                } else {
                    System.out.println("!!! ** Voice **: but it seems that you have clapped with a rhythm far slower than required");
                    clap.playAudio("partAAnswer04b3.mp3");
                    clap.handler.postDelayed(new ClapStepTask(clap, 2), clap.mediaPlayer.getDuration() + 200);
                }
                break;
            }

            case 1:  { Clap.afterTempoFeedback(clap); break; }
            case 2:  { Clap.afterTempoFeedback(clap); break; }

            case 3: {
                System.out.println("!!! Play demo 4e");
                // The demo plays through the detector rather than clap.mediaPlayer, so the wait
                // comes from demoTrack's length plus 200 ms.
                clap.detector.playAudio(clap, WaveAnalyzer.getDemoWavePath());
                System.out.println("!!! OK Start Playing demo now 1-3... ");
                clap.handler.postDelayed(new ClapStepTask(clap, 4), Clap.demoTrack.getDurationMillis() + 200);
                break;
            }

            case 4:  { Clap.afterDemoPlayback(clap); break; }
            case 5:  { Clap.resumeLesson(clap); break; }
            case 6:  { Clap.continueAfterVoicePrompt(clap); break; }
            // Unlike the steps around it, step 7 posts a StepDispatcher with this task and 16
            // instead of calling a continuation.
            case 7:  { clap.handler.postDelayed(new StepDispatcher(this, 16), 0L); break; }
            case 8:  { Clap.continueAfterVoicePrompt(clap); break; }
            case 9:  { Clap.continueAfterVoicePrompt(clap); break; }
            case 10: { Clap.continueAfterVoicePrompt(clap); break; }

            case 11: {
                // Only -1 means early; 0, 1 or any other value plays the later-than-required clip.
                boolean earlierFirst = Clap.timingDirection == -1;
                if (earlierFirst) {
                    System.out.println("!!! But just clapped earlier than required");
                    clap.playAudio("partAAnswer06a1.mp3");
                    clap.handler.postDelayed(new ClapStepTask(clap, 12), clap.mediaPlayer.getDuration() + 200);
                } else {
                    System.out.println("!!! But just clapped later than required");
                    clap.playAudio("partAAnswer06a2.mp3");
                    clap.handler.postDelayed(new ClapStepTask(clap, 13), clap.mediaPlayer.getDuration() + 200);
                }
                break;
            }

            case 12: { Clap.afterTimingFeedback(clap); break; }
            case 13: { Clap.afterTimingFeedback(clap); break; }

            case 14: {
                System.out.println("!!! Play demo 6c");
                clap.detector.playAudio(clap, WaveAnalyzer.getDemoWavePath());
                System.out.println("!!! OK Start Playing demo now 1-3... ");
                clap.handler.postDelayed(new ClapStepTask(clap, 15), Clap.demoTrack.getDurationMillis() + 200);
                break;
            }

            case 15: { Clap.afterDemoPlayback(clap); break; }
            case 16: { Clap.continueAfterTimingDemo(clap); break; }
            case 17: { Clap.continueAfterTimingDemo(clap); break; }

            case 18: { // repeat the example while repeats remain and no mode flag is set
                // pageStart counts the remaining repeats. Starting from 2, two runs of this step
                // each show an example and lower it to 1 and then 0, and the third run hides the
                // hint (8 is View.GONE) and finishes. A started, finished or correction flag ends
                // the examples at once.
                if (ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode || ExamConstants.pageStart <= 0) {
                    clap.hintLayout.setVisibility(8);
                    Clap.finishExamples(clap);
                } else {
                    ExamConstants.pageStart = ExamConstants.pageStart - 1;
                    Clap.showNextExample(clap);
                }
                break;
            }

            case 19: { clap.nextQuestion(); break; }

            case 20: { Clap.continueClapReview(clap); break; }
            case 21: { Clap.continueClapReview(clap); break; }
            case 22: { Clap.continueClapReview(clap); break; }
            case 23: { Clap.continueResultReview(clap); break; }
            case 24: { Clap.continueResultReview(clap); break; }
            case 25: { clap.nextQuestion(); break; }
            case 26: { Clap.continueBeatReview(clap); break; }
            case 27: { Clap.continueBeatReview(clap); break; }
            case 28: { Clap.continueBeatReview(clap); break; }

            default: {
                // Any step outside 0–28 re-enables the start button and makes it visible (0 is
                // View.VISIBLE).
                clap.startButton.setEnabled(true);
                clap.startButton.setVisibility(0);
                clap.startButton.setClickable(true);
                break;
            }
        }
    }
}
