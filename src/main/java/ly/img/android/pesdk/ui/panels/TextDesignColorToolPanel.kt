/*
 * Lets the user pick a text colour for the text design layer that is selected when the panel
 * attaches, offering the colours from the text design UI config. preAttach captures that layer and
 * onDetached clears it. In between, setColor writes the colour to the UI state and to the captured
 * layer, then saves local state, while getColor reads the colour back from the layer.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.ColorItem

@Keep
class TextDesignColorToolPanel constructor(stateHandler: StateHandler) :
    ColorOptionToolPanel(stateHandler)  {

    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val textDesignConfig: UiConfigTextDesign = stateHandler[UiConfigTextDesign::class]
    private val textDesignUiState: UiStateTextDesign = stateHandler[UiStateTextDesign::class]

    /**
     * Null when the selected layer was not a text design layer at attach time, or after detach.
     */
    private var currentTextDesignLayerSettings: TextDesignLayerSettings? = null

    override val colorList: ArrayList<ColorItem>
        get() = textDesignConfig.textColorList

    override val historyLevel: Int
        get() = -2

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        currentTextDesignLayerSettings = layerListSettings.getSelected() as? TextDesignLayerSettings
    }

    override fun onDetached() {
        super.onDetached()

        currentTextDesignLayerSettings = null
    }

    override fun setColor(color: Int) {

        textDesignUiState.textColor = color
        // Skipped when no text design layer was captured, but the colour is still stored in the UI
        // state and local state is still saved.
        currentTextDesignLayerSettings?.setColor(color)
        saveLocalState()
    }

    override fun getColor(): Int {
        // Falls back to 0 when no text design layer is captured.
        return currentTextDesignLayerSettings?.color ?: 0
    }

    companion object {
        const val TOOL_ID = "imgly_tool_text_design_color"
    }

}
