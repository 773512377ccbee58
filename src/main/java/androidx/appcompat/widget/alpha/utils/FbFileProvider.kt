package androidx.appcompat.widget.alpha.utils

import android.content.Context
import androidx.core.content.FileProvider

/**
 * The feedback screen's file provider (authority: package name + ".fb.fileprovider", paths in
 * xml/fb_file_paths): the camera writes the photo into a file it shares, and the mail app reads the
 * attachments through it. e(context) is the application context whose files folder holds them.
 */
class FbFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        fun e(context: Context): Context = context.applicationContext
    }
}
