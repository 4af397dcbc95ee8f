/*
 * A text design asset with an id and a display name; idWithoutVersion returns the id unchanged.
 */
package ly.img.android.pesdk.backend.text_design.layout

/**
 * A text design asset; its ids carry no version.
 */
class TextDesign(val id: String, val name: String) {
    val idWithoutVersion: String
        get() = id
}
