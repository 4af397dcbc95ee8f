/*
 * Remembers the text colour and design id picked last, defaulting to white and the plain design;
 * the latestUsed getters return the same fields.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color

/**
 * The colour and design last picked for a text design; a new text design takes them.
 */
class UiStateTextDesign {
    var textColor: Int = Color.WHITE
    var layoutId: String = "imgly_text_design_plain"

    val latestUsedTextColor: Int
        get() = textColor

    val latestUsedLayoutId: String
        get() = layoutId
}
