package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import audio.AudioPlayer;
import app.audio.StageRunnable;
import app.base.ScaledActivity;

/**
 * Analysis state lives in static arrays, and analyzeTiming writes only slot [0] of each, so every
 * instance shares one result set. All times are sample counts at 44100 per second.
 */
public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	/**
	 * Tuning values read by analyzeTiming, which also overwrites maxWrongAttempts with 16.
	 */
	public static int clapSegmentCount;
	public static int speedRange;
	public static int hitWindowMs;
	public static int missWindowMs;
	public static int maxWrongAttempts;
	public static int missedNotePenalty;
	public static int baseTempo;
	public static int extraPenalty;
	public static int beatCount;
	public static int endPenalty;
	public static int fullJourneyThresholdD;

	// Information of Singing Note
	public static final int[] userTimes = new int[500];
	/**
	 * userTimes are clap times in samples, with 0 treated like noise; userFlags of 1 marks notes
	 * the matcher treats as noise.
	 */
	public static final int[] userFlags = new int[500];
	public static final int[] noiseMarks = new int[500];
	public static final int[][] notePositions;
	public static final int[] noteCounts;
	public static final int[][] noteOnsets;
	public static final int[] noteCounts2;
	public static final int[] mappedScore;
	public static final int[] scaleAdjust;
	public static final int[] baseSample;
	public static final int[] beatOffsets;
	public static final int[] actualSpeed;
	public static final int[] startSpeed;
	public static final int[] endSpeed;
	public static final int[] speedErrors;
	public static final int[] barEndIndex;
	public static final int[] endExtraCount;
	public static final int[] startMissedCount;
	public static final int[] endMissedCount;
	public static final int[][] missedRecordIndexes;
	public static final int[] individualMissedCount;
	public static final int[][] noteOffsets;
	public static final int[][] slightErrorSigns;
	public static final int[][] slightErrorIntervals;
	public static final int[][] slightErrorStartNotes;
	public static final int[] lateTimingErrors;
	public static final int[][] seriousErrorUserIndexes;
	public static final int[][] seriousErrorSigns;
	public static final int[][] seriousErrorIntervals;
	public static final int[][] seriousErrorStartNotes;
	public static final int[] earlyTimingErrors;
	public static final int[][] extraNoteIndexes;
	public static final int[][] extraNoteLengths;
	public static final int[] extraNoteCount;
	// Record note -> matched user note
	public static final int[][] recordMapping;
	public static final int[][] recordErrorTypes;
	// User note -> matched record note
	public static final int[][] userMapping;
	public static final int[][] userTimingResults;

	public MenuItem menuItem;
	public Button allQuesDoneBtn;
	public MenuItem bySectionItem;
	public ImageView noteHeadImage7;
	public TextView titleText;
	public ImageView internetPopupBg;
	public int attemptCount = 0;
	public final Handler handler = new Handler();

	/**
	 * Aligns the user's claps with the record notes, picks overall, start and end tempos, grades
	 * each matched clap and fills slot [0] of the static result arrays, logging each stage.
	 */
	public final void analyzeTiming() {

		int[] tempRecord = new int[500];
		int[] tempUser = new int[500];

		int[] tempFlag = new int[500];

		// Each pair (tx, ty) is a step that advances tx record notes and ty user notes, so one
		// step skips up to three notes on one side. The same pairs minus one give the seven start
		// cells: (0,0), (1,0), (0,1), (2,0), (0,2), (3,0), (0,3).
		int[] tx = new int[] { 1, 2, 1, 3, 1, 4, 1 };
		int[] ty = new int[] { 1, 1, 2, 1, 3, 1, 4 };

		// Scoring of each matrix point
		int[][] tempMatrix_Value = new int[500][500];
		// Parent of each matrix point if exist
		int[][] tempMatrix_Parent_Y = new int[500][500];
		// Parent of each matrix point if exist
		int[][] tempMatrix_Parent_X = new int[500][500];
		int[][] tempMatrix_Cleared = new int[500][500];
		// Count the size of the subpath
		int[][] tempMatrix_Count = new int[500][500];
		// Final result of selected path point
		int[] currentSolution_Y = new int[500];
		int[] currentSolution_X = new int[500];
		// Best path found so far, from its end back to its start
		int[] bestPath_Y = new int[500];
		int[] bestPath_X = new int[500];

		int penalty_Min = 0;
		int sCount = 0, p = 0, q = 0, s1 = 0, s2 = 0;

		int tempMinimum;
		int currentTempo = 0;
		int[] tempHighestCheck = new int[3];
		int[] timeGap = new int[500];
		int[] absoluteLimit = new int[2];

		System.out.println("!!! ------------Begin----------------");

		for (int i = 0; i < noteCounts2[0]; i++) {
			// Onsets are in hundredths of a beat and are converted to samples at baseTempo. Onset
			// 200 at 120 gives 2 × 0.5 s × 44100 = 44100.
			tempRecord[i] = (int) (((double) noteOnsets[0][i] / 100.0)
					* 44100.0 * (60.0 / baseTempo));
		}
		// Overwrites the user note count with clapSegmentCount. Both counts must stay within 500,
		// the size of every buffer and matrix here.
		noteCounts[0] = clapSegmentCount;
		for (int i = 0; i < noteCounts[0]; i++) {
			tempUser[i] = userTimes[i];
			tempFlag[i] = userFlags[i];
		}

		System.out.println("!!! Song User Singing " + 0);
		System.out.println("!!! Total Noumber of Note: " + noteCounts[0]);
		for (int j = 0; j < noteCounts[0]; j++) {
			System.out.println("!!! tempUserSinging_Time[" + j + "]="
					+ ((double) tempUser[j] / 44100.0) + "s," + tempUser[j]);
		}
		System.out.println("!!!  ");
		System.out.println("!!! Total Noumber of Note: " + noteCounts2[0]);
		for (int j = 0; j < noteCounts2[0]; j++) {
			System.out.println("!!! tempRecordSinging_Time[" + j + "]="
					+ ((double) tempRecord[j] / 44100.0) + "s, "
					+ tempRecord[j]);
		}

		// Path finding operation
		tempMinimum = 999999999;
		for (int m = 0; m < tx.length; m++) {

			// Start penalty for this start cell: each record note skipped costs missedNotePenalty.
			// It is added only when ends are compared, since the start cell itself costs 0.
			int penalty = (tx[m] - 1) * missedNotePenalty;

			for (int s = 1; s < ty[m]; s++) {
				if (tempFlag[s] == 0)
					penalty += extraPenalty;
			}
			if (tempFlag[ty[m] - 1] == 1)
				penalty += fullJourneyThresholdD;

			// The matrices are reset for each start cell, so a path never mixes results from two
			// starts.
			for (int i = 0; i < noteCounts2[0]; i++) {
				for (int j = 0; j < noteCounts[0]; j++) {
					tempMatrix_Value[i][j] = 99999999;
					tempMatrix_Parent_Y[i][j] = -1;
					tempMatrix_Parent_X[i][j] = -1;
					tempMatrix_Count[i][j] = 0;
					tempMatrix_Cleared[i][j] = 0;
				}
			}

			tempMatrix_Value[Math.max(0, tx[m]-1)][Math.max(0, ty[m]-1)] = 0;
			tempMatrix_Count[Math.max(0, tx[m]-1)][Math.max(0, ty[m]-1)] = 0;

			int finished = 0;
			// Dijkstra-style search over (record note, user note) cells: each round expands the
			// cheapest unexpanded cell and relaxes its seven step shapes. Unreached cells keep
			// 99999999, and localMinimum starts just above that, so the loop ends once only
			// unreached cells remain unexpanded.
			while (finished == 0) {
				int localMinimum = 100000000;

				// Pick the cheapest node that has not been expanded yet
				for (sCount = 0; sCount < Math.max(0, noteCounts2[0] - 1); sCount++) {
					// The last row and column are left out of the scan because no step from them
					// stays inside both sequences.
					for (int j = 0; j < noteCounts[0] - 1; j++) {
						if (tempMatrix_Value[sCount][j] < localMinimum) {
							if (tempMatrix_Cleared[sCount][j] == 0) {
								localMinimum = tempMatrix_Value[sCount][j];
								p = sCount;
								q = j;
							}
						}
					}
				}

				if (localMinimum >= 99999999) {
					finished = 1;
				} else {
					tempMatrix_Cleared[p][q] = 1;
					for (int i = 0; i < tx.length; i++) {
						// Keeps the target inside both sequences, so every index in the interval
						// math below stays in range.
						if (p + tx[i] < noteCounts2[0] && q + ty[i] < noteCounts[0]) {
							int dev1, dev2;
							// Both indices above zero means the cell was reached by a step, so its
							// parents are set; every start cell lies on row 0 or column 0. The
							// ratio is in thousandths: a previous user gap of 22050 followed by a
							// gap of 44100 gives 2000.
							if (p > 0 && q > 0) {
								// Interval ratio against the previous interval on the path
								dev1 = (int) ((tempUser[q + ty[i]] - tempUser[q]) * 1.0 * 1000.0
										/ ((tempUser[q] - tempUser[tempMatrix_Parent_X[p][q]]) * 1.0));
								dev2 = (int) ((tempRecord[p + tx[i]] - tempRecord[p]) * 1.0 * 1000.0
										/ ((tempRecord[p] - tempRecord[tempMatrix_Parent_Y[p][q]]) * 1.0));
							} else {
								// A cell on row 0 or column 0 has no previous interval, so the raw
								// gaps, in units of 100 samples, are compared instead.
								dev2 = ((tempRecord[p + tx[i]] - tempRecord[p]) / 100);
								dev1 = ((tempUser[q + ty[i]] - tempUser[q]) / 100);
							}
							// Example: a user ratio of 2000 against a record ratio of 1900 gives
							// 1000.
							int disper = Math.abs(dev2 - dev1) * 10;
							// Each record note jumped over by the step counts as missed.
							int penalty_Previous = (tx[i] - 1) * missedNotePenalty + disper;

							// Penalty for skipping user singing unmatched Note
							for (int z = 1; z < ty[i]; z++) {
								// Skipped user notes with flag 0 cost extraPenalty each, while
								// landing on a flagged note adds endPenalty. Together these make
								// flagged notes cheap to drop and costly to match.
								if (tempFlag[q + 1 + z] == 0)
									penalty_Previous += extraPenalty;
							}

							// Fixed Penalty guide the matching
							if (tempFlag[q + ty[i]] == 1)
								penalty_Previous += endPenalty;

							// Strict comparison keeps the first parent found on ties.
							if (tempMatrix_Value[p][q] + penalty_Previous < tempMatrix_Value[p
							                                                                 + tx[i]][q + ty[i]]) {
								tempMatrix_Value[p + tx[i]][q + ty[i]] = tempMatrix_Value[p][q]
										+ penalty_Previous;
								tempMatrix_Parent_Y[p + tx[i]][q + ty[i]] = p;
								tempMatrix_Parent_X[p + tx[i]][q + ty[i]] = q;
								tempMatrix_Count[p + tx[i]][q + ty[i]] = tempMatrix_Count[p][q] + 1;
							}
						}
					}
				}
			}

			// Paths ending at the last user note
			for (sCount = 0; sCount < noteCounts2[0]; sCount++) {
				// Ends on the last user note: record notes after sCount are unmatched and cost
				// missedNotePenalty each. For example, 10 record notes with the path ending at row
				// 7 add 2 × missedNotePenalty.
				int userEnd = noteCounts[0] - 1;
				int tempTailPenalty = (Math.max(0, noteCounts2[0] - 1) - sCount)
						* missedNotePenalty;
				// Onsets and positions at both ends of the path, read but not used further
				int endOnset = noteOnsets[0][sCount];
				int startOnset = noteOnsets[0][Math.max(0, tx[m] - 1)];
				int endPosition = notePositions[0][userEnd];
				int startPosition = notePositions[0][Math.max(0, ty[m] - 1)];
				System.out.println("!!! Start("
						+ (tx[m] - 1)
						+ ", "
						+ (ty[m] - 1)
						+ ") End("
						+ sCount
						+ ", "
						+ (noteCounts[0] - 1)
						+ ") B.Penalty=" + penalty + " E.Penalty="
						+ tempTailPenalty + " S.Penalty=" + 0
						+ " Path Score=" + tempMatrix_Value[sCount][Math.max(noteCounts[0] - 1, 0)]
						+ ", Total Score=" + (tempMatrix_Value[sCount][Math.max(noteCounts[0] - 1, 0)] + penalty + tempTailPenalty)
						+ ", PreviousN=" + tempMatrix_Count[sCount][Math.max(noteCounts[0] - 1, 0)]);

				// Strict less-than keeps the earliest start and end among equal totals. An
				// unreached end still holds 99999999, which is below the initial 999999999, so
				// with both counts positive some end is always chosen, possibly with a one-node
				// path.
				if (tempMatrix_Value[sCount][Math.max(noteCounts[0] - 1, 0)]
						+ penalty + tempTailPenalty < tempMinimum) {
					tempMinimum = tempMatrix_Value[sCount][Math.max(noteCounts[0] - 1, 0)]
							+ penalty + tempTailPenalty;
					// penalty_Min holds the chosen path's node count, which is its steps plus one.
					penalty_Min = tempMatrix_Count[sCount][Math.max(noteCounts[0] - 1, 0)] + 1;
					// Record Singing
					s1 = sCount;
					// User Singing
					s2 = userEnd;
					// Walks the parents back from the end, so bestPath holds the path end-first.
					for (int z = 0; z < (tempMatrix_Count[sCount][Math.max(noteCounts[0] - 1, 0)])
							+ 1; z++) {
						bestPath_Y[z] = s1;
						bestPath_X[z] = s2;
						int tempY = tempMatrix_Parent_Y[s1][s2];
						int tempX = tempMatrix_Parent_X[s1][s2];
						s1 = tempY;
						s2 = tempX;
					}
				}
			}

			// Paths ending at the last record note
			for (sCount = 0; sCount < noteCounts[0]; sCount++) {
				int recordEnd = Math.max(0, noteCounts2[0] - 1);
				// Ends on the last record note: each later user note costs extraPenalty, whether
				// flagged or not.
				int tempTailPenalty = (noteCounts[0] - 1 - sCount) * extraPenalty;
				System.out.println("!!! Start("
						+ (tx[m] - 1)
						+ ", "
						+ (ty[m] - 1)
						+ ") End("
						+ Math.max(0, noteCounts2[0] - 1)
						+ ", "
						+ sCount
						+ ") B.Penalty=" + penalty + " E.Penalty="
						+ tempTailPenalty + " S.Penalty=" + 0
						+ " Path Score=" + tempMatrix_Value[Math.max(0, noteCounts2[0] - 1)][sCount]
						+ ", Total Score=" + (tempMatrix_Value[Math.max(0, noteCounts2[0] - 1)][sCount] + penalty + tempTailPenalty)
						+ ", PreviousN=" + tempMatrix_Count[Math.max(0, noteCounts2[0] - 1)][sCount]);

				if (tempMatrix_Value[Math.max(0, noteCounts2[0] - 1)][sCount]
						+ penalty + tempTailPenalty < tempMinimum) {
					tempMinimum = tempMatrix_Value[Math.max(0, noteCounts2[0] - 1)][sCount]
							+ penalty + tempTailPenalty;
					penalty_Min = tempMatrix_Count[Math.max(0, noteCounts2[0] - 1)][sCount] + 1;
					// Record Singing
					s1 = recordEnd;
					// User Singing
					s2 = sCount;
					for (int z = 0; z < (tempMatrix_Count[Math.max(0,
							noteCounts2[0] - 1)][sCount])
							+ 1; z++) {
						bestPath_Y[z] = s1;
						bestPath_X[z] = s2;
						int tempY = tempMatrix_Parent_Y[s1][s2];
						int tempX = tempMatrix_Parent_X[s1][s2];
						s1 = tempY;
						s2 = tempX;
					}
				}
			}
		}

		// Put the best path in order from its start to its end
		for (int z = 0; z < penalty_Min; z++) {
			currentSolution_Y[z] = bestPath_Y[penalty_Min - 1 - z];
			currentSolution_X[z] = bestPath_X[penalty_Min - 1 - z];
		}

		System.out
				.println("!!! Final Selection: From ("
						+ currentSolution_Y[0] + ", " + currentSolution_X[0] + ")" + " to ("
						+ currentSolution_Y[penalty_Min - 1] + ", "	+ currentSolution_X[penalty_Min - 1] + ") with Score "
						+ tempMinimum);
		System.out.println("!!! With the following path");
		for (int z = 0; z < penalty_Min; z++) {
			System.out.println("!!! Node " + (z) + ": (" + currentSolution_Y[z] + ", " + currentSolution_X[z] + ")");
		}

		mappedScore[0] = tempMinimum;
		// Relative
		int pp1;
		// Sample offset between the first matched user clap and its record note. All later
		// comparisons subtract it to align the two timelines.
		pp1 = (tempUser[currentSolution_X[0]] - tempRecord[currentSolution_Y[0]]);
		baseSample[0] = pp1;
		System.out.println("!!! Song " + 0 + ": " + "Score="
				+ mappedScore[0] + ", ScaleAdjust=" + scaleAdjust[0]
				+ ", StartTimeDiff=" + baseSample[0]);

		// Clears all 500 slots so no entry from a previous run survives; -1 means unmatched.
		for (int x = 0; x < 500; x++) {
			userMapping[0][x] = -1;
			recordMapping[0][x] = -1;
			userTimingResults[0][x] = 0;
		}

		for (int z = 0; z < penalty_Min; z++) {
			userMapping[0][currentSolution_X[z]] = currentSolution_Y[z];
			recordMapping[0][currentSolution_Y[z]] = currentSolution_X[z];
		}
		for (int x = 0; x < clapSegmentCount; x++) {
			if (userMapping[0][x] == -1) {
				// Unmatched user notes with time 0 or flag 1 become -2 (noise), and the rest stay
				// -1 (extra).
				if (userTimes[x] == 0 || userFlags[x] == 1) {
					userMapping[0][x] = -2;
					if (userTimes[x] == 0)
						AudioPlayer.printNote("!!! Noise note ", x, "%d at 0", System.out);
					else
						AudioPlayer.printNote("!!! Noise note ", x, " Real", System.out);
				}
			}

		}

		// Chooses the record notes used for start and end speed. With 10 notes, start uses 0–4 and
		// end uses 5–9; with 6 notes, start uses 0–3 and end uses 2–5, so the two ranges overlap.
		if (noteCounts2[0] < 8) {
			absoluteLimit[0] = 4;
			absoluteLimit[1] = noteCounts2[0] - 4;
		} else {
			absoluteLimit[0] = noteCounts2[0] / 2;
			absoluteLimit[1] = noteCounts2[0] / 2;
		}
		// Find the overall better speed

		System.out.println("!!! *** Checking overall Speed Cource Check 1 ***");

		// Candidates rank by more on-time hits first, then fewer far misses (hit3), then fewer
		// near misses (hit2), then the tempo nearest baseTempo. Starting hit1 at -1 makes the
		// first candidate always win.
		tempHighestCheck[0] = -1;
		tempHighestCheck[1] = 9999;
		tempHighestCheck[2] = 9999;

		// Coarse tempo search from max(baseTempo − speedRange, 30) up to but not including
		// baseTempo + speedRange, in steps of hitWindowMs.
		for (int i = Math.max(baseTempo - speedRange, 30); i < baseTempo
				+ speedRange; i += hitWindowMs) {
			int hit1, hit2, hit3;
			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = 0; j1 < noteCounts2[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}
			for (int j1 = 0; j1 < noteCounts2[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					// Compare only the matched note
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					AudioPlayer.printCheckLine("!!! Check ", j1, ": Difference=", baseDiff, System.out);
					// One beat at tempo i is 2646000 / i samples, so 661500 / i is a quarter beat
					// and 1323000 / i is half a beat. At 120 that is 5512 and 11025 samples.
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;

						} else {
							hit3 += 1;
						}
					}
				}
			}
			System.out.println("!!! Speed=" + i + ", Error 0=" + hit1 + ", 1="
					+ hit2 + ", 2=" + hit3);

			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New Start Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		// tempHighestCheck is not reset after the coarse pass, so it still holds plain counts.
		// Weighted hits of 11 to 20 each beat those as soon as any note hits; with 10 notes, note
		// 0 adds 20 and note 9 adds 11.
		int fineEnd = currentTempo + hitWindowMs;
		// Fine search covers every tempo within hitWindowMs of the coarse winner, in steps of 1.
		for (int i = currentTempo - hitWindowMs; i < fineEnd; i++) {
			int hit1, hit2, hit3;

			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = 0; j1 < noteCounts2[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}
			for (int j1 = 0; j1 < noteCounts2[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						// Earlier notes weigh more
						hit1 += 10 + (int) (((noteCounts2[0]-j1) * 10.0 / (double) (noteCounts2[0])));
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;

						} else {
							hit3 += 1;
						}
					}
				}
			}
			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New Start Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		// The overall tempo goes to both actualSpeed and beatOffsets, and later grading uses
		// actualSpeed.
		actualSpeed[0] = currentTempo;
		beatOffsets[0] = currentTempo;

		System.out.println("!!! Actual Overall Speed=" + actualSpeed[0]);

		// Find the start better speed

		System.out.println("!!! *** Checking start Speed Cource Check 1 ***");

		// Reset here, so the start speed ranks independently of the overall result; currentTempo
		// is cleared too, so ties compare against 0.
		tempHighestCheck[0] = -1;
		tempHighestCheck[1] = 999;
		tempHighestCheck[2] = 999;

		currentTempo = 0;
		for (int i = Math.max(baseTempo - speedRange, 30); i < baseTempo
				+ speedRange; i += hitWindowMs) {
			int hit1, hit2, hit3;
			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = 0; j1 < absoluteLimit[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}

			for (int j1 = 0; j1 < absoluteLimit[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					// Compare only the matched note
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;
						} else {
							hit3 += 1;
						}
					}
				}
			}

			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New Start Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		System.out.println("!!! *** Checking start Speed Fine Check 1 ***");

		fineEnd = currentTempo + hitWindowMs;
		for (int i = currentTempo - hitWindowMs; i < fineEnd; i++) {
			int hit1, hit2, hit3;

			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = 0; j1 < absoluteLimit[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}

			for (int j1 = 0; j1 < absoluteLimit[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;
						} else {
							hit3 += 1;
						}
					}
				}
			}
			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New Start Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		startSpeed[0] = currentTempo;

		System.out.println("!!! Start Speed=" + startSpeed[0]);

		// Find the end better speed

		System.out.println("!!! *** Checking end Speed Cource Check 1 ***");

		tempHighestCheck[0] = -1;
		tempHighestCheck[1] = 999;
		tempHighestCheck[2] = 999;

		currentTempo = 0;
		for (int i = Math.max(baseTempo - speedRange, 30); i < baseTempo
				+ speedRange; i += hitWindowMs) {
			int hit1, hit2, hit3;
			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = absoluteLimit[1]; j1 < noteCounts2[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}
			for (int j1 = absoluteLimit[1]; j1 < noteCounts2[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;
						} else {
							hit3 += 1;
						}
					}
				}
			}
			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New End Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		System.out.println("!!! *** Checking end Speed Fine Check 1 ***");

		fineEnd = currentTempo + hitWindowMs;
		for (int i = currentTempo - hitWindowMs; i < fineEnd; i++) {
			int hit1, hit2, hit3;

			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = absoluteLimit[1]; j1 < noteCounts2[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}

			for (int j1 = absoluteLimit[1]; j1 < noteCounts2[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;
						} else {
							hit3 += 1;
						}
					}
				}
			}
			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New End Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		endSpeed[0] = currentTempo;

		System.out.println("!!! End Speed=" + endSpeed[0]);

		// User notes after the path end are noise if a long gap follows it, otherwise extra
		if (currentSolution_X[penalty_Min - 1] + 1 < clapSegmentCount) {
			if (userTimes[currentSolution_X[penalty_Min - 1] + 1]
					- userTimes[currentSolution_X[penalty_Min - 1]]
					>= beatCount * 44100.0 * 60.0 / actualSpeed[0]) {
				for (int w = currentSolution_X[penalty_Min - 1] + 1; w < noteCounts[0]; w++) {
					noiseMarks[w] = -2;
				}
			} else {
				for (int w = currentSolution_X[penalty_Min - 1] + 1; w < noteCounts[0]; w++) {
					noiseMarks[w] = -1;
				}
			}

		}

		System.out
				.println("!!! User Singing Mapping, -1 means Extra/Sliding (a), -2 means extra but noise, so ok.");
		for (int i = 0; i < noteCounts[0]; i++) {
			System.out.println("!!! userSinging   %d" + i
					+ ": " + userMapping[0][i] + "%d, "
					+ userTimingResults[0][i]);
		}

		System.out
				.println("!!! Record Singing Mapping, -1 means Missed (a)");
		for (int i = 0; i < noteCounts2[0]; i++) {
			System.out.println("!!! recordSinging " + i + "%d: "
					+ recordMapping[0][i]);
		}

		// Record notes before the path start were never matched, so the start row index equals the
		// number of missed notes at the start.
		startMissedCount[0] = currentSolution_Y[0];

		barEndIndex[0] = 0;
		// Counts user notes before the path start, leaving out flagged and zero-time notes.
		for (int i = 0; i < currentSolution_X[0]; i++) {
			if (userFlags[i] == 0 && userTimes[i] != 0)
				barEndIndex[0] += 1;
		}

		// Record notes after the path end; 10 notes ending at row 7 leaves 2.
		endMissedCount[0] = noteCounts2[0]
				- (currentSolution_Y[penalty_Min - 1] + 1);

		endExtraCount[0] = 0;
		for (int i = currentSolution_X[penalty_Min - 1] + 1; i < noteCounts[0]; i++) {
			if (userFlags[i] == 0)
				endExtraCount[0] += 1;
		}

		System.out.println("!!! Start Extra:" + barEndIndex[0]
				+ " Missed:" + startMissedCount[0]);

		System.out.println("!!! End   Extra:" + endExtraCount[0]
				+ " Missed:" + endMissedCount[0]);

		for (int z = 0; z < penalty_Min; z++) {
			System.out.println("!!! Node " + (z) + ": (" + currentSolution_Y[z] + ", "
					+ currentSolution_X[z] + ")");
		}

		// Part for storing result to global
		for (int z = 0; z < penalty_Min; z++) {
			userMapping[0][currentSolution_X[z]] = currentSolution_Y[z];
			recordMapping[0][currentSolution_Y[z]] = currentSolution_X[z];
		}

		System.out.println("!!! ----");
		System.out.println("!!! Final Speed Found");
		System.out.println("!!! Actual:" + actualSpeed[0] + " Start:"
				+ startSpeed[0] + " End:" + endSpeed[0]);

		// For checking speed
		maxWrongAttempts = 16;
		// Start and end each count as on tempo only when strictly within missWindowMs of
		// baseTempo; maxWrongAttempts, fixed at 16 above, is the start-to-end drift allowed.
		// Codes: 0 steady on tempo; ±5 on tempo but drifting; ±2 only the end off; ±3 only the
		// start off; ±1 both off the same way and steady; 6/7 and -6/-7 both off the same way with
		// drift; 4 and -4 off in opposite directions. Example: base 100, window 10, start 105, end
		// 112 gives 2.
		if (Math.abs(startSpeed[0] - baseTempo) < missWindowMs) {
			if (Math.abs(endSpeed[0] - baseTempo) < missWindowMs) {
				if (Math.abs(endSpeed[0] - startSpeed[0]) < maxWrongAttempts) {
					speedErrors[0] = 0;
				}
				else {
					if (endSpeed[0] > startSpeed[0])
						speedErrors[0] = 5;// Accelerating
					else
						speedErrors[0] = -5;// Slowing
				}
			} else {
				if (endSpeed[0] > baseTempo) {
					speedErrors[0] = 2;
				} else {
					speedErrors[0] = -2;
				}
			}

		} else {
			if (startSpeed[0] > baseTempo) {
				if (Math.abs(endSpeed[0] - baseTempo) < missWindowMs) {
					speedErrors[0] = 3;
				} else {
					if (endSpeed[0] > baseTempo) {
						if (Math.abs(endSpeed[0] - startSpeed[0]) < maxWrongAttempts) {
							speedErrors[0] = 1;
						}
						else {
							if (endSpeed[0] > startSpeed[0])
								speedErrors[0] = 6;// Accelerating
							else
								speedErrors[0] = 7;// Slowing
						}
					} else {
						speedErrors[0] = 4;
					}
				}
			} else {
				if (Math.abs(endSpeed[0] - baseTempo) < missWindowMs) {
					speedErrors[0] = -3;
				} else {
					if (endSpeed[0] > baseTempo) {
						speedErrors[0] = -4;
					} else {
						if (Math.abs(endSpeed[0] - startSpeed[0]) < maxWrongAttempts) {
							speedErrors[0] = -1;
						}
						else {
							if (endSpeed[0] > startSpeed[0])
								speedErrors[0] = -6;// Accelerating
							else
								speedErrors[0] = -7;// Slowing
						}
					}
				}
			}
		}
		System.out.println("!!! Speed Check Result:" + speedErrors[0]);

		// Calculate Status of the following notes
		for (int i = 0; i < noteCounts2[0]; i++) {
			// Grading uses record times at the overall tempo, not at baseTempo.
			tempRecord[i] = (int) ((60.0 / actualSpeed[0])
					* ((noteOnsets[0][i] / 100.0 * 44100.0)));
		}
		// Use the Really matched difference to get the real start ID
		int tempDiff = 0;
		// Grades each matched clap by its offset, user time minus baseSample minus record time.
		// Within 0.35 beat (926100 / speed, 7717 samples at 120) it is 0, within 0.6 beat (1587600
		// / speed, 13230 at 120) it is ±1, and beyond that it is ±2. In the absolute checks and
		// for ±2, a negative grade means the clap came after its record time.
		for (int i = 0; i < clapSegmentCount; i++) {
			userTimingResults[0][i] = 0;
			if (userMapping[0][i] != -1
					&& userMapping[0][i] != -2) {
				if (Math.abs(tempUser[i] - baseSample[0] - tempRecord[userMapping[0][i]]) < (int) (926099.9999999999 / actualSpeed[0])) {
					userTimingResults[0][i] = 0;
					AudioPlayer.printNote("!!! Note", i, ": Absolute 0", System.out);
					tempDiff = tempUser[i] - baseSample[0]
							- tempRecord[userMapping[0][i]];
				} else {
					// The offset is also tried against tempDiff, the offset of the last note
					// graded 0 or ±1, so a steady lag carried over from earlier notes is not
					// charged again. A ±2 grade leaves tempDiff unchanged.
					if (Math.abs(tempUser[i] - baseSample[0]
							- tempRecord[userMapping[0][i]]
							- tempDiff) < (int) (926099.9999999999 / actualSpeed[0])) {

						userTimingResults[0][i] = 0;
						AudioPlayer.printNote("!!! Note", i, ": Relative 0", System.out);
						tempDiff = tempUser[i] - baseSample[0]
								- tempRecord[userMapping[0][i]];

					} else {
						if (Math.abs(tempUser[i] - baseSample[0]
								- tempRecord[userMapping[0][i]]) < (int) (1.5876E06 / actualSpeed[0])) {
							if (tempUser[i] - baseSample[0] > tempRecord[userMapping[0][i]]) {
								userTimingResults[0][i] = -1;
								AudioPlayer.printNote("!!! Note", i, ": Absolute -1", System.out);

								tempDiff = tempUser[i] - baseSample[0]
										- tempRecord[userMapping[0][i]];

							} else {
								userTimingResults[0][i] = 1;
								AudioPlayer.printNote("!!! Note", i, ": Absolute 1", System.out);

								tempDiff = tempUser[i] - baseSample[0]
										- tempRecord[userMapping[0][i]];

							}

						} else {
							if (Math.abs(tempUser[i] - baseSample[0]
									- tempRecord[userMapping[0][i]] - tempDiff) < (int) (1.5876E06 / actualSpeed[0])) {
								if (tempUser[i] - baseSample[0] > tempRecord[userMapping[0][i]]
										- tempDiff) {
									userTimingResults[0][i] = -1;
									AudioPlayer.printNote("!!! Note", i, ": Relative -1", System.out);

									tempDiff = tempUser[i] - baseSample[0]
											- tempRecord[userMapping[0][i]];
								} else {
									userTimingResults[0][i] = 1;
									AudioPlayer.printNote("!!! Note", i, ": Relative 1", System.out);

									tempDiff = tempUser[i] - baseSample[0]
											- tempRecord[userMapping[0][i]];
								}

							} else {
								if (tempUser[i] - baseSample[0] > tempRecord[userMapping[0][i]]) {
									userTimingResults[0][i] = -2;
									AudioPlayer.printNote("!!! Note", i, ": Anyway -2", System.out);
								}
								// Too late
								else {
									userTimingResults[0][i] = 2;
									AudioPlayer.printNote("!!! Note", i, ": Anyway 2", System.out);

								}// Too early
							}
						}
					}
				}
			}
		}

		System.out.println("!!! heck time result");
		System.out.println("!!! 1 Beat="
				+ (int) ((double) 120 * 22050 / actualSpeed[0]));
		for (int i = 0; i < clapSegmentCount; i++) {

			if (userMapping[0][i] >= 0) {
				System.out.println("!!! User Clapping " + i + ": "
						+ userMapping[0][i] + "," + userTimingResults[0][i]
						+ " Time: " + (tempUser[i] - baseSample[0])
						+ " " + tempRecord[userMapping[0][i]] + " "
						+ (tempUser[i] - baseSample[0] - tempRecord[userMapping[0][i]]));
			} else {
				System.out.println("!!! User Clapping " + i + ": "
						+ userMapping[0][i] + "," + userTimingResults[0][i]
						+ " Time:       NA       NA       NA");
			}
		}

		for (int i = 0; i < noteCounts2[0]; i++) {
			System.out.println("!!! Record Clapping " + i + ": "
					+ recordMapping[0][i]
			);
		}

		individualMissedCount[0] = 0;
		extraNoteCount[0] = 0;
		lateTimingErrors[0] = 0;
		earlyTimingErrors[0] = 0;

		System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (b), -2 means extra but noise, so ok.");
		for (int i = 0; i < noteCounts[0]; i++) {
			System.out.println("!!! userSinging   " + i + ": "
					+ userMapping[0][i] + " " + userTimingResults[0][i]);
		}

		System.out.println("!!! Record Singing Mapping, -1 means Missed (b)");
		for (int i = 0; i < noteCounts2[0]; i++) {
			System.out.println("!!! recordSinging " + i + ": "
					+ recordMapping[0][i] + " " + recordErrorTypes[0][i]);
			if (recordMapping[0][i] == -1) {
				individualMissedCount[0] += 1;
				// These lists are 1-based: the counter is raised before storing, so slot 0 stays
				// unused and readers loop from 1 to the count, which must stay below 500.
				missedRecordIndexes[0][individualMissedCount[0]] = i;
			}
		}

		for (int i = 0; i < clapSegmentCount; i++) {
			if (userMapping[0][i] == -1) {
				extraNoteCount[0] += 1;
				extraNoteIndexes[0][extraNoteCount[0]] = i;
			}
		}

		// Slight grades (±1) are counted in lateTimingErrors and noteOffsets; serious grades (±2)
		// below are counted in earlyTimingErrors.
		for (int i = 0; i < clapSegmentCount; i++) {
			if (userMapping[0][i] > -1) {
				if (Math.abs(userTimingResults[0][i]) == 1) {
					lateTimingErrors[0] += 1;
					noteOffsets[0][lateTimingErrors[0]] = i;
					System.out.println("!!! User Clapping Number: " + i + " User Clapping Mapped: "
							+ userMapping[0][i] + " Result=" + userTimingResults[0][i] + ", ");
				}

			}
		}

		for (int i = 0; i < clapSegmentCount; i++) {
			if (userMapping[0][i] > -1) {
				if (Math.abs(userTimingResults[0][i]) == 2) {
					earlyTimingErrors[0] += 1;
					seriousErrorUserIndexes[0][earlyTimingErrors[0]] = i;
				}
			}
		}

		System.out.println("!!! Number of singing note detected = "
				+ noteCounts[0]);

		System.out.println("!!! Mapped Score = " + mappedScore[0]);

		System.out.println("!!! Overall Clapping Speed=" + beatOffsets[0]
				+ " Start Speed=" + startSpeed[0] + " End Speed=" + endSpeed[0]);

		System.out.println("!!! Speed Error Type: " + speedErrors[0]);

		// Summary
		if (startMissedCount[0] == 0)
			System.out.println("!!! No missed note at the start");
		else {
			System.out.println("!!! There are " + startMissedCount[0]
					+ "%d missed note at the start");
		}

		if (barEndIndex[0] == 0)
			System.out.println("!!! No extra note at the start");
		else {
			System.out
					.println("!!! There are " + barEndIndex[0] + "%d extra note at the start");
		}

		if (endMissedCount[0] == 0)
			System.out.println("!!! No missed note at the end");
		else {
			System.out.println("!!! There are " + endMissedCount[0]
					+ "%d missed note at the end");
		}

		if (endExtraCount[0] == 0)
			System.out.println("!!! No extra note at the end");
		else {
			System.out.println("!!! There are " + endExtraCount[0]
					+ " extra note at the end");
		}

		if (individualMissedCount[0] == 0)
			System.out.println("!!! No Individual Missed Note Found");
		else {
			System.out.println(individualMissedCount[0]
					+ " Individual Missed Note Found");
			for (int z = 1; z < individualMissedCount[0] + 1; z++) {
				System.out.println("!!! Ind Missed Note Found " + (z)
						+ " at record singing "
						+ missedRecordIndexes[0][z]);
			}

		}

		if (extraNoteCount[0] == 0)
			System.out.println("!!! No extra note found");
		else {
			System.out.println(extraNoteCount[0] + " extra note found");
			for (int z = 1; z < extraNoteCount[0] + 1; z++) {
				System.out
						.println("!!! Extra note found "
								+ (z)
								+ "%d at user singing "
								+ extraNoteIndexes[0][z]
								+ "%d. User has sang extra note with length = "
								+ extraNoteLengths[0][z]);
			}
		}

		if (lateTimingErrors[0] == 0)
			System.out.println("!!! No slight time error");
		else {
			System.out.println(lateTimingErrors[0]	+ " slight time error found");
			for (int z = 1; z < lateTimingErrors[0] + 1; z++) {
				if (slightErrorSigns[0][z] > 0)

					System.out.println("!!! Slight time error found "
									+ (z)
									+ " at user singing "
									+ noteOffsets[0][z]
									+ ". User has sang slightly later than required (Original "
									+ "inveral is " + slightErrorIntervals[0][z] + " w/ starting note "
									+ slightErrorStartNotes[0][z] + ")");
				else
					System.out.println("!!! Slight time error found "
									+ (z)
									+ " at user singing "
									+ noteOffsets[0][z]
									+ ". User has sang slightly earlier than required "
									+ "(Original inveral is " + slightErrorIntervals[0][z] + " w/ starting note "
									+ slightErrorStartNotes[0][z]
									+ ")");
			}
		}

		if (earlyTimingErrors[0] == 0)
			System.out.println("!!! No serious time error");
		else {
			System.out.println(earlyTimingErrors[0]	+ " serious time error found");
			for (int z = 1; z < earlyTimingErrors[0] + 1; z++) {
				if (seriousErrorSigns[0][z] > 0)

					System.out.println("!!! Serious time error found "
									+ (z)
									+ " at user singing "
									+ seriousErrorUserIndexes[0][z]
									+ ". User has sang seriously later than "
									+ "required (Original interval is " + seriousErrorIntervals[0][z] + " w/ starting note "
									+ seriousErrorStartNotes[0][z] + ")");
				else
					System.out.println("!!! Serious time error found "
									+ (z)
									+ " at user singing "
									+ seriousErrorUserIndexes[0][z]
									+ ". User has sang seriously earlier than required "
									+ "(Original interval is " + seriousErrorIntervals[0][z] + " w/ starting note "
									+ seriousErrorStartNotes[0][z] + ")");
			}
		}

		System.out.println("!!! ---------------End---------------------");
		// A zero delay still defers the runnable through the handler's queue until analyzeTiming
		// has returned. Handler() binds to the looper of the thread that built the activity.
		handler.postDelayed(new StageRunnable(this, 13), 0L);

	}


}
