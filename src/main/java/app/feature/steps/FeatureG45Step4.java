/*
 * Drives a timed audio-and-animation sequence, one step per run: each instance holds a shared
 * feature object and a step number. Most steps play a clip, call initVoiceDelay, then post a new
 * instance with the next step on feature.handler after feature.delayMillis. There are two main
 * chains. Steps 2 to 20 (skipping 15) walk the rows of answerGrid, and steps 21 to 29 do the same
 * for a shorter set before handing over to FeatureStep at step 0. Steps 0 and 1 form a short exit,
 * while steps 3, 4, 15 and 26 do their work and post nothing. All progress state, such as
 * bufferCountN3 and the answer grid, lives on the feature, so an instance holds nothing beyond its
 * step.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

public final class FeatureG45Step4 implements Runnable {
    /**
     * Fixed at construction. Advancing means posting a fresh instance rather than changing this
     * value, so an instance already queued on the handler keeps its step.
     */
    public final int step;
    /**
     * Shared by every instance in a chain; it holds the handler, timing values, counters and
     * answer grid that the steps read and update.
     */
    public final FeatureG45 feature;

    /**
     * Performs no checks; an out-of-range step is not rejected here but lands in run()'s default
     * branch.
     */
    public FeatureG45Step4(FeatureG45 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Each step that continues a chain posts its successor and returns at once, so run()
        // itself never waits for a clip to finish.
        switch (this.step) {
            // Exit path: the wrong-answer character is shown, then step 1 ends the character
            // answer after bufferCountE3 milliseconds rather than delayMillis.
            case 0:
                System.out.println("!!! characterAnswerCase12s, out selected answer 3, animation");
                feature.showWrongAnswerOutCharacter();
                feature.handler.postDelayed(new FeatureG45Step4(feature, 1), feature.bufferCountE3);
                break;
            case 1:
                feature.endCharacterAnswer();
                break;
            case 2:
                // Starts the first chain by playing the character clip for the value in row 0,
                // column 0 of answerGrid. It continues with step 5, not 3, since steps 3 and 4
                // stand alone.
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[0][0]));
                feature.initVoiceDelay(0);
                // delayMillis is read after initVoiceDelay runs, so any value that call stores
                // there sets the gap before the next step.
                feature.handler.postDelayed(new FeatureG45Step4(feature, 5), feature.delayMillis);
                break;
            case 3:
                // The start time is recorded before the choices are laid out; step 26 does the
                // same with a different prompt.
                feature.answerStartTime = System.currentTimeMillis();
                String optionA = feature.getString(R.string.feature_g45_ans03a);
                String optionC = feature.getString(R.string.feature_g45_ans03c);
                String optionD = feature.getString(R.string.feature_g45_ans03d);
                // Passes count 3 with three strings and null for the fourth slot.
                FeatureG45.layoutAnswerChoices(feature, 3, optionA, optionC, optionD, null);
                // Only the prompt differs from step 26: dynamic_04c here, dynamic_04a there.
                String optionE = feature.getString(R.string.feature_g45_dynamic_04c);
                FeatureG45.showPrompt(feature, optionE);
                break;
            case 4:
                // Starts the sequence that belongs to the current part code
                switch (feature.bufferCountP3b) {
                    case 3:
                        feature.startQuestion();
                        break;
                    case 4:
                        feature.playQuestionAudio();
                        break;
                    case 5:
                        feature.playIntroAudio();
                        break;
                    case 6:
                        feature.startFirstPhase();
                        break;
                    case 70:
                        feature.startIntroPhase();
                        break;
                    case 71:
                        feature.startSecondPhase();
                        break;
                    case 210:
                        feature.startSequence210();
                        break;
                    case 211:
                        feature.startSequence211();
                        break;
                    case 220:
                        feature.startSequence220();
                        break;
                    case 221:
                        feature.startSequence221();
                        break;
                    case 230:
                        feature.startSequence230();
                        break;
                    case 231:
                        feature.startSequence231();
                        break;
                    // Three part codes share one starter; for example, 241 and 242 run
                    // startSequence240 just as 240 does.
                    case 240:
                    case 241:
                    case 242:
                        feature.startSequence240();
                        break;
                    case 250:
                    case 251:
                    case 252:
                        feature.startSequence250();
                        break;
                    case 260:
                    case 261:
                    case 262:
                        feature.startSequence260();
                        break;
                    case 270:
                    case 271:
                    case 272:
                        feature.startSequence270();
                        break;
                    // Any other part code, such as 0 or 200, starts nothing, and the chain stops
                    // here.
                    default:
                        break;
                }
                break;
            case 5:
                // Clip 5 of partD2ClipFiles is also played by steps 11 and 23 between grid
                // entries.
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 6), feature.delayMillis);
                break;
            case 6:
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[1][0]));
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 7), feature.delayMillis);
                break;
            case 7:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[36]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 8), feature.delayMillis);
                break;
            case 8:
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[2][0]));
                // Only the grid-entry clips in steps 8, 12 and 27 pass bufferCountA3b to
                // initVoiceDelay; the other grid-entry steps pass 0.
                feature.initVoiceDelay(feature.bufferCountA3b);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 9), feature.delayMillis);
                break;
            case 9:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                feature.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase13g, dim selected answer 3, animation");
                // Resizes the third answer button while clip 14 plays; steps 13 and 28 do the same
                // for the fourth.
                feature.resizeAnswerButton(feature.ans03NineButton);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 10), feature.delayMillis);
                break;
            case 10:
                // mapChoiceValue turns the row 2 grid value into an index for creasonClipFiles;
                // for example, if it yields 2, creasonClipFiles[2] plays. The result must be a
                // valid index into that array.
                feature.playVoiceClip(FeatureG45.creasonClipFiles[feature.mapChoiceValue(feature.answerGrid[2][0])]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 11), feature.delayMillis);
                break;
            case 11:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 12), feature.delayMillis);
                break;
            case 12:
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[3][0]));
                feature.initVoiceDelay(feature.bufferCountA3b);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 13), feature.delayMillis);
                break;
            case 13:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                feature.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase13k, dim selected answer 4, animation");
                feature.resizeAnswerButton(feature.ans04NineButton);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 14), feature.delayMillis);
                break;
            case 14:
                feature.playVoiceClip(FeatureG45.creasonClipFiles[feature.mapChoiceValue(feature.answerGrid[3][0])]);
                feature.initVoiceDelay(0);
                // Jumps to 16. This class never posts step 15, so the part-six voice choice in
                // that step does not run in this chain.
                feature.handler.postDelayed(new FeatureG45Step4(feature, 16), feature.delayMillis);
                break;
            case 15:
                int partCode = feature.bufferCountP3b;
                // Chooses one part-six clip by part code: 261 plays partD4ClipFiles[5], 262 plays
                // [6], and any other code plays [4]. Each is skipped when its own skip flag is
                // set, and no next step is posted.
                if (partCode == 261) {
                    System.out.println("!!! dynamicQuestionPart6c_playVO");
                    if (!feature.skipPart6cVoice) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[5]);
                        feature.initVoiceDelay(0);
                    }
                } else if (partCode == 262) {
                    if (!feature.skipPart6dVoice) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[6]);
                        feature.initVoiceDelay(0);
                    }
                } else if (!feature.skipPart6bVoice) {
                    feature.playVoiceClip(FeatureG45.partD4ClipFiles[4]);
                    feature.initVoiceDelay(0);
                }
                break;
            case 16:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[37]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 17), feature.delayMillis);
                break;
            case 17:
                // bufferCountN3 indexes characterStyleCodes and is then incremented, so each pass
                // through this step plays the next style code. For example, with bufferCountN3 at
                // 2, element 2 plays and the counter becomes 3. It must stay below the array
                // length.
                int styleCode = feature.characterStyleCodes[feature.bufferCountN3];
                String characterSoundFile = FeatureG45.characterSoundFile(styleCode);
                feature.playVoiceClip(characterSoundFile);
                // The pause length comes from bufferCountB3b; no other step uses it.
                feature.initVoiceDelay(feature.bufferCountB3b);
                ++feature.bufferCountN3;
                feature.handler.postDelayed(new FeatureG45Step4(feature, 18), feature.delayMillis);
                break;
            case 18:
                System.out.println("!!! characterAnswerCase13o, out selected answer 3, animation");
                feature.showWrongAnswerOutCharacter();
                // A fixed 100 ms gap, independent of delayMillis, since this step starts no clip.
                feature.handler.postDelayed(new FeatureG45Step4(feature, 19), 100);
                break;
            case 19:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[38]);
                // The pause before step 20 ends the character answer comes from bufferCountE3.
                feature.initVoiceDelay(feature.bufferCountE3);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 20), feature.delayMillis);
                break;
            case 20:
                feature.endCharacterAnswer();
                break;
            case 21:
                // Second chain: rows 0 and 1 play back to back, then clip 5, row 2, clip 40 and
                // row 3.
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[0][0]));
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 22), feature.delayMillis);
                break;
            case 22:
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[1][0]));
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 23), feature.delayMillis);
                break;
            case 23:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 24), feature.delayMillis);
                break;
            case 24:
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[2][0]));
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 25), feature.delayMillis);
                break;
            case 25:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[40]);
                feature.initVoiceDelay(0);
                // Jumps to 27, skipping step 26, which lays out the answer choices and is not
                // posted here.
                feature.handler.postDelayed(new FeatureG45Step4(feature, 27), feature.delayMillis);
                break;
            case 26:
                feature.answerStartTime = System.currentTimeMillis();
                String ans03a = feature.getString(R.string.feature_g45_ans03a);
                String ans03c = feature.getString(R.string.feature_g45_ans03c);
                String ans03d = feature.getString(R.string.feature_g45_ans03d);
                FeatureG45.layoutAnswerChoices(feature, 3, ans03a, ans03c, ans03d, null);
                String dynamicString04a = feature.getString(R.string.feature_g45_dynamic_04a);
                FeatureG45.showPrompt(feature, dynamicString04a);
                break;
            case 27:
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[3][0]));
                feature.initVoiceDelay(feature.bufferCountA3b);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 28), feature.delayMillis);
                break;
            case 28:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                feature.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase14h, dim selected answer 4, animation");
                feature.resizeAnswerButton(feature.ans04NineButton);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 29), feature.delayMillis);
                break;
            // This catches step 29 and any value outside 0 to 28, then hands over to
            // FeatureStep at its step 0.
            default:
                // Plays the reason clip for row 3 through mapChoiceValue, like step 14, but pauses
                // for bufferCountE3 before FeatureStep takes over.
                feature.playVoiceClip(FeatureG45.creasonClipFiles[feature.mapChoiceValue(feature.answerGrid[3][0])]);
                feature.initVoiceDelay(feature.bufferCountE3);
                feature.handler.postDelayed(new FeatureStep(feature, 0), feature.delayMillis);
                break;
        }
    }
}
