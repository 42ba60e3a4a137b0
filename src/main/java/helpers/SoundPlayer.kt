/*
 * Forwards answer sounds to the shared GameEffectsManager, which plays them only when sound is on.
 */
package helpers

import android.content.Context
import managers.GameEffectsManager

/** The answer sounds (0 right, 1 wrong), through [GameEffectsManager]. */
class SoundPlayer private constructor() {
    companion object {
        private val shared = SoundPlayer()

        @JvmStatic
        fun getInstance(): SoundPlayer = shared
    }

    /**
     * Any effect other than 0 plays the wrong-answer tone there.
     */
    fun playSound(context: Context, effect: Int) = GameEffectsManager.getInstance().playSound(context, effect)
}
