package data

/** The data layer under the name the word page uses. */
object AppComponentHolder {
    @JvmStatic
    val component: AppComponentLocator
        get() = AppComponentLocator.getInstance()
}
