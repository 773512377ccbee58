/*
 * Click handler for WidgetPreviewDialog's buttons. Kind 0 closes the host activity, but only when
 * the dialog still has a context.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.common.utils.navigateHome
import kotlin.reflect.o_2

class WidgetPreviewClickListener(
    private val dialog: WidgetPreviewDialog,
    private val kind: Int,
) : BaseClickListener() {
    override fun onClicked(v: View) {
        when (kind) {
            0 -> {
                dialog.context?.let {
                    o_2.J(it, "widget_use", dialog.getPageLabel(), "close")
                    dialog.activity?.finish()
                }
            }
            else -> {
                // Other kinds act on pageMode: 1 sets page status 3 and installs the widget, 2
                // returns to the home screen and finishes the activity, and any other mode does
                // nothing.
                when (dialog.pageMode) {
                    1 -> {
                        o_2.J(dialog.context, "widget_use", dialog.getPageLabel(), "unlock")
                        dialog.setPageStatus(3)
                        dialog.installWidgetSuccess()
                    }
                    2 -> {
                        dialog.context?.let {
                            // With switchWidget set, the labels are ready2 and back; otherwise
                            // they are ready and add.
                            o_2.J(it, "widget_use", if (dialog.switchWidget) "ready2" else "ready", if (dialog.switchWidget) "back" else "add")
                            it.navigateHome()
                            dialog.activity?.finish()
                        }
                    }
                }
            }
        }
    }
}
