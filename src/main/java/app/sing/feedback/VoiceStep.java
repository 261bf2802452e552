/*
 * Drives spoken feedback for a SingG678 as a chain of Runnables, each holding a fixed step number
 * that run() dispatches on. Audio steps play a clip through playPrimarySound, read its length from
 * singer.mediaPlayer and post the next VoiceStep on singer.uiHandler after that length plus 200
 * ms, so clips follow one another in order. Other steps hand control straight to a singer method.
 * The chains run 3, 4, 5; 15, 16; 17, 18, 19, 20; 21, 22; and 23 to 25, 26 or 27, with 27 going on
 * to 28. Branches read static error counts and pitch arrays on SingG678, and step 27 also fills
 * its shared draw arrays before its marking steps run.
 */
package app.sing.feedback;

import com.alrerio.abrsm8.sing.SingG678;

/**
 * Instances are one-shot because step and singer are fixed in the constructor, so moving along a
 * chain always means constructing a new VoiceStep with the next number.
 */
public final class VoiceStep implements Runnable {

    public VoiceStep(SingG678 singer, int step) {
        this.step = step;
        this.singer = singer;
    }

    @Override
    public final void run() {
        int step = this.step;
        SingG678 singer = this.singer;
        // Numbers without a case fall to the default and call placeFirstMarkings, which is how the
        // step 29 posted from step 27 places its marks.
        switch (step) {

            case 0: singer.skipToSliding();
                break;
            case 1: singer.checkSpeedError();
                break;
            case 2: singer.layoutScoreViews();
                break;

            // Plays audioFileNames entry 50 and stores its duration and the 200 ms gap in
            // singer.clipDuration and singer.delayMs; for a 2300 ms clip, step 4 runs 2500 ms
            // later.
            case 3: {
                System.out.println("!!! ** Voice ** You are required to sing the music in correct scale or else marks will be deducted");
                singer.playPrimarySound(SingG678.audioFileNames[50]);
                final int clipDuration = singer.mediaPlayer.getDuration();
                singer.clipDuration = clipDuration;
                singer.delayMs = 200;
                singer.uiHandler.postDelayed(new VoiceStep(singer, 4), clipDuration + 200);
                break;
            }

            case 4: {
                // The sign of noteTimesN[0] picks the direction prompt: a negative value plays
                // entry 51, while zero or positive plays entry 52.
                if(SingG678.noteTimesN[0] < 0) {
                    System.out.println("!!! ** Voice ** Let's move your singing down");
                    singer.playPrimarySound(SingG678.audioFileNames[51]);
                }
                else {
                    System.out.println("!!! ** Voice ** Let's move your singing up");
                    singer.playPrimarySound(SingG678.audioFileNames[52]);
                }
                final int clipDuration = singer.mediaPlayer.getDuration();
                singer.uiHandler.postDelayed(new VoiceStep(singer, 5), clipDuration + 200);
                break;
            }

            case 5: System.out.println("!!! Move User Score 0 to Adjusted freq");
                // The note views are removed before drawNotes redraws noteIndex[0]; step 20 does
                // the same but continues with checkMissedNotes instead of checkSpeedError.
                singer.removeNoteViews();
                singer.drawNotes(SingG678.noteIndex[0]);
                singer.checkSpeedError();
                break;
            case 6: singer.checkSpeedError();
                break;
            case 7: singer.placeFirstMarkings();
                break;
            case 8: singer.placeSecondMarkings();
                break;
            case 9: singer.showMarkings();
                break;

            case 10: singer.checkSpeedError();
                break;
            case 11: singer.placeFirstMarkings();
                break;
            case 12: singer.placeSecondMarkings();
                break;
            case 13: singer.layoutScoreViews();
                break;
            case 14: singer.showMarkings();
                break;

            case 15: {
                singer.removeWarningIcon4();
                // The speed-check mode, beat-check mode and sectionMode are set before
                // showSpeedMarkings runs; after entry 96 plus 200 ms, step 16 calls skipToSliding.
                SingG678.speedCheckMode = 1;
                SingG678.beatCheckMode = 0;
                singer.sectionMode = 1;
                singer.showSpeedMarkings();
                System.out.println("!!! ** Voice ** Please be reminded to sing in the speed as I play the music");
                singer.playPrimarySound(SingG678.audioFileNames[96]);
                final int clipDuration = singer.mediaPlayer.getDuration();
                singer.clipDuration = clipDuration;
                singer.delayMs = 200;
                singer.uiHandler.postDelayed(new VoiceStep(singer, 16), clipDuration + 200);
                break;
            }

            case 16: singer.skipToSliding();
                break;

            case 17: {
                System.out.println("!!! ** Voice ** " + Math.abs(SingG678.noteTimesN[0]) + "of semitone");
                // The clip index is the magnitude of noteTimesN[0] plus 192, so -3 and 3 both
                // select entry 195; the sign of the same value picks the direction later in step
                // 19.
                singer.playPrimarySound(SingG678.audioFileNames[Math.abs(SingG678.noteTimesN[0]) + 192]);
                final int clipDuration = singer.mediaPlayer.getDuration();
                singer.clipDuration = clipDuration;
                singer.delayMs = 200;
                singer.uiHandler.postDelayed(new VoiceStep(singer, 18), clipDuration + 200);
                break;
            }

            case 18: {
                // Same prompt as step 3, but this chain goes on through 19 and 20 and ends in
                // checkMissedNotes.
                System.out.println("!!! ** Voice ** You are required to sing the music in correct scale or else marks will be deducted");
                singer.playPrimarySound(SingG678.audioFileNames[50]);
                final int clipDuration = singer.mediaPlayer.getDuration();
                singer.clipDuration = clipDuration;
                singer.delayMs = 200;
                singer.uiHandler.postDelayed(new VoiceStep(singer, 19), clipDuration + 200);
                break;
            }

            case 19: {
                if(SingG678.noteTimesN[0] < 0) {
                    System.out.println("!!! ** Voice ** Let's move your singing down");
                    singer.playPrimarySound(SingG678.audioFileNames[51]);
                }
                else {
                    System.out.println("!!! ** Voice ** Let's move your singing up");
                    singer.playPrimarySound(SingG678.audioFileNames[52]);
                }

                // Unlike step 4, this step stores the duration and the 200 ms gap on singer before
                // scheduling step 20.
                final int clipDuration = singer.mediaPlayer.getDuration();
                singer.clipDuration = clipDuration;
                singer.delayMs = 200;
                singer.uiHandler.postDelayed(new VoiceStep(singer, 20), clipDuration + 200);
                break;
            }

            case 20: System.out.println("!!! Move User Score 0 to Adjusted freq");
                singer.removeNoteViews();
                singer.drawNotes(SingG678.noteIndex[0]);
                singer.checkMissedNotes();
                break;

            case 21: {
                System.out.println("!!! ** Voice ** Even you are uncertain, please remember to sing all notes and loudly so that the examiner can hear.");
                singer.playPrimarySound(SingG678.audioFileNames[59]);
                final int clipDuration = singer.mediaPlayer.getDuration();
                singer.clipDuration = clipDuration;
                singer.delayMs = 200;
                singer.uiHandler.postDelayed(new VoiceStep(singer, 22), clipDuration + 200);
                break;
            }

            case 22: singer.checkFrequencyAccuracy();
                break;

            case 23: {
                // The summary depends on the error counts. When the minor, length and missed
                // counts sum to zero, entry 62 plays and then step 25 runs checkExtraNote. When
                // only the length count is zero, entry 63 plays and then step 26 runs. Otherwise
                // entry 64 plays and then step 27 runs. For example, minor 2, length 0 and missed
                // 1 sum to 3 and take the middle branch.
                if((SingG678.freqMinorErrors[0] + SingG678.lengthErrors[0] + SingG678.missedFlagCount[0]) == 0 ){
                    System.out.println("!!! ** Voice ** All note frequency are correct. Very Good!");
                    singer.playPrimarySound(SingG678.audioFileNames[62]);
                    final int clipDuration = singer.mediaPlayer.getDuration();
                    singer.uiHandler.postDelayed(new VoiceStep(singer, 25), clipDuration + 200);
                }
                else if((SingG678.lengthErrors[0]) == 0 ){
                    System.out.println("!!! ** Voice ** There are only some minor issues, e.g.");
                    singer.playPrimarySound(SingG678.audioFileNames[63]);
                    final int clipDuration = singer.mediaPlayer.getDuration();
                    singer.uiHandler.postDelayed(new VoiceStep(singer, 26), clipDuration + 200);              // speak minor freq errors
                }
                else {
                    System.out.println("!!! ** Voice ** There are some major issues, e.g. ");
                    singer.playPrimarySound(SingG678.audioFileNames[64]);
                    final int clipDuration = singer.mediaPlayer.getDuration();
                    singer.uiHandler.postDelayed(new VoiceStep(singer, 27), clipDuration + 200);                  // speak serious freq errors
                }
                break;
            }

            case 24: singer.removeScoreViews();
                break;
            case 25: singer.checkExtraNote();
                break;
            case 26: singer.speakMinorFreqErrors();
                break;

            case 27: {
                // With more than one length error, entry 65 plays and step 28 speaks the serious
                // errors after it. The marking steps are posted at 100 ms, so they run ahead of
                // step 28.
                if(SingG678.lengthErrors[0] > 1 ){
                    System.out.println("!!! ** Voice ** The frequency accuracy of these notes has big problem.");
                    singer.playPrimarySound(SingG678.audioFileNames[65]);
                    final int clipDuration = singer.mediaPlayer.getDuration();
                    singer.uiHandler.postDelayed(new VoiceStep(singer, 28), clipDuration + 200);
                    // only the first 3 notes are marked
                    for(int n=0; n<SingG678.lengthErrors[0]; n++){
                        // Only indices 0 to 2 get a draw slot, and slot n takes
                        // pitchTrackN[0][n+1], so element 0 of that row is skipped. For example,
                        // lengthErrors[0] = 5 loops five times but fills three slots, while a
                        // value of 2 fills two slots and posts only the first two marking steps.
                        if(n < 3){
                            SingG678.drawFlags[n] = 1;
                            SingG678.notesToRedraw[n] = SingG678.noteIndex[0];
                            SingG678.drawType[n] = 1;
                            SingG678.drawPosition[n] = SingG678.pitchTrackN[0][n+1];
                            SingG678.drawActive[n] = 1;
                            // Each filled slot posts its marking stage with the same 100 ms delay,
                            // in loop order. Step 29 reaches the default placeFirstMarkings,
                            // FollowUpStep 0 places second markings and FollowUpStep 1 shows them.
                            switch(n){
                                case 0:
                                    singer.uiHandler.postDelayed(new VoiceStep(singer, 29), 100);
                                    break;
                                case 1:
                                    singer.uiHandler.postDelayed(new FollowUpStep(singer, 0), 100);
                                    break;
                                case 2:
                                    singer.uiHandler.postDelayed(new FollowUpStep(singer, 1), 100);
                                    break;
                            }
                        }
                    }
                }
                else {
                    // single note
                    SingG678.drawFlags[0] = 1;
                    // Slot 0 is filled from pitchTrackN[0][1], and placeFirstMarkings is called
                    // directly rather than posted, so the mark is placed before the clip is
                    // played.
                    SingG678.notesToRedraw[0] = SingG678.noteIndex[0];
                    SingG678.drawType[0] = 1;
                    SingG678.drawPosition[0] = SingG678.pitchTrackN[0][1];
                    SingG678.drawActive[0] = 1;
                    singer.placeFirstMarkings();
                    // A negative pitchTrackO[0][1] selects the higher-than-required prompt (entry
                    // 68), and zero or positive selects the lower one (entry 69). FollowUpStep 2
                    // and FollowUpStep 3 both go on to call speakSeriousFreqError.
                    if(SingG678.pitchTrackO[0][1] < 0){
                        System.out.println("!!! ** Voice ** You have sung this note (" + SingG678.pitchTrackN[0][1] + ") significantly higher than required.");
                        singer.playPrimarySound(SingG678.audioFileNames[68]);
                        final int clipDuration = singer.mediaPlayer.getDuration();
                        singer.uiHandler.postDelayed(new FollowUpStep(singer, 2), clipDuration + 200);
                    }
                    else {
                        System.out.println("!!! ** Voice ** You have sung this note (" + SingG678.pitchTrackN[0][1] + ") significantly lower than required.");
                        singer.playPrimarySound(SingG678.audioFileNames[69]);
                        final int clipDuration = singer.mediaPlayer.getDuration();
                        singer.uiHandler.postDelayed(new FollowUpStep(singer, 3), clipDuration + 200);
                    }
                }
                break;
            }

            case 28: singer.speakSeriousFreqError();
                break;

            default: singer.placeFirstMarkings();
                break;
        }

    }

    public final int step;
    public final SingG678 singer;
}
