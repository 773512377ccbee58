/*
 * Handles a theme pick in ThemeFragment. For a custom ThemeModel it stores a Java-serialized,
 * Base64 copy under "current_custom_theme" in ThemeStore. It then marks the picked entry as
 * selected in the adapter's list and refreshes the whole list.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import prefs.ThemeStore

/**
 * 主题选中回调（ThemeSelectCallback.invoke）：
 *  1. 将 ThemeShowBean 保存的 ThemeModel 写入 Base64(ObjectOutputStream) 并存入 ThemeStore（仅自定义主题时）。
 *  2. 更新 adapter 列表中每个主题的 selected 字段后 notifyDataSetChanged。
 */
class ThemeSelectCallback(val fragment: ThemeFragment) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        // A null argument ends the call. A non-null value of another type throws
        // ClassCastException.
        val selectedTheme = data as ThemeFragment.ThemeShowBean? ?: return
        val model = selectedTheme.themeModel
        if (model != null) {
            val context = fragment.context
            if (context != null && model.isCustom) {
                try {
                    val baos = ByteArrayOutputStream()
                    val oos = ObjectOutputStream(baos)
                    oos.writeObject(model)
                    // Base64.DEFAULT inserts line breaks, so any reader must decode with a
                    // compatible flag.
                    val base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                    ThemeStore.getInstance().putString(context, "current_custom_theme", base64)
                    oos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        fragment.adapter?.themeList?.let { themeList ->
            themeList.forEach { item ->
                item.selected = false
                if (item.themeId == selectedTheme.themeId) {
                    val itemModel = item.themeModel
                    // The model id separates entries that share a themeId. For example, two items
                    // with themeId 5 and model ids "a" and "b": picking "b" selects only the
                    // second. When either side has no model, the themeId match alone selects the
                    // entry.
                    item.selected = if (itemModel != null && model != null) {
                        itemModel.id == model.id
                    } else {
                        true
                    }
                }
            }
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
