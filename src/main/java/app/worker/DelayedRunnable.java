/*
 * Runs one of two delayed jobs chosen by kind. Kind 0 stamps both the SessionTimer and the time
 * tracker with the current elapsedRealtime on the worker thread. Any other kind makes the
 * UploadRunnable ready, logs the start and begins an upload.
 */
package app.worker;

import android.os.SystemClock;

import app.service.ServiceComponent;

public final class DelayedRunnable extends DelayedAction {

    public final int kind;
    public final Object owner;

    public DelayedRunnable(Object owner, AppContext appContext, int kind) {
        super(appContext);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                // owner must be a SessionTimer for kind 0 and an UploadRunnable for every other
                // kind, or the cast throws ClassCastException.
                SessionTimer timer = (SessionTimer) owner;
                timer.component.checkOnWorkerThread();
                ServiceComponent component = timer.component;
                ((AppContext) component.owner).clock.getClass();
                // The timer and the tracker each read elapsedRealtime separately, so the two
                // recorded values can differ slightly.
                timer.record(false, false, SystemClock.elapsedRealtime());
                ElapsedTimeTracker tracker = ((AppContext) component.owner).getTimeTracker();
                ((AppContext) component.owner).clock.getClass();
                tracker.recordElapsed(SystemClock.elapsedRealtime());
                return;

            default:
                UploadRunnable ls = (UploadRunnable) owner;
                ls.ensureReady();
                ServiceLogger logger = ((AppContext) ls.owner).logger;
                AppContext.checkInitialized(logger);
                logger.info.log("Starting upload from DelayedRunnable");
                ls.controller.startUpload();
                return;

        }
    }

}
