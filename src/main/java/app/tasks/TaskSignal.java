package app.tasks;

/**
 * Lets one side release whoever waits on its task, with an optional value.
 */
public final class TaskSignal {
    public final PendingTask task = new PendingTask();

    /** Completes the task once; later calls do nothing. */
    public void complete(Object value) {
        synchronized (task.lock) {
            if (task.complete) return;
            // Checked and set under one hold of the lock, so a second caller finds it complete.
            task.complete = true;
            task.result = value;
        }
        // As PendingTask.setResult does: the listeners run outside the lock.
        task.flushListeners();
    }
}
