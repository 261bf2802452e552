/*
 * Runs the clapping answer screen as a chain of numbered steps. Each StageRunnable holds one step
 * number, and run() switches on it to act on the activity's views and on static ClapG45 fields.
 * Most steps then post the next StageRunnable on the activity's handler, delayed by the length of
 * the clip just started plus a margin. Step 0 starts step 1 on a new thread, which sorts detected
 * onsets into claps and noise claps. Step 10 turns error counts into an uploaded star score, step
 * 13 classifies critical failures, and steps 14 to 18 play prompts and redraw the score. Since
 * results sit in shared static fields, later steps rely on earlier ones having filled them.
 */
package app.audio;

import app.audio.paths.DebugLog;

import android.media.AudioManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.ClapG45;

import java.io.PrintStream;

import app.base.ScaledActivity;
import app.feature.steps.SequenceUtil;
import session.SessionState;
import audio.ClapDetector;
import audio.WaveAnalyzer;

// Runs one step of the ClapG45 answer flow, chosen by step
public final class StageRunnable implements Runnable {
	/**
	 * Chooses the branch of run(); any value outside 0 to 28 falls to the default branch, which
	 * announces missed notes.
	 */
	public final int step;
	public final ClapG45 activity;
	public StageRunnable(ClapG45 self, int stage) { this.step = stage; this.activity = self; }
	@Override
	public final void run() {
		switch (this.step) {
			case 0: {
				// The back button stays unclickable while step 1 analyses the recording; step 2
				// makes it clickable again.
				this.activity.backButton2.setClickable(false);
				this.activity.attemptCount = 5;
				// The wave analysis runs on a separate thread rather than in the caller, and step
				// 1 posts step 2 back through the handler when it ends.
				new Thread(new StageRunnable(this.activity, 1)).start(); 
			};break;
			case 1: {
				boolean introDone = ClapG45.introDone;

				ClapDetector.mode = 1;
				ClapDetector.detectionOn = 0;
				// processWave fills the note time, score and peak arrays and returns how many
				// notes it found; that count bounds the classification loop below.
				ClapG45.detectedNoteCount = WaveAnalyzer.processWave(ClapG45.sharpVisible0, ClapG45.sharpVisible1, ClapG45.sharpVisible2, ClapG45.sectionScores, ClapG45.notePeaks, 512, 0.6656, 0, ClapG45.waveMode);
				// Ideal beat interval over the whole piece
				ClapG45.periodSec = 60.0D / ClapG45.baseTempo;
				// For example, a base tempo of 120 gives periodSec 0.5 and 22050 samples per beat.
				ClapG45.periodSamples = ((int) (44100.0D * ClapG45.periodSec));
				// The int cast truncates the literal to 6174, and this value is the same at every
				// tempo.
				ClapG45.deviatedSamples = (int) 6174.000000000001;
				PrintStream out = System.out;
				DebugLog.printValue((new StringBuilder()).append("!!! Period Sec = ").append(ClapG45.periodSec).append(" Period Sample = ").append(ClapG45.periodSamples).append(", Deviated Sample = "), ClapG45.deviatedSamples, out);

				// Clears the first 500 slots of the four per-clap arrays so that values from an
				// earlier attempt are not read as claps; each array must hold at least 500
				// entries.
				for (int i = 0; i < 500; ++i) {
					ClapG45.noiseMarks[i] = 0;
					ClapG45.userTimes[i] = 0;
					ClapG45.userFlags[i] = 0;
					ClapG45.userPeaks[i] = 0;
				}
				// Convert note times to 44100 Hz
				if (ClapG45.sharpVisible0[0].sampleRate != 44100) {
					// Every note is rescaled with the rate of sharpVisible0[0], so a time of 11025
					// recorded at 22050 Hz becomes 22050.
					for(int i =0; i < ClapG45.detectedNoteCount;i++){
						double rate = ClapG45.sharpVisible0[0].sampleRate;
						ClapG45.sharpVisible1[i] = (int)(ClapG45.sharpVisible1[i]*44100.0/rate);
					}
				}

				// Walks the detected notes in order and copies each one that counts as a clap into
				// the packed user arrays.
				int note = 0;
				ClapG45.clapSegmentCount = 0;
				ClapG45.noiseClapCount = 0;
				while (note < ClapG45.detectedNoteCount) {
					PrintStream noteOut = System.out;
					DebugLog.printValue((new StringBuilder("!!! Note ")).append(note).append(": Time=").append(ClapG45.sharpVisible1[note] / 44100.0).append("sec Peak=").append(ClapG45.notePeaks[note]).append(", Power="), ClapG45.sectionScores[note], noteOut);
					// A peak of 20000 or more is always a clap, while a peak from 15000 to 19999
					// is a clap only with power above 2500000. For example, peak 16000 with power
					// 2000000 fails this test and reaches the else branch.
					if (ClapG45.notePeaks[note] > 19999 || ClapG45.notePeaks[note] > 14999 && ClapG45.notePeaks[note] < 20000 && ClapG45.sectionScores[note] > 2500000) {
						// Only chooses the log message; when the outer test holds and this one
						// fails, the peak is necessarily between 15000 and 19999.
						if (ClapG45.notePeaks[note] > 19999) {
							noteOut.println((new StringBuilder("!!! Found Sample ")).append(ClapG45.clapSegmentCount + 1).append(" by High Peak").append(ClapG45.notePeaks[note]).append(" ").append(ClapG45.sectionScores[note]));
						} else if (ClapG45.notePeaks[note] > 14999) {
							noteOut.println((new StringBuilder("!!! Found Sample ")).append(ClapG45.clapSegmentCount + 1).append(" by Lv 1 Low Peak + High Power").append(ClapG45.notePeaks[note]).append(" ").append(ClapG45.sectionScores[note]));
						}

						// clapSegmentCount is the write index and is bumped afterwards, so the
						// arrays stay gap-free in note order and never hold more entries than
						// detectedNoteCount.
						ClapG45.userTimes[ClapG45.clapSegmentCount] = ClapG45.sharpVisible1[note];
						ClapG45.userPowers[ClapG45.clapSegmentCount] = ClapG45.sectionScores[note];
						ClapG45.userPeaks[ClapG45.clapSegmentCount] = ClapG45.notePeaks[note];
						ClapG45.userFlags[ClapG45.clapSegmentCount] = 0;
						ClapG45.clapSegmentCount = ClapG45.clapSegmentCount + 1;
					}
					else {
						// Peaks from 13000 to 14999 that lack the power are kept with flag 1;
						// anything lower is dropped entirely.
						if (ClapG45.notePeaks[note] > 12999) {
							// Low peak: kept, but marked as noise
							ClapG45.userTimes[ClapG45.clapSegmentCount] = ClapG45.sharpVisible1[note];
							ClapG45.userPowers[ClapG45.clapSegmentCount] = ClapG45.sectionScores[note];
							ClapG45.userPeaks[ClapG45.clapSegmentCount] = ClapG45.notePeaks[note];
							ClapG45.userFlags[ClapG45.clapSegmentCount] = 1;
							ClapG45.noiseClapCount++;
							ClapG45.clapSegmentCount = ClapG45.clapSegmentCount + 1;
							// Printed after the increment, so the logged sample number is 1-based
							// like the messages above.
							noteOut.println("!!! Found Margin Sample " + ClapG45.clapSegmentCount + " by Very Low Peak ");
						}
					}

					note = note + 1;
				}

				if (ClapG45.clapSegmentCount != 0) {
					// Integer arithmetic truncates, so 2 noise claps out of 7 give 200 / 7 = 28.
					// The zero check avoids dividing by zero when nothing was kept.
					ClapG45.noisePercentage = ClapG45.noiseClapCount * 100 / ClapG45.clapSegmentCount;
				} else {
					ClapG45.noisePercentage = 0;
				}

				PrintStream summaryOut = System.out;
				summaryOut.println("!!! After 1st Noise Engine");
				summaryOut.println((new StringBuilder("!!! Total Clapping=")).append(ClapG45.clapSegmentCount).append(", Noise Clapping=").append(ClapG45.noiseClapCount).append(", Noise Percentage=").append(ClapG45.noisePercentage));
				summaryOut.println((new StringBuilder("!!! userClapping_Number=")).append(ClapG45.clapSegmentCount).append(";"));
				summaryOut.println((new StringBuilder("!!! userClapping_NoiseNumber=")).append(ClapG45.noiseClapCount).append(";"));
				for (int i = 0; i < ClapG45.clapSegmentCount; i++) {
					System.out.println((new StringBuilder("!!! userClapping_Time[")).append(i).append("]=").append(ClapG45.userTimes[i])
							.append("; userClapping_Power[").append(i).append("]=").append(ClapG45.userPowers[i])
							.append("; userClapping_Peak[").append(i).append("]=").append(ClapG45.userPeaks[i])
							.append("; userClapping_Noise[").append(i).append("]=").append(ClapG45.userFlags[i]));
				}

				// Posts step 2 through the handler rather than calling it on this worker thread.
				this.activity.handler.postDelayed(new StageRunnable(this.activity, 2), 1L);
				return;
			}

			case 2: {
				this.activity.backButton2.setClickable(true);
				ClapG45.showPart234Question(this.activity);
				return;
			}

			case 3: {
				// 8 is View.GONE, which hides the correct-answer panel before the clapping intro
				// replays.
				this.activity.mcCorrect.setVisibility(8);
				ClapG45.playClappingIntro(this.activity);
				return;
			}

			case 4: {
				// Slides the answers and plays the beat-count voice
				this.activity.mcWrongText02.setText(this.activity.getString(R.string.wrong_ans_msg12));

				// The correct-answer panel slides in from the right screen edge while the
				// wrong-answer panel slides out to the left. Both take 1 s, and fillAfter keeps
				// them at their end positions.
				Animation animation = new TranslateAnimation((float) ScaledActivity.Device_Width, 0.0F, 0.0F, 0.0F);
				animation.setDuration(1000L);
				animation.setFillAfter(true);
				this.activity.correctAnsDisplay.startAnimation(animation);

				animation = new TranslateAnimation(0.0F, (float) (-ScaledActivity.Device_Width), 0.0F, 0.0F);
				animation.setDuration(1000L);
				animation.setFillAfter(true);
				this.activity.wrongAnsDisplay.startAnimation(animation);

				PrintStream voiceOut = System.out;
				voiceOut.println((new StringBuilder("!!! ** Voice **: ")).append(ClapG45.beatCount).append(" beat"));
				// Beat counts 2, 3 and 4 have their own clip, and any other value plays beat6.mp3.
				String fileName = ClapG45.beatCount == 2 ? "beat2.mp3" : (ClapG45.beatCount == 3 ? "beat3.mp3" : (ClapG45.beatCount == 4 ? "beat4.mp3" : "beat6.mp3"));
				this.activity.playAudio(fileName);

				// The duration is read right after playAudio, so the next step waits for this clip
				// plus 200 ms.
				int duration = this.activity.delayMillis = this.activity.mediaPlayer.getDuration();
				this.activity.handler.postDelayed(new StageRunnable(this.activity, 5), duration + 200);
				return;
			}

			case 5: {
				boolean introDone = ClapG45.introDone;
					System.out.println(("!!! ** Voice **: You can try to listen that in every strong beat, there are"));
				this.activity.playAudio("partAAnswer00b.mp3");
				this.activity.handler.postDelayed(new StageRunnable(this.activity, 6), this.activity.mediaPlayer.getDuration() + 200);
				return;
			}

			case 6: {
				// Plays the weak-beat prompt (partAAnswer00c1/c2/c3.mp3)
				boolean introDone = ClapG45.introDone;
					System.out.println(("!!! ** Voice **:" + (ClapG45.beatCount - 1) + "weak beat following"));

				this.activity.delayMs2 = 200;
				// A beat count of 2 selects c1 and 3 selects c2; every other value selects c3.
				String fileName = ClapG45.beatCount == 2 ? "partAAnswer00c1.mp3" : (ClapG45.beatCount == 3 ? "partAAnswer00c2.mp3" : "partAAnswer00c3.mp3");
				this.activity.playAudio(fileName);

				this.activity.handler.postDelayed(new StageRunnable(this.activity, 7), this.activity.mediaPlayer.getDuration() + this.activity.delayMs2);
				return;
			}

			case 7: {
				// Mirrors step 3 for the wrong-answer panel: hide it and replay the clapping
				// intro.
				this.activity.mcWrong.setVisibility(8);
				ClapG45.playClappingIntro(this.activity);
				return;
			}

			case 8: {
				ClapG45.proceedToFeedback(this.activity);
				return;
			}

			case 9: {
				this.activity.playResultFeedback();
				return;
			}

			case 10: {
				boolean introDone = ClapG45.introDone;
				// Copy recording timings to display arrays
				for (int i = 0; i < ClapG45.clapSegmentCount; i++) {
					ClapG45.notePositions[0][i] = ClapG45.userTimes[i];
				}
				PrintStream out = System.out;
				out.println("!!! Play Speech");
				// The expected note count of song 0 sets how heavily each kind of error is
				// penalised.
				int expectedNotes = ClapG45.noteCounts2[0];
				int majorBase;
				int mediumBase;
				int minorBase;
				if (expectedNotes > 12) {
					majorBase = -4;
					mediumBase = -3;
					minorBase = -2;
				} else {
					majorBase = expectedNotes - 16;
					mediumBase = expectedNotes - 13;
					minorBase = expectedNotes - 11;
				}
				// Penalty weights: larger for songs with few notes
				int majorPenalty = (majorBase > 0 ? -1 : majorBase) * -1;
				int mediumPenalty = (mediumBase > 0 ? -1 : mediumBase) * -1;
				int minorPenalty = (minorBase > 0 ? -1 : minorBase) * -1;
				int[] stars = ClapG45.starScores;
				// The score starts from 50. Missed notes and early timing cost the major penalty
				// each, while late timing and extra notes cost the medium penalty each.
				stars[0] = 50;
				System.out.println((new StringBuilder("!!! Star 0Before Missed note ")).append(stars[0]));
				stars[0] -= ClapG45.individualMissedCount[0] * majorPenalty;
				System.out.println((new StringBuilder("!!! Star 0 Before Serious Time note ")).append(stars[0]));
				stars[0] -= ClapG45.earlyTimingErrors[0] * majorPenalty;
				System.out.println((new StringBuilder("!!! Star 0 Before Slight Time note ")).append(stars[0]));
				stars[0] -= ClapG45.lateTimingErrors[0] * mediumPenalty;
				System.out.println((new StringBuilder("!!! Star 0 Before Extra note ")).append(stars[0]));
				stars[0] -= ClapG45.extraNoteCount[0] * mediumPenalty;
				System.out.println("!!! No need to count start time error");
				System.out.println((new StringBuilder("!!! Star 0 Before Speed Error ")).append(stars[0]));
				int speedError = ClapG45.speedErrors[0];
				// A speed error of 0 costs nothing and 5 costs the minor penalty; any other value
				// costs the medium penalty.
				if (speedError != 0 && speedError != 5) {
					stars[0] -= mediumPenalty;
				} else if (speedError == 5) {
					stars[0] -= minorPenalty;
				}
				// totalErrors keeps the score before the answer and repeat deductions. Below 10 it
				// forces analysis mode 4.
				ClapG45.totalErrors[0] = stars[0];
				if (stars[0] < 10) {
					System.out.println(("!!! Answer Star Override 1"));
					ClapG45.analysisMode[0] = 4;
				}
				System.out.println((new StringBuilder("!!! Star 0 Before Answer Error and Repeat ")).append(stars[0]));
				// A wrong beat answer costs the major penalty. Otherwise, more than 2 deductions
				// cost the medium penalty and 1 or 2 cost the minor penalty.
				if (ClapG45.beatCount != ClapG45.selectedBeats) {
					stars[0] -= majorPenalty;
				} else {
					if (ClapG45.deductCount > 2) {
						stars[0] -= mediumPenalty;
					} else if (ClapG45.deductCount > 0) {
						stars[0] -= minorPenalty;
					}
				}

				System.out.println((new StringBuilder("!!! Star Before Quantization=")).append(stars[0]));
				if (stars[0] < 0) {
					stars[0] = 0;
				}

				if (ClapG45.totalErrors[0] < 0) {
					ClapG45.totalErrors[0] = 0;
				}

					System.out.println((new StringBuilder("!!! Final Star of Song 0: ")).append(stars[0]));
				// A correct beat answer guarantees at least 10 stars even after heavy deductions.
				if (stars[0] < 10 && ClapG45.beatCount == ClapG45.selectedBeats) {
					stars[0] = 10;
				}
				ClapG45.answerStars = stars[0];
				System.out.println((new StringBuilder("!!! Final Star Before Quantization=")).append(ClapG45.answerStars));

				// Rounds to a multiple of 10: 46 to 50 gives 50, 36 to 45 gives 40, and so on down
				// to 5 or less giving 0. For example, 37 becomes 40 and 45 becomes 40.
				if (ClapG45.answerStars > 45) {
					ClapG45.answerStars = 50;
				} else if (ClapG45.answerStars > 35) {
					ClapG45.answerStars = 40;
				} else if (ClapG45.answerStars > 25) {
					ClapG45.answerStars = 30;
				} else if (ClapG45.answerStars > 15) {
					ClapG45.answerStars = 20;
				} else if (ClapG45.answerStars > 5) {
						ClapG45.answerStars = 10;
				} else {
						ClapG45.answerStars = 0;
				}

				System.out.println((new StringBuilder("!!! Final Star overall: ")).append(ClapG45.answerStars));
				System.out.println((new StringBuilder("!!! Result Star= ")).append(ClapG45.answerStars));
				System.out.println("!!! Upload.uploadClap, G45");
				// Only the rounded star value is uploaded with the question number.
				SessionState.uploadClap(ClapG45.questionNo, ClapG45.answerStars);

				// The fade step and shown flag are set before setupScoreSheet builds the sheet.
				ClapG45.scoreFadeStep = 1;
				ClapG45.scoreShown = 0;
				this.activity.setupScoreSheet();

				// A note beyond the last bar needs a second barline row
				for(int j = 0; j < ClapG45.noteCounts[0]; j++){
					// Converts a clap's sample offset from baseSample into an x position scaled by
					// actualSpeed and shifted by ballY. Any position reaching beatCount * 200 sets
					// the flag, and nothing here clears it again.
					int noteX = (int)((ClapG45.notePositions[0][j] - ClapG45.baseSample[0]) * ClapG45.actualSpeed[0] * 1.0 / 26460.0 + ClapG45.ballY);
					if(noteX >= ClapG45.beatCount*200)
						ClapG45.hasDoubleBarline = 1;
				}
				// Also checks the last expected onset, which requires noteCounts2[0] to be at
				// least 1.
				if(ClapG45.noteOnsets[0][ClapG45.noteCounts2[0]-1] >= ClapG45.beatCount*200)
					ClapG45.hasDoubleBarline = 1;

				this.activity.handler.postDelayed(new StageRunnable(this.activity, 14), 1000L);
				return;
			}

			case 11: {
				ClapG45.proceedToFeedback(this.activity);
				return;
			}

			case 12: {
				boolean introDone = ClapG45.introDone;

				this.activity.analyzeTiming();
				return;
			}

			case 13: {
				boolean introDone = ClapG45.introDone;
				PrintStream analysisOut = System.out;
				analysisOut.println((new StringBuilder("!!! Impression Analysis Result")));
				// Gives the percentage of expected notes that were early or missed, truncated. For
				// example, 3 early and 2 missed out of 8 give 62.
				ClapG45.impressionScores[0] = (int)(100* (double)(ClapG45.earlyTimingErrors[0] + ClapG45.individualMissedCount[0])/ (double)ClapG45.noteCounts2[0]);
				System.out.println((new StringBuilder("!!! Impression Score for song 0=")).append(ClapG45.impressionScores[0]));

				double Pfactor = 0.4D;
				// Adding 0.6 before truncation rounds up from .4. For example, 10 expected notes
				// give 4, so 4 or fewer claps trigger mode 2.
				int minNotes = (int)(Pfactor * (double)ClapG45.noteCounts2[0] + 0.6D);

				// Whatever analysisMode[0] held before is replaced, and the checks below run in
				// order so the first match wins. With 10 expected notes, more than 15 claps gives
				// mode 3.
				ClapG45.analysisMode[0] = 0;
				// Too many claps
				if (ClapG45.noteCounts[0] > (int)(1.5D * (double)ClapG45.noteCounts2[0] + 0.6D)) {
					ClapG45.analysisMode[0] = 3;
				}
				else if (ClapG45.impressionScores[0] > 49) {
					// An impression score of 50 or more, meaning half the notes were early or
					// missed, gives mode 4.
					ClapG45.analysisMode[0] = 4;
				}
				// Too few claps
				else if (ClapG45.noteCounts[0] < minNotes + 1) {
					ClapG45.analysisMode[0] = 2;
				}
				// Tempo off by more than 50
				else if (ClapG45.actualSpeed[0] > ClapG45.baseTempo + 50
						|| ClapG45.actualSpeed[0] < ClapG45.baseTempo - 50) {
					ClapG45.analysisMode[0] = 5;

				}
				System.out.println(("!!! Overall Critical=") + ClapG45.analysisMode[0]);
				System.out.println("!!! For Song 0");
				if (ClapG45.analysisMode[0] > 0) {
					// The speed deviation is logged as an integer percentage of the base tempo.
					System.out.println((new StringBuilder("!!! Critical Failure:     Critical=")).append(ClapG45.analysisMode[0]).append(". Singing Number=").append(ClapG45.noteCounts[0]).append(". Impression score=").append(ClapG45.impressionScores[0]).append(". Speed Deviation=").append((Math.abs(ClapG45.actualSpeed[0] - ClapG45.baseTempo) * 100 / ClapG45.baseTempo)).append("."));
				} else {
					System.out.println((new StringBuilder("!!! Not Critical Failure: ")).append("Critical=").append(ClapG45.analysisMode[0]).append(". Singing Number=").append(ClapG45.noteCounts[0]).append(". Impression Score=").append(ClapG45.impressionScores[0]).append(". Speed Deviation=").append((Math.abs(ClapG45.actualSpeed[0] - ClapG45.baseTempo) * 100 / ClapG45.baseTempo)).append("."));
				}

				System.out.println(("!!! Analysis Done!"));
				// Marks the analysis as finished; this step schedules no next step.
				ClapG45.analysisState = 1;

				return;
			}

			case 14: {
				boolean introDone = ClapG45.introDone;

				System.out.println(("!!! ** Voice **: Let's hear your performance"));
				this.activity.playAudio("partAAnswer00f.mp3");
				this.activity.delayMillis = this.activity.mediaPlayer.getDuration();
				this.activity.delayMs2 = 200;
				this.activity.handler.postDelayed(new StageRunnable(this.activity, 15), this.activity.delayMillis + this.activity.delayMs2);
				return;
			}

			case 15: {
				boolean introDone = ClapG45.introDone;

				int secondRowTop = ClapG45.staffTop + ClapG45.lineHeight;
				System.out.println(("!!! ** Voice **: Here is the original music"));
				this.activity.playAudio("partB5Answer01a.mp3");
				this.activity.delayMillis = this.activity.mediaPlayer.getDuration();
				this.activity.delayMs2 = 200;
				this.activity.handler.postDelayed(new StageRunnable(this.activity, 16), this.activity.delayMillis + this.activity.delayMs2);

				// The old barlines are removed before new ones are added at x 47 and 725, so
				// repeated runs do not stack copies. A second row is drawn only when step 10 set
				// hasDoubleBarline.
				ClapG45.scoreLayout.removeView(this.activity.leftBarline);
				ClapG45.scoreLayout.removeView(this.activity.rightBarline);
				this.activity.leftBarline = ScaledActivity.createOnTopImage(this.activity.getApplicationContext(), R.drawable.barline, 47, ClapG45.staffTop);
				ClapG45.scoreLayout.addView(this.activity.leftBarline);
				this.activity.rightBarline = ScaledActivity.createOnTopImage(this.activity.getApplicationContext(), R.drawable.barline, 725, ClapG45.staffTop);
				ClapG45.scoreLayout.addView(this.activity.rightBarline);

				if (ClapG45.hasDoubleBarline == 1) {
					ClapG45.scoreLayout.removeView(this.activity.leftBarline2);
					ClapG45.scoreLayout.removeView(this.activity.coverImage);
					this.activity.leftBarline2 = ScaledActivity.createOnTopImage(this.activity.getApplicationContext(), R.drawable.barline, 47, secondRowTop);
					ClapG45.scoreLayout.addView(this.activity.leftBarline2);
					this.activity.coverImage = ScaledActivity.createOnTopImage(this.activity.getApplicationContext(), R.drawable.barline, 725, secondRowTop);
					ClapG45.scoreLayout.addView(this.activity.coverImage);
				}
				return;
			}

			case 16: {
				boolean introDone = ClapG45.introDone;

				ClapG45.pageTopMargin = 110;
				// The last decimal digit of the bar duration is multiplied by smallStarSizeDp. For
				// example, duration 23 with size 5 gives offset 15 and margin 127. A negative
				// duration gives a negative remainder, and then the margin stays 110 plus that
				// offset.
				int offset = (ClapG45.barDurations[ClapG45.barIndex] % 10) * ClapG45.smallStarSizeDp;
				ClapG45.pageTopMargin = ClapG45.pageTopMargin + offset;
				if (ClapG45.barDurations[ClapG45.barIndex] > 0) {
					ClapG45.pageTopMargin = offset + 112;
				}

				this.activity.drawScore();
				// The score is drawn before the part's samples are saved.
				ClapG45.currentPartData.saveSamples();

				// Stream 3 is AudioManager.STREAM_MUSIC; its current and maximum volume are only
				// logged.
				AudioManager audioManager = (AudioManager)this.activity.getSystemService("audio");
				float volume = (float)audioManager.getStreamVolume(3);
				float maxVolume = (float)audioManager.getStreamMaxVolume(3);
					System.out.println(("!!! Current volume = " + volume + " Max volume = " + maxVolume));
					SequenceUtil.printRatio(volume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), System.out);

				// pausePlayer runs only if playAudioLogged succeeds, but resumePlayer below runs either
				// way.
				if (this.activity.audioRecorder.playAudioLogged(this.activity, WaveAnalyzer.getPlayWavePath())) {
					this.activity.audioRecorder.pausePlayer();
				}

				// Looping is turned off before resuming, so the recording plays once.
				this.activity.audioRecorder.looping = false;
				this.activity.audioRecorder.resumePlayer();

				// Waits for the part's full duration plus 1 s before the next prompt.
				this.activity.handler.postDelayed(new StageRunnable(this.activity, 17), ClapG45.currentPartData.getDurationMillis() + 1000);
				return;
			}

			case 17: {
				System.out.println(("!!! ** Voice ** And this is your singing"));
				this.activity.playAudio("partB5Answer01d.mp3");
				this.activity.delayMillis = this.activity.mediaPlayer.getDuration();
				this.activity.delayMs2 = 200;
				this.activity.handler.postDelayed(new StageRunnable(this.activity, 18), this.activity.delayMillis + this.activity.delayMs2);
				return;
			}

			case 18: {
				// layoutDone is reset before drawScore runs again, this time with the user's note
				// value.
				ClapG45.layoutDone = 0;

				int userNotes = ClapG45.noteValues[0];
				this.activity.drawScore(userNotes);

				this.activity.handler.postDelayed(new StageRunnable(this.activity, 19), 1000L);
				return;
			}

			case 19: {
				this.activity.prepareSong();
				return;
			}

			case 20: {
				// Skip: stop playback and clean up
				if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
					this.activity.mediaPlayer.reset();
				}
				if(this.activity.audioRecorder != null) this.activity.audioRecorder.stopPlayer();
				this.activity.removeStarOverlays();
				this.activity.removeCurrentMarking();
				// Remove any pending callbacks
				this.activity.handler.removeCallbacksAndMessages(null);
				// After playback stops and the overlays are cleared, the screen waits for a press.
				this.activity.promptPressScreen();
				return;
			}

