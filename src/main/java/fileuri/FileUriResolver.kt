package fileuri

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Content URIs for the feedback screen's shared files, through the file provider of the given authority. */
class FileUriResolver private constructor(private val context: Context, private val authority: String) {
    fun uriFor(file: File): Uri = FileProvider.getUriForFile(context, authority, file)

    companion object {
        @JvmStatic
        fun forAuthority(context: Context, authority: String) = FileUriResolver(context, authority)
    }
}
