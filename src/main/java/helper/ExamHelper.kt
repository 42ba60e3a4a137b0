package helper

import helpers.CertificateInfo
import res.StringRes

/** The exam levels' texts: name, duration, question count and mode. */
class ExamHelper {
    companion object {
        /** A time in seconds as minutes and seconds, e.g. 754 → "12:34". */
        fun getTimeText(seconds: Int): String = String.format("%d:%02d", seconds / 60, seconds % 60)

        /** How long an exam of [level] lasts, in seconds (the parts' exam clock). */
        fun getDuration(level: Int): Int = base.ActivityNavigator.getExamSeconds(level)

        /** The name of [level]: 1 basic, 2 intermediate, 3 advanced, 4 expert. */
        fun getDifficultyRes(level: Int): Int = when (level) {
            1 -> StringRes.text_basic
            2 -> StringRes.text_intermediate
            3 -> StringRes.text_advanced
            else -> StringRes.text_expert
        }

        /** Who [level] is for: beginners, the general public, experts. */
        fun getAudienceRes(level: Int): Int = when (level) {
            1 -> StringRes.text_beginner
            2 -> StringRes.text_general
            else -> StringRes.text_expert
        }

        fun getCountText(level: Int): String = CertificateInfo.getQuestionCount(level).toString()

        /** The sections an exam of [level] has (its parts, see [CertificateInfo.getParts]). */
        fun getModeRes(level: Int): Int = when (level) {
            1 -> StringRes.exam_mode_basic
            3 -> StringRes.exam_mode_advanced
            else -> StringRes.exam_mode_intermediate
        }
    }
}
