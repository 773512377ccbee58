/*
 * Adapts a single object to several unrelated callback interfaces, so each instance serves one
 * role chosen by the constructor arguments. The three untyped slots owner, payload and extra are
 * cast inside each callback to the types that role needs, and a wrong combination fails with a
 * ClassCastException when the callback runs. The roles are: showing an interstitial; forwarding a
 * my.target load failure to the main thread; building AdMob native or native-banner views and
 * reporting them to the owner's listener; turning a cursor of dropped-event rows into a LogRequest
 * with storage metrics; continuing a remote-config task; and finishing an image load into an
 * ImageView. The kind field matters only for native ads, where 5 selects the banner path.
 */
package ad.parser

import adapter.AdapterBase
import adapter.InterstitialAdapterBase
import adconfig.AdConfig
import adevent.AdEvent
import admob.AdmobInterstitial
import admob.AdmobNative
import admob.AdmobNativeBanner
import admob.MyOnHierarchyChangeListener
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.loader.DispatchTask2
import app.image.ImageData
import app.transport.DroppedEventsReport
import app.transport.LogRequest
import app.transport.ProtoWrapper
import app.transport.StorageMetrics
import app.transport.TimeRange
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import eventlog.EventLog
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import loader.AdLoader
import logging.LogUtils
import persistence.EventStore
import persistence.EventStoreConfig
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * The instance keeps no mutable state of its own, because every field is set once in init and
 * later only read. All work happens on the objects the fields point to.
 */
