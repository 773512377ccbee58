/*
 * Hosts the app's main screen, a bottom bar of four tabs whose fragments are shown or hidden
 * inside one container, plus the ad, consent, subscription and cloud-theme prompts that run around
 * it. The integer currentTab is the shared state: saved-state restore, pending actions, new
 * intents, the back key and the tab click listeners all set it and then call updateTabSelection,
 * which re-anchors the indicator and swaps fragments. onCreate restores the saved intent and tab
 * before super.onCreate and then runs a signing check, while BaseActivity hooks (initViews,
 * initData, checkStartupFlow) wire views, ads and startup prompts. Several remote-config values
 * are cached in static holders with -1 or null meaning not yet read, and onDestroy resets them so
 * the next instance reads them again.
 */
package fonts.keyboard.fontboard.stylish.home

import app.ui.actions.DeferredScrollTask
import app.ads.AdConfig2
import app.ads.BannerAdManager
import app.ads.BottomBannerAdManager
import app.ads.CustomBannerAdManager
import app.ads.NativeAdManager
import app.ads.NativeCardAdManager
import app.ads.PreviewBannerAdManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import settings.AutoCorrectSettings
import app.billing.BillingCallbacks
import app.ads2.AdConfig
import consent.ConsentManager
import settings.DismissableDialog
import dictionary.download.DictionaryManager
import app.fonts.FontEmojiManager
import app.feedback.dialog.FeedbackBottomSheet
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetFragment
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.common.sp.SP
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.AdCardHolder
import fonts.keyboard.fontboard.stylish.common.utils.KeyboardUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper
import fonts.keyboard.fontboard.stylish.common.utils.UserStatusHelper
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.home.dialog.NewThemesUpdateDialog
import fonts.keyboard.fontboard.stylish.home.fragment.CloudThemeRepo
import fonts.keyboard.fontboard.stylish.home.fragment.HomeFragment
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeUpdateChecker
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import app.handler.HandlerHolder
import integrity.IntegrityGuard
import app.ads.loader.ActionClickDispatcher
import app.ads.loader.ViewClickDispatcher
import albedor.AppSession
import prefs.PrefUtils
import prefs.ThemeStore
import remote.RemoteConfig
import remote.RemoteConfigUtils
import app.signature.guard.SignatureGuard
import startup.StartupHelper
import app.systembar.ConsentCache
import text.StringCipher
import theme.ThemeHelper
import ui.BaseActivity
import java.util.Arrays

class MainActivity : BaseActivity() {
    var homeDialog: NewThemesUpdateDialog? = null
    /**
     * Main-thread handler for the delayed dialog and scroll tasks; onDestroy removes every
     * callback on it so none runs after the activity is gone.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var fontFragment: HomeFragment? = null
    var themeFragment: Fragment? = null
    var aiFragment: AiHubFragment? = null
    var widgetFragment: WidgetFragment? = null
    /**
     * Selected tab: 0 theme, 1 font (HomeFragment), 2 AI, 3 widget. A value outside 0..3 leaves
     * targetViewId at -1 in updateTabSelection, so neither the indicator nor the fragments change.
     */
    var currentTab = 0
    /**
     * Lets onResume skip the cloud-theme reload on the first resume, which comes right after
     * startup.
     */
    var firstResume = true
    /**
     * While true, onResume skips the deferred scroll task and needsRefresh returns false.
     */
    var adShown = false
    /**
     * Set by checkStartupFlow when the consent form was shown; while true, onResume does not
     * reload cloud themes.
     */
    var gdprDialogShown = false

    /**
     * Each tab has a background view that takes the click, plus an image and a label whose
     * selected state updateTabSelection toggles; navIndicator is constrained onto the selected
     * tab's image.
     */
    lateinit var themeTabBg: View
    lateinit var themeTabImg: ImageView
    lateinit var themeTabText: TextView
    lateinit var fontTabBg: View
    lateinit var fontTabImg: ImageView
    lateinit var fontTabText: TextView
    lateinit var aiTabBg: View
    lateinit var aiTabImg: ImageView
    lateinit var aiTabText: TextView
    lateinit var widgetTabBg: View
    lateinit var widgetTabImg: ImageView
    lateinit var widgetTabText: TextView
    lateinit var navIndicator: View

