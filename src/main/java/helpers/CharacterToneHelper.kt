package helpers

import model.CharacterItem
import java.util.Random

/** Tone variants of a word's pinyin, the wrong options of the tone game. */
object CharacterToneHelper {
    private const val MARKS = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ"
    private const val VOWELS = "aeiouü"
    private val random = Random()

    /**
     * The pinyin [toned] (tone marks, syllables split by spaces) with a random tone, 1 to 4 or neutral, on each
     * syllable; it may come out equal to [toned]. [tone] is the right tone of the first syllable.
     */
    @JvmStatic
    fun randomToneVariant(toned: String?, tone: Int): String? {
        toned ?: return null
        val digits = toned.trim().split(Regex(" +")).joinToString(" ") { syllable ->
            val plain = StringBuilder()
            for (c in syllable) {
                val at = MARKS.indexOf(c)
                plain.append(if (at < 0) c else VOWELS[at / 4])
            }
            plain.append(random.nextInt(5) + 1).toString()
        }
        val item = CharacterItem()
        item.pinyin = digits
        return item.tonedCharacter()
    }
}
