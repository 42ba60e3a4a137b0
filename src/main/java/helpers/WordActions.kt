package helpers

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListNonSingleTaskView
import model.CharacterItem

/** What can be done with a word anywhere: open it in the dictionary, copy it. */
class WordActions private constructor() {
    companion object {
        private val instance = WordActions()

        @JvmStatic
        fun getInstance(): WordActions = instance
    }

    /** Opens the dictionary at the word ([traditional]: written in the traditional script). */
    fun openCharacter(activity: Activity, item: CharacterItem, newScreen: Boolean, traditional: Boolean) {
        val intent = Intent(activity, DictionaryListNonSingleTaskView::class.java)
        intent.putExtra("CARACTERER_TO_OPEN", if (traditional) item.traditional else item.simplified)
        if (newScreen) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    fun copyText(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("word", text ?: ""))
    }
}
