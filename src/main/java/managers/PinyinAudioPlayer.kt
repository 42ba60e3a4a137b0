package managers

import android.content.Context

/** The sound of a pinyin syllable string, read aloud by the platform's Chinese text-to-speech. */
class PinyinAudioPlayer private constructor() {
    companion object {
        private val shared = PinyinAudioPlayer()

        fun get(): PinyinAudioPlayer = shared

        @JvmField val holder: Companion = this
    }

    fun play(context: Context, pinyin: String?) = InterstitialAdManager.getInstance().play(context, pinyin)
}
