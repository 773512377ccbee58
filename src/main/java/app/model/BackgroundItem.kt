package app.model

/** The DIY editor's background list item is the background image category. */
typealias BackgroundItem = ImageCategory
