/*
 * Holds the static tables for the keyboard's Aa settings panel and resolves its icons and colors
 * from the current theme. iconResIds, iconAttrs and itemTypes are parallel lists of eight entries
 * matched by index, so an item, its theme attribute and its fallback drawable must stay at the
 * same position in all three. The resolver methods read theme attributes through
 * obtainStyledAttributes and fall back to fixed resources when the theme does not define them.
 */
package fonts.keyboard.fontboard.stylish.input.data

import android.content.SharedPreferences
import android.view.ContextThemeWrapper
import app.listener.ColorResolver
import fonts.keyboard.fontboard.stylish.R

class AaContentRepository {
    /**
     * INIT is not in itemTypes; it is the default type of a freshly created AaContentBean.
     */
    enum class AaItemType {
        INIT,
        ALL_FONTS,
        THEME,
        QWERTY,
        LANGUAGE,
        AUTO_CORRECT,
        HEIGHT,
        SHARE,
        FEEDBACK
    }

    companion object {
        @JvmField
        var preferences: SharedPreferences? = null

        @JvmField
        val iconResIds = arrayListOf(
            R.drawable.ic_all_fonts,
            R.drawable.ic_theme,
            R.drawable.ic_qwerty,
            R.drawable.ic_language_aa_large,
            R.drawable.ic_auto_correct_unselected,
            R.drawable.ic_input_height,
            R.drawable.ic_share_aa,
            R.drawable.ic_feedback_black
        )

        @JvmField
        val iconAttrs = arrayListOf(
            R.attr.keyboardAllFontsIcon,
            R.attr.keyboardThemeIcon,
            R.attr.keyboardQwertyIcon,
            R.attr.keyboardLangIcon,
            R.attr.keyboardAutoCorrectIcon,
            R.attr.keyboardHeightIcon,
            R.attr.keyboardShareIcon,
            R.attr.keyboardFeedbackIcon
        )

        @JvmField
        val items = ArrayList<String>()

        @JvmField
        val itemTypes = arrayListOf(
            AaItemType.ALL_FONTS,
            AaItemType.THEME,
            AaItemType.QWERTY,
            AaItemType.LANGUAGE,
            AaItemType.AUTO_CORRECT,
            AaItemType.HEIGHT, AaItemType.SHARE,
            AaItemType.FEEDBACK
        )

        @JvmField
        val languages = arrayListOf("russian")

        // Resolves the themed icon for each item, falling back to the default drawable
        @JvmStatic
        fun resolveIconResIds(wrapper: ContextThemeWrapper): ArrayList<Int> {
            // Values come back in iconAttrs order, so index i of the TypedArray matches
            // iconResIds[i]. For example, a theme without keyboardThemeIcon yields
            // R.drawable.ic_theme at index 1.
            val typedArray = wrapper.obtainStyledAttributes(iconAttrs.toIntArray())
            val arr = ArrayList<Int>()
            var index = 0
            for (any in iconAttrs) {
                arr.add(typedArray.getResourceId(index, iconResIds[index]))
                ++index
            }
            // The TypedArray must be recycled once it has been read, and it cannot be used
            // afterwards.
            typedArray.recycle()
            return arr
        }

        @JvmStatic
        fun getItemBackgroundColor(wrapper: ContextThemeWrapper): Int {
            val d = intArrayOf(R.attr.settingItemBackground)
            val typedArray = wrapper.obtainStyledAttributes(d)
            // Index 0 is the only attribute requested; if the theme lacks settingItemBackground,
            // the keyboard_setting_item_bg color is returned.
            val a2 = typedArray.getColor(0, ColorResolver.getColor(wrapper, R.color.keyboard_setting_item_bg))
            typedArray.recycle()
            return a2
        }

        @JvmStatic
        fun getItemTextColor(wrapper: ContextThemeWrapper): Int {
            val d = intArrayOf(R.attr.settingItemTextColor)
            val typedArray = wrapper.obtainStyledAttributes(d)
            val a2 = typedArray.getColor(0, ColorResolver.getColor(wrapper, R.color.keyboard_setting_item_text))
            typedArray.recycle()
            return a2
        }
    }
}
