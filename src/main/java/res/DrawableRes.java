/*
 * Exposes two drawable ids as int constants copied from the library's R.drawable entries.
 */
package res;

import com.cyrodor.baselibrary.R;

/** Drawable resource ids. */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int icNewHskVersion = R.drawable.icNewHskVersion;
    public static final int icOldHskVersion = R.drawable.icOldHskVersion;
}
