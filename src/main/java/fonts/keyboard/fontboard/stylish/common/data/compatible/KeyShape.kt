/*
 * Serializable key-shape data whose map copies its five values unchanged into the theme KeyShape,
 * as CustomKey.map does for o.
 */
package fonts.keyboard.fontboard.stylish.common.data.compatible

import java.io.Serializable

data class KeyShape(
    var h: Int,
    var i: String,
    var j: Int,
    var k: String,
    var l: Int
) : Serializable {

    companion object {
        private const val serialVersionUID = 4L
    }

    fun map(): fonts.keyboard.fontboard.stylish.common.data.theme.KeyShape {
        return fonts.keyboard.fontboard.stylish.common.data.theme.KeyShape(h, i, j, k, l)
    }
}
