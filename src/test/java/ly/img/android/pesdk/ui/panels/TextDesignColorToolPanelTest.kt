/*
 * Checks the colour tool opened from the options tool for a layer with the text "Hello". It covers
 * the swatch list, how a click colours the layer, how a click without a selected layer sets only
 * the colour for the next text, and how cancel and accept end the change.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.Editor
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignColorToolPanelTest {
    private val editor = Editor().apply {
        addText("Hello")
        click(R.id.optionList, "Color")
    }
    private val layer = editor.selected!!
    private val uiState = editor.stateHandler[UiStateTextDesign::class]

    private fun swatches() = editor.itemViews(R.id.optionList)

    private fun clickSwatch(color: Int) {
        // Swatches are matched by the colour of their ColorDrawable background; a colour not in
        // the list throws NoSuchElementException.
        swatches().first { (it.findViewById<android.view.View>(R.id.colorSwatch).background as ColorDrawable).color == color }
            .performClick()
        editor.idle()
    }

    @Test
    fun listsColourSwatchesWithTheLayersColourSelected() {
        val colors = swatches().map { (it.findViewById<android.view.View>(R.id.colorSwatch).background as ColorDrawable).color }
        assertTrue(colors.containsAll(listOf(Color.WHITE, Color.BLACK)))
        assertTrue(colors.size > 2)
        // Only the first swatch is selected, so the layer's starting colour must be the first
        // colour in the list.
        assertEquals(listOf(true) + List(colors.size - 1) { false }, swatches().map { it.isSelected })
    }

    @Test
    fun aClickColoursTheLayerAndTheNextTextAndSavesAStep() {
        // This shade must be one of the listed swatches for clickSwatch to find it.
        val red = 0xFFE53935.toInt()
        clickSwatch(red)
        assertEquals(red, layer.color)
        assertTrue(editor.stateHandler[HistoryState::class].hasUndoState(-2))
        editor.accept()
        assertEquals(red, editor.colorItemPixel())

        // With no layer selected, the main colour tool changes only the latest used text colour,
        // and the layer stays red.
        editor.layers.selected = null
        editor.menu.openMainTool(TextDesignColorToolPanel.TOOL_ID)
        editor.idle()
        clickSwatch(Color.BLACK)
        assertEquals(Color.BLACK, uiState.latestUsedTextColor)
        assertEquals(red, layer.color)
    }

    @Test
    fun cancelRestoresTheColourAndAcceptKeepsIt() {
        clickSwatch(Color.BLACK)
        editor.cancel()
        assertEquals(Color.WHITE, layer.color)

        editor.click(R.id.optionList, "Color")
        clickSwatch(Color.BLACK)
        editor.accept()
        assertEquals(Color.BLACK, layer.color)
        assertFalse(editor.stateHandler[HistoryState::class].hasUndoState(-2))
    }
}
