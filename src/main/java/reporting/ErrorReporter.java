package reporting;

import android.app.Activity;

/** The error reporter of a screen: the screen whose errors it reports. */
public class ErrorReporter {
    private final Activity activity;

    public ErrorReporter(Activity activity) {
        this.activity = activity;
    }

}
