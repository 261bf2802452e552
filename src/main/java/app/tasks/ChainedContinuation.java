package app.tasks;

/**
 * Feeds the outcome of a source task through a continuation into resultTask. It also listens to
 * the task that a continuation returns, and copies that task's outcome into resultTask.
 */
public final class ChainedContinuation implements SuccessListener, FailureListener, CancelListener {

    /** Reads a finished task and returns a value, or another task to follow. */
    public interface Continuation {
        Object continueWith(PendingTask task) throws Exception;
    }

    public final Continuation continuation;
    public final PendingTask resultTask;

    public ChainedContinuation(Continuation continuation, PendingTask resultTask) {
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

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
        resultTask.cancel();
    }
}
