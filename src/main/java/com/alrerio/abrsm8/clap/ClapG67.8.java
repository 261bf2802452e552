package com.alrerio.abrsm8.clap;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import audio.AudioPlayer;
import app.base.ScaledActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import app.audio.paths.DebugLog;
import app.feature.steps.SequenceUtil;
import analytics.AnalyticsTracker;

/**
 * Activity that lays out a clapped answer on the score. Layout state is kept in static fields, so
 * every instance shares one set, and drawNotes only reads it. Those fields and scoreContainer must
 * be set before drawNotes runs.
 */
public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Static, so a value written here is seen by every instance until something writes it again.
     */
    public static int scrollOffset;
    public static int currentRowIndex;
    public static int layoutComplete;
    public static int answerBeat;
    public static int answerBeatsMax;
    public static int staffTopY;
    public static int beatWidth;
    public static int staffWidth;
    public static int accidentalShift;
    public static int endPadding;
    public static int leftPadding;
    public static int gravityFlag;
    public static int boxWidth;
    public static RelativeLayout scoreContainer;
    public static int markingTopAdjust;
    public static int offsetYC;
    public static int offsetXD;
    public static int ledgerSpacing;
    public static int heightD;
    /**
     * drawNotes reads only row or element 0 of each of these tables.
     */
    public static final int[][] noteTimestamps;
    public static final int[][] frequencyTable;
    public static final int[] lastIndexTable;
    public static final int[] baseSequence;
    public static final int[] overallClappingSpeed;
    public static final int[] clapNoteHits;
    public static final int[] extraNotesAtStart;
    public static final int[] endNoteGap;
    public static final int[][] accidentalTypes;
    public static final int[][] accidentalKinds;
    public static final int[][] heightTable;
    public static final int[] answerOrder;
    public static final int[][][] beatSlotTable;
    public BottomNavigationView bottomNav;
    public ImageView noteView12;
    public ImageView noteView13;
    public MenuItem bySectionItem;
    public ImageView noteView14;
    public ImageView noteView15;
    public ImageView noteView16;
    public ImageView noteView17;
    public ImageView noteView18;
    public ImageView noteView19;
    public int hasNoteColumn0;
    public int hasNoteColumn1;
    public int hasNoteColumn2;
    public int hasNoteColumn3;
    public int hasNoteColumn4;
    public int hasNoteColumn5;
    public int hasNoteColumn6;
    public ImageView pointerImage;
    public int hasNoteColumn7;
    public int hasNoteColumn8;
    public ImageView leadingImage;
    public int hasNoteColumn9;
    public int hasNoteColumn10;
    public ImageView clapIconT;
    public int hasNoteColumn11;
    public int hasNoteColumn12;
    public int hasNoteColumn13;
    public int hasNoteColumn14;
    public int hasNoteColumn15;
    public int hasNoteColumn16;
    public int hasNoteColumn17;
    public int hasNoteColumn18;
    public int hasNoteColumn19;
    public TextView countdownText;
    public ImageView timeSigTopImage;
    public int noteAdded9;
    public ImageView lineImage;
    public int noteAdded17;
    public ImageView noteView0;
    public ImageView noteView1;
    public ImageView speedIcon;
    public ImageView noteView2;
    public String labelText;
    public ImageView noteView3;
    public ImageView noteIcon;
    public ImageView noteView5;
    public ImageView noteView6;
    public ImageView noteView7;
    public ImageView noteView8;
    public int hasLabel;
    public ImageView noteView9;
    public ImageView noteView10;
    public AnalyticsTracker dataHelper;
    public TextView valueLabel;
    public ImageView noteView11;

    /**
     * Lays out the speed marking, its label and one note image per sounded note of the clapped answer,
     * choosing each note image from the length of the note.
     */
    public final void drawNotes(int pitchShift) {
        // Local copies of the static layout values. Every image drawn below is placed relative to
        // them.
        int hcd = ClapG67.staffTopY;
        int hblist = ClapG67.accidentalShift;
        int boxLeft = ClapG67.boxWidth;
        int markingTop = ClapG67.markingTopAdjust;
        int firstXlist = offsetXD + boxLeft;
        int firstYlist = offsetYC + markingTop;
        int distlist = ClapG67.ledgerSpacing;
        // remainScroll is added to a note position only when choosing its bar, never when working
        // out its x offset or length.
        int remainScroll = scrollOffset;
        int[] flaglist = new int[84];
        int[] nlist = new int[2];
        int startLonglist = ClapG67.heightD;
        int staffWidthTotal = ClapG67.staffWidth;
        int startLatlist = (staffWidthTotal - startLonglist) / 2;
        int originXlist = ClapG67.leftPadding;
        int endXlist = ClapG67.endPadding;
        // nlist[0] is the left edge of the first bar on each score line. nlist[1] is the start of
        // the second bar, as given by AudioPlayer.secondLineStart.
        int originYlist = AudioPlayer.secondLineStart(staffWidthTotal, startLonglist, 2, startLonglist, originXlist, endXlist);
        nlist[0] = startLonglist + originXlist + endXlist;
        nlist[1] = originYlist;
        // Each line holds two bars. The width from halfLineWidth is split into equal beat slots.
        int horizontalLineLengthlist = AudioPlayer.halfLineWidth(staffWidthTotal, startLonglist, 2, endXlist, originXlist);
        int beatCount = answerBeat;
        // Integer division drops the remainder. For example, 250 / 4 gives 62 pixels per beat, so
        // a bar is 248 pixels and 2 are lost. An answerBeat of 0 throws ArithmeticException here,
        // before any view is added.
        int beatSpacinglist = horizontalLineLengthlist / beatCount;
        int lineLeftlist = nlist[0];
        // Right end of the second bar. Notes past the last bar are drawn back from this edge.
        int lineRightlist = beatCount * beatSpacinglist + nlist[1];

        // Below 5 beats the speed marking uses speeduser42; otherwise it uses speeduser82. Both
        // are drawn at the same position.
        if (answerBeatsMax < 5) {
            speedIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.speeduser42, boxLeft + 45, markingTop + hcd);
        } else {
            // The icon is created before the label, so it is added to scoreContainer first.
            speedIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.speeduser82, boxLeft + 45, markingTop + hcd);
        }
        scoreContainer.addView(speedIcon);

        hasLabel = 1;
        // The label shows only the first entry of clapNoteHits, for example "= 90".
        labelText = "= " + clapNoteHits[0];
        // The label sits 10 pixels right of the marking box. offsetXD and offsetYC move it away
        // from the icon.
        valueLabel = ScaledActivity.createScaledTextView(firstXlist + 10, firstYlist + hcd, 1, getApplicationContext(), labelText);
        // Opaque blue (alpha 255).
        valueLabel.setTextColor(Color.argb(255, 28, 116, 206));
        scoreContainer.addView(valueLabel);

        int bx = 0;
        int startnew = 0;
        int thislineLength = 0;
        // One pass per entry up to lastIndexTable[0]. If that is 0, no note is drawn, but
        // layoutComplete is still set to 1.
        for (int i = 0; i < lastIndexTable[0]; i++) {
            // The first note always opens a new bar.
            if (i == 0) {
                startnew = 1;
            }
            if (i > 0) {
                // Positions are in hundredths of a beat: (timestamp - base) * speed / 26460, with
                // 100 per beat. Dividing by answerBeat * 100 gives the bar index. For example,
                // with answerBeat 4, position 450 is in bar 1. The (int) cast comes before the
                // division, so a negative position, such as -50, also counts as bar 0. (timestamp
                // - base) * speed is multiplied as int before the 1.0 turns it into a double. The
                // product must stay within int range, or the position wraps.
                int e1 = (int) ((noteTimestamps[0][i] - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + remainScroll)
                        / (answerBeat * 100);
                int e2 = (int) ((noteTimestamps[0][i - 1] - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0)
                        / (answerBeat * 100);
                // A new bar starts when this note's bar index is higher than the previous note's
                // index.
                if (e1 > e2) {
                    DebugLog.printValue("!!! New Bar found! i=", i, System.out);
                    startnew = 1;
                }
            }

            if (startnew == 1) {
                // Reset the step flags of the first beat.
                for (int l = 0; l < 12; l++) {
                    flaglist[l] = 0;
                }

                flaglist[1] = AudioPlayer.flagFromCode(answerOrder[currentRowIndex], 10, 2, 1, -1);
                flaglist[3] = AudioPlayer.flagFromCode(answerOrder[currentRowIndex], 10, 2, 1, -1);
                flaglist[6] = AudioPlayer.flagFromCode(answerOrder[currentRowIndex], 10, 2, 1, -1);
                flaglist[8] = AudioPlayer.flagFromCode(answerOrder[currentRowIndex], 10, 2, 1, -1);
                flaglist[10] = AudioPlayer.flagFromCode(answerOrder[currentRowIndex], 10, 2, 1, -1);

                for (int l = 0; l < answerOrder[currentRowIndex] % 10; l++) {
                    flaglist[beatSlotTable[answerOrder[currentRowIndex] / 10][l][0]] = 0;
                    flaglist[beatSlotTable[answerOrder[currentRowIndex] / 10][l][1]] = 2;
                }

                for (int l = 1; l < 7; l++) { // Repeat for each beat of a bar
                    for (int l2 = 0; l2 < 12; l2++) { // Repeat for each step of a beat
                        flaglist[l * 12 + l2] = flaglist[SequenceUtil.previousRowIndex(l, 1, 12, l2)];
                    }
                }
                startnew = 0;
            }

            double e = AudioPlayer.logPitch(2.0, Math.log(frequencyTable[0][i] / 100.0), 10000.0, 40312.1873);
            double shift = pitchShift;
            int offsetUp = ((int) (e + shift) % 10000 + 416) / 832;
            int jump = (int) AudioPlayer.logPitchShifted(2.0, Math.log(frequencyTable[0][i] / 100.0), 10000.0, 40312.1873, shift) / 10000;

            // An entry is skipped only when its accidental type is -1 and its kind is 2 or more. A
            // skipped entry gets no view and does not advance bx.
            if (accidentalTypes[0][i] != -1 || accidentalTypes[0][i] == -1 && accidentalKinds[0][i] < 2) {
                if (accidentalTypes[0][i] == -1 && i >= extraNotesAtStart[0]) {
                    int lastIndex = lastIndexTable[0];
                    int gap = endNoteGap[0];
                }

                double scroll = remainScroll;
                // The last entry has no following note, so its length runs to the next bar
                // boundary. That boundary is a multiple of answerBeat * 100.
                if (i == lastIndexTable[0] - 1) {
                    // The last note lasts to the end of its beat, at most 100.
                    int noteTime = noteTimestamps[0][i];
                    // The bar is chosen from the highest boundary downward, using the position
                    // plus remainScroll. The subtraction uses the position without remainScroll.
                    if ((int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + scroll) > answerBeat * 300) {
                        // With answerBeat 3, a position of 650 gives 900 - 650 = 250. That is then
                        // capped at 100.
                        thislineLength = 4 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                    } else if ((int) AudioPlayer.scaleAndShift((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 200) {
                        thislineLength = 3 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                    } else if ((int) AudioPlayer.scaleAndShift((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 100) {
                        thislineLength = 2 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                    } else {
                        // With answerBeat 3, a position of 250 gives 300 - 250 = 50.
                        thislineLength = answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                    }
                    // At most one beat, so the last note's image is never chosen from the 185 or
                    // 285 thresholds.
                    if (thislineLength > 100) {
                        thislineLength = 100;
                    }
                } else {
                    // The following note starts at i + 1. Its start sets where this note ends.
                    int cnt = i + 1;
                    int notefound = 0;
                    while (notefound == 0) {
                        if (accidentalTypes[0][i] == -1 && accidentalKinds[0][i] >= 2) {
                            cnt = cnt + 1;
                            if (cnt > lastIndexTable[0] - 1) {
                                notefound = -1;
                            }
                            continue;
                        }
                        // Both start times are read only after the search settles, so cnt must
                        // still be a valid index here.
                        int nextOcc = noteTimestamps[0][cnt];
                        int thisOcc = noteTimestamps[0][i];
                        // A note that crosses a beat line is cut at that line.
                        if ((int) ((nextOcc - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + scroll) > answerBeat * 300
                                && (int) AudioPlayer.scaleAndShift((thisOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 300) {
                            // A note whose span crosses a bar boundary is cut at that boundary.
                            // With answerBeat 4, a note at 1150 followed by one at 1250 crosses
                            // 1200 and gets length 50.
                            thislineLength = answerBeat * 300 - (int) ((thisOcc - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                        } else if ((int) AudioPlayer.scaleAndShift((nextOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 200
                                && (int) AudioPlayer.scaleAndShift((thisOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 200) {
                            // Same cut at the second bar boundary (answerBeat * 200).
                            thislineLength = answerBeat * 200 - (int) ((thisOcc - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                        } else if ((int) AudioPlayer.scaleAndShift((nextOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 100
                                && (int) AudioPlayer.scaleAndShift((thisOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 100) {
                            // Same cut at the first bar boundary (answerBeat * 100).
                            thislineLength = answerBeat * 100 - (int) ((thisOcc - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                        } else {
                            // The note stays within one bar, so its length is the plain gap to the
                            // next note. There is no cap here, unlike the last note's length.
                            thislineLength = (int) ((nextOcc - thisOcc) * overallClappingSpeed[0] * 1.0 / 26460.0);
                        }
                        notefound = 1;
                    }
                    // If no later note was found, the length runs to the next bar boundary and is
                    // capped at 100, the same as for the last entry.
                    if (notefound == -1) {
                        int noteTime = noteTimestamps[0][i];
                        if ((int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + scroll) > answerBeat * 300) {
                            thislineLength = 4 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                            if (thislineLength > 100) {
                                thislineLength = 100;
                                System.out.println("!!! Hello 1 End note");
                            } else {
                                System.out.println("!!! Hello 2 End note");
                            }
                        } else {
                            if ((int) AudioPlayer.scaleAndShift((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 200) {
                                thislineLength = 3 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                            } else if ((int) AudioPlayer.scaleAndShift((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 100) {
                                thislineLength = 2 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                            } else {
                                thislineLength = answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                            }
                            if (thislineLength > 100) {
                                thislineLength = 100;
                            }
                        }
                    }
                }

                // Every note uses the same table entry, so all note images share one height. Pitch
                // does not change the vertical position.
                int yNow = heightTable[0][55] * beatWidth / 2 + gravityFlag;

                // Positions from answerBeat * 200 onward belong to bars 3 and 4. These are drawn
                // on a second line, accidentalShift pixels lower.
                if ((int) ((noteTimestamps[0][i] - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + scroll) >= answerBeat * 200) {
                    System.out.println("!!! Go to next line");
                    yNow = yNow + hblist;
                }

                int noteTime = noteTimestamps[0][i];
                int xNow;
                // Notes before the base time are lead-in notes. They are placed left of the first
                // bar at fixed spacing, not by time. This test leaves out remainScroll.
                if ((int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0) < 0) {
                    // With extraNotesAtStart 2, entry 0 sits 3 steps of ledgerSpacing left of
                    // lineLeftlist, and entry 1 sits 2 steps left.
                    xNow = lineLeftlist - (extraNotesAtStart[0] - i + 1) * distlist;
                } else if ((int) AudioPlayer.scaleAndShift((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 100) {
                    // First bar: pixels = position * pixels per beat / 100. With 62 pixels per
                    // beat, position 250 lands 155 pixels right of nlist[0].
                    xNow = (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0) * beatSpacinglist / 100 + nlist[0];
                } else if ((int) AudioPlayer.scaleAndShift((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 200) {
                    // Second bar: measured from nlist[1], the start of the second bar.
                    xNow = AudioPlayer.beatPosition(answerBeat, 100, (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0), beatSpacinglist, 100) + nlist[1];
                } else if ((int) AudioPlayer.scaleAndShift((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 300) {
                    // Third bar: the second line starts again at nlist[0]. 5292000 is 26460 × 200,
                    // so answerBeat * 5292000 is two bars before the division by 26460. This
                    // product is int arithmetic and overflows once answerBeat exceeds 405.
                    xNow = (int) AudioPlayer.scaleTicks(AudioPlayer.shiftTicks(overallClappingSpeed[0], 1.0, answerBeat * 5292000 * 1.0, noteTime) - baseSequence[0], overallClappingSpeed[0], 1.0, 26460.0)
                            * beatSpacinglist / 100 + nlist[0];
                } else if ((int) AudioPlayer.scaleAndShift((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) >= answerBeat * 400) {
                    // Notes past four bars are placed back from the right end at ledgerSpacing
                    // steps. endNoteGap sets how many entries are not counted.
                    xNow = lineRightlist - (lastIndexTable[0] - i - endNoteGap[0]) * distlist;
                } else {
                    // The remaining range, three to four bars, is drawn in the second bar slot of
                    // the second line. The ≥ answerBeat * 400 test must stay before this branch.
                    xNow = AudioPlayer.beatPosition(answerBeat, 100,
                            (int) AudioPlayer.scaleTicks(AudioPlayer.shiftTicks(overallClappingSpeed[0], 1.0, 5292000 * answerBeat * 1.0, noteTime) - baseSequence[0], overallClappingSpeed[0], 1.0, 26460.0),
                            beatSpacinglist, 100) + nlist[1];
                }

                // Each note column gets its own view; the image depends on the note length.
                if (bx == 0) {
                    // Lengths are hundredths of a beat. Each threshold lies 15 below 300, 200, 150
                    // and 100, and 10 below 75 and 50. A length slightly short of one of those
                    // values therefore still gets that value's image. For example, 90 picks
                    // usersingingnote410, 50 picks usersingingnote810 and 30 picks
                    // usersingingnote1610.
                    if (thislineLength >= 285) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    // Marks column 0 as holding a view. These flags are only set here, never
                    // cleared.
                    hasNoteColumn0 = 1;
                    // The view is added to scoreContainer. If the field is assigned again later,
                    // the earlier view stays in the container.
                    scoreContainer.addView(noteView0);
                }

                if (bx == 1) {
                    if (thislineLength >= 285) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn1 = 1;
                    scoreContainer.addView(noteView1);
                }

                if (bx == 2) {
                    if (thislineLength >= 285) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn2 = 1;
                    scoreContainer.addView(noteView2);
                }

                if (bx == 3) {
                    if (thislineLength >= 285) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn3 = 1;
                    scoreContainer.addView(noteView3);
                }

                if (bx == 4) {
                    if (thislineLength >= 285) {
                        // Column 4 is stored in noteIcon. No field in this class is named
                        // noteView4.
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    // Flag for the column stored in noteIcon.
                    hasNoteColumn4 = 1;
                    scoreContainer.addView(noteIcon);
                }

                if (bx == 5) {
                    if (thislineLength >= 285) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn5 = 1;
                    scoreContainer.addView(noteView5);
                }

                if (bx == 6) {
                    if (thislineLength >= 285) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn6 = 1;
                    scoreContainer.addView(noteView6);
                }

                if (bx == 7) {
                    if (thislineLength >= 285) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn7 = 1;
                    scoreContainer.addView(noteView7);
                }

                if (bx == 8) {
                    if (thislineLength >= 285) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn8 = 1;
                    scoreContainer.addView(noteView8);
                }

                if (bx == 9) {
                    if (thislineLength >= 285) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn9 = 1;
                    scoreContainer.addView(noteView9);
                }

                if (bx == 10) {
                    if (thislineLength >= 285) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn10 = 1;
                    scoreContainer.addView(noteView10);
                }

                if (bx == 11) {
                    if (thislineLength >= 285) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn11 = 1;
                    scoreContainer.addView(noteView11);
                }

                if (bx == 12) {
                    if (thislineLength >= 285) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn12 = 1;
                    scoreContainer.addView(noteView12);
                }

                if (bx == 13) {
                    if (thislineLength >= 285) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn13 = 1;
                    scoreContainer.addView(noteView13);
                }

                if (bx == 14) {
                    if (thislineLength >= 285) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn14 = 1;
                    scoreContainer.addView(noteView14);
                }

                if (bx == 15) {
                    if (thislineLength >= 285) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn15 = 1;
                    scoreContainer.addView(noteView15);
                }

                if (bx == 16) {
                    if (thislineLength >= 285) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn16 = 1;
                    scoreContainer.addView(noteView16);
                }

                if (bx == 17) {
                    if (thislineLength >= 285) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn17 = 1;
                    scoreContainer.addView(noteView17);
                }

                if (bx == 18) {
                    if (thislineLength >= 285) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn18 = 1;
                    scoreContainer.addView(noteView18);
                }

                if (bx == 19) {
                    if (thislineLength >= 285) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn19 = 1;
                    scoreContainer.addView(noteView19);
                }
                // bx counts only drawn entries and grows even past 19. Columns 0 to 19 get a view,
                // and any later entry gets none.
                bx = bx + 1;
            }
        }
        // Set only after every note view is added, so a value of 1 means the whole layout is in
        // scoreContainer.
        layoutComplete = 1;
    }
}
