/*
 * The app's remote-config reader: values from Firebase Remote Config (its stand-in answers
 * registered defaults and a local JSON file named by a setting), else the default the caller
 * passes. getInstance()/get() give the same object.
 */
package config

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfig {
    /** Set while a fetch runs; a failed fetch resets it. */
    @JvmField
    @Volatile
    var fetching = false

    @JvmStatic
    fun getInstance(): RemoteConfig = this

    @JvmStatic
    fun get(): RemoteConfig = this

    /** Starts a fetch of the remote values. */
    @JvmStatic
    fun initialize() {
        fetching = true
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { fetching = false }
    }

    fun getString(key: String, defValue: String): String {
        val config = FirebaseRemoteConfig.getInstance()
        return if (config.hasValue(key)) config.getString(key) else defValue
    }

    fun getBoolean(context: Context?, key: String): Boolean {
        val value = getString(key, "false")
        return value.equals("true", ignoreCase = true) || value == "1"
    }
}
