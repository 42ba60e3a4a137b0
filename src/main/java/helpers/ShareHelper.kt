package helpers

import intents.IntentHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.widget.PopupMenu
import com.cyrodor.baselibrary.R
import config.GameConfig
import model.CharacterItem
import com.cyrodor.baselibrary.mvp.model.chinese.ChineseCharacter
import com.cyrodor.baselibrary.mvp.model.chinese.ChineseSentence
import java.io.File
import java.io.FileOutputStream

/** Sharing through the apps the user has (the system's share sheet). */
class ShareHelper private constructor() {
    companion object {
        private val instance = ShareHelper()

        @JvmStatic
        fun getInstance(): ShareHelper = instance
    }

    object ShareHelperHolder {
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

    /** Shares a picture of [view] (saved in the app's cache) with the word as its text. */
    fun shareView(activity: Activity, view: View, item: CharacterItem) =
        shareView(activity, view, item.simplified + " (" + item.tonedCharacter() + "): " + item.meaning)

    fun openRating(activity: Activity) = IntentHelper.openUrl(activity, "market://details?id=" + activity.packageName)

    fun shareApp(activity: Activity) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + tag())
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

    /** Opens the app's Telegram group. */
    fun getTelegramGroupIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.org")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    // Exam screens and certificate
    /** Shares a picture of [view] (saved in the app's cache) with [text]. */
    fun shareView(activity: Activity, view: View, text: String) {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(activity.cacheDir, "share.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(activity, activity.packageName + ".share", file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }

    // Generate post
    /** The word as a post names it: simplified, and traditional after a slash when it differs. */
    fun getCharacterTitle(context: Context, character: ChineseCharacter): String =
        if (character.simplified == character.traditional) character.simplified else character.simplified + "/" + character.traditional

    /** A post of a word (none for a story or lesson post): its picture, with the word, pinyin and meaning as text. */
    fun shareCharacter(activity: Activity, view: View, character: ChineseCharacter?) = shareView(activity, view,
        character?.let { getCharacterTitle(activity, it) + " [" + it.pinyin + "]: " + it.meaning } ?: "")

    fun shareSentence(activity: Activity, view: View, sentence: ChineseSentence) = shareView(activity, view,
        listOf(sentence.part1, sentence.part2, sentence.part3, sentence.part4).joinToString("") + " [" + sentence.pinyin + "]: " + sentence.translation)

    /** A quiz post: its picture, with its lines (question, then options) as text. */
    private fun shareQuiz(activity: Activity, view: View, vararg lines: String) = shareView(activity, view, lines.joinToString("\n"))

    fun shareFourButtonGame(activity: Activity, view: View, hanzi: String, b1: String, b2: String, b3: String, b4: String) =
        shareQuiz(activity, view, hanzi, b1, b2, b3, b4)

    fun shareSquareGame(activity: Activity, view: View, pinyin: String, b1: String, b2: String, b3: String, b4: String) =
        shareQuiz(activity, view, pinyin, b1, b2, b3, b4)

    fun shareSentenceGame(activity: Activity, view: View, b1: String, b2: String) = shareQuiz(activity, view, b1, b2)

    fun sharePinyinGame(activity: Activity, view: View, b1: String, b2: String, b3: String, b4: String) =
        shareQuiz(activity, view, b1, b2, b3, b4)
}
