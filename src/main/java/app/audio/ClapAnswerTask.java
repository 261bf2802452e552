/*
 * Drives the clapping lesson as a chain of numbered steps. Each instance holds a Clap screen and a
 * step number, and run either calls a continuation on Clap or plays a voice clip and posts the
 * follow-up step on clap.handler once the clip's duration plus a margin has passed. Many numbers
 * share one continuation, so different branches converge on the same call. The error-distribution
 * and strong-beat branches read static counters on Clap, which must be filled before those steps
 * run. The strong-beat branch also sets Clap's review stage and index before posting its next
 * steps.
 */
package app.audio;

import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.Clap;

import app.cadence.tasks.StepDispatcher;

public final class ClapAnswerTask implements Runnable {

    public final Clap clap;
    /**
     * Fixed at construction, so the next step is reached by posting a new task or a StepDispatcher
     * rather than by changing this one.
     */
    public final int step;

    public ClapAnswerTask(Clap clap, int step) {
        this.clap = clap;
        this.step = step;
    }

    @Override
    public final void run() {
        // Steps 0 and 1, 2 and 4, 5 and 6, and 8, 9 and 11 each lead to the same continuation, so
        // the two branches that post them end in the same place.
        switch (step) {
            case 0: { Clap.continueAfterIntro(clap); break; }
            case 1: { Clap.continueAfterIntro(clap); break; }

            case 2: { Clap.continueAfterInstructions(clap); break; }
            case 3: { clap.nextQuestion(); break; }
            case 4: { Clap.continueAfterInstructions(clap); break; }
            case 5: { Clap.continueAfterRecording(clap); break; }
            case 6: { Clap.continueAfterRecording(clap); break; }
            case 7: { clap.nextQuestion(); break; }
            case 8: { Clap.continueAfterQuestion(clap); break; }
            case 9: { Clap.continueAfterQuestion(clap); break; }

            case 10: {
                // When the demo flag is set, nothing is played or posted, so the chain stops at
                // this step.
                if (!Clap.demoActive) {
                    clap.playAudio("partAQuestion00b.mp3");
                    // The follow-up waits for the clip's length plus clap.delayOffset and goes to
                    // a StepDispatcher built with this task and 17, not to a new task of this
                    // class.
                    clap.handler.postDelayed(new StepDispatcher(this, 17), clap.mediaPlayer.getDuration() + clap.delayOffset);
                }
                break;
            }

            case 11: { Clap.continueAfterQuestion(clap); break; }

            case 12: {
                // error mask: 4 = beginning, 2 = middle, 1 = end
                int weight = Clap.errorCounts[0] * 4 + Clap.errorCounts[1] * 2 + Clap.errorCounts[2];
                // Stays 0 when no clip plays, so the next step is posted after only the 200 ms
                // margin.
                int delay = 0;
                switch (weight) {
                    case 1:
                        System.out.println("!!! ** Voice **: It seems that more errors are found at the end. Please pay more attention in the ending part");
                        clap.playAudio("partAAnswer11a1.mp3");
                        delay = clap.mediaPlayer.getDuration();
                        break;

                    case 2:
                        System.out.println("!!! ** Voice **: It seems that more errors are found in the middle. Please pay more attention in the middle part. ");
                        clap.playAudio("partAAnswer11a2.mp3");
                        delay = clap.mediaPlayer.getDuration();
                        break;

                    case 3:
                        System.out.println("!!! ** Voice **: Performance is better at the beginning. Please pay more attention in the middel and the end.");
                        clap.playAudio("partAAnswer11a3.mp3");
                        delay = clap.mediaPlayer.getDuration();
                        break;

                    case 4:
                        System.out.println("!!! ** Voice **: It seems that more errors are found at the beginning. Please pay more attention in the beginning part");
                        clap.playAudio("partAAnswer11a4.mp3");
                        delay = clap.mediaPlayer.getDuration();
                        break;

                    case 5:
                        System.out.println("!!! ** Voice **: Performance is better at the middle. Please pay more attention in the beginning the end");
                        clap.playAudio("partAAnswer11a5.mp3");
                        delay = clap.mediaPlayer.getDuration();
                        break;

                    case 6:
                        System.out.println("!!! ** Voice **: Performance is better at the end. Please pay more attention in the beginning and middle");
                        clap.playAudio("partAAnswer11a6.mp3");
                        delay = clap.mediaPlayer.getDuration();
                        break;

                    default:
                        break;
                }
                // Step 15 goes straight to afterErrorDistributionFeedback. Step 14 first plays
                // clip 11b and then reaches the same call through step 16.
                int answerStep = 15;
                if (weight == 3 || weight == 5 || weight == 6) {
                    answerStep = 14; // exactly one part went well: play the extra hint
                }
                clap.handler.postDelayed(new ClapAnswerTask(clap, answerStep), delay + 200);
                break;
            }

            case 13: { Clap.afterErrorDistributionFeedback(clap); break; }

            case 14: {
                clap.playAudio("partAAnswer11b.mp3");
                clap.handler.postDelayed(new ClapAnswerTask(clap, 16), clap.mediaPlayer.getDuration() + 200);
                break;
            }

            case 15: { Clap.afterErrorDistributionFeedback(clap); break; }
            case 16: { Clap.afterErrorDistributionFeedback(clap); break; }
            case 17: { Clap.continueAfterVoicePrompt(clap); break; }
            case 18: { Clap.continueAfterVoicePrompt(clap); break; }
            case 19: { Clap.continueAfterVoicePrompt(clap); break; }
            case 20: { Clap.continueAfterVoicePrompt(clap); break; }

            // Stops playback and recording on the detector, clears the session counter and hides
            // the waveform. The next step, ClapSequenceTask 10, is started on a new thread instead
            // of being posted to clap.handler, so it runs alongside whatever the handler processes
            // next.
            case 21: {
                System.out.println("!!! partDUnloadMicrophone");
                clap.detector.stopPlayer();
                clap.detector.finishRecording();
                clap.sessionCount = 0;
                clap.waveView.cancelAnimation();
                clap.waveView.setVisibility(View.INVISIBLE);
                clap.instructionText.setText(clap.getString(R.string.sing_analyse));
                new Thread(new ClapSequenceTask(clap, 10)).start();
                break;
            }

            case 22: { Clap.afterAnalysis(clap); break; }

            case 23: {
                // Posts step 25 after 1 ms instead of calling it directly, so it runs as a
                // separate handler message.
                clap.handler.postDelayed(new ClapAnswerTask(clap, 25), 1);
                break;
            }

            case 24: {
                // A power issue of 1 or -1 takes clip 13e1 and ClapSequenceTask step 6. Every
                // other value, including 0, takes 13e2 and step 7. Unlike the other voice steps,
                // the follow-up here gets no 200 ms margin.
                if (Clap.clapPowerIssue == 1 || Clap.clapPowerIssue == -1) {
                    System.out.println("!!! ** Voice **: In the clapping power, I find that in many bars... ");
                    clap.playAudio("partAAnswer13e1.mp3");
                    clap.handler.postDelayed(new ClapSequenceTask(clap, 6), clap.mediaPlayer.getDuration());
                } else {
                    System.out.println("!!! ** Voice **: In the clapping power, I notice an important issue. The song is in");
                    clap.playAudio("partAAnswer13e2.mp3");
                    clap.handler.postDelayed(new ClapSequenceTask(clap, 7), clap.mediaPlayer.getDuration());
                }
                break;
            }

            case 25: {
                clap.nextTakeSetup();
                // More than one strong-beat error picks the plural clip and steps 26 and 27.
                // Exactly one picks the singular clip and steps 28 and 29. None skips the clip and
                // posts ClapEndTask step 0.
                if (Clap.strongBeatErrorCount > 1) {
                    System.out.println("!!! ** Voice **: I find that you have clapped as strong beat in these positions but which should be weak beat");
                    clap.playAudio("partAAnswer13b1.mp3");
                    int duration = clap.mediaPlayer.getDuration();
                    // The review position is set to stage 11, index 1 before either follow-up is
                    // posted. nextQuestion then runs after 1 ms while the clip is still playing,
                    // and the closing step waits for the clip's length plus 200 ms.
                    Clap.reviewStage = 11;
                    Clap.reviewIndex = 1;
                    clap.handler.postDelayed(new ClapAnswerTask(clap, 26), 1);
                    clap.handler.postDelayed(new ClapAnswerTask(clap, 27), duration + 200);
                } else if (Clap.strongBeatErrorCount > 0) {
                    System.out.println("!!! ** Voice **: I find that you have clapped as strong beat in this position but which should be weak beat");
                    clap.playAudio("partAAnswer13b2.mp3");
                    int duration = clap.mediaPlayer.getDuration();
                    Clap.reviewStage = 11;
                    Clap.reviewIndex = 1;
                    clap.handler.postDelayed(new ClapAnswerTask(clap, 28), 1);
                    clap.handler.postDelayed(new ClapAnswerTask(clap, 29), duration + 200);
                } else {
                    clap.handler.postDelayed(new ClapEndTask(clap, 0), 1);
                }
                break;
            }

            case 26: { clap.nextQuestion(); break; }
            case 27: { Clap.afterStrongBeatFeedback(clap); break; }
            case 28: { clap.nextQuestion(); break; }
            // Reached by step 29, which is posted from the single-error branch of step 25, and by
            // any other number outside 0–28.
            default: { Clap.afterStrongBeatFeedback(clap); break; }
        }
    }
}
