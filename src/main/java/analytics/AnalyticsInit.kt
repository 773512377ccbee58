/*
 * Sets up analytics at start: the Firebase app (stand-in) with its installation id, and the
 * Context holder that the event helpers use.
 */
package analytics

import android.content.Context
import com.google.firebase.FirebaseApp

object AnalyticsInit {
    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext ?: context
        if (com.google.android.lib.core.AppContext.a == null) com.google.android.lib.core.AppContext.a = app
        FirebaseApp.initializeApp(app)
    }
}
