package audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WaveAnalyzer on recordings made of samples: a sung tone's pitch as the singing screens ask for it
 * (mode 1), and claps as the clap screens count them (mode 0).
 */
@RunWith(RobolectricTestRunner.class)
public class WaveAnalyzerTest {
    static final int RATE = 44100;

    static AudioBuffer[] recording(short[] samples) {
        AudioBuffer buffer = new AudioBuffer();
        buffer.samples = samples;
        buffer.position = samples.length;
        buffer.bitsPerSample = 16;
        buffer.sampleRate = RATE;
        return new AudioBuffer[]{buffer};
    }

    @Test
    public void findsTheSungPitch() {
        // Half a second of quiet, 1.5 s of a 220 Hz voice-like tone (with two overtones), quiet again.
        short[] samples = new short[RATE * 3];
        for (int i = RATE / 2; i < RATE * 2; i++) {
            double t = 2 * Math.PI * 220 * i / RATE;
            samples[i] = (short) (8000 * Math.sin(t) + 3000 * Math.sin(2 * t) + 1500 * Math.sin(3 * t));
        }
        int[] starts = new int[50], powers = new int[50], lengths = new int[50], max = new int[1];
        float[] pitches = new float[50];
        // As SingingStep calls it at 44100 Hz: 1024-sample frames, threshold 1024 * 0.02.
        int count = WaveAnalyzer.processWave(recording(samples), starts, pitches, powers, lengths, 1024, 1024 * 0.02, 1, max);
        assertEquals(1, count);
        assertEquals(220f, pitches[0], 220f * 0.03f);
    }

    @Test
    public void countsClapsApart() {
        // Three claps (short decaying noise bursts) 0.5 s apart, in a second and a half.
        short[] samples = new short[RATE * 2];
        java.util.Random noise = new java.util.Random(1);
        for (int clap = 0; clap < 3; clap++) {
            int at = RATE / 4 + clap * RATE / 2;
            for (int i = 0; i < RATE / 50; i++)
                samples[at + i] = (short) (20000 * Math.exp(-i / 150.0) * (noise.nextDouble() * 2 - 1));
        }
        int[] starts = new int[50], powers = new int[50], peaks = new int[50], max = new int[1];
        float[] values = new float[50];
        // As ClapStep2 calls it: 512-sample windows, threshold at 0.6656 of the loudest sample.
        int count = WaveAnalyzer.processWave(recording(samples), starts, values, powers, peaks, 512, 0.6656, 0, max);
        assertEquals(3, count);
        assertEquals(RATE / 4, starts[0], 512);
        assertEquals(RATE / 4 + RATE, starts[2], 512);
        // Silence in the same arrays (the clap screens keep them from take to take) has no clap.
        assertEquals(0, WaveAnalyzer.processWave(recording(new short[RATE * 2]), starts, values, powers, peaks, 512, 0.6656, 0, max));
    }
}
