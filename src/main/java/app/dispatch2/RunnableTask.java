/*
 * Runs one deferred UI step, chosen by an integer kind, against a context object whose type
 * depends on that kind. Instances are posted to Android Handlers. Each run either changes the
 * screen directly or schedules the next step of a timed audio sequence by posting a new wrapper
 * with a later kind. The login, password-reset and registration kinds poll the shared
 * ExamConstants.isLocked flag every 200 ms, reposting this same instance. Once the flag is set
 * they read ExamConstants.retryCount, clear the flag and branch on the result. The caller must
 * pair each kind with a target of the type that kind's branch casts to.
 */
package app.dispatch2;

import app.audio.paths.ActivityCallbacks;
import app.dispatch.TaskRunner;
import app.download.RegisterRequestTask;
import app.feature.steps.SequenceUtil;
import fonts.FontLoader;
import app.handler.DispatchHandler;
import levels.LevelPageListener;
import app.listeners.GradeSelectSheet;
import app.local.LocalDataHelper;
import actions.DelayedAction;
import actions.DelayedTask;
import app.note.task.NoteScoreTask;
import app.settings.ExamConstants;
import app.sing.feedback.PartAVoiceTask;
import app.sing.feedback.SingStepRunnable;
import app.sing.feedback.SingStepTask;
import app.sing.feedback.VoiceFeedbackTask2;
import app.singing.ScoreSequenceRunnable;
import steps.RandomDelayedStep;
import app.worker.DispatchRunnable;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.login.ChooseLanguage_Login;
import com.alrerio.abrsm8.login.FirstPageActivity;
import com.alrerio.abrsm8.login.SignIn;
import com.alrerio.abrsm8.login.SplashScreen;
import com.alrerio.abrsm8.modulation.Modulation;
import com.alrerio.abrsm8.note.Note;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.setting.SwitchLogin;
import com.alrerio.abrsm8.setting.SwitchPwReset;
import com.alrerio.abrsm8.setting.SwitchRegister;
import com.alrerio.abrsm8.sing.SingG45;
import com.alrerio.abrsm8.sing.SingG678;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * The object holds only its two final fields, so it can be posted again as it is; the polling
 * kinds (0, 18, 19, 21) rely on this by reposting this exact instance until a result arrives.
 */
public final class RunnableTask implements Runnable {

    /**
     * Selects the branch in run: 0 to 28 each have their own case, and any other value, negative
     * ones included, falls to the default branch.
     */
    public final int kind;
    /**
     * Context object for the chosen kind, for example a TaskRunner for the polling kinds, a
     * SingStepTask for 23 to 26, or a SplashScreen for kind 1; it is cast without a check, so a
     * mismatched type fails with ClassCastException only when run executes.
     */
    public final Object target;

