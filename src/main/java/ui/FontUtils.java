/*
 * Gives Java callers font helpers that delegate to TextViewStyler.setTypeface one view at a time,
 * passing over a null view or a null array.
 */
package ui;

import android.graphics.Typeface;
import android.widget.TextView;

/** Fonts for text views; a null view is skipped. */
public final class FontUtils {
    private FontUtils() {
    }

    /**
     * A null view is ignored by setTypeface rather than raising an exception.
     */
    public static void applyFont(TextView view, Typeface font) {
        styling.TextViewStyler.setTypeface(view, font);
    }

    public static void applyFontToAll(TextView[] views, Typeface font) {
        // A null array returns without work; null entries inside it are still passed on and
        // skipped by applyFont.
        if (views != null) {
            for (TextView view : views) {
                applyFont(view, font);
            }
        }
    }
}
