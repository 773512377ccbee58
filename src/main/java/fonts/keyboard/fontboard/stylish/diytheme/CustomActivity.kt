/*
 * The DIY theme editor. A preview (the theme's background under a keyboard drawn with the theme)
 * sits over three pages picked by tabs: backgrounds (0, with blur and brightness), key styles (1,
 * with key opacity) and text colours (2), whose lists come from CustomViewModel. Picks write into
 * the view model's currentTheme; Save opens the theme preview, and applying the theme there saves
 * it (ThemeActionHandler kind 0, registered through ThemePreview under "custom_theme"). Extras:
 * "edit_custom_theme" (a saved ThemeModel to edit; none starts from the default DIY theme) and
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.actions.SaveDialogFragment
import app.model.BackgroundState
import app.model.BackgroundVO
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.diytheme.data.UserOperation
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayoutSet
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.KeyboardDefaults
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.utils.ResourceUtils
import fonts.keyboard.fontboard.stylish.preview.ThemePreview
import kotlinx.coroutines.launch
import ui.picker.BackgroundAdapter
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
    }

    val viewModel: CustomViewModel by viewModels()
    val userOperation = UserOperation()
    lateinit var pager: ViewPager2
    var backgroundAdapter: BackgroundAdapter? = null
    /** The waiting dialog (InstanceFactory kind 1) that the save and apply callbacks close. */
    @JvmField val paymentQueryHandlerLazy = lazy(InstanceFactory(1))
    var keyAdapter: KeyAdapter? = null
    var fontAdapter: FontAdapter? = null
    var themePreview: ThemePreview? = null
    private val pages = arrayOfNulls<RecyclerView>(3)

    override fun getLayoutId(): Int = R.layout.activity_custom

    override fun readIntentExtras() {
        val edited = intent.getSerializableExtra("edit_custom_theme") as ThemeModel?
        if (viewModel.currentTheme == null) {
            viewModel.currentTheme = edited ?: ThemeStorage.getDiyTheme(this)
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
        opacitySeekBar = findViewById<android.widget.SeekBar>(R.id.sb_custom_key_opacity).apply { setOnSeekBarChangeListener(opacityListener) }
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

        pager = findViewById(R.id.vp_custom_pages)
        pager.adapter = PagesAdapter()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        findViewById<TextView>(R.id.tv_custom_tab_background).setOnClickListener(TabClickListener(this, 0))
        findViewById<TextView>(R.id.tv_custom_tab_keys).setOnClickListener(EditorClickListener(this, 1))
        findViewById<TextView>(R.id.tv_custom_tab_text).setOnClickListener(TabClickListener(this, 1))
        findViewById<View>(R.id.tv_custom_back).setOnClickListener(EditorClickListener(this, 2))
        findViewById<View>(R.id.tv_custom_save).setOnClickListener(TabClickListener(this, 2))
        selectTab(0)
    }

    override fun initContent() {
        lifecycleScope.launch {
            viewModel.backgroundStateFlow.collect { state ->
                if (state is BackgroundState.LoadedBackgroundState) {
                    backgroundAdapter = BackgroundAdapter(this@CustomActivity, state.value, object : BackgroundAdapter.OnBackgroundClickListener {
                        override fun onItemClick(item: app.model.BackgroundItem, view: View) {
                            userOperation.hasSelectedBackground = true
                            state.value.forEach { it.selected = it === item }
                            viewModel.loadBackgroundImage(this@CustomActivity, item, false, true) { backgroundAdapter?.enabled = true }
                        }
                    })
                    pages[0]?.adapter = backgroundAdapter
                }
            }
        }
        lifecycleScope.launch {
            viewModel.backgroundVoFlow.collect { showBackground(it) }
        }
        lifecycleScope.launch {
            viewModel.keysStateFlow.collect { state ->
                if (state is BackgroundState.LoadedBackgroundState) {
                    keyAdapter = KeyAdapter(this@CustomActivity, state.value, object : KeyAdapter.OnKeySelectedListener {
                        override fun onKeySelected(item: app.model.BgCategory) {
                            userOperation.hasSelectedKey = true
                            viewModel.onKeyImageSelected(item.zipName, item)
                            ThemeActionHandler(this@CustomActivity, 1).invoke(Pair(item.zipName, item))
                        }
                    })
                    pages[1]?.adapter = keyAdapter
                }
            }
        }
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
        pages[2]?.adapter = fontAdapter
        viewModel.loadBackgroundData(this) {}
        viewModel.loadKeyData(this) {}
    }

    /** Shows a downloaded background under the preview keyboard. */
    private fun showBackground(vo: BackgroundVO) {
        if (vo.path.isEmpty()) return
        val bitmap = BitmapFactory.decodeFile(vo.path) ?: return
        sourceBitmap = bitmap
        previewImage?.setImageBitmap(bitmap)
        keyboardView?.setThemeModel(viewModel.currentTheme)
    }

    /** Marks the tab of the page shown and shows the controls of that mode. */
    fun selectTab(position: Int) {
        val tabs = intArrayOf(R.id.tv_custom_tab_background, R.id.tv_custom_tab_keys, R.id.tv_custom_tab_text)
        for (index in tabs.indices) {
            findViewById<TextView>(tabs[index]).setBackgroundColor(
                if (index == position) getColor(R.color.main_blue) else android.graphics.Color.TRANSPARENT
            )
        }
        findViewById<View>(R.id.ll_custom_background_bars).visibility = if (position == 0) View.VISIBLE else View.GONE
        opacitySeekBar?.visibility = if (position == 1) View.VISIBLE else View.GONE
        showMode(position, userOperation)
    }

    /** Shows or hides the preview keyboard (mode is the page asking, or null for the current one). */
    fun updateKeyboardVisibility(mode: Int?, visible: Boolean) {
        keyboardView?.visibility = if (visible) View.VISIBLE else View.GONE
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
        val theme = viewModel.currentTheme ?: return
        themePreview?.launch(
            ThemeFragment.ThemeShowBean(0, -1, null, 0, false, theme.themeId, theme.themeStyle, 0, null, this, false, 2, theme)
        )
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

    /** The three pages: grids that the loaded lists fill. */
    private inner class PagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 3

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val list = RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return object : RecyclerView.ViewHolder(list) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val list = holder.itemView as RecyclerView
            pages[position] = list
            list.layoutManager = GridLayoutManager(list.context, intArrayOf(4, 5, 8)[position]).apply {
                spanSizeLookup = when (position) {
                    0 -> WideItemSpanLookup(this@CustomActivity)
                    1 -> BannerSpanLookup(this@CustomActivity)
                    else -> ThemeGridSpanLookup(this@CustomActivity)
                }
            }
            list.adapter = when (position) {
                0 -> backgroundAdapter
                1 -> keyAdapter
                else -> fontAdapter
            }
        }
    }
}
