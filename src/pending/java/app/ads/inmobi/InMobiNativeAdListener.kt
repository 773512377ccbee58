/*
 * Relays InMobi native ad events to the loader's callback and, once an ad loads, builds the ad
 * view from the loader's layout. Each event is logged with loader.tag as a prefix. Clicks,
 * impressions, failures and successful loads are also passed to loader.callback. All state lives
 * in the AppContainer passed as loader: tag, callback, placement, layoutRes, adWidth and nativeAd.
 */
package app.ads.inmobi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.a_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import dispatch.ErrorReporter
import event.AdEvent
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import image.ImageLoader

internal class InMobiNativeAdListener(
    private val context: Context,
    private val loader: AppContainer,
    private val activity: FragmentActivity,
) : NativeAdEventListener() {

    override fun onAdClicked(p0: InMobiNative) {
        ViewFinder.logToCrashlytics(loader.tag + ":onAdClicked")
        // Reports the click with "IM" and "NC" plus loader.placement, and does nothing further
        // when no callback is set.
        loader.callback?.clicked(context, AdEvent("IM", "NC", loader.placement))
    }

    override fun onAdFetchSuccessful(p0: InMobiNative, p1: AdMetaInfo) {
        ViewFinder.logToCrashlytics(loader.tag + ":onAdReceived")
    }

    override fun onAdFullScreenDismissed(p0: InMobiNative) {
        ViewFinder.logToCrashlytics(loader.tag + ":onAdFullScreenDismissed")
    }

    override fun onAdFullScreenDisplayed(p0: InMobiNative) {
        ViewFinder.logToCrashlytics(loader.tag + ":onAdFullScreenDisplayed")
    }

    override fun onAdFullScreenWillDisplay(p0: InMobiNative) {
        ViewFinder.logToCrashlytics(loader.tag + ":onAdFullScreenWillDisplay")
    }

    override fun onAdImpressed(p0: InMobiNative) {
        ViewFinder.logToCrashlytics(loader.tag + ":onAdImpressed")
        loader.callback?.impressed(context)
    }

    override fun onAdLoadFailed(p0: InMobiNative, p1: InMobiAdRequestStatus) {
        val callback = loader.callback
        val ctx = context
        val tag = loader.tag
        // The callback receives the status code and message first, and the same text is then
        // logged.
        callback?.error(ctx, a_2(tag + ":onAdLoadFailed, errorCode: " + p1.statusCode + " " + p1.message, 1))
        ViewFinder.logToCrashlytics(tag + ":onAdLoadFailed, errorCode: " + p1.statusCode + " " + p1.message)
    }

    override fun onAdLoadSucceeded(p0: InMobiNative, p1: AdMetaInfo) {
        ViewFinder.logToCrashlytics(loader.tag + ":onAdLoadSucceeded")
        // The ad is stored before the callback check, so it is kept even with no callback; the
        // view code below reads it back from loader.nativeAd.
        loader.nativeAd = p0
        // The ready and error calls at the end use this captured callback, while the catch block
        // reads loader.callback again.
        val callback = loader.callback ?: return
        callback.loaded()

        val et = "IM"
        val applicationContext = activity.applicationContext
        ViewFinder.logToCrashlytics(loader.tag + ":getAdView")
        val adView1: ViewGroup? = try {
            loader.nativeAd?.let { nativeAd ->
                val adView = LayoutInflater.from(activity).inflate(loader.layoutRes, null) as ViewGroup
                val adTitle = adView.findViewById<TextView>(R.id.ad_title_textview)
                val adDescribe = adView.findViewById<TextView>(R.id.ad_describe_textview)
                val adCtaButton = adView.findViewById<Button>(R.id.ad_action_button)

                val adIconImageView = adView.findViewById<ImageView>(R.id.ad_icon_imageview)
                val adImageView = adView.findViewById<ImageView>(R.id.ad_cover_imageview)

                val view = adView.findViewById<LinearLayout>(R.id.ad_cover_mediaview)
                // The cover image is hidden in favour of InMobi's primary view, which is sized to
                // adWidth truncated to an Int; for example, 320.7 becomes 320.
                adImageView.visibility = View.GONE
                view.visibility = View.VISIBLE
                view.addView(nativeAd.getPrimaryViewOfWidth(applicationContext, view, view, loader.adWidth.toInt()))

                // The icon loads asynchronously, so it may appear after ready has been sent.
                ImageLoader.load(activity, nativeAd.adIconUrl, IconCallbackListener(loader, adIconImageView))

                adTitle.text = nativeAd.adTitle
                adDescribe.text = nativeAd.adDescription
                adCtaButton.text = nativeAd.adCtaText

                // A click anywhere in the ad view reports the click and opens the landing page.
                adView.setOnClickListener { nativeAd.reportAdClickAndOpenLandingPage() }

                // the whole ad view handles the click
                adCtaButton.setClickable(false)

                adView
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            loader.callback?.error(applicationContext, a_2(loader.tag + ":loadAd exception " + e.message + '}', 1))
            return
        }

        // adView1 is null only when loader.nativeAd was null when the build started.
        if (adView1 != null) {
            callback.ready(context, adView1, AdEvent(et, "NC", loader.placement))
        } else {
            callback.error(context, a_2(ErrorReporter.format(loader.tag, ":onAdLoadFailed view == null"), 1))
        }
    }

    override fun onAdStatusChanged(p0: InMobiNative) {
        ViewFinder.logToCrashlytics(loader.tag + ":onAdStatusChanged")
    }

    override fun onUserWillLeaveApplication(p0: InMobiNative) {
        ViewFinder.logToCrashlytics(loader.tag + ":onUserWillLeaveApplication")
    }


}
