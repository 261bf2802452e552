package com.alrerio.abrsm8.clap;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;

import sound.AudioPlayer;

import app.audio.paths.DebugLog;

import analytics.AnalyticsTracker;

import app.feature.steps.SequenceUtil;

/**
 * Lays out a four-bar score in the shared static scoreLayout. Bars 1 and 2 go on the first line
 * and bars 3 and 4 on the second, each bar taking one half of its line.
 */
public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * The layout values are static, so every instance shares them. They must be set before
     * drawScore reads them.
     */
    public static int staffLeftX;
    public static int ballY;
    public static int currentBarIndex;
    public static int layoutDone;
    public static int beatCount;
    public static int staffTop;
    public static int lineSpacing;
    public static int staffRightX;
    public static int lineHeight;
    public static int innerInset;
    public static int leftInset;
    public static int baseOffset;
    public static int tempoIconX;
    public static RelativeLayout scoreLayout;
    public static int tempoIconY;
    public static int tempoTextDy;
    public static int tempoTextDx;
    public static int noteGap;
    /**
     * Blank static finals are each assigned exactly once in a static initializer. The array
     * references never change, though their contents can.
     */
    public static final int[][] notePositions;
    public static final int[][] frequencyTable;
    public static final int[] noteCounts;
    public static final int[] baseSample;
    public static final int[] beatOffsets;
    public static final int[] actualSpeed;
    public static final int[] barEndIndex;
    public static final int[] endExtraCount;
    public static final int[][] tieFlags;
    public static final int[][] tieCounts;
    public static final int[][] markerOffsets;
    public static final int[] barDurations;
    public static final int[][][] beamTable;
    public BottomNavigationView bottomNav;
    public ImageView noteImage12;
    public ImageView noteImage13;
    public MenuItem bySectionItem;
    public ImageView noteImage42;
    public ImageView noteImage15;
    public ImageView noteImage16;
    public ImageView noteImage17;
    public ImageView noteImage18;
    public ImageView noteImage19;
    public int noteSlot0Shown;
    public int noteSlot1Shown;
    public int noteSlot2Shown;
    public int noteSlot3Shown;
    public int noteSlot4Shown;
    public int noteSlot5Shown;
    public int noteSlot6Shown;
    public ImageView keyImage;
    public int noteSlot7Shown;
    public int noteSlot8Shown;
    public ImageView resultImage;
    public int noteSlot9Shown;
    public int noteSlot10Shown;
    public ImageView clefImage;
    public int noteSlot11Shown;
    public int noteSlot12Shown;
    public int noteSlot13Shown;
    public int noteSlot14Shown;
    public int noteSlot15Shown;
    public int noteSlot16Shown;
    public int noteSlot17Shown;
    public int noteSlot18Shown;
    public int noteSlot19Shown;
    public TextView titleText;
    public ImageView beatImage;
    public int hasTempo;
    public ImageView barImage;
    public int noteState;
    public MediaPlayer mediaPlayer;
    public ImageView noteImage02;
    public ImageView noteImage110;
    public ImageView speedImage;
    public ImageView noteImage22;
    public String tempoLabel;
    public ImageView noteImage32;
    public ImageView imageS3;
    public ImageView noteImage52;
    public ImageView noteImage62;
    public ImageView noteImage72;
    public ImageView noteImage82;
    public int tempoShown;
    public ImageView noteImage92;
    public ImageView noteImage102;
    public AnalyticsTracker tracker;
    public TextView tempoText2;
    public ImageView noteImage112;

    /**
     * Draws the tempo icon and label, then one image per note, on four bars over two lines. The
     * views are added to the static scoreLayout, which must be set before the call. Nothing from
     * an earlier call is removed, so calling again stacks a second copy. pitchOffset feeds only
     * the per-note pitch values; positions and images do not depend on it.
     */
    public final void drawScore(int pitchOffset) {
        int staffTopY = staffTop;
        int lineHeight = ClapG45.lineHeight;
        int tempoIconX = ClapG45.tempoIconX;
        int tempoIconY = ClapG45.tempoIconY;
        // Worked out before tempoIconX is moved by 45 below, so the tempo text is offset from the
        // unshifted icon position. Moving the shift above this line would move the text as well.
        int tempoTextX = tempoTextDx + tempoIconX;
        int tempoTextY = tempoTextDy + tempoIconY;
        int noteGap = ClapG45.noteGap;
        // ballY is added to the elapsed time in the bar and line tests, in the same units as beat
        // positions, where 100 is one beat.
        int ballX = ballY;
        // 84 = 7 × 12, matching the outer copy loop below, which fills indices 12 to 83 from the
        // first group.
        int[] barLines = new int[84];
        int[] halfStarts = new int[2];
        int staffLeft = staffLeftX;
        int staffRight = staffRightX;
        int halfSpan = (staffRight - staffLeft) / 2;
        int leftInset = ClapG45.leftInset;
        int innerInset = ClapG45.innerInset;
        int secondStart = AudioPlayer.secondHalfStart(staffRight, staffLeft, 2, staffLeft, leftInset, innerInset);
        halfStarts[0] = staffLeft + leftInset + innerInset;
        halfStarts[1] = secondStart;
        int halfWidth = AudioPlayer.halfLineWidth(staffRight, staffLeft, 2, innerInset, leftInset);
        int beatsPerBar = beatCount;
        // beatCount must be above 0, or this division and the bar-number divisions below throw.
        // The width is truncated: a half of 250 px with 4 beats gives 62 px per beat and leaves 2
        // px unused.
        int beatWidth = halfWidth / beatsPerBar;
        int firstStart = halfStarts[0];
        // Right end of the beats in the second half. Example: halfStarts[1] = 400, 4 beats of 60
        // px gives 640.
        int lineEnd = beatsPerBar * beatWidth + halfStarts[1];
        Context applicationContext;
        int iconY;
        int iconRes;
        // Bars of 1 to 4 beats use speeduser42 and 5 or more use speeduser82. Both branches apply
        // the same 45 px shift and staff offset.
        if (beatsPerBar < 5) {
            applicationContext = getApplicationContext();
            tempoIconX += 45;
            iconY = tempoIconY + staffTopY;
            iconRes = R.drawable.speeduser42;
        } else {
            applicationContext = getApplicationContext();
            tempoIconX += 45;
            iconY = tempoIconY + staffTopY;
            iconRes = R.drawable.speeduser82;
        }
        ImageView view = speedImage = ScaledActivity.createOnTopImage(applicationContext, iconRes, tempoIconX, iconY);
        scoreLayout.addView(view);
        // Set only once the icon view has been added to scoreLayout.
        tempoShown = 1;
        // Example: actualSpeed[0] = 90 gives the label "= 90".
        tempoLabel = "= " + actualSpeed[0];
        (tempoText2 = ScaledActivity.createScaledTextView(tempoTextX + 10, tempoTextY + staffTopY, 1, getApplicationContext(), tempoLabel)).setTextColor(Color.argb(255, 28, 116, 206));
        scoreLayout.addView(tempoText2);

        int newBar = 0;
        int noteSlot = 0;
        int noteLength = 0;
        // Only row 0 of each per-note table is read. notePositions[0], frequencyTable[0],
        // tieFlags[0] and tieCounts[0] need at least noteCounts[0] entries. With noteCounts[0] of
        // 0, only the tempo icon and text are drawn.
        for (int noteIndex = 0; noteIndex < noteCounts[0]; noteIndex++) {
            // The first note always opens a bar, so the 12-entry table is built before any note is
            // placed.
            if (noteIndex == 0) {
                newBar = 1;
            }
            if (noteIndex > 0) {
                int[] positions = notePositions[0];
                int position = positions[noteIndex];
                int base = ClapG45.baseSample[0];
                int scale = ClapG45.beatOffsets[0];
                int barBeats = beatCount;
                // Bar numbers come from integer division by the bar length (beatCount * 100).
                // Example with 4 beats: time 450 is bar 1 and time 399 is bar 0. The cast
                // truncates toward zero, so a small negative time such as -50 also counts as bar 0
                // and does not start a bar of its own.
                if ((int) ((position - base) * scale * 1.0 / 26460.0 + ballX) / (barBeats * 100)
                        > (int) ((positions[noteIndex - 1] - base) * scale * 1.0 / 26460.0) / (barBeats * 100)) {
                    DebugLog.printWithValue("!!! New Bar found! i=", noteIndex, System.out);
                    newBar = 1;
                }
            }
            if (newBar == 1) {
                // Only the first group of 12 is cleared. Indices 12 to 83 are always rewritten by
                // the copy loop below.
                for (int k = 0; k < 12; k++) {
                    barLines[k] = 0;
                }
                int barIndex = currentBarIndex;
                int[] signatures = barDurations;
                // Indices 1, 3, 6, 8 and 10 of the first group take their value from
                // accidentalSign. The other seven stay 0 until the beamTable entries below change
                // them.
                barLines[1] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                barLines[3] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                barLines[6] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                barLines[8] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                barLines[10] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                // Units digit: number of entries; tens digit: row of beamTable
                int accidental = 0;
                while (true) {
                    int bar = currentBarIndex;
                    int[] codes = barDurations;
                    int code = codes[bar];
                    if (accidental >= code % 10) {
                        break;
                    }
                    // Example: code 23 applies beamTable[2][0], [2][1] and [2][2], and a code
                    // below 1 in the units digit applies none. Within one entry, slot [0] is
                    // cleared before slot [1] is set to 2, so the 2 stands when both name the same
                    // index. Later entries overwrite earlier ones.
                    int tableIndex = code / 10;
                    int[][][] table = beamTable;
                    barLines[table[tableIndex][accidental][0]] = 0;
                    barLines[table[codes[bar] / 10][accidental][1]] = 2;
                    accidental++;
                }
                // Copy the first 12 entries into the six following octaves
                for (int octave = 1; octave < 7; octave++) {
                    for (int note = 0; note < 12; note++) {
                        barLines[octave * 12 + note] = barLines[SequenceUtil.scaleOffset(octave, 1, 12, note)];
                    }
                }
                // Cleared so the table is rebuilt only when a later note crosses into a new bar.
                newBar = 0;
            }
            int[][] frequencies = frequencyTable;
            double pitch = AudioPlayer.logPitch(2.0, Math.log(frequencies[0][noteIndex] / 100.0), 10000.0, 40312.1873);
            double offset = pitchOffset;
            int semitone = ((int) (pitch + offset) % 10000 + 416) / 832;
            int octave = (int) AudioPlayer.logPitchPlus(2.0, Math.log(frequencies[0][noteIndex] / 100.0), 10000.0, 40312.1873, offset) / 10000;
            int tieFlag = tieFlags[0][noteIndex];
            // A note whose tie flag is -1 and whose tie count is 2 or more is passed over
            // entirely. It gets no length, no image and no slot, so noteSlot counts drawn notes
            // rather than following noteIndex.
            if (tieFlag != -1 || tieFlag == -1 && tieCounts[0][noteIndex] < 2) {
                if (tieFlag == -1 && noteIndex >= barEndIndex[0]) {
                    int count = noteCounts[0];
                    int extra = endExtraCount[0];
                }
                // Note length in hundredths of a beat, cut at a barline the note runs over
                lengthFound: {
                    // Paths through the labels. break lengthFound and break lengthSet keep the
                    // length already set. break toBarline goes to the subtraction below with
                    // barline set. break toFirstBarline first sets barline to the end of bar 1.
                    // Falling out of toFirstBarline gives the one-beat default.
                    lengthSet: {
                        int position;
                        int base;
                        int scale;
                        int barline;
                        toBarline: {
                            int barBeats;
                            toFirstBarline: {
                                if (noteIndex != noteCounts[0] - 1) {
                                    int nextIndex = noteIndex + 1;
                                    int searchState = 0;
                                    while (searchState == 0) {
                                        int candidateFlag = tieFlags[0][noteIndex];
                                        // With the tie guard above already applied, this test is
                                        // always false here: it reduces to candidateFlag == -1
                                        // with tieCounts[0][noteIndex] of 2 or more, and it reads
                                        // the flag at noteIndex. So the first pass measures
                                        // against the note right after noteIndex and sets
                                        // searchState to 1.
                                        if (candidateFlag == -1 && (candidateFlag != -1 || tieCounts[0][noteIndex] >= 2)) {
                                            nextIndex++;
                                            if (nextIndex > noteCounts[0] - 1) {
                                                searchState = -1;
                                            }
                                            continue;
                                        }
                                        int[] positions = notePositions[0];
                                        int nextPosition = positions[nextIndex];
                                        int noteBase = ClapG45.baseSample[0];
                                        int noteScale = ClapG45.beatOffsets[0];
                                        double ballOffset = ballX;
                                        int noteBeats = beatCount;
                                        int startPosition;
                                        // Barlines are tested from the last one back: bar 3/4,
                                        // then 2/3, then 1/2. A note that crosses several barlines
                                        // is therefore cut at the latest one it crosses. Example
                                        // with 4 beats: a note at 350 whose next note is at 900
                                        // crosses 400 and 800. The 800 test matches first, giving
                                        // 800 - 350 = 450.
                                        if ((int) ((nextPosition - noteBase) * noteScale * 1.0 / 26460.0 + ballOffset) > noteBeats * 300
                                                && (int) AudioPlayer.scaledTimePlus(((startPosition = positions[noteIndex]) - noteBase) * noteScale, 1.0, 26460.0, ballOffset)
                                                < noteBeats * 300) {
                                            // Example with 3 beats: this note starts at 850 and
                                            // the next note at 950, which is past the bar 3/4 line
                                            // at 900, so the length is 900 - 850 = 50.
                                            noteLength = noteBeats * 300 - (int) ((startPosition - noteBase) * noteScale * 1.0 / 26460.0);
                                        } else {
                                            int currentPosition;
                                            int crossedBarline;
                                            // currentPosition is assigned inside these conditions.
                                            // Each branch that reads it is entered only after the
                                            // assigning operand has run, so changing the operand
                                            // order breaks definite assignment.
                                            if ((int) AudioPlayer.scaledTimePlus((nextPosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) <= noteBeats * 200
                                                    || (int) AudioPlayer.scaledTimePlus(((currentPosition = positions[noteIndex]) - noteBase) * noteScale, 1.0, 26460.0, ballOffset)
                                                    >= noteBeats * 200) {
                                                if ((int) AudioPlayer.scaledTimePlus((nextPosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) > noteBeats * 100
                                                        && (int) AudioPlayer.scaledTimePlus(((currentPosition = positions[noteIndex]) - noteBase) * noteScale, 1.0, 26460.0,
                                                        ballOffset) < noteBeats * 100) {
                                                    crossedBarline = noteBeats * 100;
                                                    noteLength = crossedBarline - (int) ((currentPosition - noteBase) * noteScale * 1.0 / 26460.0);
                                                } else {
                                                    // No barline lies between this note and the next, so
                                                    // the length is the plain gap. Example: positions
                                                    // 26460 apart with a scale of 100 give 26460 * 100 /
                                                    // 26460 = 100, one beat.
                                                    noteLength = (int) ((nextPosition - positions[noteIndex]) * noteScale * 1.0 / 26460.0);
                                                }
                                            } else {
                                                // Here the next note lies past beatCount * 200 and
                                                // this note starts before it, so the note is cut at
                                                // the bar 2/3 barline.
                                                crossedBarline = noteBeats * 200;
                                                noteLength = crossedBarline - (int) ((currentPosition - noteBase) * noteScale * 1.0 / 26460.0);
                                            }
                                        }
                                        searchState = 1;
                                    }
                                    if (searchState != -1) {
                                        break lengthFound;
                                    }
                                    // Reached only when the search ran past the last note
                                    // (searchState -1). The length then follows the same rules as
                                    // the last-note branch below, with the one-beat default for a
                                    // note more than one beat from its bar's end.
                                    position = notePositions[0][noteIndex];
                                    base = ClapG45.baseSample[0];
                                    scale = ClapG45.beatOffsets[0];
                                    double ballOffset = ballX;
                                    barBeats = beatCount;
                                    if ((int) ((position - base) * scale * 1.0 / 26460.0 + ballOffset) > barBeats * 300) {
                                        if (barBeats * 400 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                            noteLength = barBeats * 400 - (int) ((position - base) * scale * 1.0 / 26460.0);
                                            System.out.println("!!! Hello 2 End note");
                                            break lengthSet;
                                        }
                                        System.out.println("!!! Hello 1 End note");
                                    } else if ((int) AudioPlayer.scaledTimePlus((position - base) * scale, 1.0, 26460.0, ballOffset) <= barBeats * 200) {
                                        if ((int) AudioPlayer.scaledTimePlus((position - base) * scale, 1.0, 26460.0, ballOffset) > barBeats * 100) {
                                            if (barBeats * 200 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                                barline = barBeats * 200;
                                                break toBarline;
                                            }
                                        } else if (barBeats * 100 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                            break toFirstBarline;
                                        }
                                    } else if (barBeats * 300 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                        barline = barBeats * 300;
                                        break toBarline;
                                    }
                                } else {
                                    // The last note has no next note to measure to. It gets one
                                    // beat (100) unless it starts within one beat of the end of
                                    // its bar, in which case it runs exactly to that barline.
                                    // Example with 4 beats: a last note at 1550 gets 1600 - 1550 =
                                    // 50. One at 1400 is 200 short of the barline and gets 100.
                                    position = notePositions[0][noteIndex];
                                    base = ClapG45.baseSample[0];
                                    scale = ClapG45.beatOffsets[0];
                                    double ballOffset = ballX;
                                    barBeats = beatCount;
                                    if ((int) ((position - base) * scale * 1.0 / 26460.0 + ballOffset) > barBeats * 300) {
                                        if (barBeats * 400 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                            barline = barBeats * 400;
                                            break toBarline;
                                        }
                                    } else if ((int) AudioPlayer.scaledTimePlus((position - base) * scale, 1.0, 26460.0, ballOffset) <= barBeats * 200) {
                                        if ((int) AudioPlayer.scaledTimePlus((position - base) * scale, 1.0, 26460.0, ballOffset) > barBeats * 100) {
                                            if (barBeats * 200 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                                barline = barBeats * 200;
                                                break toBarline;
                                            }
                                        } else if (barBeats * 100 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                            break toFirstBarline;
                                        }
                                    } else if (barBeats * 300 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                        barline = barBeats * 300;
                                        break toBarline;
                                    }
                                }
                                // Reached when the note starts more than one beat before the end
                                // of its bar, or after bar 4 ends: the length defaults to one
                                // beat.
                                noteLength = 100;
                                break lengthFound;
                            }
                            // Reached only through break toFirstBarline, for a note in bar 1 that
                            // starts within one beat of that bar's end.
                            barline = barBeats * 100;
                        }
                        // Example with 4 beats: a note at 330 in bar 1 runs to the barline at 400,
                        // so its length is 70.
                        noteLength = barline - (int) ((position - base) * scale * 1.0 / 26460.0);
                    }
                }

                // Index 55 is fixed, so every note gets the same base height; the only vertical
                // change is the line drop below. Example: a marker of 3, lineSpacing 20 and
                // baseOffset 10 give 3 * 20 / 2 + 10 = 40.
                int staveLineY = markerOffsets[0][55] * lineSpacing / 2 + baseOffset;
                int[][] positionTable = notePositions;
                int firstPosition = positionTable[0][noteIndex];
                int[] baseSamples = ClapG45.baseSample;
                int offsetSamples = firstPosition - baseSamples[0];
                int[] scales = ClapG45.beatOffsets;
                // (position - base) * scale is multiplied in int arithmetic before the conversion
                // to double, so the product must fit in an int. The * 1.0 only keeps the division
                // by 26460 fractional until the cast. Example: 52920 * 50 / 26460 = 100.
                double elapsed = offsetSamples * scales[0] * 1.0 / 26460.0;
                double ballOffset = ballX;
                // From the start of bar 3 (beatCount * 200, e.g. 800 with 4 beats) notes move down
                // by lineHeight. Bars 1 and 2 share the first line and bars 3 and 4 the second.
                if ((int) (elapsed + ballOffset) >= beatCount * 200) {
                    System.out.println("!!! Go to next line");
                    staveLineY += lineHeight;
                }
                int notePosition = positionTable[0][noteIndex];
                int noteBase = baseSamples[0];
                int noteScale = scales[0];
                int startX;

                // Bars 1 and 3 start at the first half of the line, bars 2 and 4 at the second
                if ((int) ((notePosition - noteBase) * noteScale * 1.0 / 26460.0) < 0) {
                    startX = firstStart - (barEndIndex[0] - noteIndex + 1) * noteGap;
                } else {
                    int scaledTime = (int) AudioPlayer.scaledTimePlus((notePosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset);
                    int startBeats = beatCount;
                    int relativeX;
                    int halfStart;
                    if (scaledTime < startBeats * 100) {
                        // Example: with beatWidth 60, a note at time 250 in bar 1 sits 250 * 60 /
                        // 100 = 150 px right of halfStarts[0]. The multiplication comes before the
                        // division, so no precision is lost to an early truncation.
                        relativeX = (int) ((notePosition - noteBase) * noteScale * 1.0 / 26460.0) * beatWidth / 100;
                        halfStart = halfStarts[0];
                        startX = relativeX + halfStart;
                    } else if ((int) AudioPlayer.scaledTimePlus((notePosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) < startBeats * 200) {
                        relativeX = AudioPlayer.barOffsetX(startBeats, 100, (int) ((notePosition - noteBase) * noteScale * 1.0 / 26460.0), beatWidth, 100);
                        halfStart = halfStarts[1];
                        startX = relativeX + halfStart;
                    } else if ((int) AudioPlayer.scaledTimePlus((notePosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) < startBeats * 300) {
                        // Bar 3 reuses the first-half x range on the second line. The shift passed
                        // in is startBeats * 5292000, and 5292000 equals 26460 × 200, the same
                        // factor as the two-bar threshold startBeats * 200.
                        relativeX = (int) AudioPlayer.scaledTime(AudioPlayer.shiftedPosition(noteScale, 1.0, startBeats * 5292000 * 1.0, notePosition) - noteBase, noteScale, 1.0, 26460.0) * beatWidth
                                / 100;
                        halfStart = halfStarts[0];
                        startX = relativeX + halfStart;
                    } else if ((int) AudioPlayer.scaledTimePlus((notePosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) >= startBeats * 400) {
                        // Notes at or after the end of bar 4 are set noteGap apart around lineEnd.
                        // Note number noteCounts[0] - endExtraCount[0] lands exactly on lineEnd,
                        // and earlier ones sit to its left. Example: 20 notes with 2 extra put
                        // note 17 at lineEnd - noteGap.
                        startX = lineEnd - (noteCounts[0] - noteIndex - endExtraCount[0]) * noteGap;
                    } else {
                        relativeX = AudioPlayer.barOffsetX(startBeats, 100,
                                (int) AudioPlayer.scaledTime(AudioPlayer.shiftedPosition(noteScale, 1.0, 5292000 * startBeats * 1.0, notePosition) - noteBase, noteScale, 1.0, 26460.0),
                                beatWidth, 100);
                        halfStart = halfStarts[1];
                        startX = relativeX + halfStart;
                    }
                }
                // Every branch below assigns its own drawable, so this starting value is never the
                // one drawn.
                int image_to_draw = R.drawable.usersingingnote310;
                // Each of the 20 note slots has its own image field and shown flag
                if (noteSlot == 0) {
                    // Longest first. The first four thresholds sit 15 below 300, 200, 150 and 100,
                    // so a length of 290 still selects usersingingnote110 and 199 selects
                    // usersingingnote210. Anything under 40, including 0, takes
                    // usersingingnote1610.
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot0Shown = 1;
                    scoreLayout.addView(noteImage02);
                }
                if (noteSlot == 1) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot1Shown = 1;
                    scoreLayout.addView(noteImage110);
                }

                if (noteSlot == 2) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot2Shown = 1;
                    scoreLayout.addView(noteImage22);
                }
                if (noteSlot == 3) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot3Shown = 1;
                    scoreLayout.addView(noteImage32);
                }
                if (noteSlot == 4) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        imageS3 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            imageS3 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                imageS3 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    imageS3 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        imageS3 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            imageS3 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            imageS3 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot4Shown = 1;
                    scoreLayout.addView(imageS3);
                }
                if (noteSlot == 5) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot5Shown = 1;
                    scoreLayout.addView(noteImage52);
                }

                if (noteSlot == 6) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot6Shown = 1;
                    scoreLayout.addView(noteImage62);
                }
                if (noteSlot == 7) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot7Shown = 1;
                    scoreLayout.addView(noteImage72);
                }
                if (noteSlot == 8) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot8Shown = 1;
                    scoreLayout.addView(noteImage82);
                }
                if (noteSlot == 9) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot9Shown = 1;
                    scoreLayout.addView(noteImage92);
                }
                if (noteSlot == 10) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot10Shown = 1;
                    scoreLayout.addView(noteImage102);
                }
                if (noteSlot == 11) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot11Shown = 1;
                    scoreLayout.addView(noteImage112);
                }
                if (noteSlot == 12) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot12Shown = 1;
                    scoreLayout.addView(noteImage12);
                }
                if (noteSlot == 13) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot13Shown = 1;
                    scoreLayout.addView(noteImage13);
                }
                if (noteSlot == 14) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot14Shown = 1;
                    scoreLayout.addView(noteImage42);
                }
                if (noteSlot == 15) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot15Shown = 1;
                    scoreLayout.addView(noteImage15);
                }
                if (noteSlot == 16) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot16Shown = 1;
                    scoreLayout.addView(noteImage16);
                }
                if (noteSlot == 17) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot17Shown = 1;
                    scoreLayout.addView(noteImage17);
                }
                if (noteSlot == 18) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot18Shown = 1;
                    scoreLayout.addView(noteImage18);
                }
                if (noteSlot == 19) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot19Shown = 1;
                    scoreLayout.addView(noteImage19);
                }
                // noteSlot advances for every note past the tie guard. From slot 20 on no branch
                // matches, so such notes are counted but never drawn.
                noteSlot = noteSlot + 1;
            }
        }
        // Set only after every note view has been added. An exception partway through the loop
        // leaves it at its earlier value.
        layoutDone = 1;
    }
}
