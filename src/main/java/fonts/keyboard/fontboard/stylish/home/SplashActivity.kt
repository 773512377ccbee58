/*
 * Shows a looping splash animation while startup work runs, then sends the user to the guide,
 * widget-unlocked or main screen. `initData` sets up purchases, the animation and consent
 * preferences, then `launchStartupFlow` waits for a remote config fetch or a timeout before
 * setting `focusPending` and queuing a launch check. Window focus changes and the main-thread
 * `handler` both lead to `checkLaunchState`, which proceeds only when `focusPending` is set and
 * the window has focus. It asks `LoadadsProvider` whether to show something first and calls
 * `navigateNext` otherwise. Each reschedule clears the handler's queue first, so at most one check
 * is pending.
 */
package fonts.keyboard.fontboard.stylish.home

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.room.util.f_2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.google.android.lib.core.AppContext
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetsRepository
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetsUnlockedActivity
import fonts.keyboard.fontboard.stylish.appwidgets.services.WidgetService
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.UserStatusHelper
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import ltd.sd.decode.Decoder
import org.json.JSONException
import org.json.JSONObject
import app.ads.LoadadsProvider
import app.analytics.AnalyticsSwitch
import app.base.LoadableActivity
import app.config.AdConfig
import app.dialogs.ExitClickListener
import app.dialogs.StayClickListener
import app.handler.HandlerHolder
import app.listener.ColorResolver
import app.mute.MuteSupport
import app.prefs.Analytics
import suggestion.SuggestionManager
import app.systembar.ConsentCache
import app.ui.actions.DialogHolder
import app.util2.EntityDbHelper
import kotlin.math.min

class SplashActivity : LoadableActivity() {

    companion object {
        /**
         * Sent from `onWindowFocusChanged`, while `MSG_START_APP_DELAYED` comes from
         * `scheduleLaunchCheck`; the handler treats both the same way and calls
         * `checkLaunchState`.
         */
        const val MSG_START_APP = 1001
        const val DEFAULT_STATE = 0
        const val MSG_START_APP_DELAYED = 1002
    }

    /**
     * Shortest time in milliseconds the splash stays up before a scheduled check; if 800 ms have
     * elapsed, the check is queued 1200 ms later.
     */
    @JvmField val minSplashDuration: Long = 2000
    /**
     * Longest wait in milliseconds for the remote config fetch before `launchStartupFlow` starts
     * the flow anyway.
     */
    private val maxSplashDuration: Long = 5000

    /**
     * Runs on the main looper. Once the activity is no longer alive, it consumes every message
     * without acting. Unknown `what` values return false, so they count as unhandled.
     */
    @JvmField val handler = Handler(Looper.getMainLooper()) { msg ->
        if (!ViewFinder.isActivityAlive(this@SplashActivity)) return@Handler true
        when (msg.what) {
            MSG_START_APP, MSG_START_APP_DELAYED -> {
                checkLaunchState()
                true
            }
            else -> false
        }
    }

