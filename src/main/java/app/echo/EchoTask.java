/*
 * Runs one step of a spoken and drawn feedback sequence on an Echo screen, picked by an integer
 * code, and chains steps through echo.handler. Each branch that plays a voice clip reads
 * echo.player.getDuration() right after it and posts a follow-up runnable after that duration plus
 * 200. That is how chains such as SPEAK_DEVIATION_AMOUNT, SINGING_CORRECT_KEY, SINGING_UP_DOWN,
 * MOVE_USER_SCORES play one after another. Branches read per-song result arrays on Echo indexed by
 * Echo.songIndex. Note-drawing branches fill the shared slot arrays animStep, drawPitches,
 * drawKinds, drawPositions and drawVisible before the matching draw call is made or posted.
 */
package app.echo;

import com.alrerio.abrsm8.echo.Echo;

import app.audio.CueStep;

public final class EchoTask implements Runnable {

  // state
  public final int code;
  /**
   * The screen every step acts on; each follow-up step built here reuses this same instance, so
   * one chain drives one screen throughout.
   */
  public final Echo echo;

    /**
   * Step codes selecting what {@link #run()} does.
   */
  static final int 
                     PLAY_CONTINUATION=0,
                     PLAY_SPEED_FEEDBACK=1,
                     VOICE_ONLY=2,
                     SPEAK_SLIDING_ENDING=3,
                     REPORT_LOWER_NOTE_DEVIATION=4,
                     REPORT_HIGHER_NOTE_DEVIATION=5,
                     REPORT_TURN_DEVIATION=6,
                     SPEAK_DEVIATION_AMOUNT=7,
                     SINGING_CORRECT_KEY=8,
                     SINGING_UP_DOWN=9,
                     PLAY_ACTUAL_CHORD=10,
                     MOVE_USER_SCORES=11,
                     UNCERTAIN_REMINDER=12,
                     PLAY_DEVIATION_FEEDBACK=13,
                     PLAY_ALL_NOTE_CORRECT=14,
                     MINOR_ISSUES=15,
                     REPORT_PRECISE_DEVIATION=16,
                     MAJOR_ISSUES=17,
                     REPORT_MINOR_START_DEVIATION=18,
                     DRAW_INDIVIDUAL_NOTE=19,
                     DRAW_FIRST_PART_TABS=20,
                     HIDE_CHORD=21,
                     DRAW_SECOND_PART_TABS=22,
                     REPORT_PRECISE_STARTING_DEVIATION=23,
                     REPORT_LOWER_STARTING_NOTE_DEVIATION=24,
                     REPORT_HIGHER_TURN_DEVIATION=25,
                     REPORT_LOWER_MIDDLE_NOTE_DEVIATION=26,
                     REPORT_HIGHER_MIDDLE_NOTE_DEVIATION=27,
                     NOTE_DEVIATION_SUGGESTIONS=28,
                     REPORT_ALL_MIDDLE_NOTE_DEVIATION=29;
  
  
  /**
   * Creates a step of the given code for the given screen.
   * @param echo the screen the step acts on
   * @param code the step to run
   */
  public EchoTask(Echo echo, int code) {
	  // No range check is made on code; a value without a case is only handled when run() reaches
	  // its default branch.
	  this.code = code;
      this.echo=echo;
  }

/**
 * Runs the step selected by {@link #code}. Voice steps play a clip and queue the next step
 * once the clip's duration plus 200 ms has passed; any other code falls back to the reminder.
 */
@Override
public void run() {
    // run the echo task
    switch (code) {
        // Codes 0 and 1, like most report and draw codes further down, forward to one Echo method
        // and post no follow-up from this class.
        case PLAY_CONTINUATION:
            echo.playContinuation();
            break;
        case PLAY_SPEED_FEEDBACK:
            echo.playSpeedFeedback();
            break;
        case VOICE_ONLY:
            // The overlay view is removed and animStep2, sideIndex and overlayShown are set before
            // advanceAnimation runs; then the reminder clip plays and SPEAK_SLIDING_ENDING follows
            // once its duration plus 200 has passed.
            echo.removeOverlayView();
            echo.animStep2=1;
            echo.sideIndex=0;
            echo.overlayShown=1;
            echo.advanceAnimation();
            int voiceRate1 = 200;
            System.out.println("!!! ** Voice ** Please be reminded to sing in the speed as I play the music");
            echo.playVoiceClip(echo.voiceClips[96]);
            // The duration is read right after playVoiceClip so the delay fits the clip just
            // started: a clip of 2400 gives a delay of 2600 before the next step.
            int voiceRate1duration = echo.player.getDuration();
            echo.handler.postDelayed(new EchoTask(echo, EchoTask.SPEAK_SLIDING_ENDING), voiceRate1duration + voiceRate1);
            break;
        case SPEAK_SLIDING_ENDING:
            echo.speakSlidingEnding();
            break;
        // Codes 4, 5 and 6 all make the same call; the code is not passed on, so nothing
        // distinguishes them here.
        case REPORT_LOWER_NOTE_DEVIATION:
            echo.reportPitchDirection();
            break;
        case REPORT_HIGHER_NOTE_DEVIATION:
            echo.reportPitchDirection();
            break;
        case REPORT_TURN_DEVIATION:
            echo.reportPitchDirection();
            break;
        case SPEAK_DEVIATION_AMOUNT:
            int voiceRate9 = 200;
            System.out.println("!!! ** Voice ** " + Math.abs(Echo.noteDeviations[Echo.songIndex])+"of semitone");
            // The clip index is 192 plus the deviation's absolute value, so a deviation of -3 or
            // of 3 both play clip 195; the sign is only used two steps later, in SINGING_UP_DOWN.
            echo.playVoiceClip(echo.voiceClips[192 + (Math.abs(Echo.noteDeviations[Echo.songIndex]))]);
            int voiceRate9duration = echo.player.getDuration();
            echo.handler.postDelayed(new EchoTask(echo, EchoTask.SINGING_CORRECT_KEY), voiceRate9duration + voiceRate9);
            break;
        case SINGING_CORRECT_KEY:
            int voiceRate10 = 200;
            System.out.println("!!! ** Voice ** You are required to sing the music in correct scale or else marks will be deducted");
            echo.playVoiceClip(echo.voiceClips[50]);
            int voiceRate10duration = echo.player.getDuration();
            echo.handler.postDelayed(new EchoTask(echo, EchoTask.SINGING_UP_DOWN), voiceRate10duration + voiceRate10);
            break;
        case SINGING_UP_DOWN:
            int voiceDeviation = Echo.noteDeviations[Echo.songIndex];
            int voiceRate11 = 200;
            // A negative deviation plays the move-down clip 51; zero or positive plays the move-up
            // clip 52. Either way MOVE_USER_SCORES follows.
            if (voiceDeviation < 0) {
                System.out.println("!!! ** Voice ** Let's move your singing down");
                echo.playVoiceClip(echo.voiceClips[51]);
            } else {
                System.out.println("!!! ** Voice ** Let's move your singing up");
                echo.playVoiceClip(echo.voiceClips[52]);
            }
            int voiceRate11duration = echo.player.getDuration();
            echo.handler.postDelayed(new EchoTask(echo, EchoTask.MOVE_USER_SCORES), voiceRate11duration + voiceRate11);
            break;
        case PLAY_ACTUAL_CHORD:
            int voiceCount = Echo.questionNo;
            System.out.println("!!! Play Actual Chord");
            // The chord step has a fixed length of 1300: the activityFour timer and the chord
            // animation start now, and HIDE_CHORD pauses the animation 1300 later.
            int chordPlayDuration = 1300;
            Echo.activityFour.getTimer().start();
            echo.animationView2.playAnimation();
            System.out.println("!!! Chord Time :" + chordPlayDuration);
            echo.handler.postDelayed(new EchoTask(echo, EchoTask.HIDE_CHORD), chordPlayDuration);
            break;
        case HIDE_CHORD:
            echo.animationView2.pauseAnimation();
            int changeOverTime2 = 500;
            // After a further 500 the sequence continues in a CueStep built from this task and the
            // number 11, not from echo directly.
            echo.handler.postDelayed(new CueStep(this, 11), changeOverTime2);
            break;
        case MOVE_USER_SCORES:
                // Index 0 and index 1 each clear and redraw their own score; every other index, 2
                // and above or negative, takes the third-score path. All three draw
                // sliceTargets[songIndex], and reportMissedNotes runs after any of them.
                switch (Echo.songIndex) {
                    case 0:
                        System.out.println("!!! Move User Score 0 to Adjusted freq");
                        echo.clearScoreViews();
                        echo.drawNotes(Echo.sliceTargets[Echo.songIndex]);
                        break;
                    case 1:
                        System.out.println("!!! Move User Score 1 to Adjusted freq");
                        echo.removeTrailSprites();
                        echo.drawScore(Echo.sliceTargets[Echo.songIndex]);
                        break;
                    default:
                        System.out.println("!!! Move User Score 2 to Adjusted freq");
                        echo.hideOverlayImages();
                        echo.drawThirdScore(Echo.sliceTargets[Echo.songIndex]);
                        break;
                }
            echo.reportMissedNotes();
            break;
        case UNCERTAIN_REMINDER:
            int voiceRate12 = 200;
            System.out.println("!!! ** Voice ** Even you are uncertain, please remember to sing all notes and loudly so that the examiner can hear.");
            echo.playVoiceClip(echo.voiceClips[59]);
            int voiceRate12duration = echo.player.getDuration();
            // The uncertainty reminder leads to PLAY_DEVIATION_FEEDBACK, which calls
            // reportFrequencyAccuracy once the clip's duration plus 200 has passed.
            echo.handler.postDelayed(new EchoTask(echo, EchoTask.PLAY_DEVIATION_FEEDBACK), voiceRate12duration + voiceRate12);
            break;
        case PLAY_DEVIATION_FEEDBACK:
            echo.reportFrequencyAccuracy();
            break;
        case PLAY_ALL_NOTE_CORRECT:
            int voiceSpeedDeviation = Echo.speedDeviations[Echo.songIndex];
            int voiceFreqDeviation = Echo.frequencyDeviations[Echo.songIndex];
            int voiceTimingDeviation = Echo.timingDeviations[Echo.songIndex];
            // The three deviations are summed to pick a branch. The all-correct branch runs only
            // when the sum is 0; otherwise a frequency deviation of 0 means minor issues and
            // anything else means major ones. Example: speed 1, frequency 0, timing 2 gives 3,
            // which takes the minor branch.
            int voiceTotalDeviation = voiceSpeedDeviation + voiceFreqDeviation + voiceTimingDeviation;
            int voiceRate6 = 200;
                if (voiceTotalDeviation == 0) {
                    System.out.println("!!! ** Voice ** All note frequency are correct. Very Good!");
                    echo.playVoiceClip(echo.voiceClips[62]);
                    int voiceRate6duration = echo.player.getDuration();
                    echo.handler.postDelayed(new EchoTask(echo, EchoTask.MINOR_ISSUES), voiceRate6duration + voiceRate6);
                } else if (voiceFreqDeviation == 0) {
                    System.out.println("!!! ** Voice ** There are only some minor issues, e.g.");
                    echo.playVoiceClip(echo.voiceClips[63]);
                    int voiceRate6duration = echo.player.getDuration();
                    echo.handler.postDelayed(new EchoTask(echo, EchoTask.REPORT_PRECISE_DEVIATION), voiceRate6duration + voiceRate6);
                } else {
                    System.out.println("!!! ** Voice ** There are some major issues, e.g. ");
                    echo.playVoiceClip(echo.voiceClips[64]);
                    int voiceRate6duration = echo.player.getDuration();
                    echo.handler.postDelayed(new EchoTask(echo, EchoTask.MAJOR_ISSUES), voiceRate6duration + voiceRate6);
                }
            break;
        case MINOR_ISSUES:
            echo.reportExtraNote();
            break;
        case REPORT_MINOR_START_DEVIATION:
            echo.reportMinorFrequencyDetail();
            break;
        case MAJOR_ISSUES:
            int voiceFreqDeviation2 = Echo.frequencyDeviations[Echo.songIndex];
            int voiceRate7 = 200;
            // A frequency deviation above one plays the general clip and marks up to three notes;
            // one or fewer marks and describes only the first note.
            if (voiceFreqDeviation2 > 1) {
                System.out.println("!!! ** Voice ** The frequency accuracy of these notes has big problem.");
                echo.playVoiceClip(echo.voiceClips[65]);
                int voiceRate7duration = echo.player.getDuration();
                echo.handler.postDelayed(new EchoTask(echo, EchoTask.REPORT_MINOR_START_DEVIATION), voiceRate7duration + voiceRate7);

                // Only i of 0, 1 and 2 have a case, so at most three slots are filled even for a
                // larger deviation. Slot k takes freqTargets[songIndex][k + 1]. With a deviation
                // of 2, slots 0 and 1 are set, and DRAW_INDIVIDUAL_NOTE and DRAW_FIRST_PART_TABS
                // are posted.
                for (int i = 0; i < voiceFreqDeviation2; i++) {
                    switch (i) {
                        case 0:
                            Echo.animStep[0] = 1;
                            Echo.drawPitches[0] = Echo.sliceTargets[Echo.songIndex];
                            Echo.drawKinds[0] = 1;
                            Echo.drawPositions[0] = Echo.freqTargets[Echo.songIndex][1];
                            Echo.drawVisible[0] = 1;
                            int changeOverTime3 = 100;
                            // Each draw step is posted 100 after this run, with no stagger between
                            // slots.
                            echo.handler.postDelayed(new EchoTask(echo,EchoTask.DRAW_INDIVIDUAL_NOTE), changeOverTime3);
                            break;
                        case 1:
                            Echo.animStep[1] = 1;
                            Echo.drawPitches[1] = Echo.sliceTargets[Echo.songIndex];
                            Echo.drawKinds[1] = 1;
                            Echo.drawPositions[1] = Echo.freqTargets[Echo.songIndex][2];
                            Echo.drawVisible[1] = 1;
                            int changeOverTime = 100;
                            echo.handler.postDelayed(new EchoTask(echo,EchoTask.DRAW_FIRST_PART_TABS), changeOverTime);
                            break;
                        case 2:
                            Echo.animStep[2] = 1;
                            Echo.drawPitches[2] = Echo.sliceTargets[Echo.songIndex];
                            Echo.drawKinds[2] = 1;
                            Echo.drawPositions[2] = Echo.freqTargets[Echo.songIndex][3];
                            Echo.drawVisible[2] = 1;
                            int changeOverTime4 = 100;
                            echo.handler.postDelayed(new EchoTask(echo,EchoTask.DRAW_SECOND_PART_TABS), changeOverTime4);
                            break;
                    }
                }
            } else {
                // With one or fewer frequency deviations only slot 0 is filled, from
                // freqTargets[songIndex][1], and the note is drawn at once instead of through a
                // posted step.
                Echo.animStep[0] = 1;
                Echo.drawPitches[0] = Echo.sliceTargets[Echo.songIndex];
                Echo.drawKinds[0] = 1;
                Echo.drawPositions[0] = Echo.freqTargets[Echo.songIndex][1];
                Echo.drawVisible[0] = 1;
                echo.showFirstNote();
                // A negative pitchTargets[songIndex][1] plays the sung-higher clip 68, and zero or
                // positive plays the sung-lower clip 69; both follow-up codes then call
                // reportMinorFrequencyDetail.
                if (Echo.pitchTargets[Echo.songIndex][1] < 0) {
                    int voiceRate8 = 200;
                    System.out.println("!!! ** Voice ** You have sung this note ("+Echo.freqTargets[Echo.songIndex][1]+") significantly higher than required.");
                    echo.playVoiceClip(echo.voiceClips[68]);
                    int voiceRate8duration = echo.player.getDuration();
                    echo.handler.postDelayed(new EchoTask(echo, EchoTask.REPORT_PRECISE_STARTING_DEVIATION), voiceRate8duration + voiceRate8);
                } else {
                    int voiceRate8 = 200;
                    System.out.println("!!! ** Voice ** You have sung this note ("+Echo.freqTargets[Echo.songIndex][1]+") significantly lower than required.");
                    echo.playVoiceClip(echo.voiceClips[69]);
                    int voiceRate8duration = echo.player.getDuration();
                    echo.handler.postDelayed(new EchoTask(echo, EchoTask.REPORT_LOWER_STARTING_NOTE_DEVIATION), voiceRate8duration + voiceRate8);
                }
            }
            break;
        case DRAW_INDIVIDUAL_NOTE:
            echo.showFirstNote();
            break;
        case DRAW_FIRST_PART_TABS:
            echo.drawFirstPartMarkings();
            break;
        case DRAW_SECOND_PART_TABS:
            echo.drawSecondPartMarkings();
            break;
        case REPORT_PRECISE_DEVIATION:
            echo.reportMinorFrequencyIssue();
            break;
        case REPORT_PRECISE_STARTING_DEVIATION:
            echo.reportMinorFrequencyDetail();
            break;
        case REPORT_LOWER_STARTING_NOTE_DEVIATION:
            echo.reportMinorFrequencyDetail();
            break;
        case REPORT_HIGHER_TURN_DEVIATION:
            echo.reportMinorFrequencyIssue();
            break;
        case REPORT_LOWER_MIDDLE_NOTE_DEVIATION:
            echo.reportExtraNote();
            break;
        case REPORT_HIGHER_MIDDLE_NOTE_DEVIATION:
            echo.reportExtraNote();
            break;
        case NOTE_DEVIATION_SUGGESTIONS:
            // removeFlaggedViews runs before any slot is refilled, whichever branch follows.
            echo.removeFlaggedViews();
            int middleNoteDeviation = Echo.absoluteFreqErrors[Echo.songIndex];
            if (middleNoteDeviation>1){
                System.out.println("!!! ** Voice ** There are some extra notes in the middle");
                // The count is capped at Echo.drawLimit: 5 errors with a limit of 3 gives 3 slots,
                // while 2 errors gives 2.
                int noteCount = (Echo.absoluteFreqErrors[Echo.songIndex] > Echo.drawLimit) ? Echo.drawLimit : Echo.absoluteFreqErrors[Echo.songIndex];
                for (int i = 0; i < noteCount; i++) {
                    Echo.animStep[i] = 1;
                    Echo.drawPitches[i] = Echo.sliceTargets[Echo.songIndex];
                    Echo.drawKinds[i] = 1;
                    Echo.drawPositions[i] = Echo.extraNoteTargets[Echo.songIndex][i + 1];
                    Echo.drawVisible[i] = 1;
                    // Slots are drawn at once, not posted, and only slots 0 to 2 get a draw call;
                    // a slot from 3 on is filled but not drawn here.
                    switch (i) {
                        case 0:
                            echo.showFirstNote();
                            break;
                        case 1:
                            echo.drawFirstPartMarkings();
                            break;
                        case 2:
                            echo.drawSecondPartMarkings();
                            break;
                    }
                }
                int voiceRate30 = 200;
                echo.playVoiceClip(echo.voiceClips[82]);
                int voiceRate30duration = echo.player.getDuration();
                // REPORT_ALL_MIDDLE_NOTE_DEVIATION has no case in this switch, so the posted step
                // reaches the default branch and calls warnCarefulPerformance.
                echo.handler.postDelayed(new EchoTask(echo, EchoTask.REPORT_ALL_MIDDLE_NOTE_DEVIATION), voiceRate30duration + voiceRate30);
            }
            else if (middleNoteDeviation>0){
                // For an int this branch means exactly one extra note. Slot 0 takes
                // extraNoteTargets[songIndex][1], clip 83 plays, and an EchoStepRunner with 0
                // continues instead of an EchoTask.
                System.out.println("!!! ** Voice ** There is an extra note in the middle "+Echo.extraNoteTargets[Echo.songIndex][1]);
                Echo.animStep[0] = 1;
                Echo.drawPitches[0] = Echo.sliceTargets[Echo.songIndex];
                Echo.drawKinds[0] = 1;
                Echo.drawPositions[0] = Echo.extraNoteTargets[Echo.songIndex][1];
                Echo.drawVisible[0] = 1;
                echo.showFirstNote();
                int voiceRate30 = 200;
                echo.playVoiceClip(echo.voiceClips[83]);
                int voiceRate30duration = echo.player.getDuration();
                echo.handler.postDelayed(new EchoStepRunner(echo, 0), voiceRate30duration + voiceRate30);
            }
            else {
                // A zero or negative count skips the voice and goes straight to the
                // careful-performance warning, posting nothing.
                System.out.println("!!! No middle extra note. No need to say. Go to reminder");
                echo.warnCarefulPerformance();
                break;
            }
            break;
        default:
            // Any other value ends here with the same warning as a zero extra-note count.
            echo.warnCarefulPerformance();
            break;
        }
    }
}
