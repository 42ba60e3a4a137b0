package time;

import java.util.Locale;

/** Dates and durations as the screens show them. */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** A duration as hours:minutes:seconds, e.g. 3723000 ms is "01:02:03". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // Exam screens and certificate
    /** The date [millis] in [pattern], e.g. "MMMM yyyy" gives "March 2024". */
    public static String format(String pattern, long millis) {
        return new java.text.SimpleDateFormat(pattern, Locale.getDefault()).format(new java.util.Date(millis));
    }
}
