package readthestory

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import base.BaseActivity2
import data.AppComponentLocator

/** Read the story: the story under CARACTERER_TO_OPEN (its id), its title and its parts in order. */
class ReadTheStoryView : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val story = AppComponentLocator.getInstance().getStory(this, intent.getStringExtra("CARACTERER_TO_OPEN") ?: "")
        val text = TextView(this)
        text.textSize = 20f
        text.text = if (story == null) "" else story.title + "\n\n" + story.parts.joinToString("\n") { it.text ?: "" }
        val content = ScrollView(this)
        content.addView(text)
        setContentView(content)
        super.onCreate(savedInstanceState)
    }
}
