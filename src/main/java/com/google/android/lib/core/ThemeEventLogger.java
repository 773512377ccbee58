/*
 * The app's analytics event helper for theme use events: the same call as EventLogger.b.
 */
package com.google.android.lib.core;

import android.content.Context;

public final class ThemeEventLogger {
    private ThemeEventLogger() {
    }

    public static void b(Context context, String category, String action) {
        EventLogger.b(context, category, action);
    }
}
