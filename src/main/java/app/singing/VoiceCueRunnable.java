/*
 * Plays one step of a spoken feedback sequence on a Score. Each instance holds a step number and
 * the Score it acts on, and run switches on that step. Many steps just call a Score method. The
 * voice steps print their line, start a clip from Score.messages and post the next step on the
 * Score's handler, so clips play one after another. Steps 10 and 11 also fill the static marker
 * arrays and queue marking steps 100 ms later. Step 28 passes the chain on to VoiceReportRunnable.
 */
package app.singing;

import com.alrerio.abrsm8.score.Score;

import java.io.PrintStream;

/**
 * Instances are immutable, so a chain goes on by posting a new instance with the next step number;
 * step 8, for example, posts step 13.
 */
public final class VoiceCueRunnable implements Runnable {
	/**
	 * step picks the case in run, and score is the target of every call and the owner of the
	 * handler, media player and timing fields that run writes.
	 */
	public final int step; public final Score score;
	public VoiceCueRunnable(Score s, int i) { this.step = i; this.score = s; }

    @Override
    public final void run() {
        final Score outer = this.score;
		// Several step numbers lead to the same Score call: 1 and 2 remove the extra view; 3, 13,
		// 17 and 22 check speed error; 4, 19 and 23 place the first markings; 5, 20 and 24 place
		// the second; 6, 21 and 25 draw them.
		switch (this.step) {
            case 0:
                outer.sayKeepQuality();
                return;
            case 1:
                outer.removeExtraView();
                return;
            case 2:
                outer.removeExtraView();
                return;
            case 3:
                outer.checkSpeedError();
                return;
            case 4:
                outer.placeFirstMarkings();
                return;
            case 5:
                outer.placeSecondMarkings();
                return;
            case 6:
                outer.drawMarkings();
                return;
            case 7:
                outer.drawSpeedMarking();
                return;
            case 8: {
                PrintStream ps = System.out;
                ps.println("!!! ** Voice ** all other Frequency and timing are correct.");
                // The clip index 0x25 is 37.
                outer.playSectionAudio(Score.messages[0x25]);
                // The duration is read just after playSectionAudio, so it is the length of the
                // clip that was just started. Adding 0xc8 (200 ms) makes step 13 begin 200 ms
                // after that clip ends, and animationDelay is set to the same 200.
                outer.audioDuration = outer.mediaPlayer.getDuration();
                outer.animationDelay = 0xc8;
                outer.handler.postDelayed(new VoiceCueRunnable(outer, 0xd), outer.audioDuration + 0xc8);
                return;
            }
            case 9: {
                PrintStream ps = System.out;
                ps.println("!!! ** Voice ** %d" + Math.abs(Score.pedalCounts[0x0]) + " of semitone");
                // The clip index is 0xc0 (192) plus the size of pedalCounts[0], so a count of -3
                // or 3 both play messages[195]. The sign only matters later, in step 15.
                outer.playSectionAudio(Score.messages[Math.abs(Score.pedalCounts[0x0]) + 0xc0]);
                outer.audioDuration = outer.mediaPlayer.getDuration();
                outer.animationDelay = 0xc8;
                // Step 14 plays the scale reminder, step 15 the direction, and step 16 redraws the
                // note value and checks speed.
                outer.handler.postDelayed(new VoiceCueRunnable(outer, 0xe), outer.audioDuration + 0xc8);
                return;
            }
            case 10: {
                System.out.println("!!! ** Voice ** But I have heard this serious frequency error in this note. Please be careful la.");
                outer.playSectionAudio(Score.messages[0x26]);
                outer.audioDuration = outer.mediaPlayer.getDuration();
                outer.animationDelay = 0xc8;
                // The main chain resumes at step 17 (speed check) after the clip. The marking
                // steps posted below use a fixed 100 ms delay that does not depend on the clip
                // length.
                outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x11), outer.audioDuration + 0xc8);
                int i = 0;
                // All five marker arrays must hold at least partCounts[0] entries. If
                // partCounts[0] is zero or less, no markers are set and no marking step is queued.
                while (i < Score.partCounts[0x0]) {
                    Score.markerVisible[i] = 0x1;
                    Score.markerColors[i] = Score.noteValue[0x0];
                    Score.dynamicFlags[i] = 0x1;
                    // Positions are read from index i + 1, so entry 0 of leftHandTies[0] is never
                    // used as a marker position.
                    Score.markerPositions[i] = Score.leftHandTies[0x0][i + 0x1];
                    Score.markerEnabled[i] = 0x1;
                    // Only the first three markers queue a step: i = 0 gives 19 (place first), 1
                    // gives 20 (place second) and 2 gives 21 (draw). Later markers get their data
                    // but no step of their own.
                    if (i != 0) {
                        if (i == 0x1) {
                            outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x14), 0x64);
                        } else if (i == 0x2){
                            outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x15), 0x64);
                        }
                    } else {
                        outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x13), 0x64);
                    }
                    i += 1;
                }
                return;
            }
            case 11: {
                System.out.println("!!! ** Voice ** But I have heard this extra note. Please be careful la.");
                outer.playSectionAudio(Score.messages[0x27]);
                outer.audioDuration = outer.mediaPlayer.getDuration();
                outer.animationDelay = 0xc8;
                // After the clip the chain goes to step 22, which checks speed error.
                outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x16), outer.audioDuration + 0xc8);
                int j = 0;
                while (j < Score.extraCount[0x0]) {
                    Score.markerVisible[j] = 0x1;
                    Score.markerColors[j] = Score.noteValue[0x0];
                    Score.dynamicFlags[j] = 0x1;
                    // Like step 10, but the count comes from extraCount[0] and positions from
                    // extraStart[0] at index j + 1.
                    Score.markerPositions[j] = Score.extraStart[0x0][j + 0x1];
                    Score.markerEnabled[j] = 0x1;
                    // For j = 0, 1 and 2 the steps are 23, 24 and 25, which place and draw the
                    // markings in the same order as 19 to 21.
                    if (j != 0) {
                        if (j == 0x1) {
                            outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x18), 0x64);
                        } else if (j == 0x2) {
                            outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x19), 0x64);

                        }
                    } else {
                        outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x17), 0x64);
                    }
                    j += 1;
                }
                return;
            }
            case 12:
                outer.proceedAfterSpeedCheck();
                return;
            case 13:
                outer.checkSpeedError();
                return;
            case 14: {
                System.out.println("!!! ** Voice ** You are required to sing the music in correct scale or else marks will be deducted");
                outer.playSectionAudio(Score.messages[0x32]);
                outer.audioDuration = outer.mediaPlayer.getDuration();
                outer.animationDelay = 0xc8;
                outer.handler.postDelayed(new VoiceCueRunnable(outer, 0xf), outer.audioDuration + 0xc8);
                return;
            }
            case 15: {
                // A negative pedalCounts[0] plays messages[0x33] (51). Zero or positive plays
                // messages[0x34] (52).
                if (Score.pedalCounts[0x0] < 0x0) {
                    System.out.println("!!! ** Voice ** Let's move your singing down");
                    outer.playSectionAudio(Score.messages[0x33]);
                } else {
                    System.out.println("!!! ** Voice ** Let's move your singing up");
                    outer.playSectionAudio(Score.messages[0x34]);
                }
                outer.audioDuration = outer.mediaPlayer.getDuration();
                outer.animationDelay = 0xc8;
                outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x10), outer.audioDuration + 0xc8);
                return;
            }
            case 16: {
                System.out.println("!!! Move User Score 0 to Adjusted freq");
                // The slot views are removed before the note value is drawn, and the speed check
                // follows.
                outer.removeSlotViews();
                outer.displayNoteValue(Score.noteValue[0x0]);
                outer.checkSpeedError();
                return;
            }
            case 17:
                outer.checkSpeedError();
                return;
            case 18:
                outer.advanceAnimation();
                return;
            case 19:
                outer.placeFirstMarkings();
                return;
            case 20:
                outer.placeSecondMarkings();
                return;
            case 21:
                outer.drawMarkings();
                return;
            case 22:
                outer.checkSpeedError();
                return;
            case 23:
                outer.placeFirstMarkings();
                return;
            case 24:
                outer.placeSecondMarkings();
                return;
            case 25:
                outer.drawMarkings();
                return;
            case 26:
                outer.prepareSpeedReminder();
                // These state fields are set after prepareSpeedReminder and before
                // drawSpeedMarking, so the drawing call sees the new values.
                Score.animStep = 0x1;
                Score.speedCheckMode = 0x0;
                outer.extraViewState = 0x1;
                outer.drawSpeedMarking();
                System.out.println("!!! ** Voice ** Please be reminded to sing in the speed as I play the music");
                outer.playSectionAudio(Score.messages[0x60]);
                outer.audioDuration = outer.mediaPlayer.getDuration();
                outer.animationDelay = 0xc8;
                // Step 27 runs proceedAfterSpeedCheck once the reminder clip has finished.
                outer.handler.postDelayed(new VoiceCueRunnable(outer, 0x1b), outer.audioDuration + 0xc8);
                return;
            case 27:
                outer.proceedAfterSpeedCheck();
                return;
            case 28: {
                System.out.println("!!! ** Voice ** " + Math.abs(Score.pedalCounts[0x0]) + "of semitone");
                // The clip is chosen as in step 9: 192 plus the size of pedalCounts[0].
                outer.playSectionAudio(Score.messages[Math.abs(Score.pedalCounts[0x0]) + 0xc0]);
                outer.audioDuration = outer.mediaPlayer.getDuration();
                outer.animationDelay = 0xc8;
                // The next step is VoiceReportRunnable step 0, which goes on with the scale
                // reminder in that class.
                outer.handler.postDelayed(new VoiceReportRunnable(outer, 0x0), outer.audioDuration + 0xc8);
                return;
            }
            default:
                // Any step number above 28 or below 0 advances the animation.
                outer.advanceAnimation();
                return;
        }
	}
}
