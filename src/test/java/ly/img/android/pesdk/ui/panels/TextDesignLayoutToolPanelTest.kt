/*
 * Checks the layout tool for a layer with the text "Hello". It covers the design list and its
 * selection, how a click changes the layer and the design of the next text, the selection after a
 * config change, and the lookup of items and assets by id.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.Editor
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignLayoutToolPanelTest {
    private val editor = Editor().apply {
        addText("Hello")
        click(R.id.optionList, "Layout")
    }
    private val layer = editor.selected!!

    @Test
    fun listsTheDesignsWithTheLayersOneSelected() {
        assertEquals(listOf("Plain", "Bold", "Framed"), editor.labels(R.id.optionList))
        assertTrue(editor.itemView(R.id.optionList, "Plain").isSelected)
        assertFalse(editor.itemView(R.id.optionList, "Bold").isSelected)
    }

    @Test
    fun aClickSetsTheDesignForThisLayerAndTheNextTextAndUndoBringsItBack() {
        val seed = layer.seed
        editor.click(R.id.optionList, "Bold")
        assertEquals("imgly_text_design_bold", layer.stickerConfig.id)
        // Picking a design also gives the layer a new seed.
        assertNotEquals(seed, layer.seed)
        assertTrue(editor.itemView(R.id.optionList, "Bold").isSelected)
        editor.accept()

        // Undo after accept returns the layer to Plain. The next text added still gets Bold, the
        // design picked last.
        editor.click(R.id.quickOptionList, "Undo")
        assertEquals("imgly_text_design_plain", layer.stickerConfig.id)
        editor.click(R.id.optionList, "Add")
        editor.addText("Next")
        assertEquals("imgly_text_design_bold", editor.selected!!.stickerConfig.id)
    }

    @Test
    fun aConfigChangeSelectsTheDesignShown() {
        val assets = editor.stateHandler[AssetConfig::class]
        // The design is set on the layer directly, not through the list, and the list must still
        // follow it.
        layer.setStickerConfig(assets.requireAssetById(TextDesign::class.java, "imgly_text_design_framed"))
        assertTrue(editor.itemView(R.id.optionList, "Framed").isSelected)
        assertFalse(editor.itemView(R.id.optionList, "Plain").isSelected)
    }

    @Test
    fun itemsFindTheirAssetAndTheListFindsItsItems() {
        val list = editor.stateHandler[UiConfigTextDesign::class].textDesignList
        val assetMap = editor.stateHandler[AssetConfig::class].getAssetMap(TextDesign::class.java)
        val item = list.findById("imgly_text_design_bold")!!
        // The item must hand back the very asset instance stored in the map under its id.
        assertSame(assetMap["imgly_text_design_bold"], item.getData<TextDesign>(assetMap))
        // An id with no item in the list gives null rather than throwing.
        assertNull(list.findById("imgly_text_design_none"))
    }
}
