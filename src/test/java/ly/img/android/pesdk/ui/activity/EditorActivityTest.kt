/*
 * Checks how the editor starts. The text tool is on top with its input field shown. Accepting
 * typed text leaves the options tool on top with exactly one layer.
 */
package ly.img.android.pesdk.ui.activity

import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorActivityTest {
    @Test
    fun startsWithTheTextToolAndAcceptLeavesTheOptionsToolWithOneLayer() {
        val editor = Editor()
        assertEquals(TextDesignToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        assertTrue(editor.textField.isShown)

        editor.addText("Hi")

        assertEquals(TextDesignOptionToolPanel.TOOL_ID, editor.menu.currentPanelData.toolId)
        assertEquals(1, editor.layers.layers.size)
    }
}
