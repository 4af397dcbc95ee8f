/*
 * Tests of the text design tool panel, run under Robolectric against an Editor harness that is
 * built anew for each test. Each test drives the harness by adding, typing, accepting or
 * cancelling text and letting the main looper run. It then checks the layer list, the selection,
 * the open panel, the text field and the keyboard. The tests type and check the keyboard without
 * opening a panel first, so they expect a fresh Editor to already show the text design panel and
 * its field.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import ly.img.android.pesdk.backend.model.state.CanvasSettings
import ly.img.android.pesdk.ui.activity.Editor
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.text_design.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextDesignToolPanelTest {
    /**
     * JUnit makes a new instance of the class for every test, so no layer, selection or state
     * setting carries over from one test to the next.
     */
    private val editor = Editor()

    @Test
    fun newTextBecomesASelectedLayerInTheLatestDesignAndColour() {
        // The colour and layout are set before the text is added, and the new layer is expected to
        // take both.
        editor.stateHandler[UiStateTextDesign::class].apply {
            textColor = Color.RED
            layoutId = "imgly_text_design_bold"
        }
        // The leading and trailing spaces are expected to be trimmed, so the layer holds "Hello".
        editor.addText("  Hello  ")

        val layer = editor.selected!!
        assertEquals(listOf(layer), editor.layers.layers)
        assertEquals("Hello", layer.text)
        assertEquals(Color.RED, layer.color)
        assertEquals("imgly_text_design_bold", layer.stickerConfig.id)
        // After a text is added, the option panel is expected to be the open panel, not the text
        // entry panel.
        assertEquals(TextDesignOptionToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
    }

    @Test
    fun withoutAutoSelectTheLayerIsAddedUnselectedAndSavedOnTheEditorHistory() {
        editor.stateHandler[CanvasSettings::class].autoSelectSprites = false
        // The history-created init call is absent before the first text and present after it, so
        // adding the text is what triggers it.
        assertFalse(editor.stateHandler.hasInitCall("HistoryState.HISTORY_CREATED"))
        editor.addText("Hello")

        assertEquals(1, editor.layers.layers.size)
        assertNull(editor.layers.selected)
        assertTrue(editor.stateHandler.hasInitCall("HistoryState.HISTORY_CREATED"))
    }

    @Test
    fun editReplacesTheTextBlankRemovesTheLayerAndCancelChangesNothing() {
        editor.addText("Hello")
        val layer = editor.selected!!
        // Blue is set only after the layer exists, so the layer stays white until an edit is
        // accepted.
        editor.stateHandler[UiStateTextDesign::class].textColor = Color.BLUE

        editor.menu.openSubTool(TextDesignToolPanel.TOOL_ID)
        editor.idle()
        assertEquals("Hello", editor.textField.text.toString())
        val panel = editor.menu.currentTool!!
        editor.type(" Bye ")
        editor.cancel()
        assertEquals("Hello", layer.text)
        assertEquals(Color.WHITE, layer.color)
        // The same panel shows the untrimmed text it kept when it is attached again.
        panel.attach(editor.activity.findViewById<ViewGroup>(R.id.toolContainer))
        assertEquals(" Bye ", editor.textField.text.toString())
        panel.detach(true)

        editor.menu.openSubTool(TextDesignToolPanel.TOOL_ID)
        editor.idle()
        // Accepting " Bye " while editing is expected to update the same layer object. It stores
        // "Bye", takes the blue set earlier and selects the layer again.
        editor.addText(" Bye ")
        assertEquals("Bye", layer.text)
        assertEquals(Color.BLUE, layer.color)
        assertEquals(layer, editor.layers.selected)

        editor.menu.openSubTool(TextDesignToolPanel.TOOL_ID)
        editor.idle()
        // Accepting a blank edit is expected to delete the layer and close the tool, not leave an
        // empty text.
        editor.addText("   ")
        assertTrue(editor.layers.layers.isEmpty())
        assertNull(editor.menu.currentTool)
    }

    @Test
    fun theEditorActionAcceptsTheText() {
        editor.type("Hello")
        // The IME done action is expected to work like accept. It adds the text and opens the
        // option panel.
        editor.textField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        editor.idle()

        assertEquals("Hello", editor.selected!!.text)
        assertEquals(TextDesignOptionToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
    }

    @Test
    fun emojiAreKeptOutOfTheField() {
        // The surrogate pair forms a single emoji, which the field is expected to drop, leaving
        // "Hi !".
        editor.type("Hi \uD83D\uDE00!")
        assertEquals("Hi !", editor.textField.text.toString())
        // Accented letters, digits, punctuation and a newline are expected to pass through
        // unchanged.
        val plain = "Crème brûlée: 42, ok?\nYes."
        editor.type(plain)
        assertEquals(plain, editor.textField.text.toString())
    }

    @Test
    fun keyboardOpensAfterTheShowAnimationAndTheFieldFitsTheVisibleFrame() {
        val imm = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager::class.java)
        assertTrue(shadowOf(imm).isSoftInputVisible)

        val frame = Rect()
        editor.activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        val bar = editor.activity.findViewById<View>(R.id.imglyActionBar)
        val content = editor.toolView.findViewById<View>(R.id.contentView)
        // The content fills the visible frame below the action bar. It is as tall as the frame
        // minus the bar and is shifted down by the bar's bottom edge.
        assertEquals(frame.height() - bar.height, content.layoutParams.height)
        assertEquals(bar.bottom.toFloat(), content.translationY)
        // Integer division rounds down. For example, a frame of 800, a bar of 56 and a line height
        // of 40 give (800 - 112) / 40 = 17 lines.
        val lines = (frame.height() - 2 * bar.height) / editor.textField.lineHeight
        assertTrue(lines in 2..frame.height())
        // Min and max lines are both set to the same count, so the field has a fixed height.
        assertEquals(lines, editor.textField.maxLines)
        assertEquals(lines, editor.textField.minLines)

        editor.accept()
        assertFalse(shadowOf(imm).isSoftInputVisible)
        assertEquals(0f, bar.translationY)
    }

    @Test
    fun theShowAnimationRunsOnAHardwareLayer() {
        // Accepting first closes the panel that was open from the start, so opening it again plays
        // the show animation from its beginning.
        editor.accept()
        editor.menu.openMainTool(TextDesignToolPanel.TOOL_ID)
        val blurView = editor.toolView.findViewById<View>(R.id.rootView)
        assertEquals(View.LAYER_TYPE_HARDWARE, blurView.layerType)
        editor.idle()
        // Once the looper finishes the animation, the layer type is expected to fall back to none.
        assertEquals(View.LAYER_TYPE_NONE, blurView.layerType)
    }
}
