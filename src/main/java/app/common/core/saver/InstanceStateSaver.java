package app.common.core.saver;

import android.os.Bundle;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the state of the parts registered with it in the screen's saved instance state, each under
 * its key. A later registration under the same key replaces the earlier one.
 */
public final class InstanceStateSaver {
    private final Map<String, StateSaveable<?>> saveables = new LinkedHashMap<>();

    public void register(String key, StateSaveable<?> saveable) {
        saveables.put(key, saveable);
    }

    public void saveInstanceState(Bundle outState) {
        for (Map.Entry<String, StateSaveable<?>> entry : saveables.entrySet()) {
            Object state = entry.getValue().saveState();
            if (state instanceof Serializable) {
                outState.putSerializable(entry.getKey(), (Serializable) state);
            }
        }
    }

    /**
     * A null bundle (a first creation) restores nothing.
     */
    @SuppressWarnings("unchecked")
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        for (Map.Entry<String, StateSaveable<?>> entry : saveables.entrySet()) {
            if (savedInstanceState.containsKey(entry.getKey())) {
                ((StateSaveable<Object>) entry.getValue()).restoreState(savedInstanceState.getSerializable(entry.getKey()));
            }
        }
    }
}
