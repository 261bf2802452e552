package encoding;

/**
 * Thrown when a value can't be written, such as a field without a field number or a second value
 * in one value context. Unchecked, so encoders need not declare it.
 */
public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
