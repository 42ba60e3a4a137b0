package helpers

/** The store page of an app. */
class StoreLink private constructor(val url: String) {
    companion object {
        fun from(storeId: String): StoreLink = StoreLink(StoreLinks.appLink(storeId))
    }
}
