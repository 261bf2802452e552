/*
 * Runs one numbered step of the Echo singing exercise on an Echo screen, and most steps just call
 * one of that screen's methods. Several steps chain into the next by posting a new EchoStepRunner
 * on echo.handler after a delay: step 2 leads to 13 and then to the singing prompt, step 3 leads
 * to one of steps 4 to 8, step 25 leads to 26, and step 28 leads to 29. Steps share state through
 * static fields on Echo (current column, error tables, marking arrays, journeyScore) and on
 * ExamConstants. Step 28 uploads and stores the result, lights stars and plays the result
 * animation. Step 23 strips drawn staff views, and any code without a case, 29 included, shows the
 * end-of-question controls.
 */
package app.echo;

import android.util.Log;
import android.view.View;

import app.audio.CueStep;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.download.UploadPlayRecordTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.echo.Echo;

/**
 * Runs one step of the Echo exercise flow; the step code picks the action.
 */
public final class EchoStepRunner implements Runnable {
    /**
     * Step code chosen at construction; run() switches on it, and a value with no case falls
     * through to the end-of-question branch.
     */
    public final int step;
    /**
     * Screen whose views, handler and players every step reads or changes; it is also passed on to
     * each follow-up runner so the chain keeps working on the same screen.
     */
    public final Echo echo;

    /**
     * Stores the screen and step code only; nothing runs until a handler or caller invokes run().
     */
    public EchoStepRunner(Echo echo, int step) {
        this.step = step;
        this.echo = echo;
    }

