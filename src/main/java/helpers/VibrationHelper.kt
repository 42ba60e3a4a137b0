package helpers

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import data.AppComponentLocator

/** A short vibration on a tap, while vibration is on in the settings. */
object VibrationHelper {
    fun vibrate(context: Context) {
        if (!AppComponentLocator.getInstance().isVibrationEnabled(context)) return
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
