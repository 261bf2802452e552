/*
 * Runs the FeatureG67 texture-question flow as self-posting Runnable steps. Each run plays a voice
 * clip, calls applyTiming, then posts the next step on feature.handler after durationMs2. Chains
 * run 0 to 13–18, 1 to 19 and 21–25, and 10 to 11–12, each ending in advanceAfterDelay. Step 2
 * runs 26–29, where 29 falls into default and posts FeatureG67StepRunnable 0; 3 and 8 hand over to
 * FeatureG67StepRunnable directly. Steps 4 to 7 hand over to showTextureAnswerSix or Seven, while
 * 9 and 20 lay out answer buttons and stop. Shared state lives on the feature: answerPair,
 * answerRow1, answerRow2, startTime2, durationMs2.
 */
package app.feature.steps;

import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

import app.audio.AudioPlayer;
import app.base.ScaledActivity;

/**
 * One step of the texture question sequence; most steps play a clip and schedule the next step.
 */
public final class TextureSequenceStep implements Runnable {
    /**
     * Selects the case in run; final, so the chain advances only by posting new instances.
     */
    public final int step;
    /**
     * Every TextureSequenceStep built in run gets this same instance, so the whole chain shares
     * one handler and one answerPair.
     */
    public final FeatureG67 feature;
    public TextureSequenceStep(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    /**
     * Cases are not in numeric order and case 5 follows default, which Java allows; only step
     * numbers without a label reach default.
     */
    @Override
    public final void run() {
        int step = this.step;
        final FeatureG67 feature = this.feature;
        Handler handler;
        switch (step) {
            // Steps 0, 1, 2 and 3 call setQuestionAnimation(8, n) with n = 2, 3, 4 and 5; steps 4
            // and 6 both pass 6, steps 5 and 7 both pass 7.
            case 0: {
                int row = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(8, 2);
                System.out.println("!!! textureAnswer2");
                feature.playVoice(FeatureG67.partD6Files[11]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 13);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Leaves this class after clip 27 by posting FeatureG67StepRunnable 28, not this
            // class's own step 28.
            case 8: {
                int count = FeatureG67.currentQuestionIndex;

                System.out.println("!!! textureAnswer8");
                feature.playVoice(FeatureG67.partD6Files[27]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new FeatureG67StepRunnable(feature, 28);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Clip 12 leads into step 14, which plays entry 47 as steps 10, 21 and 26 do.
            case 13: {
                feature.playVoice(FeatureG67.partD6Files[12]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 14);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Plain link from 13 to 15: entry 47 with zero timing arguments.
            case 14: {
                feature.playVoice(FeatureG67.partD6Files[47]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 15);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Posts 21, skipping 20, which is the six-option layout step and posts nothing.
            case 19: {
                feature.playVoice(FeatureG67.partD6Files[14]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 21);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Passes tailHeight to applyTiming, as steps 15 and 26 do, where most steps pass 0.
            case 21: {
                feature.playVoice(FeatureG67.partD6Files[47]);
                feature.applyTiming(feature.tailHeight, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 22);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Shows the wrong-answer panel before speaking the chosen option; steps 16 and 28 show
            // the same panel.
            case 22: {
                int count = FeatureG67.currentQuestionIndex;

                feature.showWrongAnswerPanel(8);

                int[] ac = feature.answerPair;
                // answerPair[1] picks the spoken option: 1, 2 and 3 play partD6Files[0], [1]
                // and [2]. Any other value plays nothing, but applyTiming still runs and step 23
                // is still posted.
                int choice = ac[1];

                    String name;
                    if (choice == 1) {
                        name = FeatureG67.partD6Files[0];
                        feature.playVoice(name);

                    } else if (choice == 2) {
                        name = FeatureG67.partD6Files[1];
                        feature.playVoice(name);

                    } else if (choice == 3) {
                        name = FeatureG67.partD6Files[2];
                        feature.playVoice(name);

                    }


                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 23);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Entry 48 follows the option clip here, as in steps 16 and 28.
            case 23: {
                feature.playVoice(FeatureG67.partD6Files[48]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 24);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // convertTextureAnswerA combines answerPair[1] and answerPair[2] into the value
            // AudioPlayer.play receives between "treason" and "b.mp3"; step 17 and default do the
            // same, and all three pass paddingX to applyTiming. answerPair needs at least three
            // entries or this throws.
            case 24: {
                int[] regions = feature.answerPair;
                int a = feature.convertTextureAnswerA(regions[1], regions[2]);

                AudioPlayer.play("treason", a, "b.mp3", feature);
                feature.applyTiming(feature.paddingX, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 25);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Ends the chain begun at step 1; nothing further is posted.
            case 25: {
                FeatureG67.advanceAfterDelay(feature);
                break;
            }

            // First link of the chain from step 2, with the same clip and tailHeight as step 21.
            case 26: {
                feature.playVoice(FeatureG67.partD6Files[47]);
                feature.applyTiming(feature.tailHeight, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 27);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Same option rule as step 22, but without the panel, which step 28 shows next.
            case 27: {
                int[] pair = feature.answerPair;
                int choice = pair[1];

                    String name;
                    if (choice == 1) {
                        name = FeatureG67.partD6Files[0];
                        feature.playVoice(name);

                    } else if (choice == 2) {
                        name = FeatureG67.partD6Files[1];
                        feature.playVoice(name);

                    } else if (choice == 3) {
                        name = FeatureG67.partD6Files[2];
                        feature.playVoice(name);

                    }


                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 28);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Posts step 29, which has no case label and therefore runs the default branch.
            case 28: {
                int count = FeatureG67.currentQuestionIndex;

                feature.showWrongAnswerPanel(8);
                feature.playVoice(FeatureG67.partD6Files[48]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 29);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // After clip 16 control leaves this class for FeatureG67StepRunnable 3.
            case 3: {
                int count = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(8, 5);
                System.out.println("!!! textureAnswer5");
                feature.playVoice(FeatureG67.partD6Files[16]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new FeatureG67StepRunnable(feature, 3);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Starts the chain 26, 27, 28, 29 that ends in the default branch.
            case 2: {
                int count = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(8, 4);
                System.out.println("!!! textureAnswer4");
                feature.playVoice(FeatureG67.partD6Files[15]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 26);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Starts the chain 19, 21 to 25 that ends in advanceAfterDelay.
            case 1: {
                int count = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(8, 3);
                System.out.println("!!! textureAnswer3");
                feature.playVoice(FeatureG67.partD6Files[13]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 19);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Reached from step 29 or any unlisted number; plays the same answer clip as steps 17
            // and 24, then posts FeatureG67StepRunnable 0 instead of another step of this class.
            default: {
                int[] pair = feature.answerPair;

                int a = feature.convertTextureAnswerA(pair[1], pair[2]);

                AudioPlayer.play("treason", a, "b.mp3", feature);
                feature.applyTiming(feature.paddingX, 0);

                handler = feature.handler;
                Runnable runnable = new FeatureG67StepRunnable(feature, 0);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Identical to step 7; both post nothing themselves and leave what follows to
            // showTextureAnswerSeven.
            case 5: {
                int count = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(8, 7);
                FeatureG67.showTextureAnswerSeven(feature);
                break;
            }

            // Stamps startTime2 with wall-clock milliseconds before building the options; options
            // 1 to 3 come from answerRow1 and 4 to 6 from answerRow2, each passed through
            // setTextureChoice, and layoutAnswerButtons is told there are 6.
            case 20: {
                feature.startTime2 = System.currentTimeMillis();
                int[] shownValues = FeatureG67.answerRow1;

                String option1 = feature.setTextureChoice(shownValues[0]);
                String option2 = feature.setTextureChoice(shownValues[1]);
                String option3 = feature.setTextureChoice(shownValues[2]);

                int[] buttonIds = FeatureG67.answerRow2;

                String option4 = feature.setTextureChoice(buttonIds[0]);
                String option5 = feature.setTextureChoice(buttonIds[1]);
                String option6 = feature.setTextureChoice(buttonIds[2]);

                FeatureG67.layoutAnswerButtons(feature, 6, option1, option2, option3, option4, option5, option6);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g67_texture_03));
                break;
            }

            // Also stamps startTime2, then builds three fixed resource strings sized with
            // createSizedSpannable(..., 48, 36); the last three slots are null and the count is 3.
            case 9: {
                feature.startTime2 = System.currentTimeMillis();

                SpannableString span1 = ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01a), 48, 36);
                SpannableString span2 = ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01b), 48, 36);
                SpannableString span3 = ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01c), 48, 36);

                FeatureG67.layoutAnswerButtons(feature, 3, span1, span2, span3, null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g67_texture_02));
                break;
            }

            // Head of a short chain 10, 11, 12 that ends in advanceAfterDelay.
            case 10: {
                feature.playVoice(FeatureG67.partD6Files[47]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 11);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Option rule of step 22, but applyTiming receives maxHeight, which no other step
            // passes.
            case 11: {
                int[] values = feature.answerPair;
                int choice = values[1];

                    String name;
                    if (choice == 1) {
                        name = FeatureG67.partD6Files[0];
                        feature.playVoice(name);

                    } else if (choice == 2) {
                        name = FeatureG67.partD6Files[1];
                        feature.playVoice(name);

                    } else if (choice == 3) {
                        name = FeatureG67.partD6Files[2];
                        feature.playVoice(name);

                    }


                feature.applyTiming(feature.maxHeight, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 12);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Ends the chain started at step 10.
            case 12: {
                FeatureG67.advanceAfterDelay(feature);
                break;
            }

            // Same answer clip as step 24, leading to step 18 instead of 25.
            case 17: {
                int[] counts = feature.answerPair;
                int a = feature.convertTextureAnswerA(counts[1], counts[2]);

                AudioPlayer.play("treason", a, "b.mp3", feature);
                feature.applyTiming(feature.paddingX, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 18);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Ends the chain started at step 0.
            case 18: {
                FeatureG67.advanceAfterDelay(feature);
                break;
            }

            // Option rule of step 22 with tailHeight for applyTiming; the panel comes one step
            // later, in step 16.
            case 15: {
                int[] values = feature.answerPair;
                int choice = values[1];

                    String name;
                    if (choice == 1) {
                        name = FeatureG67.partD6Files[0];
                        feature.playVoice(name);

                    } else if (choice == 2) {
                        name = FeatureG67.partD6Files[1];
                        feature.playVoice(name);

                    } else if (choice == 3) {
                        name = FeatureG67.partD6Files[2];
                        feature.playVoice(name);

                    }


                feature.applyTiming(feature.tailHeight, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 16);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            // Identical to step 4; both post nothing themselves and leave what follows to
            // showTextureAnswerSix.
            case 6: {
                int count = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(8, 6);
                FeatureG67.showTextureAnswerSix(feature);
                break;
            }

            case 7: {
                int count = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(8, 7);
                FeatureG67.showTextureAnswerSeven(feature);
                break;
            }

            // Shows the wrong-answer panel and plays entry 48 before step 17's answer clip.
            case 16: {
                int count = FeatureG67.currentQuestionIndex;

                feature.showWrongAnswerPanel(8);
                feature.playVoice(FeatureG67.partD6Files[48]);
                feature.applyTiming(0, 0);

                handler = feature.handler;
                Runnable runnable = new TextureSequenceStep(feature, 17);
                handler.postDelayed(runnable, (long) feature.durationMs2);
                break;
            }

            case 4: {
                int count = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(8, 6);
                FeatureG67.showTextureAnswerSix(feature);
                break;
            }
        }
    }
}
