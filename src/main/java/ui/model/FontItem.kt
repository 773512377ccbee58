package ui.model

/** Same type as app.model.FontItem (imported under this package by the editor's adapters). */
typealias FontItem = app.model.FontItem

