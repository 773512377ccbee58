/*
 * The app's screen hand-over holder under the name that callers in this package import: the same
 * class as settings.AutoCorrectSettings.
 */
package app.correction

typealias AutoCorrectSettings = settings.AutoCorrectSettings
