/*
 * Hosts a PreviewDialogFragment bottom sheet for a theme handed over through the static pendingTheme,
 * not the intent. Callers set pendingTheme and add the source, is_custom_theme and theme_data_key
 * extras before starting the activity; onCreate copies these extras into the dialog's arguments.
 * pendingTheme is cleared after first use and on destroy, so it must be set again before each
 * launch.
 */
package fonts.keyboard.fontboard.stylish.preview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import app.base.BaseBottomSheetFragment
import app.base.LoadableActivity
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean

class TransparentActivity : LoadableActivity() {

    /**
     * Holds the bean only from launch until onCreate or onDestroy. The bean's themeContext is a
     * Context, so it should not outlive the activity.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var pendingTheme: ThemeShowBean? = null
    }

    override fun getLayoutId() = R.layout.transparent_activity

    override fun initViews() {
        // no-op
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restore the 'pending' model
        if (savedInstanceState == null) {
            val theme = pendingTheme
            if (theme != null) {
                val source = intent.getStringExtra("source")
                val isCustomTheme = intent.getBooleanExtra("is_custom_theme", false)
                val themeDataKey = intent.getStringExtra("theme_data_key")

                val fragment = PreviewDialogFragment().apply {
                    themeConfig = theme
                    arguments = Bundle().apply {
                        putString("source", source)
                        putBoolean("is_custom_theme", isCustomTheme)
                        putString("theme_data_key", themeDataKey)
                    }
                }
                val fm = supportFragmentManager
                try {
                    // Dismisses any earlier preview under the PreviewDialogFragment tag before
                    // showing the new one, so the two do not stack. Failures here are printed and
                    // ignored.
                    fm.findFragmentByTag(PreviewDialogFragment::class.java.simpleName)?.let {
                        if (it is BaseBottomSheetFragment) {
                            it.dismissSafely()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                fragment.showSafely(fm)
            }
            pendingTheme = null // Clear after use
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        pendingTheme = null
    }

    override fun setupSystemBars() {
        // isApi26 is true below API 26. The navigation bar then uses a dark gray dark-mode scrim,
        // and from 26 on it is transparent; the status bar is transparent everywhere.
        val isApi26 = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.auto(
                Color.WHITE,
                if (isApi26) Color.DKGRAY else Color.TRANSPARENT
            )
        )
    }

    override fun initData() {
        // no-op
    }
}
