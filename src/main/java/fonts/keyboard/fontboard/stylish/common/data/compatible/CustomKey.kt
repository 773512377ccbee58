/*
 * Stores a key's style as serializable KeyInfo and KeyShape parts plus plain values, and map turns
 * the whole tree into the theme CustomKey.
 */
package fonts.keyboard.fontboard.stylish.common.data.compatible

import java.io.Serializable

/**
 * Serializable custom key; [map] converts it to the theme model.
 */
data class CustomKey(
    var h: KeyInfo,
    var i: KeyInfo,
    var j: KeyInfo,
    var k: KeyInfo,
    var l: KeyInfo?,
    var m: KeyInfo,
    var n: KeyInfo,
    var o: KeyShape,
    var p: Int = 0xFF,
    var q: Int,
    var r: Int,
    var s: Int,
    var t: String = "",
    var u: Boolean = false,
    var v: Int
) : Serializable {

    companion object {
        /**
         * Changing this value makes previously serialized keys unreadable.
         */
        private const val serialVersionUID = 2L
    }

    /**
     * Each nested part is converted through its own map; l is nullable, so it is converted only
     * when set and otherwise passed on as null, and p falls back to 0xFF when not given.
     */
    fun map(): fonts.keyboard.fontboard.stylish.common.data.theme.CustomKey {
        return fonts.keyboard.fontboard.stylish.common.data.theme.CustomKey(
            h.map(),
            i.map(),
            j.map(),
            k.map(),
            l?.map(),
            m.map(),
            n.map(),
            o.map(),
            p,
            q,
            r,
            s,
            t,
            u,
            v
        )
    }
}
