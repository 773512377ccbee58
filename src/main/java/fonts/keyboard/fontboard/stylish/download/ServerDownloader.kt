/*
 * A download method with type code 2 that starts a coroutine and leaves the actual work to
 * downloadWithTimeout.
 */
package fonts.keyboard.fontboard.stylish.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ServerDownloader : FontDownloader() {

    companion object {
        const val TYPE_SERVER_FONT_DOWNLOADER = 2

        fun notifyMainThread(success: Boolean, callback: (Boolean) -> Unit) {
            // Posting to the main looper means the callback runs on the main thread, whatever
            // thread reported the result.
            Handler(Looper.getMainLooper()).post { callback(success) }
        }
    }

    override fun downLoad(
        context: Context,
        folder: String,
        fileName: String,
        extension: String,
        callback: (Boolean) -> Unit
    ) {
        //异步下载资源文件
        runCatching {
            // Dispatchers.Unconfined runs the coroutine in the calling thread until its first
            // suspension. If launching throws, false is posted to the main thread instead.
            GlobalScope.launch(Dispatchers.Unconfined) {
                downloadWithTimeout( context, fileName, extension, folder, callback)
            }
        }.onFailure {
            notifyMainThread(false, callback)
        }
    }
}
