/*
 * Dispatches one numbered step of the pitch and timing hints given to a SingG678 activity. Most
 * steps call back into the activity. Steps 6, 26, 27 and 28 and the default play a clip chosen
 * from the static results and post the next step, to a new VoiceHintTask or to a VoiceStep, after
 * the clip's reported duration plus 200 ms. Step 28 and the default also fill the shared draw
 * arrays to mark notes on the score.
 */
package app.sing.feedback;

import android.os.Handler;

import com.alrerio.abrsm8.sing.SingG678;

/*
 * Runs one step of the pitch and timing hints of SingG678; the step number picks the action.
 */
public final class VoiceHintTask implements Runnable {
    /**
     * Unlisted steps, such as 29 or any negative value, run the default branch.
     */
    public final int step;
    public final SingG678 activity;

    public VoiceHintTask(SingG678 activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (step) {
            case  0: activity.continueFeedback(); break;
            case  1: activity.startRecordedPlayback(); break;
            case  2: activity.showMarkings(); break;
            case  3: activity.continueFeedback(); break;
            case  4: activity.speakMinorFreqErrors(); break;
            case  5: activity.speakMinorFreqErrors(); break;
            case  6:
                {
                SingG678 song = activity;
                // longCriticalRegion[0][1] chooses the region clip: 1, 2 or 3 play clips 19, 20 or
                // 21 and post steps 8, 9 or 10. Any other value skips the clip. Steps 8 to 10 all
                // call giveMessyFeedback, so every value ends there.
                int nBeatErr = SingG678.longCriticalRegion[0][1];
                Handler h = song.uiHandler;
                if (nBeatErr == 1) {
                    System.out.println("!!! ** Voice ** Especially near the beginning.");
                    song.playPrimarySound(SingG678.audioFileNames[19]);
                    int dur = song.mediaPlayer.getDuration();
                    h.postDelayed(new VoiceHintTask(song, 8), (long) (dur + 200));
                } else if (nBeatErr == 2) {
                    System.out.println("!!! ** Voice ** Especially near the middle.");
                    song.playPrimarySound(SingG678.audioFileNames[20]);
                    int dur = song.mediaPlayer.getDuration();
                    h.postDelayed(new VoiceHintTask(song, 9), (long) (dur + 200));
                } else if (nBeatErr == 3) {
                    System.out.println("!!! ** Voice ** Especially near the end.");
                    song.playPrimarySound(SingG678.audioFileNames[21]);
                    int dur = song.mediaPlayer.getDuration();
                    h.postDelayed(new VoiceHintTask(song, 10), (long) (dur + 200));
                } else {
                    System.out.println("!!! Error in whole song. No need to say which region");
                    song.giveMessyFeedback();
                }
            }
            break;
            case  7: activity.speakMinorFreqErrors(); break;
            case  8: activity.giveMessyFeedback(); break;
            case  9: activity.giveMessyFeedback(); break;
            case 10: activity.giveMessyFeedback(); break;
            case 11: activity.speakMinorFreqErrors(); break;
            case 12: activity.showSpeedMarkings(); break;
            case 13: activity.giveQualityFeedback(); break;
            case 14: activity.giveQualityFeedback(); break;
            case 15: activity.giveQualityFeedback(); break;
            case 16: activity.giveQualityFeedback(); break;
            case 17: activity.giveQualityFeedback(); break;
            case 18: activity.giveQualityFeedback(); break;
            case 19: activity.continueTimingFeedback(); break;
            case 20: activity.continueTimingFeedback(); break;
            case 21: activity.showSpeedMarkings(); break;
            case 22: activity.checkSpeedError(); break;
            case 23: activity.placeFirstMarkings(); break;
            case 24: activity.placeSecondMarkings(); break;
            case 25: activity.showMarkings(); break;
            case 26:
                {
                SingG678 song2 = activity;
                System.out.println("!!! ** Voice ** all other Frequency and timing are correct.");
                song2.playPrimarySound(SingG678.audioFileNames[37]);
                song2.clipDuration = song2.mediaPlayer.getDuration();
                song2.delayMs = 200;
                // Continues at VoiceStep step 1 after the clip plus 200 ms, with clipDuration and
                // delayMs also left on the activity.
                song2.uiHandler.postDelayed(new VoiceStep(song2, 1),
                        (long) (song2.clipDuration + song2.delayMs));
            }
            break;
            case 27:
                {
                SingG678 song3 = activity;
                System.out.println("!!! ** Voice ** %d" + Math.abs(SingG678.noteTimesN[0]) + " of semitone");
                // The clip index grows with the magnitude of noteTimesN[0], so -2 and 2 both give
                // 194. The result must stay inside audioFileNames, or the lookup throws.
                int audioIdx = 192 + Math.abs(SingG678.noteTimesN[0]);
                song3.playPrimarySound(SingG678.audioFileNames[audioIdx]);
                song3.clipDuration = song3.mediaPlayer.getDuration();
                song3.delayMs = 200;
                song3.uiHandler.postDelayed(new VoiceStep(song3, 3),
                        (long) (song3.clipDuration + song3.delayMs));
            }
            break;
            case 28:
                {
                SingG678 song4 = activity;
                System.out.println("!!! ** Voice ** But I have heard this serious frequency error in this note. Please be careful la.");
                song4.playPrimarySound(SingG678.audioFileNames[38]);
                int dur2 = song4.mediaPlayer.getDuration();
                song4.clipDuration = dur2;
                song4.delayMs = 200;
                Handler h2 = song4.uiHandler;
                int totalDelay = dur2 + 200;
                // Step 6 is queued first but fires after the marking steps, which wait only 100 ms
                // against the clip's length plus 200.
                h2.postDelayed(new VoiceStep(song4, 6), (long) totalDelay);
                // Every entry counted by lengthErrors[0] gets a slot in the draw arrays, with its
                // position from pitchTrackN[0][i+1]. Only the first three entries also post
                // VoiceStep steps 7, 8 and 9.
                for (int i = 0; i < SingG678.lengthErrors[0]; i++) {
                    SingG678.drawFlags[i] = 1;
                    int color = SingG678.noteIndex[0];
                    SingG678.accentLevels[i] = color;
                    SingG678.drawType[i] = 1;
                    int xpos = SingG678.pitchTrackN[0][i+1];
                    SingG678.drawPosition[i] = xpos;
                    SingG678.drawActive[i] = 1;
                    int nextStep;
                    if (i == 0) { nextStep = 7; }
                    else if (i == 1) { nextStep = 8; }
                    else if (i == 2) { nextStep = 9; }
                    else { continue; }
                    // From the fourth entry on, the continue above skips this post, so those notes
                    // are only stored in the draw arrays.
                    h2.postDelayed(new VoiceStep(song4, nextStep), 100L);
                }
            }
            break;
            default:
                {
                SingG678 song5 = activity;
                System.out.println("!!! ** Voice ** But I have heard this extra note. Please be careful la.");
                song5.playPrimarySound(SingG678.audioFileNames[39]);
                int dur3 = song5.mediaPlayer.getDuration();
                song5.clipDuration = dur3;
                song5.delayMs = 200;
                Handler h3 = song5.uiHandler;
                int totalDelay2 = dur3 + 200;
                h3.postDelayed(new VoiceStep(song5, 10), (long) totalDelay2);
                // Marks extra notes the same way as step 28, using extraStart positions counted by
                // extraCount[0]. The first three post VoiceStep steps 11, 12 and 14 after 100 ms,
                // while step 10 waits for the clip.
                for (int i = 0; i < SingG678.extraCount[0]; i++) {
                    SingG678.drawFlags[i] = 1;
                    int color = SingG678.noteIndex[0];
                    SingG678.accentLevels[i] = color;
                    SingG678.drawType[i] = 1;
                    int xpos = SingG678.extraStart[0][i+1];
                    SingG678.drawPosition[i] = xpos;
                    SingG678.drawActive[i] = 1;
                    int nextStep;
                    if (i == 0) { nextStep = 11; }
                    else if (i == 1) { nextStep = 12; }
                    else if (i == 2) { nextStep = 14; }
                    else { continue; }
                    h3.postDelayed(new VoiceStep(song5, nextStep), 100L);
                }
            }
            break;
        }
    }
}
