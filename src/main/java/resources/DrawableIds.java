/*
 * Copies two drawable ids from R.drawable into int constants that callers read by name.
 */
package resources;

import com.cyrodor.baselibrary.R;

/** Drawable resource ids. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int ic_stroke_writing = R.drawable.ic_stroke_writing;
    public static final int ic_tutorial = R.drawable.ic_tutorial;
}
