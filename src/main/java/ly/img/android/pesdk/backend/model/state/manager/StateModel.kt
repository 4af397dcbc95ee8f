/*
 * Binds a model to its StateHandler; dispatchEvent prefixes the simple class name, as in
 * "HistoryState.UNDO", and does nothing before the model is bound.
 */
package ly.img.android.pesdk.backend.model.state.manager

/**
 * A model bound to a [StateHandler]; its events are named "SimpleClassName.EVENT".
 */
abstract class StateModel {
    lateinit var stateHandler: StateHandler
        internal set

    protected fun dispatchEvent(event: String) {
        if (::stateHandler.isInitialized) stateHandler.dispatch("${javaClass.simpleName}.$event")
    }
}
