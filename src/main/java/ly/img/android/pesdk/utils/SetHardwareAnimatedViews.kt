/*
 * An animator listener that records each view's layer type at the start, switches the views to
 * hardware layers for the animation, and restores the recorded types at the end.
 */
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Puts the views on a hardware layer while the animation runs and back to their own layer after.
 */
class SetHardwareAnimatedViews(private vararg val views: View) : AnimatorListenerAdapter() {
    /**
     * Saved layer types, at the same indices as views.
     */
    private val layerTypes = IntArray(views.size)

    override fun onAnimationStart(animation: Animator) {
        views.forEachIndexed { i, view ->
            layerTypes[i] = view.layerType
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEachIndexed { i, view -> view.setLayerType(layerTypes[i], null) }
    }
}
