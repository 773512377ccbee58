/*
 * Guide card inflated from item_ai_guide. Its try-now button forwards clicks to the onClick
 * callback, and update reapplies the title, subtitle and button strings from resources.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.R

@Keep
class AiGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleRes) {

    /**
     * Receives the clicked button view; while it is unset, clicks do nothing. The button's
     * BaseClickListener delivers clicks through onViewClick.
     */
    var onClick: Consumer<View, Unit>? = null

    private val mTvGuideTitle: TextView by lazy {
        findViewById(R.id.tv_ai_guide_title)
    }

    private val mTvGuideSubTitle: TextView by lazy {
        findViewById(R.id.tv_ai_guide_subtitle)
    }

    private val mBtnTryNow: TextView by lazy {
        findViewById(R.id.btn_ai_guide_try_now)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_ai_guide, this, true)
        initViews()
    }

    private fun initViews() {
        mBtnTryNow?.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View) {
                onClick?.invoke(v)
            }
        })
    }

    /**
     * Resolves each lazy view on its first call and resets all three texts from string resources.
     */
    fun update() {
        mTvGuideTitle.setText(R.string.activity_title)
        mTvGuideSubTitle.setText(R.string.activity_ai_guide_subtitle)
        mBtnTryNow.setText(R.string.activity_try_now)
    }
}
