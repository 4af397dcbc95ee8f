/*
 * Lets the user change the options of the selected text design layer, using the layer list
 * settings, the text design UI config and the menu state taken from the state handler. onAttached
 * binds the main option list, and the quick option list when the layout has one, to adapters that
 * share one OptionItemClickListener. That listener dispatches by item id to actions that change
 * the layer, save history or open sub tools. The @OnEvent handlers keep the undo/redo and to-front
 * toggles, the color item and the quick list visibility in step with editor state.
 * currentDesignSettings is a snapshot of the selected layer, set in onAttached and refresh, while
 * delete and bring-to-front read the live selection.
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
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignColorOptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text_design.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * Implements all the stuff to change the options of a selected text design
 */
open class TextDesignOptionToolPanel
/**
 * Create a new TextDesignOptionToolPanel and link that to the given stateHandler
 *
 *
 * @param stateHandler The state handler that has the current state of the editor
 */
@Keep
constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    private val layerSettings: LayerListSettings
    private val uiConfig: UiConfigTextDesign
    private val menuState: UiStateMenu
    private var optionsListView: HorizontalListView? = null
    // Assigned in onAttached from the UI config; reading it before the panel is attached throws.
    private lateinit var optionList: DataSourceArrayList<OptionItem>
    // Stays empty unless onAttached finds a quick option list view; the history, layer
    // and visibility handlers below read it.
    private var quickOptionList: ArrayList<OptionItem> = ArrayList()
    private var quickOptionListView: HorizontalListView? = null
    private var listAdapter: DataSourceListAdapter? = null
    private var quickListAdapter: DataSourceListAdapter? = null
    // Set in onAttached to the option with id OPTION_COLOR when that option is a
    // TextDesignColorOptionItem; while it is null, updateConfig changes nothing.
    private var textColorOption: TextDesignColorOptionItem? = null

    // Snapshot of the selected text design layer, used by updateConfig and setInvertedBackground;
    // it is only replaced when refresh finds a text design selected.
    private var currentDesignSettings: TextDesignLayerSettings? = null

    /**
     * Get the current selected / edited TextDesignLayerSettings
     */
    private val currentTextDesignSettings: TextDesignLayerSettings?
        get() {
            // Gives null when nothing is selected or when the selected layer is not a text design.
            val settings = layerSettings.selected
            return if (settings is TextDesignLayerSettings) {
                settings
            } else null

        }

    init {
        layerSettings = stateHandler[LayerListSettings::class.java]
        uiConfig = stateHandler[UiConfigTextDesign::class.java]
        menuState = stateHandler[UiStateMenu::class]
    }

    @OnEvent(value = ["EditorShowState.LAYER_TOUCH_END"], triggerDelay = 30)
    fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        // Saves only while this panel is the current panel, so touch ends on layers while another
        // panel is open are not recorded here.
        if (menuState.currentPanelData.panelClass == javaClass) {
            saveLocalState()
        }
    }

    override fun getHistorySettings(): Array<Class<*>> {
        // Only LayerListSettings is tracked, so the local save, undo and redo calls act on the
        // layer list state.
        return arrayOf(
                LayerListSettings::class.java
        )
    }

    /**
     * Returns the layout of this panel
     *
     * @return Layout Resource from this panel
     */
    override fun getLayoutResource(): Int {
        return LAYOUT
    }

    /**
     * {@inheritDoc}
     *
     * @param context The context instance for this panel
     */
    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        // Must be assigned before setData below; onAttached is the first place optionList gets a
        // value.
        this.optionList = uiConfig.optionList
        optionsListView = panelView.findViewById(ly.img.android.pesdk.ui.R.id.optionList)
        quickOptionListView = panelView.findViewById(R.id.quickOptionList)
        listAdapter = DataSourceListAdapter()
        listAdapter!!.setData(optionList)
        listAdapter!!.setOnItemClickListener(OptionItemClickListener())


        // Taken before the quick list is built so the invert toggle starts from this layer; with
        // no text design selected it starts as not inverted.
        currentDesignSettings = currentTextDesignSettings

        // The layout may lack a quick option list; then quickOptionList stays empty and the toggle
        // handlers have nothing to update.
        if (quickOptionListView != null) {
            quickOptionList = createQuickOptionList()
            quickListAdapter = DataSourceListAdapter()
            quickListAdapter!!.setData(quickOptionList)
            quickListAdapter!!.setOnItemClickListener(OptionItemClickListener())

            quickOptionListView!!.adapter = quickListAdapter

            quickOptionList.filterIsInstance<TextDesignInvertOption>().forEach {
                it.setInvertedState(currentDesignSettings?.isInverted ?: false)
            }
        }

        if (optionsListView != null) {
            optionsListView!!.adapter = listAdapter
        }

        // If several items share OPTION_COLOR, the last one that is a TextDesignColorOptionItem
        // wins.
        optionList.forEach {
          if (it.id == OPTION_COLOR) {
            textColorOption = it as? TextDesignColorOptionItem
          }
        }
        // Runs after textColorOption is found, so the color item shows the layer's current color
        // as soon as the panel opens.
        updateConfig()
    }

    @OnEvent("TextDesignLayerSettings.CONFIG", "TextDesignLayerSettings.COLOR")
    fun updateConfig() {
        // Does nothing until a text design snapshot exists.
        val settings = currentDesignSettings ?: return
        textColorOption?.let {
            it.setColor(settings.color)
            listAdapter?.invalidateItem(it)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onBeforeDetach(panelView: View, revert: Boolean): Int {
        // Takes the live selection out of edit mode before the base class detaches the panel.
        currentTextDesignSettings?.setInEditMode(false)
        return super.onBeforeDetach(panelView, revert)
    }

    /**
     * Create the quick option list that will initialize the [.quickOptionList] and
     * set the adapter to [.quickListAdapter] and render on the [.quickOptionListView] view
     *
     * @return a List of optionItems
     */
    protected open fun createQuickOptionList(): ArrayList<OptionItem> {
        // Subclasses can override this to supply other quick options; by default it returns the
        // list from the UI config.
        return uiConfig.quickOptionList
    }

    /**
     * The animator to make it intuitive to show the user the panel
     *
     * @param panelView The root panel view which got attached
     * @return a animator to start
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun createShowAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        val listView = optionsListView
        val quickOptionListView = quickOptionListView
        // Covers three cases: both lists, only the main list, or only the quick list. Each view
        // fades in and slides up from its own height to 0, e.g. a 120 px high list starts 120 px
        // lower. With neither view, the set has no animators.
        if (listView != null && quickOptionListView != null) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(listView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(listView, "translationY", listView.height.toFloat(), 0f),
                    ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), 0f)
            )
            animatorSet.addListener(SetHardwareAnimatedViews(listView, quickOptionListView))
        } else if (listView != null) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(listView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(listView, "translationY", listView.height.toFloat(), 0f)
            )
            animatorSet.addListener(SetHardwareAnimatedViews(listView))
        } else {
            if (quickOptionListView != null) {
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), 0f)
                )
                animatorSet.addListener(SetHardwareAnimatedViews(quickOptionListView))
            }
        }
        animatorSet.duration = 300
        return animatorSet
    }

    /**
     * The animator to make it intuitive to close this panel
     *
     * @param panelView The root panel view which got attached
     * @return a animator to start
     */
    protected override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        val listView = optionsListView
        // Fades the whole panel out and moves it down by the main list's height, or by the panel's
        // own height when there is no main list.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f,
                        (listView?.height ?: panelView.height).toFloat()
                )
        )
        animatorSet.addListener(SetHardwareAnimatedViews(panelView))

        animatorSet.duration = 300
        return animatorSet
    }

    override fun refresh() {
        // When the selection is not a text design, the previous snapshot is kept.
        if (layerSettings.selected is TextDesignLayerSettings) {
            currentDesignSettings = layerSettings.selected as TextDesignLayerSettings
            updateConfig()
        }
    }

    override fun onDetached() {}

    /**
     * Is getting called if the user double taps a layer
     */
    @MainThread
    @OnEvent(value = ["EditorShowState.LAYER_DOUBLE_TAPPED"], doInitCall = false)
    fun onDoubleTapped() {
        // doInitCall is false, and detached panels ignore the event, so a double tap only opens
        // text editing while this panel is shown.
        if (!isAttached) {
            return
        }

        // The end state is saved before the text edit sub tool opens.
        saveEndState()
        openTextEdit()
    }

    /**
     * Is getting called if the user have done undo redo or save to history
     */
    @OnEvent(value = ["HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED"])
    @MainThread
    fun onHistoryChanged(historyState: HistoryState) {

        // Looks only at ToggleOption items of the quick list. Undo and redo are enabled when at
        // least one step exists in that direction. Every toggle item is invalidated, including
        // those that are not undo or redo.
        quickOptionList.filterIsInstance<ToggleOption>().forEach {
            // Changed state of redo undo
            if (it.id == OPTION_REDO || it.id == OPTION_UNDO) {
                it.isEnabled = it.id == OPTION_REDO && historyState.hasRedoState(1) ||
                        it.id == OPTION_UNDO && historyState.hasUndoState(1)
            }

            assert(quickListAdapter != null)
            quickListAdapter?.invalidateItem(it)
        }
    }

    @MainThread
    @OnEvent(value = ["LayerListSettings.LAYER_LIST", "LayerListSettings.SELECTED_LAYER"])
    fun onLayerOrderChange() {

        quickOptionList.filterIsInstance<ToggleOption>().forEach {
            // Changed state of to front button
            if (it.id == OPTION_TO_FRONT) {
                // The to-front toggle is disabled when the selected layer is already the top
                // layer.
                it.isEnabled = !layerSettings.isLayerAtTop(layerSettings.selected)
            }

            assert(quickListAdapter != null)
            quickListAdapter?.invalidateItem(it)
        }
    }

    @MainThread
    @OnEvent(value = ["UiStateMenu.TOOL_STACK_CHANGED"], ignoreReverts = true, triggerDelay = 30)
    fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        // INVISIBLE keeps the list's layout space; the list is shown only while this panel is the
        // current tool.
        quickOptionListView?.visibility =
                if (menuState.currentTool === this) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Dispatches clicks on option items to the matching action
     */
    inner class OptionItemClickListener :
            DataSourceListAdapter.OnItemClickListener<OptionItem> {
        @MainThread
        override fun onItemClick(entity: OptionItem?) {
            // A null entity gives a null id, which matches no branch, and unknown ids are ignored.
            when (entity?.id) {
                OPTION_INVERT -> {
                    // The cast throws if an item with OPTION_INVERT is not a
                    // TextDesignInvertOption.
                    setInvertedBackground(entity as TextDesignInvertOption)
                }
                OPTION_DELETE -> {
                    deleteTextDesign()
                }
                OPTION_UNDO -> {
                    undoLocalState()
                }
                OPTION_REDO -> {
                    redoLocalState()
                }
                OPTION_TO_FRONT -> {
                    bringStickerToFront()
                }
                OPTION_ADD -> {
                    addTextDesign()
                }
                OPTION_DURATION -> {
                    selectDuration()
                }
                OPTION_COLOR -> {
                    selectColor()
                }
                OPTION_LAYOUT -> {
                    selectLayout()
                }
            }
        }
    }

  protected open fun selectLayout() {
    // Each sub tool action saves local state before it opens the sub tool, so the layer state from
    // before the sub tool is in history.
    saveLocalState()
    menuState.openSubTool("imgly_tool_text_design_layout")

  }

  protected open fun selectColor() {
    saveLocalState()
    menuState.openSubTool("imgly_tool_text_design_color")
  }

  protected open fun selectDuration() {
    saveLocalState()
    menuState.openSubTool("imgly_tool_sprite_duration")
  }

    // Acts on the live selection and does nothing when no text design is selected.
    fun deleteTextDesign() {
        currentTextDesignSettings?.let {
            layerSettings.removeLayer(it)
            saveEndState()
        }
    }

    @MainThread
    protected fun openTextEdit() {
        menuState.openSubTool("imgly_tool_text_design")
    }

    @Deprecated("Use bringToFront instead()", ReplaceWith("bringToFront()"))
    fun bringStickerToFront() {
        bringToFront()
    }

  open fun bringToFront() {
    currentTextDesignSettings?.let {
      // Uses the live selection; the layer order change then updates the to-front toggle through
      // onLayerOrderChange.
      layerSettings.bringLayerToFront(it)
      saveLocalState()
    }
  }

    @MainThread
    fun addTextDesign() {
        // Opens the text design tool as a main tool, not a sub tool, to add a new design.
        menuState.openMainTool("imgly_tool_text_design")
    }

    fun setInvertedBackground(optionItem: TextDesignInvertOption) {
        // Flips inverted on the snapshot; with no snapshot nothing changes and the item is shown
        // as not inverted.
        currentDesignSettings?.setInverted(!currentDesignSettings!!.isInverted)
        optionItem.setInvertedState(currentDesignSettings?.isInverted ?: false)
        quickListAdapter?.invalidateItem(optionItem)
    }

    companion object {
        /**
         * Unique id to find this menu
         */
        const val TOOL_ID = "imgly_tool_text_design_options"
        private val LAYOUT = R.layout.imgly_panel_tool_text_design_option // The main layout

        /**
         * List of possible Options id's
         */
        const val OPTION_INVERT = 0
        /**
         * These ids are matched against OptionItem.id in the click listener and the toggle
         * handlers, so each must be distinct.
         */
        const val OPTION_TO_FRONT = 1
        const val OPTION_DELETE = 2
        const val OPTION_UNDO = 3
        const val OPTION_REDO = 4
        const val OPTION_ADD = 5
        const val OPTION_COLOR = 6
        const val OPTION_LAYOUT = 7
        const val OPTION_DURATION = 8
    }
}
