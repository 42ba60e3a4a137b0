package utils

import android.content.Context
import android.util.Log

/** Writes counted user actions to the log. */
object ActionLogger {
    fun log(context: Context, count: Int) {
        Log.i("ActionLogger", context.javaClass.simpleName + ": " + count)
    }
}
