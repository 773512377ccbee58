/*
 * Rewrites the typed text in a chosen tone from inside the keyboard. The tone is restored from
 * preferences on init and held in the ViewModel's toneStyle. requestAIApi checks the conditions,
 * then either opens the tone picker, emits a short-circuit state sequence, or passes the text to
 * the ViewModel. Choosing a tone in the picker updates the option row and calls requestAIApi
 * again. A successful result saves the tone for next time, and "view more" hands the input, result
 * and tone to AiActivity.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import kotlin.reflect.o_2
import kotlinx.coroutines.launch
import prefs.PrefUtils
import settings.AutoCorrectSettings

@Keep
class ToneShiftView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAiView<ToneShiftViewModel>(context, attributeSet, defStyleAttr) {
    override val action: Int get() = 2

    override val viewModel: ToneShiftViewModel get() = ViewModelProvider(this).get(ToneShiftViewModel::class.java)

    private var mTvToneTypeCurr: TextView? = null
    private var mIvSelectedToneIcon: ImageView? = null

    /**
     * Created on first use and reused, so the picker keeps its adapter between openings.
     */
    val mTonePickerView by lazy { initLazyValue(this) }

    override fun createOptionView(optionPlaceholder: ViewGroup) {
        // The placeholder argument is not used; the click goes on the existing mOptionView, which
        // opens the tone picker.
        mOptionView?.setOnClickListener {
            onToneClick(this, it)
        }
    }

    override fun initViews() {
        super.initViews()
        mIvSelectedToneIcon = mOptionView?.findViewById(R.id.iv_selected_tone_icon)
        mTvToneTypeCurr = mOptionView?.findViewById(R.id.tv_tone_type_curr)
        val tone = PrefUtils.getString(context, "tone_type_keyboard", "")!!
        // Only a non-empty saved tone overrides the ViewModel, so an empty preference leaves any
        // tone already in toneStyle.
        if(tone.isNotEmpty()){
            mAiViewModel.toneStyle.value = tone
        }

        // Without a tone the option row keeps its layout defaults.
        if(TextUtils.isEmpty(mAiViewModel.toneStyle.value).not()){
            val toneType = mAiViewModel.toneStyle.value!!
            mTvToneTypeCurr?.setText(ToneHelper.getToneTextRes(toneType))
            mIvSelectedToneIcon?.setImageResource(ToneHelper.getToneIconRes(toneType))
        }

    }

    override val optionLayoutId: Int get() = R.layout.view_keyboard_tone_sel

    override fun requestAIApi(inputText: String) {
        mAiViewModel.sourceText = inputText
        // Clearing lastText makes every call start a fresh result rather than build on the
        // previous one.
        mAiViewModel.lastText = ""
        // The request path runs only when f_2.K passes and offline mode is off; otherwise the else
        // branch shows an error.
        if (androidx.room.util.f_2.K(context) && !CollectionUtils.isOfflineMode(context)) {
            // With no tone chosen, nothing is sent yet: the picker's confirm callback sets a tone
            // and calls requestAIApi again.
            if (TextUtils.isEmpty(mAiViewModel.toneStyle.value)) {
                showPickerView()
            } else if (inputText.isBlank()) {
                lifecycleScope.launch {
                    mAiViewModel.uiStateFlow.emit(AiState.Loading())
                    mAiViewModel.uiStateFlow.emit(AiState.Stopped)
                }
            } else if (inputText.length > 500) {
                lifecycleScope.launch {
                    mAiViewModel.uiStateFlow.emit(AiState.Loading())
                    mAiViewModel.uiStateFlow.emit(AiState.Error())
                }
            } else {
                mAiViewModel.onInputChanged(inputText)
            }
        } else {
            // Shows loading first, then the error 300 ms later, so this path looks like a request
            // that failed.
            onLoading()
            mClResultError.postDelayed({
                showError()
            }, 300)
        }
    }


    private fun showPickerView() {
        // Without a fullContainer supplier the picker cannot be shown, and the call does nothing.
        val layout = fullContainer?.invoke() ?: return
        // Clearing first leaves the picker as the container's only child, even when it is opened
        // again.
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }
        // -1 is MATCH_PARENT, so the picker fills the container.
        layout.addView(mTonePickerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layout.requestLayout()
        // Reads toneStyle each time it is called, so refreshData always sees the current tone.
        mTonePickerView.toneType = {
            mAiViewModel.toneStyle.value.orEmpty()
        }
        mTonePickerView.onPickerConfirm = { toneOption,index ->
            onToneClick(this, layout, toneOption, index)
        }
        // Called after toneType is set, so the current tone is marked as soon as the picker opens.
        mTonePickerView.refreshData()
    }

    private fun hidePickView() {
        val layout = fullContainer?.invoke() ?: return
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Taking the picker out when this view goes away keeps it from staying on top of the
        // container.
        if (visibility == GONE) {
            hidePickView()
        }
    }

    override fun onApplyClick(result: String) {
        o_2.J(context, "ai_entrance", "tone", "apply")
        super.onApplyClick(result)
    }

    override fun onReload() {
        o_2.J(context, "ai_entrance", "tone", "reload")
        super.onReload()
    }

    override fun jumpToApp(result: String) {
        o_2.J(context, "ai_entrance", "tone", "view more")
        super.jumpToApp(result)
        // These params must be filled before startActivity, because AiActivity reads them from the
        // shared holder.
        val dataHolder = AutoCorrectSettings.Holder.instance
        dataHolder.data.put("input_text", mAiViewModel.sourceText)
        dataHolder.data.put("result_text", result)
        dataHolder.data.put("tone_type", mAiViewModel.toneStyle.value)
        val intent = AiActivity.IntentHelper.createIntent(context, 2, "from_keyboard")
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun onLoading() {
        o_2.M(context, "ai_entrance", "tone", "loading")
        super.onLoading()
    }

    override fun <T> onSuccess(data: AiResultBean<T>) {
        super.onSuccess(data)
        // The tone is saved only after a success, so a tone whose request failed is not restored
        // next time; "romantic" is used if toneStyle is null.
        PrefUtils.putString(context, "tone_type_keyboard", mAiViewModel.toneStyle.value ?: "romantic")
        o_2.M(context, "ai_entrance", "tone", "result")
    }

    companion object {
        /** The tone picker shown in the keyboard's full container. */
        @JvmStatic
        fun initLazyValue(view: ToneShiftView): TonePickerView {
            return TonePickerView(view.context)
        }

        /** A tap on the option row opens the tone picker. */
        @JvmStatic
        fun onToneClick(view: ToneShiftView, v: View) {
            o_2.J(view.context, "ai_entrance", "tone", "list")
            view.showPickerView()
        }

        /**
         * A tone picked in the picker shown in layout: the event uses a 1-based index, so the
         * first option reports tonelist1.
         */
        @JvmStatic
        fun onToneClick(view: ToneShiftView, layout: FrameLayout, toneOption: ToneTypeEntry, index: Int) {
            o_2.J(view.context, "ai_entrance", "tonelist${index + 1}")
            view.mIvSelectedToneIcon?.setImageResource(toneOption.iconRes)
            view.mTvToneTypeCurr?.text = view.resources.getString(toneOption.textRes)
            layout.removeAllViews()
            layout.requestLayout()

            view.mAiViewModel.toneStyle.value = toneOption.toneType
            val inputText = view.inputText?.invoke() ?: ""
            view.requestAIApi(inputText)
        }
    }
}
