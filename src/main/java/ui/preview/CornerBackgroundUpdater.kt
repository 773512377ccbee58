package ui.preview

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.cardview.widget.CardView
import ui.model.BgCategory
import ui.picker.KeyAdapter

/**
 * Runs once before the measured key card is drawn: rounds the card and its key sample by the key
 * style's corner radius (in dp; presets 4, 8, 12 and 18), and outlines the sample.
 */
class CornerBackgroundUpdater(
    private val card: CardView,
    private val holder: KeyAdapter.SelectableKeyViewHolder,
    private val key: BgCategory
) : Runnable {
    override fun run() {
        val radius = key.corner * card.resources.displayMetrics.density
        card.radius = radius
        holder.cornerPreview.value.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(Color.WHITE)
            setStroke((card.resources.displayMetrics.density).toInt().coerceAtLeast(1), Color.GRAY)
        }
    }
}