class AdCallbackAdapter(owner: Any?, kind: Int, payload: Any?, extra: Any?) :
    AdLoader.InterstitialListener, com.my.target.S_2.b_2, com.my.target.F_2.b_2,
    EventStore.Function<Cursor?, LogRequest>, Continuation<Any?, Any?>,
    NativeAd.OnNativeAdLoadedListener {
    /**
     * Read only by onNativeAdLoaded, where 5 selects buildNativeAdView and any other value selects
     * the plain native path.
     */
    @JvmField
    val kind: Int
    /**
     * The object each callback acts on: the ad wrapper, F_2, EventStore, FirebaseRemoteConfig, or
     * a WeakReference to an ImageView, depending on the role.
     */
    @JvmField
    val owner: Any?
    @JvmField
    val payload: Any?
    @JvmField
    val extra: Any?

    constructor(owner: AdapterBase?, context: Context?, activity: FragmentActivity?, kind: Int) :
            this(owner, kind, activity, context)

    /**
     * Shows the interstitial held in owner, passing the Activity from payload and the optional
     * ShowCallback from extra.
     */
    override fun requestAd() {
        (owner as AdmobInterstitial).show(
            payload as Activity,
            extra as InterstitialAdapterBase.ShowCallback?
        )
    }

    /**
     * Calls c on payload with the extra Context first, then hands the failure to owner.d at most
     * once along this path.
     */
    override fun d(failedAd: AdResponse, errorInfo: AdErrorInfo) {
        val owner: com.my.target.F_2 = owner as com.my.target.F_2
        (payload as com.my.target.i0_2).c(extra as Context?)
        // If owner.d is already null, nothing is forwarded, so a second failure after a
        // main-thread delivery is dropped.
        if (owner.d != null) {
            // On the main thread the listener is called directly and then cleared. From any other
            // thread a DispatchTask2 of kind 5, carrying owner and both arguments, is posted to
            // the main thread instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                owner.d!!.d(failedAd, errorInfo)
                owner.d = null
            } else {
                MainThread.post(DispatchTask2(owner, 5, failedAd, errorInfo))
            }
        }
    }

    /**
     * Runs when AdMob delivers a loaded native ad, and chooses the banner or plain builder by
     * kind.
     */
    override fun onNativeAdLoaded(unifiedNativeAdAd: NativeAd) {
        when (kind) {
            // kind 5 is the native banner, every other kind the plain native ad
            5 -> buildNativeAdView(unifiedNativeAdAd)
            else -> {
                val owner = owner as AdmobNative
                val mContext = extra as Context?
                val mActivity = payload as FragmentActivity
                // The ad is stored on owner first, because the synchronized block reads it back
                // from owner.nativeAd and the paid-event listener is attached to that same field
                // afterwards.
                owner.nativeAd = unifiedNativeAdAd
                LogUtils.appendAndLog(
                    StringBuilder(),
                    owner.tag,
                    ":onNativeAdLoaded",
                    ViewFinder.instance
                )
                // A missing listener throws here, before onAdReceived and before any view is
                // built.
                val listener = owner.listener
                    ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")

                // Stays null unless the whole build finishes. Blocked content, a banned video, or
                // any exception leaves it null, and that sends control to onAdLoadFailed below.
                var result: NativeAdView? = null
                listener.onAdReceived()
                val mNativeViewLayout = owner.layoutId
                // Locking on owner keeps two builds for the same wrapper from running at once
                // while they share its fields.
                synchronized(owner) {
                    val mBanContext = mActivity.applicationContext
                    ViewFinder.logToCrashlytics(owner.tag + ":getAdView")

                    try {
                        val unifiedNativeAdAd = owner.nativeAd
                        // The filter sees the headline and body joined by a space. A null headline
                        // becomes the text "null" through toString.
                        if (unifiedNativeAdAd != null && !AdConfig.isBlockedContent(
                                (unifiedNativeAdAd.headline
                                        .toString() + " "
                                        + unifiedNativeAdAd.body)
                            )
                        ) {
                            val images =
                                unifiedNativeAdAd.images
                            // Only the first image is checked for the cover aspect ratio.
                            val image: NativeAd.Image? =
                                if (images.isNotEmpty()) images[0] else null
                            if (image != null) {
                                try {
                                    val cover = image.drawable
                                    if (cover != null) {
                                        val mIntrinsicWidth = cover.intrinsicWidth
                                        val mCoverHeight = cover.intrinsicHeight
                                        // Both sides are converted to float before dividing, so a
                                        // zero height gives Infinity rather than an exception. For
                                        // example, 600/400 = 1.5 is accepted, while 1000/400 = 2.5
                                        // falls outside 1.25 to 2 and keeps the previous
                                        // coverAspectRatio.
                                        val aspectR = mIntrinsicWidth.toFloat() / mCoverHeight
                                        if (aspectR >= 1.25f && aspectR <= 2f) {
                                            owner.coverAspectRatio = aspectR
                                        }
                                        ViewFinder.logToCrashlytics(
                                            (owner.tag + " cover " + cover.intrinsicWidth
                                                    + "/"
                                                    + cover.intrinsicHeight + " # "
                                                    + cover.intrinsicWidth.toFloat()
                                                    / cover.intrinsicHeight)
                                        )
                                    }
                                } catch (e3: Exception) {
                                    // A broken cover drawable is only printed, and the view is
                                    // still built with the existing ratio.
                                    e3.printStackTrace()
                                }
                            }

                            try {
                                val mediaContent =
                                    unifiedNativeAdAd.mediaContent
                                if (mediaContent != null) {
                                    // Video ads are rejected when owner.skipVideoAds is set, or
                                    // when the config int "ban_native_video" (default 0) is 1. The
                                    // early return leaves result null, so a load failure is
                                    // reported.
                                    if (mediaContent.hasVideoContent()) {
                                        if (owner.skipVideoAds) return@synchronized
                                        if (AdConfig.getConfigInt(
                                                mBanContext,
                                                null,
                                                "ban_native_video",
                                                0
                                            ) == 1
                                        ) return@synchronized
                                    }
                                }
                            } catch (e2: Throwable) {
                                // If the media check throws, the error is printed and building
                                // goes on as though the ad had no video.
                                e2.printStackTrace()
                            }

                            val inflate =
                                LayoutInflater.from(mActivity).inflate(
                                    mNativeViewLayout, null
                                )
                            // The ad view is created with the application context, while the
                            // layout is inflated with the activity.
                            val unifiedAdView =
                                NativeAdView(mBanContext.applicationContext)
                            unifiedAdView.addView(inflate)
                            unifiedAdView.headlineView =
                                inflate.findViewById(R.id.ad_title_textview)
                            unifiedAdView.bodyView =
                                inflate.findViewById(R.id.ad_describe_textview)
                            unifiedAdView.callToActionView =
                                inflate.findViewById(R.id.ad_action_button)
                            unifiedAdView.iconView =
                                inflate.findViewById(R.id.ad_icon_imageview)
                            // The static cover image is hidden and the media container is shown,
                            // so the MediaView alone shows the image or video.
                            inflate.findViewById<ImageView>(R.id.ad_cover_imageview).visibility = View.GONE
                            val mMediaView: LinearLayout =
                                inflate.findViewById(R.id.ad_cover_mediaview)
                            mMediaView.visibility = View.VISIBLE
                            // 创建MediaView，用于显示视频或图片
                            val mediaView = MediaView(mBanContext)
                            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                            // The height comes from width over ratio. For example, coverWidth 900
                            // with coverAspectRatio 1.5 gives a height of 600.
                            val mediaViewlp =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    (owner.coverWidth / owner.coverAspectRatio).toInt()
                                )
                            mediaView.layoutParams = mediaViewlp
                            mMediaView.addView(mediaView)
                            mediaView.setOnHierarchyChangeListener(MyOnHierarchyChangeListener())
                            unifiedAdView.mediaView = mediaView
                            val mediaContent = unifiedNativeAdAd.mediaContent
                            if (mediaContent != null) {
                                mediaView.setMediaContent(mediaContent)
                            }
                            // The layout must contain these ids. If one is missing, the !! throws,
                            // the outer catch records it, and the result stays null.
                            unifiedAdView.headlineView!!.let {
                                (it as TextView).text = unifiedNativeAdAd.headline
                            }
                            unifiedAdView.bodyView!!.let {
                                (it as TextView).text = unifiedNativeAdAd.body
                            }
                            unifiedAdView.callToActionView!!.let {
                                (it as TextView).text = unifiedNativeAdAd.callToAction
                            }
                            val icon: NativeAd.Image? = unifiedNativeAdAd.icon
                            // Without an icon, the icon view is hidden instead of being left
                            // empty.
                            if (null != icon) {
                                (unifiedAdView.iconView as ImageView).setImageDrawable(icon.drawable)
                            } else {
                                unifiedAdView.iconView!!.let {
                                    (it as ImageView).visibility = View.GONE
                                }
                            }
                            // The ad is bound only after every asset view has been registered on
                            // the NativeAdView.
                            unifiedAdView.setNativeAd(unifiedNativeAdAd)
                            result = unifiedAdView
                            return@synchronized
                        }
                    } catch (e: Throwable) {
                        // Any throwable is recorded as a crash rather than rethrown, so the
                        // listener always gets a success or a failure call.
                        ViewFinder.recordException(e)
                    }
                }

                val getAdView = result
                if (null != getAdView) {
                    // On success the listener gets the extra Context and an AdEvent tagged "AM",
                    // "NC" with the owner's ad id.
                    listener.onAdLoaded(
                        mContext,
                        getAdView,
                        AdEvent("AM", "NC", owner.adId)
                    )
                } else {
                    // On failure the error carries the owner tag plus ":getAdView return null",
                    // with code 1.
                    listener.onAdLoadFailed(
                        mContext, com.android.billingclient.api.a_2(
                            (owner.tag + ":getAdView return null"),
                            1
                        )
                    )
                }

                // The paid-event listener, of kind 11, is attached whenever the ad is still
                // stored, whether the view build succeeded or failed.
                if (null != owner.nativeAd) {
                    owner.nativeAd!!.setOnPaidEventListener(
                        CallbackAdapter(
                            11, mContext,
                            owner
                        )
                    )
                }
            }
        }
    }

    /**
     * Banner variant of the native path. It has no cover or video checks, wraps the ad view in
     * owner.rootLayoutId, passes the activity rather than extra to onAdLoaded, and attaches the
     * paid-event listener (kind 10) only on success.
     */
    private fun buildNativeAdView(nativeAd: NativeAd) {
        val owner = owner as AdmobNativeBanner
        val mContext = extra as Context?
        val mActivity = payload as FragmentActivity
        owner.nativeAd = nativeAd
        LogUtils.appendAndLog(
            StringBuilder(),
            owner.tag,
            ":onNativeAdLoaded",
            ViewFinder.instance
        )

        val mNativeViewLayout = owner.layoutId
        val unifiedNativeAdAd = owner.nativeAd

        var result: View? = null
        synchronized(owner) {
            val mBanContext =
                mActivity.applicationContext

            try {
                // The layout is inflated before the content check, so an inflation error is also
                // caught and reported as a failure.
                val inflate =
                    LayoutInflater.from(mActivity).inflate(
                        mNativeViewLayout, null
                    )
                // Uses the same blocked-content rule as the plain native path, applied to the
                // headline and body joined by a space.
                if (null != unifiedNativeAdAd && !AdConfig.isBlockedContent(
                        (unifiedNativeAdAd.headline
                                .toString() + " "
                                + unifiedNativeAdAd.body)
                    )
                ) {
                    val unifiedAdView =
                        NativeAdView(mBanContext)
                    // The inflated layout fills the width (-1, MATCH_PARENT) and wraps its height
                    // (-2, WRAP_CONTENT).
                    unifiedAdView.addView(inflate, ViewGroup.LayoutParams(-1, -2))
                    unifiedAdView.headlineView =
                        inflate.findViewById(R.id.ad_title_textview)
                    unifiedAdView.bodyView =
                        inflate.findViewById(R.id.ad_describe_textview)
                    unifiedAdView.callToActionView =
                        inflate.findViewById(R.id.ad_action_button)

                    unifiedAdView.iconView =
                        inflate.findViewById(R.id.ad_icon_imageview)
                    (unifiedAdView.headlineView as TextView).text = unifiedNativeAdAd.headline
                    (unifiedAdView.bodyView as TextView).text = unifiedNativeAdAd.body
                    (unifiedAdView.callToActionView as TextView).text = unifiedNativeAdAd.callToAction
                    val icon = unifiedNativeAdAd.icon
                    if (icon != null) {
                        (unifiedAdView.iconView as ImageView?)!!.setImageDrawable(icon.drawable)
                    } else {
                        (unifiedAdView.iconView as ImageView).visibility = View.GONE
                    }

                    unifiedAdView.setNativeAd(unifiedNativeAdAd)
                    // the ad view is wrapped in the banner root layout
                    val bannerView = LayoutInflater.from(mActivity).inflate(owner.rootLayoutId, null)
                    // The root layout must contain this LinearLayout id. Otherwise the lookup or
                    // cast throws and is recorded below.
                    val mLinearLayout = bannerView.findViewById<View>(R.id.ad_native_banner_root_linearLayout) as LinearLayout
                    mLinearLayout.addView(unifiedAdView)
                    result = bannerView
                }
            } catch (e2: Throwable) {
                ViewFinder.recordException(e2)
            }
        }
        // Here the listener is checked only after the build, so a missing listener throws even
        // when a view was produced.
        val listener = owner.listener
            ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
        val getAdView = result
        if (null != getAdView) {
            listener.onAdLoaded(
                mActivity, getAdView,
                AdEvent("AM", "NB", owner.adId)
            )

            if (null != owner.nativeAd) {
                owner.nativeAd!!.setOnPaidEventListener(
                    CallbackAdapter(
                        10, mContext,
                        owner
                    )
                )
            }
        } else {
            // Failure is reported with the owner tag plus ":getAdView failed", code 1, and with no
            // paid-event listener attached.
            listener.onAdLoadFailed(
                mContext, com.android.billingclient.api.a_2(
                    (owner.tag + ":getAdView failed"),
                    1
                )
            )
        }
    }

    /**
     * Groups cursor rows by the string in column 0 into the payload map, then adds one
     * DroppedEventsReport per key to the builder in extra. It also sets the time range, storage
     * metrics and log source, and returns an immutable LogRequest. The cursor must not be null.
     */
    override fun apply(cursor: Cursor?): LogRequest {
        val db = owner as EventStore
        val hashMap = payload as HashMap<String, ArrayList<LogEventDropped>>
        while (cursor!!.moveToNext()) {
            val string = cursor.getString(0)
            val code = cursor.getInt(1)
            // Maps the stored int to a Reason. A code that matches none, such as 99, is logged and
            // counted as REASON_UNKNOWN.
            val reason: LogEventDropped.Reason = when (code) {
                LogEventDropped.Reason.REASON_UNKNOWN.number -> LogEventDropped.Reason.REASON_UNKNOWN
                LogEventDropped.Reason.MESSAGE_TOO_OLD.number -> LogEventDropped.Reason.MESSAGE_TOO_OLD
                LogEventDropped.Reason.CACHE_FULL.number -> LogEventDropped.Reason.CACHE_FULL
                LogEventDropped.Reason.PAYLOAD_TOO_BIG.number -> LogEventDropped.Reason.PAYLOAD_TOO_BIG
                LogEventDropped.Reason.MAX_RETRIES_REACHED.number -> LogEventDropped.Reason.MAX_RETRIES_REACHED
                LogEventDropped.Reason.INVALID_PAYLOD.number -> LogEventDropped.Reason.INVALID_PAYLOD
                LogEventDropped.Reason.SERVER_ERROR.number -> LogEventDropped.Reason.SERVER_ERROR
                else -> {
                    EventLog.log(
                        "SQLiteEventStore",
                        "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                        code
                    )
                    LogEventDropped.Reason.REASON_UNKNOWN
                }
            }
            val j3 = cursor.getLong(2)
            // A key seen for the first time gets a new list, and later rows with the same key are
            // appended to it.
            if (!hashMap.containsKey(string)) {
                hashMap[string] = ArrayList()
            }
            hashMap[string]!!.add(LogEventDropped(j3, reason))
        }

        val logRequestBuilder = extra as LogRequest.LogRequestBuilder
        // The map is not cleared first, so entries already in the payload map before this call are
        // reported as well.
        for (logEventDroppedEntry in hashMap.entries) {
            logRequestBuilder.logEvents.add(
                DroppedEventsReport(
                    logEventDroppedEntry.key,
                    Collections.unmodifiableList(logEventDroppedEntry.value),
                ),
            )
        }

        // The current clock time becomes the end of the TimeRange, and the stored
        // last_metrics_upload_ms becomes its start.
        val d = db.clock.getTime()
        val db3: SQLiteDatabase = db.getDatabase()
        // The transaction is marked successful only after the read completes. endTransaction
        // always runs, and the cursor is closed before it.
        db3.beginTransaction()
        logRequestBuilder.clientInfo = try {
            val rawQuery: Cursor = db3.rawQuery(
                "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                arrayOf<String>()
            )

            val timeRange = try {
                rawQuery.moveToNext()
                val i5 = rawQuery.getLong(0)
                TimeRange(i5, d)
            } finally {
                rawQuery.close()
            }
            db3.setTransactionSuccessful()
            timeRange
        } finally {
            db3.endTransaction()
        }

        // The database size is page_size times page_count. For example, 4096 × 250 = 1,024,000
        // bytes, reported next to the default maximum storage size.
        val pageCount = db.getDatabase().compileStatement("PRAGMA page_count").use { it.simpleQueryForLong() }
        val pageSize = db.getDatabase().compileStatement("PRAGMA page_size").use { it.simpleQueryForLong() }
        logRequestBuilder.networkInfo = ProtoWrapper(
            StorageMetrics(
                pageSize * pageCount,
                EventStoreConfig.DEFAULT.maxStorageSizeInBytes,
            ),
        )
        logRequestBuilder.logSource = db.logSourceProvider.get()
        // The event list is wrapped as unmodifiable, so later changes to the returned request's
        // list throw.
        return LogRequest(
            logRequestBuilder.clientInfo,
            Collections.unmodifiableList(logRequestBuilder.logEvents),
            logRequestBuilder.networkInfo,
            logRequestBuilder.logSource
        )
    }

    /**
     * Continuation step that passes the config instance, the two stored tasks and the completed
     * task to FirebaseRemoteConfig.h, and returns its result.
     */
    override fun then(task: Task<Any?>): Any? {
        return FirebaseRemoteConfig.h(
            owner as FirebaseRemoteConfig,
            payload as Task<*>,
            extra as Task<*>,
            task
        )
    }

    /**
     * Every constructor passes through here, so all four fields are fixed before any callback can
     * run.
     */
    init {
        this.owner = owner
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    /**
     * Completes an image load. The bitmap is applied only if the view is still alive and S_2.e
     * still maps it to this exact image. The listener in extra is told whether a bitmap exists in
     * every case.
     */
    override fun a(isFromCache: Boolean) {
        val imageViewReference = (owner as WeakReference<*>).get() as ImageView?
        val image = payload as ImageData?
        if (imageViewReference != null && image === com.my.target.S_2.e.get(imageViewReference)) {
            // The mapping is removed before drawing, so a repeated completion for the same image
            // does nothing the second time.
            com.my.target.S_2.e.remove(imageViewReference)
            val bitmap = image!!.getBitmap()
            if (bitmap != null) {
                com.my.target.S_2.d(bitmap, imageViewReference)
            }
        }

        val listener = extra as com.my.target.S_2.b_2?
        listener?.a(image!!.getBitmap() != null)
    }
}
