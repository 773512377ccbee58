/*
 * Each entry carries the Android package name of a mail app.
 */
package com.zaldadex.alpha.feedbacklib.data

enum class CheckInstalledApp (val packageName:String) {
    GMAIL("com.google.android.gm"),
    EMAIL_APP("com.android.email"),
}
