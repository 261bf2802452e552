/*
 * Runs the sing test as a chain of numbered steps. Each SingStepRunnable runs one case of run()
 * against a shared activity, and most cases post the next step to activity.uiHandler after a
 * clip's duration plus a margin. The early steps play spoken prompts, the chord, the starting note
 * and the song; step 14 starts recording, and steps 15 to 19 either poll the volume or call
 * handleRecordingEnd. Step 20 runs step 22 on a background thread, which turns the take into
 * filtered pitch records, a feedback category and a star score held in static SingG678 fields.
 * Steps 23 to 28 upload the score, redraw the staff and replay both performances; any other step
 * number falls to the default case.
 */
package app.sing.feedback;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import app.download.UploadTask;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.sing.SingG678;

import app.audio.AudioPlayer;
import audio.ClapDetector;
import audio.WaveAnalyzer;
import app.base.ScaledActivity;
import app.dispatch2.RunnableTask;
import app.feature.steps.SequenceUtil;
import app.settings.ExamConstants;
import session.SessionState;

/**
 * Step-index dispatcher for the sing sequence.
 */
public final class SingStepRunnable implements Runnable {
    /**
     * Selects the case run() executes. Most cases build a new instance with the following number
     * rather than changing this one, so a posted runnable always replays the same step.
     */
    public final int step;
    /**
     * Every step in a chain shares this activity: its handler, players, views and timing fields,
     * which later steps read after earlier ones set them.
     */
    public final SingG678 activity;

