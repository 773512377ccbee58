package app.model

data class BackgroundDataItem(
    val categories: ArrayList<KeysData>,
    val name: String,
    var type: Int,
    val titleType: Int
) {
    // titleType is -1 unless given explicitly
    constructor(type: Int, name: String, categories: ArrayList<KeysData>) : this(categories, name, type, -1)
}
