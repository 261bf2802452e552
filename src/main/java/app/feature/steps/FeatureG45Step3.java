/*
 * Runs a scripted, timed sequence of voice clips and answer animations for FeatureG45 as a chain
 * of handler callbacks. Each instance carries a step number, and run() performs that step's
 * actions on the shared FeatureG45 object. Most steps then post a new instance with the next
 * number, so a chain advances one step per callback. Waits come from the screen's delayMillis or
 * from fixed gaps, and state such as styleIndex, repeatCount and answerStartTime lives on the
 * screen and is changed here. Some steps end a chain, lay out answer choices without posting, or
 * hand off to FeatureG45Step4 or FeatureG45StepRunnable.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

public final class FeatureG45Step3 implements Runnable {
        /**
         * Step number that picks the switch branch; any value without its own case, including 29,
         * which step 28 posts, runs the default branch.
         */
        public final int i;
        /**
         * Screen whose handler, players, delays and answer state every step reads and changes.
         */
        public final FeatureG45 o;

        public FeatureG45Step3 (FeatureG45 o, int i) {
        this.i = i;
        this.o = o;
        }

        @Override
        public final void run () {
        FeatureG45 f45 = this.o;
                int i = this.i;

                // Chains follow the posted numbers, not case order: 0→2→3→4→5→6→7,
                // 8→9→10→11→14→15→16→17→18→19→20→21→22, and 25→26→27→28→29 (default).
                switch (i) {
                case 22:
        f45.endCharacterAnswer();

        break;

                case 21:
        // This is the final clip of the 8–22 chain; initVoiceDelay gets modelAnswerDelay here, and
        // the post below waits whatever delayMillis then holds before step 22 ends the character
        // answer.
        f45.playVoiceClip(FeatureG45.partD2ClipFiles[18]);

        f45.initVoiceDelay(f45.modelAnswerDelay);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 22), f45.delayMillis);

        break;

                case 20:
        System.out.println("!!! characterAnswerCase5l, show model answer 3, animation");

        f45.showAnswerCharacter();

        // A fixed 100 ms gap, not delayMillis, separates the animation from the next clip.
        f45.handler.postDelayed(new FeatureG45Step3(f45, 21), 100);

        break;

                case 19:
        // Reads the style code at styleIndex, and the increment below moves on to the next code,
        // so steps 16 and 19 play consecutive codes; styleIndex must stay below
        // characterStyleCodes.length or the array read throws.
        f45.playVoiceClip(FeatureG45.characterSoundFile(f45.characterStyleCodes[f45.styleIndex]));

        // lastCharacterDelay is used instead of characterDelay because this is the last character
        // clip before the model answer in this chain.
        f45.initVoiceDelay(f45.lastCharacterDelay);

        f45.styleIndex++;

        f45.handler.postDelayed(new FeatureG45Step3(f45, 20), f45.delayMillis);

        break;

                case 18:
        f45.playVoiceClip(FeatureG45.partD2ClipFiles[5]);

        f45.initVoiceDelay(0);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 19), f45.delayMillis);

        break;

                case 17:
        System.out.println("!!! characterAnswerCase5i, out selected answer 2, animation");

        f45.showSecondWrongAnswer();

        f45.handler.postDelayed(new FeatureG45Step3(f45, 18), 100);

        break;

                case 16:
        f45.playVoiceClip(FeatureG45.characterSoundFile(f45.characterStyleCodes[f45.styleIndex]));

        f45.initVoiceDelay(f45.characterDelay);

        f45.styleIndex++;

        f45.handler.postDelayed(new FeatureG45Step3(f45, 17), f45.delayMillis);

        break;

                case 15:
        f45.playVoiceClip(FeatureG45.partD2ClipFiles[17]);

        f45.initVoiceDelay(0);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 16), f45.delayMillis);

        break;

                case 14:
        // The reason clip index comes from mapChoiceValue applied to the code in answerGrid[1][0],
        // so that result must fall within creasonClipFiles' bounds.
        f45.playVoiceClip(FeatureG45.creasonClipFiles[f45.mapChoiceValue(f45.answerGrid[1][0])]);

        f45.initVoiceDelay(0);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 15), f45.delayMillis);

        break;

                case 13:
        // Clears the step and finish flags so the replayed sequence starts again from its first
        // stage.
        f45.stageFourDone = false;
        f45.isFinished = false;
        f45.firstStepDone = false;
        f45.secondStepDone = false;
        f45.thirdStepDone = false;

        if (f45.introPlayer != null) f45.introPlayer.reset();
        System.out.println("!!! listenAgain3");

        // Replays are counted per attempt: attemptCount 0 increments repeatCount[0], and any other
        // value, e.g. 2, increments repeatCount[1].
        if (f45.attemptCount == 0) {
                f45.repeatCount[0]++;
        } else {
                f45.repeatCount[1]++;
        }

        // Control leaves this class here: FeatureG45Step4 step 4 runs after 600 ms.
        f45.handler.postDelayed(new FeatureG45Step4(f45, 4), 600);

        break;

                case 12:

        // The timestamp is taken just before the choices appear, so answer time is measured from
        // their display.
        f45.answerStartTime = System.currentTimeMillis();

        // Three choices with the fourth slot null; like steps 1 and 24, this step posts nothing,
        // so the chain stops here.
        FeatureG45.layoutAnswerChoices(f45, 3, f45.getString(R.string.feature_g45_ans02a),
                f45.getString(R.string.feature_g45_ans02b),
                f45.getString(R.string.feature_g45_ans02c),
                null);
        FeatureG45.showPrompt(f45, f45.getString(R.string.feature_g45_dynamic_03));

        break;

                case 11:
        f45.playVoiceClip(FeatureG45.partD2ClipFiles[6]);
        // The wait is the player's reported duration rather than an initVoiceDelay result, so step
        // 14 starts once this clip's length has passed.
        f45.delayMillis = f45.introPlayer.getDuration();

        System.out.println("!!! characterAnswerCase5e, dim selected answer 2, animation");

        f45.resizeAnswerButton(f45.ans02NineButton);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 14), f45.delayMillis);

        break;

                case 10:

        // Here answerGrid[1][0] is used directly as the sound code, unlike step 14, which maps it
        // through mapChoiceValue.
        f45.playVoiceClip(FeatureG45.characterSoundFile(f45.answerGrid[1][0]));

        f45.initVoiceDelay(f45.answerDelay);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 11), f45.delayMillis);

        break;

                case 9:
        f45.playVoiceClip(FeatureG45.partD2ClipFiles[16]);

        f45.initVoiceDelay(0);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 10), f45.delayMillis);

        break;

                case 8:
        f45.playVoiceClip(FeatureG45.characterSoundFile(f45.answerGrid[0][0]));

        f45.initVoiceDelay(0);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 9), f45.delayMillis);

        break;

                case 7:
        f45.endCharacterAnswer();

        break;

                case 6:
        System.out.println("!!! characterAnswerCase4p, show model answer 3, animation");

        f45.showAnswerCharacter();

        // No clip is played, so the pause before ending is modelAnswerDelay itself.
        f45.handler.postDelayed(new FeatureG45Step3(f45, 7), f45.modelAnswerDelay);

        break;

                case 5:
        f45.playVoiceClip(FeatureG45.characterSoundFile(f45.characterStyleCodes[f45.styleIndex]));

        f45.initVoiceDelay(f45.characterDelay);

        f45.styleIndex++;

        f45.handler.postDelayed(new FeatureG45Step3(f45, 6), f45.delayMillis);

        break;

                case 4:
        f45.playVoiceClip(FeatureG45.partD2ClipFiles[5]);

        f45.initVoiceDelay(0);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 5), f45.delayMillis);

        break;

                case 3:
        System.out.println("!!! characterAnswerCase4m, out selected answer 2, animation");

        f45.showSecondWrongAnswer();

        f45.handler.postDelayed(new FeatureG45Step3(f45, 4), 100);

        break;

                case 2:
        f45.playVoiceClip(FeatureG45.characterSoundFile(f45.characterStyleCodes[f45.styleIndex]));

        f45.initVoiceDelay(f45.characterDelay);

        f45.styleIndex++;

        f45.handler.postDelayed(new FeatureG45Step3(f45, 3), f45.delayMillis);

        break;

                case 1:

        f45.answerStartTime = System.currentTimeMillis();

        FeatureG45.layoutAnswerChoices(f45, 2, f45.getString(R.string.feature_g45_ans01a),
                f45.getString(R.string.feature_g45_ans01b),
                null, null);
        FeatureG45.showPrompt(f45, f45.getString(R.string.feature_g45_dynamic_01));

        break;

                case 0:

        System.out.println("!!! characterAnswerCase4k, out selected answer 1, animation");

        // Start of the 0–7 chain, in which steps 2 and 5 each consume one style code, so
        // styleIndex advances by two.
        f45.showFirstWrongCharacterAnswer();

        f45.handler.postDelayed(new FeatureG45Step3(f45, 2), 100);
        break;

                case 25:

        // Start of the 25–29 chain, which replays both grid answers with reason clips and then
        // leaves through the default branch.
        f45.playVoiceClip(FeatureG45.characterSoundFile(f45.answerGrid[0][0]));

        f45.initVoiceDelay(f45.answerDelay);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 26), f45.delayMillis);

        break;

                case 23:

        f45.endCharacterAnswer();

        break;

                case 24:

        f45.answerStartTime = System.currentTimeMillis();

        FeatureG45.layoutAnswerChoices(f45, 3, f45.getString(R.string.feature_g45_ans02a),
                f45.getString(R.string.feature_g45_ans02b),
                f45.getString(R.string.feature_g45_ans02c),
                null);
        FeatureG45.showPrompt(f45, f45.getString(R.string.feature_g45_dynamic_02));

        break;

                case 28:

        f45.playVoiceClip(FeatureG45.characterSoundFile(f45.answerGrid[1][0]));

        f45.initVoiceDelay(f45.answerDelay);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 29), f45.delayMillis);

        break;

                case 27:
        f45.playVoiceClip(FeatureG45.creasonClipFiles[f45.mapChoiceValue(f45.answerGrid[0][0])]);
        f45.initVoiceDelay(0);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 28), f45.delayMillis);

        break;

                case 26:

        f45.playVoiceClip(FeatureG45.partD2ClipFiles[14]);

        f45.initVoiceDelay(0);

        System.out.println("!!! characterAnswerCase7c, dim selected answer 1, animation");
        // This chain dims answerButton1 here and ans02NineButton in the default branch.
        f45.resizeAnswerButton(f45.answerButton1);

        f45.handler.postDelayed(new FeatureG45Step3(f45, 27), f45.delayMillis);

        break;

        default:

        f45.playVoiceClip(FeatureG45.partD2ClipFiles[14]);

        f45.initVoiceDelay(0);

        System.out.println("!!! characterAnswerCase7f, dim selected answer 2, animation");
        f45.resizeAnswerButton(f45.ans02NineButton);

        // Control leaves this class here: FeatureG45StepRunnable step 0 continues the sequence.
        f45.handler.postDelayed(new FeatureG45StepRunnable(f45, 0), f45.delayMillis);

        break;

        }

        }

        }
