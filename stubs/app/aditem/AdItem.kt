/* Another name of the ad-mediation stand-in's request item, aditem.AdItem. */
package app.aditem

typealias AdItem = aditem.AdItem
