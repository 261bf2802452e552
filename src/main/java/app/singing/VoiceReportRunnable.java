/*
 * Runs one step of the spoken frequency report on a Score, working like VoiceCueRunnable. Each
 * voice step prints its line, starts a clip from Score.messages and posts the next step 200 ms
 * after the clip's duration. Steps 0 to 2 play the scale reminder and direction, then redisplay
 * the note and call checkMissedNotes. Steps 3 and 4 lead to checkFrequencyAccuracy. Step 5 picks
 * one of three summary branches from counts kept in static Score arrays. Step 8 fills the shared
 * marker arrays and queues VoiceTipRunnable steps.
 */
package app.singing;

import app.ui.AssetLoader;

import android.os.Handler;

import com.alrerio.abrsm8.score.Score;


    /**
     * Holds only a step number and the Score it acts on; every change of state happens inside that
     * Score or its static arrays.
     */
    public final class VoiceReportRunnable implements Runnable {

        public final int step;
        public final Score score;

        public VoiceReportRunnable(Score s, int i) {
            this.step = i;
            this.score = s;
        }

        @Override
        public final void run() {
            final Score scoreTemp = this.score;

            // Step numbers that are not listed, such as 10 and above or negative values, fall
            // through to hideScoreStep.
            switch (this.step) {

                case 0: {
                    System.out.println("!!! ** Voice ** You are required to sing the music in correct scale or else marks will be deducted");
                    scoreTemp.playSectionAudio(Score.messages[50]);
                    scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                    scoreTemp.animationDelay = 200;

                    Handler handler1 = scoreTemp.handler;
                    VoiceReportRunnable r = new VoiceReportRunnable(scoreTemp, 1);

                    // The clip length plus 200 ms means step 1 starts 200 ms after the reminder
                    // finishes playing.
                    handler1.postDelayed(r, scoreTemp.audioDuration + 200L);

                    return;
                }

                case 1: {
                    // As in VoiceCueRunnable step 15, a negative pedalCounts[0] chooses the "down"
                    // clip (51), and zero or positive chooses "up" (52).
                    if (Score.pedalCounts[0] < 0) {
                        System.out.println("!!! ** Voice ** Let's move your singing down");
                        scoreTemp.playSectionAudio(Score.messages[51]);
                    } else {
                        System.out.println("!!! ** Voice ** Let's move your singing up");
                        scoreTemp.playSectionAudio(Score.messages[52]);
                    }
                    scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                    scoreTemp.animationDelay = 200;
                    scoreTemp.handler.postDelayed(new VoiceReportRunnable(scoreTemp, 2), scoreTemp.audioDuration + 200L);

                    return;
                }

                case 2: {
                    // Display the correct note
                    System.out.println("!!! Move User Score 0 to Adjusted freq");

                    scoreTemp.removeSlotViews();
                    scoreTemp.displayNoteValue(Score.noteValue[0]);
                    // Matches VoiceCueRunnable step 16, except that it goes on to checkMissedNotes
                    // instead of checkSpeedError.
                    scoreTemp.checkMissedNotes();
                    return;
                }
                case 3:
                    System.out.println("!!! ** Voice ** Even you are uncertain, please remember to sing all notes and loudly so that the examiner can hear.");
                    scoreTemp.playSectionAudio(Score.messages[59]);

                    scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                    scoreTemp.animationDelay = 200;
                    // After the clip, step 4 runs the frequency comparison.
                    scoreTemp.handler.postDelayed(new VoiceReportRunnable(scoreTemp, 4), scoreTemp.audioDuration + 200);
                    return;

                case 4:
                    // Compare frequency
                    scoreTemp.checkFrequencyAccuracy();
                    return;

                case 5: {

                    // The summary depends on the sum of three counts. For example, 0 + 0 + 0 plays
                    // clip 62 and goes to step 6. Counts of 0, 0 and 2 give a non-zero sum with
                    // partCounts[0] = 0, which plays clip 63 and goes to step 7. Any non-zero
                    // partCounts[0] plays clip 64 and goes to step 8.
                    if ((Score.measureBeats[0] + Score.partCounts[0] + Score.freqAdjustSteps2[0]) == 0) {    //all accuracy

                        System.out.println("!!! ** Voice ** All note frequency are correct. Very Good!");
                        scoreTemp.playSectionAudio(Score.messages[62]);

                        scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                        scoreTemp.animationDelay = 200;
                        scoreTemp.handler.postDelayed(new VoiceReportRunnable(scoreTemp, 6), scoreTemp.audioDuration + 200);

                    } else {    // some frequency accuracy issues
                        // partCounts[0] is the count that separates the minor branch from the
                        // major one.
                        if (Score.partCounts[0] == 0) {      // only some minor issue

                            System.out.println("!!! ** Voice ** There are only some minor issues, e.g.");
                            scoreTemp.playSectionAudio(Score.messages[63]);

                            scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                            scoreTemp.animationDelay = 200;
                            scoreTemp.handler.postDelayed(new VoiceReportRunnable(scoreTemp, 7), scoreTemp.audioDuration + 200);

                        } else {    // some accuracy issues

                            System.out.println("!!! ** Voice ** There are some major issues, e.g. ");
                            scoreTemp.playSectionAudio(Score.messages[64]);

                            scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                            scoreTemp.animationDelay = 200;
                            scoreTemp.handler.postDelayed(new VoiceReportRunnable(scoreTemp, 8), scoreTemp.audioDuration + 200);
                        }
                    }

                    return;
                }
                case 6:
                    // Step 6 moves on to the check for extra notes.
                    scoreTemp.checkExtraNotes();
                    return;
                case 7:
                    // Step 7 handles the minor-issue path.
                    scoreTemp.checkMinorFrequencyError();
                    return;
                case 8: {

                    // Reached from step 5 only when partCounts[0] is non-zero. More than one note
                    // takes the list path, and otherwise a single note is described as too high or
                    // too low.
                    if (Score.partCounts[0] > 1) {
                        System.out.println("!!! ** Voice ** The frequency accuracy of these notes has big problem.");
                        scoreTemp.playSectionAudio(Score.messages[65]);
                        scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                        scoreTemp.animationDelay = 200;
                        // Step 9 (the serious-error check) follows the clip, while the tip steps
                        // below fire after a fixed 100 ms.
                        scoreTemp.handler.postDelayed(new VoiceReportRunnable(scoreTemp, 9), scoreTemp.audioDuration + 200);

                        for (int i = 0; i < Score.partCounts[0]; i++) {
                            // At most three markers are set here, so the marker arrays need only
                            // three slots even when partCounts[0] is larger.
                            if (i < 3) {
                                Score.markerVisible[i] = 1;
                                Score.markerColors[i] = Score.noteValue[0];
                                Score.dynamicFlags[i] = 1;
                                // As in the cue steps, the position comes from leftHandTies[0] at
                                // index i + 1.
                                Score.markerPositions[i] = Score.leftHandTies[0][i + 1];
                                Score.markerEnabled[i] = 1;
                                // Markers 0, 1 and 2 queue VoiceTipRunnable steps 0, 1 and 2.
                                if (i == 0) {
                                    scoreTemp.handler.postDelayed(new VoiceTipRunnable(scoreTemp, 0), 100);

                                } else if (i == 1) {
                                    scoreTemp.handler.postDelayed(new VoiceTipRunnable(scoreTemp, 1), 100);
                                } else if (i == 2) {
                                    scoreTemp.handler.postDelayed(new VoiceTipRunnable(scoreTemp, 2), 100);
                                }
                            }
                        }
                    } else {
                        // For the single-note case only slot 0 is set, and placeFirstMarkings is
                        // called at once instead of through a posted step.
                        Score.markerVisible[0] = 1;
                        Score.markerColors[0] = Score.noteValue[0];
                        Score.dynamicFlags[0] = 1;
                        Score.markerPositions[0] = Score.leftHandTies[0][1];
                        Score.markerEnabled[0] = 1;
                        scoreTemp.placeFirstMarkings();

                        // A negative rightHandTies[0][1] is reported as sung too high, with clip
                        // 68 and tip step 3. Zero or positive is reported as too low, with clip 69
                        // and tip step 4.
                        if (Score.rightHandTies[0][1] < 0) {
                            AssetLoader.appendIntStringPrint(
                                    new StringBuilder("!!! ** Voice ** You have sung this note ("),
                                    Score.leftHandTies[0][1], ") significantly higher than required.", System.out);
                            scoreTemp.playSectionAudio(Score.messages[68]);
                            scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                            scoreTemp.animationDelay = 200;
                            scoreTemp.handler.postDelayed(new VoiceTipRunnable(scoreTemp, 3), scoreTemp.audioDuration + 200);

                        } else {
                            AssetLoader.appendIntStringPrint(
                                    new StringBuilder("!!! ** Voice ** You have sung this note ("),
                                    Score.leftHandTies[0][1], ") significantly lower than required.", System.out);
                            scoreTemp.playSectionAudio(Score.messages[69]);

                            scoreTemp.audioDuration = scoreTemp.mediaPlayer.getDuration();
                            scoreTemp.animationDelay = 200;
                            scoreTemp.handler.postDelayed(new VoiceTipRunnable(scoreTemp, 4), scoreTemp.audioDuration + 200);

                        }
                    }
                    return;
                }
                case 9:
                    // Step 9 runs once the "big problem" clip from step 8 has finished.
                    scoreTemp.checkSeriousFrequencyError();
                    return;

                default:

                    scoreTemp.hideScoreStep();
                    return;
            }
        }
    }
