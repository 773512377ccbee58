/*
 * Shows a non-cancellable preview dialog for one keyboard theme. It renders a themed sample
 * keyboard with a strip of eight font samples, then moves through page states that decide whether
 * the user must unlock the theme, can apply it, or has applied it. setPageStatus applies each
 * state: 1 and 2 come from the charge type and a 24-hour unlock timestamp, and 3 or 4 come from
 * refreshPageState after an unlock, a purchase or an input-method change. Unlocking through a
 * reward or the keyboard dialog ends in onThemeUnlocked, which stores the timestamp and then calls
 * applyTheme to persist, log and broadcast the choice. The ad managers, reached through
 * getInstance, get this fragment's listeners while its view exists and lose them in onDestroyView.
 */
package fonts.keyboard.fontboard.stylish.preview

import app.callbacks.ActivityResultAction
import app.ads.AdListLoader
import app.ads.NativeCardAdManager
import app.ads.PreviewBannerAdManager
import base.BaseDialogFragment
import app.ui.actions.DismissCallback
import app.ui.actions.PrimaryClickListener
import app.ui.actions.SecondaryClickListener
import icons.KeyboardIconsSet
import prefs.ThemePrefs
import prefs.ThemeStore
import security.SignatureChecker
import albedor.AppSession
import theme.ThemeHelper
import app.loading.NoClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.DialogShowListener
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils.applyBrightness
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.diytheme.ThemeActionRegistry
import fonts.keyboard.fontboard.stylish.home.fragment.CloudThemeRepo
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeUseTracker
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayoutSet
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.KeyboardDefaults
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.utils.ResourceUtils
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.airbnb.lottie.LottieAnimationView
import java.util.Arrays
import kotlin.reflect.o_2
import kotlinx.coroutines.launch

/**
 * Implements ThemeKeyboardDialog.OnCloseListener so the keyboard dialog shown from onAdWatched can
 * report back, and its close counts as an unlock.
 */
class PreviewDialogFragment : BaseDialogFragment(), ThemeKeyboardDialog.OnCloseListener {
    /**
     * Theme being previewed. It may be set by the caller before the view is created; otherwise it
     * is rebuilt from saved state in onViewCreated. When it is null, no preview keyboard is built
     * and no page state is chosen.
     */
    var themeConfig: ThemeShowBean? = null
    var keyboardCard: CardView? = null
    var selectSuccessIcon: AppCompatImageView? = null
    var keyboardBackground: ImageView? = null
    var topCover: View? = null
    var previewKeyboardView: MainKeyboardView? = null
    var adLayout: LinearLayout? = null
    var loadingAnimation: LottieAnimationView? = null
    var closeButton: AppCompatImageView? = null
    var applyButton: AppCompatTextView? = null // 没有解锁时的应用按钮
    var tryProLayout: View? = null
    var watchAdLayout: View? = null
    var themeReadyLayout: ConstraintLayout? = null
    /**
     * Starts at 1. It is set to 3 when refreshPageState finds the activity gone and to 2 when the
     * ready state is shown.
     */
    var statusCode = 1
    var placeBanner: View? = null
    var adContainer: FrameLayout? = null
    var activateNowLayout: ConstraintLayout?= null

    /**
     * -1 means no state yet. setPageStatus uses 1 for the apply button, 2 for the unlock options,
     * 3 for the ready page and 4 for the activate-now page. The value is saved and restored across
     * recreation.
     */
    var pageStatus = -1
    var isCustomTheme = false
    var source: String? = null

    var dismissListener: DismissCallback? = null

    /**
     * Created and registered at the end of onViewCreated, then cleared in onDestroyView after
     * unregistering.
     */
    var inputMethodReceiver: InputMethodReceiver? = null

    /**
     * Called by ThemeKeyboardDialog when it closes, and treated as a successful unlock.
     */
    override fun onClose() {
        onThemeUnlocked();
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Cancelable is turned off at both the dialog and the fragment level, so back presses and
        // outside taps cannot dismiss the dialog; only explicit code paths close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        dialog.setOnShowListener(DialogShowListener(1))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_theme_preview, container, false)
    }

