/*
 * Builds the item views into a parent and keeps one view holder per item for rebinding and
 * selection. setData only stores the list, so createViews must run again before the views change.
 * Clicks pass the item to the listener, and the selection is matched by identity and reapplied on
 * every bind.
 */
package ly.img.android.pesdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ly.img.android.pesdk.ui.panels.item.AbstractItem

/**
 * Makes one view per item of its data for a
 * [HorizontalListView][ly.img.android.pesdk.ui.widgets.HorizontalListView]: the item's layout,
 * bound by the item's view holder class.
 */
class DataSourceListAdapter {
    fun interface OnItemClickListener<T> {
        fun onItemClick(entity: T?)
    }

    /** Shows one item in [itemView]; subclasses need a constructor that takes the view. */
    abstract class DataSourceViewHolder(val itemView: View) {
        abstract fun bindData(item: AbstractItem)
    }

    private var data: List<AbstractItem> = emptyList()
    private var listener: OnItemClickListener<AbstractItem>? = null
    private var selection: AbstractItem? = null
    private val holders = LinkedHashMap<AbstractItem, DataSourceViewHolder>()

    fun setData(data: List<AbstractItem>) {
        this.data = data
    }

    @Suppress("UNCHECKED_CAST")
    fun setOnItemClickListener(listener: OnItemClickListener<out AbstractItem>) {
        // The cast is unchecked: the listener receives every item in the data, so its type must
        // fit all of them.
        this.listener = listener as OnItemClickListener<AbstractItem>
    }

    /** Makes the item views in [parent]. */
    fun createViews(parent: ViewGroup) {
        // The old views and holders are removed first, so repeated calls do not stack duplicates.
        parent.removeAllViews()
        holders.clear()
        for (item in data) {
            // Inflated without attaching, so addView below places the view, while the parent still
            // supplies its layout params.
            val view = LayoutInflater.from(parent.context).inflate(item.getLayout(), parent, false)
            val holder = item.getViewHolderClass().getConstructor(View::class.java).newInstance(view)
            view.setOnClickListener { listener?.onItemClick(item) }
            parent.addView(view)
            holders[item] = holder
            bind(item, holder)
        }
    }

    fun getView(item: AbstractItem): View? = holders[item]?.itemView

    /** Binds the item's view again, after the item changed. */
    fun invalidateItem(item: AbstractItem) {
        holders[item]?.let { bind(item, it) }
    }

    /** Marks the view of [item] selected when the item is selectable, and no other. */
    fun setSelection(item: AbstractItem?) {
        // A non-selectable item clears the selection rather than keeping the old one.
        selection = item?.takeIf { it.isSelectable() }
        holders.forEach { (it, holder) -> holder.itemView.isSelected = it === selection }
    }

    private fun bind(item: AbstractItem, holder: DataSourceViewHolder) {
        holder.bindData(item)
        // Reapplies the selected state, so a rebind does not lose it.
        holder.itemView.isSelected = item === selection
    }
}
