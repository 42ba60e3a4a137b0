package helper

import res.StringRes

/** The names of the course level an exam certifies. */
class PricingRegion {
    companion object {
        /** The course's name, e.g. "YCT 3" (this edition has one level). */
        fun getTitleRes(level: Int): Int = StringRes.defaultEditionName

        /** The course's name in Chinese. */
        fun getSubtitleRes(level: Int): Int = StringRes.exam_level_hanyu
    }
}