    /**
     * Read from the launch intent in checkStartupFlow; showIapIfNeeded returns at once unless it
     * is true.
     */
    var openedFromIntent = false
    lateinit var adLayout: android.widget.LinearLayout
    /**
     * Every lateinit view must be assigned here before updateTabSelection, onPause or
     * onActivityResult touch it, or Kotlin throws UninitializedPropertyAccessException.
     */
    override fun initViews() {
        themeTabBg = findViewById(R.id.tab_theme_bg)
        themeTabImg = findViewById(R.id.tab_theme_img)
        themeTabText = findViewById(R.id.tab_theme_tv)
        fontTabBg = findViewById(R.id.tab_font_bg)
        fontTabImg = findViewById(R.id.tab_font_img)
        fontTabText = findViewById(R.id.tab_font_tv)
        aiTabBg = findViewById(R.id.tab_ai_bg)
        aiTabImg = findViewById(R.id.tab_ai_img)
        aiTabText = findViewById(R.id.tab_ai_tv)
        widgetTabBg = findViewById(R.id.tab_widget_bg)
        widgetTabImg = findViewById(R.id.tab_widget_img)
        widgetTabText = findViewById(R.id.tab_widget_tv)
        navIndicator = findViewById(R.id.v_nav_indicator)
        this.adLayout = findViewById(R.id.ad_layout)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }

    /**
     * Returns false when the installed version code equals the stored first-open code. Otherwise
     * it reads the remote "hide_navigation_bar" flag once and caches it in
     * AdConfig.sPayAuditCache, where only the exact string "true" gives true.
     */
    override fun shouldHideNavigationBar(): Boolean {
        if (ActivityUtils.getAppVersionCode(this) == ViewFinder.getFirstOpenCode(this)) {
            return false
        }
        try {
            if (AdConfig.sPayAuditCache == null) {
                AdConfig.sPayAuditCache = TextUtils.equals(
                    RemoteConfig.getInstance().getString("hide_navigation_bar", ""),
                    "true"
                )
            }
        } catch (e: java.lang.Exception) {
            // A remote-config failure caches false, so later calls do not retry until onDestroy
            // clears the cache.
            AdConfig.sPayAuditCache = false
        }
        // Both paths above set the cache whenever it was null.
        return AdConfig.sPayAuditCache!!
    }

