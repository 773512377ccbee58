package fonts.keyboard.fontboard.stylish.common.data.compatible

import java.io.Serializable

// Property names are part of the serialized form and must not change.
data class ThemeModel(
    var h: String = "",
    var i: Background,
    var j: String,
    var k: Int = -1,
    var l: CustomKey,
    var m: String,
    var n: Int,
    var o: Int,
    var p: Boolean = false,
    var q: ThemeTextColor,
) : Serializable {
    /**
     * serialVersionUID must stay 5 so previously serialized instances still deserialize; changing
     * it makes them fail with InvalidClassException.
     */
    companion object {
        private const val serialVersionUID = 5L
    }
    /**
     * Converts to the theme-package model field by field in constructor order, mapping nested
     * values too.
     */
    fun map() = fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel(
        h, i.map(), j, k, l.map(), m, n, o, p, q.map()
    )
}
