/*
 * Shows a scrollable list of home-screen widget cells and sends a tapped cell to a size page or a
 * preview page, depending on whether a matching widget is already stored and has not expired.
 * initViews connects the RecyclerView to WidgetAdapter and collects the view model's widget list.
 * After each new list it restores the scroll position that onCreate read back from the bundle
 * written by onSaveInstanceState. Header buttons open settings, the unlocked-widgets page and the
 * subscription page, while a badge and a settings dot follow stored preferences. The pro entry's
 * visibility is worked out again from MyIabHelper at setup, whenever its ready state changes, and
 * on every resume after the first.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils.isInRange
import fonts.keyboard.fontboard.stylish.databinding.FragmentWidgetBinding
import fonts.keyboard.fontboard.stylish.home.SettingActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ViewClickListener
import albedor.TrackedFragment
import prefs.getBoolean
import prefs.getInt
import prefs.putBoolean
import preload.PagePreloader
import prepare.PurchasePreparer

class WidgetFragment : TrackedFragment() {
    override val screenName: String
        get() = "widget"
    /**
     * savedPosition and savedOffset hold the first visible item index and its top pixel offset;
     * onCreate fills them and every list emission applies them.
     */
    private var savedPosition = 0
    private var savedOffset = 0
    /**
     * The binding is inflated once per fragment instance and returned from onCreateView, so that
     * call never builds a new view tree.
     */
    val binding by lazy { FragmentWidgetBinding.inflate(layoutInflater) }
    override fun getLayoutRes(): Int = R.layout.fragment_widget

    private val adapter: HomeWidgetAdapter by lazy { HomeWidgetAdapter() }
    private val viewModel: WidgetsViewModel by viewModels()


    override fun loadData() {

    }

    override fun initViews() {
        context?.apply {
            // The dot appears only when isInRange accepts the chosen code and the
            // "setting_dot_showed" flag is still false; the flag is set once settings has been
            // opened.
            val versionCode = if (LocaleUtils.isEnglish(this)) 43 else 45
            if (versionCode.isInRange(this) && !getBoolean("setting_dot_showed", false)) {
                binding.vSettingDot.visibility = View.VISIBLE
            } else {
                binding.vSettingDot.visibility = View.GONE
            }
            updateNewUnlockedBadge()
        }
        binding.rvHomeWidgets.layoutManager = LinearLayoutManager(context)
        binding.rvHomeWidgets.adapter = adapter
        binding.rvHomeWidgets.addItemDecoration(LastItemSpacingDecoration())
        binding.rvHomeWidgets.itemAnimator = DefaultItemAnimator()
        lifecycleScope.launch {
            // The load is started before collection, and because the flow is exposed as a state
            // flow, its current value arrives as soon as collection begins.
            context?.let { viewModel.getHomeWidgetList(it) }
            viewModel.widgetListFlow.asStateFlow().collect {
                adapter.setItems(it)
                val layoutManager = binding.rvHomeWidgets.layoutManager as LinearLayoutManager
                // Position 0 with offset 0 is where a fresh list already starts, so scrolling is
                // skipped; any other saved value is applied again on every emission.
                if (savedPosition != 0 || savedOffset != 0) {
                    layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset)
                }
            }
        }
        adapter.clickListener = { widgetCell ->
            context?.let { openWidgetCell(widgetCell, it) }
        }
        binding.settingBg.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View) {
                val ctx = context ?: return
                kotlin.reflect.o_2.J(ctx, "font_page", "setting")
                kotlin.reflect.o_2.J(ctx, "keyboard_page", "setting")
                ViewFinder.startActivitySafely(ctx, Intent(ctx, SettingActivity::class.java))
                binding.vSettingDot.visibility = View.GONE
                ctx.putBoolean("setting_dot_showed", true)
            }
        })
        binding.myWidgetsIconBg.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View) {
                val ctx = context ?: return
                kotlin.reflect.o_2.J(ctx, "keyboard_page", "unlocked")
                ctx.startActivity(Intent(ctx, WidgetsUnlockedActivity::class.java))
                binding.tvFavouritesNew.visibility = View.GONE
            }
        })
        binding.llIapPro.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View) {
                val activity = activity
                if (ViewFinder.isActivityAlive(activity)) {
                    val proActivity = activity!!
                    PurchasePreparer.prepare(proActivity)
                    PagePreloader.preload(proActivity)
                    kotlin.reflect.o_2.J(proActivity, "keyboard_page", "pro")
                    SubscribeActivity.IntentFactory.launch(
                        proActivity, null, "widget", "from_other", "pro", ""
                    )
                }
            }
        })
        // The pro entry stays hidden while isAdsRemoved reports true.
        if (context != null) {
            binding.llIapPro.visibility = if (MyIabHelper.isAdsRemoved()) View.GONE else View.VISIBLE
        }
        // Observing with the fragment as lifecycle owner keeps the visibility current when
        // purchase state becomes ready after setup.
        MyIabHelper.readyState.observe(this) {
            binding.llIapPro.visibility = if (MyIabHelper.isAdsRemoved()) View.GONE else View.VISIBLE
        }
        // Usage is reported here only if the fragment is visible at setup; onHiddenChanged reports
        // it on later reveals.
        if (!isHidden) {
            kotlin.reflect.o_2.M(context, "widget_use", "widget")
        }
    }

    private fun openWidgetCell(widgetCell: HomeWidgetCell, context: Context) {
        // The database lookup runs on the IO dispatcher, and the result is handled on Main, where
        // the activities are started.
        lifecycleScope.launch(Dispatchers.IO) {
            widgetCell.toString()
            val localWidget = AppContainer.getInstance().widgetDao.findOneByTypeAndName(
                widgetCell.model.widgetTypeOf(), widgetCell.name
            )
            withContext(Dispatchers.Main) {
                // a saved widget opens the size page unless it is older than one day and the user is not premium
                var expired = false
                // The age check is skipped for ad-free users and for codes whose integer division
                // by 10 gives 10102, so codes 101020 through 101029 never expire.
                if (localWidget != null && !MyIabHelper.isAdsRemoved() && localWidget.code.toInt() / 10 != 10102) {
                    // A missing creation time counts as zero, which makes the age equal to the
                    // whole current epoch time and so always expired.
                    val createdAt = localWidget.createdAt?.time ?: 0L
                    val timeCreated = System.currentTimeMillis() - createdAt
                    // The limit is 24*60*60*1000 = 86,400,000 ms; a widget created 25 hours ago is
                    // 90,000,000 ms old, so it is expired and the cell opens the preview instead.
                    expired = timeCreated > 24 * 60 * 60 * 1000L
                }
                if (localWidget != null && !expired) {
                    try {
                        val intent = Intent(context, WidgetSizeTransActivity::class.java)
                        intent.putExtra("widgetCell", widgetCell)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // the page could not be started; nothing else to do
                    }
                } else {
                    try {
                        // With no stored widget, or an expired one, the cell opens the preview
                        // page with toSwitchWidget set to false.
                        val intent = Intent(context, WidgetPreviewTransActivity::class.java)
                        intent.putExtra("widgetCell", widgetCell)
                        intent.putExtra("toSwitchWidget", false)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // the page could not be started; nothing else to do
                    }
                }
            }
        }
    }

    /**
     * The badge shows the stored count of newly unlocked widgets, for example "3" for a count of
     * 3; zero or less hides it.
     */
    private fun Context.updateNewUnlockedBadge() {
        val unlockedWidgetCount = getInt(0, "new_unlocked_widget")
        if (unlockedWidgetCount > 0) {
            binding.tvFavouritesNew.visibility = View.VISIBLE
            binding.tvFavouritesNew.text = unlockedWidgetCount.toString()
        } else {
            binding.tvFavouritesNew.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the ones written in onSaveInstanceState; with no bundle both values
        // stay 0, so no scroll is restored.
        savedPosition = savedInstanceState?.getInt("saved_position") ?: 0
        savedOffset = savedInstanceState?.getInt("saved_offset") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val ctx = context ?: return
        if (!hidden) {
            kotlin.reflect.o_2.M(ctx, "widget_use", "widget")
        }
    }

    /**
     * Skips the first resume because initViews has just set the pro entry and the badge; later
     * resumes pick up changes made on other pages.
     */
    private var firstResume = true
    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            val ctx = context ?: return
            binding.llIapPro.visibility =
                if (MyIabHelper.isAdsRemoved()) View.GONE else View.VISIBLE
            ctx.updateNewUnlockedBadge()

        }
        firstResume = false
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val layoutManager = (binding.rvHomeWidgets.layoutManager) as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // The offset is the first attached child's top edge; an empty list has no child and saves
        // 0.
        val offset = binding.rvHomeWidgets.getChildAt(0)?.top ?: 0
        outState.putInt("saved_position", position)
        outState.putInt("saved_offset", offset)
    }
}
