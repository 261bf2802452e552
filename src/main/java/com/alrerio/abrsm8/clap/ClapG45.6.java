package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerio.abrsm8.R;

import app.audio.ClapActionTask;
import app.base.ScaledActivity;

public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int animStep;
    public static int fastTempoFlag;
    public static int staffTop;
    public static int barlineOffset;
    public static int leftX;
    public static int resultPopupWidthDp;
    public static RelativeLayout scoreLayout;
    public static int resultLeftShiftDp;
    public static int resultTextHeightDp;
    public static final int[] beatOffsets;
    public int dottedPosX;
    public ImageView noteImage;
    public ImageView okImage;
    public ImageView currentMarking;
    public ImageView caretImage;
    public int dottedPosY;
    public TextView statusText;
    public int currentNote = 0;
    public final Handler handler = new Handler();

	// Steps through the five speed-marking frames, re-posting itself after each one.
	public final void advanceAnimation() {
		int resultPopupWidthDpInt = resultPopupWidthDp;
		int leftXInt = leftX;
		int staffTopInt = staffTop;
		int resultLeftShiftDpInt = resultLeftShiftDp;
		int resultTextHeightDpInt = resultTextHeightDp;
		int fastTempoFlagInt = fastTempoFlag;

		// fastTempoFlag picks the x origin, leftX for 0 and resultPopupWidthDp for 1. Any other
		// value throws ArrayIndexOutOfBoundsException.
		int[] markingPosX = {leftXInt, resultPopupWidthDpInt};
		// Step 0 only schedules task 21 and moves to step 1. Nothing is drawn yet.
		if (animStep == 0) {
			handler.postDelayed(new ClapActionTask(this, 21), 5L); 
			animStep++;
		} else {
			if (animStep == 1) {
				playSoundFile("errorWriting.mp3");
			}
			// At step 6 and above nothing is posted, so the sequence ends with the fifth frame
			// left on screen.
			if (animStep < 6) {
				// Step 1 has no earlier frame to remove. Steps 2 to 5 take down the previous frame
				// before adding the next.
				if (animStep != 1) 
					scoreLayout.removeView(currentMarking);
				if (animStep == 1) {
					// Example: with leftX 100, flag 0 and resultTextHeightDp 10, x is 100 + 45 +
					// 10 = 155.
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed1, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				} else if (animStep == 2) {
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed2, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				} else if (animStep == 3) {
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed3, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				} else if (animStep == 4) {
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed4, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				} else if (animStep == 5) {
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed5, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				}
				animStep++;
				handler.postDelayed(new ClapActionTask(this, 22), 5L); 
			}
		}
    }
}
