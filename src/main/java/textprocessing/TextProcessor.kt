package textprocessing

/** Colours text by tone. */
class TextProcessor private constructor() {

    private var toneColors = arrayOf("#E53935", "#FB8C00", "#43A047", "#1E88E5", "#757575")

    /** The colours of tones 1 to 5, "#RRGGBB". */
    fun setToneColors(colors: Array<String>) {
        toneColors = colors.copyOf()
    }

    companion object {
        private val shared = TextProcessor()

        @JvmStatic
        fun getInstance(): TextProcessor = shared
    }
}
