package app.tasks;

/**
 * Turns the result of one task into the next task of a chain.
 */
public interface Chainer {
    PendingTask then(Object result) throws Exception;
}
