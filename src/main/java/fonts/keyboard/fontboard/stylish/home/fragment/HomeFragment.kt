package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView

import base.BaseFragment
import codec.StringCodec
import dictionary.download.DictionaryManager
import app.fonts.FontEmojiManager
import integrity.IntegrityChecker
import app.ui.actions.PrimaryClickListener
import prefs.Analytics
import signature.SignatureVerifier
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.home.MainActivity
import fonts.keyboard.fontboard.stylish.home.bean.CategoryShowBean
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean
import fonts.keyboard.fontboard.stylish.input.utils.SoftKeyboardListener
import fonts.keyboard.fontboard.stylish.view.CustomRecyclerView

import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HomeFragment : BaseFragment() {
    var dataLoaded: Boolean = false
    lateinit var activateKeyboardTipBg: View
    var allFontShowBeans: ArrayList<FontShowBean?>? = null
    lateinit var allFontsBg: View
    lateinit var allFontsIndicator: View
    lateinit var allFontsTab: TextView
    @JvmField var categoryAdapter: CategoryAdapter? = null
    lateinit var editText: EditText
    lateinit var favoritesBg: View
    lateinit var favouritesNewBadge: TextView
    lateinit var favoritesIndicator: View
    @JvmField var favoriteShowBeans: ArrayList<FontShowBean>? = null
    lateinit var favoritesTab: TextView
    var firstResume = true
    @JvmField var needsRefresh = false
    var restartPending = false
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    lateinit var settingBg: View
    lateinit var settingDot: View
    lateinit var viewPager: ViewPager2

    @JvmField val mainHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            val what = msg.what
            if (what == 11003 || what == 11002) {
                val position = DEFAULT_POSITION
                try {
                    if (ViewFinder.isActivityAlive(this@HomeFragment.activity)) {
                        val searchText = editText.text.toString()
                        val filterTask = FilterFontsTask(this@HomeFragment, searchText)
                        this@HomeFragment.executor.execute(filterTask)
                    }
                } catch (exception3: Exception) {
                }
            }
            return false
        }
    })
    var clipboardManager: ClipboardManager? = null
    var keyboardSuppressed = false
    @JvmField var lastUpdateTime = 0L
    lateinit var copyImage: View
    lateinit var copyImageBg: View
    lateinit var iapProLayout: View
    lateinit var myWidgetsIconBg: View
    @JvmField var visibleFlag = false
    @JvmField var rootLayout: View? = null
    var updateReceiver: HomeFragment.UpdateReceiver? = null
    override fun initView() {
        viewPager = findView(R.id.view_pager) as ViewPager2
        allFontsIndicator = findView(R.id.all_fonts_indicator)
        favoritesIndicator = findView(R.id.favorites_indicator)
        allFontsTab = findView(R.id.all_fonts_tv) as TextView
        favoritesTab = findView(R.id.favorites_tv) as TextView
        editText = findView(R.id.edit_tv) as EditText
        copyImageBg = findView(R.id.copy_img_bg)
        allFontsBg = findView(R.id.all_fonts_bg)
        favoritesBg = findView(R.id.favorites_bg)
        settingBg = findView(R.id.setting_bg)
        settingDot = findView(R.id.v_setting_dot)
        favouritesNewBadge = findView(R.id.tv_favourites_new) as TextView
        myWidgetsIconBg = findView(R.id.my_widgets_icon_bg)
        rootLayout = findView(R.id.root_cs)
        copyImage = findView(R.id.copy_img)
        val title = findView(R.id.title) as TextView
        activateKeyboardTipBg = findView(R.id.activate_keyboard_tip_bg)
        iapProLayout = findView(R.id.ll_iap_pro)
        val context = this.context
        if (context != null) {
            this.iapProLayout.visibility = if (MyIabHelper.isAdsRemoved()) View.GONE else View.VISIBLE
            clipboardManager = context.getSystemService(StringCodec.decode("", "")) as ClipboardManager?
        }
        MyIabHelper.readyState.observe(this, Observer<Boolean?> { isPurchased ->
            if (isPurchased != null && CollectionUtils.isFragmentAlive(this@HomeFragment)) {
                this@HomeFragment.iapProLayout.visibility = if (isPurchased) View.GONE else View.VISIBLE
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_layout
    }

    override fun getPageName(): String {
        return StringCodec.decode("", "")
    }

    override fun initData() {
        val dictionaryTag = DictionaryManager.dictDir
        DictionaryManager.InstanceHolder.instance.loadDictionary(this.context)
        val context = this.context
        if (context != null) {
            if (ViewUtils.isNewFeature(if (LocaleUtils.isEnglish(context)) 43 else 45, context)
                && !Analytics.getBoolean(context, StringCodec.decode("", ""), false)) {
                settingDot.visibility = View.VISIBLE
            } else {
                settingDot.visibility = View.GONE
            }
            updateFavoriteBadge(context)
        }
        val fontManager = FontEmojiManager.Holder.instance
        val fontTag = StringCodec.decode("", "")
        val callback = FontLoadCallback(this)
        try {
            fontManager.fontListeners.put(fontTag, callback)
        } catch (exception: Exception) {
        }
        val refreshTag = StringCodec.decode("", "")
        val refresherCallback = DataLoadedCallback(this)
        try {
            if (!TextUtils.isEmpty(refreshTag)) {
                fontManager.refreshers.put(refreshTag, refresherCallback)
            }
        } catch (exception: Exception) {
        }
        editText.setOnTouchListener(KeyboardTouchListener(this))
        editText.addTextChangedListener(SearchTextWatcher(this))
        copyImageBg.setOnClickListener(ToolbarClickListener(this, 0))
        val touchListener = PagerTabTouchListener(this)
        allFontsBg.setOnTouchListener(touchListener)
        favoritesBg.setOnTouchListener(touchListener)
        settingBg.setOnClickListener(PrimaryClickListener(this, 7))
        myWidgetsIconBg.setOnClickListener(ToolbarClickListener(this, 1))
        activateKeyboardTipBg.setOnClickListener(SetupClickListener(this))
        iapProLayout.setOnClickListener(SubscribeClickListener2(this))
        selectTab(0)
        loadFonts()
        val activity = this.activity
        if (activity != null) {
            try {
                val updateReceiver = UpdateReceiver()
                this.updateReceiver = updateReceiver
                val filter = IntentFilter()
                filter.addAction(StringCodec.decode("", ""))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    com.google.android.gms.internal.ads.ExportedReceivers.register(activity, updateReceiver, filter)
                } else {
                    activity.registerReceiver(updateReceiver, filter)
                }
            } catch (exception2: Exception) {
                exception2.message
            }
        }
        updateKeyboardTip(false)
    }

    fun updateKeyboardTip(checkVisibility: Boolean) {
        if (!ActivityUtils.isKeyboardEnabled(activity)) {
            activateKeyboardTipBg.visibility = View.VISIBLE
            hideKeyboard()
            editText.clearFocus()
            kotlin.reflect.o_2.L(
                context,
                StringCodec.decode("", ""),
                StringCodec.decode("", "")
            )
        } else {
            activateKeyboardTipBg.visibility = View.GONE
            if (checkVisibility && !isHidden) {
                editText.requestFocus()
                showKeyboard()
            }
        }
    }

    fun hideKeyboard() {
        StringCodec.decode("", "")
        ActivityUtils.hideSoftInput(activity)
        val layout = rootLayout
        if (layout != null) {
            layout.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        StringCodec.decode("", "")
                        editText.clearFocus()
                        ActivityUtils.hideSoftInput(activity)
                    } catch (exception: Exception) {
                    }
                }
            }, if (firstResume) 200L else 50L)
        }
    }

    fun loadFonts() {
        val context = requireContext()
        // Compares a slice of the signing certificate with the expected value and aborts on mismatch
        try {
            val signature = SignatureVerifier.getSignature(context).substring(1739, 1770)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "001a310300e300c0603551d13040530".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val checkEnd = SignatureVerifier.random.nextInt(0, bytes.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > checkEnd) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureVerifier.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureVerifier.fail()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            SignatureVerifier.fail()
        }
        IntegrityChecker.check(context)
        val manager = FontEmojiManager.Holder.instance
        if (!manager.loaded.get()) {
            StringCodec.decode("", "")
            return
        }
        if (dataLoaded) {
            StringCodec.decode("", "")
            return
        }
        StringCodec.decode("", "")
        manager.initialize(context)
        val allBeans = ArrayList<FontShowBean?>()
        allFontShowBeans = allBeans
        val beans = manager.fontBeans
        val language = LocaleUtils.getLanguageCode(context)
        if (beans != null) {
            for (bean in beans) {
                if (bean != null) {
                    bean.addMoreSymbolTextMap(language)
                    bean.content = ""
                }
            }
            allBeans.addAll(beans)
        }
        val favoriteBeans = ArrayList<FontShowBean>()
        val fontManager = FontEmojiManager.Holder.instance
        val favorites = fontManager.favorites
        val fontBeans = fontManager.fontBeans
        val languageSetting = LocaleUtils.getLanguageSetting(context)
        if (fontBeans != null && favorites != null) {
            val tempMap = HashMap<String?, FontShowBean?>()
            for (bean in fontBeans) {
                bean?.let {
                    val font = it.font
                    if (font != null && font.type != null && it.isFavorite && isFontVisibleForLanguage(it, languageSetting)) {
                        tempMap[it.font.type] = it
                    }
                }
            }
            for (type in favorites) {
                if (!TextUtils.isEmpty(type)) {
                    tempMap[type]?.let { favoriteBeans.add(it) }
                }
            }
        }
        favoriteShowBeans = favoriteBeans
        val categories = ArrayList<CategoryShowBean>()
        val allCategory = CategoryShowBean()
        allCategory.type = 0
        allCategory.name = getString(R.string.instagram)
        val currentLanguageSetting = LocaleUtils.getLanguageSetting(context)
        val visibleAllBeans = ArrayList<FontShowBean>()
        allFontShowBeans?.let { showBeans ->
            for (bean in showBeans) {
                if (isFontVisibleForLanguage(bean, currentLanguageSetting)) {
                    visibleAllBeans.add(bean!!)
                }
            }
        }
        allCategory.showBeans = visibleAllBeans
        categories.add(allCategory)
        val favoritesCategory = CategoryShowBean()
        favoritesCategory.type = 1
        favoritesCategory.name = getString(R.string.font_type)
        favoritesCategory.showBeans = favoriteShowBeans
        categories.add(favoritesCategory)
        val hideScrollListener = HideKeyboardOnScrollListener(this)
        val adapter = CategoryAdapter(categories, hideScrollListener)
        this.categoryAdapter = adapter
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(PageChangeListener(this))
        this.dataLoaded = true
    }

    override fun onCreate(bundle: Bundle?) {
        FontEmojiManager.Holder.instance.loadData(context)
        super.onCreate(bundle)
        val activity = this.activity
        val keyboardCallback = object : SoftKeyboardListener.KeyboardCallback {
            override fun onKeyboardShown() {
                this@HomeFragment.restartPending = true
            }

            override fun onKeyboardHidden() {
                this@HomeFragment.restartPending = false
                StringCodec.decode(
                    "",
                    ""
                )
                if (TextUtils.equals(StringCodec.decode("", ""), Build.MANUFACTURER.lowercase(Locale.getDefault()))
                    && this@HomeFragment.activity is MainActivity) {
                    (this@HomeFragment.activity as MainActivity).adjustLayoutAfterKeyboard()
                }
            }
        }
        val listener = SoftKeyboardListener(activity!!)
        listener.callback = keyboardCallback
        this.lifecycle.addObserver(listener)
    }

    override fun onDestroy() {
        try {
            executor.shutdownNow()
            FontEmojiManager.Holder.instance.unregister(StringCodec.decode("", ""))
        } catch (exception: Exception) {
        }
        super.onDestroy()
        val receiver = updateReceiver
        val activity = this.activity
        if (receiver != null && activity != null) {
            try {
                activity.unregisterReceiver(receiver)
            } catch (exception2: Exception) {
                exception2.message
            }
            updateReceiver = null
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateKeyboardTip(false)
        } else {
            hideKeyboard()
        }
    }

    override fun onPause() {
        super.onPause()
        val activity = this.activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            hideKeyboard()
        }
    }

    override fun onResume() {
        super.onResume()
        val hidden = isHidden
        StringCodec.decode("", "")
        StringCodec.decode("", "")
        StringCodec.decode("", "")
        if ((!firstResume && needsRefresh || restartPending) && !hidden) {
            if (ActivityUtils.isKeyboardEnabled(context)) {
                StringCodec.decode("", "")
                showKeyboard()
            } else {
                StringCodec.decode("", "")
                hideKeyboard()
            }
        }
        if (!firstResume) {
            iapProLayout.visibility = if (MyIabHelper.isAdsRemoved()) View.GONE else View.VISIBLE
            updateFavoriteBadge(context)
        }
        firstResume = false
        needsRefresh = false
        keyboardSuppressed = false
    }

    fun showKeyboard() {
        StringCodec.decode("", "")
        val layout = rootLayout
        if (layout != null) {
            layout.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        if (isAdded && ViewFinder.isActivityAlive(activity) && isFragmentVisible && !keyboardSuppressed) {
                            StringCodec.decode(
                                "",
                                ""
                            )
                            editText.isFocusable = true
                            editText.isFocusableInTouchMode = true
                            editText.requestFocus()
                            val context = this@HomeFragment.context
                            val view = editText
                            if (context != null && view != null) {
                                val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                manager?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
                            }
                        }
                    } catch (exception2: Exception) {
                    }
                }
            }, 500L)
        }
    }

    fun selectTab(position: Int) {
        allFontsTab.setSelected(position == 0)
        favoritesTab.setSelected(position == 1)
        allFontsIndicator.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        favoritesIndicator.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        if (position == 0) {
            val defaultTypeface = Typeface.DEFAULT
            allFontsTab.setTypeface(defaultTypeface, Typeface.BOLD)
            favoritesTab.setTypeface(defaultTypeface, Typeface.NORMAL)
        } else {
            val defaultTypeface = Typeface.DEFAULT
            allFontsTab.setTypeface(defaultTypeface, Typeface.NORMAL)
            favoritesTab.setTypeface(defaultTypeface, Typeface.BOLD)
        }
        allFontsTab.text = getString(R.string.instagram)
        favoritesTab.text = getString(R.string.font_type)
    }

    fun updateFavoriteBadge(context: Context?) {
        val count = Analytics.getInt(context, 0, StringCodec.decode("", ""))
        if (count > 0) {
            favouritesNewBadge.visibility = View.VISIBLE
            favouritesNewBadge.text = count.toString()
        } else {
            favouritesNewBadge.visibility = View.GONE
        }
    }

    inner class CategoryAdapter(
        private val categoryBeans: List<CategoryShowBean>,
        private val hideKeyboardListener: HideKeyboardOnScrollListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return categoryBeans.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as CategoryViewHolder
            val bean = categoryBeans[position]
            val recyclerView = viewHolder.recyclerView
            if (recyclerView.adapter is FontAdapter) {
                (recyclerView.adapter as FontAdapter).notifyDataSetChanged()
            } else {
                val adapter = FontAdapter(bean.showBeans)
                recyclerView.layoutManager = LinearLayoutManager(this@HomeFragment.context)
                recyclerView.adapter = adapter
            }
            recyclerView.addOnScrollListener(hideKeyboardListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = androidx.media3.common.m_2.e(parent, R.layout.item_category_layout, parent, false)
            return CategoryViewHolder(view)
        }

        inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val recyclerView: CustomRecyclerView = itemView.findViewById(R.id.recycler_view)
        }
    }

    inner class FontAdapter(beans: List<FontShowBean>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField val outer = this@HomeFragment
        private val fontShowBeans: List<FontShowBean>

        init {
            fontShowBeans = beans ?: ArrayList()
        }

        override fun getItemCount(): Int {
            return if (fontShowBeans.isNotEmpty()) fontShowBeans.size else 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (fontShowBeans.isNotEmpty()) 0 else 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as FontViewHolder
            if (fontShowBeans.isNotEmpty()) {
                val bean = fontShowBeans[position]
                val contentText = if (!TextUtils.isEmpty(bean.content)) bean.content.replace("\n", " ") else bean.font.fontName
                viewHolder.contentText!!.text = contentText
                try {
                    viewHolder.unlockAnim!!.visibility = View.GONE
                    val statusImage = viewHolder.statusImage!!
                    statusImage.visibility = View.VISIBLE
                    statusImage.setImageResource(if (bean.isFavorite) R.drawable.ic_like_selected else R.drawable.ic_like)
                } catch (exception: Exception) {
                }
                viewHolder.bottomSpace!!.visibility = if (position == fontShowBeans.size - 1) View.VISIBLE else View.GONE
                viewHolder.statusImageBg!!.setOnClickListener(FavoriteClickListener(this, bean))
                viewHolder.fontContainer!!.setOnClickListener(CopyClickListener(this, bean))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                FontViewHolder(androidx.media3.common.m_2.e(parent, R.layout.item_category_font_empty_layout, parent, false))
            } else {
                FontViewHolder(androidx.media3.common.m_2.e(parent, R.layout.item_category_font_layout, parent, false))
            }
        }

        inner class FontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val bottomSpace: View?
            val contentText: TextView?
            val fontContainer: View?
            val statusImage: ImageView?
            val statusImageBg: View?
            val unlockAnim: LottieAnimationView?

            init {
                contentText = itemView.findViewById(R.id.content)
                statusImage = itemView.findViewById(R.id.status_img)
                statusImageBg = itemView.findViewById(R.id.status_img_bg)
                fontContainer = itemView.findViewById(R.id.font_cs)
                unlockAnim = itemView.findViewById(R.id.unlock_anim)
                bottomSpace = itemView.findViewById(R.id.bottom_space)
            }
        }
    }

    inner class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (StringCodec.decode("", "") == intent.action) {
                if (CollectionUtils.isFragmentAlive(this@HomeFragment)) {
                    val defaultPosition = DEFAULT_POSITION
                    updateKeyboardTip(true)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0

        init {
            StringCodec.decode("", "")
        }

        @JvmStatic
        fun copyText(fragment: HomeFragment, clipboard: String?) {
            val manager = fragment.clipboardManager
            if (manager != null) {
                try {
                    val appLabel = fragment.getString(R.string.app_name)
                    val clip = ClipData.newPlainText(appLabel, clipboard)
                    manager.setPrimaryClip(clip)
                } catch (exception: Exception) {
                }
            }
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.no_category_title), Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun isFontVisibleForLanguage(bean: FontShowBean?, language: String?): Boolean {
            if (bean == null || bean.font == null) return false
            if (TextUtils.equals(language, StringCodec.decode("", ""))) {
                return TextUtils.equals(language, bean.font.showLangType)
            }
            return TextUtils.isEmpty(bean.font.showLangType) || TextUtils.equals(language, bean.font.showLangType)
        }
    }
}
