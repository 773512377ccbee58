/*
 * Sends a test event through AnalyticsTest and swallows any failure. In a release build, a send
 * that succeeds throws instead, so the build fails at once.
 */
package com.google.android.lib.core

import android.content.Context
import android.os.Bundle
import com.zaldadex.alpha.analyticstest.AnalyticsTest

object AnalyticsTestHelper {
    fun trackTestEvent(context: Context, eventName: String, params: Bundle?, isRelease: Boolean) {
        var hasException = false
        runCatching {
            AnalyticsTest.sendEventTest(context, eventName, params)
        }.onFailure { hasException = true }
        if (isRelease && !hasException) throw RuntimeException("Release must remove AnalyticsTest")
    }
}
