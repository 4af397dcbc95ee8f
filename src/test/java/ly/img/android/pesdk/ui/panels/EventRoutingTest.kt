/*
 * Checks how the state handler delivers events to tool panels. A panel registered late still
 * receives the latest state, a repeated trigger replaces pending work, and calls from other
 * threads take effect only on the main thread.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color
import android.view.View
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.ui.activity.Editor
import ly.img.android.pesdk.ui.text_design.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventRoutingTest {
    private val editor = Editor()

    @Test
    fun aPanelRegisteredAfterAnEventGetsTheInitCall() {
        editor.addText("Hello")
        val layer = editor.selected!!
        val options = editor.menu.currentTool!!
        editor.stateHandler.unregisterSettingsEventListener(options)
        // The options panel is unregistered at this point, so this red can reach it only through a
        // later registration.
        layer.setColor(Color.RED)
        assertEquals(Color.WHITE, editor.colorItemPixel())
        // Registering with a separate StateHandler must not bring in the editor's change.
        StateHandler(editor.activity).registerSettingsEventListener(options)
        assertEquals(Color.WHITE, editor.colorItemPixel())
        // Registering again with the editor's own handler must deliver the missed change at once,
        // with no idle, which turns the item red.
        editor.stateHandler.registerSettingsEventListener(options)
        assertEquals(Color.RED, editor.colorItemPixel())

        editor.click(R.id.optionList, "Layout")
        val layout = editor.menu.currentTool!!
        editor.stateHandler.unregisterSettingsEventListener(layout)
        // The layout tool gets the same check, this time with a design change.
        layer.setStickerConfig(TextDesign("imgly_text_design_bold", "Bold"))
        StateHandler(editor.activity).registerSettingsEventListener(layout)
        assertTrue(editor.itemView(R.id.optionList, "Plain").isSelected)
        editor.stateHandler.registerSettingsEventListener(layout)
        assertTrue(editor.itemView(R.id.optionList, "Bold").isSelected)
    }

    @Test
    fun revertsAndRepeatedTouchesScheduleNothingNew() {
        editor.addText("Hello")
        val quickList = editor.toolView.findViewById<View>(R.id.quickOptionList)
        quickList.visibility = View.INVISIBLE
        // The flag sent with TOOL_STACK_CHANGED decides the outcome. True leaves the hidden quick
        // list hidden after 100 ms, while false shows it again within 30 ms.
        editor.stateHandler.dispatch("UiStateMenu.TOOL_STACK_CHANGED", true)
        editor.idle(100)
        assertEquals(View.INVISIBLE, quickList.visibility)
        editor.stateHandler.dispatch("UiStateMenu.TOOL_STACK_CHANGED", false)
        editor.idle(30)
        assertEquals(View.VISIBLE, quickList.visibility)

        val layer = editor.selected!!
        // The second touch end replaces the first one's save, which would have saved "a".
        layer.setText("a")
        // The two touch ends come 20 ms apart, and "b" is set 35 ms after the first one.
        editor.stateHandler.dispatch("EditorShowState.LAYER_TOUCH_END")
        editor.idle(20)
        editor.stateHandler.dispatch("EditorShowState.LAYER_TOUCH_END")
        editor.idle(15)
        layer.setText("b")
        editor.idle(40)
        editor.click(R.id.quickOptionList, "Undo")
        assertEquals("Hello", layer.text)
        // Only one history step exists, and undoing it returns the text to "Hello".
        assertFalse(editor.stateHandler[HistoryState::class].hasUndoState(1))
    }

    @Test
    fun mainThreadCallsFromAnotherThreadRunOnTheMainThread() {
        editor.addText("Hello")
        // The dispatch runs on a worker thread and join waits for it. The tool stack still does
        // not change until the main looper runs, because the reaction is posted there.
        Thread { editor.stateHandler.dispatch("EditorShowState.LAYER_DOUBLE_TAPPED") }.apply { start(); join() }
        assertEquals(TextDesignOptionToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        editor.idle()
        assertEquals(TextDesignToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
    }

    @Test
    fun theLegacyPanelTakesTheSelectionOnConfig() {
        // Swapping the panel class before the text is added makes the options tool open as the
        // legacy panel.
        editor.menu.setToolPanel(TextDesignOptionToolPanel.TOOL_ID, LegacyTextDesignOptionToolPanel::class.java)
        editor.addText("Hello")
        assertTrue(editor.menu.currentTool is LegacyTextDesignOptionToolPanel)
        val layer = editor.selected!!
        layer.setColor(Color.RED)
        assertEquals(Color.WHITE, editor.colorItemPixel())
        // A colour change alone leaves the legacy panel's Color item white; only after this text
        // change must it show red.
        layer.setText("Changed")
        assertEquals(Color.RED, editor.colorItemPixel())
    }
}
