package data

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import base.BaseActivity2
import com.cyrodor.baselibrary.R
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson
import com.cyrodor.baselibrary.mvp.model.stories.Story
import model.CharacterItem
import model.Phrase
import model.StoryPart
import contract.HomeContract
import core.ThemeMode
import java.io.File
import java.io.IOException
import sync.SyncServer

/**
 * The app's data: YCT content and answer progress in the SQLite database ([AppDatabase]),
 * settings and counters in the "settings" SharedPreferences. Items carry both scripts, so the
 * Boolean script flag the lookups take does not change what they return.
 */
class AppComponentLocator private constructor() {

    companion object {
        private val shared = AppComponentLocator()

        @JvmStatic
        fun getInstance(): AppComponentLocator = shared

        /** The locator's holder, as Java callers reach it. */
        @JvmField
        val holder = AppSettings()
    }

    private var database: AppDatabase? = null
    private var databaseContext: Context? = null

    @Synchronized
    private fun db(context: Context): SQLiteDatabase {
        val app = context.applicationContext ?: context
        if (database == null || databaseContext !== app) {
            database?.close()
            database = AppDatabase(app)
            databaseContext = app
        }
        return database!!.writableDatabase
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    // Settings

    fun areNotificationsEnabled(context: Context): Boolean = prefs(context).getBoolean("notifications", true)

    fun isAdmin(context: Context): Boolean = prefs(context).getBoolean("admin", false)

    fun isSoundEnabled(context: Context): Boolean = prefs(context).getBoolean("sound", true)

    /** The style the screens are drawn in. */
    fun getUserTheme(context: Context): Int = R.style.AppTheme

    fun getThemeId(context: Context): Int = getUserTheme(context)

    fun getLanguageCode(context: Context): String = prefs(context).getString("language", "en")!!

    /** A tutorial shows until its key is set to true. */
    fun shouldShowTutorial(context: Context, key: String): Boolean = !prefs(context).getBoolean(key, false)

    fun setMainTutorialShown(context: Context) = prefs(context).edit().putBoolean("TUTORIAL_MAIN_ACTIVITY", true).apply()

    /** True once: the new-feature dialog shows on the first start only. */
    fun shouldShowNewFeatureDialog(context: Context): Boolean {
        if (prefs(context).getBoolean("newFeatureShown", false)) return false
        prefs(context).edit().putBoolean("newFeatureShown", true).apply()
        return true
    }

    fun isUnlockAllCardsEnabled(context: Context): Boolean = prefs(context).getBoolean("unlockAllCards", false)

    fun isNewHskVersion(context: Context): Boolean = prefs(context).getBoolean("newHskVersion", true)

    fun setNewHskVersion(context: Context, newVersion: Boolean) =
        prefs(context).edit().putBoolean("newHskVersion", newVersion).apply()

    // Loading

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The local data: the database, created from the shipped seed on first use. */
    fun loadOfflineData(context: Context, basicEdition: Boolean) {
        db(context)
    }

    /**
     * Loads the local data, then syncs settings and progress with the account server: values the device lacks come
     * from the server. Tells [contract] how it ended.
     */
    fun syncData(context: Context, basicEdition: Boolean, contract: HomeContract) {
        loadOfflineData(context, basicEdition)
        val merged = try {
            SyncServer.sync(context, prefs(context).all)
        } catch (e: IOException) {
            contract.onSyncFailed()
            return
        }
        val local = prefs(context)
        val editor = local.edit()
        for ((key, value) in merged) {
            if (local.contains(key)) continue
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is String -> editor.putString(key, value)
            }
        }
        editor.apply()
        contract.onSyncCompleted()
    }

    // Words

    fun getCharacter(context: Context, id: Int, traditional: Boolean): CharacterItem? =
        characters(context, "id = ?", id.toString()).firstOrNull()

    /** The word written [hanzi] in either script. */
    fun getCaracter(context: Context, hanzi: String, traditional: Boolean): CharacterItem? =
        characters(context, "simplified = ? OR traditional = ?", hanzi, hanzi).firstOrNull()

