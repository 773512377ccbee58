/* Another name of the ad-mediation stand-in's adapter names, ads.AdType. */
package app.adformat

typealias AdFormat = ads.AdType
