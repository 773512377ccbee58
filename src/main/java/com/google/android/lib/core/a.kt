/*
 * The app's Firebase installation id under its obfuscated name (a.value, reported with feedback):
 * the local id kept by the FirebaseInstallations stand-in, "" before any Context is known.
 */
package com.google.android.lib.core

import com.google.firebase.installations.FirebaseInstallations

object a {
    @JvmStatic
    val value: String
        get() {
            FirebaseInstallations.init(AppContext.a())
            return FirebaseInstallations.getInstance().idNow
        }
}
