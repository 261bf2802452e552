/*
 * Dispatches posted work by step number for screens built on FeatureG67 and FeatureG8, the first
 * page, the password reset screen and the registration screen. Many steps only unwrap the feature
 * held by the target and call one of its methods. A few play a clip, apply timing and post a
 * follow-up runnable on the feature's handler. Step 27 and the default branch poll
 * ExamConstants.isLocked every 200 ms; once it is set, they clear it and act on
 * ExamConstants.retryCount to restore the form or move on. Step 28 sends a registration request
 * and schedules a follow-up dispatcher 200 ms later.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;
import com.alrerio.abrsm8.feature.FeatureG8;
import com.alrerio.abrsm8.login.ChooseLanguage_Login;
import com.alrerio.abrsm8.login.FirstPageActivity;
import com.alrerio.abrsm8.login.OnBoardingScreen;
import com.alrerio.abrsm8.login.PwReset;
import com.alrerio.abrsm8.login.Register;

import java.io.PrintStream;

import app.ui2.CallbackHandler;
import app.data.AppStorage;
import app.download.RegisterRequestTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.dispatch.TaskRunner;
import fonts.FontLoader;
import app.worker.DispatchRunnable;

/**
 * Runs one of many short actions selected by step. What target must be depends on the step: a task
 * holder for steps 0 to 25, FirstPageActivity for 26, Register for 28, and a TaskRunner for 27
 * and every other value. A mismatched target throws ClassCastException when that step runs.
 */
public final class ScreenStepTask implements Runnable {
    /**
     * Fixed at construction. Step 27 and the default branch re-post this same instance, so step
     * and target persist across each 200 ms poll.
     */
    public final int step;
    /**
     * Typed as Object because its class depends on step; each branch casts it before use.
     */
    public final Object target;

