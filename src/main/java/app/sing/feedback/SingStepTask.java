/*
 * Runs a sung-answer exercise as a chain of numbered steps. Each SingStepTask carries out one step
 * against a shared SingG45 screen and usually posts the next step on that screen's uiHandler,
 * timed to the length of the audio it just started. Together the steps play a spoken prompt, a
 * chord and a starting note, play the song, record the singer, analyse and score the recording,
 * then show the result and replay the music. Most results live in static SingG45 arrays and
 * counters that step 19 fills and later steps read. Step 18 runs step 19 on a new thread, and step
 * 19 hands back to the handler by posting step 21.
 */
package app.sing.feedback;

import app.ui.AssetLoader;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import app.download.UploadTask;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.sing.SingG45;

import java.io.PrintStream;

import audio.ClapDetector;
import audio.WaveAnalyzer;

import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import app.dispatch2.RunnableTask;
import app.feature.steps.SequenceUtil;

import session.SessionState;

/**
 * A one-shot runnable that is never reused: to move on, a step builds a new instance with the next
 * step number and posts it, or passes itself to a RunnableTask with a numeric tag.
 */
public final class SingStepTask implements Runnable {
    /**
     * Chooses which branch of run() executes; it is fixed at construction.
     */
    public final int step;
    /**
     * Screen whose media player, recorder, handler, views and analysis state every step reads and
     * changes.
     */
    public final SingG45 singer;

    public SingStepTask(SingG45 singer, int stepIndex) {
        this.step = stepIndex;
        this.singer = singer;
    }

    /**
     * Stops the exercise part-way through: it silences playback and the recorder's player, removes
     * the tip views, then cancels pending work before prompting the user to continue.
     */
    private void abortSinging() {
        SingG45 singer = this.singer;
        if (singer.mediaPlayer != null) {
            // Checked for null because the player may not have been created yet when the abort
            // comes.
            singer.mediaPlayer.reset();
        }
        if (singer.audioRecorder != null) {
            ClapDetector clapDetector = singer.audioRecorder;
            clapDetector.stopPlayer();
        }
        singer.removeTipViews();
        // A null token makes Handler remove every pending callback and message, so no step that is
        // already scheduled fires after the abort.
        singer.uiHandler.removeCallbacksAndMessages((Object) null);
        System.out.println("!!! skipSingComment, partAAnswer9d()");
        singer.announcePressToContinue();
    }

