/*
 * Holds a title row's TextView, looked up by id only the first time titleTv is read, plus the row
 * view's context.
 */
package fonts.keyboard.fontboard.stylish.diytheme.adapter.viewholder

import android.view.View
import android.widget.TextView
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.diytheme.adapter.base.BaseViewHolder

class TitleViewHolder(view: View) : BaseViewHolder(view) {

    val context = view.context

    val titleTv by lazy { view.findViewById<TextView>(R.id.title_tv) }

}
