package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.TextDesignItem

/**
 * A list of items with string ids.
 */
class DataSourceIdItemList<T : TextDesignItem> : ArrayList<T>() {
    /** The item with [id], or null. */
    fun findById(id: String): T? = firstOrNull { it.id == id }
}
