package display

import android.content.Context
import data.AppComponentLocator

/** Whether a sentence is read aloud as soon as it shows: the "auto" setting, with the sound on. */
fun renderOptions(context: Context): Boolean =
    AppComponentLocator.getInstance().isAutoEnabled(context) && AppComponentLocator.getInstance().isSoundEnabled(context)
