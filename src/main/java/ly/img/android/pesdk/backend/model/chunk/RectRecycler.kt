/*
 * Pools Rects across threads under one lock; recycle empties each rect first, so obtain hands out
 * an empty rect whether it comes from the pool or is new.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Rect

/**
 * Lends out Rects and takes them back for reuse.
 */
object RectRecycler {
    private val pool = ArrayList<Rect>()

    @JvmStatic
    fun obtain(): Rect = synchronized(pool) { pool.removeLastOrNull() } ?: Rect()

    /** Takes [rect] back; the caller must not use it after this. */
    @JvmStatic
    fun recycle(rect: Rect) {
        rect.setEmpty()
        synchronized(pool) { pool += rect }
    }
}
