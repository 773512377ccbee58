/*
 * Runs one of several unrelated background jobs, chosen by an integer kind, and casts four untyped
 * slots to what that job needs. Kinds 0 and 1 forward to static helpers. Kind 2 fetches a video
 * through a disk cache and reports the local path to its loader. Kind 3 schedules a transport
 * event on a named backend. Kind 4 cancels and reschedules a WorkManager work spec, and kind 5
 * dispatches an event. Every other kind initialises the InMobi SDK. Which slot holds what changes
 * per kind, so the two secondary constructors fix the slot order for kinds 6 and 2.
 */
package app.ads.loader

import ad.parser.DiskCache
import ad.parser.HttpVideoRequest
import ad.parser.NetworkUtils
import ad.parser.ScheduledTask
import android.app.Activity
import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.A4_2
import com.inmobi.media.Q5_2
import com.inmobi.media.X5_2
import com.inmobi.media.fc
import com.inmobi.media.gc
import com.inmobi.sdk.InMobiSdk
import com.my.target.g0_2
import com.my.target.j0_2
import com.my.target.k_2
import events.EventData
import events.EventDispatcher
import events.EventSource
import java.net.HttpURLConnection
import java.net.URL
import log.DebugLog
import org.json.JSONObject
import runtime.TransportContext
import runtime.TransportEvent
import scheduling.TransportScheduler
import sdkinit.InitListener
import sdkinit.SdkInitializer
import transport.ScheduleCallback

/**
 * Runs one of several background tasks; [kind] selects which one.
 */
