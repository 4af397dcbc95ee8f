/*
 * Routes named editor events to a TextDesignOptionToolPanel through three static maps keyed by
 * "StateClass.EVENT" strings. Synchrony handlers run directly, main-thread handlers cover history,
 * layer-list and tool-stack changes, and the worker-thread map is left empty. Touch-end and
 * tool-stack events are not passed to the panel at once but scheduled through caller.setTimeOut
 * with shared callback constants. The init call repeats these actions for the events the caller
 * reports as pending, wrapping main-thread ones in ThreadUtils.runOnMainThread.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TextDesignOptionToolPanel_EventAccessor implements EventAccessorInterface {
    /**
     * Reads the UiStateMenu from the caller only when the timeout fires. It is shared by the
     * touch-end handler and the init call.
     */
    private static final EventSetInterface.TimeOutCallback saveHistoryOnTouchEnd = (caller, rawObject) -> {
        TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
        object.saveHistoryOnTouchEnd(caller.getStateModel(UiStateMenu.class));
    };
    /**
     * Target of the tool-stack timeout, and also read from the caller when it fires.
     */
    private static final EventSetInterface.TimeOutCallback changeQuickOptionVisibility = (caller,
        rawObject) -> {
        TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
        object.changeQuickOptionVisibility(
            caller.getStateModel(UiStateMenu.class));
    };

    /**
     * One handler per event name, run without a thread switch. A duplicate key passed to put would
     * overwrite the earlier entry.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();

    static {
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                caller.setTimeOut(30, object, saveHistoryOnTouchEnd);
            });
        // COLOR and CONFIG both lead to updateConfig, so a change to either setting refreshes the
        // panel the same way.
        synchronyCalls.put("TextDesignLayerSettings.COLOR",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.updateConfig();
            });
        synchronyCalls.put("TextDesignLayerSettings.CONFIG",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.updateConfig();
            });
    }

    /**
     * Handlers here are the ones the init call posts to the main thread.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();

    static {
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.onDoubleTapped();
            });
        // The three history events share one action, which passes the caller's current
        // HistoryState to onHistoryChanged.
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.onHistoryChanged(caller.getStateModel(HistoryState.class));
            });
        mainThreadCalls.put("HistoryState.REDO",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.onHistoryChanged(caller.getStateModel(HistoryState.class));
            });
        mainThreadCalls.put("HistoryState.UNDO",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.onHistoryChanged(caller.getStateModel(HistoryState.class));
            });
        // Both the layer-list change and the selected-layer change trigger onLayerOrderChange.
        mainThreadCalls.put("LayerListSettings.LAYER_LIST",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.onLayerOrderChange();
            });
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                object.onLayerOrderChange();
            });
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",
            (caller, rawObject, isRevert) -> {
                TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
                // A revert delivery returns before anything is scheduled.
                if (isRevert) { return; }
                caller.setTimeOut(30, object, changeQuickOptionVisibility);
            });
    }

    /**
     * No handlers are ever added, so this map stays empty.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    /**
     * Each group of events reported by hasInitCall triggers its action once. If CONFIG and COLOR
     * are both reported, updateConfig still runs a single time because the checks are joined with
     * or. Synchrony actions run inline on the calling thread, and main-thread actions are posted.
     */
    private static EventAccessorInterface.Call initCall = (caller, rawObject, isRevert) -> {
        final TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) rawObject;
        if (caller.hasInitCall("EditorShowState.LAYER_TOUCH_END")) {
            caller.setTimeOut(30, object, saveHistoryOnTouchEnd);
        }
        if (caller.hasInitCall("TextDesignLayerSettings.CONFIG") ||
            caller.hasInitCall("TextDesignLayerSettings.COLOR")) {
            object.updateConfig();
        }
        if (caller.hasInitCall("HistoryState.UNDO") ||
            caller.hasInitCall("HistoryState.REDO") ||
            caller.hasInitCall("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onHistoryChanged(caller.getStateModel(HistoryState.class));
                }
            });
        }
        if (caller.hasInitCall("LayerListSettings.LAYER_LIST") ||
            caller.hasInitCall("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onLayerOrderChange();
                }
            });
        }
        // The tool-stack timeout is scheduled from inside the posted runnable, so setTimeOut is
        // called on the main thread.
        if (caller.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    caller.setTimeOut(30, object, changeQuickOptionVisibility);
                }
            });
        }
    };

    /**
     * Returns the static map itself, not a copy, so every accessor instance exposes the same
     * handlers.
     */
    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }
}
