/*
 * Feeds a RecyclerView with background images that repeat without end. It reports Int.MAX_VALUE
 * items and maps each position back to dataSource by modulo. Each bound image gets a
 * ConstraintLayout aspect ratio taken from its drawable, so it keeps its proportions inside
 * item_iap_scroll_view.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.listener.ColorResolver
import fonts.keyboard.fontboard.stylish.R

class BackgroundImageAdapter(
    private val context: Context,
    val dataSource: ArrayList<Int>,
) :
    RecyclerView.Adapter<BackgroundImageAdapter.BackgroundViewHolder>() {


    override fun getItemCount(): Int {
        // A huge count lets the list keep scrolling while the images repeat. dataSource must not
        // be empty, since the modulo in onBindViewHolder would divide by zero.
        return Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        // The position wraps around the images. With 3 images, position 7 uses index 1.
        val drawable = ColorResolver.getDrawable(context, dataSource[position % dataSource.size])
        val width = drawable?.intrinsicWidth ?: -1
        val height = drawable?.intrinsicHeight ?: -1
        // Drawables without a positive intrinsic size, or a missing drawable, leave the holder as
        // it was.
        if (width > 0 && height > 0) {
            holder.backgroundImage.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // For example, a 1080x1920 drawable gives "1080:1920", so the view's free
                    // dimension is sized to that ratio.
                    dimensionRatio = "$width:$height"
                }
                // The drawable is set as the view's background, not as its image content.
                background = drawable
            }
        }

    }

    class BackgroundViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val backgroundImage: ImageView = view.findViewById(R.id.iv_iap_background_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_iap_scroll_view, parent, false)
        return BackgroundViewHolder(view)
    }
}
