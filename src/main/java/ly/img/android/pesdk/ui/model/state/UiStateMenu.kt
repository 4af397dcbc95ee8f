/*
 * The top of the stack is the active tool. Every stack change goes through change, which runs
 * nested changes inline, dispatches TOOL_STACK_CHANGED once when the outermost change ends, and
 * then runs any selection updates that arrived in the meantime. Closing the options tool clears
 * the layer selection, and selecting a text design layer opens that tool, so the two stay in step.
 */
package ly.img.android.pesdk.ui.model.state

import android.view.ViewGroup
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateModel
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignColorToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignLayoutToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel

/**
 * The stack of open tools. Each tool id maps to a panel class; a panel is created when its tool
 * opens and attached to [container], and detached when the tool closes.
 */
class UiStateMenu : StateModel() {
    class PanelData(val toolId: String, val panelClass: Class<out AbstractToolPanel>, val panel: AbstractToolPanel)

    /**
     * A tool id with no entry here or from setToolPanel opens nothing.
     */
    private val panelClasses = hashMapOf<String, Class<out AbstractToolPanel>>(
        TextDesignToolPanel.TOOL_ID to TextDesignToolPanel::class.java,
        TextDesignOptionToolPanel.TOOL_ID to TextDesignOptionToolPanel::class.java,
        TextDesignLayoutToolPanel.TOOL_ID to TextDesignLayoutToolPanel::class.java,
        TextDesignColorToolPanel.TOOL_ID to TextDesignColorToolPanel::class.java
    )
    private val stack = ArrayList<PanelData>()
    private var isChanging = false
    private val afterChange = ArrayList<() -> Unit>()

    /** The view the open tools attach to; the editor sets it. */
    var container: ViewGroup? = null

    /**
     * Throws when no tool is open; currentTool is the form that returns null instead.
     */
    val currentPanelData: PanelData
        get() = stack.last()

    val currentTool: AbstractToolPanel?
        get() = stack.lastOrNull()?.panel

    /** Sets the panel class that opens for [toolId]. */
    fun setToolPanel(toolId: String, panelClass: Class<out AbstractToolPanel>) {
        panelClasses[toolId] = panelClass
    }

    /** Closes every open tool, then opens [toolId]. */
    fun openMainTool(toolId: String) = change {
        // Tools closed here keep their changes.
        while (stack.isNotEmpty()) close(false)
        open(toolId)
    }

    fun openSubTool(toolId: String) = change { open(toolId) }

    /** Closes the top tool, reverting its changes when [revert] is true, and refreshes the one below. */
    fun goBackwards(revert: Boolean) = change {
        if (stack.isNotEmpty()) {
            close(revert)
            currentTool?.refresh()
        }
    }

    /** A selected text design gets the options tool; a cleared selection closes it. */
    fun onSelectedLayerChanged(layer: AbsLayerSettings?) {
        val update = {
            val options = stack.firstOrNull { it.toolId == TextDesignOptionToolPanel.TOOL_ID }
            if (layer is TextDesignLayerSettings) {
                if (options != null) options.panel.refresh() else openMainTool(TextDesignOptionToolPanel.TOOL_ID)
            } else if (layer == null && options != null) {
                change {
                    // Closes from the top until no options panel is left, so any tools above it
                    // close with it.
                    while (stack.any { it.toolId == TextDesignOptionToolPanel.TOOL_ID }) close(false)
                }
            }
        }
        // During a stack change the update waits, because close clears the selection mid-change:
        // closing the options tool queues an update that later finds no options panel and does
        // nothing.
        if (isChanging) afterChange += update else update()
    }

    private fun open(toolId: String) {
        val panelClass = panelClasses[toolId] ?: return
        // Panel classes need a public constructor that takes the StateHandler.
        val panel = panelClass.getConstructor(StateHandler::class.java).newInstance(stateHandler)
        stack += PanelData(toolId, panelClass, panel)
        // Throws if the container was never set.
        panel.attach(container!!)
    }

    private fun close(revert: Boolean) {
        val data = stack.removeAt(stack.lastIndex)
        data.panel.detach(revert)
        if (data.toolId == TextDesignOptionToolPanel.TOOL_ID) {
            stateHandler[LayerListSettings::class].selected = null
        }
    }

    /** Runs a stack change; changes the selection asks for while it runs wait until it is done. */
    private fun change(block: () -> Unit) {
        // A nested call runs inline and dispatches no event of its own.
        if (isChanging) return block()
        isChanging = true
        try {
            block()
        } finally {
            isChanging = false
        }
        dispatchEvent("TOOL_STACK_CHANGED")
        // Queued updates run in order after the event, and each may start a change of its own.
        while (afterChange.isNotEmpty()) afterChange.removeAt(0)()
    }
}
