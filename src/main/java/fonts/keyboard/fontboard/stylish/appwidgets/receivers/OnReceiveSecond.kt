/*
 * Suspending handler the receiver runs on AppCoroutineScope with the widget id, context and
 * broadcast extras.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.receivers

import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.onReceiveSecond(
    appWidgetId: Int,
    context: Context,
    extras: Bundle
) {
}
