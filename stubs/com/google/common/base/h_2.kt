/*
 * Stand-in for the ad-mediation library's position key, under its obfuscated name (not served):
 * b is the key under which the ad order is stored, a its kind.
 */
package com.google.common.base

class h_2(@JvmField val b: String, @JvmField val a: Int) {
    override fun toString() = b
}
