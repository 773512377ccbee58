package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.home.MainActivity
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.diytheme.ThemeActionRegistry
import fonts.keyboard.fontboard.stylish.preview.ThemePreview
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import helpers.EntityDbHelper
import app.ui.actions.PrimaryClickListener
import app.ui.actions.SecondaryClickListener
import prefs.Analytics
import prefs.ThemeStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import icons.KeyboardIconsSet as KeyboardSet
import kotlinx.coroutines.launch
import java.util.ArrayList

class ThemeFragment : BaseFragment() {

    private val proView: View by lazy { findView(R.id.iv_pro) }
    val settingView: View get() = proView

    private var isReloading: Boolean = false

    private val viewModel: ThemeViewModel by lazy {
        ViewModelProvider(this).get(ThemeViewModel::class.java)
    }

    var adapter: ThemeAdapter? = null

    private var needReportShow = false
    var themePreview: ThemePreview? = null

    private lateinit var recyclerView: RecyclerView

    private lateinit var settingBg: View
    lateinit var settingDot: View
    lateinit var favouritesNewText: TextView

    private lateinit var myWidgetsIcon: View
    private var currentThemeId = -1

    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_layout
    }

    override fun getPageName(): String {
        return EntityDbHelper.decode("", "")
    }

    override fun initView() {
        viewModel.onLoadFinished = { reportEvent() }
        viewModel.contextProvider = ViewSupplier(this, 0)
        recyclerView = findView(R.id.theme_recycler_view) as RecyclerView
        settingBg = findView(R.id.setting_bg)
        settingDot = findView(R.id.v_setting_dot)
        favouritesNewText = findView(R.id.tv_favourites_new) as TextView
        myWidgetsIcon = findView(R.id.my_widgets_icon_bg)
    }

    override fun initListener() {
        proView.visibility = if (MyIabHelper.isAdsRemoved()) View.GONE else View.VISIBLE
        MyIabHelper.readyState.observe(this, ProVisibilityObserver(this))

        val context = context
        if (context != null) {
            val version = if (LocaleUtils.isRtl(context)) 43 else 45
            val isNewVersion = ViewUtils.isNewVersion(version, context)
            val settingDotSeen = Analytics.getBoolean(
                context,
                EntityDbHelper.decode("", ""),
                false
            )
            if (isNewVersion && !settingDotSeen) {
                settingDot.visibility = View.VISIBLE
            } else {
                settingDot.visibility = View.GONE
            }
            updateFavouritesNew(context)
        }
        if (!isHidden) {
            (context as? MainActivity)?.let {
                view?.post(ActivityRunnable(this))
            }
        }

        val activity = requireActivity()
        val _themePreviewActions = ThemeActionRegistry.callbacks
        themePreview = ThemePreview(
            activity,
            false,
            "theme",
            null,
            ThemeSelectCallback(this),
            null
        )

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dataFlow.collect { result ->
                if (result is ThemeLoadResult.loadSuccess) {
                    val adapter = ThemeAdapter(
                        context,
                        result.datas,
                        result.keyboardShowBean,
                        ThemeFragmentHolder(this@ThemeFragment)
                    )
                    this@ThemeFragment.adapter = adapter
                    recyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 2)
                        .apply { spanSizeLookup = ThemeSpanSizeLookup(this@ThemeFragment) }
                    recyclerView.adapter = adapter
                }
            }
        }

        settingBg.setOnClickListener(PrimaryClickListener(this, 8))
        myWidgetsIcon.setOnClickListener(SecondaryClickListener(this, 4))
        proView.setOnClickListener(SubscribeClickListener(this))
    }

    override fun onVisible() {
        super.onVisible()
        needReportShow = true
        // While a reload is running the show event waits for it to finish
        if (!isReloading) {
            reportEvent()
        }
    }

    fun reportEvent() {
        if (needReportShow) {
            kotlin.reflect.o_2.M(
                context,
                EntityDbHelper.decode("", ""),
                EntityDbHelper.decode("", "")
            )
            needReportShow = false
            isReloading = false
        }
    }

    private fun loadData() {
        lifecycleScope.launchWhenStarted {
            viewModel.loadData()
        }
    }

    private fun changeThemeByThemeId(themeId: Int) {
        lifecycleScope.launch {
            viewModel.dispatch(ThemeAction.changeTheme(themeId))
        }
    }

    private fun updateFavouritesNew(context: Context) {
        val count = Analytics.getInt(
            context,
            0,
            EntityDbHelper.decode("", "")
        )
        if (count > 0) {
            favouritesNewText.visibility = View.VISIBLE
            favouritesNewText.text = count.toString()
        } else {
            favouritesNewText.visibility = View.GONE
        }
    }

    private val themeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            isReloading = true
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        context?.let { LocalBroadcaster.getInstance(it).unregisterReceiver(themeChangeReceiver) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (context as? MainActivity)?.let {
                view?.post(ActivityRunnable(this))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val themeId = KeyboardTheme.getKeyboardTheme(context).themeId
        if (themeId != currentThemeId) {
            currentThemeId = themeId
            loadData()
        }
        val watchAdThemeId = Analytics.getInt(context, 0, "watch_ad_theme_id")
        val keyboardThemeId = KeyboardTheme.getKeyboardTheme(context).themeId
        val isBuiltIn = intArrayOf(3, 4, 13, 12, 5, 6, 7, 8, 9, 10, 11, 2).contains(keyboardThemeId)
        val isAdTheme = intArrayOf(20, 21, 22, 23, 24, 25).contains(keyboardThemeId)
        // An ad theme that was not unlocked falls back to theme 3 for non-pro users
        if (!isBuiltIn && isAdTheme) {
            if (watchAdThemeId != keyboardThemeId && !MyIabHelper.isAdsRemoved()) {
                changeThemeByThemeId(3)
            }
        }
        if (!isFirstResume) {
            val ctx = context ?: return
            val iap = MyIabHelper.isAdsRemoved()
            proView.visibility = if (iap) View.GONE else View.VISIBLE
            updateFavouritesNew(ctx)
        }
        isFirstResume = false
    }

    private fun IntentFilter.applyFilters() {
        addAction(EntityDbHelper.decode("", ""))
        addAction(EntityDbHelper.decode("", ""))
        addAction(EntityDbHelper.decode("", ""))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            val filter = IntentFilter()
            filter.applyFilters()
            LocalBroadcaster.getInstance(it).registerReceiver(themeChangeReceiver, filter)
        }
    }

    sealed class ThemeAction {
        data class changeTheme(val newThemeId: Int) : ThemeAction()
        object Idle : ThemeAction()
    }

    sealed class ThemeLoadResult {
        data class loadSuccess(
            val datas: ArrayList<ThemeShowBean>,
            val keyboardShowBean: KeyboardShowBean
        ) : ThemeLoadResult()
    }

    data class ThemeShowBean(
        val showType: Int,
        val titleRes: Int = -1,
        val title: String = "",
        val themeRes: Int = -1,
        var selected: Boolean = false,
        val themeId: Int = -1,
        var position: Int = 0,
        val styleId: Int = -1,
        val keyboardBgResource: Int = -1,
        val keyboardIconsSet: KeyboardSet? = null,
        val themeContext: Context,
        val showNewIcon: Boolean,
        val themeChargeType: Int = 1,
        val themeModel: ThemeModel? = null
    ) {
        constructor(showType: Int, titleRes: Int, title: String?, themeRes: Int, selected: Boolean, themeId: Int, styleId: Int, keyboardBgResource: Int,
                    keyboardIconsSet: KeyboardSet?, themeContext: Context, showNewIcon: Boolean, themeChargeType: Int, themeModel: ThemeModel?) :
            this(showType, titleRes, title ?: "", themeRes, selected, themeId, 0, styleId, keyboardBgResource, keyboardIconsSet, themeContext, showNewIcon, themeChargeType, themeModel)
    }

    class ThemeAdapter(
        val context: Context?,
        list: ArrayList<ThemeShowBean>,
        var keyboardShowBean: KeyboardShowBean,
        val fragmentRef: ThemeFragmentHolder?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val isTablet: Boolean = CollectionUtils.isTablet(context)
        val themeList: ArrayList<ThemeShowBean> = ArrayList()

        init {
            themeList.addAll(list)
        }

        private fun bindThemeItem(data: ThemeShowBean, holder: ThemeViewHolder) {
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val cardView = holder.cardView
            val themeRootFrameLayout = FrameLayout(data.themeContext)
            val imageView = ImageView(data.themeContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val model = data.themeModel
            if (model != null) {
                BackgroundUtils.run { model.background?.brightness.applyBrightness(imageView) }
                BackgroundUtils.loadImageSafely(
                    model.background?.backgroundImage,
                    imageView, context,
                    model.background?.blurry ?: 1
                )
            } else if (data.keyboardBgResource != -1) {
                imageView.setImageResource(data.keyboardBgResource)
            }
            themeRootFrameLayout.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val simpleKeyboardView = MainKeyboardView(data.themeContext)
            simpleKeyboardView.setIconSizePercent(if (isTablet) 0.7f else 0.5f)
            simpleKeyboardView.setIconsSet(data.keyboardIconsSet)
            simpleKeyboardView.setKeyboard(keyboardShowBean.keyboard)
            simpleKeyboardView.applyThemeModel(model)

            val layoutParams1 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams1.leftMargin =
                data.themeContext.resources.getDimensionPixelOffset(R.dimen.dp_2)
            layoutParams1.rightMargin =
                data.themeContext.resources.getDimensionPixelOffset(R.dimen.dp_2)
            layoutParams1.topMargin = keyboardShowBean.keyboardTopMargin
            themeRootFrameLayout.addView(simpleKeyboardView, layoutParams1)

            cardView.addView(themeRootFrameLayout, layoutParams)
        }

        private fun bindPreview(data: ThemeShowBean, holder: ThemeViewHolder) {
            try {
                holder.cardView.removeAllViews()
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return
                }
            }
            try {
                if (data.themeId == 3 || data.themeId == 4) {
                    val imageView = ImageView(holder.themeImage.context)
                    if (data.themeRes != -1) {
                        imageView.setImageResource(data.themeRes)
                    }
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    holder.cardView.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                } else {
                    bindThemeItem(data, holder)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            return if (CollectionUtils.isNotEmpty(themeList)) {
                themeList.size
            } else {
                0
            }
        }

        override fun getItemViewType(position: Int): Int {
            val themeShow = if (CollectionUtils.isNotEmpty(themeList)) {
                themeList[position]
            } else {
                null
            }
            return themeShow?.showType ?: ITEM_THEME
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val baseViewHolder = holder as BaseViewHolder
            val themeInfo = themeList[position]
            when (baseViewHolder) {
                is CustomThemeViewHolder,
                is ThemeViewHolder -> {
                    val viewHolder = baseViewHolder as ThemeViewHolder
                    val selected = themeInfo.selected
                    viewHolder.themeImage.visibility =
                        if (selected) View.VISIBLE else View.GONE
                    viewHolder.selectedView.isSelected = selected
                    viewHolder.selectedView.setOnClickListener(UnlockClickListener(this@ThemeAdapter, themeInfo))
                    if (viewHolder !is CustomThemeViewHolder) {
                        viewHolder.lastItemMark.visibility =
                            if (position == themeList.size - 1) View.VISIBLE else View.GONE
                        try {
                            viewHolder.newIcon.visibility =
                                if (themeInfo.showNewIcon) View.VISIBLE else View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            viewHolder.chargeIcon.visibility =
                                if (themeInfo.themeChargeType == 2) View.VISIBLE else View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    bindPreview(themeInfo, viewHolder)
                }

                is DiyThemeSmallViewHolder -> {
                    baseViewHolder.imageView.setOnClickListener(
                        ImageViewClickListener(baseViewHolder, this)
                    )
                }

                is DiyThemeBigViewHolder -> {
                    baseViewHolder.layout.setOnClickListener(ConstraintLayoutClickListener(baseViewHolder, this))
                }

                is DiyTitleViewHolder -> {
                    baseViewHolder.titleView.setOnClickListener(MyThemeClickListener(this, baseViewHolder))
                }

                is TitleViewHolder -> {
                    baseViewHolder.titleText.setText(
                        if (!TextUtils.isEmpty(themeInfo.title)) {
                            themeInfo.title
                        } else if (themeInfo.titleRes != -1) {
                            baseViewHolder.titleText.context.getString(themeInfo.titleRes)
                        } else {
                            ""
                        })
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            ITEM_DIY_TITLE -> DiyTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_theme_diy_title_layout, parent, false)
            )

            ITEM_DIY_THEME_BIG -> DiyThemeBigViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_theme_diy_big, parent, false)
            )

            ITEM_DIY_THEME_SMALL -> DiyThemeSmallViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_theme_diy_small, parent, false)
            )

            ITEM_CUSTOM_THEME -> CustomThemeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_custom_theme_layout, parent, false)
            )

            ITEM_THEME_TITLE -> TitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_theme_title_layout, parent, false)
            )

            else -> ThemeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_theme_theme_layout, parent, false)
            )
        }

        open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        open class ThemeViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val selectedView: View by lazy { itemView.findViewById<View>(R.id.cb_theme_selected) }
            val themeImage: ImageView by lazy { itemView.findViewById<ImageView>(R.id.itv_theme_image) }
            val lastItemMark: View by lazy { itemView.findViewById<View>(R.id.vs_theme_last_mark) }
            val cardView: CardView by lazy { itemView.findViewById<CardView>(R.id.cv_theme_preview) }
            val newIcon: View by lazy { itemView.findViewById<View>(R.id.iv_theme_new) }
            val chargeIcon: View by lazy { itemView.findViewById<View>(R.id.iv_ad) }
        }

        class CustomThemeViewHolder(itemView: View) : ThemeViewHolder(itemView)

        class TitleViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val titleText by lazy { itemView.findViewById<TextView>(R.id.itv_theme_title) }
        }

        class DiyTitleViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val titleView by lazy { itemView.findViewById<ConstraintLayout>(R.id.rl_diy_title) }
        }

        class DiyThemeBigViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val layout by lazy { itemView.findViewById<ConstraintLayout>(R.id.layout_diy) }
        }

        class DiyThemeSmallViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val imageView by lazy { itemView.findViewById<ImageView>(R.id.iv_diy) }
        }

        companion object {
            private const val ITEM_THEME_TITLE = 1
            private const val ITEM_DIY_TITLE = 3
            private const val ITEM_DIY_THEME_BIG = 4
            private const val ITEM_DIY_THEME_SMALL = 5
            private const val ITEM_THEME = 0
            private const val ITEM_CUSTOM_THEME = 6

            fun handleThemeClick(adapter: ThemeAdapter, data: ThemeShowBean) {
                if (!data.selected) {
                    adapter.fragmentRef?.fragment?.themePreview?.launch(data)
                } else if (adapter.context != null && !ActivityUtils.isFinishing(adapter.context)) {
                    val themeId =
                        if (data.themeModel != null && data.themeModel.isCloud) {
                            data.themeModel.id.takeIf { id ->
                                id != null && TextUtils.isDigitsOnly(id)
                            }
                        } else {
                            null
                        }
                    SetupKeyboardActivity.launchWithIndex(
                        adapter.context,
                        themeId?.toInt() ?: data.themeId,
                        data.themeChargeType,
                        EntityDbHelper.decode("", "")
                    )
                }
            }
        }
    }

    data class KeyboardShowBean(val keyboardTopMargin: Int, val keyboard: KeyboardLayout)

    companion object {
        fun getTypeName(type: Int): String {
            return if (type == 2) {
                EntityDbHelper.decode("", "")
            } else {
                EntityDbHelper.decode("", "")
            }
        }
    }
}
