package app.analytics;

/**
 * Whether analytics events are sent: INSTANCE is -1 until read from the remote "enable_analytics"
 * setting, then 1 (on) or 0 (off). mapKey gives the name an event or parameter is sent under.
 */
public final class AnalyticsSwitch {
    public static int INSTANCE = -1;

    public static String mapKey(String key) {
        return key;
    }
}
