/*
 * Subclasses supply execute. schedule posts this object to one main-looper Handler, created on
 * first use and shared by every DelayedAction. scheduledAt is nonzero only while a run is pending.
 */
package app.worker;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs execute once after a delay, on the main thread; a second schedule replaces the first.
 */
public abstract class DelayedAction implements Runnable {
    public static Handler handler;
    public final AppContext appContext;
    public long scheduledAt;

    public DelayedAction(AppContext appContext) {
        this.appContext = appContext;
    }

    public abstract void execute();

    public void schedule(long delayMillis) {
        cancel();
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        scheduledAt = System.currentTimeMillis();
        handler.postDelayed(this, delayMillis);
    }

    public void cancel() {
        scheduledAt = 0L;
        if (handler != null) handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Cleared before execute, so a schedule call made inside execute keeps its new time.
        scheduledAt = 0L;
        execute();
    }
}
