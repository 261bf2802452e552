/*
 * Runs one numbered step of a character-answer sequence on a FeatureG67 screen and, in most steps,
 * posts the next UploadTask on feature.handler after durationMs2, so each clip ends before the
 * next begins. Steps mostly play a clip with playVoice and call applyTiming; some also slide or
 * restyle answer buttons, and loopCount advances each time an answerArray entry is spoken. The
 * chains run 0 to 8 with 6 skipped, 9 to 21 with 17 skipped, and 23 to 27 then the default branch
 * into Feature67NextStep. Steps 6, 8, 17, 21, 22 and 28 post nothing further.
 */
package app.feature.steps;

import steps.Feature67NextStep;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * Step runner for the character-answer sequence of FeatureG67;
 * `step` picks which body runs.
 */
public final class UploadTask implements Runnable {
    /**
     * Selects the branch of run; 29 and any other value without a case fall into default.
     */
    public final int step;
    public final FeatureG67 feature;

    public UploadTask(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public void run() {
        FeatureG67 feature = this.feature;
        switch (step) {
            case 0:

                // The result of lookupChoiceIndex indexes partD2Files, so it must fall
                // inside that array for the value in patternGrid[2][0].
                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[2][0])]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 1), feature.durationMs2);
                return;

            case 1:

                feature.playVoice(FeatureG67.partD2Files[24]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 2), feature.durationMs2);
                return;

            case 2:

                // Reads answerArray at loopCount and then increments it, so steps 2, 5 and 18 each
                // speak the next stored answer. Example: starting from loopCount 0, step 2 plays
                // answerArray[0] and step 5 plays answerArray[1]. answerArray needs an entry at
                // every index reached this way.
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                feature.applyTiming(feature.limitB, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new UploadTask(feature, 3), feature.durationMs2);
                return;

            case 3:

                System.out.println("!!! characterAnswerCase8m, out selected answer 2, animation");
                feature.buttonAns2Out_Character();
                // A fixed 100 ms pause after the slide, where step 7 waits fadeDelayMs before step
                // 8.
                feature.handler.postDelayed(new UploadTask(feature, 4), 100L);
                return;

            case 4:

                feature.playVoice(FeatureG67.partD2Files[5]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 5), feature.durationMs2);
                return;

            case 5:

                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                feature.applyTiming(feature.limitB, 0);
                feature.loopCount++;
                // Posts 7, so step 6 is not part of this chain.
                feature.handler.postDelayed(new UploadTask(feature, 7), feature.durationMs2);
                return;

            case 6:

                // Chooses the clip from pageCode: 251 plays partD2Files[5] unless flagT3 is set,
                // 252 plays [6] unless flagU3 is set, and any other value plays [4] unless flagS3
                // is set. It stores mainPlayer's duration in durationMs2 but posts no further
                // step; when the flag is set, nothing plays and durationMs2 is unchanged.
                if (feature.pageCode != 251) {
                    if (feature.pageCode != 252) {
                        if (!feature.flagS3) {
                            feature.playVoice(FeatureG67.partD2Files[4]);
                            feature.durationMs2 = feature.mainPlayer.getDuration();
                            return;
                        }
                        return;
                    }
                    if (!feature.flagU3) {
                        feature.playVoice(FeatureG67.partD2Files[6]);
                        feature.durationMs2 = feature.mainPlayer.getDuration();
                        return;
                    }
                    return;
                }
                if (!feature.flagT3) {
                    feature.playVoice(FeatureG67.partD2Files[5]);
                    feature.durationMs2 = feature.mainPlayer.getDuration();
                    return;
                }
                return;

            case 7:

                System.out.println("!!! characterAnswerCase8p, out selected answer 3, animation");
                feature.slideAns3OutCharacter();
                feature.handler.postDelayed(new UploadTask(feature, 8), feature.fadeDelayMs);
                return;

            case 8:

                // Ends the first chain; what follows is left to onCharacterAnswerEnd.
                feature.onCharacterAnswerEnd();
                return;

            // The second chain speaks patternGrid rows 0, 1 and 2 in turn with partD2Files clips
            // between them, restyles answerButton in step 14, and plays the creasonFiles clip for
            // row 2 in step 15.
            case 9:

                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[0][0]));
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 10), feature.durationMs2);
                return;

            case 10:

                feature.playVoice(FeatureG67.partD2Files[5]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 11), feature.durationMs2);
                return;

            case 11:

                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[1][0]));
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 12), feature.durationMs2);
                return;

            case 12:

                feature.playVoice(FeatureG67.partD2Files[26]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 13), feature.durationMs2);
                return;

            case 13:

                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[2][0]));
                feature.applyTiming(feature.dimOverlay, 0);
                feature.handler.postDelayed(new UploadTask(feature, 14), feature.durationMs2);
                return;

            case 14:

                feature.playVoice(FeatureG67.partD2Files[6]);
                feature.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase9g, dim selected answer 3, animation");
                feature.applyButtonStyle(feature.answerButton);
                feature.handler.postDelayed(new UploadTask(feature, 15), feature.durationMs2);
                return;

            case 15:

                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[2][0])]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 16), feature.durationMs2);
                return;

            case 16:

                feature.playVoice(FeatureG67.partD2Files[27]);
                feature.applyTiming(0, 0);
                // Posts 18, skipping 17; step 18 speaks the next answerArray entry and advances
                // loopCount.
                feature.handler.postDelayed(new UploadTask(feature, 18), feature.durationMs2);
                return;

            case 17:

                // Records the start time in startTime2 and lays out three answer buttons from the
                // feature_g45_ans03 strings a, c and d, with the dynamic_04a question text; no
                // step is posted.
                feature.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans03a), feature.getString(R.string.feature_g45_ans03c), feature.getString(R.string.feature_g45_ans03d), null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_04a));
                return;

            case 18:

                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                feature.applyTiming(feature.limitB, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new UploadTask(feature, 19), feature.durationMs2);
                return;

            case 19:

                System.out.println("!!! characterAnswerCase9k, out selected answer 3, animation");
                feature.slideAns3OutCharacter();
                feature.handler.postDelayed(new UploadTask(feature, 20), 100L);
                return;

            case 20:

                feature.playVoice(FeatureG67.partD2Files[28]);
                // fadeDelayMs is passed here as applyTiming's first argument, whereas step 7 uses
                // it as a post delay.
                feature.applyTiming(feature.fadeDelayMs, 0);
                feature.handler.postDelayed(new UploadTask(feature, 21), feature.durationMs2);
                return;

            case 21:

                feature.onCharacterAnswerEnd();
                return;

            // Ends through onCharacterAnswerEnd without playing a clip.
            case 22:

                feature.onCharacterAnswerEnd();
                return;

            // The third chain speaks patternGrid[0][0] and then [1][0], each followed by
            // partD2Files[14] and a restyle of answerImageOne or answerImageTwo. Step 25 plays the
            // creasonFiles clip for row 0, and the default branch plays it for row 1.
            case 23:

                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[0][0]));
                feature.applyTiming(feature.dimOverlay, 0);
                feature.handler.postDelayed(new UploadTask(feature, 24), feature.durationMs2);
                return;

            case 24:

                feature.playVoice(FeatureG67.partD2Files[14]);
                feature.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase11c, dim selected answer 1, animation");
                feature.applyButtonStyle(feature.answerImageOne);
                feature.handler.postDelayed(new UploadTask(feature, 25), feature.durationMs2);
                return;

            case 25:

                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[0][0])]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new UploadTask(feature, 26), feature.durationMs2);
                return;

            case 26:

                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[1][0]));
                feature.applyTiming(feature.dimOverlay, 0);
                feature.handler.postDelayed(new UploadTask(feature, 27), feature.durationMs2);
                return;

            case 27:

                feature.playVoice(FeatureG67.partD2Files[14]);
                feature.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase11f, dim selected answer 2, animation");
                feature.applyButtonStyle(feature.answerImageTwo);
                // There is no case 29, so this post runs the default branch.
                feature.handler.postDelayed(new UploadTask(feature, 29), feature.durationMs2);
                return;

            case 28:

                // Same as step 17, but with the ans05 strings a, b and c and the dynamic_04b
                // question text.
                feature.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans05a), feature.getString(R.string.feature_g45_ans05b), feature.getString(R.string.feature_g45_ans05c), null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_04b));
                return;

            default:

                // Reached from step 29 and from any other unlisted step. It hands off to
                // Feature67NextStep at step 0.
                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[1][0])]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67NextStep(feature, 0), feature.durationMs2);
                return;
        }
    }
}
