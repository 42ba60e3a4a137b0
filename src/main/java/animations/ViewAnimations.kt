package animations

import android.view.View

/** Small view animations of the games. */
object ViewAnimations {
    /** Fades [view] from alpha [from] to [to] over [duration] ms after [delay] ms (a tapped or dimmed card). */
    fun applyClickAnimation(view: View, from: Float, to: Float, scale: Float, duration: Int, delay: Int, repeat: Boolean, mode: Int) {
        view.alpha = from
        view.animate().alpha(to).setDuration(duration.toLong()).setStartDelay(delay.toLong())
    }
}
