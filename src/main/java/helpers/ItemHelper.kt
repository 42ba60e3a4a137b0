/*
 * Passes an item-opening call with all its arguments unchanged to ActionSender.send; the instance
 * field lets Java callers reach the object.
 */
package helpers

import android.content.Context
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson
import model.CharacterItem
import model.Phrase

/** The admin console's sender: the same job as [ActionSender.send]. */
object ItemHelper {
    @JvmField
    val instance: ItemHelper = this

    @JvmOverloads
    fun openItem(context: Context, code: Int, character: CharacterItem?, phrase: Phrase?, storyText: String?,
                 lesson: Lesson?, text: String, size: String?, interval: String?, flag: Boolean = false) =
        ActionSender.send(context, code, character, phrase, storyText, lesson, text, size, interval, flag)
}
