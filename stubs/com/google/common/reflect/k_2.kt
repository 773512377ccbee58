/* Stand-in for the ad-mediation library's ad-manager unit-path wrapper, under its obfuscated name (not served). */
package com.google.common.reflect

import adunit.NativeAdUnitId

open class k_2(path: String?) : NativeAdUnitId(path)
