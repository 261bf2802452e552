/*
 * Drives a chain of timed steps for a FeatureG67 screen. Each run executes the branch for
 * stepIndex, which typically plays a narration clip, calls applyTiming and then posts the next
 * FeatureG67StepRunnable on the feature's handler after durationMs2. Several steps choose one of
 * partD6Files entries 0 to 2 from answerPair[1] or answerLog[1], or choose between entries 50 and
 * 51 from layoutMode. Other steps hand control to advanceAfterDelay, to a CueStep or to the answer
 * layout methods, and post nothing themselves. Index 29, posted by step 28, has no case, so it
 * runs the default branch, which ends by posting a FeatureG67StepRunner at 0.
 */
package app.feature.steps;

import app.audio.AudioPlayer;
import app.audio.CueStep;
import app.base.ScaledActivity;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * One numbered step of the FeatureG67 voice and animation sequence, posted
 * through the feature's handler. Most steps play a clip and then post the
 * next step.
 */
public final class FeatureG67StepRunnable implements Runnable {
    /**
     * Selects the branch run executes. 29, the only posted index without a case, falls to the
     * default branch.
     */
    public final int stepIndex;
    /**
     * Shared feature that holds the handler, the players, the timing fields and the answer arrays
     * that every step reads.
     */
    public final FeatureG67 feature;

    public FeatureG67StepRunnable(FeatureG67 feature, int stepIndex) {
        this.stepIndex = stepIndex;
        this.feature   = feature;
    }

