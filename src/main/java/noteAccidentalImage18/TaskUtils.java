package noteAccidentalImage18;

import tasks.TokenTask;

/**
 * Makes tasks that are already finished.
 */
public final class TaskUtils {
    public static TokenTask forResult(Object result) {
        TokenTask task = new TokenTask();
        task.task.setResult(result);
        return task;
    }
}
