/*
 * Declares a concrete subclass of WidgetsUnlockedActivity with no added behavior.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

class WidgetsUnlockedActivityInstance : WidgetsUnlockedActivity()
