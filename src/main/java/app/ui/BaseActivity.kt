package app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the keyboard setup screen: getLayoutId → setContentView → initViews → initData. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
        initViews()
        initData()
    }
}
