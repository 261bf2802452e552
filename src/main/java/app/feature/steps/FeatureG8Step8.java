/*
 * Drives a narration sequence for a FeatureG8 screen one step at a time. run() switches on the
 * step index and typically plays an entry of partD6AudioFiles via playQuestionAudio, calls
 * prepareWaitTime, and posts the next FeatureG8Step8 on the feature's Handler after
 * feature.audioDuration. Several chains share the index space: 2 to 7, 8 to 11 then 13 to 17, 18
 * to 22 then 24 to 26, and 27, 28 and then default. They end in animateAnswerSlide,
 * playPartD8Question4, buildRandomChoices or a TextureStep. Step 12 instead uses static flags on
 * FeatureG8, so each call moves on to the next clip not yet played.
 */
package app.feature.steps;

import app.audio.AudioPlayer;
import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * One step of the FeatureG8 narration sequence: each step plays a clip and
 * schedules the following step once the clip has finished.
 */
public final class FeatureG8Step8 implements Runnable {
    /**
     * Chooses the branch in run(); it is fixed per instance, so each follow-up is a new object
     * with its own index.
     */
    public final int stepIndex;
    /**
     * Shared state for all steps: the handler, audioDuration, choiceSet and players are all read
     * from here.
     */
    public final FeatureG8 feature;

    public FeatureG8Step8(FeatureG8 feature, int stepIndex) {
        this.stepIndex = stepIndex;
        this.feature = feature;
    }

