/*
 * Runs one numbered step of a timed sequence, then either posts a new FeatureG45Step2 for the next
 * step on feature's handler or ends. Each step plays a voice clip or starts an answer animation
 * before posting, so each step runs as its own posted task. No step here posts steps 0, 2, 9, 15,
 * 20 or 21. Chains end at endCharacterAnswer (steps 1, 14, 19), at answer layout (steps 9, 20), or
 * in the default branch, which hands off to FeatureG45Step3. Steps share feature's delayMillis,
 * which each step sets before postDelayed reads it, and bufferCountN3, a cursor into
 * characterStyleCodes.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

/** One step of the FeatureG45 character answer sequence: plays a clip or animation and schedules the next step. */
public final class FeatureG45Step2 implements Runnable {
    /**
     * Picks the switch branch in run; 29 and above, and any negative value, fall to the default
     * branch.
     */
    public final int step;
    /**
     * Each follow-up step is built with this same instance, so the whole chain reads and writes
     * one set of handler, delay and cursor fields.
     */
    public final FeatureG45 feature;

    public FeatureG45Step2(FeatureG45 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Each case either posts exactly one follow-up runnable or ends the chain; none of them
        // loops inside run.
        switch (this.step) {
            case 0:
                System.out.println("!!! characterAnswerCase1h, show selected answer 3, animation");
                this.feature.showAnswerCharacter();
                // No clip starts in this step, so the wait before endCharacterAnswer is
                // bufferCountE3 rather than a clip-based delay.
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 1), this.feature.bufferCountE3);
                return;
            case 1:
                this.feature.endCharacterAnswer();
                return;
            case 2:
                // Starts the chain of steps 2 through 14 by voicing the code at answerGrid[0][0].
                // initVoiceDelay runs before delayMillis is read on the next line, so any value it
                // leaves there becomes the wait, and the two calls must keep this order.
                this.feature.playVoiceClip(FeatureG45.characterSoundFile(this.feature.answerGrid[0][0]));
                this.feature.initVoiceDelay(this.feature.bufferCountA3b);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 3), this.feature.delayMillis);
                return;
            case 3:
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[6]);
                // Here the wait comes straight from introPlayer's duration instead of
                // initVoiceDelay. The button resize below runs at once, during that wait.
                this.feature.delayMillis = this.feature.introPlayer.getDuration();
                System.out.println("!!! characterAnswerCase2c, dim selected answer 1, animation");
                this.feature.resizeAnswerButton(this.feature.answerButton1);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 4), this.feature.delayMillis);
                return;
            case 4:
                // mapChoiceValue turns the same answerGrid[0][0] code voiced in step 2 into an
                // index into creasonClipFiles, so the clip chosen here follows that code.
                this.feature.playVoiceClip(FeatureG45.creasonClipFiles[this.feature.mapChoiceValue(this.feature.answerGrid[0][0])]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 5), this.feature.delayMillis);
                return;
            case 5:
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[8]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 6), this.feature.delayMillis);
                return;
            case 6:
                // Reads characterStyleCodes at bufferCountN3, then advances the cursor. Steps 6, 8
                // and 12 each take one code in turn: starting at 0 they voice codes 0, 1 and 2 and
                // leave the cursor at 3.
                this.feature.playVoiceClip(FeatureG45.characterSoundFile(this.feature.characterStyleCodes[this.feature.bufferCountN3]));
                this.feature.initVoiceDelay(this.feature.bufferCountB3b);
                this.feature.bufferCountN3++;
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 7), this.feature.delayMillis);
                return;
            case 7:
                System.out.println("!!! characterAnswerCase2g, out selected answer 1, animation");
                this.feature.showFirstWrongCharacterAnswer();
                // A fixed 100 ms gap is used because only an animation starts here, with no clip
                // to time.
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 8), 100);
                return;
            case 8:
                this.feature.playVoiceClip(FeatureG45.characterSoundFile(this.feature.characterStyleCodes[this.feature.bufferCountN3]));
                this.feature.initVoiceDelay(this.feature.bufferCountC3b);
                this.feature.bufferCountN3++;
                // Posts step 10, so step 9 is not reached from this chain.
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 10), this.feature.delayMillis);
                return;
            case 9:
                // Records answerStartTime, lays out the choices and shows the prompt. It posts
                // nothing, so this chain ends here.
                this.feature.answerStartTime = System.currentTimeMillis();
                // The count 2 matches the two non-null labels; the last two label slots are null.
                FeatureG45.layoutAnswerChoices(this.feature, 2, this.feature.getString(R.string.feature_g45_ans01a), this.feature.getString(R.string.feature_g45_ans01b), null, null);
                FeatureG45.showPrompt(this.feature, this.feature.getString(R.string.feature_g45_dynamic_01));
                return;
            case 10:
                System.out.println("!!! characterAnswerCase2i, add model answer 2, animation");
                this.feature.showAnswer2Character();
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 11), 100);
                return;
            case 11:
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 12), this.feature.delayMillis);
                return;
            case 12:
                this.feature.playVoiceClip(FeatureG45.characterSoundFile(this.feature.characterStyleCodes[this.feature.bufferCountN3]));
                this.feature.initVoiceDelay(this.feature.bufferCountC3b);
                this.feature.bufferCountN3++;
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 13), this.feature.delayMillis);
                return;
            case 13:
                System.out.println("!!! characterAnswerCase2l, add model answer 3, animation");
                this.feature.showAnswerCharacter();
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 14), this.feature.bufferCountE3);
                return;
            case 14:
                this.feature.endCharacterAnswer();
                return;
            case 15:
                // Starts the chain of steps 15 through 19. It plays two fixed clips, voices one
                // code at bufferCountN3 with bufferCountD3b, then shows the answer animation and
                // ends.
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[10]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 16), this.feature.delayMillis);
                return;
            case 16:
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[11]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 17), this.feature.delayMillis);
                return;
            case 17:
                this.feature.playVoiceClip(FeatureG45.characterSoundFile(this.feature.characterStyleCodes[this.feature.bufferCountN3]));
                this.feature.initVoiceDelay(this.feature.bufferCountD3b);
                this.feature.bufferCountN3++;
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 18), this.feature.delayMillis);
                return;
            case 18:
                System.out.println("!!! characterAnswerCase3e, add model answer 3, animation");
                this.feature.showAnswerCharacter();
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 19), this.feature.bufferCountE3);
                return;
            case 19:
                this.feature.endCharacterAnswer();
                return;
            case 20:
                this.feature.answerStartTime = System.currentTimeMillis();
                // Like step 9, but with three answer labels, so the count argument is 3 and only
                // the fourth label is null.
                FeatureG45.layoutAnswerChoices(this.feature, 3, this.feature.getString(R.string.feature_g45_ans02a), this.feature.getString(R.string.feature_g45_ans02b), this.feature.getString(R.string.feature_g45_ans02c), null);
                FeatureG45.showPrompt(this.feature, this.feature.getString(R.string.feature_g45_dynamic_02));
                return;
            case 21:
                // Starts the chain of steps 21 through 29. It voices and resizes two answers in
                // turn: answerGrid[0][0] with answerButton1, then answerGrid[1][0] with
                // ans02NineButton. Each is followed by its mapped creasonClipFiles clip.
                this.feature.playVoiceClip(FeatureG45.characterSoundFile(this.feature.answerGrid[0][0]));
                this.feature.initVoiceDelay(this.feature.bufferCountA3b);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 22), this.feature.delayMillis);
                return;
            case 22:
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                this.feature.delayMillis = this.feature.introPlayer.getDuration();
                System.out.println("!!! characterAnswerCase4c, dim model answer 1, animation");
                this.feature.resizeAnswerButton(this.feature.answerButton1);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 23), this.feature.delayMillis);
                return;
            case 23:
                this.feature.playVoiceClip(FeatureG45.creasonClipFiles[this.feature.mapChoiceValue(this.feature.answerGrid[0][0])]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 24), this.feature.delayMillis);
                return;
            case 24:
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 25), this.feature.delayMillis);
                return;
            case 25:
                this.feature.playVoiceClip(FeatureG45.characterSoundFile(this.feature.answerGrid[1][0]));
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 26), this.feature.delayMillis);
                return;
            case 26:
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                this.feature.delayMillis = this.feature.introPlayer.getDuration();
                System.out.println("!!! characterAnswerCase4g, dim model answer 2, animation");
                // Resizes the second button here, matching the answerGrid[1][0] code voiced in
                // step 25.
                this.feature.resizeAnswerButton(this.feature.ans02NineButton);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 27), this.feature.delayMillis);
                return;
            case 27:
                this.feature.playVoiceClip(FeatureG45.creasonClipFiles[this.feature.mapChoiceValue(this.feature.answerGrid[1][0])]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 28), this.feature.delayMillis);
                return;
            case 28:
                this.feature.playVoiceClip(FeatureG45.partD2ClipFiles[13]);
                this.feature.initVoiceDelay(0);
                // Posts step 29, which no case names, so it runs the default branch.
                this.feature.handler.postDelayed(new FeatureG45Step2(this.feature, 29), this.feature.delayMillis);
                return;
            default:
                // Voices the code at bufferCountN3 and advances the cursor. The advanced value is
                // copied into styleIndex before control passes to FeatureG45Step3 at step 0. For
                // example, with the cursor at 4, code 4 plays and 5 is handed over.
                this.feature.playVoiceClip(FeatureG45.characterSoundFile(this.feature.characterStyleCodes[this.feature.bufferCountN3]));
                this.feature.initVoiceDelay(this.feature.bufferCountB3b);
                this.feature.bufferCountN3++;
                // FeatureG45Step3 plays the next codes under its own index.
                this.feature.styleIndex = this.feature.bufferCountN3;
                this.feature.handler.postDelayed(new FeatureG45Step3(this.feature, 0), this.feature.delayMillis);
                return;
        }
    }
}
