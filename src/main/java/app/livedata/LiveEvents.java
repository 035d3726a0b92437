/*
 * Fires a Unit event through setValue, so it must run on the main thread.
 */
package app.livedata;

import kotlin.Unit;

public final class LiveEvents {

    private LiveEvents() {
    }

    public static void call(LiveEvent<Unit> event) {
        event.setValue(Unit.INSTANCE);
    }
}
