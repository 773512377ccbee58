package app.model

/** The DIY editor's text colour item is the fonts data item. */
typealias FontItem = FontsData