    fun getDictionaryCaracter(context: Context, hanzi: String, traditional: Boolean): CharacterItem? =
        getCaracter(context, hanzi, traditional)

    /** The id of the word written [hanzi], 0 if there is none. */
    fun getCharacterId(context: Context, hanzi: String): Int = getCaracter(context, hanzi, false)?.id ?: 0

    fun getCharacterCount(context: Context): Int = count(context, "SELECT COUNT(*) FROM characters")

    fun getAllCharacters(context: Context): ArrayList<CharacterItem> = characters(context, null)

    fun getCharactersByLevel(context: Context, level: Int): ArrayList<CharacterItem> =
        characters(context, "level = ?", level.toString())

    /** A random word, of [level] when it is above 0. */
    @JvmOverloads
    fun getRandomCharacter(context: Context, level: Int = 0): CharacterItem? =
        if (level > 0) characters(context, "level = ?", level.toString(), order = "RANDOM()", limit = "1").firstOrNull()
        else characters(context, null, order = "RANDOM()", limit = "1").firstOrNull()

    /** How many words have [length] characters. */
    fun wordCount(context: Context, length: Int): Int =
        count(context, "SELECT COUNT(*) FROM characters WHERE length(simplified) = CAST(? AS INTEGER)", length.toString())

    /** The [index]th (from 0, in id order) of the words with [length] characters. */
    fun wordAt(context: Context, index: Int, length: Int, traditional: Boolean): CharacterItem? =
        characters(context, "length(simplified) = CAST(? AS INTEGER)", length.toString(), limit = "$index, 1").firstOrNull()

    /** The index that [wordAt] gives the word [id] among the words with [length] characters. */
    fun currentWordIndex(context: Context, id: Int, length: Int): Int =
        count(context, "SELECT COUNT(*) FROM characters WHERE length(simplified) = CAST(? AS INTEGER) AND id < ?", length.toString(), id.toString())

    // Sentences

    /** The sentence whose parts, joined, are [text] in either script (end punctuation ignored). */
    fun getSentence(context: Context, text: String): Phrase? {
        val joined = text.trim().trimEnd('。', '？', '！', '.', '?', '!')
        return phrases(context, "part1 || part2 || part3 || part4 = ? OR " +
            "traditional_part1 || traditional_part2 || traditional_part3 || traditional_part4 = ?", joined, joined).firstOrNull()
    }

    fun loadPhrase(context: Context, id: Int, traditional: Boolean): Phrase? =
        phrases(context, "id = ?", id.toString()).firstOrNull()

    fun getSentences(context: Context): ArrayList<Phrase> = phrases(context, null)

    // Stories

    fun getStory(context: Context, id: String): Story? = stories(context, "id = ?", id).firstOrNull()

    fun getStories(context: Context): ArrayList<Story> = stories(context, null)

    fun getStoryPart(context: Context, id: Int): StoryPart? = storyParts(context, "p.id = ?", id.toString()).firstOrNull()

    // Lessons

    fun getLesson(context: Context, id: Int): Lesson? = lessons(context, "id = ?", id.toString()).firstOrNull()

    fun getLessons(context: Context): ArrayList<Lesson> = lessons(context, null)

    // Progress

    fun incrementCounter(context: Context, key: String) {
        val prefs = prefs(context)
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
    }

    /** Records a right answer to item [id] in [game]. */
    fun addCorrectAnswer(context: Context, game: Int, id: Int) = addAnswer(context, game, id, "correct")

    /** Records a wrong answer to item [id] in [game]. */
    fun addWrongAnswer(context: Context, game: Int, id: Int) = addAnswer(context, game, id, "wrong")

    fun isCharacterCompleted(context: Context, game: String, id: Int): Boolean =
        count(context, "SELECT COUNT(*) FROM completed WHERE game = ? AND item_id = ?", game, id.toString()) > 0

