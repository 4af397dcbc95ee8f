/*
 * Robolectric tests of the text design list items. They check the colours painted into thumbnails
 * and that items survive a Parcel round trip. They also check how a DataSourceListAdapter shows
 * and selects each kind of item.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.text_design.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ItemsTest {
    /**
     * The application is stored in PESDK.appContext while the context field is set up, so it is in
     * place before any item or ImageSource in a test is built.
     */
    private val context = RuntimeEnvironment.getApplication().apply { PESDK.appContext = this }
    private val blue = 0xFF1E88E5.toInt()

    /**
     * The item is written, the position is rewound to 0 so the creator reads from the start, and
     * the parcel is recycled after the copy is made.
     */
    private fun <T : Parcelable> roundTrip(item: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun colorOptionThumbnailFillsTheShapeWithTheColour() {
        val thumbnail = TextDesignColorOptionItem(6, blue).getThumbnailBitmap(10)
        // The centre pixel lies inside the shape and carries the colour. The corner pixel at (1,
        // 1) lies outside it and is mid grey.
        assertEquals(blue, thumbnail.getPixel(24, 24))
        assertEquals(Color.rgb(128, 128, 128), thumbnail.getPixel(1, 1))
    }

    @Test
    fun itemsComeBackFromAParcel() {
        val colorOption = roundTrip(TextDesignColorOptionItem(6, blue), TextDesignColorOptionItem.CREATOR)
        assertEquals(6, colorOption.id)
        // The name comes from string resources, not from the id, so it survives the parcel as
        // "Color".
        assertEquals("Color", colorOption.getName(context.resources))
        assertEquals(blue, colorOption.getThumbnailBitmap().getPixel(24, 24))

        val colorItem = roundTrip(TextDesignColorItem("Blue", ColorAsset(blue)), TextDesignColorItem.CREATOR)
        assertEquals("Blue", colorItem.getName(context.resources))
        assertEquals(blue, colorItem.colorAsset.color)

        val icon = ImageSource.create(R.drawable.imgly_icon_option_selected_text_design_color_fill)
        val option = roundTrip(TextDesignOption(7, R.string.pesdk_textDesign_button_layout, icon), TextDesignOption.CREATOR)
        assertEquals(7, option.id)
        assertEquals("Layout", option.getName(context.resources))
        // sameAs compares the two bitmaps pixel by pixel, so the icon is expected to come back
        // unchanged.
        assertTrue(icon.bitmap.sameAs(option.getThumbnailBitmap()))
    }

    @Test
    fun optionsAreNotSelectableAndColoursShowAsSwatches() {
        val option = TextDesignOption(2, "Delete", null)
        val colorOption = TextDesignColorOptionItem(6, blue)
        val colorItem = TextDesignColorItem("Blue", ColorAsset(blue))
        val adapter = DataSourceListAdapter().apply { setData(listOf(option, colorOption, colorItem)) }
        HorizontalListView(context, null).adapter = adapter

        // Plain options and colour option items are expected to stay unselected even after
        // setSelection.
        for (item in listOf(option, colorOption)) {
            adapter.setSelection(item)
            assertFalse(adapter.getView(item)!!.isSelected)
        }
        adapter.setSelection(colorItem)
        val swatch = adapter.getView(colorItem)!!
        assertTrue(swatch.isSelected)
        // A colour item shows its colour as the ColorDrawable background of its swatch view.
        assertEquals(blue, (swatch.findViewById<View>(R.id.colorSwatch).background as ColorDrawable).color)
    }
}
