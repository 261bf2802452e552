package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.ClapG45;

import app.analytics.AnalyticsTracker;
import app.ui.MiscUtils;
import app.base.ScaledActivity;
import app.database.LoginDataBaseAdapter;
import app.feature.steps.AnswerStepRunnable;
import app.feature.steps.FeatureG45Step4;
import app.feature.steps.FeatureG45Step6;
import app.feature.steps.FeatureG45StepRunner;
import app.feature.steps.FeatureStep;
import app.feature.steps.G45AnimationStep;
import app.feature.steps.StyleAnswerStep;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

public class FeatureG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    public RelativeLayout freeCourseLayout;

    public RelativeLayout deductPanel;
    public RelativeLayout answerContainer;
    public TextView questionLabel;
    public TextView counterText;
    public Button replayButton;
    public ImageView backgroundImage;

    public RelativeLayout answerLayout;
    public Button answerButton1;
    public ImageView answerImage;
    public TextView promptText;
    public TextView hintText;

    public RelativeLayout resultPanel;
    public Button continueButton;
    public ImageView backgroundImage2;
    public LottieAnimationView starAnimation;
    public TextView completionText;
    public TextView instructionText;
    public TextView internetMessageText;

    public ImageView iconImage;

    /**
     * Five slots match the highest score of 50. showAnswerResult lights slot j when j is below the
     * score divided by 10.
     */
    public final ImageView[] ansD04Ans = new ImageView[5];         //星星數量
    public RelativeLayout questionLayout;
    public Button ans01Corr02Button;
    public Button ans01Play03Button;

    public Button answerButton2;
    public Button answerButton3;
    public Button answerButton5;

    public BottomNavigationView bottomNav;
    public MenuItem secondMenuItem;
    public MenuItem thirdMenuItem;
    public MenuItem menuItem;

    public MediaPlayer clipPlayer;
    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    public boolean journeyCompleted;

    public ObjectAnimator fadeOutAnimator2;

    public int answer33;
    public int answer34;
    public int answer35;

    public int answerPart370;

    public long endTimeMs;

    /**
     * This is static, so the score outlives this activity instance. The result screen handles
     * values in tens, one star per 10, from 0 to 50.
     */
    public static int currentPartIndex;  //Part C (currentCScore)
    public static int questionNo;      //當前題數
    public static int answerResultStars;
    public int sectionIndex;
    public boolean autoAdvance;

    /**
     * Holds one entry per sub-step, in slots 0 to 2, filled as each sub-step is answered.
     */
    public final int[] answerSteps;

    public AnalyticsTracker analytics;

    public final int counterLimit;
    public int answerLevel;
    public final int bufferCount;
    public int delayMillis;

    public int voiceDelayPadding;
    public int animationDuration = 500;

    public boolean thirdStepDone;
    public int bufferTotal;
    public int questionStep;

    public MediaPlayer introPlayer;
    public final Handler handler;

    public boolean firstStepDone;
    public boolean secondStepDone;

    public AssetFileDescriptor assetDescriptor;

    public final void playVoiceClip(String soundName) {
        // The previous player is released before a new one is made. Only one voice prompt is held
        // at a time, and a prompt still playing is cut off by the next.
        if ( introPlayer != null ) {
            introPlayer.release();
        }
        introPlayer = new MediaPlayer();
        introPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        assetDescriptor = null;

        // partNumber picks the voice folder. Values 2 and 3 each have their own path and final
        // argument. Every other value falls back to the English path.
        if (ExamConstants.partNumber == 2) {
            assetDescriptor = MiscUtils.openAssetFromParts(
                    new StringBuilder(), ExamConstants.voiceCanadaPath, soundName, ExamConstants.rewardedAd);
        } else if (ExamConstants.partNumber == 3) {
            assetDescriptor = MiscUtils.openAssetFromParts(
                    new StringBuilder(), ExamConstants.voiceMandarinPath, soundName, ExamConstants.nativeAd);
        } else {
            assetDescriptor = MiscUtils.openAssetFromParts(
                    new StringBuilder(), ExamConstants.voiceEnglishPath, soundName, ExamConstants.bannerAd);
        }

        try {
            introPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            introPlayer.prepare();
            // The clip is always prepared but started only when errorMessage is "1". With any
            // other value it stays silent, and initVoiceDelay then ignores its length.
            if ( ExamConstants.errorMessage.equals("1") ) {
                introPlayer.start();
            }

            assetDescriptor.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: "+e.toString()+", "+soundName);
        }
        // This is set after the try block, so the listener is attached even when loading failed.
        introPlayer.setOnCompletionListener(this);

    }

    /**
     * With voice on (errorMessage "1"), delayMillis becomes the prepared clip's length and
     * voiceDelayPadding becomes 500. With voice off, the given delay is used and the padding is 0.
     * animationDuration is set to 0 either way. Call this only after playVoiceClip has created
     * introPlayer.
     */
    public final void initVoiceDelay(int delayMs){
        if ( ExamConstants.errorMessage.equals("1") ) {
            delayMillis = introPlayer.getDuration();
            animationDuration = 0;
            voiceDelayPadding = 500;
        } else {
            delayMillis = delayMs;
            animationDuration = 0;
            voiceDelayPadding = 0;
        }
    }

    /**
     * isTutorialShown is checked first and wins over isDebugMode. If neither is set, this method
     * does nothing.
     */
    public final void showAnswerResult() {
        if ( ExamConstants.isTutorialShown ) {
            ScaledActivity.logLevelAchieved(this.analytics, "Samplebook_ABRSM_15", "By Section",
                "Feature", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionNo), currentPartIndex / 10, ExamConstants.gradeLevel);
    
            deductPanel.setVisibility(View.GONE);
            answerContainer.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);

            // The QCounter column is written with maxScore whatever the score was. Only the QScore
            // column depends on beating the saved score.
            int qCounter = ExamConstants.maxScore;
            int scorePC = currentPartIndex;

            Log.i("update", qCounter+" "+scorePC);
            //不管得分多少，一定要更新 Database
            LoginDataBaseAdapter loginDataBaseAdapter = new LoginDataBaseAdapter(7, this, "LoginDB_8in1.sqlite");   //指定資料庫
            loginDataBaseAdapter.openDatabase();                                                      //Open DB

            int[] partCScores = ExamConstants.correctFlags;
            //Only update score when current score GT saved local score
            if ( scorePC > partCScores[questionNo - 1] ) {
                if ( ExamConstants.isTutorialShown ) {
                    loginDataBaseAdapter.updateScoreByQuestion(qCounter, "QScore", "PartC", MiscUtils.concatIntString(scorePC, ""));    //Update logged in user table
                    LocalDataHelper.getLocalScoreByGrade(this);                                                                     //Update ExamConstants values

                    ExamConstants.totalQuestions = partCScores[questionNo - 1];
                    System.out.println("!!! GlobalVar.PartC_Score[questionNo-1]: " + partCScores[questionNo - 1]);
                    System.out.println("!!! newScore: " + scorePC);
                }

                //把背景變成獲得的圖案
                for (int j = 0; j < 5; j++) {
                    // Stars are lit from the score in tens. A score of 30 lights slots 0 to 2, and
                    // 50 lights all five. A remainder below 10 adds no star. Slots above the score
                    // are left as they were, not switched off.
                    if (j < (scorePC / 10)) {
                        ansD04Ans[j].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
            //回寫 Database
            loginDataBaseAdapter.updateColumn("QCounter", "PartC", ""+qCounter);
            loginDataBaseAdapter.close2();

            System.out.println("!!! answerResultStar 01: " + (currentPartIndex / 10));
            // Any score up to 10 gets the one-star text, with the zero-star animation only at 0 or
            // below. Higher scores must be exactly 20, 30, 40 or 50. Anything else, such as 25 or
            // 60, sets no new animation or text.
            if ( currentPartIndex <= 10 ) {
                if ( currentPartIndex > 0 ) {
                    starAnimation.setAnimation("json_animation/star1.json");
                } else {
                    starAnimation.setAnimation("json_animation/star0.json");
                }
                completionText.setText(getString(R.string.have_score_01));
            } else if ( currentPartIndex == 20 ) {
                starAnimation.setAnimation("json_animation/star2.json");
                completionText.setText(getString(R.string.have_score_02));
            } else if ( currentPartIndex == 30 ) {
                starAnimation.setAnimation("json_animation/star3.json");
                completionText.setText(getString(R.string.have_score_03));
            } else if ( currentPartIndex == 40 ) {
                starAnimation.setAnimation("json_animation/star4.json");
                completionText.setText(getString(R.string.have_score_04));
            } else if ( currentPartIndex == 50 ) {
                starAnimation.setAnimation("json_animation/star5.json");
                completionText.setText(getString(R.string.have_score_05));
            }

            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            resultPanel.setVisibility(View.VISIBLE);
            starAnimation.h();

            //音頻 and 動畫
            if (currentPartIndex >= 10 ) {
                if ( currentPartIndex == 10 ) {
                    playResourceClip(R.raw.result_1star);                  //Call 音頻文件
                } else if ( currentPartIndex == 20 ) {
                    playResourceClip(R.raw.result_2star);
                } else if ( currentPartIndex == 30 ) {
                    playResourceClip(R.raw.result_3star);
                } else if ( currentPartIndex == 40 ) {
                    playResourceClip(R.raw.result_4star);
                } else if ( currentPartIndex == 50 ) {
                    playResourceClip(R.raw.result_5star);
                }

                answerLevel = clipPlayer.getDuration();
            } else {
                answerLevel = 0;
            }
            // Continue once the result clip has finished
            handler.postDelayed(new FeatureG45Step6(FeatureG45.this, 18), answerLevel);
        } else if ( ExamConstants.isDebugMode ) {
            answerContainer.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);

            calculatePlayTime();
            System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
            System.out.println("!!! playTimeLong: " + endTimeMs);
            // The total uses +=, so play time accumulates across screens. calculatePlayTime must
            // run first to set endTimeMs.
            ExamConstants.startTimeMillis += endTimeMs;
            System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);

            journeyCompleted = true;
            ExamConstants.scorePoints = currentPartIndex;
            System.out.println("!!! GlobalVar.partCjourneyScore: " + ExamConstants.scorePoints);
            ExamConstants.pageIndex = FeatureG45.answerResultStars;
            System.out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);

            Intent intent = new Intent(FeatureG45.this, ClapG45.class);
            startActivity(intent);
            // Passing 0, 0 turns off the transition animation. finish() removes this screen from
            // the back stack, so Back does not return to it.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Only sections 2 to 7 have their own title. Any other number, including 1, gets the section
     * 06 title.
     */
    public final String getSectionTitle(int sectionNum) {
        switch (sectionNum) {
            case 2:
                return getString(R.string.feature_section_02);
            case 3:
                return getString(R.string.feature_section_03);
            case 4:
                return getString(R.string.feature_section_04);
            case 5:
                return getString(R.string.feature_section_05);
            case 6:
                return getString(R.string.feature_section_06);
            case 7:
                return getString(R.string.feature_section_07);
            default:
                return getString(R.string.feature_section_06);
        }
    }

    // Stores the chosen answer for the current question step and moves on
    public void qType1AnsClicked(View view) {
        //Calculate answer time
        if ( questionStep != 370 ) {
            calculateAnswerTime();
        } else {
            calculateAnswerTime2();
        }

        addTolerance();

        // These are hidden on every press, even when the current step has no case for the pressed
        // button. In that case nothing is stored and no next step is started.
        continueButton.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);

        // The done flags are set here, before the switch, from the step being answered. The cases
        // below test them to decide whether the next sub-step's voice prompt still needs playing,
        // so moving this block after the switch would change which prompts play.
        if (( questionStep == 3240 )||( questionStep == 3250 )||( questionStep == 3260 )||( questionStep == 3270 )) {
            firstStepDone = true;
        } else if (( questionStep == 3241 )||( questionStep == 3251 )||( questionStep == 3261 )||( questionStep == 3271 )) {
            secondStepDone = true;
        } else if (( questionStep == 3242 )||( questionStep == 3252 )||( questionStep == 3262 )||( questionStep == 3272 )) {
            thirdStepDone = true;
        }

        if ( view == answerButton1 ) {
            System.out.println("!!! qType1AnsClicked, qType01A01");
            switch ( questionStep ) {
                case 3210:
                    // For the 321x to 323x steps, the stored value is the button position counted
                    // from 0, so button 1 stores 0 and button 3 stores 2. Steps 3210 and 3220
                    // accept only the first two buttons.
                    answerSteps[0] = 0;
                    startSequence211();
                    break;
                case 3211:
                case 3221:
                case 3231:
                    answerSteps[1] = 0;
                    setupNextRound();
                    break;
                case 3220:
                    answerSteps[0] = 0;
                    startSequence221();
                    break;
                case 3230:
                    answerSteps[0] = 0;
                    startSequence231();
                    break;
                // Steps 33 to 35 store the button number counted from 1. Only step 34 accepts a
                // third button.
                case 33:
                    answer33 = 1;
                    setupNextRound();
                    break;
                case 34:
                    answer34 = 1;
                    setupNextRound();
                    break;
                case 35:
                    answer35 = 1;
                    setupNextRound();
                    break;

                // In the x24x to x27x steps, the stored values are codes, not button positions,
                // and they differ per step. For step 3240, buttons 1 to 3 store 1, 2 and 4; for
                // step 3241, they store 5, 6 and 11. Code that reads answerSteps must use these
                // same codes.
                case 3240:
                    answerSteps[0] = 1;
                    questionStep = 3241;
                    // The next step's runnable runs 200 ms after the press, while the voice prompt
                    // below starts straight away.
                    handler.postDelayed(new G45AnimationStep(this, 8), 200);

                    System.out.println("!!! dynamicQuestionPart4c_playVO");
                    // secondStepDone is set only when a x241 step is answered. Clip 5 therefore
                    // plays the first time the second sub-step comes up and is skipped on later
                    // passes once the flag is set. The same holds for thirdStepDone and clip 6.
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        // This must follow playVoiceClip, because with voice on initVoiceDelay
                        // reads the duration of the player just prepared there.
                        initVoiceDelay(0);
                    }
                    break;
                case 3241:
                    answerSteps[1] = 5;
                    questionStep = 3242;
                    handler.postDelayed(new G45AnimationStep(this, 19), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3242:
                    answerSteps[2] = 5;
                    setupNextRound();
                    break;
                case 3250:
                    answerSteps[0] = 1;
                    System.out.println("!!! dynamicQuestionPart5c");
                    questionStep = 3251;
                    handler.postDelayed(new FeatureG45StepRunner(this, 22), 200);

                    System.out.println("!!! dynamicQuestionPart5c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3251:
                    answerSteps[1] = 7;
                    questionStep = 3252;
                    handler.postDelayed(new FeatureG45Step4(this, 3), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3252:
                    answerSteps[2] = 1;
                    setupNextRound();
                    break;
                case 3260:
                    answerSteps[0] = 1;
                    questionStep = 3261;
                    handler.postDelayed(new FeatureStep(this, 7), 200);

                    System.out.println("!!! dynamicQuestionPart6c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3261:
                    answerSteps[1] = 5;
                    questionStep = 3262;
                    handler.postDelayed(new FeatureStep(this, 18), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3262:
                    answerSteps[2] = 7;
                    setupNextRound();
                    break;
                case 3270:
                    answerSteps[0] = 1;
                    questionStep = 3271;
                    handler.postDelayed(new StyleAnswerStep(this, 21), 200);

                    System.out.println("!!! dynamicQuestionPart7c_playVO");
                    if ( !secondStepDone ) {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3271:
                    answerSteps[1] = 7;
                    questionStep = 3272;
                    handler.postDelayed(new AnswerStepRunnable(this, 2), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3272:
                    answerSteps[2] = 7;
                    setupNextRound();
                    break;
                case 370:
                    answerPart370 = 1;
                    startSecondPhase();
                    break;
            }
        } else if ( view == answerButton2 ) {
            System.out.println("!!! qType1AnsClicked, qType01A02");
            switch ( questionStep ) {
                case 3210:
                    answerSteps[0] = 1;
                    startSequence211();
                    break;
                case 3211:
                case 3221:
                case 3231:
                    answerSteps[1] = 1;
                    setupNextRound();
                    break;
                case 3220:
                    answerSteps[0] = 1;
                    startSequence221();
                    break;
                case 3230:
                    answerSteps[0] = 1;
                    startSequence231();
                    break;
                case 33:
                    answer33 = 2;
                    setupNextRound();
                    break;
                case 34:
                    answer34 = 2;
                    setupNextRound();
                    break;
                case 35:
                    answer35 = 2;
                    setupNextRound();
                    break;

                case 3240:
                    answerSteps[0] = 2;
                    questionStep = 3241;
                    handler.postDelayed(new G45AnimationStep(this, 8), 200);

                    System.out.println("!!! dynamicQuestionPart4c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3241:
                    answerSteps[1] = 6;
                    questionStep = 3242;
                    handler.postDelayed(new G45AnimationStep(this, 19), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3242:
                    answerSteps[2] = 6;
                    setupNextRound();
                    break;
                case 3250:
                    answerSteps[0] = 3;
                    System.out.println("!!! dynamicQuestionPart5c");
                    questionStep = 3251;
                    handler.postDelayed(new FeatureG45StepRunner(this, 22), 200);

                    System.out.println("!!! dynamicQuestionPart5c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3251:
                    answerSteps[1] = 8;
                    questionStep = 3252;
                    handler.postDelayed(new FeatureG45Step4(this, 3), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3252:
                    answerSteps[2] = 3;
                    setupNextRound();
                    break;
                case 3260:
                    answerSteps[0] = 3;
                    questionStep = 3261;
                    handler.postDelayed(new FeatureStep(this, 7), 200);

                    System.out.println("!!! dynamicQuestionPart6c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3261:
                    answerSteps[1] = 6;
                    questionStep = 3262;
                    handler.postDelayed(new FeatureStep(this, 18), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3262:
                    answerSteps[2] = 8;
                    setupNextRound();
                    break;
                case 3270:
                    answerSteps[0] = 3;
                    questionStep = 3271;
                    handler.postDelayed(new StyleAnswerStep(this, 21), 200);

                    System.out.println("!!! dynamicQuestionPart7c_playVO");
                    if ( !secondStepDone ) {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3271:
                    answerSteps[1] = 8;
                    questionStep = 3272;
                    handler.postDelayed(new AnswerStepRunnable(this, 2), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3272:
                    answerSteps[2] = 8;
                    setupNextRound();
                    break;
                case 370:
                    answerPart370 = 2;
                    startSecondPhase();
                    break;
            }

        } else if ( view == answerButton3 ) {
            System.out.println("!!! qType1AnsClicked, qType01A03");
            switch ( questionStep ) {
                case 3211:
                case 3221:
                case 3231:
                    answerSteps[1] = 2;
                    setupNextRound();
                    break;
                case 3230:
                    answerSteps[0] = 2;
                    startSequence231();
                    break;
                case 34:
                    answer34 = 3;
                    setupNextRound();
                    break;

                case 3240:
                    answerSteps[0] = 4;
                    questionStep = 3241;
                    handler.postDelayed(new G45AnimationStep(this, 8), 200);

                    System.out.println("!!! dynamicQuestionPart4c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3241:
                    answerSteps[1] = 11;
                    questionStep = 3242;
                    handler.postDelayed(new G45AnimationStep(this, 19), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3242:
                    answerSteps[2] = 11;
                    setupNextRound();
                    break;
                case 3250:
                    answerSteps[0] = 4;
                    System.out.println("!!! dynamicQuestionPart5c");
                    questionStep = 3251;
                    handler.postDelayed(new FeatureG45StepRunner(this, 22), 200);

                    System.out.println("!!! dynamicQuestionPart5c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3251:
                    answerSteps[1] = 11;
                    questionStep = 3252;
                    handler.postDelayed(new FeatureG45Step4(this, 3), 200);

                    if ( !thirdStepDone )  {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3252:
                    answerSteps[2] = 4;
                    setupNextRound();
                    break;
                case 3260:
                    answerSteps[0] = 4;
                    questionStep = 3261;
                    handler.postDelayed(new FeatureStep(this, 7), 200);

                    System.out.println("!!! dynamicQuestionPart6c_playVO");
                    if ( !secondStepDone )  {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3261:
                    answerSteps[1] = 11;
                    questionStep = 3262;
                    handler.postDelayed(new FeatureStep(this, 18), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3262:
                    answerSteps[2] = 11;
                    setupNextRound();
                    break;
                case 3270:
                    answerSteps[0] = 4;
                    questionStep = 3271;
                    handler.postDelayed(new StyleAnswerStep(this, 21), 200);

                    System.out.println("!!! dynamicQuestionPart7c_playVO");
                    if ( !secondStepDone ) {
                        playVoiceClip(partD4ClipFiles[5]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3271:
                    answerSteps[1] = 11;
                    questionStep = 3272;
                    handler.postDelayed(new AnswerStepRunnable(this, 2), 200);

                    if ( !thirdStepDone ) {
                        playVoiceClip(partD4ClipFiles[6]);
                        initVoiceDelay(0);
                    }
                    break;
                case 3272:
                    answerSteps[2] = 11;
                    setupNextRound();
                    break;
                case 370:
                    answerPart370 = 3;
                    startSecondPhase();
                    break;
            }
        } else {
            System.out.println("!!! qType1AnsClicked, qType01A04");
            if ( questionStep == 370 ) {
                answerPart370 = 4;
                startSecondPhase();
            }
        }
    }

}