    fun setCharacterCompleted(context: Context, game: String, id: Int) {
        val values = ContentValues()
        values.put("game", game)
        values.put("item_id", id)
        db(context).insertWithOnConflict("completed", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }

    private fun addAnswer(context: Context, game: Int, id: Int, column: String) {
        val db = db(context)
        val args = arrayOf<Any>(game, id)
        db.execSQL("INSERT OR IGNORE INTO answers (game, item_id) VALUES (?, ?)", args)
        db.execSQL("UPDATE answers SET $column = $column + 1 WHERE game = ? AND item_id = ?", args)
    }

    // Queries

    private fun count(context: Context, sql: String, vararg args: String): Int =
        db(context).rawQuery(sql, args).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    private fun <T> read(cursor: Cursor, row: (Cursor) -> T): ArrayList<T> {
        val list = ArrayList<T>()
        cursor.use { while (it.moveToNext()) list.add(row(it)) }
        return list
    }

    private fun characters(
        context: Context, where: String?, vararg args: String, order: String = "id", limit: String? = null
    ): ArrayList<CharacterItem> = read(db(context).query("characters", null, where, args, null, null, order, limit)) {
        val item = CharacterItem()
        item.id = it.getInt(it.getColumnIndexOrThrow("id"))
        item.simplified = text(it, "simplified")
        item.traditional = text(it, "traditional")
        item.pinyin = text(it, "pinyin")
        item.meaning = text(it, "translation")
        item.strokeCount = it.getInt(it.getColumnIndexOrThrow("strokes"))
        item.level = it.getInt(it.getColumnIndexOrThrow("level"))
        item.pictureCard = text(it, "picture_card")
        item
    }

    private fun phrases(context: Context, where: String?, vararg args: String): ArrayList<Phrase> =
        read(db(context).query("sentences", null, where, args, null, null, "id")) {
            val phrase = Phrase()
            phrase.id = it.getInt(it.getColumnIndexOrThrow("id"))
            phrase.part1 = text(it, "part1")
            phrase.part2 = text(it, "part2")
            phrase.part3 = text(it, "part3")
            phrase.part4 = text(it, "part4")
            phrase.traditionalPart1 = text(it, "traditional_part1")
            phrase.traditionalPart2 = text(it, "traditional_part2")
            phrase.traditionalPart3 = text(it, "traditional_part3")
            phrase.traditionalPart4 = text(it, "traditional_part4")
            phrase.pinyin = text(it, "pinyin")
            phrase.translation = text(it, "translation")
            phrase.missingWordIndex = it.getInt(it.getColumnIndexOrThrow("gap_position"))
            phrase.wrongOption = text(it, "wrong_word")
            phrase.traditionalWrongOption = text(it, "traditional_wrong_word")
            phrase
        }

    private fun stories(context: Context, where: String?, vararg args: String): ArrayList<Story> =
        read(db(context).query("stories", null, where, args, null, null, "id")) {
            val story = Story()
            story.id = text(it, "id")
            story.title = text(it, "title")
            story
        }.onEach { it.parts = storyParts(context, "p.story_id = ?", it.id) }

    private fun storyParts(context: Context, where: String, vararg args: String): ArrayList<StoryPart> =
        read(db(context).rawQuery("SELECT p.*, s.title FROM story_parts p JOIN stories s ON s.id = p.story_id " +
            "WHERE $where ORDER BY p.story_id, p.position", args)) {
            val part = StoryPart()
            part.key = it.getInt(it.getColumnIndexOrThrow("id"))
            part.topicId = it.getInt(it.getColumnIndexOrThrow("story_id"))
            part.storyId = part.topicId.toString()
            part.setTitle(text(it, "title"))
            part.text = text(it, "text")
            part.traditionalText = text(it, "traditional_text")
            part.pinyin = text(it, "pinyin")
            part.translation = text(it, "translation")
            part
        }

    private fun lessons(context: Context, where: String?, vararg args: String): ArrayList<Lesson> =
        read(db(context).query("lessons", null, where, args, null, null, "id")) {
            val lesson = Lesson()
            lesson.id = it.getInt(it.getColumnIndexOrThrow("id"))
            lesson.title = text(it, "title")
            lesson.accessType = it.getInt(it.getColumnIndexOrThrow("access_type"))
            lesson
        }

    private fun text(cursor: Cursor, column: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))

    // Dictionary, word page, starred lists and vocabulary

    // Games and word games

    // Flashcards

    // Sentence games

    // Stories

