/*
 * Opens a URL with an ACTION_VIEW intent, adding FLAG_ACTIVITY_NEW_TASK so a context that is not
 * an activity can start it.
 */
package web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens web pages in the browser. */
public final class BrowserUtils {
    private BrowserUtils() {
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
