/*
 * Runs one timed step of a three-song sing-back exercise, chosen by an int code, against an Echo
 * screen whose shared data sits mostly in Echo's static fields. Most codes forward to a single
 * Echo method or pause an animation and queue a CueStep on echo.handler. Step 27 disables the back
 * button and starts a thread for step 28. Step 28 turns the three recordings into note lists,
 * filters out-of-range and off-octave notes, scores each song, averages a star total and posts
 * step 29 back to the handler. Step 29 matches no case, so the default branch saves session state,
 * starts an upload and plays a spoken verdict, with an EchoPromptTask queued to follow the clip.
 */
package app.echo;

import android.media.MediaPlayer;

import app.download.UploadTask;

import com.alrerio.abrsm8.echo.Echo;

import session.SessionState;

import java.io.PrintStream;

import audio.ClapDetector;
import audio.WaveAnalyzer;

import app.audio.CueStep;
import app.settings.ExamConstants;

/**
 * Runs one of Echo's delayed actions, chosen by {@code step}.
 */
public final class EchoTask2 implements Runnable {
	/**
	 * Selects the branch in run; a code matched by no case, such as the 29 posted at the end of
	 * step 28, goes to the default branch.
	 */
	public final int step;
	/**
	 * Supplies the views, player, handler and instance flags each step uses; per-song analysis
	 * data is read from Echo's static fields instead.
	 */
	public final Echo echo;

	public EchoTask2(Echo echo, int step) {
		this.step = step;
		this.echo = echo;
	}

