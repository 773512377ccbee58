/*
 * Shows a bottom-sheet preview of one home-screen widget, lets the user pick a size from a
 * horizontal list, and moves the page through three states: 1 free to apply, 2 locked with the
 * layoutTryPro and layoutWhatAd buttons, 3 ready after install. onCreate builds one cell per
 * WidgetSize from the argument cell. onViewCreated wires the list, the click handlers and the
 * full-screen ad listener, then picks the first state. setPageStatus drives updatePageUI, button
 * visibility and banner loading. An unlock ends in onClose, checkPurchaseState or onResume, each
 * of which moves to state 3 and calls installWidgetSuccess, while the shared ad singletons hold
 * this dialog as listener only until onDestroyView.
 */
/*
 * Two suspend helpers for WidgetPreviewDialog do their data and rendering work on the caller's
 * dispatcher. They switch to Dispatchers.Main only for the final broadcast, event emission or
 * image update. One saves a widget through the add-or-update use case and notifies listeners. The
 * other renders a home widget cell into a bitmap for the preview image.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.events.WidgetStateHolder
import app.events.WidgetUsageEvent
import app.widget.mapping.WidgetMapper
import util.Analytics
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AddOrUpdateMyWidgetUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createBuilder
import fonts.keyboard.fontboard.stylish.databinding.DialogWidgetPreviewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.ads.BannerAdManager
import app.ads.AdListLoader
import app.ads.NativeCardAdManager
import app.ads.PreviewBannerAdManager
import app.ads.loader.RunnableDispatcher
import app.base.BaseBottomSheetFragment
import app.prefs.PreferenceUtils
import app.ui.actions.DismissCallback
import app.ui.actions.PrimaryClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.launchDefault
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.preview.ThemeKeyboardDialog
import kotlin.reflect.o_2
import kotlinx.coroutines.launch
import albedor.AppSession

private suspend fun WidgetPreviewDialog.installWidgetSuccessBody(
    myWidget: MyWidgetEntity,
    it: Context,
) {
    // Checked before the use case runs, so the result reflects whether a cell of this type and
    // name existed before this install.
    val isWidgetAlreadyAdded =
        AppRegistry.getWidgetRepo().homeWidgetCellDao.findOneByTypeAndName(
            myWidget.type,
            myWidget.style
        ) != null
    val addOrUpdateMyWidgetUseCase = AddOrUpdateMyWidgetUseCase(AppRegistry.getWidgetRepo())
    addOrUpdateMyWidgetUseCase(myWidget)

    // Only a widget with no earlier cell raises the stored count, which is read with a default of
    // 0 and written back plus one.
    if (!isWidgetAlreadyAdded) Analytics.trackString(
        context,
        Analytics.readInt(context, 0, "new_unlocked_widget") + 1,
        "new_unlocked_widget"
    )
    withContext(Dispatchers.Main) {
        LocalBroadcastManager.getInstance(it)
            .sendBroadcast(Intent("fonts.keyboard.fontboard.stylish.appwidgets.action.UPDATE_WIDGETS"))
        // One shared flow per event class, created on first use
        val eventFlows = WidgetStateHolder.cache
        var eventFlow = eventFlows[WidgetUsageEvent::class.java]
        if (eventFlow == null) {
            // With replay 0, later collectors miss past events. With one extra buffer slot and
            // DROP_OLDEST, emit never suspends and a newer event replaces an unconsumed one.
            eventFlow = MutableSharedFlow<WidgetUsageEvent>(0, 1, BufferOverflow.DROP_OLDEST)
            eventFlows[WidgetUsageEvent::class.java] = eventFlow
        }
        (eventFlow as MutableSharedFlow<WidgetUsageEvent>).emit(WidgetUsageEvent(0))
    }
}

private suspend fun WidgetPreviewDialog.updatePageUIBody(
    widgetCell: HomeWidgetCell,
    it: Context,
    binding: DialogWidgetPreviewBinding,
) {
    val widgetModel = widgetCell.toWidgetModel()
    val dto = WidgetMapper.toDto(widgetModel)
    val builder = dto.createBuilder(it)
    val bitmap = builder.render(dto)
    withContext(Dispatchers.Main) {
        binding.ivReadyWidget.setImageBitmap(bitmap)
    }
}

class WidgetPreviewDialog : BaseBottomSheetFragment(), ThemeKeyboardDialog.OnCloseListener {
	var binding: DialogWidgetPreviewBinding? = null
	/**
	 * Stays -1 until onViewCreated picks 1, 2 or 3; it is saved under STATUS, so a page that
	 * reached state 3 reopens ready after recreation.
	 */
	var pageStatus: Int = -1
	var widgetCell: HomeWidgetCell? = null
	/**
	 * One cell per WidgetSize in enum order, so an index into this list is also an index into
	 * WidgetSize.values(); null when no widget argument was given.
	 */
	var sizeCells: ArrayList<HomeWidgetCell>? = null
	var sizeAdapter: WidgetSizeAdapter? = null
	var snapHelper: LinearSnapHelper? = null
	/**
	 * Selected size index, or -1 for none; restored from saved state and read by
	 * installWidgetSuccess.
	 */
	var position: Int = -1
	/**
	 * Read from WIDGET_SWITCH; chooses the "paid apply" and "ready2" labels and the
	 * already-applied layout of the ready panel.
	 */
	var switchWidget = false
	var pageMode = 1

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// On first creation both values stay -1, so the status and scroll position are then
		// derived from the widget instead.
		if (savedInstanceState != null) {
			pageStatus = savedInstanceState.getInt(STATUS, -1)
			position = savedInstanceState.getInt(POSITION, -1)
		}

		// The whole size-list setup is skipped when sizeCells is null, which happens when there is
		// no widget argument.
		sizeCells?.let {
			sizeAdapter = WidgetSizeAdapter(it)
			binding?.rvWidgetSize?.adapter = sizeAdapter
			binding?.rvWidgetSize?.layoutManager = LinearLayoutManager(
				context, RecyclerView.HORIZONTAL, false
			)
			snapHelper = LinearSnapHelper().apply {
				attachToRecyclerView(binding?.rvWidgetSize)
			}
			binding?.rvWidgetSize?.addOnScrollListener(ScrollListener())
			// A restored position wins; otherwise the start index comes from the model, e.g. model
			// 1013 gives 1013 % 10 = 3 and index 2.
			if (position != -1) {
				binding?.rvWidgetSize?.scrollToPosition(position)
			} else if (widgetCell != null) {
				// the last digit of the id is the 1-based size index
				val index = (widgetCell?.model!! % 10) - 1
				binding?.rvWidgetSize?.smoothScrollToPosition(index)
			}
			// false marks this centering as not user-driven; ScrollListener passes true once a
			// scroll settles.
			scheduleSizeCenter(false)
		}

		binding?.tvHowToAdd?.text =
			SpannableStringBuilder().append(
				getString(R.string.home_widget_add_to_home),
				UnderlineSpan(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		// The dialog is made non-cancelable in onCreateDialog, so back presses and outside taps do
		// not close it; closing goes through this handler.
		binding?.ivClose?.setOnClickListener(WidgetPreviewClickListener(this, 0))

		binding?.layoutTryPro?.setOnClickListener(ProButtonClickListener(this))

		binding?.layoutWhatAd?.setOnClickListener(PrimaryClickListener(this, 3))

		binding?.tvApply?.setOnClickListener(WidgetPreviewClickListener(this, 1))
		binding?.let {
			with(ViewUtils) { it.tvHowToAdd.setOnClickAction(WidgetCellClickListener(this@WidgetPreviewDialog, 1)) }
		}

		// The listener is set before the status is chosen, so full-screen ad events during this
		// view reach the dialog; onDestroyView clears it.
		if (AdListLoader.instance == null) {
			AdListLoader.instance = AdListLoader()
		}
		AdListLoader.instance!!.listener = WidgetPreviewAdListener(this)

		// A saved state 3 is kept, while a saved 1 or 2 is recomputed. The page is free with no
		// widget, with ads removed, or for group 10102, e.g. model 101025 / 10 = 10102; otherwise
		// it is locked.
		if (context != null) {
			if (pageStatus == 3) {
				setPageStatus(pageStatus)
			} else if (widgetCell == null || MyIabHelper.isAdsRemoved() || widgetCell!!.model / 10 == 10102) {
				// widgets of group 10102 are free
				setPageStatus(1)
			} else {
				setPageStatus(2)
			}
		}
		if (AdListLoader.instance == null) {
			AdListLoader.instance = AdListLoader()
		}
		// The dismissed flag on the shared FullAdManager is cleared before checkPurchaseState, so
		// each flag leads to only one check.
		if (AdListLoader.instance!!.dismissed) {
			if (AdListLoader.instance == null) {
				AdListLoader.instance = AdListLoader()
			}
			AdListLoader.instance!!.dismissed = false
			checkPurchaseState()
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putInt(STATUS, pageStatus)
		outState.putInt(POSITION, position)
	}

	/**
	 * Listeners are nulled before super so the shared singletons stop calling into this fragment
	 * once its binding is gone; exceptions are swallowed so teardown always reaches super.
	 */
	override fun onDestroyView() {
		try {
			if (PreviewBannerAdManager.instance == null) {
				PreviewBannerAdManager.instance = PreviewBannerAdManager()
			}
			PreviewBannerAdManager.instance!!.listener = null
			if (NativeCardAdManager.previewInstance == null) {
				NativeCardAdManager.previewInstance = NativeCardAdManager(0)
			}
			NativeCardAdManager.previewInstance!!.listener = null
			if (AdListLoader.instance == null) {
				AdListLoader.instance = AdListLoader()
			}
			AdListLoader.instance!!.listener = null
		} catch (e: Exception) {
			Log.getStackTraceString(e)
		}
		super.onDestroyView()
	}

	override fun onResume() {
		super.onResume()
		// pendingResumeCheck lives in the companion and is shared by all instances; it is reset on
		// every resume whether or not ads were removed.
		if (pendingResumeCheck) {
			if (MyIabHelper.isAdsRemoved()) {
				setPageStatus(3)
				installWidgetSuccess()

				binding?.previewAdLayout?.visibility = View.GONE
			}
		}
		pendingResumeCheck = false
		// The first resume passes nothing to o_2.M; later resumes pass the label getPageLabel
		// returns for the current status.
		if (!firstResume) o_2.M(
			context,
			"widget_use",
			getPageLabel()
		)
		firstResume = false
	}

	var firstResume = true

	/**
	 * Closing the dialog this way also finishes the hosting activity.
	 */
	override fun dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss()
		activity?.finish()
	}

	/**
	 * Cancel is disabled on both the dialog and the fragment, so neither path can dismiss it on
	 * its own.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		dialog.setCancelable(false)
		dialog.setCanceledOnTouchOutside(false)
		isCancelable = false
		dialog.setOnShowListener(BottomSheetShowListener(0))
		return dialog
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		binding = DialogWidgetPreviewBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		if (args != null) {
			// The as? cast turns a parcelable of another type into null, which leaves sizeCells
			// null and later makes the page free.
			widgetCell = args.getParcelable<Parcelable>(WIDGET) as? HomeWidgetCell
			args.getBoolean(WIDGET_FREE, false)
			switchWidget = args.getBoolean(WIDGET_SWITCH, false)
			if (widgetCell != null) {
				// Each cell keeps the original name, and its id is recomputed for that size by
				// WidgetUtils.computeIdForSize; the order follows WidgetSize.values().
				sizeCells = ArrayList<HomeWidgetCell>(WidgetSize.values().size)
				for (size in WidgetSize.values()) {
					sizeCells!!.add(
						HomeWidgetCell(
							widgetCell!!.model.computeIdForSize(size), widgetCell!!.name
						)
					)
				}
			}
		}
	}

	var callback: DismissCallback? = null

	/**
	 * Does nothing when no callback is set; it runs after each unlock result and each purchase
	 * check.
	 */
	fun notifyCallback() {
		if (callback != null) callback!!.onDismiss()
	}

	/**
	 * Runs when ThemeKeyboardDialog closes (onUnlockResult makes this dialog its closeListener),
	 * which completes the unlock.
	 */
	override fun onClose() {
		setPageStatus(3)
		installWidgetSuccess()
	}

	/**
	 * Without an activity nothing loads. When the banner manager has neither adView nor
	 * pendingView, a listener that calls showBanner on load is registered and loadAd starts.
	 * Otherwise the existing ad is shown at once, and load failures are only printed.
	 */
	fun loadNativeAd() {
		if (activity == null) return
		if (PreviewBannerAdManager.instance == null) {
			PreviewBannerAdManager.instance = PreviewBannerAdManager()
		}
		val bannerAd = PreviewBannerAdManager.instance!!
		if (bannerAd.adView == null && bannerAd.pendingView == null) {
			if (PreviewBannerAdManager.instance == null) {
				PreviewBannerAdManager.instance = PreviewBannerAdManager()
			}
			PreviewBannerAdManager.instance!!.listener = object : BannerAdManager.BannerAdListener {
				override fun onAdShown() {
					showBanner()
				}
			}
			try {
				if (PreviewBannerAdManager.instance == null) {
					PreviewBannerAdManager.instance = PreviewBannerAdManager()
				}
				PreviewBannerAdManager.instance!!.loadAd(activity)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		} else {
			showBanner()
		}
	}

	/**
	 * When detached this returns before pageStatus is changed. Each branch passes o_2.M the same
	 * label getPageLabel returns for that status.
	 */
	@JvmName("applyPageStatus")
	fun setPageStatus(status: Int) {
		val context = context ?: return
		pageStatus = status
		when (pageStatus) {
			1 -> {
				pageMode = 1
				setButtonsVisible(false)
				binding?.tvHowToAdd?.visibility = View.GONE
				binding?.spaceApplyBottom?.visibility = View.VISIBLE
				updatePageUI(context, false)
				o_2.M(context, "widget_use", "free unlock")
			}

			2 -> {
				setButtonsVisible(true)
				updatePageUI(context, false)
				o_2.M(
					context,
					"widget_use",
					if (switchWidget) "paid apply" else "paid unlock"
				)
			}

			3 -> {
				pageMode = 2
				setButtonsVisible(false)
				binding?.tvHowToAdd?.visibility = View.VISIBLE
				binding?.spaceApplyBottom?.visibility = View.GONE
				updatePageUI(context, true)
				// flContainer visibility acts as the guard, so the banner is requested at most
				// once while the container stays visible.
				if (binding?.flContainer?.visibility != View.VISIBLE) {
					loadNativeAd()
					binding?.flContainer?.visibility = View.VISIBLE
				}
				o_2.M(
					context,
					"widget_use",
					if (switchWidget) "ready2" else "ready"
				)

				// The session page is swapped only while the page is visible; otherwise onVisible
				// later enters READY_PAGE, since pageStatus is already 3.
				if (isResumed) {
					if (AppSession.instance == null) {
						synchronized(AppSession::class.java) {
							AppSession.instance = AppSession()
						}
					}
					AppSession.instance!!.leaveCurrentPage()
					if (AppSession.instance == null) {
						synchronized(AppSession::class.java) {
							AppSession.instance = AppSession()
						}
					}
					AppSession.instance!!.enterPage("READY_PAGE")
				}
			}
		}
	}

	override fun onInvisible() {
		if (AppSession.instance == null) {
			synchronized(AppSession::class.java) {
				AppSession.instance = AppSession()
			}
		}
		AppSession.instance!!.leaveCurrentPage()
	}

	/**
	 * The page name follows the current status, so a ready page comes back as READY_PAGE rather
	 * than PREVIEW_PAGE.
	 */
	override fun onVisible() {
		val page = if (pageStatus == 3) "READY_PAGE" else "PREVIEW_PAGE"
		if (AppSession.instance == null) {
			synchronized(AppSession::class.java) {
				AppSession.instance = AppSession()
			}
		}
		AppSession.instance!!.enterPage(page)
	}

	/**
	 * isSuccess false shows the size picker and a download button of dp_58 height. true shows the
	 * ready panel, laid out by switchWidget, with a dp_63 button.
	 */
	fun updatePageUI(context: Context, isSuccess: Boolean) {
		if (binding == null) return
		val clWidgetReady = binding!!.clWidgetReady
		val llWidgetSize = binding!!.llWidgetSize
		val tvApply: AppCompatTextView = binding!!.tvApply
		val height: Int
		if (!isSuccess) {
			llWidgetSize.visibility = View.VISIBLE
			clWidgetReady.visibility = View.GONE
			tvApply.text = context.getString(R.string.download_free_widget)
			height = R.dimen.dp_58
		} else {
			llWidgetSize.visibility = View.GONE
			clWidgetReady.visibility = View.VISIBLE

			val ivBg: AppCompatImageView = binding!!.ivReadyBg
			val lpBg = ivBg.layoutParams as ConstraintLayout.LayoutParams
			val ivWidget = binding!!.ivReadyWidget
			val lpWidget = ivWidget.layoutParams as ConstraintLayout.LayoutParams
			val vBtn = binding!!.vBtnGuide
			val lpBtn = vBtn.layoutParams as ConstraintLayout.LayoutParams
			val tvArrow = binding!!.ivReadyDownload
			val arrow = binding!!.ivReadyArrow
			val tvAdd = binding!!.tvHowToAdd

			if (switchWidget) {
				tvApply.text = context.getString(R.string.already_applied)
				ivBg.setImageResource(R.drawable.img_widget_ready_bg_added)
				lpBg.dimensionRatio = "225:314"
				lpBg.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_41)
				lpWidget.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_78)
				lpBtn.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp_42)
				tvAdd.visibility = View.GONE
				arrow.visibility = View.GONE
				tvArrow.visibility = View.GONE
			} else {
				tvApply.text = context.getString(R.string.done)
				ivBg.setImageResource(R.drawable.img_widget_ready_bg)
				lpBg.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_52)
				lpWidget.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_49)
				lpBtn.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp_34)
				lpBg.dimensionRatio = "226:256"
				tvAdd.visibility = View.VISIBLE
				arrow.visibility = View.VISIBLE
				tvArrow.visibility = View.VISIBLE
			}
			// The edited params are set back so the new margins and ratios take effect.
			ivBg.layoutParams = lpBg
			ivWidget.layoutParams = lpWidget
			vBtn.layoutParams = lpBtn
			// The ready image always uses the second size cell, not the selected position. A
			// thrown or null result leaves the drawable in place. The binding is captured before
			// launch so the coroutine keeps using it even if the field changes.
			sizeCells?.getOrNull(1)?.let {
				val readyBinding = binding!!
				AppCoroutineScope.launch {
					try {
						updatePageUIBody(it, context, readyBinding)
					} catch (_: Exception) {
					}
				}
			}
			height = R.dimen.dp_63
		}
		// height holds a dimension resource id, which is turned into pixels only here.
		val lp = tvApply.layoutParams as ViewGroup.MarginLayoutParams?
		if (lp != null) {
			lp.height = context.resources.getDimensionPixelSize(height)
			tvApply.layoutParams = lp
		}
	}

	/**
	 * Centering runs again each time scrolling comes to rest.
	 */
	inner class ScrollListener : RecyclerView.OnScrollListener() {
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				scheduleSizeCenter(true)
			}
		}
	}

	/**
	 * Posts RunnableDispatcher code 4 with this dialog and fromUser on the list, 50 ms later; it
	 * is skipped without a binding or when the adapter's list is empty.
	 */
	fun scheduleSizeCenter(fromUser: Boolean) {
		if (binding == null) return
		val adapter = sizeAdapter
		if (adapter != null && adapter.dataList.size != 0) {
			binding!!.rvWidgetSize.postDelayed(RunnableDispatcher(4, this, fromUser), 50L)
		}
	}

	/**
	 * true shows the locked buttons, false shows the apply button. Both branches load the banner
	 * once if ads are not removed.
	 */
	fun setButtonsVisible(visible: Boolean) {
		if (visible) {
			binding?.layoutTryPro?.visibility = View.VISIBLE
			binding?.layoutWhatAd?.visibility = View.VISIBLE
			binding?.layoutApply?.visibility = View.GONE
			if (!MyIabHelper.isAdsRemoved() && binding?.flContainer?.visibility != View.VISIBLE) {
				loadNativeAd()
				binding?.flContainer?.visibility = View.VISIBLE
			}
		} else {
			binding?.layoutTryPro?.visibility = View.GONE
			binding?.layoutWhatAd?.visibility = View.GONE
			binding?.layoutApply?.visibility = View.VISIBLE
			if (!MyIabHelper.isAdsRemoved() && binding?.flContainer?.visibility != View.VISIBLE) {
				loadNativeAd()
				binding?.flContainer?.visibility = View.VISIBLE
			}
		}
	}

	fun showBanner() {
		try {
			binding?.let {
				val container: LinearLayout = it.previewAdLayout
				if (PreviewBannerAdManager.instance == null) {
					PreviewBannerAdManager.instance = PreviewBannerAdManager()
				}
				PreviewBannerAdManager.instance!!.showAd(activity, container)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * With reloadPending the page moves to ready and the widget is installed. The ad is always
	 * released and the callback always notified.
	 */
	fun checkPurchaseState() {
		if (AdListLoader.instance == null) {
			AdListLoader.instance = AdListLoader()
		}
		if (AdListLoader.instance!!.reloadPending) {
			setPageStatus(3)
			installWidgetSuccess()
		}
		if (AdListLoader.instance == null) {
			AdListLoader.instance = AdListLoader()
		}
		AdListLoader.instance!!.releaseAd(requireContext())
		notifyCallback()
	}

	/**
	 * Returns an empty label for the initial -1 or any other unknown status.
	 */
	fun getPageLabel(): String {
		return when (pageStatus) {
			1 -> "free unlock"
			2 -> {
				if (switchWidget) "paid apply" else "paid unlock"
			}

			3 -> {
				if (switchWidget) "ready2" else "ready"
			}

			else -> ""
		}
	}

	/**
	 * The install needs a valid position: with -1 or an
	 * out-of-range index getOrNull gives null and nothing is installed. The type comes from model
	 * / 100000, e.g. 300002 gives 3 and WidgetType.values()[2]. The size uses the same position,
	 * matching the sizeCells order.
	 */
	fun installWidgetSuccess() {
		val activity = context ?: return
		PreferenceUtils.appSp(activity)
		val appContext = activity

		sizeCells?.getOrNull(position)?.let { cell: HomeWidgetCell ->
			// the leading digits of the id encode the 1-based widget type
			val realWidgetId: Int = cell.model / 100000
			val size = WidgetSize.values()[position]
			val type: WidgetType
			type = WidgetType.values()[realWidgetId - 1]
			val widget = MyWidgetEntity(
				0L,
				cell.model.toLong(),
				cell.name,
				type,
				style = cell.name,
				size = size
			)
			// The install runs on lifecycleScope through launchDefault.
			lifecycleScope.launchDefault {
				installWidgetSuccessBody(widget, appContext)
			}
		}
	}

	/**
	 * Shown when an unlock fails or when no native ad is ready after a successful one.
	 */
	fun showError() {
		Toast.makeText(context, getString(R.string.download_failed), Toast.LENGTH_SHORT).show()
	}

	companion object {
		/**
		 * Keys for saved instance state; WIDGET, WIDGET_FREE and WIDGET_SWITCH below are argument
		 * keys.
		 */
		private const val STATUS = "page_status"
		private const val POSITION = "position"
		const val WIDGET: String = "widgetCell"
		const val WIDGET_FREE: String = "isWidgetFree"
		const val WIDGET_SWITCH: String = "toSwitchWidget"
		/**
		 * Static, so a value set on one instance is seen by the next dialog's onResume.
		 */
		var pendingResumeCheck: Boolean = false

		@JvmStatic
		fun onUnlockResult(dialog: WidgetPreviewDialog, success: Boolean) {
			if (success) {
				if (NativeCardAdManager.previewInstance == null) {
					NativeCardAdManager.previewInstance = NativeCardAdManager(0)
				}
				val nativeAd = NativeCardAdManager.previewInstance!!
				if (nativeAd.adView == null && nativeAd.pendingView == null) {
					dialog.showError()
				} else {
					// show the ad dialog first; the widget is installed once it closes
					val themeDialog = ThemeKeyboardDialog()
					themeDialog.callback = dialog
					val childFragmentManager: FragmentManager = dialog.childFragmentManager
					themeDialog.showDialog(childFragmentManager)
				}
			} else {
				dialog.showError()
			}
			dialog.notifyCallback()
		}
	}
}
