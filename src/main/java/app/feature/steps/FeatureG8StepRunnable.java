/*
 * Drives a numbered, timer-chained sequence of audio prompts, answer-screen changes and scoring
 * for a FeatureG8 screen, one step per run() call. Each case plays a clip or changes views on the
 * shared FeatureG8 instance. Most cases then post a new runnable of this class or a sibling step
 * class on feature.handler, delayed by feature.audioDuration (plus feature.delayMs in the later
 * steps). That delay is read after playQuestionAudio and prepareWaitTime have run. All state lives
 * on the feature object: answer slots, style results, playStage, timing fields and the grade and
 * error values in ExamConstants, which earlier steps write and later steps read. Cases that post
 * nothing end their chain there.
 */
package app.feature.steps;

import android.util.TypedValue;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import app.settings.ExamConstants;

/**
 * Runs one numbered step of the FeatureG8 audio and answer sequence.
 */
public final class FeatureG8StepRunnable implements Runnable {
    /**
     * Selects which case run() executes. The chain moves forward by building a new runnable with
     * another index rather than changing this one, since the field is final.
     */
    public final int stepIndex;
    /**
     * Shared screen object that every step reads and writes. Each runnable posted from here gets
     * this same instance, so values set in one step (playStage, delayMs, audioDuration) are what
     * the next steps see.
     */
    public final FeatureG8 feature;

