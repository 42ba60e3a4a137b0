package helpers

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrodor.baselibrary.R

/** Colours of the app's content. */
object ColorPalette {
    /** The colour of a pinyin tone: 1 red, 2 orange, 3 green, 4 blue, neutral grey. */
    fun toneColor(context: Context, tone: Int): String = when (tone) {
        1 -> "#E53935"
        2 -> "#FB8C00"
        3 -> "#43A047"
        4 -> "#1E88E5"
        else -> "#757575"
    }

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
