/*
 * Inflates the emoji entrance layout into this ConstraintLayout, sets the custom entrance and its
 * background to the companion's visibility constant, and offers three setters that attach click
 * callbacks to the custom entrance, emoji image and kaomoji image. Callback results are ignored,
 * and calling a setter again replaces that view's earlier listener.
 */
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
        // The qualified name picks the companion constant; unqualified, visibility would resolve
        // to this View's own property.
        binding.customEntrance.visibility = EmojiEntranceView.visibility
        binding.customEntranceBg.visibility = EmojiEntranceView.visibility
    }

    fun setCustomClick(block: () -> Any?) {
        binding.customEntrance.setOnClickListener { block.invoke() }
    }

    fun setEmojiClick(block: () -> Any?) {
        binding.emojiImg.setOnClickListener { block.invoke() }
    }

    fun setKaomojiClick(block: () -> Any?) {
        binding.kaomojiImg.setOnClickListener { block.invoke() }
    }

    companion object {
        const val visibility = View.VISIBLE
    }
}
