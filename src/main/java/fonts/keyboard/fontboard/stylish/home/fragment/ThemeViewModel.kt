/*
 * Builds the list of keyboard theme entries for the theme screen and publishes it through
 * dataFlow, together with a preview keyboard. Actions sent with dispatch pass through actionFlow
 * to an ActionCollector started in init, and that collector can call loadData. A load builds one
 * list in a fixed order: current-theme entries at the front, then a header and items for each
 * cloud category, then the two built-in sections with their headers. Each section's items are
 * numbered after the theme items already in the list. Every entry gets its own themed context
 * wrapping getContext(), and its keyboard icons are read from that context's Keyboard style
 * attributes.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.app.Application
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.lifecycle.viewModelScope
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.base.viewmodel.BaseAndroidViewModel
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import icons.KeyboardIconsSet as IconsSetBuilder
import kotlinx.coroutines.O_2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.util2.EntityDbHelper

class ThemeViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Created with no replay or buffer. A result emitted while nothing collects is dropped, and
     * while collectors are present, emit suspends until each one has taken it.
     */
    val dataFlow: MutableSharedFlow<ThemeFragment.ThemeLoadResult> =
        MutableSharedFlow()

    /**
     * Also unbuffered, so the emit in dispatch waits until the collector launched in init receives
     * the action.
     */
    val actionFlow: MutableSharedFlow<ThemeFragment.ThemeAction> =
        MutableSharedFlow()

    val themeHelper: ThemeUseTracker =
        ThemeUseTracker

    /**
     * Optional source of the context used for themed entries. When it is absent or returns null,
     * getContext falls back to the application.
     */
    var contextProvider: ViewSupplier? =
        null

    /**
     * Invoked on the main dispatcher after a successful emission, and not invoked when
     * generateData catches an exception.
     */
    var onLoadFinished: (() -> Unit)? = null

    init {
        // collect on a shared flow never completes, so this coroutine runs for the whole life of
        // viewModelScope and handles actions one at a time.
        viewModelScope.launch {
            actionFlow.collect(
                ActionCollector(this@ThemeViewModel)
            )
        }
    }

    // Hands the action to the collector started in init
    fun dispatch(viewAction: ThemeFragment.ThemeAction) {
        try {
            // launch returns at once, and the emit inside it suspends until the collector takes
            // the action.
            viewModelScope.launch {
                actionFlow.emit(viewAction)
            }
        } catch (e: Exception) {
        }
    }

    fun loadData() {
        // Runs the load in a new coroutine in viewModelScope, so loadData returns before any
        // result is built.
        viewModelScope.launch(O_2.b) {
            loadDataBody()
        }
    }

    /**
     * Puts current-theme entries at the front of list. With a night theme, it inserts types 3 and
     * 5 at indices 0 and 1, then a type 6 entry for the night theme at index 2. Without one, it
     * inserts a single type 4 entry at index 0. The night entry is selected only when the current
     * theme is custom and has the same id.
     */
    fun addCurrentTheme(
        list: ArrayList<ThemeFragment.ThemeShowBean>,
        currentTheme: ThemeModel?,
        nightTheme: ThemeModel?
    ) {
        if (nightTheme != null) {
            val currentText =
                ThemeFragment.ThemeShowBean(
                    3,
                    themeContext = getContext(),
                    showNewIcon = false
                )

            val currentKeyboard =
                ThemeFragment.ThemeShowBean(
                    5,
                    themeContext = getContext(),
                    showNewIcon = false
                )

            list.add(0, currentText)

            list.add(1, currentKeyboard)

            val context = ContextThemeWrapper(getContext(), nightTheme.themeStyle)
            val selected = currentTheme != null && currentTheme.isCustom && nightTheme.id == currentTheme.id

            val iconsSet = IconsSetBuilder()
            // The TypedArray reads the Keyboard styleable through the night theme's style, and the
            // finally recycles it even if loadIcons throws.
            val a = context.obtainStyledAttributes(null, R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard)

            try {
                iconsSet.loadIcons(a)
            } finally {
                a.recycle()
            }

            val item =
                ThemeFragment.ThemeShowBean(
                    showType = 6,
                    position = -1,
                    selected = selected,
                    themeId = nightTheme.themeId,
                    styleId = nightTheme.themeStyle,
                    keyboardIconsSet = iconsSet,
                    themeContext = context,
                    showNewIcon = false,
                    themeChargeType = 2,
                    themeModel = nightTheme
                )

            // Index 2 is valid because two entries were just inserted ahead of it.
            list.add(2, item)
        } else {
            val currentKeyboard =
                ThemeFragment.ThemeShowBean(
                    4,
                    themeContext = getContext(),
                    showNewIcon = false
                )

            list.add(
                0,
                currentKeyboard
            )
        }
    }

    /**
     * Returns the built-in themes whose group equals key, as type 2 entries in the order
     * loadThemes gives them. Ids 1000, 1001, 1100 and 1101 are left out; 1100 and 1101 are the
     * base styles that fillCloudThemes uses. An entry is selected when its id equals the default
     * theme's id.
     */
    fun buildThemeList(key: Int): ArrayList<ThemeFragment.ThemeShowBean> {
        val list = ArrayList<ThemeFragment.ThemeShowBean>()
        val st = KeyboardTheme.loadThemes(
            application
        ).filter {
            when (it.id) {
                1001, 1000, 1100, 1101 -> false
                else -> true
            }
        }

        val defaultThemeId =
            KeyboardTheme.getDefaultTheme(application).id

        val themeIconRes = st.filter {
            it.group == key
        }

        themeIconRes.forEach {
            val context =
                ContextThemeWrapper(getContext(), it.styleRes)

            // Only ids 3 and 4 get a demo drawable, and all others carry -1.
            val demoIcon =
                when (it.id) {
                    3 -> R.drawable.ic_light_bg_theme
                    4 -> R.drawable.ic_dark_bg_theme_new
                    else -> -1
                }

            val selected = it.id == defaultThemeId
            val ta = context.obtainStyledAttributes(
                intArrayOf(R.attr.viewBackground)
            )
            // viewBackground is resolved through the entry's style. When it is undefined,
            // getResourceId returns the dark key background, and the finally recycles the array in
            // either case.
            val bg = try {
                ta.getResourceId(
                    0, R.drawable.key_background_dark
                )
            } finally {
                ta.recycle()
            }

            val background =
                if (bg == -1) R.drawable.key_background_dark else bg

            val iconsSet = IconsSetBuilder()
            val a = context.obtainStyledAttributes(null, R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard)

            try {
                iconsSet.loadIcons(a)
            } finally {
                a.recycle()
            }

            // The first set is empty, so ids 20 to 25 get charge type 2 and every other id gets 3.
            val themeGroup =
                when (it.id) {
                    in intArrayOf() -> 1
                    in intArrayOf(20, 21, 22, 23, 24, 25) -> 2
                    else -> 3
                }

            val item =
                ThemeFragment.ThemeShowBean(
                    showType = 2,
                    position = -1,
                    themeRes = demoIcon,
                    selected = selected,
                    themeId = it.id,
                    styleId = it.styleRes,
                    keyboardBgResource = background,
                    keyboardIconsSet = iconsSet,
                    themeContext = context,
                    showNewIcon = false,
                    themeChargeType = themeGroup
                )

            list.add(item)
        }

        return list
    }

    /**
     * Appends a titled section of built-in themes. Key 1 takes group 1 under the premium title,
     * and any other key takes group 2 under the VIP title. Nothing is appended when that group is
     * empty. Positions continue from the number of theme entries already in list: for example, 15
     * entries of which 5 are headers or current-theme entries give positions 10, 11, 12 and so on.
     */
    fun addSection(
        key: Int,
        list: ArrayList<ThemeFragment.ThemeShowBean>
    ) {
        val maxPremium = list.size
        val listSection: ArrayList<ThemeFragment.ThemeShowBean> =
            buildThemeList(
                if (key == 1) 1 else 2
            )

        var currentFree =
            maxPremium

        // Headers and current-theme entries do not count as theme positions
        for (o:
            ThemeFragment
            .ThemeShowBean in list) {
            val ss = (
                    o.showType == 1
                            || o.showType == 3
                            || o.showType == 6
                            || o.showType == 4
                            || o.showType == 5
                    )

            if (ss) {
                currentFree--
            }
        }

        if (currentFree < 0) {
            currentFree = 0
        }

        if (
            CollectionUtils.isNotEmpty(
                listSection
            )
        ) {
            listSection.forEach {
                it.position =
                    currentFree

                currentFree++
            }

            val titleStringRes =
                if (key == 1)
                    R.string.title_premium_section
                else
                    R.string.title_vip_section

            val sectionTitle =
                ThemeFragment.ThemeShowBean(
                    showType = 1,
                    titleRes = titleStringRes,
                    themeContext = getContext(),
                    showNewIcon = false
                )

            // The header goes in before its items and is counted as non-theme by the next call.
            // After a first section of 4 items, the list has 20 entries with 6 non-theme, so the
            // second section starts at 14.
            list.add(sectionTitle)
            list.addAll(listSection)
        }
    }

    /**
     * The supplier's result is cast to Context, and a null result or a missing supplier yields the
     * application.
     */
    fun getContext(): Context {
        val supplier =
            contextProvider

        return if (supplier != null) {
            supplier.invoke() as Context? ?: application
        } else application
    }

    companion object {
        /**
         * Builds the full list in the order current theme, cloud categories, section 1, section 2.
         * It then emits the list with a preview keyboard and height obtained from visualLayoutHint
         * for 11. Any exception, including a failed id parse, is printed and ends the load without
         * emitting or invoking onLoadFinished.
         */
        suspend fun generateData(
            viewModel: ThemeViewModel,
            theme: ThemeModel?,
            themeNight: ThemeModel?
        ) {
            val visualLayoutHint: ThemeUseTracker = viewModel.themeHelper
            try {
                val list =
                    ArrayList<ThemeFragment.ThemeShowBean>()

                viewModel.addCurrentTheme(list, theme, themeNight)
                fillCloudThemes(
                    viewModel, list, CloudThemeRepo.loadThemeItems(), theme
                )
                viewModel.addSection(1, list)
                viewModel.addSection(2, list)

                viewModel.dataFlow.emit(
                    ThemeFragment.ThemeLoadResult.loadSuccess(
                        list, ThemeFragment.KeyboardShowBean(
                            visualLayoutHint.getKeyboardHeight(11, viewModel.getContext()),
                            visualLayoutHint.buildKeyboard(11, viewModel.getContext())
                        )
                    )
                )
                // Runs on the main dispatcher after emit has returned, so when collectors exist it
                // follows their receipt of the result.
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { viewModel.onLoadFinished?.invoke() }
            } catch (th: Exception) {
                th.printStackTrace()
            }
        }

        /**
         * Adds nothing when entities is empty. Otherwise, each category with an id above 2 and
         * non-empty data adds a type 1 header with the category id as its position, then one type
         * 2 entry for each id that resolves to an entity.
         */
        fun fillCloudThemes(
            viewModel: ThemeViewModel,
            list: ArrayList<ThemeFragment.ThemeShowBean>,
            entities: LinkedHashMap<Int, CloudThemeRepo.CloudThemeItem>,
            theme: ThemeModel?
        ) {
            if (entities.isNotEmpty()) {
                CloudThemeRepo.categories.forEach {
                    if (it.id > 2) {
                        val ids = it.data
                        if (!ids.isNullOrEmpty()) {
                            val lang =
                                LocaleUtils.normalizeLanguageCode(
                                    LocaleUtils.getLanguageCode(
                                        AppContextHolder.appContext
                                    )
                                )

                            // The header title is the category's text for the device's normalized
                            // language code, or an empty string when there is none.
                            val locale = it.lang[lang] ?: ""
                            val header =
                                ThemeFragment.ThemeShowBean(
                                    1,
                                    title = locale,
                                    position = it.id,
                                    themeContext = viewModel.getContext(),
                                    showNewIcon = false
                                )

                            list.add(header)
                            // Each id's text up to the separator is parsed as the key into
                            // entities, and keys with no entity are skipped. A missing separator
                            // or a non-numeric prefix throws, which ends the whole load in
                            // generateData.
                            ids.forEach { id ->
                                val item = entities[id.substring(0, id.indexOf(EntityDbHelper.decodeString("", ""))).toInt()]
                                item?.let {

                                    // Dark cloud themes render on the style of theme 1101, and all
                                    // others on the style of 1100.
                                    val mainTheme =
                                        if (it.isDark) 1101
                                        else 1100

                                    val themeStyle =
                                        KeyboardTheme.fromId(mainTheme).styleRes

                                    val context = ContextThemeWrapper(viewModel.getContext(), themeStyle)
                                    val themeModel = it.convertToThemeModel(
                                        context
                                    )

                                    val iconsSet = IconsSetBuilder()
                                    val a = context.obtainStyledAttributes(null, R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard)

                                    try {
                                        iconsSet.loadIcons(a)
                                    } finally {
                                        a.recycle()
                                    }

                                    // Selected when the given theme's id matches the converted
                                    // model's id. VIP items get charge type 2, and all others get
                                    // 1.
                                    val bean = ThemeFragment.ThemeShowBean(
                                            showType = 2,
                                            position = -1,
                                            title = "",
                                            selected = theme?.id == themeModel.id,
                                            themeId = themeModel.themeId,
                                            styleId = themeModel.themeStyle,
                                            keyboardIconsSet = iconsSet,
                                            themeContext = context,
                                            showNewIcon = it.isNew,
                                            themeChargeType = if (it.isVip) 2 else 1,
                                            themeModel = themeModel
                                        )

                                    list.add(bean)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
