/*
 * Plain holder for recorded 16-bit samples, write position and format.
 */
package audio;

public final class AudioBuffer {
    public short[] samples;
    public int position;
    public short bitsPerSample;
    public int sampleRate;
}
