package helpers

import android.content.Context
import android.os.Vibrator
import data.AppComponentLocator

/** A short vibration on a tap, when vibration is on in the settings. */
object VibrationHelper {
    @JvmStatic
    fun vibrate(context: Context) {
        if (AppComponentLocator.getInstance().isVibrationEnabled(context)) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(30)
        }
    }
}
