/*
 * Loads the user's saved custom keyboard themes, turns each one into a grid bean with icons taken
 * from its own style, and deletes themes on request. selectedTheme is filled in the background
 * when the view model is built, and MyThemeCallback overwrites it when a theme is picked. loadData
 * and deleteCustomTheme both compare theme ids against it. Until it is set, no item is marked
 * selected. getContext uses the wrapper held by contextHolder when there is one, and falls back to
 * the application context otherwise.
 */
package fonts.keyboard.fontboard.stylish.mytheme

import android.app.Application
import android.content.Context
import android.content.res.TypedArray
import android.view.ContextThemeWrapper
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData as w_2
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.launchDefault
import fonts.keyboard.fontboard.stylish.base.viewmodel.BaseAndroidViewModel
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment as ThemeConfigs
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeUseTracker
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import icons.KeyboardIconsSet as IconsSetBuilder
import kotlinx.coroutines.O_2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import prefs.ThemeStore as PrefsHelper

class MyThemeViewModel(context: Application) : BaseAndroidViewModel(context) {

    /**
     * Compared by id in loadData and deleteCustomTheme, so its value at the moment those run
     * decides what is marked selected or what gets cleared.
     */
    var selectedTheme: ThemeModel? = null
    var contextHolder: ViewModelLazyFactory? = null
    /**
     * Built on first access of value; MyThemeCallback uses it to size grid rows.
     */
    val gridHelper = lazy { ThemeUseTracker }
    val themeListLiveData = lazy { w_2<ArrayList<ThemeConfigs.ThemeShowBean>>() }

    init {
        viewModelScope.launchDefault {
            selectedTheme = ThemeStorage.readCurrentTheme(context)
        }
    }

    /**
     * Emits an id only after the whole deletion block ran without throwing; a failed read or save
     * emits nothing.
     */
    val themeDeletedEvents = MutableSharedFlow<String>()

    fun deleteCustomTheme(id: String) {
        viewModelScope.launch(O_2.b) {
            val success = runCatching {
                val ctx = getContext()
                val allThemes = ThemeStorage.readSavedThemes(ctx)
                // An id that matches no theme leaves the list unchanged, and that unchanged list
                // is still saved back.
                val filteredThemes = allThemes.filterNot { it.id == id }
                ThemeStorage.saveThemes(ctx, filteredThemes)
                // When the deleted theme is the selected one, its stored current-theme string is
                // cleared so it no longer refers to the removed theme.
                if (selectedTheme?.id == id) {
                    PrefsHelper.getInstance().putString(getContext(), "current_custom_theme", "")
                }
            }.isSuccess
            if (success) {
                themeDeletedEvents.emit(id)
            }
        }
    }

    fun getContext(): Context {
        return contextHolder?.contextWrapper ?: getAppContext()
    }

    fun loadData() {
        viewModelScope.launch(O_2.b) {
            runCatching {
                ThemeStorage.copySavedThemes(getContext())
            }.onSuccess { themes ->
                val bean = themeListLiveData.value
                val data = ArrayList<ThemeConfigs.ThemeShowBean>()
                // An empty saved list leaves data empty, so neither theme beans nor the trailing
                // bean are added, and an empty list is still handed to k.
                if (themes.isNotEmpty()) {
                    // Only keyboard themes 1000 and 1001 mark the selected custom theme
                    val isDarkTheme = when (KeyboardTheme.getKeyboardTheme(getAppContext()).themeId) {
                        1000,
                        1001 -> true
                        else -> false
                    }
                    themes.forEach {
                        val showTheme = ContextThemeWrapper(getContext(), it.themeStyle)
                        // Returns false when selectedTheme is null, so nothing is selected before
                        // the init read completes.
                        val inner = inner@{ iconColor: Boolean? ->
                            val selectedItem = selectedTheme ?: return@inner false
                            return@inner (iconColor == true) && (it.id == selectedItem.id) && selectedItem.isCustom
                        }
                        // For example, with keyboard theme 1002 isDarkTheme is false and no item
                        // is selected; with 1000, only the item whose id matches a custom
                        // selectedTheme is selected.
                        val selected = inner(isDarkTheme)
                        val iconsSet = IconsSetBuilder()
                        var typedArray: TypedArray? = null
                        try {
                            // Attributes resolve against this theme's style, so each item gets
                            // that style's icons; the finally block recycles the array even if
                            // loadIcons throws.
                            typedArray = showTheme.obtainStyledAttributes(
                                null, R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard)
                            iconsSet.loadIcons(typedArray)
                        } finally {
                            typedArray?.recycle()
                        }
                        data.add(ThemeConfigs.ThemeShowBean(
                            1, -1, null, 0, selected,
                            it.themeId, it.themeStyle, 0,
                            iconsSet, showTheme, false, 2, it))
                    }
                    // One extra bean with first argument 2 and no theme model follows the theme
                    // beans; it uses the wrapped context rather than a per-theme one.
                    data.add(ThemeConfigs.ThemeShowBean(2, -1, null, 0, false, -1, -1, 0, null, getContext(), false, 2, null))
                }
                bean.postValue(data)
            }
        }
    }

}