    /**
     * Handles the feedback screen's result for request 601: the keyboard is hidden and a success
     * bottom sheet is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        StringCipher.decode("", "")
        if (requestCode == 601 && resultCode == FeedbackActivity.RESULT_CODE) {
            KeyboardUtils.hideKeyboardDelayed(this, fontTabBg)
        }
        if (requestCode == 601 && resultCode == FeedbackActivity.RESULT_CODE) {
            // findViewById on the dialog can return null, so each dispatcher (both built with code
            // 20) is attached only when its view exists in the layout.
            val successDialog = FeedbackBottomSheet(this, FeedbackActivity.dialogTheme)
            successDialog.setCancelable(true)
            successDialog.setContentView(R.layout.fb_layout_dialog_success)
            val topView = successDialog.findViewById<View>(R.id.top_click_view)
            if (topView != null) {
                topView.setOnClickListener(ViewClickDispatcher(successDialog, 20))
            }
            val okBtn = successDialog.findViewById<View>(R.id.bt_ok)
            if (okBtn != null) {
                okBtn.setOnClickListener(ActionClickDispatcher(successDialog, 20))
            }
            successDialog.show()
        }
    }

    /**
     * The saved intent and tab are restored before super.onCreate, so they are already in place
     * when the base class runs its creation steps.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FontEmojiManager.Holder.INSTANCE.loadData(this)
        if (savedInstanceState != null) {
            StringCipher.decode("", "")
            var intent: Intent? = this.intent
            val key = savedIntentKey
            // On API 33+ the typed BundleCompat getter is used; on older versions the saved value
            // replaces the intent only when it really is an Intent, otherwise the current intent
            // stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = BundleCompat.getParcelable(savedInstanceState, key) as Intent?
            } else if (savedInstanceState.getParcelable<Parcelable>(key) is Intent) {
                @Suppress("DEPRECATION")
                intent = savedInstanceState.getParcelable<Parcelable>(key) as Intent
            }
            setIntent(intent)
            // With no saved tab the default is 0, the theme tab.
            currentTab = savedInstanceState.getInt(savedTabKey, 0)
        }
        super.onCreate(savedInstanceState)
        // Signing certificate check: compares either a random prefix or the whole expected value
        try {
            // Takes the 31 characters at indexes 1188..1218 of the signature string; a shorter
            // string makes substring throw, which the catch below treats as tampering.
            val signature = IntegrityGuard.readSignature(this).substring(1188, 1219)
            val charset = Charsets.UTF_8
            val actual = signature.toByteArray(charset)
            val expected = "".toByteArray(charset)
            // The parity of the current millisecond picks the check: a partial prefix comparison
            // on even values, a full Arrays.equals on odd ones.
            if (System.currentTimeMillis() % 2 == 0L) {
                // nextInt(0, n) is exclusive at the top, so for the 31-byte slice checkLength is
                // 0..14 and bytes 0 through checkLength are compared, at most 15.
                val checkLength = IntegrityGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > checkLength) {
                        // Reaching past checkLength means every compared byte matched. 134217728
                        // equals 0x8000000, so the xor below is 0 and onTampered is skipped, while
                        // the mismatch code 16 gives a non-zero xor.
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityGuard.onTampered()
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityGuard.onTampered()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityGuard.onTampered()
        }
        StartupHelper.init(this)
        // The observer is bound to this activity's lifecycle, so it stops receiving readyState
        // updates once the activity is destroyed.
        MyIabHelper.readyState.observe(this, MainActivityVisibilityObserver(this))
        // The flag is consumed once: the event is logged and the flag cleared, so only the first
        // MainActivity creation after it was set logs it.
        if (FontsKeyboardApp.initialized) {
            com.google.android.lib.core.EventLogger.b(this, StringCipher.decode("", ""), StringCipher.decode("", ""))
            FontsKeyboardApp.initialized = false
        }
    }

    /**
     * Loads the dictionary, wires the four tab listeners, shows the starting tab, starts the
     * bottom banner, may show the auto-correct prompt, and finally clears the guide flag.
     */
    override fun initData() {
        val dictPath = DictionaryManager.dictDir
        DictionaryManager.InstanceHolder.instance.loadDictionary(this)
        themeTabBg.setOnClickListener(ActionClickListener(this))
        fontTabBg.setOnClickListener(StepOneClickListener(this))
        aiTabBg.setOnClickListener(StepTwoClickListener(this))
        widgetTabBg.setOnClickListener(StepThreeClickListener(this))
        // handlePendingAction returns true only when it already switched tabs; otherwise
        // updateTabSelection shows currentTab as restored or defaulted.
        if (!handlePendingAction()) {
            updateTabSelection()
        }
        if (currentTab == 1) {
            com.google.android.lib.core.EventLogger.b(this, StringCipher.decode("", ""), StringCipher.decode("", ""))
        }
        // The shared bottom banner is created on first use. The same instance loads its ad here,
        // gets AdCloseCallback as listener, and is destroyed with its listener cleared in
        // onDestroy.
        if (BottomBannerAdManager.instance == null) {
            BottomBannerAdManager.instance = BottomBannerAdManager()
        }
        val bottomBanner: BannerAdManager = BottomBannerAdManager.instance!!
        bottomBanner.loadAd(this)
        if (BottomBannerAdManager.instance == null) {
            BottomBannerAdManager.instance = BottomBannerAdManager()
        }
        val listenedBanner: BannerAdManager = BottomBannerAdManager.instance!!
        listenedBanner.listener = AdCloseCallback(this)
        // Within the start limit, the auto-correct dialog is shown at most once. autoCorrectFlag
        // -1 means not yet read from the "show_auto_corr" pref (default 0), and 1 means already
        // shown.
        if (UserStatusHelper.isWithinStartLimit(this)) {
            val store = ThemeStore.getInstance()
            if (store.autoCorrectFlag == -1) {
                store.autoCorrectFlag =
                    PrefUtils.getInt(this, 0, "show_auto_corr")
            }
            if (store.autoCorrectFlag != 1) {
                // holder.adFlag caches remote "auto_correction_23": default "2", an empty string
                // gives 2, and a parse failure gives 2. Only 1 allows the dialog. For example,
                // remote "1", pref 0 and auto-correct off show it and store 1, so the next launch
                // reads 1 and skips.
                val holder = AdConfig.Holder.INSTANCE
                if (holder.adFlag == -1) {
                    try {
                        val str = RemoteConfig.getInstance()
                            .getString("auto_correction_23", "2")
                        holder.adFlag = if (TextUtils.isEmpty(str)) 2 else str.toInt()
                    } catch (e: Exception) {
                        holder.adFlag = 2
                    }
                }
                if (holder.adFlag == 1) {
                    if (!AutoCorrectSettings.isEnabled(this)) {
                        ThemeStore.getInstance().autoCorrectFlag = 1
                        PrefUtils.setInt(this, 1, "show_auto_corr")
                        DismissableDialog(this).show()
                    }
                }
            }
        }
        val appSession: AppSession = AppSession.instance
        appSession.needGuide = false
        PrefUtils.setBoolean(this, StringCipher.decode("", ""), true)
    }

