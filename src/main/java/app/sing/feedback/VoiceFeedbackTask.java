/*
 * Drives the spoken feedback of a SingG45 screen as a chain of numbered steps, each run as a task
 * on the screen's UI handler. A clip-playing step prints the line's text and plays a clip chosen
 * by index from SingG45.voiceLines. It then stores the player's duration and a delay of 200 on the
 * screen and posts a new task for the next step after both, so clips play one after another. Other
 * steps hand control to SingG45 methods, or fill static mark arrays that the drawing methods then
 * read. Steps 21 and 25 branch on error counts held in SingG45's static arrays.
 */
package app.sing.feedback;

import com.alrerio.abrsm8.sing.SingG45;

import java.io.PrintStream;

public final class VoiceFeedbackTask implements Runnable  {
    /**
     * Selects the case that runs; any value without its own case, including 29, falls to the
     * default and draws dynamic markings.
     */
    public final int step;
    /**
     * Screen whose player, handler and views every step uses; the same instance is handed on to
     * each follow-up task.
     */
    public final SingG45 singG45;

    public VoiceFeedbackTask(SingG45 singG45, int step) {
        this.step = step;
        this.singG45 = singG45;
    }

    @Override
    public final void run() {
        SingG45 singG45 = this.singG45;

        switch (this.step) {
            case 0: {
                System.out.println("!!! ** Voice ** You are required to sing the music in correct scale or else marks will be deducted");
                singG45.playAudioFile(SingG45.voiceLines[50]);
                // The follow-up waits the clip's duration plus 200, so step 2 starts just after
                // this clip ends; e.g. a duration of 3000 posts step 2 after 3200.
                singG45.durationMs = singG45.mediaPlayer.getDuration();
                singG45.delayMs = 200;
                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 2), singG45.durationMs + singG45.delayMs);
                return;
            }

            // Steps 1 and 12 make the same drawScoreStaff call, as do the pairs 4/8
            // (checkSpeedError), 5/9, 6/10 and 7/11, so either number of a pair gives the same
            // result.
            case 1:
            {
                this.singG45.drawScoreStaff();
                return;
            }

