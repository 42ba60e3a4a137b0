package helpers

import com.airbnb.lottie.LottieAnimationView

/** The listening game's buttons, through [AnimationHelper]. */
object LottieHelper {
    /** Shows [asset] in [view] in [color]. */
    fun playAnimation(view: LottieAnimationView?, asset: String, color: Int) {
        view ?: return
        AnimationHelper.setupButton(view, asset, color, 0)
        view.playAnimation()
    }

    /** The press feedback: the animation played from [colorFrom] to [colorTo]. */
    fun animateTouch(view: LottieAnimationView?, colorFrom: Int, colorTo: Int) {
        view ?: return
        AnimationHelper.playAnimation(view, colorFrom, colorTo, 1f, null, 0)
    }
}
