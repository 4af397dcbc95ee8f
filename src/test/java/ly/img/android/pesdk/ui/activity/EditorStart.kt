/*
 * A manual run that prints the editor's state after one text is added. It prints the top tool's id
 * and panel class, the labels of each list in the tool's view, and each layer's text, colour,
 * design id and inverted flag.
 */
package ly.img.android.pesdk.ui.activity

import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.ui.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the editor, types the text of -Dtext, presses Accept and prints what the screen shows.
 * Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner::class)
class EditorStart {
    @Test
    fun start() {
        val editor = Editor()
        // Without -Dtext, the text "Hello" is typed.
        editor.addText(System.getProperty("text") ?: "Hello")
        val top = editor.menu.currentPanelData
        println("tool on top: ${top.toolId} (${top.panelClass.simpleName})")
        for ((name, id) in listOf("option list" to R.id.optionList, "quick option list" to R.id.quickOptionList)) {
            // A list absent from the tool's layout is skipped instead of failing the lookup.
            if (editor.toolView.findViewById<android.view.View>(id) != null) println("$name: ${editor.labels(id).joinToString()}")
        }
        editor.layers.layers.forEachIndexed { i, layer ->
            layer as TextDesignLayerSettings
            println("layer ${i + 1}: text \"${layer.text}\", colour #%08X, design ${layer.stickerConfig.id}, inverted ${layer.isInverted}"
                .format(layer.color))
        }
    }
}
