package helpers

import com.cyrodor.baselibrary.R

/** The app's icons. */
object ThemeIconProvider {
    /** The logo of the header. */
    fun getLogo(small: Boolean = false, dark: Boolean = false): Int = R.drawable.header_icon

    @JvmStatic
    fun getLogoDefault(provider: ThemeIconProvider, small: Boolean, dark: Boolean, mask: Int, unused: Any?): Int =
        provider.getLogo((mask and 1) == 0 && small, (mask and 2) == 0 && dark)

    /** The picture shown when a card's own is missing. */
    fun getDefaultImage(): Int = R.drawable.game_icon

    /** The large icon of a notification type without its own. */
    fun defaultIcon(): Int = R.drawable.header_icon

    /** The status-bar icon of the notifications. */
    fun smallIcon(): Int = R.drawable.ic_notification_small

    fun accentIcon(): Int = R.drawable.header_icon

    // Exam screens and certificate
    fun getIconRes(): Int = R.drawable.ic_certificate

    fun getCertificateImage(): Int = getIconRes()
}
