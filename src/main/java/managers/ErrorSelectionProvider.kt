package managers

import android.content.Context
import com.cyrodor.baselibrary.R

/** Where error reports about the content go. */
object ErrorSelectionProvider {
    fun getSelection(context: Context): String = context.getString(R.string.errorReportAddress)
}
