/*
 * Runs part of FeatureG8's texture-answer feedback as a chain of timed audio steps. Each instance
 * carries the owner and a step number. run plays a clip, calls prepareWaitTime, and posts the next
 * instance after the owner's audioDuration, so the postDelayed targets set the sequence, not the
 * order of the cases. Steps 0 to 2 start three longer chains. These end either in
 * animateAnswerSlide or in FeatureG8Step8, while several other cases hand off at once to owner
 * methods. Which clips play depends on the owner's shared choiceSet values.
 */
package app.feature.steps;

import app.audio.AudioPlayer;
import com.alrerio.abrsm8.feature.FeatureG8;

/** State-machine continuation steps for FeatureG8. */
public final class FeatureG8Step7 implements Runnable {

    /**
     * The shared owner; every step posted from a chain reuses this same instance.
     */
    public final FeatureG8 feature;
    /**
     * Selects the case that run executes; any value outside 0 to 28 falls to the default case.
     */
    public final int stepIndex;

    /**
     * Only stores the owner and step; the work happens when the handler invokes run.
     */
    public FeatureG8Step7(FeatureG8 owner, int stepIndex) {
        this.feature = owner;
        this.stepIndex = stepIndex;
    }

    @Override
    public void run() {
        FeatureG8 f = feature;
        switch (stepIndex) {
            // Shows feedback 2 and plays clip 11. Its chain runs 13, 14, 15, 16 and 17, and ends
            // at 18 in animateAnswerSlide.
            case 0: {
                int questionNo = FeatureG8.clipIndexB;
                f.showAnswerFeedback(8, 2);
                System.out.println("!!! textureAnswer2");
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[11]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 13), f.audioDuration);
                break;
            }
            // Shows feedback 3 with clip 13. Its chain runs 19, 21, 22, 23, 24 and 25, skipping
            // step 20.
            case 1: {
                int questionNo = FeatureG8.clipIndexB;
                f.showAnswerFeedback(8, 3);
                System.out.println("!!! textureAnswer3");
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[13]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 19), f.audioDuration);
                break;
            }
            // Shows feedback 4 with clip 15. Its chain runs 26, 27 and 28, then step 29, which
            // falls to the default case and moves on to FeatureG8Step8 at step 0.
            case 2: {
                int questionNo = FeatureG8.clipIndexB;
                f.showAnswerFeedback(8, 4);
                System.out.println("!!! textureAnswer4");
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[15]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 26), f.audioDuration);
                break;
            }
            // Feedback 5 with clip 16 continues directly in FeatureG8Step8 at step 2.
            case 3: {
                int questionNo = FeatureG8.clipIndexB;
                f.showAnswerFeedback(8, 5);
                System.out.println("!!! textureAnswer5");
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[16]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step8(f, 2), f.audioDuration);
                break;
            }
            // Steps 4 and 6 do identical work, as do steps 5 and 7. Each shows feedback and hands
            // the rest to an owner method without posting a step.
            case 4: {
                int questionNo = FeatureG8.clipIndexB;
                f.showAnswerFeedback(8, 6);
                FeatureG8.showTextureAnswer6(f);
                break;
            }
            case 5: {
                int questionNo = FeatureG8.clipIndexB;
                f.showAnswerFeedback(8, 7);
                FeatureG8.showTextureAnswer7(f);
                break;
            }
            case 6: {
                int questionNo = FeatureG8.clipIndexB;
                f.showAnswerFeedback(8, 6);
                FeatureG8.showTextureAnswer6(f);
                break;
            }
            case 7: {
                int questionNo = FeatureG8.clipIndexB;
                f.showAnswerFeedback(8, 7);
                FeatureG8.showTextureAnswer7(f);
                break;
            }
            // Plays clip 27 with no feedback call and continues in FeatureG8Step8 at step 27.
            case 8: {
                int questionNo = FeatureG8.clipIndexB;
                System.out.println("!!! textureAnswer8");
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[27]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step8(f, 27), f.audioDuration);
                break;
            }
            // Ends this path by returning to the home screen; nothing is posted.
            case 9: {
                int questionNo = FeatureG8.clipIndexB;
                f.showHomeScreen();
                break;
            }
            // No case here posts step 10. It starts the short chain 10, 11 and 12, which ends in
            // animateAnswerSlide.
            case 10: {
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[47]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 11), f.audioDuration);
                break;
            }
            case 11: {
                // A choiceSet[1] of 1, 2 or 3 selects clip 0, 1 or 2. Any other value plays
                // nothing, but prepareWaitTime and the post to the next step still run.
                int choice = f.choiceSet[1];
                if (choice == 1) f.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);
                else if (choice == 2) f.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);
                else if (choice == 3) f.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                // The first argument to prepareWaitTime varies by step: idB3 here, idC3 or idM3b
                // in other steps, and 0 elsewhere.
                f.prepareWaitTime(f.idB3, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 12), f.audioDuration);
                break;
            }
            case 12: {
                FeatureG8.animateAnswerSlide(f);
                break;
            }
            case 13: {
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[12]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 14), f.audioDuration);
                break;
            }
            case 14: {
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[47]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 15), f.audioDuration);
                break;
            }
            case 15: {
                int choice = f.choiceSet[1];
                if (choice == 1) f.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);
                else if (choice == 2) f.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);
                else if (choice == 3) f.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                f.prepareWaitTime(f.idC3, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 16), f.audioDuration);
                break;
            }
            case 16: {
                int questionNo = FeatureG8.clipIndexB;
                f.setOverlayVisibility(8);
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[48]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 17), f.audioDuration);
                break;
            }
            case 17: {
                // Instead of a partD6 clip, this step plays through AudioPlayer using a code that
                // mapChoiceCode derives from choiceSet[1] and choiceSet[2]. It then prepares the
                // wait with idM3b.
                AudioPlayer.play("treason",
                        f.mapChoiceCode(f.choiceSet[1], f.choiceSet[2]), "b.mp3", f);
                f.prepareWaitTime(f.idM3b, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 18), f.audioDuration);
                break;
            }
            case 18: {
                FeatureG8.animateAnswerSlide(f);
                break;
            }
            case 19: {
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[14]);
                f.prepareWaitTime(0, 0);
                // Jumps to step 21, skipping 20.
                f.handler.postDelayed(new FeatureG8Step7(f, 21), f.audioDuration);
                break;
            }
            case 20: {
                // No case here posts step 20. It delegates at once to playPartD8Question4.
                FeatureG8.playPartD8Question4(f);
                break;
            }
            case 21: {
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[47]);
                // In this chain the idC3 wait goes with the fixed clip 47, and the choice clip in
                // step 22 waits with 0. This is the reverse of the chain through steps 14 and 15.
                f.prepareWaitTime(f.idC3, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 22), f.audioDuration);
                break;
            }
            case 22: {
                int questionNo = FeatureG8.clipIndexB;
                // The overlay change comes before the choice clip here, whereas steps 16 and 28
                // make it before clip 48.
                f.setOverlayVisibility(8);
                int choice = f.choiceSet[1];
                if (choice == 1) f.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);
                else if (choice == 2) f.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);
                else if (choice == 3) f.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 23), f.audioDuration);
                break;
            }
            case 23: {
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[48]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 24), f.audioDuration);
                break;
            }
            case 24: {
                AudioPlayer.play("treason",
                        f.mapChoiceCode(f.choiceSet[1], f.choiceSet[2]), "b.mp3", f);
                f.prepareWaitTime(f.idM3b, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 25), f.audioDuration);
                break;
            }
            case 25: {
                FeatureG8.animateAnswerSlide(f);
                break;
            }
            case 26: {
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[47]);
                // Same pairing as step 21: clip 47 with the idC3 wait, followed by the choice clip
                // in step 27.
                f.prepareWaitTime(f.idC3, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 27), f.audioDuration);
                break;
            }
            case 27: {
                int choice = f.choiceSet[1];
                if (choice == 1) f.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);
                else if (choice == 2) f.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);
                else if (choice == 3) f.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureG8Step7(f, 28), f.audioDuration);
                break;
            }
            case 28: {
                int questionNo = FeatureG8.clipIndexB;
                f.setOverlayVisibility(8);
                f.playQuestionAudio(FeatureG8.partD6AudioFiles[48]);
                f.prepareWaitTime(0, 0);
                // Posts step 29, which has no case, so the default branch plays the mapped audio
                // next.
                f.handler.postDelayed(new FeatureG8Step7(f, 29), f.audioDuration);
                break;
            }
            default: {
                // Runs for step 29 and any other unmatched index: plays the mapped reason audio,
                // waits with idM3b, then continues in FeatureG8Step8 at step 0.
                AudioPlayer.play("treason",
                        f.mapChoiceCode(f.choiceSet[1], f.choiceSet[2]), "b.mp3", f);
                f.prepareWaitTime(f.idM3b, 0);
                f.handler.postDelayed(new FeatureG8Step8(f, 0), f.audioDuration);
                break;
            }
        }
    }
}
