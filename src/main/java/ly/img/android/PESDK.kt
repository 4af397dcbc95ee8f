/*
 * Keeps the application context for code that has no view of its own, such as resource decoding
 * and system service lookups.
 */
package ly.img.android

import android.content.Context

/**
 * Holds the application context that the editor's parts use outside of a view.
 */
object PESDK {
    @JvmStatic
    lateinit var appContext: Context

    @JvmStatic
    fun getAppSystemService(name: String): Any? = appContext.getSystemService(name)
}