    // Exams and certificate

    // Course, lessons and progress

    // Settings, help, info and backup

    /** Hands out the locator. */
    class AppSettings {
        fun getInstance(): AppComponentLocator = shared
    }

    /** Closes the database; the next query opens it again (from a restored file, say). */
    @Synchronized
    fun closeDatabase() {
        database?.close()
        database = null
    }

    /** Copies the database into [file] while it stays in use (SQLite's VACUUM INTO). */
    fun copyDatabase(context: Context, file: File) {
        file.delete()
        db(context).execSQL("VACUUM INTO ?", arrayOf(file.path))
    }

    fun dropTable(context: Context, table: String) = db(context).execSQL("DROP TABLE IF EXISTS \"$table\"")

    fun execSql(context: Context, sql: String) = db(context).execSQL(sql)

    /** Clears the progress: the answers and the completed items. */
    fun resetData(context: Context) {
        val db = db(context)
        db.delete("answers", null, null)
        db.delete("completed", null, null)
    }

    private fun flag(context: Context, key: String, default: Boolean) = prefs(context).getBoolean(key, default)

    private fun toggle(context: Context, key: String, default: Boolean) =
        prefs(context).edit().putBoolean(key, !flag(context, key, default)).apply()

    fun toggleNotifications(context: Context) = toggle(context, "notifications", true)
    fun toggleSound(context: Context) = toggle(context, "sound", true)
    fun isFeatureEnabled(context: Context) = flag(context, "feature", false)
    fun toggleFeature(context: Context) = toggle(context, "feature", false)
    fun isDebugEnabled(context: Context) = flag(context, "debug", false)
    fun toggleDebug(context: Context) = toggle(context, "debug", false)
    fun isAnimationEnabled(context: Context) = flag(context, "animation", true)
    fun toggleAnimation(context: Context) = toggle(context, "animation", true)
    fun isVibrationEnabled(context: Context) = flag(context, "vibration", true)
    fun toggleVibration(context: Context) = toggle(context, "vibration", true)
    fun isReduceMotionEnabled(context: Context) = flag(context, "reduceMotion", false)
    fun toggleReduceMotion(context: Context) = toggle(context, "reduceMotion", false)
    fun isHighContrastEnabled(context: Context) = flag(context, "highContrast", false)
    fun toggleHighContrast(context: Context) = toggle(context, "highContrast", false)
    fun isKeepScreenEnabled(context: Context) = flag(context, "keepScreen", false)
    fun toggleKeepScreen(context: Context) = toggle(context, "keepScreen", false)
    fun isLanguageOptionEnabled(context: Context) = flag(context, "languageOption", false)
    fun toggleLanguageOption(context: Context) = toggle(context, "languageOption", false)
    fun isHapticEnabled(context: Context) = flag(context, "haptic", true)
    fun toggleHaptic(context: Context) = toggle(context, "haptic", true)
    fun isTimerEnabled(context: Context) = flag(context, "timer", true)
    fun toggleTimer(context: Context) = toggle(context, "timer", true)
    fun isAutoEnabled(context: Context) = flag(context, "auto", false)
    fun toggleAuto(context: Context) = toggle(context, "auto", false)
    fun isDeviceOptionEnabled(context: Context) = flag(context, "deviceOption", false)
    fun toggleDeviceOption(context: Context) = toggle(context, "deviceOption", false)
    fun isSyncEnabled(context: Context) = flag(context, "sync", true)
    fun toggleSync(context: Context) = toggle(context, "sync", true)
    fun isFirstOptionEnabled(context: Context) = flag(context, "firstOption", false)
    fun toggleFirstOption(context: Context) = toggle(context, "firstOption", false)
    fun isSecondOptionEnabled(context: Context) = flag(context, "secondOption", false)
    fun toggleSecondOption(context: Context) = toggle(context, "secondOption", false)
    fun isThirdOptionEnabled(context: Context) = flag(context, "thirdOption", false)
    fun toggleThirdOption(context: Context) = toggle(context, "thirdOption", false)
    fun isFourthOptionEnabled(context: Context) = flag(context, "fourthOption", false)
    fun toggleFourthOption(context: Context) = toggle(context, "fourthOption", false)
    fun isImmersiveEnabled(context: Context) = flag(context, "immersive", false)
    fun isSuperUser(context: Context) = flag(context, "superUser", false)
    fun setSuperUser(context: Context, on: Boolean) = prefs(context).edit().putBoolean("superUser", on).apply()

