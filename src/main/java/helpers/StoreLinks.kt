package helpers

/** Store pages of the apps. */
object StoreLinks {
    /** The store page of [packageName]. */
    @JvmStatic
    fun appLink(packageName: String): String = "https://play.google.com/store/apps/details?id=$packageName"

    /** The store page of the next level's app: [packageName] with its level one up (yct3lite: yct4lite). */
    @JvmStatic
    fun nextLevelLink(packageName: String): String =
        appLink(Regex("\\d+").replace(packageName) { (it.value.toInt() + 1).toString() })
}
