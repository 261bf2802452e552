package audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;

import app.data.AppStorage;
import app.settings.ExamConstants;

public final class WaveDemoActivity extends Activity {
    public AppStorage listener;
    public String filePath;
    public String[] names;
    public int[] starts;
    public int[] lengths;
    public int[] scores;
    public int[] offsets;
    public int count;
    public AudioTrack audioTrack;
    public int sampleRate;
    public short[][] waveforms;


    /**
     * Loads an audio file through an AssetFileDescriptor, skips its 44 byte header,
     * scales the PCM amplitude, and returns a newly allocated short array.
     * <br>Amplitudes of the original sound wave file is multiplied with following
     * by short[i]*volume/100.
     * ex. amp_new=amp_old*50/100
     */
    public static short[] loadScaledSamples(final String soundName, final float volume) {
        short[] intArray1 = null;
        try {
            AssetFileDescriptor fil = ExamConstants.interstitialAd.openAssetFile(soundName);
            // The first 44 bytes are taken as the header; everything after them is read as 16-bit
            // samples.
            long fileSize = fil.getLength() - 44;
            FileInputStream in = fil.createInputStream();
            final float multiplier = volume / 100f;
            final byte buft1[] = new byte[(int) fileSize];
            in.skip(44);
            in.read(buft1);
            in.close();
            intArray1 = new short[buft1.length / 2];
            // Samples are little-endian byte pairs, so bytes 0x34, 0x12 give 0x1234. An odd
            // trailing byte is ignored.
            for (int j = 0; j + 1 < buft1.length; j += 2) {
                short m = (short) ((buft1[j + 1]) & 0xFF);
                m <<= 8;
                m |= (short) (buft1[j] & 0xFF);
                // volume is a percentage: 50 gives a multiplier of 0.5, so 1000 becomes 500.
                intArray1[j / 2] = (short) (m * multiplier);
            }
            fil.close();
        } catch (Exception e) {
            // Failures are only logged, and the caller gets null if one happened before the array
            // was allocated.
            Log.i("prepareArray Exception", e + " ");
        }
        return intArray1;
    }
}
