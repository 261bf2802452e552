package com.alrerio.abrsm8.feature;

import analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.download.QuestionDownloadTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.feature.steps.AnswerStepTask;
import app.feature.steps.ButtonRevealStep;
import app.feature.steps.DynamicAnswerStepTask;
import app.feature.steps.FeatureG45Step;
import app.feature.steps.FeatureG45Step6;
import app.data.AppStorage;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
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

import java.util.Random;

/**
 * Question screen: picks the next question number, loads questions 1 to 3 from the local database
 * and later ones by download, then animates the answer buttons on wrong answers.
 */
public class FeatureG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener
{
    public static int questionNo;
    public static final int[] questionData = new int[120];
    public BottomNavigationView bottomNav;
    public int thirdRowVolume;
    public int thirdRowTimestamp;
    public MenuItem menuItem;
    public Button answerButton1;
    public ImageView backgroundImage2;
    public Button choiceButton1;
    public Button ans02NineButton;
    public TextView allDoneText;
    public long startTime;
    public Button choiceButton2;
    public Button ans03NineButton;
    public ImageView answerImage1;
    public Button choiceButton3;
    public Button ans04NineButton;
    public Button allQuesDoneButton;
    public Button[] answerButtons;
    public Button allQuesDoneCloseButton;
    public Button answerButton5;
    public int answerState;
    public int answer2Offset;
    public ImageView answerImage2;
    public int errorOffset;//Error Animation Offset
    public ImageView allDoneIcon;
    public ImageView backgroundImage;
    public int characterIndex;
    public Button doneButton;
    public LottieAnimationView lottieAnimation;
    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    public ObjectAnimator fadeOutAnimator2;
    public int styleIndex;
    public RelativeLayout bottomPanel;
    public RelativeLayout internetWarning;
    public TextView promptText2;
    public ImageView allDoneBackground;
    public RelativeLayout answerContainer;
    public TextView hintText3;
    public RelativeLayout timeLockPanel;
    public int questionType;
    public RelativeLayout answerContainer2;
    public Button ans01Play01Button;
    public Button ans01Play02Button;
    public Button ans01Play03Button;
    public RelativeLayout overlayLayout;
    public Button ans01Corr01Button;
    public Button ans01Corr02Button;
    public Button ans01Corr03Button;
    public TextView buyMoreMsg01;
    public AnalyticsTracker analytics;
    public final Handler handler;
    public int availableChoiceId;
    public boolean answered;
    public int button1Moved;
    public int button2Moved;
    public final int presetValue;
    public final int[] userAnswers;// {timestamp, note, duration, volume}
    public final int[] choiceFlags;
    public final int[] fourthRowValues;
    public final int[] fifthRowValues;
    public final int[] noteVolumeValues;
    public final int[] timeDurationValues;
    public final int[] characterStyleCodes;
    public int attemptCount;
    public final int[] bonusAnswers;
    public final int[] styleCodes;
    public int firstWarningFlag;

