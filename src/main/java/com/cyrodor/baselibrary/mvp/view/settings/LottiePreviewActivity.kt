/*
 * Shows the app's Lottie animations one after another. The layout is built in code: the name text,
 * a Next button and the animation view. Every .json asset path under animations is collected once,
 * at creation. index tracks the shown animation, and Next moves on, wrapping to the start, with
 * each animation looping.
 */
package com.cyrodor.baselibrary.mvp.view.settings

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import base.BaseActivity2
import com.cyrodor.baselibrary.R

/** The super user's preview of the app's animations (assets/animations/<folder>/<name>.json), one at a time. */
class LottiePreviewActivity : BaseActivity2() {

    private lateinit var animations: List<String>
    private var index = 0
    private lateinit var nameText: TextView
    private lateinit var animationView: LottieAnimationView

    override fun onCreate(savedInstanceState: Bundle?) {
        animations = animationsIn("animations")
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        nameText = TextView(this)
        nameText.id = R.id.title
        animationView = LottieAnimationView(this)
        animationView.repeatCount = LottieDrawable.INFINITE
        val next = Button(this)
        next.setText(R.string.next)
        next.setOnClickListener { show(index + 1) }
        content.addView(nameText)
        content.addView(next)
        // Height 0 with weight 1 gives the animation the space left under the name and the button.
        content.addView(animationView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(content)
        super.onCreate(savedInstanceState)
        show(0)
    }

    /** The .json files under [folder], its subfolders included. */
    private fun animationsIn(folder: String): List<String> = assets.list(folder).orEmpty().sorted().flatMap {
        if (it.endsWith(".json")) listOf("$folder/$it") else animationsIn("$folder/$it")
    }

    /** Plays the animation at [position] (after the last comes the first again). */
    private fun show(position: Int) {
        // With 3 animations, Next from index 2 asks for 3, which wraps to 0.
        index = position % animations.size
        nameText.text = animations[index]
        animationView.setAnimation(animations[index])
        animationView.playAnimation()
    }
}
