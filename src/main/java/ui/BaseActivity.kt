package ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.lib.core.language.MultiLanguageUtil
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils

/**
 * Base of the main screen: setContentView(getLayoutRes) → system bars → initViews → initData →
 * checkStartupFlow. It remembers the language the screen was built in (lastLanguage) and hides
 * the navigation bar while shouldHideNavigationBar says so.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The language setting when the screen was created. */
    var lastLanguage: String? = null

    abstract fun getLayoutRes(): Int

    open fun initViews() {}

    open fun initData() {}

    open fun checkStartupFlow() {}

    open fun shouldHideNavigationBar(): Boolean = false

    /** Shows the status bar and hides or shows the navigation bar as shouldHideNavigationBar says. */
    fun resetSystemBarsForMainScreen() {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.show(WindowInsetsCompat.Type.statusBars())
        if (shouldHideNavigationBar()) {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.navigationBars())
        } else {
            controller.show(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /** Puts the language chosen in the app on the screen's resources, as FeedbackActivity does. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastLanguage = LocaleUtils.getLanguageSetting(this)
        val layoutId = getLayoutRes()
        if (layoutId != 0) setContentView(layoutId)
        resetSystemBarsForMainScreen()
        initViews()
        initData()
        checkStartupFlow()
    }
}
