package ui.preview

/** The key picker's corner sample sizer: the first commit's widget.CornerBackgroundUpdater, under the name KeyAdapter imports. */
typealias CornerBackgroundUpdater = widget.CornerBackgroundUpdater
