package base

/** The bottom-sheet dialog base (app.base.BaseBottomSheetFragment) of the setup and preview dialogs. */
abstract class BaseDialogFragment : app.base.BaseBottomSheetFragment()
