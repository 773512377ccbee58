/*
 * Stand-in for the ad-mediation library's load error / slot key, under its obfuscated name (the
 * library is not served): b is the message or slot id, a its code.
 */
package com.android.billingclient.api

class a_2(@JvmField val b: String, @JvmField val a: Int) {
    override fun toString() = "$b ($a)"
}
