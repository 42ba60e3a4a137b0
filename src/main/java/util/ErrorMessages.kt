package util

import com.cyrodor.baselibrary.R
import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication

/** Messages for content that failed to load. */
object ErrorMessages {
    /** The load-error message under the given edition config. */
    fun get(config: Any?): String = BaseApplication.getInstance().getString(R.string.dialog_error_message)
}
