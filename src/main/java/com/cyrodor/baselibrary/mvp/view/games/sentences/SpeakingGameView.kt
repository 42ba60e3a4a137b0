package com.cyrodor.baselibrary.mvp.view.games.sentences

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity2

/** The speaking game: the sentence under CARACTERER_TO_OPEN, to be said aloud. */
class SpeakingGameView : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val text = TextView(this)
        text.textSize = 24f
        text.text = intent.getStringExtra("CARACTERER_TO_OPEN") ?: ""
        setContentView(text)
        super.onCreate(savedInstanceState)
    }
}
