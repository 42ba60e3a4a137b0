package managers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale

/**
 * Reads a story's text aloud with the platform's Chinese text-to-speech and tells the listener, on the main thread,
 * when the text has been read. Speech can't pause: pause stops it and resume reads the text again.
 */
class StoryAudioPlayer private constructor() {
    companion object {
        private val shared = StoryAudioPlayer()

        @JvmStatic
        fun getInstance(): StoryAudioPlayer = shared
    }

    private val main = Handler(Looper.getMainLooper())
    private var speech: TextToSpeech? = null
    private var owner: Context? = null
    private var ready = false
    private var text: String? = null
    private var listener: (() -> Unit)? = null

    fun play(context: Context, text: String?, onDone: (() -> Unit)?) {
        this.text = text
        listener = onDone
        text ?: return
        if (speech == null || owner !== context.applicationContext) {
            owner = context.applicationContext
            ready = false
            speech = TextToSpeech(context.applicationContext) { status ->
                ready = status == TextToSpeech.SUCCESS
                if (ready) {
                    speech?.language = Locale.CHINESE
                    speech?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                        override fun onStart(id: String?) {}
                        override fun onDone(id: String?) {
                            finished(id)
                        }
                        @Deprecated("Deprecated in Java")
                        override fun onError(id: String?) {
                            finished(id)
                        }
                    })
                    speak()
                }
            }
        } else if (ready) {
            speak()
        }
    }

    private fun speak() {
        text?.let { speech?.speak(it, TextToSpeech.QUEUE_FLUSH, null, it) }
    }

    private fun finished(id: String?) = main.post {
        if (id == text) listener?.also { listener = null }?.invoke()
    }

    fun pause() {
        speech?.stop()
    }

    fun resume() {
        if (ready) speak()
    }

    fun stop() {
        listener = null
        text = null
        speech?.stop()
    }

    // The write-the-story game's names

    /** Reads [text] aloud and tells [game] when it has been read. */
    fun play(context: Context, text: String?, game: base.ActivityNavigator) = play(context, text) { game.onAudioCompleted() }
}
