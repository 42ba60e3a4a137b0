package managers

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrodor.baselibrary.R
import config.GameConfig
import helpers.AppInfo

/** What the games and error reports take from the app: the help icon's colour, the edition, the report address. */
object ErrorSelectionProvider {
    /** The help icon's colour, as the write-pinyin game names it. */
    fun getColor(context: Context): Int = provide(context)

    fun provide(context: Context): Int = ContextCompat.getColor(context, R.color.accent)

    fun getErrorSelection(context: Context): String =
        AppInfo.INSTANCE.getCourseName(context, GameConfig.getCourseLevel()) + (if (GameConfig.isPro()) " Pro" else " Lite")

    /** Where error reports about the content go. */
    fun getSelection(context: Context): String = context.getString(R.string.errorReportAddress)

    /** This object under the name the order-sentence game reaches it by. */
    @JvmField
    val instance: ErrorSelectionProvider = this

    fun select(context: Context): Int = provide(context)

    /** The help icon's colour, as the tone game names it. */
    fun displayDuration(context: Context): Int = provide(context)

    fun getHeaderStyle(context: Context): Int = provide(context)

    @JvmStatic
    fun getErrorSelectionTextViewColorId(context: Context): Int = provide(context)

    /** Where error reports are mailed. */
    fun getRecipient(context: Context): String = getSelection(context)

    /** The help icon's colour, as the stroke-writing game names it. */
    fun getHeaderColor(context: Context): Int = provide(context)

    // The pinyin-card and hanzi-card games' names
    fun editorialLabel(context: Context): Int = provide(context)

    fun current(context: Context): Int = provide(context)
}
