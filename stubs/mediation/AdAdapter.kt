/*
 * Stand-in for the ad-mediation library's per-network adapter (AdMob, InMobi, Pangle, MyTarget/VK
 * are not served). It holds one placeholder view marked "Ad"; no network is used.
 */
package mediation

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.lifecycle.ContextLifecycle

class AdAdapter(@JvmField val listener: Any?) {
    private var loaded = true
    var view: View? = null

    fun isLoaded(): Boolean = loaded

    /** The interstitial shows and closes at once: the show result first, then the close. */
    fun show(activity: Activity, callback: ShowCallback?) {
        if (!loaded) {
            callback?.onShowResult(false)
            return
        }
        callback?.onShowResult(true)
        (listener as? ContextLifecycle)?.attach(activity)
    }

    fun destroy(context: Context) {
        loaded = false
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
    }

    companion object {
        /** A plain placeholder marked "Ad", [heightDp] high. */
        @JvmStatic
        fun placeholder(context: Context, heightDp: Int): View {
            val density = context.resources.displayMetrics.density
            return TextView(context).apply {
                text = "Ad"
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0))
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (heightDp * density).toInt()
                )
            }
        }
    }
}
