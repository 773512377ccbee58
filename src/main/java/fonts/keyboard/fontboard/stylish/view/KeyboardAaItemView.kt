/*
 * Shows one item as an icon plus a title whose line limit depends on the word count.
 */
package fonts.keyboard.fontboard.stylish.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.keyboard.fontboard.stylish.databinding.ItemAaItemViewBinding

class KeyboardAaItemView(mContext: Context,attrs: AttributeSet) : ConstraintLayout(mContext,attrs,0) {
    val binding = ItemAaItemViewBinding.inflate(LayoutInflater.from(mContext),this)

    fun setIcon(res : Int){
        binding.contentIv.setImageResource(res)
    }
    fun setText(text : String){
        // Splits only on single spaces: "Bold Font" gives 2 parts and 3 lines, while "Bold" or ""
        // gives 1.
        if(text.split(" ").size> 1){
            binding.contentTitle.maxLines = 3
        }else{
            binding.contentTitle.maxLines = 1
        }
        binding.contentTitle.text = text
    }

    fun setTextColor(color : Int){
        // -1 leaves the current color. As an ARGB int it is also opaque white.
        if (color != -1){
            binding.contentTitle.setTextColor(color)
        }
    }

}
