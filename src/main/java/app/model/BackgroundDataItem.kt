/*
 * Groups image categories under a name, with an integer type and a title type that can both
 * change.
 */
package app.model

data class BackgroundDataItem(
    val categories: ArrayList<ImageCategory>,
    val name: String,
    var type: Int,
    var titleType: Int
) {
    // titleType is -1 unless given explicitly
    constructor(type: Int, name: String, categories: ArrayList<ImageCategory>) : this(categories, name, type, -1)
}
