package helpers

import android.app.Activity

/** The pro-version state a screen shows; this lite edition has no purchase to show until the store answers. */
object ProVersionBinding {
    fun refresh(activity: Activity) {
    }
}
