/*
 * Stand-in for the editor's preview (the image renderer, which this module does not rebuild): a
 * plain view over the picture area that reports the gestures the text design tools listen to.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class EditorPreview(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var stateHandler: StateHandler? = null

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            stateHandler?.dispatch("EditorShowState.LAYER_DOUBLE_TAPPED")
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestures.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            stateHandler?.dispatch("EditorShowState.LAYER_TOUCH_END")
        }
        return true
    }
}
