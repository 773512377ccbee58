/*
 * Acts as one multi-purpose callback object. It holds a type code and two untyped references,
 * owner and target, and implements many listener and function interfaces. Each override casts
 * owner and target to the types that callback expects and forwards to them. Only A, a and
 * onPaidEvent branch on type; the other overrides ignore it. A caller must therefore build each
 * instance with references that match the interface it will be invoked through, or the casts fail
 * with ClassCastException.
 */
package ad.parser

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.view.View
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.Date
import java.util.HashMap

/**
 * type selects behaviour only where a method switches on it, and owner and target mean different
 * things per interface: a Context, a listener, a SQL string, an IntArray or a Date.
 */
class CallbackAdapter(
    @JvmField val type: Int,
    @JvmField val owner: Any?,
    @JvmField val target: Any?,
) : com.my.target.i_2.d_2,
    com.my.target.J0_2.a_2,
    com.my.target.F_2.b_2,
    androidx.core.view.s_2,
    U2.a_2.a_3,
    T2.j_2.a_2,
    Continuation<Any?, Any?>,
    OnPaidEventListener,
    e0.j_2.b_2,
    e0.j_2.a_2,
    s0.e.g_2.a_2 {

    override fun A(): Any? {
        // Type 4 passes target, as an Iterable, to adapter.c.g. Any other type treats target as a
        // map from event title to count. Both paths return null.
        return when (type) {
            4 -> {
                val adapter = owner as S2.g_2
                val callbacks = target as Iterable<*>
                adapter.c.g(callbacks)
                null
            }

            else -> {
                val adapter = owner as S2.g_2
                @Suppress("UNCHECKED_CAST")
                val counts = target as HashMap<String, Int>
                // Each map entry is reported once through adapter.i.f with its count widened to
                // Long and the INVALID_PAYLOD reason, keyed by the event title.
                counts.forEach { (eventTitle, count) ->
                    adapter.i.f(
                        count.toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        eventTitle,
                    )
                }
                null
            }
        }
    }

    override fun a(
        groupIndex: Int,
        trackGroups: androidx.media3.common.B_2,
        selectables: IntArray,
    ): ImmutableList<*> {
        return when (type) {
            14 -> {
                val maxOverrideBits = target as IntArray
                // Per-group overrides are indexed by groupIndex, so target must hold at least
                // groupIndex + 1 entries.
                val maxOverride = maxOverrideBits[groupIndex]
                val adapter = owner as s0.e.c_2

                // Smallest pixel count among the formats that cover at least 98% of the
                // size fitted into the maximum dimensions.
                var limit = Integer.MAX_VALUE
                // The limit is computed only when both adapter.i and adapter.j are set. Otherwise
                // limit stays Integer.MAX_VALUE and no track is marked over the limit below.
                if (adapter.i != Integer.MAX_VALUE && adapter.j != Integer.MAX_VALUE) {
                    for (j in 0 until trackGroups.a) {
                        val format = trackGroups.d[j]
                        if (format.q > 0 && format.r > 0) {
                            val w: Int
                            val h: Int
                            // When adapter.k is true and the format's orientation differs from the
                            // i×j box, the box is swapped. With i=1920 and j=1080, a 720×1280
                            // format is fitted into 1080×1920.
                            if (adapter.k && (format.q > format.r) != (adapter.i > adapter.j)) {
                                w = adapter.j
                                h = adapter.i
                            } else {
                                w = adapter.i
                                h = adapter.j
                            }
                            val scaledMaxRect =
                                if (format.q * h >= format.r * w) {
                                    Point(
                                        w,
                                        e0.v_2.g(format.r * w, format.q),
                                    )
                                } else {
                                    Point(
                                        e0.v_2.g(format.q * h, format.r),
                                        h,
                                    )
                                }
                            val pixelCount = format.q * format.r
                            // Both sides must reach 98% of the fitted size after truncation. For a
                            // fitted width of 1920 the threshold is 1881, so a 1280-wide format
                            // cannot set the limit. Among qualifying formats, the smallest pixel
                            // count wins.
                            if (format.q >= (scaledMaxRect.x * 0.98f).toInt() &&
                                format.r >= (scaledMaxRect.y * 0.98f).toInt() &&
                                pixelCount < limit
                            ) {
                                limit = pixelCount
                            }
                        }
                    }
                }

                val groups = ImmutableList.builder<Any>()
                for (j in 0 until trackGroups.a) {
                    val trackPixelCount = trackGroups.d[j].b()
                    // A track whose pixel count is -1 counts as over the limit whenever a limit
                    // exists. Each track gets its own entry, with the negated flag and
                    // selectables[j], so selectables must cover every track.
                    val trackOverLimit = limit != Integer.MAX_VALUE &&
                            (trackPixelCount == -1 || trackPixelCount > limit)
                    groups.d(
                        s0.e.h_2(
                            groupIndex, trackGroups, j, adapter, selectables[j], maxOverride,
                            !trackOverLimit,
                        ),
                    )
                }
                groups.h()
            }

            else -> {
                // In every other type, target is a language string that goes unchanged into each
                // track's entry, together with that track's selectables value.
                val language = target as String
                val adapter = owner as s0.e.c_2
                val groups = ImmutableList.builder<Any>()
                for (j in 0 until trackGroups.a) {
                    groups.d(
                        s0.e.f_2(
                            groupIndex,
                            trackGroups,
                            j,
                            adapter,
                            selectables[j],
                            language,
                        ),
                    )
                }
                groups.h()
            }
        }
    }

    override fun apply(input: Any?): Any? {
        val db = input as SQLiteDatabase
        val adapter = owner as T2.j_2
        // The statement held in target runs before the retry cleanup, on the same database handle.
        db.compileStatement(target as String).execute()
        // Rows are counted before they are deleted, so the counts reported per transport match the
        // rows removed below.
        val cursorQuery = db.rawQuery(
            "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
            null,
        )
        try {
            while (cursorQuery.moveToNext()) {
                val reqCount = cursorQuery.getInt(0)
                val transport = cursorQuery.getString(1)
                adapter.f(
                    reqCount.toLong(),
                    LogEventDropped.Reason.MAX_RETRIES_REACHED,
                    transport,
                )
            }
        } finally {
            // The cursor is closed in finally, so a failure while reporting still releases it
            // before the exception propagates.
            cursorQuery.close()
        }

        // Uses the same 16-attempt threshold as the count query above, so reported rows and
        // deleted rows are the same set.
        db.compileStatement(
            "DELETE FROM events WHERE num_attempts >= 16",
        ).execute()
        return null
    }

    override fun c() {
        val msg = target as com.my.target.B_2

        // Dismissing only a showing message avoids acting on a message that is already hidden.
        if (msg.isShowing) {
            msg.dismiss()
        }
    }

    override fun d(
        ad: AdData,
        trackedInfo: LoadResult,
    ) {
        // type is not checked. ad must be a SectionAdData, target the listener and owner the
        // SectionLoader, which receives all three with trackedInfo.
        val sectionAd = ad as SectionAdData
        val adListener = target as com.my.target.i0_2.a_2
        val listener = owner as loader.SectionLoader
        listener.onSectionLoaded(sectionAd, trackedInfo, adListener)
    }

    override fun f(
        ex: Any?,
        invoke: androidx.media3.common.j_2,
    ) {
        val adServingListener = ex as i0.b_2
        val listener = owner as i0.h_2
        // The events are built from invoke and the owner's e field, then passed with target, cast
        // to an ExoPlayer-side x_2, to the listener given as ex.
        val events = i0.b_2.b_3(invoke, listener.e)
        adServingListener.f(target as androidx.media3.exoplayer.x_2, events)
    }

    override fun invoke(c: Any?) {
        val listener = c as i0.b_2
        listener.e(owner as i0.b_2.a_2, target as p0.k_2)
    }

    override fun onPaidEvent(adValue: AdValue) {
        // Types 8, 9 and 10 choose the banner, interstitial and native managers; any other type
        // treats target as a NativeAdHolder. Each path logs the same six fields.
        when (type) {
            8 -> {
                val adapterListener = target as ads.BannerAdManager
                b(adValue, adapterListener)
            }

            9 -> {
                val context = owner as Context
                val adapterListener = target as ads.InterstitialAdManager
                analytics.RevenueLogger.logPaidEvent(
                    context,
                    adValue,
                    adapterListener.adUnitId,
                    adapterListener.interstitialAd?.responseInfo?.mediationAdapterClassName,
                    adapterListener.placement,
                    adapterListener.screenName,
                )
            }

            10 -> {
                val context = owner as Context
                val adapterListener = target as ads.NativeAdManager
                analytics.RevenueLogger.logPaidEvent(
                    context,
                    adValue,
                    adapterListener.adUnitId,
                    adapterListener.nativeAd?.responseInfo?.mediationAdapterClassName,
                    adapterListener.placement,
                    adapterListener.screenName,
                )
            }

            else -> {
                val context = owner as Context
                // The mediation class name is null-safe, so a missing ad or response info logs
                // null rather than throwing.
                val adapterListener = target as ads.NativeAdHolder
                analytics.RevenueLogger.logPaidEvent(
                    context,
                    adValue,
                    adapterListener.adUnitId,
                    adapterListener.nativeAd?.responseInfo?.mediationAdapterClassName,
                    adapterListener.placement,
                    adapterListener.screenName,
                )
            }
        }
    }

    private fun b(adValue: AdValue, adapterListener: ads.BannerAdManager) {
        val context = owner as Context
        // The banner case reads the class name from the manager's adView, while the other paths
        // read it from their interstitial or native ad object.
        analytics.RevenueLogger.logPaidEvent(
            context,
            adValue,
            adapterListener.adUnitId,
            adapterListener.adView?.responseInfo?.mediationAdapterClassName,
            adapterListener.placement,
            adapterListener.screenName,
        )
    }

    override fun r(
        v: View,
        insets: androidx.core.view.S_2,
    ): androidx.core.view.S_2 {
        val bindHolderFragment = owner as ui.HostFragment

        // Before the fragment is added, the insets are passed back untouched and the padding view
        // is not resized.
        if (!bindHolderFragment.isAdded) {
            return insets
        }
        val systemInsets =
            insets.a.f(135)
        val padding = target as View
        val paddingLayoutParams = padding.layoutParams
        // The view's height follows the b field of the chosen insets. Reassigning layoutParams
        // makes the change take effect, and the insets are returned unconsumed.
        paddingLayoutParams.height = systemInsets.b
        padding.layoutParams = paddingLayoutParams

        return insets
    }

    override fun then(task: Task<Any?>): Any? {
        val m = owner as ConfigFetchHandler
        val curr = target as Date
        // Forwards the handler, the fetch time from target and the finished task to
        // ConfigFetchHandler.c, and returns its result as this continuation's result.
        return ConfigFetchHandler.c(m, curr, task)
    }
}
