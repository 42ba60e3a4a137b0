/*
 * Fills each part's three word lists (simplified words, their traditional forms and their pinyin)
 * with one entry per token, so the same index names the same word in all three. A null story is
 * ignored, and parts with no text are skipped.
 */
package managers

import android.content.Context
import com.cyrodor.baselibrary.mvp.model.stories.Story
import data.AppComponentLocator

/**
 * Splits each part of a story into words: the longest words of the dictionary first, other characters one by one,
 * punctuation on its own. Each word gets its pinyin from the part's pinyin (one syllable per character).
 */
class StoryLoader private constructor() {
    companion object {
        private val shared = StoryLoader()

        @JvmStatic
        fun getInstance(): StoryLoader = shared
    }

    fun load(context: Context, story: Story?) {
        story ?: return
        val words = AppComponentLocator.getInstance().getAllCharacters(context)
        val simplifiedWords = words.map { it.simplified }.filter { it.isNotEmpty() }.toSet()
        // If two dictionary entries share a simplified form, associate keeps the traditional form
        // of the last one.
        val traditionalOf = words.associate { it.simplified to it.traditional }
        // With an empty dictionary the longest word is 1, so every letter becomes its own word.
        val longest = simplifiedWords.maxOfOrNull { it.length } ?: 1
        for (part in story.parts) {
            val text = part.text ?: continue
            val syllables = (part.pinyin ?: "").split(" ").map { it.trim('.', ',', '!', '?', '。', '，', '！', '？') }
            val simplified = ArrayList<String>()
            val traditional = ArrayList<String>()
            val pinyin = ArrayList<String>()
            var i = 0
            var syllable = 0
            while (i < text.length) {
                val c = text[i]
                // Character.isLetter is true for hanzi, so they take the word path. Punctuation,
                // spaces and digits each become one token with empty pinyin and use up no
                // syllable.
                if (!Character.isLetter(c)) {
                    simplified.add(c.toString())
                    traditional.add(c.toString())
                    pinyin.add("")
                    i++
                    continue
                }
                var length = minOf(longest, text.length - i)
                // This is a greedy longest match. With "朋友" in the dictionary and text "朋友好", the
                // match shrinks to length 2. A single character is kept even when the dictionary
                // lacks it.
                while (length > 1 && text.substring(i, i + length) !in simplifiedWords) length--
                val word = text.substring(i, i + length)
                simplified.add(word)
                // The traditional text is sliced at the same offsets only when its length equals
                // the text's. Otherwise the dictionary's form is used, or else the word itself.
                traditional.add(part.traditionalText?.takeIf { it.length == text.length }?.substring(i, i + length)
                    ?: traditionalOf[word] ?: word)
                // A word of n characters takes the next n syllables. When they run out, it gets
                // fewer syllables, or "".
                pinyin.add(syllables.drop(syllable).take(length).joinToString(" "))
                syllable += length
                i += length
            }
            part.simplifiedWords = simplified
            part.traditionalWords = traditional
            part.wordPinyin = pinyin
        }
    }
}
