package helpers

/** The solution of a sentence game: the sentence, or its characters with their pinyin when there is any. */
object SentenceFormatter {
    fun format(sentence: String, aligned: String?): String? = if (aligned.isNullOrEmpty()) sentence else aligned

    fun highlight(sentence: String, aligned: String?): String? = format(sentence, aligned)
}
