package database

import android.content.Context
import data.AppComponentLocator
import model.CharacterItem

/** The game data under the names the pair-card game reaches it by; the app's data is AppComponentLocator's. */
class DatabaseManager private constructor() {

    companion object {
        private val shared = DatabaseManager()

        @JvmStatic
        fun getInstance(): DatabaseManager = shared
    }

    private val locator get() = AppComponentLocator.getInstance()

    fun incrementCounter(context: Context, key: String) = locator.incrementCounter(context, key)

    fun recordCorrectAnswer(context: Context, game: Int, id: Int) = locator.addCorrectAnswer(context, game, id)

    fun recordWrongAnswer(context: Context, game: Int, id: Int) = locator.addWrongAnswer(context, game, id)

    fun isCharacterCompleted(context: Context, game: String, id: Int): Boolean = locator.isCharacterCompleted(context, game, id)

    fun markCharacterCompleted(context: Context, game: String, id: Int) = locator.setCharacterCompleted(context, game, id)

    /** The word of picture card [id] (the game's cards are picture cards, taken by number). */
    fun getCharacter(context: Context, id: Int, traditional: Boolean): CharacterItem? = locator.getCharacterItemData(context, id, traditional)

    /** The picture card a name stands for (0: none). */
    fun getCollectionId(context: Context, name: String): Int = locator.getPictureCardNumber(context, name)

    /** Whether the tutorial (or other flag) [key] is still to be shown. */
    fun isPreferenceEnabled(context: Context, key: String): Boolean = locator.shouldShowTutorial(context, key)

    fun buildStatsSummary(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        locator.getStatsSummary(context, timeKey, hitsKey, failsKey)
}
