/*
 * Holds shared widget state and starts widget setup off the main thread. initAppWidgets launches
 * on the IO dispatcher, wraps a ten-thread pool as widgetScope, and registers the render-done
 * callback. It then runs the init task in that scope, passing the pool and the widgetSizes
 * supplier. The lazy properties are built on first access and shared after that.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import app.provider.WidgetEntitySupplier
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.w0_2
import java.util.concurrent.Executors

object AppWidgetsInitHelper {

    var appScope: w0_2? = null
    var widgetScope: w0_2? = null
    val widgetSizes by lazy {
        WidgetEntitySupplier()
    }

    fun initAppWidgets(app: FontsKeyboardApp) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            workerThread({
                val pool = Executors.newFixedThreadPool(10, WidgetHelper.WidgetThreadFactory())
                widgetScope = CoroutineScope(pool.asCoroutineDispatcher())
                registerRenderDoneCallback()
                // This call runs only because widgetScope was assigned two lines above; if it were
                // null, the safe call would skip initialisation silently.
                widgetScope?.initAppWidgetsTask(pool, widgetSizes)
            }, 10)
        }
    }

    val previewBitmaps by lazy {
        WidgetSupplier()
    }

}
