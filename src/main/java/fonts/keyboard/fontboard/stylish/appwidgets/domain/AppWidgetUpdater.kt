/*
 * Asks every home-screen widget provider that belongs to this app to redraw, by sending each one
 * the standard widget-update broadcast with its current widget ids. The work runs in a coroutine,
 * so updateWidgets returns before any broadcast is sent.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.O_2
import kotlinx.coroutines.Y_2
import kotlinx.coroutines.launch

class AppWidgetUpdater(val context: Context, val appWidgetManager: AppWidgetManager) {

    fun updateWidgets() {
        // A fresh scope is built on each call, and the caller never waits for the launched work.
        val scope = CoroutineScope(Y_2.b() + O_2.b)

        scope.launch {
            // Ask every widget of this app to redraw
            appWidgetManager.installedProviders
                .filter { it.provider.packageName == context.packageName }
                .forEach { info ->
                    val ids = appWidgetManager.getAppWidgetIds(info.provider)
                    // The broadcast names the provider component explicitly and carries all of
                    // that provider's ids, so only that provider gets it, for every widget it
                    // owns.
                    context.sendBroadcast(
                        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            .setComponent(info.provider)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    )
                }
        }
    }
}
