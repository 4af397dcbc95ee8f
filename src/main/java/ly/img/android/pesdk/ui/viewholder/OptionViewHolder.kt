/*
 * Binds an item's name, thumbnail, enabled state and activated state onto the label and icon
 * views, which are looked up once when the holder is built.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.AbstractItem
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption

/**
 * Shows an item's name and thumbnail; a disabled toggle is dimmed and an inverted invert option
 * is activated.
 */
class OptionViewHolder(itemView: View) : DataSourceListAdapter.DataSourceViewHolder(itemView) {
    private val label: TextView = itemView.findViewById(R.id.label)
    private val icon: ImageView = itemView.findViewById(R.id.icon)

    override fun bindData(item: AbstractItem) {
        label.text = item.getName(itemView.resources)
        val thumbnail = item.getThumbnailBitmap()
        icon.setImageBitmap(thumbnail)
        // Without a thumbnail the icon is removed from the layout rather than left as an empty
        // gap.
        icon.visibility = if (thumbnail != null) View.VISIBLE else View.GONE
        // Items that are not toggles count as enabled. A disabled toggle is drawn at 40% opacity.
        val enabled = (item as? ToggleOption)?.isEnabled ?: true
        itemView.isEnabled = enabled
        itemView.alpha = if (enabled) 1f else 0.4f
        itemView.isActivated = (item as? TextDesignInvertOption)?.isInverted == true
    }
}
