/*
 * Suspend block that sends an app-local broadcast with a fixed action, using the application
 * context from AppContext; it takes no input and adds no extras to the intent.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import com.google.android.lib.core.AppContext
import decoder.StringDecoder
import kotlinx.coroutines.CoroutineScope

internal class CloudThemeRepoDownloadThemePkgOnZipSuccessClosure1x1 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = AppContext.a()
        LocalBroadcaster.getInstance(context)
            .sendBroadcast(Intent(StringDecoder.decode("", "")))
    }
}
