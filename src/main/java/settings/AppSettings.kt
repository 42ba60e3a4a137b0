package settings

/** The app's settings, one instance for the process. */
class AppSettings private constructor() {
    companion object {
        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance
    }
}