	@Override
	public final void run() {
		// Case order in the source has no effect; each branch ends in a return, so no case falls
		// through into the next.
		switch (step) {
			case 0:
				restart();
				return;
			case 6:
			case 8:
			case 11:
				Echo.continuePart1(echo);
				return;
			case 14:
			case 16:
			case 18:
				Echo.continuePart2(echo);
				return;
			case 22:
			case 24:
			case 26:
				Echo.continuePart3(echo);
				return;
			case 2:
				echo.fadeOutNoteImages();
				return;
			case 5:
				// Resets the player and stops the audio helper only when each is present, then
				// drops the flagged views before speaking the prompt.
				MediaPlayer mediaPlayer = echo.player;
				if (mediaPlayer != null) {
					mediaPlayer.reset();
				}
				ClapDetector createor = echo.audioHelper;
				if (createor != null) {
					createor.stopPlayer();
				}
				echo.removeFlaggedViews();
				// Passing null to removeCallbacksAndMessages removes every pending Runnable and
				// message on the handler, so steps queued earlier on it cannot fire once the
				// press-to-continue prompt starts.
				echo.handler.removeCallbacksAndMessages((Object) null);
				echo.speakPressToContinue();
				return;
			case 12:
				int questionNumber2 = Echo.questionNo;
				echo.playSongTwo();
				return;
			case 19:
				int questionNumber3 = Echo.questionNo;
				echo.playSongThree();
				return;
			default:
				// Reached by step 29 and by any other unmatched code; it does nothing unless
				// introStep is 0.
				if (echo.introStep != 0) {
					return;
				}
				// Re-enables the back button that step 27 turned off before the analysis thread
				// started.
				echo.backButton.setClickable(true);
				// 8 and 0 are View.GONE and View.VISIBLE, so playMain1 is hidden and playMain2
				// shown.
				echo.playMain1.setVisibility(8);
				echo.playMain2.setVisibility(0);
				int questionNumber4 = Echo.questionNo;
				int journeyScore = Echo.journeyScore;
				// SessionState gets part 2, the question number and the rounded journeyScore left
				// by step 28, time-stamped, before UploadTask(3) starts; any exception from
				// starting the upload is dropped so the verdict still plays.
				SessionState.currentPart = 2;
				SessionState.questionNumber = questionNumber4;
				SessionState.score = journeyScore;
				SessionState.time = SessionState.currentTimestamp();
				try {
					new UploadTask(3).execute(new Void[0]);
				} catch (Exception e) {
				}
				echo.checkStep = 13;
				Echo.currentColumn = 0;
				int[] tempargument2 = new int[3];
				int tempcount3 = 0;
				// Counts songs whose feedbackTypes entry is non-zero; step 28 sets it to 2, 3, 4
				// or 5 for a song with a problem or a star override, and to 0 otherwise.
				for (int var110 = 0; var110 < 3; var110++) {
					if (Echo.feedbackTypes[var110] > 0) {
						tempcount3++;
					}
					StringBuilder var9 = new StringBuilder("!!! Try ").append(var110).append(": Current Failure Number=");
					var9.append(tempcount3);
					System.out.println(var9.toString());
				}
				// When all three songs are flagged, the score sheet is skipped and voice clip 0
				// plays, followed by prompt 0.
				if (tempcount3 == 3) {
					System.out.println("!!! ** Voice **: Mm.. I cannot get what you have sung in these 3 songs.");
					echo.playVoiceClip(Echo.voiceClips[0]);
					// The delay is echo.player's duration read after playVoiceClip plus 200 ms, so
					// the prompt task runs just after the clip ends.
					echo.handler.postDelayed(new EchoPromptTask(echo, 0), (long) (echo.player.getDuration() + 200));
				} else {
					System.out.println("!!! Have at least one song meets minimum standard to give comments");
					Echo.fadeStep = 1;
					Echo.scoreSheetShown = 0;
					echo.drawScoreSheet();
					int tempindex = 0;
					// A song earns a 1 when its star value in issueCounts reaches issueThreshold,
					// so the sum below counts good songs.
					for (tempindex = 0; tempindex < 3; tempindex++) {
						StringBuilder var13 = new StringBuilder("!!! Result Star for Song ").append(tempindex).append("=");
						var13.append(Echo.issueCounts[tempindex]);
						var13.append(" Threshold=");
						var13.append(Echo.issueThreshold);
						System.out.println(var13.toString());
						if (Echo.issueCounts[tempindex] >= Echo.issueThreshold) {
							tempargument2[tempindex] = 1;
						} else {
							tempargument2[tempindex] = 0;
						}
					}
					// The count picks clip and prompt: 3 gives clip 1 and prompt 1, 2 gives clip 2
					// and prompt 3, 1 gives clip 3 and prompt 4, 0 gives clip 4 and prompt 5; for
					// example two songs at or above the threshold play clip 2.
					int var16 = tempargument2[0] + tempargument2[1] + tempargument2[2];
					if (var16 != 0) {
						if (var16 != 1) {
							if (var16 != 2) {
								if (var16 != 3) {
									return;
								}
								System.out.println("!!! ** Voice **Very Good. All 3 songs are sang very well");
								echo.playVoiceClip(Echo.voiceClips[1]);
								echo.handler.postDelayed(new EchoPromptTask(echo, 1), (long) (echo.player.getDuration() + 200));
								return;
							}
							System.out.println("!!! ** Voice **Quite Good.");
							echo.playVoiceClip(Echo.voiceClips[2]);
							echo.handler.postDelayed(new EchoPromptTask(echo, 3), (long) (echo.player.getDuration() + 200));
							return;
						}
						System.out.println("!!! ** Voice **Not bad.");
						echo.playVoiceClip(Echo.voiceClips[3]);
						echo.handler.postDelayed(new EchoPromptTask(echo, 4), (long) (echo.player.getDuration() + 200));
						return;
					}
					System.out.println("!!! ** Voice **Mm.. Seems that there are some errors in all of the songs");
					echo.playVoiceClip(Echo.voiceClips[4]);
					echo.handler.postDelayed(new EchoPromptTask(echo, 5), (long) (echo.player.getDuration() + 200));
					return;
				}
				return;
			case 3:
				showResult();
				return;
			case 9:
				int questionNumber5 = Echo.questionNo;
				echo.monitorRecordingPart1();
				return;
			case 17:
				int questionNumber6 = Echo.questionNo;
				echo.monitorRecordingPart2();
				return;
			case 23:
			case 25:
				int questionNumber7 = Echo.questionNo;
				echo.monitorRecordingPart3();
				return;
			case 28:
				// Runs on the thread started by step 27, not on the handler; recording stops
				// before the three song buffers are analysed.
				echo.audioHelper.stopRecording();
				// Frame size follows song 0's sample rate: 256 for 8000 or 11025 Hz, 512 for 22050
				// Hz and 1024 for any other rate.
				int echoFS = 256;
				int sampleRate0 = Echo.songBuffers0[0].sampleRate;
				if (sampleRate0 != 8000 && sampleRate0 != 11025) {
					if (sampleRate0 == 22050) {
						echoFS = 512;
					} else {
						echoFS = 1024;
					}
				}
				// Ymax scales with the frame size, e.g. 256 gives 5.12 and 1024 gives 20.48.
				double Ymax = echoFS * 0.02;
				// Each call returns the number of detected notes for one song, and its time,
				// frequency and power arrays are read below only up to that count.
				Echo.songCount0 = WaveAnalyzer.processWave(Echo.songBuffers0, Echo.songTimes0, Echo.songFreqs0, Echo.songPowers0, Echo.songAux0, echoFS, Ymax, 1, Echo.songMaxValues0);
				Echo.songCount1 = WaveAnalyzer.processWave(Echo.songBuffers1, Echo.songTimes1, Echo.songFreqs1, Echo.songPowers1, Echo.songAux1, echoFS, Ymax, 1, Echo.songMaxValues1);
				Echo.songCount2 = WaveAnalyzer.processWave(Echo.songBuffers2, Echo.songTimes2, Echo.songFreqs2, Echo.songPowers2, Echo.songAux2, echoFS, Ymax, 1, Echo.songMaxValues2);
				int var58 = Echo.songCount0;
				// lineLimits holds each song's current note count; the two filters below shrink it
				// as they delete records.
				Echo.lineLimits[0] = var58;
				PrintStream var61 = System.out;
				StringBuilder var60 = new StringBuilder("!!! max_wave_value[0]=");
				var60.append(Echo.songMaxValues0[0]);
				var60.append(";");
				var61.println(var60.toString());
				PrintStream var72 = System.out;
				StringBuilder var71 = new StringBuilder("!!! userSinging_Number[0]=");
				var71.append(Echo.lineLimits[0]);
				var71.append(";");
				var72.println(var71.toString());
				int tempindex1 = 0;
				while (true) {
					int var47 = Echo.songCount0;
					if (tempindex1 >= var47) {
						break;
					}
					// Rescales times to a 44100-per-second base, e.g. 11025 at an 11025 Hz rate
					// becomes 44100; all three songs use song 0's rate.
					Echo.noteDurations[0][tempindex1] = (int) (Echo.songTimes0[tempindex1] * 44100.0 / Echo.songBuffers0[0].sampleRate);
					// Frequencies are kept as integer hundredths of a hertz, e.g. 440.0 becomes
					// 44000.
					Echo.noteFrequencies[0][tempindex1] = (int) (Echo.songFreqs0[tempindex1] * 100.0F);
					Echo.noteStarts[0][tempindex1] = Echo.songPowers0[tempindex1];
					PrintStream var50 = System.out;
					StringBuilder var46 = new StringBuilder("!!! userSinging_Time[0][");
					var46.append(tempindex1);
					var46.append("]=");
					var46.append(Echo.noteDurations[0][tempindex1]);
					var46.append("; userSinging_Freq[0][");
					var46.append(tempindex1);
					var46.append("]=");
					var46.append(Echo.noteFrequencies[0][tempindex1]);
					var46.append("; userSinging_Power[0][");
					var46.append(tempindex1);
					var46.append("]=");
					var46.append(Echo.noteStarts[0][tempindex1]);
					var46.append(";");
					var50.println(var46.toString());
					tempindex1++;
				}
				int var86 = Echo.songCount1;
				Echo.lineLimits[1] = var86;
				PrintStream var89 = System.out;
				StringBuilder var88 = new StringBuilder("!!! max_wave_value1[0]=");
				var88.append(Echo.songMaxValues1[0]);
				var88.append(";");
				var89.println(var88.toString());
				PrintStream var98 = System.out;
				StringBuilder var97 = new StringBuilder("!!! userSinging_Number[1]=");
				var97.append(Echo.lineLimits[1]);
				var97.append(";");
				var98.println(var97.toString());
				int tempindex2 = 0;

				while (tempindex2 < Echo.songCount1) {
					// Same conversion for song 1, still divided by song 0's sample rate.
					Echo.noteDurations[1][tempindex2] = (int) (Echo.songTimes1[tempindex2] * 44100.0 / Echo.songBuffers0[0].sampleRate);
					Echo.noteFrequencies[1][tempindex2] = (int) (Echo.songFreqs1[tempindex2] * 100.0F);
					Echo.noteStarts[1][tempindex2] = Echo.songPowers1[tempindex2];
					PrintStream var76 = System.out;
					StringBuilder var75 = new StringBuilder("!!! userSinging_Time[1][");
					var75.append(tempindex2);
					var75.append("]=");
					var75.append(Echo.noteDurations[1][tempindex2]);
					var75.append("; userSinging_Freq[1][");
					var75.append(tempindex2);
					var75.append("]=");
					var75.append(Echo.noteFrequencies[1][tempindex2]);
					var75.append("; userSinging_Power[1][");
					var75.append(tempindex2);
					var75.append("]=");
					var75.append(Echo.noteStarts[1][tempindex2]);
					var75.append(";");
					var76.println(var75.toString());
					tempindex2++;
				}
				int var85 = Echo.songCount2;
				Echo.lineLimits[2] = var85;
				PrintStream var100 = System.out;
				StringBuilder var105 = new StringBuilder("!!! max_wave_value2[0]=");
				var105.append(Echo.songMaxValues2[0]);
				var105.append(";");
				var100.println(var105.toString());
				PrintStream var108 = System.out;
				StringBuilder var107 = new StringBuilder("!!! userSinging_Number[2]=");
				var107.append(Echo.lineLimits[2]);
				var107.append(";");
				var108.println(var107.toString());
				int tempindex3 = 0;
				while (tempindex3 < Echo.songCount2) {
					// Same conversion for song 2, again with song 0's sample rate.
					Echo.noteDurations[2][tempindex3] = (int) (Echo.songTimes2[tempindex3] * 44100d / Echo.songBuffers0[0].sampleRate);
					Echo.noteFrequencies[2][tempindex3] = (int) (Echo.songFreqs2[tempindex3] * 100.0F);
					Echo.noteStarts[2][tempindex3] = Echo.songPowers2[tempindex3];
					PrintStream var95 = System.out;
					StringBuilder var92 = new StringBuilder("!!! userSinging_Time[2][");
					var92.append(tempindex3);
					var92.append("]=");
					var92.append(Echo.noteDurations[2][tempindex3]);
					var92.append("; userSinging_Freq[2][");
					var92.append(tempindex3);
					var92.append("]=");
					var92.append(Echo.noteFrequencies[2][tempindex3]);
					var92.append("; userSinging_Power[2][");
					var92.append(tempindex3);
					var92.append("]=");
					var92.append(Echo.noteStarts[2][tempindex3]);
					var92.append(";");
					var95.println(var92.toString());
					tempindex3++;
				}
				System.out.println("!!! Before Android 0.03s shift");
				int tempindex4 = 0;

				while (tempindex4 < 3) {
					// With x = 10000*log2(f) - 40312.1873, the remainder of x by 10000 is rounded
					// to a twelfth by adding 416 and dividing by 832; e.g. 44000 gives x = 47501,
					// (7501+416)/832 = 9, and 4*12+9 = 57.
					for (int var123 = 0; var123 < Echo.lineLimits[tempindex4]; var123++) {
						// semitone within the octave
						Echo.notePitches[tempindex4][var123] = ((int) (Math.log(Echo.noteFrequencies[tempindex4][var123] / 100.0) * 10000.0 / Math.log(2.0) - 40312.1873) % 10000 + 416) / 832;
						// plus 12 semitones for each whole octave
						Echo.notePitches[tempindex4][var123] = (int) (Math.log(Echo.noteFrequencies[tempindex4][var123] / 100.0) * 10000.0 / Math.log(2.0) - 40312.1873) / 10000 * 12 + Echo.notePitches[tempindex4][var123];
						PrintStream var114 = System.out;
						StringBuilder var113 = new StringBuilder("!!! User Singing Freq Table [");
						var113.append(tempindex4);
						var113.append("][");
						var113.append(var123);
						var113.append("] = ");
						var113.append(Echo.notePitches[tempindex4][var123]);
						var113.append(". Original Freq = ");
						var113.append(Echo.noteFrequencies[tempindex4][var123]);
						var114.println(var113.toString());
					}

					tempindex4++;
				}


				for (int var129 = 0; var129 < 3; var129++) {
					for (int var145 = 0; var145 < Echo.lineLimits[var129]; var145++) {
						// Every remaining duration is moved back by a fixed 2646 units before the
						// filters run.
						Echo.noteDurations[var129][var145] = Echo.noteDurations[var129][var145] - 2646;
					}
				}

				for (int var189 = 0; var189 < 3; var189++) {
					PrintStream var141 = System.out;
					StringBuilder var139 = new StringBuilder("!!! After Android 0.03s shift song ");
					var139.append(var189);
					var141.println(var139.toString());
					for (int var166 = 0; var166 < Echo.lineLimits[var189]; var166++) {
						PrintStream var154 = System.out;
						StringBuilder var153 = new StringBuilder("!!! userSinging_Time[");
						var153.append(var189);
						var153.append("][");
						var153.append(var166);
						var153.append("]=");
						var153.append(Echo.noteDurations[var189][var166]);
						var153.append("; userSinging_Freq[");
						var153.append(var189);
						var153.append("][");
						var153.append(var166);
						var153.append("]=");
						var153.append(Echo.noteFrequencies[var189][var166]);
						var153.append("; userSinging_Power[");
						var153.append(var189);
						var153.append("][");
						var153.append(var166);
						var153.append("]=");
						var153.append(Echo.noteStarts[var189][var166]);
						var153.append(";");
						var154.println(var153.toString());
					}
				}


				// Keeping pitches 31 to 67 keeps, by the formula above, frequencies from about 95
				// Hz to about 806 Hz; the four note arrays are shifted together so they stay
				// aligned.
				for (int var180 = 0; var180 < 3; var180++) {
					int var196 = Echo.lineLimits[var180];

					// a deleted record is replaced by the next one, so the index only advances on valid records
					for (int var184 = 0; var184 < var196; ) {
						if (Echo.notePitches[var180][var184] > 67 || Echo.notePitches[var180][var184] < 31) {
							System.out.println("!!! Abnormal Frequency is found at record " + var184 + ". Deleting...");

							// Records after the deleted one move down one slot; the last old slot
							// keeps stale values but falls outside the reduced count.
							for (int var201 = var184; var201 < var196 - 1; ++var201) {
								Echo.noteDurations[var180][var201] = Echo.noteDurations[var180][var201 + 1];
								Echo.noteFrequencies[var180][var201] = Echo.noteFrequencies[var180][var201 + 1];
								Echo.notePitches[var180][var201] = Echo.notePitches[var180][var201 + 1];
								Echo.noteStarts[var180][var201] = Echo.noteStarts[var180][var201 + 1];
								PrintStream var205 = System.out;
								StringBuilder var200 = new StringBuilder("!!! Time[");
								var200.append(var201);
								var200.append("]=");
								var200.append(Echo.noteDurations[var180][var201]);
								var205.println(var200.toString());
							}

							--var196;
						} else {
							var184++;
						}
					}

					// The difference between the old and new counts is the number of records
					// removed for this song.
					int var186 = Echo.lineLimits[var180] - var196;
					Echo.lineLimits[var180] = var196;
					if (var186 > 0) {
						System.out.println("!!! Checking Completed. " + var186 + " abnormal frequency records found. Deleted");

						for (int var209 = 0; var209 < Echo.lineLimits[var180]; ++var209) {
							PrintStream var208 = System.out;
							StringBuilder var207 = new StringBuilder("!!! userSinging_Time[");
							var207.append(var180);
							var207.append("][");
							var207.append(var209);
							var207.append("]=");
							var207.append(Echo.noteDurations[var180][var209]);
							var207.append("; userSinging_Freq[");
							var207.append(var180);
							var207.append("][");
							var207.append(var209);
							var207.append("]=");
							var207.append(Echo.noteFrequencies[var180][var209]);
							var207.append("; userSinging_Power[");
							var207.append(var180);
							var207.append("][");
							var207.append(var209);
							var207.append("]=");
							var207.append(Echo.noteStarts[var180][var209]);
							var207.append(";");
							var208.println(var207.toString());
						}
					} else {
						System.out.println("!!! Checking Completed. No abnormal frequency records found. ");

						for (int var229 = 0; var229 < Echo.lineLimits[var180]; ++var229) {
							PrintStream var228 = System.out;
							StringBuilder var227 = new StringBuilder("!!! userSinging_Time[");
							var227.append(var180);
							var227.append("][");
							var227.append(var229);
							var227.append("]=");
							var227.append(Echo.noteDurations[var180][var229]);
							var227.append("; userSinging_Freq[");
							var227.append(var180);
							var227.append("][");
							var227.append(var229);
							var227.append("]=");
							var227.append(Echo.noteFrequencies[var180][var229]);
							var227.append("; userSinging_Power[");
							var227.append(var180);
							var227.append("][");
							var227.append(var229);
							var227.append("]=");
							var227.append(Echo.noteStarts[var180][var229]);
							var227.append(";");
							var228.println(var227.toString());
						}
					}
				}

				for (int var236 = 0; var236 < 3; var236++) {
					for (int var243 = 0; var243 < Echo.lineLimits[var236]; var243++) {
						// convertedFreqs is one shared array reused for each song, holding
						// 10000*log2(f) minus the integer offset 40312, so one octave spans 10000.
						Echo.convertedFreqs[var243] = (int) (10000.0 * Math.log(Echo.noteFrequencies[var236][var243] / 100.0) / Math.log(2.0) - 40312);
						PrintStream var253 = System.out;
						StringBuilder var250 = new StringBuilder("!!! Converted User Freq [");
						var250.append(var243);
						var250.append("]=");
						var250.append(Echo.convertedFreqs[var243]);
						var253.println(var250.toString());
					}

					// selection sort to find the median
					for (int var175 = 0; var175 < Echo.lineLimits[var236] - 1; var175++) {
						Echo.minIndex = var175;


						for (int var197 = var175 + 1; var197 < Echo.lineLimits[var236]; var197++) {
							if (Echo.convertedFreqs[Echo.minIndex] > Echo.convertedFreqs[var197]) {
								Echo.minIndex = var197;
							}
						}

						int var200a = Echo.convertedFreqs[var175];
						Echo.convertedFreqs[var175] = Echo.convertedFreqs[Echo.minIndex];
						Echo.convertedFreqs[Echo.minIndex] = var200a;
					}

					// The median is the element at index count/2 of the sorted values: for 5 notes
					// the middle one, for 4 notes the upper of the two middle ones.
					Echo.medianValue = Echo.convertedFreqs[Echo.lineLimits[var236] / 2];
					PrintStream var216 = System.out;
					StringBuilder var214 = new StringBuilder("!!! ********************************");
					var216.println(var214.toString());
					PrintStream var172 = System.out;
					StringBuilder var224 = new StringBuilder("!!! First Round Check Median: ");
					var224.append(Echo.medianValue);
					var172.println(var224.toString());
					PrintStream var234 = System.out;
					StringBuilder var235 = new StringBuilder("!!! ********************************");
					var234.println(var235.toString());
					// Rebuild in the original note order so the indexes below match the note arrays.
					for (int var244 = 0; var244 < Echo.lineLimits[var236]; var244++) {
						Echo.convertedFreqs[var244] = (int) (10000.0 * Math.log(Echo.noteFrequencies[var236][var244] / 100.0) / Math.log(2.0) - 40312);
					}
					int var264 = 0;

					// Second filter: deletes any note more than 10000 (over one octave) from the
					// median; scanPos advances only past kept notes, and convertedFreqs shifts
					// with the note arrays so indexes keep matching.
					while (true) {
						Echo.scanPos = var264;

						while (Echo.scanPos < Echo.lineLimits[var236]) {
							if (Math.abs(Echo.convertedFreqs[Echo.scanPos] - Echo.medianValue) > 10000) {
								PrintStream var233 = System.out;
								StringBuilder var279 = new StringBuilder("!!! Abnormal freq note found ");
								var279.append(Echo.scanPos);
								var279.append(". Delete");
								var233.println(var279.toString());

								for (int var189 = Echo.scanPos; var189 < Echo.lineLimits[var236] - 1; var189++) {
									Echo.noteFrequencies[var236][var189] = Echo.noteFrequencies[var236][var189 + 1];
									Echo.noteDurations[var236][var189] = Echo.noteDurations[var236][var189 + 1];
									Echo.noteStarts[var236][var189] = Echo.noteStarts[var236][var189 + 1];
									Echo.notePitches[var236][var189] = Echo.notePitches[var236][var189 + 1];
									Echo.convertedFreqs[var189] = Echo.convertedFreqs[var189 + 1];
								}

								Echo.lineLimits[var236] = Echo.lineLimits[var236] - 1;
							} else {
								var264 = Echo.scanPos + 1;
								break;
							}
						}

						// The scan ends once scanPos reaches the count, which shrinks with each
						// deletion.
						if (Echo.scanPos >= Echo.lineLimits[var236]) {
							break;
						}
					}
				}

				// analyzeSong runs on the filtered notes before the per-song counters below are
				// read.
				Echo.analyzeSong();
				System.out.println("!!! Impression Analysis Result");
				int var275 = 0;

				while (true) {
					if (var275 >= 3) {
						break;
					}

					// The impression total adds start-time flags, speed deviations and missed
					// notes, then toneOffsets and noteScoreDetails at indexes 1 through their
					// counts inclusive, plus half the frequency deviations truncated when a
					// critical failure exists.
					int var289 = Echo.startTimeFlags[var275] + Echo.speedDeviations[var275] + Echo.missedNoteCounts[var275];

					for (int var273 = 1; var273 < Echo.extraNoteCounts[var275] + 1; var273++) {
						var289 += Echo.toneOffsets[var275][var273];
					}

					for (int var187 = 1; var187 < Echo.criticalFailures[var275] + 1; var187++) {
						var289 += Echo.noteScoreDetails[var275][var187];
					}

					if (Echo.criticalFailures[var275] > 0) {
						var289 += ((int) (Echo.frequencyDeviations[var275] / 2.0));
					}
					// The score is the total as a percentage of the song's note count, e.g. a
					// total of 6 over 10 notes gives 60.
					Echo.impressionScores[var275] = (int) ((var289 * 100.0) / Echo.noteCounts[var275]);
					PrintStream var283 = System.out;
					StringBuilder var290 = new StringBuilder("!!! Impression Score for song ");
					var290.append(var275);
					var290.append("=");
					var290.append(Echo.impressionScores[var275]);
					var283.println(var290.toString());
					// Cutoff is 40 percent of the note count plus 0.6, truncated: 10 notes give
					// 4.6, so 4.
					Echo.impressionCutoff = (int) (Echo.noteCounts[var275] * 0.4 + 0.6);
					Echo.feedbackTypes[var275] = 0;
					StringBuilder var300 = new StringBuilder("!!! CriticalFailure=");
					var300.append(Echo.criticalFailures[var275]);
					var300.append(", ImpressionScore=");
					var300.append(Echo.impressionScores[var275]);
					System.out.println(var300.toString());
					// The first matching rule wins: critical failure with score under 50 gives 3,
					// score 50 or more gives 4, 4 or fewer kept notes out of 10 gives 2, a
					// keyScales value outside the speed bounds gives 5, otherwise 0.
					if (Echo.criticalFailures[var275] > 0 && Echo.impressionScores[var275] < 50) {
						Echo.feedbackTypes[var275] = 3;
					} else if (Echo.impressionScores[var275] > 49) { // songQuality is high
						Echo.feedbackTypes[var275] = 4;
					} else if (Echo.lineLimits[var275] < 1 + Echo.impressionCutoff) {
						Echo.feedbackTypes[var275] = 2;
					} else if (Echo.keyScales[var275] > Echo.speedUpperBound || Echo.keyScales[var275] < Echo.speedLowerBound) {
						Echo.feedbackTypes[var275] = 5; //if speed is wrong
					}

					PrintStream var310 = System.out;
					StringBuilder var306 = new StringBuilder("!!! For Song ");
					var306.append(var275);
					var310.println(var306.toString());
					StringBuilder var321;
					if (Echo.feedbackTypes[var275] > 0) {
						var321 = new StringBuilder("!!! Critical Failure:     Critical=");
						var321.append(Echo.feedbackTypes[var275]);
						var321.append(". Singing Number=");
						var321.append(Echo.lineLimits[var275]);
						var321.append(". Impression score=");
						var321.append(Echo.impressionScores[var275]);
						var321.append(". Speed Deviation=");
					} else {
						var321 = new StringBuilder("!!! Not Critical Failure: Critical=");
						var321.append(Echo.feedbackTypes[var275]);
						var321.append(". Singing Number=");
						var321.append(Echo.lineLimits[var275]);
						var321.append(". Impression Score=");
						var321.append(Echo.impressionScores[var275]);
						var321.append(". Speed Deviation=");
					}

					PrintStream var337 = System.out;
					// Logs speed deviation as the percentage gap between keyScales and tempoValue.
					var321.append(Math.abs(Echo.keyScales[var275] - Echo.tempoValue) * 100 / Echo.tempoValue);
					var321.append("%");
					var337.println(var321.toString());
					var275++;
				}

				int var335;
				int var340;
				// Penalty weights come from song 0's note count only: over 12 notes gives serious
				// 4 and minor 2, otherwise serious is 16 minus the count and minor 14 minus it,
				// e.g. 8 notes give 8 and 6.
				if (Echo.noteCounts[0] > 12) {
					var340 = -2;
					var335 = -4;
				} else {
					var335 = Echo.noteCounts[0] - 16;
					var340 = Echo.noteCounts[0] - 14;
				}
				int var336 = var335 * -1;
				int var341 = var340 * -1;
				// var345 equals the minor weight and is used for frequency deviations.
				int var345 = var340 * -1;
				StringBuilder var342 = new StringBuilder("!!! Current Marking Scheme. Serious:");
				var342.append(var336);
				var342.append(", Minor:");
				var342.append(var341);
				PrintStream var333 = System.out;
				var333.println(var342.toString());

				int var334 = 0;
				while (true) {
					if (var334 >= 3) {
						// The three stars are averaged and truncated, then stepped to a multiple
						// of 10: stars 42, 30 and 10 give 82/3 = 27, which is above 25, so 30.
						Echo.journeyScore = (int) ((Echo.issueCounts[0] + Echo.issueCounts[1] + Echo.issueCounts[2]) / 3.0);
						PrintStream var703 = System.out;
						StringBuilder var693 = new StringBuilder("!!! Final Star Before Quantization=");
						var693.append(Echo.journeyScore);
						var703.println(var693.toString());
						if (Echo.journeyScore > 45) {
							Echo.journeyScore = 50;
						} else if (Echo.journeyScore > 35) {
							Echo.journeyScore = 40;
						} else if (Echo.journeyScore > 25) {
							Echo.journeyScore = 30;
						} else if (Echo.journeyScore > 15) {
							Echo.journeyScore = 20;
						} else if (Echo.journeyScore > 5) {
							Echo.journeyScore = 10;
						} else {
							Echo.journeyScore = 0;
						}

						PrintStream var692 = System.out;
						StringBuilder var697 = new StringBuilder("!!! Final Star overall: ");
						var697.append(Echo.journeyScore);
						var692.println(var697.toString());
						// Step 29 is posted with no delay so the rest runs through the default
						// branch on the handler's thread rather than this worker thread.
						echo.handler.postDelayed(new EchoTask2(echo, 29), (long) 0);
						return;
					}

					// Each song starts at 50 and loses 25 for any critical failure, then the
					// weighted penalties below.
					Echo.issueCounts[var334] = 50;
					PrintStream var694 = System.out;
					StringBuilder var577a = new StringBuilder("!!! Star ");
					var577a.append(var334);
					var577a.append(" Before Critical Error ");
					var577a.append(Echo.issueCounts[var334]);
					var694.println(var577a.toString());
					if (Echo.criticalFailures[var334] > 0) {
						Echo.issueCounts[var334] -= 25;
					}
					PrintStream var689 = System.out;
					StringBuilder var578a = new StringBuilder("!!! Star ");
					var578a.append(var334);
					var578a.append(" Before Missed note ");
					var578a.append(Echo.issueCounts[var334]);
					var689.println(var578a.toString());
					// Missed notes plus the toneOffsets of extra notes at indexes 1 through
					// extraNoteCounts are charged at the serious weight.
					int var678a = Echo.missedNoteCounts[var334];

					for (int var332 = 1; var332 < Echo.extraNoteCounts[var334] + 1; var332++) {
						var678a += Echo.toneOffsets[var334][var332];
					}

					Echo.issueCounts[var334] -= var678a * var336;
					PrintStream var579 = System.out;
					StringBuilder var686a = new StringBuilder("!!! Star ");
					var686a.append(var334);
					var686a.append(" Before Serious Freq note ");
					var686a.append(Echo.issueCounts[var334]);
					var579.println(var686a.toString());
					Echo.issueCounts[var334] -= Echo.speedDeviations[var334] * var336;
					PrintStream var687 = System.out;
					StringBuilder var584a = new StringBuilder("!!! Star ");
					var584a.append(var334);
					var584a.append(" Before Serious Time note ");
					var584a.append(Echo.issueCounts[var334]);
					var687.println(var584a.toString());
					Echo.issueCounts[var334] -= Echo.startTimeFlags[var334] * var341;
					PrintStream var585 = System.out;
					StringBuilder var548a = new StringBuilder("!!! Star ");
					var548a.append(var334);
					var548a.append(" Before Slight Freq (");
					var548a.append(Echo.frequencyDeviations[var334]);
					var548a.append(" ");
					var548a.append(Echo.slightDeviations[var334]);
					var548a.append(") note ");
					var548a.append(Echo.issueCounts[var334]);
					var585.println(var548a.toString());
					// Frequency and slight deviations are charged at the minor weight, and any
					// absolute frequency error costs one more minor weight.
					Echo.issueCounts[var334] -= (Echo.frequencyDeviations[var334] + Echo.slightDeviations[var334]) * var345;
					PrintStream var586 = System.out;
					StringBuilder var588a = new StringBuilder("!!! Star ");
					var588a.append(var334);
					var588a.append(" Before Extra note ");
					var588a.append(Echo.issueCounts[var334]);
					var586.println(var588a.toString());
					if (Echo.absoluteFreqErrors[var334] > 0) {
						Echo.issueCounts[var334] -= var341;
					}
					PrintStream var689a = System.out;
					StringBuilder var589a = new StringBuilder("!!! Star ");
					var589a.append(var334);
					var589a.append(" Before Scale Mismatch ");
					var589a.append(Echo.issueCounts[var334]);
					var689a.println(var589a.toString());
					int var690a = Echo.noteDeviations[var334];
					// Any non-zero noteDeviations costs one serious weight and any speed error a
					// flat 5.
					if (var690a != 0) { // scale mismatch
						Echo.issueCounts[var334] -= var336; //Serious mistake
					}
					PrintStream var690 = System.out;
					var690.println("!!! No need to count start time error");
					StringBuilder var692a = new StringBuilder("!!! Star ");
					var692a.append(var334);
					var692a.append(" Before Speed Error ");
					var692a.append(Echo.issueCounts[var334]);
					var690.println(var692a.toString());
					int var693a = Echo.speedErrors[var334];
					if (var693a != 0) {
						Echo.issueCounts[var334] -= 5;
					}

					PrintStream var694a = System.out;
					StringBuilder var695 = new StringBuilder("!!! Star Before Quantization=");
					var695.append(Echo.issueCounts[var334]);
					var694a.println(var695.toString());
					// Negative totals are clamped to 0, e.g. over 12 notes, one missed note and
					// two slight deviations give 50 - 4 - 4 = 42.
					if (Echo.issueCounts[var334] < 0) {
						Echo.issueCounts[var334] = 0;
					}

					PrintStream var700 = System.out;
					StringBuilder var694b = new StringBuilder("!!! Final Star of Song ");
					var694b.append(var334);
					var694b.append(": ");
					var694b.append(Echo.issueCounts[var334]);
					var700.println(var694b.toString());

					// The overrides below force feedback type 4 and can replace the star, so songs
					// under 10 or caught by an override count as flagged in the default branch.
					if (Echo.issueCounts[var334] < 10) {
						var700.println("!!! Answer Star Override 1");
						Echo.feedbackTypes[var334] = 4;
					}

					if (Echo.issueCounts[var334] < 20 && Echo.noteDeviations[var334] > 400) { //scale mismatch
						var700.println("!!! Answer Star Override 2");
						Echo.feedbackTypes[var334] = 4;
						Echo.issueCounts[var334] = 0;
					}

					if (Echo.issueCounts[var334] < 20 && (Echo.keyScales[var334] > 130 || Echo.keyScales[var334] < 60)) { //tempo mismatch
						var700.println("!!! Answer Star Override 3");
						Echo.feedbackTypes[var334] = 4;
						Echo.issueCounts[var334] = 0;
					}

					// When both the scale and tempo checks hold, overrides 2 and 3 have already
					// set the star to 0, so this rule lifts it to 10: a star of 15 with
					// noteDeviations 500 and keyScales 140 ends at 10.
					if (Echo.issueCounts[var334] < 20 && (Echo.keyScales[var334] > 130 || Echo.keyScales[var334] < 60) && Echo.noteDeviations[var334] > 400) {
						var700.println("!!! Answer Star Override 4");
						Echo.feedbackTypes[var334] = 4;
						Echo.issueCounts[var334] = 10;
					}

					var334++;
				}
			case 4:
				// Pauses animationView2 and, after frameDelay milliseconds, runs a CueStep built
				// with this task and code 13; steps 13 and 20 do the same with codes 14 and 15.
				echo.animationView2.pauseAnimation();
				echo.handler.postDelayed(new CueStep(this, 13), (long) echo.frameDelay);
				return;
			case 7:
				int questionNumber8 = Echo.questionNo;
				echo.monitorRecordingPart1();
				return;
			case 10:
				echo.showFirstNote();
				return;
			case 13:
				echo.animationView2.pauseAnimation();
				echo.handler.postDelayed(new CueStep(this, 14), (long) echo.frameDelay);
				return;
			case 15:
				int questionNumber9 = Echo.questionNo;
				echo.monitorRecordingPart2();
				return;
			case 21:
				echo.drawFirstPartMarkings();
				return;
			case 20:
				echo.animationView2.pauseAnimation();
				echo.handler.postDelayed(new CueStep(this, 15), (long) echo.frameDelay);
				return;
			case 1:
				echo.drawScoreSheet();
				return;
			case 27:
				echo.backButton.setClickable(false);
				// The analysis in step 28 runs on its own thread with the back button disabled
				// until the default branch turns it back on.
				new Thread(new EchoTask2(echo, 28)).start();
				return;
		}
	}

	/**
	 * Restarting redraws the score sheet, as step 1 does.
	 */
	private void restart() {
		echo.drawScoreSheet();
	}

	/**
	 * The tutorial prompt takes precedence over the debug path; if neither flag is set, nothing
	 * happens.
	 */
	private void showResult() {
		if (ExamConstants.isTutorialShown) {
			Echo.showTutorialPrompt(echo);
			return;
		}
		if (ExamConstants.isDebugMode) {
			int questionNumber = Echo.questionNo;
			echo.loadNextQuestion();
			return;
		}
		return;
	}
}
