package fonts.keyboard.fontboard.stylish.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.keyboard.fontboard.stylish.databinding.ItemFontEmojiLayoutBinding

class EmojiEntranceView(mContext: Context, attrs: AttributeSet) :
    ConstraintLayout(mContext, attrs, 0) {
    private val binding: ItemFontEmojiLayoutBinding

    init {
        binding = ItemFontEmojiLayoutBinding.inflate(LayoutInflater.from(mContext), this)
        binding.custom.visibility = EmojiEntranceView.visibility
        binding.symbol.visibility = EmojiEntranceView.visibility
    }

    fun setCustomClick(block: () -> Unit) {
        binding.custom.setOnClickListener { block.invoke() }
    }

    fun setEmojiClick(block: () -> Unit) {
        binding.emoji.setOnClickListener { block.invoke() }
    }

    fun setKaomojiClick(block: () -> Unit) {
        binding.kaomoji.setOnClickListener { block.invoke() }
    }

    companion object {
        const val visibility = View.VISIBLE
    }
}
