package com.alrerio.abrsm8.feature;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.base.ScaledActivity;

import app.settings.ExamConstants;

import steps.AnswerSequenceRunnable;
import steps.DelayedSequenceRunnable;
import steps.PanelSequenceRunnable;
import steps.StructureEndRunnable;
import steps.StructureReplyRunnable;
import steps.StructureSequenceRunnable;

/**
 * Static helpers take the activity as g and drive its panels, audio and timed steps. questionStage
 * and attemptCount are static, so every instance shares them.
 */
public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		View.OnTouchListener {
	public static int questionStage;
	public static int attemptCount;
	public RelativeLayout usedAnswerHolder, choicePanel, questionPanel, altAnswerPanel, wrongAnswerPanel, rootLayout,
	typeThreePanel, introPanel, questionLayout, answerTrack;
	public Button choiceButton1, choiceButton2, choiceButton3, choiceButton4, choiceButton5, choiceButton6,
	firstSlideButton, secondSlideButton, extraButton, optionButton1, optionButton2, optionButton3, optionButton4,
	submitButton, typeThreeSubmitButton;
	public TextView wrongMessageText, questionText, titleText, typeThreeQuestionText, captionText;
	public ImageView mainImage, arrowImage, tryAgainIcon;
	public LottieAnimationView answerAnimation;
	public MediaPlayer mediaPlayer;
	public boolean isPlaying, answerLocked;

	public int audioDuration;
	public long answerStartTime, answerEndTime, maxPlayTime;
	/**
	 * Default extra delay in ms. The D8 question 4 prompt sets it to 0.
	 */
	public int extraDelay = 500;
	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the activity,
	 * so the posted steps run on that thread.
	 */
	public Handler handler = new Handler();
	public long lastTapTime = 0L, totalUsedPlayTime = 0L;
	public boolean hasTapped = false;
	public int stepIndex = 0;
	public final int sessionMode;

	// Maps a group and item number to a three-digit answer code (0 when unknown).
	public static int getAnswerCode(int group, int item) {
		int code = 0;
		if (group == 1) {
			switch (item) {
			case 1: code = 101; break;
			case 2: code = 102; break;
			case 3: code = 103; break;
			default: break;
			}
		} else if (group == 2) {
			switch (item) {
			case 1: code = 201; break;
			case 2: code = 202; break;
			case 3: code = 203; break;
			case 4: code = 204; break;
			case 5: code = 205; break;
			default: break;
			}
		} else if (group == 3) {
			switch (item) {
			case 1: code = 301; break;
			case 2: code = 302; break;
			case 3: code = 303; break;
			case 4: code = 304; break;
			case 5: code = 305; break;
			case 6: code = 306; break;
			default: break;
			}
		}
		return code;
	}

	public static void showChoiceQuestion(FeatureG8 g, String text) {
		g.questionText.setText(text);
		// Switching to the choice question hides the intro panel and the alternative answer panel.
		g.submitButton.setVisibility(View.VISIBLE);
		g.introPanel.setVisibility(View.GONE);
		g.questionLayout.setVisibility(View.VISIBLE);
		g.choicePanel.setVisibility(View.VISIBLE);
		g.altAnswerPanel.setVisibility(View.GONE);
	}

	public static void playTextureAnswer6(FeatureG8 g) {
		System.out.println("!!! textureAnswer6");
		// The texture audio array needs at least 19 entries. Step 8 is posted after audioDuration
		// as it stands after updateDelays.
		g.playAudio(textureAudioFiles[18]);
		g.updateDelays(0, 0);
		g.handler.postDelayed(new AnswerSequenceRunnable(g, 8), g.audioDuration);
	}

	public static void playTextureAnswer7(FeatureG8 g) {
		System.out.println("!!! textureAnswer7");
		// The texture audio array needs at least 25 entries here.
		g.playAudio(textureAudioFiles[24]);
		g.updateDelays(0, 0);
		g.handler.postDelayed(new AnswerSequenceRunnable(g, 18), g.audioDuration);
	}

	/**
	 * The panels are reset only on the first attempt at stage 1, which then continues with panel
	 * step 13. Every other case goes straight to step 14. Both are posted after 500 ms.
	 */
	public static void finishAnswerTransition(FeatureG8 g) {
		Handler handler;
		PanelSequenceRunnable next;
		if (questionStage == 1 && attemptCount == 0) {
			g.resetAnswerState();
			g.firstSlideButton.clearAnimation();
			g.secondSlideButton.clearAnimation();
			g.wrongAnswerPanel.clearAnimation();
			g.questionPanel.clearAnimation();
			// Move the wrong-answer panel off screen and put the question panel back in place.
			Animation hideWrong = new TranslateAnimation(0.0F, ScaledActivity.screenWidth, 0.0F, 0.0F);
			hideWrong.setDuration(0L);
			hideWrong.setFillAfter(true);
			g.wrongAnswerPanel.startAnimation(hideWrong);
			Animation showQuestion = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
			showQuestion.setDuration(0L);
			showQuestion.setFillAfter(true);
			g.questionPanel.startAnimation(showQuestion);
			g.questionPanel.bringToFront();
			g.wrongAnswerPanel.clearAnimation();
			g.questionPanel.clearAnimation();
			handler = g.handler;
			next = new PanelSequenceRunnable(g, 13);
		} else {
			handler = g.handler;
			next = new PanelSequenceRunnable(g, 14);
		}
		handler.postDelayed(next, 500L);
	}

	// Lays out the choice buttons and the submit button for the given number of choices.
	public static void layoutChoices(FeatureG8 g, int count, SpannableString first, SpannableString second,
			SpannableString third, SpannableString fourth) {
		g.choiceButton1.setText(first);
		g.choiceButton2.setText(second);
		g.choiceButton3.setText(third);
		g.choiceButton4.setText(fourth);
		// Only four labels are passed in, so buttons 5 and 6 always get empty text.
		g.choiceButton5.setText(null);
		g.choiceButton6.setText(null);
		// With three or fewer choices, the three-button layout is used even for a count of 0 or 1,
		// and button 3 is still made visible.
		if (count <= 3) {
			ScaledActivity.placeView(g.choiceButton1, 0, 315, 0, 702, 156);
			ScaledActivity.placeView(g.choiceButton2, 0, 534, 0, 702, 156);
			ScaledActivity.placeView(g.choiceButton3, 0, 753, 0, 702, 156);
			g.choiceButton3.setVisibility(View.VISIBLE);
			g.choiceButton4.setVisibility(View.GONE);
		} else if (count == 4) {
			ScaledActivity.placeView(g.choiceButton1, 0, 267, 0, 702, 156);
			ScaledActivity.placeView(g.choiceButton2, 0, 477, 0, 702, 156);
			ScaledActivity.placeView(g.choiceButton3, 0, 690, 0, 702, 156);
			ScaledActivity.placeView(g.choiceButton4, 0, 900, 0, 702, 156);
			g.choiceButton3.setVisibility(View.VISIBLE);
			g.choiceButton4.setVisibility(View.VISIBLE);
		} else {
			int width;
			Button lastButton;
			int top;
			if (ExamConstants.layoutMode == 1) {
				ScaledActivity.placeView(g.choiceButton1, 0, 171, 0, 972, 132);
				ScaledActivity.placeView(g.choiceButton2, 0, 333, 0, 972, 132);
				ScaledActivity.placeView(g.choiceButton3, 0, 495, 0, 972, 132);
				Button fourthButton = g.choiceButton4;
				width = 972;
				ScaledActivity.placeView(fourthButton, 0, 657, 0, 972, 132);
				ScaledActivity.placeView(g.choiceButton5, 0, 819, 0, 972, 132);
				lastButton = g.choiceButton6;
				top = 981;
			} else {
				ScaledActivity.placeView(g.choiceButton1, 0, 159, 0, 768, 132);
				Button secondButton = g.choiceButton2;
				width = 768;
				ScaledActivity.placeView(secondButton, 0, 318, 0, 768, 132);
				ScaledActivity.placeView(g.choiceButton3, 0, 474, 0, 768, 132);
				ScaledActivity.placeView(g.choiceButton4, 0, 633, 0, 768, 132);
				ScaledActivity.placeView(g.choiceButton5, 0, 789, 0, 768, 132);
				lastButton = g.choiceButton6;
				top = 948;
			}
			ScaledActivity.placeView(lastButton, 0, top, 0, width, 132);
		}
		TextView sizedView;
		float textSize;
		if (count <= 4) {
			TextView questionView = g.questionText;
			Button button;
			int top;
			if (count <= 3) {
				ScaledActivity.setMargins(questionView, 54, 102, 0, 0, 0);
				button = g.submitButton;
				top = 1107;
			} else {
				ScaledActivity.setMargins(questionView, 54, 57, 0, 0, 0);
				button = g.submitButton;
				top = 1152;
			}
			ScaledActivity.setFrame(button, top, 180, 702, 144);
			g.choiceButton5.setVisibility(View.GONE);
			g.choiceButton6.setVisibility(View.GONE);
			sizedView = g.submitButton;
			textSize = 54.0F;
		} else {
			ScaledActivity.setMargins(g.questionText, 54, 54, 0, 0, 0);
			g.choiceButton3.setVisibility(View.VISIBLE);
			g.choiceButton4.setVisibility(View.VISIBLE);
			g.choiceButton5.setVisibility(View.VISIBLE);
			g.choiceButton6.setVisibility(View.VISIBLE);
			Button button;
			int left;
			int width;
			if (ExamConstants.layoutMode == 1) {
				button = g.submitButton;
				left = 54;
				width = 972;
			} else {
				button = g.submitButton;
				left = 159;
				width = 768;
			}
			ScaledActivity.setFrame(button, 1140, left, width, 132);
			sizedView = g.submitButton;
			textSize = 48.0F;
		}
		// unit 0 is pixels
		sizedView.setTextSize(0, ScaledActivity.scale * textSize);
		ScaledActivity.applyButtonStyle(g, g.submitButton);
	}

	public static void slideInQuestionPanel(FeatureG8 g) {
		// The panel starts one screen width to the right and reaches its place after 900 ms.
		// Fill-after keeps it at the end position.
		Animation animation = new TranslateAnimation(ScaledActivity.screenWidth, 0.0F, 0.0F, 0.0F);
		animation.setDuration(900L);
		animation.setFillAfter(true);
		g.questionPanel.startAnimation(animation);
		g.questionPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * File names do not always follow the code, so they cannot be built from it: code 27 maps to
	 * character1027.mp3 while 28 maps to character28.mp3. Unknown codes return an empty string.
	 */
	public static String getCharacterAudio(int code) {
		switch (code) {
		case 1: return "character1.mp3";
		case 2: return "character2.mp3";
		case 3: return "character3.mp3";
		case 4: return "character4.mp3";
		case 5: return "character5.mp3";
		case 6: return "character6.mp3";
		case 7: return "character7.mp3";
		case 8: return "character8.mp3";
		case 9: return "character9.mp3";
		case 10: return "character10.mp3";
		case 11: return "character11.mp3";
		case 12: return "character12.mp3";
		case 13: return "character13.mp3";
		case 14: return "character14.mp3";
		case 15: return "character15.mp3";
		case 16: return "character16.mp3";
		case 17: return "character17.mp3";
		case 18: return "character18.mp3";
		case 19: return "character19.mp3";
		case 20: return "character20.mp3";
		case 21: return "character21.mp3";
		case 22: return "character22.mp3";
		case 23: return "character23.mp3";
		case 24: return "character24.mp3";
		case 25: return "character25.mp3";
		case 26: return "character26.mp3";
		case 27: return "character1027.mp3";
		case 28: return "character28.mp3";
		case 29: return "character1029.mp3";
		case 30: return "character1030.mp3";
		case 31: return "character1031.mp3";
		case 32: return "character1032.mp3";
		case 33: return "character1033.mp3";
		case 34: return "character1034.mp3";
		case 101: return "character101.mp3";
		case 102: return "character102.mp3";
		case 103: return "character1103.mp3";
		case 104: return "character1104.mp3";
		case 105: return "character1105.mp3";
		case 106: return "character106.mp3";
		case 107: return "character107.mp3";
		case 108: return "character108.mp3";
		case 109: return "character109.mp3";
		case 110: return "character110.mp3";
		case 111: return "character1111.mp3";
		case 112: return "character112.mp3";
		case 113: return "character113.mp3";
		case 114: return "character1114.mp3";
		case 115: return "character1115.mp3";
		case 116: return "character1116.mp3";
		case 117: return "character1117.mp3";
		case 118: return "character1118.mp3";
		case 119: return "character1119.mp3";
		case 120: return "character1120.mp3";
		case 121: return "character1121.mp3";
		case 122: return "character1122.mp3";
		case 123: return "character1123.mp3";
		case 124: return "character1124.mp3";
		case 125: return "character1125.mp3";
		case 126: return "character1126.mp3";
		case 127: return "character1127.mp3";
		case 128: return "character1128.mp3";
		case 129: return "character1129.mp3";
		case 130: return "character1130.mp3";
		case 131: return "character1131.mp3";
		case 132: return "character1132.mp3";
		case 133: return "character1133.mp3";
		case 134: return "character1134.mp3";
		case 135: return "character1135.mp3";
		default: return "";
		}
	}

	// Hides the chosen answer's button and moves the other one into the holder for used answers.
	public static void moveAnswerToHolder(FeatureG8 g, Button hiddenButton, Button movedButton) {
		hiddenButton.setVisibility(View.GONE);
		// The button must leave its current parent before it is added to the holder, because
		// Android rejects adding a view that still has a parent.
		g.wrongAnswerPanel.removeView(movedButton);
		g.usedAnswerHolder.addView(movedButton);
	}

	// Puts used answer buttons back into the question panel and shows their partners again.
	public static void restoreAnswers(FeatureG8 g, Button movedButton, Button shownButton, Button secondMovedButton,
			Button secondShownButton) {
		g.wrongAnswerPanel.clearAnimation();
		g.questionPanel.clearAnimation();
		// These zero-length animations with fill-after move the wrong-answer panel right by a
		// screen width and put the question panel at its resting place.
		Animation hideWrong = new TranslateAnimation(0.0F, ScaledActivity.screenWidth, 0.0F, 0.0F);
		hideWrong.setDuration(0L);
		hideWrong.setFillAfter(true);
		g.wrongAnswerPanel.startAnimation(hideWrong);
		Animation showQuestion = new TranslateAnimation(-ScaledActivity.screenWidth, 0.0F, 0.0F, 0.0F);
		showQuestion.setDuration(0L);
		showQuestion.setFillAfter(true);
		g.questionPanel.startAnimation(showQuestion);
		// Each used button is detached from the holder before it goes back into the question
		// panel, since a view can have only one parent.
		g.usedAnswerHolder.removeView(movedButton);
		g.questionPanel.addView(movedButton);
		shownButton.setVisibility(View.VISIBLE);
		// The second pair is optional and is restored only when both of its buttons are non-null.
		if (secondMovedButton != null && secondShownButton != null) {
			g.usedAnswerHolder.removeView(secondMovedButton);
			g.questionPanel.addView(secondMovedButton);
			secondShownButton.setVisibility(View.VISIBLE);
		}
		g.wrongAnswerPanel.clearAnimation();
		g.questionPanel.clearAnimation();
	}

	public static void askQuestionType03(FeatureG8 g, String text) {
		System.out.println("!!! askQuestionType03");
		g.typeThreeQuestionText.setText(text);
		// The shared submit button is resized and shown here, while the type-three submit button
		// starts disabled.
		ScaledActivity.setFrame(g.submitButton, 1128, 159, 378, 132);
		ScaledActivity.applyButtonStyle(g, g.submitButton);
		g.submitButton.setTextSize(0, ScaledActivity.scale * 45.0F);
		g.submitButton.setVisibility(View.VISIBLE);
		g.typeThreeSubmitButton.setEnabled(false);
		g.introPanel.setVisibility(View.GONE);
		g.questionLayout.setVisibility(View.VISIBLE);
		g.choicePanel.setVisibility(View.GONE);
		g.altAnswerPanel.setVisibility(View.GONE);
		g.typeThreePanel.setVisibility(View.VISIBLE);
	}

	public static void playPartD8Question4(FeatureG8 g) {
		g.playAudio("partD8Question4.mp3");
		// The delay comes straight from the player's duration instead of updateDelays, and
		// extraDelay is cleared before step 12 is posted.
		int duration = g.audioDuration = g.mediaPlayer.getDuration();
		g.extraDelay = 0;
		g.handler.postDelayed(new AnswerSequenceRunnable(g, 12), duration);
	}

	public static void wrongAnswerAnimation(int offsetY, Button button, FeatureG8 g) {
		// Earlier animations are cleared so the slide starts from its own start point and not from
		// a filled position.
		g.wrongAnswerPanel.clearAnimation();
		g.questionPanel.clearAnimation();
		System.out.println("!!! wrongAnswerAnimation");
		g.wrongMessageText.setText(g.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
		Animation slideIn = new TranslateAnimation(ScaledActivity.screenWidth, 0.0F, 0.0F, 0.0F);
		slideIn.setDuration(1000L);
		slideIn.setFillAfter(true);
		g.wrongAnswerPanel.startAnimation(slideIn);
		// The wrong-answer panel is raised so it draws over the question panel it slides across.
		g.wrongAnswerPanel.bringToFront();
		g.wrongAnswerPanel.setVisibility(View.VISIBLE);
		// A null button skips its slide. Otherwise the button moves one screen width to the left
		// while keeping the vertical offset offsetY.
		if (button != null) {
			float offset = offsetY;
			Animation slideOut = new TranslateAnimation(0.0F, -ScaledActivity.screenWidth, offset, offset);
			slideOut.setDuration(900L);
			slideOut.setFillAfter(true);
			button.startAnimation(slideOut);
		}
	}

	public static void scheduleNextStep(FeatureG8 g) {
		// The next step runs 500 ms later on the activity's handler.
		g.handler.postDelayed(new DelayedSequenceRunnable(g, 21), 500L);
	}

	public static void playStructureAnswer3j(FeatureG8 g) {
		System.out.println("!!! structureAnswer3j");
		// The structure audio array needs at least 76 entries. The same prompt opens several later
		// steps.
		g.playAudio(structureAudioFiles[75]);
		g.updateDelays(0, 0);
		g.handler.postDelayed(new StructureSequenceRunnable(g, 11), g.audioDuration);
	}

	public static void playPromptBeforeSequence20(FeatureG8 g) {
		g.playAudio(structureAudioFiles[75]);
		g.updateDelays(0, 0);
		g.handler.postDelayed(new StructureSequenceRunnable(g, 20), g.audioDuration);
	}

	// Returns the label for an answer code, or an empty string for unknown codes.
	public static String getCodeLabel(int code) {
		String[] labels = ExamConstants.codeLabels;
		switch (code) {
		case 101: return labels[0];
		case 102: return labels[1];
		case 103: return labels[2];
		case 104: return labels[3];
		case 105: return labels[4];
		case 106: return labels[5];
		case 201: return labels[6];
		case 202: return labels[7];
		case 203: return labels[8];
		case 204: return labels[9];
		case 301: return labels[10];
		case 302: return labels[11];
		case 303: return labels[12];
		case 304: return labels[13];
		case 305: return labels[14];
		case 306: return labels[15];
		case 307: return labels[16];
		case 401: return labels[17];
		case 402: return labels[18];
		case 403: return labels[19];
		case 404: return labels[20];
		case 405: return labels[21];
		case 406: return labels[22];
		case 407: return labels[23];
		case 408: return labels[24];
		default: return "";
		}
	}

	public static void playPromptBeforeReply12(FeatureG8 g) {
		g.playAudio(structureAudioFiles[75]);
		g.updateDelays(0, 0);
		g.handler.postDelayed(new StructureReplyRunnable(g, 12), g.audioDuration);
	}

	/**
	 * As with the character audio, some codes map to a name with an extra leading 1, so 112 gives
	 * style1112.mp3. Unknown codes return an empty string.
	 */
	public static String getStyleAudio(int code) {
		switch (code) {
		case 101: return "style101.mp3";
		case 102: return "style102.mp3";
		case 103: return "style103.mp3";
		case 104: return "style104.mp3";
		case 105: return "style105.mp3";
		case 106: return "style106.mp3";
		case 107: return "style107.mp3";
		case 108: return "style108.mp3";
		case 109: return "style109.mp3";
		case 110: return "style110.mp3";
		case 111: return "style111.mp3";
		case 112: return "style1112.mp3";
		case 113: return "style1113.mp3";
		case 201: return "style201.mp3";
		case 202: return "style202.mp3";
		case 203: return "style203.mp3";
		case 204: return "style204.mp3";
		case 205: return "style205.mp3";
		case 206: return "style206.mp3";
		case 207: return "style1207.mp3";
		case 208: return "style208.mp3";
		case 301: return "style301.mp3";
		case 302: return "style302.mp3";
		case 303: return "style303.mp3";
		case 304: return "style304.mp3";
		case 305: return "style305.mp3";
		case 306: return "style306.mp3";
		case 307: return "style307.mp3";
		case 308: return "style308.mp3";
		case 309: return "style1309.mp3";
		case 310: return "style1310.mp3";
		case 401: return "style401.mp3";
		case 402: return "style1402.mp3";
		case 403: return "style403.mp3";
		case 404: return "style404.mp3";
		case 405: return "style405.mp3";
		case 406: return "style406.mp3";
		case 407: return "style407.mp3";
		case 408: return "style408.mp3";
		case 409: return "style409.mp3";
		case 410: return "style410.mp3";
		case 411: return "style1411.mp3";
		case 412: return "style1412.mp3";
		case 413: return "style1413.mp3";
		case 414: return "style1414.mp3";
		default: return "";
		}
	}

	public static void playPromptBeforeReply25(FeatureG8 g) {
		g.playAudio(structureAudioFiles[75]);
		g.updateDelays(0, 0);
		g.handler.postDelayed(new StructureReplyRunnable(g, 25), g.audioDuration);
	}

	public static void playPromptBeforeEnd8(FeatureG8 g) {
		g.playAudio(structureAudioFiles[75]);
		g.updateDelays(0, 0);
		g.handler.postDelayed(new StructureEndRunnable(g, 8), g.audioDuration);
	}

	public static void playPromptBeforeEnd22(FeatureG8 g) {
		g.playAudio(structureAudioFiles[75]);
		g.updateDelays(0, 0);
		g.handler.postDelayed(new StructureEndRunnable(g, 22), g.audioDuration);
	}

}
