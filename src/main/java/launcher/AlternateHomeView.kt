/*
 * Builds its layout in code: a vertical column holding a title with the app's name and a button
 * that opens SettingsView through openActivity.
 */
package launcher

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseActivity2
import com.cyrodor.baselibrary.R
import com.cyrodor.baselibrary.mvp.view.settings.SettingsView

/** The home screen of the alternate mode: the app's name and the way to the settings. */
class AlternateHomeView : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        val title = TextView(this)
        // The library's ids title and btnSettings are reused so these views can be found by them.
        title.id = R.id.title
        title.setText(R.string.app_name)
        title.textSize = 24f
        val settings = Button(this)
        settings.id = R.id.btnSettings
        settings.setText(R.string.settingsTitle)
        settings.setOnClickListener { openActivity(SettingsView::class.java) }
        content.addView(title)
        content.addView(settings)
        setContentView(content)
        // super.onCreate runs only after setContentView, so the views already exist when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState)
    }
}