    /**
     * Takes no action of its own; the step runs only when this instance is posted to a handler or
     * started on a thread.
     */
    public SingStepRunnable(SingG678 activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    /**
     * Performs one step, then usually schedules the next through activity.uiHandler. Step 20
     * instead starts a new Thread for step 22, so that case runs off the handler's thread.
     */
    @Override
    public void run() {
        switch (step) {
            case 0: {
                // The lock check runs only while the bottom layout is GONE; otherwise this step
                // does nothing and schedules nothing.
                if (activity.bottomLayout.getVisibility() == View.GONE) {
                    SingG678.checkLockAndProceed(activity);
                }
                break;
            }

            case 1: {
                // While feedback is showing the step returns early, so no clip plays and step 3 is
                // never scheduled, which ends this spoken chain.
                if (SingG678.feedbackShowing) return;
                if (SingG678.feedbackShowing) return;

                String path;
                // Only clefIndex 0 or 1 starts a clip. For any other value nothing is played, but
                // the delay below still uses whatever duration the media player currently reports.
                switch (SingG678.clefIndex) {
                    case 0:
                        path = SingG678.audioFileNames[176];
                        activity.playPrimarySound(path);
                        break;
                    case 1:
                        // Grade 7 takes its clip from audioFileNames; every other grade on this
                        // branch plays a fixed file name.
                        if (ExamConstants.gradeLevel == 7) {
                            path = SingG678.audioFileNames[177];
                        } else {
                            path = "partB1Question0a2.mp3";
                        }
                        activity.playPrimarySound(path);
                        break;
                }

                int duration = activity.mediaPlayer.getDuration();
                // Step 3 fires 200 ms after the clip's length, so prompts never overlap; a 3000 ms
                // clip schedules step 3 at 3200 ms.
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 3), duration + 200);
                break;
            }

            case 2: {
                // Stop any currently playing media
                if (activity.mediaPlayer != null) {
                    // Playback stops before anything else, so no prompt or recorded clip keeps
                    // sounding once the voice prompt starts.
                    activity.mediaPlayer.reset();
                }
                if (activity.recorder != null) {
                    activity.recorder.stopPlayer();
                }

                activity.removeWarningIcons();

                // Clear any pending callbacks
                activity.uiHandler.removeCallbacksAndMessages(null);

                System.out.println("!!! skipSingComment, partAAnswer9d()");
                activity.startVoicePrompt();
                break;
            }

            case 3: {
                if (SingG678.feedbackShowing) return;
                if (SingG678.feedbackShowing) return;

                String path;
                // Like step 1, only trebleFlag 0 or 1 chooses a clip; the duration is read from
                // the player afterwards either way.
                switch (SingG678.trebleFlag) {
                    case 0:
                        path = SingG678.audioFileNames[178];
                        activity.playPrimarySound(path);
                        break;
                    case 1:
                        path = SingG678.audioFileNames[179];
                        activity.playPrimarySound(path);
                        break;
                }

                // clipDuration and delayMs are activity fields, so this step's timing stays
                // visible to later steps that read them.
                activity.clipDuration = activity.mediaPlayer.getDuration();
                activity.delayMs = 200;

                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 4), activity.clipDuration + 200);
                break;
            }

            case 4: {
                if (SingG678.feedbackShowing) return;
                if (SingG678.feedbackShowing) return;

                String path = SingG678.audioFileNames[180];
                // This is the last prompt in the 1-3-4 chain: no further step is posted here, so
                // whatever follows has to be started elsewhere.
                activity.playPrimarySound(path);

                activity.clipDuration = activity.mediaPlayer.getDuration();
                activity.delayMs = 200;
                break;
            }

            case 5: {
                System.out.println("!!! Play Actual Chord");
                SingG678.playbackTrack.getChordPlayer().start();
                // The chord uses a fixed 1300 ms window instead of a clip duration. delayMs of 500
                // is the pause that step 6 waits before handing off.
                activity.clipDuration = 1300;
                activity.delayMs = 500;
                activity.animationView.playAnimation();
                System.out.println("!!! Chord Time :" + activity.clipDuration);
                // Step 6 runs after the fixed 1300 ms and pauses the animation that was started
                // together with the chord.
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 6), activity.clipDuration);
                break;
            }

            case 6: {
                activity.animationView.pauseAnimation();
                // Hands control to a RunnableTask with code 28 and this instance, after the
                // delayMs that step 5 stored (500 ms).
                activity.uiHandler.postDelayed(new RunnableTask(28, this), activity.delayMs);
                break;
            }

            case 7: {
                System.out.println("!!! Play Starting Note");
                // The starting note plays on its own thread, while the UI thread keeps the
                // animation going for the fixed 1300 ms before step 8.
                SingG678.firstActivity.createPlaybackThread().start();
                activity.animationView.playAnimation();
                activity.clipDuration = 1300;
                System.out.println("!!! Note Time :" + activity.clipDuration);
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 8), activity.clipDuration);
                break;
            }

            case 8: {
                activity.animationView.pauseAnimation();
                // Hands off to RunnableTask code 29 after a fixed 500 ms, the same pause used
                // after the chord.
                activity.uiHandler.postDelayed(new RunnableTask(29, this), 500);
                break;
            }

            case 9: {
                activity.playSongFirstTime();
                break;
            }

            case 10: {
                activity.placeFirstMarkings();
                break;
            }

            case 11: {
                activity.animationView.pauseAnimation();
                // After a 500 ms pause, continues through TimedPromptTask with index 0; step 13
                // uses index 1 for the second hearing.
                activity.uiHandler.postDelayed(new TimedPromptTask(this, 0), 500);
                break;
            }

            case 12: {
                activity.animationView.resumeAnimation();
                activity.instructionText.setText(activity.getString(R.string.play_music_second_time));

                // Playback length is one beat more than the song, in milliseconds. For example, 4
                // bars of 3 beats at 0.5 s per beat gives (12 + 1) × 0.5 × 1000 = 6500 ms.
                int durationForMusic2 = (int) ((double) ((SingG678.downloadTask.barCount * SingG678.downloadTask.beatsPerBar) + 1) * SingG678.downloadTask.secondsPerBeat * 1000.0);
                // writeWav runs before the play path is fetched and loaded, so the file exists by
                // the time the recorder opens it.
                SingG678.downloadTask.writeWav();

                System.out.println("!!! Playing song 2nd time ... Length=" + durationForMusic2);
                AudioManager audio1 = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audio1.getStreamVolume(AudioManager.STREAM_MUSIC);
                audio1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                String wave2Path = WaveAnalyzer.getPlayWavePath();

                // When the load call returns true the player is paused first. In either case
                // looping is turned off and playback resumed, so the song plays through once.
                if (activity.recorder.playAudioLogged(activity, wave2Path)) {
                    activity.recorder.pausePlayer();
                }
                activity.recorder.looping = false;
                activity.recorder.resumePlayer();

                // Step 13 is timed from the computed song length, not from the player, so it fires
                // 6500 ms later in the example above.
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 13), durationForMusic2);
                break;
            }

            case 13: {
                activity.animationView.pauseAnimation();
                activity.uiHandler.postDelayed(new TimedPromptTask(this, 1), 500);
                break;
            }

            case 14: {
                activity.instructionText.setText(activity.getString(R.string.sing_start));

                System.out.println("!!! Start actual recording 0...");

                // The animation is cleared before a new one is loaded, so the recording view shows
                // only the new animation.
                activity.animationView.clearAnimation();
                activity.animationView.setAnimation("json_animation/sing_blue.json");
                activity.animationView.setVisibility(View.VISIBLE);
                activity.animationView.playAnimation();

                // Detector mode and every recording counter are reset before recording starts, so
                // counts from an earlier take cannot end this one early. elapsedTicks starts at -1
                // rather than 0.
                ClapDetector.mode = 0;
                ClapDetector.detectionOn = 1;

                SingG678.recordState = 0;
                SingG678.singStateFlag = 0;
                SingG678.quietCount = 0;
                SingG678.loudCount = 0;
                SingG678.recordExpired = 0;
                SingG678.elapsedTicks = -1;

                activity.recorder.looping = false;
                // Recording writes into the rightMargin buffer, which step 22 later reads for its
                // sample rate and analysis.
                activity.recorder.startRecording(WaveAnalyzer.getRecWavePath(), SingG678.rightMargin, 30);
                activity.recordCounter = 1;
                // recordCounter is set to 1 and polling starts; polling and end handling then
                // continue through steps 15 to 19.
                activity.pollVolumeLevel();
                break;
            }

            case 15: {
                SingG678.handleRecordingEnd(activity);
                break;
            }

            case 16: {
                activity.pollVolumeLevel();
                break;
            }

            case 17: {
                SingG678.handleRecordingEnd(activity);
                break;
            }

            case 18: {
                activity.pollVolumeLevel();
                break;
            }

            case 19: {
                SingG678.handleRecordingEnd(activity);
                break;
            }

            case 20: {
                // The play button stays unclickable while step 22 runs on a background thread;
                // step 23 makes it clickable again once scoring has finished.
                activity.playButton.setClickable(false);
                // The analysis and scoring in step 22 run on their own thread. Step 22 returns to
                // the UI through uiHandler by posting step 23.
                new Thread(new SingStepRunnable(activity, 22)).start();
                break;
            }

            case 21: {
                activity.placeSecondMarkings();
                break;
            }

            case 22: {
                // Recording is stopped here, on the worker thread, before the buffer is analysed.
                activity.recorder.stopRecording();

                int windowSize;
                int sampleRate = SingG678.rightMargin[0].sampleRate;
                // Window size grows with sample rate: 8000 or 11025 Hz uses 256 samples, 22050
                // uses 512, and any other rate (44100, for example) uses 1024.
                switch (sampleRate) {
                    case 8000:
                    case 11025:
                        windowSize = 256;
                        break;
                    case 22050:
                        windowSize = 512;
                        break;
                    default:
                        windowSize = 1024;
                }

                // Hop duration is 0.02 of the window size: 256 gives 5.12, 512 gives 10.24 and
                // 1024 gives 20.48.
                double hopDuration = windowSize * 0.02;
                // processWave fills baseOffset, chordTable and powerValues, and its return value
                // becomes both singingCount and noteCounts[0], the record count that the steps
                // below work on.
                SingG678.singingCount = WaveAnalyzer.processWave(SingG678.rightMargin, SingG678.baseOffset, SingG678.chordTable, SingG678.powerValues, SingG678.segmentStarts, windowSize, hopDuration, 1, SingG678.maxWaveValues);
                SingG678.noteCounts[0] = SingG678.singingCount;
                System.out.println("!!! max_wave_value[0]=" + SingG678.maxWaveValues[0] + ";");
                System.out.println("!!! userSinging_Number[0]=" + SingG678.noteCounts[0] + ";");

                int countLimit = SingG678.singingCount;

                for (int i = 0; i < countLimit; i++) {
                    // Each record's time is rescaled to a 44100 base: an offset of 1000 at 22050
                    // Hz becomes 2000. The second output is kept times 100 as an int, so 261.63 is
                    // stored as 26163.
                    SingG678.pitchRows[0][i] = (int) (SingG678.baseOffset[i] * 44100.0 / SingG678.rightMargin[0].sampleRate);
                    SingG678.amplitudeTable[0][i] = (int) (SingG678.chordTable[i] * 100.0f);
                    SingG678.pitchTrackC[0][i] = SingG678.powerValues[i];
                    StringBuilder debugMsg = new StringBuilder();
                    debugMsg.append("!!! userSinging_Time[0][").append(i).append("]=");
                    debugMsg.append(SingG678.pitchRows[0][i]);
                    debugMsg.append("; userSinging_Freq[0][").append(i).append("]=");
                    debugMsg.append(SingG678.amplitudeTable[0][i]);
                    debugMsg.append("; userSinging_Power[0][").append(i).append("]=");
                    debugMsg.append(SingG678.pitchTrackC[0][i]);
                    debugMsg.append(";");
                    System.out.println(debugMsg.toString());
                }

                // pitchTrackD first receives a computed bin from the first log value. The next
                // assignment adds 12 for each whole 10000 in the second value, so 35000
                // contributes 36.
                for (int i = 0; i < SingG678.noteCounts[0]; ++i) {
                    double normalized = (double) SingG678.amplitudeTable[0][i] / 100.0;
                    double logValue = Math.log(normalized);
                    double convertedFreq = AudioPlayer.computeLogValue(2.0, logValue, 1.0E4, 40312.1873);
                    SingG678.pitchTrackD[0][i] = AudioPlayer.computeBin((int) convertedFreq, 10000, 416, 832);

                    double logValue2 = Math.log((double) SingG678.amplitudeTable[0][i] / 100.0);
                    double scaledFreq = AudioPlayer.computeLogValue(2.0, logValue2, 10000.0, 40312.1873);
                    int intFreq = (int) scaledFreq;

                    // octave * 12 plus the semitone within the octave
                    SingG678.pitchTrackD[0][i] = intFreq / 10000 * 12 + SingG678.pitchTrackD[0][i];

                    StringBuilder scaleMsg = new StringBuilder();
                    scaleMsg.append("!!! User Singing Freq Table [0][").append(i).append("] = ").append(SingG678.pitchTrackD[0][i]);
                    scaleMsg.append(". Original Freq = ").append(SingG678.amplitudeTable[0][i]);
                    System.out.println(scaleMsg.toString());
                }

                // Drop records whose note lies outside 31..67; the same index is checked again after a deletion
                int validCount = SingG678.noteCounts[0];
                int freq;
                int j = 0;
                while (j < validCount) {
                    freq = SingG678.pitchTrackD[0][j];
                    if (freq > 67 || freq < 31) {
                        System.out.println("!!! Abnormal Frequency is found at record " + j + ". Deleting...");
                        // Shifting left overwrites the bad record. The time, value, power and note
                        // arrays move together, so each index still describes one record.
                        for (int k = j; k < validCount - 1; ++k) {
                            SingG678.pitchRows[0][k] = SingG678.pitchRows[0][k + 1];
                            SingG678.amplitudeTable[0][k] = SingG678.amplitudeTable[0][k + 1];
                            SingG678.pitchTrackD[0][k] = SingG678.pitchTrackD[0][k + 1];
                            SingG678.pitchTrackC[0][k] = SingG678.pitchTrackC[0][k + 1];
                        }
                        --validCount;
                    } else {
                        ++j;
                    }
                }

                int removedCount = SingG678.noteCounts[0] - validCount;
                // noteCounts[0] now holds the number of kept records. Slots past that count keep
                // stale values and are not read by the loops below.
                SingG678.noteCounts[0] = validCount;
                if (removedCount > 0) {
                    System.out.println("!!! Checking Completed. " + removedCount + " abnormal frequency records found. Deleted");
                    for (int l = 0; l < SingG678.noteCounts[0]; ++l) {
                        StringBuilder debugMsg = new StringBuilder();
                        debugMsg.append("!!! userSinging_Time[0][").append(l).append("]=");
                        debugMsg.append(SingG678.pitchRows[0][l]);
                        debugMsg.append("; userSinging_Freq[0][").append(l).append("]=");
                        debugMsg.append(SingG678.amplitudeTable[0][l]);
                        debugMsg.append("; userSinging_Power[0][").append(l).append("]=");
                        debugMsg.append(SingG678.pitchTrackC[0][l]);
                        debugMsg.append(";");
                        System.out.println(debugMsg.toString());
                    }
                } else {
                    System.out.println("!!! Checking Completed. No abnormal frequency records found. ");
                }

                for (int m = 0; m < SingG678.noteCounts[0]; ++m) {
                    // Converts each record to 10000 × log2(value/100) − 40312, so one octave
                    // equals 10000 units. For 440, log2 is about 8.7814, which gives 87814 − 40312
                    // = 47502.
                    SingG678.sortedUserFreq[m] = (int) (10000.0 * Math.log((double) SingG678.amplitudeTable[0][m] / 100.0) / Math.log(2.0) - 40312.0);
                    System.out.println("!!! Converted User Freq [" + m + "]=" + SingG678.sortedUserFreq[m]);
                }

                // Selection sort to find the median
                for (int n = 0; n < SingG678.noteCounts[0] - 1; ++n) {
                    SingG678.sortMinIndex = n;
                    for (int p = n + 1; p < SingG678.noteCounts[0]; ++p) {
                        if (SingG678.sortedUserFreq[SingG678.sortMinIndex] > SingG678.sortedUserFreq[p]) {
                            SingG678.sortMinIndex = p;
                        }
                    }

                    int temp = SingG678.sortedUserFreq[n];
                    SingG678.sortedUserFreq[n] = SingG678.sortedUserFreq[SingG678.sortMinIndex];
                    SingG678.sortedUserFreq[SingG678.sortMinIndex] = temp;
                }

                // userMedian is the reference that the second filter pass compares every record
                // against.
                SingG678.userMedian = SingG678.sortedUserFreq[SingG678.noteCounts[0] / 2];
                System.out.println("!!! ********************************");
                System.out.println("!!! First Round Check Median: " + SingG678.userMedian);
                System.out.println("!!! ********************************");

                SingG678.checkIndex = 0;
                while (SingG678.checkIndex < SingG678.noteCounts[0]) {
                    // The log value is recomputed from amplitudeTable because sortedUserFreq is
                    // now in sorted order and no longer lines up with the record index. A record
                    // more than 10000 units from the median, over one octave, is removed.
                    if (Math.abs((int) (10000.0 * Math.log((double) SingG678.amplitudeTable[0][SingG678.checkIndex] / 100.0) / Math.log(2.0) - 40312.0) - SingG678.userMedian) > 10000) {
                        System.out.println("!!! Abnormal freq note found " + SingG678.checkIndex + ". Delete");

                        for (int shiftIdx = SingG678.checkIndex; shiftIdx < SingG678.noteCounts[0] - 1; ++shiftIdx) {
                            SingG678.amplitudeTable[0][shiftIdx] = SingG678.amplitudeTable[0][shiftIdx + 1];
                            SingG678.pitchRows[0][shiftIdx] = SingG678.pitchRows[0][shiftIdx + 1];
                            SingG678.pitchTrackC[0][shiftIdx] = SingG678.pitchTrackC[0][shiftIdx + 1];
                            SingG678.pitchTrackD[0][shiftIdx] = SingG678.pitchTrackD[0][shiftIdx + 1];
                            SingG678.sortedUserFreq[shiftIdx] = SingG678.sortedUserFreq[shiftIdx + 1];
                        }

                        // The count drops while checkIndex stays the same, so the record shifted
                        // into this slot is tested next.
                        --SingG678.noteCounts[0];
                    } else {
                        ++SingG678.checkIndex;
                    }
                }

                // The error counters used from here on are read only after matchSinging runs, and
                // they describe song 0.
                SingG678.matchSinging();
                System.out.println("!!! Impression Analysis Result");
                int impressionSum = SingG678.lengthErrors[0] + SingG678.pitchCountJ[0] + SingG678.individualMissCount[0];

                int idx = 1;
                // longMissLen and longCriticalLen are read from index 1 up to their counts,
                // inclusive. Index 0 never enters the sum.
                while (idx < SingG678.frequencyErrors[0] + 1) {
                    impressionSum = impressionSum + SingG678.longMissLen[0][idx];
                    ++idx;
                }

                idx = 1;

                while (idx < SingG678.longCriticalCount[0] + 1) {
                    impressionSum = impressionSum + SingG678.longCriticalLen[0][idx];
                    ++idx;
                }

                if (SingG678.longCriticalCount[0] > 0) {
                    impressionSum = impressionSum + (int) ((double) SingG678.freqMinorErrors[0] / 2.0);
                }

                // The impression score is the error sum as a percentage of noteCount[0]. For
                // example, 6 errors over 12 notes gives 50.
                SingG678.pitchCountO[0] = (int) ((100.0 * (double) impressionSum) / (double) SingG678.noteCount[0]);
                System.out.println("!!! Impression Score for song 0=" + SingG678.pitchCountO[0]);
                // With 12 notes the minimum is (int)(4.8 + 0.6) = 5, so category 2 applies when 5
                // or fewer records remain.
                SingG678.minSingingCount = (int) (0.4 * (double) SingG678.noteCount[0] + 0.6);
                SingG678.feedbackCategory[0] = 0;
                StringBuilder infoMsg = new StringBuilder();
                infoMsg.append("!!! CriticalFailure=").append(SingG678.longCriticalCount[0]).append(", ImpressionScore=");
                infoMsg.append(SingG678.pitchCountO[0]);
                System.out.println(infoMsg.toString());

                // Categories are tested in order: 3 for a critical failure scoring under 50, then
                // 4 for any score of 50 or more, then 2 for too few records, then 5 for a speed
                // outside the min–max ratio range. Otherwise the category stays 0.
                if (SingG678.longCriticalCount[0] > 0 && SingG678.pitchCountO[0] < 50) {
                    SingG678.feedbackCategory[0] = 3;
                } else if (SingG678.pitchCountO[0] > 49) {
                    SingG678.feedbackCategory[0] = 4;
                } else if (SingG678.noteCounts[0] < SingG678.minSingingCount + 1) {
                    SingG678.feedbackCategory[0] = 2;
                } else {
                    if (SingG678.actualSpeed[0] > SingG678.maxSpeedRatio || SingG678.actualSpeed[0] < SingG678.minSpeedRatio) {
                        SingG678.feedbackCategory[0] = 5;
                    }
                }

                System.out.println("!!! For Song 0");
                StringBuilder categoryMsg = new StringBuilder();
                if (SingG678.feedbackCategory[0] > 0) {
                    categoryMsg.append("!!! Critical Failure:     Critical=").append(SingG678.feedbackCategory[0]);
                    categoryMsg.append(". Singing Number=").append(SingG678.noteCounts[0]);
                    categoryMsg.append(". Impression score=").append(SingG678.pitchCountO[0]);
                    categoryMsg.append(". Speed Deviation=");
                    categoryMsg.append(100 * Math.abs(SingG678.actualSpeed[0] - SingG678.bpm) / SingG678.bpm);
                } else {
                    categoryMsg.append("!!! Not Critical Failure: Critical=").append(SingG678.feedbackCategory[0]);
                    categoryMsg.append(". Singing Number=").append(SingG678.noteCounts[0]);
                    categoryMsg.append(". Impression Score=").append(SingG678.pitchCountO[0]);
                    categoryMsg.append(". Speed Deviation=");
                    categoryMsg.append(100 * Math.abs(SingG678.actualSpeed[0] - SingG678.bpm) / SingG678.bpm);
                }
                System.out.println(categoryMsg.toString());

                int markingSerious;
                int markingMinor;
                int markingSlight;
                // Penalty weights depend on note count. Above 12 notes they are fixed at 4, 2 and
                // 2 after the sign flip; at 10 notes they are 16−10 = 6 and 14−10 = 4. At 12 notes
                // both branches give 4, 2 and 2.
                if (SingG678.noteCount[0] > 12) {
                    markingSerious = -4;
                    markingMinor = -2;
                    markingSlight = -2;
                } else {
                    markingSerious = SingG678.noteCount[0] - 16;
                    markingMinor = SingG678.noteCount[0] - 14;
                    markingSlight = SingG678.noteCount[0] - 14;
                }

                markingSerious = markingSerious * -1;
                markingMinor = markingMinor * -1;
                markingSlight = markingSlight * -1;
                StringBuilder markingMsg = new StringBuilder();
                markingMsg.append("!!! Current Marking Scheme. Serious:").append(markingSerious).append(", Minor:").append(markingMinor);
                System.out.println(markingMsg.toString());
                // Stars start from 50. Each following deduction uses the weights above and is
                // printed before it is applied.
                SingG678.correctNotes[0] = 50;

                System.out.println("!!! Star 0 Before Critical Error " + SingG678.correctNotes[0]);
                if (SingG678.longCriticalCount[0] > 0) {
                    SingG678.correctNotes[0] = SingG678.correctNotes[0] + -25;
                }

                System.out.println("!!! Star 0 Before Missed note " + SingG678.correctNotes[0]);
                int errorCount = SingG678.individualMissCount[0];

                for (int missIdx = 1; missIdx < SingG678.frequencyErrors[0] + 1; ++missIdx) {
                    errorCount = errorCount + SingG678.longMissLen[0][missIdx];
                }

                // Individual misses plus the long-miss lengths are charged at the serious weight.
                // Six of them with weight 4 remove 24 stars.
                SingG678.correctNotes[0] = SingG678.correctNotes[0] - errorCount * markingSerious;
                System.out.println("!!! Star 0 Before Serious Freq note " + SingG678.correctNotes[0]);
                SingG678.correctNotes[0] = SingG678.correctNotes[0] - SingG678.lengthErrors[0] * markingSerious;
                System.out.println("!!! Star 0 Before Serious Time note " + SingG678.correctNotes[0]);
                SingG678.correctNotes[0] = SingG678.correctNotes[0] - SingG678.pitchCountJ[0] * markingMinor;
                System.out.println("!!! Star 0 Before Slight Freq (" + SingG678.freqMinorErrors[0] + " " + SingG678.missedFlagCount[0] + ") note " + SingG678.correctNotes[0]);
                SingG678.correctNotes[0] = SingG678.correctNotes[0] - (SingG678.freqMinorErrors[0] + SingG678.missedFlagCount[0]) * markingSlight;
                System.out.println("!!! Star 0 Before Extra note " + SingG678.correctNotes[0]);
                // Extra notes cost one minor deduction however many there are; a nonzero
                // noteTimesN costs one serious deduction.
                if (SingG678.extraCount[0] > 0) {
                    SingG678.correctNotes[0] = SingG678.correctNotes[0] - markingMinor;
                }

                System.out.println("!!! Star 0 Before Scale Mismatch " + SingG678.correctNotes[0]);
                if (SingG678.noteTimesN[0] != 0) {
                    SingG678.correctNotes[0] = SingG678.correctNotes[0] - markingSerious;
                }

                System.out.println("!!! No need to count start time error");
                System.out.println("!!! Star 0 Before Speed Error " + SingG678.correctNotes[0]);
                if (SingG678.speedErrors[0] != 0) {
                    SingG678.correctNotes[0] = SingG678.correctNotes[0] + -5;
                }

                System.out.println("!!! Star Before Quantization=" + SingG678.correctNotes[0]);
                // A negative total is clamped to 0 before the overrides run, so they always see a
                // non-negative score.
                if (SingG678.correctNotes[0] < 0) {
                    SingG678.correctNotes[0] = 0;
                }

                System.out.println("!!! Final Star of Song 0: " + SingG678.correctNotes[0]);
                // Overrides run in sequence. Any score under 10 forces category 4; under 20 with
                // noteTimesN above 400, or with a speed outside 60 to 130, also zeroes the score.
                // When both conditions hold, override 4 sees the zero and sets the score to 10.
                if (SingG678.correctNotes[0] < 10) {
                    System.out.println("!!! Answer Star Override 1");
                    SingG678.feedbackCategory[0] = 4;
                }

                if (SingG678.correctNotes[0] < 20 && SingG678.noteTimesN[0] > 400) {
                    System.out.println("!!! Answer Star Override 2");
                    SingG678.feedbackCategory[0] = 4;
                    SingG678.correctNotes[0] = 0;
                }

                if (SingG678.correctNotes[0] < 20 && (SingG678.actualSpeed[0] > 130 || SingG678.actualSpeed[0] < 60)) {
                    System.out.println("!!! Answer Star Override 3");
                    SingG678.feedbackCategory[0] = 4;
                    SingG678.correctNotes[0] = 0;
                }

                if (SingG678.correctNotes[0] < 20 && (SingG678.actualSpeed[0] > 130 || SingG678.actualSpeed[0] < 60) && SingG678.noteTimesN[0] > 400) {
                    System.out.println("!!! Answer Star Override 4");
                    SingG678.feedbackCategory[0] = 4;
                    SingG678.correctNotes[0] = 10;
                }

                // expiredFlag carries the quantized star score that is stored as
                // SessionState.score in step 23.
                SingG678.expiredFlag = SingG678.correctNotes[0];

                System.out.println("!!! Final Star Before Quantization=" + SingG678.expiredFlag);
                // Quantizes to steps of 10: above 45 becomes 50, 36–45 becomes 40, 26–35 becomes
                // 30, 16–25 becomes 20, 6–15 becomes 10, and 5 or less becomes 0. A score of 33
                // becomes 30.
                if (SingG678.expiredFlag <= 45) {
                    if (SingG678.expiredFlag > 35) {
                        SingG678.expiredFlag = 40;
                    } else if (SingG678.expiredFlag > 25) {
                        SingG678.expiredFlag = 30;
                    } else if (SingG678.expiredFlag > 15) {
                        SingG678.expiredFlag = 20;
                    } else if (SingG678.expiredFlag > 5) {
                        SingG678.expiredFlag = 10;
                    } else {
                        SingG678.expiredFlag = 0;
                    }
                } else {
                    SingG678.expiredFlag = 50;
                }

                System.out.println("!!! Final Star overall: " + SingG678.expiredFlag);

                // Step 23 is posted with zero delay so the results are shown on uiHandler's thread
                // and not on the worker thread.
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 23), 0);
                break;
            }

            case 23: {
                // Any nonzero resultState stops the chain here. The button stays unclickable and
                // nothing is stored or uploaded.
                if (activity.resultState != 0) {
                    return;
                }

                activity.playButton.setClickable(true);
                activity.layoutD.setVisibility(View.GONE);
                activity.layoutE.setVisibility(View.VISIBLE);

                // The session fields are set before the upload task is created, so the task is
                // built after they hold this question's part, number, quantized score and time.
                SessionState.currentPart = 1;
                SessionState.questionNumber = SingG678.questionNo;
                SessionState.score = SingG678.expiredFlag;
                SessionState.time = SessionState.currentTimestamp();
                try {
                    UploadTask uploadTask = new UploadTask(11);
                    uploadTask.execute(new Void[0]);
                } catch (Exception e) {
                }

                // Resets the step and score-view state before laying out the score views for the
                // feedback display.
                SingG678.currentStep = 1;
                SingG678.scoreViewShown = 0;
                activity.layoutScoreViews();

                // Song 0 counts as good only when it has category 0 and more stars than song 1.
                if (SingG678.feedbackCategory[0] == 0 && SingG678.correctNotes[0] > SingG678.correctNotes[1]) {
                    System.out.println("!!! Sing good and correct");
                } else {
                    System.out.println("!!! Sing bad");
                }

                // A second staff is needed when any sung note's position reaches beatUnit × 200.
                // The position is taken from the time offset from baseNotes[0], scaled by
                // actualSpeed over 26460, plus positionOffset.
                for (int i2 = 0; i2 < SingG678.noteCounts[0]; ++i2) {
                    int notePosition = (int) ((SingG678.pitchRows[0][i2] - SingG678.baseNotes[0]) * SingG678.actualSpeed[0] * 1.0 / 26460.0 + SingG678.positionOffset);
                    if (notePosition >= SingG678.beatUnit * 200) {
                        SingG678.showSecondStaff = 1;
                    }
                }

                // The last note in accentTable can also require the second staff, and grade 8
                // always shows it.
                if (SingG678.accentTable[0][SingG678.noteCount[0] - 1] >= SingG678.beatUnit * 200) {
                    SingG678.showSecondStaff = 1;
                }

                if (ExamConstants.gradeLevel == 8) {
                    SingG678.showSecondStaff = 1;
                }

                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 24), 0);
                break;
            }

            case 24: {
                System.out.println("!!! ** Voice **: Let's hear your singing");
                // This prompt plays first; step 25 follows 200 ms after it ends.
                activity.playPrimarySound(SingG678.audioFileNames[192]);

                activity.clipDuration = activity.mediaPlayer.getDuration();
                activity.delayMs = 200;
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 25), activity.clipDuration + 200);
                break;
            }

            case 25: {
                int yStaffUpper = SingG678.leftMargin;
                // The lower staff lies staffGap below the upper one, and both use the same line
                // spacing.
                int yStaffLower = yStaffUpper + SingG678.staffGap;
                System.out.println("!!! ** Voice **: Here is the original music");
                activity.playPrimarySound(SingG678.audioFileNames[170]);

                activity.clipDuration = activity.mediaPlayer.getDuration();
                // Step 26 is scheduled before the staff is redrawn, timed from the clip's end with
                // no added margin.
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 26), activity.clipDuration);

                // Old staff views are removed before new ones are added, so running this step
                // again does not stack duplicate lines.
                SingG678.scoreLayout.removeView(activity.footerImage);
                SingG678.scoreLayout.removeView(activity.hintIcon3);
                SingG678.scoreLayout.removeView(activity.hintIcon4);
                SingG678.scoreLayout.removeView(activity.feedbackIcon1);
                SingG678.scoreLayout.removeView(activity.staffLineBelow2);
                SingG678.scoreLayout.removeView(activity.leftArrow);
                SingG678.scoreLayout.removeView(activity.resultIcon);

                // Five score lines at x 386 are placed at lineGap offsets of −2, −1, 0, +1 and +2
                // around yStaffUpper. Barlines at x 47 and 725 mark both ends.
                activity.footerImage = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffUpper - SingG678.lineGap * 2);
                SingG678.scoreLayout.addView(activity.footerImage);

                activity.hintIcon3 = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffUpper - SingG678.lineGap * 1);
                SingG678.scoreLayout.addView(activity.hintIcon3);
                activity.hintIcon4 = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffUpper);
                SingG678.scoreLayout.addView(activity.hintIcon4);
                activity.feedbackIcon1 = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffUpper + SingG678.lineGap * 1);
                SingG678.scoreLayout.addView(activity.feedbackIcon1);
                activity.staffLineBelow2 = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffUpper + SingG678.lineGap * 2);
                SingG678.scoreLayout.addView(activity.staffLineBelow2);
                activity.leftArrow = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.barline, 47, yStaffUpper);
                SingG678.scoreLayout.addView(activity.leftArrow);
                activity.resultIcon = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.barline, 725, yStaffUpper);
                SingG678.scoreLayout.addView(activity.resultIcon);

                // The lower staff is rebuilt the same way only when an earlier step set
                // showSecondStaff to 1.
                if (SingG678.showSecondStaff == 1) {
                    SingG678.scoreLayout.removeView(activity.rightArrow);
                    SingG678.scoreLayout.removeView(activity.pageBgIcon);
                    SingG678.scoreLayout.removeView(activity.micIconA);
                    SingG678.scoreLayout.removeView(activity.micIconB);
                    SingG678.scoreLayout.removeView(activity.micIcon);
                    SingG678.scoreLayout.removeView(activity.hintIcon);
                    SingG678.scoreLayout.removeView(activity.playIcon);

                    activity.rightArrow = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffLower - SingG678.lineGap * 2);
                    SingG678.scoreLayout.addView(activity.rightArrow);
                    activity.pageBgIcon = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffLower - SingG678.lineGap * 1);
                    SingG678.scoreLayout.addView(activity.pageBgIcon);
                    activity.micIconA = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffLower);
                    SingG678.scoreLayout.addView(activity.micIconA);
                    activity.micIconB = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffLower + SingG678.lineGap * 1);
                    SingG678.scoreLayout.addView(activity.micIconB);
                    activity.micIcon = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.scoreline, 386, yStaffLower + SingG678.lineGap * 2);
                    SingG678.scoreLayout.addView(activity.micIcon);
                    activity.hintIcon = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.barline, 47, yStaffLower);
                    SingG678.scoreLayout.addView(activity.hintIcon);
                    activity.playIcon = ScaledActivity.createOnTopImage(activity.getApplicationContext(), R.drawable.barline, 725, yStaffLower);
                    SingG678.scoreLayout.addView(activity.playIcon);
                }
                break;
            }

            case 26: {
                SingG678.scoreStartX = 110;
                int chordIdx = SingG678.beatCounts[SingG678.chordCode];
                // The start x depends on beatCounts at chordCode. With a value of 0 it stays 110;
                // with a value of 3 and a width of 15 the offset is 45, and because the value is
                // above 0 the start becomes 45 + 112 = 157.
                int accidentalOffset = chordIdx % 10 * SingG678.accidentalWidth;
                SingG678.scoreStartX = 110 + accidentalOffset;
                if (chordIdx > 0) {
                    accidentalOffset += 112;
                    SingG678.scoreStartX = accidentalOffset;
                }
                // The third marking is placed from the same left edge.
                SingG678.adjustUb = SingG678.scoreStartX;

                // The score is drawn from the start x set above, and saveSamples then runs on
                // firstActivity.
                activity.drawScore();
                SingG678.firstActivity.saveSamples();

                AudioManager audio2 = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                float fVolume = audio2.getStreamVolume(AudioManager.STREAM_MUSIC);
                float fMaxVolume = audio2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                System.out.println("!!! Current volume = " + fVolume + " Max volume = " + fMaxVolume);

                // Logs the music volume as a share of the maximum; the volume is only read here,
                // never changed.
                SequenceUtil.printRatio(fVolume, fMaxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), System.out);

                String wavePath = WaveAnalyzer.getPlayWavePath();

                // The original music plays once, using the same pause-then-resume pattern as step
                // 12.
                if (activity.recorder.playAudioLogged(activity, wavePath)) {
                    activity.recorder.pausePlayer();
                }
                activity.recorder.looping = false;
                activity.recorder.resumePlayer();

                // Step 27 waits for firstActivity's duration plus one second, so the next prompt
                // starts after the music ends.
                activity.uiHandler.postDelayed(
                        new SingStepRunnable(activity, 27),
                        SingG678.firstActivity.getDurationMillis() + 1000
                );
                break;
            }

            case 27: {
                System.out.println("!!! ** Voice ** And this is your singing");
                activity.playPrimarySound(SingG678.audioFileNames[14]);

                activity.clipDuration = activity.mediaPlayer.getDuration();
                activity.delayMs = 200;
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 28), activity.clipDuration + 200);
                break;
            }

            case 28: {
                // drawingComplete is cleared before drawing starts. When noteTimesN[0] is 0 the
                // drawing begins at noteIndex[0]; otherwise it begins at 0.
                SingG678.drawingComplete = 0;
                if (SingG678.noteTimesN[0] == 0) {
                    activity.drawNotes(SingG678.noteIndex[0]);
                } else {
                    activity.drawNotes(0);
                }

                // Step 29 has no case of its own, so after one second it reaches the default.
                activity.uiHandler.postDelayed(new SingStepRunnable(activity, 29), 1000);
                break;
            }

            // Step 29, and any number without a case, starts playback of the recording.
            default: {
                activity.startRecordedPlayback();
                break;
            }
        }
    }
}
