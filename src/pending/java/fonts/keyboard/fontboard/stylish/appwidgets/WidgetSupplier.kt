/*
 * Produces one object chosen by kind: 0 gives WidgetsUnlockedTryStartWidgetService.create(), 1
 * gives CheckUpdateForBatteryUseCase, and any other kind gives a new WidgetListAdapter loaded with
 * an empty list.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import adapters.BaseListAdapter
import fonts.keyboard.fontboard.stylish.appwidgets.domain.CheckUpdateForBatteryUseCase

class WidgetSupplier(val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> WidgetsUnlockedTryStartWidgetService.create()
            1 -> CheckUpdateForBatteryUseCase
            else -> {
                val adapter: BaseListAdapter = WidgetListAdapter(0)
                adapter.setData(emptyList())
                adapter
            }
        }
    }
}