			case 21: {
				this.activity.showSkipButton();
				return;
			}

			case 22: {
				this.activity.prepareSong();
				return;
			}
			case 23: {
				this.activity.showSkipButton();
				return;
			}
			case 24: {
				boolean introDone = ClapG45.introDone;

					// Steps 24 to 27 all lead to the same overall announcement.
					this.activity.announceOverall();
				return;
			}
			case 25: {
				boolean introDone = ClapG45.introDone;

				this.activity.announceOverall();
				return;
			}			case 26: {
				boolean introDone = ClapG45.introDone;

				this.activity.announceOverall();
				return;
			}			case 27: {
				boolean introDone = ClapG45.introDone;

				this.activity.announceOverall();
				return;
			}

			case 28: {
				boolean introDone = ClapG45.introDone;

				System.out.println(("!!! ** Voice ** Please remember to keep this quality!"));
				this.activity.playAudio("partBAnswer02b.mp3");
				this.activity.delayMillis = this.activity.mediaPlayer.getDuration();
				this.activity.delayMs2 = 200;
				// Leaves this step chain by handing step 9 to ClapFeedbackTask2 once the clip and
				// a 200 ms gap have passed.
				this.activity.handler.postDelayed(new ClapFeedbackTask2(this.activity, 9), this.activity.delayMillis + this.activity.delayMs2);
				return;
			}

			default: {
				ClapG45.announceMissedNotes(this.activity);
				return;
			}
		}
	}
}
