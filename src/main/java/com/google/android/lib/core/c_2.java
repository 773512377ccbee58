/*
 * The app's analytics event helper under a second obfuscated name (theme use events): the same
 * call as EventLogger.b.
 */
package com.google.android.lib.core;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static void b(Context context, String category, String action) {
        EventLogger.b(context, category, action);
    }
}
