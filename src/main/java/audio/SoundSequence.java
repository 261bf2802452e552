package audio;

import android.app.Activity;
import android.util.Log;

import app.data.AppStorage;
import app.settings.ExamConstants;

/**
 * A song of two parts held back to back, filled in field by field by its caller and then mixed
 * with buildMix. The first tempo entries of every note array belong to the first part and the
 * next bufferSize entries to the second. The mix follows the same arithmetic as
 * PlaybackActivity.buildSamples.
 */
public final class SoundSequence extends Activity {
    public String samplePath;
    public AppStorage source;
    /**
     * Entry counts of the two parts, not timing values.
     */
    public int tempo;
    public int bufferSize;
    /**
     * Note start times in hundredths of a beat.
     */
    public int[] beatOffsets;
    /**
     * Note numbers from C3 = 36 to C6 = 72.
     */
    public int[] beatCounts;
    /**
     * Sample file stems such as C4 or FS4.
     */
    public String[] sampleNames;
    /**
     * Durations, used only in the sample file name <note>_<duration>.wav.
     */
    public int[] sampleVariants;
    /**
     * Percent gain for each note's samples.
     */
    public int[] sampleVolumes;
    /**
     * The tempo in beats per minute, from the first header row.
     */
    public int sampleCount;
    public int beatsPerBar;
    public int barCount;
    public double secondsPerBeat;
    public short[] samples;

    /**
     * Mixes count notes into one buffer at the notes' own volumes: 88200 values per second, one
     * extra beat of tail, and 882 * secondsPerBeat values per hundredth of a beat. If a note's file
     * fails to load, the mix stops and every later note stays silent.
     */
    public final short[] buildMix(int count) {
        int length = (int) ((double) ((this.beatsPerBar * this.barCount + 1) * 88200) * this.secondsPerBeat);
        double samplesPerTick = this.secondsPerBeat * 882.0D;
        short[] mixed = new short[length];
        for (int note = 0; note < count; note++) {
            try {
                short[] noteSamples = PlaybackActivity.readWavScaled(ExamConstants.voiceRootPath + this.sampleNames[note] + "_" + this.sampleVariants[note] + ".wav", (float) this.sampleVolumes[note]);
                for (int j = 0; j < noteSamples.length; j++) {
                    int position = (int) ((double) this.beatOffsets[note] * samplesPerTick + (double) j);
                    // The tail of a note that runs past the buffer is cut off.
                    if (position >= length) {
                        break;
                    }
                    int sum = mixed[position] + noteSamples[j];
                    if (sum >= 32767) {
                        sum = 32767;
                    } else if (sum < -32768) {
                        sum = -32768;
                    }
                    mixed[position] = (short) sum;
                }
            } catch (Exception e) {
                Log.i("prepareShortArrayList", e.toString());
                break;
            }
        }
        return mixed;
    }

    /**
     * Writes the mix at 44100 to the path from WaveAnalyzer.getPlayWavePath, 16-bit, low byte
     * first, for the detector's player to play.
     */
    public final void writeWav() {
        byte[] bytes = new byte[this.samples.length * 2];
        for (int i = 0; i < this.samples.length; i++) {
            short sample = this.samples[i];
            bytes[i * 2] = (byte) (sample & 255);
            bytes[i * 2 + 1] = (byte) (sample >> 8 & 255);
        }
        ClapDetector.writeWavFile(44100, bytes.length, WaveAnalyzer.getPlayWavePath(), bytes);
    }
}
