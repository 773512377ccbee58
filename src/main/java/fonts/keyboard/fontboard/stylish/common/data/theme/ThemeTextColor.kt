/*
 * Serializable text colour for a theme; alpha defaults to 255, fully opaque, and equality takes in
 * every field.
 */
package fonts.keyboard.fontboard.stylish.common.data.theme

import java.io.Serializable

data class ThemeTextColor(
    var id: Int,
    var colorType: Int,
    var colorValue: Int,
    var alpha: Int = 255
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 5110904547295505061
    }
}
