package app.model

/** Common type of the DIY editor's list models (keys, fonts, background categories). */
interface BaseModel
