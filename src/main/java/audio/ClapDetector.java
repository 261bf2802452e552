/*
 * Records 44.1 kHz audio, checks each block it is given for loudness and summed power, and keeps a
 * copy at a quarter of the rate that it saves as an 11025 Hz stereo WAV; it also plays files
 * through MediaPlayer or AudioTrack. startRecording sets up the static buffers[0] capture buffer,
 * bufferLength and the recorder, and resets the per-instance outputBuffer. processAudio, fed
 * blocks of samples, appends each block to both buffers and updates the static volumeFlag and
 * clapDetected flags. finishRecording stops the recorder and saves outputBuffer through
 * writeWavFile. All detection state and thresholds are static, so every instance shares them.
 */
package audio;

import android.content.Context;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import app.settings.ExamConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

public final class ClapDetector implements MediaPlayer.OnCompletionListener, ClapListener {
    /**
     * Capacity in samples of buffers[0], numberOfSeconds * 44100; outputBuffer has the same length
     * in bytes, so one limit guards both (10 s gives 441000).
     */
    public static int bufferLength;
    /**
     * Minimum byte buffer of the track that playFile builds, and that track.
     */
    public static int bufferSize;
    public static AudioTrack track;
    public static double scaleFactor = 1.0d;
    /**
     * Array handed to startRecording; only element 0 is used, as the 44.1 kHz capture buffer.
     */
    public static AudioBuffer[] buffers = null;
    /**
     * When 1, processAudio updates volumeFlag and clapDetected for each block; any other value
     * only records.
     */
    public static char detectionOn = 1;
    /**
     * When 1, the clap thresholds apply; any other value selects the singing ones.
     */
    public static char mode = 0;
    /**
     * Power limit for one block, recomputed by processAudio from the block length each time
     * detection runs, so this initial value lasts only until the first block.
     */
    public static int threshold = 4410000;
    /**
     * Both volume thresholds are compared with a block's largest positive sample to set
     * volumeFlag.
     */
    public static int singVolumeThreshold = 2000;
    public static int clapVolumeThreshold = 500;
    public static int playbackDone = 0;
    /**
     * 88200 * 0.2 / 2 = 8820 samples at an average magnitude of 500, giving 4410000; detectPower
     * scales it by sensitivity in clap mode.
     */
    public static final int baseThreshold = (int) (88200 * 0.2d / 2.0d * 500.0d);
    /**
     * Multiplies the per-block threshold that processAudio computes.
     */
    public static double thresholdScale = 1.0d;
    public static float playbackVolume = 1.0f;
    /**
     * Power limit used only for grade levels 6 and 7 in clap mode.
     */
    public static int clapPowerThreshold = 4410000;
    public static double sensitivity = 1.0d;
    /**
     * Set to 1 when a block's sum of sample magnitudes falls below the limit that applies,
     * otherwise 0.
     */
    public static char clapDetected = 0;
    /**
     * Set to 1 when a block's peak exceeds the current mode's volume threshold, otherwise 0.
     */
    public static char volumeFlag = 0;
    /**
     * The singing screens' play, record and pause state (chars holding 0 or 1), set as the song
     * starts.
     */
    public static char playFlag = 0;
    public static char recordFlag = 0;
    public static char pauseFlag = 0;
    public MediaPlayer player = null;
    public AudioRecorder recorder = null;
    public String outputPath = null;
    /**
     * Interleaved stereo 16-bit little-endian bytes at 11025 Hz, filled by processAudio up to
     * outputOffset and saved by finishRecording.
     */
    public byte[] outputBuffer = null;
    public int outputOffset = 0;
    /**
     * When true, playAudio registers this object for completion, and onCompletion sets it back to
     * false.
     */
    public boolean looping = false;
    /**
     * Set once the recording has filled buffers[0], its time limit; the caller clears it before
     * recording again.
     */
    public boolean recordingExpired = false;
    /**
     * Stream that playFile reads; it is closed only when playback ends without an exception.
     */
    public static FileInputStream inputStream = null;

