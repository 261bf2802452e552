package com.alrerio.abrsm8.feature;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import logging.DebugLog;
import app.ui.MiscUtils;

import app.base.ScaledActivity;

import audio.ClapDetector;
import app.feature.steps.TextureAnswerStep;

public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnTouchListener
{
    /**
     * Static, so the value is shared by every instance and outlives the activity within the
     * process. checkPartReady branches on whether it is zero.
     */
    public static int partNotCompleteFlag;
    /**
     * Static counter, raised once per call of checkPartReady that finds partNotCompleteFlag at
     * zero. It is never reset in this class.
     */
    public static int partDCompletedCount;
    // Answer values and selection flags of the character buttons, one array per column of three
    public static final int[] characterValues2 = new int[3];
    /**
     * The arrays ending in 1 serve buttons One to Three, those ending in 2 serve Four to Six, and
     * those ending in 3 serve Seven to Nine. The array references are final, but their static
     * contents are shared by all instances.
     */
    public static final int[] characterValues1 = new int[3];
    public static final int[] characterValues3 = new int[3];
    public static final int[] characterSelected2 = new int[3];
    /**
     * A flag holds 1 when the button is selected. Taps test it against 0, while the move-out
     * repaint tests it against 1, so only 0 and 1 keep the two in step.
     */
    public static final int[] characterSelected1 = new int[3];
    public static final int[] characterSelected3 = new int[3];
    // Same buttons when the answer code is not 36
    public static final int[] styleValues2 = new int[3];
    /**
     * The value a button writes into choiceSlotIds when selected under a code other than 36. The
     * column mapping matches the character arrays.
     */
    public static final int[] styleValues1 = new int[3];
    public static final int[] styleValues3 = new int[3];
    public static final int[] styleSelected2 = new int[3];
    public static final int[] styleSelected1 = new int[3];
    public static final int[] styleSelected3 = new int[3];
    // Answer values and selection flags of the six state answer buttons
    public static final int[] stateValues2 = new int[3];
    /**
     * stateValues1 serves answerButtonOne to Three and stateValues2 serves Four to Six. Index 0 is
     * the top button of each group.
     */
    public static final int[] stateValues1 = new int[3];
    public static final int[] stateSelected2 = new int[3];
    public static final int[] stateSelected1 = new int[3];
    public MenuItem menuItem;
    public TextView titleText;
    public Button controlButton;
    public RelativeLayout contentLayout;
    public ImageView headerImage;
    public TextView messageText;
    /**
     * Part 3 and parts 5 and 7 select different slot pairs of answerStateArray for the state
     * buttons.
     */
    public int currentPartIndex;
    public TextView hintText;
    public TextView statusText;
    public Button characterButtonOne;
    public Button continueButton;
    /**
     * Number of filled state slots for the current part, from 0 to 2.
     */
    public int correctAnswerCount;
    public Button characterButtonTwo;
    public Button characterButtonThree;
    public Button characterButtonFour;
    public Button characterButtonFive;
    public Button characterButtonSix;
    public Button characterButtonSeven;
    public Button characterButtonEight;
    public Button characterButtonNine;
    public MediaPlayer mainPlayer;
    public Button doneButton;
    public MediaPlayer secondaryPlayer;
    // Set when a touch moves out of the matching button, so that its ACTION_UP is ignored
    public boolean movedOutOne;
    public boolean movedOutTwo;
    public boolean movedOutThree;
    public boolean movedOutFour;
    public boolean movedOutFive;
    public int ans2Offset;
    public boolean movedOutSix;
    public boolean movedOutSeven;
    public boolean movedOutEight;
    public LottieAnimationView feedbackAnimation;
    public boolean movedOutNine;
    /**
     * Number of character marks taken under code 36, from 0 to 4.
     */
    public int characterAnswerCount;
    public Button answerButtonOne;
    public Button answerButtonTwo;
    public Button answerButtonThree;
    public Button answerButtonFour;
    public ImageView resultImage;
    public Button answerButtonFive;
    public TextView infoText;
    /**
     * Number of choices taken under other codes, from 0 to 3.
     */
    public int choiceAnswerCount;
    public Button answerButtonSix;
    public int audioDuration;
    public Button stateDoneButton;
    public ImageView iconImage;
    public ClapDetector clapDetector = null;
    /**
     * Created with no Looper argument, so posted steps run on the thread that built the activity.
     * releaseMedia drops every pending one.
     */
    public Handler handler = new Handler();
    /**
     * Reused by every MOVE hit test and overwritten each time. Nothing else should read it.
     */
    public final int[] windowLocation = new int[2];
    /**
     * Set by every committed ACTION_UP. While true, onTouch ignores all touches on the answer
     * buttons.
     */
    public boolean answerLocked = false;
    public int ans2Moved = 0;
    public int feedbackDelay = 2250;
    public final int startOffset;
    public final int endOffset;
    /**
     * 36 routes the character buttons to the character flags and four-slot answerMarks. Any other
     * value routes them to the style flags and three-slot choiceSlotIds.
     */
    public int currentAnswerCode;
    public boolean touchedInCode36;
    public boolean touchedInCode371;
    public final int[] lookupValues;
    /**
     * Must have at least five entries, since lookupValue always scans indices 0 to 4.
     */
    public final int[] lookupKeys;
    /**
     * Must have at least four entries. 0 marks a free slot.
     */
    public final int[] answerMarks;
    public final int[] answerSlotValues;
    /**
     * Must have at least three entries. 0 marks a free slot.
     */
    public final int[] choiceSlotIds;
    /**
     * Only indices 2, 3, 5 and 6 are written here, so the array needs at least seven entries. -1
     * marks a free slot.
     */
    public final int[] answerStateArray;

    /**
     * Handles touches on the answer buttons.
     *
     * <p>An ACTION_UP toggles the selection of the touched button and updates its image
     * state. A move outside the button bounds, or any other action, sets a guard flag
     * ({@code movedOutOne} etc.) that makes the following ACTION_UP be ignored, cancelling the touch.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // ===== Current question type =====
        if (currentAnswerCode == 36) {
            // Both flags are set on every event, including locked, refused and cancelled ones.
            // Nothing in this method clears them.
            touchedInCode36 = true;
        }
        if (currentAnswerCode == 371) {
            touchedInCode371 = true;
        }
        // Runs for every event, MOVE included, and before the lock check, so touching any button
        // stops audio that is playing even while answers are locked. After reset() the player is
        // idle and has to be set up again before it can play. mainPlayer must be non-null whenever
        // a touch arrives.
        if (mainPlayer.isPlaying()) {
            mainPlayer.reset();
        }

        // Every committed ACTION_UP sets answerLocked. While it stays true, each touch on any of
        // these buttons is swallowed with no change to selections or images.
        if (answerLocked == false) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_UP");
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_MOVE");
            } else {
                System.out.println("!!! event.getAction(): " + event.getAction());
            }

        if (view == characterButtonOne) {
            System.out.println("!!! ================ Character qType02A01 ================");
            // This is the only commit path. If the finger left the button during the gesture,
            // movedOutOne is true and the ACTION_UP falls through to the final else, which
            // repaints the button from its stored flag instead of toggling it.
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutOne == false) {
                answerLocked = true;
                // The answer code decides which state a character button edits. Code 36 uses
                // characterSelected and the four slots of answerMarks. Any other code uses
                // styleSelected and the three slots of choiceSlotIds. A button can therefore be
                // selected under one code and unselected under the other.
                if (currentAnswerCode == 36) {
                    // Deselect. The slot is found by value, so the first slot holding this
                    // button's value is cleared. The image is released only when such a slot is
                    // found, but the flag and the count drop either way.
                    if (characterSelected1[0] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues1[0]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonOne);
                                break;
                            }
                        }
                        characterSelected1[0] = 0;
                        characterAnswerCount--;
                        // The done button stays enabled while at least one mark remains and is
                        // disabled only when the count returns to zero.
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues1[0];
                                characterSelected1[0] = 1;
                                selectButton(characterButtonOne);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        // For example, with answerMarks {5, 0, 0, 0} and a count of 1, tapping a
                        // button whose value is 7 fills index 1, giving {5, 7, 0, 0} and a count
                        // of 2.
                        characterAnswerCount++;
                    } else {
                        // With four marks already taken, the tap only undoes the pressed look from
                        // ACTION_DOWN. A mark has to be released before another can be added.
                        releaseButton(characterButtonOne);
                    }
                } else {
                    // Same toggle for every code other than 36, using choiceSlotIds and
                    // choiceAnswerCount with a cap of three. The same doneButton is shared by both
                    // modes.
                    if (styleSelected1[0] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues1[0]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonOne);
                                break;
                            }
                        }
                        styleSelected1[0] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues1[0];
                                styleSelected1[0] = 1;
                                selectButton(characterButtonOne);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonOne);
                    }
                }
                // Called after every committed tap, whether the button was selected, released or
                // refused because the slots were full.
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Clearing the guard here starts each gesture fresh. Without this, a gesture that
                // once slid off the button would block every later tap on it.
                movedOutOne = false;
                pressButton(characterButtonOne);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Hit test. windowLocation is overwritten on each MOVE. Its x is relative to the
                // window while getRawX() is relative to the screen, so the horizontal test lines
                // up only when the window starts at the screen's left edge.
                characterButtonOne.getLocationInWindow(windowLocation);
                // The same column offset is added to both left and x, so it drops out of the
                // comparison. With scale 1.5 both sides gain 180, and x < left holds exactly when
                // getRawX() is below the window-left of the button.
                float left = windowLocation[0] + (120 * ScaledActivity.scale);
                // The right edge comes from the layout params width, not the measured width. The
                // test therefore relies on that width being set as a pixel size.
                float right = left + characterButtonOne.getLayoutParams().width;
                float top = characterButtonOne.getTop();
                float bottom = characterButtonOne.getBottom();
                float x = event.getRawX() + (120 * ScaledActivity.scale);
                // getY() is relative to the button, so adding top maps it into the parent's frame.
                // For example, with top 300, bottom 400 and getY() 120, y is 420, which is past
                // bottom, so the touch counts as outside. A negative getY() puts y above top.
                float y = event.getY() + top;
                // Any one of the four tests is enough to mark the touch as outside. The trailing
                // == true binds to the last test only and leaves its result unchanged.
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutOne = true;
                    // Repaints from the stored flag, so a selected button keeps its selected look
                    // when the finger leaves, and an unselected one loses its pressed look.
                    if (currentAnswerCode == 36) {
                        if (characterSelected1[0] == 1) {
                            selectButton(characterButtonOne);
                        } else {
                            releaseButton(characterButtonOne);
                        }
                    } else {
                        if (styleSelected1[0] == 1) {
                            selectButton(characterButtonOne);
                        } else {
                            releaseButton(characterButtonOne);
                        }
                    }
                    return true;
                } else {
                    // Sliding back inside clears the guard, so the ACTION_UP still commits if the
                    // finger returns before lifting.
                    movedOutOne = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                // Catches ACTION_CANCEL, pointer down and up events, and any ACTION_UP that
                // arrives while movedOutOne is set. The guard stays set until the next
                // ACTION_DOWN.
                System.out.println("!!! outside touch area 2");
                movedOutOne = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[0] == 1) {
                        selectButton(characterButtonOne);
                    } else {
                        releaseButton(characterButtonOne);
                    }
                } else {
                    if (styleSelected1[0] == 1) {
                        selectButton(characterButtonOne);
                    } else {
                        releaseButton(characterButtonOne);
                    }
                }
                return true;
            }
        } else if (view == characterButtonTwo) {
            System.out.println("!!! ================ Character qType02A02 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutTwo == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[1] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues1[1]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonTwo);
                                break;
                            }
                        }
                        characterSelected1[1] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues1[1];
                                characterSelected1[1] = 1;
                                selectButton(characterButtonTwo);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        characterAnswerCount++;
                    } else {
                        releaseButton(characterButtonTwo);
                    }
                } else {
                    if (styleSelected1[1] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues1[1]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonTwo);
                                break;
                            }
                        }
                        styleSelected1[1] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues1[1];
                                styleSelected1[1] = 1;
                                selectButton(characterButtonTwo);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonTwo);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutTwo = false;
                pressButton(characterButtonTwo);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonTwo.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (120 * ScaledActivity.scale);
                float right = left + characterButtonTwo.getLayoutParams().width;
                float top = characterButtonTwo.getTop();
                float bottom = characterButtonTwo.getBottom();
                float x = event.getRawX() + (120 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutTwo = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected1[1] == 1) {
                            selectButton(characterButtonTwo);
                        } else {
                            releaseButton(characterButtonTwo);
                        }
                    } else {
                        if (styleSelected1[1] == 1) {
                            selectButton(characterButtonTwo);
                        } else {
                            releaseButton(characterButtonTwo);
                        }
                    }
                    return true;
                } else {
                    movedOutTwo = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutTwo = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[1] == 1) {
                        selectButton(characterButtonTwo);
                    } else {
                        releaseButton(characterButtonTwo);
                    }
                } else {
                    if (styleSelected1[1] == 1) {
                        selectButton(characterButtonTwo);
                    } else {
                        releaseButton(characterButtonTwo);
                    }
                }
                return true;
            }
        } else if (view == characterButtonThree) {
            System.out.println("!!! ================ Character qType02A03 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutThree == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[2] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues1[2]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonThree);
                                break;
                            }
                        }
                        characterSelected1[2] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues1[2];
                                characterSelected1[2] = 1;
                                selectButton(characterButtonThree);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        characterAnswerCount++;
                    } else {
                        releaseButton(characterButtonThree);
                    }
                } else {
                    if (styleSelected1[2] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues1[2]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonThree);
                                break;
                            }
                        }
                        styleSelected1[2] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues1[2];
                                styleSelected1[2] = 1;
                                selectButton(characterButtonThree);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonThree);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutThree = false;
                pressButton(characterButtonThree);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonThree.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (120 * ScaledActivity.scale);
                float right = left + characterButtonThree.getLayoutParams().width;
                float top = characterButtonThree.getTop();
                float bottom = characterButtonThree.getBottom();
                float x = event.getRawX() + (120 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutThree = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected1[2] == 1) {
                            selectButton(characterButtonThree);
                        } else {
                            releaseButton(characterButtonThree);
                        }
                    } else {
                        if (styleSelected1[2] == 1) {
                            selectButton(characterButtonThree);
                        } else {
                            releaseButton(characterButtonThree);
                        }
                    }
                    return true;
                } else {
                    movedOutThree = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutThree = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected1[2] == 1) {
                        selectButton(characterButtonThree);
                    } else {
                        releaseButton(characterButtonThree);
                    }
                } else {
                    if (styleSelected1[2] == 1) {
                        selectButton(characterButtonThree);
                    } else {
                        releaseButton(characterButtonThree);
                    }
                }
                return true;
            }
        } else if (view == characterButtonFour) {
            System.out.println("!!! ================ Character qType02A04 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutFour == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[0] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues2[0]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonFour);
                                break;
                            }
                        }
                        characterSelected2[0] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues2[0];
                                characterSelected2[0] = 1;
                                selectButton(characterButtonFour);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        characterAnswerCount++;
                    } else {
                        releaseButton(characterButtonFour);
                    }
                } else {
                    if (styleSelected2[0] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues2[0]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonFour);
                                break;
                            }
                        }
                        styleSelected2[0] = 0;
                        choiceAnswerCount--;
                        // Logged after the decrement, so the printed count is the new one.
                        DebugLog.appendAndPrint(new StringBuilder("!!! Style Ans Count: "), choiceAnswerCount,
                                System.out);
                        if (choiceAnswerCount == 0) {
                            System.out.println("!!! changeBtnDoneDisable 00");
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues2[0];
                                styleSelected2[0] = 1;
                                selectButton(characterButtonFour);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonFour);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutFour = false;
                pressButton(characterButtonFour);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonFour.getLocationInWindow(windowLocation);
                // The second column uses offset 411 on both sides of the test, so the column
                // position does not change the outcome.
                float left = windowLocation[0] + (411 * ScaledActivity.scale);
                float right = left + characterButtonFour.getLayoutParams().width;
                float top = characterButtonFour.getTop();
                float bottom = characterButtonFour.getBottom();
                float x = event.getRawX() + (411 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutFour = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected2[0] == 1) {
                            selectButton(characterButtonFour);
                        } else {
                            releaseButton(characterButtonFour);
                        }
                    } else {
                        if (styleSelected2[0] == 1) {
                            selectButton(characterButtonFour);
                        } else {
                            releaseButton(characterButtonFour);
                        }
                    }
                    return true;
                } else {
                    movedOutFour = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutFour = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[0] == 1) {
                        selectButton(characterButtonFour);
                    } else {
                        releaseButton(characterButtonFour);
                    }
                } else {
                    if (styleSelected2[0] == 1) {
                        selectButton(characterButtonFour);
                    } else {
                        releaseButton(characterButtonFour);
                    }
                }
                return true;
            }
        } else if (view == characterButtonFive) {
            System.out.println("!!! ================ Character qType02A05 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutFive == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[1] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues2[1]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonFive);
                                break;
                            }
                        }
                        characterSelected2[1] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (characterAnswerCount < 4) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == 0) {
                                answerMarks[i] = characterValues2[1];
                                characterSelected2[1] = 1;
                                selectButton(characterButtonFive);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        characterAnswerCount++;
                    } else {
                        releaseButton(characterButtonFive);
                    }
                } else {
                    if (styleSelected2[1] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues2[1]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonFive);
                                break;
                            }
                        }
                        styleSelected2[1] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues2[1];
                                styleSelected2[1] = 1;
                                selectButton(characterButtonFive);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonFive);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutFive = false;
                pressButton(characterButtonFive);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonFive.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (411 * ScaledActivity.scale);
                float right = left + characterButtonFive.getLayoutParams().width;
                float top = characterButtonFive.getTop();
                float bottom = characterButtonFive.getBottom();
                float x = event.getRawX() + (411 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutFive = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected2[1] == 1) {
                            selectButton(characterButtonFive);
                        } else {
                            releaseButton(characterButtonFive);
                        }
                    } else {
                        if (styleSelected2[1] == 1) {
                            selectButton(characterButtonFive);
                        } else {
                            releaseButton(characterButtonFive);
                        }
                    }
                    return true;
                } else {
                    movedOutFive = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutFive = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[1] == 1) {
                        selectButton(characterButtonFive);
                    } else {
                        releaseButton(characterButtonFive);
                    }
                } else {
                    if (styleSelected2[1] == 1) {
                        selectButton(characterButtonFive);
                    } else {
                        releaseButton(characterButtonFive);
                    }
                }
                return true;
            }
        } else if (view == characterButtonSix) {
            System.out.println("!!! ================ Character qType02A06 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutSix == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[2] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues2[2]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonSix);
                                break;
                            }
                        }
                        characterSelected2[2] = 0;
                        characterAnswerCount--;
                        // Logged after the decrement, so the printed count is the new one.
                        DebugLog.appendAndPrint(new StringBuilder("!!! Character Ans Count: "), characterAnswerCount,
                                System.out);
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                        System.out.println("Character Button4 4");
                    } else {
                        // The nested if behaves like the else-if form used by the other buttons,
                        // with the same cap of four.
                        if (characterAnswerCount < 4) {
                            for (int i = 0; i < 4; i++) {
                                if (answerMarks[i] == 0) {
                                    answerMarks[i] = characterValues2[2];
                                    characterSelected2[2] = 1;
                                    selectButton(characterButtonSix);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            releaseButton(characterButtonSix);
                        }
                        System.out.println("!!!! Character Button4 5");
                    }
                } else {
                    if (styleSelected2[2] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues2[2]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonSix);
                                break;
                            }
                        }
                        styleSelected2[2] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues2[2];
                                styleSelected2[2] = 1;
                                selectButton(characterButtonSix);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonSix);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutSix = false;
                pressButton(characterButtonSix);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonSix.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (411 * ScaledActivity.scale);
                float right = left + characterButtonSix.getLayoutParams().width;
                float top = characterButtonSix.getTop();
                float bottom = characterButtonSix.getBottom();
                float x = event.getRawX() + (411 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutSix = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected2[2] == 1) {
                            selectButton(characterButtonSix);
                        } else {
                            releaseButton(characterButtonSix);
                        }
                    } else {
                        if (styleSelected2[2] == 1) {
                            selectButton(characterButtonSix);
                        } else {
                            releaseButton(characterButtonSix);
                        }
                    }
                    return true;
                } else {
                    movedOutSix = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutSix = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected2[2] == 1) {
                        selectButton(characterButtonSix);
                    } else {
                        releaseButton(characterButtonSix);
                    }
                } else {
                    if (styleSelected2[2] == 1) {
                        selectButton(characterButtonSix);
                    } else {
                        releaseButton(characterButtonSix);
                    }
                }
                return true;
            }
        } else if (view == characterButtonSeven) {
            System.out.println("!!! ================ Character qType02A07 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutSeven == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[0] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues3[0]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonSeven);
                                break;
                            }
                        }
                        characterSelected3[0] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                        System.out.println("!!!! Character Button4");
                    } else {
                        if (characterAnswerCount < 4) {
                            for (int i = 0; i < 4; i++) {
                                if (answerMarks[i] == 0) {
                                    answerMarks[i] = characterValues3[0];
                                    characterSelected3[0] = 1;
                                    selectButton(characterButtonSeven);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            releaseButton(characterButtonSeven);
                        }
                        System.out.println("!!!! Character Button4 5");
                    }
                } else {
                    if (styleSelected3[0] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues3[0]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonSeven);
                                break;
                            }
                        }
                        styleSelected3[0] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues3[0];
                                styleSelected3[0] = 1;
                                selectButton(characterButtonSeven);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonSeven);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutSeven = false;
                pressButton(characterButtonSeven);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonSeven.getLocationInWindow(windowLocation);
                // The third column uses offset 702, which cancels in the same way as 120 and 411.
                float left = windowLocation[0] + (702 * ScaledActivity.scale);
                float right = left + characterButtonSeven.getLayoutParams().width;
                float top = characterButtonSeven.getTop();
                float bottom = characterButtonSeven.getBottom();
                float x = event.getRawX() + (702 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutSeven = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected3[0] == 1) {
                            selectButton(characterButtonSeven);
                        } else {
                            releaseButton(characterButtonSeven);
                        }
                    } else {
                        if (styleSelected3[0] == 1) {
                            selectButton(characterButtonSeven);
                        } else {
                            releaseButton(characterButtonSeven);
                        }
                    }
                    return true;
                } else {
                    movedOutSeven = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutSeven = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[0] == 1) {
                        selectButton(characterButtonSeven);
                    } else {
                        releaseButton(characterButtonSeven);
                    }
                } else {
                    if (styleSelected3[0] == 1) {
                        selectButton(characterButtonSeven);
                    } else {
                        releaseButton(characterButtonSeven);
                    }
                }
                return true;
            }
        } else if (view == characterButtonEight) {
            System.out.println("!!! ================ Character qType02A08 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutEight == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[1] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues3[1]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonEight);
                                break;
                            }
                        }
                        characterSelected3[1] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                        System.out.println("!!!! Character Button4");
                    } else {
                        if (characterAnswerCount < 4) {
                            for (int i = 0; i < 4; i++) {
                                if (answerMarks[i] == 0) {
                                    answerMarks[i] = characterValues3[1];
                                    characterSelected3[1] = 1;
                                    selectButton(characterButtonEight);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            releaseButton(characterButtonEight);
                        }
                        System.out.println("!!!! Character Button4 5");
                    }
                } else {
                    if (styleSelected3[1] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues3[1]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonEight);
                                break;
                            }
                        }
                        styleSelected3[1] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues3[1];
                                styleSelected3[1] = 1;
                                selectButton(characterButtonEight);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonEight);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutEight = false;
                pressButton(characterButtonEight);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonEight.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (702 * ScaledActivity.scale);
                float right = left + characterButtonEight.getLayoutParams().width;
                float top = characterButtonEight.getTop();
                float bottom = characterButtonEight.getBottom();
                float x = event.getRawX() + (702 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutEight = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected3[1] == 1) {
                            selectButton(characterButtonEight);
                        } else {
                            releaseButton(characterButtonEight);
                        }
                    } else {
                        if (styleSelected3[1] == 1) {
                            selectButton(characterButtonEight);
                        } else {
                            releaseButton(characterButtonEight);
                        }
                    }
                    return true;
                } else {
                    movedOutEight = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutEight = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[1] == 1) {
                        selectButton(characterButtonEight);
                    } else {
                        releaseButton(characterButtonEight);
                    }
                } else {
                    if (styleSelected3[1] == 1) {
                        selectButton(characterButtonEight);
                    } else {
                        releaseButton(characterButtonEight);
                    }
                }
                return true;
            }
        } else if (view == characterButtonNine) {
            System.out.println("!!! ================ Character qType02A09 ================");
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutNine == false) {
                answerLocked = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[2] != 0) {
                        for (int i = 0; i < 4; i++) {
                            if (answerMarks[i] == characterValues3[2]) {
                                answerMarks[i] = 0;
                                releaseButton(characterButtonNine);
                                break;
                            }
                        }
                        characterSelected3[2] = 0;
                        characterAnswerCount--;
                        if (characterAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                        System.out.println("!!!! Character Button4");
                    } else {
                        if (characterAnswerCount < 4) {
                            for (int i = 0; i < 4; i++) {
                                if (answerMarks[i] == 0) {
                                    answerMarks[i] = characterValues3[2];
                                    characterSelected3[2] = 1;
                                    selectButton(characterButtonNine);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            releaseButton(characterButtonNine);
                        }
                        System.out.println("!!!! Character Button4 5");
                    }
                } else {
                    if (styleSelected3[2] != 0) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == styleValues3[2]) {
                                choiceSlotIds[i] = 0;
                                releaseButton(characterButtonNine);
                                break;
                            }
                        }
                        styleSelected3[2] = 0;
                        choiceAnswerCount--;
                        if (choiceAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (choiceAnswerCount < 3) {
                        for (int i = 0; i < 3; i++) {
                            if (choiceSlotIds[i] == 0) {
                                choiceSlotIds[i] = styleValues3[2];
                                styleSelected3[2] = 1;
                                selectButton(characterButtonNine);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        choiceAnswerCount++;
                    } else {
                        releaseButton(characterButtonNine);
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutNine = false;
                pressButton(characterButtonNine);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                characterButtonNine.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (702 * ScaledActivity.scale);
                float right = left + characterButtonNine.getLayoutParams().width;
                float top = characterButtonNine.getTop();
                float bottom = characterButtonNine.getBottom();
                float x = event.getRawX() + (702 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutNine = true;
                    if (currentAnswerCode == 36) {
                        if (characterSelected3[2] == 1) {
                            selectButton(characterButtonNine);
                        } else {
                            releaseButton(characterButtonNine);
                        }
                    } else {
                        if (styleSelected3[2] == 1) {
                            selectButton(characterButtonNine);
                        } else {
                            releaseButton(characterButtonNine);
                        }
                    }
                    return true;
                } else {
                    movedOutNine = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutNine = true;
                if (currentAnswerCode == 36) {
                    if (characterSelected3[2] == 1) {
                        selectButton(characterButtonNine);
                    } else {
                        releaseButton(characterButtonNine);
                    }
                } else {
                    if (styleSelected3[2] == 1) {
                        selectButton(characterButtonNine);
                    } else {
                        releaseButton(characterButtonNine);
                    }
                }
                return true;
            }
        } else if (view == answerButtonOne) {
            System.out.println(MiscUtils.printAndStartLine(System.out,
                    "!!! ================ 3, qType03A01 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            // movedOutOne is also the guard for characterButtonOne. Each ACTION_DOWN clears it, so
            // a gesture on one button resets the guard for its partner.
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutOne == false) {
                answerLocked = true;
                // Part 3 keeps its picks in answerStateArray slots 2 and 3. Parts 5 and 7 use
                // slots 5 and 6. For any other part index the ACTION_UP still locks and schedules
                // the prompt but changes no selection.
                if (currentPartIndex == 3) {
                    if (stateSelected1[0] == 0) {
                        // At most two state picks. correctAnswerCount counts filled slots for
                        // whichever part is current and gates both slot pairs.
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                // Here -1 marks a free slot, unlike 0 in answerMarks and
                                // choiceSlotIds. For example, slots {-1, -1} at indices 2 and 3
                                // become {v, -1} on the first pick, with a count of 1, and {v, w}
                                // on the second, with a count of 2.
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[0];
                                    stateSelected1[0] = 1;
                                    selectStateButton(answerButtonOne);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            // The count rises after the loop whether or not a free slot was found.
                            correctAnswerCount++;
                        } else {
                            // Two picks already made, so the tap only restores the unselected
                            // image.
                            releaseStateButton(answerButtonOne);
                        }
                    } else {
                        // Deselect searches only the current part's two slots. If the value is not
                        // there, the flag and count still drop but the image is not released.
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues1[0]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonOne);
                                break;
                            }
                        }
                        stateSelected1[0] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            // stateDoneButton is disabled only when no state pick remains.
                            stateDoneButton.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected1[0] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[0];
                                    stateSelected1[0] = 1;
                                    selectStateButton(answerButtonOne);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonOne);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues1[0]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonOne);
                                break;
                            }
                        }
                        stateSelected1[0] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutOne = false;
                pressStateButton(answerButtonOne);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonOne.getLocationInWindow(windowLocation);
                // One offset, 156, serves all six state buttons. Because it is added to both left
                // and x, it drops out of the test the same way as on the character buttons.
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonOne.getLayoutParams().width;
                float top = answerButtonOne.getTop();
                float bottom = answerButtonOne.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutOne = true;
                    // State buttons repaint from stateSelected alone. Unlike the character
                    // buttons, the answer code plays no part.
                    if (stateSelected1[0] == 1) {
                        selectStateButton(answerButtonOne);
                    } else {
                        releaseStateButton(answerButtonOne);
                    }
                    return true;
                } else {
                    movedOutOne = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                // Same cancel rule as on the character buttons. The guard holds until the next
                // ACTION_DOWN on this button or on characterButtonOne.
                movedOutOne = true;
                if (stateSelected1[0] == 1) {
                    selectStateButton(answerButtonOne);
                } else {
                    releaseStateButton(answerButtonOne);
                }
                return true;
            }
        } else if (view == answerButtonTwo) {
            System.out.println(MiscUtils.printAndStartLine(System.out,
                    "!!! ================ 3, qType03A02 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutTwo == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected1[1] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[1];
                                    stateSelected1[1] = 1;
                                    selectStateButton(answerButtonTwo);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonTwo);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues1[1]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonTwo);
                                break;
                            }
                        }
                        stateSelected1[1] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected1[1] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[1];
                                    stateSelected1[1] = 1;
                                    selectStateButton(answerButtonTwo);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonTwo);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues1[1]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonTwo);
                                break;
                            }
                        }
                        stateSelected1[1] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutTwo = false;
                pressStateButton(answerButtonTwo);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonTwo.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonTwo.getLayoutParams().width;
                float top = answerButtonTwo.getTop();
                float bottom = answerButtonTwo.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutTwo = true;
                    if (stateSelected1[1] == 1) {
                        selectStateButton(answerButtonTwo);
                    } else {
                        releaseStateButton(answerButtonTwo);
                    }
                    return true;
                } else {
                    movedOutTwo = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutTwo = true;
                if (stateSelected1[1] == 1) {
                    selectStateButton(answerButtonTwo);
                } else {
                    releaseStateButton(answerButtonTwo);
                }
                return true;
            }
        } else if (view == answerButtonThree) {
            System.out.println(MiscUtils.printAndStartLine(System.out,
                    "!!! ================ 3, qType03A03 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutThree == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected1[2] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[2];
                                    stateSelected1[2] = 1;
                                    selectStateButton(answerButtonThree);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonThree);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues1[2]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonThree);
                                break;
                            }
                        }
                        stateSelected1[2] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected1[2] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues1[2];
                                    stateSelected1[2] = 1;
                                    selectStateButton(answerButtonThree);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonThree);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues1[2]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonThree);
                                break;
                            }
                        }
                        stateSelected1[2] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutThree = false;
                pressStateButton(answerButtonThree);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonThree.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonThree.getLayoutParams().width;
                float top = answerButtonThree.getTop();
                float bottom = answerButtonThree.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutThree = true;
                    if (stateSelected1[2] == 1) {
                        selectStateButton(answerButtonThree);
                    } else {
                        releaseStateButton(answerButtonThree);
                    }
                    return true;
                } else {
                    movedOutThree = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutThree = true;
                if (stateSelected1[2] == 1) {
                    selectStateButton(answerButtonThree);
                } else {
                    releaseStateButton(answerButtonThree);
                }
                return true;
            }
        } else if (view == answerButtonFour) {
            System.out.println(MiscUtils.printAndStartLine(System.out,
                    "!!! ================ 3, qType03A04 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutFour == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected2[0] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[0];
                                    stateSelected2[0] = 1;
                                    selectStateButton(answerButtonFour);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonFour);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues2[0]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonFour);
                                break;
                            }
                        }
                        stateSelected2[0] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected2[0] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[0];
                                    stateSelected2[0] = 1;
                                    selectStateButton(answerButtonFour);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonFour);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues2[0]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonFour);
                                break;
                            }
                        }
                        stateSelected2[0] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutFour = false;
                pressStateButton(answerButtonFour);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonFour.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonFour.getLayoutParams().width;
                float top = answerButtonFour.getTop();
                float bottom = answerButtonFour.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutFour = true;
                    if (stateSelected2[0] == 1) {
                        selectStateButton(answerButtonFour);
                    } else {
                        releaseStateButton(answerButtonFour);
                    }
                    return true;
                } else {
                    movedOutFour = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutFour = true;
                if (stateSelected2[0] == 1) {
                    selectStateButton(answerButtonFour);
                } else {
                    releaseStateButton(answerButtonFour);
                }
                return true;
            }
        } else if (view == answerButtonFive) {
            System.out.println(MiscUtils.printAndStartLine(System.out,
                    "!!! ================ 3, qType03A05 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutFive == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected2[1] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[1];
                                    stateSelected2[1] = 1;
                                    selectStateButton(answerButtonFive);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonFive);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues2[1]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonFive);
                                break;
                            }
                        }
                        stateSelected2[1] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected2[1] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[1];
                                    stateSelected2[1] = 1;
                                    selectStateButton(answerButtonFive);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonFive);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues2[1]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonFive);
                                break;
                            }
                        }
                        stateSelected2[1] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutFive = false;
                pressStateButton(answerButtonFive);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonFive.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonFive.getLayoutParams().width;
                float top = answerButtonFive.getTop();
                float bottom = answerButtonFive.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutFive = true;
                    if (stateSelected2[1] == 1) {
                        selectStateButton(answerButtonFive);
                    } else {
                        releaseStateButton(answerButtonFive);
                    }
                    return true;
                } else {
                    movedOutFive = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutFive = true;
                if (stateSelected2[1] == 1) {
                    selectStateButton(answerButtonFive);
                } else {
                    releaseStateButton(answerButtonFive);
                }
                return true;
            }
        } else if (view == answerButtonSix) {
            System.out.println(MiscUtils.printAndStartLine(System.out,
                    "!!! ================ 3, qType03A06 ================", "!!! questionStatus: ")
                    .append(currentPartIndex).toString());
            if (event.getAction() == MotionEvent.ACTION_UP && movedOutSix == false) {
                answerLocked = true;
                if (currentPartIndex == 3) {
                    if (stateSelected2[2] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 2; i < 4; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[2];
                                    stateSelected2[2] = 1;
                                    selectStateButton(answerButtonSix);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonSix);
                        }
                    } else {
                        for (int i = 2; i < 4; i++) {
                            if (answerStateArray[i] == stateValues2[2]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonSix);
                                break;
                            }
                        }
                        stateSelected2[2] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                } else if (currentPartIndex == 5 || currentPartIndex == 7) {
                    if (stateSelected2[2] == 0) {
                        if (correctAnswerCount < 2) {
                            for (int i = 5; i < 7; i++) {
                                if (answerStateArray[i] == -1) {
                                    answerStateArray[i] = stateValues2[2];
                                    stateSelected2[2] = 1;
                                    selectStateButton(answerButtonSix);
                                    stateDoneButton.setEnabled(true);
                                    break;
                                }
                            }
                            correctAnswerCount++;
                        } else {
                            releaseStateButton(answerButtonSix);
                        }
                    } else {
                        for (int i = 5; i < 7; i++) {
                            if (answerStateArray[i] == stateValues2[2]) {
                                answerStateArray[i] = -1;
                                releaseStateButton(answerButtonSix);
                                break;
                            }
                        }
                        stateSelected2[2] = 0;
                        correctAnswerCount--;
                        if (correctAnswerCount == 0) {
                            stateDoneButton.setEnabled(false);
                        }
                    }
                }
                schedulePrompt();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                movedOutSix = false;
                pressStateButton(answerButtonSix);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                answerButtonSix.getLocationInWindow(windowLocation);
                float left = windowLocation[0] + (156 * ScaledActivity.scale);
                float right = left + answerButtonSix.getLayoutParams().width;
                float top = answerButtonSix.getTop();
                float bottom = answerButtonSix.getBottom();
                float x = event.getRawX() + (156 * ScaledActivity.scale);
                float y = event.getY() + top;
                if ((y < top) || (y > bottom) || (x < left) || (x > right) == true) {
                    System.out.println("!!! outside touch area");
                    movedOutSix = true;
                    if (stateSelected2[2] == 1) {
                        selectStateButton(answerButtonSix);
                    } else {
                        releaseStateButton(answerButtonSix);
                    }
                    return true;
                } else {
                    movedOutSix = false;
                    System.out.println("!!! inside touch area");
                    return true;
                }
            } else {
                System.out.println("!!! outside touch area 2");
                movedOutSix = true;
                if (stateSelected2[2] == 1) {
                    selectStateButton(answerButtonSix);
                } else {
                    releaseStateButton(answerButtonSix);
                }
                return true;
            }
        } // end view check
        } // end answerLocked check
        // Reached only while answerLocked is true, or when the view is none of the fifteen
        // buttons, because every other path returns inside its own branch. Returning true consumes
        // the event, so the button's own click and pressed-state handling never runs and its image
        // is set only by this method.
        return true;
    }

    /**
     * Maps a key to the value at the same position in lookupValues. For example, with keys {10,
     * 20, 30, 40, 50} and values {1, 2, 3, 4, 5}, 30 gives 3. A key that is not found, such as 99,
     * gives 1, the value at index 0.
     */
    public final int lookupValue(int colorValue) {
        // Starting at 0 makes a missing key fall back to lookupValues[0], indistinguishable from a
        // match at the first position.
        int index = 0;
        // Only the first five keys are searched, and the first match wins when keys repeat.
        for (int i = 0; i < 5; i++) {
            if (colorValue == lookupKeys[i]) {
                index = i;
                break;
            }
        }
        return lookupValues[index];
    }

    /**
     * Sets up the practice question for part 5 and starts its answer step 200 ms later.
     */
    public final void startPractice() {
        playQuestionAudio(partD7AudioFiles[6]);
        // Read straight after the audio call, so the value is only valid if the player is prepared
        // by the time that call returns.
        audioDuration = mainPlayer.getDuration();
        // 393 is not 36, so during this question the character buttons toggle the style flags and
        // choiceSlotIds with a cap of three.
        currentAnswerCode = 393;
        // Part 5 makes the state buttons store their picks in answerStateArray slots 5 and 6.
        currentPartIndex = 5;
        shuffleStructureAnswers();
        // The step runs on handler after 200 ms and is dropped if releaseMedia runs first.
        handler.postDelayed(new TextureAnswerStep(this, 6), 200L);
    }

    /**
     * Stops all pending work and frees both players and the clap detector.
     */
    public final void releaseMedia() {
        // Done first, so no step posted earlier can run after the players below are released.
        handler.removeCallbacksAndMessages(null);
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.release();
        }
        // Guarded by the null check and nulled afterwards, so a second call skips stopPlayer.
        if (clapDetector != null) {
            clapDetector.stopPlayer();
            clapDetector = null;
        }
    }

    /**
     * Depending on the static flag, either posts step 17 after 100 ms or advances at once.
     */
    public final void checkPartReady() {
        if (partNotCompleteFlag == 0) {
            System.out.println("!!! partNotCompleteFlag == 0");
            // Shared by every instance, so the total counts ready calls from all instances in the
            // process.
            partDCompletedCount++;
            // Step 17 runs after 100 ms unless releaseMedia clears the handler first.
            handler.postDelayed(new TextureAnswerStep(this, 17), 100L);
        } else {
            System.out.println("!!! partNotCompleteFlag != 0");
            // Unlike the other branch, this advances immediately without going through the
            // handler.
            advancePart();
        }
    }
}
