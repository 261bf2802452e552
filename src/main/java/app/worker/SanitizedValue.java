package app.worker;

/**
 * A value for the log that shows only its first and last characters.
 */
public final class SanitizedValue {
    public final String value;

    public SanitizedValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        if (value.length() <= 2) return value;
        return value.charAt(0) + "..." + value.charAt(value.length() - 1);
    }
}
