/*
 * Drives the score screen's timed sequence. Each instance carries a step number, and run() does
 * that step's work on the Score activity. Many steps then post a new instance with the next step
 * through score.handler, delayed by a clip length or a fixed time. The chains here are 3→4→5→6 for
 * the result screen, 12→13→14→15 for spoken instructions, 16 through 23 for the scale, chord,
 * starting note and tempo prompts, and 24→25→27→28 before singing begins. Steps share state only
 * through fields of the Score instance and static fields of Score and ExamConstants, so each step
 * reads what earlier steps or the activity left there.
 */
package app.singing;

import app.ui.AssetLoader;

import app.audio.paths.DebugLog;


import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import app.download.UploadPlayRecordTask;
import audio.PlaybackRunnable;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG6;
import com.alrerio.abrsm8.cadence.CadenceG7;
import com.alrerio.abrsm8.modulation.Modulation;
import com.alrerio.abrsm8.score.Score;


import java.io.PrintStream;

import app.dispatch2.RunnableTask;

import app.data.AppStorage;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import androidx.core.content.ContextCompat;

/**
 * Runs one step of the score screen's timed sequence; the step number picks the work done.
 */
public final class ScoreSequenceRunnable implements Runnable
{
    /**
     * Selects which case of run() executes; any value without its own case, such as 29 and above
     * or a negative number, falls to the default branch that starts the count-in timer.
     */
    public final int step;

    /**
     * Activity whose views, handler, players and fields every step reads or changes; each
     * follow-on step is built with this same instance, so a whole chain works on one screen.
     */
    public final Score score;

    /**
     * Stores the pair without checks; nothing happens until the instance is run, usually after
     * being posted to score.handler.
     */
    public ScoreSequenceRunnable(final Score score, final int step) {
        this.step = step;
        this.score = score;
    }

