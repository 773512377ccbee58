/*
 * Downloads one file by HTTP GET into a local folder and reports the outcome through a callback.
 * The local name and the remote path both come from the file name plus extension, so "a" with
 * ".ttf" in folder "f" becomes "a.ttf" in both places. Any existing copy is replaced. Streams are
 * closed before the result is passed on.
 */
package fonts.keyboard.fontboard.stylish.download

import android.content.Context
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import streams.StreamUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

internal suspend fun ServerDownloader.downloadFile(
    context: Context,
    fileName: String,
    extension: String,
    folder: String,
    onDownloadFinished: (isSuccess: Boolean) -> Unit
) {
    var input: InputStream? = null
    var fileOutputStream: FileOutputStream? = null
    var outputFile: File? = null
    var isSuccess = false
    try {
        val file = "$fileName$extension"
        val target = File(FileUtils.getOrCreateDir(context, folder).absolutePath + "/" + file)
        val url = URL(fileHostUrl(
            "https://files.downloads.example/appself/fonts.keyboard.fontboard.stylish/$folder/$file"
        ))
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.connectTimeout = 10000
        urlConnection.readTimeout = 10000
        urlConnection.requestMethod = "GET"
        // Only a 200 response counts as success. Any other code skips the copy and leaves
        // isSuccess false.
        if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
            input = urlConnection.inputStream
            outputFile = target
            // The old copy is deleted once the response is good, so the new file starts empty rather
            // than being appended to or mixed with stale bytes.
            if (outputFile.exists()) {
                outputFile.delete()
            }
            outputFile.createNewFile()
            fileOutputStream = FileOutputStream(outputFile)
            StreamUtils.copy(input, fileOutputStream)
            fileOutputStream.flush()
            isSuccess = true
        }
    } catch (e: Throwable) {
        // A throw at any step, including partway through the copy, removes the partial file so a
        // truncated file is not left behind.
        if (outputFile != null && outputFile.exists()) {
            outputFile.delete()
        }
        e.printStackTrace()
    } finally {
        // Close failures are swallowed so they cannot replace the result that was already decided.
        try {
            input?.close()
        } catch (_: Throwable) {
        }
        try {
            fileOutputStream?.close()
        } catch (_: Throwable) {
        }
    }
    // This is reached on every path except a throw from the close block's own catch, and it always
    // passes the final isSuccess.
    ServerDownloader.notifyMainThread(isSuccess, onDownloadFinished)
}
