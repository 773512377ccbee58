/*
 * Shared key outline with a mutable radius and stroke width, string colours and an Int opacity,
 * unlike KeyInfo's string opacity.
 */
package fonts.keyboard.fontboard.stylish.common.data.theme

import java.io.Serializable

data class KeyShape(
    var radius: Int,
    val shapeColor: String,
    var StrokeWidth: Int,
    val textColor: String,
    val opacity: Int,
) : Serializable {
    companion object {
        private const val serialVersionUID = -6470854010346007445L
    }
}
