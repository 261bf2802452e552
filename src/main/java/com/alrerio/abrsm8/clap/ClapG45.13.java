package com.alrerio.abrsm8.clap;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.download.UploadPlayRecordTask;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.sing.SingG45;
import com.alrerio.abrsm8.store.Store;

import app.ui.MiscUtils;

import java.io.PrintStream;

import app.base.BaseActivity;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import app.audio.ClapG45Task;
import app.audio.ClapActionTask;
import app.audio.StageRunnable;

import app.analytics.AnalyticsTracker;

public class ClapG45 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * These static fields are shared by every instance, so their values survive when the activity
     * relaunches itself.
     */
    public static int scoreFadeStep;
    public static int scoreSheetDrawn;
    public static int answerStars;
    public static int sheetHeight;
    public static int staffTop;
    public static int lineSpacing;
    public static int lineHeight;
    public static int resultStage;
    public static int sectionNumber;
    public static RelativeLayout scoreLayout;
    public static final int[] beatOffsets;
    public BottomNavigationView bottomNav;
    public MenuItem firstMenuItem;
    public Button backButton;
    public MenuItem secondMenuItem;
    public MenuItem thirdMenuItem;
    public MenuItem fourthMenuItem;
    public RelativeLayout deductLayout;
    public LottieAnimationView musicAnimation;
    public int currentIndex;
    public RelativeLayout headerLayout;
    public Button allDoneCloseButton;
    public RelativeLayout questionLayout;
    public RelativeLayout deductReasonLayout;
    public TextView deductReasonText;
    public RelativeLayout resultLayout;
    public ImageView scoreSheetImage;
    public ImageView staff1Line1;
    public ImageView backIcon;
    public ImageView staff1Line2;
    public ImageView staff1Line3;
    public ImageView coverImage;
    public ImageView staff1Line4;
    public ImageView staff1Line5;
    public ImageView leftBarline;
    public ImageView rightBarline;
    public ImageView staff2Line1;
    public RelativeLayout haveScoreLayout;
    public ImageView staff2Line2;
    public LottieAnimationView resultAnimation;
    public ImageView staff2Line3;
    public TextView resultScoreText;
    public ImageView staff2Line4;
    public ImageView staff2Line5;
    public ImageView closeIcon;
    public ImageView leftBarline2;
    public ImageView rightBarline2;
    public ImageView staff3Line1;
    public ImageView staff3Line2;
    public ImageView staff3Line3;
    public TextView titleText;
    public RelativeLayout popupLayout;
    public ImageView staff3Line4;
    public Button confirmButton;
    public ImageView iconImage;
    public ImageView staff3Line5;
    public int stepCount;
    public ImageView headerImage;
    public ImageView leftBarline3;
    public RelativeLayout clapLayout;
    public ImageView rightBarline3;
    public TextView sectionText;
    public MediaPlayer mediaPlayer;
    public RelativeLayout clapLayout2;
    public ImageView noteImage;
    public MediaPlayer resultPlayer;
    public RelativeLayout buyMoreLayout;
    public TextView statusText;
    public int scoreValue;
    public ImageView sheetImage;
    public RelativeLayout allDoneLayout;
    public ImageView clapIcon;
    public AnalyticsTracker dataStore;
    public TextView hintText;
    /**
     * Default wait in ms. showClapResult overwrites it with the result sound's length or with 0.
     */
    public int delayMs = 2250;
    public boolean deductShown = false;
    public int tapCount = 0;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * activity.
     */
    public final Handler handler = new Handler();
    public boolean paused = false;

    /**
     * This is the horizontal distance of each barline from the staff centre, in the same units
     * that createImageView and setViewOffset take.
     */
    private final static int lOffset = 339;


    @Override
    public final void onStart() {
        super.onStart();
        // The first action task runs 500 ms after the activity starts.
        handler.postDelayed(new ClapActionTask(this, 29), 500);
    }


    @Override
    public final void onResume() {
        // After a pause the screen is rebuilt by relaunching this activity. The exception is when
        // the result layout is not GONE; then the result stays on screen.
        if (paused) {
            if (resultLayout.getVisibility() == View.GONE) {
                System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
                // The relaunch runs with no transition animation, and this instance finishes so it
                // does not stay behind the new one.
                startActivity(new Intent(ClapG45.this, ClapG45.class));
                overridePendingTransition(0, 0);
                finish();
            }
        }
        super.onResume();
    }


    @Override
    public final void onPause() {
        super.onPause();

        // Playing time stops being counted whenever the screen leaves the foreground, not only on
        // exit.
        LocalDataHelper.stopCountingPlayingTime(ClapG45.this.getApplicationContext());
        // onResume reads this flag to tell a return from the background apart from the first
        // resume.
        paused = true;
        stopAllAudio();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! Clap, onDestroy");
    }


    @Override
    public final void onCompletion(final MediaPlayer mp) {
        if (mp.isPlaying()) {
            System.out.println("!!! Player Released");
            mp.reset();
            mp.release();
        }
    }


    @Override
    public final void onPrepared(final MediaPlayer mp) {
        // Playback starts as soon as the player reports it is prepared.
        mp.start();
    }


    public void buyOtherGrade(final View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Question state is reset before returning to the question list, the same as in
        // returnMenu.
        BaseActivity.resetQuestionState();

        LocalDataHelper.stopCountingPlayingTime(ClapG45.this.getApplicationContext());
        startActivity(new Intent( ClapG45.this, SelectQuestion.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        stopAllAudio();

        // With the tutorial shown, the clap test restarts. Otherwise only debug mode moves on,
        // zeroing the counters and opening SingG45.
        if(ExamConstants.isTutorialShown){
            startActivity(new Intent(ClapG45.this, ClapG45.class));
        }

        else{
            if(ExamConstants.isDebugMode){
                ExamConstants.startTimeMillis = 0;
                ExamConstants.screenWidth = 0;
                ExamConstants.screenHeight = 0;
                ExamConstants.scorePoints = 0;
                ExamConstants.correctCount = 0;
                startActivity(new Intent(ClapG45.this, SingG45.class));
            }
            else{
                // Returning here skips finish(), so the activity stays open and nothing changes.
                return;
            }
        }

        overridePendingTransition(0, 0);
        finish();
    }


    public void nextSection(final View view) {
    }


    public void returnMenu(View view) {
        BaseActivity.resetQuestionState();

        LocalDataHelper.stopCountingPlayingTime(ClapG45.this.getApplicationContext());
        stopAllAudio();
        startActivity(new Intent( ClapG45.this, SelectQuestion.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void buyMoreBuy(final View view) {
        stopAllAudio();
        startActivity(new Intent(ClapG45.this, Store.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void buyMoreClose(final View view) {
        buyMoreLayout.setVisibility(View.GONE);
    }


    public void timelockBuy(View view) {
        BaseActivity.logEvent(dataStore, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", BaseActivity.getUserId(), BaseActivity.getDeviceId(), ExamConstants.gradeLevel);

        stopAllAudio();
        startActivity(new Intent(ClapG45.this, Store.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void timelockLater(View view) {
        stopAllAudio();
        startActivity(new Intent(ClapG45.this, SelectQuestion.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void popupConfirm(View view) {
        // maxScore is set to 1 before relaunching, so the new instance starts from that value.
        ExamConstants.maxScore = 1;
        startActivity(new Intent(ClapG45.this, ClapG45.class));
        overridePendingTransition(0,0);
        finish();
    }



    public void allDoneClose(final View view) {
        allDoneLayout.setVisibility(View.GONE);
    }


    public void clapAgain(final View view) {
        if (mediaPlayer != null) {
            // Playback is only paused here, not released.
            mediaPlayer.pause();
        }

        // This marks that the deduction bar has been dismissed at least once, and it stays true
        // for the rest of this instance.
        if(!deductShown){
            deductShown = true;
        }

        // Hide the deduction bar, show the clap layout and restart recording
        deductLayout.setVisibility(View.GONE);
        clapLayout2.setVisibility(View.GONE);
        clapLayout.setVisibility(View.VISIBLE);
        musicAnimation.i();
        musicAnimation.setVisibility(View.VISIBLE);
        // The views are switched first and recording restarts last, so the clap layout is already
        // visible while recording runs.
        startRecording();
    }


    public void skipClapComment(View view) {
        handler.postDelayed(new StageRunnable(this, 20), 500);
    }


    public void showResult(View view) {
        if (ExamConstants.isTutorialShown) {
            showClapResult();
        } else {
            showDeductScoreReason();
        }
    }



    public final void showClapResult() {
        if (ExamConstants.isTutorialShown) {
            // answerStars counts ten per star, so a value of 30 is logged as 3.
            BaseActivity.logSectionResult(dataStore, "Aurabook_ABRSM_15", "By Section", "Clap", BaseActivity.getUserId(), BaseActivity.getDeviceId(), BaseActivity.getSectionName(sectionNumber), answerStars / 10, ExamConstants.gradeLevel);

            deductReasonLayout.setVisibility(View.GONE);
            deductLayout.setVisibility(View.GONE);
            hideResultViews();

            // Upload playing record
            String[] uploadParam = new String[] {"D", "Clap", Integer.toString(answerStars), Integer.toString(currentIndex), !ExamConstants.isTutorialShown ? "2" : "1"};
            new UploadPlayRecordTask(ClapG45.this).execute(uploadParam);

            drawAnswerScore(ExamConstants.maxScore, answerStars);
            PrintStream out = System.out;
            MiscUtils.appendQuotientAndPrint(answerStars, 10, new StringBuilder("!!! answerResultStar: "), out);
            // A value of 10 or less shows one star when positive and none at zero or below, both
            // with the one-star text. Above 10, only 20, 30, 40 and 50 change the animation and
            // text; other values leave them as they were.
            if (answerStars <= 10) {
                if(answerStars > 0){
                    resultAnimation.setAnimation("json_animation/star1.json");
                }
                else {
                    resultAnimation.setAnimation("json_animation/star0.json");
                }
                resultScoreText.setText(getString(R.string.have_score_01));
            }
            else {
                switch (answerStars) {
                    case 20:
                        resultAnimation.setAnimation("json_animation/star2.json");
                        resultScoreText.setText(getString(R.string.have_score_02));
                        break;
                    case 30:
                        resultAnimation.setAnimation("json_animation/star3.json");
                        resultScoreText.setText(getString(R.string.have_score_03));
                        break;
                    case 40:
                        resultAnimation.setAnimation("json_animation/star4.json");
                        resultScoreText.setText(getString(R.string.have_score_04));
                        break;
                    case 50:
                        resultAnimation.setAnimation("json_animation/star5.json");
                        resultScoreText.setText(getString(R.string.have_score_05));
                        break;
                }
            }

            LocalDataHelper.stopCountingPlayingTime(ClapG45.this.getApplicationContext());
            resultLayout.setVisibility(View.VISIBLE);
            resultScoreText.setVisibility(View.GONE);
            haveScoreLayout.setVisibility(View.VISIBLE);
            resultAnimation.h();

            // Only the exact values 10 to 50 play a sound. For any value of 10 or more, the wait
            // before task 11 is the result player's duration; below 10, task 11 runs at once.
            if (answerStars >= 10) {
                if (answerStars == 10) {
                    playResultSound(R.raw.result_1star);
                }
                else if (answerStars == 20) {
                    playResultSound(R.raw.result_2star);
                }
                else if (answerStars == 30) {
                    playResultSound(R.raw.result_3star);
                }
                else if (answerStars == 40) {
                    playResultSound(R.raw.result_4star);
                }
                else if (answerStars == 50) {
                    playResultSound(R.raw.result_5star);
                }

                delayMs = resultPlayer.getDuration();
            }
            else {
                delayMs = 0;
            }
            handler.postDelayed(new ClapActionTask(this, 11), delayMs);
        }

        else {
            // Outside the tutorial this whole path runs only in debug mode; otherwise nothing is
            // shown.
            if (ExamConstants.isDebugMode) {
                // This is the sum of four ExamConstants counters and it picks the path below. A
                // total of 200 or more plays a voice prompt, 1 to 199 waits 3000 ms for task 12,
                // and 0 or less shows the round result at once.
                int journeyScoreBeforeRepeatedOverTime = ExamConstants.hintCount + ExamConstants.timeLimit + ExamConstants.pageIndex + ExamConstants.volumeLevel;

                // When there is neither an active test nor a shown result, the deduction reason is
                // skipped and the round result appears straight away.
                if (!ExamConstants.isTestActive && !ExamConstants.isResultShown) {
                    showRoundResult();
                }
                else {
                    PrintStream out = System.out;
                    out.println("!!! showDeductScoreReason 07");
                    int reason;

                    // Reaching this point means at least one of the two flags is set. So reason 3
                    // is an active test without a shown result, reason 2 is a shown result without
                    // an active test, and reason 1 happens only when both are set.
                    if (ExamConstants.isTestActive && !ExamConstants.isResultShown) {
                        deductReasonText.setText(getString(R.string.deduct_score_03));
                        reason = 3;
                    }
                    else if (!ExamConstants.isTestActive && ExamConstants.isResultShown) {
                        deductReasonText.setText(getString(R.string.deduct_score_02));
                        reason = 2;
                    }
                    else {
                        deductReasonText.setText(getString(R.string.deduct_score_01));
                        reason = 1;
                    }
                    // The reason text becomes visible before any voice prompt or follow-up task is
                    // scheduled.
                    deductReasonLayout.setVisibility(View.VISIBLE);

                    if (journeyScoreBeforeRepeatedOverTime >= 200) {
                        out.println("!!! journeyScoreBeforeRepeatedOverTime >= 0: " + journeyScoreBeforeRepeatedOverTime);
                        MiscUtils.appendAndPrint(new StringBuilder("!!! GlobalVar.VOfirstPlay: "), ExamConstants.isFirstLaunch, out);

                        switch (reason) {
                            case 1:
                                    // A resultPrefix of "1" enables the voice prompts; any other
                                    // value waits 3000 ms and then moves on.
                                    if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                                        // Not first launch
                                        releaseVoicePlayer();
                                        playVoiceFile("partCRepeat1.mp3");
                                        // The follow-up is delayed by the prompt's duration in
                                        // milliseconds so it fires as the voice ends. Unlike cases
                                        // 2 and 3, no 500 ms gap is added here.
                                        handler.postDelayed(new ClapG45Task(this, 27), mediaPlayer.getDuration());
                                    }
                                    else if(ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                                        // With isFirstLaunch set, the prompt plays on about 30% of
                                        // calls, because Math.random() returns values in [0, 1).
                                        // Otherwise the follow-up task runs after a fixed 3000 ms.
                                        if(Math.random() > 0.7){
                                            playVoiceFile("partCRepeat1.mp3");
                                            handler.postDelayed(new ClapG45Task(this, 28), mediaPlayer.getDuration());
                                        }
                                        else{
                                            handler.postDelayed(new ClapG45Task(this, 29), 3000);
                                        }
                                    }
                                    else if(ExamConstants.resultPrefix.equals("1")){
                                        return;
                                    }
                                    else {
                                        handler.postDelayed(new ClapActionTask(this, 0), 3000);
                                    }
                                break;

                            case 2:
                                    if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                                        // Not first launch
                                        releaseVoicePlayer();
                                        playVoiceFile("partCRepeat1.mp3");
                                        handler.postDelayed(new ClapActionTask(this, 1), mediaPlayer.getDuration() + 500);
                                    }

                                    else if(ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                                        if(Math.random() > 0.7){
                                            playVoiceFile("partCRepeat1.mp3");
                                            handler.postDelayed(new ClapActionTask(this, 3), mediaPlayer.getDuration() + 500);
                                        }
                                        else{
                                            handler.postDelayed(new ClapActionTask(this, 4), 3000);
                                        }
                                    }

                                    else if(ExamConstants.resultPrefix.equals("1")){
                                        return;
                                    }
                                    else {
                                        handler.postDelayed(new ClapActionTask(this, 5), 3000);
                                    }
                                break;

                            case 3:
                                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                                    releaseVoicePlayer();
                                    playVoiceFile("partCTimeCheck0.mp3");
                                    handler.postDelayed(new ClapActionTask(this, 6), mediaPlayer.getDuration() + 500);
                                }
                                else if(ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                                    if(Math.random() > 0.7){
                                        playVoiceFile("partCTimeCheck0.mp3");
                                        handler.postDelayed(new ClapActionTask(this, 7), mediaPlayer.getDuration() + 500);
                                    }
                                    else{
                                        handler.postDelayed(new ClapActionTask(this, 8), 3000);
                                    }
                                }
                                else if(ExamConstants.resultPrefix.equals("1")){
                                    return;
                                }
                                else {
                                    handler.postDelayed(new ClapActionTask(this, 9), 3000);
                                }
                                break;
                        }
                    }
                    else {
                        if (journeyScoreBeforeRepeatedOverTime > 0) {
                            out.println("!!! journeyScoreBeforeRepeatedOverTime > 0: " + journeyScoreBeforeRepeatedOverTime);
                            handler.postDelayed(new ClapActionTask(this, 12), 3000);
                        }
                        else {
                            out.println("!!! journeyScoreBeforeRepeatedOverTime <= 0: " + journeyScoreBeforeRepeatedOverTime);
                            showRoundResult();
                        }
                    }
                }
            }
        }
    }


    public final void setupScoreSheet() {
        // Step 1 builds and adds every view exactly once. Later steps only move these views, so
        // they depend on the fields being set here first.
        if (scoreFadeStep == 1) {
            // load scoresheet picture and place it
            scoreSheetImage = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoresheet, 0, sheetHeight);
            scoreLayout.addView(scoreSheetImage);

            // first staff: five score lines
            staff1Line1 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop - lineSpacing * 2);
            scoreLayout.addView(staff1Line1);
            staff1Line2 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop - lineSpacing);
            scoreLayout.addView(staff1Line2);
            staff1Line3 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop);
            scoreLayout.addView(staff1Line3);
            staff1Line4 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineSpacing);
            scoreLayout.addView(staff1Line4);
            staff1Line5 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineSpacing * 2);
            scoreLayout.addView(staff1Line5);

            // load the barline picture and place it
            leftBarline = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.barline1, -lOffset, staffTop);
            scoreLayout.addView(leftBarline);
            rightBarline = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.barline1, lOffset, staffTop);
            scoreLayout.addView(rightBarline);

            // second staff: five score lines
            staff2Line1 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight - lineSpacing * 2);
            scoreLayout.addView(staff2Line1);
            staff2Line2 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight - lineSpacing);
            scoreLayout.addView(staff2Line2);
            staff2Line3 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight);
            scoreLayout.addView(staff2Line3);
            staff2Line4 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight + lineSpacing);
            scoreLayout.addView(staff2Line4);
            staff2Line5 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight + lineSpacing * 2);
            scoreLayout.addView(staff2Line5);

            // load the barline picture and place it
            leftBarline2 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.barline1, -lOffset, staffTop + lineHeight);
            scoreLayout.addView(leftBarline2);
            rightBarline2 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.barline1, lOffset, staffTop + lineHeight);
            scoreLayout.addView(rightBarline2);

            // third staff: five score lines
            staff3Line1 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2 - lineSpacing*2);
            scoreLayout.addView(staff3Line1);
            staff3Line2 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2 - lineSpacing);
            scoreLayout.addView(staff3Line2);
            staff3Line3 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2);
            scoreLayout.addView(staff3Line3);
            staff3Line4 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2 + lineSpacing);
            scoreLayout.addView(staff3Line4);
            staff3Line5 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2 + lineSpacing*2);
            scoreLayout.addView(staff3Line5);

            // load the barline picture and place it
            leftBarline3 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.barline1, -lOffset, staffTop + lineHeight*2);
            scoreLayout.addView(leftBarline3);
            rightBarline3 = BaseActivity.createImageView(this.getApplicationContext(), R.drawable.barline1, lOffset, staffTop + lineHeight*2);
            scoreLayout.addView(rightBarline3);

            scoreSheetDrawn = 1;

            scoreFadeStep = scoreFadeStep + 1;
            // The step counter is advanced before posting, so the call 10 ms later takes the
            // sliding branch.
            handler.postDelayed(new ClapActionTask(this, 15), 10);
        }

        else if(scoreFadeStep > 1 && scoreFadeStep < 7) {
            // slide the score sheet in, one step per frame
            int initX = 0;
            // Offsets fall through 578, 450, 386 and 354, then return to 386 at step 6, so the
            // sheet overshoots by 32 before it settles.
            switch(scoreFadeStep){
                case 1:
                    initX = 770;
                    break;

                case 2:
                    initX = 578;
                    break;

                case 3:
                    initX = 450;
                    break;

                case 4:
                case 6:
                    initX = 386;
                    break;
                case 5:
                    initX = 354;
                    break;
            }

            BaseActivity.setViewOffset(scoreSheetImage, initX);
            BaseActivity.setViewOffset(staff1Line1, initX);
            BaseActivity.setViewOffset(staff1Line2, initX);
            BaseActivity.setViewOffset(staff1Line3, initX);
            BaseActivity.setViewOffset(staff1Line4, initX);
            BaseActivity.setViewOffset(staff1Line5, initX);
            // Barlines move with the sheet but keep their lOffset distance either side of it. For
            // example, initX 450 puts them at 111 and 789.
            BaseActivity.setViewOffset(leftBarline, initX - lOffset);
            BaseActivity.setViewOffset(rightBarline, initX + lOffset);
            BaseActivity.setViewOffset(staff2Line1, initX);
            BaseActivity.setViewOffset(staff2Line2, initX);
            BaseActivity.setViewOffset(staff2Line3, initX);
            BaseActivity.setViewOffset(staff2Line4, initX);
            BaseActivity.setViewOffset(staff2Line5, initX);
            BaseActivity.setViewOffset(leftBarline2, initX - lOffset);
            BaseActivity.setViewOffset(rightBarline2, initX + lOffset);
            BaseActivity.setViewOffset(staff3Line1, initX);
            BaseActivity.setViewOffset(staff3Line2, initX);
            BaseActivity.setViewOffset(staff3Line3, initX);
            BaseActivity.setViewOffset(staff3Line4, initX);
            BaseActivity.setViewOffset(staff3Line5, initX);
            BaseActivity.setViewOffset(leftBarline3, initX - lOffset);
            BaseActivity.setViewOffset(rightBarline3, initX + lOffset);

            scoreFadeStep = scoreFadeStep + 1;
            handler.postDelayed(new ClapActionTask(this, 16), 10);
        }

    }

}
