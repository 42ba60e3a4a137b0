package helpers

import android.app.Activity

/** Opens the side menu: the screen's options menu. */
object NavigationHelper {
    fun openMenu(activity: Activity) {
        activity.openOptionsMenu()
    }
}
