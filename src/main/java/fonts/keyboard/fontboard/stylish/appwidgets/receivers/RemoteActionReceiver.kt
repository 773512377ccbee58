/*
 * Lets app widgets send broadcasts and open the pick flow. onReceive reads the widget id from the
 * broadcast extras and passes the id and extras to onReceiveSecond on the shared
 * AppCoroutineScope, so that work finishes after onReceive returns. PickIntentFactory builds the
 * activity intent that starts the pick flow.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.receivers

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import fonts.keyboard.fontboard.stylish.appwidgets.AppCoroutineScope
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetLandingActivity
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

class RemoteActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no extras is dropped before any coroutine starts, and when the extras
        // lack an id, NO_ID is used instead.
        val extras = intent.extras ?: return
        val appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, NO_ID)
        AppCoroutineScope.launch {
            onReceiveSecond(appWidgetId, context, extras)
        }
    }

    object PickIntentFactory {
        @JvmStatic
        fun createPickIntent(
            context: Context,
            appWidgetId: Int,
            widgetSize: WidgetSize
        ): PendingIntent {
            val intent = Intent(context, WidgetLandingActivity::class.java).apply {
                putExtra("extra_launch_type", LaunchType.Pick.name)
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("widgetSize", widgetSize.name)
                action = Intent.ACTION_VIEW
            }
            // The widget id is used as the request code because extras do not tell PendingIntents
            // apart, so each widget gets its own PendingIntent; FLAG_UPDATE_CURRENT replaces that
            // widget's extras in place.
            return PendingIntent.getActivity(
                context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * Constants are sent by name, so renaming one changes the string WidgetLandingActivity
     * receives.
     */
    @Keep
    @Serializable
    enum class LaunchType {
        Normal,
        Pick,
        Preview,
        Distance,
        Setting
    }

    enum class ActionType(val value: Int) {
        ToggleTorch(10000),
        RefreshDistance(50000)
    }

    companion object {
        const val NO_ID = AppWidgetManager.INVALID_APPWIDGET_ID
    }
}
