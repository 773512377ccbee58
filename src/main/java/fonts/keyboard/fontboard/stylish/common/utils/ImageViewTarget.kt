/*
 * Target that shows the loaded resource in the ImageView and then calls onReady. onLoadFailed
 * shows errorDrawable and calls onError, while onLoadCleared only shows the placeholder.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageViewTarget(private val imageView: ImageView, private val onReady: () -> Unit, private val onError: () -> Unit) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.setImageDrawable(resource)
        onReady()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.setImageDrawable(errorDrawable)
        onError()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
}
