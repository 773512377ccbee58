/*
 * Shows a list of fonts as pill-shaped, selectable rows and tracks one selected index. When a
 * theme is set, binding builds each row's selected and unselected backgrounds and its text colour
 * from that theme. Clicking an unselected row moves the selected flag from the bean at
 * selectedPosition to the clicked bean. The click then has the panel controller, reached through
 * the listener's callback, apply the font, and stores the font type. Call findSelectedPosition
 * after assigning fontList, so that selectedPosition points at the bean already marked selected;
 * without that call it stays at 0.
 */
package app.fonts.picker

import callbacks.CallbackWrapper
import listeners.BaseClickListener
import prefs.Analytics
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.m_2
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.f_2
import app.diacritics.FontListCallback
import app.diacritics.PanelController
import app.fonts.FontEmojiManager
import compat.ResourceCompat
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.common.utils.ColorStrings
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean

class FontListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Used only inside the theme block of onBindViewHolder, so it must be assigned before rows
     * bind while theme is non-null.
     */
    lateinit var context: Context
    /**
     * Null entries are counted in getItemCount but are left unbound.
     */
    @JvmField var fontList: @JvmSuppressWildcards List<FontShowBean?>? = null
    @JvmField var listener: CallbackWrapper? = null

    /**
     * Replaced with a fresh instance on every themed bind, so each row keeps its own drawable and
     * this field holds only the most recent one.
     */
    var background: StateListDrawable? = null

    /**
     * Index of the bean whose selected flag the click handler clears when another row is chosen.
     */
    @JvmField var selectedPosition = 0

    @JvmField var theme: ThemeModel? = null
    /**
     * Keeps the first bean marked selected. A null list returns at once, and a list with no
     * selected bean leaves selectedPosition unchanged.
     */
    fun findSelectedPosition() {
        val size: Int = fontList?.size ?: return

        for (i in 0 until size) {
            val fontShowBean: FontShowBean? = fontList!![i]
            if (fontShowBean != null && fontShowBean.selected) {
                selectedPosition = i
                break
            }
        }
    }

    override fun getItemCount(): Int {
        return fontList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val bean = fontList?.get(position)
        // A null bean reports view type 0.
        return bean?.showType ?: 0
    }

    class FontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public val text: TextView
        public val endSpace: View
        init {
            text = itemView.findViewById(R.id.font_tv)
            endSpace = itemView.findViewById(R.id.end_space)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding requires fontList to be non-null. Only showType 0 rows are filled in, even
        // though onCreateViewHolder creates a FontViewHolder for every type.
        val bean = fontList!![position]
        if(bean != null && bean.showType == 0 && holder is FontViewHolder) {
            val holder = holder
            holder.text.text = bean.font.fontName
            theme?.let {theme ->

                background = StateListDrawable()
                // A themeSourceType of 1 uses white, and any other value uses a fixed dark colour.
                val color = if (theme.themeSourceType == 1)
                    ResourceCompat.getColor(context, R.color.white)
                else
                    Color.parseColor("#110363");
                // These are the base colour at 20% alpha for the selected fill and 60% for its
                // stroke, returned as strings that Color.parseColor reads below.
                val selectedColor = ColorStrings.withAlpha(0.2f, color)
                val strokeColor = ColorStrings.withAlpha(0.6f, color)
                val drawable = GradientDrawable()
                drawable.setColor(Color.TRANSPARENT)
                drawable.cornerRadius = f_2.z(context, 30f).toFloat()
                val selectedDrawable = GradientDrawable()
                selectedDrawable.setColor(Color.parseColor(selectedColor))
                selectedDrawable.setStroke(f_2.z(context, 2f), Color.parseColor(strokeColor))
                selectedDrawable.cornerRadius = f_2.z(context, 30f).toFloat()
                // The negated attribute matches rows that are not selected, giving them a
                // transparent pill. Selected rows get the tinted fill and stroke.
                background!!.addState(intArrayOf(-android.R.attr.state_selected), drawable)
                background!!.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
                holder.text.background = background

                // 设置字体颜色
                val color_text = if (theme.themeSourceType == 1)
                    ResourceCompat.getColor(context, R.color.white)
                else
                    Color.parseColor("#110363");

                val alpha = Color.alpha(color_text)

                // The ratio f scales the base colour's own alpha by the theme text colour's
                // alpha.
                val f = theme.themeTextColor.alpha.toFloat() / 255
                // For example, white (alpha 255) with a theme text alpha of 128 gives f ≈ 0.502
                // and newAlpha 128, since toInt truncates.
                val newAlpha = (alpha * f).toInt()

                val red = Color.red(color_text)
                val green = Color.green(color_text)
                val blue = Color.blue(color_text)

                val newColor = Color.argb(newAlpha, red, green, blue)
                // Formatting as #AARRGGBB and parsing back yields the same colour int.
                holder.text.setTextColor(Color.parseColor(String.format("#%08X", newColor)))
            }
            // The selected state chooses which of the two background drawables is shown.
            holder.text.isSelected = bean.selected
            // The end spacer is visible only on the last row, which leaves room after the list.
            holder.endSpace.visibility = if (position + 1 == itemCount) View.VISIBLE
            else View.GONE
            // The handler captures this bean and position. notifyDataSetChanged later rebinds
            // every row, which renews these captures.
            holder.text.setOnClickListener(object : BaseClickListener() {
                public override fun onViewClick(v: View?) {
                    try {
                        // Clicking the row that is already selected does nothing.
                        if (bean.selected) {
                            return
                        } else {
                            bean.selected = true
                        }
                        // A null entry at selectedPosition throws here, and the catch below ends
                        // the handler.
                        fontList!![selectedPosition]!!.selected = false
                        selectedPosition = position
                        if (null != listener) {
                            // The listener's callback must be a FontListCallback. The controller's
                            // font-change-event flag is reset both in memory and in the
                            // "publish_change_font_event" preference before applyFont runs.
                            val controller = (listener!!.callback as FontListCallback).owner
                            controller.fontChangeEventPublished = false
                            Analytics.saveBoolean(controller.context, "publish_change_font_event", false)
                            PanelController.applyFont(controller, position)
                        }
                        // Rebinding every row moves the highlight to the new selection.
                        notifyDataSetChanged()
                        val fontType = bean.font.type
                        val context = holder.text.context
                        // The font type is stored only when it is non-empty.
                        if (!TextUtils.isEmpty(fontType) && null != context) {
                            FontEmojiManager.Holder.instance.selectedFont = fontType
                            Analytics.saveString(context, "selected_font", fontType)
                        }
                    } catch (e: java.lang.Exception) {
                        // failures while switching the font are ignored
                    }
                }
            })
        }
    }

    /**
     * Every view type gets the same item_font_layout and a FontViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = m_2.e(parent, R.layout.item_font_layout, parent, false)

        return FontViewHolder(view)
    }
}