    @Override
    public void run() {
        FeatureG67 f = feature;

        switch (stepIndex) {
            case 0:

                // Leaves timing of the next move to FeatureG67.advanceAfterDelay and posts nothing
                // itself. Steps 8, 18 and 27 end the same way.
                FeatureG67.advanceAfterDelay(f);
                break;
            case 1:
                // When voiceSkipped is set, the step does nothing. Otherwise answerLog[1] values
                // 1, 2 and 3 choose entries 0, 1 and 2. Any other value plays no clip, yet
                // durationMs2 is still taken from mainPlayer and delayMs is still set to 200.
                if(!f.voiceSkipped){
                    if (f.answerLog[1] == 1){
                        f.playVoice(FeatureG67.partD6Files[0]);}
                    else if (f.answerLog[1] == 2){
                        f.playVoice(FeatureG67.partD6Files[1]);}
                    else if (f.answerLog[1] == 3){
                        f.playVoice(FeatureG67.partD6Files[2]);}
                    f.durationMs2 = f.mainPlayer.getDuration();
                    f.delayMs = 200;
                }
                break;

            case 2:
                f.characterAnim.playAnimation();
                // Posts a CueStep built from this runnable and 28 after delayMs, which is 200 if
                // step 1 ran without voiceSkipped.
                f.handler.postDelayed(new CueStep(this, 28), f.delayMs);
                break;

            case 3:
                f.playVoice(FeatureG67.partD6Files[17]);
                // applyTiming runs before durationMs2 is read, so the post waits for whatever that
                // call leaves. Steps such as 4, 7 and 11 pass waitDelayMs or paddingX as the first
                // argument instead of 0.
                f.applyTiming(0, 0);
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 4), f.durationMs2);
                break;
            case 4:
                f.playVoice(FeatureG67.partD6Files[47]);
                f.applyTiming(f.waitDelayMs, 0);
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 5), f.durationMs2);
                break;
            case 5:
                // Shows the wrong-answer panel with 8, then voices the answer: answerPair[1]
                // values 1 to 3 map to entries 0 to 2. Any other value plays nothing, but step 6
                // is still posted.
                f.showWrongAnswerPanel(8);
                if (f.answerPair[1] == 1){
                    f.playVoice(FeatureG67.partD6Files[0]);}
                else if (f.answerPair[1] == 2){
                    f.playVoice(FeatureG67.partD6Files[1]);}
                else if (f.answerPair[1] == 3){
                    f.playVoice(FeatureG67.partD6Files[2]);}
                f.applyTiming(0,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 6), f.durationMs2);
                break;

            case 6:
                f.playVoice(FeatureG67.partD6Files[48]);
                f.applyTiming(0,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 7), f.durationMs2);
                break;
            case 7:
                // Plays through AudioPlayer from the "treason" set, with the name from
                // convertTextureAnswerA on answerPair[1] and answerPair[2] together with "b.mp3".
                // Step 26 makes the same call.
                AudioPlayer.play("treason",
                        f.convertTextureAnswerA(f.answerPair[1], f.answerPair[2]), "b.mp3", f);

                f.applyTiming(f.paddingX,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 8), f.durationMs2);
                break;

            case 8:
                FeatureG67.advanceAfterDelay(f);
                break;
            case 9:
                // A layoutMode of 1 plays entry 50, and any other value plays entry 51. Steps 14
                // and 19 choose the same way.
                if (f.layoutMode == 1){
                    f.playVoice(FeatureG67.partD6Files[50]);}
                else{
                    f.playVoice(FeatureG67.partD6Files[51]);}
                f.applyTiming(0,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 10), f.durationMs2);
                break;

            case 10:
                f.playVoice(FeatureG67.partD6Files[19]);

                f.applyTiming(0,0);
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 11), f.durationMs2);
                break;
            case 11:
                f.playVoice(FeatureG67.partD6Files[20]);
                f.applyTiming(f.waitDelayMs,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 12), f.durationMs2);
                break;
            case 12:
                f.showWrongAnswerPanel(8);
                f.playVoice(FeatureG67.partD6Files[21]);
                f.applyTiming(0,0);
                // Continues at 14, so step 13, the layout step, is not reached from this chain.
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 14), f.durationMs2);
                break;

            case 13:
                // Stamps startTime2 and lays out three answer texts, each built with
                // createSizedSpannable using 48 and 36. It passes null for the last three choices
                // and posts nothing.
                f.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(f, 3,
                        ScaledActivity.createSizedSpannable(f.getString(R.string.feature_g67_ans01a),48,36),
                        ScaledActivity.createSizedSpannable(f.getString(R.string.feature_g67_ans01b),48,36),
                        ScaledActivity.createSizedSpannable(f.getString(R.string.feature_g67_ans01c),48,36),
                        null, null, null);
                FeatureG67.showQuestionText(f, f.getString(R.string.feature_g67_texture_02a));
                break;
            case 14:
                if (f.layoutMode == 1){
                    f.playVoice(FeatureG67.partD6Files[50]);}
                else{
                    f.playVoice(FeatureG67.partD6Files[51]);}
                f.applyTiming(0,0);
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 15), f.durationMs2);
                break;
            case 15:
                f.playVoice(FeatureG67.partD6Files[22]);
                f.applyTiming(0,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 16), f.durationMs2);
                break;
            case 16:
                // The other clip of the pair than in step 14
                if (f.layoutMode != 1){
                    f.playVoice(FeatureG67.partD6Files[50]);}
                else{
                    f.playVoice(FeatureG67.partD6Files[51]);}
                f.applyTiming(0,0);
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 17), f.durationMs2);
                break;
            case 17:
                f.playVoice(FeatureG67.partD6Files[23]);
                f.applyTiming(f.paddingX,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 18), f.durationMs2);
                break;

            case 18:
                FeatureG67.advanceAfterDelay(f);

                break;
            case 19:
                if (f.layoutMode == 1){
                    f.playVoice(FeatureG67.partD6Files[50]);}
                else{
                    f.playVoice(FeatureG67.partD6Files[51]);}
                f.applyTiming(0,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 20), f.durationMs2);
                break;

            case 20:
                f.playVoice(FeatureG67.partD6Files[25]);
                f.applyTiming(0,0);
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 21), f.durationMs2);
                break;
            case 21:
                f.playVoice(FeatureG67.partD6Files[26]);
                f.applyTiming(f.waitDelayMs,0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 22), f.durationMs2);
                break;
            case 22:
                f.showWrongAnswerPanel(8);
                // After the panel, step 23 repeats the answerPair[1] lookup to voice the answer.
                f.playVoice(FeatureG67.partD6Files[47]);
                f.applyTiming(0,0);
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 23), f.durationMs2);
                break;

            case 23:
                if (f.answerPair[1] == 1){
                    f.playVoice(FeatureG67.partD6Files[0]);}
                else if (f.answerPair[1] == 2){
                    f.playVoice(FeatureG67.partD6Files[1]);}
                else if (f.answerPair[1] == 3){
                    f.playVoice(FeatureG67.partD6Files[2]);}
                f.applyTiming(0,0);

                // Continues at 25 and passes over step 24, which lays out six choices.
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 25), f.durationMs2);
                break;

            case 24:
                f.startTime2 = System.currentTimeMillis();
                // The six choices come from entries 0 to 2 of answerRow1 and answerRow2 through
                // setTextureChoice. Like step 13, this step stamps startTime2 and posts nothing.
                FeatureG67.layoutAnswerButtons(f, 6,
                        f.setTextureChoice(FeatureG67.answerRow1[0]),
                        f.setTextureChoice(FeatureG67.answerRow1[1]),
                        f.setTextureChoice(FeatureG67.answerRow1[2]),
                        f.setTextureChoice(FeatureG67.answerRow2[0]),
                        f.setTextureChoice(FeatureG67.answerRow2[1]),
                        f.setTextureChoice(FeatureG67.answerRow2[2]));
                FeatureG67.showQuestionText(f, f.getString(R.string.feature_g67_texture_03));
                break;

            case 25:
                f.playVoice(FeatureG67.partD6Files[48]);
                f.applyTiming(0, 0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 26), f.durationMs2);
                break;
            case 26:
                AudioPlayer.play("treason",
                        f.convertTextureAnswerA(f.answerPair[1], f.answerPair[2]), "b.mp3", f);
                f.applyTiming(f.paddingX, 0);

                f.handler.postDelayed(new FeatureG67StepRunnable(f, 27), f.durationMs2);
                break;

            case 27:
                FeatureG67.advanceAfterDelay(f);
                break;
            case 28:
                f.playVoice(FeatureG67.partD6Files[52]);
                f.applyTiming(0,0);

                // Posts 29, which has no case and so runs the default branch.
                f.handler.postDelayed(new FeatureG67StepRunnable(f, 29), f.durationMs2);
                break;

            default:
                // Last step of this sequence hands over to the animation steps
                if (f.answerPair[1] == 1){
                    f.playVoice(FeatureG67.partD6Files[0]);}
                else if (f.answerPair[1] == 2){
                    f.playVoice(FeatureG67.partD6Files[1]);}
                else if (f.answerPair[1] == 3){
                    f.playVoice(FeatureG67.partD6Files[2]);}
                f.applyTiming(0,0);
                // The successor is a FeatureG67StepRunner at 0, a different runnable type from
                // this class, and it is posted after the durationMs2 set by applyTiming.
                f.handler.postDelayed(new FeatureG67StepRunner(f, 0), f.durationMs2);
                break;
        }
    }
}
