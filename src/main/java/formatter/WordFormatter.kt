package formatter

import android.content.Context
import data.AppComponentLocator
import model.CharacterItem

/** How the word page writes a word: script by display mode (0 simplified, 1 traditional), pinyin with tone marks. */
object WordFormatter {
    fun displayText(item: CharacterItem?, mode: Int): String =
        (if (mode == 1) item?.traditional else item?.simplified) ?: ""

    fun formatWord(item: CharacterItem, mode: Int, simplified: Boolean): String =
        (if (simplified) item.simplified else item.traditional) ?: ""

    fun labelText(item: CharacterItem, conversion: Boolean, mode: Int): String = displayText(item, if (conversion) 1 else mode)

    fun format(item: CharacterItem, mode: Int, language: String): CharSequence =
        displayText(item, mode) + " (" + item.tonedCharacter() + ")"

    fun format(item: CharacterItem): String = item.meaning ?: ""

    /**
     * 0 none; from the word's answers in all games: 1 new (none), 2 seen once, 3 seen 2-4 times, 4 active (5-9),
     * 6 mastered (10 or more, at least 90 % right), 5 archived (10 or more, fewer right).
     */
    fun getWordStatus(context: Context, item: CharacterItem?): Int {
        if (item == null) return 0
        val (correct, wrong) = AppComponentLocator.getInstance().getAnswerCounts(context, item.id)
        val answers = correct + wrong
        return when {
            answers == 0 -> 1
            answers == 1 -> 2
            answers < 5 -> 3
            answers < 10 -> 4
            correct * 10 >= answers * 9 -> 6
            else -> 5
        }
    }

    /** The picture card's word: its script's characters and the pinyin. */
    fun formatCharacter(item: CharacterItem?, mode: Int): String =
        if (item == null) "" else displayText(item, mode) + " (" + item.tonedCharacter() + ")"

    /** The word's meaning, unless the translation is hidden (mode 1). */
    fun formatTranslation(item: CharacterItem?, mode: Int, processor: textprocessing.TextProcessor): String =
        if (item == null || mode == 1) "" else item.meaning ?: ""
}
