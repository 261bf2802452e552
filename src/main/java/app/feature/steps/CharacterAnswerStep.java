/*
 * Runs one step of a timed answer sequence on an owner object. Each run executes the branch for
 * its step number, plays a clip or starts an animation through the owner, then posts a new
 * instance with the next step number to the owner's handler. Each post waits the owner's
 * audioDuration, a fixed 100 ms after an animation, or modelAnswerDelay, so steps run one after
 * another instead of overlapping. One chain runs from step 0 to the end call at step 15, and
 * another runs from step 16 and hands control to FeatureG8PlayRunner. Steps 10 and 21 post nothing
 * and stop a sequence, and all steps share the owner's fields such as matchCount and
 * audioDuration.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * Answer handling for the character question: each step plays a clip or
 * animation and posts the next step.
 */
public final class CharacterAnswerStep implements Runnable {

    /**
     * Picks the branch run executes; any value no case matches, such as 28, which step 27 posts,
     * takes the default branch.
     */
    public final int step;
    /**
     * The owner whose player, views, handler and counters every step reads and updates; each
     * posted successor gets the same instance.
     */
    public final FeatureG8 owner;
    public CharacterAnswerStep(FeatureG8 feature, int step) {
        this.step = step;
        this.owner = feature;
    }

    @Override
    public final void run() {
        final FeatureG8 f = owner;
        switch (step) {
            case 0:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                    // This step sets audioDuration straight from the main player's duration
                    // instead of calling prepareWaitTime, so the next post waits for the length of
                    // the clip just started.
                    f.audioDuration = f.mainPlayer.getDuration();
                    System.out.println("!!! characterAnswerCase4c, dim model answer 1, animation");
                    f.scaleButton(f.ans1Button);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 1), f.audioDuration);
                return;
            case 1:
                    // The reason clip is chosen by passing characterOrder2[0][0] through
                    // lookupValue; step 5 does the same for characterOrder2[1][0].
                    f.playQuestionAudio(FeatureG8.creasonAudioFiles[f.lookupValue(f.characterOrder2[0][0])]);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 2), f.audioDuration);
                return;
            case 2:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 3), f.audioDuration);
                return;
            case 3:
                    f.playQuestionAudio(FeatureG8.getCharacterAudio(f.characterOrder2[1][0]));
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 4), f.audioDuration);
                return;
            case 4:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                    f.audioDuration = f.mainPlayer.getDuration();
                    System.out.println("!!! characterAnswerCase4g, dim model answer 2, animation");
                    f.scaleButton(f.ans2Button);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 5), f.audioDuration);
                return;
            case 5:
                    f.playQuestionAudio(FeatureG8.creasonAudioFiles[f.lookupValue(f.characterOrder2[1][0])]);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 6), f.audioDuration);
                return;
            case 6:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[13]);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 7), f.audioDuration);
                return;
            case 7:
                    // characterOrder is read at matchCount before the increment, so steps 7, 9 and
                    // 13 read consecutive entries: with matchCount at 0 on entry they play entries
                    // 0, 1 and 2 and leave matchCount at 3. characterOrder therefore needs at
                    // least matchCount plus three entries when this chain starts.
                    f.playQuestionAudio(FeatureG8.getCharacterAudio(f.characterOrder[f.matchCount]));
                    f.prepareWaitTime(f.hintDelay, 0);
                    f.matchCount++;
                    f.handler.postDelayed(new CharacterAnswerStep(f, 8), f.audioDuration);
                return;
            case 8:
                    System.out.println("!!! characterAnswerCase4k, out selected answer 1, animation");
                    f.animateAnswer1OutCharacter();
                    // Once the out animation starts, the next clip follows after a fixed 100 ms
                    // rather than a clip length.
                    f.handler.postDelayed(new CharacterAnswerStep(f, 9), 100);
                return;
            case 9:
                    f.playQuestionAudio(FeatureG8.getCharacterAudio(f.characterOrder[f.matchCount]));
                    f.prepareWaitTime(f.hintDelay, 0);
                    f.matchCount++;
                    // Posts step 11, passing over step 10, which ends the sequence with the home
                    // screen.
                    f.handler.postDelayed(new CharacterAnswerStep(f, 11), f.audioDuration);
                return;
            case 10:
                    // Terminal step: nothing is posted, so the chain stops after pausing the
                    // animation and showing the home screen.
                    f.animationView.pauseAnimation();
                    f.showHomeScreen();
                return;
            case 11:
                    System.out.println("!!! characterAnswerCase4m, out selected answer 2, animation");
                    f.slideAns2OutCharacter();
                    f.handler.postDelayed(new CharacterAnswerStep(f, 12), 100);
                return;
            case 12:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 13), f.audioDuration);
                return;
            case 13:
                    f.playQuestionAudio(FeatureG8.getCharacterAudio(f.characterOrder[f.matchCount]));
                    f.prepareWaitTime(f.hintDelay, 0);
                    f.matchCount++;
                    f.handler.postDelayed(new CharacterAnswerStep(f, 14), f.audioDuration);
                return;
            case 14:
                    System.out.println("!!! characterAnswerCase4p, show model answer 3, animation");
                    f.showAns3Character();
                    // Waits modelAnswerDelay so the third answer stays shown before the end call.
                    f.handler.postDelayed(new CharacterAnswerStep(f, 15), f.modelAnswerDelay);
                return;
            case 15:
                    // Last step of the first chain; it posts nothing and hands control to
                    // onCharacterAnswerEnd.
                    f.onCharacterAnswerEnd();
                return;
            case 16:
                    // Start of the second chain, which runs steps 16 to 27 in order except 21 and
                    // finishes in the default branch.
                    f.playQuestionAudio(FeatureG8.getCharacterAudio(f.characterOrder2[0][0]));
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 17), f.audioDuration);
                return;
            case 17:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[16]);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 18), f.audioDuration);
                return;
            case 18:
                    f.playQuestionAudio(FeatureG8.getCharacterAudio(f.characterOrder2[1][0]));
                    // Passes selectedAnswerDelay to prepareWaitTime where the steps around it pass
                    // 0.
                    f.prepareWaitTime(f.selectedAnswerDelay, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 19), f.audioDuration);
                return;
            case 19:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[6]);
                    f.audioDuration = f.mainPlayer.getDuration();
                    System.out.println("!!! characterAnswerCase5e, dim selected answer 2, animation");
                    f.scaleButton(f.ans2Button);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 20), f.audioDuration);
                return;
            case 20:
                    f.playQuestionAudio(FeatureG8.creasonAudioFiles[f.lookupValue(f.characterOrder2[1][0])]);
                    f.prepareWaitTime(0, 0);
                    // Posts step 22, passing over step 21.
                    f.handler.postDelayed(new CharacterAnswerStep(f, 22), f.audioDuration);
                return;
            case 21:
                // Terminal step outside both chains: it stores the current time in answerStartTime
                // and shows the unlock message, posting nothing.
                f.answerStartTime = System.currentTimeMillis();
                FeatureG8.showUnlockMessage(f, f.getString(R.string.feature_g45_character));
                return;
            case 22:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[17]);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 23), f.audioDuration);
                return;
            case 23:
                    // matchCount keeps advancing as in the first chain; steps 23 and 26 each read
                    // one entry and add one.
                    f.playQuestionAudio(FeatureG8.getCharacterAudio(f.characterOrder[f.matchCount]));
                    f.prepareWaitTime(f.hintDelay, 0);
                    f.matchCount++;
                    f.handler.postDelayed(new CharacterAnswerStep(f, 24), f.audioDuration);
                return;
            case 24:
                    System.out.println("!!! characterAnswerCase5i, out selected answer 2, animation");
                    f.slideAns2OutCharacter();
                    f.handler.postDelayed(new CharacterAnswerStep(f, 25), 100);
                return;
            case 25:
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new CharacterAnswerStep(f, 26), f.audioDuration);
                return;
            case 26:
                    f.playQuestionAudio(FeatureG8.getCharacterAudio(f.characterOrder[f.matchCount]));
                    // Passes choiceCount as the first argument of prepareWaitTime where the
                    // matching step of the first chain passes hintDelay.
                    f.prepareWaitTime(f.choiceCount, 0);
                    f.matchCount++;
                    f.handler.postDelayed(new CharacterAnswerStep(f, 27), f.audioDuration);
                return;
            case 27:
                    System.out.println("!!! characterAnswerCase5l, show model answer 3, animation");
                    f.showAns3Character();
                    // Posts step 28, which no case matches, so it runs the default branch.
                    f.handler.postDelayed(new CharacterAnswerStep(f, 28), 100);
                return;
            default:
                    // Reached from step 28 or any unmatched step: plays a closing clip, calls
                    // prepareWaitTime with modelAnswerDelay and hands over to a
                    // FeatureG8PlayRunner at its step 1, leaving this class.
                    f.playQuestionAudio(FeatureG8.partD2AudioFiles[18]);
                    f.prepareWaitTime(f.modelAnswerDelay, 0);
                    f.handler.postDelayed(new FeatureG8PlayRunner(f, 1), f.audioDuration);
                return;
        }
    }
}
