package app.model

/** The DIY editor's key list item is the key data of the key config. */
typealias BgCategory = KeysData
