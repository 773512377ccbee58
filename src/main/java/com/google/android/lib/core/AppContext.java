/*
 * The app's application-Context holder: field a is set by the splash
 * screen; a() reads it, else the Context that AppContextHolder keeps.
 */
package com.google.android.lib.core;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppContext {
    @SuppressLint("StaticFieldLeak")
    public static Context a;

    private AppContext() {
    }

    public static Context a() {
        Context context = a;
        if (context == null) {
            try {
                context = AppContextHolder.INSTANCE.getAppContext();
            } catch (RuntimeException notSetYet) {
                return null;
            }
            a = context;
        }
        return context;
    }
}
