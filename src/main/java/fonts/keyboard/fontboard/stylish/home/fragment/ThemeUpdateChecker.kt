/*
 * Continues a theme update only when every listed theme is already installed locally at its
 * required version. Otherwise it returns silently.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import app.util2.EntityDbHelper

/**
 * 主题更新检查：所有主题的本地版本都不低于要求版本时，才在主线程继续处理
 */
class ThemeUpdateChecker(val callback: (String) -> Unit) : (String, JSONArray) -> Unit {
    override fun invoke(value: String, themes: JSONArray) {
        val length = themes.length()
        for (i in 0 until length) {
            val parts = themes.getString(i).split(EntityDbHelper.decodeString("", ""))
            val themeId = parts[0].toInt()
            val version = parts[1].toInt()
            // For example, "7<sep>4" with stored version 3 stops here. An empty array skips the
            // loop and always continues.
            if (CloudThemeRepo.getStoredVersion(themeId) < version) {
                return
            }
        }
        EntityDbHelper.decodeString("", "")
        // The callback and value run on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch(block = CloudThemeRepoCheckThemeUpdateClosure1x1(callback, value))
    }
}
