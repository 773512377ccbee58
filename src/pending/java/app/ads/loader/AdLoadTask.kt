/*
 * Defers ad-related work until a Runnable is run, with the integer kind choosing what happens to
 * four untyped slots. Kinds 0 to 2 cast the slots and pass them to static helpers. Kind 3 builds
 * and loads an Ad Manager banner, and every other value loads an Ad Manager interstitial. Each of
 * those two paths first checks the success flag: true means a load is attempted, and false means
 * the listener gets a not-initialised error. All casts happen inside run, so a slot of the wrong
 * type fails only when the task executes.
 */
package app.ads.loader

import adapter.AdAdapter
import admob.BannerAd
import admob.BannerAdListener
import admob.Interstitial
import admob.InterstitialLoadCallback
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.SpecialEffectsController
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.inmobi.media.A4_2
import com.inmobi.media.D1_2
import com.inmobi.media.U7
import com.inmobi.media.W7
import com.inmobi.media.Y1_2
import com.inmobi.media.f8
import consent.ConsentStore
import fonts.keyboard.fontboard.stylish.common.utils.ExceptionLogger
import mediation.FullScreenAdMediation
import mediation.ViewAdMediation
import region.RegionChecker
import settings.AdSettings
import text.Strings

/**
 * Runs one of several deferred tasks; [kind] selects which one.
 */
class AdLoadTask(
    val owner: Any?,
    val payload: Any?,
    val success: Boolean,
    val listener: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Stores its arguments out of parameter order: unitHolder goes into the payload slot and
     * eventListener into the listener slot, with kind fixed at 0.
     */
    constructor(
        requestHolder: W7,
        success: Boolean,
        unitHolder: U7,
        eventListener: f8,
    ) : this(requestHolder, unitHolder, success, eventListener, 0)

    /**
     * The adapter becomes owner and the activity becomes payload, so the given kind must match
     * their real types. For example, kind 3 needs a BannerAd and a FragmentActivity, or run throws
     * ClassCastException.
     */
    constructor(
        success: Boolean,
        adapter: AdAdapter,
        activity: Activity,
        listener: AdAdapter.Listener,
        kind: Int,
    ) : this(adapter, activity, success, listener, kind)

    /**
     * Copies the fields to locals once. The casts in every branch sit outside any try, so a
     * mismatched slot throws out of run.
     */
    override fun run() {
        val listener = this.listener
        val payload = this.payload
        val success = this.success
        val owner = this.owner
        when (kind) {
            0 -> {
                U7.a(
                    owner as W7,
                    success,
                    payload as U7,
                    listener as f8
                )
            }
            1 -> {
                Y1_2.b(owner as A4_2, payload as String, success, listener as D1_2)
            }
            // Hands the c property of both operations, the flag and the String-to-View map to the
            // static helper.
            2 -> {
                val operation = owner as SpecialEffectsController.Operation
                val operation22 = payload as SpecialEffectsController.Operation
                androidx.fragment.app.B_2.a(
                    operation.c,
                    operation22.c,
                    success,
                    listener as androidx.collection.a_2<String, View>
                )
            }
            3 -> {
                val banner = owner as BannerAd
                val activity = payload as FragmentActivity
                val tag = banner.tag
                // A false flag skips all SDK calls and only reports an error that names the
                // banner's tag.
                if (success) {
                    val adConfig = banner.adConfig
                    val applicationContext = activity.applicationContext
                    try {
                        // The view is created on the application context, while the ad size is
                        // still computed from the activity.
                        val adView = AdManagerAdView(applicationContext)
                        banner.adView = adView
                        adView.setAdSizes(banner.getAdSize(activity))
                        // If the configured id is not a String, this cast throws inside the try
                        // and becomes a load-failed report.
                        val id = adConfig.id as String
                        banner.adUnitId = id
                        banner.adView?.adUnitId = id
                        val builder = AdManagerAdRequest.Builder()
                        // Consent is only switched off here, when neither stored consent nor a
                        // region exemption applies. Otherwise the global setting is left as it
                        // was.
                        if (!ConsentStore.hasConsent(applicationContext) && !RegionChecker.isExempt(applicationContext)) {
                            AdSettings.setConsent(false)
                        }
                        banner.adView?.loadAd(builder.build())
                        banner.adView?.adListener = BannerAdListener(banner, activity, applicationContext)
                    } catch (th: Throwable) {
                        // Reports the failure on the banner's own listener, not the task's
                        // listener, using the tag-prefixed message and code 1.
                        banner.listener.onLoadFailed(
                            applicationContext,
                            com.android.billingclient.api.a_2(
                                Strings.concat(
                                    tag,
                                    ":load exception, please check log"
                                ), 1
                            )
                        )
                        ExceptionLogger.getInstance()
                        ExceptionLogger.logException(th)
                    }
                } else {
                    // A nullable cast, so a null listener means the not-initialised case goes
                    // unreported.
                    val aVar = listener as ViewAdMediation.Listener?
                    aVar?.onLoadFailed(
                        activity,
                        com.android.billingclient.api.a_2(
                            Strings.concat(tag, ":Admob has not been inited or is initing"), 1
                        )
                    )
                }
            }
            else -> {
                // Reached for any kind other than 0 to 3, including negative values.
                val interstitial = owner as Interstitial
                val context: Context = payload as Activity
                val tag = interstitial.tag
                if (success) {
                    val applicationContext = context.applicationContext
                    val adConfig = interstitial.adConfig
                    try {
                        val id = adConfig.id as String
                        interstitial.adUnitId = id
                        val builder = AdManagerAdRequest.Builder()
                        // Unlike the banner path, consent is written in both directions. It is
                        // stored on the interstitial and pushed to AdSettings before the request
                        // is built.
                        val consent = ConsentStore.hasConsent(applicationContext) || RegionChecker.isExempt(applicationContext)
                        interstitial.consentGranted = consent
                        AdSettings.setConsent(consent)

                        val adRequest = builder.build()

                        // The load is asynchronous; its result reaches the interstitial through
                        // the callback, not through this method.
                        AdManagerInterstitialAd.load(
                            applicationContext.applicationContext,
                            id,
                            adRequest,
                            InterstitialLoadCallback(interstitial, applicationContext)
                        )
                    } catch (th: Throwable) {
                        interstitial.listener.onLoadFailed(
                            applicationContext,
                            com.android.billingclient.api.a_2(
                                Strings.concat(
                                    tag,
                                    ":load exception, please check log"
                                ), 1
                            )
                        )
                        ExceptionLogger.getInstance()
                        ExceptionLogger.logException(th)
                    }
                } else {
                    // Here the listener is cast as non-null, so a null listener makes the cast
                    // itself throw instead of skipping the report.
                    val error = com.android.billingclient.api.a_2(
                        Strings.concat(tag, ":Admob has not been inited or is initing"), 1
                    )

                    (listener as FullScreenAdMediation.Listener).onLoadFailed(context, error)
                }
            }
        }
    }
}
