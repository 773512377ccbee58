/*
 * Holds background values in a Java-serializable form and copies them into the theme Background
 * through map; n defaults to false when it is omitted.
 */
package fonts.keyboard.fontboard.stylish.common.data.compatible

import java.io.Serializable

/**
 * Serializable background; [map] converts it to the theme model.
 */
data class Background(
    var h: String,
    var i: String,
    var j: String,
    var k: Int,
    var l: Int,
    var m: String,
    var n: Boolean = false
) : Serializable {

    companion object {
        /**
         * Fixing the version lets Java serialization keep reading stored instances.
         */
        private const val serialVersionUID = 1L
    }

    /**
     * Arguments are positional, so their order must match the theme constructor.
     */
    fun map(): fonts.keyboard.fontboard.stylish.common.data.theme.Background {
        return fonts.keyboard.fontboard.stylish.common.data.theme.Background(
            h,
            i,
            j,
            k,
            l,
            m,
            n
        )
    }
}
