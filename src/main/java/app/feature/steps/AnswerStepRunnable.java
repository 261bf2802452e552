/*
 * Plays the spoken explanation of one answer as a chain of steps, each a new AnswerStepRunnable
 * posted on the shared FeatureG45 handler with the next type number. The steps read and write
 * state held in that FeatureG45 instance, such as choiceIndex, choiceOrder and the bonus answer,
 * so they rely on running in the posted order. Some steps stop the chain by laying out answer
 * buttons and a prompt. Others hand control to FeatureG45 methods or, for a type that matches no
 * case, to FeatureG45Step5.
 */
package app.feature.steps;

import android.os.Handler;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

/**
 * One step of the spoken answer explanation; most steps play a clip and schedule the next step.
 */
public final class AnswerStepRunnable implements Runnable {
    /**
     * Instance whose clips, handler, delays and answer state every step reads and changes; each
     * successor step is given this same instance.
     */
    public final FeatureG45 step;
    /**
     * Selects the case in run; a value that matches no case runs the code after the switch.
     */
    public final int type;

    /**
     * Only stores the two values; nothing happens until the handler runs this object.
     */
    public AnswerStepRunnable(FeatureG45 step, int type) {
        this.type = type;
        this.step = step;
    }

    @Override
    public final void run() {
        int value;
        // Most cases play a clip, call initVoiceDelay, then post the next type after
        // step.delayMillis. That field is read after initVoiceDelay has run, so whatever that call
        // leaves there sets the gap between steps.
        switch (type) {
            case 0:
                step.playVoiceClip(FeatureG45.partD3ClipFiles[25]);
                step.initVoiceDelay(0);
                step.handler.postDelayed(new AnswerStepRunnable(step, 1), step.delayMillis);
                return;
            case 1:
                // When the given answer equals bonusAnswers[0], the chain jumps to type 5.
                // Otherwise it goes through types 3 and 4, which name the right option before
                // joining type 5.
                if (step.answerPart370 == step.bonusAnswers[0]) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[26]);
                    step.initVoiceDelay(0);
                    step.handler.postDelayed(new AnswerStepRunnable(step, 5), step.delayMillis);
                } else {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[12]);
                    step.initVoiceDelay(0);
                    step.handler.postDelayed(new AnswerStepRunnable(step, 3), step.delayMillis);
                }
                return;
            case 2:
                // Records when the choices appear so the answer time can be measured from here; no
                // next step is posted, so the chain stops until something else resumes it.
                step.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(step, 3, step.getString(R.string.feature_g45_ans05a),
                        step.getString(R.string.feature_g45_ans05b), step.getString(R.string.feature_g45_ans05c), null);
                FeatureG45.showPrompt(step, step.getString(R.string.feature_g45_dynamic_04c));
                return;
            case 3:
                // Picks one of four clips for options 1 to 4. For any other value no clip plays,
                // but the delay is still set and type 4 still follows.
                value = step.bonusAnswers[0];
                if (value == 1) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[5]);
                } else if (value == 2) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[6]);
                } else if (value == 3) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[7]);
                } else if (value == 4) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[8]);
                }

                step.initVoiceDelay(0);
                step.handler.postDelayed(new AnswerStepRunnable(step, 4), step.delayMillis);
                return;
            case 4:
                step.playVoiceClip(FeatureG45.partD3ClipFiles[26]);
                step.initVoiceDelay(0);
                step.handler.postDelayed(new AnswerStepRunnable(step, 5), step.delayMillis);
                return;
            case 5:
                step.playVoiceClip(FeatureG45.styleSoundFile(step.styleGrid[1][0]));
                // Unlike the plain steps, this passes answerVoiceDelay and waits extraDelay on top
                // of delayMillis before type 6.
                step.initVoiceDelay(step.answerVoiceDelay);
                step.handler.postDelayed(new AnswerStepRunnable(step, 6), step.delayMillis + step.extraDelay);
                return;
            case 6:
                step.playVoiceClip(FeatureG45.partD3ClipFiles[27]);
                step.initVoiceDelay(0);
                System.out.println("!!! styleAnswerCase5f, dim selected answer 2, animation");
                step.resizeAnswerButton(step.ans02NineButton);
                step.handler.postDelayed(new AnswerStepRunnable(step, 7), step.delayMillis);
                return;
            case 7:
                step.playVoiceClip(FeatureG45.partD3ClipFiles[28]);
                step.initVoiceDelay(0);
                // Reads choiceOrder at the current index without advancing it; types 10, 15 and 26
                // play a choice and then advance.
                step.currentChoice = step.choiceOrder[step.choiceIndex];
                step.reasonStep = 10;
                // playReasonSound and the step after it read the choice and its phase as
                // bufferCountC4 and bufferCountE4.
                step.bufferCountC4 = step.currentChoice;
                step.bufferCountE4 = step.reasonStep;
                step.handler.postDelayed(new AnswerStepRunnable(step, 8), step.delayMillis);
                return;
            case 8:
                FeatureG45.playReasonSound(step);
                return;
            case 9:
                value = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase5i, out selected answer 2, animation");
                step.animateAnswer2Out();
                // Waits a fixed 100 ms instead of a clip-based delay, since this step plays no
                // clip.
                step.handler.postDelayed(new AnswerStepRunnable(step, 10), 100L);
                return;
            case 10:
                step.playVoiceClip(FeatureG45.styleSoundFile(step.choiceOrder[step.choiceIndex]));
                step.initVoiceDelay(0);
                // Advancing here makes type 11 read the following choice. For example, with
                // choiceIndex 0, type 10 plays choiceOrder[0] and type 11 then takes
                // choiceOrder[1].
                step.choiceIndex++;
                step.handler.postDelayed(new AnswerStepRunnable(step, 11), step.delayMillis + step.extraDelay);
                return;
            case 11:
                step.playVoiceClip(FeatureG45.partD3ClipFiles[14]);
                step.initVoiceDelay(0);
                step.currentChoice = step.choiceOrder[step.choiceIndex];
                // Same hand-off as type 7 but with phase 11, which playReasonSound receives
                // through bufferCountE4 when type 12 runs.
                step.reasonStep = 11;
                step.bufferCountC4 = step.currentChoice;
                step.bufferCountE4 = step.reasonStep;
                step.handler.postDelayed(new AnswerStepRunnable(step, 12), step.delayMillis);
                return;
            case 12:
                FeatureG45.playReasonSound(step);
                return;
            case 13:
                // Same pattern as type 2, but with two options; again no next step is posted.
                step.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(step, 2, step.getString(R.string.feature_g45_ans06a),
                        step.getString(R.string.feature_g45_ans06b), null, null);
                FeatureG45.showPrompt(step, step.getString(R.string.feature_g45_articulation));
                return;
            case 14:
                value = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase5m, show model answer 3, animation");
                step.showAnswerStyle();
                step.handler.postDelayed(new AnswerStepRunnable(step, 15), 100L);
                return;
            case 15:
                step.playVoiceClip(FeatureG45.styleSoundFile(step.choiceOrder[step.choiceIndex]));
                step.initVoiceDelay(step.modelVoiceDelay);
                step.choiceIndex++;
                step.handler.postDelayed(new AnswerStepRunnable(step, 16), step.delayMillis + step.extraDelay);
                return;
            case 16:
                // The chain ends here and FeatureG45.onStyleAnswerEnd takes over.
                FeatureG45.onStyleAnswerEnd(step);
                return;
            case 17:
                // Types 17 and 18 both go straight to the outro sound without a clip of their own.
                FeatureG45.playOutroSound(step);
                return;
            case 18:
                FeatureG45.playOutroSound(step);
                return;
            case 19:
                // The local handler is the same step.handler used by the other cases. A right
                // answer ends through type 20; a wrong one first names the correct option in type
                // 21.
                value = step.answerPart370;
                int correctAnswer = step.bonusAnswers[0];
                Handler handler = step.handler;
                if (value == correctAnswer) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[31]);
                    step.initVoiceDelay(0);
                    handler.postDelayed(new AnswerStepRunnable(step, 20), step.delayMillis);
                } else {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[21]);
                    step.initVoiceDelay(0);
                    handler.postDelayed(new AnswerStepRunnable(step, 21), step.delayMillis);
                }
                return;
            case 20:
                FeatureG45.onStyleAnswerEnd(step);
                return;
            case 21:
                // Same four-way choice of clip as type 3, but followed by type 22, which ends the
                // answer instead of going on to further reasons.
                value = step.bonusAnswers[0];
                if (value == 1) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[5]);
                } else if (value == 2) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[6]);
                } else if (value == 3) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[7]);
                } else if (value == 4) {
                    step.playVoiceClip(FeatureG45.partD3ClipFiles[8]);
                }

                step.initVoiceDelay(0);
                step.handler.postDelayed(new AnswerStepRunnable(step, 22), step.delayMillis);
                return;
            case 22:
                FeatureG45.onStyleAnswerEnd(step);
                return;
            case 23:
                FeatureG45.playReasonSound(step);
                return;
            case 24:
                step.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(step, 3, step.getString(R.string.feature_g45_ans07a),
                        step.getString(R.string.feature_g45_ans07b), step.getString(R.string.feature_g45_ans07c), null);
                // The prompt depends on choiceFlags[0]: the value 1 selects the first tempo
                // string, and any other value selects the second.
                if (step.choiceFlags[0] == 1) {
                    value = R.string.feature_g45_tempo_01;
                } else {
                    value = R.string.feature_g45_tempo_02;
                }

                FeatureG45.showPrompt(step, step.getString(value));
                return;
            case 25:
                value = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase7c, out selected answer 1, animation");
                step.showFirstWrongStyleAnswer();
                step.handler.postDelayed(new AnswerStepRunnable(step, 26), 100L);
                return;
            case 26:
                step.playVoiceClip(FeatureG45.styleSoundFile(step.choiceOrder[step.choiceIndex]));
                step.initVoiceDelay(0);
                step.choiceIndex++;
                step.handler.postDelayed(new AnswerStepRunnable(step, 27), step.delayMillis + step.extraDelay);
                return;
            case 27:
                step.playVoiceClip(FeatureG45.partD3ClipFiles[19]);
                step.initVoiceDelay(0);
                step.currentChoice = step.choiceOrder[step.choiceIndex];
                // Phase 13 for this reason, passed the same way as in types 7 and 11, with the
                // choice reached after type 26 advanced the index.
                step.reasonStep = 13;
                step.bufferCountC4 = step.currentChoice;
                step.bufferCountE4 = step.reasonStep;
                step.handler.postDelayed(new AnswerStepRunnable(step, 28), step.delayMillis);
                return;
            case 28:
                FeatureG45.playReasonSound(step);
                return;
        }

        // Reached only by a type above 28 or below 0, since every case returns. It animates the
        // second answer out and hands on to FeatureG45Step5 after a fixed 100 ms.
        value = FeatureG45.questionNo;
        System.out.println("!!! styleAnswerCase7g, out selected answer 2, animation");
        step.animateAnswer2Out();
        // FeatureG45Step5 goes on through the same choices under its own index.
        step.bufferCountA4 = step.choiceIndex;
        step.handler.postDelayed(new FeatureG45Step5(step, 0), 100L);
    }
}
