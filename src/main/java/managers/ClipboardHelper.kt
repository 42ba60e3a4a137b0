/*
 * Puts a string on the system clipboard through one shared instance, replacing the clip that was
 * there.
 */
package managers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Copies text to the clipboard. */
class ClipboardHelper private constructor() {

    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text also serves as the clip's label, its user-visible description.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    companion object {
        private val shared = ClipboardHelper()

        @JvmStatic
        fun getInstance(): ClipboardHelper = shared
    }
}
