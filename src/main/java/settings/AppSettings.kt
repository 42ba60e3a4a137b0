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

        /** The user chose to hide the exam content (exams, exam information, certificate) from the course menu. */
        @JvmStatic
        fun hidesHskContent(context: Context): Boolean =
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("hideHskContent", false)

        // Settings, help, info and backup

        // Pro version, onboarding, login and profile
        /** The companion as Java callers name it. */
        @JvmField val companion: Companion = this

        // Admin and stroke studio

        // Push notifications
    }

    // Course, lessons and progress

    /** The lesson page offers sharing when the user turned it on. */
    fun isShareEnabled(context: Context): Boolean =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("share", false)

    /** The banner placement the screens ask the ad network for. */
    fun getBannerId(): String = "banner"

    fun getBannerConfig(): String = getBannerId()

    // Sentence games

    fun getAdUnitId(): String = getBannerId()

    // Pro version, onboarding, login and profile: the promotion a notification or a coupon set, in the settings prefs

    private fun prefs(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The applied coupon's code, "" when none. */
    fun getCouponCode(context: Context): String = prefs(context).getString("couponCode", "")!!

    fun markCouponShown(context: Context) = prefs(context).edit().putBoolean("couponShown", true).apply()

    /** The promotion's discount in percent, 0 when none. */
    fun getPromoDiscount(context: Context): Int = prefs(context).getInt("promoDiscount", 0)

    fun clearPromoDiscount(context: Context) = prefs(context).edit().remove("promoDiscount").apply()

    /** When the promotion ends (epoch millis), -1 when none is stored. */
    fun getPromoEndTime(context: Context): Long = prefs(context).getLong("promoEndTime", -1L)

    fun clearPromoEndTime(context: Context) = prefs(context).edit().remove("promoEndTime").apply()

    /** The promotion's name (the notification's type), "" when none. */
    fun getPromoName(context: Context): String = prefs(context).getString("promoName", "")!!

    fun clearPromoName(context: Context) = prefs(context).edit().remove("promoName").apply()

    fun getLanguage(context: Context): String = prefs(context).getString("language", "en")!!
}
