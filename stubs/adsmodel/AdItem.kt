/* Another name of the ad-mediation stand-in's request item, aditem.AdItem. */
package adsmodel

typealias AdItem = aditem.AdItem
