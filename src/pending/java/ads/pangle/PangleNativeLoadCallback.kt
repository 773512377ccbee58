/*
 * Turns a loaded Pangle native ad into an inflated card view and reports the outcome to the card's
 * listener. On load, the ad is stored on the PangleNativeCard and the layout is inflated and
 * filled from the ad data. The icon is loaded asynchronously through PangleIconCallback, and the
 * views are registered with a PangleInteractionListener. The built view then goes to onAdLoaded,
 * and any failure goes to onAdLoadFailed. Load errors are posted to the UI thread as a
 * NativeLoadErrorTask.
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

import admodel.AdEvent

import com.android.billingclient.api.a_2
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener

import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder

import imageloader.ImageLoader

class PangleNativeLoadCallback(
    private val card: PangleNativeCard,
    private val context: Context,
    private val activity: FragmentActivity,
) : PAGNativeAdLoadListener {

    override fun onAdLoaded(pagNativeAd: PAGNativeAd) {
        card.nativeAd = pagNativeAd
        val logTag = card.tag
        ViewFinder.logToCrashlytics("$logTag:onAdLoaded")
        // Without a listener no view is built, although the ad is still kept on the card.
        card.listener?.let { callback ->
            callback.onAdResponse()
            val layoutId = card.layoutResId
            val appContext = activity.applicationContext
            ViewFinder.logToCrashlytics("$logTag:getAdView")
            // run yields the view, or null when the ad has no data; a thrown exception reports
            // failure and leaves the whole let block, so no second callback fires.
            val adView: ViewGroup? = run {
                try {
                    val pagNativeAdData = card.nativeAd?.nativeAdData ?: return@run null
                    val nativeAdView = LayoutInflater.from(activity).inflate(layoutId, null) as ViewGroup
                    val titleTextView = nativeAdView.findViewById<TextView>(R.id.ad_title_textview)
                    val DescribeTextView = nativeAdView.findViewById<TextView>(R.id.ad_describe_textview)
                    val actionButton = nativeAdView.findViewById<Button>(R.id.ad_action_button)
                    val adIconImageView = nativeAdView.findViewById<ImageView>(R.id.ad_icon_imageview)
                    val adChoicesLayout = nativeAdView.findViewById<LinearLayout>(R.id.ad_choices_linearLayout)

                    val adCoverImageView = nativeAdView.findViewById<ImageView>(R.id.ad_cover_imageview)
                    val adCoverMediaView = nativeAdView.findViewById<LinearLayout>(R.id.ad_cover_mediaview)
                    adCoverImageView.visibility = View.GONE
                    adCoverMediaView.visibility = View.VISIBLE
                    val coverWidth = card.coverWidth
                    // The media view keeps a 1.91:1 aspect ratio; for example, a cover width of
                    // 382 gives 382 by 200 pixels, and both values are truncated to Int.
                    adCoverMediaView.addView(
                        pagNativeAdData.mediaView, LinearLayout.LayoutParams(
                            coverWidth.toInt(),
                            (coverWidth / 1.91f).toInt()
                        )
                    )

                    ImageLoader.load(activity, pagNativeAdData.icon.imageUrl, PangleIconCallback(card, adIconImageView))

                    val adLogoView = pagNativeAdData.adLogoView
                    // The ad-choices area is shown and refilled only when the ad supplies a logo
                    // view; otherwise it keeps the state set by the layout.
                    if (adLogoView != null) {
                        adChoicesLayout.visibility = View.VISIBLE
                        adChoicesLayout.removeAllViews()
                        adChoicesLayout.addView(adLogoView)
                    }

                    titleTextView.text = pagNativeAdData.title
                    DescribeTextView.text = pagNativeAdData.description
                    actionButton.text = pagNativeAdData.buttonText

                    // Title, description, button and icon all count as click targets, while only
                    // the button is also registered as a creative view.
                    val clickViews = arrayListOf<View>()
                    clickViews.add(titleTextView)
                    clickViews.add(DescribeTextView)
                    clickViews.add(actionButton)
                    clickViews.add(adIconImageView)
                    val creativeViews = arrayListOf<View>()
                    creativeViews.add(actionButton)

                    val nativeAd = card.nativeAd
                    nativeAd?.registerViewForInteraction(
                        nativeAdView, clickViews, creativeViews,
                        null, PangleInteractionListener(appContext, card)
                    )
                    nativeAdView
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Failure is reported through the card's current listener, and return@let then
                    // skips the success and null checks below.
                    card.listener?.onAdLoadFailed(appContext,
                        a_2("$logTag:getAdView exception ${e.message}}", 1))
                    return@let
                }
            }
            if (adView != null) {
                callback.onAdLoaded(context, adView, AdEvent("PG", "NC", card.slotId))
            } else {
                // This branch is reached when the loaded ad has no nativeAdData.
                callback.onAdLoadFailed(context, a_2("$logTag:getAdView return null", 1))
            }

        }
    }

    override fun onError(code: Int, message: String) {
        // Failure handling is delegated to a NativeLoadErrorTask, which runs on the UI thread with
        // the card, code and message.
        val task = NativeLoadErrorTask(card, context, code, message, 1)
        activity.runOnUiThread(task)
    }
}
