/*
 * The day code of the AI free-use quota, as a yyyyMMdd number: the time server's date once it is
 * fetched (FontsKeyboardApp.serverDate), else the last stored server date ("server_date_time"),
 * else the device's own date. The free-use counter "free_times_ai" is stored as this code * 10
 * plus the uses left that day, so a newer day code resets it.
 */
package fonts.keyboard.fontboard.stylish.ai

import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import prefs.Analytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AiQuota {
    @JvmStatic
    fun get(): Int {
        var today = FontsKeyboardApp.serverDate
        if (today <= 0) {
            today = Analytics.getInt(com.google.android.lib.core.b_2.a(), -1, "server_date_time")
            if (today <= 0) {
                today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toInt()
            }
        }
        return today
    }
}
