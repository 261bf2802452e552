package com.alrerio.abrsm8.sing;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import app.feature.steps.SequenceUtil;

/**
 * Activity that lays out a score on scoreLayout from the static layout values and note tables.
 * Each drawn view has a matching int flag that is set to 1 when the view is placed.
 */
public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int keyIndex;
    public static int tempo;
    public static int beatsPerBar;
    public static int barCount;
    public static int lastNoteDuration;
    public static int staffTopY;
    public static int staffEndX;
    public static int clefType;
    public static int stepHeight;
    public static int staffSpacing;
    public static int secondStaff;
    public static int clefX;
    public static int keySigX;
    public static int keySigSpacing;
    public static int timeSigX;
    public static int timeSigOffsetY;
    public static int tempoNoteX;
    public static int tempoNoteY;
    public static int tempoTextOffsetY;
    public static int tempoTextOffsetX;
    public static int barlinePadding;
    public static int measurePadding;
    public static int noteOffsetY;
    public static int ledgerOffsetX;
    public static int ledgerOffsetY;
    public static int restOffsetY;
    public static int accidentalOffsetX;
    public static int accidentalOffsetY;
    public static RelativeLayout scoreLayout;
    public static int measureStartX;
    /**
     * Times are in hundredths of a beat, so one bar spans beatsPerBar * 100. Only row 0 of
     * noteTimes, notePitches and noteCounts is read by drawScore.
     */
    public static final int[][] noteTimes;
    public static final int[][] notePitches;
    public static final int[] noteCounts;
    public static final int[][] keySigOffsets;
    public static final int[][] pitchSteps;
    public static final int[] keyCodes;
    public static final int[][][] keyAccidentals;
    public BottomNavigationView bottomNavigation;
    public int keySigBottomShown4;
    public ImageView accidentalSign3;
    public int ledgerShown15;
    public int keySigBottomShown5;
    public ImageView accidentalSign4;
    public int ledgerShown16;
    public int keySigBottomShown6;
    public ImageView accidentalSign5;
    public int ledgerShown17;
    public int timeSigTopShown;
    public ImageView accidentalSign6;
    public int ledgerShown18;
    public int timeSigBottomShown;
    public ImageView accidentalSign7;
    public int ledgerShown19;
    public int barlineTopShown;
    public ImageView accidentalSign8;
    public int accidentalShown0;
    public int barlineBottomShown;
    public ImageView accidentalSign9;
    public int accidentalShown1;
    public int tempoNoteShown;
    public ImageView accidentalSign10;
    public int accidentalShown2;
    public ImageView accidentalSign11;
    public int accidentalShown3;
    public ImageView note0;
    public ImageView accidentalSign12;
    public int accidentalShown4;
    public ImageView headerImage;
    public ImageView note1;
    public ImageView accidentalSign13;
    public int accidentalShown5;
    public ImageView note2;
    public ImageView accidentalSign14;
    public int accidentalShown6;
    public ImageView note3;
    public ImageView accidentalSign15;
    public int accidentalShown7;
    public ImageView note4;
    public ImageView accidentalSign16;
    public int accidentalShown8;
    public ImageView note5;
    public ImageView accidentalSign17;
    public int accidentalShown9;
    public ImageView note6;
    public ImageView accidentalSign18;
    public int accidentalShown10;
    public ImageView note7;
    public ImageView accidentalSign19;
    public int accidentalShown11;
    public ImageView leftImage;
    public ImageView note8;
    public int noteShown0;
    public int accidentalShown12;
    public ImageView clefTop;
    public ImageView note9;
    public int noteShown1;
    public int accidentalShown13;
    public ImageView rightImage;
    public ImageView clefBottom;
    public ImageView note10;
    public int noteShown2;
    public int accidentalShown14;
    public ImageView keySigTop1;
    public ImageView note11;
    public int noteShown3;
    public int accidentalShown15;
    public ImageView keySigTop2;
    public ImageView note12;
    public int noteShown4;
    public int accidentalShown16;
    public ImageView keySigTop3;
    public ImageView note13;
    public int noteShown5;
    public int accidentalShown17;
    public ImageView keySigTop4;
    public ImageView note14;
    public int noteShown6;
    public int accidentalShown18;
    public ImageView keySigTop5;
    public ImageView note15;
    public int noteShown7;
    public int accidentalShown19;
    public ImageView keySigTop6;
    public ImageView note16;
    public int noteShown8;
    public ImageView keySigBottom1;
    public ImageView note17;
    public int noteShown9;
    public ImageView keySigBottom2;
    public ImageView note18;
    public int noteShown10;
    public ImageView keySigBottom3;
    public ImageView note19;
    public int noteShown11;
    public ImageView keySigBottom4;
    public ImageView ledgerLine0;
    public int noteShown12;
    public ImageView keySigBottom5;
    public ImageView ledgerLine1;
    public int noteShown13;
    public ImageView keySigBottom6;
    public ImageView ledgerLine2;
    public int noteShown14;
    public ImageView timeSigTop;
    public ImageView ledgerLine3;
    public int noteShown15;
    public ImageView timeSigBottom;
    public ImageView ledgerLine4;
    public int noteShown16;
    public ImageView barlineTop;
    public ImageView ledgerLine5;
    public int noteShown17;
    public ImageView barlineBottom;
    public ImageView ledgerLine6;
    public int noteShown18;
    public ImageView tempoNote;
    public ImageView ledgerLine7;
    public int noteShown19;
    public LottieAnimationView animationView;
    public ImageView ledgerLine8;
    public int ledgerShown0;
    public TextView tempoText;
    public ImageView ledgerLine9;
    public int ledgerShown1;
    public ImageView ledgerLine10;
    public int ledgerShown2;
    public String tempoLabel;
    public ImageView ledgerLine11;
    public int ledgerShown3;
    public int clefTopShown;
    public ImageView ledgerLine12;
    public int ledgerShown4;
    public int clefBottomShown;
    public ImageView ledgerLine13;
    public int ledgerShown5;
    public int keySigTopShown1;
    public ImageView ledgerLine14;
    public int ledgerShown6;
    public int keySigTopShown2;
    public ImageView ledgerLine15;
    public int ledgerShown7;
    public int keySigTopShown3;
    public ImageView ledgerLine16;
    public int ledgerShown8;
    public int keySigTopShown4;
    public ImageView ledgerLine17;
    public int ledgerShown9;
    public int keySigTopShown5;
    public ImageView ledgerLine18;
    public int ledgerShown10;
    public int keySigTopShown6;
    public ImageView ledgerLine19;
    public int ledgerShown11;
    public int keySigBottomShown1;
    public ImageView accidentalSign0;
    public int ledgerShown12;
    public int keySigBottomShown2;
    public ImageView accidentalSign1;
    public int ledgerShown13;
    public int keySigBottomShown3;
    public ImageView accidentalSign2;
    public int ledgerShown14;
    /**
     * Used as a divisor in drawScore, so it must be non-zero before that runs or the division
     * throws ArithmeticException.
     */
    public int noteSplitPitch = 0;

    /**
     * Draws clefs, key and time signatures, the tempo mark, the notes with their ledger lines
     * and accidentals, and a closing rest when the notes do not fill the bars.
     */
    public final void drawScore() {
        Context context = getApplicationContext();
        int staffTop = staffTopY;
        int staffGap = staffSpacing;
        int clefLeft = clefX;
        // The 45 shift that other x values get at draw time is already added here, so the
        // key-signature calls below use keySigLeft as it is.
        int keySigLeft = keySigX + 45;
        int keySigStep = keySigSpacing;
        int[] keySigY = new int[6];
        // The units digit of a key code is the number of key-signature signs, and the time
        // signature moves right by one keySigStep per sign. For example, 3 signs with a step of 20
        // and timeSigX 100 give 160.
        int timeSigLeft = keyCodes[keyIndex] % 10 * keySigStep + timeSigX;
        int timeSigDy = timeSigOffsetY;
        int tempoLeft = tempoNoteX;
        int tempoTop = tempoNoteY;
        int tempoTextLeft = tempoTextOffsetX + tempoLeft;
        int tempoTextTop = tempoTextOffsetY + tempoTop;
        int[] measureStart = new int[2];
        int ledgerDx = ledgerOffsetX;
        int accidentalDx = accidentalOffsetX;
        // Indexed by pitch, with 84 = 7 octaves of 12, so pitches must stay below 84. Values are 0
        // for no sign, 1 for sharp, -1 for flat and 2 for natural, matching the glyph choice
        // further down.
        int[] pitchAccidentals = new int[84];
        for (int n = 0; n < 6; n++) {
            // Always reads six offsets, so every keySigOffsets row needs at least six entries,
            // even for keys with fewer signs.
            keySigY[n] = keySigOffsets[keyCodes[keyIndex] / 10][n];
        }
        // Any key code above 0 nudges the time signature and tempo mark 2 px to the right.
        if (keyCodes[keyIndex] > 0) {
            timeSigLeft += 2;
            tempoLeft += 2;
            tempoTextLeft += 2;
        }
        int firstStart = measureStartX;
        int staffEnd = staffEndX;
        // The barline sits midway between the first measure start and the staff end. For example,
        // a start of 100 and an end of 900 give 500 + 45 = 545.
        int barlineX = (staffEnd - firstStart) / 2 + firstStart + 45;
        measureStart[0] = firstStart + measurePadding + barlinePadding;
        measureStart[1] = AudioPlayer.computeKeySigWidth(staffEnd, firstStart, 2, firstStart, measurePadding, barlinePadding);
        // beatsPerBar is a divisor here and must not be zero.
        int beatWidth = AudioPlayer.computeSpacing(staffEnd, firstStart, 2, barlinePadding, measurePadding) / beatsPerBar;

        int keyCode = keyCodes[keyIndex];
        // A tens digit above 0 selects the flat glyph; otherwise sharps are drawn.
        int keySigRes = keyCode / 10 > 0 ? R.drawable.signflat1 : R.drawable.signsharp1;

        clefTop = createOnTopImage(context, clefType == 0 ? R.drawable.treble : R.drawable.bass1, clefLeft + 45, staffTop);
        clefTopShown = 1;
        scoreLayout.addView(clefTop);

        // key signature on the upper staff
        if (keyCode % 10 > 0) {
            keySigTop1 = createOnTopImage(context, keySigRes, keySigLeft, staffTop + keySigY[0]);
            keySigTopShown1 = 1;
            scoreLayout.addView(keySigTop1);
        }
        if (keyCode % 10 > 1) {
            keySigTop2 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep, staffTop + keySigY[1]);
            keySigTopShown2 = 1;
            scoreLayout.addView(keySigTop2);
        }
        if (keyCode % 10 > 2) {
            keySigTop3 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 2, staffTop + keySigY[2]);
            keySigTopShown3 = 1;
            scoreLayout.addView(keySigTop3);
        }
        if (keyCode % 10 > 3) {
            keySigTop4 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 3, staffTop + keySigY[3]);
            keySigTopShown4 = 1;
            scoreLayout.addView(keySigTop4);
        }
        if (keyCode % 10 > 4) {
            keySigTop5 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 4, staffTop + keySigY[4]);
            keySigTopShown5 = 1;
            scoreLayout.addView(keySigTop5);
        }
        if (keyCode % 10 > 5) {
            keySigTop6 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 5, staffTop + keySigY[5]);
            keySigTopShown6 = 1;
            scoreLayout.addView(keySigTop6);
        }

        // time signature
        if (beatsPerBar == 2) {
            timeSigTop = createOnTopImage(context, R.drawable.beat2, 45 + timeSigLeft, staffTop - timeSigDy);
        } else if (beatsPerBar == 3) {
            timeSigTop = createOnTopImage(context, R.drawable.beat3, 45 + timeSigLeft, staffTop - timeSigDy);
        } else if (beatsPerBar == 4) {
            timeSigTop = createOnTopImage(context, R.drawable.beat4, 45 + timeSigLeft, staffTop - timeSigDy);
        }
        timeSigTopShown = 1;
        scoreLayout.addView(timeSigTop);
        // The lower digit is beat4 for up to 4 beats and beat8 from 5 beats on. The tempo note
        // below follows the same split.
        timeSigBottom = createOnTopImage(context, beatsPerBar < 5 ? R.drawable.beat4 : R.drawable.beat8,
                timeSigLeft + 45, timeSigDy + staffTop);
        timeSigBottomShown = 1;
        scoreLayout.addView(timeSigBottom);

        barlineTop = createOnTopImage(context, R.drawable.barline, barlineX, staffTop);
        barlineTopShown = 1;
        scoreLayout.addView(barlineTop);

        // second staff
        if (secondStaff == 1) {
            int lowerTop = staffTop + staffGap;
            clefBottom = createOnTopImage(context, clefType == 0 ? R.drawable.treble : R.drawable.bass1, clefLeft + 45, lowerTop);
            clefBottomShown = 1;
            scoreLayout.addView(clefBottom);
            if (keyCode % 10 > 0) {
                keySigBottom1 = createOnTopImage(context, keySigRes, keySigLeft, lowerTop + keySigY[0]);
                keySigBottomShown1 = 1;
                scoreLayout.addView(keySigBottom1);
            }
            if (keyCode % 10 > 1) {
                keySigBottom2 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep, lowerTop + keySigY[1]);
                keySigBottomShown2 = 1;
                scoreLayout.addView(keySigBottom2);
            }
            if (keyCode % 10 > 2) {
                keySigBottom3 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 2, lowerTop + keySigY[2]);
                keySigBottomShown3 = 1;
                scoreLayout.addView(keySigBottom3);
            }
            if (keyCode % 10 > 3) {
                keySigBottom4 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 3, lowerTop + keySigY[3]);
                keySigBottomShown4 = 1;
                scoreLayout.addView(keySigBottom4);
            }
            if (keyCode % 10 > 4) {
                keySigBottom5 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 4, lowerTop + keySigY[4]);
                keySigBottomShown5 = 1;
                scoreLayout.addView(keySigBottom5);
            }
            if (keyCode % 10 > 5) {
                keySigBottom6 = createOnTopImage(context, keySigRes, keySigLeft + keySigStep * 5, lowerTop + keySigY[5]);
                keySigBottomShown6 = 1;
                scoreLayout.addView(keySigBottom6);
            }
            barlineBottom = createOnTopImage(context, R.drawable.barline, barlineX, lowerTop);
            barlineBottomShown = 1;
            scoreLayout.addView(barlineBottom);
        }

        // tempo mark
        tempoNote = createOnTopImage(context, beatsPerBar < 5 ? R.drawable.speednote42 : R.drawable.speednote82,
                45 + tempoLeft, staffTop + tempoTop);
        scoreLayout.addView(tempoNote);
        tempoNoteShown = 1;
        tempoLabel = "= " + tempo;
        // The text x adds 10 to the tempo text offset rather than the 45 used for the images.
        tempoText = createScaledTextView(tempoTextLeft + 10, staffTop + tempoTextTop, 0, context, tempoLabel);
        scoreLayout.addView(tempoText);

        for (int i = 0; i < noteCounts[0]; i++) {
            // a new bar resets the accidentals to the key signature
            if (noteTimes[0][i] % (beatsPerBar * 100) == 0) {
                for (int step = 0; step < 12; step++) {
                    pitchAccidentals[step] = 0;
                }
                int code = keyCodes[keyIndex];
                // The indices 1, 3, 6, 8 and 10 of the first octave all take the same value, which
                // is derived from the key code.
                pitchAccidentals[1] = AudioPlayer.accidentalShift(code, 10, 2, 1, -1);
                pitchAccidentals[3] = AudioPlayer.accidentalShift(code, 10, 2, 1, -1);
                pitchAccidentals[6] = AudioPlayer.accidentalShift(code, 10, 2, 1, -1);
                pitchAccidentals[8] = AudioPlayer.accidentalShift(code, 10, 2, 1, -1);
                pitchAccidentals[10] = AudioPlayer.accidentalShift(code, 10, 2, 1, -1);
                // Each key sign names a pair in keyAccidentals. The first index needs no sign (0)
                // and the second is marked natural (2). A later pair wins if two pairs share an
                // index.
                for (int k = 0; k < keyCodes[keyIndex] % 10; k++) {
                    pitchAccidentals[keyAccidentals[keyCodes[keyIndex] / 10][k][0]] = 0;
                    pitchAccidentals[keyAccidentals[keyCodes[keyIndex] / 10][k][1]] = 2;
                }
                // Octaves 1 to 6 are filled from the first-octave values via
                // SequenceUtil.scaleOffset. This is why only indices 0 to 11 are set above.
                for (int octave = 1; octave < 7; octave++) {
                    for (int step = 0; step < 12; step++) {
                        pitchAccidentals[octave * 12 + step] = pitchAccidentals[SequenceUtil.scaleOffset(octave, 1, 12, step)];
                    }
                }
            }

            int pitch = notePitches[0][i];
            int[] steps = pitchSteps[keyCodes[keyIndex] / 10];
            // Each staff step is half a stepHeight, with integer division truncating toward zero.
            // For example, step 3 with stepHeight 20 gives 30 + noteOffsetY, and step 1 with
            // stepHeight 15 gives 7.
            int noteY = steps[pitch] * stepHeight / 2 + noteOffsetY;
            int ledgerY = ledgerOffsetY;
            int accidentalDy = accidentalOffsetY;
            int time = noteTimes[0][i];
            int beats = beatsPerBar;
            // Bars 3 and 4 start at beats * 200 and are drawn one staffGap lower. The ledger y
            // moves with them.
            if (time >= beats * 200) {
                noteY += staffGap;
                ledgerY += staffGap;
            }
            int noteX;
            // Two bars fit per staff line. Bars 1 and 3 start at measureStart[0], and bars 2 and 4
            // start at measureStart[1]. For example, with 3 beats and a beatWidth of 60, a note at
            // time 250 lands at 150 + measureStart[0].
            if (time < beats * 100) {
                noteX = time * beatWidth / 100 + measureStart[0];
            } else if (time < beats * 200) {
                noteX = AudioPlayer.scaleBeatOffset(beats, 100, time, beatWidth, 100) + measureStart[1];
            } else if (time >= beats * 300) {
                // The fourth bar subtracts two bars' time so that it lines up under the second.
                noteX = AudioPlayer.scaleBeatOffset(beats, 100, time - beats * 200, beatWidth, 100) + measureStart[1];
            } else {
                noteX = AudioPlayer.scaleBeatOffset(beats, 200, time, beatWidth, 100) + measureStart[0];
            }

            // Only the first 20 notes get views (slots 0 to 19). The accidental bookkeeping after
            // this block still runs for every note.
            if (i < 20) {
                // Duration is the gap to the next onset, so a silence between notes lengthens the
                // glyph. For example, onsets 0 and 150 give 150. The last note uses
                // lastNoteDuration instead.
                int duration = i != noteCounts[0] - 1 ? noteTimes[0][i + 1] - time : lastNoteDuration;

                // ledger line for notes outside the staff
                if (clefType == 0 ? steps[pitch] > 5 : steps[pitch] < -5) {
                    ImageView ledger = createOnTopImage(context, R.drawable.noteline2, 45 + noteX + ledgerDx, staffTop + ledgerY);
                    switch (i) {
                        case 0: ledgerLine0 = ledger; ledgerShown0 = 1; break;
                        case 1: ledgerLine1 = ledger; ledgerShown1 = 1; break;
                        case 2: ledgerLine2 = ledger; ledgerShown2 = 1; break;
                        case 3: ledgerLine3 = ledger; ledgerShown3 = 1; break;
                        case 4: ledgerLine4 = ledger; ledgerShown4 = 1; break;
                        case 5: ledgerLine5 = ledger; ledgerShown5 = 1; break;
                        case 6: ledgerLine6 = ledger; ledgerShown6 = 1; break;
                        case 7: ledgerLine7 = ledger; ledgerShown7 = 1; break;
                        case 8: ledgerLine8 = ledger; ledgerShown8 = 1; break;
                        case 9: ledgerLine9 = ledger; ledgerShown9 = 1; break;
                        case 10: ledgerLine10 = ledger; ledgerShown10 = 1; break;
                        case 11: ledgerLine11 = ledger; ledgerShown11 = 1; break;
                        case 12: ledgerLine12 = ledger; ledgerShown12 = 1; break;
                        case 13: ledgerLine13 = ledger; ledgerShown13 = 1; break;
                        case 14: ledgerLine14 = ledger; ledgerShown14 = 1; break;
                        case 15: ledgerLine15 = ledger; ledgerShown15 = 1; break;
                        case 16: ledgerLine16 = ledger; ledgerShown16 = 1; break;
                        case 17: ledgerLine17 = ledger; ledgerShown17 = 1; break;
                        case 18: ledgerLine18 = ledger; ledgerShown18 = 1; break;
                        default: ledgerLine19 = ledger; ledgerShown19 = 1; break;
                    }
                    scoreLayout.addView(ledger);
                }

                // note glyph by duration; the glyph keeps its previous image when no duration matches
                boolean inSplitRange = pitch / noteSplitPitch == 1;
                int noteRes = 0;
                // Only these eight durations have glyphs. They are in the same
                // hundredths-of-a-beat units, so 100 is one beat.
                switch (duration) {
                    case 25: noteRes = inSplitRange ? R.drawable.note1611 : R.drawable.note1610; break;
                    case 50: noteRes = inSplitRange ? R.drawable.note811 : R.drawable.note810; break;
                    case 75: noteRes = inSplitRange ? R.drawable.note611 : R.drawable.note610; break;
                    case 100: noteRes = inSplitRange ? R.drawable.note411 : R.drawable.note410; break;
                    case 150: noteRes = inSplitRange ? R.drawable.note311 : R.drawable.note310; break;
                    case 200: noteRes = inSplitRange ? R.drawable.note211 : R.drawable.note210; break;
                    case 300: noteRes = inSplitRange ? R.drawable.note111 : R.drawable.note110; break;
                    case 400: noteRes = inSplitRange ? R.drawable.note011 : R.drawable.note010; break;
                    default: break;
                }
                ImageView noteImage = noteRes != 0 ? createOnTopImage(context, noteRes, 45 + noteX, staffTop + noteY) : null;
                ImageView noteView;
                switch (i) {
                    case 0: if (noteImage != null) note0 = noteImage; noteShown0 = 1; noteView = note0; break;
                    case 1: if (noteImage != null) note1 = noteImage; noteShown1 = 1; noteView = note1; break;
                    case 2: if (noteImage != null) note2 = noteImage; noteShown2 = 1; noteView = note2; break;
                    case 3: if (noteImage != null) note3 = noteImage; noteShown3 = 1; noteView = note3; break;
                    case 4: if (noteImage != null) note4 = noteImage; noteShown4 = 1; noteView = note4; break;
                    case 5: if (noteImage != null) note5 = noteImage; noteShown5 = 1; noteView = note5; break;
                    case 6: if (noteImage != null) note6 = noteImage; noteShown6 = 1; noteView = note6; break;
                    case 7: if (noteImage != null) note7 = noteImage; noteShown7 = 1; noteView = note7; break;
                    case 8: if (noteImage != null) note8 = noteImage; noteShown8 = 1; noteView = note8; break;
                    case 9: if (noteImage != null) note9 = noteImage; noteShown9 = 1; noteView = note9; break;
                    case 10: if (noteImage != null) note10 = noteImage; noteShown10 = 1; noteView = note10; break;
                    case 11: if (noteImage != null) note11 = noteImage; noteShown11 = 1; noteView = note11; break;
                    case 12: if (noteImage != null) note12 = noteImage; noteShown12 = 1; noteView = note12; break;
                    case 13: if (noteImage != null) note13 = noteImage; noteShown13 = 1; noteView = note13; break;
                    case 14: if (noteImage != null) note14 = noteImage; noteShown14 = 1; noteView = note14; break;
                    case 15: if (noteImage != null) note15 = noteImage; noteShown15 = 1; noteView = note15; break;
                    case 16: if (noteImage != null) note16 = noteImage; noteShown16 = 1; noteView = note16; break;
                    case 17: if (noteImage != null) note17 = noteImage; noteShown17 = 1; noteView = note17; break;
                    case 18: if (noteImage != null) note18 = noteImage; noteShown18 = 1; noteView = note18; break;
                    default: if (noteImage != null) note19 = noteImage; noteShown19 = 1; noteView = note19; break;
                }
                scoreLayout.addView(noteView);

                // accidental in front of the note
                int accidental = pitchAccidentals[pitch];
                // Any value other than 1, -1 or 2 draws no sign, but the slot's flag is still set.
                if (accidental != 0) {
                    int signRes = accidental == 1 ? R.drawable.signsharp1
                            : accidental == -1 ? R.drawable.signflat1
                            : accidental == 2 ? R.drawable.signnatural1 : 0;
                    ImageView sign = signRes != 0
                            ? createOnTopImage(context, signRes, 45 + noteX + accidentalDx, staffTop + noteY + accidentalDy)
                            : null;
                    switch (i) {
                        case 0: if (sign != null) accidentalSign0 = sign; accidentalShown0 = 1; break;
                        case 1: if (sign != null) accidentalSign1 = sign; accidentalShown1 = 1; break;
                        case 2: if (sign != null) accidentalSign2 = sign; accidentalShown2 = 1; break;
                        case 3: if (sign != null) accidentalSign3 = sign; accidentalShown3 = 1; break;
                        case 4: if (sign != null) accidentalSign4 = sign; accidentalShown4 = 1; break;
                        case 5: if (sign != null) accidentalSign5 = sign; accidentalShown5 = 1; break;
                        case 6: if (sign != null) accidentalSign6 = sign; accidentalShown6 = 1; break;
                        case 7: if (sign != null) accidentalSign7 = sign; accidentalShown7 = 1; break;
                        case 8: if (sign != null) accidentalSign8 = sign; accidentalShown8 = 1; break;
                        case 9: if (sign != null) accidentalSign9 = sign; accidentalShown9 = 1; break;
                        case 10: if (sign != null) accidentalSign10 = sign; accidentalShown10 = 1; break;
                        case 11: if (sign != null) accidentalSign11 = sign; accidentalShown11 = 1; break;
                        case 12: if (sign != null) accidentalSign12 = sign; accidentalShown12 = 1; break;
                        case 13: if (sign != null) accidentalSign13 = sign; accidentalShown13 = 1; break;
                        case 14: if (sign != null) accidentalSign14 = sign; accidentalShown14 = 1; break;
                        case 15: if (sign != null) accidentalSign15 = sign; accidentalShown15 = 1; break;
                        case 16: if (sign != null) accidentalSign16 = sign; accidentalShown16 = 1; break;
                        case 17: if (sign != null) accidentalSign17 = sign; accidentalShown17 = 1; break;
                        case 18: if (sign != null) accidentalSign18 = sign; accidentalShown18 = 1; break;
                        default: if (sign != null) accidentalSign19 = sign; accidentalShown19 = 1; break;
                    }
                    if (sign != null) {
                        scoreLayout.addView(sign);
                    }
                }
            }

            // an accidental stays in force for the rest of the bar in every octave
            int current = pitchAccidentals[notePitches[0][i]];
            // A sharp clears the sign for the same pitch class in all seven octaves and marks the
            // pitch class one below as natural. For example, pitch 49 sets indices 1, 13 and so on
            // up to 73 to 0, and indices 0, 12 and so on up to 72 to 2.
            if (current == 1) {
                for (int octave = 0; octave < 7; octave++) {
                    int notePitch = notePitches[0][i];
                    int offset = octave * 12;
                    pitchAccidentals[notePitch % 12 + offset] = 0;
                    pitchAccidentals[(notePitch - 1) % 12 + offset] = 2;
                }
            } else if (current == -1) {
                for (int octave = 0; octave < 7; octave++) {
                    int notePitch = notePitches[0][i];
                    int offset = octave * 12;
                    pitchAccidentals[notePitch % 12 + offset] = 0;
                    pitchAccidentals[AudioPlayer.mirrorIndex(notePitch, 1, 12, offset)] = 2;
                }
            } else if (current == 2) {
                // With a tens digit of 0 the neighbour above (pitch + 1) gets the key's shift
                // value, and with a tens digit of 1 the neighbour below (pitch - 1) does. Later
                // notes of that neighbouring class then show their sign again.
                for (int octave = 0; octave < 7; octave++) {
                    int notePitch = notePitches[0][i];
                    int offset = octave * 12;
                    pitchAccidentals[notePitch % 12 + offset] = 0;
                    int code = keyCodes[keyIndex];
                    pitchAccidentals[((code / 10 * 2 - 1) * -1 + notePitch) % 12 + offset] =
                            AudioPlayer.accidentalShift(code, 10, 2, 1, -1);
                }
            }
        }

        // closing rest when the notes end before the last bar does
        int noteEnd = noteTimes[0][Math.max(0, noteCounts[0] - 1)] + lastNoteDuration;
        int beats = beatsPerBar;
        int bars = barCount;
        // The full piece spans beats * 100 * bars. For example, 4 beats and 2 bars give 800.
        if (noteEnd < beats * 100 * bars) {
            // For example, with 4 beats and 2 bars, a last note at 700 lasting 50 leaves 50.
            int remaining = beats * 100 * bars - (noteTimes[0][Math.max(0, noteCounts[0] - 1)] + lastNoteDuration);
            int restDy = restOffsetY;
            // Rests are drawn only for a gap of exactly 50, 100 or 200. Any other gap leaves the
            // bar unfilled.
            if (remaining == 50) {
                // With 2 or 4 bars the last bar starts at measureStart[1], and otherwise at
                // measureStart[0].
                int restStart = barCount != 4 && barCount != 2 ? measureStart[0] : measureStart[1];
                int restX = beatWidth / 2 + SequenceUtil.scaleOffset(beatsPerBar, 1, beatWidth, restStart);
                // Integer division puts 1 or 2 bars on the upper staff and 3 or 4 bars one
                // staffGap lower. The rest uses the ledgerLine19 slot and its flag.
                ledgerLine19 = createOnTopImage(context, R.drawable.rest81, 45 + restX,
                        (barCount - 1) / 2 * staffGap + staffTop + restDy);
                ledgerShown19 = 1;
                scoreLayout.addView(ledgerLine19);
            }
            if (remaining == 100) {
                int restStart = barCount != 4 && barCount != 2 ? measureStart[0] : measureStart[1];
                int restX = SequenceUtil.scaleOffset(beatsPerBar, 1, beatWidth, restStart);
                ledgerLine19 = createOnTopImage(context, R.drawable.rest41, 45 + restX,
                        (barCount - 1) / 2 * staffGap + staffTop + restDy);
                ledgerShown19 = 1;
                scoreLayout.addView(ledgerLine19);
            }
            if (remaining == 200) {
                int restStart = barCount != 4 && barCount != 2 ? measureStart[0] : measureStart[1];
                int restX = beatWidth / 3 + SequenceUtil.scaleOffset(beatsPerBar, 2, beatWidth, restStart);
                ledgerLine19 = createOnTopImage(context, R.drawable.rest21, 45 + restX,
                        (barCount - 1) / 2 * staffGap + staffTop + restDy);
                ledgerShown19 = 1;
                scoreLayout.addView(ledgerLine19);
            }
        }
    }
}