    @Override
    public final void run() {
        int step = this.step;
        SingG45 singer = this.singer;
        // Step values that are not listed, such as 29 or a negative number, fall through to the
        // default branch and schedule a restart.
        switch (step) {
            case 0:
                abortSinging();
                break;
            case 1:
                // Step 1 runs only while no feedback is pending. Otherwise it returns without
                // posting anything, so the chain stops here.
                if (!singer.feedbackPending && !singer.feedbackPending) {
                    singer.playAudioFile(SingG45.voiceLines[180]);
                    singer.durationMs = singer.mediaPlayer.getDuration();
                    singer.delayMs = 200;
                    // Waits for the clip's full duration plus the 200 ms gap before step 2. The
                    // literal 200 here matches the delayMs stored just above.
                    singer.uiHandler.postDelayed(new SingStepTask(singer, 2), (long) (singer.durationMs + 200));
                    break;
                } else {
                    return;
                }
            case 2: {
                // Step 2 reads the flag and posts no further step.
                boolean pending = singer.feedbackPending;
                return;
            }
            case 3:
                System.out.println("!!! Play Actual Chord");
                // The chord is given a fixed 1300 ms instead of a measured length. The 500 ms
                // stored in delayMs is the pause that step 4 waits before it continues.
                singer.durationMs = 1300;
                singer.delayMs = 500;
                SingG45.currentPlayer.getChordPlayer().start();
                singer.animationView.playAnimation();
                System.out.println("!!! Chord Time :" + singer.durationMs);
                singer.uiHandler.postDelayed(new SingStepTask(singer, 4), (long) singer.durationMs);
                return;
            case 4:
                singer.animationView.pauseAnimation();
                // What runs next is decided by RunnableTask, which gets tag 23 and this task. It
                // starts after delayMs, which is 500 when step 3 ran first.
                singer.uiHandler.postDelayed(new RunnableTask(23, this), (long) singer.delayMs);
                return;

            case 5:
                System.out.println("!!! Play Starting Note");
                // The starting note gets the same fixed 1300 ms window as the chord. Step 6 then
                // stops the animation and hands off after 500 ms.
                SingG45.currentPart.createPlaybackThread().start();
                singer.animationView.playAnimation();
                singer.durationMs = 1300;
                System.out.println("!!! Note Time :" + singer.durationMs);
                singer.uiHandler.postDelayed(new SingStepTask(singer, 6), (long) singer.durationMs);
                return;
            case 6:
                singer.animationView.pauseAnimation();
                singer.uiHandler.postDelayed(new RunnableTask(24, this), 500);
                return;
            case 7:
                singer.startSongPlayback();
                return;
            case 8:
                singer.animationView.pauseAnimation();
                singer.uiHandler.postDelayed(new RunnableTask(25, this), 500);
                return;
            case 9:
                singer.placeFirstMarks();
                return;
            case 10: {
                singer.animationView.resumeAnimation();
                singer.analysingText.setText(singer.getString(R.string.play_music_second_time));
                // The part's length is read before playback starts, so step 11 is posted to run
                // just as the segment finishes.
                int segmentLength = SingG45.currentPart.getDurationMillis();
                SingG45.currentPart.saveSamples();
                PrintStream out = System.out;

                out.println("!!! Playing song 2nd time ... Length=" + segmentLength);
                AudioManager audioManager = (AudioManager) singer.getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // When playAudioLogged reports true, the player is paused first. In either case it
                // is then set to play once instead of looping and is resumed, so the file plays a
                // single time from here.
                if (singer.audioRecorder.playAudioLogged(singer, WaveAnalyzer.getPlayWavePath())) {
                    ClapDetector clapDetector = singer.audioRecorder;
                    clapDetector.pausePlayer();
                }
                ClapDetector clapDetector2 = singer.audioRecorder;
                clapDetector2.looping = false;
                clapDetector2.resumePlayer();
                singer.uiHandler.postDelayed(new SingStepTask(singer, 11), (long) segmentLength);
                return;
            }
            case 11:
                singer.animationView.pauseAnimation();
                singer.uiHandler.postDelayed(new RunnableTask(26, this), 500);
                return;
            case 12: {
                singer.analysingText.setText(singer.getString(R.string.sing_start));
                PrintStream out2 = System.out;

                out2.println("!!! partARecordSong1, temp hide animation");
                singer.animationView.clearAnimation();
                singer.animationView.setAnimation("json_animation/sing_blue.json");
                singer.animationView.setVisibility(View.VISIBLE);
                singer.animationView.playAnimation();
                out2.println("!!! Start actual recording...");
                // All detection counters and flags are cleared before startRecording, so the
                // volume monitor that begins just below starts from zero counts. elapsedTicks
                // starts at -1 rather than 0.
                ClapDetector.mode = 0;
                ClapDetector.detectionOn = 1;
                SingG45.recordingStarted = 0;
                SingG45.volumeOkFlag = 0;
                SingG45.silenceFrameCount = 0;
                SingG45.soundFrameCount = 0;
                SingG45.recordingExpired = 0;
                SingG45.elapsedTicks = -1L;
                ClapDetector clapDetector3 = singer.audioRecorder;
                clapDetector3.looping = false;
                // Recording goes to the recording path and fills SingG45.soundClips, which step 19
                // later reads for the sample rate and samples.
                clapDetector3.startRecording(WaveAnalyzer.getRecWavePath(), SingG45.soundClips, 30);
                singer.controllerStarted = 1;
                // Starts microphone-volume monitoring on a recording that is already running.
                // Steps 14 and 16 keep monitoring, and steps 13, 15 and 17 end the recording
                // through onRecordingEnded.
                singer.monitorMicrophoneVolume();
                return;
            }
            case 13:
                SingG45.onRecordingEnded(singer);
                return;
            case 14:
                singer.monitorMicrophoneVolume();
                return;
            case 15:
                SingG45.onRecordingEnded(singer);
                return;
            case 16:
                singer.monitorMicrophoneVolume();
                return;
            case 17:
                SingG45.onRecordingEnded(singer);

                return;
            case 18:
                // The back button stays unclickable while analysis runs. Step 21 makes it
                // clickable again.
                singer.backButton2.setClickable(false);
                // Step 19 runs on its own thread, so the heavy analysis never holds up the
                // handler's thread. Step 19 returns to the handler only when it posts step 21.
                new Thread(new SingStepTask(singer, 19)).start();
                return;
            case 19: {
                // Analysis window size depends on the sample rate of the recording
                int segmentLength = 256;
                // Window size comes from the first clip's sample rate: 8000 or 11025 Hz gives 256,
                // 22050 Hz gives 512, and any other rate, such as 44100, gives 1024.
                if (SingG45.soundClips[0].sampleRate != 8000
                        && SingG45.soundClips[0].sampleRate != 11025) {
                    segmentLength = SingG45.soundClips[0].sampleRate == 22050 ? 512 : 1024;
                }

                // Window length times 0.02, for example 1024 × 0.02 = 20.48.
                double segmentSeconds = segmentLength * 0.02;
                // processWave fills rightMargin, baseOffset and chordTable as parallel per-note
                // arrays and returns how many entries it found. That count becomes barIndices[0],
                // the note count that every later loop uses.
                SingG45.detectedCount = WaveAnalyzer.processWave(SingG45.soundClips, SingG45.rightMargin, SingG45.baseOffset,
                        SingG45.chordTable, SingG45.analysisOutput, segmentLength, segmentSeconds, 1, SingG45.maxWaveValues);
                SingG45.barIndices[0] = SingG45.detectedCount;
                System.out.println("!!! max_wave_value[0]=" + SingG45.maxWaveValues[0] + ";");
                System.out.println("!!! userSinging_Number[0]=" + SingG45.barIndices[0] + ";");

                for (int analysisIndex = 0; analysisIndex < SingG45.detectedCount; ++analysisIndex) {
                    // Rescales each note time to a 44100-per-second scale, whatever rate was
                    // recorded. For example, 1000 at 22050 Hz becomes 2000.
                    SingG45.noteOffsets[0][analysisIndex] = (int) ((double) SingG45.rightMargin[analysisIndex]
                            * 44100.0D / (double) SingG45.soundClips[0].sampleRate);
                    // Stores frequency in hundredths as an integer. For example, 440.256 becomes
                    // 44025 after truncation.
                    SingG45.singingFreqs[0][analysisIndex] = (int) (SingG45.baseOffset[analysisIndex] * 100.0F);
                    SingG45.singingPowers[0][analysisIndex] = SingG45.chordTable[analysisIndex];
                    System.out.println("!!! userSinging_Time[0][" + analysisIndex + "]=" + SingG45.noteOffsets[0][analysisIndex]
                            + "; userSinging_Freq[0][" + analysisIndex + "]=" + SingG45.singingFreqs[0][analysisIndex]
                            + "; userSinging_Power[0][" + analysisIndex + "]=" + SingG45.singingPowers[0][analysisIndex] + ";");
                }

                for (int tableIndex = 0; tableIndex < SingG45.barIndices[0]; tableIndex++) {
                    // Turns each stored frequency into an integer note value by way of AudioPlayer
                    // and AssetLoader. The loop below keeps only values from 31 to 67.
                    SingG45.singingNoteTable[0][tableIndex] = AudioPlayer.computeBin((int) AudioPlayer.computeLogValue(2.0D,
                            Math.log((double) SingG45.singingFreqs[0][tableIndex] / 100.0D), 10000.0D,
                            40312.1873),
                            10000, 416, 832);
                    int currentValue = SingG45.singingNoteTable[0][tableIndex];
                    currentValue = AssetLoader.divideMultiplyAdd(
                            (int) AudioPlayer.computeLogValue(2.0D, Math.log((double) SingG45.singingFreqs[0][tableIndex] / 100.0D),
                                    10000.0D, 40312.1873),
                            10000, 12, currentValue);
                    SingG45.singingNoteTable[0][tableIndex] = currentValue;

                    // Log the result
                    System.out.println("!!! User Singing Freq Table [0][" + tableIndex + "] = "
                            + SingG45.singingNoteTable[0][tableIndex] + ". Original Freq = " + SingG45.singingFreqs[0][tableIndex]);
                }

                // Drop records whose note value lies outside the accepted range
                int keptCount = SingG45.barIndices[0];
                int tempIndex = 0;
                // Removes out-of-range entries in place by shifting all four parallel arrays left
                // one slot. The index is not advanced after a removal, so the entry shifted into
                // that slot is checked next.
                while (tempIndex < keptCount) {
                    int noteValue = SingG45.singingNoteTable[0][tempIndex];
                    if (noteValue <= 67 && noteValue >= 31) {
                        tempIndex++;
                        continue;
                    }
                    System.out.println("!!! Abnormal Frequency is found at record " + tempIndex + ". Deleting...");
                    for (int shiftIndex = tempIndex; shiftIndex < keptCount - 1; shiftIndex++) {
                        SingG45.noteOffsets[0][shiftIndex] = SingG45.noteOffsets[0][shiftIndex + 1];
                        SingG45.singingFreqs[0][shiftIndex] = SingG45.singingFreqs[0][shiftIndex + 1];
                        SingG45.singingNoteTable[0][shiftIndex] = SingG45.singingNoteTable[0][shiftIndex + 1];
                        SingG45.singingPowers[0][shiftIndex] = SingG45.singingPowers[0][shiftIndex + 1];
                    }
                    keptCount--;
                }

                // Check if abnormal frequencies were found
                int removedCount = SingG45.barIndices[0] - keptCount;
                // Commits the reduced count. removedCount records how many entries were removed,
                // for the log below.
                SingG45.barIndices[0] = keptCount;

                // Logging based on whether abnormal frequencies were found
                if (removedCount > 0) {
                    System.out.println("!!! Checking Completed. " + removedCount
                            + " abnormal frequency records found. Deleted");
                    for (int recordIndex = 0; recordIndex < SingG45.barIndices[0]; recordIndex++) {
                        System.out.println("!!! userSinging_Time[0][" + recordIndex + "]=" + SingG45.noteOffsets[0][recordIndex]
                                + "; userSinging_Freq[0][" + recordIndex + "]=" + SingG45.singingFreqs[0][recordIndex]
                                + "; userSinging_Power[0][" + recordIndex + "]=" + SingG45.singingPowers[0][recordIndex] + ";");
                    }
                } else {
                    System.out.println("!!! Checking Completed. No abnormal frequency records found. ");
                }

                // Convert and print the frequency values
                int freqIndex = 0;
                while (freqIndex < SingG45.barIndices[0]) {
                    // Converts to ten-thousandths of an octave, minus 40312. For example, a stored
                    // 44000 (440 Hz) gives log2(440) × 10000 ≈ 87813.6, minus 40312 ≈ 47501.
                    SingG45.convertedFreqs[freqIndex] = (int) (Math.log((double) SingG45.singingFreqs[0][freqIndex] / 100.0D)
                            * 10000.0D / Math.log(2.0D) - 40312.0D);
                    System.out.println("!!! Converted User Freq [" + freqIndex + "]=" + SingG45.convertedFreqs[freqIndex]);
                    freqIndex++;
                }

                // Start sorting
                freqIndex = 0;
                // Selection sort into ascending order: each pass finds the smallest remaining
                // value at minIndex and swaps it to position freqIndex. This reorders
                // convertedFreqs, which is why the array is rebuilt from singingFreqs after the
                // median is taken.
                while (freqIndex < SingG45.barIndices[0] - 1) {
                    SingG45.minIndex = freqIndex;
                    int innerIndex = freqIndex + 1;

                    while (innerIndex < SingG45.barIndices[0]) {
                        if (SingG45.convertedFreqs[SingG45.minIndex] > SingG45.convertedFreqs[innerIndex]) {
                            SingG45.minIndex = innerIndex;
                        }
                        innerIndex++;
                    }

                    // Swap values
                    int freqIndexValue = SingG45.convertedFreqs[freqIndex];
                    SingG45.convertedFreqs[freqIndex] = SingG45.convertedFreqs[SingG45.minIndex];
                    SingG45.convertedFreqs[SingG45.minIndex] = freqIndexValue;
                    freqIndex++;
                }

                // Calculate median
                SingG45.medianFreq = SingG45.convertedFreqs[SingG45.barIndices[0] / 2];
                // Refill convertedFreqs in sung order so its indices match the other per-note arrays.
                for (int restoreIndex = 0; restoreIndex < SingG45.barIndices[0]; restoreIndex++) {
                    // Rebuilds the converted values with the same formula, so index i here once
                    // again matches index i in singingFreqs and the other per-note arrays.
                    SingG45.convertedFreqs[restoreIndex] = (int) (Math.log((double) SingG45.singingFreqs[0][restoreIndex] / 100.0D)
                            * 10000.0D / Math.log(2.0D) - 40312.0D);
                }

                // Logging first round check median
                PrintStream out = System.out;

                out.println("!!! ********************************");
                // The median is the sorted entry at count / 2. With 5 notes that is index 2, the
                // middle one; with 4 notes it is also index 2, the upper of the two middle values.
                out.println("!!! First Round Check Median: " + SingG45.medianFreq);
                out.println("!!! ********************************");

                SingG45.checkIndex = 0;
                while (SingG45.checkIndex < SingG45.barIndices[0]) {

                    // 10000 units is one octave, so notes more than an octave from the median are
                    // dropped. With a median of 47501 (440 Hz), a reading at 880 Hz is exactly
                    // 10000 away and is kept, while 900 Hz is dropped.
                    if (Math.abs(SingG45.convertedFreqs[SingG45.checkIndex] - SingG45.medianFreq) > 10000) {
                        System.out.println("!!! Abnormal freq note found " + SingG45.checkIndex + ". Delete");

                        // Shift values to remove the abnormal note
                        int shiftIndex = SingG45.checkIndex;
                        // The shift includes convertedFreqs, so the array compared on the next
                        // pass stays aligned with the other four. checkIndex is not advanced, so
                        // the shifted-in note is tested next.
                        while (shiftIndex < SingG45.barIndices[0] - 1) {
                            SingG45.singingFreqs[0][shiftIndex] = SingG45.singingFreqs[0][shiftIndex + 1];
                            SingG45.noteOffsets[0][shiftIndex] = SingG45.noteOffsets[0][shiftIndex + 1];
                            SingG45.singingPowers[0][shiftIndex] = SingG45.singingPowers[0][shiftIndex + 1];
                            SingG45.singingNoteTable[0][shiftIndex] = SingG45.singingNoteTable[0][shiftIndex + 1];
                            SingG45.convertedFreqs[shiftIndex] = SingG45.convertedFreqs[shiftIndex + 1];
                            shiftIndex++;
                        }

                        // Reduce the count of notes
                        SingG45.barIndices[0]--;
                    } else {
                        // Move to the next note if no abnormal frequency was found
                        SingG45.checkIndex++;
                    }
                }

                // Runs only after both filters, so it sees the final compacted per-note arrays and
                // count.
                SingG45.alignSinging();
                System.out.println("!!! Impression Analysis Result");

                // The impression score counts faults: serious frequency and timing errors, missed
                // notes, every missed group and every critical group.
                int impressionScore = SingG45.seriousFreqCount[0] + SingG45.seriousTimeCount[0] + SingG45.missedNotes[0];

                // Group counts are stored from index 1 up to and including the group total, so the
                // loop starts at 1 and runs to count + 1.
                for (int lengthIndex = 1; lengthIndex < SingG45.missedGroupCount[0] + 1; lengthIndex++) {
                    impressionScore += SingG45.missedGroups[0][lengthIndex];
                }

                for (int groupIndex = 1; groupIndex < SingG45.criticalFailures[0] + 1; groupIndex++) {
                    impressionScore += SingG45.criticalGroups[0][groupIndex];
                }

                // With critical failures, half of the slight frequency errors also count
                if (SingG45.criticalFailures[0] > 0) {
                    // The half is truncated. For example, 5 slight frequency errors add 2.
                    impressionScore += (int) ((double) SingG45.slightFreqCount[0] / 2.0D);
                }

                // Scale the impression score
                double impressionScoreReal = (double) impressionScore * 100.0;
                double keyCountDouble = (double) SingG45.songNoteCount[0];
                // Faults per 100 song notes, truncated. For example, 3 faults in a 12-note song
                // give 300 / 12 = 25.
                int scaledScore = (int) (impressionScoreReal / keyCountDouble);
                SingG45.impressionScores[0] = scaledScore;

                // Log the result
                System.out.println("!!! Impression Score for song 0=" + SingG45.impressionScores[0]);

                // At least 40 % of the song's notes must be sung. For example, 10 notes give 4.6,
                // which truncates to 4, so at least 5 detected notes are needed, because the check
                // below is count < min + 1.
                SingG45.minSingingNumber = (int) ((double) SingG45.songNoteCount[0] * 0.4 + 0.6);

                SingG45.criticalCode[0] = 0;

                // print critical
                System.out.println("!!! CriticalFailure=" + SingG45.criticalFailures[0] + ", ImpressionScore="
                        + SingG45.impressionScores[0]);

                // Disqualification checks
                if (SingG45.criticalFailures[0] > 0 && SingG45.impressionScores[0] < 50) {
                    // The first matching check wins. 3 means critical failures together with an
                    // impression below 50, 4 means an impression of 50 or more, 2 means too few
                    // notes sung, and 5 means the tempo is outside minTempo to maxTempo. 0 means
                    // none of these applied.
                    SingG45.criticalCode[0] = 3;
                } else if (SingG45.impressionScores[0] > 49) {
                    SingG45.criticalCode[0] = 4;
                } else if (SingG45.barIndices[0] < SingG45.minSingingNumber + 1) {
                    SingG45.criticalCode[0] = 2;
                } else if (SingG45.singingTempo[0] > SingG45.maxTempo || SingG45.singingTempo[0] < SingG45.minTempo) {
                    SingG45.criticalCode[0] = 5;
                }

                // Speed check and print
                System.out.println("!!! For Song 0");
                if (SingG45.criticalCode[0] > 0) {
                    // Tempo deviation as a whole percentage of the target. For example, sung 90
                    // against a target of 80 gives 10 × 100 / 80 = 12. targetTempo must be
                    // non-zero here.
                    int speedDeviation = (Math.abs(SingG45.singingTempo[0] - SingG45.targetTempo) * 100) / SingG45.targetTempo;

                    System.out.println("!!! Critical Failure:     Critical=" + SingG45.criticalCode[0] +
                            ". Singing Number=" + SingG45.barIndices[0] +
                            ". Impression score=" + SingG45.impressionScores[0] +
                            ". Speed Deviation=" + speedDeviation);
                } else {
                    int speedDeviation = (Math.abs(SingG45.singingTempo[0] - SingG45.targetTempo) * 100) / SingG45.targetTempo;

                    System.out.println("!!! Not Critical Failure: Critical=" + SingG45.criticalCode[0] +
                            ". Singing Number=" + SingG45.barIndices[0] +
                            ". Impression Score=" + SingG45.impressionScores[0] +
                            ". Speed Deviation=" + speedDeviation);
                }

                int longNoteLengthThreshold = (SingG45.songNoteCount[0] > 12) ? -2 : SingG45.songNoteCount[0] - 14;

                // Calculate serious and minor marks based on the song length
                int seriousMark = (SingG45.songNoteCount[0] > 12) ? -4 : SingG45.songNoteCount[0] - 16;
                // For songs longer than 12 notes, the deductions are 4 per serious error and 2 per
                // minor or slight error. For n of 12 or fewer, they are 16 − n and 14 − n, so 10
                // notes give 6 and 4, and 12 notes give the same 4 and 2 as longer songs.
                int minorMark = (SingG45.songNoteCount[0] > 12) ? -2 : SingG45.songNoteCount[0] - 14;

                // The serious, minor, and slight marks multiplied by -1
                int seriousMarkMultiplied = -1 * seriousMark;
                int minorMarkMultiplied = -1 * minorMark;
                // Negating turns the marks into positive amounts to subtract.
                // longNoteLengthThreshold always equals minorMark, so slight errors cost the same
                // as minor ones.
                int longNoteLengthThresholdMultiplied = -1 * longNoteLengthThreshold;

                // Logging the current marking scheme
                System.out.println("!!! Current Marking Scheme. Serious:" + seriousMarkMultiplied + ", Minor:"
                        + minorMarkMultiplied);

                // Initial star score
                SingG45.starScores[0] = 50;
                // Stars start at 50 and each kind of fault below subtracts from that.
                System.out.println("!!! Star 0 Before Critical Error " + SingG45.starScores[0]);

                // Subtract points for critical failures
                if (SingG45.criticalFailures[0] > 0) {
                    // Any critical failure costs a flat 25, however many there were.
                    SingG45.starScores[0] -= 25;
                }
                System.out.println("!!! Star 0 Before Missed note " + SingG45.starScores[0]);

                // Missed notes plus every missed group, each charged at the serious rate.
                int totalSerious = SingG45.missedNotes[0];
                for (int missedIndex = 1; missedIndex < SingG45.missedGroupCount[0] + 1; missedIndex++) {
                    totalSerious += SingG45.missedGroups[0][missedIndex];
                }
                // Subtract points based on missed notes
                SingG45.starScores[0] -= totalSerious * seriousMarkMultiplied;
                System.out.println("!!! Star 0 Before Serious Freq note " + SingG45.starScores[0]);

                // Subtract points for serious freq note
                SingG45.starScores[0] -= SingG45.seriousFreqCount[0] * seriousMarkMultiplied;
                System.out.println("!!! Star 0 Before Serious Time note " + SingG45.starScores[0]);

                // Subtract points for serious time note
                SingG45.starScores[0] -= SingG45.seriousTimeCount[0] * minorMarkMultiplied;
                System.out.println("!!! Star 0 Before Slight Freq (" + SingG45.slightFreqCount[0] + " "
                        + SingG45.slightFreqExtra[0] + ") note " + SingG45.starScores[0]);

                // Subtract points for slight frequency variations
                SingG45.starScores[0] -= (SingG45.slightFreqCount[0] + SingG45.slightFreqExtra[0])
                        * longNoteLengthThresholdMultiplied;
                System.out.println("!!! Star 0 Before Extra note " + SingG45.starScores[0]);

                // Subtract points for extra notes
                if (SingG45.extraNotes[0] > 0) {
                    SingG45.starScores[0] -= minorMarkMultiplied;
                }
                System.out.println("!!! Star 0 Before Scale Mismatch " + SingG45.starScores[0]);

                // Subtract points for scale mismatch
                if (SingG45.frequencyErrors[0] != 0) {
                    // Any non-zero frequencyErrors value costs one serious mark, whatever its
                    // size.
                    SingG45.starScores[0] -= seriousMarkMultiplied;
                }
                System.out.println("!!! No need to count start time error");
                System.out.println("!!! Star 0 Before Speed Error " + SingG45.starScores[0]);

                // Subtract points for speed error
                if (SingG45.speedErrors[0] != 0) {
                    // A speed error costs a flat 5.
                    SingG45.starScores[0] -= 5;
                }
                System.out.println("!!! Star Before Quantization=" + SingG45.starScores[0]);

                // Ensure the star score is not below 0
                if (SingG45.starScores[0] < 0) {
                    // Floors the score at 0. Worked example for a 14-note song with 1 missed note,
                    // 1 serious frequency error and 2 slight errors: 50 − 4 − 4 − 2 × 2 = 38.
                    SingG45.starScores[0] = 0;
                }
                System.out.println("!!! Final Star of Song 0: " + SingG45.starScores[0]);

                // Overrides for low star scores
                if (SingG45.starScores[0] < 10) {
                    System.out.println("!!! Answer Star Override 1");
                    // Override 1 changes only the result code to 4 and leaves the star count as it
                    // is.
                    SingG45.criticalCode[0] = 4;
                }

                // The overrides run in order, and later ones can undo earlier ones. With tempo
                // 140, frequencyErrors 500 and 15 stars, override 2 sets 0, override 3 keeps 0,
                // and override 4 then sets 10.
                if (SingG45.starScores[0] < 20 && SingG45.frequencyErrors[0] > 400) {
                    System.out.println("!!! Answer Star Override 2");
                    SingG45.criticalCode[0] = 4;
                    SingG45.starScores[0] = 0;
                }

                if (SingG45.starScores[0] < 20 && (SingG45.singingTempo[0] > 130 || SingG45.singingTempo[0] < 60)) {
                    System.out.println("!!! Answer Star Override 3");
                    SingG45.criticalCode[0] = 4;
                    SingG45.starScores[0] = 0;
                }

                if (SingG45.starScores[0] < 20 && (SingG45.singingTempo[0] > 130 || SingG45.singingTempo[0] < 60)
                        && SingG45.frequencyErrors[0] > 400) {
                    System.out.println("!!! Answer Star Override 4");
                    SingG45.criticalCode[0] = 4;
                    SingG45.starScores[0] = 10;
                }

                // Final star score
                SingG45.expiredCount = SingG45.starScores[0];
                System.out.println("!!! Final Star Before Quantization=" + SingG45.expiredCount);

                // Quantize final star score to a predefined level
                if (SingG45.expiredCount > 45) {
                    // Rounds to a multiple of 10: 46 or more gives 50, 36–45 gives 40, 26–35 gives
                    // 30, 16–25 gives 20, 6–15 gives 10, and 5 or less gives 0. For example, 38
                    // becomes 40.
                    SingG45.expiredCount = 50;
                } else if (SingG45.expiredCount > 35) {
                    SingG45.expiredCount = 40;
                } else if (SingG45.expiredCount > 25) {
                    SingG45.expiredCount = 30;
                } else if (SingG45.expiredCount > 15) {
                    SingG45.expiredCount = 20;
                } else if (SingG45.expiredCount > 5) {
                    SingG45.expiredCount = 10;
                } else {
                    SingG45.expiredCount = 0;
                }
                System.out.println("!!! Final Star overall: " + SingG45.expiredCount);
                // Posting through uiHandler moves the display work from the analysis thread back
                // to the handler's thread.
                singer.uiHandler.postDelayed(new SingStepTask(singer, 21), 0);
                return;
            }
            case 20:
                singer.placeSecondMarks();
                return;
            case 21:
                // The results screen is built only when introStep is 0. Otherwise step 21 ends the
                // chain without posting anything.
                if (singer.introStep == 0) {
                    singer.backButton2.setClickable(true);
                    singer.musicPanel.setVisibility(View.GONE);
                    singer.hintPanel.setVisibility(View.VISIBLE);
                    int questionNo = SingG45.questionNo;
                    int finalStar = SingG45.expiredCount;
                    // SessionState is filled in before UploadTask(11) runs, with the part,
                    // question number, quantized stars and current time.
                    SessionState.currentPart = 1;
                    SessionState.questionNumber = questionNo;
                    SessionState.score = finalStar;
                    SessionState.time = SessionState.currentTimestamp();
                    try {
                        // Any exception from starting the upload is ignored, so results still
                        // display when the upload cannot start.
                        new UploadTask(11).execute();
                    } catch (Exception ignored) {
                    }
                    SingG45.drawStep = 1;
                    SingG45.removeScoreViewFlag = 0;
                    singer.drawScoreStaff();
                    // Compares the star score with starScores[1], which this file does not set.
                    if (SingG45.criticalCode[0] == 0 && SingG45.starScores[0] > SingG45.starScores[1]) {
                        System.out.println("!!! Sing good and correct");
                    } else {
                        System.out.println("!!! Sing bad");
                    }

                    int noteIndex = 0;

                    int pitchY;
                    int adjustedPitchY;
                    // For each note, the position is (note time − refPitch[0]) × singingTempo[0] /
                    // 26460 + scoreOffset, with note times on the 44100-per-second scale. For
                    // example, a difference of 26460 at tempo 100 gives scoreOffset + 100.
                    while (noteIndex < SingG45.barIndices[0]) {
                        // Calculate the Y pitch
                        pitchY = (int) (((double) ((SingG45.noteOffsets[0][noteIndex]
                                - SingG45.refPitch[0])
                                * SingG45.singingTempo[0]) * 1.0D / 26460.0D + (double) SingG45.scoreOffset));
                        adjustedPitchY = pitchY;

                        // Check if the calculated Y pitch exceeds a certain threshold
                        if (adjustedPitchY >= SingG45.scaleUnit * 200) {
                            // When any note's position reaches scaleUnit × 200, staffCount becomes
                            // 1, which makes step 23 draw a second staff.
                            SingG45.staffCount = 1;
                        }
                        ++noteIndex;
                    }

                    // Check the accent table

                    if (SingG45.accentTable[0][SingG45.songNoteCount[0] - 1]
                            >= SingG45.scaleUnit * 200) {
                        // The song's last accent entry can also call for the second staff. This
                        // indexes songNoteCount[0] − 1, so the song must have at least one note.
                        SingG45.staffCount = 1;
                    }
                    singer.uiHandler.postDelayed(new SingStepTask(singer, 22), 0);


                }
                return;
            case 22:
                System.out.println("!!! ** Voice **: Let's hear your singing");
                singer.playAudioFile(SingG45.voiceLines[192]);
                singer.durationMs = singer.mediaPlayer.getDuration();
                singer.delayMs = 200;
                singer.uiHandler.postDelayed(new SingStepTask(singer, 23), (long) (singer.durationMs + 200));

                return;
            case 23: {
                int baseY = SingG45.baseY;
                // Vertical origin of the second staff, placed accentOffset away from the first.
                int adjustedY = SingG45.accentOffset + baseY;
                System.out.println("!!! ** Voice **: Here is the original music");
                singer.playAudioFile(SingG45.voiceLines[170]);
                singer.durationMs = singer.mediaPlayer.getDuration();
                singer.delayMs = 200;

                // Post delayed action
                singer.uiHandler.postDelayed(new SingStepTask(singer, 24), (long) singer.durationMs);

                // Remove views from the rootLayout
                SingG45.rootLayout.removeView(singer.scoreImageB);
                // Each staff view is removed before it is recreated, so running step 23 again does
                // not stack duplicate lines. The five score lines sit at baseY − 2, −1, 0, +1 and
                // +2 times lineSpacing, with barlines drawn at 47 and 725.
                SingG45.rootLayout.removeView(singer.scoreImageC);
                SingG45.rootLayout.removeView(singer.scoreImageD);
                SingG45.rootLayout.removeView(singer.scoreImageE);
                SingG45.rootLayout.removeView(singer.scoreImageF);
                SingG45.rootLayout.removeView(singer.leftBarline);
                SingG45.rootLayout.removeView(singer.leftIcon);

                // Create new views and add them to the rootLayout
                singer.scoreImageB = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, (baseY - SingG45.lineSpacing * 2));
                SingG45.rootLayout.addView(singer.scoreImageB);

                singer.scoreImageC = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, (baseY - SingG45.lineSpacing));
                SingG45.rootLayout.addView(singer.scoreImageC);

                singer.scoreImageD = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, baseY);
                SingG45.rootLayout.addView(singer.scoreImageD);

