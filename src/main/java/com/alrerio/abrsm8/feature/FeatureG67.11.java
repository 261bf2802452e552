package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.c0_2;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import app.feature.steps.ButtonStepG67;
import app.feature.steps.DynamicBoxStep;
import app.feature.steps.FeatureG67Step3;
import app.feature.steps.FeatureG67Step4;
import app.feature.steps.FeatureG67StepRunner;
import app.feature.steps.PartCPlaybackStep;
import app.feature.steps.QuestionStepTask;
import app.ui.MiscUtils;

import java.util.Random;

public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    /**
     * These arrays are static, so they are shared by every instance of the activity and
     * overwritten on each new board.
     */
    public static final int[] rowTwoTiles = new int[3];
    public static final int[] rowOneTiles = new int[3];
    public static final int[] rowThreeTiles = new int[3];
    public static final int[] answerGroup7 = new int[3];
    public static final int[] answerGroup8 = new int[3];
    public static final int[] answerGroup9 = new int[3];
    public RelativeLayout answerLayout2;
    public Button choiceButton1;
    public Button hintButton;
    public Button choiceButton2;
    public Button buyHintText;
    public Button choiceButton3;
    public Button choiceButton4;
    public Button choiceButton5;
    public Button choiceButton6;
    public Button bottomLeftButton;
    public int firstAnswerState;
    public int lastChoiceIndex;
    public Button bottomMidButton;
    public int answerCounter;
    public Button bottomRightButton;
    public int firstAnswerKind;
    public int pendingStep;
    public Button answerImageOne;
    public Button answerImageTwo;
    public int buttonIndex;
    public int counter;
    public int answerMode;
    public LottieAnimationView animationView2;
    public ObjectAnimator animator;
    public MediaPlayer mainPlayer;
    public ObjectAnimator answerTwoAnimator;
    public int slotA;
    public MediaPlayer effectPlayer;
    public Button choiceButtonF;
    public ObjectAnimator fadeAnimator;
    public MediaPlayer resourcePlayer;
    public Button choiceButtonG;
    public Button laterButton;
    public int slotB;
    public Button choiceButtonH;
    public RelativeLayout resultLayout;
    public ImageView avatarImage;
    public Button backButton;
    public ImageView deductScoreStar;
    public int slotC;
    public Button choiceButtonJ;
    public TextView celebrateMsgText;
    public Button backButton2;
    public RelativeLayout answerPanelOne;
    public RelativeLayout answerPanelThree;
    public RelativeLayout answerPanel;
    public AssetFileDescriptor afd;
    public TextView titleText;
    public int durationMs2;
    public RelativeLayout promptLayout;
    public int stageProgress;
    public TextView feedbackText;
    public TextView internetPopupMsg1;
    public TextView floatingText;
    /**
     * The no-arg Handler binds to the looper of the thread that constructs the activity, so every
     * posted step runs on that thread.
     */
    public Handler handler = new Handler();
    public int currentIndex = 0;
    public int answerOneGiven = 0;
    public int answerTwoGiven = 0;
    public boolean busy = false;
    public final int effectStageA;
    public final int effectStageB;
    public final int effectStageC;
    public final int effectStageD;
    public final int limitA;
    public final int limitB;
    public final int limitC;
    public final int columnSpacing;
    public boolean roundFlag;
    public final int[] composerOptions;
    public final int[] correctAnswers;
    public final int[] answerTiles;
    public int attemptCount;
    public int roundCounter;
    public final int[] answerArrayV;
    public final int[] randomTiles;
    public final int[] answerGroup10;
    public final int[] boardTiles;
    public final int[] dealtTiles;

    /**
     * Replays one voice clip on mainPlayer. Releasing the old player first means only one voice
     * clip sounds at a time. Effects use effectPlayer, so they can overlap a voice.
     */
    public final void playVoice(String fileName) {
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        mainPlayer = new MediaPlayer();
        mainPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        afd = null;
        // The voice set decides which asset source and folder the clip is read from.
        int voiceSet = ExamConstants.voiceSet;
        c0_2 source;
        StringBuilder builder;
        String basePath;
        if (voiceSet == 2) {
            source = ExamConstants.assetsSecond;
            builder = new StringBuilder();
            basePath = ExamConstants.voicePathSecond;
        } else if (voiceSet == 3) {
            source = ExamConstants.assetsThird;
            builder = new StringBuilder();
            basePath = ExamConstants.voicePathThird;
        } else {
            source = ExamConstants.assetsDefault;
            builder = new StringBuilder();
            basePath = ExamConstants.voicePathDefault;
        }
        afd = MiscUtils.openAssetFromParts(builder, basePath, fileName, source);
        try {
            System.out.println("!!! MediaPlayer : " + fileName);
            mainPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mainPlayer.prepare();
            // The clip is always prepared, but it only starts when errorMessage equals "1".
            // Otherwise it stays silent, yet its duration can still be read by callers that
            // schedule the next step.
            if (ExamConstants.errorMessage.equals("1")) {
                mainPlayer.start();
            }
            afd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ", " + fileName);
        }
        // The completion listener is attached even when loading threw, so the activity also gets
        // callbacks for this player.
        mainPlayer.setOnCompletionListener(this);
    }

    /**
     * Builds a new nine-tile board of three correct tiles and six distractors in random order,
     * fills the nine answer buttons, and then starts the intro. The three answer notes in
     * answerArrayV[1..3] must differ; see the placement loop below.
     */
    public final void setupTileBoard() {
        stageProgress = 0;
        for (int index = 0; index < 3; index++) {
            answerGroup10[index] = 0;
            answerGroup7[index] = 0;
            answerGroup8[index] = 0;
            answerGroup9[index] = 0;
        }
        // Clears the nine board slots before a new board is dealt.
        for (int index = 0; index < 9; index++) {
            boardTiles[index] = 0;
        }

        // A tile code is suit * 100 + note. For example, answerArrayV = {2, 3, 5, 8} gives the
        // correct tiles 203, 205 and 208, all in the same suit.
        int state1 = answerArrayV[0];
        int note1 = answerArrayV[1];
        int lookup1 = state1 * 100;
        int lookup2 = note1 + lookup1;

        int note2 = answerArrayV[2];
        int lookup3 = note2 + lookup1;

        int note3 = answerArrayV[3];
        int lookup4 = note3 + lookup1;

        int groupSel = dealtTiles[0];

        boolean flagA = false;
        boolean flagB = false;
        boolean flagC = false;
        boolean flagD = false;
        boolean flagE = false;
        // Each flag marks a pair of tiles of which only one may appear on the board.

        if (lookup2 == 102 || lookup2 == 204 || lookup3 == 102 || lookup3 == 204 || lookup4 == 102 || lookup4 == 204) {
            flagA = true;
        }

        if (lookup2 == 106 || lookup2 == 203 || lookup3 == 106 || lookup3 == 203 || lookup4 == 106 || lookup4 == 203) {
            flagB = true;
        }

        if (lookup2 == 406 || lookup2 == 110 || lookup3 == 406 || lookup3 == 110 || lookup4 == 406 || lookup4 == 110) {
            flagC = true;
        }

        if (lookup2 == 104 || lookup2 == 411 || lookup3 == 104 || lookup3 == 411 || lookup4 == 104 || lookup4 == 411) {
            flagD = true;
        }

        if (lookup2 == 109 || lookup2 == 413 || lookup3 == 109 || lookup3 == 413 || lookup4 == 109 || lookup4 == 413) {
            flagE = true;
        }

        Random rng = new Random();
        int index = 0;

        // Rejection sampling: a rejected draw repeats without moving index, so the loop runs until
        // six distractors are accepted.
        while (index < 6) {
            // The suit is 1..4, and each suit has its own note count (13, 8, 10, 14). So suit 3
            // yields 301..310, and suit 4 yields 401..414.
            int suit = rng.nextInt(4) + 1;
            int value;
            int range;
            if (suit == 1) {
                range = 13;
            } else if (suit == 2) {
                range = 8;
            } else if (suit == 3) {
                range = 10;
            } else if (suit == 4) {
                range = 14;
            } else {
                range = 0;
            }

            value = (rng.nextInt(range) + 1) + (suit * 100);
            // Draws six distractor tiles that differ from the correct answers.

            if (value == lookup2 || value == lookup3 || value == lookup4) {
                continue;
            }

            boolean skip = false;

            if (flagA && (value == 102 || value == 204)) {
                skip = true;
            }

            if (flagB && (value == 106 || value == 203)) {
                skip = true;
            }

            if (flagC && (value == 406 || value == 110)) {
                skip = true;
            }

            if (flagD && (value == 104 || value == 411)) {
                skip = true;
            }

            if (flagE && (value == 109 || value == 413)) {
                skip = true;
            }

            if (skip) {
                continue;
            }

            // This compares against all six slots of randomTiles, not only those filled so far in
            // this call.
            for (int i = 0; i < 6; i++) {
                if (value == randomTiles[i]) {
                    skip = true;
                }
            }

            if (skip) {
                continue;
            }
            // The duplicate checks above prevent repeated tiles.

            randomTiles[index] = value;

            // Once a tile from a linked pair is accepted, its flag is set so the partner is
            // rejected for the rest of this draw.
            if (value == 102 || value == 204) {
                flagA = true;
            }

            if (value == 106 || value == 203) {
                flagB = true;
            }

            if (value == 406 || value == 110) {
                flagC = true;
            }

            if (value == 104 || value == 411) {
                flagD = true;
            }

            if (value == 109 || value == 413) {
                flagE = true;
            }

            index++;
        }

        int correctCount = 0;
        index = 0;
        int deckIndex = 0;

        while (index < 9) {
            boolean placeRandom;

            // && binds tighter than ||. A correct tile is tried on a coin flip while fewer than
            // three are placed, and it is forced once all six distractors are used.
            placeRandom = rng.nextInt(2) == 0 && correctCount < 3 || deckIndex == 6;

            if (placeRandom) {
                int answerSlot = rng.nextInt(3) + 1;
                int candidate = 0;

                // answerSlot is always 1..3, so candidate is never left at 0 and cannot match an
                // empty board slot.
                if (answerSlot == 1) {
                    candidate = lookup2;
                } else if (answerSlot == 2) {
                    candidate = lookup3;
                } else if (answerSlot == 3) {
                    candidate = lookup4;
                }

                boolean duplicate = false;
                for (int i = 0; i < 9; i++) {
                    if (candidate == boardTiles[i]) {
                        duplicate = true;
                    }
                }

                // A duplicate retries without advancing index. When the deck is used up, this
                // branch must keep drawing until a not-yet-placed answer turns up. With fewer than
                // three distinct answers it would never finish.
                if (!duplicate) {
                    boardTiles[index] = candidate;
                    correctCount++;
                    index++;
                }
            } else {
                // deckIndex reaches at most 6 here, because at 6 the branch above is forced. index
                // always equals correctCount + deckIndex.
                boardTiles[index] = randomTiles[deckIndex];
                deckIndex++;
                index++;
            }
        }

        // The shuffled nine-tile board is copied out into the three visible rows.
        for (int i = 0; i < 9; i++) {
            if (i < 3) {
                rowOneTiles[i] = boardTiles[i];
            } else if (i < 6) {
                rowTwoTiles[i - 3] = boardTiles[i];
            } else {
                rowThreeTiles[i - 6] = boardTiles[i];
            }
        }

        assignTile(choiceButton1, rowOneTiles[0]);
        setAnswerButtonText(currentIndex, 2, choiceButton1);
        assignTile(choiceButton2, rowOneTiles[1]);
        setAnswerButtonText(currentIndex, 2, choiceButton2);
        assignTile(choiceButton3, rowOneTiles[2]);
        setAnswerButtonText(currentIndex, 2, choiceButton3);

        assignTile(choiceButton4, rowTwoTiles[0]);
        setAnswerButtonText(currentIndex, 2, choiceButton4);
        assignTile(choiceButton5, rowTwoTiles[1]);
        setAnswerButtonText(currentIndex, 2, choiceButton5);
        assignTile(choiceButton6, rowTwoTiles[2]);
        setAnswerButtonText(currentIndex, 2, choiceButton6);

        assignTile(bottomLeftButton, rowThreeTiles[0]);
        setAnswerButtonText(currentIndex, 2, bottomLeftButton);
        assignTile(bottomMidButton, rowThreeTiles[1]);
        setAnswerButtonText(currentIndex, 2, bottomMidButton);
        assignTile(bottomRightButton, rowThreeTiles[2]);
        setAnswerButtonText(currentIndex, 2, bottomRightButton);

        // All nine tiles are set up and then passed to deactivateButton before playIntro runs.
        deactivateButton(choiceButton1);
        deactivateButton(choiceButton2);
        deactivateButton(choiceButton3);
        deactivateButton(choiceButton4);
        deactivateButton(choiceButton5);
        deactivateButton(choiceButton6);
        deactivateButton(bottomLeftButton);
        deactivateButton(bottomMidButton);
        deactivateButton(bottomRightButton);

        playIntro();
    }

    /**
     * The activity is the touch listener for all fifteen buttons, so onTouch has to tell them
     * apart by view.
     */
    public final void setButtonListeners() {
        choiceButton1.setOnTouchListener(this);
        choiceButton2.setOnTouchListener(this);
        choiceButton3.setOnTouchListener(this);
        choiceButton4.setOnTouchListener(this);
        choiceButton5.setOnTouchListener(this);
        choiceButton6.setOnTouchListener(this);
        bottomLeftButton.setOnTouchListener(this);
        bottomMidButton.setOnTouchListener(this);
        bottomRightButton.setOnTouchListener(this);

        choiceButtonF.setOnTouchListener(this);
        choiceButtonG.setOnTouchListener(this);
        choiceButtonH.setOnTouchListener(this);
        backButton.setOnTouchListener(this);
        choiceButtonJ.setOnTouchListener(this);
        backButton2.setOnTouchListener(this);
    }

    /**
     * This mirrors playVoice but always starts the clip, regardless of errorMessage. It reads from
     * voiceRootPath.
     */
    public final void playEffect(String fileName) {
        if (effectPlayer != null) {
            effectPlayer.release();
        }
        effectPlayer = new MediaPlayer();
        effectPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        c0_2 vo2;
        vo2 = ExamConstants.interstitialAd;
        AssetFileDescriptor effectAfd = MiscUtils.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, fileName, vo2);
        try {
            System.out.println("!!! MediaPlayer2 : " + fileName);
            effectPlayer.setDataSource(effectAfd.getFileDescriptor(), effectAfd.getStartOffset(), effectAfd.getLength());
            effectPlayer.prepare();
            effectPlayer.start();
            effectAfd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer2 Exception: " + e.toString() + ", " + fileName);
        }
        effectPlayer.setOnCompletionListener(this);
    }

    public final void buttonAns1In(int x0, int x1) {
        System.out.println("!!! buttonAns1In");
        animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", x0, x1);
        animator.setDuration(100);
        animator.start();
    }

    public final void prepareResourceSound(int item) {
        resourcePlayer = MediaPlayer.create(this, item);
        resourcePlayer.setOnPreparedListener(this);
        resourcePlayer.setOnCompletionListener(this);
    }

    /**
     * The view is removed from promptLayout before being added to answerLayout2, because addView
     * throws if the view still has a parent.
     */
    public final void showFloatingText(String text) {
        setRelativeTextLayout(floatingText, 48, 615, 0, 0, 0);
        floatingText.setVisibility(View.VISIBLE);
        floatingText.setText(text);
        promptLayout.removeView(floatingText);
        answerLayout2.addView(floatingText);
    }

    /**
     * Slides answer image one off the right edge and stores in buttonIndex the offset that later
     * brings it to a scaled x position.
     */
    public final void buttonAns1Out_Character() {
        System.out.println("!!! buttonAns1Out_character");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerOneGiven = 1;

        RelativeLayout.LayoutParams animParams;
        animParams = (RelativeLayout.LayoutParams) answerImageOne.getLayoutParams();

        // For example, with deviceWidth 1920 and leftMargin 300, the image moves 1620 px, which is
        // exactly to the screen edge.
        int distance = deviceWidth - animParams.leftMargin;
        float x;
        if (attemptCount <= 3) {
            x = 120.0F;
        } else {
            x = (float) 264.0F;
        }
        // The target x is 120 for the first three attempts and 264 after that. With scale 1.5 and
        // leftMargin 300, the offset is 180 - 300 = -120.
        buttonIndex = -(animParams.leftMargin - (int) (scale * x));
        animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0F, (float) (distance));
        animator.setDuration(100);
        animator.start();

        // The 150 ms delay outlasts the 100 ms slide, so step 2 starts after the image has left
        // the screen.
        handler.postDelayed(new ButtonStepG67(FeatureG67.this, distance, 2), 150);
    }

    /**
     * Runs the follow-up for answer one at most once. firstAnswerState flips before dispatch, so a
     * re-entry from the dispatched step does nothing. A kind other than 2, 6, 7, 8 or 9 still uses
     * up the guard.
     */
    public final void onAnswerOneFinished() {
        if (firstAnswerState == 0) {
            firstAnswerState = 1;
            answerMode = 0;
            switch (firstAnswerKind) {
                case 2: {
                    startPromptSequence();
                    break;
                }
                case 6: {
                    replayCurrentPrompt();
                    break;
                }
                case 7: {
                    checkStyleAnswers();
                    break;
                }
                case 8: {
                    playOutroClip();
                    break;
                }
                case 9: {
                    showRoundSummary();
                    break;
                }
            }
        }
    }

    /**
     * Maps a texture and mode to the code texture * 100 + mode, and numbers the valid pairs 0..9
     * in lastChoiceIndex. For example, texture 2 with mode 3 gives 203 and index 4.
     */
    public final int convertTextureAnswerA(int texture, int mode) {
        System.out.println("!!! textureAnsConvertA, texture: " + texture + ", reason: " + mode);
        int value = 0;
        if (texture == 1) {
            if (mode == 1) {
                lastChoiceIndex = 0;
                value = 101;
            } else if (mode == 2) {
                lastChoiceIndex = 1;
                value = 102;
            }
        } else if (texture == 2) {
            if (mode == 1) {
                lastChoiceIndex = 2;
                value = 201;
            } else if (mode == 2) {
                lastChoiceIndex = 3;
                value = 202;
            } else if (mode == 3) {
                lastChoiceIndex = 4;
                value = 203;
            } else if (mode == 4) {
                lastChoiceIndex = 5;
                value = 204;
            } else if (mode == 5) {
                lastChoiceIndex = 6;
                value = 205;
            }
        } else if (texture == 3) {
            if (mode == 1) {
                lastChoiceIndex = 7;
                value = 301;
            } else if (mode == 2) {
                lastChoiceIndex = 8;
                value = 302;
            } else if (mode == 3) {
                lastChoiceIndex = 9;
                value = 303;
            }
        }
        // Any other texture or mode returns 0 and leaves lastChoiceIndex unchanged.
        return value;
    }

    /**
     * This is the same as buttonAns1Out_Character except that the target x is always 120 and the
     * follow-up step is 5.
     */
    public final void buttonAns1Out_Style() {
        System.out.println("!!! buttonAns1Out_style");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerOneGiven = 1;

        RelativeLayout.LayoutParams animParams;
        animParams = (RelativeLayout.LayoutParams) answerImageOne.getLayoutParams();

        int distance = deviceWidth - animParams.leftMargin;
        buttonIndex = -(animParams.leftMargin - (int) (scale * 120.0F));
        animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0F, (float) (distance));
        animator.setDuration(100);
        animator.start();

        handler.postDelayed(new ButtonStepG67(FeatureG67.this, distance, 5), 150);
    }

    /**
     * This is the answer-two twin of onAnswerOneFinished. answerCounter is its run-once guard, and
     * answerMode 1 marks the second answer.
     */
    public final void onAnswerTwoFinished() {
        if (answerCounter == 0) {
            answerCounter = 1;
            answerMode = 1;
            switch (pendingStep) {
                case 2: {
                    startPromptSequence();
                    break;
                }
                case 6: {
                    replayCurrentPrompt();
                    break;
                }
                case 7: {
                    checkStyleAnswers();
                    break;
                }
                case 8: {
                    playOutroClip();
                    break;
                }
                case 9: {
                    showRoundSummary();
                    break;
                }
            }
        }
    }

    public final void playOutroClip() {
        playVoice(outroSounds[15]);
        applyTiming(0, 0);
        // The next step waits durationMs2 as it stands after applyTiming returns.
        handler.postDelayed(new FeatureG67Step3(this, 27), durationMs2);
    }

    /**
     * If answer one was not yet given, it is marked as given. Image one slides to scaled x 120
     * only during the first three attempts.
     */
    public final void buttonAns2In_Character(int clickMode, int x0, int x1) {
        System.out.println("!!! buttonAns2In_character");
        if (answerOneGiven == 0) {
            answerOneGiven = 1;
            if (attemptCount <= 3) {
                int offset = -(((RelativeLayout.LayoutParams) answerImageOne.getLayoutParams()).leftMargin - (int) (scale * 120.0F));
                animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0F, (float) (offset));
                animator.setDuration(100);
                animator.start();
            }
        }
        if (clickMode == 1) {
            counter = (int) (scale * 669.0F);
            // The four keyframes are spread over 200 ms, about 67 ms per segment: out to counter,
            // hold, and back. With scale 1.5, counter is 1003.
            answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0F, (float) counter, (float) counter, 0.0F);
            answerTwoAnimator.setDuration(200);
            answerTwoAnimator.start();
            // At 100 ms the image sits in the hold at its far point, and that is when step 4 runs.
            handler.postDelayed(new QuestionStepTask(FeatureG67.this, 4), 100);
        } else {
            answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", (float) x0, (float) x1);
            answerTwoAnimator.setDuration(100);
            answerTwoAnimator.start();
        }
    }

    public final void showResultViews() {
        titleText.setVisibility(View.VISIBLE);
        answerPanel.setVisibility(View.VISIBLE);
        animationView2.h();
    }

    public final void playTextureAnswerEleven() {
        System.out.println("!!! textureAnswer11");
        playVoice(answerSounds[35]);
        applyTiming(0, 0);
        handler.postDelayed(new FeatureG67Step4(this, 7), durationMs2);
    }

    /**
     * This is the same as buttonAns2In_Character except that image one slides whatever the attempt
     * count, and the mid-hold step is 9.
     */
    public final void buttonAns2In_Style(int clickMode, int x0, int x1) {
        System.out.println("!!! buttonAns2In_style");
        if (answerOneGiven == 0) {
            answerOneGiven = 1;
            int offset = -(((RelativeLayout.LayoutParams) answerImageOne.getLayoutParams()).leftMargin - (int) (scale * 120.0F));
            animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0F, (float) (offset));
            animator.setDuration(100);
            animator.start();
        }
        if (clickMode == 1) {
            counter = (int) (scale * 669.0F);
            answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0F, (float) counter, (float) counter, 0.0F);
            answerTwoAnimator.setDuration(200);
            answerTwoAnimator.start();
            handler.postDelayed(new QuestionStepTask(FeatureG67.this, 9), 100);
        } else {
            answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", (float) x0, (float) x1);
            answerTwoAnimator.setDuration(100);
            answerTwoAnimator.start();
        }
    }

    /**
     * Cases 1 to 3 play a reminder clip only when errorMessage equals "1". Without isFirstLaunch
     * the clip always plays and the first play is marked. With it, the clip plays at random. Every
     * path that skips the clip advances the stage straight away.
     */
    public final void playPromptForState(int whichCase) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
        switch (whichCase) {
            case 1: {
                boolean booleanFlag = ExamConstants.errorMessage.equals("1");
                if (booleanFlag && !ExamConstants.isFirstLaunch) {
                    markFirstPlayed();

                    String demoVideo = "partCRepeat1.mp3";
                    playVoice(demoVideo);

                    // Case 1 waits exactly the clip length. Cases 2 and 3 add 500 ms after the
                    // clip.
                    handler.postDelayed(new PartCPlaybackStep(this, 29), mainPlayer.getDuration());
                } else if (booleanFlag && ExamConstants.isFirstLaunch) {
                    double rand = Math.random();
                    // 30% to play, or else not play
                    if (rand > 0.7) {
                        String demoVideo = "partCRepeat1.mp3";
                        playVoice(demoVideo);

                        handler.postDelayed(new DynamicBoxStep(this, 0), mainPlayer.getDuration());
                    } else {
                        advanceStage();
                    }
                } else if (!booleanFlag) {
                    advanceStage();
                }

                break;
            }
            case 2: {
                boolean booleanFlag = ExamConstants.errorMessage.equals("1");
                if (booleanFlag && !ExamConstants.isFirstLaunch) {
                    markFirstPlayed();

                    String demoVideo = "partCRepeat1.mp3";
                    playVoice(demoVideo);

                    handler.postDelayed(new DynamicBoxStep(this, 1), 500 + mainPlayer.getDuration());
                } else if (booleanFlag && ExamConstants.isFirstLaunch) {
                    double rand = Math.random();
                    // 30% to play, or else not play
                    if (rand > 0.7) {
                        String demoVideo = "partCRepeat1.mp3";
                        playVoice(demoVideo);

                        handler.postDelayed(new DynamicBoxStep(this, 2), 500 + mainPlayer.getDuration());
                    } else {
                        advanceStage();
                    }
                } else if (!booleanFlag) {
                    advanceStage();
                }
                break;
            }
            case 3: {
                boolean booleanFlag = ExamConstants.errorMessage.equals("1");
                if (booleanFlag && !ExamConstants.isFirstLaunch) {
                    markFirstPlayed();

                    String demoVideo = "partCTimeCheck0.mp3";
                    playVoice(demoVideo);

                    handler.postDelayed(new DynamicBoxStep(this, 3), 500 + mainPlayer.getDuration());
                } else if (booleanFlag && ExamConstants.isFirstLaunch) {
                    double rand = Math.random();
                    // 30% to play, or else not play
                    if (rand > 0.7) {
                        String demoVideo = "partCTimeCheck0.mp3";
                        playVoice(demoVideo);

                        handler.postDelayed(new DynamicBoxStep(this, 4), 500 + mainPlayer.getDuration());
                    } else {
                        advanceStage();
                    }
                } else if (!booleanFlag) {
                    advanceStage();
                }
                break;
            }
            // Case 4 never plays audio. Any unlisted case does nothing.
            case 4: {
                System.out.println("!!! playDeductScoreVO, case 4");
                advanceStage();
                break;
            }
        }
    }

    public final void playTextureAnswerNine() {
        System.out.println("!!! textureAnswer9");
        playVoice(answerSounds[28]);
        applyTiming(0, 0);
        handler.postDelayed(new FeatureG67StepRunner(this, 3), durationMs2);
    }

    /**
     * This is the answer-two counterpart of buttonAns1Out_Character. The target x is 411 for the
     * first three attempts and 555 after that. The offset goes into counter, and the follow-up
     * step is 3.
     */
    public final void buttonAns2Out_Character() {
        System.out.println("!!! buttonAns2Out_character");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerTwoGiven = 1;

        RelativeLayout.LayoutParams animParams;
        animParams = (RelativeLayout.LayoutParams) answerImageTwo.getLayoutParams();

        int distance = deviceWidth - animParams.leftMargin;
        float x;
        if (attemptCount <= 3) {
            x = 411.0F;
        } else {
            x = 555.0F;
        }
        counter = -(animParams.leftMargin - (int) (scale * x));
        answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0F, (float) (distance));
        answerTwoAnimator.setDuration(100);
        answerTwoAnimator.start();

        handler.postDelayed(new ButtonStepG67(FeatureG67.this, distance, 3), 150);
    }
}
