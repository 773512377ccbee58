/*
 * Runs one of several deferred actions, picked by kind and built from untyped fields that each
 * branch casts to the types it needs, so a field of the wrong type for its kind throws
 * ClassCastException in run. Kind 0 hands an event payload to an UploadCoordinator. It uploads at
 * once on a connected network, queues an UploadTask otherwise, and reschedules on a
 * SynchronizationException. Every other kind reports an error code and message to the listener of
 * an AuthSession, AuthHandler or AuthCallbackHandler, then logs the same text.
 */
package app.task

import android.content.Context
import android.net.ConnectivityManager
import ads.pangle.AuthCallbackHandler
import ads.pangle.AuthHandler
import ads.pangle.AuthSession
import callback.CallbackTask
import com.android.billingclient.api.a_2
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import event.EventPayload
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder

// One runnable class shared by several deferred actions; kind selects which one runs.
class TaskRunnable(
    val target: Any,
    val argument: Any,
    val code: Int,
    val callback: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 field roles: argument is the payload, callback is the completion
                // runnable, target is the coordinator, and code is the attempt value passed on to
                // upload.
                val payload = argument as EventPayload
                val onDone = callback as Runnable
                val coordinator = target as UploadCoordinator
                val executor = coordinator.taskExecutor
                val i = code
                try {
                    val transportContext = coordinator.transportContext
                    // The CallbackTask goes on the coordinator's executor before the network
                    // check, so it is queued whichever upload path follows.
                    executor.execute(CallbackTask(transportContext, 11))
                    // "connectivity" is the value of Context.CONNECTIVITY_SERVICE;
                    // activeNetworkInfo is null when there is no active network, which the next
                    // check treats as offline.
                    val networkInfo = (coordinator.context.getSystemService(
                        "connectivity"
                    ) as ConnectivityManager).activeNetworkInfo
                    if (networkInfo != null && networkInfo.isConnected) {
                        coordinator.upload(payload, i)
                    } else {
                        // Offline, the payload is not dropped but queued as an UploadTask with the
                        // same code.
                        executor.execute(UploadTask(coordinator, payload, i))
                    }
                } catch (e: SynchronizationException) {
                    val retryScheduler = coordinator.retryScheduler
                    // The retry carries the next code: a payload that failed with code 3 is
                    // scheduled with 4.
                    retryScheduler.schedule(payload, i + 1)
                } finally {
                    // The completion runnable runs on every path: direct upload, queued upload,
                    // rescheduled retry, or an exception that propagates from run.
                    onDone.run()
                }
            }

            1 -> {
                val session = target as AuthSession
                val errorMessage = callback as String
                val listener = session.listener
                val i = code
                val tag = session.tag
                // A null listener skips only the callback; the message is still logged below.
                listener?.onError(
                    argument as Context, a_2(
                        tag + ":onError, errorCode: " + i + " " + errorMessage, 1
                    )
                )
                ViewFinder.instance
                // The message has the form tag:onError, errorCode: code message; for example, tag
                // "Splash", code 5 and "timeout" give "Splash:onError, errorCode: 5 timeout".
                val message = tag + ":onError, errorCode: " + i + " " + errorMessage
                ViewFinder.logToCrashlytics(message)
            }

            2 -> {
                val handler = target as AuthHandler
                val errorMessage = callback as String
                val listener = handler.listener
                val i = code
                val tag = handler.tag
                listener?.onError(
                    argument as Context, a_2(
                        tag + ":onError, errorCode: " + i + " " + errorMessage, 1
                    )
                )
                ViewFinder.instance
                val message = tag + ":onError, errorCode: " + i + " " + errorMessage
                ViewFinder.logToCrashlytics(message)
            }

            else -> {
                // Any kind other than 0, 1 and 2 lands here and is treated as an
                // AuthCallbackHandler error.
                val handler = target as AuthCallbackHandler
                val errorMessage = callback as String
                val listener = handler.listener
                val i = code
                val tag = handler.tag
                listener?.onError(
                    argument as Context, a_2(
                        tag + ":onError, errorCode: " + i + " " + errorMessage, 1
                    )
                )
                ViewFinder.instance
                val message = tag + ":onError, errorCode: " + i + " " + errorMessage
                ViewFinder.logToCrashlytics(message)
            }
        }
    }
}
