package fonts.keyboard.fontboard.stylish.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.keyboard.fontboard.stylish.databinding.ItemAaItemViewBinding

class KeyboardAaItemView(mContext: Context,attrs: AttributeSet) : ConstraintLayout(mContext,attrs,0) {
    private val binding = ItemAaItemViewBinding.inflate(LayoutInflater.from(mContext),this)

    fun setIcon(res : Int){
        binding.icon.setImageResource(res)
    }
    fun setText(text : String){
        if(text.split(" ").size> 1){
            binding.label.maxLines = 3
        }else{
            binding.label.maxLines = 1
        }
        binding.label.text = text
    }

    fun setTextColor(color : Int){
        if (color != -1){
            binding.label.setTextColor(color)
        }
    }

}
