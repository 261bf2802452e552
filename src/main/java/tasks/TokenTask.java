package tasks;

import app.tasks.PendingTask;

/**
 * The task of a token request; its result is a TokenResult.
 */
public final class TokenTask {
    public final PendingTask task = new PendingTask();
}
