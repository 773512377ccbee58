/*
 * Runs downloadFile with a 30-second limit. Any failure, including the timeout's cancellation
 * exception, is turned into a false result for the callback.
 */
package fonts.keyboard.fontboard.stylish.download

import android.content.Context
import kotlinx.coroutines.withTimeout

internal suspend fun ServerDownloader.downloadWithTimeout(
    context: Context,
    fileName: String,
    extension: String,
    folder: String,
    onDownloadFinished: (isSuccess: Boolean) -> Unit
) {
    runCatching {
        withTimeout(30 * 1000L) {
            downloadFile(context, fileName, extension, folder, onDownloadFinished)
        }
    }.onFailure { e ->
        ServerDownloader.notifyMainThread(false, onDownloadFinished)
    }
}
