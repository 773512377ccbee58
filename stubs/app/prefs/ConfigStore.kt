/* Another name of the ad-mediation stand-in's stored config, app.config.AdConfig. */
package app.prefs

import android.content.Context

object ConfigStore {
    @JvmStatic
    fun getString(context: Context, name: String?, key: String): String =
        app.config.AdConfig.getString(context, name, key)
}
