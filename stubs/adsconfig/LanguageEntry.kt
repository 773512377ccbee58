/* Another name of the ad-mediation stand-in's source config, adconfig.AdConfig. */
package adsconfig

typealias LanguageEntry = adconfig.AdConfig
