/*
 * Stand-in for the ad-mediation library's per-source config (not served): the unit id and the
 * extras Bundle a request builder fills; its companion reads the ad orders that the library keeps
 * in the "ad_config" preferences (nothing writes them in this build, so the orders are empty and
 * the builders use their defaults).
 */
package adconfig

import android.content.Context
import android.os.Bundle

class AdConfig(@JvmField val id: String) {
    @JvmField
    val extras: Bundle = Bundle()
    val params: Bundle get() = extras

    override fun toString() = "$id $extras"

    companion object {
        private fun read(context: Context, key: String): String =
            context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).getString(key, "") ?: ""

        @JvmStatic
        fun getBannerOrder(context: Context, key: String): String = read(context, "banner_order_$key")

        @JvmStatic
        fun getInterstitialOrder(context: Context, key: String): String = read(context, "interstitial_order_$key")

        @JvmStatic
        fun getNativeOrderConfig(context: Context): String = read(context, "native_order")
    }
}
