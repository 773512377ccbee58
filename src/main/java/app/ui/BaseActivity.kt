package app.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.lib.core.language.MultiLanguageUtil

/** Base of the keyboard setup screen: getLayoutId → setContentView → initViews → initData. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initData() {}

    /** Puts the language chosen in the app on the screen's resources, as FeedbackActivity does. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
        initViews()
        initData()
    }
}
