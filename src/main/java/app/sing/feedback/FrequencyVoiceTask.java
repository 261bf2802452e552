/*
 * Runs one numbered step of the spoken pitch and timing feedback on a SingG45 screen, chosen by
 * stepIndex. Most steps forward to a single screen method. The others play a clip from
 * screen.voiceLines, read its length from screen.mediaPlayer and post the next step on
 * screen.uiHandler after that length plus 200 ms, so one clip finishes before the next step
 * starts. Steps 26 and 27 also copy each error note into the screen's parallel mark arrays before
 * their follow-up VoiceFeedbackTask steps run. Apart from the screen and step, instances hold
 * nothing; everything they change lives on the screen.
 */
package app.sing.feedback;

import com.alrerio.abrsm8.sing.SingG45;

public final class FrequencyVoiceTask implements Runnable {
    public final SingG45 singScreen;
    /**
     * Picks the branch in run; 0 to 29 each have a case, and any other value skips the switch and
     * ends in the checkSpeedError call at the bottom.
     */
    public final int stepIndex;

    public FrequencyVoiceTask(SingG45 screen, int step) {
        this.stepIndex = step;
        this.singScreen = screen;
    }

    @Override
    public final void run(){

        SingG45 screen = this.singScreen;

        // Several steps share a target: 2, 3, 5, 9 and 28 call finishSectionCheck, 11 to 16
        // playIntroVoice, 17 and 18 checkPitchError, 19 and 29 checkSpeedError, 10 and 20
        // updateMarkings, 1 and 23 drawDynamicMarkings, and 6 to 8 showMessyFeedback.
        switch (this.stepIndex){

            case 0:
                screen.playVoiceFeedback();
                return;

            case 1:
                screen.drawDynamicMarkings();
                return;

            case 2:
                screen.finishSectionCheck();
                return;

            case 3:
                screen.finishSectionCheck();
                return;

            case 4:
                // errorRegionGrid[0][1] selects the region clip: 1, 2 and 3 play voiceLines 19, 20
                // and 21 and schedule steps 6, 7 and 8; any other value skips the clip.
                if (screen.errorRegionGrid[0][1] == 1) {
                    System.out.println("!!! ** Voice ** Especially near the beginning.");
                    screen.playAudioFile(screen.voiceLines[19]);
                    int durationSec = screen.mediaPlayer.getDuration();
                    // The follow-up waits for the length reported by mediaPlayer plus 200 ms;
                    // steps 6, 7 and 8 all call showMessyFeedback, so each region only adds a clip
                    // before the same result.
                    screen.uiHandler.postDelayed(new FrequencyVoiceTask(screen, 6), durationSec + 200);

                }
                else if (screen.errorRegionGrid[0][1] == 2){
                    System.out.println("!!! ** Voice ** Especially near the middle.");
                    screen.playAudioFile(screen.voiceLines[20]);
                    int durationSec = screen.mediaPlayer.getDuration();
                    screen.uiHandler.postDelayed(new FrequencyVoiceTask(screen, 7), durationSec + 200);

                }

                else if (screen.errorRegionGrid[0][1] == 3){
                    System.out.println("!!! ** Voice ** Especially near the end.");
                    screen.playAudioFile(screen.voiceLines[21]);
                    int durationSec = screen.mediaPlayer.getDuration();
                    screen.uiHandler.postDelayed(new FrequencyVoiceTask(screen, 8), durationSec + 200);

                }
                else{
                    System.out.println("!!! Error in whole song. No need to say which region");
                    // With no region to name, showMessyFeedback runs at once instead of after a
                    // clip.
                    screen.showMessyFeedback();
                    return;
                }

                return;

            case 5:
                screen.finishSectionCheck();
                return;

            case 6:
                screen.showMessyFeedback();
                return;

            case 7:
                screen.showMessyFeedback();
                return;

            case 8:
                screen.showMessyFeedback();
                return;

            case 9:
                screen.finishSectionCheck();
                return;

            case 10:
                screen.updateMarkings();
                return;

            case 11:
                screen.playIntroVoice();
                return;

            case 12:
                screen.playIntroVoice();
                return;

            case 13:
                screen.playIntroVoice();
                return;

            case 14:
                screen.playIntroVoice();
                return;

            case 15:
                screen.playIntroVoice();
                return;

            case 16:
                screen.playIntroVoice();
                return;

            case 17:
                screen.checkPitchError();
                return;

            case 18:
                screen.checkPitchError();
                return;

            case 19:
                screen.checkSpeedError();
                return;

            case 20:
                screen.updateMarkings();
                return;

            case 21:
                screen.placeFirstMarks();
                return;

            case 22:
                screen.placeSecondMarks();
                return;

            case 23:
                screen.drawDynamicMarkings();
                return;

            case 24:
                System.out.println("!!! ** Voice ** all other Frequency and timing are correct.");
                screen.playAudioFile(screen.voiceLines[37]);

                // Unlike step 4, the clip length and the gap are stored on the screen's durationMs
                // and delayMs fields rather than in a local.
                screen.durationMs = screen.mediaPlayer.getDuration();
                screen.delayMs = 200;
                // Step 29 calls checkSpeedError, so the speed check follows this clip.
                screen.uiHandler.postDelayed(new FrequencyVoiceTask(screen, 29), screen.durationMs + screen.delayMs);
                return;

            case 25:
                System.out.println("!!! ** Voice ** %d"+ Math.abs(screen.frequencyErrors[0])+" of semitone");
                // Voice lines from index 192 on name the size of the pitch error
                int temp1 = 192 + Math.abs(screen.frequencyErrors[0]);

                screen.playAudioFile(screen.voiceLines[temp1]);

                screen.durationMs = screen.mediaPlayer.getDuration();
                screen.delayMs = 200;
                // Hands off to VoiceFeedbackTask step 0 once the clip's length plus 200 ms has
                // passed.
                screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 0), screen.durationMs + screen.delayMs);
                return;

