/*
 * attach inflates the view, takes a snapshot of the history settings and registers for events;
 * detach unregisters, restores that snapshot when asked, and removes the view once the exit
 * animation is done. A panel that finds its history level empty starts that level and owns it, and
 * only the owner clears it on detach, so a sub-tool on the same level adds to the steps of the
 * tool below it.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Base of the tool panels: [UiStateMenu][ly.img.android.pesdk.ui.model.state.UiStateMenu]
 * attaches a panel when its tool opens and detaches it when the tool closes. While attached the
 * panel gets its events and keeps history on [historyLevel].
 */
abstract class AbstractToolPanel(val stateHandler: StateHandler) {
    /**
     * Read in the constructor, so a panel must be constructed with the StateHandler, as
     * UiStateMenu does.
     */
    private val historyState: HistoryState = stateHandler[HistoryState::class]
    private var panelView: View? = null
    private var attachSnapshot: Map<Class<*>, Any?> = emptyMap()
    private var ownsHistoryLevel = false

    var isAttached = false
        private set

    /** The history level of this panel's local steps. */
    open val historyLevel: Int
        get() = 1

    protected abstract fun getLayoutResource(): Int

    /** The settings classes whose state the history of this panel saves and restores. */
    protected abstract fun getHistorySettings(): Array<out Class<*>>?

    protected open fun preAttach(context: Context?, view: View) {}

    protected open fun onAttached(context: Context, panelView: View) {}

    protected abstract fun createShowAnimator(panelView: View): Animator

    protected abstract fun createExitAnimator(panelView: View): Animator

    /** Starts the exit animation; the view is removed after the returned delay in ms. */
    protected open fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        val animator = createExitAnimator(panelView)
        animator.start()
        return animator.duration.toInt()
    }

    protected abstract fun onDetached()

    /** Called when this panel is on top again, or the selection it shows changed. */
    open fun refresh() {}

    internal fun attach(container: ViewGroup) {
        val view = LayoutInflater.from(container.context).inflate(getLayoutResource(), container, false)
        container.addView(view)
        panelView = view
        // Taken before the hooks run, so a revert also undoes changes made in onAttached.
        attachSnapshot = historyState.createSnapshot(getHistorySettings())
        ownsHistoryLevel = historyState.startLevel(historyLevel, attachSnapshot)
        isAttached = true
        preAttach(view.context, view)
        onAttached(view.context, view)
        // Registers after onAttached, so the init call runs after the views are set up.
        stateHandler.registerSettingsEventListener(this)
        createShowAnimator(view).start()
    }

    /** Detaches the panel; with [revert] the state it had at attach is restored. */
    internal fun detach(revert: Boolean) {
        // Does nothing when the panel was never attached.
        val view = panelView ?: return
        val delay = onBeforeDetach(view, revert)
        isAttached = false
        // Unregistered before the restore, so this panel receives none of the revert events.
        stateHandler.unregisterSettingsEventListener(this)
        if (revert) historyState.restore(attachSnapshot)
        if (ownsHistoryLevel) historyState.clearLevel(historyLevel)
        // The view stays until the exit animation's duration has passed, and onDetached runs only
        // then.
        Handler(Looper.getMainLooper()).postDelayed({
            (view.parent as? ViewGroup)?.removeView(view)
            onDetached()
        }, delay.toLong())
    }

    protected fun saveLocalState() = historyState.saveState(historyLevel, getHistorySettings())

    /** Saves a step on level 0, the editor's own history. */
    protected fun saveEndState() = historyState.saveState(0, getHistorySettings())

    protected fun undoLocalState() = historyState.undo(historyLevel)

    protected fun redoLocalState() = historyState.redo(historyLevel)
}
