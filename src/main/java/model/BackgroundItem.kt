package model

/** Same type as app.model.BackgroundItem (imported under this package by the editor's adapters). */
typealias BackgroundItem = app.model.BackgroundItem

