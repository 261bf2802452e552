/*
 * Drives the character-answer narration of a FeatureG8 screen as a chain of steps. In most steps
 * the code plays a clip, calls prepareWaitTime, then posts the next step on the feature's handler
 * after audioDuration. One path runs 1, 3 to 12, 14 to 21 and ends in onCharacterAnswerEnd. For
 * each of the first three entries of characterOrder2, it speaks the entry, dims its answer button
 * and plays a reason clip, then walks characterOrder through matchCount while sliding buttons out.
 * A second path runs 22, 23, 25 to 28 and the default, then hands off to FeatureG8Step 0. Steps 2,
 * 13 and 24 post nothing: step 2 only plays a clip and records its length, and steps 13 and 24 lay
 * out four option buttons with a prompt and note answerStartTime.
 */
package app.feature.steps;

import android.os.Handler;

import app.base.ScaledActivity;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

// One step of the character answer sequence; most steps play a clip and post the next step.
public final class CharacterAnswerStep2 implements Runnable {
    public final int step;
    /**
     * This is shared by every step in the chain. Its handler, audioDuration, matchCount and answer
     * buttons carry state from one step to the next.
     */
    public final FeatureG8 feature;

    public CharacterAnswerStep2(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Each case posts at most one follow-up, so only one step of a chain is pending at a time.
        // Step 0 and step 21 both end the sequence directly.
        switch (this.step) {
            case 0:
                int ci2 = FeatureG8.clipIndexB;
                this.feature.onCharacterAnswerEnd();
                break;
            case 1:
                FeatureG8 featureG8 = this.feature;
                // Speaks the first column of row 0 of characterOrder2. Steps 5 and 9 do the same
                // for rows 1 and 2, so that array needs at least three rows.
                featureG8.playQuestionAudio(FeatureG8.getCharacterAudio(featureG8.characterOrder2[0][0]));
                FeatureG8 featureG82 = this.feature;
                // Character clips wait selectWaitTime, while the linking clips in the later steps
                // pass 0.
                featureG82.prepareWaitTime(featureG82.selectWaitTime, 0);
                Handler handler = this.feature.handler;
                FeatureG8 featureG83 = this.feature;
                // This posts step 3, not step 2, so step 2 is reached only when something else
                // posts it directly.
                handler.postDelayed(new CharacterAnswerStep2(featureG83, 3), featureG83.audioDuration);
                break;
            case 2:
                FeatureG8 featureG84 = this.feature;
                // When the feature is stopped, this step does nothing at all.
                if (!featureG84.stopped) {
                    featureG84.playQuestionAudio(FeatureG8.partD2AudioFiles[1]);
                    FeatureG8 featureG85 = this.feature;
                    // This stores the player's duration directly instead of calling
                    // prepareWaitTime. Because nothing is posted, the value is only seen by
                    // whatever step runs next.
                    featureG85.audioDuration = featureG85.mainPlayer.getDuration();
                    break;
                }
                break;
            case 3:
                FeatureG8 featureG86 = this.feature;
                featureG86.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                FeatureG8 featureG87 = this.feature;
                featureG87.prepareWaitTime(0, 0);
                System.out.println("!!! characterAnswerCase7c, dim selected answer 1, animation");
                // Dimming the first answer button happens while partD2AudioFiles[14] plays. Steps
                // 6, 10 and 26 do the same for buttons 2 and 3.
                this.feature.scaleButton(this.feature.ans1Button);
                Handler handler2 = this.feature.handler;
                FeatureG8 featureG88 = this.feature;
                handler2.postDelayed(new CharacterAnswerStep2(featureG88, 4), featureG88.audioDuration);
                break;
            case 4:
                FeatureG8 featureG89 = this.feature;
                int[] iArr = featureG89.characterOrder2[0];
                // The reason clip is chosen by lookupValue on the same characterOrder2 entry that
                // step 1 spoke, so clip and character stay paired.
                featureG89.playQuestionAudio(FeatureG8.creasonAudioFiles[featureG89.lookupValue(iArr[0])]);
                FeatureG8 featureG810 = this.feature;
                featureG810.prepareWaitTime(0, 0);
                Handler handler3 = this.feature.handler;
                FeatureG8 featureG811 = this.feature;
                handler3.postDelayed(new CharacterAnswerStep2(featureG811, 5), featureG811.audioDuration);
                break;
            case 5:
                FeatureG8 featureG812 = this.feature;
                featureG812.playQuestionAudio(FeatureG8.getCharacterAudio(featureG812.characterOrder2[1][0]));
                FeatureG8 featureG813 = this.feature;
                featureG813.prepareWaitTime(featureG813.selectWaitTime, 0);
                Handler handler4 = this.feature.handler;
                FeatureG8 featureG814 = this.feature;
                handler4.postDelayed(new CharacterAnswerStep2(featureG814, 6), featureG814.audioDuration);
                break;
            case 6:
                FeatureG8 featureG815 = this.feature;
                featureG815.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                FeatureG8 featureG816 = this.feature;
                featureG816.prepareWaitTime(0, 0);
                System.out.println("!!! characterAnswerCase7f, dim selected answer 2, animation");
                this.feature.scaleButton(this.feature.ans2Button);
                Handler handler5 = this.feature.handler;
                FeatureG8 featureG817 = this.feature;
                handler5.postDelayed(new CharacterAnswerStep2(featureG817, 7), featureG817.audioDuration);
                break;
            case 7:
                FeatureG8 featureG818 = this.feature;
                int[] iArr2 = featureG818.characterOrder2[1];
                featureG818.playQuestionAudio(FeatureG8.creasonAudioFiles[featureG818.lookupValue(iArr2[0])]);
                FeatureG8 featureG819 = this.feature;
                featureG819.prepareWaitTime(0, 0);
                Handler handler6 = this.feature.handler;
                FeatureG8 featureG820 = this.feature;
                handler6.postDelayed(new CharacterAnswerStep2(featureG820, 8), featureG820.audioDuration);
                break;
            case 8:
                FeatureG8 featureG821 = this.feature;
                featureG821.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                FeatureG8 featureG822 = this.feature;
                featureG822.prepareWaitTime(0, 0);
                Handler handler7 = this.feature.handler;
                FeatureG8 featureG823 = this.feature;
                handler7.postDelayed(new CharacterAnswerStep2(featureG823, 9), featureG823.audioDuration);
                break;
            case 9:
                FeatureG8 featureG824 = this.feature;
                featureG824.playQuestionAudio(FeatureG8.getCharacterAudio(featureG824.characterOrder2[2][0]));
                FeatureG8 featureG825 = this.feature;
                featureG825.prepareWaitTime(featureG825.selectWaitTime, 0);
                Handler handler8 = this.feature.handler;
                FeatureG8 featureG826 = this.feature;
                handler8.postDelayed(new CharacterAnswerStep2(featureG826, 10), featureG826.audioDuration);
                break;
            case 10:
                FeatureG8 featureG827 = this.feature;
                featureG827.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                FeatureG8 featureG828 = this.feature;
                featureG828.prepareWaitTime(0, 0);
                System.out.println("!!! characterAnswerCase7j, dim selected answer 3, animation");
                this.feature.scaleButton(this.feature.ans3Button);
                Handler handler9 = this.feature.handler;
                FeatureG8 featureG829 = this.feature;
                handler9.postDelayed(new CharacterAnswerStep2(featureG829, 11), featureG829.audioDuration);
                break;
            case 11:
                FeatureG8 featureG830 = this.feature;
                int[] iArr3 = featureG830.characterOrder2[2];
                featureG830.playQuestionAudio(FeatureG8.creasonAudioFiles[featureG830.lookupValue(iArr3[0])]);
                FeatureG8 featureG831 = this.feature;
                featureG831.prepareWaitTime(0, 0);
                Handler handler10 = this.feature.handler;
                FeatureG8 featureG832 = this.feature;
                handler10.postDelayed(new CharacterAnswerStep2(featureG832, 12), featureG832.audioDuration);
                break;
            case 12:
                FeatureG8 featureG833 = this.feature;
                featureG833.playQuestionAudio(FeatureG8.partD2AudioFiles[21]);
                FeatureG8 featureG834 = this.feature;
                featureG834.prepareWaitTime(0, 0);
                Handler handler11 = this.feature.handler;
                FeatureG8 featureG835 = this.feature;
                // This skips step 13, so the narration moves from the third reason into the
                // matchCount walk at step 14.
                handler11.postDelayed(new CharacterAnswerStep2(featureG835, 14), featureG835.audioDuration);
                break;
            case 13:
                FeatureG8 featureG836 = this.feature;
                // The start time is stamped before the buttons appear, so any answer timing
                // measured from it includes the layout.
                featureG836.answerStartTime = System.currentTimeMillis();
                // Four labels come from fixed string resources, with two trailing null slots,
                // after which the prompt is shown. No further step is posted, so the chain pauses
                // for input.
                FeatureG8.layoutOptionButtons(this.feature, 4, this.feature.getString(R.string.feature_g45_ans09a), this.feature.getString(R.string.feature_g45_ans09b), this.feature.getString(R.string.feature_g45_ans09c), this.feature.getString(R.string.feature_g45_ans09d), null, null);
                FeatureG8.showPrompt(this.feature, this.feature.getString(R.string.feature_g45_style_01));
                break;
            case 14:
                FeatureG8 featureG837 = this.feature;
                int[] iArr4 = featureG837.characterOrder;
                int i = featureG837.matchCount;
                // matchCount indexes characterOrder and is incremented after use. Starting from 0,
                // steps 14, 16 and 19 speak characterOrder[0], [1] and [2] and leave it at 3.
                featureG837.playQuestionAudio(FeatureG8.getCharacterAudio(iArr4[i]));
                FeatureG8 featureG838 = this.feature;
                featureG838.prepareWaitTime(featureG838.hintDelay, 0);
                this.feature.matchCount++;
                Handler handler12 = this.feature.handler;
                FeatureG8 featureG839 = this.feature;
                handler12.postDelayed(new CharacterAnswerStep2(featureG839, 15), featureG839.audioDuration);
                break;
            case 15:
                int ci15 = FeatureG8.clipIndexB;
                System.out.println("!!! characterAnswerCase7n, out selected answer 1, animation");
                // Slide-out steps 15 and 17 wait a fixed 100 ms instead of an audio length, so the
                // next character starts while the animation runs.
                this.feature.animateAnswer1OutCharacter();
                this.feature.handler.postDelayed(new CharacterAnswerStep2(this.feature, 16), 100);
                break;
            case 16:
                FeatureG8 featureG841 = this.feature;
                int[] iArr5 = featureG841.characterOrder;
                int i2 = featureG841.matchCount;
                featureG841.playQuestionAudio(FeatureG8.getCharacterAudio(iArr5[i2]));
                FeatureG8 featureG842 = this.feature;
                featureG842.prepareWaitTime(featureG842.hintDelay, 0);
                this.feature.matchCount++;
                Handler handler13 = this.feature.handler;
                FeatureG8 featureG843 = this.feature;
                handler13.postDelayed(new CharacterAnswerStep2(featureG843, 17), featureG843.audioDuration);
                break;
            case 17:
                int ci17 = FeatureG8.clipIndexB;
                System.out.println("!!! characterAnswerCase7p, out selected answer 2, animation");
                this.feature.slideAns2OutCharacter();
                this.feature.handler.postDelayed(new CharacterAnswerStep2(this.feature, 18), 100);
                break;
            case 18:
                FeatureG8 featureG845 = this.feature;
                featureG845.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                FeatureG8 featureG846 = this.feature;
                featureG846.prepareWaitTime(0, 0);
                Handler handler14 = this.feature.handler;
                FeatureG8 featureG847 = this.feature;
                handler14.postDelayed(new CharacterAnswerStep2(featureG847, 19), featureG847.audioDuration);
                break;
            case 19:
                FeatureG8 featureG848 = this.feature;
                int[] iArr6 = featureG848.characterOrder;
                int i3 = featureG848.matchCount;
                featureG848.playQuestionAudio(FeatureG8.getCharacterAudio(iArr6[i3]));
                FeatureG8 featureG849 = this.feature;
                featureG849.prepareWaitTime(featureG849.hintDelay, 0);
                this.feature.matchCount++;
                Handler handler15 = this.feature.handler;
                FeatureG8 featureG850 = this.feature;
                handler15.postDelayed(new CharacterAnswerStep2(featureG850, 20), featureG850.audioDuration);
                break;
            case 20:
                int ci20 = FeatureG8.clipIndexB;
                System.out.println("!!! characterAnswerCase7s, out selected answer 3, animation");
                this.feature.slideAns3OutCharacter();
                // The last slide-out waits outAnimationDelay before step 21 ends the sequence,
                // which lets the animation finish first.
                this.feature.handler.postDelayed(new CharacterAnswerStep2(this.feature, 21), this.feature.outAnimationDelay);
                break;
            case 21:
                int ci21 = FeatureG8.clipIndexB;
                this.feature.onCharacterAnswerEnd();
                break;
            case 22:
                FeatureG8 featureG852 = this.feature;
                featureG852.playQuestionAudio(FeatureG8.getCharacterAudio(featureG852.characterOrder2[0][0]));
                FeatureG8 featureG853 = this.feature;
                featureG853.prepareWaitTime(0, 0);
                Handler handler16 = this.feature.handler;
                FeatureG8 featureG854 = this.feature;
                handler16.postDelayed(new CharacterAnswerStep2(featureG854, 23), featureG854.audioDuration);
                break;
            case 23:
                FeatureG8 featureG855 = this.feature;
                featureG855.playQuestionAudio(FeatureG8.partD2AudioFiles[23]);
                FeatureG8 featureG856 = this.feature;
                featureG856.prepareWaitTime(0, 0);
                Handler handler17 = this.feature.handler;
                FeatureG8 featureG857 = this.feature;
                // This skips step 24, so the option layout in step 24 is not part of this path.
                handler17.postDelayed(new CharacterAnswerStep2(featureG857, 25), featureG857.audioDuration);
                break;
            case 24:
                FeatureG8 featureG858 = this.feature;
                featureG858.answerStartTime = System.currentTimeMillis();
                // The four labels are the answer texts for the first four entries of
                // answerScoresQ, so that array needs at least four elements.
                int[] iArr7 = FeatureG8.answerScoresQ;
                // The composers go on the four answer buttons that qType1AnsClicked reads for code 372.
                FeatureG8.layoutOptionButtons(this.feature, 4, FeatureG8.getAnswerText(iArr7[0]), FeatureG8.getAnswerText(iArr7[1]), FeatureG8.getAnswerText(iArr7[2]), FeatureG8.getAnswerText(iArr7[3]), null, null);
                FeatureG8.showPrompt(this.feature, this.feature.getString(R.string.feature_g45_style_03));
                break;
            case 25:
                FeatureG8 featureG859 = this.feature;
                featureG859.playQuestionAudio(FeatureG8.getCharacterAudio(featureG859.characterOrder2[1][0]));
                FeatureG8 featureG860 = this.feature;
                featureG860.prepareWaitTime(featureG860.selectWaitTime, 0);
                Handler handler18 = this.feature.handler;
                FeatureG8 featureG861 = this.feature;
                handler18.postDelayed(new CharacterAnswerStep2(featureG861, 26), featureG861.audioDuration);
                break;
            case 26:
                FeatureG8 featureG862 = this.feature;
                featureG862.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                FeatureG8 featureG863 = this.feature;
                featureG863.prepareWaitTime(0, 0);
                System.out.println("!!! characterAnswerCase8e, dim selected answer 2, animation");
                this.feature.scaleButton(this.feature.ans2Button);
                Handler handler19 = this.feature.handler;
                FeatureG8 featureG864 = this.feature;
                handler19.postDelayed(new CharacterAnswerStep2(featureG864, 27), featureG864.audioDuration);
                break;
            case 27:
                FeatureG8 featureG865 = this.feature;
                int[] iArr8 = featureG865.characterOrder2[1];
                featureG865.playQuestionAudio(FeatureG8.creasonAudioFiles[featureG865.lookupValue(iArr8[0])]);
                FeatureG8 featureG866 = this.feature;
                featureG866.prepareWaitTime(0, 0);
                Handler handler20 = this.feature.handler;
                FeatureG8 featureG867 = this.feature;
                handler20.postDelayed(new CharacterAnswerStep2(featureG867, 28), featureG867.audioDuration);
                break;
            case 28:
                FeatureG8 featureG868 = this.feature;
                featureG868.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                FeatureG8 featureG869 = this.feature;
                featureG869.prepareWaitTime(0, 0);
                Handler handler21 = this.feature.handler;
                FeatureG8 featureG870 = this.feature;
                // Step 29 is not a named case, so it falls to the default branch.
                handler21.postDelayed(new CharacterAnswerStep2(featureG870, 29), featureG870.audioDuration);
                break;
            default:
                FeatureG8 featureG871 = this.feature;
                // The default branch also serves any step value not listed above. It speaks row 2
                // of characterOrder2 and then hands the chain to FeatureG8Step 0.
                featureG871.playQuestionAudio(FeatureG8.getCharacterAudio(featureG871.characterOrder2[2][0]));
                FeatureG8 featureG872 = this.feature;
                featureG872.prepareWaitTime(featureG872.selectWaitTime, 0);
                Handler handler22 = this.feature.handler;
                FeatureG8 featureG873 = this.feature;
                handler22.postDelayed(new FeatureG8Step(featureG873, 0), featureG873.audioDuration);
                break;
        }
    }
}
