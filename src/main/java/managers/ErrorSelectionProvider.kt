package managers

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrodor.baselibrary.R

/** The colour of a game's help icon. */
object ErrorSelectionProvider {
    fun provide(context: Context): Int = ContextCompat.getColor(context, R.color.accent)
}
