package com.alrerio.abrsm8.sing;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrerio.abrsm8.R;

import app.ui.MiscUtils;

import app.base.ScaledActivity;

import app.audio.AudioPlayer;

import app.feature.steps.SequenceUtil;
import app.sing.feedback.VoiceHintTask;

/**
 * Activity that animates two kinds of marking over the score: a note marking drawn in five frames
 * and a speed marking drawn in five frames after a delay. Both animations keep their progress in
 * static counters, so a new instance starts where the last one left off.
 */
public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	public static int speedCheckMode;
	public static int beatCheckMode;
	public static int chordCode;
	public static int beatUnit;
	public static int leftMargin;
	public static int screenWidth;
	public static int lineGap;
	public static int staffGap;
	public static int baseX;
	public static int rightPadding;
	public static int leftPadding;
	public static int baseX2;
	public static int barStartX;
	public static int adjustNb;
	public static int noteSpacing;
	public static int adjustRb;
	public static RelativeLayout scoreLayout;
	public static int adjustSb;
	public static int adjustTb;
	public static int adjustUb;
	public static int adjustVb;

	public static final int[][] noteStartTimes;
	public static final int[][] pitchRows;
	public static final int[] noteTotals;
	public static final int[][] accentTable;
	public static final int[][] noteIndexes;
	public static final int[] keyOffsets;
	public static final int[] baseNotes;
	public static final int[] actualSpeed;
	public static final int[] indexTable;
	public static final int[] lastNoteIndex;
	public static final int[] columnOffsets;
	public static final int[][] beatTable;
	public static final int[] drawFlags;
	public static final int[] accentLevels;
	public static final int[] drawType;
	public static final int[] drawPosition;
	public static final int[] scoreCountE;
	public static final int[] beatCounts;

	public static final String[] audioFileNames;

	public MenuItem menuItem;
	public ImageView bottomImage;
	public ImageView extraImageThree;
	public ImageView buyMoreContentImg;
	public ImageView markingImageB;
	public ImageView markingImageD;
	public RelativeLayout allDoneLayout;
	public ImageView headView;
	public ImageView currentMarking;
	public ImageView currentSpeedMarking;
	public ImageView previewImage;
	public int centerOffset;
	public ImageView iconB;
	public ImageView helpIcon;
	public int pendingCount;
	public int baseLine = 0;

	public final Handler uiHandler = new Handler();

	public final void showMarkings() {

		int value4 = leftMargin;
		int value5 = staffGap;

		int[] offsets = new int[2];

		int value6 = accentLevels[2];
		int value7 = drawType[2];
		int todoPosition = drawPosition[2];
		int todoCount = scoreCountE[2];

		// Any count outside 1..3 falls back to 1, not to the nearest bound. The count is the
		// number of notes the marking spans.
		if(todoCount > 3 || todoCount < 1){
			todoCount = 1;
		}
		if(todoCount > 3){
			todoCount = 3;
		}

		// Frame counter. Each call draws frame drawFlags[2] and reposts itself after 50 ms, until
		// the counter reaches 6. Frame 0 only advances the counter.
		if(drawFlags[2] < 6) {

			int playAmount = (screenWidth - adjustUb)/2;
			int firstStart = adjustUb + leftPadding + rightPadding;
			int xAmount = 0;
			offsets[0] = firstStart;
			int secondStart = offsets[1] = MiscUtils.secondRowStart(playAmount, adjustUb, leftPadding, rightPadding);
			// Pixels per beat on one row. Note positions are in hundredths of a beat, so x =
			// position * valueX14 / 100.
			int valueX14 = (playAmount - rightPadding - leftPadding) / beatUnit;
			int todoPitch = pitchRows[0][todoPosition];
			// Right end of the second row. It is used to place notes past four rows' worth of
			// beats.
			int lastX = beatUnit * valueX14 + secondStart;

			double pitchValue = AudioPlayer.pitchValue(2.0, Math.log(todoPitch / 100.0), 10000.0, 40312.1873);
			double accent = value6;
			int pitch = AudioPlayer.clampRange((int) (pitchValue + accent), 10000, 416, 832);
			int pitchStep = MiscUtils.scaleToSteps((int) AudioPlayer.pitchValueWithOffset(2.0, Math.log(pitchRows[0][todoPosition] / 100.0), 10000.0, 40312.1873, accent), 10000, 12, pitch);

			int baseValue;

			if( value7 == 0){

				if(todoCount == 1){

					// Positions are banded in steps of 100 * beatUnit. The bands alternate first
					// row, second row, first row, second row. From 200 * beatUnit on, the marking
					// drops by staffGap. Example: beatUnit 4 and position 950 gives band 2, the
					// first row lowered, with x from 150.
					baseValue = beatTable[beatCounts[chordCode] / 10][noteIndexes[0][todoPosition]]*lineGap/2 + baseX2 + adjustRb;

					int todoPitch3 = accentTable[0][todoPosition];
					int bound200 = beatUnit * 200;

					if(todoPitch3 >= bound200){
						baseValue += value5;
					}

					int bound100 = beatUnit * 100;

					if(todoPitch3 >= bound100){
						if(todoPitch3 < bound200){
							xAmount = SequenceUtil.scaledOffset(todoPitch3, bound100, valueX14, 100) + offsets[1] + adjustSb;
						}
						else {
							int bound300 = beatUnit * 300;
							if(todoPitch3 < bound300){
								xAmount = SequenceUtil.scaledOffset(todoPitch3, bound200, valueX14, 100) + offsets[0] + adjustSb;
							}
							else if(todoPitch3 < beatUnit * 400){
								xAmount = SequenceUtil.scaledOffset(todoPitch3, bound300, valueX14, 100) + offsets[1] + adjustSb;
							}
						}
					}
					else {
						// A position at or past 400 * beatUnit matches no band, so xAmount stays
						// 0.
						xAmount = todoPitch3*valueX14/100 + offsets[0] + adjustSb;
					}

				}
				else {

					int averageX = 0;

					for(int todoIndex = 0; todoIndex < todoCount; todoIndex++) {
						averageX = AudioPlayer.combineValues(beatTable[beatCounts[chordCode] / 10][noteIndexes[0][todoPosition]], 17, 2, averageX);
					}

					baseValue = averageX/todoCount + baseX2 + adjustRb;

					int[] accentRow = accentTable[0];
					int left = accentRow[todoPosition];
					int bound200 = beatUnit * 200;

					if(left >= bound200){
						baseValue += value5;
					}

					int rightIndex = todoPosition + todoCount;
					// midpoint between the first note and the note after the group
					int middlePoint = (accentRow[rightIndex] + left)/2;
					int bound100 = beatUnit * 100;

					if(middlePoint < bound100){
						// The band comes from the midpoint with the following note, but x is the
						// average of the group's first and last note.
						xAmount = (left + accentRow[rightIndex - 1])/2*valueX14/100 + offsets[0] + adjustSb;
					}
					else if(middlePoint < bound200){
						xAmount = ((left + accentRow[rightIndex - 1])/2 - bound100)*valueX14/100 + offsets[1] + adjustSb;
					}
					else if(middlePoint < beatUnit * 300){
						xAmount = ((left + accentRow[rightIndex - 1])/2 - bound200)*valueX14/100 + offsets[0] + adjustSb;
					}
					else {
						xAmount = ((left + accentRow[rightIndex - 1])/2 - bound200 - bound100)*valueX14/100 + offsets[1] + adjustSb;
					}
				}
			}
			else {

				baseValue = beatTable[beatCounts[chordCode] / 10][AudioPlayer.combineValues(keyOffsets[0], 12, 10000, pitchStep)]*lineGap/2 + baseX2 + adjustRb;

				double pitchGap = (noteStartTimes[0][todoPosition] - baseNotes[0]) * actualSpeed[0] * 1.0 / 26460.0;
				// adjustVb only affects the band choice. The x offsets use pitchGap2 without it.
				int todoPitch2 = (int) (adjustVb + pitchGap);
				int bound200 = beatUnit * 200;

				if(todoPitch2 >= bound200){
					baseValue += value5;
				}

				int pitchGap2 = (int) pitchGap;

				if(pitchGap2 < 0){
					// note starts before the recorded range: place it left of the staff
					xAmount = firstStart - (lastNoteIndex[0] - todoPosition + 1) * noteSpacing + adjustSb;
				}
				else {
					int bound100 = beatUnit * 100;
					if(todoPitch2 < bound100){
						xAmount = pitchGap2*valueX14/100 + offsets[0] + adjustSb;
					}
					else {
						int position;
						if(todoPitch2 < bound200){
							position = SequenceUtil.scaledOffset(pitchGap2, bound100, valueX14, 100) + offsets[1];
						}
						else {
							int bound300 = beatUnit * 300;
							if(todoPitch2 < bound300){
								position = SequenceUtil.scaledOffset(pitchGap2, bound200, valueX14, 100) + offsets[0];
							}
							else if(todoPitch2 >= beatUnit * 400){
								// Past four rows, the note is placed back from the right end by
								// its distance, in notes, from the end of the sequence.
								position = lastX - (noteTotals[0] - todoPosition - columnOffsets[0]) * noteSpacing;
							}
							else {
								position = SequenceUtil.scaledOffset(pitchGap2, bound300, valueX14, 100) + offsets[1];
							}
						}
						xAmount = position + adjustSb;
					}
				}
			}

			// Every frame except the first replaces the previous image, so only one marking is on
			// screen at a time.
			if(drawFlags[2] != 1){
				scoreLayout.removeView(currentMarking);
			}
			if(drawFlags[2] == 1){
				// The 45 px shift is applied to every marking, both note and speed.
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking11, 45 + xAmount, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}
			else if(drawFlags[2] == 2){
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking12, 45 + xAmount, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}
			else if(drawFlags[2] == 3){
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking13, 45 + xAmount, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}
			else if(drawFlags[2] == 4){
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking14, xAmount + 45, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}
			else if(drawFlags[2] == 5){
				currentMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.marking15, xAmount + 45, value4 + baseValue);
				scoreLayout.addView(currentMarking);
			}

			// The counter goes up even on frame 0, where nothing is drawn, so frames 1..5 follow
			// at 50 ms steps.
			drawFlags[2] ++;
			uiHandler.postDelayed(new VoiceHintTask(this, 2), 50L);
		}

	}


	public final void showSpeedMarkings() {

		int value4 = leftMargin;

		// beatCheckMode picks one of these two starts, so it must be 0 or 1.
		int[] offsets2= {  baseX,   barStartX};

		// Step 0 only waits 1500 ms and advances. It draws nothing.
		if (speedCheckMode == 0) {

			uiHandler.postDelayed(new VoiceHintTask(this, 12), 1500L);
			speedCheckMode++;
		}
		else {
			if (speedCheckMode == 1) {
				// The sound plays once, together with the first frame.
				playSecondarySound(audioFileNames[212]);
			}
			// At 6 or more, nothing is drawn or reposted, and the animation ends.
			if(speedCheckMode < 6) {

				if(speedCheckMode != 1){
					scoreLayout.removeView(currentSpeedMarking);
				}
				if(speedCheckMode == 1){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed1, offsets2[beatCheckMode]+ 45 + adjustTb, value4 + adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				else if(speedCheckMode == 2){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed2,  offsets2[beatCheckMode]+ 45 + adjustTb, value4 +  adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				else if(speedCheckMode == 3){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed3,  offsets2[beatCheckMode]+ 45 + adjustTb, value4 +  adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				else if(speedCheckMode == 4){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed4,  offsets2[beatCheckMode]+ 45 + adjustTb, value4 +  adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				else if(speedCheckMode == 5){
					currentSpeedMarking = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.markingspeed5,  offsets2[beatCheckMode]+ 45 + adjustTb, value4 +  adjustNb);
					scoreLayout.addView(currentSpeedMarking);
				}
				speedCheckMode ++;
				uiHandler.postDelayed(new VoiceHintTask(this, 21), 50L);
			}
		}
	}

}
