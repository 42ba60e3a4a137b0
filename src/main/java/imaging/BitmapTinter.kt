/*
 * Returns a new bitmap the size of the source, which is only read; a null source gives null.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/** Colours an icon: every pixel takes [color], keeping its transparency. */
object BitmapTinter {
    @JvmStatic
    fun tint(bitmap: Bitmap?, color: Int): Bitmap? {
        if (bitmap == null) return null
        val tinted = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        // SRC_IN paints the colour only where the source has alpha, scaled by it: opaque pixels
        // become the colour, clear ones stay clear.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        Canvas(tinted).drawBitmap(bitmap, 0f, 0f, paint)
        return tinted
    }
}