    /**
     * Dispatches on step; each case either does its work directly or schedules the next instance,
     * so the order between steps comes from the handler's message queue rather than from nested
     * calls.
     */
    @Override
    public final void run() {
        // Only the by-section branch of step 5 assigns this, and it is passed as the last upload
        // argument.
        String str;
        switch (this.step) {
            case 0: {
                score.announcePressToContinue();
                return;
            }
            case 1: {
                System.out.println("!!! Wait for full screen button hitting");
                // 0 is View.VISIBLE; this step only reveals the button and waits for the user to
                // press it.
                score.fullScreenButton.setVisibility(0);
                return;
            }
            case 2: {
                score.hideScoreViews();
                return;
            }
            case 3: {
                // A zero delay still queues step 4 behind messages already on the handler instead
                // of running it inline.
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 4), 0L);
                return;
            }
            case 4: {
                // The score counts ten per star, so 30 means three stars; later code divides by 10
                // to get the star count.
                final int performanceScore = Score.performanceScore;
                final PrintStream out = System.out;
                DebugLog.printValue(new StringBuilder("!!! partAEndingNextQuestion1, answerResultStar: "), Score.performanceScore, out);
                if (performanceScore != 0) {
                    out.println("!!! tempScore != 0");
                }
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 5), 0L);
                return;
            }
            case 5: {
                final PrintStream out2 = System.out;
                out2.println("!!! partAEndingNextQuestion2");
                // Splits into a by-section finish, which shows stars and stays on this screen, and
                // a journey finish, which stores the score and moves on to another activity.
                if (ExamConstants.isTutorialShown) {
                    ScaledActivity.logLevelAchieved(score.analytics, "Aurabook_ABRSM_15", "By Section", "Score", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(Score.currentQuestionNo), Score.performanceScore / 10, ExamConstants.gradeLevel);
                    // 8 is View.GONE.
                    score.progressLayout.setVisibility(8);
                    score.recordPlayTime();
                    final String string = Integer.toString(Score.performanceScore);
                    final String string2 = Integer.toString(score.playTimeMinutes);
                    if (!ExamConstants.isTutorialShown) {
                        str = "2";
                    }
                    else {
                        str = "1";
                    }
                    // playTimeMinutes is read after recordPlayTime ran just above, so moving those
                    // two calls apart changes the uploaded value.
                    new UploadPlayRecordTask(score).execute(new String[] { "B", "Score", string, string2, str });
                    Log.i("update", ExamConstants.maxScore + " " + Score.performanceScore);
                    // The store opened here is closed at close2 below whether or not a new best
                    // score is written.
                    final AppStorage dbHelper = new AppStorage(6, score, "LoginDB_8in1.sqlite");
                    dbHelper.reopenDatabase();
                    out2.println("!!! oldScore: " + score.selectedIndex);
                    out2.println("!!! newScore: " + Score.performanceScore);
                    AssetLoader.appendBoolPrint(new StringBuilder("!!! bySection: "), ExamConstants.isTutorialShown, out2);
                    // Writes only on improvement: with selectedIndex 20, printed as the old score,
                    // a new score of 30 updates the row and refreshes the stars, while a score of
                    // 20 or less leaves the stored value alone.
                    if (Score.performanceScore > score.selectedIndex) {
                        dbHelper.updateScoreByQuestionId("QScore", "PartB", ExamConstants.maxScore, AssetLoader.concatIntString(Score.performanceScore, ""));
                        LocalDataHelper.getLocalScoreByGrade(score);
                        // Indexes with currentQuestionNo - 1, so currentQuestionNo must be at
                        // least 1 and within the length of difficultyLevels.
                        ExamConstants.totalQuestions = ExamConstants.difficultyLevels[Score.currentQuestionNo - 1];
                        out2.println("!!! GlobalVar.PartB_Score[questionNo-1]: " + ExamConstants.difficultyLevels[Score.currentQuestionNo - 1]);
                        out2.println("!!! newScore: " + Score.performanceScore);
                        // Lights the first score/10 small stars: a score of 30 lights indexes 0, 1
                        // and 2. Stars are never switched off here, and since i stops at 4, a
                        // score above 50 still touches only five views.
                        for (int i = 0; i < 5; ++i) {
                            if (i < Score.performanceScore / 10) {
                                System.out.println("!!! Score, ic_star_small_on");
                                score.smallStarViews[i].setBackground(score.getResources().getDrawable(R.drawable.ic_star_small_on));
                            }
                        }
                    }
                    dbHelper.close2();
                    AssetLoader.appendQuotientPrint(Score.performanceScore, 10, new StringBuilder("!!! partAEndingNextQuestion2, answerResultStar: "), System.out);
                    // Picks the animation and header from the score. 1 to 10 gives one star and 0
                    // or below gives none; exactly 20, 30, 40 or 50 get their own. Any other
                    // value, such as 15, keeps whatever animation and header text were already
                    // set.
                    if (Score.performanceScore <= 10) {
                        if (Score.performanceScore > 0) {
                            score.celebrationAnimation.setAnimation("json_animation/star1.json");
                            score.headerText.setText(score.getString(R.string.have_score_01));
                        }
                        else {
                            score.celebrationAnimation.setAnimation("json_animation/star0.json");
                            score.headerText.setText(score.getString(R.string.have_score_01));
                        }
                    }
                    else if (Score.performanceScore == 20) {
                        score.celebrationAnimation.setAnimation("json_animation/star2.json");
                        score.headerText.setText(score.getString(R.string.have_score_02));
                    }
                    else if (Score.performanceScore == 30) {
                        score.celebrationAnimation.setAnimation("json_animation/star3.json");
                        score.headerText.setText(score.getString(R.string.have_score_03));
                    }
                    else if (Score.performanceScore == 40) {
                        score.celebrationAnimation.setAnimation("json_animation/star4.json");
                        score.headerText.setText(score.getString(R.string.have_score_04));
                    }
                    else if (Score.performanceScore == 50) {
                        score.celebrationAnimation.setAnimation("json_animation/star5.json");
                        score.headerText.setText(score.getString(R.string.have_score_05));
                    }
                    // Play-time counting stops before the result is shown.
                    LocalDataHelper.stopCountingPlayingTime(score.getApplicationContext());
                    score.resultButtonsLayout.setVisibility(0);
                    // The header is hidden while the animation plays; step 6 makes it visible
                    // again together with the voice prompt.
                    score.headerText.setVisibility(8);
                    score.contentLayout.setVisibility(0);
                    score.celebrationAnimation.playAnimation();
                    // Wait for the result sound before the next step; no sound below one star
                    int duration = 0;
                    // Each exact multiple of ten from 10 to 50 plays its own clip. A score such as
                    // 15 plays no clip yet still takes introPlayer's duration as the delay, while
                    // anything under 10 keeps the delay at 0, so step 6 is queued at once.
                    if (Score.performanceScore >= 10) {
                        if (Score.performanceScore == 10) {
                            score.playPromptAudio(R.raw.result_1star);
                        }
                        else if (Score.performanceScore == 20) {
                            score.playPromptAudio(R.raw.result_2star);
                        }
                        else if (Score.performanceScore == 30) {
                            score.playPromptAudio(R.raw.result_3star);
                        }
                        else if (Score.performanceScore == 40) {
                            score.playPromptAudio(R.raw.result_4star);
                        }
                        else if (Score.performanceScore == 50) {
                            score.playPromptAudio(R.raw.result_5star);
                        }
                        duration = score.introPlayer.getDuration();
                    }
                    score.pendingDelay = duration;
                    score.handler.postDelayed(new ScoreSequenceRunnable(score, 6), score.pendingDelay);
                }
                else {
                    // Journey branch: no stars or sound; the score is copied into ExamConstants
                    // and control passes to the next activity.
                    out2.println("!!! moveToNextJourney()");
                    score.progressLayout.setVisibility(8);
                    score.recordPlayTime();
                    AssetLoader.appendLongPrint(new StringBuilder("!!! GlobalVar.journeyPlayTimeLong pre: "), ExamConstants.startTimeMillis, out2);
                    // Adds to the stored total instead of replacing it: with 60000 stored and
                    // playStartTimeMs at 30000, the total becomes 90000.
                    ExamConstants.startTimeMillis += score.playStartTimeMs;
                    AssetLoader.appendLongPrint(new StringBuilder("!!! GlobalVar.journeyPlayTimeLong: "), ExamConstants.startTimeMillis, out2);
                    // The same score is written into both screenHeight and timeLimit.
                    ExamConstants.screenHeight = Score.performanceScore;
                    DebugLog.printValue(new StringBuilder("!!! GlobalVar.partBjourneyScore: "), ExamConstants.screenHeight, out2);
                    ExamConstants.timeLimit = Score.performanceScore;
                    AssetLoader.appendBoolPrint(AssetLoader.appendBoolPrintNewBuilder(AudioPlayer.printAndStart(new StringBuilder("!!! GlobalVar.partBjourneyScoreBeforeRepeatedOverTime: "), ExamConstants.timeLimit, out2, "!!! Score, GlobalVar.fullJourneyAnswerTimeTooLong 01: "), ExamConstants.isTestActive, out2, "!!! Score, GlobalVar.fullJourneyRepeatedTooMany 02: "), ExamConstants.isResultShown, out2);
                    score.isPaused = true;
                    // Grade 6 opens CadenceG6, grade 7 opens CadenceG7, and every other grade
                    // opens Modulation.
                    if (ExamConstants.gradeLevel == 6) {
                        score.startActivity(new Intent(score, CadenceG6.class));
                    }
                    else if (ExamConstants.gradeLevel == 7) {
                        score.startActivity(new Intent(score, CadenceG7.class));
                    }
                    else {
                        score.startActivity(new Intent(score, Modulation.class));
                    }
                    // Passing 0 for both animations removes the transition, so the switch and the
                    // finish below show without animation.
                    score.overridePendingTransition(0, 0);
                    score.finish();
                }
                return;
            }
            case 6: {
                // A score above zero gets the next-question prompt and zero or below gets the
                // try-again prompt. Either way the header becomes visible, but a clip plays only
                // when resultPrefix is "1".
                if (Score.performanceScore > 0) {
                    System.out.println("!!! ** Voice **: Try Next Question");
                    score.headerText.setVisibility(0);
                    if (ExamConstants.resultPrefix.equals("1")) {
                        score.playSectionAudio("partAAnswer16.mp3");
                    }
                }
                else {
                    System.out.println("!!! ** Voice **: Don't give up. Try Again");
                    score.headerText.setVisibility(0);
                    if (ExamConstants.resultPrefix.equals("1")) {
                        score.playSectionAudio("partAAnswer16a.mp3");
                    }
                }
                score.buttonRow.setVisibility(0);
                // The question after the highest one recorded in maxScore.
                final int nextQuestion = ExamConstants.maxScore + 1;
                // Past the unlocked questions: offer the main menu instead of the next question
                if (!ExamConstants.isStarted && nextQuestion > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && nextQuestion > 18 || (!ExamConstants.isFinished && nextQuestion > 18 || !ExamConstants.isCorrectionMode && nextQuestion > 33)) {
                    score.allDoneLayout.setVisibility(0);
                    score.nextQuesLabel.setText(score.getString(R.string.main_menu_btn));
                    score.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    // Section 1 and other sections differ only in one label layout argument, 135
                    // or 215, and one icon argument, 50 or 100.
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(score.nextQuesLabel, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(score.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    }
                    else {
                        ScaledActivity.setRelativeTextLayout(score.nextQuesLabel, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(score.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    }
                }
                else {
                    // The second layout needs nextQuestion above 48. Checking each clause above
                    // for such a value shows that isStarted, isFinished and isCorrectionMode must
                    // all be set and isInitialized must not. At 48 or below the step returns and
                    // leaves the next-question button as it was.
                    if (nextQuestion <= 48) {
                        return;
                    }
                    score.allDoneLayoutTwo.setVisibility(0);
                    score.nextQuesLabel.setText(score.getString(R.string.main_menu_btn));
                    score.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    // Same section-dependent layout values as in the main-menu branch above.
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(score.nextQuesLabel, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(score.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    }
                    else {
                        ScaledActivity.setRelativeTextLayout(score.nextQuesLabel, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(score.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    }
                }
                return;
            }
            case 7: {
                // Polls wired and Bluetooth headset state and tells the handler when it changes
                try {
                    // "audio" is Context.AUDIO_SERVICE.
                    final AudioManager audioManager = (AudioManager)score.getSystemService("audio");
                    // Returns null on devices without Bluetooth, which the check below guards
                    // against before using the adapter.
                    final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Below API 31 the loop has no exit condition of its own. On API 31 and later
                    // it runs only while BLUETOOTH_CONNECT is granted (0 is PERMISSION_GRANTED)
                    // and stops once it is not. Either way it ties up whatever thread runs it,
                    // waking every 100 ms, until it exits.
                    while (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(score.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                        // Profile 1 is BluetoothProfile.HEADSET and state 2 is STATE_CONNECTED, so
                        // either a wired headset or a connected Bluetooth headset counts as on.
                        if (audioManager.isWiredHeadsetOn() || (defaultAdapter != null && defaultAdapter.isEnabled() && defaultAdapter.getProfileConnectionState(1) == 2)) {
                            // Message 100 is sent only on a change from 0 to 1, so a headset left
                            // plugged in produces one message.
                            if (score.headsetState == 0) {
                                System.out.println("!!! headset: headset ON");
                                score.headsetState = 1;
                                score.handler.sendEmptyMessage(100);
                            }
                        }
                        else {
                            // This branch has no check of the previous state, so message 99 is
                            // sent on every poll while no headset is found.
                            score.headsetState = 0;
                            System.out.println("!!! headset: headset OFF");
                            score.handler.sendEmptyMessage(99);
                        }
                        Thread.sleep(100L);
                    }
                }
                catch (Throwable t) {
                    // Any Throwable, including InterruptedException from the sleep, ends polling;
                    // it is only printed, and nothing here restarts the loop.
                    System.out.println("!!! background thread 02: " + t.toString());
                }
                return;
            }
            case 8: {
                // Guarded because mediaPlayer can be null; reset stops any playback and returns
                // the player to its idle state.
                if (score.mediaPlayer != null) {
                    score.mediaPlayer.reset();
                }
                score.removeSpecialBars();
                score.removeExtraView();
                // A null token removes every pending callback and message on the handler,
                // including queued steps of this class, so no earlier chain continues after the
                // announcement.
                score.handler.removeCallbacksAndMessages(null);
                score.announcePressToContinue();
                return;
            }
            case 9: {
                // Outside the three modes, pageStart drops by one on each run, and a run that
                // finds it above zero only refreshes the wait timer and returns. Starting at 2,
                // two runs bring it to 0 and the third hides the buy-more layout and loads.
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode) {
                    final int pageStart = ExamConstants.pageStart;
                    if (pageStart > 0) {
                        ExamConstants.pageStart = pageStart - 1;
                        Score.refreshWaitTimer(score);
                        return;
                    }
                    score.buyMoreLayout.setVisibility(8);
                }
                else {
                    score.buyMoreLayout.setVisibility(8);
                }
                // Reached once the countdown is done, or at once in any of the three modes.
                score.checkAccessAndLoad();
                return;
            }
            case 10: {
                score.handler.postDelayed(new RunnableTask(15, this), 0L);
                return;
            }
            case 11: {
                // Re-enables the start button, then sets the label text by grade: 6, 7, or any
                // other grade.
                score.sectionStartButton.setEnabled(true);
                score.sectionStartButton.setClickable(true);
                if (ExamConstants.gradeLevel == 6) {
                    score.downloadingLabel.setText(score.getString(R.string.score_description_01));
                }
                else if (ExamConstants.gradeLevel == 7) {
                    score.downloadingLabel.setText(score.getString(R.string.score_description_02));
                }
                else {
                    score.downloadingLabel.setText(score.getString(R.string.score_description_03));
                }
                return;
            }
            case 12: {
                // Each of steps 12 to 15 checks sectionStarted when it runs. Once the section has
                // started, the already-queued step still fires but plays nothing and schedules
                // nothing, which ends the chain.
                if (!Score.sectionStarted) {
                    if (!Score.sectionStarted) {
                        score.playSectionAudio("partB9Question2a.mp3");
                        // The wait is the reported clip length plus 200 ms, so a 2400 ms clip
                        // queues step 13 at 2600 ms; animationDelay is set to match, but the post
                        // adds the constant directly.
                        score.audioDuration = score.mediaPlayer.getDuration();
                        score.animationDelay = 200;
                        score.handler.postDelayed(new ScoreSequenceRunnable(score, 13), (long)(score.audioDuration + 200));
                    }
                }
                return;
            }
            case 13: {
                if (!Score.sectionStarted) {
                    if (!Score.sectionStarted) {
                        score.playSectionAudio("partB9Question2b.mp3");
                        score.audioDuration = score.mediaPlayer.getDuration();
                        score.animationDelay = 200;
                        score.handler.postDelayed(new ScoreSequenceRunnable(score, 14), (long)(score.audioDuration + 200));
                    }
                }
                return;
            }
            case 14: {
                if (!Score.sectionStarted) {
                    if (!Score.sectionStarted) {
                        score.playSectionAudio("partB9Question2c.mp3");
                        score.audioDuration = score.mediaPlayer.getDuration();
                        score.animationDelay = 200;
                        score.handler.postDelayed(new ScoreSequenceRunnable(score, 15), (long)(score.audioDuration + 200));
                    }
                }
                return;
            }
            case 15: {
                if (!Score.sectionStarted) {
                    if (!Score.sectionStarted) {
                        // Last step of the spoken chain: nothing is scheduled after this clip.
                        score.playSectionAudio("partB9Question3.mp3");
                        score.audioDuration = score.mediaPlayer.getDuration();
                        score.animationDelay = 200;
                    }
                }
                return;
            }
            case 16: {
                // keyIndex 1 to 24 picks scale1 to scale24. Any other value plays nothing, yet the
                // duration read and the post of step 17 below still happen.
                switch (Score.keyIndex) {
                    case 1:
                        score.playSectionAudio("scale1.mp3");
                        break;
                    case 2:
                        score.playSectionAudio("scale2.mp3");
                        break;
                    case 3:
                        score.playSectionAudio("scale3.mp3");
                        break;
                    case 4:
                        score.playSectionAudio("scale4.mp3");
                        break;
                    case 5:
                        score.playSectionAudio("scale5.mp3");
                        break;
                    case 6:
                        score.playSectionAudio("scale6.mp3");
                        break;
                    case 7:
                        score.playSectionAudio("scale7.mp3");
                        break;
                    case 8:
                        score.playSectionAudio("scale8.mp3");
                        break;
                    case 9:
                        score.playSectionAudio("scale9.mp3");
                        break;
                    case 10:
                        score.playSectionAudio("scale10.mp3");
                        break;
                    case 11:
                        score.playSectionAudio("scale11.mp3");
                        break;
                    case 12:
                        score.playSectionAudio("scale12.mp3");
                        break;
                    case 13:
                        score.playSectionAudio("scale13.mp3");
                        break;
                    case 14:
                        score.playSectionAudio("scale14.mp3");
                        break;
                    case 15:
                        score.playSectionAudio("scale15.mp3");
                        break;
                    case 16:
                        score.playSectionAudio("scale16.mp3");
                        break;
                    case 17:
                        score.playSectionAudio("scale17.mp3");
                        break;
                    case 18:
                        score.playSectionAudio("scale18.mp3");
                        break;
                    case 19:
                        score.playSectionAudio("scale19.mp3");
                        break;
                    case 20:
                        score.playSectionAudio("scale20.mp3");
                        break;
                    case 21:
                        score.playSectionAudio("scale21.mp3");
                        break;
                    case 22:
                        score.playSectionAudio("scale22.mp3");
                        break;
                    case 23:
                        score.playSectionAudio("scale23.mp3");
                        break;
                    case 24:
                        score.playSectionAudio("scale24.mp3");
                        break;
                    default:
                        break;
                }
                // Read after the switch whether or not a clip matched, so the delay then reflects
                // whatever mediaPlayer reports.
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 17), (long)(score.audioDuration + 200));
                return;
            }
            case 17: {
                final PrintStream out4 = System.out;
                out4.println("!!! Play Actual Chord");
                // The chord length is a fixed value rather than read from a player: 1300 plus 500
                // queues step 18 after 1800 ms.
                score.audioDuration = 1300;
                score.animationDelay = 500;
                // The chord starts without waiting on it; only the fixed delay decides when step
                // 18 runs.
                Score.reviewScreen.getChordPlayer().start();
                DebugLog.printValue(new StringBuilder("!!! Chord Time :"), score.audioDuration, out4);
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 18), (long)(score.audioDuration + score.animationDelay));
                return;
            }
            case 18: {
                // The starting note is shown on screen before the spoken prompt about it plays.
                score.displayStartingNote();
                score.playSectionAudio("partB9Question4b.mp3");
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 19), (long)(score.audioDuration + 200));
                return;
            }
            case 19: {
                // Folds dynamicMarks[0][0] into 1 to 12 for non-negative values: 26 % 12 is 2, so
                // n is 3 and note03.mp3 plays. A negative value gives n of 0 or less, which
                // matches no case and plays nothing.
                final int n = Score.dynamicMarks[0][0] % 12 + 1;
                DebugLog.printValue("!!! tempStartingNoteNumber=", n, System.out);
                // Some keys name these notes differently and use their own recordings
                if ((n != 2 && n != 4 && n != 7 && n != 9 && n != 11) || (Score.categoryIndex != 7 && Score.categoryIndex != 2 && Score.categoryIndex != 11 && Score.categoryIndex != 6 && Score.categoryIndex != 21 && Score.categoryIndex != 16 && Score.categoryIndex != 17 && Score.categoryIndex != 12)) {
                    switch (n) {
                        case 1: {
                            score.playSectionAudio("note01.mp3");
                            break;
                        }
                        case 2: {
                            score.playSectionAudio("note02.mp3");
                            break;
                        }
                        case 3: {
                            score.playSectionAudio("note03.mp3");
                            break;
                        }
                        case 4: {
                            score.playSectionAudio("note04.mp3");
                            break;
                        }
                        case 5: {
                            score.playSectionAudio("note05.mp3");
                            break;
                        }
                        case 6: {
                            score.playSectionAudio("note06.mp3");
                            break;
                        }
                        case 7: {
                            score.playSectionAudio("note07.mp3");
                            break;
                        }
                        case 8: {
                            score.playSectionAudio("note08.mp3");
                            break;
                        }
                        case 9: {
                            score.playSectionAudio("note09.mp3");
                            break;
                        }
                        case 10: {
                            score.playSectionAudio("note010.mp3");
                            break;
                        }
                        case 11: {
                            score.playSectionAudio("note011.mp3");
                            break;
                        }
                        case 12: {
                            score.playSectionAudio("note012.mp3");
                            break;
                        }
                    }
                }
                else if (n == 2) {
                    score.playSectionAudio("note12.mp3");
                }
                else if (n == 4) {
                    score.playSectionAudio("note14.mp3");
                }
                else if (n == 7) {
                    score.playSectionAudio("note17.mp3");
                }
                else if (n == 9) {
                    score.playSectionAudio("note19.mp3");
                }
                else if (n == 11) {
                    score.playSectionAudio("note111.mp3");
                }
                // As in the other spoken steps, the wait uses mediaPlayer's duration, read even
                // when no clip was chosen above.
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 20), (long)(score.audioDuration + 200));
                return;
            }
            case 20: {
                final PrintStream out6 = System.out;
                out6.println("!!! Play Starting Note");
                // Each run creates and starts a new playback thread without waiting on it; step 21
                // follows after the fixed 1800 ms.
                Score.audioPlayer.createPlaybackThread().start();
                score.audioDuration = 1300;
                score.animationDelay = 500;
                DebugLog.printValue(new StringBuilder("!!! Note Time :"), score.audioDuration, out6);
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 21), (long)(score.audioDuration + score.animationDelay));
                return;
            }
            case 21: {
                // The tempo instruction text is set before its clip plays, so both appear
                // together.
                score.questionText.setText(score.getString(R.string.sing_tempo));
                score.playSectionAudio("partB9Question4c.mp3");
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 22), (long)(score.audioDuration + 200));
                return;
            }
            case 22: {
                // Playback runs on its own thread, and step 23 waits exactly helpScreen's duration
                // in milliseconds with no padding.
                new Thread(new PlaybackRunnable(Score.helpScreen, 0)).start();
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 23), (long)Score.helpScreen.getDurationMillis());
                return;
            }
            case 23: {
                score.questionText.setText(score.getString(R.string.sing_read_score));
                // After 15 seconds control passes to a RunnableTask built with 16 and this
                // instance, and this class's chain posts nothing further.
                score.handler.postDelayed(new RunnableTask(16, this), 15000L);
                return;
            }
            case 24: {
                final PrintStream out7 = System.out;
                out7.println("!!! Play Actual Chord");
                score.audioDuration = 1300;
                score.animationDelay = 500;
                // Same fixed chord timing as step 17, leading to step 25 after 1800 ms.
                Score.reviewScreen.getChordPlayer().start();
                DebugLog.printValue(new StringBuilder("!!! Chord Time :"), score.audioDuration, out7);
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 25), (long)(score.audioDuration + score.animationDelay));
                return;
            }
            case 25: {
                score.displayStartingNote();
                score.playSectionAudio("partB9Question5b.mp3");
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;
                // Jumps to step 27; no case in this class posts step 26.
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 27), (long)(score.audioDuration + 200));
                return;
            }
            case 26: {
                score.placeFirstMarkings();
                return;
            }
            case 27: {
                final PrintStream out8 = System.out;
                out8.println("!!! Play Starting Note");
                // Same fixed starting-note timing as step 20, leading to step 28 after 1800 ms.
                Score.audioPlayer.createPlaybackThread().start();
                score.audioDuration = 1300;
                score.animationDelay = 500;
                DebugLog.printValue(new StringBuilder("!!! Note Time :"), score.audioDuration, out8);
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 28), (long)(score.audioDuration + score.animationDelay));
                return;
            }
            case 28: {
                // Ends the pre-singing chain; no further step of this class is posted.
                score.beginSinging();
                return;
            }
            default: {
                // Any step number without its own case lands here. It starts the leftHand timer
                // and hands control to SingingStep 0 after leftHand's total time, which is read
                // once for the log and again for the delay.
                final PrintStream out = System.out;
                out.println("!!! Play Count ... ");
                Score.leftHand.getTimer().start();
                out.println("!!! Time = " + Score.leftHand.getTotalTime());
                score.handler.postDelayed(new SingingStep(score, 0), Score.leftHand.getTotalTime());
                return;
            }
        }
    }
}
