package app.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.lib.core.language.MultiLanguageUtil

/**
 * Base of the language, privacy, font, AI, subscription and widget screens. onCreate runs
 * onPrepare → setContentLayout (inflateContent sets the layout of getLayoutId or layoutResId;
 * setupContentView is where a screen with a view binding sets its root) → adjustLayout →
 * initViews → setupViews → setUp → setupLayout → bindClickListeners → initData → onSetupComplete →
 * onLoadComplete; onDestroy runs onCleanup.
 */
abstract class ViewHolderBase : AppCompatActivity() {

    open fun getLayoutId(): Int = layoutResId()

    open fun layoutResId(): Int = 0

    open fun onPrepare() {}

    open fun setContentLayout() {
        inflateContent()
        setupContentView()
    }

    open fun inflateContent() {
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
    }

    open fun setupContentView() {}

    open fun adjustLayout() {}

    open fun initViews() {}

    open fun setupViews() {}

    open fun setUp() {}

    open fun setupLayout() {}

    open fun bindClickListeners() {}

    open fun initData() {}

    open fun onSetupComplete() {}

    open fun onLoadComplete() {}

    open fun onCleanup() {}

    /** Puts the language chosen in the app on the screen's resources, as FeedbackActivity does. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPrepare()
        setContentLayout()
        adjustLayout()
        initViews()
        setupViews()
        setUp()
        setupLayout()
        bindClickListeners()
        initData()
        onSetupComplete()
        onLoadComplete()
    }

    override fun onDestroy() {
        onCleanup()
        super.onDestroy()
    }
}
