package managers

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrodor.baselibrary.R
import config.GameConfig
import helpers.AppInfo

/** What the games and error reports take from the app: the help icon's colour, the edition, the report address. */
object ErrorSelectionProvider {
    fun provide(context: Context): Int = ContextCompat.getColor(context, R.color.accent)

    fun getErrorSelection(context: Context): String =
        AppInfo.INSTANCE.getCourseName(context, GameConfig.getCourseLevel()) + (if (GameConfig.isPro()) " Pro" else " Lite")

    /** Where error reports about the content go. */
    fun getSelection(context: Context): String = context.getString(R.string.errorReportAddress)

    @JvmStatic
    fun getErrorSelectionTextViewColorId(context: Context): Int = provide(context)

    /** Where error reports are mailed. */
    fun getRecipient(context: Context): String = getSelection(context)
}
