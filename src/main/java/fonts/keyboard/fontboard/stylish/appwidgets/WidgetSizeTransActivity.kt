/*
 * Hosts a WidgetSizeDialog bottom sheet over the transparent_activity layout and passes it the
 * extras of the intent that launched the activity.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.os.Bundle
import app.base.BaseBottomSheetFragment
import app.base.LoadableActivity
import fonts.keyboard.fontboard.stylish.R

class WidgetSizeTransActivity : LoadableActivity() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.transparent_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // sheet, so adding another would duplicate it.
        if (savedInstanceState == null) {
            // Missing extras become an empty Bundle, so the fragment always receives non-null
            // arguments.
            val bundle = intent.extras ?: Bundle()
            WidgetSizeDialog().apply {
                arguments = bundle
                try {
                    // Any sheet already registered under WidgetSizeDialog's simple class name is
                    // dismissed first. A failure here is only logged and does not stop the new
                    // sheet from showing.
                    val f = supportFragmentManager.findFragmentByTag(WidgetSizeDialog::class.java.simpleName)
                    if (f is BaseBottomSheetFragment) f.dismissSafely()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                showSafely(supportFragmentManager)
            }
        }
    }

    override fun initData() {

    }

    override fun initViews() {
    }


}
