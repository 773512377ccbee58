/*
 * Builds a full-size overlay from a shared frame layout holding a title, a content slot and a
 * confirm button, then sets a tinted background and calls the subclass's initViews. A subclass
 * names its layout through getContentLayoutId and calls setContentView to inflate it into the
 * slot. The three frame views are looked up lazily on first access.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import fonts.keyboard.fontboard.stylish.R

/**
 * Base picker view with a title, a content area and a confirm button.
 */
abstract class BasePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups only succeed after init has inflated the frame into this view.
     */
    val mTvPickerTitle: TextView by lazy { findViewById(R.id.tv_picker_title) }
    val mFlPickerContent: FrameLayout by lazy { findViewById(R.id.fl_picker_content) }
    val mBtnPickerConfirm: View by lazy { findViewById(R.id.btn_picker_confirm) }
    /**
     * Set only by setContentView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContentView: View

    /**
     * use [setContentView] when you finished initialization.
     */
    @LayoutRes
    abstract fun getContentLayoutId(): Int

    abstract fun initViews()

    init {
        LayoutInflater.from(context).inflate(R.layout.item_ai_picker_layout, this, true)
        setBackgroundResource(R.color.black_40)
        // This runs inside the base constructor, before the subclass's own property initializers
        // have run.
        initViews()
    }

    open fun setContentView() {
        // Passing false for attachToRoot returns the inflated view itself, which is then added
        // with match-parent params. A second call adds another child and replaces mContentView.
        mContentView = LayoutInflater.from(context).inflate(getContentLayoutId(), mFlPickerContent, false)
        mFlPickerContent.addView(mContentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
