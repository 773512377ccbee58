/*
 * Serializable holder whose map copies its four values unchanged, in order, into the theme
 * KeyInfo.
 */
package fonts.keyboard.fontboard.stylish.common.data.compatible

import java.io.Serializable

data class KeyInfo(
    var h: Int,
    var i: String,
    var j: String,
    var k: String
) : Serializable {

    companion object {
        private const val serialVersionUID = 3L
    }

    fun map(): fonts.keyboard.fontboard.stylish.common.data.theme.KeyInfo {
        return fonts.keyboard.fontboard.stylish.common.data.theme.KeyInfo(h, i, j, k)
    }
}
