package styling;

import android.graphics.Typeface;
import android.widget.TextView;

/** Colours and fonts for groups of text views; null views are skipped. */
public final class TextViewStyler {
    private TextViewStyler() {
    }

    public static void applyColor(TextView[] views, int color) {
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    public static void applyFontToAll(TextView[] views, Typeface font) {
        setTypefaces(views, font);
    }

    public static void applyFont(TextView view, Typeface font) {
        setTypeface(view, font);
    }

    public static void setTypefaces(TextView[] views, Typeface font) {
        for (TextView view : views) {
            setTypeface(view, font);
        }
    }

    public static void setTypeface(TextView view, Typeface font) {
        if (view != null) {
            view.setTypeface(font);
        }
    }
}
