/*
 * The widget use cases' service locator (AppKoinComponentHelper for the battery check,
 * AppWidgetsApp.getAppComponent() for the time check): the application Context, the widgets.db
 * repository, the system AppWidgetManager, the shared widget coroutine scope, the battery events and
 * the queue of this app's placed widget ids. Everything it hands out already stands elsewhere; this
 * object only names it.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.appwidget.AppWidgetManager
import android.content.Context
import app.fonts.FontEmojiManager
import app.fonts.FontRepository
import com.google.android.lib.core.AppContext
import fonts.keyboard.fontboard.stylish.appwidgets.AppContainer
import fonts.keyboard.fontboard.stylish.appwidgets.AppCoroutineScope
import fonts.keyboard.fontboard.stylish.appwidgets.AppRegistry
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

/** One battery reading with the time it was paired with (GetBatteryStatusFlowUseCase). */
typealias BatteryFlowEvent = BatteryData

object AppKoinComponentHelper {
    fun getContext(): Context = AppContext.a()

    fun getWidgetRepo(): WidgetRepo = AppRegistry.getWidgetRepo()

    fun getAppWidgetManager(): AppWidgetManager =
        AppWidgetManagerProvider(AppContainer.get()).invoke() as AppWidgetManager

    fun getAppCoroutineScope(): CoroutineScope = AppCoroutineScope

    /** The battery events: each new reading (or minute) that differs from the last. */
    fun getBatteryInfo(): AppKoinComponentHelper = this

    val batteryFlow: Flow<BatteryFlowEvent>
        get() = GetBatteryStatusFlowUseCase.batteryDataFlow.filterNotNull()

    fun getWidgetUpdateQueue(): AppKoinComponentHelper = this

    /** The ids of every widget of this app placed on the home screen, read when collected. */
    fun dispatch(): Flow<IntArray> = flow {
        val manager = getAppWidgetManager()
        emit(
            manager.installedProviders
                .filter { it.provider.packageName == getContext().packageName }
                .flatMap { manager.getAppWidgetIds(it.provider).toList() }
                .toIntArray()
        )
    }

    fun appContext(): Context = getContext()

    fun appWidgetRepo(): WidgetRepo = getWidgetRepo()

    fun appFontRepo(): FontRepository = FontEmojiManager.SingletonHolder.INSTANCE.fontStore

    fun appWidgetsScope(): CoroutineScope = AppCoroutineScope

    fun getTimeChangedUseCase(): GetTimeChangedFlowUseCase = GetTimeChangedFlowUseCase
}

object AppWidgetsApp {
    fun getAppComponent(): AppKoinComponentHelper = AppKoinComponentHelper
}
