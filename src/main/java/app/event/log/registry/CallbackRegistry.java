package app.event.log.registry;

import android.util.Pair;

import app.base.common.result.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks are keyed first by a string, then by an integer.
 */
public class CallbackRegistry {
    Map<String, Map<Integer, ResultCallback>> callbacks = new HashMap<>();
    private Map<String, Pair<?, androidx.fragment.app.d_2>> results = new HashMap<>();
}
