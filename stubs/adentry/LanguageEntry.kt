/* Another name of the ad-mediation stand-in's source config, adconfig.AdConfig. */
package adentry

typealias LanguageEntry = adconfig.AdConfig
