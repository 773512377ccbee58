/*
 * On each tick of a time-changed flow, collects every app widget id this package has placed and
 * maps the ids to stored widget records, grouped per record. Time-type widgets whose hour has
 * changed since their last update are stamped with the tick time, saved, and given one uniquely
 * named UpdateAppWidgetsWorker run each. A placeholder work delayed by a day is then enqueued or
 * cancelled, depending on whether any widgets exist. Dependencies come lazily from AppWidgetsApp's
 * app component, and invoke returns the Job running this loop in the component's scope.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.appwidget.AppWidgetManager
import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf

import app.fonts.FontRepository as FontRepo
import app.widget.entity.MyWidgetEntity
import mapper.onTimeChanged
import mapper.toEntity
import mapper.toMyWidget

import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.appwidgets.work.DummyWorker
import fonts.keyboard.fontboard.stylish.appwidgets.work.UpdateAppWidgetsWorker

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

object CheckUpdateForAppWidgetsUseCase {

    private val appContext: Context by lazy { AppWidgetsApp.getAppComponent().appContext() }
    private val widgetRepo: WidgetRepo by lazy { AppWidgetsApp.getAppComponent().appWidgetRepo() }

    /**
     * Built when the object is first touched, which forces appContext at that moment, so the app
     * component must already be available.
     */
    private val workManager: WorkManagerImpl = WorkManagerImpl.getInstance(appContext)

    /**
     * Built once and reused whenever the placeholder is enqueued under
     * WORK_MANAGER_ALWAYS_PENDING_WORK_KEY.
     */
    private val dummyWorkRequest: OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<DummyWorker>()
            .setInitialDelay(1, TimeUnit.DAYS).build()

    private val fontRepo: FontRepo by lazy { AppWidgetsApp.getAppComponent().appFontRepo() }

    private val dispatcher: CoroutineScope by lazy {
        AppWidgetsApp.getAppComponent().appWidgetsScope()
    }

    private val timeChangedUseCase: GetTimeChangedFlowUseCase by lazy {
        AppWidgetsApp.getAppComponent().getTimeChangedUseCase()
    }

    private val widgetRepoAlt: WidgetRepo by lazy { AppWidgetsApp.getAppComponent().appWidgetRepo() }

    /**
     * Groups the DAO rows by myWidgetId, drops the group whose key is null, then looks up each
     * record; rows (1,a),(2,a),(3,null) become a pair of record a with [1,2].
     */
    suspend fun getMyWidgetToAppWidgetsPairs(
        appWidgetIds: IntArray
    ) = widgetRepo.widgetDao().getWidgetsByIds(appWidgetIds).groupBy {
        it.myWidgetId
    }.mapNotNull {
        it.value.map { appWidgetDto -> appWidgetDto.appWidgetId }.takeIf { id ->
            id.isNotEmpty()
        }?.let { listId ->
            it.key?.let { myWidgetId -> myWidgetId to listId }
        }
    }.mapNotNull {
        // A myWidgetId with no stored record is dropped here.
        widgetRepo.myWidgetDao().findById(it.first)?.let { myWidget -> myWidget to it.second }
    }

    suspend fun tryUpdateNormalWidgets(
        myWigetList : List<Pair<MyWidgetEntity, List<Int>>>,
        timeFromPref: Date
    ) {
        myWigetList
            .map {
                val widget = it.first.toMyWidget()

                // With no stored updateTime the tick time is used, so both formatted strings match
                // and such a widget is not refreshed on this tick.
                val lastUpdatedDateForWidget = widget.updateTime ?: timeFromPref

                val isUpdateTriggeredForWidget = when (widget.type) {
                    WidgetType.Time -> {
                        // Time widgets are refreshed once the hour differs from the last update
                        val dateFormat = "yyyyMMddHH"
                        // Compares hour-level strings: times of 13:59 and 14:00 end in 13 and 14,
                        // so the widget refreshes, while 14:05 and 14:55 match and do not.
                        SimpleDateFormat(dateFormat).run {
                            format(lastUpdatedDateForWidget) != format(timeFromPref)
                        }.also { isChanged ->
                            if (isChanged) {
                                // The mapped widget is stamped with this tick's time and saved, so
                                // later ticks in the same hour leave it alone.
                                widgetRepo.myWidgetDao().update(widget.onTimeChanged(timeFromPref).toEntity())
                            }
                        }
                    }

                    else -> false
                }


                // Only widgets flagged above go on to scheduling, together with their app widget
                // ids.
                if (isUpdateTriggeredForWidget) widget to it.second
                else null
            }
            .filterNotNull()
            .forEach { pair ->

                runCatching {
                    val normalWidgetWorkerData = workDataOf(
                        "key_my_widget_id" to pair.first.id,
                        "key_app_widget_ids" to pair.second.toIntArray()
                    )

                    // One name per widget, such as "Time-<style>-5", used both as tag and unique
                    // work name.
                    val normalWidgetWorkUniqueName =
                        "${pair.first.type}-${pair.first.style}-${pair.first.id}"

                    val normalWidgetWorkRequest =
                        OneTimeWorkRequestBuilder<UpdateAppWidgetsWorker>()
                            .addTag(normalWidgetWorkUniqueName)
                            .setInputData(normalWidgetWorkerData)
                            .build()

                    // Cancels anything tagged with the name, then REPLACE swaps any pending unique
                    // work, so each widget has at most one queued update.
                    workManager.also {
                        it.cancelAllWorkByTag(normalWidgetWorkUniqueName)
                    }.beginUniqueWork(
                        normalWidgetWorkUniqueName,
                        ExistingWorkPolicy.REPLACE,
                        listOf(normalWidgetWorkRequest)
                    ).enqueue()
                }
            }
    }

    suspend fun workaroundForWorkManager(
        shouldForceDummyToBeEnqueued: Boolean
    ) {
        // get() blocks on the future, so the query runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            workManager.getWorkInfosForUniqueWork(WORK_MANAGER_ALWAYS_PENDING_WORK_KEY).get()
        }.also { workInfoList: List<WorkInfo> ->
            // Drops the placeholder work when it is not forced, or enqueues it when it is missing and forced
            val visibleWorkInfoSize = workInfoList.size
            val mWorkManagerImpl: WorkManagerImpl = workManager
            // No widgets and an existing entry cancels the placeholder; widgets present and no
            // entry enqueues it; every other case leaves it unchanged.
            if (visibleWorkInfoSize > 0 && !shouldForceDummyToBeEnqueued) {
                mWorkManagerImpl.also {
                    it.cancelUniqueWork(WORK_MANAGER_ALWAYS_PENDING_WORK_KEY)
                }
            }
            if (visibleWorkInfoSize == 0 && shouldForceDummyToBeEnqueued) {
                // KEEP leaves an existing placeholder under this name untouched.
                mWorkManagerImpl.enqueueUniqueWork(
                    WORK_MANAGER_ALWAYS_PENDING_WORK_KEY,
                    ExistingWorkPolicy.KEEP,
                    listOf(dummyWorkRequest)
                )
            }
        }
    }


    /**
     * Each emission first refreshes due widgets and then adjusts the placeholder; an exception
     * ends collection without rethrowing, and the returned Job lets the caller cancel the loop.
     */
    operator fun invoke(): Job {
        return timeChangedUseCase()
            .onEach { currentTime ->
                val appWidgetIds = AppWidgetManager.getInstance(appContext).let { manager ->
                    manager.installedProviders
                        .filter { it.provider.packageName == appContext.packageName }
                        .flatMap { manager.getAppWidgetIds(it.provider).toList() }
                        .toIntArray()
                }
                tryUpdateNormalWidgets(getMyWidgetToAppWidgetsPairs(appWidgetIds), currentTime)
                // Requests the placeholder only when at least one widget of this app is placed.
                workaroundForWorkManager(appWidgetIds.isNotEmpty())
            }
            .catch {

            }.launchIn(dispatcher)
    }



    private const val WORK_MANAGER_ALWAYS_PENDING_WORK_KEY = "always_pending_work"
}
