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

    /** Scales [view] horizontally from [from] to [to] over [duration] ms after [delay] ms (fillAfter, repeats as translateY). */
    @JvmStatic
    fun scaleX(view: View, from: Float, to: Float, duration: Int, delay: Int, fillAfter: Boolean, repeatCount: Int) =
        scale(view, from, to, 1f, 1f, duration, delay, fillAfter, repeatCount)

    @JvmStatic
    fun scaleY(view: View, from: Float, to: Float, duration: Int, delay: Int, fillAfter: Boolean, repeatCount: Int) =
        scale(view, 1f, 1f, from, to, duration, delay, fillAfter, repeatCount)

    private fun scale(view: View, fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Int, delay: Int,
                      fillAfter: Boolean, repeatCount: Int) {
        val animation = android.view.animation.ScaleAnimation(fromX, toX, fromY, toY,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = duration.toLong()
        animation.startOffset = delay.toLong()
        animation.fillAfter = fillAfter
        animation.repeatCount = repeatCount
        animation.repeatMode = android.view.animation.Animation.REVERSE
        view.startAnimation(animation)
    }

    @JvmStatic
    fun getInstance(): ViewAnimator = this

    /** Fades the views out (a round's old cards). */
    fun animateOut(views: Array<out View?>?) = views?.forEach { fade(it, 1f, 0f) }

    /** Fades the views in (a round's new cards). */
    fun animateIn(views: Array<out View?>?) = views?.forEach { fade(it, 0f, 1f) }

    private fun fade(view: View?, from: Float, to: Float) {
        val animation = android.view.animation.AlphaAnimation(from, to)
        animation.duration = 300L
        view?.startAnimation(animation)
    }
}
