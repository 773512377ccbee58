/*
 * Runs one deferred callback, picked by an integer type code, and casts the three stored objects
 * to whatever that branch expects before calling SDK, media, networking or app code. Callers build
 * the task with the generic constructor (target, type, extra, data) or with the InMobi ID
 * constructor, which fixes the type to 2, and something later calls run. The fields are final, so
 * the branch and its arguments are fixed at construction, and each run repeats the same call. The
 * type code and the classes of the stored objects must match, or run throws ClassCastException.
 */
package app.ads.loader

import adstats.AdFailure
import adstats.AdResult
import adstats.StatsSender
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.f_2
import androidx.media3.common.k_2
import androidx.media3.exoplayer.I_2
import androidx.media3.exoplayer.O_2
import androidx.media3.exoplayer.g_2
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.lib.core.log.file.FileLog
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.C9
import com.inmobi.media.D7
import com.inmobi.media.Kb
import com.inmobi.media.Nb
import com.inmobi.media.S5_2
import com.inmobi.media.p5
import com.inmobi.media.w0_2
import com.inmobi.media.x7
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.my.target.F_2
import container.AppContainer
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.home.MainActivity
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardActivity
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity
import mediasource.LoadData
import mediasource.Source
import mediasource.SourceEventListener
import pangle.PangleSdkInitializer
import pangle.SdkInitCallback
import platform.PlatformInfo
import retrofit2.d_2
import retrofit2.h_2
import retrofit2.s_2
import settings.AutoCorrectSettings
import statsdata.StatsRecord
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import org.json.JSONObject

/**
 * Runnable that performs one of several posted callbacks, chosen by [type],
 * on the objects stored in [target], [extra] and [data].
 */
class DispatchTask2 : Runnable {
    /**
     * Selects the branch in run. Codes 0 to 17 each have their own branch, and any other value,
     * negatives included, goes to the else branch.
     */
    @JvmField val type: Int
    /**
     * target, data and extra carry no static type. Each branch casts them, so a wrong class fails
     * only when run executes, not when the task is built.
     */
    @JvmField val target: Any?
    @JvmField val data: Any?
    @JvmField val extra: Any?

    /**
     * Generic constructor: the dispatch type plus the target and two arguments
     */
    constructor(target: Any?, taskType: Int, extra: Any?, data: Any?) {
        // The argument order differs from the field order: extra is the third argument and data
        // the fourth, and each branch's casts depend on callers keeping that order.
        this.type = taskType
        this.target = target
        this.extra = extra
        this.data = data
    }

    /**
     * Specialized constructor for InMobi ID task
     */
    constructor(idInterface: InMobiUnifiedIdInterface, responseData: JSONObject, error: Error) {
        // Stores responseData as data and error as extra, the exact slots that branch 2 reads
        // back.
        this.type = 2
        this.target = idInterface
        this.data = responseData
        this.extra = error
    }

