/*
 * Resolves the accent colour resource to a colour int for a context; getAccentColor is an alias of
 * themeColor.
 */
package managers

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrodor.baselibrary.R

/** The colours of the game headers' icons. */
object ColorResolver {
    @JvmStatic
    fun themeColor(context: Context): Int = ContextCompat.getColor(context, R.color.accent)

    @JvmStatic
    fun getAccentColor(context: Context): Int = themeColor(context)
}