            case 26:
                System.out.println("!!! ** Voice ** But I have heard this serious frequency error in this note. Please be careful la.");
                screen.playAudioFile(screen.voiceLines[38]);
                screen.durationMs = screen.mediaPlayer.getDuration();
                screen.delayMs = 200;
                screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 4), screen.durationMs + screen.delayMs);

                int j = 0;
                // Each of the first pitchErrorCounts[0] entries gets slot j in the mark arrays,
                // with the note index taken from pitchErrorGrid[0][j+1], so the row's error notes
                // start at column 1; every mark array must hold at least that many slots.
                while(j < screen.pitchErrorCounts[0]){
                    screen.markVisible[j] = 1;
                    screen.baseCents[j] = screen.adjustedFrequency[0];
                    screen.markHighlighted[j] = 1;
                    screen.markNoteIndexes[j] = screen.pitchErrorGrid[0][j+1];
                    screen.markEnabled[j] = 1;

                    // Only slots 0, 1 and 2 get a VoiceFeedbackTask (steps 5, 6 and 7) after 100
                    // ms; with four errors the fourth slot is filled but nothing is posted for it.
                    switch (j){
                        case 0:
                        {
                            screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 5), 100L);
                            break;
                        }

                        case 1:
                        {
                            screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 6), 100L);
                            break;
                        }
                        case 2:
                        {
                            screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 7), 100L);
                            break;
                        }
                    }
                    j++;
                }
                return;

            case 27:
                System.out.println("!!! ** Voice ** But I have heard this extra note. Please be careful la.");
                screen.playAudioFile(screen.voiceLines[39]);

                screen.durationMs = screen.mediaPlayer.getDuration();
                screen.delayMs = 200;
                screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 8), screen.durationMs + screen.delayMs);

                int k = 0;
                // Same pattern as step 26, but for extra notes: entries come from
                // extraNoteGrid[0][k+1], and slots 0 to 2 post VoiceFeedbackTask steps 9 to 11
                // after 100 ms.
                while(k < screen.extraNoteCounts[0]){
                    screen.markVisible[k] = 1;
                    screen.baseCents[k] = screen.adjustedFrequency[0];
                    screen.markHighlighted[k] = 1;
                    screen.markNoteIndexes[k] = screen.extraNoteGrid[0][k+1];
                    screen.markEnabled[k] = 1;

                    switch (k){
                        case 0:
                        {
                            screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 9), 100L);
                            break;
                        }

                        case 1:
                        {
                            screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 10), 100L);
                            break;
                        }
                        case 2:
                        {
                            screen.uiHandler.postDelayed(new VoiceFeedbackTask(screen, 11), 100L);
                            break;
                        }
                    }
                    k++;
                }
                return;

            case 28:
                screen.finishSectionCheck();
                return;

            case 29:

                screen.checkSpeedError();
                return;
        }

        // Every case returns, so only a stepIndex outside 0 to 29 reaches this fallback.
        screen.checkSpeedError();

    }
}
