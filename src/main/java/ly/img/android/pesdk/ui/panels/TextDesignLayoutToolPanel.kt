/*
 * Shows the configured text design layouts in a horizontal list and applies a tapped layout to the
 * selected text design layer. onAttached builds the adapter from the config list, captures the
 * selected text design layer and highlights the entry matching that layer's sticker config. The
 * highlight is reapplied by refresh and by the "TextDesignLayerSettings.CONFIG" event handler. A
 * tap resolves the item to a TextDesign through the asset map and writes it, with a new seed, to
 * whichever text design layer is selected at that moment. Show and exit animations fade the panel
 * and slide it vertically by the list's height over 300 ms.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.annotation.Keep
import androidx.annotation.MainThread

import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.ui.text_design.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

class TextDesignLayoutToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {

    private val uiStateTextDesign: UiStateTextDesign = stateHandler[UiStateTextDesign::class]
    private val layerSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val uiConfig: UiConfigTextDesign = stateHandler[UiConfigTextDesign::class]
    private val assetConfig: AssetConfig = stateHandler[AssetConfig::class]

    private var optionsListView: HorizontalListView? = null
    private var listAdapter: DataSourceListAdapter? = null
    /**
     * Captured in onAttached and refresh only, so it can lag behind the current selection; the
     * click listener does its own lookup instead.
     */
    private var currentDesignSettings: TextDesignLayerSettings? = null
    /**
     * Assigned in onAttached; reading it in setSelection before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textDesignList: DataSourceIdItemList<TextDesignItem>


    override fun getHistorySettings(): Array<Class<LayerListSettings>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun getLayoutResource(): Int =
        LAYOUT

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        textDesignList = uiConfig.textDesignList
        this.optionsListView = panelView.findViewById(ly.img.android.pesdk.ui.R.id.optionList)
        this.listAdapter = DataSourceListAdapter().apply {
            setData(textDesignList)
            setOnItemClickListener(TextDesignClickListener())
        }

        // A non-text-design selection leaves the previous value in place, which is null on the
        // first attach.
        if (layerSettings.selected is TextDesignLayerSettings) {
            currentDesignSettings = layerSettings.selected as TextDesignLayerSettings
        }

        setSelection()

        optionsListView?.setAdapter(listAdapter)
    }

    @OnEvent(
        "TextDesignLayerSettings.CONFIG"
    )
    /**
     * Matches the layer's sticker config to a list item by id without version; if there is no
     * captured layer, no id or no matching item, it returns without selecting, scrolling or
     * saving.
     */
    protected fun setSelection() {
        val designList = textDesignList

        val sticker = currentDesignSettings?.stickerConfig ?: return

        val itemId = sticker.idWithoutVersion ?: return

        val item = designList.findById(itemId) ?: return
        listAdapter?.setSelection(item)

        optionsListView?.scrollItemToVisibleArea(item)

        saveLocalState()
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun createShowAnimator(panelView: View): Animator {
        val optionsListView = optionsListView
        val animatorSet = AnimatorSet()
        // Without a list view the set has no child animators and only its duration is set.
        if (optionsListView != null) {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f)
            )
            animatorSet
                .addListener(SetHardwareAnimatedViews(optionsListView))
        }
        // Both the show and exit animators use the same 300 ms duration.
        animatorSet.duration = 300
        return animatorSet
    }

    override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        val optionsListView = optionsListView
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f,
                if (optionsListView != null) optionsListView.height.toFloat() else panelView.height.toFloat()
            )
        )
        animatorSet
            .addListener(SetHardwareAnimatedViews(panelView))
        animatorSet.duration = 300
        return animatorSet
    }

    /**
     * Get the last settings if was a [TextDesignLayerSettings].
     */
    override fun refresh() {
        // A non-text-design selection leaves both the captured layer and the highlighted item
        // unchanged.
        if (layerSettings.getSelected() is TextDesignLayerSettings) {
            currentDesignSettings = layerSettings.getSelected() as TextDesignLayerSettings
            setSelection()
        }
    }

    inner class TextDesignClickListener
        : DataSourceListAdapter.OnItemClickListener<TextDesignItem> {
        @MainThread
        override fun onItemClick(entity: TextDesignItem?) {
            // Looks up the layer selected at click time, not currentDesignSettings, and ignores
            // the tap when it is not a text design layer.
            val settings = currentTextDesignSettings ?: return
            // Returns early when the item is null or resolves to no TextDesign in the asset map.
            val textDesign = entity?.getData<TextDesign>(assetConfig.getAssetMap(TextDesign::class.java))
                ?: return
            uiStateTextDesign.layoutId = textDesign.id
            settings.setStickerConfig(textDesign)
            // Each tap stores a fresh seed, even when the same design is chosen again.
            settings.seed = System.nanoTime()
            saveLocalState()
        }
    }

    override fun onDetached() {

    }

    /**
     * Re-evaluated on each read; null unless the current selection is a text design layer.
     */
    private val currentTextDesignSettings: TextDesignLayerSettings?
        get() = layerSettings.selected as? TextDesignLayerSettings

    companion object {
        const val TOOL_ID = "imgly_tool_text_design_layout"
        private val LAYOUT = R.layout.imgly_panel_tool_text_design_option

        const val OPTION_DELETE = 2
        const val OPTION_UNDO = 3
        const val OPTION_REDO = 4
    }
}
