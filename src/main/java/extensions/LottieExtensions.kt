package extensions

import com.airbnb.lottie.LottieAnimationView

/** Stops the animation, if there is a view. */
fun LottieAnimationView?.stop() {
    this?.cancelAnimation()
}
