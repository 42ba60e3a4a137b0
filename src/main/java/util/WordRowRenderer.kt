package util

import android.content.Context
import android.view.View
import android.widget.TextView
import word.WordEntry

/** Writes a dictionary entry into its row: "word [pinyin] meaning". */
object WordRowRenderer {
    fun bind(context: Context, entry: WordEntry, listener: View.OnClickListener?, row: View) {
        (row as TextView).text = entry.word + " [" + entry.pinyin + "] " + entry.meaning
        row.visibility = View.VISIBLE
        row.setOnClickListener(listener)
    }
}
