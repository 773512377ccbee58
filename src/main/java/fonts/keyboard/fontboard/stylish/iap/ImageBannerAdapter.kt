/*
 * Feeds an endless banner: the item count is Int.MAX_VALUE, each position wraps onto imageIds, and
 * those entries are layout resource ids used directly as view types. onCreateViewHolder inflates
 * that layout. onBindViewHolder matches it against three known layouts, finds their
 * AutoScrollImageView rows through the holder's id cache and starts each row scrolling its
 * drawable. Row speed comes from computeScrollSpeed, and the per-frame step comes from
 * maxStepPerFrame scaled by a per-row coefficient. The sign of the speed alternates row by row,
 * and a layout id other than the three leaves the item unbound.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.cachedRefreshRate
import androidx.room.util.maxStepPerFrame
import fonts.keyboard.fontboard.stylish.R
import kotlin.math.roundToInt

/**
 * imageIds must hold at least one entry, because every position is reduced modulo its size.
 */
class ImageBannerAdapter(val imageIds: List<Int>) :
    RecyclerView.Adapter<ImageBannerAdapter.ImageViewHolder>() {
    override fun getItemCount(): Int {
        // This is large enough that paging never reaches an end in practice, and callers map
        // positions back with position % imageIds.size.
        return Int.MAX_VALUE
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the layout id itself: with 3 ids, position 4 yields imageIds[1], so items with
        // the same layout share recycled holders.
        return imageIds[position % imageIds.size]
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // holder.itemViewType is the layout id from getItemViewType, so the branch always matches
        // the layout that was inflated.
        when (holder.itemViewType) {
            R.layout.item_iap_banner_kaomojis -> {
                val asivRow0 = holder.findView<AutoScrollImageView>(R.id.asiv_kaomojis_row0)
                val asivRow1 = holder.findView<AutoScrollImageView>(R.id.asiv_kaomojis_row1)
                val asivRow2 = holder.findView<AutoScrollImageView>(R.id.asiv_kaomojis_row2)
                val asivRow3 = holder.findView<AutoScrollImageView>(R.id.asiv_kaomojis_row3)
                val asivRow4 = holder.findView<AutoScrollImageView>(R.id.asiv_kaomojis_row4)

                val context = holder.itemView.context
                // The step and speed are computed on every bind from the item's context, but
                // computeScrollSpeed reads the display refresh rate only once.
                val stepMaxDistancePerFrame = maxStepPerFrame(context)
                val speed = computeScrollSpeed(context)

                // Each row passes a different fraction of the per-frame step to startScroll.
                val coefficient0 = 0.499f
                val coefficient1 = 0.267f
                val coefficient2 = 0.210f
                val coefficient3 = 0.789f
                val coefficient4 = 0.365f

                asivRow0.startScroll(
                    arrayListOf(R.drawable.iap_banner_kaomojis_row0),
                    speed,
                    stepMaxDistancePerFrame * coefficient0
                )
                // Odd rows get -speed and even rows +speed, and the same pattern repeats in all
                // three layouts.
                asivRow1.startScroll(
                    arrayListOf(R.drawable.iap_banner_kaomojis_row1),
                    -speed,
                    stepMaxDistancePerFrame * coefficient1
                )
                asivRow2.startScroll(
                    arrayListOf(R.drawable.iap_banner_kaomojis_row2),
                    speed,
                    stepMaxDistancePerFrame * coefficient2
                )
                asivRow3.startScroll(
                    arrayListOf(R.drawable.iap_banner_kaomojis_row3),
                    -speed,
                    stepMaxDistancePerFrame * coefficient3
                )
                asivRow4.startScroll(
                    arrayListOf(R.drawable.iap_banner_kaomojis_row4),
                    speed,
                    stepMaxDistancePerFrame * coefficient4
                )
            }

            // This layout uses the same coefficients as the first four kaomoji rows, in the same
            // order.
            R.layout.item_iap_banner_themes -> {
                val asivRow0 = holder.findView<AutoScrollImageView>(R.id.asiv_themes_row0)
                val asivRow1 = holder.findView<AutoScrollImageView>(R.id.asiv_themes_row1)
                val asivRow2 = holder.findView<AutoScrollImageView>(R.id.asiv_themes_row2)
                val asivRow3 = holder.findView<AutoScrollImageView>(R.id.asiv_themes_row3)

                val context = holder.itemView.context
                val stepMaxDistancePerFrame = maxStepPerFrame(context)
                val speed = computeScrollSpeed(context)

                val coefficient0 = 0.499f
                val coefficient1 = 0.267f
                val coefficient2 = 0.210f
                val coefficient3 = 0.789f

                asivRow0.startScroll(
                    arrayListOf(R.drawable.iap_banner_themes_row0),
                    speed,
                    stepMaxDistancePerFrame * coefficient0
                )
                asivRow1.startScroll(
                    arrayListOf(R.drawable.iap_banner_themes_row1),
                    -speed,
                    stepMaxDistancePerFrame * coefficient1
                )
                asivRow2.startScroll(
                    arrayListOf(R.drawable.iap_banner_themes_row2),
                    speed,
                    stepMaxDistancePerFrame * coefficient2
                )
                asivRow3.startScroll(
                    arrayListOf(R.drawable.iap_banner_themes_row3),
                    -speed,
                    stepMaxDistancePerFrame * coefficient3
                )
            }

            // In this layout, rows 0 and 1 also get negative top margins before scrolling starts.
            R.layout.item_iap_banner_tone -> {
                var asiv: AutoScrollImageView = holder.findView<AutoScrollImageView>(R.id.asiv_tone_row0)
                val asivRow0 = asiv
                asiv = holder.findView<AutoScrollImageView>(R.id.asiv_tone_row1)
                val asivRow1 = asiv
                val asivRow2: AutoScrollImageView = holder.findView<AutoScrollImageView>(R.id.asiv_tone_row2)
                val asivRow3: AutoScrollImageView = holder.findView<AutoScrollImageView>(R.id.asiv_tone_row3)

                val context = holder.itemView.context
                val stepMaxDistancePerFrame = maxStepPerFrame(context)
                val coefficient0 = 0.499f
                val coefficient1 = 0.267f
                val coefficient2 = 0.210f
                val coefficient3 = 0.789f

                val speed = computeScrollSpeed(context)
                (asivRow0.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    -asivRow0.resources.getDimensionPixelSize(R.dimen.dp_14)
                // A negative top margin pulls the row up into the space above it, and
                // setLayoutParams hands the changed params back so the change is laid out.
                asivRow0.setLayoutParams(asivRow0.layoutParams)
                asivRow0.startScroll(
                    arrayListOf(R.drawable.iap_banner_tone_row0),
                    speed,
                    stepMaxDistancePerFrame * coefficient0
                )
                (asivRow1.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    -asivRow1.resources.getDimensionPixelSize(R.dimen.dp_7)
                // Applies the same adjustment as row 0, using the dp_7 dimension.
                asivRow1.setLayoutParams(asivRow1.layoutParams)
                asivRow1.startScroll(
                    arrayListOf(R.drawable.iap_banner_tone_row1),
                    -speed,
                    stepMaxDistancePerFrame * coefficient1
                )
                asivRow2.startScroll(
                    arrayListOf(R.drawable.iap_banner_tone_row2),
                    speed,
                    stepMaxDistancePerFrame * coefficient2
                )
                asivRow3.startScroll(
                    arrayListOf(R.drawable.iap_banner_tone_row3),
                    -speed,
                    stepMaxDistancePerFrame * coefficient3
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // viewType is a layout resource id, so it is inflated directly; attachToRoot is false
        // because the RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ImageViewHolder(view)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Caches findViewById results per id, so rebinding a recycled holder does not search the
         * view tree again.
         */
        private val viewCache = SparseArray<View?>()

        fun <T : View> findView(@IdRes id: Int): T {
            var view = viewCache.get(id)
            if (view == null) {
                view = itemView.findViewById<View?>(id)
                viewCache.put(id, view)
            }
            // This is an unchecked cast, so the caller's type argument must match the view with
            // that id, or a ClassCastException surfaces where the result is used.
            return view as T
        }
    }

    companion object {
        // Scroll speed per frame, scaled by screen density and display refresh rate
        @JvmStatic
        fun computeScrollSpeed(context: Context): Int {
            // -1 marks the shared cache as unread, so the refresh rate is read from the default
            // display once and reused by later calls.
            if (cachedRefreshRate == -1) {
                cachedRefreshRate = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.refreshRate.toInt()
            }
            val refreshRate: Int = cachedRefreshRate
            // A reported rate of 0 counts as 60 Hz, which avoids dividing by zero; lower rates
            // give a larger factor.
            val rateFactor = 120f / (if (refreshRate == 0) 60 else refreshRate)
            val density = context.resources.displayMetrics.density
            // Example: density 3.0 at 60 Hz gives 3 / 3 * 2 = 2, while density 2.75 at 120 Hz
            // gives 0.92, which rounds to 1.
            return (density / 3f * rateFactor).roundToInt()
        }
    }
}