    /**
     * Truncates the file, writes a 44-byte header for 16-bit stereo PCM at sampleRate, then the
     * first dataLength bytes of data. RandomAccessFile writes big-endian, so every multi-byte
     * field is byte-reversed into the little-endian order WAV uses. Any exception is only logged.
     */
    public static void writeWavFile(int sampleRate, int dataLength, String outputPath, byte[] data) {
        try {
            // Four bytes per frame, two channels of 16 bits each; 11025 Hz gives 44100 bytes per
            // second.
            int bytesPerSecond = (sampleRate * 32) / 8;
            RandomAccessFile randomAccessFile = new RandomAccessFile(outputPath, "rw");
            randomAccessFile.setLength(0L);
            randomAccessFile.writeBytes("RIFF");
            // The RIFF size counts the 36 header bytes after this field plus the data.
            randomAccessFile.writeInt(Integer.reverseBytes(dataLength + 36));
            randomAccessFile.writeBytes("WAVE");
            randomAccessFile.writeBytes("fmt ");
            randomAccessFile.writeInt(Integer.reverseBytes(16));
            randomAccessFile.writeShort(Short.reverseBytes((short) 1));
            randomAccessFile.writeShort(Short.reverseBytes((short) 2));
            randomAccessFile.writeInt(Integer.reverseBytes(sampleRate));
            randomAccessFile.writeInt(Integer.reverseBytes(bytesPerSecond));
            // Block align of 4 bytes per frame, followed by 16 bits per sample.
            randomAccessFile.writeShort(Short.reverseBytes((short) 4));
            randomAccessFile.writeShort(Short.reverseBytes((short) 16));
            randomAccessFile.writeBytes("data");
            randomAccessFile.writeInt(Integer.reverseBytes(dataLength));
            byte[] bArr = new byte[dataLength];
            for (int i = 0; i < dataLength; i++) {
                bArr[i] = (byte) data[i];
            }
            randomAccessFile.write(bArr);
            randomAccessFile.close();
        } catch (Exception e) {
            Log.i("exception", " " + e.toString());
        }
    }

    /**
     * Makes one pass that sums the sample magnitudes and tracks the largest positive sample. It
     * sets volumeFlag from that peak and clapDetected from the sum, then returns clapDetected as a
     * boolean. In clap mode the limit is baseThreshold * sensitivity, e.g. 4410000 at sensitivity
     * 1. In other modes it is the static threshold that processAudio last computed. An empty array
     * gives a sum of 0, so it reports detection whenever the limit is positive.
     */
    public static boolean detectPower(short[] sBuffer) {
        int iMax = 0;
        int iPowerSum = 0;
        for (int i = 0; i < sBuffer.length; i++) {
            // Negative samples are negated so the sum counts magnitudes. iMax starts at 0 and
            // rises only on positive samples, so a block that is all negative has a peak of 0.
            if (sBuffer[i] > 0) {
                iPowerSum += sBuffer[i];
            } else {
                iPowerSum += -sBuffer[i];
            }
            if (sBuffer[i] > iMax) {
                iMax = sBuffer[i];
            }
        }
        if (1 == mode) {
            if (iMax > clapVolumeThreshold) {
                volumeFlag = (char) 1;
                System.out.println("vol_max (Clapping)=" + iMax + " vol_max (Th)=" + clapVolumeThreshold + " VolFlag=1");
            } else {
                volumeFlag = (char) 0;
                System.out.println("vol_max (Clapping)=" + iMax + " vol_max (Th)=" + clapVolumeThreshold + " VolFlag=0");
            }
        } else if (iMax > singVolumeThreshold) {
            volumeFlag = (char) 1;
        } else {
            volumeFlag = (char) 0;
        }
        if (1 == mode) {
            if (iPowerSum < ((int) (baseThreshold * sensitivity))) {
                clapDetected = (char) 1;
                System.out.println("<< Clap pwr =" + iPowerSum + " Threshold=" + ((int) (baseThreshold * sensitivity)) + " end =" + ((int) clapDetected));
                return true;
            }
            clapDetected = (char) 0;
            System.out.println(">> Clap pwr =" + iPowerSum + " Threshold=" + ((int) (baseThreshold * sensitivity)) + " end =" + ((int) clapDetected));
            return false;
        }
        if (iPowerSum < threshold) {
            clapDetected = (char) 1;
            System.out.println("<< Sing pwr =" + iPowerSum + ", end =" + ((int) clapDetected));
            return true;
        }
        clapDetected = (char) 0;
        System.out.println(">> Sing pwr =" + iPowerSum + ", end =" + ((int) clapDetected));
        return false;
    }

