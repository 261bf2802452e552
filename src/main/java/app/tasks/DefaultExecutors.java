package app.tasks;

import app.executor.TaskExecutor;

/**
 * The executors that task continuations run on when the caller names none.
 */
public final class DefaultExecutors {
    /** Runs each command at once on the thread that completes the task. */
    public static final TaskExecutor defaultExecutor = new TaskExecutor(Runnable::run);
}
