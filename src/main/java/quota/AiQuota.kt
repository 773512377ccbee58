/*
 * The day code of the AI free-use quota (pref "free_times_ai" = day * 10 + uses left): the server
 * date FontsKeyboardApp.serverDate when known, else the stored "server_date_time", else today's
 * local date, each as a yyyyMMdd number. Listeners.onChanged is the "free uses changed" slot,
 * the same one the AI hand-over store keeps as asInput.
 */
package quota

import com.google.android.lib.core.AppContext
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import prefs.Analytics
import settings.AutoCorrectSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AiQuota {
    @JvmStatic
    fun get(): Int {
        val serverDate = FontsKeyboardApp.serverDate
        if (serverDate > 0) return serverDate
        val stored = Analytics.getInt(AppContext.a(), -1, "server_date_time")
        if (stored > 0) return stored
        return SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toInt()
    }

    object Listeners {
        var onChanged: ((Any?) -> Any?)?
            get() = AutoCorrectSettings.Holder.INSTANCE.asInput
            set(value) {
                AutoCorrectSettings.Holder.INSTANCE.asInput = value
            }
    }
}
