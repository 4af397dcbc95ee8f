/*
 * Holds the main options, the quick options for a selected layer, one item per text design asset
 * and the text colours. As a state model it is created once per StateHandler, so every panel reads
 * the same list instances, and it reaches AssetConfig through that handler.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateModel
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignColorItem
import ly.img.android.pesdk.ui.panels.item.TextDesignColorOptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.ui.panels.item.TextDesignOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text_design.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The lists the text design tools show.
 */
class UiConfigTextDesign : StateModel() {
    /**
     * The colour option starts with white, the same as the default text colour in
     * UiStateTextDesign.
     */
    val optionList = DataSourceArrayList<OptionItem>().apply {
        add(TextDesignOption(TextDesignOptionToolPanel.OPTION_ADD, R.string.pesdk_textDesign_button_add, null))
        add(TextDesignOption(TextDesignOptionToolPanel.OPTION_LAYOUT, R.string.pesdk_textDesign_button_layout, null))
        add(TextDesignColorOptionItem(TextDesignOptionToolPanel.OPTION_COLOR, Color.WHITE))
    }

    val quickOptionList = arrayListOf<OptionItem>(
        TextDesignInvertOption(TextDesignOptionToolPanel.OPTION_INVERT, R.string.pesdk_textDesign_button_invert),
        ToggleOption(TextDesignOptionToolPanel.OPTION_TO_FRONT, R.string.pesdk_textDesign_button_bringToFront),
        TextDesignOption(TextDesignOptionToolPanel.OPTION_DELETE, R.string.pesdk_textDesign_button_delete, null),
        ToggleOption(TextDesignOptionToolPanel.OPTION_UNDO, R.string.pesdk_textDesign_button_undo),
        ToggleOption(TextDesignOptionToolPanel.OPTION_REDO, R.string.pesdk_textDesign_button_redo)
    )

    /** One item per text design asset. */
    val textDesignList by lazy {
        // Lazy because stateHandler is assigned only after the constructor runs, and reading it in
        // a property initializer would hit the unset lateinit. The items follow AssetConfig's
        // order: Plain, Bold, Framed.
        DataSourceIdItemList<TextDesignItem>().apply {
            stateHandler[AssetConfig::class].getAssetMap(TextDesign::class.java).values
                .forEach { add(TextDesignItem(it.id, it.name)) }
        }
    }

    /**
     * Each colour item carries a name and an ARGB ColorAsset, and the list keeps the order written
     * here.
     */
    val textColorList = arrayListOf<ColorItem>(
        TextDesignColorItem("White", ColorAsset(Color.WHITE)),
        TextDesignColorItem("Black", ColorAsset(Color.BLACK)),
        TextDesignColorItem("Red", ColorAsset(0xFFE53935.toInt())),
        TextDesignColorItem("Yellow", ColorAsset(0xFFFDD835.toInt())),
        TextDesignColorItem("Green", ColorAsset(0xFF43A047.toInt())),
        TextDesignColorItem("Blue", ColorAsset(0xFF1E88E5.toInt()))
    )
}
