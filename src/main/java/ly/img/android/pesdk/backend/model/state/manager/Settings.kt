/*
 * Lets HistoryState save and restore a model; saved states are compared with equals to skip
 * repeats.
 */
package ly.img.android.pesdk.backend.model.state.manager

/**
 * A state model that the history can save and restore; [S] is the saved state, compared by equals.
 */
abstract class Settings<S> : StateModel() {
    abstract fun createSaveState(): S

    abstract fun revertState(state: S)
}
