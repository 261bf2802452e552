package com.alrerio.abrsm8.feature;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.download.UploadPlayRecordTask;
import app.download.UploadTask;
import app.feature.steps.CharacterAnswerStep;
import app.feature.steps.CharacterAnswerStep2;
import app.feature.steps.CharacterSequenceStep;
import app.feature.steps.FeatureG8Step;
import app.feature.steps.G8AnimationStep;
import app.local.LocalDataHelper;
import app.session.SessionState;
import app.settings.ExamConstants;
import audio.ClapDetector;
import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.sing.SingG678;

import java.util.Random;

/**
 * This activity runs one feature section. It plays instruction and question clips, offers four
 * composer choices in random order, turns the score into 0 to 50 stars, and records the result in
 * SessionState.
 */
public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    public static int sectionNumber;
    public static int answerResultStarBeforeRepeatedOverTime;
    /**
     * This is static, so the running score outlives this activity instance. styleAnswer8a adds to
     * it, and settleScore turns it into stars.
     */
    public static int answerResultStar;
    public static final int[] answerScores = new int[3];
    public static final int[] composerList = new int[4];
    public final ImageView[] bigStarViews = new ImageView[5];
    public RelativeLayout answerDetailPanel;
    public int displayDelay = 110;
    public LottieAnimationView starAnimation;
    public LottieAnimationView animationView;
    public TextView hintText2;
    public TextView instructionText;
    public TextView footerText;
    public TextView descriptionText;
    public Button sectionStartButton;
    public Button backButton;
    public ImageView backIcon;
    public ImageView fullJourneyProgress;
    public RelativeLayout answerLayout3;
    public RelativeLayout ans1Panel;
    public AssetFileDescriptor assetDescriptor;
    public Button endButton;
    public Button endAltButton;
    public ImageView answerIcon;
    public RelativeLayout answerPanel;
    public ImageButton tryAgainButton;
    public RelativeLayout choicePanel;
    public AnalyticsTracker tracker;
    public TableRow answerTableRow;
    public TextView deductScoreText;
    public TextView numberBadgeText;
    public RelativeLayout introPanel;
    public TextView quesNoText;
    public TextView firstPlayFlagText;
    public ImageView arrowImage;
    public ImageView backgroundImage;
    public Button altChoiceButton3;
    public final ImageView[] choiceIcons = new ImageView[5];
    public ImageView choiceIcon;
    public ClapDetector clapDetector = null;
    public int delayMs = 500;
    public boolean isPrepared;
    public RelativeLayout bottomBarLayout;
    public boolean sectionStarted = false;
    public RelativeLayout resultLayout;
    public int correctAnswerIndex;
    /**
     * The Handler is created on the thread building the activity, so every posted step runs on the
     * UI thread.
     */
    public Handler handler = new Handler();
    public long lastTapTime = 0L;
    public long totalUsedPlayTime = 0L;
    public int ans2Moved = 0;
    public RelativeLayout deductPanel;
    public RelativeLayout bottomLayout;
    public Button answerButton3;
    public TextView freeCourseText;
    public int audioDuration;
    public int expectedAnswerCode;
    public boolean fullJourneyFlag;
    public long answerStartTime;
    public boolean allCorrect = false;
    public long maxPlayTime;
    public long journeyStartTime;
    public long lastPlayTime;
    public int animationDelay = 2250;
    public Button secondaryButton;
    public MediaPlayer mainPlayer;
    public MediaPlayer secondaryPlayer;
    public MediaPlayer effectPlayer;
    public ImageView statusImage;
    public ImageView hintImage;
    public ImageView resultImage;
    public ImageView badgeImage;
    public Button answerButton;
    public int currentIndex;
    public boolean isPlaying;
    public RelativeLayout rootLayout;
    public RelativeLayout answerLayout;
    public final int introDelay;
    public final int finishDelay;
    public final int choiceDelay;
    public final int playbackDelay;
    public final int resultDelay;
    public final int deductScore;
    public int currentAnswerCode;
    public final int[] baseValues;
    public final int[] answerStates;
    public final int[] answerStateArray;
    public final int[] answerCorrectArray;
    public final int[] attemptSlots;
    public final int[] answerTimeArray;
    public MenuItem extraMenuItem;
    public MenuItem menuItem;
    public MenuItem optionMenuItem;
    public MenuItem mainMenuItem;
    public final int[][] characterOrder2;
    public final int[][] answerMatrix;

    public void startSection(View view) {
        // The button is disabled first so a second tap cannot start the section twice. A
        // still-playing instruction clip is reset so it does not overlap the track.
        this.sectionStartButton.setEnabled(false);
        this.sectionStartButton.setClickable(false);
        this.sectionStarted = true;
        if (this.mainPlayer != null && this.mainPlayer.isPlaying()) {
            System.out.println("!!! stop instruction will press start");
            this.mainPlayer.reset();
        }
        this.introPanel.setVisibility(View.GONE);
        this.bottomBarLayout.setVisibility(View.VISIBLE);
        // The section starts only when selectedCount is 0. In that case the track for the 1-based
        // sectionNumber plays, and step 10 runs when it ends. Any other count goes to the home
        // screen.
        if (ExamConstants.selectedCount == 0) {
            this.instructionText.setText(getString(R.string.play_music_once));
            this.animationView.h();
            playSecondaryAudio(a8dTrackFiles[sectionNumber - 1]);
            this.audioDuration = this.secondaryPlayer.getDuration();
            this.handler.postDelayed(new CharacterAnswerStep(this, 10), (long) this.audioDuration);
        } else {
            System.out.println("!!! temp stop playSong()");
            showHomeScreen();
        }
    }

    public final void playIntro() {
        // currentAnswerCode tracks the stage: 370 here, 371 in startPlayback and 372 in
        // prepareComposerOrder.
        this.currentAnswerCode = 370;
        playQuestionAudio(partD3AudioFiles[0]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.handler.postDelayed(new CharacterAnswerStep2(this, 13), 200L);
    }

    public final void startPlayback() {
        this.bottomLayout.setVisibility(View.GONE);
        this.currentAnswerCode = 371;
        // Step 5 fires 200 ms into the clip, and step 16 fires when the clip ends.
        this.handler.postDelayed(new FeatureG8Step(this, 5), 200L);
        playQuestionAudio(partD3AudioFiles[1]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.handler.postDelayed(new FeatureG8Step(this, 16), (long) this.audioDuration);
    }

    public final void prepareComposerOrder() {

        currentAnswerCode = 372;

        // -1 marks an empty slot for the shuffle below. It must be reset here because composerList
        // is static and still holds the previous round's codes. Without the reset the shuffle
        // would never find a free slot.
        for (int z = 0; z < 4; z++) {
            composerList[z] = -1;
        }

        int[] composerCodes = new int[4];
        int num;

        // For example, a baseValues[0] of 3 with an attemptSlots[0] of 2 gives 203, which falls in
        // slot 2's range of 201 to 204.
        num = baseValues[0] + attemptSlots[0] * 100;

        Random random = new Random();
        // The slot whose number equals attemptSlots[0] receives the answer. The other slots draw a
        // random code from their own hundred: 101–106, 201–204, 301–307 and 401–408. When
        // attemptSlots[0] is outside 1 to 4, all four slots are random.
        if (attemptSlots[0] == 1) {
            composerCodes[0] = num;
        } else {
            composerCodes[0] = random.nextInt(6) + 101;
        }
        if (attemptSlots[0] == 2) {
            composerCodes[1] = num;
        } else {
            composerCodes[1] = random.nextInt(4) + 201;
        }
        if (attemptSlots[0] == 3) {
            composerCodes[2] = num;
        } else {
            composerCodes[2] = random.nextInt(7) + 301;
        }
        if (attemptSlots[0] == 4) {
            composerCodes[3] = num;
        } else {
            composerCodes[3] = random.nextInt(8) + 401;
        }

        // 204 and 307 are never offered together: redraw the one that is not the answer
        if (composerCodes[1] == 204) {
            // Each pass ends the loop with probability 3/4 when slot 2 is redrawn and 6/7 when
            // slot 3 is redrawn. When the answer is 307, attemptSlots[0] is 3, so slot 2 is
            // redrawn and the answer stays.
            if (composerCodes[2] == 307) {
                boolean same = true;
                do {

                    if (attemptSlots[0] == 2) {
                        composerCodes[2] = random.nextInt(7) + 301;
                        if (composerCodes[2] != 307) {
                            same = false;
                        }
                    } else {
                        composerCodes[1] = random.nextInt(4) + 201;
                        if (composerCodes[1] != 204) {
                            same = false;
                        }
                    }

                } while (same == true);
            }
        }


        int s = 0;

        do {

            // This places the four codes, in draw order, into random empty slots and retries when
            // a slot is taken. As a result, composerList ends as a random permutation of
            // composerCodes.
            int r = random.nextInt(4);

            if (composerList[r] == -1) {
                composerList[r] = composerCodes[s];
                s++;
            }

        } while (s < 4);

        for (int Y = 0; Y < 4; Y++) {
            System.out.println("!!! Composer List " + composerList[Y] + ":" + Y + "1");
        }

        playQuestionAudio(partD3AudioFiles[44]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.handler.postDelayed(new CharacterAnswerStep2(this, 24), 200L);

    }


    public void tryAgain(View view) {

        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);

        Intent intent;
        // With isTutorialShown set, the same section restarts as a new FeatureG8. Otherwise the
        // ExamConstants counters are cleared and the flow moves to SingG678. Static fields such as
        // answerResultStar are not cleared here and carry into the new instance.
        if (ExamConstants.isTutorialShown) {
            intent = new Intent(this, FeatureG8.class);
        } else {
            ExamConstants.startTimeMillis = 0L;
            ExamConstants.screenWidth = 0;
            ExamConstants.screenHeight = 0;
            ExamConstants.scorePoints = 0;
            ExamConstants.correctCount = 0;
            intent = new Intent(this, SingG678.class);
        }

        startActivity(intent);
        // Zero animations make the swap look like an in-place reset. finish() keeps the old
        // instance off the back stack.
        overridePendingTransition(0, 0);
        finish();

    }

    public final void startDelayedAction() {
        this.handler.postDelayed(new CharacterSequenceStep(this, 29), 3000L);
    }

    public final void styleAnswer8a(int toScore) {

        System.out.println("!!! styleAnswer8a START, answerResultStar: " + answerResultStar);

        // Every branch below sets add10 exactly when toScore is 10 or more, so the outcome depends
        // on toScore alone. For example, 25 adds 15, 10 adds 0, and 7 adds 7.
        boolean add10 = false;

        // This is the same answer code that prepareComposerOrder builds: baseValues[0] plus 100
        // per attemptSlots[0].
        int timeAndAnswer = baseValues[0] + attemptSlots[0] * 100;

        if (correctAnswerIndex == attemptSlots[0]) {
            if (timeAndAnswer != expectedAnswerCode) {
                if (toScore >= 10) {
                    add10 = true;
                }
            }
        } else {
            if (timeAndAnswer != expectedAnswerCode) {
                if (toScore >= 10) {
                    add10 = true;
                }
            } else {

                if (toScore >= 10) {
                    add10 = true;
                }

            }
        }

        if (add10 == true) {
            FeatureG8.answerResultStar = FeatureG8.answerResultStar + (toScore - 10);
        } else {
            FeatureG8.answerResultStar = FeatureG8.answerResultStar + toScore;
        }

        System.out.println("!!! styleAnswer8a END, answerResultStar: " + answerResultStar);

    }

    public final void settleScore() {

        System.out.println("!!! answerResultStar BEFORE scoreCheck: " + answerResultStar);

        this.maxPlayTime = (long) ExamConstants.longDuration[0];
        int wrongFlag = ExamConstants.wrongFlags[sectionNumber - 1];

        // This maps the raw total onto the star scale in steps of 10, where five stars is 50. For
        // example, 80 becomes 40, anything from 5 to 34 becomes 10, and anything below 5 becomes
        // 0. Everything after this, including showResult5, expects one of 0, 10, 20, 30, 40 or 50.
        if (answerResultStar >= 95) {
            answerResultStar = 50;
        } else if (answerResultStar >= 75) {
            answerResultStar = 40;
        } else if (answerResultStar >= 55) {
            answerResultStar = 30;
        } else if (answerResultStar >= 35) {
            answerResultStar = 20;
        } else if (answerResultStar >= 15) {
            answerResultStar = 10;
        } else if (answerResultStar >= 5) {
            answerResultStar = 10;
        } else {
            answerResultStar = 0;
        }

        // This is kept before the correctness and time penalties below, so the unpenalised star
        // value stays available.
        FeatureG8.answerResultStarBeforeRepeatedOverTime = answerResultStar;

        // Marks in answerCorrectArray cost stars: three or more take 20 off, and one or two take
        // 10 off, never going below 10. These branches also lift a score of 0 to 10. For example,
        // 0 with one mark ends as 10, and 40 with three marks ends as 20.
        if (answerCorrectArray[0] + answerCorrectArray[1] + answerCorrectArray[2] + answerCorrectArray[3] >= 3) {
            if (FeatureG8.answerResultStar > 20) {
                FeatureG8.answerResultStar = FeatureG8.answerResultStar - 20;
            } else {
                FeatureG8.answerResultStar = 10;
            }
        } else if (answerCorrectArray[0] + answerCorrectArray[1] + answerCorrectArray[2] + answerCorrectArray[3] >= 1) {
            if (FeatureG8.answerResultStar > 10) {
                FeatureG8.answerResultStar = FeatureG8.answerResultStar - 10;
            } else {
                FeatureG8.answerResultStar = 10;
            }
        }


        // lastTapTime works as an allowance. It is subtracted only when the total exceeds it, so
        // the subtraction cannot make the total negative. For example, 9000 against an allowance
        // of 2000 leaves 7000.
        totalUsedPlayTime = answerTimeArray[0] + answerTimeArray[1] + answerTimeArray[2] + answerTimeArray[3];
        System.out.println("!!! mcQuestionTolerance: " + lastTapTime);
        if (totalUsedPlayTime > lastTapTime) {
            System.out.println("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: " + totalUsedPlayTime);
            totalUsedPlayTime = totalUsedPlayTime - lastTapTime;
        }
        System.out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + totalUsedPlayTime);
        System.out.println("!!! totalUsedPlayTime: " + totalUsedPlayTime);
        System.out.println("!!! answerTime[0]: " + answerTimeArray[0] + ", answerTime[1]: " + answerTimeArray[1] + ", answerTime[2]: " + answerTimeArray[2] + ", answerTime[3]: " + answerTimeArray[3]);


        // Going over the limit from ExamConstants.longDuration[0] costs another 10, with the same
        // floor of 10.
        if (totalUsedPlayTime > (long) this.maxPlayTime) {
            if (FeatureG8.answerResultStar > 10) {
                FeatureG8.answerResultStar = FeatureG8.answerResultStar - 10;
            } else {
                FeatureG8.answerResultStar = 10;
            }
        }
        System.out.println("!!! answerResultStarBeforeRepeatedOverTime: " + answerResultStarBeforeRepeatedOverTime);
        System.out.println("!!! answerResultStar: " + FeatureG8.answerResultStar);

        // The play record is uploaded only when isTutorialShown is set, so its last argument is
        // always "1" here. calculatePlayTime runs before the upload.
        if (ExamConstants.isTutorialShown) {
            this.calculatePlayTime();
            new UploadPlayRecordTask(FeatureG8.this).execute("D", "Feature", Integer.toString(FeatureG8.answerResultStar), Integer.toString(this.currentIndex), ExamConstants.isTutorialShown ? "1" : "2");
        } else {
            System.out.println("!!! GlobalVar.fullJourney, scoreCheck");
        }

        // Only the first column of each row of characterOrder2 and answerMatrix is copied.
        SessionState.k = 4;
        SessionState.l = FeatureG8.sectionNumber;

        SessionState.G = this.characterOrder2[0][0];
        SessionState.H = this.characterOrder2[1][0];
        SessionState.I = this.characterOrder2[2][0];
        SessionState.J = this.characterOrder2[3][0];

        SessionState.O = correctAnswerIndex;

        SessionState.P = answerMatrix[0][0];
        SessionState.Q = answerMatrix[1][0];
        SessionState.R = answerMatrix[2][0];

        SessionState.S = expectedAnswerCode;

        SessionState.W = answerStates[0];
        SessionState.X = answerStates[1];
        SessionState.Y = answerStates[2];
        SessionState.Z = answerStates[3];
        SessionState.a0 = answerStates[4];

        SessionState.b0 = answerStateArray[0];
        SessionState.c0 = answerStateArray[1];
        SessionState.d0 = answerStateArray[2];
        SessionState.e0 = answerStateArray[3];
        SessionState.f0 = answerStateArray[4];
        SessionState.g0 = answerStateArray[5];
        SessionState.h0 = answerStateArray[6];
        SessionState.i0 = answerStateArray[7];

        SessionState.k0 = answerCorrectArray[0];
        SessionState.l0 = answerCorrectArray[1];
        SessionState.m0 = answerCorrectArray[2];
        SessionState.n0 = answerCorrectArray[3];

        SessionState.o0 = answerTimeArray[0];
        SessionState.p0 = answerTimeArray[1];
        SessionState.q0 = answerTimeArray[2];
        SessionState.r0 = answerTimeArray[3];

        SessionState.s0 = FeatureG8.answerResultStar;

        SessionState.t0 = SessionState.i();

        // Exceptions thrown while starting the upload are dropped, so the end-of-section UI below
        // still appears.
        try {
            new UploadTask(7).execute(new Void[0]);
        } catch (Exception e) {
        }

        System.out.println("!!! featureEnd");

        // With ans1Panel open, the section ends by itself through the end button's click handler.
        // Otherwise the end buttons are shown for the user to press.
        if (this.ans1Panel.getVisibility() == View.VISIBLE) {
            this.ans1Panel.setVisibility(View.GONE);
            this.endButton.performClick();
        } else {
            this.endButton.setVisibility(View.VISIBLE);
            this.endAltButton.setVisibility(View.VISIBLE);
        }
    }

    public final void showResult5() {
        int cnt;
        if (ExamConstants.isTutorialShown) {
            ScaledActivity.logLevelAchieved(tracker, "Aurabook_ABRSM_15", "By Section", "Feature", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(sectionNumber), FeatureG8.answerResultStar / 10, ExamConstants.gradeLevel);
            this.deductPanel.setVisibility(View.GONE);
            this.answerPanel.setVisibility(View.GONE);
            this.answerDetailPanel.setVisibility(View.GONE);
            updateStarDisplay(ExamConstants.maxScore, FeatureG8.answerResultStar);
            System.out.println("!!! answerResultStar 01: " + (FeatureG8.answerResultStar / 10));
            // After settleScore the value is a multiple of 10 between 0 and 50, so these branches
            // cover every case. 0 and 10 share the same footer text.
            if (FeatureG8.answerResultStar <= 10) {
                if (FeatureG8.answerResultStar > 0) {
                    this.starAnimation.setAnimation("json_animation/star1.json");
                    this.footerText.setText(getString(R.string.have_score_01));
                } else {
                    this.starAnimation.setAnimation("json_animation/star0.json");
                    this.footerText.setText(getString(R.string.have_score_01));
                }
            } else if (FeatureG8.answerResultStar == 20) {
                this.starAnimation.setAnimation("json_animation/star2.json");
                this.footerText.setText(getString(R.string.have_score_02));
            } else if (FeatureG8.answerResultStar == 30) {
                this.starAnimation.setAnimation("json_animation/star3.json");
                this.footerText.setText(getString(R.string.have_score_03));
            } else if (FeatureG8.answerResultStar == 40) {
                this.starAnimation.setAnimation("json_animation/star4.json");
                this.footerText.setText(getString(R.string.have_score_04));
            } else if (FeatureG8.answerResultStar == 50) {
                this.starAnimation.setAnimation("json_animation/star5.json");
                this.footerText.setText(getString(R.string.have_score_05));
            }
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            this.resultLayout.setVisibility(View.VISIBLE);
            this.starAnimation.h();
            // The next step waits for the result sound to finish. With no star there is no sound,
            // and the step runs at once.
            if (FeatureG8.answerResultStar >= 10) {
                if (FeatureG8.answerResultStar == 10) {
                    loadResultSound(R.raw.result_1star);
                } else if (FeatureG8.answerResultStar == 20) {
                    loadResultSound(R.raw.result_2star);
                } else if (FeatureG8.answerResultStar == 30) {
                    loadResultSound(R.raw.result_3star);
                } else if (FeatureG8.answerResultStar == 40) {
                    loadResultSound(R.raw.result_4star);
                } else if (FeatureG8.answerResultStar == 50) {
                    loadResultSound(R.raw.result_5star);
                }
                this.animationDelay = this.effectPlayer.getDuration();
            } else {
                this.animationDelay = 0;
            }
            this.handler.postDelayed(new G8AnimationStep(this, 0), (long) this.animationDelay);
        } else if (ExamConstants.isDebugMode) {
            int close = 0;

            close = ExamConstants.hintCount + ExamConstants.timeLimit + ExamConstants.pageIndex + ExamConstants.volumeLevel + ExamConstants.fontSize;

            // The two flags together pick the message. Both set gives deduct_score_01 (cnt 1),
            // only isResultShown gives deduct_score_02 (cnt 2), and only isTestActive gives
            // deduct_score_03 (cnt 3).
            if (ExamConstants.isTestActive || ExamConstants.isResultShown) {
                System.out.println("!!! showDeductScoreReason 07");
                this.answerPanel.setVisibility(View.GONE);
                this.answerDetailPanel.setVisibility(View.GONE);
                if (!ExamConstants.isTestActive || ExamConstants.isResultShown) {
                    if (ExamConstants.isTestActive || !ExamConstants.isResultShown) {
                        this.deductScoreText.setText(getString(R.string.deduct_score_01));
                        cnt = 1;
                    } else {
                        this.deductScoreText.setText(getString(R.string.deduct_score_02));
                        cnt = 2;
                    }
                } else {
                    this.deductScoreText.setText(getString(R.string.deduct_score_03));
                    cnt = 3;
                }
                deductPanel.setVisibility(View.VISIBLE);
                // close is the sum of five ExamConstants values, and it picks the follow-up. At
                // 200 or more a spoken follow-up plays. From 1 to 199 the flow moves on after 3 s.
                // At 0 or less the result shows at once.
                if (close >= 200) {
                    System.out.println("!!! journeyScoreBeforeRepeatedOverTime >= 0: " + close);
                    System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);

                    switch (cnt) {
                        case 1:
                            // Each case follows the same pattern. With errorMessage "1" after the
                            // first launch, the deduction is applied and the clip plays to its
                            // end. On the first launch the clip plays only about 3 times in 10,
                            // and no deduction is made. In all other cases the next step comes
                            // after 3 s. Cases 2 and 3 wait an extra 500 ms after the clip.
                            if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                                applyDeduction();
                                playQuestionAudio("partCRepeat1.mp3");
                                this.handler.postDelayed(new G8AnimationStep(this, 2), (long) this.mainPlayer.getDuration());
                            } else if (ExamConstants.errorMessage.equals("1")) {
                                if (Math.random() > 0.7) {
                                    playQuestionAudio("partCRepeat1.mp3");
                                    this.handler.postDelayed(new G8AnimationStep(this, 3), (long) this.mainPlayer.getDuration());
                                } else {
                                    this.handler.postDelayed(new G8AnimationStep(this, 4), 3000L);
                                }
                            } else {
                                this.handler.postDelayed(new G8AnimationStep(this, 5), 3000L);
                            }
                            break;
                        case 2:
                            if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                                applyDeduction();
                                playQuestionAudio("partCRepeat1.mp3");
                                this.handler.postDelayed(new G8AnimationStep(this, 7), (long) this.mainPlayer.getDuration() + 500);
                            } else if (ExamConstants.errorMessage.equals("1")) {
                                if (Math.random() > 0.7) {
                                    playQuestionAudio("partCRepeat1.mp3");
                                    this.handler.postDelayed(new G8AnimationStep(this, 8), (long) this.mainPlayer.getDuration() + 500);
                                } else {
                                    this.handler.postDelayed(new G8AnimationStep(this, 9), 3000L);
                                }
                            } else {
                                this.handler.postDelayed(new G8AnimationStep(this, 10), 3000L);
                            }
                            break;
                        case 3:
                            if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                                applyDeduction();
                                playQuestionAudio("partCTimeCheck0.mp3");
                                this.handler.postDelayed(new G8AnimationStep(this, 11), (long) this.mainPlayer.getDuration() + 500);
                            } else if (ExamConstants.errorMessage.equals("1")) {
                                if (Math.random() > 0.7) {
                                    playQuestionAudio("partCTimeCheck0.mp3");
                                    this.handler.postDelayed(new G8AnimationStep(this, 12), (long) this.mainPlayer.getDuration() + 500);
                                } else {
                                    this.handler.postDelayed(new G8AnimationStep(this, 13), 3000L);
                                }
                            } else {
                                this.handler.postDelayed(new G8AnimationStep(this, 14), 3000L);
                            }
                            break;
                    }
                } else if (close > 0) {
                    System.out.println("!!! journeyScoreBeforeRepeatedOverTime > 0: " + close);
                    this.handler.postDelayed(new G8AnimationStep(this, 1), 3000L);
                } else {
                    System.out.println("!!! journeyScoreBeforeRepeatedOverTime <= 0: " + close);
                    showResultScreen();
                }
            } else {
                showResultScreen();
            }
        }
    }
}