    /**
     * Reads the launch flag, then either shows the consent form or goes straight on to cloud
     * themes and the subscription check.
     */
    override fun checkStartupFlow() {
        openedFromIntent =
            getIntent()?.getBooleanExtra(StringCipher.decode("", ""), false) ?: false
        val helper = HandlerHolder.handler
        var gdprShown = false
        // The consent form needs ConsentCache to be initialised and either no billing callback
        // registered yet or ads not removed; remote "remote_gdpr_show_firebase_open" (default "1")
        // equal to "-1" turns it off.
        if (ConsentCache.initFinished &&
            (HandlerHolder.callback == null || !MyIabHelper.isAdsRemoved())) {
            val config = RemoteConfigUtils.getString("remote_gdpr_show_firebase_open", "1")
            if (!TextUtils.equals(config, "-1")) {
                ConsentManager.getInstance().showConsentForm(this)
                gdprShown = true
            }
        }
        gdprDialogShown = gdprShown
        if (!gdprShown) {
            com.google.android.lib.core.log.file.FileLog.e(StringCipher.decode("", ""))
            StringCipher.decode("", "")
            loadCloudThemes()
            showIapIfNeeded()
        }
        // The callback is replaced only after the check above has read the previous one, so the
        // first call after process start sees null.
        HandlerHolder.callback = BillingCallbacks(this, 8)
    }

