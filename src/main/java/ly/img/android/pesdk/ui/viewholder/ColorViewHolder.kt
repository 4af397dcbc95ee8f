/*
 * Paints the colour of a ColorItem into the colorSwatch view. It also sets the item's name as the
 * content description, since the swatch shows no text.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.AbstractItem
import ly.img.android.pesdk.ui.panels.item.ColorItem

/**
 * Shows a colour item as a swatch of its colour.
 */
class ColorViewHolder(itemView: View) : DataSourceListAdapter.DataSourceViewHolder(itemView) {
    override fun bindData(item: AbstractItem) {
        // Any item that is not a ColorItem fails this cast.
        itemView.findViewById<View>(R.id.colorSwatch).setBackgroundColor((item as ColorItem).colorAsset.color)
        itemView.contentDescription = item.getName(itemView.resources)
    }
}
