/*
 * Hosts WidgetPreviewDialog in a transparent activity and passes the launch intent's extras to the
 * dialog as its arguments.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.os.Bundle
import app.base.BaseBottomSheetFragment
import app.base.LoadableActivity
import fonts.keyboard.fontboard.stylish.R

class WidgetPreviewTransActivity : LoadableActivity() {

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.transparent_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation. After recreation the fragment manager restores the dialog
        // itself, so showing it again would create a duplicate.
        if (savedInstanceState == null) {
            val args = intent.extras ?: Bundle()

            val dialog = WidgetPreviewDialog().apply {
                arguments = args
            }
            val supportFragmentManager = supportFragmentManager
            // A leftover dialog found under the class's simple name is dismissed first. Any
            // failure here is printed, and the new dialog is still shown.
            try {
                val existingFragment = supportFragmentManager.findFragmentByTag(
                    WidgetPreviewDialog::class.java.simpleName
                )
                if (existingFragment is BaseBottomSheetFragment) {
                    existingFragment.dismissSafely()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.showSafely(supportFragmentManager)
        }
    }

    companion object {
        const val defaultFlags = 0
    }
}
