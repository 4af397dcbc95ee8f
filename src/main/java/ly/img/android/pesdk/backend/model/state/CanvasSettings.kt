/*
 * Holds canvas options; it is not a StateModel, so it dispatches no events.
 */
package ly.img.android.pesdk.backend.model.state

class CanvasSettings {
    /** A new sprite layer is selected when it is added. */
    var autoSelectSprites = true
}
