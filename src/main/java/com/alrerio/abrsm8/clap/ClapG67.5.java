package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;

import audio.ClapDetector;

import calc.PositionMath;

import app.feature.steps.SequenceUtil;

/**
 * Clapping exercise screen. Lays out the time signature, barlines, tempo label
 * and the note and rest images of the rhythm on the score.
 */
public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

    public static int currentRowIndex;
    public static int questionSpeed;
    /**
     * Beats per bar. It divides the bar width into beatSpacing and sets the bar length to
     * answerBeat*100 units.
     */
    public static int answerBeat;
    /**
     * Number of bars the rhythm fills; the closing rest tops the last bar up to
     * answerBeat*100*questionEndOffset.
     */
    public static int questionEndOffset;
    /**
     * Duration of the final note in hundredths of a beat, since it has no following start to
     * measure against.
     */
    public static int lastNoteLength;
    public static int answerBeatsCopy;
    public static int answerBeatsMax;
    public static int doubleBarlineFlag;
    public static int staffTopY;
    public static int beatWidth;
    public static int staffWidth;
    public static int accidentalShift;
    public static int baseX;
    public static int beatImageOffsetY;
    public static int beatImageOffsetX;
    public static int beatImageOffsetY2;
    public static int barOffsetX;
    public static int offsetXB;
    public static int endPadding;
    public static int leftPadding;
    public static int gravityFlag;
    public static int offsetZ;
    public static RelativeLayout scoreContainer;
    public static int heightD;
    /**
     * Row 0 holds each note's start in hundredths of a beat, in ascending order; one bar is
     * answerBeat*100 units.
     */
    public static final int[][] noteStartPositions;
    /**
     * Row 0 holds each note's index into the 84-slot accidental table, matched to
     * noteStartPositions by position in the row.
     */
    public static final int[][] noteStaffPositions;
    /**
     * Element 0 is the number of notes in row 0 of the two tables above.
     */
    public static final int[] noteCounts;
    public static final int[] answerOrderSub;
    public static final int[][] handPatternTable;
    public static final int[][] heightTable;
    /**
     * Indexed by currentRowIndex. The tens digit selects a row of beatSlotTable, and the units
     * digit is how many of its pairs apply at each bar reset.
     */
    public static final int[] answerOrder;
    /**
     * Per row, pairs of slot indices: at each bar reset the first slot is cleared and the second
     * set to 2.
     */
    public static final int[][][] beatSlotTable;

    public BottomNavigationView bottomNav;

    /**
     * One field per note index 0 to 19; noteImage19 also holds the closing rest.
     */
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
    public ImageView baseImage;
    public ImageView noteImage17;
    public ImageView noteImage18;
    public ImageView clapIcon;
    public ImageView noteImage19;

    /**
     * noteAddedN is set to 1 when noteImageN is added to scoreContainer.
     */
    public int noteAdded0;
    public int noteAdded1;
    public int noteAdded2;
    public int noteAdded3;
    public int noteAdded4;
    public int noteAdded5;
    public int noteAdded6;
    public int noteAdded7;
    public int noteAdded8;
    public int noteAdded9;
    public int noteAdded10;
    public int noteAdded11;
    public int noteAdded12;
    public int noteAdded13;
    public int noteAdded14;
    public int noteAdded15;
    public int noteAdded16;

    public TextView hintText;
    public ImageView timeSigTopImage;
    public int noteAdded17;
    public ImageView timeSigBottomImage;
    public int noteAdded18;
    public ImageView startBarlineImage;
    public int noteAdded19;
    public ImageView endBarlineImage;
    public ImageView tempoNoteImage;

    public String labelText;
    public int timeSigTopAdded;
    public int timeSigBottomAdded;
    public int startBarlineAdded;
    public int endBarlineAdded;
    public int tempoAdded;

    public TextView tempoText;

    public ClapDetector audioRecorder = null;
    public int counter = 0;

    //------------------------------------------------------------------------------

    public final void layoutScore() {
        // Adds the time signature, barlines, tempo marking, rhythm notes and a closing rest to
        // scoreContainer, reading everything from the static fields, which must be set first. Bars
        // one and two go on the first row, and bars three and four go rowShift lower. Each call
        // adds new views. The matching Added flags are set to 1, and nothing in this method
        // removes earlier views or clears the flags.
        int scoreLayoutTopY = staffTopY;
        int rowShift = accidentalShift;
        int handCount = 6;
        int[] handCountA = new int[handCount];
        int answerLeft = (baseX-40);
        int hY = ClapG67.beatImageOffsetY;
        int hX = ClapG67.beatImageOffsetX;
        int hY2 = ClapG67.beatImageOffsetY2;
        int nX = hX + ClapG67.offsetXB;
        int nY = hY2 + ClapG67.barOffsetX;
        int[] barStartX = new int[2];
        // 84 slots are seven groups of 12. The reset, copy and update loops index o*12 for o from
        // 0 to 6, so the size must stay 7*12.
        int slotCount = 84;
        int[] slotAssignments = new int[slotCount];
        int hf = 0;
        while (hf < handCount) {
            handCountA[hf] = ClapG67.handPatternTable[answerOrder[currentRowIndex] / 10][hf];
            hf = hf + 1;
        }
        // A positive answerOrder shifts the time signature, tempo note and tempo label 2 pixels
        // right. answerLeft, hX and nX each take the shift so the three stay aligned.
        if (answerOrder[currentRowIndex] > 0) {
            answerLeft = (answerLeft + 2);
        }
        if (answerOrder[currentRowIndex] > 0) {
            hX = (hX + 2);
        }
        if (answerOrder[currentRowIndex] > 0) {
            nX = (nX + 2);
        }
        int rest02 = ClapG67.heightD;
        int rest04 = ClapG67.staffWidth;
        // rest05 is the midpoint between heightD and staffWidth: 100 and 900 give 500. The middle
        // barline is drawn there, 45 pixels further right like every other x in this method.
        int rest05 = (int)((rest04 - rest02) / 2 + rest02);
        int rest06 = ClapG67.leftPadding;
        int rest07 = ClapG67.endPadding;
        // Left bar origin is heightD plus both paddings: 100 + 20 + 10 gives 130. The right origin
        // and the span width come from PositionMath with the same inputs, so changing a padding
        // moves both bars.
        barStartX[0] = (int)(rest02 + rest06 + rest07);
        barStartX[1] = PositionMath.spanOffset(rest04, rest02, 2, rest02, rest06, rest07);
        int breveWidth = PositionMath.spanWidth(rest04, rest02, 2, rest07, rest06);
        // Integer division gives the width of one beat in pixels, truncated. Example: breveWidth
        // 410 and answerBeat 4 give 102. answerBeat must be nonzero here and in the bar tests
        // below, which divide and take remainders by answerBeat*100.
        int beatSpacing = (int)(breveWidth / answerBeat);
        // Only 2, 3, 4 and 6 beats have a top-number image. For other counts timeSigTopImage keeps
        // its earlier value, and the null check below decides whether anything is added.
        if (answerBeatsCopy == 2) {
            //creates and saves an image of the number of beats
            this.timeSigTopImage = createOnTopImage(getApplicationContext(), R.drawable.beat2, (answerLeft + 45), scoreLayoutTopY - hY);
        } else if (answerBeatsCopy == 3) {
            this.timeSigTopImage = createOnTopImage(getApplicationContext(), R.drawable.beat3, (answerLeft + 45), scoreLayoutTopY - hY);
        } else if (answerBeatsCopy == 4) {
            this.timeSigTopImage = createOnTopImage(getApplicationContext(), R.drawable.beat4, (answerLeft + 45), scoreLayoutTopY - hY);
        } else if (answerBeatsCopy == 6) {
            this.timeSigTopImage = createOnTopImage(getApplicationContext(), R.drawable.beat6, (answerLeft + 45), scoreLayoutTopY - hY);
        }
        if (this.timeSigTopImage != null) {
            timeSigTopAdded = 1;
            // adds image to scoreview
            scoreContainer.addView(this.timeSigTopImage);
        }
        //creates and saves an image of the type of notes that are counted in
        if (answerBeatsMax < 5) {
            // answerBeatsMax below 5 picks the 4 drawable and otherwise the 8. The tempo note
            // further down uses the same threshold, so change both together.
            this.timeSigBottomImage = createOnTopImage(
                    getApplicationContext(), R.drawable.beat4,
                    (answerLeft + 45), scoreLayoutTopY + hY);
        } else {
            this.timeSigBottomImage = createOnTopImage(
                    getApplicationContext(), R.drawable.beat8,
                    (answerLeft + 45), scoreLayoutTopY + hY);
        }

        this.timeSigBottomAdded = 1;// creation flag set to 1
        // adds image to scoreview
        scoreContainer.addView(this.timeSigBottomImage);

        //draws the barline between the two bars, and again on the second row if needed
        this.startBarlineImage = createOnTopImage(getApplicationContext(), R.drawable.barline,
                (int) ((45 + rest05)), scoreLayoutTopY);
        this.startBarlineAdded = 1;// creation flag set to 1
        scoreContainer.addView(this.startBarlineImage);// adds image to scoreview

        // The second-row barline uses the same x as the first, moved down by rowShift. It is drawn
        // only when doubleBarlineFlag is exactly 1.
        if (ClapG67.doubleBarlineFlag == 1) {
            this.endBarlineImage = createOnTopImage(getApplicationContext(),
                    R.drawable.barline,
                    (int) ((45 + rest05)),
                    (scoreLayoutTopY + rowShift));

            this.endBarlineAdded = 1;// creation flag set to 1
            scoreContainer.addView(this.endBarlineImage);// adds image to scoreview
        }
        //creates and saves an image of the type of notes that the tempo relates to
        if (answerBeatsMax < 5) {
            this.tempoNoteImage = createOnTopImage(getApplicationContext(), R.drawable.speednote42, (int) ((45 + hX)), hY2 + scoreLayoutTopY);
        }
        else this.tempoNoteImage = createOnTopImage(getApplicationContext(), R.drawable.speednote82, (int) ((45 + hX)), hY2 +scoreLayoutTopY);


        scoreContainer.addView(this.tempoNoteImage);
        this.tempoAdded = 1;

        //tempo label text
        labelText = "= " +questionSpeed;
        // creates TextView to display the string
        this.tempoText = createScaledTextView(nX+10,scoreLayoutTopY+nY,0,getApplicationContext(),labelText);
        // The label reads "= " plus questionSpeed, for example "= 90", and sits beside the tempo
        // note at nX + 10.
        scoreContainer.addView(this.tempoText);

        // notes of the rhythm
        int i =0;
        // noteStartPositions and noteStaffPositions are read with the same index, so row 0 of each
        // needs at least noteCounts[0] entries. Start positions must ascend, because each duration
        // is next minus current. With noteCounts[0] at 0 the loop draws nothing.
        while (i < noteCounts[0]) {

            // reset the accidentals at the start of each bar

            if (noteStartPositions[0][i]%(answerBeat*100)==0){
                // The reset only runs when a note starts exactly on a bar line, a multiple of
                // answerBeat*100. A bar whose first note starts later keeps the previous bar's
                // state. Only the first 12 slots are rebuilt here; the copy loop below carries
                // them into slots 12 to 83.
                for (int o=0;o<12;o++)
                    slotAssignments[o]= 0;
                // Slots 1, 3, 6, 8 and 10 all get the same value from PositionMath.accidentalSign,
                // taken from answerOrder. The other seven slots of the first group stay 0.
                slotAssignments[1]=PositionMath.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                slotAssignments[3]=PositionMath.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                slotAssignments[6]=PositionMath.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                slotAssignments[8]=PositionMath.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                slotAssignments[10]=PositionMath.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);

                // The units digit of answerOrder says how many pairs from beatSlotTable row (tens
                // digit) apply. Each pair clears its first slot and sets its second to 2. Example:
                // answerOrder 13 applies pairs 0 to 2 of row 1, and a units digit of 0 applies
                // none. These writes come after the five fixed slots, so they win where they
                // overlap.
                for (int ii=0;ii<answerOrder[currentRowIndex]%10;ii++){
                    slotAssignments[beatSlotTable[((answerOrder[currentRowIndex]/10))][ii][0]]=0;
                    slotAssignments[beatSlotTable[((answerOrder[currentRowIndex]/10))][ii][1]]=2;
                }
                // copy the first octave to the other octaves
                for (int ms=1;ms<7;ms++)
                    for (int ns=0;ns<12;ns++) slotAssignments[ms*12+ns]=slotAssignments[SequenceUtil.scaleOffset(ms,1,12,ns)];
            }

            // Start positions count hundredths of a beat, so one bar is answerBeat*100 units.
            // Every note gets the same height from heightTable[0][55], beatWidth and gravityFlag.
            // Only the row shift below moves notes of bars three and four down.
            int YYP = heightTable[0][55]*beatWidth/2+gravityFlag;

            if (noteStartPositions[0][i] >= 200*answerBeat) // notes from the third bar on
                YYP = YYP+ rowShift;   // go on the second row

            int XXP = 0;
            // First bar: the position is multiplied by beatSpacing before dividing by 100, so
            // fractions of a beat keep their pixel offset. Example: beatSpacing 102 and position
            // 250 land 255 pixels past barStartX[0]. Bar two is placed from barStartX[1] and bar
            // three from barStartX[0]. Bar four subtracts 200*answerBeat to reuse bar two's
            // placement, so the second row repeats the first row's two bar origins. The >= 300
            // test comes before the final else, so that else covers bar three only.
            if ((noteStartPositions[0][i] < 100*answerBeat)) XXP = (int) (noteStartPositions[0][i]*beatSpacing/100+barStartX[0]);  //1st bar
            else
            if ((noteStartPositions[0][i] < 200*answerBeat))
                XXP = (int)(PositionMath.scaledPos(answerBeat,100,noteStartPositions[0][i],beatSpacing,100)+barStartX[1]);  //2nd bar
            else if (noteStartPositions[0][i] >= 300*answerBeat)
                XXP = (int)(PositionMath.scaledPos(answerBeat,100,(noteStartPositions[0][i]-200*answerBeat),beatSpacing,100)+barStartX[1]); //4th bar, second row
            else
                XXP = (int)(PositionMath.scaledPos (answerBeat,200,noteStartPositions[0][i],beatSpacing,100)+barStartX[0]); //3rd bar, second row

            //Creates and saves image of the note
            //length of note calculated

            if (i==0) {
                // rhythm is the gap to the next note's start in hundredths of a beat. The last
                // note has no successor, so lastNoteLength is used instead. Only 25, 50, 75, 100,
                // 150, 200, 300 and 400 map to an image. Any other gap assigns nothing to the
                // field in this call, and the null check then acts on whatever value the field
                // already held.
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage0 != null) {
                    noteAdded0 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage0);// adds image to scoreview
                }
            }
            // Same duration-to-image mapping as note 0, writing noteImage1 and noteAdded1. Each
            // later block repeats it for its own index.
            if (i==1) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage1 != null) {
                    noteAdded1 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage1);// adds image to scoreview
                }
            }
            if (i==2) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage2 != null) {
                    noteAdded2 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage2);// adds image to scoreview
                }
            }
            if (i==3) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage3 != null) {
                    noteAdded3 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage3);// adds image to scoreview
                }
            }
            if (i==4) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage4 != null) {
                    noteAdded4 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage4);// adds image to scoreview
                }
            }
            if (i==5) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage5 != null) {
                    noteAdded5 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage5);// adds image to scoreview
                }
            }
            if (i==6) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage6 != null) {
                    noteAdded6 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage6);// adds image to scoreview
                }
            }
            if (i==7) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage7 != null) {
                    noteAdded7 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage7);// adds image to scoreview
                }
            }
            if (i==8) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage8 != null) {
                    noteAdded8 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage8);// adds image to scoreview
                }
            }
            if (i==9) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage9 != null) {
                    noteAdded9 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage9);// adds image to scoreview
                }
            }
            if (i==10) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage10 != null) {
                    noteAdded10 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage10);// adds image to scoreview
                }
            }
            if (i==11) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage11 != null) {
                    noteAdded11 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage11);// adds image to scoreview
                }
            }
            if (i==12) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage12 != null) {
                    noteAdded12 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage12);// adds image to scoreview
                }
            }
            if (i==13) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage13 != null) {
                    noteAdded13 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage13);// adds image to scoreview
                }
            }
            if (i==14) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage14 != null) {
                    this.noteAdded14 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage14);// adds image to scoreview
                }
            }
            if (i==15) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage15 != null) {
                    noteAdded15 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage15);// adds image to scoreview
                }
            }
            if (i==16) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage16 != null) {
                    noteAdded16 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage16);// adds image to scoreview
                }
            }
            if (i==17) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage17 != null) {
                    noteAdded17 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage17);// adds image to scoreview
                }
            }
            if (i==18) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage18 != null) {
                    noteAdded18 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage18);// adds image to scoreview
                }
            }
            // Only indices 0 to 19 have image fields. A note at index 20 or later is still
            // positioned and still updates the accidental slots, but gets no image.
            if (i==19) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage19 != null) {
                    noteAdded19 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage19);// adds image to scoreview
                }
            }

            // update the accidentals after this note in every octave

            if (slotAssignments[noteStaffPositions[0][i]]==1){
                for (int o=0;o<7;o++) {
                    slotAssignments[noteStaffPositions[0][i]%12+o*12]=0;
                    // Value 1 marks the slot one below the note within its 12-slot group. For
                    // pitch index 26 that is slot 1, then 13, 25 and so on up to 73.
                    slotAssignments[(noteStaffPositions[0][i]-1)%12+o*12]=2;
                }

            } else  if (slotAssignments[noteStaffPositions[0][i]]==-1) {
                for (int o=0;o<7;o++) {
                    slotAssignments[noteStaffPositions[0][i]%12+o*12]=0;
                    // Value -1 marks a neighbour chosen by PositionMath.advance instead of the
                    // slot below.
                    slotAssignments[PositionMath.advance(noteStaffPositions[0][i],1,12,o*12)]=2;
                }
            }  else  if (slotAssignments[noteStaffPositions[0][i]]==2) {
                for (int o=0;o<7;o++) {
                    slotAssignments[noteStaffPositions[0][i]%12+o*12]=0;
                    // Value 2 moves the marker to a neighbour whose side depends on the tens digit
                    // of answerOrder. (tens*2-1)*-1 is +1 for tens 0 and -1 for tens 1. So pitch
                    // slot 5 writes slot 6 with tens 0 and slot 4 with tens 1. The written value
                    // comes from PositionMath.accidentalSign with the same arguments used at each
                    // bar reset.
                    slotAssignments[((answerOrder[currentRowIndex]/10*2-1)*-1+noteStaffPositions[0][i])%12+o*12]=PositionMath.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                }
            }

            i++;
        }

        // fill the rest of the last bar with a rest

        if(noteStartPositions[0][Math.max(0, noteCounts[0] - 1)] + lastNoteLength < answerBeat*100*questionEndOffset) {

            // The rhythm is meant to fill questionEndOffset bars of answerBeat*100 units, and
            // remaining is the gap after the last note ends. Math.max keeps the index at 0 when
            // noteCounts[0] is 0. Example: answerBeat 3, questionEndOffset 2 and a last note at
            // 500 lasting 50 leave 600 - 550 = 50.
            int remaining = answerBeat*100*questionEndOffset - (noteStartPositions[0][Math.max(0, noteCounts[0] - 1)]+ lastNoteLength);
            // Rests use their own vertical offset offsetZ, not the note height YYP.
            int rY = offsetZ;
            int restX = 0;

            // Only gaps of exactly 50, 100 or 200 draw a rest, each as a single image. Other gaps
            // draw nothing.
            if (remaining==50) {
                // questionEndOffset 2 or 4 ends in the right-hand bar of a row, so the rest is
                // placed from barStartX[1]. Values 1 and 3 use barStartX[0].
                if ((questionEndOffset!=4)&&(questionEndOffset!=2))
                    restX = SequenceUtil.scaleOffset(answerBeat,1,beatSpacing,barStartX[0]);
                else restX = SequenceUtil.scaleOffset(answerBeat,1,beatSpacing,barStartX[1]);
                // The half-beat rest sits a further half beat right of the computed point.
                restX = restX+(beatSpacing/2);
                // (questionEndOffset - 1) / 2 is integer division. Values 1 and 2 give 0 and stay
                // on the first row; 3 and 4 give 1 and add rowShift. The rest reuses the
                // noteImage19 field and the noteAdded19 flag. After a 20th note has been drawn,
                // the field then refers to the rest while the note view stays in the container.
                this.noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest81, (45+restX), ((questionEndOffset - 1) / 2 * rowShift + scoreLayoutTopY + rY));
                noteAdded19 = 1;
                scoreContainer.addView(this.noteImage19);
            }

            if (remaining==100) {
                if ((questionEndOffset!=4)&&(questionEndOffset!=2))
                    restX = SequenceUtil.scaleOffset(answerBeat,1,beatSpacing,barStartX[0]);
                else restX = SequenceUtil.scaleOffset(answerBeat,1,beatSpacing,barStartX[1]);
                this.noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest41, (45+restX), ((questionEndOffset - 1) / 2 * rowShift + scoreLayoutTopY + rY));
                noteAdded19 = 1;
                scoreContainer.addView(this.noteImage19);
            }

            if (remaining==200) {
                if ((questionEndOffset!=4)&&(questionEndOffset!=2))
                    restX = SequenceUtil.scaleOffset(answerBeat,2,beatSpacing,barStartX[0])+(beatSpacing/3);
                else restX = SequenceUtil.scaleOffset(answerBeat,2,beatSpacing,barStartX[1])+(beatSpacing/3);
                this.noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest21, (45+restX), ((questionEndOffset - 1) / 2 * rowShift + scoreLayoutTopY + rY));
                noteAdded19 = 1;
                scoreContainer.addView(this.noteImage19);
            }
        }

    }
}
