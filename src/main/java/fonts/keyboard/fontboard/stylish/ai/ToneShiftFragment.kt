/*
 * A screen that rewrites input text in a chosen tone, built on BaseAiFragment's input, result and
 * retry flow. The tone lives in ToneShiftViewModel.toneStyle (a LiveData value). It is seeded
 * at start from stored and handed-over values, changed through TonePickerSheet and
 * ToneSelectCallback, and kept in the saved bundle across recreation. Submitting may first send
 * the user to the subscription screen; the shared pendingAfterPurchase flag then makes onResume
 * resubmit once.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.ads.loader.ActionClickDispatcher
import app.dispatch.DispatchRunnable
import app.serial.LazyInitializer
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import prefs.Analytics
import settings.AutoCorrectSettings

class ToneShiftFragment : BaseAiFragment<ToneShiftViewModel>() {
   /**
    * Both views are built by their initializer objects on first access and may be null, so every
    * caller null-checks them.
    */
   val toneIcon: Lazy<Any?> = lazy(R6.c_2(this, 9))
   val toneLabel: Lazy<Any?> = lazy(LazyInitializer(this, 6))
   var toneSheet: TonePickerSheet? = null

   override val maxLength: Int
      get() = 500

   override val screenName: String
      get() = "ToneShiftFragment"


   override fun initViews() {
      super.initViews()
   }

   override fun createViewModel(): ToneShiftViewModel {
      return ViewModelProvider(this).get(ToneShiftViewModel::class.java)
   }

   /**
    * Sets the two option labels, hides flInputArea and shows flUnused in its place.
    */
   override fun setupOptions() {
      this.layoutUnused.value.setText(2132017317)
      this.layoutUnused2.value.setText(2132017318)
      this.flInputArea.value.visibility = View.GONE
      this.flUnused.value.visibility = View.VISIBLE
   }

   override fun getOptionLayoutRes(): Int {
      return R.layout.view_app_tone_sel
   }

   /**
    * inputZone is not used. Only the overlay, when it exists, gets a click handler
    * (ActionClickDispatcher variant 10: the tone list).
    */
   override fun attachOptions(inputZone: ViewGroup) {
      val overlay: View? = this.viewOverlay
      if (overlay != null) {
         overlay.setOnClickListener(ActionClickDispatcher(this, 10))
      }
   }

   override fun loadData() {
      super.loadData()
      this.ivBack.value.setText(2132017806)
      val sourceText: String? = viewModel.sourceText
      if (sourceText != null) {
         // While isRestoring is set, the field keeps its current text instead of taking the stored
         // source text.
         if (!this.isRestoring) {
            this.mEtInput.setText(sourceText)
         }

         if (sourceText.length > 0) {
            this.mEtInput.clearFocus()
         }
      }

      if (!TextUtils.isEmpty(viewModel.lastText)) {
         this.showEmpty()
         this.tvResultText.text = viewModel.lastText
      }

      // The !! below never sees null: TextUtils.isEmpty treats null as empty, so this branch
      // is skipped when there is no tone.
      if (!TextUtils.isEmpty(viewModel.toneStyle.value)) {
         val label: TextView? = this.toneLabel.value as TextView?
         if (label != null) {
            label.setText(ToneHelper.getToneTextRes(viewModel.toneStyle.value!!))
         }

         val icon: ImageView? = this.toneIcon.value as ImageView?
         if (icon != null) {
            icon.setImageResource(ToneHelper.getToneIconRes(viewModel.toneStyle.value!!))
         }
      }
   }

   /**
    * Builds the starting state in a fixed order in which later sources win. The tone saved under
    * tone_type comes first, then the input, result and tone handed over through
    * AutoCorrectSettings, and finally romantic if there is still no tone. For example, a saved
    * tone A plus a handed-over tone B ends as B; with neither, the tone is romantic.
    */
   override fun onInitState() {
      val savedTone: String = Analytics.getString(this.context, "tone_type", "")!!
      if (savedTone.length > 0) {
         viewModel.toneStyle.value = savedTone
      }

      val sharedPrefs: AutoCorrectSettings = AutoCorrectSettings.Holder.instance
      val inputText: String? = sharedPrefs.get("input_text") as String?
      if (inputText != null) {
         viewModel.sourceText = inputText
      }

      val resultText: String? = sharedPrefs.get("result_text") as String?
      if (resultText != null) {
         viewModel.lastText = resultText
         this.aiResultOk = true
      }

      val toneType: String? = sharedPrefs.get("tone_type") as String?
      if (toneType != null) {
         viewModel.toneStyle.value = toneType
      }

      // Cleared after reading, so the handed-over values apply to one start only.
      sharedPrefs.clear()
      if (TextUtils.isEmpty(viewModel.toneStyle.value)) {
         viewModel.toneStyle.value = "romantic"
      }
   }

   override fun onInputDismissed() {
      SetupKeyboardTranspActivity.start(this.activity, "from_tone")
   }

   override fun onRetryClick() {
      kotlin.reflect.o_2.J(this.context, "ai_function", "tone", "reload")
      super.onRetryClick()
   }

   override fun onCopyClick() {
      kotlin.reflect.o_2.J(this.context, "ai_function", "tone", "copy")
      super.onCopyClick()
   }

   override fun onSubmitClick() {
      kotlin.reflect.o_2.J(this.context, "ai_function", "tone", "confirm")
      super.onSubmitClick()
   }

   /**
    * Stores the text and clears the previous result before any check. When f_2.K(context) is true
    * and offline mode is off, a user without ads removed is sent to SubscribeActivity and
    * pendingAfterPurchase is set. Otherwise a missing tone opens the picker, blank text shows a
    * toast, and valid text goes to onInputChanged. In every other case, loading is shown and
    * DispatchRunnable variant 18 runs on the error layout after 300 ms.
    */
   override fun submitText(inputText: String) {
      viewModel.sourceText = inputText
      viewModel.lastText = ""
      if (androidx.room.util.f_2.K(this.context) && !CollectionUtils.isOfflineMode(this.context)) {
         val adsRemoved: Boolean = MyIabHelper.isAdsRemoved()
         if (!adsRemoved) {
            SubscribeActivity.IntentFactory.launch(this.context, null, "ai", "from_ai_in_app", "", "tone")
         }

         if (!adsRemoved) {
            pendingAfterPurchase = true
         } else if (TextUtils.isEmpty(viewModel.toneStyle.value)) {
            this.showToneSheet("")
         } else if (inputText.isBlank()) {
            Toast.makeText(this.context, 2132017200, Toast.LENGTH_SHORT).show()
         } else {
            viewModel.onInputChanged(inputText)
         }
      } else {
         this.showLoading()
         this.layoutError.postDelayed(DispatchRunnable(this, 18), 300L)
      }
   }

   override fun restoreState(savedInstanceState: Bundle) {
      super.restoreState(savedInstanceState)
      val tone: String? = savedInstanceState.getString("selectTone")
      if (tone != null) {
         viewModel.toneStyle.value = tone
      }
   }

   /**
    * Saves the tone that produced this result under tone_type, falling back to romantic, so
    * onInitState starts from it next time. Without a context, nothing is saved.
    */
   override fun <T> onResult(data: AiResultBean<T>) {
      val context = this.context
      if (context != null) {
         val toneType: String? = viewModel.toneStyle.value as String?
         Analytics.putString(context, "tone_type", toneType ?: "romantic")
         kotlin.reflect.o_2.M(this.context, "ai_function", "tone", "result")
      }
   }

   override fun showLoading() {
      kotlin.reflect.o_2.M(this.context, "ai_function", "tone", "loading")
      super.showLoading()
   }

   /**
    * initialTone is set before showDialog so it is in place when initContent reads it. The
    * listener drops toneSheet on dismissal, so later saves and onDestroyView ignore a closed
    * sheet. An empty tone matches no entry unless one has an empty toneType, so nothing is
    * preselected.
    */
   fun showToneSheet(tone: String) {
      val sheet = TonePickerSheet()
      this.toneSheet = sheet
      sheet.initialTone = androidx.room.coroutines.InitialToneSupplier(tone, this)
      sheet.showDialog(this.childFragmentManager)
      this.toneSheet!!.onToneSelected = ToneSelectCallback(this)
      this.toneSheet!!.listener = object : DismissListener {
         override fun onDismiss(dialog: AiPickerDialogFragment) {
            this@ToneShiftFragment.toneSheet = null
         }
      }
   }

   /**
    * Reopens the picker with the row that was selected at save time, replacing the sheet that
    * dismisses itself on restore.
    */
   override fun onViewStateRestored(savedInstanceState: Bundle?) {
      super.onViewStateRestored(savedInstanceState)
      if (savedInstanceState != null) {
         val tone: String? = savedInstanceState.getString("dialogSelectTone")
         if (tone != null) {
            this.showToneSheet(tone)
         }
      }
   }

   override fun onResume() {
      super.onResume()
      // A hidden fragment returns early and keeps pendingAfterPurchase for a later resume.
      if (this.isHidden) {
         return
      }
      if (pendingAfterPurchase) {
         // Resubmits only when isAdsRemoved now returns true and both the text and the tone are
         // present. Calling super skips the confirm event that this class's onSubmitClick sends.
         if (MyIabHelper.isAdsRemoved()
            && !this.mEtInput.text.toString().isBlank()
            && !TextUtils.isEmpty(viewModel.toneStyle.value)) {
            super.onSubmitClick()
         }
      }

      // Cleared on every visible resume, so a pending submit is tried at most once.
      pendingAfterPurchase = false
   }

   /**
    * Saves selectTone for restoreState and, while a picker is open, dialogSelectTone for
    * onViewStateRestored. An open picker with no selection saves no dialog key and is not
    * reopened.
    */
   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      val toneType: String? = viewModel.toneStyle.value as String?
      if (toneType != null) {
         outState.putString("selectTone", toneType)
      }

      val sheet: TonePickerSheet? = this.toneSheet
      if (sheet != null) {
         val toneAdapter: ToneTypeAdapter? = sheet.toneList?.adapter as? ToneTypeAdapter
         val selectedTone: ToneTypeEntry? = toneAdapter?.selectedTone
         if (selectedTone != null) {
            outState.putString("dialogSelectTone", selectedTone.toneType)
         }
      }
   }

   override fun onDestroyView() {
      super.onDestroyView()
      val sheet: TonePickerSheet? = this.toneSheet
      if (sheet != null) {
         sheet.dismissSafely()
      }
   }

   companion object {
      /**
       * Shared by every instance in the process and not written to the bundle, so it is lost if
       * the process dies.
       */
      var pendingAfterPurchase: Boolean = false
   }
}
