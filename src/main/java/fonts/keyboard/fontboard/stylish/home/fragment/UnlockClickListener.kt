/*
 * Logs an unlock click through o_2.L under "keyboard_unlock", then passes the bean to
 * ThemeAdapter.handleThemeClick.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.text.TextUtils
import android.view.View
import app.base.BaseClickListener
import kotlin.reflect.o_2

class UnlockClickListener(
    val adapter: ThemeFragment.ThemeAdapter,
    val theme: ThemeFragment.ThemeShowBean,
) : BaseClickListener() {
    override fun onClick(view: View) {
        val bean = theme
        val model = bean.themeModel
        val fallbackId = bean.themeId
        val idFromModel = if (model != null && model.isCloud) model.id else null
        // Only a cloud model whose id is all digits supplies the number. For example, cloud id
        // "105" gives 105, while a local model or an id such as "a1" falls back to bean.themeId.
        val parsedId = if (idFromModel != null && TextUtils.isDigitsOnly(idFromModel)) idFromModel.toInt() else fallbackId
        val paramName = ThemeFragment.Companion.getTypeName(bean.themeChargeType) + " " + parsedId + "_theme_click"
        o_2.L(adapter.context, "keyboard_unlock", paramName)
        ThemeFragment.ThemeAdapter.handleThemeClick(adapter, bean)
    }
}
