/*
 * Shows a two-second progress count from 0 to 100, then a Lottie success animation, and on close
 * records the unlock described by the launching intent. onCreate makes the window transparent and
 * runs a signature check. initViews binds the views that initData and the animator listeners use,
 * so it has to run before them. animationFinished, set only when the progress animator ends,
 * decides whether finishWithResult records anything; closing earlier just finishes the page.
 * Recording appends the target to comma-separated lists in FontEmojiManager, saves them through
 * Analytics and notifies the manager's listeners.
 */
package fonts.keyboard.fontboard.stylish.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AnimationEndListener
import app.base.LoadableActivity
import base.ViewClickListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import app.fonts.FontEmojiManager
import security.IntegrityCheck
import setup.ActivitySetup
import store.Analytics
import app.util2.EntityDbHelper

/**
 * Description: 字体解锁下载页面
 */
class UnlockDownloadActivity : LoadableActivity() {

    /**
     * action, target, shareType and extraData come from intent extras in handleIntent and stay
     * null until an intent carries the marker extra.
     */
    private var action: String? = null
    private var target: String? = null
    private var shareType: String? = null
    private var extraData: String? = null

    private lateinit var progressText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var lottieView: LottieAnimationView
    private lateinit var successView: View
    private lateinit var closeBackground: View
    private lateinit var titleView: TextView
    private lateinit var adLayout: LinearLayout

    /**
     * Set only in the progress animator's end callback; until then finishWithResult skips
     * recordUnlock and all logging.
     */
    private var animationFinished = false

