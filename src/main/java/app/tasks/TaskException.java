package app.tasks;

/**
 * Wraps the failure of a task that a continuation read; its cause is the task's exception.
 */
public final class TaskException extends RuntimeException {
    public TaskException(Throwable cause) {
        super(cause);
    }
}
