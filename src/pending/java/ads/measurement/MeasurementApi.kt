/*
 * Wraps the platform MeasurementManager in suspend functions, each of which suspends until the
 * call's outcome receiver fires. The manager is fetched once per instance from the context and
 * shared by every call. Runnable::run serves as the executor, so each result runs directly on the
 * thread that delivers it.
 */
package ads.measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

/** Entry point with App Measurement API methods */
abstract class MeasurementApi {
	/**
	 * Lint API-level checks are suppressed, so callers must only build this where
	 * MeasurementManager exists.
	 */
	@SuppressLint("NewApi", "ClassVerificationFailure")
	class PlatformMeasurement(context: Context) : MeasurementApi() {
		val mMeasurementManager: MeasurementManager =
			context.getSystemService(MeasurementManager::class.java)
		
		suspend fun registerWebSource(request: WebSourceRequest) {
			suspendCancellableCoroutine<Unit> {
				androidx.privacysandbox.ads.adservices.adid.b_2.p()
				throw NullPointerException()
			}
		}
		
		/**
		 * Resumes with the integer status the manager reports; an error given to the outcome
		 * receiver is thrown from here instead.
		 */
		suspend fun getStatus(): Int =
			suspendCancellableCoroutine { continuation ->
				mMeasurementManager.getMeasurementApiStatus(
					Runnable::run,
					continuation.asOutcomeReceiver()
				)
			}
		
		/**
		 * A null inputEvent registers the source without a user input event.
		 */
		suspend fun registerSource(
			attributionSource: Uri,
			inputEvent: InputEvent?
		) {
			suspendCancellableCoroutine<Unit> { continuation ->
				mMeasurementManager.registerSource(
					attributionSource,
					inputEvent,
					Runnable::run,
					continuation.asOutcomeReceiver()
				)
			}
		}
		
		/**
		 * Completes with Unit once the manager reports success; cancelling the coroutine does not
		 * withdraw the request already handed to the manager.
		 */
		suspend fun registerTrigger(trigger: Uri) {
			suspendCancellableCoroutine<Unit> { continuation ->
				mMeasurementManager.registerTrigger(
					trigger,
					Runnable::run,
					continuation.asOutcomeReceiver()
				)
			}
		}
		
		suspend fun registerWebTrigger(request: WebTriggerRequest) {
			suspendCancellableCoroutine<Unit> {
				androidx.privacysandbox.ads.adservices.adid.c_2.p()
				throw NullPointerException()
			}
		}
		
		suspend fun deleteRegistrations(request: DeletionRequest) {
			suspendCancellableCoroutine<Unit> {
				androidx.privacysandbox.ads.adservices.adid.b_2.q()
				throw NullPointerException()
			}
		}
	}
}
