/*
 * Runs main-thread work in place when already on the main looper, and posts it to the main looper
 * otherwise.
 */
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    abstract class MainThreadRunnable : Runnable

    /**
     * Created on the first call made off the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs at once on the main thread; from any other thread it is posted to the main thread. */
    @JvmStatic
    fun runOnMainThread(runnable: MainThreadRunnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }
}
