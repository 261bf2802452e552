/*
 * Runs one numbered step of the spoken feedback after a sung answer, driving SingG678 through its
 * static result arrays and its UI handler. Most steps just call back into the activity. The
 * branching steps read result counts, mark notes on the score through the shared draw arrays, play
 * a clip, and post a new instance with the next step after the clip's duration plus 200 ms. Steps
 * 26 to 29 form the closing chain: they record the score, show the star result and end with the
 * next-question or purchase prompt. The static arrays are overwritten at each marking step.
 */
package app.sing.feedback;

import android.os.Handler;
import android.util.Log;

import app.base.ScaledActivity;
import app.data.AppStorage;
import app.dispatch2.RunnableTask;
import app.download.UploadPlayRecordTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.sing.SingG678;

/*
 * Runs one step of the sung-answer feedback of SingG678; the step number picks the action.
 */
public final class VoiceFeedbackTask2 implements Runnable {
    /**
     * Selects the branch of run(). Steps without a case, such as 17, 18 or 29, fall to default.
     */
    public final int step;
    /**
     * Activity whose views, players and handler every step acts on.
     */
    public final SingG678 activity;

    public VoiceFeedbackTask2(SingG678 activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (step) {
            case  0: activity.checkExtraNote(); break;
            case  1: activity.checkExtraNote(); break;
            // Steps 2, 3 and 4 all end in speakCarefulWarning. It runs directly when no extra note
            // was counted, and otherwise after the clip that describes the extra notes.
            case  2: activity.removeWarningIcons();
                {
                SingG678 song = activity;
                // extraCount[0] is the number of extra notes, and extraStart[0] holds their
                // positions from index 1 upward.
                int nExtra = SingG678.extraCount[0];
                Handler handler = song.uiHandler;
                if (nExtra > 1) {
                    System.out.println("!!! ** Voice ** There are some extra notes in the middle");
                    int nExtra2 = SingG678.extraCount[0];
                    int maxExtra = SingG678.adjustWb;
                    // Markings are capped at adjustWb. For example, extraCount[0] = 5 with
                    // adjustWb = 3 marks only extraStart[0][1] to [3].
                    if (nExtra2 > maxExtra) { nExtra2 = maxExtra; }
                    // Each marked note fills slot i of the draw arrays and takes its x position
                    // from slot i + 1 of extraStart. Only the first three slots trigger the
                    // placement calls.
                    for (int i = 0; i < nExtra2; i++) {
                        SingG678.drawFlags[i] = 1;
                        int color = SingG678.noteIndex[0];
                        SingG678.accentLevels[i] = color;
                        SingG678.drawType[i] = 1;
                        int xpos = SingG678.extraStart[0][i+1];
                        SingG678.drawPosition[i] = xpos;
                        SingG678.drawActive[i] = 1;
                        if (i == 0) { song.placeFirstMarkings(); }
                        else if (i == 1) { song.placeSecondMarkings(); }
                        else if (i == 2) { song.showMarkings(); }
                    }
                    // The follow-up step waits for the clip's reported duration plus 200 ms, so it
                    // starts after the voice ends.
                    song.playPrimarySound(SingG678.audioFileNames[82]);
                    int dur = song.mediaPlayer.getDuration();
                    handler.postDelayed(new VoiceFeedbackTask2(song, 3), (long) (dur + 200));
                } else if (nExtra > 0) {
                    // Exactly one extra note is marked in slot 0 from extraStart[0][1] and
                    // announced with a different clip, which continues at step 4.
                    System.out.println("!!! ** Voice ** There is an extra note in the middle "
                            + SingG678.extraStart[0][1]);
                    SingG678.drawFlags[0] = 1;
                    int color = SingG678.noteIndex[0];
                    SingG678.accentLevels[0] = color;
                    SingG678.drawType[0] = 1;
                    int xpos = SingG678.extraStart[0][1];
                    SingG678.drawPosition[0] = xpos;
                    SingG678.drawActive[0] = 1;
                    song.placeFirstMarkings();
                    song.playPrimarySound(SingG678.audioFileNames[83]);
                    int dur = song.mediaPlayer.getDuration();
                    handler.postDelayed(new VoiceFeedbackTask2(song, 4), (long) (dur + 200));
                } else {
                    System.out.println("!!! No middle extra note. No need to say. Go to reminder");
                    // No clip is played here, so the warning follows at once without a handler
                    // post.
                    song.speakCarefulWarning();
                }
            }
            break;
            case  3: activity.speakCarefulWarning(); break;
            case  4: activity.speakCarefulWarning(); break;
            case  5: activity.checkSingingBeat(); break;
            case  6:
                {
                SingG678 song2 = activity;
                // pitchCountI[0] and pitchCountJ[0] pick one of four beat messages, and the order
                // of the tests matters. For example, I = 2 with J = 0 fails the first test and
                // takes the second.
                int nCorrect = SingG678.pitchCountI[0];
                int nWrongBeats = SingG678.pitchCountJ[0];
                Handler h2 = song2.uiHandler;
                // Both counts are zero: play clip 86, then go to step 7.
                if (nCorrect + nWrongBeats == 0) {
                    System.out.println("!!! ** Voice ** All the beats of your singing are correct.");
                    song2.playPrimarySound(SingG678.audioFileNames[86]);
                    int dur = song2.mediaPlayer.getDuration();
                    h2.postDelayed(new VoiceFeedbackTask2(song2, 7), (long) (dur + 200));
                } else if (nWrongBeats == 0) {
                    // Only pitchCountJ[0] is zero: play clip 87, then go to step 8. Steps 7 and 8
                    // both reach checkSpeed.
                    System.out.println("!!! ** Voice ** The beats of your singing are almost all correct.");
                    song2.playPrimarySound(SingG678.audioFileNames[87]);
                    int dur = song2.mediaPlayer.getDuration();
                    h2.postDelayed(new VoiceFeedbackTask2(song2, 8), (long) (dur + 200));
                } else if (nWrongBeats > 1) {
                    // Two or more: mark up to adjustWb notes at pitchTrackX[0][i+1], then continue
                    // at step 9 after clip 88.
                    System.out.println("!!! ** Voice ** The beats of these notes are wrong.");
                    int nWrong2 = SingG678.pitchCountJ[0];
                    int maxExtra = SingG678.adjustWb;
                    if (nWrong2 > maxExtra) { nWrong2 = maxExtra; }
                    for (int i = 0; i < nWrong2; i++) {
                        SingG678.drawFlags[i] = 1;
                        int color = SingG678.noteIndex[0];
                        SingG678.accentLevels[i] = color;
                        SingG678.drawType[i] = 1;
                        int xpos = SingG678.pitchTrackX[0][i+1];
                        SingG678.drawPosition[i] = xpos;
                        SingG678.drawActive[i] = 1;
                        if (i == 0) { song2.placeFirstMarkings(); }
                        else if (i == 1) { song2.placeSecondMarkings(); }
                        else if (i == 2) { song2.showMarkings(); }
                    }
                    song2.playPrimarySound(SingG678.audioFileNames[88]);
                    int dur = song2.mediaPlayer.getDuration();
                    h2.postDelayed(new VoiceFeedbackTask2(song2, 9), (long) (dur + 200));
                } else {
                    // This remaining case includes a count of exactly one. It marks the single
                    // note at pitchTrackX[0][1] and picks the clip by the sign of
                    // pitchTrackY[0][1].
                    SingG678.drawFlags[0] = 1;
                    int color = SingG678.noteIndex[0];
                    SingG678.accentLevels[0] = color;
                    SingG678.drawType[0] = 1;
                    int xpos = SingG678.pitchTrackX[0][1];
                    SingG678.drawPosition[0] = xpos;
                    SingG678.drawActive[0] = 1;
                    song2.placeFirstMarkings();
                    // A positive pitchTrackY value selects clip 90 and step 11. Zero or negative
                    // selects clip 91 and step 12. Both steps reach speakBeCareful.
                    if (SingG678.pitchTrackY[0][1] > 0) {
                        System.out.println("!!! ** Voice ** This note ("
                                + SingG678.pitchTrackX[0][1] + ") is sung too late");
                        song2.playPrimarySound(SingG678.audioFileNames[90]);
                        int dur = song2.mediaPlayer.getDuration();
                        h2.postDelayed(new VoiceFeedbackTask2(song2, 11), (long) (dur + 200));
                    } else {
                        System.out.println("!!! ** Voice ** This note ("
                                + SingG678.pitchTrackX[0][1] + ") is sung too early");
                        song2.playPrimarySound(SingG678.audioFileNames[91]);
                        int dur = song2.mediaPlayer.getDuration();
                        h2.postDelayed(new VoiceFeedbackTask2(song2, 12), (long) (dur + 200));
                    }
                }
            }
            break;
            // Steps 7, 8 and 13 all lead to the speed check. Steps 9, 11 and 12 all lead to
            // speakBeCareful.
            case  7: activity.checkSpeed(); break;
            case  8: activity.checkSpeed(); break;
            case  9: activity.speakBeCareful(); break;
            // Hands control to a RunnableTask built with code 27 and this task, posted with no
            // delay so it runs as a later message on the handler's queue.
            case 10: activity.uiHandler.postDelayed(new RunnableTask(27, this), 0L); break;
            case 11: activity.speakBeCareful(); break;
            case 12: activity.speakBeCareful(); break;
            case 13: activity.checkSpeed(); break;
            case 14: activity.speakFollowMusicSpeed(); break;
            case 15: activity.speakFollowMusicSpeed(); break;
            case 16: activity.skipToSliding(); break;
            case 19: activity.continueTimingFeedback(); break;
            case 20: activity.speakFinalScore(); break;
            // Re-enables the start button and shows the grade's description. Grades 6 and 7 have
            // their own strings, and any other grade shows sing_description_04.
            case 21: activity.sectionStartBtn.setEnabled(true);
                activity.sectionStartBtn.setClickable(true);
                if (ExamConstants.gradeLevel == 6) {
                    activity.downloadingText.setText(activity.getString(R.string.sing_description_02));
                } else if (ExamConstants.gradeLevel == 7) {
                    activity.downloadingText.setText(activity.getString(R.string.sing_description_03));
                } else {
                    activity.downloadingText.setText(activity.getString(R.string.sing_description_04));
                }
                break;
            case 22: activity.startVoicePrompt(); break;
            case 23: activity.startVoicePrompt(); break;
            case 24: activity.startVoicePrompt(); break;
            case 25:
                System.out.println("!!! Wait for full screen button hitting");
                // 0 is View.VISIBLE and 8 elsewhere is View.GONE. This step posts nothing further,
                // so no later step is scheduled from here.
                activity.fullScreenButton.setVisibility(0);
                break;
            // Steps 26, 27 and 28 chain through zero-delay posts, so each runs as its own message
            // after whatever is already queued on the handler.
            case 26: activity.uiHandler.postDelayed(new VoiceFeedbackTask2(activity, 27), 0L); break;
            case 27:
                {
                SingG678 song3 = activity;
                // The code treats expiredFlag as a score in tens and divides it by 10 for stars. A
                // nonzero value only adds a log line in this step.
                int answerResult = SingG678.expiredFlag;
                System.out.println("!!! partAEndingNextQuestion1, answerResultStar: " + SingG678.expiredFlag);
                if (answerResult != 0) {
                    System.out.println("!!! tempScore != 0");
                }
                song3.uiHandler.postDelayed(new VoiceFeedbackTask2(song3, 28), 0L);
            }
            break;
            case 28:
                {
                SingG678 song4 = activity;
                System.out.println("!!! partAEndingNextQuestion2");
                // The result is recorded and shown only when isTutorialShown is set. Otherwise the
                // activity moves straight on with moveToNextJourney4.
                if (ExamConstants.isTutorialShown) {
                    // The star count sent is expiredFlag / 10 in integer division, so 30 gives 3
                    // and 25 gives 2.
                    ScaledActivity.logLevelAchieved(song4.analyticsTracker, "Aurabook_ABRSM_15", "By Section",
                            "Sing", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(),
                            ScaledActivity.toGradeLabel(SingG678.questionNo),
                            SingG678.expiredFlag / 10, ExamConstants.gradeLevel);
                    song4.feedbackPanel.setVisibility(8);
                    song4.reportPlayTime();
                    String score = Integer.toString(SingG678.expiredFlag);
                    String playtime = Integer.toString(song4.elapsedTime);
                    // Inside this branch isTutorialShown is true, so the flag sent is always "1".
                    String finished = ExamConstants.isTutorialShown ? "1" : "2";
                    // The upload carries part, section, score, play time and finished flag as
                    // strings, in that order.
                    new UploadPlayRecordTask(song4).execute(new String[]{"A", "Sing", score, playtime, finished
                    });
                    Log.i("update", ExamConstants.maxScore + " " + SingG678.expiredFlag);
                    // The database opened here is closed by close2 after the comparison, on both
                    // the update and the no-update path.
                    AppStorage db = new AppStorage(6, song4, "LoginDB_8in1.sqlite");
                    db.openDatabase();
                    System.out.println("!!! oldScore: " + song4.lastNoteIndex2);
                    System.out.println("!!! newScore: " + SingG678.expiredFlag);
                    System.out.println("!!! bySection: " + ExamConstants.isTutorialShown);
                    // A score is written only if it is above lastNoteIndex2, the value logged as
                    // the old score. An equal or lower score leaves the database, the local score
                    // refresh and the small stars untouched.
                    if (SingG678.expiredFlag > song4.lastNoteIndex2) {
                        db.updateScoreByQuestionId("QScore", "PartA", ExamConstants.maxScore,
                            SingG678.expiredFlag + "");
                        LocalDataHelper.getLocalScoreByGrade(song4);
                        // questionNo is used 1-based here, so a questionNo of 0 would index -1 and
                        // throw.
                        ExamConstants.totalQuestions = ExamConstants.questionWeights[SingG678.questionNo - 1];
                        System.out.println("!!! GlobalVar.PartA_Score[questionNo-1]: "
                                + ExamConstants.questionWeights[SingG678.questionNo - 1]);
                        System.out.println("!!! newScore: " + SingG678.expiredFlag);
                        // Lights star s for each s below expiredFlag / 10; for example, 30 lights
                        // stars 0, 1 and 2. Only five image slots are visited, so at most five
                        // stars light.
                        for (int s = 0; s < 5; s++) {
                            if (s < SingG678.expiredFlag / 10) {
                                System.out.println("!!! SingG678, ic_star_small_on");
                                song4.smallStarImages[s].setBackground(song4.getResources().getDrawable(R.drawable.ic_star_small_on));
                            }
                        }
                    }
                    db.close2();
                    System.out.println("!!! partAEndingNextQuestion2, answerResultStar: " + (SingG678.expiredFlag / 10));
                    int tempScore = SingG678.expiredFlag;
                    // Scores up to 10 use the one-star caption, with the star1 animation above
                    // zero and star0 at zero or below. The values 20 to 50 must match exactly, so
                    // a value such as 25 leaves the earlier animation and caption in place.
                    if (tempScore <= 10) {
                        if (tempScore > 0) {
                            song4.loadingAnimation.setAnimation("json_animation/star1.json");
                        } else {
                            song4.loadingAnimation.setAnimation("json_animation/star0.json");
                        }
                        song4.footerText.setText(song4.getString(R.string.have_score_01));
                    } else if (tempScore == 20) {
                        song4.loadingAnimation.setAnimation("json_animation/star2.json");
                        song4.footerText.setText(song4.getString(R.string.have_score_02));
                    } else if (tempScore == 30) {
                        song4.loadingAnimation.setAnimation("json_animation/star3.json");
                        song4.footerText.setText(song4.getString(R.string.have_score_03));
                    } else if (tempScore == 40) {
                        song4.loadingAnimation.setAnimation("json_animation/star4.json");
                        song4.footerText.setText(song4.getString(R.string.have_score_04));
                    } else if (tempScore == 50) {
                        song4.loadingAnimation.setAnimation("json_animation/star5.json");
                        song4.footerText.setText(song4.getString(R.string.have_score_05));
                    }
                    // Play-time counting stops before the result layout and animation are shown.
                    LocalDataHelper.stopCountingPlayingTime(song4.getApplicationContext());
                    song4.bottomLayout.setVisibility(0);
                    song4.footerText.setVisibility(8);
                    song4.haveScoreLayout.setVisibility(0);
                    song4.loadingAnimation.playAnimation();
                    int freshScore = SingG678.expiredFlag;
                    // A result sound plays only for exact scores of 10 to 50 in tens. The step-29
                    // post then waits for endPlayer's duration, and a score below 10 posts it with
                    // no wait.
                    if (freshScore >= 10) {
                        if (freshScore == 10) {
                            song4.playRawResource(R.raw.result_1star);
                        } else if (freshScore == 20) {
                            song4.playRawResource(R.raw.result_2star);
                        } else if (freshScore == 30) {
                            song4.playRawResource(R.raw.result_3star);
                        } else if (freshScore == 40) {
                            song4.playRawResource(R.raw.result_4star);
                        } else if (freshScore == 50) {
                            song4.playRawResource(R.raw.result_5star);
                        }
                        song4.feedbackDelayBase = song4.endPlayer.getDuration();
                    } else {
                        song4.feedbackDelayBase = 0;
                    }
                    // Step 29 has no case of its own, so it runs the default branch.
                    song4.uiHandler.postDelayed(new VoiceFeedbackTask2(song4, 29), (long) song4.feedbackDelayBase);
                } else {
                    song4.moveToNextJourney4();
                }
            }
            break;
            default:
                // The default branch is reached from step 29 and from any step without a case. A
                // positive score plays the try-next clip and zero or below plays the try-again
                // clip, each only when resultPrefix is "1".
                if (SingG678.expiredFlag > 0) {
                    System.out.println("!!! ** Voice **: Try Next Question");
                    activity.footerText.setVisibility(0);
                    if (ExamConstants.resultPrefix.equals("1")) {
                        activity.playPrimarySound("partAAnswer16.mp3");
                    }
                } else {
                    System.out.println("!!! ** Voice **: Don't give up. Try Again");
                    activity.footerText.setVisibility(0);
                    if (ExamConstants.resultPrefix.equals("1")) {
                        activity.playPrimarySound("partAAnswer16a.mp3");
                    }
                }
                activity.starsRow.setVisibility(0);
                // && binds tighter than ||, so the last test is its own alternative. The tests
                // compare maxScore + 1 with 3, 18, 18 and 33 under different flags. For example,
                // maxScore 20 with isInitialized set gives 21 > 18 and shows the buy-more layout.
                if ((!ExamConstants.isStarted && ExamConstants.maxScore + 1 > 3 && !ExamConstants.isInitialized)
                        || (ExamConstants.isInitialized && ExamConstants.maxScore + 1 > 18)
                        || (!ExamConstants.isFinished && ExamConstants.maxScore + 1 > 18)
                        || !ExamConstants.isCorrectionMode && ExamConstants.maxScore + 1 > 33) {
                    activity.buyMoreLayout.setVisibility(0);
                    activity.nextQuesBtnText.setText(activity.getString(R.string.main_menu_btn));
                    activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    // Section 1 uses smaller offsets for the button text and icon (135 and 50)
                    // than other sections (215 and 100). The same split is repeated in the
                    // all-done branch.
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon,
                                0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon,
                                0, 50, 0, 0, 78, 78);
                    }
                } else {
                    // The all-done layout appears only when maxScore + 1 exceeds 48, that is,
                    // maxScore of 48 or more. Otherwise the step ends with just the stars row and
                    // the voice clip.
                    if (ExamConstants.maxScore + 1 <= 48) { return; }
                    activity.allDoneLayout.setVisibility(0);
                    activity.nextQuesBtnText.setText(activity.getString(R.string.main_menu_btn));
                    activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon,
                                0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon,
                                0, 50, 0, 0, 78, 78);
                    }
                }
        }
    }
}
