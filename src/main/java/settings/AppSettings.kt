package settings

import android.app.Activity
import android.content.Context
import android.view.View
import com.cyrodor.baselibrary.R

/** The app's settings, one instance for the process. */
class AppSettings private constructor() {
    companion object {
        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance

        /** A screen narrower than 360 dp. */
        @JvmStatic
        fun isCompactScreen(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp < 360

        /** Hides the screen's progress bar, if it has one. */
        @JvmStatic
        fun hideProgress(activity: Activity) {
            activity.findViewById<View>(R.id.progressBar)?.visibility = View.GONE
        }

        /** Marks that the app's data has loaded once. */
        @JvmStatic
        fun markLoaded(context: Context) {
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("loaded", true).apply()
        }

        // Dictionary, word page, starred lists and vocabulary

        /** Creates the app's data on first use. */
        @JvmStatic
        fun init(context: Context) = data.AppComponentLocator.getInstance().loadOfflineData(context, false)

        // Games and word games

        // Flashcards

        // Sentence games

        // Stories

        // Exams and certificate

        // Course, lessons and progress

        // Settings, help, info and backup

        // Pro version, onboarding, login and profile

        // Admin and stroke studio

        // Push notifications
    }
}
