package com.alrerio.abrsm8.feature;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.PrintStream;

import analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.download.QuestionDownloadTask;
import helper.ParseHelper;
import app.local.LocalDataHelper;
import logging.DebugLog;
import app.ui.MiscUtils;
import settings.GlobalVar;
import app.feature.steps.QuestionStepTask;
import app.feature.steps.StructureStepTask2;

public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        View.OnTouchListener {

    /**
     * Static, so the value survives the relaunch after a repeated download failure.
     */
    public static int currentQuestionIndex;

    /**
     * This buffer is static and shared by every instance. Of its 120 slots, the reads here go no
     * higher than 55.
     */
    public static final int[] downloadBuffer = new int[120];

    public BottomNavigationView bottomNavigation;

    public Button answerButtonA;

    public Button answerButtonB;

    public int styleAnswerIndex;

    public MenuItem menuItem;

    public RelativeLayout answerLayout2;

    public TextView messageText2;

    public long startTime;

    public Button choiceButton1;

    public Button choiceButton2;

    public Button choiceButton4;

    public RelativeLayout introLayout;

    public ImageView imageView;

    public Button answerButton;

    public Button choiceButton3;

    public int answerMode;

    public LottieAnimationView animationView;

    public MediaPlayer mainPlayer;

    public Button sectionStartButton;

    public MediaPlayer effectPlayer;

    public RelativeLayout downloadLayout;

    public int sectionFiveSelected;

    public int sectionThreeSelected;

    public Button backButton2;

    public RelativeLayout promptLayout;

    public Button answerButton2;

    public TextView hintText2;

    public int characterIndex;

    public LottieAnimationView lottieResultAnim;

    public int durationMs2;

    public TextView freeCourseSubtext;

    public RelativeLayout resultLayout;

    public RelativeLayout internetWarningLayout;

    public TextView feedbackText;

    public AnalyticsTracker analytics;

    public RelativeLayout animatedLayout;

    public RelativeLayout extraLayout;

    public boolean started2 = false;

    public Handler handler = new Handler();

    public int stageProgress = 0;

    public final int effectStageA;

    public final int effectStageB;

    public final int effectStageC;

    public final int effectStageD;

    public final int effectStageE;

    public final int effectStageF;

    public final int effectStageG;

    public final int effectStageH;

    public final int effectStageI;

    public final int effectStageJ;

    public final int effectStageK;

    public final int effectStageL;

    public final int[] correctAnswers;

    public final int[] answerKeys;

    public final int[] dealtTiles;

    public final int[] answerTiles;

    public final int[] choiceOrder2;

    public final int[] choiceOrder3;

    public final int[] characterAnswers;

    public final int[][] patternGrid;

    public int stageProgressJ;

    public int stageProgressK;

    public final int[] answerArray;

    public final int[][] choiceGrid;

    public final int[] correctStyles;

    public final int[] composerOptions;

    public final int[] answerPair;

    public final int[] structureAnswers;

    public int firstWarningFlag;

    public final void showAnswer3Character() {
        System.out.println("!!! buttonAns3Show_character");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        ScaledActivity.setLayoutBounds(choiceButton3, 39, 474, 702, 261, 261);
        ScaledActivity.applyDefaultStyle(getApplicationContext(), choiceButton3, 51.0F);
        // characterIndex advances after each reveal, so characterAnswers needs one entry per
        // reveal. Indexing past its end throws ArrayIndexOutOfBoundsException.
        showCharacterAnswer(choiceButton3, characterAnswers[characterIndex]);
        Button button = choiceButton3;
        markAnswerButton(stageProgress, 1, button);
        characterIndex++;
        handler.postDelayed(new QuestionStepTask(this, 5), 50L);
    }

    public final void setButtonSelected(Button button) {
        System.out.println("!!! set on 3 " + button.getText());
        ScaledActivity.applySelectedStyle(this, button, 105.0F);
        // Color.parseColor throws IllegalArgumentException if the resource string is not a
        // recognised colour format.
        button.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
    }

    public final void playAnswerMode() {
        // Only mode 0 takes the first path; any other value plays the second mode.
        if (answerMode == 0) {
            playFirstMode();
        } else {
            playSecondMode();
        }
    }

    public final void showAnswer3Style() {
        System.out.println("!!! buttonAns3Show_style");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        ScaledActivity.setLayoutBounds(choiceButton3, 39, 474, 702, 261, 261);
        ScaledActivity.applyDefaultStyle(getApplicationContext(), choiceButton3, 51.0F);
        // styleAnswerIndex advances after each reveal, so correctStyles needs one entry per
        // reveal.
        showStyleAnswer(choiceButton3, correctStyles[styleAnswerIndex]);
        Button button = choiceButton3;
        markAnswerButton(stageProgress, 2, button);
        styleAnswerIndex++;
        handler.postDelayed(new QuestionStepTask(this, 10), 50L);
    }

    /**
     * Picks the next question and loads its answers: questions above 3 are downloaded,
     * the others are read from the bundled database.
     */
    public final void initializeParameters() {
        PrintStream out = System.out;
        MiscUtils.printIntWithSuffix(new StringBuilder("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: "),
                GlobalVar.GlobalQuestionNum, " / GlobalVar.GuestMode: 0", out);
        if (GlobalVar.GlobalQuestionNum == -1) {
            // Advance to the next question, wrapping to 1 outside the range 1..48.
            int previousIndex = currentQuestionIndex;
            // Question 48 becomes 49 here. The search below treats 49 as past the last question
            // and restarts from 1. A value of 0 or below becomes 1.
            if ((previousIndex > 0) && (previousIndex <= 48)) {
                currentQuestionIndex = previousIndex + 1;
            } else {
                currentQuestionIndex = 1;
            }

            DebugLog.printInt(new StringBuilder("!!! questionNo 01: "), currentQuestionIndex, out);

            // When the download warning has already been shown, a question of 3 or below is kept
            // as advanced, with no search; those questions are read from the bundled database.
            if (!((firstWarningFlag == 1) && (currentQuestionIndex <= 3))) {
                // Highest question allowed by each unlock level.
                int[] limits = {3, 18, 33, 48};
                int repeatCandidate = currentQuestionIndex;
                int check = 0;
                int wrapped = 0;

                // Search for the next unanswered question that is unlocked.
                while (check == 0) {
                    if ((currentQuestionIndex == repeatCandidate) && (wrapped == 1)) {
                        // Once the scan has come back round to the start question, a start the
                        // current flags keep locked falls back to 1, so a locked question is never
                        // returned.
                        if (repeatCandidate > limits[3]
                                || !GlobalVar.GuestMode && repeatCandidate > limits[2]
                                || !GlobalVar.TrialMode && repeatCandidate > limits[1]
                                || !GlobalVar.FreeMode && repeatCandidate > limits[0]) {
                            repeatCandidate = 1;
                        }

                        check = 1;
                    }

                    if (check == 0) {
                        // A question is unlocked when it is at most 48, and each higher band needs
                        // its own flag: above 3 needs FreeMode, above 18 needs TrialMode, above 33
                        // needs GuestMode. With only FreeMode set, questions 1..18 are eligible;
                        // question 40 needs all three flags.
                        if (repeatCandidate <= limits[3]
                                && (GlobalVar.GuestMode || repeatCandidate <= limits[2])
                                && (GlobalVar.TrialMode || repeatCandidate <= limits[1])
                                && (GlobalVar.FreeMode || repeatCandidate <= limits[0])) {
                            // GlobalAnsStatus is zero-based, so question 1 is slot 0. A value of
                            // -1 marks an unanswered question, which ends the search.
                            if (GlobalVar.GlobalAnsStatus[repeatCandidate - 1] == -1) {
                                check = 1;
                                continue;
                            }
                            repeatCandidate = repeatCandidate + 1;
                            continue;
                        }
                        // Past the last unlocked question the scan restarts at 1, and wrapped
                        // marks the second pass so the loop stops on reaching the start question
                        // again.
                        repeatCandidate = 1;
                        wrapped = 1;
                    }
                }

                currentQuestionIndex = repeatCandidate;
            }
        } else {
            // An explicit question number is used once. It is reset to -1 so the next call
            // advances normally.
            currentQuestionIndex = GlobalVar.GlobalQuestionNum;
            GlobalVar.GlobalQuestionNum = -1;
        }

        // The start time is taken before any download, so elapsed time includes download and
        // retries.
        startTime = System.currentTimeMillis();

        if (currentQuestionIndex > 3) {
            // Download the question, retrying up to six times in total.
            System.out.println("!!! Start Download Question");
            // Every slot is set to -1 before downloading so no value from an earlier question is
            // left in the shared buffer.
            for (int i = 0; i < downloadBuffer.length; i++) {
                downloadBuffer[i] = -1;
            }
            GlobalVar.QuestionSection = 4;

            int networkResult = -1;
            String logContext = "downloadQuestion";
            try {
                // get() blocks this thread until the task finishes. An exception leaves
                // networkResult at -1, and any result other than 1 counts as a failure.
                networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (Exception ignored) {
            }

            if (networkResult != 1) {
                networkResult = -1;
                // Each retry runs the same task again; the log text only labels the attempt. There
                // are at most six attempts, run one after another.
                Log.i(logContext, "networkRetry 2nd server 1");
                try {
                    networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                } catch (Exception ignored) {
                }

                if (networkResult != 1) {
                    networkResult = -1;
                    Log.i(logContext, "networkRetry 2nd server 2");
                    try {
                        networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    } catch (Exception ignored) {
                    }

                    if (networkResult != 1) {
                        networkResult = -1;
                        Log.i(logContext, "networkRetry 2nd server 3");
                        try {
                            networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        } catch (Exception ignored) {
                        }

                        if (networkResult != 1) {
                            networkResult = -1;
                            Log.i(logContext, "networkRetry main server 1");
                            try {
                                networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                            } catch (Exception ignored) {
                            }

                            if (networkResult != 1) {
                                networkResult = -1;
                                Log.i(logContext, "networkRetry main server 2");
                                try {
                                    networkResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                } catch (Exception ignored) {
                                }

                                if (networkResult != 1) {
                                    Log.i(logContext, "networkRetry main server 3");
                                }
                            }
                        }
                    }
                }
            }

            if (networkResult == 1) {
                // Slots 4..29 map to the same fields for every grade.
                correctAnswers[0] = downloadBuffer[4];
                correctAnswers[1] = downloadBuffer[5];
                correctAnswers[2] = downloadBuffer[6];
                correctAnswers[3] = downloadBuffer[7];
                sectionThreeSelected = downloadBuffer[8];
                answerKeys[0] = downloadBuffer[9];
                answerKeys[1] = downloadBuffer[10];
                sectionFiveSelected = downloadBuffer[11];
                dealtTiles[0] = downloadBuffer[12];
                dealtTiles[1] = downloadBuffer[13];
                dealtTiles[2] = downloadBuffer[14];
                dealtTiles[3] = downloadBuffer[15];
                dealtTiles[4] = downloadBuffer[16];
                answerTiles[0] = downloadBuffer[17];
                answerTiles[1] = downloadBuffer[18];
                answerTiles[2] = downloadBuffer[19];
                choiceOrder3[0] = downloadBuffer[20];
                choiceOrder2[0] = downloadBuffer[21];
                choiceOrder3[1] = downloadBuffer[22];
                choiceOrder2[1] = downloadBuffer[23];
                choiceOrder3[2] = downloadBuffer[24];
                choiceOrder2[2] = downloadBuffer[25];
                choiceOrder3[3] = downloadBuffer[26];
                choiceOrder2[3] = downloadBuffer[27];
                choiceOrder3[4] = downloadBuffer[28];
                choiceOrder2[4] = downloadBuffer[29];

                // Grade 6 uses a different buffer layout. Grade 6 takes answerPair from 36-38 and
                // 40-41, and structureAnswers from 44-51. Other grades take composerOptions from
                // 36-37, answerPair from 40-42 and 44-45, and structureAnswers from 48-55. Slots
                // 39 and 43 are never read.
                if (GlobalVar.ExamGrade == 6) {
                    answerArray[0] = downloadBuffer[32];
                    answerArray[1] = downloadBuffer[33];
                    answerArray[2] = downloadBuffer[34];
                    answerArray[3] = downloadBuffer[35];
                    answerPair[0] = downloadBuffer[36];
                    answerPair[1] = downloadBuffer[37];
                    answerPair[2] = downloadBuffer[38];
                    answerPair[3] = downloadBuffer[40];
                    answerPair[4] = downloadBuffer[41];
                    structureAnswers[0] = downloadBuffer[44];
                    structureAnswers[1] = downloadBuffer[45];
                    structureAnswers[2] = downloadBuffer[46];
                    structureAnswers[3] = downloadBuffer[47];
                    structureAnswers[4] = downloadBuffer[48];
                    structureAnswers[5] = downloadBuffer[49];
                    structureAnswers[6] = downloadBuffer[50];
                    structureAnswers[7] = downloadBuffer[51];
                } else {
                    answerArray[0] = downloadBuffer[32];
                    answerArray[1] = downloadBuffer[33];
                    answerArray[2] = downloadBuffer[34];
                    answerArray[3] = downloadBuffer[35];
                    composerOptions[0] = downloadBuffer[36];
                    composerOptions[1] = downloadBuffer[37];
                    answerPair[0] = downloadBuffer[40];
                    answerPair[1] = downloadBuffer[41];
                    answerPair[2] = downloadBuffer[42];
                    answerPair[3] = downloadBuffer[44];
                    answerPair[4] = downloadBuffer[45];
                    structureAnswers[0] = downloadBuffer[48];
                    structureAnswers[1] = downloadBuffer[49];
                    structureAnswers[2] = downloadBuffer[50];
                    structureAnswers[3] = downloadBuffer[51];
                    structureAnswers[4] = downloadBuffer[52];
                    structureAnswers[5] = downloadBuffer[53];
                    structureAnswers[6] = downloadBuffer[54];
                    structureAnswers[7] = downloadBuffer[55];
                }

                out.println(ParseHelper.printAndStart(new StringBuilder("!!! textureAnswer[0]: "), answerPair[0], out,
                        "!!! structureAnswer[0]: ").append(structureAnswers[0]).toString());
                chooseQuestionTypes();
            } else {
                System.out.println("!!! Download Question Failed");
                // The first failure in this instance shows the warning and sets the flag. A later
                // failure sets maxScore to 1 and relaunches this activity with no transition,
                // finishing the current one. The new instance starts with firstWarningFlag at 0,
                // while the static currentQuestionIndex keeps its value.
                if (firstWarningFlag == 0) {
                    System.out.println("!!! firstWarningFlag == 0");
                    internetWarningLayout.setVisibility(View.VISIBLE);
                    firstWarningFlag = 1;
                } else {
                    GlobalVar.maxScore = 1;
                    Intent internetRetry = new Intent(FeatureG67.this, FeatureG67.class);
                    startActivity(internetRetry);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
            // Downloaded questions return here, so they never reach the database read below.
            return;
        }

        String dbName = DebugLog.concat(new StringBuilder("ABRSM"), GlobalVar.ExamID, "D.sql");
        AppStorage dbHelper = new AppStorage(7, FeatureG67.this, dbName);
        dbHelper.openDatabase();

        String tableName;
        // Numbers are zero-padded to three digits: question 3 reads table "ABRSM" + ExamID +
        // "D003", and question 12 reads "D012".
        if (currentQuestionIndex < 10) {
            tableName = (("ABRSM") + (GlobalVar.ExamID) + ("D00") + (currentQuestionIndex));
        } else {
            tableName = (("ABRSM") + (GlobalVar.ExamID) + ("D0") + (currentQuestionIndex));
        }

        Cursor cursor = dbHelper.queryAll(tableName);
        startManagingCursor(cursor);
        // A new cursor sits before the first row, so this step moves it onto row one.
        cursor.moveToNext();

        if (GlobalVar.ExamGrade == 6) {
            // Values are taken in the fixed column order timestamp, note, duration, volume, four
            // per row. The order of these reads must match the table's row layout.
            correctAnswers[0] = DebugLog.intColumn(cursor, "timestamp");
            correctAnswers[1] = DebugLog.intColumn(cursor, "note");
            correctAnswers[2] = DebugLog.intColumn(cursor, "duration");
            // Line breaks are stripped from the last column because Integer.parseInt rejects them
            // and would throw.
            correctAnswers[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            sectionThreeSelected = MiscUtils.nextIntColumn(cursor, "timestamp");
            answerKeys[0] = DebugLog.intColumn(cursor, "note");
            answerKeys[1] = DebugLog.intColumn(cursor, "duration");
            sectionFiveSelected = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            dealtTiles[0] = MiscUtils.nextIntColumn(cursor, "timestamp");
            dealtTiles[1] = DebugLog.intColumn(cursor, "note");
            dealtTiles[2] = DebugLog.intColumn(cursor, "duration");
            dealtTiles[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            dealtTiles[4] = MiscUtils.nextIntColumn(cursor, "timestamp");
            answerTiles[0] = DebugLog.intColumn(cursor, "note");
            answerTiles[1] = DebugLog.intColumn(cursor, "duration");
            answerTiles[2] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[0] = MiscUtils.nextIntColumn(cursor, "timestamp");
            choiceOrder2[0] = DebugLog.intColumn(cursor, "note");
            choiceOrder3[1] = DebugLog.intColumn(cursor, "duration");
            choiceOrder2[1] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[2] = MiscUtils.nextIntColumn(cursor, "timestamp");
            choiceOrder2[2] = DebugLog.intColumn(cursor, "note");
            choiceOrder3[3] = DebugLog.intColumn(cursor, "duration");
            choiceOrder2[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[4] = MiscUtils.nextIntColumn(cursor, "timestamp");
            choiceOrder2[4] = DebugLog.intColumn(cursor, "note");
            // These results are discarded, but Integer.parseInt still throws NumberFormatException
            // on a non-numeric cell, so the read still stops on bad data here.
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerArray[0] = DebugLog.intColumn(cursor, "timestamp");
            answerArray[1] = DebugLog.intColumn(cursor, "note");
            answerArray[2] = DebugLog.intColumn(cursor, "duration");
            answerArray[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            answerPair[0] = MiscUtils.nextIntColumn(cursor, "timestamp");
            answerPair[1] = DebugLog.intColumn(cursor, "note");
            answerPair[2] = DebugLog.intColumn(cursor, "duration");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerPair[3] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("timestamp")));
            answerPair[4] = DebugLog.intColumn(cursor, "note");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            structureAnswers[0] = DebugLog.intColumn(cursor, "timestamp");
            structureAnswers[1] = DebugLog.intColumn(cursor, "note");
            structureAnswers[2] = DebugLog.intColumn(cursor, "duration");
            structureAnswers[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            structureAnswers[4] = MiscUtils.nextIntColumn(cursor, "timestamp");
            structureAnswers[5] = DebugLog.intColumn(cursor, "note");
            structureAnswers[6] = DebugLog.intColumn(cursor, "duration");
            structureAnswers[7] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
        } else {
            correctAnswers[0] = DebugLog.intColumn(cursor, "timestamp");
            correctAnswers[1] = DebugLog.intColumn(cursor, "note");
            correctAnswers[2] = DebugLog.intColumn(cursor, "duration");
            correctAnswers[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            sectionThreeSelected = MiscUtils.nextIntColumn(cursor, "timestamp");
            answerKeys[0] = DebugLog.intColumn(cursor, "note");
            answerKeys[1] = DebugLog.intColumn(cursor, "duration");
            sectionFiveSelected = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            dealtTiles[0] = MiscUtils.nextIntColumn(cursor, "timestamp");
            dealtTiles[1] = DebugLog.intColumn(cursor, "note");
            dealtTiles[2] = DebugLog.intColumn(cursor, "duration");
            dealtTiles[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            dealtTiles[4] = MiscUtils.nextIntColumn(cursor, "timestamp");
            answerTiles[0] = DebugLog.intColumn(cursor, "note");
            answerTiles[1] = DebugLog.intColumn(cursor, "duration");
            answerTiles[2] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[0] = MiscUtils.nextIntColumn(cursor, "timestamp");
            choiceOrder2[0] = DebugLog.intColumn(cursor, "note");
            choiceOrder3[1] = DebugLog.intColumn(cursor, "duration");
            choiceOrder2[1] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[2] = MiscUtils.nextIntColumn(cursor, "timestamp");
            choiceOrder2[2] = DebugLog.intColumn(cursor, "note");
            choiceOrder3[3] = DebugLog.intColumn(cursor, "duration");
            choiceOrder2[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            choiceOrder3[4] = MiscUtils.nextIntColumn(cursor, "timestamp");
            choiceOrder2[4] = DebugLog.intColumn(cursor, "note");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerArray[0] = DebugLog.intColumn(cursor, "timestamp");
            answerArray[1] = DebugLog.intColumn(cursor, "note");
            answerArray[2] = DebugLog.intColumn(cursor, "duration");
            answerArray[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            composerOptions[0] = MiscUtils.nextIntColumn(cursor, "timestamp");
            composerOptions[1] = DebugLog.intColumn(cursor, "note");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerPair[0] = DebugLog.intColumn(cursor, "timestamp");
            answerPair[1] = DebugLog.intColumn(cursor, "note");
            answerPair[2] = DebugLog.intColumn(cursor, "duration");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            answerPair[3] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("timestamp")));
            answerPair[4] = DebugLog.intColumn(cursor, "note");
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            Integer.parseInt(cursor.getString(cursor.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            cursor.moveToNext();
            structureAnswers[0] = DebugLog.intColumn(cursor, "timestamp");
            structureAnswers[1] = DebugLog.intColumn(cursor, "note");
            structureAnswers[2] = DebugLog.intColumn(cursor, "duration");
            structureAnswers[3] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
            structureAnswers[4] = MiscUtils.nextIntColumn(cursor, "timestamp");
            structureAnswers[5] = DebugLog.intColumn(cursor, "note");
            structureAnswers[6] = DebugLog.intColumn(cursor, "duration");
            structureAnswers[7] = ParseHelper.parseTrimmedInt(cursor, "volume", "(\\r|\\n)", "");
        }

        // The cursor is unregistered from the activity before it is closed, so the activity does
        // not act on a closed cursor later.
        stopManagingCursor(cursor);
        cursor.close();
        dbHelper.close2();

        out.println(ParseHelper.printAndStart(ParseHelper.printAndStart(ParseHelper.printAndStart(
                ParseHelper.printAndStart(new StringBuilder("!!! textureAnswer[0]: "), answerPair[0], out,
                        "!!! structureAnswer[0]: "), structureAnswers[0], out, "!!! structureAnswer[1]: "),
                structureAnswers[1], out, "!!! structureAnswer[2]: "), structureAnswers[2], out,
                "!!! structureAnswer[3]: ").append(structureAnswers[3]).toString());
        chooseQuestionTypes();
    }

    public final void resetLayoutAnimations() {
        // Running animations are cleared first so they do not override the fixed positions set
        // below.
        answerButtonA.clearAnimation();
        answerButtonB.clearAnimation();
        answerLayout2.clearAnimation();
        animatedLayout.clearAnimation();

        // A zero-duration animation with fillAfter shifts answerLayout2 right by deviceWidth at
        // once and holds it there. View animations move only the drawing, not the layout position.
        TranslateAnimation slideOff = new TranslateAnimation(0.0F, deviceWidth, 0.0F, 0.0F);
        slideOff.setDuration(0L);
        slideOff.setFillAfter(true);
        answerLayout2.startAnimation(slideOff);

        // An identity translation removes any offset left on animatedLayout by an earlier
        // animation.
        TranslateAnimation reset = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        reset.setDuration(0L);
        reset.setFillAfter(true);
        animatedLayout.startAnimation(reset);
        animatedLayout.bringToFront();
    }

    /**
     * Hides the intro and either plays the question prompt first or starts the question directly.
     */
    public void startSection(View view) {
        // The button is disabled at once so a second tap cannot start the section twice.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);
        started2 = true;

        if ((mainPlayer != null) && mainPlayer.isPlaying()) {
            System.out.println("!!! stop instruction will press start");
            // reset() stops the instruction and returns the player to its idle state; it must be
            // prepared again before it can play.
            mainPlayer.reset();
        }

        introLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        if (GlobalVar.IntroPlayed == 0) {
            hintText2.setText((CharSequence) getString(com.alrerio.abrsm8.R.string.play_music_once));
            animationView.h();

            // The prompt arrays are zero-based: question 1 uses element 0.
            String promptName = (GlobalVar.ExamGrade == 6) ? gradeSixPrompts[currentQuestionIndex - 1] : gradeOtherPrompts[currentQuestionIndex - 1];
            playEffect(promptName);

            // The delay equals the prompt's length, so step 7 runs when the prompt ends. This
            // relies on effectPlayer holding the prompt once playEffect returns.
            durationMs2 = effectPlayer.getDuration();
            handler.postDelayed(new QuestionStepTask(FeatureG67.this, 7), (long) (durationMs2));
        } else {
            System.out.println("!!! temp stop playSong()");
            startFirstQuestion();
        }
    }

    public final void applyButtonStyle(Button btn) {
        ScaledActivity.applyRedBackground(FeatureG67.this, btn, 51.0F);
    }

    /**
     * Shows the time-lock upsell if the time lock is active, else loads the next question.
     */
    public final void checkTimeLock() {
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            extraLayout.setVisibility(View.VISIBLE);
            ScaledActivity.logAddPaymentInfo(analytics, "Melodia_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), GlobalVar.ExamGrade);
            // While the time lock is active, initializeParameters is not called from here, so no
            // question is loaded.
            new Thread(new StructureStepTask2(FeatureG67.this, 5)).start();
        } else {
            initializeParameters();
        }
    }

    /**
     * Records that the voice-over has been played once.
     */
    public final void markFirstPlayed() {
        PrintStream out = System.out;
        out.println("!!! updateVOfirstPlay");
        // The in-memory flag is set first, then stored as the string "true".
        GlobalVar.VOfirstPlay = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));

        MiscUtils.printBoolean(new StringBuilder("!!! updateVOfirstPlay, VOfirstPlay: "), GlobalVar.VOfirstPlay, out);
    }

}
