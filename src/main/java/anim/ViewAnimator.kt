package anim

import android.view.View
import android.view.animation.TranslateAnimation

/** Small view animations. */
object ViewAnimator {
    /**
     * Moves [view] vertically from [fromY] to [toY] (pixels, as view y positions), over [duration] ms after [delay] ms;
     * with [fillAfter] the view stays at the end, and the move runs [repeatCount] + 1 times, back and forth.
     */
    @JvmStatic
    fun translateY(view: View, fromY: Int, toY: Int, duration: Int, delay: Int, fillAfter: Boolean, repeatCount: Int) {
        val animation = TranslateAnimation(0f, 0f, (fromY - view.y), (toY - view.y))
        animation.duration = duration.toLong()
        animation.startOffset = delay.toLong()
        animation.fillAfter = fillAfter
        animation.repeatCount = repeatCount
        animation.repeatMode = TranslateAnimation.REVERSE
        view.startAnimation(animation)
    }
}
