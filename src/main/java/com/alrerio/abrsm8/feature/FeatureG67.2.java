package com.alrerio.abrsm8.feature;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.ClapDetector;
import app.base.ScaledActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import app.settings.ExamConstants;
import steps.AnswerStep;
import steps.AudioStep;
import app.feature.steps.AudioStepTask;
import steps.PlaybackStep;
import steps.SequenceStep;
import app.feature.steps.StructureStep;
import steps.StructureStepRunner;
import app.feature.steps.StructureStepTask;
import steps.VoiceStep;
import tracking.AnalyticsTracker;

/**
 * Runs a question sequence by chaining numbered steps on the handler. Most helpers below play one
 * voice cue, apply timing, then post the next step.
 */
public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        View.OnTouchListener {
    public Button choiceButton3;
    public Button answerButtonA;
    public ImageView overlayImage;
    public Button choiceButton4;
    public Button answerButtonB;
    public Button choiceButton5;
    public Button answerButtonC;
    public Button choiceButton6;
    public Button answerButtonD;
    public RelativeLayout typeTwoLayout;
    public RelativeLayout wrongAnswerLayout;
    public TextView typeTwoQuestionText;
    public Button answerButtonE;
    public Button answerButtonF;
    public Button answerButtonG;
    public Button answerButtonH;
    public Button answerButtonI;
    public Button optionButton1;
    public Button answerButtonJ;
    public Button optionButton2;
    public Button answerButtonK;
    public Drawable correctAnswerIcon;
    public Button optionButton3;
    public Drawable wrongAnswerIcon;
    public int levelCode;
    public Drawable correctAnswerIcon2;
    public Button typeTwoSubmitButton;
    public RelativeLayout bottomLayout;
    public Button pickButton1;
    public ImageView characterImage;
    public Button pickButton2;
    public Button pickButton3;
    public Button pickButton4;
    public boolean isPlaying;
    public Button[] buttonGroup;
    public boolean isPaused;
    public int selectedIndex;
    public RelativeLayout rootLayout;
    public int retryState;
    public LottieAnimationView animationView;
    public RelativeLayout typeThreeLayout;
    public TextView typeThreeQuestionText;
    public Button actionButton;
    public RelativeLayout resultLayout;
    public Button typeThreeSubmitButton;
    public RelativeLayout startLayout;
    public RelativeLayout questionLayout;
    public int voiceDelayMs;
    public TextView wrongAnswerText;
    public RelativeLayout choicesLayout;
    public TextView choicesQuestionText;
    public Button choiceButton1;
    public TextView commentText;
    public Button footerButton;
    public AnalyticsTracker tracker;
    public Button choiceButton2;
    public RelativeLayout answerPanelLayout;
    public RelativeLayout extraLayout;
    public final ImageView[] starImages = new ImageView[5];
    public int imageOffset = 110;
    public final ImageView[] smallStarImages = new ImageView[5];
    public ClapDetector clapDetector = null;
    public int delayMs = 500;
    public boolean started = false;
    /**
     * A Handler built without a Looper binds to the constructing thread, which for an activity is
     * the main thread. Every step posted here therefore runs there, in posting order.
     */
    public Handler handler = new Handler();
    public int currentIndex = 0;
    public final int[] buttonLocation = new int[2];
    public long lastPlayTime = 0L;
    public long endTime = 0L;
    public boolean answerPending = false;
    public int answerOneGiven = 0;
    public int answerTwoGiven = 0;
    public boolean allCorrect = false;
    public int durationMs = 2250;
    public boolean busy = false;
    public final int cueDelay1;
    public final int cueDelay2;
    public final int cueDelay3;
    public final int cueDelay4;
    public final int cueDelay5;
    public final int cueDelay6;
    public final int cueDelay7;
    public final int cueDelay8;
    public final int cueDelay9;
    public final int cueDelay10;
    public final int cueDelay11;
    public final int cueDelay12;
    public final int cueDelay13;
    public final int cueDelay14;
    public final int cueDelay15;
    public final int cueDelay16;
    public final int cueDelay17;
    public final int cueDelay18;
    public final int cueDelay19;
    public final int cueDelay20;
    public final int cueDelay21;
    public final int cueDelay22;
    public final int cueDelay23;
    public final int cueDelay24;
    public final int cueDelay25;
    public final int cueDelay26;
    public final int cueDelay27;
    public final int cueDelay28;
    public final int cueDelay29;
    public final int cueDelay30;
    public final int cueDelay31;
    public final int cueDelay32;
    public final int cueDelay33;
    public final int cueDelay34;
    public final int cueDelay35;
    public int stageIndex;
    public boolean stepDone1;
    public boolean stepDone2;
    public boolean stepDone3;
    public boolean stepDone4;
    public boolean stepDone5;
    public boolean stepDone6;
    public boolean stepDone7;
    public final int[] questionItems;
    public final int[] itemSlots1;
    public final int[] itemSlots2;
    public final int[] itemSlots3;
    public final int[] itemSlots4;
    public final int[] itemSlots5;
    public final int[] itemSlots6;
    public final int[] itemSlots7;
    public final int[] itemSlots8;
    public final int[] itemSlots9;
    public final int[][] answerGrid;
    public int sequenceIndex;
    public int stepDelayMs;
    public final int[] itemSlots10;
    public final int[] itemSlots11;
    public final int[] itemSlots12;
    public final int[] itemSlots13;
    public final int[][] choiceGrid;
    public int patternIndex;
    public final int[] itemSlots14;
    public final int[] itemSlots15;
    public final int[] itemSlots16;
    public final int[] itemSlots17;
    public final int[] itemSlots18;
    public final int[] itemSlots19;
    public final int[] itemSlots20;
    public final int[] itemSlots21;
    public final int[] itemSlots22;
    public final int[] itemSlots23;
    public int answerCount;
    public boolean finished;

    /**
     * The array lengths are fixed here, and any index outside them throws
     * ArrayIndexOutOfBoundsException. questionItems has four slots, and the helpers below read
     * slots 1 and 2.
     */
    public FeatureG67() {
        cueDelay1 = 2700;
        cueDelay2 = 2500;
        cueDelay3 = 3200;
        cueDelay4 = 3000;
        cueDelay5 = 1500;
        cueDelay6 = 1500;
        cueDelay7 = 1000;
        cueDelay8 = 2000;
        cueDelay9 = 2000;
        cueDelay10 = 3000;
        cueDelay11 = 2000;
        cueDelay12 = 3000;
        cueDelay13 = 3500;
        cueDelay14 = 1500;
        cueDelay15 = 1500;
        cueDelay16 = 1000;
        cueDelay17 = 2000;
        cueDelay18 = 2000;
        cueDelay19 = 3000;
        cueDelay20 = 4000;
        cueDelay21 = 5000;
        cueDelay22 = 4000;
        cueDelay23 = 4000;
        cueDelay24 = 5000;
        cueDelay25 = 3000;
        cueDelay26 = 2000;
        cueDelay27 = 3000;
        cueDelay28 = 6000;
        cueDelay29 = 3000;
        cueDelay30 = 4000;
        cueDelay31 = 5000;
        cueDelay32 = 3000;
        cueDelay33 = 4000;
        cueDelay34 = 5000;
        cueDelay35 = 3000;
        stageIndex = 0;
        stepDone1 = false;
        stepDone2 = false;
        stepDone3 = false;
        stepDone4 = false;
        stepDone5 = false;
        stepDone6 = false;
        stepDone7 = false;
        questionItems = new int[4];
        itemSlots1 = new int[3];
        itemSlots2 = new int[2];
        itemSlots3 = new int[5];
        itemSlots4 = new int[3];
        itemSlots5 = new int[5];
        itemSlots6 = new int[5];
        itemSlots7 = new int[4];
        itemSlots8 = new int[9];
        itemSlots9 = new int[3];
        answerGrid = new int[4][2];
        sequenceIndex = 0;
        stepDelayMs = 500;
        itemSlots10 = new int[4];
        itemSlots11 = new int[6];
        itemSlots12 = new int[3];
        itemSlots13 = new int[9];
        choiceGrid = new int[3][2];
        patternIndex = 0;
        itemSlots14 = new int[3];
        itemSlots15 = new int[2];
        itemSlots16 = new int[5];
        itemSlots17 = new int[5];
        itemSlots18 = new int[10];
        itemSlots19 = new int[8];
        itemSlots20 = new int[8];
        itemSlots21 = new int[10];
        itemSlots22 = new int[2];
        itemSlots23 = new int[2];
        answerCount = 0;
        finished = false;
    }

    // Slides the wrong-answer panel in from the right and, if given, slides the button out to the left.
    public static void wrongAnswerAnimation(int offsetY, Button button, FeatureG67 activity) {
        // Clearing first drops any transform an earlier slide left holding on these panels, so the
        // new slide starts from a clean state.
        activity.wrongAnswerLayout.clearAnimation();
        activity.answerPanelLayout.clearAnimation();
        System.out.println("!!! wrongAnswerAnimation");
        activity.wrongAnswerText.setText(activity.getString(R.string.wrong_ans_msg14));
        // The panel starts one full screen width to the right and ends at its laid-out position.
        // Fill-after keeps it there once the one-second slide ends.
        Animation slideIn = new TranslateAnimation(ScaledActivity.screenWidth, 0.0F, 0.0F, 0.0F);
        slideIn.setDuration(1000L);
        slideIn.setFillAfter(true);
        activity.wrongAnswerLayout.startAnimation(slideIn);
        // The panel is raised above its siblings before it is shown, so it covers the answer area
        // instead of sliding beneath it.
        activity.wrongAnswerLayout.bringToFront();
        activity.wrongAnswerLayout.setVisibility(View.VISIBLE);
        if (button != null) {
            float y = offsetY;
            // The vertical start and end are both offsetY, so the button moves only sideways and
            // stays shifted by that amount the whole time. At 900 ms it finishes before the 1000
            // ms panel slide.
            Animation slideOut = new TranslateAnimation(0.0F, -ScaledActivity.screenWidth, y, y);
            slideOut.setDuration(900L);
            slideOut.setFillAfter(true);
            button.startAnimation(slideOut);
        }
    }

    /**
     * Only codes 1–34 and 101–135 have a file. Any other code, such as 0 or 35–100, yields an
     * empty string, which callers must handle.
     */
    public static String getCharacterAudioFile(int character) {
        String file;
        // Several names do not follow their code: 27 gives "character1027.mp3" and 103 gives
        // "character1103.mp3". The file name cannot be built from the number, so any new code
        // needs its own case.
        switch (character) {
            case 1:
                file = "character1.mp3";
                break;
            case 2:
                file = "character2.mp3";
                break;
            case 3:
                file = "character3.mp3";
                break;
            case 4:
                file = "character4.mp3";
                break;
            case 5:
                file = "character5.mp3";
                break;
            case 6:
                file = "character6.mp3";
                break;
            case 7:
                file = "character7.mp3";
                break;
            case 8:
                file = "character8.mp3";
                break;
            case 9:
                file = "character9.mp3";
                break;
            case 10:
                file = "character10.mp3";
                break;
            case 11:
                file = "character11.mp3";
                break;
            case 12:
                file = "character12.mp3";
                break;
            case 13:
                file = "character13.mp3";
                break;
            case 14:
                file = "character14.mp3";
                break;
            case 15:
                file = "character15.mp3";
                break;
            case 16:
                file = "character16.mp3";
                break;
            case 17:
                file = "character17.mp3";
                break;
            case 18:
                file = "character18.mp3";
                break;
            case 19:
                file = "character19.mp3";
                break;
            case 20:
                file = "character20.mp3";
                break;
            case 21:
                file = "character21.mp3";
                break;
            case 22:
                file = "character22.mp3";
                break;
            case 23:
                file = "character23.mp3";
                break;
            case 24:
                file = "character24.mp3";
                break;
            case 25:
                file = "character25.mp3";
                break;
            case 26:
                file = "character26.mp3";
                break;
            case 27:
                file = "character1027.mp3";
                break;
            case 28:
                file = "character28.mp3";
                break;
            case 29:
                file = "character1029.mp3";
                break;
            case 30:
                file = "character1030.mp3";
                break;
            case 31:
                file = "character1031.mp3";
                break;
            case 32:
                file = "character1032.mp3";
                break;
            case 33:
                file = "character1033.mp3";
                break;
            case 34:
                file = "character1034.mp3";
                break;
            case 101:
                file = "character101.mp3";
                break;
            case 102:
                file = "character102.mp3";
                break;
            case 103:
                file = "character1103.mp3";
                break;
            case 104:
                file = "character1104.mp3";
                break;
            case 105:
                file = "character1105.mp3";
                break;
            case 106:
                file = "character106.mp3";
                break;
            case 107:
                file = "character107.mp3";
                break;
            case 108:
                file = "character108.mp3";
                break;
            case 109:
                file = "character109.mp3";
                break;
            case 110:
                file = "character110.mp3";
                break;
            case 111:
                file = "character1111.mp3";
                break;
            case 112:
                file = "character112.mp3";
                break;
            case 113:
                file = "character113.mp3";
                break;
            case 114:
                file = "character1114.mp3";
                break;
            case 115:
                file = "character1115.mp3";
                break;
            case 116:
                file = "character1116.mp3";
                break;
            case 117:
                file = "character1117.mp3";
                break;
            case 118:
                file = "character1118.mp3";
                break;
            case 119:
                file = "character1119.mp3";
                break;
            case 120:
                file = "character1120.mp3";
                break;
            case 121:
                file = "character1121.mp3";
                break;
            case 122:
                file = "character1122.mp3";
                break;
            case 123:
                file = "character1123.mp3";
                break;
            case 124:
                file = "character1124.mp3";
                break;
            case 125:
                file = "character1125.mp3";
                break;
            case 126:
                file = "character1126.mp3";
                break;
            case 127:
                file = "character1127.mp3";
                break;
            case 128:
                file = "character1128.mp3";
                break;
            case 129:
                file = "character1129.mp3";
                break;
            case 130:
                file = "character1130.mp3";
                break;
            case 131:
                file = "character1131.mp3";
                break;
            case 132:
                file = "character1132.mp3";
                break;
            case 133:
                file = "character1133.mp3";
                break;
            case 134:
                file = "character1134.mp3";
                break;
            case 135:
                file = "character1135.mp3";
                break;
            default:
                file = "";
                break;
        }
        return file;
    }

    public static void afterWrongAnswer(FeatureG67 activity) {
        // With retryState 0, the voice is stopped and every slide is cleared, including the
        // wrong-answer panel, before step 27. Any other value goes straight to step 28 and leaves
        // the panel and voice as they are. Both branches wait 500 ms.
        if (activity.retryState == 0) {
            activity.stopVoice();
            activity.resetLayoutAnimations();
            activity.wrongAnswerLayout.clearAnimation();
            activity.answerPanelLayout.clearAnimation();
            activity.handler.postDelayed(new AudioStep(activity, 27), 500L);
        } else {
            activity.handler.postDelayed(new AudioStep(activity, 28), 500L);
        }
    }

    public static void structureAnswer3j(FeatureG67 activity) {
        System.out.println("!!! structureAnswer3j");
        activity.playVoice(answerVoices[75]);
        activity.applyTiming(0, 0);
        // voiceDelayMs is read only after applyTiming has returned, so the posted step waits for
        // whatever delay that call leaves. Keep applyTiming ahead of postDelayed here and in every
        // helper of this shape.
        activity.handler.postDelayed(new AudioStepTask(activity, 17), activity.voiceDelayMs);
    }

    public static void cue75ThenAudioTask27(FeatureG67 activity) {
        activity.playVoice(answerVoices[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AudioStepTask(activity, 27), activity.voiceDelayMs);
    }

    public static void askQuestionType02(FeatureG67 activity, String question) {
        activity.typeTwoQuestionText.setText(question);
        ScaledActivity.setButtonRelativeLayout(activity.actionButton, 1107, 111, 420, 144);
        ScaledActivity.applyLargeStateBackground(activity, activity.actionButton);
        activity.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.textScale * 48.0F);
        activity.actionButton.setVisibility(View.VISIBLE);
        // The submit button is disabled each time this question is shown.
        activity.typeTwoSubmitButton.setEnabled(false);
        // Exactly one of the three question layouts ends up visible. The start layout is hidden
        // and the question layout is shown.
        activity.startLayout.setVisibility(View.GONE);
        activity.questionLayout.setVisibility(View.VISIBLE);
        activity.choicesLayout.setVisibility(View.GONE);
        activity.typeTwoLayout.setVisibility(View.VISIBLE);
        activity.typeThreeLayout.setVisibility(View.GONE);
    }

    public static void cue75ThenAnswerStep19(FeatureG67 activity) {
        activity.playVoice(answerVoices[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AnswerStep(activity, 19), activity.voiceDelayMs);
    }

    public static void cue75ThenSequence2(FeatureG67 activity) {
        activity.playVoice(answerVoices[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new SequenceStep(activity, 2), activity.voiceDelayMs);
    }

    // Lays out up to six choice buttons; the layout depends on the number of choices and the layout mode.
    public static void showChoices(FeatureG67 activity, int choiceCount, SpannableString first, SpannableString second,
            SpannableString third, SpannableString fourth) {
        activity.choiceButton1.setText(first);
        activity.choiceButton2.setText(second);
        activity.choiceButton3.setText(third);
        activity.choiceButton4.setText(fourth);
        activity.choiceButton5.setText(null);
        activity.choiceButton6.setText(null);
        // Any count of three or less, including zero or a negative value, gets the three-row
        // layout, with rows 219 apart (315, 534, 753). The fourth button is hidden even though its
        // text was set above.
        if (choiceCount <= 3) {
            ScaledActivity.setViewLayout(activity.choiceButton1, 0, 315, 0, 702, 156);
            ScaledActivity.setViewLayout(activity.choiceButton2, 0, 534, 0, 702, 156);
            ScaledActivity.setViewLayout(activity.choiceButton3, 0, 753, 0, 702, 156);
            activity.choiceButton3.setVisibility(View.VISIBLE);
            activity.choiceButton4.setVisibility(View.GONE);
        } else if (choiceCount == 4) {
            ScaledActivity.setViewLayout(activity.choiceButton1, 0, 267, 0, 702, 156);
            ScaledActivity.setViewLayout(activity.choiceButton2, 0, 477, 0, 702, 156);
            ScaledActivity.setViewLayout(activity.choiceButton3, 0, 690, 0, 702, 156);
            ScaledActivity.setViewLayout(activity.choiceButton4, 0, 900, 0, 702, 156);
            activity.choiceButton3.setVisibility(View.VISIBLE);
            activity.choiceButton4.setVisibility(View.VISIBLE);
        } else {
            int width;
            int lastTop;
            if (ExamConstants.layoutMode == 1) {
                ScaledActivity.setViewLayout(activity.choiceButton1, 0, 171, 0, 972, 132);
                ScaledActivity.setViewLayout(activity.choiceButton2, 0, 333, 0, 972, 132);
                ScaledActivity.setViewLayout(activity.choiceButton3, 0, 495, 0, 972, 132);
                width = 972;
                ScaledActivity.setViewLayout(activity.choiceButton4, 0, 657, 0, 972, 132);
                ScaledActivity.setViewLayout(activity.choiceButton5, 0, 819, 0, 972, 132);
                lastTop = 981;
            } else {
                ScaledActivity.setViewLayout(activity.choiceButton1, 0, 159, 0, 768, 132);
                width = 768;
                ScaledActivity.setViewLayout(activity.choiceButton2, 0, 318, 0, 768, 132);
                ScaledActivity.setViewLayout(activity.choiceButton3, 0, 474, 0, 768, 132);
                ScaledActivity.setViewLayout(activity.choiceButton4, 0, 633, 0, 768, 132);
                ScaledActivity.setViewLayout(activity.choiceButton5, 0, 789, 0, 768, 132);
                lastTop = 948;
            }
            ScaledActivity.setViewLayout(activity.choiceButton6, 0, lastTop, 0, width, 132);
        }
        float textSize;
        // The action button position depends on the count: left 1107 for up to three choices, 1152
        // for four, and 1140 above that. Its top is 180 for up to four, otherwise 54 in layout
        // mode 1 and 159 in other modes.
        if (choiceCount <= 4) {
            int left;
            if (choiceCount <= 3) {
                ScaledActivity.setTextViewMargins(activity.choicesQuestionText, 54, 102, 0, 0, 0);
                left = 1107;
            } else {
                ScaledActivity.setTextViewMargins(activity.choicesQuestionText, 54, 80, 0, 0, 0);
                left = 1152;
            }
            ScaledActivity.setButtonRelativeLayout(activity.actionButton, left, 180, 702, 144);
            activity.choiceButton5.setVisibility(View.GONE);
            activity.choiceButton6.setVisibility(View.GONE);
            textSize = 54.0F;
        } else {
            ScaledActivity.setTextViewMargins(activity.choicesQuestionText, 54, 54, 0, 0, 0);
            activity.choiceButton3.setVisibility(View.VISIBLE);
            activity.choiceButton4.setVisibility(View.VISIBLE);
            activity.choiceButton5.setVisibility(View.VISIBLE);
            activity.choiceButton6.setVisibility(View.VISIBLE);
            int top;
            int width;
            if (ExamConstants.layoutMode == 1) {
                top = 54;
                width = 972;
            } else {
                top = 159;
                width = 768;
            }
            ScaledActivity.setButtonRelativeLayout(activity.actionButton, 1140, top, width, 132);
            textSize = 48.0F;
        }
        // The size is in raw pixels scaled by textScale. For example, a textScale of 0.75 gives
        // 40.5 px for 54 and 36 px for 48.
        activity.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.textScale * textSize);
        ScaledActivity.applyLargeStateBackground(activity, activity.actionButton);
    }

    public static void cue75ThenSequence15(FeatureG67 activity) {
        activity.playVoice(answerVoices[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new SequenceStep(activity, 15), activity.voiceDelayMs);
    }

    public static void cue75ThenSequence29(FeatureG67 activity) {
        activity.playVoice(answerVoices[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new SequenceStep(activity, 29), activity.voiceDelayMs);
    }

    public static void cue75ThenVoiceStep17(FeatureG67 activity) {
        activity.playVoice(answerVoices[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new VoiceStep(activity, 17), activity.voiceDelayMs);
    }

    public static void cue75ThenPlayback3(FeatureG67 activity) {
        activity.playVoice(answerVoices[75]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new PlaybackStep(activity, 3), activity.voiceDelayMs);
    }

    public static void cue85ThenPlayback13(FeatureG67 activity) {
        activity.playVoice(answerVoices[85]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new PlaybackStep(activity, 13), activity.voiceDelayMs);
    }

    public static void cue37ThenPlayback15(FeatureG67 activity) {
        activity.playVoice(answerVoices[37]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new PlaybackStep(activity, 15), activity.voiceDelayMs);
    }

    // Maps a group (1-3) and an item within it to a question code such as 101 or 204; 0 if out of range.
    public static int questionCode(int group, int item) {
        int code = 0;
        // Group 1 accepts items 1–3, group 2 accepts 1–5, and group 3 accepts 1–6. So (3, 6) gives
        // 306, but (2, 6) gives 0.
        if (group == 1) {
            if (item >= 1 && item <= 3) {
                code = 100 + item;
            }
        } else if (group == 2) {
            if (item >= 1 && item <= 5) {
                code = 200 + item;
            }
        } else if (group == 3) {
            if (item >= 1 && item <= 6) {
                code = 300 + item;
            }
        }
        return code;
    }

    public static void askQuestionType03(FeatureG67 activity, String question) {
        System.out.println("!!! askQuestionType03");
        activity.typeThreeQuestionText.setText(question);
        ScaledActivity.setButtonRelativeLayout(activity.actionButton, 1128, 159, 378, 132);
        ScaledActivity.applyLargeStateBackground(activity, activity.actionButton);
        activity.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.textScale * 45.0F);
        activity.actionButton.setVisibility(View.VISIBLE);
        // The submit button is disabled each time this question is shown.
        activity.typeThreeSubmitButton.setEnabled(false);
        // Only the type-three layout is left visible among the question layouts.
        activity.startLayout.setVisibility(View.GONE);
        activity.questionLayout.setVisibility(View.VISIBLE);
        activity.choicesLayout.setVisibility(View.GONE);
        activity.typeTwoLayout.setVisibility(View.GONE);
        activity.typeThreeLayout.setVisibility(View.VISIBLE);
    }

    public static void cue85ThenPlayback28(FeatureG67 activity) {
        activity.playVoice(answerVoices[85]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new PlaybackStep(activity, 28), activity.voiceDelayMs);
    }

    public static void cue83ThenStructure21(FeatureG67 activity) {
        activity.playVoice(answerVoices[83]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStep(activity, 21), activity.voiceDelayMs);
    }

    public static void cue83ThenStructureRunner9(FeatureG67 activity) {
        activity.playVoice(answerVoices[83]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStepRunner(activity, 9), activity.voiceDelayMs);
    }

    public static void cue83ThenStructureRunner28(FeatureG67 activity) {
        activity.playVoice(answerVoices[83]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStepRunner(activity, 28), activity.voiceDelayMs);
    }

    public static void cue54ThenStructureTask9(FeatureG67 activity) {
        activity.playVoice(answerVoices[54]);
        // Unlike the other cue helpers, this one passes a non-zero first value to applyTiming:
        // cueDelay33, which the constructor sets to 4000.
        activity.applyTiming(activity.cueDelay33, 0);
        activity.handler.postDelayed(new StructureStepTask(activity, 9), activity.voiceDelayMs);
    }

    // Plays the question voice matching the second question item, then continues the sequence.
    public static void playSecondItemQuestion(FeatureG67 activity) {
        String[] voices = questionVoices;
        // In part 1, only items 1, 2 and 4 have a voice. Any other item plays nothing, yet the
        // timing and the next step are still scheduled. Every other part always uses voice 25.
        if (ExamConstants.partNumber == 1) {
            int item = activity.questionItems[1];
            if (item == 1) {
                activity.playVoice(voices[29]);
            } else if (item == 2) {
                activity.playVoice(voices[30]);
            } else if (item == 4) {
                activity.playVoice(voices[32]);
            }
        } else {
            activity.playVoice(voices[25]);
        }
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStepRunner(activity, 21), activity.voiceDelayMs);
    }

    public static void cue80ThenStructureTask23(FeatureG67 activity) {
        activity.playVoice(answerVoices[80]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStepTask(activity, 23), activity.voiceDelayMs);
    }

    // Plays the question voice matching the third question item, then continues the sequence.
    public static void playThirdItemQuestion(FeatureG67 activity) {
        String[] voices = questionVoices;
        // In part 1, only items 5, 6 and 11 have a voice. Any other item plays nothing, but step
        // 24 is still posted. Every other part always uses voice 26.
        if (ExamConstants.partNumber == 1) {
            int item = activity.questionItems[2];
            if (item == 5) {
                activity.playVoice(voices[33]);
            } else if (item == 6) {
                activity.playVoice(voices[34]);
            } else if (item == 11) {
                activity.playVoice(voices[37]);
            }
        } else {
            activity.playVoice(voices[26]);
        }
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new StructureStepTask(activity, 24), activity.voiceDelayMs);
    }

    public static void question11ThenAudioTask10(FeatureG67 activity) {
        activity.playVoice(questionVoices[11]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AudioStepTask(activity, 10), activity.voiceDelayMs);
    }
}
