package helpers

import android.animation.Animator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.core.graphics.ColorUtils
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

    /** Plays the button's animation once at [speed], its colour running from [colorFrom] to [colorTo], repeated [repeatCount] times. */
    fun playAnimation(
        view: LottieAnimationView, colorFrom: Int, colorTo: Int, speed: Float,
        listener: Animator.AnimatorListener?, repeatCount: Int
    ) {
        view.speed = speed
        view.repeatCount = repeatCount
        if (listener != null) view.addAnimatorListener(listener)
        view.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) { frameInfo ->
            PorterDuffColorFilter(ColorUtils.blendARGB(colorFrom, colorTo, frameInfo.overallProgress.coerceIn(0f, 1f)), PorterDuff.Mode.SRC_ATOP)
        }
        view.playAnimation()
    }

    /** Shows [view] playing the lock animation, looped. */
    fun play(view: LottieAnimationView) {
        view.setAnimation("animations/other/lock.json")
        view.repeatCount = com.airbnb.lottie.LottieDrawable.INFINITE
        view.visibility = android.view.View.VISIBLE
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

    /** Loads [asset] into [view] in [color], at its own size. */
    fun tintAnimation(view: LottieAnimationView, asset: String, color: Int) = setupButton(view, asset, color, 0)

    /** Plays [asset] in [view] over and over. */
    fun startAnimation(view: LottieAnimationView, asset: String) {
        view.setAnimation(asset)
        view.repeatCount = com.airbnb.lottie.LottieDrawable.INFINITE
        view.playAnimation()
    }

    fun setupAnimation(view: LottieAnimationView?, asset: String, color: Int, size: Int) {
        if (view != null) setupButton(view, asset, color, size)
    }

    /** Swaps the button's animation for [asset] and plays it once. */
    fun switchAnimation(view: LottieAnimationView?, colorFrom: Int, colorTo: Int, speed: Float, asset: String, size: Int) {
        if (view == null) return
        setupButton(view, asset, colorTo, size)
        playAnimation(view, colorFrom, colorTo, speed, null, 0)
    }

    fun tapAnimation(view: LottieAnimationView, colorFrom: Int, colorTo: Int, speed: Float) =
        playAnimation(view, colorFrom, colorTo, speed, null, 0)

    /** Loads [asset] into [view] at [size] pixels, drawn at [scale]. */
    fun loadAnimation(view: LottieAnimationView, asset: String, scale: Float, size: Int) {
        view.setAnimation(asset)
        view.layoutParams.width = size
        view.layoutParams.height = size
        view.scaleX = scale
        view.scaleY = scale
    }

    /** Plays a tapped button's animation, from the button's scale. */
    fun playClickAnimation(view: View, scaleX: Float, scaleY: Float) {
        view.scaleX = scaleX
        view.scaleY = scaleY
        (view as? LottieAnimationView)?.playAnimation()
    }

    /** Loads [asset] into [view], if any, in [color]; [padding] pixels around it. */
    fun loadAnimation(view: LottieAnimationView?, asset: String, color: Int, padding: Int = 0) {
        if (view == null) return
        view.setAnimation(asset)
        setColor(view, color)
        view.setPadding(padding, padding, padding, padding)
    }

    fun loadButtonAnimation(view: LottieAnimationView?, asset: String, color: Int, padding: Int = 0) =
        loadAnimation(view, asset, color, padding)

    /** Plays the button's animation once at [speed], if there is a view. */
    fun playAnimation(view: LottieAnimationView?, colorFrom: Int, colorTo: Int, speed: Float = 1f) {
        if (view != null) playAnimation(view, colorFrom, colorTo, speed, null, 0)
    }

    fun animateButton(view: LottieAnimationView?, colorFrom: Int, colorTo: Int, speed: Float = 1f) =
        playAnimation(view, colorFrom, colorTo, speed)

    /** Plays the button's animation in its colours, at [speed]; the view is drawn at [scale] meanwhile. */
    fun playButtonAnimation(view: LottieAnimationView?, scale: Float, speed: Float) {
        if (view == null) return
        view.scaleX = scale
        view.scaleY = scale
        view.speed = speed
        view.playAnimation()
    }

    fun animateTouch(view: LottieAnimationView?, colorFrom: Int, colorTo: Int, speed: Float = 1f) =
        playAnimation(view, colorFrom, colorTo, speed)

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

    /** Fades the view's background from one colour to another. */
    fun animateColors(view: View?, colorFrom: Int, colorTo: Int) =
        animation.ColorAnimator.animateBackground(view, colorFrom, colorTo, 300, 0)

    fun playLockAnimation(view: LottieAnimationView) = play(view)

    /** Swaps the button's animation for [asset] ([size] pixels) and plays it once (the story screen's play button). */
    fun playAnimation(view: LottieAnimationView?, colorFrom: Int, colorTo: Int, speed: Float, asset: String, size: Int) =
        switchAnimation(view, colorFrom, colorTo, speed, asset, size)

    /** Loads [asset] into [view] in [color]; a [size] above 0 sets its width and height in pixels. */
    fun setAnimation(view: LottieAnimationView?, asset: String, color: Int, size: Int = 0) = setupAnimation(view, asset, color, size)

    /** The full-screen card's name of [playAnimation], as a default-argument bridge. */
    @JvmStatic
    fun playButtonAnimation(
        helper: AnimationHelper, view: LottieAnimationView, colorFrom: Int, colorTo: Int, speed: Float,
        listener: Animator.AnimatorListener?, repeatCount: Int, mask: Int, unused: Any?
    ) = animateColor(helper, view, colorFrom, colorTo, speed, listener, repeatCount, mask, unused)

    /** Shows the lock animation in [view], a LottieAnimationView of the layout. */
    fun play(view: android.view.View) = play(view as LottieAnimationView)

    /** Loads [asset] into [view] and plays it once at [speed]. */
    fun playAnimation(view: LottieAnimationView?, asset: String, speed: Float) {
        view ?: return
        view.setAnimation(asset)
        view.speed = speed
        view.playAnimation()
    }

    /** A press on [view]: it shrinks to [scale] and back, at [speed]. */
    fun animatePress(view: LottieAnimationView?, scale: Float, speed: Float) {
        view ?: return
        view.animate().scaleX(scale).scaleY(scale).setDuration((100 / speed).toLong())
            .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration((100 / speed).toLong()) }
    }

    /** The button's Lottie [asset] in [color] (the stroke-writing game's name). */
    @JvmOverloads
    fun playAnimation(view: LottieAnimationView?, asset: String, color: Int, padding: Int = 0) =
        loadAnimation(view, asset, color, padding)

    // The pinyin-card and hanzi-card games' names
    /** A tap on [view]: it takes [colorTo] (an image is tinted) and grows and shrinks back. */
    fun animate(view: View?, colorFrom: Int, colorTo: Int) {
        view ?: return
        (view as? android.widget.ImageView)?.setColorFilter(colorTo)
        pulse(view, 1.1f, 1.1f)
    }

    /** A pulse on [view]: it grows to [scaleX] by [scaleY] and back. */
    fun pulse(view: View?, scaleX: Float, scaleY: Float) {
        view?.animate()?.scaleX(scaleX)?.scaleY(scaleY)?.setDuration(100)
            ?.withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(100) }
    }

    // The write-the-story game's names

    /** A right word: the score animation plays in [view]. */
    fun showScoreAnimation(view: LottieAnimationView?, asset: String?) {
        view ?: return
        view.visibility = View.VISIBLE
        playAnimation(view, asset ?: return, 1f)
    }

    fun animatePress(view: View?, scale: Float, speed: Float) = animatePress(view as? LottieAnimationView, scale, speed)

    fun playAnimation(view: View?, asset: String, speed: Float) = playAnimation(view as? LottieAnimationView, asset, speed)

    // Stroke data studio
    fun animateButton(view: View?, scale: Float, speed: Float) = animatePress(view, scale, speed)

    // Exam screens and certificate
    fun playAnimation(view: LottieAnimationView?, asset: String) = playAnimation(view, asset, 1f)

    /** The certificate screen's animation, looped. */
    fun startAnimation(view: LottieAnimationView) = startAnimation(view, "animations/bingo/PET_ACHIEVEMENT.json")
}
