package app.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.lib.core.language.MultiLanguageUtil

/**
 * Base of the splash, guide and transparent screens: getLayoutId → setContentView → initViews →
 * initData. Tracks whether the screen is resumed, which decides if an ad may be shown over it.
 */
abstract class LoadableActivity : AppCompatActivity() {

    /** True between onResume and onPause. */
    var isActivityResumed = false
        private set

    /** An ad may be shown over this screen only while it is resumed and not finishing. */
    val adEnabled: Boolean
        get() = isActivityResumed && !isFinishing && !isDestroyed

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initData() {}

    open fun setupSystemBars() {}

    /** Puts the language chosen in the app on the screen's resources, as FeedbackActivity does. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSystemBars()
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
        initViews()
        initData()
    }

    override fun onResume() {
        super.onResume()
        isActivityResumed = true
    }

    override fun onPause() {
        isActivityResumed = false
        super.onPause()
    }
}
