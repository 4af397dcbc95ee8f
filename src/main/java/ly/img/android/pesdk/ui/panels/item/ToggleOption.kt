/*
 * An option item with a mutable isEnabled flag that starts false.
 */
package ly.img.android.pesdk.ui.panels.item

/**
 * An option that is shown disabled while [isEnabled] is false.
 */
open class ToggleOption(id: Int, name: Int) : OptionItem(id, name) {
    var isEnabled = false
}
