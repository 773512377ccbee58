/*
 * One key's corner, background image, text colour and opacity (the last three as strings),
 * serializable so CustomKey can nest it.
 */
package fonts.keyboard.fontboard.stylish.common.data.theme

import java.io.Serializable

data class KeyInfo(
    val shapeBackgroundCorner: Int,
    val imageBackground: String,
    val textColor: String,
    val opacity: String,
) : Serializable {
    companion object {
        private const val serialVersionUID = -5469809070641684967L
    }
}
