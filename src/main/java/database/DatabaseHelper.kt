package database

import android.content.Context
import data.AppComponentLocator
import data.AppDatabase
import model.StoryPart

/** The app's database, as the backup names it, and the story games' reads and progress in it. */
class DatabaseHelper private constructor() {

    fun getDataBaseName(): String = AppDatabase.NAME

    private val locator get() = AppComponentLocator.getInstance()

    fun getStoryPart(context: Context, id: Int): StoryPart? = locator.getStoryPart(context, id)

    fun incrementCounter(context: Context, key: String) = locator.incrementCounter(context, key)

    fun isCompleted(context: Context, table: String, id: Int): Boolean = locator.isCharacterCompleted(context, table, id)

    fun markCompleted(context: Context, table: String, id: Int) = locator.setCharacterCompleted(context, table, id)

    /** A topic (story) the game [game] was won on, until a wrong answer there deletes it. */
    fun saveTopicProgress(context: Context, game: Int, topic: Int) =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("TOPIC_${game}_$topic", true).apply()

    fun deleteTopicProgress(context: Context, game: Int, topic: Int) =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("TOPIC_${game}_$topic").apply()

    companion object {
        @JvmField
        val instance = DatabaseHelper()

        @JvmStatic
        fun getInstance(): DatabaseHelper = instance
    }
}
