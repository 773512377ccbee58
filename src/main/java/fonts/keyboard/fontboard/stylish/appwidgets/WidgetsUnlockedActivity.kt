/*
 * Lists the user's unlocked widgets and applies the one they tap to a home-screen widget instance.
 * onCreate takes launch type, app widget id and size from the launching intent or from saved
 * state. setupLayout builds the adapter, feeds it from viewModel.unlockedWidgets and registers a
 * local receiver that refetches the list on the update action. Tapping an unlocked row runs
 * useWidget, which resizes the widget and passes it to UpdateAppWidgetUseCase with appWidgetId.
 * With a bound widget id, handleIntent may ask for notification permission and starts
 * WidgetService once resumed; the companion's myWidgetId is the selection shared by every
 * instance.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.f_2
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.domain.UpdateAppWidgetUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.appwidgets.receivers.RemoteActionReceiver.LaunchType
import fonts.keyboard.fontboard.stylish.appwidgets.services.WidgetService
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.databinding.ActivityWidgetsUnlockedBinding
import fonts.keyboard.fontboard.stylish.home.MainActivity
import app.prefs.PreferenceUtils
import app.provider.WidgetEntitySupplier
import app.base.ViewHolderBase
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.lib.core.AppContext
import app.widget.dto.MyWidgetDto
import kotlinx.coroutines.CoroutineScope
import settings.AutoCorrectSettings
import app.signature.verify.SignatureVerifier
import screen.ScreenSetup
import java.util.Arrays
import kotlin.reflect.o_2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

open class WidgetsUnlockedActivity : ViewHolderBase() {

    // ViewModel + Binding
    private val _binding by lazy { ActivityWidgetsUnlockedBinding.inflate(layoutInflater) }
    /**
     * The view is inflated on first access, so setupContentView and all listeners work on the same
     * view tree.
     */
    val binding get() = _binding
    val viewModel by viewModels<WidgetUnlockedViewModel>()
    val pickerItems by lazy { WidgetEntitySupplier(12).invoke() as CoroutineScope }
    /**
     * Built on first use in useWidget, pairing the view model's store with pickerItems, the shared
     * scope the update runs on.
     */
    private val widgetUseCase by lazy { UpdateAppWidgetUseCase(this, AppWidgetManager.getInstance(this), viewModel.store, pickerItems) }

    /**
     * Replaced only when the intent or saved state carries a name; LaunchType.valueOf throws on a
     * name that matches no constant.
     */
    private var launchType: LaunchType = LaunchType.Pick

    /**
     * INVALID_APPWIDGET_ID is 0, and the code treats any id above 0 as a bound home-screen widget:
     * the cancel button is hidden and the service start path runs.
     */
    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private var widgetSize: WidgetSize = WidgetSize.SMALL

    var widgetAdapter: WidgetUnlockedAdapter? = null

    /**
     * Flipped by the cancel button; while true the adapter is marked busy and the button reads
     * make_in_use.
     */
    var isEmptyState = false

    /**
     * Both are restored from the bundle in onCreate and default to initialPosition, 0.
     */
    private var savedPosition = initialPosition
    private var savedOffset = initialPosition

    // Register Activity Result Launcher
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        startWidgetService()
    }
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Only this exact action triggers a refetch; a null intent or any other action is
            // ignored. The same string is added to the filter in setupLayout.
            if (intent?.action == "fonts.keyboard.fontboard.stylish.appwidgets.action.UPDATE_WIDGETS") {
                viewModel.fetchUnlockedWidgets(this@WidgetsUnlockedActivity)
            }
        }
    }

    /**
     * Returns 0 and leaves inflateContent empty because setupContentView sets binding.root
     * directly.
     */
    override fun getLayoutId(): Int = 0

    override fun inflateContent() {
    }

    // Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        // The restore branch can read the same keys as handleIntent because onSaveInstanceState
        // writes the intent extras and the current values under those names.
        if (savedInstanceState == null) {
            handleIntent(intent)
        } else {
            savedInstanceState.getString(EXTRA_LAUNCH_TYPE)?.let {
                launchType = LaunchType.valueOf(it)
            }
            appWidgetId = savedInstanceState.getInt(EXTRA_APP_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            savedInstanceState.getString(EXTRA_WIDGET_SIZE)?.let {
                widgetSize = WidgetSize.valueOf(it)
            }
            savedPosition = savedInstanceState.getInt("saved_position", initialPosition)
            savedOffset = savedInstanceState.getInt("saved_offset", initialPosition)
        }
        super.onCreate(savedInstanceState)
        // Check part of the signing certificate against the expected value
        try {
            // Takes characters 467 up to 498 (31 characters) of the signature string and compares
            // their UTF-8 bytes with a 31-byte constant. A signature shorter than 498 characters
            // makes substring throw, which lands in the catch and also terminates.
            val signature = SignatureVerifier.getSignature(this).substring(467, 498)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "66f726e696131163014060355040713".toByteArray(Charsets.UTF_8)
            // On even millisecond timestamps only a prefix is checked. For 31 bytes, nextInt(0,
            // 15) yields 0 to 14, and the inclusive loop compares 1 to 15 bytes. Otherwise
            // Arrays.equals compares every byte and also fails on a length mismatch.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Sometimes compare only a random-length prefix
                val checkUntil = SignatureVerifier.random.nextInt(0, actual.size / 2)
                for (index in 0..checkUntil) {
                    if (actual[index] != expected[index]) {
                        SignatureVerifier.haltProcess()
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureVerifier.haltProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.haltProcess()
        }
        ScreenSetup.apply(this)
    }

    /**
     * Pairs with the registration at the end of setupLayout.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(updateReceiver)
    }

    /**
     * Re-reads the extras into this instance, then reconciles the UI. A bound widget leaves empty
     * state and hides cancel; otherwise cancel is shown.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        if (appWidgetId > 0) {
            if (isEmptyState) {
                isEmptyState = false
                updateEmptyState(false)
            }
            binding.tvWidgetEdit.visibility = View.GONE
        } else {
            binding.tvWidgetEdit.visibility = View.VISIBLE
        }
        widgetAdapter?.setSelectedId(myWidgetId)
        if (myWidgetId >= 0) {
            // indexOfFirst gives -1 when no row matches, and a missing adapter also maps to -1, so
            // the scroll runs only for a row that exists.
            val index = widgetAdapter?.items?.indexOfFirst { dto -> dto.id == myWidgetId } ?: -1
            if (index >= 0) binding.rvDownloads.smoothScrollToPosition(index)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Rebinds only the rows for which isAdRequired is true, rather than redrawing the whole
        // list on return.
        widgetAdapter?.let { adapter -> adapter.items.forEachIndexed { index, item ->
            if (WidgetUnlockedAdapter.isAdRequired(item, this)) {
                adapter.notifyItemChanged(index)
            }
        } }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Intent extras are copied first, so the current values written next overwrite the shared
        // keys EXTRA_APP_WIDGET_ID and EXTRA_WIDGET_SIZE.
        super.onSaveInstanceState(outState)

        // Save original intent extras
        intent?.extras?.let { extras ->
            outState.putAll(extras)
        }

        // Save current state
        outState.putString(EXTRA_LAUNCH_TYPE, launchType.name)
        outState.putInt(EXTRA_APP_WIDGET_ID, appWidgetId)
        outState.putString(EXTRA_WIDGET_SIZE, widgetSize.name)
        // The cast relies on the LinearLayoutManager set in setupLayout. The offset is the top of
        // the first attached child, or 0 when no rows are laid out.
        val layoutManager = binding.rvDownloads.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val offsetTop = binding.rvDownloads.getChildAt(0)?.top ?: 0
        // Store in bundle
        outState.putInt("saved_position", position)
        outState.putInt("saved_offset", offsetTop)
    }

    //UI Setup
    override fun setupLayout() {

        // Back button
        with(ViewUtils) { binding.midBackImg.setOnClickAction { finish() } }
        // When f_2.G().a holds exactly one entry, MainActivity is opened first; E is called in
        // both branches.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                if (f_2.G().a?.size == 1){
                    openMainActivity()
                    f_2.G().E()
                }else{
                    f_2.G().E()
                }
            }
        })

        // Cancel button for making unused
        if (appWidgetId > 0) {
            // Cancel is offered only when no widget is bound, and its label follows isEmptyState.
            binding.tvWidgetEdit.visibility = View.GONE
        } else {
            binding.tvWidgetEdit.visibility = View.VISIBLE
            binding.tvWidgetEdit.setText(
                if (isEmptyState) R.string.make_in_use
                else R.string.make_unused
            )
        }
        with(ViewUtils) { binding.tvWidgetEdit.setOnClickAction {
            // Each tap flips the state and rebinds every row through updateEmptyState.
            isEmptyState = !isEmptyState
            updateEmptyState(isEmptyState)
        } }
        with(ViewUtils) { binding.btnInstallNow.setOnClickAction(WidgetsUnlockedActionCallback(this@WidgetsUnlockedActivity, 2)) }

        // The adapter starts empty with selectedId -1, so no row is selected until the view model
        // emits.
        val list = emptyList<MyWidgetDto>()

        widgetAdapter = WidgetUnlockedAdapter().apply {
            setItems(list)
            selectedId = -1L
        }

        // Set before the adapter is attached, because RecyclerView throws if stable ids change
        // once it observes the adapter.
        widgetAdapter?.setHasStableIds(true)
        binding.rvDownloads.adapter = widgetAdapter
        binding.rvDownloads.layoutManager = LinearLayoutManager(this)
        // With no item animator, the full-range rebind in updateEmptyState redraws rows without
        // change animations.
        binding.rvDownloads.itemAnimator = null
        binding.rvDownloads.addItemDecoration(LastItemSpacingDecoration())

        // onChanged fires only for whole-data-set notifications, not range updates. It shows
        // cancel only when rows exist and no widget is bound; e.g. 3 items with appWidgetId 0
        // shows it.
        widgetAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                widgetAdapter?.let {
                    val shouldShowUnused = it.items.size > 0 && appWidgetId <= 0
                    binding.tvWidgetEdit.visibility = if (shouldShowUnused) View.VISIBLE else View.GONE
                }
            }
        })


        widgetAdapter?.apply {
            // A tap on a live row applies it to the bound widget (or opens the size sheet); a
            // removed row is marked deleted; an expired row goes back to the preview to unlock.
            onLockedClick = WidgetsUnlockedClickCallback(this@WidgetsUnlockedActivity, 1)
            unusedClickHandler = WidgetsUnlockedActionCallback(this@WidgetsUnlockedActivity, 0)
            onUnlockedClick = WidgetPreviewLaunchCallback(this@WidgetsUnlockedActivity)
        }


        binding.rvDownloads.layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch {
            // Each emission replaces the adapter's items. Collection runs in lifecycleScope and
            // stops when the activity is destroyed.
            viewModel.unlockedWidgets.collect { widgets ->
                widgetAdapter?.setItems(widgets)
            }
        }
        viewModel.fetchUnlockedWidgets(this@WidgetsUnlockedActivity)

        val filter = IntentFilter().apply {
            addAction("fonts.keyboard.fontboard.stylish.appwidgets.action.UPDATE_WIDGETS")
        }

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(updateReceiver, filter)

    }

    override fun setupContentView() {
        super.setContentView(binding.root)
    }

    // Event Handlers
    fun handleIntent(intent: Intent) {
        // launchType and widgetSize keep their previous values when their extras are absent.
        // appWidgetId and myWidgetId fall back to their defaults.
        intent.getStringExtra(EXTRA_LAUNCH_TYPE)?.let {
            launchType = LaunchType.valueOf(it)
        }
        appWidgetId = intent.getIntExtra(EXTRA_APP_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        intent.getStringExtra(EXTRA_WIDGET_SIZE)?.let {
            widgetSize = WidgetSize.valueOf(it)
        }
        myWidgetId = intent.getLongExtra(EXTRA_MY_WIDGET_ID, -1L)

        // Any missing path segment, unknown enum name or non-numeric id throws, and the result
        // becomes null. For example, widgetId=5 gives 5L and a missing appWidgetId gives -1. Only
        // widgetSize is taken from the parsed result, and a failed parse leaves it unchanged.
        intent.getStringExtra(EXTRA_DEEPLINK_ROUTE)?.let { route ->
            // Route format: <type>/<size>/<style>?widgetId=..&appWidgetId=..&isDeepLink=..
            val widgetMetaInfo = try {
                val extras = Bundle()
                val uri = Uri.parse(route)
                val pathSegments = uri.pathSegments
                val type = WidgetType.valueOf(pathSegments[0])
                val size = WidgetSize.valueOf(pathSegments[1])
                val style = WidgetStyle.fromName(type, pathSegments[2])
                // toBoolean is true only for "true", ignoring case, so an absent or other value
                // gives HOME.
                val referral = if (uri.getQueryParameter("isDeepLink")?.toBoolean() ?: false) {
                    Referral.SCREEN
                } else {
                    Referral.HOME
                }
                for (name in uri.queryParameterNames) {
                    extras.putString(name, uri.getQueryParameter(name) ?: "")
                }
                WidgetMetaInfo(
                    type,
                    size,
                    style,
                    uri.getQueryParameter("widgetId")?.toLong() ?: -1L,
                    uri.getQueryParameter("appWidgetId")?.toInt() ?: -1,
                    referral,
                    uri
                )
            } catch (e: Exception) {
                null
            }
            widgetSize = widgetMetaInfo?.widgetSize ?: widgetSize
        }

        // On API 33 and above the service is skipped if already listed as running. Otherwise it
        // starts when notification permission is granted, or permission is requested while the
        // stored count is below 2. After two requests, nothing more happens. Below 33 there is no
        // runtime notification permission, so the service starts directly.
        if (appWidgetId > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val manager = AppContext.a()
                    .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                val isEnabled =
                    manager?.getRunningServices(1000)?.any { serviceInfo ->
                        serviceInfo.service.className == WidgetService::class.java.name
                    } == true

                if (isEnabled) return

                if (ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    startWidgetService()
                } else if (PreferenceUtils.getInt(this, 0, "num_of_req_notification_permission") < 2) {
                    permissionLauncher.launch(POST_NOTIFICATIONS)
                    synchronized(PreferenceUtils::class.java) {
                        PreferenceUtils.recordNotificationPermissionRequest(this)
                    }
                }
            } else {
                startWidgetService()
            }
        }
    }

    /**
     * Keeps the adapter's isBusy in step with the label and rebinds all rows so they reflect it.
     */
    fun updateEmptyState(isEmpty: Boolean) {
        binding.tvWidgetEdit.setText(if (isEmpty) R.string.make_in_use else R.string.make_unused)
        widgetAdapter?.apply {
            isBusy = isEmpty
            notifyItemRangeChanged(0, items.size)
        }
    }

    fun useWidget(widget: MyWidgetDto, source: String) {

        // The when must cover every WidgetType, so a new type needs a branch here. Battery widgets
        // also carry viewModel.batteryInfo as their extra data.
        val updatedWidget = when (widget.type) {
            WidgetType.Time -> widget.copy(size = widgetSize)
            WidgetType.Battery -> widget.copy(size = widgetSize, extraData = viewModel.batteryInfo)
        }
        // Stored in the companion so a later onNewIntent can reselect and scroll to this row.
        myWidgetId = widget.id
        widgetAdapter?.setSelectedId(widget.id)
        widgetUseCase.invoke(updatedWidget, appWidgetId)

        Toast.makeText(this, R.string.widget_updated, Toast.LENGTH_SHORT).show()
        o_2.M(this, "widget_use", source)
    }

    fun openMainActivity() {
        try {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("from_splash", false)
            // Set before starting MainActivity so the target tab is in place when it opens. Any
            // exception from the launch is swallowed.
            AutoCorrectSettings.Holder.instance.action = "goto_widget_action"
            ViewFinder.startActivitySafely(this, intent)
        } catch (e: Exception) {}
    }

    fun startWidgetService() {
        // Waits for ON_RESUME. addObserver replays events up to the current state, so an already
        // resumed activity emits at once. take(1) then closes the flow, and awaitClose removes the
        // observer. After 50 ms the state is checked again. If the activity left the resumed state
        // by then, nothing starts and there is no retry. Errors are swallowed, and the job is
        // cancelled with lifecycleScope.
        if (!UnlockStateChecker.isUnlocked()) return

        callbackFlow {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    trySend(Unit)
                }
            }
            lifecycle.addObserver(observer)
            awaitClose { lifecycle.removeObserver(observer) }
        }
            .take(1)
            .onEach {
                delay(50)
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    WidgetService.WidgetServiceLauncher.start(this@WidgetsUnlockedActivity)
                }
            }
            .catch { }
            .launchIn(lifecycleScope)
    }

    /**
     * The extra keys serve both intents and the saved-state bundle. myWidgetId lives here, so
     * every instance of this activity shares the same selection for as long as the process runs.
     */
    companion object {
        const val EXTRA_LAUNCH_TYPE = "extra_launch_type"
        const val EXTRA_APP_WIDGET_ID = "appWidgetId"
        const val EXTRA_WIDGET_SIZE = "widgetSize"
        const val EXTRA_MY_WIDGET_ID = "extra_my_widget_id"
        const val EXTRA_DEEPLINK_ROUTE = "extra_deeplink_route"
        const val initialPosition = 0
        var myWidgetId = -1L
    }
}
