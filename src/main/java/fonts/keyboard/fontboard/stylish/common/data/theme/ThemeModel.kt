/*
 * Serializable record describing one theme: background, key style, text colour, category and
 * source, plus a mutable id and flags. partialEquals offers a looser comparison than the
 * data-class equals.
 */
package fonts.keyboard.fontboard.stylish.common.data.theme

import java.io.Serializable

data class ThemeModel(
    var id: String = "",
    val background: Background,
    val categoryName: String,
    var themeId: Int = -1,
    val customKey: CustomKey,
    var themeName: String,
    var themeStyle: Int,
    var themeSourceType: Int,
    var isCustom: Boolean = false,
    var themeTextColor: ThemeTextColor,
    var isCloud: Boolean = false
) : Serializable {

    /**
     * Compares only appearance and identity fields; id, themeName, themeStyle, isCustom and
     * isCloud are ignored, so a renamed copy still matches.
     */
    fun partialEquals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ThemeModel

        if (background != other.background) return false
        if (categoryName != other.categoryName) return false
        if (customKey != other.customKey) return false
        if (themeId != other.themeId) return false
        if (themeSourceType != other.themeSourceType) return false
        if (themeTextColor != other.themeTextColor) return false

        return true
    }

    companion object {
        /**
         * Fixed so the Java serialization ID does not change when the class is edited.
         */
        private const val serialVersionUID: Long = 7534522126709587538
    }
}
