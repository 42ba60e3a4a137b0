package helpers

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrodor.baselibrary.R

/** The colours of the story games' header. */
object ThemeHelper {
    fun getToolbarColor(context: Context): Int = ContextCompat.getColor(context, R.color.storiesGames)

    fun getTitleColor(context: Context): Int = getToolbarColor(context)
}
