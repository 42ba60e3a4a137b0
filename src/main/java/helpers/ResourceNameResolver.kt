package helpers

import android.content.res.Resources

/** Resources looked up by name. */
object ResourceNameResolver {
    /** The drawable [name] of [packageName], 0 if there is none. */
    @JvmStatic
    fun getDrawableId(resources: Resources, packageName: String, name: String): Int =
        resources.getIdentifier(name, "drawable", packageName)
}
