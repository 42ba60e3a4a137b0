package helpers

import android.content.Context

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
    fun getBackgroundColor(context: Context): Int = android.graphics.Color.WHITE
}
