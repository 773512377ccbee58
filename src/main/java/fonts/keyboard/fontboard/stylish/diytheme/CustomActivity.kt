/*
 * The DIY theme editor. A preview (the theme's background under a keyboard drawn with the theme)
 * sits over three pages picked by tabs: backgrounds (0, with blur and brightness), key styles (1,
 * with key opacity) and text colours (2), whose lists come from CustomViewModel: its flows are
 * collected by the Observer/Collector classes into the pages (categoryAdapter.items). Picks write
 * into the view model's currentTheme; Save (CustomActivityClickListener) opens the theme preview,
 * and applying the theme there saves it (ThemeActionHandler kind 0, registered through
 * ThemePreview under "custom_theme"). Extras:
 * "edit_custom_theme" (a saved ThemeModel to edit, keeping its id; none starts from the default DIY
 * theme under a new id) and
 * "source".
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads.BannerAdManager
import app.ads.CustomBannerAdManager
import app.ui.actions.SaveDialogFragment
import app.model.BackgroundItem
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.diytheme.data.UserOperation
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayoutSet
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.KeyboardDefaults
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.utils.ResourceUtils
import fonts.keyboard.fontboard.stylish.preview.ThemePreview
import kotlinx.coroutines.launch
import picker.BackgroundListData
import picker.CategorySection
import picker.KeysListData
import ui.picker.BackgroundAdapter
import ui.picker.CategoryAdapterBase
import ui.picker.FontAdapter
import ui.picker.KeyAdapter

open class CustomActivity : BaseKeyboardEditor(), SaveDialogFragment.SaveDialogCallback {

    companion object Launcher {
        /** Read (and ignored) by the editor's merged lambdas before they act. */
        const val companionState = 0

        /** Opens the editor on a new theme; source names the entry point for the page's events. */
        @JvmStatic
        fun launch(context: Context, source: String) {
            context.startActivity(Intent(context, CustomActivity::class.java).putExtra("source", source))
        }

        /** Shows the waiting dialog that the save callback (ViewLookupFunction kind 8) closes. */
        @JvmStatic
        fun prepareAction(activity: CustomActivity) {
            activity.paymentQueryHandlerLazy.value.showDialog(activity.supportFragmentManager)
        }

        /** A picked image has come: no background item waits any more. */
        @JvmStatic
        fun updateSelection(items: List<BackgroundItem>) {
            items.forEach { it.loading = false }
        }

        /** Marks the picked background (in the list or in the "choose" row) as the only selected one. */
        @JvmStatic
        fun updateBackgroundSelection(id: Int?, selected: Boolean, items: List<BackgroundItem>) {
            if (!selected) return
            for (item in items) {
                item.selected = item.id == id
                item.subCategories?.forEach { it.selected = it.id == id }
            }
        }

        /** Redraws the preview keyboard with the edited theme (after a background pick: page 1's keys, mode 4). */
        @JvmStatic
        fun refreshPreview(activity: CustomActivity, page: Int, mode: Int) {
            activity.keyboardView?.setThemeModel(activity.viewModel.currentTheme)
        }

        /** While the lists load, the editor goes back to its first tab. */
        @JvmStatic
        fun resetTabs(activity: CustomActivity) {
            activity.pager.setCurrentItem(0, false)
            activity.setTabPosition(0)
        }
    }

    val viewModel: CustomViewModel by viewModels()
    val userOperation = UserOperation()
    /** The same flags under the name the pages' scroll listener reads. */
    val keyboardState get() = userOperation
    lateinit var pager: ViewPager2
    val viewPager get() = pager
    val pagerContainer: View get() = pager.parent as View
    @Suppress("UNCHECKED_CAST")
    val firstTab = lazy(ViewLookupFunction(this, 1)) as Lazy<View>
    @Suppress("UNCHECKED_CAST")
    val secondTab = lazy(ViewLookupFunction(this, 2)) as Lazy<View>
    /** The waiting dialog (InstanceFactory kind 1) that the save and apply callbacks close. */
    @Suppress("UNCHECKED_CAST")
    @JvmField val paymentQueryHandlerLazy = lazy(InstanceFactory(1)) as Lazy<app.ui.actions.PaymentQueryHandler>
    /** The three pages; the collectors put each loaded list into its section. */
    val categoryAdapter = PagesAdapter()
    val backgroundAdapter: BackgroundAdapter? get() = pageAdapter(0) as BackgroundAdapter?
    val keyAdapter: KeyAdapter? get() = pageAdapter(1) as KeyAdapter?
    var fontAdapter: FontAdapter? = null
    var themePreview: ThemePreview? = null
    var lastPage: Int? = null
    var pageChanging = false
    var fontChanged = false
    @Suppress("UNCHECKED_CAST")
    val adLayout = lazy(CustomActivityFunction(this, 7)) as Lazy<android.widget.LinearLayout>
    private val pageAdapters = arrayOfNulls<CategoryAdapterBase<*>>(3)
    private val pageSections = arrayOfNulls<CategorySection>(3)

    override fun getLayoutId(): Int = R.layout.activity_custom

    override fun readIntentExtras() {
        val edited = intent.getSerializableExtra("edit_custom_theme") as ThemeModel?
        if (viewModel.currentTheme == null) {
            // A new theme gets its own id before it is saved: saving, editing and deleting find a theme by it
            viewModel.currentTheme = edited ?: ThemeStorage.getDiyTheme(this).apply { id = java.util.UUID.randomUUID().toString() }
            if (edited != null) {
                // An edited theme keeps its background chosen by id rather than a default pick
                viewModel.originTheme = edited
                viewModel.sourceType = 2
                viewModel.themeMode = 1
            }
        }
    }

    override fun initViews() {
        previewImage = findViewById(R.id.iv_custom_preview)
        blurSeekBar = findViewById<android.widget.SeekBar>(R.id.sb_custom_blur).apply { setOnSeekBarChangeListener(blurListener) }
        saturationSeekBar = findViewById<android.widget.SeekBar>(R.id.sb_custom_brightness).apply { setOnSeekBarChangeListener(saturationListener) }
        opacitySeekBar = findViewById<android.widget.SeekBar>(R.id.sb_custom_key_opacity).apply {
            // A percentage (code 104), starting where the theme's key opacity stands
            progress = viewModel.currentTheme?.customKey?.imageProgress ?: 100
            setOnSeekBarChangeListener(opacityListener)
        }
        keyboardView = MainKeyboardView(this).apply {
            setKeyboard(createKeyboard(this@CustomActivity))
            setThemeModel(viewModel.currentTheme)
        }
        findViewById<FrameLayout>(R.id.fl_custom_preview).addView(
            keyboardView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM)
        )
        themePreview = ThemePreview(this, true, "custom_theme", intent.getStringExtra("source"), { bean ->
            ThemeActionHandler(this, 0).invoke(bean)
        }, null)

        pager = findViewById(R.id.view_pager)
        pager.offscreenPageLimit = 2
        pager.adapter = categoryAdapter
        pager.registerOnPageChangeCallback(CustomPageChangeCallback(this))
        findViewById<TextView>(R.id.tv_background).setOnClickListener(TabClickListener(this, 0))
        findViewById<TextView>(R.id.tv_key).setOnClickListener(EditorClickListener(this, 1))
        findViewById<TextView>(R.id.tv_fonts).setOnClickListener(TabClickListener(this, 1))
        findViewById<View>(R.id.tv_custom_back).setOnClickListener(EditorClickListener(this, 2))
        findViewById<View>(R.id.tv_custom_save).setOnClickListener(TabClickListener(this, 2))
        selectTab(0)
    }

    override fun initContent() {
        lifecycleScope.launch(block = BackgroundItemsObserver(this))
        lifecycleScope.launch(block = SearchResultObserver(this))
        lifecycleScope.launch(block = KeysItemsObserver(this))
        lifecycleScope.launch(block = PreviewStateObserver(this))
        lifecycleScope.launch(block = ViewPagerVisibilityObserver(this))
        val colors = ArrayList<app.model.FontItem>()
        viewModel.addColorItems(colors, intArrayOf(2, 3, 4, 5, 6, 7, 8, 9, 10))
        fontAdapter = FontAdapter(this, colors, object : FontAdapter.OnFontClickListener {
            override fun onFontSelected(item: app.model.FontItem) {
                userOperation.hasSelectedFonts = true
                viewModel.updateThemeProperty(110, item.id)
                viewModel.updateThemeProperty(111, getColor(item.colorValue))
                colors.forEach { it.selected = it === item }
                fontAdapter?.notifyDataSetChanged()
                keyboardView?.setThemeModel(viewModel.currentTheme)
            }
        })
        categoryAdapter.notifyItemChanged(2)
        // Both loads count down pendingLoads (ViewModelFunction kind 0); the last one clears loading
        viewModel.pendingLoads = 2
        viewModel.viewModelScope.launch(block = CustomViewModelLoadDataClosure(viewModel))
        viewModel.loadBackgroundData(this) { ViewModelFunction(viewModel, 0).invoke() }
        viewModel.loadKeyData(this) { ViewModelFunction(viewModel, 0).invoke() }
    }

    private val backgroundClickListener = object : BackgroundAdapter.OnBackgroundClickListener {
        override fun onItemClick(item: BackgroundItem, view: View) {
            userOperation.hasSelectedBackground = true
            viewModel.loadBackgroundImage(this@CustomActivity, item, false, true, CustomActivityAdapterUpdater(this@CustomActivity))
        }
    }

    private val keySelectedListener = object : KeyAdapter.OnKeySelectedListener {
        override fun onKeySelected(item: app.model.BgCategory) {
            userOperation.hasSelectedKey = true
            if (item.viewType == 2 || item.viewType == 5) {
                // A preset shape (ids -1 … -5) has no key image: its corner goes into the theme, only its cell is marked,
                // and the corner controls replace the border controls (a key style turns them back, ThemeActionHandler)
                viewModel.updateThemeProperty(103, item.corner)
                viewModel.updateThemeProperty(108, item.id)
                keyboardView?.setThemeModel(viewModel.currentTheme)
                keyAdapter?.run { items.forEach { it.selected = it === item }; notifyItemRangeChanged(0, itemCount) }
                userOperation.isSelectedKeyCorner = true
                if (pager.currentItem == 1) updateCornerGroups(true, userOperation)
                return
            }
            viewModel.onKeyImageSelected(item.zipName, item)
            ThemeActionHandler(this@CustomActivity, 1).invoke(Pair(item.zipName, item))
        }
    }

    /** The list adapter of a page, made anew when a collector has put a new section there. */
    private fun pageAdapter(position: Int): CategoryAdapterBase<*>? {
        if (position == 2) return fontAdapter
        val section = categoryAdapter.items[position]
        if (section !== pageSections[position]) {
            pageSections[position] = section
            pageAdapters[position] = when (val data = section?.data) {
                is BackgroundListData -> BackgroundAdapter(this, data.backgroundDataItems, backgroundClickListener)
                is KeysListData -> KeyAdapter(this, data.keysItem, keySelectedListener)
                else -> null
            }
        }
        return pageAdapters[position]
    }

    /** The editor's banner: one manager for the app (MainActivity destroys its ads on leaving). */
    private val bannerManager: BannerAdManager
        get() = try {
            CustomBannerAdManager.instance
        } catch (e: UninitializedPropertyAccessException) {
            CustomBannerAdManager().also { CustomBannerAdManager.instance = it }
        }

    override fun onResume() {
        super.onResume()
        bannerManager.listener = ReloadCallback(this)
        bannerManager.loadAd(this)
        reload()
    }

    override fun onPause() {
        bannerManager.listener = null
        super.onPause()
    }

    /** Puts the loaded banner into the editor's ad row (ReloadCallback calls it once one has loaded). */
    fun reload() = bannerManager.showAd(this, adLayout.value)

    /** Shows the picked background (already written into currentTheme) under the preview keyboard. */
    fun applyBackgroundSelection(position: Int?, selected: Boolean, showKeyboard: Boolean) {
        val path = viewModel.currentTheme?.background?.backgroundImage
        if (!selected || path.isNullOrEmpty()) return
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        sourceBitmap = bitmap
        previewImage?.setImageBitmap(bitmap)
        keyboardView?.setThemeModel(viewModel.currentTheme)
    }

    /** Marks the tab of the page shown and shows the controls of that mode. */
    fun selectTab(position: Int) {
        setTabPosition(position)
        findViewById<View>(R.id.ll_custom_background_bars).visibility = if (position == 0) View.VISIBLE else View.GONE
        opacitySeekBar?.visibility = if (position == 1) View.VISIBLE else View.GONE
        showMode(position, userOperation)
    }

    /** Marks the tab of the page shown. */
    fun setTabPosition(position: Int) {
        markTab(R.id.tv_background, position == 0)
        setKeysEnabled(position == 1)
        setFontsEnabled(position == 2)
    }

    fun setKeysEnabled(enabled: Boolean) = markTab(R.id.tv_key, enabled)

    fun setFontsEnabled(enabled: Boolean) = markTab(R.id.tv_fonts, enabled)

    private fun markTab(id: Int, selected: Boolean) {
        findViewById<TextView>(id).setBackgroundColor(if (selected) getColor(R.color.main_blue) else android.graphics.Color.TRANSPARENT)
    }

    /** A page came into view: its keyboard preview shows unless the user hid it there. */
    fun updateTab(adapter: CategoryAdapterBase<*>?, hasSelected: Boolean, isHide: Boolean) {
        updateKeyboardVisibility(null, !(hasSelected && isHide))
    }

    /** The page-scroll listener's name for updateKeyboardVisibility. */
    fun selectTab(mode: Int?, visible: Boolean) = updateKeyboardVisibility(mode, visible)

    /** The page name the session tracker knows the current page by. */
    fun currentFontName(): String? = arrayOf("DIY_BACKGROUND_PAGE", "DIY_KEY_PAGE", "DIY_FONT_PAGE").getOrNull(pager.currentItem)

    /**
     * Shows or hides the preview keyboard (mode is the page asking, or null for the current one);
     * once laid out, the page's list makes room at its end and scrolls to its selected item.
     */
    fun updateKeyboardVisibility(mode: Int?, visible: Boolean) {
        keyboardView?.visibility = if (visible) View.VISIBLE else View.GONE
        pagerContainer.viewTreeObserver.addOnGlobalLayoutListener(ScrollToSelectedOnLayout(this, !visible))
    }

    /** Asks whether to save the edited theme before leaving (SaveDialogFragment answers onSaveChoice). */
    fun confirmExit() {
        SaveDialogFragment().show(supportFragmentManager, "save_theme")
    }

    override fun onSaveChoice(which: Int?, dialog: SaveDialogFragment) {
        dialog.dismiss()
        if (which == R.id.tv_save) saveTheme() else finish()
    }

    /** Opens the theme preview of the edited theme; applying it there saves it. */
    fun saveTheme() {
        CustomActivityClickListener(this).onClick(pager)
    }

    override fun onOpacityChanged(progress: Int) {
        viewModel.updateThemeProperty(104, progress)
        keyboardView?.setThemeModel(viewModel.currentTheme)
    }

    override fun onScaleChanged(progress: Int) {
        viewModel.updateThemeProperty(103, progress)
        keyboardView?.setThemeModel(viewModel.currentTheme)
    }

    override fun onRotationChanged(progress: Int) {
        viewModel.updateThemeProperty(112, progress)
        keyboardView?.setThemeModel(viewModel.currentTheme)
    }

    override fun onBlurChanged(progress: Int) {
        applyBlurPreview(progress)
        viewModel.updateThemeProperty(102, progress)
    }

    override fun onSaturationChanged(progress: Int) {
        applyBrightnessPreview(progress)
        viewModel.updateThemeProperty(101, progress)
    }

    override fun createKeyboard(context: Context): KeyboardLayout {
        val builder = KeyboardLayoutSet.KeyboardLayoutBuilder(
            ContextThemeWrapper(context, KeyboardTheme.getKeyboardTheme(context).themeId), null
        )
        builder.setKeyboardGeometry(ResourceUtils.getKeyboardWidth(context, true), ResourceUtils.getKeyboardHeight(context.resources, 0))
        builder.setContext(context)
        builder.setDefaults(KeyboardDefaults.DEFAULT)
        return builder.build().getKeyboard(0, false)
    }

    /** The three pages: grids that the loaded lists (items, one section a page) fill. */
    inner class PagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = arrayListOf<CategorySection?>(null, null, null)

        override fun getItemCount() = 3

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val list = RecyclerView(parent.context).apply {
                id = R.id.recycler_view
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addOnScrollListener(ViewPagerScrollListener(this@CustomActivity))
            }
            return object : RecyclerView.ViewHolder(list) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val list = holder.itemView as RecyclerView
            list.layoutManager = GridLayoutManager(list.context, intArrayOf(4, 5, 8)[position]).apply {
                spanSizeLookup = when (position) {
                    0 -> WideItemSpanLookup(this@CustomActivity)
                    1 -> BannerSpanLookup(this@CustomActivity)
                    else -> ThemeGridSpanLookup(this@CustomActivity)
                }
            }
            list.adapter = pageAdapter(position)
        }
    }
}
