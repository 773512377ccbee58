/*
 * Sizes a card's corner preview image and gives it a white rounded-rectangle background whose
 * radius scales with the category's corner value. It reads the card's measuredWidth, so it gives
 * useful sizes only once the card has been measured. The only constructor fixes kind at 2, and run
 * treats every kind the same way.
 */
package widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.model.BgCategory
import ui.picker.KeyAdapter

class CornerBackgroundUpdater : Runnable {
    val kind: Int
    val target: Any
    val payload: Any
    val owner: Any

    constructor(cardView: CardView, holder: KeyAdapter.SelectableKeyViewHolder, category: BgCategory) {
        kind = 2
        target = cardView
        payload = holder
        owner = category
    }

    override fun run() {
        when (kind) {
            else -> {
                val cardView = target as CardView
                val bgCategory = owner as BgCategory
                val holder = payload as KeyAdapter.SelectableKeyViewHolder
                // The preview is half the card's width, with a 31:42 width-to-height ratio. For
                // example, measuredWidth 310 gives a width of 155 and a height of 155*42/31 = 210.
                val newWidth = cardView.measuredWidth / 2.0f
                val newHeight = (newWidth * 42.0f) / 31.0f
                val imageView = holder.cornerPreview.value
                // The cast requires the image's layout params to be MarginLayoutParams.
                val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
                params.width = newWidth.toInt()
                params.height = newHeight.toInt()
                imageView.layoutParams = params
                // The corner value is taken against a height of 42 and scaled to the real height.
                // For example, corner 21 with height 210 gives a radius of 105.
                val radius = bgCategory.corner / 42.0f * newHeight
                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.cornerRadius = radius
                gradientDrawable.setColor(Color.WHITE)
                holder.cornerPreview.value.background = gradientDrawable
            }
        }
    }
}
