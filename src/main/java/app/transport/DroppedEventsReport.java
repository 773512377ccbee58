/*
 * Pairs a log source name with its list of LogEventDropped entries; the constructor stores the
 * given list itself rather than a copy, and never checks either argument for null.
 */
package app.transport;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DroppedEventsReport {
    public final String logSource;
    public static final int NONE;
    public final List<LogEventDropped> droppedEvents;

    static {
        NONE = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public DroppedEventsReport(String logSource, List<LogEventDropped> droppedEvents) {
        this.logSource = logSource;
        this.droppedEvents = droppedEvents;
    }
}
