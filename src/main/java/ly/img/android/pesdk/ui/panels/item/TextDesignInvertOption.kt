/*
 * An option with an inverted flag that changes only through setInvertedState; OptionViewHolder
 * shows the flag as the activated state.
 */
package ly.img.android.pesdk.ui.panels.item

/**
 * The invert option; it shows whether the text design is inverted.
 */
class TextDesignInvertOption(id: Int, name: Int) : OptionItem(id, name) {
    var isInverted = false
        private set

    fun setInvertedState(inverted: Boolean) {
        isInverted = inverted
    }
}
