package managers

import android.content.Context

/** When the player last did something in a game ("LAST_INTERACTION" in "session", ms). */
object SessionTracker {
    fun trackInteraction(context: Context) {
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
            .putLong("LAST_INTERACTION", System.currentTimeMillis()).apply()
    }
}
