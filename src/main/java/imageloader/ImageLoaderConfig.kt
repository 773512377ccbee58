/*
 * Keeps one shared Glide setup: getInstance returns the single instance, and init fills glide and
 * its registry on the first call.
 */
package imageloader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.Headers

/** The shared image-loader setup: the Glide instance, its registry and optional request headers. */
class ImageLoaderConfig private constructor() {
    var glide: Glide? = null
    var registry: Registry? = null
    var headers: Headers? = null

    fun init(context: Context) {
        // Later init calls change nothing, and headers stays null until a caller assigns it.
        if (glide == null) {
            glide = Glide.get(context)
            registry = glide?.registry
        }
    }

    companion object {
        private val instance = ImageLoaderConfig()

        @JvmStatic
        fun getInstance(): ImageLoaderConfig = instance
    }
}