    public ScreenStepTask(int step, Object target) {
        this.step = step;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // Steps 0 to 3 each call FeatureG67.advanceStep; they differ only in the holder
                // type the feature is read from.
                FeatureG67.advanceStep(((FeatureG67Step4) target).feature);
                return;
            case 1:
                FeatureG67.advanceStep(((FeatureG67Step4) target).feature);
                return;
            case 2:
                FeatureG67.advanceStep(((FeatureG67StepRunner2) target).feature);
                return;
            case 3:
                FeatureG67.advanceStep(((StepRunner) target).feature);
                return;
            case 4: {
                FeatureG67 feature = ((StructureStep) target).feature;
                // Steps 4 and 5 play the same clip, index 77, and differ only in the StructureStep
                // they post next: step 8 or step 20.
                feature.playVoice(FeatureG67.partD7Files[77]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 8), feature.durationMs2);
                return;
            }
            case 5: {
                FeatureG67 feature = ((StructureStep) target).feature;
                feature.playVoice(FeatureG67.partD7Files[77]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 20), feature.durationMs2);
                return;
            }
            case 6:
                FeatureG67.tickWaitTimeLock(((StructureStepTask2) target).feature);
                return;
            case 7: {
                FeatureG67 feature = ((AudioStepG67) target).feature;
                feature.playVoice(FeatureG67.partD7Files[84]);
                feature.applyTiming(0, 0);
                // Steps 7 and 8 play clip 84 and continue with AudioStepG67 at step 6 or 21 after
                // durationMs2.
                feature.handler.postDelayed(new AudioStepG67(feature, 6), feature.durationMs2);
                return;
            }
            case 8: {
                FeatureG67 feature = ((AudioStepG67) target).feature;
                feature.playVoice(FeatureG67.partD7Files[84]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AudioStepG67(feature, 21), feature.durationMs2);
                return;
            }
            case 9:
                ((PartCPlaybackStep) target).feature.showResult();
                return;
            case 10:
                ((DynamicBoxStep) target).feature.showResult();
                return;
            case 11: {
                // Listen again has played the music once more: the result follows as Show result
                // gives it.
                FeatureG8 screen = ((AnimationStepG8) target).feature;
                screen.showDeductScoreReason();
                return;
            }
            case 12:
                // Steps 12 to 16 and 21 all call FeatureG8.advanceStep; FeatureG8Sequence2 exposes
                // its screen as activity rather than feature.
                FeatureG8.advanceStep(((TextureStep) target).feature);
                return;
            case 13:
                FeatureG8.advanceStep(((FeatureG8Sequence2) target).activity);
                return;
            case 14:
                FeatureG8.advanceStep(((FeatureG8Sequence2) target).activity);
                return;
            case 15:
                FeatureG8.advanceStep(((AnimationStepG8) target).feature);
                return;
            case 16:
                FeatureG8.advanceStep(((StepRunnable) target).feature);
                return;
            case 17: {
                FeatureG8 screen = ((AnswerResultRunnable) target).feature;
                // Steps 17 to 20 use FeatureG8's audio and wait-time calls the same way: clip 77
                // for 17 and 18, clip 84 for 19 and 20. Each is followed by a different runnable
                // and step after delayMillis.
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new AnswerResultRunnable(screen, 2), screen.delayMillis);
                return;
            }
            case 18: {
                FeatureG8 screen = ((AnswerResultRunnable) target).feature;
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new AnswerResultRunnable(screen, 14), screen.delayMillis);
                return;
            }
            case 19: {
                FeatureG8 screen = ((FeatureG8Sequence) target).feature;
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[84]);
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new FeatureG8Sequence(screen, 29), screen.delayMillis);
                return;
            }
            case 20: {
                FeatureG8 screen = ((TimedStepG8) target).screen;
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[84]);
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new TimedStepG8(screen, 14), screen.delayMillis);
                return;
            }
            case 21:
                FeatureG8.advanceStep(((FeatureG8Step3) target).feature);
                return;
            case 22:
                ((CharacterSequenceStep) target).feature.startDelayedAction();
                return;
            case 23:
                ((CharacterSequenceStep) target).feature.startDelayedAction();
                return;
            case 24: {
                FeatureG8 screen = ((G8AnimationStep) target).feature;
                screen.showResultScreen();
                return;
            }
            case 25: {
                FeatureG8 screen = ((G8AnimationStep) target).feature;
                screen.showResultScreen();
                return;
            }
            case 26: {
                FirstPageActivity activity = (FirstPageActivity) target;
                Intent destIntent = new Intent(activity, OnBoardingScreen.class);
                // Starts OnBoardingScreen through the activity's startIntent method.
                activity.startIntent(destIntent);
                return;
            }
            case 27:
                // Polls every 200 ms on the reset screen's handler until ExamConstants.isLocked
                // becomes true. Once it is true, nothing is re-posted and the result is handled
                // below.
                if (!ExamConstants.isLocked) {
                    ((PwReset) ((TaskRunner) target).owner).handler.postDelayed(this, 200L);
                }
                if (ExamConstants.isLocked) {
                    TaskRunner requestState = (TaskRunner) target;
                    PwReset screen4 = (PwReset) requestState.owner;
                    int retryCount = ExamConstants.retryCount;
                    // The lock is cleared at once so each result is handled once; another poll
                    // would have to wait for the lock to be set again.
                    ExamConstants.isLocked = false;
                    Object buttons = requestState.extra;
                    // retryCount 1 is success: both buttons come back, the good sound plays, and
                    // touch and back navigation are restored.
                    if (retryCount == 1) {
                        ((Button[]) buttons)[0].setEnabled(true);
                        ((Button[]) buttons)[1].setEnabled(true);
                        screen4.playSound(R.raw.action_good);
                        screen4.uiHandler.sendEmptyMessageDelayed(5, 1L);
                        screen4.uiHandler.sendEmptyMessageDelayed(3, 1L);
                        // Window flag 16 is cleared on every path here that re-enables the
                        // buttons.
                        screen4.getWindow().clearFlags(16);
                        screen4.backEnabled = true;
                    } else {
                        View view;
                        // retryCount 0 marks the email as wrong: the reset message text, the error
                        // background and the email error are shown.
                        if (retryCount == 0) {
                            screen4.uiHandler.sendEmptyMessageDelayed(5, 1L);
                            screen4.resetMsg.setText(screen4.getString(R.string.forget_password_fail));
                            PwReset.emailInput.setBackgroundResource(R.drawable.error_text_input);
                            screen4.showEmailError();
                            screen4.playSound(R.raw.action_error);
                            ((Button[]) buttons)[0].setEnabled(true);
                            view = ((Button[]) buttons)[1];
                        } else {
                            // Any value other than 1, 0 or -1, such as 2, returns here with the
                            // lock already cleared, so the buttons stay disabled and polling
                            // stops.
                            if (retryCount != -1) {
                                return;
                            }
                            if (!screen4.handlerBusy) {
                                // First failure: retry once after a second
                                screen4.handlerBusy = true;
                                // The payload strings and buttons are stored on the screen for
                                // whatever handles message 20; the buttons stay disabled
                                // meanwhile.
                                screen4.messages = (String[]) requestState.payload;
                                screen4.buttons = (Button[]) buttons;
                                screen4.uiHandler.sendEmptyMessageDelayed(20, 1000L);
                                return;
                            }
                            // Reached when handlerBusy is already set, meaning the retry also
                            // failed. The generic error shows, and handlerBusy is reset so a later
                            // -1 retries once again.
                            screen4.uiHandler.sendEmptyMessageDelayed(5, 1L);
                            screen4.warning.setText(screen4.getString(R.string.login_fail_error_2));
                            screen4.playSound(R.raw.action_error);
                            screen4.handlerBusy = false;
                            ((Button[]) buttons)[0].setEnabled(true);
                            view = ((Button[]) buttons)[1];
                        }
                        // Shared tail for retryCount 0 and the second -1; in both, view is the
                        // second button.
                        view.setEnabled(true);
                        screen4.getWindow().clearFlags(16);
                        screen4.backEnabled = true;
                        screen4.errorShown = true;
                    }
                }
                return;
            case 28: {
                try {
                    // Passes the registration email to the request task, with a callback tagged 25
                    // that refers back to this instance.
                    new RegisterRequestTask(new CallbackHandler(25, this)).execute(new String[]{((Register) target).email});
                } catch (Exception e) {
                    // If starting the request throws, registerPending is set and spareCounter
                    // becomes -1. With registerPending already true, a later retryCount of -1 in
                    // the default branch skips the one-second retry and reports the final error.
                    Register register = (Register) target;
                    register.registerPending = true;
                    register.spareCounter = -1;
                    PrintStream out = System.out;
                    DebugLog.printValue(new StringBuilder("!!! testResult 01: "), register.spareCounter, out);
                }
                // new Handler() binds to the calling thread's Looper, so this step must run on a
                // thread that has one. The follow-up runs 200 ms later whether or not the request
                // started.
                Handler handler4 = new Handler();
                handler4.postDelayed(new DispatchRunnable(14, this, handler4), 200L);
                return;
            }
            default:
                // The same 200 ms polling as step 27, but on the registration screen's
                // pendingHandler.
                if (!ExamConstants.isLocked) {
                    ((Register) ((TaskRunner) target).owner).pendingHandler.postDelayed(this, 200L);
                }
                if (ExamConstants.isLocked) {
                    TaskRunner requestState = (TaskRunner) target;
                    Register register = (Register) requestState.owner;
                    int retryCount = ExamConstants.retryCount;
                    ExamConstants.isLocked = false;
                    // retryCount 1 and 2 both count as success and reach the else branch, which
                    // saves the data and leaves the screen. Values 0, -1, 3 and 4 are failures,
                    // and any other value returns with nothing re-enabled.
                    if (retryCount != 1 && retryCount != 2) {
                        Object registerValues = requestState.extra;
                        View view;
                        if (retryCount == 0) {
                            register.uiHandler.sendEmptyMessageDelayed(5, 1L);
                            register.warningText.setText(register.getString(R.string.login_fail_error_1));
                            register.playSound(R.raw.action_error);
                            ((Button[]) registerValues)[0].setEnabled(true);
                            view = ((Button[]) registerValues)[1];
                        } else {
                            if (retryCount == -1) {
                                PrintStream out = System.out;
                                out.println("Manual 00");
                                if (!register.registerPending) {
                                    // First failure: retry once after a second
                                    out.println("Manual 01");
                                    register.registerPending = true;
                                    register.pendingStrings = (String[]) requestState.payload;
                                    register.pendingButtons = (Button[]) registerValues;
                                    register.uiHandler.sendEmptyMessageDelayed(20, 1000L);
                                    return;
                                }
                                // Second -1 in a row: both buttons are enabled here and
                                // keyboardRequested is set, then the method returns before the
                                // shared tail.
                                out.println("Manual 02");
                                register.uiHandler.sendEmptyMessageDelayed(5, 1L);
                                register.warningText.setText(register.getString(R.string.login_fail_error_2));
                                register.playSound(R.raw.action_error);
                                register.registerPending = false;
                                ((Button[]) registerValues)[0].setEnabled(true);
                                ((Button[]) registerValues)[1].setEnabled(true);
                                register.getWindow().clearFlags(16);
                                register.allowBackNavigation = true;
                                register.keyboardRequested = true;
                                return;
                            }
                            // retryCount 3 rejects the email: its field gets the error look, and
                            // all three validity flags are reset, so every field counts as invalid
                            // again.
                            if (retryCount == 3) {
                                register.uiHandler.sendEmptyMessageDelayed(5, 1L);
                                register.emailError.setText(register.getString(R.string.login_fail_error_3));
                                Register.emailInput.setBackgroundResource(R.drawable.error_text_input);
                                Register.emailInput.setHintTextColor(-65536);
                                register.emailValid = false;
                                register.passwordValid = false;
                                register.confirmValid = false;
                                register.playSound(R.raw.action_error);
                                ((Button[]) registerValues)[0].setEnabled(true);
                                view = ((Button[]) registerValues)[1];
                            } else {
                                // Value 4 shows its own warning. Any value not handled above, such
                                // as 5, ends here with the lock cleared and the buttons still
                                // disabled.
                                if (retryCount != 4) {
                                    return;
                                }
                                register.uiHandler.sendEmptyMessageDelayed(5, 1L);
                                register.warningText.setText(register.getString(R.string.login_fail_error_4));
                                register.playSound(R.raw.action_error);
                                ((Button[]) registerValues)[0].setEnabled(true);
                                view = ((Button[]) registerValues)[1];
                            }
                        }
                        // Shared tail for 0, 3 and 4; in each, view is the second button.
                        view.setEnabled(true);
                        register.getWindow().clearFlags(16);
                        register.allowBackNavigation = true;
                    } else {
                        register.playSound(R.raw.action_good);
                        PrintStream out = System.out;
                        out.println("!!! need to clear TrackRecord table");
                        // The TrackRecord table is emptied before the user is saved locally and
                        // the shared font is loaded.
                        AppStorage storage = new AppStorage(7, register, "LoginDB_8in1.sqlite");
                        storage.openDatabase();
                        storage.clearTable("TrackRecord");
                        storage.close();
                        // Subscription data is loaded before serverToLocal writes the
                        // ExamConstants values locally.
                        LocalDataHelper.loadSubscription(register);
                        out.println("LDB:Save to local database");
                        LocalDataHelper.serverToLocal(register, ExamConstants.selectedStyle, ExamConstants.teacherName,
                                ExamConstants.languageCode, ExamConstants.schoolName, ExamConstants.accessCode,
                                ExamConstants.studentName, ExamConstants.voiceFolder, ExamConstants.selectedVersion);
                        out.println("----- Details: " + ExamConstants.selectedStyle + " / " + ExamConstants.teacherName + " / "
                                + ExamConstants.languageCode + " / " + ExamConstants.schoolName + " / "
                                + ExamConstants.accessCode + " / " + ExamConstants.studentName + " / "
                                + ExamConstants.voiceFolder);
                        FontLoader.loadTypeface(register);
                        register.uiHandler.sendEmptyMessageDelayed(6, 1L);
                        // The order is: save locally, load the font, then open ChooseLanguage_Login and
                        // finish this screen. overridePendingTransition(0, 0) turns off the
                        // transition animation.
                        Intent intent = new Intent(register.getApplicationContext(), ChooseLanguage_Login.class);
                        register.startActivity(intent);
                        register.overridePendingTransition(0, 0);
                        register.finish();
                    }
                }
                return;
        }
    }
}