    /**
     * Only a granted permission does anything: `SplashLauncherCoroutine` then waits for the
     * RESUMED state and starts the widget service. A denial is ignored.
     */
    private val launcher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                lifecycleScope.launch {
                    SplashLauncherCoroutine(this@SplashActivity).invoke()
                }
            }
        }

    private var lottieView: LottieAnimationView? = null
    /**
     * Holds the last `shouldShow` answer from `checkLaunchState`; `onWindowFocusChanged` uses it
     * to choose a zero delay instead of 1000 or 2500 ms.
     */
    private var guideShown = false
    /**
     * Baseline that `scheduleLaunchCheck` subtracts from the current time to measure how long the
     * splash has been up.
     */
    @JvmField var startTime: Long = 0
    /**
     * Set to true only by the startup flow in `launchStartupFlow`. Until then, neither focus
     * changes nor queued messages can move past the splash.
     */
    private var focusPending = false

    /** Schedules the launch check once the minimum splash time has passed. */
    private fun scheduleLaunchCheck() {
        if (ViewFinder.isActivityAlive(this)) {
            handler.removeCallbacksAndMessages(null)
            val elapsed = System.currentTimeMillis() - startTime
            // Only an elapsed time from 2 to 1999 ms adds a wait that tops it up to 2000 ms; for
            // example, 1500 ms elapsed gives a 500 ms delay. Any other elapsed value sends the
            // message at once.
            val delay = if (elapsed in 2L until minSplashDuration) minSplashDuration - elapsed else 0L
            handler.sendEmptyMessageDelayed(MSG_START_APP_DELAYED, delay)
        }
    }

    private fun navigateNext() {
        try {
            // Drops any queued launch check so a late message cannot run `navigateNext` a second
            // time.
            handler.removeCallbacksAndMessages(null)

            LoadadsProvider.instance.cachedAd = null

            // Goes to `GuideActivity` until the `show_guide_page` preference is true. Only after
            // that does the widget or main route apply.
            if (!Analytics.getBoolean(this, "show_guide_page", false)) {
                val intent = Intent(this, GuideActivity::class.java)
                intent.putExtra(EntityDbHelper.decodeString("", ""), true)
                ViewFinder.startActivitySafely(this, intent)
            } else {
                // Check if SplashActivity was launched from widget unlock
                val currentIntent = intent
                // A launch that carries an app widget id goes to `WidgetsUnlockedActivity`, which
                // receives every extra of the current intent, including those merged in by
                // `onNewIntent`.
                if (currentIntent != null && currentIntent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    val pendingIntent = getIntent()
                    if (pendingIntent != null && pendingIntent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                        val extras = pendingIntent.extras
                        val newIntent = Intent(this, WidgetsUnlockedActivity::class.java)
                        if (extras != null) newIntent.putExtras(extras)
                        startActivity(newIntent)
                    }
                } else {
                    val pendingIntent = getIntent()
                    // Any other launch opens the main screen and passes the intent extras, which
                    // may be null.
                    MainActivity.start(this@SplashActivity, true, pendingIntent?.extras)
                }
            }

            // Runs after whichever screen was started, so the first-launch widget flag is cleared
            // on every route.
            Analytics.putBoolean(AppContext.a(), "is_first_launch_widget", false)
            f_2.G()
            f_2.D()

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns unless `focusPending` is set and the window has focus. If the ad provider is not
     * ready, it navigates at once. Otherwise it stores `shouldShow` in `guideShown` and stops and
     * hides the animation. It navigates only when `shouldShow` is false; when true, this method
     * returns without navigating.
     */
    @Synchronized
    private fun checkLaunchState() {
        hasWindowFocus()
        if (!(focusPending && hasWindowFocus())) return

        val obj = LoadadsProvider.instance
        if (!obj.isReady(this)) {
            navigateNext()
            return
        }

        guideShown = obj.shouldShow(this)
        val shouldShowGuide = guideShown

        // Stop lottie
        lottieView?.cancelAnimation()
        lottieView?.visibility = View.GONE

        if (!shouldShowGuide) navigateNext()
    }

    /**
     * Runs before `super.onCreate`: it loads the user status if it is not cached, increments its
     * launch counter, and saves the counter as JSON. For example, a counter of 4 becomes 5 and is
     * stored as {"startIndex":5}.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FontsKeyboardApp.initialized = false
        if (UserStatusHelper.status == null) {
            UserStatusHelper.status = UserStatusHelper.loadStatus(this)
        }
        // Non-null here, because the block above loads the status whenever it is missing.
        val status = UserStatusHelper.status!!
        status.startIndex++
        val json = JSONObject()
        try {
            json.put("startIndex", status.startIndex)
        } catch (e: JSONException) {
        }
        Analytics.putString(this, "app_user_status", json.toString())
        super.onCreate(savedInstanceState)
        // A launcher MAIN intent that opens a task this activity does not root returns right after
        // `super.onCreate`, skipping every later step of this method.
        if (!isTaskRoot) {
            val launchIntent = intent
            if (launchIntent != null) {
                val action = launchIntent.action
                if (launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    f_2.G()
                    f_2.D()
                    return
                }
            }
        }
        try {
            // Within the start limit, suggestions are turned off both in the in-memory
            // `SuggestionManager` settings and in the default shared preferences. Any exception
            // leaves them as they are.
            if (UserStatusHelper.isWithinStartLimit(this)) {
                val suggestionManager = SuggestionManager.instance
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                if (prefs != null) {
                    suggestionManager.settings?.showSuggestions = false
                    prefs.edit().putBoolean("show_suggestions", false).apply()
                }
            }
        } catch (e: Exception) {
        }
        MyIabHelper.fetchIdentifiers()
        // Clears the offline-mode flag whenever ads have not been removed.
        if (!MyIabHelper.isAdsRemoved() && Analytics.getBoolean(this, "is_offline_mode", false)) {
            Analytics.putBoolean(this, "is_offline_mode", false)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splash_layout

    override fun initViews() {
        lottieView = findViewById(R.id.lottie_view)
    }

    override fun initData() {
        // When `Decoder.a` is true, the full startup runs. Otherwise the app logs an analytics
        // event and shows a dialog offering to exit or continue, and the startup flow is never
        // started.
        if (Decoder.a) {
            // Check kích thước trống nhỏ
            if (CollectionUtils.getAvailableStorageMb() < 10f) {
                val dialogListener = DialogButtonListener()
                DialogHolder(this).apply {
                    activity = this@SplashActivity
                    buttonListener = dialogListener
                    show()
                }
                return
            }
            try {
                MuteSupport.setup(this, MuteSupport.Callback())
            } catch (e: Exception) {
            }

            AppContext.a = applicationContext

            // IAP init
            MyIabHelper.initIab()

            // Setup Lottie
            try {
                // Lottie switches to software rendering only on API 23.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    lottieView?.setRenderMode(RenderMode.SOFTWARE)
                }
                lottieView?.apply {
                    setCacheComposition(true)
                    setAnimation("lottie/splash_anim.json")
                    // A repeat count of -1 makes Lottie loop until `checkLaunchState` cancels the
                    // animation.
                    setRepeatCount(-1)
                    playAnimation()
                }
            } catch (e: Exception) {
            }

            // Setup GDPR nếu cần
            if (HandlerHolder.callback == null || !MyIabHelper.isAdsRemoved()) {
                val suffix = HandlerHolder.preferencesSuffix
                val oldPref = getSharedPreferences("${packageName}_preferences_$suffix", Context.MODE_PRIVATE)
                val oldHadData = oldPref.all.isNotEmpty()
                if (oldHadData) {
                    ConsentCache.copyPreferences(
                        this,
                        "${packageName}_preferences_$suffix",
                        "${packageName}_preferences"
                    )
                    oldPref.edit().clear().apply()
                }
                ConsentCache.log(this, "gdpr restore setting $oldHadData")
                ConsentCache.init(this)
            }

            // Started before the notification permission request, so the splash timer does not
            // wait on the permission prompt.
            launchStartupFlow()

            // Request Notification permission for Android 13+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ColorResolver.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                    // User already granted permission, start widget service
                    tryStartWidgetService()
                } else {
                    // Request POST_NOTIFICATIONS permission only once
                    if (Analytics.getInt(this, 0, "num_of_req_notification_permission") < 1) {
                        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        Analytics.recordNotificationPermissionRequest(this)
                    }
                }
            } else {
                // Android 12 and below: start widget service
                tryStartWidgetService()
            }
        } else {
            val appCtx = applicationContext
            // Values and keys are paired by index. The loop writes both pairs and cuts each value
            // to 100 characters; a 150-character package name keeps its first 100.
            val evts = arrayOf("load zoe error", packageName)
            val keys = arrayOf("content_type", "item_id")

            // callAnalytics
            if (appCtx != null) {
                // The value -1 means the switch has not been read yet. The config is read once
                // with a default of 1 and kept in `INSTANCE` for later calls.
                if (AnalyticsSwitch.INSTANCE == -1) {
                    AnalyticsSwitch.INSTANCE =
                        AdConfig.getIntConfig(
                            appCtx,
                            null as String?,
                            "enable_analytics",
                            1
                        )
                }
                if (AnalyticsSwitch.INSTANCE == 1) {
                    try {
                        val b = Bundle()
                        for (j in 0..1) {
                            if (evts[j] is String) {
                                b.putString(
                                    AnalyticsSwitch.mapKey(keys[j]),
                                    (evts[j] as String)
                                        .substring(0, min(100, (evts[j] as String).length))
                                )
                            }
                        }
                        FirebaseAnalytics.getInstance(appCtx)
                            .logEvent(AnalyticsSwitch.mapKey("select_content"), b)
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            }

            // The dialog cannot be cancelled, so only the exit or continue buttons close it.
            AlertDialog.Builder(this)
                .setMessage(R.string.played_beyond_yourage)
                .setPositiveButton(R.string.text_string_exit, ExitClickListener(this@SplashActivity))
                .setNegativeButton(R.string.text_string_continue, StayClickListener())
                .setCancelable(false)
                .show()
        }
    }

    /**
     * The `done` flag makes `startAction` run exactly once, whichever happens first: fetch
     * completion, the immediate path, an exception, or the timeout. If the fetch finishes at 1.2
     * s, `deferred` removes the timeout and starts the flow. If the fetch stalls, the timeout
     * starts the flow at 5 s, and a later completion finds `done` already true.
     */
    private fun launchStartupFlow() {
        val startAction: () -> Unit = {
            focusPending = true
            scheduleLaunchCheck()
        }
        val timeoutHandler = Handler(Looper.getMainLooper())
        var done = false
        val deferred: () -> Unit = {
            timeoutHandler.removeCallbacksAndMessages(null)
            if (!done) {
                done = true
                startAction()
            }
        }
        // Timeout: force start if data‑fetch stalls
        timeoutHandler.postDelayed(
            {
                if (!done) {
                    done = true
                    startAction()
                }
            },
            maxSplashDuration
        )
        try {
            if (UserStatusHelper.isWithinStartLimit(this)) {
                val rc = FirebaseRemoteConfig.getInstance()
                // fetchAndActivate và add callback vào Task
                rc.fetchAndActivate()
                    .addOnCompleteListener(this) {
                        deferred.invoke()
                    }

            } else {
                // Không cần fetch → chạy luồng chính ngay
                deferred.invoke()
            }
        } catch (failure: Exception) {
            // Lỗi cũng chạy luồng chính
            deferred.invoke()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes Back so the splash cannot be dismissed while startup is running.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Clears queued launch checks so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Merges the new intent's extras into the current intent, with new keys overwriting old ones.
     * A widget id that arrives later then routes `navigateNext` to `WidgetsUnlockedActivity`.
     */
    public override fun onNewIntent(intent1: Intent) {
        super.onNewIntent(intent1)
        var current: Intent? = getIntent()
        if (current == null) {
            current = Intent()
        }
        current.putExtras(intent1.getExtras() ?: Bundle())
        setIntent(current)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Gaining focus after the startup flow requeues the check. If `guideShown` is true, the
        // check runs immediately. Otherwise it waits 1000 ms, or 2500 ms on API 30 to 32 for the
        // listed manufacturers.
        if (hasFocus && focusPending) {
            handler.removeCallbacksAndMessages(null)
            if (guideShown) {
                handler.sendEmptyMessageDelayed(MSG_START_APP, 0)
            } else {

                val sdk = Build.VERSION.SDK_INT
                val manufacturer = Build.MANUFACTURER
                val needsDelay = (sdk in 30..32 &&
                        (manufacturer.startsWith("oppo", ignoreCase = true) ||
                                manufacturer.startsWith("vivo", ignoreCase = true) ||
                                manufacturer.startsWith("realme", ignoreCase = true) ||
                                manufacturer.startsWith("oneplus", ignoreCase = true) ||
                                manufacturer.startsWith("meizu", ignoreCase = true)))
                handler.sendEmptyMessageDelayed(
                    MSG_START_APP,
                    if (needsDelay) 2500L else 1000L
                )
            }
        }
    }

    private fun tryStartWidgetService() {
        // Does nothing unless widgets are placed. The flow emits once the activity is resumed;
        // `take(1)` then cancels it, which ends `awaitClose`. Errors are swallowed, and the
        // collection stops with `lifecycleScope`.
        if (!WidgetsRepository.hasPlacedWidgets()) return

        callbackFlow {
            this@SplashActivity.withResumed {
                trySend(Unit)
            }
            awaitClose()
        }
            .take(1)
            .onEach { WidgetService.WidgetServiceLauncher.start(this@SplashActivity) }
            .catch { }
            .launchIn(lifecycleScope)
    }

}

