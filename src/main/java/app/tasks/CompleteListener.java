package app.tasks;

/**
 * Told when the task it listens to completes, whatever the outcome.
 */
public interface CompleteListener {
    void onComplete(PendingTask task);
}
