/*
 * Runs one of many unrelated jobs, chosen by the integer type fixed at construction. target and
 * argument are plain Objects cast to whatever that case expects, so a mismatched pair fails only
 * when run() executes. The jobs include sending screen info to a service, installing an event
 * interceptor, building and starting the upload controller, completing task continuations, calling
 * task listeners, and polling form screens through a Handler. The polling cases keep going by
 * reposting this same instance, so one object serves the whole polling loop.
 */
package app.worker;

import app.audio.paths.DebugLog;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.RemoteException;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.login.Register;
import com.alrerio.abrsm8.setting.ChangeName;
import com.alrerio.abrsm8.setting.ChangePassword;
import com.alrerio.abrsm8.setting.SwitchRegister;

import app.base.ScaledActivity;
import app.common.Checks;
import app.dispatch2.RunnableTask;
import app.executor.TaskExecutor;
import app.feature.steps.ScreenStepTask;
import app.interceptor.EventInterceptor;
import app.settings.ExamConstants;
import app.tasks.CancelListener;
import app.tasks.ChainedContinuation;
import app.tasks.Chainer;
import app.tasks.CompleteListener;
import app.tasks.DefaultExecutors;
import app.tasks.FailureListener;
import app.tasks.PendingTask;
import app.tasks.SuccessListener;
import app.tasks.TaskCompletionListener;
import app.tasks.TaskException;
import app.time.SystemClockSource;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(). Values 0 to 17 each pick a job, and any other value falls to the
     * default case, the SwitchRegister lock poll.
     */
    public final int type;
    /**
     * The object the job acts on, with a class that depends on type: for example
     * ChainedContinuation for 6 and 7, TaskCompletionListener for 8 to 11, and Callable for 12.
     */
    public final Object target;
    /**
     * Second operand, for example the observed PendingTask in cases 6 to 11, the task to complete
     * in case 12, or the Handler used for reposting in the polling cases.
     */
    public final Object argument;

    /**
     * The caller must pair type with a target and argument of the classes that case casts to;
     * nothing is checked here.
     */
    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Shortcut for type 3. The controller is stored as argument and the runnable as target, which
     * is the order case 3 casts them in.
     */
    public DispatchRunnable(UploadController controller, Runnable r) {
        type = 3;
        argument = controller;
        target = r;
    }

    @Override
    public final void run() {
        switch (type) {
            // Type 0 passes the Boolean argument to the holder's apply with the second flag set to
            // true.
            case 0:
                ((EventInterceptorHolder) target).apply((Boolean) argument, true);
                return;
            case 1:
                ServiceConnection2 c2 = (ServiceConnection2) target;
                ScreenTracker screentracker = c2.tracker;
                // Without a tracker the screen cannot be sent, so the failure is logged and the
                // job ends.
                if (screentracker == null) {
                    ServiceLogger logger = ((AppContext) c2.owner).logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenEvent2 screenevent2 = (ScreenEvent2) argument;
                    long l;
                    String s;
                    String s1;
                    String s2;
                    // A null event still sends a report, with id 0, a null name and a null class,
                    // and only the package name filled in. Otherwise the event's id, name and
                    // class are sent along with the package name.
                    if (screenevent2 == null) {
                        Context context = ((AppContext) ((ServiceConnection2) target).owner).context;
                        l = 0L;
                        s = null;
                        s1 = null;
                        s2 = context.getPackageName();
                    } else {
                        l = screenevent2.screenId;
                        s = screenevent2.screenName;
                        s1 = screenevent2.screenClass;
                        s2 = ((AppContext) ((ServiceConnection2) target).owner).context.getPackageName();
                    }
                    screentracker.sendCurrentScreen(l, s, s1, s2);
                    ((ServiceConnection2) target).onServiceCallDone();
                    return;
                } catch (RemoteException remoteexception) {
                    ServiceLogger logger1 = ((AppContext) c2.owner).logger;
                    AppContext.checkInitialized(logger1);
                    logger1.error.logValue(remoteexception, "Failed to send current screen to the service");
                }
                return;
            case 2:
                // Type 2 unwraps the callback's connection and hands it to the static handler
                // together with the ComponentName argument.
                ServiceConnection2.handleServiceComponent(((ServiceConnectionCallback) target).connection,
                        (ComponentName) argument);
                return;
            case 3:
                UploadController controller1 = (UploadController) argument;
                // Type 3 queues the runnable on pendingTasks, which is created on first use, and
                // calls startUpload after the add, so every queued runnable also triggers an
                // upload attempt.
                controller1.ensureInitialized();
                Runnable runnable = (Runnable) target;
                // The worker-thread check comes before pendingTasks is touched; this code reads
                // and writes that list without a lock.
                controller1.getWorker().checkOnWorkerThread();
                if (controller1.pendingTasks == null) {
                    controller1.pendingTasks = new ArrayList<>();
                }
                controller1.pendingTasks.add(runnable);
                controller1.startUpload();
                return;
            case 4:
                // Type 4 installs an event interceptor on the holder reached through the service's
                // field a.
                EventInterceptorHolder holder = ((AppMeasurementDynamiteService) target).a.interceptorHolder;
                AppContext.checkActive(holder);
                EventInterceptor event_interceptor = (EventInterceptor) argument;
                holder.checkOnWorkerThread();
                holder.checkActive();
                // A different interceptor can be set only when none is set yet; passing the same
                // instance again is allowed. A conflict fails checkState with "EventInterceptor
                // already set.", and a null argument skips the check and clears the field.
                if (event_interceptor != null) {
                    EventInterceptor current = holder.eventInterceptor;
                    if (event_interceptor != current) {
                        boolean flag = false;
                        if (current == null) flag = true;
                        Checks.checkState("EventInterceptor already set.", flag);
                    }
                }
                holder.eventInterceptor = event_interceptor;
                return;
            case 5:
                // Type 5 builds the upload components in a fixed order. LocalStore, preferences,
                // utils, sessions and the upload runner are each created with the controller,
                // initialized, then stored on it; the trigger is only constructed.
                UploadController controller = (UploadController) target;
                controller.getWorker().checkOnWorkerThread();
                LocalStore store = new LocalStore(controller);
                store.initialize();
                controller.store = store;

                UploadSettings settings = controller.getUploadSettings();
                AppInfoSource appInfo = controller.appInfo;
                // appInfo must be non-null before it is copied into the settings.
                Checks.checkNotNull(appInfo);
                settings.appInfo = appInfo;

                UploadPreferences preferences = new UploadPreferences(controller);
                preferences.initialize();
                controller.preferences = preferences;

                UploadUtils utils = new UploadUtils(controller);
                utils.initialize();
                controller.utils = utils;

                SessionManager sessions = new SessionManager(controller);
                sessions.initialize();
                controller.sessions = sessions;

                UploadRunnable uploadRunner = new UploadRunnable(controller);
                uploadRunner.initialize();
                controller.uploadRunner = uploadRunner;

                controller.uploadTrigger = new UploadTrigger(controller);
                // A mismatch between componentsStarted and componentsExpected is only logged.
                // Initialization still goes on, and initialized is set to true regardless.
                if (controller.componentsStarted != controller.componentsExpected) {
                    controller.getLogger().error.logValues(controller.componentsStarted, controller.componentsExpected,
                            "Not all upload components initialized");
                }
                controller.initialized = true;
                controller.getWorker().checkOnWorkerThread();
                // After the flag is set, the store is checked and made ready before the
                // preferences are read.
                LocalStore store1 = controller.store;
                UploadController.checkStore(store1);
                store1.ensureReady();
                // A firstRunTime of 0 means it was never recorded, so the current wall-clock time
                // is stored. Later runs find a nonzero value and keep it.
                if (controller.preferences.firstRunTime.get() == 0L) {
                    StoredLong firstRunTime = controller.preferences.firstRunTime;
                    ((SystemClockSource) controller.getClock()).getClass();
                    firstRunTime.set(System.currentTimeMillis());
                }
                // finishInitialization runs last, once the store, preferences and first-run time
                // are in place.
                controller.finishInitialization();
                return;
            case 6:
                // Type 6 completes resultTask from a continuation. A canceled source task cancels
                // the result without calling the continuation at all.
                if (((PendingTask) argument).canceled)
                    ((ChainedContinuation) target).resultTask.cancel();
                else {
                    Object obj4;
                    try {
                        ChainedContinuation continuation = (ChainedContinuation) target;
                        // Whatever the continuation returns, including null, becomes resultTask's
                        // result when it does not throw.
                        obj4 = continuation.continuation.continueWith((PendingTask) argument);
                    } catch (TaskException taskexception) {
                        // When a TaskException wraps an Exception, the cause is stored so the
                        // original error surfaces. When the cause is an Error or missing, the
                        // TaskException itself is stored.
                        if (taskexception.getCause() instanceof Exception) {
                            ChainedContinuation continuation1 = (ChainedContinuation) target;
                            Exception exception =
                                    (Exception) taskexception.getCause();
                            continuation1.resultTask.setException(exception);
                            return;
                        }
                        ChainedContinuation continuation2 = (ChainedContinuation) target;
                        continuation2.resultTask.setException(taskexception);
                        return;
                    } catch (Exception exception1) {
                        ChainedContinuation continuation3 = (ChainedContinuation) target;
                        continuation3.resultTask.setException(exception1);
                        return;
                    }
                    ((ChainedContinuation) target).resultTask.setResult(obj4);
                }
                return;
            case 7:
                PendingTask task;
                try {
                    // Type 7 runs a continuation that returns another task and chains resultTask
                    // onto it. Exceptions are unwrapped the same way as in type 6, but the source
                    // task's cancel state is not checked first.
                    task = (PendingTask) ((ChainedContinuation) target).continuation.continueWith((PendingTask) argument);
                } catch (TaskException taskexception1) {
                    if (taskexception1.getCause() instanceof Exception) {
                        ChainedContinuation continuation5 = (ChainedContinuation) target;
                        Exception exception2 =
                                (Exception) taskexception1.getCause();
                        continuation5.resultTask.setException(exception2);
                        return;
                    }
                    ChainedContinuation continuation6 = (ChainedContinuation) target;
                    continuation6.resultTask.setException(taskexception1);
                    return;
                } catch (Exception exception3) {
                    ChainedContinuation continuation7 = (ChainedContinuation) target;
                    continuation7.resultTask.setException(exception3);
                    return;
                }
                ChainedContinuation continuation4 = (ChainedContinuation) target;
                // A null returned task is reported through onFailure as a NullPointerException.
                if (task == null) {
                    continuation4.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    TaskExecutor executor = DefaultExecutors.defaultExecutor;
                    // The continuation is attached to the returned task in three ways: through
                    // addListener, then as a failure listener and as a cancel listener appended
                    // directly to listeners, with flushListeners called after each append.
                    task.addListener(executor, continuation4);
                    TaskCompletionListener taskcompletionlistener =
                            new TaskCompletionListener(executor, (FailureListener) continuation4);
                    task.listeners.add(taskcompletionlistener);
                    task.flushListeners();
                    TaskCompletionListener taskcompletionlistener1 =
                            new TaskCompletionListener(executor, (CancelListener) continuation4);
                    task.listeners.add(taskcompletionlistener1);
                    task.flushListeners();
                }
                return;
            case 8:
                // Types 8 to 10 call the wrapped listener while holding the lock on delegate, and
                // skip the call when listener is null.
                synchronized (((TaskCompletionListener) target).delegate) {
                    Object listener = ((TaskCompletionListener) target).listener;
                    if (listener != null) {
                        ((CompleteListener) listener).onComplete((PendingTask) argument);
                    }
                    return;
                }
            case 9:
                synchronized (((TaskCompletionListener) target).delegate) {
                    Object listener1 = ((TaskCompletionListener) target).listener;
                    if (listener1 != null) {
                        FailureListener failurelistener = (FailureListener) listener1;
                        // The failure path requires the task to hold an exception; checkNotNull
                        // rejects a null one before onFailure is called.
                        Exception failure = ((PendingTask) argument).getException();
                        Checks.checkNotNull(failure);
                        failurelistener.onFailure(failure);
                    }
                    return;
                }
            case 10:
                synchronized (((TaskCompletionListener) target).delegate) {
                    Object listener2 = ((TaskCompletionListener) target).listener;
                    if (listener2 != null)
                        ((SuccessListener) listener2).onSuccess(((PendingTask) argument).getResult());
                    return;
                }
            case 11:
                Exception exception;
                PendingTask task1;
                try {
                    // Type 11 passes the source task's result to the Chainer in delegate and
                    // chains onto the task it returns. A CancellationException from the chainer
                    // ends in cancel(); other exceptions go to onFailure, with TaskException
                    // unwrapped as in type 6.
                    task1 = ((Chainer) ((TaskCompletionListener) target).delegate).then(((PendingTask) argument).getResult());
                } catch (TaskException taskexception2) {
                    if (taskexception2.getCause() instanceof Exception) {
                        TaskCompletionListener taskcompletionlistener5 =
                                (TaskCompletionListener) target;
                        exception =
                                (Exception) taskexception2.getCause();
                        taskcompletionlistener5.onFailure(exception);
                        return;
                    }
                    exception = taskexception2;
                    ((TaskCompletionListener) target).onFailure(exception);
                    return;
                } catch (CancellationException cancellationexception) {
                    ((TaskCompletionListener) target).cancel();
                    return;
                } catch (Exception exception4) {
                    exception = exception4;
                    ((TaskCompletionListener) target).onFailure(exception);
                    return;
                }
                TaskCompletionListener taskcompletionlistener2 = (TaskCompletionListener) target;
                // A non-null task gets this listener attached in the same three ways as in type 7.
                if (task1 != null) {
                    TaskExecutor executor1 = DefaultExecutors.defaultExecutor;
                    task1.addListener(executor1, taskcompletionlistener2);
                    TaskCompletionListener taskcompletionlistener3 =
                            new TaskCompletionListener(executor1, (FailureListener) taskcompletionlistener2);
                    task1.listeners.add(taskcompletionlistener3);
                    task1.flushListeners();
                    TaskCompletionListener taskcompletionlistener4 =
                            new TaskCompletionListener(executor1, (CancelListener) taskcompletionlistener2);
                    task1.listeners.add(taskcompletionlistener4);
                    task1.flushListeners();
                    return;
                }
                // A null task from the chainer fails with a NullPointerException rather than being
                // waited on.
                taskcompletionlistener2.onFailure(new NullPointerException("Continuation returned null"));
                return;
            case 12:
                // Type 12 runs the callable and stores its value as the task's result. An
                // Exception is stored as it is, while any other Throwable, such as an Error, is
                // wrapped in a RuntimeException, so the task is handed an Exception in both cases.
                try {
                    ((PendingTask) argument).setResult(((Callable) target).call());
                } catch (Exception exception5) {
                    ((PendingTask) argument).setException(exception5);
                } catch (Throwable throwable) {
                    ((PendingTask) argument).setException(new RuntimeException(throwable));
                }
                return;
            case 13:
                // Type 13 polls the Register form, enabling Done only while email, password and
                // confirmation are all marked valid. The finally block reposts after 200 ms even
                // if the check throws, so this case never stops polling on its own.
                try {
                    Register register = (Register) target;
                    if (register.emailValid && register.passwordValid && register.confirmValid) {
                        register.doneButton.setEnabled(true);
                    } else {
                        register.doneButton.setEnabled(false);
                    }
                } finally {
                    ((Handler) argument).postDelayed(this, 200L);
                }
                return;
            case 14:
                // Type 14 waits for ExamConstants.isLocked. While the flag is false, the runnable
                // reposts itself every 200 ms. Once the flag is true, it stops reposting, clears
                // the flag and reacts to the Register's spareCounter.
                if (!ExamConstants.isLocked) {
                    ((Handler) argument).postDelayed(this, 200L);
                }
                if (ExamConstants.isLocked) {
                    // The flag is cleared before handling, so the same lock event is not handled
                    // again by a later run. A spareCounter outside 1, 0 and -1 consumes it with no
                    // UI change.
                    ExamConstants.isLocked = false;
                    Register register1 = (Register) ((ScreenStepTask) target).target;
                    // With spareCounter 1 the email is accepted. The field gets left and right
                    // icons sized 54 times ScaledActivity.scale and side padding of 30 times
                    // scale, and emailValid becomes true. With scale 2.0, for example, the icons
                    // are 108 pixels square and the padding is 60.
                    if (register1.spareCounter == 1) {
                        DebugLog.printValue(new StringBuilder("!!! approve testResult 02: "),
                                ((Register) ((ScreenStepTask) target).target).spareCounter, System.out);
                        // The Register activity itself is the Context used to load both drawables.
                        Context context1 = (Register) ((ScreenStepTask) target).target;
                        context1.getClass();
                        Drawable drawable = context1.getDrawable(R.drawable.ic_email_off);
                        Drawable drawable1 = context1.getDrawable(R.drawable.ic_tick);
                        drawable.setBounds(0, 0, (int) (ScaledActivity.scale * 54f), (int) (ScaledActivity.scale * 54f));
                        drawable1.setBounds(0, 0, (int) (ScaledActivity.scale * 54f), (int) (ScaledActivity.scale * 54f));
                        Register.emailInput.setCompoundDrawables(drawable, null, drawable1, null);
                        Register.emailInput.setPadding((int) (ScaledActivity.scale * 30f), 0, (int) (ScaledActivity.scale * 30f), 0);
                        ((Register) ((ScreenStepTask) target).target).emailValid = true;
                    } else if (register1.spareCounter == 0) {
                        // With spareCounter 0, the error text, error background, error icons and
                        // error sound are shown, and emailValid is cleared.
                        DebugLog.printValue(new StringBuilder("!!! used testResult 01: "),
                                ((Register) ((ScreenStepTask) target).target).spareCounter, System.out);
                        Register register2 = (Register) ((ScreenStepTask) target).target;
                        register2.emailError.setText(register2.getString(R.string.register_error_5));
                        Register.emailInput.setBackgroundResource(R.drawable.error_text_input);
                        ((Register) ((ScreenStepTask) target).target).showEmailErrorState();
                        ((Register) ((ScreenStepTask) target).target).playSound(R.raw.action_error);
                        ((Register) ((ScreenStepTask) target).target).emailValid = false;
                    } else if (register1.spareCounter == -1 && !register1.registerPending) {
                        // With spareCounter -1 and no pending registration, registerPending is set
                        // first. A later -1 then falls to the next branch for as long as
                        // registerPending stays true.
                        register1.registerPending = true;
                        DebugLog.printValue(new StringBuilder("!!! testResult 03: "),
                                ((Register) ((ScreenStepTask) target).target).spareCounter, System.out);
                        Register register3 = (Register) ((ScreenStepTask) target).target;
                        register3.emailValid = false;
                        register3.resetEmailIcon();
                        Register register4 = (Register) ((ScreenStepTask) target).target;
                        register4.warningText.setText(register4.getString(R.string.login_fail_error_2));
                        // Focus is cleared from all three inputs, and then the keyboard is hidden
                        // through each field's own window token.
                        Register.emailInput.clearFocus();
                        Register.passwordInput.clearFocus();
                        Register.confirmPasswordInput.clearFocus();
                        InputMethodManager inputmethodmanager =
                                (InputMethodManager) ((Register) ((ScreenStepTask) target).target).getSystemService("input_method");

                        inputmethodmanager.hideSoftInputFromWindow(Register.emailInput.getWindowToken(), 0);
                        inputmethodmanager.hideSoftInputFromWindow(Register.passwordInput.getWindowToken(), 0);
                        inputmethodmanager.hideSoftInputFromWindow(Register.confirmPasswordInput.getWindowToken(), 0);
                    } else if (register1.spareCounter == -1) {
                        // This branch differs from the one above only in leaving registerPending
                        // untouched.
                        DebugLog.printValue(new StringBuilder("!!! testResult 04: "),
                                ((Register) ((ScreenStepTask) target).target).spareCounter, System.out);
                        Register register5 = (Register) ((ScreenStepTask) target).target;
                        register5.emailValid = false;
                        register5.resetEmailIcon();
                        Register register6 = (Register) ((ScreenStepTask) target).target;
                        register6.warningText.setText(register6.getString(R.string.login_fail_error_2));
                        Register.emailInput.clearFocus();
                        Register.passwordInput.clearFocus();
                        Register.confirmPasswordInput.clearFocus();
                        InputMethodManager inputmethodmanager1 =
                                (InputMethodManager) ((Register) ((ScreenStepTask) target).target).getSystemService("input_method");

                        inputmethodmanager1.hideSoftInputFromWindow(Register.emailInput.getWindowToken(), 0);
                        inputmethodmanager1.hideSoftInputFromWindow(Register.passwordInput.getWindowToken(), 0);
                        inputmethodmanager1.hideSoftInputFromWindow(Register.confirmPasswordInput.getWindowToken(), 0);
                    }
                }
                return;
            case 15:
                // Type 15 reruns ChangeName's save-button update and reposts every 200 ms,
                // including after an exception.
                try {
                    ChangeName.updateSaveButton((ChangeName) target);
                } finally {
                    ((Handler) argument).postDelayed(this, 200L);
                }
                return;
            case 16:
                // Type 16 copies the three password fields into the ChangePassword object on each
                // poll and enables Save only when none of them is empty. It does not compare the
                // new password with the confirmation.
                try {
                    ((ChangePassword) target).oldPassword = ((ChangePassword) target).oldPwEdit.getText().toString();
                    ((ChangePassword) target).newPassword = ((ChangePassword) target).newPwEdit.getText().toString();
                    ((ChangePassword) target).confirmPassword = ((ChangePassword) target).confirmPwEdit.getText().toString();
                    // For example, old "a", new "b" and an empty confirmation keep Save disabled
                    // until the third field has text.
                    if (!((ChangePassword) target).oldPassword.isEmpty() && !((ChangePassword) target).newPassword.isEmpty() && !((ChangePassword) target).confirmPassword.isEmpty())
                        ((ChangePassword) target).saveButton.setEnabled(true);
                    else
                        ((ChangePassword) target).saveButton.setEnabled(false);
                } finally {
                    ((Handler) argument).postDelayed(this, 200L);
                }
                return;
            case 17:
                // Type 17 is the SwitchRegister counterpart of type 13, with the same 200 ms
                // repost in finally.
                try {
                    SwitchRegister switchregister = (SwitchRegister) target;
                    if (switchregister.emailValid && switchregister.passwordValid && switchregister.confirmValid)
                        switchregister.doneButton.setEnabled(true);
                    else
                        switchregister.doneButton.setEnabled(false);
                } finally {
                    ((Handler) argument).postDelayed(this, 200L);
                }
                return;
            default:
                // Any other type, including values outside 0 to 17, runs the SwitchRegister
                // version of type 14. It unwraps a RunnableTask and reads counter and
                // requestPending in place of spareCounter and registerPending.
                if (!ExamConstants.isLocked)
                    ((Handler) argument).postDelayed(this, 200L);
                if (ExamConstants.isLocked) {
                    ExamConstants.isLocked = false;

                    SwitchRegister switchregister1 = (SwitchRegister) ((RunnableTask) target).target;
                    // A counter of 1 gives the same 54- and 30-scaled icon and padding sizes as in
                    // type 14.
                    if (switchregister1.counter == 1) {
                        DebugLog.printValue(new StringBuilder("!!! approve testResult 02: "),
                                ((SwitchRegister) ((RunnableTask) target).target).counter, System.out);
                        Context context = (SwitchRegister) ((RunnableTask) target).target;
                        context.getClass();
                        Drawable drawable2 = context.getDrawable(R.drawable.ic_email_off);
                        Drawable drawable3 = context.getDrawable(R.drawable.ic_tick);
                        drawable2.setBounds(0, 0, (int) (ScaledActivity.scale * 54f), (int) (ScaledActivity.scale * 54f));
                        drawable3.setBounds(0, 0, (int) (ScaledActivity.scale * 54f), (int) (ScaledActivity.scale * 54f));
                        SwitchRegister.emailInput.setCompoundDrawables(drawable2, null, drawable3, null);
                        SwitchRegister.emailInput.setPadding((int) (ScaledActivity.scale * 30f), 0, (int) (ScaledActivity.scale * 30f), 0);
                        ((SwitchRegister) ((RunnableTask) target).target).emailValid = true;
                    } else if (switchregister1.counter == 0) {
                        // With counter 0 the error state is shown through showEmailErrorIcons, and
                        // emailValid is cleared.
                        DebugLog.printValue(new StringBuilder("!!! used testResult 01: "),
                                ((SwitchRegister) ((RunnableTask) target).target).counter, System.out);
                        SwitchRegister switchregister2 = (SwitchRegister) ((RunnableTask) target).target;
                        switchregister2.emailError.setText(switchregister2.getString(R.string.register_error_5));
                        SwitchRegister.emailInput.setBackgroundResource(R.drawable.error_text_input);
                        ((SwitchRegister) ((RunnableTask) target).target).showEmailErrorIcons();
                        ((SwitchRegister) ((RunnableTask) target).target).playSound(R.raw.action_error);
                        ((SwitchRegister) ((RunnableTask) target).target).emailValid = false;
                    } else if (switchregister1.counter == -1 && !switchregister1.requestPending) {
                        // This is the same guard as in type 14, using requestPending, so repeated
                        // -1 results fall to the last branch.
                        switchregister1.requestPending = true;
                        DebugLog.printValue(new StringBuilder("!!! testResult 03: "),
                                ((SwitchRegister) ((RunnableTask) target).target).counter, System.out);
                        SwitchRegister switchregister4 = (SwitchRegister) ((RunnableTask) target).target;
                        switchregister4.emailValid = false;
                        // Both -1 branches here reset the icon with showEmailOffIcon, while type
                        // 14 uses resetEmailIcon.
                        switchregister4.showEmailOffIcon();
                        SwitchRegister switchregister5 = (SwitchRegister) ((RunnableTask) target).target;
                        switchregister5.warningText.setText(switchregister5.getString(R.string.login_fail_error_2));
                        SwitchRegister.emailInput.clearFocus();
                        SwitchRegister.passwordInput.clearFocus();
                        SwitchRegister.confirmPasswordInput.clearFocus();
                        InputMethodManager inputmethodmanager2 =
                                (InputMethodManager) ((SwitchRegister) ((RunnableTask) target).target).getSystemService("input_method");

                        inputmethodmanager2.hideSoftInputFromWindow(SwitchRegister.emailInput.getWindowToken(), 0);
                        inputmethodmanager2.hideSoftInputFromWindow(SwitchRegister.passwordInput.getWindowToken(), 0);
                        inputmethodmanager2.hideSoftInputFromWindow(SwitchRegister.confirmPasswordInput.getWindowToken(), 0);
                    } else if (switchregister1.counter == -1) {
                        DebugLog.printValue(new StringBuilder("!!! testResult 04: "),
                                ((SwitchRegister) ((RunnableTask) target).target).counter, System.out);
                        SwitchRegister switchregister6 = (SwitchRegister) ((RunnableTask) target).target;
                        switchregister6.emailValid = false;
                        switchregister6.showEmailOffIcon();
                        SwitchRegister switchregister7 = (SwitchRegister) ((RunnableTask) target).target;
                        switchregister7.warningText.setText(switchregister7.getString(R.string.login_fail_error_2));
                        SwitchRegister.emailInput.clearFocus();
                        SwitchRegister.passwordInput.clearFocus();
                        SwitchRegister.confirmPasswordInput.clearFocus();
                        InputMethodManager inputmethodmanager3 =
                                (InputMethodManager) ((SwitchRegister) ((RunnableTask) target).target).getSystemService("input_method");

                        inputmethodmanager3.hideSoftInputFromWindow(SwitchRegister.emailInput.getWindowToken(), 0);
                        inputmethodmanager3.hideSoftInputFromWindow(SwitchRegister.passwordInput.getWindowToken(), 0);
                        inputmethodmanager3.hideSoftInputFromWindow(SwitchRegister.confirmPasswordInput.getWindowToken(), 0);
                    }
                }
                return;
        }

    }

    /**
     * Shortcut for type 12: the task to complete goes into argument and the callable into target.
     */
    public DispatchRunnable(PendingTask task, Callable callable) {
        type = 12;
        argument = task;
        target = callable;
    }
}
