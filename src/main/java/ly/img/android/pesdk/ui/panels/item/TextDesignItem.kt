package ly.img.android.pesdk.ui.panels.item

/**
 * A text design in the layout tool's list, found by the asset's id.
 */
class TextDesignItem(val id: String, name: String) : AbstractItem(name) {
    /** The asset in [assetMap] with this item's id. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(assetMap: Map<String, *>): T? = assetMap[id] as T?
}