    /** Game speed 1 (slow) to 3 (fast); each cycle goes one up, after 3 back to 1. */
    fun getSpeed(context: Context): Int = prefs(context).getInt("speed", 2)
    fun cycleSpeed(context: Context) = prefs(context).edit().putInt("speed", getSpeed(context) % 3 + 1).apply()

    fun getScale(context: Context): Float = prefs(context).getFloat("scale", 1f)
    fun setScale(context: Context, scale: Float) = prefs(context).edit().putFloat("scale", scale).apply()
    fun getFontScale(context: Context): Float = prefs(context).getFloat("fontScale", 1f)
    fun setFontScale(context: Context, scale: Float) = prefs(context).edit().putFloat("fontScale", scale).apply()

    /** One of KEY_TOLERANCE_VERY_LOW, _LOW, _MEDIUM, _HIGH, _VERY_HIGH. */
    fun getTolerance(context: Context): String = prefs(context).getString("tolerance", "KEY_TOLERANCE_MEDIUM")!!
    fun setTolerance(context: Context, tolerance: String) = prefs(context).edit().putString("tolerance", tolerance).apply()

    /** The theme: the system's (the default) → light → dark → the system's. */
    fun getThemeMode(context: Context): ThemeMode =
        ThemeMode.entries.firstOrNull { it.name == prefs(context).getString("themeMode", null) } ?: ThemeMode.SYSTEM

    fun cycleThemeMode(context: Context) {
        val next = when (getThemeMode(context)) {
            ThemeMode.SYSTEM -> ThemeMode.LIGHT
            ThemeMode.LIGHT -> ThemeMode.DARK
            ThemeMode.DARK -> ThemeMode.SYSTEM
        }
        prefs(context).edit().putString("themeMode", next.name).apply()
    }

    /** The colours of the five tones, "#RRGGBB". */
    private val toneColorDefaults = arrayOf("#E53935", "#FB8C00", "#43A047", "#1E88E5", "#757575")
    private fun toneColor(context: Context, tone: Int) = prefs(context).getString("toneColor$tone", toneColorDefaults[tone - 1])!!
    private fun setToneColor(context: Context, tone: Int, color: String) = prefs(context).edit().putString("toneColor$tone", color).apply()
    fun getToneColor1(context: Context) = toneColor(context, 1)
    fun getToneColor2(context: Context) = toneColor(context, 2)
    fun getToneColor3(context: Context) = toneColor(context, 3)
    fun getToneColor4(context: Context) = toneColor(context, 4)
    fun getToneColor5(context: Context) = toneColor(context, 5)
    fun setToneColor1(context: Context, color: String) = setToneColor(context, 1, color)
    fun setToneColor2(context: Context, color: String) = setToneColor(context, 2, color)
    fun setToneColor3(context: Context, color: String) = setToneColor(context, 3, color)
    fun setToneColor4(context: Context, color: String) = setToneColor(context, 4, color)
    fun setToneColor5(context: Context, color: String) = setToneColor(context, 5, color)

    /** Bought in the store; this edition records no purchase, so it stays false until one is. */
    fun isPremium(context: Context): Boolean = prefs(context).getBoolean("premium", false)

    /** The push service's token of this device, if it has one. */
    fun getNotificationToken(context: Context): String? = prefs(context).getString("notificationToken", null)

    /** The admin prompt: turns the super-user panel of the settings on or off. */
    fun showPrompt(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.superUserPromptTitle)
            .setPositiveButton(if (isSuperUser(activity)) R.string.superUserOff else R.string.superUserOn) { _, _ ->
                setSuperUser(activity, !isSuperUser(activity))
                (activity as? BaseActivity2)?.onSuperUserChanged()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    // Pro version, onboarding, login and profile

    // Admin and stroke studio

    // Push notifications
}
