/* Stand-in for the ad-mediation library's show-result callback (not served). */
package mediation

interface ShowCallback {
    fun onShowResult(shown: Boolean)
}
