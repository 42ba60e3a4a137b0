package managers

import android.content.Context
import helpers.AppInfo
import config.GameConfig

/** What an error report says about where it comes from: the edition the user runs. */
object ErrorSelectionProvider {
    fun getErrorSelection(context: Context): String =
        AppInfo.INSTANCE.getCourseName(context, GameConfig.getCourseLevel()) + (if (GameConfig.isPro()) " Pro" else " Lite")
}
