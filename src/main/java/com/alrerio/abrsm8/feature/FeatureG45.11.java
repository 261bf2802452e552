package com.alrerio.abrsm8.feature;

import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ScaledActivity;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Nine-button picker screen. In character mode (questionId 36) up to four picks go into
 * charAnswers; in every other mode up to three picks go into styleAnswers. Buttons 1 to 3 use the
 * left arrays, 4 to 6 the mid arrays and 7 to 9 the right arrays, at index 0, 1 and 2 in that
 * order.
 */
public class FeatureG45 extends ScaledActivity
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {


	/**
	 * Values a character-mode button writes into charAnswers, indexed by the button's place in its
	 * column. They must be nonzero, because 0 marks a free slot in charAnswers. These arrays are
	 * static, so every instance of this activity shares them and they keep their values between
	 * instances.
	 */
	public static final int[] charLeftRemap = new int[3];
	public static final int[] charMidRemap = new int[3];
	public static final int[] charRightRemap = new int[3];

	/**
	 * Values a style-mode button writes into styleAnswers, one per button in the column. They must
	 * be nonzero for the same reason as the char remaps, and they are also static and shared.
	 */
	public static final int[] musLeftRemap = new int[3];
	public static final int[] musMidRemap = new int[3];
	public static final int[] musRightRemap = new int[3];

	/**
	 * Character-mode selection flags per button: 1 means selected and 0 means not. Each flag must
	 * match whether that button's remap value sits in charAnswers, because deselecting relies on
	 * the flag and the restore code paints the button from it.
	 */
	public static final int[] leftBtStateCount = new int[3];
	public static final int[] midBtStateCount = new int[3];
	public static final int[] rightBtStateCount = new int[3];

	/**
	 * Style-mode selection flags per button, with the same 0 and 1 rule, kept in step with
	 * styleAnswers.
	 */
	public static final int[] leftItemStateCount = new int[3];
	public static final int[] midItemStateCount = new int[3];
	public static final int[] rightItemStateCount = new int[3];

	public boolean stageFourDone, isFinished;
	public ImageView backgroundImage2;
	public ImageView imageView;
	public TextView promptText2;
	public LottieAnimationView animationView;
	public MenuItem menuItem;

	public Button choiceButton1;
	public Button choiceButton2;
	public Button choiceButton3;

	public Button answerButton4;
	public Button answerButton5;
	public Button answerButton6;


	public Button answerButton7;
	public Button answerButton8;
	public Button answerButton9;

	/**
	 * Number of charAnswers slots in use, from 0 to 4. The select branch blocks a fifth pick, and
	 * a deselect at 0 turns doneButton off.
	 */
	public int characterAnswerCount;
	public Button doneButton;
	public Button actionButton;

	/**
	 * Set on the first accepted tap. After that the whole handler body is skipped, so one touch
	 * sequence changes at most one selection until this is cleared.
	 */
	public boolean answered;

	public Button buyButton2;
	public Button buyMoreCloseButton;
	public RelativeLayout allDoneLayout;

	/**
	 * Number of styleAnswers slots in use, from 0 to 3.
	 */
	public int styleAnswerCount;
	/**
	 * Per-button flag set when a gesture leaves the button or ends in an action other than DOWN,
	 * UP or MOVE. An ACTION_DOWN clears it, and an UP counts as a tap only while it is false.
	 */
	public boolean outsideTouch1;
	public boolean outsideTouch2;
	public boolean outsideTouch3;

	public boolean outsideTouch4;
	public boolean outsideTouch5;
	public boolean outsideTouch6;
	public boolean outsideTouch7;
	public boolean outsideTouch8;
	public boolean outsideTouch9;

	/**
	 * Output buffer for getLocationInWindow, which writes x at index 0 and y at index 1, so it
	 * needs at least two elements.
	 */
	public final int[] touchLocation;

	public final int itemCount;

	public int questionId;

	/**
	 * Style-mode answer slots, read for indices 0 to 2. A 0 means the slot is free.
	 */
	public final int[] styleAnswers;

	/**
	 * Character-mode answer slots, read for indices 0 to 3. A 0 means the slot is free, and a
	 * cleared slot may sit between filled ones.
	 */
	public final int[] charAnswers;
	public MediaPlayer introPlayer;

	/**
	 * Handles every touch on the nine buttons. It always returns true, so this listener consumes
	 * the gesture: it gets the whole DOWN, MOVE and UP sequence, and the buttons' own click
	 * handling does not run.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// These flags are set on any event for these ids, even one that ends up ignored because
		// answered is already true.
		if (questionId == 36) stageFourDone = true;
		if (questionId == 371) isFinished = true;
		// This runs before the answered check, so any touch on a wired button releases the intro
		// player, even after an answer.
		if(introPlayer != null) introPlayer.release();

		// Once answered is true, the body is skipped and only the return runs.
		if (!answered) {
			String buff;
			// This builds a log line only; nothing below reads buff.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				buff = "!!! event.getAction(): MotionEvent.ACTION_UP";
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				buff = "!!! event.getAction(): MotionEvent.ACTION_DOWN";
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				buff = "!!! event.getAction(): MotionEvent.ACTION_MOVE";
			} else {
				buff = "!!! event.getAction(): " + event.getAction();
			}

			System.out.println(buff);

			// Left column, index 0. Each of the other eight blocks has the same shape with its own
			// flag, index and arrays.
			if (v == choiceButton1) {

				System.out.println("!!! ================ Character qType02A01 ================");

				// An UP counts as a tap only if no MOVE since the DOWN was judged outside the
				// button. A finger that drifts off and back on still counts, because each MOVE
				// resets the flag.
				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch1)) {
					// This is set before any capacity check, so even an UP refused because the
					// slots are full uses up the answer.
					answered = true;
					// The mode test uses == 36 here and != 36 below, so the two branches cover
					// every id.
					if (questionId == 36) {

						// The flag and the slots change together: the first matching slot is
						// cleared, the flag drops to 0, and the count goes down by one.
						if (leftBtStateCount[0] != 0) { // deselect item

							// Only the first slot holding this value is cleared. Select never adds
							// a value whose flag is already 1, so a second copy cannot come from
							// this handler.
							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charLeftRemap[0]) {
									charAnswers[i] = 0;
									setButtonOff(choiceButton1);
									break;
								}
							}

							leftBtStateCount[0] = 0;
							characterAnswerCount--;

							// doneButton stays on while at least one pick remains.
							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item

							// With 4 picks already made, the else branch refuses the tap and
							// leaves the slots, flag and count unchanged.
							if (characterAnswerCount < 4) { // empty item

								// The pick goes into the lowest free slot. Example: slots {5, 0,
								// 7, 0} become {5, v, 7, 0}. The count goes up by one no matter
								// which slot was filled.
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charLeftRemap[0];
										leftBtStateCount[0] = 1;
										setButtonOn(choiceButton1);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								// At capacity the button is shown as unselected again, undoing any
								// pressed look from the DOWN.
								setButtonOff(choiceButton1);
							}

						}

					} else if (questionId != 36) {

						// Style mode follows the same rules with styleAnswers, the mus remaps, the
						// Item flags and a cap of 3.
						if (leftItemStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musLeftRemap[0]) {
									styleAnswers[i] = 0;
									setButtonOff(choiceButton1);
									break;
								}
							}

							leftItemStateCount[0] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item

							// With 3 picks already made, the tap is refused and only the button
							// look is reset.
							if (styleAnswerCount < 3) { // empty item
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musLeftRemap[0];
										leftItemStateCount[0] = 1;
										setButtonOn(choiceButton1);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(choiceButton1);
							}

						}

					}

					// This runs once for every accepted UP, in either mode and whether or not the
					// tap changed a selection.
					postPendingCallback();

				} else {

					// A new gesture starts inside, so the outside flag is cleared here before any
					// MOVE can set it.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch1 = false;
						enableChoiceButton(choiceButton1);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// Hit test against the button's bounds. It runs on every MOVE, so the last
						// MOVE before UP decides whether the UP counts as a tap.
						choiceButton1.getLocationInWindow(touchLocation);
						// The column offset (scale * 120 here) is added to both sides of the
						// horizontal test, so it cancels out. Example: with scale 2, rawX 500 and
						// window x 450, the test compares 740 with 690, which gives the same
						// result as comparing 500 with 450. Despite the names, areaY and areaX
						// hold horizontal values.
						float areaY = scale * 120 + event.getRawX();
						// getY is relative to the button, so adding getTop and comparing with
						// getTop and getBottom reduces to 0 <= getY <= height. Example: with top
						// 100 and bottom 180, a getY of 90 gives 190, which is outside.
						float areaY2 = event.getY() + choiceButton1.getTop();
						float areaX = scale * 120 + touchLocation[0];
						float areaX2 = scale * 120 + touchLocation[0] + choiceButton1.getLayoutParams().width;

						// The horizontal span is the layout-params width. A negative width setting
						// such as MATCH_PARENT would make the span empty.
						if (areaY2 < choiceButton1.getTop() || areaY2 > choiceButton1.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch1 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (leftBtStateCount[0] == 1) {
									setButtonOn(choiceButton1);
								} else {
									setButtonOff(choiceButton1);
								}
							} else if (questionId != 36) {
								if (leftItemStateCount[0] == 1) {
									setButtonOn(choiceButton1);
								} else {
									setButtonOff(choiceButton1);
								}
							}

						} else {
							// Coming back inside clears the flag, so a later UP here still counts.
							outsideTouch1 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						// Any other action lands here, including an UP after leaving the button or
						// a cancel. The button is marked outside and repainted from its stored
						// flag, and no answer changes.
						outsideTouch1 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (leftBtStateCount[0] == 1) {
								setButtonOn(choiceButton1);
							} else {
								setButtonOff(choiceButton1);
							}
						} else if (questionId != 36) {
							if (leftItemStateCount[0] == 1) {
								setButtonOn(choiceButton1);
							} else {
								setButtonOff(choiceButton1);
							}
						}
					}

				}

			} else if (v == choiceButton2) {

				// Left column, index 1. The rules are the same as for choiceButton1.
				System.out.println("!!! ================ Character qType02A02 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch2)) {
					answered = true;

					if (questionId == 36) {

						if (leftBtStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charLeftRemap[1]) {
									charAnswers[i] = 0;
									setButtonOff(choiceButton2);
									break;
								}
							}

							leftBtStateCount[1] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charLeftRemap[1];
										leftBtStateCount[1] = 1;
										setButtonOn(choiceButton2);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(choiceButton2);
							}

						}

					} else if (questionId != 36) {

						if (leftItemStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musLeftRemap[1]) {
									styleAnswers[i] = 0;
									setButtonOff(choiceButton2);
									break;
								}
							}

							leftItemStateCount[1] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musLeftRemap[1];
										leftItemStateCount[1] = 1;
										setButtonOn(choiceButton2);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(choiceButton2);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch2 = false;
						enableChoiceButton(choiceButton2);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						choiceButton2.getLocationInWindow(touchLocation);
						float areaY = scale * 120 + event.getRawX();
						float areaY2 = event.getY() + choiceButton2.getTop();
						float areaX = scale * 120 + touchLocation[0];
						float areaX2 = scale * 120 + touchLocation[0] + choiceButton2.getLayoutParams().width;

						if (areaY2 < choiceButton2.getTop() || areaY2 > choiceButton2.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch2 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (leftBtStateCount[1] == 1) {
									setButtonOn(choiceButton2);
								} else {
									setButtonOff(choiceButton2);
								}
							} else if (questionId != 36) {
								if (leftItemStateCount[1] == 1) {
									setButtonOn(choiceButton2);
								} else {
									setButtonOff(choiceButton2);
								}
							}

						} else {
							outsideTouch2 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch2 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (leftBtStateCount[1] == 1) {
								setButtonOn(choiceButton2);
							} else {
								setButtonOff(choiceButton2);
							}
						} else if (questionId != 36) {
							if (leftItemStateCount[1] == 1) {
								setButtonOn(choiceButton2);
							} else {
								setButtonOff(choiceButton2);
							}
						}

					}

				}

			} else if (v == choiceButton3) {


				// Left column, index 2.
				System.out.println("!!! ================ Character qType02A03 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch3)) {
					answered = true;

					if (questionId == 36) {

						if (leftBtStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charLeftRemap[2]) {
									charAnswers[i] = 0;
									setButtonOff(choiceButton3);
									break;
								}
							}

							leftBtStateCount[2] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charLeftRemap[2];
										leftBtStateCount[2] = 1;
										setButtonOn(choiceButton3);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(choiceButton3);
							}

						}

					} else if (questionId != 36) {

						if (leftItemStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musLeftRemap[2]) {
									styleAnswers[i] = 0;
									setButtonOff(choiceButton3);
									break;
								}
							}

							leftItemStateCount[2] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musLeftRemap[2];
										leftItemStateCount[2] = 1;
										setButtonOn(choiceButton3);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(choiceButton3);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch3 = false;
						enableChoiceButton(choiceButton3);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						choiceButton3.getLocationInWindow(touchLocation);
						float areaY = scale * 120 + event.getRawX();
						float areaY2 = event.getY() + choiceButton3.getTop();
						float areaX = scale * 120 + touchLocation[0];
						float areaX2 = scale * 120 + touchLocation[0] + choiceButton3.getLayoutParams().width;

						if (areaY2 < choiceButton3.getTop() || areaY2 > choiceButton3.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch3 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (leftBtStateCount[2] == 1) {
									setButtonOn(choiceButton3);
								} else {
									setButtonOff(choiceButton3);
								}
							} else if (questionId != 36) {
								if (leftItemStateCount[2] == 1) {
									setButtonOn(choiceButton3);
								} else {
									setButtonOff(choiceButton3);
								}
							}

						} else {
							outsideTouch3 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch3 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (leftBtStateCount[2] == 1) {
								setButtonOn(choiceButton3);
							} else {
								setButtonOff(choiceButton3);
							}
						} else if (questionId != 36) {
							if (leftItemStateCount[2] == 1) {
								setButtonOn(choiceButton3);
							} else {
								setButtonOff(choiceButton3);
							}
						}

					}

				}

			} else if (v == answerButton4) {


				// Mid column, index 0. These three buttons use charMidRemap, musMidRemap and the
				// mid flags.
				System.out.println("!!! ================ Character qType02A04 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch4)) {
					answered = true;

					if (questionId == 36) {

						if (midBtStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charMidRemap[0]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton4);
									break;
								}
							}

							midBtStateCount[0] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charMidRemap[0];
										midBtStateCount[0] = 1;
										setButtonOn(answerButton4);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton4);
							}

						}

					} else if (questionId != 36) {

						if (midItemStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musMidRemap[0]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton4);
									break;
								}
							}

							midItemStateCount[0] = 0;
							styleAnswerCount--;

							System.out.println("!!! Style Ans Count: " + styleAnswerCount);

							if (styleAnswerCount == 0) {
								System.out.println("!!! changeBtnDoneDisable 00");
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musMidRemap[0];
										midItemStateCount[0] = 1;
										setButtonOn(answerButton4);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton4);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch4 = false;
						enableChoiceButton(answerButton4);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton4.getLocationInWindow(touchLocation);
						// The mid column adds scale * 411 instead of 120. It still cancels on both
						// sides of the test.
						float areaY = scale * 411 + event.getRawX();
						float areaY2 = event.getY() + answerButton4.getTop();
						float areaX = scale * 411 + touchLocation[0];
						float areaX2 = scale * 411 + touchLocation[0] + answerButton4.getLayoutParams().width;

						if (areaY2 < answerButton4.getTop() || areaY2 > answerButton4.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch4 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (midBtStateCount[0] == 1) {
									setButtonOn(answerButton4);
								} else {
									setButtonOff(answerButton4);
								}
							} else if (questionId != 36) {
								if (midItemStateCount[0] == 1) {
									setButtonOn(answerButton4);
								} else {
									setButtonOff(answerButton4);
								}
							}

						} else {
							outsideTouch4 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch4 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (midBtStateCount[0] == 1) {
								setButtonOn(answerButton4);
							} else {
								setButtonOff(answerButton4);
							}
						} else if (questionId != 36) {
							if (midItemStateCount[0] == 1) {
								setButtonOn(answerButton4);
							} else {
								setButtonOff(answerButton4);
							}
						}

					}

				}

			} else if (v == answerButton5) {


				System.out.println("!!! ================ Character qType02A05 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch5)) {
					answered = true;

					if (questionId == 36) {

						if (midBtStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charMidRemap[1]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton5);
									break;
								}
							}

							midBtStateCount[1] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charMidRemap[1];
										midBtStateCount[1] = 1;
										setButtonOn(answerButton5);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton5);
							}

						}

					} else if (questionId != 36) {

						if (midItemStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musMidRemap[1]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton5);
									break;
								}
							}

							midItemStateCount[1] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musMidRemap[1];
										midItemStateCount[1] = 1;
										setButtonOn(answerButton5);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton5);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch5 = false;
						enableChoiceButton(answerButton5);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton5.getLocationInWindow(touchLocation);
						float areaY = scale * 411 + event.getRawX();
						float areaY2 = event.getY() + answerButton5.getTop();
						float areaX = scale * 411 + touchLocation[0];
						float areaX2 = scale * 411 + touchLocation[0] + answerButton5.getLayoutParams().width;

						if (areaY2 < answerButton5.getTop() || areaY2 > answerButton5.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch5 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (midBtStateCount[1] == 1) {
									setButtonOn(answerButton5);
								} else {
									setButtonOff(answerButton5);
								}
							} else if (questionId != 36) {
								if (midItemStateCount[1] == 1) {
									setButtonOn(answerButton5);
								} else {
									setButtonOff(answerButton5);
								}
							}

						} else {
							outsideTouch5 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch5 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (midBtStateCount[1] == 1) {
								setButtonOn(answerButton5);
							} else {
								setButtonOff(answerButton5);
							}
						} else if (questionId != 36) {
							if (midItemStateCount[1] == 1) {
								setButtonOn(answerButton5);
							} else {
								setButtonOff(answerButton5);
							}
						}

					}

				}

			} else if (v == answerButton6) {


				System.out.println("!!! ================ Character qType02A06 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch6)) {
					answered = true;

					if (questionId == 36) {

						if (midBtStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charMidRemap[2]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton6);
									break;
								}
							}

							midBtStateCount[2] = 0;
							characterAnswerCount--;

							System.out.println("!!! Character Ans Count: " + characterAnswerCount);

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

							System.out.println("Character Button4 4");

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charMidRemap[2];
										midBtStateCount[2] = 1;
										setButtonOn(answerButton6);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton6);
							}

							System.out.println("!!!! Character Button4 5");

						}

					} else if (questionId != 36) {

						if (midItemStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musMidRemap[2]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton6);
									break;
								}
							}

							midItemStateCount[2] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musMidRemap[2];
										midItemStateCount[2] = 1;
										setButtonOn(answerButton6);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton6);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch6 = false;
						enableChoiceButton(answerButton6);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton6.getLocationInWindow(touchLocation);
						float areaY = scale * 411 + event.getRawX();
						float areaY2 = event.getY() + answerButton6.getTop();
						float areaX = scale * 411 + touchLocation[0];
						float areaX2 = scale * 411 + touchLocation[0] + answerButton6.getLayoutParams().width;

						if (areaY2 < answerButton6.getTop() || areaY2 > answerButton6.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch6 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (midBtStateCount[2] == 1) {
									setButtonOn(answerButton6);
								} else {
									setButtonOff(answerButton6);
								}
							} else if (questionId != 36) {
								if (midItemStateCount[2] == 1) {
									setButtonOn(answerButton6);
								} else {
									setButtonOff(answerButton6);
								}
							}

						} else {
							outsideTouch6 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch6 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (midBtStateCount[2] == 1) {
								setButtonOn(answerButton6);
							} else {
								setButtonOff(answerButton6);
							}
						} else if (questionId != 36) {
							if (midItemStateCount[2] == 1) {
								setButtonOn(answerButton6);
							} else {
								setButtonOff(answerButton6);
							}
						}

					}

				}

			} else if (v == answerButton7) {


				// Right column, index 0. These three buttons use charRightRemap, musRightRemap and
				// the right flags.
				System.out.println("!!! ================ Character qType02A07 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch7)) {
					answered = true;

					if (questionId == 36) {

						if (rightBtStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charRightRemap[0]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton7);
									break;
								}
							}

							rightBtStateCount[0] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

							System.out.println("!!!! Character Button4");

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charRightRemap[0];
										rightBtStateCount[0] = 1;
										setButtonOn(answerButton7);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton7);
							}

							System.out.println("!!!! Character Button4 5");

						}

					} else if (questionId != 36) {

						if (rightItemStateCount[0] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musRightRemap[0]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton7);
									break;
								}
							}

							rightItemStateCount[0] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musRightRemap[0];
										rightItemStateCount[0] = 1;
										setButtonOn(answerButton7);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton7);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch7 = false;
						enableChoiceButton(answerButton7);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton7.getLocationInWindow(touchLocation);
						// The right column adds scale * 702, and this offset cancels the same way.
						float areaY = scale * 702 + event.getRawX();
						float areaY2 = event.getY() + answerButton7.getTop();
						float areaX = scale * 702 + touchLocation[0];
						float areaX2 = scale * 702 + touchLocation[0] + answerButton7.getLayoutParams().width;

						if (areaY2 < answerButton7.getTop() || areaY2 > answerButton7.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch7 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (rightBtStateCount[0] == 1) {
									setButtonOn(answerButton7);
								} else {
									setButtonOff(answerButton7);
								}
							} else if (questionId != 36) {
								if (rightItemStateCount[0] == 1) {
									setButtonOn(answerButton7);
								} else {
									setButtonOff(answerButton7);
								}
							}

						} else {
							outsideTouch7 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch7 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (rightBtStateCount[0] == 1) {
								setButtonOn(answerButton7);
							} else {
								setButtonOff(answerButton7);
							}
						} else if (questionId != 36) {
							if (rightItemStateCount[0] == 1) {
								setButtonOn(answerButton7);
							} else {
								setButtonOff(answerButton7);
							}
						}

					}

				}

			} else if (v == answerButton8) {


				System.out.println("!!! ================ Character qType02A08 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch8)) {
					answered = true;

					if (questionId == 36) {

						if (rightBtStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charRightRemap[1]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton8);
									break;
								}
							}

							rightBtStateCount[1] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

							System.out.println("!!!! Character Button4");

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charRightRemap[1];
										rightBtStateCount[1] = 1;
										setButtonOn(answerButton8);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton8);
							}

							System.out.println("!!!! Character Button4 5");

						}

					} else if (questionId != 36) {

						if (rightItemStateCount[1] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musRightRemap[1]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton8);
									break;
								}
							}

							rightItemStateCount[1] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musRightRemap[1];
										rightItemStateCount[1] = 1;
										setButtonOn(answerButton8);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton8);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch8 = false;
						enableChoiceButton(answerButton8);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton8.getLocationInWindow(touchLocation);
						float areaY = scale * 702 + event.getRawX();
						float areaY2 = event.getY() + answerButton8.getTop();
						float areaX = scale * 702 + touchLocation[0];
						float areaX2 = scale * 702 + touchLocation[0] + answerButton8.getLayoutParams().width;

						if (areaY2 < answerButton8.getTop() || areaY2 > answerButton8.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch8 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (rightBtStateCount[1] == 1) {
									setButtonOn(answerButton8);
								} else {
									setButtonOff(answerButton8);
								}
							} else if (questionId != 36) {
								if (rightItemStateCount[1] == 1) {
									setButtonOn(answerButton8);
								} else {
									setButtonOff(answerButton8);
								}
							}

						} else {
							outsideTouch8 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch8 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (rightBtStateCount[1] == 1) {
								setButtonOn(answerButton8);
							} else {
								setButtonOff(answerButton8);
							}
						} else if (questionId != 36) {
							if (rightItemStateCount[1] == 1) {
								setButtonOn(answerButton8);
							} else {
								setButtonOff(answerButton8);
							}
						}

					}

				}

			} else if (v == answerButton9) {


				System.out.println("!!! ================ Character qType02A09 ================");

				if (event.getAction() == MotionEvent.ACTION_UP && (!outsideTouch9)) {
					answered = true;

					if (questionId == 36) {

						if (rightBtStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 4; i++) {
								if (charAnswers[i] == charRightRemap[2]) {
									charAnswers[i] = 0;
									setButtonOff(answerButton9);
									break;
								}
							}

							rightBtStateCount[2] = 0;
							characterAnswerCount--;

							if (characterAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

							System.out.println("!!!! Character Button4");

						} else { // select item
							if (characterAnswerCount < 4) {
								for (int i = 0; i < 4; i++) {
									if (charAnswers[i] == 0) {
										charAnswers[i] = charRightRemap[2];
										rightBtStateCount[2] = 1;
										setButtonOn(answerButton9);
										doneButton.setEnabled(true);
										break;
									}
								}

								characterAnswerCount++;

							} else {
								setButtonOff(answerButton9);
							}

							System.out.println("!!!! Character Button4 5");

						}

					} else if (questionId != 36) {

						if (rightItemStateCount[2] != 0) { // deselect item

							for (int i = 0; i < 3; i++) {
								if (styleAnswers[i] == musRightRemap[2]) {
									styleAnswers[i] = 0;
									setButtonOff(answerButton9);
									break;
								}
							}

							rightItemStateCount[2] = 0;
							styleAnswerCount--;

							if (styleAnswerCount == 0) {
								doneButton.setEnabled(false);
							}

						} else { // select item
							if (styleAnswerCount < 3) {
								for (int i = 0; i < 3; i++) {
									if (styleAnswers[i] == 0) {
										styleAnswers[i] = musRightRemap[2];
										rightItemStateCount[2] = 1;
										setButtonOn(answerButton9);
										doneButton.setEnabled(true);
										break;
									}
								}

								styleAnswerCount++;

							} else {
								setButtonOff(answerButton9);
							}

						}

					}

					postPendingCallback();

				} else {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						outsideTouch9 = false;
						enableChoiceButton(answerButton9);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						answerButton9.getLocationInWindow(touchLocation);
						float areaY = scale * 702 + event.getRawX();
						float areaY2 = event.getY() + answerButton9.getTop();
						float areaX = scale * 702 + touchLocation[0];
						float areaX2 = scale * 702 + touchLocation[0] + answerButton9.getLayoutParams().width;

						if (areaY2 < answerButton9.getTop() || areaY2 > answerButton9.getBottom() || areaY < areaX || areaY > areaX2) {
							outsideTouch9 = true;
							System.out.println("!!! outside touch area");

							// restore the button's current selection state
							if (questionId == 36) {
								if (rightBtStateCount[2] == 1) {
									setButtonOn(answerButton9);
								} else {
									setButtonOff(answerButton9);
								}
							} else if (questionId != 36) {
								if (rightItemStateCount[2] == 1) {
									setButtonOn(answerButton9);
								} else {
									setButtonOff(answerButton9);
								}
							}

						} else {
							outsideTouch9 = false;
							System.out.println("!!! inside touch area");
						}
					} else {
						outsideTouch9 = true;

						System.out.println("!!! outside touch area 2");

						// restore the button's current selection state
						if (questionId == 36) {
							if (rightBtStateCount[2] == 1) {
								setButtonOn(answerButton9);
							} else {
								setButtonOff(answerButton9);
							}
						} else if (questionId != 36) {
							if (rightItemStateCount[2] == 1) {
								setButtonOn(answerButton9);
							} else {
								setButtonOff(answerButton9);
							}
						}

					}

				}

			}

		}

		// True is returned even when answered skipped the body, so ignored touches are consumed
		// too.
		return true;
	}

}
