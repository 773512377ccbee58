package fonts.keyboard.fontboard.stylish.home.fragment

import android.text.TextUtils
import android.view.View
import kotlin.reflect.o_2
import base.BaseClickListener

class ThemeClickListener(
    val parent: ThemeFragment.ThemeAdapter,
    val item: ThemeFragment.ThemeShowBean
) : BaseClickListener() {

    override fun onClick(view: View) {
        var name = item.themeId
        item.themeModel?.let {
            if (it.isCloud == true) {
                name = it.id.takeIf { TextUtils.isDigitsOnly(it) }?.toInt() ?: name
            }
        }
        o_2.L(
            parent.context,
            "keyboard_unlock",
            "${ThemeFragment.getTypeName(item.themeChargeType)} ${name}_theme_click"
        )
        parent.handleThemeClick(item)
    }
}
