/*
 * Stand-in for the ad-mediation library's request list (the library is not served). It holds the
 * listener the app passes in and the ad sources its request builders add; the stand-in ads in
 * mediation/ report to that listener. Nothing is sent anywhere.
 */
package com.google.ads

class ADRequestList(@JvmField val listener: Any?) : ArrayList<Any?>()