    /**
     * Runs exactly one step; any follow-up step is posted to echo.handler, not called inline, so
     * each step ends before the next one starts.
     */
    @Override
    public final void run() {
        // The cases are ordered by flow, not by number; codes 0 to 28 each have a case, and any
        // other code takes the default branch.
        switch (step) {
            case 12: {
                // Last link of the 2 → 13 → 12 chain: with the 1300 and 500 delays below, the
                // singing prompt starts about 1800 ms after the starting note begins.
                echo.startSingingPrompt();
                break;
            }
            case 13: {
                // Stops the animation started in step 2 before the short pause that leads to step
                // 12.
                echo.animationView2.pauseAnimation();
                // Uses CueStep rather than a new EchoStepRunner for the hop to step 12; it is
                // given this runner and the code 12.
                echo.handler.postDelayed(new CueStep(this, 12), 500L);
                break;
            }

            // Steps 22 and 21 do the same thing: reveal the full-screen button and post nothing
            // further, so the flow waits until that button is pressed.
            case 22:

                System.out.println("!!! Wait for full screen button hitting");
                echo.fullButton.setVisibility(View.VISIBLE);
                break;

            case 21:

                System.out.println("!!! Wait for full screen button hitting");
                echo.fullButton.setVisibility(View.VISIBLE);
                break;

            case 0:

                // Delegates to the screen; this step posts no follow-up itself.
                echo.warnCarefulPerformance();

                break;

            case 1:

                echo.speakSingingBeat();

                break;

            // Starts the starting-note playback on a new thread from the static Echo.activityOne,
            // so a new thread is created each time step 2 runs, and starts the animation that step
            // 13 later pauses.
            case 2: {

                System.out.println("!!! Play Starting Note");

                Echo.activityOne.createPlaybackThread().start();

                echo.animationView2.playAnimation();

                // Fixed wait before step 13 pauses the animation; it does not depend on the note's
                // real length.
                int delay = 1300;

                System.out.println("!!! Note Time :" + delay);

                echo.handler.postDelayed(new EchoStepRunner(echo, 13), delay);
                break;
            }

            // Picks spoken feedback for the current column from two counters: the beatErrors entry
            // and the startTimeFlags entry. Both zero goes to step 4, beat errors only goes to
            // step 5, more than one start flag marks notes and goes to step 6, and otherwise note
            // 0 is marked and step 7 or 8 follows. For example, beatErrors 2 and startTimeFlags 0
            // plays clip 87 and then step 5.
            case 3:

                int column = Echo.currentColumn;
                int correctTimes = Echo.beatErrors[column];
                int startingNoteTimes = Echo.startTimeFlags[column];
                // Treats the two counters as non-negative; a negative start-flag count would skip
                // the first two tests and land in the last branch.
                if (correctTimes + startingNoteTimes == 0) {

                    System.out.println("!!! ** Voice ** All the beats of your singing are correct.");
                    echo.playVoiceClip(Echo.voiceClips[86]);
                    // The next step waits for the duration echo.player reports plus 200, read
                    // right after the clip is started, so each follow-up comes just after the clip
                    // ends.
                    echo.handler.postDelayed(new EchoStepRunner(echo, 4), echo.player.getDuration() + 200);

                } else if (startingNoteTimes == 0) {

                    System.out.println("!!! ** Voice ** The beats of your singing are almost all correct.");
                    echo.playVoiceClip(Echo.voiceClips[87]);
                    echo.handler.postDelayed(new EchoStepRunner(echo, 5), echo.player.getDuration() + 200);

                } else if (startingNoteTimes > 1) {

                    System.out.println("!!! ** Voice ** The beats of these notes are wrong.");
                    int value = 0;
                    // Reads the same value as startingNoteTimes, then clamps it to Echo.drawLimit
                    // so no more entries are marked than the limit allows. For example, 3 flags
                    // with drawLimit 2 marks entries 0 and 1.
                    int actualValue = Echo.startTimeFlags[Echo.currentColumn];
                    if (actualValue > Echo.drawLimit) {
                        actualValue = Echo.drawLimit;
                    }
                    // For each marked entry i, the loop fills the parallel marking arrays at index
                    // i: state 1, the column's slice target as base, left offset 1, the column
                    // time at index i + 1 as right offset, and visible 1. The arrays must hold at
                    // least drawLimit entries.
                    while (value < actualValue) {
                        Echo.markingState[value] = 1;
                        Echo.baseOffsets[value] = Echo.sliceTargets[Echo.currentColumn];
                        Echo.leftOffsets[value] = 1;
                        Echo.rightOffsets[value] = Echo.columnTimes[Echo.currentColumn][value + 1];
                        Echo.drawVisible[value] = 1;
                        // Only entries 0, 1 and 2 get a draw call. Entries 3 and above have their
                        // array values set but draw nothing here.
                        switch (value) {
                            case 0:
                                echo.drawFirstNoteMark();
                                break;
                            case 1:
                                echo.drawPartMarkings();
                                break;
                            case 2:
                                echo.drawSecondPartMarkings();
                                break;
                        }

                        value++;
                    }

                    echo.playVoiceClip(Echo.voiceClips[88]);
                    echo.handler.postDelayed(new EchoStepRunner(echo, 6), echo.player.getDuration() + 200);

                } else {

                    Echo.markingState[0] = 1;
                    Echo.baseOffsets[0] = Echo.sliceTargets[Echo.currentColumn];
                    Echo.leftOffsets[0] = 1;
                    Echo.rightOffsets[0] = Echo.columnTimes[Echo.currentColumn][1];
                    Echo.drawVisible[0] = 1;
                    echo.drawFirstNoteMark();

                    // The sign of this entry at index 1 picks between the late and early clip;
                    // zero counts as early.
                    int second_beat_start_error = Echo.columnErrors[Echo.currentColumn][1];
                    // 大于0：错误的类型为拖慢了，演唱者应调快速度，错误类型为其余值：演唱者应减慢速度
                    if (second_beat_start_error > 0) {

                        System.out.println("!!! ** Voice ** This note (" + Echo.columnTimes[Echo.currentColumn][1] + ") is sung too late");
                        echo.playVoiceClip(Echo.voiceClips[90]);
                        echo.handler.postDelayed(new EchoStepRunner(echo, 7), echo.player.getDuration() + 200);

                    } else {

                        System.out.println("!!! ** Voice ** This note (" + Echo.columnTimes[Echo.currentColumn][1] + ") is sung too early");
                        echo.playVoiceClip(Echo.voiceClips[91]);
                        echo.handler.postDelayed(new EchoStepRunner(echo, 8), echo.player.getDuration() + 200);

                    }
                }

                break;
            // Steps 4, 5 and 9 all end in the same speed conclusion, so the branches of step 3 can
            // meet again here.
            case 4:

                echo.speakSpeedConclusion();

                break;
            case 5:

                echo.speakSpeedConclusion();

                break;
            // Steps 6, 7 and 8 share the be-careful prompt, which the other three branches of step
            // 3 lead into.
            case 6:

                echo.speakBeCareful();

                break;
            case 7:

                echo.speakBeCareful();

                break;
            case 8:

                echo.speakBeCareful();

                break;
            case 9:

                echo.speakSpeedConclusion();

                break;
            // Steps 10 and 11 share the keep-tempo prompt.
            case 10:

                echo.speakKeepTempo();

                break;
            case 11:

                echo.speakKeepTempo();

                break;
            // Steps 15 and 14 share the avoid-sliding prompt.
            case 15:

                echo.speakAvoidSliding();

                break;

            case 14:

                echo.speakAvoidSliding();

                break;
            case 24: {
                // Starts song playback through the screen; no follow-up step is posted here.
                echo.playSongOne();
            }
            break;

            // Steps 18, 19 and 20 all give the press-to-continue prompt and then wait for input.
            case 18:

                echo.speakPressToContinue();

                break;

            case 19:

                echo.speakPressToContinue();

                break;

            case 20:

                echo.speakPressToContinue();

                break;

            case 23: {
                // Clears the staff of everything the screen drew for the question; see
                // clearFlaggedViews.
                clearFlaggedViews();
            }
            break;

            case 25:

                // Sets the screen's check step before posting step 26 with no delay, so step 26
                // runs as a separate handler message after this one returns.
                echo.checkStep = 19;
                echo.handler.postDelayed(new EchoStepRunner(echo, 26), 0L);


                break;

            // Steps 26 and 27 both hand over to waitThenAdvanceStar.
            case 26:

                echo.waitThenAdvanceStar();

                break;

            case 27:

                echo.waitThenAdvanceStar();

                break;

            // Step 16 speaks the overall verdict and step 17 the score feedback; each only
            // delegates.
            case 16:

                echo.speakOverall();

                break;

            case 17:

                echo.speakScoreFeedback();

                break;
            // Ends the question. When ExamConstants.isTutorialShown is set, the result is logged,
            // uploaded, stored and shown with stars, and step 29 then runs the default branch.
            // Otherwise the screen moves straight to the next question and none of that is done.
            case 28:

                System.out.println("!!! partAEndingNextQuestion2");

                if (ExamConstants.isTutorialShown) {
                    // Star count sent to analytics is journeyScore / 10 with integer division, so
                    // a score of 30 reports 3 and a score of 35 would also report 3.
                    ScaledActivity.logLevelAchieved(echo.mFirebaseAnalytics, "Aurabook_ABRSM_15", "By Section", "Echo", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(),
                            ScaledActivity.toGradeLabel(Echo.questionNo), Echo.journeyScore / 10, ExamConstants.gradeLevel);

                    echo.notSingParent.setVisibility(View.GONE);

                    // Must run before playTimeMin is read below, as that field feeds the upload.
                    echo.computePlayTime();

                    //1 Correct Count
                    //2 Up to now the play time, in minute
                    Integer mCorrectCount = Echo.journeyScore;
                    String strCorrectCount = Integer.toString(mCorrectCount);
                    String strRedundant = Integer.toString(echo.playTimeMin);
                    String strIsTesting = "";
                    if (!ExamConstants.isTutorialShown)
                        strIsTesting = "2";
                    else strIsTesting = "1";
                    // Upload arguments in order: section "B", the kind "Sing", the score, the play
                    // time in minutes and the flag chosen just above.
                    new UploadPlayRecordTask(echo).execute("B", "Sing", strCorrectCount, strRedundant, strIsTesting);

                    // The value in ExamConstants.maxScore is used as the question id for every
                    // database write and the counter update below.
                    int questionId = ExamConstants.maxScore;

                    int newScore = Echo.journeyScore;

                    Log.i("update", questionId + " " + newScore);

                    // Opened and reopened before the score updates; close2 is called after the
                    // counter update, whether or not a score was written.
                    AppStorage database = new AppStorage(6, echo, "LoginDB_8in1.sqlite");

                    database.reopenDatabase();

                    System.out.println("!!! oldScore: " + echo.currentIndex2);
                    System.out.println("!!! newScore: " + newScore);
                    System.out.println("!!! bySection: " + ExamConstants.isTutorialShown);

                    // Scores are written and stars lit only when the new score is higher than
                    // echo.currentIndex2, the value the log prints as the old score; an equal or
                    // lower score changes neither.
                    if (newScore > echo.currentIndex2) {
                        if (ExamConstants.isTutorialShown == true) {

                            // Writes the score as text into the PartB column of QScore, refreshes
                            // local scores for the grade, and then copies the grade's entry for
                            // this question into totalQuestions. questionNo must be at least 1 and
                            // within difficultyLevels.
                            database.updateScoreByQuestionId("QScore", "PartB", questionId, newScore + "");
                            LocalDataHelper.getLocalScoreByGrade(echo);
                            ExamConstants.totalQuestions = ExamConstants.difficultyLevels[Echo.questionNo - 1];
                            System.out.println("!!! GlobalVar.PartB_Score[questionNo-1]: " + ExamConstants.difficultyLevels[Echo.questionNo - 1]);
                            System.out.println("!!! newScore: " + newScore);

                        } else if (ExamConstants.isDebugMode == true) {
                            // Writes four practice values into QScore_Practice for this question
                            // id: screenWidth, screenHeight and scorePoints for parts A to C, and
                            // correctCount for part D only from grade level 3 up.
                            database.updateScoreByQuestionId("QScore_Practice", "PartA", questionId, ExamConstants.screenWidth + "");
                            database.updateScoreByQuestionId("QScore_Practice", "PartB", questionId, ExamConstants.screenHeight + "");
                            database.updateScoreByQuestionId("QScore_Practice", "PartC", questionId, ExamConstants.scorePoints + "");

                            if (ExamConstants.gradeLevel >= 3) {
                                database.updateScoreByQuestionId("QScore_Practice", "PartD", questionId, ExamConstants.correctCount + "");
                            }

                            LocalDataHelper.getLocalScoreByGrade(echo);


                            // Averages are recomputed after the local scores are reloaded, and
                            // totalQuestions is then reset to 0.
                            ScaledActivity.computeAverageScores();

                            ExamConstants.totalQuestions = 0;
                            System.out.println("!!! update, GlobalVar.currentQuesScore: " + ExamConstants.totalQuestions);

                        }

                        // Turns on one small star per full 10 points, for example 30 lights stars
                        // 0, 1 and 2. Stars at or above that count are left as they were, not
                        // switched off.
                        for (int j = 0; j < 5; ++j) {
                            if (j < newScore / 10) {

                                System.out.println("!!! Sing, ic_star_small_on");

                                echo.smallStarImages[j].setBackground(echo.getResources().getDrawable(R.drawable.ic_star_small_on));
                            }
                        }
                    }

                    // The PartB counter for this question id is written on every pass through this
                    // branch, even when the score did not improve.
                    database.updateColumn("QCounter", "PartB", "" + questionId);
                    database.close2();

                    System.out.println("!!! partAEndingNextQuestion2, answerResultStar: " + Echo.journeyScore / 10);


                    // Chooses the star animation and hint by exact score. 1 to 10 gives one star
                    // and 0 or below gives none, both with the same hint; 20, 30, 40 and 50 map to
                    // two to five stars. Any other value, such as 15 or 60, leaves both unchanged.
                    if (Echo.journeyScore <= 10) {

                        if (Echo.journeyScore > 0) {
                            echo.animationView.setAnimation("json_animation/star1.json");
                            echo.hintText.setText(echo.getString(R.string.have_score_01));
                        } else {
                            echo.animationView.setAnimation("json_animation/star0.json");
                            echo.hintText.setText(echo.getString(R.string.have_score_01));
                        }
                    } else if (Echo.journeyScore == 20) {

                        echo.animationView.setAnimation("json_animation/star2.json");
                        echo.hintText.setText(echo.getString(R.string.have_score_02));

                    } else if (Echo.journeyScore == 30) {

                        echo.animationView.setAnimation("json_animation/star3.json");
                        echo.hintText.setText(echo.getString(R.string.have_score_03));

                    } else if (Echo.journeyScore == 40) {

                        echo.animationView.setAnimation("json_animation/star4.json");
                        echo.hintText.setText(echo.getString(R.string.have_score_04));

                    } else if (Echo.journeyScore == 50) {

                        echo.animationView.setAnimation("json_animation/star5.json");
                        echo.hintText.setText(echo.getString(R.string.have_score_05));
                    }

                    // Play-time counting is stopped before the result popup appears.
                    LocalDataHelper.stopCountingPlayingTime(echo.getApplicationContext());

                    echo.popupLayout.setVisibility(View.VISIBLE);
                    // The hint text set above is hidden here, and the score view is shown in its
                    // place while the animation plays.
                    echo.hintText.setVisibility(View.GONE);
                    echo.haveScore.setVisibility(View.VISIBLE);
                    echo.animationView.playAnimation();


                    // A result sound is chosen only for exact multiples of 10 from 10 to 50. Step
                    // 29 is then delayed by echo.playerThree's duration, and by 0 when the score
                    // is below 10.
                    if (Echo.journeyScore >= 10) {
                        if (Echo.journeyScore == 10) {

                            echo.playResultSound(R.raw.result_1star);

                        } else if (Echo.journeyScore == 20) {

                            echo.playResultSound(R.raw.result_2star);


                        } else if (Echo.journeyScore == 30) {

                            echo.playResultSound(R.raw.result_3star);

                        } else if (Echo.journeyScore == 40) {

                            echo.playResultSound(R.raw.result_4star);

                        } else if (Echo.journeyScore == 50) {

                            echo.playResultSound(R.raw.result_5star);

                        }

                        echo.playDelay = echo.playerThree.getDuration();
                    } else {
                        echo.playDelay = 0;
                    }

                    // Step 29 has no case, so it runs the default branch once the result sound has
                    // had its time.
                    echo.handler.postDelayed(new EchoStepRunner(echo, 29), echo.playDelay);
                } else {
                    echo.showNextQuestion();
                }

                break;

            // End-of-question branch, reached by step 29 and any other uncovered code. It plays a
            // next-question or try-again clip only when resultPrefix equals "1", so resultPrefix
            // must not be null here. It then shows the end buttons and may swap in the buy-more or
            // all-done panel.
            default:

                if (Echo.journeyScore > 0) {

                    System.out.println("!!! ** Voice **: Try Next Question");

                    echo.hintText.setVisibility(View.VISIBLE);

                    // A score above 0 counts as a pass for choosing the clip; 0 or below takes the
                    // try-again clip below.
                    if (ExamConstants.resultPrefix.equals("1")) {
                        String voiceFileName;

                        voiceFileName = "partAAnswer16.mp3";

                        echo.playVoiceClip(voiceFileName);
                    }

                } else {

                    System.out.println("!!! ** Voice **: Don't give up. Try Again");

                    echo.hintText.setVisibility(View.VISIBLE);

                    if (ExamConstants.resultPrefix.equals("1")) {
                        String voiceFileName;

                        voiceFileName = "partAAnswer16a.mp3";

                        echo.playVoiceClip(voiceFileName);
                    }
                }


                echo.endButtonRow.setVisibility(View.VISIBLE);

                // The count checked is one more than maxScore, so a maxScore of 3 gives 4 and
                // passes the first clause when isStarted and isInitialized are both false.
                int totalQuestion = ExamConstants.maxScore + 1;

                // Each clause pairs one flag with a count limit of 3, 18 or 33; any clause true
                // shows buy-more. For example, isCorrectionMode false with count 34 is enough,
                // even when the other flags would allow more.
                if ((!ExamConstants.isStarted && totalQuestion > 3 && !ExamConstants.isInitialized) || (ExamConstants.isInitialized && totalQuestion > 18) || (!ExamConstants.isFinished && totalQuestion > 18) || (!ExamConstants.isCorrectionMode && totalQuestion > 33)) {

                    echo.buyMoreLayout.setVisibility(View.VISIBLE);

                    echo.nextQuesBtnText.setText(echo.getString(R.string.main_menu_btn));
                    echo.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

                    // The button layout is the same for both panels and depends only on the
                    // section: section 1 uses left margin 135 and icon top 50, and every other
                    // section uses 215 and 100.
                    if (ExamConstants.sectionNumber != 1) {

                        ScaledActivity.setRelativeTextLayout(echo.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(echo.nextQuesIcon, 0, 100, 0, 0, 78, 78);

                    } else {

                        ScaledActivity.setRelativeTextLayout(echo.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(echo.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    }

                } else if (totalQuestion > 48) {

                    echo.allDoneLayout.setVisibility(View.VISIBLE);

                    echo.nextQuesBtnText.setText(echo.getString(R.string.main_menu_btn));
                    echo.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

                    if (ExamConstants.sectionNumber != 1) {

                        ScaledActivity.setRelativeTextLayout(echo.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(echo.nextQuesIcon, 0, 100, 0, 0, 78, 78);

                    } else {

                        ScaledActivity.setRelativeTextLayout(echo.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(echo.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    }

                } else return;

        }



    }

    /**
     * Clears the staff after a question. It first runs the screen's own three clear calls, then
     * walks nine groups of twenty drawn flags, and for each flag equal to 1 resets it to 0 and
     * removes its paired view from the static Echo.staffLayout. It ends with the cursor and the
     * remaining flagged and overlay views. Resetting each flag means a second call removes nothing
     * again, and a flag with any value other than 1 leaves its view and flag untouched.
     */
    private void clearFlaggedViews() {
        Echo e = echo;
        e.clearScoreViews();
        e.removeTrailSprites();
        e.hideOverlayImages();

        // First group: flags named noteHeadDrawn…2 and their noteHeadSlot views 0 to 19. Each flag
        // is cleared before its view is removed.
        if (e.noteHeadDrawn02 == 1) {
            e.noteHeadDrawn02 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot0);
        }
        if (e.noteHeadDrawn13 == 1) {
            e.noteHeadDrawn13 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot1);
        }
        if (e.noteHeadDrawn22 == 1) {
            e.noteHeadDrawn22 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot2);
        }
        if (e.noteHeadDrawn32 == 1) {
            e.noteHeadDrawn32 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot3);
        }
        if (e.noteHeadDrawn42 == 1) {
            e.noteHeadDrawn42 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot4);
        }
        if (e.noteHeadDrawn52 == 1) {
            e.noteHeadDrawn52 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot5);
        }
        if (e.noteHeadDrawn62 == 1) {
            e.noteHeadDrawn62 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot6);
        }
        if (e.noteHeadDrawn72 == 1) {
            e.noteHeadDrawn72 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot7);
        }
        if (e.noteHeadDrawn82 == 1) {
            e.noteHeadDrawn82 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot8);
        }
        if (e.noteHeadDrawn92 == 1) {
            e.noteHeadDrawn92 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot9);
        }
        if (e.noteHeadDrawn102 == 1) {
            e.noteHeadDrawn102 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot10);
        }
        if (e.noteHeadDrawn112 == 1) {
            e.noteHeadDrawn112 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot11);
        }
        if (e.noteHeadDrawn122 == 1) {
            e.noteHeadDrawn122 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot12);
        }
        if (e.noteHeadDrawn133 == 1) {
            e.noteHeadDrawn133 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot13);
        }
        if (e.noteHeadDrawn142 == 1) {
            e.noteHeadDrawn142 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot14);
        }
        if (e.noteHeadDrawn152 == 1) {
            e.noteHeadDrawn152 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot15);
        }
        if (e.noteHeadDrawn162 == 1) {
            e.noteHeadDrawn162 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot16);
        }
        if (e.noteHeadDrawn172 == 1) {
            e.noteHeadDrawn172 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot17);
        }
        if (e.noteHeadDrawn182 == 1) {
            e.noteHeadDrawn182 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot18);
        }
        if (e.noteHeadDrawn192 == 1) {
            e.noteHeadDrawn192 = 0;
            Echo.staffLayout.removeView(e.noteHeadSlot19);
        }
        // Second group: ledgerLineDrawn flags 0 to 19 paired with ledgerLineSlot views.
        if (e.ledgerLineDrawn0 == 1) {
            e.ledgerLineDrawn0 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot0);
        }
        if (e.ledgerLineDrawn1 == 1) {
            e.ledgerLineDrawn1 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot1);
        }
        if (e.ledgerLineDrawn2 == 1) {
            e.ledgerLineDrawn2 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot2);
        }
        if (e.ledgerLineDrawn3 == 1) {
            e.ledgerLineDrawn3 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot3);
        }
        if (e.ledgerLineDrawn4 == 1) {
            e.ledgerLineDrawn4 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot4);
        }
        if (e.ledgerLineDrawn5 == 1) {
            e.ledgerLineDrawn5 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot5);
        }
        if (e.ledgerLineDrawn6 == 1) {
            e.ledgerLineDrawn6 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot6);
        }
        if (e.ledgerLineDrawn7 == 1) {
            e.ledgerLineDrawn7 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot7);
        }
        if (e.ledgerLineDrawn8 == 1) {
            e.ledgerLineDrawn8 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot8);
        }
        if (e.ledgerLineDrawn9 == 1) {
            e.ledgerLineDrawn9 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot9);
        }
        if (e.ledgerLineDrawn10 == 1) {
            e.ledgerLineDrawn10 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot10);
        }
        if (e.ledgerLineDrawn11 == 1) {
            e.ledgerLineDrawn11 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot11);
        }
        if (e.ledgerLineDrawn12 == 1) {
            e.ledgerLineDrawn12 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot12);
        }
        if (e.ledgerLineDrawn13 == 1) {
            e.ledgerLineDrawn13 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot13);
        }
        if (e.ledgerLineDrawn14 == 1) {
            e.ledgerLineDrawn14 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot14);
        }
        if (e.ledgerLineDrawn15 == 1) {
            e.ledgerLineDrawn15 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot15);
        }
        if (e.ledgerLineDrawn16 == 1) {
            e.ledgerLineDrawn16 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot16);
        }
        if (e.ledgerLineDrawn17 == 1) {
            e.ledgerLineDrawn17 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot17);
        }
        if (e.ledgerLineDrawn18 == 1) {
            e.ledgerLineDrawn18 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot18);
        }
        if (e.ledgerLineDrawn19 == 1) {
            e.ledgerLineDrawn19 = 0;
            Echo.staffLayout.removeView(e.ledgerLineSlot19);
        }
        // Third group: the accidentalDrawn flags paired with accidentalSlot views 0 to 19. The
        // flag suffixes are not uniform, so each pair must be matched by its own lines, not by the
        // suffix.
        if (e.accidentalDrawn02 == 1) {
            e.accidentalDrawn02 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot0);
        }
        if (e.accidentalDrawn110 == 1) {
            e.accidentalDrawn110 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot1);
        }
        if (e.accidentalDrawn22 == 1) {
            e.accidentalDrawn22 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot2);
        }
        if (e.accidentalDrawn32 == 1) {
            e.accidentalDrawn32 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot3);
        }
        if (e.accidentalDrawn43 == 1) {
            e.accidentalDrawn43 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot4);
        }
        if (e.accidentalDrawn53 == 1) {
            e.accidentalDrawn53 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot5);
        }
        if (e.accidentalDrawn63 == 1) {
            e.accidentalDrawn63 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot6);
        }
        if (e.accidentalDrawn73 == 1) {
            e.accidentalDrawn73 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot7);
        }
        if (e.accidentalDrawn83 == 1) {
            e.accidentalDrawn83 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot8);
        }
        if (e.accidentalDrawn93 == 1) {
            e.accidentalDrawn93 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot9);
        }
        if (e.accidentalDrawn103 == 1) {
            e.accidentalDrawn103 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot10);
        }
        if (e.accidentalDrawn113 == 1) {
            e.accidentalDrawn113 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot11);
        }
        if (e.accidentalDrawn123 == 1) {
            e.accidentalDrawn123 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot12);
        }
        if (e.accidentalDrawn133 == 1) {
            e.accidentalDrawn133 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot13);
        }
        if (e.accidentalDrawn143 == 1) {
            e.accidentalDrawn143 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot14);
        }
        if (e.accidentalDrawn153 == 1) {
            e.accidentalDrawn153 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot15);
        }
        if (e.accidentalDrawn163 == 1) {
            e.accidentalDrawn163 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot16);
        }
        if (e.accidentalDrawn173 == 1) {
            e.accidentalDrawn173 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot17);
        }
        if (e.accidentalDrawn183 == 1) {
            e.accidentalDrawn183 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot18);
        }
        if (e.accidentalDrawn193 == 1) {
            e.accidentalDrawn193 = 0;
            Echo.staffLayout.removeView(e.accidentalSlot19);
        }
        // Fourth group: noteDrawn flags 0 to 19 paired with noteHead views 0 to 19.
        if (e.noteDrawn0 == 1) {
            e.noteDrawn0 = 0;
            Echo.staffLayout.removeView(e.noteHead0);
        }
        if (e.noteDrawn1 == 1) {
            e.noteDrawn1 = 0;
            Echo.staffLayout.removeView(e.noteHead1);
        }
        if (e.noteDrawn2 == 1) {
            e.noteDrawn2 = 0;
            Echo.staffLayout.removeView(e.noteHead2);
        }
        if (e.noteDrawn3 == 1) {
            e.noteDrawn3 = 0;
            Echo.staffLayout.removeView(e.noteHead3);
        }
        if (e.noteDrawn4 == 1) {
            e.noteDrawn4 = 0;
            Echo.staffLayout.removeView(e.noteHead4);
        }
        if (e.noteDrawn5 == 1) {
            e.noteDrawn5 = 0;
            Echo.staffLayout.removeView(e.noteHead5);
        }
        if (e.noteDrawn6 == 1) {
            e.noteDrawn6 = 0;
            Echo.staffLayout.removeView(e.noteHead6);
        }
        if (e.noteDrawn7 == 1) {
            e.noteDrawn7 = 0;
            Echo.staffLayout.removeView(e.noteHead7);
        }
        if (e.noteDrawn8 == 1) {
            e.noteDrawn8 = 0;
            Echo.staffLayout.removeView(e.noteHead8);
        }
        if (e.noteDrawn9 == 1) {
            e.noteDrawn9 = 0;
            Echo.staffLayout.removeView(e.noteHead9);
        }
        if (e.noteDrawn10 == 1) {
            e.noteDrawn10 = 0;
            Echo.staffLayout.removeView(e.noteHead10);
        }
        if (e.noteDrawn11 == 1) {
            e.noteDrawn11 = 0;
            Echo.staffLayout.removeView(e.noteHead11);
        }
        if (e.noteDrawn12 == 1) {
            e.noteDrawn12 = 0;
            Echo.staffLayout.removeView(e.noteHead12);
        }
        if (e.noteDrawn13 == 1) {
            e.noteDrawn13 = 0;
            Echo.staffLayout.removeView(e.noteHead13);
        }
        if (e.noteDrawn14 == 1) {
            e.noteDrawn14 = 0;
            Echo.staffLayout.removeView(e.noteHead14);
        }
        if (e.noteDrawn15 == 1) {
            e.noteDrawn15 = 0;
            Echo.staffLayout.removeView(e.noteHead15);
        }
        if (e.noteDrawn16 == 1) {
            e.noteDrawn16 = 0;
            Echo.staffLayout.removeView(e.noteHead16);
        }
        if (e.noteDrawn17 == 1) {
            e.noteDrawn17 = 0;
            Echo.staffLayout.removeView(e.noteHead17);
        }
        if (e.noteDrawn18 == 1) {
            e.noteDrawn18 = 0;
            Echo.staffLayout.removeView(e.noteHead18);
        }
        if (e.noteDrawn19 == 1) {
            e.noteDrawn19 = 0;
            Echo.staffLayout.removeView(e.noteHead19);
        }
        // Fifth group: twenty ledgerDrawn flags, each paired with the view named on its own line.
        if (e.ledgerDrawn02 == 1) {
            e.ledgerDrawn02 = 0;
            Echo.staffLayout.removeView(e.ledgerLine0);
        }
        if (e.ledgerDrawn110 == 1) {
            e.ledgerDrawn110 = 0;
            Echo.staffLayout.removeView(e.ledgerLine1);
        }
        if (e.ledgerDrawn22 == 1) {
            e.ledgerDrawn22 = 0;
            Echo.staffLayout.removeView(e.ledgerLine2);
        }
        if (e.ledgerDrawn32 == 1) {
            e.ledgerDrawn32 = 0;
            Echo.staffLayout.removeView(e.ledgerLine3);
        }
        if (e.ledgerDrawn42 == 1) {
            e.ledgerDrawn42 = 0;
            Echo.staffLayout.removeView(e.ledgerLine4);
        }
        if (e.ledgerDrawn52 == 1) {
            e.ledgerDrawn52 = 0;
            Echo.staffLayout.removeView(e.ledgerLine5);
        }
        if (e.ledgerDrawn62 == 1) {
            e.ledgerDrawn62 = 0;
            Echo.staffLayout.removeView(e.ledgerLine6);
        }
        if (e.ledgerDrawn72 == 1) {
            e.ledgerDrawn72 = 0;
            Echo.staffLayout.removeView(e.ledgerLine7);
        }
        if (e.ledgerDrawn82 == 1) {
            e.ledgerDrawn82 = 0;
            Echo.staffLayout.removeView(e.ledgerLine8);
        }
        if (e.ledgerDrawn92 == 1) {
            e.ledgerDrawn92 = 0;
            Echo.staffLayout.removeView(e.ledgerLine9);
        }
        if (e.ledgerDrawn102 == 1) {
            e.ledgerDrawn102 = 0;
            Echo.staffLayout.removeView(e.ledgerLine10);
        }
        if (e.ledgerDrawn112 == 1) {
            e.ledgerDrawn112 = 0;
            Echo.staffLayout.removeView(e.ledgerLine11);
        }
        if (e.ledgerDrawn122 == 1) {
            e.ledgerDrawn122 = 0;
            Echo.staffLayout.removeView(e.ledgerLine12);
        }
        if (e.ledgerDrawn132 == 1) {
            e.ledgerDrawn132 = 0;
            Echo.staffLayout.removeView(e.ledgerLine13);
        }
        if (e.ledgerDrawn142 == 1) {
            e.ledgerDrawn142 = 0;
            Echo.staffLayout.removeView(e.ledgerLine14);
        }
        if (e.ledgerDrawn152 == 1) {
            e.ledgerDrawn152 = 0;
            Echo.staffLayout.removeView(e.ledgerLine15);
        }
        if (e.ledgerDrawn162 == 1) {
            e.ledgerDrawn162 = 0;
            Echo.staffLayout.removeView(e.ledgerLine162);
        }
        if (e.ledgerDrawn172 == 1) {
            e.ledgerDrawn172 = 0;
            Echo.staffLayout.removeView(e.ledgerLine172);
        }
        if (e.ledgerDrawn182 == 1) {
            e.ledgerDrawn182 = 0;
            Echo.staffLayout.removeView(e.hintImageC);
        }
        if (e.ledgerDrawn19 == 1) {
            e.ledgerDrawn19 = 0;
            Echo.staffLayout.removeView(e.ledgerLine192);
        }
        // Sixth group: twenty accidentalDrawn flags paired with accidentalImage views 0 to 19.
        if (e.accidentalDrawn03 == 1) {
            e.accidentalDrawn03 = 0;
            Echo.staffLayout.removeView(e.accidentalImage0);
        }
        if (e.accidentalDrawn111 == 1) {
            e.accidentalDrawn111 = 0;
            Echo.staffLayout.removeView(e.accidentalImage1);
        }
        if (e.accidentalDrawn23 == 1) {
            e.accidentalDrawn23 = 0;
            Echo.staffLayout.removeView(e.accidentalImage2);
        }
        if (e.accidentalDrawn33 == 1) {
            e.accidentalDrawn33 = 0;
            Echo.staffLayout.removeView(e.accidentalImage3);
        }
        if (e.accidentalDrawn4 == 1) {
            e.accidentalDrawn4 = 0;
            Echo.staffLayout.removeView(e.accidentalImage4);
        }
        if (e.accidentalDrawn5 == 1) {
            e.accidentalDrawn5 = 0;
            Echo.staffLayout.removeView(e.accidentalImage5);
        }
        if (e.accidentalDrawn6 == 1) {
            e.accidentalDrawn6 = 0;
            Echo.staffLayout.removeView(e.accidentalImage6);
        }
        if (e.accidentalDrawn7 == 1) {
            e.accidentalDrawn7 = 0;
            Echo.staffLayout.removeView(e.accidentalImage7);
        }
        if (e.accidentalDrawn8 == 1) {
            e.accidentalDrawn8 = 0;
            Echo.staffLayout.removeView(e.accidentalImage8);
        }
        if (e.accidentalDrawn9 == 1) {
            e.accidentalDrawn9 = 0;
            Echo.staffLayout.removeView(e.accidentalImage9);
        }
        if (e.accidentalDrawn10 == 1) {
            e.accidentalDrawn10 = 0;
            Echo.staffLayout.removeView(e.accidentalImage10);
        }
        if (e.accidentalDrawn11 == 1) {
            e.accidentalDrawn11 = 0;
            Echo.staffLayout.removeView(e.accidentalImage11);
        }
        if (e.accidentalDrawn12 == 1) {
            e.accidentalDrawn12 = 0;
            Echo.staffLayout.removeView(e.accidentalImage12);
        }
        if (e.accidentalDrawn13 == 1) {
            e.accidentalDrawn13 = 0;
            Echo.staffLayout.removeView(e.accidentalImage13);
        }
        if (e.accidentalDrawn14 == 1) {
            e.accidentalDrawn14 = 0;
            Echo.staffLayout.removeView(e.accidentalImage14);
        }
        if (e.accidentalDrawn15 == 1) {
            e.accidentalDrawn15 = 0;
            Echo.staffLayout.removeView(e.accidentalImage15);
        }
        if (e.accidentalDrawn16 == 1) {
            e.accidentalDrawn16 = 0;
            Echo.staffLayout.removeView(e.accidentalImage16);
        }
        if (e.accidentalDrawn17 == 1) {
            e.accidentalDrawn17 = 0;
            Echo.staffLayout.removeView(e.accidentalImage17);
        }
        if (e.accidentalDrawn18 == 1) {
            e.accidentalDrawn18 = 0;
            Echo.staffLayout.removeView(e.accidentalImage18);
        }
        if (e.accidentalDrawn19 == 1) {
            e.accidentalDrawn19 = 0;
            Echo.staffLayout.removeView(e.accidentalImage19);
        }
        // Seventh group: noteHeadDrawn flags 0 to 19, each paired with the view named on its own
        // line.
        if (e.noteHeadDrawn0 == 1) {
            e.noteHeadDrawn0 = 0;
            Echo.staffLayout.removeView(e.noteHead02);
        }
        if (e.noteHeadDrawn1 == 1) {
            e.noteHeadDrawn1 = 0;
            Echo.staffLayout.removeView(e.noteHead110);
        }
        if (e.noteHeadDrawn2 == 1) {
            e.noteHeadDrawn2 = 0;
            Echo.staffLayout.removeView(e.noteHead22);
        }
        if (e.noteHeadDrawn3 == 1) {
            e.noteHeadDrawn3 = 0;
            Echo.staffLayout.removeView(e.noteHead32);
        }
        if (e.noteHeadDrawn4 == 1) {
            e.noteHeadDrawn4 = 0;
            Echo.staffLayout.removeView(e.noteHead42);
        }
        if (e.noteHeadDrawn5 == 1) {
            e.noteHeadDrawn5 = 0;
            Echo.staffLayout.removeView(e.noteHead52);
        }
        if (e.noteHeadDrawn6 == 1) {
            e.noteHeadDrawn6 = 0;
            Echo.staffLayout.removeView(e.hintImageB);
        }
        if (e.noteHeadDrawn7 == 1) {
            e.noteHeadDrawn7 = 0;
            Echo.staffLayout.removeView(e.noteHead72);
        }
        if (e.noteHeadDrawn8 == 1) {
            e.noteHeadDrawn8 = 0;
            Echo.staffLayout.removeView(e.noteHead82);
        }
        if (e.noteHeadDrawn9 == 1) {
            e.noteHeadDrawn9 = 0;
            Echo.staffLayout.removeView(e.noteHead92);
        }
        if (e.noteHeadDrawn10 == 1) {
            e.noteHeadDrawn10 = 0;
            Echo.staffLayout.removeView(e.noteHead102);
        }
        if (e.noteHeadDrawn11 == 1) {
            e.noteHeadDrawn11 = 0;
            Echo.staffLayout.removeView(e.noteHead112);
        }
        if (e.noteHeadDrawn12 == 1) {
            e.noteHeadDrawn12 = 0;
            Echo.staffLayout.removeView(e.noteHead122);
        }
        if (e.noteHeadDrawn132 == 1) {
            e.noteHeadDrawn132 = 0;
            Echo.staffLayout.removeView(e.noteHead132);
        }
        if (e.noteHeadDrawn14 == 1) {
            e.noteHeadDrawn14 = 0;
            Echo.staffLayout.removeView(e.noteHead142);
        }
        if (e.noteHeadDrawn15 == 1) {
            e.noteHeadDrawn15 = 0;
            Echo.staffLayout.removeView(e.noteHead152);
        }
        if (e.noteHeadDrawn16 == 1) {
            e.noteHeadDrawn16 = 0;
            Echo.staffLayout.removeView(e.flatVisible2);
        }
        if (e.noteHeadDrawn17 == 1) {
            e.noteHeadDrawn17 = 0;
            Echo.staffLayout.removeView(e.noteHead172);
        }
        if (e.noteHeadDrawn18 == 1) {
            e.noteHeadDrawn18 = 0;
            Echo.staffLayout.removeView(e.noteHead182);
        }
        if (e.noteHeadDrawn19 == 1) {
            e.noteHeadDrawn19 = 0;
            Echo.staffLayout.removeView(e.noteHead192);
        }
        // Eighth group: twenty more ledgerDrawn flags, each removing the view named on its own
        // line. These flags differ from the fifth group's only by suffix.
        if (e.ledgerDrawn0 == 1) {
            e.ledgerDrawn0 = 0;
            Echo.staffLayout.removeView(e.ledgerLine02);
        }
        if (e.ledgerDrawn1 == 1) {
            e.ledgerDrawn1 = 0;
            Echo.staffLayout.removeView(e.ledgerLine110);
        }
        if (e.ledgerDrawn2 == 1) {
            e.ledgerDrawn2 = 0;
            Echo.staffLayout.removeView(e.ledgerLine22);
        }
        if (e.ledgerDrawn3 == 1) {
            e.ledgerDrawn3 = 0;
            Echo.staffLayout.removeView(e.ledgerLine32);
        }
        if (e.ledgerDrawn4 == 1) {
            e.ledgerDrawn4 = 0;
            Echo.staffLayout.removeView(e.ledgerLine42);
        }
        if (e.ledgerDrawn5 == 1) {
            e.ledgerDrawn5 = 0;
            Echo.staffLayout.removeView(e.micImage);
        }
        if (e.ledgerDrawn6 == 1) {
            e.ledgerDrawn6 = 0;
            Echo.staffLayout.removeView(e.ledgerLine62);
        }
        if (e.ledgerDrawn7 == 1) {
            e.ledgerDrawn7 = 0;
            Echo.staffLayout.removeView(e.ledgerLine72);
        }
        if (e.ledgerDrawn8 == 1) {
            e.ledgerDrawn8 = 0;
            Echo.staffLayout.removeView(e.ledgerLine82);
        }
        if (e.ledgerDrawn9 == 1) {
            e.ledgerDrawn9 = 0;
            Echo.staffLayout.removeView(e.ledgerLine92);
        }
        if (e.ledgerDrawn10 == 1) {
            e.ledgerDrawn10 = 0;
            Echo.staffLayout.removeView(e.ledgerLine102);
        }
        if (e.ledgerDrawn11 == 1) {
            e.ledgerDrawn11 = 0;
            Echo.staffLayout.removeView(e.ledgerLine112);
        }
        if (e.ledgerDrawn12 == 1) {
            e.ledgerDrawn12 = 0;
            Echo.staffLayout.removeView(e.ledgerLine122);
        }
        if (e.ledgerDrawn13 == 1) {
            e.ledgerDrawn13 = 0;
            Echo.staffLayout.removeView(e.ledgerLine132);
        }
        if (e.ledgerDrawn14 == 1) {
            e.ledgerDrawn14 = 0;
            Echo.staffLayout.removeView(e.ledgerLine142);
        }
        if (e.ledgerDrawn15 == 1) {
            e.ledgerDrawn15 = 0;
            Echo.staffLayout.removeView(e.ledgerLine152);
        }
        if (e.ledgerDrawn16 == 1) {
            e.ledgerDrawn16 = 0;
            Echo.staffLayout.removeView(e.ledgerLine16);
        }
        if (e.ledgerDrawn17 == 1) {
            e.ledgerDrawn17 = 0;
            Echo.staffLayout.removeView(e.ledgerLine17);
        }
        if (e.ledgerDrawn18 == 1) {
            e.ledgerDrawn18 = 0;
            Echo.staffLayout.removeView(e.ledgerLine18);
        }
        if (e.ledgerDrawn192 == 1) {
            e.ledgerDrawn192 = 0;
            Echo.staffLayout.removeView(e.ledgerLine19);
        }
        // Ninth and last group: twenty accidentalDrawn flags paired with accidental views 0 to 19.
        if (e.accidentalDrawn0 == 1) {
            e.accidentalDrawn0 = 0;
            Echo.staffLayout.removeView(e.accidental0);
        }
        if (e.accidentalDrawn1 == 1) {
            e.accidentalDrawn1 = 0;
            Echo.staffLayout.removeView(e.accidental1);
        }
        if (e.accidentalDrawn2 == 1) {
            e.accidentalDrawn2 = 0;
            Echo.staffLayout.removeView(e.accidental2);
        }
        if (e.accidentalDrawn3 == 1) {
            e.accidentalDrawn3 = 0;
            Echo.staffLayout.removeView(e.accidental3);
        }
        if (e.accidentalDrawn42 == 1) {
            e.accidentalDrawn42 = 0;
            Echo.staffLayout.removeView(e.accidental4);
        }
        if (e.accidentalDrawn52 == 1) {
            e.accidentalDrawn52 = 0;
            Echo.staffLayout.removeView(e.accidental5);
        }
        if (e.accidentalDrawn62 == 1) {
            e.accidentalDrawn62 = 0;
            Echo.staffLayout.removeView(e.accidental6);
        }
        if (e.accidentalDrawn72 == 1) {
            e.accidentalDrawn72 = 0;
            Echo.staffLayout.removeView(e.accidental7);
        }
        if (e.accidentalDrawn82 == 1) {
            e.accidentalDrawn82 = 0;
            Echo.staffLayout.removeView(e.accidental8);
        }
        if (e.accidentalDrawn92 == 1) {
            e.accidentalDrawn92 = 0;
            Echo.staffLayout.removeView(e.accidental9);
        }
        if (e.accidentalDrawn102 == 1) {
            e.accidentalDrawn102 = 0;
            Echo.staffLayout.removeView(e.accidental10);
        }
        if (e.accidentalDrawn112 == 1) {
            e.accidentalDrawn112 = 0;
            Echo.staffLayout.removeView(e.accidental11);
        }
        if (e.accidentalDrawn122 == 1) {
            e.accidentalDrawn122 = 0;
            Echo.staffLayout.removeView(e.accidental12);
        }
        if (e.accidentalDrawn132 == 1) {
            e.accidentalDrawn132 = 0;
            Echo.staffLayout.removeView(e.accidental13);
        }
        if (e.accidentalDrawn142 == 1) {
            e.accidentalDrawn142 = 0;
            Echo.staffLayout.removeView(e.accidental14);
        }
        if (e.accidentalDrawn152 == 1) {
            e.accidentalDrawn152 = 0;
            Echo.staffLayout.removeView(e.accidental15);
        }
        if (e.accidentalDrawn162 == 1) {
            e.accidentalDrawn162 = 0;
            Echo.staffLayout.removeView(e.accidental16);
        }
        if (e.accidentalDrawn172 == 1) {
            e.accidentalDrawn172 = 0;
            Echo.staffLayout.removeView(e.accidental17);
        }
        if (e.accidentalDrawn182 == 1) {
            e.accidentalDrawn182 = 0;
            Echo.staffLayout.removeView(e.accidental18);
        }
        if (e.accidentalDrawn192 == 1) {
            e.accidentalDrawn192 = 0;
            Echo.staffLayout.removeView(e.accidental19);
        }

        // Final clean-up runs after all 180 flag checks, ending with the flagged-view and overlay
        // removals on the screen.
        e.hideCursor();
        e.removeFlaggedViews();
        e.removeOverlayView();
    }
}
