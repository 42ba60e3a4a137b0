package helpers

/** How this install presents its content. */
object DeviceSettings {
    /** Course mode shows course pages (course_<id> images, lesson links); this edition shows its bundled lesson pages. */
    fun isCourseMode(): Boolean = false

    /** The content exists in the new and the old HSK version, so the user can switch. */
    fun isHskVersionSwitchAvailable(): Boolean = true

    // Dictionary, word page, starred lists and vocabulary

    /** Category 0 (words) shows the info note. */
    fun isEnabledFor(context: android.content.Context, category: Int): Boolean = category == 0

    fun isTablet(context: android.content.Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun hasStylusSupport(context: android.content.Context): Boolean =
        context.packageManager.hasSystemFeature("android.hardware.touchscreen.stylus")

    // Games and word games

    // Flashcards

    // Sentence games

    // Stories

    // Exams and certificate

    // Course, lessons and progress

    /** This edition's level has a next level (YCT and HSK go up to 6), sold as its own app. */
    fun isNextLevelAvailable(): Boolean = config.GameConfig.getLevel() < 6

    // Settings, help, info and backup

    // Pro version, onboarding, login and profile

    // Admin and stroke studio

    // Push notifications
}
