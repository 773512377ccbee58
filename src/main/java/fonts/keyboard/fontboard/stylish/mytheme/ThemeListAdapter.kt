/*
 * Feeds a RecyclerView of themes, where each card holds a live preview built at bind time: a
 * background image with a MainKeyboardView styled with that theme on top. getItemViewType reads
 * each bean's showType, and onCreateViewHolder maps 2 to a placeholder row and every other value
 * to a theme card. A full bind sets the selected mark, the selection widgets and the click
 * listeners, then rebuilds the preview. A bind whose first payload is Boolean true only refreshes
 * the selection widgets. selectionMode is shared with the click listeners, which read it on every
 * tap.
 */
package fonts.keyboard.fontboard.stylish.mytheme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.KeyboardShowBean
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView

class ThemeListAdapter(
    val context: Context,
    val datas: List<ThemeShowBean>,
    val itemConfig: KeyboardShowBean,
    val callback: ThemeItemClickListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once per adapter; tablets draw preview icons with size factor 0.7 and other devices
     * with 0.5.
     */
    private val isTablet = CollectionUtils.isTablet(context)
    /**
     * Setting this does not refresh visible rows, so callers must notify the adapter, for example
     * with a true payload, to make updateSelection run again.
     */
    var selectionMode: Boolean = false



    /**
     * Each call adds another container to the card, so the caller empties the card first. Items
     * with themeId 3 or 4 return early and keep an empty card.
     */
    private fun addPreviewCard(item: ThemeShowBean, holder: ThemeViewHolder) {

        if (item.themeId == 3 || item.themeId == 4) {
            return
        }
        val cardParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val card = holder.cardView.value

        val themeContext = item.themeContext

        // 1. 📦 Container 放 bg 和 keyboard
        val container = FrameLayout(themeContext)

        // 2. 🖼️ Background
        val bgImage = ImageView(themeContext).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        val theme = item.themeModel

        // Beans with a themeModel take brightness, image and blur from its background. The rest
        // use keyboardBgResource, and -1 leaves the image empty.
        if (theme != null) {
            BackgroundUtils.run { theme.background?.brightness.applyBrightness(bgImage) }
            BackgroundUtils.loadImageSafely(theme.background?.backgroundImage, bgImage, context, theme.background?.blurry)
        } else {
            // 5. 无法加载，使用内置资源
            val res = item.keyboardBgResource
            if (res != -1) {
                bgImage.setImageResource(res)
            }
        }
        // Added before the keyboard so that FrameLayout draws it underneath.
        container.addView(bgImage, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // 4. ⌨️ Keyboard
        val keyboard = MainKeyboardView(themeContext).apply {
            setIconSizePercent(if (isTablet) 0.7f else 0.5f)
            setIconsSet(item.keyboardIconsSet)
            setKeyboard(itemConfig.keyboard)
            setThemeModel(theme)
        }
        // The keyboard fills the card except for dp_2 on each side and itemConfig's top margin.
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            leftMargin = themeContext.resources.getDimensionPixelOffset(R.dimen.dp_2)
            rightMargin = themeContext.resources.getDimensionPixelOffset(R.dimen.dp_2)
            topMargin = itemConfig.keyboardTopMargin
        }
        container.addView(keyboard, lp)
        card.addView(container, cardParams)
    }

    /**
     * Outside selection mode the check icon and group1 are hidden. In selection mode the group
     * shows, and the check icon is visible only on unselected items; selected items show
     * selectedMark instead. A null holder or item is ignored, as happens for a placeholder row or
     * for an index beyond datas in a payload bind.
     */
    private fun updateSelection(item: ThemeShowBean?, holder: ThemeViewHolder?) {
        holder ?: return
        item ?: return
        if (selectionMode) {
            if (item.selected) {
                holder.getCheckIcon().visibility = View.GONE
                holder.group.value.visibility = View.VISIBLE
            } else {
                holder.getCheckIcon().visibility = View.VISIBLE
                holder.group.value.visibility = View.VISIBLE
            }
        } else {
            holder.getCheckIcon().visibility = View.GONE
            holder.group.value.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return if (CollectionUtils.isNotEmpty(datas)) datas.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        val item: ThemeShowBean? = if (CollectionUtils.isNotEmpty(datas)) {
            datas[position]
        } else {
            null
        }
        // The default of 1, the theme card type, applies only when datas is empty.
        return item?.showType ?: 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindBaseViewHolder = holder as BaseThemeViewHolder
        // datas must still hold this position. Placeholder holders fall through the when below
        // untouched.
        val item = datas[position]

        when (bindBaseViewHolder) {
            is ThemeViewHolder -> {
                val themeHolder = bindBaseViewHolder
                val isSel = item.selected
                themeHolder.selectedMark.value.visibility = if (isSel) View.VISIBLE else View.GONE
                val itemRoot = themeHolder.itemRoot
                itemRoot.value.isSelected = isSel

                updateSelection(item, themeHolder)
                itemRoot.value.setOnClickListener(ThemeItemClickListener2(this, item, position))
                themeHolder.getCheckIcon().setOnClickListener(ThemeSelectClickListener(this, item, position))
                // A recycled card still holds the previous item's preview, so it is cleared before
                // a new one is added. Errors in either step are printed and swallowed, so that
                // card lacks a full preview instead of crashing the list.
                try {
                    try {
                        themeHolder.cardView.value.removeAllViews()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    addPreviewCard(item, themeHolder)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Unknown view types fall back to the theme card layout, the same as type 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_theme, parent, false)
                ThemeViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_place_holder, parent, false)
                PlaceholderViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_theme, parent, false)
                ThemeViewHolder(view)
            }
        }
    }

    /**
     * After selectionMode flips, notifying with payload true reruns only updateSelection and skips
     * rebuilding the preview. For a placeholder the safe cast gives null, so nothing changes.
     * Other payloads go to super, which calls the full two-argument bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as BaseThemeViewHolder
        if (payloads.firstOrNull() as? Boolean == true) {
            val item = datas.getOrNull(position)
            updateSelection(item, vh as? ThemeViewHolder )
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Each view is found lazily on first access and then cached for the holder's life, so
     * rebinding a recycled holder skips findViewById. group and checkIconGroup both resolve
     * group1.
     */
    class ThemeViewHolder(view: View) : BaseThemeViewHolder(view) {
        val itemRoot = lazy { view.findViewById<ConstraintLayout>(R.id.item_root) }
        val selectedMark = lazy { view.findViewById<ImageView>(R.id.selectedMark) }
        val cardView = lazy { view.findViewById<CardView>(R.id.card_container) }
        private val checkIcon = lazy { view.findViewById<ImageView>(R.id.check_icon) }
        private val checkIconGroup = lazy { view.findViewById<Group>(R.id.group1) }
        val group = lazy { view.findViewById<Group>(R.id.group1) }

        fun getCheckIcon(): ImageView = checkIcon.value
    }

    open class BaseThemeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class PlaceholderViewHolder(view: View) : BaseThemeViewHolder(view)
}
