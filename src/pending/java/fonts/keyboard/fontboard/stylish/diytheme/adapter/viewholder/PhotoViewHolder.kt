/*
 * Wraps one item view and finds its photo and camera background layouts the first time each is
 * read.
 */
package fonts.keyboard.fontboard.stylish.diytheme.adapter.viewholder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.diytheme.adapter.base.BaseViewHolder
import fonts.keyboard.fontboard.stylish.diytheme.adapter.base.ViewHolderListener

class PhotoViewHolder(
    view: View, val listener: ViewHolderListener
) : BaseViewHolder(view) {
    /**
     * Lazy lookup runs once on first read, so the inflated layout must contain this id and a
     * ConstraintLayout behind it.
     */
    val photoBg: ConstraintLayout by lazy {
        view.findViewById(R.id.iv_photo_bg)
    }

    val cameraBg: ConstraintLayout by lazy {
        view.findViewById(R.id.iv_camera_bg)
    }

}
