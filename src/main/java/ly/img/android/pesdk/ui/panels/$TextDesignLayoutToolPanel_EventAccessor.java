/*
 * Sends the TextDesignLayerSettings.CONFIG event to a TextDesignLayoutToolPanel, which calls
 * setSelection both as a synchrony handler and from the init call when the caller reports that
 * event as pending. The main-thread and worker-thread maps are never filled.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

public class $TextDesignLayoutToolPanel_EventAccessor implements EventAccessorInterface {

    /**
     * Only one key is registered, so the handler has nothing to share with other events.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();

    static {
        synchronyCalls.put("TextDesignLayerSettings.CONFIG",
            (caller, rawObject, isRevert) -> {
                TextDesignLayoutToolPanel object = (TextDesignLayoutToolPanel) rawObject;
                object.setSelection();
            });
    }

    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();

    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    /**
     * Runs setSelection inline when the caller reports CONFIG. Because this is a synchrony event,
     * no thread switch is made.
     */
    private static EventAccessorInterface.Call initCall = (caller, rawObject, isRevert) -> {
        final TextDesignLayoutToolPanel object = (TextDesignLayoutToolPanel) rawObject;
        if (caller.hasInitCall("TextDesignLayerSettings.CONFIG")) {
            object.setSelection();
        }
    };

    /**
     * Each getter returns the static map itself, so all instances share it and the two empty maps
     * stay empty.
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
