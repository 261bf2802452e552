package tasks;

/**
 * Stores a token that the push service handed out and returns it as a finished task.
 */
public interface TokenRegistrar {
    TokenTask register(Object result);
}
