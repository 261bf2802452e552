/*
 * Runs the clapping exercise's feedback as a chain of numbered steps: each ClapStep is posted to
 * clap.handler, and run() dispatches on its step number through one switch. Many steps play a
 * voice clip through clap.playAudio and then post the next step for 200 ms after that clip ends.
 * That is how sequences such as 7→19→20→21→22 and 12→23→24→25→27→28 play one after another. All
 * shared state lives in the Clap screen, both in instance fields on clap and in static fields on
 * Clap such as tempo, beat counts, the clap arrays and the thresholds. Step 9 draws the user's
 * claps onto Clap.mainLayout, plays the recording and schedules step 10. Step 26 removes pending
 * steps and result marks before restarting the question.
 */
package app.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.Clap;

import app.base.ScaledActivity;
import session.SessionState;
import app.settings.ExamConstants;
import audio.WaveAnalyzer;

/**
 * Each instance pairs one step number with its Clap screen and carries no other data. Anything a
 * step needs is read from clap or from the static Clap fields when run() executes, not when the
 * step is posted.
 */
public final class ClapStep implements Runnable {
    /**
     * Selects the branch of run(). The values 0 to 10 and 12 to 28 have their own cases; 11, 29 or
     * any other value falls through to the default branch, which announces the beat count.
     */
    public final int step;
    /**
     * The screen every step acts on: its handler schedules follow-ups, its mediaPlayer and
     * detector play sound, and its views are shown, hidden or added to Clap.mainLayout.
     */
    public final Clap clap;

    /**
     * Only stores the two values; nothing happens until the instance is posted to clap.handler or
     * its run() is called directly.
     */
    public ClapStep(Clap clapView, int step){
        this.step=step;
        this.clap = clapView;
    }

