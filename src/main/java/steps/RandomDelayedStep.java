package steps;

import actions.DelayedAction;

import app.cadence.tasks.CadenceStep;
import app.cadence.tasks.CadenceStepTask;

import audio.WaveDemoActivity;

import com.alrerio.abrsm8.cadence.CadenceG6;
import com.alrerio.abrsm8.cadence.CadenceG7;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.modulation.Modulation;

/**
 * The step after a clip; kind is the index or coin flip its caller drew. mode picks the screen in
 * target: 1 plays Note's merged recording number kind, on the thread it is started on; 3, 4 and 5
 * follow the spoken answer to a wrong cadence of the cadence screens of grades 6, 7 and 8: grade 6
 * then offers Show result as with the voice off, grades 7 and 8 go on to the chords' feedback as
 * after a right cadence; 6 ends a Modulation replay as its other replay ends.
 */
public final class RandomDelayedStep implements Runnable {
    public final int kind;
    public final int mode;
    public final Object target;

    public RandomDelayedStep(int kind, int mode, Object target) {
        this.kind = kind;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1: {
                WaveDemoActivity waves = (WaveDemoActivity) target;
                short[] samples = waves.waveforms[kind];
                // write blocks until the samples are queued, so this thread lives as long as the
                // playback; the caller waits on its own for the length of the recording.
                waves.audioTrack.play();
                waves.audioTrack.write(samples, 0, samples.length);
                return;
            }
            case 3: {
                CadenceG6 cadence = (CadenceG6) target;
                // As a wrong answer with the voice off ends: Show result and Listen again.
                cadence.mainHandler.post(new CadenceStepTask(cadence, 10));
                return;
            }
            case 4: {
                CadenceG7 cadence = (CadenceG7) target;
                // On to the chords' feedback, as after a right cadence (DelayedStep 12).
                cadence.mainHandler.post(new CadenceStep(cadence, 16));
                return;
            }
            case 5: {
                CadenceG8 cadence = (CadenceG8) target;
                // On to the chords' feedback, as after a right cadence (DelayedStep 29).
                CadenceG8.playSecondMcAnswer(cadence);
                return;
            }
            default: {
                // The replay has ended; the same follow-up as Modulation's other replay.
                Modulation modulation = (Modulation) target;
                modulation.mHandler.post(new DelayedAction(modulation, 2));
                return;
            }
        }
    }
}
