/*
 * Target that shows the loaded resource in the ImageView and then calls onReady. e shows
 * errorDrawable and calls onError, while f only shows the placeholder.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import j2.f_2
import k2.b_2

class ImageViewTarget(private val imageView: ImageView, private val onReady: () -> Unit, private val onError: () -> Unit) : f_2<Drawable>() {
    override fun b(resource: Any, transition: b_2?) {
        // The resource must be a Drawable, otherwise the cast throws.
        val drawable = resource as Drawable
        imageView.setImageDrawable(drawable)
        onReady()
    }

    override fun e(errorDrawable: Drawable?) {
        imageView.setImageDrawable(errorDrawable)
        onError()
    }

    override fun f(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
}
