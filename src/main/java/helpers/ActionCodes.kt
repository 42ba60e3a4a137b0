package helpers

/**
 * The admin actions offered for a word, a sentence, a story and a lesson, in the order their rows show.
 * 1001 makes a post image, 1002/1003 open the word's multi-option games, 1010/1012 make a fill-the-gap or a
 * pinyin-order quiz of a sentence, 131 resets the learner's session; the others are sent to the admin server.
 */
object ActionCodes {
    fun characterCodes(): IntArray = intArrayOf(1001, 1002, 1003, 1004)

    fun phraseCodes(): IntArray = intArrayOf(1001, 1010, 1012, 1005)

    fun traditionalPhraseCodes(): IntArray = intArrayOf(1001, 1010, 1012)

    fun storyCodes(): IntArray = intArrayOf(1001, 1006)

    fun lessonCodes(): IntArray = intArrayOf(1001, 131, 1007)

    /** A row's text: what the code does. */
    fun label(code: Int): String = when (code) {
        1001 -> "Post image"
        1002 -> "Multi-option game"
        1003 -> "Multi-option pinyin game"
        1010 -> "Fill-the-gap quiz"
        1012 -> "Pinyin-order quiz"
        131 -> "Reset session"
        else -> "Send $code"
    }
}
