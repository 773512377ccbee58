/*
 * Describes one font entry as a BaseModel, with ids, type codes, colour fields and a selected flag
 * that can change.
 */
package app.model

data class FontsData(
    val id: Int,
    val type: Int,
    val titleType: Int,
    val clickAble: Boolean,
    var selected: Boolean,
    val colorType: Int,
    val colorValue: Int
) : BaseModel {
    // Fonts built this way are never clickable
    constructor(id: Int, type: Int, titleType: Int, colorType: Int, colorValue: Int, selected: Boolean) :
        this(id, type, titleType, false, selected, colorType, colorValue)
    /**
     * viewType, elevationType and colorRes are read-only aliases of type, colorType and
     * colorValue.
     */
    val viewType: Int get() = type
    val elevationType: Int get() = colorType
    val colorRes: Int get() = colorValue
}
