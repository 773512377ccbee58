/*
 * Describes one image category that may nest subcategories of the same type, with defaults for
 * most fields; selected, loading, styleType and eventId can change after creation.
 */
package app.model

data class ImageCategory(
    val id: Int,
    val imageName: String,
    val imageUrl: String,
    var selected: Boolean = false,
    val position: Int = 0,
    val styleId: Int = -1,
    val type: Int = 0,
    val titleType: String = "",
    val themeBaseType: Int = 1,
    var loading: Boolean? = null,
    val clickAble: Boolean = true,
    var styleType: String = "",
    var eventId: String = "",
    val subCategories: List<ImageCategory>? = null
) : BaseModel {
    // The background list's row kind, as the picker adapter reads it
    val viewType: Int get() = type

    /**
     * A null titleType becomes an empty string, and selected, position and styleId are set to
     * false, 0 and -1.
     */
    constructor(id: Int, imageName: String, imageUrl: String, type: Int, titleType: String?, themeBaseType: Int, subCategories: List<ImageCategory>?) :
        this(id, imageName, imageUrl, false, 0, -1, type, titleType ?: "", themeBaseType, subCategories = subCategories)
}
