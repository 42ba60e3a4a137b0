package helpers

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrodor.baselibrary.R
import data.AppComponentLocator

/** Colours of the app's content. */
object ColorPalette {
    /** The colour of a pinyin tone, as chosen in Settings (any other tone than 1 to 4 is the neutral one). */
    fun toneColor(context: Context, tone: Int): String =
        AppComponentLocator.getInstance().toneColor(context, if (tone in 1..4) tone else 5)

    // Exam screens and certificate
    /** The background of the certificate. */
    fun getBackgroundColor(context: Context): Int = ContextCompat.getColor(context, R.color.certificateBackground)

    // Generate post
    /** The background of a post in its colour 1 to 6. */
    fun getBackgroundColor(context: Context, index: Int): Int = ContextCompat.getColor(context, when (index) {
        2 -> R.color.post_background_2
        3 -> R.color.post_background_3
        4 -> R.color.post_background_4
        5 -> R.color.post_background_5
        6 -> R.color.post_background_6
        else -> R.color.post_background_1
    })
}
