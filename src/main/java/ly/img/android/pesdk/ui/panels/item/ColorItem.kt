/*
 * A list entry that carries a ColorAsset. It parcels only the colour, as an int after the name
 * fields, and the parcel constructor builds a new ColorAsset from that int.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.model.config.ColorAsset

/**
 * A colour in a colour list.
 */
open class ColorItem : AbstractItem {
    val colorAsset: ColorAsset

    constructor(name: String?, colorAsset: ColorAsset) : super(name) {
        this.colorAsset = colorAsset
    }

    /**
     * Here the Int is a string resource id for the name.
     */
    constructor(name: Int, colorAsset: ColorAsset) : super(name) {
        this.colorAsset = colorAsset
    }

    constructor(parcel: Parcel) : super(parcel) {
        colorAsset = ColorAsset(parcel.readInt())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(colorAsset.color)
    }
}
