package com.alrerio.abrsm8.feature;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import steps.FeatureDelayStep;
import app.feature.steps.FeatureG45Step;
import app.ui.MiscUtils;

import java.io.PrintStream;
import java.lang.reflect.Array;

/**
 * Activity for this feature's listening questions. It is the prepared, completion and touch
 * listener for everything it sets up, so every player it creates reports back here.
 */
public class FeatureG45
        extends ScaledActivity
        implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        View.OnTouchListener {
      /**
       * This field is static, so the question number is shared by every instance. It is read as
       * 1-based.
       */
      public static int questionNo;
      public Drawable yourAnswerIcon;
      public int section5Answer;
      public int section5Selected;
      public Drawable correctAnswerIcon;
      public int section3Answer;
      public int section3Selected;
      public Button doneButton;
      public RelativeLayout introLayout;
      public LottieAnimationView listeningAnimation;
      public LottieAnimationView playingAnimation;
      public Button replayButton;
      public int missedStyleCount;
      public int styleReviewIndex;
      public int periodSelected;
      public Button sectionStartButton;
      public RelativeLayout questionLayout;
      public int submitState;
      public TextView sectionTitleText;
      public TextView subtitleText;
      public ImageView resultImage;
      public RelativeLayout answerPanel;
      public MediaPlayer introPlayer;
      public TextView reviewTitleText;
      public MediaPlayer answerPlayer;
      public TextView reviewMessageText;
      public MediaPlayer clipPlayer;
      public TextView answerHintText1;
      public TextView instructionText;
      public TextView answerHintText2;
      public TextView answerHintText3;
      public int answerMode;
      public RelativeLayout periodLayout;
      public Button yourAnswerButton1;
      public Button yourAnswerButton2;
      public TextView counterText;
      public int delayMillis;
      public Button yourAnswerButton3;
      public TextView scoreText;
      public ImageView statusImage;
      public Button correctAnswerButton1;
      public Button continueButton;
      public Button correctAnswerButton2;
      public Button retryButton;
      public Button correctAnswerButton3;
      public RelativeLayout resultLayout;
      public TextView timerText;
      public int tempoSelected;
      public boolean isAnswering;
      public final Handler handler;
      public long questionTolerance;
      public boolean allCorrect;
      public boolean readyForNext;
      public final int questionLimit;
      public final int repeatLimit;
      public final int layoutOffset;
      public final int[] dynamicsAnswers;
      public final int[] dynamicsSelected;
      public final int[] tempoAnswers;
      public final int[] periodAnswers;
      public final int[] styleOptions;
      public final int[] styleSelected;
      public final int[][] styleResults;
      public int styleResultCount;
      public final int[] missedStyles;
      public int playIndex;

      public void startSection(View view) {
            // The button is disabled before any audio work so a second tap cannot start the
            // section twice.
            sectionStartButton.setEnabled(false);
            sectionStartButton.setClickable(false);
            isAnswering = true;
            MediaPlayer introPlayer = this.introPlayer;
            // An instruction clip that is still playing is reset so it does not sound over the
            // question clip.
            if (introPlayer != null && introPlayer.isPlaying()) {
                  System.out.println("!!! stop instruction will press start");
                  this.introPlayer.reset();
            }
            introLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);
            // With no selections counted, the clip plays first. Otherwise the question is
            // dispatched at once without audio.
            if(ExamConstants.selectedCount==0) {
                  instructionText.setText(getString(R.string.play_music_once));
                  listeningAnimation.h();

                  // questionNo is 1-based, so question 1 reads index 0. Grade 4 uses its own list,
                  // and every other grade level uses the grade 5 list.
                  playAsset(ExamConstants.gradeLevel == 4
                          ? FeatureG45.grade4ClipFiles[questionNo - 1]
                          : FeatureG45.grade5ClipFiles[questionNo - 1]);
                  // playAsset prepares synchronously, so the duration is known here. Step 28 is
                  // scheduled that many milliseconds later; a 12000 ms clip schedules it 12 s out.
                  int i = delayMillis = answerPlayer.getDuration();
                  handler.postDelayed(new FeatureG45Step(this, 28), i);
            }else {
                  System.out.println("!!! temp stop playSong()");
                  dispatchQuestion();
            }
      }

      /**
       * Plays an asset clip through answerPlayer, replacing any previous player. The clip is
       * prepared synchronously and started at once. On failure the error is only printed and the
       * new player stays unprepared.
       */
      public final void playAsset(String str) {
            MediaPlayer answerPlayer = this.answerPlayer;
            // The old player is released first so only one asset player holds native resources at
            // a time.
            if (answerPlayer != null) answerPlayer.release();
            this.answerPlayer = new MediaPlayer();
            this.answerPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor openfd = MiscUtils.openAssetFromParts(
                    new StringBuilder(), ExamConstants.voiceRootPath, str, ExamConstants.interstitialAd);
            try {
                  this.answerPlayer.setDataSource(openfd.getFileDescriptor(), openfd.getStartOffset(), openfd.getLength());
                  this.answerPlayer.prepare();
                  this.answerPlayer.start();
                  openfd.close();
            } catch (Exception e) {
                  System.out.println("!!! MediaPlayer2 Exception: " + e.toString() + ", " + str);
            }
            this.answerPlayer.setOnCompletionListener(this);
      }

      /**
       * MediaPlayer.create returns an already prepared player, or null if the resource cannot be
       * opened. This method does not start playback.
       */
      public final void playResourceClip(int i) {
            clipPlayer = MediaPlayer.create(this, i);
            clipPlayer.setOnPreparedListener(this);
            clipPlayer.setOnCompletionListener(this);
      }

      /**
       * Each call adds 5000 in section 1 and 4000 in every other section, so the tolerance grows
       * with every call. For example, three calls in section 2 add 12000.
       */
      public final void addTolerance() {
            this.questionTolerance = this.questionTolerance + (ExamConstants.sectionNumber == 1 ? 5000L : 4000L);
            PrintStream printStream = System.out;
            MiscUtils.printWithValue(new StringBuilder("!!! mcQuestionTolerance: "), this.questionTolerance, printStream);
      }

      public final void submitAnswer() {
            submitState = 1;
            int answerMode = this.answerMode;
            // Only modes 6 and 7 do more work; any other mode only sets submitState.
            if (answerMode == 6) {
                  submitModeSixAnswer();
            } else if (answerMode == 7) {
                  resetAnswerInput();
                  answerPanel.setVisibility(View.GONE);
                  int[] dimensions = {3, 2};
                  Class type = int.class;
                  // Each row holds a chosen style and whether it matched an expected one
                  int[][] selections = (int[][]) Array.newInstance(type, dimensions);
                  styleResultCount = 0;
                  // Each row holds an expected style code and whether it was found
                  int[][] expectedStyles = (int[][]) Array.newInstance(type, 3, 2);
                  int[] periodAnswers = this.periodAnswers;
                  // Expected style codes pack the period into the hundreds. With periodAnswers =
                  // {2, 3, 5, 7} the codes are 203, 205 and 207, so styleSelected must hold values
                  // in the same packed form to match.
                  int periodBase = periodAnswers[0] * 100;
                  int[] expected0 = expectedStyles[0];
                  expected0[0] = periodAnswers[1] + periodBase;
                  int[] expected1 = expectedStyles[1];
                  expected1[0] = periodAnswers[2] + periodBase;
                  int[] expected2 = expectedStyles[2];
                  expected2[0] = periodAnswers[3] + periodBase;
                  expected0[1] = 0;
                  expected1[1] = 0;
                  expected2[1] = 0;

                  int[][] styleResults = this.styleResults;
                  // Both tables are reset on every submit, and -1 marks an empty row. styleResults
                  // is a field and would otherwise keep rows from the previous submit.
                  for (int row = 0; row < 3; row++) {
                        int[] selection = selections[row];
                        selection[0] = -1;
                        selection[1] = 0;
                        int[] result = styleResults[row];
                        result[0] = -1;
                        result[1] = 0;
                  }

                  int[] styleSelected = this.styleSelected;
                  for (int choice = 0; choice < 3; choice++) {
                        // Slots 0 to 2 are tested against the expected codes before styleOptions.
                        // Slots 3 to 5 are tested only against styleOptions. A choice that matches
                        // nothing keeps -1 and is left out of styleResults.
                        for (int slot = 0; slot < 6; slot++) {
                              int[] styleOptions = this.styleOptions;
                              int picked = styleSelected[choice];
                              if (slot < 3) {
                                    int[] expected = expectedStyles[slot];
                                    // A hit also flags the expected row, and that flag only ever
                                    // goes from 0 to 1. Several choices hitting the same code
                                    // still leave it counted once as found.
                                    if (picked == expected[0]) {
                                          int[] selection = selections[choice];
                                          selection[0] = picked;
                                          selection[1] = 1;
                                          expected[1] = 1;
                                    } else if (picked == styleOptions[slot]) {
                                          int[] selection = selections[choice];
                                          selection[0] = picked;
                                          selection[1] = 0;
                                    }
                              } else if (picked == styleOptions[slot]) {
                                    int[] selection = selections[choice];
                                    selection[0] = picked;
                                    selection[1] = 0;
                              }
                        }
                  }

                  missedStyleCount = 0;
                  styleReviewIndex = 0;
                  // Expected codes that no choice hit are copied into missedStyles in slot order,
                  // so there are at most three entries.
                  for (int slot = 0; slot < 3; slot++) {
                        int[] expected = expectedStyles[slot];
                        if (expected[1] == 0) {
                              int count = missedStyleCount;
                              missedStyles[count] = expected[0];
                              missedStyleCount = count + 1;
                        }
                  }
                  missedStyleCount = 0;

                  // Matched selections first, then the other chosen styles
                  for (int choice = 0; choice < 3; choice++) {
                        int[] selection = selections[choice];
                        int matched = selection[1];
                        if (matched == 1) {
                              int index = styleResultCount;
                              int[] result = styleResults[index];
                              result[0] = selection[0];
                              result[1] = matched;
                              styleResultCount = index + 1;
                        }
                  }
                  // Unmatched choices still at -1 picked nothing recognised and are skipped. This
                  // means styleResultCount can end below 3, which fails the full-marks test.
                  for (int choice = 0; choice < 3; choice++) {
                        int[] selection = selections[choice];
                        int matched = selection[1];
                        if (matched == 0) {
                              int picked = selection[0];
                              if (picked != -1) {
                                    int index = styleResultCount;
                                    int[] result = styleResults[index];
                                    result[0] = picked;
                                    result[1] = matched;
                                    styleResultCount = index + 1;
                              }
                        }
                  }

                  // The loop advances only through the index that printAndAdvance returns, so that
                  // helper must return a larger index or this loop never ends.
                  for (int i = 0; i < 3; ) {
                        PrintStream out = System.out;
                        i = MiscUtils.printAndAdvance(new StringBuilder("!!! ansSelected STYLE: "), styleSelected[i], out, i, 1);
                  }
                  playVoiceClip(FeatureG45.voiceClipFiles[14]);
                  showFeedback(0);
                  // Matched rows are copied into styleResults before unmatched ones, so a matched
                  // third row means all three rows matched. With a count of 3 and the period
                  // check, this is the full-marks test.
                  if (periodSelected == periodAnswers[0] && styleResultCount == 3 && styleResults[2][1] == 1) {
                        System.out.println("!!! handle all correct here");
                        allCorrect = true;
                        sectionTitleText.setText(getString(R.string.feature_section_07));
                        handleCorrectAnswer();
                  } else {
                        showAnswerReview(7, 0);
                  }
                  // The follow-up step waits delayMillis, which holds whatever was last stored
                  // there, such as the clip duration taken in startSection.
                  handler.postDelayed(new FeatureDelayStep(this, 3), delayMillis);
            }
      }

      /**
       * Shows the review for one section. When every compared answer matches, it returns early
       * through handleCorrectAnswer and sets no review labels.
       */
      public final void showAnswerReview(int section, int variant) {
            PrintStream out = System.out;
            out.println("!!! answer_setQusetionAnimation");
            if (section == 2) {
                  this.sectionTitleText.setText(getString(R.string.feature_section_02));
                  ScaledActivity.positionView(reviewTitleText, 57, 78, 0, 0, 0);
                  reviewTitleText.setText(getString(R.string.feature_section_02));
                  ScaledActivity.positionView(reviewMessageText, 48, 186, 0, 0, 0);
                  reviewMessageText.setText(getString(R.string.wrong_ans_msg13));
                  ScaledActivity.positionView(answerHintText1, 48, 300, 0, 0, 0);
                  ScaledActivity.positionView(answerHintText2, 48, 561, 0, 0, 0);
                  ScaledActivity.positionView(answerHintText3, 48, 822, 0, 0, 0);
                  int[] selected = this.dynamicsSelected;
                  int[] answers = this.dynamicsAnswers;
                  // answers[0] is not compared here; answers[k] is checked against selected[k-1].
                  // Variants 1 to 3 review two rows and fall through to hide the bottom bar.
                  // Variants 4 to 7 review three rows, show the bar and return. Any other variant
                  // returns with the screen unchanged.
                  switch (variant) {
                        case 1:
                              if (answers[1] == selected[0] && answers[2] == selected[1]) {
                                    handleCorrectAnswer();
                                    return;
                              }
                              setAnswerButtonText(21, selected[0], yourAnswerButton1);
                              setAnswerButtonText(21, answers[1], correctAnswerButton1);
                              setAnswerButtonText(22, selected[1], yourAnswerButton2);
                              setAnswerButtonText(22, answers[2], correctAnswerButton2);
                              answerHintText1.setText(getString(R.string.feature_g45_dynamic_answer_01_grey));
                              answerHintText2.setText(getString(R.string.feature_g45_dynamic_answer_02_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(yourAnswerButton1);
                              } else {
                                    markCorrect(yourAnswerButton1, correctAnswerButton1);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(yourAnswerButton2);
                              } else {
                                    markCorrect(yourAnswerButton2, correctAnswerButton2);
                              }
                              break;
                        case 2:
                              if (answers[1] == selected[0] && answers[2] == selected[1]) {
                                    handleCorrectAnswer();
                                    return;
                              }
                              setAnswerButtonText(21, selected[0], yourAnswerButton1);
                              setAnswerButtonText(21, answers[1], correctAnswerButton1);
                              setAnswerButtonText(22, selected[1], yourAnswerButton2);
                              setAnswerButtonText(22, answers[2], correctAnswerButton2);
                              answerHintText1.setText(getString(R.string.feature_g45_dynamic_answer_01_grey));
                              answerHintText2.setText(getString(R.string.feature_g45_dynamic_answer_03_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(yourAnswerButton1);
                              } else {
                                    markCorrect(yourAnswerButton1, correctAnswerButton1);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(yourAnswerButton2);
                              } else {
                                    markCorrect(yourAnswerButton2, correctAnswerButton2);
                              }
                              break;
                        case 3:
                              if (answers[1] == selected[0] && answers[2] == selected[1]) {
                                    handleCorrectAnswer();
                                    return;
                              }
                              // Variant 3 passes 22 for both rows, where variants 1 and 2 pass 21
                              // for the first row and 22 for the second.
                              setAnswerButtonText(22, selected[0], yourAnswerButton1);
                              setAnswerButtonText(22, answers[1], correctAnswerButton1);
                              setAnswerButtonText(22, selected[1], yourAnswerButton2);
                              setAnswerButtonText(22, answers[2], correctAnswerButton2);
                              answerHintText1.setText(getString(R.string.feature_g45_dynamic_answer_02_grey));
                              answerHintText2.setText(getString(R.string.feature_g45_dynamic_answer_03_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(yourAnswerButton1);
                              } else {
                                    markCorrect(yourAnswerButton1, correctAnswerButton1);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(yourAnswerButton2);
                              } else {
                                    markCorrect(yourAnswerButton2, correctAnswerButton2);
                              }
                              break;
                        case 4:
                              // Variants 4 to 7 also compare the third row, so all three rows must
                              // match for the early return.
                              if (answers[1] == selected[0] && answers[2] == selected[1] && answers[3] == selected[2]) {
                                    handleCorrectAnswer();
                                    return;
                              }
                              setAnswerButtonText(23, selected[0], yourAnswerButton1);
                              setAnswerButtonText(23, answers[1], correctAnswerButton1);
                              setAnswerButtonText(24, selected[1], yourAnswerButton2);
                              setAnswerButtonText(24, answers[2], correctAnswerButton2);
                              setAnswerButtonText(24, selected[2], yourAnswerButton3);
                              setAnswerButtonText(24, answers[3], correctAnswerButton3);
                              answerHintText1.setText(getString(R.string.feature_g45_dynamic_answer_04a_grey));
                              answerHintText2.setText(getString(R.string.feature_g45_dynamic_answer_04b_grey));
                              answerHintText3.setText(getString(R.string.feature_g45_dynamic_answer_04c_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(yourAnswerButton1);
                              } else {
                                    markCorrect(yourAnswerButton1, correctAnswerButton1);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(yourAnswerButton2);
                              } else {
                                    markCorrect(yourAnswerButton2, correctAnswerButton2);
                              }
                              if (answers[3] != selected[2]) {
                                    markWrong(yourAnswerButton3);
                              } else {
                                    markCorrect(yourAnswerButton3, correctAnswerButton3);
                              }
                              setBottomVisibility(View.VISIBLE);
                              return;
                        case 5:
                              if (answers[1] == selected[0] && answers[2] == selected[1] && answers[3] == selected[2]) {
                                    handleCorrectAnswer();
                                    return;
                              }
                              setAnswerButtonText(23, selected[0], yourAnswerButton1);
                              setAnswerButtonText(23, answers[1], correctAnswerButton1);
                              setAnswerButtonText(25, selected[1], yourAnswerButton2);
                              setAnswerButtonText(25, answers[2], correctAnswerButton2);
                              setAnswerButtonText(23, selected[2], yourAnswerButton3);
                              setAnswerButtonText(23, answers[3], correctAnswerButton3);
                              answerHintText1.setText(getString(R.string.feature_g45_dynamic_answer_04a_grey));
                              answerHintText2.setText(getString(R.string.feature_g45_dynamic_answer_04b_grey));
                              answerHintText3.setText(getString(R.string.feature_g45_dynamic_answer_04c_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(yourAnswerButton1);
                              } else {
                                    markCorrect(yourAnswerButton1, correctAnswerButton1);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(yourAnswerButton2);
                              } else {
                                    markCorrect(yourAnswerButton2, correctAnswerButton2);
                              }
                              if (answers[3] != selected[2]) {
                                    markWrong(yourAnswerButton3);
                              } else {
                                    markCorrect(yourAnswerButton3, correctAnswerButton3);
                              }
                              setBottomVisibility(View.VISIBLE);
                              return;
                        case 6:
                              if (answers[1] == selected[0] && answers[2] == selected[1] && answers[3] == selected[2]) {
                                    handleCorrectAnswer();
                                    return;
                              }
                              setAnswerButtonText(23, selected[0], yourAnswerButton1);
                              setAnswerButtonText(23, answers[1], correctAnswerButton1);
                              setAnswerButtonText(24, selected[1], yourAnswerButton2);
                              setAnswerButtonText(24, answers[2], correctAnswerButton2);
                              setAnswerButtonText(25, selected[2], yourAnswerButton3);
                              setAnswerButtonText(25, answers[3], correctAnswerButton3);
                              answerHintText1.setText(getString(R.string.feature_g45_dynamic_answer_04a_grey));
                              answerHintText2.setText(getString(R.string.feature_g45_dynamic_answer_04b_grey));
                              answerHintText3.setText(getString(R.string.feature_g45_dynamic_answer_04c_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(yourAnswerButton1);
                              } else {
                                    markCorrect(yourAnswerButton1, correctAnswerButton1);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(yourAnswerButton2);
                              } else {
                                    markCorrect(yourAnswerButton2, correctAnswerButton2);
                              }
                              if (answers[3] != selected[2]) {
                                    markWrong(yourAnswerButton3);
                              } else {
                                    markCorrect(yourAnswerButton3, correctAnswerButton3);
                              }
                              setBottomVisibility(View.VISIBLE);
                              return;
                        case 7:
                              if (answers[1] == selected[0] && answers[2] == selected[1] && answers[3] == selected[2]) {
                                    handleCorrectAnswer();
                                    return;
                              }
                              setAnswerButtonText(23, selected[0], yourAnswerButton1);
                              setAnswerButtonText(23, answers[1], correctAnswerButton1);
                              setAnswerButtonText(25, selected[1], yourAnswerButton2);
                              setAnswerButtonText(25, answers[2], correctAnswerButton2);
                              setAnswerButtonText(25, selected[2], yourAnswerButton3);
                              setAnswerButtonText(25, answers[3], correctAnswerButton3);
                              answerHintText1.setText(getString(R.string.feature_g45_dynamic_answer_04a_grey));
                              answerHintText2.setText(getString(R.string.feature_g45_dynamic_answer_04b_grey));
                              answerHintText3.setText(getString(R.string.feature_g45_dynamic_answer_04c_grey));
                              if (answers[1] != selected[0]) {
                                    markWrong(yourAnswerButton1);
                              } else {
                                    markCorrect(yourAnswerButton1, correctAnswerButton1);
                              }
                              if (answers[2] != selected[1]) {
                                    markWrong(yourAnswerButton2);
                              } else {
                                    markCorrect(yourAnswerButton2, correctAnswerButton2);
                              }
                              if (answers[3] != selected[2]) {
                                    markWrong(yourAnswerButton3);
                              } else {
                                    markCorrect(yourAnswerButton3, correctAnswerButton3);
                              }
                              setBottomVisibility(View.VISIBLE);
                              return;
                        default:
                              return;
                  }
            } else {
                  // Single answer layout: one "your answer" button beside one correct answer button
                  ScaledActivity.positionView(reviewTitleText, 57, 87, 0, 0, 0);
                  ScaledActivity.positionView(reviewMessageText, 48, 198, 0, 0, 0);
                  reviewMessageText.setText(getString(R.string.wrong_ans_msg11));
                  ScaledActivity.positionView(answerHintText1, 48, 336, 0, 0, 0);
                  ScaledActivity.positionAndSizeView(yourAnswerButton1, 51, 447, 0, 684, 156);
                  ScaledActivity.positionAndSizeView(correctAnswerButton1, 51, 447, 0, 684, 156);
                  ScaledActivity.styleAnswerButton(this, yourAnswerButton1, 105.0F);
                  ScaledActivity.styleCorrectButton(this, correctAnswerButton1, 105.0F);
                  yourAnswerButton1.setCompoundDrawables(yourAnswerIcon, null, null, null);
                  // Padding follows the screen scale. At scale 1.5 the left padding is 90 and the
                  // right is 127, because the int cast drops the .5.
                  yourAnswerButton1.setPadding((int) (ScaledActivity.scale * 60.0F), 0, (int) (ScaledActivity.scale * 85.0F), 0);
                  correctAnswerButton1.setCompoundDrawables(correctAnswerIcon, null, null, null);
                  correctAnswerButton1.setPadding((int) (60.0F * ScaledActivity.scale), 0, (int) (ScaledActivity.scale * 85.0F), 0);
                  answerHintText2.setVisibility(View.GONE);
                  answerHintText3.setVisibility(View.GONE);
                  yourAnswerButton2.setVisibility(View.GONE);
                  yourAnswerButton3.setVisibility(View.GONE);
                  correctAnswerButton2.setVisibility(View.GONE);
                  correctAnswerButton3.setVisibility(View.GONE);
                  // Sections 3, 4 and 5 mark only the wrong button, because a match has already
                  // returned through handleCorrectAnswer.
                  if (section == 3) {
                        // Sections 3 and 5 clear the hint, since it may hold text from an earlier
                        // review.
                        answerHintText1.setText("");
                        if (section3Answer == section3Selected) {
                              sectionTitleText.setText(getString(R.string.feature_section_03));
                              handleCorrectAnswer();
                              return;
                        }
                        reviewTitleText.setText(getString(R.string.feature_section_03));
                        setAnswerButtonText(3, section3Selected, yourAnswerButton1);
                        setAnswerButtonText(3, section3Answer, correctAnswerButton1);
                        markWrong(yourAnswerButton1);
                  } else if (section == 4) {
                        // Variant 1 uses the first tempo hint and any other variant uses the
                        // second. The tempo answer is read from tempoAnswers[1], not index 0.
                        answerHintText1.setText(getString(variant == 1 ? R.string.feature_g45_tempo_answer_01_grey_text
                                : R.string.feature_g45_tempo_answer_02_grey_text));
                        if (tempoAnswers[1] == tempoSelected) {
                              out.println("!!! tempo correct");
                              sectionTitleText.setText(getString(R.string.feature_section_04));
                              handleCorrectAnswer();
                              return;
                        }
                        out.println("!!! tempo wrong");
                        reviewTitleText.setText(getString(R.string.feature_section_04));
                        setAnswerButtonText(4, tempoSelected, yourAnswerButton1);
                        setAnswerButtonText(4, tempoAnswers[1], correctAnswerButton1);
                        markWrong(yourAnswerButton1);
                  } else if (section == 5) {
                        answerHintText1.setText("");
                        if (section5Answer == section5Selected) {
                              sectionTitleText.setText(getString(R.string.feature_section_05));
                              handleCorrectAnswer();
                              return;
                        }
                        reviewTitleText.setText(getString(R.string.feature_section_05));
                        setAnswerButtonText(5, section5Selected, yourAnswerButton1);
                        setAnswerButtonText(5, section5Answer, correctAnswerButton1);
                        markWrong(yourAnswerButton1);
                  } else {
                        // Section 7 marks each button right or wrong and shows the answer panel.
                        // Other sections reaching this branch only get the single-answer layout.
                        // Both cases return before the final setBottomVisibility call.
                        if (section == 7) {
                              reviewTitleText.setText(getString(R.string.feature_section_07));
                              answerHintText1.setText(getString(R.string.feature_g45_period_grey_text));
                              answerHintText1.setVisibility(View.VISIBLE);
                              setAnswerButtonText(6, periodSelected, yourAnswerButton1);
                              setAnswerButtonText(6, periodAnswers[0], correctAnswerButton1);
                              if (periodSelected != periodAnswers[0]) {
                                    markWrong(yourAnswerButton1);
                              } else {
                                    markCorrect(yourAnswerButton1, correctAnswerButton1);
                              }
                              setBottomVisibility(View.GONE);
                              answerPanel.setVisibility(View.VISIBLE);
                              periodLayout.setVisibility(View.VISIBLE);
                        }
                        return;
                  }
            }
            // Reached by sections 3, 4 and 5 after a wrong answer, and by section 2 variants 1 to
            // 3.
            setBottomVisibility(View.GONE);
      }
}
