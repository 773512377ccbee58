/*
 * Hosts SetupKeyboardDialog in a transparent activity. Launcher starts it with the caller's from
 * value and no transition. onCreate passes every intent extra to a new dialog and shows it.
 */
package fonts.keyboard.fontboard.stylish.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.base.BaseBottomSheetFragment
import app.base.LoadableActivity
import fonts.keyboard.fontboard.stylish.R
import strings.StringCodec

class SetupKeyboardTranspActivity : LoadableActivity() {

    override fun getLayoutId(): Int {
        return R.layout.transparent_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored instances skip this, so recreation does not add a second dialog.
        if (savedInstanceState == null) {
            val extras = intent.extras ?: Bundle()
            val dialog = SetupKeyboardDialog()
            dialog.arguments = extras
            val fragmentManager = supportFragmentManager
            // Dismiss a dialog left over from before, then show the new one
            try {
                // Any lookup or dismiss error is only printed, and the new dialog still shows.
                val fragment = fragmentManager.findFragmentByTag(SetupKeyboardDialog::class.java.simpleName)
                if (fragment is BaseBottomSheetFragment) {
                    fragment.dismissSafely()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.showSafely(fragmentManager)
        }
    }

    override fun initViews() {

    }

    override fun initData() {

    }

    companion object {
        const val REQUEST_CODE = 0

        @JvmStatic
        fun start(activity: FragmentActivity?, from: String?) = Launcher.start(activity, from)
    }

    object Launcher {
        @SuppressLint("StaticFieldLeak")
        fun start(activity: FragmentActivity?, from: String?) {
            // A null activity does nothing. Start errors are swallowed.
            activity ?: return
            try {
                val with = Intent(activity, SetupKeyboardTranspActivity::class.java)
                with.putExtra(StringCodec.decode("", ""), from)
                activity.startActivity(with)
                // Zero animations let the transparent host appear without a transition.
                activity.overridePendingTransition(0, 0)
            } catch (e: Exception) {
            }
        }
    }
}
