package config

import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import androidx.appcompat.app.AppCompatDelegate
import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication
import data.AppComponentLocator

/** The edition's values (level, exam, lite or pro) as the screens read them, with its fonts and colours. */
class GameConfig {

    /** The edition's flags; Java callers type the companion as this. */
    interface FeatureFlags {
        fun isPremium(): Boolean

        // Exam screens and certificate
        /** The maker's app-type code. */
        fun getAppId(): Int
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

        /** A content category: its code. */
        class Category(private val value: Int) {
            fun code(): Int = value
            fun getCode(): Int = value
        }

        /** The dictionary's words are all characters (category 0); none is a favourite by category. */
        @JvmField val CHARACTER = Category(0)
        @JvmField val FAVORITE = Category(1)

        fun selectedCategory(): Int = CHARACTER.code()

        /** The level of this course, whose words are the ones to restudy. */
        fun getBaseHskLevel(): Int = getLevel()

        fun isTextToSpeechEnabled(): Boolean = BaseApplication.getInstance()
            .getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).getBoolean("textToSpeech", true)

        // Games and word games

        /** The companion under the name the dictionary-app game uses. */
        @JvmField val flags: Companion = this

        /** The games' chapters are the word levels of the course, 1 to its level. */
        fun getChapterCount(): Int = getLevel()

        /** The companion under the name the write-pinyin game uses; [getGameId] is the achievement goal. */
        @JvmField val holder: Companion = this

        fun getGameId(): Int = getAchievementGoal()

        /** Right answers the alternative app stores per game. */
        fun getHitLimit(): Int = ACHIEVEMENT_GOAL

        fun achievementTarget(): Int = getAchievementGoal()

        fun achievementConfig(): Int = getAchievementGoal()

        fun getAchievementThreshold(): Int = getAchievementGoal()

        /** The tone game's fonts. */
        @JvmField val Typefaces: Fonts = Fonts

        // Flashcards

        /** How many words the pair-card game's achievement asks. */
        fun pairCardAchievementId(): Int = getAchievementGoal()

        /** The app-type code the flashcard list's themes go by (2 and 22 are the dark ones). */
        fun theme(): Int = getAppType()

        // Sentence games

        fun getAchievementValue(): Int = getAchievementGoal()

        fun getAchievementsId(): Int = getAchievementGoal()

        fun achievementThreshold(): Int = getAchievementGoal()

        // Stories

        /** The number of solved rounds that unlocks a story game's achievement. */
        fun getPlayerId(): Int = getAchievementGoal()

        // Exams and certificate

        // Course, lessons and progress

        /** The presenter of the course menu. */
        fun getPresenter(): base.BasePresenter = base.BasePresenter()

        /** The game mode the achievements count for: the course level. */
        fun getMode(): Int = getLevel()

        /** The edition's config as a whole. */
        fun current(): Companion = this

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
        /** The screens' colour style: the app type (2 and 22 are the dark ones). */
        fun getStyle(): Int = getAppType()

        // Admin and stroke studio
        /** A script mode: its id, and whether it is a special (non-default) one. */
        class ScriptMode(private val id: Int, private val special: Boolean) {
            fun id(): Int = id
            fun isSpecial(): Boolean = special
        }

        /** The script the content is shown in: simplified. */
        @JvmField val defaultMode = ScriptMode(0, false)

        // Push notifications

        // The pinyin-card and hanzi-card games' names
        fun achievementData(): Int = getAchievementGoal()

        fun achievementValue(): Int = getAchievementGoal()

        // The write-the-story game's names

        fun getAchievementSuffix(): Int = getAchievementGoal()

        // Exam screens and certificate

        override fun getAppId(): Int = getAppType()

        fun getThemeId(): Int = getAppType()

