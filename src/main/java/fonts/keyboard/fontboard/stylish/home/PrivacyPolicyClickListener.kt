package fonts.keyboard.fontboard.stylish.home

import android.view.View
import app.billing.ConfirmDialog

class PrivacyPolicyClickListener(
    private val activity: PrivacyPolicyActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                activity.finish()
            }
            else -> {
                ConfirmDialog(activity).show()
            }
        }
    }
}
