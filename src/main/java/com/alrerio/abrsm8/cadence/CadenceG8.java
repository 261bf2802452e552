package com.alrerio.abrsm8.cadence;

import app.ui.AssetLoader;

import fonts.FontLoader;

import display.WindowUtils;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;

import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.WaveAnalyzer;

import app.base.ScaledActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.store.Store;

import app.data.AppStorage;

import app.feature.steps.SequenceUtil;



import app.local.LocalDataHelper;


import app.ui2.CallbackHandler;

import app.download.QuestionDownloadTask;
import app.download.UploadPlayRecordTask;
import app.download.UploadTask;

import androidx.core.content.ContextCompat;

import session.SessionState;

import app.settings.ExamConstants;

import app.cadence.tasks.CadenceStepTask2;
import app.cadence.tasks.CadenceStepTask3;

import app.audio.paths.DebugLog;


import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

/**
 * Grade 8 Section C — Cadence.
 *
 * A cadence is played, then the student names the cadence type and, for each
 * of the following chords, the chord and its position. The answers are scored
 * in stars; repeats and slow answers reduce the score.
 */
public class CadenceG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

		// ── Static / shared state (survives Activity recreation) ──────────

		public static int questionNo;
		public static int starsBeforeRepeat;
		public static int starsBeforeCheck;
		public static int starScore = 50;      // 10 points per star

		// row counts and rows of the five songs of a downloaded question (A to E)
		public static int sectionACount, sectionBCount, sectionCCount, sectionDCount, sectionECount;

		public static final String[] downloadedQuestions = new String[400];

		public static final String[] sectionBRows = new String[400];
		public static final String[] sectionCRows = new String[400];
		public static final String[] sectionDRows = new String[400];
		public static final String[] sectionERows = new String[400];

		// ── Bottom navigation ─────────────────────────────────────────────

		public BottomNavigationView bottomMenu;
		public MenuItem menuFullJourney, menuBySection, menuRecord, menuShop, menuProfile;

		// ── Main layout containers ────────────────────────────────────────

		public RelativeLayout startPartLayout;
		public RelativeLayout playParentLayout;
		public RelativeLayout quesDetail;

		// ── Header / logo area ────────────────────────────────────────────

		public ImageView waveBackground;
		public ImageView bkLogo;
		public ImageView sectionStartLogo;
		public TextView sectionText;
		public Button backButtonInstruction;
		public ImageView backIconInstruction;

		// ── Score display (top bar) ───────────────────────────────────────

		public RelativeLayout freeTab;
		public ImageView tabBg;
		public TextView tabText;
		public ImageView fullJourneyProgress;
		public ImageView voOnImg;
		public Button voOnBtn;
		public TextView quesNoText;
		public ImageView quesDetailBg;
		public final ImageView[] starViews = new ImageView[5];
		public int starsTopOffset = 110;        // X offset of the first star
		public TextView sectionDescription;
		public Button sectionStartButton;

		// ── Small score bar ───────────────────────────────────────────────

		public RelativeLayout quesDetailSmall;
		public ImageView quesDetailBgSmall;
		public TextView quesNoTextSmall;
		public final ImageView[] smallStarViews = new ImageView[5];
		public TextView sectionTopSmall;
		public Button backButton;
		public ImageView backIcon;

		// ── Main quiz layout ──────────────────────────────────────────────

		public RelativeLayout playMain1;
		public TextView instructionText;
		public RelativeLayout playMain2;
		public ImageView main2WaveBg;

		// ── Question type layouts ─────────────────────────────────────────

		public RelativeLayout qType01Layout;
		public RelativeLayout qType02Layout;
		public RelativeLayout qType03Layout;
		public RelativeLayout qType04Layout;
		public RelativeLayout qType05Layout;

		// Cadence type — 4 buttons
		public TextView qType02Question;
		public Button answer02Button1, answer02Button2, answer02Button3, answer02Button4;

		// Chord — 6 buttons
		public TextView qType04Question;
		public Button answer04Button1, answer04Button2, answer04Button3,
							 answer04Button4, answer04Button5, answer04Button6;

		// Chord position — 3 buttons
		public TextView qType05Question;
		public Button answer05Button1, answer05Button2, answer05Button3;

		public Button repeatButton;
		public int currentQuestion = 0;         // 0 = cadence type, odd = chord, even = chord position

		// ── Answer feedback ───────────────────────────────────────────────

		public RelativeLayout mcDisplayCorrect;
		public TextView mcCorrectText;

		public RelativeLayout mcDisplayWrong;
		public TextView mcWrongText1;
		public TextView mcWrongText2;
		public TextView mcWrongText3;
		public TextView mcWrongText4;

		public RelativeLayout mcPlayerAnswer;
		public Button playAnswerButton1;
		public Button playAnswerButton2;
		public Button playAnswerButton3;

		public RelativeLayout mcCorrectAnswer;
		public Button correctAnswerButton1;
		public Button correctAnswerButton2;
		public Button correctAnswerButton3;

		public Button showResultButton;
		public Button listenAgainButton;
		public Button nextSectionButton;

		// ── Score deduction / result ──────────────────────────────────────

		public RelativeLayout deductScorePage;
		public ImageView deductScoreStar;
		public TextView deductScoreText;

		public RelativeLayout listenAgainParent;
		public RelativeLayout resultParent;
		public TableRow endButtonRow;
		public ImageButton tryAgainButton;
		public ImageView tryAgainIcon;
		public TextView tryAgainBtnText;
		public ImageButton nextQuesButton;
		public ImageView nextQuesIcon;
		public TextView nextQuesBtnText;

		public LottieAnimationView resultStar;
		public TextView resultScoreText;

		// ── Popup overlays ────────────────────────────────────────────────

		public RelativeLayout internetWarning;
		public ImageView internetPopupBg;
		public TextView internetPopupTitle;
		public TextView internetPopupMsg1, internetPopupMsg2;
		public Button internetConfirmButton;

		public RelativeLayout timeLockParent;
		public ImageView timeLockPopupBg;
		public TextView timeLockMsg1, timeLockMsg2, timeLockMsg3, timeLockMsg4;
		public ImageView timeLockContentImg;
		public Button timeLockLaterButton;
		public Button timeLockBuyButton;

		public RelativeLayout buyMoreParent;
		public ImageView buyMorePopupBg;
		public TextView buyMoreMsg1, buyMoreMsg2;
		public ImageView buyMoreContentImg;
		public Button buyMoreCloseButton;
		public Button buyMoreButton;

		public RelativeLayout allDonePopupBox;
		public ImageView allDonePopupBg;
		public TextView allDoneMsg1;
		public ImageView allDoneContentImg;
		public Button allDoneCloseButton;
		public Button allDoneButton;

		// ── Media players ─────────────────────────────────────────────────

		public MediaPlayer mediaPlayer;         // voice prompts
		public MediaPlayer resultPlayer;        // result sound

		// ── Audio engine ──────────────────────────────────────────────────

		public ChordPlayer activityA;
		public PlaybackActivity questionActivity1;
		public PlaybackActivity questionActivity2;
		public PlaybackActivity questionActivity3;
		public PlaybackActivity questionActivity4;
		public PlaybackActivity questionActivity5;
		public ClapDetector musicPlayer = null;

		// ── Delay / timing ────────────────────────────────────────────────

		public int nextDelay = 500;
		public final int sectionStartDelay = 1000;
		public final int chordIndex1 = 1000;
		public final int chordIndex2 = 500;
		public final int questionStatus = 1500;
		public final int resultDelay = 1500;
		public final int answerDelayA = 1000;
		public final int answerDelayB = 2000;
		public final int firstOffset = 2500;
		public final int answerIndexC = 2000;

		public boolean sectionStarted = false;
		public final Handler mainHandler = new Handler();
		public final Handler delayHandler = new Handler();
		public long startTime, playTimeSec;
		public int playTimeMin;
		public boolean voiceEnabled;

		// ── Answer tracking ───────────────────────────────────────────────

		public final int[] correctAnswers = new int[7];
		public final int[] selectedAnswers = new int[7];
		public int repeatCount = 0;
		public long totalUsedPlayTime = 0L;
		public long lastAnswerTime = 0L;
		public long answerTimeDiff = 0L;
		public long mcQuestionTolerance = 0L;
		public int answerResult;
		public long questionStartTime;
		public long playTimeThreshold;
		public long playTimeThresholdMax;

		// ── Playback state ────────────────────────────────────────────────

		public int playbackWait;
		public AssetFileDescriptor audioFile;

		public AnalyticsTracker analyticsTracker;
		public ImageView playingMusic, playingMusic2;
		public LottieAnimationView playMusicAnim, listenAgainAnim, correctAnim;
		public Drawable wrongIcon, correctIcon, modelAnswerIcon;
		public String[] choiceTypeNames, chordNames, chordPositionNames;
		public int videoDelay = 2250;

		public boolean returningFromPause = false;
		public int firstWarningFlag = 0;
		public boolean pausedFlag = false;

	public static void routeAfterUnlockCheck(CadenceG8 activity) {
		if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
			activity.loadQuestion();
		} else {
			if (ExamConstants.isStarted) {
				System.out.print("!!! perm buy book");
			} else if (ExamConstants.maxScore > 3) {
				ExamConstants.maxScore = 1;
				activity.startActivity(new Intent(activity, CadenceG8.class));
				activity.overridePendingTransition(0, 0);
				activity.finish();
				return;
			}
			activity.showTimeLockPopup();
		}
	}

	public static void updateTimeLockMessage(CadenceG8 activity) {
		PrintStream out = System.out;
		DebugLog.printValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, out);
		int waitSeconds = ExamConstants.pageStart;
		int hours = waitSeconds / 3600;
		int minutes = DebugLog.remainderDiv(hours, 3600, waitSeconds, 60);
		int seconds = waitSeconds % 60;
		String countdown = (hours > 99 ? "99" : hours >= 10 ? AssetLoader.concatIntString(hours, "") : DebugLog.prefixInt("0", hours)) + ":"
				+ (minutes > 59 ? "59" : minutes >= 10 ? AssetLoader.concatIntString(minutes, "") : DebugLog.prefixInt("0", minutes)) + ":"
				+ (seconds <= 59 ? seconds >= 10 ? AssetLoader.concatIntString(seconds, "") : DebugLog.prefixInt("0", seconds) : "59");
		((TextView) activity.findViewById(R.id.timelock_msg02)).setText(countdown);
		activity.mainHandler.postDelayed(new CadenceStepTask2(activity, 26), 1000L);
	}

	public static void playSecondMcAnswer(CadenceG8 activity) {
		activity.playAudioFile("partD8AnswerA2.mp3");
		activity.setPlaybackWait(0, 200);
		System.out.println("!!! 2nd MC");
		if (activity.selectedAnswers[0] == activity.correctAnswers[0] && activity.playAnswerButton1.getParent() == activity.mcDisplayWrong) {
			detachFromParent(activity.playAnswerButton1);
			activity.mcPlayerAnswer.addView(activity.playAnswerButton1);
		}
		activity.showChordAnswerResult(1, 2, activity.getString(R.string.ans_music_chord_01));
		activity.mainHandler.postDelayed(new CadenceStepTask3(activity, 1), activity.playbackWait + activity.nextDelay);
	}

	public static void playAnswerB1(CadenceG8 activity) {
		activity.playAudioFile("partD8AnswerB1.mp3");
		activity.setPlaybackWait(activity.answerDelayB, 200);
		activity.mainHandler.postDelayed(new CadenceStepTask3(activity, 7), activity.playbackWait + activity.nextDelay);
	}

	public static boolean isAnswerWrong(CadenceG8 activity, int chordIndex, int positionIndex) {
		int[] selected = activity.selectedAnswers;
		int[] correct = activity.correctAnswers;
		return selected[chordIndex] != correct[chordIndex] || selected[positionIndex] != correct[positionIndex];
	}

	public static void detachFromParent(TextView view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static String buildCourseCode(int partNumber, int trackOffset) {
		if (partNumber < 10) {
			return "ABRSM" + ExamConstants.gradeLevel + "C00" + partNumber + trackOffset;
		}
		return "ABRSM" + ExamConstants.gradeLevel + "C0" + partNumber + trackOffset;
	}

	public final void addMcTolerance() {
		mcQuestionTolerance += 3000L;
		AssetLoader.appendLongPrint(new StringBuilder("!!! mcQuestionTolerance: "), mcQuestionTolerance, System.out);
	}

	public final void playAnswerPromptCorrect() {
		playAudioFile("partD8AnswerA1.mp3");
		setPlaybackWait(answerDelayA, 200);
		mainHandler.postDelayed(new CadenceStepTask2(this, 25), playbackWait + nextDelay);
	}

	public final void playAnswerPromptWrong() {
		playAudioFile("partD8AnswerA1.mp3");
		setPlaybackWait(answerDelayA, 200);
		mainHandler.postDelayed(new CadenceStepTask2(this, 27), playbackWait + nextDelay);
	}

	public final void askQuestion() {
		PrintStream out = System.out;
		out.println(AssetLoader.printAndNewBuilder(out, "!!! askQuestion 00", "!!! totalUsedPlayTime: ").append(totalUsedPlayTime).toString());
		DebugLog.printValue(new StringBuilder("!!! currentQuestion: "), currentQuestion, out);
		int question = currentQuestion;
		CadenceStepTask2 task;
		long delay;
		if (question == 0) {
			out.println("!!! askQuestion 01");
			playAudioFile("partC1Question5.mp3");
			playbackWait = 0;
			task = new CadenceStepTask2(this, 20);
			delay = 0;
		} else if (question == 1) {
			out.println("!!! askQuestion 04");
			playMain1.setVisibility(View.VISIBLE);
			playMain2.setVisibility(View.GONE);
			playAudioFile("partD8Question21a.mp3");
			setPlaybackWait(0, 0);
			task = new CadenceStepTask2(this, 21);
			delay = playbackWait;
		} else if (question == 2 || question == 4 || question == 6) {
			askOrScoreQuestion();
			return;
		} else if (question == 3) {
			playMain1.setVisibility(View.VISIBLE);
			playMain2.setVisibility(View.GONE);
			instructionText.setText(getString(R.string.play_chord_1by1_02));
			playAudioFile("partD8Question23b.mp3");
			setPlaybackWait(0, 0);
			task = new CadenceStepTask2(this, 22);
			delay = playbackWait + 500;
		} else if (question == 5) {
			playMain1.setVisibility(View.VISIBLE);
			playMain2.setVisibility(View.GONE);
			instructionText.setText(getString(R.string.play_chord_1by1_03));
			playAudioFile("partD8Question23c.mp3");
			setPlaybackWait(0, 0);
			task = new CadenceStepTask2(this, 23);
			delay = playbackWait + 500;
		} else {
			playbackWait = 0;
			askOrScoreQuestion();
			return;
		}
		mainHandler.postDelayed(task, delay);
	}

	public final void askOrScoreQuestion() {
		int[] selected = selectedAnswers;
		if (currentQuestion < 7) {
			PrintStream out = System.out;
			out.println("!!! askQuestion_2 00");
			int question = currentQuestion;
			if (question == 0) {
				out.println("!!! askQuestion_2 01");
				out.println("!!! askQuestion01");
				questionStartTime = System.currentTimeMillis();
				qType02Question.setText(getString(R.string.cadence_qType01));
				playMain1.setVisibility(View.GONE);
				playMain2.setVisibility(View.VISIBLE);
				qType02Layout.setVisibility(View.VISIBLE);
			} else if (question == 1 || question == 3 || question == 5) {
				out.println("!!! askQuestion_2 02");
				out.println("!!! askQuestion02");
				questionStartTime = System.currentTimeMillis();
				if (currentQuestion == 1) {
					qType04Question.setText(getString(R.string.cadence_qType03a));
				} else if (currentQuestion == 3) {
					qType04Question.setText(getString(R.string.cadence_qType03b));
				} else {
					qType04Question.setText(getString(R.string.cadence_qType03c));
				}
				playMain1.setVisibility(View.GONE);
				playMain2.setVisibility(View.VISIBLE);
				qType02Layout.setVisibility(View.GONE);
				qType04Layout.setVisibility(View.VISIBLE);
				qType05Layout.setVisibility(View.GONE);
				ScaledActivity.setButtonRelativeLayout(repeatButton, 1140, 0, 702, 132);
				repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 42.0F);
				repeatButton.setVisibility(View.VISIBLE);
			} else if (question == 2 || question == 4 || question == 6) {
				out.println("!!! askQuestion_2 03");
				out.println("!!! askQuestion03 00");
				DebugLog.printValue(new StringBuilder("!!! answerSelected[(currentQuestion-1)]: "), selected[currentQuestion - 1], out);
				int previousChord = selected[currentQuestion - 1];
				// chords 2, 4 and 5 have no position question
				if (previousChord != 2 && previousChord != 5 && previousChord != 4) {
					out.println("!!! askQuestion03 01");
					questionStartTime = System.currentTimeMillis();
					if (selected[currentQuestion - 1] == 6) {
						answer05Button3.setVisibility(View.GONE);
					} else {
						answer05Button3.setVisibility(View.VISIBLE);
					}
					if (currentQuestion == 2) {
						qType05Question.setText(getString(R.string.cadence_qType05a));
					} else if (currentQuestion == 4) {
						qType05Question.setText(getString(R.string.cadence_qType05b));
					} else {
						qType05Question.setText(getString(R.string.cadence_qType05c));
					}
					playMain1.setVisibility(View.GONE);
					playMain2.setVisibility(View.VISIBLE);
					qType02Layout.setVisibility(View.GONE);
					qType04Layout.setVisibility(View.GONE);
					qType05Layout.setVisibility(View.VISIBLE);
					ScaledActivity.setButtonRelativeLayout(repeatButton, 1107, 0, 702, 144);
					repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 54.0F);
					repeatButton.setVisibility(View.VISIBLE);
				} else {
					out.println("!!! askQuestion03 02");
					selected[currentQuestion] = 0;
					currentQuestion++;
					askQuestion();
				}
			}
		} else {
			PrintStream out = System.out;
			out.println("!!! check answer, score calculation");
			answerTimeDiff = totalUsedPlayTime - lastAnswerTime;
			AssetLoader.appendLongPrint(new StringBuilder("!!! answerTime01: ").append(lastAnswerTime).append(", answerTime02: "), answerTimeDiff, out);
			qType01Layout.setVisibility(View.GONE);
			qType02Layout.setVisibility(View.GONE);
			qType03Layout.setVisibility(View.GONE);
			qType04Layout.setVisibility(View.GONE);
			qType05Layout.setVisibility(View.GONE);
			repeatButton.setVisibility(View.GONE);
			int[] correct = correctAnswers;
			int correctPairs;
			if (correct[1] == selected[1] && correct[2] == selected[2]) {
				correctPairs = 1;
			} else {
				correctPairs = 0;
			}
			if (correct[3] == selected[3] && correct[4] == selected[4]) {
				correctPairs++;
			}
			if (correct[5] == selected[5] && correct[6] == selected[6]) {
				correctPairs++;
			}
			// 20 points for the cadence type, 10 for each correct chord with its position
			starScore = 0;
			if (selected[0] == correct[0]) {
				starScore = 20;
			}
			if (correctPairs == 3) {
				starScore += 30;
			} else if (correctPairs == 2) {
				starScore += 20;
			} else if (correctPairs == 1) {
				starScore += 10;
			}
			if (correct[0] == selected[0] && correctPairs == 3) {
				answerResult = -1;
			} else if (correct[0] == selected[0] && correctPairs < 3) {
				answerResult = 1;
			} else if (correct[0] != selected[0] && correctPairs == 3) {
				answerResult = 0;
			} else {
				answerResult = 2;
			}
			starsBeforeCheck = starsBeforeRepeat = starScore;
			AssetLoader.appendLongPrint(DebugLog.printAndStart(new StringBuilder("!!! answerResultStar BEFORE check play time: "), starsBeforeCheck, out,
					"!!! mcQuestionTolerance: "), mcQuestionTolerance, out);
			if (totalUsedPlayTime > mcQuestionTolerance) {
				AssetLoader.appendLongPrint(new StringBuilder("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: "), totalUsedPlayTime, out);
				totalUsedPlayTime -= mcQuestionTolerance;
			}
			out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + totalUsedPlayTime);
			AssetLoader.appendLongPrint(new StringBuilder("!!! totalUsedPlayTime: "), totalUsedPlayTime, out);
			long[] thresholds = ExamConstants.closingDurations;
			long minThreshold = playTimeThreshold = thresholds[0];
			long maxThreshold = playTimeThresholdMax = thresholds[1];
			if (totalUsedPlayTime > minThreshold) {
				StringBuilder builder;
				long shownThreshold;
				if (totalUsedPlayTime > maxThreshold) {
					starScore -= 20;
					builder = new StringBuilder("!!! max Waiting>");
					shownThreshold = playTimeThresholdMax;
				} else {
					starScore -= 10;
					builder = new StringBuilder("!!! min Waiting>");
					shownThreshold = playTimeThreshold;
				}
				DebugLog.printValue(builder.append(shownThreshold).append(", Grade "), ExamConstants.gradeLevel, out);
			}
			if (repeatCount >= 3) {
				out.println("!!! repeated >= 3");
				starScore -= 20;
			} else if (repeatCount > 0) {
				out.println("!!! repeated 1-2");
				starScore -= 10;
			}
			if (starsBeforeCheck >= 10 && starScore <= 0) {
				starScore = 10;
			}
			if (starScore <= 0) {
				starScore = 0;
			}
			DebugLog.printValue(new StringBuilder("!!! answerResultStar AFTER check play time: "), starScore, out);
			SessionState.currentPart = 3;
			SessionState.questionNumber = questionNo;
			SessionState.questionAnswer1 = correct[0];
			SessionState.answerSelected1 = selected[0];
			SessionState.questionAnswer2 = correct[1];
			SessionState.answerSelected2 = selected[1];
			SessionState.questionAnswer3 = correct[2];
			SessionState.answerSelected3 = selected[2];
			SessionState.questionAnswer4 = correct[3];
			SessionState.answerSelected4 = selected[3];
			SessionState.questionAnswer5 = correct[4];
			SessionState.answerSelected5 = selected[4];
			SessionState.questionAnswer6 = correct[5];
			SessionState.answerSelected6 = selected[5];
			SessionState.questionAnswer7 = correct[6];
			SessionState.answerSelected7 = selected[6];
			SessionState.repeat0 = repeatCount;
			SessionState.repeat1 = 0;
			SessionState.answerTime0 = (int) lastAnswerTime;
			SessionState.answerTime1 = (int) answerTimeDiff;
			SessionState.score = starScore;
			SessionState.time = SessionState.currentTimestamp();
			try {
				new UploadTask(0).execute(new Void[0]);
			} catch (Exception ignored) {
			}
			if (starsBeforeRepeat == 50) {
				mcDisplayCorrect.setVisibility(View.VISIBLE);
				correctAnim.playAnimation();
				if (ExamConstants.deviceId.equals("1")) {
					if (selected[0] == correct[0]) {
						playAnswerPromptCorrect();
					} else {
						playAnswerPromptWrong();
					}
				} else {
					long delay = correctAnim.getDuration() + resultDelay;
					mainHandler.postDelayed(new CadenceStepTask3(this, 18), delay);
				}
			} else {
				mcDisplayWrong.setVisibility(View.VISIBLE);
				System.out.println("!!! 1st MC");
				playAnswerButton1.setText(ScaledActivity.createSizedSpannable(choiceTypeNames[selected[0]], 48, 36));
				correctAnswerButton1.setText(ScaledActivity.createSizedSpannable(choiceTypeNames[correct[0]], 48, 36));
				mcWrongText3.setVisibility(View.INVISIBLE);
				mcWrongText4.setVisibility(View.INVISIBLE);
				playAnswerButton2.setVisibility(View.INVISIBLE);
				correctAnswerButton2.setVisibility(View.INVISIBLE);
				if (selected[0] == correct[0]) {
					detachFromParent(playAnswerButton1);
					mcDisplayWrong.addView(playAnswerButton1);
					correctAnswerButton1.setVisibility(View.INVISIBLE);
				} else {
					ScaledActivity.applyRedBackground(this, playAnswerButton1, 105.0F);
					playAnswerButton1.setCompoundDrawables(wrongIcon, null, null, null);
					float scale = ScaledActivity.scale;
					correctAnswerButton1.setPadding((int) (60.0F * scale), 0, (int) (scale * 85.0F), 0);
				}
				mcCorrectAnswer.setVisibility(View.INVISIBLE);
				mcDisplayWrong.setVisibility(View.VISIBLE);
				if (selected[0] == correct[0]) {
					mcWrongText1.setText(getString(R.string.wrong_ans_msg10));
					playAnswerPromptCorrect();
				} else {
					playAnswerPromptWrong();
				}
			}
		}
	}

	public final void computePlayTime() {
		long elapsed = playTimeSec = System.currentTimeMillis() - startTime;
		playTimeSec = TimeUnit.MILLISECONDS.toSeconds(elapsed);
		PrintStream out = System.out;
		AssetLoader.appendLongPrint(new StringBuilder("!!! CadenceG8 playTime sec: "), playTimeSec, out);
		double playTimeMinutes = playTimeSec / 60.0;
		AssetLoader.printStringDouble("!!! CadenceG8 playTime min: ", playTimeMinutes, out);
		int wholeMinutes = (int) playTimeMinutes;
		if (playTimeMinutes > wholeMinutes) {
			playTimeMin = (int) (playTimeMinutes + 1.0);
		} else {
			playTimeMin = wholeMinutes;
		}
		DebugLog.printValue(new StringBuilder("!!! final play time (min): "), playTimeMin, out);
	}

	public final void releaseResources() {
		mainHandler.removeCallbacksAndMessages(null);
		delayHandler.removeCallbacksAndMessages(null);
		if (questionActivity1 != null) {
			questionActivity1.finish();
			questionActivity1 = null;
		}
		if (questionActivity2 != null) {
			questionActivity2.finish();
			questionActivity2 = null;
		}
		if (questionActivity3 != null) {
			questionActivity3.finish();
			questionActivity3 = null;
		}
		if (questionActivity4 != null) {
			questionActivity4.finish();
			questionActivity4 = null;
		}
		if (questionActivity5 != null) {
			questionActivity5.finish();
			questionActivity5 = null;
		}
		if (activityA != null) {
			activityA.finish();
			activityA = null;
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (musicPlayer != null) {
			musicPlayer.stopPlayer();
			musicPlayer = null;
		}
	}

	/* ── Layout ── */

	public final void applyLayout() {
		System.out.println("!!! contentPosition");
		Typeface typeface = FontLoader.loadTypeface(this);
		waveBackground.getLayoutParams().height = (int) (ScaledActivity.scale * 1149.0F);
		ScaledActivity.setImageWidth(bkLogo, 0.4);
		ScaledActivity.setImageFrameMargins(bkLogo, 0, 75);
		int starsOffset = 120;
		ScaledActivity.setButtonRelativeLayout(backButtonInstruction, 0, 0, 120, 150);
		ScaledActivity.setImageViewMargins(backIconInstruction, 51, 40, 65, 65);
		if (ExamConstants.isTutorialShown) {
			fullJourneyProgress.setVisibility(View.GONE);
			AssetLoader.setViewYScaled(ScaledActivity.scale, 1149.0F, 0.25F, sectionStartLogo);
			AssetLoader.setTextYScaled(ScaledActivity.scale, 1149.0F, 0.65F, sectionText);
			AssetLoader.setLayoutYScaled(ScaledActivity.scale, 1149.0F, 0.8F, quesDetail);
			AssetLoader.setViewYLinear(ScaledActivity.scale, 19.0F, ScaledActivity.scale * 1149.0F * 0.8F, voOnImg);
			voOnBtn.setY(ScaledActivity.scale * -3.0F + 1149.0F * ScaledActivity.scale * 0.8F);
		} else if (ExamConstants.isDebugMode) {
			fullJourneyProgress.setImageResource(R.drawable.ic_g8_2);
			ScaledActivity.setImageViewMargins(fullJourneyProgress, 195, 0, 888, 150);
			fullJourneyProgress.setVisibility(View.VISIBLE);
			AssetLoader.setViewYScaled(ScaledActivity.scale, 1149.0F, 0.34F, sectionStartLogo);
			AssetLoader.setTextYScaled(ScaledActivity.scale, 1149.0F, 0.71F, sectionText);
			AssetLoader.setLayoutYScaled(ScaledActivity.scale, 1149.0F, 0.84F, quesDetail);
			AssetLoader.setViewYLinear(ScaledActivity.scale, 19.0F, ScaledActivity.scale * 1149.0F * 0.84F, voOnImg);
			voOnBtn.setY(ScaledActivity.scale * -3.0F + 1149.0F * ScaledActivity.scale * 0.84F);
		}
		ScaledActivity.setImageViewRelativeMargins(sectionStartLogo, 0, 0, 0, 0, 420, 420);
		AssetLoader.setLayoutYScaled(ScaledActivity.scale, 1248.0F, 0.045F, freeTab);
		ScaledActivity.setImageViewRelativeMargins(tabBg, 0, 0, 0, 0, 252, 90);
		tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 42.0F);
		tabText.setTypeface(typeface);
		tabText.setText(getString(R.string.free_course));
		if (ExamConstants.maxScore > 3) {
			freeTab.setVisibility(View.INVISIBLE);
		}
		sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 84.0F);
		sectionText.setTypeface(typeface);
		sectionText.setText(getString(R.string.cadence_section));
		ScaledActivity.setImageViewRelativeMargins(voOnImg, 0, 0, 0, 0, 60, 51);
		voOnImg.setX(ScaledActivity.scale * 216.0F);
		ScaledActivity.setButtonRelativeLayout(voOnBtn, 0, 0, 96, 96);
		voOnBtn.setX(ScaledActivity.scale * 819.0F);
		voOnBtn.setVisibility(View.GONE);
		if (!ExamConstants.deviceId.equals("1")) {
			voOnImg.setVisibility(View.GONE);
			voOnBtn.setVisibility(View.VISIBLE);
		}
		ScaledActivity.setImageViewRelativeMargins(quesDetailBg, 0, 0, 0, 0, 477, 90);
		int maxScore = ExamConstants.maxScore;
		if (maxScore > 3) {
			maxScore -= 3;
		}
		String str = String.valueOf(maxScore);
		quesNoText.setText(str);
		quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 54.0F);
		quesNoText.setTypeface(typeface);
		if (maxScore >= 10) {
			quesNoText.setX(ScaledActivity.scale * 30.0F);
		} else {
			quesNoText.setX(ScaledActivity.scale * 45.0F);
			starsOffset = 110;
		}
		starsTopOffset = starsOffset;
		if (ExamConstants.isTutorialShown) {
			ExamConstants.totalQuestions = ExamConstants.correctFlags[questionNo - 1];
		} else {
			int i = ExamConstants.rowHeights[questionNo - 1];
			ExamConstants.totalQuestions = i < 5 ? 0 : i <= 14 ? 10 : i <= 24 ? 20 : i <= 34 ? 30 : i <= 44 ? 40 : 50;
		}
		for (int i2 = 0; i2 < 5; i2++) {
			int i3 = (i2 * 67) + starsTopOffset;
			DebugLog.printValue("!!! starX: ", i3, System.out);
			ScaledActivity.setImageViewRelativeMargins(starViews[i2], 0, i3, 0, 0, 48, 51);
			starViews[i2].setY(ScaledActivity.scale * 2.5F);
			if (i2 < ExamConstants.totalQuestions / 10) {
				starViews[i2].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
			}
		}
		sectionDescription.setText(getString(R.string.downloading_ques));
		if (ExamConstants.isTimerRunning) {
			ScaledActivity.setRelativeTextLayout(sectionDescription, 48, 120, 0, 0, 0);
		} else {
			ScaledActivity.setRelativeTextLayout(sectionDescription, 48, 60, 0, 0, 0);
		}
		ScaledActivity.setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
		ScaledActivity.applyThreeStateBackground(this, sectionStartButton);
		sectionStartButton.setText(getString(R.string.section_start));
		sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 54.0F);
		sectionStartButton.setTypeface(typeface);
		sectionStartButton.setEnabled(false);
		sectionStartButton.setClickable(false);
		ScaledActivity.setLayoutSizeMargins(quesDetailSmall);
		ScaledActivity.setImageViewRelativeMargins(quesDetailBgSmall, 0, 0, 0, 0, 300, 66);
		quesNoTextSmall.setText(str);
		quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 39.0F);
		quesNoTextSmall.setTypeface(typeface);
		if (maxScore >= 10) {
			quesNoTextSmall.setX(ScaledActivity.scale * 20.0F);
			starsTopOffset = 79;
		} else {
			quesNoTextSmall.setX(ScaledActivity.scale * 27.0F);
			starsTopOffset = 68;
		}
		for (int i4 = 0; i4 < 5; i4++) {
			int i5 = starsTopOffset + (i4 * 43);
			DebugLog.printValue("!!! starX: ", i5, System.out);
			ScaledActivity.setImageViewRelativeMargins(smallStarViews[i4], 0, i5, 0, 0, 33, 33);
			smallStarViews[i4].setY(ScaledActivity.scale * 17.0F);
			if (i4 < ExamConstants.totalQuestions / 10) {
				smallStarViews[i4].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
			}
		}
		sectionTopSmall.setText(getString(R.string.cadence_section));
		ScaledActivity.setRelativeTextLayout(sectionTopSmall, 60, 0, 0, 0, 0);
		ScaledActivity.setButtonRelativeLayout(backButton, 0, 0, 168, 168);
		ScaledActivity.setImageViewMargins(backIcon, 0, 40, 65, 65);
		instructionText.setText(getString(R.string.play_music_first_time));
		instructionText.setTypeface(typeface);
		ScaledActivity.setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);
		playMain1.setVisibility(View.VISIBLE);
		main2WaveBg.getLayoutParams().height = (int) (ScaledActivity.scale * 225.0F);
		ScaledActivity.setRelativeTextLayout(qType02Question, 54, 80, 0, 0, 0);
		ScaledActivity.setButtonLayoutTextSize(answer02Button1, 54, 267, 0, 702, 156);
		ScaledActivity.setButtonLayoutTextSize(answer02Button2, 54, 477, 0, 702, 156);
		ScaledActivity.setButtonLayoutTextSize(answer02Button3, 54, 690, 0, 702, 156);
		ScaledActivity.setButtonLayoutTextSize(answer02Button4, 54, 900, 0, 702, 156);
		answer02Button1.setText(ScaledActivity.createSizedSpannable(choiceTypeNames[0], 48, 36));
		answer02Button2.setText(ScaledActivity.createSizedSpannable(choiceTypeNames[1], 48, 36));
		answer02Button3.setText(ScaledActivity.createSizedSpannable(choiceTypeNames[2], 48, 36));
		answer02Button4.setText(ScaledActivity.createSizedSpannable(choiceTypeNames[3], 48, 36));
		ScaledActivity.applyStateStrokeBackground(this, answer02Button1, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer02Button2, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer02Button3, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer02Button4, 105.0F);
		ScaledActivity.setRelativeTextLayout(qType04Question, 54, 54, 0, 0, 0);
		ScaledActivity.setButtonLayoutTextSize(answer04Button1, 42, 171, 0, 702, 132);
		ScaledActivity.setButtonLayoutTextSize(answer04Button2, 42, 333, 0, 702, 132);
		ScaledActivity.setButtonLayoutTextSize(answer04Button3, 42, 495, 0, 702, 132);
		ScaledActivity.setButtonLayoutTextSize(answer04Button4, 42, 657, 0, 702, 132);
		ScaledActivity.setButtonLayoutTextSize(answer04Button5, 42, 819, 0, 702, 132);
		ScaledActivity.setButtonLayoutTextSize(answer04Button6, 42, 981, 0, 702, 132);
		answer04Button1.setText(ScaledActivity.createSizedSpannable(chordNames[0], 42, 30));
		answer04Button2.setText(ScaledActivity.createSizedSpannable(chordNames[5], 42, 30));
		answer04Button3.setText(ScaledActivity.createSizedSpannable(chordNames[1], 42, 30));
		answer04Button4.setText(ScaledActivity.createSizedSpannable(chordNames[2], 42, 30));
		answer04Button5.setText(ScaledActivity.createSizedSpannable(chordNames[3], 42, 30));
		answer04Button6.setText(ScaledActivity.createSizedSpannable(chordNames[4], 42, 30));
		ScaledActivity.applyStateStrokeBackground(this, answer04Button1, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer04Button2, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer04Button3, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer04Button4, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer04Button5, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer04Button6, 105.0F);
		ScaledActivity.setRelativeTextLayout(qType05Question, 54, 114, 0, 0, 0);
		ScaledActivity.setButtonLayoutTextSize(answer05Button1, 54, 315, 0, 702, 156);
		ScaledActivity.setButtonLayoutTextSize(answer05Button2, 54, 534, 0, 702, 156);
		ScaledActivity.setButtonLayoutTextSize(answer05Button3, 54, 753, 0, 702, 156);
		answer05Button1.setText(ScaledActivity.createSizedSpannable(chordPositionNames[0], 48, 36));
		answer05Button2.setText(ScaledActivity.createSizedSpannable(chordPositionNames[1], 48, 36));
		answer05Button3.setText(ScaledActivity.createSizedSpannable(chordPositionNames[2], 48, 36));
		ScaledActivity.applyStateStrokeBackground(this, answer05Button1, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer05Button2, 105.0F);
		ScaledActivity.applyStateStrokeBackground(this, answer05Button3, 105.0F);
		ScaledActivity.setButtonRelativeLayout(repeatButton, 1152, 0, 702, 144);
		ScaledActivity.applyLargeStateBackground(this, repeatButton);
		repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 54.0F);
		repeatButton.setTypeface(typeface);
		qType01Layout.setVisibility(View.GONE);
		qType02Layout.setVisibility(View.GONE);
		qType03Layout.setVisibility(View.GONE);
		qType04Layout.setVisibility(View.GONE);
		qType05Layout.setVisibility(View.GONE);
		ScaledActivity.setLottieMargins(correctAnim, 414, 0, 0, 174, 174);
		ScaledActivity.setRelativeTextLayout(mcCorrectText, 85, 87, 0, 0, 0);
		mcDisplayCorrect.setVisibility(View.GONE);
		Drawable load = ContextCompat.getDrawable(this, R.drawable.ic_star_big_on);
		float f = ScaledActivity.scale;
		load.setBounds(0, 0, (int) (48.0F * f), (int) (f * 51.0F));
		Drawable load2 = ContextCompat.getDrawable(this, R.drawable.ic_listen_again_blue);
		int i6 = (int) (ScaledActivity.scale * 78.0F);
		load2.setBounds(0, 0, i6, i6);
		Drawable load3 = ContextCompat.getDrawable(this, R.drawable.ic_nextques_icon);
		float f2 = ScaledActivity.scale;
		load3.setBounds(0, 0, (int) (f2 * 54.0F), (int) (f2 * 66.0F));
		wrongIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_wrong);
		int i7 = (int) (ScaledActivity.scale * 75.0F);
		wrongIcon.setBounds(0, 0, i7, i7);
		correctIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_correct);
		int i8 = (int) (ScaledActivity.scale * 75.0F);
		correctIcon.setBounds(0, 0, i8, i8);
		modelAnswerIcon = ContextCompat.getDrawable(this, R.drawable.ic_model_ans);
		int i9 = (int) (ScaledActivity.scale * 75.0F);
		modelAnswerIcon.setBounds(0, 0, i9, i9);
		ScaledActivity.setRelativeTextLayout(mcWrongText1, 60, 87, 0, 0, 0);
		ScaledActivity.setRelativeTextLayout(mcWrongText2, 48, 198, 0, 0, 0);
		ScaledActivity.setRelativeTextLayout(mcWrongText3, 48, 366, 0, 0, 0);
		ScaledActivity.setRelativeTextLayout(mcWrongText4, 48, 738, 0, 0, 0);
		mcWrongText1.setText(getString(R.string.wrong_ans_msg01));
		mcWrongText2.setText(getString(R.string.wrong_ans_msg11));
		ScaledActivity.setButtonLayoutTextSize(playAnswerButton1, 51, 492, 0, 684, 156);
		ScaledActivity.applySolidBackground(this, playAnswerButton1, 105.0F);
		playAnswerButton1.setCompoundDrawables(correctIcon, null, null, null);
		Button button = playAnswerButton1;
		float f3 = ScaledActivity.scale;
		button.setPadding((int) (f3 * 60.0F), 0, (int) (f3 * 60.0F), 0);
		ScaledActivity.setButtonLayoutTextSize(correctAnswerButton1, 51, 492, 0, 684, 156);
		ScaledActivity.applyOrangeBackground(this, correctAnswerButton1, 105.0F);
		correctAnswerButton1.setCompoundDrawables(modelAnswerIcon, null, null, null);
		Button button2 = correctAnswerButton1;
		float f4 = ScaledActivity.scale;
		button2.setPadding((int) (f4 * 60.0F), 0, (int) (f4 * 60.0F), 0);
		ScaledActivity.setButtonLayoutTextSize(playAnswerButton2, 51, 864, 0, 684, 156);
		ScaledActivity.applySolidBackground(this, playAnswerButton2, 105.0F);
		playAnswerButton2.setCompoundDrawables(correctIcon, null, null, null);
		Button button3 = playAnswerButton2;
		float f5 = ScaledActivity.scale;
		button3.setPadding((int) (f5 * 60.0F), 0, (int) (f5 * 60.0F), 0);
		ScaledActivity.setButtonLayoutTextSize(correctAnswerButton2, 51, 864, 0, 684, 156);
		ScaledActivity.applyOrangeBackground(this, correctAnswerButton2, 105.0F);
		correctAnswerButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
		Button button4 = correctAnswerButton2;
		float f6 = ScaledActivity.scale;
		button4.setPadding((int) (f6 * 60.0F), 0, (int) (f6 * 60.0F), 0);
		playAnswerButton3.setVisibility(View.GONE);
		correctAnswerButton3.setVisibility(View.GONE);
		showResultButton.setCompoundDrawables(load, null, null, null);
		ScaledActivity.setButtonLayoutTextSize(showResultButton, 45, 1110, 549, 450, 120);
		ScaledActivity.applyThreeStateBackground(this, showResultButton);
		Button button5 = showResultButton;
		float f7 = ScaledActivity.scale;
		button5.setPadding((int) (f7 * 60.0F), 0, (int) (f7 * 50.0F), 0);
		listenAgainButton.setCompoundDrawables(load2, null, null, null);
		ScaledActivity.setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
		ScaledActivity.applyLargeStateBackground(this, listenAgainButton);
		Button button6 = listenAgainButton;
		int i10 = (int) (ScaledActivity.scale * 45.0F);
		button6.setPadding(i10, 0, i10, 0);
		nextSectionButton.setCompoundDrawables(null, null, load3, null);
		ScaledActivity.setButtonRelativeLayout(nextSectionButton, 1110, 0, 594, 144);
		ScaledActivity.applyThreeStateBackground(this, nextSectionButton);
		nextSectionButton.setText(getString(R.string.next_section_btn));
		nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 54.0F);
		Button button7 = nextSectionButton;
		float f8 = ScaledActivity.scale;
		button7.setPadding((int) (60.0F * f8), 0, (int) (f8 * 90.0F), 0);
		showResultButton.setVisibility(View.GONE);
		listenAgainButton.setVisibility(View.GONE);
		nextSectionButton.setVisibility(View.GONE);
		mcDisplayWrong.setVisibility(View.GONE);
		ScaledActivity.setImageViewRelativeMargins(deductScoreStar, 921, 0, 102, 0, 240, 258);
		ScaledActivity.setRelativeTextLayout(deductScoreText, 54, 495, 0, 0, 0);
		deductScorePage.setVisibility(View.GONE);
		listenAgainParent.setVisibility(View.GONE);
		ScaledActivity.setRowLayout(endButtonRow);
		ScaledActivity.setImageButtonLayout(tryAgainButton, 0, 18, 18, 0, 456, 144);
		ScaledActivity.applyLargeStateBackground(this, tryAgainButton);
		ScaledActivity.setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
		tryAgainBtnText.setText(getString(R.string.try_again));
		ScaledActivity.setImageButtonLayout(nextQuesButton, 0, 18, 18, 0, 456, 144);
		ScaledActivity.applyThreeStateBackground(this, nextQuesButton);
		nextQuesBtnText.setText(getString(R.string.nextques));
		if (ExamConstants.sectionNumber == 1) {
			ScaledActivity.setRelativeTextLayout(tryAgainBtnText, 54, 0, 30, 0, 0);
			ScaledActivity.setRelativeTextLayout(nextQuesBtnText, 54, 0, 145, 0, 0);
			ScaledActivity.setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
		} else {
			ScaledActivity.setRelativeTextLayout(tryAgainBtnText, 54, 0, 45, 0, 0);
			ScaledActivity.setRelativeTextLayout(nextQuesBtnText, 54, 0, 120, 0, 0);
			ScaledActivity.setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
		}
		ScaledActivity.setLottieMargins(resultStar, 258, 0, 0, 900, 150);
		ScaledActivity.setRelativeTextLayout(resultScoreText, 66, 495, 0, 0, 0);
		resultParent.setVisibility(View.GONE);
		resultScoreText.setVisibility(View.GONE);
		endButtonRow.setVisibility(View.GONE);
		playMain2.setVisibility(View.GONE);
		playParentLayout.setVisibility(View.GONE);
		internetPopupTitle.setText(getString(R.string.internet_popup_title));
		internetPopupMsg1.setText(getString(R.string.internet_msg_01));
		internetPopupMsg2.setText(getString(R.string.internet_msg_02));
		internetConfirmButton.setText(getString(R.string.internet_ok_btn));
		ScaledActivity.setImageViewRelativeMargins(internetPopupBg, 0, 0, 0, 0, 888, 1194);
		ScaledActivity.setTextFrameSize(internetPopupTitle, 78, 57, 0.0, 0.0);
		ScaledActivity.setTextFrameSize(internetPopupMsg1, 45, 522, 0.0, 0.0);
		ScaledActivity.setTextFrameSize(internetPopupMsg2, 36, 735, 0.0, 0.0);
		ScaledActivity.setButtonPosition(internetConfirmButton, 54, 984, 0, 504.0, 144.0);
		ScaledActivity.applyThreeStateBackground(this, internetConfirmButton);
		internetWarning.setVisibility(View.GONE);
		int contentImage;
		int i11 = ExamConstants.gradeLevel;
		if (i11 <= 5) {
			int i12 = ExamConstants.sectionNumber;
			if (i12 == 1) {
				contentImage = R.drawable.ic_timelock_content_img;
			} else if (i12 == 2) {
				contentImage = R.drawable.ic_timelock_content_img_tc;
			} else {
				contentImage = R.drawable.ic_timelock_content_img_sc;
			}
		} else if (i11 == 7) {
			int i13 = ExamConstants.sectionNumber;
			if (i13 == 1) {
				contentImage = R.drawable.ic_timelock_content_img_270;
			} else if (i13 == 2) {
				contentImage = R.drawable.ic_timelock_content_img_270_tc;
			} else {
				contentImage = R.drawable.ic_timelock_content_img_270_sc;
			}
		} else {
			int i14 = ExamConstants.sectionNumber;
			if (i14 == 1) {
				contentImage = R.drawable.ic_timelock_content_img_225;
			} else if (i14 == 2) {
				contentImage = R.drawable.ic_timelock_content_img_225_tc;
			} else {
				contentImage = R.drawable.ic_timelock_content_img_225_sc;
			}
		}
		timeLockContentImg.setImageResource(contentImage);
		buyMoreContentImg.setImageResource(contentImage);
		timeLockMsg1.setText(getString(R.string.timelock_msg_01));
		timeLockMsg2.setText(getString(R.string.timelock_msg_02));
		timeLockMsg3.setText(getString(R.string.timelock_msg_03));
		timeLockMsg4.setText(getString(R.string.timelock_msg_04));
		timeLockLaterButton.setText(getString(R.string.popup_later_btn));
		timeLockBuyButton.setText(getString(R.string.timelockbuy_btn));
		ScaledActivity.setImageViewRelativeMargins(timeLockPopupBg, 0, 0, 0, 0, 978, 1338);
		ScaledActivity.setLinearTextLayout(timeLockMsg1, 72, 57, 0);
		ScaledActivity.setLinearTextLayout(timeLockMsg2, 150, 0, 0);
		ScaledActivity.setLinearTextLayout(timeLockMsg3, 48, 30, 0);
		ScaledActivity.setLinearTextLayout(timeLockMsg4, 54, 30, 15);
		ScaledActivity.setImageLinearMargins(timeLockContentImg, 0, 840, 330);
		ScaledActivity.setButtonPosition(timeLockLaterButton, 54, 1119, 78, 393.0, 144.0);
		ScaledActivity.applyLargeStateBackground(this, timeLockLaterButton);
		ScaledActivity.setButtonPosition(timeLockBuyButton, 54, 1119, 513, 393.0, 144.0);
		ScaledActivity.applyThreeStateBackground(this, timeLockBuyButton);
		timeLockParent.setVisibility(View.GONE);
		buyMoreMsg1.setText(getString(R.string.buy_more_msg_01));
		buyMoreMsg2.setText(getString(R.string.buy_more_msg_02));
		buyMoreButton.setText(getString(R.string.timelockbuy_btn));
		ScaledActivity.setImageViewRelativeMargins(buyMorePopupBg, 0, 0, 0, 0, 978, 1230);
		ScaledActivity.setLinearTextLayout(buyMoreMsg1, 63, 99, 0);
		ScaledActivity.setLinearTextLayout(buyMoreMsg2, 48, 45, 60);
		ScaledActivity.setImageLinearMargins(buyMoreContentImg, 0, 840, 330);
		ScaledActivity.setButtonPosition(buyMoreButton, 54, 1005, 0, 750.0, 144.0);
		ScaledActivity.applyThreeStateBackground(this, buyMoreButton);
		ScaledActivity.setButtonPosition(buyMoreCloseButton, 0, 54, 855, 78.0, 78.0);
		buyMoreParent.setVisibility(View.GONE);
		ScaledActivity.setImageViewRelativeMargins(allDonePopupBg, 0, 0, 0, 0, 978, 972);
		allDoneMsg1.setText(getString(R.string.all_ques_done_msg_01));
		ScaledActivity.configureRelativeText(allDoneMsg1, 60, 111, 0, 0, 0.0);
		ScaledActivity.setImageViewMargins(allDoneContentImg, 333, 0, 342, 330);
		allDoneButton.setText(getString(R.string.all_bought_other_grade));
		ScaledActivity.setButtonPosition(allDoneButton, 54, 759, 0, 582.0, 144.0);
		ScaledActivity.applyThreeStateBackground(this, allDoneButton);
		ScaledActivity.setButtonPosition(allDoneCloseButton, 0, 54, 855, 78.0, 78.0);
		allDonePopupBox.setVisibility(View.GONE);
		ScaledActivity.setImageViewRelativeMargins(playingMusic, 0, 0, 0, 0, 942, 942);
		ScaledActivity.setImageViewRelativeMargins(playingMusic2, 0, 0, 0, 0, 942, 942);
		ScaledActivity.setLottieLayout(playMusicAnim, 0, 1080, 1920);
		ScaledActivity.setLottieLayout(listenAgainAnim, 0, 1080, 1920);
	}

	public final void scheduleStartPrompt() {
		mainHandler.postDelayed(new CadenceStepTask3(this, 28), 3000L);
	}

	public final void finishSection() {
		if (ExamConstants.isTutorialShown) {
			ScaledActivity.logLevelAchieved(analyticsTracker, "Aurabook_ABRSM_15", "By Section", "Cadence", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionNo), starScore / 10, ExamConstants.gradeLevel);
			deductScorePage.setVisibility(View.GONE);
			mcDisplayWrong.setVisibility(View.GONE);
			listenAgainParent.setVisibility(View.GONE);
			int i = ExamConstants.maxScore;
			int i2 = starScore;
			Log.i("update", i + " " + i2);
			AppStorage appStorage = new AppStorage(7, this, "LoginDB_8in1.sqlite");
			appStorage.openDatabase();
			int[] sectionScores = ExamConstants.correctFlags;
			if (i2 > sectionScores[questionNo - 1]) {
				if (ExamConstants.isTutorialShown) {
					appStorage.updateQuestionScore(i, "QScore", "PartC", AssetLoader.concatIntString(i2, ""));
					LocalDataHelper.getLocalScoreByGrade(this);
					ExamConstants.totalQuestions = sectionScores[questionNo - 1];
					PrintStream out = System.out;
					out.println("!!! GlobalVar.PartC_Score[questionNo-1]: " + sectionScores[questionNo - 1]);
					out.println("!!! newScore: " + i2);
				}
				for (int i3 = 0; i3 < 5; i3++) {
					if (i3 < i2 / 10) {
						smallStarViews[i3].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
					}
				}
			}
			appStorage.updateColumn("QCounter", "PartC", "" + i);
			appStorage.close();
			PrintStream out = System.out;
			StringBuilder builder = new StringBuilder("!!! answerResultStar 01: ");
			AssetLoader.appendQuotientPrint(starScore, 10, builder, out);
			if (starScore <= 10) {
				if (starScore > 0) {
					resultStar.setAnimation("json_animation/star1.json");
				} else {
					resultStar.setAnimation("json_animation/star0.json");
				}
				resultScoreText.setText(getString(R.string.have_score_01));
			} else if (starScore == 20) {
				resultStar.setAnimation("json_animation/star2.json");
				resultScoreText.setText(getString(R.string.have_score_02));
			} else if (starScore == 30) {
				resultStar.setAnimation("json_animation/star3.json");
				resultScoreText.setText(getString(R.string.have_score_03));
			} else if (starScore == 40) {
				resultStar.setAnimation("json_animation/star4.json");
				resultScoreText.setText(getString(R.string.have_score_04));
			} else if (starScore == 50) {
				resultStar.setAnimation("json_animation/star5.json");
				resultScoreText.setText(getString(R.string.have_score_05));
			}
			LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
			resultParent.setVisibility(View.VISIBLE);
			resultStar.playAnimation();
			int i22 = starScore;
			if (i22 >= 10) {
				if (i22 == 10) {
					playResultSound(R.raw.result_1star);
				} else if (i22 == 20) {
					playResultSound(R.raw.result_2star);
				} else if (i22 == 30) {
					playResultSound(R.raw.result_3star);
				} else if (i22 == 40) {
					playResultSound(R.raw.result_4star);
				} else if (i22 == 50) {
					playResultSound(R.raw.result_5star);
				}
				videoDelay = resultPlayer.getDuration();
			} else {
				videoDelay = 0;
			}
			mainHandler.postDelayed(new CadenceStepTask3(this, 29), videoDelay);
		} else if (ExamConstants.isDebugMode) {
			mcDisplayWrong.setVisibility(View.GONE);
			listenAgainParent.setVisibility(View.GONE);
			computePlayTime();
			PrintStream out = System.out;
			out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
			AssetLoader.appendLongPrint(new StringBuilder("!!! playTimeLong: "), playTimeSec, out);
			ExamConstants.startTimeMillis += playTimeSec;
			AssetLoader.appendLongPrint(new StringBuilder("!!! GlobalVar.journeyPlayTimeLong: "), ExamConstants.startTimeMillis, out);
			returningFromPause = true;
			out.println("!!! CadenceG8, GlobalVar.BookGrade >= 6");
			ExamConstants.scorePoints = starScore;
			DebugLog.printValue(new StringBuilder("!!! GlobalVar.partCjourneyScore: "), ExamConstants.scorePoints, out);
			ExamConstants.pageIndex = starsBeforeRepeat;
			out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);
			startActivity(new Intent(this, Score.class));
			overridePendingTransition(0, 0);
			finish();
		}
	}

	public final void setPlaybackWait(int i, int i2) {
		playbackWait = ExamConstants.deviceId.equals("1") ? mediaPlayer.getDuration() : i;
		nextDelay = i2;
	}

	public final void playAudioFile(String fileName) {
		if (mediaPlayer != null) {
			System.out.println("!!! ** Warning ** Player Released before New one!!");
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		audioFile = null;
		if (ExamConstants.partNumber == 2) {
			audioFile = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceCanadaPath, fileName, ExamConstants.rewardedAd);
		} else if (ExamConstants.partNumber == 3) {
			audioFile = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceMandarinPath, fileName, ExamConstants.nativeAd);
		} else {
			audioFile = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceEnglishPath, fileName, ExamConstants.bannerAd);
		}
		try {
			mediaPlayer.setDataSource(audioFile.getFileDescriptor(), audioFile.getStartOffset(), audioFile.getLength());
			mediaPlayer.prepare();
			if (ExamConstants.deviceId.equals("1")) {
				mediaPlayer.start();
			}
			audioFile.close();
		} catch (Exception e) {
			System.out.println("!!! MediaPlayer Exception: " + e.toString() + " ");
		}
		mediaPlayer.setOnCompletionListener(this);
	}

	public void mcRepeatMusic(View view) {
		repeatCount++;
		PrintStream out = System.out;
		DebugLog.printValue(new StringBuilder("!!! repeated: "), repeatCount, out);
		instructionText.setText("");
		playMain1.setVisibility(View.VISIBLE);
		playMain2.setVisibility(View.GONE);
		if (mediaPlayer != null) {
			out.println("!!! ** Warning ** Player Released before Repeat Music!!");
			mediaPlayer.stop();
		}
		if (currentQuestion == 0) {
			playMusicAnim.resumeAnimation();
			questionActivity1.saveSamples();
			out.println("!!! Playing song ... 1st time");
			ClapDetector.mode = '\u0001';
			ClapDetector.detectionOn = '\0';
			ClapDetector.clapDetected = '\0';
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
			SequenceUtil.printRatio(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), out);
			if (musicPlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
				musicPlayer.pausePlayer();
			}
			musicPlayer.looping = false;
			musicPlayer.resumePlayer();
			delayHandler.postDelayed(new CadenceStepTask2(this, 3), questionActivity1.getDurationMillis());
			mainHandler.postDelayed(new CadenceStepTask2(this, 4), questionActivity1.getDurationMillis() + 500);
		} else if (currentQuestion == 1 || currentQuestion == 2) {
			playMusicAnim.resumeAnimation();
			questionActivity3.saveSamples();
			out.println("!!! Playing song 2... 1st time");
			ClapDetector.mode = '\u0001';
			ClapDetector.detectionOn = '\0';
			ClapDetector.clapDetected = '\0';
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
			SequenceUtil.printRatio(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), out);
			if (musicPlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
				musicPlayer.pausePlayer();
			}
			musicPlayer.looping = false;
			musicPlayer.resumePlayer();
			delayHandler.postDelayed(new CadenceStepTask2(this, 9), questionActivity3.getDurationMillis());
			mainHandler.postDelayed(new CadenceStepTask2(this, 11), questionActivity3.getDurationMillis() + 500);
		} else if (currentQuestion == 3 || currentQuestion == 4) {
			playMusicAnim.resumeAnimation();
			questionActivity4.saveSamples();
			out.println("!!! Playing song 2... 1st time");
			ClapDetector.mode = '\u0001';
			ClapDetector.detectionOn = '\0';
			ClapDetector.clapDetected = '\0';
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
			SequenceUtil.printRatio(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), out);
			if (musicPlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
				musicPlayer.pausePlayer();
			}
			musicPlayer.looping = false;
			musicPlayer.resumePlayer();
			delayHandler.postDelayed(new CadenceStepTask2(this, 14), questionActivity4.getDurationMillis());
			mainHandler.postDelayed(new CadenceStepTask2(this, 15), questionActivity4.getDurationMillis() + 500);
		} else if (currentQuestion == 5 || currentQuestion == 6) {
			playMusicAnim.resumeAnimation();
			questionActivity5.saveSamples();
			out.println("!!! Playing song 2... 1st time");
			ClapDetector.mode = '\u0001';
			ClapDetector.detectionOn = '\0';
			ClapDetector.clapDetected = '\0';
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
			SequenceUtil.printRatio(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), out);
			if (musicPlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
				musicPlayer.pausePlayer();
			}
			musicPlayer.looping = false;
			musicPlayer.resumePlayer();
			delayHandler.postDelayed(new CadenceStepTask2(this, 18), questionActivity5.getDurationMillis());
			mainHandler.postDelayed(new CadenceStepTask2(this, 19), questionActivity5.getDurationMillis() + 500);
		}
	}

	public final void playResultSound(int resId) {
		resultPlayer = MediaPlayer.create(this, resId);
		resultPlayer.setOnPreparedListener(this);
		resultPlayer.setOnCompletionListener(this);
		resultPlayer.start();
	}

	public final void playDeductScoreVo(int mode) {
		DebugLog.printValue(new StringBuilder("!!! GlobalVar.VOfirstPlay: "), ExamConstants.isFirstLaunch, System.out);
		switch (mode) {
			case 1:
				if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
					markVoFirstPlayed();
					playAudioFile("partCRepeat1.mp3");
					mainHandler.postDelayed(new CadenceStepTask3(this, 21), (long) mediaPlayer.getDuration());
					return;
				} else if (ExamConstants.deviceId.equals("1") && ExamConstants.isFirstLaunch) {
					if (Math.random() > 0.7d) {
						playAudioFile("partCRepeat1.mp3");
						mainHandler.postDelayed(new CadenceStepTask3(this, 22), (long) mediaPlayer.getDuration());
						return;
					}
				} else if (ExamConstants.deviceId.equals("1")) {
					return;
				}
				break;
			case 2:
				if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
					markVoFirstPlayed();
					playAudioFile("partCRepeat1.mp3");
					mainHandler.postDelayed(new CadenceStepTask3(this, 23), (long) (mediaPlayer.getDuration() + 500));
					return;
				} else if (ExamConstants.deviceId.equals("1") && ExamConstants.isFirstLaunch) {
					if (Math.random() > 0.7d) {
						playAudioFile("partCRepeat1.mp3");
						mainHandler.postDelayed(new CadenceStepTask3(this, 24), (long) (mediaPlayer.getDuration() + 500));
						return;
					}
				} else if (ExamConstants.deviceId.equals("1")) {
					return;
				}
				break;
			case 3:
				if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
					markVoFirstPlayed();
					playAudioFile("partCTimeCheck0.mp3");
					mainHandler.postDelayed(new CadenceStepTask3(this, 26), (long) (mediaPlayer.getDuration() + 500));
					return;
				} else if (ExamConstants.deviceId.equals("1") && ExamConstants.isFirstLaunch) {
					if (Math.random() > 0.7d) {
						playAudioFile("partCTimeCheck0.mp3");
						mainHandler.postDelayed(new CadenceStepTask3(this, 27), (long) (mediaPlayer.getDuration() + 500));
						return;
					}
				} else if (ExamConstants.deviceId.equals("1")) {
					return;
				}
				break;
			case 4:
				System.out.println("!!! playDeductScoreVO, case 4");
				break;
			default:
				return;
		}
		scheduleStartPrompt();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyLocale(ExamConstants.sectionNumber);
		setContentView(R.layout.activity_cadence_start);
		PrintStream out = System.out;
		out.println(AssetLoader.printAndNewBuilder(out, "!!! CadenceG8 onCreate", "!!! hasNotchOPPO: ").append(ScaledActivity.hasHeteromorphicScreen(this)).toString());
		if (ScaledActivity.hasHeteromorphicScreen(this)) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			WindowUtils.applyCutoutMode(attributes);
			getWindow().setAttributes(attributes);
		}
		ScaledActivity.setTimeLimit();

		bottomMenu = findViewById(R.id.bottom_menu);
		bottomMenu.setItemIconTintList(null);
		menuFullJourney = bottomMenu.getMenu().findItem(R.id.m1);
		menuBySection = bottomMenu.getMenu().findItem(R.id.m2);
		menuRecord = bottomMenu.getMenu().findItem(R.id.m3);
		menuShop = bottomMenu.getMenu().findItem(R.id.m4);
		menuProfile = bottomMenu.getMenu().findItem(R.id.m5);
		menuFullJourney.setTitle(getString(R.string.full_journey));
		menuBySection.setTitle(getString(R.string.by_section));
		menuRecord.setTitle(getString(R.string.record));
		menuShop.setTitle(getString(R.string.shop));
		menuProfile.setTitle(getString(R.string.profile));

		if (ExamConstants.isTutorialShown) {
			AssetLoader.setMenuItemChecked(bottomMenu, R.id.m2, true);
		} else if (ExamConstants.isDebugMode) {
			AssetLoader.setMenuItemChecked(bottomMenu, R.id.m1, true);
		}

		bottomMenu.setOnNavigationItemSelectedListener(new CallbackHandler(13, this));

		if (ExamConstants.isDownloading) {
			out.println("!!! onCreate");
			musicPlayer = new ClapDetector();
			starScore = 50;
			RelativeLayout rootLayout = findViewById(R.id.root);
			ExamConstants.lastPlayedIndex = questionNo = ExamConstants.maxScore;
			DebugLog.printValue(new StringBuilder("!!! questionNo 00: "), questionNo, out);
			ExamConstants.isSoundEnabled = false;
			if (ExamConstants.deviceId.equals("1")) {
				voiceEnabled = true;
			} else {
				voiceEnabled = false;
			}
			choiceTypeNames = new String[4];
			choiceTypeNames[0] = getString(R.string.cadence_type_01);
			choiceTypeNames[1] = getString(R.string.cadence_type_02);
			choiceTypeNames[2] = getString(R.string.cadence_type_03);
			choiceTypeNames[3] = getString(R.string.cadence_type_04);
			chordNames = new String[6];
			chordNames[0] = getString(R.string.cadence_chord_01);
			chordNames[1] = getString(R.string.cadence_chord_02);
			chordNames[2] = getString(R.string.cadence_chord_03);
			chordNames[3] = getString(R.string.cadence_chord_04);
			chordNames[4] = getString(R.string.cadence_chord_05);
			chordNames[5] = getString(R.string.cadence_chord_06);
			chordPositionNames = new String[3];
			chordPositionNames[0] = getString(R.string.cadence_chord_position_01);
			chordPositionNames[1] = getString(R.string.cadence_chord_position_02);
			chordPositionNames[2] = getString(R.string.cadence_chord_position_03);
			AnalyticsTracker tracker = analyticsTracker = AnalyticsTracker.getInstance(this);
			if (ExamConstants.isTutorialShown) {
				String planType = ScaledActivity.getPlanName();
				String paymentStatus = ScaledActivity.getFbUserType();
				String questionLabel = ScaledActivity.toGradeLabel(questionNo);
				ScaledActivity.logStartTrial(ExamConstants.gradeLevel, tracker, "Aurabook_ABRSM_14", "By Section", "Cadence", planType, paymentStatus, questionLabel);
			}

			startPartLayout = findViewById(R.id.startPart);
			RelativeLayout sectionTopLayout = findViewById(R.id.section_top);
			waveBackground = findViewById(R.id.wave_bg);
			bkLogo = findViewById(R.id.bk_logo);
			freeTab = findViewById(R.id.free_tab);
			tabBg = findViewById(R.id.tab_bg);
			tabText = findViewById(R.id.tab_text);
			backButtonInstruction = findViewById(R.id.back_button_instruction_page);
			backIconInstruction = findViewById(R.id.back_icon_instruction_page);
			sectionStartLogo = findViewById(R.id.section_start_logo);
			sectionText = findViewById(R.id.section_text);
			voOnImg = findViewById(R.id.vo_on_img);
			voOnBtn = findViewById(R.id.vo_on_btn);
			quesDetail = findViewById(R.id.ques_detail);
			quesDetailBg = findViewById(R.id.ques_detail_bg);
			quesNoText = findViewById(R.id.ques_no_text);
			starViews[0] = findViewById(R.id.star_01);
			starViews[1] = findViewById(R.id.star_02);
			starViews[2] = findViewById(R.id.star_03);
			starViews[3] = findViewById(R.id.star_04);
			starViews[4] = findViewById(R.id.star_05);
			sectionDescription = findViewById(R.id.section_description);
			sectionStartButton = findViewById(R.id.section_start_button);
			playParentLayout = findViewById(R.id.play_parent);
			fullJourneyProgress = findViewById(R.id.full_journey_progress);
			quesDetailSmall = findViewById(R.id.ques_detail_small);
			quesDetailBgSmall = findViewById(R.id.ques_detail_bg_small);
			quesNoTextSmall = findViewById(R.id.ques_no_text_small);
			smallStarViews[0] = findViewById(R.id.star_01_small);
			smallStarViews[1] = findViewById(R.id.star_02_small);
			smallStarViews[2] = findViewById(R.id.star_03_small);
			smallStarViews[3] = findViewById(R.id.star_04_small);
			smallStarViews[4] = findViewById(R.id.star_05_small);
			sectionTopSmall = findViewById(R.id.section_top_small);
			backButton = findViewById(R.id.back_button);
			backIcon = findViewById(R.id.back_icon);
			playMain1 = findViewById(R.id.play_main_1);
			instructionText = findViewById(R.id.instruction);
			playMain2 = findViewById(R.id.play_main_2);
			main2WaveBg = findViewById(R.id.main2_wave_bg);
			qType01Layout = findViewById(R.id.qType01);
			qType02Layout = findViewById(R.id.qType02);
			qType03Layout = findViewById(R.id.qType03);
			qType04Layout = findViewById(R.id.qType04);
			qType05Layout = findViewById(R.id.qType05);
			qType02Question = findViewById(R.id.qType02Q01);
			answer02Button1 = findViewById(R.id.qType02A01);
			answer02Button2 = findViewById(R.id.qType02A02);
			answer02Button3 = findViewById(R.id.qType02A03);
			answer02Button4 = findViewById(R.id.qType02A04);
			qType04Question = findViewById(R.id.qType04Q01);
			answer04Button1 = findViewById(R.id.qType04A01);
			answer04Button2 = findViewById(R.id.qType04A02);
			answer04Button3 = findViewById(R.id.qType04A03);
			answer04Button4 = findViewById(R.id.qType04A04);
			answer04Button5 = findViewById(R.id.qType04A05);
			answer04Button6 = findViewById(R.id.qType04A06);
			qType05Question = findViewById(R.id.qType05Q01);
			answer05Button1 = findViewById(R.id.qType05A01);
			answer05Button2 = findViewById(R.id.qType05A02);
			answer05Button3 = findViewById(R.id.qType05A03);
			repeatButton = findViewById(R.id.repeat_button);
			mcDisplayCorrect = findViewById(R.id.mc_display_correct);
			mcCorrectText = findViewById(R.id.mc_correct_text);
			mcDisplayWrong = findViewById(R.id.mc_display_wrong);
			mcWrongText1 = findViewById(R.id.mc_display_wrong_text01);
			mcWrongText2 = findViewById(R.id.mc_display_wrong_text02);
			mcWrongText3 = findViewById(R.id.mc_display_wrong_text03);
			mcWrongText4 = findViewById(R.id.mc_display_wrong_text04);
			mcPlayerAnswer = findViewById(R.id.mc_player_answer);
			playAnswerButton1 = findViewById(R.id.ans01Play01);
			playAnswerButton2 = findViewById(R.id.ans01Play02);
			playAnswerButton3 = findViewById(R.id.ans01Play03);
			mcCorrectAnswer = findViewById(R.id.mc_correct_answer);
			correctAnswerButton1 = findViewById(R.id.ans01Corr01);
			correctAnswerButton2 = findViewById(R.id.ans01Corr02);
			correctAnswerButton3 = findViewById(R.id.ans01Corr03);
			showResultButton = findViewById(R.id.show_result_btn);
			listenAgainButton = findViewById(R.id.listen_again_btn);
			nextSectionButton = findViewById(R.id.next_section_btn);
			deductScorePage = findViewById(R.id.deduct_score_page);
			deductScoreStar = findViewById(R.id.deduct_score_star);
			deductScoreText = findViewById(R.id.deduct_score_text);
			listenAgainParent = findViewById(R.id.listen_again_parent);
			resultParent = findViewById(R.id.result_parent);
			endButtonRow = findViewById(R.id.end_button_row);
			tryAgainButton = findViewById(R.id.try_again_btn);
			tryAgainIcon = findViewById(R.id.try_again_icon);
			tryAgainBtnText = findViewById(R.id.try_again_btn_text);
			nextQuesButton = findViewById(R.id.next_ques_btn);
			nextQuesIcon = findViewById(R.id.next_ques_icon);
			nextQuesBtnText = findViewById(R.id.next_ques_btn_text);
			RelativeLayout havePageScoreLayout = findViewById(R.id.have_score);
			resultStar = findViewById(R.id.result_star);
			resultScoreText = findViewById(R.id.result_score_text);
			internetWarning = findViewById(R.id.internet_warning);
			internetPopupBg = findViewById(R.id.internet_popup_bg);
			internetPopupTitle = findViewById(R.id.internet_popup_title);
			internetPopupMsg1 = findViewById(R.id.internet_popup_msg_01);
			internetPopupMsg2 = findViewById(R.id.internet_popup_msg_02);
			internetConfirmButton = findViewById(R.id.internet_popup_confirm_btn);
			timeLockParent = findViewById(R.id.time_lock_parent);
			timeLockPopupBg = findViewById(R.id.time_lock_popup_bg);
			timeLockMsg1 = findViewById(R.id.timelock_msg01);
			timeLockMsg2 = findViewById(R.id.timelock_msg02);
			timeLockMsg3 = findViewById(R.id.timelock_msg03);
			timeLockMsg4 = findViewById(R.id.timelock_msg04);
			timeLockContentImg = findViewById(R.id.timelock_content_img);
			timeLockLaterButton = findViewById(R.id.timelock_later_btn);
			timeLockBuyButton = findViewById(R.id.timelock_buy_btn);
			buyMoreParent = findViewById(R.id.buy_more_parent);
			buyMorePopupBg = findViewById(R.id.buy_more_popup_bg);
			buyMoreMsg1 = findViewById(R.id.buy_more_msg01);
			buyMoreMsg2 = findViewById(R.id.buy_more_msg02);
			buyMoreContentImg = findViewById(R.id.buy_more_content_img);
			buyMoreCloseButton = findViewById(R.id.buy_more_close_btn);
			buyMoreButton = findViewById(R.id.buy_more_btn);
			allDonePopupBox = findViewById(R.id.all_done_popup_box);
			allDonePopupBg = allDonePopupBox.findViewById(R.id.all_ques_done_popup_bg);
			allDoneMsg1 = allDonePopupBox.findViewById(R.id.all_ques_done_msg01);
			allDoneContentImg = allDonePopupBox.findViewById(R.id.all_ques_done_content_img);
			allDoneCloseButton = allDonePopupBox.findViewById(R.id.all_ques_done_close_btn);
			allDoneButton = allDonePopupBox.findViewById(R.id.all_ques_done_btn);
			playingMusic = findViewById(R.id.playing_music);
			playingMusic2 = findViewById(R.id.playing_music_2);
			playMusicAnim = findViewById(R.id.play_music_anim);
			listenAgainAnim = findViewById(R.id.listen_again_anim);
			correctAnim = findViewById(R.id.correct_anim);

			applyLayout();
		} else {
			finish();
		}
	}

	public final void setupQuestionButtons() {
		int index = 0;
		while (index < correctAnswers.length) {
			index = AssetLoader.appendPrintAndSum(SequenceUtil.buildLabel("!!! x: ", index, ", qanswer[", index, "]: "), correctAnswers[index], System.out, index, 1);
		}
		mainHandler.postDelayed(new CadenceStepTask3(this, 14), 200L);
		if (voiceEnabled && !sectionStarted) {
			playAudioFile("partC1Question0.mp3");
			playbackWait = mediaPlayer.getDuration();
		}
	}

	public final void loadQuestion() {
		PrintStream out = System.out;
		AssetLoader.appendIntStringPrint(new StringBuilder("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: "), ExamConstants.lastPlayedIndex, " / GlobalVar.GuestMode: 0", out);
		if (ExamConstants.lastPlayedIndex == -1) {
			if (questionNo <= 0 || questionNo > 48) {
				questionNo = 1;
			} else {
				questionNo++;
			}
			DebugLog.printValue(new StringBuilder("!!! questionNo 01: "), questionNo, out);
			if (firstWarningFlag != 1 || questionNo > 3) {
				// last question of each purchasable part of the book
				int[] tutorialRanges = {3, 18, 33, 48};
				boolean foundValid = false;
				boolean allInvalid = false;
				int i = questionNo;
				while (!foundValid) {
					if (questionNo == i && allInvalid) {
						if (i > tutorialRanges[3] || !ExamConstants.isCorrectionMode && i > tutorialRanges[2] || !ExamConstants.isFinished && i > tutorialRanges[1] || !ExamConstants.isStarted && i > tutorialRanges[0]) {
							i = 1;
						}
						foundValid = true;
					}
					if (!foundValid) {
						if (i <= tutorialRanges[3] && (ExamConstants.isCorrectionMode || i <= tutorialRanges[2]) && (ExamConstants.isFinished || i <= tutorialRanges[1]) && (ExamConstants.isStarted || i <= tutorialRanges[0])) {
							if (ExamConstants.correctFlags[i - 1] == -1) {
								foundValid = true;
							} else {
								i++;
							}
						} else {
							if (allInvalid) {
								foundValid = true;
							}
							i = 1;
							allInvalid = true;
						}
					}
				}
				questionNo = i;
			}
		} else {
			questionNo = ExamConstants.lastPlayedIndex;
			ExamConstants.lastPlayedIndex = -1;
		}
		if (ExamConstants.gradeLevel == 6) {
			sectionDescription.setText(getString(R.string.cadence_description_01));
		} else if (ExamConstants.gradeLevel == 7) {
			sectionDescription.setText(getString(R.string.cadence_description_02));
		} else {
			sectionDescription.setText(getString(R.string.cadence_description_03));
		}
		startTime = System.currentTimeMillis();
		if (questionNo > 3) {
			System.out.println("!!! Start Download Question");
			for (int i2 = 0; i2 < 400; i2++) {
				downloadedQuestions[i2] = "-1";
			}
			ExamConstants.examGrade = 3;
			// The tries wait on their tasks off the main thread; what follows a download runs back
			// on the main thread.
			new Thread(() -> {
				boolean downloadSuccess = false;
				try {
					Integer result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
					if (result == 1) {
						downloadSuccess = true;
					}
				} catch (Exception ignored) {
				}
				if (!downloadSuccess) {
					Log.i("downloadQuestion", "networkRetry 2nd server 1");
					try {
						Integer result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
						if (result == 1) {
							downloadSuccess = true;
						}
					} catch (Exception ignored) {
					}
				}
				if (!downloadSuccess) {
					Log.i("downloadQuestion", "networkRetry 2nd server 2");
					try {
						Integer result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
						if (result == 1) {
							downloadSuccess = true;
						}
					} catch (Exception ignored) {
					}
				}
				if (!downloadSuccess) {
					Log.i("downloadQuestion", "networkRetry 2nd server 3");
					try {
						Integer result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
						if (result == 1) {
							downloadSuccess = true;
						}
					} catch (Exception ignored) {
					}
				}
				if (!downloadSuccess) {
					Log.i("downloadQuestion", "networkRetry main server 1");
					try {
						Integer result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
						if (result == 1) {
							downloadSuccess = true;
						}
					} catch (Exception ignored) {
					}
				}
				if (!downloadSuccess) {
					Log.i("downloadQuestion", "networkRetry main server 2");
					try {
						Integer result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
						if (result == 1) {
							downloadSuccess = true;
						}
					} catch (Exception ignored) {
					}
				}
				if (!downloadSuccess) {
					Log.i("downloadQuestion", "networkRetry main server 3");
				}
				boolean downloaded = downloadSuccess;
				mainHandler.post(() -> {
					// A screen left while it downloads builds nothing over the question opened after it.
					if (isFinishing()) {
						return;
					}
					if (downloaded) {
						String dbName = DebugLog.concat(new StringBuilder("ABRSM"), ExamConstants.gradeLevel, "C.sql");
						if (questionActivity1 != null) {
							questionActivity1.finish();
							questionActivity1 = null;
						}
						if (questionActivity2 != null) {
							questionActivity2.finish();
							questionActivity2 = null;
						}
						if (questionActivity3 != null) {
							questionActivity3.finish();
							questionActivity3 = null;
						}
						if (questionActivity4 != null) {
							questionActivity4.finish();
							questionActivity4 = null;
						}
						if (questionActivity5 != null) {
							questionActivity5.finish();
							questionActivity5 = null;
						}
						if (activityA != null) {
							activityA.finish();
							activityA = null;
						}
						questionActivity1 = new PlaybackActivity(this, "PartC", 1);
						activityA = new ChordPlayer(questionActivity1.quizParamA, this, dbName);
						int tempo = questionActivity1.tempo;
						correctAnswers[0] = questionActivity1.quizParamB;
						questionActivity2 = new PlaybackActivity(this, "PartC", 2);
						questionActivity3 = new PlaybackActivity(this, "PartC", 3);
						correctAnswers[1] = questionActivity3.quizParamB;
						correctAnswers[2] = questionActivity3.quizParamC;
						questionActivity4 = new PlaybackActivity(this, "PartC", 4);
						correctAnswers[3] = questionActivity4.quizParamB;
						correctAnswers[4] = questionActivity4.quizParamC;
						questionActivity5 = new PlaybackActivity(this, "PartC", 5);
						correctAnswers[5] = questionActivity5.quizParamB;
						correctAnswers[6] = questionActivity5.quizParamC;
						setupQuestionButtons();
						return;
					}
					PrintStream failureOut = System.out;
					failureOut.println("!!! Download Question Failed");
					if (firstWarningFlag == 0) {
						failureOut.println("!!! firstWarningFlag == 0");
						internetWarning.setVisibility(View.VISIBLE);
						firstWarningFlag = 1;
					} else {
						ExamConstants.maxScore = 1;
						startActivity(new Intent(this, CadenceG8.class));
						overridePendingTransition(0, 0);
						finish();
					}
				});
			}).start();
			return;
		}

		String dbName = DebugLog.concat(new StringBuilder("ABRSM"), ExamConstants.gradeLevel, "C.sql");
		if (questionActivity1 != null) {
			questionActivity1.finish();
			questionActivity1 = null;
		}
		if (questionActivity2 != null) {
			questionActivity2.finish();
			questionActivity2 = null;
		}
		if (questionActivity3 != null) {
			questionActivity3.finish();
			questionActivity3 = null;
		}
		if (questionActivity4 != null) {
			questionActivity4.finish();
			questionActivity4 = null;
		}
		if (questionActivity5 != null) {
			questionActivity5.finish();
			questionActivity5 = null;
		}
		if (activityA != null) {
			activityA.finish();
			activityA = null;
		}
		questionActivity1 = new PlaybackActivity(this, dbName, buildCourseCode(questionNo, 0));
		activityA = new ChordPlayer(questionActivity1.quizParamA, this, dbName);
		int tempo = questionActivity1.tempo;
		correctAnswers[0] = questionActivity1.quizParamB;
		questionActivity2 = new PlaybackActivity(this, dbName, buildCourseCode(questionNo, 1));
		questionActivity3 = new PlaybackActivity(this, dbName, buildCourseCode(questionNo, 2));
		correctAnswers[1] = questionActivity3.quizParamB;
		correctAnswers[2] = questionActivity3.quizParamC;
		questionActivity4 = new PlaybackActivity(this, dbName, buildCourseCode(questionNo, 3));
		correctAnswers[3] = questionActivity4.quizParamB;
		correctAnswers[4] = questionActivity4.quizParamC;
		questionActivity5 = new PlaybackActivity(this, dbName, buildCourseCode(questionNo, 4));
		correctAnswers[5] = questionActivity5.quizParamB;
		correctAnswers[6] = questionActivity5.quizParamC;
		setupQuestionButtons();
	}

	public void qType02AnsClicked(View view) {
		if (view == answer02Button1) {
			selectedAnswers[currentQuestion] = 0;
		} else if (view == answer02Button2) {
			selectedAnswers[currentQuestion] = 1;
		} else if (view == answer02Button3) {
			selectedAnswers[currentQuestion] = 2;
		} else {
			selectedAnswers[currentQuestion] = 3;
		}
		PrintStream out = System.out;
		out.println(DebugLog.printAndStart(AssetLoader.printAndNewBuilder(out, "!!! ========================", "!!! qType02AnsClicked, answerSelected[").append(currentQuestion).append("]: "), selectedAnswers[currentQuestion], out, "!!! qType02AnsClicked, qanswer[").append(currentQuestion).append("]: ").append(correctAnswers[currentQuestion]).toString());
		addMcTolerance();
		currentQuestion++;
		lastAnswerTime = totalUsedPlayTime = System.currentTimeMillis() - questionStartTime + totalUsedPlayTime;
		instructionText.setText("");
		askQuestion();
	}

	public void qType04AnsClicked(View view) {
		if (view == answer04Button1) {
			selectedAnswers[currentQuestion] = 1;
		} else if (view == answer04Button2) {
			selectedAnswers[currentQuestion] = 6;
		} else if (view == answer04Button3) {
			selectedAnswers[currentQuestion] = 2;
		} else if (view == answer04Button4) {
			selectedAnswers[currentQuestion] = 3;
		} else if (view == answer04Button5) {
			selectedAnswers[currentQuestion] = 4;
		} else {
			selectedAnswers[currentQuestion] = 5;
		}
		PrintStream out = System.out;
		out.println(DebugLog.printAndStart(AssetLoader.printAndNewBuilder(out, "!!! ========================", "!!! qType04AnsClicked, answerSelected[").append(currentQuestion).append("]: "), selectedAnswers[currentQuestion], out, "!!! qType04AnsClicked, qanswer[").append(currentQuestion).append("]: ").append(correctAnswers[currentQuestion]).toString());
		addMcTolerance();
		currentQuestion++;
		totalUsedPlayTime = System.currentTimeMillis() - questionStartTime + totalUsedPlayTime;
		qType04Layout.setVisibility(View.GONE);
		repeatButton.setVisibility(View.GONE);
		askQuestion();
	}

	public void qType05AnsClicked(View view) {
		if (view == answer05Button1) {
			selectedAnswers[currentQuestion] = 0;
		} else if (view == answer05Button2) {
			selectedAnswers[currentQuestion] = 1;
		} else {
			selectedAnswers[currentQuestion] = 2;
		}
		PrintStream out = System.out;
		DebugLog.printValue(DebugLog.printAndStart(AssetLoader.printAndNewBuilder(out, "!!! ========================", "!!! qType05AnsClicked, answerSelected[").append(currentQuestion).append("]: "), selectedAnswers[currentQuestion], out, "!!! qType05AnsClicked, qanswer[").append(currentQuestion).append("]: "),
				correctAnswers[currentQuestion], out);
		currentQuestion++;
		totalUsedPlayTime = System.currentTimeMillis() - questionStartTime + totalUsedPlayTime;
		askQuestion();
	}

	public final void showTimeLockPopup() {
		if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
			timeLockParent.setVisibility(View.VISIBLE);
			ScaledActivity.logAddPaymentInfo(analyticsTracker, "Aurabook_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
			new Thread(new CadenceStepTask3(this, 3)).start();
		} else {
			loadQuestion();
		}
	}

	public final void showChordAnswerResult(int chordIndex, int positionIndex, String chordLabel) {
		int[] selected = selectedAnswers;
		int[] correct = correctAnswers;
		if (selected[chordIndex] == correct[chordIndex] && selected[positionIndex] == correct[positionIndex]) {
			mcWrongText1.setText(getString(R.string.wrong_ans_msg10));
		} else {
			mcWrongText1.setText(getString(R.string.wrong_ans_msg01));
		}
		mcWrongText2.setText(getString(R.string.wrong_ans_msg13));
		playAnswerButton1.setText(ScaledActivity.createSizedSpannable(chordNames[selected[chordIndex] - 1], 48, 36));
		correctAnswerButton1.setText(ScaledActivity.createSizedSpannable(chordNames[correct[chordIndex] - 1], 48, 36));
		playAnswerButton1.setVisibility(View.VISIBLE);
		correctAnswerButton1.setVisibility(View.VISIBLE);
		playAnswerButton2.setText(ScaledActivity.createSizedSpannable(chordPositionNames[selected[positionIndex]], 48, 36));
		correctAnswerButton2.setText(ScaledActivity.createSizedSpannable(chordPositionNames[correct[positionIndex]], 48, 36));
		playAnswerButton2.setVisibility(View.VISIBLE);
		correctAnswerButton2.setVisibility(View.VISIBLE);
		// chords 2, 4 and 5 have no position
		int selectedChord = selected[chordIndex];
		if (selectedChord == 2 || selectedChord == 5 || selectedChord == 4) {
			playAnswerButton2.setVisibility(View.INVISIBLE);
		}
		int correctChord = correct[chordIndex];
		if (correctChord == 2 || correctChord == 5 || correctChord == 4) {
			correctAnswerButton2.setVisibility(View.INVISIBLE);
		}
		mcWrongText3.setText(chordLabel);
		mcWrongText3.setVisibility(View.VISIBLE);
		mcWrongText4.setText(getString(R.string.ans_music_chord_pos));
		mcWrongText4.setVisibility(View.VISIBLE);
		if (selected[chordIndex] == correct[chordIndex]) {
			detachFromParent(playAnswerButton1);
			mcDisplayWrong.addView(playAnswerButton1);
			ScaledActivity.applySolidBackground(this, playAnswerButton1, 105.0F);
			playAnswerButton1.setCompoundDrawables(correctIcon, null, null, null);
			int padding = (int) (ScaledActivity.scale * 60.0F);
			playAnswerButton1.setPadding(padding, 0, padding, 0);
			correctAnswerButton1.setVisibility(View.INVISIBLE);
		} else {
			ScaledActivity.applyRedBackground(this, playAnswerButton1, 105.0F);
			playAnswerButton1.setCompoundDrawables(wrongIcon, null, null, null);
			float scale = ScaledActivity.scale;
			playAnswerButton1.setPadding((int) (scale * 60.0F), 0, (int) (scale * 85.0F), 0);
		}
		if (selected[positionIndex] == correct[positionIndex]) {
			detachFromParent(playAnswerButton2);
			mcDisplayWrong.addView(playAnswerButton2);
			ScaledActivity.applySolidBackground(this, playAnswerButton2, 105.0F);
			playAnswerButton2.setCompoundDrawables(correctIcon, null, null, null);
			int padding = (int) (ScaledActivity.scale * 60.0F);
			playAnswerButton2.setPadding(padding, 0, padding, 0);
			correctAnswerButton2.setVisibility(View.INVISIBLE);
		} else {
			ScaledActivity.applyRedBackground(this, playAnswerButton2, 105.0F);
			playAnswerButton2.setCompoundDrawables(wrongIcon, null, null, null);
			float scale = ScaledActivity.scale;
			playAnswerButton2.setPadding((int) (scale * 60.0F), 0, (int) (scale * 85.0F), 0);
		}
		int i7 = selected[chordIndex];
		if (i7 == 2 || i7 == 5 || i7 == 4) {
			int i8 = correct[chordIndex];
			if (i8 != 2 && i8 != 5 && i8 != 4) {
				correctAnswerButton2.setVisibility(View.VISIBLE);
			}
		}
		int i8 = selected[chordIndex];
		if (i8 != 2 && i8 != 5 && i8 != 4 && selected[positionIndex] == 0) {
			int i9 = correct[chordIndex];
			if (i9 == 2 || i9 == 5 || i9 == 4) {
				ScaledActivity.applyRedBackground(this, playAnswerButton2, 105.0F);
				playAnswerButton2.setCompoundDrawables(wrongIcon, null, null, null);
				float scale = ScaledActivity.scale;
				playAnswerButton2.setPadding((int) (60.0F * scale), 0, (int) (scale * 85.0F), 0);
				detachFromParent(playAnswerButton2);
				mcPlayerAnswer.addView(playAnswerButton2);
			}
		}
		mcWrongText4.setVisibility(View.VISIBLE);
		if (mcWrongText4.getParent() == mcCorrectAnswer || mcWrongText4.getParent() == mcPlayerAnswer) {
			detachFromParent(mcWrongText4);
			mcDisplayWrong.addView(mcWrongText4);
		}
		int selectedType = selected[chordIndex];
		int correctType = correct[chordIndex];
		boolean selectedWithoutPosition = selectedType == 2 || selectedType == 5 || selectedType == 4;
		boolean correctWithoutPosition = correctType == 2 || correctType == 5 || correctType == 4;
		if (!selectedWithoutPosition && correctWithoutPosition) {
			detachFromParent(mcWrongText4);
			mcPlayerAnswer.addView(mcWrongText4);
		} else if (selectedWithoutPosition && !correctWithoutPosition) {
			detachFromParent(mcWrongText4);
			mcCorrectAnswer.addView(mcWrongText4);
		} else if (selectedWithoutPosition) {
			mcWrongText4.setVisibility(View.INVISIBLE);
		}
		mcCorrectAnswer.clearAnimation();
		mcPlayerAnswer.clearAnimation();
		mcCorrectAnswer.setVisibility(View.INVISIBLE);
		mcPlayerAnswer.bringToFront();
		mcPlayerAnswer.setVisibility(View.VISIBLE);
	}

	public void startSection(View view) {
		sectionStartButton.setEnabled(false);
		sectionStartButton.setClickable(false);
		sectionStarted = true;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			System.out.println("!!! stop instruction will press start");
			mediaPlayer.reset();
		}
		startPartLayout.setVisibility(View.GONE);
		playParentLayout.setVisibility(View.VISIBLE);
		instructionText.setText(getString(R.string.sing_keychord));
		playAudioFile("partCQuestion1.mp3");
		setPlaybackWait(sectionStartDelay, 0);
		mainHandler.postDelayed(new CadenceStepTask3(this, 25), playbackWait);
	}

	public final void showDeductScoreReason() {
		PrintStream out = System.out;
		out.println("!!! showDeductScoreReason 00");
		if (ExamConstants.isTutorialShown) {
			out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + totalUsedPlayTime + ", playTimeThresholdMin: " + playTimeThreshold);
			computePlayTime();
			String stringValueOf = Integer.toString(starScore);
			String stringValueOf2 = Integer.toString(playTimeMin);
			String modeText = ExamConstants.isTutorialShown ? "1" : "2";
			new UploadPlayRecordTask(this).execute(new String[]{"C", "Cadence", stringValueOf, stringValueOf2, modeText});
			mcDisplayWrong.setVisibility(View.GONE);
			listenAgainParent.setVisibility(View.GONE);
			String message;
			if (starsBeforeRepeat > 0) {
				if (repeatCount > 0 && totalUsedPlayTime > playTimeThreshold) {
					out.println("!!! showDeductScoreReason 02");
					deductScoreText.setText(getString(R.string.deduct_score_01));
					deductScorePage.setVisibility(View.VISIBLE);
					if (starsBeforeRepeat >= 50) {
						playDeductScoreVo(1);
						return;
					}
					playDeductScoreVo(4);
					return;
				}
				if (repeatCount > 0 && totalUsedPlayTime < playTimeThreshold) {
					out.println("!!! showDeductScoreReason 03");
					deductScoreText.setText(getString(R.string.deduct_score_02));
					deductScorePage.setVisibility(View.VISIBLE);
					if (starsBeforeRepeat >= 50) {
						playDeductScoreVo(2);
						return;
					}
					playDeductScoreVo(4);
					return;
				}
				if (repeatCount <= 0 && totalUsedPlayTime > playTimeThreshold) {
					out.println("!!! showDeductScoreReason 04");
					deductScoreText.setText(getString(R.string.deduct_score_03));
					deductScorePage.setVisibility(View.VISIBLE);
					if (starsBeforeRepeat >= 50) {
						playDeductScoreVo(3);
						return;
					}
					playDeductScoreVo(4);
					return;
				}
				if (repeatCount > 0 || totalUsedPlayTime >= playTimeThreshold) {
					return;
				}
				message = "!!! showDeductScoreReason 05";
			} else {
				message = "!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: " + starsBeforeRepeat;
			}
			out.println(message);
		} else {
			if (!ExamConstants.isDebugMode) {
				return;
			}
			if (totalUsedPlayTime > playTimeThreshold) {
				ExamConstants.isTestActive = true;
			}
			if (repeatCount > 0) {
				ExamConstants.isResultShown = true;
			}
			DebugLog.printValue(AssetLoader.appendBoolPrintNewBuilder(new StringBuilder("!!! CadenceG8, GlobalVar.fullJourneyAnswerTimeTooLong 01: "), ExamConstants.isTestActive, out,
					"!!! CadenceG8, GlobalVar.fullJourneyRepeatedTooMany 02: "), ExamConstants.isResultShown, out);
			mcDisplayWrong.setVisibility(View.GONE);
			listenAgainParent.setVisibility(View.GONE);
		}
		finishSection();
	}

	public final void markVoFirstPlayed() {
		PrintStream out = System.out;
		out.println("!!! updateVOfirstPlay");
		ExamConstants.isFirstLaunch = true;
		LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
		DebugLog.printValue(new StringBuilder("!!! updateVOfirstPlay, VOfirstPlay: "), ExamConstants.isFirstLaunch, out);
	}

	public final void showWrongAnswerAnimation(int mode) {
		mcWrongText1.setText(getString(R.string.wrong_ans_msg01));
		if (mode == 0) {
			mcWrongText2.setText(getString(R.string.wrong_ans_msg12));
		} else {
			mcWrongText2.setText(getString(R.string.wrong_ans_msg14));
		}
		Animation translateAnim1 = new TranslateAnimation(ScaledActivity.Device_Width, 0.0F, 0.0F, 0.0F);
		translateAnim1.setDuration(1000L);
		translateAnim1.setFillAfter(true);
		mcCorrectAnswer.startAnimation(translateAnim1);
		mcCorrectAnswer.bringToFront();
		mcCorrectAnswer.setVisibility(View.VISIBLE);
		Animation translateAnim2 = new TranslateAnimation(0.0F, -ScaledActivity.Device_Width, 0.0F, 0.0F);
		translateAnim2.setDuration(900L);
		translateAnim2.setFillAfter(true);
		mcPlayerAnswer.startAnimation(translateAnim2);
	}

	public void allDoneClose(View view) {
		allDonePopupBox.setVisibility(View.GONE);
	}

	public void buyMoreBuy(View view) {
		releaseResources();
		startActivity(new Intent(this, Store.class));
		overridePendingTransition(0, 0);
		finish();
	}

	public void buyMoreClose(View view) {
		buyMoreParent.setVisibility(View.GONE);
	}

	public void buyOtherGrade(View view) {
		ExamConstants.isAudioEnabled = true;
		bottomMenu.setSelectedItemId(R.id.m5);
	}

	public void listenAgain(View view) {
		mcDisplayWrong.setVisibility(View.GONE);
		listenAgainParent.setVisibility(View.VISIBLE);
		listenAgainAnim.playAnimation();
		questionActivity1.saveSamples();
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (musicPlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
			musicPlayer.pausePlayer();
		}
		musicPlayer.looping = false;
		musicPlayer.resumePlayer();
		mainHandler.postDelayed(new CadenceStepTask3(this, 19), questionActivity1.getDurationMillis());
	}

	public void nextQuestion(View view) {
		nextQuesButton.setClickable(false);
		tryAgainButton.setClickable(false);
		Intent intent;
		int nextNo = ExamConstants.maxScore + 1;
		if ((ExamConstants.isStarted || nextNo <= 3 || ExamConstants.isInitialized) && (!ExamConstants.isInitialized || nextNo <= 18) && (ExamConstants.isFinished || nextNo <= 18) && (ExamConstants.isCorrectionMode || nextNo <= 33)) {
			if (nextNo > 48) {
				releaseResources();
				intent = new Intent(this, SelectQuestion.class);
			} else {
				if (nextNo <= 0) {
					ExamConstants.maxScore = 1;
				} else {
					ExamConstants.maxScore = nextNo;
				}
				System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
				intent = new Intent(this, CadenceG8.class);
			}
		} else {
			releaseResources();
			intent = new Intent(this, SelectQuestion.class);
		}
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	public void nextSection(View view) {
		showDeductScoreReason();
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		ScaledActivity.updateLevelLabel();
		LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
		startActivity(new Intent(this, SelectQuestion.class));
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		if (paramMediaPlayer.isPlaying()) {
			paramMediaPlayer.reset();
		}
		paramMediaPlayer.release();
		if (paramMediaPlayer == mediaPlayer) {
			mediaPlayer = null;
		}
		if (paramMediaPlayer == resultPlayer) {
			resultPlayer = null;
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		System.out.println("!!! CadenceG8, onDestroy");
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (!returningFromPause) {
			LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
		}
		pausedFlag = true;
		releaseResources();
	}

	@Override
	public final void onPrepared(MediaPlayer paramMediaPlayer) {
		paramMediaPlayer.start();
	}

	@Override
	public final void onResume() {
		if (pausedFlag && resultParent.getVisibility() == View.GONE) {
			System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
			startActivity(new Intent(this, CadenceG8.class));
			overridePendingTransition(0, 0);
			finish();
		}
		super.onResume();
	}

	@Override
	public final void onStart() {
		super.onStart();
		mainHandler.postDelayed(new CadenceStepTask2(this, 10), 500L);
	}

	public void popupConfirm(View view) {
		ExamConstants.maxScore = 1;
		startActivity(new Intent(this, CadenceG8.class));
		overridePendingTransition(0, 0);
		finish();
	}

	public void qType01AnsClicked(View view) {
	}

	public void returnMenu(View view) {
		ScaledActivity.updateLevelLabel();
		LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
		startActivity(new Intent(this, SelectQuestion.class));
		overridePendingTransition(0, 0);
		finish();
	}

	public void sectionVOon(View view) {
		LocalDataHelper.setLoginFlag(this, "Cadence");
		LocalDataHelper.loadVO(this);
		voOnImg.setVisibility(View.VISIBLE);
		voOnBtn.setVisibility(View.GONE);
	}

	public void showResult(View view) {
		showDeductScoreReason();
	}

	public void timelockBuy(View view) {
		ScaledActivity.logAddToWishlist(analyticsTracker, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
		releaseResources();
		startActivity(new Intent(this, Store.class));
		overridePendingTransition(0, 0);
		finish();
	}

	public void timelockLater(View view) {
		releaseResources();
		startActivity(new Intent(this, SelectQuestion.class));
		overridePendingTransition(0, 0);
		finish();
	}

	public void tryAgain(View view) {
		System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
		startActivity(new Intent(this, CadenceG8.class));
		overridePendingTransition(0, 0);
		finish();
	}
}
