package audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;

import app.settings.ExamConstants;

/**
 * Builds the tonic chord of a question's key for AudioTrack playback. The key is the song
 * header's quizParamA: 1 and 2 are C major and C minor, 3 and 4 C sharp major and minor, and so on
 * up the semitones, so odd codes are major and even codes minor. mixedSamples holds root, third
 * and fifth in the octave from C4, mixed from their duration-100 voice files; firstNoteSamples
 * holds the root alone. Like PlaybackActivity, all the work happens in the constructor.
 */
public final class ChordPlayer extends Activity {
    private static final String[] NOTE_NAMES = {"C", "CS", "D", "DS", "E", "F", "FS", "G", "GS", "A", "AS", "B"};
    /**
     * Playback targets; PlaybackTask creates and releases them.
     */
    public AudioTrack track1;
    public AudioTrack track2;
    public final short[] mixedSamples;
    public final short[] firstNoteSamples;
    public final int minBufferSize;
    public final Context context;

    /**
     * dbName is the question pack the key was read from; the chord itself follows from the key
     * alone.
     */
    public ChordPlayer(int key, Context context, String dbName) {
        this.context = context;
        int root = Math.floorMod((key - 1) / 2, 12);
        // Even codes are minor keys, with a third of three semitones instead of four.
        int third = root + (key % 2 == 0 ? 3 : 4);
        int fifth = root + 7;
        short[][] notes = {
                PlaybackActivity.readWavScaled(noteFile(root), 100.0F),
                PlaybackActivity.readWavScaled(noteFile(third), 100.0F),
                PlaybackActivity.readWavScaled(noteFile(fifth), 100.0F)};
        int length = 0;
        for (short[] note : notes) {
            if (note != null && note.length > length) {
                length = note.length;
            }
        }
        short[] mixed = new short[length];
        for (short[] note : notes) {
            // A note whose file could not be read is left out of the chord.
            if (note == null) {
                continue;
            }
            for (int i = 0; i < note.length; i++) {
                // The sum is held at the 16-bit limits rather than wrapped.
                int sum = mixed[i] + note[i];
                if (sum > 32767) {
                    sum = 32767;
                } else if (sum < -32768) {
                    sum = -32768;
                }
                mixed[i] = (short) sum;
            }
        }
        this.mixedSamples = mixed;
        this.firstNoteSamples = notes[0] != null ? notes[0] : new short[0];
        this.minBufferSize = AudioTrack.getMinBufferSize(44100, 12, 2);
    }

    /**
     * The voice file of a semitone counted from C4, e.g. 7 gives VO/G4_100.wav and 16 VO/E5_100.wav.
     */
    private static String noteFile(int semitone) {
        return ExamConstants.voiceRootPath + NOTE_NAMES[semitone % 12] + (4 + semitone / 12) + "_100.wav";
    }

    /**
     * Returns an unstarted thread that plays the chord; the caller starts it.
     */
    public final Thread getChordPlayer() {
        return new Thread(new PlaybackTask(this, 0));
    }
}
