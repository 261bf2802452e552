package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import java.util.concurrent.TimeUnit;

import app.base.ScaledActivity;

import audio.ClapDetector;
import audio.ChordPlayer;
import audio.PlaybackActivity;

import app.audio.ClapFeedbackTask3;
import app.audio.ClapStep2;

import app.settings.ExamConstants;
import app.local.LocalDataHelper;
import app.data.AppStorage;

public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

    public static int expectedCount;
    public static int answerBeats;
    public static int questionIndex;

    public ImageView spareImageM2, timeSigTopImage, endBarlineImage, startBarlineImage;
    public ImageView tempoNoteImage, noteIcon, noteView0, noteView1,noteView2, noteView3, noteView5, noteView6, noteView7, noteView8, noteView9, noteView10, noteView11, noteView12, noteView13, noteView14, noteView15, noteView16, noteView17,noteView18, noteView19;
    public ImageView speedIcon, noteImage0, noteImage1, noteImage2, noteImage3, noteImage4, noteImage5, noteImage6, noteImage7, noteImage8;
    public ImageView noteImage9, noteImage10, noteImage11, noteImage12, noteImage13, noteImage14, noteImage15, noteImage16, noteImage17, noteImage18, noteImage19;
    public ImageView feedbackImage, barIcon, backgroundImage2, scoreIcon3;
    public TextView hintText3, tempoText, valueLabel;
    public Button answerFiveButton;
    // answer section
    public RelativeLayout answerLayoutB, answerLayoutC, answerLayoutD;
    public Button wrongAnsBtn, correctAnsBtn, ans24Btn, ans34Btn, ans44Btn, ans68Btn;

    // MediaPlayer variables
    public MediaPlayer mediaPlayer, musicPlayer, resultPlayer;
    public long questionStartTime, journeyStartTime;
    public static RelativeLayout scoreContainer;

    public int delayMillis2 = 0;

    public int delayMs = 0;
    public static int scoreAnimSteps;
    public int hasNoteColumn0 =0,hasNoteColumn1 =0,hasNoteColumn2 =0,hasNoteColumn3 =0,hasNoteColumn4 =0,hasNoteColumn5 =0,hasNoteColumn6 =0,hasNoteColumn7 =0,hasNoteColumn8 =0,hasNoteColumn9 =0,hasNoteColumn10 =0,hasNoteColumn11 =0,hasNoteColumn12 =0,hasNoteColumn13 =0,hasNoteColumn14 =0,hasNoteColumn15 =0,hasNoteColumn16 =0,hasNoteColumn17 =0,hasNoteColumn18 =0,hasNoteColumn19 =0;

    public int noteAdded0 = 0,noteAdded1 = 0,noteAdded2 = 0,noteAdded3 = 0,noteAdded4 = 0,noteAdded5 = 0,noteAdded6 = 0,noteAdded7 = 0,noteAdded8 = 0,noteAdded9 = 0,noteAdded10 = 0,noteAdded11 = 0,noteAdded12 = 0,noteAdded13 = 0;
    public int clapIndex = 0,noteAdded15 = 0,noteAdded16 = 0,noteAdded17 = 0,noteAdded18 = 0,resetCounterN3b = 0,lastSectionNo = 0,timeSigBottomAdded = 0,startBarlineAdded = 0,endBarlineAdded = 0,tempoAdded = 0,hasLabel = 0;

    public Button actionButton;
    public RelativeLayout buyMorePopupLayout;

    public LottieAnimationView correctAnim;
    public final ImageView[] smallStarImages = new ImageView[5];

    // audio recording
    public ClapDetector audioRecorder = null;
    public int pendingAction;

    public int phaseState = 0; // 1 = recording

    public static final int[] scoreBuffer = new int[500];

    public int currentIndex = -1;

    public final Handler handler = new Handler();

    public int animationStep = 0;

    public static PlaybackActivity currentQuestionTask;

    public static ChordPlayer currentAudioTask;

    /**
     * Writes to storage only when newScore beats the stored score, then lights one small star per
     * full 10 points. For example, 35 gives 3 stars. Stars are only turned on here, never off.
     */
    public final void updateQuestionScore(int questionId, int newScore) {
        Log.i("update", questionId + " " + newScore);
        AppStorage dbHelper = new AppStorage(6, this, "LoginDB_8in1.sqlite");

        dbHelper.reopenDatabase();
        // In this branch the score is compared against currentIndex, and questionIndex is 1-based.
        // A questionIndex of 0 would index -1 and throw.
        if (ExamConstants.isTutorialShown) {
            System.out.println("!!! oldScore: " + currentIndex);
            System.out.println("!!! newScore: " + newScore);
            System.out.println("!!! bySection: " + ExamConstants.isTutorialShown);
            if (newScore > currentIndex) {
                if (ExamConstants.isTutorialShown) {
                    dbHelper.updateScoreByQuestionId("QScore", "PartE", questionId, newScore + "");
                    LocalDataHelper.getLocalScoreByGrade(this);

                    {

                        ExamConstants.totalQuestions = ExamConstants.skipFlags[questionIndex - 1];
                        System.out.println("!!! GlobalVar.PartE_Score[questionNo-1]: " + ExamConstants.skipFlags[questionIndex - 1]);
                        System.out.println("!!! newScore: " + newScore);
                    }
                }
                // 更新小星星的显示
                for (int i = 0; i < 5; i++) {
                    // The loop stops at 5, so any score of 50 or more lights all five stars. A
                    // score below 10 lights none.
                    if (i < newScore / 10) {
                        System.out.println("!!! ClapG67, ic_star_small_on");
                        smallStarImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
        } else {
            // When neither flag is set, nothing is written, but the database is still opened and
            // closed.
            if (ExamConstants.isDebugMode) {
                // Practice mode writes the current ExamConstants values for parts A to E, and part
                // F only for grade 7. All of these are written against the same questionId.
                if (newScore > ExamConstants.rowHeights[questionIndex - 1]) {
                    dbHelper.updateScoreByQuestionId("QScore_Practice", "PartA", questionId, ExamConstants.screenWidth + "");
                    dbHelper.updateScoreByQuestionId("QScore_Practice", "PartB", questionId, ExamConstants.screenHeight + "");
                    dbHelper.updateScoreByQuestionId("QScore_Practice", "PartC", questionId, ExamConstants.scorePoints + "");
                    dbHelper.updateScoreByQuestionId("QScore_Practice", "PartD", questionId, ExamConstants.correctCount + "");
                    dbHelper.updateScoreByQuestionId("QScore_Practice", "PartE", questionId, ExamConstants.wrongCount + "");

                    if (ExamConstants.gradeLevel == 7)
                        dbHelper.updateScoreByQuestionId("QScore_Practice", "PartF", questionId, ExamConstants.streakCount + "");
                    LocalDataHelper.getLocalScoreByGrade(this);
                    ScaledActivity.computeAverageScores();

                    // map the stored score to a star score in steps of 10
                    int correctCount = ExamConstants.rowHeights[questionIndex-1];
                    // Buckets the stored value into steps of 10, from 0 to 50. Below 5 gives 0, 5
                    // to 14 gives 10, and 15 to 24 gives 20. For example, 27 gives 30, and 45 or
                    // more gives 50.
                    if (correctCount < 5)
                        ExamConstants.totalQuestions = 0;
                    else if (correctCount <= 14)
                        ExamConstants.totalQuestions = 10;
                    else if (correctCount <= 24)
                        ExamConstants.totalQuestions = 20;
                    else if (correctCount <= 34)
                        ExamConstants.totalQuestions = 30;
                    else if (correctCount <= 44)
                        ExamConstants.totalQuestions = 40;
                    else
                        ExamConstants.totalQuestions = 50;
                    System.out.println("!!! update, GlobalVar.currentQuesScore: " + ExamConstants.totalQuestions);

                }
                // 更新小星星的显示
                for (int i = 0; i < 5; i++) {
                    if (i < newScore / 10) {
                        smallStarImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
        }
        // Reached from every branch, so the helper opened above is always closed.
        dbHelper.close2(); // Close the database when you are done
    }

    public final void markVoFirstPlay() {
        System.out.println("!!! updateVOfirstPlay");
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(ExamConstants.isFirstLaunch));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: " + ExamConstants.isFirstLaunch);
    }

    /**
     * Rounds the elapsed time up to whole minutes and stores the result in pendingAction.
     * journeyStartTime ends up holding elapsed seconds, not a start time.
     */
    public final void computePlayTime() {
        long playTime = System.currentTimeMillis() - questionStartTime;
        journeyStartTime = playTime;

        // Milliseconds are truncated to whole seconds before rounding. For example, 60999 ms
        // becomes 60 s, which is exactly 1 minute.
        journeyStartTime = TimeUnit.MILLISECONDS.toSeconds(journeyStartTime);
        System.out.println("!!! ClapG67 playTime sec: " + journeyStartTime);
        double playTimeMin = (double) journeyStartTime / 60f;
        System.out.println("!!! ClapG67 playTime min: " + playTimeMin);

        // Any leftover fraction adds a minute. For example, 61 s is about 1.02 min, which becomes
        // 2, while 120 s stays 2 and 0 s stays 0.
        if (playTimeMin > (int) playTimeMin) { // reminder
            pendingAction = (int) (playTimeMin + 1);
        } else {
            pendingAction = (int) (playTimeMin);
        }
        System.out.println("!!! final play time (min): " + pendingAction);
    }

    /**
     * The tapped button sets expectedCount. A view that is none of the four keeps the previous
     * expectedCount.
     */
    public void answerMC(View v) {
        if (v == ans24Btn) {
            expectedCount = 2;
            wrongAnsBtn.setText(getString(R.string.clap_mc_ans_2_time));
        } else if (v == ans34Btn) {
            expectedCount = 3;
            wrongAnsBtn.setText(getString(R.string.clap_mc_ans_3_time));
        } else if (v == ans44Btn) {
            expectedCount = 4;
            wrongAnsBtn.setText(getString(R.string.clap_mc_ans_4_time));
        } else if (v == ans68Btn) {
            expectedCount = 6;
            wrongAnsBtn.setText(getString(R.string.clap_mc_ans_68_time));
        }

        // Any answerBeats other than 2, 3 or 4 is shown as the 6/8 answer.
        if (answerBeats == 2)
            correctAnsBtn.setText(getString(R.string.clap_mc_ans_2_time));

        else if (answerBeats == 3)
            correctAnsBtn.setText(getString(R.string.clap_mc_ans_3_time));

        else if (answerBeats == 4)
            correctAnsBtn.setText(getString(R.string.clap_mc_ans_4_time));
        else
            correctAnsBtn.setText(getString(R.string.clap_mc_ans_68_time));

        answerLayoutB.setVisibility(View.GONE);
        answerFiveButton.setVisibility(View.GONE);

        // The next step is posted for after the voice clip's length plus 200 ms, so it starts once
        // the clip has finished. This reads mediaPlayer's duration, so playSound must have loaded
        // the clip into mediaPlayer.
        if (answerBeats == expectedCount) {
            System.out.println("!!! ** Voice **: Very Good. The Answer (beat selection) is correct!");
            answerLayoutC.setVisibility(View.VISIBLE);
            correctAnim.h();
            playSound("partAAnswer001.mp3");
            delayMillis2 = mediaPlayer.getDuration();
            delayMs = 200;
            handler.postDelayed(new ClapStep2(this, 9), delayMillis2 + delayMs);
        } else {
            answerLayoutD.setVisibility(View.VISIBLE);
            System.out.println("!!! ** Voice **: Mm..The correct answer (beat selection) is");
            playSound("partAAnswer002.mp3");
            delayMillis2 = mediaPlayer.getDuration();
            delayMs = 200;
            handler.postDelayed(new ClapStep2(this, 10), delayMillis2 + delayMs);
        }
    }

    /**
     * Clears every drawn score element, then animates the score area out and schedules the
     * feedback step.
     */
    public void fullScreenClick(View v) {
        // The button is made unclickable before it is removed, so a second tap cannot start the
        // sequence twice.
        actionButton.setClickable(false);
        System.out.println("!!! fullScreenClick");
        scoreContainer.removeView(actionButton);
        // Each flag is 1 only while its view is in scoreContainer. Resetting it to 0 lets the next
        // question add the view again from a clean state.
        if (hasNoteColumn0 == 1) {
            hasNoteColumn0 = 0;
            scoreContainer.removeView(noteView0);
        }
        if (hasNoteColumn1 == 1) {
            hasNoteColumn1 = 0;
            scoreContainer.removeView(noteView1);
        }
        if (hasNoteColumn2 == 1) {
            hasNoteColumn2 = 0;
            scoreContainer.removeView(noteView2);
        }
        if (hasNoteColumn3 == 1) {
            hasNoteColumn3 = 0;
            scoreContainer.removeView(noteView3);
        }
        // Column 4 is tracked by hasNoteColumn4 but its view is noteIcon, not a noteView field.
        if (hasNoteColumn4 == 1) {
            hasNoteColumn4 = 0;
            scoreContainer.removeView(noteIcon);
        }
        if (hasNoteColumn5 == 1) {
            hasNoteColumn5 = 0;
            scoreContainer.removeView(noteView5);
        }
        if (hasNoteColumn6 == 1) {
            hasNoteColumn6 = 0;
            scoreContainer.removeView(noteView6);
        }
        if (hasNoteColumn7 == 1) {
            hasNoteColumn7 = 0;
            scoreContainer.removeView(noteView7);
        }
        if (hasNoteColumn8 == 1) {
            hasNoteColumn8 = 0;
            scoreContainer.removeView(noteView8);
        }
        if (hasNoteColumn9 == 1) {
            hasNoteColumn9 = 0;
            scoreContainer.removeView(noteView9);
        }
        if (hasNoteColumn10 == 1) {
            hasNoteColumn10 = 0;
            scoreContainer.removeView(noteView10);
        }
        if (hasNoteColumn11 == 1) {
            hasNoteColumn11 = 0;
            scoreContainer.removeView(noteView11);
        }
        if (hasNoteColumn12 == 1) {
            hasNoteColumn12 = 0;
            scoreContainer.removeView(noteView12);
        }
        if (hasNoteColumn13 == 1) {
            hasNoteColumn13 = 0;
            scoreContainer.removeView(noteView13);
        }
        if (hasNoteColumn14 == 1) {
            hasNoteColumn14 = 0;
            scoreContainer.removeView(noteView14);
        }
        if (hasNoteColumn15 == 1) {
            hasNoteColumn15 = 0;
            scoreContainer.removeView(noteView15);
        }
        if (hasNoteColumn16 == 1) {
            hasNoteColumn16 = 0;
            scoreContainer.removeView(noteView16);
        }
        if (hasNoteColumn17 == 1) {
            hasNoteColumn17 = 0;
            scoreContainer.removeView(noteView17);
        }
        if (hasNoteColumn18 == 1) {
            hasNoteColumn18 = 0;
            scoreContainer.removeView(noteView18);
        }
        if (hasNoteColumn19 == 1) {
            hasNoteColumn19 = 0;
            scoreContainer.removeView(noteView19);
        }

        if (noteAdded0 == 1) {
            noteAdded0 = 0;
            scoreContainer.removeView(noteImage0);
        }
        if (noteAdded1 == 1) {
            noteAdded1 = 0;
            scoreContainer.removeView(noteImage1);
        }
        if (noteAdded2 == 1) {
            noteAdded2 = 0;
            scoreContainer.removeView(noteImage2);
        }
        if (noteAdded3 == 1) {
            noteAdded3 = 0;
            scoreContainer.removeView(noteImage3);
        }
        if (noteAdded4 == 1) {
            noteAdded4 = 0;
            scoreContainer.removeView(noteImage4);
        }
        if (noteAdded5 == 1) {
            noteAdded5 = 0;
            scoreContainer.removeView(noteImage5);
        }
        if (noteAdded6 == 1) {
            noteAdded6 = 0;
            scoreContainer.removeView(noteImage6);
        }
        if (noteAdded7 == 1) {
            noteAdded7 = 0;
            scoreContainer.removeView(noteImage7);
        }
        if (noteAdded8 == 1) {
            noteAdded8 = 0;
            scoreContainer.removeView(noteImage8);
        }
        if (noteAdded9 == 1) {
            noteAdded9 = 0;
            scoreContainer.removeView(noteImage9);
        }
        if (noteAdded10 == 1) {
            noteAdded10 = 0;
            scoreContainer.removeView(noteImage10);
        }
        if (noteAdded11 == 1) {
            noteAdded11 = 0;
            scoreContainer.removeView(noteImage11);
        }
        if (noteAdded12 == 1) {
            noteAdded12 = 0;
            scoreContainer.removeView(noteImage12);
        }
        if (noteAdded13 == 1) {
            noteAdded13 = 0;
            scoreContainer.removeView(noteImage13);
        }
        // The pairs here are not matched by number. clapIndex controls noteImage14, and
        // resetCounterN3b controls noteImage19.
        if (clapIndex == 1) {
            clapIndex = 0;
            scoreContainer.removeView(noteImage14);
        }
        if (noteAdded15 == 1) {
            noteAdded15 = 0;
            scoreContainer.removeView(noteImage15);
        }
        if (noteAdded16 == 1) {
            noteAdded16 = 0;
            scoreContainer.removeView(noteImage16);
        }
        if (noteAdded17 == 1) {
            noteAdded17 = 0;
            scoreContainer.removeView(noteImage17);
        }
        if (noteAdded18 == 1) {
            noteAdded18 = 0;
            scoreContainer.removeView(noteImage18);
        }
        if (resetCounterN3b == 1) {
            resetCounterN3b = 0;
            scoreContainer.removeView(noteImage19);
        }
        // lastSectionNo controls timeSigTopImage, and timeSigBottomAdded controls spareImageM2.
        if (lastSectionNo == 1) {
            lastSectionNo = 0;
            scoreContainer.removeView(timeSigTopImage);
        }

        if (timeSigBottomAdded == 1) {
            timeSigBottomAdded = 0;
            scoreContainer.removeView(spareImageM2);
        }
        if (startBarlineAdded == 1) {
            startBarlineAdded = 0;
            scoreContainer.removeView(startBarlineImage);
        }
        if (endBarlineAdded == 1) {
            endBarlineAdded = 0;
            scoreContainer.removeView(endBarlineImage);
        }
        // The tempo flag and the label flag each cover two views, which are always removed
        // together.
        if (tempoAdded == 1) {
            tempoAdded = 0;
            scoreContainer.removeView(tempoNoteImage);
            scoreContainer.removeView(tempoText);
        }
        if (hasLabel == 1) {
            hasLabel = 0;
            scoreContainer.removeView(speedIcon);
            scoreContainer.removeView(valueLabel);
        }

        {

            // scoreAnimSteps is static and is set before the animation call runs. The feedback
            // step then follows 200 ms later on the same handler.
            scoreAnimSteps = 6;
            animateScoreViewOut();
            handler.postDelayed(new ClapFeedbackTask3(this, 26), 200L);

        }
    }

    /**
     * Pending callbacks are cleared first, so no queued step can run against players that are
     * being released.
     */
    public final void releasePlayers() {
        handler.removeCallbacksAndMessages(null);
        // These tasks are static, so they are shared by every instance. Nulling them stops a later
        // instance from finishing them a second time.
        if (currentQuestionTask != null) {
            currentQuestionTask.finish();
            currentQuestionTask = null;
        }
        if (currentAudioTask != null) {
            currentAudioTask.finish();
            currentAudioTask = null;
        }

        // Only players that are playing are reset. A paused or merely prepared player is left as
        // it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.reset();
        }
        if (resultPlayer != null && resultPlayer.isPlaying()) {
            resultPlayer.reset();
        }

        if (audioRecorder != null) {
            // Recording is finished only while phaseState is 1. The recorder's player is stopped
            // in every case and the reference dropped.
            if (phaseState == 1) {
                audioRecorder.finishRecording();
                phaseState = 0;
            }
            audioRecorder.stopPlayer();
            audioRecorder = null;
        }
    }
}
