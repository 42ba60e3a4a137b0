package util

import android.content.res.Resources

/** Resources found by name. */
object ResourceLookup {
    /** The drawable called [name] in [packageName], 0 if there is none. */
    fun getIdentifier(resources: Resources, packageName: String, name: String): Int =
        resources.getIdentifier(name, "drawable", packageName)
}
