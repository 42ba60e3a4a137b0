package helpers

import androidx.core.content.ContextCompat
import com.cyrodor.baselibrary.R
import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication

/** The colours of the header, status bar and navigation bar that the screens apply. */
object AppLayout {
    fun getThemeColor(): Int = ContextCompat.getColor(BaseApplication.getInstance(), R.color.toolbarColor)

    var toolbarColor: Int = 0
    var statusBarColor: Int = 0
    var navigationBarColor: Int = 0
}
