package managers

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import data.AppComponentLocator

/** The answer sounds: a short tone for a right answer (0), another for a wrong one (1), when sound is on. */
class GameEffectsManager {
    companion object {
        private val shared = GameEffectsManager()

        // The pinyin-card and hanzi-card games' names
        @JvmField
        val get: GameEffectsManager = shared

        @JvmStatic
        fun getInstance(): GameEffectsManager = shared

        /** A tap on an option: the right-answer tone. */
        @JvmStatic
        fun playClick(context: Context) = shared.playEffect(context, 0)

        fun get(): GameEffectsManager = shared

        @JvmField val holder: Companion = this
    }

    fun playSound(context: Context, effect: Int) = playEffect(context, effect)

    fun play(context: Context, effect: Int) = playEffect(context, effect)

    private var toneGenerator: ToneGenerator? = null

    fun playEffect(context: Context, effect: Int) {
        if (!AppComponentLocator.getInstance().isSoundEnabled(context)) return
        val tones = toneGenerator ?: ToneGenerator(AudioManager.STREAM_MUSIC, 80).also { toneGenerator = it }
        tones.startTone(if (effect == 0) ToneGenerator.TONE_PROP_ACK else ToneGenerator.TONE_PROP_NACK, 200)
    }

    fun playResult(context: Context, effect: Int) = playEffect(context, effect)

    /** The feedback sound of an answer: 0 right, 1 wrong. */
    fun playFeedback(context: Context, effect: Int) = playEffect(context, effect)

    /** A short vibration for an answer (0 right, 1 wrong), when vibration is on. */
    fun vibrate(context: Context, effect: Int) = helpers.VibrationHelper.vibrate(context)

    // The pinyin-card and hanzi-card games' names
    fun triggerFeedbackEffects(context: Context, effect: Int) = playEffect(context, effect)
}
