package ui.model

/** Same type as app.model.BgCategory (imported under this package by the editor's adapters). */
typealias BgCategory = app.model.BgCategory

