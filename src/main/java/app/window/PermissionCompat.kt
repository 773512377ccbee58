package app.window

import android.app.Activity
import androidx.core.app.ActivityCompat

/** Runtime-permission calls of the feedback screen's camera path, handed on to ActivityCompat. */
object PermissionCompat {
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
