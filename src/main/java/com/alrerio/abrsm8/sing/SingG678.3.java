package com.alrerio.abrsm8.sing;

import android.media.MediaPlayer;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.ScaledActivity;

// Static state and the routine that aligns the user's sung notes with the
// reference notes and reports pitch and timing errors.
public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int slidingRegulator;
    public static int pathCost;
    public static int criticalFound;
    public static int recordStepCost;
    public static int traceRow;
    public static int minRunLength;
    public static int userStepCost;
    public static int traceCol;
    public static int shortNotePenalty;
    public static int beginPenalty;
    public static int outlierPenalty;
    public static int endPenalty;
    public static int shortNotePercent;
    public static int speedRatio;
    public static int freqWeight;
    public static int speedPenalty;
    public static int timeWeight;
    public static int bpm;
    public static int bestScore;
    public static int bestPathLength;
    public static int maxSpeedRatio;
    public static int minSpeedRatio;
    public static int lowPowerDivisor;
    public static int bestTimingCost;
    public static int bestTempo;
    public static int timingCost;
    public static int bestPitchCost;
    public static int bestPitchShift;
    public static int pitchShiftCost;
    public static int runScanIndex;
    public static int runScanEnd;
    public static int runScanStop;
    public static int sortMinIndex;
    public static int runType;
    public static int userMedian;
    public static int prevUserFreq;
    public static int recordMedian;
    public static int nextUserFreq;
    public static int foundPrevFlag;
    public static int startTimeOffset;
    public static int foundNextFlag;
    public static int userAverage;
    public static int neighbourOffset;
    public static int recordAverage;
    public static int prevUserTime;
    public static int scaleAdjust;
    public static int nextUserTime;
    public static int medianPower;
    public static int improvedFlag;
    public static int bestRefIndex;
    public static int compareOffset;
    public static int compareFound;
    public static int tempoSearchRange;
    public static int userFreqDiff;
    public static int tempoSearchStep;
    public static int startOptionCount;
    public static int recordFreqDiff;
    public static int speedTolerance;
    public static int dpDoneFlag;
    public static int userTimeDiff;
    public static int pitchSearchRange;
    public static int recordTimeDiff;
    public static int pitchSearchStep;
    public static int absErrorCount;
    public static int freqRoundThreshold;
    public static int scaleRoundThreshold;
    public static int speedImproved;
    public static int startTolerancePercent;
    public static int bestSpeed;
    public static int allowedStartDiff;
    public static int minCost;
    public static int allowedFreqDev;
    public static int bestRowIndex;
    public static int bigFreqDev;
    public static int bestColIndex;
    public static int runScanPosition;
    public static int allowedTimeDev;
    public static int recordTimeLevel;
    public static int runStart;
    public static int bigTimeDev;
    public static int recordFreqStep;
    public static int runLength;
    public static int extraFreqThreshold;
    public static int userTimeLevel;
    public static int runScanDone;
    public static int slidingPercent;
    public static int userFreqStep;
    public static int runExtendDone;
    /**
     * Indexed [0][note]; times are in samples, printed as seconds by dividing by 44100.
     */
    public static final int[][] userNoteTimes;
    public static final int[][] userNoteFreqs;
    public static final int[][] userNotePowers;
    public static final int[] userNoteCount;
    /**
     * Beats are scaled by 100; the indexes point into noteFreqTable.
     */
    public static final int[][] recordNoteBeats;
    public static final int[][] recordNoteIndexes;
    public static final int[] recordNoteCount;
    public static final int[] mappedScore;
    public static final int[] scaleAdjustment;
    public static final int[] baseScaleOffset;
    public static final int[] averagePitchShift;
    public static final int[] firstNoteFreqOffset;
    public static final int[] firstMatchedUserNote;
    public static final int[] bestRefUserNote;
    public static final int[] refFreqAdjust;
    public static final int[] startTimeDiff;
    public static final int[] actualTempo;
    public static final int[] actualSpeed;
    public static final int[] firstNoteSemitoneShift;
    public static final int[] firstNoteErrorLevel;
    public static final int[] refSemitoneShift;
    public static final int[] startTimeStatus;
    public static final int[] speedStatus;
    public static final int[] extraNotesAtStart;
    public static final int[] extraNotesAtEnd;
    public static final int[] missedNotesAtStart;
    public static final int[] missedNotesAtEnd;
    public static final int[][] longMissedStarts;
    public static final int[][] longMissedLengths;
    public static final int[] longMissedCount;
    public static final int[][] missedNotePositions;
    public static final int[] missedNoteCount;
    public static final int[][] slightFreqErrorPositions;
    public static final int[][] slightFreqErrorSigns;
    public static final int[][] slightFreqErrorIntervals;
    public static final int[][] slightFreqErrorStartNotes;
    public static final int[] slightFreqErrorCount;
    public static final int[][] seriousFreqErrorPositions;
    public static final int[][] seriousFreqErrorSigns;
    public static final int[][] seriousFreqErrorIntervals;
    public static final int[][] seriousFreqErrorStartNotes;
    public static final int[] seriousFreqErrorCount;
    public static final int[] reservedErrorCount;
    public static final int[][] absTimeErrorPositions;
    public static final int[][] absTimeErrorSigns;
    public static final int[] absTimeErrorCount;
    public static final int[][] slightTimeErrorPositions;
    public static final int[][] slightTimeErrorSigns;
    public static final int[][] slightTimeErrorIntervals;
    public static final int[][] slightTimeErrorStartNotes;
    public static final int[] slightTimeErrorCount;
    public static final int[][] seriousTimeErrorPositions;
    public static final int[][] seriousTimeErrorSigns;
    public static final int[][] seriousTimeErrorIntervals;
    public static final int[][] seriousTimeErrorStartNotes;
    public static final int[] seriousTimeErrorCount;
    public static final int[][] slidingNotePositions;
    public static final int[][] slidingNoteLengths;
    public static final int[] slidingNoteCount;
    public static final int[][] extraNotePositions;
    public static final int[][] extraNoteLengths;
    public static final int[] extraNoteCount;
    public static final int[] criticalErrorCount;
    public static final int[][] criticalErrorStarts;
    public static final int[][] criticalErrorLengths;
    public static final int[][] criticalErrorRegions;
    /**
     * In both maps, -1 marks an unmatched note.
     */
    public static final int[][] recordToUser;
    public static final int[][] recordNoteStatus;
    public static final int[][] userToRecord;
    public static final int[][] userNoteStatus;
    public static final int[][] userTimeStatus;
    public static final int[][] userTimeDeviation;
    public static final int[][] userFreqDeviation;
    public static final int[] expectedLeadIn;
    public static final int[] noteFreqTable;
    public static final int[] sortedUserFreqs;
    public static final int[] sortedRecordFreqs;
    public static final int[] sortedPowers;
    public static final int[] recordTimes;
    public static final int[] recordFreqs;
    public static final int[] userTimes;
    public static final int[] userFreqs;
    public static final int[] startRecordOffsets;
    public static final int[] startUserOffsets;
    /**
     * 99999999 marks an unreached cell.
     */
    public static final int[][] dpCost;
    public static final int[][] dpPrevRow;
    public static final int[][] dpPrevCol;
    public static final int[][] dpVisited;
    public static final int[][] dpCount;
    public static final int[] pathRecord;
    public static final int[] pathUser;
    public static final int[] tracedRecord;
    public static final int[] tracedUser;
    public static final int[] errorCounts;
    public static final int[] bestErrorCounts;
    public static final int[] refCheckStatus;
    public static final int[] speedCounts;
    public static final int[] bestSpeedCounts;
    public static final int[] speedTimes;
    public static final int[] runFlags;
    public MenuItem menuItem2;
    public MenuItem menuItemBySection;
    public ImageView buyMoreContentImg;
    public RelativeLayout allDoneLayout;
    public ImageView headView;
    public ImageView bottomImage;
    public ImageView barline1;
    public ImageView ledgerLine0;
    public int pendingCount;
    public int centerOffset;

    /**
     * Aligns the user's detected notes with the reference notes and fills the result arrays at
     * index 0. User times are in samples at 44100 per second, and reference beats are scaled by
     * 100. bpm must be positive and both note counts at least one. All working state is static, so
     * only one call may run at a time.
     */
    public static void matchSinging() {
        System.out.println("!!! ------------Begin----------------");
        // Scales with beat length. Worked: at 60 bpm it is (int)(44100*0.5/416.5) = 52 and at 120
        // bpm it is 26. A pitch mismatch therefore weighs less against the fixed timeWeight of 200
        // at faster tempos.
        freqWeight = (int) (60.0 / bpm * 44100.0 * 0.5 / 416.5);
        timeWeight = 200;
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordFreqs[i] = noteFreqTable[recordNoteIndexes[0][i]];
            // recordNoteBeats hold beats times 100. Worked: 250 (2.5 beats) at 120 bpm gives
            // 0.5*2.5*44100 = 55125 samples.
            recordTimes[i] = (int) (60.0 / bpm * (recordNoteBeats[0][i] / 100.0 * 44100.0));
        }
        for (int i = 0; i < userNoteCount[0]; i++) {
            // Log scale of 10000 units per octave, so one semitone is 10000/12 ≈ 833.3 units, the
            // divisor used in the messages below. noteFreqTable must use the same scale, since
            // reference pitches are read from it directly. A zero input gives log(0) = -Infinity,
            // which casts to Integer.MIN_VALUE.
            userFreqs[i] = (int) (Math.log(userNoteFreqs[0][i] / 100.0) * 10000.0 / Math.log(2.0) - 40312.0);
            System.out.println("!!! Original Freq = " + userNoteFreqs[0][i] + ", Log Freq = " + userFreqs[i]);
            userTimes[i] = userNoteTimes[0][i];
        }
        userAverage = 0;
        for (int i = 0; i < userNoteCount[0]; i++) {
            userAverage += userFreqs[i];
        }
        // Divides in double, so a zero count would give NaN, which casts to 0.
        userAverage = (int) (userAverage * 1.0 / (userNoteCount[0] * 1.0));
        recordAverage = 0;
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordAverage += recordFreqs[i];
        }
        recordAverage = (int) (recordAverage * 1.0 / (recordNoteCount[0] * 1.0));

        // order the user frequencies to find the median
        for (int i = 0; i < userNoteCount[0]; i++) {
            sortedUserFreqs[i] = userFreqs[i];
        }
        for (int i = 0; i < userNoteCount[0] - 1; i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < userNoteCount[0]; j++) {
                if (sortedUserFreqs[sortMinIndex] > sortedUserFreqs[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedUserFreqs[i];
            sortedUserFreqs[i] = sortedUserFreqs[sortMinIndex];
            sortedUserFreqs[sortMinIndex] = temp;
        }
        // For an even count this picks the upper of the two middle values.
        userMedian = sortedUserFreqs[userNoteCount[0] / 2];
        for (int i = 0; i < recordNoteCount[0]; i++) {
            sortedRecordFreqs[i] = recordFreqs[i];
        }
        for (int i = 0; i < Math.max(0, recordNoteCount[0] - 1); i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < recordNoteCount[0]; j++) {
                if (sortedRecordFreqs[sortMinIndex] > sortedRecordFreqs[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedRecordFreqs[i];
            sortedRecordFreqs[i] = sortedRecordFreqs[sortMinIndex];
            sortedRecordFreqs[sortMinIndex] = temp;
        }
        recordMedian = sortedRecordFreqs[recordNoteCount[0] / 2];
        System.out.println("!!! User Average = " + userAverage + ", User Median = " + userMedian
                + ", Record Average = " + recordAverage + ", Record Median = " + recordMedian);
        // Snaps the user into the reference octave in whole-octave steps. The thresholds sit at
        // half an octave and one and a half octaves. Worked: a median 12000 below the reference
        // average gets +10000, and one 16000 below gets +20000. No shift beyond two octaves is
        // made.
        if (recordAverage - 15000 > userMedian) {
            scaleAdjust = 20000;
        } else if (recordAverage - 5000 > userMedian) {
            scaleAdjust = 10000;
        } else if (recordAverage + 5000 > userMedian) {
            scaleAdjust = 0;
        } else if (recordAverage + 15000 > userMedian) {
            scaleAdjust = -10000;
        } else {
            scaleAdjust = -20000;
        }
        System.out.println("!!! User Singing Adjustment Factor = " + scaleAdjust);
        baseScaleOffset[0] = 0;
        for (int i = 0; i < userNoteCount[0]; i++) {
            // The alignment below compares pitch steps between consecutive notes, and a uniform
            // shift leaves those unchanged. This shift matters for the median comparison, the
            // pitch-shift search and the absolute note-border checks further down.
            userFreqs[i] += scaleAdjust;
        }
        System.out.println("!!! Song User Singing0");
        System.out.println("!!! Total Noumber of Note: " + userNoteCount[0]);
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! tempUserSinging_Time[" + i + "]=" + (userTimes[i] / 44100.0) + "s, " + userTimes[i]
                    + " - tempUserSinging_Freq [" + i + "]=" + userFreqs[i] + " (Freq Adjusted, Time not Adjusted)");
        }
        System.out.println("!!!  ");
        System.out.println("!!! Total Noumber of Note: " + recordNoteCount[0]);
        for (int i = 0; i < recordNoteCount[0]; i++) {
            System.out.println("!!! tempRecordSinging_Time[" + i + "]=" + (recordTimes[i] / 44100.0) + "s, "
                    + recordTimes[i] + " - tempRecordSinging_Freq[" + i + "]=" + recordFreqs[i]
                    + " (Freq not Adjusted, Time not Adjusted");
        }
        System.out.println("!!!  ");
        System.out.println("!!! Time Weight Factor = " + timeWeight);
        System.out.println("!!! Freq Weight Factor = " + freqWeight);
        System.out.println("!!!  ");
        // Starts at ten times the unreached cost 99999999. An unreached end cell plus its
        // penalties can therefore still be chosen when nothing is reachable, giving a one-node
        // path at that cell.
        bestScore = 999999999;
        // Each option is a pair of offsets into the reference and user notes. Offset minus one
        // sets where an alignment may start, skipping that many notes of each at a begin cost. The
        // same offsets are the step sizes tried in the inner loop. Offsets 1,1 mean start at the
        // first notes and step one note at a time.
        for (int option = 0; option < startOptionCount; option++) {
            beginPenalty = (startRecordOffsets[option] - 1) * recordStepCost
                    + (startUserOffsets[option] - 1) * userStepCost;
            // initialise the dynamic programming tables
            for (int row = 0; row < recordNoteCount[0]; row++) {
                for (int col = 0; col < userNoteCount[0]; col++) {
                    dpCost[row][col] = 99999999;
                    dpPrevRow[row][col] = -1;
                    dpPrevCol[row][col] = -1;
                    dpCount[row][col] = 0;
                    dpVisited[row][col] = 0;
                }
            }
            // Math.max keeps a zero offset from indexing -1.
            int startRow = Math.max(0, startRecordOffsets[option] - 1);
            int startCol = Math.max(0, startUserOffsets[option] - 1);
            dpCost[startRow][startCol] = 0;
            dpCount[startRow][startCol] = 0;
            dpDoneFlag = 0;
            while (dpDoneFlag == 0) {
                // pick the cheapest unvisited node
                minCost = 100000000;
                for (int row = 0; row < Math.max(0, recordNoteCount[0] - 1); row++) {
                    for (int col = 0; col < userNoteCount[0] - 1; col++) {
                        if (dpCost[row][col] < minCost && dpVisited[row][col] == 0) {
                            minCost = dpCost[row][col];
                            bestRowIndex = row;
                            bestColIndex = col;
                        }
                    }
                }
                // 99999999 marks an unreached cell. minCost starts just above it, so an unreached
                // cell can be picked, and then this test stops the loop because nothing more can
                // be relaxed.
                if (minCost >= 99999999) {
                    dpDoneFlag = 1;
                    continue;
                }
                dpVisited[bestRowIndex][bestColIndex] = 1;
                // Every option's offsets are tried as a step, and a step past the last reference
                // or user note is dropped.
                for (int step = 0; step < startOptionCount; step++) {
                    int nextRow = bestRowIndex + startRecordOffsets[step];
                    if (nextRow >= recordNoteCount[0]) {
                        continue;
                    }
                    int nextCol = bestColIndex + startUserOffsets[step];
                    if (nextCol >= userNoteCount[0]) {
                        continue;
                    }
                    recordFreqStep = recordFreqs[nextRow] - recordFreqs[bestRowIndex];
                    userFreqStep = userFreqs[nextCol] - userFreqs[bestColIndex];
                    // Away from the first row and column, timing is compared as a ratio to the
                    // previous interval on the best path into this cell. The ratio is taken as a
                    // log2 truncated toward zero, so only doublings count. Worked: intervals of
                    // 22050 then 44100 samples give log2(2) = 1, while 22050 then 33075 give
                    // log2(1.5) ≈ 0.58, which truncates to 0.
                    if (bestRowIndex > 0 && bestColIndex > 0) {
                        int prevRecordTime = recordTimes[dpPrevRow[bestRowIndex][bestColIndex]];
                        recordTimeLevel = (int) (Math.log((recordTimes[nextRow] - recordTimes[bestRowIndex]) * 1.0
                                / ((recordTimes[bestRowIndex] - prevRecordTime) * 1.0)) / Math.log(2.0));
                        int prevUserNoteTime = userTimes[dpPrevCol[bestRowIndex][bestColIndex]];
                        userTimeLevel = (int) (Math.log((userTimes[nextCol] - userTimes[bestColIndex]) * 1.0
                                / ((userTimes[bestColIndex] - prevUserNoteTime) * 1.0)) / Math.log(2.0));
                    } else {
                        // In the first row or column there is no earlier step, so raw interval
                        // lengths in hundreds of samples are compared instead.
                        recordTimeLevel = (recordTimes[nextRow] - recordTimes[bestRowIndex]) / 100;
                        userTimeLevel = (userTimes[nextCol] - userTimes[bestColIndex]) / 100;
                    }
                    // Worked: the reference rises 833 units and the user rises 1666 at 60 bpm, so
                    // the pitch term alone is 833*52 = 43316, before the timing and skip costs.
                    pathCost = Math.abs(recordFreqStep - userFreqStep) * freqWeight
                            + Math.abs(recordTimeLevel - userTimeLevel) * timeWeight
                            + (startRecordOffsets[step] - 1) * recordStepCost
                            + (startUserOffsets[step] - 1) * userStepCost;
                    // penalty for a too short user note
                    if (userTimes[nextCol] - userTimes[bestColIndex] < shortNotePercent * 1.0 * 26460.0 / (bpm * 1.0)) {
                        System.out.println("!!! Short Penalty " + shortNotePenalty + ", at (" + bestRowIndex + ","
                                + bestColIndex + ")");
                        pathCost += shortNotePenalty;
                    }
                    // penalty for a too short note at the end of an alignment
                    if (bestColIndex + startUserOffsets[step] < userNoteCount[0] - 1
                            && bestRowIndex + startRecordOffsets[step] == Math.max(0, recordNoteCount[0] - 1)) {
                        double gap = userTimes[nextCol + 1] - userTimes[nextCol];
                        if (gap < shortNotePercent * 1.0 * 26460.0 / (bpm * 1.0)) {
                            System.out.println("!!! Boundary Short note Penalty " + shortNotePenalty + ", at ("
                                    + bestRowIndex + "," + bestColIndex + ") with next node (" + nextRow + ","
                                    + nextCol + ")");
                            pathCost += shortNotePenalty;
                        }
                    }
                    // Strict comparison, so on equal cost the first relaxation found is kept.
                    if (pathCost + dpCost[bestRowIndex][bestColIndex] < dpCost[nextRow][nextCol]) {
                        if (nextRow <= 2 && nextCol <= 2) {
                            System.out.println("!!! New Lower Score Found for (" + nextRow + "," + nextCol
                                    + "). Previous Node (" + bestRowIndex + ", " + bestColIndex + ")");
                        }
                        dpCost[nextRow][nextCol] = pathCost + dpCost[bestRowIndex][bestColIndex];
                        dpPrevRow[nextRow][nextCol] = bestRowIndex;
                        dpPrevCol[nextRow][nextCol] = bestColIndex;
                        // dpCount counts steps from the start cell, so a path holds dpCount+1
                        // notes.
                        dpCount[nextRow][nextCol] = dpCount[bestRowIndex][bestColIndex] + 1;
                    }
                }
            }
            // alignments ending at the last user note
            int lastCol = Math.max(userNoteCount[0] - 1, 0);
            for (int row = 0; row < recordNoteCount[0]; row++) {
                traceRow = row;
                traceCol = userNoteCount[0] - 1;
                endPenalty = (Math.max(0, recordNoteCount[0] - 1) - traceRow) * recordStepCost;
                double recordSpan = (recordNoteBeats[0][traceRow] - recordNoteBeats[0][startRow]) * 44100.0 * 60.0 / bpm;
                // An end cell in the start column divides by a zero user span. In double that
                // gives infinity, which casts to Integer.MAX_VALUE, or NaN, which casts to 0, when
                // the reference span is zero as well. Ratios outside minSpeedRatio..maxSpeedRatio
                // add outlierPenalty.
                speedRatio = (int) (recordSpan / (userNoteTimes[0][traceCol] - userNoteTimes[0][startCol]));
                speedPenalty = 0;
                if (speedRatio > maxSpeedRatio || speedRatio < minSpeedRatio) {
                    speedPenalty = outlierPenalty;
                }
                System.out.println("!!! Start(" + (startRecordOffsets[option] - 1) + ", "
                        + (startUserOffsets[option] - 1) + ") End(" + row + ", " + (userNoteCount[0] - 1)
                        + ") B.Penalty=" + beginPenalty + " E.Penalty=" + endPenalty + " S.Penalty=" + speedPenalty
                        + " Path Score=" + dpCost[row][lastCol] + ", Total Score="
                        + (dpCost[row][lastCol] + beginPenalty + endPenalty + speedPenalty) + ", PreviousN="
                        + dpCount[row][lastCol]);
                if (dpCost[row][lastCol] + beginPenalty + endPenalty + speedPenalty < bestScore) {
                    bestScore = dpCost[row][lastCol] + beginPenalty + endPenalty + speedPenalty;
                    bestPathLength = dpCount[row][lastCol] + 1;
                    // Walks the predecessor links back from the end cell. The dpPrev tables still
                    // belong to the current start option, so the trace has to happen here, before
                    // the next option rebuilds them.
                    for (int k = 0; k < dpCount[row][lastCol] + 1; k++) {
                        tracedRecord[k] = traceRow;
                        tracedUser[k] = traceCol;
                        int prevRow = dpPrevRow[traceRow][traceCol];
                        int prevCol = dpPrevCol[traceRow][traceCol];
                        traceRow = prevRow;
                        traceCol = prevCol;
                    }
                }
            }
            // alignments ending at the last record note
            int lastRow = Math.max(0, recordNoteCount[0] - 1);
            for (int col = 0; col < userNoteCount[0]; col++) {
                traceRow = lastRow;
                traceCol = col;
                endPenalty = (userNoteCount[0] - 1 - col) * userStepCost;
                double recordSpan = (recordNoteBeats[0][traceRow] - recordNoteBeats[0][startRow]) * 44100.0 * 60.0
                        * 100.0 / bpm;
                speedRatio = (int) (recordSpan / (userNoteTimes[0][traceCol] - userNoteTimes[0][startCol]));
                System.out.println("!!! Speed Ratio:" + speedRatio);
                speedPenalty = 0;
                if (speedRatio > maxSpeedRatio || speedRatio < minSpeedRatio) {
                    speedPenalty = outlierPenalty;
                }
                System.out.println("!!! Start(" + (startRecordOffsets[option] - 1) + ", "
                        + (startUserOffsets[option] - 1) + ") End(" + lastRow + ", " + col + ") B.Penalty="
                        + beginPenalty + " E.Penalty=" + endPenalty + " S.Penalty=" + speedPenalty + " Path Score="
                        + dpCost[lastRow][col] + ", Total Score="
                        + (dpCost[lastRow][col] + beginPenalty + endPenalty + speedPenalty) + ", PreviousN="
                        + dpCount[lastRow][col]);
                if (dpCost[lastRow][col] + beginPenalty + endPenalty + speedPenalty < bestScore) {
                    bestScore = dpCost[lastRow][col] + beginPenalty + endPenalty + speedPenalty;
                    bestPathLength = dpCount[lastRow][col] + 1;
                    for (int k = 0; k < dpCount[lastRow][col] + 1; k++) {
                        tracedRecord[k] = traceRow;
                        tracedUser[k] = traceCol;
                        int prevRow = dpPrevRow[traceRow][traceCol];
                        int prevCol = dpPrevCol[traceRow][traceCol];
                        traceRow = prevRow;
                        traceCol = prevCol;
                    }
                }
            }
        }
        // the traced path runs backwards, so reverse it
        for (int k = 0; k < bestPathLength; k++) {
            pathRecord[k] = tracedRecord[bestPathLength - 1 - k];
            pathUser[k] = tracedUser[bestPathLength - 1 - k];
        }
        System.out.println("!!! Final Selection: From (" + pathRecord[0] + ", " + pathUser[0] + ") to ("
                + pathRecord[bestPathLength - 1] + ", " + pathUser[bestPathLength - 1] + ") with Score " + bestScore);
        System.out.println("!!! With the following path");
        for (int k = 0; k < bestPathLength; k++) {
            System.out.println("!!! Node " + k + ": (" + pathRecord[k] + ", " + pathUser[k] + ")");
        }
        mappedScore[0] = bestScore;
        scaleAdjustment[0] = scaleAdjust;
        // The second octave snap uses only the user notes on the chosen path, so unmatched notes
        // no longer pull the median.
        userAverage = 0;
        for (int k = 0; k < bestPathLength; k++) {
            userAverage += userFreqs[pathUser[k]];
        }
        userAverage = (int) (userAverage * 1.0 / (bestPathLength * 1.0));
        recordAverage = 0;
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordAverage += recordFreqs[i];
        }
        recordAverage = (int) (recordAverage * 1.0 / (recordNoteCount[0] * 1.0));
        for (int k = 0; k < bestPathLength; k++) {
            sortedUserFreqs[k] = userFreqs[pathUser[k]];
        }
        for (int i = 0; i < bestPathLength - 1; i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < bestPathLength; j++) {
                if (sortedUserFreqs[sortMinIndex] > sortedUserFreqs[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedUserFreqs[i];
            sortedUserFreqs[i] = sortedUserFreqs[sortMinIndex];
            sortedUserFreqs[sortMinIndex] = temp;
        }
        userMedian = sortedUserFreqs[bestPathLength / 2];
        for (int i = 0; i < recordNoteCount[0]; i++) {
            sortedRecordFreqs[i] = recordFreqs[i];
        }
        for (int i = 0; i < Math.max(0, recordNoteCount[0] - 1); i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < recordNoteCount[0]; j++) {
                if (sortedRecordFreqs[sortMinIndex] > sortedRecordFreqs[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedRecordFreqs[i];
            sortedRecordFreqs[i] = sortedRecordFreqs[sortMinIndex];
            sortedRecordFreqs[sortMinIndex] = temp;
        }
        recordMedian = sortedRecordFreqs[recordNoteCount[0] / 2];
        System.out.println("!!! After Mapping with shortest path,");
        System.out.println("!!! User Average  = " + userAverage + ", User Median = " + userMedian
                + ", Record Average =  " + recordAverage + ", Record Median = " + recordMedian);
        if (recordAverage - 15000 > userMedian) {
            scaleAdjust = 20000;
        } else if (recordAverage - 5000 > userMedian) {
            scaleAdjust = 10000;
        } else if (recordAverage + 5000 > userMedian) {
            scaleAdjust = 0;
        } else if (recordAverage + 15000 > userMedian) {
            scaleAdjust = -10000;
        } else {
            scaleAdjust = -20000;
        }
        System.out.println("!!! After Mapping with shortest path,");
        System.out.println("!!! User Singing Adjustment Factor = " + (scaleAdjustment[0] + scaleAdjust));
        mappedScore[0] = bestScore;
        // scaleAdjustment accumulates both snaps, and userFreqs are shifted again so they now
        // carry the total. Worked: +10000 and then 0 gives 10000.
        scaleAdjustment[0] += scaleAdjust;
        for (int i = 0; i < userNoteCount[0]; i++) {
            userFreqs[i] += scaleAdjust;
        }
        // Measured at the nominal bpm. The later tempo searches rescale reference times but keep
        // this offset, so all timings stay aligned at the first matched pair.
        startTimeOffset = userTimes[pathUser[0]] - recordTimes[pathRecord[0]];
        startTimeDiff[0] = startTimeOffset;
        System.out.println("!!! Song 0: Score=" + mappedScore[0] + ", ScaleAdjust=" + scaleAdjustment[0]
                + ", StartTimeDiff=" + startTimeDiff[0]);
        // Resets only the first 500 entries, so both maps need at least 500 entries and note
        // counts above 500 would keep stale values. An entry left at -1 marks an unmatched note.
        for (int i = 0; i < 500; i++) {
            userToRecord[0][i] = -1;
            recordToUser[0][i] = -1;
        }
        for (int k = 0; k < bestPathLength; k++) {
            userToRecord[0][pathUser[k]] = pathRecord[k];
            recordToUser[0][pathRecord[k]] = pathUser[k];
        }
        System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (a)");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! userSinging   " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i]);
        }
        System.out.println("!!! Record Singing Mapping, -1 means Missed (a)");
        for (int i = 0; i < recordNoteCount[0]; i++) {
            System.out.println("!!! recordSinging " + i + ": " + recordToUser[0][i] + " " + recordNoteStatus[0][i]);
        }
        // Counts the notes before the first matched pair and after the last one. Worked: a path
        // from (2,0) to (9,11) with 10 reference and 14 user notes gives 2 missed at the start, 0
        // extra at the start, 0 missed at the end and 2 extra at the end.
        missedNotesAtStart[0] = pathRecord[0];
        extraNotesAtStart[0] = pathUser[0];
        missedNotesAtEnd[0] = recordNoteCount[0] - (pathRecord[bestPathLength - 1] + 1);
        extraNotesAtEnd[0] = userNoteCount[0] - (pathUser[bestPathLength - 1] + 1);

        // coarse search for the tempo that best fits the matched note times
        bestTimingCost = 99999999;
        // The coarse pass covers bpm-tempoSearchRange up to, but excluding, bpm+tempoSearchRange
        // in steps of tempoSearchStep. The lower end must stay positive, or 60/tempo turns
        // infinite or negative. Strict < keeps the lowest of tied tempos.
        for (int tempo = bpm - tempoSearchRange; tempo < bpm + tempoSearchRange; tempo += tempoSearchStep) {
            timingCost = 0;
            for (int i = 0; i < recordNoteCount[0]; i++) {
                recordTimes[i] = (int) (60.0 / tempo * (recordNoteBeats[0][i] / 100.0 * 44100.0));
            }
            for (int k = 0; k < bestPathLength; k++) {
                // Distances are in hundreds of samples and squared in int. A distance above 46340
                // (about 4.6 million samples) overflows the square.
                int diff = Math.abs(recordTimes[pathRecord[k]] - (userTimes[pathUser[k]] - startTimeOffset)) / 100;
                timingCost = diff * diff + timingCost;
            }
            if (timingCost < bestTimingCost) {
                bestTimingCost = timingCost;
                bestTempo = tempo;
            }
        }
        // fine search around the best tempo
        for (int tempo = bestTempo - tempoSearchStep; tempo < tempoSearchStep + bestTempo; tempo++) {
            timingCost = 0;
            for (int i = 0; i < recordNoteCount[0]; i++) {
                recordTimes[i] = (int) (60.0 / tempo * (recordNoteBeats[0][i] / 100.0 * 44100.0));
            }
            for (int k = 0; k < bestPathLength; k++) {
                int diff = Math.abs(recordTimes[pathRecord[k]] - (userTimes[pathUser[k]] - startTimeOffset)) / 100;
                timingCost = diff * diff + timingCost;
            }
            if (timingCost < bestTimingCost) {
                bestTimingCost = timingCost;
                bestTempo = tempo;
            }
        }
        actualTempo[0] = bestTempo;
        // Needed because the search loops leave recordTimes at the last tempo tried, not the best
        // one.
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordTimes[i] = (int) (60.0 / actualTempo[0] * (recordNoteBeats[0][i] / 100.0 * 44100.0));
        }
        // search for the pitch shift that best fits the matched notes
        bestPitchCost = 99999999;
        // The shift is added to the user pitch, from -pitchSearchRange up to but excluding
        // +pitchSearchRange. A positive result means the user sang lower, and 833 units is about
        // one semitone. Gaps are divided by 10 before squaring.
        for (int shift = 0 - pitchSearchRange; shift < pitchSearchRange; shift += pitchSearchStep) {
            pitchShiftCost = 0;
            for (int k = 0; k < bestPathLength; k++) {
                int diff = Math.abs(recordFreqs[pathRecord[k]] - (userFreqs[pathUser[k]] + shift)) / 10;
                pitchShiftCost = diff * diff + pitchShiftCost;
            }
            if (pitchShiftCost < bestPitchCost) {
                bestPitchCost = pitchShiftCost;
                bestPitchShift = shift;
            }
        }
        averagePitchShift[0] = bestPitchShift;
        if (bestPitchShift == 0) {
            System.out.println("!!! User singing scale is exactly the same as the required scale");
        } else if (bestPitchShift < 0) {
            System.out.println("!!! User Singing is " + (averagePitchShift[0] * -1.0 / 833.3333333333334)
                    + " semitone higher than the required");
        } else {
            System.out.println("!!! User Singing is " + (averagePitchShift[0] * 1.0 / 833.3333333333334)
                    + " semitone lower than the required");
        }
        for (int i = 0; i < recordNoteCount[0]; i++) {
            recordNoteStatus[0][i] = 0;
        }
        System.out.println("!!! Checking extra note, whether individual, continous, extra or sliding notes");
        for (int i = 0; i < userNoteCount[0]; i++) {
            userTimeStatus[0][i] = 0;
            userNoteStatus[0][i] = 0;
            userTimeDeviation[0][i] = 0;
            userFreqDeviation[0][i] = 0;
        }
        // One beat in samples, since 2.646E06 = 44100*60. Worked: at 120 bpm a beat is 22050
        // samples, so slidingPercent 30 gives a slidingRegulator of 6615.
        double beatSamples = 2.646E06 / bpm;
        slidingRegulator = (int) (slidingPercent * 1.0 / 100.0 * beatSamples);
        // Leading unmatched notes within slidingRegulator of the next note get 4, the others 5.
        // i+1 stays in range because the loop ends before the first matched user note.
        for (int i = 0; i < extraNotesAtStart[0]; i++) {
            if (userTimes[i + 1] - userTimes[i] < slidingRegulator) {
                userNoteStatus[0][i] = 4;
            } else {
                userNoteStatus[0][i] = 5;
            }
        }
        for (int i = userNoteCount[0] - extraNotesAtEnd[0]; i < userNoteCount[0]; i++) {
            userNoteStatus[0][i] = 4;
        }
        System.out.println("!!! Main Loop for checking sliding or note by checking frequency before and after");
        // On unmatched notes, 2 is later counted as a sliding note and 0 as an extra note, while 4
        // and 5 are never counted. The loop starts just past the first matched note.
        for (int i = extraNotesAtStart[0] + 1; i < userNoteCount[0] - extraNotesAtEnd[0]; i++) {
            if (userToRecord[0][i] != -1) {
                continue;
            }
            foundPrevFlag = 0;
            neighbourOffset = 1;
            // This loop always ends, because the first path note is matched and lies before i.
            // Likewise the next-neighbour search ends at the last path note, which lies after any
            // unmatched i in this range.
            while (foundPrevFlag == 0) {
                int prev = i - neighbourOffset;
                if (userToRecord[0][prev] != -1) {
                    foundPrevFlag = 1;
                    prevUserFreq = userFreqs[prev];
                    prevUserTime = userTimes[prev];
                    System.out.println("!!! Hello! Extra note is found at note " + i + "! Nearest Previous = "
                            + (i - neighbourOffset) + " with Freq " + prevUserFreq);
                } else {
                    neighbourOffset++;
                }
            }
            foundNextFlag = 0;
            neighbourOffset = 1;
            while (foundNextFlag == 0) {
                int next = i + neighbourOffset;
                if (userToRecord[0][next] != -1) {
                    foundNextFlag = 1;
                    nextUserFreq = userFreqs[next];
                    nextUserTime = userTimes[next];
                    System.out.println("!!! Hello! Extra note is found at note " + i + "! Nearest Previous = "
                            + (i + neighbourOffset) + " with Freq " + nextUserFreq);
                } else {
                    neighbourOffset++;
                }
            }
            int time = userTimes[i];
            // A note at least slidingRegulator away from both matched neighbours gets 2 if its
            // pitch lies between theirs. It gets 0 if it is at least extraFreqThreshold from both,
            // and otherwise 2. A note too close in time to either neighbour gets 4.
            if (nextUserTime - time >= slidingRegulator && time - prevUserTime >= slidingRegulator) {
                int freq = userFreqs[i];
                if (prevUserFreq > freq && freq > nextUserFreq || prevUserFreq < freq && freq < nextUserFreq) {
                    userNoteStatus[0][i] = 2;
                } else if (Math.abs(freq - nextUserFreq) >= extraFreqThreshold
                        && Math.abs(userFreqs[i] - prevUserFreq) >= extraFreqThreshold) {
                    userNoteStatus[0][i] = 0;
                } else {
                    userNoteStatus[0][i] = 2;
                }
            } else {
                userNoteStatus[0][i] = 4;
            }
        }
        System.out.println("!!! Main Loop for checking low energy extra for all notes, no matter in the path or not");
        for (int i = 0; i < userNoteCount[0]; i++) {
            sortedPowers[i] = userNotePowers[0][i];
        }
        for (int i = 0; i < userNoteCount[0] - 1; i++) {
            sortMinIndex = i;
            for (int j = i + 1; j < userNoteCount[0]; j++) {
                if (sortedPowers[sortMinIndex] > sortedPowers[j]) {
                    sortMinIndex = j;
                }
            }
            int temp = sortedPowers[i];
            sortedPowers[i] = sortedPowers[sortMinIndex];
            sortedPowers[sortMinIndex] = temp;
        }
        medianPower = sortedPowers[userNoteCount[0] / 2];
        System.out.println("!!! Median Power=" + medianPower);
        for (int i = 0; i < userNoteCount[0]; i++) {
            if (userToRecord[0][i] == -1) {
                int status = userNoteStatus[0][i];
                if (status == 0 || status > 4) {
                    // Integer division, so lowPowerDivisor must not be zero. Only unmatched notes
                    // at status 0 or 5 are demoted to 4, and sliding notes at 2 are kept.
                    if (userNotePowers[0][i] < medianPower / lowPowerDivisor) {
                        userNoteStatus[0][i] = 4;
                        System.out.println("!!! Low Power Extra note is found at note " + i + ". Note Energy = "
                                + userNotePowers[0][i]);
                    }
                }
            }
        }
        System.out.println("!!! After Check Extra/Sliding Note");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! User Note " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i] + " "
                    + userTimeStatus[0][i]);
        }
        System.out.println("!!! Main Loop for checking continous sliding or note");
        slidingNoteCount[0] = 0;
        extraNoteCount[0] = 0;
        // Groups consecutive unmatched notes. A run needs two adjacent notes both at status 0 and
        // then grows over the following unmatched notes. A run of just that pair keeps type 3 and
        // counts as sliding. Any further status-0 note in it makes it type 1, counted as extra.
        // Growth always stops at a matched note, since the last path note is matched.
        runScanIndex = extraNotesAtStart[0] + 1;
        while (runScanIndex < userNoteCount[0] - extraNotesAtEnd[0]) {
            int start = runScanIndex;
            if (userToRecord[0][start] == -1 && userToRecord[0][start + 1] == -1
                    && userNoteStatus[0][start] == 0 && userNoteStatus[0][start + 1] == 0) {
                runType = 3;
                runScanEnd = start + 1;
                runScanStop = 0;
                while (runScanEnd < userNoteCount[0] - 1 && runScanStop == 0) {
                    int next = runScanEnd + 1;
                    if (userToRecord[0][next] == -1) {
                        if (userNoteStatus[0][next] == 0) {
                            runType = 1;
                        }
                        runScanEnd = next;
                    } else {
                        runScanStop = 1;
                    }
                }
                for (int j = runScanIndex; j < runScanEnd + 1; j++) {
                    userNoteStatus[0][j] = runType;
                }
                if (runType == 3) {
                    slidingNoteCount[0]++;
                    // These lists are 1-based: the count is raised before storing, so slot 0 is
                    // not written. The same holds for every error list below.
                    slidingNotePositions[0][slidingNoteCount[0]] = runScanIndex;
                    slidingNoteLengths[0][slidingNoteCount[0]] = runScanEnd - runScanIndex + 1;
                } else {
                    extraNoteCount[0]++;
                    extraNotePositions[0][extraNoteCount[0]] = runScanIndex;
                    extraNoteLengths[0][extraNoteCount[0]] = runScanEnd - runScanIndex + 1;
                }
                runScanIndex = runScanEnd + 1;
                continue;
            }
            runScanIndex = start + 1;
        }
        // Counts the remaining single unmatched notes. Notes already in a run now hold 1 or 3 and
        // are skipped, so nothing is counted twice.
        for (int i = extraNotesAtStart[0] + 1; i < userNoteCount[0] - extraNotesAtEnd[0]; i++) {
            if (userToRecord[0][i] == -1) {
                int status = userNoteStatus[0][i];
                if (status == 2) {
                    slidingNoteCount[0]++;
                    slidingNotePositions[0][slidingNoteCount[0]] = i;
                    slidingNoteLengths[0][slidingNoteCount[0]] = 1;
                } else if (status == 0) {
                    extraNoteCount[0]++;
                    extraNotePositions[0][extraNoteCount[0]] = i;
                    extraNoteLengths[0][extraNoteCount[0]] = 1;
                }
            }
        }
        System.out.println("!!! After Check Long Extra/Sliding Note");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! User Note " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i] + " "
                    + userTimeStatus[0][i]);
        }
        // check the relative freq and time of the matched pairs
        double beatSeconds = 60.0 / actualTempo[0];
        // Half a beat and one beat in samples at the fitted tempo. Worked: at 120 bpm these are
        // 11025 and 22050.
        allowedTimeDev = (int) (beatSeconds * 22050.0);
        bigTimeDev = (int) (beatSeconds * 44100.0);
        System.out.println("!!! Check Relative frequency and time of matched pair");
        System.out.println("!!! Allowed Freq Deviation = " + allowedFreqDev);
        System.out.println("!!! Allowed Time Deviation = " + allowedTimeDev);
        slightFreqErrorCount[0] = 0;
        seriousFreqErrorCount[0] = 0;
        slightTimeErrorCount[0] = 0;
        seriousTimeErrorCount[0] = 0;
        reservedErrorCount[0] = 0;
        absTimeErrorCount[0] = 0;
        // Slot 0 is otherwise unused, since list entries start at 1.
        seriousFreqErrorIntervals[0][0] = -1;
        slightFreqErrorIntervals[0][0] = -1;
        // bestErrorCounts[0] starts at -1, so the first reference point always wins.
        bestRefIndex = 0;
        bestErrorCounts[0] = -1;
        bestErrorCounts[1] = 999;
        bestErrorCounts[2] = 999;
        bestErrorCounts[3] = 999;
        // try every matched pair as reference point and keep the one with fewest errors
        for (int ref = 0; ref < bestPathLength; ref++) {
            errorCounts[0] = 0;
            errorCounts[1] = 0;
            errorCounts[2] = 0;
            errorCounts[3] = 0;
            // refCheckStatus is indexed by user note. Setting the reference to 0 guarantees that
            // each compare search below stops, at the latest at the reference itself.
            refCheckStatus[pathUser[ref]] = 0;
            for (int back = 1; back < ref + 1; back++) {
                compareFound = 0;
                compareOffset = 1;
                // Looks toward the reference for the nearest node judged good (status 0). Only
                // nodes already judged in this pass lie in between, so values left from earlier
                // reference points are never read.
                while (compareFound == 0) {
                    if (refCheckStatus[pathUser[ref - back + compareOffset]] == 0) {
                        compareFound = 1;
                    } else {
                        compareOffset++;
                    }
                }
                int node = ref - back;
                int other = node + compareOffset;
                recordFreqDiff = recordFreqs[pathRecord[node]] - recordFreqs[pathRecord[other]];
                userFreqDiff = userFreqs[pathUser[node]] - userFreqs[pathUser[other]];
                System.out.println("!!! Refer Point " + ref + " (Before): Node " + node + " (" + pathRecord[node] + ", "
                        + pathUser[node] + ") compared to Node " + (node + compareOffset) + " ("
                        + pathRecord[compareOffset + node] + " " + pathUser[compareOffset + node]
                        + ") - Record Freq Diff " + recordFreqDiff + ": User Freq Diff " + userFreqDiff
                        + ": Deviation " + Math.abs(recordFreqDiff - userFreqDiff));
                // Classes a node by how far the user's pitch step differs from the reference step:
                // below allowedFreqDev it is good, below bigFreqDev slight, otherwise serious.
                // Counts go to [0] good, [1] slight and [2] serious.
                if (Math.abs(recordFreqDiff - userFreqDiff) < allowedFreqDev) {
                    refCheckStatus[pathUser[node]] = 0;
                    errorCounts[0]++;
                } else if (Math.abs(recordFreqDiff - userFreqDiff) < bigFreqDev) {
                    errorCounts[1]++;
                    if (recordFreqDiff > userFreqDiff) {
                        refCheckStatus[pathUser[node]] = -1;
                    } else {
                        refCheckStatus[pathUser[node]] = 1;
                    }
                } else {
                    errorCounts[2]++;
                    if (recordFreqDiff > userFreqDiff) {
                        refCheckStatus[pathUser[node]] = -2;
                    } else {
                        refCheckStatus[pathUser[node]] = 2;
                    }
                }
            }
            for (int fwd = 1; fwd < bestPathLength - ref; fwd++) {
                compareFound = 0;
                compareOffset = 1;
                while (compareFound == 0) {
                    if (refCheckStatus[pathUser[ref + fwd - compareOffset]] == 0) {
                        compareFound = 1;
                    } else {
                        compareOffset++;
                    }
                }
                int node = ref + fwd;
                int other = node - compareOffset;
                recordFreqDiff = recordFreqs[pathRecord[node]] - recordFreqs[pathRecord[other]];
                userFreqDiff = userFreqs[pathUser[node]] - userFreqs[pathUser[other]];
                System.out.println("!!! Refer Point " + ref + " (After ): Node " + node + " (" + pathRecord[node] + ", "
                        + pathUser[node] + ") compared to Node " + (node - compareOffset) + " ("
                        + pathRecord[node - compareOffset] + " " + pathUser[node - compareOffset]
                        + ") - Record Freq Diff " + recordFreqDiff + ": User Freq Diff " + userFreqDiff
                        + ": Deviation  " + Math.abs(recordFreqDiff - userFreqDiff));
                if (Math.abs(recordFreqDiff - userFreqDiff) < allowedFreqDev) {
                    refCheckStatus[pathUser[node]] = 0;
                    errorCounts[0]++;
                } else if (Math.abs(recordFreqDiff - userFreqDiff) < bigFreqDev) {
                    errorCounts[1]++;
                    if (recordFreqDiff > userFreqDiff) {
                        refCheckStatus[pathUser[node]] = -1;
                    } else {
                        refCheckStatus[pathUser[node]] = 1;
                    }
                } else {
                    errorCounts[2]++;
                    if (recordFreqDiff > userFreqDiff) {
                        refCheckStatus[pathUser[node]] = -2;
                    } else {
                        refCheckStatus[pathUser[node]] = 2;
                    }
                }
            }
            // [3] is the reference pair's own absolute pitch gap in allowedFreqDev units, so
            // allowedFreqDev must be nonzero.
            errorCounts[3] = Math.abs(recordFreqs[pathRecord[ref]] - userFreqs[pathUser[ref]]) / allowedFreqDev;
            System.out.println("!!! Diff =" + (recordFreqs[pathRecord[ref]] - userFreqs[pathUser[ref]]));
            improvedFlag = 0;
            // Ranking: most good steps, then fewest serious, then fewest slight, then the smallest
            // own gap, and last the point closest to the middle of the path.
            if (errorCounts[0] > bestErrorCounts[0]) {
                improvedFlag = 1;
            } else if (errorCounts[0] == bestErrorCounts[0] && errorCounts[2] < bestErrorCounts[2]) {
                improvedFlag = 1;
            } else if (errorCounts[0] == bestErrorCounts[0] && errorCounts[2] == bestErrorCounts[2]
                    && errorCounts[1] < bestErrorCounts[1]
                    || errorCounts[0] == bestErrorCounts[0] && errorCounts[2] == bestErrorCounts[2]
                    && errorCounts[1] == bestErrorCounts[1] && errorCounts[3] < bestErrorCounts[3]
                    || errorCounts[0] == bestErrorCounts[0] && errorCounts[2] == bestErrorCounts[2]
                    && errorCounts[1] == bestErrorCounts[1] && errorCounts[3] == bestErrorCounts[3]
                    && Math.abs(ref - bestPathLength / 2) < Math.abs(bestRefIndex - bestPathLength / 2)) {
                improvedFlag = 1;
            }
            System.out.println("!!! Current Checking Reference Point " + ref);
            System.out.println("!!! No Error: " + errorCounts[0] + " (Best " + bestErrorCounts[0] + ")");
            System.out.println("!!! T1 Error: " + errorCounts[1] + " (Best " + bestErrorCounts[1] + ")");
            System.out.println("!!! T2 Error: " + errorCounts[2] + " (Best " + bestErrorCounts[2] + ")");
            System.out.println("!!! NoteMove: " + errorCounts[3] + " (Best " + bestErrorCounts[3] + ")");
            System.out.println("!!! Distance: " + (ref - bestPathLength / 2) + " (Best "
                    + (bestRefIndex - bestPathLength / 2) + ")");
            if (improvedFlag == 1) {
                bestRefIndex = ref;
                for (int k = 0; k < 4; k++) {
                    bestErrorCounts[k] = errorCounts[k];
                }
            }
        }
        bestRefUserNote[0] = pathUser[bestRefIndex];
        System.out.println("!!! Song 0: Best Reference Point: " + bestRefIndex);
        // Added to every user pitch in the absolute checks below, so the reference pair itself
        // matches exactly.
        refFreqAdjust[0] = recordFreqs[pathRecord[bestRefIndex]] - userFreqs[pathUser[bestRefIndex]];
        System.out.println("!!! Song 0: Best Reference Point Freq Adjustment: " + refFreqAdjust[0]);
        // Matched notes still hold 0 from the reset above, because the earlier passes only wrote
        // to unmatched notes. Setting the reference to 0 makes each compare search below stop at
        // it.
        userNoteStatus[0][pathUser[bestRefIndex]] = 0;
        userFreqDeviation[0][pathUser[bestRefIndex]] = 0;
        userTimeStatus[0][pathUser[bestRefIndex]] = 0;
        userTimeDeviation[0][pathUser[bestRefIndex]] = 0;

        // check the positions before the reference point
        for (int back = 1; back < bestRefIndex + 1; back++) {
            compareFound = 0;
            compareOffset = 1;
            while (compareFound == 0) {
                // Each node is compared with the nearest good node between it and the reference,
                // using the statuses written in this pass.
                if (userNoteStatus[0][pathUser[bestRefIndex - back + compareOffset]] == 0) {
                    compareFound = 1;
                } else {
                    compareOffset++;
                }
            }
            int node = bestRefIndex - back;
            int other = compareOffset + node;
            recordFreqDiff = recordFreqs[pathRecord[node]] - recordFreqs[pathRecord[other]];
            userFreqDiff = userFreqs[pathUser[node]] - userFreqs[pathUser[other]];
            System.out.println("!!! Before: Node " + (bestRefIndex - back) + " (" + pathRecord[node] + ", "
                    + pathUser[node] + ") compared to Node " + (node + compareOffset) + " ("
                    + pathRecord[node + compareOffset] + " " + pathUser[node + compareOffset]
                    + ") - Record Freq Diff " + recordFreqDiff + ": User Freq Diff " + userFreqDiff + " :Deviation "
                    + Math.abs(recordFreqDiff - userFreqDiff));
            userFreqDeviation[0][pathUser[node]] = userFreqDiff - recordFreqDiff;
            // Within allowedFreqDev the note is still a slight error (±1) if any note border is
            // crossed, and the same holds under bigFreqDev. At or above bigFreqDev, no border
            // crossed leaves the status as it was, one border gives a slight error and more give a
            // serious one (±2).
            if (Math.abs(recordFreqDiff - userFreqDiff) < allowedFreqDev) {
                // count the semitone borders lying between the required and the sung pitch
                absErrorCount = 0;
                // Needs noteFreqTable entries 0 to 83. A count of 0 means the adjusted sung pitch
                // rounds to the same table note as the reference.
                for (int n = 0; n < 83; n++) {
                    int recordFreq = recordFreqs[pathRecord[node]];
                    int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                    int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                    if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                        absErrorCount++;
                    }
                }
                if (absErrorCount > 0) {
                    slightFreqErrorCount[0]++;
                    slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                    System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                    slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                    slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                    // +1 when the reference step is larger than the user's step, reported as
                    // singing lower; -1 is reported as higher.
                    if (recordFreqDiff > userFreqDiff) {
                        userNoteStatus[0][pathUser[node]] = 1;
                        slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                    } else {
                        userNoteStatus[0][pathUser[node]] = -1;
                        slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                    }
                } else {
                    userNoteStatus[0][pathUser[node]] = 0;
                }
            } else {
                int deviation = Math.abs(recordFreqDiff - userFreqDiff);
                absErrorCount = 0;
                if (deviation < bigFreqDev) {
                    for (int n = 0; n < 83; n++) {
                        int recordFreq = recordFreqs[pathRecord[node]];
                        int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                        int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                        if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                            absErrorCount++;
                        }
                    }
                    if (absErrorCount > 0) {
                        slightFreqErrorCount[0]++;
                        slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                        slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                        slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                        }
                    } else {
                        System.out.println("!!! Special Case. Found Slight error but no absolute frequency error. So consider as good note (Before)");
                        userNoteStatus[0][pathUser[node]] = 0;
                    }
                } else {
                    for (int n = 0; n < 83; n++) {
                        int recordFreq = recordFreqs[pathRecord[node]];
                        int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                        int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                        if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                            absErrorCount++;
                        }
                    }
                    // The status is left untouched here, and for a matched note it is still 0.
                    if (absErrorCount == 0) {
                        System.out.println("!!! It is not an error. Absolute Correct");
                    } else if (absErrorCount == 1) {
                        System.out.println("!!! (Before) It is a absolute slight frequency error only, even though it is a relative serious error. Mark as slight error instead");
                        slightFreqErrorCount[0]++;
                        slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Slight Freq Error User Location (Special): " + pathUser[node]);
                        slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                        slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                        }
                    } else {
                        seriousFreqErrorCount[0]++;
                        seriousFreqErrorPositions[0][seriousFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Serious Freq Error User Location: " + pathUser[node]);
                        seriousFreqErrorIntervals[0][seriousFreqErrorCount[0]] = recordFreqDiff;
                        seriousFreqErrorStartNotes[0][seriousFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 2;
                            seriousFreqErrorSigns[0][seriousFreqErrorCount[0]] = 2;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -2;
                            seriousFreqErrorSigns[0][seriousFreqErrorCount[0]] = -2;
                        }
                    }
                }
            }
            // time difference before the reference point
            recordTimeDiff = recordTimes[pathRecord[node]] - recordTimes[pathRecord[other]];
            userTimeDiff = userTimes[pathUser[node]] - userTimes[pathUser[other]];
            System.out.println("!!! Before: Node " + (bestRefIndex - back) + " (" + pathRecord[node] + ", "
                    + pathUser[node] + ") compared to Node " + (node + compareOffset) + " ("
                    + pathRecord[node + compareOffset] + " " + pathUser[node + compareOffset]
                    + ") - Record Time Diff " + recordTimeDiff + ": User Time Diff " + userTimeDiff);
            userTimeDeviation[0][pathUser[node]] = userTimeDiff - recordTimeDiff;
            // Same scheme for time. A relative gap under allowedTimeDev is fine unless the note's
            // own time is off by more than allowedTimeDev (±3). Under bigTimeDev the note is a
            // slight error (±1), otherwise serious (±2). Negative signs mean the reference
            // interval or time is larger, reported as earlier.
            if (Math.abs(recordTimeDiff - userTimeDiff) < allowedTimeDev) {
                if (Math.abs(recordTimes[pathRecord[node]] - userTimes[pathUser[node]]) > allowedTimeDev) {
                    absTimeErrorCount[0]++;
                    absTimeErrorPositions[0][absTimeErrorCount[0]] = pathUser[node];
                    System.out.println("!!! Locked Absolute Time Error User Location: " + pathUser[node]);
                    if (recordTimes[pathRecord[node]] > userTimes[pathUser[node]]) {
                        userTimeStatus[0][pathUser[node]] = -3;
                        absTimeErrorSigns[0][absTimeErrorCount[0]] = -3;
                    } else {
                        userTimeStatus[0][pathUser[node]] = 3;
                        absTimeErrorSigns[0][absTimeErrorCount[0]] = 3;
                    }
                } else {
                    userTimeStatus[0][pathUser[node]] = 0;
                }
            } else if (Math.abs(recordTimeDiff - userTimeDiff) < bigTimeDev) {
                slightTimeErrorCount[0]++;
                slightTimeErrorPositions[0][slightTimeErrorCount[0]] = pathUser[node];
                slightTimeErrorIntervals[0][slightTimeErrorCount[0]] = recordTimeDiff;
                slightTimeErrorStartNotes[0][slightTimeErrorCount[0]] = recordTimes[pathUser[node]];
                if (recordTimeDiff > userTimeDiff) {
                    userTimeStatus[0][pathUser[node]] = -1;
                    slightTimeErrorSigns[0][slightTimeErrorCount[0]] = -1;
                } else {
                    userTimeStatus[0][pathUser[node]] = 1;
                    slightTimeErrorSigns[0][slightTimeErrorCount[0]] = 1;
                }
            } else {
                seriousTimeErrorCount[0]++;
                seriousTimeErrorPositions[0][seriousTimeErrorCount[0]] = pathUser[node];
                seriousTimeErrorIntervals[0][seriousTimeErrorCount[0]] = recordTimeDiff;
                seriousTimeErrorStartNotes[0][seriousTimeErrorCount[0]] = recordTimes[pathUser[node]];
                if (recordTimeDiff > userTimeDiff) {
                    userTimeStatus[0][pathUser[node]] = -2;
                    seriousTimeErrorSigns[0][seriousTimeErrorCount[0]] = -2;
                } else {
                    userTimeStatus[0][pathUser[node]] = 2;
                    seriousTimeErrorSigns[0][seriousTimeErrorCount[0]] = 2;
                }
            }
        }

        // check the positions after the reference point
        for (int fwd = 1; fwd < bestPathLength - bestRefIndex; fwd++) {
            compareFound = 0;
            compareOffset = 1;
            while (compareFound == 0) {
                if (userNoteStatus[0][pathUser[bestRefIndex + fwd - compareOffset]] == 0) {
                    compareFound = 1;
                } else {
                    compareOffset++;
                }
            }
            int node = bestRefIndex + fwd;
            int other = node - compareOffset;
            recordFreqDiff = recordFreqs[pathRecord[node]] - recordFreqs[pathRecord[other]];
            userFreqDiff = userFreqs[pathUser[node]] - userFreqs[pathUser[other]];
            System.out.println("!!! After: Node " + (bestRefIndex + fwd) + " (" + pathRecord[node] + ", "
                    + pathUser[node] + ") compared to Node " + (node - compareOffset) + " ("
                    + pathRecord[node - compareOffset] + " " + pathUser[node - compareOffset]
                    + ") - Record Freq Diff " + recordFreqDiff + ": User Freq Diff " + userFreqDiff + ": Deviation "
                    + Math.abs(recordFreqDiff - userFreqDiff));
            userFreqDeviation[0][pathUser[node]] = userFreqDiff - recordFreqDiff;
            System.out.println("!!! Diff of Diff (1st) = " + Math.abs(recordFreqDiff - userFreqDiff));
            System.out.println("!!! Allowed =" + allowedFreqDev);
            if (Math.abs(recordFreqDiff - userFreqDiff) < allowedFreqDev) {
                absErrorCount = 0;
                for (int n = 0; n < 83; n++) {
                    int recordFreq = recordFreqs[pathRecord[node]];
                    int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                    int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                    if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                        absErrorCount++;
                    }
                }
                if (absErrorCount > 0) {
                    slightFreqErrorCount[0]++;
                    slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                    System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                    slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                    slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                    if (recordFreqDiff > userFreqDiff) {
                        userNoteStatus[0][pathUser[node]] = 1;
                        slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                    } else {
                        userNoteStatus[0][pathUser[node]] = -1;
                        slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                    }
                } else {
                    userNoteStatus[0][pathUser[node]] = 0;
                }
            } else {
                System.out.println("!!! Diff of Diff (2nd) = " + Math.abs(recordFreqDiff - userFreqDiff));
                System.out.println("!!! Allowed =" + bigFreqDev);
                if (Math.abs(recordFreqDiff - userFreqDiff) < bigFreqDev) {
                    System.out.println("!!! Absolute Difference="
                            + Math.abs(recordFreqs[pathRecord[node]] - (userFreqs[pathUser[node]] + refFreqAdjust[0])));
                    System.out.println("!!! Allowed=" + allowedFreqDev);
                    absErrorCount = 0;
                    for (int n = 0; n < 83; n++) {
                        int recordFreq = recordFreqs[pathRecord[node]];
                        int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                        int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                        if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                            absErrorCount++;
                        }
                    }
                    if (absErrorCount > 0) {
                        slightFreqErrorCount[0]++;
                        slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                        slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                        slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                        }
                    } else {
                        System.out.println("!!! Special Case. Found Slight error but no absolute frequency error. So consider as good note (After)");
                        userNoteStatus[0][pathUser[node]] = 0;
                    }
                } else {
                    absErrorCount = 0;
                    for (int n = 0; n < 83; n++) {
                        int recordFreq = recordFreqs[pathRecord[node]];
                        int midFreq = (noteFreqTable[n] + noteFreqTable[n + 1]) / 2;
                        int sungFreq = userFreqs[pathUser[node]] + refFreqAdjust[0];
                        if (recordFreq > midFreq && midFreq > sungFreq || recordFreq < midFreq && midFreq < sungFreq) {
                            absErrorCount++;
                        }
                    }
                    if (absErrorCount == 0) {
                        System.out.println("!!! It is not an error. Absolute Correct");
                    } else if (absErrorCount == 1) {
                        System.out.println("!!! (After) It is a absolute slight frequency error only, even though it is a relative serious error. Mark as slight error instead");
                        slightFreqErrorCount[0]++;
                        slightFreqErrorPositions[0][slightFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Slight Freq Error User Location: " + pathUser[node]);
                        slightFreqErrorIntervals[0][slightFreqErrorCount[0]] = recordFreqDiff;
                        slightFreqErrorStartNotes[0][slightFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = 1;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -1;
                            slightFreqErrorSigns[0][slightFreqErrorCount[0]] = -1;
                        }
                    } else {
                        seriousFreqErrorCount[0]++;
                        seriousFreqErrorPositions[0][seriousFreqErrorCount[0]] = pathUser[node];
                        System.out.println("!!! Locked Serious Freq Error User Location: " + pathUser[node]);
                        seriousFreqErrorIntervals[0][seriousFreqErrorCount[0]] = recordFreqDiff;
                        seriousFreqErrorStartNotes[0][seriousFreqErrorCount[0]] = recordFreqs[pathUser[node]];
                        if (recordFreqDiff > userFreqDiff) {
                            userNoteStatus[0][pathUser[node]] = 2;
                            seriousFreqErrorSigns[0][seriousFreqErrorCount[0]] = 2;
                        } else {
                            userNoteStatus[0][pathUser[node]] = -2;
                            seriousFreqErrorSigns[0][seriousFreqErrorCount[0]] = -2;
                        }
                    }
                }
            }
            // time difference after the reference point
            recordTimeDiff = recordTimes[pathRecord[node]] - recordTimes[pathRecord[other]];
            userTimeDiff = userTimes[pathUser[node]] - userTimes[pathUser[other]];
            System.out.println("!!! After: Node " + (bestRefIndex + fwd) + " (" + pathRecord[node] + ", "
                    + pathUser[node] + ") compared to Node " + (node - compareOffset) + " ("
                    + pathRecord[node - compareOffset] + " " + pathUser[node - compareOffset]
                    + ") - Record Time Diff " + recordTimeDiff + ": User Time Diff " + userTimeDiff);
            userTimeDeviation[0][pathUser[node]] = userTimeDiff - recordTimeDiff;
            if (Math.abs(recordTimeDiff - userTimeDiff) < allowedTimeDev) {
                if (Math.abs(recordTimes[pathRecord[node]] - userTimes[pathUser[node]]) > allowedTimeDev) {
                    absTimeErrorCount[0]++;
                    absTimeErrorPositions[0][absTimeErrorCount[0]] = pathUser[node];
                    System.out.println("!!! Locked Absolute Time Error User Location: " + pathUser[node]);
                    if (recordTimes[pathRecord[node]] > userTimes[pathUser[node]]) {
                        userTimeStatus[0][pathUser[node]] = -3;
                        absTimeErrorSigns[0][absTimeErrorCount[0]] = -3;
                    } else {
                        userTimeStatus[0][pathUser[node]] = 3;
                        absTimeErrorSigns[0][absTimeErrorCount[0]] = 3;
                    }
                } else {
                    userTimeStatus[0][pathUser[node]] = 0;
                }
            } else if (Math.abs(recordTimeDiff - userTimeDiff) < bigTimeDev) {
                slightTimeErrorCount[0]++;
                slightTimeErrorPositions[0][slightTimeErrorCount[0]] = pathUser[node];
                slightTimeErrorIntervals[0][slightTimeErrorCount[0]] = recordTimeDiff;
                slightTimeErrorStartNotes[0][slightTimeErrorCount[0]] = recordTimes[pathUser[node]];
                if (recordTimeDiff > userTimeDiff) {
                    userTimeStatus[0][pathUser[node]] = -1;
                    slightTimeErrorSigns[0][slightTimeErrorCount[0]] = -1;
                } else {
                    userTimeStatus[0][pathUser[node]] = 1;
                    slightTimeErrorSigns[0][slightTimeErrorCount[0]] = 1;
                }
            } else {
                seriousTimeErrorCount[0]++;
                seriousTimeErrorPositions[0][seriousTimeErrorCount[0]] = pathUser[node];
                seriousTimeErrorIntervals[0][seriousTimeErrorCount[0]] = recordTimeDiff;
                seriousTimeErrorStartNotes[0][seriousTimeErrorCount[0]] = recordTimes[pathUser[node]];
                if (recordTimeDiff > userTimeDiff) {
                    userTimeStatus[0][pathUser[node]] = -2;
                    seriousTimeErrorSigns[0][seriousTimeErrorCount[0]] = -2;
                } else {
                    userTimeStatus[0][pathUser[node]] = 2;
                    seriousTimeErrorSigns[0][seriousTimeErrorCount[0]] = 2;
                }
            }
        }
        System.out.println("!!! After Check mapped Freq Time");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! User Note " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i] + " "
                    + userTimeStatus[0][i] + ": " + userFreqDeviation[0][i] + " " + userTimeDeviation[0][i]);
        }
        // The reference-point shift is applied to the first note only when it is below
        // scaleRoundThreshold; larger shifts are reported on their own through refSemitoneShift.
        if (Math.abs(refFreqAdjust[0]) < Math.abs(scaleRoundThreshold)) {
            firstNoteFreqOffset[0] = recordFreqs[pathRecord[0]] - (userFreqs[pathUser[0]] + refFreqAdjust[0]);
        } else {
            firstNoteFreqOffset[0] = recordFreqs[pathRecord[0]] - userFreqs[pathUser[0]];
        }
        firstMatchedUserNote[0] = pathUser[0];
        // round the shifts to whole steps of 832
        if (Math.abs(refFreqAdjust[0]) < Math.abs(scaleRoundThreshold)) {
            refSemitoneShift[0] = 0;
        } else {
            // Rounds to the nearest whole step of 832 units, half away from zero, by way of
            // hundredths. Worked: 1300 gives 156 hundredths and so 2; -1300 gives -2; 1200 gives
            // 144 and so 1. A zero value never reaches the division, as 0 % 100 is 0.
            refSemitoneShift[0] = refFreqAdjust[0] * 100 / 832;
            if (Math.abs(refSemitoneShift[0] % 100) > 49) {
                refSemitoneShift[0] = refSemitoneShift[0] / Math.abs(refSemitoneShift[0]) + refSemitoneShift[0] / 100;
            } else {
                refSemitoneShift[0] /= 100;
            }
        }
        if (Math.abs(firstNoteFreqOffset[0]) < Math.abs(freqRoundThreshold)) {
            firstNoteSemitoneShift[0] = 0;
        } else {
            // Same half-away-from-zero rounding for the first note.
            firstNoteSemitoneShift[0] = firstNoteFreqOffset[0] * 100 / 832;
            if (Math.abs(firstNoteSemitoneShift[0] % 100) > 49) {
                firstNoteSemitoneShift[0] = firstNoteSemitoneShift[0] / Math.abs(firstNoteSemitoneShift[0])
                        + firstNoteSemitoneShift[0] / 100;
            } else {
                firstNoteSemitoneShift[0] /= 100;
            }
        }
        firstNoteErrorLevel[0] = 0;
        if (firstNoteSemitoneShift[0] != 0) {
            // Level 1 below bigFreqDev and 2 above; the level stays 0 when the offset rounds to no
            // step.
            if (Math.abs(firstNoteFreqOffset[0]) < Math.abs(bigFreqDev)) {
                firstNoteErrorLevel[0] = 1;
            } else {
                firstNoteErrorLevel[0] = 2;
            }
        }
        // startTolerancePercent percent of a beat in samples. Worked: 20 at 120 bpm gives 4410.
        allowedStartDiff = (int) (startTolerancePercent / 100.0 * 2.646E06 / bpm);
        System.out.println("!!! Start Time Allowed Diff =" + allowedStartDiff);
        System.out.println("!!! Best Matched Start Time =" + startTimeDiff[0]);
        System.out.println("!!! Slience Time Should Be  =" + expectedLeadIn[0]);
        System.out.println("!!! First Detected Note     =" + userNoteTimes[0][0]);
        // Judged on the first detected user note, matched or not, against expectedLeadIn.
        if (Math.abs(userNoteTimes[0][0] - expectedLeadIn[0]) < Math.abs(allowedStartDiff)) {
            startTimeStatus[0] = 0;
        } else if (userNoteTimes[0][0] - expectedLeadIn[0] > 0) {
            startTimeStatus[0] = 1;
        } else {
            startTimeStatus[0] = -1;
        }
        System.out.println("!!! *** Checking Actual Speed Cource Check ***");
        bestSpeed = 0;
        bestSpeedCounts[0] = -1;
        bestSpeedCounts[1] = 999;
        bestSpeedCounts[2] = 999;
        // A second tempo fit that counts matched notes near their reference times instead of
        // summing squared distances. It writes speedTimes, leaving recordTimes at actualTempo.
        for (int tempo = bpm - tempoSearchRange; tempo < bpm + tempoSearchRange; tempo += tempoSearchStep) {
            speedCounts[0] = 0;
            speedCounts[1] = 0;
            speedCounts[2] = 0;
            for (int i = 0; i < recordNoteCount[0]; i++) {
                speedTimes[i] = (int) (60.0 / tempo * (recordNoteBeats[0][i] / 100.0 * 44100.0));
            }
            for (int i = 0; i < recordNoteCount[0]; i++) {
                int user = recordToUser[0][i];
                if (user != -1) {
                    int distance = Math.abs(userNoteTimes[0][user] - startTimeOffset - speedTimes[i]);
                    double tempoValue = tempo;
                    // Quarter and half a beat at the tried tempo: 661500 = 44100*60/4 and 1.323E06
                    // = 44100*60/2. Worked: at 120 bpm these are 5512 and 11025 samples.
                    if (distance < (int) (661500.0 / tempoValue)) {
                        speedCounts[0]++;
                    } else if (distance < (int) (1.323E06 / tempoValue)) {
                        speedCounts[1]++;
                    } else {
                        speedCounts[2]++;
                    }
                }
            }
            speedImproved = 0;
            // Ranking: most notes within a quarter beat, then fewest beyond half a beat, then
            // fewest in between, then the tempo closest to bpm. bestSpeedCounts[0] starts at -1,
            // so the first tempo always wins.
            if (speedCounts[0] > bestSpeedCounts[0]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] < bestSpeedCounts[2]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] == bestSpeedCounts[2]
                    && speedCounts[1] < bestSpeedCounts[1]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] == bestSpeedCounts[2]
                    && speedCounts[1] == bestSpeedCounts[1] && Math.abs(tempo - bpm) < Math.abs(bestSpeed - bpm)) {
                speedImproved = 1;
            }
            if (speedImproved == 1) {
                System.out.println("!!! New Speed Found: " + tempo);
                bestSpeed = tempo;
                bestSpeedCounts[0] = speedCounts[0];
                bestSpeedCounts[1] = speedCounts[1];
                bestSpeedCounts[2] = speedCounts[2];
            }
            System.out.println("!!! Speed: " + tempo + ", " + speedCounts[0] + ", " + speedCounts[1] + ", "
                    + speedCounts[2] + ", " + (tempo - bpm));
        }
        System.out.println("!!! *** Checking Actual Speed Fine Check ***");
        // Fine pass over every tempo within one coarse step of the coarse winner.
        for (int tempo = bestSpeed - tempoSearchStep; tempo < tempoSearchStep + bestSpeed; tempo++) {
            speedCounts[0] = 0;
            speedCounts[1] = 0;
            speedCounts[2] = 0;
            for (int i = 0; i < recordNoteCount[0]; i++) {
                speedTimes[i] = (int) (60.0 / tempo * (recordNoteBeats[0][i] / 100.0 * 44100.0));
            }
            for (int i = 0; i < recordNoteCount[0]; i++) {
                int user = recordToUser[0][i];
                if (user != -1) {
                    int distance = Math.abs(userNoteTimes[0][user] - startTimeOffset - speedTimes[i]);
                    double tempoValue = tempo;
                    if (distance < (int) (661500.0 / tempoValue)) {
                        speedCounts[0]++;
                    } else if (distance < (int) (1.323E06 / tempoValue)) {
                        speedCounts[1]++;
                    } else {
                        speedCounts[2]++;
                    }
                }
            }
            speedImproved = 0;
            if (speedCounts[0] > bestSpeedCounts[0]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] < bestSpeedCounts[2]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] == bestSpeedCounts[2]
                    && speedCounts[1] < bestSpeedCounts[1]
                    || speedCounts[0] == bestSpeedCounts[0] && speedCounts[2] == bestSpeedCounts[2]
                    && speedCounts[1] == bestSpeedCounts[1] && Math.abs(tempo - bpm) < Math.abs(bestSpeed - bpm)) {
                speedImproved = 1;
            }
            if (speedImproved == 1) {
                System.out.println("!!! New Speed Found: " + tempo);
                bestSpeed = tempo;
                bestSpeedCounts[0] = speedCounts[0];
                bestSpeedCounts[1] = speedCounts[1];
                bestSpeedCounts[2] = speedCounts[2];
            }
            System.out.println("!!! Speed: " + tempo + ", " + speedCounts[0] + ", " + speedCounts[1] + ", "
                    + speedCounts[2] + ", " + (tempo - bpm));
        }
        actualSpeed[0] = bestSpeed;
        System.out.println("!!! Actual Speed=" + actualSpeed[0]);
        // Within speedTolerance of bpm counts as on speed; otherwise the status is +1 above bpm
        // and -1 below.
        if (Math.abs(actualSpeed[0] - bpm) < speedTolerance) {
            speedStatus[0] = 0;
        } else if (actualSpeed[0] - bpm > 0) {
            speedStatus[0] = 1;
        } else {
            speedStatus[0] = -1;
        }
        missedNoteCount[0] = 0;
        longMissedCount[0] = 0;
        // Rebuilt below from the final statuses, since notes folded into a critical run get status
        // 4 and drop out of the count.
        seriousFreqErrorCount[0] = 0;
        criticalErrorCount[0] = 0;
        runScanPosition = 0;
        runStart = 0;
        runLength = 0;
        runScanDone = 0;
        // 40 percent of the reference notes, rounded with +0.6 and capped at 4. Worked: 5 notes
        // give 2, 2 notes give 1, and 10 or more give 4. With no reference notes it is 0, and
        // runFlags[0] is always 0, so no run is found.
        minRunLength = (int) (recordNoteCount[0] * 0.4 + 0.6);
        if (minRunLength > 4) {
            minRunLength = 4;
        }
        System.out.println("!!! Critical Min Length=" + minRunLength + " RecordingSinging_Number=" + recordNoteCount[0]);
        // find runs of missed or seriously wrong record notes
        while (runScanDone == 0) {
            // Flag k (k = 1..4) means the first k reference notes from runScanPosition are all
            // missed or seriously wrong. Only the flag at minRunLength decides. Deeper look-ahead
            // can read past the last reference note, where the map still holds -1 from the reset.
            runFlags[0] = 0;
            int user = recordToUser[0][runScanPosition];
            if (user == -1 || Math.abs(userNoteStatus[0][user]) == 2) {
                runFlags[1] = 1;
                user = recordToUser[0][runScanPosition + 1];
                if (user == -1 || Math.abs(userNoteStatus[0][user]) == 2) {
                    runFlags[2] = 1;
                    user = recordToUser[0][runScanPosition + 2];
                    if (user == -1 || Math.abs(userNoteStatus[0][user]) == 2) {
                        runFlags[3] = 1;
                        user = recordToUser[0][runScanPosition + 3];
                        if (user == -1 || Math.abs(userNoteStatus[0][user]) == 2) {
                            runFlags[4] = 1;
                        } else {
                            runFlags[4] = 0;
                        }
                    } else {
                        runFlags[3] = 0;
                        runFlags[4] = 0;
                    }
                } else {
                    runFlags[2] = 0;
                    runFlags[3] = 0;
                    runFlags[4] = 0;
                }
            } else {
                runFlags[1] = 0;
                runFlags[2] = 0;
                runFlags[3] = 0;
                runFlags[4] = 0;
            }
            if (runFlags[minRunLength] == 1) {
                runStart = runScanPosition;
                runLength = minRunLength;
                // Extends the run over the following missed or serious notes, up to the end of the
                // reference.
                runScanPosition = runStart + minRunLength;
                if (runScanPosition < recordNoteCount[0]) {
                    runExtendDone = 0;
                    while (runExtendDone == 0) {
                        int next = recordToUser[0][runScanPosition];
                        if (next != -1 && Math.abs(userNoteStatus[0][next]) != 2) {
                            runExtendDone = 1;
                            continue;
                        }
                        runLength++;
                        if (++runScanPosition >= recordNoteCount[0]) {
                            runExtendDone = 1;
                        }
                    }
                }
                // a run holding a wrongly sung note is critical, otherwise it is missed notes only
                criticalFound = 0;
                for (int k = runStart; k < runStart + runLength; k++) {
                    int mapped = recordToUser[0][k];
                    if (mapped != -1 && Math.abs(userNoteStatus[0][mapped]) == 2) {
                        criticalFound = 1;
                    }
                }
                if (criticalFound == 1) {
                    criticalErrorCount[0]++;
                    criticalErrorStarts[0][criticalErrorCount[0]] = runStart;
                    criticalErrorLengths[0][criticalErrorCount[0]] = runLength;
                    for (int k = runStart; k < runStart + runLength; k++) {
                        // Status 4 on both sides keeps these notes out of the individual missed
                        // and serious counts below.
                        recordNoteStatus[0][k] = 4;
                        int mapped = recordToUser[0][k];
                        if (mapped != -1) {
                            userNoteStatus[0][mapped] = 4;
                        }
                    }
                } else {
                    longMissedCount[0]++;
                    longMissedStarts[0][longMissedCount[0]] = runStart;
                    longMissedLengths[0][longMissedCount[0]] = runLength;
                    for (int k = runStart; k < runStart + runLength; k++) {
                        // Status 1 keeps these notes out of the individual missed count.
                        recordNoteStatus[0][k] = 1;
                    }
                }
            }
            // After a run, this increment skips the note that ended it, which is matched and not
            // serious, so it cannot start a run. The end bound keeps every position checked for a
            // run start inside the reference notes.
            if (++runScanPosition >= recordNoteCount[0] - (minRunLength - 1)) {
                runScanDone = 1;
            }
        }
        // Only the first critical run gets a region. A run over 60 percent of the piece gets 0,
        // one starting within the first edge gets 1, one ending within the last edge gets 3, and
        // any other gets 2. Worked: 10 notes give an edge of 3, so a run at 5 of length 3 ends at
        // 7 ≥ 7 and gets 3.
        if (criticalErrorCount[0] > 0) {
            int length = criticalErrorLengths[0][1];
            int count = recordNoteCount[0];
            double countValue = count;
            if ((int) (length * 100.0 / countValue) > 60) {
                criticalErrorRegions[0][1] = 0;
            } else {
                int start = criticalErrorStarts[0][1];
                int edge = (int) (countValue * 0.3 + 0.6);
                if (start < edge) {
                    criticalErrorRegions[0][1] = 1;
                } else if (start + length - 1 >= count - edge) {
                    criticalErrorRegions[0][1] = 3;
                } else {
                    criticalErrorRegions[0][1] = 2;
                }
            }
        }
        System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (b)");
        for (int i = 0; i < userNoteCount[0]; i++) {
            System.out.println("!!! userSinging   " + i + ": " + userToRecord[0][i] + " " + userNoteStatus[0][i]);
        }
        System.out.println("!!! Record Singing Mapping, -1 means Missed (b)");
        for (int i = 0; i < recordNoteCount[0]; i++) {
            System.out.println("!!! recordSinging " + i + ": " + recordToUser[0][i] + " " + recordNoteStatus[0][i]);
        }
        // Only unmatched notes outside any run count as individual misses.
        for (int i = 0; i < recordNoteCount[0]; i++) {
            if (recordToUser[0][i] == -1 && recordNoteStatus[0][i] == 0) {
                missedNoteCount[0]++;
                missedNotePositions[0][missedNoteCount[0]] = i;
            }
        }
        for (int i = 0; i < userNoteCount[0]; i++) {
            if (userToRecord[0][i] != -1 && Math.abs(userNoteStatus[0][i]) == 2) {
                seriousFreqErrorCount[0]++;
                seriousFreqErrorPositions[0][seriousFreqErrorCount[0]] = i;
            }
        }
        System.out.println("!!! Number of singing note detected = " + userNoteCount[0] + ".");
        System.out.println("!!! Mapped Score = " + mappedScore[0]);
        System.out.println("!!! Allowed Start Time Deviation = " + allowedStartDiff);
        System.out.println("!!! Actual Start Time Deviation = " + startTimeDiff[0]);
        if (firstNoteFreqOffset[0] == 0) {
            System.out.println("!!! First note of User Singing is exactly the same as the required scale");
        } else if (firstNoteFreqOffset[0] < 0) {
            System.out.println("!!! First note of User Singing is " + (firstNoteFreqOffset[0] * -1.0 / 833.3333333333334)
                    + " semitone higher than the required");
        } else {
            System.out.println("!!! First note of User Singing is " + (firstNoteFreqOffset[0] * 1.0 / 833.3333333333334)
                    + " semitone lower than the required");
        }
        if (averagePitchShift[0] == 0) {
            System.out.println("!!! User singing scale (average) is exactly the same as the required scale");
        } else if (averagePitchShift[0] < 0) {
            System.out.println("!!! User singing (average) is " + (averagePitchShift[0] * -1.0 / 833.3333333333334)
                    + " semitone higher than the required");
        } else {
            System.out.println("!!! User singing (average) is " + (averagePitchShift[0] * 1.0 / 833.3333333333334)
                    + " semitone lower than the required");
        }
        if (refFreqAdjust[0] == 0) {
            System.out.println("!!! User singing scale (with reference point) is exactly the same as the required scale");
        } else if (refFreqAdjust[0] < 0) {
            System.out.println("!!! User singing (with reference point) is "
                    + (refFreqAdjust[0] * -1.0 / 833.3333333333334) + " semitone higher than the required");
        } else {
            System.out.println("!!! User singing (with reference point) is "
                    + (refFreqAdjust[0] * 1.0 / 833.3333333333334) + " semitone lower than the required");
        }
        System.out.println("!!! Original Speed=" + bpm + ". Actual User Singing Speed=" + actualTempo[0]);
        if (missedNotesAtStart[0] == 0) {
            System.out.println("!!! No missed note at the start");
        } else {
            System.out.println("!!! There are " + missedNotesAtStart[0] + " missed note at the start");
        }
        if (extraNotesAtStart[0] == 0) {
            System.out.println("!!! No extra note at the start");
        } else {
            System.out.println("!!! There are " + extraNotesAtStart[0] + " extra note at the start");
        }
        if (missedNotesAtEnd[0] == 0) {
            System.out.println("!!! No missed note at the end");
        } else {
            System.out.println("!!! There are " + missedNotesAtEnd[0] + " missed note at the end");
        }
        if (extraNotesAtEnd[0] == 0) {
            System.out.println("!!! No extra note at the end");
        } else {
            System.out.println("!!! There are " + extraNotesAtEnd[0] + " extra note at the end");
        }
        if (missedNoteCount[0] == 0) {
            System.out.println("!!! No Individual Missed Note Found");
        } else {
            System.out.println(missedNoteCount[0] + " Individual Missed Note Found");
            for (int i = 1; i < missedNoteCount[0] + 1; i++) {
                System.out.println("!!! Ind Missed Note Found " + i + " at record singing " + missedNotePositions[0][i]);
            }
        }
        if (longMissedCount[0] == 0) {
            System.out.println("!!! No long missed note found");
        } else {
            System.out.println(longMissedCount[0] + " long missed note found");
            for (int i = 1; i < longMissedCount[0] + 1; i++) {
                System.out.println("!!! Long missed note found " + i + " at record singing " + longMissedStarts[0][i]
                        + " with length " + longMissedLengths[0][i]);
            }
        }
        if (criticalErrorCount[0] == 0) {
            System.out.println("!!! No long critical error found");
        } else {
            System.out.println(criticalErrorCount[0] + "long critical error found");
            for (int i = 1; i < criticalErrorCount[0] + 1; i++) {
                System.out.println("!!! Long critical error found " + i + " at record singing "
                        + criticalErrorStarts[0][i] + " with length " + criticalErrorLengths[0][i] + ". Region="
                        + criticalErrorRegions[0][i]);
            }
        }
        if (slightFreqErrorCount[0] == 0) {
            System.out.println("!!! No slight frequency error");
        } else {
            System.out.println(slightFreqErrorCount[0] + " slight frequency error found");
            for (int i = 1; i < slightFreqErrorCount[0] + 1; i++) {
                if (slightFreqErrorSigns[0][i] < 0) {
                    System.out.println("!!! Slight frequency error found " + i + " at user singing "
                            + slightFreqErrorPositions[0][i]
                            + ". User has sang slightly higher than required (Original interval is "
                            + slightFreqErrorIntervals[0][i] + " w/ starting note " + slightFreqErrorStartNotes[0][i] + ")");
                } else {
                    System.out.println("!!! Slight frequency error found " + i + " at user singing "
                            + slightFreqErrorPositions[0][i]
                            + ". User has sang slightly lower than required (Original interval is "
                            + slightFreqErrorIntervals[0][i] + " w/ starting note " + slightFreqErrorStartNotes[0][i] + ")");
                }
            }
        }
        if (seriousFreqErrorCount[0] == 0) {
            System.out.println("!!! No serious frequency error");
        } else {
            System.out.println(seriousFreqErrorCount[0] + " serious frequency error found");
            for (int i = 1; i < seriousFreqErrorCount[0] + 1; i++) {
                if (seriousFreqErrorSigns[0][i] < 0) {
                    System.out.println("!!! Serious frequency error found " + i + " at user singing "
                            + seriousFreqErrorPositions[0][i]
                            + ". User has sang seriously higher than required (Original interval is "
                            + seriousFreqErrorIntervals[0][i] + " w/ starting note " + seriousFreqErrorStartNotes[0][i] + ")");
                } else {
                    System.out.println("!!! Serious frequency error found " + i + " at user singing "
                            + seriousFreqErrorPositions[0][i]
                            + ". User has sang seriously lower than required (Original interval is "
                            + seriousFreqErrorIntervals[0][i] + " w/ starting note " + seriousFreqErrorStartNotes[0][i] + ")");
                }
            }
        }
        if (slidingNoteCount[0] == 0) {
            System.out.println("!!! No sliding note found");
        } else {
            System.out.println(slidingNoteCount[0] + " sliding note found");
            for (int i = 1; i < slidingNoteCount[0] + 1; i++) {
                System.out.println("!!! Sliding note found " + i + " at user singing " + slidingNotePositions[0][i]
                        + ". User has sang sliding note with length = " + slidingNoteLengths[0][i]);
            }
        }
        if (extraNoteCount[0] == 0) {
            System.out.println("!!! No extra note found");
        } else {
            System.out.println(extraNoteCount[0] + " extra note found");
            for (int i = 1; i < extraNoteCount[0] + 1; i++) {
                System.out.println("!!! Extra note found " + i + " at user singing " + extraNotePositions[0][i]
                        + ". User has sang extra note with length = " + extraNoteLengths[0][i]);
            }
        }
        if (slightTimeErrorCount[0] == 0) {
            System.out.println("!!! No slight time error");
        } else {
            System.out.println(slightTimeErrorCount[0] + " slight time error found");
            for (int i = 1; i < slightTimeErrorCount[0] + 1; i++) {
                if (slightTimeErrorSigns[0][i] > 0) {
                    System.out.println("!!! Slight time error found " + i + " at user singing "
                            + slightTimeErrorPositions[0][i]
                            + ". User has sang slightly later than required (Original inveral is "
                            + slightTimeErrorIntervals[0][i] + " w/ starting note " + slightTimeErrorStartNotes[0][i] + ")");
                } else {
                    System.out.println("!!! Slight time error found " + i + " at user singing "
                            + slightTimeErrorPositions[0][i]
                            + ". User has sang slightly earlier than required (Original inveral is "
                            + slightTimeErrorIntervals[0][i] + " w/ starting note " + slightTimeErrorStartNotes[0][i] + ")");
                }
            }
        }
        if (seriousTimeErrorCount[0] == 0) {
            System.out.println("!!! No serious time error");
        } else {
            System.out.println(seriousTimeErrorCount[0] + " serious time error found");
            for (int i = 1; i < seriousTimeErrorCount[0] + 1; i++) {
                if (seriousTimeErrorSigns[0][i] > 0) {
                    System.out.println("!!! Serious time error found " + i + " at user singing "
                            + seriousTimeErrorPositions[0][i]
                            + ". User has sang seriously later than required (Original interval is "
                            + seriousTimeErrorIntervals[0][i] + " w/ starting note " + seriousTimeErrorStartNotes[0][i] + ")");
                } else {
                    System.out.println("!!! Serious time error found " + i + " at user singing "
                            + seriousTimeErrorPositions[0][i]
                            + ". User has sang seriously earlier than required (Original interval is "
                            + seriousTimeErrorIntervals[0][i] + " w/ starting note " + seriousTimeErrorStartNotes[0][i] + ")");
                }
            }
        }
        if (absTimeErrorCount[0] == 0) {
            System.out.println("!!! No absolute time error");
        } else {
            System.out.println(absTimeErrorCount[0] + " absolute time error found");
            for (int i = 1; i < absTimeErrorCount[0] + 1; i++) {
                if (absTimeErrorSigns[0][i] > 0) {
                    System.out.println("!!! Absolute time error found " + i + " at user singing "
                            + absTimeErrorPositions[0][i] + ". User has sang absolutly later than required");
                } else {
                    System.out.println("!!! Absolute time error found " + i + " at user singing "
                            + absTimeErrorPositions[0][i] + ". User has sang absolutly earlier than required");
                }
            }
        }
        System.out.println("!!! ---------------End---------------------");
    }
}
