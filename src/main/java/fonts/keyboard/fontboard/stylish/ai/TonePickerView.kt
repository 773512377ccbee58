/*
 * Shows the tone options from ToneHelper as a one-column list inside the BasePickerView shell and
 * reports a tap straight back to the owner. The owner sets toneType to supply the current tone and
 * onPickerConfirm to receive a choice. refreshData then marks that tone in the adapter.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R

@Keep
class TonePickerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePickerView(context, attributeSet, defStyleAttr) {

    override fun getContentLayoutId() = R.layout.view_tone_picker

    var mRvToneTypes: RecyclerView? = null

    var toneType: (() -> String)? = null

    var onPickerConfirm: ((ToneTypeEntry, Int) -> Unit)? = null

    private var mAdapter: ToneTypeAdapter? = null

    override fun initViews() {
        setContentView()
        mTvPickerTitle.setText(context.getString(R.string.txt_tone_type))
        // A tap on an option already counts as the choice, so the shared confirm button is not
        // shown.
        mBtnPickerConfirm.isVisible = false
        mRvToneTypes = mContentView?.findViewById(R.id.rv_tone_types)
        mRvToneTypes?.layoutManager = GridLayoutManager(context, 1)
        val options = ToneHelper.getToneTypes()
        mAdapter = ToneTypeAdapter().apply {
            this.context = this@TonePickerView.context
            this.tones = options
        }
        mRvToneTypes?.adapter = mAdapter
        // Consumes clicks on the picker so they do not reach the views below
        setOnClickListener { }
        // onPickerConfirm is read when the tap happens, not here, so the owner may assign it after
        // initViews has run.
        mAdapter?.onToneSelected = {toneOption,index ->
            onPickerConfirm?.invoke(toneOption,index)
        }

    }

    /**
     * Does nothing if toneType is unset or returns null.
     */
    fun refreshData(){
        toneType?.invoke()?.let {
            mAdapter?.selectTone(it)
        }
    }


}
