package com.alrerio.abrsm8.feature;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.c0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import appbase.AssetLoader;
import app.base.ScaledActivity;
import steps.AnswerFollowRunnable;
import steps.ListenAgainRunnable;
import steps.PartCompleteRunnable;
import steps.TextureAnswerRunnable;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import java.util.Random;

public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        View.OnTouchListener {

    public Button choiceButton1, choiceButton2, choiceButton3, choiceButton4, choiceButton5,
            choiceButton6, choiceButton7, choiceButton8, choiceButton9, bigAnswerButton, altChoiceButton1;
    public ImageButton closeButton;
    public TextView internetMessageTwo, answerText3, captionText, hintText2, scoringLabel, deductScoreText;
    public RelativeLayout answerLayout, answerLayout2, answerPanel, answerPanel2, allDoneLayout, confirmLayer, extraLayer, listenAgainLayout, statusLayout;
    public BottomNavigationView bottomMenu;
    public ImageView backgroundImage, arrowImage, buyMoreBackground;
    public MediaPlayer mainPlayer, secondaryPlayer;
    public AssetFileDescriptor assetDescriptor;
    public LottieAnimationView waveAnimation, listenAgainAnim;
    public Handler handler = new Handler();
    public int  audioDuration, selectedChoice;
    public int delayTime = 500;
    public int currentAnswerCode;
    public int choiceAnswerCount;
    public int progressCount = 0;
    public boolean activeFlag;
    public static int partDCompletedCount;

    public static int partNotCompleteFlag;   // 0 = completed

    public static int 	clipIndexB;

    // Feature G Variables ----------------------------------------------------Start
    public int     attemptCount = 0, extraDelay;
    public boolean wasPaused, passedCode36, passedCode371;

    public final int[] choiceSlotIds;
    public final int[] attemptSlots;
    public final int[] answerSlots;
    public final int[] answerOrder;
    public final int[] baseValues;
    public static final int[] answerScoresK = new int[3];
    public static final int[] answerScoresL = new int[3];
    public static final int[] answerScoresM = new int[3];
    public static final int[] answerScoresN = new int[3];
    public static final int[] answerScoresO = new int[3];
    public static final int[] answerScoresP = new int[3];
    public final int   delayErrorUploading;
    public final int   delayAllDone;
    public final int   delayPartComplete;
    public final int   delayAfterBonusMessage;
    public final int   delayScorePopping;
    public final int   delayButtonBlinks;

    // Feature G Variables ----------------------------------------------------End

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) { mediaPlayer.release(); }
    }

    /**
     * wasPaused tells onResume to relaunch a fresh instance. Media is released so no clip keeps
     * playing in the background.
     */
    @Override
    public final void onPause() {
        super.onPause();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        wasPaused = true;
        releaseMedia();
    }

    @Override
    public final void onPrepared(MediaPlayer mp) { mp.start(); }

    /**
     * Returns level * 100 + choice and sets selectedChoice to a flat index across levels: level 1
     * gives 0-1, level 2 gives 2-6, level 3 gives 7-9. For example, (2, 3) gives code 203 and
     * selectedChoice 4. Any other level or choice returns 0 and leaves selectedChoice as it was.
     */
    public final int mapChoiceToCode(int level, int choice) {
        int code = 0;
        switch (level) {
            case 1:
                switch (choice) {
                    case 1: selectedChoice = 0; code = 101; break;
                    case 2: selectedChoice = 1; code = 102; break;
                }
                break;

            case 2:
                switch (choice) {
                    case 1: selectedChoice = 2; code = 201; break;
                    case 2: selectedChoice = 3; code = 202; break;
                    case 3: selectedChoice = 4; code = 203; break;
                    case 4: selectedChoice = 5; code = 204; break;
                    case 5: selectedChoice = 6; code = 205; break;
                }
                break;

            case 3:
                switch (choice) {
                    case 1: selectedChoice = 7; code = 301; break;
                    case 2: selectedChoice = 8; code = 302; break;
                    case 3: selectedChoice = 9; code = 303; break;
                }
                break;
        }
        return code;
    }

    /**
     * maxScore is set before the relaunch so the new instance reads it.
     */
    public void popupConfirm(View view) {
        ExamConstants.maxScore = 1;
        startActivity(new Intent(FeatureG8.this, FeatureG8.class));
        overridePendingTransition(0, 0);
        finish();
    }
    public void nextSection(View view) { System.out.println("!!! nextSection"); }


    /**
     * clipIndexB is 1-based. The follow-up runnable fires once the clip's duration has passed.
     */
    public void listenAgain(View view) {
        System.out.println("!!! listenAgain");
        answerPanel.setVisibility(View.GONE);
        listenAgainLayout.setVisibility(View.VISIBLE);
        listenAgainAnim.h();
        delayTime = 500;
        playSecondaryAudio(a8dTrackFiles[clipIndexB - 1]);
        audioDuration = secondaryPlayer.getDuration();
        handler.postDelayed(new ListenAgainRunnable(FeatureG8.this, 20), audioDuration);
    }

    /**
     * The result is saved before the answer views are hidden.
     */
    public void mcDone(View view) {
        calculateAnswerTime();
        saveAnswerResult();
        bigAnswerButton.setVisibility(View.GONE);
        confirmLayer.setVisibility(View.GONE);
        answerLayout2.setVisibility(View.GONE);
        if (currentAnswerCode == 36) { passedCode36 = true; }
        if (currentAnswerCode == 371) { passedCode371 = true; }
        if (currentAnswerCode == 393)
        {
            if ( mainPlayer.isPlaying() )
            {
                mainPlayer.reset();
            }
        }
        // This branch skips the part-complete count.
        if (currentAnswerCode == 393) { checkPartReady(); }
        else if (partNotCompleteFlag == 0) {
            System.out.println("!!! partNotCompleteFlag == 0");
            partDCompletedCount++;
            // Completion is posted 100 ms later rather than run inline.
            handler.postDelayed(new PartCompleteRunnable(FeatureG8.this, 9), 100);
        }
        else {
            System.out.println("!!! partNotCompleteFlag != 0");
            handleIncompletePart();
        }
    }

    /**
     * delayTime always becomes stopHandlerTime. With errorMessage "1", the wait is the main clip's
     * length plus an extraDelay of 500. Otherwise the caller's tempErrorTime is the wait and
     * extraDelay is 0.
     */
    public final void prepareWaitTime(int tempErrorTime, int stopHandlerTime) {

        if (ExamConstants.errorMessage.equals("1")) {
            audioDuration = mainPlayer.getDuration();
            delayTime = stopHandlerTime;
            tempErrorTime = 500;
        }
        else {
            audioDuration = tempErrorTime;
            delayTime = stopHandlerTime;
            tempErrorTime = 0;
        }
        extraDelay = tempErrorTime;
    }

    /**
     * When errorMessage is not "1", audioDuration is 0, so anything posted with it runs at once.
     */
    public final void startTempWave() {
        System.out.println("!!! getTempWaveTime2");
        if (ExamConstants.errorMessage.equals("1")) {
            audioDuration = secondaryPlayer.getDuration();
            waveAnimation.setVisibility(View.VISIBLE);
            waveAnimation.h();
        } else audioDuration = 0;
    }

    public final void playAnswerAudio() {
        System.out.println("!!! textureAnswer11");
        playQuestionAudio(partD6AudioFiles[35]);
        // With (0, 0) and errorMessage not "1", the runnable below is posted with no delay.
        prepareWaitTime(0,0);
        handler.postDelayed(new TextureAnswerRunnable( FeatureG8.this, 6), audioDuration);
    }

    public final void showTitle(String text) {
        ScaledActivity.setRelativeTextLayout( answerText3,48, 615, 0, 0, 0);
        answerText3.setVisibility(View.VISIBLE);
        answerText3.setText( text );
        // A View can have only one parent, so it must leave answerPanel before addView, which
        // otherwise throws.
        answerPanel.removeView(answerText3);
        extraLayer.addView(answerText3);
    }


    /**
     * The previous player is released first so only one main player is held at a time.
     */
    public final void playQuestionAudio(String name) {
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        mainPlayer = new MediaPlayer();
        mainPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        assetDescriptor = null;
        c0_2 instanceId;
        String prefix;
        // Part 2 and part 3 pick their own voice path. Any other part number uses the English
        // path.
        if (ExamConstants.partNumber == 2) {
            instanceId = ExamConstants.rewardedAd;
            prefix = ExamConstants.voiceCanadaPath;
        } else if (ExamConstants.partNumber == 3) {
            instanceId = ExamConstants.nativeAd;
            prefix = ExamConstants.voiceMandarinPath;
        } else {
            instanceId = ExamConstants.bannerAd;
            prefix = ExamConstants.voiceEnglishPath;
        }

        assetDescriptor = AssetLoader.openAssetFromParts(new StringBuilder(), prefix, name, instanceId);
        try {
            System.out.println("!!! MediaPlayer : " + name);
            mainPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            mainPlayer.prepare();
            // The clip is prepared either way but only starts playing when errorMessage is "1".
            if (ExamConstants.errorMessage.equals("1")) { mainPlayer.start(); }
            assetDescriptor.close();
        } catch (Exception e) {
            // A failed load is only logged. The listener below is still attached.
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ", " + name);
        }
        mainPlayer.setOnCompletionListener(this);
    }

    /**
     * Same pattern as playQuestionAudio, but this clip always starts and always uses the root
     * voice path.
     */
    public final void playSecondaryAudio(String name) {

        if (secondaryPlayer != null) {
            secondaryPlayer.release();
        }
        secondaryPlayer = new MediaPlayer();
        secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        c0_2 instanceId = ExamConstants.interstitialAd;
        AssetFileDescriptor descriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, name, instanceId);

        try {
            System.out.println("!!! MediaPlayer2 : " + name);
            secondaryPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            secondaryPlayer.prepare();
            secondaryPlayer.start();
            descriptor.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer2 Exception: " + e.toString() + ", " + name);
        }

        secondaryPlayer.setOnCompletionListener(this);
    }


    public void allDoneClose(View view) { allDoneLayout.setVisibility(View.GONE); }

    public void buyMoreClose(View view) { answerPanel2.setVisibility(View.GONE); }


    /**
     * Players are released before leaving for the store, since this activity finishes.
     */
    public void buyMoreBuy(View view) {
        releaseMedia();
        startActivity(new Intent(FeatureG8.this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomMenu.setSelectedItemId(R.id.m5);
    }


    /**
     * After a pause, and only while statusLayout is hidden, the activity replaces itself with a
     * new instance without animation. Instance state resets; static fields carry over.
     */
    @Override
    public final void onResume() {
        if ( (wasPaused) && (statusLayout.getVisibility() ==  View.GONE ) )
        {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            startActivity(new Intent(FeatureG8.this, FeatureG8.class));
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }


    /**
     * The follow-up runs 500 ms after every start, including after each self-relaunch.
     */
    @Override
    public final void onStart() {
        super.onStart();
        handler.postDelayed(new AnswerFollowRunnable( FeatureG8.this, 7), 500);
    }

    /**
     * The play-time count stops before the question list opens.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! FeatureG8, onDestroy");
    }



    /**
     * Builds nine choices: three correct codes from attemptSlots and six distractors, shuffled
     * together. Static score arrays outlive the restarts this activity does of itself, so they are
     * cleared here.
     */
    public final void shuffleChoices() {

        choiceAnswerCount = 0;
        for (int i = 0; i < 3; i++) {
            this.choiceSlotIds[i] = 0;
            FeatureG8.answerScoresN[i] = 0;
            FeatureG8.answerScoresO[i] = 0;
            FeatureG8.answerScoresP[i] = 0;
        }
        // The duplicate check below scans all nine entries, so codes left from an earlier call
        // would block a correct code and the mixing loop would never end.
        for (int i = 0; i < 9; i++) { this.answerOrder[i] = 0; }
        // The three correct codes share the group of attemptSlots[0]
        int groupBase = this.attemptSlots[0] * 100;
        // For example, attemptSlots {2, 1, 3, 5} gives 201, 203 and 205. attemptSlots needs at
        // least four entries.
        int attemptB1 = groupBase + this.attemptSlots[1];
        int attemptB2 = groupBase + this.attemptSlots[2];
        int attemptB3 = groupBase + this.attemptSlots[3];
        int baseValue = this.baseValues[0];
        // Codes of one pair (102/204, 106/203, 406/110, 104/411, 109/413) never appear together
        boolean hasConstraint1 = (attemptB1 == 102) || (attemptB1 == 204) || (attemptB2 == 102) || (attemptB2 == 204) || (attemptB3 == 102) || (attemptB3 == 204);
        boolean hasConstraint2 = (attemptB1 == 106) || (attemptB1 == 203) || (attemptB2 == 106) || (attemptB2 == 203) || (attemptB3 == 106) || (attemptB3 == 203);
        boolean hasConstraint3 = (attemptB1 == 406) || (attemptB1 == 110) || (attemptB2 == 406) || (attemptB2 == 110) || (attemptB3 == 406) || (attemptB3 == 110);
        boolean hasConstraint4 = (attemptB1 == 104) || (attemptB1 == 411) || (attemptB2 == 104) || (attemptB2 == 411) || (attemptB3 == 104) || (attemptB3 == 411);
        boolean hasConstraint5 = (attemptB1 == 109) || (attemptB1 == 413) || (attemptB2 == 109) || (attemptB2 == 413) || (attemptB3 == 109) || (attemptB3 == 413);
        Random random = new Random();
        int counterG = 0;
        boolean hasConflict;
        // Six distractors from groups 1-4: 101-113, 201-208, 301-310, 401-414
        while (counterG < 6) {
            int groupTag = random.nextInt(4) + 1;
            // The range matches each group's size. For example, group 3 with nextInt(10) = 4 gives
            // c = 5, so the code is 305.
            int c = random.nextInt(groupTag == 1 ? 13 : (groupTag == 2 ? 8 : (groupTag == 3 ? 10 : (groupTag == 4 ? 14 : 0)))) + 1;
            int c1 = groupTag * 100;
            c1 += c;
            // A distractor may never equal a correct code.
            if (c1 == attemptB1 || c1 == attemptB2 || c1 == attemptB3)
            {
                continue;
            }
            hasConflict = false;
            if ((hasConstraint1 == true) && ((c1 == 102) || (c1 == 204)))
            {
                hasConflict = true;
            }
            if ((hasConstraint2 == true) && ((c1 == 106) || (c1 == 203)))
            {
                hasConflict = true;
            }
            if ((hasConstraint3 == true) && ((c1 == 406) || (c1 == 110)))
            {
                hasConflict = true;
            }
            if ((hasConstraint4 == true) && ((c1 == 104) || (c1 == 411)))
            {
                hasConflict = true;
            }
            if ((hasConstraint5 == true) && ((c1 == 109) || (c1 == 413)))
            {
                hasConflict = true;
            }
            if (!hasConflict)
            {
                // This scans all six slots, so a code is never stored twice.
                for (int checkIndex = 0; checkIndex < 6; checkIndex++) {
                    if (c1 == this.answerSlots[checkIndex]) {
                        hasConflict = true;
                    }
                }
            }
            if (hasConflict) {
                continue;
            }
                this.answerSlots[counterG] = c1;

                // Marking the pair as used keeps its partner code out of later picks.
                if ( (c1 == 102) || (c1 == 204) ) { hasConstraint1 = true; }
                if ( (c1 == 106) || (c1 == 203) ) { hasConstraint2 = true; }
                if ((c1 == 406) || (c1 == 110)) { hasConstraint3 = true; }
                if ((c1 == 104) || (c1 == 411)) { hasConstraint4 = true; }
                if ((c1 == 109) || (c1 == 413)) { hasConstraint5 = true; }
                counterG++;
        }


        // Mix the three correct codes randomly among the six distractors
        int indexU5 = 0, attemptIdx = 0, slotSelector = 0;
            // Each position flips a coin between a correct code (while fewer than three are
            // placed) and the next distractor. Once all six distractors are used, only correct
            // codes can fill the rest, so the total is always 3 + 6 = 9. The three correct codes
            // must differ, or the third can never be placed.
            do {
                boolean choseAttempt = random.nextInt(2) == 0 && (attemptIdx < 3);
                if ((choseAttempt == true) || (slotSelector == 6)) {
                    int attemptIndex = random.nextInt(3) + 1;
                    int newValue = attemptIndex == 1 ? attemptB1 : attemptIndex == 2 ? attemptB2 : attemptIndex == 3 ? attemptB3 : 0;
                    boolean isDuplicate = false;
                    for (int g = 0; g < 9; g++) {
                        if (newValue == this.answerOrder[g]) {
                            isDuplicate = true;
                        }
                    }
                    if (!isDuplicate) {
                        this.answerOrder[indexU5] = newValue;
                        attemptIdx++;
                    } else {
                        // In a do-while, continue jumps to the condition without advancing
                        // indexU5, so the same position is drawn again.
                        continue;
                    }
                } else {
                    this.answerOrder[indexU5] = this.answerSlots[slotSelector];
                    slotSelector++;
                }
                indexU5++;
            }
            while (indexU5 < 9);
            // Positions 0-2 fill buttons 1-3, positions 3-5 fill buttons 4-6, and positions 6-8
            // fill buttons 7-9.
            for (int x = 0; x < 9; x++) {

                if (x < 3)
                    answerScoresL[x] = answerOrder[x];
                else if (x < 6)
                    answerScoresK[x - 3] = answerOrder[x];
                else
                    answerScoresM[x - 6] = answerOrder[x];
            }
            setStyleText(choiceButton1, answerScoresL[0]);
            applyButtonText(attemptCount, 2, choiceButton1);
            setStyleText(choiceButton2, answerScoresL[1]);
            applyButtonText(attemptCount, 2, choiceButton2);
            setStyleText(choiceButton3, answerScoresL[2]);
            applyButtonText(attemptCount, 2, choiceButton3);
            setStyleText(choiceButton4, answerScoresK[0]);
            applyButtonText(attemptCount, 2, choiceButton4);
            setStyleText(choiceButton5, answerScoresK[1]);
            applyButtonText(attemptCount, 2, choiceButton5);
            setStyleText(choiceButton6, answerScoresK[2]);
            applyButtonText(attemptCount, 2, choiceButton6);
            setStyleText(choiceButton7, answerScoresM[0]);
            applyButtonText(attemptCount, 2, choiceButton7);
            setStyleText(choiceButton8, answerScoresM[1]);
            applyButtonText(attemptCount, 2, choiceButton8);
            setStyleText(choiceButton9, answerScoresM[2]);
            applyButtonText(attemptCount, 2, choiceButton9);
            setupChoiceButton(choiceButton1);
            setupChoiceButton(choiceButton2);
            setupChoiceButton(choiceButton3);
            setupChoiceButton(choiceButton4);
            setupChoiceButton(choiceButton5);
            setupChoiceButton(choiceButton6);
            setupChoiceButton(choiceButton7);
            setupChoiceButton(choiceButton8);
            setupChoiceButton(choiceButton9);
            playIntro();
    }

}
