package imagemodel

import com.bumptech.glide.load.model.GlideUrl

/** An image address as a Glide model, loaded by Glide's own URL loader. */
class ImageUrl(url: String) : GlideUrl(url)
