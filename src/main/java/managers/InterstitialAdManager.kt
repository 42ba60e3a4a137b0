package managers

import android.app.Activity
import android.content.Context
import android.speech.tts.TextToSpeech
import ads.AdNetwork
import java.util.Locale

/**
 * Interstitial ads between content, from the ad network, and the audio of a word: its audio key (the hanzi) read
 * aloud with the platform's Chinese text-to-speech.
 */
class InterstitialAdManager private constructor() {
    companion object {
        private val shared = InterstitialAdManager()

        @JvmStatic
        fun getInstance(): InterstitialAdManager = shared

        @JvmStatic
        fun get(): InterstitialAdManager = shared

        /** The story screens' name for it. */
        @JvmField
        val INSTANCE: InterstitialAdManager = shared
    }

    private var speech: TextToSpeech? = null
    /** The word to read once the speech engine is ready; null once it is. */
    private var pending: String? = null

    fun show(context: Context, key: String?) = play(context, key)

    fun showInterstitial(context: Context, key: String?) = play(context, key)

    fun trigger(context: Context, key: String?) = play(context, key)

    /** An answer given (the board game's call): it counts toward no ad here and reads nothing aloud. */
    fun registerAnswer(context: Context, key: String?) {}

    fun play(context: Context, key: String?) {
        key ?: return
        val current = speech
        if (current == null) {
            pending = key
            speech = TextToSpeech(context.applicationContext) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    speech?.language = Locale.CHINESE
                    pending?.let { speech?.speak(it, TextToSpeech.QUEUE_FLUSH, null, it) }
                    pending = null
                } else {
                    speech?.shutdown()
                    speech = null
                }
            }
        } else if (pending != null) {
            pending = key
        } else {
            current.speak(key, TextToSpeech.QUEUE_FLUSH, null, key)
        }
    }

    /** An ad is due when the network has one for the screen. */
    fun shouldShowAd(context: Context, contentId: Int): Boolean = context is Activity && AdNetwork.load(context, true)

    fun showAd(context: Context, contentId: Int) {
        if (context is Activity) AdNetwork.load(context, true)
    }

    /** A story's paragraph read aloud; [listener] hears when it has been read. */
    fun play(context: Context, text: String?, listener: listeners.PlaybackListener?) =
        StoryAudioPlayer.getInstance().play(context, text) { listener?.onPlaybackFinished() }

    fun pause() = StoryAudioPlayer.getInstance().pause()

    fun resume() = StoryAudioPlayer.getInstance().resume()

    fun stop() = StoryAudioPlayer.getInstance().stop()

    /** A word can be read aloud when it has an audio key and the game's sound setting is on. */
    fun canShow(context: Context, key: String?): Boolean = key != null && data.AppComponentLocator.getInstance().isSoundEnabled(context)
}