    /**
     * Streams the file's bytes as they are into a new AudioTrack as 16-bit stereo at 11025 Hz. It
     * blocks the calling thread until every chunk is written, then stops and releases the track
     * and sets playbackDone. An exception is logged and leaves playbackDone unchanged.
     */
    public static void playFile(String filename) {
        try {
            int frequency = 11025;
            int channelConfig = 12;
            int audioEncoding = 2;
            bufferSize = AudioTrack.getMinBufferSize(frequency, channelConfig, audioEncoding);
            // Stream type 3 is STREAM_MUSIC and the last argument 1 is MODE_STREAM; channel config
            // 12 is stereo output and encoding 2 is 16-bit PCM.
            track = new AudioTrack(3, frequency, channelConfig, audioEncoding, bufferSize, 1);
            track.setStereoVolume(1.0f, 1.0f);
            inputStream = new FileInputStream(filename);
            int totalReadSize = inputStream.available();
            byte[] readBuff = new byte[bufferSize];
            track.play();
            // Reads at most ceil(available / bufferSize) chunks, e.g. three for 10000 bytes in
            // 4096-byte chunks; a read of zero or less ends the loop early.
            for (int i = 0; bufferSize * i < totalReadSize; i++) {
                int readCount = inputStream.read(readBuff, 0, bufferSize);
                if (readCount <= 0) {
                    break;
                }
                track.write(readBuff, 0, readCount);
            }
            track.stop();
            track.release();
            inputStream.close();
            playbackDone = 1;
        } catch (Exception e) {
            Log.i("exception", " " + e.toString());
        }
    }

