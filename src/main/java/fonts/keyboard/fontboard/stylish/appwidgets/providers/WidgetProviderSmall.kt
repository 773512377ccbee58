/*
 * Draws the small widget layout. widgetSize tells the base provider to store state as SMALL, and
 * buildViews renders that state with DefaultWidgetBuilder.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.providers

import android.content.Context
import android.widget.RemoteViews
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.ui.DefaultWidgetBuilder
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils

class WidgetProviderSmall : BaseWidgetProvider() {
    override val widgetSize: WidgetSize = WidgetSize.SMALL

    override suspend fun buildViews(context: Context, state: WidgetState): RemoteViews {
        // Theme 0 wrapper carrying the configuration from LocaleUtils.localizedConfiguration, so
        // resources the builder loads follow it instead of the plain context's.
        val localized = android.view.ContextThemeWrapper(context, 0).apply {
            applyOverrideConfiguration(LocaleUtils.localizedConfiguration(context))
        }
        return DefaultWidgetBuilder(localized).build(state)
    }
}
