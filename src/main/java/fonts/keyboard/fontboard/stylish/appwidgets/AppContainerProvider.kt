/*
 * Where the widget receivers find their storage: the shared widgets.db repository.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

object AppContainerProvider {
    val container: WidgetRepo get() = AppRegistry.getWidgetRepo()
}
