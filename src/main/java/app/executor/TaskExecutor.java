package app.executor;

import java.util.concurrent.Executor;

/**
 * The executor that a task listener runs on.
 */
public final class TaskExecutor implements Executor {
    public final Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
