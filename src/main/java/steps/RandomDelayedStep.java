package steps;

import actions.DelayedAction;

import app.cadence.tasks.CadenceStep;
import app.cadence.tasks.CadenceStepTask;
import app.cadence.tasks.CadenceStepTask2;

import audio.WaveDemoActivity;

import com.alrerio.abrsm8.cadence.CadenceG6;
import com.alrerio.abrsm8.cadence.CadenceG7;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.modulation.Modulation;

/**
 * The step after a clip whose follow-up was picked by a coin flip (kind, 0 or 1) or an index
 * (kind). mode picks the screen in target: 1 plays Note's merged recording number kind, on the
 * thread it is started on; 3, 4 and 5 go on to one of the two scoring steps of the cadence
 * screens of grades 6, 7 and 8; 6 ends a Modulation replay as its other replay ends.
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
                cadence.mainHandler.post(new CadenceStepTask(cadence, 16 + kind));
                return;
            }
            case 4: {
                CadenceG7 cadence = (CadenceG7) target;
                cadence.mainHandler.post(new CadenceStep(cadence, 26 + kind));
                return;
            }
            case 5: {
                CadenceG8 cadence = (CadenceG8) target;
                cadence.mainHandler.post(new CadenceStepTask2(cadence, 19 + kind));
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
