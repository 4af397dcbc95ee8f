/*
 * A tool option with an integer id and an optional icon, whose bitmap serves as the thumbnail. In
 * a parcel the icon travels as its resource id after the option id. A 0 stands for no icon, so
 * reading back a 0 gives a null icon.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An option of a tool: its id tells the tool what to do on a click.
 */
open class OptionItem : AbstractItem {
    val id: Int
    private val iconSource: ImageSource?

    constructor(id: Int, name: Int) : this(id, name, null)

    constructor(id: Int, name: Int, iconSource: ImageSource?) : super(name) {
        this.id = id
        this.iconSource = iconSource
    }

    constructor(id: Int, name: String?, iconSource: ImageSource?) : super(name) {
        this.id = id
        this.iconSource = iconSource
    }

    constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readInt()
        iconSource = parcel.readInt().takeIf { it != 0 }?.let { ImageSource.create(it) }
    }

    /** False when the thumbnail changes with the item's state. */
    open fun hasStaticThumbnail(): Boolean = true

    override fun getThumbnailBitmap(): Bitmap? = iconSource?.bitmap

    /**
     * By default the width limit is ignored and the same bitmap as the no-argument form is
     * returned.
     */
    open fun getThumbnailBitmap(maxWidth: Int): Bitmap? = getThumbnailBitmap()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(id)
        dest.writeInt(iconSource?.resourceId ?: 0)
    }
}
