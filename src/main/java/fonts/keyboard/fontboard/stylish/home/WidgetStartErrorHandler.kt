/*
 * Swallows a widget start failure, reading its message without rethrowing.
 */
package fonts.keyboard.fontboard.stylish.home

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.onWidgetStartError(e: Throwable) {
    // 不抛出异常，仅读取错误信息
    e.message
}
