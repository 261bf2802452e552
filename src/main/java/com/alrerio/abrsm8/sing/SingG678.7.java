package com.alrerio.abrsm8.sing;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import layout.LayoutMath;

import base.BaseActivity;

import calc.ScaleMath;

import app.sing.feedback.SingStepRunnable;

import pitch.PitchMath;

/**
 * Activity that animates pitch markings over a two-column score. Layout sizes and note data are
 * static, so every instance reads and writes the same values.
 */
public class SingG678 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int levelIndex;
    public static int barsPerLine;
    public static int staffTop;
    public static int screenWidth;
    public static int lineSpacing;
    public static int secondRowOffset;
    public static int signatureWidth;
    public static int headerWidth;
    public static int staffOffset;
    public static int noteSpacing;
    public static int markYOffset;
    public static RelativeLayout scoreLayout;
    public static int markXOffset;
    public static int leftMargin;
    public static int beatOffset;
    public static final int[][] noteTimes;
    public static final int[][] pitchTable;
    public static final int[] noteCounts;
    public static final int[][] notePositions;
    public static final int[][] notePitchIndexes;
    public static final int[] pitchBase;
    public static final int[] startTimes;
    public static final int[] timeScale;
    public static final int[] auxValues;
    public static final int[] firstNoteIndex;
    public static final int[] lastRowOffset;
    public static final int[][] staffYTable;
    /**
     * Frame counter per voice: index 0 for the first voice, index 1 for the second. The array is
     * final but its contents change on each frame, and frame 6 or higher stops the animation.
     */
    public static final int[] markingSteps;
    public static final int[] pitchOffsets;
    public static final int[] markingModes;
    public static final int[] noteIndexes;
    public static final int[] chordSizes;
    public static final int[] levelTable;
    public static final String[] audioNames;
    public MenuItem menuItem;
    public ImageView playIcon;
    public ImageView pauseIcon;
    public ImageView headView;
    public ImageView extraImage;
    public ImageView noteIcon;
    public RelativeLayout containerLayout;
    public ImageView leftMarkingView;
    public ImageView firstMarkingView;
    public ImageView secondMarkingView;
    public int playState;
    public int stepIndex = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * posted frames run on that thread, where changing views is allowed.
     */
    public final Handler uiHandler = new Handler();

    // Draws the next frame of the first voice's marking animation and schedules the following frame.
    public final void drawFirstMarking() {
        int top = staffTop;
        int rowShift = secondRowOffset;
        int[] rowStarts = new int[2];
        int noteSpacing = SingG678.noteSpacing;
        int markYOffset = SingG678.markYOffset;
        int markXOffset = SingG678.markXOffset;
        int beatOffset = SingG678.beatOffset;
        int pitchOffset = pitchOffsets[0];
        int mode = markingModes[0];
        int noteIndex = noteIndexes[0];
        int chordSize = chordSizes[0];
        // Chord sizes outside 1..3 fall back to a single note, so the chord code below only ever
        // sees 1, 2 or 3.
        if (chordSize > 3 || chordSize < 1) {
            chordSize = 1;
        }
        if (chordSize > 3) {
            chordSize = 3;
        }
        int[] markingSteps = SingG678.markingSteps;
        // The clip starts only on the first frame, so it plays once per animation and not every 50
        // ms.
        if (markingSteps[0] == 1) {
            playClip(audioNames[212]);
        }
        // Frames 1 to 5 draw an image. When the counter reaches 6 nothing more is drawn or
        // scheduled, so the chain ends.
        if (markingSteps[0] < 6) {
            int leftMargin = SingG678.leftMargin;
            // The usable width is split into two columns. For example, screenWidth 1000 and
            // leftMargin 40 give halfWidth 480.
            int halfWidth = (screenWidth - leftMargin) / 2;
            int headerWidth = SingG678.headerWidth;
            int signatureWidth = SingG678.signatureWidth;
            // Notes in the first and third row segments are measured from the left column's start,
            // just past the margin, header and signature.
            int firstRowStart = rowStarts[0] = leftMargin + headerWidth + signatureWidth;
            int secondRowStart = rowStarts[1] = LayoutMath.offsetRow(halfWidth, leftMargin, headerWidth, signatureWidth);
            int barCount = barsPerLine;
            // With halfWidth 480, signature 20, header 60 and 4 bars, barWidth = (480-20-60)/4 =
            // 100. barsPerLine must not be 0, or the division throws.
            int barWidth = (halfWidth - signatureWidth - headerWidth) / barCount;
            int[][] pitches = pitchTable;
            double logPitch = PitchMath.logScale(2.0, Math.log(pitches[0][noteIndex] / 100.0), 10000.0, 40312.1873);
            double offset = pitchOffset;
            int lastRowEnd = barCount * barWidth + secondRowStart;
            int wrapped = PitchMath.wrap((int) (logPitch + offset), 10000, 416, 832);
            int pitchStep = LayoutMath.scaleStep((int) PitchMath.logScaleShifted(2.0, Math.log(pitches[0][noteIndex] / 100.0), 10000.0, 40312.1873, offset), 10000, 12, wrapped);
            int[] levels = levelTable;
            int[][] staffYTable = SingG678.staffYTable;
            int y;
            int x;
            if (mode == 0) {
                int[][] positions = notePositions;
                int[][] pitchIndexes = notePitchIndexes;
                if (chordSize == 1) {
                    // The level divided by 10 picks the staff table row, so level 37 uses row 3.
                    // Each table unit is half a lineSpacing: 5 * 20 / 2 = 50.
                    y = staffYTable[levels[levelIndex] / 10][pitchIndexes[0][noteIndex]] * lineSpacing / 2 + staffOffset + markYOffset;
                    int position = positions[0][noteIndex];
                    int bars = barsPerLine;
                    // Positions count 100 units per bar. One row holds bars*100 units, and the
                    // score spans four row segments, up to bars*400.
                    int twoRows = bars * 200;
                    // The third and fourth segments sit one rowShift lower than the first two.
                    if (position >= twoRows) {
                        y += rowShift;
                    }
                    int oneRow = bars * 100;
                    int dx;
                    int rowStart;
                    // Segment order: left column, right column, then left and right again on the
                    // lower line. For example, 4 bars, barWidth 50, position 250 gives dx =
                    // 250*50/100 = 125 from the left start.
                    if (position < oneRow) {
                        dx = position * barWidth / 100;
                        rowStart = rowStarts[0];
                        x = dx + rowStart + markXOffset;
                    } else if (position < twoRows) {
                        dx = ScaleMath.scaledDelta(position, oneRow, barWidth, 100);
                        rowStart = rowStarts[1];
                        x = dx + rowStart + markXOffset;
                    } else {
                        int threeRows = bars * 300;
                        if (position < threeRows) {
                            dx = ScaleMath.scaledDelta(position, twoRows, barWidth, 100);
                            rowStart = rowStarts[0];
                            x = dx + rowStart + markXOffset;
                        } else if (position >= bars * 400) {
                            x = 0;
                        } else {
                            dx = ScaleMath.scaledDelta(position, threeRows, barWidth, 100);
                            rowStart = rowStarts[1];
                            x = dx + rowStart + markXOffset;
                        }
                    }
                } else {
                    int sum = 0;
                    for (int k = 0; k < chordSize; k++) {
                        sum = PitchMath.mix(staffYTable[levels[levelIndex] / 10][pitchIndexes[0][noteIndex]], 17, 2, sum);
                    }
                    y = sum / chordSize + staffOffset + markYOffset;
                    int[] rowPositions = positions[0];
                    int position = rowPositions[noteIndex];
                    int bars = barsPerLine;
                    int twoRows = bars * 200;
                    if (position >= twoRows) {
                        y += rowShift;
                    }
                    // A chord covers notes noteIndex to noteIndex+chordSize-1. The note after the
                    // chord must also exist in positions[0], because it is read here.
                    int lastIndex = noteIndex + chordSize;
                    // The row is chosen from the chord's first note and the note after it, while x
                    // is the midpoint of the first and last chord notes. For example, noteIndex 4
                    // and chordSize 3 choose the row from positions 4 and 7 and take x from 4 and
                    // 6.
                    int middle = (rowPositions[lastIndex] + position) / 2;
                    int oneRow = bars * 100;
                    int noteX;
                    if (middle < oneRow) {
                        noteX = (position + rowPositions[lastIndex - 1]) / 2 * barWidth / 100 + rowStarts[0];
                    } else {
                        int dx;
                        int rowStart;
                        if (middle < twoRows) {
                            dx = ((position + rowPositions[lastIndex - 1]) / 2 - oneRow) * barWidth / 100;
                            rowStart = rowStarts[1];
                            noteX = dx + rowStart;
                        } else if (middle < bars * 300) {
                            noteX = ((position + rowPositions[lastIndex - 1]) / 2 - twoRows) * barWidth / 100 + rowStarts[0];
                        } else {
                            dx = ((position + rowPositions[lastIndex - 1]) / 2 - twoRows - oneRow) * barWidth / 100;
                            rowStart = rowStarts[1];
                            noteX = dx + rowStart;
                        }
                    }
                    x = noteX + markXOffset;
                }
            } else {
                y = staffYTable[levels[levelIndex] / 10][PitchMath.mix(pitchBase[0], 12, 10000, pitchStep)] * lineSpacing / 2 + staffOffset + markYOffset;
                // The difference times timeScale is multiplied as int before the conversion to
                // double, so that product must fit in an int. A difference of 52920 with timeScale
                // 1 gives elapsed 2.0.
                double elapsed = (noteTimes[0][noteIndex] - startTimes[0]) * timeScale[0] * 1.0 / 26460.0;
                // The row and the vertical shift are chosen from time, which includes beatOffset.
                // The horizontal offset uses step, which does not.
                int time = (int) (beatOffset + elapsed);
                int bars = barsPerLine;
                int twoRows = bars * 200;
                if (time >= twoRows) {
                    y += rowShift;
                }
                int step = (int) elapsed;
                // Because of truncation toward zero, step is negative only when elapsed is -1 or
                // less. Such notes are placed left of the first row, one noteSpacing each. For
                // example, firstNoteIndex 5 and noteIndex 3 put the mark 3 spacings before
                // firstRowStart.
                if (step < 0) {
                    x = firstRowStart - (firstNoteIndex[0] - noteIndex + 1) * noteSpacing + markXOffset;
                } else {
                    int oneRow = bars * 100;
                    int dx;
                    int rowStart;
                    if (time < oneRow) {
                        dx = step * barWidth / 100;
                        rowStart = rowStarts[0];
                        x = dx + rowStart + markXOffset;
                    } else if (time < twoRows) {
                        dx = ScaleMath.scaledDelta(step, oneRow, barWidth, 100);
                        rowStart = rowStarts[1];
                        x = dx + rowStart + markXOffset;
                    } else {
                        int threeRows = bars * 300;
                        if (time < threeRows) {
                            dx = ScaleMath.scaledDelta(step, twoRows, barWidth, 100);
                            rowStart = rowStarts[0];
                            x = dx + rowStart + markXOffset;
                        } else if (time >= bars * 400) {
                            // Past the fourth segment, notes are placed back from the right end of
                            // the right column, one noteSpacing per note still counted after this
                            // one.
                            x = lastRowEnd - (noteCounts[0] - noteIndex - lastRowOffset[0]) * noteSpacing + markXOffset;
                        } else {
                            dx = ScaleMath.scaledDelta(step, threeRows, barWidth, 100);
                            rowStart = rowStarts[1];
                            x = dx + rowStart + markXOffset;
                        }
                    }
                }
            }
            // From frame 2 on, the previous frame's image is removed first, so only one marking
            // per voice is on screen. Frame 1 has nothing to remove. A counter of 0 or below adds
            // no image but still removes and advances.
            if (markingSteps[0] != 1) {
                scoreLayout.removeView(firstMarkingView);
            }
            int stage = markingSteps[0];
            Context applicationContext;
            int viewX;
            int viewY;
            int drawable;
            ImageView view;
            // Frames 1 to 5 show marking11 to marking15 in turn, all at the same point: 45 px
            // right of x, and staffTop below y.
            if (stage == 1) {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking11;
                view = BaseActivity.placeImage(applicationContext, drawable, viewX, viewY);
                firstMarkingView = view;
                scoreLayout.addView(view);
            } else if (stage == 2) {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking12;
                view = BaseActivity.placeImage(applicationContext, drawable, viewX, viewY);
                firstMarkingView = view;
                scoreLayout.addView(view);
            } else if (stage != 3) {
                Context context;
                int markX;
                int markY;
                int markDrawable;
                if (stage == 4) {
                    context = getApplicationContext();
                    markX = x + 45;
                    markY = top + y;
                    markDrawable = com.alrerio.abrsm8.R.drawable.marking14;
                    view = BaseActivity.placeImage(context, markDrawable, markX, markY);
                    firstMarkingView = view;
                    scoreLayout.addView(view);
                } else if (stage == 5) {
                    context = getApplicationContext();
                    markX = x + 45;
                    markY = top + y;
                    markDrawable = com.alrerio.abrsm8.R.drawable.marking15;
                    view = BaseActivity.placeImage(context, markDrawable, markX, markY);
                    firstMarkingView = view;
                    scoreLayout.addView(view);
                }
            } else {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking13;
                view = BaseActivity.placeImage(applicationContext, drawable, viewX, viewY);
                firstMarkingView = view;
                scoreLayout.addView(view);
            }
            // The counter is advanced before the next frame is posted, so the next run draws the
            // following image. Five frames 50 ms apart last about 250 ms.
            markingSteps[0]++;
            uiHandler.postDelayed(new SingStepRunnable(this, 10), 50L);
        }
    }

    // Draws the next frame of the second voice's marking animation and schedules the following frame.
    public final void drawSecondMarking() {
        int top = staffTop;
        int rowShift = secondRowOffset;
        int[] rowStarts = new int[2];
        int noteSpacing = SingG678.noteSpacing;
        int markYOffset = SingG678.markYOffset;
        int markXOffset = SingG678.markXOffset;
        int beatOffset = SingG678.beatOffset;
        // Only the per-voice settings (offset, mode, note index, chord size and frame counter) are
        // read at index 1. The note, time and pitch arrays below are still read from row 0.
        int pitchOffset = pitchOffsets[1];
        int mode = markingModes[1];
        int noteIndex = noteIndexes[1];
        int chordSize = chordSizes[1];
        if (chordSize > 3 || chordSize < 1) {
            chordSize = 1;
        }
        if (chordSize > 3) {
            chordSize = 3;
        }
        int[] markingSteps = SingG678.markingSteps;
        // Unlike the first voice, no clip is played on this voice's first frame.
        if (markingSteps[1] < 6) {
            int leftMargin = SingG678.leftMargin;
            int halfWidth = (screenWidth - leftMargin) / 2;
            int headerWidth = SingG678.headerWidth;
            int signatureWidth = SingG678.signatureWidth;
            int firstRowStart = leftMargin + headerWidth + signatureWidth;
            // Starts at 0 because the single-note branch below assigns nothing for positions at or
            // past four rows. Such a note is drawn at x = 0 plus the fixed 45 px.
            int x = 0;
            rowStarts[0] = firstRowStart;
            int secondRowStart = rowStarts[1] = LayoutMath.offsetRow(halfWidth, leftMargin, headerWidth, signatureWidth);
            int barCount = barsPerLine;
            int barWidth = (halfWidth - signatureWidth - headerWidth) / barCount;
            int[][] pitches = pitchTable;
            int basePitch = pitches[0][noteIndex];
            int lastRowEnd = barCount * barWidth + secondRowStart;
            double logPitch = PitchMath.logScale(2.0, Math.log(basePitch / 100.0), 10000.0, 40312.1873);
            double offset = pitchOffset;
            int wrapped = PitchMath.wrap((int) (logPitch + offset), 10000, 416, 832);
            int pitchStep = LayoutMath.scaleStep((int) PitchMath.logScaleShifted(2.0, Math.log(pitches[0][noteIndex] / 100.0), 10000.0, 40312.1873, offset), 10000, 12, wrapped);
            int[] levels = levelTable;
            int[][] staffYTable = SingG678.staffYTable;
            int y;
            if (mode == 0) {
                int[][] positions = notePositions;
                int[][] pitchIndexes = notePitchIndexes;
                if (chordSize == 1) {
                    y = staffYTable[levels[levelIndex] / 10][pitchIndexes[0][noteIndex]] * lineSpacing / 2 + staffOffset + markYOffset;
                    int position = positions[0][noteIndex];
                    int bars = barsPerLine;
                    int twoRows = bars * 200;
                    if (position >= twoRows) {
                        y += rowShift;
                    }
                    int oneRow = bars * 100;
                    int firstDx;
                    int firstStart;
                    int noteX;
                    if (position >= oneRow) {
                        int secondDx;
                        int secondStart;
                        if (position < twoRows) {
                            secondDx = ScaleMath.scaledDelta(position, oneRow, barWidth, 100);
                            secondStart = rowStarts[1];
                            noteX = secondDx + secondStart;
                            x = noteX + markXOffset;
                        } else {
                            int threeRows = bars * 300;
                            if (position < threeRows) {
                                firstDx = ScaleMath.scaledDelta(position, twoRows, barWidth, 100);
                                firstStart = rowStarts[0];
                                noteX = firstDx + firstStart;
                                x = noteX + markXOffset;
                            } else if (position < bars * 400) {
                                secondDx = ScaleMath.scaledDelta(position, threeRows, barWidth, 100);
                                secondStart = rowStarts[1];
                                noteX = secondDx + secondStart;
                                x = noteX + markXOffset;
                            }
                        }
                    } else {
                        firstDx = position * barWidth / 100;
                        firstStart = rowStarts[0];
                        noteX = firstDx + firstStart;
                        x = noteX + markXOffset;
                    }
                } else {
                    int sum = 0;
                    for (int k = 0; k < chordSize; k++) {
                        sum = PitchMath.mix(staffYTable[levels[levelIndex] / 10][pitchIndexes[0][noteIndex]], 17, 2, sum);
                    }
                    y = sum / chordSize + staffOffset + markYOffset;
                    int[] rowPositions = positions[0];
                    int position = rowPositions[noteIndex];
                    int bars = barsPerLine;
                    int twoRows = bars * 200;
                    if (position >= twoRows) {
                        y += rowShift;
                    }
                    int lastIndex = noteIndex + chordSize;
                    int middle = (rowPositions[lastIndex] + position) / 2;
                    int oneRow = bars * 100;
                    int dx;
                    int rowStart;
                    if (middle < oneRow) {
                        dx = (position + rowPositions[lastIndex - 1]) / 2 * barWidth / 100;
                        rowStart = rowStarts[0];
                        x = dx + rowStart + markXOffset;
                    } else if (middle < twoRows) {
                        dx = ((position + rowPositions[lastIndex - 1]) / 2 - oneRow) * barWidth / 100;
                        rowStart = rowStarts[1];
                        x = dx + rowStart + markXOffset;
                    } else if (middle >= bars * 300) {
                        x = ((position + rowPositions[lastIndex - 1]) / 2 - twoRows - oneRow) * barWidth / 100 + rowStarts[1] + markXOffset;
                    } else {
                        dx = ((position + rowPositions[lastIndex - 1]) / 2 - twoRows) * barWidth / 100;
                        rowStart = rowStarts[0];
                        x = dx + rowStart + markXOffset;
                    }
                }
            } else {
                // The staff row here comes from the pitch step, not from the note's stored pitch
                // index as in the position-based mode.
                y = staffYTable[levels[levelIndex] / 10][PitchMath.mix(pitchBase[0], 12, 10000, pitchStep)] * lineSpacing / 2 + staffOffset + markYOffset;
                double elapsed = (noteTimes[0][noteIndex] - startTimes[0]) * timeScale[0] * 1.0 / 26460.0;
                int time = (int) (beatOffset + elapsed);
                int bars = barsPerLine;
                int twoRows = bars * 200;
                if (time >= twoRows) {
                    y += rowShift;
                }
                int step = (int) elapsed;
                if (step < 0) {
                    x = firstRowStart - (firstNoteIndex[0] - noteIndex + 1) * noteSpacing + markXOffset;
                } else {
                    int oneRow = bars * 100;
                    int firstDx;
                    int firstStart;
                    int noteX;
                    if (time >= oneRow) {
                        int secondDx;
                        int secondStart;
                        if (time < twoRows) {
                            secondDx = ScaleMath.scaledDelta(step, oneRow, barWidth, 100);
                            secondStart = rowStarts[1];
                            noteX = secondDx + secondStart;
                        } else {
                            int threeRows = bars * 300;
                            if (time < threeRows) {
                                firstDx = ScaleMath.scaledDelta(step, twoRows, barWidth, 100);
                                firstStart = rowStarts[0];
                                noteX = firstDx + firstStart;
                            } else if (time >= bars * 400) {
                                noteX = lastRowEnd - (noteCounts[0] - noteIndex - lastRowOffset[0]) * noteSpacing;
                            } else {
                                secondDx = ScaleMath.scaledDelta(step, threeRows, barWidth, 100);
                                secondStart = rowStarts[1];
                                noteX = secondDx + secondStart;
                            }
                        }
                    } else {
                        firstDx = step * barWidth / 100;
                        firstStart = rowStarts[0];
                        noteX = firstDx + firstStart;
                    }
                    x = noteX + markXOffset;
                }
            }
            // As for the first voice, each frame after the first replaces this voice's image
            // instead of adding a second one.
            if (markingSteps[1] != 1) {
                scoreLayout.removeView(secondMarkingView);
            }
            int stage = markingSteps[1];
            Context applicationContext;
            int viewX;
            int viewY;
            int drawable;
            ImageView view;
            if (stage == 1) {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking11;
                view = BaseActivity.placeImage(applicationContext, drawable, viewX, viewY);
                secondMarkingView = view;
                scoreLayout.addView(view);
            } else if (stage == 2) {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking12;
                view = BaseActivity.placeImage(applicationContext, drawable, viewX, viewY);
                secondMarkingView = view;
                scoreLayout.addView(view);
            } else if (stage != 3) {
                Context context;
                int markX;
                int markY;
                int markDrawable;
                if (stage == 4) {
                    context = getApplicationContext();
                    markX = x + 45;
                    markY = top + y;
                    markDrawable = com.alrerio.abrsm8.R.drawable.marking14;
                    view = BaseActivity.placeImage(context, markDrawable, markX, markY);
                    secondMarkingView = view;
                    scoreLayout.addView(view);
                } else if (stage == 5) {
                    context = getApplicationContext();
                    markX = x + 45;
                    markY = top + y;
                    markDrawable = com.alrerio.abrsm8.R.drawable.marking15;
                    view = BaseActivity.placeImage(context, markDrawable, markX, markY);
                    secondMarkingView = view;
                    scoreLayout.addView(view);
                }
            } else {
                applicationContext = getApplicationContext();
                viewX = 45 + x;
                viewY = top + y;
                drawable = com.alrerio.abrsm8.R.drawable.marking13;
                view = BaseActivity.placeImage(applicationContext, drawable, viewX, viewY);
                secondMarkingView = view;
                scoreLayout.addView(view);
            }
            markingSteps[1]++;
            uiHandler.postDelayed(new SingStepRunnable(this, 21), 50L);
        }
    }
}
