/*
 * Routes named editor events to a LegacyTextDesignOptionToolPanel, keyed by strings of the form
 * "StateClass.EVENT". Events are sorted into three static maps: synchrony handlers, main-thread
 * handlers and a worker-thread map that stays empty. Some handlers hand work to the caller through
 * setTimeOut with a shared callback constant rather than calling the panel at once. The init call
 * replays the same actions for whichever events the caller reports as pending, posting the
 * main-thread ones through ThreadUtils so they keep their thread.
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

public class $LegacyTextDesignOptionToolPanel_EventAccessor
    implements EventAccessorInterface {
    /**
     * The UiStateMenu is looked up when the callback fires, not when it is scheduled, so the panel
     * sees the menu state current at that moment.
     */
    private static final EventSetInterface.TimeOutCallback saveHistoryOnTouchEnd = (caller, rawObject) -> {
        LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
        object.saveHistoryOnTouchEnd(caller.getStateModel(UiStateMenu.class));
    };
    private static final EventSetInterface.TimeOutCallback changeQuickOptionVisibility = (caller,
        rawObject) -> {
        LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
        object.changeQuickOptionVisibility(
            caller.getStateModel(UiStateMenu.class));
    };

    /**
     * Handlers here run with no thread switch of their own. A TreeMap keyed by event name holds
     * one handler per name, so a second put with the same key would replace the first.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();

    static {
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                // The panel is not called here; the callback goes to caller.setTimeOut with the
                // value 30. The init call schedules the same constant.
                caller.setTimeOut(30, object, saveHistoryOnTouchEnd);
            });
        synchronyCalls.put("TextDesignLayerSettings.CONFIG",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                // Uses only the panel, not any state model from the caller.
                object.setSelection();
            });
    }

    /**
     * Handlers registered here are the ones the init call wraps in ThreadUtils.runOnMainThread.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();

    static {
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                object.onDoubleTapped();
            });
        // HISTORY_CREATED, REDO and UNDO all share one action, which passes the caller's current
        // HistoryState to onHistoryChanged.
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                object.onHistoryChanged(caller.getStateModel(HistoryState.class));
            });
        mainThreadCalls.put("HistoryState.REDO",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                object.onHistoryChanged(caller.getStateModel(HistoryState.class));
            });
        mainThreadCalls.put("HistoryState.UNDO",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                object.onHistoryChanged(caller.getStateModel(HistoryState.class));
            });
        // LAYER_LIST and SELECTED_LAYER both lead to onLayerOrderChange with no arguments.
        mainThreadCalls.put("LayerListSettings.LAYER_LIST",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                object.onLayerOrderChange();
            });
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                object.onLayerOrderChange();
            });
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",
            (caller, rawObject, isRevert) -> {
                LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
                // When the event is delivered as a revert, nothing is scheduled.
                if (isRevert) { return; }
                caller.setTimeOut(30, object, changeQuickOptionVisibility);
            });
    }

    /**
     * No handlers are ever added, so getWorkerThreadCalls always returns an empty map.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    /**
     * Not final, unlike the maps. For each group of events that hasInitCall reports, the matching
     * action runs once. If UNDO and REDO are both reported, the or-condition still posts a single
     * onHistoryChanged call. Synchrony actions run inline, and main-thread actions are posted to
     * the main thread.
     */
    private static EventAccessorInterface.Call initCall = (caller, rawObject, isRevert) -> {
        final LegacyTextDesignOptionToolPanel object = (LegacyTextDesignOptionToolPanel) rawObject;
        if (caller.hasInitCall("EditorShowState.LAYER_TOUCH_END")) {
            caller.setTimeOut(30, object, saveHistoryOnTouchEnd);
        }
        if (caller.hasInitCall("TextDesignLayerSettings.CONFIG")) {
            object.setSelection();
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
     * Each getter returns the shared static map itself rather than a copy. Every accessor instance
     * therefore exposes the same handlers.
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
