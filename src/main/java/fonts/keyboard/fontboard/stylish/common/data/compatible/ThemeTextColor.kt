package fonts.keyboard.fontboard.stylish.common.data.compatible

import java.io.Serializable

// Property names are part of the serialized form and must not change.
data class ThemeTextColor(
    var h: Int,
    var i: Int,
    var j: Int,
    var k: Int = 255,
) : Serializable {
    /**
     * Keep serialVersionUID at 6 so stored instances of this class remain readable.
     */
    companion object {
        private const val serialVersionUID = 6L
    }

    /**
     * Arguments are positional, so reordering fields here breaks the mapping.
     */
    fun map() = fonts.keyboard.fontboard.stylish.common.data.theme.ThemeTextColor(
        h, i, j, k
    )
}
