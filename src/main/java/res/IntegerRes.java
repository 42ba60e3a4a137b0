/*
 * Republishes three integer resource ids; a caller resolves the actual column counts through
 * Resources.getInteger.
 */
package res;

import com.cyrodor.baselibrary.R;

/** Integer resource ids. */
public final class IntegerRes {
    private IntegerRes() {
    }

    public static final int lesson_columns = R.integer.lesson_columns;
    public static final int listColumns = R.integer.listColumns;
    public static final int pictureColumns = R.integer.pictureColumns;
}
