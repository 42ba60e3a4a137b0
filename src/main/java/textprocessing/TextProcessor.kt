package textprocessing

import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication
import data.AppComponentLocator
import model.CharacterItem

/** Script conversion and pinyin readings of the dictionary. Mode 0 keeps the text, mode 1 writes it traditional. */
class TextProcessor private constructor() {
    companion object {
        private val instance = TextProcessor()

        @JvmStatic
        fun getInstance(): TextProcessor = instance
    }

    fun convert(text: String?, mode: Int): String? =
        if (mode == 1 && text != null)
            AppComponentLocator.getInstance().getCaracter(BaseApplication.getInstance(), text, true)?.traditional ?: text
        else text

    /** Readings are converted to the traditional script (this edition's only conversion). */
    fun conversionModeFor(reading: String?): Int = 1

    /** Text before and after a reading; this dictionary's readings have none. */
    fun prefixFor(reading: String): String? = null

    fun suffixFor(reading: String): String? = null

    /** "peng2 you5" with tone marks: "péng you". */
    fun tonedReading(reading: String): String {
        val item = CharacterItem()
        item.pinyin = reading
        return item.tonedCharacter()
    }

    private var toneColors = arrayOf("#E53935", "#FB8C00", "#43A047", "#1E88E5", "#757575")

    /** The colours of tones 1 to 5, "#RRGGBB". */
    fun setToneColors(colors: Array<String>) {
        toneColors = colors.copyOf()
    }

    // Sentence games

    /** The text without punctuation, its spaces reduced to one between words. */
    fun normalize(text: String?): String =
        text.orEmpty().replace(Regex("[\\p{P}\\p{S}]"), " ").trim().replace(Regex("\\s+"), " ")

    fun clean(text: String?): String = normalize(text)

    fun tokenize(text: String): List<String> = text.split(" ").filter { it.isNotEmpty() }

    /** The syllables with tone marks, a space between them. */
    fun join(tokens: List<String>): String = tokens.joinToString(" ") { tonedReading(it) }

    fun joinTokens(tokens: List<String>): String = join(tokens)

    /** HTML: each character of [text] (spaces dropped) with its syllable of [pinyin] after it, in small type. */
    fun align(text: String, pinyin: String): String {
        val syllables = tokenize(pinyin)
        return text.replace(" ", "").mapIndexed { i, c ->
            if (i < syllables.size) "$c<small>${syllables[i]}</small>" else c.toString()
        }.joinToString("")
    }

    fun alignWith(text: String, pinyin: String): String = align(text, pinyin)

    /** HTML: [text] with [word] (only its first occurrence when [first]) in [color]. */
    fun highlightWord(text: String, word: String, first: Boolean, color: String): String {
        val marked = "<font color=\"$color\">$word</font>"
        return if (first) text.replaceFirst(word, marked) else text.replace(word, marked)
    }

    /** The tone colour of each syllable of [pinyin] ("peng2 you5"): tones 1 to 4, and neutral. */
    fun toneColors(pinyin: String?): List<String> =
        pinyin.orEmpty().trim().split(Regex(" +")).map { toneColors[(it.lastOrNull()?.digitToIntOrNull() ?: 5).coerceIn(1, 5) - 1] }

    /** HTML of [text], each character in the colour of its syllable. */
    fun colorize(text: String?, colors: List<String>): String =
        text.orEmpty().mapIndexed { i, c -> "<font color=\"${colors.getOrElse(i) { toneColors[4] }}\">$c</font>" }.joinToString("")
}
