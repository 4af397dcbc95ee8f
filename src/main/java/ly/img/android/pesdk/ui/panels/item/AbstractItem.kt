/*
 * Holds an item's name as either a literal string or a string resource id, and tells the list
 * adapter which layout and view holder show the item. The parcel constructor must read in the
 * order writeToParcel writes: the resource id, then the name. Subclasses append their own fields
 * after these.
 */
package ly.img.android.pesdk.ui.panels.item

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.OptionViewHolder

/**
 * An entry of a [DataSourceListAdapter]: a name, given as text or as a string resource, shown
 * by the view holder class in the item's layout.
 */
abstract class AbstractItem : Parcelable {
    private val nameRes: Int
    private val name: String?

    constructor(nameRes: Int) {
        this.nameRes = nameRes
        this.name = null
    }

    constructor(name: String?) {
        this.nameRes = 0
        this.name = name
    }

    constructor(parcel: Parcel) {
        nameRes = parcel.readInt()
        name = parcel.readString()
    }

    /**
     * A literal name wins over the resource. Resource id 0 means none, so an item built with
     * neither gives null.
     */
    fun getName(resources: Resources): String? = name ?: if (nameRes != 0) resources.getString(nameRes) else null

    open fun getLayout(): Int = R.layout.imgly_list_item_option

    open fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder> = OptionViewHolder::class.java

    open fun isSelectable(): Boolean = true

    open fun getThumbnailBitmap(): Bitmap? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nameRes)
        dest.writeString(name)
    }

    override fun describeContents() = 0
}
