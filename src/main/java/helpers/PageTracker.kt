package helpers

import android.app.Activity

/** Remembers the screen the user is on. */
class PageTracker {
    companion object {
        var currentPage: String? = null
            private set

        fun register(activity: Activity) {
            currentPage = activity.javaClass.simpleName
        }
    }
}
