/*
 * Keeps battery widgets current. Each battery event is paired with every batch of app widget ids
 * that the update queue dispatches. tryUpdate then looks up the stored widgets for those ids and
 * keeps the live Battery-type ones. Where needed it saves new battery data and an update time,
 * then enqueues one UpdateAppWidgetsWorker job per changed widget. Dependencies come lazily from
 * AppKoinComponentHelper, and collection runs in the app coroutine scope until the Job returned by
 * invoke is cancelled. Separately, workaroundForWorkManager adds or removes a dummy job with a
 * one-day delay, depending on whether update work exists and whether the caller reports work in
 * progress.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.annotation.SuppressLint
import androidx.lifecycle.U_2
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.widget.dto.WidgetExtraData
import fonts.keyboard.fontboard.stylish.appwidgets.buildWidgetKey
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.appwidgets.work.DummyWorker
import fonts.keyboard.fontboard.stylish.appwidgets.work.UpdateAppWidgetsWorker
import java.text.SimpleDateFormat
import mapper.toDto
import mapper.toEntity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

object CheckUpdateForBatteryUseCase {

    /**
     * The lint suppression covers holding a Context in a singleton; the delegate target applies it
     * to the lazy backing field.
     */
    @delegate:SuppressLint("StaticFieldLeak")
    private val context by lazy { AppKoinComponentHelper.getContext() }
    private val widgetRepo by lazy { AppKoinComponentHelper.getWidgetRepo() }
    private val appWidgetManager by lazy { AppKoinComponentHelper.getAppWidgetManager() }
    private val coroutineScope by lazy { AppKoinComponentHelper.getAppCoroutineScope() }
    private val widgetUpdateQueue by lazy { AppKoinComponentHelper.getWidgetUpdateQueue() }
    private val batteryData by lazy { AppKoinComponentHelper.getBatteryInfo() }

    /**
     * Initialized eagerly when the object is first touched, which forces the lazy context at that
     * moment.
     */
    private val workManager = WorkManager.getInstance(context)
    /**
     * Built once and reused by every workaroundForWorkManager call; its one-day initial delay
     * keeps it pending once enqueued.
     */
    private val dummyWorkRequest =
        OneTimeWorkRequestBuilder<DummyWorker>()
            .setInitialDelay(1, TimeUnit.DAYS)
            .build()

    /**
     * conflate drops battery events that arrive while one is still being handled, and
     * flatMapLatest cancels the previous queue subscription when a newer event arrives, so each id
     * batch dispatched afterward is paired with the latest reading only.
     */
    operator fun invoke(): Job =
        batteryData.batteryFlow
            .conflate()
            .flatMapLatest { batteryFlowEvent ->
                widgetUpdateQueue.dispatch().map {
                    it to batteryFlowEvent
                }
            }.onEach {
                tryUpdate(it.first, it.second)
            }.launchIn(coroutineScope)


    private suspend fun tryUpdate(appWidgetIds: IntArray, batteryFlowEvent: BatteryFlowEvent) {
        val set : Set<Int> = when (appWidgetIds.size) {
            0 -> emptySet()
            1 -> setOf(appWidgetIds[0])
            else -> buildSet {
                appWidgetIds.toCollection(this)
            }
        }

        // Groups the stored rows by owning widget id; rows whose myWidgetId is null are dropped,
        // so those app widget ids never reach the update step.
        val myWidgetWithAppWidgetIds = widgetRepo.widgetDao().getWidgetsByIds(appWidgetIds)
            .groupBy { it.myWidgetId }
            .mapNotNull { entry ->
                val appWidgetIdList = entry.value.map {
                    it.appWidgetId
                }
                entry.key?.takeIf { appWidgetIdList.isNotEmpty() }?.let { it to appWidgetIdList }
            }

        // Keeps only widgets that are found, not marked deleted and of Battery type, each with the
        // list of app widget ids showing it.
        val myWidgetWithAppWidgetIdList =
            myWidgetWithAppWidgetIds.mapNotNull { (widgetId: Long, myWidgetAppWidgetIds) ->
                widgetRepo.myWidgetDao().findById(widgetId)?.takeIf { myWidget ->
                    !myWidget.deleted && myWidget.type == WidgetType.Battery
                }?.let {
                    it to myWidgetAppWidgetIds
                }
            }

        myWidgetWithAppWidgetIdList.map { (myWidget, myWidgetAppWidgetIds: List<Int>) ->
            myWidget.toDto()
                .let { mWD ->
                    when (val ed = mWD.extraData) {
                        is WidgetExtraData.BatteryWidgetExtraData -> {
                            val newEd = WidgetExtraData.BatteryWidgetExtraData(
                                batteryPercent = batteryFlowEvent.batteryInfo.remainBatteryPercent,
                                batteryStatus = batteryFlowEvent.batteryInfo.status
                            )
                            // Both timestamps go through U_2.Q with the same yyyyMMdd format and
                            // the results are compared for equality; a widget without updateTime
                            // gives null here.
                            val simplDf = SimpleDateFormat("yyyyMMdd")
                            val mwUt = mWD.updateTime?.let { U_2.Q(it, simplDf) }
                            val commonUt = U_2.Q(batteryFlowEvent.date, simplDf)
                            val isSameDate = mwUt == commonUt
                            // Data-class equality already implies equal percent, so this reduces
                            // to same percent and same day. For example, 80% discharging stored
                            // and 80% charging received on the same day is skipped, while 80% to
                            // 79%, or any reading on a new day, is saved.
                            if ((ed == newEd && isSameDate) || (ed.batteryPercent == newEd.batteryPercent && isSameDate)) {
                                null
                            } else {
                                // The event date becomes the new updateTime, which the next
                                // event's same-day check compares against.
                                val newMyWidget = mWD.copy(extraData = newEd, updateTime = batteryFlowEvent.date)
                                buildWidgetKey(mWD.type, mWD.size, mWD.style, mWD.id, null)
                                widgetRepo.myWidgetDao().update(newMyWidget.toEntity())
                                buildWidgetKey(mWD.type, mWD.size, mWD.style, mWD.id, null)
                                // The original DTO is returned rather than newMyWidget; only its
                                // id, type and style are used afterward, and those are unchanged
                                // by the copy.
                                mWD to myWidgetAppWidgetIds
                            }
                        }

                        else -> null
                    }
                }
        }.filterNotNull().map {
            workDataOf(
                "key_my_widget_id" to it.first.id,
                "key_app_widget_ids" to it.second.toIntArray()
            ) to it.first
        }.forEach { pair ->
            val workName = pair.second.run {
                // The work name is type, style and id joined by dashes, so requests for the same
                // widget share one name and replace each other instead of piling up.
                StringBuilder()
                    .append(type)
                    .append('-')
                    .append(style)
                    .append('-')
                    .append(id)
                    .toString()
            }

            with(OneTimeWorkRequestBuilder<UpdateAppWidgetsWorker>()) {
                addTag(workName)
                setInputData(pair.first)
                val workRequest = build()

                workManager.run {
                    // Jobs tagged with this name are cancelled first, then REPLACE swaps out any
                    // unique work of the same name, leaving only the request with the newest
                    // battery data.
                    cancelAllWorkByTag(workName)
                    beginUniqueWork(
                        workName,
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                    ).enqueue()
                }
            }
        }
    }

    /**
     * Any failure inside is caught and dropped, so callers never see an exception from here.
     */
    suspend fun workaroundForWorkManager(hasAnyWorkRequestInProgress: Boolean) {
        // Failures are swallowed.
        runCatching {
            val workInfoList = withContext(Dispatchers.IO) {
                // WorkManager tags each request with its worker class name by default, so this
                // lists UpdateAppWidgetsWorker jobs in any state; get() blocks on the future,
                // hence the IO dispatcher.
                workManager.getWorkInfosByTag(UpdateAppWidgetsWorker::class.java.name).get()
            }

            if (workInfoList.isNotEmpty() && !hasAnyWorkRequestInProgress) {
                workManager.cancelUniqueWork("always_pending_work")
            }

            if (workInfoList.isEmpty() && hasAnyWorkRequestInProgress) {
                // KEEP leaves an already enqueued dummy job alone, so repeated calls don't restart
                // its one-day delay.
                workManager.enqueueUniqueWork(
                    "always_pending_work",
                    ExistingWorkPolicy.KEEP,
                    dummyWorkRequest
                )
            }
        }
    }

}
