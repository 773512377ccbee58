/*
 * Holds shared widget state and starts widget setup off the main thread. initAppWidgets launches
 * on the IO dispatcher, starts a worker thread at priority 10 that wraps a ten-thread pool as
 * widgetScope, and runs the first-launch widget reset (TryResetAppWidgetsUseCase) in that scope.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import fonts.keyboard.fontboard.stylish.appwidgets.domain.TryResetAppWidgetsUseCase
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.w0_2
import java.util.concurrent.Executors
import kotlin.concurrent.thread

object AppWidgetsInitHelper {

    var appScope: w0_2? = null
    var widgetScope: w0_2? = null

    fun initAppWidgets(app: FontsKeyboardApp) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            thread(priority = 10) {
                val pool = Executors.newFixedThreadPool(10)
                widgetScope = CoroutineScope(pool.asCoroutineDispatcher())
                widgetScope?.launch { TryResetAppWidgetsUseCase(app).tryResetWidgets() }
            }
        }
    }

}
