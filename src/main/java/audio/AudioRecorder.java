package audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Records 16-bit PCM through AudioRecord into a WAV file while handing each block to a detector.
 * ClapDetector.startRecording sets it up, prepares the file and starts it; the recorder's
 * RecordPositionListener then reads one framePeriod of frames per notification. States: 1
 * initialized, 2 prepared, 3 recording, 4 error, 5 stopped.
 */
public final class AudioRecorder {
    public boolean useAudioRecord;
    public AudioRecord audioRecord;
    public MediaRecorder mediaRecorder;
    public int amplitude;
    public String outputPath;
    public int state;
    public RandomAccessFile wavFile;
    public short channels;
    public int sampleRate;
    public short bitsPerSample;
    public int bufferSize;
    public int framePeriod;
    public byte[] buffer;
    public short[] sampleBuffer;
    public int bytesWritten;
    public ClapListener detector;

    /**
     * Stops a running recording and fills in the two WAV sizes left at 0 by prepare: the RIFF
     * size at byte 4 and the data size at byte 40. Stopping in any other state is an error.
     */
    public final void stop() {
        if (this.state != 3) {
            Log.e(AudioRecorder.class.getName(), "stop() called on illegal state");
            this.state = 4;
            return;
        }
        if (this.useAudioRecord) {
            this.audioRecord.stop();
            try {
                this.wavFile.seek(4L);
                this.wavFile.writeInt(Integer.reverseBytes(this.bytesWritten + 36));
                this.wavFile.seek(40L);
                this.wavFile.writeInt(Integer.reverseBytes(this.bytesWritten));
                this.wavFile.close();
            } catch (Exception e) {
                Log.e(AudioRecorder.class.getName(), "I/O exception occured while closing output file");
                try {
                    this.wavFile.close();
                } catch (Exception ignored) {
                }
                this.state = 4;
                return;
            }
        } else {
            this.mediaRecorder.stop();
        }
        this.state = 5;
    }

    /**
     * Frees the recorder. A running recording is stopped first; a prepared file that never
     * received samples is closed and deleted.
     */
    public final void release() {
        if (this.state == 3) {
            stop();
        } else if (this.state == 2 && this.useAudioRecord) {
            try {
                this.wavFile.close();
            } catch (Exception e) {
                Log.e(AudioRecorder.class.getName(), "I/O exception occured while closing output file");
            }
            new File(this.outputPath).delete();
        }
        if (this.useAudioRecord) {
            if (this.audioRecord != null) {
                this.audioRecord.release();
            }
        } else if (this.mediaRecorder != null) {
            this.mediaRecorder.release();
        }
    }
}
