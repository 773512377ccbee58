package fonts.keyboard.fontboard.stylish.diytheme.adapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the DIY editor's list view holders. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
