/*
 * Holds a background's settings as a Serializable data class; every field but backgroundColor can
 * be reassigned after construction.
 */
package fonts.keyboard.fontboard.stylish.common.data.theme

import java.io.Serializable

data class Background(
    var id: String,
    val backgroundColor: String,
    var backgroundImage: String,
    var brightness: Int,
    var blurry: Int,
    var eventName: String,
    var fromUser: Boolean = false
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID lets stored instances still deserialize after compatible
         * changes to this class.
         */
        private const val serialVersionUID = 2226156258542493722L
    }
}
