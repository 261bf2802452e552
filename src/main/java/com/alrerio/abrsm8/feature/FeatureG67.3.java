package com.alrerio.abrsm8.feature;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.base.ScaledActivity;

import app.settings.ExamConstants;
import app.feature.steps.PartCPlaybackStep;
import app.feature.steps.AnswerAnimStep;
import app.feature.steps.DynamicBoxStep;
import app.feature.steps.StyleAnswerStepTask;
import app.feature.steps.FeatureG67Step;
import app.feature.steps.FeatureG67Step2;
import app.feature.steps.FeatureG67Step3;
import app.feature.steps.FeatureG67Sequence;
import app.feature.steps.ImageAnswerTask;
import app.feature.steps.AudioStepG67;
import app.feature.steps.Feature67Sequencer;

/**
 * Activity that runs one exam question as a chain of timed steps. Each static step method plays a
 * voice clip, applies timing, then posts a step object built from this activity and a numeric id
 * onto handler. The step methods are static and take the activity as a parameter.
 */
public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public int selectedIndex;
    public int answerKind;
    public TextView bottomHintText;
    public int reasonId;
    public int reasonType;
    public int phase;
    public Button backButton;
    public Button backButton2;
    public ImageView imageView;
    public Drawable correctAnswerIcon;
    public boolean started;
    public int answerOneGiven;
    public boolean finished;
    public int answerTwoGiven;
    public ImageView coverView;
    public int answerMode;
    public boolean answered;
    public boolean paused;
    public LottieAnimationView characterAnim;
    public boolean muted;
    public LottieAnimationView animationView2;
    public TextView promptText;
    public RelativeLayout resultLayout;
    public TextView freeCourseSubtext;
    public Button choiceButton4;
    public int counter;
    public Button choiceButton5;
    public Button choiceButtonF;
    public ImageView avatarImage;
    public Button choiceButtonG;
    public Button choiceButtonH;
    public Button choiceButtonI;
    public RelativeLayout feedbackLayout;
    public Button choiceButtonJ;
    public long startTime2;
    public long elapsedTime;
    public long endTime;
    public int durationMs2;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates the
     * activity. Every step posted through it runs on that thread, one after another.
     */
    public Handler handler = new Handler();
    public long lastPlayTime = 0L;
    public long endTime2 = 0L;
    public int answerOneGivenCount = 0;
    public int answerTwoGivenCount = 0;
    public boolean busy = false;
    public final int maxHeight;
    public final int limitC;
    public final int limitD;
    public final int offsetS;
    public final int offsetT;
    public final int effectStageD;
    public final int[] correctAnswers;
    public final int[] answerArrayV;
    public final int[] correctStyles;

    public static void showHintThree(FeatureG67 feature) {
        // In part 1, a value in correctAnswers[3] other than 5, 6 or 11 plays no voice. Timing and
        // the next step still go ahead, so the chain does not stall. Outside part 1 the same clip
        // plays whatever the answer. correctAnswers needs at least 4 entries.
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[3] == 5) {
                feature.playVoice(promptVoices[33]);
            } else if (feature.correctAnswers[3] == 6) {
                feature.playVoice(promptVoices[34]);
            } else if (feature.correctAnswers[3] == 11) {
                feature.playVoice(promptVoices[37]);
            }
        } else {
            feature.playVoice(promptVoices[28]);
        }
        // The delay is read only after playVoice and applyTiming have run. The next step waits for
        // whatever durationMs2 holds after those two calls, not the value it held before them.
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 9), feature.durationMs2);
    }

    public static void showPromptA(FeatureG67 feature) {
        feature.playVoice(introVoices[80]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new Feature67Sequencer(feature, 21), feature.durationMs2);
    }

    /**
     * Same branching as showHintFive and showHintEight, except that value 3 plays promptVoices[30]
     * here and promptVoices[31] there. The step posted afterwards also differs.
     */
    public static void showHintOne(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[1] == 1) {
                feature.playVoice(promptVoices[29]);
            } else if (feature.correctAnswers[1] == 3) {
                feature.playVoice(promptVoices[30]);
            } else if (feature.correctAnswers[1] == 4) {
                feature.playVoice(promptVoices[32]);
            }
        } else {
            feature.playVoice(promptVoices[25]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new DynamicBoxStep(feature, 9), feature.durationMs2);
    }

    public static void showPromptB(FeatureG67 feature) {
        feature.playVoice(introVoices[83]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new Feature67Sequencer(feature, 27), feature.durationMs2);
    }

    /**
     * showHintTwo and showHintNine pick the same clips from correctAnswers[2] and differ only in
     * the step id they post (1 and 25). showHintSix reads the same slot but tests 5, 6 and 11.
     */
    public static void showHintTwo(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[2] == 7) {
                feature.playVoice(promptVoices[35]);
            } else if (feature.correctAnswers[2] == 8) {
                feature.playVoice(promptVoices[36]);
            } else if (feature.correctAnswers[2] == 11) {
                feature.playVoice(promptVoices[37]);
            }
        } else {
            feature.playVoice(promptVoices[26]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 1), feature.durationMs2);
    }

    public static void onAnswerEnd(FeatureG67 feature) {
        System.out.println("!!! dynamicAnswerEnd");
        // answerMode 0 runs both finish handlers, one then two, and never reaches onFeatureEnd.
        // Any other mode goes straight to onFeatureEnd.
        if (feature.answerMode == 0) {
            feature.onAnswerOneFinished();
            feature.onAnswerTwoFinished();
            return;
        }
        feature.onFeatureEnd();
    }

    /**
     * This reads correctAnswers[3] like showHintThree, but it tests the values 1, 3 and 4 instead
     * of 5, 6 and 11.
     */
    public static void showHintFour(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[3] == 1) {
                feature.playVoice(promptVoices[29]);
            } else if (feature.correctAnswers[3] == 3) {
                feature.playVoice(promptVoices[31]);
            } else if (feature.correctAnswers[3] == 4) {
                feature.playVoice(promptVoices[32]);
            }
        } else {
            feature.playVoice(promptVoices[28]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 5), feature.durationMs2);
    }

    public static void showIntroPrompt(FeatureG67 feature) {
        feature.playVoice(promptVoices[11]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new FeatureG67Sequence(feature, 17), feature.durationMs2);
    }

    // Maps a style id to its label text; unknown ids give an empty string.
    public static String getBookLabel(int styleId) {
        // The ids fall in four blocks that map onto consecutive label slots: 101–106 to 0–5,
        // 201–204 to 6–9, 301–307 to 10–16 and 401–408 to 17–24. For example, 302 gives
        // labels[11]. challengeTexts therefore needs at least 25 entries. The switch nested in
        // each default acts as one flat switch.
        String[] labels = ExamConstants.challengeTexts;
        switch (styleId) {
            case 101:
                return labels[0];
            case 102:
                return labels[1];
            case 103:
                return labels[2];
            case 104:
                return labels[3];
            case 105:
                return labels[4];
            case 106:
                return labels[5];
            default:
                switch (styleId) {
                    case 201:
                        return labels[6];
                    case 202:
                        return labels[7];
                    case 203:
                        return labels[8];
                    case 204:
                        return labels[9];
                    default:
                        switch (styleId) {
                            case 301:
                                return labels[10];
                            case 302:
                                return labels[11];
                            case 303:
                                return labels[12];
                            case 304:
                                return labels[13];
                            case 305:
                                return labels[14];
                            case 306:
                                return labels[15];
                            case 307:
                                return labels[16];
                            default:
                                switch (styleId) {
                                    case 401:
                                        return labels[17];
                                    case 402:
                                        return labels[18];
                                    case 403:
                                        return labels[19];
                                    case 404:
                                        return labels[20];
                                    case 405:
                                        return labels[21];
                                    case 406:
                                        return labels[22];
                                    case 407:
                                        return labels[23];
                                    case 408:
                                        return labels[24];
                                    default:
                                        return "";
                                }
                        }
                }
        }
    }

    public static void showHintFive(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[1] == 1) {
                feature.playVoice(promptVoices[29]);
            } else if (feature.correctAnswers[1] == 3) {
                feature.playVoice(promptVoices[31]);
            } else if (feature.correctAnswers[1] == 4) {
                feature.playVoice(promptVoices[32]);
            }
        } else {
            feature.playVoice(promptVoices[25]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 10), feature.durationMs2);
    }

    public static void showIntroTwo(FeatureG67 feature) {
        feature.playVoice(promptVoices[14]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AudioStepG67(feature, 23), feature.durationMs2);
    }

    public static void showHintSix(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[2] == 5) {
                feature.playVoice(promptVoices[33]);
            } else if (feature.correctAnswers[2] == 6) {
                feature.playVoice(promptVoices[34]);
            } else if (feature.correctAnswers[2] == 11) {
                feature.playVoice(promptVoices[37]);
            }
        } else {
            feature.playVoice(promptVoices[26]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 13), feature.durationMs2);
    }

    /**
     * The voice choice matches showHintTen, which posts id 29 where this method posts 17.
     */
    public static void showHintSeven(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[3] == 7) {
                feature.playVoice(promptVoices[35]);
            } else if (feature.correctAnswers[3] == 8) {
                feature.playVoice(promptVoices[36]);
            } else if (feature.correctAnswers[3] == 11) {
                feature.playVoice(promptVoices[37]);
            }
        } else {
            feature.playVoice(promptVoices[28]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 17), feature.durationMs2);
    }

    public static void showHintEight(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[1] == 1) {
                feature.playVoice(promptVoices[29]);
            } else if (feature.correctAnswers[1] == 3) {
                feature.playVoice(promptVoices[31]);
            } else if (feature.correctAnswers[1] == 4) {
                feature.playVoice(promptVoices[32]);
            }
        } else {
            feature.playVoice(promptVoices[25]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 22), feature.durationMs2);
    }

    // Maps a style id to the audio file that plays it; unknown ids give an empty string.
    public static String getStyleAudioFile(int styleId) {
        // This covers more ids than getBookLabel (101–113, 201–208, 301–310, 401–414), so an id
        // such as 110 has audio but an empty label. File names cannot be built from the id: 112
        // gives "style1112.mp3" and 402 gives "style1402.mp3". Entries have to be edited one by
        // one.
        switch (styleId) {
            case 101:
                return "style101.mp3";
            case 102:
                return "style102.mp3";
            case 103:
                return "style103.mp3";
            case 104:
                return "style104.mp3";
            case 105:
                return "style105.mp3";
            case 106:
                return "style106.mp3";
            case 107:
                return "style107.mp3";
            case 108:
                return "style108.mp3";
            case 109:
                return "style109.mp3";
            case 110:
                return "style110.mp3";
            case 111:
                return "style111.mp3";
            case 112:
                return "style1112.mp3";
            case 113:
                return "style1113.mp3";
            default:
                switch (styleId) {
                    case 201:
                        return "style201.mp3";
                    case 202:
                        return "style202.mp3";
                    case 203:
                        return "style203.mp3";
                    case 204:
                        return "style204.mp3";
                    case 205:
                        return "style205.mp3";
                    case 206:
                        return "style206.mp3";
                    case 207:
                        return "style1207.mp3";
                    case 208:
                        return "style208.mp3";
                    default:
                        switch (styleId) {
                            case 301:
                                return "style301.mp3";
                            case 302:
                                return "style302.mp3";
                            case 303:
                                return "style303.mp3";
                            case 304:
                                return "style304.mp3";
                            case 305:
                                return "style305.mp3";
                            case 306:
                                return "style306.mp3";
                            case 307:
                                return "style307.mp3";
                            case 308:
                                return "style308.mp3";
                            case 309:
                                return "style1309.mp3";
                            case 310:
                                return "style1310.mp3";
                            default:
                                switch (styleId) {
                                    case 401:
                                        return "style401.mp3";
                                    case 402:
                                        return "style1402.mp3";
                                    case 403:
                                        return "style403.mp3";
                                    case 404:
                                        return "style404.mp3";
                                    case 405:
                                        return "style405.mp3";
                                    case 406:
                                        return "style406.mp3";
                                    case 407:
                                        return "style407.mp3";
                                    case 408:
                                        return "style408.mp3";
                                    case 409:
                                        return "style409.mp3";
                                    case 410:
                                        return "style410.mp3";
                                    case 411:
                                        return "style1411.mp3";
                                    case 412:
                                        return "style1412.mp3";
                                    case 413:
                                        return "style1413.mp3";
                                    case 414:
                                        return "style1414.mp3";
                                    default:
                                        return "";
                                }
                        }
                }
        }
    }

    public static void showHintNine(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[2] == 7) {
                feature.playVoice(promptVoices[35]);
            } else if (feature.correctAnswers[2] == 8) {
                feature.playVoice(promptVoices[36]);
            } else if (feature.correctAnswers[2] == 11) {
                feature.playVoice(promptVoices[37]);
            }
        } else {
            feature.playVoice(promptVoices[26]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 25), feature.durationMs2);
    }

    public static void showHintTen(FeatureG67 feature) {
        if (ExamConstants.partNumber == 1) {
            if (feature.correctAnswers[3] == 7) {
                feature.playVoice(promptVoices[35]);
            } else if (feature.correctAnswers[3] == 8) {
                feature.playVoice(promptVoices[36]);
            } else if (feature.correctAnswers[3] == 11) {
                feature.playVoice(promptVoices[37]);
            }
        } else {
            feature.playVoice(promptVoices[28]);
        }
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new ImageAnswerTask(feature, 29), feature.durationMs2);
    }

    public static void playChoiceFeedback(FeatureG67 activity) {
        // When answerKind equals answerArrayV[0], feedbackVoices[2] plays. Any other value plays
        // feedbackVoices[3]. answerArrayV must have at least one entry.
        activity.playVoice(activity.answerKind == activity.answerArrayV[0] ? feedbackVoices[2] : feedbackVoices[3]);
        activity.applyTiming(0, 0);
        activity.handler.postDelayed(new AnswerAnimStep(activity, 10), activity.durationMs2);
    }

    public static void scheduleNextStep(FeatureG67 feature) {
        Handler handler;
        Runnable callback;
        // answerMode 0 posts step 25 and any other mode posts 26.
        if (feature.answerMode == 0) {
            handler = feature.handler;
            callback = new FeatureG67Step3(feature, 25);
        } else {
            handler = feature.handler;
            callback = new FeatureG67Step3(feature, 26);
        }
        // This uses a fixed 100 ms instead of durationMs2 because no clip is started in this
        // method.
        handler.postDelayed(callback, 100);
    }

    public static void playIntroAudio(FeatureG67 activity) {
        activity.playVoice(feedbackVoices[9]);
        // Unlike most steps, this passes limitD as the first timing argument instead of 0.
        activity.applyTiming(activity.limitD, 0);
        activity.handler.postDelayed(new AnswerAnimStep(activity, 23), activity.durationMs2);
    }

    public static void startPracticeRound(FeatureG67 activity) {
        activity.playVoice(feedbackVoices[11]);
        activity.applyTiming(0, 0);
        // reasonId and phase are set before the post, so the step that runs later sees them.
        // selectedIndex must be a valid index into correctStyles. This round uses phase 1 and
        // startSecondRound uses phase 6.
        activity.reasonId = activity.correctStyles[activity.selectedIndex];
        activity.phase = 1;
        activity.handler.postDelayed(new StyleAnswerStepTask(activity, 0), activity.durationMs2);
    }

    public static void playReasonAudio(FeatureG67 feature) {
        String path;
        // Each known reasonId sets both reasonType (0 to 6) and the clip. For example, 305 gives
        // type 4 and "sreason305.mp3", and 309 gives type 1 and "sreason1309.mp3". reasonType
        // stays in the field for later steps to read. As in getStyleAudioFile, the file names
        // cannot be derived from the id.
        switch (feature.reasonId) {
            case 101:
                feature.reasonType = 0;
                path = "sreason101.mp3";
                break;
            case 102:
                feature.reasonType = 0;
                path = "sreason102.mp3";
                break;
            case 103:
                feature.reasonType = 0;
                path = "sreason103.mp3";
                break;
            case 104:
                feature.reasonType = 1;
                path = "sreason104.mp3";
                break;
            case 105:
                feature.reasonType = 3;
                path = "sreason105.mp3";
                break;
            case 106:
                feature.reasonType = 3;
                path = "sreason106.mp3";
                break;
            case 107:
                feature.reasonType = 3;
                path = "sreason107.mp3";
                break;
            case 108:
                feature.reasonType = 1;
                path = "sreason108.mp3";
                break;
            case 109:
                feature.reasonType = 0;
                path = "sreason109.mp3";
                break;
            case 110:
                feature.reasonType = 0;
                path = "sreason110.mp3";
                break;
            case 111:
                feature.reasonType = 1;
                path = "sreason111.mp3";
                break;
            case 112:
                feature.reasonType = 0;
                path = "sreason1112.mp3";
                break;
            case 113:
                feature.reasonType = 0;
                path = "sreason1113.mp3";
                break;
            default:
                switch (feature.reasonId) {
                    case 201:
                        feature.reasonType = 3;
                        path = "sreason201.mp3";
                        break;
                    case 202:
                        feature.reasonType = 2;
                        path = "sreason202.mp3";
                        break;
                    case 203:
                        feature.reasonType = 3;
                        path = "sreason203.mp3";
                        break;
                    case 204:
                        feature.reasonType = 2;
                        path = "sreason204.mp3";
                        break;
                    case 205:
                        feature.reasonType = 1;
                        path = "sreason205.mp3";
                        break;
                    case 206:
                        feature.reasonType = 2;
                        path = "sreason206.mp3";
                        break;
                    case 207:
                        feature.reasonType = 3;
                        path = "sreason207.mp3";
                        break;
                    case 208:
                        feature.reasonType = 1;
                        path = "sreason208.mp3";
                        break;
                    default:
                        switch (feature.reasonId) {
                            case 301:
                                feature.reasonType = 1;
                                path = "sreason301.mp3";
                                break;
                            case 302:
                                feature.reasonType = 1;
                                path = "sreason302.mp3";
                                break;
                            case 303:
                                feature.reasonType = 3;
                                path = "sreason303.mp3";
                                break;
                            case 304:
                                feature.reasonType = 1;
                                path = "sreason304.mp3";
                                break;
                            case 305:
                                feature.reasonType = 4;
                                path = "sreason305.mp3";
                                break;
                            case 306:
                                feature.reasonType = 3;
                                path = "sreason306.mp3";
                                break;
                            case 307:
                                feature.reasonType = 4;
                                path = "sreason307.mp3";
                                break;
                            case 308:
                                feature.reasonType = 4;
                                path = "sreason308.mp3";
                                break;
                            case 309:
                                feature.reasonType = 1;
                                path = "sreason1309.mp3";
                                break;
                            case 310:
                                feature.reasonType = 4;
                                path = "sreason1310.mp3";
                                break;
                            default:
                                switch (feature.reasonId) {
                                    case 401:
                                        feature.reasonType = 6;
                                        path = "sreason401.mp3";
                                        break;
                                    case 402:
                                        feature.reasonType = 6;
                                        path = "sreason1402.mp3";
                                        break;
                                    case 403:
                                        feature.reasonType = 5;
                                        path = "sreason403.mp3";
                                        break;
                                    case 404:
                                        feature.reasonType = 5;
                                        path = "sreason404.mp3";
                                        break;
                                    case 405:
                                        feature.reasonType = 3;
                                        path = "sreason405.mp3";
                                        break;
                                    case 406:
                                        feature.reasonType = 1;
                                        path = "sreason406.mp3";
                                        break;
                                    case 407:
                                        feature.reasonType = 1;
                                        path = "sreason407.mp3";
                                        break;
                                    case 408:
                                        feature.reasonType = 1;
                                        path = "sreason408.mp3";
                                        break;
                                    case 409:
                                        feature.reasonType = 1;
                                        path = "sreason409.mp3";
                                        break;
                                    case 410:
                                        feature.reasonType = 6;
                                        path = "sreason410.mp3";
                                        break;
                                    case 411:
                                        feature.reasonType = 6;
                                        path = "sreason1411.mp3";
                                        break;
                                    case 412:
                                        feature.reasonType = 6;
                                        path = "sreason1412.mp3";
                                        break;
                                    case 413:
                                        feature.reasonType = 6;
                                        path = "sreason1413.mp3";
                                        break;
                                    case 414:
                                        feature.reasonType = 6;
                                        path = "sreason1414.mp3";
                                        break;
                                    default:
                                        // An unknown id leaves reasonType at its previous value
                                        // and passes an empty path to playVoice. Timing and the
                                        // next step still follow.
                                        path = "";
                                        break;
                                }
                        }
                }
        }
        // An empty path still reaches playVoice here, as does every clip chosen above.
        feature.playVoice(path);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerAnimStep(feature, 24), feature.durationMs2);
    }

    public static void startSecondRound(FeatureG67 activity) {
        activity.playVoice(feedbackVoices[22]);
        activity.applyTiming(0, 0);
        // Same order as startPracticeRound: reasonId and phase must be in place before the posted
        // step runs.
        activity.reasonId = activity.correctStyles[activity.selectedIndex];
        activity.phase = 6;
        activity.handler.postDelayed(new StyleAnswerStepTask(activity, 27), activity.durationMs2);
    }

    public static void showFinalPrompt(FeatureG67 feature) {
        feature.playVoice(feedbackVoices[26]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new FeatureG67Step(feature, 20), feature.durationMs2);
    }

    public static void resumeOrRestart(FeatureG67 activity) {
        // The locked path runs when setup has not happened or the clock has reached this grade's
        // loop start time. loadQuestion runs only when neither holds. Because || short-circuits,
        // loopStartTimes is indexed only when isInitialized is true. gradeLevel must then be at
        // least 1 and within the array: gradeLevel 2 reads loopStartTimes[1].
        if (!ExamConstants.isInitialized || System.currentTimeMillis() >= ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            // When isStarted is set, the message is printed and control still falls through to
            // checkTimeLock.
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                // maxScore is static, so setting it to 1 before relaunching keeps the next pass in
                // the same process out of this branch. That holds until something raises it above
                // 3 again.
                ExamConstants.maxScore = 1;
                activity.startActivity(new Intent(activity, FeatureG67.class));
                // Zero enter and exit animations, so the activity replaces itself with no visible
                // transition.
                activity.overridePendingTransition(0, 0);
                activity.finish();
                // Returning here skips checkTimeLock for this instance. The new instance makes its
                // own decision when it reaches this method.
                return;
            }
            activity.checkTimeLock();
            return;
        }
        activity.loadQuestion();
    }

    public static void playWrongAnswer(FeatureG67 feature) {
        feature.playVoice(feedbackVoices[30]);
        // This passes limitC as the first timing argument, where playCorrectAnswer passes 0.
        feature.applyTiming(feature.limitC, 0);
        feature.handler.postDelayed(new FeatureG67Step2(feature, 5), feature.durationMs2);
    }

    public static void playCorrectAnswer(FeatureG67 feature) {
        feature.playVoice(feedbackVoices[35]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new FeatureG67Step2(feature, 28), feature.durationMs2);
    }

}
