/*
 * Writes the bitmap to the path in the caller's coroutine context and logs any failure. After a
 * successful write it switches to the main dispatcher, builds a callback that adds a photo item
 * for the path, and starts an AsyncTask on the thread pool with a region builder for the bitmap
 * and an action wrapping that callback.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import A0.a_2
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.Log
import androidx.lifecycle.w_2
import b1.b_2
import b1.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves [bitmap] to [path] and, on success, analyses its top quarter on the main thread before adding the photo. */
internal class CustomViewModelSavePhotoClosure(
    private val bitmap: Bitmap,
    private val context: Context,
    private val path: String,
    private val viewModel: CustomViewModel,
    private val imageName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            BitmapWriter.saveBitmap(context, bitmap, path)
        }.onFailure {
            Log.e("CustomViewModel", "Failed to save photo", it)
        }.onSuccess {
            withContext(Dispatchers.Main) {
                // The flag sets the item's type value, with true giving 1 and false giving 2. The
                // item id is the current time in milliseconds as text.
                val callback: (Boolean) -> Unit = { isLight ->
                    viewModel.addPhotoItem(
                        System.currentTimeMillis().toString(),
                        path,
                        true,
                        if (isLight) 1 else 2,
                        imageName
                    )
                    (viewModel.photoLiveData as w_2).k(path)
                }
                // A zero-width or zero-height bitmap skips this block, so no photo item is added.
                if (bitmap.width > 0 && bitmap.height > 0) {
                    val regionBuilder = b_2.b_3(bitmap)
                    regionBuilder.f.clear()
                    // The last argument is a quarter of the height, truncated: a height of 1000 px
                    // gives 250.
                    regionBuilder.b(
                        0,
                        bitmap.width,
                        (bitmap.height * 0.25f).toInt()
                    )
                    val action = a_2(callback, 27)
                    c_2(regionBuilder, action)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, regionBuilder.a)
                }
            }
        }
    }
}