    /**
     * Keeps the even-indexed entries of one block and appends sampleCount of them to buffers[0].
     * When detection is on, it updates the flags for the block. It then appends a stereo copy at a
     * quarter of the rate to outputBuffer. len / 2 must not exceed buffer.length / 2, because that
     * many entries are read from the halved copy. A block that would overflow buffers[0] sets
     * recordingExpired and is dropped entirely, including from outputBuffer.
     */
    public final void processAudio(short[] buffer, int len) {
        AudioBuffer calibrationBuffer = buffers[0];
        short[] samples = calibrationBuffer.samples;
        int position = calibrationBuffer.position;
        // With len equal to the length of a 10584-entry block, sampleCount is 5292.
        int sampleCount = len / 2;
        if (position + sampleCount > bufferLength) {
            this.recordingExpired = true;
        }
        if (position + sampleCount <= bufferLength) {
            int bufLen = buffer.length;
            // Copies buffer[0], buffer[2], and so on, so the halved copy has half as many entries.
            short[] tempBuffer = new short[bufLen / 2];
            for (int i = 0; i < bufLen / 2; i++) {
                tempBuffer[i] = buffer[i * 2];
            }
            for (int i2 = 0; i2 < sampleCount; i2++) {
                samples[position] = tempBuffer[i2];
                position++;
            }
            buffers[0].position = position;
            if (1 == detectionOn) {
                // Block sample count * 100 * thresholdScale, an average magnitude of 100 per
                // sample; 5292 samples at scale 1 give 529200. bufLen / 2 is integer-divided
                // before the doubles are applied.
                threshold = (int) (bufLen / 2 * 0.2d * 500.0d * thresholdScale);
                // Each grade level runs exactly one variant. Grades 6 and 7 run here and use
                // clapPowerThreshold in clap mode. Grades 4 and 5 go through detectPower. Grades 3
                // and below or above 7 run the block below with threshold in both modes.
                if (ExamConstants.gradeLevel == 6 || ExamConstants.gradeLevel == 7) {
                    int iMax4 = 0;
                    int iPowerSum = 0;
                    for (int i3 = 0; i3 < bufLen / 2; i3++) {
                        if (tempBuffer[i3] > 0) {
                            iPowerSum += tempBuffer[i3];
                        } else {
                            iPowerSum += -tempBuffer[i3];
                        }
                        if (tempBuffer[i3] > iMax4) {
                            iMax4 = tempBuffer[i3];
                        }
                    }
                    if (1 == mode) {
                        if (iMax4 > clapVolumeThreshold) {
                            volumeFlag = (char) 1;
                        } else {
                            volumeFlag = (char) 0;
                        }
                    } else if (iMax4 > singVolumeThreshold) {
                        volumeFlag = (char) 1;
                    } else {
                        volumeFlag = (char) 0;
                    }
                    if (1 == mode) {
                        if (iPowerSum < clapPowerThreshold) {
                            clapDetected = (char) 1;
                            System.out.println("<< Clap pwr =" + iPowerSum + ", Threshold=" + clapPowerThreshold + " end =" + ((int) clapDetected));
                        } else {
                            clapDetected = (char) 0;
                            System.out.println(">> Clap pwr =" + iPowerSum + ", Threshold=" + clapPowerThreshold + " end =" + ((int) clapDetected));
                        }
                    } else if (iPowerSum < threshold) {
                        clapDetected = (char) 1;
                    } else {
                        clapDetected = (char) 0;
                    }
                }
                // Grades 6 and 7 pass this outer test but fail the inner one, so the flags set
                // above stand.
                if (ExamConstants.gradeLevel != 4 && ExamConstants.gradeLevel != 5) {
                    if (ExamConstants.gradeLevel <= 3 || ExamConstants.gradeLevel > 7) {
                        int iMax5 = 0;
                        int iPowerSum2 = 0;
                        for (int i4 = 0; i4 < bufLen / 2; i4++) {
                            if (tempBuffer[i4] > 0) {
                                iPowerSum2 += tempBuffer[i4];
                            } else {
                                iPowerSum2 += -tempBuffer[i4];
                            }
                            if (tempBuffer[i4] > iMax5) {
                                iMax5 = tempBuffer[i4];
                            }
                        }
                        if (1 == mode) {
                            System.out.println(">> A vol_max = " + iMax5 + "; VolTh = " + clapVolumeThreshold);
                            if (iMax5 <= clapVolumeThreshold) {
                                volumeFlag = (char) 0;
                            } else {
                                volumeFlag = (char) 1;
                            }
                        } else {
                            System.out.println(">> B vol_max = " + iMax5 + "; VolTh = " + singVolumeThreshold);
                            if (iMax5 <= singVolumeThreshold) {
                                volumeFlag = (char) 0;
                            } else {
                                volumeFlag = (char) 1;
                            }
                        }
                        if (1 == mode) {
                            if (iPowerSum2 < threshold) {
                                clapDetected = (char) 1;
                                System.out.println("<< Clap pwr =" + iPowerSum2 + " Threshold = " + threshold + ",, end =" + ((int) clapDetected));
                            } else {
                                clapDetected = (char) 0;
                                System.out.println(">> Clap pwr =" + iPowerSum2 + " Threshold = " + threshold + ",, end =" + ((int) clapDetected));
                            }
                        } else if (iPowerSum2 < threshold) {
                            clapDetected = (char) 1;
                            System.out.println("<< Sing pwr =" + iPowerSum2 + " Threshold = " + threshold + ", end =" + ((int) clapDetected));
                        } else {
                            clapDetected = (char) 0;
                            System.out.println(">> Sing pwr =" + iPowerSum2 + " Threshold = " + threshold + ", end =" + ((int) clapDetected));
                        }
                    }
                } else {
                    // In clap mode detectPower compares against baseThreshold * sensitivity rather
                    // than the per-block threshold.
                    detectPower(tempBuffer);
                }
            }
            // channelM holds bufLen / 2 bytes, and outputBuffer is bufferLength bytes long, so
            // this check keeps the copy in bounds; a block that does not fit is left out of the
            // output.
            if (this.outputOffset + bufLen / 2 <= bufferLength) {
                byte[] audioU = new byte[bufLen / 2 * 2];
                for (int i5 = 0; i5 < bufLen / 2; i5++) {
                    // Low byte first, matching the little-endian sample layout of the WAV written
                    // later.
                    audioU[i5 * 2] = (byte) (tempBuffer[i5] & 255);
                    audioU[(i5 * 2) + 1] = (byte) ((tempBuffer[i5] >> 8) & 255);
                }
                // A quarter of the bufLen / 2 samples at 4 bytes each; a 10584-entry block gives
                // 1323 frames in 5292 bytes, and 44100 / 4 = 11025 Hz matches the rate
                // finishRecording writes.
                byte[] channelM = new byte[(bufLen * 2) / 4];
                // Keep every fourth sample and write it to both stereo channels
                for (int i6 = 0; i6 < audioU.length / 2 / 4; i6++) {
                    channelM[i6 * 4] = audioU[i6 * 8];
                    channelM[(i6 * 4) + 1] = audioU[(i6 * 8) + 1];
                    channelM[(i6 * 4) + 2] = audioU[i6 * 8];
                    channelM[(i6 * 4) + 3] = audioU[(i6 * 8) + 1];
                }
                for (int i7 = 0; i7 < channelM.length; i7++) {
                    this.outputBuffer[this.outputOffset] = (byte) channelM[i7];
                    this.outputOffset++;
                }
            }
        }
    }

