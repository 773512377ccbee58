/*
 * Callback whose behavior is chosen by index. Index 0 saves the view model's theme into the saved
 * theme list and stores it serialized as the current custom theme. Index 1 applies a key style
 * result to the key adapter and the keyboard preview. Any other index sets a background item's
 * loading flag. context and obj are cast to a different type in each branch, so passing the wrong
 * types throws ClassCastException.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.text.TextUtils
import android.util.Base64
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean
import app.model.BackgroundItem
import app.model.BgCategory
import prefs.ThemeStore
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import kotlin.Pair

class ThemeActionHandler(
    val context: Any,
    val index: Int
) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (index) {
            // 保存当前主题并记录为当前自定义主题
            0 -> {
                val themeShowBean = obj as ThemeShowBean
                val activity = context as CustomActivity
                val vm = activity.viewModel
                // With no theme, nothing is saved and Unit is returned.
                val model = vm.currentTheme ?: return Unit
                // In themeMode 1 with a non-empty original id, the saved entry with that id is
                // replaced in place and list order is kept; otherwise the model goes first, ahead
                // of all saved themes. If no saved entry matches the id, the list is saved without
                // the model.
                val themeList = if (vm.themeMode == 1 && !TextUtils.isEmpty(vm.originTheme?.id)) {
                    val originalId = vm.originTheme?.id ?: ""
                    copySavedThemes(activity).mapTo(ArrayList<ThemeModel>()) { item ->
                        if (item.id == originalId) model else item
                    }
                } else {
                    val savedThemes = copySavedThemes(activity)
                    arrayListOf<ThemeModel>(model).apply { addAll(savedThemes) }
                }
                saveThemes(activity, themeList)
                try {
                    // The model is written with Java serialization, Base64-encoded with default
                    // flags and stored as a string preference. An IOException here is only
                    // printed, and by then the theme list has already been saved.
                    val bos = ByteArrayOutputStream()
                    val oos = ObjectOutputStream(bos)
                    oos.writeObject(model)
                    val serializedModel = Base64.encodeToString(bos.toByteArray(), 0)
                    ThemeStore.getInstance().putString(activity, "current_custom_theme", serializedModel)
                    oos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return Unit
            }

            // 处理按键样式的选择结果
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val pair = obj as Pair<String, BgCategory?>
                val th = pair.first

                val category = pair.second

                val activity = context as CustomActivity
                val adapter = activity.keyAdapter
                // The adapter becomes clickable again for every result, including failure.
                adapter?.clickable = true
                // An empty first value is treated as failure: loading indicators are cleared and
                // nothing else changes.
                if (th.isEmpty()) {
                    if (adapter != null) {
                        adapter.items.forEach { it.loading = false }
                        adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    }
                    return Unit
                }
                if (adapter != null) {
                    // On success only the item whose id matches the category is selected, and
                    // with a null category no item is. The category id is passed as the change
                    // payload.
                    adapter.items.forEach { item ->
                        item.loading = false
                        item.selected = category != null && item.id == category.id
                    }
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, category?.id)
                }
                // Picking a key style turns off the corner choice, so the border controls replace
                // the corner controls when the key page (1) is current.
                activity.userOperation.hasSelectedKey = true
                activity.userOperation.isHideKeyKeyboard = false
                activity.userOperation.isSelectedKeyCorner = false
                if (activity.pager.currentItem == 1) {
                    activity.updateKeyboardVisibility(null, true)
                    activity.setBorderVisible(true)
                    activity.setKeyCornerVisible(false)
                }
                // Points the preview keyboard at the category's key images through its zipName;
                // with no category the preview keeps its previous keys.
                if (category != null) {
                    val zipName = category.zipName
                    activity.keyboardView?.customUseImageBg = true
                    activity.keyboardView?.setCustomKeyLocalPath(zipName)
                }
                return Unit
            }

            // 根据字符串是否为空设置加载状态
            else -> {
                val cb = obj as String
                // An empty string means loading; any non-empty string clears the flag.
                val isLoading = cb.isEmpty()
                (context as BackgroundItem).loading = isLoading
                return Unit
            }
        }
    }
}
