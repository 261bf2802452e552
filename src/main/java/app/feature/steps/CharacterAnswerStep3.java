/*
 * Runs a timed chain of voice clips and answer-button animations on a FeatureG67 owner. Each
 * instance performs one numbered step, then usually posts a fresh instance with the next number to
 * the owner's handler, so the sequence moves one clip at a time. The chain from step 0 walks rows
 * 0 to 2 of patternGrid: for each row it plays a character clip, plays a shared clip while dimming
 * a button, then plays a reason clip. It then plays three answerArray clips with out animations
 * and stops at step 20 after onCharacterAnswerEnd. The chain from step 21 covers rows 0 to 2 in a
 * shorter form and passes control to UploadTask at step 0. Steps 3, 14 and 25 post nothing; they
 * stamp startTime2 and lay out answer buttons and question text.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * One step of the character answer sequence: plays a clip and schedules the next step.
 */
public final class CharacterAnswerStep3 implements Runnable {
    /**
     * Selects which switch branch run executes. It is fixed at construction, so the sequence moves
     * forward only by posting a new instance, never by changing this one.
     */
    public final int step;
    /**
     * Feature whose clips, timings, buttons, handler and shared counters the steps read or change.
     */
    public final FeatureG67 owner;

    /**
     * Argument order is owner then step, the reverse of the field order; every post in run passes
     * the same owner and a literal step number.
     */
    public CharacterAnswerStep3(FeatureG67 feature67, int step) {
        this.step = step;
        this.owner = feature67;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int step = this.step;
        FeatureG67 feature67 = this.owner;
        // Each case ends with return, so one branch runs per call. A branch that posts a follow-up
        // waits durationMs2 unless noted otherwise.
        switch (step) {
            case 0:
                // Row 0 opens with the character clip for patternGrid[0][0] and passes timingHigh
                // to applyTiming, while the shared and reason clips that follow pass 0. Steps 4
                // and 8 repeat this pattern for rows 1 and 2.
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.patternGrid[0][0]));
                feature67.applyTiming(feature67.timingHigh, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 1), feature67.durationMs2);
                return;
            case 1:
                // partD2Files[14] plays with every dim animation in this class: answerImageOne
                // here, answerImageTwo at steps 5 and 24, and answerButton at step 9 and in
                // default.
                feature67.playVoice(FeatureG67.partD2Files[14]);
                feature67.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase7c, dim selected answer 1, animation");
                feature67.applyButtonStyle(feature67.answerImageOne);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 2), feature67.durationMs2);
                return;
            case 2:
                // lookupChoiceIndex turns the row's patternGrid value into an index into
                // creasonFiles. This step posts 4, so step 3 is not part of this run.
                feature67.playVoice(FeatureG67.creasonFiles[feature67.lookupChoiceIndex(feature67.patternGrid[0][0])]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 4), feature67.durationMs2);
                return;
            case 3:
                // Records the start time, then lays out three answer labels; the last three label
                // arguments are null. No follow-up is posted from this step.
                feature67.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature67, 3, feature67.getString(R.string.feature_g45_ans03a), feature67.getString(R.string.feature_g45_ans03b), feature67.getString(R.string.feature_g45_ans03d), null, null, null);
                FeatureG67.showQuestionText(feature67, feature67.getString(R.string.feature_g45_dynamic_04a));
                return;
            case 4:
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.patternGrid[1][0]));
                feature67.applyTiming(feature67.timingHigh, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 5), feature67.durationMs2);
                return;
            case 5:
                feature67.playVoice(FeatureG67.partD2Files[14]);
                feature67.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase7f, dim selected answer 2, animation");
                feature67.applyButtonStyle(feature67.answerImageTwo);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 6), feature67.durationMs2);
                return;
            case 6:
                feature67.playVoice(FeatureG67.creasonFiles[feature67.lookupChoiceIndex(feature67.patternGrid[1][0])]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 7), feature67.durationMs2);
                return;
            case 7:
                // partD2Files[5] separates the row 2 reason clip from row 3. It plays the same
                // role between answer clips 2 and 3 at step 17, and in the second chain at step
                // 27.
                feature67.playVoice(FeatureG67.partD2Files[5]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 8), feature67.durationMs2);
                return;
            case 8:
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.patternGrid[2][0]));
                feature67.applyTiming(feature67.timingHigh, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 9), feature67.durationMs2);
                return;
            case 9:
                feature67.playVoice(FeatureG67.partD2Files[14]);
                feature67.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase7j, dim selected answer 3, animation");
                feature67.applyButtonStyle(feature67.answerButton);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 10), feature67.durationMs2);
                return;
            case 10:
                feature67.playVoice(FeatureG67.creasonFiles[feature67.lookupChoiceIndex(feature67.patternGrid[2][0])]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 11), feature67.durationMs2);
                return;
            case 11:
                // partD2Files[21] marks the move from the three patternGrid rows to the
                // answerArray clips.
                feature67.playVoice(FeatureG67.partD2Files[21]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 12), feature67.durationMs2);
                return;
            case 12:
                // Steps 12, 15 and 18 each read answerArray[loopCount] and then add 1, so they
                // play three consecutive entries. If loopCount is 0 on arrival here, entries 0, 1
                // and 2 play and loopCount ends at 3. answerArray needs at least loopCount + 3
                // entries, or an ArrayIndexOutOfBoundsException is thrown.
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.answerArray[feature67.loopCount]));
                feature67.applyTiming(feature67.limitB, 0);
                feature67.loopCount++;
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 13), feature67.durationMs2);
                return;
            case 13: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase7n, out selected answer 1, animation");
                // Out animation for the first answer button; step 16 does the same for the second,
                // and step 19 slides the third out.
                feature67.buttonAns1Out_Character();
                // Skips 14 and waits only 100 ms instead of durationMs2, so the next answer clip
                // follows buttonAns1Out_Character almost at once.
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 15), 100);
                return;
            }
            case 14:
                // Same layout work as step 3, but with the ans04 labels and the dynamic_04b text;
                // it also posts nothing.
                feature67.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature67, 3, feature67.getString(R.string.feature_g45_ans04a), feature67.getString(R.string.feature_g45_ans04b), feature67.getString(R.string.feature_g45_ans04c), null, null, null);
                FeatureG67.showQuestionText(feature67, feature67.getString(R.string.feature_g45_dynamic_04b));
                return;
            case 15:
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.answerArray[feature67.loopCount]));
                feature67.applyTiming(feature67.limitB, 0);
                feature67.loopCount++;
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 16), feature67.durationMs2);
                return;
            case 16: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase7p, out selected answer 2, animation");
                feature67.buttonAns2Out_Character();
                // Same 100 ms hand-off as after step 13, this time leading to the separator clip
                // before the third answer.
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 17), 100);
                return;
            }
            case 17:
                feature67.playVoice(FeatureG67.partD2Files[5]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 18), feature67.durationMs2);
                return;
            case 18:
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.answerArray[feature67.loopCount]));
                feature67.applyTiming(feature67.limitB, 0);
                feature67.loopCount++;
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 19), feature67.durationMs2);
                return;
            case 19: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase7s, out selected answer 3, animation");
                feature67.slideAns3OutCharacter();
                // Waits fadeDelayMs, not durationMs2, before the closing step.
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 20), feature67.fadeDelayMs);
                return;
            }
            case 20: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                // Last step of the first chain; nothing is posted after onCharacterAnswerEnd.
                feature67.onCharacterAnswerEnd();
                return;
            }
            case 21:
                // Start of the second chain. Unlike step 0, the row 0 character clip passes 0 to
                // applyTiming, and no dim or reason clip follows for row 0. Step 22 plays
                // partD2Files[23] and moves on to row 1.
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.patternGrid[0][0]));
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 22), feature67.durationMs2);
                return;
            case 22:
                feature67.playVoice(FeatureG67.partD2Files[23]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 23), feature67.durationMs2);
                return;
            case 23:
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.patternGrid[1][0]));
                feature67.applyTiming(feature67.timingHigh, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 24), feature67.durationMs2);
                return;
            case 24:
                feature67.playVoice(FeatureG67.partD2Files[14]);
                feature67.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase8e, dim selected answer 2, animation");
                feature67.applyButtonStyle(feature67.answerImageTwo);
                // Posts 26, skipping 25, so the row 1 reason clip follows directly.
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 26), feature67.durationMs2);
                return;
            case 25:
                // Same layout work as steps 3 and 14, with the dynamic_04c question text; nothing
                // is posted.
                feature67.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature67, 3, feature67.getString(R.string.feature_g45_ans04a), feature67.getString(R.string.feature_g45_ans04b), feature67.getString(R.string.feature_g45_ans04c), null, null, null);
                FeatureG67.showQuestionText(feature67, feature67.getString(R.string.feature_g45_dynamic_04c));
                return;
            case 26:
                feature67.playVoice(FeatureG67.creasonFiles[feature67.lookupChoiceIndex(feature67.patternGrid[1][0])]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 27), feature67.durationMs2);
                return;
            case 27:
                feature67.playVoice(FeatureG67.partD2Files[5]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 28), feature67.durationMs2);
                return;
            case 28:
                feature67.playVoice(FeatureG67.getCharacterAudioFile(feature67.patternGrid[2][0]));
                feature67.applyTiming(feature67.timingHigh, 0);
                // Step 29 has no case of its own, so it falls to default.
                feature67.handler.postDelayed(new CharacterAnswerStep3(feature67, 29), feature67.durationMs2);
                return;
            // Catches 29 from step 28 and also any other unmatched step number, negatives
            // included. It hands the chain to UploadTask at step 0.
            default:
                feature67.playVoice(FeatureG67.partD2Files[14]);
                feature67.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase8i, dim selected answer 3, animation");
                feature67.applyButtonStyle(feature67.answerButton);
                feature67.handler.postDelayed(new UploadTask(feature67, 0), feature67.durationMs2);
                return;
        }
    }
}
