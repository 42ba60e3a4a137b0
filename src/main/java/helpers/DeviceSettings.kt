package helpers

/** How this install presents its content. */
object DeviceSettings {
    /** Course mode shows course pages (course_<id> images, lesson links); this edition shows its bundled lesson pages. */
    fun isCourseMode(): Boolean = false

    /** The content exists in the new and the old HSK version, so the user can switch. */
    fun isHskVersionSwitchAvailable(): Boolean = true
}
