/* Another name of the ad-mediation stand-in's source config, adconfig.AdConfig. */
package app.entry

typealias LanguageEntry = adconfig.AdConfig
