package j2

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import k2.b_2

/**
 * Glide's CustomTarget under the name the app's image targets extend: b is onResourceReady, e
 * onLoadFailed and f onLoadCleared.
 */
abstract class f_2 : CustomTarget<Drawable>() {

    abstract fun b(resource: Any, transition: b_2?)

    abstract fun e(errorDrawable: Drawable?)

    abstract fun f(placeholder: Drawable?)

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = b(resource, transition)

    override fun onLoadFailed(errorDrawable: Drawable?) = e(errorDrawable)

    override fun onLoadCleared(placeholder: Drawable?) = f(placeholder)
}