    /**
     * Stores both values and validates neither; a wrong pairing of kind and target is only
     * detected when the task runs.
     */
    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Each case casts target to the type its kind expects and returns at once; no case falls
        // through. Every branch touches views or activity state, so run is meant to execute on the
        // thread that owns those views.
        switch (kind) {
            // Kind 0 polls for the sign-in result; see handleSignInResult for the result codes.
            case 0:
                handleSignInResult();
                return;
            case 1:
                openFirstPageFromSplash();
                return;
            case 2:
                stopModulation();
                return;
            case 3:
                togglePlayback();
                return;
            case 4:
                resetModulation();
                return;
            case 5:
                finishModulation();
                return;
            case 6:
                refreshModulationView();
                return;
            case 7:
                updateModulationProgress();
                return;
            case 8:
                playD9Question13();
                return;
            case 9:
                playD9Question04();
                return;
            case 10:
                // Kind 10 reads the activity from a DelayedTask, the same wrapper used by kinds 5,
                // 8 and 9, while kinds 2, 4, 6 and 7 use DelayedAction.
                DelayedTask delayedStep = (DelayedTask) target;
                delayedStep.modulation.playSecondSong();
                return;
            case 11:
                // Kind 11 hands the Note activity held by a NoteScoreTask to Note's static
                // wait-timer refresh.
                Note.refreshWaitTimer(((NoteScoreTask) target).note);
                return;
            case 12:
                applyCourseBackground();
                return;
            case 13:
                // Kind 13 shows the Record pager and then empties that activity's handler.
                Record record = (Record) target;
                record.viewPager.setVisibility(View.VISIBLE);
                // Passing null removes every pending callback and message on this handler, so any
                // step still queued on it is dropped, not only a single runnable.
                record.handler.removeCallbacksAndMessages(null);
                return;
            case 14:
                onHeadsetStartSection();
                return;
            case 15:
                // Kind 15 is the Score counterpart of kind 11, passing the Score from a
                // ScoreSequenceRunnable to its static wait-timer refresh.
                Score.refreshWaitTimer(((ScoreSequenceRunnable) target).score);
                return;
            case 16:
                // Kind 16 asks the user to sing the key chord again, plays the prompt clip, and
                // queues ScoreSequenceRunnable kind 24 to run after it.
                Score score = ((ScoreSequenceRunnable) target).score;
                score.questionText.setText(score.getString(R.string.sing_keychord_again));
                score.playSectionAudio("partB9Question5a.mp3");
                // The duration is read straight after playSectionAudio, so it is the length of the
                // clip just started; it is also stored on the activity for later steps.
                score.audioDuration = score.mediaPlayer.getDuration();
                score.animationDelay = 200;
                // The next step waits for the clip plus a 200 ms gap; a 3000 ms clip gives a delay
                // of 3200 ms.
                score.handler.postDelayed(new ScoreSequenceRunnable(score, 24), score.audioDuration + 200);
                return;
            case 17:
                // Kind 17 refreshes the eight grade buttons of the selection sheet, each by the
                // same rule, and then schedules the sheet's own refresh runnable.
                GradeSelectSheet sheet = (GradeSelectSheet) target;
                // A checked button gets the downloaded icon only when its number equals
                // ExamConstants.gradeLevel, otherwise the plain icon; with gradeLevel 3, a checked
                // grade 3 shows the downloaded icon while a checked grade 5 shows the plain one.
                if (sheet.grade1Button.isChecked()) {
                    if (ExamConstants.gradeLevel == 1) {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select_downloaded, sheet.grade1Button);
                    } else {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select, sheet.grade1Button);
                    }
                    // The OK label is set inside every checked branch, so it is written once per
                    // checked button and stays unchanged when no button is checked.
                    sheet.okButton.setText(sheet.getString(R.string.ok_button));
                } else {
                    // An unchecked button loses its background entirely rather than getting a
                    // different icon.
                    sheet.grade1Button.setBackground(null);
                }

                if (sheet.grade2Button.isChecked()) {
                    if (ExamConstants.gradeLevel == 2) {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select_downloaded, sheet.grade2Button);
                    } else {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select, sheet.grade2Button);
                    }
                    sheet.okButton.setText(sheet.getString(R.string.ok_button));
                } else {
                    sheet.grade2Button.setBackground(null);
                }

                if (sheet.grade3Button.isChecked()) {
                    if (ExamConstants.gradeLevel == 3) {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select_downloaded, sheet.grade3Button);
                    } else {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select, sheet.grade3Button);
                    }
                    sheet.okButton.setText(sheet.getString(R.string.ok_button));
                } else {
                    sheet.grade3Button.setBackground(null);
                }

                if (sheet.grade4Button.isChecked()) {
                    if (ExamConstants.gradeLevel == 4) {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select_downloaded, sheet.grade4Button);
                    } else {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select, sheet.grade4Button);
                    }
                    sheet.okButton.setText(sheet.getString(R.string.ok_button));
                } else {
                    sheet.grade4Button.setBackground(null);
                }

                if (sheet.grade5Button.isChecked()) {
                    if (ExamConstants.gradeLevel == 5) {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select_downloaded, sheet.grade5Button);
                    } else {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select, sheet.grade5Button);
                    }
                    sheet.okButton.setText(sheet.getString(R.string.ok_button));
                } else {
                    sheet.grade5Button.setBackground(null);
                }

                if (sheet.grade6Button.isChecked()) {
                    if (ExamConstants.gradeLevel == 6) {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select_downloaded, sheet.grade6Button);
                    } else {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select, sheet.grade6Button);
                    }
                    sheet.okButton.setText(sheet.getString(R.string.ok_button));
                } else {
                    sheet.grade6Button.setBackground(null);
                }

                if (sheet.grade7Button.isChecked()) {
                    if (ExamConstants.gradeLevel == 7) {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select_downloaded, sheet.grade7Button);
                    } else {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select, sheet.grade7Button);
                    }
                    sheet.okButton.setText(sheet.getString(R.string.ok_button));
                } else {
                    sheet.grade7Button.setBackground(null);
                }

                if (sheet.grade8Button.isChecked()) {
                    if (ExamConstants.gradeLevel == 8) {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select_downloaded, sheet.grade8Button);
                    } else {
                        SequenceUtil.setScreenButtonDrawable(sheet, R.drawable.ic_grade_select, sheet.grade8Button);
                    }
                    sheet.okButton.setText(sheet.getString(R.string.ok_button));
                } else {
                    sheet.grade8Button.setBackground(null);
                }

                // Runs again 100 ms later, so the icons follow the checked button until the sheet
                // closes and removes it.
                sheet.handler.postDelayed(sheet.dismissRunnable, 100);
                return;
            case 18:
                // Kind 18 waits for the SwitchLogin result; the TaskRunner supplies the owner
                // activity, the form buttons in extra and the entered values in payload.
                TaskRunner runner = (TaskRunner) target;
                SwitchLogin setting = (SwitchLogin) runner.owner;
                // The two checks are separate ifs rather than if/else: while the flag is clear the
                // task reposts itself and does nothing else, and once it is set the handling below
                // runs and no repost is made, so polling stops.
                if (!ExamConstants.isLocked) {
                    // Keep polling until the result flag is set
                    setting.mainHandler.postDelayed(this, 200);
                }
                // A retryCount other than 1, 2, 0, -1, 3 or 4 only clears the flag, and because
                // nothing is reposted in this pass, polling ends with the buttons left as they
                // were.
                if (ExamConstants.isLocked) {
                    int retry = ExamConstants.retryCount;
                    // The flag is cleared before branching, so the next attempt needs a fresh
                    // result to be signalled before any later poll handles it.
                    ExamConstants.isLocked = false;
                    // This branch enables buttons[0] to buttons[2], so extra must hold an array of
                    // at least three buttons or those calls throw.
                    Button[] buttons = (Button[]) runner.extra;
                    // Results 1 and 2 both count as success: the server values held in
                    // ExamConstants are saved locally, the typeface is loaded and the Setting
                    // screen replaces this one.
                    if (retry == 1 || retry == 2) {
                        setting.playSound(R.raw.action_good);
                        System.out.println("LDB:Save to local database");
                        LocalDataHelper.serverToLocal(setting, ExamConstants.selectedStyle, ExamConstants.teacherName, ExamConstants.languageCode, ExamConstants.schoolName, ExamConstants.accessCode, ExamConstants.studentName, ExamConstants.voiceFolder, ExamConstants.selectedVersion);
                        System.out.println("!!!----- Details: " + ExamConstants.selectedStyle + " / " + ExamConstants.teacherName + " / " + ExamConstants.languageCode + " / "
                                + ExamConstants.schoolName + " / " + ExamConstants.accessCode + " / " + ExamConstants.studentName + " / " + ExamConstants.voiceFolder);
                        FontLoader.loadTypeface(setting);
                        setting.mainHandler.sendEmptyMessageDelayed(6, 1);
                        Intent intent = new Intent(setting.getApplicationContext(), Setting.class);
                        setting.startActivity(intent);
                        // Zero arguments disable the enter and exit animations; finish then
                        // removes SwitchLogin, so back does not return to the login form.
                        setting.overridePendingTransition(0, 0);
                        setting.finish();
                    } else if (retry == 0) {
                        setting.mainHandler.sendEmptyMessageDelayed(5, 1);
                        setting.passwordError.setText(setting.getString(R.string.login_fail_error_1));
                        SwitchLogin.passwordInputField.setBackgroundResource(R.drawable.error_text_input);
                        SwitchLogin.passwordInputField.setHintTextColor(Color.RED);
                        setting.showPasswordErrorIcons();
                        setting.passwordValid = false;
                        setting.emailValid = false;
                        setting.playSound(R.raw.action_error);
                        buttons[0].setEnabled(true);
                        buttons[1].setEnabled(true);
                        buttons[2].setEnabled(true);
                        setting.getWindow().clearFlags(16);
                        setting.returnToProfile = true;
                    } else if (retry == -1) {
                        System.out.println("Manual 00");
                        if (!setting.messageSent) {
                            System.out.println("Manual 01");
                            setting.messageSent = true;
                            setting.inputValues = (String[]) runner.payload;
                            setting.actionButtons = buttons;
                            setting.mainHandler.sendEmptyMessageDelayed(20, 1000);
                        } else {
                            System.out.println("Manual 02");
                            setting.mainHandler.sendEmptyMessageDelayed(5, 1);
                            setting.warningText.setText(setting.getString(R.string.login_fail_error_2));
                            setting.playSound(R.raw.action_error);
                            setting.messageSent = false;
                            buttons[0].setEnabled(true);
                            buttons[1].setEnabled(true);
                            buttons[2].setEnabled(true);
                            setting.getWindow().clearFlags(16);
                            setting.returnToProfile = true;
                        }
                    } else if (retry == 3) {
                        setting.mainHandler.sendEmptyMessageDelayed(5, 1);
                        setting.warningText.setText(setting.getString(R.string.login_fail_error_3));
                        setting.playSound(R.raw.action_error);
                        buttons[0].setEnabled(true);
                        buttons[1].setEnabled(true);
                        buttons[2].setEnabled(true);
                        setting.getWindow().clearFlags(16);
                        setting.returnToProfile = true;
                    } else if (retry == 4) {
                        setting.mainHandler.sendEmptyMessageDelayed(5, 1);
                        setting.warningText.setText(setting.getString(R.string.login_fail_error_4));
                        setting.playSound(R.raw.action_error);
                        buttons[0].setEnabled(true);
                        buttons[1].setEnabled(true);
                        buttons[2].setEnabled(true);
                        setting.getWindow().clearFlags(16);
                        setting.returnToProfile = true;
                    }
                }
                return;
            case 19:
                // Kind 19 polls for the SwitchPwReset result in the same way as kind 18, reposting
                // on uiHandler but sending its result messages through handler.
                TaskRunner resetRunner = (TaskRunner) target;
                SwitchPwReset owner = (SwitchPwReset) resetRunner.owner;
                if (!ExamConstants.isLocked) {
                    // Keep polling until the result flag is set
                    owner.uiHandler.postDelayed(this, 200);
                }
                if (ExamConstants.isLocked) {
                    int retry = ExamConstants.retryCount;
                    ExamConstants.isLocked = false;
                    // Result 1 never reads the button array; it plays the success sound, sends
                    // messages 5 and 3 and allows back again.
                    if (retry == 1) {
                        owner.playSound(R.raw.action_good);
                        owner.handler.sendEmptyMessageDelayed(5, 1);
                        owner.handler.sendEmptyMessageDelayed(3, 1);
                        owner.getWindow().clearFlags(16);
                        owner.backEnabled = true;
                    } else {
                        // Only buttons[0] and buttons[1] are enabled here, so this array needs at
                        // least two entries.
                        Button[] buttons = (Button[]) resetRunner.extra;
                        // Result 0 marks the email field as wrong and sets keyboardPending along
                        // with the usual clean-up.
                        if (retry == 0) {
                            owner.handler.sendEmptyMessageDelayed(5, 1);
                            owner.emailError.setText(owner.getString(R.string.forget_password_fail));
                            SwitchPwReset.emailInput.setBackgroundResource(R.drawable.error_text_input);
                            owner.showErrorIcons();
                            owner.playSound(R.raw.action_error);
                            buttons[0].setEnabled(true);
                            buttons[1].setEnabled(true);
                            owner.getWindow().clearFlags(16);
                            owner.backEnabled = true;
                            owner.keyboardPending = true;
                        } else if (retry == -1) {
                            if (!owner.messageSent) {
                                owner.messageSent = true;
                                owner.emails = (String[]) resetRunner.payload;
                                owner.buttons = buttons;
                                owner.handler.sendEmptyMessageDelayed(20, 1000);
                            } else {
                                owner.handler.sendEmptyMessageDelayed(5, 1);
                                owner.warningText.setText(owner.getString(R.string.login_fail_error_2));
                                owner.playSound(R.raw.action_error);
                                owner.messageSent = false;
                                buttons[0].setEnabled(true);
                                buttons[1].setEnabled(true);
                                owner.getWindow().clearFlags(16);
                                owner.backEnabled = true;
                                owner.keyboardPending = true;
                            }
                        }
                    }
                }
                return;
            case 20:
                // Kind 20 starts the registration request for register.email, with an
                // ActivityCallbacks wrapping this task with code 10, and then schedules a
                // DispatchRunnable of kind 18.
                SwitchRegister register = (SwitchRegister) target;
                try {
                    RegisterRequestTask request = new RegisterRequestTask(new ActivityCallbacks(10, this));
                    request.execute(register.email);
                } catch (Exception e) {
                    register.requestPending = true;
                    register.counter = -1;
                    System.out.println("!!! testResult 01: " + register.counter);
                }
                // The no-argument Handler binds to the looper of the calling thread, so this
                // branch must run on a thread that has one, such as the main thread.
                Handler handler2 = new Handler();
                // The DispatchRunnable receives both this task and the new handler, and first runs
                // 200 ms later.
                handler2.postDelayed(new DispatchRunnable(18, this, handler2), 200);
                return;
            case 21:
                // Kind 21 polls for the SwitchRegister result: it reposts on handler but sends its
                // result messages through messageHandler, and it enables two buttons instead of
                // three.
                TaskRunner registerRunner = (TaskRunner) target;
                SwitchRegister owner_m = (SwitchRegister) registerRunner.owner;
                if (!ExamConstants.isLocked) {
                    // Keep polling until the result flag is set
                    owner_m.handler.postDelayed(this, 200);
                }
                if (ExamConstants.isLocked) {
                    int retry = ExamConstants.retryCount;
                    ExamConstants.isLocked = false;
                    Button[] buttons = (Button[]) registerRunner.extra;
                    // Success (1 or 2) follows the same path as kind 18: local save, typeface,
                    // message 6, then Setting replaces the register screen.
                    if (retry == 1 || retry == 2) {
                        owner_m.playSound(R.raw.action_good);
                        System.out.println("LDB:Save to local database");
                        LocalDataHelper.serverToLocal(owner_m, ExamConstants.selectedStyle, ExamConstants.teacherName, ExamConstants.languageCode, ExamConstants.schoolName, ExamConstants.accessCode, ExamConstants.studentName, ExamConstants.voiceFolder, ExamConstants.selectedVersion);
                        System.out.println("----- Details: " + ExamConstants.selectedStyle + " / " + ExamConstants.teacherName + " / " + ExamConstants.languageCode + " / "
                                + ExamConstants.schoolName + " / " + ExamConstants.accessCode + " / " + ExamConstants.studentName + " / " + ExamConstants.voiceFolder);
                        FontLoader.loadTypeface(owner_m);
                        owner_m.messageHandler.sendEmptyMessageDelayed(6, 1);
                        Intent intent = new Intent(owner_m.getApplicationContext(), Setting.class);
                        owner_m.startActivity(intent);
                        owner_m.overridePendingTransition(0, 0);
                        owner_m.finish();
                    } else if (retry == 0) {
                        owner_m.messageHandler.sendEmptyMessageDelayed(5, 1);
                        owner_m.warningText.setText(owner_m.getString(R.string.login_fail_error_1));
                        owner_m.playSound(R.raw.action_error);
                        buttons[0].setEnabled(true);
                        buttons[1].setEnabled(true);
                        owner_m.getWindow().clearFlags(16);
                        owner_m.backPressEnabled = true;
                    } else if (retry == -1) {
                        System.out.println("Manual 00");
                        if (!owner_m.requestPending) {
                            System.out.println("Manual 01");
                            owner_m.requestPending = true;
                            owner_m.nameArray = (String[]) registerRunner.payload;
                            owner_m.actionButtons = buttons;
                            owner_m.messageHandler.sendEmptyMessageDelayed(20, 1000);
                        } else {
                            System.out.println("Manual 02");
                            owner_m.messageHandler.sendEmptyMessageDelayed(5, 1);
                            owner_m.warningText.setText(owner_m.getString(R.string.login_fail_error_2));
                            owner_m.playSound(R.raw.action_error);
                            owner_m.requestPending = false;
                            buttons[0].setEnabled(true);
                            buttons[1].setEnabled(true);
                            owner_m.getWindow().clearFlags(16);
                            owner_m.backPressEnabled = true;
                            owner_m.keyboardTogglePending = true;
                        }
                    } else if (retry == 3) {
                        owner_m.messageHandler.sendEmptyMessageDelayed(5, 1);
                        owner_m.emailError.setText(owner_m.getString(R.string.login_fail_error_3));
                        SwitchRegister.emailInput.setBackgroundResource(R.drawable.error_text_input);
                        SwitchRegister.emailInput.setHintTextColor(Color.RED);
                        owner_m.emailValid = false;
                        owner_m.passwordValid = false;
                        owner_m.confirmValid = false;
                        owner_m.playSound(R.raw.action_error);
                        buttons[0].setEnabled(true);
                        buttons[1].setEnabled(true);
                        owner_m.getWindow().clearFlags(16);
                        owner_m.backPressEnabled = true;
                    } else if (retry == 4) {
                        owner_m.messageHandler.sendEmptyMessageDelayed(5, 1);
                        owner_m.warningText.setText(owner_m.getString(R.string.login_fail_error_4));
                        owner_m.playSound(R.raw.action_error);
                        buttons[0].setEnabled(true);
                        buttons[1].setEnabled(true);
                        owner_m.getWindow().clearFlags(16);
                        owner_m.backPressEnabled = true;
                    }
                }
                return;
            case 22:
                // Kind 22 passes the SingG45 screen held by a PartAVoiceTask to SingG45's static
                // wait-time lock update.
                PartAVoiceTask timerTask = (PartAVoiceTask) target;
                SingG45.updateWaitTimeLock(timerTask.singScreen);
                return;
            case 23:
                // Kind 23 shows the start-note prompt and queues SingStepTask kind 5 to run after
                // it.
                SingStepTask task = (SingStepTask) target;
                SingG45 startNoteSinger = task.singer;
                startNoteSinger.analysingText.setText(startNoteSinger.getString(R.string.sing_startnote));
                int startNoteDuration;
                // Only when resultPrefix equals "1" is the prompt clip played and its real length
                // used; otherwise nothing plays and a fixed 1800 ms stands in for it.
                if (ExamConstants.resultPrefix.equals("1")) {
                    startNoteSinger.playAudioFile(SingG45.voiceLines[173]);
                    startNoteDuration = startNoteSinger.mediaPlayer.getDuration();
                } else {
                    startNoteDuration = 1800;
                }
                // With the fixed length the next step runs after 1800 + 200 = 2000 ms.
                startNoteSinger.uiHandler.postDelayed(new SingStepTask(startNoteSinger, 5), startNoteDuration + 200);
                return;
            case 24:
                // Kind 24 shows the play-count text, starts the pitch sheet timer and queues
                // SingStepTask kind 7 after the sheet's total time, with no extra gap.
                SingStepTask lambdaTarget = (SingStepTask) target;
                SingG45 singActivity = lambdaTarget.singer;
                singActivity.analysingText.setText(singActivity.getString(R.string.sing_playcount));
                System.out.println("!!! Play Count ... ");
                SingG45.pitchSheet.getTimer().start();
                System.out.println("!!! Time = " + SingG45.pitchSheet.getTotalTime());
                singActivity.uiHandler.postDelayed(new SingStepTask(singActivity, 7), SingG45.pitchSheet.getTotalTime());
                return;
            case 25:
                // Kind 25 stores the clip length and the gap on the activity itself, so later
                // steps can read durationMs and delayMs.
                SingStepTask task12 = (SingStepTask) target;
                SingG45 instance = task12.singer;
                // durationMs is reset to 0 first, so no length left over from an earlier step is
                // carried into this one.
                instance.durationMs = 0;
                instance.delayMs = 200;
                if (ExamConstants.resultPrefix.equals("1")) {
                    instance.playAudioFile(SingG45.voiceLines[181]);
                    instance.durationMs = instance.mediaPlayer.getDuration();
                } else {
                    instance.durationMs = 1500;
                }
                // Without resultPrefix "1" the delay is 1500 + 200 = 1700 ms before SingStepTask
                // kind 10 runs.
                instance.uiHandler.postDelayed(new SingStepTask(instance, 10), instance.durationMs + instance.delayMs);
                return;
            case 26:
                SingStepTask task13 = (SingStepTask) target;
                SingG45 instance2 = task13.singer;
                instance2.durationMs = 0;
                instance2.delayMs = 200;
                if (ExamConstants.resultPrefix.equals("1")) {
                    instance2.playAudioFile(SingG45.voiceLines[184]);
                    instance2.durationMs = instance2.mediaPlayer.getDuration();
                } else {
                    instance2.durationMs = 1500;
                }
                instance2.uiHandler.postDelayed(new SingStepTask(instance2, 12), instance2.durationMs + instance2.delayMs);
                return;
            case 27:
                // Kind 27 is the SingG678 counterpart of kind 22, using the activity held by a
                // VoiceFeedbackTask2.
                VoiceFeedbackTask2 task2 = (VoiceFeedbackTask2) target;
                SingG678.updateWaitTimeLock(task2.activity);
                return;
            case 28:
                // Kind 28 mirrors kind 23 for SingG678: the same prompt text, voice index and 1800
                // ms fallback, queueing SingStepRunnable kind 7.
                SingStepRunnable lambda = (SingStepRunnable) target;
                SingG678 lambdaTarget678 = lambda.activity;
                lambdaTarget678.instructionText.setText(lambdaTarget678.getString(R.string.sing_startnote));
                int startNoteDuration678;
                if (ExamConstants.resultPrefix.equals("1")) {
                    lambdaTarget678.playPrimarySound(SingG678.voiceFiles[173]);
                    startNoteDuration678 = lambdaTarget678.mediaPlayer.getDuration();
                } else {
                    startNoteDuration678 = 1800;
                }
                lambdaTarget678.uiHandler.postDelayed(new SingStepRunnable(lambdaTarget678, 7), startNoteDuration678 + 200);
                return;
            // Every kind not matched above lands here, so an out-of-range kind is only valid if
            // target is a SingStepRunnable; it mirrors kind 24 for SingG678 and queues kind 9
            // after answerState's total time.
            default:
                SingStepRunnable target16 = (SingStepRunnable) target;
                SingG678 singActivity16 = target16.activity;
                singActivity16.instructionText.setText(singActivity16.getString(R.string.sing_playcount));
                System.out.println("!!! Play Count ... ");
                SingG678.answerState.getTimer().start();
                System.out.println("!!! Time = " + SingG678.answerState.getTotalTime());
                singActivity16.uiHandler.postDelayed(new SingStepRunnable(singActivity16, 9), SingG678.answerState.getTotalTime());
                return;
        }
    }

    /**
     * Kind 0: the sign-in counterpart of kind 18, with extra holding three buttons and payload the
     * entered values.
     */
    private void handleSignInResult() {
        if (!ExamConstants.isLocked) {
            // Keep polling until the result flag is set
            ((SignIn) ((TaskRunner) target).owner).uiHandler.postDelayed(this, 200);
        }
        if (ExamConstants.isLocked) {
            int signInResult2 = ExamConstants.retryCount;
            SignIn signInActivity2 = (SignIn) ((TaskRunner) target).owner;
            // The raw result is stored on the activity before the flag is cleared, so SignIn keeps
            // the code of the last result that was handled.
            signInActivity2.loginState = signInResult2;
            ExamConstants.isLocked = false;

            // Success continues from the local save to a check of the downloaded voice archive,
            // which decides the next screen.
            if (signInResult2 == 1 || signInResult2 == 2) {
                signInActivity2.playSound(R.raw.action_good);
                System.out.println("!!! LDB:Save to local database");
                LocalDataHelper.serverToLocal(signInActivity2, ExamConstants.selectedStyle, ExamConstants.teacherName, ExamConstants.languageCode, ExamConstants.schoolName, ExamConstants.accessCode, ExamConstants.studentName, ExamConstants.voiceFolder, ExamConstants.selectedVersion);
                FontLoader.loadTypeface(signInActivity2);

                signInActivity2.loginHandler.sendEmptyMessageDelayed(6, 1);

                // The archive is looked up as VO.zip directly under ExamConstants.currentAudioUrl,
                // used here as a local directory path.
                String checkFilename = ExamConstants.currentAudioUrl + "/VO.zip";
                System.out.println("!!! checkFileExist path: " + checkFilename);
                File checkFile = new File(checkFilename);
                boolean checkFileExist = checkFile.exists();
                if (checkFileExist) {

                    System.out.println("!!! checkFileExist TRUE");
                    long fileSize = checkFile.length();
                    // Only a file whose length equals this exact byte count is accepted; a file of
                    // any other length is handled like a missing one and leads to
                    // FirstPageActivity.
                    if (fileSize == 255940272) {

                        // With a complete archive, isAnswerLocked picks between the language
                        // chooser and the full journey screen.
                        if (ExamConstants.isAnswerLocked) {
                            Intent intent = new Intent(signInActivity2.getApplicationContext(), ChooseLanguage_Login.class);
                            signInActivity2.startActivity(intent);
                        } else {
                            Intent intent = new Intent(signInActivity2.getApplicationContext(), FullJourney.class);
                            signInActivity2.startActivity(intent);
                        }

                        signInActivity2.overridePendingTransition(0, 0);
                        signInActivity2.finish();

                    } else {
                        //Jump to FirstPageActivity
                        System.out.println("!!! checkFileSize FALSE");
                        // Both fallback paths start FirstPageActivity without animation and finish
                        // SignIn.
                        Intent intent = new Intent(signInActivity2.getApplicationContext(), FirstPageActivity.class);
                        signInActivity2.startActivity(intent);
                        signInActivity2.overridePendingTransition(0, 0);
                        signInActivity2.finish();
                    }
                } else {
                    //Jump to FirstPageActivity
                    Intent intent = new Intent(signInActivity2.getApplicationContext(), FirstPageActivity.class);
                    signInActivity2.startActivity(intent);
                    signInActivity2.overridePendingTransition(0, 0);
                    signInActivity2.finish();
                }
            } else if (signInResult2 == 0) {
                // Result 0 marks the password field, clears both validity flags and re-enables the
                // three form buttons.
                signInActivity2.loginHandler.sendEmptyMessageDelayed(5, 1);
                signInActivity2.passwordError.setText(signInActivity2.getString(R.string.login_fail_error_1));
                SignIn.passwordInput.setBackgroundResource(R.drawable.error_text_input);
                SignIn.passwordInput.setHintTextColor(Color.RED);
                signInActivity2.showPasswordError();
                signInActivity2.passwordValid = false;
                signInActivity2.emailValid = false;
                signInActivity2.playSound(R.raw.action_error);
                ((Button[]) ((TaskRunner) target).extra)[0].setEnabled(true);
                ((Button[]) ((TaskRunner) target).extra)[1].setEnabled(true);
                ((Button[]) ((TaskRunner) target).extra)[2].setEnabled(true);
                // Clearing window flag 16 ends every failure branch in this method.
                signInActivity2.getWindow().clearFlags(16);
            } else if (signInResult2 == -1) {

                System.out.println("Manual 00");

                // needsReset switches between the two stages of -1: the first stores the
                // credentials and buttons and sends message 20 after 1000 ms, and a repeated -1
                // shows error 2 and resets it.
                if (!signInActivity2.needsReset) {
                    System.out.println("Manual 01");
                    signInActivity2.needsReset = true;
                    signInActivity2.credentials = (String[]) ((TaskRunner) target).payload;
                    signInActivity2.formButtons = (Button[]) ((TaskRunner) target).extra;
                    signInActivity2.loginHandler.sendEmptyMessageDelayed(20, 1000);
                } else {
                    System.out.println("Manual 02");
                    signInActivity2.loginHandler.sendEmptyMessageDelayed(5, 1);
                    signInActivity2.warningText.setText(signInActivity2.getString(R.string.login_fail_error_2));
                    signInActivity2.playSound(R.raw.action_error);
                    signInActivity2.needsReset = false;
                    ((Button[]) ((TaskRunner) target).extra)[0].setEnabled(true);
                    ((Button[]) ((TaskRunner) target).extra)[1].setEnabled(true);
                    ((Button[]) ((TaskRunner) target).extra)[2].setEnabled(true);
                    signInActivity2.getWindow().clearFlags(16);
                }
            } else if (signInResult2 == 3) {
                // Results 3 and 4 differ only in the warning string; unlike result 0, neither
                // marks the password field.
                signInActivity2.loginHandler.sendEmptyMessageDelayed(5, 1);
                signInActivity2.warningText.setText(signInActivity2.getString(R.string.login_fail_error_3));
                signInActivity2.playSound(R.raw.action_error);
                ((Button[]) ((TaskRunner) target).extra)[0].setEnabled(true);
                ((Button[]) ((TaskRunner) target).extra)[1].setEnabled(true);
                ((Button[]) ((TaskRunner) target).extra)[2].setEnabled(true);
                signInActivity2.getWindow().clearFlags(16);
            } else if (signInResult2 == 4) {
                signInActivity2.loginHandler.sendEmptyMessageDelayed(5, 1);
                signInActivity2.warningText.setText(signInActivity2.getString(R.string.login_fail_error_4));
                signInActivity2.playSound(R.raw.action_error);
                ((Button[]) ((TaskRunner) target).extra)[0].setEnabled(true);
                ((Button[]) ((TaskRunner) target).extra)[1].setEnabled(true);
                ((Button[]) ((TaskRunner) target).extra)[2].setEnabled(true);
                signInActivity2.getWindow().clearFlags(16);
            }
        }
    }

    /**
     * Kind 1 replaces the splash screen with FirstPageActivity without animation.
     */
    private void openFirstPageFromSplash() {
        SplashScreen splash = (SplashScreen) target;
        Intent intent = new Intent(splash.getApplicationContext(), FirstPageActivity.class);
        splash.startActivity(intent);
        splash.overridePendingTransition(0, 0);
        splash.finish();
    }

    /**
     * Kind 2 releases the Modulation players held by a DelayedAction.
     */
    private void stopModulation() {
        DelayedAction step = (DelayedAction) target;
        Modulation modulationActivity = step.modulation;
        modulationActivity.releasePlayers();
    }

    /**
     * Kind 3 reads the inner kind of a RandomDelayedStep: 0 starts the section from its start
     * button, and any other value releases the players.
     */
    private void togglePlayback() {
        RandomDelayedStep step = (RandomDelayedStep) target;
        if (step.kind == 0) {
            Modulation adapterRef2 = (Modulation) step.target;
            adapterRef2.startSection(adapterRef2.sectionStartButton);
        } else {
            Modulation adapterRef = (Modulation) step.target;
            adapterRef.releasePlayers();
        }
    }

    /**
     * Kind 4 triggers the try-again handling as though tryAgainButton had been pressed.
     */
    private void resetModulation() {
        DelayedAction task14 = (DelayedAction) target;
        task14.modulation.tryAgain(task14.modulation.tryAgainButton);
    }

    /**
     * Kind 5 shows the answer result on the Modulation activity.
     */
    private void finishModulation() {
        DelayedTask task15 = (DelayedTask) target;
        task15.modulation.showAnswerResult();
    }

    /**
     * Kind 6 refreshes the section buttons through Modulation's static helper.
     */
    private void refreshModulationView() {
        DelayedAction stepTask = (DelayedAction) target;
        Modulation modulationActivity = stepTask.modulation;
        Modulation.updateSectionButtons(modulationActivity);
    }

    /**
     * Kind 7 makes the same call as kind 6; playD9Question04 queues a DelayedTask with kind 7.
     */
    private void updateModulationProgress() {
        DelayedAction stepTask = (DelayedAction) target;
        Modulation modulationActivity = stepTask.modulation;
        Modulation.updateSectionButtons(modulationActivity);
    }

    private void playD9Question13() {
        DelayedTask target8 = (DelayedTask) target;
        // Nothing plays once the section has started. playDuration is read right after
        // the clip starts.
        if (!target8.modulation.sectionStarted) {
            Modulation modulationActivity4 = target8.modulation;
            modulationActivity4.playAudioFile("partD9Question13.mp3");
            modulationActivity4.playDuration = modulationActivity4.mediaPlayer.getDuration();
        }
    }

    /**
     * Kind 9 shows the key-chord instruction, starts the prompt clip and a chord from cp with 500
     * passed as the second argument, then queues DelayedTask kind 7.
     */
    private void playD9Question04() {
        DelayedTask target18 = (DelayedTask) target;
        Modulation modulationActivity9 = target18.modulation;
        modulationActivity9.instructionText.setText(modulationActivity9.getString(R.string.sing_keychord));
        modulationActivity9.playAudioFile("partD9Question04.mp3");
        modulationActivity9.playChord(modulationActivity9.cp, 500);
        // The delay is built from the playDuration and gapMs already stored on the activity.
        // This method does not read the length of the clip it just started.
        modulationActivity9.mHandler.postDelayed(new DelayedTask(modulationActivity9, 7), modulationActivity9.playDuration + modulationActivity9.gapMs);
    }

    /**
     * Kind 12 styles the question list to match the course at the pager's current position and
     * records the matching licenseType string.
     */
    private void applyCourseBackground() {
        LevelPageListener target18 = (LevelPageListener) target;
        // Positions 0 to 3 each have a background, title and licenseType; any other position
        // leaves all three unchanged.
        if (((SelectQuestion) target18.activity).currentPosition == 0) {
            ((SelectQuestion) target18.activity).levelBg.setBackground(((SelectQuestion) target18.activity).getResources().getDrawable(R.drawable.ic_bg_free_trial_queslist));
            ((SelectQuestion) target18.activity).levelText.setText(((SelectQuestion) target18.activity).getString(R.string.free_course));
            ExamConstants.licenseType = "trail";
        } else if (((SelectQuestion) target18.activity).currentPosition == 1) {
            ((SelectQuestion) target18.activity).levelBg.setBackground(((SelectQuestion) target18.activity).getResources().getDrawable(R.drawable.ic_bg_beginner_queslist));
            ((SelectQuestion) target18.activity).levelText.setText(((SelectQuestion) target18.activity).getString(R.string.beginner_course));
            ExamConstants.licenseType = "beginner";
        } else if (((SelectQuestion) target18.activity).currentPosition == 2) {
            ((SelectQuestion) target18.activity).levelBg.setBackground(((SelectQuestion) target18.activity).getResources().getDrawable(R.drawable.ic_bg_intermediate_queslist));
            ((SelectQuestion) target18.activity).levelText.setText(((SelectQuestion) target18.activity).getString(R.string.intermediate_course));
            ExamConstants.licenseType = "intermediate";
        } else if (((SelectQuestion) target18.activity).currentPosition == 3) {
            ((SelectQuestion) target18.activity).levelBg.setBackground(((SelectQuestion) target18.activity).getResources().getDrawable(R.drawable.ic_bg_advance_queslist));
            ((SelectQuestion) target18.activity).levelText.setText(((SelectQuestion) target18.activity).getString(R.string.advance_course));
            ExamConstants.licenseType = "advance";
        }
    }

    /**
     * Kind 14 runs once a headset is detected: it hides the controls and starts the Score session
     * in the mode chosen by the flags below.
     */
    private void onHeadsetStartSection() {
        DispatchHandler instance = (DispatchHandler) target;
        Score score = (Score) instance.target;

        score.controlLayout.setVisibility(View.GONE);
        // The headset is in: the warning that its absence showed goes.
        score.headsetWarning.setVisibility(View.GONE);

        System.out.println("!!! headsetOnStartSection");
        // isTutorialShown is checked first, so if both flags are true the by-section mode wins; if
        // neither is true, the views are hidden but nothing starts.
        if (ExamConstants.isTutorialShown) {
            System.out.println("!!! headsetOnStartSection, bySection");
            score.startBySection();
        } else if (ExamConstants.isDebugMode) {
            System.out.println("!!! headsetOnStartSection, fullJourney");
            score.startFullJourney();
        }
    }
}
