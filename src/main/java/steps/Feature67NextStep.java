/*
 * Drives a timed chain of voice clips and answer-button animations on a FeatureG67 host, one step
 * per run. Each instance holds a step number; run plays that step's clip through playVoice, calls
 * applyTiming, and usually posts a new Feature67NextStep with the next number on the host's
 * handler, delayed by the host's durationMs2. The steps share the host's loopCount, durationMs2,
 * answerArray and patternGrid, so they depend on running in the order they post each other. Steps
 * 9, 16 and 20 post nothing further, step 21 starts the sequence chosen by the host's pageCode,
 * and the default step passes control to AnswerPlaybackStep.
 */
package steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

import app.feature.steps.AnswerPlaybackStep;
import app.feature.steps.FeatureG67Step;
import app.feature.steps.StyleAnswerStepTask;

/** Runs one step of the scripted voice and animation sequence and schedules the next one. */
public final class Feature67NextStep implements Runnable {

    /**
     * Selects the case in run; 29 and any other number without its own case falls through to the
     * default branch.
     */
    public final int step;

    /**
     * Feature whose handler, player, buttons and fields every step reads and writes; each
     * follow-up step is built with this same host.
     */
    public final FeatureG67 host;

    /**
     * Only stores the two values; nothing runs until the handler calls run.
     */
    public Feature67NextStep(FeatureG67 feature, int i) {
        this.step = i;
        this.host = feature;
    }

