package app.cadence.tasks;

import app.audio.paths.DebugLog;


import android.media.AudioManager;
import android.os.Handler;

import app.download.UploadTask;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG7;

import session.SessionState;

import java.io.PrintStream;

import audio.ClapDetector;
import audio.WaveAnalyzer;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import app.feature.steps.SequenceUtil;
import app.data.DelayedStep;
import steps.RandomDelayedStep;

public final class CadenceStep implements Runnable {
   public final int step;
   public final CadenceG7 activity;

   public CadenceStep(CadenceG7 activity, int step) {
      this.step = step;
      this.activity = activity;
   }

   @Override
   public final void run() {
      CadenceG7 activity = this.activity;
      int step = this.step;
      switch (step) {
         case 0: {
            activity.instructionText.setText(activity.getString(R.string.play_music_second_time));
            activity.playMusicAnim.playAnimation();
            activity.playerPartA.saveSamples();
            System.out.println("!!! Playing song ... 2nd time");
            ClapDetector.mode = '\u0001';
            ClapDetector.detectionOn = '\0';
            ClapDetector.clapDetected = '\0';
            AudioManager amanager = (AudioManager) activity.getSystemService("audio");
            float vol = amanager.getStreamVolume(3);
            float volMax = amanager.getStreamMaxVolume(3);
            PrintStream stream = System.out;
            StringBuilder debugMsg = new StringBuilder();
            debugMsg.append("!!! Current volume = ");
            debugMsg.append(vol);
            debugMsg.append(" Max volume = ");
            debugMsg.append(volMax);
            stream.println(debugMsg.toString());
            float vol_threshold = 0.05F;
            StringBuilder debugMsg0 = new StringBuilder();
            debugMsg0.append("!!! Final Volume = ");
            SequenceUtil.printRatio(vol, volMax, vol_threshold, debugMsg0, stream);
            if (activity.audioHelper.playAudioLogged(activity, WaveAnalyzer.getPlayWavePath())) {
               activity.audioHelper.pausePlayer();
            }
            ClapDetector helper = activity.audioHelper;
            helper.looping = false;
            helper.resumePlayer();
            activity.secondaryHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 1), activity.playerPartA.getDurationMillis());
            Handler handler = activity.mainHandler;
            handler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 2), activity.playerPartA.getDurationMillis() + 500);
            return;
         }
         case 1: {
            activity.playMusicAnim.pauseAnimation();
            return;
         }
         case 2: {
            activity.answerIndex = 0;
            activity.advanceQuestion();
            return;
         }
         case 3: {
            activity.playMusicAnim.pauseAnimation();
            return;
         }
         case 4: {
            activity.stepDelay = 500;
            activity.advanceQuestion();
            return;
         }
         case 5: {
            activity.playMusicAnim.pauseAnimation();
            return;
         }
         case 6: {
            int questionNo = CadenceG7.questionNo;
            activity.playAudioAsset("partD8Question12a.mp3");
            CadenceG7.askQuestion02(activity);
            return;
         }
         case 7: {
            activity.playMusicAnim.pauseAnimation();
            return;
         }
         case 8: {
            int questionNo = CadenceG7.questionNo;
            int answerIndex = activity.answerIndex;
            if(answerIndex == 1) {
               activity.playAudioAsset("partD8Question12a.mp3");
               CadenceG7.askQuestion02(activity);
               return;
            }
            if(answerIndex == 2) {
               activity.playAudioAsset("partD8Question12b.mp3");
               CadenceG7.askQuestion03(activity);
               return;
            }
            return;
         }
         case 9: {
            activity.instructionText.setText("");
            int questionNoStay = activity.answerIndex;
            Handler handler1 = activity.mainHandler;
            if (questionNoStay < 3) {
               PrintStream out = System.out;
               out.println("!!! askQuestion 02");
               int answerIndex = activity.answerIndex;
               if (answerIndex == 0) {
                  out.println("!!! askQuestion 03");
                  out.println("!!! askQuestion01");
                  activity.questionStartTime = System.currentTimeMillis();
                  activity.qType02Question.setText(activity.getString(R.string.cadence_qType01));
                  activity.playMain1.setVisibility(8);
                  activity.playMain2.setVisibility(0);
                  activity.qType01Layout.setVisibility(8);
                  activity.qType02Layout.setVisibility(0);
               } else if (answerIndex == 1) {
                  out.println("!!! askQuestion 05");
                  activity.instructionText.setText(activity.getString(R.string.sing_keychord_again));
                  activity.playAudioAsset("partD8Question11b.mp3");
                  activity.setPlaybackDuration(0);
                  activity.stepDelay = 500;
                  handler1.postDelayed(new DelayedStep(9, this), activity.playbackDuration + 500);
               } else if (answerIndex == 2)
                  CadenceG7.askQuestion03(activity);
               return;
            } else {
               PrintStream out = System.out;
               out.println("!!! check answer, score calculation");
               activity.qType01Layout.setVisibility(8);
               activity.qType02Layout.setVisibility(8);
               activity.qType03Layout.setVisibility(8);
               activity.repeatButton.setVisibility(8);
               int cadenceAnswer = activity.modelAnswer;
               int[] answers = activity.answerSelected;
               if (cadenceAnswer != answers[0])
                  activity.incorrectCount++;
               if (activity.partBSection != answers[1])
                  activity.incorrectCount++;
               if (activity.partBSectionCount != answers[2])
                  activity.incorrectCount++;
               DebugLog.printValue(DebugLog.printAndStart(new StringBuilder("!!! cadenceAns: ").append(activity.modelAnswer).append(", chord1Ans: ")
                       .append(activity.partBSection).append(", chord2Ans: "), activity.partBSectionCount, out, "!!! incorrectQuestion: "), activity.incorrectCount, out);
               int incorrect = activity.incorrectCount;
               int stars;
               if(incorrect == 0) {
                  stars = CadenceG7.answerResultStar;
                  CadenceG7.answerResultStar = stars;
               } else if(incorrect == 1) {
                  stars = CadenceG7.answerResultStar - 20;
                  CadenceG7.answerResultStar = stars;
               } else if(incorrect == 2) {
                  stars = CadenceG7.answerResultStar - 40;
                  CadenceG7.answerResultStar = stars;
               } else if(incorrect == 3) {
                  stars = CadenceG7.answerResultStar - 50;
                  CadenceG7.answerResultStar = stars;
               }

               int starsBefore = CadenceG7.answerResultStar;
               CadenceG7.starResultBeforeRepeat = starsBefore;
               out.println("!!! answerResultStar BEFORE check play time: " + starsBefore);
               DebugLog.printValue(new StringBuilder("!!! mcQuestionTolerance: "), activity.toleranceMs, out);
               if (activity.totalUsedPlayTime > activity.toleranceMs) {
                  DebugLog.printValue(new StringBuilder("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: "),
                          activity.totalUsedPlayTime, out);
                  activity.totalUsedPlayTime -= activity.toleranceMs;
               }

               out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + activity.totalUsedPlayTime);
               DebugLog.printValue(new StringBuilder("!!! totalUsedPlayTime: "), activity.totalUsedPlayTime, out);
               long[] waitLimits = ExamConstants.outroDurations;
               long minWait = activity.playTimeThreshold = waitLimits[0];
               long maxWait = activity.maxPlayTimeThreshold = waitLimits[1];
               long usedPlayTime = activity.totalUsedPlayTime;
               if (usedPlayTime > minWait) {
                  StringBuilder waitMsg;
                  long waitLimit;
                  if (usedPlayTime > maxWait) {
                     CadenceG7.answerResultStar -= 20;
                     waitMsg = new StringBuilder("!!! max Waiting>");
                     waitLimit = activity.maxPlayTimeThreshold;
                  } else {
                     CadenceG7.answerResultStar -= 10;
                     waitMsg = new StringBuilder("!!! min Waiting>");
                     waitLimit = activity.playTimeThreshold;
                  }
                  DebugLog.printValue(waitMsg.append(waitLimit).append(", Grade "), ExamConstants.gradeLevel, out);
               }

               int repeats = activity.repeatCount;
               if (repeats >= 3) {
                  out.println("!!! repeated >= 3");
                  CadenceG7.answerResultStar -= 20;
               } else if (repeats > 0) {
                  out.println("!!! repeated 1-2");
                  CadenceG7.answerResultStar -= 10;
               }

               if (starsBefore >= 10 && CadenceG7.answerResultStar <= 0)
                  CadenceG7.answerResultStar = 10;
               if (CadenceG7.answerResultStar <= 0)
                  CadenceG7.answerResultStar = 0;
               DebugLog.printValue(new StringBuilder("!!! answerResultStar AFTER check play time: "), CadenceG7.answerResultStar, out);
               if (answers[0] == activity.modelAnswer) {
                  if (answers[1] == activity.partBSection && answers[2] == activity.partBSectionCount)
                     activity.feedbackState = -1;
                  else
                     activity.feedbackState = 1;
               } else {
                  if (answers[1] == activity.partBSection && answers[2] == activity.partBSectionCount)
                     activity.feedbackState = 0;
                  else
                     activity.feedbackState = 2;
               }

               DebugLog.printValue(new StringBuilder("!!! answerTime01: ").append(activity.firstRepeatTime).append(", answerTime02: "),
                       activity.lastSegmentTime, out);
               int questionNumber = CadenceG7.questionNo;
               int cadenceAns = activity.modelAnswer;
               int chord1Ans = activity.partBSection;
               int chord2Ans = activity.partBSectionCount;
               int correctCadence = answers[0];
               int correctChord1 = answers[1];
               int correctChord2 = answers[2];
               int repeatTotal = activity.repeatCount;
               int answerTime1 = (int) activity.firstRepeatTime;
               int answerTime2 = (int) activity.lastSegmentTime;
               int finalStars = CadenceG7.answerResultStar;

               SessionState.currentPart = 3;
               SessionState.questionNumber = questionNumber;
               SessionState.questionAnswer1 = cadenceAns;
               SessionState.answerSelected1 = correctCadence;
               SessionState.questionAnswer2 = chord1Ans;
               SessionState.answerSelected2 = correctChord1;
               SessionState.questionAnswer3 = chord2Ans;
               SessionState.answerSelected3 = correctChord2;
               SessionState.questionAnswer4 = -1;
               SessionState.answerSelected4 = -1;
               SessionState.repeat0 = repeatTotal;
               SessionState.repeat1 = 0;
               SessionState.answerTime0 = answerTime1;
               SessionState.answerTime1 = answerTime2;
               SessionState.score = finalStars;
               SessionState.time = SessionState.currentTimestamp();

               try {
                  new UploadTask(0).execute(new Void[0]);
               } catch (Exception e) {
               }

               if (CadenceG7.starResultBeforeRepeat == 50) {
                  activity.mcDisplayCorrect.setVisibility(0);
                  activity.correctAnim.playAnimation();
                  if (ExamConstants.deviceId.equals("1")) {
                     if (answers[0] == activity.modelAnswer)
                        activity.playAnswerA1Feedback();
                     else
                        activity.playAnswerA1Retry();
                  } else {
                     long delay = activity.correctAnim.getDuration() + activity.shortDelayMs;
                     handler1.postDelayed(new app.cadence.tasks.CadenceStep(activity, 27), delay);
                  }
               } else {
                  activity.ans01Play01Button.setText(ScaledActivity.createSizedSpannable(activity.typeNames[answers[0]], 48, 36));
                  activity.ans01Corr01Button.setText(ScaledActivity.createSizedSpannable(activity.typeNames[activity.modelAnswer], 48, 36));
                  activity.ans01Play02Button.setText(ScaledActivity.createSizedSpannable(activity.chordNames[answers[1] - 1], 48, 36));
                  activity.ans01Corr02Button.setText(ScaledActivity.createSizedSpannable(activity.chordNames[activity.partBSection - 1], 48, 36));
                  activity.ans01Play03Button.setText(ScaledActivity.createSizedSpannable(activity.chordNames[answers[2] - 1], 48, 36));
                  activity.ans01Corr03Button.setText(ScaledActivity.createSizedSpannable(activity.chordNames[activity.partBSectionCount - 1], 48, 36));
                  if (answers[0] == activity.modelAnswer) {
                     activity.mcPlayerAnswer.removeView(activity.ans01Play01Button);
                     activity.mcDisplayWrong.addView(activity.ans01Play01Button);
                     activity.ans01Corr01Button.setVisibility(4);
                  } else {
                     ScaledActivity.applyRedBackground(activity, activity.ans01Play01Button, 105.0F);
                     activity.ans01Play01Button.setCompoundDrawables(activity.wrongIcon, null, null, null);
                     activity.ans01Corr01Button.setPadding((int)(60.0F * ScaledActivity.scale), 0, (int)(85.0F * ScaledActivity.scale), 0);
                  }

                  if (answers[1] == activity.partBSection) {
                     activity.mcPlayerAnswer.removeView(activity.ans01Play02Button);
                     activity.mcDisplayWrong.addView(activity.ans01Play02Button);
                     activity.ans01Corr02Button.setVisibility(4);
                  } else {
                     ScaledActivity.applyRedBackground(activity, activity.ans01Play02Button, 105.0F);
                     activity.ans01Play02Button.setCompoundDrawables(activity.wrongIcon, null, null, null);
                     activity.ans01Corr02Button.setPadding((int)(60.0F * ScaledActivity.scale), 0, (int)(85.0F * ScaledActivity.scale), 0);
                  }

                  if (answers[2] == activity.partBSectionCount) {
                     activity.mcPlayerAnswer.removeView(activity.ans01Play03Button);
                     activity.mcDisplayWrong.addView(activity.ans01Play03Button);
                     activity.ans01Corr03Button.setVisibility(4);
                  } else {
                     ScaledActivity.applyRedBackground(activity, activity.ans01Play03Button, 105.0F);
                     activity.ans01Play03Button.setCompoundDrawables(activity.wrongIcon, null, null, null);
                     activity.ans01Corr03Button.setPadding((int)(60.0F * ScaledActivity.scale), 0, (int)(85.0F * ScaledActivity.scale), 0);
                  }

                  activity.mcCorrectAnswer.setVisibility(4);
                  activity.mcDisplayWrong.setVisibility(0);
                  if (answers[0] == activity.modelAnswer)
                     activity.playAnswerA1Feedback();
                  else
                     activity.playAnswerA1Retry();
               }

               return;
            }
         }
         case 10: {
            if (activity.resultParent.getVisibility() == 8) {
               if (ExamConstants.isTutorialShown) {
                  CadenceG7.prepareQuestion(activity);
               } else if (ExamConstants.isDebugMode) {
                  activity.loadQuestion();
               }
            }
            return;
         }
         case 11: {
            activity.playMusicAnim.pauseAnimation();
            activity.mainHandler.postDelayed(new DelayedStep(11, this), 500L);
            return;
         }
         case 12: {
            int questionNo = CadenceG7.questionNo;
            activity.playAudioAsset("partCAnswer0.mp3");
            activity.setPlaybackDuration(0);
            activity.stepDelay = 200;
            Handler handler = activity.mainHandler;
            handler.postDelayed(new DelayedStep(12, this), activity.playbackDuration + 200L);
            return;
         }
         case 13: {
            int questionNo = CadenceG7.questionNo;
            activity.playAudioAsset("partCAnswer2.mp3");
            activity.setPlaybackDuration(activity.longDelayMs);
            activity.stepDelay = 200;
            Handler handler = activity.mainHandler;
            handler.postDelayed(new DelayedStep(13, this), activity.playbackDuration + 200L);
            return;
         }
         case 14: {
            int cadenceAnswer = activity.modelAnswer;
            if (cadenceAnswer == 0)
               activity.playAudioAsset("partC1Answer0b0.mp3");
            else if (cadenceAnswer == 1)
               activity.playAudioAsset("partC1Answer0b1.mp3");
            else if (cadenceAnswer == 2)
               activity.playAudioAsset("partC1Answer0b2.mp3");
            else if (cadenceAnswer == 3)
               activity.playAudioAsset("partC1Answer0b3.mp3");

            activity.setPlaybackDuration(0);
            activity.stepDelay = 200;
            Handler handler = activity.mainHandler;
            handler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 15), activity.playbackDuration + 200L);
            return;
         }
         case 15: {
            int questionNo = CadenceG7.questionNo;
            int variant;
            if (Math.random() > 0.5D)
               variant = 1;
            else
               variant = 0;

            int randomChoice = Math.random() > 0.5D ? 1 : 0;
            int cadenceAnswer = activity.modelAnswer;
            String audioFile;
            if (cadenceAnswer == 0) {
               if (variant == 0)
                  audioFile = "partC1Answer0c00.mp3";
               else
                  audioFile = "partC1Answer0c01.mp3";

               activity.playAudioAsset(audioFile);
            } else if (cadenceAnswer == 1) {
               if (variant == 0)
                  audioFile = "partC1Answer0c10.mp3";
               else
                  audioFile = "partC1Answer0c11.mp3";

               activity.playAudioAsset(audioFile);
            } else if (cadenceAnswer == 2) {
               if (variant == 0)
                  audioFile = "partC1Answer0c20.mp3";
               else
                  audioFile = "partC1Answer0c21.mp3";

               activity.playAudioAsset(audioFile);
            } else if (cadenceAnswer == 3) {
               if (variant == 0)
                  audioFile = "partC1Answer0c30.mp3";
               else
                  audioFile = "partC1Answer0c31.mp3";

               activity.playAudioAsset(audioFile);
            }

            activity.setPlaybackDuration(0);
            activity.stepDelay = 200;
            Handler handler = activity.mainHandler;
            handler.postDelayed(new RandomDelayedStep(randomChoice, 4, activity), activity.playbackDuration + 100L);
            return;
         }
         case 16: {
            CadenceG7.playAnswerA2Feedback(activity);
            return;
         }
         case 17: {
            int chord1Answer = activity.partBSection;
            int[] answers = activity.answerSelected;
            int correctChord1 = answers[1];
            if (chord1Answer == correctChord1 && activity.partBSectionCount == answers[2]) {
               activity.playAudioAsset("partD8Answer11a.mp3");
               activity.setPlaybackDuration(0);
               activity.stepDelay = 200;
               activity.mainHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 18), activity.playbackDuration + 200L);
               return;
            }

            int longDelay = activity.longDelayMs;
            if (chord1Answer != correctChord1 && activity.partBSectionCount != answers[2]) {
               activity.playAudioAsset("partD8Answer11c.mp3");
               activity.setPlaybackDuration(longDelay);
               activity.stepDelay = 200;
               activity.mainHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 20), activity.playbackDuration + 200L);
               return;
            }

            activity.playAudioAsset("partD8Answer11b.mp3");
            activity.setPlaybackDuration(longDelay);
            activity.stepDelay = 200;
            activity.mainHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 19), activity.playbackDuration + 200L);
            return;
         }
         case 18: {
            CadenceG7.playAnswerB1Feedback(activity);
            return;
         }
         case 19: {
            if (activity.answerSelected[0] == activity.modelAnswer)
               activity.showWrongAnswerAnim();

            CadenceG7.playAnswerB1Feedback(activity);
            return;
         }
         case 20: {
            if (activity.answerSelected[0] == activity.modelAnswer)
               activity.showWrongAnswerAnim();

            CadenceG7.playAnswerB1Feedback(activity);
            return;
         }
         case 21: {
            switch (activity.partBSection){
               case 1:
                  activity.playAudioAsset("chord1.mp3");
                  break;
               case 2:
                  activity.playAudioAsset("chord2.mp3");
                  break;
               case 3:
                  activity.playAudioAsset("chord3.mp3");
                  break;
               case 4:
                  activity.playAudioAsset("chord4.mp3");
                  break;
               case 5:
                  activity.playAudioAsset("chord5.mp3");
                  break;
               case 6:
                  activity.playAudioAsset("chord6.mp3");
                  break;
            }

            activity.setPlaybackDuration(0);
            activity.stepDelay = 200;
            activity.mainHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 23), activity.playbackDuration + 200L);
            return;
         }
         case 22: {
            if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode) {
               int pagesLeft = ExamConstants.pageStart;
               if (pagesLeft > 0) {
                  ExamConstants.pageStart = pagesLeft - 1;
                  CadenceG7.updateTimeLockCountdown(activity);
                  return;
               }
            }

            activity.timeLockParent.setVisibility(8);
            CadenceG7.prepareQuestion(activity);
            return;
         }
         case 23: {
            int questionNo = CadenceG7.questionNo;
            activity.playAudioAsset("partD8AnswerC1.mp3");
            activity.setPlaybackDuration(0);
            activity.stepDelay = 200;
            activity.mainHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 24), activity.playbackDuration + 200);
            return;
         }
         case 24: {
            int questionNo = CadenceG7.questionNo;
            activity.playAudioAsset("partD8AnswerB2.mp3");
            activity.setPlaybackDuration(0);
            activity.stepDelay = 200;
            activity.mainHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 25), activity.playbackDuration + 200);
            return;
         }
         case 25: {
            switch (activity.partBSectionCount) {
               case 1:
                  activity.playAudioAsset("chord1.mp3");
                  break;
               case 2:
                  activity.playAudioAsset("chord2.mp3");
                  break;
               case 3:
                  activity.playAudioAsset("chord3.mp3");
                  break;
               case 4:
                  activity.playAudioAsset("chord4.mp3");
                  break;
               case 5:
                  activity.playAudioAsset("chord5.mp3");
                  break;
               case 6:
                  activity.playAudioAsset("chord6.mp3");
                  break;
            }
            activity.setPlaybackDuration(0);
            activity.stepDelay = 200;
            activity.mainHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 26), activity.playbackDuration + 200);
            return;
         }
         case 26: {
            int state = activity.feedbackState;
            if (state == -1) {
               activity.mcDisplayCorrect.setVisibility(8);
               activity.evaluateDeductScore();
               return;
            }

            if (ExamConstants.isDebugMode) {
               activity.showResultButton.setVisibility(8);
               activity.listenAgainButton.setVisibility(8);
               activity.nextSectionButton.setVisibility(0);
               return;
            }

            activity.showResultButton.setVisibility(0);
            activity.listenAgainButton.setVisibility(0);
            return;
         }
         case 27: {
            activity.mcDisplayCorrect.setVisibility(8);
            activity.evaluateDeductScore();
            return;
         }
         case 28: {
            activity.stepDelay = 500;
            activity.listenAgainAnim.pauseAnimation();
            activity.mainHandler.postDelayed(new DelayedStep(15, this), activity.stepDelay);
            return;
         }
      }

      activity.stepDelay = 500;
      activity.listenAgainAnim.pauseAnimation();
      activity.mainHandler.postDelayed(new DelayedStep(16, this), activity.stepDelay);
   }
}
