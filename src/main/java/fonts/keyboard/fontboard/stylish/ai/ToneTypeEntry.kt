/*
 * Holds one tone option: its id, key, icon and text resources, and a mutable selection flag that
 * the public constructor starts as false.
 */
package fonts.keyboard.fontboard.stylish.ai

data class ToneTypeEntry private constructor(
    val toneTypeId: Int,
    val toneType: String,
    val iconRes: Int,
    val textRes: Int,
    var isSelected: Boolean
) {

    constructor(toneTypeId: Int, iconRes: Int, textRes: Int, toneType: String) :
        this(toneTypeId, toneType, iconRes, textRes, false)
}
