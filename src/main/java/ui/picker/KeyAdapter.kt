/*
 * Lists BgCategory entries as title rows and three kinds of key rows, building on
 * CategoryAdapterBase for the trailing spacer. Each entry's viewType chooses the holder, and
 * bindItem sets the selected and loading markers from the item and attaches a click listener for
 * that row. Popular rows use LoadKeyClickListener, which checks and clears this adapter's
 * clickable flag and sets the item's loading state before it calls the listener. Cover images for
 * popular rows are loaded with Glide, using a placeholder drawable and a cross-fade.
 */
package ui.picker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import ui.model.BgCategory
import ui.preview.CornerBackgroundUpdater

class KeyAdapter(
    context: Context?,
    items: List<BgCategory>,
    val listener: OnKeySelectedListener?
) : CategoryAdapterBase<BgCategory>(context, items) {
    /**
     * Read by LoadKeyClickListener: a popular-row click does nothing while this is false, and that
     * listener sets it to false when a load starts. Nothing in this class sets it back to true.
     */
    var clickable = true

    /**
     * Returns 0 when no item is found; createItemView builds a popular row for it.
     */
    override fun getViewType(position: Int): Int {
        val item = if (CollectionUtils.isNotEmpty(items)) items[position] else null
        return item?.viewType ?: 0
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val key = items[position]
        // May be null; the title branch then gets null text, which shows as empty.
        val ctx = context

        when(holder) {
            is KeyTitleViewHolder -> holder.title.value.text = when(key.titleType) {
                1 -> ctx?.getString(2132017435)
                2 -> ctx?.getString(2132017437)
                else -> ""
            }

            is SelectableKeyViewHolder -> {
                // GONE, so an unselected key's tag takes up no space.
                holder.seletedTag.value.visibility = if (key.selected) View.VISIBLE else View.GONE
                // Runs CornerBackgroundUpdater once, just before the card is next drawn, so it
                // sees the card after measuring and layout.
                OneShotPreDrawListener.add(holder.cornerBg.value, CornerBackgroundUpdater(holder.cornerBg.value, holder, key))
                // KeyClickListener ignores taps on the key that is already selected.
                holder.cornerBg.value.setOnClickListener(KeyClickListener(key, listener, position))
            }

            is CornerKeyViewHolder -> {
                holder.seletedTag.value.visibility = if (key.selected) View.VISIBLE else View.GONE
                // Corner-less rows report taps through KeyChoiceClickListener, which also skips
                // the selected key.
                holder.keyCard.value.setOnClickListener(KeyChoiceClickListener(key, listener, position))
            }

            is PopularKeyViewHolder -> {
                holder.seletedTag.value.visibility = if (key.selected) View.VISIBLE else View.GONE
                // Follows key.loading, so a rebind after a click keeps the overlay that
                // LoadKeyClickListener turned on.
                holder.loading.value.visibility = if (key.loading) View.VISIBLE else View.GONE

                // The holder is passed in so the listener can show the loading overlay at once,
                // without waiting for a rebind.
                holder.card.value.setOnClickListener(LoadKeyClickListener(this, key, holder,
                    listener, position))
                // Any exception thrown while starting the Glide request is printed, and the row
                // stays bound without a cover image.
                try {
                    (Glide.with(holder.image.value).load(key.coverUrl)
                    .placeholder(R.drawable.shape_background_default_bg) as RequestBuilder<Drawable>)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.image.value)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

    }

    /**
     * The default implementation ignores payloads and calls the two-argument onBindViewHolder, so
     * any payload update rebinds the whole row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1, 2, 4 and 5 have their own layouts. Any other value, including the 0 fallback,
        // builds a popular row like type 4.
        return when (viewType) {
            1 -> KeyTitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                R.layout.item_key_title,
                parent, false)
            )
            2 -> SelectableKeyViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_key_choice_corner,
                parent, false)
            )
            5 -> CornerKeyViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_key_no_corner,
                parent, false))
            4 -> PopularKeyViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_key_popular,
                parent, false))
            else -> PopularKeyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                R.layout.item_key_popular,
                parent, false)
            )
        }
    }

    open class KeyBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class KeyTitleViewHolder(itemView: View) : KeyBaseViewHolder(itemView) {
        val title = lazy {
            itemView.findViewById<TextView>(
                R.id.groupTitle
            )
        }
    }

    /**
     * Views are found lazily on first access and reused for later binds of the same holder.
     */
    class SelectableKeyViewHolder(itemView: View) : KeyBaseViewHolder(itemView) {
        val cornerLayout = lazy {
            itemView.findViewById<View>(
                R.id.view_background_color
            )
        }
        val cornerBg = lazy {
            itemView.findViewById<CardView>(
                R.id.group_background
            )
        }
        val cornerPreview = lazy {
            itemView.findViewById<View>(
                R.id.view_background
            )
        }
        val seletedTag = lazy {
            itemView.findViewById<Group>(
                R.id.cardColor
            )
        }

    }

    /**
     * Holds the tappable card and the selected tag for corner-less key rows.
     */
    class CornerKeyViewHolder(itemView: View) : KeyBaseViewHolder(itemView) {
        val keyCard = lazy {
            itemView.findViewById<CardView>(
                R.id.group_background
            )
        }
        val seletedTag = lazy {
            itemView.findViewById<Group>(
                R.id.view_background
            )
        }
    }

    /**
     * The border and card styling is applied once in init, because it depends only on the screen
     * configuration and not on the bound item.
     */
    class PopularKeyViewHolder(itemView: View) : KeyBaseViewHolder(itemView) {
        val image = lazy {
            itemView.findViewById<AppCompatImageView>(
                R.id.group_background
            )
        }
        val card = lazy {
            itemView.findViewById<CardView>(
                R.id.view_background
            )
        }
        val loading = lazy {
            itemView.findViewById<FrameLayout>(
                R.id.loading
            )
        }
        val seletedTag = lazy {
            itemView.findViewById<Group>(
                R.id.cardColor
            )
        }

        init {
            val border = lazy {
                itemView.findViewById<View>(
                    R.id.view
                )
            }
            val ctx = itemView.context
            val backgroundShape = GradientDrawable()
            backgroundShape.shape = GradientDrawable.RECTANGLE

            // The corner radius grows with smallestScreenWidthDp. A 600dp device is not above 600,
            // so it uses dp_15; a 601dp device uses dp_18, and 430dp or less uses dp_10.
            val padding = when {
                ctx.resources.configuration.smallestScreenWidthDp > 700 -> R.dimen.dp_20
                ctx.resources.configuration.smallestScreenWidthDp > 600 -> R.dimen.dp_18
                ctx.resources.configuration.smallestScreenWidthDp > 430 -> R.dimen.dp_15
                else -> R.dimen.dp_10
            }
            // One pixel value is used both for the border's corner radius and for the card radius,
            // so the stroke follows the card's rounded edge.
            val paddingPx = ctx.resources.getDimensionPixelSize(padding).toFloat()
            backgroundShape.cornerRadius = paddingPx
            // The stroke is 2dp wide in a fixed color.
            backgroundShape.setStroke(ctx.resources.getDimensionPixelSize(R.dimen.dp_2), Color.parseColor("#0076FF"))

            border.value.background = backgroundShape
            card.value.radius = paddingPx
            // The card's fill is cleared both through CardView's own color and through the plain
            // view background.
            card.value.setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent))
            card.value.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent))
        }
    }

    interface OnKeySelectedListener {
        fun onKeySelected(item: BgCategory)
    }
}
