/*
 * Creates and caches one instance per state model class and passes their events to registered
 * objects. Each object's accessor decides which handlers run and on which thread. Every dispatched
 * name is remembered, so the init call of an object that registers later can catch up.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import ly.img.android.pesdk.backend.model.EventAccessorInterface
import ly.img.android.pesdk.backend.model.EventSetInterface
import ly.img.android.pesdk.utils.ThreadUtils
import kotlin.reflect.KClass

/**
 * Holds one instance of each state model and dispatches their named events to the registered
 * objects, through the `$<SimpleName>_EventAccessor` found beside the object's class.
 */
class StateHandler(val context: Context) : EventSetInterface {
    private val models = HashMap<Class<*>, Any>()
    private val listeners = LinkedHashMap<Any, EventAccessorInterface>()
    private val dispatched = HashSet<String>()
    private val timeOuts = HashMap<Pair<Any, EventSetInterface.TimeOutCallback>, Runnable>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** True while the history restores a state; events dispatched then are reverts. */
    var isReverting = false
        internal set

    @Suppress("UNCHECKED_CAST")
    override fun <T> getStateModel(cls: Class<T>): T = models.getOrPut(cls) {
        (cls.getDeclaredConstructor().newInstance() as Any).also { (it as? StateModel)?.stateHandler = this }
    } as T

    operator fun <T> get(cls: Class<T>): T = getStateModel(cls)

    operator fun <T : Any> get(cls: KClass<T>): T = getStateModel(cls.java)

    /** Creates a layer of [cls] from the constructor that takes [args], bound to this handler. */
    @Suppress("UNCHECKED_CAST")
    fun <T : StateModel> createLayerSettingsModel(cls: Class<T>, vararg args: Any?): T {
        // Matches on the number of parameters only, taking the first public constructor with that
        // count.
        val constructor = cls.constructors.first { it.parameterCount == args.size }
        return (constructor.newInstance(*args) as T).also { it.stateHandler = this }
    }

    fun registerSettingsEventListener(obj: Any) {
        val accessor = findAccessor(obj.javaClass) ?: return
        listeners[obj] = accessor
        // The init call runs at once, on the calling thread, and is not a revert.
        accessor.getInitCall().call(this, obj, false)
    }

    fun unregisterSettingsEventListener(obj: Any) {
        listeners.remove(obj)
        // Also cancels the object's pending timeouts, so none of them fires after the object is
        // unregistered.
        timeOuts.keys.filter { it.first === obj }.forEach { mainHandler.removeCallbacks(timeOuts.remove(it)!!) }
    }

    fun dispatch(event: String, isRevert: Boolean = isReverting) {
        dispatched += event
        // Iterates over a copy, so handlers may register or unregister objects during a dispatch.
        for ((obj, accessor) in listeners.entries.toList()) {
            accessor.getSynchronyCalls()[event]?.call(this, obj, isRevert)
            accessor.getMainThreadCalls()[event]?.let { call ->
                ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
                    override fun run() = call.call(this@StateHandler, obj, isRevert)
                })
            }
            accessor.getWorkerThreadCalls()[event]?.let { call ->
                Thread { call.call(this, obj, isRevert) }.start()
            }
        }
    }

    override fun hasInitCall(event: String) = event in dispatched

    override fun setTimeOut(delay: Int, rawObject: Any, callback: EventSetInterface.TimeOutCallback) {
        val key = Pair(rawObject, callback)
        // A pending run for the same object and callback is cancelled, which restarts the wait:
        // delay 100 set at 0 ms and again at 50 ms gives one call at 150 ms.
        timeOuts.remove(key)?.let { mainHandler.removeCallbacks(it) }
        val runnable = Runnable {
            timeOuts.remove(key)
            callback.onTimeOut(this, rawObject)
        }
        timeOuts[key] = runnable
        mainHandler.postDelayed(runnable, delay.toLong())
    }

    private fun findAccessor(cls: Class<*>?): EventAccessorInterface? {
        if (cls == null) return null
        return try {
            // Falls back to the superclass when no accessor is found; past the top of the
            // hierarchy the result is null and the object gets no events.
            Class.forName("${cls.getPackage()?.name}.\$${cls.simpleName}_EventAccessor")
                .getDeclaredConstructor().newInstance() as EventAccessorInterface
        } catch (e: ClassNotFoundException) {
            findAccessor(cls.superclass)
        }
    }
}
