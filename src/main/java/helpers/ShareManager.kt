/*
 * Sends plain text out of the app through one shared instance, which builds a text/plain
 * ACTION_SEND intent and opens the system chooser.
 */
package helpers

import android.content.Context
import android.content.Intent

/** Shares a text through the apps that take one. */
class ShareManager private constructor() {
    companion object {
        private val instance = ShareManager()

        @JvmStatic
        fun getInstance(): ShareManager = instance
    }

    fun share(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, text)
        // No new-task flag is added, so the context should be an Activity.
        context.startActivity(Intent.createChooser(send, null))
    }
}
