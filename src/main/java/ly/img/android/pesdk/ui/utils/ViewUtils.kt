/*
 * Screen geometry helpers for views.
 */
package ly.img.android.pesdk.ui.utils

import android.graphics.Rect
import android.view.View
import ly.img.android.pesdk.backend.model.chunk.RectRecycler

object ViewUtils {
    /** The window's visible frame on screen, in a Rect from [RectRecycler] to recycle after use. */
    @JvmStatic
    fun obtainScreenVisibleDisplayFrame(view: View): Rect =
        RectRecycler.obtain().also { view.getWindowVisibleDisplayFrame(it) }

    /** The view's top on screen without its translation. */
    @JvmStatic
    fun getOriginScreenViewY(view: View): Float {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Removing the translation gives the top the view would have if unmoved. A view drawn at
        // screen y 500 with translationY 100 reports 400.
        return location[1] - view.translationY
    }
}
