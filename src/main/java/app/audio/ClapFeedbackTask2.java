/*
 * Each instance carries a fixed step number, and run branches on it to perform one action of the
 * clap feedback on the shared ClapG45 activity, mostly by calling its instance or static helpers.
 * Steps 6, 7 and 8 play a voice clip, read its length from activity.mediaPlayer, and post a
 * follow-up task of this class on activity.handler for 200 ms after the clip ends, so steps chain
 * through the handler queue. Steps 7 and 8 also fill slots of ClapG45's static marker arrays, one
 * per error, and schedule marking steps one second later. Step 1 hands control to StepDispatcher
 * with code 25.
 */
package app.audio;

import android.view.View;

import com.alrerio.abrsm8.clap.ClapG45;

import app.cadence.tasks.StepDispatcher;
import app.settings.ExamConstants;

// Runs one step of the clapping feedback sequence, chosen by step.
public final class ClapFeedbackTask2 implements Runnable {
    /**
     * Selects the branch taken in run; it is final, so a posted instance always performs the same
     * action whenever the handler runs it.
     */
    public final int step;
    public final ClapG45 activity;
    public ClapFeedbackTask2(ClapG45 activity, int step) { this.step = step; this.activity = activity; }

    @Override
    public final void run() {
        switch (step) {
            case 0: ClapG45.announceMissedNotes(activity); break;
            case 1: {
                // A zero delay still goes through the handler's message queue, so the
                // StepDispatcher runs on a later pass rather than inline inside this run.
                activity.handler.postDelayed(new StepDispatcher(this, 25), 0);
                break;
            }
            case 2: ClapG45.reportSpeedError(activity); break;
            case 3: activity.showFirstMarking(); break;
            case 4: activity.showSecondMarking(); break;
            case 5: activity.showThirdMarking(); break;
            case 6: {
                    System.out.println("!!! ** Voice ** The timing of all other clappings are correct");
                    activity.playAudio("partB5Answer02c.mp3");
                    // The duration is read after playAudio so that it belongs to the clip just
                    // loaded. With an 1800 ms clip, step 10 runs at 1800 + 200 = 2000 ms.
                    activity.delayMillis = activity.mediaPlayer.getDuration();
                    activity.delayMs2 = 200;
                    activity.handler.postDelayed(new ClapFeedbackTask2(activity, 10), activity.delayMillis + activity.delayMs2);
                }
                break;
            case 7: {
                    System.out.println("!!! ** Voice ** But I have heard a serious timing error in this clapping. Please be careful la.");
                    activity.playAudio("partB5Answer02h.mp3");
                    activity.delayMillis = activity.mediaPlayer.getDuration();
                    activity.delayMs2 = 200;
                    activity.handler.postDelayed(new ClapFeedbackTask2(activity, 11), activity.delayMillis + activity.delayMs2);
                    // One marker slot is filled for each early timing error. noteIndices takes
                    // entries from index 1 of seriousErrorUserIndexes[0] onward, so index 0 of
                    // that row is not read here. Only slots 0 to 2 schedule a marking step: with
                    // two errors, steps 13 and 14 both fire 1000 ms later.
                    for (int i = 0; i < ClapG45.earlyTimingErrors[0]; i++) {
                        ClapG45.markerFlags[i] = 1;
                        ClapG45.frequencies[i] = ClapG45.noteValues[0];
                        ClapG45.markerStates[i] = 1;
                        ClapG45.noteIndices[i] = ClapG45.seriousErrorUserIndexes[0][i + 1];
                        ClapG45.markerVisible[i] = 1;
                        switch (i) {
                            case 0: activity.handler.postDelayed(new ClapFeedbackTask2(activity, 13), 1000); break;
                            case 1: activity.handler.postDelayed(new ClapFeedbackTask2(activity, 14), 1000); break;
                            case 2: activity.handler.postDelayed(new ClapFeedbackTask2(activity, 15), 1000); break;
                        }
                    }
                }
                break;
            case 8: {
                    System.out.println("!!! ** Voice ** But I have heard this extra clapping. Please be careful la.");
                    activity.playAudio("partB5Answer02i.mp3");
                    activity.delayMillis = activity.mediaPlayer.getDuration();
                    activity.delayMs2 = 200;
                    activity.handler.postDelayed(new ClapFeedbackTask2(activity, 16), activity.delayMillis + activity.delayMs2);
                    // Same slot filling as in step 7, but for extra clappings, taken from
                    // extraNoteIndexes[0]; steps 17 to 19 show the first three markings.
                    for (int i = 0; i < ClapG45.extraNoteCount[0]; i++) {
                        ClapG45.markerFlags[i] = 1;
                        ClapG45.frequencies[i] = ClapG45.noteValues[0];
                        ClapG45.markerStates[i] = 1;
                        ClapG45.noteIndices[i] = ClapG45.extraNoteIndexes[0][i + 1];
                        ClapG45.markerVisible[i] = 1;
                        switch (i) {
                            case 0: activity.handler.postDelayed(new ClapFeedbackTask2(activity, 17), 1000); break;
                            case 1: activity.handler.postDelayed(new ClapFeedbackTask2(activity, 18), 1000); break;
                            case 2: activity.handler.postDelayed(new ClapFeedbackTask2(activity, 19), 1000); break;
                        }
                    }
                }
                break;
            case 9: activity.announceOverall(); break;
            case 10: ClapG45.reportSpeedError(activity); break;
            case 11: ClapG45.reportSpeedError(activity); break;
            case 12:
                // Counts pageStart down by one per run while no exam is started, finished or in
                // correction mode. Once any of these holds, or the counter is at zero, the time
                // lock layout is hidden and restartOrShowPurchase runs instead.
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode && ExamConstants.pageStart > 0) {
                    ExamConstants.pageStart--;
                    ClapG45.updateWaitTimer(activity);
                } else { activity.timeLockLayout.setVisibility(View.GONE); ClapG45.restartOrShowPurchase(activity); }
                break;
            case 13: activity.showFirstMarking(); break;
            case 14: activity.showSecondMarking(); break;
            case 15: activity.showThirdMarking(); break;
            case 16: ClapG45.reportSpeedError(activity); break;
            case 17: activity.showFirstMarking(); break;
            case 18: activity.showSecondMarking(); break;
            case 19: activity.showThirdMarking(); break;
            case 20: activity.advanceAnimation(); break;
            case 21: ClapG45.announceTempoWarning(activity); break;
            case 22: ClapG45.announceTempoWarning(activity); break;
            // Both the enabled state and the clickable state are restored, so the button responds
            // to taps again.
            case 23: activity.sectionStartButton.setEnabled(true); activity.sectionStartButton.setClickable(true); break;
            case 24: ClapG45.announceTempoWarning(activity); break;
            case 25: ClapG45.announceTempoWarning(activity); break;
            case 26: ClapG45.announceTempoWarning(activity); break;
            case 27: ClapG45.announceTempoWarning(activity); break;
            case 28: ClapG45.announceTempoWarning(activity); break;
            // Any step above 28, and any negative step, falls through to the same tempo warning as
            // steps 21 to 28.
            default: ClapG45.announceTempoWarning(activity); break;
        }
    }
}
