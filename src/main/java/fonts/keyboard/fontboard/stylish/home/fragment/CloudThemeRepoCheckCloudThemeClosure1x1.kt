/*
 * Suspends until the shared update latch reaches zero, then runs the optional completion callback
 * on the main thread.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CloudThemeRepoCheckCloudThemeClosure1x1(
    private val onComplete: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // await returns at once when the count is already zero.
        CloudThemeRepo.updateLatch.await()
        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }
}
