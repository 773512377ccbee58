/*
 * Base provider for home-screen widgets of one fixed size: each subclass supplies `widgetSize` and
 * a fallback `buildViews`. System lifecycle callbacks are turned into coroutine jobs on one shared
 * scope. Resizes and updates read the stored widget record from `WidgetRepo` and render views from
 * its linked entity, or from `buildViews` when none is found. They then push the result to
 * `AppWidgetManager`. Deletions only flag records through `SoftDeleteAppWidget`, which shares the
 * same repository and scope.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.providers

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import androidx.appcompat.view.ContextThemeWrapper
import androidx.room.util.f_2
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.ai.network.launchDefault
import fonts.keyboard.fontboard.stylish.appwidgets.UnlockStateChecker
import fonts.keyboard.fontboard.stylish.appwidgets.AppRegistry
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.services.WidgetService
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createViewBuilder
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.widget.mapping.WidgetMapper

abstract class BaseWidgetProvider : AppWidgetProvider() {

    /**
     * SupervisorJob keeps one failed job from cancelling its sibling jobs. Work runs on IO unless
     * a launch names another dispatcher.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Resolved from AppRegistry on first use rather than at construction.
     */
    val widgetRepo: WidgetRepo by lazy {
        AppRegistry.getWidgetRepo()
    }
    /**
     * Returns the same instance as widgetRepo.
     */
    val container: WidgetRepo get() = widgetRepo
    /**
     * Built lazily so it reuses the same repository and scope as the provider.
     */
    private val softDeleteAppWidget: SoftDeleteAppWidget by lazy {
        SoftDeleteAppWidget(
            widgetRepo,
            coroutineScope
        )
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // Diagnostic values; their results are not used.
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        widgetSize.toString()
        newOptions.toString()
        // The resize re-render runs on Default, so this callback returns before the new views are
        // pushed.
        coroutineScope.launch(Dispatchers.Default) {
            // If there is no stored record for this id, nothing is rendered.
            val widgetState = widgetRepo.widgetDao.getWidgetById(appWidgetId) ?: return@launch
            val ctx = context ?: return@launch
            // A null entityId is looked up as 0L. The entity's size is overwritten with this
            // provider's widgetSize before mapping, so the layout matches the provider rather than
            // the stored value.
            val views = widgetRepo.myWidgetDao.findAvailableById(widgetState.entityId ?: 0L)?.let { entity ->
                entity.size = widgetSize
                val myWidgetDto = WidgetMapper.toDto(entity)
                // The wrapper gets the locale configuration before the view builder reads
                // resources, so text follows the app's chosen locale.
                val configCtx = ContextThemeWrapper(ctx, 0)
                configCtx.applyOverrideConfiguration(LocaleUtils.getLocaleConfiguration(ctx))
                myWidgetDto.createViewBuilder(configCtx).build(myWidgetDto, widgetState) as RemoteViews
            } ?: buildViews(ctx, widgetState)

            // Update errors are logged instead of thrown, so a failed push ends only this job.
            runCatching {
                views.toString()
                appWidgetManager?.updateAppWidget(appWidgetId, views)
            }.onFailure {
                Log.e("BaseWidgetProvider", f_2.S(it))
            }
        }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // Diagnostic values; their results are not used.
        val size = widgetSize
        appWidgetIds?.contentToString()
        size.toString()
        // A null or empty id array launches no deletion work.
        if (appWidgetIds == null || appWidgetIds.isEmpty()) {
            return
        }
        // Runs on the scope's IO dispatcher.
        coroutineScope.launch {
            softDeleteAppWidget(appWidgetIds)
        }
    }

    override fun onDisabled(context: Context?) {
        widgetSize.toString()
        super.onDisabled(context)
        if (context == null) return
        // The service is stopped only when UnlockStateChecker reports not unlocked. Otherwise it
        // is left running.
        if (!UnlockStateChecker.isUnlocked()) {
            val intent = Intent(context, WidgetService::class.java)
            context.stopService(intent)
        }
    }

    override fun onEnabled(context: Context?) {
        widgetSize.toString()
        super.onEnabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Diagnostic values; their results are not used.
        widgetSize.toString()
        intent?.data
        intent?.action
        // Only this action gets extra handling. Every intent, this one included, still reaches
        // super.onReceive, which dispatches to the other callbacks.
        when (intent?.action) {
            "fonts.keyboard.fontboard.stylish.appwidgets.action.BATTERY_CHANGED" -> {
                // Uses a fresh scope rather than the shared one, so this job is not tied to the
                // shared SupervisorJob.
                CoroutineScope(Dispatchers.IO).launch(
                    block = BaseWidgetProviderOnReceiveClosure(context!!, this@BaseWidgetProvider)
                )
            }
        }

        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        coroutineScope.launchDefault {
            // Diagnostic values; their results are not used.
            val size = widgetSize
            appWidgetIds.contentToString()
            size.toString()
        }
        // Launches one job per id, so each widget renders independently. For example, ids [3, 7]
        // start two jobs.
        appWidgetIds.forEach { appWidgetId ->
            coroutineScope.launch(
                Dispatchers.Default,
                block = BaseWidgetProviderUpdateWidgetsClosure1x1(
                    appWidgetManager,
                    appWidgetId,
                    this@BaseWidgetProvider,
                    context
                )
            )
        }
    }

    /**
     * Fallback rendering when the stored record has no available linked entity.
     */
    abstract suspend fun buildViews(context: Context, widget: WidgetState): RemoteViews

    /**
     * The size each subclass renders at. It is also written onto the entity before its views are
     * built.
     */
    abstract val widgetSize: WidgetSize

    companion object {
        const val DEFAULT_ID = 0
    }

    class SoftDeleteAppWidget(
        private val widgetRepo: WidgetRepo,
        sharedCoroutineScope: CoroutineScope
    ) {
        /**
         * Each id is checked inside its own runCatching, so a bad id is logged and the loop moves
         * on. For example, with ids [5, 6] where 5 is already deleted, 5 logs an error, while 6
         * gets isDeleted = true and both deletedAt and updateTime set to now.
         */
        suspend operator fun invoke(appWidgetIds: IntArray?) {
            if (appWidgetIds == null) {
                return
            }
            for (appWidgetId in appWidgetIds) {
                val widget = widgetRepo.widgetDao.getWidgetById(appWidgetId)
                runCatching {
                    check(widget != null) { "The AppWidget(id: $appWidgetId) is not exists" }
                    check(!widget.isDeleted) { "The AppWidget(id: $appWidgetId) has been deleted before." }
                    val widgetDao = widgetRepo.widgetDao
                    widget.isDeleted = true
                    widget.deletedAt = Date()
                    widgetDao.update(widget.apply { updateTime = Date() })
                }.onFailure {
                    Log.e("BaseWidgetProvider", f_2.S(it))
                }
            }
        }
    }
}
