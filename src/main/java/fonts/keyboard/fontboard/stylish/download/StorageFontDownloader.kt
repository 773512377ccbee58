/*
 * A download method with type code 1 that copies a file from Firebase Storage into a local app
 * folder. It registers a DownloadCompleteListener to report the result and schedules a
 * DownloadTimeoutTask for 20 seconds later. Completion cancels the timer, and the timeout cancels
 * a download that is still in progress.
 */
package fonts.keyboard.fontboard.stylish.download

import android.content.Context
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import fonts.keyboard.fontboard.stylish.common.utils.StorageUtils

import java.io.File
import java.util.Timer

class StorageFontDownloader : FontDownloader() {

    companion object {
        const val TYPE_STORAGE_FONT_DOWNLOADER = 1
    }

    override fun downLoad(
        context: Context,
        folder: String,
        fileName: String,
        extension: String,
        callback: (Boolean) -> Unit
    ) {
        try {
            // These retry limits, 10 seconds each, are set on the shared default FirebaseStorage
            // instance, so they also apply to its other users.
            val mFirebaseStorage = FirebaseStorage.getInstance().apply {
                maxDownloadRetryTimeMillis = 10000L
                maxOperationRetryTimeMillis = 10000L
            }
            val storageReference: StorageReference =
                mFirebaseStorage.reference.child("0000000000_pubic_data/$folder/$fileName$extension")
            // The local name mirrors the remote one: fileName plus extension, inside the folder
            // that StorageUtils.getFolder returns for the same folder value.
            val filePath =
                StorageUtils.getFolder(context, folder).absolutePath + "/$fileName$extension"
            // The file is written only once the download has data, so a failed download keeps the
            // old copy.
            val storageFile = File(filePath)
            val timer = Timer()
            val task = storageReference.getFile(storageFile).apply {
                addOnCompleteListener(DownloadCompleteListener(callback, timer))
            }
            timer.schedule(DownloadTimeoutTask(this, task, fileName), 20000L)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any setup failure reports false at once, which lets FontDownloadChain move on to its
            // next method.
            callback(false)
        }
    }
}
