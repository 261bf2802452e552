package com.alrerio.abrsm8.clap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ScaledActivity;

import app.audio.Calc;
import app.audio.ClapStepRunnable;

/**
 * Clapping exercise screen that animates up to three "missed note" markings over the score. Each
 * marking has its own frame counter, its own image field and its own handler chain. The layout
 * values below are static, so every instance of this activity shares them.
 */
public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Layout metrics shared by all three marking methods. They must be set before any marking
     * starts, because each frame reads them again.
     */
    public static int scrollOffset;
    public static int answerBeat;
    public static int staffTopY;
    public static int beatWidth;
    public static int staffWidth;
    public static int accidentalShift;
    public static int endPadding;
    public static int leftPadding;
    public static int gravityFlag;
    public static RelativeLayout scoreContainer;
    public static int ledgerSpacing;
    public static int barOffset;
    public static int offsetYE;
    public static int heightD;
    /**
     * Note data tables. All three markings read row 0 of these. Only the one-dimensional arrays
     * indexed 0, 1 and 2 hold per-marking values.
     */
    public static final int[][] noteTimestamps;
    public static final int[][] frequencyTable;
    public static final int[] lastIndexTable;
    public static final int[][] noteStartPositions;
    public static final int[] baseSequence;
    public static final int[] overallClappingSpeed;
    public static final int[] extraNotesAtStart;
    public static final int[] endNoteGap;
    public static final int[][] heightTable;
    /**
     * Frame counter for each marking. Values 1 to 5 select marking11 to marking15, and 6 or more
     * stops the animation.
     */
    public static final int[] missedFlags;
    public static final int[] frequencyOffsets;
    public static final int[] missedStatus;
    public static final int[] missedPositions;
    public static final int[] voiceExtras;
    public Button actionButton;
    public ImageView clapImage;
    public ImageView clapIconT;
    public ImageView hintViewOne;
    public TextView countdownText;
    public ImageView leadingImage;
    public ImageView hintViewTwo;
    public ImageView hintViewThree;
    public TextView messageView;
    public ImageView barIcon;
    public boolean firstQuestionFlag = true;
    public int currentIndex = -1;
    /**
     * Created in a field initializer, so it posts to the thread that built the activity. The image
     * views are added and removed from those posted steps.
     */
    public final Handler handler = new Handler();

    // Steps the first marking through its frames (up to five), one frame every 50 ms.
    public final void placeMarkingOne() {
        int shiftY = staffTopY;
        int shiftX = accidentalShift;
        int[] iA = new int[2];
        int gapX = ledgerSpacing;
        int beatOffsetEnd = barOffset;
        int shiftY1 = offsetYE;
        int offset0 = scrollOffset;
        int offset1 = frequencyOffsets[0];
        int showStatus = missedStatus[0];
        int noteIndexWrong = missedPositions[0];
        int noteIndexRight = voiceExtras[0];

        // The error sound plays only on the first frame of the first marking. The second and third
        // markings are silent.
        if(missedFlags[0] == 1)
        {
            playMusic("errorWriting.mp3");
        }

        // This gate is the only thing that ends the frame chain. Once the counter reaches 6,
        // nothing is posted again and the marking15 image stays on screen.
        if(missedFlags[0] < 6) {
            int h = heightD;
            int k = (staffWidth - h) / 2;
            int l = leftPadding;
            int m = endPadding;
            int x0 = iA[0] = h + l + m;
            int x = iA[1] = Calc.secondBarX(staffWidth,h,2,h,l,m);
            int width = Calc.barWidth(staffWidth,h,2,m,l);
            // Integer division, so answerBeat must not be 0 or this throws ArithmeticException.
            // Example: width 400 and answerBeat 4 give unit 100 pixels per beat.
            final int unit = width / answerBeat;
            double heightLarger = Calc.logScale(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873);
            // Right edge of the last bar's beats. Notes past four bars are placed back from here.
            int lineEnd = answerBeat * unit + x;
            double pitchOffset = offset1;
            int minus = ((int) (heightLarger + pitchOffset) % 10000 + 416) / 832;
            int remainder = (int) Calc.logScaleShifted(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873, pitchOffset) / 10000;

            int markX;
            int y;

            if(showStatus == 0) {
                // Position taken from the stored note start (percent of a beat)
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                // Positions of two bars or more (answerBeat * 200) move down by accidentalShift,
                // as if onto the next staff line.
                if(noteStartPositions[0][noteIndexWrong] >= (answerBeat * 200))
                    y+=shiftX;
                // Each band of answerBeat * 100 is one bar. Example: answerBeat 4, unit 100 and a
                // start of 150 give markX = 150 * 100 / 100 + x0 = x0 + 150.
                if(noteStartPositions[0][noteIndexWrong] < (answerBeat * 100)) {
                    markX = (noteStartPositions[0][noteIndexWrong] * unit) / 100 + x0;
                    markX = markX + shiftY1;
                }
                else if(noteStartPositions[0][noteIndexWrong] < (answerBeat * 200)) {
                    // Bars 2 and 4 are measured from x, bars 1 and 3 from x0. So the third bar
                    // reuses the first bar's origin on the shifted line.
                    markX=Calc.positionInBar(answerBeat,100,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                }
                else if(noteStartPositions[0][noteIndexWrong] < (answerBeat * 300)) {
                    markX=Calc.positionInBar(answerBeat,200,noteStartPositions[0][noteIndexWrong],unit,100)+x0;
                    markX = markX + shiftY1;
                }
                else if(noteStartPositions[0][noteIndexWrong] >= (answerBeat * 400)) {
                    markX=0;
                }
                else {
                    markX=Calc.positionInBar(answerBeat,300,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                }
            } else {
                // Position derived from the note's timestamp relative to the start of the sequence
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                // The timestamp path converts the time since baseSequence[0] into the same units
                // that are compared against the bar thresholds below.
                int noteTime = noteTimestamps[0][noteIndexWrong];
                int startTime = baseSequence[0];
                int speed = overallClappingSpeed[0];
                double scroll = offset0;
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0 + scroll) >= answerBeat * 200)
                    y+=shiftX;
                // A note before the sequence start is drawn left of x0, one gapX per note.
                // Example: extraNotesAtStart 2 and index 0 give x0 - 3 * gapX.
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0) < 0) {
                    markX = x0 - (extraNotesAtStart[0] - noteIndexWrong + 1) * gapX;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 100) {
                    markX = (int) ((noteTime - startTime) * speed * 1.0 / 26460.0) * unit / 100 + x0;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 200) {
                    markX=Calc.positionInBar(answerBeat,100,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 300) {
                    markX=Calc.positionInBar(answerBeat,200,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x0;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) >= answerBeat * 400) {
                    // Past four bars, the note is placed back from lineEnd, one gapX per note,
                    // counted from lastIndexTable less endNoteGap.
                    markX = lineEnd - (lastIndexTable[0] - noteIndexWrong - endNoteGap[0]) * gapX;
                    markX = markX + shiftY1;
                } else {
                    markX=Calc.positionInBar(answerBeat,300,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                    markX = markX + shiftY1;
                }
            }

            // The first frame has no earlier image to remove. Later frames remove the previous one
            // first, so only one marking image is shown at a time.
            if(missedFlags[0] != 1)
                scoreContainer.removeView(hintViewOne);

            // Any counter value outside 1 to 5 adds no image, but the counter still advances and
            // another step is still posted.
            if(missedFlags[0] == 1)
            {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking11,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            } else if(missedFlags[0] == 2) {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking12,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            } else if(missedFlags[0] == 3) {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking13,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            } else if(missedFlags[0] == 4) {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking14,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            } else if(missedFlags[0] == 5) {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking15,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            }

            // If a counter starts at 0, the first step only removes the view and shows nothing;
            // frame 1 appears 50 ms later.
            missedFlags[0]++;

            // Posts the next step after 50 ms using step code 3. Markings two and three use their
            // own codes, 14 and 22.
            handler.postDelayed(new ClapStepRunnable(this,3), 50);
        }
    }

    // Same animation as placeMarkingOne() for the second marking.
    public final void placeMarkingTwo(){
        int shiftY = staffTopY;
        int shiftX = accidentalShift;
        int[] iA = new int[2];
        int gapX = ledgerSpacing;
        int beatOffsetEnd = barOffset;
        int shiftY1 = offsetYE;
        int offset0 = scrollOffset;
        // The second marking reads slot 1 of the per-marking arrays, while frequencyTable and the
        // timing tables are still read from row 0.
        int offset1 = frequencyOffsets[1];
        int showStatus = missedStatus[1];
        int noteIndexWrong = missedPositions[1];
        int noteIndexRight = voiceExtras[1];

        if(missedFlags[1] < 6) {
            int h = heightD;
            int k = (staffWidth - h) / 2;
            int l = leftPadding;
            int m = endPadding;
            int x0 = iA[0] = h + l + m;
            int x = iA[1] = Calc.secondBarX(staffWidth,h,2,h,l,m);
            int width = Calc.barWidth(staffWidth,h,2,m,l);
            final int unit = (width) / answerBeat;
            int lineEnd = answerBeat * unit + x;
            double heightLarger = Calc.logScale(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873);
            double pitchOffset = offset1;
            int minus = ((int) (heightLarger + pitchOffset) % 10000 + 416) / 832;
            int remainder = (int) Calc.logScaleShifted(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873, pitchOffset) / 10000;

            int markX;
            int y;

            if(showStatus == 0) {
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                if(noteStartPositions[0][noteIndexWrong] >= answerBeat*200) {
                    y += shiftX;
                }
                if(noteStartPositions[0][noteIndexWrong] < answerBeat*100){
                    markX = (noteStartPositions[0][noteIndexWrong] * unit) / 100 + x0;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*200){
                    markX=Calc.positionInBar(answerBeat,100,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*300){
                    markX=Calc.positionInBar(answerBeat,200,noteStartPositions[0][noteIndexWrong],unit,100)+x0;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*400){
                    markX=Calc.positionInBar(answerBeat,300,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                } else {
                    markX = 0;
                }
            }
            else{
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                int noteTime = noteTimestamps[0][noteIndexWrong];
                int startTime = baseSequence[0];
                int speed = overallClappingSpeed[0];
                double scroll = offset0;
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0 + scroll) >= answerBeat * 200) {
                    y+=shiftX;
                }
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0) < 0) {
                    markX = x0 - (extraNotesAtStart[0] - noteIndexWrong + 1) * gapX;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 100){
                    markX = (int) ((noteTime - startTime) * speed * 1.0 / 26460.0) * unit / 100 + x0;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 200) {
                    markX=Calc.positionInBar(answerBeat,100,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) >= answerBeat * 300){
                    if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 400){
                        markX=Calc.positionInBar(answerBeat,300,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                        markX = markX + shiftY1;
                    } else {
                        markX = lineEnd - (lastIndexTable[0] - noteIndexWrong - endNoteGap[0]) * gapX;
                        markX = markX + shiftY1;
                    }
                } else {
                    markX=Calc.positionInBar(answerBeat,200,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x0;
                    markX = markX + shiftY1;
                }
            }

            if(missedFlags[1] != 1)
                scoreContainer.removeView(hintViewTwo);

            if(missedFlags[1] == 1) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking11,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            } else if(missedFlags[1] == 2) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking12,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            } else if(missedFlags[1] == 3) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking13,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            } else if(missedFlags[1] == 4) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking14,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            } else if(missedFlags[1] == 5) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking15,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            }

            missedFlags[1]++;

            // Step code 14 keeps this chain apart from the first and third markings, so all three
            // can run at once.
            handler.postDelayed(new ClapStepRunnable(this,14), 50);
        }
    }

    // Same animation as placeMarkingOne() for the third marking.
    public final void placeMarkingThree() {
        int shiftY = staffTopY;
        int shiftX = accidentalShift;
        int[] iA = new int[2];
        int gapX = ledgerSpacing;
        int beatOffsetEnd = barOffset;
        int shiftY1 = offsetYE;
        int offset0 = scrollOffset;
        // The third marking reads slot 2 of the per-marking arrays.
        int offset1 = frequencyOffsets[2];
        int showStatus = missedStatus[2];
        int noteIndexWrong = missedPositions[2];
        int noteIndexRight = voiceExtras[2];

        if(missedFlags[2] < 6) {
            int h = heightD;
            int k = (staffWidth - h) / 2;
            int l = leftPadding;
            int m = endPadding;
            int x0 = iA[0] = h + l + m;
            int x = iA[1] = Calc.secondBarX(staffWidth,h,2,h,l,m);
            int width = Calc.barWidth(staffWidth,h,2,m,l);
            final int unit = (width) / answerBeat;
            int lineEnd = answerBeat * unit + x;
            double heightLarger = Calc.logScale(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873);
            double pitchOffset = offset1;
            int minus = ((int) (heightLarger + pitchOffset) % 10000 + 416) / 832;
            int remainder = (int) Calc.logScaleShifted(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873, pitchOffset) / 10000;

            int markX;
            int y;

            if(showStatus == 0) {
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                if(noteStartPositions[0][noteIndexWrong] >= answerBeat*200) {
                    y += shiftX;
                }
                if(noteStartPositions[0][noteIndexWrong] < answerBeat*100){
                    markX = (noteStartPositions[0][noteIndexWrong] * unit) / 100 + x0;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*200){
                    markX=Calc.positionInBar(answerBeat,100,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*300){
                    markX=Calc.positionInBar(answerBeat,200,noteStartPositions[0][noteIndexWrong],unit,100)+x0;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*400){
                    markX=Calc.positionInBar(answerBeat,300,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                } else {
                    markX = 0;
                }
            }
            else{
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                int noteTime = noteTimestamps[0][noteIndexWrong];
                int startTime = baseSequence[0];
                int speed = overallClappingSpeed[0];
                double scroll = offset0;
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0 + scroll) >= answerBeat * 200) {
                    y+=shiftX;
                }
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0) < 0) {
                    markX = x0 - (extraNotesAtStart[0] - noteIndexWrong + 1) * gapX;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 100){
                    markX = (int) ((noteTime - startTime) * speed * 1.0 / 26460.0) * unit / 100 + x0;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 200){
                    markX=Calc.positionInBar(answerBeat,100,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) >= answerBeat * 300){
                    if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) >= answerBeat * 400){
                        markX = lineEnd - (lastIndexTable[0] - noteIndexWrong - endNoteGap[0]) * gapX;
                        markX = markX + shiftY1;
                    } else {
                        markX=Calc.positionInBar(answerBeat,300,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                        markX = markX + shiftY1;
                    }
                } else {
                    markX=Calc.positionInBar(answerBeat,200,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x0;
                    markX = markX + shiftY1;
                }
            }

            if(missedFlags[2] != 1)
                scoreContainer.removeView(hintViewThree);

            if(missedFlags[2] == 1) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking11,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            } else if(missedFlags[2] == 2) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking12,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            } else if(missedFlags[2] == 3) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking13,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            } else if(missedFlags[2] == 4) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking14,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            } else if(missedFlags[2] == 5) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking15,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            }

            missedFlags[2]++;

            // Step code 22 drives this marking's own 50 ms chain.
            handler.postDelayed(new ClapStepRunnable(this,22), 50);
        }
    }

}
