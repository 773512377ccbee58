/*
 * Handles the result of a Pangle native banner load. An error is posted to the UI thread as a
 * TaskRunnable. A successful load stores the ad on the card, inflates the card's layout, fills the
 * title, description, button and icon, and registers the clickable views with the ad. It then
 * nests the result in the card's root layout. The finished view goes to the listener through
 * showAd; any failure or missing ad data ends in onError instead.
 */
package ads.pangle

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
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import dispatch.ErrorReporter
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import image.ImageLoader
import model.AdEvent
import app.task.TaskRunnable

// ============================================================================
// PangleNativeLoadListener — Pangle native ad load result listener
//
// Builds the native banner layout from the PAGNativeAd and delivers the
// resulting view to the host via BillingListener.showAd.
// ============================================================================
class PangleNativeLoadListener(
    val card: PangleNativeBanner,
    val context: Context,
    val activity: FragmentActivity
) : PAGNativeAdLoadListener {

    override fun onError(errorCode: Int, message: String) {
        // Both the SDK error code and the message travel to the UI thread in the runnable,
        // together with the card and context.
        activity.runOnUiThread(TaskRunnable(card, context, errorCode, message, 2))
    }

    override fun onAdLoaded(pagNativeAd: PAGNativeAd) {
        // The ad is stored before the listener check, so the handle is kept even when the card has
        // been released.
        card.nativeAd = pagNativeAd

        ViewFinder.instance
        ViewFinder.logToCrashlytics("${card.tag}:onAdLoaded")

        // With the listener cleared by release(), no view is built and nothing is reported.
        val callback = card.listener ?: return
        val activity = this.activity
        val appContext = activity.applicationContext

        var adView: View? = null
        // Any throwable while building the view reports onError and returns without calling
        // showAd.
        try {
            val nativeData = card.nativeAd?.nativeAdData
            // Null ad data leaves adView null, which leads to the "getAdView return null" error
            // below.
            if (nativeData != null) {
                // Inflate the ad layout
                val inflater = LayoutInflater.from(appContext)
                // It is inflated without a parent so it can be added to the banner root later.
                val nativeContainer = inflater.inflate(card.layoutResId, null) as ViewGroup

                // If a custom layout lacks one of these ids, using the view throws and the catch
                // below reports the error.
                val adTitleTextView = nativeContainer.findViewById<TextView>(R.id.ad_title_textview)
                val adDescribeTextView = nativeContainer.findViewById<TextView>(R.id.ad_describe_textview)
                val adActionButton = nativeContainer.findViewById<Button>(R.id.ad_action_button)
                val adIconImageView = nativeContainer.findViewById<ImageView>(R.id.ad_icon_imageview)
                val adChoicesLinearLayout = nativeContainer.findViewById<LinearLayout>(R.id.ad_choices_linearLayout)

                // Load icon
                val icon = nativeData.icon
                ImageLoader.load(activity, icon.imageUrl, PangleBannerIconCallback(card, adIconImageView))

                // Badge / AdChoices logo view
                val mediaView = nativeData.adLogoView
                // The logo container is touched only when the SDK supplies a logo; otherwise it
                // keeps the layout's visibility.
                if (mediaView != null) {
                    adChoicesLinearLayout.visibility = View.VISIBLE
                    // Clearing first means the container holds exactly the one logo view.
                    adChoicesLinearLayout.removeAllViews()
                    adChoicesLinearLayout.addView(mediaView)
                }

                // Populate text fields
                adTitleTextView.text = nativeData.title
                adDescribeTextView.text = nativeData.description
                adActionButton.text = nativeData.buttonText

                // Collect views for clickable / creative areas
                val clickableViews = ArrayList<View>()
                // All four views are clickable, and the action button alone is also registered as
                // a creative view.
                clickableViews.add(adTitleTextView)
                clickableViews.add(adDescribeTextView)
                clickableViews.add(adActionButton)
                clickableViews.add(adIconImageView)

                val creativeViews = ArrayList<View>()
                creativeViews.add(adActionButton)

                // Register views with the Pangle ad
                card.nativeAd?.registerViewForInteraction(
                    nativeContainer, clickableViews, creativeViews, null,
                    PangleNativeClickListener(appContext, card)
                )

                // Wrap in the banner root layout
                val bannerRoot = LayoutInflater.from(activity).inflate(card.rootLayoutResId, null)
                // The filled container becomes the only added child of this root LinearLayout.
                val linearLayout = bannerRoot.findViewById<LinearLayout>(R.id.ad_native_banner_root_linearLayout)
                linearLayout.addView(nativeContainer)

                // adView is set only after every step above succeeds.
                adView = bannerRoot
            }
        } catch (t: Throwable) {
            ErrorReporter.report(t)
            val errorCallback = card.listener
            errorCallback?.onError(appContext, a_2(
                "${card.tag}:getAdView exception " + t.message + '}', 1
            ))
            return
        }

        if (adView != null) {
            // showAd receives the activity rather than the application context.
            callback.showAd(activity, adView, AdEvent("PG", "NB", card.slotId))
        } else {
            // This path reports with the constructor's context, unlike the catch block, which uses
            // the application context.
            callback.onError(context, a_2("${card.tag}:getAdView return null", 1))
        }
    }
}