    /**
     * Only stores the target and the index; nothing happens until the handler calls run().
     */
    public FeatureG8StepRunnable(FeatureG8 feature, int stepIndex) {
        this.stepIndex = stepIndex;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Copies both fields to locals once. The arrow-form switch below does not fall through, so
        // exactly one case, or the default, runs per call.
        int stepIndex = this.stepIndex;
        FeatureG8 feature = this.feature;
        switch (stepIndex) {
            // Opening chain: steps 0, 1, 2, 3, 5 and 6 each play one clip and post the next,
            // ending at step 7. With prepareWaitTime(0,0) the next step waits only audioDuration,
            // read right after the clip is started.
            case 0 -> {
                String asoundFileName = FeatureG8.partD2AudioFiles[5];
                feature.playQuestionAudio(asoundFileName);
                feature.prepareWaitTime(0,0);
                // postDelayed runs the new step on the handler's thread after the given number of
                // milliseconds; a value of 0 runs it as soon as the queue reaches it.
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 1), feature.audioDuration);
            }
            case 1 -> {
                // The clip comes from the character in row 2, column 0 of characterOrder2; step 3
                // picks row 3 the same way.
                String asoundFileName = FeatureG8.getCharacterAudio(feature.characterOrder2[2][0]);
                feature.playQuestionAudio(asoundFileName);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 2), feature.audioDuration);
            }
            case 2 -> {
                String asoundFileName = FeatureG8.partD2AudioFiles[40];
                feature.playQuestionAudio(asoundFileName);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 3), feature.audioDuration);
            }
            case 3 -> {
                String asoundFileName = FeatureG8.getCharacterAudio(feature.characterOrder2[3][0]);
                feature.playQuestionAudio(asoundFileName);
                // Only this step passes characterWaitOffset as the wait offset. It posts step 5,
                // skipping step 4, which no case in this class posts.
                feature.prepareWaitTime(feature.characterWaitOffset,0);
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 5), feature.audioDuration);
            }
            case 4 -> {
                // Does nothing once isStopped is set. answerStates[1] of 1, 2 or 3 picks
                // partD6AudioFiles[0], [1] or [2]; any other value plays no new clip, yet
                // audioDuration is still refreshed from mainPlayer. The step posts nothing and
                // only leaves audioDuration and delayMs = 200 behind for whatever reads them next.
                if (!feature.isStopped) {
                    String asoundFileName;
                    if (feature.answerStates[1] == 1) {
                        asoundFileName = FeatureG8.partD6AudioFiles[0];
                        feature.playQuestionAudio(asoundFileName);
                    } else if (feature.answerStates[1] == 2) {
                        asoundFileName = FeatureG8.partD6AudioFiles[1];
                        feature.playQuestionAudio(asoundFileName);
                    } else if (feature.answerStates[1] == 3) {
                        asoundFileName = FeatureG8.partD6AudioFiles[2];
                        feature.playQuestionAudio(asoundFileName);
                    }
                    feature.audioDuration = feature.mainPlayer.getDuration();
                    feature.delayMs = 200;
                }
            }
            // Besides its clip, this step applies scaleButton to ans4Button before posting step 6.
            case 5 -> {
                String asoundFileName = FeatureG8.partD2AudioFiles[14];
                feature.playQuestionAudio(asoundFileName);
                feature.prepareWaitTime(0,0);
                System.out.println("!!! characterAnswerCase14h, dim selected answer 4, animation");
                feature.scaleButton(feature.ans4Button);

                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 6), feature.audioDuration);
            }
            case 6 -> {
                // The clip index comes from lookupValue on the same character step 3 announced
                // (characterOrder2[3][0]), so both clips refer to one character. The wait adds
                // characterAnswerWaitOffset.
                String asoundFileName = FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[3][0])];
                feature.playQuestionAudio(asoundFileName);
                feature.prepareWaitTime(feature.characterAnswerWaitOffset,0);
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 7), feature.audioDuration);
            }
            case 7 -> {
                int phasePointer = FeatureG8.clipIndexB;
                // Last step of the opening chain: hands control to onCharacterAnswerEnd and posts
                // nothing.
                feature.onCharacterAnswerEnd();
            }
            case 8 -> {
                // Animates all four answer buttons back to zero translation, then hides the answer
                // and character panels before evaluateAnswers runs. Nothing is posted from this
                // step.
                feature.ans1Button.animate().translationX(0).translationY(0);
                feature.ans2Button.animate().translationX(0).translationY(0);
                feature.ans3Button.animate().translationX(0).translationY(0);
                feature.ans4Button.animate().translationX(0).translationY(0);

                feature.answerPanel.setVisibility(View.GONE);
                feature.characterPanel.setVisibility(View.GONE);
                feature.evaluateAnswers();
            }
            // Grade 7 and above must also match the combined answer code, grade 6 skips that test,
            // and any grade below 6 does nothing here. The finish runner is posted after
            // finishDelay only when errorMessage is not "1" and the checks all hold. Those checks
            // are that the chosen slot equals correctAnswerIndex, currentPlayer is 3, and the
            // third sorted style row is flagged 1. Otherwise queueAnswerCheck runs at once.
            case 9 -> {
                if(ExamConstants.gradeLevel >= 7){
                    // Combined code is baseValues[0] plus 100 times the first attempt slot. With
                    // baseValues[0] = 7 and attemptSlots[0] = 3 it is 307, and it must equal
                    // expectedAnswerCode. Steps 12, 13, 16, 18, 19, 21 and 23 build the same
                    // value.
                    int fullScore = feature.baseValues[0] + feature.attemptSlots[0] * 100;
                    // The two finish posts differ only in the second argument given to
                    // FeatureG8LaunchRunner: 0 in this branch, 1 in the grade 6 branch. This
                    // runnable itself is passed in both.
                    if(!ExamConstants.errorMessage.equals("1") && ( ExamConstants.errorMessage.equals("1") || ( feature.correctAnswerIndex == feature.attemptSlots[0] && feature.currentPlayer==3 && fullScore == feature.expectedAnswerCode && feature.sortedStyleResults[2][1] == 1) )) {
                        // correct score
                        feature.handler.postDelayed(new FeatureG8LaunchRunner(this,0), feature.finishDelay);
                    } else {
                        FeatureG8.queueAnswerCheck(feature);
                    }
                } else if(ExamConstants.gradeLevel == 6){
                    if(!ExamConstants.errorMessage.equals("1") && ( ExamConstants.errorMessage.equals("1") || ( feature.correctAnswerIndex == feature.attemptSlots[0] && feature.currentPlayer ==3 && feature.sortedStyleResults[2][1] == 1) )) {
                        // correct score
                        feature.handler.postDelayed(new FeatureG8LaunchRunner(this, 1), feature.finishDelay);
                    } else {
                        FeatureG8.queueAnswerCheck(feature);
                    }
                }
            }
            case 10 -> {
                // Second chain starts here: 10, 11, 12, then for grade 7 and above 13 and either
                // 14, 16, 17 on a matching code or 18 through 22 on a mismatch. This first clip
                // waits with styleQuestionWaitOffset added.
                String asoundFileName = FeatureG8.partD3AudioFiles[4];
                feature.playQuestionAudio(asoundFileName);
                feature.prepareWaitTime(feature.styleQuestionWaitOffset,0);
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 11), feature.audioDuration);
            }
            case 11 -> {
                // The wrong-answer animation depends on the grade. Grade 6 plays variant 6. Grade
                // 7 and above first moves actionButtonB from answerTrack into answerPanel, hides
                // altChoiceButton2 and plays variant 7. The getParent check matters because
                // Android's addView throws if the view still has a parent; step 18 moves the
                // button back.
                if(feature.correctAnswerIndex != feature.attemptSlots[0] && ExamConstants.gradeLevel == 6) {
                    System.out.println("!!! G6, styleAnswer3, wrong answer animation");
                    feature.playWrongAnswerAnimation(6);
                }
                if(feature.correctAnswerIndex != feature.attemptSlots[0] && ExamConstants.gradeLevel>=7
                        ) {

                    System.out.println("!!! >=G7, styleAnswer3, wrong answer animation");
                    if(feature.actionButtonB.getParent() == feature.answerTrack){
                        feature.answerTrack.removeView(feature.actionButtonB);
                        feature.answerPanel.addView(feature.actionButtonB);
                    }
                    feature.altChoiceButton2.setVisibility(View.INVISIBLE);
                    feature.playWrongAnswerAnimation(7);
                }

                // attemptSlots[0] values 1 to 4 map to partD3AudioFiles[5] to [8]. Any other value
                // plays no new clip, but the wait and the post to step 12 still happen. Step 28
                // repeats this mapping.
                String asoundFileName;
                if(feature.attemptSlots[0] ==1) {
                    asoundFileName = FeatureG8.partD3AudioFiles[5];
                    feature.playQuestionAudio(asoundFileName);
                } else if(feature.attemptSlots[0] ==2) {
                    asoundFileName = FeatureG8.partD3AudioFiles[6];
                    feature.playQuestionAudio(asoundFileName);
                } else if(feature.attemptSlots[0] ==3) {
                    asoundFileName = FeatureG8.partD3AudioFiles[7];
                    feature.playQuestionAudio(asoundFileName);
                } else if(feature.attemptSlots[0] ==4) {
                    asoundFileName = FeatureG8.partD3AudioFiles[8];
                    feature.playQuestionAudio(asoundFileName);
                }
                feature.prepareWaitTime(0,0);

                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 12), feature.audioDuration);
            }
            case 12 -> {
                // Grades below 7 skip the result clips entirely and go straight to
                // queueScoreAnnounce.
                if(ExamConstants.gradeLevel>=7) {

                    String asoundFileName = FeatureG8.partD3AudioFiles[45];
                    feature.playQuestionAudio(asoundFileName);
                    feature.prepareWaitTime(feature.styleResultWaitOffset,200);

                    // When errorMessage is not "1" and the combined code matches, audioDuration is
                    // zeroed after prepareWaitTime. Step 13 then follows after only delayMs
                    // instead of waiting out clip 45. A mismatch, or an error flag of "1", keeps
                    // the full clip time.
                    if(!ExamConstants.errorMessage.equals("1")) {
                        if (feature.baseValues[0] + feature.attemptSlots[0] * 100 == feature.expectedAnswerCode) {
                             feature.audioDuration = 0;
                        }
                    }

                    System.out.println("!!! styleAnswerC1, tempWaveTime: "+feature.audioDuration);

                    feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 13), feature.audioDuration+feature.delayMs);
                } else {
                    FeatureG8.queueScoreAnnounce(feature);
                }
            }
            case 13 -> {
                String asoundFileName;
                // Branches on the combined code again. A match plays clip 46 and continues at step
                // 14; a mismatch plays clip 48 and continues at step 18. Both use
                // prepareWaitTime(-200,200) and wait audioDuration plus delayMs.
                if(feature.baseValues[0] + feature.attemptSlots[0] * 100 == feature.expectedAnswerCode) {
                    asoundFileName = FeatureG8.partD3AudioFiles[46];
                    feature.playQuestionAudio(asoundFileName);
                    feature.prepareWaitTime(-200,200);

                    feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 14), feature.audioDuration+feature.delayMs);
                } else {
                    asoundFileName = FeatureG8.partD3AudioFiles[48];
                    feature.playQuestionAudio(asoundFileName);
                    feature.prepareWaitTime(-200,200);

                    feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 18), feature.audioDuration+feature.delayMs);
                }
            }
            case 14 -> {
                String asoundFileName = FeatureG8.partD3AudioFiles[47];
                feature.playQuestionAudio(asoundFileName);
                // Third clip of the match path; it posts step 16, skipping 15.
                feature.prepareWaitTime(-200,200);

                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 16), feature.audioDuration+feature.delayMs);
            }
            case 15 -> {
                // Sets up a three-option answer screen. It stamps answerStartTime, then fixes the
                // three button texts at 54 px times ScaledActivity.scale (81 px at scale 1.5). It
                // lays out three sized labels with null for the fourth and shows the texture
                // prompt. Nothing is posted.
                feature.answerStartTime = System.currentTimeMillis();
                feature.answerButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*ScaledActivity.scale);
                feature.answerButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*ScaledActivity.scale);
                feature.answerButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX,54*ScaledActivity.scale);
                FeatureG8.layoutAnswerButtons(feature, 3,
                        ScaledActivity.createSizedSpannable((feature.getString(R.string.feature_g67_ans01a)),48,36),
                        ScaledActivity.createSizedSpannable((feature.getString(R.string.feature_g67_ans01b)),48,36),
                        ScaledActivity.createSizedSpannable((feature.getString(R.string.feature_g67_ans01c)),48,36),
                        null);

                FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_texture_02b));
            }
            case 16 -> {
                // Composer clip: the name parts and the combined code go to AudioPlayer.play
                // together with the feature. For base 7 and slot 3 the code passed is 307. Step 19
                // does the same on the mismatch path.
                String audioName="composer";
                int sequenceNo=feature.baseValues[0] + feature.attemptSlots[0] * 100;
                String extraName = ".mp3";
                AudioPlayer.play(audioName,sequenceNo,extraName, feature);

                feature.prepareWaitTime(-200,200);

                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 17), feature.audioDuration+feature.delayMs);
            }
            case 17 -> {
                // End of the match path: the score announcement is queued and nothing further is
                // posted from this class.
                FeatureG8.queueScoreAnnounce(feature);
            }
            case 18 -> {
                String asoundFileName = FeatureG8.partD3AudioFiles[49];
                feature.playQuestionAudio(asoundFileName);
                feature.prepareWaitTime(-200,200);

                // On a mismatch, rebuilds the wrong-answer layout. If the chosen slot is also
                // wrong, altChoiceButton1 moves from extraLayer into answerPanel and actionButtonA
                // is hidden. actionButtonB moves from answerPanel back to answerTrack, the reverse
                // of step 11. altChoiceButton1 is hidden if it is still in extraLayer, and
                // altChoiceButton2 is shown before animation variant 7 plays.
                if(feature.baseValues[0] + feature.attemptSlots[0] * 100 != feature.expectedAnswerCode) {

                    if(feature.correctAnswerIndex != feature.attemptSlots[0]) {

                        feature.extraLayer.removeView(feature.altChoiceButton1);
                        feature.answerPanel.addView(feature.altChoiceButton1);
                        feature.actionButtonA.setVisibility(View.INVISIBLE);
                    }
                    if(feature.actionButtonB.getParent() == feature.answerPanel){
                        feature.answerPanel.removeView(feature.actionButtonB);
                        feature.answerTrack.addView(feature.actionButtonB);
                    }
                    if(feature.altChoiceButton1.getParent() == feature.extraLayer){
                        feature.altChoiceButton1.setVisibility(View.INVISIBLE);
                    }
                    feature.altChoiceButton2.setVisibility(View.VISIBLE);
                    feature.playWrongAnswerAnimation(7);
                }

                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 19), feature.audioDuration+feature.delayMs);
            }
            case 19 -> {
                String audioName="composer";
                int sequenceNo=feature.baseValues[0] + feature.attemptSlots[0] * 100;
                String extraName = ".mp3";
                AudioPlayer.play(audioName,sequenceNo,extraName, feature);

                feature.prepareWaitTime(-200,200);

                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 20), feature.audioDuration+feature.delayMs);
            }
            case 20 -> {
                // Clip 50 sits between the composer clip of step 19 and the reason clip of step
                // 21.
                String asoundFileName = FeatureG8.partD3AudioFiles[50];
                feature.playQuestionAudio(asoundFileName);
                feature.prepareWaitTime(-200,200);
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 21), feature.audioDuration+feature.delayMs);
            }
            case 21 -> {
                // Reason clip: the name is built as "comreason" followed by the combined code, for
                // example "comreason307". It is passed to SequenceUtil.sendToFeature with
                // baseValues[1] as a separate argument and ".mp3".
                String audioName="comreason";
                int sequenceNo=feature.baseValues[0] + feature.attemptSlots[0] * 100;
                int extraName = feature.baseValues[1];

                SequenceUtil.sendToFeature(new StringBuilder(audioName).append(sequenceNo), extraName, ".mp3", feature);
                feature.prepareWaitTime(-200,200);
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 22), feature.audioDuration+feature.delayMs);
            }
            case 22 -> {
                // End of the mismatch path: the score announcement is queued and nothing further
                // is posted from this class.
                FeatureG8.queueScoreAnnounce(feature);
            }
            case 23 -> {
                // Runs for anything short of full marks: wrong slot, mismatched code,
                // currentPlayer other than 3, or the third sorted row not flagged 1. This is the
                // exact opposite of the inner test in step 9. It restores the sort panels, stops
                // the wrong-answer animation, clears isPlaying, hides answerText2 and lays the
                // answers out again for currentPlayer styles, all before scoring.
                if(feature.correctAnswerIndex != feature.attemptSlots[0] || feature.attemptSlots[0] * 100 + feature.baseValues[0] != feature.expectedAnswerCode
                        || feature.currentPlayer != 3 || feature.sortedStyleResults[2][1] != 1) {

                    // set up back original
                    feature.restoreSortPanels();
                    feature.resetWrongAnswerAnimation();
                    feature.isPlaying=false;
                    feature.answerText2.setVisibility(View.GONE);
                    System.out.println("!!! sortStyleCount: "+feature.currentPlayer);
                    feature.resetAnswerLayout(feature.currentPlayer,7);
                }

                // wrongStyleWaitOffset is used only in the two branches below where no style is
                // correct, lengthening their wait.
                int answerCode3 = feature.wrongStyleWaitOffset;
                String asoundFileName;

                // currentPlayer gives how many styles were chosen, 1 to 3. The score is 10 per
                // correct style, taken from the highest styleResults row whose flag is 1, checked
                // from the top row down. Any other currentPlayer value posts nothing, so the
                // sequence stops.
                // styleAnswer8a adds it to the part's points (all of it with the period and
                // composer right) and leaves the style answers laid out for the review.
                if(feature.currentPlayer == 1) {

                    // Each branch awards its points through styleAnswer8a and plays one verdict
                    // clip. It then hands off to a step fixed per outcome: step 27 of this class,
                    // or a step of FeatureG8Step6, FeatureStepTask, FeatureG8StepRunner or
                    // TextureAnswerStep.
                    if (feature.sortedStyleResults[0][1] == 1) {
                        feature.styleAnswer8a(10);
                        // 1 style, 1 correct
                        System.out.println("!!! selected 1 style, 1 correct");
                        asoundFileName = FeatureG8.partD3AudioFiles[10];
                        feature.playQuestionAudio(asoundFileName);
                        feature.prepareWaitTime(0,0);
                        feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 27), feature.audioDuration);

                    } else {
                        feature.styleAnswer8a(0);
                        // 1 style, 0 correct
                        System.out.println("!!! selected 1 style, 0 correct");
                        asoundFileName = FeatureG8.partD3AudioFiles[16];
                        feature.playQuestionAudio(asoundFileName);
                        feature.prepareWaitTime(0,0);

                        feature.handler.postDelayed(new FeatureG8Step6(feature, 9), feature.audioDuration);
                    }

                } else if (feature.currentPlayer == 2) {
                    if(feature.sortedStyleResults[1][1] == 1) {
                        feature.styleAnswer8a(20);

                        // 2 style, 2 correct
                        System.out.println("!!! selected 2 style, 2 correct");
                        asoundFileName = FeatureG8.partD3AudioFiles[20];
                        feature.playQuestionAudio(asoundFileName);
                        feature.prepareWaitTime(0,0);
                        feature.handler.postDelayed(new FeatureG8Step6(feature, 24), feature.audioDuration);

                    } else if(feature.sortedStyleResults[0][1] == 1) {
                        feature.styleAnswer8a(10);
                        // 2 style, 1 correct
                        System.out.println("!!! selected 2 style, 1 correct");
                        asoundFileName = FeatureG8.partD3AudioFiles[24];
                        feature.playQuestionAudio(asoundFileName);
                        feature.prepareWaitTime(0,0);
                        feature.handler.postDelayed(new FeatureStepTask(feature, 16), feature.audioDuration);

                    } else {
                        feature.styleAnswer8a(0);
                        // 2 style, 0 correct
                        System.out.println("!!! selected 2 style, 0 correct");
                        asoundFileName = FeatureG8.partD3AudioFiles[23];
                        feature.playQuestionAudio(asoundFileName);
                        feature.prepareWaitTime(answerCode3,0);
                        // animation
                        System.out.println("!!! styleAnswerCase4, dim selected answer 1 2, animation");
                        feature.scaleButton(feature.ans1Button);
                        feature.scaleButton(feature.ans2Button);
                        // Records leftoverB at questionIndex as the selected style and sets
                        // playStage to 7, the value step 25 switches on. The three-style branch
                        // with no correct style does the same with playStage 12.
                        feature.selectedStyleCode = feature.leftoverB[feature.questionIndex];
                        feature.playStage=7;

                        feature.handler.postDelayed(new FeatureStepTask(feature, 2), feature.audioDuration);
                    }
                } else if (feature.currentPlayer == 3){
                    if(feature.sortedStyleResults[2][1] == 1) {
                        feature.styleAnswer8a(30);
                        // 3 style, 3 correct
                        System.out.println("!!! selected 3 style, 3 correct");

                        // Full marks with the right slot plays clip 29 before FeatureG8StepRunner
                        // step 4. A wrong slot skips the clip and posts that runner's step 5 with
                        // no delay, though styleAnswer8a(30) has already run.
                        if(feature.correctAnswerIndex == feature.attemptSlots[0]) {
                            asoundFileName = FeatureG8.partD3AudioFiles[29];
                            feature.playQuestionAudio(asoundFileName);
                            feature.prepareWaitTime(0, 0);
                            feature.handler.postDelayed(new FeatureG8StepRunner(feature, 4), feature.audioDuration);
                        } else {
                            feature.handler.postDelayed(new FeatureG8StepRunner(feature, 5), 0);
                        }
                    } else if(feature.sortedStyleResults[1][1] == 1) {
                        feature.styleAnswer8a(20);

                        // 3 style, 2 correct
                        System.out.println("!!! selected 3 style, 2 correct");
                        asoundFileName = FeatureG8.partD3AudioFiles[38];
                        feature.playQuestionAudio(asoundFileName);
                        feature.prepareWaitTime(0,0);
                        feature.handler.postDelayed(new TextureAnswerStep(feature, 12), feature.audioDuration);

                    } else if(feature.sortedStyleResults[0][1] == 1) {
                        feature.styleAnswer8a(10);
                        // 3 style, 1 correct
                        System.out.println("!!! selected 3 style, 1 correct");
                        asoundFileName = FeatureG8.partD3AudioFiles[33];
                        feature.playQuestionAudio(asoundFileName);
                        feature.prepareWaitTime(0,0);
                        feature.handler.postDelayed(new FeatureG8StepRunner(feature, 23), feature.audioDuration);

                    } else {
                        feature.styleAnswer8a(0);
                        // 3 style, 0 correct
                        System.out.println("!!! selected 3 style, 0 correct");
                        asoundFileName = FeatureG8.partD3AudioFiles[32];
                        feature.playQuestionAudio(asoundFileName);
                        feature.prepareWaitTime(answerCode3,0);

                        // animation
                        System.out.println("!!! styleAnswerCase7, dim selected answer 1 2 3, animation");
                        feature.scaleButton(feature.ans1Button);
                        feature.scaleButton(feature.ans2Button);
                        feature.scaleButton(feature.ans3Button);
                        feature.selectedStyleCode = feature.leftoverB[feature.questionIndex];
                        feature.playStage=12;

                        feature.handler.postDelayed(new FeatureG8StepRunner(feature, 10), feature.audioDuration);
                    }
                }
            }
            // reasonCategory 0 to 6 selects a fixed file name. Any other value leaves the name
            // empty, and playQuestionAudio is still called with it before step 25 is posted.
            case 24 -> {
                String audioName = "";
                if(feature.reasonCategory == 1) audioName = "sreasona1.mp3";
                else if(feature.reasonCategory == 0) audioName = "sreasona01.mp3";
                else if(feature.reasonCategory == 3) audioName = "sreasona2.mp3";
                else if(feature.reasonCategory == 2) audioName = "sreasona02.mp3";
                else if(feature.reasonCategory == 5) audioName = "sreasona3.mp3";
                else if(feature.reasonCategory == 4) audioName = "sreasona03.mp3";
                else if(feature.reasonCategory == 6) audioName = "sreasona04.mp3";
                feature.playQuestionAudio(audioName);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 25), feature.audioDuration);
            }
            case 25 -> {
                // continue with the reason step selected by playStage
                switch(feature.playStage) {
                    // Stages 1 to 6 hand off to FeatureG8Step6, 7 to 10 to FeatureStepTask, 11 to
                    // 14 to FeatureG8StepRunner and 15 to 17 to TextureAnswerStep.
                    case (1):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[13]);
                        feature.prepareWaitTime(feature.answerSlot,0);
                        feature.handler.postDelayed(new FeatureG8Step6(feature, 1), feature.audioDuration);
                        break;
                    case (2):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[15]);
                        feature.prepareWaitTime(feature.answerSlot,0);
                        feature.handler.postDelayed(new FeatureG8Step6(feature, 5), feature.audioDuration);
                        break;
                    case (3):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[18]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new FeatureG8Step6(feature, 12), feature.audioDuration);
                        break;
                    // Stages 4, 5 and 11 are the only ones waiting with blinkDelay. Stages 1, 2
                    // and 6 use answerSlot, and every other stage uses bonusDelay.
                    case (4):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[13]);
                        feature.prepareWaitTime(feature.blinkDelay,0);
                        feature.handler.postDelayed(new FeatureG8Step6(feature, 16), feature.audioDuration);
                        break;
                    case (5):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[15]);
                        feature.prepareWaitTime(feature.blinkDelay,0);
                        feature.handler.postDelayed(new FeatureG8Step6(feature, 21), feature.audioDuration);
                        break;
                    case (6):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[15]);
                        feature.prepareWaitTime(feature.answerSlot,0);
                        feature.handler.postDelayed(new FeatureG8Step6(feature, 28), feature.audioDuration);
                        break;
                    case (7):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[18]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new FeatureStepTask(feature, 3), feature.audioDuration);
                        break;
                    case (8):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[13]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new FeatureStepTask(feature, 7), feature.audioDuration);
                        break;
                    case (9):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[15]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new FeatureStepTask(feature, 13), feature.audioDuration);
                        break;
                    case (10):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[13]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new FeatureStepTask(feature, 26), feature.audioDuration);
                        break;
                    case (11):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[15]);
                        feature.prepareWaitTime(feature.blinkDelay,0);
                        feature.handler.postDelayed(new FeatureG8StepRunner(feature, 0), feature.audioDuration);
                        break;
                    case (12):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[18]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new FeatureG8StepRunner(feature, 11), feature.audioDuration);
                        break;
                    case (13):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[13]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new FeatureG8StepRunner(feature, 16), feature.audioDuration);
                        break;
                    case (14):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[15]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new FeatureG8StepRunner(feature, 20), feature.audioDuration);
                        break;

                    case (15):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[13]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new TextureAnswerStep(feature, 4), feature.audioDuration);
                        break;

                    case (16):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[15]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new TextureAnswerStep(feature, 9), feature.audioDuration);
                        break;
                    case (17):
                        feature.playQuestionAudio(FeatureG8.partD3AudioFiles[15]);
                        feature.prepareWaitTime(feature.bonusDelay,0);
                        feature.handler.postDelayed(new TextureAnswerStep(feature, 23), feature.audioDuration);
                        break;

                }
            }
            case 26 -> {
                // Six-option texture screen. It stamps answerStartTime as step 15 does, lays out
                // three names from answerScoresR followed by three from answerScoresS, and shows
                // the prompt. Nothing is posted.
                feature.answerStartTime = System.currentTimeMillis();
                String ans0, ans1, ans2, ans3, ans4, ans5;

                ans0=feature.getTextureName(FeatureG8.answerScoresR[0]);
                ans1=feature.getTextureName(FeatureG8.answerScoresR[1]);
                ans2=feature.getTextureName(FeatureG8.answerScoresR[2]);
                ans3=feature.getTextureName(FeatureG8.answerScoresS[0]);
                ans4=feature.getTextureName(FeatureG8.answerScoresS[1]);
                ans5=feature.getTextureName(FeatureG8.answerScoresS[2]);

                FeatureG8.layoutOptionButtons(feature,6, ans0, ans1, ans2, ans3, ans4, ans5);

                FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_texture_03));
            }
            case 27 -> {
                // A correct slot goes straight to startReasonPlayback. Otherwise clip 12 plays,
                // then step 28 and then step 29 follow.
                if(feature.correctAnswerIndex == feature.attemptSlots[0]) {
                    FeatureG8.startReasonPlayback(feature);
                } else {
                    String asoundFileName = FeatureG8.partD3AudioFiles[12];
                    feature.playQuestionAudio(asoundFileName);
                    feature.prepareWaitTime(0,0);
                    feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 28), feature.audioDuration);
                }
            }
            case 28 -> {
                String asoundFileName;
                if(feature.attemptSlots[0] ==1) {
                    asoundFileName = FeatureG8.partD3AudioFiles[5];
                    feature.playQuestionAudio(asoundFileName);
                } else if(feature.attemptSlots[0] ==2) {
                    asoundFileName = FeatureG8.partD3AudioFiles[6];
                    feature.playQuestionAudio(asoundFileName);
                } else if(feature.attemptSlots[0] ==3) {
                    asoundFileName = FeatureG8.partD3AudioFiles[7];
                    feature.playQuestionAudio(asoundFileName);
                } else if(feature.attemptSlots[0] ==4) {
                    asoundFileName = FeatureG8.partD3AudioFiles[8];
                    feature.playQuestionAudio(asoundFileName);
                }
                feature.prepareWaitTime(0,0);
                // Step 29 has no case of its own, so it lands in default and ends at
                // startReasonPlayback, the same place a correct slot reaches in step 27.
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 29), feature.audioDuration);
            }
            // Catches every index without a case, including 29 posted by step 28 and any value
            // above it.
            default -> FeatureG8.startReasonPlayback(feature);
        }
    }
}
