/*
 * Loads a Pangle native ad for the mediation layer. load checks its inputs and reads the app id,
 * icon, layout and cover width from the entry's Bundle params. It then initializes the Pangle SDK
 * and, on success, requests the ad with a PangleNativeLoadCallback bound to this card. Failures
 * are reported through onError on the host's AdCallback, except a null callback, which throws.
 * load stores that callback in listener so the later callbacks can reach it, and release clears it
 * along with the ad handle.
 */
package ads.pangle

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import callback.CardLoader.AdCallback
import com.android.billingclient.api.a_2
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import config.LanguageEntry
import dispatch.ErrorReporter
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import mediation.MediationAdapter.MediationListener
import mediation.NativeCardAdapter
import model.AdItem

/**
 * NativeCardAdapter implementation backed by Pangle (ByteDance) native ads.
 *
 */
class PangleNativeCard : NativeCardAdapter() {

    /**
     * Prefixes every log line and error message, and forms the first half of key().
     */
    val tag = "PangleNativeCard"

    /** Pangle application id, read from LanguageEntry params. */
    var appId = ""

    /** The live Pangle native ad handle; cleared on release. */
    var nativeAd: PAGNativeAd? = null

    /** App icon resource id passed to the SDK initializer. */
    var appIconResId: Int = 0

    /** Layout resource id for the card body (default = R.layout.ad_native_card). */
    var layoutResId = R.layout.ad_native_card

    /** Callback to forward show/click/load results back to the host. */
    var listener: AdCallback? = null

    /** Pangle slot id for this card. */
    var slotId = ""

    /** Native cover / creative width in pixels, defaults to full screen width. */
    var coverWidth: Float = 0f

    /** Raw config entry holding the slot id and params. */
    lateinit var adConfig: LanguageEntry

    /**
     * Only drops the references. Callbacks that later read listener see null and forward nothing.
     */
    override fun release(activity: Activity?) {
        nativeAd = null
        listener = null
    }

    /**
     * For example, slotId "980" gives "PangleNativeCard@980".
     */
    override fun key(): String = "$tag@$slotId"

    override fun load(activity: Activity, admob: AdItem, callback: MediationListener?) {
        val context = activity.applicationContext
        ViewFinder.instance
        ViewFinder.logToCrashlytics("$tag:load")

        val entry = admob.config
        // With no callback there is nowhere to report the error, so the method throws instead of
        // calling onError.
        if (context == null || entry == null || callback == null) {
            callback ?: throw IllegalArgumentException(
                ErrorReporter.tagged(tag, ":Please check MediationListener is right."))
            (callback as AdCallback).onError(context, a_2("$tag:Please check params is right.", 1))
            return
        }
        // This cast sits outside the try, so a MediationListener that is not an AdCallback throws
        // to the caller.
        val adCallback = callback as AdCallback
        listener = adCallback

        try {
            // The screen width is only a fallback. On a 1080-pixel-wide screen it is 1080f, unless
            // the params hold cover_width.
            coverWidth = context.resources.displayMetrics.widthPixels.toFloat()
            adConfig = entry
            val params = entry.params as Bundle

            // The ?: "" also turns a null value stored under app_id into an empty string, so the
            // emptiness check below catches it.
            appId = params.getString("app_id", "") ?: ""
            appIconResId = params.getInt("app_icon", appIconResId)
            layoutResId = params.getInt("layout_id", layoutResId)
            coverWidth = params.getFloat("cover_width", coverWidth)

            if (TextUtils.isEmpty(appId)) {
                val msg = "$tag:appId is empty"
                adCallback.onError(context, a_2(msg, 1))
                ViewFinder.instance
                ViewFinder.logToCrashlytics(msg)
                return
            }
            // A non-String id throws ClassCastException, which the outer catch turns into onError.
            slotId = adConfig.id as String

            // A host that is not a FragmentActivity fails here and is reported through the outer
            // catch.
            val hostActivity = activity as FragmentActivity

            // 初始化 Pangle
            PangleSdkInitializer.initialize(
                activity,
                appId,
                appIconResId,
                object : SdkInitCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            // 初始化成功，加载广告
                            val appContext = hostActivity.applicationContext
                            try {
                                // The load result arrives through PangleNativeLoadCallback, which
                                // receives this card and both contexts.
                                PAGNativeAd.loadAd(
                                    slotId,
                                    PAGNativeRequest(),
                                    PangleNativeLoadCallback(this@PangleNativeCard, appContext, hostActivity)
                                )
                            } catch (t: Throwable) {
                                ErrorReporter.report(t)
                                // listener is read again here rather than adCallback, so if
                                // release() ran before initialization finished, the error is
                                // dropped.
                                val cb = listener
                                cb?.onError(appContext, a_2("$tag:loadAd exception ${t.message}}", 1))
                            }
                        } else {
                            // 初始化失败
                            val msg = "$tag: init failed"
                            // This branch uses the captured adCallback, so the error is delivered
                            // even after release().
                            adCallback.onError(context, a_2(msg, 1))
                            ViewFinder.instance
                            ViewFinder.logToCrashlytics(msg)
                        }
                    }
                }
            )
        } catch (t: Throwable) {
            // Any throwable from parsing params or starting initialization ends here as a single
            // onError.
            ViewFinder.instance
            ViewFinder.recordException(t)
            adCallback.onError(context, a_2("$tag:loadAd exception ${t.message}}", 1))
        }
    }
}
