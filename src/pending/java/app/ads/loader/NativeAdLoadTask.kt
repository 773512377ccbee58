/*
 * Defers ad loads until a Runnable is run, with an integer kind choosing how four untyped slots
 * are read. Kind 0 forwards to a static helper. Kinds 1 and 2 build a Google AdLoader for a native
 * banner or native video ad. Every other kind loads an app-open ad. The three ad paths share one
 * pattern: a false success flag only reports a not-initialised error, while a true flag reads the
 * unit id, applies consent and starts an asynchronous load. Any exception thrown during setup is
 * turned into a load-failed report on the ad's own listener and then logged.
 */
package app.ads.loader

import ad.parser.NativeLoadedHandler
import adapter.AdAdapter
import admob.AppOpen
import admob.AppOpenLoadCallback
import admob.NativeBannerAd
import admob.NativeBannerAdListener
import admob.NativeVideoAd
import admob.NativeVideoAdListener
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.inmobi.media.A4_2
import com.inmobi.media.D1_2
import com.inmobi.media.Y1_2
import consent.ConsentStore
import fonts.keyboard.fontboard.stylish.common.utils.ExceptionLogger
import mediation.FullScreenAdMediation
import mediation.NativeAdMediation
import mediation.ViewAdMediation
import region.RegionChecker
import settings.AdSettings
import text.Strings

/**
 * Runs one of several deferred ad loads; [kind] selects which one.
 */
