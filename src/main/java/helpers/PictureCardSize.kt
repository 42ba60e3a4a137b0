package helpers

/** The size picture cards are drawn in; the card images of this app come in one size. */
class PictureCardSize private constructor(val suffix: String) {
    companion object {
        private val NORMAL = PictureCardSize("")

        @JvmStatic
        fun current(): PictureCardSize = NORMAL
    }
}
