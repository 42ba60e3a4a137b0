package utils;

/** Small helpers for text. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Empties the builder. */
    public static void clear(StringBuilder builder) {
        builder.setLength(0);
    }
}
