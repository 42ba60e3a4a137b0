package base

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.cyrodor.baselibrary.R
import com.cyrodor.baselibrary.mvp.view.help.HelpView
import com.cyrodor.baselibrary.mvp.view.help.InformationPageView
import com.cyrodor.baselibrary.mvp.view.info.InfoView
import config.GameConfig
import listener.ErrorListener
import listener.RestartListener

/** The settings screen's dialogs: options, tutorials and the information pages. */
class DialogLauncher private constructor() {

    /** The options: the HSK version the content follows; a tap switches it and the dialog shows the change. */
    fun showOptionsDialog(activity: Activity) {
        val version = activity.getString(if (GameConfig.isNewHskVersion()) R.string.hskVersion3 else R.string.hskVersion2)
        AlertDialog.Builder(activity)
            .setTitle(R.string.optionsTitle)
            .setItems(arrayOf(activity.getString(R.string.hskVersionOption, version))) { _, _ ->
                (activity as BaseActivity2).switchHskVersion()
                showOptionsDialog(activity)
            }
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Offers to show the tutorials again: their "seen" marks are cleared and [listener] restarts the app at its
     * home screen; if it can't, it is told that the action failed.
     */
    fun showTutorial(activity: Activity, listener: Any) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.tutorialsAgainTitle)
            .setMessage(R.string.tutorialsAgainMessage)
            .setPositiveButton(R.string.tutorialsAgainButton) { _, _ ->
                val settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
                val editor = settings.edit()
                settings.all.keys.filter { it.startsWith("TUTORIAL_") }.forEach { editor.remove(it) }
                if (editor.commit() && listener is RestartListener) {
                    listener.onRestartRequested()
                } else if (listener is ErrorListener) {
                    listener.onActionFailed()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The information screens: about the app, help, terms of use and privacy, HSK 3.0 and HSK 2.0. */
    fun showInfoDialog(activity: Activity) {
        val pages = arrayOf(
            Intent(activity, InfoView::class.java),
            Intent(activity, HelpView::class.java),
            Intent(activity, InformationPageView::class.java).putExtra("KEY_TERMS_OF_USE_PRIVACY", true),
            Intent(activity, InformationPageView::class.java).putExtra("KEY_HSK_V3_INFORMATION", true),
            Intent(activity, InformationPageView::class.java).putExtra("KEY_HSK_V2_INFORMATION", true)
        )
        AlertDialog.Builder(activity)
            .setTitle(R.string.info_title)
            .setItems(activity.resources.getStringArray(R.array.infoPages)) { _, which -> activity.startActivity(pages[which]) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private val shared = DialogLauncher()

        @JvmStatic
        fun getInstance(): DialogLauncher = shared
    }
}
