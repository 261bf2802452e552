/*
 * Runs one numbered step of a timed voice-and-animation sequence on a FeatureG45 screen. Each step
 * plays a clip, changes the view or ends the answer, and then usually posts a new step object with
 * the next number on the screen's handler. This way a chain advances one handler callback at a
 * time. Chains start at steps 0, 3 and 17. They end in endCharacterAnswer at steps 2, 15 and 16,
 * stop at the choice layouts of steps 8 and 19, or pass to FeatureG45StepRunner. Steps share the
 * screen's styleClipIndex and answerGrid, so the order in which they run decides which entries are
 * read.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

/**
 * Holds only a step number and its screen. run() does the work for that number, and any number
 * without its own case runs the default branch.
 */
public final class G45AnimationStep implements Runnable {
    /**
     * Selects the switch branch. Steps in this class post numbers up to 29, and 29 lands in the
     * default branch.
     */
    public final int step;
    public final FeatureG45 feature;

    public G45AnimationStep(FeatureG45 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        int i = this.step;
        FeatureG45 g45 = this.feature;

        // The chains are 0→1→2, then 3→4→5→6→7→9→10→11→12→13→14→15, then 17→18→20→…→28→default.
        // Step 7 posts 9 and step 18 posts 20, so steps 8 and 19 are not links in these chains.
        switch (i) {
            case 0: {
                // styleClipIndex is read, then incremented, so it must stay below
                // characterStyleCodes.length. Steps 0 and 12 each use one code.
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.characterStyleCodes[g45.styleClipIndex]));
                g45.initVoiceDelay(g45.characterDelay);
                g45.styleClipIndex++;
                // The wait is delayMillis, read only after playVoiceClip and initVoiceDelay have
                // run for this step.
                g45.handler.postDelayed(new G45AnimationStep(g45, 1), g45.delayMillis);
                return;
            }
            case 1: {
                int question = FeatureG45.questionNo;
                System.out.println("!!! characterAnswerCase8p, out selected answer 3, animation");
                g45.showWrongAnswerOutCharacter();
                // Waits endDelay, so the out animation has started before endCharacterAnswer runs
                // in step 2.
                g45.handler.postDelayed(new G45AnimationStep(g45, 2), g45.endDelay);
                return;
            }
            case 2: {
                int question = FeatureG45.questionNo;
                g45.endCharacterAnswer();
                return;
            }
            case 3: {
                // Steps 3 to 7 alternate character clips with fixed partD2 clips. The order is the
                // row 0 clip, clip 5, the row 1 clip, clip 26, then the row 2 clip, each taken
                // from column 0 of answerGrid.
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.answerGrid[0][0]));
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 4), g45.delayMillis);
                return;
            }
            case 4: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 5), g45.delayMillis);
                return;
            }
            case 5: {
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.answerGrid[1][0]));
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 6), g45.delayMillis);
                return;
            }
            case 6: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[26]);
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 7), g45.delayMillis);
                return;
            }
            case 7: {
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.answerGrid[2][0]));
                // Only the last character clip of this run passes answerDelay. The fixed clips and
                // the earlier rows pass 0.
                g45.initVoiceDelay(g45.answerDelay);
                // Jumps straight to 9, not 8.
                g45.handler.postDelayed(new G45AnimationStep(g45, 9), g45.delayMillis);
                return;
            }
            case 8:
                // Records when the choices appear, then lays out three options (ans04a to ans04c,
                // with a null fourth) and the 04b prompt. No step is posted, so the sequence stops
                // here.
                g45.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(g45, 3, g45.getString(R.string.feature_g45_ans04a),
                        g45.getString(R.string.feature_g45_ans04b), g45.getString(R.string.feature_g45_ans04c), null);
                FeatureG45.showPrompt(g45, g45.getString(R.string.feature_g45_dynamic_04b));
                return;
            case 9: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[6]);
                g45.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase9g, dim selected answer 3, animation");
                // Dims the third answer button while partD2 clip 6 plays.
                g45.resizeAnswerButton(g45.ans03NineButton);
                g45.handler.postDelayed(new G45AnimationStep(g45, 10), g45.delayMillis);
                return;
            }
            case 10: {
                // mapChoiceValue turns the row 2 grid value into an index for creasonClipFiles, so
                // its result must lie within that array.
                g45.playVoiceClip(FeatureG45.creasonClipFiles[g45.mapChoiceValue(g45.answerGrid[2][0])]);
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 11), g45.delayMillis);
                return;
            }
            case 11: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[27]);
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 12), g45.delayMillis);
                return;
            }
            case 12: {
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.characterStyleCodes[g45.styleClipIndex]));
                g45.initVoiceDelay(g45.characterDelay);
                g45.styleClipIndex++;
                g45.handler.postDelayed(new G45AnimationStep(g45, 13), g45.delayMillis);
                return;
            }
            case 13: {
                int question = FeatureG45.questionNo;
                System.out.println("!!! characterAnswerCase9k, out selected answer 3, animation");
                g45.showWrongAnswerOutCharacter();
                // Uses a fixed 100 instead of delayMillis, so step 14's clip follows soon after
                // the out animation is triggered.
                g45.handler.postDelayed(new G45AnimationStep(g45, 14), 100);
                return;
            }
            case 14: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[28]);
                // Passes endDelay, not 0, before the closing step 15 ends the answer.
                g45.initVoiceDelay(g45.endDelay);
                g45.handler.postDelayed(new G45AnimationStep(g45, 15), g45.delayMillis);
                return;
            }
            case 15: {
                int question = FeatureG45.questionNo;
                g45.endCharacterAnswer();
                return;
            }
            // Ends the answer at once, with no clip or animation before it.
            case 16: {
                int question = FeatureG45.questionNo;
                g45.endCharacterAnswer();
                return;
            }
            case 17: {
                // Steps 17 to 26 walk answerGrid rows 0 to 2 with the same pattern. Each row gets
                // its character clip with answerDelay, then partD2 clip 14 with that row's button
                // dimmed, then the creason clip mapped from the same grid value.
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.answerGrid[0][0]));
                g45.initVoiceDelay(g45.answerDelay);
                g45.handler.postDelayed(new G45AnimationStep(g45, 18), g45.delayMillis);
                return;
            }
            case 18: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                g45.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase11c, dim selected answer 1, animation");
                // Row 0 dims answerButton1, while rows 1 to 3 dim the ans02 to ans04 "Nine"
                // buttons.
                g45.resizeAnswerButton(g45.answerButton1);
                // Skips 19 and goes to the creason clip of step 20.
                g45.handler.postDelayed(new G45AnimationStep(g45, 20), g45.delayMillis);
                return;
            }
            case 19:
                g45.answerStartTime = System.currentTimeMillis();
                // Same layout as step 8, but with the 04c prompt and again no step posted.
                FeatureG45.layoutAnswerChoices(g45, 3, g45.getString(R.string.feature_g45_ans04a),
                        g45.getString(R.string.feature_g45_ans04b), g45.getString(R.string.feature_g45_ans04c), null);
                FeatureG45.showPrompt(g45, g45.getString(R.string.feature_g45_dynamic_04c));
                return;
            case 20: {
                g45.playVoiceClip(FeatureG45.creasonClipFiles[g45.mapChoiceValue(g45.answerGrid[0][0])]);
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 21), g45.delayMillis);
                return;
            }
            case 21: {
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.answerGrid[1][0]));
                g45.initVoiceDelay(g45.answerDelay);
                g45.handler.postDelayed(new G45AnimationStep(g45, 22), g45.delayMillis);
                return;
            }
            case 22: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                g45.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase11f, dim selected answer 2, animation");
                g45.resizeAnswerButton(g45.ans02NineButton);
                g45.handler.postDelayed(new G45AnimationStep(g45, 23), g45.delayMillis);
                return;
            }
            case 23: {
                g45.playVoiceClip(FeatureG45.creasonClipFiles[g45.mapChoiceValue(g45.answerGrid[1][0])]);
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 24), g45.delayMillis);
                return;
            }
            case 24: {
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.answerGrid[2][0]));
                g45.initVoiceDelay(g45.answerDelay);
                g45.handler.postDelayed(new G45AnimationStep(g45, 25), g45.delayMillis);
                return;
            }
            case 25: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                g45.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase11i, dim selected answer 3, animation");
                g45.resizeAnswerButton(g45.ans03NineButton);
                g45.handler.postDelayed(new G45AnimationStep(g45, 26), g45.delayMillis);
                return;
            }
            case 26: {
                g45.playVoiceClip(FeatureG45.creasonClipFiles[g45.mapChoiceValue(g45.answerGrid[2][0])]);
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 27), g45.delayMillis);
                return;
            }
            case 27: {
                // Fixed clip 5, the same clip step 4 plays between rows 0 and 1, placed here
                // before row 3.
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                g45.initVoiceDelay(0);
                g45.handler.postDelayed(new G45AnimationStep(g45, 28), g45.delayMillis);
                return;
            }
            case 28: {
                // Row 3 is the fourth row read, so answerGrid needs at least four rows for this
                // chain. Unlike rows 0 to 2, it gets no creason step afterwards.
                g45.playVoiceClip(FeatureG45.characterSoundFile(g45.answerGrid[3][0]));
                g45.initVoiceDelay(g45.answerDelay);
                g45.handler.postDelayed(new G45AnimationStep(g45, 29), g45.delayMillis);
                return;
            }
            // Reached through step 28's post of 29, and by any other unlisted number, including
            // negatives. It dims answer 4 and hands control to FeatureG45StepRunner at its step 1,
            // instead of another step of this class.
            default: {
                g45.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                g45.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase11m, dim selected answer 4, animation");
                g45.resizeAnswerButton(g45.ans04NineButton);
                g45.handler.postDelayed(new FeatureG45StepRunner(g45, 1), g45.delayMillis);
                return;
            }
        }
    }
}
