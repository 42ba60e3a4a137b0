/*
 * Maps numeric levels to unit names of the form "YCT n" and parses a name back into its level to
 * fetch that level's words from AppComponentLocator.
 */
package helpers

import android.content.Context
import data.AppComponentLocator
import model.CharacterItem

/** The vocabulary units: the words of each YCT level, "YCT 1" and on. */
class UnitHolder private constructor() {
    companion object {
        private val instance = UnitHolder()

        @JvmStatic
        fun getInstance(): UnitHolder = instance
    }

    fun getVocabularies(context: Context): List<String> =
        AppComponentLocator.getInstance().getLevels(context).map { unitName(it) }

    fun unitOf(word: CharacterItem): String = unitName(word.level)

    /**
     * The text after the last space is the level, so "YCT 3" reads 3; a name not ending in a
     * number throws NumberFormatException.
     */
    fun getWords(context: Context, unit: String): List<CharacterItem> =
        AppComponentLocator.getInstance().getCharactersByLevel(context, unit.substringAfterLast(' ').toInt())

    private fun unitName(level: Int) = "YCT $level"
}
