package fonts.keyboard.fontboard.stylish.download

import android.content.Context

/**
 * One way of fetching a font file (Firebase Storage, or the app's file server) that
 * FontDownloadChain tries in its configured order: it stores folder/fileName+extension in the
 * app's folder of that name and reports true once the file is there.
 */
abstract class FontDownloader {
    abstract fun downLoad(
        context: Context,
        folder: String,
        fileName: String,
        extension: String,
        callback: (Boolean) -> Unit
    )
}