    /**
     * Back is always consumed. From any other tab it returns to the theme tab instead of closing
     * the activity; on the theme tab it runs the two f_2 calls.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab != 0) {
                selectThemeTab()
            } else {
                androidx.room.util.f_2.G()
                androidx.room.util.f_2.d()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * setIntent comes first, so later getIntent calls in this activity read the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handlePendingAction()
        // This extra switches to tab 1 and asks HomeFragment to show the keyboard with
        // restartPending set.
        if (intent.getBooleanExtra(SetupKeyboardActivity.KEY_LAUNCH_MAIN, false)) {
            kotlin.reflect.o_2.M(this, StringCipher.decode("", ""), StringCipher.decode("", ""))
            currentTab = 1
            updateTabSelection()
            fontFragment?.apply {
                restartPending = true
                showKeyboard()
            }
        }
        // Checked after the tab-1 branch, so when both extras are present the theme tab wins.
        if (intent.getBooleanExtra(StringCipher.decode("", ""), false)) {
            selectThemeTab()
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard after a delay, with fontTabBg as the anchor view.
        KeyboardUtils.hideKeyboardDelayed(this, fontTabBg)
    }

    override fun onResume() {
        super.onResume()
        // The scroll task runs 100 ms later on mainHandler, only while no ad is shown.
        if (!adShown) {
            mainHandler.postDelayed(DeferredScrollTask(this, 4), 100L)
        }
        resetSystemBarsForMainScreen()
        androidx.media3.common.m_2.a(this)
        StringCipher.decode("", "")
        StringCipher.decode("", "")
        StringCipher.decode("", "")
        needsRefresh()
        // Later resumes reload cloud themes only when no consent form was shown at startup and
        // needsRefresh reports no language change.
        if (!firstResume && !gdprDialogShown) {
            if (!needsRefresh()) {
                loadCloudThemes()
            }
        }
        firstResume = false
    }

    /**
     * Writes the two values onCreate reads back under the same keys: the current intent and the
     * selected tab.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(savedIntentKey, intent)
        outState.putInt(savedTabKey, currentTab)
    }

    /**
     * Clears pending handler tasks, resets the cached config values to -1 or null so the next
     * instance reads them again, and destroys the shared banner and native ad managers. Managers
     * are created if absent so every destroy call has a target.
     */
    override fun onDestroy() {
        try {
            mainHandler.removeCallbacksAndMessages(null)
            val config = AdConfig2.getInstance()
            config.showAd = -1
            config.delayLoadTime = -1L
            val holder2 = AdConfig.Holder.INSTANCE
            holder2.requestIntervalMs = -1L
            holder2.expiredTimeMs = -1L
            holder2.clickCountLimit = -1
            holder2.adFlag = -1
            AdConfig.sPayAuditCache = null
            holder2.userCountry = -1
            if (BottomBannerAdManager.instance == null) {
                BottomBannerAdManager.instance = BottomBannerAdManager()
            }
            val bottomBanner: BannerAdManager = BottomBannerAdManager.instance!!
            bottomBanner.destroyAds(this)
            bottomBanner.listener = null
            if (NativeCardAdManager.previewInstance == null) {
                NativeCardAdManager.previewInstance = NativeCardAdManager(0)
            }
            val nativeCard: NativeAdManager = NativeCardAdManager.previewInstance!!
            nativeCard.releaseAds(this)
            if (PreviewBannerAdManager.instance == null) {
                PreviewBannerAdManager.instance = PreviewBannerAdManager()
            }
            val previewBanner: BannerAdManager = PreviewBannerAdManager.instance!!
            previewBanner.destroyAds(this)
            if (CustomBannerAdManager.instance == null) {
                CustomBannerAdManager.instance = CustomBannerAdManager()
            }
            val customBanner: BannerAdManager = CustomBannerAdManager.instance!!
            customBanner.destroyAds(this)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Applies signature verification and the theme on every call, then takes and clears the
     * one-shot pending action before acting on it, so a failing action is never repeated. Strings
     * compare by content with ==.
     */
    fun handlePendingAction(): Boolean {
        SignatureGuard.verifySignature(this)
        ThemeHelper.applyTheme(this)
        val auth = AutoCorrectSettings.Holder.INSTANCE
        val action = auth.pendingAction
        auth.pendingAction = null
        if (TextUtils.isEmpty(action)) {
            return false
        }
        // Only actions that switch tabs count as handled
        var handled = false
        try {
            if (TextUtils.isEmpty(action)) {
                return false
            }
            if (actionOpenTheme == action) {
                kotlin.reflect.o_2.M(this, StringCipher.decode("", ""), StringCipher.decode("", ""))
                currentTab = 1
                updateTabSelection()
                fontFragment?.apply {
                    restartPending = true
                    showKeyboard()
                }
                handled = true
            } else if (actionShowAiTab == action) {
                KeyboardUtils.hideKeyboard(this)
                currentTab = 2
                updateTabSelection()
                handled = true
            } else if (actionShowWidgetTab == action) {
                KeyboardUtils.hideKeyboard(this)
                currentTab = 3
                updateTabSelection()
                handled = true
            } else if (actionOpenPrompt == action) {
                selectThemeTab()
                handled = true
            } else if (actionFinish == action) {
                // The rate and c0 actions run but leave handled false, so initData still calls
                // updateTabSelection afterwards.
                RateDialogHelper.showRateDialogIfNeeded(this)
            } else if (actionOpenAi == action) {
                androidx.lifecycle.U_2.c0(this)
            }
        } catch (e: Exception) {
        }
        return handled
    }

    /**
     * Opens the subscription screen only if every early return below passes: activity alive,
     * opened from an intent, not in pay-audit mode, ads not removed, "is_iap_showed_when_enter"
     * not set, and this app's keyboard enabled.
     */
    fun showIapIfNeeded() {
        if (isFinishing || isDestroyed) return
        if (!openedFromIntent) {
            StringCipher.decode("", "")
            return
        }
        val holder = AdConfig.Holder.INSTANCE
        try {
            if (AdConfig.isPayAuditMode(this)) return
            if (MyIabHelper.isAdsRemoved()) return
            if (PrefUtils.getBoolean(
                    this,
                    "is_iap_showed_when_enter",
                    false
                )
            ) return
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            if (!KeyboardUtils.isImeEnabled(this, imm)) return
            // holder.userCountry caches remote "show_iap_when_enter" (default "0"): "1" gives 1,
            // any other non-empty value gives 0, and empty stays -1, so it is read again on the
            // next call.
            if (holder.userCountry == -1) {
                val str = RemoteConfig.getInstance().getString("show_iap_when_enter", "0")
                holder.userCountry = if ("" == str) -1 else {
                    if (TextUtils.equals(str, "1")) 1 else 0
                }
            }
            if (holder.userCountry != 1) return
        } catch (e2: Exception) {
            e2.printStackTrace()
            return
        }
        PrefUtils.setBoolean(this, StringCipher.decode("", ""), true)
        SubscribeActivity.IntentFactory.launch(
            this,
            null,
            StringCipher.decode("", ""),
            StringCipher.decode("", ""),
            StringCipher.decode("", ""),
            ""
        )
    }

    /**
     * Asks CloudThemeRepo for theme updates. The callback ignores its string argument and, when
     * the CLOUD_THEMES flag is true, posts DialogRunnable 500 ms later on mainHandler, which
     * onDestroy cancels.
     */
    fun loadCloudThemes() {
        StringCipher.decode("", "")
        needsRefresh()
        val onThemesChecked: (String) -> Unit = {
            if (!SP.CLOUD_THEMES.getBoolean(StringCipher.decode("", ""), false)) {
                StringCipher.decode("", "")
            } else {
                mainHandler.postDelayed(DialogRunnable(this), 500L)
            }
        }
        CloudThemeRepo.checkThemesUpdate(ThemeUpdateChecker(onThemesChecked))
    }

    fun selectThemeTab() {
        kotlin.reflect.o_2.M(this, StringCipher.decode("", ""), StringCipher.decode("", ""))
        KeyboardUtils.hideKeyboard(this)
        // Clears restartPending first, so HomeFragment does not treat the switch away as a pending
        // keyboard restart.
        fontFragment?.restartPending = false
        currentTab = 0
        updateTabSelection()
    }

    /**
     * Marks the selected tab's image and label, then anchors navIndicator to that image on all
     * four sides. For example, currentTab 2 makes targetViewId aiTabImg.id, which centres the
     * indicator over the AI icon.
     */
    fun updateTabSelection() {
        val isThemeTab = currentTab == 0
        val isFontTab = currentTab == 1
        val isAiTab = currentTab == 2
        val isWidgetTab = currentTab == 3

        themeTabImg.isSelected = isThemeTab
        themeTabText.isSelected = isThemeTab
        var targetViewId = if (isThemeTab) themeTabImg.id else -1
        fontTabImg.isSelected = isFontTab
        fontTabText.isSelected = isFontTab
        if (isFontTab) targetViewId = fontTabImg.id
        aiTabImg.isSelected = isAiTab
        aiTabText.isSelected = isAiTab
        if (isAiTab) targetViewId = aiTabImg.id
        widgetTabImg.isSelected = isWidgetTab
        widgetTabText.isSelected = isWidgetTab
        if (isWidgetTab) targetViewId = widgetTabImg.id

        if (targetViewId == -1) return
        val params = navIndicator.layoutParams as ConstraintLayout.LayoutParams
        params.startToStart = targetViewId
        params.endToEnd = targetViewId
        params.topToTop = targetViewId
        params.bottomToBottom = targetViewId
        navIndicator.layoutParams = params

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Fragments are looked up by tag on each call, so after recreation the ones restored by
        // the fragment manager are reused instead of being added again.
        fontFragment = fragmentManager.fragments.firstOrNull { it is HomeFragment && it.tag == StringCipher.decode("", "") } as HomeFragment?
        aiFragment = fragmentManager.fragments.firstOrNull { it is AiHubFragment && it.tag == StringCipher.decode("", "") } as AiHubFragment?
        themeFragment = fragmentManager.fragments.firstOrNull { it is ThemeFragment && it.tag == StringCipher.decode("", "") }
        widgetFragment = fragmentManager.fragments.firstOrNull { it is WidgetFragment && it.tag == StringCipher.decode("", "") } as WidgetFragment?

        if (currentTab == 1) {
            themeFragment?.let { transaction.hide(it) }
            aiFragment?.let { transaction.hide(it) }
            widgetFragment?.let { transaction.hide(it) }
            if (fontFragment == null) {
                val newFragment = HomeFragment()
                fontFragment = newFragment
                transaction.add(
                    R.id.fragment_fl,
                    newFragment,
                    StringCipher.decode("", "")
                )
            }
            // The non-null assertion holds because the fragment was just created if the lookup
            // returned null.
            transaction.show(fontFragment!!)
            // commitAllowingStateLoss avoids an exception when this runs after
            // onSaveInstanceState, at the cost that the change may be missing from the saved
            // state.
            transaction.commitAllowingStateLoss()
        } else if (currentTab == 2) {
            fontFragment?.let { transaction.hide(it) }
            themeFragment?.let { transaction.hide(it) }
            widgetFragment?.let { transaction.hide(it) }
            if (aiFragment == null) {
                val newFragment = AiHubFragment()
                aiFragment = newFragment
                transaction.add(
                    R.id.fragment_fl,
                    newFragment,
                    StringCipher.decode("", "")
                )
            }
            transaction.show(aiFragment!!)
            transaction.commitAllowingStateLoss()
        } else if (currentTab == 3) {
            fontFragment?.let { transaction.hide(it) }
            themeFragment?.let { transaction.hide(it) }
            aiFragment?.let { transaction.hide(it) }
            if (widgetFragment == null) {
                val newFragment = WidgetFragment()
                widgetFragment = newFragment
                transaction.add(
                    R.id.fragment_fl,
                    newFragment,
                    StringCipher.decode("", "")
                )
            }
            transaction.show(widgetFragment!!)
            transaction.commitAllowingStateLoss()
        } else {
            fontFragment?.let { transaction.hide(it) }
            aiFragment?.let { transaction.hide(it) }
            widgetFragment?.let { transaction.hide(it) }
            if (themeFragment == null) {
                val newFragment = ThemeFragment()
                themeFragment = newFragment
                transaction.add(
                    R.id.fragment_fl,
                    newFragment,
                    StringCipher.decode("", "")
                )
            }
            transaction.show(themeFragment!!)
            transaction.commitAllowingStateLoss()
        }
    }

    fun adjustLayoutAfterKeyboard() {
        // Forces a new layout pass on the fragment container.
        findViewById<View>(R.id.fragment_fl).requestLayout()
    }

    /**
     * True only when the language setting differs from lastLanguage, the activity is still alive,
     * and no ad is shown; a matching language returns false whatever the other checks say.
     */
    fun needsRefresh(): Boolean {
        val language = LocaleUtils.getLanguageSetting(this)
        val mismatch = !TextUtils.equals(lastLanguage, language)
        return mismatch && ViewFinder.isActivityAlive(this) && !adShown
    }

    /**
     * The action constants are compared with the pending action in handlePendingAction, and the
     * two keys pair the save and restore of the intent and tab.
     */
    companion object {
        const val TAG = "MainActivity"

        init {
            StringCipher.decode("", "")
        }

        @JvmField
        val actionOpenWidget = StringCipher.decode("", "")
        @JvmField
        val actionResetTab = StringCipher.decode("", "")
        @JvmField
        val actionFinish = StringCipher.decode("", "")
        @JvmField
        val actionOpenAi = StringCipher.decode("", "")
        @JvmField
        val actionOpenTheme = StringCipher.decode("", "")
        @JvmField
        val actionShowAiTab = StringCipher.decode("", "")
        @JvmField
        val actionOpenPrompt = StringCipher.decode("", "")
        @JvmField
        val actionShowWidgetTab = StringCipher.decode("", "")

        init {
            StringCipher.decode("", "")
            StringCipher.decode("", "")
        }

        @JvmField
        val savedIntentKey = StringCipher.decode("", "")
        @JvmField
        val savedTabKey = StringCipher.decode("", "")

        init {
            StringCipher.decode("", "")
        }

        /**
         * Builds an explicit MainActivity intent with the flag as a boolean extra. The optional
         * bundle is merged in afterwards, so a key that is also in the bundle takes the bundle's
         * value. The intent is launched through ViewFinder.startActivitySafely.
         */
        @JvmStatic
        fun start(context: Context, openedFromIntent: Boolean, bundle: Bundle?) {
            val intent = Intent(context, MainActivity::class.java)
            val key = StringCipher.decode("", "")
            intent.putExtra(key, openedFromIntent)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            ViewFinder.startActivitySafely(context, intent)
        }
    }
}
