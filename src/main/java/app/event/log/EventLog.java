/*
 * Collects timestamped event lines in memory in the order log is called, and hands out copies so
 * callers cannot change the stored list.
 */
package app.event.log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EventLog {
    private final List<String> entries;
    private final String tag;

    public EventLog(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        entries = new ArrayList();
    }

    /**
     * The lines logged so far, oldest first.
     */
    public final List<String> getEntries() {
        return new ArrayList<>(entries);
    }

    public final void log(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only the time of day is kept: an event "start" logged at 14:03:07.250 becomes
        // "14:03:07.250: start", so entries from different days cannot be told apart.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");
        String dateText = dateFormat.format(calendar.getTime());
        String entry = dateText + ": " + event;
        entries.add(entry);
    }
}
