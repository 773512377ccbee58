package app.restore

import android.app.Activity
import app.handler.HandlerHolder
import app.systembar.ConsentCache
import kotlin.jvm.internal.Ref

/**
 * Brings back the consent settings that the consent form backed up in "<package>_preferences_backup"
 * (kind 0: a recreated PrivacyPolicyActivity), as the splash does at start, and keeps the restored
 * preferences' name in the holder.
 */
class RestoreCallback(private val kind: Int, private val holder: Ref.ObjectRef<Any?>, private val activity: Activity) : Runnable {
    override fun run() {
        val backup = activity.packageName + "_preferences_" + HandlerHolder.preferencesSuffix
        ConsentCache.copyPreferences(activity, backup, activity.packageName + "_preferences")
        activity.getSharedPreferences(backup, Activity.MODE_PRIVATE).edit().clear().apply()
        holder.element = activity.packageName + "_preferences"
    }
}
