/*
 * Records events in one process-wide instance: each is written to the debug log and appended to a
 * bounded in-memory list that getEvents copies out. All overloads end in the synchronized
 * three-argument track.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Logs each tracked event and keeps the last ones, as "eventId label". */
public class EventTracker {

    private static final int KEPT = 50;

    private static final EventTracker INSTANCE = new EventTracker();

    private final List<String> events = new ArrayList<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(Object context, String eventId, String label) {
        LogUtils.d("EventTracker", eventId + " " + label);
        events.add(eventId + " " + label);
        // Once the list passes 50, the oldest entry is dropped, keeping the latest 50.
        if (events.size() > KEPT)
            events.remove(0);
    }

    public void track(Object context, String eventId) {
        track(context, eventId, "");
    }

    /** A module's event: category and action make its id. */
    public static void track(String module, String category, String action, String label) {
        getInstance().track(module, category + " " + action, label);
    }

    public synchronized List<String> getEvents() {
        // Returns a copy, so callers can iterate while other threads keep tracking.
        return new ArrayList<>(events);
    }
}