                singer.scoreImageE = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, (baseY + SingG45.lineSpacing));
                SingG45.rootLayout.addView(singer.scoreImageE);

                singer.scoreImageF = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, (baseY + SingG45.lineSpacing * 2));
                SingG45.rootLayout.addView(singer.scoreImageF);

                singer.leftBarline = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.barline, 47, baseY);
                SingG45.rootLayout.addView(singer.leftBarline);

                singer.leftIcon = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.barline, 725, baseY);
                SingG45.rootLayout.addView(singer.leftIcon);

                // Conditional block if staffCount is 1
                if (SingG45.staffCount == 1) {
                    // Remove existing views
                    SingG45.rootLayout.removeView(singer.rightIcon);
                    // Same five-line-and-two-barline layout as above, built around adjustedY, and
                    // drawn only when step 21 set staffCount to 1.
                    SingG45.rootLayout.removeView(singer.nextIcon2);
                    SingG45.rootLayout.removeView(singer.retryIcon);
                    SingG45.rootLayout.removeView(singer.scoreImageL);
                    SingG45.rootLayout.removeView(singer.firstNoteIcon);
                    SingG45.rootLayout.removeView(singer.leftBarline2);
                    SingG45.rootLayout.removeView(singer.crescendoImage);

                    // Create new views and add them to the rootLayout

                    singer.rightIcon = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, adjustedY - SingG45.lineSpacing * 2);
                    SingG45.rootLayout.addView(singer.rightIcon);

                    singer.nextIcon2 = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, adjustedY - SingG45.lineSpacing);
                    SingG45.rootLayout.addView(singer.nextIcon2);

                    singer.retryIcon = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, adjustedY);
                    SingG45.rootLayout.addView(singer.retryIcon);

                    singer.scoreImageL = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, SingG45.lineSpacing + adjustedY);
                    SingG45.rootLayout.addView(singer.scoreImageL);

                    singer.firstNoteIcon = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.scoreline, 386, SingG45.lineSpacing * 2 + adjustedY);
                    SingG45.rootLayout.addView(singer.firstNoteIcon);

                    singer.leftBarline2 = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.barline, 47, adjustedY);
                    SingG45.rootLayout.addView(singer.leftBarline2);

                    singer.crescendoImage = ScaledActivity.createOnTopImage(singer.getApplicationContext(), R.drawable.barline, 725, adjustedY);
                    SingG45.rootLayout.addView(singer.crescendoImage);

                }

                return;
            }

            case 24: {
                // lineHeight is 110 plus (keyPositions % 10) × keySpacing, but 112 plus that
                // offset when the position is positive. For example, position 3 with keySpacing 10
                // gives 142, and position 0 gives 110.
                SingG45.lineHeight = 110;
                int lineCount = SingG45.keyPositions[SingG45.currentPartIndex];
                int keyOffset = lineCount % 10 * SingG45.keySpacing;
                SingG45.lineHeight = 110 + keyOffset;
                if (lineCount > 0) {
                    keyOffset += 112;
                    SingG45.lineHeight = keyOffset;
                }

                singer.drawStaff();
                SingG45.currentPart.saveSamples();
                AudioManager audioManager = (AudioManager) singer.getSystemService(Context.AUDIO_SERVICE);
                float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float volumeToSet = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + volumeToSet);
                // Logs the current volume against the maximum through SequenceUtil. The volume
                // itself is not changed here.
                SequenceUtil.printRatio(currentVolume, volumeToSet, 0.05F, new StringBuilder(
                        "!!! Final Volume = "), System.out);
                // Same play-once sequence as step 10: pause if playAudioLogged reports true, then
                // turn off looping and resume.
                if (singer.audioRecorder.playAudioLogged(singer, WaveAnalyzer.getPlayWavePath())) {
                    ClapDetector clapDetector = singer.audioRecorder;
                    clapDetector.pausePlayer();
                }
                ClapDetector clapDetector2 = singer.audioRecorder;
                clapDetector2.looping = false;
                clapDetector2.resumePlayer();
                // Waits for the whole part plus one extra second before the next spoken line.
                singer.uiHandler.postDelayed(new SingStepTask(singer, 25), (long) (SingG45.currentPart.getDurationMillis() + 1000));
                return;
            }
            case 25:
                System.out.println("!!! ** Voice ** And this is your singing");
                singer.playAudioFile(SingG45.voiceLines[14]);
                singer.durationMs = singer.mediaPlayer.getDuration();
                singer.delayMs = 200;
                singer.uiHandler.postDelayed(new SingStepTask(singer, 26), (long) (singer.durationMs + 200));
                return;
            case 26:
                SingG45.pendingRestart = 0;
                // Replays at scaleLevels[0] only when no frequency errors were recorded. Otherwise
                // it replays with 0.
                if (SingG45.frequencyErrors[0] == 0) {
                    singer.replaySinging(SingG45.scaleLevels[0]);
                } else {
                    singer.replaySinging(0);
                }

                // Step 27 follows one second after the replay begins, not when it ends.
                singer.uiHandler.postDelayed(new SingStepTask(singer, 27), 1000);
                return;
            case 27:
            default:
                // Step 27, and any step number that is not listed, schedules the restart.
                singer.scheduleRestart();
                break;
            case 28:
                // Step 28 is the last case, so it needs no break. It plays the voice feedback and
                // posts no further step.
                singer.playVoiceFeedback();
        }
    }
}
