/*
 * Maps a promotion's notification type to its title string and tells whether an animation asset
 * exists, with one fixed fallback asset path. Titles come from a fixed map, and a name missing
 * from it, including the empty name, gets the pro version's title. The animation check opens the
 * asset only to test that it is there.
 */
package helpers

import android.content.Context
import com.cyrodor.baselibrary.R
import java.io.IOException

/** The promotions' titles and animations; a promotion is named by the type of the notification that set it. */
object PromoAnimations {
    @JvmField val instance: PromoAnimations = this

    /**
     * Keys must match the notification types exactly as sent; a type spelled any other way finds
     * no entry and shows the pro version title. Each value is a string resource id, resolved only
     * when getPromoText asks for it.
     */
    private val titles = mapOf(
        "promo_520" to R.string.promoDay520,
        "promo_app_anniversary" to R.string.promoAppAnniversary,
        "promo_april_fools_day" to R.string.promoAprilFoolsDay,
        "promo_black_friday" to R.string.promoBlackFriday,
        "promo_blue_monday" to R.string.promoBlueMonday,
        "promo_childrens_day" to R.string.promoChildrenDay,
        "promo_china_national_day" to R.string.promoChinaNationalDay,
        "promo_chinese_language_day" to R.string.promoChineseLanguageDay,
        "promo_chinese_new_year" to R.string.promoChineseNewYear,
        "promo_chinese_new_years_eve" to R.string.promoChineseNewYearEve,
        "promo_christmas" to R.string.promoMerryChristmas,
        "promo_cyber_monday" to R.string.promoCyberMonday,
        "promo_double_ninth_festival" to R.string.promoDoubleNinthFestival,
        "promo_dragon_boat_festival" to R.string.promoDragonBoatFestival,
        "promo_fathers_day" to R.string.promoFatherDay,
        "promo_ghost_festival" to R.string.promoGhostFestival,
        "promo_halloween" to R.string.promoHalloweenMew,
        "promo_international_giant_panda_day" to R.string.promoInternationalGiantPandaDay,
        "promo_international_womens_day" to R.string.promoInternationWomenDay,
        "promo_international_workers_day" to R.string.promoInternationalLabourDay,
        "promo_international_friendship_day" to R.string.promoInternationalFriendshipDay,
        "promo_laba_festival" to R.string.promoLabaFestival,
        "promo_lantern_festival" to R.string.promoLanternFestival,
        "promo_longtatiou_festival" to R.string.promoLongtaitouFestival,
        "promo_mid_autumn_festival" to R.string.promoMidAutumnFestival,
        "promo_mothers_day" to R.string.promoMotherDay,
        "promo_new_year" to R.string.promoNewYearDay,
        "promo_qingming_festival" to R.string.promoQingmingFestival,
        "promo_qixi_festival" to R.string.promoChineseValentineDay,
        "promo_school_is_back" to R.string.promoSchoolIsBackNew,
        "promo_singles_day" to R.string.promoSinglesDay,
        "promo_spring_center" to R.string.promoSpringEquinox,
        "promo_summer" to R.string.promoSummerIsHere,
        "promo_summer_break" to R.string.promoSummerBreak,
        "promo_summer_time" to R.string.promoSummerTime,
        "promo_thanksgiving_day" to R.string.promoThanksgivingDay,
        "promo_yellow_day" to R.string.promoYellowDay
    )

    /** The promotion's title; one without a title of its own (the special offer, "") gets the pro version's. */
    fun getPromoText(context: Context, promoName: String): String =
        context.getString(titles[promoName] ?: R.string.proVersionTitle)

    /**
     * An asset counts as present when opening it succeeds, and the stream is closed at once
     * because only its presence matters. For example, a path to a missing file returns false.
     */
    fun hasAnimation(context: Context, asset: String): Boolean = try {
        context.assets.open(asset).close()
        true
    } catch (e: IOException) {
        // AssetManager.open throws an IOException for a missing asset, and that is read as no
        // animation.
        false
    }

    /**
     * A path in the same form that hasAnimation takes, relative to the app's assets folder.
     */
    fun getDefaultAnimation(): String = "animations/promo/default.json"
}
