/*
 * Checks the options tool that opens once text is added. It covers how the tool follows the layer
 * selection, the entries and states of its two lists, and the Add, To front and Delete actions. It
 * also covers history steps saved on taps and tool switches, and undo, redo and cancel. Each test
 * starts with one layer holding "Hello", selected and in edit mode.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.Editor
import ly.img.android.pesdk.ui.text_design.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignOptionToolPanelTest {
    private val editor = Editor().apply { addText("Hello") }
    private val layer = editor.selected!!
    private val history get() = editor.stateHandler[HistoryState::class]

    /**
     * Sends alternating down and up events at (50, 50) on the preview, each at its offset in ms
     * from one start time. (0, 50) is one tap held 50 ms, and (0, 50, 150, 200) is two taps 100 ms
     * apart.
     */
    private fun touchPreview(vararg times: Long) {
        val preview = editor.activity.findViewById<View>(R.id.editorPreview)
        val start = SystemClock.uptimeMillis()
        times.forEachIndexed { i, t ->
            val action = if (i % 2 == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP
            preview.dispatchTouchEvent(MotionEvent.obtain(start, start + t, action, 50f, 50f, 0))
        }
    }

    @Test
    fun opensAndClosesWithTheSelection() {
        assertEquals(TextDesignOptionToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        assertTrue(layer.isInEditMode)
        // Deselecting the layer must close the options tool once posted work has run.
        editor.layers.selected = null
        editor.idle()
        assertNull(editor.menu.currentTool)

        editor.layers.selected = layer
        editor.idle()
        assertEquals(TextDesignOptionToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        editor.accept()
        assertNull(editor.layers.selected)
        assertFalse(layer.isInEditMode)
    }

    @Test
    fun showsTheConfiguredListsInTheLayersState() {
        layer.setColor(Color.RED)
        assertEquals(listOf("Add", "Layout", "Color"), editor.labels(R.id.optionList))
        assertEquals(listOf("Invert", "To front", "Delete", "Undo", "Redo"), editor.labels(R.id.quickOptionList))
        assertEquals(Color.RED, editor.colorItemPixel())
        // With a single layer there is nothing to bring to the front, and there is no history yet
        // for Undo or Redo.
        assertFalse(editor.itemView(R.id.quickOptionList, "To front").isEnabled)
        assertFalse(editor.itemView(R.id.quickOptionList, "Undo").isEnabled)
        assertFalse(editor.itemView(R.id.quickOptionList, "Redo").isEnabled)

        editor.click(R.id.quickOptionList, "Invert")
        assertTrue(layer.isInverted)
        assertTrue(editor.itemView(R.id.quickOptionList, "Invert").isActivated)
    }

    @Test
    fun toFrontDeleteAndAddChangeTheLayers() {
        editor.click(R.id.optionList, "Add")
        assertEquals(TextDesignToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        assertNull(editor.layers.selected)
        editor.addText("World")
        val second = editor.selected!!
        assertEquals(listOf(layer, second), editor.layers.layers)

        editor.layers.selected = layer
        editor.idle()
        assertTrue(editor.itemView(R.id.quickOptionList, "To front").isEnabled)
        editor.click(R.id.quickOptionList, "To front")
        assertEquals(listOf(second, layer), editor.layers.layers)
        assertFalse(editor.itemView(R.id.quickOptionList, "To front").isEnabled)
        editor.click(R.id.quickOptionList, "Undo")
        assertEquals(listOf(layer, second), editor.layers.layers)
        assertEquals(second, editor.layers.selected)

        // Delete removes the selected layer, here the second one, and closes the tool.
        editor.click(R.id.quickOptionList, "Delete")
        assertEquals(listOf(layer), editor.layers.layers)
        assertNull(editor.menu.currentTool)
        assertTrue(editor.stateHandler.hasInitCall("HistoryState.HISTORY_CREATED"))
    }

    /**
     * Swaps in the colour tool's layout, so the options panel runs in a layout without the quick
     * option list.
     */
    class ListOnlyOptionToolPanel(stateHandler: StateHandler) : TextDesignOptionToolPanel(stateHandler) {
        override fun getLayoutResource() = ly.img.android.pesdk.ui.R.layout.imgly_panel_tool_color
    }

    @Test
    fun aLayoutWithoutQuickListTakesHistoryAndLayerEvents() {
        editor.menu.setToolPanel(TextDesignOptionToolPanel.TOOL_ID, ListOnlyOptionToolPanel::class.java)
        // Deselecting and reselecting the layer rebuilds the tool with the swapped panel class.
        editor.layers.selected = null
        editor.idle()
        editor.layers.selected = layer
        editor.idle()
        editor.click(R.id.optionList, "Layout")
        editor.accept()
        // After coming back from Layout, the panel class must be the same and the option list
        // intact, even though no quick list was there to update.
        assertEquals(ListOnlyOptionToolPanel::class.java, editor.menu.currentPanelData.panelClass)
        assertEquals(listOf("Add", "Layout", "Color"), editor.labels(R.id.optionList))
    }

    @Test
    fun colorAndLayoutSaveAStepAndOpenTheirTools() {
        editor.click(R.id.quickOptionList, "Invert")
        editor.click(R.id.optionList, "Layout")
        assertEquals(TextDesignLayoutToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        // Opening Layout saved a step that holds the inverted layer.
        assertTrue(history.hasUndoState(1))
        editor.accept()

        editor.click(R.id.quickOptionList, "Invert")
        editor.click(R.id.optionList, "Color")
        assertEquals(TextDesignColorToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        editor.accept()
        editor.click(R.id.quickOptionList, "Undo")
        // The second Invert is saved as a step by the time Color is accepted, so one Undo brings
        // back the inverted state.
        assertTrue(layer.isInverted)
    }

    @Test
    fun layerChangesTouchesAndTheToolStackReachTheTool() {
        layer.setColor(Color.GREEN)
        assertEquals(Color.GREEN, editor.colorItemPixel())

        layer.setInverted(true)
        touchPreview(0, 50)
        // The step from a tap is saved a short delay after the touch ends: there is none right
        // after the tap and one 30 ms later.
        assertFalse(history.hasUndoState(1))
        editor.idle(30)
        assertTrue(history.hasUndoState(1))

        val quickList = editor.toolView.findViewById<View>(R.id.quickOptionList)
        editor.menu.openSubTool(TextDesignColorToolPanel.TOOL_ID)
        editor.idle()
        // While the colour sub-tool is on top, the options tool's quick list is hidden.
        assertEquals(View.INVISIBLE, quickList.visibility)
        layer.setInverted(false)
        touchPreview(0, 50)
        editor.idle()
        editor.menu.goBackwards(true)
        // Going back does not show the quick list at once; it appears within 30 ms.
        assertEquals(View.INVISIBLE, quickList.visibility)
        editor.idle(30)
        assertEquals(View.VISIBLE, quickList.visibility)
        // The touch under the colour tool saved no step.
        editor.click(R.id.quickOptionList, "Undo")
        assertFalse(history.hasUndoState(1))

        // Two taps 100 ms apart count as a double tap, which opens the text tool on the layer's
        // text.
        touchPreview(0, 50, 150, 200)
        editor.idle()
        assertEquals(TextDesignToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        assertEquals("Hello", editor.textField.text.toString())
        editor.cancel()
        editor.menu.openMainTool(TextDesignToolPanel.TOOL_ID)
        // After cancelling, opening the text tool as a main tool must not put the layer back into
        // edit mode.
        assertFalse(layer.isInEditMode)
    }

    @Test
    fun historyUndoesRedoesAndCancelRestores() {
        // Each state is followed by a tap and a full idle, so each one becomes its own history
        // step.
        for (inverted in listOf(true, false)) {
            layer.setInverted(inverted)
            touchPreview(0, 50)
            editor.idle()
        }
        editor.click(R.id.quickOptionList, "Undo")
        assertTrue(layer.isInverted)
        editor.click(R.id.quickOptionList, "Undo")
        assertFalse(layer.isInverted)
        assertFalse(editor.itemView(R.id.quickOptionList, "Undo").isEnabled)
        assertTrue(editor.itemView(R.id.quickOptionList, "Redo").isEnabled)
        editor.click(R.id.quickOptionList, "Redo")
        assertTrue(layer.isInverted)

        layer.setText("Changed")
        touchPreview(0, 50)
        editor.idle()
        // Saving a new change after a redo discards any remaining redo step.
        assertFalse(history.hasRedoState(1))

        editor.cancel()
        // Cancel discards everything done in the options tool and restores the text and inverted
        // flag the layer had when it was added.
        assertEquals("Hello", layer.text)
        assertFalse(layer.isInverted)
    }
}
