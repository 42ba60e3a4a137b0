package helpers

import android.animation.Animator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath

/** Lottie animations of the buttons. */
object AnimationHelper {
    /** This object under the name the home screen uses. */
    @JvmField
    val LottieAnimations: AnimationHelper = this

    /** Loads the animation [asset] into [view] in [color]; a [size] above 0 sets its width and height in pixels. */
    fun setupButton(view: LottieAnimationView, asset: String, color: Int, size: Int) {
        view.setAnimation(asset)
        setColor(view, color)
        if (size > 0) {
            view.layoutParams.width = size
            view.layoutParams.height = size
        }
    }

    /** Plays the button's animation once at [speed], in [colorTo] ([colorFrom] while it starts), repeated [repeatCount] times. */
    fun playAnimation(
        view: LottieAnimationView, colorFrom: Int, colorTo: Int, speed: Float,
        listener: Animator.AnimatorListener?, repeatCount: Int
    ) {
        setColor(view, colorFrom)
        view.speed = speed
        view.repeatCount = repeatCount
        if (listener != null) view.addAnimatorListener(listener)
        setColor(view, colorTo)
        view.playAnimation()
    }

    private fun setColor(view: LottieAnimationView, color: Int) {
        view.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    // Kotlin default-argument bridges called from Java: the bits of mask mark the arguments left at their default.

    @JvmStatic
    fun setupButtonDefault(
        helper: AnimationHelper, view: LottieAnimationView, asset: String, color: Int, size: Int,
        mask: Int, unused: Any?
    ) = helper.setupButton(view, asset, color, if ((mask and 8) != 0) 0 else size)

    @JvmStatic
    fun playAnimationDefault(
        helper: AnimationHelper, view: LottieAnimationView, colorFrom: Int, colorTo: Int, speed: Float,
        listener: Animator.AnimatorListener?, repeatCount: Int, mask: Int, unused: Any?
    ) = helper.playAnimation(
        view, colorFrom, colorTo, speed,
        if ((mask and 16) != 0) null else listener, if ((mask and 32) != 0) 0 else repeatCount
    )

    /** Tints the layer named [layer] (and its contents) in [color]. */
    fun setLayerColor(view: LottieAnimationView, layer: String, color: Int) {
        view.addValueCallback(KeyPath(layer, "**"), LottieProperty.COLOR_FILTER) {
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /** The help screen's names of [setupButton] and [playAnimation], as default-argument bridges. */
    @JvmStatic
    fun loadButtonAnimation(
        helper: AnimationHelper, view: LottieAnimationView, asset: String, color: Int, size: Int,
        mask: Int, unused: Any?
    ) = setupButtonDefault(helper, view, asset, color, size, mask, unused)

    @JvmStatic
    fun animateColor(
        helper: AnimationHelper, view: LottieAnimationView, colorFrom: Int, colorTo: Int, speed: Float,
        listener: Animator.AnimatorListener?, repeatCount: Int, mask: Int, unused: Any?
    ) = playAnimationDefault(helper, view, colorFrom, colorTo, if ((mask and 8) != 0) 1f else speed, listener, repeatCount, mask, unused)
}
