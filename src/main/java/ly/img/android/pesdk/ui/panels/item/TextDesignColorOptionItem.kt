/*
 * Defines a text design color option whose thumbnail is a swatch of its current Int color. The
 * color is written to a Parcel after the parent's fields and read back in the same order.
 * Thumbnails are built on demand by tinting a background and fill drawable pair through
 * ColorFillSource. The item reports itself as not selectable and as having no static thumbnail.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.WorkerThread
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.text_design.R
import ly.img.android.pesdk.utils.ColorFillSource

class TextDesignColorOptionItem : OptionItem {
    constructor(id: Int, color: Int) : super(id, R.string.pesdk_textDesign_button_color) {
        this.color = color
    }

    /**
     * The parent reads its fields first, so the color must come last to match writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        color = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    /**
     * The thumbnail depends on the mutable color, so it is never reported as static.
     */
    override fun hasStaticThumbnail(): Boolean {
        return false
    }

    override fun isSelectable(): Boolean {
        return false
    }

    /**
     * Only the field changes; the next getThumbnailBitmap call renders the new color.
     */
    fun setColor(color: Int) {
        this.color = color
    }

    /**
     * this Color value is used to Display the Color of the Preview SpriteThumbnail
     */
    private var color: Int = 0

    /** Thread safe method to get the preview SpriteThumbnail. */
    @WorkerThread
    override fun getThumbnailBitmap(): Bitmap {
        // maxWidth 1 has no effect because the overload ignores it.
        return getThumbnailBitmap(maxWidth = 1)
    }

    /** Thread safe method to get the preview SpriteThumbnail. */
    @WorkerThread
    override fun getThumbnailBitmap(maxWidth: Int): Bitmap {
        return colorFillSource.getColoredBitmap(color)
    }

    private val colorFillSource = ColorFillSource(
        ImageSource.create(R.drawable.imgly_icon_option_selected_text_design_color_bg),
        ImageSource.create(R.drawable.imgly_icon_option_selected_text_design_color_fill),
    )

    companion object {

        // JvmField exposes CREATOR as the static field that Android's Parcelable mechanism
        // requires.
        @JvmField
        val CREATOR: Parcelable.Creator<TextDesignColorOptionItem> =
            object : Parcelable.Creator<TextDesignColorOptionItem> {
                override fun newArray(size: Int): Array<TextDesignColorOptionItem?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(source: Parcel): TextDesignColorOptionItem {
                    return TextDesignColorOptionItem(source)
                }
            }
    }
}
