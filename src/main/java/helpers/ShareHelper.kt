package helpers

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import com.cyrodor.baselibrary.R
import config.GameConfig

/** Sharing through the apps the user has (the system's share sheet). */
class ShareHelper {
    companion object {
        private val instance = ShareHelper()

        @JvmStatic
        fun getInstance(): ShareHelper = instance
    }

    /** The app's store address, which a shared text ends with. */
    fun tag(): String = "https://play.google.com/store/apps/details?id=" + GameConfig.getAppPackageName()

    /** Shares [text], about what [view] shows. */
    fun share(activity: Activity, view: View?, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /** The screen's menu under [anchor]: share the app. */
    fun showPopup(activity: Activity, anchor: View?) {
        val popup = PopupMenu(activity, anchor ?: activity.window.decorView)
        popup.menu.add(R.string.share_app_text).setOnMenuItemClickListener {
            share(activity, anchor, activity.getString(R.string.share_app_text) + " " + tag())
            true
        }
        popup.show()
    }
}
