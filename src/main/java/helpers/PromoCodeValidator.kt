package helpers

import android.content.Context

/**
 * Redeem codes. The app holds no codes of its own: every code is the store's, so none is valid here and the
 * info screen sends each one to the store's redeem page.
 */
object PromoCodeValidator {

    fun isValidCode(code: String): Boolean = false

    /** Records an applied code; reached only for a code that [isValidCode] accepts. */
    fun applyCode(context: Context, code: String) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("redeemCode", code).apply()
    }
}
