/*
 * Row holder that, when created, sets its title_choice_tv text once from the my_backgrounds string
 * resource.
 */
package fonts.keyboard.fontboard.stylish.diytheme.adapter.viewholder

import android.view.View
import android.widget.TextView
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.diytheme.adapter.base.BaseViewHolder

class TitleChoiceViewHolder(view: View) : BaseViewHolder(view) {

    init {
        view.findViewById<TextView>(R.id.title_choice_tv).text = view.context.getString(R.string.my_backgrounds)
    }

}
