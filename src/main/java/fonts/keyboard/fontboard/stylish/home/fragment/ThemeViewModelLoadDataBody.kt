/*
 * Any exception while reading the current or listed DIY themes is routed to onFailure, and
 * generateData is skipped.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage
import app.util2.EntityDbHelper

/**
 * 对应业务函数：ThemeViewModel.loadData 的协程体。
 * 读取当前的 DIY 主题（没有时取主题列表第一个），成功后与当前应用的主题一起生成数据。
 */
internal suspend fun ThemeViewModel.loadDataBody(): Unit {
    runCatching {
        var theme: ThemeModel? = ThemeStorage.readCurrentTheme(getAppContext())
        if (theme == null) {
            val themes = ThemeStorage.getThemeList(getAppContext())
            if (themes.isNotEmpty()) {
                // Without a stored current theme, the first saved theme is used. An empty list
                // leaves the theme null, and generateData still receives that null.
                theme = themes.first()
            }
        }
        theme
    }.onSuccess { theme ->
        ThemeViewModel.generateData(this, ThemeStorage.getAppliedTheme(getAppContext()), theme)
    }.onFailure {
        EntityDbHelper.decodeString("", "")
    }
}
