/*
 * Forwards the listening game's events and errors to AnalyticsTracker's shared instance. The
 * private constructor keeps the object reached through getInstance as the only one.
 */
package helpers

import android.content.Context
import managers.AnalyticsTracker

/** The listening game's events, through [AnalyticsTracker]. */
class AnalyticsManager private constructor() {
    companion object {
        private val shared = AnalyticsManager()

        @JvmStatic
        fun getInstance(): AnalyticsManager = shared
    }

    fun logEvent(context: Context, event: String) = AnalyticsTracker.getInstance().logEvent(context, event)

    fun logError(context: Context, error: String) = AnalyticsTracker.getInstance().logError(context, error)

    fun logHintUsed(context: Context) = logEvent(context, "HINT_USED")
}
