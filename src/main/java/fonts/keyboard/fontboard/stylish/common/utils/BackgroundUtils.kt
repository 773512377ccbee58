/*
 * Loads image files into ImageViews through EntityDbHelper.loadDrawable and blurs them with
 * BlurHelper. The blur runs either during loading, as a Glide BitmapTransformation, or afterwards
 * on the ImageView's existing bitmap in a background coroutine. The helpers also decode files
 * directly and apply brightness by color matrix. loadImageSafely chains the steps: when loading
 * succeeds, a DeferredAction with code 0 blurs the displayed bitmap.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import fonts.keyboard.fontboard.stylish.R
import app.io.WrappedInputStream
import app.util2.EntityDbHelper
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.google.android.lib.core.AppContextHolder
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BackgroundUtils {

    class BlurTransformation(private val context: Context, private val blurRadius: Int) : BitmapTransformation() {
        private val id = "com.bumptech.glide.load.resource.bitmap.BlurTransform.1"
        private val idBytes: ByteArray = id.toByteArray(Key.CHARSET)

        /**
         * The disk cache key is built from the fixed id and blurRadius.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(idBytes)
            messageDigest.update(blurRadius.toString().toByteArray(Key.CHARSET))
        }

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            BlurHelper.provider.getInstance()
            // RGBA_F16 is kept only on API 26 and up when the input already uses it, otherwise
            // ARGB_8888. type2 is computed the same way.
            val type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16 == toTransform.config) Bitmap.Config.RGBA_F16 else Bitmap.Config.ARGB_8888
            val type2 =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16 == toTransform.config) Bitmap.Config.RGBA_F16 else Bitmap.Config.ARGB_8888
            // An input that already has the target config is used directly. Otherwise it is drawn
            // onto a pooled bitmap of that config.
            val sourceBitmap =
                if (type2 == toTransform.config) {
                    toTransform
                } else {
                    pool.get(toTransform.width, toTransform.height, type2)
                        .also { canvas ->
                            Canvas(canvas).drawBitmap(toTransform, 0f, 0f, null)
                        }
                }
            // The radius is clamped to 1..100 and scaled by a quarter, for example 40 gives 10f, 0
            // gives 0.25f and 300 gives 25f.
            val adjustedBlurRadius = 0.25f * blurRadius.coerceIn(1..100)
            val result = pool.get(sourceBitmap.width, sourceBitmap.height, type).also { it.setHasAlpha(true) }
            adjustedBlurRadius.toString()
            BlurHelper.blurBitmap(sourceBitmap, result, adjustedBlurRadius)
            if (toTransform != sourceBitmap) {
                pool.put(sourceBitmap)
            }
            return result
        }

        /**
         * BlurTransformations are equal when their blurRadius matches, which matches hashCode
         * coming from the fixed id and the radius.
         */
        override fun equals(other: Any?): Boolean {
            return other is BlurTransformation && other.blurRadius == blurRadius
        }

        override fun hashCode(): Int {
            return id.hashCode() * 31 + blurRadius
        }
    }

    /**
     * The context is ignored, and the file is opened straight from the path.
     */
    fun openImageStream(context: Context, imagePath: String): FileInputStream {
        return FileInputStream(imagePath)
    }

    /**
     * Returns null when the context is null, the file is missing or decoding fails. Errors,
     * including OutOfMemoryError, are printed and swallowed, and the finally block always closes
     * the stream.
     */
    fun decodeBitmap(
        context: Context?,
        actionImage: String
    ): Bitmap? {
        if (context == null || !File(actionImage).exists()) {
            return null
        }
        var inputStream: FileInputStream? = null
        var bitmap: Bitmap? = null
        try {
            inputStream = openImageStream(context, actionImage)
            bitmap = BitmapFactory.decodeStream(WrappedInputStream(inputStream))
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
            (oom::class.java).toString()
            oom.message
        } catch (io: IOException) {
            io.printStackTrace()
            (io::class.java).toString()
            io.message
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return bitmap
    }

    fun loadImageWithCallbacks(
        context: Context?,
        imagePath: String?,
        imageView: ImageView,
        onReady: () -> Unit,
        onError: () -> Unit
    ) {
        // R.color.dark_keyboard_bg is the error drawable. ImageViewTarget calls onReady
        // after showing the drawable and onError after showing the error drawable.
        EntityDbHelper.loadDrawable(context ?: AppContextHolder.appContext, imagePath ?: "")
            .error(R.color.dark_keyboard_bg)
            .into(ImageViewTarget(imageView, onReady, onError))
    }

    fun loadBlurredImage(
        context: Context?,
        imagePath: String?,
        blurRadius: Int,
        view: ImageView?
    ) {
        // Nothing happens without a view, and a null context falls back to the application
        // context.
        if (view != null) {
            (context ?: AppContextHolder.appContext).let {
                val requestOptions = RequestOptions.bitmapTransform(
                    BlurTransformation(
                        it,
                        blurRadius
                    )
                )
                EntityDbHelper.loadDrawable(
                    it,
                    imagePath ?: ""
                )
                    .apply(requestOptions)
                    .into(view)
            }
        }
    }

    /**
     * Does nothing if the receiver is null or the view is not showing a BitmapDrawable. The result
     * bitmap matches the source size and config, with ARGB_8888 used when the config is null.
     */
    @JvmStatic
    fun Int?.applyBlurBackground(view: ImageView?, callback: ((Any?) -> Any?)?) {
        this?.let { blurRadius ->
            (view?.getDrawable() as? BitmapDrawable)?.getBitmap()
                ?.let { originalBitmap ->
                    val blurHelper = BlurHelper.provider.getInstance()
                    val resultBitmap = Bitmap.createBitmap(
                        originalBitmap.getWidth(),
                        originalBitmap.getHeight(),
                        originalBitmap.getConfig() ?: Bitmap.Config.ARGB_8888
                    )
                    // Same clamp as BlurTransformation: 150 becomes 100 and then 25f, while -5
                    // becomes 1 and then 0.25f.
                    val adjustedBlurRadius =
                        (if (blurRadius < 100) (if (blurRadius > 0) blurRadius else 1) else 100) * 0.25f
                    CoroutineScope(Dispatchers.Default).launch {
                        // Locking on the shared BlurHelper instance serialises these background
                        // blurs with one another.
                        synchronized(blurHelper) {
                            BlurHelper.blurBitmap(originalBitmap, resultBitmap, adjustedBlurRadius)
                        }
                        // Views may only be touched on the main thread, so the result and the
                        // callback are posted there.
                        Handler(Looper.getMainLooper()).post {
                            view.setImageBitmap(resultBitmap)
                            callback?.invoke(resultBitmap)
                        }
                    }
                }
        }
    }

    /**
     * The scale is (value + 50) / 100, so 50 leaves colors unchanged, 0 halves them and 100 gives
     * 1.5. Alpha is untouched, and the input is not clamped.
     */
    fun Int?.applyBrightness(view: ImageView?) {
        this?.let { brightnessValue ->
            val brightness = (brightnessValue + 50) / 100f
            val brightnessMatrix = ColorMatrix().apply {
                set(
                    floatArrayOf(
                        brightness, 0f, 0f, 0f, 0f,
                        0f, brightness, 0f, 0f, 0f,
                        0f, 0f, brightness, 0f, 0f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            }
            val colorFilter = ColorMatrixColorFilter(brightnessMatrix)
            view?.setColorFilter(colorFilter)
        }
    }

    /**
     * On success, the DeferredAction with code 0 blurs the loaded bitmap using actionImage as the
     * radius, and does nothing if that is null. Exceptions thrown while starting the load are
     * printed and ignored.
     */
    fun loadImageSafely(imagePath: String?, view: ImageView?, context: Context?, actionImage: Int?) {
        view?.let {
            try {
                loadImageWithCallbacks(
                    context,
                    imagePath,
                    it,
                    DeferredAction(actionImage, it, context, 0),
                    PangleNativeClickListener(0)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
