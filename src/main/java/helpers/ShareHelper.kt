package helpers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import model.CharacterItem
import java.io.File
import java.io.FileOutputStream

/** Shares what a screen shows. */
class ShareHelper private constructor() {
    companion object {
        private val instance = ShareHelper()

        @JvmStatic
        fun getInstance(): ShareHelper = instance
    }

    object ShareHelperHolder {
        @JvmStatic
        fun getInstance(): ShareHelper = instance
    }

    /** Shares a picture of [view] (saved in the app's cache) with the word as its text. */
    fun shareView(activity: Activity, view: View, item: CharacterItem) {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(activity.cacheDir, "share.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val send = Intent(Intent.ACTION_SEND)
        send.type = "image/png"
        send.putExtra(Intent.EXTRA_TEXT, item.simplified + " (" + item.tonedCharacter() + "): " + item.meaning)
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        activity.startActivity(Intent.createChooser(send, null))
    }
}
