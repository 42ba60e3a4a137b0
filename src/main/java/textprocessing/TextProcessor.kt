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

    /** The tone colour of each syllable of [pinyin] ("peng2 you5"): tones 1 to 4, and neutral. */
    fun toneColors(pinyin: String?): List<String> =
        pinyin.orEmpty().trim().split(Regex(" +")).map { toneColors[(it.lastOrNull()?.digitToIntOrNull() ?: 5).coerceIn(1, 5) - 1] }

    /** HTML of [text], each character in the colour of its syllable. */
    fun colorize(text: String?, colors: List<String>): String =
        text.orEmpty().mapIndexed { i, c -> "<font color=\"${colors.getOrElse(i) { toneColors[4] }}\">$c</font>" }.joinToString("")
}
