package com.alrerio.abrsm8.feature;

import app.base.ScaledActivity;
import app.download.UploadPlayRecordTask;
import download.UploadTask;
import session.SessionState;
import app.settings.ExamConstants;
import app.feature.steps.ButtonRevealStep;
import app.feature.steps.FeatureG45Step;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

/**
 * Quiz screen for one question. It tracks repeat counts and answer times, and builds the answer
 * buttons for parts 6 and 7. It deducts stars from the result and hands it to SessionState and the
 * upload tasks. The static questionNo and answerResultStar are shared across instances.
 */
public class FeatureG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public static int questionNo;
    public static int starBeforePenalty;
    public static int answerResultStar;
    public MenuItem menuItem;
    public Drawable buttonDrawable;
    public int answer35;
    public MenuItem fullJourneyMenuItem;
    public RelativeLayout answerPanel;
    public int answer33;
    public Button answerButton1;
    public Button ans02NineButton;
    public long startTime;
    public Button ans03NineButton;
    public long endTimeMs;
    public Button ans04NineButton;
    public int sectionIndex;
    public Button[] answerButtons;
    public boolean prepared;
    public int slideOffset;
    public ImageView rightWrong;
    public int returnOffset;
    public ImageView notationPicture;
    public LottieAnimationView lottieView1;
    public int characterIndex;
    public LottieAnimationView lottieView2;
    public ImageView screenHeart;
    public LottieAnimationView lottieView3;
    public TextView titleText;
    public ObjectAnimator fadeOutAnimator;
    public Button checkButton;
    public ImageView levelIcon;
    public ObjectAnimator fadeOutAnimator2;
    public int styleIndex;
    public long answerStartTime;
    public long answerEndTime;
    public int answerPart370;
    public long answerTimeLimit;
    public RelativeLayout bottomPanel;
    public TextView questionText;
    public RelativeLayout answerContainer;
    public Button nextButton;
    public TextView hintText2;
    public ImageView answerIcon;
    public TextView hintText3;
    public TextView answerText1;
    public TextView answerText2;
    public int questionType;
    public RelativeLayout contentLayout;
    public TextView answerText3;
    public int answerMode;
    public ImageView backIcon;
    public RelativeLayout answerContainer2;
    public int currentScore;
    public Button ans01Play03Button;
    public TextView completionText;
    public RelativeLayout overlayLayout;
    public Button ans01Corr03Button;
    public int answer34;
    public int animationDuration = 500;
    public final Handler mHandler;
    public int availableChoiceId;
    public long mcQuestionTolerance;
    public long totalUsedPlayTime;
    public int button1Moved;
    public int button2Moved;
    public boolean autoAdvance;
    public int timesForWrong;
    public boolean answerChecked;
    public final int fixedCount;
    public final int[] answerSteps;
    public final int[] characterStyleCodes;
    public final int[][] answerGrid;
    public int characterChoiceCount;
    public final int[][] styleGrid;
    public int styleChoiceCount;
    public final int[] styleCodes;
    public final int[] repeatCounts;
    public final int[] answerTimes;

    /**
     * Applies the repeat penalty and then the overtime penalty to answerResultStar, so both can
     * stack. It then records the answers and timings in SessionState and starts the uploads.
     * Example: 50 stars with one repeat and overtime gives 50 - 10 - 10 = 30.
     */
    public final void submitAnswerResult() {
        answerTimeLimit = ExamConstants.finalDuration[0];
        // questionNo is used as a 1-based index here, so it must be at least 1 and no larger than
        // correctFlags.length.
        int questionFlag = ExamConstants.correctFlags[questionNo - 1];
        // The score before any deduction is kept here, because the lines below overwrite
        // answerResultStar.
        starBeforePenalty = answerResultStar;
        // Deduct stars for repeated plays
        if (repeatCounts[0] + repeatCounts[1] >= 3) {
            System.out.println("!!! repeat 3 times or more");
            // Three or more repeats in total cost 20 stars. A score of 20 or less becomes exactly
            // 10, so a lower score is raised to 10. For example, 40 becomes 20 and 15 becomes 10.
            if (answerResultStar <= 20) {
                answerResultStar = 10;
            } else {
                answerResultStar = answerResultStar - 20;
            }
        } else if (repeatCounts[0] + repeatCounts[1] >= 1) {
            System.out.println("!!! repeat 1 or 2 time");
            // One or two repeats cost 10 stars. A score of 10 or less is set to 10.
            if (answerResultStar <= 10) {
                answerResultStar = 10;
            } else {
                answerResultStar = answerResultStar - 10;
            }
        }

        // Both entries are in milliseconds, as accumulated by calculateAnswerTime.
        totalUsedPlayTime = answerTimes[0] + answerTimes[1];

        System.out.println("!!! mcQuestionTolerance: " + mcQuestionTolerance);
        // The tolerance is removed only when the total exceeds it. A smaller total is kept as it
        // is, not set to zero. With a tolerance of 3000, 9000 becomes 6000 and 2000 stays 2000.
        if (totalUsedPlayTime > mcQuestionTolerance) {
            System.out.println("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: " + totalUsedPlayTime);
            totalUsedPlayTime = totalUsedPlayTime - mcQuestionTolerance;
        }
        System.out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + totalUsedPlayTime);
        System.out.println("!!! totalUsedPlayTime: " + totalUsedPlayTime);
        System.out.println("!!! answerTime[0]: " + answerTimes[0] + ", answerTime[1]: " + answerTimes[1]);

        // Deduct stars when the answer took longer than allowed
        if (totalUsedPlayTime > answerTimeLimit) {
            System.out.println("!!! answer overtime");
            // Overtime costs 10 stars. A score of 10 or less becomes 10.
            if (answerResultStar > 10) {
                answerResultStar = answerResultStar - 10;
            } else {
                answerResultStar = 10;
            }
        }

        System.out.println("!!! answerResultStarBeforeRepeatedOverTime: " + starBeforePenalty);
        System.out.println("!!! answerResultStar: " + answerResultStar);

        // The play record is uploaded only when this flag is set. Otherwise the result goes only
        // through SessionState and UploadTask below.
        if (ExamConstants.isTutorialShown) {
            calculatePlayTime();

            // This runs inside the isTutorialShown branch, so the last argument is always "1"
            // here.
            new UploadPlayRecordTask(FeatureG45.this).execute("C", "Feature",
                    Integer.toString(answerResultStar),
                    Integer.toString(sectionIndex),
                    ExamConstants.isTutorialShown ? "1" : "2");
        } else {
            System.out.println("!!! GlobalVar.fullJourney, scoreCheck");
        }

        int questionAnswer1;
        int questionAnswer2;
        int questionAnswer3;
        int questionAnswer4;

        // Which answers are recorded depends on questionType. Type 2 takes three steps, types 3 to
        // 5 take a single value, and type 6 takes the first column of answerGrid. Any other type
        // records zeros.
        switch (questionType) {
            case 2:
                questionAnswer1 = answerSteps[0];
                questionAnswer2 = answerSteps[1];
                questionAnswer3 = answerSteps[2];
                questionAnswer4 = 0;
                break;
            case 3:
                questionAnswer1 = answer33;
                questionAnswer2 = 0;
                questionAnswer3 = 0;
                questionAnswer4 = 0;
                break;
            case 4:
                questionAnswer1 = answer34;
                questionAnswer2 = 0;
                questionAnswer3 = 0;
                questionAnswer4 = 0;
                break;
            case 5:
                questionAnswer1 = answer35;
                questionAnswer2 = 0;
                questionAnswer3 = 0;
                questionAnswer4 = 0;
                break;
            case 6:
                // This needs answerGrid to have at least four rows.
                questionAnswer1 = answerGrid[0][0];
                questionAnswer2 = answerGrid[1][0];
                questionAnswer3 = answerGrid[2][0];
                questionAnswer4 = answerGrid[3][0];
                break;
            default:
                questionAnswer1 = 0;
                questionAnswer2 = 0;
                questionAnswer3 = 0;
                questionAnswer4 = 0;
                break;
        }

        int modeAnswer1;
        int modeAnswer2;
        int modeAnswer3;
        int modeAnswer4;
        // Mode 6 records the same answerGrid column as question type 6. Mode 7 records
        // answerPart370 followed by the first column of styleGrid rows 0 to 2.
        switch (answerMode) {
            case 6:
                modeAnswer1 = answerGrid[0][0];
                modeAnswer2 = answerGrid[1][0];
                modeAnswer3 = answerGrid[2][0];
                modeAnswer4 = answerGrid[3][0];
                break;
            case 7:
                modeAnswer1 = answerPart370;
                modeAnswer2 = styleGrid[0][0];
                modeAnswer3 = styleGrid[1][0];
                modeAnswer4 = styleGrid[2][0];
                break;
            default:
                modeAnswer1 = 0;
                modeAnswer2 = 0;
                modeAnswer3 = 0;
                modeAnswer4 = 0;
                break;
        }

        // Every SessionState field for this answer is assigned before buildSummary runs, so the
        // summary is built after they are all set.
        SessionState.featureType = 3;
        SessionState.questionNo = questionNo;
        SessionState.questionType = questionType;
        SessionState.answerMode = answerMode;
        SessionState.questionAnswer1 = questionAnswer1;
        SessionState.questionAnswer2 = questionAnswer2;
        SessionState.questionAnswer3 = questionAnswer3;
        SessionState.questionAnswer4 = questionAnswer4;
        SessionState.modeAnswer1 = modeAnswer1;
        SessionState.modeAnswer2 = modeAnswer2;
        SessionState.modeAnswer3 = modeAnswer3;
        SessionState.modeAnswer4 = modeAnswer4;
        SessionState.repeatCount1 = repeatCounts[0];
        SessionState.repeatCount2 = repeatCounts[1];
        SessionState.answerTime1 = answerTimes[0];
        SessionState.answerTime2 = answerTimes[1];
        SessionState.answerResultStar = answerResultStar;
        SessionState.summary = SessionState.buildSummary();
        // Any exception from creating or starting the upload is ignored, so this method does not
        // fail because of it.
        try {
            new UploadTask(5).execute();
        } catch (Exception e) {}
    }

    /**
     * Slides the third button off to the right after a wrong answer. It also stores in
     * returnOffset how far that button sits from its designed slot.
     */
    public final void showWrongAnswerOutCharacter() {
        System.out.println("!!! buttonAns3Out_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ans03NineButton.getLayoutParams();

        // Translating by deviceWidth minus the left margin puts the button's left edge at the
        // screen's right edge. That moves it fully out of view.
        int slideDistance = deviceWidth - layoutParams.leftMargin;
        if (characterChoiceCount <= 3) {
            // 702 and 264 are the third button's designed left positions in the three-choice and
            // four-choice layouts of setupAnswerLayout. The result is negated below, so
            // returnOffset = slot - leftMargin. With scale 1 and a margin of 702, it is 0.
            returnOffset = layoutParams.leftMargin - (int) (702 * scale);
        } else {
            returnOffset = layoutParams.leftMargin - (int) (264 * scale);
        }
        returnOffset = -returnOffset;

        fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX", new float[] { 0.0F, slideDistance });
        fadeOutAnimator2.setDuration(100).start();

        // This is posted at 150 ms, after the 100 ms slide has finished.
        mHandler.postDelayed(new ButtonRevealStep(FeatureG45.this, slideDistance, 3), 150);
    }

    /**
     * This is the style counterpart of showWrongAnswerOutCharacter. It always uses the
     * three-choice slot at 702, because style questions have at most three buttons.
     */
    public final void showWrongAnswerOutStyle() {
        System.out.println("!!! buttonAns3Out_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ans03NineButton.getLayoutParams();

        int slideDistance = deviceWidth - layoutParams.leftMargin;
        returnOffset = layoutParams.leftMargin - (int) (702 * scale);
        returnOffset = -returnOffset;

        fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX", new float[] { 0.0F, slideDistance });
        fadeOutAnimator2.setDuration(100).start();

        mHandler.postDelayed(new ButtonRevealStep(FeatureG45.this, slideDistance, 6), 150);
    }

    /**
     * Maps a character code to an index into ExamConstants.topicNames, then sets that label and
     * availableChoiceId.
     */
    public final void setCharacterButtonText(Button button, int characterStyleCode) {
        String label = "";
        String[] characters = ExamConstants.topicNames;
        int id = 0;
        // Codes 1 to 28 map to indexes 0 to 27. Codes 101 to 128 map to indexes 28 to 55, which is
        // code minus 73. topicNames needs at least 56 entries.
        switch (characterStyleCode) {
            case 1:
                id = 0;
                label = characters[0];
                break;
            case 2:
                id = 1;
                label = characters[1];
                break;
            case 3:
                id = 2;
                label = characters[2];
                break;
            case 4:
                id = 3;
                label = characters[3];
                break;
            case 5:
                id = 4;
                label = characters[4];
                break;
            case 6:
                id = 5;
                label = characters[5];
                break;
            case 7:
                id = 6;
                label = characters[6];
                break;
            case 8:
                id = 7;
                label = characters[7];
                break;
            case 9:
                id = 8;
                label = characters[8];
                break;

            case 10:
                id = 9;
                label = characters[9];
                break;
            case 11:
                id = 10;
                label = characters[10];
                break;
            case 12:
                id = 11;
                label = characters[11];
                break;
            case 13:
                id = 12;
                label = characters[12];
                break;
            case 14:
                id = 13;
                label = characters[13];
                break;
            case 15:
                id = 14;
                label = characters[14];
                break;
            case 16:
                id = 15;
                label = characters[15];
                break;
            case 17:
                id = 16;
                label = characters[16];
                break;
            case 18:
                id = 17;
                label = characters[17];
                break;
            case 19:
                id = 18;
                label = characters[18];
                break;
            case 20:
                id = 19;
                label = characters[19];
                break;
            case 21:
                id = 20;
                label = characters[20];
                break;
            case 22:
                id = 21;
                label = characters[21];
                break;
            case 23:
                id = 22;
                label = characters[22];
                break;
            case 24:
                id = 23;
                label = characters[23];
                break;
            case 25:
                id = 24;
                label = characters[24];
                break;
            case 26:
                id = 25;
                label = characters[25];
                break;
            case 27:
                id = 26;
                label = characters[26];
                break;
            case 28:
                id = 27;
                label = characters[27];
                break;
            case 101:
                id = 28;
                label = characters[28];
                break;
            case 102:
                id = 29;
                label = characters[29];
                break;
            case 103:
                id = 30;
                label = characters[30];
                break;
            case 104:
                id = 31;
                label = characters[31];
                break;
            case 105:
                id = 32;
                label = characters[32];
                break;
            case 106:
                id = 33;
                label = characters[33];
                break;
            case 107:
                id = 34;
                label = characters[34];
                break;
            case 108:
                id = 35;
                label = characters[35];
                break;
            case 109:
                id = 36;
                label = characters[36];
                break;
            case 110:
                id = 37;
                label = characters[37];
                break;
            case 111:
                id = 38;
                label = characters[38];
                break;
            case 112:
                id = 39;
                label = characters[39];
                break;
            case 113:
                id = 40;
                label = characters[40];
                break;
            case 114:
                id = 41;
                label = characters[41];
                break;
            case 115:
                id = 42;
                label = characters[42];
                break;
            case 116:
                id = 43;
                label = characters[43];
                break;
            case 117:
                id = 44;
                label = characters[44];
                break;
            case 118:
                id = 45;
                label = characters[45];
                break;
            case 119:
                id = 46;
                label = characters[46];
                break;
            case 120:
                id = 47;
                label = characters[47];
                break;
            case 121:
                id = 48;
                label = characters[48];
                break;
            case 122:
                id = 49;
                label = characters[49];
                break;
            case 123:
                id = 50;
                label = characters[50];
                break;
            case 124:
                id = 51;
                label = characters[51];
                break;
            case 125:
                id = 52;
                label = characters[52];
                break;
            case 126:
                id = 53;
                label = characters[53];
                break;
            case 127:
                id = 54;
                label = characters[54];
                break;
            case 128:
                id = 55;
                label = characters[55];
                break;
            default:
                // Unknown code: leave the button unchanged
                return;
        }
        // availableChoiceId changes only for a known code. After an unknown code, a caller reading
        // it gets the value from the previous call.
        availableChoiceId = id;
        button.setText(label);
    }

    /**
     * Puts the third button back in its three-choice slot and shows the next character code on it
     * in orange. It then schedules step 0.
     */
    public final void showAnswerCharacter() {
        System.out.println("!!! buttonAns3Show_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        ScaledActivity.setButtonLayoutTextSize(ans03NineButton,39, 474, 702, 261, 261);
        ScaledActivity.applyOrangeBackground(getApplicationContext(), ans03NineButton, 51.0f);
        // characterIndex is not bounds-checked, so it must stay below characterStyleCodes.length.
        setCharacterButtonText(ans03NineButton, characterStyleCodes[characterIndex]);
        // This must follow setCharacterButtonText, which sets availableChoiceId.
        setButtonLabel(availableChoiceId, 1, ans03NineButton);
        characterIndex++;
        mHandler.postDelayed(new FeatureG45Step(FeatureG45.this, 0), 50);
    }

    /**
     * Lays out the answer buttons for styleCount choices and fills them for part 6, which is
     * characters, or any other part, which is styles.
     */
    public final void setupAnswerLayout(int styleCount, int part) {
        // The moved flags are cleared each time the layout is rebuilt.
        button1Moved = 0;
        button2Moved = 0;


        // Set each answer button individually

        if (styleCount <= 3) {
            // One choice is centred at 411. Two choices sit at 264 and 555. Three choices sit at
            // 120, 411 and 702. Buttons that are not used are hidden.
            if (styleCount == 1) {
                System.out.println("!!! _sortCharacterStyleCount == 1");

                ScaledActivity.setButtonLayoutTextSize(answerButton1,39, 474, 411, 261, 261);
                ans02NineButton.setVisibility(View.INVISIBLE);
                ans03NineButton.setVisibility(View.INVISIBLE);
            } else if(styleCount == 2) {
                System.out.println("!!! _sortCharacterStyleCount == 2");
                ScaledActivity.setButtonLayoutTextSize(answerButton1,39, 474, 264, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans02NineButton,39, 474, 555, 261, 261);
                ans03NineButton.setVisibility(View.INVISIBLE);
            } else {
                System.out.println("!!! _sortCharacterStyleCount == 3");
                ScaledActivity.setButtonLayoutTextSize(answerButton1,39, 474, 120, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans02NineButton,39, 474, 411, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans03NineButton,39, 474, 702, 261, 261);

            }
            ans04NineButton.setVisibility(View.INVISIBLE);

        } else {
            // Any count above 3 uses the two-row layout with all four buttons.
            System.out.println("!!! _sortCharacterStyleCount == 4");
            ScaledActivity.setButtonLayoutTextSize(answerButton1,39, 372, 264, 261, 261);
            ScaledActivity.setButtonLayoutTextSize(ans02NineButton,39, 372, 555, 261, 261);
            ScaledActivity.setButtonDefaultLayout(ans03NineButton, 372, 291, 264);
            ScaledActivity.setButtonDefaultLayout(ans04NineButton, 372, 291, 555);
            ans04NineButton.setVisibility(View.VISIBLE);
        }


        // Reset fonts and visibility
        System.out.println("!!! button9AnswerReset");
        ScaledActivity.setRelativeTextLayout(hintText2,57, 78, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(hintText3,48, 186, 0, 0, 0);

        // Part 6 shows the section 06 title and every other part shows section 07.
        String text = getString(part == 6 ? R.string.feature_section_06 : R.string.feature_section_07);

        hintText2.setText(text);
        hintText3.setText(getString(R.string.wrong_ans_msg13));

        answerText1.setVisibility(View.GONE);
        answerText2.setVisibility(View.GONE);
        answerText3.setVisibility(View.GONE);
        answerContainer2.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        answerContainer.setVisibility(View.VISIBLE);

        // Setup layout arrays and configure buttons
        if (part == 6) {
            // The array is rebuilt on every call, so its length follows the current part: 4 for
            // characters and 3 for styles.
            answerButtons = new Button[4];
            answerButtons[0] = answerButton1;
            answerButtons[1] = ans02NineButton;
            answerButtons[2] = ans03NineButton;
            answerButtons[3] = ans04NineButton;

            // Set background and text for character buttons
            for (int x = 0; x < characterChoiceCount; x++) {
                System.out.println("!!! x (char): " + x);
                ScaledActivity.applyRoundedButtonBackground(this, answerButtons[x], 51.0f);
                // setButtonLabel reads availableChoiceId, so it has to come after the text setter
                // on the same button. The 1 passed here marks a character button and the 2 below
                // marks a style button.
                setCharacterButtonText(answerButtons[x], answerGrid[x][0]);
                setButtonLabel(availableChoiceId, 1, answerButtons[x]);
            }
        } else {
            answerButtons = new Button[3];
            answerButtons[0] = answerButton1;
            answerButtons[1] = ans02NineButton;
            answerButtons[2] = ans03NineButton;

            // Set background and text for style buttons
            for (int x = 0; x < styleChoiceCount; x++) {
                System.out.println("!!! x (style): " + x);
                ScaledActivity.applyRoundedButtonBackground(this, answerButtons[x], 51.0f);
                setStyleButtonText(answerButtons[x], styleGrid[x][0]);
                setButtonLabel(availableChoiceId, 2, answerButtons[x]);
            }
        }

        answerPanel.setVisibility(View.VISIBLE);
        answerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * This is the style counterpart of showAnswerCharacter. styleIndex must stay below
     * styleCodes.length, and step 4 is scheduled after 50 ms.
     */
    public final void showAnswerStyle() {
        System.out.println("!!! buttonAns3Show_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        ScaledActivity.setButtonLayoutTextSize(ans03NineButton,39, 474, 702, 261, 261);// Set the layout for the button
        ScaledActivity.applyOrangeBackground(getApplicationContext(), ans03NineButton, 51.0f);// Set button background color
        // Set the button text from the next style code
        setStyleButtonText(ans03NineButton, styleCodes[styleIndex]);
        setButtonLabel(availableChoiceId, 2, ans03NineButton);
        styleIndex++;
        mHandler.postDelayed(new FeatureG45Step(FeatureG45.this, 4), 50);
    }

    /**
     * Restyles the button with the drawable on its left, moves it from answerContainer2 into
     * answerContainer, and hides targetButton.
     */
    public final void moveButtonToAnswerLayout(Button button, Button targetButton) {
        ScaledActivity.applySolidBackground(this, button, 105.0f);
        button.setCompoundDrawables(buttonDrawable, null, null, null);
        int padding = (int) (60 * scale);
        int padding2 = (int) (scale * 85);
        // The left padding is 60 and the right padding is 85, both scaled. The left side leaves
        // room for the compound drawable.
        button.setPadding(padding, 0, padding2, 0);

        // An Android View can have only one parent. Adding it to answerContainer without removing
        // it first would throw IllegalStateException.
        answerContainer2.removeView(button);

        answerContainer.addView(button);

        targetButton.setVisibility(View.INVISIBLE);
    }

    public final void resizeAnswerButton(Button button) {
        ScaledActivity.applyRedBackground(this, button, 51.0f);  // Set button background color
    }

    /**
     * Maps a style code to an index into ExamConstants.questionLabels, then sets that label and
     * availableChoiceId. The initial value of style is never used, because unknown codes return
     * early.
     */
    public final void setStyleButtonText(Button button, int styleCode) {
        String buttonText = "";
        int style = 1;
        String[] questionLabels = ExamConstants.questionLabels;

        // Codes 101 to 111 map to 0 to 10, 201 to 208 map to 11 to 18, 301 to 309 map to 19 to 27,
        // and 401 to 412 map to 28 to 39.
        switch (styleCode) {
            case 101:
                style = 0;
                buttonText = questionLabels[0];
                break;
            case 102:
                style = 1;
                buttonText = questionLabels[1];
                break;
            case 103:
                style = 2;
                buttonText = questionLabels[2];
                break;
            case 104:
                style = 3;
                buttonText = questionLabels[3];
                break;
            case 105:
                style = 4;
                buttonText = questionLabels[4];
                break;
            case 106:
                style = 5;
                buttonText = questionLabels[5];
                break;
            case 107:
                style = 6;
                buttonText = questionLabels[6];
                break;
            case 108:
                style = 7;
                buttonText = questionLabels[7];
                break;
            case 109:
                style = 8;
                buttonText = questionLabels[8];
                break;
            case 110:
                style = 9;
                buttonText = questionLabels[9];
                break;

            case 111:
                style = 10;
                buttonText = questionLabels[10];
                break;
            case 201:
                style = 11;
                buttonText = questionLabels[11];
                break;
            case 202:
                style = 12;
                buttonText = questionLabels[12];
                break;
            case 203:
                style = 13;
                buttonText = questionLabels[13];
                break;
            case 204:
                style = 14;
                buttonText = questionLabels[14];
                break;
            case 205:
                style = 15;
                buttonText = questionLabels[15];
                break;
            case 206:
                style = 16;
                buttonText = questionLabels[16];
                break;
            case 207:
                style = 17;
                buttonText = questionLabels[17];
                break;
            case 208:
                style = 18;
                buttonText = questionLabels[18];
                break;
            case 301:
                style = 19;
                buttonText = questionLabels[19];
                break;
            case 302:
                style = 20;
                buttonText = questionLabels[20];
                break;
            case 303:
                style = 21;
                buttonText = questionLabels[21];
                break;
            case 304:
                style = 22;
                buttonText = questionLabels[22];
                break;
            case 305:
                style = 23;
                buttonText = questionLabels[23];
                break;
            case 306:
                style = 24;
                buttonText = questionLabels[24];
                break;
            case 307:
                style = 25;
                buttonText = questionLabels[25];
                break;
            case 308:
                style = 26;
                buttonText = questionLabels[26];
                break;
            case 309:
                style = 27;
                buttonText = questionLabels[27];
                break;
            case 401:
                style = 28;
                buttonText = questionLabels[28];
                break;
            case 402:
                style = 29;
                buttonText = questionLabels[29];
                break;
            case 403:
                style = 30;
                buttonText = questionLabels[30];
                break;
            case 404:
                style = 31;
                buttonText = questionLabels[31];
                break;
            case 405:
                style = 32;
                buttonText = questionLabels[32];
                break;
            case 406:
                style = 33;
                buttonText = questionLabels[33];
                break;
            case 407:
                style = 34;
                buttonText = questionLabels[34];
                break;
            case 408:
                style = 35;
                buttonText = questionLabels[35];
                break;
            case 409:
                style = 36;
                buttonText = questionLabels[36];
                break;
            case 410:
                style = 37;
                buttonText = questionLabels[37];
                break;
            case 411:
                style = 38;
                buttonText = questionLabels[38];
                break;
            case 412:
                style = 39;
                buttonText = questionLabels[39];
                break;
            // 413 and 414 map to 48 and 49, so indexes 40 to 47 are never used. questionLabels
            // needs at least 50 entries.
            case 413:
                style = 48;
                buttonText = questionLabels[48];
                break;
            case 414:
                style = 49;
                buttonText = questionLabels[49];
                break;
            default:
                // Unknown code: leave the button unchanged
                return;
        }
                // As in setCharacterButtonText, an unknown code leaves availableChoiceId at its
                // previous value.
                availableChoiceId = style;
                button.setText(buttonText);
    }

    /**
     * Adds the time since answerStartTime to answerTimes[0], so repeated calls accumulate.
     * answerStartTime must be set before each call.
     */
    public final void calculateAnswerTime() {
        System.out.println("!!! ============ calculateAnswerTime ============");
        System.out.println("!!! longMcStartTime: " + answerStartTime);
        answerEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime: " + answerEndTime);
        // Example: start 1000, end 4500 and a stored 2000 give 5500 ms. The sum is narrowed to
        // int.
        answerTimes[0] = (int) (answerEndTime - answerStartTime + answerTimes[0]);//Unit:ms
        System.out.println("!!! answerTime[0]: " + answerTimes[0]);
    }

    /**
     * Only the three answer-3 views take the given visibility. The bottom panel is always GONE,
     * the overlay is always INVISIBLE and answerContainer is always VISIBLE, whatever the
     * argument.
     */
    public final void setBottomVisibility(int visibility) {
        answerText3.setVisibility(visibility);
        ans01Play03Button.setVisibility(visibility);
        ans01Corr03Button.setVisibility(visibility);
        bottomPanel.setVisibility(View.GONE);
        answerContainer.setVisibility(View.VISIBLE);
        overlayLayout.setVisibility(View.INVISIBLE);
    }
}
