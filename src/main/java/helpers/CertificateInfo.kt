package helpers

import config.GameConfig

/** The certificates of the exams. */
object CertificateInfo {
    /** The certificate an exam of [level] (1 basic .. 4 super advanced) leads to: its name, e.g. "YCT 3 - 2". */
    @JvmStatic
    fun getForLevel(level: Int): String = AppInfo.Companion.getCourseName(null, GameConfig.getLevel()) + " - " + level
}