    /**
     * Casts to generic types such as Callable<Any?> or ImmutableList.a_2<Source.PeriodId> cannot
     * check the type argument at run time, so a wrong element type fails later, at first use.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            // InMobi related tasks
            0 ->
                C9.a(target as C9, extra as S5_2, data as JSONObject)
                
            1 ->
                Kb.a(target as w0_2, extra as Kb, data as InMobiAdRequestStatus)
                
            2 ->
                Nb.b(
                    target as InMobiUnifiedIdInterface,
                    data as JSONObject,
                    extra as Error
                )
                
            3 ->
                p5.c(target as p5, extra as String, data as String)
                
            4 ->
                x7.a(target as x7, extra as D7, data as ViewGroup?)
                
            // My target
            5 -> {
                // The result is delivered only while controller.d is non-null, and the field is
                // then cleared, so a second run of the same task makes no call.
                val controller = target as F_2
                val adManager = controller.d
                if (adManager != null) {
                    adManager.d(extra as AdResult?, data as AdFailure?)
                    controller.d = null
                }
            }
            
            // Stats reporting
            6 -> {
                // extra must be a StatsRecord, and data may be null because the cast is to
                // Context?. The record's fields go to StatsSender.build in this fixed positional
                // order, followed by false and the same context, and the built value is sent with
                // that context.
                val taskData = extra as StatsRecord
                val context = data as Context?
                StatsSender.send(
                    context,
                    StatsSender.build(
                        target as String?,
                        taskData.id,
                        taskData.name,
                        taskData.category,
                        taskData.label,
                        taskData.campaign,
                        taskData.medium,
                        taskData.source,
                        taskData.extras,
                        taskData.note,
                        taskData.value,
                        taskData.count,
                        false,
                        context
                    )
                )
            }
            
            // Fragment transition end
            7 -> {
                val controller = target as f_2
                val animationInfo = data as f_2.a_2
                // The view may be null. It goes to endViewTransition on controller.a before
                // animationInfo.a() is called.
                val view = extra as View?
                controller.a.endViewTransition(view)
                animationInfo.a()
            }
            
            // Media3 tasks
            8 ->
                (target as I_2).c.D(
                    (extra as ImmutableList.a_2<Source.PeriodId>).h(),
                    data as Source.PeriodId?
                )
                
            // Branches 9 and 10 read extra as an android.util.Pair whose first element must be a
            // boxed Int, so a null first element makes the cast fail. Here the second element must
            // be a non-null Source.PeriodId.
            9 -> {
                val eventListener = (target as O_2.a_2).`this$0`.h
                val eventData = extra as Pair<*, *>
                eventListener.onUpstreamDiscarded(
                    eventData.first as Int,
                    eventData.second as Source.PeriodId,
                    data as LoadData?
                )
            }
            
            // Uses the same Pair layout as branch 9, except that the second element may be null
            // here, and data is passed to b0 as a nullable Exception.
            10 -> {
                val playerData = (target as O_2.a_2).`this$0`.h
                val keyData = extra as Pair<*, *>
                playerData.b0(
                    keyData.first as Int,
                    keyData.second as Source.PeriodId?,
                    data as Exception?
                )
            }
            
            // SDK utilities
            11 ->
                FileLog.d(target as String, extra as String, data as String?)
                
            // All three arguments may be null, since every cast is to a nullable type.
            12 ->
                Utils.e(
                    target as Callable<Any?>?,
                    extra as Executor?,
                    data as TaskCompletionSource<Any?>?
                )
                
            13 ->
                ConfigGetParameterHandler.a(
                    target as BiConsumer<String, ConfigContainer>?,
                    extra as String?,
                    data as ConfigContainer?
                )
                
            // App-specific
            14 -> {
                // A null target skips the whole branch, so no activity is started or finished.
                val context = target as Context?
                context?.let {
                    // extra must be a non-null Intent. When the EXTRA_OPEN_MAIN flag is absent,
                    // the default false leads to the else path.
                    if ((extra as Intent).getBooleanExtra(SetupKeyboardActivity.EXTRA_OPEN_MAIN, false)) {
                        val mainIntent = Intent(it, MainActivity::class.java).apply {
                            putExtra(Companion.MAIN_ACTIVITY_FROM_SPLASH, false)
                        }
                        // gotoAction is set before the MainActivity start request is made.
                        AutoCorrectSettings.AutoCorrectSettingsHolder.instance.gotoAction = MAIN_ACTIVITY_A
                        val activity = data as MyThemeActivity
                        ViewFinder.startActivitySafely(activity, mainIntent)
                        // Finishes this activity only after the MainActivity start request has
                        // been made.
                        activity.finish()
                    } else {
                        val activity = data as MyThemeActivity
                        activity.finish()
                        // overridePendingTransition is called after finish, so the slide animation
                        // applies to this closing activity.
                        activity.overridePendingTransition(R.anim.slide_none, R.anim.slide_out_right)
                    }
                }
            }
            
            // Media3
            15 -> {
                // The window index and period id come from target, while the listener being
                // notified is extra.
                val playbackHandler = target as SourceEventListener.Dispatcher
                (extra as SourceEventListener).onDownstreamFormatChanged(
                    playbackHandler.windowIndex,
                    playbackHandler.periodId,
                    data as LoadData?
                )
            }
            
            // Retrofit callback delivery
            16 -> {
                // When call.b.o() is true, the callback's i receives an IOException carrying
                // HANDLER_CANCELED and data is ignored. Otherwise data, which may be null, goes to
                // q.
                val call = (target as h_2.a_2.a).`this$0`
                val callback = extra as d_2
                if (call.b.o()) {
                    callback.i(call, IOException(HANDLER_CANCELED))
                } else {
                    callback.q(call, data as s_2?)
                }
            }
            
            // Pangle SDK initialisation
            17 -> {
                // The SDK is initialised with the application context, while the activity itself
                // still goes to InitCallback along with the callback.
                val activity = target as Activity
                val callback = data as SdkInitCallback
                val config = extra as PAGConfig?
                val applicationContext = activity.applicationContext
                PAGSdk.init(applicationContext, config, PangleSdkInitializer.InitCallback(callback, activity))
            }
            
            else -> {
                // Any type outside 0 to 17 ends up here, so target must then be an AppContainer or
                // the cast throws. sdkLevel is read and never used.
                val context = target as AppContainer
                @Suppress("UNUSED_VARIABLE")
                val sdkLevel = PlatformInfo.sdkLevel
                context.playerListener.`this$0`.r.K(extra as k_2?, data as g_2?)
            }
        }
    }

    /**
     * Holds the constants used by branches 14 and 16: the Intent extra key sent to MainActivity,
     * the gotoAction value and the cancellation message.
     */
    companion object {
        private const val MAIN_ACTIVITY_FROM_SPLASH = "from_splash"
        private const val MAIN_ACTIVITY_A = "goto_font_action"
        private const val HANDLER_CANCELED = "Canceled"
    }
}
