/*
 * Full-screen loading screen that shows an image, an optional native card ad and a circular
 * progress bar, and removes itself when the bar reaches 100. setupViews binds the views, adapts
 * the layout to the screen shape, starts ad loading unless ads are removed, and runs the progress
 * in two phases: 0 to 40 over 2.5 s, then from wherever the bar stands to 100 over 3 s. A loaded
 * ad cuts the first phase short, which moves straight to the second phase. onDestroyView detaches
 * and cancels both animators and clears the shared ad instance's listener, so no callback touches
 * the destroyed views.
 */
package app.loading

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.U_2
import androidx.core.view.V_2
import androidx.core.view.W_2
import androidx.core.view.w_2

import app.ads.NativeAdManager
import app.ads.NativeCardAdManager

import base.BaseFragment

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator

import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper

import kotlin.reflect.o_2

class UploadingFragment : BaseFragment() {
    var containerView: View? = null
    var adLayout: LinearLayout? = null
    var loadingAnim: LottieAnimationView? = null
    var progressBar: CircularProgressIndicator? = null
    var unlockImage: ImageView? = null

    var topView: View? = null
    var bottomView: View? = null

    /**
     * Held so onDestroyView can stop the first phase.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Created only when the first phase ends, and null until then.
     */
    private var finishAnimator: ValueAnimator? = null

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun getLayoutId(): Int = R.layout.layout_uploading

    override fun getTrackingName(): String = "uploading"