    /**
     * Does nothing when no player exists; resumePlayer below behaves the same way.
     */
    public final void pausePlayer() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    /**
     * Stops and releases any current player, then starts the file at full volume. It returns false
     * without playing if the file is missing or MediaPlayer.create gives null, which leaves player
     * null. Completion reaches onCompletion, and so playbackDone, only when looping was set before
     * the call.
     */
    public final boolean playAudio(Context context, String path) {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        this.player = MediaPlayer.create(context, Uri.fromFile(file));
        if (this.player == null) {
            return false;
        }
        if (this.looping) {
            this.player.setOnCompletionListener(this);
        } else {
            this.player.setLooping(false);
        }
        this.player.setVolume(1.0f, 1.0f);
        this.player.start();
        return true;
    }

    /**
     * Behaves exactly like playAudio except that it prints the path first.
     */
    public final boolean playAudioLogged(Context context, String path) {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
        File file = new File(path);
        System.out.println("!!! play1: " + file.getPath());
        if (!file.exists()) {
            return false;
        }
        this.player = MediaPlayer.create(context, Uri.fromFile(file));
        if (this.player == null) {
            return false;
        }
        if (this.looping) {
            this.player.setOnCompletionListener(this);
        } else {
            this.player.setLooping(false);
        }
        this.player.setVolume(1.0f, 1.0f);
        this.player.start();
        return true;
    }

