package base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.lib.core.language.MultiLanguageUtil

/**
 * Base of the licence, input-settings and subscription screens: setupDefaults → setContentView
 * (getLayoutId) → initViews → setupViews → setListeners → initData.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Set by a screen that shows its alternate arrangement; the input settings show their hint rows then. */
    open var alternateMode: Boolean = false

    open fun getLayoutId(): Int = 0

    open fun setupDefaults() {}

    open fun initViews() {}

    open fun setupViews() {}

    open fun setListeners() {}

    open fun initData() {}

    /** Puts the language chosen in the app on the screen's resources, as FeedbackActivity does. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDefaults()
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
        initViews()
        setupViews()
        setListeners()
        initData()
    }
}