class NativeAdLoadTask private constructor(
    val owner: Any?,
    val host: Any?,
    val success: Boolean,
    val listener: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Stores the string id in the host slot, which kind 0 casts back to String.
     */
    constructor(
        adHost: A4_2,
        adId: String,
        success: Boolean,
        listener: D1_2,
    ) : this(adHost, adId, success, listener, 0)

    /**
     * Maps the adapter to owner and the activity to host. The kind passed must agree with their
     * real types, for example a NativeVideoAd and a FragmentActivity for kind 2.
     */
    constructor(
        success: Boolean,
        adapter: AdAdapter,
        activity: Activity,
        listener: AdAdapter.Listener,
        kind: Int,
    ) : this(adapter, activity, success, listener, kind)

    override fun run() {
        when (kind) {
            0 -> {
                // Forwards the same four values as kind 1 of AdLoadTask, but to the helper's a
                // function instead of b.
                Y1_2.a(owner as A4_2, host as String, success, listener as D1_2)
            }
            1 -> {
                val owner = this.owner as NativeBannerAd
                val success = this.success
                val host = this.host as FragmentActivity
                val b2 = owner.tag
                // Without the success flag no loader is built, and only the task's listener hears
                // about it.
                if (success) {
                    val adConfig = owner.adConfig
                    val applicationContext = host.applicationContext
                    try {
                        // A non-String id throws here, inside the try, and is reported as a load
                        // exception.
                        val id = adConfig.id as String
                        // Consent is only ever switched off here, when neither stored consent nor
                        // a region exemption holds; otherwise AdSettings keeps its current value.
                        if (!ConsentStore.hasConsent(applicationContext) && !RegionChecker.isExempt(applicationContext)) {
                            AdSettings.setConsent(false)
                        }
                        owner.adUnitId = id
                        val builder = AdLoader.Builder(applicationContext, id)
                        val applicationContext2 = host.applicationContext
                        // Loaded native ads go to a handler holding the ad, the application
                        // context and the activity. This path passes 5, where the video path
                        // passes 6.
                        builder.forNativeAd(NativeLoadedHandler(owner, applicationContext2, host, 5))
                        builder.withAdListener(NativeBannerAdListener(applicationContext, owner))

                        val builder2 = NativeAdOptions.Builder()
                        // Asks for a single image and for image assets to be delivered as loaded
                        // images rather than as bare URLs.
                        builder2.setRequestMultipleImages(false)
                        builder2.setReturnUrlsForImageAssets(false)
                        // The AdChoices corner comes from the ad object, so each placement can set
                        // its own.
                        builder2.setAdChoicesPlacement(owner.adChoicesPlacement)
                        builder2.setMediaAspectRatio(2)
                        // Default video options here; only the video path sets start-muted.
                        builder2.setVideoOptions(VideoOptions.Builder().build())
                        builder.withNativeAdOptions(builder2.build())

                        val builder3 = AdRequest.Builder()
                        // Builds the AdLoader and starts a single request; results arrive through
                        // the handler and listener set above.
                        builder.build().loadAd(builder3.build())
                    } catch (th: Throwable) {
                        // The report goes to the ad's own listener, with the tag-prefixed message
                        // and code 1.
                        owner.listener.onLoadFailed(
                            applicationContext,
                            com.android.billingclient.api.a_2(
                                Strings.concat(
                                    b2,
                                    ":load exception, please check log"
                                ), 1
                            )
                        )
                        ExceptionLogger.getInstance()
                        ExceptionLogger.logException(th)
                    }
                } else {
                    // A nullable cast, so a null listener leaves the not-initialised case
                    // unreported.
                    val aVar = listener as ViewAdMediation.Listener?
                    aVar?.onLoadFailed(
                        host,
                        com.android.billingclient.api.a_2(
                            Strings.concat(b2, ":Admob has not been inited or is initing"), 1
                        )
                    )
                }
            }
            2 -> {
                val owner = this.owner as NativeVideoAd
                val success = this.success
                val host = this.host as FragmentActivity
                val b2 = owner.tag
                // Same flow as the native banner, except for the handler integer, the listener
                // class and muted video.
                if (success) {
                    val adConfig = owner.adConfig
                    val applicationContext = host.applicationContext
                    try {
                        val id = adConfig.id as String
                        if (!ConsentStore.hasConsent(applicationContext) && !RegionChecker.isExempt(applicationContext)) {
                            AdSettings.setConsent(false)
                        }
                        owner.adUnitId = id
                        // The Builder is given the application context of the application context,
                        // which is the same object again.
                        val builder =
                            AdLoader.Builder(applicationContext.applicationContext, id)
                        val applicationContext2 = host.applicationContext
                        builder.forNativeAd(NativeLoadedHandler(owner, applicationContext2, host, 6))
                        builder.withAdListener(NativeVideoAdListener(applicationContext, owner))

                        val builder2 = NativeAdOptions.Builder()
                        builder2.setRequestMultipleImages(false)
                        builder2.setReturnUrlsForImageAssets(false)
                        builder2.setAdChoicesPlacement(owner.adChoicesPlacement)
                        builder2.setMediaAspectRatio(2)

                        val builder3 = VideoOptions.Builder()
                        // Video in these ads starts with sound off.
                        builder3.setStartMuted(true)
                        builder2.setVideoOptions(builder3.build())

                        builder.withNativeAdOptions(builder2.build())
                        val builder4 = AdRequest.Builder()

                        builder.build().loadAd(builder4.build())
                    } catch (th: Throwable) {
                        owner.listener.onLoadFailed(
                            applicationContext,
                            com.android.billingclient.api.a_2(
                                Strings.concat(
                                    b2,
                                    ":load exception, please check log"
                                ), 1
                            )
                        )
                        ExceptionLogger.getInstance()
                        ExceptionLogger.logException(th)
                    }
                } else {
                    // This path casts to the native mediation listener, not the view listener used
                    // for banners.
                    val aVar = listener as NativeAdMediation.Listener?
                    aVar?.onLoadFailed(
                        host,
                        com.android.billingclient.api.a_2(
                            Strings.concat(b2, ":Admob has not been inited or is initing"), 1
                        )
                    )
                }
            }
            else -> {
                // Reached for any kind other than 0 to 2.
                val appOpen = owner as AppOpen
                val success = this.success
                val activity: Context = host as Activity
                val b2 = appOpen.tag
                if (success) {
                    val adConfig = appOpen.adConfig
                    val applicationContext = activity.applicationContext
                    // When the ad's shouldPrepare flag is set, AdSettings.prepare runs before the
                    // request and outside the try, so an exception from it escapes run.
                    if (appOpen.shouldPrepare) {
                        AdSettings.prepare()
                    }
                    try {
                        val id = adConfig.id as String
                        appOpen.adUnitId = id

                        val builder = AdRequest.Builder()
                        // The callback is stored on the ad before loading, and the !! below relies
                        // on this assignment.
                        appOpen.loadCallback = AppOpenLoadCallback(appOpen, applicationContext)

                        // Consent is the stored consent or a region exemption. Unlike the native
                        // paths, it is recorded on the ad and pushed to AdSettings whether it is
                        // true or false.
                        val consent =
                            ConsentStore.hasConsent(applicationContext) || RegionChecker.isExempt(applicationContext)

                        appOpen.consentGranted = consent

                        AdSettings.setConsent(consent)

                        // Reads back the id just stored on the ad, so the request uses the same
                        // value.
                        val adUnitId = appOpen.adUnitId
                        val request = builder.build()

                        // The load is asynchronous; its outcome reaches the ad through the stored
                        // callback.
                        AppOpenAd.load(
                            applicationContext,
                            adUnitId,
                            request,
                            appOpen.loadCallback!!
                        )
                    } catch (th: Throwable) {
                        appOpen.listener.onLoadFailed(
                            applicationContext, com.android.billingclient.api.a_2(
                                Strings.concat(
                                    b2,
                                    ":load exception, please check log"
                                ), 1
                            )
                        )
                        ExceptionLogger.getInstance()
                        ExceptionLogger.logException(th)
                    }
                } else {
                    // The listener is cast as non-null, so a null listener makes the cast throw
                    // before any report is made.
                    val error = com.android.billingclient.api.a_2(
                        Strings.concat(b2, ":Admob has not been inited or is initing"), 1
                    )

                    (listener as FullScreenAdMediation.Listener).onLoadFailed(activity, error)
                }
            }
        }
    }
}
