/* Stand-in for the ad-mediation library's ad-manager unit-path wrapper, under its obfuscated name (not served). */
package com.google.common.reflect

import adunit.AdUnitId

open class k_2(path: String?) : AdUnitId(path)
