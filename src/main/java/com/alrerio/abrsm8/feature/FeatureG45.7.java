package com.alrerio.abrsm8.feature;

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

import app.base.ScaledActivity;
import app.feature.steps.AnswerStepRunnable;
import app.feature.steps.FeatureG45Step5;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import audio.ClapDetector;

import java.util.Random;

public class FeatureG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    //options menu
    public MenuItem menuItem;

    // choiceFlags[0] selects which question clip plays first
    public final int[] choiceFlags;
    // pool of normal note values
    public final int[] choiceCountsE3;
    // pool of flatted note values (stored with an offset of 100)
    public final int[] choiceCountsF3;
    // pool of values for the third group
    public final int[] choiceCountsH3;
    // values mapped from the third group's pool by index
    public final int[] choiceCountsG3;
    public final int[] charAnswers;
    // the nine picked values, in the order they were drawn
    public final int[] candidateNotes;
    /**
     * These arrays are static, so every instance of this activity shares them. shuffleChoices
     * clears them on each run.
     */
    public static final int[] leftSlotCounts = new int[3];
    public static final int[] midSlotCounts = new int[3];
    public static final int[] articulationTallies = new int[3];
    public final int bufferCountI3;
    public int answer34;
    public int answer35;
    // current step of the exercise
    public int bufferCountQ3b;
    public int bufferCountK3;
    public final int counterX2;
    public final int counterY2;
    public final int counterZ2;

    public final Handler handler;
    public int availableChoiceId;

    public ClapDetector mediaHelper = null;

    public Button choiceButton1;
    public Button choiceButton2;
    public Button choiceButton3;
    public Button answerButton42;
    public Button answerButton5;
    public Button answerButton6;
    public Button answerButton7;
    public Button answerButton8;
    public Button answerButton9;

    public ImageView labelImage;

    //buttons text, flatted notes are stored as 100 + the note value
    public static final int[] characterLeftDisplay = new int[3];
    public static final int[] characterMidDisplay = new int[3];
    public static final int[] characterRightDisplay = new int[3];

    public TextView instructionText2;
    public TextView promptText2;
    public TextView counterText2;

    public TableRow choiceRow;

    public ImageButton tryAgainButton;
    public Button buyButton2;

    public RelativeLayout resultPanel;
    public ImageView answerImage2;
    public TextView deductScoreText;

    public static final String[] partD5Question2Files = new String[]{"partD5Question21.mp3", "partD5Question22.mp3", "partD5Answer01.mp3", "partD5Answer02.mp3", "partD5Answer21.mp3", "partD5Answer22.mp3", "partD5Answer211.mp3", "partD5Answer212.mp3", "partD5Answer213.mp3"};
    public static final String[] partD5Question3Files = new String[]{"partD5Question3.mp3", "partD5Answer01.mp3", "partD5Answer02.mp3", "partD5Answer31.mp3", "partD5Answer311.mp3", "partD5Answer312.mp3"};
    public MediaPlayer introPlayer;

    public MediaPlayer answerPlayer;

    //auto generate combinations of questions
    public final void shuffleChoices() {
        // values already picked in each group, to avoid repeats
        int[] choiceNumber = new int[3];
        // The sizes match the largest quota of each group: three normal, two flatted and five
        // third-group values.
        int[] choiceGroup3 = new int[2];
        int[] choiceGroup5 = new int[5];
        Random random = new Random();
        // The result is 0 or 1, and both cases are handled below, so answer1 and answer2 are
        // always set before the loop.
        int randomLevel = random.nextInt(2);
        int questionLevel = 0;

        // define and initialize array in case of reset screen
        this.bufferCountK3 = 0;
        // charAnswers is cleared through index 3, so it must hold at least four entries. The three
        // slot arrays are cleared only up to index 2.
        for (int i = 0; i < 4; i++) {
            charAnswers[i] = 0;
            if (i < 3) {
                leftSlotCounts[i] = 0;
                midSlotCounts[i] = 0;
                articulationTallies[i] = 0;
            }
        }
        for (int i = 0; i < 9; i++) {
            candidateNotes[i] = 0;
        }
        int answer1 = 0;
        int answer2 = 0;
        int answer3 = 0;
        int randomIndex = 0;
        int normalCount = 0;
        int flatCount = 0;
        int group5Count = 0;
        boolean duplicate;
        if (randomLevel == 0) {
            answer1 = 2;//two normal notes
            answer2 = 2;//two flatted notes
        }
        else if (randomLevel == 1) {
            answer1 = 3;//three normal notes
            answer2 = 1;//one flatted note
        }
        answer3 = 5;//five notes from the third group

        // Both levels add up to nine picks (2+2+5 or 3+1+5), so the counts reach zero exactly when
        // questionLevel reaches 9. The second guard keeps candidateNotes, which holds nine
        // entries, from being indexed past its end.
        while ((answer1 != 0 || answer2 != 0 || answer3 != 0) && (questionLevel < 9)) {

            // A group is drawn with equal odds on each pass. If that group's quota is already used
            // up, the pass picks nothing and the loop tries again. As a result, the nine values
            // end up interleaved across the groups in random order.
            int sta1 = random.nextInt(3);
            if (sta1 == 0 && answer1 > 0) {
                duplicate = true;
                // This draws up to three distinct values from five entries, so choiceCountsE3
                // needs at least three different values.
                while (duplicate) {
                    randomIndex = random.nextInt(5);
                    duplicate = false;
                    for (int j = 0; j < normalCount; j++) {
                        if (choiceNumber[j] == choiceCountsE3[randomIndex]) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                candidateNotes[questionLevel] = choiceCountsE3[randomIndex];
                choiceNumber[normalCount] = choiceCountsE3[randomIndex];
                normalCount++;
                answer1--;
                questionLevel++;
            }
            else if (sta1 == 1 && answer2 > 0) {
                duplicate = true;
                // This draws up to two distinct values from three entries, so choiceCountsF3 needs
                // at least two different values.
                while (duplicate) {
                    randomIndex = random.nextInt(3);
                    duplicate = false;
                    for (int j = 0; j < flatCount; j++) {
                        if (choiceGroup3[j] == choiceCountsF3[randomIndex]) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                // For example, a flatted value of 4 is stored as 104.
                candidateNotes[questionLevel] = choiceCountsF3[randomIndex] + 100;
                // The raw value is kept here, not the value plus 100. This way the duplicate check
                // compares like with like.
                choiceGroup3[flatCount] = choiceCountsF3[randomIndex];
                flatCount++;
                answer2--;
                questionLevel++;
            }
            else if (sta1 == 2 && answer3 > 0) {
                duplicate = true;
                // This draws five distinct values from a pool of five, so choiceCountsH3 must hold
                // five different values. Otherwise the duplicate check can never accept the fifth
                // pick.
                while (duplicate) {
                    randomIndex = random.nextInt(5);
                    duplicate = false;
                    for (int j = 0; j < group5Count; j++) {
                        if (choiceGroup5[j] == choiceCountsH3[randomIndex]) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                candidateNotes[questionLevel] = choiceCountsH3[randomIndex];
                choiceGroup5[group5Count] = choiceCountsH3[randomIndex];
                group5Count++;
                answer3--;
                questionLevel++;
            }
        }

        // assign arrays to their corresponding choice buttons
        for(int i=0;i<9;i++){
            if(i<3){
                characterLeftDisplay[i] = candidateNotes[i];
            }
            else if(i<6 ){
                characterMidDisplay[i-3] = candidateNotes[i];
            }
            else{
                characterRightDisplay[i-6] = candidateNotes[i];
            }
        }

        setCharacterButtonText(this.choiceButton1, characterLeftDisplay[0]);
        setButtonLabel(this.availableChoiceId, 1, this.choiceButton1);
        System.out.println("!!! check choice index, characterLeftDisplay[0]:" + characterLeftDisplay[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.choiceButton2, characterLeftDisplay[1]);
        setButtonLabel(this.availableChoiceId, 1, this.choiceButton2);
        System.out.println("!!! check choice index, characterLeftDisplay[1]:" + characterLeftDisplay[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.choiceButton3, characterLeftDisplay[2]);
        setButtonLabel(this.availableChoiceId, 1, this.choiceButton3);
        System.out.println("!!! check choice index, characterLeftDisplay[2]:" + characterLeftDisplay[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton42, characterMidDisplay[0]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton42);
        System.out.println("!!! check choice index, characterMidDisplay[0]:" + characterMidDisplay[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton5, characterMidDisplay[1]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton5);
        System.out.println("!!! check choice index, characterMidDisplay[1]:" + characterMidDisplay[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton6, characterMidDisplay[2]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton6);
        System.out.println("!!! check choice index, characterMidDisplay[2]:" + characterMidDisplay[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton7, characterRightDisplay[0]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton7);
        System.out.println("!!! check choice index, characterRightDisplay[0]:" + characterRightDisplay[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton8, characterRightDisplay[1]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton8);
        System.out.println("!!! check choice index, characterRightDisplay[1]:" + characterRightDisplay[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setCharacterButtonText(this.answerButton9, characterRightDisplay[2]);
        setButtonLabel(this.availableChoiceId, 1, this.answerButton9);
        System.out.println("!!! check choice index, characterRightDisplay[2]:" + characterRightDisplay[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.availableChoiceId);
        setButtonOff(this.choiceButton1);
        setButtonOff(this.choiceButton2);
        setButtonOff(this.choiceButton3);
        setButtonOff(this.answerButton42);
        setButtonOff(this.answerButton5);
        setButtonOff(this.answerButton6);
        setButtonOff(this.answerButton7);
        setButtonOff(this.answerButton8);
        setButtonOff(this.answerButton9);
        startFirstPhase();
    }

    public final void playQuestionAudio() {
        // Step 34 is recorded and answer34 is cleared before the clip starts.
        bufferCountQ3b = 34;
        answer34=0;
        // the first choice flag picks which question clip plays
        playVoiceClip(choiceFlags[0] == 1 ? partD5Question2Files[0] : partD5Question2Files[1]);
        initVoiceDelay(0);
        // The step runs 200 ms later on the handler. releasePlayers removes it if the screen is
        // released first.
        handler.postDelayed(new AnswerStepRunnable(this, 24), 200L);
    }

    // returns the value paired with the given third-group value, or the first one if it is not found
    public final int mapChoiceValue(int raw) {
        // Because hit starts at 0, a value that is not found returns the same result as a match at
        // index 0. choiceCountsH3 and choiceCountsG3 are read as parallel arrays of at least five
        // entries. If a value appears more than once, the first match wins.
        int hit = 0;
        for (int i = 0; i < 5; i++) {
            if (raw == choiceCountsH3[i]) {
                hit = i;
                break;
            }
        }
        return choiceCountsG3[hit];
    }


    /**
     * Plays the third question's clip and schedules the next step.
     */
    public final void playIntroAudio() {
        // Step 35 is recorded and answer35 is cleared before the clip starts.
        bufferCountQ3b = 35;
        answer35=0;
        playVoiceClip(partD5Question3Files[0]);

        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step5(this, 5), 200L);
    }

    //Release pending callbacks, both players and the helper
    public final void releasePlayers() {
        // Passing null removes every queued runnable and message, so none of the delayed steps
        // posted above run after the players are released.
        handler.removeCallbacksAndMessages(null);
        if (introPlayer != null) {
            introPlayer.release();
        }
        if (answerPlayer != null) {
            answerPlayer.release();
        }
        // Only the helper is set to null here, so a second call skips it. The two players keep
        // their references.
        if (mediaHelper != null) {
            mediaHelper.release();
            mediaHelper = null;
        }
    }

    //Store that the voice-over has been played once
    public final void markFirstPlayDone() {
        System.out.println("!!! updateVOfirstPlay");
        // The static flag is set to true before the stored value is written. The value is stored
        // as the string "true".
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: " + ExamConstants.isFirstLaunch);
    }

}
