package com.alrerio.abrsm8.feature;

import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ScaledActivity;
import debug.DebugLog;
import app.ui.MiscUtils;

/**
 * This screen holds two kinds of answer tiles. The first is a grid of nine choice buttons in three
 * rows of three, which fill character slots in answer state 36 (up to four picks) or style slots
 * in any other state (up to three picks). The second is six match buttons in two rows, which fill
 * two match slots picked by questionStatus. A single onTouch handles all fifteen buttons.
 */
public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        View.OnTouchListener {
    /**
     * questionStatus and every code and flag array are static. They are shared by all instances of
     * this screen and live as long as the process, and the touch handler reads and writes them in
     * place.
     */
    public static int questionNo;
    /**
     * Each row array has three entries, one per button. Row 1 belongs to choiceButton1 to
     * choiceButton3, row 2 to choiceButton4 to choiceButton6, and row 3 to the bottom left, middle
     * and right buttons. A code is what goes into a slot, and a flag is 1 while that tile is
     * placed and 0 otherwise.
     */
    public static final int[] characterCodesRow2 = new int[3];
    public static final int[] characterCodesRow1 = new int[3];
    public static final int[] characterCodesRow3 = new int[3];
    public static final int[] characterFlagsRow2 = new int[3];
    public static final int[] characterFlagsRow1 = new int[3];
    public static final int[] characterFlagsRow3 = new int[3];
    /**
     * These are the style counterparts of the character arrays, in the same row and column order,
     * used whenever answerState is not 36.
     */
    public static final int[] styleCodesRow2 = new int[3];
    public static final int[] styleCodesRow1 = new int[3];
    public static final int[] styleCodesRow3 = new int[3];
    public static final int[] styleFlagsRow2 = new int[3];
    public static final int[] styleFlagsRow1 = new int[3];
    public static final int[] styleFlagsRow3 = new int[3];
    /**
     * The match arrays have only rows 1 and 2, indexed like matchButton1 to matchButton3 and
     * matchButton4 to matchButton6.
     */
    public static final int[] matchCodesRow2 = new int[3];
    public static final int[] matchCodesRow1 = new int[3];
    public static final int[] matchFlagsRow2 = new int[3];
    public static final int[] matchFlagsRow1 = new int[3];
    public MenuItem menuItem;
    public Button choiceButton1;
    public Button choiceButton2;
    public Button choiceButton3;
    public Button choiceButton4;
    public Button choiceButton5;
    public Button choiceButton6;
    public Button bottomLeftButton;
    public Button bottomMidButton;
    public Button bottomRightButton;
    public int questionStatus;
    public Button doneButton;
    /**
     * A lock is true after the finger slides off its button, and a release is ignored while it is
     * set. An ACTION_DOWN or a move back inside clears it.
     */
    public boolean touchLocked1;
    public boolean touchLocked2;
    /**
     * The number of placed match answers, from 0 to 2. At 0 the match done button is disabled.
     */
    public int matchAnswerCount;
    public boolean touchLocked3;
    public boolean touchLocked4;
    public boolean touchLocked5;
    public boolean touchLocked6;
    public boolean touchLocked7;
    public boolean touchLocked8;
    public boolean touchLocked9;
    public MediaPlayer mainPlayer;
    public Button matchButton1;
    public Button matchButton2;
    public Button matchButton3;
    public RelativeLayout answerPanelOne;
    public Button matchButton4;
    public Button matchButton5;
    public Button matchButton6;
    public RelativeLayout resultLayout;
    public Button matchDoneButton;
    /**
     * The number of placed character answers, from 0 to 4. At 0 the done button is disabled.
     */
    public int characterAnswerCount;
    public TextView correctText;
    /**
     * The number of placed style answers, from 0 to 3, which shares the done button with the
     * character count.
     */
    public int styleAnswerCount;
    public final int[] buttonLocation = new int[2];
    /**
     * This becomes true on the first accepted release, and after that onTouch ignores every event.
     */
    public boolean answerPending = false;
    public final int columnSpacing;
    public final int rowSpacing;
    public final int leftMargin;
    public final int topMargin;
    public final int buttonWidth;
    public final int buttonHeight;
    public final int slotWidth;
    public final int slotHeight;
    public final int panelOffset;
    /**
     * The value 36 selects the character rows, and every other value selects the style rows. Only
     * 36 and 371 are also recorded as touched.
     */
    public int answerState;
    public boolean touchedInState36;
    public boolean touchedInState371;
    public final int[] answerTiles;
    /**
     * characterSlots uses indexes 0 to 3 and styleSlots uses 0 to 2, both with 0 as empty.
     * matchSlots uses 2 and 3 or 5 and 6 with -1 as empty, so it needs at least seven entries.
     */
    public final int[] characterSlots;
    public final int[] styleSlots;
    public final int[] matchSlots;

    /**
     * A press highlights the button, and a drag off it sets its lock. A release on an unlocked
     * button toggles that tile into or out of the active slots and then calls updateAnswerState.
     * Every event is consumed.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // These two flags record that a touch arrived at all in answer state 36 or 371. They are
        // set before the gate below, so they turn true even for touches that are otherwise
        // ignored. This method never sets them back to false.
        if (answerState == 36) {
            touchedInState36 = true;
        }
        if (answerState == 371) {
            touchedInState371 = true;
        }
        // Any touch, in any phase and even while input is gated, stops current playback by
        // resetting the player. After reset the player is back in its idle state and has to be set
        // up and prepared again before it can play.
        if (mainPlayer.isPlaying()) {
            mainPlayer.reset();
        }
        // Once an accepted release sets answerPending, every later event skips all of this
        // handling and is still consumed by the final return true. Nothing in this method clears
        // the flag, so input stays closed until other code resets it. The playback reset and the
        // state 36 and 371 touch flags above still run for those gated events.
        if (!answerPending) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_UP");
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                System.out.println("!!! event.getAction(): MotionEvent.ACTION_MOVE");
            } else {
                System.out.println("!!! event.getAction(): " + event.getAction());
            }

            if (v == choiceButton1) {
                System.out.println("!!! ================ Character qType02A01 ================");
                // A release toggles this tile only if the finger did not leave the button after
                // the last press, which keeps the lock clear. answerPending is set first, so every
                // later event is blocked even if this release changes nothing.
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked1) {
                    answerPending = true;
                    if (answerState == 36) {
                        // Answer state 36 puts the character rows in play with four slots, and
                        // every other state uses the style rows with three slots. A nonzero flag
                        // means this tile is already placed, so the tap removes it.
                        if (characterFlagsRow1[0] != 0) {
                            // The slot is found by code, so the first slot holding the same code
                            // is cleared. Two tiles sharing a code would empty each other's slot.
                            // Because 0 marks a free slot, a tile whose code is 0 could not be
                            // told apart from an empty one.
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow1[0]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton1);
                                    break;
                                }
                            }
                            // The flag and the count drop even when no slot held the code. Slots
                            // and count stay in step only while every placed code sits in exactly
                            // one slot.
                            characterFlagsRow1[0] = 0;
                            // The done button goes off only when the last character answer is
                            // removed. While at least one remains it stays enabled.
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            // The first free slot takes the code. Suppose all four slots are 0 and
                            // two tiles with codes 7 and 9 are tapped. The slots become 7, 9, 0, 0
                            // with count 2. Removing 7 leaves 0, 9, 0, 0 with count 1, and the
                            // next pick refills index 0.
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow1[0];
                                    characterFlagsRow1[0] = 1;
                                    activateButton(choiceButton1);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            // The count rises after the loop whether or not a free slot was found.
                            // A count below 4 therefore has to mean a zero slot exists. If not,
                            // the count grows while the flag stays 0 and the tile is not
                            // activated.
                            characterAnswerCount++;
                        } else {
                            // The limit is reached, so the tap leaves the answers as they are and
                            // only clears the highlight set on ACTION_DOWN.
                            deactivateButton(choiceButton1);
                        }
                    } else if (styleFlagsRow1[0] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow1[0]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton1);
                                break;
                            }
                        }
                        styleFlagsRow1[0] = 0;
                        // The done button is disabled only when the style count reaches zero.
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow1[0];
                                styleFlagsRow1[0] = 1;
                                activateButton(choiceButton1);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton1);
                    }
                    // This runs after every accepted release, including one that changed nothing
                    // because the limit was reached.
                    updateAnswerState();
                    return true;
                }
                // A new press clears any lock left by an earlier drag-out, so each gesture starts
                // unlocked. The press look comes from highlightButtonIfAllowed, whereas the match
                // buttons call highlightButton instead.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked1 = false;
                    highlightButtonIfAllowed(choiceButton1);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // buttonLocation is one shared scratch array, overwritten by every move check.
                    // It holds window x at index 0 and window y at index 1, and only index 0 is
                    // used.
                    choiceButton1.getLocationInWindow(buttonLocation);
                    // The first row uses 120 times scale, the second row 411 and the third row
                    // 702. Because the offset is added on both sides of the comparison it does not
                    // change the result.
                    float offset = ScaledActivity.scale * 120.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton1.getTop();
                    float left = buttonLocation[0] + offset;
                    // The right edge comes from the layout params width, so the button needs a
                    // fixed pixel width. MATCH_PARENT (-1) or WRAP_CONTENT (-2) would put right
                    // below left, and every move would count as outside.
                    float right = choiceButton1.getLayoutParams().width + left;
                    // The same offset is added to the touch x and to the left edge, so it cancels
                    // out and the test is really 0 <= rawX - windowX <= width. With scale 1.0 the
                    // offset is 120. A button at window x 300 and width 200 gives left 420 and
                    // right 620, and a touch at raw x 350 gives x 470, which is inside. Raw x is a
                    // screen coordinate while getLocationInWindow is relative to the window, so
                    // the two agree only when the window starts at the left edge of the screen.
                    // Vertically, y minus getTop() is just event.getY(), so the row test is 0 <=
                    // getY() <= height in the button's own coordinates.
                    if (!(y < choiceButton1.getTop()) && !(y > choiceButton1.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked1 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    // Dragging off the button sets the lock, so the coming ACTION_UP no longer
                    // toggles the answer. The look is restored from the selection flag, which
                    // undoes the press highlight. Moving back inside clears the lock again, so a
                    // drag that ends over the button still counts.
                    touchLocked1 = true;
                    // The restored look follows the flag of whichever answer set is active: 1
                    // means placed and activated, anything else means deactivated.
                    if (answerState == 36) {
                        if (characterFlagsRow1[0] == 1) {
                            activateButton(choiceButton1);
                            return true;
                        }
                        deactivateButton(choiceButton1);
                        return true;
                    }
                    if (styleFlagsRow1[0] == 1) {
                        activateButton(choiceButton1);
                        return true;
                    }
                    deactivateButton(choiceButton1);
                    return true;
                }
                // Every other action ends here. That includes ACTION_CANCEL and an ACTION_UP that
                // arrives while the lock is set. It locks the button and restores the look from
                // the stored flag, without changing any answer.
                System.out.println("!!! outside touch area 2");
                touchLocked1 = true;
                if (answerState == 36) {
                    if (characterFlagsRow1[0] == 1) {
                        activateButton(choiceButton1);
                        return true;
                    }
                    deactivateButton(choiceButton1);
                    return true;
                }
                if (styleFlagsRow1[0] == 1) {
                    activateButton(choiceButton1);
                    return true;
                }
                deactivateButton(choiceButton1);
                return true;
            }
            // Column 1 of row one: this button uses index 1 of the row-one arrays and
            // touchLocked2, and otherwise behaves like choiceButton1.
            if (v == choiceButton2) {
                System.out.println("!!! ================ Character qType02A02 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked2) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow1[1] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow1[1]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton2);
                                    break;
                                }
                            }
                            characterFlagsRow1[1] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow1[1];
                                    characterFlagsRow1[1] = 1;
                                    activateButton(choiceButton2);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            deactivateButton(choiceButton2);
                        }
                    } else if (styleFlagsRow1[1] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow1[1]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton2);
                                break;
                            }
                        }
                        styleFlagsRow1[1] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow1[1];
                                styleFlagsRow1[1] = 1;
                                activateButton(choiceButton2);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton2);
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked2 = false;
                    highlightButtonIfAllowed(choiceButton2);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton2.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 120.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton2.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton2.getLayoutParams().width + left;
                    if (!(y < choiceButton2.getTop()) && !(y > choiceButton2.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked2 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked2 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow1[1] == 1) {
                            activateButton(choiceButton2);
                            return true;
                        }
                        deactivateButton(choiceButton2);
                        return true;
                    }
                    if (styleFlagsRow1[1] == 1) {
                        activateButton(choiceButton2);
                        return true;
                    }
                    deactivateButton(choiceButton2);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked2 = true;
                if (answerState == 36) {
                    if (characterFlagsRow1[1] == 1) {
                        activateButton(choiceButton2);
                        return true;
                    }
                    deactivateButton(choiceButton2);
                    return true;
                }
                if (styleFlagsRow1[1] == 1) {
                    activateButton(choiceButton2);
                    return true;
                }
                deactivateButton(choiceButton2);
                return true;
            }
            // Column 2 of row one: this button uses index 2 of the row-one arrays and
            // touchLocked3.
            if (v == choiceButton3) {
                System.out.println("!!! ================ Character qType02A03 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked3) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow1[2] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow1[2]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton3);
                                    break;
                                }
                            }
                            characterFlagsRow1[2] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow1[2];
                                    characterFlagsRow1[2] = 1;
                                    activateButton(choiceButton3);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            deactivateButton(choiceButton3);
                        }
                    } else if (styleFlagsRow1[2] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow1[2]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton3);
                                break;
                            }
                        }
                        styleFlagsRow1[2] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow1[2];
                                styleFlagsRow1[2] = 1;
                                activateButton(choiceButton3);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton3);
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked3 = false;
                    highlightButtonIfAllowed(choiceButton3);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton3.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 120.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton3.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton3.getLayoutParams().width + left;
                    if (!(y < choiceButton3.getTop()) && !(y > choiceButton3.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked3 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked3 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow1[2] == 1) {
                            activateButton(choiceButton3);
                            return true;
                        }
                        deactivateButton(choiceButton3);
                        return true;
                    }
                    if (styleFlagsRow1[2] == 1) {
                        activateButton(choiceButton3);
                        return true;
                    }
                    deactivateButton(choiceButton3);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked3 = true;
                if (answerState == 36) {
                    if (characterFlagsRow1[2] == 1) {
                        activateButton(choiceButton3);
                        return true;
                    }
                    deactivateButton(choiceButton3);
                    return true;
                }
                if (styleFlagsRow1[2] == 1) {
                    activateButton(choiceButton3);
                    return true;
                }
                deactivateButton(choiceButton3);
                return true;
            }
            // Column 0 of row two: this button uses index 0 of the row-two arrays, touchLocked4
            // and a move offset of 411.
            if (v == choiceButton4) {
                System.out.println("!!! ================ Character qType02A04 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked4) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[0] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow2[0]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton4);
                                    break;
                                }
                            }
                            characterFlagsRow2[0] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow2[0];
                                    characterFlagsRow2[0] = 1;
                                    activateButton(choiceButton4);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            deactivateButton(choiceButton4);
                        }
                    } else if (styleFlagsRow2[0] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow2[0]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton4);
                                break;
                            }
                        }
                        styleFlagsRow2[0] = 0;
                        // Here the decrement is written apart from the zero check so the new count
                        // can be logged between them. The outcome matches the other buttons.
                        styleAnswerCount--;
                        DebugLog.printWithValue(new StringBuilder("!!! Style Ans Count: "), styleAnswerCount, System.out);
                        if (styleAnswerCount == 0) {
                            System.out.println("!!! changeBtnDoneDisable 00");
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow2[0];
                                styleFlagsRow2[0] = 1;
                                activateButton(choiceButton4);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton4);
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked4 = false;
                    highlightButtonIfAllowed(choiceButton4);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton4.getLocationInWindow(buttonLocation);
                    // With scale 1.0 a window x of 300 gives left 711 and a raw x of 350 gives x
                    // 761. This is again inside for any width of at least 50, since the offset
                    // cancels.
                    float offset = ScaledActivity.scale * 411.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton4.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton4.getLayoutParams().width + left;
                    if (!(y < choiceButton4.getTop()) && !(y > choiceButton4.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked4 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked4 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[0] == 1) {
                            activateButton(choiceButton4);
                            return true;
                        }
                        deactivateButton(choiceButton4);
                        return true;
                    }
                    if (styleFlagsRow2[0] == 1) {
                        activateButton(choiceButton4);
                        return true;
                    }
                    deactivateButton(choiceButton4);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked4 = true;
                if (answerState == 36) {
                    if (characterFlagsRow2[0] == 1) {
                        activateButton(choiceButton4);
                        return true;
                    }
                    deactivateButton(choiceButton4);
                    return true;
                }
                if (styleFlagsRow2[0] == 1) {
                    activateButton(choiceButton4);
                    return true;
                }
                deactivateButton(choiceButton4);
                return true;
            }
            // Column 1 of row two: this button uses index 1 of the row-two arrays and
            // touchLocked5.
            if (v == choiceButton5) {
                System.out.println("!!! ================ Character qType02A05 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked5) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[1] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow2[1]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton5);
                                    break;
                                }
                            }
                            characterFlagsRow2[1] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                        } else if (characterAnswerCount < 4) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == 0) {
                                    characterSlots[slot] = characterCodesRow2[1];
                                    characterFlagsRow2[1] = 1;
                                    activateButton(choiceButton5);
                                    doneButton.setEnabled(true);
                                    break;
                                }
                            }
                            characterAnswerCount++;
                        } else {
                            deactivateButton(choiceButton5);
                        }
                    } else if (styleFlagsRow2[1] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow2[1]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton5);
                                break;
                            }
                        }
                        styleFlagsRow2[1] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow2[1];
                                styleFlagsRow2[1] = 1;
                                activateButton(choiceButton5);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton5);
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked5 = false;
                    highlightButtonIfAllowed(choiceButton5);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton5.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 411.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton5.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton5.getLayoutParams().width + left;
                    if (!(y < choiceButton5.getTop()) && !(y > choiceButton5.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked5 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked5 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[1] == 1) {
                            activateButton(choiceButton5);
                            return true;
                        }
                        deactivateButton(choiceButton5);
                        return true;
                    }
                    if (styleFlagsRow2[1] == 1) {
                        activateButton(choiceButton5);
                        return true;
                    }
                    deactivateButton(choiceButton5);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked5 = true;
                if (answerState == 36) {
                    if (characterFlagsRow2[1] == 1) {
                        activateButton(choiceButton5);
                        return true;
                    }
                    deactivateButton(choiceButton5);
                    return true;
                }
                if (styleFlagsRow2[1] == 1) {
                    activateButton(choiceButton5);
                    return true;
                }
                deactivateButton(choiceButton5);
                return true;
            }
            // Column 2 of row two: this button uses index 2 of the row-two arrays and
            // touchLocked6.
            if (v == choiceButton6) {
                System.out.println("!!! ================ Character qType02A06 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked6) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[2] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow2[2]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(choiceButton6);
                                    break;
                                }
                            }
                            characterFlagsRow2[2] = 0;
                            // The count is lowered and logged before the zero check, which gives
                            // the same result as the combined form used elsewhere.
                            characterAnswerCount--;
                            DebugLog.printWithValue(new StringBuilder("!!! Character Ans Count: "), characterAnswerCount, System.out);
                            if (characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                            System.out.println("Character Button4 4");
                        } else {
                            if (characterAnswerCount < 4) {
                                for (int slot = 0; slot < 4; slot++) {
                                    if (characterSlots[slot] == 0) {
                                        characterSlots[slot] = characterCodesRow2[2];
                                        characterFlagsRow2[2] = 1;
                                        activateButton(choiceButton6);
                                        doneButton.setEnabled(true);
                                        break;
                                    }
                                }
                                characterAnswerCount++;
                            } else {
                                deactivateButton(choiceButton6);
                            }
                            System.out.println("!!!! Character Button4 5");
                        }
                    } else if (styleFlagsRow2[2] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow2[2]) {
                                styleSlots[slot] = 0;
                                deactivateButton(choiceButton6);
                                break;
                            }
                        }
                        styleFlagsRow2[2] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow2[2];
                                styleFlagsRow2[2] = 1;
                                activateButton(choiceButton6);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(choiceButton6);
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked6 = false;
                    highlightButtonIfAllowed(choiceButton6);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    choiceButton6.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 411.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + choiceButton6.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = choiceButton6.getLayoutParams().width + left;
                    if (!(y < choiceButton6.getTop()) && !(y > choiceButton6.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked6 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked6 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow2[2] == 1) {
                            activateButton(choiceButton6);
                            return true;
                        }
                        deactivateButton(choiceButton6);
                        return true;
                    }
                    if (styleFlagsRow2[2] == 1) {
                        activateButton(choiceButton6);
                        return true;
                    }
                    deactivateButton(choiceButton6);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked6 = true;
                if (answerState == 36) {
                    if (characterFlagsRow2[2] == 1) {
                        activateButton(choiceButton6);
                        return true;
                    }
                    deactivateButton(choiceButton6);
                    return true;
                }
                if (styleFlagsRow2[2] == 1) {
                    activateButton(choiceButton6);
                    return true;
                }
                deactivateButton(choiceButton6);
                return true;
            }
            // Column 0 of row three: this button uses index 0 of the row-three arrays,
            // touchLocked7 and a move offset of 702.
            if (v == bottomLeftButton) {
                System.out.println("!!! ================ Character qType02A07 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked7) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[0] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow3[0]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(bottomLeftButton);
                                    break;
                                }
                            }
                            characterFlagsRow3[0] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                            System.out.println("!!!! Character Button4");
                        } else {
                            if (characterAnswerCount < 4) {
                                for (int slot = 0; slot < 4; slot++) {
                                    if (characterSlots[slot] == 0) {
                                        characterSlots[slot] = characterCodesRow3[0];
                                        characterFlagsRow3[0] = 1;
                                        activateButton(bottomLeftButton);
                                        doneButton.setEnabled(true);
                                        break;
                                    }
                                }
                                characterAnswerCount++;
                            } else {
                                deactivateButton(bottomLeftButton);
                            }
                            System.out.println("!!!! Character Button4 5");
                        }
                    } else if (styleFlagsRow3[0] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow3[0]) {
                                styleSlots[slot] = 0;
                                deactivateButton(bottomLeftButton);
                                break;
                            }
                        }
                        styleFlagsRow3[0] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow3[0];
                                styleFlagsRow3[0] = 1;
                                activateButton(bottomLeftButton);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(bottomLeftButton);
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked7 = false;
                    highlightButtonIfAllowed(bottomLeftButton);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    bottomLeftButton.getLocationInWindow(buttonLocation);
                    // With scale 2.0 the offset is 1404 on both sides. A window x of 100 with a
                    // raw x of 150 still tests as 50 pixels in.
                    float offset = ScaledActivity.scale * 702.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + bottomLeftButton.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = bottomLeftButton.getLayoutParams().width + left;
                    if (!(y < bottomLeftButton.getTop()) && !(y > bottomLeftButton.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked7 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked7 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[0] == 1) {
                            activateButton(bottomLeftButton);
                            return true;
                        }
                        deactivateButton(bottomLeftButton);
                        return true;
                    }
                    if (styleFlagsRow3[0] == 1) {
                        activateButton(bottomLeftButton);
                        return true;
                    }
                    deactivateButton(bottomLeftButton);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked7 = true;
                if (answerState == 36) {
                    if (characterFlagsRow3[0] == 1) {
                        activateButton(bottomLeftButton);
                        return true;
                    }
                    deactivateButton(bottomLeftButton);
                    return true;
                }
                if (styleFlagsRow3[0] == 1) {
                    activateButton(bottomLeftButton);
                    return true;
                }
                deactivateButton(bottomLeftButton);
                return true;
            }
            // Column 1 of row three: this button uses index 1 of the row-three arrays and
            // touchLocked8.
            if (v == bottomMidButton) {
                System.out.println("!!! ================ Character qType02A08 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked8) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[1] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow3[1]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(bottomMidButton);
                                    break;
                                }
                            }
                            characterFlagsRow3[1] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                            System.out.println("!!!! Character Button4");
                        } else {
                            if (characterAnswerCount < 4) {
                                for (int slot = 0; slot < 4; slot++) {
                                    if (characterSlots[slot] == 0) {
                                        characterSlots[slot] = characterCodesRow3[1];
                                        characterFlagsRow3[1] = 1;
                                        activateButton(bottomMidButton);
                                        doneButton.setEnabled(true);
                                        break;
                                    }
                                }
                                characterAnswerCount++;
                            } else {
                                deactivateButton(bottomMidButton);
                            }
                            System.out.println("!!!! Character Button4 5");
                        }
                    } else if (styleFlagsRow3[1] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow3[1]) {
                                styleSlots[slot] = 0;
                                deactivateButton(bottomMidButton);
                                break;
                            }
                        }
                        styleFlagsRow3[1] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow3[1];
                                styleFlagsRow3[1] = 1;
                                activateButton(bottomMidButton);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(bottomMidButton);
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked8 = false;
                    highlightButtonIfAllowed(bottomMidButton);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    bottomMidButton.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 702.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + bottomMidButton.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = bottomMidButton.getLayoutParams().width + left;
                    if (!(y < bottomMidButton.getTop()) && !(y > bottomMidButton.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked8 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked8 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[1] == 1) {
                            activateButton(bottomMidButton);
                            return true;
                        }
                        deactivateButton(bottomMidButton);
                        return true;
                    }
                    if (styleFlagsRow3[1] == 1) {
                        activateButton(bottomMidButton);
                        return true;
                    }
                    deactivateButton(bottomMidButton);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked8 = true;
                if (answerState == 36) {
                    if (characterFlagsRow3[1] == 1) {
                        activateButton(bottomMidButton);
                        return true;
                    }
                    deactivateButton(bottomMidButton);
                    return true;
                }
                if (styleFlagsRow3[1] == 1) {
                    activateButton(bottomMidButton);
                    return true;
                }
                deactivateButton(bottomMidButton);
                return true;
            }
            // Column 2 of row three: this button uses index 2 of the row-three arrays and
            // touchLocked9, the last lock with no match partner.
            if (v == bottomRightButton) {
                System.out.println("!!! ================ Character qType02A09 ================");
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked9) {
                    answerPending = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[2] != 0) {
                            for (int slot = 0; slot < 4; slot++) {
                                if (characterSlots[slot] == characterCodesRow3[2]) {
                                    characterSlots[slot] = 0;
                                    deactivateButton(bottomRightButton);
                                    break;
                                }
                            }
                            characterFlagsRow3[2] = 0;
                            if (--characterAnswerCount == 0) {
                                doneButton.setEnabled(false);
                            }
                            System.out.println("!!!! Character Button4");
                        } else {
                            if (characterAnswerCount < 4) {
                                for (int slot = 0; slot < 4; slot++) {
                                    if (characterSlots[slot] == 0) {
                                        characterSlots[slot] = characterCodesRow3[2];
                                        characterFlagsRow3[2] = 1;
                                        activateButton(bottomRightButton);
                                        doneButton.setEnabled(true);
                                        break;
                                    }
                                }
                                characterAnswerCount++;
                            } else {
                                deactivateButton(bottomRightButton);
                            }
                            System.out.println("!!!! Character Button4 5");
                        }
                    } else if (styleFlagsRow3[2] != 0) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == styleCodesRow3[2]) {
                                styleSlots[slot] = 0;
                                deactivateButton(bottomRightButton);
                                break;
                            }
                        }
                        styleFlagsRow3[2] = 0;
                        if (--styleAnswerCount == 0) {
                            doneButton.setEnabled(false);
                        }
                    } else if (styleAnswerCount < 3) {
                        for (int slot = 0; slot < 3; slot++) {
                            if (styleSlots[slot] == 0) {
                                styleSlots[slot] = styleCodesRow3[2];
                                styleFlagsRow3[2] = 1;
                                activateButton(bottomRightButton);
                                doneButton.setEnabled(true);
                                break;
                            }
                        }
                        styleAnswerCount++;
                    } else {
                        deactivateButton(bottomRightButton);
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked9 = false;
                    highlightButtonIfAllowed(bottomRightButton);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    bottomRightButton.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 702.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + bottomRightButton.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = bottomRightButton.getLayoutParams().width + left;
                    if (!(y < bottomRightButton.getTop()) && !(y > bottomRightButton.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked9 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked9 = true;
                    if (answerState == 36) {
                        if (characterFlagsRow3[2] == 1) {
                            activateButton(bottomRightButton);
                            return true;
                        }
                        deactivateButton(bottomRightButton);
                        return true;
                    }
                    if (styleFlagsRow3[2] == 1) {
                        activateButton(bottomRightButton);
                        return true;
                    }
                    deactivateButton(bottomRightButton);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked9 = true;
                if (answerState == 36) {
                    if (characterFlagsRow3[2] == 1) {
                        activateButton(bottomRightButton);
                        return true;
                    }
                    deactivateButton(bottomRightButton);
                    return true;
                }
                if (styleFlagsRow3[2] == 1) {
                    activateButton(bottomRightButton);
                    return true;
                }
                deactivateButton(bottomRightButton);
                return true;
            }
            // The match buttons keep their own codes, flags, slots and count, and they have only
            // two rows. They share touchLocked1 to touchLocked6 with choiceButton1 to
            // choiceButton6. A drag-out on one button therefore also blocks a release on its
            // partner, until the next ACTION_DOWN on either of them clears the lock.
            if (v == matchButton1) {
                System.out.println(MiscUtils.printAndStart(System.out, "!!! ================ 3, qType03A01 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked1) {
                    answerPending = true;
                    // questionStatus is static and is read once into status. Status 3 works on
                    // matchSlots 2 and 3, and status 5 or 7 works on matchSlots 5 and 6. Any other
                    // status changes no answer, yet it still sets answerPending above and calls
                    // updateAnswerState below.
                    int status = questionStatus;
                    // Two labelled blocks steer the outcome. break slotFound means a free slot
                    // took the code, and control falls into the select code after the inner block.
                    // break handled skips that code and goes straight to updateAnswerState.
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow1[0] == 0) {
                                    // At most two match answers are kept per status. Here -1 marks
                                    // a free match slot, unlike the 0 used by the character and
                                    // style slots.
                                    if (matchAnswerCount < 2) {
                                        // The first free slot takes the code. With status 3 and
                                        // both slots at -1, tapping matchButton1 fills slot 2 and
                                        // tapping matchButton4 then fills slot 3, bringing the
                                        // count to 2. A third tile only has its style reset.
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow1[0];
                                                matchFlagsRow1[0] = 1;
                                                break slotFound;
                                            }
                                        }
                                        // This is reached only when the count is below 2 but
                                        // neither slot holds -1. The count still rises while the
                                        // flag stays 0 and no select style is applied.
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    // The limit is reached, so nothing is placed and only the
                                    // press look is reset.
                                    resetButtonStyle(matchButton1);
                                    break handled;
                                }
                                // The flag is set, so the tap removes the answer: the first slot
                                // holding the same code goes back to -1.
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow1[0]) {
                                        matchSlots[slot] = -1;
                                        resetButtonStyle(matchButton1);
                                        break;
                                    }
                                }
                                // The flag and count drop even when no slot matched the code. They
                                // stay consistent only while each placed code sits in one slot.
                                matchFlagsRow1[0] = 0;
                                // matchDoneButton goes off only when the last match answer is
                                // removed.
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            // Statuses 5 and 7 share slots 5 and 6. Each status keeps only its own
                            // pair, but the count and the flags are the same for all of them.
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            // For statuses 5 and 7 the rules are those of status 3, applied to
                            // slots 5 and 6.
                            if (matchFlagsRow1[0] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow1[0];
                                            matchFlagsRow1[0] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                resetButtonStyle(matchButton1);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow1[0]) {
                                    matchSlots[slot] = -1;
                                    resetButtonStyle(matchButton1);
                                    break;
                                }
                            }
                            matchFlagsRow1[0] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        selectButtonStyle(matchButton1);
                        // Only a real placement enables the done button and counts. The increment
                        // sits here rather than in the loop, so each successful placement counts
                        // once.
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    updateAnswerState();
                    return true;
                }
                // A press clears the shared lock and shows the plain press highlight.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked1 = false;
                    highlightButton(matchButton1);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton1.getLocationInWindow(buttonLocation);
                    // Both match rows use 156 times scale. Scale 1.5 gives 234 on both sides,
                    // which cancels exactly as in the choice rows.
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton1.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton1.getLayoutParams().width + left;
                    if (!(y < matchButton1.getTop()) && !(y > matchButton1.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked1 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked1 = true;
                    // The look follows matchFlagsRow1[0]: 1 keeps the select style, and anything
                    // else resets it.
                    if (matchFlagsRow1[0] == 1) {
                        selectButtonStyle(matchButton1);
                        return true;
                    }
                    resetButtonStyle(matchButton1);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked1 = true;
                if (matchFlagsRow1[0] == 1) {
                    selectButtonStyle(matchButton1);
                    return true;
                }
                resetButtonStyle(matchButton1);
                return true;
            }
            // matchButton2 is index 1 of the first match row and shares touchLocked2 with
            // choiceButton2.
            if (v == matchButton2) {
                System.out.println(MiscUtils.printAndStart(System.out, "!!! ================ 3, qType03A02 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked2) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow1[1] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow1[1];
                                                matchFlagsRow1[1] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    resetButtonStyle(matchButton2);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow1[1]) {
                                        matchSlots[slot] = -1;
                                        resetButtonStyle(matchButton2);
                                        break;
                                    }
                                }
                                matchFlagsRow1[1] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow1[1] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow1[1];
                                            matchFlagsRow1[1] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                resetButtonStyle(matchButton2);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow1[1]) {
                                    matchSlots[slot] = -1;
                                    resetButtonStyle(matchButton2);
                                    break;
                                }
                            }
                            matchFlagsRow1[1] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        selectButtonStyle(matchButton2);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked2 = false;
                    highlightButton(matchButton2);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton2.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton2.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton2.getLayoutParams().width + left;
                    if (!(y < matchButton2.getTop()) && !(y > matchButton2.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked2 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked2 = true;
                    if (matchFlagsRow1[1] == 1) {
                        selectButtonStyle(matchButton2);
                        return true;
                    }
                    resetButtonStyle(matchButton2);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked2 = true;
                if (matchFlagsRow1[1] == 1) {
                    selectButtonStyle(matchButton2);
                    return true;
                }
                resetButtonStyle(matchButton2);
                return true;
            }
            // matchButton3 is index 2 of the first match row and shares touchLocked3 with
            // choiceButton3.
            if (v == matchButton3) {
                System.out.println(MiscUtils.printAndStart(System.out, "!!! ================ 3, qType03A03 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked3) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow1[2] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow1[2];
                                                matchFlagsRow1[2] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    resetButtonStyle(matchButton3);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow1[2]) {
                                        matchSlots[slot] = -1;
                                        resetButtonStyle(matchButton3);
                                        break;
                                    }
                                }
                                matchFlagsRow1[2] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow1[2] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow1[2];
                                            matchFlagsRow1[2] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                resetButtonStyle(matchButton3);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow1[2]) {
                                    matchSlots[slot] = -1;
                                    resetButtonStyle(matchButton3);
                                    break;
                                }
                            }
                            matchFlagsRow1[2] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        selectButtonStyle(matchButton3);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked3 = false;
                    highlightButton(matchButton3);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton3.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton3.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton3.getLayoutParams().width + left;
                    if (!(y < matchButton3.getTop()) && !(y > matchButton3.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked3 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked3 = true;
                    if (matchFlagsRow1[2] == 1) {
                        selectButtonStyle(matchButton3);
                        return true;
                    }
                    resetButtonStyle(matchButton3);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked3 = true;
                if (matchFlagsRow1[2] == 1) {
                    selectButtonStyle(matchButton3);
                    return true;
                }
                resetButtonStyle(matchButton3);
                return true;
            }
            // matchButton4 is index 0 of the second match row and shares touchLocked4 with
            // choiceButton4.
            if (v == matchButton4) {
                System.out.println(MiscUtils.printAndStart(System.out, "!!! ================ 3, qType03A04 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked4) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow2[0] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow2[0];
                                                matchFlagsRow2[0] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    resetButtonStyle(matchButton4);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow2[0]) {
                                        matchSlots[slot] = -1;
                                        resetButtonStyle(matchButton4);
                                        break;
                                    }
                                }
                                matchFlagsRow2[0] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow2[0] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow2[0];
                                            matchFlagsRow2[0] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                resetButtonStyle(matchButton4);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow2[0]) {
                                    matchSlots[slot] = -1;
                                    resetButtonStyle(matchButton4);
                                    break;
                                }
                            }
                            matchFlagsRow2[0] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        selectButtonStyle(matchButton4);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked4 = false;
                    highlightButton(matchButton4);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton4.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton4.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton4.getLayoutParams().width + left;
                    if (!(y < matchButton4.getTop()) && !(y > matchButton4.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked4 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked4 = true;
                    if (matchFlagsRow2[0] == 1) {
                        selectButtonStyle(matchButton4);
                        return true;
                    }
                    resetButtonStyle(matchButton4);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked4 = true;
                if (matchFlagsRow2[0] == 1) {
                    selectButtonStyle(matchButton4);
                    return true;
                }
                resetButtonStyle(matchButton4);
                return true;
            }
            // matchButton5 is index 1 of the second match row and shares touchLocked5 with
            // choiceButton5.
            if (v == matchButton5) {
                System.out.println(MiscUtils.printAndStart(System.out, "!!! ================ 3, qType03A05 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked5) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow2[1] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow2[1];
                                                matchFlagsRow2[1] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    resetButtonStyle(matchButton5);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow2[1]) {
                                        matchSlots[slot] = -1;
                                        resetButtonStyle(matchButton5);
                                        break;
                                    }
                                }
                                matchFlagsRow2[1] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow2[1] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow2[1];
                                            matchFlagsRow2[1] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                resetButtonStyle(matchButton5);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow2[1]) {
                                    matchSlots[slot] = -1;
                                    resetButtonStyle(matchButton5);
                                    break;
                                }
                            }
                            matchFlagsRow2[1] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        selectButtonStyle(matchButton5);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked5 = false;
                    highlightButton(matchButton5);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton5.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton5.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton5.getLayoutParams().width + left;
                    if (!(y < matchButton5.getTop()) && !(y > matchButton5.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked5 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked5 = true;
                    if (matchFlagsRow2[1] == 1) {
                        selectButtonStyle(matchButton5);
                        return true;
                    }
                    resetButtonStyle(matchButton5);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked5 = true;
                if (matchFlagsRow2[1] == 1) {
                    selectButtonStyle(matchButton5);
                    return true;
                }
                resetButtonStyle(matchButton5);
                return true;
            }
            // matchButton6 is index 2 of the second match row and shares touchLocked6 with
            // choiceButton6.
            if (v == matchButton6) {
                System.out.println(MiscUtils.printAndStart(System.out, "!!! ================ 3, qType03A06 ================", "!!! questionStatus: ")
                        .append(questionStatus).toString());
                if (event.getAction() == MotionEvent.ACTION_UP && !touchLocked6) {
                    answerPending = true;
                    int status = questionStatus;
                    handled:
                    {
                        slotFound:
                        {
                            if (status == 3) {
                                if (matchFlagsRow2[2] == 0) {
                                    if (matchAnswerCount < 2) {
                                        for (int slot = 2; slot < 4; slot++) {
                                            if (matchSlots[slot] == -1) {
                                                matchSlots[slot] = matchCodesRow2[2];
                                                matchFlagsRow2[2] = 1;
                                                break slotFound;
                                            }
                                        }
                                        matchAnswerCount++;
                                        break handled;
                                    }
                                    resetButtonStyle(matchButton6);
                                    break handled;
                                }
                                for (int slot = 2; slot < 4; slot++) {
                                    if (matchSlots[slot] == matchCodesRow2[2]) {
                                        matchSlots[slot] = -1;
                                        resetButtonStyle(matchButton6);
                                        break;
                                    }
                                }
                                matchFlagsRow2[2] = 0;
                                if (--matchAnswerCount == 0) {
                                    matchDoneButton.setEnabled(false);
                                }
                                break handled;
                            }
                            if (status != 5 && status != 7) {
                                break handled;
                            }
                            if (matchFlagsRow2[2] == 0) {
                                if (matchAnswerCount < 2) {
                                    for (int slot = 5; slot < 7; slot++) {
                                        if (matchSlots[slot] == -1) {
                                            matchSlots[slot] = matchCodesRow2[2];
                                            matchFlagsRow2[2] = 1;
                                            break slotFound;
                                        }
                                    }
                                    matchAnswerCount++;
                                    break handled;
                                }
                                resetButtonStyle(matchButton6);
                                break handled;
                            }
                            for (int slot = 5; slot < 7; slot++) {
                                if (matchSlots[slot] == matchCodesRow2[2]) {
                                    matchSlots[slot] = -1;
                                    resetButtonStyle(matchButton6);
                                    break;
                                }
                            }
                            matchFlagsRow2[2] = 0;
                            if (--matchAnswerCount == 0) {
                                matchDoneButton.setEnabled(false);
                            }
                            break handled;
                        }
                        // a free slot took the answer
                        selectButtonStyle(matchButton6);
                        matchDoneButton.setEnabled(true);
                        matchAnswerCount++;
                    }
                    updateAnswerState();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLocked6 = false;
                    highlightButton(matchButton6);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    matchButton6.getLocationInWindow(buttonLocation);
                    float offset = ScaledActivity.scale * 156.0F;
                    float x = event.getRawX() + offset;
                    float y = event.getY() + matchButton6.getTop();
                    float left = buttonLocation[0] + offset;
                    float right = matchButton6.getLayoutParams().width + left;
                    if (!(y < matchButton6.getTop()) && !(y > matchButton6.getBottom()) && !(x < left) && !(x > right)) {
                        touchLocked6 = false;
                        System.out.println("!!! inside touch area");
                        return true;
                    }
                    System.out.println("!!! outside touch area");
                    touchLocked6 = true;
                    if (matchFlagsRow2[2] == 1) {
                        selectButtonStyle(matchButton6);
                        return true;
                    }
                    resetButtonStyle(matchButton6);
                    return true;
                }
                System.out.println("!!! outside touch area 2");
                touchLocked6 = true;
                if (matchFlagsRow2[2] == 1) {
                    selectButtonStyle(matchButton6);
                    return true;
                }
                // This branch has no return of its own and falls through to the final return true.
                resetButtonStyle(matchButton6);
            }
        }
        // Every path returns true, so each event is consumed. That holds for gated input and for a
        // view that is none of these buttons, and because the event is consumed, the view's own
        // click handling never runs.
        return true;
    }
}
