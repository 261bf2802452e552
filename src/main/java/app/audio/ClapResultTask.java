/*
 * Each instance carries a fixed step number, and run branches on it to perform one action of the
 * clap result announcements on the shared ClapG45 activity. Most voice steps play a clip, then
 * post the next task on activity.handler for the clip's duration plus 200 ms, so the announcements
 * chain. Steps 8, 11, 21 and 25 choose among clips from ClapG45's static error counts. Steps 11
 * and 21 also fill the static marker arrays to highlight notes, and step 25 hands on to
 * ClapG45Task steps 0 to 9. Steps 4 and 15 and the default branch continue through StepDispatcher.
 */
package app.audio;

import app.audio.paths.DebugLog;

import com.alrerio.abrsm8.clap.ClapG45;

import app.cadence.tasks.StepDispatcher;

import java.io.PrintStream;

// Runs one step of the clapping result announcements, chosen by step.
public final class ClapResultTask implements Runnable {
    /**
     * Fixed at construction and read only by run, so a re-posted instance repeats the same action.
     */
    public final int step;
    public final ClapG45 activity;
    public ClapResultTask(ClapG45 activity, int step) { this.step = step; this.activity = activity; }

    @Override
    public final void run() {
        switch (step) {
            case 0: ClapG45.announceTempoWarning(activity); break;
            case 1: ClapG45.announceTempoWarning(activity); break;
            case 2: activity.advanceAnimation(); break;
            case 3: activity.announceOverall(); break;
            // The intro clip plays only while introDone is false; otherwise nothing is posted and
            // the chain stops here. The delay adds whatever value delayMs2 was last given, because
            // this step does not set it.
            case 4: if (!ClapG45.introDone) {
                    activity.playAudio(ClapG45.introAudioFiles[28]);
                    activity.delayMillis = activity.mediaPlayer.getDuration();
                    activity.handler.postDelayed(new StepDispatcher(this, 26), activity.delayMillis + activity.delayMs2);
                }
                break;
            case 5: activity.announceOverall(); break;
            case 6: {
                    System.out.println("!!! ** Voice ** Please remember the rhythm correctly and don't be nervous as missed clapping will affect the score seriously.");
                    activity.playAudio("partB5Answer04a.mp3");
                    activity.delayMillis = activity.mediaPlayer.getDuration();
                    activity.delayMs2 = 200;
                    // Step 7 follows once this clip has finished, plus 200 ms.
                    activity.handler.postDelayed(new ClapResultTask(activity, 7), activity.delayMillis + activity.delayMs2);
                }
                break;
            case 7: activity.announceTimingAccuracy(); break;
            case 8:
                {
                    // The outcome depends on the error counts. With no late and no early errors,
                    // step 9 follows. With errors but none early, step 10 gives the minor-issues
                    // path. With any early error, step 11 follows. For example, late 2 and early 0
                    // give a sum of 2 and no early errors, so step 10 runs.
                    if (ClapG45.lateTimingErrors[0] + ClapG45.earlyTimingErrors[0] == 0) {
                        System.out.println("!!! ** Voice ** All beats you have clapped are correct. Very Good!");
                        activity.playAudio("partB5Answer05a1.mp3");
                        // The delay is computed inline from the current clip's duration and is not
                        // stored in delayMillis.
                        activity.handler.postDelayed(new ClapResultTask(activity, 9), activity.mediaPlayer.getDuration() + 200);
                    } else if (ClapG45.earlyTimingErrors[0] == 0) {
                        System.out.println("!!! ** Voice ** There are only some minor issues");
                        activity.playAudio("partBAnswer05a2.mp3");
                        activity.handler.postDelayed(new ClapResultTask(activity, 10), activity.mediaPlayer.getDuration() + 200);
                    } else {
                        System.out.println("!!! ** Voice ** There are some problems");
                        activity.playAudio("partBAnswer05a3.mp3");
                        activity.handler.postDelayed(new ClapResultTask(activity, 11), activity.mediaPlayer.getDuration() + 200);
                    }
                }
                break;
            case 9: activity.announceExtraNotes(); break;
            case 10: ClapG45.announceMinorProblems(activity); break;
            case 11: {
                    int earlyErr = ClapG45.earlyTimingErrors[0];
                    // With more than one early error, the group clip plays with up to three
                    // markers. With exactly one error (or fewer), the else branch fills only slot
                    // 0 from seriousErrorUserIndexes[0][1], shows it at once, and continues to
                    // step 17 after the clip.
                    if (earlyErr > 1) {
                        System.out.println("!!! ** Voice ** There are problems in the accuracy of the timing of these clappings");
                        activity.playAudio("partB5Answer05b1.mp3");
                        activity.handler.postDelayed(new ClapResultTask(activity, 12), activity.mediaPlayer.getDuration() + 200);
                        for (int i = 0; i < ClapG45.earlyTimingErrors[0]; i++) {
                            // The i < 3 guard caps the marker slots at three, however many errors
                            // are counted. The third slot schedules step 16, which shows the third
                            // marking, because step 15 in this class does something else.
                            if (i < 3) {
                                ClapG45.markerFlags[i] = 1;
                                ClapG45.frequencies[i] = ClapG45.noteValues[0];
                                ClapG45.markerStates[i] = 1;
                                ClapG45.noteIndices[i] = ClapG45.seriousErrorUserIndexes[0][i + 1];
                                ClapG45.markerVisible[i] = 1;
                                switch (i) {
                                    case 0: activity.handler.postDelayed(new ClapResultTask(activity, 13), 1000); break;
                                    case 1: activity.handler.postDelayed(new ClapResultTask(activity, 14), 1000); break;
                                    case 2: activity.handler.postDelayed(new ClapResultTask(activity, 16), 1000); break;
                                }
                            }
                        }
                    } else {
                        ClapG45.markerFlags[0] = 1;
                        ClapG45.frequencies[0] = ClapG45.noteValues[0];
                        ClapG45.markerStates[0] = 1;
                        ClapG45.noteIndices[0] = ClapG45.seriousErrorUserIndexes[0][1];
                        ClapG45.markerVisible[0] = 1;
                        activity.showFirstMarking();
                        PrintStream out = System.out;
                        // Writes the voice line, with the flagged clap index between the two text
                        // pieces, to System.out through DebugLog.printValue.
                        DebugLog.printValue(new StringBuilder("!!! ** Voice ** The timing of this clapping ("), ClapG45.seriousErrorUserIndexes[0][1],
                                ") is deviated from the requirement seriously.", out);
                        activity.playAudio("partB5Answer05d1.mp3");
                        activity.delayMillis = activity.mediaPlayer.getDuration();
                        activity.delayMs2 = 200;
                        activity.handler.postDelayed(new ClapResultTask(activity, 17), activity.delayMillis + activity.delayMs2);
                    }
                }
                break;
            case 12: ClapG45.announceMinorTimingIssue(activity); break;
            case 13: activity.showFirstMarking(); break;
            case 14: activity.showSecondMarking(); break;
            // Starts the music animation and the question clip, then hands off to StepDispatcher
            // code 28 exactly when the clip ends, without the extra 200 ms other steps add.
            case 15: activity.musicAnimation.playAnimation();
                activity.playAudio("partB5Question0.mp3");
                activity.delayMillis = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new StepDispatcher(this, 28), activity.delayMillis);
                break;
            case 16: activity.showThirdMarking(); break;
            case 17: ClapG45.announceMinorTimingIssue(activity); break;
            case 18: ClapG45.announceMinorProblems(activity); break;
            case 19: activity.announceExtraNotes(); break;
            case 20: activity.announceExtraNotes(); break;
            case 21: {
                {
                    // Existing star overlays are cleared before new markers are drawn, so old
                    // highlights do not stay on screen with the new ones.
                    activity.removeStarOverlays();
                    int extraCount = ClapG45.extraNoteCount[0];
                    // With more than one extra clapping, markers are shown immediately, not
                    // delayed as in the feedback task. The count is capped at maxMissedNotes; for
                    // example, 5 extra claps with a cap of 3 fill slots 0 to 2. Slots beyond 2 are
                    // filled, but no show call is made for them.
                    if (extraCount > 1) {
                        System.out.println("!!! ** Voice ** There are some extra clappings in your performance");
                        int maxShow = ClapG45.extraNoteCount[0];
                        if (maxShow > ClapG45.maxMissedNotes) maxShow = ClapG45.maxMissedNotes;
                        for (int i = 0; i < maxShow; i++) {
                            ClapG45.markerFlags[i] = 1;
                            ClapG45.frequencies[i] = ClapG45.noteValues[0];
                            ClapG45.markerStates[i] = 1;
                            ClapG45.noteIndices[i] = ClapG45.extraNoteIndexes[0][i + 1];
                            ClapG45.markerVisible[i] = 1;
                            switch (i) {
                                case 0: activity.showFirstMarking(); break;
                                case 1: activity.showSecondMarking(); break;
                                case 2: activity.showThirdMarking(); break;
                            }
                        }
                        activity.playAudio("partB5Answer06d1.mp3");
                        // Both the multiple-extra branch here and the single-extra branch reach
                        // the same careful warning, through steps 22 and 23 respectively.
                        activity.handler.postDelayed(new ClapResultTask(activity, 22), activity.mediaPlayer.getDuration() + 200);
                    } else {
                        System.out.println("!!! ** Voice ** There is an extra clapping in your performance");
                        ClapG45.markerFlags[0] = 1;
                        ClapG45.frequencies[0] = ClapG45.noteValues[0];
                        ClapG45.markerStates[0] = 1;
                        ClapG45.noteIndices[0] = ClapG45.extraNoteIndexes[0][1];
                        ClapG45.markerVisible[0] = 1;
                        activity.showFirstMarking();
                        activity.playAudio("partB5Answer06d2.mp3");
                        activity.handler.postDelayed(new ClapResultTask(activity, 23), activity.mediaPlayer.getDuration() + 200);
                    }
                }
                break;
            }
            case 22: ClapG45.announceCarefulWarning(activity); break;
            case 23: ClapG45.announceCarefulWarning(activity); break;
            case 24: activity.announceSpeedError(); break;
            case 25: {
                    activity.removeStarOverlays();
                    // The animation is restarted unless the absolute speed error is 2 or 5. Before
                    // advancing, it resets animStep to 0 and sets fastTempoFlag and overlayFlag to
                    // 1.
                    int absError = Math.abs(ClapG45.speedErrors[0]);
                    if (absError != 2 && absError != 5) {
                        ClapG45.animStep = 0;
                        ClapG45.fastTempoFlag = 1;
                        activity.overlayFlag = 1;
                        activity.advanceAnimation();
                    }
                    int speedErr = ClapG45.speedErrors[0];
                    // speedErr values of 1 or above 5 select clip 02l1 with ClapG45Task 0. Values
                    // of -1 or below -5 select clip 02l2 with task 1. Each of ±2 to ±5 has its own
                    // clip and task 2 to 9. A value of 0 matches no branch, so nothing plays and
                    // nothing is posted.
                    if (speedErr != 1 && speedErr <= 5) {
                        if (speedErr != -1 && speedErr >= -5) {
                            if (speedErr == 2) {
                                System.out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too fast at the ending part");
                                activity.playAudio("partB5Answer02l3.mp3");
                                activity.handler.postDelayed(new ClapG45Task(activity, 2), activity.mediaPlayer.getDuration() + 200);
                            } else if (speedErr == -2) {
                                System.out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too slow at the ending part");
                                activity.playAudio("partB5Answer02l4.mp3");
                                activity.handler.postDelayed(new ClapG45Task(activity, 3), activity.mediaPlayer.getDuration() + 200);
                            } else if (speedErr == 3) {
                                System.out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap faster towards the end");
                                activity.playAudio("partB5Answer02l5.mp3");
                                activity.handler.postDelayed(new ClapG45Task(activity, 4), activity.mediaPlayer.getDuration() + 200);
                            } else if (speedErr == -3) {
                                System.out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap slower towards the end");
                                activity.playAudio("partB5Answer02l6.mp3");
                                activity.handler.postDelayed(new ClapG45Task(activity, 5), activity.mediaPlayer.getDuration() + 200);
                            } else if (speedErr == 4) {
                                System.out.println("!!! ** Voice ** Mm.. The starting speed is too fast and the clapping speed at the end is too slow.");
                                activity.playAudio("partB5Answer02l7.mp3");
                                activity.handler.postDelayed(new ClapG45Task(activity, 6), activity.mediaPlayer.getDuration() + 200);
                            } else if (speedErr == -4) {
                                System.out.println("!!! ** Voice ** Mm.. The starting speed is too slow and the clapping speed at the end is too fast.");
                                activity.playAudio("partB5Answer02l8.mp3");
                                activity.handler.postDelayed(new ClapG45Task(activity, 7), activity.mediaPlayer.getDuration() + 200);
                            } else if (speedErr == 5) {
                                System.out.println("!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap faster at the end.");
                                activity.playAudio("partB5Answer02l9.mp3");
                                activity.handler.postDelayed(new ClapG45Task(activity, 8), activity.mediaPlayer.getDuration() + 200);
                            } else if (speedErr == -5) {
                                System.out.println("!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap slower at the end.");
                                activity.playAudio("partB5Answer02l10.mp3");
                                activity.handler.postDelayed(new ClapG45Task(activity, 9), activity.mediaPlayer.getDuration() + 200);
                            }
                        } else {
                            System.out.println("!!! ** Voice ** Mm.. you have clapped lower than required.");
                            activity.playAudio("partB5Answer02l2.mp3");
                            activity.handler.postDelayed(new ClapG45Task(activity, 1), activity.mediaPlayer.getDuration() + 200);
                        }
                    } else {
                        System.out.println("!!! ** Voice ** Mm.. you have clapped faster than required.");
                        activity.playAudio("partB5Answer02l1.mp3");
                        activity.handler.postDelayed(new ClapG45Task(activity, 0), activity.mediaPlayer.getDuration() + 200);
                    }
                }
                break;
            // Any step not listed above, including negative ones, starts the music animation and
            // hands off to StepDispatcher code 29 after 500 ms.
            default: activity.musicAnimation.playAnimation(); activity.handler.postDelayed(new StepDispatcher(this, 29), 500); break;
        }
    }
}
