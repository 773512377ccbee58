package settings

import android.os.Bundle

/**
 * The ad managers' timings, read from the remote ad config (app.ads2.AdConfig): how long a loaded
 * ad stays usable and how long a request may stay unanswered.
 */
object AdConfig {

    object Timing {
        @JvmStatic
        fun adExpiry(): Long = app.ads2.AdConfig.Holder.INSTANCE.adExpiredTime

        @JvmStatic
        fun requestExpiry(): Long = app.ads2.AdConfig.Holder.INSTANCE.adRequestInterval

        @JvmStatic
        fun loadOptions(): Bundle = Bundle().apply {
            putLong("ad_expired_time", adExpiry())
            putLong("ad_request_interval", requestExpiry())
        }
    }
}
