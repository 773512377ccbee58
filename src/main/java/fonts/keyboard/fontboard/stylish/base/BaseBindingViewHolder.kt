/*
 * Generic RecyclerView view holder that keeps a ViewBinding, gives subclasses its root context,
 * string and pixel-size lookups, and attaches position-aware click callbacks; subclasses override
 * bind to fill views from an item.
 */
package fonts.keyboard.fontboard.stylish.base

import android.content.Context
import android.view.View

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import fonts.keyboard.fontboard.stylish.common.utils.NoDoubleClickListener

import strings.StringDecryptor

open class BaseBindingViewHolder<B: ViewBinding, T>(val binding: B) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Empty by default, so subclasses that fill views elsewhere need not override it.
     */
    open fun bind(item: T) {

    }

    val context2: Context
        get() = binding.root.context

    fun getDimensionPixelSize2(@DimenRes resId: Int): Int {
        return binding.root.context.resources.getDimensionPixelSize(resId)
    }

    fun getString2(@StringRes resId: Int): String {
        return binding.root.context.getString(resId)
    }

    /**
     * The position is read when the click happens, so a recycled holder reports its current row.
     */
    fun setOnViewNoDoubleClick(view: View, viewClick: ((view: View, position: Int)->Unit)?) {
        // The decrypted value is not used
        StringDecryptor.decrypt("B2k3dw==", "1zqRQefs").let {
            view.setOnClickListener(
                NoDoubleClickListener{
                    // The click is dropped while the holder has no adapter position, so the
                    // callback never receives NO_POSITION.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                        return@NoDoubleClickListener
                    }
                    viewClick?.invoke(view, bindingAdapterPosition)
                }
            )
        }
    }
}
