/*
 * Runs one step of the spoken feedback that follows a clapping exercise, with the step chosen by
 * caseId. Each run reads results from static ClapG67 fields: the extra-clap count, the speed error
 * code and the star score. It plays a clip on the game's media player and posts the next step on
 * the game's handler after the clip's length plus a short gap, so the clips play one after
 * another. The next step is either a new instance with another id or a CueStep that wraps this
 * instance and casts it back to reach its game.
 */
package app.audio;

import com.alrerio.abrsm8.clap.ClapG67;

import app.audio.paths.DebugLog;

/**
 * Clap feedback task.
 */
public final class ClapFeedbackTask3 implements Runnable {

    //
    // Attributes.
    //
    /** Case id. */
    public final int caseId;

    /** Associated ClapActivity. */
    public final ClapG67 game;

    /**
     * Create a clap feedback task.
     * @param clapActivity ClapActivity
     * @param caseId Case id
     */
    public ClapFeedbackTask3(final ClapG67 clapActivity, final int caseId) {
        // The instance holds only an id and a game. One game is shared by a whole chain of tasks,
        // each posted with a different id.
        this.caseId = caseId;
        this.game = clapActivity;
    }

    /**
     * The run method.
     */
    @Override
    public void run() {

        // Ids form chains: 2 leads to 3 or 4; 6 leads to one of 7, 8, 9 or 11 to 17; 20 leads to
        // 22, 23 or 24; and 26 leads to 27. Ids 10, 21 and 28, and every unlisted id, hand over to
        // a CueStep.
        switch (caseId) {

            case 0:
                game.showExtraNoteComment();
                break;
            case 1:
                game.showExtraNoteComment();
                break;

            //
            // Case: feedback on extra clappings
            //
            case 2: {
                game.removeOverlayViews();
                final int[] extraClapCount = ClapG67.extraNoteCount;
                int duration;
                ClapFeedbackTask3 next;
                // Only a count above one takes the plural branch. A count of one, and also zero or
                // less, falls to the single-clap branch, which marks slot 0 alone.
                if (extraClapCount[0] > 1) {
                    System.out.println("!!! ** Voice ** There are some extra clappings in your performance");
                    int count = extraClapCount[0];
                    // Capped at ClapG67.maxMissedNotes so the mark arrays are not indexed past that
                    // limit.
                    if (count > ClapG67.maxMissedNotes) {
                        count = ClapG67.maxMissedNotes;
                    }
                    // Mark each extra clapping, drawing at most the first three marks.
                    for (int i = 0; i < count; i++) {
                        ClapG67.missedFlags[i] = 1;
                        // Every mark gets the same value, the first entry of noteTimesArray.
                        ClapG67.frequencyOffsets[i] = ClapG67.noteTimesArray[0];
                        ClapG67.missedStatus[i] = 1;
                        // Positions are read from row 0 starting at index 1, so entry 0 of that
                        // row is not read here. With a count of 3, slots 0, 1 and 2 take entries
                        // 1, 2 and 3.
                        ClapG67.missedPositions[i] = ClapG67.extraUserIndexes[0][i + 1];
                        ClapG67.missedFlagsB[i] = 1;
                        if (i == 0) {
                            game.placeMarkingOne();
                        } else if (i == 1) {
                            game.placeMarkingTwo();
                        } else if (i == 2) {
                            game.placeMarkingThree();
                        }
                    }
                    game.playSound("partB5Answer06d1.mp3");
                    // MediaPlayer.getDuration gives the clip's length in milliseconds, so the next
                    // step starts 200 ms after the clip ends. Task 3 follows the plural clip and
                    // task 4 the single one, and both call warnPerformanceRisk.
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 3);
                } else {
                    System.out.println("!!! ** Voice ** There is an extra clapping in your performance");
                    ClapG67.missedFlags[0] = 1;
                    ClapG67.frequencyOffsets[0] = ClapG67.noteTimesArray[0];
                    ClapG67.missedStatus[0] = 1;
                    ClapG67.missedPositions[0] = ClapG67.extraUserIndexes[0][1];
                    ClapG67.missedFlagsB[0] = 1;
                    game.placeMarkingOne();
                    game.playSound("partB5Answer06d2.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 4);
                }
                game.handler.postDelayed(next, duration + 200);

                break;
            }
            case 3:
                ClapG67.warnPerformanceRisk(game);
                break;
            case 4:
                ClapG67.warnPerformanceRisk(game);
                break;
            case 5:
                game.playSpeedComment();
                break;

            //
            // Case: feedback on clapping speed
            //
            case 6: {
                game.removeOverlayViews();
                final int[] speedResult = ClapG67.speedErrorCount;
                // Speed playback is started for every code except ±2 and ±5, and that includes 0.
                // For example, result -3 calls runSpeedPlay and then plays the
                // slower-towards-the-end clip.
                if (Math.abs(speedResult[0]) != 2 && Math.abs(speedResult[0]) != 5) {
                    ClapG67.speedRemindMode = 0;
                    ClapG67.positionIndex = 1;
                    game.extraOverlayShown = 1;
                    game.runSpeedPlay();
                }
                final int result = speedResult[0];
                int duration;
                ClapFeedbackTask3 next;
                // Codes beyond ±5 are handled like ±1. For example, result 7 plays the faster clip
                // and schedules task 7, and result -6 schedules task 8.
                if (result == 1 || result > 5) {
                    System.out.println("!!! ** Voice ** Mm.. you have clapped faster than required.");
                    game.playSound("partB5Answer02l1.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 7);
                } else if (result == -1 || result < -5) {
                    System.out.println("!!! ** Voice ** Mm.. you have clapped lower than required.");
                    game.playSound("partB5Answer02l2.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 8);
                } else if (result == 2) {
                    System.out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too fast at the ending part");
                    game.playSound("partB5Answer02l3.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 9);
                } else if (result == -2) {
                    System.out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too slow at the ending part");
                    game.playSound("partB5Answer02l4.mp3");
                    duration = game.mediaPlayer.getDuration();
                    // The -2 branch continues with task 11, because id 10 belongs to a different
                    // step that replays a question.
                    next = new ClapFeedbackTask3(game, 11);
                } else if (result == 3) {
                    System.out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap faster towards the end");
                    game.playSound("partB5Answer02l5.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 12);
                } else if (result == -3) {
                    System.out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap slower towards the end");
                    game.playSound("partB5Answer02l6.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 13);
                } else if (result == 4) {
                    System.out.println("!!! ** Voice ** Mm.. The starting speed is too fast and the clapping speed at the end is too slow.");
                    game.playSound("partB5Answer02l7.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 14);
                } else if (result == -4) {
                    System.out.println("!!! ** Voice ** Mm.. The starting speed is too slow and the clapping speed at the end is too fast.");
                    game.playSound("partB5Answer02l8.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 15);
                } else if (result == 5) {
                    System.out.println("!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap faster at the end.");
                    game.playSound("partB5Answer02l9.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 16);
                } else if (result == -5) {
                    System.out.println("!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap slower at the end.");
                    game.playSound("partB5Answer02l10.mp3");
                    duration = game.mediaPlayer.getDuration();
                    next = new ClapFeedbackTask3(game, 17);
                } else {
                    // This is reached only for result 0. No clip is played and nothing is posted,
                    // so the chain ends here after runSpeedPlay has already been called.
                    return;
                }
                game.handler.postDelayed(next, duration + 200);

                break;
            }

            // Ids 7 to 9 and 11 to 17 all end the speed chain through the same call, so the only
            // difference between them is the clip that case 6 played.
            case 7:
                ClapG67.remindSpeedWithStep(game);
                break;
            case 8:
                ClapG67.remindSpeedWithStep(game);
                break;
            case 9:
                ClapG67.remindSpeedWithStep(game);
                break;

            case 10:
                // The question clip is followed with no extra gap. CueStep 1 then plays a second
                // question clip, and CueStep 0 sets musicPlayCount to 2 and starts music playback.
                game.musicAnimation.pauseAnimation();

                game.playSound("partB5Question0.mp3");

                // The length is stored on the game as well as used for the delay, and CueStep
                // overwrites the same field with the next clip's length.
                game.delayMillis2 = game.mediaPlayer.getDuration();

                game.handler.postDelayed(new CueStep(this, 1), game.delayMillis2);

                break;
            case 11:
                ClapG67.remindSpeedWithStep(game);
                break;
            case 12:
                ClapG67.remindSpeedWithStep(game);
                break;
            case 13:
                ClapG67.remindSpeedWithStep(game);
                break;
            case 14:
                ClapG67.remindSpeedWithStep(game);
                break;
            case 15:
                ClapG67.remindSpeedWithStep(game);
                break;
            case 16:
                ClapG67.remindSpeedWithStep(game);
                break;
            case 17:
                ClapG67.remindSpeedWithStep(game);
                break;


            case 18:
                game.playConclusionComment();
                break;
            case 19:
                game.playConclusionComment();
                break;

            //
            // Case: comment on the score
            //
            case 20:
                // A set perfect flag skips the spoken comment and prompts at once. Otherwise the
                // thresholds are strict: 41 stars gives the good comment, 40 down to 21 the
                // minor-errors comment, and 20 or less the practise comment.
                if (game.perfectCheckFlag[0] == 1) {
                    game.promptToContinue();
                } else if (ClapG67.resultStars > 40) {
                    System.out.println("!!! ** Voice **: performance is good and please keep this");
                    game.playSound("partAAnswer15a1.mp3");
                    // Follow-ups 22, 23 and 24 each only call promptToContinue, so the prompt
                    // comes 200 ms after the comment clip ends.
                    game.handler.postDelayed(new ClapFeedbackTask3(game, 22), game.mediaPlayer.getDuration() + 200);
                } else if (ClapG67.resultStars > 20) {
                    System.out.println("!!! ** Voice **: be careful about the minor errors. You can do better and the score will be improved");
                    game.playSound("partAAnswer15a2.mp3");
                    game.handler.postDelayed(new ClapFeedbackTask3(game, 23), game.mediaPlayer.getDuration() + 200);
                } else {
                    System.out.println("!!! ** Voice **: there is a large space for you to improve. You can practise more and make it!");
                    game.playSound("partAAnswer15a3.mp3");
                    game.handler.postDelayed(new ClapFeedbackTask3(game, 24), game.mediaPlayer.getDuration() + 200);
                }
                break;
            case 21:
                game.musicAnimation.pauseAnimation();
                // After a fixed 500 ms pause, CueStep 2 plays a question clip and then posts
                // ClapStepRunnable with id 2.
                game.handler.postDelayed(new CueStep(this, 2), 500L);
                break;
            case 22:
                game.promptToContinue();
                break;
            case 23:
                game.promptToContinue();
                break;
            case 24:
                game.promptToContinue();
                break;
            case 25:
                System.out.println("!!! Wait for full screen button hitting");
                // The value 0 is View.VISIBLE, so the action button is shown and no further step
                // is posted from here.
                game.actionButton.setVisibility(0);
                break;
            case 26:
                game.musicPlayCount = 9;
                // A zero delay still defers task 27 to a later turn of the handler's queue instead
                // of running it inline.
                game.handler.postDelayed(new ClapFeedbackTask3(game, 27), 0L);
                break;
            case 27:
                int tmpScore = ClapG67.resultStars;

                // Only a non-zero score is logged, and showDeductScoreReason runs either way.
                if (tmpScore != 0) {
                    DebugLog.printValue("!!! Question tempScore: ", tmpScore, System.out);
                }

                game.showDeductScoreReason();
                break;

            case 28:
                game.playSound("partCTimeCheck1.mp3");

                // Id 28 plays the time-check clip and, 500 ms after it ends, reaches CueStep 3,
                // which calls showResultScore.
                game.handler.postDelayed(new CueStep(this, 3), game.mediaPlayer.getDuration() + 500);

                break;

            default:
                // Any id not matched above, including negative ids and ids above 28, plays the
                // same clip and reaches CueStep 4, which also calls showResultScore.
                game.playSound("partCTimeCheck1.mp3");

                game.handler.postDelayed(new CueStep(this, 4), game.mediaPlayer.getDuration() + 500);

                break;
        }
    }
}
