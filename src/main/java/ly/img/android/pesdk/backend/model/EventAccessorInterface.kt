/*
 * Lists, for one class, the handlers for each full event name, grouped by the thread they run on;
 * StateHandler reads these maps on every dispatch and runs the init call when an object registers.
 */
package ly.img.android.pesdk.backend.model

/**
 * Routes the events of one class to its methods, by the thread they must run on.
 */
interface EventAccessorInterface {
    fun interface Call {
        fun call(caller: EventSetInterface, rawObject: Any, isRevert: Boolean)
    }

    fun getSynchronyCalls(): Map<String, Call>
    fun getMainThreadCalls(): Map<String, Call>
    fun getWorkerThreadCalls(): Map<String, Call>

    /** Runs once when an object is registered, for the events dispatched before. */
    fun getInitCall(): Call
}
