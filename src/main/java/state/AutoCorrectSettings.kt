/*
 * The app's screen hand-over holder under the name that callers in this package import: the same
 * class as settings.AutoCorrectSettings.
 */
package state

typealias AutoCorrectSettings = settings.AutoCorrectSettings
