package base

/**
 * The bottom-sheet dialog base (app.base.BaseBottomSheetFragment) of the setup and preview dialogs.
 * isPageVisible follows onVisible/onInvisible; a dialog reports its page view when it shows and
 * the page it showed when it hides.
 */
abstract class BaseDialogFragment : app.base.BaseBottomSheetFragment() {
    var isPageVisible = false

    open fun logPageShown() {}

    open fun logPageView() {}

    override fun onVisible() {
        isPageVisible = true
        logPageView()
    }

    override fun onInvisible() {
        isPageVisible = false
        logPageShown()
    }
}
