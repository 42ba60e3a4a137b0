package config

import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.Typeface
import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication
import data.AppComponentLocator

/** The edition's values (level, exam, lite or pro) as the screens read them, with its fonts and colours. */
class GameConfig {

    /** The edition's flags; Java callers type the companion as this. */
    interface FeatureFlags {
        fun isPremium(): Boolean
    }

    companion object : FeatureFlags {
        /** Correct answers a game needs before its achievement unlocks. */
        private const val ACHIEVEMENT_GOAL = 100

        /** The companion under the other names callers use. */
        @JvmField val INSTANCE: Companion = this
        @JvmField val companion: Companion = this
        @JvmField val featureFlags: Companion = this
        @JvmField val FLAGS: FeatureFlags = this
        @JvmField val purchases: FeatureFlags = this

        fun getLevel(): Int = BaseApplication.getLevel()

        fun getCourseLevel(): Int = getLevel()

        /** The first level is the beginners' course, levels 5 and 6 the advanced ones. */
        fun isBeginnerCourse(): Boolean = getLevel() == 1

        fun isAdvancedCourse(): Boolean = getLevel() >= 5

        /** The content follows the new HSK version unless the user switched to the old one. */
        fun isNewHskVersion(): Boolean = AppComponentLocator.getInstance().isNewHskVersion(BaseApplication.getInstance())

        fun isPro(): Boolean = BaseApplication.isPro()

        /** Premium content is open in the pro edition; a purchase in lite is the data layer's isPremium(context). */
        override fun isPremium(): Boolean = isPro()

        /** Locked features (exams) are enabled in the premium edition. */
        fun isEnabled(): Boolean = isPremium()

        fun getAppPackageName(): String = BaseApplication.getAppPackageName()

        /** The maker's app-type code: 0 is none of the special types (15 two-part sentences, 2 and 22 dark). */
        fun getAppType(): Int = 0

        fun getAchievementGoal(): Int = ACHIEVEMENT_GOAL

        fun achievementGoal(): Int = getAchievementGoal()

        // Dictionary, word page, starred lists and vocabulary

        // Games and word games

        // Flashcards

        // Sentence games

        // Stories

        // Exams and certificate

        // Course, lessons and progress

        // Settings, help, info and backup

        /** The installed version's name and code, as the package manager reports them. */
        fun getVersionName(): String = packageInfo().versionName ?: ""

        @Suppress("DEPRECATION")
        fun getVersionCode(): Int = packageInfo().versionCode

        private fun packageInfo(): PackageInfo {
            val app = BaseApplication.getInstance()
            return app.packageManager.getPackageInfo(app.packageName, 0)
        }

        // Pro version, onboarding, login and profile

        // Admin and stroke studio

        // Push notifications
    }

    /** Text colours and fonts of the screens. */
    object StyleSet {
        val textColor: Int = Color.rgb(0x21, 0x21, 0x21)
        val accentColor: Int = Color.rgb(0xD3, 0x2F, 0x2F)

        fun primaryTextColor(): Int = textColor

        fun getButtonFont(): Typeface = Typeface.DEFAULT_BOLD

        fun getLabelFont(): Typeface = Typeface.DEFAULT

        // Dictionary, word page, starred lists and vocabulary

        // Games and word games

        // Flashcards

        // Sentence games

        // Stories

        // Exams and certificate

        // Course, lessons and progress

        // Settings, help, info and backup

        /** The style of the help texts: their font. */
        fun getTextStyle(): Typeface = getLabelFont()

        // Pro version, onboarding, login and profile

        // Admin and stroke studio

        // Push notifications
    }

    /** Fonts of the games. */
    object Fonts {
        fun getTypeface(): Typeface = Typeface.DEFAULT

        fun primary(): Typeface = Typeface.DEFAULT

        fun secondary(): Typeface = Typeface.DEFAULT

        fun getRegular(): Typeface = Typeface.DEFAULT

        fun getBold(): Typeface = Typeface.DEFAULT_BOLD

        // Dictionary, word page, starred lists and vocabulary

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
