package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * The options tool as earlier editors routed it: a CONFIG change of the text design calls
 * [setSelection]. Set it as the panel class of [TextDesignOptionToolPanel.TOOL_ID] to use it.
 */
open class LegacyTextDesignOptionToolPanel @Keep constructor(stateHandler: StateHandler) :
    TextDesignOptionToolPanel(stateHandler) {

    /** Takes the selected text design again and shows it. */
    @OnEvent("TextDesignLayerSettings.CONFIG")
    fun setSelection() = refresh()
}
