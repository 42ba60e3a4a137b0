/*
 * Reads and writes the stroke-count game's own switches and word-list position in the "settings"
 * SharedPreferences. It passes character lookups, answer counts, learned flags, tutorial checks
 * and statistics text straight on to AppComponentLocator. A single shared instance is used. Each
 * call looks up the preferences file and the locator again, so the object holds no state of its
 * own.
 */
package preferences

import android.content.Context
import data.AppComponentLocator
import model.CharacterItem

/** The stroke-count game's settings and records: its own settings here, the rest through the locator. */
class AppPreferences private constructor() {
    companion object {
        private val shared = AppPreferences()

        @JvmStatic
        fun getInstance(): AppPreferences = shared
    }

    /**
     * This is a getter, so the locator is fetched on each use rather than once at construction.
     */
    private val locator get() = AppComponentLocator.getInstance()

    private fun prefs(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** Answers written with Chinese numerals. */
    fun isChineseNumbersEnabled(context: Context): Boolean = prefs(context).getBoolean("chineseNumbers", false)

    /**
     * Reads the current value, then writes its opposite. apply saves in the background, but later
     * reads in the same process already see the new value.
     */
    fun toggleChineseNumbers(context: Context) =
        prefs(context).edit().putBoolean("chineseNumbers", !isChineseNumbersEnabled(context)).apply()

    /** The word list position the game goes on from. */
    fun getStrokeCountPosition(context: Context): Int = prefs(context).getInt("strokeCountPosition", 0)

    /**
     * The position is stored as given, with no range check against the word list.
     */
    fun setStrokeCountPosition(context: Context, position: Int) =
        prefs(context).edit().putInt("strokeCountPosition", position).apply()

    /**
     * Writes the same key as setStrokeCountPosition.
     */
    fun saveStrokeCountPosition(context: Context, position: Int) = setStrokeCountPosition(context, position)

    /** The next word waits for a tap when set. */
    fun isAutoContinueDisabled(context: Context): Boolean = prefs(context).getBoolean("autoContinueDisabled", false)

    /**
     * Can return null when the locator finds no character for the id and script.
     */
    fun getCharacter(context: Context, id: Int, traditional: Boolean): CharacterItem? = locator.getCharacter(context, id, traditional)

    fun incrementCounter(context: Context, key: String) = locator.incrementCounter(context, key)

    fun saveCorrectAnswer(context: Context, game: Int, id: Int) = locator.addCorrectAnswer(context, game, id)

    fun saveWrongAnswer(context: Context, game: Int, id: Int) = locator.addWrongAnswer(context, game, id)

    fun isCharacterLearned(context: Context, game: String, id: Int): Boolean = locator.isCharacterCompleted(context, game, id)

    fun setCharacterLearned(context: Context, game: String, id: Int) = locator.setCharacterCompleted(context, game, id)

    fun isTutorialPending(context: Context, key: String): Boolean = locator.isTutorialPending(context, key)

    fun getGameStats(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        locator.getGameStatsText(context, timeKey, hitsKey, failsKey)
}
