/*
 * Describes one key entry with cover and resource URLs, version and priority numbers, and loading
 * and selected flags that can change.
 */
package app.model

data class KeysData(
    val configVersion: Int,
    val coverUrl: String,
    val id: Int,
    val isNew: Boolean,
    val priority: Int,
    val resourceUrl: String,
    val version: Int,
    val type: Int,
    val titleType: Int,
    val corner: Int,
    val keyThemeType: Int = 2,
    var loading: Boolean = false,
    val clickAble: Boolean = true,
    var selected: Boolean = false,
    val zipName: String = ""
) : BaseModel {
    // The key list's row kind, as the picker adapter reads it
    val viewType: Int get() = type

    /**
     * This constructor always sets loading to false and clickAble to true, and turns a null
     * zipName into an empty string.
     */
    constructor(configVersion: Int, coverUrl: String, id: Int, isNew: Boolean, priority: Int, resourceUrl: String, version: Int, type: Int, titleType: Int, corner: Int, keyThemeType: Int, selected: Boolean, zipName: String?) :
        this(configVersion, coverUrl, id, isNew, priority, resourceUrl, version, type, titleType, corner, keyThemeType, false, true, selected, zipName ?: "")
}
