package animation

import android.view.View

/** View animations of the word page. */
object AnimationUtils {
    /** Fades [view] from [fromAlpha] to [toAlpha] and scales it to [scale]; [repeat] below 1 plays once. */
    fun animateAlphaScale(
        view: View, fromAlpha: Float, toAlpha: Float, scale: Float, duration: Int, delay: Int, reverse: Boolean, repeat: Int
    ) {
        view.alpha = fromAlpha
        view.animate().alpha(toAlpha).scaleX(scale).scaleY(scale).setDuration(duration.toLong()).setStartDelay(delay.toLong())
    }
}
