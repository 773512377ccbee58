package fonts.keyboard.fontboard.stylish.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

/**
 * Memory cache of preview bitmaps (widget previews, theme and DIY icons), keyed by name and
 * bounded by bytes: a quarter of the VM's memory, at most 32 MiB.
 */
object BitmapCache {

    private val maxBytes = minOf(Runtime.getRuntime().maxMemory() / 4, 32L * 1024 * 1024).toInt()

    @JvmStatic
    val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(maxBytes) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.allocationByteCount
    }

    @JvmStatic
    fun put(key: String, bitmap: Bitmap) {
        bitmapCache.put(key, bitmap)
    }

    @JvmStatic
    fun getBitmapFromCache(key: String): Bitmap? = bitmapCache.get(key)

    @JvmStatic
    fun saveBitmapToCache(context: Context?, bitmap: Bitmap, key: String) {
        bitmapCache.put(key, bitmap)
    }

    /** Drops every entry whose key starts with the prefix (e.g. all widget previews after a language change). */
    @JvmStatic
    fun removeByPrefix(prefix: String) {
        for (key in bitmapCache.snapshot().keys) {
            if (key.startsWith(prefix)) bitmapCache.remove(key)
        }
    }
}
