/*
 * Defines four fixed referral values: HOME, THEME, MY and SCREEN.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

enum class Referral {
    HOME, THEME, MY, SCREEN
}
