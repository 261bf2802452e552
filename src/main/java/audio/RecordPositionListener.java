package audio;

import android.media.AudioRecord;
import android.util.Log;

/**
 * Pulls one period of samples from the recorder's AudioRecord each time the record position
 * passes another framePeriod frames. Each block is appended to the recorder's WAV file, its peak
 * is kept as the amplitude, and the block is handed to the detector.
 */
public final class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
    public final AudioRecorder recorder;

    public RecordPositionListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override // android.media.AudioRecord.OnRecordPositionUpdateListener
    public final void onPeriodicNotification(AudioRecord record) {
        AudioRecorder audioRecorder = this.recorder;
        // Blocks arriving before prepare or after stop have nowhere to go.
        if (audioRecorder.state != 3 || audioRecorder.sampleBuffer == null) {
            return;
        }
        short[] samples = audioRecorder.sampleBuffer;
        int read = record.read(samples, 0, samples.length);
        if (read <= 0) {
            return;
        }
        byte[] bytes = audioRecorder.buffer;
        int peak = 0;
        for (int i = 0; i < read; i++) {
            short sample = samples[i];
            // Low byte first, the order the WAV data needs.
            bytes[i * 2] = (byte) (sample & 255);
            bytes[i * 2 + 1] = (byte) ((sample >> 8) & 255);
            int magnitude = sample < 0 ? -sample : sample;
            if (magnitude > peak) {
                peak = magnitude;
            }
        }
        try {
            audioRecorder.wavFile.write(bytes, 0, read * 2);
            audioRecorder.bytesWritten += read * 2;
        } catch (Exception e) {
            Log.e(AudioRecorder.class.getName(), "Error occured in updateListener, recording is aborted");
        }
        audioRecorder.amplitude = peak;
        if (audioRecorder.detector != null) {
            audioRecorder.detector.processAudio(samples, read);
        }
    }

    @Override // android.media.AudioRecord.OnRecordPositionUpdateListener
    public final void onMarkerReached(AudioRecord record) {
    }
}
