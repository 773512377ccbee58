/*
 * Replaces every placed widget of the small, medium and large providers with a default layout.
 * Each widget's preview area opens a pick intent built for that widget's id and size. This happens
 * only while the is_first_launch_widget flag read through Analytics is true, which is also its
 * default when unset. The flag is read, never written, in this class.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import app.analytics.Analytics
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderLarge
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderMedium
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderSmall
import fonts.keyboard.fontboard.stylish.appwidgets.receivers.RemoteActionReceiver

class FirstLaunchWidgetUpdater(val context: Context) {

    val appWidgetManager by lazy { AppWidgetManager.getInstance(context) }


    fun updateDefaultWidgets() {
        if(Analytics.getBoolean(context, "is_first_launch_widget", true)){
            // One RemoteViews per size is shared by all widgets of that size; the click intent is
            // set again before each updateAppWidget, so every widget gets the intent built for its
            // own id.
            val smallRemoteViews = RemoteViews(context.packageName, R.layout.layout_appwidget_default_small)
            // When no small widget is placed the id array is empty and the loop does nothing.
            appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetProviderSmall::class.java)).forEach { appWidgetId ->
                val previewPIntent = RemoteActionReceiver.PickIntentFactory.createPickIntent(context, appWidgetId, WidgetSize.SMALL)
                appWidgetManager.run {
                    smallRemoteViews.setOnClickPendingIntent(R.id.preview_layout, previewPIntent)
                    updateAppWidget(appWidgetId, smallRemoteViews)
                }
            }

            // Same pattern as the small widgets, with the medium layout and WidgetSize.MEDIUM.
            val mediumRemoteViews = RemoteViews(context.packageName, R.layout.layout_appwidget_default_medium)
            appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetProviderMedium::class.java)).forEach { appWidgetId ->
                val previewPIntent = RemoteActionReceiver.PickIntentFactory.createPickIntent(context, appWidgetId, WidgetSize.MEDIUM)
                appWidgetManager.run {
                    mediumRemoteViews.setOnClickPendingIntent(R.id.preview_layout, previewPIntent)
                    updateAppWidget(appWidgetId, mediumRemoteViews)
                }
            }

            // Same again for large widgets; the three blocks differ only in layout, provider class
            // and size.
            val largeRemoteViews = RemoteViews(context.packageName, R.layout.layout_appwidget_default_large)
            appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetProviderLarge::class.java)).forEach { appWidgetId ->
                val previewPIntent = RemoteActionReceiver.PickIntentFactory.createPickIntent(context, appWidgetId, WidgetSize.LARGE)
                appWidgetManager.run {
                    largeRemoteViews.setOnClickPendingIntent(R.id.preview_layout, previewPIntent)
                    updateAppWidget(appWidgetId, largeRemoteViews)
                }
            }
        }
    }

}
