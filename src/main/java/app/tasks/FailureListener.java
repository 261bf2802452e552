package app.tasks;

/**
 * Told the exception of the task it listens to when that task fails.
 */
public interface FailureListener {
    void onFailure(Exception exception);
}
