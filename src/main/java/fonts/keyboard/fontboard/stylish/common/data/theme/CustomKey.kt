/*
 * Bundles a theme's per-key styles, each a KeyInfo, with one shared KeyShape and mutable alpha and
 * image settings; the shift style may be null.
 */
package fonts.keyboard.fontboard.stylish.common.data.theme

import java.io.Serializable

data class CustomKey(
    val keyCommon: KeyInfo,
    val keyDelete: KeyInfo,
    val keySpace: KeyInfo,
    val keyEnter: KeyInfo,
    val keyShift: KeyInfo?,
    val keySymbol: KeyInfo,
    val keyText: KeyInfo,
    val keyShape: KeyShape,
    var alpha: Int = 255,
    var cornerAlpha: Int,
    var imageProgress: Int,
    var cornerProgress: Int,
    var keyLocalPath: String = "",
    var isUseImageKeyBg: Boolean = false,
    var id: Int,
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps stored instances readable across recompiles.
         */
        private const val serialVersionUID = -6855497034505748720L
    }
}
