package com.alrerio.abrsm8.sing;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import app.audio.paths.DebugLog;
import layout.LayoutMath;
import music.PitchMath;
import app.ui.MiscUtils;

/**
 * Activity that draws the user's sung notes over a score. It is also the listener type for
 * MediaPlayer prepared and completion events.
 */
public class SingG678 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * These layout values are static, so every instance of the activity shares them, and they keep
     * their values after an instance is gone.
     */
    public static int keyIndex;
    public static int beatsPerBar;
    public static int staffTopY;
    public static int screenWidth;
    public static int clefType;
    public static int lineSpacing;
    public static int userNotesDrawn;
    public static int rowHeight;
    public static int meterWidth;
    public static int keyWidth;
    public static int staffBaseY;
    public static int ledgerOffsetX;
    public static int ledgerLineY;
    public static int secondLedgerLineY;
    public static int accidentalOffsetX;
    public static int accidentalOffsetY;
    public static int speedIconX;
    public static int speedIconY;
    public static int speedTextOffsetY;
    public static int speedTextOffsetX;
    public static int noteSpacing;
    public static RelativeLayout scoreLayout;
    public static int clefWidth;
    public static int timeOffset;
    /**
     * Score tables are indexed [track][note], or [track] alone. drawUserNotes reads only track 0.
     */
    public static final int[][] noteStartTimes;
    public static final int[][] notePitches;
    public static final int[] noteCounts;
    public static final int[] transposeSteps;
    public static final int[] firstNoteTimes;
    public static final int[] tempoScales;
    public static final int[] tempoValues;
    public static final int[] leadInNoteCounts;
    public static final int[] tailNoteCounts;
    public static final int[][] noteFlags;
    public static final int[][] noteStates;
    public static final int[][] staffPositions;
    /**
     * Each code holds a table row in its tens (for keyAccidentals and staffPositions) and an
     * accidental count in its units.
     */
    public static final int[] keySignatures;
    /**
     * Each entry is a pair: an accidentals index to clear and an index to mark natural.
     */
    public static final int[][][] keyAccidentals;
    public BottomNavigationView bottomNavigationView;
    public MenuItem menuItem;
    public MenuItem sectionMenuItem;
    public ImageView headerImageView;
    public ImageView footerImageView;
    public ImageView titleImageView;
    public ImageView staffImageView;
    public ImageView clefImageView;
    public ImageView markerImageView;
    public RelativeLayout contentLayout;
    public int displayState;
    public int displayMode;
    public AnalyticsTracker analyticsTracker;
    public ImageView speedIcon;
    public TextView speedText;
    public String speedLabel;
    public int speedLabelShown;

    /**
     * There are twenty fixed slots per kind of view. The note in slot n uses the fields numbered
     * n.
     */
    public ImageView userNote0;
    public ImageView userNote1;
    public ImageView userNote2;
    public ImageView userNote3;
    public ImageView userNote4;
    public ImageView userNote5;
    public ImageView userNote6;
    public ImageView userNote7;
    public ImageView userNote8;
    public ImageView userNote9;
    public ImageView userNote10;
    public ImageView userNote11;
    public ImageView userNote12;
    public ImageView userNote13;
    public ImageView userNote14;
    public ImageView userNote15;
    public ImageView userNote16;
    public ImageView userNote17;
    public ImageView userNote18;
    public ImageView userNote19;

    /**
     * Set to 1 once the matching view has been added to scoreLayout.
     */
    public int userNoteShown0;
    public int userNoteShown1;
    public int userNoteShown2;
    public int userNoteShown3;
    public int userNoteShown4;
    public int userNoteShown5;
    public int userNoteShown6;
    public int userNoteShown7;
    public int userNoteShown8;
    public int userNoteShown9;
    public int userNoteShown10;
    public int userNoteShown11;
    public int userNoteShown12;
    public int userNoteShown13;
    public int userNoteShown14;
    public int userNoteShown15;
    public int userNoteShown16;
    public int userNoteShown17;
    public int userNoteShown18;
    public int userNoteShown19;

    public ImageView userLedgerLine0;
    public ImageView userLedgerLine1;
    public ImageView userLedgerLine2;
    public ImageView userLedgerLine3;
    public ImageView userLedgerLine4;
    public ImageView userLedgerLine5;
    public ImageView userLedgerLine6;
    public ImageView userLedgerLine7;
    public ImageView userLedgerLine8;
    public ImageView userLedgerLine9;
    public ImageView userLedgerLine10;
    public ImageView userLedgerLine11;
    public ImageView userLedgerLine12;
    public ImageView userLedgerLine13;
    public ImageView userLedgerLine14;
    public ImageView userLedgerLine15;
    public ImageView userLedgerLine16;
    public ImageView userLedgerLine17;
    public ImageView userLedgerLine18;
    public ImageView userLedgerLine19;

    public int userLedgerLineShown0;
    public int userLedgerLineShown1;
    public int userLedgerLineShown2;
    public int userLedgerLineShown3;
    public int userLedgerLineShown4;
    public int userLedgerLineShown5;
    public int userLedgerLineShown6;
    public int userLedgerLineShown7;
    public int userLedgerLineShown8;
    public int userLedgerLineShown9;
    public int userLedgerLineShown10;
    public int userLedgerLineShown11;
    public int userLedgerLineShown12;
    public int userLedgerLineShown13;
    public int userLedgerLineShown14;
    public int userLedgerLineShown15;
    public int userLedgerLineShown16;
    public int userLedgerLineShown17;
    public int userLedgerLineShown18;
    public int userLedgerLineShown19;

    public ImageView userSecondLedgerLine0;
    public ImageView userSecondLedgerLine1;
    public ImageView userSecondLedgerLine2;
    public ImageView userSecondLedgerLine3;
    public ImageView userSecondLedgerLine4;
    public ImageView userSecondLedgerLine5;
    public ImageView userSecondLedgerLine6;
    public ImageView userSecondLedgerLine7;
    public ImageView userSecondLedgerLine8;
    public ImageView userSecondLedgerLine9;
    public ImageView userSecondLedgerLine10;
    public ImageView userSecondLedgerLine11;
    public ImageView userSecondLedgerLine12;
    public ImageView userSecondLedgerLine13;
    public ImageView userSecondLedgerLine14;
    public ImageView userSecondLedgerLine15;
    public ImageView userSecondLedgerLine16;
    public ImageView userSecondLedgerLine17;
    public ImageView userSecondLedgerLine18;
    public ImageView userSecondLedgerLine19;

    public int userSecondLedgerLineShown0;
    public int userSecondLedgerLineShown1;
    public int userSecondLedgerLineShown2;
    public int userSecondLedgerLineShown3;
    public int userSecondLedgerLineShown4;
    public int userSecondLedgerLineShown5;
    public int userSecondLedgerLineShown6;
    public int userSecondLedgerLineShown7;
    public int userSecondLedgerLineShown8;
    public int userSecondLedgerLineShown9;
    public int userSecondLedgerLineShown10;
    public int userSecondLedgerLineShown11;
    public int userSecondLedgerLineShown12;
    public int userSecondLedgerLineShown13;
    public int userSecondLedgerLineShown14;
    public int userSecondLedgerLineShown15;
    public int userSecondLedgerLineShown16;
    public int userSecondLedgerLineShown17;
    public int userSecondLedgerLineShown18;
    public int userSecondLedgerLineShown19;

    public ImageView userAccidental0;
    public ImageView userAccidental1;
    public ImageView userAccidental2;
    public ImageView userAccidental3;
    public ImageView userAccidental4;
    public ImageView userAccidental5;
    public ImageView userAccidental6;
    public ImageView userAccidental7;
    public ImageView userAccidental8;
    public ImageView userAccidental9;
    public ImageView userAccidental10;
    public ImageView userAccidental11;
    public ImageView userAccidental12;
    public ImageView userAccidental13;
    public ImageView userAccidental14;
    public ImageView userAccidental15;
    public ImageView userAccidental16;
    public ImageView userAccidental17;
    public ImageView userAccidental18;
    public ImageView userAccidental19;

    public int userAccidentalShown0;
    public int userAccidentalShown1;
    public int userAccidentalShown2;
    public int userAccidentalShown3;
    public int userAccidentalShown4;
    public int userAccidentalShown5;
    public int userAccidentalShown6;
    public int userAccidentalShown7;
    public int userAccidentalShown8;
    public int userAccidentalShown9;
    public int userAccidentalShown10;
    public int userAccidentalShown11;
    public int userAccidentalShown12;
    public int userAccidentalShown13;
    public int userAccidentalShown14;
    public int userAccidentalShown15;
    public int userAccidentalShown16;
    public int userAccidentalShown17;
    public int userAccidentalShown18;
    public int userAccidentalShown19;

    public int staffIndexSpan = 0;

    // Draws the sung notes on the score: note heads sized by duration, ledger lines and accidentals.
    public final void drawUserNotes(int pitchShift) {
        // Views are only added to scoreLayout, never removed. A second call adds another set, and
        // the fields then point to the newer views only. beatsPerBar must be nonzero, as it
        // divides the widths.
        int staffTop = staffTopY;
        int rowOffset = rowHeight;
        int iconX = speedIconX;
        int iconY = speedIconY;
        int textX = speedTextOffsetX + iconX;
        int textY = speedTextOffsetY + iconY;
        int ledgerX = ledgerOffsetX;
        int accidentalX = accidentalOffsetX;
        int accidentalY = accidentalOffsetY;
        int spacing = noteSpacing;
        int offset = timeOffset;
        // 84 entries are 7 octaves of 12 steps. Each value is 0 for none, 1 for sharp, -1 for flat
        // or 2 for natural.
        int[] accidentals = new int[84];
        // Left edges of the two halves of a row. Each half holds one bar.
        int[] staffStarts = new int[2];
        int clef = clefWidth;
        int halfWidth = (screenWidth - clef) / 2;
        // The left half starts after the clef, key and meter. For example, 80 + 60 + 40 = 180.
        staffStarts[0] = clef + keyWidth + meterWidth;
        staffStarts[1] = MiscUtils.sumFour(halfWidth, clef, keyWidth, meterWidth);
        // This is the width of one beat, as x uses time * barWidth / 100. For example, screenWidth
        // 1080 and clefWidth 80 give halfWidth 500. With keyWidth 60 and meterWidth 40, 4 beats
        // give (500 - 100) / 4 = 100 px per beat.
        int barWidth = (halfWidth - meterWidth - keyWidth) / beatsPerBar;
        int firstNoteX = staffStarts[0];
        // Right end of the second half, the point that tail notes are packed back from.
        int lastNoteEnd = beatsPerBar * barWidth + staffStarts[1];
        int iconDrawable;
        // Up to 4 beats per bar use one tempo icon; 5 or more use the other.
        if (beatsPerBar < 5) {
            iconDrawable = R.drawable.speeduser42;
        } else {
            iconDrawable = R.drawable.speeduser82;
        }
        // The 45-pixel shift matches the one applied to every note x below.
        ImageView view = speedIcon = BaseActivity.createImageView(getApplicationContext(), iconDrawable, iconX + 45,
                iconY + staffTop);
        scoreLayout.addView(view);
        speedLabelShown = 1;
        // The label shows the first tempo value only.
        speedLabel = "= " + tempoValues[0];
        (speedText = BaseActivity.createTextView(textX + 10, textY + staffTop, 1, getApplicationContext(), speedLabel))
                .setTextColor(Color.argb(255, 28, 116, 206));
        scoreLayout.addView(speedText);
        int index = 0;
        int newBar = 0;
        int slot = 0;
        int noteDuration = 0;
        // When noteCounts[0] is 0, only the tempo icon and label are drawn.
        while (index < noteCounts[0]) {
            // The first note always opens a bar, so accidentals is filled before it is read.
            if (index == 0) {
                newBar = 1;
            }
            if (index > 0) {
                int[] starts = noteStartTimes[0];
                int current = starts[index];
                int first = firstNoteTimes[0];
                int scale = tempoScales[0];
                int barLength = beatsPerBar * 100;
                // Positions are in hundredths of a beat, so one bar is beatsPerBar * 100 units. A
                // new bar starts when the integer bar number changes from the previous note to
                // this one. For example, with 4 beats, a note at 850 is in bar 2 and one at 780 is
                // in bar 1. The int cast truncates toward zero, so a lead-in position from -399 to
                // -1 still counts as bar 0.
                if ((int) ((current - first) * scale * 1.0 / 26460.0 + offset) / barLength
                        > (int) ((starts[index - 1] - first) * scale * 1.0 / 26460.0) / barLength) {
                    DebugLog.print("!!! New Bar found! i=", index, System.out);
                    newBar = 1;
                }
            }
            if (newBar == 1) {
                // Reset the accidentals to the key signature at the start of each bar.
                for (int k = 0; k < 12; k++) {
                    accidentals[k] = 0;
                }
                int key = keySignatures[keyIndex];
                // Entries 1, 3, 6, 8 and 10 all get the same value from PitchMath.keySign.
                accidentals[1] = PitchMath.keySign(key, 10, 2, 1, -1);
                accidentals[3] = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                accidentals[6] = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                accidentals[8] = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                accidentals[10] = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                // The key signature code holds a table row in its tens and an accidental count in
                // its units. For example, 23 selects row 2 of keyAccidentals and staffPositions
                // and applies 3 pairs.
                for (int k = 0; k < keySignatures[keyIndex] % 10; k++) {
                    int[][][] positions = keyAccidentals;
                    // In each pair, the first index is cleared and the second index is marked
                    // natural (2).
                    accidentals[positions[keySignatures[keyIndex] / 10][k][0]] = 0;
                    accidentals[positions[keySignatures[keyIndex] / 10][k][1]] = 2;
                }
                // Octaves 1 to 6 are filled from entries chosen by LayoutMath.octaveIndex.
                for (int octave = 1; octave < 7; octave++) {
                    for (int note = 0; note < 12; note++) {
                        accidentals[octave * 12 + note] = accidentals[LayoutMath.octaveIndex(octave, 1, 12, note)];
                    }
                }
                newBar = 0;
            }
            int[][] pitches = notePitches;
            // Pitches are divided by 100 before taking the logarithm. A pitch of 0 gives negative
            // infinity, and the int cast below turns that into Integer.MIN_VALUE.
            double pitchUnits = PitchMath.pitchUnits(2.0, Math.log(pitches[0][index] / 100.0), 10000.0, 40312.1873);
            double shift = pitchShift;
            // pitchShift is added in the same units as PitchMath.pitchUnits before rounding, so
            // the shift moves both the octave and the note index.
            int octaveBase = PitchMath.octaveBase((int) (pitchUnits + shift), 10000, 416, 832);
            int noteIndex = MiscUtils.toNoteIndex((int) PitchMath.shiftedPitchUnits(2.0,
                    Math.log(pitches[0][index] / 100.0), 10000.0, 40312.1873, shift), 10000, 12, octaveBase);
            // A note is skipped only when its flag is -1 and its state is 2 or more. Either
            // condition alone still lets it be drawn.
            int flag = noteFlags[0][index];
            // Rests are not drawn.
            if (flag != -1 || noteStates[0][index] < 2) {
                if (flag == -1 && index >= leadInNoteCounts[0]) {
                    int noteCount = noteCounts[0];
                    int tailCount = tailNoteCounts[0];
                }
                // Duration of the note, cut at the next bar line.
                if (index != noteCounts[0] - 1) {
                    int next = index + 1;
                    int found = 0;
                    // This loop looks for the next note that is not a rest. found stays 0 while
                    // searching, becomes 1 when a note is found, and becomes -1 when none is left.
                    while (found == 0) {
                        int nextFlag = noteFlags[0][index];
                        if (nextFlag == -1 && noteStates[0][index] >= 2) {
                            next++;
                            if (next > noteCounts[0] - 1) {
                                found = -1;
                            }
                            continue;
                        }
                        int[] starts = noteStartTimes[0];
                        int nextStart = starts[next];
                        int first = firstNoteTimes[0];
                        int scale = tempoScales[0];
                        double offsetTime = offset;
                        // nextPos includes the offset, matching the bar line tests below.
                        int nextPos = (int) ((nextStart - first) * scale * 1.0 / 26460.0 + offsetTime);
                        int bar = beatsPerBar;
                        double currentTime = (starts[index] - first) * scale * 1.0 / 26460.0;
                        // Bar lines are at bar * 100, 200 and 300 units and are checked from the
                        // latest back. A note that starts before a bar line, while the next note
                        // starts after it, is cut at the line. For example, with 4 beats, no
                        // offset, this note at 350 and the next at 450, the duration is 400 - 350
                        // = 50.
                        if (nextPos > bar * 300 && (int) (currentTime + offsetTime) < bar * 300) {
                            noteDuration = bar * 300 - (int) currentTime;
                        } else if (nextPos > bar * 200 && (int) (currentTime + offsetTime) < bar * 200) {
                            noteDuration = bar * 200 - (int) currentTime;
                        } else if (nextPos > bar * 100 && (int) (currentTime + offsetTime) < bar * 100) {
                            noteDuration = bar * 100 - (int) currentTime;
                        } else {
                            // With no bar line in between, the duration is the gap to the next
                            // note in beat hundredths.
                            noteDuration = (int) ((nextStart - starts[index]) * scale * 1.0 / 26460.0);
                        }
                        found = 1;
                    }
                    // When no drawable note follows, the duration runs to the next bar line, as
                    // for the last note.
                    if (found == -1) {
                        // Same end-of-bar rule as for the last note: it runs to the bar line,
                        // capped at one beat (100).
                        double noteTime = (noteStartTimes[0][index] - firstNoteTimes[0]) * tempoScales[0] * 1.0 / 26460.0;
                        int notePos = (int) (offset + noteTime);
                        int bar = beatsPerBar;
                        if (notePos > bar * 300) {
                            noteDuration = bar * 400 - (int) noteTime;
                            if (noteDuration > 100) {
                                System.out.println("!!! Hello 1 End note");
                                noteDuration = 100;
                            } else {
                                System.out.println("!!! Hello 2 End note");
                            }
                        } else if (notePos > bar * 200) {
                            noteDuration = bar * 300 - (int) noteTime;
                            if (noteDuration > 100) {
                                noteDuration = 100;
                            }
                        } else if (notePos > bar * 100) {
                            noteDuration = bar * 200 - (int) noteTime;
                            if (noteDuration > 100) {
                                noteDuration = 100;
                            }
                        } else {
                            noteDuration = bar * 100 - (int) noteTime;
                            if (noteDuration > 100) {
                                noteDuration = 100;
                            }
                        }
                    }
                } else {
                    // The last note lasts until the next bar line, capped at 100 units, which is
                    // one beat. For example, with 4 beats and noteTime 1450, the bar ends at 1600,
                    // giving 150, which is capped to 100.
                    double noteTime = (noteStartTimes[0][index] - firstNoteTimes[0]) * tempoScales[0] * 1.0 / 26460.0;
                    int notePos = (int) (offset + noteTime);
                    int bar = beatsPerBar;
                    if (notePos > bar * 300) {
                        noteDuration = bar * 400 - (int) noteTime;
                        if (noteDuration > 100) {
                            noteDuration = 100;
                        }
                    } else if (notePos > bar * 200) {
                        noteDuration = bar * 300 - (int) noteTime;
                        if (noteDuration > 100) {
                            noteDuration = 100;
                        }
                    } else if (notePos > bar * 100) {
                        noteDuration = bar * 200 - (int) noteTime;
                        if (noteDuration > 100) {
                            noteDuration = 100;
                        }
                    } else {
                        noteDuration = bar * 100 - (int) noteTime;
                        if (noteDuration > 100) {
                            noteDuration = 100;
                        }
                    }
                }
                // staffPositions uses the same key row as keyAccidentals.
                int[] keyRow = staffPositions[keySignatures[keyIndex] / 10];
                int staffIdx = PitchMath.staffIndex(transposeSteps[0], 12, 10000, noteIndex);
                int staffPos = keyRow[staffIdx];
                // Each staff step is half a line spacing. For example, lineSpacing 20 and staffPos
                // -3 give staffBaseY - 30.
                int noteY = lineSpacing * staffPos / 2 + staffBaseY;
                // Ledger line y is fixed for each row, not taken from the note's y.
                int ledgerY = ledgerLineY;
                int secondLedgerY = secondLedgerLineY;
                int noteStart = noteStartTimes[0][index];
                int first = firstNoteTimes[0];
                int scale = tempoScales[0];
                double noteTime = (noteStart - first) * scale * 1.0 / 26460.0;
                int notePos = (int) (offset + noteTime);
                int bar = beatsPerBar;
                // The second pair of bars is drawn on the lower row.
                if (notePos >= bar * 200) {
                    // All three y values move together, so the ledger lines stay on the same row
                    // as the note.
                    noteY += rowOffset;
                    ledgerY += rowOffset;
                    secondLedgerY += rowOffset;
                }
                // timeInt leaves out timeOffset, while notePos includes it. The offset therefore
                // only decides which bar a note falls in, not its x within that bar.
                int timeInt = (int) noteTime;
                int noteX;
                // Lead-in notes before the first note time are placed to the left of the first
                // beat, one spacing apart. For example, with 2 lead-in notes, index 0 sits 3
                // spacings left and index 1 sits 2.
                if (timeInt < 0) {
                    noteX = firstNoteX - (leadInNoteCounts[0] - index + 1) * spacing;
                } else if (notePos < bar * 100) {
                    // First bar. For example, with 100 px per beat, time 250 lands 250 px right of
                    // staffStarts[0].
                    noteX = timeInt * barWidth / 100 + staffStarts[0];
                } else if (notePos < bar * 200) {
                    // Second bar, placed from staffStarts[1]. LayoutMath.barOffset is given the
                    // one-bar length, bar * 100.
                    noteX = LayoutMath.barOffset(timeInt, bar * 100, barWidth, 100) + staffStarts[1];
                } else if (notePos < bar * 300) {
                    // Third bar, drawn on the lower row. bar * 5292000 equals bar * 200 * 26460:
                    // two bars in raw time units. Shifting the start back by that amount lets the
                    // third bar reuse the left-half mapping from staffStarts[0].
                    noteX = (int) PitchMath.toTimeUnits(
                            PitchMath.shiftTime(scale, 1.0, bar * 5292000 * 1.0, noteStart) - first, scale, 1.0, 26460.0)
                            * barWidth / 100 + staffStarts[0];
                } else if (notePos < bar * 400) {
                    // Fourth bar: the same two-bar shift as the third, then placed from
                    // staffStarts[1].
                    noteX = LayoutMath.barOffset((int) PitchMath.toTimeUnits(
                            PitchMath.shiftTime(scale, 1.0, bar * 5292000 * 1.0, noteStart) - first, scale, 1.0, 26460.0),
                            bar * 100, barWidth, 100) + staffStarts[1];
                } else {
                    // Notes past four bars are packed leftward from lastNoteEnd. For example, with
                    // 30 notes, 3 tail notes and index 25, the note sits 2 spacings left of
                    // lastNoteEnd.
                    noteX = lastNoteEnd - (noteCounts[0] - index - tailNoteCounts[0]) * spacing;
                }
                // Note head image by duration.
                int secondHalfNoteDrawable;
                int firstHalfNoteDrawable;
                // Thresholds are in hundredths of a beat. For example, 300 picks the first head,
                // 150 falls in the 135 band, 50 in the 40 band, and anything under 40 gets the
                // last head.
                if (noteDuration >= 285) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote111;
                    firstHalfNoteDrawable = R.drawable.usersingingnote110;
                } else if (noteDuration >= 185) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote211;
                    firstHalfNoteDrawable = R.drawable.usersingingnote210;
                } else if (noteDuration >= 135) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote311;
                    firstHalfNoteDrawable = R.drawable.usersingingnote310;
                } else if (noteDuration >= 85) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote411;
                    firstHalfNoteDrawable = R.drawable.usersingingnote410;
                } else if (noteDuration >= 65) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote611;
                    firstHalfNoteDrawable = R.drawable.usersingingnote610;
                } else if (noteDuration >= 40) {
                    secondHalfNoteDrawable = R.drawable.usersingingnote811;
                    firstHalfNoteDrawable = R.drawable.usersingingnote810;
                } else {
                    secondHalfNoteDrawable = R.drawable.usersingingnote1611;
                    firstHalfNoteDrawable = R.drawable.usersingingnote1610;
                }
                // Ledger lines, note and accidental share the 45-pixel shift. Ledger lines and
                // accidentals add their own offsets to it.
                int ledgerLeft = 45 + noteX + ledgerX;
                int noteLeft = 45 + noteX;
                int accidentalLeft = 45 + noteX + accidentalX;
                // Each of the twenty slots has its own fields. slot counts drawn notes only. From
                // the 21st drawn note on, no slot matches, so nothing is drawn, but the accidental
                // tracking below still runs.
                if (slot == 0) {
                    if (clefType == 0) {
                        // Past 5 steps one ledger line is drawn; past 7 a second one is added.
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine0 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown0 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine0 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown0 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        // The other clef mirrors this with negative positions, below -5 and below
                        // -7.
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine0 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown0 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine0 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown0 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    // The note head variant whose drawable name ends in 11 is used only when
                    // staffIdx / staffIndexSpan is exactly 1. Quotients of 0 and 2 or more both
                    // pick the variant ending in 10.
                    userNote0 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown0 = 1;
                    scoreLayout.addView(userNote0);
                    // The accidental is read from the staffIdx entry. 1 draws a sharp, -1 a flat,
                    // 2 a natural. Any other nonzero value draws nothing but still sets the shown
                    // flag.
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view2 = userAccidental0 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view2);
                        }
                        if (accidental == -1) {
                            ImageView view2 = userAccidental0 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view2);
                        }
                        if (accidental == 2) {
                            ImageView view2 = userAccidental0 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view2);
                        }
                        userAccidentalShown0 = 1;
                    }
                }
                // Same as slot 0, using the slot-1 fields.
                if (slot == 1) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine1 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown1 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine1 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown1 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine1 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown1 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine1 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown1 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote1 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown1 = 1;
                    scoreLayout.addView(userNote1);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental1 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental1 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental1 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown1 = 1;
                    }
                }
                if (slot == 2) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine2 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown2 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine2 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown2 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine2 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown2 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine2 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown2 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote2 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown2 = 1;
                    scoreLayout.addView(userNote2);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental2 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental2 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental2 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown2 = 1;
                    }
                }
                if (slot == 3) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine3 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown3 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine3 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown3 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine3 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown3 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine3 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown3 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote3 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown3 = 1;
                    scoreLayout.addView(userNote3);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental3 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental3 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental3 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown3 = 1;
                    }
                }
                if (slot == 4) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine4 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown4 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine4 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown4 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine4 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown4 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine4 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown4 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote4 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown4 = 1;
                    scoreLayout.addView(userNote4);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental4 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental4 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental4 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown4 = 1;
                    }
                }
                if (slot == 5) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine5 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown5 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine5 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown5 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine5 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown5 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine5 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown5 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote5 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown5 = 1;
                    scoreLayout.addView(userNote5);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental5 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental5 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental5 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown5 = 1;
                    }
                }
                if (slot == 6) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine6 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown6 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine6 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown6 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine6 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown6 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine6 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown6 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote6 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown6 = 1;
                    scoreLayout.addView(userNote6);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental6 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental6 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental6 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown6 = 1;
                    }
                }
                if (slot == 7) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine7 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown7 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine7 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown7 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine7 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown7 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine7 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown7 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote7 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown7 = 1;
                    scoreLayout.addView(userNote7);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental7 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental7 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental7 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown7 = 1;
                    }
                }
                if (slot == 8) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine8 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown8 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine8 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown8 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine8 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown8 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine8 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown8 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote8 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown8 = 1;
                    scoreLayout.addView(userNote8);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental8 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental8 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental8 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown8 = 1;
                    }
                }
                if (slot == 9) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine9 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown9 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine9 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown9 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine9 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown9 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine9 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown9 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote9 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown9 = 1;
                    scoreLayout.addView(userNote9);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental9 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental9 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental9 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown9 = 1;
                    }
                }
                if (slot == 10) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine10 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown10 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine10 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown10 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine10 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown10 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine10 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown10 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote10 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown10 = 1;
                    scoreLayout.addView(userNote10);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental10 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental10 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental10 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown10 = 1;
                    }
                }
                if (slot == 11) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine11 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown11 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine11 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown11 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine11 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown11 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine11 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown11 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote11 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown11 = 1;
                    scoreLayout.addView(userNote11);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental11 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental11 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental11 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown11 = 1;
                    }
                }
                if (slot == 12) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine12 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown12 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine12 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown12 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine12 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown12 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine12 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown12 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote12 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown12 = 1;
                    scoreLayout.addView(userNote12);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental12 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental12 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental12 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown12 = 1;
                    }
                }
                if (slot == 13) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine13 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown13 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine13 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown13 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine13 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown13 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine13 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown13 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote13 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown13 = 1;
                    scoreLayout.addView(userNote13);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental13 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental13 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental13 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown13 = 1;
                    }
                }
                if (slot == 14) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine14 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown14 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine14 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown14 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine14 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown14 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine14 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown14 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote14 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown14 = 1;
                    scoreLayout.addView(userNote14);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental14 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental14 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental14 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown14 = 1;
                    }
                }
                if (slot == 15) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine15 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown15 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine15 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown15 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine15 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown15 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine15 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown15 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote15 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown15 = 1;
                    scoreLayout.addView(userNote15);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental15 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental15 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental15 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown15 = 1;
                    }
                }
                if (slot == 16) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine16 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown16 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine16 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown16 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine16 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown16 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine16 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown16 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote16 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown16 = 1;
                    scoreLayout.addView(userNote16);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental16 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental16 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental16 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown16 = 1;
                    }
                }
                if (slot == 17) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine17 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown17 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine17 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown17 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine17 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown17 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine17 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown17 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote17 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown17 = 1;
                    scoreLayout.addView(userNote17);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental17 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental17 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental17 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown17 = 1;
                    }
                }
                if (slot == 18) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine18 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown18 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine18 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown18 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine18 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown18 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine18 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown18 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote18 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown18 = 1;
                    scoreLayout.addView(userNote18);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental18 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental18 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental18 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown18 = 1;
                    }
                }
                if (slot == 19) {
                    if (clefType == 0) {
                        if (staffPos > 5) {
                            ImageView view1 = userLedgerLine19 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown19 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos > 7) {
                            ImageView view1 = userSecondLedgerLine19 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown19 = 1;
                            scoreLayout.addView(view1);
                        }
                    } else {
                        if (staffPos < -5) {
                            ImageView view1 = userLedgerLine19 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + ledgerY);
                            userLedgerLineShown19 = 1;
                            scoreLayout.addView(view1);
                        }
                        if (staffPos < -7) {
                            ImageView view1 = userSecondLedgerLine19 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnoteline1, ledgerLeft, staffTop + secondLedgerY);
                            userSecondLedgerLineShown19 = 1;
                            scoreLayout.addView(view1);
                        }
                    }
                    userNote19 = BaseActivity.createImageView(getApplicationContext(),
                            staffIdx / staffIndexSpan == 1 ? secondHalfNoteDrawable : firstHalfNoteDrawable,
                            noteLeft, staffTop + noteY);
                    userNoteShown19 = 1;
                    scoreLayout.addView(userNote19);
                    int accidental = accidentals[staffIdx];
                    if (accidental != 0) {
                        if (accidental == 1) {
                            ImageView view1 = userAccidental19 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingsharp1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == -1) {
                            ImageView view1 = userAccidental19 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingflat1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        if (accidental == 2) {
                            ImageView view1 = userAccidental19 = BaseActivity.createImageView(getApplicationContext(),
                                    R.drawable.usersingingnatural1, accidentalLeft, staffTop + noteY + accidentalY);
                            scoreLayout.addView(view1);
                        }
                        userAccidentalShown19 = 1;
                    }
                }
                // This is reached only for drawn notes, so rests take no slot.
                slot = slot + 1;
                // An accidental holds for the rest of the bar in every octave.
                int noteAccidental = accidentals[noteIndex];
                // A sharp written once in the bar is not redrawn. Its own entry is cleared in all
                // seven octaves, and the entry one step below gets a natural (2). For example,
                // noteIndex 37 clears entries 1, 13, ..., 73 and marks 0, 12, ..., 72 as natural.
                if (noteAccidental == 1) {
                    for (int octave = 0; octave < 7; octave++) {
                        int octaveStart = octave * 12;
                        accidentals[noteIndex % 12 + octaveStart] = 0;
                        accidentals[(noteIndex - 1) % 12 + octaveStart] = 2;
                    }
                } else if (noteAccidental == -1) {
                    // A flat works the same way. Its own entry is cleared, and the neighbour
                    // chosen by PitchMath.wrapIndex is marked natural in every octave.
                    for (int octave = 0; octave < 7; octave++) {
                        int octaveStart = octave * 12;
                        accidentals[noteIndex % 12 + octaveStart] = 0;
                        accidentals[PitchMath.wrapIndex(noteIndex, 1, 12, octaveStart)] = 2;
                    }
                } else if (noteAccidental == 2) {
                    // After a natural, the key's sign is written back at the index from
                    // PitchMath.wrapIndex, so the key accidental shows again later in the bar.
                    for (int octave = 0; octave < 7; octave++) {
                        int octaveStart = octave * 12;
                        accidentals[noteIndex % 12 + octaveStart] = 0;
                        // This gives the same value in every octave. It depends only on the key.
                        int sign = PitchMath.keySign(keySignatures[keyIndex], 10, 2, 1, -1);
                        accidentals[PitchMath.wrapIndex(sign, noteIndex, 12, octaveStart)] = sign;
                    }
                }
            }
            // Rests also advance index.
            index++;
        }
        // This is set even when no note was drawn.
        userNotesDrawn = 1;
    }
}
