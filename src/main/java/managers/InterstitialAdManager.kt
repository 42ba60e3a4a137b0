package managers

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/** Reads a word's audio key (its hanzi) aloud with the platform's Chinese text-to-speech. */
class InterstitialAdManager {
    companion object {
        private val shared = InterstitialAdManager()

        @JvmStatic
        fun getInstance(): InterstitialAdManager = shared
    }

    private var speech: TextToSpeech? = null
    private var pending: String? = null

    fun show(context: Context, key: String?) = play(context, key)

    fun play(context: Context, key: String?) {
        key ?: return
        val current = speech
        if (current == null) {
            pending = key
            speech = TextToSpeech(context.applicationContext) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    speech?.language = Locale.CHINESE
                    pending?.let { speech?.speak(it, TextToSpeech.QUEUE_FLUSH, null, it) }
                }
            }
        } else {
            current.speak(key, TextToSpeech.QUEUE_FLUSH, null, key)
        }
    }
}
