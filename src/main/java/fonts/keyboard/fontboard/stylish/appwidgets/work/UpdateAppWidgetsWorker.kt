/*
 * Background job that redraws a set of home-screen app widgets from one stored widget design. It
 * reads the widget ids and the design id from the input data, then checks free storage, loads the
 * design and checks device memory, returning failure at the first check that does not pass. For
 * each widget id with a saved entry, the design builds RemoteViews from that entry, and
 * AppWidgetManager applies them. The manager, repository and use case are lazy, so none is created
 * until doWork touches it.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.work

import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import android.widget.RemoteViews
import app.widget.mapping.WidgetMapper
import fonts.keyboard.fontboard.stylish.appwidgets.AppRegistry
import fonts.keyboard.fontboard.stylish.appwidgets.domain.GetStorageInfoUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createViewBuilder

/**
 * Re-renders the given app widgets from the stored widget, skipping the work when
 * free storage or memory is low.
 */
class UpdateAppWidgetsWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {

    private val appWidgetManager by lazy { AppWidgetManager.getInstance(context) }
    private val widgetRepo by lazy { AppRegistry.getWidgetRepo() }
    private val context by lazy { context.applicationContext }
    private val storageInfoUseCase by lazy { GetStorageInfoUseCase() }

    override suspend fun doWork(): Result {
        // Ids that are missing or stored under another type cast to null, and the job fails below.
        val appWidgetIds = (inputData.keyValueMap["key_app_widget_ids"] as? Array<Int>)?.toIntArray()
        // A missing or non-Long id falls back to -1, which the check below treats as failure.
        val dcimWidgetId = inputData.keyValueMap["key_my_widget_id"] as? Long
            ?: -1L

        if (appWidgetIds == null || appWidgetIds.isEmpty()) return Result.failure()

        if (dcimWidgetId == -1L) return Result.failure()

        val storageInfo = storageInfoUseCase.getStorageInfo()
        // The limit 100 * 1024 * 1024 is 104,857,600 bytes (100 MiB), and it fits in an Int
        // without overflow.
        if (storageInfo.availableSizeByte < 100 * 1024 * 1024) {
            return Result.failure()
        }

        val myWidget =
            widgetRepo.homeWidgetCellDao.findById(dcimWidgetId)?.let { WidgetMapper.toDto(it) }
                ?: return Result.failure()

        (this.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).run {
            val mi = ActivityManager.MemoryInfo()
            getMemoryInfo(mi)

            val availMem = mi.availMem / 1024 / 1024
            val totalMem = mi.totalMem / 1024 / 1024
            val threshold = mi.threshold / 1024 / 1024

            String.format(
                "memoryInfo: availMem: %dM, totalMem: %dM, threshold: %dM, lowMemory: %b",
                availMem, totalMem, threshold, mi.lowMemory)

            // Work stops here when the system reports low memory.
            if (mi.lowMemory) return Result.failure()
        }


        for (appWidgetId in appWidgetIds) {
            // Widget ids with no saved entry are skipped, so the other widgets still update.
            val dbEntry = widgetRepo.widgetDao.getWidgetById(appWidgetId)
                ?: continue

            val remoteViews = myWidget.createViewBuilder(context = context).build(
                widget = myWidget,
                state = dbEntry,
            ) as RemoteViews

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)

        }

        // Success is returned even if every id was skipped.
        return Result.success()
    }
}
