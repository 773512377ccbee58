package imageloader

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.model.Headers

/** Request options that EntityDbHelper's image requests carry. */
object ImageLoaderOptions {
    @JvmField
    val ENABLED: Option<Boolean> = Option.memory("imageloader.enabled", false)

    @JvmField
    val HEADERS: Option<Headers> = Option.memory("imageloader.headers")
}
