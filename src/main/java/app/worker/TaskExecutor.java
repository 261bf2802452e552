package app.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The measurement worker: one background thread that runs the service's tasks in order.
 */
public final class TaskExecutor {
    public final HandlerThread thread;
    public final Handler handler;

    public TaskExecutor() {
        thread = new HandlerThread("Measurement Worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Throws when called from any thread but the worker. */
    public void checkOnWorkerThread() {
        if (Looper.myLooper() != thread.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
