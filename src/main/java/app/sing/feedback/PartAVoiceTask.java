/*
 * Runs one numbered step of the part A feedback and ending sequence on a SingG45 screen, chosen by
 * stepIndex. Steps 1 and 5 read the screen's extra-note and beat-error counts, mark up to
 * maxMarkedNotes notes, play a voiceLines clip and post a follow-up step after its length plus 200
 * ms. Steps 25 to 28 chain the end of a question: step 27 records, uploads and stores the score
 * and shows stars, and step 28 sets up the end buttons once the result sound has played. Steps
 * without a case reach the default resume check.
 */
package app.sing.feedback;

import android.util.Log;
import android.view.View;

import app.base.ScaledActivity;
import app.data.AppStorage;
import app.download.UploadPlayRecordTask;
import app.dispatch2.RunnableTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.sing.SingG45;

public final class PartAVoiceTask implements Runnable {
    public final SingG45 singScreen;
    /**
     * Picks the branch in run; 16, 17 and any value outside 0 to 28 have no case and go to
     * default.
     */
    public final int stepIndex;

    public PartAVoiceTask(SingG45 screen, int step) {
        this.stepIndex = step;
        this.singScreen = screen;
    }

    @Override
    public final void run(){

        SingG45 screen = this.singScreen;

        switch (this.stepIndex){
            case 0:
                screen.playExtraNoteIntro();
                return;

            case 1:
                // Tip views are removed before any marks are placed for the extra notes.
                screen.removeTipViews();
                // Three outcomes by extraNoteCounts[0]: more than one marks several notes and
                // plays voiceLines 82, exactly one marks slot 0 and plays 83, and zero announces
                // the warning at once; steps 2 and 3 call announcePerformanceWarning too, so every
                // path ends there.
                if (screen.extraNoteCounts[0] > 1){
                    System.out.println("!!! ** Voice ** There are some extra notes in the middle");
                    // Mark at most maxMarkedNotes of the extra notes
                    for (int j = 0; j < screen.extraNoteCounts[0] && j < screen.maxMarkedNotes ; j++) {
                        // With four extra notes and a maxMarkedNotes of 3, slots 0 to 2 are
                        // filled; each slot stores the note index from extraNoteGrid[0][j + 1], so
                        // the grid's note entries start at column 1.
                        screen.markVisible[j] = 1;
                        screen.baseCents[j] = screen.adjustedFrequency[0];
                        screen.markHighlighted[j] = 1;
                        screen.markNoteIndexes[j] = screen.extraNoteGrid[0][j + 1];
                        screen.markEnabled[j] = 1;
                        // Slot 0 triggers placeFirstMarks, slot 1 placeSecondMarks and slot 2
                        // drawDynamicMarkings; a later slot, possible only if maxMarkedNotes
                        // exceeds 3, is filled without a placement call.
                        switch (j){
                            case 0:
                            {
                                screen.placeFirstMarks();
                                break;
                            }

                            case 1:
                            {
                                screen.placeSecondMarks();
                                break;
                            }
                            case 2:
                            {
                                screen.drawDynamicMarkings();
                                break;
                            }
                        }
                    }

                    // The clip is played after all marks are placed, and step 2 is posted after
                    // the length mediaPlayer reports plus 200 ms.
                    screen.playAudioFile(screen.voiceLines[82]);
                    int durationSec = screen.mediaPlayer.getDuration();
                    screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 2), durationSec + 200);
                    return;
                }
                else {
                    if (screen.extraNoteCounts[0] > 0) {
                        System.out.println("!!! ** Voice ** There is an extra note in the middle " + screen.extraNoteGrid[0][1]);
                        screen.markVisible[0] = 1;
                        screen.baseCents[0] = screen.adjustedFrequency[0];

                        screen.markHighlighted[0] = 1;
                        screen.markNoteIndexes[0] = screen.extraNoteGrid[0][1];
                        screen.markEnabled[0] = 1;
                        screen.placeFirstMarks();
                        screen.playAudioFile(screen.voiceLines[83]);
                        int durationSec = screen.mediaPlayer.getDuration();
                        screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 3), durationSec + 200);
                        return;
                    }

                    else {
                        System.out.println("!!! No middle extra note. No need to say. Go to reminder");
                        // With no extra note, no clip is played and the warning follows
                        // immediately.
                        screen.announcePerformanceWarning();
                    }
                }

                return;

            // Steps 2 and 3 are the targets posted after clips 82 and 83.
            case 2:
                screen.announcePerformanceWarning();
                return;

            case 3:
                screen.announcePerformanceWarning();
                return;

            case 4:
                screen.announceBeatWarning();
                return;

            case 5:
                // Beat result by counts: no minor or major beat errors plays clip 86 and then step
                // 6; minor errors only plays 87 and then step 7; both steps call
                // announceSpeedResult.
                if ((screen.minorBeatErrorCounts[0] + screen.beatErrorCounts[0]) == 0) {
                    System.out.println("!!! ** Voice ** All the beats of your singing are correct.");

                    screen.playAudioFile(screen.voiceLines[86]);
                    int durationSec = screen.mediaPlayer.getDuration();
                    screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 6), durationSec + 200);
                    return;
                }
                else if (screen.beatErrorCounts[0] == 0) {
                    System.out.println("!!! ** Voice ** The beats of your singing are almost all correct.");

                    screen.playAudioFile(screen.voiceLines[87]);
                    int durationSec = screen.mediaPlayer.getDuration();
                    screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 7), durationSec + 200);
                    return;

                } else {
                    // Several beat errors mark up to maxMarkedNotes notes from beatErrorGrid[0][r
                    // + 1], with the same slot-to-placement mapping as step 1, and then clip 88
                    // leads to step 8.
                    if (screen.beatErrorCounts[0] > 1) {
                        System.out.println("!!! ** Voice ** The beats of these notes are wrong.");
                        // Mark at most maxMarkedNotes of the wrongly timed notes
                        for (int r = 0; r < screen.beatErrorCounts[0] && r < screen.maxMarkedNotes ; r++) {
                            screen.markVisible[r] = 1;
                            screen.baseCents[r] = screen.adjustedFrequency[0];
                            screen.markHighlighted[r] = 1;
                            screen.markNoteIndexes[r] = screen.beatErrorGrid[0][r + 1];
                            screen.markEnabled[r] = 1;
                            switch (r) {
                                case 0: {
                                    screen.placeFirstMarks();
                                    break;
                                }

                                case 1: {
                                    screen.placeSecondMarks();
                                    break;
                                }

                                case 2: {
                                    screen.drawDynamicMarkings();
                                    break;
                                }
                            }

                        }
                        screen.playAudioFile(screen.voiceLines[88]);
                        int durationSec = screen.mediaPlayer.getDuration();
                        screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 8), durationSec + 200);
                        return;
                    } else {
                        // With exactly one beat error, slot 0 gets its note and placeFirstMarks
                        // runs before the late-or-early clip.
                        screen.markVisible[0] = 1;
                        screen.baseCents[0] = screen.adjustedFrequency[0];
                        screen.markHighlighted[0] = 1;
                        screen.markNoteIndexes[0] = screen.beatErrorGrid[0][1];
                        screen.markEnabled[0] = 1;
                        screen.placeFirstMarks();
                        // beatOffsetGrid[0][1] decides the direction: a positive offset plays clip
                        // 90 and step 9, while zero or a negative value counts as early and plays
                        // clip 91 and step 11; steps 8, 9 and 11 all call announceCarefulWarning.
                        if (screen.beatOffsetGrid[0][1] > 0 ){

                            System.out.println("!!! ** Voice ** This note (" + screen.beatErrorGrid[0][1] + ") is sung too late");
                            screen.playAudioFile(screen.voiceLines[90]);
                            int durationSec = screen.mediaPlayer.getDuration();
                            screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 9), durationSec + 200);

                        } else {
                            System.out.println("!!! ** Voice ** This note (" + screen.beatErrorGrid[0][1] + ") is sung too early");
                            screen.playAudioFile(screen.voiceLines[91]);
                            int durationSec = screen.mediaPlayer.getDuration();
                            screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 11), durationSec + 200);

                        }
                        return;


                    }
                }

            // Steps 6 and 7 follow clips 86 and 87; step 12 also calls announceSpeedResult.
            case 6:
                screen.announceSpeedResult();
                return;

            case 7:
                screen.announceSpeedResult();
                return;

            case 8:
                screen.announceCarefulWarning();
                return;

            case 9:
                screen.announceCarefulWarning();
                return;

            case 10:
                // Posts a RunnableTask built from 22 and this task, with no delay, rather than
                // calling a screen method directly.
                screen.uiHandler.postDelayed(new RunnableTask(22, this), 0);
                return;

            case 11:
                screen.announceCarefulWarning();
                return;

            case 12:
                screen.announceSpeedResult();
                return;

            // Steps 13 and 14 call announceSpeedReminder, and step 15 calls finishSectionCheck.
            case 13:
                screen.announceSpeedReminder();
                return;

            case 14:
                screen.announceSpeedReminder();
                return;

            case 15:
                screen.finishSectionCheck();
                return;

            // Steps 18 to 20, 22 and 23 each forward to one announce method and schedule nothing
            // here.
            case 18:
                screen.announceOverallResult();
                return;

            case 19:
                screen.announceScoreTier();
                return;

            case 20:
                screen.announcePressToContinue();
                return;



            case 21:
                // Re-enables the section start button and resets downloadingText to the sing
                // description string.
                screen.sectionStartButton.setEnabled(true);
                screen.sectionStartButton.setClickable(true);
                screen.downloadingText.setText(screen.getString(R.string.sing_description_01));
                return;


            case 22:
                screen.announcePressToContinue();
                return;

            case 23:
                screen.announcePressToContinue();
                return;

            case 24:
                System.out.println("!!! Wait for full screen button hitting");
                // Shows fullBtn and schedules no further step.
                screen.fullBtn.setVisibility(View.VISIBLE);
                return;

            case 25:
                // Steps 25 and 26 only log and post the next step with a delay of 0, leading to
                // step 27.
                screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 26), 0);

                return;

            case 26:
                final int tempScore = screen.expiredCount;
                System.out.println("!!! partAEndingNextQuestion1, answerResultStar: " + screen.expiredCount);

                if (tempScore != 0) {
                    System.out.println("!!! tempScore != 0");

                }
                screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 27), 0);
                return;




            case 27:
                System.out.println("!!! partAEndingNextQuestion2");

                // With isTutorialShown false, the whole scoring block is skipped and
                // moveToNextJourney3 runs instead.
                if (ExamConstants.isTutorialShown) {

                    // Reports the level achieved, passing the star count as expiredCount / 10; for
                    // example, a score of 30 gives 3.
                    ScaledActivity.logLevelAchieved(
                            screen.analyticsTracker, "Aurabook_ABRSM_15", "By Section", "Sing",
                            ScaledActivity.getPlanName(),
                            ScaledActivity.getFbUserType(),
                            ScaledActivity.toGradeLabel(screen.questionNo),
                            screen.expiredCount / 10,
                            ExamConstants.gradeLevel);


                    int minutes=0;
                    screen.actionLayout.setVisibility(View.GONE);
                    // updatePlayTime is called before playTimeMinutes is read, so minutes takes
                    // whatever value it leaves.
                    screen.updatePlayTime();
                    minutes = screen.playTimeMinutes;



                    String scorex = Integer.toString(screen.expiredCount);
                    String minutesx = Integer.toString(minutes);
                    String tempByS = "1";
                    if (!ExamConstants.isTutorialShown){
                        tempByS = "2";
                    }
                    // Uploads part "A", section "Sing", the score, the minutes and tempByS, all as
                    // strings.
                    UploadPlayRecordTask task = (UploadPlayRecordTask) (new UploadPlayRecordTask(screen)).execute("A", "Sing", scorex, minutesx, tempByS);

                    int temp1,temp2;
                    temp1 = ExamConstants.maxScore;
                    temp2 = screen.expiredCount;
                    Log.i("update",temp1+" "+temp2);

                    // The local database file name is passed to AppStorage along with 6 and the
                    // screen.
                    String dbName  = "LoginDB_8in1.sqlite";

                    //Update Local Database
                    AppStorage localDB = new AppStorage(6,screen,dbName);
                    // The database is opened here and closed by close2 after the optional update,
                    // on both outcomes of the comparison below.
                    localDB.openDatabase();

                    System.out.println("!!! oldScore: " + screen.currentIndex);

                    System.out.println("!!! newScore: " + screen.expiredCount);



                    System.out.println("!!! bySection: " + ExamConstants.isTutorialShown);





                    // Only a score above currentIndex, which is logged as the old score, is
                    // written; an equal or lower score leaves the database and the small stars
                    // untouched.
                    if (screen.expiredCount > screen.currentIndex) {
                        String updateString = Integer.toString(screen.expiredCount);
                        temp1 = ExamConstants.maxScore;
                        // The new score is written as a string under "QScore" and "PartA", keyed
                        // by ExamConstants.maxScore.
                        localDB.updateScoreByQuestionId("QScore", "PartA", temp1, (updateString+""));

                        LocalDataHelper.getLocalScoreByGrade(screen);


                        // questionNo is used 1-based here, so it must be at least 1 for the array
                        // index.
                        ExamConstants.totalQuestions =  ExamConstants.questionWeights[screen.questionNo-1];



                        System.out.println("!!! GlobalVar.PartA_Score[questionNo-1]: " + ExamConstants.questionWeights[screen.questionNo-1]);

                        System.out.println("!!! newScore: " + screen.expiredCount);


                        for (int k = 0; k < 5; k++) {
                            // Lights the first expiredCount / 10 of the five small stars: a score
                            // of 30 turns on stars 0 to 2 and leaves stars 3 and 4 as they were.
                            if (k < screen.expiredCount / 10)  {
                                System.out.println("!!! SingG45, ic_star_small_on");
                                screen.smallStars[k].setBackground(screen.getResources().getDrawable(R.drawable.ic_star_small_on));
                            }
                        }


                    }

                    localDB.close2();
                    System.out.println("!!! partAEndingNextQuestion2, answerResultStar: " + screen.expiredCount / 10);

                    // The animation and hint follow the score: 1 to 10 give star1, 0 or less gives
                    // star0, and exactly 20, 30, 40 or 50 each get their own; any other score,
                    // such as 25, keeps the previous animation and hint.
                    if (screen.expiredCount <= 10) {
                        if (screen.expiredCount > 0) {
                            screen.celebrationAnimation.setAnimation("json_animation/star1.json");
                            screen.hintText.setText(screen.getString(R.string.have_score_01));
                        }
                        else {
                            screen.celebrationAnimation.setAnimation("json_animation/star0.json");
                            screen.hintText.setText(screen.getString(R.string.have_score_01));
                        }
                    }
                    else if (screen.expiredCount == 20){
                        screen.celebrationAnimation.setAnimation("json_animation/star2.json");
                        screen.hintText.setText(screen.getString(R.string.have_score_02));
                    }
                    else if (screen.expiredCount == 30){
                        screen.celebrationAnimation.setAnimation("json_animation/star3.json");
                        screen.hintText.setText(screen.getString(R.string.have_score_03));
                    }
                    else if (screen.expiredCount == 40){
                        screen.celebrationAnimation.setAnimation("json_animation/star4.json");
                        screen.hintText.setText(screen.getString(R.string.have_score_04));
                    }
                    else if (screen.expiredCount == 50){
                        screen.celebrationAnimation.setAnimation("json_animation/star5.json");
                        screen.hintText.setText(screen.getString(R.string.have_score_05));
                    }

                    LocalDataHelper.stopCountingPlayingTime(
                            screen.getApplicationContext()
                    );

                    // The popup is shown with haveScore visible and hintText hidden; step 28 makes
                    // hintText visible again.
                    screen.popupPanel.setVisibility(View.VISIBLE);
                    screen.hintText.setVisibility(View.GONE);
                    screen.haveScore.setVisibility(View.VISIBLE);
                    screen.celebrationAnimation.playAnimation();
                    // timeoutMs starts at 0, so with a score under 10 step 28 is posted with no
                    // wait.
                    screen.timeoutMs = 0;

                    // Wait for the star result sound before the next step
                    if (screen.expiredCount>= 10) {
                        // Only exact multiples of 10 up to 50 have a result sound; a score such as
                        // 15 plays none here.
                        if (screen.expiredCount == 10) {
                            screen.playResourceSound(R.raw.result_1star);
                        } else if (screen.expiredCount == 20) {
                            screen.playResourceSound(R.raw.result_2star);
                        } else if (screen.expiredCount == 30) {
                            screen.playResourceSound(R.raw.result_3star);
                        } else if (screen.expiredCount == 40) {
                            screen.playResourceSound(R.raw.result_4star);
                        } else if (screen.expiredCount == 50) {
                            screen.playResourceSound(R.raw.result_5star);
                        }

                        // For scores of 10 or more, the wait is the duration mediaPlayerThree
                        // reports here.
                        screen.timeoutMs = screen.mediaPlayerThree.getDuration();
                    }

                    // Posting step 28 after timeoutMs puts its clip and buttons after the star
                    // sound's reported length.
                    screen.uiHandler.postDelayed(new PartAVoiceTask(screen, 28), screen.timeoutMs);

                }
                else{
                    screen.moveToNextJourney3();

                }



                return;


            case 28:

                    // A positive score and a score of 0 or less both make hintText visible; the
                    // clip for each plays only when resultPrefix equals "1".
                    if (screen.expiredCount > 0) {
                        System.out.println("!!! ** Voice **: Try Next Question");
                        screen.hintText.setVisibility(View.VISIBLE);
                        if (ExamConstants.resultPrefix.equals("1")) {
                            screen.playAudioFile("partAAnswer16.mp3");
                        }

                    } else {
                        System.out.println("!!! ** Voice **: Don't give up. Try Again");
                        screen.hintText.setVisibility(View.VISIBLE);
                        if (ExamConstants.resultPrefix.equals("1")) {
                            screen.playAudioFile("partAAnswer16a.mp3");
                        }
                    }
                    // The end button row is shown regardless of the score.
                    screen.endButtonRow.setVisibility(View.VISIBLE);

                    // temp1 is maxScore + 1 and is only compared with the fixed thresholds below.
                    int temp1 = ExamConstants.maxScore + 1;


                    // Any of these clauses shows allBoughtLayout; otherwise temp1 above 48 shows
                    // allDoneLayout, and if neither holds, neither layout appears. For example,
                    // maxScore 49 gives temp1 50: with isCorrectionMode false the last clause
                    // holds, and with isInitialized true the second one does.
                    if (  (!ExamConstants.isStarted && temp1>3  && !ExamConstants.isInitialized ) ||
                            (ExamConstants.isInitialized && temp1>18) ||
                            (!ExamConstants.isFinished && temp1>18) ||
                            (!ExamConstants.isCorrectionMode && temp1>33)  ) {
                        screen.allBoughtLayout.setVisibility(View.VISIBLE);
                        screen.nextLabel.setText(screen.getString(R.string.main_menu_btn));
                        screen.nextIcon.setImageResource(R.drawable.ic_buymore_mainmenu);


                        // Both layout branches set the same label and icon, and only the placement
                        // depends on sectionNumber: section 1 passes 135 and 50 where other
                        // sections pass 215 and 100.
                        if (ExamConstants.sectionNumber != 1) {
                            ScaledActivity.setRelativeTextLayout(
                                    screen.nextLabel, 54, 0, 215, 0, 0);
                            ScaledActivity.setImageViewRelativeMargins(screen.nextIcon, 0, 100, 0, 0, 78, 78);

                        } else {
                            ScaledActivity.setRelativeTextLayout(
                                    screen.nextLabel, 54, 0, 135, 0, 0);
                            ScaledActivity.setImageViewRelativeMargins(screen.nextIcon, 0, 50, 0, 0, 78, 78);
                        }
                    }

                    else if (temp1 > 48) {

                        screen.allDoneLayout.setVisibility(View.VISIBLE);
                        screen.nextLabel.setText(screen.getString(R.string.main_menu_btn));
                        screen.nextIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

                        if (ExamConstants.sectionNumber != 1) {
                            ScaledActivity.setRelativeTextLayout(
                                    screen.nextLabel, 54, 0, 215, 0, 0);
                            ScaledActivity.setImageViewRelativeMargins(screen.nextIcon, 0, 100, 0, 0, 78, 78);

                        } else {
                            ScaledActivity.setRelativeTextLayout(
                                    screen.nextLabel, 54, 0, 135, 0, 0);
                            ScaledActivity.setImageViewRelativeMargins(screen.nextIcon, 0, 50, 0, 0, 78, 78);
                        }

                    }





                return;

            default:
                // Unmatched steps resume through checkLockAndResume only while popupPanel is gone;
                // while the popup shows, nothing is done.
                if (screen.popupPanel.getVisibility() == View.GONE) {
                    SingG45.checkLockAndResume(screen);
                }

                return;
        }
    }
}
