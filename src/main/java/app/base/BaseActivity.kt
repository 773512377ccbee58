package app.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.lib.core.language.MultiLanguageUtil

/**
 * Base of the settings screens: readIntentExtras → bindContentView (the layout of getLayoutId or
 * getLayoutResId; a screen with a view binding sets its root instead) → initViews → setupViews →
 * initContent. openGuide and openFeedback are the back actions of the screens' top and middle
 * back buttons: they close the page.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** True on a screen tall enough for the top title and back button; shorter screens show the middle back button. */
    val isCompact: Boolean
        get() = resources.configuration.screenHeightDp >= 600

    open fun getLayoutId(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = 0

    open fun readIntentExtras() {}

    open fun bindContentView() {
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
    }

    open fun initViews() {}

    open fun setupViews() {}

    open fun initContent() {}

    open fun openGuide() {
        finish()
    }

    open fun openFeedback() {
        finish()
    }

    /** Puts the language chosen in the app on the screen's resources, as FeedbackActivity does. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        bindContentView()
        initViews()
        setupViews()
        initContent()
    }
}
