package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ClapDetector's block detection: a block is quiet (the end of a sound) when its power sum falls
 * under the threshold of its mode, and loud enough when its peak passes the mode's volume level.
 */
@RunWith(RobolectricTestRunner.class)
public class ClapDetectorTest {
    static short[] block(int n, int level) {
        short[] b = new short[n];
        for (int i = 0; i < n; i++) b[i] = (short) (i % 2 == 0 ? level : -level);
        return b;
    }

    @Test
    public void clapModeUsesClapThresholdsAndSingModeTheSingOnes() {
        ClapDetector.sensitivity = 1.0;
        ClapDetector.clapVolumeThreshold = 500;
        ClapDetector.singVolumeThreshold = 2000;
        ClapDetector.mode = 1;
        // 5292 samples of 50 sum to 264600, under 88200 * 0.2 / 2 * 500 = 4410000: quiet, peak under 500.
        assertTrue(ClapDetector.detectPower(block(5292, 50)));
        assertEquals(1, ClapDetector.clapDetected);
        assertEquals(0, ClapDetector.volumeFlag);
        // 5292 samples of 1000 sum to 5292000: a clap is still sounding, its peak over 500.
        assertFalse(ClapDetector.detectPower(block(5292, 1000)));
        assertEquals(0, ClapDetector.clapDetected);
        assertEquals(1, ClapDetector.volumeFlag);

        // Sing mode: the peak 1000 is under 2000, and the block is measured against threshold.
        ClapDetector.mode = 0;
        ClapDetector.threshold = 4410000;
        ClapDetector.thresholdScale = 1.0;
        assertFalse(ClapDetector.detectPower(block(5292, 1000)));
        assertEquals(0, ClapDetector.volumeFlag);
        // processAudio already scales threshold by thresholdScale, so it is not scaled again here.
        ClapDetector.thresholdScale = 2.0;
        assertFalse(ClapDetector.detectPower(block(5292, 1000)));
    }
}
