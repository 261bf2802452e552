package com.alrerio.abrsm8.sing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.QuestionDownloadTask;

import com.airbnb.lottie.LottieAnimationView;

import app.base.ScaledActivity;

import audio.ChordPlayer;
import audio.PlaybackActivity;
import audio.SoundSequence;
import audio.RhythmTrack;

import analytics.AnalyticsTracker;

import app.data.AppStorage;

import app.settings.ExamConstants;

import app.local.LocalDataHelper;

import app.sing.feedback.VoiceFeedbackTask2;

public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	public static int chordCode;
	public static int bpm;
	public static int beatUnit;
	public static int restBeat;
	public static int beatCount;
	public static int clefIndex;
	public static int questionNo;
	public static RelativeLayout scoreLayout;
	public static PlaybackActivity firstActivity;
	public static SoundSequence downloadTask;
	public static ChordPlayer playbackTrack;
	public static RhythmTrack answerState;
	public static final int[][] accentTable;
	public static final int[][] noteIndexes;
	public static final int[] noteCount;
	public static final int[] drawActive;
	public static final String[] audioNamesA;

	public ImageView leftArrow;
	public MenuItem menuItem2;
	public ImageView rightArrow;
	public LottieAnimationView loadingAnimation;
	public long startTime;
	public TextView footerText;
	public ImageView micIcon;
	public RelativeLayout internetPopupLayout;
	public ImageView backIcon;
	public ImageView helpIcon;
	public RelativeLayout introLayout;
	public ImageView bottomImage;
	public RelativeLayout freeTabLayout;
	public RelativeLayout timeLockParentLayout;
	public ImageView extraImageThree;
	public Button backButton2;
	public ImageView marking1View;
	public ImageView marking2View;
	public TextView allDoneText;
	public ImageView currentMarking;
	public ImageView currentSpeedMarking;
	public int sectionMode;
	public ImageView closeIcon;
	public ImageView hintIcon;
	public int ledgerLine7Shown;
	public ImageView micIconB;
	public ImageView micIconA;
	public int keySig2Shown;
	public ImageView barline1;
	public int pendingCount;
	public AnalyticsTracker analyticsTracker;
	public ImageView ledgerLine15;
	public int feedbackDelayBase = 2250;
	public boolean autoAdvance = true;
	public int lastNoteIndex2 = -1;
	public int firstWarningFlag = 0;

	/**
	 * Picks the next question number, then either builds playback for questions 1 to 3 from the
	 * local database or downloads a question. A pending ExamConstants.lastPlayedIndex takes
	 * priority over the search.
	 */
	public final void loadNextQuestion() {
		int lastPlayedIndex = ExamConstants.lastPlayedIndex;
		if (lastPlayedIndex == -1) {
			// Only a current number in 1..48 advances. 48 becomes 49, which the search below then
			// wraps to 1. Zero or a negative number restarts at 1.
			if (questionNo > 0 && questionNo <= 48) {
				questionNo++;
			} else {
				questionNo = 1;
			}

			// After the first download warning, a number of 3 or less is taken as is without
			// searching for an unanswered one.
			if (firstWarningFlag == 1 && questionNo <= 3) {
				// do nothing
			} else {
				boolean loop2 = false;
				boolean continueSearch = false;
				int startQuestion = questionNo;

				// Search forward (wrapping once) for the next unanswered question in an unlocked section
				while (!loop2) {
					if (questionNo == startQuestion && continueSearch) {
						// The search wrapped back to where it started without finding an
						// unanswered question. The start is kept only if it is still in range,
						// otherwise 1.
						if (startQuestion > 48
								|| (!ExamConstants.isCorrectionMode
								&& startQuestion > 33)
								|| (!ExamConstants.isFinished
								&& startQuestion > 18)
								|| (!ExamConstants.isStarted
								&& startQuestion > 3)) {
							questionNo = 1;
						} else {
							questionNo = startQuestion;
						}
						loop2 = true;
					}
					if (!loop2) {
						// A number is out of range above 48, above 33 unless in correction mode,
						// above 18 unless finished, or above 3 unless started. Reaching that limit
						// wraps to 1 once.
						if (questionNo > 48
								|| (!ExamConstants.isCorrectionMode
								&& questionNo > 33)
								|| (!ExamConstants.isFinished
								&& questionNo > 18)
								|| (!ExamConstants.isStarted
								&& questionNo > 3)) {
							questionNo = 1;
							continueSearch = true;
						} else {
							// -1 in questionWeights marks an unanswered question. The array is
							// 0-based, so questionNo must stay within 1..48 here.
							if (ExamConstants.questionWeights[questionNo - 1] != -1) {
								questionNo++;
							} else {
								loop2 = true;
							}
						}
					}
				}
			}
		} else {
			questionNo = lastPlayedIndex;
			// Reset so the override applies to one load only.
			ExamConstants.lastPlayedIndex = -1;
		}

		startTime = System.currentTimeMillis();
		if (autoAdvance) {
			autoAdvance = false;
		}

		System.out.println("!!! check questionNo: " + questionNo);
		// Questions 1 to 3 are read from a local database. Anything higher goes to the download
		// branch.
		if (questionNo <= 3) {
			String level = "ABRSM" + ExamConstants.currentLabel;
			String dbPath = level + "A.sql";
			System.out.println("!!! New Question : " + questionNo);
			// These players are static and outlive an activity instance, so the previous ones are
			// finished before new ones replace them.
			if (firstActivity != null) {
				firstActivity.finish();
				firstActivity = null;
			}
			if (downloadTask != null) {
				downloadTask.finish();
				downloadTask = null;
			}
			if (playbackTrack != null) {
				playbackTrack.finish();
				playbackTrack = null;
			}
			if (answerState != null) {
				answerState.finish();
				answerState = null;
			}
			String code = "ABRSM" + ExamConstants.currentLabel + "A";
			// Pads the number to three digits. Question 2 with clefIndex 1 gives "...A" + "00" +
			// "2" + "1". In this branch questionNo is below 10, so the pad is always "00".
			if (questionNo < 10) {
				code = code + "00";
			} else {
				code = code + "0";
			}

			code = code + questionNo + clefIndex;
			firstActivity = new PlaybackActivity(this, dbPath, code);

			String questionPrefix = "ABRSM" + ExamConstants.currentLabel + "A";
			if (questionNo < 10) {
				questionPrefix = questionPrefix + "00";
			} else {
				questionPrefix = questionPrefix + "0";
			}
			String finalQuestionID = questionPrefix + questionNo;

			// The same question ID with suffix "0" and "1" selects the two parts of the sequence.
			String examID = finalQuestionID + "0";
			String targetID = finalQuestionID + "1";
			SoundSequence task = new SoundSequence();
			task.samplePath = "ZipResourceFile";
			AppStorage source = new AppStorage(6, this, dbPath);
			task.source = source;
			task.source.reopenDatabase();
			// Both parts start with two header rows, so the row counts exclude them. Every later
			// array holds both parts back to back: the first part at 0..tempo-1, the second at
			// tempo+i.
			task.tempo = task.source.countRows(examID) - 2;
			task.bufferSize = task.source.countRows(targetID) - 2;
			Cursor cursor0 = task.source.queryAll(examID);
			task.startManagingCursor(cursor0);
			task.beatOffsets = new int[task.tempo + task.bufferSize];
			task.beatCounts = new int[task.tempo + task.bufferSize];
			task.sampleNames = new String[task.tempo + task.bufferSize];
			task.sampleVariants = new int[task.tempo + task.bufferSize];
			task.sampleVolumes = new int[task.tempo + task.bufferSize];
			task.sampleCount = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("timestamp")));
			task.beatsPerBar = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("note")));
			task.barCount = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("volume")));
			// Example: 120 in the first header row gives 0.5 seconds per beat. A zero gives
			// Infinity, not an exception, because the division is in double.
			task.secondsPerBeat = 60.0 / task.sampleCount;
			cursor0.moveToNext();
			// The second header row is only parsed. A non-numeric value still throws
			// NumberFormatException here.
			Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("timestamp")));
			Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("note")));
			Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("duration")));
			cursor0.moveToNext();
			for (int i = 0; i < task.tempo; ++i) {
				task.beatOffsets[i] = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("timestamp")));
				task.sampleNames[i] = cursor0.getString(cursor0.getColumnIndex("note"));
				task.sampleVariants[i] = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("duration")));
				task.sampleVolumes[i] = Integer.parseInt(cursor0.getString(cursor0.getColumnIndex("volume")));
				cursor0.moveToNext();
			}

			cursor0.close();
			Cursor cursor1 = task.source.queryAll(targetID);
			task.startManagingCursor(cursor1);
			// Skips the two header rows of the second part.
			cursor1.moveToNext();
			cursor1.moveToNext();

			for (int i = 0; i < task.bufferSize; ++i) {
				task.beatOffsets[task.tempo + i] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("timestamp")));
				task.sampleNames[task.tempo + i] = cursor1.getString(cursor1.getColumnIndex("note"));
				task.sampleVariants[task.tempo + i] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("duration")));
				task.sampleVolumes[task.tempo + i] = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("volume")));
				cursor1.moveToNext();
			}

			cursor1.close();
			task.source.close2();

			// Map note names to MIDI note numbers
			for (int i = 0; i < task.sampleNames.length; ++i) {
				if (task.sampleNames[i].equals("C3")) {
					task.beatCounts[i] = 36;
				} else if (task.sampleNames[i].equals("CS3")) {
					task.beatCounts[i] = 37;
				} else if (task.sampleNames[i].equals("D3")) {
					task.beatCounts[i] = 38;
				} else if (task.sampleNames[i].equals("DS3")) {
					task.beatCounts[i] = 39;
				} else if (task.sampleNames[i].equals("E3")) {
					task.beatCounts[i] = 40;
				} else if (task.sampleNames[i].equals("F3")) {
					task.beatCounts[i] = 41;
				} else if (task.sampleNames[i].equals("FS3")) {
					task.beatCounts[i] = 42;
				} else if (task.sampleNames[i].equals("G3")) {
					task.beatCounts[i] = 43;
				} else if (task.sampleNames[i].equals("GS3")) {
					task.beatCounts[i] = 44;
				} else if (task.sampleNames[i].equals("A3")) {
					task.beatCounts[i] = 45;
				} else if (task.sampleNames[i].equals("AS3")) {
					task.beatCounts[i] = 46;
				} else if (task.sampleNames[i].equals("B3")) {
					task.beatCounts[i] = 47;
				} else if (task.sampleNames[i].equals("C4")) {
					task.beatCounts[i] = 48;
				} else if (task.sampleNames[i].equals("CS4")) {
					task.beatCounts[i] = 49;
				} else if (task.sampleNames[i].equals("D4")) {
					task.beatCounts[i] = 50;
				} else if (task.sampleNames[i].equals("DS4")) {
					task.beatCounts[i] = 51;
				} else if (task.sampleNames[i].equals("E4")) {
					task.beatCounts[i] = 52;
				} else if (task.sampleNames[i].equals("F4")) {
					task.beatCounts[i] = 53;
				} else if (task.sampleNames[i].equals("FS4")) {
					task.beatCounts[i] = 54;
				} else if (task.sampleNames[i].equals("G4")) {
					task.beatCounts[i] = 55;
				} else if (task.sampleNames[i].equals("GS4")) {
					task.beatCounts[i] = 56;
				} else if (task.sampleNames[i].equals("A4")) {
					task.beatCounts[i] = 57;
				} else if (task.sampleNames[i].equals("AS4")) {
					task.beatCounts[i] = 58;
				} else if (task.sampleNames[i].equals("B4")) {
					task.beatCounts[i] = 59;
				} else if (task.sampleNames[i].equals("C5")) {
					task.beatCounts[i] = 60;
				} else if (task.sampleNames[i].equals("CS5")) {
					task.beatCounts[i] = 61;
				} else if (task.sampleNames[i].equals("D5")) {
					task.beatCounts[i] = 62;
				} else if (task.sampleNames[i].equals("DS5")) {
					task.beatCounts[i] = 63;
				} else if (task.sampleNames[i].equals("E5")) {
					task.beatCounts[i] = 64;
				} else if (task.sampleNames[i].equals("F5")) {
					task.beatCounts[i] = 65;
				} else if (task.sampleNames[i].equals("FS5")) {
					task.beatCounts[i] = 66;
				} else if (task.sampleNames[i].equals("G5")) {
					task.beatCounts[i] = 67;
				} else if (task.sampleNames[i].equals("GS5")) {
					task.beatCounts[i] = 68;
				} else if (task.sampleNames[i].equals("A5")) {
					task.beatCounts[i] = 69;
				} else if (task.sampleNames[i].equals("AS5")) {
					task.beatCounts[i] = 70;
				} else if (task.sampleNames[i].equals("B5")) {
					task.beatCounts[i] = 71;
				} else if (task.sampleNames[i].equals("C6")) {
					task.beatCounts[i] = 72;
				}
			}

			task.samples = task.buildMix(task.tempo + task.bufferSize);
			String errTag = task.samplePath;
			Log.d(errTag, "Get first note");
			// Requires at least one note in the sequence, or index 0 is out of bounds.
			SoundSequence.loadWav(ExamConstants.voiceRootPath + task.sampleNames[0] + "_100.wav", 100.0F);
			AudioTrack.getMinBufferSize(44100, 12, 2);

			downloadTask = task;
			int pitch = firstActivity.quizParamA;
			// Built from the raw quizParamA; chordCode is converted by mapNoteValue only
			// afterwards.
			playbackTrack = new ChordPlayer(pitch, this, dbPath);
			noteCount[0] = firstActivity.noteNames.length;
			bpm = firstActivity.tempo;
			System.out.println("!!! Speed=" + bpm);
			beatUnit = firstActivity.beatUnit;
			restBeat = firstActivity.barCount;
			chordCode = firstActivity.quizParamA;
			beatCount = firstActivity.lastDuration;

			System.out.println("!!! recordSinging_Number=" + noteCount[0]);
			System.out.println("!!! chord=" + chordCode);
			chordCode = mapNoteValue(chordCode);
			System.out.println("!!! Converted chord=" + chordCode);

			// noteCount[0] must not exceed the length of row 0 in accentTable and noteIndexes.
			for (int i = 0; i < noteCount[0]; ++i) {
				accentTable[0][i] = firstActivity.timestamps[i];
				noteIndexes[0][i] = firstActivity.pitches[i];
				System.out.println("!!! recordSinging_Time[0][" + i + "]="
						+ accentTable[0][i] + " recordSinging_FreqTable[0][" + i + "]=" + noteIndexes[0][i]);
			}

			answerState = new RhythmTrack(bpm, beatUnit, 0);
			playIntroduction();
		} else {
			System.out.println("!!! Start Download Question");

			// Clears every audio name to "-1" before a new question is fetched.
			for (int i = 0; i < audioNamesA.length; ++i) {
				audioNamesA[i] = "-1";
			}

			ExamConstants.examGrade = 1;
			int result = -1;

			// get() blocks the calling thread until the task ends. Any exception leaves result at
			// -1 and counts as a failed attempt. There are up to seven attempts, and only a result
			// of 1 is success.
			try {
				result = new QuestionDownloadTask()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
						.get();
			} catch (Exception ignored) {
			}

			if (result != 1) {
				String tag = "downloadQuestion";
				String message = "upper part networkRetry 2nd server 1";
				Log.i(tag, message);
				result = -1;

				try {
					result = new QuestionDownloadTask()
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
							.get();
				} catch (Exception ignored) {
				}

				if (result != 1) {
					tag = "downloadQuestion";
					message = "upper part networkRetry 2nd server 2";
					Log.i(tag, message);
					result = -1;

					try {
						result = new QuestionDownloadTask()
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
								.get();
					} catch (Exception ignored) {
					}

					if (result != 1) {
						tag = "downloadQuestion";
						message = "upper part networkRetry 2nd server 3";
						Log.i(tag, message);
						result = -1;

						try {
							result = new QuestionDownloadTask()
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
									.get();
						} catch (Exception ignored) {
						}

						if (result != 1) {
							tag = "downloadQuestion";
							message = "upper part networkRetry main server 1";
							Log.i(tag, message);
							result = -1;

							try {
								result = new QuestionDownloadTask()
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
										.get();
							} catch (Exception ignored) {
							}

							if (result != 1) {
								tag = "downloadQuestion";
								message = "upper part networkRetry main server 2";
								Log.i(tag, message);
								result = -1;

								try {
									result = new QuestionDownloadTask()
											.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
											.get();
								} catch (Exception ignored) {
								}

								if (result != 1) {
									tag = "downloadQuestion";
									message = "upper part networkRetry main server 3";
									Log.i(tag, message);
								}
							}
						}
					}
				}
			}

			// The first failure only shows the internet popup. A later failure sets maxScore to 1
			// and restarts this activity without a transition animation.
			if (result == 1) {
				startNewQuestion();
			} else {
				System.out.println("!!! Download Question Failed");
				if (firstWarningFlag == 0) {
					System.out.println("!!! firstWarningFlag == 0");
					internetPopupLayout.setVisibility(View.VISIBLE);
					firstWarningFlag = 1;
				} else {
					ExamConstants.maxScore = 1;
					Object intent2;
					if (ExamConstants.isTutorialShown) {
						intent2 = new Intent(this, SingG678.class);
					} else {
						intent2 = new Intent(this, SingG678.class);
					}

					startActivity((Intent) intent2);
					overridePendingTransition(0, 0);
					finish();
				}
			}
		}
	}

	/**
	 * When time-locked, shows the upsell layout, logs the view and runs the feedback task off the
	 * UI thread. No question is loaded in that case.
	 */
	public final void checkTimeLock() {
		if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
			timeLockParentLayout.setVisibility(View.VISIBLE);
			logAddPaymentInfo(analyticsTracker, "Acmeapp_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);
			VoiceFeedbackTask2 task = new VoiceFeedbackTask2(this, 10);
			new Thread(task).start();
		} else {
			loadNextQuestion();
		}
	}

	/**
	 * drawActive records which marking views are attached. Clearing a flag first means each view
	 * is removed at most once.
	 */
	public final void removeWarningIcons() {
		if (drawActive[0] == 1) {
			drawActive[0] = 0;
			scoreLayout.removeView(marking1View);
		}
		if (drawActive[1] == 1) {
			drawActive[1] = 0;
			scoreLayout.removeView(marking2View);
		}
		if (drawActive[2] == 1) {
			drawActive[2] = 0;
			scoreLayout.removeView(currentMarking);
		}
	}

	/**
	 * sectionMode 1 means the speed marking is attached. The same guard keeps removal to once.
	 */
	public final void removeWarningIcon4() {
		if (sectionMode == 1) {
			sectionMode = 0;
			scoreLayout.removeView(currentSpeedMarking);
		}
	}

}
