package ui.preview

/** The key picker's corner sample sizer: the app's widget.CornerBackgroundUpdater, under the name KeyAdapter imports. */
typealias CornerBackgroundUpdater = widget.CornerBackgroundUpdater
