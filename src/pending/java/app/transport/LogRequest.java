/*
 * Bundles a TimeRange, a log source name, a ProtoWrapper and a list of DroppedEventsReport into
 * one request. The constructor stores each reference as given without copying or checking.
 * LogRequestBuilder declares the same four values as public mutable fields.
 */
package app.transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogRequest {
    public final TimeRange clientInfo;
    public static final int NONE;
    public final String logSource;
    public final ProtoWrapper networkInfo;
    public final List<DroppedEventsReport> logEvents;

    static {
        NONE = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public LogRequest(TimeRange clientInfo, List<DroppedEventsReport> logEvents, ProtoWrapper networkInfo, String logSource) {
        this.clientInfo = clientInfo;
        this.logEvents = logEvents;
        this.networkInfo = networkInfo;
        this.logSource = logSource;
    }

    public final static class LogRequestBuilder {
        /**
         * Declared as a raw ArrayList, so element types are not checked at compile time.
         */
        public ArrayList logEvents;
        public TimeRange clientInfo;
        public String logSource;
        public ProtoWrapper networkInfo;
    }
}
