/*
 * A snapshot maps each settings class to the value its createSaveState returns. A panel starts a
 * level with the snapshot taken at attach, adds steps with saveState and moves through them with
 * undo and redo. restore writes a step back while isReverting is set on the StateHandler, so the
 * events this causes are marked as reverts and saveState ignores them.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateModel

/**
 * Keeps the history steps of each history level; a step is a saved state of each of a panel's
 * history settings. Level 0 is the editor's own history.
 */
class HistoryState : StateModel() {
    /**
     * index is the step the level is at; -1 means no step yet.
     */
    private class Level {
        val steps = ArrayList<Map<Class<*>, Any?>>()
        var index = -1
    }

    private val levels = HashMap<Int, Level>()

    fun hasUndoState(level: Int) = (levels[level]?.index ?: 0) > 0

    fun hasRedoState(level: Int) = levels[level]?.let { it.index < it.steps.size - 1 } ?: false

    @Suppress("UNCHECKED_CAST")
    fun createSnapshot(settings: Array<out Class<*>>?): Map<Class<*>, Any?> =
        settings.orEmpty().associateWith { (stateHandler.getStateModel(it) as Settings<Any?>).createSaveState() }

    /** Makes [snapshot] the first step of an empty level; true when it did. */
    fun startLevel(level: Int, snapshot: Map<Class<*>, Any?>): Boolean {
        if (levels[level]?.steps?.isNotEmpty() == true) return false
        levels[level] = Level().apply { steps += snapshot; index = 0 }
        return true
    }

    fun clearLevel(level: Int) {
        levels.remove(level)
    }

    /** Adds a step unless it equals the step the level is at; undone steps are dropped. */
    fun saveState(level: Int, settings: Array<out Class<*>>?) {
        if (stateHandler.isReverting) return
        val snapshot = createSnapshot(settings)
        val history = levels.getOrPut(level) { Level() }
        if (history.index >= 0 && history.steps[history.index] == snapshot) return
        // With steps A, B, C at index 1, saving D leaves A, B, D at index 2.
        while (history.steps.size > history.index + 1) history.steps.removeAt(history.steps.lastIndex)
        history.steps += snapshot
        history.index++
        dispatchEvent("HISTORY_CREATED")
    }

    fun undo(level: Int) {
        if (!hasUndoState(level)) return
        val history = levels.getValue(level)
        restore(history.steps[--history.index])
        dispatchEvent("UNDO")
    }

    fun redo(level: Int) {
        if (!hasRedoState(level)) return
        val history = levels.getValue(level)
        restore(history.steps[++history.index])
        dispatchEvent("REDO")
    }

    @Suppress("UNCHECKED_CAST")
    fun restore(snapshot: Map<Class<*>, Any?>) {
        // Returns early when the models already hold these states, so no revert events are
        // dispatched.
        if (createSnapshot(snapshot.keys.toTypedArray()) == snapshot) return
        stateHandler.isReverting = true
        try {
            snapshot.forEach { (cls, state) -> (stateHandler.getStateModel(cls) as Settings<Any?>).revertState(state) }
        } finally {
            stateHandler.isReverting = false
        }
    }
}