    public final void repeatQuestion() {
        System.out.println("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: " + ExamConstants.lastPlayedIndex + " / GlobalVar.GuestMode: 0");

        int templateNo = ExamConstants.lastPlayedIndex;
        if (templateNo == -1) {
            // Numbers 1 to 48 advance by one, so 48 becomes 49, which the search below treats as
            // out of range and wraps to 1. Zero, negative or larger values restart at 1.
            if (questionNo > 0 && questionNo <= 48) {
                questionNo++;
            } else {
                questionNo = 1;
            }

            System.out.println("!!! questionNo 01: " + questionNo);
            // Once the offline warning has been shown, questions 1 to 3 keep their plain
            // sequential order without the unplayed search. Those three are read from the local
            // database, not downloaded.
            if (firstWarningFlag != 1 || questionNo > 3) {
                // Jump to the next question not yet played within the unlocked range, wrapping around once
                int[] limits = new int[]{3, 18, 33, 48};
                int no = questionNo;
                boolean found = false;
                boolean wrapped = false;
                while (!found) {
                    // After one wrap, reaching the start number again ends the search and keeps
                    // that number, or 1 if it lies past the unlocked range. This is how the loop
                    // ends when every question it checks has been played.
                    if (questionNo == no && wrapped) {
                        if (no > limits[3]
                                || !ExamConstants.questionSet3Unlocked && no > limits[2]
                                || !ExamConstants.questionSet2Unlocked && no > limits[1]
                                || !ExamConstants.questionSet1Unlocked && no > limits[0]) {
                            no = 1;
                        }
                        found = true;
                    }
                    if (!found) {
                        if (no <= limits[3]
                                && (ExamConstants.questionSet3Unlocked || no <= limits[2])
                                && (ExamConstants.questionSet2Unlocked || no <= limits[1])
                                && (ExamConstants.questionSet1Unlocked || no <= limits[0])) {
                            if (ExamConstants.correctFlags[no - 1] == -1) {
                                found = true;
                            } else {
                                no++;
                            }
                        } else {
                            no = 1;
                            wrapped = true;
                        }
                    }
                }
                questionNo = no;
            }
        } else {
            // A stored index replays that question once. Clearing it sends the next call back to
            // normal advancing.
            questionNo = templateNo;
            ExamConstants.lastPlayedIndex = -1;
        }

        startTime = System.currentTimeMillis();

        int typeCount = (ExamConstants.gradeLevel == 4) ? 4 : 5;
        // Grade 4 draws nextInt(4) + 2, giving 2 to 5. Other grades draw nextInt(5) + 2, giving 2
        // to 6.
        questionType = new Random().nextInt(typeCount) + 2;
        System.out.println("!!! qtype: " + questionType);

        if (questionNo > 3) {
            System.out.println("!!! Start Download Question");

            int i1 = 0;
            // Reset to -1 before downloading so a slot the download leaves unset reads -1 rather
            // than the previous question's value.
            while (i1 < questionData.length) {
                questionData[i1] = -1;
                i1++;
            }

            ExamConstants.examGrade = 3;
            int result = -1;
            try {
                // get() blocks the calling thread until the task finishes. Any exception leaves
                // result at -1 and counts as a failed attempt. Only a result of exactly 1 is
                // success, and there are up to six attempts in total.
                result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (Exception e) {
            }
            if (result != 1) {
                Log.i("downloadQuestion", "networkRetry 2nd server 1");
                result = -1;
                try {
                    result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                } catch (Exception e) {
                }
                if (result != 1) {
                    Log.i("downloadQuestion", "networkRetry 2nd server 2");
                    result = -1;
                    try {
                        result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    } catch (Exception e) {
                    }
                    if (result != 1) {
                        Log.i("downloadQuestion", "networkRetry 2nd server 3");
                        result = -1;
                        try {
                            result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        } catch (Exception e) {
                        }
                        if (result != 1) {
                            Log.i("downloadQuestion", "networkRetry main server 1");
                            result = -1;
                            try {
                                result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                            } catch (Exception e) {
                            }
                            if (result != 1) {
                                Log.i("downloadQuestion", "networkRetry main server 2");
                                result = -1;
                                try {
                                    result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                } catch (Exception e) {
                                }
                                if (result != 1) {
                                    Log.i("downloadQuestion", "networkRetry main server 3");
                                }
                            }
                        }
                    }
                }
            }
            // Downloaded data holds four ints per row, row r at indices 4*(r-1) to 4*(r-1)+3,
            // matching the rows of the local tables: row 2 is 4..7, row 8 is 28..31 and row 9 is
            // 32..35. Indices 30 and 31 are skipped, like the eighth-row duration and volume that
            // the database path discards.
            if (result == 1) {
                userAnswers[0] = questionData[4];
                userAnswers[1] = questionData[5];
                userAnswers[2] = questionData[6];
                userAnswers[3] = questionData[7];
                thirdRowTimestamp = questionData[8];
                choiceFlags[0] = questionData[9];
                choiceFlags[1] = questionData[10];
                thirdRowVolume = questionData[11];
                fourthRowValues[0] = questionData[12];
                fourthRowValues[1] = questionData[13];
                fourthRowValues[2] = questionData[14];
                fourthRowValues[3] = questionData[15];
                fourthRowValues[4] = questionData[16];
                fifthRowValues[0] = questionData[17];
                fifthRowValues[1] = questionData[18];
                fifthRowValues[2] = questionData[19];
                timeDurationValues[0] = questionData[20];
                noteVolumeValues[0] = questionData[21];
                timeDurationValues[1] = questionData[22];
                noteVolumeValues[1] = questionData[23];
                timeDurationValues[2] = questionData[24];
                noteVolumeValues[2] = questionData[25];
                timeDurationValues[3] = questionData[26];
                noteVolumeValues[3] = questionData[27];
                timeDurationValues[4] = questionData[28];
                noteVolumeValues[4] = questionData[29];
                if (ExamConstants.gradeLevel != 4) {//Nineth Row
                    bonusAnswers[0] = questionData[32];
                    bonusAnswers[1] = questionData[33];
                    bonusAnswers[2] = questionData[34];
                    bonusAnswers[3] = questionData[35];
                }
                // Called only after every answer field is filled. A failed download never reaches
                // it.
                generateMultipleChoice();
                return;
            }

            System.out.println("!!! Download Question Failed");

            //If No Internet
            if (firstWarningFlag == 0) {
                System.out.println("!!! firstWarningFlag == 0");
                internetWarning.setVisibility(RelativeLayout.VISIBLE);
                firstWarningFlag = 1;
                return;
            }
            ExamConstants.maxScore = 1;
            startActivity(new Intent(this, FeatureG45.class));
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        String dbName = "ABRSM" + ExamConstants.currentLabel + "C.sql";
        System.out.println("!!! Read Database: " + dbName);
        AppStorage appStorage = new AppStorage(7, this, dbName);
        appStorage.openDatabase();

        // Tables use a three-digit number: question 3 reads table ...C003 and question 12 reads
        // ...C012.
        String table = "ABRSM" + ExamConstants.currentLabel + ((questionNo < 10) ? "C00" : "C0") + questionNo;
        System.out.println("!!! Table: " + table);
        Cursor cursor1 = appStorage.queryAll(table);

        // Second Row
        cursor1.moveToNext();
        userAnswers[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        userAnswers[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        userAnswers[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        // Volume has CR and LF stripped before parsing because parseInt throws
        // NumberFormatException on them. The other columns are parsed as they are.
        userAnswers[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! Second Row:" + userAnswers[0] + userAnswers[1] + userAnswers[2] + userAnswers[3]);

        // Third Row
        cursor1.moveToNext();
        thirdRowTimestamp = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        choiceFlags[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        choiceFlags[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        thirdRowVolume = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 3rd Row:" + thirdRowTimestamp + choiceFlags[0] + choiceFlags[1] + thirdRowVolume);

        // Fourth Row
        cursor1.moveToNext();
        fourthRowValues[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        fourthRowValues[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        fourthRowValues[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        fourthRowValues[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 4th Row:" + fourthRowValues[0] + fourthRowValues[1] + fourthRowValues[2] + fourthRowValues[3]);

        // Fifth Row
        cursor1.moveToNext();
        fourthRowValues[4] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        fifthRowValues[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        fifthRowValues[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        fifthRowValues[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 5th Row:" + fourthRowValues[4] + fifthRowValues[0] + fifthRowValues[1] + fifthRowValues[2]);

        // Sixth Row
        cursor1.moveToNext();
        timeDurationValues[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        noteVolumeValues[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        timeDurationValues[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        noteVolumeValues[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 6th Row:" + timeDurationValues[0] + noteVolumeValues[0] + timeDurationValues[1] + noteVolumeValues[1]);

        // Seventh Row
        cursor1.moveToNext();
        timeDurationValues[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        noteVolumeValues[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        timeDurationValues[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        noteVolumeValues[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

        System.out.println("!!! 7th Row:" + timeDurationValues[2] + noteVolumeValues[2] + timeDurationValues[3] + noteVolumeValues[3]);

        // Eighth Row
        cursor1.moveToNext();
        timeDurationValues[4] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
        noteVolumeValues[4] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
        // These results are discarded, but a non-numeric value here still throws.
        Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
        Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));
        System.out.println("!!! 8th Row:" + timeDurationValues[4] + noteVolumeValues[4] + "00");

        if (ExamConstants.gradeLevel != 4) {
            //Nineth Row
            bonusAnswers[0] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
            bonusAnswers[1] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("note")));
            bonusAnswers[2] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
            bonusAnswers[3] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")).replaceAll("(\\r|\\n)", ""));

            System.out.println("!!! 9th Row:" + bonusAnswers[0] + bonusAnswers[1] + bonusAnswers[2] + bonusAnswers[3]);
        }

        // The cursor is closed before the database it reads from.
        cursor1.close();
        appStorage.closeDatabase();

        generateMultipleChoice();
    }

    public final void animateAnswer2Out() {
        System.out.println("!!! buttonAns2Out_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button2Moved = 1;

        //Slide the second answer button off screen to the right
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ans02NineButton.getLayoutParams();
        int marginLeft = layout.leftMargin;
        // With deviceWidth 1080 and leftMargin 400 the shift is 680 px, which puts the button's
        // left edge at the right screen edge.
        int translationL = deviceWidth - marginLeft;
        // This is the shift that would place the button at 411 design units: scale 2 and
        // leftMargin 500 give 822 - 500 = 322.
        answer2Offset = -(marginLeft - ((int) (scale * 411)));

        fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, translationL);
        fadeOutAnimator.setDuration(100);
        fadeOutAnimator.start();

        // Posted at 150 ms so it runs after the 100 ms slide has finished.
        handler.postDelayed(new ButtonRevealStep(FeatureG45.this, translationL, 5), 150);
    }

    public final void checkTimeLock() {
        // While time locked, the upsell panel is shown and no question is loaded.
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            timeLockPanel.setVisibility(RelativeLayout.VISIBLE);
            logAddPaymentInfo(analytics, "Tunecraft_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);

            new Thread(new AnswerStepTask(FeatureG45.this, 16)).start();

        } else {
            //Replay the question
            repeatQuestion();
        }
    }

    public final void showAnswer2Character() {
        System.out.println("!!! buttonAns2Show_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button2Moved = 1;

        setButtonLayoutTextSize(ans02NineButton, 39, 474, 411, 261, 261);
        applyOrangeBackground(getApplicationContext(), ans02NineButton, 51);

        // characterIndex advances on each call and must stay below characterStyleCodes.length, or
        // this lookup throws.
        int input1 = characterStyleCodes[characterIndex];
        setCharacterButtonText(ans02NineButton, input1);
        setButtonLabel(availableChoiceId, 1, ans02NineButton);

        characterIndex++;
        handler.postDelayed(new DynamicAnswerStepTask(FeatureG45.this, 27), 50);
    }

    public final void postPendingCallback() {
        if (answered) {
            // Nothing is posted until an answer has been given.
            handler.postDelayed(new FeatureG45Step6(FeatureG45.this, 21), 300);
        }
    }

    public final void showAnswer2Style() {
        System.out.println("!!! buttonAns2Show_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button2Moved = 1;

        setButtonLayoutTextSize(ans02NineButton, 39, 474, 411, 261, 261);
        applyOrangeBackground(getApplicationContext(), ans02NineButton, 51);
        // styleIndex advances on each call and must stay below styleCodes.length, or this lookup
        // throws.
        setStyleButtonText(ans02NineButton, styleCodes[styleIndex]);
        setButtonLabel(availableChoiceId, 2, ans02NineButton);
        styleIndex++;
        handler.postDelayed(new FeatureG45Step(FeatureG45.this, 2), 50);
    }

    public final void rearrangeButtons() {
        //Hide everything first

        bottomPanel.setVisibility(RelativeLayout.GONE);
        answerContainer.setVisibility(RelativeLayout.INVISIBLE);
        overlayLayout.setVisibility(RelativeLayout.INVISIBLE);

        //Move the play and correction buttons out of the answer container
        if (ans01Play01Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Play01Button);
            answerContainer2.addView(ans01Play01Button);
        } else if (ans01Corr01Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Corr01Button);
            overlayLayout.addView(ans01Corr01Button);
        }

        if (ans01Play02Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Play02Button);
            answerContainer2.addView(ans01Play02Button);
        } else if (ans01Corr02Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Corr02Button);
            overlayLayout.addView(ans01Corr02Button);
        }

        if (ans01Play03Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Play03Button);
            answerContainer2.addView(ans01Play03Button);
        } else if (ans01Corr03Button.getParent() == answerContainer) {
            answerContainer.removeView(ans01Corr03Button);
            overlayLayout.addView(ans01Corr03Button);
        }

        ans01Play01Button.setVisibility(View.VISIBLE);
        ans01Play02Button.setVisibility(View.VISIBLE);
        ans01Play03Button.setVisibility(View.VISIBLE);

        ans01Corr01Button.setVisibility(View.VISIBLE);
        ans01Corr02Button.setVisibility(View.VISIBLE);
        ans01Corr03Button.setVisibility(View.VISIBLE);
    }

    public final void animateWrongAnswer(int arg1, int translationStart, int translationEnd) {
        // Buttons slide aside only for the first three attempts. Later calls animate only the
        // third button.
        if (attemptCount <= 3) {
            //Move the other buttons away
            if (button1Moved == 0) {
                button1Moved = 1;

                //Slide the first answer button to its left position
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) answerButton1.getLayoutParams();
                int marginLeft = layout.leftMargin;
                // This shift puts the left edge at 120 design units: scale 1.5 and leftMargin 300
                // give 180 - 300 = -120.
                int translationL = -(marginLeft - ((int) (scale * 120)));

                fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, translationL);
                fadeInAnimator.setDuration(100);
                fadeInAnimator.start();
            }

            if (button2Moved == 0) {
                button2Moved = 1;

                //Slide the second answer button to its position
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ans02NineButton.getLayoutParams();
                int marginLeft = layout.leftMargin;
                int translationL = -(marginLeft - ((int) (scale * 411)));

                fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, translationL);
                fadeOutAnimator.setDuration(100);
                fadeOutAnimator.start();
            }

        }

        if (arg1 == 1) {
            // Shake with four keyframes over 200 ms: out to errorOffset, hold, then back, about 67
            // ms per segment. The follow-up step is posted at 100 ms, while the hold is running.
            errorOffset = (int) (378 * scale);
            fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX",
                    0, errorOffset, errorOffset, 0);
            fadeOutAnimator2.setDuration(200);
            fadeOutAnimator2.start();
            handler.postDelayed(new FeatureG45Step(FeatureG45.this, 1), 100);
        } else {
            // Without the shake, the third button moves from translationStart to translationEnd in
            // 100 ms.
            fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX",
                    translationStart, translationEnd);
            fadeOutAnimator2.setDuration(100);
            fadeOutAnimator2.start();
        }
    }

    public final void resetWrongAnswerAnimation() {
        System.out.println("!!! resetWrongAnswerAnimation");
        //Reset All Choice
        overlayLayout.clearAnimation();
        answerContainer2.clearAnimation();
        overlayLayout.setVisibility(RelativeLayout.INVISIBLE);
        // Brought to front before hiding so it draws above its siblings when it is shown again.
        answerContainer2.bringToFront();
        answerContainer2.setVisibility(RelativeLayout.INVISIBLE);
        answerContainer.setVisibility(RelativeLayout.VISIBLE);
    }

    public final void animateWrongAnswerAlt(int arg1, int translationStart, int translationEnd) {
        // Same as animateWrongAnswer, except the follow-up step posted after the shake is 5 rather
        // than 1.
        if (attemptCount <= 3) {
            //Move the other buttons away
            if (button1Moved == 0) {
                button1Moved = 1;

                //Slide the first answer button to its left position
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) answerButton1.getLayoutParams();
                int marginLeft = layout.leftMargin;
                int translationL = -(marginLeft - ((int) (scale * 120)));

                fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, translationL);
                fadeInAnimator.setDuration(100);
                fadeInAnimator.start();
            }

            if (button2Moved == 0) {
                button2Moved = 1;

                //Slide the second answer button to its position
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ans02NineButton.getLayoutParams();
                int marginLeft = layout.leftMargin;
                int translationL = -(marginLeft - ((int) (scale * 411)));

                fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, translationL);
                fadeOutAnimator.setDuration(100);
                fadeOutAnimator.start();
            }

        }

        if (arg1 == 1) {
            errorOffset = (int) (378 * scale);
            fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX", 0, errorOffset, errorOffset, 0);
            fadeOutAnimator2.setDuration(200);
            fadeOutAnimator2.start();
            handler.postDelayed(new FeatureG45Step(FeatureG45.this, 5), 100);
        } else {
            fadeOutAnimator2 = ObjectAnimator.ofFloat(ans03NineButton, "translationX", translationStart, translationEnd);

            fadeOutAnimator2.setDuration(100);
            fadeOutAnimator2.start();
        }
    }
}
