/*
 * Holds two string-keyed maps: callbacks groups ResultCallback objects by integer key, and results
 * pairs a value with a DialogFragment.
 */
package app.event.log.registry;

import android.util.Pair;

import androidx.fragment.app.DialogFragment;

import app.base.common.result.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {
    Map<String, Map<Integer, ResultCallback>> callbacks = new HashMap<>();
    private Map<String, Pair<?, DialogFragment>> results = new HashMap<>();
}
