package base

/** The plain dialog base app.base.AppDialogFragment under the name the other build imports. */
typealias AppDialogFragment = app.base.AppDialogFragment
