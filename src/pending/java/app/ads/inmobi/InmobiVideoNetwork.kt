/*
 * Declares the InmobiVideo ad network, labelled with its name, "@" and NetworkUtils.format output.
 */
package app.ads.inmobi

import adnetwork.AdNetwork
import adnetwork.NetworkUtils

class InmobiVideoNetwork : AdNetwork() {

    override val networkName = "InmobiVideo"

    override fun label(): String? {
        return "$networkName@" + NetworkUtils.format("")
    }

}