    /**
     * In every posting branch, audioDuration is read only after playQuestionAudio and
     * prepareWaitTime have been called, so those calls must stay before the postDelayed.
     */
    @Override
    public final void run() {
        switch (this.stepIndex) {
            case 0:
                // Steps 0, 7, 17 and 26 all end their chain in animateAnswerSlide and post nothing
                // themselves.
                FeatureG8.animateAnswerSlide(this.feature);
                return;
            case 1:
                // Hands off to playPartD8Question4 without scheduling a follow-up.
                FeatureG8.playPartD8Question4(this.feature);
                return;
            case 2:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[17]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 3), this.feature.audioDuration);
                break;
            case 3:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[47]);
                // Passes idD3 where most steps pass 0 as the first argument. Steps 10 and 20 do
                // the same, and steps 6, 16 and 25 pass idM3b.
                this.feature.prepareWaitTime(this.feature.idD3, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 4), this.feature.audioDuration);
                return;
            case 4:
                this.feature.setOverlayVisibility(8);
                // choiceSet[1] values 1 to 3 pick entries 0 to 2, and steps 22 and 28 use the same
                // mapping. Any other value plays nothing, but the next step is still posted.
                if (this.feature.choiceSet[1] == 1) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);
                } else if (this.feature.choiceSet[1] == 2) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);
                } else if (this.feature.choiceSet[1] == 3) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                }

                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 5), this.feature.audioDuration);
                return;
            case 5:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[48]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 6), this.feature.audioDuration);
                return;
            case 6:
                // Plays through AudioPlayer.play with a code that mapChoiceCode builds from
                // choiceSet[1] and choiceSet[2], not a fixed file entry. Steps 6 and 25 differ
                // only in the step they post.
                AudioPlayer.play("treason", this.feature.mapChoiceCode(this.feature.choiceSet[1], this.feature.choiceSet[2]), "b.mp3", this.feature);
                this.feature.prepareWaitTime(this.feature.idM3b, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 7), this.feature.audioDuration);
                return;
            case 7:
                FeatureG8.animateAnswerSlide(this.feature);
                return;
            case 8:
                // layoutMode 1 selects entry 50 and anything else 51. Steps 8, 13 and 18 use this
                // test; step 15 inverts it, so 13 and 15 play the two entries in opposite order.
                this.feature.playQuestionAudio(this.feature.layoutMode == 1 ? FeatureG8.partD6AudioFiles[50] : FeatureG8.partD6AudioFiles[51]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 9), this.feature.audioDuration);
                return;
            case 9:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[19]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 10), this.feature.audioDuration);
                return;
            case 10:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[20]);
                this.feature.prepareWaitTime(this.feature.idD3, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 11), this.feature.audioDuration);
                return;
            case 11:
                this.feature.setOverlayVisibility(8);
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[21]);
                this.feature.prepareWaitTime(0, 0);
                // Step 11 posts 13, not 12; no branch of this class posts step 12.
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 13), this.feature.audioDuration);
                return;
            case 12:
                // Each call plays the first clip whose static flag is still 0 and sets that flag
                // to 1, so successive calls play feature8_1 to feature8_4 in order. Once all four
                // flags are 1 the step does nothing. For example, with characterProgressFlag 1 and
                // option2Done 0 it plays feature8_2, sets progressSectionCode 7 and posts
                // TextureStep 4.
                if (FeatureG8.characterProgressFlag == 0) {
                    FeatureG8.characterProgressFlag = 1;
                    this.feature.playQuestionAudio("feature8_1.mp3");
                    // Takes audioDuration straight from mainPlayer.getDuration instead of calling
                    // prepareWaitTime, and the post delay adds a fixed 300 ms on top.
                    this.feature.audioDuration = this.feature.mainPlayer.getDuration();
                    this.feature.delayMs = 300;
                    this.feature.progressSectionCode = 6;
                    this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 23), this.feature.audioDuration + 300);
                } else if (FeatureG8.option2Done == 0) {
                    FeatureG8.option2Done = 1;
                    this.feature.playQuestionAudio("feature8_2.mp3");
                    this.feature.audioDuration = this.feature.mainPlayer.getDuration();
                    this.feature.delayMs = 300;
                    this.feature.progressSectionCode = 7;
                    this.feature.handler.postDelayed(new TextureStep(this.feature, 4), this.feature.audioDuration + 300);
                } else if (FeatureG8.option3Done == 0) {
                    FeatureG8.option3Done = 1;
                    this.feature.playQuestionAudio("feature8_3.mp3");
                    this.feature.audioDuration = this.feature.mainPlayer.getDuration();
                    this.feature.delayMs = 300;
                    this.feature.progressSectionCode = 8;
                    this.feature.handler.postDelayed(new TextureStep(this.feature, 15), this.feature.audioDuration + 300);
                } else if (FeatureG8.option4Done == 0) {
                    FeatureG8.option4Done = 1;
                    this.feature.playQuestionAudio("feature8_4.mp3");
                    this.feature.audioDuration = this.feature.mainPlayer.getDuration();
                    this.feature.delayMs = 300;
                    this.feature.progressSectionCode = 9;
                    this.feature.handler.postDelayed(new TextureStep(this.feature, 26), this.feature.audioDuration + 300);
                }
                break;
            case 13:
                this.feature.playQuestionAudio(this.feature.layoutMode == 1 ? FeatureG8.partD6AudioFiles[50] : FeatureG8.partD6AudioFiles[51]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 14), this.feature.audioDuration);
                return;
            case 14:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[22]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 15), this.feature.audioDuration);
                return;
            case 15:
                this.feature.playQuestionAudio(this.feature.layoutMode != 1 ? FeatureG8.partD6AudioFiles[50] : FeatureG8.partD6AudioFiles[51]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 16), this.feature.audioDuration);
                return;
            case 16:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[23]);
                this.feature.prepareWaitTime(this.feature.idM3b, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 17), this.feature.audioDuration);
                return;
            case 17:
                FeatureG8.animateAnswerSlide(this.feature);
                return;
            case 18:
                this.feature.playQuestionAudio(this.feature.layoutMode == 1 ? FeatureG8.partD6AudioFiles[50] : FeatureG8.partD6AudioFiles[51]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 19), this.feature.audioDuration);
                return;
            case 19:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[25]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 20), this.feature.audioDuration);
                return;
            case 20:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[26]);
                this.feature.prepareWaitTime(this.feature.idD3, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 21), this.feature.audioDuration);
                return;
            case 21:
                this.feature.setOverlayVisibility(8);
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[47]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 22), this.feature.audioDuration);
                return;
            case 22:
                if (this.feature.choiceSet[1] == 1) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);
                } else if (this.feature.choiceSet[1] == 2) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);
                } else if (this.feature.choiceSet[1] == 3) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                }

                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 24), this.feature.audioDuration);
                return;
            case 23:
                // 8 is View.GONE, so the warning is hidden before buildRandomChoices runs; nothing
                // is posted afterwards.
                this.feature.answerTooFewWarn.setVisibility(8);
                this.feature.buildRandomChoices();
                return;
            case 24:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[48]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 25), this.feature.audioDuration);
                return;
            case 25:
                AudioPlayer.play("treason", this.feature.mapChoiceCode(this.feature.choiceSet[1], this.feature.choiceSet[2]), "b.mp3", this.feature);
                this.feature.prepareWaitTime(this.feature.idM3b, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 26), this.feature.audioDuration);
                return;
            case 26:
                FeatureG8.animateAnswerSlide(this.feature);
                return;
            case 27:
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[52]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 28), this.feature.audioDuration);
                return;
            case 28:
                if (this.feature.choiceSet[1] == 1) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);
                } else if (this.feature.choiceSet[1] == 2) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);
                } else if (this.feature.choiceSet[1] == 3) {
                    this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                }

                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step8(this.feature, 29), this.feature.audioDuration);
                return;
            default:
                // Indexes without a case, including 29 posted by step 28, play entry 53 and then
                // hand over to TextureStep with index 0.
                this.feature.playQuestionAudio(FeatureG8.partD6AudioFiles[53]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new TextureStep(this.feature, 0), this.feature.audioDuration);
        }

    }
}
