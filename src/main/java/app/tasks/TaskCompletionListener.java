package app.tasks;

import app.executor.TaskExecutor;
import app.worker.DispatchRunnable;

/**
 * One listener entry of a PendingTask: the listener, the executor it runs on and which outcome it
 * waits for. As a chain step (delegate a Chainer) it also carries the task that the chain
 * completes, and listens to the task the chainer returns.
 */
public final class TaskCompletionListener implements SuccessListener, FailureListener, CancelListener {
    /** Kinds: the DispatchRunnable cases that run them, and CANCEL run here. */
    public static final int COMPLETE = 8, FAILURE = 9, SUCCESS = 10, CHAIN = 11, CANCEL = 14;

    public final TaskExecutor executor;
    /** The lock that guards listener, or the Chainer of a chain step. */
    public final Object delegate;
    public Object listener;
    public final int kind;
    public final PendingTask resultTask;

    public TaskCompletionListener(TaskExecutor executor, FailureListener listener) {
        this(executor, new Object(), listener, FAILURE, null);
    }

    public TaskCompletionListener(TaskExecutor executor, CancelListener listener) {
        this(executor, new Object(), listener, CANCEL, null);
    }

    public TaskCompletionListener(TaskExecutor executor, SuccessListener listener) {
        this(executor, new Object(), listener, SUCCESS, null);
    }

    public TaskCompletionListener(TaskExecutor executor, CompleteListener listener) {
        this(executor, new Object(), listener, COMPLETE, null);
    }

    public TaskCompletionListener(TaskExecutor executor, Chainer chainer, PendingTask resultTask) {
        this(executor, chainer, chainer, CHAIN, resultTask);
    }

    private TaskCompletionListener(TaskExecutor executor, Object delegate, Object listener, int kind, PendingTask resultTask) {
        this.executor = executor;
        this.delegate = delegate;
        this.listener = listener;
        this.kind = kind;
        this.resultTask = resultTask;
    }

    /**
     * Called by the task once it is complete: runs the listener on its executor when the outcome
     * is the one it waits for.
     */
    public void dispatch(PendingTask task) {
        boolean failed = !task.canceled && task.getException() != null;
        boolean succeeded = !task.canceled && task.getException() == null;
        switch (kind) {
            case CANCEL:
                if (task.canceled) {
                    executor.execute(() -> {
                        synchronized (delegate) {
                            if (listener != null) ((CancelListener) listener).onCanceled();
                        }
                    });
                }
                return;
            case FAILURE:
                if (failed) executor.execute(new DispatchRunnable(FAILURE, this, task));
                return;
            case SUCCESS:
                if (succeeded) executor.execute(new DispatchRunnable(SUCCESS, this, task));
                return;
            case CHAIN:
                if (succeeded) executor.execute(new DispatchRunnable(CHAIN, this, task));
                else if (failed) onFailure(task.getException());
                else cancel();
                return;
            default:
                executor.execute(new DispatchRunnable(COMPLETE, this, task));
        }
    }

    /** As the listener of the task a chainer returned: its result completes the chain. */
    @Override
    public void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception exception) {
        resultTask.setException(exception);
    }

    @Override
    public void onCanceled() {
        cancel();
    }

    public void cancel() {
        resultTask.cancel();
    }
}
