package flow;

import com.alrerio.abrsm8.clap.ClapG67;

/**
 * Steps of ClapG67's feedback on the recorded clapping, as ClapG45's StageRunnable and
 * ClapFeedbackTask2 do for grades 4 and 5. 1 waits for the layout to play the recording, 0 and 2
 * wait for it to end; 4 to 18 follow the first comment of playResultFeedback, each going on with
 * the comment that comes next: the conclusion after a critical failure or a perfect take, the
 * missed notes, the speed, or the markings of the clappings that the comment is about.
 */
public final class ClapPlaybackTask implements Runnable {
    public final int step;
    public final ClapG67 activity;

    public ClapPlaybackTask(ClapG67 activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ClapG67 a = activity;
        switch (step) {
            case 0:
            case 2:
                a.showSkipButton();
                break;
            case 1:
                a.playRecordedSong();
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 19:
                // After a critical failure, or the perfect take's last clip: the conclusion.
                a.playConclusionComment();
                break;
            case 8:
                System.out.println("!!! ** Voice ** Please remember to keep this quality!");
                a.playSound("partBAnswer02b.mp3");
                a.delayMillis2 = a.mediaPlayer.getDuration();
                a.delayMs = 200;
                a.handler.postDelayed(new ClapPlaybackTask(a, 19), a.delayMillis2 + a.delayMs);
                break;
            case 9:
            case 10:
                ClapG67.reportMissedNotes(a);
                break;
            case 11:
            case 20:
                a.playSpeedComment();
                break;
            case 12:
                a.placeMarkingOne();
                break;
            case 13:
                a.placeMarkingTwo();
                break;
            case 15:
                a.placeMarkingThree();
                break;
            case 16: {
                System.out.println("!!! ** Voice ** The timing of all other clappings are correct");
                a.playSound("partB5Answer02c.mp3");
                a.delayMillis2 = a.mediaPlayer.getDuration();
                a.delayMs = 200;
                a.handler.postDelayed(new ClapPlaybackTask(a, 20), a.delayMillis2 + a.delayMs);
                break;
            }
            case 17: {
                System.out.println("!!! ** Voice ** But I have heard a serious timing error in this clapping. Please be careful la.");
                a.playSound("partB5Answer02h.mp3");
                a.delayMillis2 = a.mediaPlayer.getDuration();
                a.delayMs = 200;
                a.handler.postDelayed(new ClapPlaybackTask(a, 20), a.delayMillis2 + a.delayMs);
                markClappings(a, ClapG67.seriousErrorCount[0], ClapG67.seriousErrorUserIndexes[0]);
                break;
            }
            default: {
                // 18
                System.out.println("!!! ** Voice ** But I have heard this extra clapping. Please be careful la.");
                a.playSound("partB5Answer02i.mp3");
                a.delayMillis2 = a.mediaPlayer.getDuration();
                a.delayMs = 200;
                a.handler.postDelayed(new ClapPlaybackTask(a, 20), a.delayMillis2 + a.delayMs);
                markClappings(a, ClapG67.extraNoteCount[0], ClapG67.extraUserIndexes[0]);
                break;
            }
        }
    }

    /**
     * Marks up to three clappings, as the slight timing comment does: entry i + 1 of indexes is
     * clapping i, and its marking shows 1000 ms into the comment.
     */
    private static void markClappings(ClapG67 a, int count, int[] indexes) {
        for (int i = 0; i < count; i++) {
            ClapG67.missedFlags[i] = 1;
            ClapG67.frequencyOffsets[i] = ClapG67.noteTimesArray[0];
            ClapG67.missedStatus[i] = 1;
            ClapG67.missedPositions[i] = indexes[i + 1];
            ClapG67.missedFlagsB[i] = 1;
            switch (i) {
                case 0: a.handler.postDelayed(new ClapPlaybackTask(a, 12), 1000); break;
                case 1: a.handler.postDelayed(new ClapPlaybackTask(a, 13), 1000); break;
                case 2: a.handler.postDelayed(new ClapPlaybackTask(a, 15), 1000); break;
            }
        }
    }
}
