package palette

import android.widget.ImageView
import androidx.palette.graphics.Palette
import image.PaletteExtractor

/** The colours of the picture an ImageView shows, handed to [callback] (nothing when it shows none). */
object PaletteHelper {
    fun fromImageView(view: ImageView, callback: (Palette) -> Unit) = PaletteExtractor.extract(view) { callback(it) }
}
