package j2

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import k2.b_2

/**
 * Glide's CustomTarget (of a Drawable or a downloaded File) under the name the app's image targets extend: b is onResourceReady, e
 * onLoadFailed and f onLoadCleared (nothing to release by default).
 */
abstract class f_2<T : Any> : CustomTarget<T>() {

    abstract fun b(resource: Any, transition: b_2?)

    abstract fun e(errorDrawable: Drawable?)

    open fun f(placeholder: Drawable?) {}

    @Suppress("UNCHECKED_CAST")
    override fun onResourceReady(resource: T, transition: Transition<in T>?) = b(resource, transition as b_2?)

    override fun onLoadFailed(errorDrawable: Drawable?) = e(errorDrawable)

    override fun onLoadCleared(placeholder: Drawable?) = f(placeholder)
}
