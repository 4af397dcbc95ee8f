/*
 * Gives an accessor's handlers what they need from the dispatcher: whether an event was ever
 * dispatched, delayed main-thread callbacks keyed by object and callback, and the shared state
 * models.
 */
package ly.img.android.pesdk.backend.model

/**
 * What an [EventAccessorInterface] may ask of the handler that dispatches the events.
 */
interface EventSetInterface {
    fun interface TimeOutCallback {
        fun onTimeOut(caller: EventSetInterface, rawObject: Any)
    }

    /** True when the event was dispatched before in this handler. */
    fun hasInitCall(event: String): Boolean

    /** Runs the callback on the main thread after [delay] ms; a pending one for the same object is replaced. */
    fun setTimeOut(delay: Int, rawObject: Any, callback: TimeOutCallback)

    fun <T> getStateModel(cls: Class<T>): T
}
