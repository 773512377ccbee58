package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import fonts.keyboard.fontboard.stylish.R

/** One star of the rate dialog: a filled star when checked, an outline otherwise. */
class StarCheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var isCheck = false
        private set

    init {
        setImageResource(R.drawable.lib_rate_star_off)
    }

    fun setCheck(check: Boolean) {
        isCheck = check
        setImageResource(if (check) R.drawable.lib_rate_star_on else R.drawable.lib_rate_star_off)
    }
}
