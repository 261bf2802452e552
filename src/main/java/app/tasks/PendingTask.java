package app.tasks;

import app.executor.TaskExecutor;

import java.util.ArrayList;

/**
 * A result that arrives later: set once, by setResult, setException or cancel. Listeners added
 * before or after that run once it is set.
 */
public final class PendingTask {
    public final Object lock = new Object();
    public final ArrayList<TaskCompletionListener> listeners = new ArrayList<>();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new java.util.concurrent.CancellationException("Task is already canceled.");
            if (exception != null) throw new TaskException(exception);
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void setResult(Object value) {
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
        }
        flushListeners();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            exception = e;
        }
        flushListeners();
    }

    /** Returns false when the task already had an outcome. */
    public boolean cancel() {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            canceled = true;
        }
        flushListeners();
        return true;
    }

    /** Runs listener when the task succeeds. */
    public PendingTask addListener(TaskExecutor executor, SuccessListener listener) {
        synchronized (lock) {
            listeners.add(new TaskCompletionListener(executor, listener));
        }
        flushListeners();
        return this;
    }

    /** Once the task is complete, hands its outcome to every waiting listener, each once. */
    public void flushListeners() {
        ArrayList<TaskCompletionListener> ready;
        synchronized (lock) {
            if (!complete) return;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (TaskCompletionListener listener : ready) {
            listener.dispatch(this);
        }
    }
}
