/*
 * Shows a native card ad in preview_card_layout, full screen, with a close icon. The ad comes from
 * the process-wide NativeCardAdManager.previewInstance, which is created with 0 on first use and
 * shared with ThemeKeyboardDialog. Back press is intercepted so that the activity finishes with
 * RESULT_OK.
 */
package fonts.keyboard.fontboard.stylish.preview

import android.app.Activity
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import app.ads.NativeCardAdManager
import app.base.LoadableActivity
import fonts.keyboard.fontboard.stylish.R
import app.ads.loader.ViewClickDispatcher

class CenterCardAdActivity : LoadableActivity() {

    private var ivClose: AppCompatImageView? = null
    private var previewCardLayout: LinearLayout? = null

    override fun initViews() {
        // no-op
    }

    override fun getLayoutId(): Int = R.layout.activity_center_card_ad

    override fun initData() {

        ivClose = findViewById<AppCompatImageView>(R.id.iv_close)
        previewCardLayout = findViewById<LinearLayout>(R.id.preview_card_layout)
        ivClose?.setOnClickListener(ViewClickDispatcher(this, 18))


        previewCardLayout?.let {
            if (NativeCardAdManager.previewInstance == null) {
                NativeCardAdManager.previewInstance = NativeCardAdManager(0)
            }
            val manager = NativeCardAdManager.previewInstance!!
            manager.showAd(this@CenterCardAdActivity, it)
        }

        // 获取到 OnBackPressedDispatcher
        val onBackPressedDispatcher = onBackPressedDispatcher

// 注册返回键拦截回调
        val backPressCallback = object : OnBackPressedCallback(true) {
            // The callback is enabled from creation and tied to this activity's lifecycle. The
            // default back handling therefore never runs while the activity is alive, and back
            // always returns RESULT_OK.
            override fun handleOnBackPressed() {
                // 返回结果给上一个活动
                setResult(Activity.RESULT_OK)
                // 关闭当前活动
                finish()
            }
        }
// 添加返回键拦截回调
        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }


}
