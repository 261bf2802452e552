package audio;

import android.app.Activity;
import android.media.AudioTrack;

/**
 * The count-in played before the user sings or claps: one click per beat of a bar at the song's
 * tempo, after leadInBeats beats of silence, the first click higher than the rest. The clicks are
 * synthesized into 44100 Hz interleaved stereo, so no sample file is needed.
 */
public final class RhythmTrack extends Activity {
    public final int tempo;
    public final int beats;
    public final int leadInBeats;
    public final short[] samples;
    public final int minBufferSize;

    public RhythmTrack(int tempo, int beats, int leadInBeats) {
        this.tempo = tempo;
        this.beats = beats;
        this.leadInBeats = leadInBeats;
        // At tempo 120 one beat is 22050 frames, half a second.
        int framesPerBeat = 44100 * 60 / tempo;
        int clickFrames = 44100 * 30 / 1000;
        this.samples = new short[(leadInBeats + beats) * framesPerBeat * 2];
        for (int beat = 0; beat < beats; beat++) {
            int start = (leadInBeats + beat) * framesPerBeat;
            double frequency = beat == 0 ? 1500.0 : 1000.0;
            // A 30 ms sine burst that fades out linearly.
            for (int i = 0; i < clickFrames && i < framesPerBeat; i++) {
                double level = 12000.0 * (clickFrames - i) / clickFrames;
                short value = (short) (level * Math.sin(2.0 * Math.PI * frequency * i / 44100.0));
                this.samples[(start + i) * 2] = value;
                this.samples[(start + i) * 2 + 1] = value;
            }
        }
        this.minBufferSize = AudioTrack.getMinBufferSize(44100, 12, 2);
    }

    /**
     * Length of the count-in in milliseconds: 4 beats at tempo 120 give 2000.
     */
    public final int getTotalTime() {
        return (this.leadInBeats + this.beats) * 60000 / this.tempo;
    }

    /**
     * Returns an unstarted thread that streams the clicks through a new AudioTrack.
     */
    public final Thread getTimer() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Music stream (3), 44100 Hz, stereo out (12), 16-bit PCM (2), streaming mode (1).
                AudioTrack track = new AudioTrack(3, 44100, 12, 2, minBufferSize, 1);
                track.play();
                for (int offset = 0; offset < samples.length; offset += minBufferSize) {
                    track.write(samples, offset, Math.min(minBufferSize, samples.length - offset));
                }
                if (track.getState() == 1) {
                    track.flush();
                    track.release();
                }
            }
        });
    }
}