    /**
     * Builds the playback view of the user's own clapping: a two-entry legend, then one note image
     * per detected clap placed by its sample offset, then playback of the recorded wave and
     * scheduling of step 10. Within this class it is called only from step 9. It reads
     * Clap.clapCount, clapSamplePositions, clapRelative, clapTypes, clapPowers and tempo, so these
     * must be filled before step 9 fires.
     */
    private void showUserClapping() {
        // count is reused for each clap as a sample offset within that clap's row, not kept as a
        // running total.
        int clapIndex, count = 0;
        int xOffset = 0, yOffset = 0;
        int legendStrongX, legendNormalX;
        // In section 1 the two legend items are placed 200 units apart (−150 and 50 from
        // clap.barStartX); in other sections they are 210 units apart (−125 and 85). For example,
        // barStartX 300 in section 2 gives legend x values of 175 and 385.
        if (ExamConstants.sectionNumber == 1) {
            legendStrongX = -150;
            legendNormalX = 50;
        } else {
            legendStrongX = -125;
            legendNormalX = 85;
        }
        legendStrongX += clap.barStartX;
        legendNormalX += clap.barStartX;

        // The legend images sit 3.42 row heights below Clap.barTopY and their captions sit at 3.47
        // row heights plus clap.labelOffsetY, each truncated to int after the addition. With
        // rowHeight 100 and barTopY 200, y_pos1 is 542 and y_pos2 is 547 plus labelOffsetY.
        int y_pos1 = (int)(Clap.rowHeight*3.42 + Clap.barTopY);
        int y_pos2 = (int)(Clap.rowHeight*3.47 + Clap.barTopY + clap.labelOffsetY);
        // Refetched before each view is created; every fetch asks clap for its application
        // context.
        Context context;

        /*Image of Clapping Part*/
        context = clap.getApplicationContext();
        // The strong-beat legend uses user_clapping_note41, the same drawable later drawn for
        // claps whose clapRelative entry is non-zero, so the legend identifies the two note images
        // placed below. Each Shown flag is set to 1 beside its addView, and this method never sets
        // one back to 0.
        clap.strongBeatLegendImage = ScaledActivity.createOnTopImage(context, R.drawable.user_clapping_note41, legendStrongX, y_pos1);
        clap.strongBeatLegendShown = 1;
        Clap.mainLayout.addView(clap.strongBeatLegendImage);

        // noteAccidentalImage12 holds the caption string and noteAccidentalImage14 holds its text
        // view, which is shifted by clap.labelOffsetX from the legend image's x.
        clap.noteAccidentalImage12 = clap.getString(R.string.clap_strong_beat);
        context = clap.getApplicationContext();
        clap.noteAccidentalImage14 = ScaledActivity.createScaledTextView(legendStrongX+clap.labelOffsetX, y_pos2, 1, context, clap.noteAccidentalImage12);
        clap.noteAccidentalImage14.setTextColor(Color.argb(255, 222, 67, 34));
        clap.noteAccidentalImage14.setTypeface(null, Typeface.BOLD_ITALIC);
        // The size is given in raw pixels as 30 × ScaledActivity.scale, so the text follows the
        // same screen scale as the positions and is unaffected by the system font-size setting.
        clap.noteAccidentalImage14.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ScaledActivity.scale*30.0f));
        Clap.mainLayout.addView(clap.noteAccidentalImage14);

        context = clap.getApplicationContext();
        // The normal-beat legend uses user_clapping_note40, the drawable chosen below for claps
        // whose clapRelative entry is 0.
        clap.normalBeatLegendImage = ScaledActivity.createOnTopImage(context, R.drawable.user_clapping_note40, legendNormalX, y_pos1);
        clap.normalBeatLegendShown = 1;
        Clap.mainLayout.addView(clap.normalBeatLegendImage);

        clap.noteAccidentalImage13 = clap.getString(R.string.clap_normal_beat);
        context = clap.getApplicationContext();
        // Uses the same labelOffsetX shift and y_pos2 as the strong-beat caption, so both captions
        // sit at the same offset from their images.
        clap.noteAccidentalImage15 = ScaledActivity.createScaledTextView(legendNormalX+clap.labelOffsetX, y_pos2, 1, context, clap.noteAccidentalImage13);
        clap.noteAccidentalImage15.setTextColor(Color.argb(255, 95, 174, 18));
        clap.noteAccidentalImage15.setTypeface(null, Typeface.BOLD_ITALIC);
        clap.noteAccidentalImage15.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ScaledActivity.scale*30.0f));
        Clap.mainLayout.addView(clap.noteAccidentalImage15);

        // Only indices 0 to 71 have an image field in the switch below, so claps past the 72nd are
        // not drawn, although Clap.clapCount keeps the full number. With clapCount 0 the loop
        // draws nothing, but the legend is still added and the recording still plays.
        int nbClaps = (Clap.clapCount>72)?72:Clap.clapCount;    // Limit the display to 72 notes
        System.out.println("!!! Start Showing Bar : UserClapping Number = "+nbClaps + " (original = "+Clap.clapCount);
        System.out.println("!!! Average Power = "+Clap.averagePower);

        // The loop runs over clap indices, not over drawn claps. A skipped clap type still uses up
        // its index, so image slot n always belongs to clap n.
        for (clapIndex = 0; clapIndex < nbClaps; clapIndex++) {
            // Each clap starts on row 0, whose note line sits 1.5 × noteHeight below barTopY. For
            // example, barTopY 200 and noteHeight 40 give 260 before any row is added. Clap.tempo
            // must be non-zero here, because the integer divisions in the row tests below would
            // throw ArithmeticException on zero.
            yOffset = Clap.barTopY + (int)(Clap.noteHeight * 1.5);
            // This clap's offset in the 44.1 kHz recording. It picks the row and, once that row's
            // start is subtracted, the x position.
            count = Clap.clapSamplePositions[clapIndex];
            // Every 12 beats (in 44.1 kHz samples) the claps continue on the next row
            if(count>95256000/Clap.tempo){
                // The tests run from the latest row down, so a clap lands on the furthest row
                // whose start it has passed. Claps beyond three rows of beats all stay on this
                // fourth row, because nothing wraps further; a clap more than 48 beats in
                // therefore gets an x past that row's twelfth beat. Each comparison is strict, so
                // a clap exactly on a row boundary stays at the right end of the earlier row.
                yOffset += (Clap.rowHeight*3);
                count = (int) ( (double)count - 9.5256E07/Clap.tempo);
            } else if(count>63504000/Clap.tempo){
                // One row is 44100 × 60 × 12 / tempo samples. At tempo 120 that is 264600 samples
                // (6 s), so rows start at 264600, 529200 and 793800. A clap at 600000 samples is
                // above 529200 but not above 793800, so it moves down two rows and keeps 600000 −
                // 529200 = 70800 samples.
                yOffset += (Clap.rowHeight*2);
                count = (int) ( (double)count - 6.3504E07/Clap.tempo);
            } else if(count>31752000/Clap.tempo){
                yOffset += (Clap.rowHeight);
                // A clap on the second row keeps only its offset past the first row's 12 beats.
                // Claps at or before 31752000 / tempo samples skip all three branches and keep
                // their raw offset on row 0.
                count = (int) ( (double)count - 3.1752E07/Clap.tempo);
            }
            // Converts the in-row offset to beats and then to distance: samples / 44100 gives
            // seconds, dividing by 60 / tempo seconds per beat gives beats, and multiplying by
            // clap.beatWidth gives units. Continuing the tempo-120 example, 70800 samples is about
            // 1.605 s or 3.21 beats; with beatWidth 100 the note sits 321 units after barStartX +
            // firstBeatOffsetX, after the int cast truncates.
            xOffset = clap.barStartX + clap.firstBeatOffsetX + (int)(count/44100.0/(60.0/Clap.tempo)*clap.beatWidth);
            System.out.println("!!! Clap ("+clapIndex+"%2d) Time"+(Clap.clapSamplePositions[clapIndex]/44100.0)+"@%.2fs Power="+Clap.clapPowers[clapIndex]+"%d Relative="+Clap.clapRelative[clapIndex]+"%d: X="+xOffset+"%d, Y="+yOffset);
            // Claps whose clapTypes entry is 6 or 7 get no image. They are still logged above and
            // still use their index, so this call does not set that slot's image field or Shown
            // flag.
            if((Clap.clapTypes[clapIndex]== 6) || (Clap.clapTypes[clapIndex] == 7)){
                continue;
            }
            // Each case stores this clap's image in its own field on clap and sets the matching
            // userClapShown flag. A clapRelative of 0 picks user_clapping_note40 (the normal-beat
            // legend image); any other value picks user_clapping_note41 (the strong-beat legend
            // image). No index above 71 reaches the switch, because nbClaps is capped at 72.
            switch (clapIndex) {
                case 0:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage0 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage0 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown0 = 1;
                    Clap.mainLayout.addView(clap.userClapImage0);
                    break;
                case 1:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage1 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage1 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown1 = 1;
                    Clap.mainLayout.addView(clap.userClapImage1);
                    break;
                case 2:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage2 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage2 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown2 = 1;
                    Clap.mainLayout.addView(clap.userClapImage2);
                    break;
                case 3:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage3 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage3 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown3 = 1;
                    Clap.mainLayout.addView(clap.userClapImage3);
                    break;
                case 4:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage4 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage4 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown4 = 1;
                    Clap.mainLayout.addView(clap.userClapImage4);
                    break;
                case 5:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage5 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage5 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown5 = 1;
                    Clap.mainLayout.addView(clap.userClapImage5);
                    break;
                case 6:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage6 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage6 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown6 = 1;
                    Clap.mainLayout.addView(clap.userClapImage6);
                    break;
                case 7:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage7 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage7 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown7 = 1;
                    Clap.mainLayout.addView(clap.userClapImage7);
                    break;
                case 8:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage8 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage8 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown8 = 1;
                    Clap.mainLayout.addView(clap.userClapImage8);
                    break;
                case 9:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage9 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage9 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown9 = 1;
                    Clap.mainLayout.addView(clap.userClapImage9);
                    break;
                // Index 10 stores its view in clap.noteImage21 while still setting
                // userClapShown10, so this slot's image has to be looked up under noteImage21.
                case 10:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.noteImage21 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.noteImage21 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown10 = 1;
                    Clap.mainLayout.addView(clap.noteImage21);
                    break;
                case 11:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage11 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage11 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown11 = 1;
                    Clap.mainLayout.addView(clap.userClapImage11);
                    break;
                case 12:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage12 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage12 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown12 = 1;
                    Clap.mainLayout.addView(clap.userClapImage12);
                    break;
                case 13:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage13 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage13 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown13 = 1;
                    Clap.mainLayout.addView(clap.userClapImage13);
                    break;
                case 14:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage14 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage14 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown14 = 1;
                    Clap.mainLayout.addView(clap.userClapImage14);
                    break;
                case 15:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage15 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage15 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown15 = 1;
                    Clap.mainLayout.addView(clap.userClapImage15);
                    break;
                case 16:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage16 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage16 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown16 = 1;
                    Clap.mainLayout.addView(clap.userClapImage16);
                    break;
                case 17:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage17 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage17 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown17 = 1;
                    Clap.mainLayout.addView(clap.userClapImage17);
                    break;
                case 18:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage18 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage18 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown18 = 1;
                    Clap.mainLayout.addView(clap.userClapImage18);
                    break;
                case 19:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage19 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage19 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown19 = 1;
                    Clap.mainLayout.addView(clap.userClapImage19);
                    break;
                case 20:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage20 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage20 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown20 = 1;
                    Clap.mainLayout.addView(clap.userClapImage20);
                    break;
                case 21:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage21 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage21 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown21 = 1;
                    Clap.mainLayout.addView(clap.userClapImage21);
                    break;
                case 22:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage22 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage22 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown22 = 1;
                    Clap.mainLayout.addView(clap.userClapImage22);
                    break;
                case 23:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage23 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage23 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown23 = 1;
                    Clap.mainLayout.addView(clap.userClapImage23);
                    break;
                case 24:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage24 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage24 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown24 = 1;
                    Clap.mainLayout.addView(clap.userClapImage24);
                    break;
                case 25:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage25 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage25 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown25 = 1;
                    Clap.mainLayout.addView(clap.userClapImage25);
                    break;
                case 26:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage26 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage26 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown26 = 1;
                    Clap.mainLayout.addView(clap.userClapImage26);
                    break;
                case 27:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage27 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage27 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown27 = 1;
                    Clap.mainLayout.addView(clap.userClapImage27);
                    break;
                case 28:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage28 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage28 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown28 = 1;
                    Clap.mainLayout.addView(clap.userClapImage28);
                    break;
                case 29:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage29 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage29 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown29 = 1;
                    Clap.mainLayout.addView(clap.userClapImage29);
                    break;
                case 30:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage30 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage30 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown30 = 1;
                    Clap.mainLayout.addView(clap.userClapImage30);
                    break;
                case 31:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage31 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage31 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown31 = 1;
                    Clap.mainLayout.addView(clap.userClapImage31);
                    break;
                case 32:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage32 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage32 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown32 = 1;
                    Clap.mainLayout.addView(clap.userClapImage32);
                    break;
                case 33:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage33 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage33 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown33 = 1;
                    Clap.mainLayout.addView(clap.userClapImage33);
                    break;
                case 34:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage34 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage34 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown34 = 1;
                    Clap.mainLayout.addView(clap.userClapImage34);
                    break;
                case 35:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage35 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage35 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown35 = 1;
                    Clap.mainLayout.addView(clap.userClapImage35);
                    break;
                case 36:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage36 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage36 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown36 = 1;
                    Clap.mainLayout.addView(clap.userClapImage36);
                    break;
                case 37:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage37 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage37 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown37 = 1;
                    Clap.mainLayout.addView(clap.userClapImage37);
                    break;
                case 38:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage38 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage38 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown38 = 1;
                    Clap.mainLayout.addView(clap.userClapImage38);
                    break;
                case 39:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage39 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage39 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown39 = 1;
                    Clap.mainLayout.addView(clap.userClapImage39);
                    break;
                case 40:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage40 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage40 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown40 = 1;
                    Clap.mainLayout.addView(clap.userClapImage40);
                    break;
                case 41:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage41 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage41 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown41 = 1;
                    Clap.mainLayout.addView(clap.userClapImage41);
                    break;
                case 42:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage42 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage42 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown42 = 1;
                    Clap.mainLayout.addView(clap.userClapImage42);
                    break;
                case 43:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage43 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage43 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown43 = 1;
                    Clap.mainLayout.addView(clap.userClapImage43);
                    break;
                case 44:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage44 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage44 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown44 = 1;
                    Clap.mainLayout.addView(clap.userClapImage44);
                    break;
                case 45:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage45 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage45 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown45 = 1;
                    Clap.mainLayout.addView(clap.userClapImage45);
                    break;
                case 46:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage46 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage46 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown46 = 1;
                    Clap.mainLayout.addView(clap.userClapImage46);
                    break;
                case 47:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage47 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage47 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown47 = 1;
                    Clap.mainLayout.addView(clap.userClapImage47);
                    break;
                case 48:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage48 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage48 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown48 = 1;
                    Clap.mainLayout.addView(clap.userClapImage48);
                    break;
                case 49:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage49 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage49 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown49 = 1;
                    Clap.mainLayout.addView(clap.userClapImage49);
                    break;
                case 50:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage50 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage50 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown50 = 1;
                    Clap.mainLayout.addView(clap.userClapImage50);
                    break;
                case 51:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage51 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage51 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown51 = 1;
                    Clap.mainLayout.addView(clap.userClapImage51);
                    break;
                case 52:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage52 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage52 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown52 = 1;
                    Clap.mainLayout.addView(clap.userClapImage52);
                    break;
                case 53:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage53 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage53 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown53 = 1;
                    Clap.mainLayout.addView(clap.userClapImage53);
                    break;
                case 54:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage54 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage54 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown54 = 1;
                    Clap.mainLayout.addView(clap.userClapImage54);
                    break;
                case 55:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage55 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage55 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown55 = 1;
                    Clap.mainLayout.addView(clap.userClapImage55);
                    break;
                case 56:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage56 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage56 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown56 = 1;
                    Clap.mainLayout.addView(clap.userClapImage56);
                    break;
                case 57:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage57 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage57 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown57 = 1;
                    Clap.mainLayout.addView(clap.userClapImage57);
                    break;
                case 58:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage58 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage58 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown58 = 1;
                    Clap.mainLayout.addView(clap.userClapImage58);
                    break;
                case 59:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage59 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage59 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown59 = 1;
                    Clap.mainLayout.addView(clap.userClapImage59);
                    break;
                case 60:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage60 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage60 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown60 = 1;
                    Clap.mainLayout.addView(clap.userClapImage60);
                    break;
                case 61:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage61 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage61 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown61 = 1;
                    Clap.mainLayout.addView(clap.userClapImage61);
                    break;
                // Index 62 stores its view in clap.lastNoteX while still setting userClapShown62,
                // so this slot's image has to be looked up under lastNoteX.
                case 62:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.lastNoteX = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.lastNoteX = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown62 = 1;
                    Clap.mainLayout.addView(clap.lastNoteX);
                    break;
                case 63:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage63 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage63 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown63 = 1;
                    Clap.mainLayout.addView(clap.userClapImage63);
                    break;
                case 64:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage64 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage64 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown64 = 1;
                    Clap.mainLayout.addView(clap.userClapImage64);
                    break;
                case 65:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage65 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage65 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown65 = 1;
                    Clap.mainLayout.addView(clap.userClapImage65);
                    break;
                case 66:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage66 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage66 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown66 = 1;
                    Clap.mainLayout.addView(clap.userClapImage66);
                    break;
                case 67:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage67 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage67 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown67 = 1;
                    Clap.mainLayout.addView(clap.userClapImage67);
                    break;
                case 68:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage68 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage68 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown68 = 1;
                    Clap.mainLayout.addView(clap.userClapImage68);
                    break;
                case 69:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage69 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage69 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown69 = 1;
                    Clap.mainLayout.addView(clap.userClapImage69);
                    break;
                case 70:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage70 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage70 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown70 = 1;
                    Clap.mainLayout.addView(clap.userClapImage70);
                    break;
                case 71:
                    if(Clap.clapRelative[clapIndex]==0){
                        clap.userClapImage71 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note40, xOffset, yOffset);
                    } else {
                        clap.userClapImage71 = ScaledActivity.createOnTopImage(clap.getApplicationContext(), R.drawable.user_clapping_note41, xOffset, yOffset);
                    }
                    clap.userClapShown71 = 1;
                    Clap.mainLayout.addView(clap.userClapImage71);
                    break;
            }
        }
        // Playback starts only after every note image and the legend are on the layout, so the
        // whole clap pattern is visible from the first sound.
        System.out.println("!!! Step 2b: Playback recording ");
        // clap.detector plays the wave at WaveAnalyzer.getRecWavePath(); its boolean result
        // decides only whether the success line is logged.
        if(clap.detector.playAudio(clap, WaveAnalyzer.getRecWavePath())){
            System.out.println("!!! Playing is started successfully.");
        }
        // Step 10 is posted after Clap.demoTrack.getDurationMillis() whether or not playAudio reported
        // success.
        clap.handler.postDelayed(new ClapStep(clap, 10), Clap.demoTrack.getDurationMillis());
    }

    /**
     * Steps that post a follow-up wait for the duration from clap.mediaPlayer.getDuration(), read
     * right after playVoice, plus a gap of 200 ms. Step 0 keeps that gap in clap.voiceDelay.
     */
    @Override
    public final void run() {
        // count holds the length in ms of the clip just started, read from clap.mediaPlayer,
        // before it is turned into a postDelayed delay.
        int count = 0;
        // Each case either hands off to a Clap static method in one call, or shows or plays
        // something and posts the next step. The delays computed from clap.mediaPlayer are correct
        // only if playAudio has loaded the new clip into clap.mediaPlayer by the time it returns.
        switch(step){
            case 0:
                // Step 0 chooses its clip by Clap.beatsPerBar: 2 and 3 each have their own file,
                // and any other count, such as 4 or 6, shares the third file.
                System.out.println("!!! ** Voice **:"+(Clap.beatsPerBar-1)+"weak beat following");
                // Assigned before the post below, which adds it to the clip length to time step 1.
                clap.voiceDelay = 200;
                if(Clap.beatsPerBar == 2){
                    clap.playAudio("partAAnswer00c1.mp3");
                } else if(Clap.beatsPerBar == 3){
                    clap.playAudio("partAAnswer00c2.mp3");
                } else {
                    clap.playAudio("partAAnswer00c3.mp3");
                }
                // Step 1 hands control to Clap.continueAfterWeakBeat once this clip has ended. For
                // example, an 1800 ms clip schedules it 2000 ms from now.
                clap.handler.postDelayed(new ClapStep(clap, 1), clap.mediaPlayer.getDuration()+clap.voiceDelay);
                break;
            case 1:
                // Steps 1 to 4, 17, 18, 22 and 28 do no work here beyond one Clap call and post
                // nothing themselves, so any further scheduling is left to those methods.
                Clap.continueAfterWeakBeat(clap);
                break;
            case 2:
                // Steps 2, 3 and 4 make the same call with only clap as argument, so
                // Clap.advanceExplanation cannot tell which of the three ran it.
                Clap.advanceExplanation(clap);
                break;
            case 3:
                Clap.advanceExplanation(clap);
                break;
            case 4:
                Clap.advanceExplanation(clap);
                break;
            case 5:
                // Results are shown only while clap.overlayView is GONE. If the overlay is VISIBLE
                // or INVISIBLE, step 5 does nothing and posts nothing.
                if(clap.overlayView.getVisibility() == View.GONE) {
                    Clap.showResults(clap);
                }
                break;
            case 6:
                // Uploads the attempt through SessionState.uploadClap with the current question
                // number and offset, then shows the answer panel and sets clapState to 2,
                // whichever mode is active.
                SessionState.uploadClap(Clap.questionNo, Clap.questionOffset);
                clap.answerPanel.setVisibility(View.VISIBLE);
                System.out.println("!!! ** Voice **: I cannot hear what you have clapped.");
                System.out.println("!!! Remark: Clapping Percentage = "+ Clap.clappingPercentage+" (<Threshold "+Clap.minPercentageThreshold);
                clap.clapState = 2;
                // Tutorial mode is checked before debug mode. With neither flag set, step 6 plays
                // no clip and shows no button besides the answer panel. No branch posts a
                // follow-up, so nothing more runs from this step by itself.
                if(ExamConstants.isTutorialShown){
                    // In tutorial mode the demo and exit buttons are shown, and the visibility of
                    // retry and nextSectionButton is left as it was.
                    clap.playAudio("partAAnswer01.mp3");
                    clap.demoButton.setVisibility(View.VISIBLE);
                    clap.exitButton.setVisibility(View.VISIBLE);
                }else if(ExamConstants.isDebugMode){
                    // In debug mode, a section not yet completed offers retry and demo. A
                    // completed section instead restyles nextSectionButton, hides retry as
                    // INVISIBLE (keeping its space) and removes demo as GONE.
                    if(!clap.sectionCompleted){
                        clap.playAudio("partAAnswer01.mp3");
                        clap.retryButton.setVisibility(View.VISIBLE);
                        clap.demoButton.setVisibility(View.VISIBLE);
                    } else {
                        clap.playAudio("partB5QuestionRepeat1.mp3");
                        // The arrow is sized to 54 × 66 × scale. Its bounds must be set before
                        // setCompoundDrawables, which draws a drawable at whatever bounds it
                        // already has.
                        clap.nextArrowDrawable.setBounds(0,0,(int)(ScaledActivity.scale*54.0f),(int)(ScaledActivity.scale*66.0f));
                        // The text size and padding below are multiplied by ScaledActivity.scale
                        // here, but these four layout values are passed to setButtonRelativeLayout
                        // exactly as written.
                        ScaledActivity.setButtonRelativeLayout(clap.nextSectionButton, 1035, 243, 594, 144);
                        ScaledActivity.applyThreeStateBackground(clap, clap.nextSectionButton);
                        clap.nextSectionButton.setText(clap.getString(R.string.next_section_btn));
                        clap.nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale*54.0f);
                        clap.nextSectionButton.setCompoundDrawables(null, null, clap.nextArrowDrawable, null);
                        clap.nextSectionButton.setPadding((int)(60.0f*ScaledActivity.scale), 0, (int)(ScaledActivity.scale*90.0f), 0);
                        clap.retryButton.setVisibility(View.INVISIBLE);
                        clap.demoButton.setVisibility(View.GONE);
                    }
                    // nextSectionButton becomes visible in both debug branches, including when the
                    // section is not yet completed.
                    clap.nextSectionButton.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                // Step 7 uploads the attempt and then picks the remark by the clap-rate percentage
                // alone: below Clap.lowRateThreshold gives the too-few clip, and anything else
                // gives the too-many clip. highRateThreshold appears only in the log, so with a
                // low threshold of 50, a rate of 50 or more plays the too-many clip.
                System.out.println("!!! Low Clapping Rate");
                String audioFile = "";
                SessionState.uploadClap(Clap.questionNo, Clap.questionOffset);
                if(Clap.clapRatePercentage<Clap.lowRateThreshold){
                    System.out.println("!!! ** Voice **: It seems that you have clapped too few. Remark: Clapping Percentage = "+Clap.clapRatePercentage+" (<Threshold "+Clap.lowRateThreshold+")");
                    audioFile = "partAAnswer02.mp3";
                } else {
                    System.out.println("!!! ** Voice **: It seems that you have clapped too many. Remark: Clapping Percentage = "+Clap.clapRatePercentage+" (>Threshold "+Clap.highRateThreshold+")");
                    audioFile = "partAAnswer021.mp3";
                }
                clap.playAudio(audioFile);
                // The clip length is read right after playAudio, and step 19 is posted 200 ms past
                // its end. This starts the 19 → 20 → 21 → 22 explanation-and-demo chain.
                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStep(clap, 19), count+200);

                // Playback state is reset only after the post, using the same three assignments as
                // step 8: flag 1, position 0, then clap.refreshPlaybackState().
                Clap.playbackFlag = 1;
                Clap.playbackPosition = 0;
                clap.refreshPlaybackState();
                break;
            case 8:
                // Step 8 uploads the attempt, plays its clip and posts step 9 for when the clip
                // ends. Step 9 then draws the claps and plays the recording, so the voice never
                // overlaps the recorded wave.
                SessionState.uploadClap(Clap.questionNo, Clap.questionOffset);
                System.out.println("!!! ** Voice **: Let's hear your performance");
                clap.playAudio("partAAnswer00f.mp3");

                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStep(clap, 9), count+200);
                Clap.playbackFlag = 1;
                Clap.playbackPosition = 0;
                clap.refreshPlaybackState();
                break;
            case 9:
                // All of step 9's work, including scheduling step 10, happens in showUserClapping.
                // Step 10 is timed by Clap.demoTrack's length with no extra 200 ms gap.
                showUserClapping();
                break;
            case 10:
                // The skip button is first placed with setButtonRelativeLayout; its Y is then
                // overridden so that it sits directly below clap.anchorView.
                ScaledActivity.setButtonRelativeLayout(clap.skipButton, 40, 830, 200, 90);
                clap.skipButton.setVisibility(View.VISIBLE);
                // The bottom edge is anchorView's current Y plus its layout-params height, so it
                // is correct only when that height is a fixed pixel value. MATCH_PARENT and
                // WRAP_CONTENT are negative constants and would give a point above the anchor's
                // bottom. A Y of 600 and height 120 put the button at 720.
                float skipYpos = clap.anchorView.getY()+clap.anchorView.getLayoutParams().height;
                System.out.println("!!! skipYpos: "+skipYpos);
                clap.skipButton.setY(skipYpos);
                // Clap.onPlaybackStarted runs last, after the skip button is visible and
                // positioned.
                Clap.onPlaybackStarted(clap);
                break;
            case 12:
                // Step 12 starts the second explanation chain, 12 → 23 → 24 → 25 → 27 → 28, which
                // ends in Clap.afterDemoPlayed just like the chain started by step 7.
                System.out.println("!!! ** Voice **: Even thought you have clapped a few times");
                clap.playAudio("partAAnswer03.mp3");
                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStep(clap, 23), count+200);
                break;
            case 13:
                // Step 13 posts 29, which has no case, so the default branch runs next: it speaks
                // the beat count and posts ClapStepTask 0.
                System.out.println("!!! ** Voice **: The beat of this music is ");
                clap.playAudio("partAAnswer04.mp3");

                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStep(clap, 29), count+200);
                break;
            case 14:
                // Five outcomes depend on where the first and last claps fell. An early start
                // means Clap.firstClapBeat is below two bars (beatsPerBar × 2); reaching the end
                // means Clap.lastClapBeat is above the start of the last bar ((barCount − 1) ×
                // beatsPerBar). With 4 beats and 8 bars, that is first < 8 and last > 28. This
                // first branch also requires zero time and power errors.
                if((Clap.firstClapBeat<(Clap.beatsPerBar*2)) && (Clap.lastClapBeat>(Clap.barCount-1)*Clap.beatsPerBar) && (Clap.timeErrorCount==0) && (Clap.powerErrorCount==0)) {
                    System.out.println("!!! ** Voice **: Perfect Clapping. No error in both time and power. Very Good!");
                    clap.playAudio("partAAnswer051.mp3");
                    count = clap.mediaPlayer.getDuration();
                    // Each outcome posts a ClapStepTask, so the numbers 5, 6, 8, 9 and 10 in this
                    // step are passed to that class and are not read by this switch.
                    clap.handler.postDelayed(new ClapStepTask(clap, 5), count+200);
                } else if((Clap.firstClapBeat<(Clap.beatsPerBar*2)) && (Clap.lastClapBeat>(Clap.barCount-1)*Clap.beatsPerBar)) {
                    System.out.println("!!! ** Voice **: Excellent Clapping. No error");
                    clap.playAudio("partAAnswer052.mp3");
                    count = clap.mediaPlayer.getDuration();
                    clap.handler.postDelayed(new ClapStepTask(clap, 6), count+200);
                } else if((Clap.firstClapBeat>=(Clap.beatsPerBar*2)) && (Clap.lastClapBeat>(Clap.barCount-1)*Clap.beatsPerBar)) {
                    System.out.println("!!! ** Voice **: Good. It will be great if you can start clapping earlier.");
                    clap.playAudio("partAAnswer053.mp3");
                    count = clap.mediaPlayer.getDuration();
                    clap.handler.postDelayed(new ClapStepTask(clap, 8), count+200);
                } else if((Clap.firstClapBeat<(Clap.beatsPerBar*2)) && (Clap.lastClapBeat<=(Clap.barCount-1)*Clap.beatsPerBar)) {
                    System.out.println("!!! ** Voice **: Good. It will be better if you can continue to clap until the end of music.");
                    clap.playAudio("partAAnswer054.mp3");
                    count = clap.mediaPlayer.getDuration();
                    clap.handler.postDelayed(new ClapStepTask(clap, 9), count+200);
                } else {
                    System.out.println("!!! ** Voice **: Not Bad. And the performance will be better if you can start clapping earlier and continue to clap until the end of music");
                    clap.playAudio("partAAnswer055.mp3");
                    count = clap.mediaPlayer.getDuration();
                    clap.handler.postDelayed(new ClapStepTask(clap, 10), count+200);
                }
                break;
            case 15:
                // Step 15 plays its clip and posts ClapStepTask 11 for 200 ms after the clip ends.
                System.out.println("!!! All periods correct");
                clap.playAudio("partAAnswer06.mp3");
                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStepTask(clap, 11), count+200);
                break;
            case 16:
                // Step 16 plays its clip and posts ClapStepTask 16 the same way. That number goes
                // to the other class, so this step is not re-run.
                System.out.println("!!! ** Voice **: Good Clapping with only very few error, for example");
                clap.playAudio("partAAnswer07.mp3");
                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStepTask(clap, 16), count+200);
                break;
            case 17:
                // Steps 17 and 18 make the same call, so Clap.finishFeedback cannot tell which of
                // the two ran it.
                Clap.finishFeedback(clap);
                break;
            case 18:
                Clap.finishFeedback(clap);
                break;
            case 19:
                // Steps 19 and 24 play the same clip, as do 20 and 25. They differ only in the
                // step each posts next, which keeps the two chains apart.
                System.out.println("!!! ** Voice **: In this part, we just need to clap the based on the beat of the music");
                clap.playAudio("partAAnswer02f.mp3");
                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStep(clap, 20), count+200);
                break;
            case 20:
                System.out.println("!!! ** Voice **: Let's here a correct demo");
                clap.playAudio("partAAnswer02g.mp3");
                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStep(clap, 21), count+200);
                break;
            case 21:
                // The demo is started through clap.detector rather than clap.playAudio, so the
                // wait is taken from Clap.demoTrack.getDurationMillis() plus 200 ms. Unlike step
                // 9, this step ignores the boolean result of playAudio.
                System.out.println("!!! Play demo 2h");
                clap.detector.playAudio(clap, WaveAnalyzer.getDemoWavePath());
                System.out.println("!!! OK Start Playing demo now 1-3... ");
                clap.handler.postDelayed(new ClapStep(clap, 22), Clap.demoTrack.getDurationMillis()+200);
                break;
            case 22:
                // Ends the chain started by step 7. Step 28 makes the same call to end the chain
                // started by step 12.
                Clap.afterDemoPlayed(clap);
                break;
            case 23:
                // Step 23 continues step 12's chain with its own clip before moving on to the
                // shared explanation clips in 24 and 25.
                System.out.println("!!! ** Voice **: but I cannot hear what beat you have clapped");
                clap.playAudio("partAAnswer03a.mp3");
                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStep(clap, 24), count+200);
                break;
            case 24:
                System.out.println("!!! ** Voice **: In this part, we just need to clap the based on the beat of the music");
                clap.playAudio("partAAnswer02f.mp3");
                count = clap.mediaPlayer.getDuration();
                clap.handler.postDelayed(new ClapStep(clap, 25), count+200);
                break;
            case 25:
                System.out.println("!!! ** Voice **: Let's here a correct demo");
                clap.playAudio("partAAnswer02g.mp3");
                count = clap.mediaPlayer.getDuration();
                // Step 25 posts 27, not 26. Step 26 is the teardown step, and no case in this
                // switch posts it.
                clap.handler.postDelayed(new ClapStep(clap, 27), count+200);
                break;
            case 26:
                // Step 26 resets clap.mediaPlayer and stops the detector's player, each only when
                // it is not null, so the step can run even before either exists.
                if(clap.mediaPlayer != null) {
                    clap.mediaPlayer.reset();
                }
                if(clap.detector!= null) {
                    clap.detector.stopPlayer();
                }
                // Each of the seven result-mark images is removed from Clap.mainLayout only when
                // its field is not null.
                if(clap.resultMarkImage1!=null) {
                    Clap.mainLayout.removeView(clap.resultMarkImage1);
                }
                if(clap.resultMarkImage2!=null) {
                    Clap.mainLayout.removeView(clap.resultMarkImage2);
                }
                if(clap.resultMarkImage3!=null) {
                    Clap.mainLayout.removeView(clap.resultMarkImage3);
                }
                if(clap.resultMarkImage4!=null) {
                    Clap.mainLayout.removeView(clap.resultMarkImage4);
                }
                if(clap.resultMarkImage5!=null) {
                    Clap.mainLayout.removeView(clap.resultMarkImage5);
                }
                if(clap.resultMarkImage6!=null) {
                    Clap.mainLayout.removeView(clap.resultMarkImage6);
                }
                if(clap.resultMarkImage7!=null) {
                    Clap.mainLayout.removeView(clap.resultMarkImage7);
                }
                // Passing null to Handler.removeCallbacksAndMessages drops every pending step and
                // message on clap.handler, so nothing queued during this attempt can fire
                // afterwards. The call comes before Clap.restartQuestion, so anything that method
                // posts is kept.
                clap.handler.removeCallbacksAndMessages(null);
                Clap.restartQuestion(clap);
                break;
            case 27:
                System.out.println("!!! Play demo 3d");
                // Same as step 21 but posts 28, so step 12's chain ends in its own step, which
                // makes the same Clap.afterDemoPlayed call.
                clap.detector.playAudio(clap, WaveAnalyzer.getDemoWavePath());
                System.out.println("!!! OK Start Playing demo now 1-3... ");
                clap.handler.postDelayed(new ClapStep(clap, 28), Clap.demoTrack.getDurationMillis()+200);
                break;
            case 28:
                Clap.afterDemoPlayed(clap);
                break;
            default:
                // Reached for step 11, step 29 and any other unlisted number; step 13 gets here by
                // posting 29. A beatsPerBar of 2, 3 or 4 picks beat2.mp3, beat3.mp3 or beat4.mp3
                // by string concatenation, and any other value, for example 5 or 6, plays
                // beat6.mp3.
                System.out.print("** Voice **: "+Clap.beatsPerBar+" beat");
                if((Clap.beatsPerBar == 2) || (Clap.beatsPerBar == 3)  ||
                        (Clap.beatsPerBar == 4)){
                    clap.playAudio("beat"+Clap.beatsPerBar+".mp3");
                } else {
                    clap.playAudio("beat"+"6.mp3");
                }
                count = clap.mediaPlayer.getDuration();
                // ClapStepTask 0 is posted 200 ms after the beat clip ends. The 0 is passed to
                // that class and does not re-run step 0 of this switch.
                clap.handler.postDelayed(new ClapStepTask(clap, 0), count+200);
                break;
            }

    }
}
