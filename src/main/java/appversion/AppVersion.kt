/*
 * Reads the installed package's version name, giving an empty string when none is declared.
 */
package appversion

import android.content.Context

/** The installed app's version. */
object AppVersion {
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
