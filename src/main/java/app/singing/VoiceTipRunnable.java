package app.singing;

import com.alrerio.abrsm8.score.Score;

/**
 * Tips of Score's comment on notes sung off pitch. Steps 0 to 2 place the markings of parts 0 to
 * 2 while the comment plays; steps 3 and 4 follow the "sung higher" and "sung lower" comment on a
 * single note and go on with the next check, as the comment on several notes does.
 */
public final class VoiceTipRunnable implements Runnable {
    public final Score outer;
    public final int step;

    public VoiceTipRunnable(Score s, int i) {
        this.outer = s;
        this.step = i;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                outer.placeFirstMarkings();
                return;
            case 1:
                outer.placeSecondMarkings();
                return;
            case 2:
                outer.drawMarkings();
                return;
            default:
                outer.checkSeriousFrequencyError();
                return;
        }
    }
}
