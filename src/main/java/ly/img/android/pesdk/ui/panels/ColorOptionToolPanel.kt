/*
 * Shows the colours of colorList as a sideways row of swatches and keeps one of them selected.
 * onAttached builds the adapter and hands it to the HorizontalListView. It then marks the swatch
 * whose colour equals getColor() and scrolls to it. A click selects the swatch and passes its
 * colour to setColor, which the subclass implements. The panel fades in and out over 300 ms, with
 * its view on a hardware layer while the fade runs.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * A tool that picks a colour from [colorList]; the item of [getColor] is selected.
 */
abstract class ColorOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    abstract val colorList: ArrayList<ColorItem>

    abstract fun setColor(color: Int)

    abstract fun getColor(): Int

    override fun getLayoutResource() = R.layout.imgly_panel_tool_color

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val listView = panelView.findViewById<HorizontalListView>(R.id.optionList)
        val adapter = DataSourceListAdapter()
        adapter.setData(colorList)
        adapter.setOnItemClickListener(DataSourceListAdapter.OnItemClickListener<ColorItem> { item ->
            item ?: return@OnItemClickListener
            adapter.setSelection(item)
            setColor(item.colorAsset.color)
        })
        // The adapter must be set before the lookup below, because scrollItemToVisibleArea asks
        // the adapter for the item's view and does nothing without one.
        listView.adapter = adapter
        // Only the first swatch with an equal colour is selected. When none matches, no swatch is
        // selected and the row stays where it is.
        colorList.firstOrNull { it.colorAsset.color == getColor() }?.let {
            adapter.setSelection(it)
            listView.scrollItemToVisibleArea(it)
        }
    }

    override fun createShowAnimator(panelView: View): Animator =
        ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f).apply {
            duration = 300
            addListener(SetHardwareAnimatedViews(panelView))
        }

    override fun createExitAnimator(panelView: View): Animator =
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f).apply {
            duration = 300
            addListener(SetHardwareAnimatedViews(panelView))
        }

    override fun onDetached() {}
}