    override fun setupViews() {
        containerView = view?.findViewById(R.id.container)
        adLayout = view?.findViewById(R.id.preview_card_ad_layout)
        loadingAnim = view?.findViewById(R.id.select_language_ad_loading_anim)
        progressBar = view?.findViewById(R.id.progress_bar)
        unlockImage = view?.findViewById(R.id.unlock_img)
        topView = view?.findViewById(R.id.top_view)
        bottomView = view?.findViewById(R.id.bottom_view)

        containerView?.setOnClickListener(NoClickListener(0))

        // Created before the ad setup because onAdLoaded captures it in order to cancel it.
        val progressValueAnimator = ValueAnimator.ofInt(0, 40) // first phase: 0 to 40
        progressAnimator = progressValueAnimator
        try {
            // requireContext throws if the fragment is detached; the surrounding catch absorbs
            // that, which also skips the ad setup below.
            adjustLayoutForAspectRatio()

            // With ads removed no ad listener is attached, so the first phase always runs its full
            // 2.5 s.
            if (MyIabHelper.isAdsRemoved()) {
                loadingAnim?.visibility = View.GONE
                adLayout?.visibility = View.GONE
            } else {
                // uploadInstance is a shared static slot, created lazily here and again before
                // each later dereference.
                if (NativeCardAdManager.uploadInstance == null) {
                    NativeCardAdManager.uploadInstance = NativeCardAdManager(1)
                }
                NativeCardAdManager.uploadInstance!!.loadAd(activity)

                if (NativeCardAdManager.uploadInstance == null) {
                    NativeCardAdManager.uploadInstance = NativeCardAdManager(1)
                }
                NativeCardAdManager.uploadInstance!!.listener = object : NativeAdManager.NativeAdListener {
                    override fun onAdLoaded() {
                        try {
                            loadingAnim?.visibility = View.GONE

                            adLayout?.let {
                                if (NativeCardAdManager.uploadInstance == null) {
                                    NativeCardAdManager.uploadInstance = NativeCardAdManager(1)
                                }
                                NativeCardAdManager.uploadInstance!!.showAd(activity, it)
                            }
                        } catch (e: Exception) {
                            // Errors while showing the ad are only printed, so the progress cancel
                            // below still runs.
                            e.printStackTrace()
                        }

                        // Cancelling a ValueAnimator also fires onAnimationEnd, so this starts the
                        // second phase early from the current progress; e.g. if the ad arrives at
                        // 25, the bar runs from 25 to 100 over 3 s.
                        if (progressValueAnimator.isRunning) {
                            progressValueAnimator.cancel()
                        }
                    }

                    override fun onAdClosed() {

                    }

                    override fun onAdFailed() {

                    }
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }


        // AccelerateInterpolator starts slow and speeds up, so the bar lingers near 0 early in the
        // 2.5 s.
        progressValueAnimator.interpolator = AccelerateInterpolator()
        progressValueAnimator.duration = 2500
        progressValueAnimator.addUpdateListener(MultiUpdateListener(this, 0))
        progressValueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {

                // Second phase: continue from the current progress to 100
                val valueAnimator = ValueAnimator.ofInt(progressBar?.progress ?: 0, 100)
                finishAnimator = valueAnimator
                valueAnimator.interpolator = LinearInterpolator()
                valueAnimator.duration = 3000
                valueAnimator.addUpdateListener(ProgressUpdateListener(this@UploadingFragment, 0))
                valueAnimator.start()
                // When the bar reaches 100, FragmentDismissListener removes the fragment.
                valueAnimator.addListener(FragmentDismissListener(this@UploadingFragment))
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        progressValueAnimator.start()

        // Load the image from the "path" argument
        val path = arguments?.getString("path", "")
        // A missing arguments bundle yields a null path.
        try {
            unlockImage?.let {

                val screenWidth =
                    com.google.android.lib.core.AppContext.a().getResources().getDisplayMetrics().widthPixels

                // The height keeps a 280:375 ratio to the width; e.g. 1080 px wide gives 280 ×
                // 2.88 = 806 px.
                context?.let { ctx ->
                    Glide.with(ctx).asDrawable().load(path)
                        .placeholder(R.color.white_60)
                        .override(screenWidth, (280 * (screenWidth / 375f)).toInt()).into(it)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Chooses between two layouts by the height-to-width ratio: above 2 it shows the spacer views
     * and sets the image's K to 1; otherwise it hides them and sets K to 0.
     */
    fun adjustLayoutForAspectRatio() {
        val context = requireContext()
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // Calculate the aspect ratio
        val aspectRatio = screenHeight.toFloat() / screenWidth.toFloat()

        // Show or hide the spacer views and reposition the image based on aspect ratio
        when {
            // E.g. 2400×1080 gives 2.22 and takes this branch, while 1920×1080 gives 1.78 and
            // exactly 2.0 falls to else.
            aspectRatio > 2f -> { // taller than 2:1
                topView?.visibility = View.VISIBLE
                bottomView?.visibility = View.VISIBLE

                unlockImage?.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    params.K = 1
                    // Reassigning layoutParams makes the view request a new layout with the
                    // changed value.
                    it.layoutParams = params
                }
            }

            else -> {
                topView?.visibility = View.GONE
                bottomView?.visibility = View.GONE

                unlockImage?.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    params.K = 0
                    it.layoutParams = params
                }

            }
        }
    }

    override fun onPostLoad() {
        // Do nothing
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed before cancel, since cancel would otherwise call onAnimationEnd
        // and start the second phase or the dismissal after the view is gone.
        progressAnimator?.removeAllListeners()
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.cancel()
        progressAnimator = null
        finishAnimator?.removeAllListeners()
        finishAnimator?.removeAllUpdateListeners()
        finishAnimator?.cancel()
        finishAnimator = null
        try {
            if (NativeCardAdManager.uploadInstance == null) {
                NativeCardAdManager.uploadInstance = NativeCardAdManager(1)
            }
            // Clearing the listener keeps a late onAdLoaded from touching this fragment's views
            // after destruction.
            NativeCardAdManager.uploadInstance!!.listener = null
            if (NativeCardAdManager.uploadInstance == null) {
                NativeCardAdManager.uploadInstance = NativeCardAdManager(1)
            }
            // Releases the shared instance's ads for this activity; failures are only printed.
            NativeCardAdManager.uploadInstance!!.releaseAds(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Selects a window insets controller by SDK level (R, API 30 and up; O, API 26 and up; or
     * older), then calls P(false) on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing when the fragment has no activity or the activity has no window.
        activity?.window?.let {

            val windowInsetsControllerCompat = w_2(view)
            val controller: o_2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                W_2(it.insetsController!!, windowInsetsControllerCompat).apply {
                    d = it
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                V_2(it, windowInsetsControllerCompat)
            } else {
                U_2(it, windowInsetsControllerCompat)
            }
            controller.P(false)

        }
    }

}