    /**
     * Prepares a capture of numberOfSeconds at 44100 Hz. It allocates buffers[0] and publishes the
     * array statically, builds an AudioRecorder, and writes a WAV header to rec_44k.wav under
     * ExamConstants.pendingAudioUrl. It then starts capture and resets outputBuffer for the copy
     * that finishRecording saves to str. As set here, the recorder's state goes from 1 after setup
     * to 2 after the header to 3 after start, and drops to 4 on any failure. After a failure each
     * later stage only logs. The final three fields are assigned even then.
     */
    public final void startRecording(String str, AudioBuffer[] audioBuffers, int numberOfSeconds) {
        int j = 44100;
        System.out.println("Device Recording Frequecy=" + j);
        audioBuffers[0] = new AudioBuffer();
        // 44100 samples per second, e.g. 441000 for 10 s.
        audioBuffers[0].samples = new short[j * numberOfSeconds];
        audioBuffers[0].position = 0;
        audioBuffers[0].bitsPerSample = (short) 16;
        audioBuffers[0].sampleRate = j;
        buffers = audioBuffers;
        bufferLength = numberOfSeconds * j;
        AudioRecorder newRecorder = new AudioRecorder();
        newRecorder.audioRecord = null;
        newRecorder.mediaRecorder = null;
        newRecorder.amplitude = 0;
        newRecorder.outputPath = null;
        RecordPositionListener positionListener = new RecordPositionListener(newRecorder);
        newRecorder.detector = null;
        newRecorder.sampleBuffer = null;
        try {
            newRecorder.useAudioRecord = true;
            newRecorder.bitsPerSample = 16;
            newRecorder.channels = 2;
            newRecorder.sampleRate = 44100;
            // 5292 frames is 0.12 s at 44100 Hz. 42336 bytes is 5292 frames * 2 channels * 2 bytes
            // * 2, so the buffer holds two periods.
            newRecorder.framePeriod = 5292;
            newRecorder.bufferSize = 42336;
            if (42336 < AudioRecord.getMinBufferSize(44100, 3, 2)) {
                int minBufferSize = AudioRecord.getMinBufferSize(44100, 3, 2);
                newRecorder.bufferSize = minBufferSize;
                // Keeps bufferSize at eight times framePeriod, the same ratio as the defaults.
                newRecorder.framePeriod = minBufferSize / 8;
                Log.w(AudioRecorder.class.getName(), "Increasing buffer size to " + Integer.toString(minBufferSize));
            }
            // Channel config 3 and encoding 2 must match the getMinBufferSize query above for that
            // minimum to hold.
            AudioRecord record = new AudioRecord(6, 44100, 3, 2, newRecorder.bufferSize);
            newRecorder.audioRecord = record;
            // 1 is STATE_INITIALIZED; any other state throws into the catch, which sets state 4.
            if (record.getState() != 1) {
                throw new Exception("AudioRecord initialization failed");
            }
            record.setRecordPositionUpdateListener(positionListener);
            record.setPositionNotificationPeriod(newRecorder.framePeriod);
            newRecorder.amplitude = 0;
            newRecorder.outputPath = null;
            newRecorder.state = 1;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(AudioRecorder.class.getName(), e.getMessage());
            } else {
                Log.e(AudioRecorder.class.getName(), "Unknown error occured while initializing recording");
            }
            newRecorder.state = 4;
        }
        this.recorder = newRecorder;
        newRecorder.detector = this;
        String outputPath = new StringBuilder().append(ExamConstants.pendingAudioUrl).append("/rec_44k.wav").toString();
        try {
            if (newRecorder.state == 1) {
                newRecorder.outputPath = outputPath;
                if (!newRecorder.useAudioRecord) {
                    newRecorder.mediaRecorder.setOutputFile(outputPath);
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(AudioRecorder.class.getName(), e.getMessage());
            } else {
                Log.e(AudioRecorder.class.getName(), "Unknown error occured while setting output path");
            }
            newRecorder.state = 4;
        }
        AudioRecorder audioRecorder = this.recorder;
        int sampleRate = audioRecorder.sampleRate;
        short channelCount = audioRecorder.channels;
        try {
            if (audioRecorder.state == 1) {
                if (!audioRecorder.useAudioRecord) {
                    audioRecorder.mediaRecorder.prepare();
                    audioRecorder.state = 2;
                } else if ((audioRecorder.audioRecord.getState() == 1) & (audioRecorder.outputPath != null)) {
                    // RIFF and data chunk sizes are written as 0 here
                    audioRecorder.wavFile = new RandomAccessFile(audioRecorder.outputPath, "rw");
                    audioRecorder.wavFile.setLength(0L);
                    audioRecorder.wavFile.writeBytes("RIFF");
                    audioRecorder.wavFile.writeInt(0);
                    audioRecorder.wavFile.writeBytes("WAVE");
                    audioRecorder.wavFile.writeBytes("fmt ");
                    audioRecorder.wavFile.writeInt(Integer.reverseBytes(16));
                    audioRecorder.wavFile.writeShort(Short.reverseBytes((short) 1));
                    audioRecorder.wavFile.writeShort(Short.reverseBytes(channelCount));
                    audioRecorder.wavFile.writeInt(Integer.reverseBytes(sampleRate));
                    short bitsPerSample = audioRecorder.bitsPerSample;
                    // Byte rate 44100 * 16 * 2 / 8 = 176400 and block align 2 * 16 / 8 = 4.
                    audioRecorder.wavFile.writeInt(Integer.reverseBytes(sampleRate * bitsPerSample * channelCount / 8));
                    audioRecorder.wavFile.writeShort(Short.reverseBytes((short) (channelCount * bitsPerSample / 8)));
                    audioRecorder.wavFile.writeShort(Short.reverseBytes(bitsPerSample));
                    audioRecorder.wavFile.writeBytes("data");
                    audioRecorder.wavFile.writeInt(0);
                    // framePeriod * 2 bytes * 2 channels, e.g. 5292 gives 21168 bytes and a
                    // sampleBuffer of 10584 shorts, one notification period.
                    int bufferBytes = audioRecorder.framePeriod * bitsPerSample / 8 * channelCount;
                    audioRecorder.buffer = new byte[bufferBytes];
                    audioRecorder.sampleBuffer = new short[bufferBytes / 2];
                    audioRecorder.state = 2;
                } else {
                    Log.e(AudioRecorder.class.getName(), "prepare() method called on uninitialized recorder");
                    audioRecorder.state = 4;
                }
            } else {
                Log.e(AudioRecorder.class.getName(), "prepare() method called on illegal state");
                audioRecorder.release();
                audioRecorder.state = 4;
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(AudioRecorder.class.getName(), e.getMessage());
            } else {
                Log.e(AudioRecorder.class.getName(), "Unknown error occured in prepare()");
            }
            audioRecorder.state = 4;
        }
        AudioRecorder audioRecorder2 = this.recorder;
        if (audioRecorder2.state == 2) {
            if (audioRecorder2.useAudioRecord) {
                audioRecorder2.bytesWritten = 0;
                audioRecorder2.audioRecord.startRecording();
                // One blocking read into recorder.buffer right after starting; this method makes
                // no further use of that data.
                audioRecorder2.audioRecord.read(audioRecorder2.buffer, 0, audioRecorder2.buffer.length);
            } else {
                audioRecorder2.mediaRecorder.start();
            }
            audioRecorder2.state = 3;
        } else {
            Log.e(AudioRecorder.class.getName(), "start() called on illegal state");
            audioRecorder2.state = 4;
        }
        this.outputPath = str;
        // numberOfSeconds * 176400 / 4 = numberOfSeconds * 44100 bytes, which is 11025 frames of 4
        // bytes per second and equals bufferLength.
        this.outputBuffer = new byte[(numberOfSeconds * 176400) / 4];
        this.outputOffset = 0;
    }

    /**
     * Stops and drops the recorder without writing the downsampled WAV; outputBuffer keeps its
     * data.
     */
    public final void stopRecording() {
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
        }
    }

    public final void resumePlayer() {
        if (this.player != null) {
            this.player.start();
        }
    }

    /**
     * Stops and releases the player; a later playAudio creates a new one.
     */
    public final void stopPlayer() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    /**
     * Writes outputOffset bytes at 11025 Hz to the path given to startRecording. Without a
     * recorder nothing is written, so calling it twice, or after stopRecording, does nothing.
     */
    public final void finishRecording() {
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
            writeWavFile(11025, this.outputOffset, this.outputPath, this.outputBuffer);
        }
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mp) {
        if (this.player != null) {
            if (this.player.isPlaying()) {
                this.player.stop();
            }
            this.player.release();
            this.player = null;
        }
        if (this.looping) {
            this.looping = false;
        }
        playbackDone = 1;
    }
}
