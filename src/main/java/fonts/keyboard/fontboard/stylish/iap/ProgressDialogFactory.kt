/*
 * Supplies a new ProgressDialog on every invocation, never reusing one.
 */
package fonts.keyboard.fontboard.stylish.iap

import app.ui.actions.PaymentQueryHandler as ProgressDialog

internal object ProgressDialogFactory : () -> ProgressDialog {

    override fun invoke(): ProgressDialog {
        return ProgressDialog()
    }

}
