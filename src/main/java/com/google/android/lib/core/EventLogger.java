/*
 * The app's analytics event logger: a category with an action and an
 * optional label, or a named event with a Bundle, logged through the Firebase Analytics
 * stand-in (which records locally). A null Context logs nothing.
 */
package com.google.android.lib.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class EventLogger {
    /** Firebase caps parameter values at 100 characters. */
    private static final int MAX_VALUE_LENGTH = 100;

    private EventLogger() {
    }

    /** Logs event name with the given parameters. */
    public static void a(Context context, String name, Bundle params) {
        if (context == null || name == null || name.isEmpty()) return;
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, params);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** Logs event category with its action. */
    public static void b(Context context, String category, String action) {
        c(context, category, action, null);
    }

    /** Logs event category with its action and label. */
    public static void c(Context context, String category, String action, String label) {
        Bundle params = new Bundle();
        if (action != null) params.putString("action", clip(action));
        if (label != null) params.putString("label", clip(label));
        a(context, category, params);
    }

    private static String clip(String value) {
        return value.length() > MAX_VALUE_LENGTH ? value.substring(0, MAX_VALUE_LENGTH) : value;
    }
}
