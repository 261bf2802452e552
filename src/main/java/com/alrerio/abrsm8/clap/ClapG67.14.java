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
import com.alrerio.abrsm8.sing.SingG678;
import com.alrerio.abrsm8.store.Store;

import app.ui.MiscUtils;

import java.io.PrintStream;

import app.base.ScaledActivity;

import app.analytics.AnalyticsTracker;

import app.audio.ClapStepRunnable;

import app.settings.GlobalVar;

import app.local.LocalDataHelper;

public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * These fields are static, so their values outlive an instance. They are still set when
     * onResume, popupConfirm or tryAgain start a fresh ClapG67.
     */
    public static int scoreAnimSteps;
    public static int scoreSheetReady;
    public static int resultStar;
    public static int scoreSheetY;
    public static int staffTopY;
    public static int beatWidth;
    public static int accidentalShift;
    public static int lastSectionNo;
    public static int sessionTime;
    public static RelativeLayout scoreContainer;
    public BottomNavigationView bottomNav;
    public MenuItem fullJourneyItem;
    public Button replayButton;
    public RelativeLayout contentLayout;
    public LottieAnimationView musicAnimation;
    public int playMinutes;
    public RelativeLayout introLayout;
    public RelativeLayout descriptionLayout;
    public RelativeLayout deductPanel;
    public TextView deductScoreText;
    public RelativeLayout resultParent;
    public ImageView pointerImage;
    public ImageView feedbackImage;
    public ImageView iconImage;
    public ImageView scoreIcon3;
    public ImageView scoreIcon4;
    public ImageView noteIcon;
    public ImageView scoreIcon5;
    public ImageView scoreIcon6;
    public ImageView leftBarLine1;
    public ImageView rightBarLine1;
    public ImageView mascotImage;
    public RelativeLayout haveScore;
    public ImageView scoreIcon8;
    public LottieAnimationView starAnimation;
    public ImageView scoreIcon9;
    public TextView scoreText;
    public ImageView scoreIcon10;
    public ImageView scoreIcon11;
    public ImageView leftBarLine2;
    public ImageView leadingImage;
    public ImageView scoreIcon12;
    public ImageView scoreIcon13;
    public ImageView scoreIcon14;
    public RelativeLayout allBoughtLayout;
    public ImageView scoreIcon15;
    public Button backButton;
    public ImageView allDoneBackground;
    public ImageView clapIconB;
    public int clapIndex;
    public ImageView leftBarLine3;
    public MediaPlayer mediaPlayer;
    public RelativeLayout clapProgressPanel;
    public ImageView rightBarLine3;
    public TextView buyMoreMsg1;
    public MediaPlayer resultPlayer;
    public RelativeLayout answerLayoutA;
    public ImageView clapIconT;
    public RelativeLayout buyMorePopupLayout;
    public TextView hintText3;
    public int animationStep;
    public ImageView allBoughtBackground;
    public RelativeLayout allDoneLayout;
    public ImageView buyMoreBackground;
    public AnalyticsTracker dataHelper;
    public TextView allDoneMessageText;
    /**
     * Default wait in ms. showResultScore replaces it with the result sound's length, or 0.
     */
    public int delayMillis = 2250;
    public boolean deductScoreShown = false;
    public int audioStep = 0;
    /**
     * Created during construction, so it posts to the main thread's looper. Every ClapStepRunnable
     * here runs on the UI thread.
     */
    public final Handler handler = new Handler();
    public boolean wasPaused = false;

    /**
     * Writes the result when the tutorial flag is set; otherwise, in journey mode, shows a
     * deduction reason and schedules follow-up steps based on the summed globals below. With
     * neither flag set it does nothing.
     */
    public final void showResultScore() {
        boolean tutorialShown = GlobalVar.isTutorialShown;
        String s = "1";
        if (tutorialShown) {
            ScaledActivity.logSectionScore(dataHelper, "Aurabook_ABRSM_15", "By Section", "Clap", ScaledActivity.getPlanName(),
                    ScaledActivity.getFbUserType(), ScaledActivity.getDurationLabel(sessionTime), resultStar / 10, GlobalVar.gradeLevel);
            deductPanel.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            clearClapState();
            // Star count and minutes are uploaded as strings in this fixed order, after "E" and
            // "Clap".
            String starText = Integer.toString(resultStar);
            String timeText = Integer.toString(playMinutes);
            // Inside this branch the tutorial flag was true a moment ago, so "2" is sent only if
            // the flag has been cleared since.
            String mode = !GlobalVar.isTutorialShown ? "2" : s;
            new UploadPlayRecordTask(this).execute(new String[]{"E", "Clap", starText, timeText, mode});
            recordQuestionResult(GlobalVar.maxScore, resultStar);
            PrintStream out = System.out;
            StringBuilder builder = new StringBuilder("!!! answerResultStar: ");
            MiscUtils.printQuotient(resultStar, 10, builder, out);
            // resultStar counts ten per star, so 30 means three stars. Values of 10 or less share
            // the one-star text, and only 0 picks the empty-star animation.
            int stars = resultStar;
            if (stars <= 10) {
                if (stars > 0) {
                    starAnimation.setAnimation("json_animation/star1.json");
                } else {
                    starAnimation.setAnimation("json_animation/star0.json");
                }
                scoreText.setText(getString(R.string.have_score_01));
            } else if (stars == 20) {
                starAnimation.setAnimation("json_animation/star2.json");
                scoreText.setText(getString(R.string.have_score_02));
            } else if (stars == 30) {
                starAnimation.setAnimation("json_animation/star3.json");
                scoreText.setText(getString(R.string.have_score_03));
            } else if (stars == 40) {
                starAnimation.setAnimation("json_animation/star4.json");
                scoreText.setText(getString(R.string.have_score_04));
            } else if (stars == 50) {
                starAnimation.setAnimation("json_animation/star5.json");
                scoreText.setText(getString(R.string.have_score_05));
            }
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            resultParent.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.GONE);
            haveScore.setVisibility(View.VISIBLE);
            starAnimation.h();
            int soundStars = resultStar;
            // Below 10 no sound is played and the delay is 0, so step 19 runs immediately. From 10
            // up, step 19 waits for the result sound's length.
            if (soundStars >= 10) {
                if (soundStars == 10) {
                    playRawResource(R.raw.result_1star);
                } else if (soundStars == 20) {
                    playRawResource(R.raw.result_2star);
                } else if (soundStars == 30) {
                    playRawResource(R.raw.result_3star);
                } else if (soundStars == 40) {
                    playRawResource(R.raw.result_4star);
                } else if (soundStars == 50) {
                    playRawResource(R.raw.result_5star);
                }
                delayMillis = resultPlayer.getDuration();
            } else {
                delayMillis = 0;
            }
            handler.postDelayed(new ClapStepRunnable(this, 19), delayMillis);
        } else if (GlobalVar.isJourneyMode) {
            // Five globals are summed into one figure that picks the branch: 250 or more plays a
            // spoken prompt or waits, 1 to 249 waits 3 s and runs step 20, and 0 or less shows the
            // result at once.
            int totalInactivityTime = GlobalVar.hintCount + GlobalVar.timeLimit + GlobalVar.pageIndex + GlobalVar.volumeLevel
                    + GlobalVar.progressPercent;
            // With neither flag set there is nothing to deduct, so the result is shown directly.
            // Past this test at least one of the two flags is true.
            if (!GlobalVar.isTestActive && !GlobalVar.isResultShown) {
                showResult3();
            } else {
                PrintStream out = System.out;
                out.println("!!! showDeductScoreReason 07");
                int deductReasonTag;
                // Tag 3 means only the test flag is set and tag 2 means only the result flag is
                // set. The else branch is reached only when both are set, which gives tag 1.
                if (GlobalVar.isTestActive && !GlobalVar.isResultShown) {
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductReasonTag = 3;
                } else if (!GlobalVar.isTestActive && GlobalVar.isResultShown) {
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductReasonTag = 2;
                } else {
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    deductReasonTag = 1;
                }
                deductPanel.setVisibility(View.VISIBLE);
                if (totalInactivityTime >= 250) {
                    out.println("!!! journeyScoreBeforeRepeatedOverTime >= 0: " + totalInactivityTime);
                    MiscUtils.printBoolean(new StringBuilder("!!! GlobalVar.VOfirstPlay: "), GlobalVar.isFirstLaunch, out);
                    ClapStepRunnable waitStep;
                    if (deductReasonTag != 1) {
                        if (deductReasonTag != 2) {
                            if (deductReasonTag != 3) {
                                return;
                            }
                            // If the prefix is "1" and this is not the first launch, the prompt
                            // always plays. The next step waits for its length plus 500 ms so it
                            // does not start over the audio.
                            if (GlobalVar.resultPrefix.equals("1") && !GlobalVar.isFirstLaunch) {
                                stopCurrentPlayback();
                                playSound("partCTimeCheck0.mp3");
                                handler.postDelayed(new ClapStepRunnable(this, 14), mediaPlayer.getDuration() + 500);
                                return;
                            }
                            if (!GlobalVar.resultPrefix.equals("1") || !GlobalVar.isFirstLaunch) {
                                if (GlobalVar.resultPrefix.equals("1")) {
                                    return;
                                }
                                waitStep = new ClapStepRunnable(this, 17);
                            } else {
                                // On first launch with prefix "1", the prompt plays about 30% of
                                // the time. Otherwise the silent 3 s wait is used.
                                if (Math.random() > 0.7) {
                                    playSound("partCTimeCheck0.mp3");
                                    handler.postDelayed(new ClapStepRunnable(this, 15), mediaPlayer.getDuration() + 500);
                                    return;
                                }
                                waitStep = new ClapStepRunnable(this, 16);
                            }
                        } else {
                            if (GlobalVar.resultPrefix.equals("1") && !GlobalVar.isFirstLaunch) {
                                stopCurrentPlayback();
                                playSound("partCRepeat1.mp3");
                                handler.postDelayed(new ClapStepRunnable(this, 9), mediaPlayer.getDuration() + 500);
                                return;
                            }
                            if (!GlobalVar.resultPrefix.equals("1") || !GlobalVar.isFirstLaunch) {
                                if (GlobalVar.resultPrefix.equals("1")) {
                                    return;
                                }
                                waitStep = new ClapStepRunnable(this, 12);
                            } else {
                                if (Math.random() > 0.7) {
                                    playSound("partCRepeat1.mp3");
                                    handler.postDelayed(new ClapStepRunnable(this, 10), mediaPlayer.getDuration() + 500);
                                    return;
                                }
                                waitStep = new ClapStepRunnable(this, 11);
                            }
                        }
                    } else {
                        if (GlobalVar.resultPrefix.equals("1") && !GlobalVar.isFirstLaunch) {
                            stopCurrentPlayback();
                            playSound("partCRepeat1.mp3");
                            // Unlike tags 2 and 3, tag 1 waits for exactly the clip length, with
                            // no extra 500 ms.
                            handler.postDelayed(new ClapStepRunnable(this, 5), mediaPlayer.getDuration());
                            return;
                        }
                        if (!GlobalVar.resultPrefix.equals("1") || !GlobalVar.isFirstLaunch) {
                            if (GlobalVar.resultPrefix.equals("1")) {
                                return;
                            }
                            waitStep = new ClapStepRunnable(this, 8);
                        } else {
                            if (Math.random() > 0.7) {
                                playSound("partCRepeat1.mp3");
                                handler.postDelayed(new ClapStepRunnable(this, 6), mediaPlayer.getDuration());
                                return;
                            }
                            waitStep = new ClapStepRunnable(this, 7);
                        }
                    }
                    // Every branch that did not return early waits a fixed 3 s before its step.
                    handler.postDelayed(waitStep, 3000L);
                } else if (totalInactivityTime > 0) {
                    out.println("!!! journeyScoreBeforeRepeatedOverTime > 0: " + totalInactivityTime);
                    handler.postDelayed(new ClapStepRunnable(this, 20), 3000L);
                } else {
                    out.println("!!! journeyScoreBeforeRepeatedOverTime <= 0: " + totalInactivityTime);
                    showResult3();
                }
            }
        }
    }

    // Step 1 draws three staves; later steps slide them to a new horizontal centre.
    public final void buildScoreSheet() {
        // Each staff is five lines spaced beatWidth apart around its centre Y. For example,
        // staffTopY 300 and beatWidth 20 put the first staff's lines at 260, 280, 300, 320 and
        // 340. The second and third staves are each accidentalShift lower than the one above.
        int sheetY = scoreSheetY;
        int firstStaffY = staffTopY;
        int staffSpacing = accidentalShift;
        int secondStaffY = firstStaffY + staffSpacing;
        int thirdStaffY = staffSpacing * 2 + firstStaffY;
        int step = scoreAnimSteps;
        int centerX = 770;
        ClapStepRunnable nextStep;
        if (step == 1) {
            pointerImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoresheet, 770, sheetY);
            scoreContainer.addView(pointerImage);
            feedbackImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    firstStaffY - beatWidth * 2);
            scoreContainer.addView(feedbackImage);
            scoreIcon3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    firstStaffY - beatWidth);
            scoreContainer.addView(scoreIcon3);
            scoreIcon4 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770, firstStaffY);
            scoreContainer.addView(scoreIcon4);
            scoreIcon5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth + firstStaffY);
            scoreContainer.addView(scoreIcon5);
            scoreIcon6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth * 2 + firstStaffY);
            scoreContainer.addView(scoreIcon6);
            // Bar lines sit 339 px either side of the line centre 770, at 431 and 1109. The slide
            // steps keep this same offset.
            leftBarLine1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 431, firstStaffY);
            scoreContainer.addView(leftBarLine1);
            rightBarLine1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 1109, firstStaffY);
            scoreContainer.addView(rightBarLine1);

            mascotImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    secondStaffY - beatWidth * 2);
            scoreContainer.addView(mascotImage);
            scoreIcon8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    secondStaffY - beatWidth);
            scoreContainer.addView(scoreIcon8);
            scoreIcon9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770, secondStaffY);
            scoreContainer.addView(scoreIcon9);
            scoreIcon10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth + secondStaffY);
            scoreContainer.addView(scoreIcon10);
            scoreIcon11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth * 2 + secondStaffY);
            scoreContainer.addView(scoreIcon11);
            leftBarLine2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 431, secondStaffY);
            scoreContainer.addView(leftBarLine2);
            leadingImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 1109, secondStaffY);
            scoreContainer.addView(leadingImage);

            scoreIcon12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    thirdStaffY - beatWidth * 2);
            scoreContainer.addView(scoreIcon12);
            scoreIcon13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    thirdStaffY - beatWidth);
            scoreContainer.addView(scoreIcon13);
            scoreIcon14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770, thirdStaffY);
            scoreContainer.addView(scoreIcon14);
            scoreIcon15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth + thirdStaffY);
            scoreContainer.addView(scoreIcon15);
            clapIconB = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth * 2 + thirdStaffY);
            scoreContainer.addView(clapIconB);
            leftBarLine3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 431, thirdStaffY);
            scoreContainer.addView(leftBarLine3);
            rightBarLine3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 1109, thirdStaffY);
            scoreContainer.addView(rightBarLine3);

            // Marked ready only after all 23 views have been added to the container.
            scoreSheetReady = 1;
            scoreAnimSteps++;
            nextStep = new ClapStepRunnable(this, 24);
        } else {
            // Only steps 2 to 6 move the sheet. Step 6 raises the counter to 7, so the next call
            // returns here and the chain of posted steps stops.
            if (step <= 1 || step >= 7) {
                return;
            }
            switch (step) {
                case 1:
                    break;
                case 2:
                    // Centres per step are 578, 450, 386, 354, then back to 386, so the sheet
                    // overshoots and settles. For example, at step 3 the bars go to 111 and 789.
                    centerX = 578;
                    break;
                case 3:
                    centerX = 450;
                    break;
                case 4:
                case 6:
                    centerX = 386;
                    break;
                case 5:
                    centerX = 354;
                    break;
                default:
                    centerX = 0;
                    break;
            }
            int leftBarX = centerX - 339;
            int rightBarX = centerX + 339;
            ScaledActivity.centerImageViewX(pointerImage, centerX);
            ScaledActivity.centerImageViewX(feedbackImage, centerX);
            ScaledActivity.centerImageViewX(scoreIcon3, centerX);
            ScaledActivity.centerImageViewX(scoreIcon4, centerX);
            ScaledActivity.centerImageViewX(scoreIcon5, centerX);
            ScaledActivity.centerImageViewX(scoreIcon6, centerX);
            ScaledActivity.centerImageViewX(leftBarLine1, leftBarX);
            ScaledActivity.centerImageViewX(rightBarLine1, rightBarX);

            ScaledActivity.centerImageViewX(mascotImage, centerX);
            ScaledActivity.centerImageViewX(scoreIcon8, centerX);
            ScaledActivity.centerImageViewX(scoreIcon9, centerX);
            ScaledActivity.centerImageViewX(scoreIcon10, centerX);
            ScaledActivity.centerImageViewX(scoreIcon11, centerX);
            ScaledActivity.centerImageViewX(leftBarLine2, leftBarX);
            ScaledActivity.centerImageViewX(leadingImage, rightBarX);

            ScaledActivity.centerImageViewX(scoreIcon12, centerX);
            ScaledActivity.centerImageViewX(scoreIcon13, centerX);
            ScaledActivity.centerImageViewX(scoreIcon14, centerX);
            ScaledActivity.centerImageViewX(scoreIcon15, centerX);
            ScaledActivity.centerImageViewX(clapIconB, centerX);
            ScaledActivity.centerImageViewX(leftBarLine3, leftBarX);
            ScaledActivity.centerImageViewX(rightBarLine3, rightBarX);
            scoreAnimSteps++;
            nextStep = new ClapStepRunnable(this, 25);
        }
        // Each step is posted 10 ms after the previous one, which animates the sheet across
        // frames.
        handler.postDelayed(nextStep, 10L);
    }

    public void allDoneClose(View view) {
        allDoneLayout.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View view) {
        // Players are released before leaving so no audio keeps playing after finish.
        releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        buyMorePopupLayout.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View view) {
        // Sets the audio flag first, because selecting the nav item can run its listener
        // immediately.
        GlobalVar.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    public void clapAgain(View view) {
        // Pausing first keeps the previous clip from overlapping the restarted music.
        if (mediaPlayer != null) mediaPlayer.pause();
        // Once set, the flag is never cleared in this class, so any later retry keeps it true.
        if (!deductScoreShown) deductScoreShown = true;
        contentLayout.setVisibility(View.GONE);
        answerLayoutA.setVisibility(View.GONE);
        clapProgressPanel.setVisibility(View.VISIBLE);
        musicAnimation.i();
        musicAnimation.setVisibility(View.VISIBLE);
        startMusicPlayback();
    }

    public void nextSection(View view) {
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored while the back button is not clickable.
        if (backButton.isClickable()) {
            super.onBackPressed();
            updateLevelLabel();
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            startActivity(new Intent(this, SelectQuestion.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            System.out.println("!!! Player Released");
            mediaPlayer.release();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        // Players are released here, so resumed playback cannot continue. onResume uses this flag
        // to restart the screen instead.
        wasPaused = true;
        releasePlayers();
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        System.out.println("!!! Playing audio. Position=" + mediaPlayer.getCurrentPosition());
        player.start();
    }

    @Override
    public final void onResume() {
        // The check runs before super.onResume. The screen is restarted only when no result is
        // showing, so a result on screen survives a pause.
        if (wasPaused && resultParent.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + GlobalVar.maxScore);
            startActivity(new Intent(this, ClapG67.class));
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Step 22 is posted on every start, including each restart made by onResume.
        handler.postDelayed(new ClapStepRunnable(this, 22), 500L);
    }

    public void popupConfirm(View view) {
        // maxScore is logged as the question number, so this restarts the screen at question 1.
        GlobalVar.maxScore = 1;
        startActivity(new Intent(this, ClapG67.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void returnMenu(View view) {
        updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        releasePlayers();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void showResult(View view) {
        // Routes to the score screen when the tutorial flag is set, otherwise to the deduction
        // reason.
        if (GlobalVar.isTutorialShown) showResultScore();
        else showDeductScoreReason();
    }

    public void skipClapComment(View view) {
        // Step 27 is posted after 500 ms rather than run inline, so the tap returns first.
        handler.postDelayed(new ClapStepRunnable(this, 27), 500L);
    }

    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(dataHelper, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order",
                ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), GlobalVar.gradeLevel);
        releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        releasePlayers();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + GlobalVar.maxScore);
        releasePlayers();
        Intent intent;
        // With the tutorial flag set, the same clap screen is repeated. Otherwise five globals are
        // zeroed and the flow returns to SingG678.
        if (GlobalVar.isTutorialShown) {
            intent = new Intent(this, ClapG67.class);
        } else {
            GlobalVar.startTimeMillis = 0L;
            GlobalVar.screenWidth = 0;
            GlobalVar.screenHeight = 0;
            GlobalVar.scorePoints = 0;
            GlobalVar.correctCount = 0;
            intent = new Intent(this, SingG678.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
