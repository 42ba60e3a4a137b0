package helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.cyrodor.baselibrary.R
import intents.IntentHelper

/** Links out of the app: the store, mail to support, sharing and the social pages. */
class ShareHelper private constructor() {

    private fun storeLink(activity: Activity) = "https://play.google.com/store/apps/details?id=" + activity.packageName

    fun openRating(activity: Activity) = IntentHelper.openUrl(activity, "market://details?id=" + activity.packageName)

    fun shareApp(activity: Activity) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + storeLink(activity))
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.app_name)))
    }

    /** A mail to the makers, its subject the app's name and [topic]. */
    private fun mail(activity: Activity, topic: String) =
        IntentHelper.openUrl(activity, "mailto:?subject=" + Uri.encode(activity.getString(R.string.app_name) + " - " + topic))

    fun openSupport(activity: Activity) = mail(activity, "support")

    fun openFeedback(activity: Activity) = mail(activity, "feedback")

    fun openTelegram(activity: Activity) = IntentHelper.openUrl(activity, "https://telegram.org")

    fun openInstagram(activity: Activity) = IntentHelper.openUrl(activity, "https://www.instagram.com")

    fun openLinkedin(activity: Activity) = IntentHelper.openUrl(activity, "https://www.linkedin.com")

    fun openBlogger(activity: Activity) = IntentHelper.openUrl(activity, "https://www.blogger.com")

    companion object {
        private val shared = ShareHelper()

        @JvmStatic
        fun getInstance(): ShareHelper = shared
    }
}
