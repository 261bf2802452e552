package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;

import audio.ClapDetector;

import calc.ScoreMath;

import app.feature.steps.SequenceUtil;

/**
 * Clap exercise screen. drawScore lays out one rhythm from the static tables onto scoreLayout.
 */
public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Static layout values shared by every instance. drawScore reads them, so they must hold final
     * values before it runs.
     */
    public static int pageTopMargin;
    public static int barIndex;
    public static int baseTempo;
    public static int beatCount;
    public static int partTimeLimit;
    public static int endGap;
    public static int hasDoubleBarline;
    public static int staffTop;
    public static int lineSpacing;
    public static int panelWidth;
    public static int lineHeight;
    public static int baseX;
    public static int barlineOffset;
    public static int buttonTopMargin;
    public static int markOffsetY;
    public static int smallLeftShiftDp;
    public static int leftX;
    public static int buttonGapDp;
    public static int accidentalOffsetX;
    public static int baseOffset;
    public static int restOffsetY;
    public static RelativeLayout scoreLayout;
    /**
     * drawScore reads only row 0 of noteOnsets, noteKeys, noteCounts2 and markerOffsets. Onsets
     * count 100 units per beat, so a bar spans beatCount * 100.
     */
    public static final int[][] noteOnsets;
    public static final int[][] noteKeys;
    public static final int[] noteCounts2;
    public static final int[] barlineXs;
    public static final int[][] accidentalTable;
    public static final int[][] markerOffsets;
    /**
     * barDurations[barIndex] packs two digits. The tens digit picks rows in accidentalTable and
     * beamTable, and the units digit counts the beamTable pairs applied at each bar start.
     */
    public static final int[] barDurations;
    public static final int[][][] beamTable;
    public BottomNavigationView bottomNav;
    public ImageView noteImage0;
    public ImageView noteImage1;
    public ImageView noteImage2;
    public ImageView noteImage3;
    public ImageView noteImage4;
    public ImageView noteImage5;
    public ImageView noteImage6;
    public ImageView noteImage7;
    public ImageView noteImage8;
    public ImageView noteImage9;
    public ImageView noteImage10;
    public ImageView noteImage11;
    public ImageView noteImage12;
    public ImageView noteImage13;
    public ImageView noteImage14;
    public ImageView noteImage15;
    public ImageView noteImage16;
    public ImageView scoreImage;
    public ImageView noteImage17;
    public ImageView noteImage18;
    public ImageView clefImage;
    public ImageView noteImage19;
    /**
     * Each flag becomes 1 once the matching image is added to scoreLayout. drawScore never resets
     * them to 0.
     */
    public int hasNoteDrawn0;
    public int hasNoteDrawn1;
    public int hasNoteDrawn2;
    public int hasNoteDrawn3;
    public int hasNoteDrawn4;
    public int hasNoteDrawn5;
    public int hasNoteDrawn6;
    public int hasNoteDrawn7;
    public int hasNoteDrawn8;
    public int hasNoteDrawn9;
    public int hasNoteDrawn10;
    public int hasNoteDrawn11;
    public int hasNoteDrawn12;
    public int hasNoteDrawn13;
    public int hasNoteDrawn14;
    public int hasNoteDrawn15;
    public int hasNoteDrawn16;
    public TextView label3Text;
    public ImageView beatImage;
    public int hasNoteDrawn17;
    public ImageView popupIcon;
    public int hasNoteDrawn18;
    public ImageView barlineImage;
    public int hasNoteDrawn19;
    public ImageView secondBarlineImage;
    public ImageView speedNoteImage;
    public String tempoLabel;
    public int hasBeatImage;
    public int hasTimeSigImage;
    public int hasBarline;
    public int hasSecondBarline;
    public int hasSpeedNote;
    public TextView tempoText;
    public ClapDetector audioRecorder = null;
    public int bestScore = 0;

    // Draws time signature, barlines, tempo mark, the notes of the current exercise and a closing rest.
    public final void drawScore()
    {
        // Requires scoreLayout to be non-null and beatCount above zero. This method only adds
        // views to scoreLayout and removes none.
        int yOffset = staffTop;
        int lineStep = lineHeight;
        int[] accidentalQueue = new int[6];
        // noteX, speedNoteX and otherimgx are the left edges for the time signature, the speed
        // note and the tempo text.
        int noteX = baseX - 40;
        int speedNoteX = buttonTopMargin;
        int otherimgx = leftX + speedNoteX;
        int otherimgy = smallLeftShiftDp + markOffsetY;
        int[] zoneStartX = new int[2];
        // Seven octaves of twelve pitch classes, indexed by the noteKeys value, so every key must
        // be 0 to 83. The states written here are 0, 1, -1, 2 and whatever ScoreMath.scaleValue
        // returns.
        int[] accidentalStates = new int[84];
        for (int aq = 0; aq < 6; aq++)
        {
            // accidentalTable needs a row for the tens digit of barDurations[barIndex] with at
            // least six entries, or this throws. Example: 23 reads row 2.
            accidentalQueue[aq] = accidentalTable[barDurations[barIndex] / 10][aq];
        }
        // Any positive value nudges the time signature, speed note and tempo text 2 pixels right
        // together, keeping them aligned with each other.
        boolean scoreHasTakenUpDownTone = barDurations[barIndex] > 0;
        if (scoreHasTakenUpDownTone)
        {
            noteX = noteX + 2;
            speedNoteX = speedNoteX + 2;
            otherimgx = otherimgx + 2;
        }
        int left = pageTopMargin;
        int layoutWidth = panelWidth;
        // Midpoint of the panel past the left margin. Example: left 100 and panelWidth 900 give
        // 500, and the barline between the two zones goes there.
        int playZoneX = (layoutWidth - left) / 2 + left;
        // Left zone start: margin plus accidentalOffsetX plus buttonGapDp. The right zone start
        // comes from ScoreMath with the same inputs.
        zoneStartX[0] = left + accidentalOffsetX + buttonGapDp;
        zoneStartX[1] = ScoreMath.secondZoneStart(layoutWidth, left, 2, left, accidentalOffsetX, buttonGapDp);
        int zoneWidth = ScoreMath.zoneWidth(layoutWidth, left, 2, buttonGapDp, accidentalOffsetX);
        // Width of one beat in pixels. A beatCount of zero throws ArithmeticException here, and
        // integer division drops the remainder. Example: zoneWidth 400 and beatCount 4 give 100,
        // while zoneWidth 403 also gives 100.
        int zoneStartX0Width = zoneWidth / beatCount;
        // Only 2, 3 and 4 beats create a new image. For other counts beatImage keeps its old
        // value, which is null on a first draw, and the check below then skips it.
        if (beatCount == 2)
        {
            beatImage = createOnTopImage(getApplicationContext(), R.drawable.beat2, noteX + 45, yOffset - barlineOffset);
        }
        else if (beatCount == 3)
        {
            beatImage = createOnTopImage(getApplicationContext(), R.drawable.beat3, noteX + 45, yOffset - barlineOffset);
        }
        else if (beatCount == 4)
        {
            beatImage = createOnTopImage(getApplicationContext(), R.drawable.beat4, noteX + 45, yOffset - barlineOffset);
        }
        if (beatImage != null)
        {
            hasBeatImage = 1;
            scoreLayout.addView(beatImage);
        }
        // Second time-signature image, drawn barlineOffset below yOffset while the first sits
        // barlineOffset above. beat4 is used up to four beats and beat8 from five on.
        if (beatCount < 5)
        {
            popupIcon = createOnTopImage(getApplicationContext(), R.drawable.beat4, noteX + 45, barlineOffset + yOffset);
        }
        else
        {
            popupIcon = createOnTopImage(getApplicationContext(), R.drawable.beat8, noteX + 45, barlineOffset + yOffset);
        }
        // popupIcon is created on both branches, so this flag is always set once drawScore runs.
        hasTimeSigImage = 1;
        scoreLayout.addView(popupIcon);
        // The +45 is the same horizontal shift every image in this method gets.
        int barlineX = playZoneX + 45;
        barlineImage = createOnTopImage(getApplicationContext(), R.drawable.barline, barlineX, yOffset);
        hasBarline = 1;
        scoreLayout.addView(barlineImage);
        // barline on the second staff row
        if (hasDoubleBarline == 1)
        {
            // Same x as the first barline, one lineStep lower.
            secondBarlineImage = createOnTopImage(getApplicationContext(), R.drawable.barline, barlineX, yOffset + lineStep);
            hasSecondBarline = 1;
            scoreLayout.addView(secondBarlineImage);
        }
        // Uses the same five-beat threshold as popupIcon, so the time-signature image and the
        // speed note change together.
        if (beatCount < 5)
        {
            speedNoteImage = createOnTopImage(getApplicationContext(), R.drawable.speednote42, speedNoteX + 45, markOffsetY + yOffset);
        }
        else
        {
            speedNoteImage = createOnTopImage(getApplicationContext(), R.drawable.speednote82, speedNoteX + 45, markOffsetY + yOffset);
        }
        scoreLayout.addView(speedNoteImage);
        hasSpeedNote = 1;
        // baseTempo 90 gives "= 90", placed 10 pixels right of otherimgx.
        tempoLabel = "= " + baseTempo;
        tempoText = createScaledTextView(otherimgx + 10, yOffset + otherimgy, 0, getApplicationContext(), tempoLabel);
        scoreLayout.addView(tempoText);

        int noteIndex = 0;
        // noteOnsets[0] and noteKeys[0] must each hold at least noteCounts2[0] entries. A count of
        // zero skips the loop and leaves only the closing rest logic.
        while (noteIndex < noteCounts2[0])
        {
            // reset accidentals from the key signature at the start of each bar
            if (noteOnsets[0][noteIndex] % (beatCount * 100) == 0)
            {
                // A reset happens only when some note starts exactly on a bar's first beat, e.g.
                // onsets 0, 300 and 600 with beatCount 3. Until the first such note every state
                // stays 0. Only octave 0 (indices 0 to 11) is rebuilt here and then copied upward
                // below.
                int n800 = 0;
                while (n800 < 12)
                {
                    accidentalStates[n800] = 0;
                    n800++;
                }
                // The five indices 1, 3, 6, 8 and 10 all get the same value from
                // barDurations[barIndex]. The beamTable pairs below then override single entries,
                // so this step must come before them.
                accidentalStates[1] = ScoreMath.scaleValue(barDurations[barIndex], 10, 2, 1, -1);
                accidentalStates[3] = ScoreMath.scaleValue(barDurations[barIndex], 10, 2, 1, -1);
                accidentalStates[6] = ScoreMath.scaleValue(barDurations[barIndex], 10, 2, 1, -1);
                accidentalStates[8] = ScoreMath.scaleValue(barDurations[barIndex], 10, 2, 1, -1);
                accidentalStates[10] = ScoreMath.scaleValue(barDurations[barIndex], 10, 2, 1, -1);
                n800 = 0;
                // The units digit of barDurations[barIndex] counts the beamTable pairs to apply,
                // and its tens digit picks the row. Example: 23 applies pairs 0 to 2 of row 2,
                // each setting its first index to 0 and its second to 2. That row needs at least
                // that many pairs, with every index below 84.
                while (n800 < barDurations[barIndex] % 10)
                {
                    accidentalStates[beamTable[barDurations[barIndex] / 10][n800][0]] = 0;
                    accidentalStates[beamTable[barDurations[barIndex] / 10][n800][1]] = 2;
                    n800++;
                }
                // Fills octaves 1 to 6 (indices 12 to 83) from the indices
                // SequenceUtil.scaleOffset gives. It runs after octave 0 is finished, so moving it
                // earlier would copy unfinished values.
                n800 = 1;
                while (n800 < 7)
                {
                    int n600 = 0;
                    while (n600 < 12)
                    {
                        accidentalStates[n800 * 12 + n600] = accidentalStates[SequenceUtil.scaleOffset(n800, 1, 12, n600)];
                        n600++;
                    }
                    n800++;
                }
            }
            // markerOffsets[0][55] is the same for every note, so all notes share one height and
            // only the row changes it. markerOffsets[0] needs at least 56 entries. Example: 3 with
            // lineSpacing 20 and baseOffset 10 gives 40. With lineSpacing 15 it gives 22 plus 10,
            // since 45 / 2 truncates.
            int noteOffsetY = markerOffsets[0][55] * lineSpacing / 2 + baseOffset;
            int onset = noteOnsets[0][noteIndex];
            // notes from the third bar on go on the second staff row
            if (onset >= beatCount * 200)
            {
                // A row is lineStep tall, the same step used for the second barline and the rest
                // row.
                noteOffsetY += lineStep;
            }
            int notePosX;
            // Each staff row holds two bars. Bars one and three start at zoneStartX[0], and bars
            // two and four at zoneStartX[1]. With beatCount 4 a bar spans 400 units, so onset 900
            // falls in bar three: left zone, second row.
            if (onset < beatCount * 100)
            {
                // Bar one maps linearly. With zoneStartX0Width 100, onset 250 lands 250 pixels
                // right of zoneStartX[0], and onset 0 lands exactly on it.
                notePosX = onset * zoneStartX0Width / 100 + zoneStartX[0];
            }
            else if (onset < beatCount * 200)
            {
                notePosX = ScoreMath.scaleSpan(beatCount, 100, onset, zoneStartX0Width, 100) + zoneStartX[1];
            }
            else if (onset >= beatCount * 300)
            {
                int span = ScoreMath.scaleSpan(beatCount, 100, onset - beatCount * 200, zoneStartX0Width, 100);
                notePosX = zoneStartX[1] + span;
            }
            else
            {
                notePosX = ScoreMath.scaleSpan(beatCount, 200, onset, zoneStartX0Width, 100) + zoneStartX[0];
            }
            // Each of the twenty index blocks below repeats these steps for its own noteImage and
            // hasNoteDrawn field. An index of 20 or more matches no block, so that note is still
            // positioned and still updates accidentalStates but gets no image.
            if (noteIndex == 0)
            {
                int lokTemp3 = 0;
                // A note's image depends on the gap to the next note's onset, not on a stored
                // length, so onsets in noteOnsets[0] must rise in order. The last note uses endGap
                // instead. Example: onsets 0, 50 and 150 with endGap 250 give gaps 50, 100 and
                // 250.
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                // Gaps use the onset units, 100 per beat. Only 25, 50, 75, 100, 150, 200, 300 and
                // 400 pick a matching image. Any other gap reaches the note010 branch only while
                // noteImage0 is still null.
                if (lokTemp3 == 25)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage0 == null)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage0 != null)
                {
                    hasNoteDrawn0 = 1;
                    scoreLayout.addView(noteImage0);
                }
            }
            if (noteIndex == 1)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage1 == null)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage1 != null)
                {
                    hasNoteDrawn1 = 1;
                    scoreLayout.addView(noteImage1);
                }
            }
            if (noteIndex == 2)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage2 == null)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage2 != null)
                {
                    hasNoteDrawn2 = 1;
                    scoreLayout.addView(noteImage2);
                }
            }
            if (noteIndex == 3)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage3 == null)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage3 != null)
                {
                    hasNoteDrawn3 = 1;
                    scoreLayout.addView(noteImage3);
                }
            }
            if (noteIndex == 4)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage4 == null)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage4 != null)
                {
                    hasNoteDrawn4 = 1;
                    scoreLayout.addView(noteImage4);
                }
            }
            if (noteIndex == 5)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage5 == null)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage5 != null)
                {
                    hasNoteDrawn5 = 1;
                    scoreLayout.addView(noteImage5);
                }
            }
            if (noteIndex == 6)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage6 == null)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage6 != null)
                {
                    hasNoteDrawn6 = 1;
                    scoreLayout.addView(noteImage6);
                }
            }
            if (noteIndex == 7)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage7 == null)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage7 != null)
                {
                    hasNoteDrawn7 = 1;
                    scoreLayout.addView(noteImage7);
                }
            }
            if (noteIndex == 8)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage8 == null)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage8 != null)
                {
                    hasNoteDrawn8 = 1;
                    scoreLayout.addView(noteImage8);
                }
            }
            if (noteIndex == 9)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage9 == null)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage9 != null)
                {
                    hasNoteDrawn9 = 1;
                    scoreLayout.addView(noteImage9);
                }
            }
            if (noteIndex == 10)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage10 == null)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage10 != null)
                {
                    hasNoteDrawn10 = 1;
                    scoreLayout.addView(noteImage10);
                }
            }
            if (noteIndex == 11)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage11 == null)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage11 != null)
                {
                    hasNoteDrawn11 = 1;
                    scoreLayout.addView(noteImage11);
                }
            }
            if (noteIndex == 12)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage12 == null)
                {
                    noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage12 != null)
                {
                    hasNoteDrawn12 = 1;
                    scoreLayout.addView(noteImage12);
                }
            }
            if (noteIndex == 13)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage13 == null)
                {
                    noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage13 != null)
                {
                    hasNoteDrawn13 = 1;
                    scoreLayout.addView(noteImage13);
                }
            }
            if (noteIndex == 14)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage14 == null)
                {
                    noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage14 != null)
                {
                    hasNoteDrawn14 = 1;
                    scoreLayout.addView(noteImage14);
                }
            }
            if (noteIndex == 15)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage15 == null)
                {
                    noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage15 != null)
                {
                    hasNoteDrawn15 = 1;
                    scoreLayout.addView(noteImage15);
                }
            }
            if (noteIndex == 16)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage16 == null)
                {
                    noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage16 != null)
                {
                    hasNoteDrawn16 = 1;
                    scoreLayout.addView(noteImage16);
                }
            }
            if (noteIndex == 17)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage17 == null)
                {
                    noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage17 != null)
                {
                    hasNoteDrawn17 = 1;
                    scoreLayout.addView(noteImage17);
                }
            }
            if (noteIndex == 18)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage18 == null)
                {
                    noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage18 != null)
                {
                    hasNoteDrawn18 = 1;
                    scoreLayout.addView(noteImage18);
                }
            }
            // Index 19 is also the field the closing rest writes below.
            if (noteIndex == 19)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage19 == null)
                {
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, noteOffsetY + yOffset);
                }
                if (noteImage19 != null)
                {
                    hasNoteDrawn19 = 1;
                    scoreLayout.addView(noteImage19);
                }
            }
            // an accidental on this note applies to the same pitch class in every octave for the rest of the bar
            if (accidentalStates[noteKeys[0][noteIndex]] == 1)
            {
                // The state is read at the note's own index but written across all seven octaves.
                // Example: key 30 clears indices 6, 18, up to 78, and marks 5, 17, up to 77 with
                // 2.
                int n600 = 0;
                while (n600 < 7)
                {
                    accidentalStates[noteKeys[0][noteIndex] % 12 + n600 * 12] = 0;
                    accidentalStates[(noteKeys[0][noteIndex] - 1) % 12 + n600 * 12] = 2;
                    n600++;
                }
            }
            else if (accidentalStates[noteKeys[0][noteIndex]] == -1)
            {
                int n600 = 0;
                while (n600 < 7)
                {
                    accidentalStates[noteKeys[0][noteIndex] % 12 + n600 * 12] = 0;
                    // Same as the branch above, except that the index marked 2 comes from
                    // ScoreMath.wrapPitch.
                    accidentalStates[ScoreMath.wrapPitch(noteKeys[0][noteIndex], 1, 12, n600 * 12)] = 2;
                    n600++;
                }
            }
            else if (accidentalStates[noteKeys[0][noteIndex]] == 2)
            {
                int n600 = 0;
                while (n600 < 7)
                {
                    accidentalStates[noteKeys[0][noteIndex] % 12 + n600 * 12] = 0;
                    // The neighbour offset comes from the tens digit of barDurations[barIndex].
                    // Example: with 15 and key 26, tens 1 gives offset 1, so 2, 14, up to 74 are
                    // cleared and 1, 13, up to 73 get the scaled value. With tens 0 the neighbour
                    // is key plus 1, here 3.
                    accidentalStates[(-1 * (barDurations[barIndex] / 10 * 2 - 1) + noteKeys[0][noteIndex]) % 12 + n600 * 12] = ScoreMath.scaleValue(barDurations[barIndex], 10, 2, 1, -1);
                    n600++;
                }
            }
            noteIndex++;
        }
        // fill the rest of the last bar with a rest
        {
            // With no notes lastIdx stays 0, so noteOnsets[0] still needs one entry. The shortfall
            // is then measured from that entry plus endGap.
            int lastIdx = Math.max(0, noteCounts2[0] - 1);
            int totalDur = noteOnsets[0][lastIdx] + endGap;
            // Full length of the exercise in onset units. Example: beatCount 4 and partTimeLimit 4
            // give 1600. A last onset of 1400 with endGap 100 leaves 100 missing, which draws
            // rest41.
            int needLen = beatCount * 100 * partTimeLimit;
            if (totalDur < needLen)
            {
                int missing = needLen - (noteOnsets[0][Math.max(0, noteCounts2[0] - 1)] + endGap);
                // Integer division picks the row. partTimeLimit 1 or 2 gives row 0, and 3 or 4
                // gives (3 / 2) = 1, one lineStep down.
                int restY = (partTimeLimit - 1) / 2 * lineStep + yOffset + restOffsetY;
                // Only shortfalls of exactly 50, 100 or 200 draw a rest. Any other shortfall, e.g.
                // 150 or 300, draws nothing.
                if (missing == 50)
                {
                    int restStart;
                    // A partTimeLimit of 2 or 4 places the rest in the right zone and any other
                    // value in the left, matching the bar layout used for notes.
                    if (partTimeLimit != 4 && partTimeLimit != 2)
                    {
                        restStart = SequenceUtil.scaleOffset(beatCount, 1, zoneStartX0Width, zoneStartX[0]);
                    }
                    else
                    {
                        restStart = SequenceUtil.scaleOffset(beatCount, 1, zoneStartX0Width, zoneStartX[1]);
                    }
                    // Half a beat right of restStart, so with zoneStartX0Width 100 the rest sits
                    // 50 pixels in.
                    int midX = zoneStartX0Width / 2 + restStart;
                    // The rest reuses noteImage19 and hasNoteDrawn19. If a twentieth note was
                    // drawn, its view stays in scoreLayout but the field now points to the rest.
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest81, midX + 45, restY);
                    hasNoteDrawn19 = 1;
                    scoreLayout.addView(noteImage19);
                }
                if (missing == 100)
                {
                    int midX;
                    if (partTimeLimit != 4 && partTimeLimit != 2)
                    {
                        midX = SequenceUtil.scaleOffset(beatCount, 1, zoneStartX0Width, zoneStartX[0]);
                    }
                    else
                    {
                        midX = SequenceUtil.scaleOffset(beatCount, 1, zoneStartX0Width, zoneStartX[1]);
                    }
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest41, midX + 45, restY);
                    hasNoteDrawn19 = 1;
                    scoreLayout.addView(noteImage19);
                }
                if (missing == 200)
                {
                    int restStart2;
                    if (partTimeLimit != 4 && partTimeLimit != 2)
                    {
                        int par7 = SequenceUtil.scaleOffset(beatCount, 2, zoneStartX0Width, zoneStartX[0]);
                        // A third of a beat right of par7; with zoneStartX0Width 100 that is 33
                        // pixels after truncation.
                        restStart2 = zoneStartX0Width / 3 + par7;
                    }
                    else
                    {
                        int par7 = SequenceUtil.scaleOffset(beatCount, 2, zoneStartX0Width, zoneStartX[1]);
                        restStart2 = zoneStartX0Width / 3 + par7;
                    }
                    noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest21, restStart2 + 45, restY);
                    hasNoteDrawn19 = 1;
                    scoreLayout.addView(noteImage19);
                }
            }
        }
    }

}