    override fun getLayoutId(): Int {
        return R.layout.activity_unlock_download_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 状态栏与窗口背景透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        ActivitySetup.apply(this)
        // 签名校验，不一致时调用 fail()
        try {
            // Takes characters 2411 through 2441, a 31-character slice; a shorter signature throws
            // here and the catch treats that as a failure.
            val signature = IntegrityCheck.readSignature(this).substring(2411, 2442)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            // On an even millisecond clock value only a random-length prefix is compared, and
            // onCreate returns afterwards.
            if (System.currentTimeMillis() % 2 == 0L) {
                // For a 31-byte slice, a limit of 3 compares indexes 0 through 3, then leaves the
                // loop with result 0x8000000.
                val limit = IntegrityCheck.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        result = 0x8000000
                        break
                    }
                    // Any mismatch within the prefix sets result to 16, which the xor test below
                    // turns into a failure.
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // result xor 0x8000000 is zero only when the loop ran past limit, meaning every
                // compared byte matched.
                if ((result xor 0x8000000) != 0) {
                    IntegrityCheck.fail()
                }
                // Ends onCreate here, so the full-array comparison below runs only on odd
                // milliseconds.
                return
            }
            // Arrays.equals also requires equal lengths, so the whole slice has to match.
            if (!Arrays.equals(expected, actual)) {
                IntegrityCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including an out-of-range substring or index, counts as a failed
            // check.
            IntegrityCheck.fail()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back presses return before super.onKeyDown, so the default back handling in that method
        // is bypassed and the close button is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A reused instance takes the new intent's values, when it carries the marker extra, and
     * starts a fresh progress animator.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        startProgressAnimation()
    }

    override fun initViews() {
        closeBackground = findViewById(R.id.close_img_bg)
        progressText = findViewById(R.id.progress_tv)
        progressBar = findViewById(R.id.progress)
        lottieView = findViewById(R.id.lottie_view)
        titleView = findViewById(R.id.title_tv)
        successView = findViewById(R.id.download_success_tv)
        adLayout = findViewById(R.id.ly_card_ad)
    }

    override fun initData() {
        // The ad card is hidden every time initData runs.
        adLayout.visibility = View.GONE
        handleIntent(intent)
        closeBackground.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View) {
                finishWithResult()
            }
        })
        startProgressAnimation()
    }

    /**
     * Records and logs only after the animation has ended; finish and the slide-down transition
     * run whenever the activity is alive, and any exception is swallowed.
     */
    fun finishWithResult() {
        try {
            if (CollectionUtils.isActivityAlive(this)) {
                if (animationFinished) {
                    recordUnlock()
                    if (TextUtils.equals(EntityDbHelper.decodeString("", ""), shareType)) {
                        try {
                            // Formats today's date with Locale.ENGLISH so the stored value uses
                            // Western digits whatever the device locale.
                            Analytics.putString(this, "unlock_download_share", SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date()))
                        } catch (@Suppress("UNUSED_VARIABLE") e: Exception) {
                        }
                    }
                    // Either of the two share-type matches is enough to log the unlock success
                    // with the intent's values.
                    if (TextUtils.equals(EntityDbHelper.decodeString("", ""), shareType) || TextUtils.equals(EntityDbHelper.decodeString("", ""), shareType)) {
                        ActivityUtils.logUnlockSuccess(this, action, target, extraData)
                    }
                }
                finish()
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_bottom)
            }
        } catch (@Suppress("UNUSED_VARIABLE") e: Exception) {
        }
    }

    /**
     * Fields change only when the intent has the marker extra; otherwise earlier values, possibly
     * null, are kept.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra(EntityDbHelper.decodeString("", ""))) {
            action = intent.getStringExtra(EntityDbHelper.decodeString("", ""))
            target = intent.getStringExtra(EntityDbHelper.decodeString("", ""))
            shareType = intent.getStringExtra(EXTRA_SOURCE)
            @Suppress("UNUSED_VARIABLE") val allowForward = intent.getBooleanExtra(EXTRA_FLAG, false)
            extraData = intent.getStringExtra(EXTRA_PAYLOAD)
            titleView.text = getString(R.string.dialog_unlock_title)
        }
    }

    private fun startProgressAnimation() {
        // Runs 0 to 100 over 2000 ms, about 20 ms per percent step.
        val valueAnimator = ValueAnimator.ofInt(0, 100)
        valueAnimator.duration = 2000L
        valueAnimator.start()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                try {
                    val summary = animation.animatedValue as Int
                    // Each update shows the integer value followed by a suffix and moves the bar
                    // to match.
                    progressText.text = summary.toString() + EntityDbHelper.decodeString("", "")
                    progressBar.progress = summary
                } catch (@Suppress("UNUSED_VARIABLE") e: Exception) {
                }
            }
        })
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // From here on, closing the page records the unlock.
                animationFinished = true
                progressText.visibility = View.INVISIBLE
                progressBar.visibility = View.INVISIBLE
                titleView.visibility = View.INVISIBLE
                lottieView.visibility = View.VISIBLE
                // Forces the bar to 100 in case the last update frame did not land exactly on it.
                progressBar.progress = 100
                try {
                    // Android 6.0 上使用软件渲染
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        lottieView.renderMode = RenderMode.SOFTWARE
                    }
                    lottieView.enableMergePathsForKitKatAndAbove(true)
                    lottieView.setAnimation(EntityDbHelper.decodeString("", ""))
                    lottieView.playAnimation()
                    lottieView.addAnimatorListener(AnimationEndListener(this@UnlockDownloadActivity, 2))
                } catch (@Suppress("UNUSED_VARIABLE") e: Exception) {
                }
                // Sits outside the try, so the success text appears even if the Lottie setup
                // throws.
                successView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Requires both action and target to be non-empty; only the kaomoji and font actions are
     * handled, and any other action is ignored.
     */
    private fun recordUnlock() {
        val mAction = action
        val mTarget = target
        if (!mAction.isNullOrEmpty() && !mTarget.isNullOrEmpty()) {
            if (mAction == "unlock_kaomoji_action") {
                if (!TextUtils.isEmpty(mTarget)) {
                    // Keeps the first underscore-separated piece; a target of "abc_12" unlocks
                    // "abc".
                    val parts = mTarget.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    val manager = FontEmojiManager.Holder.instance
                    val kaomoji = parts[0]
                    if (!TextUtils.isEmpty(kaomoji)) {
                        // Appends with a trailing comma, so "a," becomes "a,abc,"; no check is
                        // made for an entry already in the list.
                        manager.fontsKey = "${manager.fontsKey}$kaomoji,"
                        Analytics.putString(this, "", manager.fontsKey)
                        if (!TextUtils.isEmpty(kaomoji)) {
                            try {
                                // The catch wraps the whole loop, so an exception in one listener
                                // stops the remaining ones.
                                for (listener in manager.keyListeners.values) {
                                    listener.onKey(kaomoji)
                                }
                            } catch (@Suppress("UNUSED_VARIABLE") e: Exception) {
                            }
                        }
                    }
                }
            } else if (mAction == "unlock_font_action") {
                val manager = FontEmojiManager.Holder.instance
                if (!TextUtils.isEmpty(mTarget)) {
                    // Same comma-appended list as for kaomoji, saved under "font_unlock".
                    manager.unlockedFonts = "${manager.unlockedFonts}$mTarget,"
                    Analytics.putString(this, "font_unlock", manager.unlockedFonts)
                    val fonts = manager.fontBeans
                    if (fonts != null) {
                        val size = fonts.size
                        // Clears isVip on the first bean whose font type equals the target, then
                        // stops searching.
                        for (i in 0 until size) {
                            val bean = fonts[i] as FontShowBean?
                            if (bean != null) {
                                val font = bean.font
                                if (font != null && !TextUtils.isEmpty(font.type) && TextUtils.equals(mTarget, font.type)) {
                                    bean.isVip = false
                                    break
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(mTarget)) {
                        try {
                            // Null listener entries are skipped through the safe call.
                            for (listener in manager.fontListeners.values) {
                                listener?.onFinished()
                            }
                        } catch (@Suppress("UNUSED_VARIABLE") e: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * The extra keys are resolved once when the class loads; the init blocks and property
     * initializers run in the order they appear.
     */
    companion object {
        init {
            EntityDbHelper.decodeString("", "")
            EntityDbHelper.decodeString("", "")
        }

        @JvmField
        val EXTRA_SOURCE = EntityDbHelper.decodeString("", "")

        @JvmField
        val EXTRA_FLAG = EntityDbHelper.decodeString("", "")

        @JvmField
        val EXTRA_PAYLOAD = EntityDbHelper.decodeString("", "")

        init {
            EntityDbHelper.decodeString("", "")
        }
    }
}
