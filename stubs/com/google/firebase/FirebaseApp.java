/*
 * Stand-in for com.google.firebase.FirebaseApp (not served here): holds the application Context
 * and hands it to the installations stand-in.
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.installations.FirebaseInstallations;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Needs no FirebaseOptions and never returns null, unlike Firebase, which returns null when no
     * default options load.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new FirebaseApp(app);
            FirebaseInstallations.init(app);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
