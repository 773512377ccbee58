/*
 * Shared callback whose kind picks both the expected value type and the host fragment. Kind 0
 * takes a HomeWidgetCell from a WidgetFragment and asks AppWidgetManager to pin that widget. Any
 * other kind takes a View from a WidgetPreviewDialog and opens WidgetGuideActivity. Both kinds
 * call o_2.J first, and a wrong value or fragment type throws ClassCastException.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import fonts.keyboard.fontboard.stylish.ai.network.launchDefault
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.home.setting.WidgetGuideActivity
import kotlin.reflect.o_2

class WidgetCellClickListener(
    private val fragment: Fragment,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val cell = value as HomeWidgetCell
                val f = fragment as WidgetFragment
                // The label is the type name plus id % 1000 / 10; for example, id 123456 gives
                // 456, then 45.
                f.context?.let { ctx ->
                    o_2.J(
                        ctx,
                        "widget_use",
                        cell.model.widgetTypeOf().name + cell.model % 1000 / 10,
                    )
                    f.lifecycleScope.launchDefault {
                        // 请求将该组件添加到桌面
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val manager = AppWidgetManager.getInstance(ctx)
                            val widgetType = cell.model.widgetTypeOf()
                            // Takes the first provider in this package whose class name contains
                            // the type name; when none matches, nothing is pinned.
                            val provider = manager.getInstalledProvidersForPackage(ctx.packageName, null)
                                .firstOrNull { it.provider.className.contains(widgetType.name) }
                            // Pin requests exist from API 26, and they are skipped when the
                            // launcher reports no support.
                            if (provider != null && manager.isRequestPinAppWidgetSupported) {
                                manager.requestPinAppWidget(provider.provider, null, null)
                            }
                        }
                    }
                }
            }

            else -> {
                // When switchWidget is set, the label is ready2 instead of ready.
                value as View
                val f = fragment as WidgetPreviewDialog
                f.activity?.let {
                    o_2.J(it, "widget_use", if (f.switchWidget) "ready2" else "ready", "how")
                    ViewFinder.startActivitySafely(it, Intent(it, WidgetGuideActivity::class.java))
                }
            }
        }
    }
}