class MultiTaskRunnable(
    val target: Any?,
    val extra: Any?,
    val argument: Any?,
    val callback: Any?,
    val kind: Int,
) : Runnable {
    /**
     * The consent object goes into the extra slot and the app id into the argument slot, the
     * reverse of parameter order. The else branch of run reads them back that way.
     */
    constructor(
        activity: Activity,
        appId: String,
        consent: JSONObject,
        listener: InitListener,
    ) : this(activity, consent, appId, listener, 6)

    /**
     * The context is stored in extra and the URL in argument, matching the casts in kind 2.
     */
    constructor(
        loader: g0_2,
        videoUrl: String,
        listener: j0_2.a,
        context: Context,
    ) : this(loader, context, videoUrl, listener, 2)

    override fun run() {
        when (kind) {
            0 -> {
                X5_2.a(
                    target as X5_2,
                    extra as Context,
                    argument as String,
                    callback as Q5_2
                )
            }
            1 -> {
                fc.b(
                    target as com.inmobi.media.h_2,
                    extra as AdConfig,
                    argument as gc,
                    callback as A4_2
                )
            }
            2 -> {
                // Passing the URL and listener to b registers the request. A true result is
                // treated as a load already in progress, so only a log line is written.
                val videoBannerProcessor: k_2 = target as g0_2
                val str = argument as String
                if (videoBannerProcessor.b(str, callback as j0_2.a)) {
                    DebugLog.log(null, "VideoLoader: can't load. Video already loading")
                } else {
                    // Works on the application context so the cache is not tied to the caller's
                    // context.
                    val applicationContext = (extra as Context).applicationContext
                    val videoHttpRequest = HttpVideoRequest()
                    // A null cache skips both lookup and download, leaving the result null.
                    val cp = DiskCache.getInstance(applicationContext)
                    if (cp != null) {
                        // Reuse the cached video file when it is already on disk
                        val absolutePath: String? = synchronized(cp) {
                            cp.prepare()
                            val cf = cp.getFile(str, ".mp4")
                            if (cf.exists()) {
                                DebugLog.log(null, "DiskCache: Get path - " + cf.path)
                                try {
                                    return@synchronized cf.absolutePath
                                } catch (e: Throwable) {
                                    DebugLog.error("DiskCache: exception - $e")
                                }
                            }
                            null
                        }
                        // Seeds the result with the cached path, so a hit skips the network
                        // entirely.
                        videoHttpRequest.result = absolutePath
                        if (absolutePath == null) {
                            var conn: HttpURLConnection? = null
                            try {
                                DebugLog.log(null, "HttpVideoRequest: Send video request - $str")
                                conn = URL(str).openConnection() as HttpURLConnection
                                // Both timeouts are 10000 ms, so a stalled server fails the
                                // request after about 10 seconds in each phase.
                                conn.readTimeout = 10000
                                conn.connectTimeout = 10000
                                conn.instanceFollowRedirects = true
                                conn.setRequestProperty("connection", "close")
                                NetworkUtils.applySslSocketFactory(conn)
                                conn.connect()
                                val responseCode = conn.responseCode
                                videoHttpRequest.responseCode = responseCode
                                // Only exactly 200 counts as success. A 206 or 304, for example,
                                // is recorded as a failure with that code.
                                if (responseCode == 200) {
                                    // The response body is written into the cache under the URL. A
                                    // null file means the save failed, and the result stays null.
                                    val file = cp.save(conn.inputStream, str)
                                    if (file != null) {
                                        videoHttpRequest.result = file.absolutePath
                                    } else {
                                        videoHttpRequest.isSuccess = false
                                        videoHttpRequest.errorMessage =
                                            "Video request error - can't save video to disk cache"
                                        DebugLog.log(null,
                                            "HttpVideoRequest: ${videoHttpRequest.errorMessage}"
                                        )
                                    }
                                } else {
                                    videoHttpRequest.isSuccess = false
                                    videoHttpRequest.errorMessage =
                                        "Video request error - response code $responseCode"
                                    DebugLog.log(null,
                                        "HttpVideoRequest: ${videoHttpRequest.errorMessage}"
                                    )
                                }
                            } catch (th: Throwable) {
                                // The exception message may itself be null, so the stored error
                                // message can be null.
                                videoHttpRequest.isSuccess = false
                                videoHttpRequest.errorMessage = th.message
                                androidx.core.view.d_2.v(
                                    StringBuilder("HttpVideoRequest: Video request error - "),
                                    videoHttpRequest.errorMessage,
                                    null
                                )
                            }
                            // Runs after both success and failure. conn stays null when building
                            // the URL or opening the connection threw, so nothing is disconnected.
                            conn?.disconnect()
                        }
                    } else {
                        DebugLog.log(null,
                            "HttpVideoRequest: Unable to open disk cache and load/save video $str"
                        )
                        videoHttpRequest.isSuccess = false
                    }
                    // Always reports back to the loader, on hit, download or any failure. Failure
                    // shows only as a null path, because isSuccess and the error message are not
                    // passed on.
                    videoBannerProcessor.a(str, videoHttpRequest.result as String?)
                }
            }
            3 -> {
                val sendRequest = extra as TransportContext
                val transportName = sendRequest.backendName
                val sendRequest2 = argument as ScheduleCallback
                val eventInternal = callback as TransportEvent

                val transportRuntime = target as TransportScheduler

                val logger = TransportScheduler.LOGGER
                try {
                    // Looks up the sender by the context's backend name. An unregistered name is
                    // reported to the callback as an IllegalArgumentException instead of being
                    // thrown.
                    val sender = transportRuntime.backendRegistry.get(transportName)
                    if (sender == null) {
                        val message = "Transport backend '$transportName' is not registered"
                        logger.warning(message)
                        sendRequest2.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The event is wrapped by the chosen sender before being handed to the
                        // executor.
                        val decorated = sender.wrap(eventInternal)
                        transportRuntime.executor.execute(
                            ScheduledTask(
                                transportRuntime,
                                1,
                                sendRequest,
                                decorated
                            )
                        )
                        // Success is signalled once the task has been submitted, before the
                        // executor has run it.
                        sendRequest2.onSchedule(null)
                    }
                } catch (e2: Exception) {
                    logger.warning("Error scheduling event " + e2.message)
                    sendRequest2.onSchedule(e2)
                }
            }
            4 -> {
                // The work spec is cancelled on every scheduler first, so the schedule call that
                // follows starts from no existing registration for it.
                val list = target as List<Scheduler>
                for (scheduler in list) {
                    scheduler.cancel((extra as WorkGenerationalId).workSpecId)
                }
                Schedulers.schedule(
                    argument as Configuration,
                    callback as WorkDatabase,
                    list
                )
            }
            5 -> {
                // Only the registration's index is used to address the dispatcher.
                val index = (target as EventDispatcher.Registration).index
                (extra as EventDispatcher).dispatch(index, argument as EventSource.Key, callback as EventData)
            }
            else -> {
                // Initialises with the application context and wraps the listener together with
                // the activity in the SDK callback.
                val activity = target as Activity
                InMobiSdk.init(
                    activity.applicationContext,
                    argument as String,
                    extra as JSONObject,
                    SdkInitializer.Callback(callback as InitListener, activity)
                )
            }
        }
    }
}
