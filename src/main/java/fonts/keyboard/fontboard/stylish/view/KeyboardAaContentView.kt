/*
 * Inflates the content layout and collects its eight item views in a fixed order.
 */
package fonts.keyboard.fontboard.stylish.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.keyboard.fontboard.stylish.databinding.KeyboardAaContentViewBinding
import fonts.keyboard.fontboard.stylish.input.data.AaContentRepository

class KeyboardAaContentView : ConstraintLayout {

    /**
     * Never assigned here; reading it before a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemBlock: (AaContentRepository.AaItemType) -> Unit
    val itemViews = arrayListOf<KeyboardAaItemView>()
    constructor(mContext: Context, attrs: AttributeSet) : super(mContext, attrs, 0) {
        val binding = KeyboardAaContentViewBinding.inflate(LayoutInflater.from(mContext),this)
        // List order sets each item's index: 0 to 3 are row one (first to four), and 4 to 7 are
        // row two.
        itemViews.addAll(arrayOf(
            binding.itemOneFirst,
            binding.itemOneSecond,
            binding.itemOneThird,
            binding.itemOneFour,
            binding.itemTwoFirst,
            binding.itemTwoSecond,
            binding.itemTwoThird,
            binding.itemTwoFour,
        ))
    }
}
