/*
 * Geometry helper that trims a Rect around a vertical span.
 */
package ly.img.android.pesdk.utils

import android.graphics.Rect
import kotlin.math.ceil
import kotlin.math.floor

object VectorUtils {
    /**
     * Cuts the vertical span [top]..[bottom] out of [rect], keeping the larger part that lies
     * above or below it. A span outside the rect changes nothing.
     */
    @JvmStatic
    fun cutVerticalIntersection(rect: Rect, top: Float, bottom: Float) {
        if (bottom <= rect.top || top >= rect.bottom) return
        // Compares the room above the span with the room below it. For a rect 0..100 and a span
        // 30..50, the 30 above is not more than the 50 below, so top becomes ceil(50) = 50.
        if (top - rect.top > rect.bottom - bottom) {
            rect.bottom = floor(top).toInt()
        } else {
            rect.top = ceil(bottom).toInt()
        }
    }
}
