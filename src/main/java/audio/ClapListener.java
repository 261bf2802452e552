package audio;

/**
 * Receives each block of recorded samples. The recorder's position listener hands every block it
 * reads to the listener set as the recorder's detector.
 */
public interface ClapListener {
    /**
     * buffer holds interleaved stereo shorts; len is the number of shorts read into it.
     */
    void processAudio(short[] buffer, int len);
}
