/*
 * Sends the current userId value as the user ID to Firebase Crashlytics and then to Firebase
 * Analytics.
 */
package com.google.android.lib.core

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal fun reportUserId() {
    try {
        FirebaseCrashlytics.getInstance().setUserId(userId)
        FirebaseAnalytics.getInstance(AppContextHolder.appContext).setUserId(userId)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
