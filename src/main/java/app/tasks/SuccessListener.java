package app.tasks;

/**
 * Told the result of the task it listens to when that task succeeds.
 */
public interface SuccessListener {
    void onSuccess(Object result);
}
