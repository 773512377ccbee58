package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.Intent
import android.view.View
import decoder.StringDecoder
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity
import kotlin.reflect.o_2
import base.BaseClickListener

class MyThemeClickListener(
    val parent: ThemeFragment.ThemeAdapter, val item: ThemeFragment.ThemeAdapter.DiyTitleViewHolder
) : BaseClickListener() {
    override fun onClick(view: View) {
        o_2.J(
            parent.context,
            StringDecoder.str("", ""),
            StringDecoder.str("", ""),
            StringDecoder.str("", "")
        )
        val context = item.titleView.context
        context.startActivity(Intent(context, MyThemeActivity::class.java))
    }
}
