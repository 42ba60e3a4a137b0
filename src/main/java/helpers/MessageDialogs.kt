/*
 * Looks a word up in the dictionary and shows it in a dialog whose OK button only closes it.
 */
package helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog
import data.AppComponentLocator

/** A message about a word: what the dictionary holds for it. */
object MessageDialogs {
    fun show(context: Context, character: String, language: String) {
        // A null result means the dictionary lacks the word, and the dialog then repeats the word
        // as its message.
        val item = AppComponentLocator.getInstance().findCharacter(context, character)
        AlertDialog.Builder(context)
            .setTitle(character)
            .setMessage(if (item == null) character else item.tonedCharacter() + "\n" + item.meaning)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