            case 2: {
                if (SingG45.frequencyErrors[0] < 0) {
                    System.out.println("!!! ** Voice ** Let's move your singing down");
                    singG45.playAudioFile(SingG45.voiceLines[51]);
                } else {
                    System.out.println("!!! ** Voice ** Let's move your singing up");
                    singG45.playAudioFile(SingG45.voiceLines[52]);
                }
                singG45.durationMs = singG45.mediaPlayer.getDuration();
                singG45.delayMs = 200;
                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 3), singG45.durationMs + singG45.delayMs);
                return;
            }

            case 3: {
                System.out.println("!!! Move User Score 0 to Adjusted freq");
                // Views added during feedback are removed before the screen is set to
                // adjustedFrequency[0]; this chain, begun at step 0, then goes on to the speed
                // check.
                singG45.removeAddedViews();
                singG45.setAdjustedFrequency(SingG45.adjustedFrequency[0]);
                singG45.checkSpeedError();
                return;
            }

            case 4:
            {
                this.singG45.checkSpeedError();
                return;
            }

            case 5:
            {
                this.singG45.placeFirstMarks();
                return;
            }

            case 6:
            {
                this.singG45.placeSecondMarks();
                return;
            }

            case 7:
            {
                this.singG45.drawDynamicMarkings();
                return;
            }

            case 8:
            {
                this.singG45.checkSpeedError();
                return;
            }

            case 9:
            {
                this.singG45.placeFirstMarks();
                return;
            }

            case 10:
            {
                this.singG45.placeSecondMarks();
                return;
            }

            case 11:
            {
                this.singG45.drawDynamicMarkings();
                return;
            }

            case 12:
            {
                this.singG45.drawScoreStaff();
                return;
            }

            case 13:
            {
                singG45.removeOverlayView();
                // Switches to play-along mode and flags feedback as shown before the speed
                // markings are drawn and the reminder clip plays; step 14 then runs
                // finishSectionCheck.
                SingG45.playAlongMode = 1;
                SingG45.soloMode = 0;
                singG45.feedbackShownFlag = 1;
                singG45.drawSpeedMarkings();
                System.out.println("!!! ** Voice ** Please be reminded to sing in the speed as I play the music");
                singG45.playAudioFile(SingG45.voiceLines[96]);
                singG45.durationMs = singG45.mediaPlayer.getDuration();
                singG45.delayMs = 200;
                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 14), singG45.durationMs + singG45.delayMs);
                return;
            }

            case 14:
            {
                this.singG45.finishSectionCheck();
                return;
            }

            case 15: {
                PrintStream printStream = System.out;
                String stringBuilder = "!!! ** Voice ** " + Math.abs(SingG45.frequencyErrors[0]) +
                        "of semitone";
                printStream.println(stringBuilder);
                // The clip index is the error's magnitude plus 192; e.g. an error of -3 or 3 plays
                // voiceLines[195]. The chain then runs 16, 17, 18, mirroring steps 0, 2 and 3.
                singG45.playAudioFile(SingG45.voiceLines[Math.abs(SingG45.frequencyErrors[0]) + 192]);
                singG45.durationMs = singG45.mediaPlayer.getDuration();
                singG45.delayMs = 200;
                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 16), singG45.durationMs + singG45.delayMs);
                return;
            }

            case 16: {
                System.out.println("!!! ** Voice ** You are required to sing the music in correct scale or else marks will be deducted");
                singG45.playAudioFile(SingG45.voiceLines[50]);
                singG45.durationMs = singG45.mediaPlayer.getDuration();
                singG45.delayMs = 200;
                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 17), singG45.durationMs + singG45.delayMs);
                return;
            }

            case 17: {
                if (SingG45.frequencyErrors[0] < 0) {
                    System.out.println("!!! ** Voice ** Let's move your singing down");
                    singG45.playAudioFile(SingG45.voiceLines[51]);
                } else {
                    System.out.println("!!! ** Voice ** Let's move your singing up");
                    singG45.playAudioFile(SingG45.voiceLines[52]);
                }
                singG45.durationMs = singG45.mediaPlayer.getDuration();
                singG45.delayMs = 200;
                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 18), singG45.durationMs + singG45.delayMs);
                return;
            }

            case 18: {
                System.out.println("!!! Move User Score 0 to Adjusted freq");
                singG45.removeAddedViews();
                singG45.setAdjustedFrequency(SingG45.adjustedFrequency[0]);
                // Unlike step 3, this chain ends in checkMissedNotes rather than checkSpeedError.
                singG45.checkMissedNotes();
                return;
            }

            case 19: {
                System.out.println("!!! ** Voice ** Even you are uncertain, please remember to sing all notes and loudly so that the examiner can hear.");
                singG45.playAudioFile(SingG45.voiceLines[59]);
                singG45.durationMs = singG45.mediaPlayer.getDuration();
                singG45.delayMs = 200;
                // After the reminder clip, step 20 runs checkFrequencyAccuracy.
                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 20), singG45.durationMs + singG45.delayMs);
                return;
            }

            case 20: {
                this.singG45.checkFrequencyAccuracy();
                return;
            }

            case 21: {
                int minorErrors = SingG45.minorErrorCount[0];
                int bigErrors = SingG45.bigErrorCount[0];
                // The total adds minor, big and extra errors from slot 0 of each array; only a
                // total of zero reaches the praise clip.
                int totalErrors = minorErrors + bigErrors + SingG45.extraErrorCount[0];

                if (totalErrors == 0) {
                    System.out.println("!!! ** Voice ** All note frequency are correct. Very Good!");
                    singG45.playAudioFile(SingG45.voiceLines[62]);
                    singG45.durationMs = singG45.mediaPlayer.getDuration();
                    singG45.delayMs = 200;
                    singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 22), singG45.durationMs + singG45.delayMs);
                } else {
                    PrintStream printStream2;
                    String announcement;
                    if (bigErrors == 0) {
                        printStream2 = System.out;
                        announcement = "!!! ** Voice ** There are only some minor issues, e.g.";
                        printStream2.println(announcement);
                        singG45.playAudioFile(SingG45.voiceLines[63]);
                        singG45.durationMs = singG45.mediaPlayer.getDuration();
                        singG45.delayMs = 200;
                        singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 24), singG45.durationMs + singG45.delayMs);
                    } else {
                        printStream2 = System.out;
                        announcement = "!!! ** Voice ** There are some major issues, e.g. ";
                        printStream2.println(announcement);
                        singG45.playAudioFile(SingG45.voiceLines[64]);
                        singG45.durationMs = singG45.mediaPlayer.getDuration();
                        singG45.delayMs = 200;
                        singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 25), singG45.durationMs + singG45.delayMs);
                    }
                }
                return;
            }

            case 22: {
                this.singG45.playExtraNoteIntro();
                return;
            }

            case 23:
                singG45.updateScoreView();
                return;

            case 24:
                singG45.checkMinorFrequencyError();
                return;

            case 25: {
                // Within these classes step 25 is posted only by step 21 when bigErrors is
                // nonzero, but the count is read again here.
                int bigErrors = SingG45.bigErrorCount[0];

                // With more than one big error the summary clip plays and step 26
                // (checkConjunction) is posted for after it, while up to three marks are filled
                // and drawn in the meantime.
                if (bigErrors > 1) {
                    System.out.println("!!! ** Voice ** The frequency accuracy of these notes has big problem.");
                    singG45.playAudioFile(SingG45.voiceLines[65]);
                    // The duration is held in a local here, so the screen's durationMs and delayMs
                    // keep their earlier values.
                    int durationMs = singG45.mediaPlayer.getDuration();
                    singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 26), durationMs + 200);

                    // Only the first three notes get marks
                    for (int i = 0; i < SingG45.bigErrorCount[0]; i++) {
                        switch(i) {
                            default:
                                break;
                            case 0:
                                SingG45.markVisible[i] = 1;
                                SingG45.baseCents[i] = SingG45.adjustedFrequency[0];
                                SingG45.markHighlighted[i] = 1;
                                // Note numbers are read from bigErrorNotes[0] starting at position
                                // 1, so mark slot i takes position i + 1; e.g. slot 2 takes
                                // position 3.
                                SingG45.markNoteIndexes[i] = SingG45.bigErrorNotes[0][i + 1];
                                SingG45.markEnabled[i] = 1;
                                // Each mark's drawing step is posted for 100, ahead of step 26,
                                // which waits the clip's duration plus 200. Slots 0, 1 and 2 post
                                // steps 27, 28 and 29, which run placeFirstMarks, placeSecondMarks
                                // and, through the default, drawDynamicMarkings.
                                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 27), 100L);
                                break;
                            case 1:
                                SingG45.markVisible[i] = 1;
                                SingG45.baseCents[i] = SingG45.adjustedFrequency[0];
                                SingG45.markHighlighted[i] = 1;
                                SingG45.markNoteIndexes[i] = SingG45.bigErrorNotes[0][i + 1];
                                SingG45.markEnabled[i] = 1;
                                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 28), 100L);
                                break;
                            case 2:
                                SingG45.markVisible[i] = 1;
                                SingG45.baseCents[i] = SingG45.adjustedFrequency[0];
                                SingG45.markHighlighted[i] = 1;
                                SingG45.markNoteIndexes[i] = SingG45.bigErrorNotes[0][i + 1];
                                SingG45.markEnabled[i] = 1;
                                singG45.uiHandler.postDelayed(new VoiceFeedbackTask(singG45, 29), 100L);
                                break;
                        }
                    }
                } else {
                    // Single note with big frequency error
                    SingG45.markVisible[0] = 1;
                    // Only slot 0 is filled, from bigErrorNotes[0][1], and it is drawn at once
                    // with placeFirstMarks rather than through a posted step.
                    SingG45.baseCents[0] = SingG45.adjustedFrequency[0];
                    SingG45.markHighlighted[0] = 1;
                    SingG45.markNoteIndexes[0] = SingG45.bigErrorNotes[0][1];
                    SingG45.markEnabled[0] = 1;
                    singG45.placeFirstMarks();

                    if (SingG45.bigErrorDeviations[0][1] < 0) {
                        System.out.println("!!! ** Voice ** You have sung this note (" + SingG45.bigErrorNotes[0][1] + ") significantly higher than required.");
                        singG45.playAudioFile(SingG45.voiceLines[68]);
                        int timerDuration = singG45.mediaPlayer.getDuration();
                        singG45.uiHandler.postDelayed(new SessionEndTask(singG45, 0), timerDuration + 200);
                    } else {
                        System.out.println("!!! ** Voice ** You have sung this note (" + SingG45.bigErrorNotes[0][1] + ") significantly lower than required.");
                        singG45.playAudioFile(SingG45.voiceLines[69]);
                        int timerDuration = singG45.mediaPlayer.getDuration();
                        singG45.uiHandler.postDelayed(new SessionEndTask(singG45, 1), timerDuration + 200);
                    }
                }
                return;
            }

            case 26:
                singG45.checkConjunction();
                return;

            case 27:
                singG45.placeFirstMarks();
                return;

            case 28:
                singG45.placeSecondMarks();
                return;

            // Also reached by step 29 posted above; it does the same as steps 7 and 11.
            default: {
                singG45.drawDynamicMarkings();
                return;
            }
        }
    }
}