    override fun onDestroyView() {
        try {
            // Listeners are cleared on the shared ad managers so that callbacks arriving after the
            // view is gone do not reach this fragment.
            PreviewBannerAdManager.getInstance().listener = null
            NativeCardAdManager.getInstance().listener = null
            AdListLoader.getInstance().adListener = null

            // Unregistering can throw if registration never succeeded, so the failure is swallowed
            // and the reference is dropped either way.
            if (inputMethodReceiver != null) {
                try {
                    val activity = this.activity
                    activity?.unregisterReceiver(inputMethodReceiver)
                } catch (e: Exception) {
                    e.message
                }
                inputMethodReceiver = null
            }
        } catch (e: Exception) {
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // returnedFromPurchase lives in the companion and is reset after every resume, so one
        // return from a purchase is handled only once.
        if (returnedFromPurchase) {
            // If ads are now removed, the theme counts as unlocked: the page moves to ready or
            // activate-now and the theme is applied at once.
            if (MyIabHelper.isAdsRemoved()) {
                refreshPageState()
                applyTheme()
                try {
                    adLayout?.visibility = View.GONE
                } catch (e: Exception) {
                }
            }
        }
        returnedFromPurchase = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the fields needed to rebuild a ThemeShowBean are saved, and onViewCreated reads the
        // same keys back.
        themeConfig?.let { outState.putInt("theme_id", it.themeId) }
        themeConfig?.let { outState.putInt("theme_charge_type", it.themeChargeType)}
        themeConfig?.let { outState.putInt("style_theme_id", it.styleId) }
        outState.putBoolean("is_card_ad_load_success", false)
        // getThemeModel may be null; the restore side then casts to a null model.
        outState.putSerializable("theme_model", getThemeModel())
        outState.putInt("page_status", pageStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restore only happens when nothing set themeConfig before the view was created. A
        // caller-supplied config wins, and pageStatus then keeps its current value.
        if (themeConfig == null) {
            if (savedInstanceState != null) {
                val model = savedInstanceState.getSerializable("theme_model") as? ThemeModel
                themeConfig = context?.let {
                    // The rebuilt bean uses showType 2, no icon set and the fragment's context.
                    // Only the ids, the charge type and the model come from the bundle, and a
                    // missing int key reads as 0.
                    ThemeShowBean(
                        showType = 2,
                        titleRes = -1,
                        title = null,
                        themeRes = 0,
                        selected = false,
                        themeId = savedInstanceState.getInt("theme_id"),
                        styleId = savedInstanceState.getInt("style_theme_id"),
                        keyboardBgResource = 0,
                        keyboardIconsSet = null,
                        themeContext = it,
                        showNewIcon = false,
                        themeChargeType = savedInstanceState.getInt("theme_charge_type"),
                        themeModel = model
                    )
                }
            }
            // A restored 3 or 4 makes the page re-run refreshPageState below instead of
            // re-deriving the lock from the charge type.
            pageStatus = savedInstanceState?.getInt("page_status", -1) ?: -1
        }
        source = arguments?.getString("source")
        isCustomTheme  = arguments?.getBoolean("is_custom_theme") ?: false

        val contentLayout = view.findViewById<ConstraintLayout>(R.id.cl_content)

        keyboardCard = view.findViewById(R.id.cv_keyboard)
        selectSuccessIcon = view.findViewById(R.id.iv_select_success)
        adLayout = view.findViewById(R.id.preview_ad_layout)
        loadingAnimation = view.findViewById(R.id.select_language_ad_loading_anim)
        val cardAdLayout = view.findViewById<LinearLayout>(R.id.preview_card_ad_layout)
        applyButton =  view.findViewById(R.id.tv_apply)
        themeReadyLayout = view.findViewById(R.id.cl_theme_ready)
        closeButton =  view.findViewById(R.id.iv_close)
        placeBanner =  view.findViewById(R.id.place_banner)
        adContainer = view.findViewById(R.id.fl_container)
        activateNowLayout = view.findViewById(R.id.cl_theme_activate_now)

        //安排pro 和看广告按钮
        tryProLayout = view.findViewById<View>(R.id.ll_try_pro2)
        watchAdLayout = view.findViewById<View>(R.id.ll_watch_ad2)
        val removeAds = view.findViewById<TextView>(R.id.tv_remove_ads)
        val unlock = view.findViewById<TextView>(R.id.tv_unlock)
        val pro = view.findViewById<ImageView>(R.id.tv_pro)

        // Uses !!, so the inflated layout must contain ll_try_pro2.
        tryProLayout!!.setBackgroundResource(R.drawable.btn_remove_ads_b)
        removeAds?.text = context?.getString(2132017928)
        unlock?.text = context?.getString(2132017930)
        pro?.setImageResource(R.drawable.ic_pro_3)

        if (MyIabHelper.isAdsRemoved()) {
            loadingAnimation?.visibility = View.GONE
        }

        closeButton?.setOnClickListener(SecondaryClickListener(this, 6))
        tryProLayout?.setOnClickListener(ProButtonClickListener(this))
        watchAdLayout?.setOnClickListener(PrimaryClickListener(this, 10))
        applyButton?.setOnClickListener(PreviewClickListener(this))

        // Set on the shared loader and cleared again in onDestroyView.
        AdListLoader.getInstance().adListener = PreviewAdCallback(this)

        // Themed wrapper over the application context with the theme's style. It is null when
        // themeConfig is null, which skips building the whole preview keyboard.
        val context = themeConfig?.let { it ->
            ContextThemeWrapper(activity?.application, it.styleId)
        }
        if (context != null) {

            val keyboard_height_order_item_layout =
                LayoutInflater.from(context).inflate(R.layout.keyboard_height_order_item_layout, null)
            previewKeyboardView =
                keyboard_height_order_item_layout.findViewById(R.id.item_keyboard_view)
            keyboardBackground = keyboard_height_order_item_layout.findViewById(R.id.fonts_keyboard_bg)
            topCover = keyboard_height_order_item_layout.findViewById(R.id.top_cs)
            themeConfig?.let {
                // Icons load from the Keyboard styleable resolved through the theme's style,
                // falling back to R.style.Keyboard. The TypedArray is recycled in finally even if
                // loading throws.
                val themedContext = ContextThemeWrapper(getContext(), it.styleId)
                val keyboardView = previewKeyboardView
                if (keyboardView != null) {
                    val iconsSet = KeyboardIconsSet()
                    var typedArray: TypedArray? = null
                    try {
                        typedArray = themedContext.obtainStyledAttributes(
                            null, R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard
                        )
                        iconsSet.loadIcons(typedArray)
                    } finally {
                        typedArray?.recycle()
                    }
                    keyboardView.setIconsSet(iconsSet)
                }
            }

            val fontRootLayout =
                keyboard_height_order_item_layout.findViewById<LinearLayout>(R.id.fonts_root)

            // Creates eight font sample chips; the labelling loop below pairs children with
            // fontList entries by index.
            for (i in 0..7) {
                val fontTextView = TextView(this.context)

                fontTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.sp_17),
                )
                fontTextView.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_13),
                    resources.getDimensionPixelOffset(R.dimen.dp_7),
                    resources.getDimensionPixelOffset(R.dimen.dp_13),
                    resources.getDimensionPixelOffset(R.dimen.dp_7)
                )

                fontTextView.maxLines = 1

                // A model with themeSourceType 1 gets white text and any other model a fixed dark
                // color; either color is then rescaled to the model's text alpha. Without a model
                // or a context, the theme's fontColor attribute is used.
                val themeModel = getThemeModel()
                if (themeModel != null) {
                    this.context?.let {
                        fontTextView.setTextColor(
                            if (themeModel.themeSourceType == 1) ContextCompat.getColor(it, R.color.white) else Color.parseColor(
                                "#110363"
                            )
                        )
                        val alpha = themeModel.themeTextColor.alpha
                        fontTextView.setTextColor(ViewFinder.scaleAlpha(fontTextView.currentTextColor, alpha))
                    } ?: fontTextView.setTextColor((resolveFontColor(context)))
                } else {
                    fontTextView.setTextColor((resolveFontColor(context)))
                }

                // The chip background comes from the theme's fontBackground attribute and defaults
                // to keyboard_font_bg.
                val typedArray = context.obtainStyledAttributes(intArrayOf(R.attr.fontBackground))
                val resourceId = typedArray.getResourceId(0, R.drawable.keyboard_font_bg)
                typedArray.recycle()
                fontTextView.setBackgroundResource(resourceId)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.marginStart = resources.getDimensionPixelOffset(R.dimen.dp_3)
                params.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_4)
                params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_4)

                fontRootLayout.addView(fontTextView, params)
            }
            // This is the same fonts_root view as fontRootLayout, looked up again.
            val viewById =
                keyboard_height_order_item_layout.findViewById<View?>(R.id.fonts_root) as LinearLayout
            // A Russian locale picks the first label set, and any other locale the second. Each
            // set has exactly eight entries to match the eight chips.
            val fontList = if (LocaleUtils.isLanguage(getContext(), "ru")) arrayOf<String>(
                "\u041e\u0431\u044b\u0447\u043d\u044b\u0439",
                "\u0428\u0311\u0308\u0440\u0311\u0308\u0438\u0311\u0308\u0444\u0311\u0308\u0442",
                "(\u0428)(\u0440)(\u0438)(\u0444)(\u0442)",
                "\u0428\u0366\u0325\u0440\u0366\u0325\u0438\u0366\u0325\u0444\u0366\u0325\u0442\u0366\u0325",
                "\u0428\u0302\u032c\u0440\u0302\u032c\u0438\u0302\u032c\u0444\u0302\u032c\u0442\u0302",
                "\u0428\u0306\u0308\u0440\u0306\u0308\u0438\u0306\u0308\u0444\u0306\u0308\u0442\u0306\u0308",
                "\u0428\u0352\u0440\u0352\u0438\u0352\u0444\u0352\u0442\u0352",
                "\u0428\u0487\u0440\u0487\u0438\u0487\u0444\u0487\u0442"
            ) else arrayOf<String>(
                "Normal",
                "\u0493\u1d0f\u0274\u1d1b",
                "\uff26\uff4f\uff4e\uff54",
                "F\u0336o\u0336n\u0336t\u0336",
                "F\u033eo\u033en\u033et\u033e",
                "F\u0346o\u0346n\u0346t\u0346",
                "F\u033ao\u033an\u033at",
                "F\u033a\u0346o\u033a\u0346n\u033a\u0346t"
            );
            // Only TextView children get a label, taken at the child's own index.
            for (i in 0 until viewById.childCount) {
                val child: View = viewById.getChildAt(i)

                if (child is TextView) {
                    (child as TextView).setText(fontList.get(i));
                }
            }

            val noClickingView = keyboard_height_order_item_layout.findViewById<View>(R.id.no_click_view)
            noClickingView.setOnClickListener(NoClickListener(3))
            keyboardCard?.addView(keyboard_height_order_item_layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        val model = getThemeModel()
        if (model != null) {
            // Custom themes get a top bar background. Brightness and the background image, with
            // its blur flag, are then applied to the keyboard background view.
            if (model.isCustom) {
                topCover?.setBackgroundResource(R.drawable.bg_keyboard_top)
            }
            model.background.brightness.applyBrightness(keyboardBackground)
            BackgroundUtils.loadImageSafely(
                model.background.backgroundImage, keyboardBackground, getContext(), model.background.blurry
            )
        }

        // Runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { this@PreviewDialogFragment.updateKeyboard() }
        val config = themeConfig
        if (config != null) {
            // On a fresh entry, a paid theme (charge type 2) without ad removal is locked unless
            // it was unlocked within the last 86,400,000 ms, that is 24 hours. Example: unlocked
            // at T and reopened at T plus 3 hours gives 10,800,000 ms, so state 1. With no stored
            // time, the default -100 makes the gap larger than a day, so state 2.
            if (pageStatus != 4 && pageStatus != 3) {
                // 默认显示逻辑，根据主题类型决定
                val context = getContext()
                if (config.themeChargeType == 2 && !MyIabHelper.isAdsRemoved()) {
                    // Same key that onThemeUnlocked writes: the model id when present, otherwise
                    // the numeric theme id as text.
                    val key = config.themeModel?.id ?: config.themeId.toString()
                    ThemeStore.getInstance()
                    val longPref = ThemePrefs.getLong(context, key, -100L)
                    if (System.currentTimeMillis() - longPref > 86400000L) {
                        setPageStatus(2)
                    } else {
                        setPageStatus(1)
                    }
                } else {
                    setPageStatus(1)
                }
            } else {
                refreshPageState()
            }
        }
        // Registered during view creation, which is before the fragment starts, as the Activity
        // Result API requires. The returned launcher is not kept.
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultAction(this, 29)
        )

        // If the loader reports an ad as already shown, the flag is consumed so that the finish
        // step runs once.
        if (AdListLoader.getInstance().shown) {
            AdListLoader.getInstance().shown = false
            finishAdSetup()
        }
        try {
            inputMethodReceiver = InputMethodReceiver()
            val filter = IntentFilter()
            filter.addAction("android.intent.action.INPUT_METHOD_CHANGED")
            // From TIRAMISU on, registration goes through the ExportedReceivers helper instead of
            // registerReceiver. A failure leaves the receiver object set but unregistered, and
            // onDestroyView tolerates that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity?.let {
                    com.google.android.gms.internal.ads.ExportedReceivers.register(it, inputMethodReceiver, filter)
                }
            } else {
                activity?.registerReceiver(inputMethodReceiver, filter)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Reads the fontColor attribute and defaults to fonts_color. When both a theme model and a
     * config exist, the passed context is replaced by a wrapper of the fragment's context with the
     * theme's style, so the caller's context is used only for themes without a model.
     */
    fun resolveFontColor(context: ContextThemeWrapper): Int {
        var context = context
        val config = themeConfig
        if (getThemeModel() != null && config != null) {
            context = ContextThemeWrapper(getContext(), config.styleId)
        }

        val typedArray = context.obtainStyledAttributes(intArrayOf(R.attr.fontColor))
        val color = typedArray.getColor(0, ContextCompat.getColor(context, R.color.fonts_color))
        typedArray.recycle()
        return color
    }

    /**
     * Width is the keyboard width less dp_18 on each side, and height is fixed at dp_192. The
     * style comes from KeyboardTheme for the theme id, or id 0 without a config. Returns keyboard
     * index 0 of the built set.
     */
    fun buildKeyboardLayout(context: Context): KeyboardLayout? {
        val keyboardWidth = ResourceUtils.getKeyboardWidth(context, false) - context.resources
            .getDimensionPixelOffset(R.dimen.dp_18) * 2
        val keyboardHeight = context.resources
            .getDimensionPixelOffset(R.dimen.dp_192)

        val builder = KeyboardLayoutSet.Builder(
            ContextThemeWrapper(
                context, KeyboardTheme.getTheme(
                    themeConfig?.themeId
                        ?: 0
                ).styleId
            ),
            null
        )
        builder.setKeyboardSize(keyboardWidth, keyboardHeight)
        builder.setContext(context)
        builder.setDefaults(KeyboardDefaults.DEFAULT)
        val layout =
            builder.build().getKeyboard(0, false)
        return layout
    }

    /**
     * true shows the unlock pair and hides apply; false does the reverse. In both cases, unless
     * ads are removed, the preview ad is requested and its container shown. Checking the
     * container's visibility first stops repeat requests on later calls.
     */
    fun setUnlockVisible(visible: Boolean) {
        if (visible) {
            tryProLayout?.visibility = View.VISIBLE
            watchAdLayout?.visibility = View.VISIBLE
            applyButton?.visibility = View.GONE

            o_2.L(this.context, "keyboard_page", "show_unlock")
            if (!MyIabHelper.isAdsRemoved()) {
                if (this.adContainer?.visibility != View.VISIBLE) {
                    this.loadPreviewAd()
                    this.adContainer?.visibility = View.VISIBLE
                }
            }
        } else {
            tryProLayout?.visibility = View.GONE
            watchAdLayout?.visibility = View.GONE
            applyButton?.visibility = View.VISIBLE
            if (!MyIabHelper.isAdsRemoved()) {
                if (this.adContainer?.visibility != View.VISIBLE) {
                    this.loadPreviewAd()
                    this.adContainer?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * With no banner loaded or pending, a load starts with a PreviewTimerCallback listener and the
     * method returns without showing anything. Otherwise the existing banner is shown right away.
     * Load errors are printed and ignored.
     */
    fun loadPreviewAd() {
        if (PreviewBannerAdManager.getInstance().adView == null && PreviewBannerAdManager.getInstance().pendingView == null) {
            PreviewBannerAdManager.getInstance().listener = PreviewTimerCallback(this)
            try {
                PreviewBannerAdManager.getInstance().loadAd(activity)
                return
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
        showPreviewAd()
    }

    /**
     * Does nothing until onViewCreated has bound adLayout.
     */
    fun showPreviewAd() {
        try {
            val layout = this.adLayout
            if (layout != null) {
                PreviewBannerAdManager.getInstance()
                    .showAd(activity, layout)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records the theme id under watch_ad_theme_id and stores the current time under the same key
     * onViewCreated checks, which keeps the theme unlocked for the next 24 hours. It then moves to
     * ready or activate-now and applies the theme.
     */
    fun onThemeUnlocked() {
        themeConfig?.let {
            ThemeStore.getInstance()
            ThemePrefs.putInt(context, it.themeId, "watch_ad_theme_id")
        }

        ThemeStore.getInstance()
        ThemePrefs.putLong(context, getThemeModel()?.id ?: themeConfig?.themeId.toString(),
            System.currentTimeMillis()
        )
        refreshPageState()
        applyTheme()
    }


    /**
     * The ready state (3) needs a live activity. Otherwise state 4 is used and statusCode is set
     * to 3.
     */
    fun refreshPageState() {
        if (!ActivityUtils.isActivityAlive(this.activity)) {
            statusCode = 3
            this.setPageStatus(4)
        } else {
            this.setPageStatus(3)
        }
    }

    /**
     * Dismissing this way also finishes the host activity.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        activity?.finish()
    }

    /**
     * Persists the theme choice. It marks the bean selected, records the click in the store's
     * clickedThemes and in the theme_click_<id> preference, and syncs the store. It then applies
     * the theme, logs, toasts and broadcasts. Everything after the sync needs a non-null context,
     * while the registry callback at the end needs only a config.
     */
    fun applyTheme() {
        if (themeConfig != null) {
            themeConfig!!.selected = true
        }
        val config = themeConfig
        if (config != null) {
            val context = this.context
            val themeId = config.themeId
            val store = ThemeStore.getInstance()
            store.clickedThemes.put(themeId, true)
            ThemePrefs.putBoolean(context, "theme_click_$themeId", true)
            store.sync(13, context)
            store.sync(12, context)
            if (context != null) {
                // Integrity check against the expected signature fragment
                try {
                    // Takes characters 921 to 951 of the signature text, which is 31 characters,
                    // the same length as the expected string. A shorter signature makes substring
                    // throw, and the catch block then calls fail.
                    val signature = SignatureChecker.getSignature(context).substring(921, 952)
                    val bytes = signature.toByteArray(Charsets.UTF_8)
                    val expected = "f89e5c54c72d2b5da055c186b3ac761".toByteArray(Charsets.UTF_8)
                    // On even milliseconds only a random-length prefix is compared. bytes.size is
                    // 31, so the bound is 15 and limit falls in 0..14; the loop compares indices 0
                    // through limit. Example: with limit 3, indices 0 to 3 are compared, and if
                    // all match, i reaches 4 and result becomes 134217728, which equals 0x8000000,
                    // so the xor is zero. A mismatch sets result to 16 instead. On odd
                    // milliseconds the whole arrays are compared.
                    if (System.currentTimeMillis() % 2 == 0L) {
                        val limit = SignatureChecker.random.nextInt(0, bytes.size / 2)
                        var i = 0
                        var result = 0
                        while (true) {
                            if (i > limit) {
                                result = 134217728
                                break
                            }
                            if (bytes[i] != expected[i]) {
                                result = 16
                                break
                            }
                            i++
                        }
                        if ((result xor 0x8000000) != 0) {
                            SignatureChecker.fail()
                        }
                    } else if (!Arrays.equals(expected, bytes)) {
                        SignatureChecker.fail()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    SignatureChecker.fail()
                }
                ThemeHelper.applyTheme(context)
                o_2.E("change_theme")
                ThemeUseTracker
                var sharedPreferences: SharedPreferences? = null
                try {
                    sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(activity?.application)
                } catch (_: Exception) {
                }

                if (sharedPreferences != null) {
                    // Stores the theme id as text under the keyboard theme key in the default
                    // shared preferences.
                    sharedPreferences.edit().putString("pref_keyboard_theme_20140509", themeId.toString()).apply()
                }
                // Save selected cloud theme
                if (getThemeModel() != null && getThemeModel()!!.isCloud) {
                    // Cloud themes also record their key asset path as the selected one.
                    CloudThemeRepo.setSelectedKeyPath(getThemeModel()!!.customKey.keyLocalPath)
                }

                // 主题使用事件
                if (isCustomTheme) {
                    // Custom themes use their background event name, or an empty suffix when there
                    // is no model.
                    val eventName = if (themeConfig?.themeModel == null) "" else themeConfig?.themeModel!!.background.eventName
                    com.google.android.lib.core.EventLogger.b(context, "keyboard_custom_use", "theme use_$eventName")
                } else {
                    // Non-custom themes use the cloud model id when it is all digits, and the
                    // numeric theme id otherwise.
                    var id = if (getThemeModel() != null && getThemeModel()!!
                            .isCloud
                    ) getThemeModel()!!.id else null
                    if (id == null || !TextUtils.isDigitsOnly(id)) {
                        id = null
                    }
                    com.google.android.lib.core.EventLogger.b(context, "keyboard_page",
                        "theme use_" + (id?.toInt() ?: themeId)
                    )
                }
                Toast.makeText(context, getString(R.string.theme_preview_changed), Toast.LENGTH_SHORT).show()
                // This is a local broadcast, so only receivers registered in this process for
                // theme_modified_action get it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("theme_modified_action"))
            }
        }
        // Notifies the caller registered under theme_data_key, if any, with the applied theme.
        arguments?.getString("theme_data_key")
            ?.let { ThemeActionRegistry.callbacks[it] }
            ?.invoke(themeConfig ?: return)
    }

    /**
     * JvmName is needed because the var pageStatus property already generates a setPageStatus(int)
     * setter on the JVM, and the two would clash. pageStatus is stored before the switch, so it
     * changes even when states 3 or 4 return early for a missing context. Values outside 1 to 4
     * only store the number.
     */
    @JvmName("applyPageStatus")
    fun setPageStatus(pageStatus: Int) {
        this.pageStatus = pageStatus
        when (pageStatus) {
            1 -> setUnlockVisible(false)
            2 -> setUnlockVisible(true)
            // Ready page: restyles apply as save-and-apply, shows the ad container, hides the
            // unlock options, and shows the ready layout and the success icon.
            3 -> {
                val context = context ?: return
                statusCode = 2
                applyButton?.text = context.getString(R.string.theme_save_and_apply_btn_text)
                applyButton?.setBackgroundResource(R.drawable.btn_apply_bg)
                applyButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_20))
                applyButton?.setTextColor(ContextCompat.getColor(context, R.color.main_blue))

                if (this.adContainer?.visibility != View.VISIBLE) {
                    this.loadPreviewAd()
                }
                setUnlockVisible(false)
                themeReadyLayout?.visibility = View.VISIBLE
                activateNowLayout?.visibility = View.GONE
                this.adContainer?.visibility = View.VISIBLE

                selectSuccessIcon?.visibility = View.VISIBLE

                if ( isCustomTheme && themeConfig != null) {
                    // 进入Ready to apply页面
                    o_2.M(getContext(), "keyboard_custom", "ready")
                }
                // logPageShown leaves the current page before logPageView enters READY_PAGE, since
                // pageStatus is already 3 here.
                if (isPageVisible) {
                    logPageShown()
                    // 显示Ready to apply页面
                    logPageView()
                }
            }
            // Activate-now page, used when the activity is not alive: restyles the apply button
            // and swaps the ready layout for the activate layout.
            4 -> {
                val context = context ?: return
                applyButton?.text = context.getString(R.string.activate_now)
                applyButton?.setBackgroundResource(R.drawable.btn_activate_now_bg)
                applyButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_18))
                applyButton?.setTextColor(ContextCompat.getColor(context, R.color.white))

                if (this.adContainer?.visibility != View.VISIBLE) {
                    this.loadPreviewAd()
                }
                setUnlockVisible(false)
                themeReadyLayout?.visibility = View.GONE
                activateNowLayout?.visibility = View.VISIBLE
                this.adContainer?.visibility = View.VISIBLE

                // 激活按钮显示埋点
                themeConfig?.let { config ->
                    if (isCustomTheme) {
                        o_2.M(getContext(), "keyboard_custom", "unlock activate")
                    } else {
                        // 原有主题逻辑
                        if (config.themeChargeType == 2) {
                            // VIP主题 (chargeType == 2)
                            o_2.L(getContext(), "keyboard_page", "show_unlock activate")
                        } else {
                            // 免费主题 (其他类型)
                            o_2.L(getContext(), "keyboard_page", "show_free activate")
                        }
                    }
                }
            }
        }
    }

    /**
     * Overrides the base hook to leave whatever page AppSession currently tracks.
     */
    override fun logPageShown() {
        AppSession.instance.leaveCurrentPage()
    }

    /**
     * The page name follows pageStatus: 3 gives READY_PAGE, and anything else, including 4 and -1,
     * gives PREVIEW_PAGE.
     */
    override fun logPageView() {
        val pageName = when(pageStatus) {
            3 -> "READY_PAGE"
            else -> "PREVIEW_PAGE"
        }
        AppSession.instance.enterPage(pageName)
    }

    fun showErrorToast() {
        Toast.makeText(context, getString(R.string.toast_theme_apply_failed), Toast.LENGTH_SHORT).show()
    }

    /**
     * Every path in onAdWatched and finishAdSetup ends here.
     */
    fun notifyDismiss() {
        dismissListener?.onDismiss()
    }

    fun getThemeModel(): ThemeModel? {
        return themeConfig?.themeModel
    }

    /**
     * Unlocks only when the loader reports a reward. It then releases the ad when a context exists
     * and notifies dismissal in either case.
     */
    fun finishAdSetup() {
        if (AdListLoader.getInstance().isRewarded) {
            onThemeUnlocked()
        }
        context?.let { AdListLoader.getInstance().releaseAd(it) }
        notifyDismiss()
    }

    /**
     * As an inner class it reads pageStatus and calls refreshPageState on the owning fragment.
     * Only the ready and activate states react, so an input method change re-runs the
     * activity-alive check.
     */
    inner class InputMethodReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (pageStatus == 4 || pageStatus == 3) {
                if ("android.intent.action.INPUT_METHOD_CHANGED" == intent.action && CollectionUtils.isFragmentAlive(
                        this@PreviewDialogFragment
                    )
                ) {
                    refreshPageState()
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all instances; it is read and reset in onResume.
         */
        var returnedFromPurchase: Boolean = false

        /**
         * With a ready reward and a native card ad loaded or pending, it shows ThemeKeyboardDialog
         * in the child fragment manager with this fragment as the close callback, and onClose then
         * unlocks the theme. Otherwise it shows the failure toast. Every path calls notifyDismiss.
         */
        fun onAdWatched(fragment: PreviewDialogFragment, adReady: Boolean) {
            if (adReady) {
                if (NativeCardAdManager.getInstance()
                        .adView == null && NativeCardAdManager.getInstance()
                        .pendingView == null
                ) {
                    fragment.showErrorToast()
                    fragment.notifyDismiss()
                    return
                }
                val keyboardDialog = ThemeKeyboardDialog()
                keyboardDialog.callback = fragment
                keyboardDialog.showDialog(fragment.childFragmentManager)
                fragment.notifyDismiss()
                return
            }
            fragment.showErrorToast()
            fragment.notifyDismiss()
        }

        /**
         * Builds the label "<type name> <id>_<ready|preview>_<action>" and passes it to o_2.L.
         * Example: cloud model id "57", pageStatus 3 and action "click" give "<type name>
         * 57_ready_click". A non-cloud theme uses themeId instead, and nothing happens without a
         * config.
         */
        fun logUnlockEvent(fragment: PreviewDialogFragment, action: String) {
            val strStatus = if (fragment.pageStatus == 3) "ready" else "preview"
            val config = fragment.themeConfig
            if (config != null) {
                val model = fragment.getThemeModel()
                val id = if (model != null && model.isCloud) model.id else null
                val themeId = if ((id != null && TextUtils.isDigitsOnly(id))) id.toInt() else config.themeId
                o_2.L(fragment.context, "keyboard_unlock",
                    "${ThemeFragment.getTypeName(config.themeChargeType)} ${themeId}_${strStatus}_${action}"
                )
            }
        }
    }

}