        fun getCurrentLevel(): Int = getLevel()
    }

    /** Text colours and fonts of the screens. */
    object StyleSet {
        /** Dark text, light in the dark theme. */
        val textColor: Int
            get() = if (isNight()) Color.rgb(0xE0, 0xE0, 0xE0) else Color.rgb(0x21, 0x21, 0x21)

        /** The app's night mode, or the system's while the app follows the system. */
        private fun isNight(): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> true
            AppCompatDelegate.MODE_NIGHT_NO -> false
            else -> Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
        val accentColor: Int = Color.rgb(0xD3, 0x2F, 0x2F)

        fun primaryTextColor(): Int = textColor

        fun getButtonFont(): Typeface = Typeface.DEFAULT_BOLD

        fun getLabelFont(): Typeface = Typeface.DEFAULT

        // Dictionary, word page, starred lists and vocabulary

        fun getTitleFont(): Typeface = Typeface.DEFAULT_BOLD

        // Games and word games

        @JvmField
        val instance: StyleSet = this

        fun getBackgroundColor(): Int = Color.WHITE

        /** The active style set; [get] is its text colour. */
        @JvmField
        val active: StyleSet = this

        fun get(): Int = textColor

        fun primaryStyle(): Typeface = Typeface.DEFAULT_BOLD

        fun secondaryStyle(): Typeface = Typeface.DEFAULT

        fun textTypeface(): Typeface = Typeface.DEFAULT_BOLD

        fun hintTypeface(): Typeface = Typeface.DEFAULT

        // Flashcards

        /** The style set in use. */
        @JvmField
        val current: StyleSet = this

        fun getTitleTypeface(): Typeface = getTitleFont()

        fun getHintTypeface(): Typeface = getLabelFont()

        // Sentence games

        fun getFont(): Typeface = getLabelFont()

        // Stories

        fun buttonFont(): Typeface = getButtonFont()

        fun getTypeface(): Typeface = Typeface.DEFAULT

        // Exams and certificate

        // Course, lessons and progress

        fun getMenuStyle(): Typeface = Typeface.DEFAULT_BOLD

        fun titleFont(): Typeface = Typeface.DEFAULT_BOLD

        fun bodyFont(): Typeface = Typeface.DEFAULT

        // Settings, help, info and backup

        /** The style of the help texts: their font. */
        fun getTextStyle(): Typeface = getLabelFont()

        // Pro version, onboarding, login and profile
        /** A text style: font and colour. */
        class Style(val font: Typeface, val color: Int)

        fun getTextFont(): Typeface = getLabelFont()

        fun textStyle(): Style = Style(getLabelFont(), textColor)

        fun buttonStyle(): Style = Style(getButtonFont(), Color.WHITE)

        // Admin and stroke studio

        // Push notifications

        // Stroke writing
        fun getRegularTypeface(): Typeface = Typeface.DEFAULT

        fun getBoldTypeface(): Typeface = Typeface.DEFAULT_BOLD

        // The pinyin-card and hanzi-card games' names
        fun bodyStyle(): Typeface = getLabelFont()

        fun headerStyle(): Typeface = getTitleFont()

        // The card-match game's names

        fun regular(): Typeface = getLabelFont()

        fun bold(): Typeface = getTitleFont()

        // Exam screens and certificate

        fun lockedTextColor(): Int = Color.GRAY

        fun getPrimaryColor(): Int = textColor

        fun getSecondaryColor(): Int = Color.rgb(0x37, 0x47, 0x4F)

        fun getTitleStyle(): Style = Style(getTitleFont(), textColor)

        fun getBodyStyle(): Style = textStyle()

        fun getButtonColor(): Int = Color.WHITE

        fun getTitleColor(): Int = accentColor

        fun getAppNameColor(): Int = textColor

        // Generate post
        fun titleStyle(): Style = Style(getTitleFont(), textColor)

        fun labelStyle(): Style = Style(getLabelFont(), textColor)

        fun gameStyle(): Style = Style(getButtonFont(), textColor)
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

        fun getTextTypeface(): Typeface = Typeface.DEFAULT_BOLD

        fun getSecondaryTypeface(): Typeface = Typeface.DEFAULT

        fun text(): Typeface = Typeface.DEFAULT

        fun title(): Typeface = Typeface.DEFAULT_BOLD

        fun regularTypeface(): Typeface = Typeface.DEFAULT

        fun boldTypeface(): Typeface = Typeface.DEFAULT_BOLD

        fun primaryFont(): Typeface = Typeface.DEFAULT_BOLD

        fun secondaryFont(): Typeface = Typeface.DEFAULT

        // Flashcards

        fun getBoldTypeface(): Typeface = getBold()

        fun getRegularTypeface(): Typeface = getRegular()

        // Sentence games

        fun textFont(): Typeface = getRegular()

        fun layoutFont(): Typeface = getBold()

        fun regular(): Typeface = getRegular()

        fun bold(): Typeface = getBold()

        // Stories

        // Exams and certificate

        // Course, lessons and progress

        // Settings, help, info and backup

        // Pro version, onboarding, login and profile
        @JvmField val instance: Fonts = this

        fun getTitleFont(): Typeface = getBold()

        fun getBodyFont(): Typeface = getRegular()

        fun getAccentFont(): Typeface = getBold()

        // Admin and stroke studio

        // Push notifications
    }
}
