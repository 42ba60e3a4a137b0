package managers

import android.content.Context

/** How the game headers look: the help icon's colour. */
object DisplaySettings {
    fun getHeaderStyle(context: Context): Int = ErrorSelectionProvider.provide(context)
}
