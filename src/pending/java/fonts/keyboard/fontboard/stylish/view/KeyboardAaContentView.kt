package fonts.keyboard.fontboard.stylish.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.keyboard.fontboard.stylish.databinding.KeyboardAaContentViewBinding
import fonts.keyboard.fontboard.stylish.input.data.AaContentRepository

class KeyboardAaContentView : ConstraintLayout {

    lateinit var itemBlock: (AaContentRepository.AaItemType) -> Unit
    private val items = arrayListOf<KeyboardAaItemView>()
    constructor(mContext: Context, attrs: AttributeSet) : super(mContext, attrs, 0) {
        val binding = KeyboardAaContentViewBinding.inflate(LayoutInflater.from(mContext),this)
        items.addAll(arrayOf(
            binding.firstItem,
            binding.secondItem,
            binding.thirdItem,
            binding.fourthItem,
            binding.fifthItem,
            binding.sixthItem,
            binding.seventhItem,
            binding.eighthItem,
        ))
    }
}
