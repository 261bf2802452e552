package app.audio;

import com.alrerio.abrsm8.clap.ClapG67;

/**
 * Runs one delayed step of the clap exercise's spoken feedback, selected by the step id. Most
 * steps are posted after a voice clip and go on to the next comment.
 */
public final class ClapGameStart implements Runnable {

    /** Case id. */
    public final int caseId;

    /** Associated clap activity. */
    public final ClapG67 game;

    public ClapGameStart(final ClapG67 clapActivity, final int caseId) {
        this.caseId = caseId;
        this.game = clapActivity;
    }

    @Override
    public void run() {
        switch (caseId) {
            // The speed-marking overlay: step 0 starts it while the speed clip plays, step 12
            // moves it on while the reminder plays.
            case 0:
            case 12:
                game.runSpeedPlay();
                break;
            // After the clip that tells which speed error was made, the reminder follows.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                ClapG67.remindSpeed(game);
                break;
            // Speed was the last point, so the reminder leads to the conclusion.
            case 13:
            case 14:
                game.playConclusionComment();
                break;
            // After the missed notes, the minor timing problems.
            case 15:
                ClapG67.announceMinorTiming(game);
                break;
            // After "About the timing accuracy", the missed notes.
            case 18:
                ClapG67.reportMissedNotes(game);
                break;
            // After the question clip, the clapping starts (written in ClapStepRunnable).
            case 23:
                new ClapStepRunnable(game, caseId).run();
                break;
            // 200 ms into the introduction the section can be started.
            case 17:
                game.sectionStartBtn.setEnabled(true);
                game.sectionStartBtn.setClickable(true);
                break;
            // After the introduction's first clip, its second unless the section has started;
            // CueStep 10 plays the last.
            case 28:
                if (!ClapG67.introFlag) {
                    game.playSound(ClapG67.questionTrackNames[28]);
                    game.delayMillis2 = game.mediaPlayer.getDuration();
                    game.handler.postDelayed(new CueStep(this, 10), game.delayMillis2 + game.delayMs);
                }
                break;
            // After "On the other hand", the minor problems.
            case 27:
                ClapG67.reportMinorProblems(game);
                break;
            default:
                break;
        }
    }
}
