package app.singing;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import app.download.UploadTask;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.score.Score;

import session.SessionState;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import audio.ClapDetector;
import audio.WaveAnalyzer;

public final class SingingStep implements Runnable {
    public final int step;
    public final Score score;

    public SingingStep(final Score score, final int step) {
        this.step = step;
        this.score = score;
    }

    private void startFirstPlayback() {
        score.questionText.setText(score.getString(R.string.score_sing_start));
        System.out
                .println("!!! Recorded 01. Playing song ... 1st time");
        ClapDetector.playFlag = '\u0001';
        ClapDetector.recordFlag = '\0';
        ClapDetector.pauseFlag = '\0';
        Score.scoreScreen.saveSamples();

        final AudioManager audioManager = (AudioManager)score.getSystemService(Context.AUDIO_SERVICE);
        final float streamVolumeLevel = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float streamVolumeMax = (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        System.out.println("!!! Current volume = " + streamVolumeLevel + " Max volume = " + streamVolumeMax);
        final float volumeRatio = streamVolumeLevel / streamVolumeMax * 0.05F;
        System.out.println("!!! Final Volume = " + volumeRatio);

        if (score.pendingTask.playAudioLogged(score, WaveAnalyzer.getPlayWavePath())) {
            score.pendingTask.pausePlayer();
        }
        score.pendingTask.looping = false;
        score.pendingTask.startRecording(
                WaveAnalyzer.getRecWavePath(),
                Score.recordBuffers,
                30);
        score.pendingTask.resumePlayer();

        score.playbackStarted = 1;
        score.handler.postDelayed(new SingingStep(score, 1), Score.scoreScreen.getDurationMillis() + 100);
    }

    private void finishRecording() {
        System.out.println("!!! Hello! Finish Recording");
        score.pendingTask.stopPlayer();
        score.pendingTask.finishRecording();

        score.playbackStarted = 0;
        score.handler.postDelayed(new SingingStep(score, 2), 1);
    }

    private void analyseRecording() {
        score.actionButton.setClickable(false);
        score.questionText.setText(score.getString(R.string.sing_analyse));

        final Thread thread = new Thread(new SingingStep(score, 3));
        thread.start();
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                startFirstPlayback();
                break;
            case 1:
                finishRecording();
                break;
            case 2:
                analyseRecording();
                break;
            case 3: {
                final int samplesPerFrame = Score.recordBuffers[0].sampleRate == 8000 ? 256 :
                        (Score.recordBuffers[0].sampleRate == 11025 ? 256 : (Score.recordBuffers[0].sampleRate == 22050 ? 512 : 1024));
                final double frameTimeMilliseconds = (double) samplesPerFrame * 0.02;
                Score.scoreData = WaveAnalyzer.processWave(Score.recordBuffers,
                        Score.rawTimes, Score.rawFreqs, Score.rawPowers, Score.rawLengths, samplesPerFrame, frameTimeMilliseconds, 1, Score.maxWaveValue);
                Score.endIndexTable[0] = Score.scoreData;
                System.out.println("!!! " + "max_wave_value" + "[0]=" + Score.maxWaveValue[0] + ";");
                System.out.println("!!! " + "userSinging_Number" + "[0]=" + Score.endIndexTable[0] + ";");

                for (int i = 0; i < Score.scoreData; i++) {
                    Score.pitchTable[0][i] = (int) ((double) (Score.rawTimes[i]) * 44100.0 / (double) Score.recordBuffers[0].sampleRate);
                    Score.centsTable[0][i] = (int) (Score.rawFreqs[i] * 100);
                    Score.endIndexes[0][i] = Score.rawPowers[i];
                    System.out.println("!!! " + "userSinging_Time" + "[0][" + i + "]=" + Score.pitchTable[0][i] + "; " + "userSinging_Freq" + "[0][" + i + "]=" + Score.centsTable[0][i] + "; " + "userSinging_Power" + "[0][" + i + "]=" + Score.endIndexes[0][i] + ";");
                }

                for (int i = 0; i < Score.endIndexTable[0]; i++) {
                    // Note number: semitone within the octave (rounded), then 12 per octave of the log2 scale
                    Score.pitchNotes[0][i] = ((int) (Math.log(Score.centsTable[0][i] / 100.0) * 10000.0 / Math.log(2.0) - 40312.1873) % 10000 + 416) / 832;
                    Score.pitchNotes[0][i] = (int) (Math.log(Score.centsTable[0][i] / 100.0) * 10000.0 / Math.log(2.0) - 40312.1873) / 10000 * 12 + Score.pitchNotes[0][i];
                    System.out.println("!!! " + "User Singing Freq Table " + "[0][" + i + "] = " + Score.pitchNotes[0][i] + ". " + "Original Freq = " + Score.centsTable[0][i]);
                }

                for (int i = 0; i < Score.endIndexTable[0]; i++) {
                    if (Score.pitchNotes[0][i] > 67 || Score.pitchNotes[0][i] < 31) {
                        System.out.println("!!! " + "Abnormal Frequency is found at record " + i + ". Deleting...");
                        for (int j = i; j < Score.endIndexTable[0] - 1; j++) {
                            Score.pitchTable[0][j] = Score.pitchTable[0][j + 1];
                            Score.centsTable[0][j] = Score.centsTable[0][j + 1];
                            Score.pitchNotes[0][j] = Score.pitchNotes[0][j + 1];
                            Score.endIndexes[0][j] = Score.endIndexes[0][j + 1];
                        }
                        Score.endIndexTable[0]--;
                        i--;
                    }
                }

                int deletedCount = Score.scoreData - Score.endIndexTable[0];
                if (deletedCount > 0) {
                    System.out.println("!!! " + "Checking Completed. " + deletedCount + " abnormal frequency records found. Deleted");
                    for (int i = 0; i < Score.endIndexTable[0]; i++) {
                        System.out.println("!!! " + "userSinging_Time" + "[0][" + i + "]=" + Score.pitchTable[0][i] + "; " + "userSinging_Freq" + "[0][" + i + "]=" + Score.centsTable[0][i] + "; " + "userSinging_Power" + "[0][" + i + "]=" + Score.endIndexes[0][i] + ";");
                    }
                } else {
                    System.out.println("!!! " + "Checking Completed. " + "No abnormal frequency records found. ");
                }

                for (int i = 0; i < Score.endIndexTable[0]; i++) {
                    Score.hintIndexes[i] = (int) ((10000.0 * Math.log(Score.centsTable[0][i] / 100.0) / Math.log(2.0)) - 40312);
                    System.out.println("!!! " + "Converted User Freq [" + i + "]=" + Score.hintIndexes[i]);
                }

                // Selection sort to find the median frequency
                for (int i = 0; i < Score.endIndexTable[0] - 1; i++) {
                    Score.argMinIndex = i;
                    for (int j = i + 1; j < Score.endIndexTable[0]; j++) {
                        if (Score.hintIndexes[Score.argMinIndex] > Score.hintIndexes[j]) {
                            Score.argMinIndex = j;
                        }
                    }
                    final int minVal = Score.hintIndexes[i];
                    Score.hintIndexes[i] = Score.hintIndexes[Score.argMinIndex];
                    Score.hintIndexes[Score.argMinIndex] = minVal;
                }

                Score.userMedianFreq = Score.hintIndexes[Score.endIndexTable[0] / 2];
                System.out.println("!!! ********************************");
                System.out.println("!!! " + "First Round Check Median: " + Score.userMedianFreq);
                System.out.println("!!! ********************************");

                for (int i = 0; i < Score.endIndexTable[0]; i++) {
                    Score.hintIndexes[i] = (int) ((10000.0 * Math.log(Score.centsTable[0][i] / 100.0) / Math.log(2.0)) - 40312);
                }


                for (Score.checkIndex = 0; Score.checkIndex < Score.endIndexTable[0]; ) {
                    if (Math.abs(Score.hintIndexes[Score.checkIndex] - Score.userMedianFreq) > 10000) {
                        System.out.println("!!! " + "Abnormal freq note found " + Score.checkIndex + ". Delete");
                        for (int j = Score.checkIndex; j < Score.endIndexTable[0] - 1; j++) {
                            Score.centsTable[0][j] = Score.centsTable[0][j + 1];
                            Score.pitchTable[0][j] = Score.pitchTable[0][j + 1];
                            Score.endIndexes[0][j] = Score.endIndexes[0][j + 1];
                            Score.pitchNotes[0][j] = Score.pitchNotes[0][j + 1];
                            Score.hintIndexes[j] = Score.hintIndexes[j + 1];
                        }
                        Score.endIndexTable[0]--;
                    } else {
                        Score.checkIndex++;
                    }
                }

                Score.analyzeSinging();

                System.out.println("!!! Impression Analysis Result");
                Score.recMusicImpression[0] =
                        Score.partCounts[0] +
                                Score.partVoices[0] +
                                Score.absentNoteError[0];

                for (int i = 1; i < Score.leftHandCounts[0] + 1; i++) {
                    Score.recMusicImpression[0] += Score.longMissedLen[0][i];
                }
                for (int i = 1; i < Score.criticalCount[0] + 1; i++) {
                    Score.recMusicImpression[0] += Score.criticalLen[0][i];
                }
                if (Score.criticalCount[0] > 0) {
                    Score.recMusicImpression[0] += (int) (Score.measureBeats[0] / 2.0);
                }
                Score.recMusicImpression[0] = (int) (Score.recMusicImpression[0] * 100.0 / Score.gapUnits[0]);
                System.out.println("!!! Impression Score for song " + 0 + "=" + Score.recMusicImpression[0]);

                Score.playbackSpeed = (int) (Score.gapUnits[0] * 0.4 + 0.6);

                // Determine Answer Star
                Score.partBars[0] = 0;
                System.out.println("!!! CriticalFailure=" + Score.criticalCount[0] + ", ImpressionScore=" + Score.recMusicImpression[0]);
                if (Score.criticalCount[0] > 0 && Score.recMusicImpression[0] < 50) {
                    Score.partBars[0] = 3;
                } else if (Score.recMusicImpression[0] > 49) {
                    Score.partBars[0] = 4;
                } else if (Score.endIndexTable[0] < Score.playbackSpeed + 1) {
                    Score.partBars[0] = 2;
                } else if (Score.accidentalCounts[0] > Score.maxVolumeA || Score.accidentalCounts[0] < Score.maxVolumeB) {
                    Score.partBars[0] = 5;
                }


                System.out.println("!!! " + "For Song " + 0);
                if (Score.partBars[0] > 0) {
                    System.out.println("!!! " + "Critical Failure:     "
                            + "Critical=" + Score.partBars[0]
                            + ". Singing Number=" + Score.endIndexTable[0]
                            + ". Impression score=" + Score.recMusicImpression[0]
                            + ". Speed Deviation=" + (100 * Math.abs(Score.accidentalCounts[0] - Score.originalSpeed) / Score.originalSpeed));
                } else {
                    System.out.println("!!! " + "Not Critical Failure: "
                            + "Critical=" + Score.partBars[0]
                            + ". Singing Number=" + Score.endIndexTable[0]
                            + ". Impression Score=" + Score.recMusicImpression[0]
                            + ". Speed Deviation=" + (100 * Math.abs(Score.accidentalCounts[0] - Score.originalSpeed) / Score.originalSpeed));
                }

                // Determine Score

                final int penaltyMissedNote;
                final int penaltyExtraNote;
                final int penaltyScale;

                if (Score.gapUnits[0] > 12) {
                    penaltyMissedNote = -4;
                    penaltyExtraNote = -2;
                    penaltyScale = -2;
                } else {
                    penaltyMissedNote = Score.gapUnits[0] - 16;
                    penaltyExtraNote = Score.gapUnits[0] - 14;
                    penaltyScale = Score.gapUnits[0] - 14;
                }

                System.out.println("!!! " + "Current Marking Scheme. "
                        + "Serious:" + (-penaltyMissedNote)
                        + ", Minor:" + (-penaltyExtraNote));

                Score.hintCounts[0] = 50;

                System.out.println("!!! " + "Star " + 0 + " Before Critical Error " + Score.hintCounts[0]);
                if (Score.criticalCount[0] > 0) {
                    Score.hintCounts[0] -= 25;
                }

                System.out.println("!!! " + "Star " + 0 + " Before Missed note " + Score.hintCounts[0]);
                int missedNotes = Score.absentNoteError[0];
                for (int i = 1; i < Score.leftHandCounts[0] + 1; i++) {
                    missedNotes += Score.longMissedLen[0][i];
                }
                Score.hintCounts[0] -= missedNotes * (-penaltyMissedNote);

                System.out.println("!!! " + "Star " + 0 + " Before Serious Freq note " + Score.hintCounts[0]);
                Score.hintCounts[0] -= Score.partCounts[0] * (-penaltyMissedNote);
                System.out.println("!!! " + "Star " + 0 + " Before Serious Time note " + Score.hintCounts[0]);
                Score.hintCounts[0] -= Score.partVoices[0] * (-penaltyExtraNote);
                System.out.println("!!! " + "Star " + 0 + " Before Slight Freq (" + Score.measureBeats[0] + " " + Score.freqAdjustSteps2[0] + ") note " + Score.hintCounts[0]);
                Score.hintCounts[0] -= (Score.measureBeats[0] + Score.freqAdjustSteps2[0]) * (-penaltyScale);
                System.out.println("!!! " + "Star " + 0 + " Before Extra note " + Score.hintCounts[0]);
                if (Score.extraCount[0] > 0) {
                    Score.hintCounts[0] -= -penaltyExtraNote;
                }
                System.out.println("!!! " + "Star " + 0 + " Before Scale Mismatch " + Score.hintCounts[0]);
                if (Score.pedalCounts[0] != 0) {
                    Score.hintCounts[0] -= -penaltyMissedNote;
                }
                System.out.println("!!! " + "No need to count start time error");
                System.out.println("!!! " + "Star " + 0 + " Before Speed Error " + Score.hintCounts[0]);
                if (Score.repeatCounts[0] != 0) {
                    Score.hintCounts[0] -= 5;
                }

                System.out.println("!!! " + "Star Before Quantization=" + Score.hintCounts[0]);

                if (Score.hintCounts[0] < 0) {
                    Score.hintCounts[0] = 0;
                }


                System.out.println("!!! " + "Final Star of Song " + 0 + ": " + Score.hintCounts[0]);
                if (Score.hintCounts[0] < 10) {
                    System.out.println("!!! " + "Answer Star Override 1");
                    Score.partBars[0] = 4;
                }

                if (Score.hintCounts[0] < 20 && Score.pedalCounts[0] > 400) {
                    System.out.println("!!! " + "Answer Star Override 2");
                    Score.partBars[0] = 4;
                    Score.hintCounts[0] = 0;
                }
                if (Score.hintCounts[0] < 20 && (Score.accidentalCounts[0] > 130 || Score.accidentalCounts[0] < 60)) {
                    System.out.println("!!! " + "Answer Star Override 3");
                    Score.partBars[0] = 4;
                    Score.hintCounts[0] = 0;
                }
                if (Score.hintCounts[0] < 20 && (Score.accidentalCounts[0] > 130 || Score.accidentalCounts[0] < 60) && Score.pedalCounts[0] > 400) {
                    System.out.println("!!! " + "Answer Star Override 4");
                    Score.partBars[0] = 4;
                    Score.hintCounts[0] = 10;
                }
                Score.performanceScore = Score.hintCounts[0];


                System.out.println("!!! " + "Final Star Before Quantization=" + Score.performanceScore);
                if (Score.performanceScore > 45) {
                    Score.performanceScore = 50;
                } else if (Score.performanceScore > 35) {
                    Score.performanceScore = 40;
                } else if (Score.performanceScore > 25) {
                    Score.performanceScore = 30;
                } else if (Score.performanceScore > 15) {
                    Score.performanceScore = 20;
                } else if (Score.performanceScore > 5) {
                    Score.performanceScore = 10;
                } else {
                    Score.performanceScore = 0;
                }

                System.out.println("!!! " + "Final Star overall: " + Score.performanceScore);


                score.handler.postDelayed(new SingingStep(score, 4), 0);
                break;
            }
            case 4: {
                if (score.pauseState == 0) {
                    Score.currentPart = 6;

                    score.hideScoreStep();
                    score.questionText.setText("");
                    score.handler.postDelayed(new SingingStep(score, 5), 500);
                }
                break;
            }
            case 5: {
                System.out.println("!!! " + "partAAnswer0a");
                score.actionButton.setClickable(true);

                final int questionId = Score.currentQuestionNo;
                final int finalStarrate = Score.performanceScore;
                SessionState.currentPart = 2;
                SessionState.questionNumber = questionId;
                SessionState.score = finalStarrate;
                SessionState.time = SessionState.currentTimestamp();
                try {
                    final UploadTask uploadTask = new UploadTask(10);
                    uploadTask.execute();
                } catch (Exception e) {
                }

                Score.screenStage = 1;
                Score.currentSubPart = 0;
                score.updatePartDisplay();

                if (Score.partBars[0] == 0 && Score.hintCounts[0] > Score.hintCounts[1]) {
                    System.out.println("!!! Sing good and correct");
                } else {
                    System.out.println("!!! Sing bad");
                }

                for (int i = 0; i < Score.endIndexTable[0]; i++) {
                    if ((int) ((Score.pitchTable[0][i] - Score.baseOffsetTable[0]) * Score.accidentalCounts[0] * 1.0 / 26460.0
                            + Score.heightAlt) >= Score.beatCount * 200) {
                        Score.grandStaffEnabled = 1;
                    }
                }

                score.handler.postDelayed(new SingingStep(score, 6), 0);
                break;
            }
            case 6: {
                System.out.println("!!! ** Voice **: " + "Let's hear your singing");
                score.playSectionAudio(Score.messages[192]);
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;

                score.handler.postDelayed(new SingingStep(score, 8), score.audioDuration + score.animationDelay);
                break;
            }
            case 7:
                score.placeSecondMarkings();
                break;
            case 8: {
                int staffY1 = Score.markingBaseY;
                int staffY2 = Score.markingBaseY + Score.halfWidth;
                int staffY3 = Score.markingBaseY + Score.halfWidth * 2;
                System.out.println("!!! ** Voice **: " + "Here is the original music");
                score.playSectionAudio(Score.messages[170]);
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;

                score.handler.postDelayed(new SingingStep(score, 9), score.audioDuration);
                Score.rootLayout.removeView(score.scoreImage1);
                Score.rootLayout.removeView(score.scoreImage2);
                Score.rootLayout.removeView(score.scoreImage3);
                Score.rootLayout.removeView(score.scoreImage4);
                Score.rootLayout.removeView(score.scoreImage5);
                Score.rootLayout.removeView(score.scoreImage6);
                Score.rootLayout.removeView(score.scoreImage7);
                score.scoreImage1 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY1 - Score.gapSmall * 2);
                Score.rootLayout.addView(score.scoreImage1);
                score.scoreImage2 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY1 - Score.gapSmall);
                Score.rootLayout.addView(score.scoreImage2);
                score.scoreImage3 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY1);
                Score.rootLayout.addView(score.scoreImage3);
                score.scoreImage4 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY1 + Score.gapSmall);
                Score.rootLayout.addView(score.scoreImage4);
                score.scoreImage5 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY1 + Score.gapSmall * 2);
                Score.rootLayout.addView(score.scoreImage5);
                score.scoreImage6 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.barline, 47, staffY1);
                Score.rootLayout.addView(score.scoreImage6);
                score.scoreImage7 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.barline, 725, staffY1);
                Score.rootLayout.addView(score.scoreImage7);
                if (ExamConstants.gradeLevel <= 7) {
                    if (Score.grandStaffEnabled != 1) {
                        break;
                    }
                    Score.rootLayout.removeView(score.scoreImage8);
                    Score.rootLayout.removeView(score.clefImage);
                    Score.rootLayout.removeView(score.scoreImage10);
                    Score.rootLayout.removeView(score.rightMarking);
                    Score.rootLayout.removeView(score.hairpinViewLeft);
                    Score.rootLayout.removeView(score.scoreImage13);
                    Score.rootLayout.removeView(score.scoreImage14);
                    score.scoreImage8 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2 - Score.gapSmall * 2);
                    Score.rootLayout.addView(score.scoreImage8);
                    score.clefImage = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2 - Score.gapSmall);
                    Score.rootLayout.addView(score.clefImage);
                    score.scoreImage10 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2);
                    Score.rootLayout.addView(score.scoreImage10);
                    score.rightMarking = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2 + Score.gapSmall);
                    Score.rootLayout.addView(score.rightMarking);
                    score.hairpinViewLeft = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2 + Score.gapSmall * 2);
                    Score.rootLayout.addView(score.hairpinViewLeft);
                    score.scoreImage13 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.barline, 47, staffY2);
                    Score.rootLayout.addView(score.scoreImage13);
                    score.scoreImage14 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.barline, 725, staffY2);
                    Score.rootLayout.addView(score.scoreImage14);
                } else {
                    Score.rootLayout.removeView(score.scoreImage8);
                    Score.rootLayout.removeView(score.clefImage);
                    Score.rootLayout.removeView(score.scoreImage10);
                    Score.rootLayout.removeView(score.rightMarking);
                    Score.rootLayout.removeView(score.hairpinViewLeft);
                    Score.rootLayout.removeView(score.scoreImage13);
                    Score.rootLayout.removeView(score.scoreImage14);
                    score.scoreImage8 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2 - Score.gapSmall * 2);
                    Score.rootLayout.addView(score.scoreImage8);
                    score.clefImage = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2 - Score.gapSmall);
                    Score.rootLayout.addView(score.clefImage);
                    score.scoreImage10 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2);
                    Score.rootLayout.addView(score.scoreImage10);
                    score.rightMarking = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2 + Score.gapSmall);
                    Score.rootLayout.addView(score.rightMarking);
                    score.hairpinViewLeft = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY2 + Score.gapSmall * 2);
                    Score.rootLayout.addView(score.hairpinViewLeft);
                    score.scoreImage13 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.barline, 47, staffY2);
                    Score.rootLayout.addView(score.scoreImage13);
                    score.scoreImage14 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.barline, 725, staffY2);
                    Score.rootLayout.addView(score.scoreImage14);
                    Score.rootLayout.removeView(score.scoreImage15);
                    Score.rootLayout.removeView(score.scoreImage16);
                    Score.rootLayout.removeView(score.scoreImage17);
                    Score.rootLayout.removeView(score.scoreImage18);
                    Score.rootLayout.removeView(score.scoreImage19);
                    Score.rootLayout.removeView(score.scoreImage20);
                    Score.rootLayout.removeView(score.scoreImage21);
                    score.scoreImage15 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY3 - Score.gapSmall * 2);
                    Score.rootLayout.addView(score.scoreImage15);
                    score.scoreImage16 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY3 - Score.gapSmall);
                    Score.rootLayout.addView(score.scoreImage16);
                    score.scoreImage17 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY3);
                    Score.rootLayout.addView(score.scoreImage17);
                    score.scoreImage18 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY3 + Score.gapSmall);
                    Score.rootLayout.addView(score.scoreImage18);
                    score.scoreImage19 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.scoreline, 386, staffY3 + Score.gapSmall * 2);
                    Score.rootLayout.addView(score.scoreImage19);
                    score.scoreImage20 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.barline, 47, staffY3);
                    Score.rootLayout.addView(score.scoreImage20);
                    score.scoreImage21 = ScaledActivity.createOnTopImage(score.getApplicationContext(), R.drawable.barline, 725, staffY3);
                    Score.rootLayout.addView(score.scoreImage21);
                }
                break;
            }
            case 9: {
                Score.staffHeight = 110;
                final int columnValue = Score.columnValues[Score.categoryIndex];
                final int bassclefCount = columnValue % 10;
                Score.staffHeight = 110 + bassclefCount * Score.accidentalSpacing;
                if (columnValue > 0) {
                    Score.staffHeight = 112 + bassclefCount * Score.accidentalSpacing;
                }

                score.drawMeasure();

                Score.audioPlayer.saveSamples();

                final AudioManager audioManager = (AudioManager)score.getSystemService(Context.AUDIO_SERVICE);
                final float streamVolumeLevel = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                final float streamVolumeMax = (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                System.out.println("!!! Current volume = " + streamVolumeLevel + " Max volume = " + streamVolumeMax);
                final float volumeRatio = streamVolumeLevel / streamVolumeMax * 0.05F;
                System.out.println("!!! Final Volume = " + volumeRatio);
                if (score.pendingTask.playAudioLogged(score, WaveAnalyzer.getPlayWavePath())) {
                    score.pendingTask.pausePlayer();
                }

                score.pendingTask.looping = false;
                score.pendingTask.resumePlayer();

                score.handler.postDelayed(new SingingStep(score, 10), Score.audioPlayer.getDurationMillis() + 1000);
                break;
            }
            case 10: {
                System.out.println("!!! ** Voice ** " + "And this is your singing");
                score.playSectionAudio(Score.messages[14]);
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;

                score.handler.postDelayed(new SingingStep(score, 11), score.audioDuration + score.animationDelay);
                break;
            }
            case 11: {
                Score.playStage = 0;
                if (Score.pedalCounts[0] == 0) {
                    score.showStartMarking(Score.noteValue[0]);
                } else {
                    score.showStartMarking(0);
                }
                score.handler.postDelayed(new SingingStep(score, 12), 1000);
                break;
            }
            case 12:
                score.startPlayback();
                break;
            case 13: {
                ScaledActivity.setButtonRelativeLayout(score.clapSkipButton, 40, 830, 200, 90);
                final float skipYpos = score.fmOffImage.getY() + score.fmOffImage.getLayoutParams().height;
                System.out.println("!!! " + "skipYpos: " + skipYpos);
                score.clapSkipButton.setY(skipYpos);

                score.clapSkipButton.setVisibility(View.VISIBLE);

                Score.sectionStarted = false;
                if (Score.partBars[0] > 0) {
                    if (Score.partBars[0] == 1) {
                        System.out.println("!!! " + "** Voice ** " + "In this piece, you have sung with too low eneregy and I cannot hear it well");
                        score.playSectionAudio(Score.messages[15]);
                        final int duration = score.mediaPlayer.getDuration();
                        score.handler.postDelayed(new SingingStep(score, 15), duration + 200);
                    } else if (Score.partBars[0] == 2) {
                        System.out.println("!!! " + "** Voice ** " + "In this piece, you have sung too few notes and you need to sing the whole piece and I cannot give comment. ");
                        score.playSectionAudio(Score.messages[16]);
                        final int duration = score.mediaPlayer.getDuration();
                        score.handler.postDelayed(new SingingStep(score, 16), duration + 200);
                    } else if (Score.partBars[0] == 3) {
                        System.out.println("!!! " + "** Voice ** " + "Mmm.. it seems that although some notes are correct, you are a little bit nervous in singing.");
                        score.playSectionAudio(Score.messages[18]);
                        final int duration = score.mediaPlayer.getDuration();
                        score.handler.postDelayed(new SingingStep(score, 17), duration + 200);
                    } else {
                        System.out.println("!!! " + "** Voice ** " + "Mmm.. it seems that you have not followed the piece to sing and I cannot give comment. ");
                        score.playSectionAudio(Score.messages[17]);
                        final int duration = score.mediaPlayer.getDuration();
                        score.handler.postDelayed(new SingingStep(score, 19), duration + 200);
                    }
                } else {
                    System.out.println("!!! " + "No Critical Failure at song " + 0);

                    Score.codaCounts[0] = 0;
                    if ((Score.leftHandCounts[0]) == 0 &&
                            (Score.absentNoteError[0]) == 0 &&
                            (Score.extraCount[0]) == 0 &&
                            (Score.measureBeats[0]) == 0 &&
                            (Score.partCounts[0]) == 0 &&
                            (Score.partVoices[0]) == 0 &&
                            (Score.repeatCounts[0]) == 0 &&
                            (Score.pedalCounts[0]) == 0) {
                        Score.codaCounts[0] = 1;
                    }
                    if (Score.codaCounts[0] == 1) {
                        System.out.println("!!! " + "** Voice ** " + "Wow! Very Good. Frequency, Timing, Start Time and Speed are correct!");
                        score.playSectionAudio(Score.messages[103]);
                        score.audioDuration = score.mediaPlayer.getDuration();
                        score.animationDelay = 200;

                        score.handler.postDelayed(new SingingStep(score, 24), score.audioDuration + score.animationDelay);
                    } else {
                        Score.segnoCounts[0] = 0;
                        if ((Score.leftHandCounts[0]) == 0 &&
                                (Score.absentNoteError[0]) == 0 &&
                                (Score.extraCount[0]) == 0 &&
                                (Score.measureBeats[0]) == 0 &&
                                (Score.partCounts[0]) == 0 &&
                                (Score.partVoices[0]) == 0 &&
                                (Score.pedalCounts[0]) == 0) {
                            Score.segnoCounts[0] = 1;
                        }

                        if (Score.segnoCounts[0] == 0 &&
                                (Score.leftHandCounts[0]) == 0 &&
                                (Score.absentNoteError[0]) == 0 &&
                                (Score.extraCount[0]) == 0 &&
                                (Score.measureBeats[0]) < 3 &&
                                (Score.partCounts[0]) == 0 &&
                                (Score.partVoices[0]) == 0 &&
                                (Score.pedalCounts[0]) == 0) {
                            Score.segnoCounts[0] = 2;
                        }

                        if (Score.segnoCounts[0] == 0 &&
                                (Score.leftHandCounts[0]) == 0 &&
                                (Score.absentNoteError[0]) == 0 &&
                                (Score.extraCount[0]) == 0 &&
                                (Score.measureBeats[0]) == 0 &&
                                (Score.partCounts[0]) == 0 &&
                                (Score.partVoices[0]) == 0 &&
                                (Score.pedalCounts[0]) != 0) {
                            Score.segnoCounts[0] = 3;
                        }

                        if (Score.segnoCounts[0] == 0 &&
                                (Score.leftHandCounts[0]) == 0 &&
                                (Score.absentNoteError[0]) == 0 &&
                                (Score.extraCount[0]) == 0 &&
                                (Score.measureBeats[0]) == 0 &&
                                (Score.partCounts[0]) == 1 &&
                                (Score.partVoices[0]) == 0 &&
                                (Score.pedalCounts[0]) == 0) {
                            Score.segnoCounts[0] = 4;
                        }

                        if (Score.segnoCounts[0] == 0 &&
                                (Score.leftHandCounts[0]) == 0 &&
                                (Score.absentNoteError[0]) == 0 &&
                                (Score.extraCount[0]) == 1 &&
                                (Score.measureBeats[0]) == 0 &&
                                (Score.partCounts[0]) == 0 &&
                                (Score.partVoices[0]) == 0 &&
                                (Score.pedalCounts[0]) == 0) {
                            Score.segnoCounts[0] = 5;
                        }

                        if (Score.segnoCounts[0] == 0) {
                            if (Score.hintCounts[0] > Score.holdMs) {
                                System.out.println("!!! " + "** Voice ** " + "Quite Good. I just hear low number of issues.");
                                score.playSectionAudio(Score.messages[26]);
                                score.audioDuration = score.mediaPlayer.getDuration();
                                score.animationDelay = 200;

                                score.handler.postDelayed(new VoiceCueRunnable(score, 1), score.audioDuration + score.animationDelay);
                            } else {
                                System.out.println("!!! " + "** Voice ** " + "Mmm.. I hear a number of issues");
                                score.playSectionAudio(Score.messages[27]);
                                score.audioDuration = score.mediaPlayer.getDuration();
                                score.animationDelay = 200;

                                score.handler.postDelayed(new VoiceCueRunnable(score, 2), score.audioDuration + score.animationDelay);
                            }
                        } else if (Score.segnoCounts[0] == 1) {
                            System.out.println("!!! " + "** Voice ** " + "Very good. Frequency and Timing both are correct");
                            score.playSectionAudio(Score.messages[28]);
                            score.audioDuration = score.mediaPlayer.getDuration();
                            score.animationDelay = 200;

                            score.handler.postDelayed(new VoiceCueRunnable(score, 3), score.audioDuration + score.animationDelay);
                        } else if (Score.segnoCounts[0] == 2) {
                            if (Score.measureBeats[0] > 1) {
                                System.out.println("!!! " + "** Voice ** " + "Quiet Good. Except there are slight frequency deviation in these notes,");
                                score.playSectionAudio(Score.messages[29]);
                                score.audioDuration = score.mediaPlayer.getDuration();
                                score.animationDelay = 200;
                            } else {
                                System.out.println("!!! " + "** Voice ** " + "Quiet Good. Except there is slight frequency deviation in this notes,");
                                score.playSectionAudio(Score.messages[30]);
                                score.audioDuration = score.mediaPlayer.getDuration();
                                score.animationDelay = 200;
                            }

                            System.out.println("!!! " + "Slight Found in song " + 0 + ": " + Score.measureBeats[0]);
                            for (int i = 0; i < Score.measureBeats[0]; i++) {
                                Score.markerVisible[i] = 1;
                                Score.markerColors[i] = Score.noteValue[0];
                                Score.dynamicFlags[i] = 1;
                                Score.markerPositions[i] = Score.leftHandStems[0][i + 1];
                                Score.markerEnabled[i] = 1;

                                if (i == 0) {
                                    score.handler.postDelayed(new VoiceCueRunnable(score, 4), 1000);
                                } else if (i == 1) {
                                    score.handler.postDelayed(new VoiceCueRunnable(score, 5), 1000);
                                } else if (i == 2) {
                                    score.handler.postDelayed(new VoiceCueRunnable(score, 6), 1000);
                                }
                            }

                            score.handler.postDelayed(new VoiceCueRunnable(score, 8), score.audioDuration + score.animationDelay);
                        } else if (Score.segnoCounts[0] == 3) {
                            if (Score.pedalCounts[0] < 0) {
                                System.out.println("!!! " + "** Voice ** " + "Quite Good. Frequency and timing are correct. But you have sung music with higher....");
                                score.playSectionAudio(Score.messages[31]);
                                score.audioDuration = score.mediaPlayer.getDuration();
                                score.animationDelay = 200;

                                score.handler.postDelayed(new VoiceCueRunnable(score, 9), score.audioDuration + score.animationDelay);
                            } else {
                                System.out.println("!!! " + "** Voice ** " + "Quite Good. Frequency and timing are correct. But you have sung music with lower....");
                                score.playSectionAudio(Score.messages[32]);

                                score.audioDuration = score.mediaPlayer.getDuration();
                                score.animationDelay = 200;

                                score.handler.postDelayed(new VoiceCueRunnable(score, 9), score.audioDuration + score.animationDelay);
                            }
                        } else if (Score.segnoCounts[0] == 4) {
                            System.out.println("!!! " + "** Voice ** " + "Good. Frequency and timing are almost correct.");
                            score.playSectionAudio(Score.messages[33]);
                            score.audioDuration = score.mediaPlayer.getDuration();
                            score.animationDelay = 200;

                            score.handler.postDelayed(new VoiceCueRunnable(score, 10), score.audioDuration + score.animationDelay);
                        } else if (Score.segnoCounts[0] == 5) {
                            System.out.println("!!! " + "** Voice ** " + "Good. Frequency and timing are almost correct.");
                            score.playSectionAudio(Score.messages[33]);
                            score.audioDuration = score.mediaPlayer.getDuration();
                            score.animationDelay = 200;

                            score.handler.postDelayed(new VoiceCueRunnable(score, 11), score.audioDuration + score.animationDelay);
                        }
                    }


                }
                break;
            }
            case 14: {
                score.startPlayback();
                break;
            }
            case 15: {
                score.proceedAfterSpeedCheck();
                break;
            }
            case 16: {
                score.proceedAfterSpeedCheck();
                break;
            }
            case 17: {
                if (Score.criticalRegion[0][1] == 1) {
                    System.out.println("!!! " + "** Voice ** " + "Especially near the beginning.");
                    score.playSectionAudio(Score.messages[19]);
                    final int duration = score.mediaPlayer.getDuration();
                    score.handler.postDelayed(new SingingStep(score, 20), duration + 200);
                } else if (Score.criticalRegion[0][1] == 2) {
                    System.out.println("!!! " + "** Voice ** " + "Especially near the middle.");
                    score.playSectionAudio(Score.messages[20]);
                    final int duration = score.mediaPlayer.getDuration();
                    score.handler.postDelayed(new SingingStep(score, 21), duration + 200);
                } else if (Score.criticalRegion[0][1] == 3) {
                    System.out.println("!!! " + "** Voice ** " + "Especially near the end.");
                    score.playSectionAudio(Score.messages[21]);
                    final int duration = score.mediaPlayer.getDuration();
                    score.handler.postDelayed(new SingingStep(score, 22), duration + 200);
                } else {
                    System.out.println("!!! " + "Error in whole song. No need to say which region");
                    score.sayMessyPerformance();
                }
                break;
            }
            case 18:
                score.drawMarkings();
                break;
            case 19: {
                score.proceedAfterSpeedCheck();
                break;
            }
            case 20: {
                score.sayMessyPerformance();
                break;
            }
            case 21: {
                score.sayMessyPerformance();
                break;
            }
            case 22: {
                score.sayMessyPerformance();
                break;
            }
            case 23: {
                score.proceedAfterSpeedCheck();
                break;
            }
            case 24: {
                score.sayKeepQuality();
                break;
            }
            case 25: {
                score.sayKeepQuality();
                break;
            }
            case 26:
                score.drawSpeedMarking();
                break;
            case 27: {
                score.sayKeepQuality();
                break;
            }
            case 28: {
                score.sayKeepQuality();
                break;
            }
            default: {
                score.sayKeepQuality();
                break;
            }
        }
    }
}
