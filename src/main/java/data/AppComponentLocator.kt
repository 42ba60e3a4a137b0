package data

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import base.BaseActivity2
import com.cyrodor.baselibrary.R
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson
import com.cyrodor.baselibrary.mvp.model.stories.Story
import model.CharacterItem
import model.Phrase
import model.StoryPart
import model.UserProfile
import contract.HomeContract
import core.ThemeMode
import java.io.File
import java.io.IOException
import sync.SyncServer
import textprocessing.TextProcessor

/**
 * The app's data: YCT content and answer progress in the SQLite database ([AppDatabase]),
 * settings and counters in the "settings" SharedPreferences. Items carry both scripts, so the
 * Boolean script flag the lookups take does not change what they return.
 */
class AppComponentLocator private constructor() {

    companion object : AppSettings() {
        private val shared = AppComponentLocator()

        @JvmStatic
        override fun getInstance(): AppComponentLocator = shared

        /** The locator as the flashcard games menu reaches it (Flashcards). */
        fun get(): AppComponentLocator = shared

        /** The locator under the name the lesson list uses (Course, lessons and progress). */
        @JvmField
        val instance: AppComponentLocator = shared

        @JvmStatic
        fun getComponent(): AppComponentLocator = shared

        @JvmStatic
        fun provideAppComponent(): AppComponentLocator = shared

        // The pinyin-card and hanzi-card games' names
        @JvmField
        val get: AppComponentLocator = shared

        /** The locator's holder, as Java callers reach it. */
        @JvmField
        val holder = AppSettings()
        // Exam screens and certificate
        /** The holder under the name the exam menu uses. */
        @JvmField
        val INSTANCE = holder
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

    /**
     * A tutorial shows until its key is set to true: the screen told to show it shows it now, so it is saved as
     * shown once the start that asked is over (the main thread's task), and every check of that start gets the
     * same answer.
     */
    fun shouldShowTutorial(context: Context, key: String): Boolean {
        if (prefs(context).getBoolean(key, false)) return false
        Handler(Looper.getMainLooper()).post { prefs(context).edit().putBoolean(key, true).apply() }
        return true
    }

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
     * Loads the local data, then, while the Sync setting is on, syncs settings and progress with the account server:
     * values the device lacks come from the server. Tells [contract] how it ended.
     */
    fun syncData(context: Context, basicEdition: Boolean, contract: HomeContract) {
        loadOfflineData(context, basicEdition)
        if (!isSyncEnabled(context)) return contract.onSyncCompleted()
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
        TextProcessor.getInstance().setToneColors(getToneColors(context))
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

    /** Records a story line placed right or wrong, with the sentence and story answers. */
    fun addStoryLineAnswer(context: Context, game: Int, id: Int, correct: Boolean) =
        addAnswer(context, game, id, if (correct) "correct" else "wrong", "text_answers")

    /** The sentence and story games (fill the gap, order the sentence, speaking, true or false, the story games). */
    private val textGames = setOf(3, 4, 16, 17, 18, 19, 20)

    private fun addAnswer(context: Context, game: Int, id: Int, column: String,
                          table: String = if (game in textGames) "text_answers" else "answers") {
        val db = db(context)
        val args = arrayOf<Any>(game, id)
        db.execSQL("INSERT OR IGNORE INTO $table (game, item_id) VALUES (?, ?)", args)
        db.execSQL("UPDATE $table SET $column = $column + 1 WHERE game = ? AND item_id = ?", args)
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

    /** This data layer under the holder name some screens use. */
    object AppComponentHolder {
        @JvmStatic
        fun getInstance(): AppComponentLocator = AppComponentLocator.getInstance()
    }

    fun isTutorialEnabled(context: Context, key: String): Boolean = shouldShowTutorial(context, key)

    fun isDeveloperMode(context: Context): Boolean = prefs(context).getBoolean("developerMode", false)

    fun getAppTheme(context: Context): Int = getUserTheme(context)

    /** 0: simplified, 1: traditional. */
    fun getScriptSetting(context: Context): Int = prefs(context).getInt("script", 0)

    fun getFontSetting(context: Context): Int = prefs(context).getInt("font", 0)

    fun getPinyinSetting(context: Context): Int = prefs(context).getInt("pinyin", 0)

    fun getColorSetting(context: Context): Int = prefs(context).getInt("toneColors", 1)

    fun isStrokeModeEnabled(context: Context): Boolean = prefs(context).getBoolean("strokeMode", true)

    fun currentLanguage(context: Context): String = getLanguageCode(context)

    fun registerStarredOpen(context: Context) = incrementCounter(context, "starredOpen")

    fun getStarredOpenCount(context: Context): Int = prefs(context).getInt("starredOpen", 0)

    fun onWordShown(context: Context) = incrementCounter(context, "wordsShown")

    /** The extra button and blocked actions belong to other editions. */
    fun isExtraButtonEnabled(context: Context): Boolean = false

    fun isActionBlocked(context: Context): Boolean = false

    /** Marked characters (marked by the admins), kept in the settings. */
    fun isMarked(context: Context, character: String): Boolean =
        prefs(context).getStringSet("marked", emptySet())!!.contains(character)

    fun isLiked(context: Context, id: Int): Boolean = prefs(context).getStringSet("liked", emptySet())!!.contains(id.toString())

    /** The YCT levels the words belong to, lowest first. */
    fun getLevels(context: Context): List<Int> =
        read(db(context).rawQuery("SELECT DISTINCT level FROM characters ORDER BY level", null)) { it.getInt(0) }

    /**
     * The words matching [keyword]: "YCTn:" gives the words of level n; any other keyword is looked for in both
     * scripts, the pinyin (whatever its spaces and tone marks or digits) and the translation. A keyword that matches
     * nothing, such as a sentence, gives the words it holds, in its order.
     */
    fun searchCharacters(context: Context, keyword: String): ArrayList<CharacterItem> {
        val key = keyword.trim()
        if (key.isEmpty()) return ArrayList()
        Regex("^YCT(\\d+):$", RegexOption.IGNORE_CASE).find(key)?.let { return getCharactersByLevel(context, it.groupValues[1].toInt()) }
        val plain = java.text.Normalizer.normalize(key, java.text.Normalizer.Form.NFD).replace("u\u0308", "v")
            .replace(Regex("[\\p{Mn}\\s0-9'’]"), "").ifEmpty { key }
        val (like, plainLike) = listOf(key, plain).map { "%" + it.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%" }
        return characters(context, "simplified LIKE ?1 ESCAPE '\\' OR traditional LIKE ?1 ESCAPE '\\' OR pinyin LIKE ?1 ESCAPE '\\' " +
            "OR replace(replace(replace(replace(replace(replace(pinyin, ' ', ''), '1', ''), '2', ''), '3', ''), '4', ''), '5', '') LIKE ?2 ESCAPE '\\' " +
            "OR translation LIKE ?1 ESCAPE '\\'", like, plainLike).ifEmpty {
            ArrayList(characters(context, "instr(?1, simplified) > 0 OR instr(?1, traditional) > 0", key)
                .sortedBy { maxOf(key.indexOf(it.simplified), key.indexOf(it.traditional)) })
        }
    }

    fun findCharacter(context: Context, hanzi: String): CharacterItem? = getCaracter(context, hanzi, false)

    fun findCharacter(context: Context, hanzi: String, language: String): CharacterItem? = findCharacter(context, hanzi)

    fun fetchCharacter(context: Context, hanzi: String, language: String): CharacterItem? = findCharacter(context, hanzi)

    fun lookupCharacter(context: Context, hanzi: String, language: String): CharacterItem? = findCharacter(context, hanzi)

    fun loadCharacter(context: Context, hanzi: String): CharacterItem? = findCharacter(context, hanzi)

    fun findWord(context: Context, hanzi: String): CharacterItem? = findCharacter(context, hanzi)

    fun findTranslation(context: Context, hanzi: String): CharacterItem? = findCharacter(context, hanzi)

    /** The words that share a character with [word], the word itself included. */
    fun getRelatedWords(context: Context, word: String?, language: String, traditional: Boolean): ArrayList<CharacterItem> {
        if (word.isNullOrEmpty()) return ArrayList()
        val chars = word.map { it.toString() }.distinct()
        return characters(context, chars.joinToString(" OR ") { "instr(simplified, ?) > 0" }, *chars.toTypedArray())
    }

    /** Words easily confused with the character: other words read the same (tones aside). */
    fun getConfusingCharacters(context: Context, character: String, language: String): ArrayList<CharacterItem> {
        val item = findCharacter(context, character) ?: return ArrayList()
        return ArrayList(getAllCharacters(context).filter {
            it.id != item.id && it.getPinyinPlain() == item.getPinyinPlain() && it.simplified.length == item.simplified.length
        })
    }

    /** The dictionary's entries written as [word] (a word may have several readings). */
    fun findEntries(context: Context, hanzi: String, entries: ArrayList<word.WordEntry>): ArrayList<word.WordEntry> {
        characters(context, "simplified = ? OR traditional = ?", hanzi, hanzi).forEach {
            entries.add(word.WordEntry(it.simplified, it.tonedCharacter(), it.meaning))
        }
        return entries
    }

    private fun sentencesWith(context: Context, item: CharacterItem): List<Phrase> = getSentences(context).filter {
        (it.part1 + it.part2 + it.part3 + it.part4).contains(item.simplified)
    }

    /** How many example sentences hold the word. */
    fun countOccurrences(context: Context, item: CharacterItem, all: Boolean, language: String): Int = sentencesWith(context, item).size

    /** The example sentences that hold the word, the word in bold, one a line. */
    fun getOccurrences(context: Context, simplified: Boolean, item: CharacterItem, all: Boolean, language: String): String =
        sentencesWith(context, item).joinToString("<br>") {
            val text = if (simplified) it.part1 + it.part2 + it.part3 + it.part4
            else it.traditionalPart1 + it.traditionalPart2 + it.traditionalPart3 + it.traditionalPart4
            val word = if (simplified) item.simplified else item.traditional
            text.replace(word, "<b>$word</b>") + " " + it.translation
        }

    /** The answers given for word [id] in all games: right, wrong. */
    fun getAnswerCounts(context: Context, id: Int): Pair<Int, Int> =
        db(context).rawQuery("SELECT COALESCE(SUM(correct), 0), COALESCE(SUM(wrong), 0) FROM answers WHERE item_id = ?",
            arrayOf(id.toString())).use { if (it.moveToFirst()) Pair(it.getInt(0), it.getInt(1)) else Pair(0, 0) }

    fun resetAnswers(context: Context, id: Int) {
        db(context).delete("answers", "item_id = ?", arrayOf(id.toString()))
    }

    /** The words the stroke studio works on: the word's characters. */
    fun createStrokeWritingItems(context: Context, item: CharacterItem, unused: Any?): ArrayList<String> =
        ArrayList(item.simplified.map { it.toString() })

    fun setStrokeWritingItems(context: Context, items: ArrayList<String>) =
        prefs(context).edit().putString("strokeWritingItems", items.joinToString(",")).apply()

    // Starred lists: table starred_lists, words as comma-separated ids

    private fun starredLists(context: Context, where: String?, vararg args: String): ArrayList<starred.StarredList> =
        read(db(context).query("starred_lists", null, where, args, null, null, "id")) {
            val list = starred.StarredList()
            list.id = it.getInt(it.getColumnIndexOrThrow("id"))
            list.name = text(it, "name")
            list.words = text(it, "words")
            list
        }

    fun getStarredLists(context: Context): ArrayList<starred.StarredList> = starredLists(context, null)

    fun getStarredListCount(context: Context): Int = count(context, "SELECT COUNT(*) FROM starred_lists")

    private fun starredIds(context: Context, listId: Int): MutableList<String> =
        starredLists(context, "id = ?", listId.toString()).firstOrNull()?.words.orEmpty().split(",").filter { it.isNotEmpty() }.toMutableList()

    private fun setStarredIds(context: Context, listId: Int, ids: List<String>) {
        val values = ContentValues()
        values.put("words", ids.joinToString(","))
        db(context).update("starred_lists", values, "id = ?", arrayOf(listId.toString()))
    }

    fun getStarredListWordIds(context: Context, listId: Int): String = starredIds(context, listId).joinToString(",")

    fun getStarredListWords(context: Context, listId: Int): ArrayList<CharacterItem> =
        loadStarredWords(context, getStarredListWordIds(context, listId), 0)

    fun getStarredListWordCount(context: Context, listId: Int): Int = starredIds(context, listId).size

    fun isWordInStarredList(context: Context, listId: Int, wordId: Int): Boolean = starredIds(context, listId).contains(wordId.toString())

    fun createStarredList(context: Context, name: String, words: String) {
        val values = ContentValues()
        values.put("name", name)
        values.put("words", words)
        db(context).insert("starred_lists", null, values)
    }

    fun updateStarredList(context: Context, name: String, list: starred.StarredList) {
        val values = ContentValues()
        values.put("name", name)
        db(context).update("starred_lists", values, "id = ?", arrayOf(list.id.toString()))
    }

    fun deleteStarredList(context: Context, listId: Int) {
        db(context).delete("starred_lists", "id = ?", arrayOf(listId.toString()))
    }

    fun clearStarredList(context: Context, listId: Int) = setStarredIds(context, listId, emptyList())

    fun addWordToStarredList(context: Context, listId: Int, item: CharacterItem) {
        val ids = starredIds(context, listId)
        if (!ids.contains(item.id.toString())) ids.add(item.id.toString())
        setStarredIds(context, listId, ids)
    }

    fun removeWordFromStarredList(context: Context, listId: Int, wordId: Int) =
        setStarredIds(context, listId, starredIds(context, listId).filter { it != wordId.toString() })

    /** 0: in the order added, 1: by pinyin. */
    fun getStarredSortOrder(context: Context): Int = prefs(context).getInt("starredSortOrder", 0)

    fun setStarredSortOrder(context: Context, order: Int) = prefs(context).edit().putInt("starredSortOrder", order).apply()

    /** The words of comma-separated [ids], in that order or (order 1) by pinyin. */
    fun loadStarredWords(context: Context, ids: String?, order: Int): ArrayList<CharacterItem> {
        val words = ids.orEmpty().split(",").filter { it.isNotEmpty() }.mapNotNull { getCharacter(context, it.toInt(), false) }
        return ArrayList(if (order == 1) words.sortedBy { it.getPinyinPlain() } else words)
    }


    // Games and word games

    /** The chapter (word level) of the last right answer in a chapter game. */
    fun getLastChapter(context: Context): Int = prefs(context).getInt("lastChapter", 1)

    fun isChapterCompleted(context: Context, chapter: Int): Boolean = flag(context, "chapterCompleted$chapter", false)

    fun setChapterCompleted(context: Context, chapter: Int) =
        prefs(context).edit().putBoolean("chapterCompleted$chapter", true).putInt("lastChapter", chapter).apply()

    fun getCompletedChapterCount(context: Context, chapterCount: Int): Int = (1..chapterCount).count { isChapterCompleted(context, it) }

    /** The language the word's meaning is shown in. */
    fun getDisplayLanguage(context: Context): String = getLanguageCode(context)

    /** Whether the user has bought the premium games; only the PRO edition has them. */
    fun isPremiumUser(context: Context): Boolean = config.GameConfig.isPremium()

    fun addCorrectAnswers(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun addWrongAnswers(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    /** A right answer in the alternative app, which keeps no game numbers. */
    fun registerCorrectAnswer(context: Context, id: Int) = addCorrectAnswer(context, 0, id)

    fun getAlternativeCharacter(context: Context, id: Int, traditional: Boolean): CharacterItem? =
        getCharacter(context, id, traditional)

    fun characterById(context: Context, id: Int, traditional: Boolean): CharacterItem? = getCharacter(context, id, traditional)

    fun isAlreadySolved(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun markSolved(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    /** Whether the game's tutorial (its stats) is still to show: at the start of its first opening. */
    fun isTutorialPending(context: Context, key: String): Boolean = shouldShowTutorial(context, key)

    fun statsSummary(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        getGameStatsText(context, timeKey, hitsKey, failsKey)

    /** The word games' name for the same check: the start that shows the tutorial (its stats) completes it. */
    fun isTutorialCompleted(context: Context, key: String): Boolean = shouldShowTutorial(context, key)

    /** Minutes played and the right and wrong answers, from the game's time and counter keys. */
    fun getGameStatsText(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        context.getString(R.string.gameStats, prefs(context).getLong(timeKey, 0L) / 60,
            prefs(context).getInt(hitsKey, 0), prefs(context).getInt(failsKey, 0))

    // the tone game's names
    /** The word [id]; it carries both scripts, the game shows the one chosen ([mode] is the course level). */
    fun nextCharacter(context: Context, id: Int, mode: Int): CharacterItem? = getCharacter(context, id, false)

    fun saveProgress(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun registerMistake(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    fun isCharacterLearned(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun markCharacterLearned(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    // the simplified-vs-traditional game's names
    fun nextWord(context: Context, id: Int, traditional: Boolean): CharacterItem? = getCharacter(context, id, traditional)

    /** Words answered right in the simplified-vs-traditional game. */
    fun savePosition(context: Context, position: Int) = prefs(context).edit().putInt("SIMPLIFICADO_VS_TRADICIONAL_POSITION", position).apply()

    fun saveWrongWord(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    fun saveCorrectWord(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun isWordLearned(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun markWordLearned(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    fun buildStatsText(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        getGameStatsText(context, timeKey, hitsKey, failsKey)

    // the write-pinyin game's names
    /** The word [id] ([level] is the course level). */
    fun pickCharacter(context: Context, id: Int, level: Int): CharacterItem? = getCharacter(context, id, false)

    /** Whether the write-pinyin game shows the word from the start (settings). */
    fun isCharacterAlwaysShown(context: Context): Boolean = flag(context, "ALWAYS_SHOW_CHARACTER", false)

    fun getTone1Color(context: Context): String = getToneColor1(context)

    fun getTone2Color(context: Context): String = toneColor(context, 2)

    fun getTone3Color(context: Context): String = toneColor(context, 3)

    fun getTone4Color(context: Context): String = toneColor(context, 4)

    fun recordScore(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun saveFailures(context: Context, game: Int, id: Int?) {
        if (id != null) addWrongAnswer(context, game, id)
    }

    fun hasPassed(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun saveProgress(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    // the board game's names
    fun saveCorrectAnswer(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun saveWrongAnswer(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    fun isCharacterInTable(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun addCharacterToTable(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    fun getStatsSummary(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        getGameStatsText(context, timeKey, hitsKey, failsKey)

    /** A seed sentence that uses [hanzi], or "" when none does. */
    fun exampleSentence(context: Context, hanzi: String): String =
        read(db(context).rawQuery("SELECT part1 || part2 || part3 || part4 FROM sentences " +
            "WHERE part1 || part2 || part3 || part4 LIKE '%' || ? || '%' LIMIT 1", arrayOf(hanzi))) { it.getString(0) }
            .firstOrNull() ?: ""

    /** How many items of [game]'s table the user has completed. */
    fun getCompletedCount(context: Context, game: String): Int =
        count(context, "SELECT COUNT(*) FROM completed WHERE game = ?", game)

    // Flashcards

    /** The words with a picture card, in id order. */
    fun getPictureCards(context: Context): ArrayList<CharacterItem> = characters(context, "picture_card IS NOT NULL")

    fun getPictureCardCount(context: Context): Int =
        count(context, "SELECT COUNT(*) FROM characters WHERE picture_card IS NOT NULL")

    /** The number-th picture card (1-based); null when there is none. */
    fun getPictureCard(context: Context, number: Int, traditional: Boolean = false): flashcards.AppSettings? =
        characters(context, "picture_card IS NOT NULL", limit = "${number - 1},1").firstOrNull()?.let { item ->
            flashcards.AppSettings().also { it.caracter = item }
        }

    /** The word of the number-th picture card (the card games' names for it). */
    fun getCharacterItemData(context: Context, number: Int, traditional: Boolean): CharacterItem? =
        getPictureCard(context, number, traditional)?.caracter

    fun getCharacterItemDataByGozoId(context: Context, number: Int): CharacterItem? = getCharacterItemData(context, number, false)

    /** The picture-card number of the word written as hanzi; 0 when it has no card. */
    fun getPictureCardNumber(context: Context, hanzi: String): Int =
        getPictureCards(context).indexOfFirst { it.simplified == hanzi } + 1

    fun saveCorrectCard(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun saveWrongCard(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    fun isCardCompleted(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun setCardCompleted(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    fun getTutorialMessage(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        getGameStatsText(context, timeKey, hitsKey, failsKey)

    /** The number of unlocked picture cards (the games menu's name for it). */
    fun getSafeHeight(context: Context): Int = managers.CardViewFactory.getInstance().getUnlockedCards(context)

    /** Whether the full version was bought: the lite edition has no purchase. */
    fun isPurchased(context: Context): Boolean = config.GameConfig.isPro()

    fun isTrialActive(context: Context): Boolean = false

    fun resolveTheme(context: Context): Int = getUserTheme(context)

    /** The ids of the cards picked to unlock, comma-separated ("12,7,30"); the flashcard list applies and clears them. */
    fun selectedCardIds(context: Context): String? = prefs(context).getString("selectedCards", null)

    fun hasSelectedCards(context: Context): Boolean = !selectedCardIds(context).isNullOrEmpty()

    fun clearSelectedCards(context: Context) = prefs(context).edit().remove("selectedCards").apply()

    /** The full-screen card's script (the script setting: 0 simplified), phrases (0: all) and translation (0: shown). */
    fun getScriptPreference(context: Context): Int = getScriptSetting(context)

    fun getPhraseFilter(context: Context): Int = 0

    fun getTranslationPreference(context: Context): Int = 0

    fun isUnlockAllEnabled(context: Context): Boolean = isUnlockAllCardsEnabled(context)

    fun isFavorite(context: Context, id: Int?): Boolean = id != null && isLiked(context, id)

    /** Likes the word [id], or takes its like back. */
    fun toggleLiked(context: Context, id: Int) {
        val liked = HashSet(prefs(context).getStringSet("liked", emptySet())!!)
        if (!liked.remove(id.toString())) liked.add(id.toString())
        prefs(context).edit().putStringSet("liked", liked).apply()
    }

    /** Up to [limit] example sentences holding the word, added to [into]. */
    fun getPhrases(context: Context, item: CharacterItem, filter: Int, into: ArrayList<Phrase>, all: Boolean, limit: Int): ArrayList<Phrase> {
        into.addAll(sentencesWith(context, item).take(limit))
        return into
    }

    // Sentence games

    fun getRewardedRun(context: Context, id: Int, traditional: Boolean): Phrase? = loadPhrase(context, id, traditional)

    fun getPhraseStatus(context: Context, id: Int, traditional: Boolean): Phrase? = loadPhrase(context, id, traditional)

    fun recordSuccess(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun syncProgress(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun recordFailure(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    fun registerFailure(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    fun containsEntry(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun isPhraseCompleted(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun isQuestionCompleted(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun addEntry(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    fun markPhraseCompleted(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    fun saveCompletedQuestion(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    fun getStatsText(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        getGameStatsText(context, timeKey, hitsKey, failsKey)


    // Stories

    fun getStoryPartCount(context: Context): Int = count(context, "SELECT COUNT(*) FROM story_parts")

    /** Order the story: a round is a story line (a part, by id); the game's progress is kept like the words'. */
    fun getStoryLine(context: Context, round: Int): StoryPart? = getStoryPart(context, round)

    fun startCounter(context: Context, key: String) = incrementCounter(context, key)

    fun saveSolved(context: Context, game: Int, round: Int) = addCorrectAnswer(context, game, round)

    fun saveFailed(context: Context, game: Int, round: Int) = addWrongAnswer(context, game, round)

    fun isSolved(context: Context, game: String, round: Int): Boolean = isCharacterCompleted(context, game, round)

    /** After a wrong order the retry button waits for the user (settings "retry"); else the story replays itself. */
    fun isRetryEnabled(context: Context): Boolean = prefs(context).getBoolean("retry", true)

    // Exams and certificate

    // Course, lessons and progress

    fun courseMenuPresenter(view: Any): base.BasePresenter = base.BasePresenter()

    /** The orientation a list screen asks for: portrait on phones, free on large screens. */
    fun screenConfig(context: Context): Int =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        else android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /** The progress screens read the recorded answers from the locator itself. */
    fun getRepository(context: Context): AppComponentLocator = this

    /** Each word the games asked, with its right and wrong answers over all games, most answered first. */
    fun getWordProgress(context: Context): ArrayList<model.WordProgress> =
        read(db(context).rawQuery("SELECT item_id, SUM(correct), SUM(wrong) FROM answers " +
            "WHERE item_id IN (SELECT id FROM characters) GROUP BY item_id " +
            "ORDER BY SUM(correct) + SUM(wrong) DESC, item_id", null)) {
            model.WordProgress(getCharacter(context, it.getInt(0), false)!!, it.getInt(1), it.getInt(2))
        }

    /** Right answers recorded in all games. */
    fun getCorrectAnswerCount(context: Context): Int = count(context,
        "SELECT (SELECT IFNULL(SUM(correct), 0) FROM answers) + (SELECT IFNULL(SUM(correct), 0) FROM text_answers)")

    // Settings, help, info and backup

    /** Hands out the locator. */
    open class AppSettings {
        open fun getInstance(): AppComponentLocator = shared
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
        db.delete("text_answers", null, null)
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
    fun toneColor(context: Context, tone: Int) = prefs(context).getString("toneColor$tone", toneColorDefaults[tone - 1])!!
    private fun setToneColor(context: Context, tone: Int, color: String) = prefs(context).edit().putString("toneColor$tone", color).apply()
    /** The five, tone 1 first: what the games' TextProcessor colours with. */
    fun getToneColors(context: Context) = Array(5) { toneColor(context, it + 1) }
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

    /** A promotion (from a notification): its end (epoch millis), discount in percent and type, read by AppSettings. */
    fun setPromoEndTime(context: Context, endTime: Long) = prefs(context).edit().putLong("promoEndTime", endTime).apply()

    fun setPromoDiscount(context: Context, percent: Int) = prefs(context).edit().putInt("promoDiscount", percent).apply()

    fun setPromoType(context: Context, type: String) = prefs(context).edit().putString("promoName", type).apply()

    /** The signed-in user (key "user" holds the e-mail), null when nobody is signed in. */
    fun getSignedInUser(context: Context): UserProfile? {
        val email = prefs(context).getString("user", null) ?: return null
        return UserProfile(prefs(context).getString("userName", "")!!, email, null)
    }

    /** Signs [user] in, or out when null; BaseActivity tells the open screens. */
    fun setSignedInUser(context: Context, user: UserProfile?) {
        if (user == null) prefs(context).edit().remove("userName").remove("user").apply()
        else prefs(context).edit().putString("userName", user.name).putString("user", user.email).apply()
    }

    // Admin and stroke studio
    /** An admin action [code] on item [id], written to the log (the app sends usage events nowhere). */
    fun trackEvent(context: Context, id: String, code: Int) {
        android.util.Log.i("AdminEvent", "$id: $code")
    }

    /** Starts the learner's session afresh: the answers and completed items are forgotten. */
    fun clearSession(context: Context) {
        db(context).delete("answers", null, null)
        db(context).delete("text_answers", null, null)
        db(context).delete("completed", null, null)
    }

    // Push notifications
    /** Push payloads come in protocol v3 (a "v3" field) and others are dropped; off until the setting is on. */
    fun usesV3Notifications(context: Context): Boolean = prefs(context).getBoolean("v3Notifications", false)

    /** The dictionary app's extended dictionary: this app has one word list. */
    fun getExtendedDictionaryCaracter(context: Context, hanzi: String, traditional: Boolean): CharacterItem? =
        getDictionaryCaracter(context, hanzi, traditional)

    /** A new id for each notification posted, so none replaces another. */
    fun getNotificationId(context: Context): Int {
        val id = prefs(context).getInt("notificationId", 0) + 1
        prefs(context).edit().putInt("notificationId", id).apply()
        return id
    }

    /** The language the user chose (its code). */
    fun getLanguageId(context: Context): String = getLanguageCode(context)

    /** Puts [context]'s resources in [language]. */
    fun setLocale(context: Context, language: String) {
        val configuration = android.content.res.Configuration(context.resources.configuration)
        configuration.setLocale(java.util.Locale(language))
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    // Stroke writing
    /** Where the stroke-writing game's list was left. */
    fun saveLastPosition(context: Context, position: Int) = prefs(context).edit().putInt("STROKE_WRITING_POSITION", position).apply()

    fun getLastPosition(context: Context): Int = prefs(context).getInt("STROKE_WRITING_POSITION", 0)

    /** The stroke guide under the canvas (on by default). */
    fun isGuideEnabled(context: Context): Boolean = flag(context, "strokeGuide", true)

    fun toggleGuide(context: Context) = toggle(context, "strokeGuide", true)

    /** The stroke studio's button in the game (admin setting). */
    fun isDataStudioEnabled(context: Context): Boolean = flag(context, "dataStudio", false)

    /** The stroke-writing game flashes from white instead of the background colour. */
    fun useWhiteBackground(context: Context): Boolean = flag(context, "whiteBackground", false)

    // The pinyin-card and hanzi-card games' names

    /** The number-th picture card's word (1-based). */
    fun selectCard(context: Context, number: Int): CharacterItem? = getCharacterItemData(context, number, false)

    /** The number-th (1-based) card of [pool]; null when there is none. */
    fun fetchCard(context: Context, number: Int, pool: List<CharacterItem>): CharacterItem? = pool.getOrNull(number - 1)

    /** The round's word: the word [id] the round picked. */
    fun getRandomCard(context: Context, id: Int, traditional: Boolean): CharacterItem? = getCharacter(context, id, traditional)

    fun awardPoints(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun markCardLearned(context: Context, game: Int, id: Int) = addCorrectAnswer(context, game, id)

    fun markWrong(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    fun saveFailedCard(context: Context, game: Int, id: Int) = addWrongAnswer(context, game, id)

    fun hasAwarded(context: Context, game: String, id: Int): Boolean = isCharacterCompleted(context, game, id)

    fun recordAward(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    fun saveCompletedCard(context: Context, game: String, id: Int) = setCharacterCompleted(context, game, id)

    fun buildTutorialText(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        getGameStatsText(context, timeKey, hitsKey, failsKey)

    fun getGameStats(context: Context, timeKey: String, hitsKey: String, failsKey: String): String =
        getGameStatsText(context, timeKey, hitsKey, failsKey)

    // The card-match game's names

    /** A random picture card of [level] (0: any level). */
    fun randomCharacter(context: Context, level: Int): CharacterItem? =
        if (level > 0) characters(context, "picture_card IS NOT NULL AND level = ?", level.toString(), order = "RANDOM()", limit = "1").firstOrNull()
        else characters(context, "picture_card IS NOT NULL", order = "RANDOM()", limit = "1").firstOrNull()

    // The write-the-story game's names

    fun getStoryById(context: Context, id: String): Story? = getStory(context, id)

    /** A story part written wrong or right in [game], counted with its answers. */
    fun incrementFails(context: Context, game: Int, position: Int) = addWrongAnswer(context, game, position)

    fun incrementSuccess(context: Context, game: Int, position: Int) = addCorrectAnswer(context, game, position)

    fun isCompleted(context: Context, game: String, position: Int): Boolean = isCharacterCompleted(context, game, position)

    fun markCompleted(context: Context, game: String, position: Int) = setCharacterCompleted(context, game, position)

    // Stroke data studio
    /** The characters the stroke studio was opened with (setStrokeWritingItems); empty when none. */
    fun getStrokeWritingItems(context: Context): List<String> =
        prefs(context).getString("strokeWritingItems", "")!!.split(",").filter { it.isNotEmpty() }

    /** Whether the studio shows the character it records (on by default). */
    fun isHanziTextVisible(context: Context): Boolean = flag(context, "hanziTextVisible", true)

    fun toggleHanziTextVisible(context: Context) = toggle(context, "hanziTextVisible", true)

    /** The strokes recorded for [hanzi] (AdHelper's text form), in table stroke_data; null when none. */
    fun getStrokeData(context: Context, hanzi: String): String? =
        db(context).rawQuery("SELECT strokes FROM stroke_data WHERE hanzi = ?", arrayOf(hanzi))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    fun hasStrokeData(context: Context, hanzi: String): Boolean = getStrokeData(context, hanzi) != null

    fun saveStrokeData(context: Context, hanzi: String, strokes: String) {
        db(context).execSQL("INSERT OR REPLACE INTO stroke_data (hanzi, strokes) VALUES (?, ?)", arrayOf(hanzi, strokes))
    }

    // Exam screens and certificate

    /** Saves the result of an exam (table exam_records). */
    fun saveExamRecord(context: Context, record: model.SessionRecord) {
        db(context).execSQL(
            "INSERT INTO exam_records (exam_type, date, name, correct, incorrect, skipped, streak, score, time_spent, " +
                    "bonus, penalty) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(record.examType, record.date, record.name, record.correct, record.incorrect, record.skipped,
                record.streak, record.score, record.timeSpent, record.bonus, record.penalty)
        )
    }

    /** The best result of the exams of [level]: the highest score, the quickest of those; null if none was taken. */
    fun getExamHighScore(context: Context, level: Int): model.ExamRecord? = db(context).rawQuery(
        "SELECT score, time_spent FROM exam_records WHERE exam_type = ? ORDER BY score DESC, time_spent LIMIT 1",
        arrayOf(level.toString())
    ).use { if (it.moveToFirst()) model.ExamRecord(it.getInt(0), it.getInt(1)) else null }

    /** The exams are open in the full version only. */
    fun isExamUnlocked(context: Context): Boolean = config.GameConfig.isEnabled()

    /** Whether the certificate is given without the points it asks (set by the makers, off by default). */
    fun bypassCertificateRequirements(context: Context): Boolean = flag(context, "bypassCertificateRequirements", false)

    fun usesVocabularyVersion3(context: Context): Boolean = isNewHskVersion(context)

    /** The course the certificate is for, e.g. "YCT 3". */
    fun getCertificateLevel(context: Context): String =
        helpers.AppInfo.Companion.getCourseName(context, config.GameConfig.getLevel())

    /** The certificate's date: that of the last exam taken (now, if none was). */
    fun getCertificateDate(context: Context): Long =
        db(context).rawQuery("SELECT MAX(date) FROM exam_records", null).use {
            if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else System.currentTimeMillis()
        }
}
