package util;

/**
 * String building shared by the exercise screens: clip and file names such as "structure30" +
 * 5 + ".mp3", or a number turned into text.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Appends the number and then the suffix to the builder and returns the whole text; for
     * example "structure" + 3 + ".mp3" gives "structure3.mp3".
     */
    public static String concat(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The number followed by the suffix, for example 7 and "" give "7".
     */
    public static String concatIntString(int value, String suffix) {
        return value + suffix;
    }
}
