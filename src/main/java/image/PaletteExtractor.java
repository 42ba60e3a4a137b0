/*
 * Draws the ImageView's current drawable into an off-screen bitmap and hands the Palette built
 * from it to the callback, synchronously on the calling thread.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

/** The colours of the picture an ImageView shows (androidx Palette), handed to a callback. */
public final class PaletteExtractor {
    private PaletteExtractor() {
    }

    public interface Callback {
        void onPalette(Palette palette);
    }

    public static void extract(ImageView view, Callback callback) {
        Drawable drawable = view == null ? null : view.getDrawable();
        // A null view or an empty ImageView returns without calling the callback.
        if (drawable == null) {
            return;
        }
        // Drawables with no intrinsic size, such as plain colours, report -1; clamping to 1 keeps
        // createBitmap from failing on that size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sizing the bounds to the bitmap makes the drawable fill all of it.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        callback.onPalette(Palette.from(bitmap).generate());
    }
}
