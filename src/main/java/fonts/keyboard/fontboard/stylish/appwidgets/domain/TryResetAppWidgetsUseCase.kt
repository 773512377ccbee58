/*
 * Puts every placed widget of the three sizes into its locked layout, but only while a
 * first-launch preference is still true. For each size it asks the AppWidgetManager for the IDs
 * bound to that size's provider, gives each ID a click PendingIntent from RemoteActionReceiver
 * carrying that ID and size, and pushes the update. The manager is fetched lazily and shared by
 * all three passes.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderLarge
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderMedium
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderSmall
import fonts.keyboard.fontboard.stylish.appwidgets.receivers.RemoteActionReceiver
import prefs.Preferences

class TryResetAppWidgetsUseCase(
    private val context: Context,
) {

    /**
     * Resolved on first access, so constructing the use case does not touch the widget service,
     * and later reads return the same instance.
     */
    private val appWidgetManagerLazy = lazy {
        AppWidgetManager.getInstance(context)
    }

    val appWidgetManager: AppWidgetManager
        get() {
            return appWidgetManagerLazy.value
        }

    fun tryResetWidgets() =
        with(context) {
            // Widgets are only reset while the first-launch flag is still set
            if (!Preferences.getBoolean(this, "is_first_launch_widget", true)) {
                // Leaves the whole method, so no widget of any size is updated once the flag is
                // false.
                return@with
            }
            // One RemoteViews per size is reused for every ID of that size, and the click intent
            // is set for the current ID right before its update is sent.
            val remoteViewSmall = RemoteViews(packageName, R.layout.app_widget_small_locked)
            // With no small widgets placed the ID array is empty and the loop does nothing; with
            // IDs 5 and 9, each gets an intent built from its own ID and SMALL.
            appWidgetManager.getAppWidgetIds(
                ComponentName(this, WidgetProviderSmall::class.java)
            ).forEach { appWidgetId ->
                val intent = RemoteActionReceiver.PickIntentFactory.createPickIntent(
                    this@with,
                    appWidgetId,
                    WidgetSize.SMALL
                )
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    remoteViewSmall.apply {
                        setOnClickPendingIntent(R.id.app_widget_reset, intent)
                    }
                )
            }
            val remoteViewMedium =
                RemoteViews(packageName, R.layout.app_widget_medium_locked)
            appWidgetManager.getAppWidgetIds(
                ComponentName(this, WidgetProviderMedium::class.java)
            ).forEach { appWidgetId ->
                val intent = RemoteActionReceiver.PickIntentFactory.createPickIntent(
                    this@with,
                    appWidgetId,
                    WidgetSize.MEDIUM
                )
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    remoteViewMedium.apply {
                        setOnClickPendingIntent(R.id.app_widget_reset, intent)

                    }
                )
            }
            val remoteViewLarge = RemoteViews(packageName, R.layout.app_widget_large_locked)
            appWidgetManager.getAppWidgetIds(
                ComponentName(this, WidgetProviderLarge::class.java)
            ).forEach { appWidgetId ->
                val intent = RemoteActionReceiver.PickIntentFactory.createPickIntent(
                    this@with,
                    appWidgetId,
                    WidgetSize.LARGE
                )
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    remoteViewLarge.apply {
                        setOnClickPendingIntent(R.id.app_widget_reset, intent)
                    }
                )
            }
        }
}