    @Override
    public final void run() {
        int currentQuestionIndex;
        int currentQuestionIndex2;
        int currentQuestionIndex3;
        int currentQuestionIndex4;
        // Most cases play one clip, then post step n+1; the exceptions are 8 to 10, 19 to 22, the
        // fixed 100 ms and fadeDelayMs waits, and the end steps.
        switch (this.step) {
            case 0:
                FeatureG67 feature = this.host;
                // Steps 0-3 and 4-7 repeat one pattern per patternGrid row. Each plays the
                // character audio with timingOffset, then partD2Files[14] with a button dimmed,
                // then the answer voice for the same cell, then a linking line.
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[2][0]));
                // Character clips from patternGrid get timingOffset here, while the fixed
                // partD2Files and creasonFiles clips below use applyTiming(0, 0).
                feature.applyTiming(feature.timingOffset, 0);
                // The delay is the durationMs2 value at posting time; none of the voice steps
                // refresh it, so it stays at whatever steps 20 or 21 last stored from
                // mainPlayer.getDuration().
                feature.handler.postDelayed(new Feature67NextStep(feature, 1), feature.durationMs2);
                return;
            case 1:
                FeatureG67 feature2 = this.host;
                feature2.playVoice(FeatureG67.partD2Files[14]);
                feature2.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase11i, dim selected answer 3, animation");
                // Step 1 dims answerButton while clip 14 plays; step 5 and step 25 use the same
                // clip with other buttons, so clip 14 always comes with a button dim.
                feature2.applyButtonStyle(feature2.answerButton);
                feature2.handler.postDelayed(new Feature67NextStep(feature2, 2), feature2.durationMs2);
                return;
            case 2:
                FeatureG67 feature3 = this.host;
                // lookupChoiceIndex turns the row 2 grid cell into an index into creasonFiles; an
                // index outside that array throws ArrayIndexOutOfBoundsException before anything
                // plays.
                feature3.playVoice(FeatureG67.creasonFiles[feature3.lookupChoiceIndex(feature3.patternGrid[2][0])]);
                feature3.applyTiming(0, 0);
                feature3.handler.postDelayed(new Feature67NextStep(feature3, 3), feature3.durationMs2);
                return;
            case 3:
                FeatureG67 feature4 = this.host;
                // Closes the row 2 pattern with partD2Files[5] and moves straight on to row 3 at
                // step 4.
                feature4.playVoice(FeatureG67.partD2Files[5]);
                feature4.applyTiming(0, 0);
                feature4.handler.postDelayed(new Feature67NextStep(feature4, 4), feature4.durationMs2);
                return;
            case 4:
                FeatureG67 feature5 = this.host;
                feature5.playVoice(FeatureG67.getCharacterAudioFile(feature5.patternGrid[3][0]));
                feature5.applyTiming(feature5.timingOffset, 0);
                feature5.handler.postDelayed(new Feature67NextStep(feature5, 5), feature5.durationMs2);
                return;
            case 5:
                FeatureG67 feature6 = this.host;
                feature6.playVoice(FeatureG67.partD2Files[14]);
                feature6.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase11m, dim selected answer 4, animation");
                feature6.applyButtonStyle(feature6.nineButtonOption4);
                feature6.handler.postDelayed(new Feature67NextStep(feature6, 6), feature6.durationMs2);
                return;
            case 6:
                FeatureG67 feature7 = this.host;
                feature7.playVoice(FeatureG67.creasonFiles[feature7.lookupChoiceIndex(feature7.patternGrid[3][0])]);
                feature7.applyTiming(0, 0);
                feature7.handler.postDelayed(new Feature67NextStep(feature7, 7), feature7.durationMs2);
                return;
            case 7:
                FeatureG67 feature8 = this.host;
                feature8.playVoice(FeatureG67.partD2Files[31]);
                feature8.applyTiming(0, 0);
                feature8.handler.postDelayed(new Feature67NextStep(feature8, 8), feature8.durationMs2);
                return;
            case 8:
                FeatureG67 feature9 = this.host;
                // Steps 8, 11 and 14 each read answerArray at loopCount and then increment it.
                // Example: with loopCount 0 on entry, they read indices 0, 1 and 2 and leave
                // loopCount at 3, so answerArray needs at least loopCount + 3 entries.
                feature9.playVoice(FeatureG67.getCharacterAudioFile(feature9.answerArray[feature9.loopCount]));
                feature9.applyTiming(feature9.limitB, 0);
                feature9.loopCount++;
                // Posts step 10, not 9; no case in this class posts step 9, so it runs only when
                // scheduled from elsewhere.
                feature9.handler.postDelayed(new Feature67NextStep(feature9, 10), feature9.durationMs2);
                return;
            case 9:
                // startTime2 is stamped before the three answers appear, and this step posts
                // nothing, so the chain stops here.
                this.host.startTime2 = System.currentTimeMillis();
                // Passes a count of 3 with three strings; the last three slots are filled with
                // null.
                FeatureG67.layoutAnswerButtons(this.host, 3, this.host.getString(R.string.feature_g45_ans03a), this.host.getString(R.string.feature_g45_ans03c), this.host.getString(R.string.feature_g45_ans03d), null, null, null);
                FeatureG67.showQuestionText(this.host, this.host.getString(R.string.feature_g45_dynamic_04c));
                return;
            case 10:
                FeatureG67 feature10 = this.host;
                currentQuestionIndex3 = FeatureG67.currentQuestionIndex;
                feature10.getClass();
                System.out.println("!!! characterAnswerCase11q, out selected answer 1, animation");
                // Steps 10, 12 and 15 run right after a character clip and animate answers 1, 2
                // and 3 out in turn.
                this.host.buttonAns1Out_Character();
                // Waits a fixed 100 ms instead of durationMs2, so the next clip starts almost at
                // once after the slide-out begins.
                this.host.handler.postDelayed(new Feature67NextStep(this.host, 11), 100);
                return;
            case 11:
                FeatureG67 feature11 = this.host;
                feature11.playVoice(FeatureG67.getCharacterAudioFile(feature11.answerArray[feature11.loopCount]));
                feature11.applyTiming(feature11.limitB, 0);
                feature11.loopCount++;
                feature11.handler.postDelayed(new Feature67NextStep(feature11, 12), feature11.durationMs2);
                return;
            case 12:
                FeatureG67 feature12 = this.host;
                currentQuestionIndex2 = FeatureG67.currentQuestionIndex;
                feature12.getClass();
                System.out.println("!!! characterAnswerCase11s, out selected answer 2, animation");
                this.host.buttonAns2Out_Character();
                this.host.handler.postDelayed(new Feature67NextStep(this.host, 13), 100);
                return;
            case 13:
                FeatureG67 feature13 = this.host;
                // Plays the linking clip between the second and third answer clips, using the
                // durationMs2 delay again.
                feature13.playVoice(FeatureG67.partD2Files[5]);
                feature13.applyTiming(0, 0);
                feature13.handler.postDelayed(new Feature67NextStep(feature13, 14), feature13.durationMs2);
                return;
            case 14:
                FeatureG67 feature14 = this.host;
                feature14.playVoice(FeatureG67.getCharacterAudioFile(feature14.answerArray[feature14.loopCount]));
                feature14.applyTiming(feature14.limitB, 0);
                feature14.loopCount++;
                feature14.handler.postDelayed(new Feature67NextStep(feature14, 15), feature14.durationMs2);
                return;
            case 15:
                FeatureG67 feature15 = this.host;
                currentQuestionIndex = FeatureG67.currentQuestionIndex;
                feature15.getClass();
                System.out.println("!!! characterAnswerCase11v, out selected answer 3, animation");
                this.host.slideAns3OutCharacter();
                // This last slide-out waits fadeDelayMs rather than 100 ms before step 16 runs.
                this.host.handler.postDelayed(new Feature67NextStep(this.host, 16), this.host.fadeDelayMs);
                return;
            case 16:
                FeatureG67 feature16 = this.host;
                currentQuestionIndex4 = FeatureG67.currentQuestionIndex;
                // Step 16 hands the end of the answer sequence to onCharacterAnswerEnd and posts
                // nothing.
                feature16.onCharacterAnswerEnd();
                return;
            case 17:
                FeatureG67 feature17 = this.host;
                // Step 17 opens a second chain at row 0; unlike the other patternGrid clips, this
                // one uses applyTiming(0, 0) with no timingOffset.
                feature17.playVoice(FeatureG67.getCharacterAudioFile(feature17.patternGrid[0][0]));
                feature17.applyTiming(0, 0);
                feature17.handler.postDelayed(new Feature67NextStep(feature17, 18), feature17.durationMs2);
                return;
            case 18:
                FeatureG67 feature18 = this.host;
                feature18.playVoice(FeatureG67.partD2Files[33]);
                feature18.applyTiming(0, 0);
                feature18.handler.postDelayed(new Feature67NextStep(feature18, 19), feature18.durationMs2);
                return;
            case 19:
                FeatureG67 feature19 = this.host;
                feature19.playVoice(FeatureG67.getCharacterAudioFile(feature19.patternGrid[1][0]));
                feature19.applyTiming(feature19.timingOffset, 0);
                // Jumps to step 22, which carries on with the row 1 dim, the row 1 answer, and
                // then rows 2 and 3 through step 28.
                feature19.handler.postDelayed(new Feature67NextStep(feature19, 22), feature19.durationMs2);
                return;
            case 20:
                FeatureG67 feature20 = this.host;
                // Picks an intro clip by pageCode: 261 plays partD2Files[5], 262 plays [6], and
                // any other page plays [4], each only while its own introPlayed flag is false.
                // Example: pageCode 262 with introPlayed262 true does nothing. No flag is set
                // here.
                int i = feature20.pageCode;
                if (i == 261) {
                    if (!feature20.introPlayed261) {
                        feature20.playVoice(FeatureG67.partD2Files[5]);
                        // The duration is read right after playVoice, so later steps wait as long
                        // as the clip now held by mainPlayer. This step schedules nothing.
                        feature20.durationMs2 = feature20.mainPlayer.getDuration();
                        return;
                    }
                    return;
                } else if (i == 262) {
                    if (!feature20.introPlayed262) {
                        feature20.playVoice(FeatureG67.partD2Files[6]);
                        feature20.durationMs2 = feature20.mainPlayer.getDuration();
                        return;
                    }
                    return;
                } else if (!feature20.introPlayed) {
                    feature20.playVoice(FeatureG67.partD2Files[4]);
                    feature20.durationMs2 = feature20.mainPlayer.getDuration();
                    return;
                } else {
                    return;
                }
            case 21:
                Feature67NextStep feature67NextStep = this;
                // Starts the sequence that belongs to the current page
                switch (feature67NextStep.host.pageCode) {
                    // Pages 3, 4 and 5 each set answerState, zero a counter, play an opening clip,
                    // store its duration, and after 200 ms hand over to another step class.
                    case 3:
                        FeatureG67 feature21 = feature67NextStep.host;
                        feature21.answerState = 33;
                        feature21.sectionThreeCorrect = 0;
                        feature21.playVoice(FeatureG67.partD2Files[0]);
                        feature67NextStep.host.durationMs2 = feature67NextStep.host.mainPlayer.getDuration();
                        // Control moves to StyleAnswerStepTask at its step 19; no further
                        // Feature67NextStep is posted for page 3.
                        feature67NextStep.host.handler.postDelayed(new StyleAnswerStepTask(feature67NextStep.host, 19), 200);
                        return;
                    case 4:
                        FeatureG67 feature22 = feature67NextStep.host;
                        feature22.answerState = 34;
                        // Page 4 plays partD2Files[0] only when answerKeys[0] is exactly 1.
                        // Example: answerKeys[0] of 0 or 2 gives partD2Files[1].
                        feature22.slotB = 0;
                        // Any value of answerKeys[0] other than 1 selects partD2Files[1].
                        feature22.playVoice(feature22.answerKeys[0] == 1 ? FeatureG67.partD2Files[0] : FeatureG67.partD2Files[1]);
                        feature67NextStep.host.durationMs2 = feature67NextStep.host.mainPlayer.getDuration();
                        // Page 4 continues at FeatureG67Step 0, while page 5 below enters the same
                        // class at step 11.
                        feature67NextStep.host.handler.postDelayed(new FeatureG67Step(feature67NextStep.host, 0), 200);
                        return;
                    case 5:
                        FeatureG67 feature23 = feature67NextStep.host;
                        feature23.answerState = 35;
                        feature23.sectionFiveCorrect = 0;
                        feature23.playVoice(FeatureG67.partD2Files[0]);
                        feature67NextStep.host.durationMs2 = feature67NextStep.host.mainPlayer.getDuration();
                        feature67NextStep.host.handler.postDelayed(new FeatureG67Step(feature67NextStep.host, 11), 200);
                        return;
                    // From page 6 on, each page calls one host method directly and posts nothing
                    // itself, so any further timing lives in those methods.
                    case 6:
                        feature67NextStep.host.startIntro();
                        return;
                    case 70:
                        feature67NextStep.host.playIntro();
                        return;
                    case 71:
                        feature67NextStep.host.finishStage();
                        return;
                    case 72:
                        feature67NextStep.host.shuffleComposers();
                        return;
                    case 80:
                        feature67NextStep.host.startQuestionType8();
                        return;
                    case 81:
                        // Pages 81 and 82 above branch on answerLog[0] being exactly 1. Each group
                        // of three page codes starting here shares one method, so 240, 241 and 242
                        // all behave the same.
                        if (feature67NextStep.host.answerLog[0] == 1) {
                            feature67NextStep.host.playTextureStep2();
                            return;
                        } else {
                            feature67NextStep.host.playTextureStep2Again();
                            return;
                        }
                    case 82:
                        if (feature67NextStep.host.answerLog[0] == 1) {
                            feature67NextStep.host.playTextureStep3();
                            return;
                        } else {
                            feature67NextStep.host.playTextureStep3Again();
                            return;
                        }
                    case 83:
                        feature67NextStep.host.startPlayback();
                        return;
                    case 84:
                        feature67NextStep.host.startDelayedPlayback();
                        return;
                    case 91:
                        feature67NextStep.host.beginPartOne();
                        return;
                    case 92:
                        feature67NextStep.host.beginPartTwo();
                        return;
                    case 93:
                        feature67NextStep.host.beginPartThree();
                        return;
                    case 94:
                        feature67NextStep.host.beginPartFour();
                        return;
                    case 95:
                        feature67NextStep.host.beginPartFive();
                        return;
                    case 96:
                        feature67NextStep.host.beginPartSix();
                        return;
                    case 97:
                        feature67NextStep.host.beginPartSeven();
                        return;
                    case 210:
                        feature67NextStep.host.playIntroGroupOne();
                        return;
                    case 211:
                        feature67NextStep.host.playFollowUpGroupOne();
                        return;
                    case 220:
                        feature67NextStep.host.playIntroGroupTwo();
                        return;
                    case 221:
                        feature67NextStep.host.playFollowUpGroupTwo();
                        return;
                    case 230:
                        feature67NextStep.host.beginSectionOne();
                        return;
                    case 231:
                        feature67NextStep.host.beginIntroTwo();
                        return;
                    case 240:
                    case 241:
                    case 242:
                        feature67NextStep.host.playStepGroupOne();
                        return;
                    case 250:
                    case 251:
                    case 252:
                        feature67NextStep.host.playStepGroupTwo();
                        return;
                    case 260:
                    case 261:
                    case 262:
                        feature67NextStep.host.playStepGroupThree();
                        return;
                    case 270:
                    case 271:
                    case 272:
                        feature67NextStep.host.playStepGroupFour();
                        return;
                    // A pageCode with no case, such as 0 or 7, leaves step 21 with no effect.
                    default:
                        return;
                }
            case 22:
                FeatureG67 feature24 = this.host;
                feature24.playVoice(FeatureG67.partD2Files[14]);
                feature24.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase12e, dim selected answer 2, animation");
                // Step 22 dims answerImageTwo, the row 1 counterpart of the answerButton and
                // nineButtonOption4 dims.
                feature24.applyButtonStyle(feature24.answerImageTwo);
                feature24.handler.postDelayed(new Feature67NextStep(feature24, 23), feature24.durationMs2);
                return;
            case 23:
                FeatureG67 feature25 = this.host;
                feature25.playVoice(FeatureG67.creasonFiles[feature25.lookupChoiceIndex(feature25.patternGrid[1][0])]);
                feature25.applyTiming(0, 0);
                // Like step 2, this indexes creasonFiles through lookupChoiceIndex, here for the
                // row 1 cell.
                feature25.handler.postDelayed(new Feature67NextStep(feature25, 24), feature25.durationMs2);
                return;
            case 24:
                FeatureG67 feature26 = this.host;
                feature26.playVoice(FeatureG67.getCharacterAudioFile(feature26.patternGrid[2][0]));
                feature26.applyTiming(feature26.timingOffset, 0);
                feature26.handler.postDelayed(new Feature67NextStep(feature26, 25), feature26.durationMs2);
                return;
            case 25:
                FeatureG67 feature27 = this.host;
                feature27.playVoice(FeatureG67.partD2Files[14]);
                feature27.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase12h, dim selected answer 3, animation");
                feature27.applyButtonStyle(feature27.answerButton);
                feature27.handler.postDelayed(new Feature67NextStep(feature27, 26), feature27.durationMs2);
                return;
            case 26:
                FeatureG67 feature28 = this.host;
                feature28.playVoice(FeatureG67.creasonFiles[feature28.lookupChoiceIndex(feature28.patternGrid[2][0])]);
                feature28.applyTiming(0, 0);
                feature28.handler.postDelayed(new Feature67NextStep(feature28, 27), feature28.durationMs2);
                return;
            case 27:
                FeatureG67 feature29 = this.host;
                feature29.playVoice(FeatureG67.partD2Files[5]);
                feature29.applyTiming(0, 0);
                feature29.handler.postDelayed(new Feature67NextStep(feature29, 28), feature29.durationMs2);
                return;
            case 28:
                FeatureG67 feature30 = this.host;
                feature30.playVoice(FeatureG67.getCharacterAudioFile(feature30.patternGrid[3][0]));
                feature30.applyTiming(feature30.timingOffset, 0);
                // Posts step 29, which has no case of its own and so runs the default branch.
                feature30.handler.postDelayed(new Feature67NextStep(feature30, 29), feature30.durationMs2);
                return;
            // Reached as step 29 from step 28, or for any step number without a case; it dims
            // nineButtonOption4 for the final row.
            default:
                FeatureG67 feature31 = this.host;
                feature31.playVoice(FeatureG67.partD2Files[14]);
                feature31.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase12l, dim selected answer 4, animation");
                feature31.applyButtonStyle(feature31.nineButtonOption4);
                // Ends this class's chain by passing control to AnswerPlaybackStep at step 0 after
                // the usual durationMs2 delay.
                feature31.handler.postDelayed(new AnswerPlaybackStep(feature31, 0), feature31.durationMs2);
                return;
        }
    }
}
