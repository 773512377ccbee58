/*
 * Pro-button handler that opens SubscribeActivity with the source from_widget_install. After the
 * launch call, it sets the static WidgetPreviewDialog.pendingResumeCheck flag, which all dialog
 * instances share.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import kotlin.reflect.o_2

class ProButtonClickListener(private val dialog: WidgetPreviewDialog) : BaseClickListener() {
    override fun onClicked(v: View) {
        o_2.J(dialog.context, "widget_use", if (dialog.switchWidget) "paid apply" else "paid unlock", "pro")

        SubscribeActivity.IntentFactory.launch(dialog.context, -1, "", "from_widget_install", "widget", "")
        WidgetPreviewDialog.pendingResumeCheck = true
    }
}
