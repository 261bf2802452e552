package com.alrerio.abrsm8.feature;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.ClapDetector;

import app.base.ScaledActivity;

import java.io.PrintStream;
import java.util.Random;

public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public static final int[] answerBuffer = new int[3];
    public static final int[] answerCodesA = new int[3];
    public static final int[] answerCodesB = new int[3];
    public static final int[] answerActiveA = new int[3];
    public static final int[] answerFlagsA = new int[3];
    public static final int[] answerFlagsB = new int[3];
    public TextView questionText;
    public TextView subtitleText;
    public MenuItem menuItem;
    public TextView messageText;
    public RelativeLayout answerLayout2;
    public TextView hintText;
    public Button choiceButton1;
    public Button choiceButton2;
    public Button choiceButton3;
    public Button choiceButton4;
    public Button choiceButton5;
    public Button choiceButton6;
    public Button bottomLeftButton;
    public Button bottomMidButton;
    public Drawable correctAnswerIcon;
    public Button bottomRightButton;
    public Drawable correctAnswerIcon2;
    public RelativeLayout boardLayout;
    public Button answerImageOne;
    public Button answerImageTwo;
    public Button answerButton;
    public Button nineButtonOption4;
    public Button[] answerButtons;
    public int answerMode;
    public MediaPlayer mainPlayer;
    public MediaPlayer effectPlayer;
    public Button answerImageButtonOther;
    public int characterAnswerCount;
    public RelativeLayout promptLayout;
    public TextView headerText;
    public TextView feedbackText;
    public TextView answerLabel;
    public TextView floatingText;
    public TextView commentText;
    public RelativeLayout animatedLayout;
    public RelativeLayout extraLayout;
    public ClapDetector audioHelper = null;
    public Handler handler = new Handler();
    public int currentIndex = 0;
    public int answerOneGiven = 0;
    public int answerTwoGiven = 0;
    public final int limitA;
    public final int limitB;
    public final int fadeDelayMs;
    public final int effectStageG;
    public final int effectStageH;
    public final int marginLeft;
    public final int marginTop;
    public final int cellWidth;
    public final int cellHeight;
    public final int columnSpacing;
    public final int paddingX;
    public final int[] dealtTiles;
    public final int[] answerTiles;
    public final int[] choiceOrder2;
    public final int[] choiceOrder3;
    public final int[] characterSlots;
    public final int[] choiceOrder5;
    public final int[][] patternGrid;
    public int characterSortCount;
    public final int[][] sectionScores;
    public int styleSortCount;

    /**
     * Fills the nine choice slots with a random mix of entries from dealtTiles, answerTiles
     * (offset by 100) and choiceOrder3, without repeats inside each group, then shows them
     * on the nine choice buttons.
     */
    public final void setupRound() {
        final Random rng = new Random();
        final int roll = rng.nextInt(2);

        int state1;
        int state2;

        int[] usedOne = new int[3];
        int[] usedTwo = new int[2];
        int[] usedThree = new int[5];

        characterAnswerCount = 0;
        // characterSlots is cleared for four entries, while the three per-answer arrays are
        // cleared only for indices 0-2.
        for (int i = 0; i < 4; i++) {
            characterSlots[i] = 0;
            if (i < 3) {
                answerActiveA[i] = 0;
                answerFlagsA[i] = 0;
                answerFlagsB[i] = 0;
            }
        }

        // Old codes are cleared so no slot from a previous round survives.
        for (int i = 0; i < 9; i++) {
            choiceOrder5[i] = 0;
        }

        // Either branch makes the three group counts add up to 9 (2+2+5 or 3+1+5), so the loop
        // below always fills exactly the nine slots and the used arrays (sizes 3, 2 and 5) never
        // overflow.
        if (roll == 0) {
            state1 = 2;
            state2 = 2;
        } else {
            state1 = 3;
            state2 = 1;
        }
        int state3 = 5;

        int slot = 0;
        int countTwo = 0;
        int countOne = 0;
        int countThree = 0;

        // A pick whose group is already used up just falls through, and the loop draws again, so
        // slots are never skipped. The slot < 9 test matches the group total, which is also 9.
        while (!(state1 == 0 && state2 == 0 && state3 == 0) && slot < 9) {
            int pick = rng.nextInt(3);

            if (pick == 0 && state1 > 0) {
                int fill;
                // Draw again until a value not yet used in this group comes up
                do {
                    int i = rng.nextInt(5);
                    fill = 0;
                    for (int k = 0; k < countOne; k++) {
                        if (usedOne[k] == dealtTiles[i]) fill = 1;
                    }
                    if (fill == 0) {
                        int tile = dealtTiles[i];
                        choiceOrder5[slot] = tile;
                        usedOne[countOne] = tile;
                        countOne++;
                        state1--;
                        slot++;
                        fill = 2;
                    }
                } while (fill < 2);
                continue;
            }

            if (pick == 1 && state2 > 0) {
                int fill;
                do {
                    int i = rng.nextInt(3);
                    fill = 0;
                    for (int k = 0; k < countTwo; k++) {
                        if (usedTwo[k] == answerTiles[i]) fill = 1;
                    }
                    if (fill == 0) {
                        int tile = answerTiles[i];
                        // The +100 marks group-two codes in choiceOrder5, but usedTwo keeps the
                        // raw tile, and duplicates are checked against that.
                        choiceOrder5[slot] = tile + 100;
                        usedTwo[countTwo] = tile;
                        countTwo++;
                        state2--;
                        slot++;
                        fill = 2;
                    }
                } while (fill < 2);
                continue;
            }

            if (pick == 2 && state3 > 0) {
                int fill;
                do {
                    int i = rng.nextInt(5);
                    fill = 0;
                    for (int k = 0; k < countThree; k++) {
                        if (usedThree[k] == choiceOrder3[i]) fill = 1;
                    }
                    if (fill == 0) {
                        int tile = choiceOrder3[i];
                        choiceOrder5[slot] = tile;
                        usedThree[countThree] = tile;
                        countThree++;
                        state3--;
                        slot++;
                        fill = 2;
                    }
                } while (fill < 2);
            }
        }

        // Slots 0-2 go to the top row (answerCodesA), 3-5 to the middle (answerBuffer) and 6-8 to
        // the bottom (answerCodesB). These arrays are static, so every instance shares them and
        // each round overwrites them.
        for (int i = 0; i < 9; i++) {
            if (i < 3) {
                answerCodesA[i] = choiceOrder5[i];
            } else if (i < 6) {
                answerBuffer[i - 3] = choiceOrder5[i];
            } else {
                answerCodesB[i - 6] = choiceOrder5[i];
            }
        }

        PrintStream out = System.out;

        setButtonFromIndex(choiceButton1, answerCodesA[0]);
        setAnswerButtonText(currentIndex, 1, choiceButton1);
        out.println("!!! check choice index, characterLeftDisplay[0]:" + answerCodesA[0]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton2, answerCodesA[1]);
        setAnswerButtonText(currentIndex, 1, choiceButton2);
        out.println("!!! check choice index, characterLeftDisplay[1]:" + answerCodesA[1]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton3, answerCodesA[2]);
        setAnswerButtonText(currentIndex, 1, choiceButton3);
        out.println("!!! check choice index, characterLeftDisplay[2]:" + answerCodesA[2]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton4, answerBuffer[0]);
        setAnswerButtonText(currentIndex, 1, choiceButton4);
        out.println("!!! check choice index, characterMidDisplay[0]:" + answerBuffer[0]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton5, answerBuffer[1]);
        setAnswerButtonText(currentIndex, 1, choiceButton5);
        out.println("!!! check choice index, characterMidDisplay[1]:" + answerBuffer[1]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(choiceButton6, answerBuffer[2]);
        setAnswerButtonText(currentIndex, 1, choiceButton6);
        out.println("!!! check choice index, characterMidDisplay[2]:" + answerBuffer[2]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(bottomLeftButton, answerCodesB[0]);
        setAnswerButtonText(currentIndex, 1, bottomLeftButton);
        out.println("!!! check choice index, characterRightDisplay[0]:" + answerCodesB[0]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(bottomMidButton, answerCodesB[1]);
        setAnswerButtonText(currentIndex, 1, bottomMidButton);
        out.println("!!! check choice index, characterRightDisplay[1]:" + answerCodesB[1]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        setButtonFromIndex(bottomRightButton, answerCodesB[2]);
        setAnswerButtonText(currentIndex, 1, bottomRightButton);
        out.println("!!! check choice index, characterRightDisplay[2]:" + answerCodesB[2]);
        out.println("!!! check choice index, availableChoiceTempId:" + currentIndex);

        // All nine buttons are filled before any is deactivated, and startIntro comes last.
        deactivateButton(choiceButton1);
        deactivateButton(choiceButton2);
        deactivateButton(choiceButton3);
        deactivateButton(choiceButton4);
        deactivateButton(choiceButton5);
        deactivateButton(choiceButton6);
        deactivateButton(bottomLeftButton);
        deactivateButton(bottomMidButton);
        deactivateButton(bottomRightButton);

        startIntro();
    }

    /**
     * Lays out one to four sort buttons and fills them from patternGrid when answerMode is 6,
     * otherwise from sectionScores.
     */
    public final void showSortLayout(int characterAnswerCount, int answerMode) {
        PrintStream out;
        // Both given counters restart for each sort layout.
        answerOneGiven = 0;
        answerTwoGiven = 0;
        // Layout follows the parameter, not characterSortCount or styleSortCount. Any value up to
        // 3 other than 1 or 2, including 0, gets the three-button row. Above 3 gives the
        // two-by-two grid.
        if (characterAnswerCount <= 3) {
            if (characterAnswerCount == 1) {
                System.out.println("!!! _sortCharacterStyleCount == 1");
                ScaledActivity.setButtonLayoutTextSize(answerImageOne, 39, 474, 411, 261, 261);
                answerImageTwo.setVisibility(View.INVISIBLE);
                answerButton.setVisibility(View.INVISIBLE);
            } else if (characterAnswerCount != 2) {
                System.out.println("!!! _sortCharacterStyleCount == 3");
                // The third argument steps by 291 across the row (120, 411, 702); 411 is also the
                // single-button value, and the pair uses 264 and 555.
                ScaledActivity.setButtonLayoutTextSize(answerImageOne, 39, 474, 120, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(answerImageTwo, 39, 474, 411, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(answerButton, 39, 474, 702, 261, 261);
            } else {
                System.out.println("!!! _sortCharacterStyleCount == 2");
                ScaledActivity.setButtonLayoutTextSize(answerImageOne, 39, 474, 264, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(answerImageTwo, 39, 474, 555, 261, 261);
                answerButton.setVisibility(View.INVISIBLE);
            }
            nineButtonOption4.setVisibility(View.INVISIBLE);
        } else {
            System.out.println("!!! _sortCharacterStyleCount == 4");
            ScaledActivity.setButtonLayoutTextSize(answerImageOne, 39, 372, 264, 261, 261);
            ScaledActivity.setButtonLayoutTextSize(answerImageTwo, 39, 372, 555, 261, 261);
            ScaledActivity.setButtonDefaultLayout(answerButton, 372, 291, 264);
            ScaledActivity.setButtonDefaultLayout(nineButtonOption4, 372, 291, 555);
            nineButtonOption4.setVisibility(View.VISIBLE);
        }
        System.out.println("!!! button9AnswerReset");
        ScaledActivity.setRelativeTextLayout(headerText, 57, 78, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(feedbackText, 48, 186, 0, 0, 0);
        TextView textView = headerText;
        // Mode 6 selects the character sort, with section 06 text and patternGrid; every other
        // mode uses section 07 and sectionScores.
        String feature_section_06 = getString(answerMode == 6 ? com.alrerio.abrsm8.R.string.feature_section_06
                : com.alrerio.abrsm8.R.string.feature_section_07);
        TextView textView2 = feedbackText;
        String wrong_ans_msg13 = getString(com.alrerio.abrsm8.R.string.wrong_ans_msg13);
        textView.setText(feature_section_06);
        textView2.setText(wrong_ans_msg13);

        answerLabel.setVisibility(View.GONE);
        floatingText.setVisibility(View.GONE);
        commentText.setVisibility(View.GONE);
        animatedLayout.setVisibility(View.GONE);
        answerLayout2.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        int i = 0;
        if (answerMode == 6) {
            answerButtons = new Button[4];
            answerButtons[0] = answerImageOne;
            answerButtons[1] = answerImageTwo;
            answerButtons[2] = answerButton;
            answerButtons[3] = nineButtonOption4;
            out = System.out;
            // characterSortCount must be at most 4 here, and styleSortCount at most 3 below, to
            // stay inside answerButtons. patternGrid or sectionScores needs that many rows.
            // Buttons past the count keep whatever they showed before.
            while (i < characterSortCount) {
                out.println("!!! x (char): " + i);
                ScaledActivity.applyRoundedButtonBackground(this, answerButtons[i], 51.0f);
                int buttonIndex = patternGrid[i][0];
                Button targetButton = answerButtons[i];
                setButtonFromIndex(targetButton, buttonIndex);
                // The second argument of setAnswerButtonText is 1 for character entries and 2 for
                // style entries.
                setAnswerButtonText(currentIndex, 1, targetButton);
                i += 1;
            }
        } else {
            answerButtons = new Button[3];
            answerButtons[0] = answerImageOne;
            answerButtons[1] = answerImageTwo;
            answerButtons[2] = answerButton;
            out = System.out;
            while (i < styleSortCount) {
                out.println("!!! x (style): " + i);
                ScaledActivity.applyRoundedButtonBackground(this, answerButtons[i], 51.0f);
                int switchKey = sectionScores[i][0];
                Button targetButton = answerButtons[i];
                setButtonFromStyleIndex(targetButton, switchKey);
                setAnswerButtonText(currentIndex, 2, targetButton);
                i += 1;
            }
        }
        boardLayout.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the first position of targetId in choiceOrder3 and returns the choiceOrder2 entry
     * at that position; falls back to position 0 when there is no match.
     */
    public final int lookupChoiceIndex(int targetId) {
        int foundSlot = 0;
        // The first match wins. A miss also returns choiceOrder2[0], so the caller can't tell it
        // apart from a match at position 0.
        for (int i = 0; i < 5; i++) {
            if (targetId == this.choiceOrder3[i]) {
                foundSlot = i;
                break;
            }
        }
        return this.choiceOrder2[foundSlot];
    }

    /** Styles newSlot with correctAnswerIcon, moves it into promptLayout and hides replacedButton. */
    public final void moveButtonToBoard(Button newSlot, Button replacedButton) {
        ScaledActivity.applySolidBackground(this, newSlot, 105.0f);
        newSlot.setCompoundDrawables(this.correctAnswerIcon, null, null, null);
        float f = ScaledActivity.scale;
        // The left and right padding scale with the screen. For example, a scale of 1.5 gives 90
        // and 127, since 127.5 is truncated.
        newSlot.setPadding((int) (60.0f * f), 0, (int) (f * 85.0f), 0);
        newSlot.setVisibility(View.VISIBLE);
        // newSlot must either sit in animatedLayout or have no parent. addView on a view that
        // still has another parent throws IllegalStateException.
        animatedLayout.removeView(newSlot);
        promptLayout.addView(newSlot);
        replacedButton.setVisibility(View.INVISIBLE);
    }

    /** Continues with the next step depending on answerMode. */
    public final void refreshChoices() {
        // Only mode 0 goes on to the second question; every other mode ends the first answer.
        if (this.answerMode == 0) {
            startSecondQuestion();
        } else {
            onAnswerOneFinished();
        }
    }

    /** Shows a button with the solid background and correctAnswerIcon. */
    public final void styleButton(Button btn) {
        ScaledActivity.applySolidBackground(this, btn, 105.0f);
        btn.setCompoundDrawables(this.correctAnswerIcon, null, null, null);
        float f = ScaledActivity.scale;
        btn.setPadding((int) (60.0f * f), 0, (int) (f * 85.0f), 0);
        btn.setVisibility(View.VISIBLE);
    }

    /** Shows a button with the orange background and correctAnswerIcon2. */
    public final void styleAltButton(Button btn) {
        ScaledActivity.applyOrangeBackground(this, btn, 105.0f);
        btn.setCompoundDrawables(this.correctAnswerIcon2, null, null, null);
        float f = ScaledActivity.scale;
        btn.setPadding((int) (60.0f * f), 0, (int) (f * 85.0f), 0);
        btn.setVisibility(View.VISIBLE);
    }

    /** Cleans up players, the audio helper and handler callbacks. */
    public final void releaseResources() {
        // Pending callbacks go first, so that none runs against a player released just below. The
        // player fields keep their references afterwards, while audioHelper is set to null so a
        // second call skips it.
        this.handler.removeCallbacksAndMessages(null);
        MediaPlayer mediaPlayer = this.mainPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mediaPlayer2 = this.effectPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        ClapDetector clapDetector = this.audioHelper;
        if (clapDetector != null) {
            clapDetector.stopPlayer();
            this.audioHelper = null;
        }
    }
}
